/*
 * Holds one record of a found fault as a Gson model. Each public string maps to a JSON key that
 * contains spaces or ampersands, such as "Fault Found" or "F & NF", so the Java names differ from
 * the wire names. Values arrive through the thirteen-argument constructor or through
 * deserialization and are read back through getters. There are no setters, although the fields are
 * public.
 */
package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaultFound {

	/**
	 * The output covers only the first eleven fields; errorCode and flsFlg do not appear in it.
	 */
	@Override
	public String toString() {
		return "FaultFound{" +
				"actionTaken='" + actionTaken + '\'' +
				", faultFound='" + faultFound + '\'' +
				", productCategory='" + productCategory + '\'' +
				", fNF='" + fNF + '\'' +
				", symptomCode='" + symptomCode + '\'' +
				", closureFlag='" + closureFlag + '\'' +
				", pGNP='" + pGNP + '\'' +
				", productGroup='" + productGroup + '\'' +
				", rowId='" + rowId + '\'' +
				", mM='" + mM + '\'' +
				", actionGroup='" + actionGroup + '\'' +
				'}';
	}

	@Expose
	@SerializedName("Action Taken")
	public String actionTaken;
	@Expose
	@SerializedName("Fault Found")
	public String faultFound;
	@Expose
	@SerializedName("Product Category")
	public String productCategory;
	/**
	 * Gson matches keys such as this one exactly, including the spaces around the ampersand.
	 */
	@Expose
	@SerializedName("F & NF")
	public String fNF;
	@Expose
	@SerializedName("Symptom Code")
	public String symptomCode;

	@Expose
	@SerializedName("Closure Flag")
	public String closureFlag;
	@Expose
	@SerializedName("P & G & NP")
	public String pGNP;
	@Expose
	@SerializedName("Product Group")
	public String productGroup;
	@Expose
	@SerializedName("Row Id")
	public String rowId;
	@Expose
	@SerializedName("M & M")
	public String mM;
	@Expose
	@SerializedName("Action Group")
	public String actionGroup;
	@Expose
	@SerializedName("ErrorCode")
	public String errorCode;

	/**
	 * The Java name flsFlg, the JSON key "FLS" and the constructor parameter fls all refer to this
	 * one value.
	 */
	@Expose
	@SerializedName("FLS")
	public String flsFlg;

	/**
	 * Every parameter is a String in field declaration order, so swapped arguments compile and
	 * land in the wrong fields.
	 */
	public FaultFound(String actionTaken, String faultFound, String productCategory, String fNF, String symptomCode, String closureFlag, String pGNP, String productGroup, String rowId, String mM, String actionGroup,String errorCode,String fls) {
		this.actionTaken = actionTaken;
		this.faultFound = faultFound;
		this.productCategory = productCategory;
		this.fNF = fNF;
		this.symptomCode = symptomCode;
		this.closureFlag = closureFlag;
		this.pGNP = pGNP;
		this.productGroup = productGroup;
		this.rowId = rowId;
		this.mM = mM;
		this.actionGroup = actionGroup;
		this.errorCode = errorCode;
		this.flsFlg = fls;
	}

	public String getActionTaken() {
		return actionTaken;
	}

	public String getFaultFound() {
		return faultFound;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public String getfNF() {
		return fNF;
	}

	public String getSymptomCode() {
		return symptomCode;
	}

	public String getClosureFlag() {
		return closureFlag;
	}

	public String getpGNP() {
		return pGNP;
	}

	public String getProductGroup() {
		return productGroup;
	}

	public String getRowId() {
		return rowId;
	}

	public String getmM() {
		return mM;
	}

	public String getActionGroup() {
		return actionGroup;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getFlsFlg(){return flsFlg;}

}
