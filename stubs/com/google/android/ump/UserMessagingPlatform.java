// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform): consent is not required here;
// the consent information says "not required" and loading a form fails.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No server is asked: each update succeeds on the main thread with status 1, no form is ever
 * available, and loadConsentForm always fails, unlike the library, which fetches the user's
 * consent state.
 */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            private int status = 0;

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 final OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        status = 1;
                        onSuccess.onConsentInfoUpdateSuccess();
                    }
                });
            }

            @Override
            public int getConsentStatus() {
                return status;
            }

            @Override
            public boolean isConsentFormAvailable() {
                return false;
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       final OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure.onConsentFormLoadFailure(new FormError(3, "No available form"));
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
