/*
 * Declares a keyguard activity that inherits all its behaviour from KeyguardActivityBase and adds
 * nothing of its own.
 */
package com.welrotec.mfs.mwsdk.cdcvm;

import sdk.runtime.core.keyguard.KeyguardActivityBase;

public class DeviceCVMKeyguardActivity extends KeyguardActivityBase {
}
