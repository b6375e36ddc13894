/*
 * Wraps a message-list response: a status, a title and a flat list of message items, which
 * mergeInto folds into per-application groups and stores through BooksDB. Items are matched to
 * groups by their link application. Matched groups grow and get their count updated in the
 * database, an unmatched item starts a new group that is inserted, and every item is then saved as
 * a row.
 */
package com.quarino.jarod.tlin.bean;

import android.util.Log;

import com.quarino.jarod.tlin.db.BooksDB;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表最外层Bean类
 */
public class NewsBean implements Serializable {

    private String message;// 消息标题
    private int status; // 状态标识
    private ArrayList<NewsDetailedBean.BeanData> data;// 消息数据列表
    private ArrayList<NewsDetailedBean> listData;// 消息分组

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<NewsDetailedBean.BeanData> getData() {
        return data;
    }

    public void setData(ArrayList<NewsDetailedBean.BeanData> data) {
        this.data = data;
    }

    public ArrayList<NewsDetailedBean> getListData() {
        return listData;
    }

    public void setListData(ArrayList<NewsDetailedBean> listData) {
        this.listData = listData;
    }

    /**
     * 清洗数据
     *
     * @param listData 新消息列表
     * @param db       数据库操作类
     */
    public ArrayList<NewsDetailedBean> mergeInto(ArrayList<NewsDetailedBean> listData, BooksDB db) {
        // A null argument is replaced by a new list, so callers must keep the returned list rather
        // than the one they passed in.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        ArrayList<NewsDetailedBean.BeanData> data = getData();
        // data must already be set, or this throws NullPointerException; so does an item whose
        // link params or application is null, at the equals call below.
        for (int i = 0; data.size() > i; i++) {
            NewsDetailedBean.BeanData item = data.get(i);
            Boolean isData = false;
            // The scan does not stop at the first match, so an item joins every group with its
            // application. Groups appended by earlier items in this same call are scanned too.
            for (int j = 0; listData.size() > j; j++) {
                // 是不是有相同app相同列表
                if (item.getLinkParams().getApplication().equals(listData.get(j).getApplication())) {
                    // 添加每一条数据
                    listData.get(j).getDatas().add(item);
                    listData.get(j).setRead(false);// 更改列表阅读标记
                    isData = true;
                    // 更改数据库内消息标签数据
                    long up = db.update(item.getLinkParams().getApplication(),
                            listData.get(j).num + 1);
                    System.out.println("listData.get(j).num = " + listData.get(j).num);
                    Log.i("DBSql", "up = " + up);
                    listData.get(j).num++;
                }
            }
            // 如果没有标记为new
            if (!isData) {
                ArrayList<NewsDetailedBean.BeanData> d = new ArrayList<>();
                d.add(item);
                // new一条标签
                NewsDetailedBean newsDetailedBean = new NewsDetailedBean();
                newsDetailedBean.setRead(false);
                newsDetailedBean.num = 1;
                // 加入消息列表
                newsDetailedBean.setDatas(d);
                // 点击的application
                newsDetailedBean.setApplication(item.getLinkParams().getApplication());
                newsDetailedBean.setModule(item.getModule());
                // 添加列表
                listData.add(newsDetailedBean);
                // 插入标签信息到数据库
                long newsRow = db.insertNews(newsDetailedBean);
                Log.i("DBSql", "News = " + newsRow);
            }
            // 插入标签数据到数据库
            long tData = db.insertData(item);
            Log.i("DBSql", "tData= " + tData);
        }
        return listData;
    }
}
