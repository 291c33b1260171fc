/*
 * Drives the first resolution form of a service request: a serial spinner, three linked spinners
 * for fault group, fault found and action taken, an optional PCB error spinner and a remarks box.
 * onResume rebuilds lists, adapters, preferences and the database helper, and restores earlier
 * choices from the apiFetch preferences. It then calls prepareSRListDetailData, which fetches the
 * request detail on a worker thread. Back on the UI thread, that method saves the unit data and
 * calls selectionSpinner, which fills the serial spinner and attaches every listener. Touching a
 * spinner reloads its options from the local fault database using the choices above it and resets
 * the ones below. Selection listeners write each choice back to preferences for other screens to
 * read.
 */
package com.zenteria.voltasvcare.ResolutionFragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.FaultFoundHandler;
import com.zenteria.voltasvcare.QueryDetailRequest.Body;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ResetData;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.UpdateSrActivity;
import com.zenteria.voltasvcare.model.FaultAdapter;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the platform Fragment from android.app, so getActivity() returns null once the fragment
 * is detached; the network callbacks check for that before touching any view.
 */
public class firstResolution extends Fragment {
    /**
     * Views are looked up in onCreateView and used by every other method, so all of those methods
     * assume the view has been created and not yet destroyed.
     */
    Spinner spinnerFaultGroupFirst, spinnerFaultFoundFirst, spinneractionTakenFirst, spinnerPCBError,spn_serial;
    EditText remarksText;
    ImageView faultImageserial;
    /**
     * faultFoundHandler is created in onResume. sqLiteDatabase is reassigned from
     * getReadableDatabase on every touch and closed in onPause.
     */
    FaultFoundHandler faultFoundHandler;
    SQLiteDatabase sqLiteDatabase;
    /**
     * resolutionMap holds the JSON stored under hashMapPref, keyed by form. arrayList is its
     * firstFragment entry, read by position: 0 fault group, 1 fault found, 2 action taken, 3
     * remarks, 4 serial number.
     */
    ArrayList<String> arrayList;
    HashMap<String,ArrayList<String>> resolutionMap;
    Gson gson;
    /**
     * gasChargefirst is the key 0 value of chargingMap that onResume shows in the PCB spinner.
     * strPCBFirstFrag caches the firstfragpcb preference and keeps its last read value between
     * listener calls.
     */
    String gasChargefirst,strPCBFirstFrag;
    FaultAdapter pcbAdapter;
    /**
     * Both fields decode the ChargingMap preference, a JSON object of Integer keys to strings, in
     * which key 0 holds the PCB error of this first form. chargingMap is read once per onResume,
     * and chargingPcbMap is read each time a listener clears that entry.
     */
    Map<Integer, String> chargingMap, chargingPcbMap;
    ArrayList<String> closureFlagList;

    /**
     * This preferences file is shared with the rest of the app. The class reads unit data written
     * elsewhere and writes its own keys through apiEditor.apply(), which saves in the background
     * but makes the new value visible to later reads at once.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * The dialog is recreated on each onResume, shown while the detail request runs, and dismissed
     * on every result path and in onPause.
     */
    ProgressDialog progressDialog;
    /**
     * Adapters are replaced rather than cleared. Each reset builds a new list and a new adapter
     * over it and sets that adapter on the spinner, so setFaultGroup and the other setters search
     * whichever adapter was built last.
     */
    FaultAdapter faultGroupAdapter, faultFoundAdapter, actionTakenAdapter;
    ArrayAdapter<String> groupAdapter;
    ArrayAdapter<String>  actionAdapter,purchaseAdapter;

    /**
     * serialno and splitno are the lot and SerialSplit preferences read by selectionSpinner. Which
     * of the two is empty decides the branch taken by every serial and fault group listener.
     * consuptionCount and reopenCount hold the raw response values.
     */
    String consuptionCount,reopenCount,serialno,splitno;

    /**
     * strSelectedSpinnerItem is the serial text last selected. strFirstThree is its first three
     * characters; it stays null until a non-empty serial is selected and keeps the earlier value
     * when the new selection is empty.
     */
    String strFirstThree,strSelectedSpinnerItem;
    ArrayList<String> faultGroupList, faultFoundList, actionTakenList,serialList;
    UserService userService;
    String strGetFaultGroup;
    /**
     * The empty defaults let getConsuptionCount and getReopenCount return an empty string, not
     * null, before any response arrives.
     */
    String consuptionCounts = "";
    String reopenCounts = "";
    /**
     * category, productGroup and callType are loaded from preferences in onResume and overwritten
     * by the detail response. The fault group touch gives productGroup an IDU or ODU suffix, and
     * the fault queries and the PCB rule read whatever value it holds at that moment.
     */
    String category,unitStatus,schemeFlag, productGroup,faultGroupText;
    String callType;
    Button submit;
    RelativeLayout pcbField;
    /**
     * These hold the last texts read from the three linked spinners and the PCB spinner, and each
     * starts empty. The PCB rule in the action taken listener compares them, so they must be
     * current before an action is chosen.
     */
    private String strFaultGroupText = "";
    private String strFaultFoundText = "";
    private String strActionTakenText = "";
    private String strPcbText = "";
    /**
     * Kept so onResume can remove the previous watcher before adding a new one. Without that,
     * every resume would stack another watcher and the length toast would show once for each of
     * them.
     */
    private TextWatcher remarksWatcher;
    /**
     * Set by the first touch on any fault spinner and never cleared. Until then the selection
     * listeners ignore the callbacks fired when adapters are set in code, so restored or
     * placeholder values are not written back to preferences.
     */
    private boolean spinnerTouched = false;
    /**
     * status is the outcome of the required-field check on the detail response. isClickedSerial
     * becomes true on the first touch of the serial spinner and from then on stops the two-serial
     * branch from reloading the saved choices.
     */
    boolean status,isClickedSerial = false;  //for Fault group enabled and disabled


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Only inflates the layout and looks up the views. Lists, adapters, preferences and
        // listeners are set up later in onResume and selectionSpinner, so no other method may run
        // before onResume.
        View v1 = inflater.inflate(R.layout.fragment_first_resolution, container, false);
        spinnerFaultGroupFirst = (Spinner) v1.findViewById(R.id.spinnerFaultGroupFirst);
        spinnerFaultFoundFirst = (Spinner) v1.findViewById(R.id.spinnerFaultFoundFirst);
        spinneractionTakenFirst = (Spinner) v1.findViewById(R.id.spinneractionTakenFirst);
        spinnerPCBError  = (Spinner) v1.findViewById(R.id.spinnerPCBError);
        faultImageserial = (ImageView)v1.findViewById(R.id.faultImageserial);
        pcbField = (RelativeLayout) v1.findViewById(R.id.pcbField);
        spn_serial = (Spinner)v1.findViewById(R.id.spn_serial);
        remarksText = (EditText) v1.findViewById(R.id.remarksFirst);
        submit = (Button) v1.findViewById(R.id.submitbtn);

