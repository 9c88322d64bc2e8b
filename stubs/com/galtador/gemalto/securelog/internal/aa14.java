// Stand-in for the secure-log library's file log (not served). Plain: entries at or above the level go as text
// lines to <filesDir>/<fileID>-<name>.log, headed by the a2 entries; a full file rolls over to .1, .2 ... up to
// the configured count, the oldest dropped. The library's encryption with the configured key is not rebuilt.
package com.galtador.gemalto.securelog.internal;

import com.galtador.gemalto.securelog.SecureLog;
import com.galtador.gemalto.securelog.SecureLogConfig;
import com.galtador.gemalto.securelog.SecureLogLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class aa14 implements aa, SecureLog {
    private final SecureLogConfig config;
    private final Map<Integer, String> header = new TreeMap<>();
    private volatile SecureLogLevel level;
    private String name = "log";

    protected aa14(SecureLogConfig config) {
        this.config = config;
        this.level = config.level;
    }

    private File file(int index) {
        String base = config.fileID + "-" + name + ".log";
        return new File(config.context.getFilesDir(), index == 0 ? base : base + "." + index);
    }

    @Override
    public synchronized void a1(String name) {
        this.name = name;
    }

    @Override
    public synchronized void a2(int key, String value) {
        header.put(key, value);
    }

    @Override
    public synchronized void m(String source, SecureLogLevel level, String tag, String message) {
        if (level.compareTo(this.level) < 0) {
            return;
        }
        File current = file(0);
        if (current.length() >= config.rollingFileMaxSizeInKB * 1024L) {
            for (int i = config.rollingFileMaxCount - 1; i >= 1; i--) {
                File older = file(i - 1);
                if (older.exists()) {
                    older.renameTo(file(i));
                }
            }
            current.delete();
        }
        boolean fresh = !current.exists();
        try (Writer out = new FileWriter(current, true)) {
            if (fresh) {
                for (Map.Entry<Integer, String> entry : header.entrySet()) {
                    out.write("# " + entry.getKey() + " " + entry.getValue() + "\n");
                }
            }
            out.write(level + " " + source + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < Math.max(1, config.rollingFileMaxCount); i++) {
            if (file(i).exists()) {
                files.add(file(i));
            }
        }
        return files;
    }

    @Override
    public synchronized void deleteFiles() {
        for (File f : getFiles()) {
            f.delete();
        }
    }

    @Override
    public void setLevel(SecureLogLevel level) {
        this.level = level;
    }
}
