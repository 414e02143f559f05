// Stand-in for the androidx data binding runtime's ViewDataBinding (androidx.databinding:
// databinding-runtime): the base of the checked-in com.telnevan.databinding.*Binding(Impl)
// classes. It finds the bound views of an inflated layout, keeps the binding on its root view,
// watches the observables the Impl registers and re-runs executeBindings on the main looper when
// one changes or a variable is set.
//
// WHAT A DATA-BOUND LAYOUT MUST CARRY (the layout is a plain layout file; there is no <layout>
// wrapper and no @{} expression in it, the Impl class holds the expressions):
//   * the root view: android:tag="layout/<layout file name>_0", e.g. in activity_kotlin_login.xml
//     android:tag="layout/activity_kotlin_login_0". The number after the last '_' is the slot in
//     the Impl's bindings array (always 0 for the root). DataBindingUtil reads this tag to find
//     the layout and refuses a root without it ("View is not a binding layout").
//   * every view that the Impl reads as bindings[N] for N = 1, 2, ... up to the slots that are NOT
//     in the Impl's sViewsWithIds table: android:tag="binding_N" (e.g. android:tag="binding_1").
//     These are the views with expressions; they may have an id too (then the id is what the
//     *Binding field name comes from) or none (then the Impl names it mboundViewN).
//   * every view in the Impl's sViewsWithIds table (sViewsWithIds.put(R.id.x, N)): android:id
//     "@+id/x", no tag. A view with a binding tag is placed by its tag, never by its id.
//   * the view types must be the ones the Impl casts bindings[N] to.
// Slots left empty stay null (a final @NonNull field of the *Binding is then null). The walk
// goes through the whole tree depth-first; a nested view that is already the root of another
// binding is skipped with its children. Included layouts (IncludedLayouts) are not used by any
// Impl here (all pass sIncludes = null) and are not supported.
// The binding object is kept on the root under the view tag key R.id.dataBinding
// (src/main/res/values/ids_uilibs.xml), so getBinding(root) finds it again.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {

    private static int sBindingTagKey;

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final WeakPropertyListener[] mLocalFieldObservers;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
        mLocalFieldObservers = new WeakPropertyListener[localFieldCount];
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object component) {
        if (component == null) {
            return null;
        }
        if (!(component instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of DataBindingComponent.");
        }
        return (DataBindingComponent) component;
    }

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Sets the variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Writes the dirty expressions into the views. */
    protected abstract void executeBindings();

    /** A registered observable (slot localFieldId) changed; true when that needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Schedules executePendingBindings on the main looper (once, however often it is asked). */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /** Runs the pending bindings now (on the main thread). */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Watches observable in slot localFieldId (replacing what the slot watched before); null
     * stops watching. True when the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        WeakPropertyListener listener = mLocalFieldObservers[localFieldId];
        if (listener == null) {
            registerTo(localFieldId, observable);
            return true;
        }
        if (listener.target == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        registerTo(localFieldId, observable);
        return true;
    }

    protected boolean unregisterFrom(int localFieldId) {
        WeakPropertyListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null) {
            listener.unregister();
            mLocalFieldObservers[localFieldId] = null;
            return true;
        }
        return false;
    }

    private void registerTo(int localFieldId, Observable observable) {
        WeakPropertyListener listener = new WeakPropertyListener(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Keeps this binding on the root view, for DataBindingUtil.getBinding. */
    protected void setRootTag(View view) {
        view.setTag(bindingTagKey(view), this);
    }

    /** The binding kept on this view by setRootTag, or null. */
    static ViewDataBinding getBinding(View v) {
        if (v == null) {
            return null;
        }
        Object tag = v.getTag(bindingTagKey(v));
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    private static int bindingTagKey(View view) {
        if (sBindingTagKey == 0) {
            int id = view.getResources().getIdentifier("dataBinding", "id", view.getContext().getPackageName());
            if (id == 0) {
                throw new IllegalStateException("R.id.dataBinding is missing from the app's resources");
            }
            sBindingTagKey = id;
        }
        return sBindingTagKey;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** Used by the *Binding classes' inflate methods. */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    /** Used by the *Binding classes' bind methods: the binding of the root of layoutId. */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.createBinding(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    /**
     * Walks the inflated layout and puts each bound view into its slot: the root by its
     * "layout/..._N" tag, views by their "binding_N" tag, other views by viewsWithIds (id to slot).
     * includes is not supported (every Impl here passes null).
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0 && isNumeric(tag, underscore + 1)) {
                put(bindings, Integer.parseInt(tag.substring(underscore + 1)), view);
                isBound = true;
            }
        } else if (tag != null && tag.startsWith("binding_") && isNumeric(tag, "binding_".length())) {
            put(bindings, Integer.parseInt(tag.substring("binding_".length())), view);
            isBound = true;
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0) {
                    put(bindings, index, view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static void put(Object[] bindings, int index, View view) {
        if (index >= bindings.length) {
            throw new IllegalStateException("binding slot " + index + " of view " + view
                    + " is outside the " + bindings.length + " slots of this layout");
        }
        if (bindings[index] == null) {
            bindings[index] = view;
        }
    }

    private static boolean isNumeric(String tag, int from) {
        if (from >= tag.length()) {
            return false;
        }
        for (int i = from; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The included-layout table of a binding (unused: every Impl here has none). */
    public static class IncludedLayouts {
    }

    /** Forwards property changes of one observable to its binding, without keeping it alive. */
    private static final class WeakPropertyListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        final Observable target;

        WeakPropertyListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        void unregister() {
            target.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                unregister();
                return;
            }
            if (sender != target) {
                return;
            }
            b.handleFieldChange(localFieldId, sender, propertyId);
        }
    }
}
