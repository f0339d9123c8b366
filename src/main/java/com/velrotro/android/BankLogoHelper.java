/*
 * Maps a card or account number to display resources by matching its leading six digits against a
 * fixed set of twelve prefixes. It gives a logo drawable, a list of resource ids and a product
 * label. The three lookups use the same prefixes but are independent: getLogoResource trims its
 * input first, while the other two match the raw string, so leading spaces fall through to their
 * defaults. Each throws NullPointerException on null input. All of the class's own members are
 * static.
 */
package com.velrotro.android;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class BankLogoHelper extends Fragment {
    public static final int NONE = 0;

    /**
     * Example: "  418088 1234" is trimmed to "418088 1234", which matches the second check and
     * returns ic_banklogohelper_12.
     */
    public static int getLogoResource(String cardNum) {
        cardNum = cardNum.trim();
        // All prefixes are distinct six-digit strings, so at most one can match and the order of
        // the checks does not change the result.
        if (cardNum.startsWith("524634")) return R.drawable.ic_banklogohelper_10;
        // Both 418087 and 418088 map to the same logo.
        if (cardNum.startsWith("418087") || cardNum.startsWith("418088")) return R.drawable.ic_banklogohelper_12;
        if (cardNum.startsWith("424313")) return R.drawable.ic_banklogohelper_9;
        if (cardNum.startsWith("424315")) return R.drawable.ic_banklogohelper;
        if (cardNum.startsWith("462064")) return R.drawable.ic_banklogohelper_2;
        if (cardNum.startsWith("426339")) return R.drawable.ic_banklogohelper_6;
        if (cardNum.startsWith("462063")) return R.drawable.ic_banklogohelper_7;
        if (cardNum.startsWith("417482")) return R.drawable.ic_banklogohelper_5;
        if (cardNum.startsWith("517335")) return R.drawable.ic_banklogohelper_11;
        if (cardNum.startsWith("520193")) return R.drawable.ic_banklogohelper_13;
        if (cardNum.startsWith("556630")) return R.drawable.ic_banklogohelper_4;
        // Any input matching no prefix falls through to this default. That includes the empty
        // string and text shorter than six digits, such as "4180".
        return R.drawable.ic_banklogohelper_8;
    }

    /**
     * Every branch, including the fallback, adds the same three ids in the same order:
     * ic_banklogohelper_3, ic_banklogohelper_14, then the onboarding_brand colour. The result is
     * therefore always a new raw list of three Integers, whatever the prefix. The input is not
     * trimmed here.
     */
    public static ArrayList getBankResources(String cardNum) {
        ArrayList ids = new ArrayList<>();
        if (cardNum.startsWith("524634")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("418087")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("418088")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("424313")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("424315")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("462064")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("417482")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("426339")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("462063")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("517335")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("520193")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else if (cardNum.startsWith("556630")) {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        } else {
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_3));
            ids.add(Integer.valueOf(R.drawable.ic_banklogohelper_14));
            ids.add(Integer.valueOf(R.color.onboarding_brand));
        }

        return ids;
    }

    /**
     * Returns the label for the matching prefix, or "CARD" when none matches. There is no trim, so
     * "517335…" gives "PEPEA CARD" but " 517335…" with a leading space gives "CARD".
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
            name = "CARD";
        }

        return name;
    }
}
