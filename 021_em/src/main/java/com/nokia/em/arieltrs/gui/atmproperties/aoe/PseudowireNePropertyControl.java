package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;

import java.util.Iterator;
import java.util.List;

/**
 * Controller for the pseudowire NE part of the pseudowire properties tree structure.
 * Controls its own view which this control gives to its base-class to be set as its view.
 *
 */
public class PseudowireNePropertyControl extends PseudowireBaseControl {
	///////////////////////////////////////////////////////////////////////////////////////
	// Private data members

	private PseudowireNePropertyView myPwNeView;
	/**
	 * The original model object as handed in by setUsedModel(); it stays unedited and is the
	 * baseline for the has...Changed() comparisons.
	 */
	private PseudowireNe myOrigPseudowireNe;
	/**
	 * Deep copy of the original that the view edits; only this copy is handed to the model group
	 * when changes are stored.
	 */
	private PseudowireNe myCopyPseudowireNe;

	/***********************************************************************
	 * Constructor that creates the property page view for PW NE node.
	 * @param aAtmOverEthernetControl The control for managing pseudowire controls.
	 * @param aPwModelGroup The pseudowire model group.
	 ***********************************************************************/

	public PseudowireNePropertyControl(AtmOverEthernetControl aAtmOverEthernetControl, PseudowireModelGroup aPwModelGroup) {
		super(aAtmOverEthernetControl, aPwModelGroup);
		// The view is created after super() so the base fields it relies on, such as the bundle,
		// are already set.
		myPwNeView = new PseudowireNePropertyView(this);
		setView(myPwNeView);
	}

	/***********************************************************************
	 * Does memory leak prevention.
	 ***********************************************************************/

	public void doDestroy() {
		// clear() runs before the view reference is dropped and before the base fields are
		// released.
		clear();
		myPwNeView = null;
		super.doDestroy();
	}

	/***********************************************************************
	 * Sets model to the pw NE control.
	 *
	 * @param aModel Pseudowire NE model object.
	 ***********************************************************************/

	public void setUsedModel(Object aModel) {
		// A previous model is cleared first, so its original and copy are not kept alongside the
		// new one.
		if (myOrigPseudowireNe != null) {
			clear();
		}

		// The cast throws ClassCastException for any other type; isModelForThisController() tells
		// callers which models fit.
		myOrigPseudowireNe = (PseudowireNe)aModel;
		// refresh() makes a new deep copy and pushes it to the view.
		refresh();
	}

	/***********************************************************************
	 * Checks if there are changes made from previous state.
	 *
	 * @return true if changes done to the PW NE model object, false if not.
	 ***********************************************************************/

	public boolean doModificationsExist() {
		// With no copy, as before any model is set or after clear(), nothing can be modified.
		if (myCopyPseudowireNe != null) {
			return myCopyPseudowireNe.isModified() || myPwNeView.hasModificationsInTable();
		}
		return false;
	}

	/***********************************************************************
	 * Checks if apply and cancel buttons should be enabled.
	 *
	 * @return true if apply and cancel should be enabled.
	 ***********************************************************************/

	public boolean isSendAllowed() {
		return myPwNeView.isSendAllowed();
	}

	/***********************************************************************
	 * Checks if current data is valid and can be sent.
	 *
	 * @param aShowError true if error dialog should be shown.
	 * @return true if data is valid, false otherwise.
	 ***********************************************************************/

	public boolean isDataValid(boolean aShowError) {
		return myPwNeView.isDataValid(aShowError);
	}

	/***********************************************************************
	 * Gets the model object of pseudowire NE.
	 *
	 * @return returns pw NE model object.
	 ***********************************************************************/

	public ModelObject getModelObject() {
		// The edited copy is returned, not the original, so notifications and stored changes refer
		// to the user's version.
		return myCopyPseudowireNe;
	}

	/***********************************************************************
	 * Method can be called from outside the class.
	 * Copies possible user modifications to the model.
	 ***********************************************************************/

	public void storeChangesToDataModel() {
		// Without modifications nothing is handed to the model group.
		if (this.doModificationsExist()) {
			// Hand the modified copy to the PW model group.
			myPwModelGroup.addChanges(myCopyPseudowireNe);
		}
	}

