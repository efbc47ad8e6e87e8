/*
 * Controls editing of one cross-connection bank. It gets the bank from the model through the
 * subclass's getCrossConnectionBankFromModel and lets the user change a deep copy, which a
 * CrossConnectionView shows. Comparing the copy with the original drives the unsaved-changes state
 * and whether the copy action is enabled. Applying hands the copy to the model group and saves it.
 * Model change events and completed save operations call refresh, which rereads the bank, makes a
 * new copy, recreates the actions and rebinds the view. The remove and rename actions follow the
 * grid selection.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.crossconnections.xc.r22.actions.ActivateCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.xc.r22.actions.CopyCrossConnectionBankAction;
import com.nokia.em.elm.gui.crossconnections.xc.r22.actions.RemoveCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.xc.r22.actions.RenameCrossConnectionAction;
import com.nokia.em.elm.gui.crossconnections.xc.r22.sector.CrossConnectionLine;
import com.nokia.em.elm.gui.crossconnections.xc.r22.sector.CrossConnectionMainPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.xc.r22.ConnectionInterfaceChangeEvent;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankImpl;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankXC;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionModelGroupImpl;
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
import java.util.List;

public abstract class CrossConnectionController extends ControlBase implements ItemListener, ActionListener, 
		ModelChangeListener, PProgressListener {

	/**
	 * Found under the "cc" key. The constructor registers this controller as its listener, and
	 * doDestroy unregisters it and sets the field to null.
	 */
	protected CrossConnectionModelGroup crossConnectionModel;
	protected CrossConnectionView crossConnectionView;
	
	protected ElmMainControlImpl mainControl;

	/**
	 * The primary version from the model
	 */
	protected CrossConnectionBankXC crossConnectionBank;
	/**
	 * Working version
	 */
	protected CrossConnectionBankXC crossConnectionBankCopy;
	
	/**
	 * Stays false until the constructor has finished, so item events that arrive during setup are
	 * ignored. It also blocks re-entrant handling while a repaint is running.
	 */
	private boolean itemStateNotificationsHandled;

	private ModelOperation modelOperation;

	private ActivateCrossConnectionBankAction activateBankAction;

	private CopyCrossConnectionBankAction copyBankAction;
	
	private RenameCrossConnectionAction renameAction;
	private RemoveCrossConnectionAction removeAction;

	public CrossConnectionController(ElmMainControlImpl mainControl, CrossConnectionSubviewsControl_XC_22 parent) {
		super(parent);
		this.mainControl = mainControl;
		// The group registered under "cc" must be a CrossConnectionModelGroup, or this cast throws
		// ClassCastException.
		crossConnectionModel = (CrossConnectionModelGroup)mainControl.getModelRoot().getModelGroup("cc");
		crossConnectionModel.addChangeListener(this);
		
		crossConnectionBank = getCrossConnectionBankFromModel();
		crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);
		// The actions are bound to the current copy, so they are recreated whenever the copy is
		// replaced, in refresh and in updateCrossConnectionBankCopy.
		initActions(crossConnectionBankCopy);

		crossConnectionView = new CrossConnectionView(this, crossConnectionBankCopy);
		setView(crossConnectionView);

		itemStateNotificationsHandled = true;

        fireControllerCreated();
	}

	abstract public CrossConnectionBankXC getCrossConnectionBankFromModel();
	
	private void initActions(CrossConnectionBank bank) {
		activateBankAction = new ActivateCrossConnectionBankAction(bank, this);
		copyBankAction = new CopyCrossConnectionBankAction(this);
		removeAction = new RemoveCrossConnectionAction(this);
		renameAction = new RenameCrossConnectionAction(this);
	}

	abstract public void copyCrossConnectionBank();

	/**
	 * Deep-copies the bank and rebinds the term points of the copied
	 * cross-connections to the channels of the copy.
	 */
	protected CrossConnectionBankXC getCrossConnectionBankCopy(CrossConnectionBankXC bank) {
		CrossConnectionBankXC crossConnectionBankCopy = null;
		// A null bank gives a null copy; isCopyModelModified then reports the copy as unmodified.
		if (bank != null) {
			crossConnectionBankCopy = (CrossConnectionBankXC)bank.getDeepCopy();
	
			List connectionInterfaces = crossConnectionBankCopy.getConnectionInterfacesXC();
			List crossConnections =  crossConnectionBankCopy.getCrossConnections();
	
			if (connectionInterfaces != null && crossConnections != null) {
				for (CrossConnection crossConnection : (List<CrossConnection>) crossConnections) {
					// Each term point is replaced by the copy's channel with the same SDN, so the
					// connection points into the copy instead of the original. The lookup assumes
					// SDNs identify channels within the bank.
					crossConnection.setFirstTermPointWithoutStateCheck(
							crossConnectionBankCopy.findChannelBySdn(crossConnection.getFirstTermPoint().getSdn()));
					crossConnection.setSecondTermPointWithoutStateCheck(
							crossConnectionBankCopy.findChannelBySdn(crossConnection.getSecondTermPoint().getSdn()));
				}
			}
		}

		return crossConnectionBankCopy;
	}

	public CrossConnectionBankXC getCrossConnectionBankCopy() {
		return crossConnectionBankCopy;
	}

	/**
	 * Action processing in the view is off while the bank is set and the selection is cleared, so
	 * the view does not react to these changes made in code. The change state is then worked out
	 * again for the new copy.
	 */
	public void updateCrossConnectionBankCopy(CrossConnectionBankXC crossConnectionBankCopy){
		this.crossConnectionBankCopy = crossConnectionBankCopy;
		initActions(this.crossConnectionBankCopy);

		crossConnectionView.setProcessActions(false);
		crossConnectionView.setBank(this.crossConnectionBankCopy);
        selectCrossConnectionLine(null);
		crossConnectionView.setProcessActions(true);
		
		updateHasChangesState();
	}
    
	public void itemStateChanged(ItemEvent e) {
		if (itemStateNotificationsHandled) {
			itemStateNotificationsHandled = false;
			
			e.getSource();
            
            // Only the cross-connection panel is repainted; the model is not changed here.
            getGridPanel().getCrossConnectionPanel().repaint();

			itemStateNotificationsHandled = true;
		}
	}

	private void selectCrossConnectionLine(CrossConnectionLine line) {
		if (line == null) {
			selectCrossConnection(null);
		}
		else {
			selectCrossConnection(line.getCrossConnection());
		}
	}

	/**
	 * Remove and rename are enabled exactly when a cross-connection is selected; the grid panel
	 * gets the same selection, including null.
	 */
	private void selectCrossConnection(CrossConnection crossConnection) {
		if (crossConnection == null) {
			removeAction.setEnabled(false);
			renameAction.setEnabled(false);
		}
		else {
			removeAction.setEnabled(true);
			renameAction.setEnabled(true);
		}
		getGridPanel().setSelectedCrossConnection(crossConnection);
	}

	/**
	 * Deletes through the connection itself, then clears the selection so remove and rename turn
	 * off. It redraws the grid from the copy and works out the unsaved-changes state again. Does
	 * nothing when nothing is selected.
	 */
	public void removeSelectedCrossConnection() {
		CrossConnectionLine doomedCrossConnectionLine = getGridPanel().getSelectedCrossConnectionLine();
		if (doomedCrossConnectionLine != null) {
			doomedCrossConnectionLine.getCrossConnection().delete();
			clearCrossConnectionGridSelections();
			
			getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
			updateHasChangesState();
		}
	}

	public void renameSelectedCrossConnection(String newLabel) {
		CrossConnectionLine selectedCrossConnectionLine = getGridPanel().getSelectedCrossConnectionLine();
		if (selectedCrossConnectionLine != null) {
			selectedCrossConnectionLine.getCrossConnection().setLabel(newLabel);
			
			getGridPanel().updateCrossConnectionBank(crossConnectionBankCopy);
			updateHasChangesState();
		}
	}

	protected void clearCrossConnectionGridSelections() {
		selectCrossConnectionLine(null);
	}

	@Override
	public void doDestroy() {
		crossConnectionModel.removeChangeListener(this);
		crossConnectionModel = null;
		super.doDestroy();
	}

	@Override
	public void modelChanged(ModelChangeEvent changeEvent) {
		refresh();
	}

	public void connectionInterfacesChanged(ConnectionInterfaceChangeEvent changeEvent) {
	}

	public void actionPerformed(ActionEvent e) {
    }

    private CrossConnectionMainPanel getGridPanel() {
		return crossConnectionView.getGridPanel();
	}

	public CrossConnection getSelectedCrossConnection() {
    	return getGridPanel().getSelectedCrossConnection();
    }

	/**
	 * The copy counts as changed if either isModified or isDifferent against the original reports
	 * a difference; a null copy counts as unchanged.
	 */
	public boolean isCopyModelModified() {
		boolean modified = false;
		if (crossConnectionBankCopy != null) {
			if (crossConnectionBankCopy.isModified(crossConnectionBank)) {
				modified = true;
			}
			else if (crossConnectionBankCopy.isDifferent(crossConnectionBank)) {
				modified = true;
			}
		}
		return modified;
	}

	/**
	 * Copying a bank is disabled while there are unsaved changes and enabled otherwise.
	 */
	public void updateHasChangesState(){
		boolean hasUnsavedChanges = isCopyModelModified();

		if (hasUnsavedChanges) {
			copyBankAction.setEnabled(false);
		}
		else {
			copyBankAction.setEnabled(true);
		}

		setHasUnsavedChanges(hasUnsavedChanges);
	}
	
	/**
	 * Same as the method above but trusts the given flag instead of comparing the banks;
	 * cancelChangesRequest uses it after refresh.
	 */
	public void updateHasChangesState(boolean hasUnsavedChanges){
		if (hasUnsavedChanges) {
			copyBankAction.setEnabled(false);
		}
		else {
			copyBankAction.setEnabled(true);
		}
		
		setHasUnsavedChanges(hasUnsavedChanges);
	}

	@Override
	public void applyChangesRequest() {
		storeChangesToDataModel();

		ModelOperation op = saveModelChanges();
		if (null != op) {
			op.addProgressListener(this);
		}
	}

	@Override
	public void cancelChangesRequest() {
		refresh();
		
		updateHasChangesState(false);
	}

	public void storeChangesToDataModel() {
		// Only a copy that differs from the original is handed to the model group.
		if (isCopyModelModified()) {
			crossConnectionModel.addChanges(crossConnectionBankCopy);
		}
	}

	/**
	 * Matches any non-null CrossConnectionBank, not only the bank this controller edits.
	 */
	public boolean isModelForThisController(Object obj) {
		boolean matches = false;

        if (obj != null && obj instanceof CrossConnectionBank) {
        	matches = true;
        }

		return matches;
	}
    
    /**
     * Drops the current copy and selection. updateGuiState then applies the editing permission to
     * the new view state.
     */
    public void refresh() {
		crossConnectionBank = getCrossConnectionBankFromModel();
		crossConnectionBankCopy = getCrossConnectionBankCopy(crossConnectionBank);
		initActions(crossConnectionBankCopy);

		crossConnectionView.setProcessActions(false);
		crossConnectionView.setBank(crossConnectionBankCopy);
        selectCrossConnectionLine(null);
		crossConnectionView.setProcessActions(true);

		crossConnectionView.updateGuiState();
    }
    
	@Override
	public CrossConnectionSubviewsControl_XC_22 getParentControl() {
	    return (CrossConnectionSubviewsControl_XC_22) super.getParentControl();
	}
	
	/**
	 * Users at the User level can never edit, whatever the parent control allows.
	 */
	public boolean isModifyingAllowed() {
		boolean userAllowedToEdit =
		            mainControl.getModelRoot().getUserLevel() != ElmModelRoot.UserLevel.User;
		
		return super.isModifyingAllowed() && userAllowedToEdit;
	}

	/**
	 * After a save finishes, this controller stops listening to the operation and reloads so the
	 * copy matches the saved model.
	 */
	public void operationCompleted(PProgressEvent event) {
		if (modelOperation != null) {
			modelOperation.removeProgressListener(this);
		}
		modelOperation = null;

		refresh();
	}

	public void operationUpdated(PProgressEvent event) {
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

	public CrossConnectionModelGroupImpl getModelGroup() {
		return (CrossConnectionModelGroupImpl)crossConnectionModel;
	}

	/**
	 * Only swaps the reference; unlike updateCrossConnectionBankCopy it does not recreate the
	 * actions, rebind the view or work out the change state again.
	 */
	public void setCopyBank(CrossConnectionBankImpl crossConnectionBankCopy) {
		this.crossConnectionBankCopy = crossConnectionBankCopy;
	}

	protected void removeAllCrossConnections() {
		crossConnectionBankCopy.removeAllCrossConnections();
	}

	public void removeCrossConnection(CrossConnection crossConnection) {
		crossConnectionBankCopy.removeCrossConnection(crossConnection);
	}

	/**
	 * Does nothing until a properties view is attached.
	 */
	public void setApplyButtonEnabled(boolean enabled) {
		if (getPropertiesView() != null) {
			getPropertiesView().getApprovalBar().getApplyButton().setEnabled(enabled);
		}
	}

	public ElmMainControlImpl getElmMainControl() {
		return mainControl;
	}
}
