package data;

/** An alert of the Qibla screen: 1200 none, 1201-1202 waiting, 1203-1206 errors, 1207 calibrate. */
public class AlertState {
    private final int code;
    private final String message;

    public AlertState(int code, String message) {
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
