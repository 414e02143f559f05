// Stand-in for the androidx data binding runtime's DataBindingUtil: inflates a data-bound layout,
// or binds an inflated one, and returns its ViewDataBinding. The layout is known by its id or by
// the root view's "layout/<name>_0" tag (see ViewDataBinding for the tags a layout carries).
//
// The layout-to-binding table is the app's checked-in android.databinding.DataBinderMapper
// (reached by reflection, because it is package-private in another package and its own
// compilation depends on the app's *Binding classes): its getLayoutId(tag) and getDataBinder are
// asked first. A layout it does not list (fragment_home_new_list, fragment_my_choice_class_detail)
// is bound the way its *Binding.bind does it: the class <app package>.databinding.<LayoutName>BindingImpl
// (layout file name in CamelCase), made with its (DataBindingComponent, View) constructor.
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /** Sets the activity's content to the layout and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    /** The binding of an inflated data-bound layout (found by its root tag); existing one if bound. */
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = layoutIdOfTag(root.getResources(), root.getContext().getPackageName(), (String) tagObj);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) bind(bindingComponent, root, layoutId);
    }

    /** The binding kept on this root view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        ViewDataBinding binding = Mapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            binding = createBinding(bindingComponent, root, layoutId);
        }
        return (T) binding;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
            int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded != 1) {
            throw new IllegalArgumentException("a data-bound layout must have one root view, got " + childrenAdded);
        }
        return bind(component, parent.getChildAt(endChildren - 1), layoutId);
    }

    /**
     * Makes the binding of the root of layoutId: checks the root's "layout/<name>_N" tag and calls
     * the (DataBindingComponent, View) constructor of <package>.databinding.<Name>BindingImpl.
     */
    static ViewDataBinding createBinding(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return existing;
        }
        Resources res = root.getResources();
        String name = res.getResourceEntryName(layoutId);
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).matches("layout[^/]*/" + name + "_\\d+")) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        StringBuilder cls = new StringBuilder(res.getResourcePackageName(layoutId)).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        cls.append("BindingImpl");
        try {
            Class<?> implClass = Class.forName(cls.toString(), true, DataBindingUtil.class.getClassLoader());
            Constructor<?> constructor = implClass.getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, root);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalArgumentException("no binding class " + cls + " for layout " + name, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Layout id from a root tag: the mapper's answer, else the layout named in "layout/<name>_N". */
    private static int layoutIdOfTag(Resources res, String packageName, String tag) {
        int id = Mapper.getLayoutId(tag);
        if (id != 0) {
            return id;
        }
        int slash = tag.indexOf('/');
        int underscore = tag.lastIndexOf('_');
        if (!tag.startsWith("layout") || slash < 0 || underscore <= slash) {
            return 0;
        }
        return res.getIdentifier(tag.substring(slash + 1, underscore), "layout", packageName);
    }

    /** Reflective access to the app's android.databinding.DataBinderMapper, when it is built. */
    private static final class Mapper {
        private static boolean sLoaded;
        private static Object sMapper;
        private static Method sGetDataBinder;
        private static Method sGetLayoutId;

        private static synchronized void load() {
            if (sLoaded) {
                return;
            }
            sLoaded = true;
            try {
                Class<?> cls = Class.forName("android.databinding.DataBinderMapper", true,
                        DataBindingUtil.class.getClassLoader());
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object mapper = constructor.newInstance();
                Method getDataBinder = cls.getDeclaredMethod("getDataBinder", DataBindingComponent.class, View.class, int.class);
                Method getLayoutId = cls.getDeclaredMethod("getLayoutId", String.class);
                getDataBinder.setAccessible(true);
                getLayoutId.setAccessible(true);
                sMapper = mapper;
                sGetDataBinder = getDataBinder;
                sGetLayoutId = getLayoutId;
            } catch (ReflectiveOperationException | LinkageError e) {
                sMapper = null;
            }
        }

        static ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
            load();
            if (sMapper == null) {
                return null;
            }
            try {
                return (ViewDataBinding) sGetDataBinder.invoke(sMapper, component, root, layoutId);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                return null;
            }
        }

        static int getLayoutId(String tag) {
            load();
            if (sMapper == null) {
                return 0;
            }
            try {
                return (Integer) sGetLayoutId.invoke(sMapper, tag);
            } catch (ReflectiveOperationException e) {
                return 0;
            }
        }
    }
}
