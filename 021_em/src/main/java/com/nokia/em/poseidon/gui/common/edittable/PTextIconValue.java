/*
 * Holds an icon and text for one table cell, plus a flag reporting whether the cell is its row's
 * modify-status cell.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.widgets.edittable.PRowModifyStatusCapable;
import com.nokia.widgets.icons.PEmptyIcon;

import javax.swing.Icon;

public class PTextIconValue
    implements PRowModifyStatusCapable
{
    public PTextIconValue(String text)
    {
        // Text-only values still get an icon object, so getIcon does not return null for them.
        this(new PEmptyIcon(0, 0), text);
    }

    public PTextIconValue(Icon icon)
    {
        this(icon, "");
    }

    public PTextIconValue(Icon icon, String text)
    {
        myIcon = icon;
        myText = text;
    }

    public Icon getIcon()
    {
        return myIcon;
    }

    public void setIcon(Icon icon)
    {
        myIcon = icon;
    }

    public String getText()
    {
        return myText;
    }

    public void setText(String text)
    {
        myText = text;
    }

    public boolean isRowModifyStatusCell()
    {
        return myIsModifyStatusCell;
    }

    public void setIsRowModifyStatusCell(boolean b)
    {
        myIsModifyStatusCell = b;
    }

    private Icon myIcon;
    private String myText;
    /**
     * Defaults to false until setIsRowModifyStatusCell is called.
     */
    private boolean myIsModifyStatusCell;
}
