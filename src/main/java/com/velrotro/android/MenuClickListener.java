/*
 * Routes taps on home-screen menu items to a target chosen by the action code fixed at
 * construction; codes 0 to 28 have their own cases and any other code falls to default. Most cases
 * either call an open method on the HomeFragment host or start an activity, and several first
 * write static fields on the target screen's classes, which must happen before the Intent starts.
 * Cases that cast getActivity() to HomeActivity need the fragment attached to that activity, and
 * the requireNonNull calls throw when it is detached.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.velrotro.android.partners.PartnersActivity;

import java.util.ArrayList;
import java.util.Objects;


public final class MenuClickListener implements View.OnClickListener {
	public final int action;
	public final HomeFragment host;

	public MenuClickListener(HomeFragment host, int action) {
		this.action = action;
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				String unused = HomeFragment.TAG;
				host.openLoans();
				return;
			// Codes 1, 2, 3, 19 and 28 collapse the home bottom sheet before navigating, as does 5
			// when a quick action exists.
			case 1:
				((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
				host.startActivity(new Intent(host.getActivity(), PaybillActivity.class));
				return;
			case 2:
				((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
				host.startActivity(new Intent(host.getActivity(), BuyGoodsActivity.class));
				return;
			case 3:
				((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
				PayVoomaAccountsActivity.resetBillState();
				host.startActivity(new Intent(host.getActivity(), PayVoomaAccountsActivity.class));
				return;
			case 5:
				// Runs the first entry of HomeFragment.quickActions; an empty list does nothing
				// and the sheet stays open.
				ArrayList actions = HomeFragment.quickActions;
				if (actions.size() > 0) {
					// The code of the first quick action picks the screen to open.
					int code = Integer.parseInt(((QuickAction) actions.get(0)).code);
					((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
					// Codes 3 and 12 both open PaybillActivity, and code 8 calls openLoans like
					// actions 0 and 4.
					if (code == 1) {
						host.openSendMoney();
					} else if (code == 2) {
						host.openAirtime();
					} else if (code == 3) {
						host.startActivity(new Intent(host.getActivity(), PaybillActivity.class));
					} else if (code == 4) {
						host.openTransfer();
					} else if (code == 5) {
						WithdrawFragment.pendingSmsCode = "";
						host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
					} else if (code == 6) {
						MPESAActivity.transferMode = 2;
						host.openMobileMoney("2");
					} else if (code == 7) {
						host.startActivity(new Intent(host.getActivity(), PartnersActivity.class));
					} else if (code == 8) {
						host.openLoans();
					} else if (code == 9) {
						BankingActivity.pendingTabSwitch = false;
						Intent intent = new Intent(host.getActivity(), BankingActivity.class);
						host.getActivity().startActivity(intent);
					} else if (code == 10) {
						BankingActivity.pendingTabSwitch = true;
						Intent intent = new Intent(host.getActivity(), BankingActivity.class);
						host.getActivity().startActivity(intent);
					} else if (code == 11) {
						host.startActivity(new Intent(host.getActivity(), BuyGoodsActivity.class));
					} else if (code == 12) {
						host.startActivity(new Intent(host.getActivity(), PaybillActivity.class));
					} else if (code == 13) {
						// Same set-up as action 24 but with transferMode 2, channel "2" and
						// serviceId 1; the saved input, number, contact and photo fields are
						// emptied first.
						MPESAActivity.transferMode = 2;
						SendMoneyFragment.pendingInput = "";
						SendMoneyFragment.selectedChannel = "2";
						SendMoneyFragment.savedNumber = "";
						SendMoneyFragment.savedContact = "";
						SendMoneyFragment.photoUrl = "";
						SendMoneyFragment.pendingRestore = false;
						SendMoneyFragment.serviceId = 1;
						host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
					} else if (code == 14) {
						// The biller preset comes from AppUtils, and the account, paybill and
						// surcharge fields are cleared and rememberCheckState is set to "1" before
						// BillPaymentActivity starts.
						BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyFloat();
						BillerPaymentFragment.accountNumber = "";
						BillerPaymentFragment.paybillNumber = "";
						BillerPaymentFragment.surchargeAmount = 0;
						BillerPaymentFragment.rememberCheckState = "1";
						Intent intent = new Intent(host.getActivity(), BillPaymentActivity.class);
						host.getActivity().startActivity(intent);
					} else if (code == 15) {
						Intent intent = new Intent(host.getActivity(), LoyaltyActivity.class);
						host.getActivity().startActivity(intent);
					} else if (code == 16) {
						// Any exception from the availability check or from starting DealsActivity
						// is caught and shown as a long toast instead.
						try {
							if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(host.getActivity())) {
								host.getActivity();
							}
							host.startActivity(new Intent(host.getActivity(), DealsActivity.class));
						} catch (Exception e) {
							Toast.makeText(host.getActivity(), "Sorry, a problem occurred while opening deals.", Toast.LENGTH_LONG).show();
						}
					}
				}
				return;
			case 6:
				String unused5 = HomeFragment.TAG;
				host.openAirtime();
				return;
			case 7:
				String unused6 = HomeFragment.TAG;
				host.openMobileMoney("TGO");
				return;
			case 8:
				String unused7 = HomeFragment.TAG;
				host.openMobileMoney("MTN");
				return;
			case 9:
				String unused8 = HomeFragment.TAG;
				host.openSendMoney();
				return;
			case 10:
				String unused9 = HomeFragment.TAG;
				host.getClass();
				BillerPaymentFragment.pendingOtp = "";
				host.startActivity(new Intent(host.getActivity(), PaymentsVoomaActivity.class));
				return;
			case 11:
				String unused10 = HomeFragment.TAG;
				host.openMobileMoney("MTN");
				return;
			case 12:
				String unused11 = HomeFragment.TAG;
				host.openMobileMoney("28");
				return;
			case 13:
				String unused12 = HomeFragment.TAG;
				host.openSendMoney();
				return;
			case 14:
				String unused13 = HomeFragment.TAG;
				host.openMobileMoney("vmcashin");
				return;
			case 15:
				String unused14 = HomeFragment.TAG;
				host.openMobileMoney("amcashin");
				return;
			case 16:
				String unused15 = HomeFragment.TAG;
				host.openMobileMoney("tpcashin");
				return;
			case 17:
				String unused16 = HomeFragment.TAG;
				host.openSendMoney();
				return;
			case 18:
				String unused3 = HomeFragment.TAG;
				host.openAirtime();
				return;
			case 19:
				((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
				// The settings reference picks the mobile-money channel: "250" opens "TGO", "257"
				// opens "11", "255" opens "vmcashin" and "256" opens "MTN". Any other value uses
				// channel "2" with transferMode 2, and a null reference throws here.
				if (host.application.settings.reference.equals("250")) {
					host.openMobileMoney("TGO");
					return;
				} else if (host.application.settings.reference.equals("257")) {
					host.openMobileMoney("11");
					return;
				} else if (host.application.settings.reference.equals("255")) {
					host.openMobileMoney("vmcashin");
					return;
				} else if (host.application.settings.reference.equals("256")) {
					host.openMobileMoney("MTN");
					return;
				} else {
					MPESAActivity.transferMode = 2;
					host.openMobileMoney("2");
					return;
				}
			case 20:
				String unused17 = HomeFragment.TAG;
				host.openSendMoney();
				return;
			case 21:
				String unused18 = HomeFragment.TAG;
				host.getClass();
				WithdrawFragment.pendingSmsCode = "";
				host.startActivity(new Intent(host.getActivity(), WithdrawActivity.class));
				return;
			case 22:
				String unused19 = HomeFragment.TAG;
				host.getClass();
				host.startActivity(new Intent(host.getActivity(), BalanceEnquiryActivity.class));
				return;
			case 23:
				HomeActivity homeActivity = (HomeActivity) host.getActivity();
				homeActivity.getClass();
				// Starts a QR scan through ZXing's IntentIntegrator, using ToolbarCaptureActivity
				// and a "QR Code" prompt; the result goes back to the HomeActivity passed in, not
				// to this fragment.
				IntentIntegrator integrator = new IntentIntegrator(homeActivity);
				integrator.setCaptureActivity(ToolbarCaptureActivity.class);
				integrator.addExtra("PROMPT_MESSAGE", "QR Code");
				integrator.initiateScan();
				return;
			case 24:
				// Mirrors quick code 13 with transferMode 1 and channel "11", but leaves
				// SendMoneyFragment.serviceId unchanged.
				MPESAActivity.transferMode = 1;
				SendMoneyFragment.pendingInput = "";
				SendMoneyFragment.selectedChannel = "11";
				SendMoneyFragment.savedNumber = "";
				SendMoneyFragment.savedContact = "";
				SendMoneyFragment.photoUrl = "";
				SendMoneyFragment.pendingRestore = false;
				host.startActivity(new Intent(host.getActivity(), MPESAActivity.class));
				return;
			case 25:
				((HomeActivity) host.getActivity()).openDashboard();
				return;
			case 26:
				((HomeActivity) host.getActivity()).openBanking(0);
				return;
			case 27:
				String unused20 = HomeFragment.TAG;
				host.prefs.getString("PS_FCM_TOKEN", "");
				// With at least one stored alert, opens alerts, or activation when the profile is
				// neither active nor loaded; with no alerts it opens the profile.
				if (host.prefs.getInt("ALERTS_COUNT", 0) > 0) {
					HomeActivity homeActivity2 = (HomeActivity) host.getActivity();
					UserProfile profile = homeActivity2.app.settings;
					if (!profile.active && !profile.loaded) {
						homeActivity2.openActivation();
						return;
					} else {
						homeActivity2.startActivity(new Intent(homeActivity2, AlertsActivity.class));
						return;
					}
				} else {
					((HomeActivity) host.getActivity()).openProfile();
					return;
				}
			case 28:
				((HomeActivity) Objects.requireNonNull(host.getActivity())).collapseBottomSheet();
				host.openSendMoney();
				return;
			default:
				String unused21 = HomeFragment.TAG;
				host.prefs.getString("PS_FCM_TOKEN", "");
				// Runs the alerts branch of action 27 without checking ALERTS_COUNT.
				HomeActivity homeActivity3 = (HomeActivity) host.getActivity();
				UserProfile profile2 = homeActivity3.app.settings;
				if (!profile2.active && !profile2.loaded) {
					homeActivity3.openActivation();
					return;
				} else {
					homeActivity3.startActivity(new Intent(homeActivity3, AlertsActivity.class));
					return;
				}
			case 4:
				String unused22 = HomeFragment.TAG;
				host.openLoans();
				return;
		}
	}
}
