/*
 * Base for action rules tied to the BTS hardware model. It registers with the hardware model
 * service, holds one object model that it listens to, and on destruction detaches from that model
 * and disables the action; subclasses override hwModelCreated to pick a model, attach listeners
 * and set enablement.
 */
package com.nokia.em.bts.gui.common.action.rules;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeListener;

public abstract class AbstractHWModelRule<T extends ObjectModel> 
extends ActionRule 
implements PropertyChangeListener, 
		   BTSHwModelListener {

	private T myObjectModel;
	
	/**
	 * Runs the reset and then the creation hook so a new rule starts disabled and then takes the
	 * current model's state; both run before any subclass constructor body, so overrides cannot
	 * rely on subclass instance fields being set.
	 */
	public AbstractHWModelRule() {
		getHWModelService().addHWModelListener(this);
		hwModelDestroyed();
		hwModelCreated();
	}

	protected static BTSHwModelService getHWModelService() {
		return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	}

	public T getObjectModel() {
		return myObjectModel;
	}

	public void setObjectModel(T objectModel) {
		myObjectModel = objectModel;
	}

    /**
     * Detaches only when a model is held, so repeated calls do nothing extra, and disables the
     * action either way.
     */
    public void hwModelDestroyed() {
    	if (myObjectModel != null) {
	        myObjectModel.removePropertyChangeListener(this);
	        myObjectModel = null;
    	}
        setEnabled(false);
    }

    public void hwModelCreated() {
    }

    public void childAdded(int index, int count) {
    }

    public void childRemoved(int index, int count) {
    }

    public void objectRemoveFailed(int errorCode) {
    }

    public void objectRemoveRequested() {
    }

    public void objectRemoved() {
    }

}
