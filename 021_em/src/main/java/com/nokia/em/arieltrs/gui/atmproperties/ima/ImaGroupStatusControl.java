package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller logic for IMA group status dialog.
 * 
 */
public class ImaGroupStatusControl extends ControllerBase implements PProgressListener, PropertyChangeListener {
    /** Default height of PyFx progress bar. */
    protected static final int DEFAULT_PROGRESS_HEIGHT = 40;
    /** Default width of PyFx progress bar. */
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;
    /** Progress adapter to keep track of IMA Refresh progresses. */
    protected ProgressAdapter myProgAdapter;
    /** Parent controller. */
    private ImaGroupPropertyControl myController;
    /** Copied IMA group being edited. */
    private ImaGroup myCopyImaGroup;
    /** IMA model group needed for refreshes. */
    private ImaModelGroup myImaModelGroup;
    /** EM main controller. Needed for TRS connection state listener. */
    private EmMainControl myMainControl;
    /** ModelOperation issued on IMA Refresh operation. */
    private ModelOperation myModelOperation;
    /** The Pyfx progress bar controller. */
    private ProgressController myProgressController;
    /** Resource bundle used. */
    private ResourceBundle myResourceBundle;
    /** IMA group link status view. */
    private ImaGroupStatusView myView;

    /**
     * Constructor.
     * @param aController ImaGroupPropertyControl using this one.
     * @param aImaModelGroup Ima model group.
     * @param aParent Parent JFrame used as a parent for this dialog.
     */
    public ImaGroupStatusControl(ImaGroupPropertyControl aController, ImaModelGroup aImaModelGroup, JFrame aParent) {
        super();
        myController = aController;
        myMainControl = myController.getMainControl();
        myImaModelGroup = aImaModelGroup;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        
        // Build progress bar
        myProgressController = ProgressFactory.createProgressBarControl();
        ProgressBarModel barModel = (ProgressBarModel) myProgressController.getModel();
        barModel.setProperty("lefticon", myResourceBundle.getImageIcon("Progress_Bts_Normal_Icon").getImage());
        barModel.setProperty("righticon", myResourceBundle.getImageIcon("Progress_Pc_Normal_Icon").getImage());
        barModel.setProperty("showaction", false);
        barModel.setProperty("showduration", false);
        barModel.setProperty("showprogresstext", true);
        // The adapter starts with no source; each refresh operation is added in imaRefreshRequest
        // and removed in operationCompleted.
        myProgAdapter = new ProgressAdapter(null, barModel, ProgressAdapter.OperDirection.AnimationPrevented);
        myProgressController.addSource(myProgAdapter);
        ProgressBarUI progressBar = (ProgressBarUI) myProgressController.getView();
        progressBar.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));
        
        myView = new ImaGroupStatusView(this, aParent, progressBar);
        setView(myView);
        // Add connection state listener
        myMainControl.addStatusListener(this);
    }

    /**
     * Resets this Ima Group Status controller
     */
    public void clear() {
        if (myView != null) {
            myView.clear();
        }
        myCopyImaGroup = null;
        myModelOperation = null;
    }

    /** {@inheritDoc} */
    @Override
    public void doDestroy() {
        // Removes the listener registered in the constructor; otherwise propertyChange would still
        // be called after myView is nulled.
        myMainControl.removeStatusListener(this);
        myView = null;
        myCopyImaGroup = null;
        myProgressController = null;
        myModelOperation = null;
        myController = null;
        super.doDestroy();
    }

    /**
     * Show help contents for IMA Group Status dialog.
     */
    public void helpRequest() {

        if (myController.getMainControl() != null) {
            // Help needs the concrete main controller; when none exists, the request is ignored.
            EmMainControlImpl mainController = (EmMainControlImpl) myController.getMainControl();

            mainController.helpRequested(myView, "TRS_IMAGroupStatusInformation");
        } 
    }

    /**
     * Hides the IMA Group Status View. If there are ongoing refreshing operations, then warn about
     * cancellation.
     * 
     * @return Whether hide was or was not done
     */
    @Override
    public boolean hideRequest() {
        // Always returns false while a refresh is running. Cancelling completes asynchronously, so
        // myModelOperation stays set until operationCompleted; until then closeDialogRequest shows
        // the cannot-cancel warning instead of hiding.
        if (hasOngoingOperation()) { 
             if (GuiHelper.stopOngoingOperationWarning(getMainControl(), 
                    "ImaGroupStatusView.ImaRefreshOperation_Text", myResourceBundle)) {
                 cancelRequest();
                 closeDialogRequest();
             }
            return false;
        } 
        
        return super.hideRequest();
    }
    
    /** {@inheritDoc} */
    public void operationCompleted(PProgressEvent aProgState) {
        // Hides any cannot-cancel warning shown by closeDialogRequest, since the operation has now
        // ended.
        GuiHelper.hideCannotCancelOngoingOperationWarning();
        myProgAdapter.updateProgress(aProgState);
        ModelProgressEvent mProgress = (ModelProgressEvent) aProgState;
        Throwable progError = mProgress.getError();
        ModelOperation operation = mProgress.getModelOperation();
        // Cancellations and save-changes errors are not logged here; any other error is logged as
        // a refresh failure.
        if (progError != null && !(progError instanceof PCancelledException)
                // Errors of save changes operations are not logged here.
                && !(operation instanceof SaveChangesOperation)) {
            Logger.getLogger(getClass()).error("IMA Refresh operation failed", progError);
        }
        // Cleared before the view is updated, so hasOngoingOperation and isModifyingAllowed report
        // idle to it.
        myModelOperation = null;
        
        refresh();
        myView.updateGuiState();
        myProgressController.stop();
        // Detaches the finished operation, so that only the next refresh feeds the adapter.
        myProgAdapter.removeSource(mProgress.getModelOperation());
    }

    /** {@inheritDoc} */
    public void operationUpdated(PProgressEvent aProgress) {
        // Dummy call
    }

    /**
     * Reacts to state changes in the EmMainControl.
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent anEvt) {
        Logger.getLogger(getClass()).debug("Property change to IMA status dialog; ImaGroupStatusControl.propertyChange()");
        
        // Only involved if the view is actually shown.
        if (myView.isVisible() && anEvt.getPropertyName() == "state") {
            // The new value is unboxed, so a null value throws here.
            switch ((Integer) anEvt.getNewValue()) {
            case 1:
            case 4:
                if (myView.isVisible()) {
                    // clear() runs whether or not the hide succeeded, and it also drops the
                    // reference to any running refresh.
                    hideRequest();
                    clear();
                }
                break;
            case 8:
            case 10:
                myView.updateGuiState();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sets the active group.
     * @param aCopiedGroup Active group.
     */
    public void setUsedModel(ImaGroup aCopiedGroup) {
        myCopyImaGroup = aCopiedGroup;
        myView.setUsedModel(aCopiedGroup);
        myView.updateGuiState();
    }
    
    /**
     * Opens up the window where the IMA link status/refresh status is shown.
     * @param aCopiedGroup Selected IMA group where data is shown.
     */
    public void showWindow(ImaGroup aCopiedGroup) {
        // Drops the previous group and any finished operation reference before a new refresh
        // starts.
        clear();
        // When not connected, no refresh starts and the dialog shows only the status already
        // stored in the copy.
        if (isConnected()) {
            imaRefreshRequest();
        }
        // The passed copy is shown at once; operationCompleted replaces it with a fresh copy of
        // the refreshed group.
        setUsedModel(aCopiedGroup);
        myView.showRequest();
    }

    /**
     * User requested to cancel ongoing IMA Refresh operation.
     */
    protected void cancelRequest() {
        // Cancelling is sent to the progress controller as a GUI event rather than directly to the
        // operation.
        myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
    }
    
    /**
     * Closes the IMA group status window.
     */
    protected void closeDialogRequest() {
        if (hasOngoingOperation()) {
            GuiHelper.cannotCancelOngoingOperationWarning(
                    getMainControl().getParentFrame(),
                    myModelOperation.getProgress().getOperation(),
                    myResourceBundle);
        } else {
            myView.hideRequest();
        }
    }

    /**
     * Indicates if there is IMA Refresh operation currently going on.
     * @return True if IMA Refresh operation is active now, false otherwise.
     */
    protected boolean hasOngoingOperation() {
        return myModelOperation != null;
    }
    
    /**
     * Initiates the asynchronous IMA link status refresh from the BTS.
     */
    protected void imaRefreshRequest() {
        try {
            // The operation reports back to this listener. Any failure to start is logged and
            // swallowed, and the GUI state is still updated below.
            myModelOperation = myImaModelGroup.refresh(this);
            myProgAdapter.addSource(myModelOperation);
            myProgAdapter.updateProgress(myModelOperation.getProgress());
            myProgressController.start();
        } catch (Throwable error) {
            Logger.getLogger(getClass()).error("IMA Refresh cannot be initiated", error);
        }
        myView.updateGuiState();
    }

    /**
     * Checks whether IMA group status dialog is connected to any BTS. 
     * @return true if connection exists
     */
    protected boolean isConnected() {
        return myMainControl.isConnected();
    }

    /**
     * Allows modifications if we are not in ongoing refresh operation.
     * @return True if we are allowed to modify or request operations. 
     */
    protected boolean isModifyingAllowed() {
        // Modifying is blocked exactly while a refresh operation is held.
        return myModelOperation == null;
    }
    
    /**
     * Checks whether TRS is in snapshot mode.
     * @return true if TRS is truly in snapshot mode
     */
    protected boolean isSnapshotMode() {
        return myMainControl.isSnapshotMode();
    }
    
    /**
     * Call to EmMainControl to notify user of restrictions that the snapshot mode
     * puts on TRS.
     */
    protected void notifySnapshotRestrictions() {
        myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
    }

    /**
     * Answers whether section with title 'Unit Info' has to be shown in the IMA Group Status view.
     * @return true if section is shown, false otherwise.
     */
    protected boolean showUnitInfo() {
        HwModelGroup hwModel = myController.getHwModelGroup();
        if (hwModel != null) {
            // Unit info is shown only on systems with more than one slot, and is hidden when no
            // hardware model exists.
            return !ModelHelper.isSingleSlotSystem(hwModel);
        }
        return false;
    }

    final EmMainControl getMainControl() {
        return myMainControl;
    }
    
    /**
     * Refresh the view when receiving notification that IMA Group Status refresh is finished. In
     * addition, select and use the new IMA group object when created as a result of refreshing, and
     * not the original.
     */
    private void refresh() {
        if (myCopyImaGroup == null) {
            return;
        }
        // The id must be read before clear() nulls myCopyImaGroup.
        int myGroupId = myCopyImaGroup.getGroupId();
        clear();
        // The refresh may have replaced the group objects, so the group is found again by id and a
        // deep copy is shown. If no group with that id remains, the controller stays cleared with
        // no model.
        Iterator<ImaGroup> imaGroupIter = myImaModelGroup.getImaGroups().iterator();
        while (imaGroupIter.hasNext()) {
            ImaGroup imaGroup = imaGroupIter.next();
            if (imaGroup.getGroupId() == myGroupId) {
                setUsedModel((ImaGroup) imaGroup.getDeepCopy());
                return;
            }
        }
    }
}
