// Stand-in for the JNA direct bindings of the SDK's native integrity library (its .so is not in the tree and can't
// be had): the routines its callers pass their encoded buffers to. Without the library they fail as JNA would.
package util.nativebuf;

import com.sun.jna.Pointer;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static final class Binding {
        private Binding() {
        }

        public static void _7jmDAo92iTygYrBKq1KKWV(Pointer... buffers) {
            throw new UnsatisfiedLinkError("the SDK's native library is not in this build");
        }
    }

    public static final class Methods {
        private Methods() {
        }

        public static void _U5h6mxDdJ7uVeL8upLwSZ5(Pointer... buffers) {
            throw new UnsatisfiedLinkError("the SDK's native library is not in this build");
        }
    }
}
