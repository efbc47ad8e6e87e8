package com.jalsalor.widgets.text;

import javax.swing.text.Document;

import com.nokia.widgets.text.PTextField;

/**
 * The text field with validation, mandatory entry and info tip of the widgets
 * ({@link PTextField}), with the shared switch its callers read.
 */
public class ValidatingTextField extends PTextField {
    public static int controlFlag;

    public ValidatingTextField() {
        super();
    }

    public ValidatingTextField(int columns) {
        super(columns);
    }

    public ValidatingTextField(String text) {
        super(text);
    }

    public ValidatingTextField(String text, int columns) {
        super(text, columns);
    }

    public ValidatingTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }
}
