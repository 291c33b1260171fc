package com.zenteria.voltasvcare.modules.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenteria.voltasvcare.modules.interfaces.OnClick;
import com.squareup.picasso.Picasso;

public class Dialogs {

    /**
     * Shows a message dialog. A null title, message or button text leaves that part out. The
     * positive button closes the dialog and then runs onPositive; the negative one only closes it.
     * Without a negative button the dialog cannot be cancelled, so the user has to take the
     * positive action.
     */
    public static void showDialog(Context context, String title, String message, String negativeText,
                                  String positiveText, OnClick onPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> dialog.dismiss());
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                dialog.dismiss();
                if (onPositive != null) {
                    onPositive.onSuccessClick();
                }
            });
        }
        builder.setCancelable(negativeText != null);
        builder.show();
    }

    /**
     * Shows the image full screen, scaled to fit; a tap on it closes the dialog.
     */
    public static void showImageViewDialog(Context context, Uri uri) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(imageView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();

        // Picasso decodes off the main thread and to the size of the view, so a large image does
        // not exhaust memory.
        Picasso.with(context).load(uri).fit().centerInside().into(imageView);
    }
}
