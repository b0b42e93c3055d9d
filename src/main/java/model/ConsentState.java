package model;

// Consent status: the UMP ConsentStatus values (0 unknown, 1 not required, 2 required, 3 obtained),
// -1 an error, -2 a review asked for
public class ConsentState {

    private int status;

    public ConsentState() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
