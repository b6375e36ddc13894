/*
 * Carries the domain list reply: a status, a message and a list of domains, each domain holding
 * only a name.
 */
package com.quarino.jarod.tlin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业域列表返回Bean类（domains/list.action）
 */
public class BeanAction {

    /**
     * Being a primitive, status reads 0, which is the success value, until it is set.
     */
    private int status;                 // 状态标识，0为成功
    private String message;             // 提示信息
    private ArrayList<BeanData> data;   // 企业域

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BeanData> getData() {
        return data;
    }

    public static class BeanData implements Serializable {
        private String name;    // 企业域名称

        public String getName() {
            return name;
        }
    }
}
