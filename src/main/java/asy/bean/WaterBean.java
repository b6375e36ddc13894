/*
 * Carries two lists of level readings, one for each spring, and has getters only; a list stays
 * null if it was never filled.
 */
package asy.bean;

import java.util.List;

/**
 * 文件名 WaterBean: 趵突泉(btq)、黑虎泉(hhq)的水位记录, 按时间先后排列, 最后一条为最新水位
 */
public class WaterBean {

    private List<LevelBean> btq;
    private List<LevelBean> hhq;

    public List<LevelBean> getBtq() {
        return btq;
    }

    public List<LevelBean> getHhq() {
        return hhq;
    }

    /**
     * One reading: station name, level and time, all kept as strings, so any number or date
     * parsing is left to the caller.
     */
    public static class LevelBean {
        private String name;
        private String waterlevel;
        private String time;

        public String getName() {
            return name;
        }

        public String getWaterlevel() {
            return waterlevel;
        }

        public String getTime() {
            return time;
        }
    }
}
