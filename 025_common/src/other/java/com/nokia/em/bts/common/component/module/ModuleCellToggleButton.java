package com.nokia.em.bts.common.component.module;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * 
 * 
 *         ModuleCellToggleButton implement the toggle button in the module panel, it shows the popup menu of its cell.
 * 
 **/

public class ModuleCellToggleButton extends ModuleRadioButton
{
    
    /**
     * the cell correspond to the toggle button
     */

    private ModuleCell correspondingCell = null;
        
    /**
     * Creates the button and looks up its cell.
     */

    public ModuleCellToggleButton(JToggleButton toggleItem, Icon buttonIcon, com.nokia.em.bts.common.hwmodel.HwModel radio, String text, ModuleCabinet cabinet)
    {
        super(toggleItem, buttonIcon, radio, text, cabinet);
        setCorrespondObject();
    }

    /**
     * Sets correspond cell with the radio model of this object. The correspondingCell field is set.
     */

    @Override
    public void setCorrespondObject()
    {
        int i = BuildFlags.controlFlag;
        Iterator<ModuleCell> iterator = getCabinet().getCells().iterator();
        while (iterator.hasNext())
        {
            ModuleCell moduleCell = iterator.next();
            if (moduleCell.getCellModel().getRadioId() == ((com.nokia.em.bts.common.hwmodel.AbstractCell)getHwModel()).getRadioId())
            {
                correspondingCell = moduleCell;
                if (i == 0)
                {
                    return;
                }
            }
            if (i != 0)
            {
                break;
            }
        }
    }
    
    /**
     * return the cell popup menu.
     */

    public JPopupMenu getComponentPopupMenu()
    {
        return (correspondingCell != null && this.isShowing()) ? correspondingCell.getCellPopupMenu() : null;
    }
}
