/*
 * Exposes string resource ids under the cm.pass.sdk package by copying each value from
 * com.g.elogin.R.string, so each constant here equals the id of the same-named string there.
 */
package cm.pass.sdk;

import com.g.elogin.R;

/**
 * Each field takes the exact name of its source field. Adding a string therefore needs one line
 * with matching names on both sides, and a name absent from com.g.elogin.R.string fails
 * compilation.
 */
public final class R$string {
	/**
	 * Fields are ordered alphabetically by name. Each value is the id the resource build assigned,
	 * not a number written here.
	 */
	public static final int umcsdk_account_login = R.string.umcsdk_account_login;
	public static final int umcsdk_account_name = R.string.umcsdk_account_name;
	public static final int umcsdk_auto_login = R.string.umcsdk_auto_login;
	public static final int umcsdk_auto_login_ing = R.string.umcsdk_auto_login_ing;
	public static final int umcsdk_capability = R.string.umcsdk_capability;
	public static final int umcsdk_capaids_text = R.string.umcsdk_capaids_text;
	public static final int umcsdk_cmcc_wap = R.string.umcsdk_cmcc_wap;
	public static final int umcsdk_cmcc_wifi = R.string.umcsdk_cmcc_wifi;
	public static final int umcsdk_get = R.string.umcsdk_get;
	public static final int umcsdk_get_sms_code = R.string.umcsdk_get_sms_code;
	public static final int umcsdk_getphonenumber_timeout = R.string.umcsdk_getphonenumber_timeout;
	public static final int umcsdk_getsmscode_failure = R.string.umcsdk_getsmscode_failure;
	public static final int umcsdk_hint_passwd = R.string.umcsdk_hint_passwd;
	public static final int umcsdk_hint_username = R.string.umcsdk_hint_username;
	public static final int umcsdk_local_mobile = R.string.umcsdk_local_mobile;
	public static final int umcsdk_login = R.string.umcsdk_login;
	public static final int umcsdk_login_account_info_expire = R.string.umcsdk_login_account_info_expire;
	public static final int umcsdk_login_failure = R.string.umcsdk_login_failure;
	public static final int umcsdk_login_ing = R.string.umcsdk_login_ing;
	public static final int umcsdk_login_limit = R.string.umcsdk_login_limit;
	public static final int umcsdk_login_other_number = R.string.umcsdk_login_other_number;
	public static final int umcsdk_login_owner_number = R.string.umcsdk_login_owner_number;
	public static final int umcsdk_login_success = R.string.umcsdk_login_success;
	public static final int umcsdk_network_error = R.string.umcsdk_network_error;
	public static final int umcsdk_oauth_version_name = R.string.umcsdk_oauth_version_name;
	public static final int umcsdk_openapi_error = R.string.umcsdk_openapi_error;
	public static final int umcsdk_other_wap = R.string.umcsdk_other_wap;
	public static final int umcsdk_other_wifi = R.string.umcsdk_other_wifi;
	public static final int umcsdk_permission = R.string.umcsdk_permission;
	public static final int umcsdk_permission_no = R.string.umcsdk_permission_no;
	public static final int umcsdk_permission_ok = R.string.umcsdk_permission_ok;

	public static final int umcsdk_permission_tips = R.string.umcsdk_permission_tips;
	public static final int umcsdk_phonenumber_failure = R.string.umcsdk_phonenumber_failure;
	public static final int umcsdk_pref_about = R.string.umcsdk_pref_about;
	public static final int umcsdk_pref_item1 = R.string.umcsdk_pref_item1;
	public static final int umcsdk_pref_item2 = R.string.umcsdk_pref_item2;
	public static final int umcsdk_pref_value1 = R.string.umcsdk_pref_value1;
	public static final int umcsdk_pref_value2 = R.string.umcsdk_pref_value2;
	public static final int umcsdk_sms_login = R.string.umcsdk_sms_login;
	public static final int umcsdk_smscode_error = R.string.umcsdk_smscode_error;
	public static final int umcsdk_smscode_wait_time = R.string.umcsdk_smscode_wait_time;
	public static final int umcsdk_smslogin_failure = R.string.umcsdk_smslogin_failure;
	public static final int umcsdk_sure = R.string.umcsdk_sure;
	public static final int umcsdk_switch_account = R.string.umcsdk_switch_account;
	public static final int umcsdk_verify_identity = R.string.umcsdk_verify_identity;
	public static final int umcsdk_version_name = R.string.umcsdk_version_name;
}
