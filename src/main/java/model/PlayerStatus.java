package model;

/**
 * A status of the audio, one class for the screen's (AudioStatus) and the player bar's codes: 1000 loaded,
 * 1001 waiting for the database, 1002 database empty, 1003/1004 database errors, 1100 playing
 * fine, 1101 source error, 1103 other player error.
 */
public class PlayerStatus {
    private final int code;

    public PlayerStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
