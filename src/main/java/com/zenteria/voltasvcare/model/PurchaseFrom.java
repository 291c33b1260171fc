/*
 * Models one party record as Gson sees it: seventeen public strings, each bound to a JSON key such
 * as "Account Status" or "Main Phone Number". Gson can build it through the empty constructor and
 * then fill the fields by reflection, while the full constructor lets code assemble one directly.
 * Values are read back through getters; there are no setters beyond the public fields.
 */
package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseFrom {
	@Expose
	@SerializedName("Type")
	public String type;
	@Expose
	@SerializedName("Account Status")
	public String accountStatus;
	@Expose
	@SerializedName("Party Type Code")
	public String partyTypeCode;
	/**
	 * Pincode is a string, so leading zeros and any non-digit characters are kept exactly as
	 * received.
	 */
	@Expose
	@SerializedName("Pincode")
	public String pincode;
	/**
	 * Flag fields stay raw strings, so code must compare them against the exact text the JSON
	 * carries instead of treating them as booleans.
	 */
	@Expose
	@SerializedName("Organization Flag")
	public String organizationFlag;
	@Expose
	@SerializedName("Organization Number")
	public String organizationNumber;
	@Expose
	@SerializedName("Parent Division Name")
	public String parentDivisionName;
	@Expose
	@SerializedName("Site")
	public String site;
	@Expose
	@SerializedName("Main Phone Number")
	public String mainPhoneNumber;
	@Expose
	@SerializedName("District")
	public String district;
	@Expose
	@SerializedName("Row Id")
	public String rowId;
	@Expose
	@SerializedName("City")
	public String city;
	@Expose
	@SerializedName("Partner Flag")
	public String partnerFlag;
	@Expose
	@SerializedName("Division Name")
	public String divisionName;
	@Expose
	@SerializedName("Internal Org Flag")
	public String internalOrgFlag;
	@Expose
	@SerializedName("State")
	public String state;
	@Expose
	@SerializedName("Main Fax Number")
	public String mainFaxNumber;

	/**
	 * Leaves every field null, and a JSON object that lacks a key keeps the matching field null
	 * after Gson fills the rest.
	 */
	public PurchaseFrom() {
	}


	/**
	 * All seventeen parameters are Strings in declaration order, so an argument placed in the
	 * wrong position compiles and ends up in the wrong field.
	 */
	public PurchaseFrom(String type, String accountStatus, String partyTypeCode, String pincode, String organizationFlag, String organizationNumber, String parentDivisionName, String site, String mainPhoneNumber, String district, String rowId, String city, String partnerFlag, String divisionName, String internalOrgFlag, String state, String mainFaxNumber) {
		this.type = type;
		this.accountStatus = accountStatus;
		this.partyTypeCode = partyTypeCode;
		this.pincode = pincode;
		this.organizationFlag = organizationFlag;
		this.organizationNumber = organizationNumber;
		this.parentDivisionName = parentDivisionName;
		this.site = site;
		this.mainPhoneNumber = mainPhoneNumber;
		this.district = district;
		this.rowId = rowId;
		this.city = city;
		this.partnerFlag = partnerFlag;
		this.divisionName = divisionName;
		this.internalOrgFlag = internalOrgFlag;
		this.state = state;
		this.mainFaxNumber = mainFaxNumber;
	}

	public String getType() {
		return type;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public String getPartyTypeCode() {
		return partyTypeCode;
	}

	public String getPincode() {
		return pincode;
	}

	public String getOrganizationFlag() {
		return organizationFlag;
	}

	public String getOrganizationNumber() {
		return organizationNumber;
	}

	public String getParentDivisionName() {
		return parentDivisionName;
	}

	public String getSite() {
		return site;
	}

	public String getMainPhoneNumber() {
		return mainPhoneNumber;
	}

	public String getDistrict() {
		return district;
	}

	public String getRowId() {
		return rowId;
	}

	public String getCity() {
		return city;
	}

	public String getPartnerFlag() {
		return partnerFlag;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public String getInternalOrgFlag() {
		return internalOrgFlag;
	}

	public String getState() {
		return state;
	}

	public String getMainFaxNumber() {
		return mainFaxNumber;
	}
}
