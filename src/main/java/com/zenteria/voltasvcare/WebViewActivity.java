/*
 * Displays a URL passed in the "webviewvalue" extra inside a `WebView`, choosing how to load it
 * from the "VideoType" extra. Document types (pdf, ppt, doc, xls) are opened through an online
 * document viewer, and other URLs are loaded directly at full width. The inner `WebClient` hides
 * the shared progress dialog once content appears. For non-video pages it reloads while the title
 * is empty, up to five times, then shows an error toast. For video it sends any navigation to an
 * external app and closes the activity after the first page finishes. SSL errors are never
 * accepted: the user sees the reason and the load is cancelled.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity
{
    String webViewData;
    WebView webViewtext;
    String videoType, symptom;
    Gson gson;
    List<String> pdfTypeList;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    ProgressDialog progressDialog;
    /**
     * Number of reloads done for an empty title; it starts at 0 in `onCreate`, and at 5
     * `onPageFinished` stops reloading.
     */
    int counter;
    LinearLayout webViewContainer;
    String ERROR_TEXT_TOAST = "Error Loading data. Please try again later";
    /**
     * Viewer prefix; the target URL is appended after `Uri.encode`, so its own `?` and `&` do not
     * break the viewer's query string.
     */
    String googleDoc = "https://docs.google.com/gview?embedded=true&url=";
    String googleDoc2 = "https://view.officeapps.live.com/op/view.aspx?src=";

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_webview );
        counter = 0;
        webViewtext = (WebView) findViewById( R.id.webViewtext );
        webViewContainer = (LinearLayout) findViewById( R.id.webViewContainer );

        webViewtext.refreshDrawableState();
        webViewData = getIntent().getStringExtra( "webviewvalue" );
        videoType = getIntent().getStringExtra( "VideoType" );

        symptom = getIntent().getStringExtra( "Symptom" );

        gson = new Gson();
        apiFetch = getApplicationContext().getSharedPreferences( "apiFetch", 0 );
        apiEditor = apiFetch.edit();
        // Parsed from the JSON list stored under "pdfvalue" in the shared "apiFetch" preferences.
        pdfTypeList = gson.fromJson( apiFetch.getString( "pdfvalue", "" ), new TypeToken<ArrayList<String>>()
        {
        }.getType() );

        progressDialog = new ProgressDialog( WebViewActivity.this, R.style.ProgressTheme );
        progressDialog.setCancelable( false );
        progressDialog.setProgressStyle( android.R.style.Widget_ProgressBar_Small );
        progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        // Shown before loading starts and closed by `dismissProgressBar` from the client
        // callbacks.
        progressDialog.show();

        WebSettings settings = webViewtext.getSettings();
        settings.setJavaScriptEnabled( true );

        settings.setBuiltInZoomControls( true );
        settings.setDisplayZoomControls( true );
        settings.setSupportZoom( true );
        settings.setPluginState( WebSettings.PluginState.ON );
        settings.setUserAgentString( "Android WebView" );

        WebClient webClient = new WebClient( this );

        webViewtext.setWebViewClient( webClient );
        // Passing true also clears cached files on disk, so the page is fetched fresh.
        webViewtext.clearCache( true );


        webViewtext.setWebChromeClient( new WebChromeClient() );

        // Office documents are shown through the Google Docs viewer
        if ( videoType.equalsIgnoreCase( "pdf" ) || videoType.equalsIgnoreCase( "ppt" ) || videoType.equalsIgnoreCase( "doc" ) || videoType.equalsIgnoreCase( "xls" ) )
            webViewtext.loadUrl( googleDoc + Uri.encode( webViewData ) );
        else
        {
            // These settings scale a desktop-width page down to fit the screen on first load.
            webViewtext.getSettings().setLoadWithOverviewMode( true );
            webViewtext.getSettings().setUseWideViewPort( true );
            webViewtext.loadUrl( webViewData );
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // The `WebView` is taken out of its parent before `destroy`, which expects it to be out of
        // the view hierarchy.
        webViewContainer.removeView( webViewtext );
        webViewtext.setFocusable( true );
        webViewtext.removeAllViews();
        webViewtext.removeAllViewsInLayout();
        webViewtext.clearCache( true );
        webViewtext.clearHistory();
        webViewtext.destroy();

        super.onDestroy();
    }

    public class WebClient extends WebViewClient
    {
        private Activity activity = null;

        public WebClient( Activity activity )
        {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            // Both "VideoType" checks compare without case, so "video" and "VIDEO" also match.
            if ( videoType.equalsIgnoreCase( "Video" ) )
            {
                final Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                this.activity.startActivity( intent );
                return true; // then it is not handled by default action
            }

            return false;
        }

        @Override
        public void onPageCommitVisible( WebView view, String url )
        {
            // Hides the spinner as soon as the first content is drawn, before loading fully ends.
            dismissProgressBar();
        }

        @Override
        public void onPageFinished( WebView view, String url )
        {
            if ( !videoType.equalsIgnoreCase( "Video" ) )
            {
                // Reload up to five times while the page comes back without a title
                if((view.getTitle() == null || view.getTitle().equalsIgnoreCase( "" )) && counter < 5)
                {
                    // Counted before the reload, so five empty-title loads give counter values 1
                    // to 5, and the sixth finish reaches the error branch.
                    counter++;
                    view.removeAllViews();
                    view.removeAllViewsInLayout();
                    view.clearHistory();
                    view.clearFormData();

                    webViewtext.reload();
                }
                else if(counter == 5 )
                {
                    // Once counter is 5, this branch runs whatever the title is, so the toast
                    // appears after the last reload finishes.
                    dismissProgressBar();
                    Toast.makeText(WebViewActivity.this, ERROR_TEXT_TOAST, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    dismissProgressBar();
                }


            }
            else
            {
                // For video, the activity closes once the first page finishes, so a video screen
                // never stays open on its own.
                dismissProgressBar();
                finish();
            }
        }

        @Override
        public void onReceivedSslError( WebView view, final SslErrorHandler handler, final SslError error )
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder( this.activity );
            String message = "SSL Certificate error.";
            // Only the primary error is checked; any other code keeps the generic text, and each
            // message ends with the sentence appended below.
            switch ( error.getPrimaryError() )
            {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page cannot be opened safely.";

            builder.setTitle( "SSL Certificate Error" );
            builder.setMessage( message );
            builder.setPositiveButton( "OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    // Cancelling the handler stops the page load; the error is never passed
                    // through.
                    handler.cancel();
                }
            } );
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Guards against a null dialog; calling dismiss and cancel on a dialog that is already closed
     * has no effect.
     */
    private void dismissProgressBar()
    {
        if ( progressDialog != null )
        {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
}
