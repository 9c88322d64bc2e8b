package util.secure.log.writer;

import com.galtador.gemalto.securelog.SecureLogConfig;
import com.galtador.gemalto.securelog.internal.aa14;

/**
 * One named secure log, written with the library's file log under the shared config.
 */
public final class LogWriter extends aa14 {
    public LogWriter(SecureLogConfig config) {
        super(config);
    }
}
