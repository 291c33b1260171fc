/*
 * Lets a technician confirm the serial number, split serial, purchase date and purchase source of
 * the service request in progress, then send them to the service backend. onCreate fills every
 * field from the "apiFetch" preferences, locks or unlocks each one from visit flags such as
 * previousVisit, freezeFlag, pmflag and previousUnitStatus, and attaches watchers that validate
 * typed or scanned serials. A valid serial starts lookups on worker threads: checkSerialNumber
 * prefills the purchase fields, while updateSr, updateSrSerial and updateSrSerialNumber retry the
 * SR detail update in that order before prepareSRListDetailData refreshes the field locks. Submit
 * validates the form, asks for confirmation in LockPopup and posts to the update-and-check
 * service, whose reply is stored in preferences and picks the next screen. Every network callback
 * returns to the UI thread through runOnUiThread, and most state passes between steps through
 * shared fields and preference keys.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.remote.AreaMapUserService;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.UserServiceUpdateDetails;
import com.zenteria.voltasvcare.remote.WarrantyUserService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.Body;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGVisitResolutionUpdateIO;
import com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage;
import com.zenteria.voltasvcare.StartEndTimeRequest.StartEndTime;
import com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.UpdateSRRequest.ListOfUPBGSRDetailUpdateIO;
import com.zenteria.voltasvcare.UpdateSRRequest.UPBGSRDetailUpdate;
import com.zenteria.voltasvcare.UpdateSRRequest.UpdateSRRequest;
import com.zenteria.voltasvcare.WorkMangerAttachment.AttachmentHandler;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;
import com.zenteria.voltasvcare.WorkMangerAttachment.PromoHandler;
import com.zenteria.voltasvcare.model.OnlineAdapter;
import com.zenteria.voltasvcare.model.StatusAdapter;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * This screen edits the serial, split, purchase date and purchase-from for the active service
 * request. Its state is kept in the "apiFetch" preferences so the values survive leaving and
 * returning.
 * Activity whose purchase-date and purchase-from fields are prefilled from a serial-number lookup
 * and locked when the server already knows them.
 * Screen logic that posts SR detail changes (lot, serial type, split serial) to the
 * SRDetailsUpdate service and keeps the returned values in shared preferences through apiEditor.
 */
public class UpdateSrActivity extends AppCompatActivity {


    /**
     * expression is reassigned to the same 17-character serial pattern before each use. strSplitNo
     * is set only when a split typed into the split field passes the pair check, and is then
     * handed to LockPopup. timecalc holds the last server time read by checkAttendance on success.
     */
    String strPromoCode, expression, timecalc, strSplitNo, warrantyPm;
    private Gson gson;
    TextView sr, enterFieldText;
    String strCallType;

    HashMap<String, String> agreementMap;
    String agreementId;
    String agreementStatus;
    Toolbar cancelToolbar;
    /**
     * Starts as the stored "sr_Id" and is replaced by the "Id" field of each complete SR detail
     * update reply, so later requests carry the id the server last returned.
     */
    String srId;
    /**
     * SR number from the launching intent. It goes into every SR detail and query request built
     * here, and it also serves as a preference key whose value "yes" locks all editable fields for
     * this SR.
     */
    String srnum;
    EditText split, lotNum;
    EditText purchaseDate;
    /**
     * Purchase type spinner. With its standard list, position 0 is the placeholder, 1 is Retail
     * and 2 is Online; the restore code and checkSerialNumber select those positions by number, so
     * the list order matters.
     */
    Spinner purchaseFromOnline;
    AlertDialog dialog;
    /**
     * Free-text retail seller with suggestions from the master table once focused; it is shown
     * only for the Retail type and hidden while the online seller spinner is visible.
     */
    AutoCompleteTextView purchaseFrom;
    /**
     * Row id of the chosen purchase source, looked up from the master table by name and mirrored
     * into the "purchaseRowId" preference that the submit request reads as Purchased_From.
     */
    String purchaseFromtext;

    TextView txtImgCount;
    boolean FLAG_IMAGE_UPLOAD;
    TextView scanText, scanTextSplit;
    String scanSerial, scanSplit;

    LinearLayout updateSrLayout;
    Button updateButton;
    TextView updatesr, txtAgreementId;
    View alertLayout, alertsubmitLayout;
    TextView srfont, resettext;
    Typeface namefont, submitfont, addressFont;
    RelativeLayout resetLayout;
    ImageView SuccessCheck;
    /**
     * "split" routes the next scan result to the split field; any other value, including the
     * initial empty string and "lotNum", routes it to the serial field.
     */
    String checkScanClick = "";
    ImageButton part, invoice, serialno;
    ImageView barcode, backButtonUpdate, pFromImage, splitImage;

    private FirebaseAnalytics mFirebaseAnalytics;
    SimpleDateFormat sdf;
    Button submit;
    String openDateCheck, promoRepeat;
    Calendar myCalendar;
    HashMap<String, List<String>> listDataChild;
    boolean cancelFlag = false;
    FaultFoundHandler faultFoundHandler;
    JSONObject jsonMaster;
    MasterDataHandler masterDataHandler;
    List<String> schemeTypeList, schemeCodeList, actionableItemList, labourFlagList;
    List<String> partList;
    int prefImgCount;
    List<SourceMapList> sourceMapLists;
    List<SerialNoList> arrayListSerialNo;
    List<CommentMapList> commentMapLists;
    List<ActionableItems> actionableItemsesList;
    SerialNoList serialNoList;
    ImageCountAdapter imageCountAdapter;
    ImageCountList imageCountList;
    ArrayList<ImageCountList> imgCountTotalList;
    ArrayList<Integer> countTotalList;
    int attachCount;
    HashMap<String, String> attachMap;
    /**
     * Opened readable in onCreate and closed in onDestroy. checkSerialNumber may replace it with a
     * freshly opened handle, and every master-table lookup in this class uses whichever handle is
     * current, so several lookups test isOpen first.
     */
    SQLiteDatabase sqLiteDatabase1;
    int imgCount = 0;
    boolean workStatusResult = false;
    AreaMapUserService areaMapUserService;
    UserService userService;
    UserServiceUpdateDetails userServiceUpdateDetails;
    WarrantyUserService warrantyUserService;
    String upbgAmcSchemeId = "";
    String upbgW5SchemeId = "";
    String upbgWarrantySchemeId = "";
    boolean isGalClick = false;

    /**
     * Request code used by requestPermission and by the rationale re-requests, so
     * onRequestPermissionsResult can match the answer to this screen's request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    ArrayAdapter<String> purchaseAdapter;

    /**
     * Mode 0 preferences whose keys are read and written across this activity and the screens it
     * opens. apiEditor is one long-lived editor, so a put becomes visible to apiFetch reads only
     * after the next apply or commit.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    /**
     * Wait dialog built by showpopup before the submit request; its views are cached into
     * progressFrame, progress_bar, rel_image, SuccessCheck, enterFieldText and updateButton, which
     * setUploadImage later updates.
     */
    AlertDialog custalertDialog;
    /**
     * Non-cancelable spinner shown while serial lookups run. One instance is reused for every
     * request, so a dismiss from one callback also hides it for any other request still in flight.
     */
    ProgressDialog progressDialog;
    FrameLayout progressFrame;
    ProgressBar progress_bar;
    MovableFloatingActionButton fabButton;
    RecyclerView recycler_view_count;
    RelativeLayout rel_image;
    /**
     * Spinner of online sellers, visible only when the purchase type is Online. Its list is
     * pArrayList with a placeholder prepended at index 0, so position i of the spinner is
     * pArrayList.get(i).
     */
    Spinner spn_purchaseFromOnline;

    WorkManager mWorkManager;
    WorkManager promoWorkManager;
    OneTimeWorkRequest promoWorkRequest;
    int promo_Count;

    String startDate, endDate, onlinePurchases, repeatCall, repeatDemo, selectedOnlineItem, updatePurchaseDate;
    /**
     * List behind whichever seller widget was filled last: getStateOnline plus a placeholder for
     * the online spinner, or getState for the retail suggestions. The online listener and the
     * submit request both read it, so which list it holds at a given moment changes their result.
     */
    ArrayList<String> pArrayList;
    /**
     * Items of the purchase type spinner. The type listener reads
     * purchaseOnlineList.get(position), so each time the adapter is replaced this field is first
     * replaced with the same list, keeping positions aligned.
     */
    ArrayList<ItemData> purchaseOnlineList;
    Gson summaryGson;
    /**
     * Summaries from the Pre-Validations part of the submit reply. It is never cleared, so
     * repeated submits on one instance keep adding to the list stored under "keysummary".
     */
    ArrayList<String> summaryList;

    // Product types offered for selection
    String[] value = {"Display Value", "Cassette ODU", "Cassette IDU", "Split", "Slimline ODU", "Split IDU",
            "Slimline IDU", "Split ODU", "Inverter ODU", "Inverter IDU", "Hot & Cold Split", "Hot & Cold ODU",
            "Hot & Cold IDU", "Slimline", "Cassette", "Inverter", "Ductable", "Ductable IDU", "Ductable ODU"};
    boolean groupExists = true;
    boolean assetIdFlag = false;
    int pos = 0;
    /**
     * Built from value, so value must stay declared above this field; field initializers run top
     * to bottom, and a null array here would throw when the activity is created. The list is
     * fixed-size and backed by value, so add or remove throws, and writes to either one show in
     * the other.
     * Groups in this list are the ones that take a split number. Outside them the split field is
     * locked, and at submit a split is required only for them.
     * This is the group list that allows split entry. Arrays.asList gives a fixed-size view.
     */
    List<String> array = Arrays.asList(value);
    /**
     * Mirrors the "serialSplitCount" preference. The split scan handler rereads the preference and
     * refuses a fourth scan, so the cap of three holds across leaving and reopening the screen.
     */
    int splitScanCount = 0;
    String serialSplit = "";
    String type = "";
    String purchases = "";
    /**
     * Purchase date converted to MM/dd/yyyy during submit, or empty when the field is empty or the
     * conversion fails; an empty value skips the warranty-period checks.
     */
    String d = "";
    String lot = "";
    String updateLot = "";
    String updatePurchaseFrom = "";
    /**
     * Counts SR detail replies that came back without a product id or a product group; onResume
     * sets it back to 0 each time the screen returns to the foreground.
     */
    int productNullCount = 0;
    boolean cameraClick = false;
    boolean purchaseOnlineFlag = false;
    /**
     * Source label sent with the serial: "Manual Mobile" once typing passes 15 or 16 characters,
     * "Scanned Mobile" after a scan. splitInput holds the same kind of label for the split.
     */
    String serialInput = "";
    String splitInput = "";
    /**
     * Mirrors the "serialScanCount" preference; the serial scan handler rereads it and allows a
     * scan only while it is below three.
     */
    int serialScanCount = 0;
    /**
     * True while the split field shows the stored split value loaded in onCreate rather than text
     * the user has typed.
     */
    boolean splitCached = false;
    /**
     * Turns false once the asset-not-found dialog is acknowledged, so later replies with no asset
     * id do not show the dialog a second time.
     */
    boolean serialOkClicked = true;
    /**
     * Purchase type last chosen or restored: "", the placeholder, "Retail" or "Online". Both the
     * submit validation and the final request branch on it, and LockPopup reads it at the moment
     * of confirmation.
     */
    String selectedItem = "";

    boolean disablePurchaseTypeFlag = false;
    String strIntentFlag = "";

