/*
 * Sends blocking HTTP requests with one fixed header set and returns the body as UTF-8 text. Both
 * get and post go through request. It rewrites a few URL characters with canonical, applies the
 * headers, writes any body, then reads the normal or the error stream depending on the status. The
 * status of the latest call lives in one field, so getStatusCode must be read before the same
 * instance sends another request. An instance shared between threads would mix these statuses.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking GET and POST over HttpURLConnection with a fixed set of request headers, for use off the
 * main thread. Each call returns the response body, for error statuses too, and keeps the status
 * code for getStatusCode; a failed connection gives "" and status 0.
 */
public class HttpClient {
    private final String[][] headers;
    private int statusCode;

    /**
     * @param headers pairs of name and value, or null for none.
     */
    public HttpClient(String[][] headers) {
        this.headers = headers;
    }

    /**
     * Copies each entry into a name and value pair, in the map's iteration order. A null map
     * throws on size().
     */
    public HttpClient(Map<String, String> headers) {
        this.headers = new String[headers.size()][];
        int i = 0;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            this.headers[i++] = new String[]{header.getKey(), header.getValue()};
        }
    }

    public String get(String url) {
        return request("GET", url, null);
    }

    public String post(String url, byte[] body) {
        return request("POST", url, body);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Encodes the characters that a phone's HTTP stack encodes in a URL and the JDK's sends as they are
     * (for example the quotes of a JSON array in a query).
     */
    private static String canonical(String url) {
        return url.replace(" ", "%20").replace("\"", "%22").replace("'", "%27").replace("<", "%3C").replace(">", "%3E");
    }

    private String request(String method, String url, byte[] body) {
        // Reset first, so an IOException before a response arrives leaves the status at 0.
        statusCode = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(canonical(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (String[] header : headers) {
                    connection.setRequestProperty(header[0], header[1]);
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            statusCode = connection.getResponseCode();
            // Bodies of statuses 400 and above come on the error stream; getInputStream throws for
            // them.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can give null when the server sent no body, which becomes an empty
            // string.
            return in == null ? "" : readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads 8192-byte chunks until end of stream. For example, a 20000-byte body takes
            // reads of 8192, 8192 and 3616 bytes.
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
