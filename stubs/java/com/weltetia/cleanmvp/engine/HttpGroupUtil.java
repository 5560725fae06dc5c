// Stand-in for the clean-MVP library's HttpGroupUtil: hands out an HttpGroup that runs requests
// on a background pool.
package com.weltetia.cleanmvp.engine;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtil {

    /**
     * The second argument (group settings in the SDK) is unused; callers pass null.
     */
    public HttpGroup getHttpGroupaAsynPool(IMyActivity activity, Object unused) {
        return new HttpGroup();
    }
}
