package com.nokia.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * This class stores the font sizes as ListModels used in the FontChooserDialog
 *
 */

class FontSizeListModel extends AbstractListModel
{
    final FontChooserDialog this$0;
    private final Vector val$sizes;

    FontSizeListModel(FontChooserDialog fontchooserdialog, Vector vector)
    {
        super();
        this.this$0 = fontchooserdialog;
        this.val$sizes = vector;
    }

    public int getSize()
    {
        return val$sizes.size();
    }

    public Object getElementAt(int i)
    {
        return val$sizes.elementAt(i);
    }
}
