/*
 * Copies the upgrade object's fields once and compares version codes at construction; the strings
 * other than message are null when absent.
 */
package com.dalbenix.screen.lock.service.ads.config.model;

import org.json.JSONObject;

/**
 * The newest version on offer; hasUpgrade when it is newer than the installed one.
 */
public class UpgradeInfo {

    public boolean hasUpgrade;

    public int versionCode;

    public String message;

    /** Download the apk directly instead of opening the market app. */
    public boolean directDownload;

    public String marketPackage;

    public String downloadUrl;

    public String fileName;

    public UpgradeInfo(JSONObject json, int installedVersionCode) {
        // A missing version_code reads as 0.
        versionCode = json.optInt("version_code");
        message = json.optString("message");
        directDownload = json.optBoolean("direct_download");
        marketPackage = json.optString("market_package", null);
        downloadUrl = json.optString("download_url", null);
        fileName = json.optString("file_name", null);
        // For example, version_code 12 against installed 11 gives true; equal codes give false.
        hasUpgrade = versionCode > installedVersionCode;
    }
}
