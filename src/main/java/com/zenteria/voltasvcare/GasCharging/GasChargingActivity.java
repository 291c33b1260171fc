package com.zenteria.voltasvcare.GasCharging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenteria.voltasvcare.AdditionalDetails;
import com.zenteria.voltasvcare.Const;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.Visit_Complete;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects the gas charging details of every resolution slot whose action taken is "Gas
 * Charging Done". Visit_Complete passes those slot numbers (0 to 4) under "ChargingList".
 *
 * For each slot the chosen gas charging type goes into the "ChargingMap" preference (a JSON
 * object of slot number to text, the same map the resolution fragments, ServiceReportActivity
 * and CaptureSignature read), and the typed details go into "gasChargingDesc" (a JSON object of
 * the same shape). Then the flow continues to AdditionalDetails.
 */
public class GasChargingActivity extends AppCompatActivity {

    private static final String SELECT_TYPE = "Select Gas Charging";
    /**
     * Item 0 is the prompt; a row left on it is treated as not filled in.
     */
    private static final String[] GAS_CHARGING_TYPES = {SELECT_TYPE, "Full Gas Charging", "Partial Gas Charging (Top-up)"};
    /**
     * Slot number to the hashMapPref key of that resolution.
     */
    private static final String[] SLOT_KEYS = {Const.KEY_FIRST_FRAG_NAME, Const.KEY_SECOND_FRAG_NAME,
            Const.KEY_THIRD_FRAG_NAME, Const.KEY_FOURTH_FRAG_NAME, Const.KEY_FIFTH_FRAG_NAME};

