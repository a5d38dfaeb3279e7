// Stand-in for the carrier SSO SDK's CustomInterface (a tap on a view added to the auth page).
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
