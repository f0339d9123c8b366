/*
 * Prepares the motor vehicle-details screen. When its activity is created, it resets
 * VehicleDetailsFragment's static make and model selections to placeholder labels, reads the
 * stored insurance email from shared preferences and starts a BillerSearchTask that owns this
 * fragment. The static statusCode, requestMessage and motorUsages fields are class-wide, so every
 * instance and any other class sees the same values. The static helpers take the fragment as an
 * argument, and openTransactionStatus hands its data to TransactionStatusActivity through that
 * activity's static fields.
 */
package app.insurance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.BillerSearchTask;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import app.adapters.MultiTypeListAdapter;

import java.util.ArrayList;

public class MotorProductTypesFragment extends Fragment {

   public static int statusCode;
   public static String requestMessage;
   /**
    * The reference is final but the list itself can change, and all instances share it.
    */
   public static final ArrayList motorUsages = new ArrayList<>();

   public ListView vehicleList;
   public MultiTypeListAdapter vehicleAdapter;
   public SharedPreferences prefs;
   public MyApplication application;
   public final int mode = 1;
   public final ArrayList items = new ArrayList<>();
   public String insuranceEmail = "";

    @Override
   public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // base class completion flag
      super.onActivityCreated(savedInstanceState);
      // getActivity() must be non-null here, so this only works while the fragment is attached.
      application = (MyApplication) getActivity().getApplication();
      prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      // Resetting these static values clears any make or model picked on an earlier visit, so the
      // details screen starts from the placeholder labels.
      VehicleDetailsFragment.selectedModelId = "";
      VehicleDetailsFragment.selectedModelName = "Vehicle Model";
      VehicleDetailsFragment.selectedMakeId = "";
      VehicleDetailsFragment.selectedMakeName = "Vehicle Make";
      // An empty string is the default when no insurance email has been saved.
      insuranceEmail = prefs.getString("PS_USER_INSURANCE_EMAIL","");
      // The task is started last, after application, prefs and insuranceEmail have been set.
      new BillerSearchTask(this).execute(new Integer[0]);
   }

    @Override
    public final @Nullable
    View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_details_platform, container, false);
        this.vehicleList = (ListView) rootView.findViewById(R.id.user_details_vehicle_list);
        return rootView;
    }

   /**
    * Every value is written to TransactionStatusActivity's static fields before the Intent is
    * built, because the Intent carries no extras. The msisdn is used as both the detail and the
    * reference.
    */
   public static void openTransactionStatus(MotorProductTypesFragment fragment,String msisdn){
      TransactionStatusActivity.transactionType = 4;
      TransactionStatusActivity.transactionDetail = msisdn;
      TransactionStatusActivity.transactionReference = msisdn;
      TransactionStatusActivity.tagCategory = "";
      TransactionStatusActivity.statusText = "INSURE";
      TransactionStatusActivity.transactionAmount = 0.0;
      TransactionStatusActivity.operationCode = "MLS";
      TransactionStatusActivity.categoryId = 1;
      Intent i = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
      fragment.startActivity(i);
   }

   public static void logPurchaseEvent(MotorProductTypesFragment fragment,int purpose,String transactionName){
      // this fragment holds no analytics instance, so logging always fails here
      if(purpose == 1){
         // Purpose 1 builds a value-and-currency bundle, with the value fixed at "0.0"; any other
         // purpose builds a bundle keyed by service name.
         Bundle bundle = new Bundle();
         bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
         bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.application));
         throw null;
      }
      new Bundle().putString("service", transactionName);
      throw null;
   }
}
