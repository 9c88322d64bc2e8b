// Stand-in for the secure-log library's levels (not served), least to most severe.
package com.galtador.gemalto.securelog;

public enum SecureLogLevel {
    WARN, ERROR, FATAL
}
