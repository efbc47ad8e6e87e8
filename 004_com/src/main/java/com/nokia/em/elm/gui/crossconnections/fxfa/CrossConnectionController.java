/*
 * Edits a working deep copy of a cross-connection bank taken from the model group registered under
 * "cc", and writes it back to that group only when changes are applied. Grid events arrive through
 * itemStateChanged, which routes channel-button clicks through a two-step pick: a first free
 * channel, then a second one on another interface, at which point a new cross connection is added
 * to the copy. Every edit to the copy re-runs updateHasChangesState, which compares the copy
 * against the source bank to set the unsaved-changes flag and enable or disable the copy action.
 * refresh, run on model change, on cancel and on operation completion, rebuilds the copy, the
 * actions and the view from the model.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

import com.nokia.em.elm.gui.crossconnections.fxfa.actions.ActivateCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.fxfa.actions.CopyCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.fxfa.actions.RemoveCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.fxfa.actions.RenameCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.ChannelToggleButton;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.ConnectionInterfaceButton;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.ConnectionInterfacePanel;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.CrossConnectionGridPanel;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.CrossConnectionLine;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.CrossConnectionLinesPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.fxfa.ConnectionInterfaceChangeEvent;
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
 * Subclasses choose which bank is edited through getCrossConnectionBankFromModel; because the
 * constructor here already calls it, an override must not rely on subclass fields, which Java has
 * not yet initialised at that point.
 */
