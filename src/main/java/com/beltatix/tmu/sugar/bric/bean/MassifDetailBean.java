/*
 * Holds one plot's full record under data, with code and msg for the outcome of the request. The
 * outer bean and DataBean are both Serializable, and every field is a String or an int. The whole
 * reply can therefore be put into an Intent and read back on the next screen with its values
 * intact. The fields carry no logic: each getter returns, and each setter stores, the raw value as
 * it came.
 */
package com.beltatix.tmu.sugar.bric.bean;

import java.io.Serializable;

/**
 * Plot detail (parcel/detail), also the reply of uploadDeclareImage. Passed to the report screens
 * as the "detailBean" extra.
 */
public class MassifDetailBean implements Serializable {

    private int code;
    private String msg;
    /**
     * data is null until set. Inside DataBean every String starts as null and auditStatus starts
     * at 0.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The region fields and userId hold ids (numeric text); mapPath is the boundary as JSON text.
     * auditStatus as in MassifListBean; auditReason is set when a plot was returned (2).
     */
    public static class DataBean implements Serializable {

        /**
         * userId is text, like the region ids below. Parse it before doing any arithmetic or
         * numeric comparison.
         */
        private String userId;
        private String parcelCode;
        private String varieties;
        /**
         * area, reportArea, predict and purchasePrice are numbers held as text, so a blank or
         * non-numeric value passes through untouched. Parse them before computing with them;
         * Integer.parseInt or Double.parseDouble throws NumberFormatException on text that is not
         * a number.
         */
        private String area;
        private String reportArea;
        private String predict;
        /**
         * The three dates are kept as text in whatever format the reply uses; nothing here parses
         * or checks them.
         */
        private String plantDate;
        private String estimatedHarvestDate;
        private String measurementDate;
        /**
         * plantPeriod is a dictionary id, not a label, as in MassifListBean.
         */
        private String plantPeriod;
        private String fullArea;
        private String factoryParcelCode;
        private String parcelOrderNumber;
        private String measuringPeople;
        private String address;
        private String purchasePrice;
        private String farmersName;
        private String factoryMemberCode;
        /**
         * Nothing here parses mapPath. The caller must turn the text into points and must handle
         * null, which is what a field that was never set holds.
         */
        private String mapPath;
        /**
         * Both image fields are plain text. If they are shown through GridImageAdapter, a value
         * starting with "http" loads as it is and any other value gets Constant.IMG_URL in front.
         */
        private String parcelImg;
        private String declareImageUrl;
        /**
         * An int that is never set reads 0, which is also the code for a pending plot. A missing
         * status therefore looks the same as status 0.
         */
        private int auditStatus;
        /**
         * auditReason only has meaning when auditStatus is 2. In other states it may be null.
         */
        private String auditReason;
        private String province;
        private String city;
        private String county;
        private String town;
        private String hamlet;
        /**
         * sugarFactoryId holds the id of a FactoryBean.DataBean, and sugarFactoryName holds the
         * name shown. Setting one does not update the other, so change both together when a new
         * factory is chosen.
         */
        private String sugarFactoryId;
        private String sugarFactoryName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getParcelCode() {
            return parcelCode;
        }

        public void setParcelCode(String parcelCode) {
            this.parcelCode = parcelCode;
        }

        public String getVarieties() {
            return varieties;
        }

        public void setVarieties(String varieties) {
            this.varieties = varieties;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getReportArea() {
            return reportArea;
        }

        public void setReportArea(String reportArea) {
            this.reportArea = reportArea;
        }

        public String getPredict() {
            return predict;
        }

        public void setPredict(String predict) {
            this.predict = predict;
        }

        public String getPlantDate() {
            return plantDate;
        }

        public void setPlantDate(String plantDate) {
            this.plantDate = plantDate;
        }

        public String getEstimatedHarvestDate() {
            return estimatedHarvestDate;
        }

        public void setEstimatedHarvestDate(String estimatedHarvestDate) {
            this.estimatedHarvestDate = estimatedHarvestDate;
        }

        public String getMeasurementDate() {
            return measurementDate;
        }

        public void setMeasurementDate(String measurementDate) {
            this.measurementDate = measurementDate;
        }

        public String getPlantPeriod() {
            return plantPeriod;
        }

        public void setPlantPeriod(String plantPeriod) {
            this.plantPeriod = plantPeriod;
        }

        public String getFullArea() {
            return fullArea;
        }

        public void setFullArea(String fullArea) {
            this.fullArea = fullArea;
        }

        public String getFactoryParcelCode() {
            return factoryParcelCode;
        }

        public void setFactoryParcelCode(String factoryParcelCode) {
            this.factoryParcelCode = factoryParcelCode;
        }

        public String getParcelOrderNumber() {
            return parcelOrderNumber;
        }

        public void setParcelOrderNumber(String parcelOrderNumber) {
            this.parcelOrderNumber = parcelOrderNumber;
        }

        public String getMeasuringPeople() {
            return measuringPeople;
        }

        public void setMeasuringPeople(String measuringPeople) {
            this.measuringPeople = measuringPeople;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(String purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public String getFarmersName() {
            return farmersName;
        }

        public void setFarmersName(String farmersName) {
            this.farmersName = farmersName;
        }

        public String getFactoryMemberCode() {
            return factoryMemberCode;
        }

        public void setFactoryMemberCode(String factoryMemberCode) {
            this.factoryMemberCode = factoryMemberCode;
        }

        public String getMapPath() {
            return mapPath;
        }

        public void setMapPath(String mapPath) {
            this.mapPath = mapPath;
        }

        public String getParcelImg() {
            return parcelImg;
        }

        public void setParcelImg(String parcelImg) {
            this.parcelImg = parcelImg;
        }

        public String getDeclareImageUrl() {
            return declareImageUrl;
        }

        public void setDeclareImageUrl(String declareImageUrl) {
            this.declareImageUrl = declareImageUrl;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditReason() {
            return auditReason;
        }

        public void setAuditReason(String auditReason) {
            this.auditReason = auditReason;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getHamlet() {
            return hamlet;
        }

        public void setHamlet(String hamlet) {
            this.hamlet = hamlet;
        }

        public String getSugarFactoryId() {
            return sugarFactoryId;
        }

        public void setSugarFactoryId(String sugarFactoryId) {
            this.sugarFactoryId = sugarFactoryId;
        }

        public String getSugarFactoryName() {
            return sugarFactoryName;
        }

        public void setSugarFactoryName(String sugarFactoryName) {
            this.sugarFactoryName = sugarFactoryName;
        }
    }
}
