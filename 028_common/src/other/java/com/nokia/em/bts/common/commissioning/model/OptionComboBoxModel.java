/*
 * Swing combo-box model that reads and writes its selection through a ValueAccessor, with EMPTY
 * standing for a null value. With useList true it shows the item list and stores selections. With
 * it false it shows only the accessor's current value as its single element, and setSelectedItem
 * does nothing.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class OptionComboBoxModel
    extends AbstractListModel
    implements ComboBoxModel
{

    /**
     * The list starts with only EMPTY, so the box offers just the blank choice until setItems
     * replaces it.
     */
    public OptionComboBoxModel(ValueAccessor valueaccessor, boolean flag)
    {
        items = new ArrayList();
        items.add(EMPTY);
        selection = valueaccessor;
        useList = flag;
    }

    public OptionComboBoxModel(ValueAccessor valueaccessor, boolean flag, List list)
    {
        items = list;
        selection = valueaccessor;
        useList = flag;
    }

    public void refreshContents()
    {
        fireContentsChanged(this, 0, items.size() - 1);
    }

    @Override
    public Object getElementAt(int i)
    {
        if (useList)
            return items.get(i);
        else
            return selection.getValue();
    }

    @Override
    public int getSize()
    {
        if (useList)
            return items.size();
        else
            return 1;
    }

    @Override
    public void setSelectedItem(Object obj)
    {
        if (useList)
        {
            // Picking EMPTY stores null in the accessor; the -1/-1 range tells a JComboBox that
            // the selection changed rather than the items.
            if (EMPTY.equals(obj))
                obj = null;
            selection.setValue(obj);
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem()
    {
        return selection.getValue() == null ? EMPTY : selection.getValue();
    }

    public void setItems(List list)
    {
        items = list;
        fireContentsChanged(this, 0, items.size() - 1);
    }

    private List items;
    private ValueAccessor selection;
    private boolean useList;
    /**
     * Shown in place of a null accessor value and turned back into null when selected.
     */
    public static final Object EMPTY = "";

}
