/*
 * Handles block and unblock of a WSP unit in an EUBB subrack, where the choice depends on all EUBB
 * subrack WSP units of the site cabinet. When at least two are unblocked for a block, or blocked
 * for an unblock, a dialog lets the user act on this unit alone or on all the others too.
 * Otherwise a visitor thread is started for this unit only. Model construction, change and removal
 * are announced to listeners as an "EUBBWspChanged" property change.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.block.BlockUnblockDialogs;
import com.nokia.em.bts.gui.common.component.block.HwEubbWSPBlockUnblock;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UnitWSPEUBB extends UnitEUBB
{

    public UnitWSPEUBB(CabinetOperational cabinet, final XMLUnitType xmlUnit)
    {
        super(cabinet, xmlUnit);
    }
    
    public void guiActionPerformed(final GuiActionEvent event)
    {
        switch (event.getGuiID())
        {
            case 6: //Help
                showHelp("Equipment_View");
                break;
                
            // Show normal block dialog.
            case 21: //Block
                blockEubbWSP();
                break;
                
            case 22: //Unblock
                unblockEubbWSP();
                break;
                
            default:
                super.guiActionPerformed(event);
                break;
        }
    }
    
    /**
     * If there is more than one eubb wsp
     */
    private boolean hasMoreThanOneEubbWSP()
    {
        return getEubbSubrackWspUnits().size() > 1;
    }

    private List<WspUnitModel> getEubbSubrackWspUnits()
    {
        return getHWService().getSiteModel().getCabinet().getEubbSubrackWspUnits();
    }

    private boolean isMoreThanOneEubbWSPUnitsUnblocked()
    {
        // Stops at the second unblocked unit found; zero or one unblocked unit gives false.
        int unblocked = 0;
        List<WspUnitModel> wspUnits = getEubbSubrackWspUnits();
        Iterator<WspUnitModel> eubbUnitsIterator = wspUnits.iterator();
        while (eubbUnitsIterator.hasNext())
        {
            UnitModel um = (UnitModel) eubbUnitsIterator.next();
            if (!um.isBlocked()) 
            {
                if (unblocked == 0)
                {
                    unblocked = 1;
                }
                else
                {
                    // two not blocked eubb wsp
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean isMoreThanOneEubbWSPUnitsBlocked()
    {
        // Same early exit as the unblocked count, but for blocked units.
        int blocked = 0;
        List<WspUnitModel> wspUnits = getEubbSubrackWspUnits();
        Iterator<WspUnitModel> eubbUnitsIterator = wspUnits.iterator();
        while (eubbUnitsIterator.hasNext())
        {
            UnitModel um = (UnitModel) eubbUnitsIterator.next();
            if (um.isBlocked()) 
            {
                if (blocked == 0)
                {
                    blocked = 1;
                }
                else
                {
                    // two blocked eubb wsp
                    return true;
                }
            }
        }
        return false;
    }
    
    private void blockEubbWSP()
    {
        // With at most one unblocked unit no dialog is shown and the block thread starts directly
        // with mode 1.
        if (isMoreThanOneEubbWSPUnitsUnblocked())
        {
            showBlockAll();
        }
        else
        {    
            // Create block thread
            myBlockVisitor = new HwEubbWSPBlockUnblock(this, 1);
            // Start block thread
            myBlockVisitor.start();
        }
    }
    
    private void unblockEubbWSP()
    {
        // Two blocked units already imply more than one WSP, so the dialog appears exactly when at
        // least two are blocked.
        if (hasMoreThanOneEubbWSP() && isMoreThanOneEubbWSPUnitsBlocked())
        {
            showUnblockAll();
        }
        else
        {   
            // Create unblock thread
            myUnblockVisitor = new HwEubbWSPBlockUnblock(this, 2);
            // Start unblock thread
            myUnblockVisitor.start();
        }
    }
    
    private void showBlockAll()
    {
        String result = BlockUnblockDialogs.showEUBBWSPBlockAll(getHwModel().getName());
        // The dialog returns the key of the pressed button; any other key, such as cancel, does
        // nothing.
        if (result.equals("BU.EUBBWSPBlockButton"))
        {
            // Create block thread
            myBlockVisitor = new HwEubbWSPBlockUnblock(this, 1);
            getAction(ActionID.BLOCK).setEnabled(false);   
            ((HwEubbWSPBlockUnblock) myBlockVisitor).blockImmediatly();
        }
        else if (result.equals("BU.EUBBWSPBlockAllButton"))
        {
            // Value 55 is the blocking state passed for the block-all case; the unblock-all case
            // passes 57.
            Vector restUnits = getRestUnitsWaitingForBlockUnblock(55);
            // The Block actions of the collected units were already disabled inside
            // getRestUnitsWaitingForBlockUnblock.
            myBlockVisitor = new HwEubbWSPBlockUnblock(this, restUnits, 1);
            ((HwEubbWSPBlockUnblock) myBlockVisitor).blockImmediatly();
            
        }
    }
    
    private void showUnblockAll()
    {
        String result = BlockUnblockDialogs.showEUBBWSPUnblockAll(getHwModel().getName());
        if (result.equals("BU.EUBBWSPUnblockButton"))
        {
            // Create unblock thread
            myUnblockVisitor = new HwEubbWSPBlockUnblock(this, 2);
            getAction(ActionID.UNBLOCK).setEnabled(false);
            ((HwEubbWSPBlockUnblock) myUnblockVisitor).unblockImmediatly();
        }
        
        // The two checks cannot both match, since one result cannot equal both keys.
        if (result.equals("BU.EUBBWSPUnblockAllButton"))
        {
            Vector restUnits = getRestUnitsWaitingForBlockUnblock(57);
            myUnblockVisitor = new HwEubbWSPBlockUnblock(this, restUnits, 2);
            ((HwEubbWSPBlockUnblock) myUnblockVisitor).unblockImmediatly();
        }
    }
    
    private Vector getRestUnitsWaitingForBlockUnblock(int BlockingState)
    {
        Vector restUnits = new Vector();
        // Every WSP EUBB component of the cabinet has its Block action disabled when the state is
        // 55, and its Unblock action for any other value, before filtering.
        Iterator iter = getCabinetOperational().getExistUnits(UnitWSPEUBB.class).iterator();
        while (iter.hasNext())
        {
            UnitWSPEUBB unit = (UnitWSPEUBB)iter.next();
            unit.getAction(BlockingState == 55 ? ActionID.BLOCK : ActionID.UNBLOCK).setEnabled(false);
            restUnits.add(unit);
        }
        // This unit is removed so the list holds only the others.
        restUnits.remove(this);
        for (int i = 0; i < restUnits.size(); i++)
        {
            UnitWSPEUBB unit = (UnitWSPEUBB) restUnits.get(i);
            // Units with a block in progress or whose blocking state already equals the given
            // value are dropped; i-- keeps the index on the element that moved into the freed
            // slot. Example: [B, C, D] with B busy and C in the given state removes B at 0, then
            // C, now at 0, leaving [D].
            if (unit.isBlockOngoing() || unit.getHwModel().getBlockingState() == BlockingState)
            {
                restUnits.remove(unit);
                i--;
            }
        }
        return restUnits;
    }
    
    public void objectConstructed()
    {
        if (getModelObject() != null)
        {    
            if (isShowing())
            {
                // Fires only while the component is showing, and before the superclass handles
                // construction.
                firePropertyChange("EUBBWspChanged", ObjectModel.NULL_OBJECT, this);
            }
        }
        super.objectConstructed();
    }
    
    public void objectChanged(BTSConfigObject source)
    {
        super.objectChanged(source);
        // NULL_OBJECT as old value differs from this, so the property change support does not
        // suppress the event as unchanged.
        firePropertyChange("EUBBWspChanged", ObjectModel.NULL_OBJECT, this);
    }
    
    public void objectRemoved()
    {
        super.objectRemoved();
        firePropertyChange("EUBBWspChanged", ObjectModel.NULL_OBJECT, this);
    }
}
