package com.velrotro.android;

import android.os.AsyncTask;

/**
 * Handles an account lookup made before phone entry. Both the success and failure paths continue
 * the flow.
 */
public final class LoadCallbackHandler implements update.ResultListener, update.UpdateCallback {

    public final PhoneEntryFragment fragment;

    public LoadCallbackHandler(PhoneEntryFragment phoneEntryFragment) {
        fragment = phoneEntryFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // Expects the result to be a ResultWrapper whose value is a model.Account; anything else
        // throws ClassCastException. A missing phoneDetails records a null phone.
        data.PhoneDetails details = ((model.Account) ((data.ResultWrapper) result).value).phoneDetails;
        PhoneEntryFragment.lastPhoneA = details == null ? null : details.phone;
        PhoneEntryFragment phoneEntryFragment = fragment;
        new ActivationTask(phoneEntryFragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onFailure(Exception e) {
        String phone = PhoneEntryFragment.lastPhoneA;
        PhoneEntryFragment phoneEntryFragment = fragment;
        phoneEntryFragment.runPhoneVerification();
    }
}
