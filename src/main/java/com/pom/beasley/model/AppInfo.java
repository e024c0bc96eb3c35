/*
 * Carries an app's id, sid, package name and version, read from and written to JSON under the keys
 * app_id, sid, package and version.
 */
package com.pom.beasley.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
    public int appId;
    public int sid;
    public String pkgName;
    public String version;

    /**
     * Returns null when the text cannot be parsed or any other exception occurs. Keys missing from
     * the object give 0 or an empty string.
     */
    public static AppInfo parseAppInfo(String text) {
        try {
            JSONObject json = new JSONObject(text);
            AppInfo appInfo = new AppInfo();
            appInfo.appId = json.optInt("app_id");
            appInfo.sid = json.optInt("sid");
            appInfo.pkgName = json.optString("package");
            appInfo.version = json.optString("version");
            return appInfo;
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If put throws, the partly filled object is still returned.
     */
    private JSONObject toJsonObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("app_id", this.appId);
            json.put("sid", this.sid);
            json.put("package", this.pkgName);
            json.put("version", this.version);
        } catch (JSONException e) {
        }

        return json;
    }

    public final String toJsonString() {
        return toJsonObject().toString();
    }

    /**
     * Overwrites all four fields in one call, with no checks on the values.
     */
    public final void setValues(int appId, int sid, String pkgName, String version) {
        this.appId = appId;
        this.sid = sid;
        this.pkgName = pkgName;
        this.version = version;
    }
}
