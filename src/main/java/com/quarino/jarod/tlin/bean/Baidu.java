/*
 * Holds a coordinate conversion reply made of an int status and a list of converted points, each
 * point an x/y pair of doubles.
 */
package com.quarino.jarod.tlin.bean;

import java.util.List;

/**
 * 百度坐标转换返回Bean类
 */
public class Baidu {

    private int status;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Both coordinates are primitives, so a point that was never filled reads as 0.0, 0.0.
     */
    public static class ResultBean {
        private double x;   // 经度
        private double y;   // 纬度

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
