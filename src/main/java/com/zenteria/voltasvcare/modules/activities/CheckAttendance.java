/*
 * Runs the attendance screen. On create it fetches the technician master into the app-wide Body
 * held by SingleInstance. It lets the user pick helper and transport options and take a selfie
 * through the camera app. On MARK it starts LocationFetchService in the foreground with the
 * service request from the launching intent, then opens SrCustomerDetails. MARK is refused until
 * the asynchronous technician query has filled in SiebelMessage. The selfie path runs openCamera,
 * takeImage and onActivityResult, which are linked by the imageUri field and request code 10003.
 */
package com.zenteria.voltasvcare.modules.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenteria.voltasvcare.Const;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.SRListView.SRList;
import com.zenteria.voltasvcare.SrCustomerDetails;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.model.StatusAdapter;
import com.zenteria.voltasvcare.modules.base.AppController;
import com.zenteria.voltasvcare.modules.base.BaseActivity;
import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.locationServices.LocationFetchService;
import com.zenteria.voltasvcare.modules.models.checkAttendance.Body;
import com.zenteria.voltasvcare.modules.permissions.PermissionManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CheckAttendance extends BaseActivity {

    public static final String TAG = CheckAttendance.class.getSimpleName();

    /**
     * Field initializers run when the activity is constructed, after Application.onCreate has set
     * AppController's instance, so both fields are the app-wide objects. In particular, body is
     * the same Body that any other caller of getBody receives.
     */
    private final PermissionManager permissionManager = AppController.getInstance().getSingleInstance().getPermissionManager();
    /**
     * Holds the content Uri of the MediaStore row made in takeImage; onActivityResult displays the
     * photo from it.
     */
    private Uri imageUri;
    private ContentValues values;
    /**
     * Set from the launching intent's "item" extra; it stays null when that extra is absent and is
     * then passed to the service as null.
     */
    private SRList srList;
    private Body body = AppController.getInstance().getSingleInstance().getBody();

    private Spinner helperSpinner;
    private Spinner transportModeSpinner;
    private Spinner transportSpinner;
    private Button btnmark;
    private Button imageTakeButton;
    private ImageView image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_check_attendance);
        // init has to run first because initializeSpinners and onClicks use the views it looks up.
        // queryTechnicianMaster runs last and answers later, so MARK can be pressed before it
        // finishes.
        init();
        getIntentValues();
        initializeSpinners();
        onClicks();
        queryTechnicianMaster();
    }

    /**
     * Fills the shared body with the technician master (idle time, distance and speed limits) that
     * MARK and LocationFetchService read.
     */
    private void queryTechnicianMaster() {
        // A missing tech ID or username is sent as an empty string.
        SharedPreferences apiFetch = getSharedPreferences(Const.SHARED_PREF_NAME, MODE_PRIVATE);
        AppController.getInstance().getSingleInstance().getQueryTechnicianManager().queryTechnician(
                apiFetch.getString(Const.KEY_TECHID, ""), apiFetch.getString("Username", ""), new OnResult<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only SiebelMessage is copied, so the shared Body object stays the same
                        // one that other holders reference.
                        body.setSiebelMessage(new Gson().fromJson(result, Body.class).getSiebelMessage());
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }
                });
    }

    private void takeImage() {
        values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Selfie");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Attendance Selfie");
        // Inserting a MediaStore row first gives a content Uri, and the camera app writes the
        // full-size photo there through EXTRA_OUTPUT.
        imageUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Ask the camera app to open the front camera for the selfie
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            camera.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        } else {
            camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // 10003 is the request code that onActivityResult matches.
        startActivityForResult(camera, 10003);
    }

    private void onClicks() {

        btnmark.setOnClickListener(view -> {
            // SiebelMessage stays null until the technician query's onSuccess runs.
            if (body.getSiebelMessage() == null) {
                showToast("Technician details not loaded yet, please wait");
                return;
            }
            Toast.makeText(this, "Api Calling Captured", Toast.LENGTH_SHORT).show();

            // Sets N on the first technician master entry of the shared body before tracking
            // starts; the list needs at least one entry or get(0) throws.
            body.getSiebelMessage().getUPBGTechnicianMaster().get(0).setsTrackVisitDetails("N");
            startLocationFetchService(srList);

        });

        imageTakeButton.setOnClickListener(view -> {
            openCamera();
        });

    }

    private void openCamera() {
        // If the permission is already held, the camera opens now; otherwise nothing runs here,
        // and onRequestPermissionsResult can open it later.
        if (permissionManager.checkCameraStoragePermission(this)){
            takeImage();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled capture leaves the image view unchanged.
        if (resultCode == RESULT_OK){

            if (requestCode == 10003){

                if (imageUri != null){
                    Toast.makeText(this, "Image Captured", Toast.LENGTH_SHORT).show();
                    image.setImageURI(imageUri);


                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code whose first result is granted opens the camera; other entries in
        // grantResults are not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takeImage();
        }
    }

    private void getIntentValues() {
        Intent intent = getIntent();

        if (intent.hasExtra("item")) {
            srList = intent.getParcelableExtra("item");
        }
    }

    private void startLocationFetchService(SRList srList) {
        Intent locationFetchIntent = new Intent(this, LocationFetchService.class);
        locationFetchIntent.putExtra("SRDetails", srList);
        // ContextCompat uses startForegroundService on API 26 and later and startService below
        // that; the details screen opens right away without waiting for the service.
        ContextCompat.startForegroundService(this, locationFetchIntent);
        startActivity(new Intent(getApplicationContext(), SrCustomerDetails.class));
    }


    private void init() {
        helperSpinner = findViewById(R.id.helperSpinner);
        transportModeSpinner = findViewById(R.id.transportModeSpinner);
        transportSpinner = findViewById(R.id.transportSpinner);
        btnmark = findViewById(R.id.btnmark);
        imageTakeButton = findViewById(R.id.imageTakeButton);
        image = findViewById(R.id.image);
    }

    /**
     * Position 0 of each list is a prompt label, not a real option.
     */
    private void initializeSpinners() {
        ArrayList<ItemData> helperlist = new ArrayList<>();
        helperlist.add(new ItemData("Select Helpers ID"));
        helperlist.add(new ItemData("ID 1"));
        helperlist.add(new ItemData("ID 2"));
        helperlist.add(new ItemData("ID 3"));
        helperlist.add(new ItemData("ID 4"));
        helperlist.add(new ItemData("ID 5"));

        StatusAdapter helperAdapter = new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, helperlist);
        helperSpinner.setAdapter(helperAdapter);


        ArrayList<ItemData> transportModelist = new ArrayList<>();
        transportModelist.add(new ItemData("Mode of transport"));
        transportModelist.add(new ItemData("Public"));
        transportModelist.add(new ItemData("Private"));

        ArrayList<ItemData> transportList = new ArrayList<>();
        transportList.add(new ItemData("Vehicle Type"));
        transportList.add(new ItemData("2 Wheeler"));
        transportList.add(new ItemData("4 Wheeler"));

        // transportModeSpinner gets the Public/Private list and transportSpinner gets the vehicle
        // type list.
        StatusAdapter transportAdapter = new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, transportModelist);
        transportModeSpinner.setAdapter(transportAdapter);

        StatusAdapter transport = new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, transportList);
        transportSpinner.setAdapter(transport);


    }
}
