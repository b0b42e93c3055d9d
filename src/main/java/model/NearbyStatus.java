package model;

/** A status of the Nearby screen, 0x514 (none) to 0x520. */
public class NearbyStatus {
    private final int code;

    public NearbyStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
