package asy.bean;

/**
 * 文件名 XcBen: 当前用户正在进行的巡查, insId 为巡查记录id
 */
public class XcBen {

    private String insId;

    public String getInsId() {
        return insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }
}
