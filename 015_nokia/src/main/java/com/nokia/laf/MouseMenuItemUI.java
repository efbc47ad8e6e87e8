package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

/**
* Menu item UI delegate with custom mouse event handling.
*/
public class MouseMenuItemUI extends AcceleratorMenuItemUI {
    
    /**
     * Create UI method (factory method).
     * @param c menu item component.
     * @return new MouseMenuItemUI instance
     */
    public static ComponentUI createUI(JComponent c) 
    {
        return new MouseMenuItemUI();
    }

    private static final String propertyPrefix = "".intern();


    /**
     * Constructor.
     */
    protected MouseMenuItemUI() {
        super();
    }    
    
    /**
     * Handle menu selection for mouse clicks.  
     *
     * @param   menuItem JMenuItem
     * @param   e MouseEvent
     * @param   path MenuElement[]
     * @param   manager MenuSelectionManager
     */
    public void processMouseEvent(
        JMenuItem menuItem,
        MouseEvent e,
        MenuElement path[],
        MenuSelectionManager manager)
    {
        boolean useCharacters = (NokiaLookAndFeel.abortFlag != 0);
        Point p = e.getPoint();
        
        if (p.x >= 0
        && p.x < menuItem.getWidth()
        && p.y >= 0
        && p.y < menuItem.getHeight()) {
            // A release inside the item clicks it and closes the menu
            if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                manager.clearSelectedPath();
                menuItem.doClick(0);
                
                menuItem.setArmed(false);
                if  (!useCharacters) {
                    return;
                }
            }
            manager.setSelectedPath(path);
            if (!useCharacters) {
                return;
            }
        }

        // Outside the item: deselect it by dropping the last path element
        if (menuItem.getModel().isArmed()) {
            MenuElement tmp[] = new MenuElement[path.length - 1];
            for (int i = 0, c = path.length - 1; i < c; i++)
                tmp[i] = path[i];
            manager.setSelectedPath(tmp);
        }
    }
    
    /**
     * @see javax.swing.plaf.basic.BasicMenuItemUI#getPropertyPrefix()
     */
    @Override
    protected String getPropertyPrefix() {
        return propertyPrefix;
    }

}
