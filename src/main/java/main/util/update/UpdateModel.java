/*
 * Holds the latest version's number, package download path and update message, readable only
 * through getters.
 */
package main.util.update;

/**
 * 文件名 UpdateModel: 服务器上的最新版本, fielpath 为安装包的下载地址
 */
public class UpdateModel {

    private int versioncode;
    private String fielpath;
    private String message;

    public int getVersioncode() {
        return versioncode;
    }

    public String getFielpath() {
        return fielpath;
    }

    public String getMessage() {
        return message;
    }
}
