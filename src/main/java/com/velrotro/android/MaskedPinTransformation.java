package com.velrotro.android;

import android.text.method.PasswordTransformationMethod;

/** Shows a field's text masked, one dot a character, as a PIN field does. */
public final class MaskedPinTransformation extends PasswordTransformationMethod {
}
