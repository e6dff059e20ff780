/*
 * Switches an EditText between plain and masked password display and swaps the eye icon to match.
 */
package com.brarivio.smarthome.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarivio.smarthome.R;

public class PasswordVisible {
ImageView imageView;
EditText editText;
boolean isVisible;

/**
 * Passing true shows the characters with the hide3 icon; passing false masks them with the hide2
 * icon.
 */
public static void setPswVisibility(ImageView imageView ,EditText editText,boolean isVisible){
    if (isVisible)
    {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        imageView.setImageResource(R.drawable.hide3);
    }
    else
    {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        imageView.setImageResource(R.drawable.hide2);
    }
    // Puts the cursor after the last character, for example at 8 for an 8-character entry, so
    // typing continues at the end.
    Editable etext = editText.getText();
    Selection.setSelection(etext, etext.toString().length());
}
}
