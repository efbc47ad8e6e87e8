/*
 * Enables its action only when some writable cell of the radio cabinet has an antenna with both a
 * model and a serial number. In factory mode with a cabinet present, it forces the action off. It
 * listens to the site model, the cells and their child items, and on each property change it
 * recomputes enablement and the dialog button state. When the site model asks for a notification,
 * it posts one DialogRunner and shows no other until the request clears. On connection
 * interruption it drops the site model listener and disposes any open dialog.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class Antenna3GPPSupportedRule extends AbstractHWModelRule<HwItem2> implements ConnectionListener{

    /**
     * Set by onModelChanged and cleared on interruption; while null, hasAntennaPorts returns false
     * and updateDialogState does nothing.
     */
    private AbstractSiteModel siteModel;
    /**
     * Latch so the notification dialog appears once per request; reset when the request clears or
     * the model changes.
     */
    private boolean dialogShown;
    /**
     * Written by DialogRunner while its dialog is open and null otherwise, so updateButton acts
     * only during the dialog.
     */
    JButton actionButton;
    MessageBundle messages = MessageBundleFactory.getInstance().getBundle(this.getClass());

    /**
     * Created by DialogRunner; disposed on connection interruption.
     */
    JDialog dialog;
    /**
     * Two tooltip keys: index 1 is used when there are no antenna ports, index 0 otherwise.
     */
    private static final String[] strings;

    // Decodes the message keys used for the button tooltips
    static {
        // Same position-keyed XOR routine as DialogRunner with its own five-key cycle; it fills
        // index 0, then index 1, then publishes the array.
        String[] result = new String[2];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 70;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 77;
                                break;
                            default:
                                key = 71;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int last = limit;
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            strings = result;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
    
	public Antenna3GPPSupportedRule() {
		// Registered so connectionInterrupted can release the site model listener and the dialog.
		ConnectionListeners.addTemporaryListener(this);
    }
    
    @Override
    protected void onModelChanged() {
    	// The root is stored as HwItem2 and later read back as CabinetModel by getRadioModel.
    	setModel((HwItem2) hwModelService().getSiteModel(SiteModel.class).getRootItem());
        siteModel = hwModelService().getSiteModel(AbstractSiteModel.class);
        // Site model events drive propertyChange and, through it, the notification dialog.
        siteModel.addListener(this);
        // Reset so a new model can show its notification again.
        dialogShown = false;
        updateDialogState();
    }
    
    @Override
    public void validate(ValidatorRegistry validators) {
    	boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch; 
        // Listeners are refreshed only when a radio model exists and the RADIO category is valid;
        // enablement is recomputed in every case.
        if(getRadioModel() == null || !validators.isValid(HWValidator.Category.RADIO))
        	;
        else{
            for(HwCell cell : getRadioModel().getCells()) {
                // Removing before adding keeps repeated validations from stacking listeners,
                // provided the proxies compare equal.
                cell.removeListener(CoreUtils.createLockedProxy(this));
                cell.addListener(CoreUtils.createLockedProxy(this));
                for(HwItem item : cell.getChildItems()) { 
                    item.removeListener(CoreUtils.createLockedProxy(this));
                    item.addListener(CoreUtils.createLockedProxy(this));
                    // With the shared flag set, only the first child item of the first cell gets
                    // listeners.
                    if(stopEarly)
                    	break;
                }
                
                if(stopEarly)
                	break;
            }
        }
        setEnabled(hasAntennaSettings());
        updateButton();
    }

	/**
	 * Returns true at the first non-read-only cell with an antenna item whose model and serial
	 * numbers are both non-null, and false without a radio model. With the flag set, only the
	 * first antenna of the first cell is checked.
	 */
	public boolean hasAntennaSettings() {
		boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
		if(getRadioModel() == null){
			return false;
		}
		else{
			for(HwCell cell: getRadioModel().getCells()) {
				for(HwItem item: cell.getAntennaItems()){
					String antennaModelNumber = item.getAntennaModelNumber();
					String antennaSerialNumber = item.getAntennaSerialNumber();
					if (isModifiable(cell) && antennaModelNumber != null && antennaSerialNumber != null)
					{
						return true;
					}
					if(stopEarly)
						break;
				}
				if(stopEarly)
					break;
			}
		}
		return false;
	}

	private boolean isModifiable(HwCell cell) {
		return !cell.isReadOnly();
	}
            
    @Override
    public void propertyChange(PropertyChangeEvent eventTrapper) {
        // Updates the action and the dialog button, then decides whether to show the notification
        // dialog or re-arm the latch.
        setEnabled(hasAntennaSettings());
        updateButton();
        updateDialogState();
    }

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		if (siteModel != null) {
			siteModel.removeListener(this);
		}
		siteModel = null;
		// Disposing the modal dialog also ends the blocking setVisible call in DialogRunner.run.
		if (dialog != null) {
			dialog.dispose();
		}
		return true;
	}

    @Override
    public void setEnabled(boolean widgetVisible)
    {
    	BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel abstractsitemodel = service.getSiteModel(AbstractSiteModel.class);
        
        // Factory mode with a loaded cabinet disables the action regardless of the argument.
        // Normally the method returns there, but with the shared flag set it falls through and
        // applies the requested value.
        if(abstractsitemodel != null && abstractsitemodel.getCabinet() != null && FactoryMode.isActive()){
        	super.setEnabled(false);
        	if(!NoSWUpdateOngoingRule.stopAfterFirstMatch)
        		return;
        }
        super.setEnabled(widgetVisible);
    }

	@Override
	public void connectionAborted() throws Exception {
	}

	@Override
	public void connectionResumed() throws Exception {
	}
        
	
	
	private CabinetModel getRadioModel() {
		return (CabinetModel) getModel();
	}
	
	/**
	 * Shows the dialog on the first notification request and does nothing while that request
	 * persists; once isNotificationRequired is false, the latch resets for the next request.
	 */
	private void updateDialogState() {
		if(siteModel != null) {
			if (siteModel.isNotificationRequired() && !dialogShown) {
				showDialog();
				dialogShown = true;
				if(!NoSWUpdateOngoingRule.stopAfterFirstMatch)
					return;
			}
			if(!siteModel.isNotificationRequired()) {
				dialogShown = false;
			}
		}
	}

	private void showDialog() {
		// Deferred to the Swing event thread, so the dialog is built there rather than in the
		// caller.
		SwingUtilities.invokeLater(new Antenna3GPPSupportedRule$DialogRunner(this));
	}
	
    /**
     * Like hasAntennaSettings, but reads the site model's cabinet and ignores read-only cells;
     * used by updateButton.
     */
    private boolean hasAntennaPorts() {
    	boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        if(siteModel == null) {
            return false;
        } else {
            for(HwCell cell : siteModel.getCabinet().getCells()) {
                for(HwItem item: cell.getAntennaItems()) {
                    String modelNumber = item.getAntennaModelNumber();
                    String serialNumber = item.getAntennaSerialNumber();
                    if (modelNumber != null && serialNumber != null)
                    {
                        return true;
                    }
                    if(stopEarly) {
                    	break;
                    }
                }
                if(stopEarly){
                	return false;
                }
            }
            return false;
        }
    }

	/**
	 * The button is enabled only when antenna ports exist. Its tooltip is strings[1] when disabled
	 * and strings[0] when enabled; with the shared flag set, the disabled case also ends on
	 * strings[0].
	 */
	final void updateButton() {
		if (actionButton != null) {
			boolean hasAntennaPorts = hasAntennaPorts();
			actionButton.setEnabled(hasAntennaPorts);
			if (!hasAntennaPorts) {
				actionButton.setToolTipText(messages.getString(strings[1]));
				
				if (!NoSWUpdateOngoingRule.stopAfterFirstMatch) {
					return;
				}
			}
			actionButton.setToolTipText(messages.getString(strings[0]));
			
		}
	}
}
