// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform): consent is not required here;
// the error of a form that cannot be had.
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
