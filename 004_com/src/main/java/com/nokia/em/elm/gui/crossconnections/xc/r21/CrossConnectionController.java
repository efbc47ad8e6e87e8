package com.nokia.em.elm.gui.crossconnections.xc.r21;

import com.nokia.em.elm.gui.crossconnections.xc.r21.actions.ActivateCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.xc.r21.actions.CopyCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.xc.r21.actions.RemoveCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.xc.r21.actions.RenameCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.ChannelToggleButton;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.ConnectionInterfaceButton;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.ConnectionInterfacePanel;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.CrossConnectionGridPanel;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.CrossConnectionLine;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.CrossConnectionLinesPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.xc.r21.ConnectionInterfaceChangeEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for top level cross connections view. Communicates with the
 * subviews controller about subviews which belong to the cross connections tab.
 */
public abstract class CrossConnectionController extends ControlBase implements ItemListener, ActionListener,
        ModelChangeListener, PProgressListener {

    protected ElmMainControlImpl mainControl;

    protected CrossConnectionModelGroup crossConnectionModel;

    /** View for cross connection. */
    protected CrossConnectionView crossConnectionView;

    protected CrossConnectionBank crossConnectionBank;

    protected CrossConnectionBank crossConnectionBankCopy;

    /**
     * Boolean variable to control the handling of notifications triggered by
     * item state change events. Required because the selection implementation
     * contains cyclic calls.
     */
    private boolean itemStateNotificationsHandled;

    private ModelOperation modelOperation;

    private ActivateCrossConnectionBankAction activateBankAction;
    
    private CopyCrossConnectionBankAction copyBankAction;

    private RenameCrossConnectionAction renameAction;

    private RemoveCrossConnectionAction removeAction;

    /**
     * Constructor.
     * 
     * @param theMainControl
     *            Main control implementation
     * @param theParent
     *            Parent control (subviews for cross connections view)
     */
    public CrossConnectionController(ElmMainControlImpl theMainControl, CrossConnectionSubviewsControl_XC_21 theParent) {
        super(theParent);
        mainControl = theMainControl;

        // The model group registered under "cc" must be a CrossConnectionModelGroup, or this cast
        // throws ClassCastException.
        crossConnectionModel = (CrossConnectionModelGroup) mainControl.getModelRoot().getModelGroup("cc");
        // This listener is removed again in doDestroy.
        crossConnectionModel.addChangeListener(this);

        // The bank from the model is kept unchanged as the reference for change detection. Only
        // the copy is shown and edited.
        crossConnectionBank = getCrossConnectionBankFromModel();
        crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);

        // Instantiate actions (active bank provided for active bank action)
        initActions(crossConnectionBankCopy);
        // The view is built on the copy, so user edits never touch the bank read from the model.
        crossConnectionView = new CrossConnectionView(this, crossConnectionBankCopy);
        setView(crossConnectionView);

        // The guard is opened only after the view exists. Until then the field keeps its default
        // of false, so item events fired while the view is being built are dropped.
        itemStateNotificationsHandled = true;
        fireControllerCreated();
    }

    public abstract CrossConnectionBank getCrossConnectionBankFromModel();

    private void initActions(CrossConnectionBank crossConnectionBank) {
        activateBankAction = new ActivateCrossConnectionBankAction(crossConnectionBank, this);
        copyBankAction = new CopyCrossConnectionBankAction(this);
        removeAction = new RemoveCrossConnectionAction(this);
        renameAction = new RenameCrossConnectionAction(this);
    }

    /**
     * Creates a copy of the currently active bank such that changes can be made
     * to the copy and it can then be applied.
     */
    public abstract void copyCrossConnectionBank();

    /**
     * Returns a deep copy of a cross connection bank
     * 
     * @param crossConnectionBank
     *            Bank to be copied.
     * @return Deep copy of the cross connection bank.
     */
    protected CrossConnectionBank getCrossConnectionBankCopy(CrossConnectionBank crossConnectionBank) {
        // A null source bank gives a null copy. isCopyModelModified then reports no changes and
        // storeChangesToDataModel adds nothing.
        CrossConnectionBank crossConnectionBankCopy = null;

        if (crossConnectionBank != null) {
            crossConnectionBankCopy = (CrossConnectionBank) crossConnectionBank.getDeepCopy();
            List<ConnectionInterface> interfaceCopies = crossConnectionBankCopy.getConnectionInterfaces();
            // Both lists are read from the copy, not the source, so the relinking below touches
            // only copied objects.
            List<CrossConnection> crossConnectionCopies = crossConnectionBankCopy.getCrossConnections();

            // If either list is null, the relinking is skipped and the copy is returned exactly as
            // getDeepCopy produced it.
            if (interfaceCopies != null && crossConnectionCopies != null) {
                for (CrossConnection cc : crossConnectionCopies) {
                    // The deep copy still points its cross connections at term points taken from
                    // the source bank, so each end is looked up again by SDN among the copy's own
                    // channels. Without this, edits made through the copy would reach channels of
                    // the bank read from the model.
                    cc.setFirstTermPointWithoutStateCheck(crossConnectionBankCopy.findChannelBySdn(cc
                            .getFirstTermPoint().getSdn()));
                    cc.setSecondTermPointWithoutStateCheck(crossConnectionBankCopy.findChannelBySdn(cc
                            .getSecondTermPoint().getSdn()));
                }
            }
        }
        return crossConnectionBankCopy;
    }

    /**
     * Returns the current copy of the replacable bank copy.
     * 
     * @return Current copy of the replacable bank copy.
     */
    public CrossConnectionBank getCrossConnectionBankCopy() {
        return crossConnectionBankCopy;
    }

    /**
     * Updates the currently active copy of cross connection bank.
     * 
     * @param crossConnectionBankCopy
     *            Cross connection bank copy to be set.
     */
    public void updateCrossConnectionBankCopy(CrossConnectionBank crossConnectionBankCopy) {
        this.crossConnectionBankCopy = crossConnectionBankCopy;

        // Reinitiate actions.
        initActions(this.crossConnectionBankCopy);

        // Refresh bank in GUI without processing view actions during the
        // bank selection
        crossConnectionView.setProcessActions(false);
        crossConnectionView.setBank(this.crossConnectionBankCopy);
        selectCrossConnectionLine(null);
        crossConnectionView.setProcessActions(true);

        // The new copy is compared against the bank last read from the model, which sets the
        // pending-changes state.
        updateHasChangesState();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Re-entrancy guard. Selecting a panel, line or button below fires further ItemEvents back
        // into this method, and those nested events are ignored while the flag is false. The flag
        // is set back to true only after the repaint, so the order of these steps matters.
        if (itemStateNotificationsHandled) {
            itemStateNotificationsHandled = false;

            Object source = e.getSource();
            if (source instanceof ConnectionInterfaceButton) {
                // User clicked a connection interface row label
                ConnectionInterfacePanel connectionInterfacePanel = ((ConnectionInterfaceButton) source)
                        .getConnectionInterfacePanel();
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Utilize ConnectionInterfacePanel's selection capabilities
                    connectionInterfacePanel.setSelected(true);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    // Utilize ConnectionInterfacePanel's selection capabilities
                    connectionInterfacePanel.setSelected(false);
                }
            } else if (source instanceof CrossConnectionLinesPanel) {
                // User clicked an existing cross connection line
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Pass the CrossConnectionLine
                    selectCrossConnectionLine((CrossConnectionLine) e.getItem());
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    selectCrossConnectionLine(null);
                }
            } else if (source instanceof ChannelToggleButton) {
                // User clicked a channel button
                handleChannelButtonSelection(e);
            }
            // The lines panel is repainted after every handled event, whatever the source of the
            // event.
            getGridPanel().getCrossConnectionLinesPanel().repaint();
            itemStateNotificationsHandled = true;
        }
    }

    /**
     * Handles the selection of a ChannelToggleButton
     * 
     * @param e
     *            The ItemEvent received
     */
    private void handleChannelButtonSelection(ItemEvent e) {
        ChannelToggleButton source = (ChannelToggleButton) e.getSource();
        ChannelToggleButton firstButton = getGridPanel().getFirstSelectedConnectorPointButton();
        ChannelToggleButton secondButton = getGridPanel().getSecondSelectedConnectorPointButton();

        // Two-step pairing. With both ends already chosen, a new selection starts over as a new
        // first end, and deselecting either chosen end clears the grid. With only a first end, a
        // selection becomes the second end and a deselection forgets the first. With nothing
        // chosen, the event source becomes the first end.
        if (firstButton != null && secondButton != null) {
            // first and second already selected, clear selections
            if (e.getStateChange() == ItemEvent.SELECTED) { // new first selected
                clearCrossConnectionGridSelections();
                selectFirstChannelButton(source);
            } else if (e.getStateChange() == ItemEvent.DESELECTED
                    && (source == firstButton || source == secondButton)) { // either first or second deselected
                clearCrossConnectionGridSelections();
            }
        } else if (firstButton != null) {
            // only first selected
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // source as second
                selectSecondChannelButton(source, firstButton);
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                getGridPanel().setFirstSelectedConnectorPointButton(null);
            }
        } else {
            // none selected, set first
            selectFirstChannelButton(source);
        }
    }

    /**
     * Selects the first ChannelToggleButton. If a cross connection exists with
     * the selected channel, that cross connection is selected instead.
     * 
     * @param channelToggleButton
     *            The button to be set selected first
     */
    private void selectFirstChannelButton(ChannelToggleButton channelToggleButton) {
        // A channel that already belongs to a cross connection cannot start a new pair, so its
        // existing line is selected instead.
        CrossConnectionLine ccl = channelToggleButton.getCrossConnectionLine();
        if (ccl != null) {
            // Channel already in CC with other channel.
            selectCrossConnectionLine(ccl);
        } else {
            getGridPanel().setFirstSelectedConnectorPointButton(channelToggleButton);
        }
    }

    /**
     * Selects the second ChannelToggleButton. The button is treated as a new
     * first selection if its connectionInterface is the same as the first
     * selected button's connectionInterface, if both the buttons are E1
     * connections or if its channel already belongs to a cross connection.
     * 
     * @param secondSelectedButton
     *            The button to be set selected second
     * @param firstButton
     *            The already selected first button
     */
    private void selectSecondChannelButton(ChannelToggleButton secondSelectedButton, ChannelToggleButton firstButton) {
        // A pair is formed only across different interfaces and never between two E1 interfaces. A
        // rejected button restarts the pairing as the new first end rather than being dropped.
        if (firstButton.getConnectionInterface().equals(secondSelectedButton.getConnectionInterface())
                || areBothE1(firstButton.getConnectionInterface(), secondSelectedButton.getConnectionInterface())) {
            // Same connection interface or both E1, ignore selection (set first)
            selectFirstChannelButton(secondSelectedButton);
        } else if (secondSelectedButton.getCrossConnectionLine() != null) {
            // Channel already in CC with other channel, ignore selection (set
            // first)
            selectFirstChannelButton(secondSelectedButton);
        } else {
            // The second button is recorded before the connection is created, so the grid shows
            // both ends when it is redrawn with the new connection.
            getGridPanel().setSecondSelectedConnectorPointButton(secondSelectedButton);
            // Create new cross connection.
            addCrossConnection(firstButton.getChannel(), secondSelectedButton.getChannel(), crossConnectionBankCopy);
        }
    }

    /**
     * Selects a CrossConnectionLine from the CrossConnectionGridPanel.
     * 
     * @param connectionLine
     *            The desired crossconnectionline its crossConnection to select.
     */
    private void selectCrossConnectionLine(CrossConnectionLine connectionLine) {
        if (connectionLine == null) {
            selectCrossConnection(null);
        } else {
            selectCrossConnection(connectionLine.getCrossConnection());
        }
    }

    /**
     * Selects a cross connection. Also disables/enables the remove and rename
     * actions.
     * 
     * @param crossConnection
     *            The desired CrossConnection to select.
     */
    private void selectCrossConnection(CrossConnection crossConnection) {
        // The remove and rename actions are enabled exactly when a connection is selected.
        if (crossConnection == null) {
            removeAction.setEnabled(false);
            renameAction.setEnabled(false);
        } else {
            removeAction.setEnabled(true);
            renameAction.setEnabled(true);
        }

        getGridPanel().setSelectedCrossConnection(crossConnection);
    }

    /**
     * Adds a cross connection to the selected bank
     * 
     * @param first
     *            The first channel for the connection
     * @param second
     *            The second channel for the connection
     * @param crossConnectionBank
     *            The bank to add the connection to
     */
    private void addCrossConnection(Channel first, Channel second, CrossConnectionBank crossConnectionBank) {
        // Connections are always added to the working copy passed in, never to the bank from the
        // model. They reach the model only through storeChangesToDataModel.
        CrossConnection createdCrossConnection = crossConnectionBank.createCrossConnection(first, second);
        // null: a channel was not available, and no connection is added.
        if (createdCrossConnection == null) {
            return;
        }
        crossConnectionBank.addCrossConnection(createdCrossConnection);
        getGridPanel().updateCrossConnectionBank(crossConnectionBank);
        // newly added connection is selected
        selectCrossConnection(createdCrossConnection);
        updateHasChangesState();

    }

    /** Removes the selected connection */
    public void removeSelectedCrossConnection() {
        CrossConnectionLine selectedCrossConnectionLine = getGridPanel().getSelectedCrossConnectionLine();

        if (selectedCrossConnectionLine != null) {
            CrossConnection selectedCrossConnection;
            selectedCrossConnection = selectedCrossConnectionLine.getCrossConnection();
            // The selection is cleared after delete and before the grid rebuild, so the grid is
            // not left selecting a line that no longer exists.
            selectedCrossConnection.delete();
            clearCrossConnectionGridSelections();
            getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
            updateHasChangesState();
        }
    }

    /**
     * Renames the selected connection
     * 
     * @param newName
     *            The new name
     */
    public void renameSelectedCrossConnection(String newName) {
        CrossConnectionLine selectedCrossConnectionLine = getGridPanel().getSelectedCrossConnectionLine();

        if (selectedCrossConnectionLine != null) {
            CrossConnection selectedCrossConnection;
            selectedCrossConnection = selectedCrossConnectionLine.getCrossConnection();
            selectedCrossConnection.setLabel(newName);

            getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
            updateHasChangesState();
        }
    }

    /**
     * Clears cross connection grid selections.
     */
    protected void clearCrossConnectionGridSelections() {
        selectCrossConnectionLine(null);
    }

    /**
     * Returns a boolean value of whether both given connections are E1
     * connections
     * 
     * @param connection
     *            The first connection interface
     * @param connection2
     *            The second connection interface
     * @return Are both E1
     */
    private boolean areBothE1(ConnectionInterface connection, ConnectionInterface connection2) {
        // Interface type 3 is E1
        if (connection.getInterfaceType() == 3
                && connection2.getInterfaceType() == 3) {
            return true;
        } else
            return false;
    }

    public void doDestroy() {
        // The listener is removed before the field is nulled, so the model group does not keep
        // calling back into a destroyed controller.
        crossConnectionModel.removeChangeListener(this);
        crossConnectionModel = null;
        super.doDestroy();
    }

    @Override
    public void modelChanged(ModelChangeEvent evt) {
        // Any change in the cross connection model group triggers a full reload, whatever the
        // event holds.
        refresh();
    }

    public void connectionInterfacesChanged(ConnectionInterfaceChangeEvent evt) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    private CrossConnectionGridPanel getGridPanel() {
        return crossConnectionView.getGridPanel();
    }

    public CrossConnection getSelectedCrossConnection() {
        return getGridPanel().getSelectedCrossConnection();
    }

    public boolean isCopyModelModified() {
        boolean retval = false;

        if (crossConnectionBankCopy != null) {

            // The bank-level check runs first. Connections are then compared by position, so the
            // same connections in a different order also count as a change, and a different count
            // is a change without any per-item comparison.
            if (!crossConnectionBankCopy.isModified(crossConnectionBank)) {

                // Check if cross connections in both banks are identical
                List<CrossConnection> crossConnections = crossConnectionBankCopy.getCrossConnections();
                List<CrossConnection> controllerCrossConnections = crossConnectionBank.getCrossConnections();

                // Check whether cross connections have changed
                if (crossConnections.size() == controllerCrossConnections.size()) {
                    Iterator<CrossConnection> itController = controllerCrossConnections.iterator();
                    Iterator<CrossConnection> itCopy = crossConnections.iterator();
                    while (itCopy.hasNext()) {
                        CrossConnection crossConnectionCopy = itCopy.next();
                        CrossConnection crossConnection = itController.next();

                        // Connections at the same position are compared pairwise
                        if (!crossConnectionCopy.compare(crossConnection)) {
                            // Returns at the first differing pair. The remaining pairs are not
                            // checked.
                            return true;
                        }
                        if (crossConnectionCopy.isModified(crossConnection)) {
                            return true;
                        }
                    }
                } else {
                    retval = true;
                }
            } else {
                retval = true;
            }
        }

        return retval;
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#updateHasChangesState()
     */
    @Override
    public void updateHasChangesState() {
        // The copy-bank action stays disabled while unapplied edits exist, so a new copy cannot
        // replace pending changes.
        boolean connectionBankChanged = isCopyModelModified();

        // Disable bank copy action if the bank copy has changes.
        if (connectionBankChanged) {
            copyBankAction.setEnabled(false);
        } else {
            copyBankAction.setEnabled(true);
        }

        // Notify view that changes are pending.
        setHasUnsavedChanges(connectionBankChanged);
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#applyChangesRequest()
     */
    @Override
    public void applyChangesRequest() {
        // Edits are handed to the model group before the save is requested. The progress listener
        // lets operationCompleted reload the bank once the save finishes.
        storeChangesToDataModel();
        ModelOperation modelChangeRequest = saveModelChanges();
        // No save operation means no completion callback, so no refresh follows from this request.
        if (null != modelChangeRequest) {
            modelChangeRequest.addProgressListener(this);
        }
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#cancelChangesRequest()
     */
    @Override
    public void cancelChangesRequest() {
        // Refresh with active bank
        refresh();
        updateHasChangesState();
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#storeChangesToDataModel()
     */
    @Override
    public void storeChangesToDataModel() {
        if (isCopyModelModified()) {
            crossConnectionModel.addChanges(crossConnectionBankCopy);
        }
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#isModelForThisController(java.lang.Object)
     */
    @Override
    public boolean isModelForThisController(Object mdl) {
        boolean returnValue = false;

        if (mdl != null) {
            // Any CrossConnectionBank instance is accepted, not only the bank held by this
            // controller.
            if (mdl instanceof CrossConnectionBank) {
                returnValue = true;
            }
        }

        return returnValue;
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#refresh()
     */
    @Override
    public void refresh() {
        crossConnectionBank = getCrossConnectionBankFromModel();
        // Rebuilding the copy from the model discards any edits that were not applied. Every model
        // change notification and every cancel comes through here.
        crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);

        initActions(crossConnectionBankCopy);

        crossConnectionView.setProcessActions(false);
        crossConnectionView.setBank(crossConnectionBankCopy);
        selectCrossConnectionLine(null);
        crossConnectionView.setProcessActions(true);

        // Action states are narrowed only after initActions has rebuilt the actions.
        updateActionStates();
        crossConnectionView.updateGuiState();
    }

    /**
     * Disables/Enables actions depending on whether modifications are allowed
     */
    private void updateActionStates() {
        boolean isModifyingAllowed = isModifyingAllowed();

        // Each action keeps its own enabled state ANDed with the permission, so this can only
        // disable actions and never enables one.
        activateBankAction.setEnabled(activateBankAction.isEnabled() && isModifyingAllowed);
        copyBankAction.setEnabled(copyBankAction.isEnabled() && isModifyingAllowed);
        renameAction.setEnabled(renameAction.isEnabled() && isModifyingAllowed);
        removeAction.setEnabled(removeAction.isEnabled() && isModifyingAllowed);
    }

    @Override
    public CrossConnectionSubviewsControl_XC_21 getParentControl() {
        return (CrossConnectionSubviewsControl_XC_21) super.getParentControl();
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ControlBase#isModifyingAllowed()
     */
    @Override
    public boolean isModifyingAllowed() {
        boolean isAllowed = true;

        // Check if modifications allowed by the user level
        boolean userLevelAllowed = (mainControl.getModelRoot().getUserLevel() != ElmModelRoot.UserLevel.User);

        // Check if modifications allowed by ancestors' isModifyingAllowed
        // states
        isAllowed = super.isModifyingAllowed() && userLevelAllowed;

        return isAllowed;
    }

    /**
     * Called when an operation progresses.
     * 
     * @param progressEvent
     *            Represents progress event.
     */
    @Override
    public void operationUpdated(PProgressEvent progressEvent) {
    }

    /**
     * @param progressEvent
     *            Represents operation complete event.
     */
    @Override
    public void operationCompleted(PProgressEvent progressEvent) {
        // The listener is detached before the reload so this controller does not stay registered
        // on a finished operation.
        if (modelOperation != null) {
            modelOperation.removeProgressListener(this);
        }

        modelOperation = null;
        // The reload picks up whatever the model holds after the operation and resets the copy.
        refresh();
    }

    /**
     * @return Cross connection view instance
     */
    public CrossConnectionView getCrossConnectionView() {
        return crossConnectionView;
    }

    public ActivateCrossConnectionBankAction getActivateBankAction() {
        return activateBankAction;
    }

    public CopyCrossConnectionBankAction getCopyBankAction() {
        return copyBankAction;
    }

    public RemoveCrossConnectionAction getRemoveAction() {
        return removeAction;
    }

    public RenameCrossConnectionAction getRenameAction() {
        return renameAction;
    }
}
