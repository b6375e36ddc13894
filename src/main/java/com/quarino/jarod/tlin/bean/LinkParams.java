/*
 * Holds the four values needed to open an item from a tapped notification, and can parse them from
 * a JSON string.
 */
package com.quarino.jarod.tlin.bean;

import org.json.JSONObject;

/**
 * 类描述：点击通知消息需要的Bean类
 */
public class LinkParams {
    private String _docid;
    private String _formid;
    private String application;
    private String mode;

    public String get_docid() {
        return _docid;
    }

    public void set_docid(String _docid) {
        this._docid = _docid;
    }

    public String get_formid() {
        return _formid;
    }

    public void set_formid(String _formid) {
        this._formid = _formid;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * json格式字符串转javaBean
     *
     * @param json json格式字符串
     */
    public LinkParams fromJson(String json) {
        // Fills a new instance rather than this one, so callers must use the return value; the
        // object fromJson is called on is left unchanged.
        LinkParams bean = new LinkParams();
        try {
            JSONObject jo = new JSONObject(json);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field null; for example {"mode":null} yields mode == null.
            if (!jo.isNull("_docid")) {
                bean.set_docid(jo.getString("_docid"));
            }
            if (!jo.isNull("_formid")) {
                bean.set_formid(jo.getString("_formid"));
            }
            if (!jo.isNull("application")) {
                bean.setApplication(jo.getString("application"));
            }
            if (!jo.isNull("mode")) {
                bean.setMode(jo.getString("mode"));
            }
        } catch (Exception e) {
            // Malformed JSON or a failing getString lands here, and the bean is still returned: it
            // holds the fields set before the failure, or none if parsing itself failed.
            e.printStackTrace();
        }
        return bean;
    }
}
