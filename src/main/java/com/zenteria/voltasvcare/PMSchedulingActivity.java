/*
 * Lists the preventive maintenance schedule items for the account stored in preferences. onCreate
 * sets up the expandable list and its adapter and records today's date. It then calls
 * preparePMData, which shows a spinner and sends the request on a new thread. Both callbacks hop
 * back to the UI thread. On success the SiebelMessage is parsed into listDataHeader, one
 * serial;category entry per item, and listDataChild, which holds each header's Type and Due Date
 * rows. Both are handed to the adapter whatever happens. Leaving by back or by the close image
 * only works while the device is online.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.PMSchedulingAdapter.PMScheduleAdapter;
import com.zenteria.voltasvcare.QueryPMSchedule.Body;
import com.zenteria.voltasvcare.QueryPMSchedule.ListOfUPBGPMScheduleLineItemsRestAPIIO;
import com.zenteria.voltasvcare.QueryPMSchedule.QueryPMScheduleRequest;
import com.zenteria.voltasvcare.QueryPMSchedule.SiebelMessage;
import com.zenteria.voltasvcare.QueryPMSchedule.UPBGPMScheduleLineItemsRestAPIBC;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMSchedulingActivity extends AppCompatActivity {
    TextView schedule, pm;
    ExpandableListView expandableListView;
    List<String> list;
    /**
     * Preferences named apiFetch. The Account_Id sent in the request is read from here.
     */
    SharedPreferences apiFetch;
    /**
     * The date part of SRListMain.getDateTwentyFour(), the text before the first space. It is
     * later parsed as MM/dd/yyyy, so it must be in that form, or the whole parse ends in "No
     * record found".
     */
    String todayDate;
    UserService userService;
    ImageView close;
    PMScheduleAdapter pmScheduleAdapter;
    ProgressDialog progressDialog;
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if( progressDialog!=null && progressDialog.isShowing())
            progressDialog.cancel();
    }
    /**
     * Headers and their child rows are filled by the success callback and passed to the adapter.
     * They are not cleared between loads, so each call to preparePMData adds to what is already
     * there.
     */
    ArrayList<String> listDataHeader = new ArrayList<>();
    /**
     * A scratch reference: a fresh list is created for each header before it is stored in the map.
     */
    ArrayList<String> child;
    HashMap<String, ArrayList<String>> listDataChild = new HashMap<>();

    @Override
    public void onBackPressed() {
        // While offline, back only shows a toast and the screen stays open.
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pmscheduling);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        // Not cancelable, so the user cannot dismiss the spinner while the request runs. The
        // transparent background leaves only the spinner visible.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        schedule = (TextView) findViewById(R.id.visitSchedule);
        pm = (TextView) findViewById(R.id.pm);
        close = (ImageView) findViewById(R.id.closebutton);
        expandableListView = (ExpandableListView) findViewById(R.id.lvPM);
        // A null indicator removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        pmScheduleAdapter = new PMScheduleAdapter(PMSchedulingActivity.this);
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        SRListMain srListMain = new SRListMain();
        todayDate = srListMain.getDateTwentyFour().split(" ")[0];
        list = new ArrayList<>();
        schedule.setTypeface(myFont);
        pm.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
        expandableListView.setAdapter(pmScheduleAdapter);
        preparePMData();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });

    }

    public void preparePMData() {
        progressDialog.show();
        // The request nests the account id inside the integration object's search spec. If the
        // preference has no Account_Id, the id is "".
        final QueryPMScheduleRequest request = new QueryPMScheduleRequest(new Body("0",new SiebelMessage("", "Integration Object", "UPBGPMScheduleLineItemsRestAPIIO", "Siebel Hierarchical", new ListOfUPBGPMScheduleLineItemsRestAPIIO(new UPBGPMScheduleLineItemsRestAPIBC(apiFetch.getString("Account_Id", ""))))));
        final ServerConnection serverConnection = new ServerConnection();
        // The call runs off the UI thread, and each callback goes back through runOnUiThread
        // before touching views, the dialog or the shared lists.
        Thread tMap = new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryPMSchedule", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A response without a SiebelMessage object throws here, and
                                    // the catch below turns that into "No record found".
                                    JSONObject siebelMessageJsonObject = new JSONObject(response.toString()).getJSONObject("SiebelMessage");
                                    String serialNumber, productCategory, type, dueDate, PlanStartdate, PlanEndDate;
                                    // If the item key is absent, no schedule exists for the
                                    // account, and only the toast is shown.
                                    if (siebelMessageJsonObject.has("UPBGPMScheduleLineItemsRestAPIBC")) {
                                        Object object = siebelMessageJsonObject.get("UPBGPMScheduleLineItemsRestAPIBC");

                                        // The item key can hold a single object or an array, and
                                        // each shape takes its own branch. A single object is
                                        // listed without the date filter, and its header has no ;k
                                        // suffix.
                                        if (object instanceof JSONObject) {
                                            JSONObject jsonObject = (JSONObject) object;
                                            serialNumber = jsonObject.getString("Warranty Serial Number");
                                            productCategory = jsonObject.getString("Warranty Product Category");
                                            type = jsonObject.getString("Type");
                                            dueDate = jsonObject.getString("Due Date");
                                            listDataHeader.add(serialNumber + ";" + productCategory);
                                            child = new ArrayList<>();
                                            child.add("Type" + ";" + type);
                                            child.add("Due Date" + ";" + dueDate);
                                            // On a first load the header list starts empty, so
                                            // get(0) is the header just added.
                                            listDataChild.put(listDataHeader.get(0), child);
                                        } else if (object instanceof JSONArray) {
                                            // j is where the next header is inserted, and k is the
                                            // suffix that keeps its text unique. Both start at 0
                                            // for each response.
                                            int j=0;
                                            int k=0;
                                            JSONArray jsonArray = (JSONArray) object;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                               serialNumber = jsonArray.getJSONObject(i).getString("Warranty Serial Number");
                                                productCategory = jsonArray.getJSONObject(i).getString("Warranty Product Category");
                                                // optString gives "" when the field is missing,
                                                // which then fails to parse and skips the item. Only
                                                // the text before the first space is kept, dropping
                                                // any time part.
                                                PlanStartdate = jsonArray.getJSONObject(i).optString("Plan Start Date").split(" ")[0];
                                                PlanEndDate = jsonArray.getJSONObject(i).optString("Plan End Date").split(" ")[0];
                                                type = jsonArray.getJSONObject(i).getString("Type");
                                                dueDate = jsonArray.getJSONObject(i).getString("Due Date");
                                                // Plan dates have their time part stripped above. An
                                                // item whose plan dates are missing or do not parse
                                                // is skipped, and the loop goes on with the next one.
                                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                                Date startDate, endDate;
                                                try {
                                                    startDate = sdf.parse(PlanStartdate);
                                                    endDate = sdf.parse(PlanEndDate);
                                                } catch (ParseException pe) {
                                                    continue;
                                                }
                                                // Parsed with the same MM/dd/yyyy format. A failure
                                                // here is not caught in the loop, so it ends the
                                                // whole parse through the outer catch.
                                                Date today = sdf.parse(todayDate);
                                                // Only schedules whose plan period contains today are listed
                                                if(today.compareTo(startDate)>=0 && today.compareTo(endDate)<=0){
                                                    // Both date bounds are inclusive, so a plan that starts
                                                    // or ends today is listed. The k suffix keeps
                                                    // headers unique, so two items with the same serial
                                                    // and category get separate map entries. j and k
                                                    // always move together.
                                                    listDataHeader.add(j,serialNumber + ";" + productCategory+";"+k);
                                                    child = new ArrayList<>();
                                                    child.add("Type" + ";" + type);
                                                    child.add("Due Date" + ";" + dueDate);
                                                    // The map key is the full header, suffix included,
                                                    // so the adapter must look children up with the same
                                                    // text.
                                                    listDataChild.put(listDataHeader.get(j),child);
                                                    j++;
                                                    k++;
                                                }
                                            }
                                            // The toast appears only when no header at all remains
                                            // after the date filter.
                                            if(listDataHeader.size()==0){
                                                Toast.makeText(PMSchedulingActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } else {
                                        Toast.makeText(PMSchedulingActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    // Any failure, such as a missing field read with getString,
                                    // lands here. Items added before the failure stay in the
                                    // lists.
                                    Toast.makeText(PMSchedulingActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Runs on every outcome of the success path, so the adapter
                                    // always gets the current lists and the spinner is always
                                    // closed.
                                    pmScheduleAdapter.setData(listDataHeader, listDataChild);
                                    pmScheduleAdapter.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                            }
                        });
                    }


                    @Override
                    public void onFailure(String response, HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                    Toast.makeText(PMSchedulingActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PMSchedulingActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        // The request starts only now, and preparePMData returns while the spinner keeps showing.
        tMap.start();
    }

}
