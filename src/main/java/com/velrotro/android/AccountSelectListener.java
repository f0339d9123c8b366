package com.velrotro.android;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import com.google.gson.Gson;
import app.cipher.RequestContext;

/**
 * Handles two spinners: type 0 picks the paying account, any other type picks an area entry.
 */
public final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    public final int type;
    public final LipaKaroPaymentFragment mPaymentFragment3;

    public AccountSelectListener(LipaKaroPaymentFragment paymentFragment3, int position) {
        type = position;
        mPaymentFragment3 = paymentFragment3;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String str;
        if (type == 0) {
            MyApplication app = mPaymentFragment3.app;
            HashMap account = (HashMap) app.settings.getAccountsForApp(app).get(position);
            // SIMBAPOINTS and CARDNUM only change the step; only other account types are saved as
            // the default.
            if (((String) account.get("accType")).equals("SIMBAPOINTS")) {
                mPaymentFragment3.currentStep = 1;
            } else if (((String) account.get("accType")).equals("CARDNUM")) {
                mPaymentFragment3.currentStep = 2;
            } else {
                mPaymentFragment3.currentStep = 1;
                MyApplication application = mPaymentFragment3.app;
                application.settings.accountDetails = account;
                String pack = new Gson().toJson(account);
                try {
                    // The account map is packed and passed through SecureUtils before it is
                    // stored; if this fails, the previous default stays.
                    str = RequestContext.toHex(new RequestContext(mPaymentFragment3.app, 0).encrypt(pack));
                    SharedPreferences.Editor editor = mPaymentFragment3.prefsEditor;
                    editor.putString("PS_DEFAULT_ACCOUNT", str);
                    editor.commit();
                } catch (Exception e) {

                }
            }
        } else {
            ServiceResult serviceResult2 = (ServiceResult) mPaymentFragment3.areaList.get(position);
            // Status 0 clears the selected message and reference; any other status copies them
            // from the entry.
            if (serviceResult2.statusCode == 0) {
                LipaKaroPaymentFragment.selectedArea = "";
                LipaKaroPaymentFragment.areaLabel = "";
            } else {
                LipaKaroPaymentFragment.selectedArea = serviceResult2.message;
                LipaKaroPaymentFragment.areaLabel = serviceResult2.reference;
            }
        }
    }
}
