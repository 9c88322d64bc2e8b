// Stand-in for the secure-log library's internal writer interface (not served): a1 names the log, a2 adds a
// numbered header entry, m writes one entry.
package com.galtador.gemalto.securelog.internal;

import com.galtador.gemalto.securelog.SecureLogLevel;

public interface aa extends com.galtador.gemalto.securelog.SecureLog {
    void a1(String name);

    void a2(int key, String value);

    void m(String source, SecureLogLevel level, String tag, String message);
}
