package android.content.pm;

/**
 * Stands in for the host framework class of this name.
 */
public class PackageInfo {
    public String packageName;
    public ApplicationInfo applicationInfo;
}
