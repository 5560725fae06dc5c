// Stand-in for the SDK's URLParamMap: URL parameters by name.
package com.weltetia.jdsdk.utils;

import java.util.HashMap;

public class URLParamMap extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
