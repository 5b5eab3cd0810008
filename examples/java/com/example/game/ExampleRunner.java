package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Runs the example: Robolectric plays the Android host, the stand-in server plays the SDK's
 * server. It prints what the game sees and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer("example-game-key").start();
        System.out.println("Stand-in server at " + server.baseUrl());
        GameActivity.serverFormat = server.domainFormat();
        Robolectric.buildActivity(GameActivity.class).setup();
        long end = System.currentTimeMillis() + 20_000;
        while (!GameActivity.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Requests the server got: " + server.requests);
        server.stop();
    }
}
