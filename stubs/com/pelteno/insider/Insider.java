// Stand-in for the analytics SDK's Insider (not served; its reports go to the vendor's server, which can't be had
// here): the one member the code calls. There is no server to queue the exception for, so it is dropped.
package com.pelteno.insider;

public class Insider {
    public static final Insider Instance = new Insider();

    public void putException(Exception e) {
    }
}
