/*
 * Carries the app list reply: a status and a list of apps, each with an id, a name, a logo path, a
 * description and a map of jump addresses keyed by string. Every field is read through a getter,
 * and nothing in the class sets or changes a value.
 */
package com.quarino.jarod.tlin.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 应用列表Bean类
 */
public class WordsBean {

    private int status;
    private List<beanData> data;

    public int getStatus() {
        return status;
    }

    public List<beanData> getData() {
        return data;
    }

    /**
     * The lower-case class name is used as it stands; this entry type and URL both implement
     * Serializable, so an entry can be serialized whole if its map instance is serializable as
     * well.
     */
    public static class beanData implements Serializable {
        private String id;
        private String name;
        private String logourl;      // 图标，以"/"开头
        private String description;
        private Map<String, URL> jumpToUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getDescription() {
            return description;
        }

        public Map<String, URL> getJumpToUrl() {
            return jumpToUrl;
        }
    }
}
