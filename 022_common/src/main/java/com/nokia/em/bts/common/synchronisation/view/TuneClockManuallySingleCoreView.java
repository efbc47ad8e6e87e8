/*
 * Adapts the base manual clock tuning view to a single panel. setPanel places the panel in the
 * upper area, and each overridden hook forwards to that panel. setPanel must run before any hook,
 * because every hook dereferences myPanel. The three operational-state hooks leave the panel alone
 * while it reports its block/unblock button as clicked.
 */
package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.PPanel;

import net.miginfocom.swing.MigLayout;

public class TuneClockManuallySingleCoreView extends AbstractTuneClockManuallyViewBase
{
    protected TuneClockManuallyPanel myPanel;

    public TuneClockManuallySingleCoreView(Controller controller)
    {
        super(controller);
    }

    public void setPanel(TuneClockManuallyPanel panel)
    {
        myPanel = panel;

        PPanel upperPanel = getUpperPanel();
        // Zero insets plus "push, grow" let the single panel fill the whole upper area.
        upperPanel.setLayout(new MigLayout("ins 0"));
        upperPanel.add(myPanel, "push, grow");

        // Resizing comes after the panel is added, so the new content is counted in.
        resize();
    }

    @Override
    protected void clear()
    {
        myPanel.clear();
    }

    @Override
    protected void setToDeferredState()
    {
        // When the panel's own block/unblock button triggered the change, the panel is not told
        // again here; the blocked and unblocked hooks use the same guard.
        if (!isBlockUnblockButtonClicked())
        {
            myPanel.operationalStateDeferred();
        }
    }

    @Override
    protected void setToBlockedState()
    {
        if (!isBlockUnblockButtonClicked())
        {
            myPanel.operationalStateBlocked();
        }
    }

    @Override
    protected void setToUnblockedState()
    {
        if (!isBlockUnblockButtonClicked())
        {
            myPanel.operationalStateUnblocked();
        }
    }

    @Override
    protected boolean isUpdateDACWordInProgress()
    {
        // Progress is read from the panel's DAC word controller, not from the panel itself.
        return myPanel.getDACWordController().isUpdateDACWordInProgress();
    }

    @Override
    protected boolean isNewDACWordUnsaved()
    {
        return myPanel.isDACWordModified();
    }

    @Override
    protected boolean isBlockedByTuneClock()
    {
        // "Blocked by tune clock" maps to the panel's own record that it did the blocking.
        return myPanel.isBlockedByMe();
    }

    @Override
    protected boolean isBlockUnblockButtonClicked()
    {
        return myPanel.isButtonClicked();
    }

    @Override
    protected boolean isReadDACWordInProgress()
    {
        return myPanel.isReadDACWordInProgress();
    }

    @Override
    protected boolean isReadTuningHistoryInProgress()
    {
        return myPanel.isReadTuningHistoryInProgress();
    }

    @Override
    protected void closeOpenedDialogs()
    {
        myPanel.closeOpenedDialogs();
    }

    @Override
    protected void reconnect()
    {
        myPanel.onReconnect();
    }

    @Override
    protected void blockUnblockStarted()
    {
        myPanel.blockUnblockOngoing();
    }

    @Override
    protected void visibilityChanged(boolean bShown)
    {
        myPanel.visibilityChanged(bShown);
    }

    @Override
    protected void refreshButtonStates()
    {
        myPanel.refreshButtonStates();
    }

    @Override
    protected void blockFailed()
    {
        myPanel.blockFailed();
    }

    @Override
    protected void unblockFailed()
    {
        myPanel.unblockFailed();
    }

    @Override
    protected void discardChanges()
    {
        myPanel.discardChange();
    }
}
