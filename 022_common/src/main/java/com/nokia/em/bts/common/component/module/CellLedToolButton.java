/*
 * A LED tool button tied to one cell of its cabinet, whose popup menu is taken from that cell. The
 * constructor finds the matching cell once, and the popup request delegates to it.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class CellLedToolButton extends LedToolButton{

    private ModuleCell myModuleCell = null;

    public CellLedToolButton(final JToggleButton button, final Icon defaultIcon,
            final ObjectModel model, final String toolTipText, final ModuleCabinet cabinet) {
        super(button, defaultIcon, model, toolTipText, cabinet);
        // Matching happens once here; myModuleCell stays null if no cell matches.
        setCorrespondObject();
    }

    @Override
    public void setCorrespondObject(){
        ModuleCabinet cabinet = getCabinet();
        List<ModuleCell> cells = cabinet.getCells();
        for(ModuleCell cell : cells){
            // The first cell whose hardware model id equals this button's wins.
            if(cell.getHwModel().getId() == this.getHwModel().getId()){
                myModuleCell = cell;
                break;
            }
        }
    }

    public JPopupMenu getComponentPopupMenu() {
        // Returns no menu when no cell matched or the button is not on screen.
        if (myModuleCell != null && isShowing()) {
            return myModuleCell.getComponentPopupMenuForLedButton();
        }
        return null;
    }
}
