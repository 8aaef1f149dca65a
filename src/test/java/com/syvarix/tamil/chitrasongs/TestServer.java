package com.syvarix.tamil.chitrasongs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import wordpress.WordPressServer;

/** Starts the stand-in WordPress server once and points the api.base.url setting at it. */
public class TestServer {
    /**
     * Static, so one server answers every test in the run.
     */
    public static WordPressServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new WordPressServer(Paths.get("stubs/server/wordpress/data.json"));
            // start() returns the base URL. It is set here so that it is in place before a screen
            // is built.
            System.setProperty("api.base.url", server.start());
        }
    }

    /** Runs the main looper until the condition holds, as the server's answers come in. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idle once first, so that a condition met by already-queued work passes without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep lets the server thread answer, and idling then runs what the responses
            // posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Reads a private field the screen keeps, such as a post's favourite mark. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
