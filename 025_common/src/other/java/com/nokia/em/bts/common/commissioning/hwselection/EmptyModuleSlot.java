package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleEntry;

import java.util.Collections;
import java.util.List;

import javax.swing.JToggleButton;

public class EmptyModuleSlot extends ModuleSelectionPanel
{
    /**
     * Constructor
     *
     * @param c cabinet controller
     * @param module defines module in which empty slot is located
     * @param rp driver for the actual HW selection panel.
     * @param ix index of the selector in the module / channel.
     */
    public EmptyModuleSlot( final HWSelectionCabinetController c,
                            final Module module,
                            final HwSelectionProvider rp,
                            final int ix )
    {
        super(c, module, rp, ix, null);
    }

    @Override
    public JToggleButton getToggleButton()
    {
        return null;
    }

    @Override
    public List<? extends ModuleEntry> getChildren()
    {
        return Collections.emptyList();
    }

    @Override
    public int getChildCount()
    {
        return 0;
    }

    /**
     * Gets parent module for select flow.
     *
     * @return parent module
     */
    @Override
    public ModuleEntry getParentModule()
    {
        if ( !cabinetController.isSubrackMode() )
        {
            final ModuleEntry list = cabinetController.getCabinetModule( getModule().getPlacement().
                getCabinet() );
            return list;
        }
        else
        {
            final ModuleEntry list =
                cabinetController.
                    getSubrackModule( getModule().getPlacement().getRack(),
                                                   getModule().getPlacement().getCabinet(),
                                                   getModule().getPlacement().getSlot().getNumber(),
                                                   getModule().getPlacement().getRack() );
            return list;
        }
    }

    /**
     * Select sibling module
     *
     * @param d selects the subrack lookup when set
     * @return the found module
     */
    @Override
    public ModuleEntry findSibling( final boolean d )
    {
        if ( !d )
        {
            final ModuleEntry list = cabinetController.getCabinetModule( getModule().getPlacement().
                getCabinet() );
            return list;
        }
        else
        {
            final ModuleEntry list =
                cabinetController.
                    getSubrackModule( getModule().getPlacement().getRack(),
                                                   getModule().getPlacement().getCabinet(),
                                                   getModule().getPlacement().getSlot().getNumber(),
                                                   getModule().getPlacement().getRack() );
            return list;
        }
    }

    @Override
    public int getOffset()
    {
        return 0;
    }
}
