/*
 * Drives a form where the user picks a fault group, a fault found and an action taken from three
 * chained spinners, types remarks, and may also pick a resolution serial number and, for some PCB
 * repairs, a PCB error. Spinner options come from the local SQLite database through
 * FaultFoundHandler. Every choice is written to the "apiFetch" SharedPreferences, which are also
 * where the screen restores from: a Gson-encoded "hashMapPref" map holding a "thirdFragment" list,
 * the separate "...keythird" keys, the "lot" and "SerialSplit" serial values, and a Gson-encoded
 * "ChargingMap". Touch listeners reload a spinner's options just before it opens and set every
 * spinner below it back to a placeholder, while selection listeners save the choice. The public
 * getters read the current spinner items, and the setters select an item by its position in the
 * adapter the spinner has now.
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
 * Owns all its state in fields, so the listener objects created in onCreateView share and
 * overwrite the same lists, adapters, texts and flags.
 */
public class thirdResolution extends Fragment {
    /**
     * The three chained spinners plus the PCB error spinner. Found and action start disabled and
     * are enabled either by a restore branch or by a fault group selection.
     */
    Spinner spinnerFaultGroupThird, spinnerFaultFoundThird, spinneractionTakenThird, spinnerPCBError;
    EditText remarksText;
    Button submit;
    /**
     * Each list backs one adapter. Code never clears a list in place; it assigns a new list and
     * builds a new adapter on it, so a list and its adapter are always replaced together.
     */
    ArrayList<String> faultGroupList, faultFoundList, actionTakenList, closureFlagList, serialList;
    ImageView faultImageserial;
    /**
     * Set by the touch listeners of the three fault spinners and never cleared in this class.
     * Until it is set, their selection listeners save nothing, so selections caused by setAdapter
     * or setSelection during restore are not written back.
     */
    private boolean spinnerTouched = false;
    UserService userService;
    FaultAdapter faultGroupAdapter, faultFoundAdapter,pcbAdapter, actionTakenAdapter;
    AutoCompleteTextView faultGroup, faultFound, actiontaken;
    String faultGroupText;
    //For Serial Number
    String serialno,splitno,category,productGroup,callType;
    /**
     * Value found under key 2 of the charging map when the view is created. If it is non-empty, it
     * becomes the only item of the PCB spinner.
     */
    private String gasChargethird;
    /**
     * chargingMap is decoded once in onCreateView. chargingPcbMap is decoded again on each reset,
     * so key 2 can be blanked and the map written back.
     */
    Map<Integer, String> chargingMap,chargingPcbMap;
    Gson gson;

    RelativeLayout pcbField;
    FaultFoundHandler faultFoundHandler;
    ArrayAdapter<String> purchaseAdapter, actionAdapter, groupAdapter;
    SQLiteDatabase sqLiteDatabase;
    /**
     * strFirstThree holds the first three characters of the selected serial and picks the IDU or
     * ODU group suffix; it stays null until a non-empty serial is selected. strPCBThirdFrag holds
     * the last "thirdfragpcb" value read and is null before the first read.
     */
    String strFirstThree,strPCBThirdFrag;
    /**
     * Decoded from "hashMapPref". The "thirdFragment" list is read by index: 0 group, 1 found, 2
     * action, 3 remarks, 4 serial. A blank element 0 counts as no saved data.
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    SharedPreferences apiFetch;
    ArrayList<String> arrayList;
    SharedPreferences.Editor apiEditor;
    Spinner spn_serial;
    /**
     * Texts used by the database queries and the PCB rules. They start as "" and are filled from
     * the spinners by the touch and selection listeners.
     */
    private String strFaultGroupText = "", strFaultFoundText = "", strActionTakenText = "",strPcbText="";
    String strSelectedSpinnerItem;
    private TextWatcher remarksWatcher;

    /**
     * Set on the first touch of the serial spinner and never reset. After that, a serial selection
     * with both serial values present resets the fault spinners instead of restoring the saved
     * "thirdFragment" values.
     */
    boolean isClickedSerial =false;

