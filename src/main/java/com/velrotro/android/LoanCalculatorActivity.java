package com.velrotro.android;

/**
 * The loan calculator screen as opened on devices with Google Play services (the home screen's
 * calculator card for Burundi, ServiceClickListener 18, and the tools list); ToolsClickListener
 * opens LoanCalculatorActivityHuawei on the others. Both show the same LoanCalculatorFragment under
 * the same toolbar, so this screen is the Huawei one under the name its callers use.
 */
public class LoanCalculatorActivity extends LoanCalculatorActivityHuawei {
}
