/*
 * Sub-column record holding an id and a name, both read only through getters.
 */
package main.top.bean;

/**
 * 文件名 SubNewsBean: 栏目的子栏目
 */
public class SubNewsBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
