package com.zenteria.voltasvcare;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.work.WorkManager;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.model.OnlineAdapter;
import com.zenteria.voltasvcare.model.StatusAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This screen edits the serial, split, purchase date and purchase-from for the active service
 * request. Its state is kept in the "apiFetch" preferences so the values survive leaving and
 * returning.
 */
public class UpdateSrActivity extends AppCompatActivity {
	ImageView backButtonUpdate, barcode;
	int imgCount = 0, prefImgCount;
	private FirebaseAnalytics mFirebaseAnalytics;
	boolean assetIdFlag = false;
	int promo_Count;
	ProgressDialog progressDialog;
	Toolbar cancelToolbar;
	TextView updatesr;
	Button submit;
	SharedPreferences apiFetch;
	EditText lotNum, purchaseDate, split;
	SimpleDateFormat sdf;
	ImageView splitImage, pFromImage;
	SharedPreferences.Editor apiEditor;
	LinearLayout updateSrLayout;
	Calendar myCalendar;
	TextView sr, srfont, resettext, txtAgreementId, scanText;
	TextView scanTextSplit;
	SQLiteDatabase sqLiteDatabase1;
	MasterDataHandler masterDataHandler;
	AutoCompleteTextView purchaseFrom;
	ArrayList<String> pArrayList;
	ArrayAdapter<String> purchaseAdapter;
	View alertLayout;
	AlertDialog dialog;
	RelativeLayout resetLayout;
	MovableFloatingActionButton fabButton;
	ArrayList<String> summaryList;

	List<String> partList;
	Gson summaryGson;
	private Gson gson;
	String expression;
	List<String> schemeTypeList;
	List<String> schemeCodeList;
	List<String> actionableItemList;
	List<ActionableItems> actionableItemsesList;
	List<String> labourFlagList;

	/**
	 * Groups in this list are the ones that take a split number. Outside them the split field is
	 * locked, and at submit a split is required only for them.
	 */
	List<String> array = Arrays.asList(value);
	FaultFoundHandler faultFoundHandler;
	int splitScanCount = 0;
	String serialSplit = "";
	String type = "";
    String purchases = "";
	String d = "";
	String lot = "";
	String updatePurchaseFrom = "";
	boolean purchaseOnlineFlag = false;
	String selectedOnlineItem;
	String serialInput = "", splitInput = "";
	int serialScanCount = 0;
	boolean splitCached = false;
	ImageCountList imageCountList;
	ArrayList<Integer> countTotalList;
	HashMap<String, List<String>> listDataChild;
	String onlinePurchases, purchaseFromtext, strCallType;
	String checkScanClick = "";
	ArrayList<ImageCountList> imgCountTotalList;
	SerialNoList serialNoList;
	List<SerialNoList> arrayListSerialNo;
	String updatePurchaseDate, selectedItem = "";
	String openDateCheck;
	Typeface namefont, submitfont, addressFont;
	ArrayList<ItemData> purchaseOnlineList;
	Spinner purchaseFromOnline, spn_purchaseFromOnline;

	String strSplitNo, srId, srnum;
	 List<SourceMapList> sourceMapLists;
	 List<CommentMapList> commentMapLists;

	WorkManager mWorkManager;
	/**
	 * Once true, the purchase type listener and the purchaseFrom watcher ignore events.
	 * Programmatic prefill from stored details then does not overwrite the saved purchase prefs.
	 */
	private boolean gotSRDetailsFromAPI = false;
	 HashMap<String,String> attachMap,agreementMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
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
		progressDialog = new ProgressDialog(UpdateSrActivity.this, R.style.ProgressTheme);

		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		masterDataHandler = new MasterDataHandler(UpdateSrActivity.this);
		sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
		apiEditor = apiFetch.edit();
		prefImgCount = apiFetch.getInt("ImageCount", 0);
		strCallType = apiFetch.getString("callType", "");
		 attachMap = new HashMap<>();
		mWorkManager = WorkManager.getInstance();
		srnum = getIntent().getStringExtra("SRNUMBERINTENT");
		srId =apiFetch.getString("sr_Id","");
		faultFoundHandler = new FaultFoundHandler(UpdateSrActivity.this);

		fabButton =  findViewById(R.id.fabButton);

