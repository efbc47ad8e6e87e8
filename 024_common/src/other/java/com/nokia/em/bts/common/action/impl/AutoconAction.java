/*
 * Base for actions driven by the hardware model. The constructor registers with BTSHwModelService.
 * When a model is created, the action fetches the SiteModel, listens to its property changes and
 * calls refresh. refresh queues an AutoconRunnable on the Swing event thread whenever a site model
 * exists and the subclass's canAutoconfigure agrees; the runnable then executes createTask(). The
 * state checks compare siteModel.getState() with three stored strings.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public abstract class AutoconAction<T extends ActionTask>
		extends BTSAction<ActionTask>
		implements HwModelListener, PropertyChangeListener {

	/**
	 * Null until hwModelCreated. hwModelDestroyed detaches the listener but keeps this reference.
	 */
	protected SiteModel siteModel;

	public AutoconAction(Class<?> factorType) {
		super(factorType);
        getHwModelService().addHWModelListener(this);
	}

	public SiteModel getSiteModel2() {
		return siteModel;
	}

	protected abstract boolean canAutoconfigure();

	/**
	 * Pending means the state equals states[1] and the model is not busy. Calling equals on the
	 * stored string makes a null state simply false.
	 */
	protected boolean isPending() {
		return siteModel != null
				&& states[1].equals(siteModel.getState())
				&& !siteModel.isBusy();
	}

	protected boolean isAwaiting() {
		return siteModel != null
				&& states[2].equals(siteModel.getState())
				&& !siteModel.isBusy();
	}

	/**
	 * Unlike the pending and awaiting checks, this one ignores the busy flag.
	 */
	protected boolean isConfigured() {
		return siteModel != null
				&& states[0].equals(siteModel.getState());
	}

	protected boolean hasSiteCode() {
		// Precondition: siteModel is non-null, because it is dereferenced without a check.
		// AutoconfigurationAction tests getSiteModel2() first.
		return siteModel.getCode() == 37;
	}

	protected void refresh() {
	    // canAutoconfigure is evaluated on the calling thread, while the task itself runs later on
	    // the event thread.
	    if (siteModel != null && canAutoconfigure()) {
	        SwingUtilities.invokeLater(new AutoconRunnable(this));
	    }
	}

	protected static BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.current().getService(BTSHwModelService.class);
    }
	
    @Override
    public void hwModelCreated() {
        // The listener is added before refresh, so later state changes also trigger refresh.
        siteModel = getHwModelService().getSiteModel(SiteModel.class);
		siteModel.addListener(this);
        refresh();
    }

    @Override
    public void hwModelDestroyed() {
		siteModel.removeListener(this);
	}

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        refresh();
    }

	/**
	 * Indexes as used above: 0 for configured, 1 for pending, 2 for awaiting.
	 */
	private static final String[] states = { unmask(""), unmask(""), unmask("") };

	// Reverses the XOR mask on stored strings.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
