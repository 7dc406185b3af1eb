/*
 * Holds one subsidy record: applicant, bank and status details, plus nested lists of parcel rows
 * and opinion rows. Lombok's @Data generates getters, setters, equals, hashCode and toString for
 * the outer and both nested classes. Gson reads and writes the fields, with one key renamed.
 */
package com.renlezo.sugar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SubsidyFactoryDetailBean implements Serializable {

    private String subsidyId;
    private String subsidyCode;
    private Integer subsidyType;
    private String companyName;
    /**
     * A separate property from createdAt below; nothing here fills one from the other.
     */
    private String created_at;
    private String createdAt;
    private String factoryMemberCode;
    private Integer flowStatus;
    private String nickname;
    private Integer memberId;
    private String memberCode;
    private String idCard;
    private String phone;
    private String fullArea;
    private String userBank;
    private String userBankAccount;
    private String bankCardImg;
    /**
     * Stays null if the key is missing from the JSON; callers should check before iterating.
     */
    private List<PurchaseSubsidyParcelListBean> purchaseSubsidyParcelList;
    private List<PurchaseSubsidyOpinionListBean> purchaseSubsidyOpinionList;

    /**
     * One row per parcel in the record; every value, including the area and plant time, is kept as
     * a String.
     */
    @Data
    public static class PurchaseSubsidyParcelListBean {

        private String contractNo;
        private String originalContractNo;
        private String parcelCode;
        private String factoryParcelCode;
        private String plantTime;
        private String seedlingFrom;
        private String plantVarieties;
        private String reportArea;
        private String pspubsidyType;
        private String parcelImg;
    }

    @Data
    public static class PurchaseSubsidyOpinionListBean {

        private Integer createBy;
        private String createdAt;
        private Integer id;
        private String opinionInfo;
        private Integer status;
        // JSON key is "subsidyId"; renamed to avoid clashing with the outer bean's field
        @SerializedName("subsidyId")
        private Integer subsidyIdX;
        private Integer type;
    }
}
