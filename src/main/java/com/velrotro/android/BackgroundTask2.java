/*
 * Runs one of three background jobs on a fragment, chosen by `mode`, which the constructor sets.
 * Mode 0 loads saved phone-entry state and the country list for a PhoneEntryFragment. Mode 1 saves
 * an expense budget for a BudgetFragment. Mode 2 sends a PIN change for AppSettings. The same few
 * fields hold different data in each mode. onPreExecute shows progress, doInBackground does the
 * work (through runInBackgroundWork for modes 0 and 2), and onPostExecute hands off to
 * handleResult, which dismisses progress and updates the owner's UI.
 */
package com.velrotro.android;

import com.bumptech.glide.BankRequests;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cipher.RequestContext;
import androidx.fragment.app.Fragment;
import app.util2.DeviceInfo;

public final class BackgroundTask2 extends AsyncTask
{
	/**
	 * The owner is cast by mode: PhoneEntryFragment in mode 0, BudgetFragment in mode 1 and
	 * AppSettings in mode 2.
	 */
	public final Fragment owner;
	/**
	 * Holds a ProgressDialog in modes 0 and 1. In mode 2 it holds the current-page String that is
	 * passed to changePin.
	 */
	public Object dialog;
	/**
	 * Holds the MenuItemModel in mode 1, the stored dialing code in mode 0 and the server message
	 * or error text in mode 2.
	 */
	public Object result;
	/**
	 * Holds the group position in mode 1, the saved PIN status in mode 0 and the response status
	 * in mode 2, where 4 marks an exception.
	 */
	public int statusCode;
	/**
	 * In mode 1 this is a success flag that starts true and is cleared on failure. In mode 0 it is
	 * set when either login preference is set. In mode 2 it is changePinMode, which decides
	 * whether progress is shown.
	 */
	public boolean loggedIn;
	public int mode;

	/**
	 * The ProgressDialog is built here from the fragment's activity, so the fragment must be
	 * attached when the task is created.
	 */
	public BackgroundTask2(BudgetFragment ownerFragment, MenuItemModel menuItem, int groupPosition)
	{
		mode = 1;
		this.owner = ownerFragment;
		loggedIn = true;
		this.dialog = new ProgressDialog(ownerFragment.getActivity());
		result = menuItem;
		statusCode = groupPosition;
	}
	
	public BackgroundTask2(AppSettings owner, String currentPage, boolean changePinMode)
	{
		mode = 2;
		this.owner = owner;
		dialog = currentPage;
		loggedIn = changePinMode;
	}
	
	/**
	 * Mode 0 creates its dialog later, in onPreExecute.
	 */
	public BackgroundTask2(PhoneEntryFragment phoneEntryFragment)
	{
		mode = 0;
		owner = phoneEntryFragment;
	}
	
	/**
	 * The flag is ignored; this behaves like the one-argument constructor.
	 */
	public BackgroundTask2(PhoneEntryFragment phoneEntryFragment, int flag)
	{
		this(phoneEntryFragment);
	}
	
