package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;

/**
 * 合同种植户（扶持）信息, one row of ContractBean.ancillaryList.
 */
@Data
public class Ancillary implements Serializable {
    private String name; //名字
    private String memberCode; //会员编号
    /**
     * Only the string "0" means not an agent.
     */
    private String agentStatus; //是否为代理
    private String phone; //电话
    private String idCard; //身份证号码
    private String hamlet; //村组
    private String bankId; //银行卡号
    private String address; //地址
    private String varieties; //种植品种
    private String area; //种植面积
    private String unitOutPut; //单产
    private String parcelCode; //地块编号
    private String idCardAddress; //身份证地址
}
