/*
 * Collects up to five fault resolutions for one service request and decides where the visit flow
 * goes next. The resolutions are five fragment screens shown one at a time in a single frame. The
 * "add" button saves the visible slot into resolutionMap and moves on, and the clear button
 * discards the visible slot and every later one. resolutionMap, the stored "ChargingMap" and the
 * per-slot preferences are all kept in the shared "apiFetch" preferences, so they carry over
 * between screens. On submit, the saved slots are flattened into five parallel lists and used to
 * query FaultFoundHandler for closure flags and option lists. The submit then opens either the
 * gas-charging screen or the additional-details screen. A separate path sends an activation-code
 * SMS to a number the user picks, using a background thread.
 */
package com.zenteria.voltasvcare;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.ActivationSmsRequest.ActivationSms;
import com.zenteria.voltasvcare.ActivationSmsRequest.Body;
import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.GasCharging.GasChargingActivity;
import com.zenteria.voltasvcare.ResolutionFragments.fifthResolution;
import com.zenteria.voltasvcare.ResolutionFragments.firstResolution;
import com.zenteria.voltasvcare.ResolutionFragments.fourthResolution;
import com.zenteria.voltasvcare.ResolutionFragments.secondResolution;
import com.zenteria.voltasvcare.ResolutionFragments.thirdResolution;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.UserServiceResendSms;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The anonymous listeners in onCreate share state through these fields. Most state that must
 * outlive the screen is written to the apiFetch preferences, not held only in fields.
 */
public class Visit_Complete extends AppCompatActivity {
    /**
     * Readable handle from faultFoundHandler. It is opened in onCreate, closed and reopened by
     * submit before its queries, and closed in onDestroy.
     */
    SQLiteDatabase sqLiteDatabase;
    FaultFoundHandler faultFoundHandler;
    /**
     * fGroup, fFound, aTaken and remarks are rebuilt by getResolutionData as four parallel lists
     * of exactly five entries. Index i is resolution slot i (0 = first), and an empty string marks
     * a slot with no saved resolution.
     */
    ArrayList<String> fGroup;
    ArrayList<String> fFound;
    ArrayList<String> aTaken;
    ArrayList<String> remarks;
    ProgressDialog progressDialog;

    boolean status;
    TextView srnum,labourChargeText;
    TextView visitCompleteText,srTextFont,clearResolution;

    ImageView statusImage,backButton,resolutionImage;
    Gson gson;
    RelativeLayout visitCompleteRelative;
    /**
     * Category, product group and call type are read once from preferences in onCreate. They are
     * passed as filters to every FaultFoundHandler query made on submit.
     */
    String  category;
    String productGroup;
    ImageView additional;
    Button submit,activationSendButton;
    String callType;
    /**
     * Result of one getFields call for one slot; element 1 of it is taken as that slot's closure
     * flag.
     */
    ArrayList<String> resolutionList;

    /**
     * One entry per filled slot whose getFields result was non-null. Empty slots are skipped, so
     * an index here does not have to equal the slot index.
     */
    ArrayList<ArrayList<String>> resolutionListArray;
    ArrayList<String> actionTakenList;
    /**
     * actionTakenSuperList and closureTakenSuperList are filled together in the same loop. They
     * therefore stay index-aligned with each other: one entry per filled slot, in slot order.
     */
    ArrayList<ArrayList<String>> actionTakenSuperList;
    ArrayList<String> closureFlagList;
    ArrayList<ArrayList<String>> closureTakenSuperList;
    ArrayList<String> faultGroupList;
    ArrayList<ArrayList<String>> faultGroupSuperList;
    ArrayList<String>faultFoundList;
    ArrayList<ArrayList<String>>faultFoundSuperList;

    /**
     * Maps a fragment tag ("firstFragment" … "fifthFragment") to eight strings in this order:
     * fault group, fault found, action taken, remarks, serial number, product group, product
     * category and capacity. LinkedHashMap keeps insertion order when the map is serialised to the
     * "hashMapPref" preference and restored in onCreate.
     */
    Map<String, ArrayList<String>> resolutionMap;
    /**
     * Scratch list, replaced with a new instance before each slot is saved, so every map value is
     * its own list.
     */
    ArrayList <String> resolutions;

    /**
     * Each field is set when the "add" button creates that slot's fragment, and submit re-reads
     * all five by tag. A field is null for a slot that was never opened or that is no longer in
     * the FragmentManager.
     */
    firstResolution firstFrag;
    secondResolution secondFrag;
    thirdResolution thirdFrag;
    fourthResolution forthFrag;
    fifthResolution fifthFrag;

    FrameLayout fl;

    /**
     * The "apiFetch" preferences file is opened in private mode. apiEditor is the editor used by
     * every write here; setStatus replaces it with a fresh editor.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    String apiCode = "";

    /**
     * Closure flags gathered on submit and stored as JSON under "ClosureFlag". The list lives as
     * long as the activity, so it is cleared explicitly when needed.
     */
    ArrayList<String> closure;

    ArrayList<ItemData> list;

    ArrayAdapter codeAdapter;
    ArrayAdapter<String> activationAdapter;

    /**
     * Free-text entry with autocomplete over activationList; the send button accepts only an exact
     * member of that list.
     */
    AutoCompleteTextView activationKey;
    /**
     * Slot index 0–4 mapped to that slot's PCB ID. It is rebuilt on every submit and stored under
     * "ChargingMap".
     */
    Map<Integer,String> chargingPCBMap;
    String strPCBFirstFrag;
    String strPCBSecondFrag;
    String strPCBThirdFrag;
    String strPCBFourthFrag;
    String strPCBFifthFrag;

    UserService userService;
    UserServiceResendSms userServiceSms;
    /**
     * The code captured from activationKey when send is clicked. ActivationSMSApiCall reads it
     * later, after the number dialog closes.
     */
    String spinnerSelectedText = "";

    ArrayList<String> activationList;

