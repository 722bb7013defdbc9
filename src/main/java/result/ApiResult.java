/*
 * Holds a response body, kept in the field named encrypted, and its HTTP status. Both are set once
 * and only read back.
 */
package result;

/**
 * What ApiRequestTask hands to its listener: the response body and the HTTP status code.
 */
public class ApiResult {
    private final String encrypted;
    private final int statusCode;

    public ApiResult(String encrypted, int statusCode) {
        this.encrypted = encrypted;
        this.statusCode = statusCode;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
