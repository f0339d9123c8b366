package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

public final class MessageDialogPositiveClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final boolean confirmed;

    public MessageDialogPositiveClickListener(int mode, Object target, boolean confirmed) {
        this.mode = mode;
        this.target = target;
        this.confirmed = confirmed;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((PhoneEntryFragment) target).messageDialog.dismiss();
                if (confirmed) {
                    Intent intent = new Intent(((PhoneEntryFragment) target).getActivity(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ((PhoneEntryFragment) target).startActivity(intent);
                } else {
                    AccountTask task = new AccountTask((PhoneEntryFragment) target, 1, 0);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                return;
            case 1:
                ((AddCardActivity) target).dialog.dismiss();
                if (confirmed) {
                    ((AddCardActivity) target).finish();
                    return;
                }
                return;
            case 2:
                ((HomeFragment) target).activeDialog.dismiss();
                if (!confirmed) {
                    new HomeDialogHolder((HomeFragment) target, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                return;
            case 3:
                ((OtherCountryHomeFragment) target).activeDialog.dismiss();
                if (!confirmed) {
                    new HomeDialogHolder((OtherCountryHomeFragment) target, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                return;
            case 4:
                ((AccountInfoFragment) target).dialog.dismiss();
                if (!confirmed) {
                    new TermsTask((AccountInfoFragment) target, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                return;
            case 5:
                ((MobileServicesFragment) target).dialog.dismiss();
                if (!confirmed) {
                    new CustomerInfoTask((MobileServicesFragment) target, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                return;
            case 6:
                ((MvisaOnboardingActivity) target).dialog.dismiss();
                if (confirmed) {
                    ((MvisaOnboardingActivity) target).prefsEditor.putBoolean("PS_MVISA_ONBOARDED", true);
                    ((MvisaOnboardingActivity) target).prefsEditor.commit();
                    ((MvisaOnboardingActivity) target).startActivity(new Intent(((MvisaOnboardingActivity) target), MvisaActivity.class));
                    ((MvisaOnboardingActivity) target).finish();
                    return;
                }
                return;
            case 7:
                ((PinEntryFragment) target).messageDialog.dismiss();
                if (confirmed) {
                    new DataLoadTask(22, ((PinEntryFragment) target)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    Intent intent = new Intent(((PinEntryFragment) target).getActivity(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ((PinEntryFragment) target).startActivity(intent);
                    return;
                }
                return;
            default:
                ((PaymentFragment) target).dialog.dismiss();
                if (!confirmed) {
                    new ActivationTask((PaymentFragment) target, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                return;
        }
    }
}
