// Stand-in for the GY SDK's AuthPageListener (events of the one-tap auth page, never shown here).
package com.g.gysdk.cta;

import android.app.Activity;

public interface AuthPageListener {
    void onAuthActivityCreate(Activity activity);

    void onAuthWebActivityCreate(Activity activity);

    void onLoginButtonClick();

    void onPrivacyCheckBoxClick(boolean isChecked);

    void onPrivacyClick(String name, String url);
}
