/*
 * Shows the user's goal savings account and its actions. onActivityCreated attaches
 * GoalMenuClickListener indexes 0 to 8 to the nine menu layouts. It then loads the goal either
 * with the cached PIN in app.settings.postalCode or by opening PasscodeActivity with request code
 * 522, whose result comes back through onActivityResult. submitPin executes a RequestTask given
 * this fragment and the PIN. The static showDialog then renders the fetched goal fields or, when
 * terms are not accepted or no goal exists, starts another activity and finishes the host. Both
 * ActionCallback actions repeat the same load, and the static goalAction is shared with
 * TalteNoClickListener and OtpReceiver.
 */
package app.talteno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.GoalSavings.AcceptTermsConditionsGoalActivity;
import com.velrotro.android.GoalSavings.OpenTalteNoActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import app.cardcontrol.RequestTask;
import timers.ProgressRunnable;
import androidx.core.content.ContextCompat;

public class TalteNoFragment extends Fragment implements ActionCallback {


    /**
     * Static, so TalteNoClickListener and OtpReceiver read the same value when they build or
     * continue the request.
     */
    public static int  goalAction=1;//1 opens a goal account, 2 renews one
    public double amount;
    public String accountNo="";
    /**
     * Target amount text; showDialog strips its commas before parsing it and formats it for
     * goalTargetText.
     */
    public String goalAmount="";
    public String maturityDate="";
    public String goalCreatedDate="";
    public String goalName="";
    public String initialAmount="";
    /**
     * Amount saved so far, shown as stored after "KES"; showDialog replaces an empty value with
     * "0".
     */
    public String amountContributed="";
    /**
     * Zero makes showDialog open the open-goal screen instead of rendering details.
     */
    public int accountCount=0;
    public String goalId="";
    public String goalPeriod="";
    public String customerId="";
    public String contractId="";
    //Views

    public LinearLayout goalDetailsLayout ;
    public LinearLayout loadingLayout ;
    public RelativeLayout depositLayout;
    public RelativeLayout withdrawLayout;
    public RelativeLayout openGoalLayout;
    public RelativeLayout statementLayout;
    public RelativeLayout transferLayout;
    public RelativeLayout pinLayout;
    public TextView goalNameText ;
    public TextView savedAmountText ;
    public TextView goalTargetText ;
    public TextView maturityDateText ;
    public RelativeLayout topUpLayout;
    public RelativeLayout createGoalLayout;
    public RelativeLayout renewLayout;
    public LinearLayout goalStatusLayout ;
    public ProgressBar goalProgressBar ;
    public RelativeLayout closeGoalLayout ;
    public View overlayView;
    public View confirmButton;



// Context
    public MyApplication app;

    public SharedPreferences.Editor prefsEditor;

    public String enteredPin="";
    /**
     * Defaults to true; false makes showDialog send the user to the terms screen.
     */
    public boolean termsAccepted=true;

    public final int tenure=1;

    public static String statusMessage;

    public static int statusCode;


    public TalteNoFragment()
    {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only binds views; listeners and loading wait for onActivityCreated, which needs the
        // activity's application object.
        ViewGroup talteNoView= (ViewGroup)inflater.inflate(R.layout.fragment_talteno,container, false);

        TextView title,balance;
        ImageView logo;
        ImageView menuView;

        openGoalLayout= talteNoView.findViewById(R.id.openLayout);

        statementLayout= talteNoView.findViewById(R.id.statementLayout);

        createGoalLayout=talteNoView.findViewById(R.id.createGoalLayout);

        logo = talteNoView.findViewById(R.id.icon_left);
        title = talteNoView.findViewById(R.id.screenTitle);
        balance = talteNoView.findViewById(R.id.screenBalance);
        menuView = talteNoView.findViewById(R.id.icon_right);
        // inflate the layout and set references here
               goalDetailsLayout = talteNoView.findViewById(R.id.goalDetailsView);
        loadingLayout= talteNoView.findViewById(R.id.loadingLayout);
        goalNameText = talteNoView.findViewById(R.id.goalNameText);
        savedAmountText = talteNoView.findViewById(R.id.savedAmountText);
        goalTargetText = talteNoView.findViewById(R.id.goalTargetText);
        maturityDateText = talteNoView.findViewById(R.id.maturityDateText);
        goalProgressBar = talteNoView.findViewById(R.id.progressBar);
        topUpLayout = talteNoView.findViewById(R.id.topUpLayout);
        withdrawLayout= talteNoView.findViewById(R.id.withdrawLayout);
        depositLayout= talteNoView.findViewById(R.id.depositLayout);
        closeGoalLayout= talteNoView.findViewById(R.id.closeGoalLayout);
        transferLayout= talteNoView.findViewById(R.id.transferLayout);
        pinLayout= talteNoView.findViewById(R.id.changePinLayout);
        goalStatusLayout= talteNoView.findViewById(R.id.goalStatusLayout);
        renewLayout=talteNoView.findViewById(R.id.renewGoalLayout);
        overlayView = talteNoView.findViewById(R.id.goalMenuOverlay);
        confirmButton = talteNoView.findViewById(R.id.confirmButton);

return talteNoView;
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication)getActivity().getApplication();

        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        // Hidden from the start; nothing in this class shows it again.
        loadingLayout.setVisibility(View.GONE);