		// The video button is shown only when a symptom code is stored; it opens videos for that
		// code.
		if (apiFetch.getString("SymptomCode","").equalsIgnoreCase("")) {
			fabButton.setVisibility(View.GONE);
		}else {
			fabButton.setVisibility(View.VISIBLE);
		}
		fabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
				videoIntent.putExtra("Symptom", apiFetch.getString("SymptomCode", ""));
				videoIntent.putExtra("isFromUpdateSRActivity", true);
			startActivity(videoIntent);
			}
		});
		// "MddHHmmss" has a one-digit month for January to September and two digits otherwise. The
		// prefix is therefore 9 or 10 characters long.
		String timeStamp = new SimpleDateFormat("MddHHmmss").format(new Date());
		Log.v("Date Time", "Time: " + timeStamp);

		String serial = apiFetch.getString("Serialno", "");
		// This keeps Serialno from index 6 onward, so Serialno must have at least 6 characters.
		// For a 17-character value, 11 characters remain, and with the 9-digit timestamp
		// attachrequest has 20 characters.
		String storedSerial = serial.substring(6);
		apiEditor.putString("attachrequest", timeStamp + storedSerial);
		apiEditor.apply();

		sqLiteDatabase1 = masterDataHandler.getReadableDatabase();
		pArrayList = masterDataHandler.getStateOnline(sqLiteDatabase1);
		// Position 0 is a placeholder, so spinner positions are one past the master list's own
		// order.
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
		// These mark an update as open for this serial. Reset sets them back to "NO" and "".
		apiEditor.putString("UpdateKey", "YES");
		apiEditor.putString("ActiveSrNumber", apiFetch.getString("Serialno", ""));
		apiEditor.apply();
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
		sr.setText(apiFetch.getString("Serialno", ""));

		// The type list order is fixed: 0 is the placeholder, 1 is Retail, 2 is Online. Later
		// setSelection calls and the placeholder check depend on it.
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
			// The type adapter is rebuilt on every touch. Returning false lets the spinner still
			// open its dropdown.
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

			purchaseFromOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			   @Override
			  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Selections are ignored once stored details have been applied.
				if (!gotSRDetailsFromAPI) {
				selectedItem = purchaseOnlineList.get(position).getText();
				  if (!selectedItem.equalsIgnoreCase("Purchase From Type") && !selectedItem.equalsIgnoreCase("")) {
				   if (selectedItem.equalsIgnoreCase("Retail")) {
					purchaseFrom.setEnabled(true);
					purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
					type = "Retail";
					purchaseFrom.setClickable(true);
					purchaseFromOnline.setEnabled(true);
					purchaseFromOnline.setClickable(true);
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
					if (sqLiteDatabase1 != null) {
					 pArrayList = masterDataHandler.getStateOnline(sqLiteDatabase1);
					 pArrayList.add(0, "Select Purchase From Online");
					 spn_purchaseFromOnline
							.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, pArrayList));
					 try {
					  spn_purchaseFromOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					   @Override
					   public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						   selectedOnlineItem = pArrayList.get(position);
						purchaseOnlineFlag = true;
						purchases = selectedOnlineItem;
						onlinePurchases = purchases;

						// The row id is looked up only while the database is open; otherwise it is
						// stored as empty.
						if (sqLiteDatabase1.isOpen()) {
						 purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchases);
						} else {
						 purchaseFromtext = "";
						}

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
				   purchaseFrom.setEnabled(false);
				   purchaseFrom.setClickable(false);
				   pFromImage.setImageDrawable(getResources().getDrawable(R.drawable.purchasefrom));
				   purchaseFrom.setText("");
				   purchaseFrom.setHint("Purchase From");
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

		// The image count continues from the value stored in prefs.
		if (prefImgCount != 0) {
			imgCount = prefImgCount + imgCount;
		}
		// setdata
		setData();

		if (!(apiFetch.getString("lot", "").equals(""))) {
			lotNum.setText(apiFetch.getString("lot", ""));
			if (!apiFetch.getString("SerialSplit", "").equals("")) {
				splitCached = true;
				split.setText(apiFetch.getString("SerialSplit", ""));
			}

		}

		// The split stays locked unless the group takes a split and a serial number is present.
		if (!(array.contains(apiFetch.getString("Group", ""))) || (lotNum.getText().toString().equals(""))) {
			split.setEnabled(false);
			split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
		}


		updateSrLayout.setVisibility(View.INVISIBLE);
		checkAttendance(apiFetch.getString("Username", ""), apiFetch.getString("Password", ""), "Start");
		gson = new Gson();
		final Activity activity = this;

		scanTextSplit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is re-read from prefs on each tap. Scanning stops once it reaches 3.
				splitScanCount = apiFetch.getInt("serialSplitCount", 0);
				if (splitScanCount >= 3) {
					Toast.makeText(getApplicationContext(), "Scanning is allowed only for three times.", Toast.LENGTH_LONG).show();
				} else if (!checkPermission()) {
					requestPermission();
				} else {
					// This records which field started the scan, for the scan result handling.
					checkScanClick = "split";
					IntentIntegrator integrator = new IntentIntegrator(activity);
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

		purchaseFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!gotSRDetailsFromAPI) {

				if (!purchaseFrom.getText().toString().equals("")) {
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

		// With "lotNum" as the default, this is true both when no lot was ever stored and after a
		// reset, which writes "lotNum" back. Only a real saved lot skips the prefill from Serial.
		if (apiFetch.getString("lot", "lotNum").equals("lotNum") && !apiFetch.getString("Serial", "").equals("")) {
			lotNum.setText(apiFetch.getString("Serial", ""));
			lotNum.setEnabled(false);
			lotNum.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			scanText.setEnabled(false);

		}
		String updatePurchaseDate = "";
		if (apiFetch.getString("purchaseDate", "purchaseDate").equals("purchaseDate")) {

			try {
				updatePurchaseDate = DateFormatChanger(apiFetch.getString("pDate", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (!apiFetch.getString("purchaseDateNullCheck", "").equals("")) {
				purchaseDate.setEnabled(false);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			} else if (apiFetch.getString("previousVisit", "").equals("Yes")
					&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
							&& (apiFetch.getString("freezeFlag", "").equals("N")))) {
				purchaseDate.setEnabled(false);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
			} else {
				purchaseDate.setEnabled(true);
				purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
			}

			purchaseDate.setText(updatePurchaseDate);

		}

		if (apiFetch.getString("purchaseFrom", "purchaseFrom").equals("purchaseFrom")) {
			// A stored purchase-from locks both fields unless its null check reads "Not Found".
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
				// With no stored pFrom, only the type spinner is editable. Free text opens after
				// Retail is picked.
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

			purchaseFrom.setText(apiFetch.getString("pFrom", ""));

			purchaseOnlineList = new ArrayList<>();
			// When the purchaseFrom sentinel is present, the type spinner holds only the stored
			// type as a single item, at position 0.
			purchaseOnlineList.add(new ItemData(apiFetch.getString("detailpurchasefromtype", "")));
			purchaseFromOnline
					.setAdapter(new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList));
		}
		// The previousVisit test reduces to "not (previousVisit is Yes and freezeFlag is not N)".
		// The lookup runs only for a stored Serial, with no saved lot, on a visit that is not
		// frozen.
		if (!apiFetch.getString("Serial", "").equals("") && apiFetch.getString("lot", "lotNum").equals("lotNum")
				&& !(apiFetch.getString("previousVisit", "").equals("Yes")
						&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
								&& (apiFetch.getString("freezeFlag", "").equals("N"))))) {

			progressDialog.show();
			if (apiFetch.getString("Serial", "").length() != 17) {
				Toast.makeText(UpdateSrActivity.this, "Serial no should be of 17 digit only", Toast.LENGTH_SHORT)
						.show();
				// This return leaves onCreate, so none of the listeners and field locks set up
				// below are attached for this screen instance.
				return;
			}
			updateSr(apiFetch.getString("Serial", ""), "");
		}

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
				// Typing a 17-character value passes through lengths 15 and 16, so keyed input is
				// tagged "Manual Mobile". Text that arrives at full length in one step skips this.
				if (s.length() == 16 || (s.length() == 15)) {

					splitInput = "Manual Mobile";

					apiEditor.putString("splitinput", splitInput);
					apiEditor.apply();
				}
				// serial format: 7 digits, a letter, 2 digits, a letter A-L, 6 alphanumerics
				expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
				String splitString = split.getText().toString();
				if (!splitString.equals("")) {
					if (splitString.length() == 17 && Pattern.matches(expression, splitString)
							&& !((apiFetch.getString("previousVisit", "").equals("Yes")
									&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
											&& (apiFetch.getString("freezeFlag", "").equals("N")))))) {
						// A split restored from prefs is not re-validated or re-saved until the
						// user edits it, which clears splitCached.
						if (splitCached) {
							return;
						}
						if (!lotNum.getText().toString().equals("") && !split.getText().toString().equals("")) {

							if (checkSerialSplitNumbers(lotNum.getText().toString(), split.getText().toString())) {
								strSplitNo = split.getText().toString();
								apiEditor.putString("SerialSplit", strSplitNo);
								apiEditor.apply();
							} else {
								Toast.makeText(UpdateSrActivity.this, "Both the serial numbers should be of different units.",
										Toast.LENGTH_SHORT).show();
								// Clearing the text re-enters this watcher with an empty string,
								// which the empty check ignores.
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

		// The stored lot and split are written into the fields above, before this watcher exists.
		// Restoring them therefore does not clear the split.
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

				if (s.length() == 16 || (s.length() == 15)) {

					serialInput = "Manual Mobile";
					apiEditor.putString("serialinput", serialInput);
					apiEditor.apply();
				}
				final String SERIAL_REGEX = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
				String splitString = lotNum.getText().toString();
				if (!splitString.equals("") && splitString.length() == 17
						&& Pattern.matches(SERIAL_REGEX, splitString)
						&& !((apiFetch.getString("previousVisit", "").equals("Yes")
								&& !((apiFetch.getString("previousVisit", "").equals("Yes"))
										&& (apiFetch.getString("freezeFlag", "").equals("N")))))) {
					String getFirstSeven = splitString;
					// only serials starting with 455 or 451 take a split no
					if (getFirstSeven.startsWith("455") || getFirstSeven.startsWith("451")) {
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

					// The value is persisted, and checkSerialNumber called, only when the user is
					// typing in lotNum. Programmatic setText calls on lotNum do not trigger a
					// save.
					if (getCurrentFocus() == lotNum) {
						apiEditor.putString("lot", splitString);
						apiEditor.apply();

						checkSerialNumber();

					}
				} else {
					if (splitString.length() == 17 && !Pattern.matches(SERIAL_REGEX, splitString)) {
						lotNum.setText("");
						Toast.makeText(UpdateSrActivity.this, "Invalid serial no.", Toast.LENGTH_SHORT).show();
					}
				}

			}

		});

		purchaseFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (sqLiteDatabase1 != null) {
						pArrayList = masterDataHandler.getState(sqLiteDatabase1);
						purchaseAdapter = new ArrayAdapter<>(getApplicationContext(),
								android.R.layout.select_dialog_item, pArrayList);
						// Suggestions appear after the first typed character.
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
		lotNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Returning true for Done marks the action as handled here.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handled = true;
				}
				return handled;
			}
		});

		resetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Visits with schemeFlag Y cannot be reset.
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
						// SharedPreferences reads do not see edits that have not been applied yet,
						// so this still reads the old ActiveSrNumber even though it was set to ""
						// above. The entry keyed by that number is cleared, not the empty key.
						apiEditor.putString(apiFetch.getString("ActiveSrNumber", ""), "");
						// These sentinel values ("lotNum", "purchaseFrom", "purchaseDate") are
						// what onCreate tests with the same string as the default. A missing key
						// and a reset key are therefore treated alike.
						apiEditor.putString("lot", "lotNum");
						apiEditor.putString("purchaseFrom", "purchaseFrom");
						apiEditor.putString("purchaseDate", "purchaseDate");
						apiEditor.putString("PromoCode", "");
						apiEditor.putString("visitStatus", "");
						apiEditor.putString("customerPrice", "");
						apiEditor.putBoolean("assetIdFlag", false);
						apiEditor.apply();
						Toast.makeText(getApplicationContext(), "Reset Successful", Toast.LENGTH_SHORT).show();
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
				setAlertDialogUI(dialog);

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LayoutInflater factory = getLayoutInflater();
				alertLayout = factory.inflate(R.layout.outofwarranty_dialog, null);
				// An empty serial passes here. A non-empty one must be exactly 17 characters.
				if ((!lotNum.getText().toString().equals("")) && (lotNum.getText().length() != 17)) {
					Toast.makeText(getApplicationContext(), "Serial no length should be of 17 digit", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// When assetIdFlag is set, a serial image, either stored or attached, is required.
				if (apiFetch.getBoolean("assetIdFlag",false) && apiFetch.getString("Serial Image", "").equalsIgnoreCase("")
						&& !apiFetch.getBoolean("serialAttached",false)) {
					Toast.makeText(getApplicationContext(),
							"Please upload serial no image in serial no placeholder to  continue ", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// A Pre-Sales unit on a Pre-Installation call still needs a purchase type.
				if ((apiFetch.getString("callType", "").equals("Pre-Installation")) && ((apiFetch.getString("previousUnitStatus", "")).equals("Pre-Sales"))) {
					if (selectedItem.equals("Purchase From Type")) {
						Toast.makeText(UpdateSrActivity.this, "Purchase from is required for Pre Installation call type", Toast.LENGTH_LONG).show();
						return;
					}
				}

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

				// Pre-Sales units are exempt from the purchase-from requirement. The Online check
				// runs only once an online entry has been chosen.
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

				// A stored pFrom decides the flag. If its stored type is Online, the stored name
				// is used.
				if (!(apiFetch.getString("pFrom","").equalsIgnoreCase(""))) {

					if (apiFetch.getString("detailpurchasefromtype","").equalsIgnoreCase("Online")) {
						purchaseOnlineFlag = true;
						purchases = apiFetch.getString("pFrom", "");
					} else {
						purchaseOnlineFlag = false;
					}
				}
				// Without a connection, submission stops before any value is gathered or logged.
				if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
					Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
					return;
				}

				// Retail takes the typed text. Online takes the stored pFrom first, then the saved
				// online choice.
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

				// If conversion fails, the date stays empty. That skips the call-type serial and
				// split requirement below.
				String date = "";
				try {
					if (!(purchaseDate.getText().toString().equals(""))) {
						date = ReverseDateFormatChanger(purchaseDate.getText().toString());
						resetObj.appendLog("Purchase Date Start" + purchaseDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				lot = String.valueOf(lotNum.getText());
				resetObj.appendLog("Lot no start: " + lot);
				serialSplit = split.getText().toString();
				resetObj.appendLog("Serial Split start: " + serialSplit);

				d = String.valueOf(date);
				resetObj.appendLog("Date change Format start: " + d);
				// Serial and, for split groups, split are required only for these four call types,
				// and only when getDateWarrantyDifference returns true for the date.
				if ((!d.equals(""))
						&& ((apiFetch.getString("callType", "").equals("Installation"))
								|| (apiFetch.getString("callType", "").equals("Promo Installation"))
								|| (apiFetch.getString("callType", "").equals("Demo"))
								|| (apiFetch.getString("callType", "").equals("Reinstallation")))) {
					if (getDateWarrantyDifference(d)) {
						if (lot.equals("")) {
							Toast.makeText(UpdateSrActivity.this,
									"Serial number is required for Service request of given call type.",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if ((array.contains(apiFetch.getString("Group", ""))) && (serialSplit.equals(""))) {
							Toast.makeText(UpdateSrActivity.this,
									"Split Number is required for Service request of given call type.",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
				if (!serialSplit.equals("")) {
					if (serialSplit.length() != 17
							|| !Pattern.matches("[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}", serialSplit)) {
						Toast.makeText(UpdateSrActivity.this, "Please enter valid split number", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}

				// A lot and a split must come from different units, as checkSerialSplitNumbers
				// decides.
				if (!lot.equals("") && !serialSplit.equals("")) {
					if (!checkSerialSplitNumbers(lot, serialSplit)) {
						Toast.makeText(UpdateSrActivity.this, "Both the serial numbers should be of different units.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (sqLiteDatabase1 != null) {
					pArrayList = masterDataHandler.getState(sqLiteDatabase1);
					purchaseAdapter = new ArrayAdapter<>(getApplicationContext(),
							android.R.layout.select_dialog_item, pArrayList);
					purchaseFrom.setThreshold(1);
					purchaseFrom.setAdapter(purchaseAdapter);
				}
				try {
					openDateCheck = apiFetch.getString("openDate", "");
					// This keeps the part before the first space, so "MM/dd/yyyy hh:mm" becomes
					// "MM/dd/yyyy". An empty openDate parses as "" and throws ParseException,
					// which is caught.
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

				// strSplitNo is passed, not serialSplit. It is set only by the split watcher after
				// a typed, non-cached split passes validation.
				LockPopup(lot,purchases,formatdateForAPI(purchaseDate.getText().toString()),strSplitNo,selectedOnlineItem);

				resetObj.appendLog("APIFETCH GET STRING NOT EQUALS YES ");

				return;
			}

		});
		myCalendar = Calendar.getInstance();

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
		purchaseDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
					// For example, "11/05/2019 09:30" splits into "11", "05" and "2019 09:30".
					// That gives year 2019, month 10 (Calendar months are 0-based) and day 5.
					calenderNew.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
					datePickerDialog.getDatePicker().setMaxDate(calenderNew.getTimeInMillis());
				}
				if(!(mfgDate.equals(""))) {
					String newMfg = mfgDate;
					String [] dateParts = newMfg.split("/");
					Calendar calenderMfg = Calendar.getInstance();
					// The same split applies to the manufacturing date, which becomes the earliest
					// selectable day.
					calenderMfg.set(Integer.parseInt(dateParts[2].substring(0,4)),Integer.parseInt(dateParts[0])-1 ,Integer.parseInt(dateParts[1]));
					datePickerDialog.getDatePicker().setMinDate(calenderMfg.getTimeInMillis());
				}

				datePickerDialog.show();
			}
		});

		// On an unfocused field the first tap gives focus rather than a click, so the picker also
		// opens on focus.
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


		scanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serialScanCount = apiFetch.getInt("serialScanCount", 0);
				if (!checkPermission()) {
					requestPermission();
				} else {
					// Serial scans share the same limit of three, read from the stored counter.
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


		// This prefills from stored details. setSelection(1) and setSelection(2) depend on the
		// list order: placeholder, Retail, Online.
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
					String purchaseFromByRowIds = masterDataHandler.getRowID(sqLiteDatabase1, apiFetch.getString("pFrom",""));
					updatePurchaseFrom = apiFetch.getString("pFrom","");
					purchaseFromtext = purchaseFromByRowIds;
					apiEditor.putString("purchaseRowId", purchaseFromtext);
					apiEditor.apply();
					selectedOnlineItem = apiFetch.getString("pFrom","");
					// This is set before setSelection so the selection events it causes are
					// ignored by the type listener.
					gotSRDetailsFromAPI = true;
					// The index counts the placeholder inserted at position 0 of pArrayList.
					int indexOfDetails = pArrayList.indexOf(apiFetch.getString("pFrom",""));
					spn_purchaseFromOnline.setEnabled(true);
					spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
					spn_purchaseFromOnline.setSelection(indexOfDetails);

				}

			} else {
				purchaseFromOnline.setSelection(1);

				purchaseFrom.setVisibility(View.VISIBLE);
				spn_purchaseFromOnline.setVisibility(View.GONE);
				selectedItem = "Retail";
				type = "Retail";
				purchaseOnlineFlag = false;
				if (!(apiFetch.getString("pFrom","").equals(""))) {
					gotSRDetailsFromAPI = true;
					purchaseFrom.setText(apiFetch.getString("pFrom",""));
				}

			}
		}

		// For pmflag Y, each field that already has a stored value is locked.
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

		// A Pre-Sales unit on any call except Pre-Installation has purchase date and purchase-from
		// cleared and locked.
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


		// A frozen previous visit locks every editable field and both scan buttons.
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

		// A "yes" stored under the intent's SR number locks every field.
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

		// This runs last, so it overrides any earlier enabling. For Pre-Installation,
		// purchase-from is reopened, but the date stays cleared and locked.
		if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
			Log.e("DisablePur", "Disable ");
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
}
