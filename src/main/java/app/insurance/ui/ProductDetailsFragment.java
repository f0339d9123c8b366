package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.InsuranceListAdapter;
import app.adapters.SavedQuotesAdapter;
import com.velrotro.android.R;

// Displays product details and its item list
public class ProductDetailsFragment extends Fragment {

    public TextView productNameView;
    public TextView productDescriptionView;
    public String productName;
    public String productDescription;
    public InsuranceListAdapter productAdapter;
    public ListView productList;

    // Fills the views with the product details from the intent
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so the views bound there are already set here.
        super.onActivityCreated(savedInstanceState);

        // Get product details from intent
        productName = getActivity().getIntent().getStringExtra("productName");
        productDescription = getActivity().getIntent().getStringExtra("productDescription");
        getActivity().getIntent().getStringExtra("type");

        // Set product details to views
        String name = this.productName;
        productNameView.setText(name);
        productDescriptionView.setText(productDescription);

        // Initialize adapter for products list
        InsuranceListAdapter adapter = new InsuranceListAdapter(getActivity(), SavedQuotesAdapter.selectedCoverages);
        this.productAdapter = adapter;
        productList.setAdapter(adapter);

        // Refresh adapter data to show items
        this.productAdapter.notifyDataSetChanged();
    }

    // Inflate fragment layout and bind views
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view hierarchy from layout resource
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_product_details, container, false);

        // Bind UI components to variables
        this.productList = (ListView) view.findViewById(R.id.product_list);
        this.productNameView = (TextView) view.findViewById(R.id.fragment_header_text);
        this.productDescriptionView = (TextView) view.findViewById(R.id.product_description_view);

        return view;
    }
}
