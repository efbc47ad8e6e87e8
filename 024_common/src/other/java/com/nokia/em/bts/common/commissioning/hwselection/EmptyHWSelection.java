/*
 * A placeholder module view that has no toggle button and no children, so the selection tree
 * treats it as a leaf at index zero. Its parent comes from the controller: the rack of the
 * module's location in rack layout, or in chain layout the chain found from that location's chain
 * number, rack and subrack.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleNode;

import java.util.Collections;
import java.util.List;

import javax.swing.JToggleButton;

public class EmptyHWSelection extends ModuleSelectionPanel {
    public EmptyHWSelection(final HWSelectionCabinetController controller, final Module module, final HwSelectionSource source, final int number)
    {
        super(controller, module, source, number);
    }

    @Override
    public JToggleButton getToggleButton()
    {
        return null;
    }

    @Override
    public List<? extends ModuleNode> getChildren() {
        // Collections.EMPTY_LIST is the shared immutable raw empty list, so a caller cannot add
        // children through it.
        return Collections.EMPTY_LIST;
    }
    
    @Override
    public int getChildCount() {
        return 0;
    }
    
    @Override
    public ModuleNode getParentModule() {
        if (!controller.isChainLayout()) {
            return controller.findRack(getModule().getLocation().getRack());
        } else {
            return controller.findChain(getModule().getLocation().getChainNumber(),
                                        getModule().getLocation().getRack(), getModule().getLocation().getAddress().getSubRack(), 
                                        getModule().getLocation().getChainNumber());
        }
    }

    @Override
    public int getIndex() {
        return 0;
    }
}
