// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform): consent is not required here;
// debug settings (geography, test devices) change nothing.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedDeviceId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
