package com.zenteria.voltasvcare.modules.server.apis;

/**
 * Retrofit service for the UPBGMobileAppRestAPIBS base. The Siebel calls of this package go through
 * ServerConnection (see SiebelServer), so no operation is declared here yet.
 */
public interface SiebelApi {
}
