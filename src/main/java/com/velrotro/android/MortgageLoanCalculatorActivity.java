package com.velrotro.android;

/**
 * The loan calculator as opened from a property's details (DestinationClickListener 1): the same
 * LoanCalculatorFragment under the same toolbar as the tools list's calculator.
 */
public class MortgageLoanCalculatorActivity extends LoanCalculatorActivityHuawei {
}
