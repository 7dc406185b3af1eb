/*
 * Holds one cut ticket record linked to a contract, sugar factory and user, carrying application,
 * check and audit fields as plain values, and overrides the base section item type with a fixed
 * constant.
 */
package com.renlezo.sugar.bean.contract;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all these fields.
 */
@Data
public class CutTicket extends BaseSectionMode implements Serializable {
   private long id;
   private String cutTicketCode;
   private long contractId;
   private String contractNo;
   private long sugarFactoryId;
   private long userId;
   private String varieties;
   private String weightMin;
   private String address;
   private String time;
   private String pressSeason;
   private String caneSugarProportion;
   private String applyTime;
   private String applyReason;
   private int status;
   private int checkStatus;
   private String checkTime;
   private String checkBy;
   private String createBy;
   private String createdAt;
   private String updateBy;
   private String updatedAt;
   private String deletedAt;
   private int dataFrom;
   private int flowStatus;
   private String farmersName;
   /**
    * Boxed Integer, so unlike the int status fields it can be null when unset.
    */
   private Integer enterStatus;
   private String userPhone;

   @Override
   public int getItemType() {
      // Every instance returns this same constant, whatever its field values.
      return 111;
   }

}
