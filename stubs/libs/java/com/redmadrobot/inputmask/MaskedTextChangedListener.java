// Stand-in for input-mask-android (com.redmadrobot:input-mask-android). Applies the primary format: text in [] is
// typed by the user ('0' digit, '9' optional digit, 'A'/'a' letter, '_'/'-' letter or digit), text outside [] is
// inserted as is. Affine formats and custom notations are not supported.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.model.Notation;

import java.util.List;

public class MaskedTextChangedListener implements TextWatcher {

    public static final Companion Companion = new Companion();

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public static final class Companion {

        private Companion() {
        }

        public MaskedTextChangedListener installOn(EditText editText, String primaryFormat, List<String> affineFormats,
                                                   List<Notation> customNotations,
                                                   AffinityCalculationStrategy affinityCalculationStrategy,
                                                   boolean autocomplete, boolean autoskip, TextWatcher listener,
                                                   ValueListener valueListener) {
            // autoskip and the affinity strategy are ignored here as well. In the library, the
            // strategy chooses among affine formats.
            MaskedTextChangedListener maskedListener =
                    new MaskedTextChangedListener(primaryFormat, autocomplete, editText, listener, valueListener);
            editText.addTextChangedListener(maskedListener);
            return maskedListener;
        }
    }

    private final String format;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean deletion;

    private MaskedTextChangedListener(String format, boolean autocomplete, EditText field, TextWatcher listener,
                                      ValueListener valueListener) {
        this.format = format;
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        deletion = before > 0 && count == 0;
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable edit) {
        String input = edit.toString();
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        boolean filled = true;
        boolean stopped = false;
        boolean inBlock = false;
        int in = 0;
        for (int m = 0; m < format.length(); m++) {
            char c = format.charAt(m);
            // Braces get no special meaning here and are inserted as fixed characters. In the
            // library, characters in {} are fixed but also go into the extracted value.
            if (c == '[' || c == ']') {
                inBlock = c == '[';
            } else if (!inBlock) {
                // A fixed character: typed ones are taken over, and at the end of the input it is added only
                // when autocompleting an insertion, so that deleting it stays possible.
                if (stopped) {
                    continue;
                }
                if (in < input.length()) {
                    if (input.charAt(in) == c) {
                        in++;
                    }
                    formatted.append(c);
                } else if (autocomplete && !deletion) {
                    formatted.append(c);
                } else {
                    stopped = true;
                }
            } else {
                while (in < input.length() && !accepts(c, input.charAt(in))) {
                    in++;
                }
                if (!stopped && in < input.length()) {
                    formatted.append(input.charAt(in));
                    extracted.append(input.charAt(in));
                    in++;
                } else {
                    stopped = true;
                    if (c != '9' && c != 'a' && c != '-') {
                        filled = false;
                    }
                }
            }
        }
        String result = formatted.toString();
        if (!result.equals(input)) {
            field.removeTextChangedListener(this);
            edit.replace(0, edit.length(), result);
            field.setSelection(edit.length());
            field.addTextChangedListener(this);
        }
        if (listener != null) {
            listener.afterTextChanged(edit);
        }
        if (valueListener != null) {
            valueListener.onTextChanged(filled, extracted.toString(), result);
        }
    }

    private static boolean accepts(char slot, char ch) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(ch);
            case 'A':
            case 'a':
                return Character.isLetter(ch);
            default:
                return Character.isLetterOrDigit(ch);
        }
    }
}
