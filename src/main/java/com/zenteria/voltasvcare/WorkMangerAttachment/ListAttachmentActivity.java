/*
 * Lets a technician attach serial-number, bill and part photos to the active service request. Each
 * camera or gallery image becomes a Base64 JPEG at quality 50, gets an optional comment, and is
 * saved as JSON lists in the "apiFetch" preferences. Submit reads the saved images back, posts one
 * JSON request with an image id per image from a worker thread, and leaves for the next screen
 * once the server confirms. The cancel menu item chains checkAttendance, UnlockTechnician,
 * lockAgain and lockTechnician, each started from the previous success callback. Image, source and
 * comment data each exist as a plain, a saved "New" and a displayed "RV" list field.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenteria.voltasvcare.CaptureSignature;
import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.CommentMapList;
import com.zenteria.voltasvcare.ConstantsClass;
import com.zenteria.voltasvcare.ImageCountList;
import com.zenteria.voltasvcare.MainActivity;
import com.zenteria.voltasvcare.QueryTechnicianRequest.Body;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ResetData;
import com.zenteria.voltasvcare.SerialNoList;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.SourceMapList;
import com.zenteria.voltasvcare.SrCustomerDetails;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGVisitResolutionUpdateIO;
import com.zenteria.voltasvcare.StartEndTimeRequest.StartEndTime;
import com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.UpdateSrActivity;
import com.zenteria.voltasvcare.Visit_Complete;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAttachmentActivity extends AppCompatActivity {
    /**
     * Image entries as SerialNoList objects, each holding a key ("Serial No.", "Bill" or "Part")
     * and the Base64 JPEG text. Only onActivityResult appends to this plain list; the New and RV
     * lists below are the ones saved to preferences and shown on screen.
     */
    List<SerialNoList> arrayListSerialNo;
    /**
     * Images saved under the ATTACHMAP preference. They are loaded in populateRecyclerView, grown
     * by onActivityResult and re-saved in full from DialogPopup, so the list outlives this screen.
     */
    List<SerialNoList> arrayListSerialNoNew;
    /**
     * Backing list of the recycler view: the stored images for this request from "onUploadMap",
     * followed by the ATTACHMAP entries. It is the object handed to the adapter in
     * populateRecyclerView, and onActivityResult appends to that same object before DialogPopup
     * calls notifyDataSetChanged.
     */
    List<SerialNoList> arrayListSerialNoNewRV;
    AttachListAdapter attachListAdapter;
    CheckBoxList checkBoxList;
    /**
     * Check-box entries saved under CHECKMAP. DialogPopup adds one per image, but only when no
     * background upload is flagged.
     */
    List<CheckBoxList> checkBoxTotalList;
    CommentMapList commentList;
    /**
     * Comments for the images. DialogPopup reloads this list from COMMENTMAP when the
     * "backImageUpload" preference is true and appends to it directly otherwise.
     */
    List<CommentMapList> commentMapLists;
    /**
     * Number of images waiting to be uploaded. populateRecyclerView sets it to the ATTACHMAP size,
     * and it rises by one each time DialogPopup opens. Submit skips the upload and goes straight
     * on when it is 0.
     */
    int countImage = 0;
    /**
     * Spinner data. Every refresh appends the current count and then reverses the list, so the
     * newest count comes first and the disabled spinner shows it: [4], then adding 5 gives [5, 4],
     * then adding 6 gives [6, 4, 5].
     */
    ArrayList<Integer> countTotalList;
    Typeface addressFont;
    /**
     * Upload popup built by showpopup. setUploadImage closes it on every error path.
     */
    AlertDialog custalertDialog;
    ImageButton invoice;
    ArrayList<ImageCountList> imgCountTotalList;
    Typeface namefont;
    ImageButton part;
    ImageButton serialno;
    SourceMapList sourceList;
    List<SourceMapList> sourceMapLists;
    Spinner spinnerCount;
    Typeface submitfont;
    /**
     * Preference file "apiFetch". The keys ATTACHMAP, COMMENTMAP, SOURCEMAP, CHECKMAP, Serialno,
     * visitId and ImageCount are read and written across this class.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    Intent serial;
    /**
     * Records which button started the pick: "Serial No.", "Bill" or "Part". The chooser click
     * sets it, and onActivityResult and DialogPopup read it to choose their branch. Any other
     * value falls through every branch, so nothing is stored.
     */
    String picName = "";
    /**
     * MediaStore row created just before the camera launches. The camera writes the full-size
     * photo there, and onActivityResult decodes it from this field.
     */
    Uri imageUri;
    ContentValues values;
    ProgressDialog progressDialog;
    /**
     * Holds the latest Base64 image of each kind. A HashMap put replaces the old value, so a
     * second bill image overwrites the first here while the lists keep both.
     */
    HashMap<String, String> attachMap;
    String checkScanClick = "";
    /**
     * Each of these three keys is set to picName when an image of its kind is stored. DialogPopup
     * pairs the typed comment with the key.
     */
    String partKey;
    String serialKey;
    String invoiceKey;
    ArrayAdapter arrayAdapterCount;
    int splitScanCount = 0;
    Button updateButton;
    String serialInput = "Manual Mobile";
    String splitInput = "Manual Mobile";
    boolean cameraClick = false;
    /**
     * Number of images shown for this request; submit refuses to proceed while it is 0. It is
     * first loaded from "ImageCount", then reset to the recycler view's row count, and it rises
     * once for each stored image.
     */
    int imgCount = 0;
    String response = "";
    JSONArray jsonArray;
    HashMap<String, String> queryMap;
    String pDate;
    String pFrom;
    String srnumInt;
    String serialNum;
    TextView enterFieldText;
    RelativeLayout rel_image;
    RecyclerView attachList;
    Toolbar cancelToolbar;
    String timecalc;
    JSONObject object;
    Button submit;
    ProgressBar progress_bar;
    FrameLayout progressFrame;
    ImageView backbutton, SuccessCheck;
    HttpURLConnection httpURLConnection = null;
    TextView srText;
    TextView srnum;
    WorkManager mWorkManager;
    OneTimeWorkRequest workRequest;
    /**
     * Request code shared by requestPermission and by the re-ask in onRequestPermissionsResult.
     * Results that come back with any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    int finalI = 0;
    private Gson gson;
    int attachCount;
    private List<CommentMapList> commentMapListsNew;
    private List<CommentMapList> commentMapListsNewRV;
    private List<SourceMapList> sourceMapListsNew;
    private List<SourceMapList> sourceMapListsNewRV;
    static int counti;
    static int checki;
    static int submiti;
    /**
     * Set when the cancel menu item starts the lock chain. lockTechnician reads it to open
     * CaptureSignature instead of UpdateSrActivity, then clears it.
     */
    boolean cancelFlag = false;
    /**
     * setUploadImage sets this after an HTTP 200 reply. The success timer's onFinish moves to the
     * next screen only when it is true.
     */
    boolean isRequestUpdated = false;
    /**
     * When true, a finished upload opens SrCustomerDetails instead of Visit_Complete.
     */
    private boolean backPressedFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listattachment);

        // Starting check-box entry with id 0. DialogPopup replaces it each time an image is
        // recorded without a background upload.
        this.checkBoxList = new CheckBoxList(0, false);
        this.attachList = (RecyclerView) findViewById(R.id.attachList);
        this.attachList.addItemDecoration(new DividerItemDecoration(this.attachList.getContext(), DividerItemDecoration.VERTICAL));
        this.serialno = (ImageButton) findViewById(R.id.serialno);
        this.invoice = (ImageButton) findViewById(R.id.invoice);
        this.part = (ImageButton) findViewById(R.id.part);
        this.srText = (TextView) findViewById(R.id.srtext);
        this.countTotalList = new ArrayList();
        // Mode 0 is MODE_PRIVATE. The editor is kept as a field and reused by the writes
        // throughout the class.
        this.apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        this.apiEditor = this.apiFetch.edit();
        this.attachMap = new HashMap();
        this.spinnerCount = (Spinner) findViewById(R.id.spinnerCount);
        this.backbutton = (ImageView) findViewById(R.id.backbutton);
        this.imgCountTotalList = new ArrayList();
        this.checkBoxTotalList = new ArrayList();
        this.sourceMapLists = new ArrayList();
        this.commentMapLists = new ArrayList();
        this.countTotalList = new ArrayList();
        this.arrayListSerialNo = new ArrayList();
        this.arrayListSerialNoNew = new ArrayList();
        this.commentMapListsNew = new ArrayList();
        this.sourceMapListsNew = new ArrayList();
        this.arrayListSerialNoNewRV = new ArrayList();
        this.commentMapListsNewRV = new ArrayList();
        this.sourceMapListsNewRV = new ArrayList();
        this.submit = (Button) findViewById(R.id.submit);
        // Spinner-style progress dialog that back and outside taps cannot cancel. ColorDrawable(0)
        // is fully transparent, so only the spinner shows.
        this.progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.srnum = (TextView) findViewById(R.id.srnum);
        this.srnum.setText(this.apiFetch.getString("Serialno", ""));
        this.cancelToolbar = (Toolbar) findViewById(R.id.cancelToolbar);
        setSupportActionBar(this.cancelToolbar);
        // Count saved by the last successful upload, which setUploadImage stores as "ImageCount".
        // It seeds the spinner until populateRecyclerView adds the current total.
        this.imgCount = this.apiFetch.getInt("ImageCount", 0);
        this.countTotalList.add(Integer.valueOf(this.imgCount));
        Collections.reverse(this.countTotalList);
        // Each refresh builds a new adapter over countTotalList. The spinner can't be clicked or
        // changed and simply displays the first entry.
        this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
        this.spinnerCount.setEnabled(false);
        this.spinnerCount.setClickable(false);
        this.spinnerCount.setAlpha(1.0f);
        this.spinnerCount.setAdapter(this.arrayAdapterCount);
        // Only two faces are applied: the ultra-condensed one for the request number and the light
        // ultra-condensed one for its label.
        Typeface namefont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface.createFromAsset(getAssets(), "fonts/milf___b.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-Cn.otf");
        Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");
        Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface addressFont4 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        this.srText.setTypeface(addressFont4);
        this.srnum.setTypeface(namefont);
        // The MddHHmmss pattern leaves the month unpadded. Month 1, day 03 at 14:05:09 gives
        // "103140509".
        String timeStamp = new SimpleDateFormat("MddHHmmss").format(new Date());
        Log.v("Date Time", "Time: " + timeStamp);
        Log.v("Date Time", "Time: " + timeStamp);
        // Drops the first six characters of the stored request number, so a value shorter than six
        // characters throws. With "SR0000123456" this gives "123456", and "attachrequest" becomes
        // "103140509123456" for the time above.
        String newRequest = this.apiFetch.getString("Serialno", "").substring(6);
        this.apiEditor.putString("dateTime", timeStamp);
        this.apiEditor.putString("attachrequest", timeStamp + newRequest);
        this.apiEditor.apply();
        this.gson = new Gson();
        // Request number passed by the opening screen. It is saved as ActiveSrNumber with
        // UpdateKey "YES", and populateRecyclerViewImages and populateRecyclerViewImages2 use it
        // as their lookup key.
        this.srnumInt = getIntent().getStringExtra("SRNUMBERINTENT");
        this.apiEditor.putString("UpdateKey", "YES");
        this.apiEditor.putString("ActiveSrNumber", this.srnumInt);
        this.apiEditor.apply();
        // Without both camera and storage permission, the tap only asks for them and returns, so
        // the user must tap again after granting. Otherwise a two-item chooser opens: item 0
        // captures a photo and any other item picks from the gallery.
        this.serialno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ListAttachmentActivity.this.checkPermission()) {
                    ListAttachmentActivity.this.requestPermission();
                    return;
                }
                List<String> dialogList = new ArrayList<>();
                dialogList.add("Capture Image");
                dialogList.add("Pick From Gallery");
                final String[] dialogArray = dialogList.toArray(new String[dialogList.size()]);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ListAttachmentActivity.this);
                builder.setTitle("Please select an option").setItems((CharSequence[]) dialogArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Inserting an empty row gives the camera a content URI to write into;
                            // the title and description tag the row. Request code 0 marks a
                            // capture and 1 a gallery pick, and onActivityResult branches on them.
                            ListAttachmentActivity.this.values = new ContentValues();
                            ListAttachmentActivity.this.values.put("title", "Serial");
                            ListAttachmentActivity.this.values.put("description", "SerialImage");
                            ListAttachmentActivity.this.imageUri = ListAttachmentActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ListAttachmentActivity.this.values);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra("output", ListAttachmentActivity.this.imageUri);
                            ListAttachmentActivity.this.startActivityForResult(intent, 0);
                        } else {
                            ListAttachmentActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }
                        // Set after launching but before any result can arrive, because
                        // onActivityResult runs later on this same main thread.
                        ListAttachmentActivity.this.picName = "Serial No.";
                    }
                });
                builder.create().show();
            }
        });
        this.backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ListAttachmentActivity.this.onBackPressed();
            }
        });
        // Same chooser flow as the serial button, but the row and picName are tagged "Bill".
        this.invoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ListAttachmentActivity.this.checkPermission()) {
                    ListAttachmentActivity.this.requestPermission();
                    return;
                }
                List<String> dialogList = new ArrayList<>();
                dialogList.add("Capture Image");
                dialogList.add("Pick From Gallery");
                final String[] dialogArray = dialogList.toArray(new String[dialogList.size()]);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ListAttachmentActivity.this);
                builder.setTitle("Please select an option").setItems((CharSequence[]) dialogArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ListAttachmentActivity.this.values = new ContentValues();
                            ListAttachmentActivity.this.values.put("title", "Bill");
                            ListAttachmentActivity.this.values.put("description", "BillImage");
                            ListAttachmentActivity.this.imageUri = ListAttachmentActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ListAttachmentActivity.this.values);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra("output", ListAttachmentActivity.this.imageUri);
                            ListAttachmentActivity.this.startActivityForResult(intent, 0);
                        } else {
                            ListAttachmentActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }
                        ListAttachmentActivity.this.picName = "Bill";
                    }
                });
                builder.create().show();
            }
        });
        // Same chooser flow again, with the row and picName tagged "Part".
        this.part.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ListAttachmentActivity.this.checkPermission()) {
                    ListAttachmentActivity.this.requestPermission();
                    return;
                }
                List<String> dialogList = new ArrayList<>();
                dialogList.add("Capture Image");
                dialogList.add("Pick From Gallery");
                final String[] dialogArray = dialogList.toArray(new String[dialogList.size()]);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ListAttachmentActivity.this);
                builder.setTitle("Please select an option").setItems((CharSequence[]) dialogArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ListAttachmentActivity.this.values = new ContentValues();
                            ListAttachmentActivity.this.values.put("title", "Part");
                            ListAttachmentActivity.this.values.put("description", "PartImage");
                            ListAttachmentActivity.this.imageUri = ListAttachmentActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ListAttachmentActivity.this.values);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra("output", ListAttachmentActivity.this.imageUri);
                            ListAttachmentActivity.this.startActivityForResult(intent, 0);
                        } else {
                            ListAttachmentActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }
                        ListAttachmentActivity.this.picName = "Part";
                    }
                });
                builder.create().show();
            }
        });
        // Three outcomes. With no image at all, a toast asks for one. With images shown but none
        // pending (countImage 0), it goes straight to Visit_Complete. Otherwise the upload starts.
        this.submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ListAttachmentActivity.this.imgCount == 0) {
                    Toast.makeText(ListAttachmentActivity.this, "Please select a Image", Toast.LENGTH_SHORT).show();
                } else if (ListAttachmentActivity.this.countImage == 0) {
                    ListAttachmentActivity.this.startActivity(new Intent(ListAttachmentActivity.this, Visit_Complete.class));
                    ListAttachmentActivity.this.finish();
                } else {
                    // commit writes synchronously, so the cleared flags are on disk before the
                    // worker thread starts.
                    ListAttachmentActivity.this.apiEditor.putBoolean("backImageUpload", false);
                    ListAttachmentActivity.this.apiEditor.putBoolean("backUploadFlag", false);
                    ListAttachmentActivity.this.apiEditor.commit();
                    // showpopup must run first. It assigns progress_bar, progressFrame, rel_image,
                    // SuccessCheck and enterFieldText, which the success timer in setUploadImage
                    // later touches.
                    ListAttachmentActivity.this.showpopup(ListAttachmentActivity.this.getResources().getString(R.string.done));
                    // The request is built and sent from this thread because Android does not
                    // allow network calls on the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Gson returns null for the empty default string, hence the null
                                // check. attachCount is only logged here.
                                List<SerialNoList> sendImageData = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("ATTACHMAP", ""), new TypeToken<ArrayList<SerialNoList>>() {
                                }.getType());
                                if (sendImageData != null) {
                                    ListAttachmentActivity.this.attachCount = sendImageData.size();
                                } else {
                                    ListAttachmentActivity.this.attachCount = 0;
                                }
                                Log.e("Attach Count", "Count: " + ListAttachmentActivity.this.attachCount);
                                try {
                                    // Body shape: {"data":{"entity_id":request
                                    // number,"request_id":attachrequest,"dtl":[{"image_request_id":...},
                                    // ...]}}. Only one id per image goes in the body, not the
                                    // image data.
                                    JSONObject requestObject = new JSONObject();
                                    JSONObject entityId = new JSONObject();
                                    requestObject.put("data", entityId);
                                    entityId.put("entity_id", ListAttachmentActivity.this.apiFetch.getString("Serialno", ""));
                                    entityId.put("request_id", ListAttachmentActivity.this.apiFetch.getString("attachrequest", ""));
                                    JSONArray dtl = new JSONArray();
                                    // dtl, and each inner object below, is attached before it is
                                    // filled. org.json keeps them by reference, so later puts
                                    // still appear in the serialized request.
                                    entityId.put("dtl", dtl);
                                    // With an empty or missing ATTACHMAP, no request is sent.
                                    if (sendImageData != null && sendImageData.size() != 0) {
                                        for (int j = 0; j < sendImageData.size(); j++) {
                                            JSONObject innerObject = new JSONObject();
                                            dtl.put(innerObject);
                                            // Each id is attachrequest followed by the zero-based
                                            // index. With "103140509123456", two images get
                                            // "1031405091234560" and "1031405091234561".
                                            innerObject.put("image_request_id", ListAttachmentActivity.this.apiFetch.getString("attachrequest", "") + j);
                                        }
                                        // Runs synchronously on this worker thread; setUploadImage
                                        // posts its own UI work back with runOnUiThread.
                                        ListAttachmentActivity.this.setUploadImage(requestObject, "https://service.example/dms/");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        // Runs last because it needs gson, apiFetch, the spinner, the recycler view and
        // checkBoxTotalList, all created above.
        populateRecyclerView();
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. Both camera and external-storage write must be
     * granted before any of the three attach buttons opens its chooser.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA");
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (result == 0 && result1 == 0) {
            return true;
        }
        return false;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with code 200, and the array order there
     * matches the order here.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, following the array order in
     * requestPermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on a denial. If the system would show a rationale for either permission, an
        // OK/Cancel dialog offers to ask again. After a permanent denial neither rationale
        // applies, so nothing is shown and the buttons keep asking.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean cameraAccepted = grantResults[0] == 0;
            boolean writeAccepted = grantResults[1] == 0;
            if (!cameraAccepted || !writeAccepted) {
                // Runtime permissions and the rationale query exist only from API 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = 23)
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    ListAttachmentActivity.this.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
                                }
                            }
                        });
                    } else if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = 23)
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    ListAttachmentActivity.this.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", (DialogInterface.OnClickListener) null).create().show();
    }

    /**
     * Handles both a capture (request 0) and a gallery pick (request 1). It first records where
     * the image came from. On RESULT_OK it turns the image into a Base64 JPEG, stores it in the
     * lists and preferences, and asks for a comment through DialogPopup; captures are also written
     * to a file.
     */
    @RequiresApi(api = 28)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Set before any decoding, so it is written even when the result is cancelled or decoding
        // fails. commit stores it synchronously.
        this.apiEditor.putBoolean("backUploadFlag", true);
        this.apiEditor.commit();
        Bitmap thumbnail = null;
        if (requestCode == 0) {
            // imageUri is a plain field. If it is lost, for example because the activity was
            // recreated while the camera ran, the user sees a toast and nothing is recorded.
            if (this.imageUri != null) {
                try {
                    // Decodes the picture from its MediaStore row. The source entry below is added
                    // only when decoding succeeds, because an exception skips the rest of the try.
                    if (Build.VERSION.SDK_INT >= 26) {
                        thumbnail = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), this.imageUri));
                    } else {
                        thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
                    }
                    if (this.picName.equals("Serial No.")) {
                        this.sourceList = new SourceMapList("Serial No.", "Camera");
                        this.sourceMapLists.add(this.sourceList);
                        this.sourceMapListsNew.add(this.sourceList);
                        this.sourceMapListsNewRV.add(this.sourceList);
                    } else if (this.picName.equals("Bill")) {
                        this.sourceList = new SourceMapList("Bill", "Camera");
                        this.sourceMapLists.add(this.sourceList);
                        this.sourceMapListsNew.add(this.sourceList);
                        this.sourceMapListsNewRV.add(this.sourceList);
                    } else if (this.picName.equals("Part")) {
                        this.sourceList = new SourceMapList("Part", "Camera");
                        this.sourceMapLists.add(this.sourceList);
                        this.sourceMapListsNew.add(this.sourceList);
                        this.sourceMapListsNewRV.add(this.sourceList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Some error occurred.Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A cancelled pick delivers null data and skips this block. For a completed pick, the
        // source entry is recorded before decoding.
        if (requestCode == 1 && data != null) {
            Uri imageUri2 = data.getData();
            if (imageUri2 != null && !imageUri2.equals("")) {
                if (this.picName.equals("Serial No.")) {
                    SourceMapList gallerySource = new SourceMapList("Serial No.", "Gallery");
                    if (this.sourceMapLists != null) {
                        this.sourceMapLists.add(gallerySource);
                        this.sourceMapListsNew.add(gallerySource);
                        this.sourceMapListsNewRV.add(gallerySource);
                    }
                } else if (this.picName.equals("Bill")) {
                    SourceMapList gallerySource = new SourceMapList("Bill", "Gallery");
                    if (this.sourceMapLists != null) {
                        this.sourceMapLists.add(gallerySource);
                        this.sourceMapListsNew.add(gallerySource);
                        this.sourceMapListsNewRV.add(gallerySource);
                    }
                } else if (this.picName.equals("Part")) {
                    this.sourceList = new SourceMapList("Part", "Gallery");
                    if (this.sourceMapLists != null) {
                        this.sourceMapLists.add(this.sourceList);
                        this.sourceMapListsNew.add(this.sourceList);
                        this.sourceMapListsNewRV.add(this.sourceList);
                    }
                }
            }
            try {
                // Gallery images are always decoded with MediaStore.Images.Media.getBitmap. A
                // failure leaves thumbnail null, and then no image is stored below.
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // -1 is RESULT_OK; any other result code stores no image.
        if (resultCode == -1) {
            if (thumbnail == null) {
                return;
            }
            Bitmap bmpNew = Bitmap.createBitmap(thumbnail);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 50. Base64 flag 2 is NO_WRAP, so the text has no line
            // breaks and fits in JSON as a single string.
            bmpNew.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            String temp = Base64.encodeToString(stream.toByteArray(), 2);
            // Each kind goes through the same steps. The latest image is kept in attachMap and in
            // its own preference key, next to an attached flag. imgCount goes up, the entry joins
            // the three image lists, and the spinner is rebuilt with the new count.
            if (this.picName.equals("Serial No.")) {
                this.serialKey = this.picName;
                this.attachMap.put(this.serialKey, temp);
                this.imgCount++;
                SerialNoList serialNoList = new SerialNoList(this.serialKey, temp);
                if (this.arrayListSerialNo != null) {
                    this.arrayListSerialNo.add(serialNoList);
                    this.arrayListSerialNoNew.add(serialNoList);
                    this.arrayListSerialNoNewRV.add(serialNoList);
                }
                this.countTotalList.add(Integer.valueOf(this.imgCount));
                Collections.reverse(this.countTotalList);
                this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
                this.spinnerCount.setEnabled(false);
                this.spinnerCount.setClickable(false);
                this.spinnerCount.setAlpha(1.0f);
                this.spinnerCount.setAdapter(this.arrayAdapterCount);
                this.apiEditor.putString("Serial Image", temp);
                this.apiEditor.putBoolean("serialAttached", true);
                this.apiEditor.apply();
            } else if (this.picName.equals("Bill")) {
                this.invoiceKey = this.picName;
                this.attachMap.put(this.invoiceKey, temp);
                this.imgCount++;
                SerialNoList serialNoList2 = new SerialNoList(this.invoiceKey, temp);
                if (this.arrayListSerialNo != null) {
                    this.arrayListSerialNo.add(serialNoList2);
                    this.arrayListSerialNoNew.add(serialNoList2);
                    this.arrayListSerialNoNewRV.add(serialNoList2);
                }
                this.countTotalList.add(Integer.valueOf(this.imgCount));
                Collections.reverse(this.countTotalList);
                this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
                this.spinnerCount.setEnabled(false);
                this.spinnerCount.setClickable(false);
                this.spinnerCount.setAdapter(this.arrayAdapterCount);
                this.apiEditor.putString("Bill Image", temp);
                this.apiEditor.putBoolean("billAttached", true);
                this.apiEditor.apply();
            } else if (this.picName.equals("Part")) {
                this.partKey = this.picName;
                this.attachMap.put(this.partKey, temp);
                this.imgCount++;
                SerialNoList partNoList = new SerialNoList(this.partKey, temp);
                if (this.arrayListSerialNo != null) {
                    this.arrayListSerialNo.add(partNoList);
                    this.arrayListSerialNoNew.add(partNoList);
                    this.arrayListSerialNoNewRV.add(partNoList);
                }
                this.countTotalList.add(Integer.valueOf(this.imgCount));
                Collections.reverse(this.countTotalList);
                this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
                this.spinnerCount.setEnabled(false);
                this.spinnerCount.setClickable(false);
                this.spinnerCount.setAdapter(this.arrayAdapterCount);
                this.apiEditor.putString("Part Image", temp);
                this.apiEditor.putBoolean("partAttached", true);
                this.apiEditor.apply();
            }
            // Opens the comment dialog, which saves the lists to preferences once answered. Until
            // then the new image exists only in memory.
            DialogPopup();
            this.gson = new Gson();
            if (requestCode == 0) {
                // Camera shots are also written to image0.jpg at the external storage root.
                // FileOutputStream truncates the file, so each capture replaces the previous one;
                // gallery picks skip this step.
                File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator + "image0.jpg");
                FileOutputStream fo = null;
                try {
                    sourceFile.createNewFile();
                    fo = new FileOutputStream(sourceFile);
                    fo.write(stream.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes both streams whether or not the write failed.
                    try {
                        stream.close();
                        if (fo != null) {
                            fo.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Asks for a comment on the image just added, then saves the image, source, comment and
     * check-box lists as JSON. countImage rises as soon as the dialog opens, so both OK and Skip
     * count the image as pending. The dialog cannot be cancelled, so one of the two buttons always
     * runs.
     */
    void DialogPopup() {
        this.countImage++;
        View promptsView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prompts, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomAlertDialogStyle));
        builder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        TextView kyc_hd = (TextView) promptsView.findViewById(R.id.textView1);
        kyc_hd.setTypeface(this.submitfont);
        userInput.setTypeface(this.addressFont);
        // OK and Skip both record whatever text is in the box. They differ only in the check-box
        // id: counti for OK and 0 for Skip.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (ListAttachmentActivity.this.picName.equals("Serial No.")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.serialKey, userInput.getText().toString());
                    // With a background upload flagged, comments are first reloaded from
                    // COMMENTMAP. If that yields null, the new comment is added nowhere. This
                    // branch adds no check-box entry either way.
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(ListAttachmentActivity.counti, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                } else if (ListAttachmentActivity.this.picName.equals("Bill")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.invoiceKey, userInput.getText().toString());
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(ListAttachmentActivity.counti, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                } else if (ListAttachmentActivity.this.picName.equals("Part")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.partKey, userInput.getText().toString());
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(ListAttachmentActivity.counti, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                }
                // The adapter shows the RV lists that were just appended to. Every list is then
                // rewritten in full, so ATTACHMAP holds every image saved from this screen, not
                // only the newest one.
                ListAttachmentActivity.this.attachListAdapter.notifyDataSetChanged();
                ListAttachmentActivity.this.apiEditor.putString("ATTACHMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.arrayListSerialNoNew));
                ListAttachmentActivity.this.apiEditor.putString("CHECKMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.checkBoxTotalList));
                ListAttachmentActivity.this.apiEditor.putString("SOURCEMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.sourceMapListsNew));
                ListAttachmentActivity.this.apiEditor.putString("IMAGECOUNTMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.imgCountTotalList));
                ListAttachmentActivity.this.apiEditor.putString("COMMENTMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.commentMapListsNew));
                ListAttachmentActivity.this.apiEditor.apply();
            }
        }).setNegativeButton("Skip", new DialogInterface.OnClickListener() {
            // Same branches as OK, except the check-box id is 0; dialog.cancel then closes the
            // dialog explicitly.
            public void onClick(DialogInterface dialog, int id) {
                if (ListAttachmentActivity.this.picName.equals("Serial No.")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.serialKey, userInput.getText().toString());
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(0, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                }
                if (ListAttachmentActivity.this.picName.equals("Bill")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.invoiceKey, userInput.getText().toString());
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(0, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                }
                if (ListAttachmentActivity.this.picName.equals("Part")) {
                    ListAttachmentActivity.this.commentList = new CommentMapList(ListAttachmentActivity.this.partKey, userInput.getText().toString());
                    if (ListAttachmentActivity.this.apiFetch.getBoolean("backImageUpload", false)) {
                        ListAttachmentActivity.this.commentMapLists = (List) ListAttachmentActivity.this.gson.fromJson(ListAttachmentActivity.this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
                        }.getType());
                        if (ListAttachmentActivity.this.commentMapLists != null) {
                            ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                            ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        }
                    } else {
                        ListAttachmentActivity.this.commentMapLists.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNew.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.commentMapListsNewRV.add(ListAttachmentActivity.this.commentList);
                        ListAttachmentActivity.this.checkBoxList = new CheckBoxList(0, false);
                        ListAttachmentActivity.this.checkBoxTotalList.add(ListAttachmentActivity.this.checkBoxList);
                    }
                }
                ListAttachmentActivity.this.attachListAdapter.notifyDataSetChanged();
                ListAttachmentActivity.this.apiEditor.putString("ATTACHMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.arrayListSerialNoNew));
                ListAttachmentActivity.this.apiEditor.putString("CHECKMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.checkBoxTotalList));
                ListAttachmentActivity.this.apiEditor.putString("SOURCEMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.sourceMapListsNew));
                ListAttachmentActivity.this.apiEditor.putString("IMAGECOUNTMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.imgCountTotalList));
                ListAttachmentActivity.this.apiEditor.putString("COMMENTMAP", ListAttachmentActivity.this.gson.toJson(ListAttachmentActivity.this.commentMapListsNew));
                ListAttachmentActivity.this.apiEditor.apply();
                dialog.cancel();
            }
        });
        // The buttons exist only after show(), so they are looked up and styled afterwards.
        // button1 is the positive (OK) button and button2 the negative (Skip) button.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button okay = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
        Button cancel = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
        Typeface namefont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        kyc_hd.setTextSize(25.0f);
        okay.setTextSize(25.0f);
        okay.setTextColor(Color.parseColor("#2F8BF3"));
        cancel.setTextSize(25.0f);
        cancel.setTextColor(Color.parseColor("#2F8BF3"));
        kyc_hd.setTypeface(namefont);
        okay.setTypeface(namefont);
        cancel.setTypeface(namefont);
        userInput.setTypeface(namefont);
    }

    /**
     * Builds an application/x-www-form-urlencoded string. Each key and value is UTF-8
     * percent-encoded, and the pairs are joined by "&". The order follows HashMap iteration, so it
     * is not fixed. {"a":"x y"} gives "a=x+y", an empty map gives an empty string, and a null
     * value makes URLEncoder.encode throw.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Closes the progress dialog so it is not left showing over a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.progressDialog.dismiss();
        this.progressDialog.cancel();
    }

    /**
     * Returns "MM DD YYYY h m s", separated by spaces. Month and day are zero-padded; hour, minute
     * and second are not. Month 3, day 7 at 9:05:03 gives "03 07", the year, then "9 5 3".
     */
    public String getDate() {
        String _mon;
        String _date;
        Calendar cal = Calendar.getInstance();
        // Calendar field 2 is MONTH, counted from 0, hence the +1. Field 1 is YEAR and field 5 is
        // DAY_OF_MONTH.
        int mon = cal.get(2) + 1;
        int year = cal.get(1);
        if (mon < 10) {
            _mon = "0" + String.valueOf(mon);
        } else {
            _mon = String.valueOf(mon);
        }
        int date = cal.get(5);
        if (date < 10) {
            _date = "0" + String.valueOf(date);
        } else {
            _date = String.valueOf(date);
        }
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. They are read in a fixed +05:30
        // zone, while the date fields above use the device zone.
        Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        int hour24hrs = cal1.get(11);
        int minutes = cal1.get(12);
        return String.valueOf(_mon + " " + _date + " " + year + " " + hour24hrs + " " + minutes + " " + cal1.get(13));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        return true;
    }

    /**
     * Handles logout and request cancellation; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Logout as on the SR's other screens: the visit's lock is released (the unlock without
        // the relock), the login is forgotten and the login screen opens as a new task.
        if (menuItem.getItemId() == R.id.logOut) {
            UnlockTechnician("Reset");
            this.apiEditor.putString("LoggedIn", "NO");
            new ResetData().reset(getApplicationContext());
            this.apiEditor.apply();
            Toast.makeText(this, "Logout Successful", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return true;
        }
        if (menuItem.getItemId() != R.id.cancelSr) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Cancelling marks the visit Pending / "To be Cancelled(M)" locally, then re-authenticates
        // with the stored credentials. Type "Final" makes checkAttendance unlock and relock the
        // visit, and cancelFlag sends the last step to CaptureSignature.
        this.apiEditor.putString("visitStatus", "Pending");
        this.apiEditor.putString("visitSubStatus", "To be Cancelled(M)");
        this.apiEditor.apply();
        this.cancelFlag = true;
        this.progressDialog.show();
        checkAttendance(this.apiFetch.getString("Username", ""), this.apiFetch.getString("Password", ""), "Final");
        return true;
    }

    /**
     * Queries the technician with the given credentials on a new thread and keeps the returned
     * "Timecalc" value in timecalc. Callbacks switch to the UI thread with runOnUiThread before
     * touching views or dialogs. Type "Initial" locks the stored visit; any other type unlocks it,
     * which in turn relocks it.
     */
    public void checkAttendance(final String username, final String password, final String type) {
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician", new Gson().toJson(new QueryTechnicianRequest(new Body(new SiebelMessage("Integration Object", "UPBGTechnicianAuthorizationRequestIO", "Siebel Hierarchical", new ListOfUPBGTechnicianAuthorizationRequestIO(new UPBGTechnicianAuthorizationBC(username, password)))))), true, new LoginCallBackNotifier() {
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum hre) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // A missing object or key throws into the catch, which closes
                                    // the progress dialog and shows an error toast.
                                    JSONObject temp = new JSONObject(response).getJSONObject("SiebelMessage").getJSONObject("UPBG Technician Authorization BC");
                                    ListAttachmentActivity.this.timecalc = temp.getString("Timecalc");
                                    if (type.equals("Initial")) {
                                        ListAttachmentActivity.this.lockTechnician(ListAttachmentActivity.this.apiFetch.getString("visitId", ""), "");
                                    } else {
                                        ListAttachmentActivity.this.UnlockTechnician("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ListAttachmentActivity.this.failure();
                                    Toast.makeText(ListAttachmentActivity.this.getApplicationContext(), "Error displaying details,please try again/Contact Administrator", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum hre) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ListAttachmentActivity.this.progressDialog.dismiss();
                                ListAttachmentActivity.this.progressDialog.cancel();
                                // Checks connectivity to tell a dropped connection apart from a
                                // server problem.
                                if (AppStatus.getInstance(ListAttachmentActivity.this.getApplicationContext()).isOnline()) {
                                    Toast.makeText(ListAttachmentActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ListAttachmentActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the visit update that applies the lock, carrying the visit id, the timecalc value from
     * checkAttendance and the stored techId. checkAttendance must therefore run first so timecalc
     * is set. The str tag chooses the next screen on success.
     */
    public void lockTechnician(final String visit, final String str) {
        this.apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        com.zenteria.voltasvcare.StartEndTimeRequest.Body body = new com.zenteria.voltasvcare.StartEndTimeRequest.Body(new com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage("Integration Object", "UPBGVisitResolutionUpdateIO", "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(new UPBGSRVisitDetailAPIBC(visit, this.timecalc, "2.38", this.apiFetch.getString("techId", "")))));
        final StartEndTime startEndTime = new StartEndTime(body);
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail", new Gson().toJson(startEndTime), true, new LoginCallBackNotifier() {
                    public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Compares the response enum's name without regard to case. Any
                                // other result closes the dialog and shows an error.
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS")) {
                                    // After an unlock and relock (tag "Again"), a pending
                                    // cancellation opens CaptureSignature with the cancelled
                                    // status; otherwise SuccessAgain opens UpdateSrActivity. Any
                                    // other tag goes to Success.
                                    if (str.equals("Again")) {
                                        if (ListAttachmentActivity.this.cancelFlag) {
                                            if (ListAttachmentActivity.this.progressDialog != null && ListAttachmentActivity.this.progressDialog.isShowing()) {
                                                ListAttachmentActivity.this.progressDialog.dismiss();
                                            }
                                            ListAttachmentActivity.this.apiFetch = ListAttachmentActivity.this.getApplicationContext().getSharedPreferences("apiFetch", 0);
                                            ListAttachmentActivity.this.apiEditor = ListAttachmentActivity.this.apiFetch.edit();
                                            ListAttachmentActivity.this.serial = new Intent(ListAttachmentActivity.this.getApplicationContext(), CaptureSignature.class);
                                            ListAttachmentActivity.this.serial.putExtra("SRNUMBERINTENT", ListAttachmentActivity.this.apiFetch.getString("Serialno", ""));
                                            ListAttachmentActivity.this.apiEditor.putString("visitId", visit);
                                            ListAttachmentActivity.this.serial.putExtra("sr_status", "Pending").putExtra("sr_sub_status", "To be Cancelled(M)");
                                            new ResetData().reset(ListAttachmentActivity.this.getApplicationContext());
                                            ListAttachmentActivity.this.apiEditor.putString("visitStatus", "Pending");
                                            ListAttachmentActivity.this.apiEditor.putString("visitSubStatus", "To be Cancelled(M)");
                                            ListAttachmentActivity.this.apiEditor.apply();
                                            ListAttachmentActivity.this.startActivity(ListAttachmentActivity.this.serial);
                                        } else {
                                            ListAttachmentActivity.this.SuccessAgain();
                                        }
                                    } else {
                                        ListAttachmentActivity.this.Success();
                                    }
                                    // These lines still run after Success or SuccessAgain call
                                    // finish(), because finish only schedules the close. The visit
                                    // start is stored as timecalc.
                                    ListAttachmentActivity.this.apiEditor.putString("visitStartDate", ListAttachmentActivity.this.timecalc);
                                    ListAttachmentActivity.this.apiEditor.apply();
                                    // The cancellation is used up here, so a later lock shows the
                                    // usual toast.
                                    if (ListAttachmentActivity.this.cancelFlag) {
                                        ListAttachmentActivity.this.cancelFlag = false;
                                    } else {
                                        Toast.makeText(ListAttachmentActivity.this.getApplicationContext(), "Technician Lock applied.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    ListAttachmentActivity.this.failure();
                                    Toast.makeText(ListAttachmentActivity.this.getApplicationContext(), "Error displaying details,please try again/Contact Administrator", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum hre) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ListAttachmentActivity.this.failure();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the progress dialog, opens UpdateSrActivity for the stored request number and
     * finishes. The writes go through a fresh editor. ResetData.reset runs between the puts and
     * apply, so the puts are applied after it.
     */
    public void SuccessAgain() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        this.apiEditor = this.apiFetch.edit();
        this.serial = new Intent(getApplicationContext(), UpdateSrActivity.class);
        this.serial.putExtra("SRNUMBERINTENT", this.apiFetch.getString("Serialno", ""));
        this.apiEditor.putString("visitId", this.apiFetch.getString("visitId", ""));
        this.apiEditor.putString("pFrom", this.pFrom);
        this.apiEditor.putString("Serial", this.serialNum);
        this.apiEditor.putString("pDate", this.pDate);
        new ResetData().reset(getApplicationContext());
        this.apiEditor.apply();
        startActivity(this.serial);
        finish();
    }

    /**
     * Sends the same visit update as lockTechnician, but with an empty string where lockTechnician
     * sends timecalc. On success it relocks through lockAgain, except when logout tags the call
     * "Reset", which only unlocks.
     */
    public void UnlockTechnician(final String visits) {
        this.apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail", new Gson().toJson(new StartEndTime(new com.zenteria.voltasvcare.StartEndTimeRequest.Body(new com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage("Integration Object", "UPBGVisitResolutionUpdateIO", "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(new UPBGSRVisitDetailAPIBC(ListAttachmentActivity.this.apiFetch.getString("visitId", ""), "", "2.38", ListAttachmentActivity.this.apiFetch.getString("techId", ""))))))), true, new LoginCallBackNotifier() {
                    public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS")) {
                                    if (!visits.equals("Reset")) {
                                        ListAttachmentActivity.this.lockAgain();
                                    }
                                } else {
                                    ListAttachmentActivity.this.failure();
                                    Toast.makeText(ListAttachmentActivity.this.getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum hre) {
                        ListAttachmentActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ListAttachmentActivity.this.failure();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * The "Again" tag tells lockTechnician that this lock follows an unlock.
     */
    public void lockAgain() {
        lockTechnician(this.apiFetch.getString("visitId", ""), "Again");
    }

    /**
     * Only closes the progress dialog; callers add their own message.
     */
    public void failure() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Same steps as SuccessAgain. lockTechnician calls it for any tag other than "Again".
     */
    public void Success() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        this.apiEditor = this.apiFetch.edit();
        this.serial = new Intent(getApplicationContext(), UpdateSrActivity.class);
        this.serial.putExtra("SRNUMBERINTENT", this.apiFetch.getString("Serialno", ""));
        this.apiEditor.putString("visitId", this.apiFetch.getString("visitId", ""));
        this.apiEditor.putString("pFrom", this.pFrom);
        this.apiEditor.putString("Serial", this.serialNum);
        this.apiEditor.putString("pDate", this.pDate);
        new ResetData().reset(getApplicationContext());
        this.apiEditor.apply();
        startActivity(this.serial);
        finish();
    }

    /**
     * Replaces the default back action. Offline, the screen stays and shows a toast; online, it
     * opens SrCustomerDetails and finishes. super.onBackPressed is not called.
     */
    public void onBackPressed() {
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, SrCustomerDetails.class));
        finish();
    }

    /**
     * Posts the JSON body to baseUrl + "attachmentDetail" with a 90-second connect timeout; it
     * must run off the main thread, as submit arranges. HTTP 200 with status_code "1000" saves
     * ImageCount and starts the success timer. Any other answer, or an exception, closes the
     * dialogs and shows "Some error occured".
     */
    private void setUploadImage(JSONObject jsonObject, String baseUrl) {
        String str = "";
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("entity_id", this.apiFetch.getString("Serialno", ""));
        HttpURLConnection con = null;
        OutputStreamWriter out = null;
        BufferedReader in = null;
        try {
            con = (HttpURLConnection) new URL(baseUrl + "attachmentDetail").openConnection();
            // setDoOutput(true) makes HttpURLConnection send a POST once the output stream is
            // opened.
            con.setDoOutput(true);
            con.setConnectTimeout(90000);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            out = new OutputStreamWriter(wr);
            out.write(jsonObject.toString());
            ResetData log = new ResetData();
            out.flush();
            // The body is flushed and the writer closed before getResponseCode waits for the
            // reply.
            out.close();
            int status = con.getResponseCode();
            log.appendLog("Response code attachment: " + status);
            Log.e("CODE", String.valueOf(con.getResponseCode()));
            if (status == 200) {
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Lines are joined without separators. That is harmless for JSON, since raw line
                // breaks can only sit between tokens.
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    str = str + line;
                }
                Log.e("response", str);
                log.appendLog("Response of Attachment: " + str);
                // A body that is not JSON, or lacks status_code, throws into the catch below.
                String statusCode = new JSONObject(str).getString("status_code");
                log.appendLog("Status code attachment: " + statusCode);
                if (statusCode.equalsIgnoreCase("1000")) {
                    // This saved count seeds the spinner the next time this screen opens.
                    this.apiEditor.putInt("ImageCount", this.imgCount);
                    this.apiEditor.apply();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Runs for three seconds with one-second ticks, and the first tick
                            // fires right away. Each tick redraws the finished state: 4 is
                            // View.INVISIBLE for the spinner and 0 is View.VISIBLE for the check
                            // mark.
                            new CountDownTimer(3000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    ListAttachmentActivity.this.progress_bar.setVisibility(4);
                                    ListAttachmentActivity.this.progressFrame.setVisibility(4);
                                    ListAttachmentActivity.this.rel_image.setVisibility(0);
                                    ListAttachmentActivity.this.SuccessCheck.setImageDrawable(ListAttachmentActivity.this.getResources().getDrawable(R.drawable.checkmark1));
                                    ListAttachmentActivity.this.SuccessCheck.setVisibility(0);
                                    ListAttachmentActivity.this.enterFieldText.setText(ListAttachmentActivity.this.getResources().getString(R.string.done));
                                }

                                // The screen moves on once the "done" mark has shown for its three
                                // seconds.
                                public void onFinish() {
                                    if (ListAttachmentActivity.this.isRequestUpdated) {
                                        // The adapter's updateImage runs before leaving.
                                        // backPressedFlag chooses SrCustomerDetails over
                                        // Visit_Complete.
                                        ListAttachmentActivity.this.attachListAdapter.updateImage(ListAttachmentActivity.this);
                                        if (ListAttachmentActivity.this.backPressedFlag) {
                                            Intent intent = new Intent(ListAttachmentActivity.this, SrCustomerDetails.class);
                                            ListAttachmentActivity.this.startActivity(intent);
                                        } else {
                                            Intent intent2 = new Intent(ListAttachmentActivity.this, Visit_Complete.class);
                                            ListAttachmentActivity.this.startActivity(intent2);
                                        }
                                        ListAttachmentActivity.this.finish();
                                    }
                                }
                            }.start();
                        }
                    });
                    // The flag is set long before the timer's onFinish reads it.
                    this.isRequestUpdated = true;
                    // Returning here skips the error path below.
                    return;
                }
                // A non-1000 answer closes the dialogs on the UI thread and sets isRequestUpdated,
                // but starts no timer, so the screen stays.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (ListAttachmentActivity.this.progressDialog != null) {
                            ListAttachmentActivity.this.progressDialog.cancel();
                            ListAttachmentActivity.this.progressDialog.dismiss();
                        }
                        if (ListAttachmentActivity.this.custalertDialog != null) {
                            ListAttachmentActivity.this.custalertDialog.dismiss();
                            ListAttachmentActivity.this.custalertDialog.cancel();
                        }
                        Toast.makeText(ListAttachmentActivity.this, "Some error occured", Toast.LENGTH_LONG).show();
                    }
                });
                this.isRequestUpdated = true;
            } else {
                // A non-200 status gives the same message and leaves isRequestUpdated unchanged.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (ListAttachmentActivity.this.progressDialog != null) {
                            ListAttachmentActivity.this.progressDialog.cancel();
                            ListAttachmentActivity.this.progressDialog.dismiss();
                        }
                        if (ListAttachmentActivity.this.custalertDialog != null) {
                            ListAttachmentActivity.this.custalertDialog.dismiss();
                            ListAttachmentActivity.this.custalertDialog.cancel();
                        }
                        Toast.makeText(ListAttachmentActivity.this, "Some error occured", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, from a refused connection to unparseable JSON, ends up here and is
            // recorded in the ResetData log.
            e.printStackTrace();
            new ResetData().appendLog("Status code attachment Retry done: ");
            if (this.progressDialog != null) {
                this.progressDialog.cancel();
                this.progressDialog.dismiss();
            }
            if (this.custalertDialog != null) {
                this.custalertDialog.dismiss();
                this.custalertDialog.cancel();
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(ListAttachmentActivity.this, "Some error occured", Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Closing again in finally covers exits that happen before the close above; disconnect
            // releases the connection.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public class ImageUpload extends AsyncTask<String, Void, String> {
        public ImageUpload() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            ListAttachmentActivity.this.progressDialog.show();
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }

        protected String doInBackground(String... strings) {
            return null;
        }
    }

    /**
     * Shows the non-cancelable upload dialog with the given message and keeps its views in fields.
     * setUploadImage's timer later changes those same views, so this must run before any upload
     * finishes.
     */
    private void showpopup(String message) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.version_dialog, null);
            dialogBuilder.setView(dialogView);
            this.custalertDialog = dialogBuilder.create();
            this.custalertDialog.show();
            this.custalertDialog.setCancelable(false);
            this.custalertDialog.setCanceledOnTouchOutside(false);
            RelativeLayout rellay = (RelativeLayout) dialogView.findViewById(R.id.rellay1);
            this.progressFrame = (FrameLayout) dialogView.findViewById(R.id.progressFrame);
            this.progress_bar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
            // ColorDrawable(0) is transparent.
            this.progress_bar.setBackgroundDrawable(new ColorDrawable(0));
            this.enterFieldText = (TextView) dialogView.findViewById(R.id.enterFieldText);
            this.SuccessCheck = (ImageView) dialogView.findViewById(R.id.SuccessCheck);
            this.rel_image = (RelativeLayout) dialogView.findViewById(R.id.rel_image);
            this.enterFieldText.setText(message);
            this.updateButton = (Button) dialogView.findViewById(R.id.updateButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListAttachmentActivity.this.custalertDialog.dismiss();
                ListAttachmentActivity.this.custalertDialog.cancel();
            }
        });
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListAttachmentActivity.this.custalertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Rebuilds the three displayed RV lists from two sources: first the stored model for this
     * request number in "onUploadMap", then the entries saved under ATTACHMAP, COMMENTMAP and
     * SOURCEMAP. Two stored images plus one in ATTACHMAP give three rows, imgCount 3 and
     * countImage 1.
     */
    private void populateRecyclerView() {
        this.arrayListSerialNoNewRV = new ArrayList();
        this.commentMapListsNewRV = new ArrayList();
        this.sourceMapListsNewRV = new ArrayList();
        Type typeHash = new TypeToken<HashMap<String, ImagesDataModel>>() {
        }.getType();
        HashMap<String, ImagesDataModel> finalMap = (HashMap) this.gson.fromJson(this.apiFetch.getString("onUploadMap", ""), typeHash);
        // Gson returns null for the empty default, so this check also covers the first visit.
        if (finalMap != null && finalMap.containsKey(this.apiFetch.getString("Serialno", ""))) {
            this.arrayListSerialNoNewRV = finalMap.get(this.apiFetch.getString("Serialno", "")).getArrayListSerialNo();
            this.commentMapListsNewRV = finalMap.get(this.apiFetch.getString("Serialno", "")).getCommentMapLists();
            this.sourceMapListsNewRV = finalMap.get(this.apiFetch.getString("Serialno", "")).getSourceMapLists();
        }
        this.arrayListSerialNoNew = (List) this.gson.fromJson(this.apiFetch.getString("ATTACHMAP", ""), new TypeToken<ArrayList<SerialNoList>>() {
        }.getType());
        this.commentMapListsNew = (List) this.gson.fromJson(this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
        }.getType());
        this.sourceMapListsNew = (List) this.gson.fromJson(this.apiFetch.getString("SOURCEMAP", ""), new TypeToken<ArrayList<SourceMapList>>() {
        }.getType());
        // A null list becomes empty, so later adds in onActivityResult and DialogPopup have a
        // target.
        if (this.arrayListSerialNoNew != null) {
            this.arrayListSerialNoNewRV.addAll(this.arrayListSerialNoNew);
            this.countImage = this.arrayListSerialNoNew.size();
        } else {
            this.arrayListSerialNoNew = new ArrayList();
        }
        if (this.commentMapListsNew != null) {
            this.commentMapListsNewRV.addAll(this.commentMapListsNew);
        } else {
            this.commentMapListsNew = new ArrayList();
        }
        if (this.sourceMapListsNew != null) {
            this.sourceMapListsNewRV.addAll(this.sourceMapListsNew);
        } else {
            this.sourceMapListsNew = new ArrayList();
        }
        // The adapter receives the RV lists themselves, and later code appends to these same
        // objects.
        this.attachListAdapter = new AttachListAdapter(this, this.arrayListSerialNoNewRV, this.sourceMapListsNewRV, this.commentMapListsNewRV, "", this.checkBoxTotalList, false, "");
        // imgCount counts every row shown, including already-stored ones, while countImage counts
        // only the ATTACHMAP entries.
        this.imgCount = this.arrayListSerialNoNewRV.size();
        this.countTotalList.add(Integer.valueOf(this.imgCount));
        Collections.reverse(this.countTotalList);
        this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
        this.spinnerCount.setEnabled(false);
        this.spinnerCount.setClickable(false);
        this.spinnerCount.setAlpha(1.0f);
        this.spinnerCount.setAdapter(this.arrayAdapterCount);
        this.attachList.setLayoutManager(new LinearLayoutManager(this));
        this.attachList.setNestedScrollingEnabled(false);
        this.attachList.setAdapter(this.attachListAdapter);
        this.attachListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the New lists with the model stored in the "hashString" preference under this
     * screen's intent request number. An empty preference or a missing entry leaves them empty,
     * and the display is not touched.
     */
    private void populateRecyclerViewImages() {
        String onUploadHashString = this.apiFetch.getString("hashString", "");
        Type typeHash = new TypeToken<HashMap<String, ImagesDataModel>>() {
        }.getType();
        this.arrayListSerialNoNew = new ArrayList();
        this.commentMapListsNew = new ArrayList();
        this.sourceMapListsNew = new ArrayList();
        if (!onUploadHashString.equals("")) {
            ImagesDataModel onUploadImage = (ImagesDataModel) ((HashMap) this.gson.fromJson(onUploadHashString, typeHash)).get(this.srnumInt);
            if (onUploadImage != null) {
                this.arrayListSerialNoNew = onUploadImage.arrayListSerialNo;
                this.commentMapListsNew = onUploadImage.commentMapLists;
                this.sourceMapListsNew = onUploadImage.sourceMapLists;
            }
        }
    }

    /**
     * Does the same lookup in "hashStringRV" for the RV lists, then rebuilds the adapter and
     * spinner as populateRecyclerView does. With an empty preference the list shows no rows and
     * imgCount becomes 0.
     */
    private void populateRecyclerViewImages2() {
        String onUploadHashString = this.apiFetch.getString("hashStringRV", "");
        Type typeHash = new TypeToken<HashMap<String, ImagesDataModel>>() {
        }.getType();
        this.arrayListSerialNoNewRV = new ArrayList();
        this.commentMapListsNewRV = new ArrayList();
        this.sourceMapListsNewRV = new ArrayList();
        if (!onUploadHashString.equals("")) {
            ImagesDataModel onUploadImage = (ImagesDataModel) ((HashMap) this.gson.fromJson(onUploadHashString, typeHash)).get(this.srnumInt);
            if (onUploadImage != null) {
                this.arrayListSerialNoNewRV = onUploadImage.arrayListSerialNo;
                this.commentMapListsNewRV = onUploadImage.commentMapLists;
                this.sourceMapListsNewRV = onUploadImage.sourceMapLists;
            }
        }
        this.attachListAdapter = new AttachListAdapter(this, this.arrayListSerialNoNewRV, this.sourceMapListsNewRV, this.commentMapListsNewRV, "", this.checkBoxTotalList, false, "");
        this.imgCount = this.arrayListSerialNoNewRV.size();
        this.countTotalList.add(Integer.valueOf(this.imgCount));
        Collections.reverse(this.countTotalList);
        this.arrayAdapterCount = new ArrayAdapter(this, R.layout.spinner_status_item, R.id.txt, this.countTotalList);
        this.spinnerCount.setEnabled(false);
        this.spinnerCount.setClickable(false);
        this.spinnerCount.setAlpha(1.0f);
        this.spinnerCount.setAdapter(this.arrayAdapterCount);
        this.attachList.setLayoutManager(new LinearLayoutManager(this));
        this.attachList.setNestedScrollingEnabled(false);
        this.attachList.setAdapter(this.attachListAdapter);
        this.attachListAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the current RV lists to "hashStringRV" as a one-entry map keyed by the stored request
     * number, in the format populateRecyclerViewImages2 reads back. putString replaces any earlier
     * map. ATTACHMAP, COMMENTMAP and SOURCEMAP must hold JSON, because an empty value yields null
     * and addAll then throws.
     */
    private void appendData() {
        List<SerialNoList> arrayListSerialNo2 = (List) this.gson.fromJson(this.apiFetch.getString("ATTACHMAP", ""), new TypeToken<ArrayList<SerialNoList>>() {
        }.getType());
        List<CommentMapList> commentMapLists2 = (List) this.gson.fromJson(this.apiFetch.getString("COMMENTMAP", ""), new TypeToken<ArrayList<CommentMapList>>() {
        }.getType());
        ((List) this.gson.fromJson(this.apiFetch.getString("SOURCEMAP", ""), new TypeToken<ArrayList<SourceMapList>>() {
        }.getType())).addAll(this.sourceMapListsNew);
        commentMapLists2.addAll(this.commentMapListsNew);
        arrayListSerialNo2.addAll(this.arrayListSerialNoNew);
        ImagesDataModel dataModelOnUpload = new ImagesDataModel(this.arrayListSerialNoNewRV, this.commentMapListsNewRV, this.sourceMapListsNewRV);
        HashMap<String, ImagesDataModel> map = new HashMap<>();
        map.put(this.apiFetch.getString("Serialno", ""), dataModelOnUpload);
        this.apiEditor.putString("hashStringRV", this.gson.toJson(map)).apply();
    }
}
