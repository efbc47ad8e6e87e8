/*
 * Keeps a radio-button menu item's selection in step with its Swing Action. When the watched
 * property changes on the action, the new Boolean value is written both to the item description
 * and to the PNokiaBarView entry with the same id. PMenuController registers one instance per item
 * and per descendant in bindItemListeners.
 */
package com.nokia.em.poseidon.gui.main.menu;

import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription$ItemTypes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PMenuController$1 implements PropertyChangeListener
{
    final PMenuItemDescription description;
    final PMenuController controller;
    /**
     * Name of the only property this listener reacts to, computed once by the static initializer
     * before any event can arrive.
     */
    private static final String propertyName;
    
    PMenuController$1(PMenuController controller, final PMenuItemDescription item)
    {
        this.controller = controller;
        this.description = item;
        return;
    }
    
    public void propertyChange(final PropertyChangeEvent event)
    {
        String id;
        boolean selected;

        id = this.description.getId();
        
        // Property changes with any other name are ignored.
        if ((event.getPropertyName()).equals(propertyName))
        {
            // The new value is cast to Boolean, so another type throws ClassCastException and a
            // null value throws NullPointerException.
            selected = ((Boolean)(event.getNewValue())).booleanValue();
            
            // Item types are compared by enum name, and items of any type other than RADIOBUTTON
            // keep their state.
            if ((this.description.getItemType().name()).equals(PMenuItemDescription$ItemTypes.RADIOBUTTON.name()))
            {
                this.description.setSelectionState(selected);
                ((PNokiaBarView)this.controller.getView()).setItemSelectionState(id, selected);
            }
        }
    }

    // XOR-decodes the stored string
    static {
        // Builds propertyName by XORing each character with a key that repeats every five
        // positions (index mod 5), then interns the resulting string.
        final char[] cArr  = "".toCharArray();
        final int    length = cArr.length;
        int i = 0;
        do {
            int value;
            switch(i % 5)
            {
            case 0:
                value = 3;
                break;
            case 1:
                value = 124;
                break;
            case 2:
                value = 40;
                break;
            case 3:
                value = 88;
                break;
            default:
                value = 81;
                break;
            }
            cArr[i] = (char) (cArr[i] ^ value);
            i++;
        } while (i < length);
        propertyName = new String(cArr).intern();
    }
}
