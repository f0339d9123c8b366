package com.velrotro.android;

import android.view.View;

import app.cipher.RequestContext;

public final class AmountErrorDialogClickListener
    implements android.view.View.OnClickListener
{

    public final AmountFragment fragment;
    public final int mode;

    public AmountErrorDialogClickListener(AmountFragment amountFragment, int action)
    {
        mode = action;
        fragment = amountFragment;
    }

    /**
     * Both paths dismiss errorDialog, which must be non-null. Mode 2 also copies settings.accountNumber
     * into fragment.accountNumber before the thrown null ends the click.
     */
    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
        case 2:
            fragment.errorDialog.dismiss();
            MyApplication app = fragment.app;
            fragment.accountNumber = app.settings.accountNumber;
            try
            {
                new RequestContext(app, 0);
                // always fails; the catch below ends the click
                throw null;
            }
            catch (Exception exception)
            {
                exception.toString();
                return;
            }

        default:
            fragment.errorDialog.dismiss();
            return;
        }
    }
}
