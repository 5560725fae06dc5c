// Stand-in for the core library's CoreLibGateWay: start-up switch for debug logging.
package com.weltetia.corelib;

import com.weltetia.corelib.utils.Log;

public class CoreLibGateWay {

    public static void init(boolean debug) {
        Log.D = debug;
    }
}