        // One listener per menu layout, with indexes 0 to 8 in the order below; the index is the
        // only thing that sets these listeners apart.
        final GoalMenuClickListener topUpListener = new GoalMenuClickListener(this,0);
        topUpLayout.setOnClickListener(topUpListener);

        final GoalMenuClickListener depositListener = new GoalMenuClickListener(this,1);
        depositLayout.setOnClickListener(depositListener);

        final GoalMenuClickListener withdrawListener = new GoalMenuClickListener(this,2);
        withdrawLayout.setOnClickListener(withdrawListener);

        final GoalMenuClickListener openGoalListener = new GoalMenuClickListener(this,3);
       openGoalLayout.setOnClickListener(openGoalListener);

        final GoalMenuClickListener createGoalListener = new GoalMenuClickListener(this,4);
       createGoalLayout.setOnClickListener(createGoalListener);

        final GoalMenuClickListener statementListener = new GoalMenuClickListener(this,5);
       statementLayout.setOnClickListener(statementListener);

        final GoalMenuClickListener transferListener = new GoalMenuClickListener(this,6);
        transferLayout.setOnClickListener(transferListener);

        final GoalMenuClickListener pinListener = new GoalMenuClickListener(this,7);
        pinLayout.setOnClickListener(pinListener);

        final GoalMenuClickListener closeGoalListener = new GoalMenuClickListener(this,8);
        closeGoalLayout.setOnClickListener(closeGoalListener);

