// Stand-in for the R class of the carrier login SDK's resources (com.g.elogin), read only by
// cm/pass/sdk/R$string. Those resources are not part of this build, so each id is 0 (no resource).
package com.g.elogin;

public final class R {
    public static final class string {
        public static int umcsdk_account_login, umcsdk_account_name, umcsdk_auto_login,
            umcsdk_auto_login_ing, umcsdk_capability, umcsdk_capaids_text, umcsdk_cmcc_wap,
            umcsdk_cmcc_wifi, umcsdk_get, umcsdk_get_sms_code,
            umcsdk_getphonenumber_timeout, umcsdk_getsmscode_failure, umcsdk_hint_passwd,
            umcsdk_hint_username, umcsdk_local_mobile, umcsdk_login,
            umcsdk_login_account_info_expire, umcsdk_login_failure, umcsdk_login_ing,
            umcsdk_login_limit, umcsdk_login_other_number, umcsdk_login_owner_number,
            umcsdk_login_success, umcsdk_network_error, umcsdk_oauth_version_name,
            umcsdk_openapi_error, umcsdk_other_wap, umcsdk_other_wifi, umcsdk_permission,
            umcsdk_permission_no, umcsdk_permission_ok, umcsdk_permission_tips,
            umcsdk_phonenumber_failure, umcsdk_pref_about, umcsdk_pref_item1,
            umcsdk_pref_item2, umcsdk_pref_value1, umcsdk_pref_value2, umcsdk_sms_login,
            umcsdk_smscode_error, umcsdk_smscode_wait_time, umcsdk_smslogin_failure,
            umcsdk_sure, umcsdk_switch_account, umcsdk_verify_identity, umcsdk_version_name;
    }
}
