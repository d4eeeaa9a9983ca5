package android.content.pm;

/**
 * Stands in for the host framework class of this name, with the host's phone mode flag. The
 * stand-in has no label resources: an app's label is its package name.
 */
public class ApplicationInfo {
    public String packageName;
    public int uid;
    public boolean phoneMode;

    public CharSequence loadLabel(PackageManager pm) {
        return packageName;
    }
}
