/*
 * When the value field loses focus, stores its text into the editor's value slot at the current
 * index if editing is on, then sets empty field text to null.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusListener extends FocusAdapter
{


    final ParameterEditor outer;

    FieldFocusListener(final ParameterEditor editor)
    {
        super();
        outer = editor;
    }

    @Override
    public void focusLost(final FocusEvent fe)
    {
        if (outer.editing)
        {
            outer.values[outer.currentIndex] = outer.valueField.getText();
        }

        if (outer.valueField.getText().isEmpty())
        {
            outer.valueField.setText(null);
        }
    }

}
