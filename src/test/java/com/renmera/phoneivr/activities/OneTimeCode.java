package com.renmera.phoneivr.activities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the one-time code that the replacement backend "mails" by writing it to standard error.
 */
final class OneTimeCode implements AutoCloseable {

    private final PrintStream original = System.err;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    OneTimeCode() {
        System.setErr(new PrintStream(written, true));
    }

    String code() {
        Matcher m = Pattern.compile("verification code is (\\d{4})").matcher(written.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Override
    public void close() {
        System.setErr(original);
    }
}
