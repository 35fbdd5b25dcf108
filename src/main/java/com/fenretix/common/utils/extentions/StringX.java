package com.fenretix.common.utils.extentions;

/** Small string helpers. */
public final class StringX {

    private StringX() {
    }

    public static String empty() {
        return "";
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The first of the two that has text, else the second as given. */
    public static String or(String s, String other) {
        return s == null || s.isEmpty() ? other : s;
    }

    /** The number split into groups of four by spaces, e.g. "6222 0200 1234". */
    public static String formatNumberByFourDigits(String number) {
        StringBuilder sb = new StringBuilder();
        String digits = number.replace(" ", "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
