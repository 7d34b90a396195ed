// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize;

/**
 * Thrown when the data read or written does not have the shape that the caller expects.
 */
public class MalformedDataException extends Exception {
    public MalformedDataException(String message) {
        super(message);
    }

    public MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
