/*
 * Builds the form for a second resolution entry: three linked spinners (fault group, then fault
 * found, then action taken), a serial-number spinner, an optional PCB-error spinner and a remarks
 * box. The "apiFetch" shared preferences hold all state between visits. onCreateView restores
 * earlier choices from the "secondFragment" list inside the "hashMapPref" JSON, or else from the
 * "...keySEC" keys, and then installs the listeners. Touching one of the linked spinners reloads
 * its options from the SQLite database of FaultFoundHandler, using the texts chosen upstream as
 * query keys, and a selection made after a touch is written back to preferences. Touching or
 * changing the serial resets the three lists to placeholders and clears the saved PCB error. The
 * public getters and setters let a host read or preset the selections.
 */
package com.zenteria.voltasvcare.ResolutionFragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenteria.voltasvcare.FaultFoundHandler;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.model.FaultAdapter;
import com.zenteria.voltasvcare.remote.UserService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Most handlers below replace a list and build a new adapter on it, then attach that adapter,
 * instead of editing the attached list in place. Code that reads these fields must therefore
 * expect them to be swapped at any touch or selection.
 */
public class secondResolution extends Fragment {
    /**
     * pcbAdapter is built only when the PCB spinner is shown: once from the saved charging map, or
     * from the action-taken handler for the PCB defect cases.
     */
    FaultAdapter faultGroupAdapter, faultFoundAdapter, actionTakenAdapter, pcbAdapter;
    /**
     * Index 0 of each list is either a placeholder such as "Fault Group" or a value restored from
     * preferences. Entries returned by the database follow it.
     */
    ArrayList<String> faultGroupList, faultFoundList, actionTakenList, closureFlagList;
    /**
     * spn_serial lets the user choose between the lot number and the split number when both exist.
     * Otherwise it shows one fixed value and is disabled.
     */
    Spinner spinnerFaultGroupSecond, spinnerFaultFoundSecond, spinneractionTakenSecond, spinnerPCBError, spn_serial;
    EditText remarksText;
    Button submit;
    /**
     * serialno and splitno come from the "lot" and "SerialSplit" preferences, and whether each is
     * empty picks the serial layout and the branch every handler takes. strFirstThree holds the
     * first three characters of the selected serial. productGroup starts as the "Group" preference
     * and can be rewritten with an IDU or ODU suffix.
     */
    String category, productGroup, callType, serialno, splitno, gasChargesecond, strSelectedSpinnerItem, strFirstThree;
    ImageView faultImageserial;
    /**
     * serialList backs spn_serial. arrayList receives the "secondFragment" list that the serial
     * selection handler reads back from preferences.
     */
    ArrayList<String> serialList, arrayList;
    ArrayAdapter<String> groupAdapter, purchaseAdapter, actionAdapter;
    FaultFoundHandler faultFoundHandler;
    AutoCompleteTextView faultGroup, faultFound, actiontaken;
    /**
     * This database is fetched again from FaultFoundHandler on every touch handler, and
     * onDestroyView closes whichever instance was stored last.
     */
    SQLiteDatabase sqLiteDatabase;
    RelativeLayout pcbField;
    /**
     * chargingMap is parsed once in onCreateView to restore the PCB spinner. chargingPcbMap is
     * parsed again in each clearing handler so that it blanks the current stored map rather than a
     * stale copy.
     */
    Map<Integer, String> chargingMap, chargingPcbMap;
    /**
     * Maps a fragment name to its saved entry. The reads below take positions 0 to 4 of
     * "secondFragment" as group, found, action, remarks and serial.
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    /**
     * Any of the three linked spinners sets this on touch, and it never resets. The selection
     * handlers ignore callbacks while it is false, so selections fired by setAdapter or
     * setSelection during setup do not overwrite the saved "...keySEC" values.
     */
    private boolean spinnerTouched = false;
    /**
     * The fault texts are the query keys for the dependent lists. They start empty, are restored
     * with the saved values when the view is created, and change on a selection after a touch.
     */
    private String strFaultGroupText = "", strFaultFoundText = "", strActionTakenText = "", strPcbText = "", strGetFaultGroup;
    String faultGroupText;
    /**
     * Caches the last "secondfrgpcb" value read inside the clearing blocks. It is not assigned
     * anywhere else.
     */
    String strPCBSecondFrag;
    UserService userService;
    /**
     * The "apiFetch" preference file is opened in mode 0, which is Context.MODE_PRIVATE. One
     * editor is reused for every write, and apply is called after each group of puts.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * Converts the "ChargingMap" JSON (Integer keys to String values) and the "hashMapPref" JSON
     * (String keys to lists of strings).
     */
    Gson gson;
    /**
     * Set on the first touch of the serial spinner. From then on, when both serial numbers exist,
     * a serial selection shows placeholders instead of re-applying the saved "secondFragment"
     * values.
     */
    boolean isClickedSerial = false;
    /**
     * Kept in a field so that onPause removes the same watcher instance that onResume added.
     */
    private TextWatcher remarksWatcher;

