/*
 * Blocks or unblocks a whole BTS through its ModuleCabinet, and the constructor calls start(), so
 * creating an instance begins the operation. Block sets the site's block flag, opens a progress
 * dialog and logs an event; unblock disables actions through the state manager and logs an event.
 * The outcome hooks close the progress dialog, report failures and denials through
 * BlockFailureEvent and dialogs, and the unblock failure and denial paths re-enable actions.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JDialog;

public class ModuleBTSBlockUnblock extends BlockUnblock {
    protected ModuleCabinet myModuleCabinet;
    private static ResourceBundle theRB = I18n.getI18n().getBundle(ModuleBTSBlockUnblock.class);
    //=========================================
    // Public methods
    //=========================================
    public ModuleBTSBlockUnblock(ModuleCabinet moduleCabinet, int operation) {
        super(moduleCabinet, operation);
        this.myModuleCabinet = moduleCabinet;
        // myModuleCabinet must be set before start(), because the overridden block and unblock
        // read it.
        start();
    }

    public void block() {
        // The flag is set on the cabinet's site rather than on the cabinet itself as the base
        // block() does.
        myModuleCabinet.getSite().setBlockOngoing(true);
        updateEnabledActions();
        myModuleCabinet.createBTSBlockProgressDlg();
        StaticInfo.addEvent("BTSBlocking_Event", getBTSName());
    }

    public void unblock() {
        disableActions();
        updateEnabledActions();
        StaticInfo.addEvent("BTSUnblocking_Event", getBTSName());
    }

    protected void blockCompleted() {
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.closeBTSBlockProgress();
        updateEnabledActions();
        JDialog userInfo = BlockUnblockDialogs.showBlockCompleted(getBTSName(), 200);
        BlockUnblockDialogs.addOpenDialog(userInfo);
        // Shown directly on the calling thread, without the 500 ms timer used by
        // showBlockUnblockDialog.
        userInfo.setVisible(true);
        BlockUnblockDialogs.removeOpenDialog(userInfo);
    }

    protected void unblockCompleted() {
        // Only closes the progress dialog; it does not call the base hook, so no ongoing flag is
        // cleared and actions are not re-enabled here.
        myModuleCabinet.closeBTSBlockProgress();

    }

    protected void blockFailed(int nackreason) {
        // When an unblock is ongoing on the site, the block failure changes nothing.
        if (!myModuleCabinet.getSite().isUnblockOngoing()) {
            myModuleCabinet.getSite().setBlockOngoing(false);
            myModuleCabinet.closeBTSBlockProgress();
            String strEvent = TextUtils.format("BTSBlockingFailed_Event", getBTSName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
            BlockUnblockDialogs.showBlockFailed(getBTSName(),200);
            updateEnabledActions();
        }
    }

    protected void unblockFailed(int nackreason) {
        String strEvent = TextUtils.format("BTSUnblockingFailed_Event", getBTSName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
        // The event is logged for every reason; reason 0x44 then shows the BTS-not-responding
        // error under the unblock title, and any other reason shows the unblock failed dialog.
        if (nackreason == 0x44) {
           StaticDialogs.showBTSNotRespondError(theRB.getString("BU.BTSUnblockConfirm_Title"));
        } else {
           BlockUnblockDialogs.showUnblockFailed(getBTSName(),200);
        }
        // Undoes the disableActions from unblock() before the flag is cleared.
        enableActions();
        myModuleCabinet.getSite().setUnblockOngoing(false);
        updateEnabledActions();
    }

    protected void unblockRequestAccepted() {
    }

    @Override
    protected void blockRequestDenied(int reason) {
        // Unlike blockFailed, the block flag is cleared before the unblock check, so it is cleared
        // even when an unblock is ongoing.
        myModuleCabinet.getSite().setBlockOngoing(false);
        if (!myModuleCabinet.getSite().isUnblockOngoing()) {
            String strEvent = TextUtils.format("BTSBlockingRejected_Event", getBTSName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
            myModuleCabinet.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockRejected(getBTSName(),"",200);
            updateEnabledActions();
        }
    }

    @Override
    protected void unblockRequestDenied(int reason) {
        // Re-enables actions first, matching the disableActions done when the unblock began.
        enableActions();
        String strEvent = TextUtils.format("BTSUnblockingRejected_Event", getBTSName());
        BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
        BlockUnblockDialogs.showUnblockRejected(getBTSName(),"",200);
        myModuleCabinet.getSite().setUnblockOngoing(false);
        updateEnabledActions();
    }

}
