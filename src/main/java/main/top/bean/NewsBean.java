/*
 * Holds one page of news as parsed data: the item list plus the page and item totals, read through
 * getters only.
 */
package main.top.bean;

import java.util.List;

/**
 * 文件名 NewsBean: 一页新闻, pages 为总页数, total 为总条数
 */
public class NewsBean {

    private List<ListBean> list;
    private int pages;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One news item with id, title, time and picture; every field but pic can also be set after
     * creation.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String time;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPic() {
            return pic;
        }
    }
}
