/*
 * Shows stock details for one part passed in through Intent extras: the part number as a heading,
 * and an expandable list with one group. The group header joins name, stock status and price with
 * semicolons. Its children say whether the branch and the head location have stock.
 * prepareListData must run before the adapter is built, because it creates the header list and map
 * the adapter receives.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.InventoryAdapter.ExpandableListAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartsDisplayActivity extends AppCompatActivity{
    ExpandableListView expListView;
    ExpandableListAdapter1 listAdapter;
    List<String> listDataHeader;
    TextView aname;
    String Part;
    String Price;
    String PartName;
    String AvlB;
    String AvlF;
    String AvlH;
    TextView result;
    ImageView closebtn;
    String completeresult;
    HashMap<String, List<String>> listDataChild;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.parts_display_activity);
        result=(TextView)findViewById(R.id.result);
        aname=(TextView)findViewById(R.id.parttext);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        aname.setTypeface(myFont);
        // String concatenation turns a missing partNum extra into the text "Part No.null".
        completeresult="Part No."+ getIntent().getStringExtra("partNum");
        closebtn=(ImageView)findViewById(R.id.closebutton);

        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });



        result.setText(completeresult);
        result.setTypeface(myFont);
        result.setTypeface(myFont);
        Part=getIntent().getStringExtra("Part");
        Price=getIntent().getStringExtra("Price");
        PartName=getIntent().getStringExtra("PartName");
        // The three availability extras are parsed with Integer.valueOf in prepareListData. A
        // missing or non-numeric value throws NumberFormatException there, during onCreate.
        AvlH=getIntent().getStringExtra("AvlH");
        AvlF=getIntent().getStringExtra("AvlF");
        AvlB=getIntent().getStringExtra("AvlB");

            expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // preparing list data
            prepareListData(Part, Price, PartName, AvlH, AvlF, AvlB);

            listAdapter = new ExpandableListAdapter1(this, listDataHeader, listDataChild);

            // setting list adapter
            expListView.setAdapter(listAdapter);
            expListView.setGroupIndicator(null);


    }


    /*
     * Preparing the list data
     */
    private void prepareListData(String part, String price, String partName, String avlH, String avlF, String avlB) {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        String Stauts;

        // Only the AvlF count decides the status. For example, "3" gives In Stock, while "0" or a
        // negative number gives Out Of Stock.
        if(Integer.valueOf(avlF)>0)
            Stauts="In Stock";
        else
            Stauts="Out Of Stock";

        // The single group header. Its three parts are separated by ';' in the order name, status,
        // price.
        listDataHeader.add(partName+ ";" + Stauts + ";" + price);

        List<String> units = new ArrayList<String>();
        // The children follow from AvlB and AvlH. For example, avlB "2" and avlH "0" give Branch Y
        // and Head N, in that order.
        if(Integer.valueOf(avlB)>0)
            units.add("Branch Y");
        else
            units.add("Branch N");

        if(Integer.valueOf(avlH)>0)
            units.add("Head Y");
        else
            units.add("Head N");



        // Header, Child data
        listDataChild.put(listDataHeader.get(0), units);


    }

}
