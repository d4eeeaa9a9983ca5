package android.content.pm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host framework class of this name: a package is installed when a context is
 * made for it.
 */
public class PackageManager {
    private final ArrayList<PackageInfo> mPackages = new ArrayList<>();

    public void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = context.getPackageName();
        info.applicationInfo = context.getApplicationInfo();
        mPackages.add(info);
    }

    public List<PackageInfo> getInstalledPackages(int flags) {
        return new ArrayList<>(mPackages);
    }
}
