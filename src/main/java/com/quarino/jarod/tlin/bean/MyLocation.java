/*
 * Holds a latitude and longitude pair fixed at construction; with no getters, its fields can be
 * read only by reflection.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 返回给页面的位置
 */
public class MyLocation {

    private double latitude;
    private double longitude;

    public MyLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
