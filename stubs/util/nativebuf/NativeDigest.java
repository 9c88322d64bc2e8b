// Stand-in for a JNA binding of the SDK's native integrity library (its .so is not in the tree and can't be had):
// the one routine its callers pass their encoded buffers to. Without the library it fails as JNA would.
package util.nativebuf;

import com.sun.jna.Pointer;

public interface NativeDigest {
    NativeDigest INSTANCE = buffers -> {
        throw new UnsatisfiedLinkError("the SDK's native library is not in this build");
    };

    void _7jmDAo92iTyVkooYqJN7gY(Pointer... buffers);
}
