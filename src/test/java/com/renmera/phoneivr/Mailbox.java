/*
 * Tees stderr into a buffer while still printing it, then finds the latest four-digit verification
 * code sent to an address; close puts the old stream back and must run, for example through
 * try-with-resources.
 */
package com.renmera.phoneivr;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the one-time codes that the replacement backend writes to stderr in place of e-mail.
 */
public final class Mailbox implements AutoCloseable {

    /**
     * Captured before the constructor replaces stderr.
     */
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream mail = new ByteArrayOutputStream();

    public Mailbox() {
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                mail.write(b);
                err.write(b);
            }
        }, true));
    }

    /** The last code sent to the address, or null. */
    public String code(String email) {
        Matcher m = Pattern.compile("to " + Pattern.quote(email) + ": your verification code is (\\d{4})").matcher(mail.toString());
        String code = null;
        // Keeps looping so that the last match wins; the address is quoted, so its dots match only
        // themselves.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Override
    public void close() {
        System.setErr(err);
    }
}
