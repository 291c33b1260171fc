/*
 * Collects one resolution entry for a service call: fault group, fault found, action taken,
 * remarks, a resolution serial number and, for some PCB faults, a PCB error code. Choices come
 * from local SQLite fault tables through FaultFoundHandler, and all state passes through the
 * "apiFetch" SharedPreferences. onCreateView restores earlier choices, either from the
 * "fourthFragment" list inside the JSON map "hashMapPref" or from per-field keys, and then
 * registers the listeners. The spinners form a cascade: touching one reloads its options from the
 * database using the choice above it and resets the ones below to their placeholder, and touching
 * the serial spinner resets all three. Selection listeners write each choice back to preferences,
 * and the public getters and setters work only after onCreateView has built the spinners and
 * adapters.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class fourthResolution extends Fragment {
    String productGroup;
    AutoCompleteTextView faultGroup;
    EditText remarksText;
    AutoCompleteTextView faultFound;
    AutoCompleteTextView actiontaken;
    Spinner spinnerPCBError;
    ImageView faultImageserial;
    RelativeLayout pcbField;
    FaultAdapter pcbAdapter;
    ArrayList<String> closureFlagList;
    UserService userService;
    FaultAdapter faultGroupAdapter;
    Spinner spn_serial;
    Button submit;
    Spinner spinnerFaultFoundFourth;
    Spinner spinnerFaultGroupFourth;
    Spinner spinneractionTakenFourth;
    ArrayList<String> faultGroupList;
    FaultAdapter faultFoundAdapter;
    ArrayList<String> faultFoundList;
    ArrayList<String> serialList;
    ArrayList<String> actionTakenList;
    /**
     * Opens the fault database for every query here. The touch listeners open the readable
     * database again before each query instead of holding on to one handle.
     */
    FaultFoundHandler faultFoundHandler;
    FaultAdapter actionTakenAdapter;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Preference store read and written throughout. Keys such as "lot", "SerialSplit", "Group",
     * "Category", "callType", "hashMapPref" and "ChargingMap" are only read here. The per-field
     * keys ending in "fourth", "fourthfragpcb", "resolutionserialnofour" and the
     * "resolutionprod…four" keys are written by this fragment's listeners.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    Gson gson;
    /**
     * Text of the serial spinner's current item. The first three characters are copied into
     * strFirstThree only when this text is non-empty.
     */
    String strSelectedSpinnerItem;
    /**
     * Parsed from "hashMapPref". Under "fourthFragment" it holds a list read by index: 0 fault
     * group, 1 fault found, 2 action taken, 3 remarks, 4 serial number. An empty entry at index 0
     * counts as "nothing saved".
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    /**
     * Integer-keyed map parsed from "ChargingMap" once when the view is created. Only the entry
     * under key 3 is used, to decide whether the PCB row starts visible.
     */
    Map<Integer,String> chargingMap;
    /**
     * Fresh copy of "ChargingMap" parsed in each reset path, so blanking key 3 and writing it back
     * starts from the latest stored JSON and not from the copy read at startup.
     */
    Map<Integer,String> chargingPcbMap;
    /**
     * Holds the "fourthFragment" list that the serial selection listener read last. The restore
     * block in onCreateView uses its own local list of the same name.
     */
    ArrayList<String> arrayList;
    String category;
    /**
     * First three characters of the selected serial. It stays null until a non-empty serial is
     * selected. While it is null, touching the fault group spinner in the two-serial mode loads
     * nothing, because that branch requires it.
     */
    String strFirstThree;
    String faultGroupText;
    /**
     * Loaded from "lot" and "SerialSplit". Which of the two are non-empty sets the serial
     * spinner's mode. With both present there is a choosable list with a placeholder. With only
     * the lot there is one fixed entry. With neither there is one blank, disabled entry. The same
     * test chooses the branch in the listeners.
     */
    String serialno,splitno;
    /**
     * Last value read from "fourthfragpcb" inside a ChargingMap reset. The branches used when no
     * ChargingMap is stored test this cached value to decide whether to remove the key.
     */
    String strPcbFourthFrag;
    /**
     * Becomes true on the first touch of any fault spinner. Until then the three fault selection
     * listeners ignore callbacks, so the selections fired while onCreateView swaps adapters and
     * calls setSelection do not overwrite the saved keys with placeholders or restored values.
     */
    private boolean spinnerTouched = false;
    private String strFaultGroupText = "";
    private String strFaultFoundText = "";
    private String strActionTakenText = "";
    private String strPcbText = "";
    ArrayAdapter<String> purchaseAdapter;
    ArrayAdapter<String> groupAdapter;
    ArrayAdapter<String> actionAdapter;
    String callType;
    /**
     * Set on the first touch of the serial spinner and not cleared anywhere in this class. After
     * that, serial selections in the two-serial mode always reset the fault spinners to
     * placeholders instead of restoring the saved "fourthFragment" values.
     */
    boolean isClickedSerial = false;
    /**
     * Value of the ChargingMap entry under key 3 when it is present. If it is non-empty, it
     * becomes the single option of the PCB spinner at startup.
     */
    private String gasChargeFourth;
    /**
     * Kept as a field so that onResume can remove the watcher added by the previous resume before
     * adding a new one. Without this, each resume would add another copy.
     */
    private TextWatcher remarksWatcher;

    /**
     * Inflates the layout, restores the saved resolution into the spinners, sets up the serial
     * spinner for its mode and registers every listener. All later callbacks depend on the fields
     * set here: the lists, the adapters, serialno and splitno, category and productGroup. Any
     * exception while registering listeners is printed, and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourth_resolution, container, false);
        spinnerFaultGroupFourth = (Spinner)view.findViewById(R.id.spinnerFaultGroupFourth);
        spinnerFaultFoundFourth = (Spinner)view.findViewById(R.id.spinnerFaultFoundFourth);
        spinneractionTakenFourth = (Spinner)view.findViewById(R.id.spinneractionTakenFourth);
        spinnerPCBError = (Spinner)view.findViewById(R.id.spinnerPCBError);
        faultImageserial = (ImageView)view.findViewById(R.id.faultImageserial);
        pcbField = (RelativeLayout)view.findViewById(R.id.pcbField);
        spn_serial = (Spinner)view.findViewById(R.id.spn_serial);
        // The handler and its readable database serve every fault query in the listeners below.
        // The preference editor is created once and reused for every write.
        faultFoundHandler = new FaultFoundHandler(getActivity());
        apiFetch = getActivity().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        serialno = apiFetch.getString("lot","");
        splitno = apiFetch.getString("SerialSplit","");
        gson = new Gson();
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
        // ChargingMap is parsed only when something is stored under it. The TypeToken makes Gson
        // rebuild the JSON object keys as Integer, so the lookups by the int key 3 below can
        // match.
        if (apiFetch.getString("ChargingMap","") != ""){
            Type type = new TypeToken<HashMap<Integer, String>>(){}.getType();
            chargingMap = gson.fromJson(apiFetch.getString("ChargingMap",""),type);
        }
        serialList =new ArrayList<>();
        // Fault found and action taken start disabled and grey. The restore branches below, or the
        // fault group selection listener, enable them again.
        spinnerFaultFoundFourth.setEnabled(false);
        spinneractionTakenFourth.setEnabled(false);
        spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        faultGroupList = new ArrayList<>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();
        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
        closureFlagList = new ArrayList<>();
        category = apiFetch.getString("Category","");
        productGroup = apiFetch.getString("Group","");
        callType = apiFetch.getString("callType","");


        // Shows the PCB row at startup when key 3 holds a non-empty value. The spinner then offers
        // only that stored text, so it reappears as the current choice.
        if((chargingMap != null && chargingMap.size() != 0) && chargingMap.containsKey(3))
        {
            gasChargeFourth = chargingMap.get(3);
            if(!"".equals(gasChargeFourth))
            {
                spinnerPCBError.setVisibility(View.VISIBLE);
                pcbField.setVisibility(View.VISIBLE);
                ArrayList<String> ar = new ArrayList<String>();
                ar.add(gasChargeFourth);

                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, ar);
                spinnerPCBError.setAdapter(pcbAdapter);
            }

        }
        // Loads the condensed font from the app's assets and applies it to the remarks field only.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/UniversLTStd-LightCn.otf");
        remarksText = (EditText) view.findViewById(R.id.remarksFourth);
        submit = (Button)view.findViewById(R.id.submitbtn);
        remarksText.setTypeface(typeface);
        // Reads the saved resolution map. When the key is absent, the empty default makes Gson
        // return null, and the else branch below then uses the per-field keys instead.
        Type type = new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType();
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),type);
        if(resolutionMap != null) {
            ArrayList<String> arrayList = resolutionMap.get("fourthFragment");
            // Restore path for a saved "fourthFragment" list. It reads indices 0 to 4, so the list
            // needs at least five entries. Each spinner gets a one-item adapter with only the
            // saved value and no placeholder, and found and action are enabled so the user can
            // reopen them to pick again.
            if(arrayList != null && !arrayList.get(0).equals("")) {
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<String>();
                actionTakenList = new ArrayList<String>();
                serialList = new ArrayList<String>();
                faultGroupList.add(0,arrayList.get(0));
                faultFoundList.add(0,arrayList.get(1));
                actionTakenList.add(0,arrayList.get(2));
                serialList .add(0,arrayList.get(4));
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                FaultAdapter sadapter = new FaultAdapter(getActivity(),R.layout.spinner_status_item, R.id.txt, serialList);
                spn_serial.setAdapter(sadapter);
                remarksText.setText(arrayList.get(3));
                spinneractionTakenFourth.setEnabled(true);
                spinnerFaultFoundFourth.setEnabled(true);
                spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
            }

            else
            {
                // No saved fault group and no saved fault found: every spinner shows only its
                // placeholder, and found and action stay disabled until a group is picked.
                if(apiFetch.getString("faultgroupkeyfourth","").equals("") && apiFetch.getString("faultfoundkeyfourth","").equals(""))
                {
                    faultGroupList = new ArrayList<String>();
                    faultFoundList = new ArrayList<String>();
                    actionTakenList = new ArrayList<String>();
                    faultGroupList.add(0,"Fault Group");
                    faultFoundList.add(0,"Fault Found");
                    actionTakenList.add(0,"Action Taken");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                    spinneractionTakenFourth.setEnabled(false);
                    spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                    spinnerFaultFoundFourth.setEnabled(false);
                    spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                }
                else
                {
                    // Restores from the per-field keys that the selection listeners wrote. Each
                    // one-item list holds the saved value at index 0, so the set calls select
                    // position 0. No serial is restored in this branch.
                    faultGroupList = new ArrayList<String>();
                    faultFoundList = new ArrayList<String>();
                    actionTakenList = new ArrayList<String>();
                    faultGroupList.add(0,apiFetch.getString("faultgroupkeyfourth",""));
                    faultFoundList.add(0,apiFetch.getString("faultfoundkeyfourth",""));
                    actionTakenList.add(0,apiFetch.getString("actiontakenkeyfourth",""));
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                    spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                    setFaultGroup(apiFetch.getString("faultgroupkeyfourth",""));
                    setFaultFound(apiFetch.getString("faultfoundkeyfourth",""));
                    setActionTaken(apiFetch.getString("actiontakenkeyfourth",""));
                    spinneractionTakenFourth.setEnabled(true);
                    spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
                    spinnerFaultFoundFourth.setEnabled(true);
                    spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
                }

            }
        }
        else
        {
            // Same two cases as above, reached when "hashMapPref" could not be parsed. The restore
            // case here also puts "resolutionserialnofour" at index 0 of the serial list, and the
            // serial-mode block below may append further entries after it.
            if(apiFetch.getString("faultgroupkeyfourth","").equals("") && apiFetch.getString("faultfoundkeyfourth","").equals(""))
            {
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<String>();
                actionTakenList = new ArrayList<String>();
                faultGroupList.add(0,"Fault Group");
                faultFoundList.add(0,"Fault Found");
                actionTakenList.add(0,"Action Taken");
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                spinneractionTakenFourth.setEnabled(false);
                spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundFourth.setEnabled(false);
                spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            }
            else
            {
                faultGroupList = new ArrayList<String>();
                faultFoundList = new ArrayList<String>();
                actionTakenList = new ArrayList<String>();
                faultGroupList.add(0,apiFetch.getString("faultgroupkeyfourth",""));
                faultFoundList.add(0,apiFetch.getString("faultfoundkeyfourth",""));
                actionTakenList.add(0,apiFetch.getString("actiontakenkeyfourth",""));
                serialList.add(0,apiFetch.getString("resolutionserialnofour",""));
                FaultAdapter sadapter = new FaultAdapter(getActivity(),R.layout.spinner_status_item, R.id.txt, serialList);
                spn_serial.setAdapter(sadapter);
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                spinneractionTakenFourth.setEnabled(true);
                spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundFourth.setEnabled(true);
                spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
            }
        }
        // Two-serial mode with no saved map: the list gains the placeholder and then both numbers,
        // and the marker image shows that the spinner can be opened. For example, lot "A1" and
        // split "B2" give the entries placeholder, "A1", "B2", in addition to anything restored
        // earlier.
        if(!serialno.equals("") && !splitno.equals("") && resolutionMap == null)
        {
            serialList.add("Resolution Serial Number");
            serialList.add(serialno);
            serialList.add(splitno);
            faultImageserial.setVisibility(View.VISIBLE);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
            FaultAdapter sadapter = new FaultAdapter(getActivity(),R.layout.spinner_status_item, R.id.txt, serialList);
            spn_serial.setAdapter(sadapter);

        }

        else if(!serialno.equals("") && !splitno.equals("") && resolutionMap != null)
        {
            ArrayList<String> first = resolutionMap.get("fourthFragment");
            // A missing or blank fourthFragment entry builds the three-entry list here. Otherwise
            // the serial spinner keeps the one-item list from index 4 that the restore above gave it.
            if(first == null || first.get(0).equals(""))
            {
                serialList.add("Resolution Serial Number");
                serialList.add(serialno);
                serialList.add(splitno);
                faultImageserial.setVisibility(View.VISIBLE);
                spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                FaultAdapter sadapter = new FaultAdapter(getActivity(),R.layout.spinner_status_item, R.id.txt, serialList);
                spn_serial.setAdapter(sadapter);
            }

        }
        else if(!serialno.equals("") && splitno.equals("")) {
            serialList.add(serialno);
            ArrayAdapter<String> serialadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            serialadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            faultImageserial.setVisibility(View.INVISIBLE);
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(serialadapter);
        }
        else if(serialno.equals("") && splitno.equals("")) {
            serialList.add("");
            faultImageserial.setVisibility(View.INVISIBLE);
            ArrayAdapter<String> serialadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, serialList);
            serialadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            spn_serial.setAdapter(serialadapter);
        }


        // Registers all listeners. Everything they read, such as serialno, splitno, category and
        // the adapters, was set above, so this block has to stay after the restore.
        try {

            // Touching the serial spinner starts a fresh entry. In two-serial mode the three-entry
            // list is rebuilt. All three fault spinners go back to their placeholders, and the
            // stored PCB choice is cleared. Returning false lets the spinner still handle the
            // touch and open its dropdown.
            spn_serial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isClickedSerial = true;
                    if(!serialno.equals("") && !splitno.equals(""))
                    {
                        serialList = new ArrayList<>();
                        serialList.add(0, "Resolution Serial Number");
                        serialList.add(1, serialno);
                        serialList.add(2, splitno);
                        spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                        faultImageserial.setVisibility(View.VISIBLE);
                        FaultAdapter sadapters = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList);
                        spn_serial.setAdapter(sadapters);
                    }

                    faultGroupList = new ArrayList<String>();
                    // Each fault spinner is reset the same way: detach the old adapter, build a
                    // new list with only the placeholder, and attach a new adapter over it. The
                    // old list object is never edited after it is detached.
                    spinnerFaultGroupFourth.setAdapter(null);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultGroupList.add(0, "Fault Group");
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();

                    faultFoundList = new ArrayList<String>();
                    spinnerFaultFoundFourth.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<String>();
                    spinneractionTakenFourth.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();

                    // Clears any PCB state tied to the previous serial. The PCB spinner is hidden,
                    // key 3 of ChargingMap is set to an empty string and written back, and
                    // "fourthfragpcb" is removed when it holds a value. The next onCreateView then
                    // finds an empty key 3 and leaves the PCB row hidden.
                    if(apiFetch.getString("ChargingMap","") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());

                        if (chargingPcbMap != null) {
                            if(spinnerPCBError.getVisibility() == View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if(chargingPcbMap.containsKey(3))
                            {
                                chargingPcbMap.put(3, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPcbFourthFrag = apiFetch.getString("fourthfragpcb","");
                                if(strPcbFourthFrag != "")
                                {
                                    apiEditor.remove("fourthfragpcb");
                                    apiEditor.apply();
                                }
                            }

                        }
                    }
                    else {
                        if(strPcbFourthFrag != "")
                        {
                            apiEditor.remove("fourthfragpcb");
                            apiEditor.apply();
                        }
                        if(spinnerPCBError.getVisibility() == View.VISIBLE)
                        {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
            // Runs for every selection the spinner reports, including the initial item once an
            // adapter is attached. The selected text must have at least three characters when it
            // is non-empty. For example, the placeholder "Resolution Serial Number" gives the
            // prefix "Res", which matches neither prefix used by the fault group listener.
            spn_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    strSelectedSpinnerItem = spn_serial.getSelectedItem().toString();
                    if (!strSelectedSpinnerItem.equals("")) {
                        strFirstThree = strSelectedSpinnerItem.substring(0, 3);
                    }
                    // Two-serial mode: saves the selected text, the placeholder included, under
                    // "resolutionserialnofour", then reloads "hashMapPref" so that the restore
                    // below reflects the stored map.
                    if(!serialno.equals("") && !splitno.equals("")) {
                        apiEditor.putString("resolutionserialnofour",strSelectedSpinnerItem);
                        apiEditor.apply();
                        Type type = new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType();
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),type);
                        if(resolutionMap != null &&  resolutionMap.size() != 0){
                            arrayList = resolutionMap.get("fourthFragment");
                            // The saved fault values come back only while the serial spinner has
                            // not yet been touched. This lets the initial selection show the
                            // stored entry without overwriting it. Any later selection falls to
                            // the placeholder reset in the else branch.
                            if(arrayList != null &&  !(arrayList.get(0).equals("")) && !isClickedSerial)
                            {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFourth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<String>();
                                spinnerFaultFoundFourth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<String>();
                                spinneractionTakenFourth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                // Remarks are restored from index 3 together with the three
                                // spinners. The placeholder branch leaves the remarks text
                                // unchanged.
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFourth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<String>();
                                spinnerFaultFoundFourth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<String>();
                                spinneractionTakenFourth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        // This PCB cleanup runs after every selection in this mode, including the
                        // first one after opening. So a PCB value shown at startup from key 3 is
                        // hidden here, and key 3 is blanked again.
                        if(apiFetch.getString("ChargingMap","") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());

                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);

                                }
                                if(chargingPcbMap.containsKey(3))
                                {
                                    chargingPcbMap.put(3, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPcbFourthFrag = apiFetch.getString("fourthfragpcb","");
                                    if(strPcbFourthFrag != "")
                                    {
                                        apiEditor.remove("fourthfragpcb");
                                        apiEditor.apply();
                                    }
                                }

                            }
                        }
                        else {
                            if(strPcbFourthFrag != "")
                            {
                                apiEditor.remove("fourthfragpcb");
                                apiEditor.apply();
                            }
                            if(spinnerPCBError.getVisibility() == View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }
                    else if(!serialno.equals("") && splitno.equals(""))
                    {
                        apiEditor.putString("resolutionserialnofour",strSelectedSpinnerItem);
                        apiEditor.apply();
                        Type type = new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType();
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),type);
                        if(resolutionMap != null &&  resolutionMap.size() != 0){
                            arrayList = resolutionMap.get("fourthFragment");
                            if(arrayList != null &&  !(arrayList.get(0).equals("")))
                            {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFourth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<String>();
                                spinnerFaultFoundFourth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<String>();
                                spinneractionTakenFourth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                faultGroupList = new ArrayList<String>();
                                spinnerFaultGroupFourth.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                faultFoundList = new ArrayList<String>();
                                spinnerFaultFoundFourth.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                actionTakenList = new ArrayList<String>();
                                spinneractionTakenFourth.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }
                        if(apiFetch.getString("ChargingMap","") != "") {
                            chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                            }.getType());

                            if (chargingPcbMap != null) {
                                if (spinnerPCBError.getVisibility() == View.VISIBLE) {
                                    spinnerPCBError.setVisibility(View.GONE);

                                }
                                if(chargingPcbMap.containsKey(3))
                                {
                                    chargingPcbMap.put(3, "");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    strPcbFourthFrag = apiFetch.getString("fourthfragpcb","");
                                    if(strPcbFourthFrag != "")
                                    {
                                        apiEditor.remove("fourthfragpcb");
                                        apiEditor.apply();
                                    }
                                }

                            }
                        }
                        else {
                            if(strPcbFourthFrag != "")
                            {
                                apiEditor.remove("fourthfragpcb");
                                apiEditor.apply();
                            }
                            if(spinnerPCBError.getVisibility() == View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Loads fault groups for the current serial mode and records the product group,
            // category and capacity used under the "resolutionprod…four" keys. Fault found and
            // action taken are then reset and the PCB state is cleared. The touch returns false so
            // the dropdown still opens, showing the list that was just queried.
            spinnerFaultGroupFourth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if(!serialno.equals("") && !splitno.equals("")) {
                        try {
                            if (strFirstThree != null) {
                                productGroup = apiFetch.getString("Group","");
                                // Serial prefix 455 selects the indoor unit group, 451 the outdoor unit group
                                if (strFirstThree.equalsIgnoreCase("455")) {
                                    // "Hot & Cold Split" has its last word swapped, giving "Hot &
                                    // Cold IDU". Any other group gets a suffix, for example
                                    // "Split" becomes "Split IDU". The suffixed value stays in
                                    // productGroup, so the later fault found and action taken
                                    // queries use it too.
                                    if(productGroup.equalsIgnoreCase("Hot & Cold Split")){
                                        productGroup = productGroup.replace("Split", "IDU");
                                    }
                                    else {
                                        productGroup = productGroup + " IDU";
                                    }
                                    apiEditor.putString("resolutionprodgroupfour", productGroup);
                                    apiEditor.putString("resolutionprodcategfour", category);
                                    apiEditor.putString("resolutionprodcapacityfour", apiFetch.getString("keycapacity",""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<String>();
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        // The query results are added first and the placeholder is
                                        // inserted at index 0, so "Fault Group" is always the
                                        // first row and the top item of the new adapter.
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                    }
                                }
                                else if (strFirstThree.equalsIgnoreCase("451")) {
                                    productGroup = apiFetch.getString("Group","");
                                    if(productGroup.equalsIgnoreCase("Hot & Cold Split")){
                                        productGroup = productGroup.replace("Split","ODU");
                                    }
                                    else {
                                        productGroup = productGroup+" ODU";
                                    }
                                    apiEditor.putString("resolutionprodgroupfour", productGroup);
                                    apiEditor.putString("resolutionprodcategfour", category);
                                    apiEditor.putString("resolutionprodcapacityfour", apiFetch.getString("keycapacity",""));
                                    apiEditor.apply();
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<String>();
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(!serialno.equals("") && splitno.equals(""))
                    {
                        apiEditor.putString("resolutionprodgroupfour", productGroup);
                        apiEditor.putString("resolutionprodcategfour",category);
                        apiEditor.putString("resolutionprodcapacityfour", apiFetch.getString("keycapacity",""));
                        apiEditor.apply();
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        productGroup = apiFetch.getString("Group","");
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<String>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase,category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                        }

                    }
                    else
                    {
                        productGroup = apiFetch.getString("Group","");
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                        if (sqLiteDatabase != null) {
                            faultGroupList = new ArrayList<String>();
                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupFourth.setAdapter(faultGroupAdapter);
                        }

                    }
                    // Fault found and action taken depend on the group, so a new group touch puts
                    // both back to their placeholders before any new group is chosen.
                    faultFoundList = new ArrayList<String>();
                    spinnerFaultFoundFourth.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    actionTakenList = new ArrayList<String>();
                    spinneractionTakenFourth.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    if(apiFetch.getString("ChargingMap","") != "") {
                        chargingPcbMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer, String>>() {
                        }.getType());

                        if (chargingPcbMap != null) {
                            if(spinnerPCBError.getVisibility() == View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                            if(chargingPcbMap.containsKey(3))
                            {
                                chargingPcbMap.put(3, "");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                strPcbFourthFrag = apiFetch.getString("fourthfragpcb","");
                                if(strPcbFourthFrag != "")
                                {
                                    apiEditor.remove("fourthfragpcb");
                                    apiEditor.apply();
                                }
                            }

                        }
                    }
                    else {
                        if(strPcbFourthFrag != "")
                        {
                            apiEditor.remove("fourthfragpcb");
                            apiEditor.apply();
                        }
                        if(spinnerPCBError.getVisibility() == View.VISIBLE)
                        {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
            // Queries faults for the group that is selected now, together with category and
            // productGroup, and puts the placeholder first. If the group is still "Fault Group",
            // that text is what the query receives. Action taken goes back to its placeholder. If
            // the PCB row is visible, the saved PCB choice is blanked and the row hidden.
            // ChargingMap is left unchanged.
            spinnerFaultFoundFourth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        faultFoundList = new ArrayList<String>();
                        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                        // The query uses the fault group currently shown, which after a restore
                        // from faultgroupkeyfourth is the saved value.
                        strFaultGroupText = spinnerFaultGroupFourth.getSelectedItem().toString();
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, strFaultGroupText,category,productGroup));
                        faultFoundList.add(0, "Fault Found");
                        spinnerFaultFoundFourth.setAdapter(faultFoundAdapter);
                        actionTakenList = new ArrayList<String>();
                        spinneractionTakenFourth.setAdapter(null);
                        actionTakenAdapter.notifyDataSetChanged();
                        actionTakenList.add(0, "Action Taken");
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                        spinneractionTakenFourth.setAdapter(actionTakenAdapter);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                    }
                    if(spinnerPCBError.getVisibility() == View.VISIBLE)
                    {
                        apiEditor.putString("fourthfragpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // Queries actions for the selected group and fault, with category and productGroup,
            // and puts the placeholder first. Action taken is the last level of the cascade, so
            // nothing below it is reset apart from the PCB row, which is blanked and hidden when
            // visible.
            spinneractionTakenFourth.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        actionTakenList = new ArrayList<String>();
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        strFaultGroupText = spinnerFaultGroupFourth.getSelectedItem().toString();
                        strFaultFoundText = spinnerFaultFoundFourth.getSelectedItem().toString();
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, strFaultGroupText, strFaultFoundText,category,productGroup));
                        actionTakenList.add(0, "Action Taken");
                        spinneractionTakenFourth.setAdapter(actionTakenAdapter);

                    }
                    if(spinnerPCBError.getVisibility() == View.VISIBLE)
                    {
                        apiEditor.putString("fourthfragpcb", "");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // After the first user touch, every group selection is saved under
            // "faultgroupkeyfourth", the placeholder included, and fault found and action taken
            // are enabled. A saved placeholder is non-empty, so the next onCreateView takes the
            // restore branch and shows "Fault Group" as the one saved item.
            spinnerFaultGroupFourth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strFaultGroupText = spinnerFaultGroupFourth.getSelectedItem().toString();
                        apiEditor.putString("faultgroupkeyfourth",strFaultGroupText);
                        apiEditor.apply();
                        spinneractionTakenFourth.setEnabled(true);
                        spinnerFaultFoundFourth.setEnabled(true);
                        spinneractionTakenFourth.setBackgroundResource(R.drawable.edittextupdatedesign);
                        spinnerFaultFoundFourth.setBackgroundResource(R.drawable.edittextupdatedesign);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Saves the fault found choice once any fault spinner has been touched. The PCB
            // decision below reads the strFaultFoundText set here.
            spinnerFaultFoundFourth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strFaultFoundText = spinnerFaultFoundFourth.getSelectedItem().toString();
                        apiEditor.putString("faultfoundkeyfourth",strFaultFoundText);
                        apiEditor.apply();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Saves the action and decides whether a PCB error code is needed. The check uses the
            // group and fault texts cached by the other listeners, not the spinners' current
            // items. The PCB row opens only for the listed air-conditioner categories and product
            // groups. Those include the IDU and ODU forms that the fault group touch may have
            // written into productGroup.
            spinneractionTakenFourth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        strActionTakenText = spinneractionTakenFourth.getSelectedItem().toString();
                        apiEditor.putString("actiontakenkeyfourth",strActionTakenText);
                        apiEditor.apply();
                        if(category.equals("Air Conditioner") || category.equals("Premium AC")) {
                            if (productGroup.equals("Window") || productGroup.equals("Split") || productGroup.equals("Inverter") || productGroup.equals("Split IDU") || productGroup.equals("Split ODU") || productGroup.equals("Inverter IDU") || productGroup.equals("Inverter ODU")) {
                                // A main PCB or condensing unit PCB that was replaced or repaired
                                // shows the PCB row with the same 22 fixed options. Attaching the
                                // adapter selects the first option, which the PCB listener then
                                // saves.
                                if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Main PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);
                                    ArrayList<String> ar = new ArrayList<String>();
                                    ar.add("PC00 Error");
                                    ar.add("PC04 Error");
                                    ar.add("P4 Error");
                                    ar.add("P0 Error");
                                    ar.add("EH03 Error");
                                    ar.add("EC Error");
                                    ar.add("E1 Error");
                                    ar.add("E2 Error");
                                    ar.add("E3 Error");
                                    ar.add("E4 Error");
                                    ar.add("E5 Error");
                                    ar.add("E6 Error");
                                    ar.add("E7 Error");
                                    ar.add("E8 Error");
                                    ar.add("EL01 Error");
                                    ar.add("EI0C Error");
                                    ar.add("F1 Error");
                                    ar.add("F2 Error");
                                    ar.add("F3 Error");
                                    ar.add("F7 Error");
                                    ar.add("F8 Error");
                                    ar.add("Other Defect");
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, ar);
                                    spinnerPCBError.setAdapter(pcbAdapter);
                                } else if (strFaultGroupText.equals("PCB") && strFaultFoundText.equals("Condensing Unit PCB Defective") && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired"))) {
                                    ArrayList<String> ar = new ArrayList<String>();
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);
                                    ar.add("PC00 Error");
                                    ar.add("PC04 Error");
                                    ar.add("P4 Error");
                                    ar.add("P0 Error");
                                    ar.add("EH03 Error");
                                    ar.add("EC Error");
                                    ar.add("E1 Error");
                                    ar.add("E2 Error");
                                    ar.add("E3 Error");
                                    ar.add("E4 Error");
                                    ar.add("E5 Error");
                                    ar.add("E6 Error");
                                    ar.add("E7 Error");
                                    ar.add("E8 Error");
                                    ar.add("EL01 Error");
                                    ar.add("EI0C Error");
                                    ar.add("F1 Error");
                                    ar.add("F2 Error");
                                    ar.add("F3 Error");
                                    ar.add("F7 Error");
                                    ar.add("F8 Error");
                                    ar.add("Other Defect");
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, ar);
                                    spinnerPCBError.setAdapter(pcbAdapter);

                                }
                                else if(strActionTakenText.equalsIgnoreCase("Part Required")) {
                                    apiEditor.putString("fourthfragpcb", "");
                                    apiEditor.apply();
                                    if(spinnerPCBError.getVisibility() == View.VISIBLE)
                                    {
                                        spinnerPCBError.setVisibility(View.GONE);

                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Not gated by spinnerTouched: every reported selection is saved to "fourthfragpcb".
            // This includes the first item chosen when a new adapter is attached, and the single
            // startup value taken from ChargingMap.
            spinnerPCBError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    strPcbText = spinnerPCBError.getSelectedItem().toString();
                    apiEditor.putString("fourthfragpcb",strPcbText);
                    apiEditor.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Returns the text of the current item, which is the placeholder "Fault Group" if nothing was
     * picked. Call it only after onCreateView has attached an adapter.
     */
    public String getFaultGroup()
    {
        String faultGroup = spinnerFaultGroupFourth.getSelectedItem().toString();
        return faultGroup;
    }

    /**
     * Returns the selected fault text, or "Fault Found" when only the placeholder is present. The
     * spinner must already be built.
     */
    public String getFaultFound()
    {
        String faultFound = spinnerFaultFoundFourth.getSelectedItem().toString();
        return faultFound;
    }

    /**
     * Returns the selected action text, or "Action Taken" when only the placeholder is present.
     * The spinner must already be built.
     */
    public String getActionTaken()
    {
        String actionTaken = spinneractionTakenFourth.getSelectedItem().toString();
        return actionTaken;
    }

    /**
     * Returns the remarks as typed. Length is not checked here: the 250-character watcher only
     * warns.
     */
    public String getRemarks()
    {
        String remarks = remarksText.getText().toString();
        return remarks;
    }

    /**
     * Selects the position that the current adapter reports for the given text. It only works for
     * text in the list attached now, which after a restore is the single saved value at position
     * 0.
     */
    public void setFaultGroup(String faultGroup)
    {
        int fgvalue = faultGroupAdapter.getPosition(faultGroup);
        spinnerFaultGroupFourth.setSelection(fgvalue);
    }

    /**
     * Same lookup against the current fault found adapter. A value missing from that list is not
     * added.
     */
    public void setFaultFound(String faultFound)
    {
        int ffvalue = faultFoundAdapter.getPosition(faultFound);
        spinnerFaultFoundFourth.setSelection(ffvalue);
    }

    /**
     * Same lookup against the current action taken adapter. The selection reaches the action
     * listener, which saves it only after a fault spinner has been touched.
     */
    public void setActionTaken(String actionTaken)
    {
        int atvalue = actionTakenAdapter.getPosition(actionTaken);
        spinneractionTakenFourth.setSelection(atvalue);
    }


    /**
     * Replaces the remarks text directly. The remarks watcher, if registered, checks the new
     * length.
     */
    public void setRemarks(String remarks)
    {
        remarksText.setText(remarks);
    }

    /**
     * Adds the remarks length watcher on every resume, after removing the one from the last
     * resume, so only one watcher is ever registered.
     */
    @Override
    public void onResume() {
        super.onResume();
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
                // Warns at 250 characters or more, but the text is not cut. For example, typing
                // the 250th character shows the toast, and each further edit while the text is
                // that long shows it again.
                if (remarksText.getText().toString().length() >= 250) {
                    Toast.makeText(getActivity(), "Character length should not exceed more than 250 characters", Toast.LENGTH_SHORT).show();
                }
            }
        };
        remarksText.addTextChangedListener(remarksWatcher);
    }

}
