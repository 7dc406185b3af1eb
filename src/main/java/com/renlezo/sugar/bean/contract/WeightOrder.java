package com.renlezo.sugar.bean.contract;

import com.renlezo.sugar.bean.transport.Waybill;

import java.io.Serializable;

import lombok.Data;

@Data
public class WeightOrder implements Serializable {
    //净重
    private String actualWeight;
    //扣杂
    private String buckleMiscellaneous;
    //磅单号
    private String code;
    //合同号
    private String contractCode;
    //合同id
    private long contractId;
    //创建时间
    private String createTime;
    //割票信息
    private CutTicket cutTicket;
    //割票code
    private String cutTicketCode;
    //割票id
    private long cutTicketId;
    //司机名字
    private String driverName;
    //结束日期
    private String endDate;
    //工厂名称
    private String factoryName;
    //农户
    private Object farmer;
    //农户名称
    private String farmerName;
    //农户联系电话
    private String farmerLinkPhone;
    //费用
    private String fee;
    //农户编号
    private String framerCode;
    //毛重
    private String grossWeight;
    //重车磅操作员
    private String heavyWeightOperator;
    //重车磅时间
    private String heavyWeightTime;
    //订单id
    private long id;
    //空车磅操作员
    private String lightWeightOperator;
    //空车磅时间
    private String lightWeightTime;
    //组织id
    private long organizationId;
    //组织名称
    private String organizationName;
    //压榨季节
    private String pressSeason;
    //质检员
    private String qualityOperator;
    //备注
    private String remark;
    //结算时间
    private String settleTime;
    //运费
    private String shippingFee;
    //签名日期
    private String signDate;
    //开始日期
    private String startDate;
    //状态
    private String state;
    //皮重
    private String tareWeight;
    //运输单号
    private String transportNo;
    //运输id
    private long transportationId;
    //类型
    private int type;
    //类型名称
    private String typeName;
    //用户id
    private long userId;
    //用户名
    private String userName;
    //甘蔗品种
    private String varieties;
    //货单
    private Waybill waybill;
    //过磅时间
    private String weightTime;
    //车牌号
    private String truckNo;
    //割票地址
    private String cutAddress;
    //司机联系电话
    private String driverLinkPhone;
    //砍运方式
    private String cutType;

    /**
     * 是否展开
     */
    private boolean isExpand;
}
