/*
 * Handles taps on the cash transfer screen; action selects the control. The actions cover mode
 * switches, the two charge-type radios, the contact and bank pickers, the account spinner, and
 * action 7, the send button. For send, the code first checks the account state, then sets
 * serviceType from transferType. It then checks, one after another, the recipient account, name,
 * bank, mobile number, narration, amount and limits, showing a toast and stopping at the first
 * failure. A request that passes either starts a LookupTask, opens PasscodeActivity with request
 * code 522, or shows a confirmation dialog. Much of the state lives in static fields of
 * CashTransferFragment, which outlive a single tap.
 */
package com.velrotro.android;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util2.DeviceInfo;

public final class TransferClickListener implements View.OnClickListener {
    public final int action;
    public final CashTransferFragment fragment;

    public TransferClickListener(CashTransferFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CashTransferFragment fragment = this.fragment;

        switch (action) {
            case 0:
                CashTransferFragment.switchToMobileMode(fragment);
                return;
            case 1:
                // The two radios are kept mutually exclusive by hand, and chargeType records the
                // choice as "BEN" or "SHA".
                fragment.chargeType = "BEN";
                fragment.benRadio.setChecked(true);
                fragment.shaRadio.setChecked(false);
                return;
            case 2:
                fragment.chargeType = "SHA";
                fragment.benRadio.setChecked(false);
                fragment.shaRadio.setChecked(true);
                return;
            case 3: {
                boolean pending = CashTransferFragment.reloadPending;
                // Opens the contact picker for choosing the recipient.
                fragment.openContacts();
                return;
            }
            case 4:
                // Actions 4, 5, 6 and 8 all open the account spinner's dropdown, as if it had been
                // tapped.
                fragment.accountSpinner.performClick();
                return;
            case 5:
                fragment.accountSpinner.performClick();
                return;
            case 6:
                fragment.accountSpinner.performClick();
                return;
            case 7:
                // The three account-state checks run in this order; the first that matches shows
                // its dialog and ends the send. A user number containing this literal string gets
                // the demo-account dialog.
                if (fragment.userPhoneNumber.contains("254000000000")) {
                    AppUtils.showDemoAccountDialog(
                            fragment.getActivity(),
                            fragment.app
                    );
                } else if (fragment.app.settings.accounts.isEmpty() && fragment.app.settings.active) {
                    AppUtils.showLinkAccountDialog(
                            fragment.getActivity(),
                            fragment.app
                    );
                } else if (fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(
                            fragment.getActivity(),
                            fragment.app
                    );
                } else {
                    // Maps transferType to serviceType: 7 SWIFT, 5 PLNKA2A, 6 PLNKA2P, 8 MB2BB,
                    // and 4 decided by the bank below; 3 and every other value get IFT.
                    // serviceType is later passed to the fee lookup and tested for PLNKA2P before
                    // the mobile-number check.
                    if (fragment.transferType == 7) {
                        fragment.serviceType = "SWIFT";
                    } else if (fragment.transferType == 5) {
                        fragment.serviceType = "PLNKA2A";
                    } else if (fragment.transferType == 6) {
                        fragment.serviceType = "PLNKA2P";
                    } else if (fragment.transferType == 8) {
                        fragment.serviceType = "MB2BB";
                    } else if (fragment.transferType == 4) {
                        // For transfer type 4, bank code KCB1 selects IFTMSISDN and every other
                        // bank selects PLNKA2P. A destination bank must be chosen first.
                        if (CashTransferFragment.selectedBank == null) {
                            Toast.makeText(
                                    fragment.getActivity(),
                                    "Please select the destination bank",
                                    Toast.LENGTH_LONG
                            ).show();
                            return;
                        }
                        if (CashTransferFragment.selectedBank.subtitle.equals("KCB1")) {
                            fragment.serviceType = "IFTMSISDN";
                        } else {
                            fragment.serviceType = "PLNKA2P";
                        }
                    } else if(fragment.transferType==3){
                        fragment.serviceType = "IFT";
                    }
                    else {
                        fragment.serviceType = "IFT";
                    }

                    // The messages are English unless the language setting is exactly "FR". Only
                    // these three have French versions; the other toasts stay in English.
                    String enterNameMessage = "Please enter the recipient name";
                    String invalidNameMessage = "Please enter a valid recipient name";
                    String enterAmountMessage = "Please enter amount";
                    String recipientAccountId = "";
                    if (fragment.app.settings.language.equals("FR")) {
                        enterNameMessage = "Veuillez entrer le nom du bénéficiaire";
                        invalidNameMessage = "Veuillez entrer un nom de bénéficiaire valide";
                        enterAmountMessage = "Veuillez entrer le montant";
                    }

                    // recipientAccountId is the recipient text for the confirmation message, set
                    // before recipientAccount changes. When saveAccount is "0", an id of -2 builds
                    // a label from the stored name and the account field, any other non-zero id
                    // shows the old stored account, and 0 shows the stored account unchanged. Any
                    // other saveAccount value takes the typed account for both.
                    if (fragment.saveAccount.equals("0")) {
                        if (fragment.recipientId == -2L) {
                            // recipientName here is still the value from an earlier tap or screen,
                            // because the name field is read only further down.
                            recipientAccountId = "account " + CashTransferFragment.recipientName + " " + fragment.accountField.getText().toString();
                        } else {
                            if (fragment.recipientId != 0L) {
                                recipientAccountId = CashTransferFragment.recipientAccount;
                                // Example: with recipientId 42 and a stored account "0712", the
                                // label shows "0712" while recipientAccount becomes "42" for the
                                // checks and lookups that follow.
                                CashTransferFragment.recipientAccount = String.valueOf(fragment.recipientId);
                            } else {
                                recipientAccountId = CashTransferFragment.recipientAccount;
                            }
                        }
                    } else {
                        CashTransferFragment.recipientAccount = fragment.accountField.getText().toString();
                        recipientAccountId = CashTransferFragment.recipientAccount;
                    }
                    // The name is stored statically, so the checks below and later steps read it
                    // from CashTransferFragment and not from the field.
                    CashTransferFragment.recipientName = fragment.recipientNameField.getText().toString();
                    String recipientAmount = fragment.amountField.getText().toString();

                    // Types 8 and 5 need a destination bank before anything else. transactionRef
                    // set here is overwritten with the same call once the account and name checks
                    // pass.
                    if (fragment.transferType == 8 ||
                            fragment.transferType == 5) {
                        if (CashTransferFragment.selectedBank == null) {
                            Toast.makeText(
                                    fragment.getActivity(),
                                    "Please select the destination bank",
                                    Toast.LENGTH_LONG
                            ).show();
                            return;
                        }
                        fragment.transactionRef = AppUtils.getCountryCurrency(
                                fragment.app
                        );
                    }

                    // An empty account is reported with wording that depends on the type: type 4
                    // asks for a mobile number, the others for an account. These branches end the
                    // tap without a return because nothing follows them.
                    if (CashTransferFragment.recipientAccount.equals("")) {
                        if (fragment.transferType == 4) {
                            Toast.makeText(
                                    fragment.getActivity(),
                                    "Please choose the recipient mobile number",
                                    Toast.LENGTH_LONG
                            ).show();
                        } else {
                            Toast.makeText(
                                    fragment.getActivity(),
                                    "Please enter the recipient account",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    } else if (CashTransferFragment.recipientName.equals("")) {
                        Toast.makeText(fragment.getActivity(), enterNameMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // The mobile-number path runs when saveAccount is "1" and the type is 4 or
                        // 6, or serviceType is PLNKA2P. That last test adds type 4 with a bank
                        // other than KCB1 to the cases. Such a transfer needs a bank, and it
                        // replaces the stored account with its normalized form.
                        if (fragment.saveAccount.equals("1") && (fragment.transferType == 4 ||
                                fragment.transferType == 6 ||
                                fragment.serviceType.equals("PLNKA2P"))) {
                            if (CashTransferFragment.selectedBank == null) {
                                Toast.makeText(
                                        fragment.getActivity(),
                                        "Please select the destination bank",
                                        Toast.LENGTH_LONG
                                ).show();
                                return;
                            }

                            CashTransferFragment.recipientAccount =
                                    DeviceInfo.normalizePhoneNumber(
                                            CashTransferFragment.recipientAccount,
                                            fragment.app.settings.reference
                                    );

                            // A normalized number shorter than 12 characters is rejected, and the
                            // send stops.
                            if (CashTransferFragment.recipientAccount.length() < 12) {
                                Toast.makeText(
                                        fragment.getActivity(),
                                        "Please enter a valid mobile number",
                                        Toast.LENGTH_LONG
                                ).show();
                                return;
                            }
                        }

                        // transactionRef takes the value from getCountryCurrency. It appears
                        // before the amount in the confirmation and fee text, and the type 7 path
                        // below replaces it with the chosen currency.
                        fragment.transactionRef = AppUtils.getCountryCurrency(
                                fragment.app
                        );

                        // Types 3 to 6 need a non-empty narration. It is kept statically in
                        // pendingTitle for later steps.
                        if (fragment.transferType == 6 || fragment.transferType == 5 ||
                                fragment.transferType == 4 || fragment.transferType == 3) {
                            CashTransferFragment.pendingTitle = fragment.narrationField.getText().toString();

                            if (CashTransferFragment.pendingTitle.equals("")) {
                                Toast.makeText(
                                        fragment.getActivity(),
                                        "Please enter the narration",
                                        Toast.LENGTH_LONG
                                ).show();
                                return;
                            }

                            if (fragment.transferType == 3){

                                // The length filter only limits later typing in the field.
                                // pendingTitle was read before the filter was set, so its length
                                // is still checked just below.
                                fragment.narrationField.setFilters(new InputFilter[] {
                                        new InputFilter.LengthFilter(30)
                                });

                                if (CashTransferFragment.pendingTitle.length() > 30) {
                                    Toast.makeText(
                                            fragment.getActivity(),
                                            "Maximum character input is 30",
                                            Toast.LENGTH_LONG
                                    ).show();
                                    return;
                                }

                                // Example: "Rent/Jan-2" passes, while "Rent #2" fails on the '#'.
                                // The empty string would match, but it was already rejected above.
                                String ALPHA_NUMERIC_REGEX = "^[A-Za-z0-9/\\- ]*$";

                                if (!CashTransferFragment.pendingTitle.matches(ALPHA_NUMERIC_REGEX)) {
                                    Toast.makeText(
                                            fragment.getActivity(),
                                            "Only A-Z, a-z, 0-9, /, -, space characters are allowed. Please try again.",
                                            Toast.LENGTH_LONG
                                    ).show();
                                    return;
                                }
                            }
                        }

                        if (recipientAmount.equals("")) {
                            Toast.makeText(fragment.getActivity(), enterAmountMessage, Toast.LENGTH_LONG).show();
                        } else {
                            // Whitespace and thousands separators are removed before parsing, so
                            // "1 000,50" parses as 1000.50. Any other non-numeric text is
                            // rejected with a message.
                            recipientAmount = recipientAmount.replaceAll("\\s+", "");
                            double transactionAmount;
                            try {
                                // Commas are removed only inside the parse: "1,000.50" becomes
                                // "1000.50" and parses to 1000.5, and "12 000" parses to 12000.0.
                                // recipientAmount itself keeps its commas for the lookups and the
                                // message below.
                                transactionAmount = Double.parseDouble(recipientAmount.replaceAll(",", ""));
                            } catch (NumberFormatException e) {
                                Toast.makeText(
                                        fragment.getActivity(),
                                        "Please enter a valid amount",
                                        Toast.LENGTH_LONG
                                ).show();
                                return;
                            }

                            // Only types 4, 5 and 6 have amount limits here, and both bounds are
                            // inclusive. With a minimum of 10, an amount of 10 passes and 9.99 is
                            // rejected.
                            if (fragment.transferType == 6 ||
                                    fragment.transferType == 5 ||
                                    fragment.transferType == 4) {
                                if (fragment.transferType == 6 ||
                                        fragment.transferType == 4) {
                                    // Types 4 and 6 are held between minCommission and
                                    // maxCommission, and the toast quotes the limit it broke.
                                    if (transactionAmount < fragment.minCommission) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Minimum amount you can transact is KES " +
                                                        fragment.minCommission + ".",
                                                Toast.LENGTH_LONG
                                        ).show();
                                        return;
                                    }
                                    if (transactionAmount > fragment.maxCommission) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Maximum amount you can transact is KES " +
                                                        fragment.maxCommission + ".",
                                                Toast.LENGTH_LONG
                                        ).show();
                                        return;
                                    }
                                }

                                // Type 5 uses minFee and maxFee instead.
                                if (fragment.transferType == 5) {
                                    if (transactionAmount < fragment.minFee) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Minimum amount you can transact is KES " +
                                                        fragment.minFee + ".",
                                                Toast.LENGTH_LONG
                                        ).show();
                                        return;
                                    }
                                    if (transactionAmount > fragment.maxFee) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Maximum amount you can transact is KES " +
                                                        fragment.maxFee + ".",
                                                Toast.LENGTH_LONG
                                        ).show();
                                        return;
                                    }
                                }
                            }

