/*
 * After each key release, enables the editor's OK button when the value field has text or another
 * stored value is non-empty; otherwise disables it.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InputKeyListener extends KeyAdapter
{


    final ParameterEditor outer;

    InputKeyListener(final ParameterEditor editor)
    {
        super();
        outer = editor;
    }

    @Override
    public final void keyReleased(final KeyEvent e)
    {
        if (outer.valueField.getText().length() > 0)
        {
            outer.okButton.setEnabled(true);
            return;
        }
        else
        {
            // Any other non-empty value also enables the button
            for (int i = 0; i < outer.valueCount; i++)
            {
                // The current slot is skipped because the live field text stands for it. For
                // example, with values "" and "3", index 0 current and an empty field, slot 1
                // enables the button.
                if (outer.values[i].length() > 0 && i != outer.currentIndex)
                {
                    outer.okButton.setEnabled(true);
                    return;
                }
            }

            outer.okButton.setEnabled(false);
        }
    }
}
