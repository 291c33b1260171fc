/*
 * Looks up a product by its serial number on a Siebel REST service, fills a part-category spinner
 * from a local SQLite table, and opens SerialDisplayActivity with the serial and the chosen
 * category. A readable database is opened with the view and closed in onDestroyView. Each edit
 * that leaves a well-formed serial, typed or scanned, starts getGroupAndCategory on a new thread.
 * Its reply supplies ProdCategory and ProdGroup, which select the spinner entries through
 * FaultFoundHandler. The spinner listener keeps pos and category in step with the selection.
 * Submit opens the display only for a well-formed serial paired with a real entry, not the
 * placeholder.
 */
package com.zenteria.voltasvcare.InventoryFragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.ConstantsClass;
import com.zenteria.voltasvcare.FaultFoundHandler;
import com.zenteria.voltasvcare.QueryProduct.Body;
import com.zenteria.voltasvcare.QueryProduct.Header;
import com.zenteria.voltasvcare.QueryProduct.ListOfUPBGMobileSerialRestApIIO;
import com.zenteria.voltasvcare.QueryProduct.QueryProduct;
import com.zenteria.voltasvcare.QueryProduct.SiebelMessage;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.SerialDisplayActivity;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.model.StatusAdapterPartSerial;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.ResendClosureUserService;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BySerial extends Fragment {
    Button byserial;
    EditText serial;
    String num;
    ProgressDialog progressDialog;
    Spinner spinner;
    /**
     * Text of the spinner's selection at submit time, used only for the "No Part Found" check.
     */
    String part;
    TextView scanTextSerial;
    /**
     * Null until an entry other than the placeholder is selected; sent as the "category" extra.
     */
    String category;
    /**
     * Owned by this fragment: opened in onCreateView, closed in onDestroyView, and checked with
     * isOpen before a late reply uses it.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * Spinner position of the current choice; 0 is the placeholder row.
     */
    int pos = 0;
    FaultFoundHandler faultFoundHandler;
    Intent intent;
    ResendClosureUserService userService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_serial, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinner2);
        faultFoundHandler = new FaultFoundHandler(getActivity());
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();
        scanTextSerial = (TextView) view.findViewById(R.id.scantext);
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Needs only the spinner, found above, so it can run before the other views are looked up;
        // the spinner starts disabled with one hint row.
        disableProductList();
        serial = (EditText) view.findViewById(R.id.serial);
        byserial = (Button) view.findViewById(R.id.submit);

        Typeface ultralight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface condensedbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-LightCn.otf");
        byserial.setTypeface(ultralight);
        serial.setTypeface(condensedbold);

        serial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A local copy; the field num is set only on submit.
                String num = serial.getText().toString();
                // Serial: 7 digits, a letter, 2 digits, a letter A-L, then 6 alphanumerics
                if (!num.equals("") && num.length() == 17 && Pattern.matches("[\\d]{7}[A-Za-z][\\d]{2}[A-La-l][A-Za-z0-9]{6}", num)) {

                    // Any edit that leaves a matching 17-character value, such as replacing one
                    // character, fires a new lookup.
                    getGroupAndCategory(num);

                    // The spinner is enabled at once but keeps its old rows until the reply
                    // replaces the adapter.
                    spinner.setEnabled(true);
                    spinner.setBackgroundResource(R.drawable.edittextdesign);
                    // The dialog is non-cancelable and is hidden by the reply callbacks.
                    progressDialog.show();
                }

                // Only a cleared field resets the spinner; a partial serial keeps the list loaded
                // for the last matching one.
                if (num.length() == 0) {
                    disableProductList();
                }


            }
        });


        byserial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = String.valueOf(serial.getText());
                // Reads the displayed label of the selected row, which is what the next check
                // compares against.
                part = spinner.getSelectedItem().toString();

                // "No Part Found" is the only row when the database has nothing for the product,
                // and it is refused before the serial is checked.
                if (part.equalsIgnoreCase("No Part Found")) {
                    Toast.makeText(getActivity(), "Please select a valid Part", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The serial is checked again because it may have changed after the list loaded.
                // Category and pos come from the current choice, and are cleared on the placeholder.
                if (!num.equals("") && num.length()==17 &&Pattern.matches("[\\d]{7}[A-Za-z][\\d]{2}[A-La-l][A-Za-z0-9]{6}", num) && category!=null && pos!=0 ) {
                    intent = new Intent(getActivity().getApplicationContext(), SerialDisplayActivity.class);

                    // Letters are uppercased here, so lowercase serials the pattern accepts reach
                    // the display screen in capitals.
                    intent.putExtra("num", num.toUpperCase());
                    intent.putExtra("category", category);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Enter Correct Serial Number/Category Combination", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the placeholder (also selected when a new serial reloads the list),
                // clears the category and pos.
                pos = position;
                category = position != 0 ? parent.getItemAtPosition(position).toString() : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getActivity();
        scanTextSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(
                        BySerial.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setCameraId(0);
                integrator.setPrompt("Scan");
                integrator.setBeepEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
            }
        });


        return view;
    }

    /**
     * Resets the spinner to a single disabled, greyed hint row, its state until a well-formed
     * serial is entered.
     */
    private void disableProductList() {
        List<String> str = new ArrayList<>();
        str.add("Enter serial number");
        StatusAdapterPartSerial adapter = new StatusAdapterPartSerial(getActivity(),
                R.layout.spinner_status_item, R.id.txt, str);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setEnabled(false);
        spinner.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
    }

    private void getGroupAndCategory(String serial) {

        // The serial is the only value in the request; the outer layers name the integration
        // object and message format.
        QueryProduct q = new QueryProduct(new Body(new SiebelMessage("Integration Object", "UPBGMobileSerialRestApIIO", "Siebel Hierarchical", new ListOfUPBGMobileSerialRestApIIO(new Header(serial)))));
        final QueryProduct finalQ = q;
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {

                String serverUrl = "https://api.service.example/siebel/v1.0/service/RestAPIResendSMS/QueryProduct";

                serverConnection.getServerConnection(serverUrl, new Gson().toJson(finalQ), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum requestCode) {
                        final android.app.Activity activity = getActivity();
                        // A detached fragment drops the reply.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null reply, or a database already closed by onDestroyView,
                                // skips the update entirely.
                                if (response != null && sqLiteDatabase.isOpen()) {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }
                                        // The reply must carry SiebelMessage.Header with
                                        // ProdCategory and ProdGroup; if any is missing, the
                                        // JSONException is caught below.
                                        JSONObject obj = new JSONObject(response.toString()).getJSONObject("SiebelMessage").getJSONObject("Header");
                                        String cat = obj.getString("ProdCategory");
                                        String grp = obj.getString("ProdGroup");

                                        List<String> sta = new ArrayList<>();
                                        // The first row depends on the query: a prompt when
                                        // entries exist, or "No Part Found" when none do, which
                                        // submit then refuses.
                                        if (faultFoundHandler.getSymptomCodeQueryProduct(sqLiteDatabase, grp, cat).size() != 0) {
                                            sta.add("Please select a value");
                                        } else {
                                            sta.add("No Part Found");
                                        }
                                        // Entries follow the placeholder in query order; with
                                        // three entries the spinner holds four rows and only
                                        // positions 1 to 3 are real choices.
                                        for (int i = 0; i < faultFoundHandler.getSymptomCodeQueryProduct(sqLiteDatabase, grp, cat).size(); i++) {
                                            sta.add(faultFoundHandler.getSymptomCodeQueryProduct(sqLiteDatabase, grp, cat).get(i));
                                        }
                                        StatusAdapterPartSerial adapter = new StatusAdapterPartSerial(getActivity(),
                                                R.layout.spinner_status_item, R.id.txt, sta);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinner.setAdapter(adapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // On a malformed reply the spinner goes back to its
                                        // disabled hint row.
                                        disableProductList();
                                        Toast.makeText(getActivity(), "Unable to fetch product details for this serial", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum requestCode) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.cancel();
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared flag is cleared on every result; request codes the scanner did not start give
        // a null result and go to the superclass.
        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                // Setting the text fires the TextWatcher, so a well-formed scanned serial starts
                // the lookup at once.
                serial.setText(result.getContents().toString());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onDestroyView() {
        // Closing the database before the view goes away makes the isOpen check in a late reply
        // fail, so that reply is ignored.
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        super.onDestroyView();
    }
}
