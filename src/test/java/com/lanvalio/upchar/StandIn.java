package com.lanvalio.upchar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/**
 * The stand-in web service the tests run the app against: started once per test run on a free
 * port, before any app class reads the upchar.server setting that points the app at it.
 */
public final class StandIn {

    private static WebServiceStandIn server;

    private StandIn() {
    }

    public static synchronized WebServiceStandIn server() {
        if (server == null) {
            try {
                server = WebServiceStandIn.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("upchar.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Lets the main looper run, as the app's answers come in, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