    /**
     * Inflates the layout, restores earlier choices, lays out the serial spinner, and registers
     * every listener. Restoring must finish before the listeners are registered, and
     * spinnerTouched must still be false at that point, so that the restored values are not
     * written back or replaced.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_second_resolution, container, false);
        spinnerFaultGroupSecond = rootView.findViewById(R.id.spinnerFaultGroupSecond);
        spinnerFaultFoundSecond = rootView.findViewById(R.id.spinnerFaultFoundSecond);
        spinneractionTakenSecond = rootView.findViewById(R.id.spinneractionTakenSecond);
        faultImageserial = rootView.findViewById(R.id.faultImageserial);
        spn_serial = rootView.findViewById(R.id.spn_serial);
        spinnerPCBError = rootView.findViewById(R.id.spinnerPCBError);
        serialList = new ArrayList<>();
        pcbField = rootView.findViewById(R.id.pcbField);
        // Fault found and action taken stay disabled and grey until a fault group is known. The
        // restore branches below re-enable them when a group was saved.
        spinnerFaultFoundSecond.setEnabled(false);
        spinneractionTakenSecond.setEnabled(false);
        spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        faultGroupList = new ArrayList<>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();
        // Every restore branch below replaces these adapters. They only need to exist so that
        // later handlers can call notifyDataSetChanged on the current adapter before replacing it.
        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
        faultFoundHandler = new FaultFoundHandler(getActivity());
        apiFetch = getActivity().getSharedPreferences("apiFetch", 0);
        apiEditor = apiFetch.edit();
        // The same handler object is kept for the queries that the touch listeners run later.
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
        gson = new Gson();
        serialno = apiFetch.getString("lot", "");
        splitno = apiFetch.getString("SerialSplit", "");
        // chargingMap stays null unless this block parses the stored JSON, and the null check that
        // follows covers that case.
        if (apiFetch.getString("ChargingMap", "") != "") {
            chargingMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
            }.getType());
        }
        faultGroupList = new ArrayList<>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();
        closureFlagList = new ArrayList<>();
        category = apiFetch.getString("Category", "");
        productGroup = apiFetch.getString("Group", "");
        callType = apiFetch.getString("callType", "");
        // A non-empty value under key 1 restores an earlier PCB choice as the only option. For
        // example, a stored map {1: "E1 Error"} shows the PCB field with the single item "E1
        // Error".
        if (chargingMap != null && chargingMap.size() != 0) {
            if (chargingMap.containsKey(1)) {
                gasChargesecond = chargingMap.get(1);
                if (!"".equals(gasChargesecond)) {
                    spinnerPCBError.setVisibility(View.VISIBLE);
                    pcbField.setVisibility(View.VISIBLE);
                    ArrayList<String> pcbErrorList = new ArrayList<>();
                    pcbErrorList.add(gasChargesecond);
                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, pcbErrorList);
                    spinnerPCBError.setAdapter(pcbAdapter);
                }
            }
        }

        // The font is loaded from assets on each view creation and applied only to the remarks
        // box.
        Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-LightCn.otf");
        remarksText = rootView.findViewById(R.id.remarksSecond);
        submit = rootView.findViewById(R.id.submitbtn);
        remarksText.setTypeface(roboto);
        // Gson returns null when the stored string is empty, which sends control to the outer else
        // branch that reads the "...keySEC" keys directly.
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());
        // Restore sources are tried in order: a saved "secondFragment" list with a non-empty
        // group, then placeholders when both the group key and the found key are empty, then the
        // individual "...keySEC" keys.
        if (resolutionMap != null && resolutionMap.size() != 0) {
            ArrayList<String> sec = resolutionMap.get("secondFragment");
            if (sec != null && !sec.get(0).equals("")) {
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                serialList = new ArrayList<>();
                // Each list holds only the restored value, so each spinner shows it without a
                // database query. The full option list is loaded only when the spinner is touched.
                faultGroupList.add(0, sec.get(0));
                faultFoundList.add(0, sec.get(1));
                actionTakenList.add(0, sec.get(2));
                serialList.add(0, sec.get(4));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                // Remarks are restored from position 3 of the saved list.
                remarksText.setText(sec.get(3));
                // Restoring the group and found texts lets a later touch on the found or action
                // spinner run its query without the user choosing the group again. The action text
                // is not restored into its field here.
                strFaultGroupText = sec.get(0);
                strFaultFoundText = sec.get(1);
                spinneractionTakenSecond.setEnabled(true);
                spinnerFaultFoundSecond.setEnabled(true);
                spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesign);

            } else if (apiFetch.getString("faultgroupkeySEC", "").equals("") && apiFetch.getString("faultfoundkeySEC", "").equals("")) {
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0, "Fault Group");
                faultFoundList.add(0, "Fault Found");
                actionTakenList.add(0, "Action Taken");
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                spinneractionTakenSecond.setEnabled(false);
                spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundSecond.setEnabled(false);
                spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            } else {
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                // Each spinner shows the stored key value as its single option.
                faultGroupList.add(0, apiFetch.getString("faultgroupkeySEC", ""));
                faultFoundList.add(0, apiFetch.getString("faultfoundkeySEC", ""));
                actionTakenList.add(0, apiFetch.getString("actiontakenkeySEC", ""));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                // The setters look up each value in the one-item adapter just built, so the
                // selection lands on that single entry. spinnerTouched is still false here, so the
                // resulting callbacks write nothing.
                setFaultGroup(apiFetch.getString("faultgroupkeySEC", ""));
                setFaultFound(apiFetch.getString("faultfoundkeySEC", ""));
                setActionTaken(apiFetch.getString("actiontakenkeySEC", ""));
                strFaultGroupText = apiFetch.getString("faultgroupkeySEC", "");
                strFaultFoundText = apiFetch.getString("faultfoundkeySEC", "");
                spinneractionTakenSecond.setEnabled(true);
                spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundSecond.setEnabled(true);
                spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesign);

            }
        } else {
            // Same choice as above for the case where no "hashMapPref" map was stored:
            // placeholders when both keys are empty, the stored key values otherwise.
            if (apiFetch.getString("faultgroupkeySEC", "").equals("") && apiFetch.getString("faultfoundkeySEC", "").equals("")) {
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0, "Fault Group");
                faultFoundList.add(0, "Fault Found");
                actionTakenList.add(0, "Action Taken");
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                spinneractionTakenSecond.setEnabled(false);
                spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundSecond.setEnabled(false);
                spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            } else {
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0, apiFetch.getString("faultgroupkeySEC", ""));
                faultFoundList.add(0, apiFetch.getString("faultfoundkeySEC", ""));
                actionTakenList.add(0, apiFetch.getString("actiontakenkeySEC", ""));
                // Only this branch restores the serial from "resolutionserialnosec", which the
                // serial selection handler writes.
                serialList.add(0, apiFetch.getString("resolutionserialnosec", ""));
                strFaultGroupText = apiFetch.getString("faultgroupkeySEC", "");
                strFaultFoundText = apiFetch.getString("faultfoundkeySEC", "");
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                spinneractionTakenSecond.setEnabled(true);
                spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundSecond.setEnabled(true);
                spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesign);

            }
        }
        // Four serial layouts. With both numbers and no saved map, a prompt and both numbers are
        // appended and the dropdown icon is shown. With both numbers and a saved map, the same
        // happens only when the saved group is empty. With only the lot number, one fixed disabled
        // entry is shown. With neither, one empty disabled entry is shown. A split number without
        // a lot number matches none of these branches.
        if (!serialno.equals("") && !splitno.equals("") && resolutionMap == null) {
            // Entries are appended to whatever serialList already holds from the restore branches
            // above, not to a fresh list.
            serialList.add("Resolution Serial Number");
            serialList.add(serialno);
            serialList.add(splitno);
            faultImageserial.setVisibility(View.VISIBLE);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
            spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
        } else if (!serialno.equals("") && !splitno.equals("") && resolutionMap != null) {
            ArrayList<String> sec = resolutionMap.get("secondFragment");
            if (sec == null || sec.get(0).equals("")) {
                serialList.add("Resolution Serial Number");
                serialList.add(serialno);
                serialList.add(splitno);
                faultImageserial.setVisibility(View.VISIBLE);
                spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
            }
        } else if (!serialno.equals("") && splitno.equals("")) {
            // With a lot number only, the plain platform adapter is used, and the spinner is
            // disabled so that the single value cannot be changed.
            serialList.add(serialno);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            faultImageserial.setVisibility(View.INVISIBLE);
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(adapter);

        } else if (serialno.equals("") && splitno.equals("")) {
            // An empty string is shown so that the spinner still has an item, and the serial
            // selection handler then skips taking a prefix.
            serialList.add("");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            faultImageserial.setVisibility(View.INVISIBLE);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(adapter);
        }
        // The try block covers only the registration of the listeners. Exceptions thrown later
        // inside a callback run outside it and are not caught here.
        try {

            // The touch listener receives every MotionEvent of a gesture (down, moves, up), so
            // this reset can run several times for one tap. Returning false leaves the event to
            // the spinner so that its dropdown still opens.
            spn_serial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isClickedSerial = true;
                    // Rebuilding the choice list on touch brings back the prompt and both numbers,
                    // even when a restored single serial was showing.
                    if (!serialno.equals("") && !splitno.equals("")) {
                        serialList = new ArrayList<>();
                        serialList.add(0, "Resolution Serial Number");
                        serialList.add(1, serialno);
                        serialList.add(2, splitno);
                        spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                        faultImageserial.setVisibility(View.VISIBLE);
                        spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                    }
                    // For each of the three lists, the sequence detaches the old adapter, builds a
                    // list holding only the placeholder, wraps it in a new adapter and attaches
                    // it. A new serial invalidates any fault chosen earlier.
                    faultGroupList = new ArrayList<>();
                    spinnerFaultGroupSecond.setAdapter(null);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultGroupList.add(0, "Fault Group");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundSecond.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    actionTakenList = new ArrayList<>();
                    spinneractionTakenSecond.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    // When no charging map is stored, the "secondfrgpcb" key is removed if the
                    // cached value allows it, and the PCB spinner is hidden.
                    if (apiFetch.getString("ChargingMap", "") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            // This fragment's key 1 of "ChargingMap" and "secondfrgpcb" are
                            // cleared. The value is blanked rather than removed, so the key stays
                            // in the saved JSON.
                            if (chargingPcbMap.containsKey(1)) {
                                chargingPcbMap.put(1, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPCBSecondFrag = apiFetch.getString("secondfrgpcb", "");
                                if (strPCBSecondFrag != "") {
                                    apiEditor.remove("secondfrgpcb");
                                    apiEditor.apply();
                                }
                            }
                        }

                    } else {
                        if (strPCBSecondFrag != "") {
                            apiEditor.remove("secondfrgpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });

            // The platform fires this callback after adapters are set, including during setup, not
            // only when the user picks an item. It records the serial, reloads the saved entry and
            // clears the PCB state.
            spn_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen text is taken from the spinner itself, so the prompt entry
                    // "Resolution Serial Number" is recorded like a real serial.
                    strSelectedSpinnerItem = spn_serial.getSelectedItem().toString();
                    if (!strSelectedSpinnerItem.equals("")) {
                        // For example, selecting "455ABC" gives "455". Selecting the prompt gives
                        // "Res", which matches neither prefix in the group touch handler, so that
                        // handler then loads no group list. An empty selection leaves the previous
                        // prefix in place.
                        strFirstThree = strSelectedSpinnerItem.substring(0, 3);
                    }
                    if (!serialno.equals("") && !splitno.equals("")) {
                        // The stored serial is what the outer else restore branch in onCreateView
                        // reads back as "resolutionserialnosec".
                        apiEditor.putString("resolutionserialnosec", strSelectedSpinnerItem);
                        apiEditor.apply();
                        // The map is re-read from preferences at each selection rather than
                        // reusing the copy from onCreateView, so it reflects anything written
                        // since.
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
                        }.getType());
                        if (resolutionMap != null && resolutionMap.size() != 0) {
                            arrayList = resolutionMap.get("secondFragment");
                            // Saved values are re-applied only until the user touches the serial
                            // spinner. After that, picking either number resets to placeholders,
                            // because the saved faults may belong to the other serial.
                            if (arrayList != null && !arrayList.get(0).equals("") && !isClickedSerial) {
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupSecond.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundSecond.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenSecond.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                // Remarks are restored together with the three spinners from
                                // position 3 of the saved list.
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            } else {
                                // Either no saved group exists or the serial was touched, so each
                                // linked spinner shows only its placeholder.
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupSecond.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundSecond.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenSecond.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        // Same key-1 clearing as in the serial touch handler, so a change of
                        // serial never leaves a PCB error from an earlier choice in the stored
                        // map.
                        if (apiFetch.getString("ChargingMap", "") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                if (chargingPcbMap.containsKey(1)) {
                                    chargingPcbMap.put(1, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPCBSecondFrag = apiFetch.getString("secondfrgpcb", "");
                                    if (strPCBSecondFrag != "") {
                                        apiEditor.remove("secondfrgpcb");
                                        apiEditor.apply();
                                    }
                                }
                            }
                        } else {
                            if (strPCBSecondFrag != "") {
                                apiEditor.remove("secondfrgpcb");
                                apiEditor.apply();
                            }
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    } else if (!serialno.equals("") && splitno.equals("")) {
                        apiEditor.putString("resolutionserialnosec", strSelectedSpinnerItem);
                        apiEditor.apply();
                        // These two lists are replaced again in both restore branches below, so
                        // the assignments here have no lasting effect.
                        faultFoundList = new ArrayList<>();
                        faultGroupList = new ArrayList<>();
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
                        }.getType());
                        if (resolutionMap != null && resolutionMap.size() != 0) {
                            arrayList = resolutionMap.get("secondFragment");
                            if (arrayList != null && !arrayList.get(0).equals("")) {
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupSecond.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundSecond.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenSecond.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            } else {
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupSecond.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundSecond.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenSecond.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        // The single-serial case clears key 1 and "secondfrgpcb", the same pair
                        // the serial touch handler clears.
                        if (apiFetch.getString("ChargingMap", "") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                if (chargingPcbMap.containsKey(1)) {
                                    chargingPcbMap.put(1, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPCBSecondFrag = apiFetch.getString("secondfrgpcb", "");
                                    if (strPCBSecondFrag != "") {
                                        apiEditor.remove("secondfrgpcb");
                                        apiEditor.apply();
                                    }
                                }
                            }
                        } else {
                            if (strPCBSecondFrag != "") {
                                apiEditor.remove("secondfrgpcb");
                                apiEditor.apply();
                            }
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Touching the group spinner loads its options, resets the two dependent lists to
            // placeholders and clears the PCB state. It also sets spinnerTouched, which enables
            // the selection handlers from then on.
            spinnerFaultGroupSecond.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    spinnerTouched = true;
                    if (!serialno.equals("") && !splitno.equals("")) {
                        // The suffix depends on the prefix of the selected serial. Until a serial
                        // has been selected strFirstThree is null, and no group list is loaded in
                        // this branch.
                        if (strFirstThree != null) {
                            productGroup = apiFetch.getString("Group", "");
                            // For example, with prefix "455", a Group of "Hot & Cold Split"
                            // becomes "Hot & Cold IDU" and a Group of "Split" becomes "Split IDU".
                            // Prefix "451" gives the ODU forms. Because productGroup is a field,
                            // the later found and action queries and the air-conditioner check use
                            // the suffixed value too.
                            if (strFirstThree.equalsIgnoreCase("455")) {
                                if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                    productGroup = productGroup.replace("Split", "IDU");
                                } else {
                                    productGroup = productGroup + " IDU";
                                }
                                // The derived group, the category and the "keycapacity" value are
                                // saved under the "resolutionprod...sec" keys.
                                apiEditor.putString("resolutionprodgroupsec", productGroup);
                                apiEditor.putString("resolutionprodcategsec", category);
                                apiEditor.putString("resolutionprodcapacitysec", apiFetch.getString("keycapacity", ""));
                                apiEditor.apply();
                                sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                if (sqLiteDatabase != null) {
                                    faultGroupList = new ArrayList<>();
                                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                    // Query results fill the list first, and then the placeholder
                                    // is inserted at index 0, ahead of them.
                                    faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                    faultGroupList.add(0, "Fault Group");
                                    spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                }
                            } else if (strFirstThree.equalsIgnoreCase("451")) {
                                productGroup = apiFetch.getString("Group", "");
                                if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                    productGroup = productGroup.replace("Split", "ODU");
                                } else {
                                    productGroup = productGroup + " ODU";
                                }
                                apiEditor.putString("resolutionprodgroupsec", productGroup);
                                apiEditor.putString("resolutionprodcategsec", category);
                                apiEditor.putString("resolutionprodcapacitysec", apiFetch.getString("keycapacity", ""));
                                apiEditor.apply();
                                sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                if (sqLiteDatabase != null) {
                                    faultGroupList = new ArrayList<>();
                                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                    faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                    faultGroupList.add(0, "Fault Group");
                                    spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                                }
                            }
                        }
                    } else if (!serialno.equals("") && splitno.equals("")) {
                        // The group saved here is productGroup as it stands before the next lines
                        // reset it to the raw "Group" preference, so it can still carry a suffix
                        // derived earlier.
                        apiEditor.putString("resolutionprodgroupsec", productGroup);
                        apiEditor.putString("resolutionprodcategsec", category);
                        apiEditor.putString("resolutionprodcapacitysec", apiFetch.getString("keycapacity", ""));
                        apiEditor.apply();
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group", "");
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                        }
                    } else {
                        // Without a lot number, the raw "Group" is used and no
                        // "resolutionprod...sec" keys are written.
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group", "");
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupSecond.setAdapter(faultGroupAdapter);
                        }
                    }
                    // New group options invalidate any found or action choice, so both are reset
                    // to placeholders after the group list is loaded.
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundSecond.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    actionTakenList = new ArrayList<>();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    // Same key-1 clearing of the charging map as in the serial handlers.
                    if (apiFetch.getString("ChargingMap", "") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if (chargingPcbMap.containsKey(1)) {
                                chargingPcbMap.put(1, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPCBSecondFrag = apiFetch.getString("secondfrgpcb", "");
                                if (strPCBSecondFrag != "") {
                                    apiEditor.remove("secondfrgpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    } else {
                        if (strPCBSecondFrag != "") {
                            apiEditor.remove("secondfrgpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }

            });
            // Reloads the fault-found options and resets the action list, since new found options
            // invalidate the action chosen before. Unlike the group query, this query is not given
            // callType.
            spinnerFaultFoundSecond.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    spinnerTouched = true;
                    // The database is fetched again on every touch event, and the reference is
                    // kept in the shared field that onDestroyView closes.
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                    if (sqLiteDatabase != null) {
                        faultFoundList = new ArrayList<>();
                        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                        // Fault-found options are keyed on strFaultGroupText, which is restored
                        // from saved values or set by a selection after a touch. Without either it
                        // is empty, and the query runs with an empty group.
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, strFaultGroupText, category, productGroup));
                        faultFoundList.add(0, "Fault Found");
                        spinnerFaultFoundSecond.setAdapter(faultFoundAdapter);
                        actionTakenList = new ArrayList<>();
                        actionTakenList.add(0, "Action Taken");
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                        spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                    }
                    // Here "secondfrgpcb" is set to an empty string rather than removed as the
                    // serial handlers do. pcbField keeps its visibility, and only the spinner is
                    // hidden.
                    if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                        apiEditor.putString("secondfrgpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // Loads the action options keyed on both the group text and the found text. Nothing
            // further down the chain is reset.
            spinneractionTakenSecond.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        actionTakenList = new ArrayList<>();
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        // If the found text is still empty, with nothing restored and no selection
                        // since, the query runs with an empty fault-found key.
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, strFaultGroupText, strFaultFoundText, category, productGroup));
                        actionTakenList.add(0, "Action Taken");
                        spinneractionTakenSecond.setAdapter(actionTakenAdapter);
                    }
                    if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                        apiEditor.putString("secondfrgpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // The selected text, including the "Fault Group" placeholder when it is the selection,
            // becomes the key for the found and action queries and is saved as "faultgroupkeySEC".
            // strFaultFoundText is not cleared here.
            spinnerFaultGroupSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strFaultGroupText = spinnerFaultGroupSecond.getSelectedItem().toString();
                        apiEditor.putString("faultgroupkeySEC", strFaultGroupText);
                        apiEditor.apply();
                        // Unlocks the dependent spinners as soon as any group selection arrives
                        // after a touch.
                        spinneractionTakenSecond.setEnabled(true);
                        spinnerFaultFoundSecond.setEnabled(true);
                        spinneractionTakenSecond.setBackgroundResource(R.drawable.edittextupdatedesign);
                        spinnerFaultFoundSecond.setBackgroundResource(R.drawable.edittextupdatedesign);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Saves the selected fault found as "faultfoundkeySEC". The action query then reads it
            // from strFaultFoundText.
            spinnerFaultFoundSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strFaultFoundText = spinnerFaultFoundSecond.getSelectedItem().toString();
                        apiEditor.putString("faultfoundkeySEC", strFaultFoundText);
                        apiEditor.apply();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Saves the action taken and decides whether a PCB error must also be recorded. Only a
            // selection made after a touch can show or clear the PCB spinner.
            spinneractionTakenSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strActionTakenText = spinneractionTakenSecond.getSelectedItem().toString();
                        apiEditor.putString("actiontakenkeySEC", strActionTakenText);
                        apiEditor.apply();
                        // The PCB prompt applies only to the two air-conditioner categories and
                        // these seven exact group names. A derived group such as "Hot & Cold IDU"
                        // is not among them, so it never gets the list.
                        if ((category.equals("Air Conditioner") || category.equals("Premium AC")) && (productGroup.equals("Window") || productGroup.equals("Split") || productGroup.equals("Inverter") || productGroup.equals("Split IDU") || productGroup.equals("Split ODU") || productGroup.equals("Inverter IDU") || productGroup.equals("Inverter ODU"))) {
                            // For example, category "Air Conditioner", group "Split IDU", fault
                            // group "PCB", fault found "Main PCB Defective" and action "Part
                            // Replaced" show a list of 22 error entries ending in "Other Defect".
                            if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Main PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                pcbField.setVisibility(View.VISIBLE);
                                spinnerPCBError.setVisibility(View.VISIBLE);
                                ArrayList<String> pcbErrorList = new ArrayList<>();
                                pcbErrorList.add("PC00 Error");
                                pcbErrorList.add("PC04 Error");
                                pcbErrorList.add("P4 Error");
                                pcbErrorList.add("P0 Error");
                                pcbErrorList.add("EH03 Error");
                                pcbErrorList.add("EC Error");
                                pcbErrorList.add("E1 Error");
                                pcbErrorList.add("E2 Error");
                                pcbErrorList.add("E3 Error");
                                pcbErrorList.add("E4 Error");
                                pcbErrorList.add("E5 Error");
                                pcbErrorList.add("E6 Error");
                                pcbErrorList.add("E7 Error");
                                pcbErrorList.add("E8 Error");
                                pcbErrorList.add("EL01 Error");
                                pcbErrorList.add("EI0C Error");
                                pcbErrorList.add("F1 Error");
                                pcbErrorList.add("F2 Error");
                                pcbErrorList.add("F3 Error");
                                pcbErrorList.add("F7 Error");
                                pcbErrorList.add("F8 Error");
                                pcbErrorList.add("Other Defect");
                                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, pcbErrorList);
                                spinnerPCBError.setAdapter(pcbAdapter);
                            } else if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Condensing Unit PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                ArrayList<String> pcbErrorList = new ArrayList<>();
                                pcbField.setVisibility(View.VISIBLE);
                                spinnerPCBError.setVisibility(View.VISIBLE);
                                pcbErrorList.add("PC00 Error");
                                pcbErrorList.add("PC04 Error");
                                pcbErrorList.add("P4 Error");
                                pcbErrorList.add("P0 Error");
                                pcbErrorList.add("EH03 Error");
                                pcbErrorList.add("EC Error");
                                pcbErrorList.add("E1 Error");
                                pcbErrorList.add("E2 Error");
                                pcbErrorList.add("E3 Error");
                                pcbErrorList.add("E4 Error");
                                pcbErrorList.add("E5 Error");
                                pcbErrorList.add("E6 Error");
                                pcbErrorList.add("E7 Error");
                                pcbErrorList.add("E8 Error");
                                pcbErrorList.add("EL01 Error");
                                pcbErrorList.add("EI0C Error");
                                pcbErrorList.add("F1 Error");
                                pcbErrorList.add("F2 Error");
                                pcbErrorList.add("F3 Error");
                                pcbErrorList.add("F7 Error");
                                pcbErrorList.add("F8 Error");
                                pcbErrorList.add("Other Defect");
                                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, pcbErrorList);
                                spinnerPCBError.setAdapter(pcbAdapter);
                            } else if (strActionTakenText.equalsIgnoreCase("Part Required")) {
                                apiEditor.putString("secondfrgpcb", "");
                                apiEditor.apply();
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // This handler does not check spinnerTouched, so any selection callback, including the
            // one that follows setting a new PCB adapter, writes the shown text to "secondfrgpcb".
            spinnerPCBError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    strPcbText = spinnerPCBError.getSelectedItem().toString();
                    apiEditor.putString("secondfrgpcb", strPcbText);
                    apiEditor.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Returns the shown text, which is the "Fault Group" placeholder when nothing real was chosen.
     * Each list this class attaches has an entry at index 0.
     */
    public String getFaultGroup() {
        return spinnerFaultGroupSecond.getSelectedItem().toString();

    }