    private int PERMISSION_REQUEST_CODE = 200;
    /**
     * Leaving the screen needs a connection. When online, it reopens SrCustomerDetails with the
     * stored serial number and finishes this activity; when offline, it only shows a toast and the
     * user stays here.
     */
    @Override
    public void onBackPressed() {
        if(AppStatus.getInstance(getApplicationContext()).isOnline()) {

            Intent in = new Intent(getApplicationContext(), SrCustomerDetails.class);
            in.putExtra("SRNUMBERINTENT",apiFetch.getString("Serialno", ""));
            startActivity(in);
            finish();
        }else{
            Toast.makeText(Visit_Complete.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onDestroy() {
        // Releases the database handle opened in onCreate or reopened by the last submit.
        if(sqLiteDatabase!=null){
            sqLiteDatabase.close();
        }
        super.onDestroy();
    }

    /**
     * Builds the screen, restores any saved resolutions, shows the first resolution fragment and
     * wires up every button. The order of the early steps matters: the editor and preferences must
     * exist before resetImage runs, and resolutionMap must be restored before any listener can
     * fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request and the fullscreen flags are set before setContentView, because the
        // window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visit__complete);

        // The three typefaces are loaded from bundled assets and applied to different views below;
        // a missing asset file would make createFromAsset throw here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface typeface1= Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface typeface2=Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-LightCn.otf");

        // Valid activation codes, used both as the autocomplete source and as the whitelist that
        // is checked on send.
        activationList = ActivationArray.getArray();

        // A non-cancelable spinner with a transparent background. It is shown only while the
        // activation SMS request is running, and each callback dismisses it.
        progressDialog = new ProgressDialog(this,R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        resolutionImage = (ImageView)findViewById(R.id.resolutionImage);
        visitCompleteRelative = (RelativeLayout)findViewById(R.id.visitCompleteRelative);
        // The database helper is created here, and submit creates a new one before querying.
        faultFoundHandler = new FaultFoundHandler(this);
        sqLiteDatabase=faultFoundHandler.getReadableDatabase();
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0); // 0 - for private mode
        apiEditor = apiFetch.edit();
        gson = new Gson();
        closure=new ArrayList<>();
        // These three values are read once; a change to the preferences after this point is not
        // seen until the activity is recreated.
        category=apiFetch.getString("Category","");
        productGroup=apiFetch.getString("Group","");
        callType=apiFetch.getString("callType","");
        /*================= Setting Fonts ================*/

        statusImage=(ImageView)findViewById(R.id.statusImage);
        // Must run after apiEditor is assigned, because resetImage writes through it. It resets
        // the three attachment flags each time the activity is created.
        resetImage();
        additional = (ImageView)findViewById(R.id.additional);
        backButton = (ImageView)findViewById(R.id.faded);
        srTextFont = (TextView)findViewById(R.id.srfont);
        labourChargeText=(TextView)findViewById(R.id.labourChargeText);
        clearResolution = (TextView)findViewById(R.id.clearResolution);
        activationKey = (AutoCompleteTextView)findViewById(R.id.activationSms);
        clearResolution.setTypeface(typeface1);
        srTextFont.setTypeface(typeface);
        activationKey.setTypeface(typeface2);
        visitCompleteText= (TextView)findViewById(R.id.additionalDetails);
        visitCompleteText.setTypeface(typeface);
        srnum = (TextView)findViewById(R.id.srnum);
        srnum.setTypeface(typeface1);
        submit = (Button)findViewById(R.id.submitbtn);
        activationSendButton = (Button)findViewById(R.id.activationSendButton);
        // Shows the stored serial number; an empty string is shown when the key is missing.
        srnum.setText(apiFetch.getString("Serialno",""));
        submit.setTypeface(typeface1);
        activationSendButton.setTypeface(typeface1);
        /*================= Setting Fonts ================*/

        activationSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The defaults "lotNum" and "purchaseDate" are sentinels, so the check below can
                // tell a missing key from a stored value. A stored empty string is rejected as
                // well.
                String lotNumber = apiFetch.getString("lot","lotNum");
                String purchaseDate = apiFetch.getString("purchaseDate","purchaseDate");
                // The entered code is captured now, because resendSmsPopup and
                // ActivationSMSApiCall use it only after the user picks a number.
                spinnerSelectedText = activationKey.getText().toString();
                // Both the lot and the purchase date must be present and non-empty before a code
                // can be sent. Otherwise the user gets the required-fields toast and no dialog
                // opens.
                if(!lotNumber.equals("lotNum") && !lotNumber.equals("") && !purchaseDate.equals("purchaseDate") && !purchaseDate.equals("")){
                    // The match is exact and case-sensitive against activationList; partial input
                    // typed into the autocomplete box is refused.
                    if(activationList.contains(spinnerSelectedText)) {
                        resendSmsPopup();
                    }else{
                        Toast.makeText(Visit_Complete.this,"Please enter a valid code.",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Visit_Complete.this,"Serial Number and Purchase Date are required fields.",Toast.LENGTH_SHORT).show();
                }

            }
        });

        fl = (FrameLayout)findViewById(R.id.content_frame);

        // With nothing stored, it starts with an empty ordered map. Otherwise it restores the JSON
        // written by submit or removeFragmentbyTag, so slots saved on an earlier visit to this
        // screen are kept.
        if(apiFetch.getString("hashMapPref","").equals("")){
            resolutionMap = new LinkedHashMap<String, ArrayList<String>>();
        } else{
            resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref",""), new TypeToken<LinkedHashMap<String, ArrayList<String>>>(){}.getType());
        }

        // The first fragment is shown without a back stack entry, so it is the root that later
        // pops return to. Its tag "firstFragment" is the key used by findFragmentByTag in submit
        // and onResume, and also in resolutionMap.
        firstResolution firstResolutionFragment = new firstResolution();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, firstResolutionFragment, "firstFragment");
        fragmentTransaction.commit();