    /**
     * Set by setUploadImage once the attachment service has answered, whether with success or
     * another status code.
     */
    boolean isRequestUpdated = false;
    /**
     * Once true, the purchase type listener and the purchaseFrom watcher ignore events.
     * Programmatic prefill from stored details then does not overwrite the saved purchase prefs.
     * True only after a lookup response with a non-empty PurchaseFromId.
     */
    private boolean gotSRDetailsFromAPI = false;

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // its window. The database handle is closed here because every master-table lookup in this
        // class shares it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (custalertDialog != null) {
            custalertDialog.dismiss();
            custalertDialog.cancel();
        }
        if (sqLiteDatabase1 != null) {
            sqLiteDatabase1.close();
        }
        Log.v("Destroy", "Destroy");
        Log.e("Destroy", "Destroy");
        super.onDestroy();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or the framework throws; together
		// with the full-screen flag it gives a layout without a title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the soft keyboard hidden when the screen opens, even if a text field takes initial
		// focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The view lookups that follow need the layout inflated first; before setContentView they
		// would return null.
		setContentView(R.layout.activity_updatesr);
		purchaseFromOnline = findViewById(R.id.purchaseFromOnline);
		cancelToolbar =  findViewById(R.id.cancelToolbar);
		summaryList = new ArrayList<>();
		partList = new ArrayList<>();
		schemeTypeList = new ArrayList<>();
		schemeCodeList = new ArrayList<>();
		actionableItemList = new ArrayList<>();
		labourFlagList = new ArrayList<>();
		summaryGson = new Gson();
		partList = new ArrayList<>();
		setSupportActionBar(cancelToolbar);
		assetIdFlag = false;
		promo_Count = 0;
		updateSrLayout = findViewById(R.id.UpdateSrLayout);
		arrayListSerialNo = new ArrayList<>();
		imgCountTotalList = new ArrayList<>();
		imageCountList = new ImageCountList(0);
		sourceMapLists = new ArrayList<>();
		commentMapLists = new ArrayList<>();
		countTotalList = new ArrayList<>();
		listDataChild = new HashMap<>();
		actionableItemsesList = new ArrayList<>();
		serialNoList = new SerialNoList("","");
		txtAgreementId = findViewById(R.id.txtAgreementId);
		pFromImage = findViewById(R.id.pFromImage);
		spn_purchaseFromOnline = findViewById(R.id.spn_purchaseFromOnline);
		namefont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
		submitfont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
		addressFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");
		// One progress dialog is reused for every lookup, so show and dismiss calls from different
		// requests act on the same window.
		progressDialog = new ProgressDialog(UpdateSrActivity.this, R.style.ProgressTheme);

		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A transparent window background leaves only the ProgressTheme spinner visible over the
		// form.
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		masterDataHandler = new MasterDataHandler(UpdateSrActivity.this);
		sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
		apiEditor = apiFetch.edit();
		// ImageCount is read once here and folded into imgCount further down; a stored count of 0
		// leaves imgCount at its initial 0.
		prefImgCount = apiFetch.getInt("ImageCount", 0);
		strCallType = apiFetch.getString("callType", "");
		 attachMap = new HashMap<>();
		mWorkManager = WorkManager.getInstance();
		// The SR number arrives from the caller, while the SR row id comes from preferences
		// written by an earlier SR detail update.
		srnum = getIntent().getStringExtra("SRNUMBERINTENT");
		srId =apiFetch.getString("sr_Id","");
		// The SR's promo code is fetched in the background (PromoHandler reads "sr_Id"), for the
		// service report at the end of the visit.
		promoWorkManager = WorkManager.getInstance();
		promoWorkRequest = new OneTimeWorkRequest.Builder(PromoHandler.class).build();
		promoWorkManager.enqueue(promoWorkRequest);
		faultFoundHandler = new FaultFoundHandler(UpdateSrActivity.this);

		fabButton =  findViewById(R.id.fabButton);

		// The video button appears only when a symptom code is stored, because its click handler
		// passes that code to VideoActivity.
		if (apiFetch.getString("SymptomCode","").equalsIgnoreCase("")) {
			fabButton.setVisibility(View.GONE);
		}else {
			fabButton.setVisibility(View.VISIBLE);
		}
		fabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
				// The symptom code is read again at click time, so a code stored after onCreate is
				// still the one passed on.
				videoIntent.putExtra("Symptom", apiFetch.getString("SymptomCode", ""));
				videoIntent.putExtra("isFromUpdateSRActivity", true);
			startActivity(videoIntent);
			}
		});
		// MddHHmmss gives an unpadded month followed by two-digit day, hour, minute and second, so
		// the prefix is eight or nine characters long depending on the month.
		String timeStamp = new SimpleDateFormat("MddHHmmss").format(new Date());
		Log.v("Date Time", "Time: " + timeStamp);

		String serial = apiFetch.getString("Serialno", "");
		// substring(6) drops the first six characters of the stored Serialno, so Serialno must
		// hold at least six characters or this line throws StringIndexOutOfBoundsException; with a
		// value like ABCDEF1234 the suffix is 1234.
		String storedSerial = serial.substring(6);
		// The attachment request id joins the timestamp and that suffix; setUploadImage later
		// passes the stored value to AttachmentHandler as input data.
		apiEditor.putString("attachrequest", timeStamp + storedSerial);
		apiEditor.apply();

		sqLiteDatabase1 = masterDataHandler.getReadableDatabase();
		// pArrayList starts as the online seller list with a placeholder at index 0, matching the
		// positions of the online spinner set up on the next line.
		pArrayList = masterDataHandler.getStateOnline(sqLiteDatabase1);
		pArrayList.add(0, "Select Purchase From Online");
		spn_purchaseFromOnline.setAdapter(new OnlineAdapter(this, R.layout.spinner_status_item, R.id.txt, pArrayList));
		backButtonUpdate = (ImageView) findViewById(R.id.backButtonUpdate);
		barcode = (ImageView) findViewById(R.id.barcode);
		// lotNum(17-digit)
		resetLayout = (RelativeLayout) findViewById(R.id.resetLayout);
		scanText = (TextView) findViewById(R.id.scantext);
		lotNum = (EditText) findViewById(R.id.lotNum);
		purchaseDate = (EditText) findViewById(R.id.purchaseDate);
		purchaseFrom = (AutoCompleteTextView) findViewById(R.id.purchaseFrom);

		submit = (Button) findViewById(R.id.submit);

		updatesr = (TextView) findViewById(R.id.updatesr);
		srfont = (TextView) findViewById(R.id.srfont);
		resettext = (TextView) findViewById(R.id.resetText);
		sr = (TextView) findViewById(R.id.sr);
		split = (EditText) findViewById(R.id.serialEditText);
		scanTextSplit = (TextView) findViewById(R.id.scantextSplit);
		// The scan counters are reread from preferences so the three-scan cap survives leaving and
		// reopening the screen.
		serialScanCount = apiFetch.getInt("serialScanCount", serialScanCount);
		splitScanCount = apiFetch.getInt("serialSplitCount", splitScanCount);
		splitImage = (ImageView) findViewById(R.id.serialSplit);
		resettext.setTypeface(namefont);
		srfont.setTypeface(fontFace);
		submit.setTypeface(submitfont);
		updatesr.setTypeface(namefont);
		sr.setTypeface(submitfont);
		purchaseDate.setTypeface(addressFont);
		purchaseFrom.setTypeface(addressFont);
		lotNum.setTypeface(addressFont);
		split.setTypeface(addressFont);
		agreementMap = new HashMap<>();
		// UpdateKey YES and ActiveSrNumber mark an SR as in progress. Reset writes NO and an empty
		// number, logout unlocks the technician only while ActiveSrNumber is non-empty, and
		// clearData uses the UpdateKey value as a key.
		apiEditor.putString("UpdateKey", "YES");
		apiEditor.putString("ActiveSrNumber", apiFetch.getString("Serialno", ""));
		apiEditor.apply();
		// Stored dates use MM/dd/yyyy and the field shows dd-MMM-yyyy, so formatdate converts; the
		// updatePurchaseDate field keeps the raw stored text.
		if (!apiFetch.getString("pDate", "").equals("")) {
			purchaseDate.setText(formatdate(apiFetch.getString("pDate", "")));
			updatePurchaseDate = apiFetch.getString("pDate", "");
		}
		if (!apiFetch.getString("lot", "").equals("")) {
			lotNum.setText(apiFetch.getString("lot", ""));
		}
		if (!apiFetch.getString("SerialSplit", "").equals("")) {
			split.setText(apiFetch.getString("SerialSplit", ""));
		}
		// The header shows the SR number stored as Serialno.
		sr.setText(apiFetch.getString("Serialno", ""));

		// An empty stored lot means no serial has been confirmed yet, so the purchase type spinner
		// is opened for a choice while the seller field stays locked until a type is picked.
		if (apiFetch.getString("lot", "").equals("")) {
			purchaseFromOnline.setEnabled(true);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
			purchaseOnlineList = new ArrayList<>();
			purchaseOnlineList.add(new ItemData("Purchase From Type"));
			purchaseOnlineList.add(new ItemData("Retail"));
			purchaseOnlineList.add(new ItemData("Online"));
			purchaseFromOnline
					.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList));

			purchaseFrom.setEnabled(false);
			purchaseFrom.setClickable(false);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}
		// These lines run whatever the lot, so every path leaves the type spinner with the three
		// standard items and the seller field locked; later blocks in onCreate change that per
		// visit state.
		purchaseOnlineList = new ArrayList<>();
		purchaseOnlineList.add(new ItemData("Purchase From Type"));
		purchaseOnlineList.add(new ItemData("Retail"));
		purchaseOnlineList.add(new ItemData("Online"));
		purchaseFromOnline
				.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList));

		purchaseFrom.setEnabled(false);
		purchaseFrom.setClickable(false);
		purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

		try {
			// Each touch rebuilds the type list and adapter, discarding a single-item list set
			// from stored details, so the dropdown offers Retail and Online again. Returning false
			// lets the spinner still handle the touch and open.
			purchaseFromOnline.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					purchaseOnlineList = new ArrayList<>();
					purchaseOnlineList.add(new ItemData("Purchase From Type"));
					purchaseOnlineList.add(new ItemData("Retail"));
					purchaseOnlineList.add(new ItemData("Online"));
					purchaseFromOnline.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt,
							purchaseOnlineList));
					return false;
				}
			});

			// Selection drives the seller widgets: Retail shows the free-text field, Online swaps
			// in the online seller spinner, and the placeholder or an empty item locks and clears
			// the seller. The chosen type is stored under "purchasefromonline".
			purchaseFromOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// While gotSRDetailsFromAPI is true every selection is ignored, including those
				// caused by setSelection calls in the restore code and in checkSerialNumber, so
				// values set from stored or server details are not overwritten.
				if (!gotSRDetailsFromAPI) {
				// Reads the clicked item from purchaseOnlineList, which is why that list must
				// match the adapter in use at the time of the event.
				selectedItem = purchaseOnlineList.get(position).getText();
				  if (!selectedItem.equalsIgnoreCase("Purchase From Type") && !selectedItem.equalsIgnoreCase("")) {
				   if (selectedItem.equalsIgnoreCase("Retail")) {
					purchaseFrom.setEnabled(true);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
					type = "Retail";
					purchaseFrom.setClickable(true);
					purchaseFromOnline.setEnabled(true);
					purchaseFromOnline.setClickable(true);
					// Retail hides the online spinner and shows the text field; the seller row id
					// is then set by the seller text watcher as the user types.
					spn_purchaseFromOnline.setVisibility(View.GONE);
					purchaseFrom.setVisibility(View.VISIBLE);
					pFromImage.setImageDrawable(getResources().getDrawable(R.drawable.purchasefrom));
					purchaseOnlineFlag = false;
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesign);
					apiEditor.putString("purchasefromonline", selectedItem);
					apiEditor.apply();
				   } else if (selectedItem.equalsIgnoreCase("Online")) {
					purchaseFrom.setVisibility(View.GONE);
					type = "Online";
					purchaseOnlineFlag = true;
					spn_purchaseFromOnline.setVisibility(View.VISIBLE);
					spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					spn_purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesign);
					pFromImage.setImageDrawable(getResources().getDrawable(R.drawable.dropdownarrow));

					apiEditor.putString("purchasefromonline", selectedItem);
					apiEditor.apply();
					// The list is reloaded on every Online pick, with its placeholder at index 0,
					// before the nested listener indexes into it; without an open handle the
					// spinner keeps its previous list and listener.
					if (sqLiteDatabase1 != null) {
					 pArrayList = masterDataHandler.getStateOnline(sqLiteDatabase1);
					 pArrayList.add(0, "Select Purchase From Online");
					 spn_purchaseFromOnline
							.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, pArrayList));
					 try {
					  // A new listener replaces the previous one on each Online pick, since an
					  // AdapterView holds a single item-selected listener.
					  spn_purchaseFromOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					   @Override
					   public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						   // Position 0 yields the placeholder text, which is then stored as the
						   // seller name; submit checks for that placeholder and refuses it.
						   selectedOnlineItem = pArrayList.get(position);
						purchaseOnlineFlag = true;
						purchases = selectedOnlineItem;
						onlinePurchases = purchases;

						// The row id lookup needs an open handle; after onDestroy has closed it
						// the row id falls back to empty.
						if (sqLiteDatabase1.isOpen()) {
						 purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchases);
						} else {
						 purchaseFromtext = "";
						}

						// "keyonlinepurchasem" keeps the seller name for submit, "purchaseRowId"
						// its master-table id, and "purchasefromonline" the outer type, which is
						// "Online" on this path.
						apiEditor.putString("keyonlinepurchasem", onlinePurchases);
						apiEditor.putString("purchasefromonline", selectedItem);
						apiEditor.putString("purchaseRowId", purchaseFromtext);
						apiEditor.apply();
					   }

					   @Override
					   public void onNothingSelected(AdapterView<?> parent) {
						Log.v("Hello", "Heloo");
					   }
					  });
					 } catch (Exception e) {
					  e.printStackTrace();
					 }
					}
				   }
				  } else {
				   // The placeholder or an empty type locks and clears the seller text and
				   // switches back to the text field.
				   purchaseFrom.setEnabled(false);
				   purchaseFrom.setClickable(false);
				   pFromImage.setImageDrawable(getResources().getDrawable(R.drawable.purchasefrom));
				   purchaseFrom.setText("");
				   purchaseFrom.setHint("Purchase From");
					// An empty selection means the adapter held a single empty item, as set from
					// stored details with no type; the three standard items are put back so the
					// user can choose again.
					if (selectedItem.equalsIgnoreCase("")) {
						purchaseOnlineList = new ArrayList<>();
						purchaseOnlineList.add(new ItemData("Purchase From Type"));
						purchaseOnlineList.add(new ItemData("Retail"));
						purchaseOnlineList.add(new ItemData("Online"));
						purchaseFrom.setText("");
						purchaseFrom.setHint("Purchase From");

					purchaseOnlineFlag = false;
					spn_purchaseFromOnline.setVisibility(View.GONE);
					purchaseFrom.setVisibility(View.VISIBLE);
					purchaseFrom.setEnabled(false);
					purchaseFrom.setClickable(false);

					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
					apiEditor.putString("purchasefromonline", "");
					apiEditor.apply();

						// purchaseOnlineList was replaced just above, so the adapter is replaced
						// with the same list to keep position lookups aligned.
						purchaseFromOnline.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt,
								purchaseOnlineList));
					}
					purchaseOnlineFlag = false;
					spn_purchaseFromOnline.setVisibility(View.GONE);
					purchaseFrom.setVisibility(View.VISIBLE);

					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
					apiEditor.putString("purchasefromonline", "");
					apiEditor.apply();
				  }
				  Log.v("Hello", "Heloo");
				 }
			  }

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					Log.v("Hello", "Heloo");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Adds the stored image count to imgCount; with ImageCount 3, imgCount becomes 3.
		if (prefImgCount != 0) {
			imgCount = prefImgCount + imgCount;
		}
		// setdata
		setData();

		if (!(apiFetch.getString("lot", "").equals(""))) {
			lotNum.setText(apiFetch.getString("lot", ""));
			if (!apiFetch.getString("SerialSplit", "").equals("")) {
				// The split watcher is attached later in onCreate, so this setText runs no
				// validation and the stored split is shown as it is.
				splitCached = true;
				split.setText(apiFetch.getString("SerialSplit", ""));
			}

		}

		// The split field stays open only when the stored group is in the split-capable list and a
		// serial is present; for example a stored group of Split with an empty serial field still
		// locks it.
		if (!(array.contains(apiFetch.getString("Group", ""))) || (lotNum.getText().toString().equals(""))) {
			split.setEnabled(false);
			split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}


		// The form stays invisible until checkAttendance gets the start time from the server;
		// after a failed call or an unreadable reply it stays hidden.
		updateSrLayout.setVisibility(View.INVISIBLE);
		// The stored Username and Password are passed as the technician and visit arguments of the
		// query; "Start" makes the success path record StartDate and show the form.
		checkAttendance(apiFetch.getString("Username", ""), apiFetch.getString("Password", ""), "Start");
		gson = new Gson();
		// Captured for the scan integrators, which need the activity as their host.
		final Activity activity = this;

		// Split scans are capped at three, counted in "serialSplitCount"; here the cap is checked
		// before the permission request.
		scanTextSplit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splitScanCount = apiFetch.getInt("serialSplitCount", 0);
				// At 3 or more the scan is refused; after two counted scans a third is still
				// allowed.
				if (splitScanCount >= 3) {
					Toast.makeText(getApplicationContext(), "Scanning is allowed only for three times.", Toast.LENGTH_LONG).show();
				} else if (!checkPermission()) {
					requestPermission();
				} else {
					// Marks the pending scan as a split scan so onActivityResult routes the result
					// to the split field.
					checkScanClick = "split";
					IntentIntegrator integrator = new IntentIntegrator(activity);
					// The scanner accepts every barcode format, uses camera 0, stays silent, may
					// rotate and keeps the barcode image; length and pattern checks happen
					// afterwards in onActivityResult.
					integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
					integrator.setCameraId(0);
					integrator.setPrompt("Press volume up key to turn on flash");
					integrator.setBeepEnabled(false);
					integrator.setOrientationLocked(false);
					integrator.setBarcodeImageEnabled(true);
					integrator.initiateScan();

				}
			}
		});

		backButtonUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Maps typed seller text to its master-table row id and stores it as "purchaseRowId";
		// clearing the text clears the id.
		purchaseFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skipped after a server or stored prefill, so setting purchaseFrom from those
				// details leaves the saved row id alone.
				if (!gotSRDetailsFromAPI) {

				if (!purchaseFrom.getText().toString().equals("")) {
					// getRowID needs the shared handle open; when it is closed, purchaseFromtext
					// keeps its last value and that value is stored again.
					if (sqLiteDatabase1.isOpen()) {
						purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchaseFrom.getText().toString());
						purchases = purchaseFrom.getText().toString();
					}

				} else {
					purchaseFromtext = "";
				}
				apiEditor.putString("purchaseRowId", purchaseFromtext);
				apiEditor.apply();
			   }
			}
		});

		// Reset writes the text lotNum into "lot", and a missing key reads as the same default, so
		// this branch means no serial was confirmed on this screen: a serial the SR already
		// carries under "Serial" is shown and locked, with scanning disabled.
		if (apiFetch.getString("lot", "lotNum").equals("lotNum") && !apiFetch.getString("Serial", "").equals("")) {
			lotNum.setText(apiFetch.getString("Serial", ""));
			lotNum.setEnabled(false);
			lotNum.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			scanText.setEnabled(false);

		}
		// This local shadows the updatePurchaseDate field, so the field keeps the raw stored date
		// set earlier in onCreate.
		String updatePurchaseDate = "";
		// A purchaseDate value equal to its own key name is the reset marker, meaning no date was
		// confirmed here yet, and the stored pDate is shown converted. An empty pDate makes
		// DateFormatChanger throw, which is caught, and the field is then set empty.
		if (apiFetch.getString("purchaseDate", "purchaseDate").equals("purchaseDate")) {

			try {
				updatePurchaseDate = DateFormatChanger(apiFetch.getString("pDate", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A purchase date already recorded on the asset locks the field.
			if (!apiFetch.getString("purchaseDateNullCheck", "").equals("")) {
				purchaseDate.setEnabled(false);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			} else if (apiFetch.getString("previousVisit", "").equals("Yes")
					&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
							&& (apiFetch.getString("freezeFlag", "").equals("N")))) {
				// The test is true only for previousVisit Yes with a freezeFlag other than N: Yes
				// with Y locks the date, while Yes with N and any other previousVisit leave it
				// editable. The same frozen-visit test recurs throughout this class.
				purchaseDate.setEnabled(false);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			} else {
				purchaseDate.setEnabled(true);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
			}

			purchaseDate.setText(updatePurchaseDate);

		}

		// The same reset-marker scheme applies to purchaseFrom. purchaseFromNullCheck holds the SD
		// value from the SR details, and any value other than empty or Not Found locks both seller
		// widgets.
		if (apiFetch.getString("purchaseFrom", "purchaseFrom").equals("purchaseFrom")) {
			if (!(apiFetch.getString("purchaseFromNullCheck", "").equals("")) && !((apiFetch
					.getString("purchaseFromNullCheck", "").equalsIgnoreCase("Not Found")))) {
				purchaseFrom.setEnabled(false);
				purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
				purchaseFromOnline.setEnabled(false);
				purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			} else if (apiFetch.getString("previousVisit", "").equals("Yes")
					&& !((apiFetch.getString("previousVisit", "").equals("Yes")
							&& (apiFetch.getString("freezeFlag", "").equals("N"))))) {
				purchaseFrom.setEnabled(false);
				purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
				purchaseFromOnline.setEnabled(false);
				purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

			} else {
				// With no stored seller only the type spinner is open, so the technician picks a
				// type first; with one stored, both widgets stay locked.
				if (apiFetch.getString("pFrom", "").equalsIgnoreCase("")) {
					purchaseFrom.setEnabled(false);
					purchaseFromOnline.setEnabled(true);
					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
				} else {
					purchaseFrom.setEnabled(false);

					purchaseFromOnline.setEnabled(false);
					purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
				}
			}

			// Shows the stored seller and replaces the type list with a single item, the stored
			// type, until a touch restores the full list.
			purchaseFrom.setText(apiFetch.getString("pFrom", ""));

			purchaseOnlineList = new ArrayList<>();
			purchaseOnlineList.add(new ItemData(apiFetch.getString("detailpurchasefromtype", "")));
			purchaseFromOnline
					.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList));
		}
		// Runs the first SR detail update automatically when the SR already has a serial, none was
		// confirmed here, and the visit is not a frozen previous visit.
		if (!apiFetch.getString("Serial", "").equals("") && apiFetch.getString("lot", "lotNum").equals("lotNum")
				&& !(apiFetch.getString("previousVisit", "").equals("Yes")
						&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
								&& (apiFetch.getString("freezeFlag", "").equals("N"))))) {

			progressDialog.show();
			if (apiFetch.getString("Serial", "").length() != 17) {
				Toast.makeText(UpdateSrActivity.this, "Serial no should be of 17 digit only", Toast.LENGTH_SHORT)
						.show();
				// Only the lookup is skipped; onCreate goes on to attach the listeners and field
				// locks below.
				progressDialog.dismiss();
			} else {
				// The empty source makes updateSr send the serial without a source label and skip
				// storing it as "lot", so the lot reset marker survives the automatic update.
				updateSr(apiFetch.getString("Serial", ""), "");
			}
		}

		// Reopens the date field when a stored date exists, the asset has no date recorded, and
		// the visit is not frozen.
		if (!apiFetch.getString("pDate", "").equals("")) {
			if (apiFetch.getString("purchaseDateNullCheck", "").equals("")) {
				if (!(apiFetch.getString("previousVisit", "").equals("Yes")
						&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
								&& (apiFetch.getString("freezeFlag", "").equals("N"))))) {
					purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
					purchaseDate.setEnabled(true);
				}
			}

		}

		// Validates the split serial as it is typed or set: a 17-character value must match the
		// serial pattern and pair with the main serial before it is stored as "SerialSplit".
		split.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// a typed change means the split no is no longer the cached one
				splitCached = false;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing one character at a time passes lengths 15 and 16, so manual entry is
				// marked "Manual Mobile"; a scan sets all 17 characters in one setText and keeps
				// its "Scanned Mobile" label.
				if (s.length() == 16 || (s.length() == 15)) {

					splitInput = "Manual Mobile";

					apiEditor.putString("splitinput", splitInput);
					apiEditor.apply();
				}
				// serial format: 7 digits, a letter, 2 digits, a letter A-L, 6 alphanumerics
				expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
				// The letter and alphanumeric classes also accept an underscore. A value such as
				// 4551234A12B123456 matches: seven digits, A, two digits, B within A-L, then six
				// characters.
				String splitString = split.getText().toString();
				if (!splitString.equals("")) {
					// Checked only when the visit is not frozen; on a frozen previous visit a
					// valid 17-character split is neither stored nor rejected.
					if (splitString.length() == 17 && Pattern.matches(expression, splitString)
							&& !((apiFetch.getString("previousVisit", "").equals("Yes")
									&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
											&& (apiFetch.getString("freezeFlag", "").equals("N")))))) {
						if (splitCached) {
							return;
						}
						if (!lotNum.getText().toString().equals("") && !split.getText().toString().equals("")) {

							// Pair check against the main serial; checkSerialSplitNumbers needs
							// both values to hold at least three characters.
							if (checkSerialSplitNumbers(lotNum.getText().toString(), split.getText().toString())) {
								strSplitNo = split.getText().toString();
								apiEditor.putString("SerialSplit", strSplitNo);
								apiEditor.apply();
							} else {
								Toast.makeText(UpdateSrActivity.this, "Both the serial numbers should be of different units.",
										Toast.LENGTH_SHORT).show();
								// Clearing fires this watcher again with empty text, which the
								// empty check above ignores.
								split.setText("");
								split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
							}
						}
					} else if (!((Pattern.matches(expression, splitString))) && splitString.length() == 17) {
						Toast.makeText(UpdateSrActivity.this, "Invalid split no." , Toast.LENGTH_SHORT).show();
						split.setText("");
						split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
					}
				}

			}

		});

		// Any change to the serial, typed or programmatic, clears and locks the split before the
		// new serial is checked in afterTextChanged.
		lotNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// any change to the serial no clears and locks the split no
				split.setText("");
				split.setEnabled(false);
				split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
				scanTextSplit.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Same manual-entry marker as in the split watcher, stored under "serialinput" for
				// the request's Serial_Source.
				if (s.length() == 16 || (s.length() == 15)) {

					serialInput = "Manual Mobile";
					apiEditor.putString("serialinput", serialInput);
					apiEditor.apply();
				}
				final String SERIAL_REGEX = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
				String splitString = lotNum.getText().toString();
				// A 17-character serial matching the pattern, on a visit that is not frozen,
				// decides whether the split field opens and may start a lookup.
				if (!splitString.equals("") && splitString.length() == 17
						&& Pattern.matches(SERIAL_REGEX, splitString)
						&& !((apiFetch.getString("previousVisit", "").equals("Yes")
								&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
										&& (apiFetch.getString("freezeFlag", "").equals("N")))))) {
					String getFirstSeven = splitString;
					// only serials starting with 455 or 451 take a split no
					if (getFirstSeven.startsWith("455") || getFirstSeven.startsWith("451")) {
						// For example 4551234A12B123456 opens the split field and its scan link,
						// while a serial starting with 123 keeps both locked.
						split.setEnabled(true);
						split.setBackgroundResource(R.drawable.edittextupdatedesign);
						split.setText("");
						scanTextSplit.setEnabled(true);
					} else {
						split.setText("");
						split.setEnabled(false);
						split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
						scanTextSplit.setEnabled(false);
					}

					// Stores "lot" and starts checkSerialNumber only when the serial field holds
					// focus, so a setText made while focus is elsewhere does not start a lookup
					// from here.
					if (getCurrentFocus() == lotNum) {
						apiEditor.putString("lot", splitString);
						apiEditor.apply();

						checkSerialNumber();

					}
				} else {
					// An invalid full-length serial is cleared; clearing fires this watcher again
					// with empty text, which takes neither branch.
					if (splitString.length() == 17 && !Pattern.matches(SERIAL_REGEX, splitString)) {
						lotNum.setText("");
						Toast.makeText(UpdateSrActivity.this, "Invalid serial no.", Toast.LENGTH_SHORT).show();
					}
				}

			}

		});

		// Retail suggestions come from getState without a placeholder, and one typed character is
		// enough to show them.
		purchaseFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (sqLiteDatabase1 != null) {
						pArrayList = masterDataHandler.getState(sqLiteDatabase1);
						purchaseAdapter = new ArrayAdapter<>(getApplicationContext(),
								android.R.layout.select_dialog_item, pArrayList);
						purchaseFrom.setThreshold(1);
						purchaseFrom.setAdapter(purchaseAdapter);

					}
				}
			}
		});

		lotNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
				if (s.toString().length() == 17) {
					Pattern.matches(expression, s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Returning true for Done marks the action as consumed, so the framework's default Done
		// handling does not run.
		lotNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handled = true;
				}
				return handled;
			}
		});

		// Reset clears the SR progress stored in preferences, unlocks the technician on the server
		// and leaves the screen.
		resetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A stored schemeFlag of Y blocks the reset before any dialog is shown.
				if ((apiFetch.getString("schemeFlag", "N")).equals("Y")) {

					Toast.makeText(UpdateSrActivity.this, "You cannot reset the visit.", Toast.LENGTH_SHORT)
							.show();

					return;
				}

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UpdateSrActivity.this);
				builder.setMessage("Are you sure you want to Reset?");
				builder.setCancelable(false);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// UnlockTechnician runs on its own thread, so the preferences below are
						// cleared without waiting for its answer.
						UnlockTechnician();
						apiEditor.putString("StartDate", "");
						apiEditor.putString("EndDate", "");
						apiEditor.putString("Serial", "");
						apiEditor.putString("feeAmount", "");
						apiEditor.putString("tcr", "");
						apiEditor.putString("SerialSplit", "");
						apiEditor.putInt("position", 0);
						apiEditor.putInt("SpinnerPosition", 0);
						apiEditor.putString("UpdateKey", "NO");
						apiEditor.putString("ActiveSrNumber", "");
						apiEditor.putString("outOfWarrantySPosition", "");
						apiEditor.putString("mayWarranty", "");
						// apiFetch still returns the old ActiveSrNumber here because the editor's
						// pending empty value is not applied yet, so this clears the entry keyed
						// by the SR number that was active.
						apiEditor.putString(apiFetch.getString("ActiveSrNumber", ""), "");
						// These three values are the reset markers that onCreate tests for lot,
						// purchase from and purchase date.
						apiEditor.putString("lot", "lotNum");
						apiEditor.putString("purchaseFrom", "purchaseFrom");
						apiEditor.putString("purchaseDate", "purchaseDate");
						apiEditor.putString("PromoCode", "");
						apiEditor.putString("visitStatus", "");
						apiEditor.putString("customerPrice", "");
						apiEditor.putBoolean("assetIdFlag", false);
						apiEditor.apply();
						Toast.makeText(getApplicationContext(), "Reset Successful", Toast.LENGTH_SHORT).show();
						// onBackPressed leaves only when online; offline it shows a toast and the
						// screen stays even after a successful reset.
						onBackPressed();
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});

				android.app.AlertDialog dialog = builder.create();
				dialog.show();
				// Styling needs the dialog shown first, because its message and button views exist
				// only after show.
				setAlertDialogUI(dialog);

			}
		});

		// Submit checks the form in order and returns with a toast at the first failure, then asks
		// for confirmation in LockPopup; the required-field and purchase-source checks run twice,
		// before and after the purchase source is resolved.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LayoutInflater factory = getLayoutInflater();
				alertLayout = factory.inflate(R.layout.outofwarranty_dialog, null);
				// A partly typed serial blocks submit; an empty one passes here and is judged by
				// the required-field checks.
				if ((!lotNum.getText().toString().equals("")) && (lotNum.getText().length() != 17)) {
					Toast.makeText(getApplicationContext(), "Serial no length should be of 17 digit", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// After the asset lookup found no asset, submit needs a serial image, shown by a
				// non-empty "Serial Image" value or the "serialAttached" flag.
				if (apiFetch.getBoolean("assetIdFlag",false) && apiFetch.getString("Serial Image", "").equalsIgnoreCase("")
						&& !apiFetch.getBoolean("serialAttached",false)) {
					Toast.makeText(getApplicationContext(),
							"Please upload serial no image in serial no placeholder to  continue ", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// For a Pre-Installation call on a Pre-Sales unit the purchase type placeholder is
				// refused, although other checks skip Pre-Sales units.
				if ((apiFetch.getString("callType", "").equals("Pre-Installation")) && ((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
					if (selectedItem.equals("Purchase From Type")) {
						Toast.makeText(UpdateSrActivity.this, "Purchase from is required for Pre Installation call type", Toast.LENGTH_LONG).show();
						return;
					}
				}

				// Required flags come from preferences; the failing field is reopened so the
				// technician can fill it.
				if (lotNum.getText().toString().equals("") && (apiFetch.getString("lotNumRequired", "").equals("Y")) == true) {
					lotNum.setEnabled(true);
					lotNum.setBackgroundResource(R.drawable.edittextupdatedesign);
					Toast.makeText(UpdateSrActivity.this, "Lot No is mandatory for this call", Toast.LENGTH_LONG).show();
					return;
				}

				if (purchaseDate.getText().toString().equals("") && (apiFetch.getString("purchasedaterequired", "").equals("Y")) == true) {
					purchaseDate.setEnabled(true);
					purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
					Toast.makeText(UpdateSrActivity.this, "Purchase Date is mandatory for this call", Toast.LENGTH_LONG).show();
					return;
				}

				// Purchase source checks skip Pre-Sales units. Retail needs seller text; Online
				// needs a seller other than the placeholder, but a null selectedOnlineItem,
				// meaning no seller was ever picked, passes.
				if (selectedItem != null) {
					if (selectedItem.equalsIgnoreCase("") || selectedItem.equalsIgnoreCase("Purchase From Type")) {
						if (!((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
							purchaseFromOnline.setEnabled(true);
							purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
							Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
							return;
						}
					}else if (selectedItem.equalsIgnoreCase("Retail")) {
						if (purchaseFrom.getText().toString().equals("") && !((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
							purchaseFrom.setEnabled(true);
							purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
							Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
							return;
						}

					} else if (selectedItem.equalsIgnoreCase("Online") && selectedOnlineItem != null) {
						if (selectedOnlineItem.equalsIgnoreCase("") || selectedOnlineItem.equalsIgnoreCase("Select Purchase From Online")) {
							if (!((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
								spn_purchaseFromOnline.setEnabled(true);
								spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
								Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
				}

				// A stored seller decides the path: a stored Online type takes pFrom as the seller
				// name, any other type uses the retail path.
				if (!(apiFetch.getString("pFrom","").equalsIgnoreCase(""))) {

					if (apiFetch.getString("detailpurchasefromtype","").equalsIgnoreCase("Online")) {
						purchaseOnlineFlag = true;
						purchases = apiFetch.getString("pFrom", "");
					} else {
						purchaseOnlineFlag = false;
					}
				}
				// Offline submit stops here, after the field checks but before anything is sent.
				if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
					Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
					return;
				}

				// Retail takes the seller from the text field; Online prefers the stored seller
				// and falls back to the name the online spinner stored.
				if (!purchaseOnlineFlag) {
					purchases = String.valueOf(purchaseFrom.getText());

				} else {
					if (!(apiFetch.getString("pFrom","").equalsIgnoreCase(""))) {
						purchases = apiFetch.getString("pFrom", "");
					} else {
						purchases = apiFetch.getString("keyonlinepurchasem", "");
					}
				}

				ResetData resetObj = new ResetData();
				resetObj.appendLog("Purchase From Start" + purchases);

				String date = "";
				try {
					// The field shows dd-MMM-yyyy and the warranty check needs MM/dd/yyyy; a parse
					// failure leaves date empty, which skips the warranty check.
					if (!(purchaseDate.getText().toString().equals(""))) {
						date = ReverseDateFormatChanger(purchaseDate.getText().toString());
						resetObj.appendLog("Purchase Date Start" + purchaseDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// lot and serialSplit are fields, so the values read here stay available to later
				// steps.
				lot = String.valueOf(lotNum.getText());
				resetObj.appendLog("Lot no start: " + lot);
				serialSplit = split.getText().toString();
				resetObj.appendLog("Serial Split start: " + serialSplit);

				d = String.valueOf(date);
				resetObj.appendLog("Date change Format start: " + d);
				// For installation, promo installation, demo and reinstallation calls, a purchase
				// date within the last 365 days makes the serial, and for split-capable groups the
				// split, mandatory.
				if ((!d.equals(""))
						&& ((apiFetch.getString("callType", "").equals("Installation"))
								|| (apiFetch.getString("callType", "").equals("Promo Installation"))
								|| (apiFetch.getString("callType", "").equals("Demo"))
								|| (apiFetch.getString("callType", "").equals("Reinstallation")))) {
					// A purchase 100 days ago returns true and enforces the rule; one 400 days ago
					// does not.
					if (getDateWarrantyDifference(d)) {
						if (lot.equals("")) {
							Toast.makeText(UpdateSrActivity.this,
									"Serial number is required for Service request of given call type.",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// The split rule applies only to groups listed in array, the same list
						// that decides whether the split field opens.
						if ((array.contains(apiFetch.getString("Group", ""))) && (serialSplit.equals(""))) {
							Toast.makeText(UpdateSrActivity.this,
									"Split Number is required for Service request of given call type.",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
				// A split, when given, must be a full 17-character match of the serial pattern.
				if (!serialSplit.equals("")) {
					if (serialSplit.length() != 17
							|| !Pattern.matches("[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}", serialSplit)) {
						Toast.makeText(UpdateSrActivity.this, "Please enter valid split number", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}

				// Rejects a serial and split of the same kind, such as both starting with 455.
				if (!lot.equals("") && !serialSplit.equals("")) {
					if (!checkSerialSplitNumbers(lot, serialSplit)) {
						Toast.makeText(UpdateSrActivity.this, "Both the serial numbers should be of different units.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The five-argument updateSr tests pArrayList.contains(purchases) to tell a known
				// retail seller from free text, so the retail list is reloaded here before the
				// request is built.
				if (sqLiteDatabase1 != null) {
					pArrayList = masterDataHandler.getState(sqLiteDatabase1);
					purchaseAdapter = new ArrayAdapter<>(getApplicationContext(),
							android.R.layout.select_dialog_item, pArrayList);
					purchaseFrom.setThreshold(1);
					purchaseFrom.setAdapter(purchaseAdapter);
				}
				try {
					openDateCheck = apiFetch.getString("openDate", "");
					openDateCheck = openDateCheck.split(" ")[0];
					myFormat.parse(openDateCheck);

					if (!(apiFetch.getString("manufacturingDate", "").equals(""))) {
						myFormat.parse(apiFetch.getString("manufacturingDate", "").split(" ")[0]);
					}
					if (!d.equals("")) {
						myFormat.parse(d);
					}

				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				// The required-field and purchase-source checks repeat with the same rules after
				// the purchase source and date were resolved.
				if (lotNum.getText().toString().equals("")
						&& (apiFetch.getString("lotNumRequired", "").equals("Y")) == true) {
					lotNum.setEnabled(true);
					lotNum.setBackgroundResource(R.drawable.edittextupdatedesign);
					Toast.makeText(UpdateSrActivity.this, "Lot No is mandatory for this call", Toast.LENGTH_LONG)
							.show();
					return;
				}

				if (purchaseDate.getText().toString().equals("")
						&& (apiFetch.getString("purchasedaterequired", "").equals("Y")) == true) {
					purchaseDate.setEnabled(true);
					purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
					Toast.makeText(UpdateSrActivity.this, "Purchase Date is mandatory for this call", Toast.LENGTH_LONG)
							.show();
					return;
				}

				if (selectedItem != null) {
					if (selectedItem.equalsIgnoreCase("") || selectedItem.equalsIgnoreCase("Purchase From Type")) {
						if (!((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
							purchaseFromOnline.setEnabled(true);
							purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
							Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
							return;
						}
					} else if (selectedItem.equalsIgnoreCase("Retail")) {
						if (purchaseFrom.getText().toString().equals("") && !((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
							purchaseFrom.setEnabled(true);
							purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
							Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
							return;
						}

					} else if (selectedItem.equalsIgnoreCase("Online") && selectedOnlineItem != null) {
						if (selectedOnlineItem.equalsIgnoreCase("") || selectedOnlineItem.equalsIgnoreCase("Select Purchase From Online")) {
							if (!((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
								spn_purchaseFromOnline.setEnabled(true);
								spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
								Toast.makeText(UpdateSrActivity.this, "Purchase From is mandatory for this call", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
				}

				// formatdateForAPI turns dd-MMM-yyyy back into MM/dd/yyyy and returns null for an
				// empty field; strSplitNo carries the split accepted by the split watcher.
				LockPopup(lot,purchases,formatdateForAPI(purchaseDate.getText().toString()),strSplitNo,selectedOnlineItem);

				resetObj.appendLog("APIFETCH GET STRING NOT EQUALS YES ");

				return;
			}

		});
		// The picker opens on today's date at first and on the last picked date afterwards, since
		// the date listener writes into this calendar.
		myCalendar = Calendar.getInstance();

		// Picking a date writes year, month and day into myCalendar and shows them in the field
		// through updateLabel.
		final DatePickerDialog.OnDateSetListener datepicker = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
				return;
			}

		};
		// A tap opens a date picker bounded by the stored open and manufacturing dates.
		purchaseDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts on myCalendar's date, which is today until a date has been
				// picked.
				DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateSrActivity.this, datepicker,
						myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				String mfgDate = apiFetch.getString("manufacturingDate", "");
				String openDate = apiFetch.getString("openDate", "");
				// dates are MM/dd/yyyy...: open date caps, manufacturing date floors the picker
				if(!(openDate.equals(""))) {
					String newdate = openDate;
					String [] dateParts = newdate.split("/");
					Calendar calenderNew = Calendar.getInstance();
					// Splitting on slashes gives month, day and a year part that may carry a time,
					// so only its first four characters are used; the month is lowered by one
					// because Calendar months count from 0.
					calenderNew.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
					datePickerDialog.getDatePicker().setMaxDate(calenderNew.getTimeInMillis());
				}
				if(!(mfgDate.equals(""))) {
					String newMfg = mfgDate;
					String [] dateParts = newMfg.split("/");
					Calendar calenderMfg = Calendar.getInstance();
					calenderMfg.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
					// The manufacturing date is the earliest purchase date the picker allows.
					datePickerDialog.getDatePicker().setMinDate(calenderMfg.getTimeInMillis());
				}

				datePickerDialog.show();
			}
		});

		// Focus opens the same bounded picker, so reaching the field by keyboard also shows it.
		purchaseDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateSrActivity.this, datepicker,
							myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH));

					String mfgDate = apiFetch.getString("manufacturingDate", "");
					String openDate = apiFetch.getString("openDate", "");
					if(!(openDate.equals(""))) {
						String newdate = openDate;
						String [] dateParts = newdate.split("/");
						Calendar calenderNew = Calendar.getInstance();
						calenderNew.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
						datePickerDialog.getDatePicker().setMaxDate(calenderNew.getTimeInMillis());
					}
					if(!(mfgDate.equals(""))) {
						String newMfg = mfgDate;
						String [] dateParts = newMfg.split("/");
						Calendar calenderMfg = Calendar.getInstance();
						calenderMfg.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
						datePickerDialog.getDatePicker().setMinDate(calenderMfg.getTimeInMillis());
					}


					datePickerDialog.show();


				}
			}
		});


		// Serial scans need permission first, then a count below three; the order is the reverse
		// of the split scan handler.
		scanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serialScanCount = apiFetch.getInt("serialScanCount", 0);
				if (!checkPermission()) {
					requestPermission();
				} else {
					// The count rises in onActivityResult for every returned scan, valid or not.
					if (serialScanCount < 3) {
						checkScanClick = "lotNum";
						IntentIntegrator integrator = new IntentIntegrator(activity);
						integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
						integrator.setCameraId(0); // Use a specific camera of the
						// device
						integrator.setPrompt("Press volume up key to turn on flash");
						integrator.setBeepEnabled(false);
						integrator.setOrientationLocked(false);
						integrator.setBarcodeImageEnabled(true);
						integrator.initiateScan();
					} else {
						Toast.makeText(getApplicationContext(), "Scanning is allowed only for three times.",
								Toast.LENGTH_LONG).show();

					}
				}

			}
		});


		// Restores the purchase type saved from the last submit reply; Online selects position 2
		// and any other stored type selects Retail at position 1 of the type spinner.
		if (!(apiFetch.getString("detailpurchasefromtype","").equals(""))) {
			if (apiFetch.getString("detailpurchasefromtype","").equals("Online")) {
				purchaseFromOnline.setSelection(2);
				purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
				purchaseFrom.setVisibility(View.GONE);
				type = "Online";
				selectedItem = "Online";
				purchaseOnlineFlag = true;
				spn_purchaseFromOnline.setVisibility(View.VISIBLE);
				if (!(apiFetch.getString("pFrom","").equals(""))) {
					// Restores the seller row id from the stored name, so the request carries it
					// even if the technician changes nothing.
					String purchaseFromByRowIds = masterDataHandler.getRowID(sqLiteDatabase1, apiFetch.getString("pFrom",""));
					updatePurchaseFrom = apiFetch.getString("pFrom","");
					purchaseFromtext = purchaseFromByRowIds;
					apiEditor.putString("purchaseRowId", purchaseFromtext);
					apiEditor.apply();
					selectedOnlineItem = apiFetch.getString("pFrom","");
					// Set before the setSelection calls, so the selection events they cause reach
					// listeners that already ignore them.
					gotSRDetailsFromAPI = true;
					int indexOfDetails = pArrayList.indexOf(apiFetch.getString("pFrom",""));
					spn_purchaseFromOnline.setEnabled(true);
					spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					spn_purchaseFromOnline.setSelection(indexOfDetails);

				}

			} else {
				// Retail selects position 1 and shows the stored seller in the text field.
				purchaseFromOnline.setSelection(1);

				purchaseFrom.setVisibility(View.VISIBLE);
				spn_purchaseFromOnline.setVisibility(View.GONE);
				selectedItem = "Retail";
				type = "Retail";
				purchaseOnlineFlag = false;
				if (!(apiFetch.getString("pFrom","").equals(""))) {
					gotSRDetailsFromAPI = true;
					// setText fires the seller watcher, but gotSRDetailsFromAPI was set first, so
					// the stored row id is kept.
					purchaseFrom.setText(apiFetch.getString("pFrom",""));
				}

			}
		}

		// With pmflag Y each value already stored is locked separately: serial, seller, date and
		// split each have their own check below.
		if (apiFetch.getString("pmflag", "N").equals("Y") && !(apiFetch.getString("Serial", "").equals(""))) {
			lotNum.setEnabled(false);
			scanText.setEnabled(false);
			lotNum.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

		}

		if (apiFetch.getString("pmflag", "N").equals("Y") && !(apiFetch.getString("pFrom","").equals(""))) {
			purchaseFrom.setEnabled(false);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFromOnline.setEnabled(false);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			spn_purchaseFromOnline.setEnabled(false);
			spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}

		if (apiFetch.getString("pmflag", "N").equals("Y") && !(apiFetch.getString("pDate", "").equals(""))) {
			purchaseDate.setEnabled(false);
			purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}

		if (apiFetch.getString("pmflag", "N").equals("Y") && !(apiFetch.getString("SerialSplit", "").equals(""))) {
			split.setEnabled(false);
			scanTextSplit.setEnabled(false);
			split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}

		// A Pre-Sales unit has no purchase yet, so outside Pre-Installation calls the purchase
		// fields are cleared and locked.
		if ((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales") && !(apiFetch.getString("callType", "").equalsIgnoreCase("Pre-Installation"))) {
			purchaseFrom.setEnabled(false);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFromOnline.setEnabled(false);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseDate.setEnabled(false);
			purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseOnlineList = new ArrayList<>();
			purchaseOnlineList.add(new ItemData("Purchase From Type"));
			purchaseOnlineList.add(new ItemData("Retail"));
			purchaseOnlineList.add(new ItemData("Online"));
			purchaseFromOnline
					.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList));
			purchaseFrom.setText("");
			purchaseDate.setText("");
			spn_purchaseFromOnline.setEnabled(false);
			spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}


		// A frozen previous visit locks every editable field and both scan links; this is the same
		// Yes-and-not-N test used above.
		if (apiFetch.getString("previousVisit", "").equals("Yes") && !((apiFetch.getString("freezeFlag", "").equals("N")))) {
			lotNum.setEnabled(false);

			purchaseDate.setEnabled(false);
			purchaseFrom.setEnabled(false);
			purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFromOnline.setEnabled(false);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			spn_purchaseFromOnline.setEnabled(false);
			spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			lotNum.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			scanText.setEnabled(false);

			split.setEnabled(false);
			split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			scanTextSplit.setEnabled(false);
		}

		// A preference keyed by the SR number and set to yes locks all fields for that SR.
		if (apiFetch.getString(srnum,"").equals("yes")) {
			purchaseDate.setEnabled(false);
			lotNum.setEnabled(false);
			purchaseFrom.setEnabled(false);
			scanText.setEnabled(false);
			purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			lotNum.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFromOnline.setEnabled(false);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			spn_purchaseFromOnline.setEnabled(false);
			spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			split.setEnabled(false);
			split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			scanTextSplit.setEnabled(false);
		}

		// Runs last, so it overrides the locks and unlocks above: Pre-Sales units get empty,
		// locked purchase fields, and Pre-Installation calls then reopen the purchase source
		// widgets.
		if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
			Log.e("DisablePur", "Disable ");
            // A field that cannot take focus also cannot trigger the focus listener that opens the
            // date picker.
            purchaseDate.setFocusable(false);
            purchaseDate.setEnabled(false);
			purchaseFromOnline.setEnabled(false);
			purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseDate.setText("");
			spn_purchaseFromOnline.setEnabled(false);
			spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			purchaseFrom.setEnabled(false);
			purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

			if (apiFetch.getString("callType", "").equalsIgnoreCase("Pre-Installation")) {
				purchaseFromOnline.setEnabled(true);
				purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
				spn_purchaseFromOnline.setEnabled(true);
				spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
				purchaseFrom.setEnabled(true);
				purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
			}
		}


	}

    /**
     * Returns true when the given MM/dd/yyyy date is at most 365 whole days before now; future
     * dates give a negative difference and also return true.
     */
    public boolean getDateWarrantyDifference(String begin) {
        SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = Calendar.getInstance().getTime();
        Date date2 = null;
        try {
            // parse reads MM/dd/yyyy from the start of begin; submit passes the converted purchase
            // date.
            date2 = mdyFormat.parse(begin);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = date1.getTime() - date2.getTime();
        // Integer division drops the partial day: 1.9 days of difference counts as 1.
        long daysDifference = diff / (24 * 60 * 60 * 1000);

        if(daysDifference<=365)
            return true;
        else
            return false;

    }

    /**
     * Accepts a serial and split pair unless both start with 451 or both with 455. For 451 and 455
     * both flags are true; when either prefix is outside 451 and 455 both are false; two 455
     * prefixes give true and false, so the pair is rejected. Empty input returns false.
     */
    public boolean checkSerialSplitNumbers(String s1,String s2){
        if(s1.equals("")||s2.equals(""))
            return false;
        else {
            // Both values need at least three characters for the prefix.
            String s1substring = s1.substring(0,3);
            String s2substring = s2.substring(0,3);
            boolean resFirst = (s1substring.equals("451") || s1substring.equals("455")) && (s2substring.equals("451") || s2substring.equals("455"));
            boolean resSecond = (s1substring.equals("451")&&s2substring.equals("455"))||(s2substring.equals("451")&&s1substring.equals("455"));
            if(resFirst&&resSecond||resFirst==false&&resSecond==false){
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Sends a visit update for the stored visit and technician ids on a new thread and reports
     * only errors; callers do not wait for it.
     */
    public void UnlockTechnician(){
        UPBGSRVisitDetailAPIBC upbgsrVisitDetailAPIBC = new UPBGSRVisitDetailAPIBC(apiFetch.getString("visitId",""),"","2.38",apiFetch.getString("techId",""));
        ListOfUPBGVisitResolutionUpdateIO listOfUPBGVisitResolutionUpdateIO = new ListOfUPBGVisitResolutionUpdateIO(upbgsrVisitDetailAPIBC);
        SiebelMessage siebelMessage = new SiebelMessage("Integration Object","UPBGVisitResolutionUpdateIO","Siebel Hierarchical",listOfUPBGVisitResolutionUpdateIO);
        Body body = new Body(siebelMessage);
        final StartEndTime request = new StartEndTime(body);
        final ServerConnection serverConnection=new ServerConnection();
        Runnable aRunnable = new Runnable(){
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail",new Gson().toJson(request),true,new LoginCallBackNotifier(){
                    @Override
                    public void onSuccess (final String response, final HttpResponseContainers.HttpResponseEnum hre) {
                        // The toast needs the UI thread and the request runs on a worker thread,
                        // so the result is handled through runOnUiThread.
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onSuccess can still carry a result other than SUCCESS, which is
                                // reported as an error.
                                if(!hre.toString().equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                                    failure();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorBody, HttpResponseContainers.HttpResponseEnum responseEnum) {
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failure();
                                Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        };
        new Thread(aRunnable).start();
    }

    /**
     * Enlarges and restyles the message and both buttons of a dialog that is already shown; before
     * show these views are not created and the lookups return null.
     */
    private void setAlertDialogUI(android.app.AlertDialog alertDialog){

        TextView msgTxt = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
        Button b = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
        Button b2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        msgTxt.setTextSize(25);
        b.setTextSize(25);
        b.setTextColor(Color.parseColor("#2F8BF3"));
        b2.setTextSize(25);
        b2.setTextColor(Color.parseColor("#2F8BF3"));
        msgTxt.setTypeface(typeface);
        b.setTypeface(typeface);
        b2.setTypeface(typeface);
    }

    /**
     * Scanning needs both the camera and storage permissions; one missing counts as not granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {
        // PERMISSION_REQUEST_CODE must match the case in onRequestPermissionsResult, and the array
        // order fixes the grantResults indexes.
        ActivityCompat.requestPermissions(this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Only re-prompts: a grant does not start the pending scan, so the technician taps scan again.
     * When the system will no longer show a rationale, nothing is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Indexes 0 and 1 follow the order CAMERA, WRITE_EXTERNAL_STORAGE of every
                    // request made in this class.
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!cameraPermission || !storagePermission) {
                        // shouldShowRequestPermissionRationale exists from API 23, hence the
                        // version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                                return;
                            } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows the picked date as dd-MMM-yyyy, the form that ReverseDateFormatChanger and
     * formatdateForAPI parse back.
     */
    void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        purchaseDate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Converts MM/dd/yyyy to dd-MMM-yyyy and returns null when parsing fails. parse reads from the
     * start and ignores trailing text, so a value with a time after the date also converts; month
     * 04 and day 09 become 09-Apr with the same year in an English locale.
     */
    public String formatdate(String d1) {

        SimpleDateFormat simpleddmmmdateformat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat simplemmddyyyydateformat = new SimpleDateFormat("dd-MMM-yyyy");
        String extendDate = null;
        try {
            extendDate = simplemmddyyyydateformat.format(simpleddmmmdateformat.parse(d1));
        } catch (ParseException ignored) {

        }
        return extendDate;
    }
    /**
     * Inverse of formatdate: dd-MMM-yyyy to MM/dd/yyyy, or null on failure. JSONObject.put removes
     * a key given a null value, so an empty date field leaves Purchased_Date out of the request.
     */
    public String formatdateForAPI(String d1) {

        SimpleDateFormat simpleddmmmdateformat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat simplemmddyyyydateformat = new SimpleDateFormat("MM/dd/yyyy");
        String extendDate = null;
        try {
            extendDate = simplemmddyyyydateformat.format(simpleddmmmdateformat.parse(d1));
        } catch (ParseException ignored) {

        }

        return extendDate;
    }
    /**
     * Asks the server for the technician's current time on a worker thread. With "Start" a success
     * records the first StartDate and reveals the form; a failure falls back to device time from
     * SRListMain for StartDate or EndDate.
     */
    public void checkAttendance(String technicianID,String visitId,final String timeType) {

        UPBGTechnicianAuthorizationBC upbgTechnicianAuthorizationBC = new UPBGTechnicianAuthorizationBC(technicianID,visitId);

        ListOfUPBGTechnicianAuthorizationRequestIO listOfUPBGTechnicianAuthorizationRequestIO
                = new ListOfUPBGTechnicianAuthorizationRequestIO(upbgTechnicianAuthorizationBC);
        com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage siebelMessage = new com.zenteria.voltasvcare.QueryTechnicianRequest
                .SiebelMessage("Integration Object","UPBGTechnicianAuthorizationRequestIO","Siebel Hierarchical",listOfUPBGTechnicianAuthorizationRequestIO);

        com.zenteria.voltasvcare.QueryTechnicianRequest.Body body = new com.zenteria.voltasvcare.QueryTechnicianRequest.Body(siebelMessage);
        // The request wraps the two ids in the same integration-object envelope used by the other
        // requests in this class.
        final QueryTechnicianRequest request = new QueryTechnicianRequest(body);

        final ServerConnection serverConnection=new ServerConnection();
        Runnable mutiThreadrunnableobj = new Runnable(){
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician",new Gson().toJson(request),true,new LoginCallBackNotifier(){
                    @Override
                    public void onSuccess (final String response, final HttpResponseContainers.HttpResponseEnum hre) {
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject siebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                    JSONObject upbgTechnicianObject = siebelMessage.getJSONObject("UPBG Technician Authorization BC");

                                    // A missing key throws JSONException, which is only printed,
                                    // and the form then stays hidden.
                                    timecalc = upbgTechnicianObject.getString("Timecalc");

                                    if(timeType.equals("Start")) {
                                        // StartDate is written only when empty, so the first start
                                        // time wins over later openings of this screen until reset
                                        // empties it again.
                                        if (apiFetch.getString("StartDate", "").equals("")) {
                                            startDate = timecalc;
                                            apiEditor.putString("StartDate", startDate);
                                            apiEditor.apply();
                                        }

                                        updateSrLayout.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorBody, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                               if(timeType.equals("Start")) {
                                if (apiFetch.getString("StartDate", "").equals("")) {
                                    startDate = timecalc;
                                    // On failure the preference gets the device time from
                                    // getDateTwentyFour instead of a server value.
                                    apiEditor.putString("StartDate", new SRListMain().getDateTwentyFour());
                                    apiEditor.apply();
                                }
                            }
                                if(timeType.equals("End")) {
                                    if (apiFetch.getString("EndDate", "").equals("")) {
                                        endDate = timecalc;
                                        apiEditor.putString("EndDate", new SRListMain().getDateTwentyFour());
                                        apiEditor.apply();
                                    }
                                }

                                // The toast tells a lost connection apart from a backend error.
                                if(!AppStatus.getInstance(getApplicationContext()).isOnline()){
                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(UpdateSrActivity.this,"Our Backend System is facing some difficulties. Please try after some time.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                });
            }
        };
        new Thread(mutiThreadrunnableobj).start();
    }

    /**
     * Looks up the stored serial number on the server and fills the purchase date and
     * purchase-from fields from the response.
     */
    public void checkSerialNumber() {
        // Two branches send the same lookup: one for any unit that is not Pre-Sales, which also
        // fills the purchase date, and one for Pre-Sales units on Pre-Installation calls, which
        // fills only the purchase source. Other Pre-Sales calls make no lookup.
        if (!apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
            progressDialog.show();
            final JsonObject request = new JsonObject();
            final JsonObject requestBody = new JsonObject();
            // Cleared before sending, so the type listener and seller watcher react to user input
            // until the reply arrives.
            this.gotSRDetailsFromAPI = false;
            // The serial comes from the "lot" preference, so callers store it before calling; the
            // request body is {"body":{"SerialNumber": lot}}.
            requestBody.addProperty("SerialNumber", this.apiFetch.getString("lot", ""));
            request.add("body", requestBody);
            final ServerConnection serverConnection = new ServerConnection();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGGetSerialDetailsBS/GetDetails", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UpdateSrActivity.this.progressDialog.dismiss();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String purchaseId = "", purchaseType = "", date = "";
                                        UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        // contains scans the whole reply text, not just top-level
                                        // keys; getString then reads the top-level value.
                                        if (jsonObject.toString().contains("PurchaseFromId"))
                                            purchaseId = jsonObject.getString("PurchaseFromId");
                                        if (jsonObject.toString().contains("PurchaseFromType"))
                                            purchaseType = jsonObject.getString("PurchaseFromType");
                                        if (jsonObject.toString().contains("PurchaseDate"))
                                            date = jsonObject.getString("PurchaseDate");
                                        if (UpdateSrActivity.this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                                            Log.e("DisablePur", "Disable ");
                                            UpdateSrActivity.this.purchaseDate.setFocusable(false);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        } else if (date.equals("")) {
                                            UpdateSrActivity.this.purchaseDate.setEnabled(true);
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                        } else {
                                            date = UpdateSrActivity.this.formatdate(date);
                                            UpdateSrActivity.this.purchaseDate.setText(date);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        }
                                        // No purchase id reopens both spinners at their
                                        // placeholder for a manual choice.
                                        if (purchaseId.equals("")) {
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.purchaseFromtext = "";
                                        } else {
                                            UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                            UpdateSrActivity.this.apiEditor.putString("purchaseRowId", purchaseId);
                                            // The server's type and id are stored at once, so
                                            // submit uses them even before the seller name is
                                            // resolved.
                                            UpdateSrActivity.this.apiEditor.putString("purchasefromonline", purchaseType);
                                            UpdateSrActivity.this.apiEditor.apply();
                                            // Online selects type position 2 and shows the online
                                            // list; any other type selects Retail at position 1
                                            // and opens the text field.
                                            if (purchaseType.equals("Online") && !purchaseId.equals("")) {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(2);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                UpdateSrActivity.this.type = "Online";
                                                UpdateSrActivity.this.selectedItem = UpdateSrActivity.this.type;
                                                UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                            } else {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(1);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                UpdateSrActivity.this.purchaseFrom.setEnabled(true);
                                                UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                UpdateSrActivity.this.selectedItem = "Retail";
                                                UpdateSrActivity.this.type = "Retail";
                                                UpdateSrActivity.this.purchaseOnlineFlag = false;
                                            }
                                            if (!purchaseId.equals("")) {
                                                // Set after the setSelection calls above; a spinner
                                                // reports a selection on a later layout pass, by
                                                // which time the flag already blocks the listeners.
                                                UpdateSrActivity.this.gotSRDetailsFromAPI = true;
                                                UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                                if (UpdateSrActivity.this.sqLiteDatabase1.isOpen()) {
                                                    // getPurchaseFrom maps the id back to a seller name
                                                    // for display and for the request.
                                                    String ss = UpdateSrActivity.this.masterDataHandler.getPurchaseFrom(UpdateSrActivity.this.sqLiteDatabase1, purchaseId);
                                                    UpdateSrActivity.this.selectedOnlineItem = ss;
                                                    if (purchaseType.equals("Online")) {
                                                        // Reopens a readable handle before reloading the
                                                        // online list, then selects the seller's index in
                                                        // it.
                                                        UpdateSrActivity.this.sqLiteDatabase1 = UpdateSrActivity.this.masterDataHandler.getReadableDatabase();
                                                        UpdateSrActivity.this.pArrayList = UpdateSrActivity.this.masterDataHandler.getStateOnline(UpdateSrActivity.this.sqLiteDatabase1);
                                                        int idx = UpdateSrActivity.this.pArrayList.indexOf(ss);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, UpdateSrActivity.this.pArrayList));
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(idx);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        UpdateSrActivity.this.purchases = ss;
                                                        UpdateSrActivity.this.onlinePurchases = UpdateSrActivity.this.purchases;
                                                        // Stores the seller name where submit looks for an
                                                        // online seller when pFrom is empty.
                                                        UpdateSrActivity.this.apiEditor.putString("keyonlinepurchasem", ss);
                                                        UpdateSrActivity.this.apiEditor.apply();
                                                    } else if (purchaseType.equals("Retail")) {
                                                        // Retail shows the resolved name in the text field
                                                        // and locks it; the seller watcher ignores this
                                                        // setText because the flag is set.
                                                        UpdateSrActivity.this.purchaseFrom.setText(ss);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseOnlineFlag = false;
                                                        UpdateSrActivity.this.purchaseFrom.setEnabled(false);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                    }
                                                }
                                            } else {
                                                UpdateSrActivity.this.purchaseFromtext = "";
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        // An unreadable reply leaves all purchase fields open and
                                        // empty for manual entry.
                                        ex.printStackTrace();
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.purchaseFromtext = "";
                                        UpdateSrActivity.this.purchaseDate.setEnabled(true);
                                        UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.purchaseDate.setText("");
                                    }
                                }
                            });
                        }

                        // A failed lookup only dismisses the progress dialog; every field keeps
                        // its current state.
                        @Override
                        public void onFailure(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateSrActivity.this.progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }

        // Pre-Sales units on Pre-Installation calls still need a purchase source, so the lookup
        // runs, but the purchase date stays locked and empty.
        if (this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales") && this.apiFetch.getString("callType", "").equals("Pre-Installation")) {
            progressDialog.show();
            final JsonObject request = new JsonObject();
            final JsonObject requestBody = new JsonObject();
            this.gotSRDetailsFromAPI = false;
            requestBody.addProperty("SerialNumber", this.apiFetch.getString("lot", ""));
            request.add("body", requestBody);
            final ServerConnection serverConnection = new ServerConnection();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGGetSerialDetailsBS/GetDetails", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UpdateSrActivity.this.progressDialog.dismiss();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String purchaseId = "", purchaseType = "";
                                        UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        if (jsonObject.toString().contains("PurchaseFromId"))
                                            purchaseId = jsonObject.getString("PurchaseFromId");
                                        if (jsonObject.toString().contains("PurchaseFromType"))
                                            purchaseType = jsonObject.getString("PurchaseFromType");
                                        if (UpdateSrActivity.this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                                            Log.e("DisablePur", "Disable ");
                                            UpdateSrActivity.this.purchaseDate.setFocusable(false);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        }
                                        if (purchaseId.equals("")) {
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.purchaseFromtext = "";
                                        } else {
                                            UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                            UpdateSrActivity.this.apiEditor.putString("purchaseRowId", purchaseId);
                                            UpdateSrActivity.this.apiEditor.putString("purchasefromonline", purchaseType);
                                            UpdateSrActivity.this.apiEditor.apply();
                                            if (purchaseType.equals("Online") && !purchaseId.equals("")) {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(2);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                UpdateSrActivity.this.type = "Online";
                                                UpdateSrActivity.this.selectedItem = UpdateSrActivity.this.type;
                                                UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                            } else {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(1);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                UpdateSrActivity.this.purchaseFrom.setEnabled(true);
                                                UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                UpdateSrActivity.this.selectedItem = "Retail";
                                                UpdateSrActivity.this.type = "Retail";
                                                UpdateSrActivity.this.purchaseOnlineFlag = false;
                                            }
                                            if (!purchaseId.equals("")) {
                                                UpdateSrActivity.this.gotSRDetailsFromAPI = true;
                                                UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                                if (UpdateSrActivity.this.sqLiteDatabase1.isOpen()) {
                                                    String ss = UpdateSrActivity.this.masterDataHandler.getPurchaseFrom(UpdateSrActivity.this.sqLiteDatabase1, purchaseId);
                                                    UpdateSrActivity.this.selectedOnlineItem = ss;
                                                    if (purchaseType.equals("Online")) {
                                                        UpdateSrActivity.this.sqLiteDatabase1 = UpdateSrActivity.this.masterDataHandler.getReadableDatabase();
                                                        UpdateSrActivity.this.pArrayList = UpdateSrActivity.this.masterDataHandler.getStateOnline(UpdateSrActivity.this.sqLiteDatabase1);
                                                        int idx = UpdateSrActivity.this.pArrayList.indexOf(ss);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, UpdateSrActivity.this.pArrayList));
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(idx);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                                        // In this branch the online seller spinner is locked
                                                        // after the server's seller is selected.
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(false);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        UpdateSrActivity.this.purchases = ss;
                                                        UpdateSrActivity.this.onlinePurchases = UpdateSrActivity.this.purchases;
                                                        UpdateSrActivity.this.apiEditor.putString("keyonlinepurchasem", ss);
                                                        UpdateSrActivity.this.apiEditor.apply();
                                                    } else if (purchaseType.equals("Retail")) {
                                                        UpdateSrActivity.this.purchaseFrom.setText(ss);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseFrom.setEnabled(false);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                    }
                                                }
                                            } else {
                                                UpdateSrActivity.this.purchaseFromtext = "";
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.purchaseFromtext = "";
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateSrActivity.this.progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs a connection; offline the back press only shows a toast.
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            // After the default back handling the customer details screen is started explicitly
            // and this one finished.
            super.onBackPressed();
            Intent myIntent = new Intent(UpdateSrActivity.this, com.zenteria.voltasvcare.SrCustomerDetails.class);
            UpdateSrActivity.this.startActivity(myIntent);
            UpdateSrActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // backUploadFlag is committed synchronously for every result, scanned or cancelled.
        apiEditor.putBoolean("backUploadFlag", true);
        apiEditor.commit();
        // A cancelled scan has no contents and changes nothing further.
        if (result == null || result.getContents() == null) {
        } else {
            if (checkScanClick.equals("split") ) {

                splitScanCount = apiFetch.getInt("serialSplitCount", 0);
                // The count grows before validation, so rejected scans use up one of the three
                // allowed; two bad scans and one good one reach the cap.
                splitScanCount += 1;
                apiEditor.putInt("serialSplitCount", splitScanCount);
                Log.e("Split","Scan");
                splitInput = "Scanned Mobile";
                apiEditor.putString("splitinput", splitInput);
                apiEditor.apply();
                // The field is emptied before validation, so a rejected scan leaves it blank.
                split.setText("");
                expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
                // This visit test is the inverse of the frozen-visit test: previousVisit other
                // than Yes, or Yes with freezeFlag N, lets the scanned value in.
                if ((result.getContents().length()==17) && Pattern.matches(expression, result.getContents())&&((!apiFetch.getString("previousVisit", "").equals("Yes")) || (apiFetch.getString("previousVisit", "").equals("Yes")) && (apiFetch.getString("freezeFlag", "").equals("N")))) {
                    split.setText(result.getContents());
                    // A same-kind pair marks the field red and returns early, which also skips
                    // super.onActivityResult.
                    if (!checkSerialSplitNumbers(lotNum.getText().toString(), split.getText().toString())) {
                        Toast.makeText(this, "Both the serial numbers should be of different units.", Toast.LENGTH_SHORT).show();
                        split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
                        return;
                    } else {
                        // The scanned split is stored locally; it is not sent to the server from
                        // here.
                        split.setText(result.getContents());
                        apiEditor.putString("SerialSplit", result.getContents());
                        apiEditor.apply();
                    }
                } else {
                    Toast.makeText(this, "Split no should be of 17 digit only.Please scan again", Toast.LENGTH_LONG).show();
                }
            } else{
                //Serial scan count

                serialScanCount=apiFetch.getInt("serialScanCount", 0);
                serialScanCount +=1;
                apiEditor.putInt("serialScanCount",serialScanCount);
                Log.e("Serial","Scan");
                serialInput = "Scanned Mobile";
                apiEditor.putString("serialinput", serialInput);
                apiEditor.apply();
                expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
                if ((result.getContents().length()==17) && Pattern.matches(expression, result.getContents())&&((!apiFetch.getString("previousVisit", "").equals("Yes")) || (apiFetch.getString("previousVisit", "").equals("Yes")) && (apiFetch.getString("freezeFlag", "").equals("N")))) {
                    // setText fires the serial watcher, which clears and locks the split; the
                    // lines after reopen it whatever the serial's prefix.
                    lotNum.setText(result.getContents());
                    apiEditor.putString("lot", result.getContents());
                    apiEditor.apply();
                    // Starts the lookup here, since the serial watcher starts it only while the
                    // serial field holds focus.
                    checkSerialNumber();
                    split.setEnabled(true);
                    split.setBackgroundResource(R.drawable.edittextupdatedesign);
                    split.setText("");
                    scanTextSplit.setEnabled(true);
                } else {
                    Toast.makeText(this, "Serial no should be of 17 digit only.Please scan again", Toast.LENGTH_LONG).show();
                }

            }
            apiEditor.apply();

            }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Formats the current time with SimpleDateFormat's default pattern for the device locale.
     */
    public String getName(){
        SimpleDateFormat sdf = new SimpleDateFormat();
        String name = sdf.format(new Date());
        return name;
    }


    // Fetches the SR details and enables or disables the split and purchase fields from them
    void prepareSRListDetailData(){
        // Checks connectivity first; offline it dismisses both dialogs and shows a toast without
        // sending a request.
        boolean checkInternetStatus = new ApplicationUtility().checkConnection(getApplicationContext());

        if (checkInternetStatus){


            com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage siebelMessage=new com.zenteria.voltasvcare.QueryDetailRequest.
                    SiebelMessage("Integration Object","UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(srnum)));
            com.zenteria.voltasvcare.QueryDetailRequest.Body body=new com.zenteria.voltasvcare.QueryDetailRequest.Body(siebelMessage);
            final QuerySRListDetailRequest querySRListDetailRequest = new QuerySRListDetailRequest(body);
            // The request text is logged before sending.
            new ResetData().appendLog("Query Detail Request: "+new Gson().toJson(querySRListDetailRequest));

            ServerConnection serverConnection = new ServerConnection();
            new Thread(new Runnable() {
                public void run() {

                    serverConnection.getServerConnection("https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson(querySRListDetailRequest), true,
                            new LoginCallBackNotifier() {

                                public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // A missing key throws JSONException, which is
                                                // passed to onFailure to log and show the error.
                                                if (responseEnum.toString().equals("SUCCESS") && response != null) {
                                                    new ResetData().appendLog("QueryDetail Data :" + response);
                                                    JSONObject obj = new JSONObject(response.toString());
                                                    JSONObject obj1 = obj.getJSONObject("SiebelMessage");
                                                    JSONObject obj2 = obj1.getJSONObject("UPBGAPIDetailSRBC");
                                                    String PurchaseDate=obj2.getString("Purchase Date");
                                                    String PurchasedFrom=obj2.getString("PurchasedFrom");
                                                    String AssetPurchaseDate=obj2.getString("Asset Purchase Date");
                                                    String group=obj2.getString("Group");
                                                    String ManufactureDate=obj2.getString("Manufacture Date");
                                                    String SD=obj2.getString("SD");
                                                    String callType=obj2.getString("CallType");
                                                    // Split locks are changed only when the visit is not
                                                    // frozen; on a frozen visit they stay as onCreate
                                                    // set them.
                                                    if ((!apiFetch.getString("previousVisit","").equals("Yes"))||(apiFetch.getString("previousVisit","").equals("Yes"))&&(apiFetch.getString("freezeFlag","").equals("N"))){
                                                        if (array.contains(group)){
                                                            // With pmflag Y an already stored split stays
                                                            // locked; otherwise a split-capable group opens the
                                                            // field.
                                                            if (!apiFetch.getString("pmflag","N").equals("Y")){
                                                                split.setEnabled(true);
                                                                scanTextSplit.setEnabled(true);
                                                                split.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                            }else {
                                                                if (apiFetch.getString("SerialSplit", "").equals("")){
                                                                   split.setEnabled(true);
                                                                    scanTextSplit.setEnabled(true);
                                                                    split.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                                }else {
                                                                    split.setEnabled(false);
                                                                    scanTextSplit.setEnabled(false);
                                                                    split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                                }
                                                            }
                                                        }else {
                                                            // Groups outside the split-capable list lock the
                                                            // split field and its scan link.
                                                            split.setEnabled(false);
                                                            split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                            scanTextSplit.setEnabled(false);
                                                        }
                                                    }
                                                    // These values feed the next onCreate: Group decides
                                                    // split entry, manufacturingDate bounds the date
                                                    // picker, and the two null checks decide the
                                                    // purchase locks.
                                                    apiEditor.putString("callType", callType);
                                                    apiEditor.putString("manufacturingDate", ManufactureDate);
                                                    apiEditor.putString("Group", group);
                                                    // Asset Purchase Date is stored as
                                                    // purchaseDateNullCheck and SD as
                                                    // purchaseFromNullCheck.
                                                    apiEditor.putString("purchaseDateNullCheck", AssetPurchaseDate);
                                                    apiEditor.putString("purchaseFromNullCheck", SD);
                                                    apiEditor.apply();
                                                    // Pre-Sales units and pmflag visits keep their
                                                    // purchase fields untouched.
                                                    if ((apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) || (apiFetch.getString("pmflag", "N").equals("Y"))) {
                                                        //Do Nothing
                                                    } else {
                                                        // The date opens only when the asset has no date,
                                                        // the visit is not frozen and the SR is not locked
                                                        // by its own flag.
                                                        if (AssetPurchaseDate.equals("") && ((!apiFetch.getString("previousVisit","").equals("Yes"))||(apiFetch.getString("previousVisit","").equals("Yes"))&&(apiFetch.getString("freezeFlag","").equals("N")))
                                                                && (!apiFetch.getString(srnum,"").equals("yes"))){
                                                            purchaseDate.setEnabled(true);
                                                            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                        }else {
                                                            purchaseDate.setEnabled(false);
                                                            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        }

                                                        // The middle clause reduces to previousVisit Yes
                                                        // with freezeFlag other than N. Both branches lock
                                                        // the text field; only the first also locks the type
                                                        // spinner.
                                                        if ((!SD.equals("")&&!SD.equalsIgnoreCase("Not Found"))||((apiFetch.getString("previousVisit","").equals("Yes"))&&((!apiFetch.getString("previousVisit","").equals("Yes"))||(!apiFetch.getString("freezeFlag","").equals("N"))))
                                                                ||(apiFetch.getString(srnum,"").equals("yes"))){
                                                            purchaseFrom.setEnabled(false);
                                                            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                            purchaseFromOnline.setEnabled(false);
                                                            purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        }else {
                                                            purchaseFrom.setEnabled(false);
                                                            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

                                                        }
                                                        if (!PurchaseDate.equalsIgnoreCase("")){
                                                            // DateFormatChanger may throw ParseException,
                                                            // handled below by dismissing the dialogs; storing
                                                            // the raw date replaces the purchaseDate reset
                                                            // marker.
                                                            purchaseDate.setText(DateFormatChanger(PurchaseDate));
                                                            apiEditor.putString("purchaseDate", PurchaseDate);
                                                        }
                                                        if (!PurchasedFrom.equalsIgnoreCase("")){
                                                            // Storing the seller replaces the purchaseFrom reset
                                                            // marker, so the next onCreate treats the seller as
                                                            // confirmed.
                                                            purchaseFrom.setText(PurchasedFrom);
                                                            apiEditor.putString("purchaseFrom", PurchasedFrom);
                                                        }

                                                        apiEditor.apply();
                                                    }


                                                }
                                            } catch (final JSONException e) {
                                                e.printStackTrace();

                                                // onFailure here is the enclosing notifier's method,
                                                // so a parse error is reported like a failed call.
                                                onFailure(response, responseEnum);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }
                                                if (custalertDialog != null) {
                                                    custalertDialog.dismiss();
                                                    custalertDialog.cancel();
                                                }
                                            }

                                            catch (Throwable e)
                                            {
                                                // Any other error is rethrown on the UI thread.
                                                throw e;
                                            }

                                        }
                                    });


                                }

                                @Override
                                public void onFailure(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ResetData data = new ResetData();
                                            if (progressDialog != null) {
                                                progressDialog.cancel();
                                                progressDialog.dismiss();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            // The toast and log entry tell a lost connection apart
                                            // from a backend error.
                                            if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                                data.appendLog("Query deatil Failure network response: " + response + "ResponseEnum: " + responseEnum.toString());
                                                Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                            } else {
                                                data.appendLog("Query deatil Failure backend issue response: " + response + "ResponseEnum: " + responseEnum.toString());
                                                Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });


                                }
                            });

                }
            }).start();


        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                    if (custalertDialog != null) {
                        custalertDialog.dismiss();
                        custalertDialog.cancel();
                    }
                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }



    /**
     * Sends the serial as an SR detail update and reacts to what the server knows of it: a missing
     * product id or group hands over to updateSrSerial, a typed serial with no asset raises the
     * asset-not-found dialog, and a complete reply stores the SR id and group.
     */
    void updateSr(final String lot, final String inputsource) {
        final UpdateSRRequest updateSRRequest;
        // "Input" adds serialInput as the source label; any other value sends the serial alone.
        if(inputsource.equalsIgnoreCase("Input")){
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,lot.toUpperCase(),serialInput)))));
        }
        else
        {
         updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,lot.toUpperCase())))));
        }
        // The serial is upper-cased inside the request, so a typed lowercase serial is sent in
        // capitals.
        final String temp=new Gson().toJson(updateSRRequest);
        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request" + temp);

        final ServerConnection serverConnection=new ServerConnection();

        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // A SUCCESS result with a body is required; anything else
                                    // clears the serial field, which also clears the split through
                                    // its watcher.
                                    if (responseEnum.toString().equals("SUCCESS") && response != null) {


                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }
                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        JSONObject jsonObject = new JSONObject(response).getJSONObject("SiebelMessage");

                                        JSONObject jsonObject1 = jsonObject.getJSONObject("UPBGSRDetailUpdate");

                                        String serialCheck = jsonObject1.getString("UPBG Product Group");
                                        String serialNo = jsonObject1.getString("Product Id");
                                        String assetId = jsonObject1.getString("Asset Id");
                                        String id = jsonObject1.getString("Id");
                                        String capacity= jsonObject1.getString("UPBG Capacity");
                                        // Capacity is stored even when the reply then hands over
                                        // to updateSrSerial.
                                        apiEditor.putString("keycapacity",capacity);
                                        apiEditor.apply();
                                        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response" + response);
                                        // An empty Product Id with a non-empty lot field counts a
                                        // miss in productNullCount and passes control to
                                        // updateSrSerial with the same lot and "Input". The
                                        // return skips storing lot, sr_Id and Group.
                                        if (serialNo.equals("") && !lotNum.getText().toString().equals("")) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            productNullCount++;

                                            updateSrSerial(lot,"Input");
                                            return;
                                        }
                                        // Shown only for a typed serial, before the dialog was
                                        // acknowledged, and when the SR carries no serial of its
                                        // own.
                                        if(serialInput.equals("Manual Mobile") && serialOkClicked && assetId.equals("") && apiFetch.getString("Serial","").equals(""))
                                        {

                                            showAssetNotFoundDialog("SerialNumber");
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }

                                        // An empty group counts as a miss and hands over in the
                                        // same way as an empty product id.
                                        if (serialCheck.equals("") && !lotNum.getText().toString().equals("")) {
                                            groupExists = false;
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            productNullCount++;

                                            updateSrSerial(lot,"Input");
                                            return;
                                        } else {
                                            groupExists = true;
                                        }
                                        // onCreate calls with an empty source, so the automatic
                                        // update does not overwrite the lot reset marker.
                                        if(!inputsource.equals(""))
                                        {
                                            apiEditor.putString("lot", lot);
                                        }
                                        // The returned Id becomes the SR row id used by later
                                        // requests.
                                        srId=id;
                                        apiEditor.putString("sr_Id",id);
                                        apiEditor.putString("Group", serialCheck);
                                        apiEditor.apply();

                                    } else {
                                        // Clearing the serial also clears and locks the split
                                        // through the serial watcher.
                                        lotNum.setText("");
                                        Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ResetData data=new ResetData();

                                // The log entry and toast tell a lost connection apart from a
                                // backend error.
                                if(!(AppStatus.getInstance(getApplicationContext()).isOnline())){
                                    data.appendLog("Update Sr Serial no Response network issue, Message: "+message+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    data.appendLog("Update Sr Serial no backend failure issue, Message: "+message+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();

                                }
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if(custalertDialog !=null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });
                    }
                });

            }

        });
        thread.start();
    }

    /**
     * Sends the split serial, with splitInput as its source, as an SR detail update; an empty
     * argument sends empty fields.
     */
    void updateSplit(final String splitTextRef){
        final UpdateSRRequest updateSRRequest;
        if(!splitTextRef.equals(""))
        {
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,splitTextRef.toUpperCase(),splitInput,"")))));
        }
        else
        {
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,"","","")))));
        }

        final String temp=new Gson().toJson(updateSRRequest);
        new ResetData().appendLog("Update Split Request: "+ temp);

        final ServerConnection serverConnection=new ServerConnection();

        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS") && response != null) {


                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    if(!splitTextRef.equals("")) {
                                        new ResetData().appendLog("Update Split Response: "+ response);
                                        // The reply is parsed only when a split was sent.
                                        JSONObject jsonObject = new JSONObject(response).getJSONObject("SiebelMessage");
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("UPBGSRDetailUpdate");
                                        // Fails into the catch block when the response has no asset id
                                        jsonObject1.getString("Asset Id");
                                        String split_serial= jsonObject1.getString("Split Serial");
                                        // An empty Split Serial in the reply is treated as the
                                        // server refusing the pair; the field is cleared and
                                        // marked red.
                                        if(split_serial.equals("")){
                                            Toast.makeText(UpdateSrActivity.this,"Both the serial numbers should be of different units",Toast.LENGTH_SHORT).show();
                                            split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
                                            split.setText("");
                                        }else {
                                            split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextupdatedesign));
                                        }
                                        apiEditor.putString("SerialSplit",splitTextRef);
                                        apiEditor.apply();
                                    }
                                } else {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    split.setText("");
                                    Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();
                                }
                            }
                                catch (Exception e)
                                {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String msg, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dialogs are closed first; the toast then tells a lost connection
                                // apart from a backend failure.
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                ResetData data=new ResetData();
                                if(!(AppStatus.getInstance(getApplicationContext()).isOnline()))
                                {
                                    data.appendLog("SrdetailUpdate Split Failure network response"+msg+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    data.appendLog("SrdetailUpdate Split Failure backend response"+msg+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Our Backend System is facing some difficulties. Please try after some time.",Toast.LENGTH_SHORT).show();
                                }

                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if(custalertDialog !=null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });
                    }
                });

            }

        });
        thread.start();
    }


    /**
     * Tells the technician the serial is unknown and arms the serial image requirement:
     * assetIdFlag is committed before the dialog shows, so submit demands the image from then on.
     */
    void showAssetNotFoundDialog(final String input)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSrActivity.this);
        builder.setMessage("Serial no is not in universe. Please upload serial no image in serial no placeholder to continue");
        builder.setCancelable(false);
        assetIdFlag=true;
        apiEditor.putBoolean("assetIdFlag",true);
        apiEditor.commit();

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.cancel();
                        }
                        if (custalertDialog != null) {
                            custalertDialog.dismiss();
                            custalertDialog.cancel();
                        }
                        // With SerialNumber, the value every caller in this class passes,
                        // acknowledging sets serialOkClicked false so the dialog is not repeated.
                        if(input.equalsIgnoreCase("SerialNumber"))
                        {

                            serialOkClicked=false;
                        }
                        else {
                            Toast.makeText(UpdateSrActivity.this,"Some error occured.Input Error.",Toast.LENGTH_SHORT).show();

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            if (custalertDialog != null) {
                                custalertDialog.dismiss();
                                custalertDialog.cancel();
                            }
                        }



                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
        // Styled after show, when the message and button views exist.
        TextView textView=(TextView)alert11.getWindow().findViewById(android.R.id.message);
        Button b1 = (Button)alert11.getWindow().findViewById(android.R.id.button1);


        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");

        textView.setTextSize(25);
        b1.setTextSize(25);
        b1.setTextColor(Color.parseColor("#2F8BF3"));
        textView.setTypeface(face);
        b1.setTypeface(face);

    }

    /**
     * Last confirmation before submit; YES calls the five-argument updateSr with the purchase type
     * taken from selectedItem at the moment of the click, while NO just closes the dialog.
     */
    void LockPopup(final String updatedLot, final String updatedPurchasedFrom, final String updatedPurchasedDate, final String strSplitNo, String selected){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UpdateSrActivity.this);
        builder.setMessage("Are you sure you want to proceed? You won't be able to change the fields further.");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       new ResetData().appendLog("Process enter in Lockpopup function");

                            updateSr(updatedLot, updatedPurchasedFrom, updatedPurchasedDate, strSplitNo, selectedItem);

                    }
                });

        builder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
        TextView textView=(TextView)alert11.getWindow().findViewById(android.R.id.message);
        Button b1 = (Button)alert11.getWindow().findViewById(android.R.id.button1);
        Button b2 = (Button)alert11.getWindow().findViewById(android.R.id.button2);


        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");

        textView.setTextSize(25);
        b1.setTextSize(25);
        b1.setTextColor(Color.parseColor("#2F8BF3"));
        b2.setTextSize(25);
        b2.setTextColor(Color.parseColor("#2F8BF3"));
        textView.setTypeface(face);
        b1.setTypeface(face);
        b2.setTypeface(face);


    }


    /**
     * Resolves the purchase source into preferences, builds the update-and-check request from the
     * arguments and preferences, posts it on a worker thread and stores the reply before moving to
     * the next screen. Only visits with freezeFlag N are sent.
     */
    void updateSr(String lot, String purchaseFrom, String purchaseDate, String splitNo, String purchaseType) {

        JSONObject params = new JSONObject();

        try {
            // An Online type forces the online path even when purchaseOnlineFlag was false.
            if (purchaseType.equalsIgnoreCase("Online")) {
                purchaseOnlineFlag = true;
            }

            // Known retail sellers are stored by name under purchaseFrom and pFrom; an unknown
            // name goes to pFromFree, with a fixed literal under purchaseFrom and pFrom set to Not
            // Found.
            if (purchases != null) {
                if (!purchases.trim().equals("")) {
                    if (pArrayList != null) {
                        if (!purchaseOnlineFlag) {
                            if (pArrayList.contains(purchases)) {
                                apiEditor.putString("purchaseFrom", purchases);
                                apiEditor.putString("pFrom", purchases);
                                apiEditor.apply();
                            } else {
                                apiEditor.putString("pFromFree", purchases);
                                apiEditor.putString("purchaseFrom", "1-H6LH1");
                                apiEditor.putString("pFrom", "Not Found");
                                apiEditor.apply();
                            }
                        }
                    } else {
                        // Without a loaded seller list, a name that differs from the stored pFrom
                        // is kept only as free text.
                        if (!apiFetch.getString("pFrom", "").equals("")) {
                            if (!apiFetch.getString("pFrom", "").equals(purchases)) {
                                apiEditor.putString("pFromFree", purchases);
                                apiEditor.apply();
                            } else {
                                apiEditor.putString("purchaseFrom", purchases);
                                apiEditor.putString("pFrom", purchases);
                                apiEditor.apply();
                            }
                        } else {
                            apiEditor.putString("purchaseFrom", purchases);
                            apiEditor.putString("pFrom", purchases);
                            apiEditor.apply();
                        }
                    }
                } else {
                    apiEditor.putString("purchaseFrom", purchases);
                    apiEditor.putString("pFrom", purchases);
                    apiEditor.apply();
                }
            }

            apiEditor.apply();
            // For Online the chosen online seller overrides whatever the branches above stored.
            if (purchaseOnlineFlag) {
                apiEditor.putString("purchaseFrom", selectedOnlineItem);
                apiEditor.putString("pFrom", selectedOnlineItem);
                apiEditor.apply();
            }
            // The arguments are copied into fields that the request building below reads.
            updateLot = lot;
            updatePurchaseFrom = purchaseFrom;
            updatePurchaseDate = purchaseDate;
            selectedItem = purchaseType;
            strSplitNo = splitNo;
            jsonMaster = new JSONObject();

            // freezeFlag must be exactly N; a missing or empty flag refuses the update with a
            // toast.
            if (apiFetch.getString("freezeFlag", "").equals("N")) {
                // The wait dialog must exist before the reply arrives, since the callbacks close
                // custalertDialog.
                showpopup(getResources().getString(R.string.wait_message));

                JSONObject jsonSubHeader = new JSONObject();
                jsonMaster.put("body", jsonSubHeader);
                // These blanks are overwritten by the purchase keys set further down; the
                // Pre-Sales block after the try does the effective blanking.
                if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                    jsonSubHeader.put("Purchased_From", "");
                    jsonSubHeader.put("Purchased_From_Free", "");
                    jsonSubHeader.put("Purchased_From_Type", "");
                }

                jsonSubHeader.put("SR_Id", apiFetch.getString("sr_Id", ""));
                jsonSubHeader.put("Visit_Id", apiFetch.getString("visitId", ""));
                jsonSubHeader.put("Purchased_Date", updatePurchaseDate);
                // Split_Num comes from the stored SerialSplit, not from the splitNo argument.
                jsonSubHeader.put("Split_Num", apiFetch.getString("SerialSplit", ""));
                jsonSubHeader.put("Serial_Num", updateLot);

                // A missing serial source label defaults to Manual Mobile; the split source is
                // sent only when a split is stored.
                if (!apiFetch.getString("serialinput", "").equals("")) {
                    jsonSubHeader.put("Serial_Source", apiFetch.getString("serialinput", ""));
                } else {
                    jsonSubHeader.put("Serial_Source", "Manual Mobile");
                }

                if (!apiFetch.getString("SerialSplit", "").equals("")) {
                    if (!apiFetch.getString("splitinput", "").equals("")) {
                        jsonSubHeader.put("Split_Source", apiFetch.getString("splitinput", ""));
                    } else {
                        jsonSubHeader.put("Split_Source", "Manual Mobile");
                    }
                } else {
                    jsonSubHeader.put("Split_Source", "");
                }


                // The row id is looked up and stored before the Purchased_From values below read
                // "purchaseRowId", so they carry this call's row id.
                purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchases);
                apiEditor.putString("purchaseRowId", purchaseFromtext).apply();
                if (!purchaseOnlineFlag) {
                    // pArrayList holds the retail list reloaded at submit, so this tells a known
                    // seller from free text.
                    if (pArrayList.contains(purchases)) {
                        jsonSubHeader.put("Purchased_From", apiFetch.getString("purchaseRowId", "1-H6LH1"));
                        jsonSubHeader.put("Purchased_From_Free", updatePurchaseFrom);
                        jsonSubHeader.put("Purchased_From_Type", selectedItem);
                    } else {
                        String purchase_from = apiFetch.getString("pFromFree", "");
                        // Free text of 25 or more characters is cut to its first 24 and trimmed,
                        // so a 30-character name keeps 24. The cut text only decides whether the
                        // keys are sent and goes to the log, while Purchased_From_Free gets the
                        // argument text.
                        if (purchase_from.length() >= 25) {
                            purchase_from = purchase_from.substring(0, 24).trim();
                        } else {
                            purchase_from = purchase_from.trim();
                        }
                        if (purchase_from.length() > 0) {
                            // The key and default are the same literal, so unless that key was
                            // ever stored the literal itself is sent.
                            jsonSubHeader.put("Purchased_From", apiFetch.getString("1-H6LH1", "1-H6LH1"));
                            jsonSubHeader.put("Purchased_From_Free", updatePurchaseFrom);
                            jsonSubHeader.put("Purchased_From_Type", "Retail");
                            new ResetData().appendLog("Purchase from free" + purchase_from);
                        }
                    }
                } else {
                    // Online sends the stored row id, the online seller name and the type.
                    jsonSubHeader.put("Purchased_From", apiFetch.getString("purchaseRowId", "1-H6LH1"));
                    jsonSubHeader.put("Purchased_From_Free", selectedOnlineItem);
                    jsonSubHeader.put("Purchased_From_Type", selectedItem);
                    new ResetData().appendLog("Selected SR Routing Dealer Id: " + apiFetch.getString("purchaseRowId", ""));
                }

                new ResetData().appendLog("KEy purchase row id" + purchaseFromtext);

                apiEditor.apply();

            } else {
                Toast.makeText(this,"Updation can't be done as this is FLS call", Toast.LENGTH_LONG).show();
                return ;
            }

        } catch (Exception e) {
            // An exception ends the call only when the wait dialog exists; otherwise the request
            // is still sent with whatever jsonMaster holds.
            e.printStackTrace();
            if (custalertDialog != null) {
                custalertDialog.dismiss();
                custalertDialog.cancel();
                return;
            }
        }

        final ServerConnection serverConnection = new ServerConnection();

        // Pre-Sales units send no purchase date, and no purchase source unless the call is
        // Pre-Installation.
        if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
            try {
                // getString on an object value returns its JSON text, so this rebuilds a copy of
                // the body to edit and wrap again.
                JSONObject jsonSubHeader = new JSONObject(jsonMaster.getString("body"));
                jsonSubHeader.put("Purchased_Date", "");
                if (!apiFetch.getString("callType", "").equals("Pre-Installation")) {
                    jsonSubHeader.put("Purchased_From", "");
                    jsonSubHeader.put("Purchased_From_Free", "");
                    jsonSubHeader.put("Purchased_From_Type", "");
                }
                jsonMaster = null;
                jsonMaster = new JSONObject();
                jsonMaster.put("body", jsonSubHeader);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.e("CheckSr", "Request" + jsonMaster.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGUpdateCheckSRAPIBS/UpdateAndCheck", jsonMaster.toString(), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a SUCCESS result is parsed.
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS")) {

                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }

                                    Log.v("Success", "Success");

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("Status");

                                        // Repeat and warranty details are read only when Status is
                                        // Success; the common fields below are stored for any
                                        // status.
                                        if (status.equals("Success")) {

                                            String promoCode = jsonObject.getString("Repeat_Promo");
                                            String callType = jsonObject.getString("Repeat_Call_Type");
                                            String repeatPM = jsonObject.getString("Repeat_PM");
                                            // Kept in the repeatDemo field, which the
                                            // "repeatDemo" write outside this block reads again.
                                            repeatDemo = jsonObject.getString("Repeat_Demo");

                                            // Warranty items are grouped by Scheme_Type, each
                                            // stored as item;partFlag;labourFlag. Two items of one
                                            // scheme type give one ActionableItems entry holding
                                            // two strings.
                                            if (jsonObject.toString().contains("Warranty-Items")) {
                                                JSONArray warrantyArray = jsonObject.getJSONArray("Warranty-Items");

                                                for (int k = 0; k < warrantyArray.length(); k++) {
                                                    JSONObject resultObject = warrantyArray.getJSONObject(k);
                                                    String partFlag = resultObject.getString("Part_Flag");
                                                    String schemeType = resultObject.getString("Scheme_Type");
                                                    // one list per scheme type
                                                    List<String> warrantyList = listDataChild.containsKey(schemeType) ? listDataChild.get(schemeType) : new ArrayList<String>();
                                                    String schemeCode = resultObject.getString("Scheme_Code");

                                                    warrantyList.add(resultObject.getString("Actionable_Item") + ";" + partFlag + ";" + resultObject.getString("Labour_Flag"));
                                                    // Each scheme type maps to its own list, so each
                                                    // ActionableItems entry built below carries the
                                                    // items of its scheme type. listDataChild and
                                                    // actionableItemsesList are never cleared here, so
                                                    // entries pile up over repeated calls on this
                                                    // instance.
                                                    listDataChild.put(schemeType, warrantyList);

                                                }

                                                for (Map.Entry<String, List<String>> entry : listDataChild.entrySet()) {
                                                    actionableItemsesList.add(new ActionableItems(entry.getKey(), entry.getValue()));
                                                }
                                            }

                                            // The grouped list is stored as JSON under
                                            // expandablelistdata, along with the repeat values.
                                            apiEditor.putString("expandablelistdata", gson.toJson(actionableItemsesList));
                                            apiEditor.putString("repeatpromo", promoCode);
                                            apiEditor.putString("repeatCall", callType);
                                            apiEditor.putString("repeatPM", repeatPM);
                                            apiEditor.putString("repeatDemo", repeatDemo);
                                            apiEditor.apply();

                                        }


                                        // Each of these keys must exist; a missing one throws into
                                        // the catch below and nothing after it is stored.
                                        String pDate = jsonObject.getString("Purchased_Date");
                                        String w5Scheme = jsonObject.getString("W5_Scheme");
                                        String pFromFree = jsonObject.getString("Purchased_From_Free");
                                        String agreementNumber = jsonObject.getString("Agreement_Num");
                                        String promoCode = jsonObject.getString("Promo_Scheme");
                                        String callType = jsonObject.getString("Call_Type");
                                        String category = jsonObject.getString("Product_Category");

                                        String splitNum = jsonObject.getString("Split_Num");

                                        String warrantyschme = jsonObject.getString("Warranty_Scheme");
                                        String checkSrerror = jsonObject.getString("Error_Message");
                                        String detailPurchaseFromType = jsonObject.getString("Purchased_From_Type");
                                        String amc = jsonObject.getString("AMC_Scheme");
                                        String group = jsonObject.getString("Product_Group");
                                        String purchasedFrom = jsonObject.getString("Purchased_From");
                                        String serialNum = jsonObject.getString("Serial_Num");
                                        String unitStaus = jsonObject.getString("Unit_Status");


                                        apiEditor.putString("pDate", pDate);
                                        apiEditor.putString("keywscheme", w5Scheme);
                                        apiEditor.putString("pFromFree", pFromFree);
                                        apiEditor.putString("AgreementNumber", agreementNumber);

                                        apiEditor.putString("PromoCode", promoCode);
                                        apiEditor.putString("repeatDemo", repeatDemo);
                                        apiEditor.putString("callType", callType);
                                        apiEditor.putString("Category", category);

                                        apiEditor.putString("SerialSplit", splitNum);
                                        apiEditor.putString("checkSRStatus", status);
                                        apiEditor.putString("warrantyscheme", warrantyschme);
                                        apiEditor.putString("checksrerrormessage", checkSrerror);
                                        apiEditor.putString("detailpurchasefromtype", detailPurchaseFromType);
                                        apiEditor.putString("amc", amc);
                                        apiEditor.putString("Group", group);
                                        // purchaseRowId and lot now take the server's values,
                                        // replacing the ones sent.
                                        apiEditor.putString("purchaseRowId", purchasedFrom);
                                        apiEditor.putString("lot", serialNum);
                                        apiEditor.putString("UnitStatus", unitStaus);
                                        apiEditor.apply();


                                        // A non-empty Error_Message clears the stored purchase
                                        // source and opens the pre-validation screen with the
                                        // collected summaries.
                                        if (!checkSrerror.equals("")) {
                                            apiEditor.putString("pFromFree", "");
                                            apiEditor.putString("purchaseFrom", "Not Found");
                                            apiEditor.putString("pFrom", "");
                                            apiEditor.putString("purchasefromonline", "");
                                            apiEditor.putString("detailpurchasefromtype", "");
                                            apiEditor.apply();

                                            if (jsonObject.toString().contains("Pre-Validations")) {

                                                // Pre-Validations may be an array or a single
                                                // object; both paths store the summaries and the raw
                                                // JSON.
                                                if(jsonObject.get("Pre-Validations") instanceof org.json.JSONArray) {
                                                JSONArray prevalidationArray = (JSONArray) jsonObject.get("Pre-Validations");

                                                for (int l = 0; l < prevalidationArray.length(); l++) {
                                                    JSONObject prevalidationObject = prevalidationArray.getJSONObject(l);
                                                    String summary = prevalidationObject.getString("Summary");
                                                    summaryList.add(summary);
                                                }

                                                    apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                    apiEditor.putString("keyprevalidations", prevalidationArray.toString());
                                                    apiEditor.apply();
                                                }
                                                else if (jsonObject.get("Pre-Validations") instanceof JSONObject) {
                                                    String summary;
                                                    JSONObject jsonObjectValidation = (JSONObject) jsonObject.get("Pre-Validations");
                                                    summary = jsonObjectValidation.getString("Summary");
                                                    summaryList.add(summary);
                                                    apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                    apiEditor.putString("keyprevalidations", jsonObjectValidation.toString());
                                                    apiEditor.apply();
                                                }
                                            } else {
                                                apiEditor.putString("checksrerrormessage", checkSrerror);
                                                apiEditor.apply();
                                            }

                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }

                                            Intent prevalidation = new Intent(UpdateSrActivity.this, PreValidationActivity.class);
                                            startActivity(prevalidation);
                                            finish();
                                        } else {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }

                                            // Without an error, warranty items lead to
                                            // SrValidationActivity; otherwise the attachment list
                                            // for this SR opens.
                                            if (jsonObject.toString().contains("Warranty-Items")) {
                                                Intent warrantyintent = new Intent(UpdateSrActivity.this, SrValidationActivity.class);
                                                warrantyintent.putExtra("keywarranty", "UpdateSr");
                                                startActivity(warrantyintent);
                                            } else {
                                                Intent jobaidFiles = new Intent(UpdateSrActivity.this, ListAttachmentActivity.class);
                                                jobaidFiles.putExtra("SRNUMBERINTENT", srnum);
                                                startActivity(jobaidFiles);
                                                finish();

                                            }
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }

                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Log.v("Failure", "Failure");
                                Log.v("Message", "Message" + message);

                                // A failed call clears the stored purchase source so the next
                                // attempt starts without it; only SERVER_ERROR shows a toast.
                                apiEditor.putString("pFromFree", "");
                                apiEditor.putString("purchaseFrom", "Not Found");
                                apiEditor.putString("pFrom", "");
                                apiEditor.putString("purchasefromonline", "");
                                apiEditor.putString("detailpurchasefromtype", "");
                                apiEditor.apply();

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if (custalertDialog != null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }

                                if (responseEnum.toString().equalsIgnoreCase("SERVER_ERROR")) {
                                    Log.e("Server Error ", "" + message);
                                    Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Converts MM/dd/yyyy to dd-MMM-yyyy; the purchaseDate reset marker gives an empty string, and
     * any other unparsable text throws ParseException.
     */
    public static String DateFormatChanger(String date) throws ParseException {
        DateFormat inSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        DateFormat outSDF = new SimpleDateFormat("dd-MMM-yyyy");
        return !date.equals("purchaseDate") ? outSDF.format(inSDF.parse(date)) : "";
    }

    /**
     * Converts dd-MMM-yyyy, read with English month names, to MM/dd/yyyy; unparsable text throws
     * before the null check is reached.
     */
    public static String ReverseDateFormatChanger(String date) throws ParseException {
        DateFormat inSDF = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        DateFormat outSDF = new SimpleDateFormat("MM/dd/yyyy");
        Date convertedDate = inSDF.parse(date);
        return convertedDate != null ? outSDF.format(convertedDate) : "";
    }


    /**
     * Applies the call-type locks on the purchase fields before onCreate's stored-state checks.
     */
    void setData() {

        // Pre-Sales units outside Pre-Installation get cleared, locked purchase fields and a fresh
        // three-item type list.
        if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales") && !apiFetch.getString("callType", "").equals("Pre-Installation")) {

            purchaseFrom.setEnabled(false);
            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);


            purchaseDate.setEnabled(false);
            disablePurchaseTypeFlag = true;
            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseFromOnline.setEnabled(false);
            purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseOnlineList = new ArrayList<ItemData>();
            purchaseOnlineList.add(new ItemData("Purchase From Type"));
            purchaseOnlineList.add(new ItemData("Retail"));
            purchaseOnlineList.add(new ItemData("Online"));
            StatusAdapter purchaseOnlineAdapter = new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList);
            purchaseFromOnline.setAdapter(purchaseOnlineAdapter);
            purchaseFrom.setText("");
            purchaseDate.setText("");



        }
        // Pre-Installation calls never take a purchase date; with no seller yet, only the type
        // spinner is opened.
        if (apiFetch.getString("callType", "").equals("Pre-Installation"))
        {


            purchaseDate.setEnabled(false);

            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            purchaseDate.setText("");

            if (purchaseFrom.getText().toString().equals(""))
            {
                purchaseFrom.setEnabled(false);

                purchaseFrom.setClickable(false);

                disablePurchaseTypeFlag = true;
                purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);


                purchaseFromOnline.setEnabled(true);
                purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesigngrey);
                purchaseOnlineList = new ArrayList<ItemData>();
                purchaseOnlineList.add(new ItemData("Purchase From Type"));
                purchaseOnlineList.add(new ItemData("Retail"));
                purchaseOnlineList.add(new ItemData("Online"));

                StatusAdapter purchaseOnlineAdapter = new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList);

                purchaseFromOnline.setAdapter(purchaseOnlineAdapter);

            }

        }





    }





    /**
     * Clears the part, serial and bill attachment flags once the screen moves on, so the next SR
     * starts without them.
     */
    public void ImageAttached() {
        apiEditor.putBoolean("partAttached", false);
        apiEditor.putBoolean("serialAttached", false);
        apiEditor.putBoolean("billAttached", false);
        apiEditor.apply();
    }

    // Returns "MM dd yyyy H m s", with the time taken in GMT+05:30
    public String getDate() {

        String date = "";
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1. Month and day are zero-padded to two digits
        // while hour, minute and second are not, so 9:05:07 gives 9 5 7.
        int month = c.get(Calendar.MONTH)+1;
        String monthNumerical = "";
        if(month<10){
            monthNumerical = "0"+String.valueOf(month);
        }else {
            monthNumerical = String.valueOf(month);
        }

        int dayNumber = c.get(Calendar.DAY_OF_MONTH);
        String dayOfMonth = "";
        if (dayNumber<10){
            dayOfMonth = "0"+String.valueOf(dayNumber);
        }else {
            dayOfMonth = String.valueOf(dayNumber);
        }


        TimeZone tz = TimeZone.getTimeZone("GMT+05:30");
        Calendar c1 = Calendar.getInstance(tz);
        int hourOfTheDay = c1.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheHour = c1.get(Calendar.MINUTE);
        int secondOfTheMinute = c1.get(Calendar.SECOND);

        date = monthNumerical+" "+dayOfMonth+" "+year+" "+hourOfTheDay+" "+minuteOfTheHour+" "+secondOfTheMinute ;


        return date;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground resets the miss counter and closes a progress dialog still
        // showing, for example after the scanner returns.
        productNullCount = 0;

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.v("Destroy", "Destroy");
        Log.e("Destroy", "Destroy");

    }

    /**
     * Second attempt of the SR detail update, reached when updateSr finds no product id or group.
     * It resends the serial and, if the reply still lacks them, hands over to updateSrSerialNumber
     * with the field text; a complete reply stores the SR id and group and refreshes the SR
     * details.
     */
    void updateSrSerial(final String lot, String serial){

        String temp;

        final UpdateSRRequest request;
        if (serial.equalsIgnoreCase("Input")) {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase(),
                                                    serialInput
                                            )
                                    )
                            )
                    )
            );
        } else {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase()
                                            )
                                    )
                            )
                    )
            );
        }

        temp = new Gson().toJson(request);

        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request"+temp);

        final ServerConnection serverConnection = new ServerConnection();

        final String temp1 = temp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp1, true,
                        new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (responseEnum.toString().equals("SUCCESS") && s != null) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }
                                                JSONObject jsonObject = new JSONObject(s).getJSONObject("SiebelMessage").getJSONObject("UPBGSRDetailUpdate");
                                                final String productGroup = jsonObject.getString("UPBG Product Group");
                                                final String prodId = jsonObject.getString("Product Id");
                                                final String assetId = jsonObject.getString("Asset Id");
                                                final String Id = jsonObject.getString("Id");
                                                String capacity = jsonObject.getString("UPBG Capacity");

                                                apiEditor.putString("keycapacity", capacity);
                                                apiEditor.apply();

                                                new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response"+s);

                                                // No product found: resend the lot as a serial input
                                                if (prodId.equals("") && !lotNum.getText().toString().equals(""))

                                                {

                                                    // Resends the text now in the serial field rather
                                                    // than the lot argument.
                                                    updateSrSerialNumber(lotNum.getText().toString(), "Input");
                                                    return;

                                                } else if (serialInput.equals("Manual Mobile") && serialOkClicked == true && assetId.equals("")){
                                                    if(apiFetch.getString("Serial", "").equals("")) {

                                                        showAssetNotFoundDialog("SerialNumber");

                                                        if (progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                        if (custalertDialog != null) {
                                                            custalertDialog.dismiss();
                                                            custalertDialog.cancel();
                                                        }
                                                    }
                                                } if (productGroup.equals("") && !lotNum.getText().toString().equals("")) {

                                                // The group test is a separate statement after the
                                                // if-else chain, so it also runs after the asset
                                                // dialog check.
                                                groupExists = false;

                                                updateSrSerialNumber(lotNum.getText().toString(), "Input");

                                                return;

                                            } else {

                                                groupExists = true;

                                                if (!(serial.equals(""))) {
                                                    apiEditor.putString("lot", lot);
                                                }



                                                srId = Id;

                                                apiEditor.putString("sr_Id", Id);
                                                apiEditor.putString("Group", productGroup);

                                                apiEditor.apply();

                                                // Refreshes the split and purchase locks from the SR
                                                // details now that the serial is accepted.
                                                prepareSRListDetailData();
                                            }
                                        } else {


                                            if (progressDialog != null) {
                                                progressDialog.cancel();
                                                progressDialog.dismiss();
                                            }

                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }

                                            // Clearing the serial also clears the split through
                                            // the serial watcher.
                                            lotNum.setText("");


                                            Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();


                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }
                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }


                                        Toast.makeText(UpdateSrActivity.this, "Some exception occured.Please try again", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                        }

                            @Override
                            public void onFailure(String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResetData resetData = new ResetData();
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }

                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        if (!AppStatus.getInstance(UpdateSrActivity.this.getApplicationContext()).isOnline()) {
                                            resetData.appendLog("Update Sr Serial no Response network issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());
                                            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                        } else {
                                            resetData.appendLog("Update Sr Serial no backend failure issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());

                                            Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
            }
        }).

                start();


    }

    /**
     * Third and last attempt of the SR detail update. It locks the serial field and resends a
     * typed split; a reply still missing the product id stops quietly, one missing the group
     * reports an invalid serial, and a complete one stores the SR id and group before refreshing
     * the SR details.
     */
    void updateSrSerialNumber(final String lot, String serial){

        String temp;

        final UpdateSRRequest request;
        if (serial.equalsIgnoreCase("Input")) {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase(),
                                                    serialInput
                                            )
                                    )
                            )
                    )
            );
        } else {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase()
                                            )
                                    )
                            )
                    )
            );
        }

        temp = new Gson().toJson(request);

        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request"+temp);

        final ServerConnection serverConnection = new ServerConnection();

        final String temp1 = temp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp1, true,
                        new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (responseEnum.toString().equals("SUCCESS") && s != null) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }

                                                if (custalertDialog != null) {
                                                    custalertDialog.dismiss();
                                                    custalertDialog.cancel();
                                                }

                                                JSONObject jsonObject = new JSONObject(s).getJSONObject("SiebelMessage").getJSONObject("UPBGSRDetailUpdate");
                                                final String productGroup = jsonObject.getString("UPBG Product Group");
                                                final String prodId = jsonObject.getString("Product Id");
                                                final String assetId = jsonObject.getString("Asset Id");
                                                final String Id = jsonObject.getString("Id");
                                                String capacity = jsonObject.getString("UPBG Capacity");


                                                // The serial field is locked as soon as any SUCCESS
                                                // reply arrives, before the product checks.
                                                lotNum.setEnabled(false);


                                                lotNum.setBackgroundResource(R.drawable.edittextdesign);

                                                apiEditor.putString("keycapacity", capacity);
                                                apiEditor.apply();


                                                Toast.makeText(getApplicationContext(), "Serial no updated again.Please continue", Toast.LENGTH_LONG).show();
                                                new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response"+s);

                                                // A typed split goes out through updateSplit before
                                                // the product checks, so it is sent even when the
                                                // chain stops below.
                                                if (!split.getText().toString().equals("")) {
                                                    updateSplit(split.getText().toString());
                                                }
                                                if (prodId.equals("") && !lotNum.getText().toString().equals("")) {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                    }
                                                    if (custalertDialog != null) {
                                                        custalertDialog.dismiss();
                                                        custalertDialog.cancel();
                                                    }
                                                    return;
                                                } else if (serialInput.equals("Manual Mobile") && serialOkClicked == true && assetId.equals("")){
                                                    if(apiFetch.getString("Serial", "").equals("")) {
                                                        showAssetNotFoundDialog("SerialNumber");
                                                        if (progressDialog != null) {
                                                            progressDialog.dismiss();
                                                            progressDialog.cancel();
                                                        }

                                                        if (custalertDialog != null) {
                                                            custalertDialog.dismiss();
                                                            custalertDialog.cancel();
                                                        }
                                                    }
                                                }

                                                if (productGroup.equals("") && !lotNum.getText().toString().equals("")) {
                                                    groupExists = false;
                                                    // Here an empty group ends the chain with a message
                                                    // instead of another retry.
                                                    Toast.makeText(UpdateSrActivity.this, "Invalid serial number", Toast.LENGTH_SHORT).show();
                                                    if (progressDialog != null) {
                                                        progressDialog.cancel();
                                                        progressDialog.dismiss();
                                                    }

                                                    if (custalertDialog != null) {
                                                        custalertDialog.dismiss();
                                                        custalertDialog.cancel();
                                                    }

                                                    return;

                                                } else {

                                                    groupExists = true;

                                                    if (!(serial.equals(""))) {
                                                        apiEditor.putString("lot", lot);
                                                    }

                                                    srId = Id;

                                                    apiEditor.putString("sr_Id", Id);
                                                    apiEditor.putString("Group", productGroup);

                                                    apiEditor.apply();

                                                    prepareSRListDetailData();
                                                }
                                            } else {


                                                // Clearing the serial also clears the split through
                                                // the serial watcher.
                                                lotNum.setText("");
                                                if (progressDialog != null) {
                                                    progressDialog.cancel();
                                                    progressDialog.dismiss();
                                                }

                                                if (custalertDialog != null) {
                                                    custalertDialog.dismiss();
                                                    custalertDialog.cancel();
                                                }

                                                Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (Exception e) {

                                            e.printStackTrace();


                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }

                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResetData resetData = new ResetData();
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }

                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        if (!AppStatus.getInstance(UpdateSrActivity.this.getApplicationContext()).isOnline()) {
                                            resetData.appendLog("Update Sr Serial no Response network issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());
                                            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                        } else {
                                            resetData.appendLog("Update Sr Serial no backend failure issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());

                                            Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
            }
        }).
                start();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Cancel stores Pending with the To be Cancelled(M) sub-status, passes both as extras
            // and opens the signature screen; this screen stays open.
            case R.id.cancelSr:
                Intent cancelIntent;
                apiEditor.putString("visitStatus","Pending");
                apiEditor.putString("visitSubStatus","To be Cancelled(M)");
                apiEditor.apply();
                cancelIntent = new Intent(this, CaptureSignature.class);
                cancelIntent.putExtra("sr_status","Pending").putExtra("sr_sub_status","To be Cancelled(M)");
                startActivity(cancelIntent);
                return true;

            // Logout unlocks the technician only while an SR is active, clears the session and
            // starts the login screen in a new task, dropping the back stack.
            case R.id.logOut:
                if(!apiFetch.getString("ActiveSrNumber","").equals(""))
                {
                    UnlockTechnician();
                }
                clearData();
                Toast.makeText(this,"Logout Successful",Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * The key cleared is the current UpdateKey value, YES while an SR is in progress here or NO
     * after a reset.
     */
    public void clearData()
    {
        apiEditor.putString("LoggedIn","NO");
        apiEditor.putString(apiFetch.getString("UpdateKey",""),"");
        apiEditor.putString("notificationSR", "");
        apiEditor.putString("techImage", "");
        // ResetData.reset runs before the final apply, so the editor's pending values are written
        // after it.
        new ResetData().reset(getApplicationContext());
        apiEditor.apply();
    }



    /**
     * Posts the attachment details as JSON to the attachmentDetail endpoint under strUrl; on
     * status_code 1000 it queues AttachmentHandler work and, after a three-second success display,
     * opens the screen named by strIntentFlag. It does blocking network I/O on the calling thread
     * and posts UI changes through runOnUiThread, so it must run off the main thread and after
     * showpopup has cached the dialog views.
     */
    private void setUploadImage(final JSONObject jSub, final String strUrl) {

        Map<String, String> opdMultiPart = new HashMap<>();
        opdMultiPart.put("entity_id",  apiFetch.getString("Serialno", ""));

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl + "attachmentDetail").openConnection();

            urlConnection.setDoOutput(true);

            // 15*60*1000 ms is a connect timeout of 900000 ms, fifteen minutes.
            urlConnection.setConnectTimeout(15*60*1000);

            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            OutputStreamWriter os = new OutputStreamWriter(dos);

            os.write(jSub.toString());

            ResetData plog = new ResetData();
            os.flush();
            os.close();
            // getResponseCode completes the request and waits for the answer before the body is
            // read.
            int strResponseCode = urlConnection.getResponseCode();
            plog.appendLog("Response code attachment: " + strResponseCode);
            Log.e("CODE", String.valueOf(urlConnection.getResponseCode()));
            if (strResponseCode == HttpURLConnection.HTTP_OK) {

                String res = "";
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String str = br.readLine();

                // The body is read line by line and joined without separators before parsing.
                while (str != null) {
                    res += str;
                    str = br.readLine();
                }
                Log.e("response", res);
                plog.appendLog("Response of Attachment: " + res);
                JSONObject jsonObject = new JSONObject(res);
                String strQueryCode = jsonObject.getString("status_code");
                plog.appendLog("Status code attachment: " + strQueryCode);

                if (strQueryCode.equalsIgnoreCase("1000")) {
                    isRequestUpdated = true;
                    // The worker gets the device-zone date from getDate, the attachment request id
                    // built in onCreate and the SR number.
                    Data dataImg = new Data.Builder()
                            .putString("dateTime", getDate())
                            .putString("attachrequest", apiFetch.getString("attachrequest", ""))
                            .putString("SRNum", apiFetch.getString("Serialno", ""))
                            .build();

                    Constraints constraintsImg = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();


                    // The work waits for any network connection and retries with linear backoff
                    // starting at 10000 ms; the tag lets the work be found later.
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AttachmentHandler.class)
                            .setInputData(dataImg)
                            .setConstraints(constraintsImg)
                            .addTag("workManger")
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                            .build();
                    WorkManager.getInstance().enqueue(request);
                    apiEditor.putBoolean("backImageUpload", true);
                    apiEditor.putBoolean("backUploadFlag", true);
                    apiEditor.apply();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Three seconds with one-second ticks: each tick shows the success
                            // state, and onFinish closes the dialogs and navigates.
                            new CountDownTimer(3000, 1000) {

                                @Override
                                public void onTick(long l) {
                                    progress_bar.setVisibility(View.INVISIBLE);
                                    progressFrame.setVisibility(View.INVISIBLE);
                                    rel_image.setVisibility(View.VISIBLE);
                                    SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkmark1));
                                    SuccessCheck.setVisibility(View.VISIBLE);
                                    enterFieldText.setText(getResources().getString(R.string.done));

                                }

                                @Override
                                public void onFinish() {
                                    progress_bar.setVisibility(View.INVISIBLE);
                                    progressFrame.setVisibility(View.INVISIBLE);
                                    rel_image.setVisibility(View.VISIBLE);
                                    SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkmark1));
                                    SuccessCheck.setVisibility(View.VISIBLE);
                                    enterFieldText.setText(getResources().getString(R.string.done));

                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    plog.appendLog("Status code attachment Retry done: " + strQueryCode);
                                    // SRValidation and the default both open SrValidationActivity;
                                    // WarrantyScheme opens WarrantySchemeActivity with the three
                                    // scheme ids.
                                    if (strIntentFlag.equalsIgnoreCase("SRValidation")) {
                                        startActivity(new Intent(UpdateSrActivity.this, SrValidationActivity.class).putExtra("keywarranty", "UpdateSr"));
                                        ImageAttached();
                                        finish();
                                    } else if (strIntentFlag.equalsIgnoreCase("WarrantyScheme")) {
                                        ImageAttached();
                                        strIntentFlag = "WarrantyScheme";

                                        Intent intent = new Intent(UpdateSrActivity.this, WarrantySchemeActivity.class);
                                        intent.putExtra("upbgAmcSchemeId", upbgAmcSchemeId);
                                        intent.putExtra("upbgW5SchemeId", upbgW5SchemeId);
                                        intent.putExtra("upbgWarrantySchemeId", upbgWarrantySchemeId);
                                        intent.putExtra("dialogCheck", "yes");
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        startActivity(new Intent(UpdateSrActivity.this, SrValidationActivity.class).putExtra("keywarranty", "UpdateSr"));
                                        ImageAttached();
                                        finish();
                                    }
                                }
                            }.start();
                        }
                    });

                }

                else {
                    // Any other status_code shows the failure state and lets the button close the
                    // wait dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.setVisibility(View.INVISIBLE);
                            progressFrame.setVisibility(View.INVISIBLE);
                            rel_image.setVisibility(View.VISIBLE);
                            SuccessCheck.setVisibility(View.VISIBLE);
                            SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.closeicon));
                            enterFieldText.setText(getResources().getString(R.string.fail));
                            updateButton.setVisibility(View.VISIBLE);
                            updateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (custalertDialog != null)
                                    {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            });

                        }
                    });
                    isRequestUpdated = true;
                }

            }
            else {
                // A non-200 HTTP code shows the same failure state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setVisibility(View.INVISIBLE);
                        progressFrame.setVisibility(View.INVISIBLE);
                        rel_image.setVisibility(View.VISIBLE);
                        SuccessCheck.setVisibility(View.VISIBLE);
                        SuccessCheck.setImageDrawable(getResources().getDrawable(R.drawable.closeicon));
                        enterFieldText.setText(getResources().getString(R.string.fail));
                        updateButton.setVisibility(View.VISIBLE);
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (custalertDialog != null)
                                {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });

                    }
                });
                plog.appendLog("Status code attachment Retry done: " + strResponseCode);
            }


        } catch (Exception e) {
            e.printStackTrace();
            ResetData plog = new ResetData();
            plog.appendLog("Status code attachment Retry done: ");
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            if (custalertDialog != null) {
                custalertDialog.dismiss();
                custalertDialog.cancel();
            }
        }
    }

    /**
     * Builds and shows the non-cancelable wait dialog from version_dialog with strhead as its
     * text, and caches its views in fields that setUploadImage updates later.
     */
    private void showpopup(String strhead) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSrActivity.this);
            View view = this.getLayoutInflater().inflate(R.layout.version_dialog, null);
            builder.setView(view);
            builder.create();
            custalertDialog = builder.create();
            custalertDialog.show();
            custalertDialog.setCancelable(false);
            custalertDialog.setCanceledOnTouchOutside(false);
            RelativeLayout relLayonShow = view.findViewById(R.id.rellay1);
            progressFrame = view.findViewById(R.id.progressFrame);
            progress_bar = view.findViewById(R.id.progress_bar);
            progress_bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            enterFieldText = view.findViewById(R.id.enterFieldText);
            SuccessCheck = view.findViewById(R.id.SuccessCheck);
            rel_image = view.findViewById(R.id.rel_image);
            enterFieldText.setText(strhead);
            updateButton = view.findViewById(R.id.updateButton);


        } catch (Exception e) {
            e.printStackTrace();
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custalertDialog.dismiss();
                custalertDialog.cancel();

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custalertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    public void failure() {
    }

}
