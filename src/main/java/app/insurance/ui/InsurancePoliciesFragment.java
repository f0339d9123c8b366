/*
 * Shows the insurance policies held in QuotesActivity.secondList, or an empty-state view when that
 * list is empty, and offers two buttons for buying cover. onCreateView inflates the layout and
 * stores its views in public fields. onActivityCreated then attaches a BuyCoverClickListener to
 * each button, so the view lookup must run first. Each call to refreshView reads the shared static
 * list again and builds a new PolicyListAdapter over it.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.R;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import app.adapters.PolicyListAdapter;

import java.util.ArrayList;

public class InsurancePoliciesFragment extends Fragment {

   public ListView quotesList;
   public PolicyListAdapter quotesAdapter;

   public RelativeLayout privateMotorButton;
   public RelativeLayout personalAccidentButton;

   public RelativeLayout emptyStateView;
   public LinearLayout quotesContainer;

   @Override
   public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // base class completion flag
      super.onActivityCreated(savedInstanceState);
      // Each button gets its own listener instance, told apart only by the int argument: 0 here
      // and 1 for the motor button below.
      personalAccidentButton.setOnClickListener(new BuyCoverClickListener(this,0));
      privateMotorButton.setOnClickListener(new BuyCoverClickListener(this,1));
   }

   public final void refreshView(){
      // The list comes from a static field of QuotesActivity rather than a parameter, so a null
      // value there throws on size().
      ArrayList policies = QuotesActivity.secondList;
      // With an empty list, the empty-state view is shown and the list container is hidden; the
      // adapter is left untouched.
      if(policies.size() == 0){
         emptyStateView.setVisibility(View.VISIBLE);
         quotesContainer.setVisibility(View.GONE);
      }else{
         quotesContainer.setVisibility(View.VISIBLE);
         emptyStateView.setVisibility(View.GONE);
         FragmentActivity context = getActivity();
         PolicyListAdapter adapter = new PolicyListAdapter();
         PathInterpolatorCompat.create(0.77f, 0F,0.175f,1f);
         adapter.context = context;
         // The adapter gets the same list reference, not a copy, so later changes to that list
         // show only after another notify or refresh.
         adapter.policies = policies;
         quotesAdapter = adapter;
         quotesList.setAdapter(adapter);
         quotesAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public final @Nullable
   View onCreateView(
           LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.screen_quotes_main2, container, false);
      this.personalAccidentButton = (RelativeLayout) rootView.findViewById(R.id.personalAccidentLayer);
      this.privateMotorButton = (RelativeLayout) rootView.findViewById(R.id.privateMotorLayer);
      this.quotesContainer = (LinearLayout) rootView.findViewById(R.id.quotesContainer);
      this.emptyStateView = (RelativeLayout) rootView.findViewById(R.id.emptyStateView);
      this.quotesList = (ListView) rootView.findViewById(R.id.quotesList);
      return rootView;
   }
}
