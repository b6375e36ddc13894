package asy.bean;

/**
 * 文件名 DeptBean: 用户有权限的系统菜单, menuCode 为 Constant 中的系统编码(JNCZGK001…)
 */
public class DeptBean {

    private String menuCode;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }
}
