/*
 * Shows a product's name and description from the host activity's Intent extras above a list of
 * the coverages held in PolicyListAdapter.selectedCoverages. onCreateView finds the two labels and
 * the list, and onActivityCreated fills them, so the views must exist before it runs. The adapter
 * is built in mode 0 over that shared static list, so it shows whatever selection
 * PolicyListAdapter held when this screen opened.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.android.R;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import app.adapters.MultiTypeListAdapter;
import app.adapters.PolicyListAdapter;

public class ProductInfoFragment extends Fragment {

   public ListView itemsList;
   public MultiTypeListAdapter itemsAdapter;
   public TextView nameLabel;
   public TextView descriptionLabel;
   public String productName;
   public String productDescription;

   @Override
   public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // base class completion flag
      super.onActivityCreated(savedInstanceState);
      productName = getActivity().getIntent().getStringExtra("productName");
      productDescription = getActivity().getIntent().getStringExtra("productDescription");
      getActivity().getIntent().getStringExtra("type");

      nameLabel.setText(productName);
      descriptionLabel.setText(productDescription);

      // The adapter receives the static list itself, so later changes to the selection reach this
      // list only after a notify.
      itemsAdapter =
              new MultiTypeListAdapter(
                      getActivity(),
                      PolicyListAdapter.selectedCoverages,
                      0);
      itemsList.setAdapter(itemsAdapter);
      itemsAdapter.notifyDataSetChanged();
   }

   @Override
   public final @Nullable View onCreateView(
           LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_info, container, false);
      this.itemsList = (ListView) rootView.findViewById(R.id.itemsList);
      this.nameLabel = (TextView) rootView.findViewById(R.id.name);
      this.descriptionLabel = (TextView) rootView.findViewById(R.id.desc);
      return rootView;
   }
}
