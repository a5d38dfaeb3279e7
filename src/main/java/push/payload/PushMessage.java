/*
 * Carries one push message: raw data, app and task identifiers, a list of PushField actions,
 * string extras and counters. These are filled by setters or by parseJson, which reads appid,
 * appkey, taskid and messageid. The action lookups scan the list in order and return the first
 * match, or null when nothing matches.
 */
package push.payload;

import android.text.TextUtils;

import app.core.AppInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
	public byte[] data;
	/**
	 * Starts as an empty string rather than null, so getAppKey returns a string before any setter
	 * or parseJson assigns it.
	 */
	public String appKey = "";
	public String appId;
	public String messageId;
	public List<PushField> actions;
	public Map<String, String> extras;
	public String taskId;
	public String sourceId;
	public int retryCount;
	public int kind;
	public int priority;

	public void setEnabled(boolean enabled) {
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Matches on the field's value, not its key, and returns null when the action list is null or
	 * has no match.
	 */
	public PushField getActionById(String value) {
		List<PushField> list = getActions();
		if (list != null) {
			for (PushField action : list) {
				if (action.getValue().equals(value)) {
					return action;
				}
			}
		}
		return null;
	}

	public List<PushField> getActions() {
		return actions;
	}
	
	/**
	 * Uses the same value match as getActionById but returns the matching field's key. For
	 * example, a field with key "open" and value "a1" gives "open" when asked for "a1".
	 */
	public String getActionValue(String value) {
		List<PushField> list = getActions();
		if (list != null) {
			for (PushField action : list) {
				if (action.getValue().equals(value)) {
					return action.getKey();
				}
			}
		}
		return null;
	}
	
	public String getAppKey() {
		return appKey;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Matches on the key instead, unlike the two value lookups above.
	 */
	public PushField getActionByName(String name) {
		for (PushField action : getActions()) {
			if (action.getKey().equals(name))
				return action;
		}
		return null;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public int getPriority() {
		return priority;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getKind() {
		return kind;
	}

	public byte[] getData() {
		return data;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getTaskId() {
		return taskId;
	}

	/**
	 * appid is copied only when it equals AppInfo.appId. If appId is still null or empty after
	 * that, it falls back to AppInfo.appId, so a different appid never overwrites the field, but
	 * an appId set earlier is kept. The other keys are copied only when present and otherwise
	 * leave earlier values in place.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		if ((json.has("appid"))
				&& (json.get("appid").equals(
						AppInfo.appId))) 
			appId = json.getString("appid");

		if (json.has("appkey"))
			appKey = json.getString("appkey");

		if (json.has("taskid"))
			taskId = json.getString("taskid");

		if (json.has("messageid")) 
			messageId = json.getString("messageid");

		if (TextUtils.isEmpty(appId)) 
			appId = AppInfo.appId;
	}

	public void setActions(List<PushField> actionsList) {
		actions = actionsList;
	}

	public void setAppKey(String kappKey) {
		appKey = kappKey;
	}

	public void setAppId(String kappId) {
		appId = kappId;
	}

	public void setExtras(Map<String, String> extrasList) {
		extras = extrasList;
	}

	public void setRetryLimit(int limit) {
	}

	public void setPriority(int value) {
		priority = value;
	}

	public void setRetryCount(int value) {
		retryCount = value;
	}

	public void setSourceId(String value) {
		sourceId = value;
	}

	public void setMessageId(String value) {
		messageId = value;
	}

	public void setKind(int value) {
		kind = value;
	}

	public void setData(byte[] bytes) {
		data = bytes;
	}

}
