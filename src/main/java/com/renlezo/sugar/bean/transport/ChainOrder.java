package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

/**
 * @类:ChainOrder
 * @描述: 运输订单实体类
 */

@Data
public class ChainOrder implements Serializable {

    /**
     * Primitive long ids read as 0 when absent, never null.
     */
    private long id;                        //订单id

    /**
     * Weight, mileage and fee are kept as strings, so parse before any arithmetic.
     */
    private String estimateWeight;            //预估重量

    private String departure;               //始发地

    private String destination;             //目的地

    private String mileage;                 //里程数

    private String linkMan;                 //联系人

    private String linkPhone;               //联系电话

    private String shippingFee;             //运输费用

    private long cutTicketId;               //关联处置申请单ID

    private long userId;                    //客户ID

    private long organizationId;            //运输组织Id

    private String createTime;              //申请订单创建时间

    private String code;                    //订单号

    private int type;                       //订单类型

    private String operateTime;             //订单操作时间

    private String state;                      //订单状态

    private String attachment;              //附件

    /**
     * Coordinates are primitives, so unset values read as 0.0.
     */
    private double departureLongitude;      //出发点经度

    private double departureLatitude;       //出发点纬度

    private double destinationLongitude;    //结束点经度

    private double destinationLatitude;     //结束点纬度

    private String transportTime;           //运输时间

    /**
     * Boxed, unlike the other ids, so an order with no settlement can hold null.
     */
    private Long settlementRecordId;      //结算记录ID

    private String settleState;             //结算状态

    private String url;                     //二维码下载地址

}
