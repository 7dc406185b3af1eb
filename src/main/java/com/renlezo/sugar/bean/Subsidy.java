/*
 * Holds one subsidy application record (land, farmer, bank details, tractor-plough fee with
 * invoice images, review state, flow status and subsidy type) as a serializable bean whose
 * accessors, equals, hashCode and toString come from Lombok. Whether the record counts as a
 * sugar-factory one is derived rather than stored.
 */
package com.renlezo.sugar.bean;

import com.beltatix.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Fees and times are kept as strings, so any parsing or arithmetic on them happens outside this
 * class.
 */
@Data
public class Subsidy implements Serializable {
    /**
     * 主键ID
     */
    private Long id;
    /**
     * 地块编号
     */
    private String landCode;
    /**
     * 申请时间
     */
    private String applyTime;
    /**
     * 蔗农信息
     */
    private String sugarcaneFarmer;
    /**
     * 蔗农银行卡号
     */
    private String bankCard;
    /**
     * 机耕费用
     */
    private String tractorPloughFee;
    /**
     * 机耕发票图片
     */
    private String tractorPloughImages;
    /**
     * 图片地址
     */
    private List<String> pics;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 单据编号
     */
    private String code;
    /**
     * 状态
     */
    private String state;
    /**
     * 审核退回原因
     */
    private String rejectReason;
    /**
     * 操作时间
     */
    private String operateTime;
    /**
     * 类型
     */
    private String type;
    /**
     * 甘蔗品种
     */
    private String sugarcaneVariety;
    /**
     * 开户行
     */
    private String bankName;
    /**
     * 糖厂公司名称
     */
    private String companyName;
    /**
     *  创建时间
     */
    private String createdAt;
    /**
     *  流程状态
     */
    private Integer flowStatus;
    /**
     *  补贴单据编号
     */
    private String subsidyCode;
    /**
     *  补贴类型
     */
    private Integer subsidyType;

    /**
     * Decided only by createdAt through StringUtils.isNotEmpty; createTime plays no part, so a
     * record with only createTime set reports false.
     */
    public boolean isSugarFactory() {
        return StringUtils.isNotEmpty(createdAt);
    }
}
