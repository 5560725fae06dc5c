// Stand-in for the core library's Log: the global debug flag.
package com.weltetia.corelib.utils;

public class Log {
    public static boolean D = false;
}
