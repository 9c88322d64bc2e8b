// Stand-in for a JNA binding of the SDK's native integrity library (its .so is not in the tree and can't be had):
// the one routine its callers pass their encoded buffers to. Without the library it fails as JNA would.
package util.natives.bridge.memory;

import com.sun.jna.Pointer;

public interface MemoryLayoutCNatives {
    MemoryLayoutCNatives INSTANCE = buffers -> {
        throw new UnsatisfiedLinkError("the SDK's native library is not in this build");
    };

    void _H17wfnsB6D27fS4rSox3Zaeny94MQfmCz(Pointer... buffers);
}
