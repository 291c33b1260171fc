package com.zenteria.voltasvcare.WorkMangerAttachment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenteria.voltasvcare.CommentMapList;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.SerialNoList;
import com.zenteria.voltasvcare.SourceMapList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The images attached to a service request, one row each with a thumbnail, its kind ("Serial
 * No.", "Bill" or "Part"), where it came from and the technician's comment. The three lists are
 * parallel: entry j of each belongs to the same image. They are the caller's lists, not copies,
 * so images the caller appends show up after notifyDataSetChanged.
 */
public class AttachListAdapter extends RecyclerView.Adapter<AttachListAdapter.ViewHolder> {

    private static final String PREFS = "apiFetch";

    private Context context;
    private List<SerialNoList> images;
    private List<SourceMapList> sources;
    private List<CommentMapList> comments;
    private String srNumber;
    private List<CheckBoxList> checkBoxLists;
    private boolean showCheckBoxes;
    private String requestId;
    private final Typeface kindFont;
    private final Typeface textFont;
    /**
     * Decoded thumbnails by image entry, so scrolling does not decode the Base64 JPEG again.
     */
    private final LruCache<SerialNoList, Bitmap> thumbnails = new LruCache<SerialNoList, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(SerialNoList key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * @param srNumber       SR the images belong to; "" means the current one ("Serialno")
     * @param checkBoxLists  checked state of each row, matched by row position
     * @param showCheckBoxes whether rows show a check box at all
     * @param requestId      attachment request the images were registered under; "" means the
     *                       current one ("attachrequest")
     */
    public AttachListAdapter(Context context, List<SerialNoList> images, List<SourceMapList> sources,
                             List<CommentMapList> comments, String srNumber, List<CheckBoxList> checkBoxLists,
                             boolean showCheckBoxes, String requestId) {
        this.context = context;
        this.images = images != null ? images : new ArrayList<SerialNoList>();
        this.sources = sources != null ? sources : new ArrayList<SourceMapList>();
        this.comments = comments != null ? comments : new ArrayList<CommentMapList>();
        this.srNumber = srNumber != null ? srNumber : "";
        this.checkBoxLists = checkBoxLists != null ? checkBoxLists : new ArrayList<CheckBoxList>();
        this.showCheckBoxes = showCheckBoxes;
        this.requestId = requestId != null ? requestId : "";
        kindFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        textFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attach_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SerialNoList image = images.get(position);
        holder.kind.setText(image.getSerialKey());
        // The side lists can be shorter than the images, for example when the comment prompt was
        // closed without OK or Skip, so a missing entry shows as blank.
        String source = position < sources.size() && sources.get(position) != null
                ? sources.get(position).getPartValue() : null;
        holder.source.setText("Source: " + (source == null || source.equals("") ? "-" : source));
        String comment = position < comments.size() && comments.get(position) != null
                ? comments.get(position).getCommentValue() : null;
        holder.comment.setText(comment == null || comment.trim().equals("") ? "No comment" : comment);
        holder.thumbnail.setImageBitmap(thumbnail(image));

        // The listener is cleared first, so setting the state of a recycled row does not count
        // as a tap.
        holder.check.setOnCheckedChangeListener(null);
        if (showCheckBoxes) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(position < checkBoxLists.size() && checkBoxLists.get(position).getCheckBoxValue());
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int row = holder.getAdapterPosition();
                    if (row == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // CheckBoxList is immutable, so the entry is replaced. Rows before it that
                    // have no entry yet get an unchecked one.
                    while (checkBoxLists.size() <= row) {
                        checkBoxLists.add(new CheckBoxList(checkBoxLists.size(), false));
                    }
                    checkBoxLists.set(row, new CheckBoxList(row, isChecked));
                }
            });
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Called after the attachment service accepted the batch registered from "ATTACHMAP". It
     * <ul>
     * <li>hands that batch to AttachmentHandler through "hashString" (keyed by SR number, the
     * order of the images matching the registered image request ids) and enqueues the upload,
     * which waits for a network and retries until every image is accepted;</li>
     * <li>stores every image this list shows as uploaded for the SR under "onUploadMap", which
     * the screen shows first the next time it opens;</li>
     * <li>empties the pending lists "ATTACHMAP", "COMMENTMAP" and "SOURCEMAP", so the next
     * submit registers only images added after this one.</li>
     * </ul>
     * A later batch of the same SR replaces an earlier one in "hashString" that has not been
     * uploaded yet.
     */
    public void updateImage(Context context) {
        SharedPreferences apiFetch = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String sr = srNumber.equals("") ? apiFetch.getString("Serialno", "") : srNumber;
        String request = requestId.equals("") ? apiFetch.getString("attachrequest", "") : requestId;

        List<SerialNoList> batchImages = gson.fromJson(apiFetch.getString("ATTACHMAP", ""),
                new TypeToken<ArrayList<SerialNoList>>() {
                }.getType());
        List<CommentMapList> batchComments = gson.fromJson(apiFetch.getString("COMMENTMAP", ""),
                new TypeToken<ArrayList<CommentMapList>>() {
                }.getType());
        List<SourceMapList> batchSources = gson.fromJson(apiFetch.getString("SOURCEMAP", ""),
                new TypeToken<ArrayList<SourceMapList>>() {
                }.getType());
        if (batchComments == null) {
            batchComments = new ArrayList<>();
        }
        if (batchSources == null) {
            batchSources = new ArrayList<>();
        }
        boolean hasBatch = batchImages != null && !batchImages.isEmpty();

        Type mapType = new TypeToken<HashMap<String, ImagesDataModel>>() {
        }.getType();
        SharedPreferences.Editor editor = apiFetch.edit();
        if (hasBatch) {
            // AttachmentHandler reads entry j of all three lists for image j, so a missing
            // comment or source is sent as empty rather than failing the whole upload.
            while (batchComments.size() < batchImages.size()) {
                batchComments.add(new CommentMapList(batchImages.get(batchComments.size()).getSerialKey(), ""));
            }
            while (batchSources.size() < batchImages.size()) {
                batchSources.add(new SourceMapList(batchImages.get(batchSources.size()).getSerialKey(), ""));
            }
            HashMap<String, ImagesDataModel> pending = gson.fromJson(apiFetch.getString("hashString", ""), mapType);
            if (pending == null) {
                pending = new HashMap<>();
            }
            pending.put(sr, new ImagesDataModel(batchImages, batchComments, batchSources));
            editor.putString("hashString", gson.toJson(pending));
        }

        HashMap<String, ImagesDataModel> uploaded = gson.fromJson(apiFetch.getString("onUploadMap", ""), mapType);
        if (uploaded == null) {
            uploaded = new HashMap<>();
        }
        uploaded.put(sr, new ImagesDataModel(new ArrayList<>(images), new ArrayList<>(comments),
                new ArrayList<>(sources)));
        editor.putString("onUploadMap", gson.toJson(uploaded));

        // "[]" rather than "": the comment prompt only appends to a list it can read back.
        String emptyList = gson.toJson(new ArrayList<>());
        editor.putString("ATTACHMAP", emptyList);
        editor.putString("COMMENTMAP", emptyList);
        editor.putString("SOURCEMAP", emptyList);
        editor.putBoolean("backImageUpload", true);
        editor.putBoolean("backUploadFlag", true);
        // commit, not apply: the worker reads these keys and may run after this process is gone.
        editor.commit();

        if (hasBatch) {
            androidx.work.Data input = new androidx.work.Data.Builder()
                    .putString("dateTime", apiFetch.getString("dateTime", ""))
                    .putString("attachrequest", request)
                    .putString("SRNum", sr)
                    .build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest upload = new OneTimeWorkRequest.Builder(AttachmentHandler.class)
                    .setInputData(input)
                    .setConstraints(constraints)
                    .addTag("workManger")
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                    .build();
            WorkManager.getInstance(context.getApplicationContext()).enqueue(upload);
        }
        notifyDataSetChanged();
    }

    /**
     * The image's JPEG (Base64 in the entry's value) decoded at a reduced size for the 64dp
     * thumbnail; null when the value cannot be decoded.
     */
    private Bitmap thumbnail(SerialNoList image) {
        Bitmap cached = thumbnails.get(image);
        if (cached != null) {
            return cached;
        }
        String value = image.getSerialValue();
        if (value == null || value.equals("")) {
            return null;
        }
        try {
            byte[] jpeg = Base64.decode(value, Base64.DEFAULT);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            int target = Math.round(64 * context.getResources().getDisplayMetrics().density);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= target && bounds.outHeight / (sample * 2) >= target) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            if (bitmap != null) {
                thumbnails.put(image, bitmap);
            }
            return bitmap;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView kind;
        TextView source;
        TextView comment;
        CheckBox check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.attachThumbnail);
            kind = (TextView) itemView.findViewById(R.id.attachKind);
            source = (TextView) itemView.findViewById(R.id.attachSource);
            comment = (TextView) itemView.findViewById(R.id.attachComment);
            check = (CheckBox) itemView.findViewById(R.id.attachCheck);
            kind.setTypeface(kindFont);
            source.setTypeface(textFont);
            comment.setTypeface(textFont);
        }
    }
}
