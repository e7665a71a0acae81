// Stand-in for MaterialNumberPicker (biz.kasual:materialnumberpicker): the platform NumberPicker without the
// library's styling attributes.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