    /**
     * Inflates the form, restores the fault spinners from preferences, builds the serial spinner,
     * and then registers every listener. The three restore paths, in order of priority: a
     * non-blank "thirdFragment" list, then the "...keythird" keys, then placeholders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container.
        View thirdView = inflater.inflate(R.layout.fragment_third_resolution, container, false);

        spinnerFaultGroupThird = thirdView.findViewById(R.id.spinnerFaultGroupThird);
        spinnerFaultFoundThird = thirdView.findViewById(R.id.spinnerFaultFoundThird);
        spinneractionTakenThird = thirdView.findViewById(R.id.spinneractionTakenThird);
        spinnerPCBError = thirdView.findViewById(R.id.spinnerPCBError);
        faultImageserial = thirdView.findViewById(R.id.faultImageserial);
        pcbField= thirdView.findViewById(R.id.pcbField);

        // The handler is built on the activity context. Its readable database is opened here and
        // again in each touch listener before a query.
        faultFoundHandler = new FaultFoundHandler(getActivity());
        spn_serial = thirdView.findViewById(R.id.spn_serial);
        serialList = new ArrayList<String>();

        // All saved state is in these private preferences. The single apiEditor is reused
        // everywhere, and each put or remove is followed by apply, which writes in the background.
        apiFetch = getActivity().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        //For Serial Number

        serialno = apiFetch.getString("lot", "");
        // A missing key reads as "". The serial branches and listeners below use this value to
        // mean that no lot or split value exists.
        splitno = apiFetch.getString("SerialSplit", "");

        //For Charging Map
        gson = new Gson();

        // If the key is missing, getString returns the "" default itself, so the decode is skipped
        // and chargingMap stays null. The null-or-empty test further down handles that case.
        if(apiFetch.getString("ChargingMap", "") != "")
        {
            // JSON object keys are strings, and the TypeToken lets Gson turn them back into
            // Integer keys, so the containsKey(2) lookup below works.
            chargingMap = gson.fromJson(apiFetch.getString("ChargingMap", ""),
                    new TypeToken<HashMap<Integer, String>>() {}.getType());
        }


        // The handle opened here is not used by the restore code. Each touch listener fetches a
        // readable database again before it queries.
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();

        // Found and action cannot be opened until there is a group. Each restore branch below sets
        // their enabled state and grey or normal background again.
        spinnerFaultFoundThird.setEnabled(false);
        spinneractionTakenThird.setEnabled(false);

        spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
        spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

        // Every restore branch below assigns new lists and adapters before any spinner receives an
        // adapter.
        faultGroupList = new ArrayList<>();
        faultFoundList = new ArrayList<>();
        actionTakenList = new ArrayList<>();

        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
        closureFlagList = new ArrayList<>();

        // Category, product group and call type filter the database queries. productGroup may
        // later get an IDU or ODU suffix in the fault group touch listener.
        category = apiFetch.getString("Category", "");
        productGroup = apiFetch.getString("Group", "");
        callType = apiFetch.getString("callType", "");


        // Map for PCB error in Different Frgament

        if (chargingMap == null || chargingMap.size()== 0) {
        }
        else if (chargingMap.containsKey(2)) {
            // If the value under key 2 is non-empty, the PCB field is shown with that value as its
            // only item. If the value is empty, the field keeps whatever visibility the layout
            // gives it.
            gasChargethird = chargingMap.get(2);
            if(!"".equals(gasChargethird))
            {
                spinnerPCBError.setVisibility(View.VISIBLE);
                pcbField.setVisibility(View.VISIBLE);
                ArrayList<String> pcbErrList=new ArrayList<>();
                pcbErrList.add(gasChargethird);
                // The one-item list holds only the value from the map, so the PCB spinner shows it
                // without offering the full error list.
                pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item,R.id.txt, pcbErrList);
                spinnerPCBError.setAdapter(pcbAdapter);
            }
        }

        //Setting Fonts
        Typeface roboto=Typeface.createFromAsset(getActivity().getAssets(),"fonts/UniversLTStd-LightCn.otf");

        // The remarks field is looked up here because the restore branches below may write saved
        // remarks into it.
        remarksText = thirdView.findViewById(R.id.remarksThird);
        submit = thirdView.findViewById(R.id.submitbtn);

        // The font from assets is applied only to the remarks field.
        remarksText.setTypeface(roboto);

        // Gson returns null for the "" default, so if "hashMapPref" is missing, the restore falls
        // through to the key-based branches further down.
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),
                new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType());

        // If a map exists, a non-blank "thirdFragment" list wins. Otherwise the "...keythird" keys
        // decide between restored values and placeholders.
        if (resolutionMap != null) {

            // The entry is null when the map has no "thirdFragment" key.
            ArrayList<String> thirdList = resolutionMap.get("thirdFragment");

            // The list must have at least one element. If element 0 is blank, it is treated the
            // same as a missing list.
            if (thirdList == null || thirdList.get(0).equals("")) {
                // Only the group and found keys are tested. If both are empty, the saved action
                // key is not consulted and placeholders are shown.
                if(apiFetch.getString("faultgroupkeythird","").equals("") && apiFetch.getString("faultfoundkeythird","").equals("")){

                    // Each list gets only its placeholder at index 0, and getFaultGroup and the
                    // other getters return this text until a real option is chosen.
                    faultGroupList = new ArrayList<>();
                    faultFoundList = new ArrayList<>();
                    actionTakenList = new ArrayList<>();
                    faultGroupList.add(0,"Fault Group");
                    faultFoundList.add(0,"Fault Found");
                    actionTakenList.add(0,"Action Taken");

                    // New adapters are built because the lists were replaced above, and the old
                    // adapters still point at the previous lists.
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);


                    // With one item each, the spinners show their placeholders. The touch
                    // listeners load the real options later.
                    spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                    spinneractionTakenThird.setAdapter(actionTakenAdapter);

                    // Found and action stay disabled until a group is selected, and the grey
                    // background shows the disabled state.
                    spinneractionTakenThird.setEnabled(false);
                    spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                    spinnerFaultFoundThird.setEnabled(false);
                    spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

                }
                else {
                    // Each list holds only the saved value, so the spinner shows it without
                    // loading the full options. Touching a spinner reloads its options from the
                    // database.
                    faultGroupList = new ArrayList<>();
                    faultFoundList = new ArrayList<>();
                    actionTakenList = new ArrayList<>();

                    // The group, found and action keys are written by the selection listeners
                    // further down. A missing action key restores as an empty item.
                    faultGroupList.add(0,apiFetch.getString("faultgroupkeythird",""));
                    faultFoundList.add(0,apiFetch.getString("faultfoundkeythird",""));
                    actionTakenList.add(0,apiFetch.getString("actiontakenkeythird",""));

                    // Adapters are rebuilt on the new one-item lists.
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);


                    // The adapters must be attached before the set calls below, because the
                    // setters look up positions in the current adapter.
                    spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                    spinneractionTakenThird.setAdapter(actionTakenAdapter);
                    // Each adapter holds only the saved value, so getPosition finds it at index 0.
                    // For example, a saved group "PCB" gives the list ["PCB"] and selects position
                    // 0.
                    setFaultGroup(apiFetch.getString("faultgroupkeythird",""));
                    setFaultFound(apiFetch.getString("faultfoundkeythird",""));
                    setActionTaken(apiFetch.getString("actiontakenkeythird",""));

                    // A saved group exists, so found and action are enabled at once with the
                    // normal background.
                    spinneractionTakenThird.setEnabled(true);
                    spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesign);
                    spinnerFaultFoundThird.setEnabled(true);
                    spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesign);

                }
            }
            else {

                // The restored list must have at least five elements: group, found and action at 0
                // to 2, remarks at 3, and the serial at 4.
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                // The serial list is replaced with the saved serial only. If just a lot value
                // exists, the serial block below appends it, giving [saved serial, lot] and a new
                // adapter.
                serialList = new ArrayList<>();

                // Like the key-based branch, each spinner shows only its saved value until it is
                // touched.
                faultGroupList.add(0,thirdList.get(0));
                faultFoundList.add(0,thirdList.get(1));
                actionTakenList.add(0,thirdList.get(2));
                serialList.add(0,thirdList.get(4));

                // New adapters are built on the new one-item lists.
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);

                // No setSelection calls are needed here, because a single-item spinner shows index
                // 0.
                spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                spinneractionTakenThird.setAdapter(actionTakenAdapter);

                // The saved serial is shown through a FaultAdapter. The serial block below
                // replaces this adapter whenever it adds a lot value.
                FaultAdapter serialAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList);
                spn_serial.setAdapter(serialAdapter);
                // Remarks come from index 3 of the saved list.
                remarksText.setText(thirdList.get(3));
                // Restored data includes a group, so found and action are enabled.
                spinneractionTakenThird.setEnabled(true);
                spinnerFaultFoundThird.setEnabled(true);
                spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesign);
                spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesign);
            }
        }
        else if(apiFetch.getString("faultgroupkeythird","").equals("") && apiFetch.getString("faultfoundkeythird","").equals("")){

                // There is no "hashMapPref" map and no saved group or found key, so the spinners
                // get the same placeholder setup as the matching branch above.
                faultGroupList = new ArrayList<>();
                faultFoundList = new ArrayList<>();
                actionTakenList = new ArrayList<>();
                faultGroupList.add(0,"Fault Group");
                faultFoundList.add(0,"Fault Found");
                actionTakenList.add(0,"Action Taken");

                // Adapters are rebuilt around the placeholder lists.
                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);

                // The placeholder adapters are attached to the three spinners.
                spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                spinneractionTakenThird.setAdapter(actionTakenAdapter);

                // Found and action stay disabled and grey until a group is selected.
                spinneractionTakenThird.setEnabled(false);
                spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                spinnerFaultFoundThird.setEnabled(false);
                spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

        }
        else
        {
            // There is no "hashMapPref" map, but saved keys exist. Unlike the key branch above,
            // setSelection is not called here, which works because each spinner has one item at
            // index 0.
            faultGroupList = new ArrayList<>();
            faultFoundList = new ArrayList<>();
            actionTakenList = new ArrayList<>();

            // The lists are built from the individual keys. A key that was never written gives an
            // empty item.
            faultGroupList.add(0,apiFetch.getString("faultgroupkeythird",""));
            faultFoundList.add(0,apiFetch.getString("faultfoundkeythird",""));
            actionTakenList.add(0,apiFetch.getString("actiontakenkeythird",""));
            // serialList is still the empty list created at the start of this method, so the saved
            // serial becomes index 0. If both lot and split exist, the block below adds the
            // prompt, lot and split after it.
            serialList.add(0,apiFetch.getString("resolutionserialnothird",""));

            // The saved serial is shown through a FaultAdapter. The serial block below may replace
            // this adapter.
            FaultAdapter serialAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList);
            spn_serial.setAdapter(serialAdapter);

            // Adapters are rebuilt on the restored one-item lists.
            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
            faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
            actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);


            // Found and action are enabled because saved values exist.
            spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
            spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
            spinneractionTakenThird.setAdapter(actionTakenAdapter);
            spinneractionTakenThird.setEnabled(true);
            spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesign);
            spinnerFaultFoundThird.setEnabled(true);
            spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesign);


        }

        //working for serial code below

        if(!serialno.equals("") && !splitno.equals(""))
        {
            // The serial list has three cases. With both lot and split present, the user picks
            // between them. This offer is made only when no non-blank "thirdFragment" entry exists;
            // otherwise the restored serial stays. With only a lot, it is a single disabled item.
            // With neither, it is a single empty item, so the selection listener skips the prefix.
            // A split value without a lot value matches no branch.
            if (resolutionMap == null)
            {
                // Index 0 is a prompt, and choosing it still runs the selection listener. That
                // gives strFirstThree "Res", which matches neither prefix in the group touch
                // listener, so no groups load. If a saved serial was added above, the list becomes
                // [saved serial, prompt, lot, split].
                serialList.add("Resolution Serial Number");
                serialList.add(serialno);
                serialList.add(splitno);

                // The drop-down icon is shown only when there is a real choice to make.
                faultImageserial.setVisibility(View.VISIBLE);
                spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));

                //SpinnerAdapter of Serial No
                ArrayAdapter<String> adapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList);
                // A new adapter is needed because serialList has just been extended.
                spn_serial.setAdapter(adapter);
            }
            else if(resolutionMap != null)
            {
                // The same blank-or-missing test used for the fault spinners is applied again
                // here.
                ArrayList<String> checkList = resolutionMap.get("thirdFragment");
                // A missing or blank entry rebuilds the choices. A non-blank entry keeps the
                // serial set during restore.
                if(checkList==null || checkList.get(0).equals("")) {
                    // On this path serialList is still the empty list from the start of the
                    // method, so the result is exactly [prompt, lot, split].
                    serialList.add("Resolution Serial Number");
                    serialList.add(serialno);
                    serialList.add(splitno);

                    // The icon and the normal background mark the serial spinner as selectable.
                    faultImageserial.setVisibility(View.VISIBLE);
                    spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));


                    //SpinnerAdapter of Serial No
                    ArrayAdapter<String> adapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, serialList);
                    // This replaces any adapter the serial spinner had.
                    spn_serial.setAdapter(adapter);
                }
            }
        }

        else if(!serialno.equals("") && splitno.equals("")) {

            // If a serial was restored earlier, this list already holds it at index 0, and the lot
            // value follows it.
            serialList.add(serialno);
            // Unlike the other serial paths, this one uses the platform's simple spinner layouts
            // instead of FaultAdapter.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, serialList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a single value there is nothing to choose, so the spinner is greyed, loses its
            // icon, and is made neither clickable nor enabled.
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            faultImageserial.setVisibility(View.INVISIBLE);
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            //SpinnerAdapter of Serial No
            spn_serial.setAdapter(adapter);

        }
        else if(serialno.equals("") && splitno.equals("")) {

            // Because both serial values are empty, neither branch of the serial selection
            // listener runs for this item, so nothing is saved.
            serialList.add("");
            // The placeholder uses the same platform layouts as the lot-only case.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, serialList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The spinner is disabled and grey in the same way as the lot-only case.
            spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesigngrey));
            faultImageserial.setVisibility(View.INVISIBLE);
            spn_serial.setClickable(false);
            spn_serial.setEnabled(false);
            //SpinnerAdapter of Serial No
            spn_serial.setAdapter(adapter);

        }
        // This try covers only the registration of the listeners. An exception thrown later inside
        // a callback is not caught by it.
        try {

            // Runs on each MotionEvent of a touch, so one tap repeats this reset. Returning false
            // lets the spinner still handle the touch and open its drop-down.
            spn_serial.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // From now on, a serial selection with both values present resets the fault
                    // spinners instead of restoring the saved list.
                    isClickedSerial =true;
                    if(!serialno.equals("") && !splitno.equals("")) {
                        // The three serial choices are rebuilt on every touch, which replaces a
                        // restored single serial with the full choice again.
                        serialList = new ArrayList<>();
                        serialList.add(0, "Resolution Serial Number");
                        serialList.add(1, serialno);
                        serialList.add(2, splitno);
                        // The spinner is restyled as selectable, matching the setup in
                        // onCreateView.
                        spn_serial.setBackground(getResources().getDrawable(R.drawable.edittextupdatedesign));
                        faultImageserial.setVisibility(View.VISIBLE);
                        //adding to adapter
                        FaultAdapter serialAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item,R.id.txt,serialList);
                        spn_serial.setAdapter(serialAdapter);
                    }
                    // A new serial can change the product group the groups are drawn from, so
                    // group, found and action each drop back to their placeholder alone.
                    faultGroupList = new ArrayList<>();
                    spinnerFaultGroupThird.setAdapter(null);
                    faultGroupAdapter.notifyDataSetChanged();
                    faultGroupList.add(0, "Fault Group");
                    // A new adapter is built on the new list. The old adapter was detached just
                    // above.
                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();
                    spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                    faultGroupAdapter.setNotifyOnChange(true);
                    faultGroupAdapter.notifyDataSetChanged();

                    // Fault found is reset the same way, to its placeholder.
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundThird.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    // Action taken is reset the same way, to its placeholder.
                    actionTakenList = new ArrayList<>();
                    spinneractionTakenThird.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenThird.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();


                    // For Dynamic Gas Charging For Third Fragment
                    if(apiFetch.getString("ChargingMap", "") != "")
                    {

                        // Key 2 is set to "" and the map is written back, so the next onCreateView
                        // finds an empty value and does not show the PCB field with the old value.
                        chargingPcbMap= gson.fromJson(apiFetch.getString("ChargingMap", ""),
                                new TypeToken<HashMap<Integer, String>>() {}.getType());
                        if (chargingPcbMap != null)
                        {
                            // Only the PCB spinner is hidden; its container pcbField keeps its
                            // current visibility.
                            if(spinnerPCBError.getVisibility()== View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }

                            // If the map has no key 2, it is left unchanged in preferences.
                            if (chargingPcbMap.containsKey(2))
                            {
                                chargingPcbMap.put(2,"");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                // The updated map is logged as JSON at verbose level.
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                // The stored PCB choice is removed together with the charging
                                // value. A missing key reads back as the "" default, and then
                                // nothing is removed.
                                strPCBThirdFrag = apiFetch.getString("thirdfragpcb","");
                                if(strPCBThirdFrag != "")
                                {
                                    apiEditor.remove("thirdfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a stored map, this test uses strPCBThirdFrag as left by an
                        // earlier reset, or null if none has run yet. Null is not the "" literal,
                        // so the key is removed.
                        if(strPCBThirdFrag != "")
                        {
                            apiEditor.remove("thirdfragpcb");
                            apiEditor.apply();
                        }
                        // The PCB spinner is hidden whether or not a charging map exists.
                        if(spinnerPCBError.getVisibility()== View.VISIBLE)
                        {
                            spinnerPCBError.setVisibility(View.GONE);
                        }
                    }
                    // Not consuming the event lets the spinner open its drop-down.
                    return false;
                }
            });


            // Saves the chosen serial, then either restores the saved fault values or resets them,
            // and finally performs the same PCB and charging-map reset as the touch listeners.
            spn_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item text is the serial itself, or the prompt text if index 0 is chosen.
                    strSelectedSpinnerItem = spn_serial.getSelectedItem().toString();

                    // A non-empty item must be at least three characters long, or substring
                    // throws. An empty item leaves strFirstThree unchanged.
                    if(!strSelectedSpinnerItem.equals(""))
                    strFirstThree = strSelectedSpinnerItem.substring(0,3);
                    // If both serial values are missing, nothing is saved and no reset happens.
                    if(!serialno.equals("") && !splitno.equals(""))
                        {
                            // Whatever is selected is saved, including the prompt. For example,
                            // choosing index 0 stores "Resolution Serial Number".
                            apiEditor.putString("resolutionserialnothird",strSelectedSpinnerItem);
                            apiEditor.apply();

                            // The map is decoded again from preferences rather than reusing the
                            // field, so it reflects what is stored at this moment.
                            resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""),
                                    new TypeToken<HashMap<String, ArrayList<String>>>(){}.getType());

                            // If there is no map at all, this skips both the restore and the
                            // placeholder reset and goes straight to the charging-map reset below.
                            if (resolutionMap != null && resolutionMap.size()!= 0)
                            {
                                arrayList = resolutionMap.get("thirdFragment");

                                // The restore happens only if the saved list exists, its group is
                                // non-blank, and the serial spinner has never been touched. In
                                // every other case the spinners are reset to placeholders.
                                if (arrayList != null && !arrayList.get(0).equals("") && !isClickedSerial)
                                {
                                    // Each spinner is detached, given a new single-item list
                                    // holding the saved value, and reattached.
                                    faultGroupList = new ArrayList<>();
                                    spinnerFaultGroupThird.setAdapter(null);
                                    faultGroupAdapter.notifyDataSetChanged();
                                    faultGroupList.add(0,arrayList.get(0));
                                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                    faultGroupAdapter.setNotifyOnChange(true);
                                    faultGroupAdapter.notifyDataSetChanged();
                                    spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                    faultGroupAdapter.setNotifyOnChange(true);
                                    faultGroupAdapter.notifyDataSetChanged();

                                    // The saved fault found at index 1 is restored the same way.
                                    faultFoundList = new ArrayList<>();
                                    spinnerFaultFoundThird.setAdapter(null);
                                    faultFoundAdapter.notifyDataSetChanged();
                                    faultFoundList.add(0,arrayList.get(1));
                                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                    faultFoundAdapter.setNotifyOnChange(true);
                                    faultFoundAdapter.notifyDataSetChanged();
                                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                                    faultFoundAdapter.setNotifyOnChange(true);
                                    faultFoundAdapter.notifyDataSetChanged();

                                    // The saved action at index 2 is restored the same way.
                                    actionTakenList = new ArrayList<>();
                                    spinneractionTakenThird.setAdapter(null);
                                    actionTakenAdapter.notifyDataSetChanged();
                                    actionTakenList.add(0,arrayList.get(2));
                                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                    actionTakenAdapter.setNotifyOnChange(true);
                                    // Remarks from index 3 are restored along with the action.
                                    remarksText.setText(arrayList.get(3));
                                    actionTakenAdapter.notifyDataSetChanged();
                                    spinneractionTakenThird.setAdapter(actionTakenAdapter);
                                    actionTakenAdapter.setNotifyOnChange(true);
                                    actionTakenAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // No saved data for this fragment: reset to placeholders
                                    faultGroupList = new ArrayList<>();
                                    // This branch also runs when the saved list exists but the
                                    // serial spinner has been touched.
                                    spinnerFaultGroupThird.setAdapter(null);
                                    faultGroupAdapter.notifyDataSetChanged();
                                    faultGroupList.add(0, "Fault Group");
                                    faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                    faultGroupAdapter.setNotifyOnChange(true);
                                    faultGroupAdapter.notifyDataSetChanged();
                                    spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                    faultGroupAdapter.setNotifyOnChange(true);
                                    faultGroupAdapter.notifyDataSetChanged();

                                    // Fault found goes back to its placeholder.
                                    faultFoundList = new ArrayList<>();
                                    spinnerFaultFoundThird.setAdapter(null);
                                    faultFoundAdapter.notifyDataSetChanged();
                                    faultFoundList.add(0, "Fault Found");
                                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                    faultFoundAdapter.setNotifyOnChange(true);
                                    faultFoundAdapter.notifyDataSetChanged();
                                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                                    faultFoundAdapter.setNotifyOnChange(true);
                                    faultFoundAdapter.notifyDataSetChanged();

                                    // Action taken goes back to its placeholder.
                                    actionTakenList = new ArrayList<>();
                                    spinneractionTakenThird.setAdapter(null);
                                    actionTakenAdapter.notifyDataSetChanged();
                                    actionTakenList.add(0, "Action Taken");
                                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                    actionTakenAdapter.setNotifyOnChange(true);
                                    actionTakenAdapter.notifyDataSetChanged();
                                    spinneractionTakenThird.setAdapter(actionTakenAdapter);
                                    actionTakenAdapter.setNotifyOnChange(true);
                                    actionTakenAdapter.notifyDataSetChanged();
                                }
                            }

                            // For Dynamic Gas Charging For Third Fragment
                            if(apiFetch.getString("ChargingMap", "") != "")
                            {

                                // Every serial selection in this branch hides the PCB spinner and
                                // blanks key 2 of the stored charging map, which is the same reset
                                // the serial touch listener performs.
                                chargingPcbMap= gson.fromJson(apiFetch.getString("ChargingMap", ""),
                                        new TypeToken<HashMap<Integer, String>>() {}.getType());
                                if (chargingPcbMap != null)
                                {
                                    if(spinnerPCBError.getVisibility()== View.VISIBLE)
                                    {
                                        spinnerPCBError.setVisibility(View.GONE);
                                    }

                                    // The value is blanked rather than the key removed, so a later
                                    // containsKey(2) still finds the key.
                                    if (chargingPcbMap.containsKey(2))
                                    {
                                        chargingPcbMap.put(2,"");
                                        apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                        apiEditor.apply();
                                        Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                        // The stored PCB choice is removed only when a value is
                                        // present.
                                        strPCBThirdFrag = apiFetch.getString("thirdfragpcb","");
                                        if(strPCBThirdFrag != "")
                                        {
                                            apiEditor.remove("thirdfragpcb");
                                            apiEditor.apply();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // With no stored charging map, the PCB key is removed when
                                // strPCBThirdFrag is not the "" literal, including when it is
                                // still null.
                                if(strPCBThirdFrag != "")
                                {
                                    apiEditor.remove("thirdfragpcb");
                                    apiEditor.apply();
                                }

                                // The PCB spinner is hidden in this case too.
                                if(spinnerPCBError.getVisibility()== View.VISIBLE)
                                {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }

                            }
                        }
                    else if (!serialno.equals("") && splitno.equals(""))
                    {
                        // For a lot-only serial the spinner is disabled, and the single item is
                        // saved whenever a selection is reported.
                        apiEditor.putString("resolutionserialnothird", strSelectedSpinnerItem);
                        apiEditor.apply();

                        // The map is decoded again, as in the two-serial branch.
                        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""),
                                new TypeToken<HashMap<String, ArrayList<String>>>() {
                                }.getType());

                        // Without a map, the fault spinners are left as they are.
                        if (resolutionMap != null && resolutionMap.size() != 0)
                        {
                            arrayList = resolutionMap.get("thirdFragment");

                            // Unlike the two-serial branch, isClickedSerial is not tested, so
                            // saved values are restored whenever the list is non-blank.
                            if (arrayList != null && !arrayList.get(0).equals("")) {
                                // The saved group at index 0 goes back into a new single-item
                                // adapter.
                                faultGroupList = new ArrayList<>();
                                spinnerFaultGroupThird.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, arrayList.get(0));
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                // The saved fault found is restored at index 1.
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundThird.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, arrayList.get(1));
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                // The saved action is restored at index 2.
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenThird.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, arrayList.get(2));
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                // Remarks come from index 3 of the saved list.
                                remarksText.setText(arrayList.get(3));
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenThird.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                            else {
                                // No saved data for this fragment: reset to placeholders
                                faultGroupList = new ArrayList<>();
                                // If there is no usable saved list, the spinners go back to their
                                // placeholders.
                                spinnerFaultGroupThird.setAdapter(null);
                                faultGroupAdapter.notifyDataSetChanged();
                                faultGroupList.add(0, "Fault Group");
                                faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();
                                spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                faultGroupAdapter.setNotifyOnChange(true);
                                faultGroupAdapter.notifyDataSetChanged();

                                // Fault found is reset to its placeholder.
                                faultFoundList = new ArrayList<>();
                                spinnerFaultFoundThird.setAdapter(null);
                                faultFoundAdapter.notifyDataSetChanged();
                                faultFoundList.add(0, "Fault Found");
                                faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();
                                spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                                faultFoundAdapter.setNotifyOnChange(true);
                                faultFoundAdapter.notifyDataSetChanged();

                                // Action taken is reset to its placeholder.
                                actionTakenList = new ArrayList<>();
                                spinneractionTakenThird.setAdapter(null);
                                actionTakenAdapter.notifyDataSetChanged();
                                actionTakenList.add(0, "Action Taken");
                                actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                                spinneractionTakenThird.setAdapter(actionTakenAdapter);
                                actionTakenAdapter.setNotifyOnChange(true);
                                actionTakenAdapter.notifyDataSetChanged();
                            }
                        }

                        // For Dynamic Gas Charging For Third Fragment
                        if(apiFetch.getString("ChargingMap", "") != "")
                        {

                            // The charging-map reset is the same as in the two-serial branch.
                            chargingPcbMap= gson.fromJson(apiFetch.getString("ChargingMap", ""),
                                    new TypeToken<HashMap<Integer, String>>() {}.getType());
                            if (chargingPcbMap != null)
                            {
                                if(spinnerPCBError.getVisibility()== View.VISIBLE)
                                {
                                    spinnerPCBError.setVisibility(View.GONE);
                                }

                                // Key 2, when present, is blanked and the map is written back.
                                if (chargingPcbMap.containsKey(2))
                                {
                                    chargingPcbMap.put(2,"");
                                    apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                    apiEditor.apply();
                                    Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                    // The stored PCB choice is cleared only when a value was
                                    // stored.
                                    strPCBThirdFrag = apiFetch.getString("thirdfragpcb","");
                                    if(strPCBThirdFrag != "")
                                    {
                                        apiEditor.remove("thirdfragpcb");
                                        apiEditor.apply();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // With no stored charging map, the field test decides whether the PCB
                            // key is removed.
                            if(strPCBThirdFrag != "")
                            {
                                apiEditor.remove("thirdfragpcb");
                                apiEditor.apply();
                            }
                            // The PCB spinner is hidden here as well.
                            if(spinnerPCBError.getVisibility()== View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Loads fault groups for the current serial or product group, resets found and action
            // to placeholders, then performs the PCB and charging-map reset.
            spinnerFaultGroupThird.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This is the first user interaction the fault selection listeners wait for
                    // before they start saving.
                    spinnerTouched = true;
                    // With both serial values present, the serial prefix decides the suffix added
                    // to the product group.
                    if(!serialno.equals("") && !splitno.equals("")) {
                        try {
                            // If no serial has been selected yet, no groups are loaded and the
                            // spinner keeps its current adapter. The found and action reset below
                            // still runs.
                            if (strFirstThree != null) {

                                // The group is read again from preferences on every touch so a
                                // suffix is added only once. For example, "Split" becomes "Split
                                // IDU" each time, never "Split IDU IDU".
                                productGroup = apiFetch.getString("Group", "");
                                // Prefixes other than 455 and 451 load nothing. The "Res" prefix
                                // of the prompt item is one such prefix.
                                if (strFirstThree.equalsIgnoreCase("455")) {
                                    // IDU
                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        // For "Hot & Cold Split", the word Split is replaced,
                                        // giving "Hot & Cold IDU". Any other group gets " IDU"
                                        // appended, so "Window" becomes "Window IDU".
                                        productGroup = productGroup.replace("Split", "IDU");
                                    } else {
                                        productGroup = productGroup + " IDU";
                                    }

                                    // The derived group is saved together with the category and
                                    // the "keycapacity" value under the resolution keys of this
                                    // form.
                                    apiEditor.putString("resolutionprodgroupthird",productGroup);
                                    apiEditor.putString("resolutionprodcategthird",category);
                                    apiEditor.putString("resolutionprodcapacitythird",apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();

                                    // Groups load only when the handler returns a database.
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        // The query results are added first, then the placeholder
                                        // is inserted at index 0, so it always comes first. An
                                        // empty result leaves just the placeholder.
                                        faultGroupList = new ArrayList<>();

                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                    }
                                }
                                else if(strFirstThree.equalsIgnoreCase("451")){
                                    // ODU
                                    productGroup = apiFetch.getString("Group", "");
                                    if (productGroup.equalsIgnoreCase("Hot & Cold Split")) {
                                        // For "Hot & Cold Split" this gives "Hot & Cold ODU".
                                        // Other groups get " ODU" appended, so "Split" becomes
                                        // "Split ODU".
                                        productGroup = productGroup.replace("Split", "ODU");
                                    } else {
                                        productGroup = productGroup + " ODU";
                                    }

                                    // The ODU-derived group is saved in the same keys as the IDU
                                    // case.
                                    apiEditor.putString("resolutionprodgroupthird",productGroup);
                                    apiEditor.putString("resolutionprodcategthird",category);
                                    apiEditor.putString("resolutionprodcapacitythird",apiFetch.getString("keycapacity", ""));
                                    apiEditor.apply();

                                    // The database is fetched again and the group list rebuilt, as
                                    // in the IDU branch.
                                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                                    if (sqLiteDatabase != null) {
                                        faultGroupList = new ArrayList<>();
                                        faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                                        faultGroupList.add(0, "Fault Group");
                                        spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A failure in the load is only printed. The found and action reset
                            // below still runs.
                            e.printStackTrace();
                        }
                    }
                    else if(!serialno.equals("") && splitno.equals("")){

                        // The group is written before it is read again below, so the stored value
                        // is whatever productGroup held before this touch.
                        apiEditor.putString("resolutionprodgroupthird",productGroup);
                        apiEditor.putString("resolutionprodcategthird",category);
                        apiEditor.putString("resolutionprodcapacitythird",apiFetch.getString("keycapacity", ""));
                        apiEditor.apply();

                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                        // For a lot-only serial no suffix is added, and the stored group is used
                        // as it is.
                        productGroup =  apiFetch.getString("Group", "");

                        // Groups are loaded for the plain product group, with the placeholder
                        // placed first.
                        if (sqLiteDatabase != null){
                            faultGroupList = new ArrayList<>();

                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll( faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                        }

                    }
                    else {

                        // With no serial at all, nothing is saved to preferences and groups are
                        // loaded for the stored product group.
                        sqLiteDatabase = faultFoundHandler.getReadableDatabase();

                        productGroup =  apiFetch.getString("Group", "");

                        if (sqLiteDatabase != null){
                            faultGroupList = new ArrayList<>();

                            faultGroupAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultGroupList);
                            faultGroupList.addAll( faultFoundHandler.getFaultGroup(sqLiteDatabase, category, productGroup, callType));
                            faultGroupList.add(0, "Fault Group");
                            spinnerFaultGroupThird.setAdapter(faultGroupAdapter);
                        }

                    }

                    // Any change of group makes the old found and action options invalid, so both
                    // go back to a lone placeholder.
                    faultFoundList = new ArrayList<>();
                    spinnerFaultFoundThird.setAdapter(null);
                    faultFoundAdapter.notifyDataSetChanged();
                    faultFoundList.add(0, "Fault Found");
                    faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();
                    spinnerFaultFoundThird.setAdapter(faultFoundAdapter);
                    faultFoundAdapter.setNotifyOnChange(true);
                    faultFoundAdapter.notifyDataSetChanged();

                    // Action taken is reset to its placeholder as well.
                    actionTakenList = new ArrayList<>();
                    spinneractionTakenThird.setAdapter(null);
                    actionTakenAdapter.notifyDataSetChanged();
                    actionTakenList.add(0, "Action Taken");
                    actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();
                    spinneractionTakenThird.setAdapter(actionTakenAdapter);
                    actionTakenAdapter.setNotifyOnChange(true);
                    actionTakenAdapter.notifyDataSetChanged();

                    // For Dynamic Gas Charging For Third Fragment
                    if(apiFetch.getString("ChargingMap", "") != "")
                    {

                        // The group touch listener ends with the same charging-map and PCB reset.
                        chargingPcbMap= gson.fromJson(apiFetch.getString("ChargingMap", ""),
                                new TypeToken<HashMap<Integer, String>>() {}.getType());
                        if (chargingPcbMap != null)
                        {
                            if(spinnerPCBError.getVisibility()== View.VISIBLE)
                            {
                                spinnerPCBError.setVisibility(View.GONE);
                            }

                            // Key 2, when present, is blanked and the map is written back.
                            if (chargingPcbMap.containsKey(2))
                            {
                                chargingPcbMap.put(2,"");
                                apiEditor.putString("ChargingMap", gson.toJson(chargingPcbMap));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(chargingPcbMap));
                                // The stored PCB choice is removed when a value is present.
                                strPCBThirdFrag = apiFetch.getString("thirdfragpcb","");
                                if(strPCBThirdFrag != "")
                                {
                                    apiEditor.remove("thirdfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }
                    else
                    {
                        // With no stored charging map, the field decides whether the PCB key is
                        // removed.
                        if(strPCBThirdFrag != "")
                        {
                            apiEditor.remove("thirdfragpcb");
                            apiEditor.apply();
                        }

                        // The PCB spinner is hidden here as well.
                        if(spinnerPCBError.getVisibility()== View.VISIBLE)
                        {
                            spinnerPCBError.setVisibility(View.GONE);
                        }

                    }


                    // Not consuming the event lets the spinner open its drop-down.
                    return false;
                }
            });

            spinnerFaultFoundThird.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // This marks user interaction, so the found selection listener starts saving.
                    spinnerTouched = true;
                    // The query uses the fault group currently shown, which after a restore is
                    // the saved value.
                    strFaultGroupText = spinnerFaultGroupThird.getSelectedItem().toString();
                    // The options are queried by group text, category and product group. The
                    // product group may carry the suffix added by the group touch listener.
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        // The placeholder is inserted after the results, so it sits at index 0.
                        faultFoundList = new ArrayList<>();
                        faultFoundAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, faultFoundList);
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, strFaultGroupText, category, productGroup));
                        faultFoundList.add(0, "Fault Found");
                        spinnerFaultFoundThird.setAdapter(faultFoundAdapter);

                        // A new fault found invalidates the action options, so action is reset to
                        // its placeholder.
                        actionTakenList = new ArrayList<>();
                        spinneractionTakenThird.setAdapter(null);
                        actionTakenAdapter.notifyDataSetChanged();
                        actionTakenList.add(0, "Action Taken");
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();
                        spinneractionTakenThird.setAdapter(actionTakenAdapter);
                        actionTakenAdapter.setNotifyOnChange(true);
                        actionTakenAdapter.notifyDataSetChanged();

                    }
                    // Changing the fault found clears the stored PCB choice to "" and hides the
                    // PCB spinner. The pcbField container keeps its current visibility.
                    if(spinnerPCBError.getVisibility()== View.VISIBLE)
                    {
                        apiEditor.putString("thirdfragpcb","");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    // Returning false lets the drop-down open with the options just loaded.
                    return false;
                }
            });

            spinneractionTakenThird.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // This marks user interaction, so the action selection listener starts saving.
                    spinnerTouched = true;
                    // Actions load only when the handler returns a database.
                    sqLiteDatabase = faultFoundHandler.getReadableDatabase();
                    if (sqLiteDatabase != null) {
                        actionTakenList = new ArrayList<>();
                        actionTakenAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, actionTakenList);
                        // This depends on both the group and found texts currently shown.
                        strFaultGroupText = spinnerFaultGroupThird.getSelectedItem().toString();
                        strFaultFoundText = spinnerFaultFoundThird.getSelectedItem().toString();
                        // The query uses group, found, category and product group. Because both
                        // texts were just refreshed, the action selection listener later sees the
                        // same values.
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, strFaultGroupText, strFaultFoundText, category, productGroup));
                        // The placeholder goes in after the results, so it is at index 0.
                        actionTakenList.add(0, "Action Taken");
                        spinneractionTakenThird.setAdapter(actionTakenAdapter);

                    }

                    // Reopening the action spinner clears the stored PCB choice and hides the PCB
                    // spinner.
                    if(spinnerPCBError.getVisibility()== View.VISIBLE)
                    {
                        apiEditor.putString("thirdfragpcb","");
                        apiEditor.apply();
                        spinnerPCBError.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // Saves the group once the user has touched a fault spinner and enables found and
            // action. The group touch listener has already reset those two spinners.
            spinnerFaultGroupThird.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        // The placeholder is saved too if the user picks it.
                        strFaultGroupText = spinnerFaultGroupThird.getSelectedItem().toString();

                        apiEditor.putString("faultgroupkeythird",strFaultGroupText);
                        apiEditor.apply();

                        // Found and action are enabled even when the placeholder is chosen.
                        spinneractionTakenThird.setEnabled(true);
                        spinnerFaultFoundThird.setEnabled(true);

                        spinneractionTakenThird.setBackgroundResource(R.drawable.edittextupdatedesign);
                        spinnerFaultFoundThird.setBackgroundResource(R.drawable.edittextupdatedesign);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Saves the fault found only. Its options and the action reset are handled by the
            // touch listeners.
            spinnerFaultFoundThird.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        // The selected text is also kept in strFaultFoundText, which the PCB rules
                        // read.
                        strFaultFoundText = spinnerFaultFoundThird.getSelectedItem().toString();

                        apiEditor.putString("faultfoundkeythird",strFaultFoundText);
                        apiEditor.apply();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Saves the action, then decides whether the PCB error list applies.
            spinneractionTakenThird.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinnerTouched) {
                        // The selected text is also kept for the PCB checks below.
                        strActionTakenText = spinneractionTakenThird.getSelectedItem().toString();

                        // The action is saved before the PCB rules run.
                        apiEditor.putString("actiontakenkeythird",strActionTakenText);
                        apiEditor.apply();

                        // The PCB list is offered only for these two categories and exactly the
                        // seven product groups listed. A suffixed group such as "Hot & Cold IDU"
                        // matches none of them, so the PCB state is left untouched.
                        if (category.equals("Air Conditioner") || category.equals("Premium AC")) {
                            if(productGroup.equals("Window") || productGroup.equals("Split") || productGroup.equals("Inverter") ||
                                    productGroup.equals("Split IDU") || productGroup.equals("Split ODU") ||
                                    productGroup.equals("Inverter IDU")|| productGroup.equals("Inverter ODU")){
                                // Example: category "Air Conditioner", group "Split IDU", fault
                                // group "PCB", found "Main PCB Defective" and action "Part
                                // Replaced" show the 22-item error list below.
                                if (strFaultGroupText.equals("PCB")
                                        && strFaultFoundText.equals("Main PCB Defective")
                                        && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired")))
                                {
                                    // Both the container and the spinner are made visible, because
                                    // resets elsewhere hide only the spinner.
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);

                                    ArrayList<String> pcbErrList = new ArrayList<>();
                                    pcbErrList.add("PC00 Error");
                                    pcbErrList.add("PC04 Error");
                                    pcbErrList.add("P4 Error");
                                    pcbErrList.add("P0 Error");
                                    pcbErrList.add("EH03 Error");
                                    pcbErrList.add("EC Error");
                                    pcbErrList.add("E1 Error");
                                    pcbErrList.add("E2 Error");
                                    pcbErrList.add("E3 Error");
                                    pcbErrList.add("E4 Error");
                                    pcbErrList.add("E5 Error");
                                    pcbErrList.add("E6 Error");
                                    pcbErrList.add("E7 Error");
                                    pcbErrList.add("E8 Error");
                                    pcbErrList.add("EL01 Error");
                                    pcbErrList.add("EI0C Error");
                                    pcbErrList.add("F1 Error");
                                    pcbErrList.add("F2 Error");
                                    pcbErrList.add("F3 Error");
                                    pcbErrList.add("F7 Error");
                                    pcbErrList.add("F8 Error");
                                    pcbErrList.add("Other Defect");

                                    // A new adapter is built on every qualifying selection, which
                                    // replaces any single value restored from the charging map.
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, pcbErrList);
                                    spinnerPCBError.setAdapter(pcbAdapter);
                                }

                                else if (strFaultGroupText.equals("PCB")
                                        && strFaultFoundText.equals("Condensing Unit PCB Defective")
                                        && (strActionTakenText.equals("Part Replaced") || strActionTakenText.equals("Part Repaired")))
                                {
                                    // The condensing-unit fault uses the same 22 error entries as
                                    // the main-board fault.
                                    ArrayList<String> pcbErrList = new ArrayList<>();
                                    pcbField.setVisibility(View.VISIBLE);
                                    spinnerPCBError.setVisibility(View.VISIBLE);
                                    pcbErrList.add("PC00 Error");
                                    pcbErrList.add("PC04 Error");
                                    pcbErrList.add("P4 Error");
                                    pcbErrList.add("P0 Error");
                                    pcbErrList.add("EH03 Error");
                                    pcbErrList.add("EC Error");
                                    pcbErrList.add("E1 Error");
                                    pcbErrList.add("E2 Error");
                                    pcbErrList.add("E3 Error");
                                    pcbErrList.add("E4 Error");
                                    pcbErrList.add("E5 Error");
                                    pcbErrList.add("E6 Error");
                                    pcbErrList.add("E7 Error");
                                    pcbErrList.add("E8 Error");
                                    pcbErrList.add("EL01 Error");
                                    pcbErrList.add("EI0C Error");
                                    pcbErrList.add("F1 Error");
                                    pcbErrList.add("F2 Error");
                                    pcbErrList.add("F3 Error");
                                    pcbErrList.add("F7 Error");
                                    pcbErrList.add("F8 Error");
                                    pcbErrList.add("Other Defect");

                                    // This adapter replaces whatever the PCB spinner showed
                                    // before.
                                    pcbAdapter = new FaultAdapter(getActivity(), R.layout.spinner_status_item, R.id.txt, pcbErrList);
                                    spinnerPCBError.setAdapter(pcbAdapter);
                                }
                                else if(strActionTakenText.equalsIgnoreCase("Part Required"))
                                {
                                    // The stored PCB choice is cleared before the spinner is
                                    // hidden.
                                    apiEditor.putString("thirdfragpcb","");
                                    apiEditor.apply();
                                    if(spinnerPCBError.getVisibility()== View.VISIBLE)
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

            // Unlike the fault spinners, no touch check is made, so every selection the PCB
            // spinner reports is saved to "thirdfragpcb".
            spinnerPCBError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected error text becomes the stored PCB choice.
                    strPcbText = spinnerPCBError.getSelectedItem().toString();
                    apiEditor.putString("thirdfragpcb",strPcbText);
                    apiEditor.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        catch (Exception e)
        {
            // Only an exception raised while the listeners are being registered lands here. It is
            // printed and the view is still returned.
            e.printStackTrace();
        }


        // The view is returned after all the listeners are in place.
        return thirdView;
    }

    /**
     * Returns the shown group text, which is the placeholder "Fault Group" when nothing is chosen.
     * It can be called only after onCreateView has assigned the spinner.
     */
    public String getFaultGroup() {
        return spinnerFaultGroupThird.getSelectedItem().toString();
    }

