/*
 * Models the contact tree reply: a status, then a data block with a head count and a flat list of
 * entries, each a department or a person told apart by type. Entries are Serializable, and
 * ContactInfo and SearchContact reuse the same entry type. favoriteContact is the only field with
 * a setter, so it is the only one callers can change after an entry is loaded.
 */
package com.quarino.jarod.tlin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录返回Bean类（contacts/tree.action 与 getFavoriteContacts.action）
 */
public class Contact {

    /**
     * Being a primitive, status reads 0, which is the success value, until it is set.
     */
    private int status;     // 状态标识，0为成功
    private Data data;      // 通讯录数据

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * count is a separate field and is not derived from the size of datas.
     */
    public static class Data {
        private int count;          // 人数
        private List<Datas> datas;  // 部门与人员

        public int getCount() {
            return count;
        }

        public List<Datas> getDatas() {
            return datas;
        }
    }

    /**
     * 部门或人员，type为1时是人员
     */
    public static class Datas implements Serializable {
        private String id;
        private String name;
        private int type;
        private String avatar;
        private String dept;
        private String domain;
        private String email;
        private String mobile;
        private String mobile2;
        private boolean favoriteContact;    // 是否常用联系人

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDept() {
            return dept;
        }

        public String getDomain() {
            return domain;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile2() {
            return mobile2;
        }

        public boolean isFavoriteContact() {
            return favoriteContact;
        }

        /**
         * The only setter in the class, so the favourite flag can be changed locally on an entry
         * that is already loaded.
         */
        public void setFavoriteContact(boolean favoriteContact) {
            this.favoriteContact = favoriteContact;
        }
    }
}
