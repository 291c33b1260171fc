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

public class UpdateSrActivity extends AppCompatActivity {


    String strPromoCode, expression, timecalc, strSplitNo, warrantyPm;
    private Gson gson;
    TextView sr, enterFieldText;
    String strCallType;

    HashMap<String, String> agreementMap;
    String agreementId;
    String agreementStatus;
    Toolbar cancelToolbar;
    String srId;
    String srnum;
    EditText split, lotNum;
    EditText purchaseDate;
    Spinner purchaseFromOnline;
    AlertDialog dialog;
    AutoCompleteTextView purchaseFrom;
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

    private static final int PERMISSION_REQUEST_CODE = 200;

    ArrayAdapter<String> purchaseAdapter;

    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    AlertDialog custalertDialog;
    ProgressDialog progressDialog;
    FrameLayout progressFrame;
    ProgressBar progress_bar;
    MovableFloatingActionButton fabButton;
    RecyclerView recycler_view_count;
    RelativeLayout rel_image;
    Spinner spn_purchaseFromOnline;

    WorkManager mWorkManager;
    WorkManager promoWorkManager;
    OneTimeWorkRequest promoWorkRequest;
    int promo_Count;

    String startDate, endDate, onlinePurchases, repeatCall, repeatDemo, selectedOnlineItem, updatePurchaseDate;
    ArrayList<String> pArrayList;
    ArrayList<ItemData> purchaseOnlineList;
    Gson summaryGson;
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
     */
    List<String> array = Arrays.asList(value);
    int splitScanCount = 0;
    String serialSplit = "";
    String type = "";
    String purchases = "";
    String d = "";
    String lot = "";
    String updateLot = "";
    String updatePurchaseFrom = "";
    int productNullCount = 0;
    boolean cameraClick = false;
    boolean purchaseOnlineFlag = false;
    String serialInput = "";
    String splitInput = "";
    int serialScanCount = 0;
    boolean splitCached = false;
    boolean serialOkClicked = true;
    String selectedItem = "";

    boolean disablePurchaseTypeFlag = false;
    String strIntentFlag = "";

    boolean isRequestUpdated = false;
    private boolean gotSRDetailsFromAPI = false;

    /**
     * Releases the dialogs and the database this activity holds before the framework tears it
     * down.
     */
    @Override
    protected void onDestroy() {
        // A dialog still attached when the activity's window goes away leaks that window, so it is
        // dismissed first. The progress dialog is only touched while it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // cancel() after dismiss() still notifies any cancel listener; dismiss() alone would
            // not.
            progressDialog.cancel();
        }
        // Dismissed whether or not it is showing; dismissing a hidden dialog does nothing.
        if (custalertDialog != null) {
            custalertDialog.dismiss();
            custalertDialog.cancel();
        }
        // Any later query through sqLiteDatabase1 throws once it is closed, so nothing may use it
        // after this point.
        if (sqLiteDatabase1 != null) {
            sqLiteDatabase1.close();
        }
        Log.v("Destroy", "Destroy");
        Log.e("Destroy", "Destroy");
        // Called last so the cleanup above runs before the base class finishes destroying the
        // activity.
        super.onDestroy();
    }
}
