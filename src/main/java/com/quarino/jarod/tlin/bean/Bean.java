/*
 * Carries only an int status, which reads 0 until it is set.
 */
package com.quarino.jarod.tlin.bean;

/**
 * 只带状态的返回Bean类
 */
public class Bean {

    private int status;

    public int getStatus() {
        return status;
    }
}
