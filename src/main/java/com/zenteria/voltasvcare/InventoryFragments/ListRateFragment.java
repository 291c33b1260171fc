/*
 * Shows a spinner of rate-list choices and, for any choice after the first, loads a bundled
 * drawable into an image that opens a dialog when tapped. onCreateView calls init to find the
 * views, allocate the Uri array and build the adapter, and only then calls dummyImages to fill the
 * array, so the array exists before it is written. Spinner position n maps to imgs[n-1], and
 * position 0 acts as the empty choice that hides the image.
 */
package com.zenteria.voltasvcare.InventoryFragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.modules.base.BaseFragment;
import com.zenteria.voltasvcare.modules.utils.Dialogs;
import com.zenteria.voltasvcare.modules.utils.STRINGS;
import com.zenteria.voltasvcare.modules.utils.SpinnerAdapter;
import com.squareup.picasso.Picasso;

public class ListRateFragment extends BaseFragment implements AdapterView.OnItemSelectedListener{

    private Spinner spinner;
    private ImageView img;
    /**
     * Indexed by spinner position minus one. init allocates four slots and dummyImages fills slots
     * 0 to 2.
     */
    private Uri imgs[];
    private SpinnerAdapter ratelistAdapter;

    public ListRateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_rate, container, false);
        init(view);
        dummyImages();

        spinner.setAdapter(ratelistAdapter);
        spinner.setOnItemSelectedListener(this);

        return view;
    }

    private void dummyImages() {
        // Builds android.resource URIs from the package name and a drawable id, so Picasso and the
        // image dialog load bundled images through the same Uri path.
        imgs[0] = Uri.parse("android.resource://"+requireActivity().getPackageName()+"/"+ R.drawable.product_rate);
        imgs[1] = Uri.parse("android.resource://"+requireActivity().getPackageName()+"/"+R.drawable.list_rate);
        imgs[2] = Uri.parse("android.resource://"+requireActivity().getPackageName()+"/"+R.drawable.part_rate);
    }

    private void init(View view) {
        spinner = view.findViewById(R.id.list_rate_spinner);
        img = view.findViewById(R.id.img);
        imgs = new Uri[4];

        ratelistAdapter = new SpinnerAdapter(requireActivity(), R.layout.spinner_status_item, R.id.txt, STRINGS.RATE_LIST());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0) {
            // Cancels any load still in flight so it cannot fill the image after it has been
            // cleared and hidden.
            Picasso.with(requireContext()).cancelRequest(img);
            img.setImageDrawable(null);
            img.setOnClickListener(null);
            img.setVisibility(View.GONE);
            return;
        }

        img.setVisibility(View.VISIBLE);
        Picasso.with(requireContext()).load(imgs[position-1]).into(img);
        // The lambda captures position, so the dialog shows the same Uri that was just loaded; for
        // example, position 2 loads and shows imgs[1], the list_rate drawable.
        img.setOnClickListener(view1 -> Dialogs.showImageViewDialog(requireContext(),imgs[position-1]));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
