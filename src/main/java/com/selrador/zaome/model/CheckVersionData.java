/*
 * Carries five values: latest_version, download_url, download_size and changelog as strings, and
 * type as an int. They pass through plain getters and setters with no checks. download_size is
 * kept as text, so arithmetic needs parsing first, and an unset type reads as 0.
 */
package com.selrador.zaome.model;

public class CheckVersionData {

    private String latest_version;
    private String download_url;
    private String download_size;
    private int type;
    private String changelog;

    public String getLatest_version() {
        return latest_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getDownload_size() {
        return download_size;
    }

    public int getType() {
        return type;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setDownload_size(String download_size) {
        this.download_size = download_size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }
}