	/***********************************************************************
	 * Method checks if model class is similar with what PseudowireNePropertyControl
	 * expects to be set.
	 *
	 * @return true or false depending if model instance is of proper type.
	 * @param aModel Pseudowire NE model object.
	 ***********************************************************************/

	public boolean isModelForThisController(Object aModel) {
		return aModel instanceof PseudowireNe;
	}

	/***********************************************************************
	 * Refreshes the data in pseudowire NE panel.
	 ***********************************************************************/

	public void refresh() {
		if (myOrigPseudowireNe != null) {
			// A new deep copy throws away any edits not yet stored and restarts editing from the
			// original.
			myCopyPseudowireNe = (PseudowireNe)myOrigPseudowireNe.getDeepCopy();
			myPwNeView.setUsedModel(myCopyPseudowireNe);
		}
		// The GUI state is updated even without a model, so enabling still follows
		// isModifyingAllowed() and the BFD check.
		myPwNeView.updateGuiState();
	}

	/***********************************************************************
	 * Clear the data.
	 ***********************************************************************/

	public void clear() {
		myOrigPseudowireNe = null;
		myCopyPseudowireNe = null;
		super.clear();
	}

	/***********************************************************************
	 * Checks if control word usage has changed.
	 *
	 * @return true if control word usage is changed, false if not.
	 ***********************************************************************/

	protected boolean hasControlWordUsageChanged() {
		// Each has...Changed() check compares the copy with the original and reports no change
		// while either one is null.
		if (myCopyPseudowireNe != null && myOrigPseudowireNe != null) {
			return myOrigPseudowireNe.isControlWordInUse() != myCopyPseudowireNe.isControlWordInUse();
		}
		return false;
	}

	/***********************************************************************
	 * Checks if required minimum receive interval is changed.
	 *
	 * @return returns true if required min receive interval is changed, false if not.
	 ***********************************************************************/

	protected boolean hasReqMinReceiveIntervalChanged() {
		if (myCopyPseudowireNe != null && myOrigPseudowireNe != null) {
			return myOrigPseudowireNe.getRequiredMinRxInterval() != myCopyPseudowireNe.getRequiredMinRxInterval();
		}
		return false;
	}

	/***********************************************************************
	 * Checks if desired minimum transmit interval is changed.
	 *
	 * @return returns true if desired min transmit interval is changed, false if not.
	 ***********************************************************************/

	protected boolean hasDesMinTransmitIntervalChanged() {
		if (myCopyPseudowireNe != null && myOrigPseudowireNe != null) {
			return myOrigPseudowireNe.getDesiredMinTxInterval() != myCopyPseudowireNe.getDesiredMinTxInterval();
		}
		return false;
	}

	/***********************************************************************
	 * Checks if detect multiplier is changed.
	 *
	 * @return returns true if detect multiplier is changed, false otherwise.
	 ***********************************************************************/

	public boolean hasDetectionMultiplierChanged() {
		if (myCopyPseudowireNe != null && myOrigPseudowireNe != null) {
			return myOrigPseudowireNe.getDetectionMultiplier() != myCopyPseudowireNe.getDetectionMultiplier();
		}
		return false;
	}

	/***********************************************************************
	 * Checks if any pseudowire uses BFD data.
	 *
	 * @return true if any pseudowire uses BFD, false if not.
	 ***********************************************************************/

	protected boolean hasPseudowireWithBfdInUse() {
		// BFD use is read from the original model, so the user's edits in the copy do not change
		// it.
		if (myOrigPseudowireNe != null) {

			for (Iterator it1 = myOrigPseudowireNe.getPseudowireTunnels().iterator(); it1.hasNext();) {
				PseudowireTunnel tunnel = (PseudowireTunnel)it1.next();

				List<Pseudowire> pseudowires = tunnel.getPseudowires();
				// The first pseudowire with BFD enabled in any tunnel ends the search with true.
				for (Pseudowire pw : pseudowires)
					if (pw.isBfdEnabled())
						return true;
			}

		}

		return false;
	}
}
