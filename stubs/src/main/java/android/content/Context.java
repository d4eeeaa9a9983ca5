package android.content;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.app.ActivityManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the host framework class of this name. One "system" is made by the first
 * constructor: its settings, resources, main thread handler, package list, running services and
 * the window, activity and layout inflater services. Contexts for other packages made from it
 * share all of these and differ only in their package.
 */
public class Context {
    public static final String WINDOW_SERVICE = "window";
    public static final String ACTIVITY_SERVICE = "activity";
    public static final String LAYOUT_INFLATER_SERVICE = "layout_inflater";

    private final String mPackageName;
    private final ApplicationInfo mApplicationInfo = new ApplicationInfo();
    private final ContentResolver mContentResolver;
    private final Resources mResources;
    private final Handler mMainThreadHandler;
    private final PackageManager mPackageManager;
    private final HashMap<String, Object> mServices;
    /** Intents of the services started and not stopped since. */
    public final ArrayList<Intent> mRunningServices;

    public Context(String packageName, Display display) {
        this(packageName, new ContentResolver(), new Resources(), new Handler(), new PackageManager(),
                new HashMap<>(), new ArrayList<>());
        mServices.put(WINDOW_SERVICE, new WindowManager(this, display));
        mServices.put(ACTIVITY_SERVICE, new ActivityManager());
        mServices.put(LAYOUT_INFLATER_SERVICE, new LayoutInflater(this));
    }

    private Context(String packageName, ContentResolver resolver, Resources resources,
            Handler handler, PackageManager packageManager, HashMap<String, Object> services,
            ArrayList<Intent> runningServices) {
        mPackageName = packageName;
        mApplicationInfo.packageName = packageName;
        mContentResolver = resolver;
        mResources = resources;
        mMainThreadHandler = handler;
        mPackageManager = packageManager;
        mServices = services;
        mRunningServices = runningServices;
        packageManager.install(this);
    }

    /** A context for another package of the same system. */
    public Context createPackageContext(String packageName, int flags) {
        return new Context(packageName, mContentResolver, mResources, mMainThreadHandler,
                mPackageManager, mServices, mRunningServices);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    public Resources getResources() {
        return mResources;
    }

    public PackageManager getPackageManager() {
        return mPackageManager;
    }

    /** The handler of the main thread, whose queue the host runs. */
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public Object getSystemService(String name) {
        return mServices.get(name);
    }

    public void startService(Intent service) {
        mRunningServices.add(service);
    }

    /** Stops every running service started for the same action. */
    public boolean stopService(Intent service) {
        return mRunningServices.removeIf(running -> running.getAction().equals(service.getAction()));
    }
}
