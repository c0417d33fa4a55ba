// Stand-in for Urban Airship's PushMessage: a push's extras Bundle, whose "alert" entry is the push's text.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }

    public String getAlert() {
        return mPushBundle.getString("alert");
    }

    @Override
    public String toString() {
        return mPushBundle.toString();
    }
}
