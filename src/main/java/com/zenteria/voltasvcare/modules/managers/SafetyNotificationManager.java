/*
 * Packs one visit's safety measurements into the nested Siebel envelope and posts it through the
 * Siebel server. The caller's callback goes straight to the server, so success and failure reach
 * it unchanged.
 */
package com.zenteria.voltasvcare.modules.managers;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.Body;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.ListOfUPBGSafteyLog;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.SafetyViolationNotification;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.SiebelMessage;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.UPBGUPBGSafteyLog;
import com.zenteria.voltasvcare.modules.server.calls.SiebelServer;

public class SafetyNotificationManager {
    private final SiebelServer siebelServer;

    public SafetyNotificationManager(SiebelServer siebelServer) {
        this.siebelServer = siebelServer;
    }

    public void sendSafetyViolationNotification(String visitId, Object idleTime, Object distance, Object checkList,
                                                Object voiceAlert, Object pictureAlert,
                                                OnResult<String> resultOnResult) {
        // Each loosely typed value becomes text through String.valueOf, so a null argument is sent
        // as the four-letter string null and a Double 12.5 as 12.5. The envelope is tagged as a
        // hierarchical integration object named UPBGSafteyLog and wrapped in a list holder and a
        // Body.
        SafetyViolationNotification notification = new SafetyViolationNotification(
                new Body(
                        new SiebelMessage("Integration Object", "UPBGSafteyLog",
                                "Siebel Hierarchical", new ListOfUPBGSafteyLog(
                                        new UPBGUPBGSafteyLog(visitId, String.valueOf(idleTime), String.valueOf(distance),
                                                String.valueOf(checkList), String.valueOf(voiceAlert), String.valueOf(pictureAlert))
                        ))));

        siebelServer.sendSafetyViolationNotification(notification, resultOnResult);
    }
}
