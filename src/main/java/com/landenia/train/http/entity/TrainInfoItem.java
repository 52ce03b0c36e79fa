/*
 * One serializable bean carries both kinds of game, so a screen can pass a whole item as a single
 * Intent or Bundle extra; every field is a String, int or boolean.
 */
package com.landenia.train.http.entity;

import java.io.Serializable;

/**
 * One game of a training list: an item of the API's list, or a local game from
 * assets/local/router.json (local, with localPath and icon under assets/local/).
 */
public class TrainInfoItem implements Serializable {
    private int gid;
    private String fullName;
    private String profile;
    private String icon;
    private String path;
    private String localPath;
    /**
     * Defaults to false, so an item filled from an API reply counts as remote unless
     * setLocal(true) is called; localPath stays null unless it is set.
     */
    private boolean local;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
