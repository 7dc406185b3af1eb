package com.renlezo.sugar.bean.contract;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ContractBean extends BaseSectionMode implements Serializable {
//是否审核通过
    private Boolean auditPass;
//回调原因
    private String callbackReason;
//收购价格
    private String commonPurchasePrice;
//合同编号 合同编号
    private String contractNo;

    private String eliminatePurchasePrice;
    private String endDate; //结束日期

    private String excellentPurchasePrice;

    /**
     * The id is boxed and may be null, while the primitive sugarFactoryId and farmerId default to
     * 0.
     */
    private Long id;
    private String paperContractName; //纸质合同名称

    //    工厂信息
    private long sugarFactoryId;

    //    电子合同基础信息--旧
    private String partyAAddress;//甲方注册地址
    private String partyAAgent;//甲方代理人
    private String partyAAgentAddress;//甲方代理人住所地
    private String partyAAgentPhone;//甲方代理人联系电话
    private String partyACreditCode;//甲方统一社会信用代码
    private String partyALegalMan;//甲方法定代表人
    private String partyALegalManPhone;//甲方法定代表人联系电话
    private String partyAName;//甲方名称
    private String partyAWyJk;//甲方委托甘蔗机械化收获
    private String partyAWyYq;//甲方委托种苗扶持补贴
    private String partyAWyYw;//甲方委托运输

    //    农户信息
    private long farmerId;

    private String partyBAddress;//乙方住所地
    private String partyBAgent;//乙方代理人
    private String partyBAgentAddress;//乙方代理人住所地
    private String partyBAgentPhone;//乙方代理人联系电话
    private String partyBIdCard;//乙方身份证号码
    private String partyBLegalMan;//乙方法定代表人
    private String partyBLegalManPhone;//乙方法定代表人联系电话
    private String partyBName;//乙方名称
    private String partyBWySzks;//甲方委托春植甘蔗开沟施肥
    private String partyBWyTlzr;//甲方委托土地整治施肥
    private String path;
    private String pressSeason;//是否压榨季
    private String signDate;

    //签约对象身份证
    private String signObjIdCard;

    //签约对象名字
    private String signObjName;

    private String startDate;//开始日期

//    电子合同基础信息
    private String province; //省
    private String city; //市
    private String county; //县
    private String town; //乡
    private String hamlet; //村

    private String fullArea; //成片区域信息（无跨镇的话等于乡）

    //    地块信息
    private List<LandParcel> parcelList;

    //    扶持信息
    private List<Ancillary> ancillaryList;

    //分包信息片区信息
    private List<ReportAreaSummary> reportAreaSummaryList;

//    预测量
    private String predict ;
    private String weight ;

    /**
     * 签约方式
     * 0: 离子格式合同
     * 1: 纸质合同
     */
    private int signWay;

    /*
     * 预估产量估算亩数
     * */
    private String area;
    /**
     * 其它约定
     */
    private String otherAgree;
    /**
     * 状态
     *      0:草稿 ;1 :审核
     */
    private int status;
    /*
     * 履约进度跟踪
     * */
    private String performanceProgress;

    /**
     * 0: 未归档 ; 1: 已归档
     */
    private int filingStatus;
//    签约状态 '签约状态:0: 未签约 1: 待签约 2: 已签约',
    private int signStatus;
    /**
     * 纸质合同是否添加影像信息
     * 0: 否 1:是
     */
    private int isContractImgs;
    private String updateBy ;
    private String createDate;
    /**
     * Lombok names the accessors for this boolean isExpand() and setExpand(), not isIsExpand().
     */
    private boolean isExpand ;



    @Override
    public int getItemType() {
        // Every ContractBean reports the fixed item type 101, whatever its field values are.
        return 101;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * ContractBean and must be created through one.
     */
    @Data
    public class ReportAreaSummary implements Serializable {
        /**
         * 分包类型
         */
        private String type;
        /**
         * 报量面积
         */
        private double report_area;
    }




}
