/*
 * Wraps a visit's list of coordinate points with its visit and technician ids into a VisitTrack
 * and sends it to the Node server, whose callback delivers a string map result to the caller.
 */
package com.zenteria.voltasvcare.modules.managers;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.models.LngLat;
import com.zenteria.voltasvcare.modules.models.VisitTrack;
import com.zenteria.voltasvcare.modules.server.calls.NodeServer;

import java.util.List;
import java.util.Map;

public class TrackManager {
    private final NodeServer serverCalls;

    public TrackManager(NodeServer serverCalls) {
        this.serverCalls = serverCalls;
    }

    public void setLngLatList(List<LngLat> list, String visitId, String techId, OnResult<Map<String, String>> result) {
        VisitTrack visitTrack = new VisitTrack(list, visitId, techId);
        serverCalls.setLngLatList(visitTrack, result);
    }
}
