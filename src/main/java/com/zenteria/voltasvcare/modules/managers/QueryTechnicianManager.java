/*
 * Forwards a technician query by id and key straight to the Siebel server, passing the caller's
 * callback through unchanged.
 */
package com.zenteria.voltasvcare.modules.managers;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.server.calls.SiebelServer;

public class QueryTechnicianManager {
    private final SiebelServer siebelServer;

    public QueryTechnicianManager(SiebelServer siebelServer) {
        this.siebelServer = siebelServer;
    }

    public void queryTechnician(String techId, String key, OnResult<String> resultOnResult){
        siebelServer.queryTechnician(techId, key, resultOnResult);
    }
}
