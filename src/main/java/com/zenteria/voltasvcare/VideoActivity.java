/*
 * Shows the troubleshooting attachments for one symptom. On every resume it posts a query built
 * from the stored category and group and the intent's symptom. It then turns the reply into two
 * maps keyed by attachment sequence: imageMap holds one image URL per sequence, and videoMap holds
 * five link slots per sequence. Sequence 1 is shown first, either as a vertical link list or as an
 * image with a horizontal strip of links. A numbered tab row appears when there is more than one
 * sequence, and tapping a tab rebuilds the same views from the maps through onItemClick, with no
 * new request.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.ServiceRequests.ImageAdapter;
import com.zenteria.voltasvcare.ServiceRequests.ImageListAdapter;
import com.zenteria.voltasvcare.ServiceRequests.VideoAdapter;
import com.zenteria.voltasvcare.ServiceRequests.VideoListAdapter;
import com.zenteria.voltasvcare.model.Body;
import com.zenteria.voltasvcare.model.ListOfUPBGTechnicianProductIO;
import com.zenteria.voltasvcare.model.SiebelMessage;
import com.zenteria.voltasvcare.model.SimpleDividerItemDecoration;
import com.zenteria.voltasvcare.model.UPBGTechnicianProductBC;
import com.zenteria.voltasvcare.model.VideoLinks;
import com.zenteria.voltasvcare.model.VideoUtils;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives tab taps from ImageListAdapter through onItemClick, where the tapped position counts
 * from zero.
 */
public class VideoActivity extends Activity implements ImageListAdapter.ImageitemClick {

    private static final String TAG = "VideoActivity";
    TextView videoSrNo;
    ImageView closeVideo;
    RecyclerView list_rv;
    RecyclerView video_rv;
    RecyclerView recyclerView;
    /**
     * Adapter for the horizontal link strip in recyclerView; a new one is made each time a
     * sequence with a picture is shown.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * type is set from the reply's Content Status. symptom comes from the launching intent and is
     * the value sent in the request.
     */
    String type, strBrand, strCategory, strGroup, symptom, strSymptom_code, strSymptom, content_name;
    /**
     * Preference file named apiFetch. It is read for the serial number, category and group, and
     * the pdfvalue entry is written to it after each parsed reply.
     */
    SharedPreferences apiFetch;
    android.content.SharedPreferences.Editor apiEditor;
    /**
     * Serialised as JSON into the pdfvalue preference after each parsed reply.
     */
    List<String> pdfList;

    /**
     * Working holder while parsing; a new instance is made for each link entry before it is
     * stored, so stored entries are never shared.
     */
    VideoUtils videoUtils;
    List<VideoUtils> videoUtilsList;

    //Image Adapter
    LinearLayout imageLayout;
    RecyclerView image_rv;
    RecyclerView.Adapter imageAdapter;
    RecyclerView.LayoutManager imageLayoutManager;

    /**
     * Sequence number to a one-item list holding that attachment's image URL. An empty string
     * marks a Blank attachment, which makes the screen use the link-list layout instead of an
     * image.
     */
    Map<Integer, List<String>> imageMap = new HashMap<>();
    /**
     * Sequence number to a list of five slots: index 0 holds link number 1 and index 4 holds link
     * number 5. A slot is null when the reply had no link with that number.
     */
    Map<Integer, List<VideoUtils>> videoMap = new HashMap<>();
    List<String> imageUrlsList;

    ProgressDialog progressDialog;
    /**
     * Counts resumes. Each request captures the value current when it started, and its callbacks
     * do nothing if a later resume has incremented it, so only the newest reply touches the views
     * and the dialog.
     */
    int requestGeneration;
    /**
     * Widths from the layout for the tab row and the link strip. Later widths are multiples of
     * these stored values, so repeated replies or taps don't compound the widening.
     */
    int listBaseWidth;
    int stripBaseWidth;


