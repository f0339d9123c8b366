package com.velrotro.android;

/**
 * Callback for PhoneEntryFragment. Success and failure both go on to runPhoneVerification, so the
 * outcome never changes the flow.
 */
public final class PhotoSourceFragment implements com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener
{

    public PhotoSourceFragment(PhoneEntryFragment phoneEntryFragment)
    {
        super();

        owner = phoneEntryFragment;
    }

    @Override
    public final void onSuccess(Object voidTask)
    {
        String lastPhone = PhoneEntryFragment.lastPhoneA;
        owner.runPhoneVerification();
    }

    @Override
    public final void onFailure(Exception exception)
    {
        String lastPhone = PhoneEntryFragment.lastPhoneA;
        owner.runPhoneVerification();
    }

    public final PhoneEntryFragment owner;
}
