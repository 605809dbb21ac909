/*
 * Immutable record of one recommended app, read from a JSON object with the lower-case keys id,
 * name, packagename, size, description, iconurl and downloadurl.
 */
package com.nd.dianjin.utility;

import org.json.JSONObject;

/**
 * 一条推荐应用的信息，由应用列表响应中的 JSON 对象构造。
 */
public class AppInfo {

    private final int id;
    private final String name;
    private final String packageName;
    private final int size;
    private final String description;
    private final String iconUrl;
    private final String downloadUrl;

    public AppInfo(JSONObject object) {
        // optInt and optString never throw. A missing key gives 0 for numbers and an empty string
        // for text, so no field is ever null.
        id = object.optInt("id");
        name = object.optString("name");
        packageName = object.optString("packagename");
        size = object.optInt("size");
        description = object.optString("description");
        iconUrl = object.optString("iconurl");
        downloadUrl = object.optString("downloadurl");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
