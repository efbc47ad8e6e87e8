/*
 * Runs the cross-connection part of the GUI. It takes the "cc" model group from the parent control
 * and builds a center panel with two bank tabs and a reading-data progress child, then decides
 * which child is shown. Model change events and "state" property events both lead to
 * checkModelGroupAvailability. In the connected state, while the model is available but
 * incomplete, that method shows the progress child; otherwise it selects the bank controller for
 * the active bank, using the second bank only when it is active. Bank copying, saving to a file
 * and printing all go through this control, and doDestroy removes the listeners that the
 * constructor registers.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21;

import com.nokia.em.elm.gui.ReadingDataPropertyControl;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionPrinter;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionWriter;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.error.PErrorDialog;
import com.nokia.em.poseidon.gui.error.PErrorHandler;
import com.nokia.em.poseidon.gui.print.PPrintConstants;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CrossConnectionSubviewsControl_XC_21 extends CrossConnectionSubViewsControl implements PropertyChangeListener, ModelChangeListener {
    
    /**
     * The "cc" model group read by availability checks, tab titles and saving. doDestroy sets it
     * to null, so no method that reads it may run after destruction.
     */
    private CrossConnectionModelGroup crossConnectionModel;
    /**
     * Backs tab index 0. copyCrossConnectionBank compares its argument against this field by
     * reference to decide which way the copy goes.
     */
    private CrossConnectionController firstBankController;
    /**
     * Backs tab index 1, the destination when the first bank is copied.
     */
    private CrossConnectionController secondBankController;
    private CrossConnectionCenterPanel view;
    private ElmMainControlImpl mainControl;

    public CrossConnectionSubviewsControl_XC_21(ElmMainControlImpl aParent) {
        super(aParent);
        mainControl = aParent;
        crossConnectionModel = (CrossConnectionModelGroup) aParent.getModelRoot().getModelGroup("cc");
        crossConnectionModel.addChangeListener(this);
        view = new CrossConnectionCenterPanel(this, "CROSSCONNECTIONGUI");
        setView(view);
        
        firstBankController = new FirstBankCrossConnectionController(mainControl, this);
        // The first bank's tab must be added before the second, because updateTabTitles writes the
        // first bank's title at index 0 and the second's at index 1.
        view.addCrossConnectionBankTab("Table 1", (CrossConnectionView) firstBankController.getView());
        secondBankController = new SecondBankCrossConnectionController(mainControl, this);
        view.addCrossConnectionBankTab("Table 2", (CrossConnectionView) secondBankController.getView());
        
        // The reading-data child is not kept in a field. checkModelGroupAvailability finds it
        // later through findChildControl(ReadingDataPropertyControl.class).
        new ReadingDataPropertyControl(mainControl, this);
        
        // Subscribes to the main control's status changes, which propertyChange receives.
        // doDestroy removes this subscription.
        mainControl.addStatusListener(this);
        
        fireControllerCreated();
        
    }
    
    public void setSelectedItem(ControlBase aChild) {
        setActiveChildControl(aChild);
    }
    
    /**
     * A bank controller empties the separate cross-connection slot and brings its own tab to the
     * front. The reading-data control instead puts its properties view into that slot. Any other
     * argument, null included (instanceof is false for null), throws IllegalArgumentException.
     */
    public void selectCrossConnectionController(ControlBase controller) {
        if (controller instanceof CrossConnectionController) {
            view.setCrossConnectionView(null);
            view.setActiveCrossConnectionBankTab(controller);
            setSelectedItem(controller);
        } else if (controller instanceof ReadingDataPropertyControl) {
            view.setCrossConnectionView(controller.getPropertiesView());
            setSelectedItem(controller);
        } else {
            throw new IllegalArgumentException("Unsupported controller selected for cross-connection subsystem.");
        }
    }
    
    /**
     * The other bank's copy receives the source's cross-connections and is then handed back to
     * that other controller. Any argument that is not firstBankController, null included, is
     * treated as the second bank being the source. Example: passing firstBankController copies
     * table 1 into table 2's copy and selects the "Table 2" tab.
     */
    public void copyCrossConnectionBank(CrossConnectionController sourceBankController) {
        CrossConnectionBank sourceCrossConnectionBankCopy = null;
        CrossConnectionBank destinationCrossConnectionBankCopy = null;
        CrossConnectionController activeController = null;
        
        if (sourceBankController == firstBankController) {
            sourceCrossConnectionBankCopy = firstBankController.getCrossConnectionBankCopy();
            destinationCrossConnectionBankCopy = secondBankController.getCrossConnectionBankCopy();
            activeController = secondBankController;
        } else {
            sourceCrossConnectionBankCopy = secondBankController.getCrossConnectionBankCopy();
            destinationCrossConnectionBankCopy = firstBankController.getCrossConnectionBankCopy();
            activeController = firstBankController;
        }
        
        // Brings the destination tab to the front before its copy is changed and passed back, so
        // the user sees the bank that receives the connections.
        selectCrossConnectionController(activeController);
        
        destinationCrossConnectionBankCopy.copyCrossConnectionsFromBank(sourceCrossConnectionBankCopy);
        
        // Until this call, the copied connections exist only in the local copy object. This call
        // gives that copy to the destination controller.
        activeController.updateCrossConnectionBankCopy(destinationCrossConnectionBankCopy);
    }

    @Override
    public void refresh() {
        // deactivateNotify empties the alarms slot and the cross-connection slot. Refresh restores
        // the alarms view and reselects the active child so the cross-connection slot matches that
        // child again.
        view.setAlarmsView(mainControl.getDefaultAlarmsView());
        
        ControlBase activeController = getActiveChildControl();
        selectCrossConnectionController(activeController);
        
    }

    /**
     * {@inheritDoc}
     */
    public void activateNotify() {
        
        super.activateNotify();
        
        // The flag is cleared before the check, so the next activation does not start a second
        // refresh. Only this branch lets checkModelGroupAvailability start a new model refresh.
        if (crossConnectionModel.isRefreshNeeded()) {
            crossConnectionModel.setRefreshNeeded(false);
            checkModelGroupAvailability(true);
        } else {
            checkModelGroupAvailability(false);
        }
        
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#deactivateNotify()
    */
    public void deactivateNotify() {
        super.deactivateNotify();
        // While the control is inactive both slots stay empty, and refresh fills them again.
        view.setAlarmsView(null);
        view.setCrossConnectionView(null);
    }

    
    /**
     * {@inheritDoc}
     */
    public JPanel getCenterPanel() {
        
        return view;
    }

    
    /**
     * {@inheritDoc}
     */
    public void doDestroy() {
        // Removes both listener registrations made in the constructor before the model field is
        // set to null. This keeps modelChanged and propertyChange from running against a null
        // model.
        mainControl.removeStatusListener(this);
        crossConnectionModel.removeChangeListener(this);
        crossConnectionModel = null;
        super.doDestroy();
    }

    @Override
    public boolean isModelForThisController(Object arg0) {
        // Returns false for any argument.
        return false;
    }

    public String getSiteName() {
        return mainControl.getModelRoot().getSiteName();
    }

    /**
     * @see com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl#saveAsCrossConnectionFileRequest()
    */
    @Override
    public void saveAsCrossConnectionFileRequest() {
        
        // Open file dialog
        File file = view.selectFileForSaving();
        
        // If user selected file and not exited dialog with cancel
        if (file != null) {
            // Only runs when the dialog returned a file; a cancelled dialog returns null and
            // nothing is written.
            saveAsCrossConnectionFileRequest(file);
        }

    }
    
    protected void saveAsCrossConnectionFileRequest(File file) {
                
        FileOutputStream stream = null;
        
        try {
            // If the stream cannot be opened, a localized error is built from four base-bundle
            // keys and shown, and the method returns without writing anything.
            stream = new FileOutputStream(file);
        } catch (Exception e) {
            PErrorDescription error = new PErrorDescription(I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.UserOperation_Text"),
                    null, I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.ShortDescription_Text"), null,
                    I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.Description_Text"), null, null, null,
                    I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.Recovery_Text"), null, null, null, 1, null, null, e);

            showErrorDialog(error);
            return;
        }

        String siteName = getSiteName();
        
        // Request appropriate cross-connection file writer
        CrossConnectionWriter.getInstance().saveCrossConnectionsRequest(stream, crossConnectionModel, siteName);
        
    }
    
    private void showErrorDialog(PErrorDescription message) {

        Poseidon poseidon = mainControl.getPoseidon();
        // A new handler is built on each call. The default application's public name fills both
        // name arguments, and errors are shown in a dialog whose parent is the main view.
        PErrorHandler errorHandler = new PErrorHandler(
                null, 
                poseidon.getDefaultApplication().getDescription().getPublicName(), 
                poseidon.getDefaultApplication().getDescription().getPublicName(), 
                I18n.getI18n().getBaseBundle());
        
        errorHandler.setErrorView(new PErrorDialog(poseidon.getMainView()));        
        errorHandler.handleError(message);        
    }

    /**
     * @see com.nokia.em.elm.gui.crossconnections.CrossConnectionSubViewsControl#printCrossConnectionsRequest()
    */
    public void printCrossConnectionsRequest() {
        // Reads the "cc" group again from the model root instead of using the field.
        CrossConnectionModelGroup modelGroup = (CrossConnectionModelGroup) mainControl.getModelRoot()
                .getModelGroup("cc");
        PSettings settings = mainControl.getPoseidon().getSettings();

        // The printer gets the site name as it is at the time of the request.
        CrossConnectionPrinter printer = new CrossConnectionPrinter(modelGroup, mainControl.getModelRoot().getSiteName());
        printer.doPrinting();
        
        Set set = new HashSet();
        set.add(mainControl);
        Map<String, Object> printProperties = new HashMap<String, Object>();
        printProperties.put(PPrintConstants.PARENT_FRAME, mainControl.getPoseidon().getMainView());
        printProperties.put(PPrintConstants.DIALOG_TITLE, "Print Cross-Connections");
        // The print dialog gets the main view as its parent frame and a fixed title, and prints
        // the printer prepared above.
        new PPrintControl(printer, printProperties);
    }
    
    @Override
    public void modelChanged(ModelChangeEvent e) {
        // Any model change repeats the availability check without starting a refresh, then
        // recomputes the tab titles.
        checkModelGroupAvailability(false);
        updateTabTitles();
    }
    
    private void updateTabTitles() {
        CrossConnectionBank firstBank = crossConnectionModel.getFirstBank();
        CrossConnectionBank secondBank = crossConnectionModel.getSecondBank();
        
        // A missing bank counts as inactive. Example: first bank null and second bank active gives
        // "Table 1" and "Table 2 (Active)".
        boolean firstBankActive = firstBank != null && firstBank.isActive();
        boolean secondBankActive = secondBank != null && secondBank.isActive();
                
        String firstTitle = (firstBankActive) ? "Table 1 (Active)" : "Table 1";
        String secondTitle = (secondBankActive) ? "Table 2 (Active)" : "Table 2";
        
        view.setTabTitleAtIndex(0, firstTitle);
        view.setTabTitleAtIndex(1, secondTitle);
    }

    /**
     * Implementation of the PropertyChangeListener interface. Responsible for handling property change events.
     * 
     * @param anEvent The property change event to be handled.
     */
    public void propertyChange(PropertyChangeEvent anEvent) {
        // Null events are ignored.
        if (null == anEvent) {
            return;
        }

        if (anEvent.getPropertyName() == "state") {
            
            // Old and new values of "state" are expected to be Integer objects, which are unboxed
            // here.
            int newState = ((Integer) anEvent.getNewValue()).intValue();
            int prevState = ((Integer) anEvent.getOldValue()).intValue();

            // Any state other than STATE_EXITING_ON_ERROR, including the disconnected case after
            // its break, goes on to the availability check and the GUI update below.
            switch (newState) {
            case EmMainControl.STATE_DISCONNECTED:
                // Entering STATE_DISCONNECTED from any state but STATE_INITIALIZING is a disconnect.
                if (prevState != EmMainControl.STATE_INITIALIZING) {
                    disconnected();
                }
                break;
            case EmMainControl.STATE_EXITING_ON_ERROR:
                // STATE_EXITING_ON_ERROR is ignored completely: no availability check and no GUI update.
                return;
            }
            
            checkModelGroupAvailability(false);

            updateGuiState();
        }
    }

    private void disconnected() { }
    
    /**
     * While connected and the model is available but incomplete, the progress child is shown. A
     * requestRefresh of true starts a new refresh; false attaches to an ongoing refresh if there
     * is one. In every other case a bank tab is chosen only when the progress child is showing or
     * no child is active, so a tab the user picked is kept. Example: disconnected with the second
     * bank active selects the second bank's controller.
     */
    private void checkModelGroupAvailability(boolean requestRefresh) {
        // The constructor always creates this child, so findChildControl is expected to find it.
        ReadingDataPropertyControl progressView = (ReadingDataPropertyControl) findChildControl(ReadingDataPropertyControl.class);
        if (isInConnectedState()) {
            if (crossConnectionModel.isAvailable() && !crossConnectionModel.isComplete()) {
                setActiveChildControl(progressView);
                Logger.getLogger(getClass()).debug("Cross-connection model is not complete or available Showing the reading data message");
                if (requestRefresh) {
                    try {
                        RefreshOperation refreshOperation = crossConnectionModel.refresh(progressView.getProgressController());
                        // The current progress is pushed before start, so the view opens at the
                        // operation's present state rather than at zero.
                        progressView.getProgressController().operationUpdated(refreshOperation.getProgress());
                        progressView.getProgressController().start(false);
                    } catch (PException e) {
                        // A failed refresh is only logged, and the progress child stays active.
                        Logger.getLogger(getClass()).error(
                                "Problem while refreshing.checkModelGroupAvailability() failed for cross-connection subsystem");
                    }
                } else {
                    RefreshOperation refreshOperation = (RefreshOperation) crossConnectionModel.getOngoingRefreshOperation();
                    if (refreshOperation != null) {
                        // Attaching to the ongoing operation lets the view follow a refresh that
                        // was started elsewhere, without starting another one.
                        refreshOperation.addProgressListener(progressView.getProgressController());
                        progressView.getProgressController().operationUpdated(refreshOperation.getProgress());
                        progressView.getProgressController().start(false);
                    }
                }
            } else {
                // Also reached when the model is complete or not available while connected. The
                // bank choice matches the disconnected branch below.
                if (progressView.isActive() || getActiveChildControl() == null) {
                    CrossConnectionBank secondBank = crossConnectionModel.getSecondBank();
                    if (secondBank != null && secondBank.isActive()) {
                        selectCrossConnectionController(findChildControl(SecondBankCrossConnectionController.class));
                    } else {
                        selectCrossConnectionController(findChildControl(FirstBankCrossConnectionController.class));
                    }
                }
            }
        } else {
            if (progressView.isActive() || getActiveChildControl() == null) {
                CrossConnectionBank secondBank = crossConnectionModel.getSecondBank();
                if (secondBank != null && secondBank.isActive()) {
                    selectCrossConnectionController(findChildControl(SecondBankCrossConnectionController.class));
                } else {
                    selectCrossConnectionController(findChildControl(FirstBankCrossConnectionController.class));
                }
            }
        }
    }
    /**
     * Check if ELM is connected (state or disconnected) The state has to be connected otherwise showing data is not accurate
     * 
     * @return true if the main control is in the connected state
     */
    public boolean isInConnectedState() {
        boolean returnValue = false;
        // Only STATE_CONNECTED of the main control counts as connected.
        if (mainControl.getStateOld() == EmMainControl.STATE_CONNECTED) {
            // Every other state, including initializing and disconnected, gives false.
            returnValue = true;
        }
        return returnValue;
    }

}
