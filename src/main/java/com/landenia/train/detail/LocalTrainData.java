/*
 * A JSON parser fills this bean tree by property name: LocalTrainData holds the gamelist array,
 * and each element becomes a LocalTrainItem through its setters. The fields are spelled exactly as
 * the JSON keys, so renaming a setter such as setPathloacl changes the key it binds to and leaves
 * that value unread.
 */
package com.landenia.train.detail;

import java.util.List;

/**
 * The local games of assets/local/router.json, as fastjson reads them.
 */
public class LocalTrainData {
    /**
     * Stays null when the JSON has no gamelist key, so callers check before iterating.
     */
    private List<LocalTrainItem> gamelist;

    public List<LocalTrainItem> getGamelist() {
        return gamelist;
    }

    public void setGamelist(List<LocalTrainItem> gamelist) {
        this.gamelist = gamelist;
    }

    /**
     * One game: type is its category's text; pathloacl and iconloacl lie under assets/local/.
     */
    public static class LocalTrainItem {
        /**
         * gid keeps the int default 0 when its key is absent. The class is static with an implicit
         * no-argument constructor, so the parser can create items without an outer instance.
         */
        private int gid;
        private String type;
        private String fullname;
        private String profile;
        private String pathloacl;
        private String iconloacl;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getPathloacl() {
            return pathloacl;
        }

        public void setPathloacl(String pathloacl) {
            this.pathloacl = pathloacl;
        }

        public String getIconloacl() {
            return iconloacl;
        }

        public void setIconloacl(String iconloacl) {
            this.iconloacl = iconloacl;
        }
    }
}
