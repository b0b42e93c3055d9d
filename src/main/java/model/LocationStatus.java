/*
 * Pairs a location status code with an optional message; the one-argument constructor leaves the
 * message null.
 */
package model;

public class LocationStatus {
    private final int code;
    private final String message;

    public LocationStatus(int code) {
        this(code, null);
    }

    public LocationStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
