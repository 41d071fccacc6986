/*
 * IllegalStateException subclass built from a message and a cause.
 */
package app.task;

public final class ResultStateException extends IllegalStateException {

    public static final int UNKNOWN_CODE = 0x00000000;

    public ResultStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
