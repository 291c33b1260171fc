/*
 * Looks up the spare parts for a serial number and shows them in an expandable list. onCreate
 * shows a non-cancelable spinner, reads the "num" and "category" extras and calls checkserial,
 * which posts a JSON request on a new thread. Each callback runs its UI work through
 * runOnUiThread. A reply with Items goes to prepareListData, which builds the group and child
 * rows. A reply whose Header lacks Items triggers one retry, guarded by apiCall. The counter i and
 * apiCall together decide when the finally block hides the spinner and reveals partdisplaylayout.
 * onDestroy cancels a spinner that is still up when the screen closes.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.BySerialRequest.Body;
import com.zenteria.voltasvcare.BySerialRequest.BySerialRequest;
import com.zenteria.voltasvcare.BySerialRequest.Header;
import com.zenteria.voltasvcare.BySerialRequest.ListOfUPBGMobilePartRestApiIO;
import com.zenteria.voltasvcare.BySerialRequest.SiebelMessage;
import com.zenteria.voltasvcare.BySerialResponse.Item;
import com.zenteria.voltasvcare.InventoryAdapter.ExpandableListAdapter1;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerialDisplayActivity extends AppCompatActivity {
    TextView result, parttext;
    ImageView closebtn;
    ProgressDialog progressDialog;
    LinearLayout partdisplaylayout;
    UserService userService;
    SessionManager sessionManager;
    /**
     * Set to true by the first Header reply without Items; it allows exactly one retry, and a
     * second such reply ends with "No record found."
     */
    boolean apiCall = false;
    /**
     * Counts replies that carried Items; the finally block reveals the layout only when it equals
     * 1.
     */
    int i = 0;
    String num, category;

    ExpandableListAdapter1 listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    /**
     * Maps each group label built in prepareListData to its two child rows.
     */
    HashMap<String, List<String>> listDataChild;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request thread can outlive the activity, so a dialog still showing is cancelled here
        // before the window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.parts_display_activity);
        parttext = (TextView) findViewById(R.id.parttext);
        result = (TextView) findViewById(R.id.result);
        partdisplaylayout = (LinearLayout) findViewById(R.id.partdisplaylayout);
        // Kept invisible until a reply decides what to show.
        partdisplaylayout.setVisibility(View.INVISIBLE);

        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        // Not cancelable, so the spinner stays until a callback dismisses it; the close button
        // still finishes the activity.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        result.setTypeface(typeface);
        parttext.setTypeface(typeface);
        closebtn = (ImageView) findViewById(R.id.closebutton);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras come from the starting intent and are passed unchanged into the request
        // header.
        num = getIntent().getStringExtra("num");
        category = getIntent().getStringExtra("category");
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        expListView.setGroupIndicator(null);
        // Returns at once after starting the network thread, so the header text below is set while
        // the request is in flight.
        checkserial(num, category);
        result.setText("Serial #" + num);
    }

    /**
     * Builds the request from the serial number, the logged-in technician id from SessionManager
     * and the category, serializes it with Gson and sends it from a new thread. The retry calls
     * this method again with the same arguments, building a fresh request and thread.
     */
    void checkserial(final String num, final String category) {
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        final String techID = user.get("techId");
        Header hdr = new Header(num, techID, category);
        // Wraps the header in the message envelope the endpoint expects, naming the integration
        // object type and format.
        SiebelMessage siebelMessage = new SiebelMessage("Integration Object", "UPBGMobilePartRestApiIO", "Siebel Hierarchical", new ListOfUPBGMobilePartRestApiIO(hdr));
        final BySerialRequest request = new BySerialRequest(new Body(siebelMessage));
        final ServerConnection connection = new ServerConnection();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                connection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/BOMSerialNumber",
                        new Gson().toJson(request), true, new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                                // UI work is posted to the main thread, since views and the dialog
                                // may only be touched there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Invalid JSON, a missing "SiebelMessage" or a missing
                                            // item field all throw into the catch below. A
                                            // response without "Header" ends the wait and shows
                                            // "No record found."
                                            JSONObject jsonObject = (new JSONObject(response.toString())).getJSONObject("SiebelMessage");
                                            if (jsonObject.has("Header")) {
                                                JSONObject headerJSON = jsonObject.getJSONObject("Header");
                                                if (headerJSON.has("Items")) {
                                                    // Counts this reply; the first one sets i to 1,
                                                    // which later lets the finally block reveal the
                                                    // layout.
                                                    i++;
                                                    // "Items" is a single object for one part, an array for several
                                                    Object items = headerJSON.get("Items");
                                                    List<Item> products = new ArrayList<>();
                                                    // The two branches build Item objects from the same
                                                    // six fields; a missing field throws JSONException
                                                    // into the catch.
                                                    if (items instanceof JSONObject) {
                                                        JSONObject itemJSON = (JSONObject) items;
                                                        String Part = itemJSON.getString("Part");
                                                        String price = itemJSON.getString("Price");
                                                        String partname = itemJSON.getString("PartName");
                                                        String avlH = itemJSON.getString("AvlH");
                                                        String avlF = itemJSON.getString("AvlF");
                                                        String avlB = itemJSON.getString("AvlB");
                                                        Item product = new Item();
                                                        product.setPart(Part);
                                                        product.setPrice(price);
                                                        product.setPartName(partname);
                                                        product.setAvlH(avlH);
                                                        product.setAvlB(avlB);
                                                        product.setAvlF(avlF);
                                                        products.add(product);


                                                    } else if (items instanceof JSONArray) {
                                                        JSONArray productArray = (JSONArray) items;
                                                        for (int i1 = 0; i1 < productArray.length(); i1++) {
                                                            JSONObject jsonObject1 = productArray.getJSONObject(i1);
                                                            String Part = jsonObject1.getString("Part");
                                                            String price = jsonObject1.getString("Price");
                                                            String partname = jsonObject1.getString("PartName");
                                                            String avlH = jsonObject1.getString("AvlH");
                                                            String avlF = jsonObject1.getString("AvlF");
                                                            String avlB = jsonObject1.getString("AvlB");
                                                            Item product = new Item();
                                                            product.setPart(Part);
                                                            product.setPrice(price);
                                                            product.setPartName(partname);
                                                            product.setAvlH(avlH);
                                                            product.setAvlB(avlB);
                                                            product.setAvlF(avlF);
                                                            products.add(product);
                                                        }

                                                    }
                                                    // Hands the parsed parts to the adapter setup; a
                                                    // non-numeric stock value throws from there and
                                                    // lands in the same catch.
                                                    prepareListData(products);
                                                } else {

                                                    // First empty reply: mark the retry and resend.
                                                    // Because apiCall is now true, the finally block
                                                    // below also hides the spinner and shows the layout
                                                    // while the retry runs.
                                                    if(!apiCall) {
                                                        apiCall = true;
                                                        checkserial(num,category);

                                                    }else {
                                                        // The retry also came back without Items, so the
                                                        // search stops here.
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                        Toast.makeText(SerialDisplayActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } else {
                                                // A reply without Header shows the layout and the
                                                // message, but leaves i and apiCall unchanged.
                                                progressDialog.dismiss();
                                                partdisplaylayout.setVisibility(View.VISIBLE);
                                                Toast.makeText(SerialDisplayActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            // Any parse or conversion failure ends the wait with a
                                            // generic error toast instead of crashing the
                                            // activity.
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                            Toast.makeText(getApplicationContext(), "Some Error Occured, please try again", Toast.LENGTH_SHORT).show();
                                        } finally {
                                            // Reveals the layout after the first response with
                                            // Items (i is 1) or once a retry was made. A response
                                            // without "Header" is handled in its own branch above.
                                            if (apiCall || i == 1) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                progressDialog.cancel();
                                                partdisplaylayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                                // On failure the activity finishes first. The toast uses the
                                // application context, so it still shows after finish.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                        finish();
                                        // The message depends on current connectivity: connected
                                        // means the server side failed, not connected asks the
                                        // user to check the network.
                                        if (new ApplicationUtility().checkConnection(getApplicationContext())) {
                                            Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });

            }
        });
        // The thread only waits on the server call; all view work comes back through
        // runOnUiThread.
        thread.start();
    }


    /**
     * Turns each part into a group label "name;status;price" and two children for branch and head
     * stock. For example, AvlF "3", AvlB "0" and AvlH "2" give the label "Name;In Stock;price"
     * with children "Branch N" and "Head Y".
     */
    void prepareListData(List<Item> prodids) {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // Copies the input into a new list; the loop below reads only the copy.
        List<Item> parts = new ArrayList<>();
        for (Item prodid : prodids) {
            parts.add(prodid);
        }

        int pos = 0;
        for (Item part : parts) {
            List<String> inner = new ArrayList<>();
            // Integer.valueOf throws NumberFormatException on non-numeric or empty text; the
            // caller's catch turns that into the error toast.
            int avlF = Integer.valueOf(part.getAvlF());
            int avlB = Integer.valueOf(part.getAvlB());
            int avlH = Integer.valueOf(part.getAvlH());
            String stockStatus = "";
            // Stock status depends on AvlF alone; AvlB and AvlH only set the child rows.
            if (avlF > 0) {
                stockStatus = "In Stock";
            } else {
                stockStatus = "Out Of Stock";
            }
            listDataHeader.add(part.getPartName() + ";" + stockStatus + ";" + part.getPrice());
            if (avlB > 0) {
                inner.add("Branch Y");
            } else {
                inner.add("Branch N");
            }
            if (avlH > 0) {
                inner.add("Head Y");
            } else {
                inner.add("Head N");
            }
            // Labels are map keys, so two parts with the same name, status and price share one
            // entry, and the later part's children replace the earlier ones.
            listDataChild.put(listDataHeader.get(pos), inner);
            pos++;
        }
        listAdapter = new ExpandableListAdapter1(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        // Hides the spinner once the adapter is set; the caller's finally block repeats the
        // dismiss without harm.
        progressDialog.dismiss();
        progressDialog.cancel();
    }
}
