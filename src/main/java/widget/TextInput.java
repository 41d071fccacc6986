/*
 * An EditText whose two constructors only pass through to the superclass; it adds no behaviour of
 * its own.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field that receives content committed by the keyboard.
 */
public class TextInput extends EditText {

    public TextInput(Context context) {
        super(context);
    }

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