public abstract class CrossConnectionController extends ControlBase implements ItemListener,
        ActionListener, ModelChangeListener, PProgressListener {
    protected CrossConnectionModelGroup crossConnectionModel;
    protected CrossConnectionView crossConnectionView;
    protected ElmMainControlImpl mainControl;
    
    /**
     * Source bank as read from the model; it is the baseline the copy is compared with and is not
     * edited by this controller.
     */
    protected CrossConnectionBank crossConnectionBank;

    /**
     * Working copy that the view, the grid and the actions operate on; it is null whenever the
     * source bank is null.
     */
    protected CrossConnectionBank crossConnectionBankCopy;

    /**
     * True while no item event is being processed; itemStateChanged clears it for the duration of
     * one event, so events fired during that processing are dropped rather than queued.
     */
    private boolean itemStateNotificationsHandled;

    private ModelOperation modelOperation;

    private ActivateCrossConnectionBankAction activateBankAction;

    private CopyCrossConnectionBankAction copyBankAction;

    private RenameCrossConnectionAction renameAction;

    private RemoveCrossConnectionAction removeAction;
    
    public CrossConnectionController(final ElmMainControlImpl mainControl,
                                                   final CrossConnectionSubviewsControl_FxFA parentControl) {
        super(parentControl);
        
        this.mainControl = mainControl;
        
        // The cast requires the group registered under "cc" to be a CrossConnectionModelGroup,
        // otherwise construction fails with a ClassCastException.
        this.crossConnectionModel = (CrossConnectionModelGroup) mainControl.getModelRoot().
                                                                              getModelGroup("cc");
        crossConnectionModel.addChangeListener(this);
        // Order matters: the copy is built from the source bank, and both the actions and the view
        // are then built on that copy.
        crossConnectionBank = getCrossConnectionBankFromModel();
        crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);

        initActions(crossConnectionBankCopy);
        crossConnectionView = new CrossConnectionView(this,
                                                      crossConnectionBankCopy);
        setView(crossConnectionView);

        // We want to handle the selection notifications one at a time to make
        // sure they come from buttons which really are selected. If this is not done
        // but an item state change causes (immediate) processing which causes
        // another item state change to be fired, we might otherwise get 
        // notifications for buttons which are not actually in selected state.
        // For example, the state could change first to selected, but another item event
        // comes indicating state change to Deselected before the original change is
        // processed.
        itemStateNotificationsHandled = true;
        
        // Fired last, once the view is set and the event guard is open.
        fireControllerCreated();
    }
    
    /**
     * Called from the constructor and from refresh; a null result leaves the copy null.
     */
    public abstract CrossConnectionBank getCrossConnectionBankFromModel ();

    /**
     * Actions are recreated instead of rebound because the activate action is constructed with the
     * bank it works on; keeping the old instances would leave it pointing at a replaced copy.
     */
    private void initActions(final CrossConnectionBank aBank) {
        this.activateBankAction = new ActivateCrossConnectionBankAction(aBank, this);
        
        this.copyBankAction = new CopyCrossConnectionBankAction(this);
        this.removeAction = new RemoveCrossConnectionAction(this);
        this.renameAction = new RenameCrossConnectionAction(this);
    }
    
    public abstract void copyCrossConnectionBank();
        
    /**
     * Returns null for a null bank; otherwise the deep copy is returned even when its interface or
     * connection list is null, in which case the term points are not relinked.
     */
    protected CrossConnectionBank getCrossConnectionBankCopy(final CrossConnectionBank aBank)
    {
        CrossConnectionBank bankCopy = null;

        if (aBank != null)
        {
            bankCopy = (CrossConnectionBank) aBank.getDeepCopy();

            final List connectionInterfaces = bankCopy.getConnectionInterfaces();
            final List crossConnections = bankCopy.getCrossConnections();

            if (connectionInterfaces != null && crossConnections != null)
            {
                // Map Channel references in the cross connections
                // to refer to their counterparts in the copied model.
                final Iterator ccIter = crossConnections.iterator();

                while(ccIter.hasNext())
                {
                    final CrossConnection cc = (CrossConnection) ccIter.next();

                    // Each term point is looked up by its SDN in the copy, so a connection whose
                    // first point has SDN 5 ends up referring to the copy's channel with SDN 5
                    // rather than the source model's channel; the setters that skip the state
                    // check are used for this relinking.
                    cc.setFirstTermPointWithoutStateCheck(
                            bankCopy.findChannelBySdn(cc.getFirstTermPoint().getSdn()));

                    cc.setSecondTermPointWithoutStateCheck(
                            bankCopy.findChannelBySdn(cc.getSecondTermPoint().getSdn()));
                }
            }
        }

        return bankCopy;
    }

    public CrossConnectionBank getCrossConnectionBankCopy () {
        return this.crossConnectionBankCopy;
    }
    
    /**
     * Replaces the copy with one supplied by the caller while keeping the source bank, so the
     * change state below is recomputed against the same baseline.
     */
    public void updateCrossConnectionBankCopy (final CrossConnectionBank aBankCopy) {
        this.crossConnectionBankCopy = aBankCopy;

        initActions(crossConnectionBankCopy);

        // View action processing is off while the bank is swapped and the selection cleared, then
        // switched back on.
        crossConnectionView.setProcessActions(false);
        crossConnectionView.setBank(crossConnectionBankCopy);
        selectCrossConnectionLine(null);
        crossConnectionView.setProcessActions(true);

        updateHasChangesState();
    }
    
    public void itemStateChanged (final ItemEvent event) {
        if (itemStateNotificationsHandled)
        {
            itemStateNotificationsHandled = false;

            CrossConnectionLine cConnLine = null;
            final Object source = event.getSource();

            // Three sources are handled; any other source only causes the repaint below.
            if (source instanceof ConnectionInterfaceButton)
            {
                final ConnectionInterfacePanel layout = 
                    ((ConnectionInterfaceButton) source).getConnectionInterfacePanel();

                if (event.getStateChange() == ItemEvent.SELECTED) {
                    layout.setSelected(true);
                } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                    layout.setSelected(false);
                }
            }
            else if (source instanceof CrossConnectionLinesPanel)
            {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    // For the lines panel the event item is the line that changed state.
                    cConnLine = (CrossConnectionLine) event.getItem();
                    selectCrossConnectionLine(cConnLine);
                } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                    selectCrossConnectionLine(null);
                }
            }
            else if (source instanceof ChannelToggleButton)
            {
                handleChannelButtonSelection (event);
            }

            // Repaint happens once per handled event, whatever its source.
            getGridPanel().getCrossConnectionLinesPanel().repaint ();
            itemStateNotificationsHandled = true;
        }
    }

    /**
     * Runs a small state machine over the grid's first and second selected channel buttons; for
     * example with nothing picked a click on channel A makes A the first, a click on free channel
     * B on another interface then completes the pair and adds a connection.
     */
    private void handleChannelButtonSelection (final ItemEvent anEvent) {
        final ChannelToggleButton sourceButton = (ChannelToggleButton) anEvent.getSource();
          
        final ChannelToggleButton firstSelected = getGridPanel().getFirstSelectedConnectorPointButton();

        final ChannelToggleButton secondSelected = getGridPanel().getSecondSelectedConnectorPointButton();
          
        // A complete pair exists: a new selection starts a fresh pick from the clicked button,
        // while deselecting either button of the pair only clears the selected connection.
        if (firstSelected != null && secondSelected != null)
        {
            // There is already an existing connection 
            // selection.
            if (anEvent.getStateChange() == ItemEvent.SELECTED) {
                // We shall clear the selections and 
                // re-process the connection.
                clearCrossConnectionGridSelections ();
                selectFirstChannelButton(sourceButton);
            } else if (anEvent.getStateChange() == ItemEvent.DESELECTED) {
                // Clear the connection point
                if (sourceButton == firstSelected || sourceButton == secondSelected)
                {
                    clearCrossConnectionGridSelections ();
                }
            }
        }
        else if (firstSelected != null) { // first selected not null && second == null
          
            if (anEvent.getStateChange() == ItemEvent.SELECTED) {
                // Second select was made, inspect that it matches 
                // the first selected.
                selectSecondChannelButton(sourceButton, firstSelected);
            } else if (anEvent.getStateChange() == ItemEvent.DESELECTED) {
                // Clear the selected "first" point.
                getGridPanel().setFirstSelectedConnectorPointButton(null);
            }
        } else { // first == null
            // With no first button, the event is treated as a first pick whether it reports
            // SELECTED or DESELECTED.
            selectFirstChannelButton(sourceButton);
        }
    }

    /**
     * A button whose channel is already connected selects that connection instead of starting a
     * pair, and the first-button slot is then left as it was.
     */
    private void selectFirstChannelButton (final ChannelToggleButton aButton) {
        final CrossConnectionLine cConnLine = aButton.getCrossConnectionLine();

        // If selected button already has associated cross connection, show
        // it as the selection. 
        if (null != cConnLine){
            selectCrossConnectionLine(cConnLine);
        } else {
            getGridPanel().setFirstSelectedConnectorPointButton(aButton);
        }
    }

    /**
     * Restarts the pick with aButton as the new first end when both buttons are on the same
     * interface, when both interfaces are E1, or when aButton's channel is already connected; only
     * otherwise is the second slot set and a connection created.
     */
    private void selectSecondChannelButton (final ChannelToggleButton aButton,
                                                     final ChannelToggleButton aFirstButton){
        
        if (aFirstButton.getConnectionInterface().equals(aButton.getConnectionInterface())
            || areBothE1(aFirstButton.getConnectionInterface(),
                         aButton.getConnectionInterface())) 
        {
            // Connecting within the same connection interface or between two E1 interfaces,
            // keep only the first as selected.
            selectFirstChannelButton(aButton);
        }
        else if (aButton.getCrossConnectionLine() != null)
        {
            // Selected second part has already been connected to something, so replace
            // the first button with this one.
            
            selectFirstChannelButton(aButton);
        }
        else 
        {
            // Connection looks valid, keep both as selected and add a pending cross connection item.
            getGridPanel().setSecondSelectedConnectorPointButton(aButton);
                        
            // The new connection is added to the working copy, never to the source bank.
            addCrossConnection (aFirstButton.getChannel(), aButton.getChannel(),
                                crossConnectionBankCopy);
        }
    }

    private void selectCrossConnectionLine (final CrossConnectionLine cConnLine) {
        if (cConnLine == null) {
            selectCrossConnection(null);
        } else {
            selectCrossConnection(cConnLine.getCrossConnection());
        }
    }
    
    /**
     * Remove and rename follow the selection alone here; the edit-permission check is applied
     * separately in updateActionStates.
     */
    private void selectCrossConnection (final CrossConnection aConnection) {
        if (aConnection == null) {
            removeAction.setEnabled(false);
            renameAction.setEnabled(false);
        } else {
            removeAction.setEnabled(true);
            renameAction.setEnabled(true);
        }

        getGridPanel().setSelectedCrossConnection(aConnection);
    }
    
    /**
     * The connection is added to the bank before the grid is rebuilt from it, and selected only
     * after that rebuild, so the selection refers to a connection the grid now holds.
     */
    private void addCrossConnection (final Channel first, final Channel second, 
                                     final CrossConnectionBank aBank) {

        final CrossConnection cConn = aBank.createCrossConnection(first, second);
        // null: a channel was not available, and no connection is added.
        if (cConn == null) {
            return;
        }

        aBank.addCrossConnection(cConn);
        
        getGridPanel().updateCrossConnectionBank(aBank);

        // The newly created cross connection will be set as current 
        // selected one.
        selectCrossConnection(cConn);

        updateHasChangesState();
    }

    
    /**
     * Deletes the selected connection from the working copy; with no selected line nothing happens
     * and the change state is not recomputed.
     */
    public void removeSelectedCrossConnection () {
        final CrossConnectionLine cConnLine = getGridPanel().getSelectedCrossConnectionLine();

        if (cConnLine != null) {
            // Delete the model item and refresh the display.
            cConnLine.getCrossConnection().delete();

            clearCrossConnectionGridSelections ();

            getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
            updateHasChangesState();
        }
    }

    /**
     * The label is set as given; null or empty names are not checked here.
     */
    public void renameSelectedCrossConnection (String newName) {
        final CrossConnectionLine cConnLine = getGridPanel().getSelectedCrossConnectionLine();

        if (cConnLine != null) {
            cConnLine.getCrossConnection().setLabel(newName);

            clearCrossConnectionGridSelections ();

            getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
            updateHasChangesState();
        }
    }

    protected void clearCrossConnectionGridSelections ()
    {
        selectCrossConnectionLine(null);
    }

    /**
     * Compares the raw interface type codes of both interfaces.
     */
    private boolean areBothE1(final ConnectionInterface firstItf, final ConnectionInterface secondItf) {
        
        // Interface type 3 is E1
        return (firstItf.getInterfaceType() == 3) && 
        (secondItf.getInterfaceType() == 3);

    }
    
    @Override
    public void doDestroy() {
        // The listener is removed before the model reference is dropped so the group stops calling
        // back into a destroyed controller.
        crossConnectionModel.removeChangeListener(this);
        crossConnectionModel = null;
        super.doDestroy();
    }

    /**
     * Any change in the group rebuilds the copy through refresh, so edits not yet stored are
     * discarded.
     */
    public void modelChanged(ModelChangeEvent event) {
        refresh();
    }
	
	public void connectionInterfacesChanged(final ConnectionInterfaceChangeEvent anEvent){
	}
	
    public void actionPerformed(final ActionEvent event) {
        
    }

    private CrossConnectionGridPanel getGridPanel () {
        return crossConnectionView.getGridPanel();
    }

    public CrossConnection getSelectedCrossConnection () {
        return getGridPanel().getSelectedCrossConnection();
    }


    /**
     * True when the bank-level comparison differs, when the connection counts differ, or when any
     * pair taken in list order differs; for example source with 3 connections and copy with 2
     * after a removal gives true at the size check.
     */
    public boolean isCopyModelModified() {
        boolean modified = false;

        if(crossConnectionBankCopy != null)
        {
            if(crossConnectionBankCopy.isModified(crossConnectionBank))
            {
                modified = true;
            }
            else
            {
                // Check cross connections.
                final List crossConnections = this.crossConnectionBankCopy.getCrossConnections();
                final List crossConnectionsInModel = this.crossConnectionBank.getCrossConnections();

                if(crossConnections.size() != crossConnectionsInModel.size())
                {
                    modified = true;
                }
                else
                {
                    final Iterator modelCcIter = crossConnectionsInModel.iterator();
                    final Iterator copyIter = crossConnections.iterator();
                    CrossConnection copy;
                    // Sizes are equal here, so advancing the model iterator once per copy element
                    // keeps both in step.
                    while(copyIter.hasNext())
                    {
                        copy = (CrossConnection) copyIter.next();
                        final CrossConnection modelCC = (CrossConnection)modelCcIter.next();
                        // The pairwise comparison relies on both lists keeping their connections
                        // in matching order.
                        if(copy.compare(modelCC) == false || copy.isModified(modelCC))
                        {
                            modified = true;
                            break;
                        }
                    }
                }
            }
        }
        return modified;
    }

    /**
     * Copying the bank is allowed only while the copy has no unsaved changes.
     */
    public void updateHasChangesState() {
        final boolean hasCCBankChanged = isCopyModelModified();
        if(hasCCBankChanged) 
        {
            copyBankAction.setEnabled(false);
        }
        else
        {
            copyBankAction.setEnabled(true);
        }
        setHasUnsavedChanges(hasCCBankChanged);
    }

    @Override
    public void applyChangesRequest() {
        // Changes are pushed to the model group first, then saved; the returned operation gets
        // this controller as progress listener so operationCompleted can refresh afterwards.
        storeChangesToDataModel();

        final ModelOperation modelOperation = saveModelChanges();
        
        if (null != modelOperation) 
        {
            modelOperation.addProgressListener(this);
        }
    }

    @Override
    public void cancelChangesRequest() {
        // Rebuilding from the model discards the copy's edits; the change state is then recomputed
        // so the unsaved flag is cleared.
        refresh();
        updateHasChangesState();
    }

    @Override
    public void storeChangesToDataModel() {
    	// Nothing is pushed when the copy matches the source bank.
    	if (isCopyModelModified()) {
    		// Apply the copy model to the source model
    		crossConnectionModel.addChanges(crossConnectionBankCopy);	
    	}
        
    }
    
    @Override
    public boolean isModelForThisController(Object model) {
    	boolean result = false;
    	// Any non-null CrossConnectionBank is accepted, not only the bank this controller edits.
    	if (model != null && model instanceof CrossConnectionBank) {
    		result = true;
    	}
        return result;
    }

    /**
     * Unlike updateCrossConnectionBankCopy, this also reloads the source bank, applies edit
     * permissions to the actions and updates the view's GUI state.
     */
    @Override
    public void refresh() {
        crossConnectionBank = getCrossConnectionBankFromModel();
        crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);
        
        initActions(crossConnectionBankCopy);
        crossConnectionView.setProcessActions(false);
        crossConnectionView.setBank(crossConnectionBankCopy);
        selectCrossConnectionLine(null);
        crossConnectionView.setProcessActions(true);
        
        updateActionStates ();
        
        crossConnectionView.updateGuiState(); 
    }

    /**
     * Can only disable actions: each new state is the current state combined with edit permission,
     * so with the user level at User an enabled activate action becomes disabled and a disabled
     * one stays disabled.
     */
    private void updateActionStates () {
        boolean editAllowed = isModifyingAllowed ();
        activateBankAction.setEnabled(activateBankAction.isEnabled() && editAllowed);
        copyBankAction.setEnabled(copyBankAction.isEnabled() && editAllowed);
        renameAction.setEnabled(renameAction.isEnabled() && editAllowed);
        // Selection will take care of enabling or disabling the remove action
        removeAction.setEnabled(removeAction.isEnabled() && editAllowed);
    }

    public CrossConnectionSubviewsControl_FxFA getParentControl () {
        
        return (CrossConnectionSubviewsControl_FxFA) super.getParentControl();
    }

    @Override
    public boolean isModifyingAllowed () {
    	// Editing needs both the base class permission and a user level other than User.
    	final boolean userLocationAllowed = (mainControl.getModelRoot().getUserLevel() != 
                                      ElmModelRoot.UserLevel.User);
        return super.isModifyingAllowed() && userLocationAllowed;
    }
    
    /**
     * Once the save operation finishes, the controller reloads from the model so the copy reflects
     * what was stored.
     */
    public void operationCompleted(PProgressEvent anEvent) {
        if ( null != modelOperation ) 
        {
      	    modelOperation.removeProgressListener(this);					
        }
        modelOperation = null;
        refresh();
    }

    public void operationUpdated(PProgressEvent anEvent) {
        // Ignore
    }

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
