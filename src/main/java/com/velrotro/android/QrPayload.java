/*
 * Reads and writes a compact payload made of fields in a fixed order. Each field is one tag
 * character, then one length character, then the value. The constructor peels fields off the front
 * with parseField: five required ones, then an optional name and amount, trimming each value.
 * toString rebuilds the same layout with toLengthCode and encodeLength, writing the tags as the
 * digits 0 to 6. Tags are skipped on reading, so fields are matched by position rather than by
 * tag.
 */
package com.velrotro.android;

import java.util.ArrayList;
import java.util.HashMap;

public final class QrPayload {
    public final String currencyCode;
    public final String merchantAccount;
    /**
     * Stays "404" when nothing follows the currency field.
     */
    public String merchantName = "404";
    public final String merchantCategory;
    public final String payloadFormat;
    public final String pointOfInitiation;
    public String transactionAmount = "0";
    public final int version = 1;

    /**
     * Length code of the string's char count; for example, a 10-character value gives "A".
     */
    public static String encodeLength(String input) {
        return toLengthCode(input.length());
    }

    // Skips the tag character, reads the length character (0-9, then A-Z for 10-35)
    // and returns the field value followed by the remaining text.
    public static ArrayList parseField(String field) {
        String afterTag = field.substring(1);
        char lengthChar = afterTag.charAt(0);
        // A length character outside 0-9 and A-Z, such as a lowercase letter, makes
        // Integer.parseInt throw NumberFormatException.
        int length = lengthChar == 'A' ? 10 : lengthChar == 'B' ? 11 : lengthChar == 'C' ? 12 : lengthChar == 'D' ? 13 : lengthChar == 'E' ? 14 : lengthChar == 'F' ? 15 : lengthChar == 'G' ? 16 : lengthChar == 'H' ? 17 : lengthChar == 'I' ? 18 : lengthChar == 'J' ? 19 : lengthChar == 'K' ? 20 : lengthChar == 'L' ? 21 : lengthChar == 'M' ? 22 : lengthChar == 'N' ? 23 : lengthChar == 'O' ? 24 : lengthChar == 'P' ? 25 : lengthChar == 'Q' ? 26 : lengthChar == 'R' ? 27 : lengthChar == 'S' ? 28 : lengthChar == 'T' ? 29 : lengthChar == 'U' ? 30 : lengthChar == 'V' ? 31 : lengthChar == 'W' ? 32 : lengthChar == 'X' ? 33 : lengthChar == 'Y' ? 34 : lengthChar == 'Z' ? 35 : Integer.parseInt(String.valueOf(lengthChar));
        String afterLength = afterTag.substring(1);
        // Example: "0A1234567890XY" gives length 10, value "1234567890" and rest "XY". A field
        // shorter than its length code throws StringIndexOutOfBoundsException.
        String value = afterLength.substring(0, length);
        String rest = afterLength.substring(length);
        ArrayList parts = new ArrayList();
        parts.add(value);
        parts.add(rest);
        return parts;
    }

    public static String toLengthCode(int length) {
        // Lengths 0 to 9 become their digit and 10 to 35 become A to Z, one character each. 36 or
        // more comes out as a multi-digit decimal string. The same method also writes the tags 0
        // to 6.
        return length == 10 ? "A" : length == 11 ? "B" : length == 12 ? "C" : length == 13 ? "D" : length == 14 ? "E" : length == 15 ? "F" : length == 16 ? "G" : length == 17 ? "H" : length == 18 ? "I" : length == 19 ? "J" : (length == 20 ? "K" : length == 21 ? "L" : length == 22 ? "M" : length == 23 ? "N" : length == 24 ? "O" : length == 25 ? "P" : length == 26 ? "Q" : length == 27 ? "R" : length == 28 ? "S" : length == 29 ? "T" : length == 30 ? "U" : length == 31 ? "V" : length == 32 ? "W" : length == 33 ? "X" : length == 34 ? "Y" : length == 35 ? "Z" : String.valueOf(length));
    }

    public QrPayload(String payload) {
        new HashMap<>();
        // Each call passes its remainder (index 1) to the next, so the five fields must come in
        // this order. A payload that ends early throws.
        ArrayList formatField = parseField(payload);
        ArrayList initiationField = parseField((String) formatField.get(1));
        ArrayList accountField = parseField((String) initiationField.get(1));
        ArrayList categoryField = parseField((String) accountField.get(1));
        ArrayList currencyField = parseField((String) categoryField.get(1));

        this.payloadFormat = ((String) formatField.get(0)).trim();
        this.pointOfInitiation = ((String) initiationField.get(0)).trim();
        this.merchantAccount = ((String) accountField.get(0)).trim();
        this.merchantCategory = ((String) categoryField.get(0)).trim();
        this.currencyCode = ((String) currencyField.get(0)).trim();
        ArrayList nameField = new ArrayList();
        // A name is read only when text remains after the currency field.
        if (((String) currencyField.get(1)).length() > 0) {
            nameField = parseField((String) currencyField.get(1));
            this.merchantName = ((String) nameField.get(0)).trim();
        }
        // The amount is read only after a name field, from whatever follows it. Text after the
        // amount is ignored.
        if (!nameField.isEmpty() && ((String) nameField.get(1)).length() > 0) {
            this.transactionAmount = ((String) parseField((String) nameField.get(1)).get(0)).trim();
        }
        System.out.println(">>>>>>>>>>Northwind QR");
    }

    @Override
    public final String toString() {
        // Example: payloadFormat "01" encodes as "0" + "2" + "01" = "0201".
        String result = toLengthCode(0) + encodeLength(this.payloadFormat) + this.payloadFormat
                + toLengthCode(1) + encodeLength(this.pointOfInitiation) + this.pointOfInitiation
                + toLengthCode(2) + encodeLength(this.merchantAccount) + this.merchantAccount
                + toLengthCode(3) + encodeLength(this.merchantCategory) + this.merchantCategory
                + toLengthCode(4) + encodeLength(this.currencyCode) + this.currencyCode;
        String merchantName = this.merchantName;
        if (merchantName != null) {
            String transactionAmount = this.transactionAmount;
            // Name and amount are written together or not at all. Their defaults "404" and "0" are
            // non-empty, so a parsed payload that had neither still gets both.
            if (!merchantName.equals("") && transactionAmount != null && !transactionAmount.equals("")) {
                // The base string and the two encoded fields go to FieldUtils.concat, whose return
                // value becomes the result.
                result = com.google.android.gms.internal.clearcut.FieldUtils.concat(result, toLengthCode(5) + toLengthCode(this.merchantName.length()) + this.merchantName, toLengthCode(6) + toLengthCode(this.transactionAmount.length()) + this.transactionAmount);
            }
        }
        return result;
    }
}
