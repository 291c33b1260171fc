/*
 * Holds the fields of one service request and can be passed between components as a Parcelable. An
 * instance is filled in one of two ways. The first copies fields from a UPBGMobileSRListBC
 * response object. The second is a summary row that holds only a status and a count, which is what
 * SRListAdapter displays. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order, or values land in the wrong fields after unparcelling.
 */
package com.zenteria.voltasvcare.SRListView;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenteria.voltasvcare.SRListResponse.UPBGMobileSRListBC;

public class SRList  implements Parcelable {

	private String visitAppointmentDate;
	private String techId;
	private String sRNumber;
	private String sRStatus;
	private String calltype;
	private String openDate;
	private String sRSubStatus;
	private String customerNumber;
	private String severity;
	private String vIP;
	private String customerName;
	private String contactPhone;
	private String customerArea;
	private String visitStatus;
	private String activitySRId;
	private String productCategory;
	private String techAssignTime;

	
	public String getvIP() {
		return vIP;
	}

	/**
	 * Only the status-and-count constructor and the Parcel constructor set count. Rows built from
	 * a response object keep 0 here, but the value is still written to the parcel.
	 */
	private int count;

	public SRList() {
	}

	public String getTechAssignTime() {
		return techAssignTime;
	}

	public void setTechAssignTime(String techAssignTime) {
		this.techAssignTime = techAssignTime;
	}

	/**
	 * Copies 17 string fields from the response object and leaves count at 0.
	 */
	public SRList(UPBGMobileSRListBC odata) {

		this.visitAppointmentDate = odata.getVisitAppointmentDate();
		this.techId = odata.getTechId();
		this.sRNumber = odata.getSRNumber();
		this.sRStatus = odata.getSRStatus();
		this.calltype = odata.getCallType();
		this.openDate = odata.getOpenDate();
		this.sRSubStatus = odata.getSRSubStatus();
		this.customerNumber = odata.getCustomerNumber();
		this.severity = odata.getSeverity();
		this.vIP = odata.getVIP();
		this.customerName = odata.getCustomerName();
		this.contactPhone = odata.getContactPhone();
		this.customerArea = odata.getCustomerArea();
		this.visitStatus = odata.getVisitStatus();
		this.activitySRId = odata.getActivitySRId();
		this.productCategory = odata.getProductCategory();
		this.techAssignTime = odata.getTechAssignTime();

	}

	/**
	 * Builds a summary row: only sRStatus and count are set, and every other string stays null.
	 */
	public SRList(String status, int count) {
		this.sRStatus = status;
		this.count = count;
	}

	public String getCalltype() {
		return calltype;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerArea() {
		return customerArea;
	}

	public String getSeverity() {
		return severity;
	}

	public String getsRNumber() {
		return sRNumber;
	}

	public String getsRStatus() {
		return sRStatus;
	}

	public int getCount() {
		return count;
	}

	public String getVisitAppointmentDate() {
		return visitAppointmentDate;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getProductCategory() {
		return productCategory;
	}

	/**
	 * Reads 17 strings and then one int, in exactly the order writeToParcel writes them. Adding a
	 * field means adding it at the same point in both methods.
	 */
	public SRList(Parcel in) {
		visitAppointmentDate = in.readString();
		techId = in.readString();
		sRNumber = in.readString();
		sRStatus = in.readString();
		calltype = in.readString();
		openDate = in.readString();
		sRSubStatus = in.readString();
		customerNumber = in.readString();
		severity = in.readString();
		vIP = in.readString();
		customerName = in.readString();
		contactPhone = in.readString();
		customerArea = in.readString();
		visitStatus = in.readString();
		activitySRId = in.readString();
		productCategory = in.readString();
		techAssignTime = in.readString();
		count = in.readInt();

	}

	/**
	 * The Parcelable contract requires this static CREATOR so that the framework can rebuild
	 * instances, for example from Intent extras or a saved Bundle.
	 */
	public static final Parcelable.Creator<SRList> CREATOR = new Parcelable.Creator<SRList>() {
		public SRList createFromParcel(Parcel in) {
			return new SRList(in);
		}

		public SRList[] newArray(int size) {
			return new SRList[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this sequence identical to the Parcel constructor; a null string is written and
		// later read back as null.
		dest.writeString(visitAppointmentDate);
		dest.writeString(techId);
		dest.writeString(sRNumber);
		dest.writeString(sRStatus);
		dest.writeString(calltype);
		dest.writeString(openDate);
		dest.writeString(sRSubStatus);
		dest.writeString(customerNumber);
		dest.writeString(severity);
		dest.writeString(vIP);
		dest.writeString(customerName);
		dest.writeString(contactPhone);
		dest.writeString(customerArea);
		dest.writeString(visitStatus);
		dest.writeString(activitySRId);
		dest.writeString(productCategory);
		dest.writeString(techAssignTime);
		dest.writeInt(count);
	}

}
