package android.content.pm;

import android.os.IBinder;

/**
 * Stands in for the host framework interface of this name: the package manager service.
 */
public interface IPackageManager {
    abstract class Stub {
        public static IPackageManager asInterface(IBinder obj) {
            return obj instanceof IPackageManager ? (IPackageManager) obj : null;
        }
    }
}