    /**
     * Binds views and layout managers, reads category and group from preferences and the symptom
     * from the intent. The query itself waits for onResume, so it reruns each time the screen
     * returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);
        Log.d(TAG, "onCreate: Activity created");
        closeVideo = findViewById(R.id.closeVideo);
        imageLayout = findViewById(R.id.imageListContainer);
        image_rv = findViewById(R.id.imageRecycleViewContainer);
        // Vertical manager with vertical scrolling turned off, so image_rv doesn't scroll on its
        // own.
        imageLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        image_rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        image_rv.setLayoutManager(imageLayoutManager);

        recyclerView = findViewById(R.id.recycleViewContainer);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(layoutManager);
        // Base width is captured before any reply widens the strip; onResume and onItemClick scale
        // from this stored value rather than the current width.
        stripBaseWidth = recyclerView.getLayoutParams().width;

        list_rv = findViewById(R.id.ListView);
        // list_rv gets a layout manager only once a reply has more than one sequence.
        listBaseWidth = list_rv.getLayoutParams().width;
        list_rv.setOverScrollMode(View.OVER_SCROLL_NEVER);


        video_rv = findViewById(R.id.videoRecycleViewContainertheme2);
        video_rv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Divider lines between rows of the vertical link list.
        video_rv.addItemDecoration(new SimpleDividerItemDecoration(this));

        // Opened on the application context in private mode; the editor is kept for the pdfvalue
        // write after parsing.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        strSymptom_code = apiFetch.getString("SymptomCode", "");
        strCategory = apiFetch.getString("Category", "");
        strGroup = apiFetch.getString("Group", "");

        pdfList = new ArrayList<>();

        symptom = getIntent().getStringExtra("Symptom");

        videoSrNo = findViewById(R.id.videoSrNo);


        closeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is set before finish so the closing animation uses these two
                // resources.
                overridePendingTransition(R.anim.left, R.anim.right);
                finish();
            }
        });
    }

    /**
     * Clears both maps and hides both content layouts before querying, so each resume starts empty
     * and data from an earlier reply is not mixed with the new one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        list_rv.refreshDrawableState();
        recyclerView.refreshDrawableState();
        imageMap.clear();
        // A zero-count tab adapter clears any tabs left from a previous reply.
        list_rv.setAdapter(new ImageListAdapter(0, this));
        imageLayout.setVisibility(View.GONE);
        video_rv.setVisibility(View.GONE);
        videoMap.clear();

        Log.d(TAG, "onResume: Activity Resumed");
        videoSrNo.setText(": " + apiFetch.getString("Serialno", ""));

        // A dialog left from an earlier resume is dismissed here, because the older request's
        // callbacks return early once the generation moves on and would no longer close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Captured as final so both callbacks can compare it with the field when they run.
        final int generation = ++requestGeneration;
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        // The dialog cannot be closed with back. It is dismissed by the callbacks below or when a
        // later resume replaces it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Transparent window background so only the spinner shows over the screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        // Request body nests a fixed brand with the stored category and group and the intent's
        // symptom; Gson turns it into the JSON that is posted.
        final VideoLinks request = new VideoLinks(
                new Body(
                        new SiebelMessage("", "Integration Object", "UPBGAttachmentAPIIO", "Siebel Hierarchical",
                                new ListOfUPBGTechnicianProductIO(
                                        new UPBGTechnicianProductBC(
                                                "Voltas",
                                                strCategory,
                                                strGroup,
                                                symptom
                                        )

                                )
                        )
                )
        );
        final ServerConnection serverConnection = new ServerConnection();
        // The network call runs on a new background thread, and both callbacks post back with
        // runOnUiThread because they change views and the maps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGRestTechURLBS/QueryURL", new Gson().toJson(request),
                        true, new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the reply if another resume started a newer
                                        // request, since that request now owns the dialog and the
                                        // views.
                                        if (generation != requestGeneration) return;
                                        // Only a response enum whose name is Success, ignoring
                                        // case, is parsed here.
                                        if (responseEnum.toString().equalsIgnoreCase("Success")) {
                                            // Here it will run on UI Thread calling Activity Context
                                            JSONObject response_data = null;
                                            try {
                                                // A body that isn't a JSON object stops here with a
                                                // toast after the dialog is dismissed.
                                                response_data = new JSONObject(response);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                Toast.makeText(VideoActivity.this, "Some issue from backend,Please try again", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            try {

                                                // getString throws JSONException when a key is
                                                // missing, so a reply lacking any of these four
                                                // header fields goes to the catch at the end and
                                                // shows the backend message.
                                                JSONObject siebelMessage = response_data.getJSONObject("SiebelMessage");
                                                String IntObjectFormat = siebelMessage.getString("IntObjectFormat");
                                                String messageId = siebelMessage.getString("MessageId");
                                                String intObjectName = siebelMessage.getString("IntObjectName");
                                                String messageType = siebelMessage.getString("MessageType");
                                                // Without the product block both maps stay empty,
                                                // and the screen shows the No Data toast.
                                                if (siebelMessage.has("UPBG Technician Product BC")) {
                                                    JSONObject upbgTechnicianProductBC = siebelMessage.getJSONObject("UPBG Technician Product BC");

                                                    String group = upbgTechnicianProductBC.getString("Product Group");
                                                    String category = upbgTechnicianProductBC.getString("Product Category");
                                                    type = upbgTechnicianProductBC.getString("Content Status");
                                                    // The reply's own Symptom, not the intent's, is what
                                                    // each stored link records.
                                                    String symptom = upbgTechnicianProductBC.getString("Symptom");

                                                    videoUtilsList = new ArrayList<>();
                                                    imageUrlsList = new ArrayList<>();

                                                    // The attachment key may hold one object or an
                                                    // array. Its text is tokenised once to tell which,
                                                    // and each shape has its own branch with the same
                                                    // steps.
                                                    if (upbgTechnicianProductBC.has("UPBG Technician Product Attachment BC")) {
                                                        String uPBGTechnicianProductAttachmentBCObj = String.valueOf(upbgTechnicianProductBC.get("UPBG Technician Product Attachment BC"));
                                                        if (new JSONTokener(uPBGTechnicianProductAttachmentBCObj).nextValue() instanceof JSONObject) {
                                                            JSONObject technicianProductAttachmentBC = upbgTechnicianProductBC.getJSONObject("UPBG Technician Product Attachment BC");
                                                            // Sequence has to be a decimal integer string. It
                                                            // becomes the key in both maps, and from 1 upward it
                                                            // is also the tab number.
                                                            int sequence = Integer.parseInt(technicianProductAttachmentBC.getString("Sequence"));
                                                            // A Blank attachment stores an empty URL, which
                                                            // later selects the link-list layout for this
                                                            // sequence.
                                                            if (technicianProductAttachmentBC.getString("Type").equalsIgnoreCase("Blank")) {
                                                                addImageItem(sequence, "");
                                                            } else {
                                                                addImageItem(sequence, technicianProductAttachmentBC.getString("ActivityFileName"));
                                                            }

                                                            //Add Video Links as onclick
                                                            if (technicianProductAttachmentBC.has("UPBGAttachmentURLChildAPIBC")) {
                                                                // Single-object child: one link, put in a map keyed
                                                                // by its own Sequence.
                                                                videoUtils = new VideoUtils();

                                                                Map<Integer, VideoUtils> videoUtilsMap = new HashMap<>();

                                                                String technicianProductAttachmentURLChildObj = String.valueOf(technicianProductAttachmentBC.get("UPBGAttachmentURLChildAPIBC"));
                                                                if (new JSONTokener(technicianProductAttachmentURLChildObj).nextValue() instanceof JSONObject) {
                                                                    JSONObject technicianProductAttachmentURLChild = technicianProductAttachmentBC.getJSONObject("UPBGAttachmentURLChildAPIBC");

                                                                    videoUtils.setImageId(getImageId(technicianProductAttachmentURLChild.getString("Type")));
                                                                    videoUtils.setSymptom(symptom);
                                                                    videoUtils.setVideoLinks(technicianProductAttachmentURLChild.getString("ActivityFileName"));
                                                                    videoUtils.setVideoType(technicianProductAttachmentURLChild.getString("Type"));

                                                                    // An empty Sequence puts the link under a null key.
                                                                    // addUrlsItem reads only keys 1 to 5, so that link
                                                                    // takes no slot.
                                                                    if (!technicianProductAttachmentURLChild.getString("Sequence").equals("")) {
                                                                        videoUtilsMap.put(Integer.parseInt(technicianProductAttachmentURLChild.getString("Sequence")), videoUtils);
                                                                    } else {
                                                                        videoUtilsMap.put(null, videoUtils);
                                                                    }

                                                                    // Expands this attachment's links into five slots
                                                                    // under its sequence.
                                                                    addUrlsItem(sequence, videoUtilsMap);
                                                                } else {
                                                                    // Array of children: each link is keyed by its
                                                                    // Sequence, and a later link with the same number
                                                                    // replaces an earlier one in the map.
                                                                    JSONArray technicianProductAttachmentURLChild = technicianProductAttachmentBC.getJSONArray("UPBGAttachmentURLChildAPIBC");

                                                                    for (int i = 0; i < technicianProductAttachmentURLChild.length(); i++) {
                                                                        videoUtils = new VideoUtils();
                                                                        videoUtils.setImageId(getImageId(technicianProductAttachmentURLChild.getJSONObject(i).getString("Type")));
                                                                        videoUtils.setSymptom(symptom);
                                                                        videoUtils.setVideoLinks(technicianProductAttachmentURLChild.getJSONObject(i).getString("ActivityFileName"));
                                                                        videoUtils.setVideoType(technicianProductAttachmentURLChild.getJSONObject(i).getString("Type"));

                                                                        // An empty Sequence maps to key 0, which is outside
                                                                        // the 1 to 5 range addUrlsItem reads, so such a link
                                                                        // takes no slot.
                                                                        if (technicianProductAttachmentURLChild.getJSONObject(i).getString("Sequence").equalsIgnoreCase("")) {
                                                                            videoUtilsMap.put(0, videoUtils);
                                                                        } else {
                                                                            videoUtilsMap.put(Integer.parseInt(technicianProductAttachmentURLChild.getJSONObject(i).getString("Sequence")), videoUtils);
                                                                        }
                                                                    }
                                                                    addUrlsItem(sequence, videoUtilsMap);


                                                                }
                                                            }
                                                        } else {
                                                            // Array of attachments: each element goes through
                                                            // the same steps as the single-object branch above,
                                                            // under its own sequence.
                                                            JSONArray uPBGTechnicianProductAttachmentBC = upbgTechnicianProductBC.getJSONArray("UPBG Technician Product Attachment BC");
                                                            for (int j = 0; j < uPBGTechnicianProductAttachmentBC.length(); j++) {
                                                                // If two elements share a sequence, the first image
                                                                // URL is kept, but both sets of links are appended
                                                                // to that sequence's slots.
                                                                int sequence = Integer.parseInt(uPBGTechnicianProductAttachmentBC.getJSONObject(j).getString("Sequence"));
                                                                if (uPBGTechnicianProductAttachmentBC.getJSONObject(j).getString("Type").equalsIgnoreCase("Blank")) {
                                                                    addImageItem(sequence, "");
                                                                } else {
                                                                    addImageItem(sequence, uPBGTechnicianProductAttachmentBC.getJSONObject(j).getString("ActivityFileName"));
                                                                }
                                                                //Add Video Links as onclick
                                                                if (uPBGTechnicianProductAttachmentBC.getJSONObject(j).has("UPBGAttachmentURLChildAPIBC")) {
                                                                    videoUtils = new VideoUtils();
                                                                    Map<Integer, VideoUtils> videoUtilsMap = new HashMap<>();

                                                                    String uPBGTechnicianProductAttachmentURLChildObj = String.valueOf(uPBGTechnicianProductAttachmentBC.getJSONObject(j).get("UPBGAttachmentURLChildAPIBC"));
                                                                    if (new JSONTokener(uPBGTechnicianProductAttachmentURLChildObj).nextValue() instanceof JSONObject) {
                                                                        JSONObject technicianProductAttachmentURLChild = uPBGTechnicianProductAttachmentBC.getJSONObject(j).getJSONObject("UPBGAttachmentURLChildAPIBC");

                                                                        videoUtils.setImageId(getImageId(technicianProductAttachmentURLChild.getString("Type")));
                                                                        videoUtils.setSymptom(symptom);
                                                                        videoUtils.setVideoLinks(technicianProductAttachmentURLChild.getString("ActivityFileName"));
                                                                        videoUtils.setVideoType(technicianProductAttachmentURLChild.getString("Type"));

                                                                        // Same empty-Sequence rule as the single-object
                                                                        // branch: a null key, so the link takes no slot.
                                                                        if (technicianProductAttachmentURLChild.getString("Sequence").equals("")) {
                                                                            videoUtilsMap.put(null, videoUtils);
                                                                        } else {
                                                                            videoUtilsMap.put(Integer.parseInt(technicianProductAttachmentURLChild.getString("Sequence")), videoUtils);
                                                                        }

                                                                        addUrlsItem(sequence, videoUtilsMap);
                                                                    } else {
                                                                        JSONArray technicianProductAttachmentURLChild = uPBGTechnicianProductAttachmentBC.getJSONObject(j).getJSONArray("UPBGAttachmentURLChildAPIBC");

                                                                        for (int i = 0; i < technicianProductAttachmentURLChild.length(); i++) {
                                                                            videoUtils = new VideoUtils();
                                                                            videoUtils.setImageId(getImageId(technicianProductAttachmentURLChild.getJSONObject(i).getString("Type")));
                                                                            videoUtils.setSymptom(symptom);
                                                                            videoUtils.setVideoLinks(technicianProductAttachmentURLChild.getJSONObject(i).getString("ActivityFileName"));
                                                                            videoUtils.setVideoType(technicianProductAttachmentURLChild.getJSONObject(i).getString("Type"));

                                                                            // Same as the array case above: empty becomes key 0
                                                                            // and takes no slot.
                                                                            if (technicianProductAttachmentURLChild.getJSONObject(i).getString("Sequence").equalsIgnoreCase("")) {
                                                                                videoUtilsMap.put(0, videoUtils);
                                                                            } else {
                                                                                videoUtilsMap.put(Integer.parseInt(technicianProductAttachmentURLChild.getJSONObject(i).getString("Sequence")), videoUtils);
                                                                            }
                                                                        }
                                                                        addUrlsItem(sequence, videoUtilsMap);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // Written with apply, so the save finishes in the
                                                // background without blocking the UI thread.
                                                apiEditor.putString("pdfvalue", new Gson().toJson(pdfList));
                                                apiEditor.apply();

                                                // A reply with no attachments leaves imageMap empty,
                                                // and only a toast is shown.
                                                if (imageMap.size() != 0) {
                                                    // One sequence needs no tabs, so the tab row is
                                                    // hidden.
                                                    if (imageMap.size() == 1)
                                                        list_rv.setVisibility(View.GONE);
                                                    else {

                                                        list_rv.setVisibility(View.VISIBLE);
                                                        ViewGroup.LayoutParams params = list_rv.getLayoutParams();
                                                        // Tab row width grows with the count plus one. For
                                                        // example, 3 sequences give 4 times listBaseWidth.
                                                        params.width = listBaseWidth * (imageMap.size() + 1);

                                                        list_rv.setLayoutParams(params);
                                                        list_rv.setLayoutManager(new LinearLayoutManager(VideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                                        // The adapter gets only the count; taps come back
                                                        // through onItemClick with a zero-based position.
                                                        list_rv.setAdapter(new ImageListAdapter(imageMap.size(), VideoActivity.this));

                                                    }

                                                    // Sequence 1 is shown first. An empty URL means
                                                    // links without a picture, so the list adapter gets
                                                    // all five slots of sequence 1, null slots included.
                                                    if (imageMap.get(1).get(0).equalsIgnoreCase("")) {
                                                        video_rv.setVisibility(View.VISIBLE);
                                                        imageLayout.setVisibility(View.GONE);
                                                        video_rv.setAdapter(new VideoListAdapter(VideoActivity.this, videoMap.get(1)));
                                                    } else {
                                                        video_rv.setVisibility(View.GONE);
                                                        imageLayout.setVisibility(View.VISIBLE);

                                                        recyclerView.refreshDrawableState();

                                                        //Recycler View
                                                        Map<Integer, VideoUtils> videoUtilsMap = new HashMap<>();
                                                        // Compacts the five slots into a map keyed by slot
                                                        // index, with a matching index list, and skips null
                                                        // slots. For example, links numbered 1 and 3 give
                                                        // keys 0 and 2 and the list [0, 2].
                                                        List<Integer> sequence = new ArrayList<>();

                                                        if (videoMap != null && videoMap.containsKey(1)) {
                                                            for (int i = 0; i < videoMap.get(1).size(); i++) {
                                                                if (videoMap.get(1).get(i) != null) {
                                                                    videoUtilsMap.put(i, videoMap.get(1).get(i));
                                                                    sequence.add(i);
                                                                }
                                                            }
                                                        }

                                                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                                                        // Strip width follows the non-null link count plus
                                                        // one. For example, 2 links give 3 times
                                                        // stripBaseWidth.
                                                        params.width = stripBaseWidth * (videoUtilsMap.size() + 1);
                                                        recyclerView.setLayoutParams(params);
                                                        // Shows this sequence's single image above the
                                                        // strip.
                                                        imageAdapter = new ImageAdapter(VideoActivity.this, imageMap.get(1));
                                                        image_rv.setAdapter(imageAdapter);
                                                        mAdapter = new VideoAdapter(VideoActivity.this, videoUtilsMap, sequence);
                                                        recyclerView.setAdapter(mAdapter);

                                                    }

                                                } else {
                                                    Toast.makeText(VideoActivity.this, "No Data to display", Toast.LENGTH_LONG).show();
                                                }
                                                // Closes the spinner once the views are set, whether
                                                // data or the empty toast was shown.
                                                progressDialog.dismiss();
                                                progressDialog.cancel();

                                            } catch (JSONException e) {
                                                // Any missing or mistyped key in the reply ends
                                                // here, with the spinner closed and a retry message.
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                                Toast.makeText(VideoActivity.this, "Some issue from backend,Please try again", Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same generation check as onSuccess, so a stale failure
                                        // can't close the newer request's dialog.
                                        if (generation != requestGeneration) return;
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                        if (responseEnum.toString().equalsIgnoreCase("SOCKET_TIMEOUT")) {
                                            Toast.makeText(VideoActivity.this, "Socket Timeout,Please try again", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(VideoActivity.this, "Some issue from backend,Please try again", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            }
                        });
            }
        }).start();

    }

    /**
     * Appends five entries to the sequence's list, one for each link number from 1 to 5, using the
     * map's entry or null. For example, keys 2 and 5 add [null, link2, null, null, link5]. Other
     * keys are not read, and a second call for the same sequence appends five more entries.
     */
    private void addUrlsItem(int sequence, Map<Integer, VideoUtils> videoUtilsMap) {
        if (!videoMap.containsKey(sequence)) {
            videoMap.put(sequence, new ArrayList<VideoUtils>());
        }
        for (int i = 1; i <= 5; i++) {
            if (videoUtilsMap.containsKey(i)) {
                videoMap.get(sequence).add(videoUtilsMap.get(i));
            } else {
                videoMap.get(sequence).add(null);
            }
        }
    }

