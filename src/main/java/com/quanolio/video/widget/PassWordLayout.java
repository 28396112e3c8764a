/*
 * Holds one numeric password EditText, capped at four characters by a length filter, and turns
 * each change to its text into listener calls.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a four-digit password; the listener gets the password once all digits are typed.
 */
public class PassWordLayout extends LinearLayout {
    private static final int LENGTH = 4;
    private final EditText input;
    private pwdChangeListener listener;

    public interface pwdChangeListener {
        void onFinished(String pwd);

        void onChange(String pwd);

        void onNull();
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        // A spacing of one em between digits spreads the four digits across the centred field.
        input.setLetterSpacing(1f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported.
                if (listener == null) return;
                // Each change reports the text, or onNull once the field is empty: typing 1, 2, 3,
                // 4 gives onChange "1", "12", "123" and "1234", and the last change also gives
                // onFinished "1234".
                if (s.length() == 0) listener.onNull();
                else listener.onChange(s.toString());
                if (s.length() == LENGTH) listener.onFinished(s.toString());
            }
        });
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        this.listener = listener;
    }

    public void removeAllPwd() {
        // Emptying the field goes through the watcher, so a set listener gets onNull.
        input.setText("");
    }
}
