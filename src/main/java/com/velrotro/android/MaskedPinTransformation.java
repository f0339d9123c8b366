package com.velrotro.android;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** The transformation of a PIN field that masks nothing: an amount field set with it shows its digits as typed. */
public final class MaskedPinTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }
}