	@Override
	public final void onPreExecute() 
	{
		switch (mode)
		{
			case 0:
			{
				// Wraps the activity in a Holo light no-action-bar theme so the progress dialog is
				// styled that way.
				dialog = new ProgressDialog(new ContextThemeWrapper(((PhoneEntryFragment)this.owner).getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
				((ProgressDialog)dialog).setMessage("Loading...");
				((ProgressDialog)dialog).show();
				break;
			}
			case 1:
			{
				super.onPreExecute();
				((ProgressDialog)dialog).setMessage("Saving budget...");
				((ProgressDialog)dialog).show();
				break;
			}
			default:
			{
				// With changePinMode false no progress is shown, though handleResult still
				// dismisses the owner's progressDialog if it is showing.
				if (loggedIn)
				{
					// The French label comes from resources only when the language setting equals
					// "FR"; every other value gets the English text.
					Context context = ((AppSettings)owner).getActivity();
					((AppSettings)owner).progressDialog.setMessage(((AppSettings)owner).app.settings.language.equals("FR") ? context.getResources().getString(R.string.processing_french_label) : "Processing...");
					((AppSettings)owner).progressDialog.show();
				}
				break;
			}
		}
	}
	
	@Override
	public final Object doInBackground(Object[] params)
	{
		switch (mode)
		{
			case 0:
			{
				runInBackgroundWork();
				return null;
			}
			case 1:
			{
				// The item's code is sent as the budget id string.
				String budgetId = String.valueOf(((MenuItemModel)result).code);
				try
				{
					((BudgetFragment)owner).getActivity();
					// Any status other than 1 in the response counts as a failure. So does any
					// exception, including a missing "status" key. On failure handleResult shows
					// the error dialog instead of the success toast.
					if (com.bumptech.glide.BankRequests.setExpenseBudget(new RequestContext(((BudgetFragment)owner).app, 0), ((BudgetFragment)owner).app, ((BudgetFragment)owner).app.settings.mobile,
							((BudgetFragment)owner).app.settings.name, ((BudgetFragment)owner).app.settings.accountNumber, (String) ((BudgetFragment)owner).app.settings.accountDetails.get("accNum"),
							((BudgetFragment)owner).app.settings.accountNumber, budgetId, ((MenuItemModel)result).amount).getInt("status") != 1)
						loggedIn = false;
				}
				catch (Exception e)
				{
					loggedIn = false;
				}
				return null;
			}
			default:
			{
				runInBackgroundWork();
				return null;
			}
		}
	}
	
	@Override
	public final void onPostExecute(Object result)
	{
		handleResult((Boolean) result);
	}

	public final void runInBackgroundWork()
	{
		switch (mode)
		{
			case 0:
			{
				try
				{
					// Every step in this try shares one catch. A failure part-way keeps the fields
					// already set and any countries already added to pendingList.
					PhoneEntryFragment.setReleaseNumber((PhoneEntryFragment)owner);
					boolean loggedInA = ((PhoneEntryFragment)owner).prefs.getBoolean("PS_USER_LOGGED_IN", false);
					boolean loggedInB = ((PhoneEntryFragment)owner).prefs.getBoolean("PS_USER_LOGGED_IN_MK", false);
					// The user counts as logged in if either login preference is true.
					loggedIn = loggedInA || loggedInB;
					((PhoneEntryFragment)owner).phoneNumber = ((PhoneEntryFragment)owner).prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
					((PhoneEntryFragment)owner).app.settings.setAccountNumber(((PhoneEntryFragment)owner).phoneNumber);
					((PhoneEntryFragment)owner).prefs.getBoolean("PS_MK_REGISTRATION_INITIATE_REQUEST_ALREADY_SENT", false);
					((PhoneEntryFragment)owner).isPending = ((PhoneEntryFragment)owner).prefs.getBoolean("PS_MK_REGISTRATION_PENDING", false);
					((PhoneEntryFragment)owner).isLocked = ((PhoneEntryFragment)owner).prefs.getBoolean("PS_USER_LOGGED_IN_MK", false);
					// Defaults to 1. handleResult opens the PIN change dialog only when this
					// equals 505 and the user is logged in.
					statusCode = ((PhoneEntryFragment)owner).prefs.getInt("PS_USER_PROFILE_PIN_STATUS", 1);
					((PhoneEntryFragment)owner).customerProduct = ((PhoneEntryFragment)owner).prefs.getInt("PS_USER_CUSTOMER_PRODUCT", 1);
					result = ((PhoneEntryFragment)owner).prefs.getString("PS_USER_DIALING_CODE", "");
					// The buffer is sized from available() and filled by a single read before the
					// bytes are decoded as UTF-8.
					InputStream inputStream = ((PhoneEntryFragment)owner).getActivity().getAssets().open("country_codes.json");
					int size = inputStream.available();

					byte[] buffer = new byte[size];

					inputStream.read(buffer);
					inputStream.close();

					String json = new String(buffer, "UTF-8");
					// The asset must be a JSON array of objects with code, name and dial_code.
					// Each object becomes a KeyValueField appended to pendingList.
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject country = array.getJSONObject(i);
						KeyValueField listItem = new KeyValueField(country.getString("code"), country.getString("name"), country.getString("dial_code"));
						((PhoneEntryFragment)owner).pendingList.add(listItem);
					}
				}
				catch (Exception ignored)
				{
				}
				break;
			}
			default:
			{
				try
				{
					String deviceId = DeviceInfo.installationId(owner.getActivity());
					String imsi = com.google.android.gms.internal.measurement.AppUtils.getSubscriberId(owner.getActivity(), ((AppSettings)owner).app);
					owner.getActivity();
					RequestContext context = new RequestContext(((AppSettings)owner).app, 0);
					// Inputs come from static AppSettings fields, the owner's pendingMessage and
					// the current-page string in dialog. After a 301 reply, pendingMessage holds
					// the auth reference, so the next call sends it back.
					JSONObject response = com.bumptech.glide.ServiceRequests.changePin(AppSettings.retryCount, context, ((AppSettings)owner).app, deviceId, imsi, AppSettings.smsSender, AppSettings.currentPin, AppSettings.newPin, AppSettings.lastError, ((AppSettings)owner).pendingMessage, (String)dialog);
					statusCode = response.getInt("status");
					result = response.getString("message");
					// Status 301 keeps svc_auth_ref for the follow-up request. 503 swaps in the
					// app's wrong-PIN text. 1 stores the returned accounts and marks the welcome
					// as shown.
					if (statusCode == 301)
						((AppSettings)owner).pendingMessage = response.getString("svc_auth_ref");
					else if (statusCode == 503)
						result = AppSettings.wrongPinMessage;
					else if (statusCode == 1)
					{
						String accountList = response.getString("accounts");
						AppSettings.storeAccountData((AppSettings)owner, AppSettings.smsSender, accountList, imsi);
						com.google.android.gms.internal.measurement.AppUtils.markWelcomeShown(owner.getActivity());
					}
				}
				catch (JSONException e)
				{
					e.toString();
					statusCode = 4;
					result = DeviceInfo.errorMessage(((AppSettings)owner).getActivity(), ((AppSettings)owner).app);
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.toString();
					statusCode = 4;
					result = DeviceInfo.errorMessage(((AppSettings)owner).getActivity(), ((AppSettings)owner).app);
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.toString();
					statusCode = 4;
					result = DeviceInfo.errorMessage(((AppSettings)owner).getActivity(), ((AppSettings)owner).app);
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Runs on the UI thread through onPostExecute. The Boolean argument only reaches
	 * super.onPostExecute; the outcome is read from the fields.
	 */
	public final void handleResult(Boolean result)
	{
		switch (mode)
		{
			case 0:
			{
				super.onPostExecute(result);
				try
				{
					// Dismissal sits in its own try so a failure there does not stop the view
					// update below.
					if (((ProgressDialog)dialog).isShowing()) ((ProgressDialog)dialog).dismiss();
				}
				catch (Exception ignored)
				{
				}
				PhoneEntryFragment ownerFragment = ((PhoneEntryFragment)owner);
				ownerFragment.showPhoneEntryView();
				// The PIN change dialog gets the customer product and the dialing code stored in
				// result.
				if (loggedIn && statusCode == 505) ownerFragment.showPinChangeDialog(ownerFragment.customerProduct, ((String)this.result));
				else if (!ownerFragment.isPending)
				{
					Context ctx = ownerFragment.getActivity();
					String rawText = null;
					try
					{
						TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
						String countryCodeValue = manager.getSimCountryIso();
						if (countryCodeValue != null && countryCodeValue.length() == 2) rawText = countryCodeValue.toLowerCase(Locale.US);
						else if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
						{
							countryCodeValue = manager.getNetworkCountryIso();
							if (countryCodeValue != null && countryCodeValue.length() == 2) rawText = countryCodeValue.toLowerCase(Locale.US);
						}
					}
					catch (Exception ignored)
					{
					}
					ownerFragment.getActivity();
					ArrayList<KeyValueField> list = ownerFragment.pendingList;
					KeyValueField selectedItem = null;
					for (KeyValueField item : list)
					{
						// equalsIgnoreCase(null) is false, so with no detected code no item
						// matches and selectedCountry becomes null.
						if (item.label.equalsIgnoreCase(rawText))
						{
							selectedItem = item;
							break;
						}
					}
					PhoneEntryFragment.selectedCountry = selectedItem;

					// A deferred activation request runs once, now that the country list is
					// loaded, using lastPhoneB, and the flag is cleared first.
					if (PhoneEntryFragment.isActivationRequested)
					{
						PhoneEntryFragment.isActivationRequested = false;
						ownerFragment.phoneNumber = PhoneEntryFragment.lastPhoneB;
						ownerFragment.requestActivation(false);
					}
				}
				else
				{
					// Both codes default to "254" when unset. If the residence code differs, the
					// selected country takes the residence country's rawText but keeps its own
					// entry.
					String countryCode = ownerFragment.prefs.getString("PS_USER_DIALING_CODE", "254");
					String residenceCountryCode = ownerFragment.prefs.getString("PS_USER_RESIDENCE_COUNTRY_DIALING_CODE", "254");
					ownerFragment.getActivity();
					ArrayList<KeyValueField> countryList = ownerFragment.pendingList;
					PhoneEntryFragment.selectedCountry = com.google.android.gms.internal.measurement.AppUtils.findCountry(countryList, countryCode);
					if (!residenceCountryCode.equals(countryCode))
					{
						ownerFragment.getActivity();
						KeyValueField residenceCountryInfo = com.google.android.gms.internal.measurement.AppUtils.findCountry(countryList, residenceCountryCode);
						PhoneEntryFragment.selectedCountry.rawText = residenceCountryInfo.rawText;
					}
					ownerFragment.requestActivation(ownerFragment.isPending);
				}
				ownerFragment.restoreFormState();
				// Persists the selected country's trimmed value as the dialing code. commit writes
				// synchronously.
				ownerFragment.prefsEditor.putString("PS_USER_DIALING_CODE", PhoneEntryFragment.selectedCountry.trimmed);
				ownerFragment.prefsEditor.commit();
				break;
			}	
			case 1:
			{
				super.onPostExecute(result);
				try
				{
					if (((ProgressDialog)dialog).isShowing()) ((ProgressDialog)dialog).dismiss();
					// On success the budget list is refreshed and toggleItem is called with the
					// group position.
					if (loggedIn)
					{
						Toast.makeText(((BudgetFragment)owner).getActivity(), "Budget saved successfully", Toast.LENGTH_LONG).show();
						((BudgetFragment)owner).budgetAdapter.notifyDataSetChanged();
						((BudgetFragment)owner).toggleItem(statusCode, false);
					}
					else BudgetFragment.showSaveErrorDialog((BudgetFragment)owner, (MenuItemModel)this.result, statusCode);
				}
				catch (Exception ignored)
				{
				}
				break;
			}
			
			default:
			{
				try
				{
					// Status 301 means a one-time code is expected: the SMS helper is shown and
					// the OTP timer is restarted by cancelling before starting.
					if (statusCode == 301)
					{
						if (((AppSettings)owner).progressDialog != null && ((AppSettings)owner).progressDialog.isShowing())
							((AppSettings)owner).progressDialog.dismiss();
						((AppSettings)owner).smsRetriever = SmsHelper.show(((AppSettings)owner).getActivity());
						((AppSettings)owner).otpTimer.cancel();
						((AppSettings)owner).otpTimer.start();
					}
					else
					{
						if (((AppSettings)owner).progressDialog.isShowing())
							((AppSettings)owner).progressDialog.dismiss();
						// 1 and 901 both count as success. Any other status shows the message in a
						// dialog whose Okay button runs SessionHelper.
						if (statusCode == 1 || statusCode == 901)
							AppSettings.showResultDialog((AppSettings)owner, DeviceInfo.successLabel(((AppSettings)owner).getActivity(), ((AppSettings)owner).app), ((String)this.result));
						else
						{
							DialogHelper.show(((AppSettings)owner).getActivity(), (AppSettings)owner, DeviceInfo.sorryLabel(((AppSettings)owner).getActivity(), ((AppSettings)owner).app), (String)this.result, "Okay", "")
									.confirmButton.setOnClickListener(new SessionHelper((AppSettings)owner, false, 0));
						}

						// The SMS helper is hidden once a final, non-301 result arrives.
						SmsHelper.hide(((AppSettings)owner).smsRetriever);
					}
				}
				catch (Exception e)
				{
					e.toString();
					e.printStackTrace();
				}
			}
		}
	}
}
