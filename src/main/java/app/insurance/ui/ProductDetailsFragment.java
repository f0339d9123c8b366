package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.InsuranceListAdapter;
import app.adapters.QuotesAdapter2;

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
        InsuranceListAdapter adapter = new InsuranceListAdapter(getActivity(), QuotesAdapter2.selectedCoverages);
        this.productAdapter = adapter;
        productList.setAdapter(adapter);

        // Refresh adapter data to show items
        this.productAdapter.notifyDataSetChanged();
    }

    // Inflate fragment layout and bind views
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view hierarchy from layout resource
        View view = (ViewGroup) inflater.inflate(2131558557, container, false);

        // Bind UI components to variables
        this.productList = (ListView) view.findViewById(2131363603);
        this.productNameView = (TextView) view.findViewById(2131365118);
        this.productDescriptionView = (TextView) view.findViewById(2131364952);

        return view;
    }
}
