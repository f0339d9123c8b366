package com.velrotro.android;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

/**
 * Static lookups keyed on the first six digits of a card number. Each method tests the same
 * prefixes and falls back to a generic value when none match.
 */
public class BankLogoHelper extends Fragment {
    public static final int NONE = 0;

    /**
     * Surrounding whitespace is trimmed before matching, so " 524634..." still matches. Unmatched
     * or empty input gets the fallback icon, and a null argument throws NullPointerException.
     */
    public static int getLogoResource(String cardNum) {
        cardNum = cardNum.trim();
        if (cardNum.startsWith("524634")) return 2131231748;
        if (cardNum.startsWith("418087") || cardNum.startsWith("418088")) return 2131231825;
        if (cardNum.startsWith("424313")) return 2131231668;
        if (cardNum.startsWith("424315")) return 2131230861;
        if (cardNum.startsWith("462064")) return 2131230862;
        if (cardNum.startsWith("426339")) return 2131231128;
        if (cardNum.startsWith("462063")) return 2131231134;
        if (cardNum.startsWith("417482")) return 2131231127;
        if (cardNum.startsWith("517335")) return 2131231805;
        if (cardNum.startsWith("520193")) return 2131231964;
        if (cardNum.startsWith("556630")) return 2131231124;
        return 2131231577;
    }

    /**
     * Every branch, including the fallback, adds the same three ids in the same order, so callers
     * always get a three-element list whatever the prefix.
     */
    public static ArrayList getBankResources(String cardNum) {
        ArrayList ids = new ArrayList<>();
        if (cardNum.startsWith("524634")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("418087")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("418088")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("424313")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("424315")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("462064")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("417482")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("426339")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("462063")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("517335")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("520193")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else if (cardNum.startsWith("556630")) {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        } else {
            ids.add(Integer.valueOf(2131230995));
            ids.add(Integer.valueOf(2131232054));
            ids.add(Integer.valueOf(2131101029));
        }

        return ids;
    }

    /**
     * Display names for the same prefixes as cardIconResource. The input is not trimmed here, so a
     * number with leading spaces gets the generic "CARD".
     */
    public static String getBankLabel(String accountNum) {
        String name;
        if (accountNum.startsWith("524634")) {
            name = "NAKUMATT GLOBAL";
        } else if (accountNum.startsWith("418087")) {
            name = "QUICK SERVE CARD";
        } else if (accountNum.startsWith("418088")) {
            name = "QUICK SERVER CARD";
        } else if (accountNum.startsWith("424313")) {
            name = "MECASH CARD";
        } else if (accountNum.startsWith("424315")) {
            name = "GOLD ADVANTAGE CARD";
        } else if (accountNum.startsWith("462064")) {
            name = "PLATINUM ADVANTAGE CARD";
        } else if (accountNum.startsWith("417482")) {
            name = "CLASSIC CREDIT CARD";
        } else if (accountNum.startsWith("426339")) {
            name = "GOLD CREDIT CARD";
        } else if (accountNum.startsWith("462063")) {
            name = "PLATINUM CREDIT CARD";
        } else if (accountNum.startsWith("517335")) {
            name = "PEPEA CARD";
        } else if (accountNum.startsWith("520193")) {
            name = "MASTERCARD CREDIT CARD";
        } else if (accountNum.startsWith("556630")) {
            name = "CORPORATE MASTERCARD";
        } else {
            // Unmatched and empty numbers both end up here.
            name = "CARD";
        }

        return name;
    }
}
