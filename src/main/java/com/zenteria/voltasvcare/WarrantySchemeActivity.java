/*
 * Shows the warranty schemes that apply to a unit and then refreshes the unit's stored status.
 * Scheme ids come in through the intent. `warrantyScheme` builds a search over them and posts it
 * on a background thread, and its callback runs on the UI thread, groups the returned actionable
 * items by scheme type into `listDataChild`, and hands them to the expandable list adapter. The
 * success callback then always calls `prepareSRListDetailData`, which queries detail for the saved
 * serial number and writes a non-empty `UnitStatus` back to the `apiFetch` preferences. The close
 * button and back key pick the next screen from the `dialogCheck` extra.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.WarrantySchemeAdapter.WarrantySchemeAdapter;
import com.zenteria.voltasvcare.WarrantySchemeRequest.Body;
import com.zenteria.voltasvcare.WarrantySchemeRequest.ListOfUPBGWTASchemeRESTIO;
import com.zenteria.voltasvcare.WarrantySchemeRequest.SiebelMessage;
import com.zenteria.voltasvcare.WarrantySchemeRequest.UPBGWTASchemeActionableItemsBC;
import com.zenteria.voltasvcare.WarrantySchemeRequest.WarrantySchemeRequest;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.WarrantyUserService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantySchemeActivity extends AppCompatActivity
{
    /**
     * Read from intent extras in `onCreate`, so each may be null when the caller left an extra
     * out; `quoteSearchValue` turns null into an empty string before it reaches the query.
     */
    String upbgAmcSchemeId = "", upbgW5SchemeId = "", upbgWarrantySchemeId = "";

    WarrantySchemeAdapter warrantySchemeAdapter;
    ExpandableListView expListView;
    ArrayList child;
    /**
     * Scheme type mapped to its actionable items, each stored as "item;partFlag;labourFlag", e.g.
     * a record with Scheme Type "AMC", Actionable Items "Filter", Part Flag "Y", Labour Flag "N"
     * becomes "Filter;Y;N" under key "AMC".
     */
    HashMap<String, List<String>> listDataChild;
    UserService userService;
    TextView warrantyDetailText, warrantyText;
    /**
     * Groups built from `listDataChild` and passed to the adapter; it is appended to, not cleared,
     * each time a response is parsed.
     */
    List<ActionableItems> actionableItemsesList;
    ArrayList<String> actionableItem;
    ImageView warrantyCloseButton;
    ProgressDialog progressDialog;
    WarrantyUserService warrantyUserService;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * When equal to "yes", the close button leads to `SrValidationActivity` and back leads to
     * `Visit_Complete`; any other value, including null, leads to `SrCustomerDetails`.
     */
    String dialogCheck = "";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.activity_warranty_scheme );
        Typeface myFont = Typeface.createFromAsset( getAssets(),"fonts/UniversLTStd-UltraCn.otf" );

        // Mode 0 is private mode, and the same "apiFetch" file supplies the serial number read in
        // `prepareSRListDetailData` and receives the unit status written there.
        apiFetch = getApplicationContext().getSharedPreferences( "apiFetch", 0 );
        apiEditor = apiFetch.edit();

        upbgAmcSchemeId = getIntent().getStringExtra( "upbgAmcSchemeId" );
        upbgW5SchemeId = getIntent().getStringExtra( "upbgW5SchemeId" );
        upbgWarrantySchemeId = getIntent().getStringExtra( "upbgWarrantySchemeId" );
        dialogCheck = getIntent().getStringExtra( "dialogCheck" );
        listDataChild = new HashMap<>();
        actionableItemsesList = new ArrayList<>();
        actionableItem = new ArrayList<>();
        warrantySchemeAdapter = new WarrantySchemeAdapter( this );

        // Not cancelable, so the user cannot dismiss it; it is shown below and closed only by the
        // network callbacks.
        progressDialog = new ProgressDialog( WarrantySchemeActivity.this, R.style.ProgressTheme );
        progressDialog.setCancelable( false );
        progressDialog.setProgressStyle( android.R.style.Widget_ProgressBar_Small );
        progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        warrantyText = (TextView) findViewById( R.id.warrantyText );
        warrantyCloseButton = (ImageView) findViewById( R.id.warrantyCloseButton );
        expListView = (ExpandableListView) findViewById( R.id.lvExp );
        warrantyDetailText = (TextView) findViewById( R.id.result );

        warrantyText.setTypeface( myFont );
        warrantyDetailText.setTypeface( myFont );
        expListView.setAdapter( warrantySchemeAdapter );

        progressDialog.show();

        // Only warns when all three ids are empty or null; the request below is still sent in
        // every case.
        if ( android.text.TextUtils.isEmpty( upbgAmcSchemeId ) && android.text.TextUtils.isEmpty( upbgW5SchemeId ) && android.text.TextUtils.isEmpty( upbgWarrantySchemeId ) )
        {
            Toast.makeText( getApplicationContext(), "No warranty Exists", Toast.LENGTH_SHORT ).show();
        }
        warrantyScheme( upbgAmcSchemeId, upbgW5SchemeId, upbgWarrantySchemeId );

        warrantyCloseButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Offline, the button does nothing except show the toast, so the user stays on
                // this screen until connected.
                if ( !AppStatus.getInstance( getApplicationContext() ).isOnline() )
                {
                    Toast.makeText( getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT ).show();
                }
                else if ( dialogCheck!= null && dialogCheck.equals( "yes" ))
                {
                    Intent intent = new Intent( WarrantySchemeActivity.this, SrValidationActivity.class );
                    // Tells `SrValidationActivity` that it was reached from the warranty screen in
                    // the update path.
                    intent.putExtra( "keywarranty", "UpdateSr" );
                    startActivity( intent );
                    finish();
                }
                else
                {
                    Intent intent = new Intent( WarrantySchemeActivity.this, SrCustomerDetails.class );
                    startActivity( intent );
                    finish();
                }
            }
        } );

    }

    /**
     * Sends the scheme search and fills the list from the reply; the HTTP call runs on a new
     * thread, and both callbacks switch back to the UI thread with `runOnUiThread` before touching
     * views, the adapter or the dialog.
     */
    void warrantyScheme( String amcSchemeId, String w5SchemeId, String warrantySchemeId )
    {
        // The search matches any of the three ids with OR; each id is passed through
        // `quoteSearchValue`, so an id such as O'K goes in as O''K and the quoted string stays
        // closed.
        final WarrantySchemeRequest warrantySchemeRequest = new WarrantySchemeRequest( new Body
                ( new SiebelMessage( "Integration Object", "UPBGWTASchemeRESTIO", "Siebel Hierarchical", new ListOfUPBGWTASchemeRESTIO
                        ( new UPBGWTASchemeActionableItemsBC( "[WTA Id] =  '" + quoteSearchValue( amcSchemeId ) + "'OR [WTA Id] = '" + quoteSearchValue( w5SchemeId ) + "'OR [WTA Id] = '" + quoteSearchValue( warrantySchemeId ) + "'" ) ) ) ) );
        ServerConnection connection = new ServerConnection();
        (new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                // The request body is the Gson JSON form of the nested request objects.
                connection.getServerConnection( "https://api.example/siebel/v1.0/service/ServiceRestAPI/WarrantyScheme",
                        new Gson().toJson( warrantySchemeRequest ), true, new LoginCallBackNotifier()
                        {
                            @Override
                            public void onSuccess( final String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum )
                            {
                                (WarrantySchemeActivity.this).runOnUiThread( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // The reply must hold a "SiebelMessage" object; if it
                                            // does not, `getJSONObject` throws and the catch block
                                            // shows the error toast.
                                            JSONObject jsonObject = new JSONObject( response.toString() );
                                            new ResetData().appendLog( "Process enter response of Warranty scheme" );
                                            JSONObject jsonObject1 = jsonObject.getJSONObject( "SiebelMessage" );
                                            if ( jsonObject1.has( "UPBG WTA Scheme Actionable Items BC" ) )
                                            {
                                                // The service returns a single JSON object when one
                                                // scheme record matches and a JSON array when
                                                // several do, so both shapes are handled below.
                                                Object jsonObject2 = jsonObject1.get( "UPBG WTA Scheme Actionable Items BC" );

                                                if ( jsonObject2 instanceof JSONObject )
                                                {
                                                    JSONObject actionableItems = (JSONObject) jsonObject2;

                                                    ArrayList<String> actionableList = new ArrayList<>();
                                                    // A single record gives exactly one group: the list
                                                    // is stored first, so the check below finds the key
                                                    // and the item string is added to that list.
                                                    listDataChild.put( actionableItems.getString( "Scheme Type" ), actionableList );

                                                    if ( listDataChild.containsKey( actionableItems.getString( "Scheme Type" ) ) )
                                                    {
                                                        listDataChild.get( actionableItems.getString( "Scheme Type" ) ).
                                                                add( actionableItems.getString( "Actionable Items" ) + ";" + actionableItems.getString( "Part Flag" ) + ";" + actionableItems.getString( "Labour Flag" ) );
                                                    }
                                                    else
                                                    {
                                                        List<String> lis = new ArrayList<>();

                                                        lis.add( actionableItems.getString( "Actionable Items" ) + ";" + actionableItems.getString( "Part Flag" ) + ";" + actionableItems.getString( "Labour Flag" ) );

                                                        listDataChild.put( actionableItems.getString( "Scheme Type" ), lis );
                                                    }

                                                    // Group order follows the `HashMap` iteration, not
                                                    // the order of the reply.
                                                    for ( Map.Entry<String, List<String>> artistEntry : listDataChild.entrySet() )
                                                    {
                                                        actionableItemsesList.add( new ActionableItems( artistEntry.getKey(), artistEntry.getValue() ) );
                                                    }

                                                    warrantySchemeAdapter.setData( actionableItemsesList );
                                                    warrantySchemeAdapter.notifyDataSetChanged();
                                                }
                                                else if ( jsonObject2 instanceof JSONArray )
                                                {
                                                    JSONArray jsonArray1 = (JSONArray) jsonObject2;
                                                    JSONArray actionableItems = (JSONArray) jsonObject2;

                                                    // Records with the same scheme type share one list,
                                                    // e.g. three records typed AMC, AMC and W5 give two
                                                    // groups: AMC with two items and W5 with one.
                                                    for ( int i = 0; i < jsonArray1.length(); i++ )
                                                    {
                                                        if ( listDataChild.containsKey( jsonArray1.getJSONObject( i ).getString( "Scheme Type" ) ) )
                                                        {
                                                            listDataChild.get( jsonArray1.getJSONObject( i ).getString( "Scheme Type" ) ).
                                                                    add( jsonArray1.getJSONObject( i ).getString( "Actionable Items" ) + ";" + jsonArray1.getJSONObject( i ).getString( "Part Flag" ) + ";" + jsonArray1.getJSONObject( i ).getString( "Labour Flag" ) );
                                                        }
                                                        else
                                                        {
                                                            List<String> lis = new ArrayList<>();

                                                            lis.add( jsonArray1.getJSONObject( i ).getString( "Actionable Items" ) + ";" + jsonArray1.getJSONObject( i ).getString( "Part Flag" ) + ";" + jsonArray1.getJSONObject( i ).getString( "Labour Flag" ) );
                                                            // The first record of a scheme type creates its
                                                            // list; later ones take the branch above.
                                                            listDataChild.put( jsonArray1.getJSONObject( i ).getString( "Scheme Type" ), lis );
                                                        }
                                                    }

                                                    for ( Map.Entry<String, List<String>> artistEntry : listDataChild.entrySet() )
                                                    {
                                                        actionableItemsesList.add( new ActionableItems( artistEntry.getKey(), artistEntry.getValue() ) );
                                                    }

                                                    warrantySchemeAdapter.setData( actionableItemsesList );
                                                    warrantySchemeAdapter.notifyDataSetChanged();
                                                }
                                                else
                                                {
                                                    // Reached when the key holds something other than an
                                                    // object or an array, such as a string or null.
                                                    Toast.makeText( WarrantySchemeActivity.this, "No warranty details found", Toast.LENGTH_SHORT ).show();
                                                }
                                            }
                                            else
                                            {
                                                Toast.makeText( WarrantySchemeActivity.this, "No record exists", Toast.LENGTH_SHORT ).show();
                                            }
                                        }
                                        catch ( Exception e )
                                        {
                                            Toast.makeText( WarrantySchemeActivity.this, "Error fetching records", Toast.LENGTH_SHORT ).show();
                                        }
                                        finally
                                        {
                                            // Runs whether parsing succeeded or not, so the unit
                                            // status query is always sent after a successful HTTP
                                            // reply.
                                            prepareSRListDetailData();
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }
                                    }
                                } );
                            }

                            @Override
                            public void onFailure( String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum )
                            {
                                (WarrantySchemeActivity.this).runOnUiThread( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // On a failed scheme request the status query is not sent
                                        // and the activity closes after the toast.
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                        new ResetData().appendLog( "Process enter response failure of Warranty scheme" );
                                        if ( !AppStatus.getInstance( WarrantySchemeActivity.this.getApplicationContext() ).isOnline() )
                                        {
                                            Toast.makeText( getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT ).show();
                                        }
                                        else
                                        {
                                            Toast.makeText( getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time." , Toast.LENGTH_LONG ).show();
                                        }
                                        finish();
                                    }
                                } );
                            }
                        } );
            }
        } ) ).start();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted search literal, e.g. "A'B"
     * becomes "A''B"; null becomes an empty string.
     */
    private static String quoteSearchValue( String value )
    {
        return value == null ? "" : value.replace( "'", "''" );
    }

    @Override
    public void onBackPressed()
    {
        // Offline, back is swallowed: only the toast shows and the activity stays open.
        if ( !AppStatus.getInstance( getApplicationContext() ).isOnline() )
        {
            Toast.makeText( getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT ).show();
        }
        else if ( dialogCheck != null && dialogCheck.equals( "yes" ))
        {
            Intent i = new Intent( WarrantySchemeActivity.this, Visit_Complete.class );
            startActivity( i );
            finish();
        }
        else
        {
            Intent i = new Intent( WarrantySchemeActivity.this, SrCustomerDetails.class );
            startActivity( i );
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Queries service request detail for the serial number saved under "Serialno", which defaults
     * to an empty string, and stores the returned unit status.
     */
    void prepareSRListDetailData()
    {
        String apiserialNumber = apiFetch.getString( "Serialno", "" );
        final QuerySRListDetailRequest querySRListDetailRequest = new QuerySRListDetailRequest(
                new com.zenteria.voltasvcare.QueryDetailRequest.Body( new com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage( "Integration Object"
                        , "UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO( new UPBGAPIDetailSRBC( apiserialNumber ) ) ) ) );

        ServerConnection serverConnection = new ServerConnection();
        new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                // Like the scheme call, this runs off the main thread and posts its handling back
                // with `runOnUiThread`.
                serverConnection.getServerConnection( "https://api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson( querySRListDetailRequest ), true, new LoginCallBackNotifier()
                {
                    @Override
                    public void onSuccess( final String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum )
                    {
                        (WarrantySchemeActivity.this).runOnUiThread( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                String unitStatus;
                                Log.e( "app_log", response.toString() );
                                try
                                {
                                    JSONObject jsonObject = new JSONObject( response.toString() );

                                    // The reply must nest "UPBGAPIDetailSRBC" inside
                                    // "SiebelMessage" and hold a "UnitStatus" string; if any of
                                    // these is missing, a `JSONException` goes to the catch below.
                                    jsonObject = jsonObject.getJSONObject( "SiebelMessage" );
                                    jsonObject = jsonObject.getJSONObject( "UPBGAPIDetailSRBC" );
                                    unitStatus = jsonObject.getString( "UnitStatus" );

                                    // An empty status leaves any earlier stored value untouched;
                                    // `commit` writes synchronously on the UI thread.
                                    if ( !unitStatus.equals( "" ) )
                                    {
                                        apiEditor.putString( "UnitStatus", unitStatus );
                                        apiEditor.commit();
                                    }
                                }
                                catch ( JSONException e )
                                {
                                    Toast.makeText( getApplicationContext(), "Some error occured please try again!!", Toast.LENGTH_SHORT ).show();
                                    e.printStackTrace();
                                }
                                finally
                                {
                                    // The dialog was already closed by the scheme callback, so
                                    // these calls only matter if the order of callbacks changes.
                                    progressDialog.cancel();
                                    progressDialog.dismiss();
                                }
                            }
                        } );
                    }

                    @Override
                    public void onFailure( String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum )
                    {
                        (WarrantySchemeActivity.this).runOnUiThread( new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Unlike the scheme failure path, this one leaves the activity
                                // open, since the schemes are already on screen.
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                new ResetData().appendLog( "Process enter response failure of Query Detail" );
                                if ( !AppStatus.getInstance( WarrantySchemeActivity.this.getApplicationContext() ).isOnline() )
                                {
                                    Toast.makeText( getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT ).show();
                                }
                                else
                                {
                                    Toast.makeText( getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT ).show();
                                }
                            }
                        } );
                    }
                } );
            }
        } ).start();
    }

}
