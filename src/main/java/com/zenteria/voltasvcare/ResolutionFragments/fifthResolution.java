/*
 * Builds a resolution form in which a technician picks a serial, fault group, fault found, action
 * taken and, in some cases, a PCB error, and types remarks. State lives in the "apiFetch"
 * SharedPreferences. onCreateView restores earlier picks from the Gson-encoded "hashMapPref" map
 * (entry "fifthFragment") or from single keys, and the listeners write new picks back. Touching a
 * spinner reloads its choices from the FaultFoundHandler database and resets every spinner below
 * it to a placeholder, so choices are made top to bottom. Public getters and setters let the host
 * read or set what is shown.
 */
package com.zenteria.voltasvcare.ResolutionFragments;

import android.app.Fragment;
import android.content.Context;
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
 * Fragment for the fifth resolution form. All view setup and listener wiring happen in
 * onCreateView, and onResume attaches the remarks length check; the getters and setters assume
 * onCreateView has already run, since they use the views it binds.
 */
public class fifthResolution extends Fragment {

    Gson gson;
    SQLiteDatabase sqLiteDatabase;
    FaultFoundHandler faultFoundHandler;
    ArrayList<String> faultGroupList;
    ArrayList<String> faultFoundList;
    ArrayList<String> closureFlagList;
    ArrayList<String> actionTakenList;
    ArrayAdapter<String> groupAdapter;
    ArrayAdapter<String> purchaseAdapter;
    ArrayAdapter<String> actionAdapter;
    AutoCompleteTextView faultGroup;
    AutoCompleteTextView faultFound;
    AutoCompleteTextView actiontaken;
    Button submit;
    String faultGroupText;
    String category;
    String productGroup;
    String callType;
    FaultAdapter faultGroupAdapter;
    FaultAdapter actionTakenAdapter;
    FaultAdapter faultFoundAdapter;
    EditText remarksText;
    /**
     * Decoded from the "ChargingMap" preference as Integer keys to strings. Key 4 is the slot this
     * form reads: a non-empty value there becomes the single PCB spinner choice at startup. The
     * listeners instead blank key 4, through the separate chargingPcbMap copy.
     */
    Map<Integer, String> chargingMap;
    /**
     * Screen key to saved values. For "fifthFragment" the list is read by index: 0 fault group, 1
     * fault found, 2 action taken, 3 remarks, 4 serial. A blank index 0 is treated the same as no
     * saved entry.
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    UserService userService;
    FaultAdapter pcbAdapter;
    /**
     * Stays false until the user touches one of the three cascade spinners. Spinner fires
     * onItemSelected when an adapter is set from code, so this gate keeps restored values and
     * placeholders from being written back to preferences during setup.
     */
    private boolean spinnerTouched = false;
    /**
     * Read from the "lot" key, and splitno from "SerialSplit". Whether each is empty picks the
     * serial mode: both set gives a choosable serial with IDU/ODU suffixes, only serialno gives
     * one fixed serial, and neither gives a blank disabled spinner.
     */
    String serialno;
    String splitno;
    /**
     * Last values read from the cascade spinners and the PCB spinner. The action-taken listener
     * compares the group and found texts when it decides whether to offer PCB error codes.
     */
    private String strFaultGroupText = "", strFaultFoundText = "", strActionTakenText = "", strPcbText = "";
    private String gasChargefifth;
    String strSelectedSpinnerItem;
    Spinner spn_serial, spinnerFaultGroupFifth, spinnerFaultFoundFifth, spinneractionTakenFifth, spinnerPCBError;
    RelativeLayout pcbField;
    ArrayList<String> serialList;
    ArrayList<String> arrayList;
    Map<Integer, String> chargingPcbMap;
    /**
     * strFirstThree holds the first three characters of the selected serial and is null until a
     * serial selection with text has fired. strPcbFifthFrag caches the "fifthfragpcb" preference
     * as last read by a listener.
     */
    String strFirstThree, strPcbFifthFrag;
    /**
     * Set on any touch of the serial spinner and never cleared. Once true, each later serial
     * selection resets the cascades even when a saved entry exists, instead of restoring it.
     */
    boolean isClickedSerial = false;
    /**
     * Kept in a field so onResume can remove the watcher added on the previous resume before
     * adding a new one; otherwise each resume would stack another watcher and repeat the toast.
     */
    private TextWatcher remarksWatcher;
    ImageView faultImageserial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fifth_resolution, container, false);
        spinnerFaultGroupFifth = (Spinner) rootView.findViewById(R.id.spinnerFaultGroupFifth);
        spinnerFaultFoundFifth = (Spinner) rootView.findViewById(R.id.spinnerFaultFoundFifth);
        spinneractionTakenFifth = (Spinner) rootView.findViewById(R.id.spinneractionTakenFifth);
        spinnerPCBError = rootView.findViewById(R.id.spinnerPCBError);
        faultImageserial = rootView.findViewById(R.id.faultImageserial);
        pcbField = rootView.findViewById(R.id.pcbField);
        spn_serial = rootView.findViewById(R.id.spn_serial);
        serialList = new ArrayList<String>();
        // The handler opens the local fault database. The preferences and their editor are shared
        // by every listener below, and each write is applied at once so other screens reading
        // "apiFetch" see it.
        faultFoundHandler = new FaultFoundHandler(getActivity());
        apiFetch = getActivity().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        serialno = apiFetch.getString("lot", "");
        splitno = apiFetch.getString("SerialSplit", "");
        gson = new Gson();
        // Opened here and again on each touch, since every list reload queries through the handler
        // with this database.
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
        // chargingMap is decoded only when a stored "ChargingMap" string comes back instead of the
        // default. Otherwise it stays null and the PCB block below is skipped.
        if (apiFetch.getString("ChargingMap", "") != "") {
            chargingMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
            }.getType());
        }
        // Fault found and action taken start disabled and greyed. A fault group selection after a
        // touch enables them, and the restore branches below may enable them directly.
        spinnerFaultFoundFifth.setEnabled(false);
        spinneractionTakenFifth.setEnabled(false);
        spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        faultGroupList = new ArrayList<String>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();
        // Placeholder adapters over empty lists. Every branch of the restore logic below replaces
        // them, but they give the fields non-null values before that.
        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);

        closureFlagList = new ArrayList<String>();
        category = apiFetch.getString("Category", "");
        productGroup = apiFetch.getString("Group", "");
        callType = apiFetch.getString("callType", "");
        // A non-empty entry under key 4 shows the PCB field with that one value. For example, a
        // stored map whose key 4 holds "X" yields a PCB spinner listing just "X". Its selection
        // listener, registered later, writes that item to "fifthfragpcb" once the spinner reports
        // its first selection.
        if (chargingMap != null && chargingMap.size() != 0) {
            if (chargingMap.containsKey(4)) {
                gasChargefifth = chargingMap.get(4);
                if (!"".equals(gasChargefifth)) {
                    spinnerPCBError.setVisibility(View.VISIBLE);
                    pcbField.setVisibility(View.VISIBLE);
                    ArrayList<String> gasChargePlusErrorList = new ArrayList<>();
                    gasChargePlusErrorList.add(gasChargefifth);
                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, gasChargePlusErrorList);
                    spinnerPCBError.setAdapter(pcbAdapter);
                }
            }
        }
        // The font is loaded from the app assets each time the view is created and applied only to
        // the remarks box.
        Typeface montserratAlternatesBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-LightCn.otf");

        remarksText = rootView.findViewById(R.id.remarksFifth);
        submit = rootView.findViewById(R.id.submitbtn);
        remarksText.setTypeface(montserratAlternatesBold);
        // Gson returns null for the empty default string, so a missing "hashMapPref" takes the
        // outer else branch. A present map may still lack or blank this screen's entry.
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());
        if (resolutionMap != null) {
            ArrayList<String> savedList = resolutionMap.get("fifthFragment");
            // With no usable saved entry, the form falls back to the single keys written by the
            // selection listeners.
            if (savedList == null || savedList.get(0).equals("")) {
                // When neither a fault group nor a fault found has been saved, each cascade
                // spinner shows only its placeholder. Found and action stay disabled until a group
                // is chosen.
                if (apiFetch.getString("faultgroupkeyfIFTH", "").equals("") && apiFetch.getString("faultfoundkeyfIFTH", "").equals("")) {
                    faultGroupList = new ArrayList<String>();
                    faultFoundList = new ArrayList<>();
                    actionTakenList = new ArrayList<>();
                    faultGroupList.add(0, "Fault Group");
                    faultFoundList.add(0, "Fault Found");
                    actionTakenList.add(0, "Action Taken");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);

                    spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                    spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                    spinneractionTakenFifth.setEnabled(false);
                    spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                    spinnerFaultFoundFifth.setEnabled(false);
                    spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                } else {
                    // Each spinner gets a one-item list holding its saved key, so the setters find
                    // the value at position 0. For example, a saved group "PCB" gives the list
                    // ["PCB"], and getPosition("PCB") returns 0. spinnerTouched is still false, so
                    // these selections do not rewrite the keys.
                    faultGroupList = new ArrayList<String>();
                    faultFoundList = new ArrayList<>();
                    actionTakenList = new ArrayList<>();
                    faultGroupList.add(0, apiFetch.getString("faultgroupkeyfIFTH", ""));
                    faultFoundList.add(0, apiFetch.getString("faultfoundkeyfIFTH", ""));
                    actionTakenList.add(0, apiFetch.getString("actiontakenkeyfIFTH", ""));
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                    spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                    setFaultGroup(apiFetch.getString("faultgroupkeyfIFTH", ""));
                    setFaultFound(apiFetch.getString("faultfoundkeyfIFTH", ""));
                    setActionTaken(apiFetch.getString("actiontakenkeyfIFTH", ""));
                    spinneractionTakenFifth.setEnabled(true);
                    spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                    spinnerFaultFoundFifth.setEnabled(true);
                    spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                }
            } else {
                // The saved list must hold at least five entries here, since indexes 0 to 4 are
                // read. The serial spinner shows only the saved serial until the block further
                // down or a touch rebuilds its choices.
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                serialList = new ArrayList<String>();
                faultGroupList.add(0, savedList.get(0));
                faultFoundList.add(0, savedList.get(1));
                actionTakenList.add(0, savedList.get(2));
                serialList.add(0, savedList.get(4));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                remarksText.setText(savedList.get(3));
                spinneractionTakenFifth.setEnabled(true);
                spinnerFaultFoundFifth.setEnabled(true);
                spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
            }
        } else {
            // With no saved map at all, the same two cases apply as above, chosen by whether the
            // single group and found keys are blank.
            if (apiFetch.getString("faultgroupkeyfIFTH", "").equals("") && apiFetch.getString("faultfoundkeyfIFTH", "").equals("")) {
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0, "Fault Group");
                faultFoundList.add(0, "Fault Found");
                actionTakenList.add(0, "Action Taken");
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                spinneractionTakenFifth.setEnabled(false);
                spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundFifth.setEnabled(false);
                spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            } else {
                // Unlike the map branch above, the saved serial from "resolutionserialnofifth" is
                // added to the serialList created at the start. The serial block below may append
                // more items to that same list.
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0, apiFetch.getString("faultgroupkeyfIFTH", ""));
                faultFoundList.add(0, apiFetch.getString("faultfoundkeyfIFTH", ""));
                actionTakenList.add(0, apiFetch.getString("actiontakenkeyfIFTH", ""));
                serialList.add(0, apiFetch.getString("resolutionserialnofifth", ""));
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);

                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                spinneractionTakenFifth.setEnabled(true);
                spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundFifth.setEnabled(true);
                spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
            }
        }
        // Builds the serial choices. With both numbers present and no saved map, a placeholder and
        // the two numbers are appended to serialList. If the branch above already put a restored
        // serial there, the list becomes [restored, "Resolution Serial Number", lot, split].
        if (!serialno.equals("") && !splitno.equals("") && resolutionMap == null) {
            serialList.add("Resolution Serial Number");
            serialList.add(serialno);
            serialList.add(splitno);
            faultImageserial.setVisibility(View.VISIBLE);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
            spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
        } else if (!serialno.equals("") && !splitno.equals("") && resolutionMap != null) {
            // With a saved map, the serial choices are rebuilt only when this screen has no saved
            // entry, or a blank one. Otherwise the restored serial stays the only choice.
            ArrayList<String> arrayListnew = resolutionMap.get("fifthFragment");
            // When the saved entry is missing or blank, the serial choices are appended here as
            // well, after the restored serial already placed at index 0.
            if (arrayListnew == null || arrayListnew.get(0).equals("")) {
                serialList.add("Resolution Serial Number");
                serialList.add(serialno);
                serialList.add(splitno);
                faultImageserial.setVisibility(View.VISIBLE);
                spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
            }
        } else if (!serialno.equals("") && splitno.equals("")) {
            serialList.add(serialno);
            ArrayAdapter<String> dataAdapterSerial = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            faultImageserial.setVisibility(View.INVISIBLE);
            dataAdapterSerial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(dataAdapterSerial);
        } else if (serialno.equals("") && splitno.equals("")) {
            serialList.add("");
            ArrayAdapter<String> dataAdapterSerial = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            dataAdapterSerial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            faultImageserial.setVisibility(View.INVISIBLE);
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(dataAdapterSerial);
        }

        // Registers every listener. An exception thrown while registering is printed, and the view
        // is still returned with only the listeners set before it.
        try {
            // A touch on the serial spinner starts a new serial choice. The choices are rebuilt as
            // a fresh three-item list, all three cascades fall back to placeholders, and any PCB
            // choice is cleared. Returning false leaves the touch to the spinner so its dropdown
            // still opens.
            spn_serial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isClickedSerial = true;
                    if (!serialno.equals("") && !splitno.equals("")) {
                        serialList = new ArrayList<String>();
                        serialList.add(0, "Resolution Serial Number");
                        serialList.add(1, serialno);
                        serialList.add(2, splitno);
                        spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                        faultImageserial.setVisibility(View.VISIBLE);
                        spn_serial.setAdapter(new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList));
                    }
                    // Each reset follows one pattern: a new list, the spinner detached from its
                    // old adapter, the placeholder added at index 0, then a new adapter over the
                    // new list attached. The old adapter is not bound to the new list, so it is
                    // replaced rather than refreshed.
                    faultGroupList = new ArrayList<String>();
                    spinnerFaultGroupFifth.setAdapter(null);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultGroupList.add(0, "Fault Group");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();

                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundFifth.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<>();
                    spinneractionTakenFifth.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    // Resetting the serial also blanks slot 4 of the stored charging map, removes
                    // "fifthfragpcb", and hides the PCB spinner.
                    if (apiFetch.getString("ChargingMap", "") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if (chargingPcbMap.containsKey(4)) {
                                chargingPcbMap.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPcbFifthFrag = apiFetch.getString("fifthfragpcb", "");
                                if (strPcbFifthFrag != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }

                    } else {
                        // With no stored charging map, the removal depends on strPcbFifthFrag as
                        // last read by an earlier listener, since this branch does not read the
                        // preference itself.
                        if (strPcbFifthFrag != "") {
                            apiEditor.remove("fifthfragpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }

                    }
                    // false does not consume the event, so the spinner still handles the touch.
                    return false;
                }
            });
        // Spinner also fires this when an adapter is set from code, so it runs after each serial
        // list rebuild with position 0 selected, placeholder or not.
        spn_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSelectedSpinnerItem = spn_serial.getSelectedItem().toString();
                if (!strSelectedSpinnerItem.equals("")) {
                    // Needs an item of at least three characters. For example, "455AB12" gives
                    // "455", and the placeholder "Resolution Serial Number" gives "Res", which
                    // matches neither prefix checked when the fault group spinner is touched.
                    strFirstThree = strSelectedSpinnerItem.substring(0, 3);
                    if (!serialno.equals("") && !splitno.equals("")) {
                        faultFoundList = new ArrayList<>();
                        // The selected text is stored even when it is the placeholder, and the map
                        // is read again from preferences so that values saved by other screens are
                        // seen.
                        apiEditor.putString("resolutionserialnofifth", strSelectedSpinnerItem);
                        apiEditor.apply();
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
                        }.getType());
                        if (resolutionMap != null && resolutionMap.size() != 0) {
                            arrayList = resolutionMap.get("fifthFragment");
                            // Resets to placeholders when there is no saved entry, the entry is
                            // blank, or the user has touched the serial spinner. Otherwise the
                            // saved group, found, action and remarks are shown again. So the
                            // automatic first selection after a restore keeps saved values, while
                            // a user-driven serial change discards them.
                            if (arrayList == null || arrayList.get(0).equals("") || isClickedSerial) {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFifth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFifth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFifth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            } else {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFifth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFifth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFifth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        // Every serial selection in this mode also blanks key 4 of the stored
                        // charging map, hides the PCB spinner and drops "fifthfragpcb", so a PCB
                        // value never outlives a serial change.
                        if (apiFetch.getString("ChargingMap", "") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                if (chargingPcbMap.containsKey(4)) {
                                    chargingPcbMap.put(4, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPcbFifthFrag = apiFetch.getString("fifthfragpcb", "");
                                    if (strPcbFifthFrag != "") {
                                        apiEditor.remove("fifthfragpcb");
                                        apiEditor.apply();
                                    }
                                }
                            }
                        } else {
                            if (strPcbFifthFrag != "") {
                                apiEditor.remove("fifthfragpcb");
                                apiEditor.apply();
                            }
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }

                        }
                    } else if (!serialno.equals("") && splitno.equals("")) {
                        apiEditor.putString("resolutionserialnofifth", strSelectedSpinnerItem);
                        apiEditor.apply();
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
                        }.getType());
                        if (resolutionMap != null && resolutionMap.size() != 0) {
                            arrayList = resolutionMap.get("fifthFragment");
                            if (arrayList != null && !arrayList.get(0).equals("")) {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFifth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFifth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFifth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            } else {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFifth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundFifth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<>();
                                spinneractionTakenFifth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        if (apiFetch.getString("ChargingMap", "") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }
                                if (chargingPcbMap.containsKey(4)) {
                                    chargingPcbMap.put(4, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPcbFifthFrag = apiFetch.getString("fifthfragpcb", "");
                                    if (strPcbFifthFrag != "") {
                                        apiEditor.remove("fifthfragpcb");
                                        apiEditor.apply();
                                    }
                                }
                            }
                        } else {
                            if (strPcbFifthFrag != "") {
                                apiEditor.remove("fifthfragpcb");
                                apiEditor.apply();
                            }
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
        // Touching the fault group reloads its choices and sets spinnerTouched, which lets all
        // three cascade selection listeners start writing preferences.
        spinnerFaultGroupFifth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (!serialno.equals("") && !splitno.equals("")) {
                        try {
                            // strFirstThree stays null until a serial with text has been selected.
                            // Until then, and for any prefix other than the two below, the group
                            // list is not reloaded, though found and action are still reset
                            // further down.
                            if (strFirstThree != null) {

                                productGroup = apiFetch.getString("Group", "");

                                // The product group gets a suffix from the serial prefix and is
                                // kept in the field for the found and action lookups. For example,
                                // group "Split" with a serial starting "455" becomes "Split IDU".
                                // "Hot & Cold Split" instead has "Split" replaced, becoming "Hot &
                                // Cold IDU".
                                if (strFirstThree.equalsIgnoreCase("455")) {
                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        productGroup = productGroup.replace("Split", "IDU");
                                    } else {
                                        productGroup = productGroup + " IDU";
                                    }
                                    // The derived group, the category and the "keycapacity" value
                                    // are stored under the fifth-form resolution keys before the
                                    // query runs.
                                    apiEditor.putString("resolutionprodgroupfifth", productGroup);
                                    apiEditor.putString("resolutionprodcategfifth", category);
                                    apiEditor.putString("resolutionprodcapacityfifth", apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<String>();
                                        // The adapter is built over the new list before the list
                                        // is filled. The query rows come first and the placeholder
                                        // is then inserted at index 0, so "Fault Group" is always
                                        // the first choice.
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                    }
                                } else if (strFirstThree.equalsIgnoreCase("451")) {
                                    // The field is read again from "Group" before the suffix is
                                    // added, so repeated touches do not stack suffixes. For
                                    // example, "Split" with prefix "451" becomes "Split ODU" each
                                    // time, never "Split ODU ODU".
                                    productGroup = apiFetch.getString("Group", "");
                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        productGroup = productGroup.replace("Split", "ODU");
                                    } else {
                                        productGroup = productGroup + " ODU";
                                    }
                                    apiEditor.putString("resolutionprodgroupfifth", productGroup);
                                    apiEditor.putString("resolutionprodcategfifth", category);
                                    apiEditor.putString("resolutionprodcapacityfifth", apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<String>();
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (!serialno.equals("") && splitno.equals("")) {
                        // These keys are written before productGroup is read again from "Group".
                        // The stored group is therefore the value the field held before this
                        // touch, which may still carry a suffix from an earlier touch.
                        apiEditor.putString("resolutionprodgroupfifth", productGroup);
                        apiEditor.putString("resolutionprodcategfifth", category);
                        apiEditor.putString("resolutionprodcapacityfifth", apiFetch.getString("keycapacity", ""));
                        apiEditor.apply();
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group", "");
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<String>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                        }
                    } else {
                        // Without a serial, the plain "Group" value is used and nothing is stored
                        // under the resolution keys.
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group", "");
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<String>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFifth.setAdapter(faultGroupAdapter);
                        }
                    }

                    // Whatever branch ran, found and action go back to placeholders, so after any
                    // group touch both must be picked again.
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundFifth.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<>();
                    spinneractionTakenFifth.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    // A group touch also clears any PCB choice, the same way a serial change does.
                    if (apiFetch.getString("ChargingMap", "") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());
                        if (chargingPcbMap != null) {
                            if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if (chargingPcbMap.containsKey(4)) {
                                chargingPcbMap.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPcbFifthFrag = apiFetch.getString("fifthfragpcb", "");
                                if (strPcbFifthFrag != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }

                    } else {
                        if (strPcbFifthFrag != "") {
                            apiEditor.remove("fifthfragpcb");
                            apiEditor.apply();
                        }
                        if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                            spinnerPCBError.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });

            // Fault found choices depend on the group shown and on the field productGroup, which
            // may carry the IDU or ODU suffix added by a group touch. The action list is reset
            // because its rows depend on the fault found.
            spinnerFaultFoundFifth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        faultFoundList = new ArrayList<>();
                        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                        // The query uses the fault group currently shown, which after a restore
                        // is the saved value.
                        strFaultGroupText = spinnerFaultGroupFifth.getSelectedItem().toString();
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, strFaultGroupText, category, productGroup));
                        faultFoundList.add(0, "Fault Found");
                        spinnerFaultFoundFifth.setAdapter(faultFoundAdapter);
                        actionTakenList = new ArrayList<>();
                        spinneractionTakenFifth.setAdapter(null);
                        actionTakenAdapter.notifyDataSetChanged();
                        actionTakenList.add(0, "Action Taken");
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                        spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                    }
                    // Hiding the PCB spinner blanks "fifthfragpcb" rather than removing it. Only
                    // the action-taken selection can show the spinner again.
                    if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                        apiEditor.putString("fifthfragpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // Action choices are loaded fresh on each touch. Nothing below this spinner in the
            // cascade needs resetting, but a visible PCB choice is cleared, as with the fault
            // found touch.
            spinneractionTakenFifth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        actionTakenList = new ArrayList<>();
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        // Action taken rows are looked up by both the fault group and the fault
                        // found currently shown.
                        strFaultGroupText = spinnerFaultGroupFifth.getSelectedItem().toString();
                        strFaultFoundText = spinnerFaultFoundFifth.getSelectedItem().toString();
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, strFaultGroupText, strFaultFoundText, category, productGroup));
                        actionTakenList.add(0, "Action Taken");
                        spinneractionTakenFifth.setAdapter(actionTakenAdapter);
                    }
                    // Touching the action spinner hides the PCB spinner and blanks its key.
                    // Selecting a qualifying action afterwards rebuilds the list and shows it
                    // again.
                    if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                        apiEditor.putString("fifthfragpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }

                    return false;
                }
            });

            spinnerFaultGroupFifth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Only picks made after a touch are saved. Because setting a new adapter
                    // selects index 0, the placeholder "Fault Group" is also saved until the user
                    // picks a real group. This is also where the found and action spinners become
                    // enabled.
                    if (spinnerTouched) {
                        strFaultGroupText = spinnerFaultGroupFifth.getSelectedItem().toString();
                        apiEditor.putString("faultgroupkeyfIFTH", strFaultGroupText);
                        apiEditor.apply();
                        spinneractionTakenFifth.setEnabled(true);
                        spinnerFaultFoundFifth.setEnabled(true);
                        spinneractionTakenFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                        spinnerFaultFoundFifth.setBackgroundResource(R.drawable.edittextupdatedesign);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spinnerFaultFoundFifth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Saves the fault found under "faultfoundkeyfIFTH" once a cascade spinner has
                    // been touched. The placeholder is saved the same way when a fresh list is
                    // attached.
                    if (spinnerTouched) {
                        strFaultFoundText = spinnerFaultFoundFifth.getSelectedItem().toString();
                        apiEditor.putString("faultfoundkeyfIFTH", strFaultFoundText);
                        apiEditor.apply();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spinneractionTakenFifth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Saves the action, then decides on the PCB error list. The check uses the
                    // product group field, so a suffixed value such as "Inverter ODU" passes,
                    // while "Hot & Cold IDU" does not.
                    if (spinnerTouched) {
                        strActionTakenText = spinneractionTakenFifth.getSelectedItem().toString();
                        apiEditor.putString("actiontakenkeyfIFTH", strActionTakenText);
                        apiEditor.apply();
                        if ((category.equals("Air Conditioner") || category.equals("Premium AC")) && (productGroup.equals("Window") || productGroup.equals("Split") || productGroup.equals("Inverter") || productGroup.equals("Split IDU") || productGroup.equals("Split ODU") || productGroup.equals("Inverter IDU") || productGroup.equals("Inverter ODU"))) {
                            // For example, category "Air Conditioner", group "Split", fault group
                            // "PCB", fault found "Main PCB Defective" and action "Part Replaced"
                            // show a list of 22 error choices. The condensing unit case below
                            // offers the same 22.
                            if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Main PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                pcbField.setVisibility(View.VISIBLE);
                                spinnerPCBError.setVisibility(View.VISIBLE);
                                ArrayList<String> mainsPcb = new ArrayList<String>();
                                mainsPcb.add("PC00 Error");
                                mainsPcb.add("PC04 Error");
                                mainsPcb.add("P4 Error");
                                mainsPcb.add("P0 Error");
                                mainsPcb.add("EH03 Error");
                                mainsPcb.add("EC Error");
                                mainsPcb.add("E1 Error");
                                mainsPcb.add("E2 Error");
                                mainsPcb.add("E3 Error");
                                mainsPcb.add("E4 Error");
                                mainsPcb.add("E5 Error");
                                mainsPcb.add("E6 Error");
                                mainsPcb.add("E7 Error");
                                mainsPcb.add("E8 Error");
                                mainsPcb.add("EL01 Error");
                                mainsPcb.add("EI0C Error");
                                mainsPcb.add("F1 Error");
                                mainsPcb.add("F2 Error");
                                mainsPcb.add("F3 Error");
                                mainsPcb.add("F7 Error");
                                mainsPcb.add("F8 Error");
                                mainsPcb.add("Other Defect");
                                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, mainsPcb);
                                spinnerPCBError.setAdapter(pcbAdapter);

                            } else if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Condensing Unit PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                pcbField.setVisibility(View.VISIBLE);
                                spinnerPCBError.setVisibility(View.VISIBLE);
                                ArrayList<String> condPcb = new ArrayList<String>();
                                condPcb.add("PC00 Error");
                                condPcb.add("PC04 Error");
                                condPcb.add("P4 Error");
                                condPcb.add("P0 Error");
                                condPcb.add("EH03 Error");
                                condPcb.add("EC Error");
                                condPcb.add("E1 Error");
                                condPcb.add("E2 Error");
                                condPcb.add("E3 Error");
                                condPcb.add("E4 Error");
                                condPcb.add("E5 Error");
                                condPcb.add("E6 Error");
                                condPcb.add("E7 Error");
                                condPcb.add("E8 Error");
                                condPcb.add("EL01 Error");
                                condPcb.add("EI0C Error");
                                condPcb.add("F1 Error");
                                condPcb.add("F2 Error");
                                condPcb.add("F3 Error");
                                condPcb.add("F7 Error");
                                condPcb.add("F8 Error");
                                condPcb.add("Other Defect");
                                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, condPcb);
                                spinnerPCBError.setAdapter(pcbAdapter);
                            } else if (strActionTakenText.equalsIgnoreCase("Part Required")) {
                                apiEditor.putString("fifthfragpcb", "");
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
            // This listener has no spinnerTouched gate, so attaching a PCB adapter makes its first
            // item the stored "fifthfragpcb" value until the user picks another.
            spinnerPCBError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    strPcbText = spinnerPCBError.getSelectedItem().toString();
                    apiEditor.putString("fifthfragpcb", strPcbText);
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
     * Each getter returns the text the spinner shows, placeholders included, such as "Fault Group"
     * when nothing was chosen. If a spinner has no selected item, getSelectedItem returns null and
     * toString throws.
     */
    public String getFaultGroup() {
        return spinnerFaultGroupFifth.getSelectedItem().toString();
    }

    public String getFaultFound() {
        return spinnerFaultFoundFifth.getSelectedItem().toString();
    }

    public String getActionTaken() {
        return spinneractionTakenFifth.getSelectedItem().toString();
    }

    /**
     * Returns the remarks as typed, with no length limit applied here.
     */
    public String getRemarks() {
        return remarksText.getText().toString();
    }

    /**
     * The value is looked up in the group spinner's current list. It can only be selected if that
     * list contains it, as the one-item restore lists do.
     */
    public void setFaultGroup(String faultgroup) {
        int position = faultGroupAdapter.getPosition(faultgroup);
        spinnerFaultGroupFifth.setSelection(position);
    }

    /**
     * The same lookup is done against the fault found spinner's current list, so the value has to
     * be present there.
     */
    public void setFaultFound(String faultfound) {
        int position = faultFoundAdapter.getPosition(faultfound);
        spinnerFaultFoundFifth.setSelection(position);
    }

    /**
     * The same lookup is done against the action taken spinner's current list.
     */
    public void setActionTaken(String actiontaken) {
        int position = actionTakenAdapter.getPosition(actiontaken);
        spinneractionTakenFifth.setSelection(position);
    }

    /**
     * Sets the remarks box directly. When the fragment is resumed, the watcher added then checks
     * the new length.
     */
    public void setRemarks(String remarks) {
        remarksText.setText(remarks);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the watcher from the previous resume before making a new one, so only one
        // watcher is attached at a time.
        remarksText.removeTextChangedListener(remarksWatcher);
        remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a toast once the text is 250 characters or longer and leaves the text
                // unchanged. For example, reaching 250 characters shows the toast, and each
                // further edit while at or above 250 shows it again.
                if (remarksText.getText().toString().length() >= 250) {
                    Toast.makeText(getActivity(), "Character length should not exceed more than 250 characters", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        };
        remarksText.addTextChangedListener(remarksWatcher);
    }
}
