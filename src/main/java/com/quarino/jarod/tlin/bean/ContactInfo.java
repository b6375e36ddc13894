/*
 * Carries a contact detail reply as a list of Contact.Datas; status has no getter.
 */
package com.quarino.jarod.tlin.bean;

import java.util.List;

/**
 * 联系人详情Bean类
 */
public class ContactInfo {

    private int status;
    private List<Contact.Datas> data;

    public List<Contact.Datas> getData() {
        return data;
    }
}
