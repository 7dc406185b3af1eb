/*
 * Serializable data bean for one factory record; Lombok @Data generates accessors, equals,
 * hashCode and toString over all fields, so any added field joins equality.
 */
package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;

/**
* 
* 类说明：糖厂表
 */
@Data
public class SugarFactory implements Serializable {

	/**
	 * Primitive long: an unset id reads as 0, not null.
	 */
	private long id;

	private String companyName;

	private String contactsName;

	private String socialCreditCode;

	private String contactsPhone;


	private String province;

	private String city;

	private String county;

	private String town;


	private String fullArea;


	private String fullAddress;


	private String nameOfLegalPerson;


	private Integer operationStatus;

	private String registeredCapital;


	private String dateOfEstablishment;


	private String dateOfClose;

	private Integer status;


}
