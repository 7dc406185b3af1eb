/*
 * Item model for a sectioned list. Header entries carry a title and may record an activity class
 * or an H5 url to open. All three createSection factories build headers and differ only in the
 * target they record. getItemType gives SectionEntity.HEADER_TYPE for headers and 0 for every
 * other item.
 */
package com.renlezo.sugar.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class BaseSectionMode implements SectionEntity {

    /**
     * Lombok derives setHeader from this name, which the factories call. The explicit isHeader
     * below replaces Lombok's getter.
     */
    private boolean isHeader;
    private String sectionName;
    private Class<?> cls;
    private String h5Url;
    private boolean hideH5NaviBar;
    /**
     * Defaults to true, and only the name-only factory turns it off.
     */
    private boolean showMoreBtn = true;

    public static BaseSectionMode createSection(String name) {
        BaseSectionMode sectionMode = new BaseSectionMode();
        sectionMode.setSectionName(name);
        sectionMode.setHeader(true);
        sectionMode.setShowMoreBtn(false);
        return sectionMode;
    }

    public static BaseSectionMode createSection(String name, Class<?> cls) {
        BaseSectionMode sectionMode = new BaseSectionMode();
        sectionMode.setSectionName(name);
        sectionMode.setHeader(true);
        sectionMode.setCls(cls);
        return sectionMode;
    }

    public static BaseSectionMode createSection(String name, String url, boolean hideNaviBar) {
        BaseSectionMode sectionMode = new BaseSectionMode();
        sectionMode.setHeader(true);
        sectionMode.setSectionName(name);
        sectionMode.setH5Url(url);
        sectionMode.setHideH5NaviBar(hideNaviBar);
        return sectionMode;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int getItemType() {
        // Non-header items, such as a new instance that is never flagged, report type 0.
        return isHeader() ? SectionEntity.HEADER_TYPE : 0;
    }
}
