/*
 * Runs one of two background jobs for the fund transfer screen, chosen by mode, each behind a
 * "Loading..." progress dialog. Mode 0 reloads the app settings off the main thread. Back on the
 * main thread it then styles and wires the screen's fields, the terms checkbox and the account
 * summary, and starts a second task in mode 1. Any other mode reads the bundled country list and
 * appends one KeyValueField per country to the screen's pendingItems, dismissing its dialog when
 * done. Both phases read the screen's views, fonts and app settings, so these must exist before
 * the task runs.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.task.TermsSpan;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

public final class CountryLoadTask extends AsyncTask
{

    /**
     * Built in the constructor for every mode but 1 and replaced in onPreExecute for every mode
     * but 0. So mode 0 keeps the plain activity-based dialog and all other modes show a themed
     * one.
     */
    public ProgressDialog progressDialog;
	public final FundTransferScreen screen;
    
        /**
         * 0 selects the settings reload and screen setup; any other value selects the country-list
         * load.
         */
        public  int mode;
        
        
    /**
     * Mode 1 creates no dialog here because onPreExecute builds one for it; for other modes the
     * screen's activity is used as the dialog context.
     */
    public CountryLoadTask(FundTransferScreen screen, int mode)
    {
            this.mode=mode;
            this.screen=screen;
            if(mode!=1){
        				progressDialog = new ProgressDialog(screen.getActivity());
        		}
    }

    /** FundTransferScreen's form: the last argument is not read. */
    public CountryLoadTask(FundTransferScreen screen, int mode, int ignored)
    {
            this(screen, mode);
    }

    @Override
    public final void onPreExecute()
    {
            switch(mode){
                    case  0:
                            progressDialog.setMessage("Loading...");
                            progressDialog.show();
                            break;
                    default:
                               // The wrapper gives the dialog the Holo light dialog look without
                               // an action bar.
                               ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(screen.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    progressDialog = new ProgressDialog(contextThemeWrapper);
                            progressDialog.setMessage("Loading...");
                            progressDialog.show();

                            
            }
            


    }

    
    @Override
    public final Object doInBackground(Object params[])
    {
            // The arguments must arrive as a String array; the launch in onPostExecute passes an
            // empty one.
            String stringParams[] = (String[])params;
            switch (mode)
            {
                            case 0:
                            default:
                                            // Every mode goes through runTask, which branches on
                                            // mode again, and the result is always null.
                                            runTask();

            }
            return null;
    }
    

    public final void runTask()
    {
            switch (mode)
            {
                            case 0:
                                            
            			// This runs on the background thread and uses only the screen's activity
            			// and app; the views are handled afterwards in onPostExecute.
            			ServiceUtils.reloadSettings(screen.getActivity(), screen.app);
            			return;
                            default:
                                            try
                                            {
                                                            // The whole asset is read into one buffer sized by
                                                            // available(), decoded as UTF-8 and parsed as a
                                                            // top-level JSON array of country objects.
                                                            InputStream is = screen.getActivity().getAssets().open("country_codes.json"); // Load JSON file from assets
                                                            int size = is.available();
                                                            byte[] buffer = new byte[size];
                                                            is.read(buffer);
                                                            is.close();

                                                            String json = new String(buffer, "UTF-8");

                                                            JSONArray countriesArray = new JSONArray(json);

                                                           

                                                            // Each element needs string fields code, name and
                                                            // dial_code. A missing key makes getString throw,
                                                            // which ends the loop, and the countries read before
                                                            // it stay in pendingItems.
                                                            for (int i = 0; i < countriesArray.length(); i++) {
                                                                JSONObject countryObj = countriesArray.getJSONObject(i);

                                                                KeyValueField country = new KeyValueField(
                                                                    countryObj.getString("code"),
                                                                    countryObj.getString("name"),
                                                                    countryObj.getString("dial_code")                                  
                                                                );

                                                                // Items are only appended here, never cleared, so a
                                                                // second run adds the whole list again.
                                                                screen.pendingItems.add(country);
                                                            }
                                            }
                                            catch (Exception exception)
                                            {

                                            }
                                            return;

            }
    }
    @Override
    public final void onPostExecute(Object result)
    {
            switch (mode)
            {
                            case 0:
                            Boolean taskResult = (Boolean)result;
                            // Errors while dismissing are ignored so the screen setup below still
                            // runs.
                            try {
                                if(progressDialog.isShowing()){
        			    progressDialog.dismiss();
        		        }
                            } catch (Exception e) { }
            screen.balanceText.setTypeface(screen.robotoRegularFont);
                    screen.accountNameText.setTypeface(screen.robotoRegularFont);
                    screen.accountNumberText.setTypeface(screen.robotoRegularFont);
                    screen.recipientInput.setTypeface(screen.robotoRegularFont);
                    screen.hintLabel.setTypeface(screen.robotoRegularFont);
                    screen.amountEditText.setTypeface(screen.robotoRegularFont);
                    screen.helpText.setTypeface(screen.robotoRegularFont);
                    screen.countryText.setTypeface(screen.robotoRegularFont);
                    screen.continueButton.setTypeface(screen.TypeLight);
                    screen.saveAccountCheckBox.setTypeface(screen.TypeLight);
                    // Continue, the account row and the country field each get their own
                    // PayoutClickListener mode. The account-detail row gets mode 15 only when
                    // accounts exist.
                    screen.continueButton.setOnClickListener(new PayoutClickListener(screen, 10));
                    
                    screen.AccountLayout.setOnClickListener(new PayoutClickListener(screen, 13));
            screen.countryText.setOnClickListener(new PayoutClickListener(screen, 14));
                
             screen.serviceCode="WUREC";
                // The country list is loaded by a mode 1 task only after this setup, on the
                // thread-pool executor. That task shows its own themed dialog and dismisses it in
                // the default branch below.
                new CountryLoadTask(screen, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    
             SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("I agree to ");

                // Prepare clickable span
                String termsText = "Terms and Conditions";
                sb.append(termsText);
               TermsSpan clickableSpan = new TermsSpan(2, screen);
                    sb.setSpan(clickableSpan , sb.length() - termsText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(screen.getResources().getColor(R.color.kcb_green)), sb.length() - termsText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Set text and movement method
                    screen.saveAccountCheckBox.setText(sb);
                    // LinkMovementMethod routes taps inside the checkbox text to any clickable
                    // spans it carries.
                    screen.saveAccountCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Load account info
                    if ( !screen.app.settings.accounts.isEmpty() ) {

                        // The account summary is filled only when the settings hold at least one
                        // account. The label ends up showing "Me" because the second setText
                        // replaces the first.
                        screen.balanceText.setText("Me - "+screen.app.settings.customerName);
                        screen.balanceText.setText("Me");
                        screen.helpText.setText( AppUtils.getCountryCurrency( screen.app));
                        screen.accountNameText.setText( (CharSequence) screen.app.settings.accountDetails.get("accName") );
                        screen.accountNumberText.setText( AppUtils.maskAccountNumber( (String) screen.app.settings.accountDetails.get("accNum") ) );

                        // An empty imagePath shows the logo instead of the avatar; the two views
                        // are set to opposite visibilities in both branches.
                        if(!screen.app.settings.imagePath.equals("")){
                                    screen.avatarImage.setImageBitmap( AppUtils.decodeScaledImage(screen.shortAnimTime, screen.animTime, screen.app.settings.imagePath));
                                    screen.avatarImage.setVisibility(View.VISIBLE);
                                    screen.logoImage.setVisibility(View.GONE);
                        }else{
                                    screen.avatarImage.setVisibility(View.GONE);
                                    screen.logoImage.setVisibility(View.VISIBLE);
                        }

                        screen.AccountDetailLayout.setOnClickListener(new PayoutClickListener(screen, 15));
                    }
         
                          
        
        // This runs whether or not accounts exist: the input is cleared and both its hint and the
        // label ask for an MTCN.
        screen.hintLabel.setText("");
                screen.recipientInput.setText("");
                screen.recipientInput.setHint("Enter MTCN");
                screen.hintLabel.setText("Enter MTCN");
            screen.amountEditText.addTextChangedListener( new AmountGroupingTextWatcher(screen) );
            break;
            default:
                
                // Used by the country-list task: only the dialog is dismissed, and the loaded
                // countries remain in pendingItems.
                super.onPostExecute(result);
     if (progressDialog.isShowing()) progressDialog.dismiss();
    

            }
    }
}