    LinearLayout rowsLayout;
    Button submit;
    ImageView closeButton;
    TextView titleText, srFont, srText, hintText;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    Gson gson;
    ArrayList<Integer> chargingList;
    final ArrayList<Integer> slots = new ArrayList<>();
    final ArrayList<Spinner> typeSpinners = new ArrayList<>();
    final ArrayList<EditText> descriptionFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gas_charging);

        apiFetch = getApplicationContext().getSharedPreferences(Const.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        gson = new Gson();

        chargingList = getIntent().getIntegerArrayListExtra(Const.KEY_CHARGING_LIST);
        if (chargingList != null) {
            for (Integer slot : chargingList) {
                if (slot != null && slot >= 0 && slot < SLOT_KEYS.length && !slots.contains(slot)) {
                    slots.add(slot);
                }
            }
        }
        // Nothing to ask for: continue as Visit_Complete does when no gas charging was done.
        if (slots.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), AdditionalDetails.class));
            finish();
            return;
        }

        Typeface typeFaceTitle = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface typeFaceName = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface addressFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");

        rowsLayout = findViewById(R.id.gasChargingRows);
        submit = findViewById(R.id.gasChargingSubmit);
        closeButton = findViewById(R.id.gasChargingClose);
        titleText = findViewById(R.id.gasChargingTitle);
        srFont = findViewById(R.id.gasChargingSrFont);
        srText = findViewById(R.id.gasChargingSr);
        hintText = findViewById(R.id.gasChargingHint);

        titleText.setTypeface(typeFaceTitle);
        srFont.setTypeface(typeFaceName);
        srText.setTypeface(typeFaceTitle);
        hintText.setTypeface(addressFont);
        submit.setTypeface(typeFaceTitle);
        srText.setText(apiFetch.getString(Const.KEY_SR_NUM, ""));

        HashMap<Integer, String> chargingMap = readSlotMap(Const.KEY_CHARGING_MAP);
        HashMap<Integer, String> descriptionMap = readSlotMap(Const.KEY_GAS_CHARGING_DESC);
        HashMap<String, ArrayList<String>> resolutionMap = readResolutionMap();

        LayoutInflater inflater = getLayoutInflater();
        for (Integer slot : slots) {
            View row = inflater.inflate(R.layout.gas_charging_row, rowsLayout, false);
            TextView rowTitle = row.findViewById(R.id.gasRowTitle);
            TextView rowResolution = row.findViewById(R.id.gasRowResolution);
            Spinner typeSpinner = row.findViewById(R.id.gasRowType);
            EditText description = row.findViewById(R.id.gasRowDescription);

            rowTitle.setTypeface(typeFaceTitle);
            rowResolution.setTypeface(addressFont);
            description.setTypeface(addressFont);
            rowTitle.setText("RESOLUTION " + (slot + 1));
            rowResolution.setText(describeResolution(resolutionMap.get(SLOT_KEYS[slot])));

            typeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_status_item, R.id.txt, GAS_CHARGING_TYPES));
            // A value saved on an earlier pass is shown again. ChargingMap can also hold a PCB
            // error for the slot, which matches no type here and leaves the prompt selected.
            String savedType = chargingMap.get(slot);
            for (int i = 1; i < GAS_CHARGING_TYPES.length; i++) {
                if (GAS_CHARGING_TYPES[i].equals(savedType)) {
                    typeSpinner.setSelection(i);
                    break;
                }
            }
            String savedDescription = descriptionMap.get(slot);
            if (savedDescription != null) {
                description.setText(savedDescription);
            }

            rowsLayout.addView(row);
            typeSpinners.add(typeSpinner);
            descriptionFields.add(description);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndContinue();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Checks every row, stores the values and opens AdditionalDetails. The first row left empty
     * gets a toast and the focus, and nothing is stored.
     */
    void saveAndContinue() {
        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            int resolutionNumber = slots.get(i) + 1;
            Object selected = typeSpinners.get(i).getSelectedItem();
            String type = selected == null ? SELECT_TYPE : selected.toString();
            if (type.equals(SELECT_TYPE)) {
                Toast.makeText(GasChargingActivity.this, "Please select gas charging for resolution " + resolutionNumber, Toast.LENGTH_SHORT).show();
                typeSpinners.get(i).requestFocus();
                return;
            }
            String description = descriptionFields.get(i).getText().toString().trim();
            if (description.isEmpty()) {
                Toast.makeText(GasChargingActivity.this, "Please enter gas charging details for resolution " + resolutionNumber, Toast.LENGTH_SHORT).show();
                descriptionFields.get(i).requestFocus();
                return;
            }
            types.add(type);
            descriptions.add(description);
        }

        // Read again so slots that are not gas charged (PCB errors) keep their values.
        TreeMap<Integer, String> chargingMap = new TreeMap<>(readSlotMap(Const.KEY_CHARGING_MAP));
        TreeMap<Integer, String> descriptionMap = new TreeMap<>();
        for (int i = 0; i < slots.size(); i++) {
            chargingMap.put(slots.get(i), types.get(i));
            descriptionMap.put(slots.get(i), descriptions.get(i));
        }
        apiEditor.putString(Const.KEY_CHARGING_MAP, gson.toJson(chargingMap));
        apiEditor.putString(Const.KEY_GAS_CHARGING_DESC, gson.toJson(descriptionMap));
        apiEditor.commit();

        startActivity(new Intent(getApplicationContext(), AdditionalDetails.class));
        finish();
    }

    /**
     * "Fault group / fault found" of the slot's saved resolution, or "" when it has none.
     */
    private String describeResolution(ArrayList<String> resolution) {
        if (resolution == null || resolution.size() < 2) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            String part = resolution.get(i);
            if (part != null && !part.trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append(" / ");
                }
                text.append(part.trim());
            }
        }
        return text.toString();
    }

    private HashMap<Integer, String> readSlotMap(String key) {
        Type type = new TypeToken<HashMap<Integer, String>>() {
        }.getType();
        HashMap<Integer, String> map = null;
        try {
            map = gson.fromJson(apiFetch.getString(key, ""), type);
        } catch (JsonParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        if (map == null) {
            map = new HashMap<>();
        }
        // A JSON null value would otherwise reach the TreeMap and the text fields.
        HashMap<Integer, String> cleaned = new HashMap<>();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                cleaned.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return cleaned;
    }

    private HashMap<String, ArrayList<String>> readResolutionMap() {
        Type type = new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType();
        HashMap<String, ArrayList<String>> map = null;
        try {
            map = gson.fromJson(apiFetch.getString(Const.KEY_HASH_MAP_PREF, ""), type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return map == null ? new HashMap<String, ArrayList<String>>() : map;
    }

    /**
     * Back returns to the resolutions, as AdditionalDetails does.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Visit_Complete.class));
        finish();
    }
}
