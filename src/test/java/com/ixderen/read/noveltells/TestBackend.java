package com.ixderen.read.noveltells;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in on a loopback port for the tests, started once per JVM, with the setting
 * that points the app's calls at it.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized String start() {
        if (server == null) {
            String running = System.getProperty("noveltells.server");
            if (running != null) {
                return running;
            }
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("noveltells.server", server.url());
        }
        return server.url();
    }

    /** The events the backend stand-in has received so far as "name params", oldest first. */
    public static List<String> events() {
        start();
        List<String> events = new ArrayList<>();
        server.events().forEach(e -> events.add(e.get("name").getAsString() + " " + e.get("params").getAsString()));
        return events;
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private TestBackend() {
    }
}
