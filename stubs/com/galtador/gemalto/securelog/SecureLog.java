// Stand-in for the secure-log library's SecureLog (not served): a log that keeps its entries in files.
package com.galtador.gemalto.securelog;

import java.io.File;
import java.util.List;

public interface SecureLog {
    List<File> getFiles();

    void deleteFiles();

    void setLevel(SecureLogLevel level);
}