                            // Type 3 with reference "254" skips the name check. Every other case
                            // needs isValidName to accept the recipient name, or the invalid-name
                            // toast at the end is shown.
                            if ((fragment.transferType == 3 &&
                                    fragment.app.settings.reference.equals("254")) ||
                                    (AppUtils.isValidName(CashTransferFragment.recipientName))) {
                                // Type 7 reads four extra inputs: the address from mobileLabel,
                                // the city from extraField2, the currency from the spinner, and
                                // the reference from the narration field. It checks them in order:
                                // reference present, reference valid, address, city, currency.
                                if (fragment.transferType == 7) {
                                    CashTransferFragment.recipientAddress = fragment.mobileLabel.getText().toString();
                                    CashTransferFragment.recipientBranch = fragment.extraField2.getText().toString();
                                    fragment.transactionRef = (String) fragment.currencySpinner.getSelectedItem();

                                    CashTransferFragment.pendingTitle = fragment.narrationField.getText().toString();

                                    if (CashTransferFragment.pendingTitle.equals("")) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Please enter the reference",
                                                Toast.LENGTH_LONG
                                        ).show();

                                        return;
                                    }

                                    if (!AppUtils.isValidName(CashTransferFragment.pendingTitle)) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Please enter a valid reference",
                                                Toast.LENGTH_LONG
                                        ).show();

                                        return;
                                    }

                                    String address = CashTransferFragment.recipientAddress;

                                    // Uppercase letters also pass. The address must be 2 to 100 letters, digits,
                                    // dots, apostrophes or spaces.
                                    Pattern addressPattern = Pattern.compile("^[a-z0-9.' ]{2,100}$", Pattern.CASE_INSENSITIVE);

                                    Matcher addressMatcher = addressPattern.matcher(address);

                                    // Example: "12 O'Neil St." passes with 13 allowed characters,
                                    // while "A" is too short and "Flat #3" fails on the '#'.
                                    if (!addressMatcher.matches()) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Please enter a valid address",
                                                Toast.LENGTH_LONG
                                        ).show();

                                        return;
                                    }

                                    if (!AppUtils.isValidName(CashTransferFragment.recipientBranch)) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Please enter a valid city name",
                                                Toast.LENGTH_LONG
                                        ).show();

                                        return;
                                    }

                                    // An empty spinner entry counts as no currency chosen.
                                    if (fragment.transactionRef.equals("")) {
                                        Toast.makeText(
                                                fragment.getActivity(),
                                                "Please choose the currency",
                                                Toast.LENGTH_LONG
                                        ).show();

                                        return;
                                    }
                                } else {
                                    // Every type other than 7 sets the currency from the app
                                    // settings again.
                                    fragment.transactionRef = AppUtils.getCountryCurrency(
                                            fragment.app
                                    );
                                }

                                // The first matching case wins. saveAccount "1" with type 6 or 4
                                // starts a lookup at once. saveAccount "1" with type 5 first needs
                                // a passcode. Type 3 with reference "254" and no narration shown
                                // uses the cached passcode or asks for one. Every other request
                                // builds a confirmation dialog.
                                if (fragment.saveAccount.equals("1") && (fragment.transferType == 6 ||
                                        fragment.transferType == 4)) {
                                    // The amount passed on is the string with its whitespace
                                    // removed but its commas still in place, not the parsed
                                    // number.
                                    new LookupTask(
                                            fragment,
                                            31,
                                            CashTransferFragment.recipientAccount,
                                            recipientAmount,
                                            ""
                                    ).execute(new Integer[0]);
                                } else if (fragment.saveAccount.equals("1") && fragment.transferType == 5) {
                                    // The check sends the PIN: the one cached, else the pad's, after
                                    // which onActivityResult runs it (as for type 3 below).
                                    if (fragment.app.settings.postalCode.equals("")) {
                                        fragment.awaitingPasscode = true;
                                        fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
                                        return;
                                    }
                                    // Reached only with a cached passcode, which is copied to the
                                    // fragment before the lookup. selectedBank is non-null here
                                    // because type 5 was checked for it earlier.
                                    fragment.passcode = fragment.app.settings.postalCode;
                                    new LookupTask(
                                            fragment,
                                            36,
                                            CashTransferFragment.recipientAccount,
                                            recipientAmount,
                                            CashTransferFragment.selectedBank.subtitle
                                    ).execute(new Integer[0]);
                                } else if (fragment.transferType == 3 &&
                                        fragment.app.settings.reference.equals("254") &&
                                        !CashTransferFragment.showNarration) {
                                    // This path sends the raw amount field text, not the cleaned
                                    // recipientAmount, and 0 as its last argument.
                                    if (!fragment.app.settings.postalCode.equals("")) {
                                        fragment.passcode = fragment.app.settings.postalCode;

                                        new LookupTask(
                                                fragment,
                                                32,
                                                CashTransferFragment.recipientAccount,
                                                fragment.amountField.getText().toString(),
                                                0
                                        ).execute(new Integer[0]);
                                    } else {
                                        // The flag is set before launch so the fragment can tell,
                                        // when the result returns under code 522, that a passcode
                                        // was asked for.
                                        fragment.awaitingPasscode = true;
                                        Intent passcodeIntent = new Intent(
                                                fragment.getActivity(),
                                                PasscodeActivity.class
                                        );

                                        fragment.startActivityForResult(passcodeIntent, 522);

                                        // Only this passcode launch adds the slide transition; the
                                        // type 5 launch above opens the screen without it.
                                        fragment.getActivity().overridePendingTransition(
                                                R.anim.slide_in_from_right,
                                                R.anim.slide_out_to_left
                                        );
                                    }
                                } else {
                                    // Starts as "Bank Transfer" and may be replaced below by the
                                    // type-specific title or the French one.
                                    String alertTitle = "Bank Transfer";
                                    String transactionMessage;

                                    // Types 4 to 8 build "Transfer <ref> <amount> <source>  to
                                    // <name> - <account> ( <bank title> )", and type 7 also adds
                                    // the bank note after the title. These branches read
                                    // selectedBank without a check of their own.
                                    if (fragment.transferType == 7) {
                                        transactionMessage =
                                                "Transfer " +
                                                        fragment.transactionRef + " " +
                                                        recipientAmount + " " +
                                                        ServiceUtils.paymentSource(
                                                                fragment.authMode,
                                                                fragment.app.settings
                                                        ) + "  to " +
                                                        CashTransferFragment.recipientName + " - " +
                                                        recipientAccountId + " ( " +
                                                        CashTransferFragment.selectedBank.title
                                                        + " - " +
                                                        CashTransferFragment.selectedBank.note + " )";
                                    } else if (fragment.transferType == 8) {
                                        transactionMessage =
                                                "Transfer " +
                                                        fragment.transactionRef + " " +
                                                        recipientAmount + " " +
                                                        ServiceUtils.paymentSource(
                                                                fragment.authMode,
                                                                fragment.app.settings
                                                        ) + "  to " +
                                                        CashTransferFragment.recipientName + " - " +
                                                        recipientAccountId + " ( " +
                                                        CashTransferFragment.selectedBank.title
                                                        + " )";
                                    } else if (fragment.transferType == 4) {
                                        transactionMessage =
                                                "Transfer " +
                                                        fragment.transactionRef + " " +
                                                        recipientAmount + " " +
                                                        ServiceUtils.paymentSource(
                                                                fragment.authMode,
                                                                fragment.app.settings
                                                        ) + "  to " +
                                                        CashTransferFragment.recipientName + " - " +
                                                        recipientAccountId + " ( " +
                                                        CashTransferFragment.selectedBank.title + " )";
                                    } else if (fragment.transferType == 5) {
                                        transactionMessage =
                                                "Transfer " +
                                                        fragment.transactionRef + " " +
                                                        recipientAmount + " " +
                                                        ServiceUtils.paymentSource(
                                                                fragment.authMode,
                                                                fragment.app.settings
                                                        ) + "  to " +
                                                        CashTransferFragment.recipientName + " - " +
                                                        recipientAccountId + " ( " +
                                                        CashTransferFragment.selectedBank.title + " )";
                                    } else if (fragment.transferType == 6) {
                                        transactionMessage =
                                                "Transfer " +
                                                        fragment.transactionRef + " " +
                                                        recipientAmount + " " +
                                                        ServiceUtils.paymentSource(
                                                                fragment.authMode,
                                                                fragment.app.settings
                                                        ) + "  to " +
                                                        CashTransferFragment.recipientName + " - " +
                                                        recipientAccountId + " ( " +
                                                        CashTransferFragment.selectedBank.title + " )";
                                    } else {
                                        // Other types use this plainer form. The French text names
                                        // the source account with its masked number instead of
                                        // paymentSource.
                                        if (fragment.app.settings.language.equals("FR")) {
                                            transactionMessage =
                                                    "Transférer" +
                                                            " " + fragment.transactionRef + " " +
                                                            recipientAmount + " du compte " +
                                                            (String) fragment.app.settings.accountDetails.get("accName") + " " +
                                                            AppUtils.maskAccountNumber((String) fragment.app.settings.accountDetails.get("accNum")) +
                                                            " à " + recipientAccountId;
                                        } else {
                                            transactionMessage =
                                                    "Transfer " + fragment.transactionRef + " " + recipientAmount
                                                            + " " + ServiceUtils.paymentSource(
                                                            fragment.authMode,
                                                            fragment.app.settings
                                                    ) + " to " + recipientAccountId;
                                        }
                                    }

                                    // The fee line is added only when the settings reference is
                                    // "254". The fee is "0" when waived, and otherwise comes from
                                    // getFee for this serviceType and the amount string with its
                                    // commas kept.
                                    if (fragment.app.settings.reference.equals("254")) {
                                        String transactionFee = (
                                                fragment.app.settings.feeWaived
                                        ) ? ("0") :
                                                (
                                                        ServiceUtils.getFee(
                                                                fragment.getActivity(),
                                                                fragment.serviceType,
                                                                recipientAmount
                                                        )
                                                );

                                        transactionMessage = transactionMessage +
                                                "\n\nYou will be charged a fee of " +
                                                fragment.transactionRef + " " + transactionFee + ".";
                                    }

                                    // Type 4 with a bank other than KCB1 gets the alternative
                                    // title only while pendingFlag is false. Types 5 and 6 get it
                                    // from the block below in every case, so pendingFlag has no
                                    // effect on them.
                                    if (fragment.transferType == 5 ||
                                            fragment.transferType == 6 ||
                                            (fragment.transferType == 4 &&
                                                    !CashTransferFragment.selectedBank.subtitle.equals("KCB1"))) {
                                        if (!CashTransferFragment.pendingFlag) {
                                            alertTitle = "Pesalink Transfer";
                                        }
                                    }

                                    if (fragment.transferType == 5 ||
                                            fragment.transferType == 6) {
                                        alertTitle = "Pesalink Transfer";
                                    }

                                    // French overrides every title chosen above with "Transfer".
                                    if (fragment.app.settings.language.equals("FR")) {
                                        fragment.getResources().getString(R.string.confirm);
                                        alertTitle = "Transfer";
                                    }

                                    // The dialog gets the fragment, so whatever runs on
                                    // confirmation works on this fragment's state.
                                    DialogHelper.showConfirmDialog(
                                            fragment.getActivity(),
                                            fragment,
                                            alertTitle,
                                            transactionMessage
                                    );
                                }
                            } else {
                                // Reached when the recipient name failed isValidName; the message
                                // is English or French as chosen above.
                                Toast.makeText(fragment.getActivity(), invalidNameMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                return;
            case 8:
                // Same as actions 4 to 6: opens the account spinner.
                fragment.accountSpinner.performClick();
                return;
            case 9: {
                boolean pending = CashTransferFragment.reloadPending;
                // Actions 9 and 10 both open the destination bank picker.
                fragment.openBankPicker();
                return;
            }
            case 10: {
                boolean pending = CashTransferFragment.reloadPending;
                fragment.openBankPicker();
                return;
            }
            case 11: {
                boolean pending = CashTransferFragment.reloadPending;
                // Actions 11 and 12 both switch the screen to internal transfer mode.
                fragment.switchToInternalMode();
                return;
            }
            case 12: {
                boolean pending = CashTransferFragment.reloadPending;
                fragment.switchToInternalMode();
                return;
            }
            case 13:
                // Actions 13 and 14 both switch to interbank mode.
                CashTransferFragment.switchToInterbankMode(fragment);
                return;
            case 14:
                CashTransferFragment.switchToInterbankMode(fragment);
                return;
            default:
                // Any unlisted action, including negative values, switches to mobile mode just as
                // action 0 does.
                CashTransferFragment.switchToMobileMode(fragment);
                return;
        }
    }
}
