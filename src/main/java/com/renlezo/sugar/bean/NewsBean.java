/*
 * Holds one record as plain String fields, with Lombok's @Data generating getters, setters,
 * equals, hashCode and toString from them; it extends BaseSectionMode and reports a fixed item
 * type through getItemType.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class NewsBean extends BaseSectionMode{

    private String articleSource;
    private String attachName;
    private String attchPathUrl;
    /**
     * Counts, dates, sizes and order values are all kept as String, so callers must parse them
     * before doing arithmetic or comparisons.
     */
    private String commentCount;
    private String commentStatus;
    private String createBy;
    private String createOn;
    private String createUserId;
    private String fsize;
    private String guidPage;
    private String lblContent;
    private String menuOrder;
    private String orgFileName;
    private String pagtType;
    private String pid;
    private String postAuthor;
    private String postContent;
    private String postDate;
    private String postExcerpt;
    private String postKeywords;
    private String postMimeType;
    private String postModified;
    private String postName;
    private String postParent;
    private String postPassword;
    private String postStatus;
    private String postStatusBy;
    private String postStatusTime;
    private String postTitle;
    private String postType;
    private String rdGuid;
    private String remark;
    private String thumbnail;
    private String viewCount;
    /**
     * Returns the constant 103 for every instance, whatever the field values are.
     */
    @Override
    public int getItemType() {
        return 103;
    }

}
