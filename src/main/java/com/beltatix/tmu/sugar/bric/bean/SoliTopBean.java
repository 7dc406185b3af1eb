package com.beltatix.tmu.sugar.bric.bean;

/**
 * One tile of the soil-moisture screen: the reading (content), its name (title) and its icon
 * (img, a drawable id).
 */
public class SoliTopBean {

    private String content;
    private String title;
    private int img;

    public SoliTopBean(String content, String title, int img) {
        this.content = content;
        this.title = title;
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
