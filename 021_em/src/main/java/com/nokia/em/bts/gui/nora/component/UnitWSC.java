/*
 * Handles the Help, Block and Unblock GUI actions for a WSC unit and passes every other action ID
 * to the general unit handling. Before blocking, it checks all WSC unit models of the site
 * cabinet. The normal warning dialog appears only while at least two of them are unblocked;
 * otherwise an information dialog explains why blocking is refused. Unblocking always goes through
 * the warning dialog. A confirmed request reuses or creates the block or unblock visitor, disables
 * the matching action and runs the operation at once.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.block.HwResourceBlockUnblock;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.hwmodel.WscUnitModel;

import java.util.Iterator;
import java.util.List;

/**
 * Unit operational for WSC.
 */
public class UnitWSC extends UnitGeneral
{
    public UnitWSC(final CabinetOperational cabinet,final XMLUnitType type)
    {
        super(cabinet,type);
    }

    public void guiActionPerformed(final GuiActionEvent event)
    {
        // Action IDs 6, 21 and 22 are handled here; any other ID goes to the superclass so shared
        // actions keep working.
        switch (event.getGuiID())
        {
            case 6: //Help
                showHelp("Equipment_View");
                break;

            // Show normal block dialog.
            case 21: //Block
                blockWSC();
                break;

            // Show normal unblock dialog.
            case 22: //Unblock
                showNormalUnblock();
                break;

            default:
                super.guiActionPerformed(event);
                break;
        }
    }

    private boolean hasMoreThanOneWSC()
    {
        // Counts every WSC in the site cabinet, blocked or not.
        return getWscUnits().size() > 1;
    }

    private List<WscUnitModel> getWscUnits()
    {
        return getHWService().getSiteModel().getCabinet().getWscUnits();
    }

    private boolean hasMoreThanOneWSCUnitsUnblocked()
    {
        // Acts as a seen-one flag: the second unblocked unit returns true at once, so for
        // [blocked, unblocked, unblocked] the answer comes on the third element; zero or one
        // unblocked unit gives false.
        int unblocked = 0;
        List<WscUnitModel> wscUnits = getWscUnits();
        Iterator<WscUnitModel> wscUnitsIterator = wscUnits.iterator();
        while (wscUnitsIterator.hasNext())
        {
            WscUnitModel wh = wscUnitsIterator.next();
            if (!wh.isBlocked())
            {
                if (unblocked == 0)
                {
                    unblocked = 1;
                }
                else
                {
                    // two not blocked wsc
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAnotherWscBlocked()
    {
        List<WscUnitModel> wscUnits = getWscUnits();
        Iterator<WscUnitModel> wscUnitsIterator = wscUnits.iterator();
        while (wscUnitsIterator.hasNext())
        {
            WscUnitModel wh = wscUnitsIterator.next();
            // The unit's own model is skipped by equals, so only the other WSC units count.
            if (!getHwModel().equals(wh) && wh.isBlocked())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isAnotherWscBlocked but returns the name of the first other blocked WSC, or null
     * when none is blocked.
     */
    private String getAnotherWSCName()
    {
        List<WscUnitModel> wscUnits = getWscUnits();
        Iterator<WscUnitModel> wscUnitsIterator = wscUnits.iterator();
        while (wscUnitsIterator.hasNext())
        {
            WscUnitModel wh = wscUnitsIterator.next();
            if (!getHwModel().equals(wh) && wh.isBlocked())
            {
                return wh.getName();
            }
        }
        return null;
    }

    private void blockWSC()
    {
        // Stays empty when several WSC units exist, none of the others is blocked and at most one
        // is unblocked, e.g. when this one is already blocked.
        String information = "";
        // With two or more unblocked units, blocking this one still leaves one unblocked, so the
        // normal confirmation is offered; otherwise nothing is blocked and only the information
        // dialog is shown.
        if (hasMoreThanOneWSCUnitsUnblocked())
        {
            showNormalBlock();
        }
        else
        {
        	if(hasMoreThanOneWSC() && isAnotherWscBlocked())
        	{
        		// Example: with two WSC units and the other one blocked, the text gets that unit's
        		// name and this unit's object name.
        		information = Tools.replaceString(getString("TheAnotherWSCisBlocked_Text"),new String[] {
        				getAnotherWSCName(),getObjectName()});
        	}
        	else if(!hasMoreThanOneWSC())
        	{
            information = getString("ThereIsOnlyOneWSC_Text");
        	}
        	String title = getString("blockConfirmation_Title");
        	String message = getString("Blocking_Text") + " " + getHwModel().getName();
        	StaticDialogs.getInformationDialog(title,message,information,null).setVisible(true);
        }
    }
    
    private void showNormalBlock()
    {
        final String title = getString("blockConfirmation_Title");
        final String message = getString("Blocking_Text") + " " + getHwModel().getName();
        final String description = Tools.replaceString(getString("WSCBlockMessage_Text"),
            getHwModel().getName());
        final String buttons[] = new String[] {"blockButton", "cancelButton"};

        final int imageType = 0;

        // The returned value is the key of the pressed button, compared with the first key to
        // detect the block choice; any other answer does nothing.
        String action = StaticDialogs.getWarningDialog(title, message, description,
            buttons, imageType, null);
        if (action.equals(buttons[0]))
        {
            // Block
            if (myBlockVisitor == null)
            {
                // The inherited visitor is created on first use with mode 1 for blocking and
                // reused on later blocks.
                myBlockVisitor = new HwResourceBlockUnblock(this, 1);
            }
            // The Block action is disabled before the operation starts so it cannot be triggered
            // again meanwhile.
            getAction(ActionID.BLOCK).setEnabled(false);
            ((HwResourceBlockUnblock) myBlockVisitor).blockImmediatly();
        }
    }

    private void showNormalUnblock()
    {
        final String title = getString("unblockConfirmation_Title");
        final String message = getString("Unblocking_Text") + " " + getHwModel().getName();
        final String description = Tools.replaceString(getString("WSCUnblockMessage_Text"),
            getHwModel().getName());
        final String buttons[] = new String[] {"unblockButton", "cancelButton"};

        final int imageType = 0;

        String action = StaticDialogs.getWarningDialog(title, message, description,
            buttons, imageType, null);
        if (action.equals(buttons[0]))
        {
            if (myUnblockVisitor == null)
            {
                // Mode 2 selects unblocking; as with blocking, the visitor is built once and the
                // Unblock action is disabled before running it.
                myUnblockVisitor = new HwResourceBlockUnblock(this, 2);
            }
            getAction(ActionID.UNBLOCK).setEnabled(false);
            ((HwResourceBlockUnblock) myUnblockVisitor).unblockImmediatly();
        }
    }
}
