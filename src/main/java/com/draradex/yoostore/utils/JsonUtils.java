package com.draradex.yoostore.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draradex.yoostore.bean.AppDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的应用列表(搜索结果和分类列表)
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * 服务器在没有匹配的应用时返回的内容
     */
    private static final String NOTHING = "nothing";

    private JsonUtils() {
    }

    /**
     * 把应用列表解析成 AppDetails. The answer is a JSON array of objects whose keys are the
     * AppDetails field names (title, star, image_path, picture_path_arr, ...); a single object is
     * read as a list of one. The versions come from "netApk" (a list of {version, update,
     * apk_size, apk_path_arr}) or, when that is absent, from parallel arrays "version", "update",
     * "apk_size" and "apk_path_arr" zipped by index.
     *
     * @return never null: "nothing", "null", an empty body or text that is not JSON give an empty
     * list, and an element that cannot be read is left out
     */
    public static List<AppDetails> parseJsonDataToAppDetails(String jsonData) {
        List<AppDetails> list = new ArrayList<>();
        if (jsonData == null) {
            return list;
        }
        String text = jsonData.trim();
        if (text.length() == 0 || NOTHING.equals(text) || "null".equals(text)) {
            return list;
        }
        Object parsed;
        try {
            parsed = JSON.parse(text);
        } catch (RuntimeException e) {
            // fastjson reports malformed text with JSONException and, for some inputs, other
            // runtime exceptions
            Log.w(TAG, "parseJsonDataToAppDetails: not JSON: " + e.getMessage());
            return list;
        }
        if (parsed instanceof JSONArray) {
            for (Object item : (JSONArray) parsed) {
                if (item instanceof JSONObject) {
                    AppDetails details = toAppDetails((JSONObject) item);
                    if (details != null) {
                        list.add(details);
                    }
                }
            }
        } else if (parsed instanceof JSONObject) {
            AppDetails details = toAppDetails((JSONObject) parsed);
            if (details != null) {
                list.add(details);
            }
        }
        return list;
    }

    /**
     * One app. The lists the screens index into (netApk, picture_path_arr,
     * picture_path_arr_time) are never null, and picture_path_arr_time is padded with "" to the
     * length of picture_path_arr.
     */
    private static AppDetails toAppDetails(JSONObject object) {
        AppDetails details;
        try {
            details = object.toJavaObject(AppDetails.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "toAppDetails: skipped " + object + ": " + e.getMessage());
            return null;
        }
        if (details == null) {
            return null;
        }
        if (details.getNetApk() == null || details.getNetApk().isEmpty()) {
            details.setNetApk(zipNetApk(object));
        }
        ArrayList<String> pictures = details.getPicture_path_arr();
        if (pictures == null) {
            pictures = new ArrayList<>();
            details.setPicture_path_arr(pictures);
        }
        ArrayList<String> pictureTimes = details.getPicture_path_arr_time();
        if (pictureTimes == null) {
            pictureTimes = new ArrayList<>();
            details.setPicture_path_arr_time(pictureTimes);
        }
        while (pictureTimes.size() < pictures.size()) {
            pictureTimes.add("");
        }
        return details;
    }

    /**
     * Versions from the parallel arrays version / update / apk_size / apk_path_arr; a plain
     * string counts as an array of one. Empty when none of them is present.
     */
    private static ArrayList<AppDetails.NetApkInfo> zipNetApk(JSONObject object) {
        JSONArray versions = arrayOf(object, "version");
        JSONArray updates = arrayOf(object, "update");
        JSONArray sizes = arrayOf(object, "apk_size");
        JSONArray paths = arrayOf(object, "apk_path_arr");
        int count = Math.max(Math.max(versions.size(), updates.size()), Math.max(sizes.size(), paths.size()));
        ArrayList<AppDetails.NetApkInfo> netApks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            AppDetails.NetApkInfo info = new AppDetails.NetApkInfo();
            info.setVersion(itemAt(versions, i));
            info.setUpdate(itemAt(updates, i));
            info.setApk_size(itemAt(sizes, i));
            info.setApk_path_arr(itemAt(paths, i));
            netApks.add(info);
        }
        return netApks;
    }

    private static JSONArray arrayOf(JSONObject object, String key) {
        Object value = object.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray array = new JSONArray();
        if (value != null) {
            array.add(value);
        }
        return array;
    }

    private static String itemAt(JSONArray array, int index) {
        return index < array.size() ? array.getString(index) : null;
    }
}
