package com.jaltatia.widget.multiOperationEditText.textinput;

/**
 * The hint of an input layout and how far it is expanded: 1 while it sits in the empty field, 0
 * once it has moved above typed text.
 */
public class CollapsingTextHelper {

    public CharSequence text;
    public float expansionFraction = 1;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setExpansionFraction(float fraction) {
        expansionFraction = fraction;
    }
}
