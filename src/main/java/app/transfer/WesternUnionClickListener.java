/*
 * Handles the three clickable parts of the form fragment: action 0 validates and submits, action 1
 * opens the bank list, and any other action picks a phone number from contacts. Submission copies
 * the fixed bank, account and phone values into the shared transferForm and its RequestSpec items.
 * It stops at the first failed check with a Toast, or else serialises every item into fieldsJson
 * and starts the validation screen. Actions 1 and 2 set a static pending flag that
 * WesternUnionFormFragment.onResume consumes to show the picked value.
 */
package app.transfer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.model2.RequestSpec;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.partners.FetchBanksActivity;
import com.velrotro.android.partners.WesternUnionPageTwoActivity;
import com.velrotro.android.partners.WesternUnionValidationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.velrotro.android.DialogHelper;

public final class WesternUnionClickListener implements View.OnClickListener {
    public final int action;
    public final WesternUnionFormFragment fragment;

    public WesternUnionClickListener(WesternUnionFormFragment fragment, int mode) {
        super();
        this.action = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0: {
                String accountNumber = FieldUtils.getText(this.fragment.bankAccountInput);
                String bankName = this.fragment.bankNameField.getText().toString().trim();
                String phoneNumber = this.fragment.phoneView.getText().toString().trim();
                // Names and purpose default to "0"; the second loop then overwrites the names from
                // any spec whose method matches.
                WesternUnionFragment.transferForm.firstName = "0";
                WesternUnionFragment.transferForm.lastName = "0";
                WesternUnionFragment.transferForm.middleName = "0";
                WesternUnionFragment.transferForm.purposeCode = "0";
                WesternUnionFragment.transferForm.bankName = bankName;
                // The account number is kept only when label is "500"; otherwise it is stored as
                // "0".
                if(WesternUnionFragment.transferForm.label.equals("500")) {
                    WesternUnionFragment.transferForm.accountNumber = accountNumber;
                } else {
                    WesternUnionFragment.transferForm.accountNumber = "0";
                }

                int i;
                // Fills the fixed-view values into their specs and checks required fields in the
                // same pass, in list order. The first enabled spec with a blank description stops
                // submission; for example, url "City" gives "City field is required". Changes
                // already made to transferForm stay after an early return. Every description must
                // be non-null because it is trimmed.
                for(i = 0; i < WesternUnionFragment.transferForm.items.size(); ++i) {
                    RequestSpec spec = (RequestSpec) WesternUnionFragment.transferForm.items.get(i);
                    if((spec.method.equalsIgnoreCase("receiver.mobileDetails")) || (spec.method.equalsIgnoreCase("receiver.mobile_phone.phone_number.national_number"))) {
                        spec.description = phoneNumber;
                    }

                    if((spec.method.equalsIgnoreCase("receiver.bank_account.swift_bic")) || (spec.method.equalsIgnoreCase("receiver.bank_account.name"))) {
                        // bankCode, not the displayed bank name, is the value sent for both the
                        // SWIFT/BIC and the bank name methods.
                        spec.description = WesternUnionFragment.transferForm.bankCode;
                    }

                    if(spec.method.equalsIgnoreCase("receiver.bank_account.account_number")) {
                        spec.description = accountNumber;
                    }

                    if((spec.enabled) && (spec.description.trim().equals(""))) {
                        Toast.makeText(this.fragment.getActivity(), spec.url + " field is required", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The placeholder text "Phone number" counts as empty, as does a stored number of
                // "0" outside bank transfers.
                if((phoneNumber.equals("")) || (phoneNumber.contains("Phone number")) || ((WesternUnionFragment.transferForm.phoneNumber.equals("0")) && (!WesternUnionFragment.transferForm.label.equals("500")))) {
                    Toast.makeText(this.fragment.getActivity(), "Please enter phone number", Toast.LENGTH_LONG).show();
                    return;
                }

                // With label "500" the phone number is overwritten with "0", but only after the
                // phone check above has passed.
                if(WesternUnionFragment.transferForm.label.equals("500")) {
                    WesternUnionFragment.transferForm.phoneNumber = "0";
                }

                // This check and the next apply only when label is "500"; the placeholder texts
                // and "Field Value" count as no entry.
                if((((bankName.equals("")) || (bankName.contains("Bank name")) || (bankName.contains("Field Value"))) && (WesternUnionFragment.transferForm.label.equals("500")))) {
                    Toast.makeText(this.fragment.getActivity(), "Please select bank", Toast.LENGTH_LONG).show();
                    return;
                }

                if((((accountNumber.equals("")) || (accountNumber.contains("Bank account number")) || (accountNumber.contains("Field Value")))) && (WesternUnionFragment.transferForm.label.equals("500"))) {
                    Toast.makeText(this.fragment.getActivity(), "Please add bank account", Toast.LENGTH_LONG).show();
                    return;
                }

                // Builds one fieldName/fieldValue map per item, in item order, including the items
                // that got no dynamic row.
                ArrayList fields = new ArrayList();
                for(i = 0; i < WesternUnionFragment.transferForm.items.size(); ++i) {
                    RequestSpec spec = (RequestSpec) WesternUnionFragment.transferForm.items.get(i);
                    if(spec.method.equalsIgnoreCase("receiver.firstName")) {
                        WesternUnionFragment.transferForm.firstName = spec.description;
                    }

                    if(spec.method.equalsIgnoreCase("receiver.middleName")) {
                        WesternUnionFragment.transferForm.middleName = spec.description;
                    }

                    if(spec.method.equalsIgnoreCase("receiver.lastName")) {
                        WesternUnionFragment.transferForm.lastName = spec.description;
                    }

                    HashMap entry = DialogHelper.newMap("fieldName", spec.method);
                    entry.put("fieldValue", spec.description);
                    fields.add(entry);
                    fields.toString();
                }

                // If serialisation throws, fieldsJson keeps its earlier value and the validation
                // screen still opens.
                try {
                    JSONArray array = new JSONArray(fields);
                    WesternUnionFragment.transferForm.fieldsJson = array.toString();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(this.fragment.getActivity(), WesternUnionValidationActivity.class);
                this.fragment.getActivity().startActivity(intent);
                return;
            }
            case 1: {
                // The flag is set before the bank list opens so that onResume shows the chosen
                // bankName when the form returns.
                WesternUnionFormFragment.bankResultPending = 1;
                Intent intent = new Intent(this.fragment.getActivity(), FetchBanksActivity.class);
                this.fragment.getActivity().startActivity(intent);
                return;
            }
            default: {
                // The flag is set before the permission check, so onResume refreshes the phone row
                // on the next resume even if the permission is refused.
                WesternUnionFormFragment.phoneResultPending = 1;
                WesternUnionPageTwoActivity activity = (WesternUnionPageTwoActivity)this.fragment.getActivity();
                // Contacts open only once READ_CONTACTS is granted; otherwise only the permission
                // is requested, with request code 7.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 7);
                } else {
                    activity.contentFragment.openContacts();
                }
            }
        }
    }
}
