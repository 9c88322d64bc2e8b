package androidx.camera.core;

import androidx.arch.core.util.Function;

import java.util.List;

public final class c0 implements Function {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final c0 a = new c0();

    private c0() {
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Forwards the list to ImageCapture; always yields null.
        ImageCapture._lambda$issueTakePicture$11((List) obj);
        return null;
    }
}
