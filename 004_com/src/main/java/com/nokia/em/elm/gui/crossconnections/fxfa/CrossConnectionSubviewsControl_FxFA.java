/*
 * Drives the cross-connection subview, which has two bank tabs and a reading-data control that is
 * shown while the "cc" model group is still loading. It listens both to model changes and to the
 * main control's state changes, and each of these leads to checkModelGroupAvailability. That
 * method either hands the subview to the reading-data control, starting or joining a refresh, or
 * selects the tab of the bank that is active. Bank copying, saving to a file and printing are
 * routed here from the bank controllers and the view. doDestroy removes both listeners that the
 * constructor registers.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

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

/**
 * Implementation of the "Cross-connections" subview.
 * 
 */
public class CrossConnectionSubviewsControl_FxFA extends CrossConnectionSubViewsControl implements
        PropertyChangeListener, ModelChangeListener {
    /**
     * The "cc" model group this control listens to; doDestroy sets it to null, so no method that
     * reads it may run after destruction.
     */
    private CrossConnectionModelGroup crossConnectionModel;
    /**
     * copyCrossConnectionBank compares its caller by identity against firstBankController to tell
     * the two tabs apart.
     */
    private CrossConnectionController firstBankController;
    private CrossConnectionController secondBankController;
    private CrossConnectionCenterPanel view;

    private ElmMainControlImpl mainControl;

    public CrossConnectionSubviewsControl_FxFA(final ElmMainControlImpl p_parent) {
        super(p_parent);

        this.mainControl = p_parent;
        CrossConnectionModelGroup crossConnectionGroup = (CrossConnectionModelGroup) p_parent.getModelRoot().getModelGroup("cc");
        crossConnectionModel = crossConnectionGroup;
        crossConnectionModel.addChangeListener(this);
        // The view is created before the bank controllers so their views can be added as tabs; the
        // order makes Table 1 index 0 and Table 2 index 1, which updateTabTitles relies on.
        view = new CrossConnectionCenterPanel(this, "CROSSCONNECTIONGUI");
        setView(view);

        firstBankController = new FirstBankCrossConnectionController(p_parent, this);
        view.addCrossConnectionBankTab("Table 1", (CrossConnectionView) firstBankController.getView());

        secondBankController = new SecondBankCrossConnectionController(p_parent, this);
        view.addCrossConnectionBankTab("Table 2", (CrossConnectionView) secondBankController.getView());

        // No reference is kept; checkModelGroupAvailability looks up a ReadingDataPropertyControl
        // child with findChildControl instead.
        new ReadingDataPropertyControl(p_parent, this);

        // Status events arrive in propertyChange; the listener is removed again in doDestroy.
        p_parent.addStatusListener(this);
        fireControllerCreated();
    }

    // Use container specific method to set the selected viewController.
    public void setSelectedItem(ControlBase control) {
        setActiveChildControl(control);
    }

    /**
     * Bank controllers clear the extra cross-connection view and switch to their own tab, while
     * the reading-data control puts its properties view there instead; in both cases the
     * controller becomes the active child. Any other type, including null, throws
     * IllegalArgumentException.
     */
    public void selectCrossConnectionController(ControlBase controller) {
        if (controller instanceof CrossConnectionController) {
            view.setCrossConnectionView(null);
            view.setActiveCrossConnectionBankTab(controller);
            setSelectedItem(controller);
        }
        else if (controller instanceof ReadingDataPropertyControl) {
            view.setCrossConnectionView(controller.getPropertiesView());
            setSelectedItem(controller);
        }
        else {
            throw new IllegalArgumentException("Unsupported controller selected for cross-connection subsystem.");
        }
    }

    //
    // Model copying
    //

    public void copyCrossConnectionBank(CrossConnectionController controller) {
        // Works only on copies from both controllers: the caller's bank is the source and the
        // other bank is the target. Example: called with the first bank's controller, the second
        // bank's copy receives the first bank's cross-connections and is handed back to the second
        // controller. Any controller other than firstBankController is treated as the second.
        CrossConnectionBank source = null;
        CrossConnectionBank target = null;
        CrossConnectionController inactiveController = null;
        if (controller == firstBankController) {
            source = firstBankController.getCrossConnectionBankCopy();
            target = secondBankController.getCrossConnectionBankCopy();
            inactiveController = secondBankController;
        }
        else {
            source = secondBankController.getCrossConnectionBankCopy();
            target = firstBankController.getCrossConnectionBankCopy();
            inactiveController = firstBankController;
        }
        // The target tab is selected before the copy, so the tab being changed is the one shown.
        this.selectCrossConnectionController(inactiveController);

        target.copyCrossConnectionsFromBank(source);
        // Only the target's controller gets the changed copy; the source controller is left as it
        // was.
        inactiveController.updateCrossConnectionBankCopy(target);
    }

    @Override
    public void refresh() {
        // Restores the alarms view that deactivateNotify removes; the reselection that follows
        // expects an active child, because null reaches the IllegalArgumentException branch.
        view.setAlarmsView(mainControl.getDefaultAlarmsView());
        // Needed for non-completed Cross-Connection model -> shows the reading data message
        selectCrossConnectionController(this.getActiveChildControl());
    }

    @Override
    public void activateNotify() {
        super.activateNotify();
        // Refresh again if the model asks for it
        if (crossConnectionModel.isRefreshNeeded()) {
            // The flag is cleared before the check, so one request forces only one refresh even if
            // the subview is activated again.
            crossConnectionModel.setRefreshNeeded(false);
            checkModelGroupAvailability(true);
        }
        else {
            checkModelGroupAvailability(false);
        }
    }

    @Override
    public void deactivateNotify() {
        super.deactivateNotify();
        // refresh and selectCrossConnectionController fill these views again.
        view.setAlarmsView(null);
        view.setCrossConnectionView(null);
    }

    @Override
    public JPanel getCenterPanel() {
        return view;
    }

    @Override
    public void doDestroy() {
        mainControl.removeStatusListener(this);
        crossConnectionModel.removeChangeListener(this);
        crossConnectionModel = null;
        super.doDestroy();
    }

    @Override
    public boolean isModelForThisController(Object p_model) {
        return false;
    }

    //
    // Other methods
    //

    public String getSiteName() {
        return mainControl.getModelRoot().getSiteName();
    }

    /**
     * User wants to save cross-connection entities to file. Lets first get the file which we want to store to
     * 
     */
    @Override
    public void saveAsCrossConnectionFileRequest() {
        // Nothing is saved when no file is returned.
        File selectedFile = view.selectFileForSaving();
        if (selectedFile != null) {
            saveAsCrossConnectionFileRequest(selectedFile);
        }
    }

    /**
     * Saves the current cross-connection model state to user defined file
     * 
     * @param targetFile
     */
    protected void saveAsCrossConnectionFileRequest(File targetFile) {
        FileOutputStream target = null;

        //first of all, try to open the output stream
        try {
            target = new FileOutputStream(targetFile);
        }
        catch (Exception ex) {
            // If the file cannot be opened, an error dialog built from the SaveCCs.Error texts is
            // shown and nothing is written, so the site name and model are read only once a stream
            // exists.
            showErrorDialog(new PErrorDescription(I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.UserOperation_Text"), null,
                    I18n.getI18n().getBaseBundle().getString("SaveCCs.Error.ShortDescription_Text"), null, I18n.getI18n().getBaseBundle()
                            .getString("SaveCCs.Error.Description_Text"), null, null, null, I18n.getI18n().getBaseBundle()
                            .getString("SaveCCs.Error.Recovery_Text"), null, null, null, 1, null, null, ex));
            return;
        }

        //Get the current site name
        String sitename = getSiteName();
        //Then, save the cross-connection model data
        CrossConnectionWriter.getInstance().saveCrossConnectionsRequest(target, crossConnectionModel, sitename);
    }

    /**
     * Shows generic error dialog for operation events
     * 
     * @param p_description
     */
    private void showErrorDialog(final PErrorDescription p_description) {
        // Each call builds a new handler titled with the application's public name and shows the
        // error in a dialog owned by the main window.
        final Poseidon poseidon = mainControl.getPoseidon();
        final PErrorHandler errorHandler = new PErrorHandler(null, poseidon.getDefaultApplication().getDescription().getPublicName(), poseidon
                .getDefaultApplication().getDescription().getPublicName(), I18n.getI18n().getBaseBundle());

        errorHandler.setErrorView(new PErrorDialog(poseidon.getMainView()));
        errorHandler.handleError(p_description);
    }

    @Override
    public void printCrossConnectionsRequest() {
        // Reads the "cc" group from the model root, not from the field. The printer is prepared
        // with doPrinting before PPrintControl is created with the parent frame and the dialog
        // title.
        CrossConnectionModelGroup ccModelGroup = (CrossConnectionModelGroup) mainControl.getModelRoot().getModelGroup("cc");

        PSettings settings = mainControl.getPoseidon().getSettings();
        CrossConnectionPrinter ccPrinter = new CrossConnectionPrinter(ccModelGroup, mainControl.getModelRoot().getSiteName());

        ccPrinter.doPrinting();
        Set defaultControls = new HashSet();
        defaultControls.add(mainControl);
        Map<String, Object> printProperties = new HashMap<String, Object>();
        printProperties.put(PPrintConstants.PARENT_FRAME, mainControl.getPoseidon().getMainView());
        printProperties.put(PPrintConstants.DIALOG_TITLE, "Print Cross-Connections");
        new PPrintControl(ccPrinter, printProperties);
    }

    //
    // Event handling
    //

    @Override
    public void modelChanged(ModelChangeEvent event) {
        // A model change never forces a refresh; the tab titles are recomputed on every change.
        checkModelGroupAvailability(false);
        updateTabTitles();
    }

    private void updateTabTitles() {
        // A missing bank counts as inactive. Example: if only the second bank is active, the
        // titles become "Table 1" and "Table 2 (Active)".
        CrossConnectionBank firstBank = crossConnectionModel.getFirstBank();
        CrossConnectionBank secondBank = crossConnectionModel.getSecondBank();
        boolean firstActive = firstBank != null && firstBank.isActive();
        boolean secondActive = secondBank != null && secondBank.isActive();
        String firstTabTitle = firstActive ? "Table 1 (Active)" : "Table 1";
        String secondTabTitle = secondActive ? "Table 2 (Active)" : "Table 2";
        view.setTabTitleAtIndex(0, firstTabTitle);
        view.setTabTitleAtIndex(1, secondTabTitle);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A null event is ignored, and so is any property other than "state".
        if (null == evt) {
            return;
        }
        if ("state".equals(evt.getPropertyName())) {
            // Both values must be Integer; any other type throws ClassCastException.
            int newState = ((Integer) evt.getNewValue()).intValue();
            int oldState = ((Integer) evt.getOldValue()).intValue();
            switch (newState) {
            case EmMainControl.STATE_DISCONNECTED:
                // Entering STATE_DISCONNECTED is a disconnect only when not coming from STATE_INITIALIZING.
                if (oldState != EmMainControl.STATE_INITIALIZING) {
                    disconnected();
                }
                break;
            case EmMainControl.STATE_EXITING_ON_ERROR:
                // STATE_EXITING_ON_ERROR returns early, skipping the availability check and the GUI update.
                return;
            default:
                // nothing
            }
            // Reached for every state except STATE_EXITING_ON_ERROR; here the check never forces a
            // refresh.
            this.checkModelGroupAvailability(false);
            updateGuiState();
        }
    }

    private void disconnected() {
        // Do nothing
    }

    /**
     * Shows the reading data message while the model is incomplete, otherwise selects the bank controller
     * 
     */
    private void checkModelGroupAvailability(boolean needToRefresh) {
        // The reading-data branch runs only when the control is connected and the model is
        // available but incomplete. With needToRefresh a new refresh is started and its progress
        // is tracked; otherwise any ongoing refresh is joined by adding the progress controller as
        // a listener. A refresh failure is only logged.
        ReadingDataPropertyControl readingDataPropertiesControl = (ReadingDataPropertyControl) this
                .findChildControl(ReadingDataPropertyControl.class);

        // Connected and the model is available but not yet complete
        if (isInConnectedState() && crossConnectionModel.isAvailable() && !crossConnectionModel.isComplete()) {
            setActiveChildControl(readingDataPropertiesControl);
            Logger.getLogger(this.getClass()).debug(
                    "Cross-connection model is not complete or available Showing the reading data message");
            if (needToRefresh) {
                try {
                    RefreshOperation operation = crossConnectionModel.refresh(readingDataPropertiesControl.getProgressController());
                    readingDataPropertiesControl.getProgressController().operationUpdated(operation.getProgress());
                    readingDataPropertiesControl.getProgressController().start(false);
                }
                catch (PException ex) {
                    Logger.getLogger(this.getClass()).error(
                            "Problem while refreshing." + "checkModelGroupAvailability() failed for cross-connection subsystem");
                }
            }
            else {
                RefreshOperation operation = (RefreshOperation) crossConnectionModel.getOngoingRefreshOperation();
                if (operation != null) {
                    operation.addProgressListener(readingDataPropertiesControl.getProgressController());
                    readingDataPropertiesControl.getProgressController().operationUpdated(operation.getProgress());
                    readingDataPropertiesControl.getProgressController().start(false);
                }
            }
        }
        else if (readingDataPropertiesControl.isActive() || this.getActiveChildControl() == null) {
            // Reached when leaving the reading-data control or when nothing is selected yet, so a
            // bank tab the user already chose is kept. Example: an active second bank selects
            // Table 2; every other case, including a missing second bank, selects Table 1.
            CrossConnectionBank secondBank = crossConnectionModel.getSecondBank();
            if (secondBank != null && secondBank.isActive()) {
                selectCrossConnectionController(findChildControl(SecondBankCrossConnectionController.class));
            }
            else {
                selectCrossConnectionController(findChildControl(FirstBankCrossConnectionController.class));
            }
        }
    }

    public boolean isInConnectedState() {
        // Only the old-style state value STATE_CONNECTED counts as connected.
        return mainControl.getStateOld() == EmMainControl.STATE_CONNECTED;
    }
}
