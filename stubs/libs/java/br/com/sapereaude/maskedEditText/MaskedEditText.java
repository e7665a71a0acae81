// Stand-in for MaskedEditText (br.com.sapereaude:maskededittext / pinball83 masked-edittext). Reads the mask from the
// layout attribute app:mask (the app must declare <attr name="mask" format="string"/>); '#' takes a letter or digit,
// any other mask character is inserted as is. The text shows the mask up to the last character typed,
// e.g. "+7(###)###-##-##" and "912" give "+7(912".
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText implements TextWatcher {

    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maskAttr = getResources().getIdentifier("mask", "attr", context.getPackageName());
        if (maskAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{maskAttr});
            mask = a.getString(0);
            a.recycle();
        }
        if (mask != null) {
            addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        if (formatting) {
            return;
        }
        String input = edit.toString();
        StringBuilder formatted = new StringBuilder();
        int in = 0;
        for (int m = 0; m < mask.length() && in < input.length(); m++) {
            char c = mask.charAt(m);
            if (c != '#') {
                if (input.charAt(in) == c) {
                    in++;
                }
                formatted.append(c);
                continue;
            }
            while (in < input.length() && !Character.isLetterOrDigit(input.charAt(in))) {
                in++;
            }
            if (in < input.length()) {
                formatted.append(input.charAt(in++));
            }
        }
        if (!formatted.toString().equals(input)) {
            formatting = true;
            edit.replace(0, edit.length(), formatted);
            setSelection(edit.length());
            formatting = false;
        }
    }
}
