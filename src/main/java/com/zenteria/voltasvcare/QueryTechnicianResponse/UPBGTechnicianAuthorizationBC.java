package com.zenteria.voltasvcare.QueryTechnicianResponse;

/**
 * Response side of the technician query, a separate class from the request BC of the same name.
 * The screens read the reply as raw JSON, so only this type is used (by SiebelMessage).
 */
public class UPBGTechnicianAuthorizationBC {
}
