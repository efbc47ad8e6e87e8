/*
 * Resets a site with active cells: it first blocks the BTS and, once the block completes, starts a
 * reset scenario, then receives the reset outcome through ResetListener. The operation constructor
 * records a pending operation in BlockDataStore, opens the block progress dialog and stores the
 * start time. blockCompleted uses that time to delay processBlockComplete when the block finished
 * too quickly; processBlockComplete then either starts the reset or, if a cancel of the site reset
 * is ongoing, returns the site to IDLE and shows a block-completed dialog. The failure and denial
 * paths remove the pending entry and, unless the site already has an unblock ongoing, clear the
 * site's flags and set the reset state to IDLE.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

public class ModuleBTSBlockSiteReset extends BlockUnblock implements ResetListener {
    private ModuleCabinet myModuleCabinet;
    private long startTime;
    /**
     * Minimum number of seconds a block should appear to take, measured from construction to
     * blockCompleted.
     */
    public static final int MINIMUN_BLOCK_COST_TIME = 5; //seconds
    private static ResourceBundle theRB = I18n.getI18n().getBundle(ModuleBTSBlockSiteReset.class);
    /**
     * A new single-thread scheduler is created on each blockCompleted call.
     */
    private ScheduledExecutorService myResettingScheduler;

    // Public methods

    public ModuleBTSBlockSiteReset(ModuleCabinet moduleCabinet) {
        // This constructor leaves the operation code at 0, so the inherited state-change callbacks
        // only log warnings; actions are disabled as soon as it is built.
        super(moduleCabinet);
        myModuleCabinet = moduleCabinet;
        disableActions();
    }

    public ModuleBTSBlockSiteReset(ModuleCabinet moduleCabinet, int operation) {
        super(moduleCabinet, operation);
        myModuleCabinet = moduleCabinet;
        StaticInfo.addEvent("BTSBlocking_Event", getBTSName());
        // The pending entry is keyed by getBTSName(), which can be null; each path that removes it
        // uses the same key.
        BlockDataStore.addNotSentOperation(getBTSName(), theRB.getString("BU.SiteResetActiveCellsButton_Text"));
        myModuleCabinet.createBTSBlockProgressDlg();
        startTime = new Date().getTime();
        updateEnabledActions();
    }

    public void resetCancelled() {
        BlockDataStore.removeOperation(getBTSName());
    }

    public void resetStarted() {
        StaticInfo.addEvent("BU.SiteResettingEvent_Text", null, false);
        myLogger.info(getBTSName() + ": Reset started");
    }

    public void resetFailed(int reason) {
        // Reason 0x44 shows the BTS-not-responding error under the site reset title; any other
        // reason shows the generic site reset failed dialog.
        if (reason == 0x44) {
           StaticDialogs.showBTSNotRespondError(theRB.getString("BU.SiteReset_Title"));
        } else {
          BlockUnblockDialogs.showSiteResetFailed(getBTSName());
        }
        // The dialog is shown before this check, so the user still sees the failure even when the
        // cabinet no longer has a site.
        if (myModuleCabinet.getSite() == null) {
            myLogger.debug("Site is null, maybe have a reconnection during reset.");
            return;
        }
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.getSite().setUnblockOngoing(false);
        myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
        updateEnabledActions();
        // Re-enables the actions that processBlockComplete disabled before starting the reset.
        enableActions();
        myLogger.info("Site reset failed");
    }

    public void initializingCompleted(int btsOperationalState) {
        myLogger.info(" Site reset initializingCompleted");
    }

    public void initializingFailed(int reason) {
        myLogger.info(" Site reset initializingFailed");
    }

    @Override
    protected void blockCompleted() {
        long currentTime = new Date().getTime();
        //cost time seconds.
        int costTime = (int)((currentTime-startTime)/(1000));
        myLogger.debug("block BTS cost time is:"+costTime);
        myResettingScheduler = Executors.newSingleThreadScheduledExecutor();
        // The delay is the full minimum, not the time remaining: a block that took 2 s proceeds
        // about 7 s after start. At or above the minimum, processBlockComplete runs at once on the
        // calling thread.
        if (costTime < MINIMUN_BLOCK_COST_TIME) {
            myResettingScheduler.schedule(new Runnable() {
               @Override
               public void run() {
                   try {
                     myLogger.debug("Block BTS completed in timer started.");
                     processBlockComplete();
                   }catch(Exception exp) {
                      myLogger.debug("Exception when Run Block BTS completed in timer ", exp);
                   }
                  
               }
           }, MINIMUN_BLOCK_COST_TIME, TimeUnit.SECONDS);
        } else {
            processBlockComplete();
        }

    }

    /**
     * Replaces the base hook without calling it; the pending entry is removed first in every case.
     */
    protected void blockFailed(int nackreason) {
        BlockDataStore.removeOperation(getBTSName());
        // Unblock-ongoing is set when the reset starts, so a block failure arriving after that
        // point changes nothing else.
        if (!myModuleCabinet.getSite().isUnblockOngoing()) {
            String strEvent = TextUtils.format("BTSBlockingFailed_Event", getBTSName());
            BlockFailureEvent.showEventWithExtraInfo(strEvent, nackreason);
            myModuleCabinet.getSite().setBlockOngoing(false);
            myModuleCabinet.getSite().setUnblockOngoing(false);
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
            myModuleCabinet.closeBTSBlockProgress();
            BlockUnblockDialogs.showBlockFailed(getBTSName(), 200);
            updateEnabledActions();
        }
    }
    
    protected void blockRequestDenied(int reason) {
        BlockDataStore.removeOperation(getBTSName());
        if (!myModuleCabinet.getSite().isUnblockOngoing()){
           String strEvent = TextUtils.format("BTSBlockingRejected_Event", getBTSName());
           BlockFailureEvent.showEventWithExtraInfo(strEvent, reason);
           myModuleCabinet.getSite().setBlockOngoing(false);
           myModuleCabinet.getSite().setUnblockOngoing(false);
           myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
           myModuleCabinet.closeBTSBlockProgress();
           BlockUnblockDialogs.showBlockRejected(getBTSName(),"",200);
           updateEnabledActions();
        }
    }

    private void processBlockComplete(){
        myModuleCabinet.getSite().setBlockOngoing(false);
        myModuleCabinet.closeBTSBlockProgress();
        myLogger.debug("block completed before site reset");
        myModuleCabinet.refreshPropertyView();
        // On an interruption only the pending entry is removed; the reset state and enabled
        // actions are left as they are.
        if (EqObject.isInterrupted())
        {
            BlockDataStore.removeOperation(getBTSName());
            return;
        }
        // A cancel requested during the block stops the reset here: the site goes back to IDLE and
        // only a block-completed dialog is shown, after the 500 ms delay.
        if (myModuleCabinet.getSite().isCancelSiteResetOngoing()) {
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.IDLE);
            updateEnabledActions();
            myLogger.debug("cancel site reset ongoing when block completed");
            JDialog userInfo = BlockUnblockDialogs.showBlockCompleted(getBTSName(), 200);
            showBlockUnblockDialog(userInfo);
        } else {
            // Marks the reset ONGOING and sets unblock-ongoing before the scenario runs, which is
            // what makes later block failures and denials skip their handling.
            myModuleCabinet.getSite().setSiteResetState(ObjectModel.ResetState.ONGOING);
            myModuleCabinet.getSite().setUnblockOngoing(true);
            myLogger.debug("start site reset when block completed");
            updateEnabledActions();
            disableActions();
            Scenario myBTSReset = ManagerBundle.getScenarioManager().getResetScenario(CoreUtils.spinOver(this), true);
            myBTSReset.execute();
        }
        // Reached by both branches, so the pending entry is cleared whether or not the reset
        // started.
        BlockDataStore.removeOperation(getBTSName());        
    }


}
