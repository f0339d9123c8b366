package com.velrotro.android;

import java.util.ArrayList;
import java.util.HashMap;

public final class QrPayload {
    public final String currencyCode;
    public final String merchantAccount;
    public String merchantName = "404";
    public final String merchantCategory;
    public final String payloadFormat;
    public final String pointOfInitiation;
    public String transactionAmount = "0";
    public final int version = 1;

    /**
     * The length is written as one character, so only values up to 35 fit; longer input yields a
     * multi-digit code that parseField cannot read back.
     */
    public static String encodeLength(String input) {
        return toLengthCode(input.length());
    }

    // Skips the tag character, reads the length character (0-9, then A-Z for 10-35)
    // and returns the field value followed by the remaining text.
    public static ArrayList parseField(String field) {
        // Assumes at least two characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        String substring2 = field.substring(1);
        char charAt = substring2.charAt(0);
        // Only uppercase letters map to 10-35; any other non-digit character makes
        // Integer.parseInt throw NumberFormatException.
        int parseInt = charAt == 'A' ? 10 : charAt == 'B' ? 11 : charAt == 'C' ? 12 : charAt == 'D' ? 13 : charAt == 'E' ? 14 : charAt == 'F' ? 15 : charAt == 'G' ? 16 : charAt == 'H' ? 17 : charAt == 'I' ? 18 : charAt == 'J' ? 19 : charAt == 'K' ? 20 : charAt == 'L' ? 21 : charAt == 'M' ? 22 : charAt == 'N' ? 23 : charAt == 'O' ? 24 : charAt == 'P' ? 25 : charAt == 'Q' ? 26 : charAt == 'R' ? 27 : charAt == 'S' ? 28 : charAt == 'T' ? 29 : charAt == 'U' ? 30 : charAt == 'V' ? 31 : charAt == 'W' ? 32 : charAt == 'X' ? 33 : charAt == 'Y' ? 34 : charAt == 'Z' ? 35 : Integer.parseInt(String.valueOf(charAt));
        String substring3 = substring2.substring(1);
        // Throws if the declared length exceeds the remaining text. Example: "0" + "3" + "ABCrest"
        // gives "ABC" and "rest".
        String substring4 = substring3.substring(0, parseInt);
        String substring5 = substring3.substring(parseInt);
        ArrayList parts = new ArrayList();
        parts.add(substring4);
        parts.add(substring5);
        return parts;
    }

    /**
     * Inverse of the length character in parseField: 0-9 stay digits, 10-35 become A-Z, e.g. 12
     * gives "C". Values of 36 and up fall back to decimal digits and no longer fit one character.
     */
    public static String toLengthCode(int length) {
        return length == 10 ? "A" : length == 11 ? "B" : length == 12 ? "C" : length == 13 ? "D" : length == 14 ? "E" : length == 15 ? "F" : length == 16 ? "G" : length == 17 ? "H" : length == 18 ? "I" : length == 19 ? "J" : (length == 20 ? "K" : length == 21 ? "L" : length == 22 ? "M" : length == 23 ? "N" : length == 24 ? "O" : length == 25 ? "P" : length == 26 ? "Q" : length == 27 ? "R" : length == 28 ? "S" : length == 29 ? "T" : length == 30 ? "U" : length == 31 ? "V" : length == 32 ? "W" : length == 33 ? "X" : length == 34 ? "Y" : length == 35 ? "Z" : String.valueOf(length));
    }

    public QrPayload(String payload) {
        new HashMap<>();
        // The first five fields are read in fixed order and must all be present; each parse
        // consumes the remainder left by the one before.
        ArrayList parseField = parseField(payload);
        ArrayList parseField2 = parseField((String) parseField.get(1));
        ArrayList parseField3 = parseField((String) parseField2.get(1));
        ArrayList parseField4 = parseField((String) parseField3.get(1));
        ArrayList parseField5 = parseField((String) parseField4.get(1));

        this.payloadFormat = ((String) parseField.get(0)).trim();
        this.pointOfInitiation = ((String) parseField2.get(0)).trim();
        this.merchantAccount = ((String) parseField3.get(0)).trim();
        this.merchantCategory = ((String) parseField4.get(0)).trim();
        this.currencyCode = ((String) parseField5.get(0)).trim();
        ArrayList parseField6 = new ArrayList();
        // The merchant name is optional; when absent the "404" default stays.
        if (((String) parseField5.get(1)).length() > 0) {
            parseField6 = parseField((String) parseField5.get(1));
            this.merchantName = ((String) parseField6.get(0)).trim();
        }
        // The amount is read only after a name field was parsed; otherwise the "0" default stays.
        if (!parseField6.isEmpty() && ((String) parseField6.get(1)).length() > 0) {
            this.transactionAmount = ((String) parseField((String) parseField6.get(1)).get(0)).trim();
        }
        System.out.println(">>>>>>>>>>Northwind QR");
    }

    @Override
    public final String toString() {
        // Tags are written as the length codes 0-4, so they line up with the order the constructor
        // parses them in.
        String result = toLengthCode(0) + encodeLength(this.payloadFormat) + this.payloadFormat
                + toLengthCode(1) + encodeLength(this.pointOfInitiation) + this.pointOfInitiation
                + toLengthCode(2) + encodeLength(this.merchantAccount) + this.merchantAccount
                + toLengthCode(3) + encodeLength(this.merchantCategory) + this.merchantCategory
                + toLengthCode(4) + encodeLength(this.currencyCode) + this.currencyCode;
        String merchantName = this.merchantName;
        if (merchantName != null) {
            String transactionAmount = this.transactionAmount;
            // Name and amount are written together or not at all, so a payload with a name but an
            // empty amount drops both.
            if (!merchantName.equals("") && transactionAmount != null && !transactionAmount.equals("")) {
                result = com.google.android.gms.internal.clearcut.FieldUtils.concat(result, toLengthCode(5) + toLengthCode(this.merchantName.length()) + this.merchantName, toLengthCode(6) + toLengthCode(this.transactionAmount.length()) + this.transactionAmount);
            }
        }
        return result;
    }
}
