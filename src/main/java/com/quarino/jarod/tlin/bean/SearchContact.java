/*
 * Carries a search reply as an int status plus a list of Contact.Datas, which can be contacts or
 * departments.
 */
package com.quarino.jarod.tlin.bean;

import java.util.List;

/**
 * 搜索联系人/部门Bean类
 */
public class SearchContact {

    private int status;
    private List<Contact.Datas> data;

    public int getStatus() {
        return status;
    }

    public List<Contact.Datas> getData() {
        return data;
    }
}
