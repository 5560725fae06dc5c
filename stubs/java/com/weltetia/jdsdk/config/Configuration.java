// Stand-in for the SDK's Configuration: the card API server's host:port, taken from the
// "card.api.host" system property.
package com.weltetia.jdsdk.config;

public class Configuration {
    public static final String DEFAULT_PERSONAL_HOST = "localhost:8089";

    public static String getPersonalHost() {
        return System.getProperty("card.api.host", DEFAULT_PERSONAL_HOST);
    }
}
