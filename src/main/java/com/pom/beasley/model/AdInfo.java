/*
 * Holds one ad record and converts it between JSON and the string cache kept by AppConfig, which
 * is keyed by the ad id as a decimal string. parseAdList and parseAdListFallback read server list
 * responses: they copy the shared top-level fields onto each ad, keep only ads with a positive id
 * and cache those not stored yet. loadCachedAds rebuilds records from every cached string.
 * clearExpired drops cached entries whose sTime trails the newest server time by more than
 * daysToMillis(7), and collectAdIds joins the ids within daysToMillis(5) of it.
 */
package com.pom.beasley.model;

import android.content.Context;

import com.pom.beasley.PDActivity;
import com.pom.beasley.bitmaps.AlarmScheduler;
import com.pom.beasley.bitmaps.StringUtils;
import com.pom.beasley.store.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInfo implements Serializable {
    /**
     * Keys shared by fromJson and toJson. Renaming one changes both the parsed and the cached
     * format, so entries cached under an old key would read back as defaults.
     */
    private static String KEY_AD_ID = "ad_id";
    private static String KEY_NAME = "name";
    private static String KEY_ICON = "icon";
    private static String KEY_DESC = "desc";
    private static String KEY_PACKAGE = "pg";
    private static String KEY_IMAGES = "images";
    private static String KEY_APK = "apk";
    private static String KEY_SIZE = "size";
    private static String KEY_VERSION = "version";
    private static String KEY_TITLE = "title";
    private static String KEY_APP_TYPE = "app_type";
    private static String KEY_RES_CODE = "res_code";
    private static String KEY_REQ_TYPE = "reqt";
    private static String KEY_AD_NUM = "adNum";
    private static String KEY_S_TIME = "sTime";
    private static String KEY_AD_TYPE = "adt";
    private static String KEY_DIST = "dist";
    private static String KEY_SID = "sid";
    private static String KEY_REQ_NUM = "reqN";
    private static String KEY_B_URL = "bUrl";
    private static String KEY_OP = "op";
    private static String KEY_CADIDS = "cadids";

    /**
     * After fromJson a missing key leaves a string field empty and a number 0, because the opt
     * accessors default to those.
     */
    public String pkg;
    public String desc;
    public String version;
    public String name;
    public String apk;
    public String bUrl;
    public String images;
    public String cadIds;
    public String icon;
    public String appType;
    public String title;
    public int op;
    public int size;
    public int dist;
    public int resCode;
    public int reqNum;
    public int adNum;
    public int reqType;
    public int adType;
    public int sid;
    public int adId;
    /**
     * For list responses this is the root's sTime, copied onto every ad, and it is the value the
     * expiry checks compare with AppConfig.getNewestServerTime.
     */
    public long sTime;

    /**
     * Returns null for empty text or any parse failure. Valid JSON without ad_id still yields an
     * AdInfo, so callers can receive an ad with adId 0.
     */
    public static AdInfo parseAd(String text) {
        AdInfo adInfo = null;
        try {
            if (!StringUtils.isEmpty(text)) {
                adInfo = fromJson(new JSONObject(text));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Returns the first ad whose pkg matches ignoring case. It returns null when the list is null
     * or empty, when pkg is empty, or when nothing matches. Every element must be an AdInfo with a
     * non-null pkg.
     */
    public static AdInfo findAdByPkg(ArrayList ads, String pkg) {
        if (ads != null && ads.size() > 0 && !StringUtils.isEmpty(pkg)) {
            AdInfo adInfo;
            for (Iterator iterator = ads.iterator(); iterator.hasNext(); ) {
                adInfo = (AdInfo) iterator.next();
                if (adInfo.pkg.equalsIgnoreCase(pkg)) {
                    return adInfo;
                }
            }
        }

        return null;
    }

    /**
     * Returns a new AdInfo even for null json, with every field at its default. Callers can
     * therefore use the result unchecked and filter on adId > 0 instead.
     */
    private static AdInfo fromJson(JSONObject json) {
        AdInfo adInfo = new AdInfo();
        if (json != null) {
            adInfo.resCode = json.optInt(KEY_RES_CODE);
            adInfo.adId = json.optInt(KEY_AD_ID);
            adInfo.sid = json.optInt(KEY_SID);
            adInfo.name = json.optString(KEY_NAME);
            adInfo.title = json.optString(KEY_TITLE);
            adInfo.icon = json.optString(KEY_ICON).trim();
            adInfo.desc = json.optString(KEY_DESC);
            adInfo.version = json.optString(KEY_VERSION);
            adInfo.pkg = json.optString(KEY_PACKAGE);
            adInfo.bUrl = json.optString(KEY_B_URL).trim();
            adInfo.apk = json.optString(KEY_APK);
            adInfo.appType = json.optString(KEY_APP_TYPE);
            adInfo.images = json.optString(KEY_IMAGES).trim();
            adInfo.size = json.optInt(KEY_SIZE);
            adInfo.reqType = json.optInt(KEY_REQ_TYPE);
            adInfo.adNum = json.optInt(KEY_AD_NUM);
            adInfo.reqNum = json.optInt(KEY_REQ_NUM);
            adInfo.adType = json.optInt(KEY_AD_TYPE);
            adInfo.dist = json.optInt(KEY_DIST);
            adInfo.sTime = json.optLong(KEY_S_TIME);
            adInfo.op = json.optInt(KEY_OP);
            adInfo.cadIds = json.optString(KEY_CADIDS);
        }

        return adInfo;
    }

    /**
     * Cached values that are not valid JSON are skipped silently, as are records without a
     * positive ad id. The result follows the iteration order of getAllAds' values, and each value
     * must be a String.
     */
    public static ArrayList loadCachedAds() {
        ArrayList<AdInfo> ads = new ArrayList<>();
        Iterator iterator = AppConfig.getAllAds().values().iterator();

        while (iterator.hasNext()) {
            try {
                AdInfo adInfo = fromJson(new JSONObject((String) iterator.next()));
                if (adInfo != null && adInfo.adId > 0) {
                    ads.add(adInfo);
                }
            } catch (JSONException e) {
            }
        }

        return ads;
    }

    /**
     * If put throws, the partly filled object is still returned, and the caller caches it as it
     * stands.
     */
    private static JSONObject toJson(AdInfo adInfo) {
        JSONObject json = new JSONObject();

        try {
            json.put(KEY_RES_CODE, adInfo.resCode);
            json.put(KEY_AD_ID, adInfo.adId);
            json.put(KEY_SID, adInfo.sid);
            json.put(KEY_NAME, adInfo.name);
            json.put(KEY_TITLE, adInfo.title);
            json.put(KEY_ICON, adInfo.icon);
            json.put(KEY_DESC, adInfo.desc);
            json.put(KEY_VERSION, adInfo.version);
            json.put(KEY_PACKAGE, adInfo.pkg);
            json.put(KEY_B_URL, adInfo.bUrl);
            json.put(KEY_APK, adInfo.apk);
            json.put(KEY_APP_TYPE, adInfo.appType);
            json.put(KEY_IMAGES, adInfo.images);
            json.put(KEY_SIZE, adInfo.size);
            json.put(KEY_REQ_TYPE, adInfo.reqType);
            json.put(KEY_AD_NUM, adInfo.adNum);
            json.put(KEY_REQ_NUM, adInfo.reqNum);
            json.put(KEY_AD_TYPE, adInfo.adType);
            json.put(KEY_DIST, adInfo.dist);
            json.put(KEY_S_TIME, adInfo.sTime);
            json.put(KEY_OP, adInfo.op);
            json.put(KEY_CADIDS, adInfo.cadIds);
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Initializes AppConfig only when a context is given; with null it relies on an earlier init.
     * Nothing is removed until the newest server time is positive, and entries with sTime 0 are
     * kept.
     */
    public static void clearExpired(Context context) {
        if (context != null) {
            AppConfig.init(context);
        }

        if (AppConfig.getNewestServerTime() > 0L) {
            Iterator iterator = AppConfig.getAllAds().values().iterator();

            while (iterator.hasNext()) {
                try {
                    AdInfo info = fromJson(new JSONObject((String) iterator.next()));
                    if (info != null && info.adId > 0 && info.sTime > 0L && AppConfig.getNewestServerTime() - info.sTime > AlarmScheduler.daysToMillis(7)) {
                        // The removal key is the ad id as a decimal string, the same form
                        // parseAdList uses when it stores the entry.
                        AppConfig.removeAd(String.valueOf(info.adId));
                    }
                } catch (JSONException e) {
                }
            }
        }

    }

    /**
     * Each kept id is followed by a comma; for example, ids 12 and 40 give "12,40,", and an empty
     * cache gives an empty string. Unlike clearExpired, this does not check for a positive newest
     * server time: with a newest time of 0 the gap is negative, so every entry with a positive
     * sTime is included.
     */
    public static String collectAdIds(Context mContext) {
        if (mContext != null) {
            AppConfig.init(mContext);
        }

        StringBuffer buffer = new StringBuffer();
        ArrayList items = loadCachedAds();
        if (items.size() > 0) {
            Iterator iterator = items.iterator();

            while (true) {
                AdInfo adInfo;
                do {
                    do {
                        do {
                            // The nested do-while loops skip null records and records whose adId
                            // or sTime is not positive, and they return once the iterator runs
                            // out.
                            if (!iterator.hasNext()) {
                                return buffer.toString();
                            }

                            adInfo = (AdInfo) iterator.next();
                        } while (adInfo == null);
                    } while (adInfo.adId <= 0);
                } while (adInfo.sTime <= 0L);

                if (AppConfig.getNewestServerTime() - adInfo.sTime <= AlarmScheduler.daysToMillis(5)) {
                    buffer.append(adInfo.adId);
                    buffer.append(",");
                }
            }
        } else {
            return buffer.toString();
        }
    }

    /**
     * res_code, bUrl and sTime are read once from the root and overwrite each ad's own values, and
     * sid is set to 999.
     */
    public static ArrayList parseAdList(String response) {
        ArrayList<AdInfo> ads = new ArrayList<>();
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                int resCode = root.optInt(KEY_RES_CODE);
                String bUrl = root.optString(KEY_B_URL).trim();
                long sTime = root.optLong(KEY_S_TIME);
                // Side effect: PDActivity.relatedPage is overwritten on every parse, with 0 when "page"
                // is absent.
                PDActivity.relatedPage = root.optInt("page");
                JSONArray array = root.optJSONArray("ads");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.optJSONObject(i);
                        AdInfo adInfo = fromJson(item);
                        adInfo.resCode = resCode;
                        adInfo.bUrl = bUrl;
                        adInfo.sid = 999;
                        adInfo.sTime = sTime;
                        // Ads without a positive id are dropped, including non-object array
                        // entries that fromJson turns into default records.
                        if (adInfo.adId > 0) {
                            ads.add(adInfo);
                            // An id that is already cached keeps its stored text, so a later
                            // response does not refresh that entry.
                            if (StringUtils.isEmpty(AppConfig.getCachedAd(String.valueOf(adInfo.adId), ""))) {
                                AppConfig.putCachedAd(String.valueOf(adInfo.adId), toJson(adInfo).toString());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A response that is not a JSON object ends here with an empty list.
                e.printStackTrace();
            }
        }
        return ads;
    }

    /**
     * Same as parseAdList, except sid is 888 and PDActivity.relatedPage is left unchanged.
     */
    public static ArrayList parseAdListFallback(String response) {
        ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject root = new JSONObject(response);
                int resCode = root.optInt(KEY_RES_CODE);
                String bUrl = root.optString(KEY_B_URL).trim();
                long sTime = root.optLong(KEY_S_TIME);
                JSONArray array = root.optJSONArray("ads");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.optJSONObject(i);
                        AdInfo adInfo = fromJson(item);
                        adInfo.resCode = resCode;
                        adInfo.bUrl = bUrl;
                        adInfo.sid = 888;
                        adInfo.sTime = sTime;
                        if (adInfo.adId > 0) {
                            ads.add(adInfo);
                            if (StringUtils.isEmpty(AppConfig.getCachedAd(String.valueOf(adInfo.adId), ""))) {
                                AppConfig.putCachedAd(String.valueOf(adInfo.adId), toJson(adInfo).toString());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return ads;
        } else {
            return ads;
        }
    }
}
