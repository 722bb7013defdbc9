package app.phone;

/**
 * Thrown when a string could not be parsed as a phone number.
 */
public class NumberParseException extends Exception {
    /**
     * Kept beside the superclass message so toString can build its own text.
     */
    private String message;
    private ErrorType errorType;

    /**
     * Creates an exception with the specified {@link ErrorType} and message.
     *
     * @param errorType the error type
     * @param message error message
     */
    public NumberParseException(ErrorType errorType, String message) {
        super(message);
        this.message = message;
        this.errorType = errorType;
    }

    /**
     * Gets the type of the exception.
     *
     * @return the {@link ErrorType} for this exception
     */
    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        // Produces, for example, "Error type: TOO_LONG. <message>".
        return "Error type: " + errorType + ". " + message;
    }

    public enum ErrorType {
        /** Unable to recognize a country calling code. */
        INVALID_COUNTRY_CODE,

        NOT_A_NUMBER,

        /** The string supplied is too short to be a phone number. */
        TOO_SHORT_AFTER_IDD,

        /** The string supplied is too short to be a phone number. */
        TOO_SHORT_NSN,

        /** The string supplied is too long to be a phone number. */
        TOO_LONG
    }
}
