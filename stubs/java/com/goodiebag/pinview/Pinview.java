// Stand-in for the Pinview library's Pinview: a PIN entry box, usable from XML, holding one
// numeric EditText limited to the pin length (an XML attribute named "pinLength", else 4);
// getValue() returns the digits typed so far; clearValue() empties the box.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {
    private final EditText input;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = 4;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("pinLength".equals(attrs.getAttributeName(i))) {
                    length = Math.max(1, attrs.getAttributeIntValue(i, length));
                }
            }
        }
        setGravity(Gravity.CENTER);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setEms(length + 1);
        input.setLetterSpacing(0.5f);
        input.setGravity(Gravity.CENTER);
        input.setSingleLine(true);
        input.setHint(new String(new char[length]).replace('\0', '\u2022'));
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getValue() {
        return input.getText().toString();
    }

    public void clearValue() {
        input.setText("");
    }
}
