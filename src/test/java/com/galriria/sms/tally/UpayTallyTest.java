/*
 * Runs UpayTally.upload against local servers. One HttpServer records each request, and the test
 * expects a single GET to the tally path carrying apiKey and did from phoneStatus. A socket that
 * accepts but never replies checks that the upload thread ends once httpGetTimeOut passes. Both
 * tests write the static SmsConfigs fields, so the values stay set for later code.
 */
package com.galriria.sms.tally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galriria.sms.SmsConfigs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpayTallyTest {

    @Test
    public void uploadSendsKeyAndDidToTheTallyUrl() throws Exception {
        final List<String> received = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back when building tallyUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tally", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?"
                        + URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                // A length of -1 sends the 200 status with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            SmsConfigs.tallyUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/tally";
            SmsConfigs.phoneStatus.put("UpayKey", "key&1 2");
            SmsConfigs.phoneStatus.put("Did", "device-7");
            // The join is bounded, so a hung upload cannot block the test forever, and received is
            // read only after the join.
            new UpayTally().upload().join(10000);
        } finally {
            server.stop(0);
        }
        List<String> expected = new ArrayList<String>();
        expected.add("GET /tally?apiKey=key&1 2&did=device-7");
        assertEquals(expected, received);
    }

    @Test
    public void uploadEndsWhenTheServerNeverAnswers() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            SmsConfigs.tallyUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/tally";
            // With a 500 ms timeout, the 5000 ms join leaves a wide margin, so a thread still
            // alive afterwards means the timeout did not end it.
            SmsConfigs.httpGetTimeOut = 500;
            SmsConfigs.phoneStatus.put("UpayKey", "key");
            SmsConfigs.phoneStatus.put("Did", "device-7");
            Thread upload = new UpayTally().upload();
            // Waiting for the connection here means the upload is stuck reading, not failing to
            // connect, when the join starts.
            Socket held = silent.accept();
            upload.join(5000);
            assertFalse(upload.isAlive());
            held.close();
        } finally {
            silent.close();
        }
    }
}
