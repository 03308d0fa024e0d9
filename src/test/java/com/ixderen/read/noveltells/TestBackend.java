package com.ixderen.read.noveltells;

import android.os.Looper;

import org.robolectric.Shadows;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in on a loopback port for the tests, started once per JVM, with the setting
 * that points the app's calls at it.
 */
public final class TestBackend {

    private static final String KEY = "noveltells.backend";

    /**
     * Starts the server once per JVM. Robolectric loads classes anew in each of its sandboxes, so
     * the one server is kept in the system properties and reached by reflection from the others.
     */
    public static synchronized String start() {
        if (System.getProperties().get(KEY) == null) {
            try {
                BackendServer server = BackendServer.start(0);
                System.getProperties().put(KEY, server);
                System.setProperty("noveltells.server", server.url());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("noveltells.server");
    }

    /** A field of the running server (its state), read as JSON. */
    public static JsonElement state(String field) {
        start();
        Object server = System.getProperties().get(KEY);
        try {
            Field f = server.getClass().getDeclaredField(field);
            f.setAccessible(true);
            // The server answers one call at a time, holding its own lock; read while it holds none.
            synchronized (server) {
                return JsonParser.parseString(f.get(server).toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The events the backend stand-in has received so far as "name params", oldest first. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (JsonElement e : state("events").getAsJsonArray()) {
            events.add(e.getAsJsonObject().get("name").getAsString() + " " + e.getAsJsonObject().get("params").getAsString());
        }
        return events;
    }

    /** Runs the steps while the server answers nothing (as over a slow network); it answers the calls made meanwhile after. */
    public static void held(Runnable steps) {
        start();
        synchronized (System.getProperties().get(KEY)) {
            steps.run();
        }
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