    /**
     * Returns the shown fault-found text, which can be the "Fault Found" placeholder.
     */
    public String getFaultFound() {
        return spinnerFaultFoundSecond.getSelectedItem().toString();
    }

    /**
     * Returns the shown action text, which can be the "Action Taken" placeholder.
     */
    public String getActionTaken() {
        return spinneractionTakenSecond.getSelectedItem().toString();
    }

    /**
     * Returns the remarks as typed. The length warning does not truncate them.
     */
    public String getRemarks() {
        return remarksText.getText().toString();

    }

    /**
     * Selects the position the current adapter reports for the text, so only values present in the
     * adapter attached at the time can be chosen. Called before any touch, it writes nothing to
     * preferences.
     */
    public void setFaultGroup(String faultGroup) {
        int spinnerPosition = faultGroupAdapter.getPosition(faultGroup);
        spinnerFaultGroupSecond.setSelection(spinnerPosition);
    }

    /**
     * Same lookup on the current fault-found adapter, which after a restore holds a single entry.
     */
    public void setFaultFound(String faultfound) {
        int spinnerPosition = faultFoundAdapter.getPosition(faultfound);
        spinnerFaultFoundSecond.setSelection(spinnerPosition);
    }

    /**
     * Same lookup on the current action adapter.
     */
    public void setActionTaken(String action) {
        int spinnerPosition = actionTakenAdapter.getPosition(action);
        spinneractionTakenSecond.setSelection(spinnerPosition);
    }

    /**
     * Replaces the remarks text. While the fragment is resumed, the watcher checks the new length.
     */
    public void setRemarks(String remarks) {
        remarksText.setText(remarks);
    }


    /**
     * A new watcher is added on each resume and removed on each pause, so only one is attached to
     * the remarks box at a time.
     */
    @Override
    public void onResume() {
        super.onResume();
        remarksWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Warn once the remarks reach 250 characters
                if (remarksText.getText().toString().length() >= 250) {
                    // afterTextChanged runs after every edit, so this toast repeats for each
                    // change while the length stays at 250 or more, deletions included. The text
                    // itself is not cut.
                    Toast toast = Toast.makeText(getActivity(), "Character length should not exceed more than 250 characters", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        remarksText.addTextChangedListener(remarksWatcher);
    }

    /**
     * Removing the watcher here keeps onResume from stacking a second one on the same box.
     */
    @Override
    public void onPause() {
        super.onPause();
        remarksText.removeTextChangedListener(remarksWatcher);
    }

    /**
     * Closes the database reference that the latest touch handler or onCreateView stored. The
     * handlers fetch it again from FaultFoundHandler on their next use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }


}