    /**
     * Returns the shown fault found text, or "Fault Found" when nothing is chosen.
     */
    public String getFaultFound() {
        return spinnerFaultFoundThird.getSelectedItem().toString();
    }

    /**
     * Returns the shown action text, or "Action Taken" when nothing is chosen.
     */
    public String getActionTaken() {
        return spinneractionTakenThird.getSelectedItem().toString();
    }

    /**
     * Returns the typed remarks as they are. Nothing here limits their length.
     */
    public String getRemarks()
    {
        return remarksText.getText().toString();
    }

    /**
     * Selects the group's position in the current adapter. Options are not loaded here, so only a
     * value already in that adapter can be selected.
     */
    public void setFaultGroup(String group) {
        int faultGroupPosition = faultGroupAdapter.getPosition(group);
        spinnerFaultGroupThird.setSelection(faultGroupPosition);
    }

    /**
     * Selects the found text within the current fault found adapter.
     */
    public void setFaultFound(String found) {
        int faultFoundPosition = faultFoundAdapter.getPosition(found);
        spinnerFaultFoundThird.setSelection(faultFoundPosition);
    }

    /**
     * Selects the action within the current action adapter.
     */
    public void setActionTaken(String action) {
        int actionTakenPosition = actionTakenAdapter.getPosition(action);
        spinneractionTakenThird.setSelection(actionTakenPosition);
    }

    /**
     * Changes only the field. Nothing is written to preferences.
     */
    public void setRemarks(String remarks){
        remarksText.setText(remarks);
    }

    /**
     * Attaches a watcher to the remarks field that warns about length.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is added on every resume and removed again on pause.
        remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning appears on each edit once the text reaches 250 characters; typing
                // the 250th character already shows it. The text is not cut, so longer remarks
                // stay in the field.
                if (remarksText.getText().toString().length() >= 250) {
                    Toast.makeText(getActivity(), "Character length should not exceed more than 250 characters", Toast.LENGTH_SHORT).show();
                }
            }
        };
        remarksText.addTextChangedListener(remarksWatcher);
    }

    /**
     * Removing the watcher here stops watchers from piling up across pause and resume cycles.
     */
    @Override
    public void onPause() {
        super.onPause();
        remarksText.removeTextChangedListener(remarksWatcher);
    }


}
