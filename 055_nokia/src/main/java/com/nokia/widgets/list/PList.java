package com.nokia.widgets.list;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Orange branded {@link JList}. A JList is a component that displays a list (column) of objects and allows the user to select one or more items.
 */
public class PList extends JList
{
    public PList()
    {
    }

    public PList(ListModel dataModel)
    {
        super(dataModel);
    }

    public PList(Object[] listData)
    {
        super(listData);
    }

    public PList(Vector<?> listData)
    {
        super(listData);
    }

    /**
     * @param sizeVariant One of
     *  <code>JComponent.SIZEVARIANT_LARGE</code>, <code>JComponent.SIZEVARIANT_NORMAL</code>, or <code>JComponent.SIZEVARIANT_SMALL</code>
     */
    public void setSizeVariant(final String sizeVariant)
    {
        // Client property read by the look and feel.
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Falls back to "normal" when no size variant has been set.
     */
    public String getSizeVariant()
    {
        if (!ClientPropertyUtil.hasProperty(this, "JComponent.sizeVariant"))
        {
            return "normal";
        }
        else
        {
            return getClientProperty("JComponent.sizeVariant").toString();
        }
    }
    
    /**
     * Set this list into alternate mode: a container that includes
     * this component has set an alternating background color every other row.
     */
    public void setAlternate(final boolean alternate)
    {
        putClientProperty("OrangeTouch.alternate", alternate);
    }
    
    /**
     * @return true if this Component is in alternate mode.
     */
    public boolean isAlternate()
    {
        // Anything other than Boolean.TRUE, including an absent property, counts as not alternate.
        return Boolean.TRUE.equals(getClientProperty("OrangeTouch.alternate"));
    }
}