        //Use the cached PIN when there is one, otherwise ask for it
        if (!app.settings.postalCode.equals("")) {
            enteredPin = app.settings.postalCode;
            submitPin();
        } else {
            launchPasscodeScreen();
        }

    }

    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data)
    {

        // 522 matches launchPasscodeScreen; other request codes are ignored.
        if (requestCode==522) {//Result from PIN Screen

            // app can still be null if this result arrives before onActivityCreated assigned it, so it is looked
            // up again here.
            if(app==null)

            {

                app = (MyApplication)getActivity().getApplication();

            }
            // A cancelled passcode screen leaves the PIN unchanged and
            // sends nothing.
            if(resultCode==Activity.RESULT_OK) {

                // Even with RESULT_OK, a null or empty app.passcode sends nothing.
                if (app!= null&&app.passcode != null && app.passcode.length() > 0) {

                    enteredPin = app.passcode;
                    submitPin();

                }

            }

        }

    }



    /**
     * Same load path as onActivityCreated, so this action reloads the goal, or reopens the
     * passcode screen when no PIN is cached.
     */
    @Override
    public final void onPrimaryAction() {
        if (!app.settings.postalCode.equals("")) {
            enteredPin = app.settings.postalCode;
            submitPin();
        } else {
            launchPasscodeScreen();
        }
    }

    /**
     * Identical to onPrimaryAction; both callbacks lead to the same reload.
     */
    @Override
    public final void onSecondaryAction() {
        if (!app.settings.postalCode.equals("")) {
            enteredPin = app.settings.postalCode;
            submitPin();
        } else {
            launchPasscodeScreen();
        }
    }



    /**
     * Renders the loaded goal, or leaves this screen. If terms are not accepted it opens the terms
     * screen with OpenTalteNoFragment.mode 0. If there is no goal (goalCount 0) it opens the
     * open-goal screen with mode 1 and goalAction 1.
     */
    public static void showDialog(TalteNoFragment goalFragment) {
      if (goalFragment.termsAccepted) {
          // mode is set to 1 before the goal count is checked, so it is also 1 on the details
          // path.
          OpenTalteNoFragment.mode=1;
          if (goalFragment.accountCount != 0) {
              goalFragment.goalDetailsLayout.setVisibility(View.VISIBLE);
              String currentAmount = goalFragment.amountContributed;
              String totalAmount=goalFragment.goalAmount;
              try {
                  // Commas are removed before parsing, so "1,250.75" becomes 1250.75. A value that
                  // still does not parse jumps to the outer catch, which skips only the progress
                  // update; the text below is still set.
                  currentAmount = currentAmount.replaceAll(",", "");
                  double savedAmount = Double.parseDouble(currentAmount);
                  double targetAmount = Double.parseDouble(totalAmount.replaceAll(",", ""));

                  // Both amounts are cut to whole numbers before the ratio: saved 1250.75 and
                  // target 5000.9 give 1250 / 5000 = 0.25, which becomes 25 percent.
                  int savedWhole = (int) savedAmount;
                  int targetWhole = (int) targetAmount;
                  try {
                      String savedText = String.valueOf(savedWhole);
                      String targetText = String.valueOf(targetWhole);

                      double savedValue = (double) savedWhole;
                      double targetValue = (double) targetWhole;
                      double percentage = 0;
                      // A zero target leaves the percentage at 0 instead of dividing by zero.
                      if (targetWhole != 0) {
                          double ratio = savedValue / targetValue;
                          String ratioText = String.valueOf(ratio);
                          percentage = ratio * 100;
                      }

                      // The cast truncates, so 99.9 becomes 99; a saved amount above the target
                      // gives more than 100.
                      int percent = (int) percentage;
                      // runOnUiThread runs the update at once when already on the UI thread and
                      // queues it otherwise.
                      goalFragment.getActivity().runOnUiThread(new ProgressRunnable(percent, 6, goalFragment));
                  } catch (Exception exception) {
                      exception.toString();
                      exception.printStackTrace();

                  }

                } catch (Exception e) {
                  e.toString();
                  e.printStackTrace();

              }
              // An empty amountContributed or a null initialAmount resets the saved amount to "0",
              // swaps in the no-goal background and sets the progress bar to 0.
              if (goalFragment.amountContributed.isEmpty() ||(goalFragment.amountContributed==null&& goalFragment.initialAmount.isEmpty())||(goalFragment.initialAmount==null)) {
                  goalFragment.amountContributed = "0";
                  goalFragment.goalStatusLayout.setBackground(ContextCompat.getDrawable(goalFragment.getActivity(), R.drawable.no_goal_gradient));
                  goalFragment.renewLayout.setBackground(ContextCompat.getDrawable(goalFragment.getActivity(), R.drawable.goal_gradient));
                  goalFragment.goalProgressBar.setProgress(0);

              }

              // amountContributed is shown as stored, while goalAmount and maturityDate go through
              // AppUtils formatters.
              goalFragment.savedAmountText.setText("KES " + goalFragment.amountContributed);
              goalFragment.goalTargetText.setText("Goal: KES " + AppUtils.formatAmount(goalFragment.goalAmount));
              goalFragment.goalNameText.setText(goalFragment.goalName);
              goalFragment.maturityDateText.setText("Matures on: " + AppUtils.formatGoalMaturityDate(goalFragment.maturityDate));
          } else {
              // With no goal, the host activity is replaced by the open-goal screen; mode and
              // goalAction are assigned in this same call, before the method returns.
              Intent openIntent = new Intent(goalFragment.getActivity(), OpenTalteNoActivity.class);
              goalFragment.startActivity(openIntent);
          goalFragment.getActivity().finish();

            OpenTalteNoFragment.mode=1;
              goalAction=1;
          }
      } else {
          // When terms are not accepted, the host is replaced by the terms screen and mode is set
          // to 0.
          Intent acceptIntent = new Intent(goalFragment.getActivity(), AcceptTermsConditionsGoalActivity.class);
          goalFragment.startActivity(acceptIntent);
          goalFragment.getActivity().finish();
          OpenTalteNoFragment.mode=0;
      }
  }



    public final void launchPasscodeScreen() {
        Intent intent = new Intent(getActivity(), PasscodeActivity.class);
        // 522 must match the check in onActivityResult, or the passcode result is never used.
        startActivityForResult(intent, 522);//Start the Passcode for result
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);//Slide the Passcode activity in when loading

    }

    public final void submitPin()
    {

        // An empty PIN only shows a toast; no request starts.
        if(enteredPin.equals(""))
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else
        {
            //Run the request with the entered PIN
            RequestTask fetchGoals = new RequestTask(this,enteredPin);
            fetchGoals.execute();
        }

    }

    /**
     * Hands data to TransactionStatusActivity through its static fields, which must be set before
     * startActivity. goalId serves as both detail and reference, and savedAmount is passed as the
     * amount.
     */
    public static void showMessage(TalteNoFragment talteNoFragment, String goalId, double savedAmount) {
        TransactionStatusActivity.transactionType=4;

        TransactionStatusActivity.transactionDetail=goalId;

        TransactionStatusActivity.transactionReference=goalId;
        TransactionStatusActivity.tagCategory="";
        TransactionStatusActivity.statusText="FETCH GOAL ACCOUNTS";
        TransactionStatusActivity.transactionAmount=savedAmount;

        TransactionStatusActivity.operationCode="LAMI_CREATE_QUOTE_MOTOR";

        TransactionStatusActivity.categoryId=1;

        Intent intent = new Intent(talteNoFragment.getActivity(), TransactionStatusActivity.class);
        talteNoFragment.startActivity(intent);

    }
}
