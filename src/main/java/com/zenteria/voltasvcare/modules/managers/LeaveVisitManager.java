/*
 * Builds the visit safety-track envelope and uploads a technician's visit image record to the
 * document server. The upload adapts the server's ResponseBody callback into the caller's Void
 * callback: failures pass through unchanged, and success arrives as null. The uploader id is read
 * from the session's user details under the techId key.
 */
package com.zenteria.voltasvcare.modules.managers;

import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.models.leaveForVisit.Body;
import com.zenteria.voltasvcare.modules.models.leaveForVisit.LeaveForVisit;
import com.zenteria.voltasvcare.modules.models.leaveForVisit.ListOfUPBGSRVisitSafteyTrackIO;
import com.zenteria.voltasvcare.modules.models.leaveForVisit.SiebelMessage;
import com.zenteria.voltasvcare.modules.models.leaveForVisit.UPBGSRVisitSafteyTrack;
import com.zenteria.voltasvcare.modules.server.calls.DMSServer;
import com.zenteria.voltasvcare.modules.server.calls.SiebelServer;
import com.zenteria.voltasvcare.remote.TestRequest;

import okhttp3.ResponseBody;

public class LeaveVisitManager {
    private final SiebelServer siebelServer;
    private final DMSServer dmsServer;
    private final SessionManager sessionManager;

    public LeaveVisitManager(SiebelServer siebelServer, DMSServer dmsServer, SessionManager sessionManager) {
        this.siebelServer = siebelServer;
        this.dmsServer = dmsServer;
        this.sessionManager = sessionManager;
    }

    public void safetyVisitTrack(String visitId, String techId, String attendanceDate, String attendance, String status) {

        LeaveForVisit leaveForVisit = new LeaveForVisit();

        // Nests the five visit fields inside a list wrapper, then a SiebelMessage tagged as a
        // hierarchical integration object named UPBGSRVisitSafteyTrack, then a Body.
        leaveForVisit.setBody(
                new Body(
                        new SiebelMessage("Integration Object", "UPBGSRVisitSafteyTrack",
                                "Siebel Hierarchical", new ListOfUPBGSRVisitSafteyTrackIO(new
                                UPBGSRVisitSafteyTrack(visitId, techId, attendanceDate, attendance, status)))
                )
        );
    }

    public void sendVisitImage(String visitId, OnResult<Void> onResult) {
        // The cast expects the session to hold techId as a String; any other type throws
        // ClassCastException before the request is built.
        String userId = (String) sessionManager.getUserDetails().get("techId");

        TestRequest[] testRequest = new TestRequest[1];
        // The name is VisitTech followed by the millisecond clock reading, so each call gets a
        // fresh name unless two calls land in the same millisecond.
        testRequest[0] = new TestRequest(
                visitId,
                "VisitTech" + System.currentTimeMillis(),
                "jpg",
                "Technician Visit Image",
                "Camera"
        );

        dmsServer.sendVisitImageToDMS(testRequest, userId, "MobileApp", new OnResult<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                // The response body is dropped, so callers learn only that the upload succeeded.
                onResult.onSuccess(null);
            }

            @Override
            public void onFailure(String error) {
                onResult.onFailure(error);
            }
        });
    }
}
