// Stand-in for the analytics SDK's Insider (not served): the one member the code calls. It keeps the exceptions
// put to it, as the SDK would queue them for its server.
package com.pelteno.insider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Insider {
    public static final Insider Instance = new Insider();

    public final List<Exception> exceptions = new CopyOnWriteArrayList<>();

    public void putException(Exception e) {
        exceptions.add(e);
    }
}