        // The adapter is rebuilt on every focus change, whether gained or lost. A threshold of 1
        // shows suggestions after the first typed character.
        activationKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                activationAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_item, activationList);
                activationKey.setThreshold(1);     //will start working from first character
                activationKey.setAdapter(activationAdapter);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow follows the same online check as the system back key.
                onBackPressed();
            }
        });


        labourChargeText.setTypeface(typeface);
        labourChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the labour-charge screen and finishes this one, so returning here goes
                // through onCreate again and state is restored from preferences.
                startActivity(new Intent(getApplicationContext(), LabourChargeActivity.class));
                finish();
            }
        });


        // Discards the visible resolution slot (second to fifth) together with every later slot,
        // then shows the previous slot again filled from resolutionMap. Each branch checks one
        // slot's visibility in turn. The first slot has no branch, so it cannot be cleared this
        // way.
        clearResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the second slot also removes the saved third, fourth and fifth entries,
                // because a later slot cannot be kept without the earlier one.
                if (secondFrag != null && secondFrag.isVisible() == true) {
                    resolutionImage.setImageResource(R.drawable.firstresolutionimage);
                    if (resolutionMap.containsKey("thirdFragment")) {
                        resolutionMap.remove("thirdFragment");
                    }
                    if (resolutionMap.containsKey("fourthFragment")) {
                        resolutionMap.remove("fourthFragment");
                    }
                    if (resolutionMap.containsKey("fifthFragment")) {
                        resolutionMap.remove("fifthFragment");
                    }
                    // Also drops "secondFragment" from the map, saves the map if one is already
                    // stored, and pops the back stack back to the first slot.
                    removeFragmentbyTag(secondFrag,"secondFragment");
                    // The seven per-slot keys are removed only when all three of fault group,
                    // fault found and action taken exist; a slot with only some of them keeps all
                    // seven.
                    if(apiFetch.contains("faultgroupkeySEC") && apiFetch.contains("faultfoundkeySEC") && apiFetch.contains("actiontakenkeySEC") ){
                        apiEditor.remove("faultgroupkeySEC");
                        apiEditor.remove("faultfoundkeySEC");
                        apiEditor.remove("actiontakenkeySEC");


                        apiEditor.remove("resolutionserialnosec");
                        apiEditor.remove("resolutionprodgroupsec");
                        apiEditor.remove("resolutionprodcategsec");
                        apiEditor.remove("resolutionprodcapacitysec");

                        apiEditor.commit();
                    }

                    /* Clear the PCB IDs of the removed resolutions from ChargingMap */
                    if(apiFetch.getString("ChargingMap","")!="") {
                        // ChargingMap keys are slot indices written by submit, so key 1 is the
                        // second slot. The value is blanked instead of removed, which keeps keys
                        // 0–4 in place.
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(1)) {
                                mapPictureFive.put(1, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                // Removing the second slot's own PCB preference means the next
                                // submit rebuilds key 1 as an empty string, not the old ID.
                                strPCBSecondFrag = apiFetch.getString("secondfrgpcb", "");
                                if (strPCBSecondFrag != "") {
                                    apiEditor.remove("secondfrgpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // Same step for key 2, the third slot. The map is parsed again from
                    // preferences so it picks up the write that was just applied.
                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(2)) {
                                mapPictureFive.put(2, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                strPCBThirdFrag = apiFetch.getString("thirdfragpcb", "");
                                if (strPCBThirdFrag != "") {
                                    apiEditor.remove("thirdfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // Same step for key 3, the fourth slot, and its "fourthfragpcb" preference.
                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(3)) {
                                mapPictureFive.put(3, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fourthfragpcb", "") != "") {
                                    apiEditor.remove("fourthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // Same step for key 4, the fifth slot, and its "fifthfragpcb" preference.
                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(4)) {
                                mapPictureFive.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fifthfragpcb", "") != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // Puts the first slot's saved values (indices 0–3 of its map entry) back into
                    // the first fragment. The clear control is then hidden, since only the first
                    // slot remains and it cannot be cleared. If the map has no first entry, the
                    // fragment is left as it was and the control stays visible.
                    if (resolutionMap.get("firstFragment") != null) {
                        ArrayList<String> firstArray = resolutionMap.get("firstFragment");
                        firstFrag.setFaultGroup(firstArray.get(0));
                        firstFrag.setFaultFound(firstArray.get(1));
                        firstFrag.setActionTaken(firstArray.get(2));
                        firstFrag.setRemarks(firstArray.get(3));
                        clearResolution.setVisibility(View.INVISIBLE);
                        clearResolution.setEnabled(false);
                    }
                }
                // Clearing the third slot removes the saved fourth and fifth entries and the PCB
                // values for keys 2–4, then returns to the second slot.
                if(thirdFrag!=null && thirdFrag.isVisible()==true) {
                    resolutionImage.setImageResource(R.drawable.secondresolutionimage);
                    if(resolutionMap.containsKey("fourthFragment")){
                        resolutionMap.remove("fourthFragment");
                    }
                    if(resolutionMap.containsKey("fifthFragment")){
                        resolutionMap.remove("fifthFragment");
                    }
                    removeFragmentbyTag(thirdFrag,"thirdFragment");

                    // The keys for the third slot use the "third" suffix; every slot has its own
                    // suffix, and a mismatch would leave stale values behind.
                    if(apiFetch.contains("faultgroupkeythird") && apiFetch.contains("faultfoundkeythird") && apiFetch.contains("actiontakenkeythird") ){
                        apiEditor.remove("faultgroupkeythird");
                        apiEditor.remove("faultfoundkeythird");
                        apiEditor.remove("actiontakenkeythird");


                        apiEditor.remove("resolutionserialnothird");
                        apiEditor.remove("resolutionprodgroupthird");
                        apiEditor.remove("resolutionprodcategthird");
                        apiEditor.remove("resolutionprodcapacitythird");

                        apiEditor.commit();
                    }
                    /* Clear the PCB IDs of the removed resolutions from ChargingMap */
                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(2)) {
                                mapPictureFive.put(2, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                strPCBThirdFrag = apiFetch.getString("thirdfragpcb", "");
                                if (strPCBThirdFrag != "") {
                                    apiEditor.remove("thirdfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(3)) {
                                mapPictureFive.put(3, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fourthfragpcb", "") != "") {
                                    apiEditor.remove("fourthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(4)) {
                                mapPictureFive.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fifthfragpcb", "") != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // The second slot is restored from its map entry. The clear control stays
                    // visible because the second slot can still be cleared.
                    if (resolutionMap.get("secondFragment") != null) {
                        ArrayList<String> secondArray = resolutionMap.get("secondFragment");
                        secondFrag.setFaultGroup(secondArray.get(0));
                        secondFrag.setFaultFound(secondArray.get(1));
                        secondFrag.setActionTaken(secondArray.get(2));
                        secondFrag.setRemarks(secondArray.get(3));

                    }
                }
                // Clearing the fourth slot removes the saved fifth entry and the PCB values for
                // keys 3 and 4, then returns to the third slot.
                if(forthFrag!=null && forthFrag.isVisible()==true) {
                    resolutionImage.setImageResource(R.drawable.thirdresolutionimage);
                    if(resolutionMap.containsKey("fifthFragment")){
                        resolutionMap.remove("fifthFragment");
                    }
                    removeFragmentbyTag(forthFrag,"fourthFragment");
                    // The fourth slot's keys use "fourth" for the resolution fields but "four" for
                    // the product fields, matching the keys read when the slot is saved.
                    if(apiFetch.contains("faultgroupkeyfourth") && apiFetch.contains("faultfoundkeyfourth") && apiFetch.contains("actiontakenkeyfourth") ){
                        apiEditor.remove("faultgroupkeyfourth");
                        apiEditor.remove("faultfoundkeyfourth");
                        apiEditor.remove("actiontakenkeyfourth");


                        apiEditor.remove("resolutionserialnofour");
                        apiEditor.remove("resolutionprodgroupfour");
                        apiEditor.remove("resolutionprodcategfour");
                        apiEditor.remove("resolutionprodcapacityfour");

                        apiEditor.commit();
                    }

                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(3)) {
                                mapPictureFive.put(3, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fourthfragpcb", "") != "") {
                                    apiEditor.remove("fourthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(4)) {
                                mapPictureFive.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fifthfragpcb", "") != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }

                    // The third slot's saved values go back into thirdFrag, the same instance that
                    // was shown before the fourth slot replaced it.
                    if (resolutionMap.get("thirdFragment") != null) {
                        ArrayList<String> thirdArray = resolutionMap.get("thirdFragment");
                        thirdFrag.setFaultGroup(thirdArray.get(0));
                        thirdFrag.setFaultFound(thirdArray.get(1));
                        thirdFrag.setActionTaken(thirdArray.get(2));
                        thirdFrag.setRemarks(thirdArray.get(3));

                    }
                }
                // Clearing the fifth slot touches only its own keys and PCB key 4, since no slot
                // follows it.
                if(fifthFrag!=null && fifthFrag.isVisible()==true) {
                    resolutionImage.setImageResource(R.drawable.fourthresolutionimage);
                    removeFragmentbyTag(fifthFrag,"fifthFragment");
                    // The fifth slot's preference keys keep their mixed-case "fIFTH" suffix, and
                    // they must match exactly to be removed.
                    if(apiFetch.contains("faultgroupkeyfIFTH") && apiFetch.contains("faultfoundkeyfIFTH") && apiFetch.contains("actiontakenkeyfIFTH") ){
                        apiEditor.remove("faultgroupkeyfIFTH");
                        apiEditor.remove("faultfoundkeyfIFTH");
                        apiEditor.remove("actiontakenkeyfIFTH");


                        apiEditor.remove("resolutionserialnofifth");
                        apiEditor.remove("resolutionprodgroupfifth");
                        apiEditor.remove("resolutionprodcategfifth");
                        apiEditor.remove("resolutionprodcapacityfifth");

                        apiEditor.commit();
                    }
                    if (resolutionMap.get("fourthFragment") != null) {
                        ArrayList<String> fourthArray = resolutionMap.get("fourthFragment");
                        forthFrag.setFaultGroup(fourthArray.get(0));
                        forthFrag.setFaultFound(fourthArray.get(1));
                        forthFrag.setActionTaken(fourthArray.get(2));
                        forthFrag.setRemarks(fourthArray.get(3));
                        // The add button was hidden when the fifth slot opened, and it is shown
                        // again now that the fourth slot is the last one.
                        additional.setEnabled(true);
                        additional.setVisibility(View.VISIBLE);

                    }
                    if(apiFetch.getString("ChargingMap","")!="") {
                        Map<Integer, String> mapPictureFive = gson.fromJson(apiFetch.getString("ChargingMap", ""), new TypeToken<HashMap<Integer,String>>(){}.getType());
                        if(mapPictureFive!=null) {
                            if (mapPictureFive.containsKey(4)) {
                                mapPictureFive.put(4, "");
                                apiEditor.putString("ChargingMap", gson.toJson(mapPictureFive));
                                apiEditor.apply();
                                Log.v("Map", "Data" + gson.toJson(mapPictureFive));
                                if (apiFetch.getString("fifthfragpcb", "") != "") {
                                    apiEditor.remove("fifthfragpcb");
                                    apiEditor.apply();
                                }
                            }
                        }
                    }


                }
            }
        });


        // Moves forward one slot at a time, up to the fifth. The visible resolution counts as
        // entered when its fault group is neither empty nor "Fault Group", and its fault found and
        // action taken are neither empty nor their "Fault Found" or "Action Taken" prompts.
        // Remarks may be empty. Each back stack entry is named after the slot being left.
        additional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new transaction is created on every click, but it is committed only when a
                // slot passes the entry check.
                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                // Only one resolution fragment is in the frame at a time, because each move
                // replaces the last one. isVisible therefore tells which slot the user is on.
                if(firstFrag!=null && firstFrag.isVisible()==true) {
                    if(!firstFrag.getFaultGroup().equals("") && !firstFrag.getFaultGroup().equals("Fault Group") && !firstFrag.getFaultFound().equals("Fault Found") && !firstFrag.getActionTaken().equals("Action Taken") && !firstFrag.getFaultFound().equals("") && !firstFrag.getActionTaken().equals("")) {
                        clearResolution.setVisibility(View.VISIBLE);
                        clearResolution.setEnabled(true);
                        resolutionImage.setImageResource(R.drawable.secondresolutionimage);
                        // Each move creates a new fragment instance. The replaced fragment goes to
                        // the back stack, so a later pop shows it again with its own state.
                        secondFrag = new secondResolution();
                        fragmentTransaction.replace(R.id.content_frame, secondFrag, "secondFragment");
                        fragmentTransaction.addToBackStack("firstFragment");
                        fragmentTransaction.commit();
                        // The eight values are saved in the order described for resolutionMap. The
                        // last four come from preference keys that the fragment writes, and for
                        // the first slot those keys have no suffix.
                        resolutions = new ArrayList<>();
                        resolutions.add(firstFrag.getFaultGroup());
                        resolutions.add(firstFrag.getFaultFound());
                        resolutions.add(firstFrag.getActionTaken());
                        resolutions.add(firstFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialno", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroup", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcateg", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacity", ""));
                        // The entry is stored only in memory here; it reaches preferences on
                        // submit, or in removeFragmentbyTag if a map is already stored.
                        resolutionMap.put("firstFragment", resolutions);
                    }else
                        {
                        Toast.makeText(Visit_Complete.this,"Please enter current resolution to add more resolutions.",Toast.LENGTH_SHORT).show();
                        }
                }
                else if(secondFrag!=null && secondFrag.isVisible()==true){
                    // For the second slot the entry is saved before the transaction. The order has
                    // no effect, because the commit is carried out later on the main thread.
                    if(!secondFrag.getFaultGroup().equals("") && !secondFrag.getFaultGroup().equals("Fault Group") && !secondFrag.getFaultFound().equals("Fault Found") && !secondFrag.getActionTaken().equals("Action Taken") && !secondFrag.getFaultFound().equals("") && !secondFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(secondFrag.getFaultGroup());
                        resolutions.add(secondFrag.getFaultFound());
                        resolutions.add(secondFrag.getActionTaken());
                        resolutions.add(secondFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnosec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupsec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategsec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacitysec", ""));
                        resolutionMap.put("secondFragment", resolutions);
                        resolutionImage.setImageResource(R.drawable.thirdresolutionimage);
                        thirdFrag = new thirdResolution();
                        fragmentTransaction.replace(R.id.content_frame, thirdFrag, "thirdFragment");
                        fragmentTransaction.addToBackStack("secondFragment");
                        fragmentTransaction.commit();
                    } else
                    {
                        Toast.makeText(Visit_Complete.this,"Please enter current resolution to add more resolutions.",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(thirdFrag!=null && thirdFrag.isVisible()==true){
                    // The third slot is saved with the "third" suffix keys and is followed by the
                    // fourth fragment.
                    if(!thirdFrag.getFaultGroup().equals("") && !thirdFrag.getFaultGroup().equals("Fault Group") && !thirdFrag.getFaultFound().equals("Fault Found") && !thirdFrag.getActionTaken().equals("Action Taken") && !thirdFrag.getFaultFound().equals("") && !thirdFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(thirdFrag.getFaultGroup());
                        resolutions.add(thirdFrag.getFaultFound());
                        resolutions.add(thirdFrag.getActionTaken());
                        resolutions.add(thirdFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnothird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupthird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategthird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacitythird", ""));
                        resolutionMap.put("thirdFragment", resolutions);
                        resolutionImage.setImageResource(R.drawable.fourthresolutionimage);
                        forthFrag = new fourthResolution();
                        fragmentTransaction.replace(R.id.content_frame, forthFrag, "fourthFragment");
                        fragmentTransaction.addToBackStack("thirdFragment");
                        fragmentTransaction.commit();
                    }else{
                        Toast.makeText(Visit_Complete.this,"Please enter current resolution to add more resolutions.",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(forthFrag!=null && forthFrag.isVisible()==true){
                    // The same entry check as the other slots, written as its negation: any empty
                    // field or leftover prompt shows the toast.
                    if(forthFrag.getFaultGroup().equals("") || forthFrag.getFaultGroup().equals("Fault Group") || forthFrag.getFaultFound().equals("Fault Found") || forthFrag.getActionTaken().equals("Action Taken")|| forthFrag.getFaultFound().equals("") || forthFrag.getActionTaken().equals("")) {
                        Toast.makeText(Visit_Complete.this,"Please enter current resolution to add more resolutions.",Toast.LENGTH_SHORT).show();
                    }else {
                        resolutions = new ArrayList<>();
                        resolutions.add(forthFrag.getFaultGroup());
                        resolutions.add(forthFrag.getFaultFound());
                        resolutions.add(forthFrag.getActionTaken());
                        resolutions.add(forthFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnofour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupfour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategfour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacityfour", ""));
                        resolutionMap.put("fourthFragment", resolutions);
                        // The add button is hidden because the fifth slot is the last one;
                        // clearing the fifth slot shows it again.
                        additional.setEnabled(false);
                        additional.setVisibility(View.INVISIBLE);
                        resolutionImage.setImageResource(R.drawable.fifthresolutionimage);
                        fifthFrag = new fifthResolution();
                        fragmentTransaction.replace(R.id.content_frame, fifthFrag, "fifthFragment");
                        fragmentTransaction.addToBackStack("fourthFragment");
                        fragmentTransaction.commit();

                    }
                }
            }
        });

        // Saves or discards the visible slot, rebuilds ChargingMap and ClosureFlag, stores
        // resolutionMap and remarks, and then opens either the gas-charging screen or the
        // additional-details screen. It relies on the root first fragment being found by tag.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are refreshed by tag because the fragment objects can be replaced
                // when the activity is recreated. A slot removed by clear or never opened gives
                // null.
                firstFrag =(firstResolution) getFragmentManager().findFragmentByTag("firstFragment");
                secondFrag = (secondResolution)getFragmentManager().findFragmentByTag("secondFragment");
                thirdFrag = (thirdResolution)getFragmentManager().findFragmentByTag("thirdFragment");
                forthFrag = (fourthResolution)getFragmentManager().findFragmentByTag("fourthFragment");
                fifthFrag = (fifthResolution)getFragmentManager().findFragmentByTag("fifthFragment");
                
                // RESOLUTION_FILLED reflects only the first slot's entry check, whichever slot is
                // visible at the time.
                if (!firstFrag.getFaultGroup().equals("") && !firstFrag.getFaultGroup().equals("Fault Group") && !firstFrag.getFaultFound().equals("Fault Found") && !firstFrag.getActionTaken().equals("Action Taken") && !firstFrag.getFaultFound().equals("") && !firstFrag.getActionTaken().equals("")) {
                apiEditor.putBoolean("RESOLUTION_FILLED",true);
                apiEditor.apply();}
                else{
                apiEditor.putBoolean("RESOLUTION_FILLED",false);
                apiEditor.apply();
                }
                // With an empty-string default, a missing PCB preference gives an empty value, so
                // keys 0–4 are each written. For example, with IDs only for slots 1 and 3 the
                // result is {0:id1, 1:"", 2:id3, 3:"", 4:""}.
                chargingPCBMap = new LinkedHashMap<Integer,String>();
                strPCBFirstFrag =apiFetch.getString("firstfragpcb","");
                strPCBSecondFrag = apiFetch.getString("secondfrgpcb","");
                strPCBThirdFrag = apiFetch.getString("thirdfragpcb","");
                strPCBFourthFrag = apiFetch.getString("fourthfragpcb","");
                strPCBFifthFrag = apiFetch.getString("fifthfragpcb","");
                if(strPCBFirstFrag!=null) {
                    chargingPCBMap.put(0, strPCBFirstFrag);
                }
                if(strPCBSecondFrag!=null) {
                    chargingPCBMap.put(1, strPCBSecondFrag);
                }
                if(strPCBThirdFrag!=null) {
                    chargingPCBMap.put(2, strPCBThirdFrag);
                }
                if(strPCBFourthFrag!=null) {
                    chargingPCBMap.put(3, strPCBFourthFrag);
                }
                if(strPCBFifthFrag!=null) {
                    chargingPCBMap.put(4, strPCBFifthFrag);
                }
                if(chargingPCBMap!=null) {
                    // This replaces whatever ChargingMap the clear button edited; from here on,
                    // the values come only from the five per-slot PCB preferences.
                    apiEditor.putString("ChargingMap", gson.toJson(chargingPCBMap));
                    apiEditor.commit();
                }
                // Only the visible slot is saved or discarded here, because earlier slots were
                // already saved when the user moved past them.
                if(firstFrag!=null && firstFrag.isVisible()==true){
                    if(!firstFrag.getFaultGroup().equals("") && !firstFrag.getFaultGroup().equals("Fault Group") && !firstFrag.getFaultFound().equals("Fault Found") && !firstFrag.getActionTaken().equals("Action Taken") && !firstFrag.getFaultFound().equals("") && !firstFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(firstFrag.getFaultGroup());
                        resolutions.add(firstFrag.getFaultFound());
                        resolutions.add(firstFrag.getActionTaken());
                        resolutions.add(firstFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialno", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroup", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcateg", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacity", ""));
                        resolutionMap.put("firstFragment", resolutions);
                    }else if(firstFrag.getFaultGroup().equals("Fault Group") && firstFrag.getFaultFound().equals("Fault Found") && firstFrag.getActionTaken().equals("Action Taken")) {
                            if (resolutionMap.containsKey("firstFragment")) {
                                resolutionMap.remove("firstFragment");
                                removeFragmentbyTag(firstFrag, "firstFragment");
                            }
                            if (resolutionMap.containsKey("thirdFragment")) {
                                resolutionMap.remove("thirdFragment");
                                if(thirdFrag!=null){
                                    removeFragmentbyTag(thirdFrag,"thirdFragment");
                                }
                            }
                            if (resolutionMap.containsKey("fourthFragment")) {
                                resolutionMap.remove("fourthFragment");
                                if(forthFrag!=null){
                                    removeFragmentbyTag(forthFrag,"fourthFragment");
                                }
                            }
                            if (resolutionMap.containsKey("fifthFragment")) {
                                resolutionMap.remove("fifthFragment");
                                if(fifthFrag!=null){
                                    removeFragmentbyTag(fifthFrag,"fifthFragment");
                                }
                            }
                            if (resolutionMap.containsKey("secondFragment")) {
                                resolutionMap.remove("secondFragment");
                                if(secondFrag!=null){
                                    removeFragmentbyTag(secondFrag,"secondFragment");
                                }
                            }
                        }

                }
                else if(secondFrag!=null && secondFrag.isVisible()==true){
                    if(!secondFrag.getFaultGroup().equals("") && !secondFrag.getFaultGroup().equals("Fault Group") && !secondFrag.getFaultFound().equals("Fault Found") && !secondFrag.getActionTaken().equals("Action Taken") && !secondFrag.getFaultFound().equals("") && !secondFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(secondFrag.getFaultGroup());
                        resolutions.add(secondFrag.getFaultFound());
                        resolutions.add(secondFrag.getActionTaken());
                        resolutions.add(secondFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnosec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupsec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategsec", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacitysec", ""));
                        resolutionMap.put("secondFragment", resolutions);
                    }else if(secondFrag.getFaultGroup().equals("Fault Group") && secondFrag.getFaultFound().equals("Fault Found") && secondFrag.getActionTaken().equals("Action Taken") && resolutionMap.containsKey("secondFragment")) {
                            resolutionMap.remove("secondFragment");
                            removeFragmentbyTag(secondFrag, "secondFragment");
                }}
                else if(thirdFrag!=null && thirdFrag.isVisible()==true){
                    if(!thirdFrag.getFaultGroup().equals("") && !thirdFrag.getFaultGroup().equals("Fault Group") && !thirdFrag.getFaultFound().equals("Fault Found") && !thirdFrag.getActionTaken().equals("Action Taken") && !thirdFrag.getFaultFound().equals("") && !thirdFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(thirdFrag.getFaultGroup());
                        resolutions.add(thirdFrag.getFaultFound());
                        resolutions.add(thirdFrag.getActionTaken());
                        resolutions.add(thirdFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnothird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupthird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategthird", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacitythird", ""));
                        resolutionMap.put("thirdFragment", resolutions);
                    }else if(thirdFrag.getFaultGroup().equals("Fault Group") && thirdFrag.getFaultFound().equals("Fault Found") && thirdFrag.getActionTaken().equals("Action Taken") && resolutionMap.containsKey("thirdFragment")) {
                            resolutionMap.remove("thirdFragment");
                            removeFragmentbyTag(thirdFrag, "thirdFragment");
                        }
                }
                else if(forthFrag!=null && forthFrag.isVisible()==true){
                    if(!forthFrag.getFaultGroup().equals("") && !forthFrag.getFaultGroup().equals("Fault Group") && !forthFrag.getFaultFound().equals("Fault Found") && !forthFrag.getActionTaken().equals("Action Taken") && !forthFrag.getFaultFound().equals("") && !forthFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(forthFrag.getFaultGroup());
                        resolutions.add(forthFrag.getFaultFound());
                        resolutions.add(forthFrag.getActionTaken());
                        resolutions.add(forthFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnofour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupfour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategfour", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacityfour", ""));
                        resolutionMap.put("fourthFragment", resolutions);
                    }else if(forthFrag.getFaultGroup().equals("Fault Group") && forthFrag.getFaultFound().equals("Fault Found") && forthFrag.getActionTaken().equals("Action Taken") && resolutionMap.containsKey("fourthFragment")) {
                            resolutionMap.remove("fourthFragment");
                            removeFragmentbyTag(forthFrag, "fourthFragment");
                }}
                else if(fifthFrag!=null && fifthFrag.isVisible()==true){
                    if(!fifthFrag.getFaultGroup().equals("") && !fifthFrag.getFaultGroup().equals("Fault Group") && !fifthFrag.getFaultFound().equals("Fault Found") && !fifthFrag.getActionTaken().equals("Action Taken") && !fifthFrag.getFaultFound().equals("") && !fifthFrag.getActionTaken().equals("")) {
                        resolutions = new ArrayList<>();
                        resolutions.add(fifthFrag.getFaultGroup());
                        resolutions.add(fifthFrag.getFaultFound());
                        resolutions.add(fifthFrag.getActionTaken());
                        resolutions.add(fifthFrag.getRemarks());
                        resolutions.add(apiFetch.getString("resolutionserialnofifth", ""));
                        resolutions.add(apiFetch.getString("resolutionprodgroupfifth", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcategfifth", ""));
                        resolutions.add(apiFetch.getString("resolutionprodcapacityfifth", ""));
                        resolutionMap.put("fifthFragment", resolutions);
                    }else if(fifthFrag.getFaultGroup().equals("Fault Group") && fifthFrag.getFaultFound().equals("Fault Found") && fifthFrag.getActionTaken().equals("Action Taken") && resolutionMap.containsKey("fifthFragment")) {
                            resolutionMap.remove("fifthFragment");
                            removeFragmentbyTag(fifthFrag, "fifthFragment");
                        }
                }
                // Turns resolutionMap into the four five-entry lists; the loops below index slots
                // 0–4 directly and depend on that length.
                getResolutionData();
                resolutionListArray = new ArrayList<>();
                if(sqLiteDatabase!=null){
                    sqLiteDatabase.close();
                }
                // A new helper and handle are opened after the old handle is closed, so the
                // queries below run on a fresh connection.
                faultFoundHandler=new FaultFoundHandler(Visit_Complete.this);
                sqLiteDatabase=faultFoundHandler.getReadableDatabase();
                // For each filled slot, getFields is looked up by action taken, fault found, fault
                // group, category and product group; a null result is skipped.
                for(int i = 0; i<5; i++) {
                    if (!fGroup.get(i).equals("")) {
                        resolutionList = faultFoundHandler.getFields(sqLiteDatabase, aTaken.get(i), fFound.get(i), fGroup.get(i), category, productGroup);
                        if (resolutionList != null) {
                            resolutionListArray.add(resolutionList);
                        }
                    }else if (fGroup.get(i).equals("")) {
                        // Any empty slot empties closure before the next loop refills it. With at
                        // least one empty slot, the stored ClosureFlag then holds only this
                        // submit's flags. The apply has no pending edit of its own to save.
                        closure.clear();
                        apiEditor.apply();
                    }
                }
                // Element 1 of each non-empty result is added as a closure flag, and the list is
                // saved after every add, so the last write holds all of them. For example, two
                // filled slots with flags A and B give ["A","B"].
                if (resolutionListArray != null && resolutionListArray.size() != 0) {
                    for (int i = 0; i < resolutionListArray.size(); i++) {
                        if (resolutionListArray.get(i).size() != 0) {
                            closure.add( resolutionListArray.get(i).get(1));
                            apiEditor.putString("ClosureFlag", gson.toJson(closure));
                            apiEditor.commit();
                        }
                    }
                }
                // The consumption and reopen counts are taken from the first fragment only. These
                // puts are saved by the commit that follows the remarks write.
                String consuptionCount=firstFrag.getConsuptionCount();
                String reopenCount=firstFrag.getReopenCount();
                apiEditor.putString("reopenCount",reopenCount);
                apiEditor.putString("consumptioncount",consuptionCount);



                // Being offline only produces a warning; the submit still goes on and navigates
                // away.
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(Visit_Complete.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
                actionTakenSuperList = new ArrayList<>();
                closureTakenSuperList = new ArrayList<>();
                // For each filled slot it gathers the action-taken options and closure flags for
                // that slot's fault group and fault found, so the two lists stay index-aligned.
                for(int z= 0;z<5;z++){
                    if(!fGroup.get(z).equals("")) {
                        actionTakenList = new ArrayList<>();
                        closureFlagList = new ArrayList<>();
                        actionTakenList.addAll(faultFoundHandler.getActiontaken(sqLiteDatabase, fGroup.get(z), fFound.get(z), category, productGroup));
                        closureFlagList.addAll(faultFoundHandler.getClosureFlag(sqLiteDatabase, fGroup.get(z), fFound.get(z), category, productGroup));
                        actionTakenSuperList.add(actionTakenList);
                        closureTakenSuperList.add(closureFlagList);
                    }

                }
                faultGroupSuperList = new ArrayList<>();
                // The fault-group query has the same arguments for every slot, so each filled slot
                // adds an equal copy of the list.
                for(int z=0;z<5;z++)
                {
                    if (!fGroup.get(z).equals("")){
                        faultGroupList = new ArrayList<>();
                        faultGroupList.addAll(faultFoundHandler.getFaultGroup(sqLiteDatabase,category,productGroup,callType));
                        faultGroupSuperList.add(faultGroupList);
                }
                }
                 faultFoundSuperList = new ArrayList<>();
                // Fault-found options are looked up per filled slot by its fault group.
                for(int z= 0;z<5;z++)
                {
                    if (!fGroup.get(z).equals("")) {
                        faultFoundList = new ArrayList<>();
                        faultFoundList.addAll(faultFoundHandler.getFaultFound(sqLiteDatabase, fGroup.get(z), category, productGroup));
                    faultFoundSuperList.add(faultFoundList);
                }
                }
                // The first slot's remarks are saved separately so onResume can put them back; the
                // map is stored as JSON and read again in onCreate.
                apiEditor.putString("remarks", firstFrag.getRemarks());
                apiEditor.putString("hashMapPref", gson.toJson(resolutionMap));
                apiEditor.commit();
                ArrayList<String> actionTakenItem = new ArrayList<>();
                for(int i=0;i<5;i++)
                {
                    actionTakenItem.add(aTaken.get(i));

                }
                // Collects the slot indices (0–4) whose action taken is "Gas Charging Done",
                // ignoring case. For example, if slots 2 and 4 match, the list is [1, 3], which is
                // passed to the next screen under "ChargingList".
                ArrayList<Integer> gasChargingList = new ArrayList<Integer>();
                for(int i=0;i<5;i++){
                    String checkString=actionTakenItem.get(i);
                    if(checkString.equalsIgnoreCase("Gas Charging Done"))
                    {
                        gasChargingList.add(i);
                    }
                }
                // With no gas-charging slot the flow goes to additional details; in either case
                // this activity finishes, so back navigation does not return to it.
                if(gasChargingList.size()==0) {
                    startActivity(new Intent(getApplicationContext(),AdditionalDetails.class));
                    finish();
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), GasChargingActivity.class);
                    intent.putIntegerArrayListExtra("ChargingList", gasChargingList);
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * Builds the request body from the stored service request id, the captured activation code and
     * the chosen number. It sends the JSON from a new thread and returns to the UI thread in both
     * callbacks to dismiss the spinner and show a toast. The spinner is shown before the thread
     * starts, on the caller's thread.
     */
    private void ActivationSMSApiCall(final String phoneNumber)
    {
        progressDialog.show();
        Body body = new Body(apiFetch.getString("sr_Id",""),spinnerSelectedText,phoneNumber);
        ActivationSms activationsms = new ActivationSms(body);
        ServerConnection connection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = "https://service.example/siebel/v1.0/service/SendActivationKey/activationSms";
                // The request object is turned to JSON on the worker thread; the callbacks run on
                // whatever thread the connection uses, which is why each callback posts to the UI
                // thread.
                connection.getServerConnection(url, new Gson().toJson(activationsms), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String responseObject, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                // Even in onSuccess, the request counts as sent only when the
                                // response enum's text is "SUCCESS", ignoring case; any other
                                // value shows the error toast.
                                if(responseEnum.toString().equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(Visit_Complete.this,"Activation code sent successfully.",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(Visit_Complete.this,"Some error occured.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(String responseObject, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the error toast is inside the null check, so it
                                // appears only while the dialog reference exists.
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                    Toast.makeText(Visit_Complete.this,"Some error occured.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Flattens resolutionMap into the four parallel lists, always five entries long, keeping each
     * slot at its index. For example, a map with only first and third entries gives fGroup = [g1,
     * "", g3, "", ""]. A saved entry must have at least four elements, or the get calls throw.
     */
    private void getResolutionData(){

        ArrayList<String>  item = resolutionMap.get("firstFragment");

        ArrayList<String>  item2 =resolutionMap.get("secondFragment");

        ArrayList<String>  item3 =resolutionMap.get("thirdFragment");

        ArrayList<String>  item4 =resolutionMap.get("fourthFragment");

        ArrayList<String>  item5 =resolutionMap.get("fifthFragment");

        // The fixed order first to fifth sets the slot index; null marks a slot with no saved
        // entry.
        ArrayList<ArrayList<String>>  partCompleteFieldList = new ArrayList<>();

        partCompleteFieldList.add(item);

        partCompleteFieldList.add(item2);

        partCompleteFieldList.add(item3);

        partCompleteFieldList.add(item4);

        partCompleteFieldList.add(item5);
        fFound = new ArrayList<>();
        fGroup = new ArrayList<>();
        aTaken = new ArrayList<>();
        remarks= new ArrayList<>();
            for(int i = 0; i < 5 ; i++ ) {
                if (partCompleteFieldList.get(i) != null) {
                    fGroup.add(partCompleteFieldList.get(i).get(0));
                    fFound.add(partCompleteFieldList.get(i).get(1));
                    aTaken.add(partCompleteFieldList.get(i).get(2));
                    remarks.add(partCompleteFieldList.get(i).get(3));
                } else {
                    fGroup.add("");
                    fFound.add("");
                    aTaken.add("");
                    remarks.add("");
            }
        }

    }

    /**
     * Removes the given fragment and drops its tag from resolutionMap. It then pops the latest
     * back stack entry, which undoes the replace that showed this slot and brings back the
     * previous one. The map is saved only when a "hashMapPref" value already exists, so a first
     * visit changes memory only.
     */
    public void removeFragmentbyTag(Fragment fragment, String tag){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        if(resolutionMap!=null){
            resolutionMap.remove(tag);
            if (!apiFetch.getString("hashMapPref", "").equals("")) {
                apiEditor.putString("hashMapPref", gson.toJson(resolutionMap));
                apiEditor.commit();
            }
        }
        // popBackStack is asynchronous, so the previous fragment is shown again only after this
        // method returns.
        getFragmentManager().popBackStack();
    }
    /**
     * Turns a chosen status label into the visitStatus and visitSubStatus preferences. For
     * example, "Gas Charging Required" stores Pending and "Gas Charging". An unmatched label
     * writes nothing, although apply still runs.
     */
    void setStatus(String s){
        // A fresh editor replaces the shared one, so any edits left pending on the old editor are
        // not applied by this call.
        apiEditor = apiFetch.edit();
        switch (s) {
            case "Part Required":
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","Parts Have Been Ordered");
                break;
            case "Gas Charging Required":
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","Gas Charging");
                break;
            case "Re-Visit Required":
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","Revisit (M)");
                break;
            case "Closed":
                apiEditor.putString("visitStatus","Closed");
                apiEditor.putString("visitSubStatus","Closed");
                break;
            case "Completed":
                apiEditor.putString("visitStatus","Completed");
                apiEditor.putString("visitSubStatus","Completed (M)");
                break;
            case "Cancel SR":
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","To be Cancelled(M)");
                break;
        }
        apiEditor.apply();
    }

    /**
     * Offers up to three labelled numbers for sending the activation code, leaving out empty ones
     * and any number already listed under an earlier label. For example, equal phone and
     * registered numbers give a single "Phone Number:" entry.
     */
    public void resendSmsPopup(){
        String registeredNumber =apiFetch.getString("registeredNumber","");
        String phoneNumber = apiFetch.getString("phoneNumber","");
        String alternateNumber = apiFetch.getString("alternateNumber","");
        ArrayList<String> numbers = new ArrayList<>();
        if(!phoneNumber.equals("")){
            numbers.add("Phone Number:"+phoneNumber);
        }
        // Duplicates are found by building the label string an earlier entry would have; only
        // identical numbers are treated as duplicates.
        if(!numbers.contains("Phone Number:"+registeredNumber) && !registeredNumber.equals("")){
            numbers.add("Registered Number:"+registeredNumber);
        }
        if(!numbers.contains("Phone Number:"+alternateNumber) && !numbers.contains("Registered Number:"+alternateNumber) && !alternateNumber.equals("")){
            numbers.add("Alternate Number:"+alternateNumber);
        }
        // The labelled strings are kept in a final array so the click handler can read the chosen
        // one.
        final String[] array = numbers.toArray(new String[numbers.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please select a number")
                .setItems(array, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(!array[which].equals("")) {
                            // Splitting on ":" and taking element 1 removes the label. For "Phone
                            // Number:98765" this gives "98765", so a number that itself contains
                            // ":" would be cut at that point.
                            ActivationSMSApiCall(array[which].split(":")[1]);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Puts the remarks saved by the last submit back into the first fragment each time the screen
     * resumes. It depends on the root fragment being found under "firstFragment".
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstFrag =(firstResolution) getFragmentManager().findFragmentByTag("firstFragment");
        String savedRemarks=apiFetch.getString("remarks","");
        if(!savedRemarks.equals("")){
            firstFrag.setRemarks(savedRemarks);
        }
    }

    /**
     * Resets the serial, part and bill attachment flags to false through the shared editor; it is
     * called from onCreate once the editor exists.
     */
    public void resetImage(){
        apiEditor.putBoolean("serialAttached",false);
        apiEditor.putBoolean("partAttached",false);
        apiEditor.putBoolean("billAttached",false);
        apiEditor.apply();
    }

    private void requestPermission() {

    }

}
