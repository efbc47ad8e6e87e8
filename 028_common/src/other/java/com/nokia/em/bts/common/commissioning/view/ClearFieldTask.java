/*
 * Runnable that empties the value field's integer document, but only while the view's enable
 * checkbox is unchecked.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.widgets.text.IntegerDocument;

class ClearFieldTask implements Runnable
{
    final RetSettingsView view;
    
    ClearFieldTask(RetSettingsView view)
    {
        this.view = view;
    }
    
    public void run()
    {
        if (!view.enableCheckBox.isSelected())
        {
            ((IntegerDocument)view.valueField.getDocument()).clear();
        }
    }
}
