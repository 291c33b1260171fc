/*
 * Shows the visit history of one service request, whose number arrives in the launching intent, as
 * an expandable list with one group per visit and that visit's fault, action and remarks lines as
 * children. onCreate binds the views, attaches an empty adapter and then starts the fetch. The
 * fetch serializes a nested request with Gson and sends it on a background thread. The callback
 * hops back to the UI thread, parses the reply into the header list and the header-to-children
 * map, and hands both to the adapter. Back and close are refused while the device is offline.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailReponses.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.QueryDetailRequest.Body;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.VisitDetailsAdapter.ExpandableListAdapter;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.UserServiceUpdateDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitDetails extends Activity {
    /**
     * Request number from the intent, plus the visit number and field flag of the visit being
     * parsed; the latter two are overwritten on each pass.
     */
    String srNum, visitNum, flsFlg;
    /**
     * Start date split on spaces, so index 0 is the part before the first space; an input of "D T"
     * gives {"D", "T"} and the header uses "D".
     */
    String[] dateApi;
    TextView srname, srnum, visith;
    ImageView closebtn;
    /**
     * Declared but not assigned or read in this class.
     */
    List<UPBGSRVisitDetailAPIBC> list;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    UserService userService;
    UserServiceUpdateDetails userServiceUpdateDetails;
    /**
     * Group titles shaped "visit/date" or "visit/date/flag"; each title is also the key of its
     * children in listDataChild.
     */
    ArrayList<String> listDataHeader;
    /**
     * Holds at most one title: the first single-visit title that gets a flag appended from a
     * multi-entry resolution.
     */
    ArrayList<String> listDataHeaderFls;
    /**
     * Maps each group title to its child lines, three per resolution entry; two visits with
     * identical titles would share one key, and the later put replaces the earlier children.
     */
    HashMap<String, ArrayList<String>> listDataChild;
    /**
     * Child list being filled; a new list is created per visit, so entries already put in the map
     * are not changed afterwards.
     */
    ArrayList<String> child;

    @Override
    public void onBackPressed() {
        // Back navigation only proceeds when AppStatus reports a connection; offline it shows a
        // toast and the activity stays open.
        AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
        if (!appStatus.isOnline()) {
            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visit_details);
        // Null if the extra is absent, in which case the title shows nothing and the request
        // carries a null number.
        srNum = this.getIntent().getStringExtra("SRNUMBERINTENT");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        visith = (TextView) findViewById(R.id.visith);
        srname = (TextView) findViewById(R.id.srnumvisit);
        srnum = (TextView) findViewById(R.id.srvisit);
        visith.setTypeface(tf1);
        closebtn = (ImageView) findViewById(R.id.closebutton);
        srname.setTypeface(tf);
        srnum.setTypeface(tf1);
        srname.setText(srNum);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // Removes the default expand arrow on each group.
        expListView.setGroupIndicator(null);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same connectivity gate as onBackPressed, so the close button also cannot leave
                // the screen while offline.
                AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
                if (!appStatus.isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
        listDataChild = new HashMap<String, ArrayList<String>>();
        listDataHeader = new ArrayList<String>();
        listDataHeaderFls = new ArrayList<String>();
        // preparing list data
        listAdapter = new ExpandableListAdapter(this);
        // The adapter is attached empty; the fetch is started only after it exists, because the
        // callback calls setData on it.
        expListView.setAdapter(listAdapter);
        prepareSRListDetailData1();
    }

    void prepareSRListDetailData1() {
        Gson gson = new Gson();
        String srnumber = srNum;
        // Nests the request number inside the wrapper objects the endpoint expects; the three
        // strings set the message type, the object name and the format.
        QuerySRListDetailRequest srListDetailRequest = new QuerySRListDetailRequest(new Body(new SiebelMessage("Integration Object", "UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(srnumber)))));
        final ServerConnection serverConnection = new ServerConnection();
        final String url = "https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail";
        // Despite its name, this holds the serialized request body sent to the server.
        final String jsonResponse = gson.toJson(srListDetailRequest);
        // The network call runs off the main thread; the results are applied only inside
        // runOnUiThread, so the views, the adapter and the list fields are changed on the UI
        // thread alone.
        Thread newThread = new Thread(new Runnable() {
            public void run() {
                serverConnection.getServerConnection(url, jsonResponse, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String loginResponse, HttpResponseContainers.HttpResponseEnum hre) {
                        final String response = loginResponse;
                        VisitDetails.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any missing key makes getJSONObject or getString throw; the
                                    // catch below turns every such failure into the generic error
                                    // toast, and nothing is added after the throwing line.
                                    JSONObject json = new JSONObject(response.toString());
                                    JSONObject siebelMessageJSONObject = json.getJSONObject("SiebelMessage");
                                    JSONObject upbgAPIDetailSRBCJSONObject = siebelMessageJSONObject.getJSONObject("UPBGAPIDetailSRBC");
                                    if (upbgAPIDetailSRBCJSONObject.has("UPBGSRVisitDetailAPIBC")) {
                                        // A single visit comes as an object, several visits as an array
                                        Object obj1 = upbgAPIDetailSRBCJSONObject.get("UPBGSRVisitDetailAPIBC");
                                        // Single-visit branch: the resolution part can itself be
                                        // one object or an array of entries.
                                        if (obj1 instanceof JSONObject) {
                                            JSONObject jObj1 = (JSONObject) obj1;
                                            if (jObj1.has("UPBGSRResolutionAPIBC")) {
                                                Object upbgSrVisitDetailAPIBCJSONObject01 = jObj1.get("UPBGSRResolutionAPIBC");
                                                if (upbgSrVisitDetailAPIBCJSONObject01 instanceof JSONObject) {
                                                    JSONObject iObj2 = ((JSONObject) upbgSrVisitDetailAPIBCJSONObject01);
                                                    // The single-object resolution puts its flag
                                                    // straight into the title, so one resolution with
                                                    // flag "Y" and visit "V1" gives "V1/D/Y".
                                                    dateApi = (jObj1.getString("ActualStartDate").split(" "));
                                                    visitNum = jObj1.getString("VisitNum");
                                                    flsFlg = iObj2.getString("FLSFlg");
                                                    if (!dateApi.equals("")) {
                                                        listDataHeader.add(visitNum + "/" +dateApi[0] + "/" + flsFlg);
                                                        child = new ArrayList<String>();
                                                        child.add("Fault Found:" + iObj2.getString("FaultFound") + ": ");
                                                        child.add("Action Taken: " + iObj2.getString("ActionTaken") + ": ");
                                                        child.add("Mobile Remarks: " + jObj1.getString("MobileRemarks") + ": ");
                                                        // Index 0 is the title just added, because the lists
                                                        // start empty in onCreate and this method runs once
                                                        // per activity.
                                                        listDataChild.put(listDataHeader.get(0), child);
                                                    }
                                                } else if (upbgSrVisitDetailAPIBCJSONObject01 instanceof JSONArray) {
                                                    JSONArray iArr2 = (JSONArray) (upbgSrVisitDetailAPIBCJSONObject01);
                                                    dateApi = (jObj1.getString("ActualStartDate").split(" "));
                                                    visitNum = jObj1.getString("VisitNum");
                                                    if (!dateApi.equals("")) {
                                                        // With several resolution entries, the title starts
                                                        // without a flag; one is appended below only if an
                                                        // entry has "Y".
                                                        listDataHeader.add(visitNum + "/" + dateApi[0]);
                                                        child = new ArrayList<String>();
                                                        for (int m = 0; m < iArr2.length(); m++) {
                                                            String Flsflg = (iArr2.getJSONObject(m).getString("FLSFlg"));
                                                            // On the first "Y" entry the header list is replaced
                                                            // by the one-element list holding "V1/D/Y"; the
                                                            // isEmpty check means later "Y" entries change
                                                            // nothing.
                                                            if (Flsflg.equals("Y") && listDataHeaderFls.isEmpty()) {
                                                                listDataHeaderFls.add(listDataHeader.get(0) + "/" + iArr2.getJSONObject(m).getString("FLSFlg"));
                                                                listDataHeader = listDataHeaderFls;
                                                            }
                                                            child.add("Fault Found:" + iArr2.getJSONObject(m).getString("FaultFound") + ": ");
                                                            child.add("Action Taken: " + iArr2.getJSONObject(m).getString("ActionTaken") + ": ");
                                                            // The visit's remarks are repeated once per
                                                            // resolution entry, so two entries give six child
                                                            // lines.
                                                            child.add("Mobile Remarks: " + jObj1.getString("MobileRemarks") + ": ");
                                                        }
                                                        // Runs after the loop, so the children are keyed
                                                        // under the flagged title when a "Y" was seen and
                                                        // under the plain title otherwise.
                                                        listDataChild.put(listDataHeader.get(0), child);
                                                    }
                                                }
                                            }
                                        }
                                        else if(obj1 instanceof JSONArray){
                                            JSONArray jArrAPI = (JSONArray)obj1;
                                            // Index in listDataHeader of the title being filled;
                                            // it moves on only after that visit's children are
                                            // stored, keeping titles and map keys aligned.
                                            int t=0;
                                            for (int i = 0; i < jArrAPI.length(); i++) {
                                                dateApi = (jArrAPI.getJSONObject(i).getString("ActualStartDate").split(" "));
                                                visitNum = jArrAPI.getJSONObject(i).getString("VisitNum");
                                                if(!dateApi.equals("")) {
                                                    // Visits without a resolution part are skipped,
                                                    // getting no group at all.
                                                    if (jArrAPI.getJSONObject(i).has("UPBGSRResolutionAPIBC")) {
                                                        listDataHeader.add(visitNum + "/" + dateApi[0]);
                                                        Object Iobj = jArrAPI.getJSONObject(i).get("UPBGSRResolutionAPIBC");
                                                        if (Iobj instanceof JSONObject) {
                                                            JSONObject jobject = (JSONObject) (Iobj);
                                                            String Flsflg = (jobject.getString("FLSFlg"));
                                                            if (Flsflg.equals("Y")) {
                                                                // Overwrites the title just added so it carries the
                                                                // flag; with "Y" on visit V2, "V2/D" becomes
                                                                // "V2/D/Y" before it is used as the key.
                                                                listDataHeader.set(t, visitNum + "/" + dateApi[0] + "/" + Flsflg);
                                                            }
                                                            child = new ArrayList<String>();
                                                            child.add("Fault Found:" + jobject.getString("FaultFound") + ": ");
                                                            child.add("Action Taken: " + jobject.getString("ActionTaken") + ": ");
                                                            child.add("Mobile Remarks: " + jArrAPI.getJSONObject(i).getString("MobileRemarks") + ": ");
                                                            listDataChild.put(listDataHeader.get(t), child);
                                                            t++;
                                                        } else if (Iobj instanceof JSONArray) {
                                                            // The title receives "/Y" if any entry has flag "Y";
                                                            // repeated hits just set the same text again.
                                                            JSONArray iArr = (JSONArray) (Iobj);
                                                            child = new ArrayList<String>();
                                                            for (int m = 0; m < iArr.length(); m++) {
                                                                String Flsflg = (iArr.getJSONObject(m).getString("FLSFlg"));
                                                                if (Flsflg.equals("Y")) {
                                                                    listDataHeader.set(t, visitNum + "/" + dateApi[0] + "/" + Flsflg);
                                                                }
                                                                child.add("Fault Found:" + iArr.getJSONObject(m).getString("FaultFound") + ": ");
                                                                child.add("Action Taken: " + iArr.getJSONObject(m).getString("ActionTaken") + ": ");
                                                                child.add("Mobile Remarks: " + jArrAPI.getJSONObject(i).getString("MobileRemarks") + ": ");
                                                            }
                                                            // All entries of this visit go under one key, three
                                                            // lines per entry.
                                                            listDataChild.put(listDataHeader.get(t), child);
                                                            t++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when the visit part exists but no group was
                                        // built, for example when no visit carries a resolution
                                        // part.
                                        if (listDataHeader.size() == 0) {
                                            Toast.makeText(VisitDetails.this, "No Previous visit found.", Toast.LENGTH_SHORT).show();
                                        }
                                        // The adapter gets the final header list, which may be the
                                        // replaced one-element list from the multi-entry branch,
                                        // together with the map.
                                        listAdapter.setData(listDataHeader,listDataChild);
                                        listAdapter.notifyDataSetChanged();
                                    }else{
                                        // The reply has no visit part at all.
                                        Toast.makeText(VisitDetails.this, "No Previous visit found", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(VisitDetails.this, "Some error occured please try again after some time.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    }

                    @Override
                    public void onFailure(String error, HttpResponseContainers.HttpResponseEnum hre) {
                        VisitDetails.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Connectivity is checked again to choose between the offline
                                // message and the backend-trouble message; the request is not
                                // retried either way.
                                AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
                                if (!appStatus.isOnline()) {
                                    Toast.makeText(VisitDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
        // Nothing holds a reference to the thread, so the request and its callback can still run
        // after the activity has finished.
        newThread.start();
    }
}
