package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class CutTicketApply implements Serializable {

    private long id;//申请编号

    private long parcelId;//种植地块编号

    private String parcelCode;//地块编号

    private String parcelAddress;//地块地址

    /**
     * Boxed, so it can be null; the primitive long ids default to 0 instead.
     */
    private Integer contractId;//合同编号

    private String contractNo;//合同编号

    private String userName;//姓名

    private long userId;//农户编号

    /**
     * Weights are strings: compare them only after parsing, since "9" sorts after "10" as text.
     */
    private String applyWeight;//最低领取量

    private String applyWeightMax;//最高领取量

    private String caneSugarProportion;//甘蔗含糖量

    private String varieties;//种植品种

    private String applyReason;//领取理由

    private String applyReasonStr;//领取理由文本

    private String applyTime;//领取日期

    private String pressSeason;//压榨季

    private String createdAt;//提交时间

    private int checkStatus;//审核状态

    private long sugarFactoryId;//糖厂编号

    private String cutTicketCode;//切蔗票编号

    private String adminRemark;//管理员备注

    private String hamletRemark;//村级备注

    private String refuseReason;//拒绝理由

}
