// Stand-in for the SDK's SerializableContainer: carries a URLParamMap through a Bundle.
package com.weltetia.jdsdk.utils;

import java.io.Serializable;

public class SerializableContainer implements Serializable {
    private static final long serialVersionUID = 1L;

    private URLParamMap map;

    public URLParamMap getMap() {
        return map;
    }

    public void setMap(URLParamMap map) {
        this.map = map;
    }
}
