/*
 * Each instance binds its port in the constructor and answers every path on a pooled thread. The
 * body follows a fixed order: given JSON, else with status 200 the same path under
 * stubs/events-api, else a fixed HTML page sent with the given status. The hold is a latch of
 * count 1 or 0, so release or close lets every waiting and later request through. The tests close
 * each instance before creating the next, because a second bind of the same port fails.
 */
package com.quasara.createtech2013.android;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The events API for the tests: stubs/events-api's files on 127.0.0.1:80, where stubs/hosts points
 * the app's server, an error answer, or the given JSON; held back until release() when asked.
 */
final class EventsApi implements AutoCloseable {
    private final HttpServer server;
    private final CountDownLatch held;

    EventsApi(final int status, boolean hold) throws IOException {
        this(status, hold, null);
    }

    EventsApi(String json) throws IOException {
        this(200, false, json);
    }

    private EventsApi(final int status, boolean hold, final String json) throws IOException {
        held = new CountDownLatch(hold ? 1 : 0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // A cached pool lets held requests block without stalling the requests that come after
        // them.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = json != null ? json.getBytes("UTF-8") : status == 200
                    ? Files.readAllBytes(Paths.get("stubs/events-api", exchange.getRequestURI().getPath()))
                    : "<html>Internal Server Error</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    void release() {
        held.countDown();
    }

    @Override
    public void close() {
        // Counts down first, so a request still parked on the latch is not left waiting when the
        // server stops.
        held.countDown();
        server.stop(0);
    }
}
