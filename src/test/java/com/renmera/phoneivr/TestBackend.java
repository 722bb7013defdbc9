package com.renmera.phoneivr;

/**
 * Points the native library's settings at one backend for the whole test JVM, before anything loads Definitions.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static synchronized void start() {
        if (System.getProperty("phoneivr.baseUrl1") != null) {
            return;
        }
        String base = "http://127.0.0.1:8089/";
        System.setProperty("phoneivr.baseUrl1", base);
        System.setProperty("phoneivr.baseUrl2", base);
        System.setProperty("phoneivr.ivrUrl", base + "maps/");
    }

    public static String baseUrl() {
        return System.getProperty("phoneivr.baseUrl1");
    }
}
