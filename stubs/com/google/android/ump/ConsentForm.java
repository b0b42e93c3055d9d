// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform): consent is not required here;
// no form is ever loaded, so none is shown.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
