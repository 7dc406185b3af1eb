/*
 * Describes a data channel entry that opens either a URL or a class, with flags for login, H5 and
 * public visibility. The overloaded constructors, except the one taking imgUrl, all pass through
 * the six-argument constructor. createBricChannel builds a URL channel and then sets bricH5.
 * Equality and hashing use only id, so two beans with the same id count as the same key in sets
 * and maps.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

/**
 * 数据通道渠道实体类
 */

public class ChannelBean implements Serializable {
    private int id;
    private int iconId;
    private String name;
    private String url;
    /**
     * The shorter constructors set only one of url and cls and pass null for the other; only the
     * six-argument constructor can set both.
     */
    private Class<?> cls;
    private boolean needLogin;
    private boolean bricH5;
    private boolean isPublic;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isBricH5() {
        return bricH5;
    }

    public void setBricH5(boolean bricH5) {
        this.bricH5 = bricH5;
    }

    public ChannelBean(int id, int iconId, String name) {
        this(id, iconId, name, null, null, false);
    }

    public ChannelBean(int id, int iconId, String name, String url) {
        this(id, iconId, name, url, null, false);
    }

    public ChannelBean(int id, int iconId, String name, String url, boolean needLogin) {
        this(id, iconId, name, url, null, needLogin);
    }

    public ChannelBean(int id, int iconId, String name, Class<?> cls) {
        this(id, iconId, name, null, cls, false);
    }

    public ChannelBean(int id, int iconId, String name, Class<?> cls, boolean needLogin) {
        this(id, iconId, name, null, cls, needLogin);
    }

    /**
     * Every constructor except the imgUrl one delegates here, so bricH5, isPublic and imgUrl keep
     * their defaults (false, false, null) unless their setters are called afterwards.
     */
    public ChannelBean(int id, int iconId, String name, String url, Class<?> cls, boolean needLogin) {
        this.id = id;
        this.iconId = iconId;
        this.name = name;
        this.url = url;
        this.cls = cls;
        this.needLogin = needLogin;
    }

    /**
     * Builds an image-based channel that does not delegate: iconId stays 0, cls stays null and
     * bricH5 stays false.
     */
    public ChannelBean(int id,  String name, String url, String imgUrl, boolean needLogin, boolean isPublic ) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.url = url;
        this.needLogin = needLogin;
        this.isPublic = isPublic;
    }



    /**
     * Behaves like the five-argument URL constructor, then sets bricH5 to true; setBricH5 is the
     * only other way to set that flag.
     */
    public static ChannelBean createBricChannel(int id, int iconId, String name, String url, boolean needLogin) {
        ChannelBean item = new ChannelBean(id, iconId, name, url, needLogin);
        item.setBricH5(true);
        return item;
    }

    public static ChannelBean createBricChannel(int id, int iconId, String name, String url) {
        return createBricChannel(id, iconId, name, url, false);
    }

    /**
     * Compares id alone and ignores name, url, cls and the flags. For example, (1, icon 5, "A")
     * and (1, icon 9, "B") are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof ChannelBean) {
            ChannelBean temp = (ChannelBean) obj;
            if (temp.getId() == this.getId()) return true;
        }

        return false;
    }

    /**
     * Returns id so hashing agrees with equals; beans with equal ids share a hash and are treated
     * as duplicates.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Prints only id, iconId and name; url, cls, imgUrl and the flags are left out.
     */
    @Override
    public String toString() {
        return "ChannelBean{" +
                "id=" + id +
                ", iconId=" + iconId +
                ", name='" + name + '\'' +
                '}';
    }
}
