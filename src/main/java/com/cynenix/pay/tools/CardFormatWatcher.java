package com.cynenix.pay.tools;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public class CardFormatWatcher implements TextWatcher {

    public final TextInputLayout inputLayout;

    public CardFormatWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Valid input is up to 16 digits in groups of four, separated by single spaces
        boolean valid = (s.length() <= 19);
        for (int i=0; i<s.length(); i++) {
            valid &= (i > 0 && (i+1) % 5 == 0) ? (' ' == s.charAt(i)) :  Character.isDigit(s.charAt(i));
        }
        if (!valid) {
            final int oldLength = s.length();
            char[] newChars = new char[16];
            int newCharsCount = 0;
            for (int i=0; i<s.length() && newCharsCount < 16; i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    newChars[newCharsCount++] = c;
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<newChars.length; i++) {
                if (newChars[i] != '\u0000') {
                    sb.append(newChars[i]);
                    if (i > 0 && i < 15 && ((i + 1) % 4 == 0)) {
                        sb.append(' ');
                    }
                }
            }
            s.replace(0, oldLength, sb.toString());
        }
        inputLayout.setError(null);
    }
}
