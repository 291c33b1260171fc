/*
 * Holds one service report as a row id plus 24 string fields, all set through one positional
 * constructor and read back through getters. There are no setters. The fields are package-private,
 * so other classes in this package can still read and assign them directly. toString lists rowId
 * and the first 22 strings; promo and customerPrice are not included.
 */
package com.zenteria.voltasvcare.ServiceReportHistory;

public class ServiceReport {
	/**
	 * The row id is the only numeric field; every other value, including amounts and prices, is
	 * kept as a String exactly as passed in.
	 */
	int rowId;
	String techId, srNum, date, name, keyAccount, symptom, remarks, product, dop, serialNum, unitStatus,
			pFrom, status, fFound, techRemarks, tcr, gasCharging, fGroup, aTaken, feeAmount, amcNumber, splitNumber,promo, customerPrice;

	/**
	 * All 24 text fields are positional Strings. Passing two of them in the wrong order still
	 * compiles and silently swaps the values, so callers must follow this exact parameter order.
	 */
	public ServiceReport(int rowId, String techId, String srNum, String date, String name, String keyAccount,
			String symptom, String remarks, String product, String dop, String serialNum, String unitStatus,
			String pFrom, String status, String fFound, String techRemarks, String tcr, String gasCharging,
			String fGroup, String aTaken, String feeAmount, String amcNumber, String splitNumber,String promo,
			String customerPrice) {
		// The explicit super() calls Object's constructor and does nothing beyond the implicit
		// call.
		super();
		this.rowId = rowId;
		this.techId = techId;
		this.srNum = srNum;
		this.date = date;
		this.name = name;
		this.keyAccount = keyAccount;
		this.symptom = symptom;
		this.remarks = remarks;
		this.product = product;
		this.dop = dop;
		this.serialNum = serialNum;
		this.unitStatus = unitStatus;
		this.pFrom = pFrom;
		this.status = status;
		this.fFound = fFound;
		this.techRemarks = techRemarks;
		this.tcr = tcr;
		this.gasCharging = gasCharging;
		this.fGroup = fGroup;
		this.aTaken = aTaken;
		this.feeAmount = feeAmount;
		this.amcNumber = amcNumber;
		this.splitNumber = splitNumber;
		this.promo=promo;
		this.customerPrice = customerPrice;
	}

	public String getSrNum() {
		return srNum;
	}
	
	public String getDate()
	{
		return date;
	}

	@Override
	public String toString() {
		// Fields with null values print as 'null' inside the quotes. Because promo and
		// customerPrice are left out, they never appear in this output.
		return "ServiceReport{rowId=" + rowId + ", techId='" + techId + "', srNum='" + srNum + "', date='" + date
				+ "', name='" + name + "', keyAccount='" + keyAccount + "', symptom='" + symptom + "', remarks='"
				+ remarks + "', product='" + product + "', dop='" + dop + "', serialNum='" + serialNum
				+ "', unitStatus='" + unitStatus + "', pFrom='" + pFrom + "', status='" + status + "', fFound='"
				+ fFound + "', techRemarks='" + techRemarks + "', tcr='" + tcr + "', gasCharging='" + gasCharging
				+ "', fGroup='" + fGroup + "', aTaken='" + aTaken + "', feeAmount='" + feeAmount + "', amcNumber='"
				+ amcNumber + "', splitNumber='" + splitNumber + "'}";
	}

	public int getRowId() {
		return rowId;
	}

	public String getTechId() {
		return techId;
	}

	public String getName() {
		return name;
	}

	public String getKeyAccount() {
		return keyAccount;
	}

	public String getSymptom() {
		return symptom;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getProduct() {
		return product;
	}

	public String getDop() {
		return dop;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public String getUnitStatus() {
		return unitStatus;
	}

	public String getpFrom() {
		return pFrom;
	}

	public String getStatus() {
		return status;
	}

	public String getfFound() {
		return fFound;
	}

	public String getTechRemarks() {
		return techRemarks;
	}

	public String getTcr() {
		return tcr;
	}

	public String getGasCharging() {
		return gasCharging;
	}

	public String getfGroup() {
		return fGroup;
	}

	public String getaTaken() {
		return aTaken;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public String getAmcNumber() {
		return amcNumber;
	}

	public String getSplitNumber() {
		return splitNumber;
	}

	public String getPromo() {
		return promo;
	}

	public String getCustomerPrice() {
		return customerPrice;
	}
	
}
