package com.fenretix.sdk.wepay.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps an input's text in groups split by a separator, for example "6222 0212 3456 7890": the
 * typed characters are reduced to the allowed ones, cut at the maximum length and grouped again.
 * An edit at the end gets the separators inserted with it; any other edit is replaced by the
 * grouped whole text, with the cursor at the end.
 */
abstract class GroupingInputFilter implements InputFilter {

    private final EditText editText;
    private final String separator;
    private final String removedChars;
    private final int maxLength;
    /** Sizes of the groups in order; the last one repeats. */
    private final int[] groups;

    GroupingInputFilter(EditText editText, String separator, String removedChars, int maxLength, int... groups) {
        this.editText = editText;
        this.separator = separator;
        this.removedChars = removedChars;
        this.maxLength = maxLength;
        this.groups = groups;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        String edited = before + source.subSequence(start, end) + after;
        String raw = edited.replaceAll(removedChars, "").toUpperCase();
        if (raw.length() > maxLength) {
            raw = raw.substring(0, maxLength);
        }
        String formatted = group(raw);
        if (formatted.equals(edited)) {
            return null;
        }
        if (formatted.length() >= before.length() + after.length() && formatted.startsWith(before) && formatted.endsWith(after)) {
            return formatted.substring(before.length(), formatted.length() - after.length());
        }
        editText.post(() -> {
            editText.setText(formatted);
            editText.setSelection(editText.getText().length());
        });
        return null;
    }

    private String group(String raw) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (int i = 0; index < raw.length(); i++) {
            int size = groups[Math.min(i, groups.length - 1)];
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(raw, index, Math.min(raw.length(), index + size));
            index += size;
        }
        return builder.toString();
    }
}
