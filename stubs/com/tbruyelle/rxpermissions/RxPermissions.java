// Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions.RxPermissions, 0.7-0.9 API),
// written from this app's calls: getInstance(ctx), isGranted(permission), request(permissions...).
// isGranted asks ContextCompat.checkSelfPermission. request(...) emits one Boolean when subscribed —
// true only when every permission is granted — and completes. Permissions not yet granted are asked
// from the platform through a headless fragment on the current Activity (the context given, or the
// last resumed one); the answer comes from its onRequestPermissionsResult. With no Activity at hand
// the current state (false) is emitted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static RxPermissions instance;

    private final Context appContext;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            if (context == null) throw new IllegalArgumentException("context is null");
            Context app = context.getApplicationContext();
            instance = new RxPermissions(app != null ? app : context);
        }
        if (context instanceof Activity) instance.setCurrentActivity((Activity) context);
        return instance;
    }

    private RxPermissions(Context appContext) {
        this.appContext = appContext;
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    setCurrentActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (RxPermissions.this) {
                        if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    private synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final List<String> missing = new ArrayList<>();
                for (String p : permissions) if (!isGranted(p)) missing.add(p);
                if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
                    deliver(subscriber, missing.isEmpty());
                    return;
                }
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = findActivity();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            deliver(subscriber, false);
                            return;
                        }
                        PermissionFragment.ask(activity, missing.toArray(new String[0]), new PermissionFragment.Result() {
                            @Override
                            public void done() {
                                boolean all = true;
                                for (String p : permissions) all &= isGranted(p);
                                deliver(subscriber, all);
                            }
                        });
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) ask.run();
                else new Handler(Looper.getMainLooper()).post(ask);
            }
        });
    }

    private static void deliver(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (subscriber.isUnsubscribed()) return;
        subscriber.onNext(granted);
        subscriber.onCompleted();
    }

    private Activity findActivity() {
        Activity activity;
        synchronized (this) {
            activity = currentActivity.get();
        }
        return activity != null ? activity : resumedActivityOfProcess();
    }

    /** The process's resumed Activity (for when none was seen since getInstance), or null. */
    private static Activity resumedActivityOfProcess() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            if (activities == null) return null;
            for (Object record : activities.values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception | LinkageError ignored) {
            // not available on this platform version
        }
        return null;
    }

    /** Headless fragment that asks for permissions and reports when the platform answers. */
    public static class PermissionFragment extends Fragment {
        interface Result {
            void done();
        }

        private static final int REQUEST_CODE = 0x4250;
        private static int counter;

        private String[] permissions;
        private Result result;

        static void ask(Activity activity, String[] permissions, Result result) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.result = result;
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(fragment, "RxPermissions" + (counter++)).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system after a restart: nobody is waiting for it
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            finish();
        }

        @Override
        public void onDestroy() {
            finish();
            super.onDestroy();
        }

        private void finish() {
            Result r = result;
            result = null;
            if (r == null) return;
            r.done();
            if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
