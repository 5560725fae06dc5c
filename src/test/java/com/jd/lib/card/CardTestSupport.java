/*
 * Builds the JSON data the tests serve, writes it to a temp file and starts a CardApiServer on it.
 * The server's port is published through the card.api.host system property, which is how the app
 * under test reaches it. waitUntil repeatedly idles Robolectric's main looper so that callbacks
 * posted by background requests actually run.
 */
package com.jd.lib.card;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cardapi.CardApiServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Test helpers: the card API server replacement on a free port with the tests' own data, and a
 * wait that runs the main looper until a condition holds.
 */
final class CardTestSupport {

    private CardTestSupport() {
    }

    /** Three received cards, two cards to receive and twelve brand activities. */
    static JSONObject cardData() {
        // fastjson accepts the unquoted keys and single quotes used here. Of the received cards,
        // Alpha carries pointsExpireFlag '1', and Delta has an empty cardDetailUrl.
        JSONObject data = JSON.parseObject("{received:{extendInfo:['b3'],cardList:["
                + "{brandId:'b1',brandName:'Alpha',cardLevelName:'Gold',cardPoints:'120',showPoints:true,"
                + "pointsExpireFlag:'1',cardBackgroundColor:'#3a89ea',cardDetailUrl:'openapp.jdmobile://card/1',"
                + "cardRights:[{name:'r1'},{name:'r2'},{name:'r3'},{name:'r4'}]},"
                + "{brandId:'b2',brandName:'Beta',cardLevelName:'Silver',cardPoints:'30',showPoints:true,"
                + "cardBackgroundColor:'#0da818',openGiftLabel:'gift',cardDetailUrl:'https://example.com/card/2'},"
                + "{brandId:'b4',brandName:'Delta',cardBackgroundColor:'#ec5541',cardDetailUrl:''}]},"
                + "unreceived:{cardList:[{brandId:'b3',brandName:'Gamma',cardBindUrl:'https://example.com/bind/3',"
                + "openGiftLabel:'gift',cardRights:[{name:'g1'}]},{brandId:'b5',brandName:'Epsilon'}]}}");
        StringBuilder activities = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            activities.append(i > 1 ? "," : "").append("{brandId:'b").append(i).append("',brandName:'Brand ")
                    .append(i).append("',activityName:'Activity ").append(i).append("',activityUrl:'https://example.com/a/")
                    .append(i).append("',cardJumpUrl:'https://example.com/join/").append(i).append("',isMember:")
                    .append(i <= 2).append("}");
        }
        data.put("brandActivities", JSON.parseArray(activities.append("]").toString()));
        return data;
    }

    static File tempDataFile() throws Exception {
        File file = File.createTempFile("cards", ".json");
        // The file is removed when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        return file;
    }

    /** Writes the data to the file, starts the server on it on a free port and points the app at it. */
    static CardApiServer startServer(File file, JSONObject data) throws Exception {
        writeData(file, data);
        // Port 0 asks for any free port; the actual port is read from the server after start().
        CardApiServer server = new CardApiServer(file, 0);
        server.start();
        // Each start overwrites the property, so the app talks to the server started most
        // recently, including a restarted one on its new port.
        System.setProperty("card.api.host", "localhost:" + server.getPort());
        return server;
    }

    static void writeData(File file, JSONObject data) throws Exception {
        // Replaces the whole file content with the data, encoded as UTF-8.
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets a condition that holds once pending tasks have run
            // return without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail() throws an AssertionError, which is the only way out of the loop besides
                // success.
                fail("timed out");
            }
            // The pause gives the server and the background request time to progress between
            // idles.
            Thread.sleep(20);
        }
    }
}
