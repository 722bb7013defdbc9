/*
 * Starts the stub backend on a port the system picks (port 0). It publishes that address in the
 * system properties the app reads for its two base URLs, its maps path and its reports path.
 */
package com.renmera.phoneivr;

import stubs.BackendServer;

/**
 * Starts the replacement backend once per test JVM on a free port of 127.0.0.1 and points the native library's
 * settings at it, before anything loads Definitions.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void start() {
        // A later call, from this class or any other test class in the same JVM, finds the
        // property set and keeps the first server.
        if (System.getProperty("phoneivr.baseUrl1") != null) {
            return;
        }
        server = BackendServer.start(0);
        String base = server.baseUrl();
        System.setProperty("phoneivr.baseUrl1", base);
        System.setProperty("phoneivr.baseUrl2", base);
        System.setProperty("phoneivr.ivrUrl", base + "maps/");
        System.setProperty("phoneivr.reportsUrl", base + "ctconnect/");
    }

    public static String baseUrl() {
        return System.getProperty("phoneivr.baseUrl1");
    }
}