    /**
     * Maps an attachment Type to an icon, ignoring case. Html, Image, Video, pdf, doc and xls each
     * have one, and any other value gets the same icon as doc; Type has to be non-null because
     * equalsIgnoreCase is called on it.
     */
    private int getImageId(String Type) {

        if (Type.equalsIgnoreCase("Html")) {
            return R.drawable.htmlicon;
        } else if (Type.equalsIgnoreCase("Image")) {
            return R.drawable.imageicon;
        } else if (Type.equalsIgnoreCase("Video")) {
            return R.drawable.youtube;
        } else if (Type.equalsIgnoreCase("pdf")) {
            return R.drawable.pdf;
        } else if (Type.equalsIgnoreCase("doc")) {
            return R.drawable.word;
        } else if (Type.equalsIgnoreCase("xls")) {
            return R.drawable.excel;
        } else {
            return R.drawable.word;
        }
    }

    /**
     * First write wins: a sequence already present keeps its original URL and later ones are
     * dropped, so each list holds exactly one entry.
     */
    private void addImageItem(int sequence, String url) {

        if (!imageMap.containsKey(sequence)) {
            imageMap.put(sequence, new ArrayList<String>());
            imageMap.get(sequence).add(url);
        }
    }

    /**
     * Tab positions start at 0 while sequences start at 1, so pos 0 shows sequence 1. It makes the
     * same choice between the link list and the image with its strip as after a reply, but builds
     * from the stored maps.
     */
    @Override
    public void onItemClick(int pos) {
        if (imageMap.get(pos + 1).get(0).equalsIgnoreCase("")) {
            imageLayout.setVisibility(View.GONE);
            video_rv.setVisibility(View.VISIBLE);
            // Passes all slots of the sequence, null ones included, as in the first display after
            // a reply.
            video_rv.setAdapter(new VideoListAdapter(this, videoMap.get(pos + 1)));
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            video_rv.setVisibility(View.GONE);

            recyclerView.refreshDrawableState();

            imageAdapter = new ImageAdapter(this, imageMap.get(pos + 1));
            image_rv.setAdapter(imageAdapter);
            // Refreshes the image list just attached for the tapped sequence.
            imageAdapter.notifyDataSetChanged();

            // A sequence with no links gets an empty strip adapter, so the previous sequence's
            // links are not left on screen; the strip keeps its last width in that case.
            if (videoMap.containsKey(pos + 1)) {
                //Recycler View
                Map<Integer, VideoUtils> videoUtilsMap = new HashMap<>();
                List<Integer> sequence = new ArrayList<>();

                // Same compaction as after a reply: null slots are skipped, and each kept link
                // stays keyed by its slot index.
                for (int i = 0; i < videoMap.get(pos + 1).size(); i++) {
                    if (videoMap.get(pos + 1).get(i) != null) {
                        videoUtilsMap.put(i, videoMap.get(pos + 1).get(i));
                        sequence.add(i);
                    }
                }
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // Width is recomputed from the stored base, for example 4 links give 5 times
                // stripBaseWidth.
                params.width = stripBaseWidth * (videoUtilsMap.size() + 1);
                recyclerView.setLayoutParams(params);
                mAdapter = new VideoAdapter(VideoActivity.this, videoUtilsMap, sequence);

            } else {
                mAdapter = new VideoAdapter(VideoActivity.this, new HashMap<Integer, VideoUtils>(), new ArrayList<Integer>());
            }
            // Both branches end here, so the strip always shows the tapped sequence's adapter.
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
    }
}
