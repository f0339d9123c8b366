/*
 * Shows a quote summary taken from the host activity's Intent extras: the quote id, premium,
 * product type, start date and a message. onCreateView looks up the views, and onActivityCreated
 * copies each extra into its field and then into its view. It then links the details container to
 * a DispatchClickListener in mode 1. The product type appears twice, as the policy title and in
 * the type row.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class QuoteSummaryFragment extends Fragment {

   public LinearLayout detailsButton;
   public TextView premiumView;
   public TextView startDateView;
   public TextView typeTitleView;
   public TextView typeView;
   public TextView quoteIdView;
   public TextView messageView;

   public String quoteId;
   public String premium;
   public String productType;
   public String startDate;
   public String message;

   @Override
   public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // base class completion flag
      super.onActivityCreated(savedInstanceState);
      // The extra key is "quoteID" with a capital ID; a key with any other spelling yields null
      // here.
      quoteId = getActivity().getIntent().getStringExtra("quoteID");
      premium =  getActivity().getIntent().getStringExtra("premium");
      productType = getActivity().getIntent().getStringExtra("productType");
      startDate = getActivity().getIntent().getStringExtra("startDate");
      message = getActivity().getIntent().getStringExtra("message");
      quoteIdView.setText(quoteId);
      // The premium is formatted by AppUtils.formatAmount and prefixed with "KES "; a missing
      // "premium" extra passes null to formatAmount.
      premiumView.setText("KES " + AppUtils.formatAmount(premium));
      typeView.setText(productType);
      typeTitleView.setText(productType);
      startDateView.setText(startDate);
      messageView.setText(message);
      // The listener is given this fragment, whose public fields above then hold the values copied
      // from the Intent.
      detailsButton.setOnClickListener(new DispatchClickListener(1,this));
   }


   @Override
   public final @Nullable View onCreateView(
           LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.screen_quote_summary, container, false);
      this.premiumView = (TextView) rootView.findViewById(R.id.quotePriceLabel);
      this.startDateView = (TextView) rootView.findViewById(R.id.startDateLabel);
      this.typeTitleView = (TextView) rootView.findViewById(R.id.policyTypeLabel);
      this.typeView = (TextView) rootView.findViewById(R.id.productTypeLabel);
      this.quoteIdView = (TextView) rootView.findViewById(R.id.quoteNumberLabel);
      this.detailsButton = (LinearLayout) rootView.findViewById(R.id.detailsContainer);
      this.messageView = (TextView) rootView.findViewById(R.id.message);
      return rootView;
   }
}
