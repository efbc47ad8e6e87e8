/*
 * Combo box model that keeps the selection in an external ComboBoxItemSelector instead of in
 * itself, and shows its element list only when editable. When read-only, the combo shows one row,
 * which is the selector's current item, and it ignores selection changes. An empty string stands
 * for no selection: it becomes null before reaching the selector, and null comes back as that
 * string.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ModifiableComboBoxModel extends AbstractListModel implements ComboBoxModel
{
    private List myElements;
    private ComboBoxItemSelector myItemSelector;
    private boolean myEditable;
    
    public static final Object EMPTY_COMBO_ITEM = "";   
    
    public ModifiableComboBoxModel(ComboBoxItemSelector itemSelector, boolean editable)
    {
        myElements = new ArrayList();
        // A new list starts with the empty item, so the user can clear the choice; the list-taking
        // constructor uses the caller's list as given.
        myElements.add(EMPTY_COMBO_ITEM);
        myItemSelector = itemSelector;
        myEditable = editable;
    }
    
    public ModifiableComboBoxModel(ComboBoxItemSelector itemSelector, boolean editable, List elements)
    {
        myElements = elements;
        myItemSelector = itemSelector;
        myEditable = editable;
    }
    
    public void fireComboDataChanged() 
    {
        fireContentsChanged(this, 0, myElements.size()-1);
    }
            
    public Object getElementAt(int index) 
    {
        return myEditable ? myElements.get(index) : myItemSelector.getSelectedItem();
    }

    public void setSelectedItem(Object obj) 
    {
        if(myEditable)
        {
            if(EMPTY_COMBO_ITEM.equals(obj))
            {
                obj = null;
            }
            myItemSelector.setSelectedItem(obj);
            // The index pair -1,-1 is what DefaultComboBoxModel also fires for a selection change.
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() 
    {
        return myItemSelector.getSelectedItem() != null ? myItemSelector.getSelectedItem() : EMPTY_COMBO_ITEM;
    }

    public void setElements(List elementList)
    {
        myElements = elementList;
        fireContentsChanged(this, 0, myElements.size()-1);
    }
    
    public int getSize() 
    {
        return myEditable ? myElements.size() : 1;
    }
}