        return v1;
    }

    /**
     * Returns the text of the entry shown, which is the placeholder Fault Group when nothing was
     * chosen, so callers compare against that text. getSelectedItem is null on a spinner with no
     * adapter or no items, so this needs onResume to have run first.
     */
    public String getFaultGroup()
    {
        return spinnerFaultGroupFirst.getSelectedItem().toString();
    }

    /**
     * Works like getFaultGroup; here the placeholder text is Fault Found.
     */
    public String getFaultFound()
    {
        return spinnerFaultFoundFirst.getSelectedItem().toString();
    }

    /**
     * Works like getFaultGroup; here the placeholder text is Action Taken.
     */
    public String getActionTaken()
    {
        return spinneractionTakenFirst.getSelectedItem().toString();
    }


    /**
     * Called from the success path of prepareSRListDetailData, after the unit's serials are saved.
     * It fills the serial spinner and attaches every listener of the form. Each call registers
     * fresh listeners in place of the earlier ones on the same views and appends to serialList,
     * which onResume resets.
     */
    public void selectionSpinner()
    {
        // lot holds the main serial and SerialSplit the second serial of a split unit; both are
        // written just before this method is called.
        serialno = apiFetch.getString("lot","");
        splitno = apiFetch.getString("SerialSplit","");

        // Both serials present gives a selectable list headed by a placeholder. Only the main
        // serial gives a grey, disabled one-entry spinner. Neither gives a grey spinner holding
        // one empty entry. An empty lot with a non-empty SerialSplit matches no branch, and no
        // adapter is set here.
        if (!serialno.equals("") && !splitno.equals("")) {
            // Runs only when no saved entry was restored. A restored serial from onResume is not
            // overwritten by the placeholder list.
            if(resolutionMap ==null || arrayList == null || arrayList.get(0).equals("")) {
                // Example: lot 4551234 and SerialSplit 4519876 give the list Resolution Serial
                // Number, 4551234, 4519876, and setting the adapter selects the placeholder at
                // position 0.
                serialList.add("Resolution Serial Number");
                serialList.add(serialno);
                serialList.add(splitno);

                // The editable background and the visible image mark this spinner as selectable,
                // unlike the grey, disabled single-serial case below.
                spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                faultImageserial.setVisibility(View.VISIBLE);
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt,serialList));
            }
        }

        else if(!serialno.equals("") && splitno.equals("")) {
            // Appended after any serial that onResume restored, so a restored entry stays at
            // position 0 and is the one the spinner shows.
            serialList.add(serialno);

            faultImageserial.setVisibility(View.INVISIBLE);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            // The spinner is disabled, so its touch listener never runs in this case and
            // isClickedSerial stays false.
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(dataAdapter);
        }
        else if(serialno.equals("") && splitno.equals("")) {
            // The single empty entry keeps the spinner non-empty, so getSelectedItem in the serial
            // listener returns a value rather than null; the listener then skips the prefix step.
            serialList.add("");

            faultImageserial.setVisibility(View.INVISIBLE);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            faultImageserial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(dataAdapter);
        }

        // The try covers only the registration of the listeners. Exceptions thrown later, inside a
        // callback, are not caught here.
        try {
            spn_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // This also runs when setAdapter selects the first entry in code, not only on
                    // a user choice, so it fires right after the serial list is installed above.
                    strSelectedSpinnerItem = spn_serial.getSelectedItem().toString();


                    // The prefix needs at least three characters. For the placeholder Resolution
                    // Serial Number the prefix is Res, which matches neither unit prefix, so
                    // touching Fault Group in the two-serial case then leaves that list unchanged.
                    if(!strSelectedSpinnerItem.equals("")) {
                        strFirstThree = strSelectedSpinnerItem.substring(0, 3);
                    }

                    // The saved choices are reapplied in both serial branches. In the two-serial
                    // branch this happens only while isClickedSerial is false, so after the serial
                    // spinner has been touched a new selection shows the placeholders instead.
                    if(!serialno.equals("") && !splitno.equals("")) {

                        // Saved so onResume can restore the chosen serial when hashMapPref holds
                        // no map.
                        apiEditor.putString("resolutionserialno",strSelectedSpinnerItem);
                        apiEditor.apply();

                        // Re-read on every selection so that changes written by other screens are
                        // picked up. An empty string decodes to null and skips the block, which
                        // leaves the three spinners as they are.
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),new TypeToken<HashMap<String,ArrayList<String>>>(){}.getType());
                        if (resolutionMap != null  &&  resolutionMap.size() != 0) {

                            arrayList = resolutionMap.get("firstFragment");
                            // When position 0 is non-empty, the list must have at least three
                            // entries. Each spinner gets a new one-entry list holding the saved
                            // value, so the earlier choice is shown but no other can be picked
                            // until a touch reloads the options from the database.
                            if (arrayList != null &&  !arrayList.get(0).equals("") && isClickedSerial == false) {
                                faultGroupList = new ArrayList<>();
                                // The spinner is detached from the old adapter before a new
                                // one-entry list and adapter replace it. The same pattern repeats
                                // for each spinner and in every reset below.
                                spinnerFaultGroupFirst.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();


                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFirst.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFirst.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();

                            } else {

                                // With no saved choice, or once the serial spinner has been
                                // touched, all three spinners go back to their single placeholder
                                // entry.
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupFirst.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();


                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFirst.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFirst.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }

                        // clear the stored PCB error of the first unit
                        if(apiFetch.getString("ChargingMap","")!= "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                // A map without key 0 is not saved back, and in that case
                                // firstfragpcb is left in place.
                                if (chargingPcbMap.containsKey(0)) {
                                    chargingPcbMap.put(0, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPCBFirstFrag = apiFetch.getString("firstfragpcb", "");
                                    if(strPCBFirstFrag!= "") {
                                        apiEditor.remove("firstfragpcb");
                                        apiEditor.apply();
                                    }

                                }
                            }
                        }else {
                            // This else branch runs when no ChargingMap is stored. Whether
                            // firstfragpcb is removed depends on strPCBFirstFrag as it was last
                            // read, and that field is null before any read.
                            if(strPCBFirstFrag!= "") {
                                apiEditor.remove("firstfragpcb");
                                apiEditor.apply();
                            }
                            if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }


                    else if(!serialno.equals("") && splitno.equals("")) {

                        // Mirrors the two-serial branch, but reapplies the saved choices
                        // regardless of isClickedSerial; in this case the serial spinner is
                        // disabled, so its touch listener cannot run.
                        apiEditor.putString("resolutionserialno",strSelectedSpinnerItem);
                        apiEditor.apply();

                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),new TypeToken<HashMap<String,ArrayList<String>>>(){}.getType());
                        if (resolutionMap != null  &&  resolutionMap.size() != 0) {

                            arrayList = resolutionMap.get("firstFragment");
                            if (arrayList != null &&  !arrayList.get(0).equals("")) {
                                faultFoundList = new ArrayList<>();

                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupFirst.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();



                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFirst.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFirst.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();

                            } else {

                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupFirst.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();


                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFirst.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFirst.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }

                        // clear the stored PCB error of the first unit
                        if(apiFetch.getString("ChargingMap","")!= "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                if (chargingPcbMap.containsKey(0)) {
                                    chargingPcbMap.put(0, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPCBFirstFrag = apiFetch.getString("firstfragpcb", "");
                                    if(strPCBFirstFrag!= "") {
                                        apiEditor.remove("firstfragpcb");
                                        apiEditor.apply();
                                    }

                                }
                            }
                        }else {
                            if(strPCBFirstFrag!= "") {
                                apiEditor.remove("firstfragpcb");
                                apiEditor.apply();
                            }
                            if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Touching the serial spinner resets the form: the two-serial list is rebuilt, the
            // three fault spinners return to placeholders and the PCB error is cleared. onTouch
            // runs for each motion event of a gesture, such as down and up, so this work repeats
            // within one tap and has to stay repeatable.
            spn_serial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // From here on the serial selection listener stops restoring saved choices in
                    // the two-serial branch.
                    isClickedSerial = true;
                    if (!serialno.equals("") && !splitno.equals("")) {
                        // A fresh list replaces serialList, so repeated touches do not append the
                        // serials again. Setting the new adapter also moves the selection back to
                        // the placeholder at position 0.
                        serialList = new ArrayList<>();
                        serialList.add(0,"Resolution Serial Number");
                        serialList.add(1,serialno);
                        serialList.add(2,splitno);
                        spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                        faultImageserial.setVisibility(View.VISIBLE);
                        spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt,serialList));

                    }

                    // All three fault spinners are reset because their options depend on the
                    // serial about to be chosen.
                    faultGroupList = new ArrayList<>();
                    spinnerFaultGroupFirst.setAdapter(null);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultGroupList.add(0, "Fault Group");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();


                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundFirst.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<>();
                    spinneractionTakenFirst.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();

                    // clear the stored PCB error of the first unit
                    if(apiFetch.getString("ChargingMap","")!= "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if (chargingPcbMap.containsKey(0)) {
                                chargingPcbMap.put(0, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPCBFirstFrag = apiFetch.getString("firstfragpcb", "");
                                if(strPCBFirstFrag!= "") {
                                    apiEditor.remove("firstfragpcb");
                                    apiEditor.apply();
                                }

                            }
                        }
                    }else {
                        if(strPCBFirstFrag!= "") {
                            apiEditor.remove("firstfragpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }

                    // Returning false lets the spinner handle the touch as well, so its dropdown
                    // still opens after this work.
                    return false;
                }
            });

            // Options load on touch, before the dropdown opens, so they match the serial chosen at
            // that moment. With two serials, the product group sent to the query gets an IDU or
            // ODU suffix from the chosen serial's prefix; otherwise it is the stored Group
            // unchanged.
            spinnerFaultGroupFirst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;

                    if (!serialno.equals("") && !splitno.equals("")) {

                        try {

                            // strFirstThree is null until a non-empty serial has been selected; in
                            // that case nothing is reloaded and the fault group list stays as it
                            // was.
                            if (strFirstThree != null) {

                                // serial prefix 455 selects the indoor unit, 451 the outdoor unit
                                if (strFirstThree.equalsIgnoreCase("455")) {

                                    // Example: Group Split becomes Split IDU. Group Hot & Cold
                                    // Split becomes Hot & Cold IDU, because the word Split is
                                    // replaced instead of a suffix being added.
                                    productGroup = apiFetch.getString("Group", "");

                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        productGroup = productGroup.replace("Split", "IDU");
                                    } else {
                                        productGroup = productGroup + " IDU";
                                    }

                                    // These three keys record the unit that the fault lists were
                                    // loaded for. category comes from the field, not from a fresh
                                    // read of preferences.
                                    apiEditor.putString("resolutionprodgroup", productGroup);
                                    apiEditor.putString("resolutionprodcateg", category);
                                    apiEditor.putString("resolutionprodcapacity", apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<>();
                                        // The adapter is built over the empty list, the database
                                        // rows are added afterwards with the placeholder put
                                        // first, and only then is the adapter set on the spinner.
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                    }
                                } else if (strFirstThree.equalsIgnoreCase("451")) {

                                    // Same as the indoor case, with the ODU suffix: Split becomes
                                    // Split ODU and Hot & Cold Split becomes Hot & Cold ODU.
                                    productGroup = apiFetch.getString("Group", "");

                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        productGroup = productGroup.replace("Split", "ODU");
                                    } else {
                                        productGroup = productGroup + " ODU";
                                    }

                                    apiEditor.putString("resolutionprodgroup", productGroup);
                                    apiEditor.putString("resolutionprodcateg", category);
                                    apiEditor.putString("resolutionprodcapacity", apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<>();
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Errors from the lookup or the database are only printed. The spinner
                            // keeps whichever adapter it had when the error occurred.
                            e.printStackTrace();
                        }
                    }

                    else if (!serialno.equals("") && splitno.equals("")) {

                        // The unit keys are written from productGroup before that field is
                        // reloaded from Group two lines below, so they hold the value the field
                        // had before this touch.
                        apiEditor.putString("resolutionprodgroup",productGroup);
                        apiEditor.putString("resolutionprodcateg",category);
                        apiEditor.putString("resolutionprodcapacity",apiFetch.getString("keycapacity",""));
                        apiEditor.apply();
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group","");

                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                        }
                    }
                   else if (apiFetch.getString("callType", "").equalsIgnoreCase("Pre-Installation") && serialno.equals("") && splitno.equals("")) {
                        apiEditor.putString("resolutionprodgroup",productGroup);
                        apiEditor.putString("resolutionprodcateg",category);
                        apiEditor.putString("resolutionprodcapacity",apiFetch.getString("keycapacity",""));

                        apiEditor.apply();
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group","");

                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                        }

                    } else {

                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group","");

                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                        }
                    }

                    // Whichever branch ran, the lower two spinners return to placeholders, because
                    // their options depend on the group about to be chosen.
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundFirst.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<>();
                    spinneractionTakenFirst.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();

                    // clear the stored PCB error of the first unit
                    if(apiFetch.getString("ChargingMap","")!= "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if (chargingPcbMap.containsKey(0)) {
                                chargingPcbMap.put(0, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPCBFirstFrag = apiFetch.getString("firstfragpcb", "");
                                if(strPCBFirstFrag!= "") {
                                    apiEditor.remove("firstfragpcb");
                                    apiEditor.apply();
                                }

                            }
                        }
                    }else {
                        if(strPCBFirstFrag!= "") {
                            apiEditor.remove("firstfragpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }

                    // False again so the dropdown opens over the list just loaded.
                    return false;
                }
            });

            // Fault found options depend on the fault group currently shown, which after a
            // restore is the saved value. Touching this spinner also resets the action taken list.
            spinnerFaultFoundFirst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    // The group is read as shown, which can be the placeholder Fault Group; in
                    // that case the query runs with that text.
                    strFaultGroupText = spinnerFaultGroupFirst.getSelectedItem().toString();

                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                    if (sqLiteDatabase != null) {
                        faultFoundList = new ArrayList<>();
                        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                        // The query uses the productGroup field, so an IDU or ODU suffix added by
                        // the fault group touch carries over to these options.
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, strFaultGroupText, category, productGroup));
                        faultFoundList.add(0, "Fault Found");
                        spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);

                        actionTakenList = new ArrayList<>();
                        spinneractionTakenFirst.setAdapter(null);
                        actionTakenAdapter.notifyDataSetChanged();
                        actionTakenList.add(0, "Action Taken");
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                        spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                    }

                    // A new fault found makes the PCB choice stale, so firstfragpcb is blanked and
                    // the spinner hidden. ChargingMap is not changed here.
                    if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                        apiEditor.putString("firstfragpcb","");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }


                    return false;
                }
            });

            // Action options are filtered by the group and found texts currently shown.
            spinneractionTakenFirst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;

                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                    if (sqLiteDatabase != null) {
                        // Both texts are read at touch time rather than taken from the selection
                        // listeners, so the action options match what is on screen, even for
                        // restored entries that were never picked by hand.
                        actionTakenList = new ArrayList<>();
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        // This also sets strFaultGroupText and strFaultFoundText for the PCB rule,
                        // so after this touch both hold the shown values.
                        strFaultGroupText = spinnerFaultGroupFirst.getSelectedItem().toString();
                        strFaultFoundText = spinnerFaultFoundFirst.getSelectedItem().toString();
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, strFaultGroupText, strFaultFoundText, category, productGroup));
                        actionTakenList.add(0, "Action Taken");
                        spinneractionTakenFirst.setAdapter(actionTakenAdapter);

                        // The PCB spinner is hidden and its saved value blanked only when the
                        // database opened; if getReadableDatabase returns null, the PCB state is
                        // left as it was.
                        if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                            apiEditor.putString("firstfragpcb","");
                            apiEditor.apply();
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }

                    return false;
                }
            });

            spinnerFaultGroupFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Before any touch, this callback also fires for adapters set in code, and
                    // those calls are ignored.
                    if (spinnerTouched

                            ) {

                        strFaultGroupText = spinnerFaultGroupFirst.getSelectedItem().toString();

                        // faultgroupkey is the fallback that onResume restores from when
                        // hashMapPref holds no map.
                        apiEditor.putString("faultgroupkey",strFaultGroupText);
                        apiEditor.apply();

                        // Choosing the placeholder removes the saved choice from the in-memory map
                        // only. hashMapPref itself is not rewritten, so the next re-read in the
                        // serial listener brings the entry back.
                        if(strFaultGroupText.equals("Fault Group")) {

                            if (resolutionMap != null && resolutionMap.containsKey("firstFragment")) {
                                resolutionMap.remove("firstFragment");
                            }
                        }
                        // Any selection here, even the placeholder, enables the lower two spinners
                        // so that their touch listeners can run and load options.
                        spinneractionTakenFirst.setEnabled(true);
                        spinnerFaultFoundFirst.setEnabled(true);
                        spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
                        spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinnerFaultFoundFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (spinnerTouched) {
                            // Saved under faultfoundkey for the onResume fallback.
                            // strFaultFoundText is also set here for the PCB rule.
                            strFaultFoundText = spinnerFaultFoundFirst.getSelectedItem().toString();
                            apiEditor.putString("faultfoundkey",strFaultFoundText);
                            apiEditor.apply();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinneractionTakenFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (spinnerTouched) {

                            // strActionTakenText is kept even when the PCB rule below does not
                            // apply, because the PCB listener checks it for Part Required.
                            strActionTakenText = spinneractionTakenFirst.getSelectedItem().toString();
                            apiEditor.putString("actiontakenkey",strActionTakenText);
                            apiEditor.apply();

                            // The PCB error list appears only for these two categories and seven
                            // exact product groups, with fault group PCB, one of two fault found
                            // texts, and action Part Replaced or Part Repaired. Example: Air
                            // Conditioner, Split IDU, PCB, Main PCB Defective, Part Repaired shows
                            // the list, but the same choices with Hot & Cold IDU do not, since
                            // that group is not listed.
                            if ((category.equals("Air Conditioner") || category.equals("Premium AC")) && (productGroup.equals("Window") || productGroup.equals("Split") || productGroup.equals("Inverter") || productGroup.equals("Split IDU") || productGroup.equals("Split ODU") || productGroup.equals("Inverter IDU") ||  productGroup.equals("Inverter ODU"))) {
                                // The texts compared are the fields last set by the listeners, not
                                // a fresh read of the spinners. Both are current once the action
                                // taken spinner has been touched, because that touch reads them.
                                if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Main PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);
                                    ArrayList<String> items = new ArrayList<>();
                                    items.add("PC00 Error");
                                    items.add("PC04 Error");
                                    items.add("P4 Error");
                                    items.add("P0 Error");
                                    items.add("EH03 Error");
                                    items.add("EC Error");
                                    items.add("E1 Error");
                                    items.add("E2 Error");
                                    items.add("E3 Error");
                                    items.add("E4 Error");
                                    items.add("E5 Error");
                                    items.add("E6 Error");
                                    items.add("E7 Error");
                                    items.add("E8 Error");
                                    items.add("EL01 Error");
                                    items.add("EI0C Error");
                                    items.add("F1 Error");
                                    items.add("F2 Error");
                                    items.add("F3 Error");
                                    items.add("F7 Error");
                                    items.add("F8 Error");
                                    items.add("Other Defect");
                                    // Setting the adapter selects the first entry in code. The PCB
                                    // listener is not gated by spinnerTouched, so PC00 Error is
                                    // saved as firstfragpcb before the user picks anything.
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, items);
                                    spinnerPCBError.setAdapter(pcbAdapter);
                                } else if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Condensing Unit PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);
                                    ArrayList<String> items = new ArrayList<>();
                                    items.add("PC00 Error");
                                    items.add("PC04 Error");
                                    items.add("P4 Error");
                                    items.add("P0 Error");
                                    items.add("EH03 Error");
                                    items.add("EC Error");
                                    items.add("E1 Error");
                                    items.add("E2 Error");
                                    items.add("E3 Error");
                                    items.add("E4 Error");
                                    items.add("E5 Error");
                                    items.add("E6 Error");
                                    items.add("E7 Error");
                                    items.add("E8 Error");
                                    items.add("EL01 Error");
                                    items.add("EI0C Error");
                                    items.add("F1 Error");
                                    items.add("F2 Error");
                                    items.add("F3 Error");
                                    items.add("F7 Error");
                                    items.add("F8 Error");
                                    items.add("Other Defect");
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, items);
                                    spinnerPCBError.setAdapter(pcbAdapter);
                                }
                                else if (strActionTakenText.equalsIgnoreCase("Part Required")) {
                                    apiEditor.putString("firstfragpcb","");
                                    apiEditor.apply();
                                    if (spinnerPCBError.getVisibility()==View.VISIBLE) {
                                        spinnerPCBError.setVisibility(View.GONE);
                                    }
                                }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Not gated by spinnerTouched, so the automatic first selection after setAdapter is
            // saved too, including the single restored entry that onResume shows.
            spinnerPCBError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    strPcbText = spinnerPCBError.getSelectedItem().toString();

                    apiEditor.putString("firstfragpcb", strPcbText);
                    apiEditor.apply();

                    // The value is saved first and blanked afterwards, so Part Required always
                    // leaves firstfragpcb empty whatever entry was picked.
                    if (strActionTakenText.equalsIgnoreCase("Part Required")) {
                        apiEditor.putString("firstfragpcb","");
                        apiEditor.apply();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works only for a value present in the adapter built last. After a restore that adapter holds
     * just the restored entry; after a touch it holds the database options with the placeholder
     * first.
     */
    public void setFaultGroup(String faultGroup) {
        int spinnerPosition = faultGroupAdapter.getPosition(faultGroup);
        spinnerFaultGroupFirst.setSelection(spinnerPosition);
    }


    /**
     * Same rule as setFaultGroup, applied to the fault found adapter built last.
     */
    public void setFaultFound(String faultFound) {
        int spinnerPosition = faultFoundAdapter.getPosition(faultFound);
        spinnerFaultFoundFirst.setSelection(spinnerPosition);
    }

    /**
     * Same rule as setFaultGroup, applied to the action taken adapter built last.
     */
    public void setActionTaken(String actionTaken) {
        int spinnerPosition = actionTakenAdapter.getPosition(actionTaken);
        spinneractionTakenFirst.setSelection(spinnerPosition);
    }

    /**
     * Returns the text as typed. The watcher added in onResume only warns about length and does
     * not shorten the text.
     */
    public String getRemarks()
    {
        return remarksText.getText().toString();
    }

    /**
     * Once onResume has attached the watcher, setting text fires it, so a value of 250 or more
     * characters shows the length toast.
     */
    public void setRemarks(String remarks) {
        remarksText.setText(remarks);
    }





    /**
     * Fetches the detail of the SR number stored under Serialno. On success it refreshes the unit
     * preferences, rebuilds the serial spinner and decides whether the fault spinners can be
     * edited. It runs at the end of each onResume, so every return to this screen sends a new
     * request.
     */
    void prepareSRListDetailData() {



        // The connection check runs on the UI thread before anything is shown. Only a positive
        // result shows the dialog and starts the request.
        if( new ApplicationUtility().checkConnection(getActivity())) {

            progressDialog.show();

            // The request carries only the SR number; an empty string is sent when Serialno is not
            // stored.
            final QuerySRListDetailRequest querySRListDetailRequest = new QuerySRListDetailRequest(new Body(new SiebelMessage("Integration Object", "UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(apiFetch.getString("Serialno", ""))))));
            // The full request body is appended to the app log before it is sent.
            new ResetData().appendLog("QueryDetail first resolution request: " + new Gson().toJson(querySRListDetailRequest));
            final ServerConnection serverConnection = new ServerConnection();
            // The call is started from a new thread instead of the UI thread. The callbacks post
            // every view change back with runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String strApiUrl = "https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail";

                    String requestBody = new Gson().toJson(querySRListDetailRequest);
                    serverConnection.getServerConnection(strApiUrl, requestBody, true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum ok) {

                            // The fragment may already be detached when the response arrives;
                            // getActivity is then null and the response is dropped. The check is
                            // repeated inside the posted runnable, because detaching can happen
                            // between posting and running.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    try {
                                        // Only a SUCCESS result is parsed; any other value goes to
                                        // the backend error path below.
                                        if (ok.toString().equalsIgnoreCase("SUCCESS")) {
                                            ResetData data = new ResetData();
                                            data.appendLog("QueryDeatil first Resolution Response: " + response);

                                            // getJSONObject and getString throw JSONException when
                                            // a key is missing, which sends control to the catch
                                            // block. Every field read below must therefore be
                                            // present, or the whole response is treated as an
                                            // error.
                                            JSONObject jsonObject = new JSONObject(response);

                                            JSONObject siebelResponse = jsonObject.getJSONObject("SiebelMessage");

                                            JSONObject upgbjsonObject = siebelResponse.getJSONObject("UPBGAPIDetailSRBC");

                                            // This local serialno hides the field of the same
                                            // name. The field itself is refreshed only when
                                            // selectionSpinner reads the lot preference.
                                            String serialno = upgbjsonObject.getString("Serial #");
                                            String purchaseDate = upgbjsonObject.getString("Purchase Date");
                                            String purchaseFrom = upgbjsonObject.getString("PurchasedFrom");
                                            String capacity = upgbjsonObject.getString("Capacity");
                                            String purchasedFromRqrd = upgbjsonObject.getString("PurchasedFromRequired");
                                            String purchaseDtRqrd = upgbjsonObject.getString("PurchaseDateRequired");
                                            String lotRqrd = upgbjsonObject.getString("LotNumberRequired");
                                            String serialNoSplit = upgbjsonObject.getString("Serial #(Split)");
                                            category = upgbjsonObject.getString("Category");
                                            productGroup = upgbjsonObject.getString("Group");
                                            unitStatus = upgbjsonObject.getString("UnitStatus");
                                            schemeFlag = upgbjsonObject.getString("Scheme Flag");
                                            reopenCount = upgbjsonObject.getString("ReOpen Count");
                                            consuptionCount = upgbjsonObject.getString("ConsumptionCount");
                                            String aggrement = upgbjsonObject.getString("Aggrement");

                                            // Stored before selectionSpinner runs, because that
                                            // method reads lot and SerialSplit back from
                                            // preferences. apply makes the values visible to that
                                            // read at once.
                                            apiEditor.putString("UnitStatus", unitStatus);
                                            apiEditor.putString("lot", serialno);
                                            apiEditor.putString("purchaseFrom", purchaseFrom);
                                            apiEditor.putString("purchaseDate", purchaseDate);
                                            apiEditor.putString("SerialSplit", serialNoSplit);
                                            apiEditor.putString("Category", category);
                                            apiEditor.putString("Group", productGroup);
                                            apiEditor.putString("schemeFlag", schemeFlag);
                                            apiEditor.putString("reopenCount", reopenCount);
                                            apiEditor.putString("keycapacity", capacity);

                                            apiEditor.apply();

                                            // These keep the response counts for
                                            // getConsuptionCount and getReopenCount.
                                            setConsuptionCount(consuptionCount);
                                            setReopenCount(reopenCount);
                                            selectionSpinner();

                                            // status is false only when a required value is
                                            // missing and the call type is not Pre-Installation.
                                            // Example: PurchaseDateRequired Y with an empty
                                            // Purchase Date gives false on any other call type and
                                            // true on a Pre-Installation call.
                                            if ((purchaseDtRqrd.equals("Y") && purchaseDate.equals(""))
                                                    || (purchasedFromRqrd.equals("Y") && purchaseFrom.equals(""))
                                                    || (lotRqrd.equals("Y") && serialno.equals(""))) {

                                                if (apiFetch.getString("callType", "").equalsIgnoreCase("Pre-Installation")) {
                                                    status = true;

                                                } else {
                                                    status = false;
                                                }
                                            } else {
                                                if (apiFetch.getString("callType", "").equalsIgnoreCase("Pre-Installation")) {
                                                    status = true;
                                                } else {
                                                    status = true;
                                                }
                                            }

                                            data.appendLog("Status: " + status);
                                            // An AMC unit with an empty Aggrement is locked the
                                            // same way as a failed check. The placeholders are put
                                            // in front of the lists that onResume built, so a
                                            // restored entry moves to second place, behind its
                                            // placeholder.
                                            if (!status || (unitStatus.equals("AMC") && aggrement.equals(""))) {


                                                spinnerFaultGroupFirst.setEnabled(false);
                                                spinnerFaultFoundFirst.setEnabled(false);
                                                spinneractionTakenFirst.setEnabled(false);
                                                spinnerFaultGroupFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                faultGroupList.add(0, "Fault Group");
                                                faultFoundList.add(0, "Fault Found");
                                                actionTakenList.add(0, "Action Taken");
                                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                                spinneractionTakenFirst.setEnabled(false);
                                                spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                spinnerFaultFoundFirst.setEnabled(false);
                                                spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                            } else {
                                                // Passing the checks enables only the fault group
                                                // spinner. The lower two stay as onResume left them
                                                // until a group is selected.
                                                spinnerFaultGroupFirst.setEnabled(true);
                                                spinnerFaultGroupFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
                                            }


                                            // mayWarranty Yes with a unit status other than WTA
                                            // locks the spinners even when the checks above
                                            // passed. Placeholders are added here only in the case
                                            // where the block above did not add them, so one
                                            // response never adds two sets.
                                            if (apiFetch.getString("mayWarranty", "").equals("Yes") && !unitStatus.equals("WTA")) {
                                                spinnerFaultGroupFirst.setEnabled(false);
                                                spinnerFaultFoundFirst.setEnabled(false);
                                                spinneractionTakenFirst.setEnabled(false);
                                                spinnerFaultGroupFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                if (status && !(unitStatus.equals("AMC") && aggrement.equals(""))) {
                                                    faultGroupList.add(0, "Fault Group");
                                                    faultFoundList.add(0, "Fault Found");
                                                    actionTakenList.add(0, "Action Taken");
                                                }
                                                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                                            }


                                        } else {
                                            // A non-SUCCESS result locks the form. When online, it
                                            // reopens UpdateSrActivity for the same SR number and
                                            // finishes the current activity; when offline, it
                                            // stays on this screen and shows a toast.
                                            Toast.makeText(getActivity(), "There was some issue at the backend.Please try again.", Toast.LENGTH_SHORT).show();
                                            spinnerFaultGroupFirst.setEnabled(false);
                                            spinnerFaultFoundFirst.setEnabled(false);
                                            spinneractionTakenFirst.setEnabled(false);
                                            spinnerFaultGroupFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                            spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                            spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                            faultGroupList.add(0, "Fault Group");
                                            faultFoundList.add(0, "Fault Found");
                                            actionTakenList.add(0, "Action Taken");
                                            spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                            spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                            spinneractionTakenFirst.setAdapter(actionTakenAdapter);

                                            if (AppStatus.getInstance(getActivity()).isOnline()) {

                                                startActivity(new Intent(getActivity(), UpdateSrActivity.class).putExtra("SRNUMBERINTENT", apiFetch.getString("Serialno", "")));
                                                getActivity().finish();
                                            } else {
                                                Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // A parse error, including any missing field, takes the
                                        // same lock and reopen path.
                                        spinnerFaultGroupFirst.setEnabled(false);
                                        spinnerFaultFoundFirst.setEnabled(false);
                                        spinneractionTakenFirst.setEnabled(false);
                                        spinnerFaultGroupFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        faultGroupList.add(0, "Fault Group");
                                        faultFoundList.add(0, "Fault Found");
                                        actionTakenList.add(0, "Action Taken");
                                        spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                                        spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                                        spinneractionTakenFirst.setAdapter(actionTakenAdapter);

                                        Toast.makeText(getActivity(), "Some error occured please try again!!", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();

                                        if (AppStatus.getInstance(getActivity()).isOnline()) {

                                            startActivity(new Intent(getActivity(), UpdateSrActivity.class).putExtra("SRNUMBERINTENT", apiFetch.getString("Serialno", "")));
                                            getActivity().finish();
                                        } else {
                                            if (progressDialog != null)
                                                progressDialog.cancel();
                                            progressDialog.dismiss();
                                            Toast.makeText(getActivity(), "Please connect to Internet.Please try again", Toast.LENGTH_LONG).show();
                                        }

                                    } finally {
                                        // The finally block dismisses the dialog after every path
                                        // of the success callback, including those that start
                                        // another activity.
                                        if (progressDialog != null)
                                            progressDialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String statusCode, HttpResponseContainers.HttpResponseEnum onFailure) {
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    if (AppStatus.getInstance(getActivity()).isOnline()) {

                                        startActivity(new Intent(getActivity(), UpdateSrActivity.class).putExtra("SRNUMBERINTENT", apiFetch.getString("Serialno", "")));
                                        Toast.makeText(getActivity(), "There was some issue at the backend.Please try again.", Toast.LENGTH_SHORT).show();
                                        progressDialog.cancel();
                                        progressDialog.dismiss();
                                        getActivity().finish();
                                    } else {
                                        if (progressDialog != null)
                                            progressDialog.cancel();
                                        progressDialog.dismiss();
                                        Toast.makeText(getActivity(), "Please connect to Internet.Please try again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                    });

                }
            });
            thread.start();


        }


        else
        {
            // Without a connection nothing is sent, and the spinners stay as onResume set them.
            if (progressDialog != null)
                progressDialog.cancel();
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"Please check your internet",Toast.LENGTH_SHORT).show();

        }



    }


    /**
     * Called with the response value on success; until then the getter returns the empty default.
     */
    public void setConsuptionCount(String consuption)
    {
        this.consuptionCounts = consuption;
    }

    /**
     * Called with the response value on success, in the same way as setConsuptionCount.
     */
    public void setReopenCount(String reOpen)
    {
        this.reopenCounts = reOpen;
    }

    /**
     * Returns the consumption count from the last successful detail response, or an empty string
     * before one arrives.
     */
    public String getConsuptionCount()
    {
        return this.consuptionCounts;
    }

    /**
     * Returns the reopen count from the last successful detail response, or an empty string before
     * one arrives.
     */
    public String getReopenCount()
    {
        return this.reopenCounts;
    }



    /**
     * Rebuilds every piece of state the other methods use, so it must run before selectionSpinner,
     * the setters and any listener. Order: empty lists and adapters, then helpers and preferences,
     * PCB restore, selection restore, the remarks watcher, and last the network request, which
     * needs all of these.
     */
    @Override
    public void onResume() {
        super.onResume();

        // serialList is new on each resume; selectionSpinner later appends to it.
        serialList = new ArrayList<>();
        // Fault found and action taken start disabled and grey. The restore below or a fault group
        // selection enables them.
        spinnerFaultFoundFirst.setEnabled(false);
        spinneractionTakenFirst.setEnabled(false);
        spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        faultGroupList = new ArrayList<>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();
        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
        gson = new Gson();
        faultFoundHandler = new FaultFoundHandler(getActivity());
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        // Not cancelable, so the dialog stays up until a result path dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        apiFetch = getActivity().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();

        // Opened here and closed in onPause. Each touch listener later reassigns the field with
        // its own getReadableDatabase call.
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();

        // chargingMap is replaced only when ChargingMap is stored; otherwise it keeps the map from
        // the previous resume.
        if (apiFetch.getString("ChargingMap", "")!= "") {
            chargingMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
            }.getType());
        }
        closureFlagList = new ArrayList<>();
        category = apiFetch.getString("Category", "");
        productGroup = apiFetch.getString("Group", "");
        callType = apiFetch.getString("callType", "");

        // A non-empty key 0 value is shown as the only PCB entry, which selects it and lets the
        // PCB listener save it again as firstfragpcb. A key 0 blanked by a serial or group change
        // shows nothing.
        if(chargingMap!=null && chargingMap.size()!=0) {
            if (chargingMap.containsKey(0)) {
                gasChargefirst = chargingMap.get(0);
                if(!"".equals(gasChargefirst)) {
                    spinnerPCBError.setVisibility(View.VISIBLE);
                    pcbField.setVisibility(View.VISIBLE);
                    ArrayList<String> items = new ArrayList<>();
                    items.add(gasChargefirst);
                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, items);
                    spinnerPCBError.setAdapter(pcbAdapter);
                }
            }

        }



        // The font asset is loaded again on every resume.
        Typeface tp = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-LightCn.otf");
        remarksText.setTypeface(tp);
        // The saved map takes priority over the single keys. Its firstFragment list, when present
        // and non-empty at position 0, restores all three spinners, the serial and the remarks, so
        // in that case it needs at least five entries.
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),new TypeToken<HashMap<String,ArrayList<String>>>(){}.getType());
        if(resolutionMap!=null && resolutionMap.size()!=0) {
                arrayList = resolutionMap.get("firstFragment");
                // Restored spinners get one-entry lists holding only the saved values. The lower
                // two are enabled so the user can touch them to load the full options.
                if (arrayList != null && !arrayList.get(0).equals("")) {
                    faultGroupList.add(0, arrayList.get(0));
                    faultFoundList.add(0, arrayList.get(1));
                    actionTakenList.add(0, arrayList.get(2));
                    serialList.add(0,arrayList.get(4));
                    spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                    spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                    spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt,serialList));
                    // Set before the watcher is attached below, so restoring long remarks shows no
                    // toast.
                    remarksText.setText(arrayList.get(3));
                    spinneractionTakenFirst.setEnabled(true);
                    spinnerFaultFoundFirst.setEnabled(true);
                    spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
                    spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesign);

                }
                else {
                    // A map without a usable firstFragment entry gives placeholders, even if the
                    // single keys hold values.
                    faultGroupList.add(0, "Fault Group");
                    faultFoundList.add(0, "Fault Found");
                    actionTakenList.add(0, "Action Taken");
                    spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                    spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                    spinneractionTakenFirst.setEnabled(false);
                    spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                    spinnerFaultFoundFirst.setEnabled(false);
                    spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                }
        }
        else {
            // Without a map, the single keys written by the selection listeners are used.
            // Placeholders appear only when both the group and found keys are empty; if only one
            // is set, the other spinner shows one empty entry.
            if(apiFetch.getString("faultgroupkey","").equals("") && apiFetch.getString("faultfoundkey","").equals("")){
                faultGroupList.add(0, "Fault Group");
                faultFoundList.add(0, "Fault Found");
                actionTakenList.add(0, "Action Taken");
                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                spinneractionTakenFirst.setEnabled(false);
                spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundFirst.setEnabled(false);
                spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            }
            else {
                faultGroupList.add(0,apiFetch.getString("faultgroupkey",""));
                faultFoundList.add(0, apiFetch.getString("faultfoundkey",""));
                actionTakenList.add(0, apiFetch.getString("actiontakenkey",""));
                serialList.add(0,apiFetch.getString("resolutionserialno",""));
                // The serial spinner is set on resume only in this branch and the map branch;
                // otherwise it waits for selectionSpinner.
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt,serialList));
                spinnerFaultGroupFirst.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFirst.setAdapter(faultFoundAdapter);
                spinneractionTakenFirst.setAdapter(actionTakenAdapter);
                spinneractionTakenFirst.setEnabled(true);
                spinneractionTakenFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundFirst.setEnabled(true);
                spinnerFaultFoundFirst.setBackgroundResource(R.drawable.edittextupdatedesign);
            }
        }

        if (remarksWatcher != null) {
            remarksText.removeTextChangedListener(remarksWatcher);
        }
        remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns on each edit once the text reaches 250 characters, without trimming.
                // Example: typing the 250th character shows the toast, and every later edit at or
                // above that length shows it again.
                if (remarksText.getText().toString().length() >= 250) {
                    Toast.makeText(getActivity(), "Character length should not exceed more than 250 characters", Toast.LENGTH_SHORT).show();
                }
            }
        };
        remarksText.addTextChangedListener(remarksWatcher);

        // Runs last, so the request's success path finds the lists, adapters, dialog and
        // preferences built above.
        prepareSRListDetailData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the paused screen. A response that
        // arrives later still runs its callbacks, which dismiss the dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        // Closes only the instance stored last. Each touch reassigns sqLiteDatabase, so the field
        // holds whichever open ran most recently.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
