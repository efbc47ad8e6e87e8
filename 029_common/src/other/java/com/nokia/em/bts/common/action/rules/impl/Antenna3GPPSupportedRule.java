/*
 * Decides whether the antenna action is enabled by scanning the cabinet model for a connected
 * antenna line that has both an antenna id and type on a radio unit that is not blocked. Three
 * paths re-run that check: hwStateChanged after radio changes, propertyChange for any listened
 * property, and initialize. checkDialog schedules a DialogTask once per new configuration, and
 * while that dialog is open DialogTask sets actionButton so updateButton can enable it. A
 * connection interruption detaches from the site model and disposes the dialog.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionClient;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ListenerWrapper;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.AntennaLine;
import com.nokia.em.bts.common.hwmodel.HwModelElement;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.RadioUnit;
import com.nokia.em.bts.common.util.validation.HWValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageFactory;
import com.nokia.em.poseidon.frameworks.i18n.Messages;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Rule that is active when a usable radio unit has an antenna line with antenna data. When the
 * site model reports a new configuration, a dialog offering antenna line management is shown once.
 */
public class Antenna3GPPSupportedRule extends AbstractHWModelRule<HwModelElement> implements ConnectionListener {
	
	/**
	 * Package-visible so DialogTask resolves its texts through the same bundle.
	 */
	Messages messages = MessageFactory.getInstance().getMessages(getClass());
	/**
	 * Set by DialogTask only while its dialog is open and cleared afterwards; while null,
	 * updateButton does nothing.
	 */
	JButton actionButton;
	JDialog dialog;
	/**
	 * True once the dialog is scheduled for the current new configuration; reset when the site
	 * model stops reporting one, so the next new configuration shows it again.
	 */
	private boolean dialogShown;

	/**
	 * Null before initialize and after connectionInterrupted; checkDialog and hasAntennaData then
	 * do nothing.
	 */
	private AbstractSiteModel siteModel;

	private static final String[] encodedStrings;

	/*
	 * The strings are stored xor-encoded and decoded once when the class is loaded.
	 */
	static {
		String[] texts = new String[] { "", "" };
		for (int index = 0; index < texts.length; index++) {
			char[] chars = texts[index].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 6;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			texts[index] = new String(chars).intern();
		}
		encodedStrings = texts;
	}
	
	public Antenna3GPPSupportedRule()
	{
	    ConnectionMonitor.addConnectionListener(this);
	}
	
	protected void initialize() {
		setHwModel((HwModelElement)getHwModelService().getSiteModel(SiteModel.class).getRootElement());
		siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
		siteModel.addChangeListener(this);
		// Clearing the flag first lets a configuration that is already new show the dialog
		// immediately.
		dialogShown = false;
		checkDialog();
	}

	/**
	 * If the structure of the hardware has changed, disconnect the change support with the old
	 * hardware and set a change support to the current hardware
	 */
	public void hwStateChanged(HWValidationResult validator) {
		
		if (getModel() != null && validator.isAffected(HWValidator.Category.RADIO)) {
			// Removing before adding the same wrapped listener keeps repeated RADIO changes from
			// stacking registrations, provided the wrappers compare equal; units and lines added
			// since the last change get subscribed here.
			for (RadioUnit rru : getModel().getRadioUnits()) {
				rru.removeChangeListener(ListenerWrapper.wrap(this));
				rru.addChangeListener(ListenerWrapper.wrap(this));
				for (AntennaLine line : rru.getAntennaLines()) {
					line.removeChangeListener(ListenerWrapper.wrap(this));
					line.addChangeListener(ListenerWrapper.wrap(this));
				}
			}
		}
		setActive(hasConfiguredAntenna());
		updateButton();
	}

	public boolean hasConfiguredAntenna() {
		if (getModel() != null) {
			for (RadioUnit rru : getModel().getRadioUnits()) {
				// Only connected lines count, and any usable unit with a line carrying both values
				// makes the result true; a blocked unit with full data yields false.
				for (AntennaLine line : rru.getConnectedAntennaLines()) {
					String antennaId = line.getAntennaId();
					String antennaType = line.getAntennaType();
					if (isUsable(rru) && antennaId != null && antennaType != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isUsable(RadioUnit rru) {
		return !rru.isBlocked();
	}

	/**
	 * Whenever the property of the hardware is changed based on the new property check whether the
	 * rule is active
	 */
	public void propertyChange(PropertyChangeEvent evt) {
				
		setActive(hasConfiguredAntenna());
		updateButton();
		checkDialog();
	}

	public boolean connectionInterrupted(ConnectionClient client)
			throws Exception 
	{
		try
		{			
			if(siteModel != null)
			{
				siteModel.removeChangeListener(this);					
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		// Clearing the field stops later checkDialog and hasAntennaData calls from reading the old
		// model.
		siteModel = null;
		if(dialog != null)
		{
			dialog.dispose();
		}
		
		return true;
	}

	public void connectionAborted() throws Exception {
	}

	public void connectionResumed() throws Exception {
	}

	@Override
	public void setActive(boolean active) {

		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
		        BTSHwModelService.class);

		AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
		// Factory mode with a cabinet present forces the rule inactive; the site model is fetched
		// from the service here, not from the field, so this still works after a disconnect.
		if(siteModel != null && siteModel.getCabinetModel() != null && FactoryConfig.isFactoryMode())
		{
			super.setActive(false);
		}
		else
		{
			super.setActive(active);
		}
    }

	private CabinetModel getModel() {
		return (CabinetModel) getHwModel();
	}
	
	private void checkDialog( )
	{
		if(siteModel != null)
		{
			// Example: two calls in a row that both see a new configuration show the dialog only
			// on the first; a call that sees none in between resets the flag.
			if(siteModel.hasNewConfiguration() && !dialogShown)
			{
				showDialog();
				dialogShown = true;
			}
			else if (!siteModel.hasNewConfiguration())
				dialogShown = false;
		}

	}

	/**
	 * Shows the dialog on the event dispatch thread.
	 */
	private void showDialog() {
		SwingUtilities.invokeLater(new DialogTask(this));
	}

	/**
	 * Checks if any antenna line has antenna data
	 */
	private boolean hasAntennaData()
	{
		if(siteModel == null)
		{
			return false;
		}
		
		// Unlike hasConfiguredAntenna, this reads the cabinet through siteModel and ignores
		// whether the radio unit is blocked.
		for(RadioUnit rru : siteModel.getCabinetModel().getRadioUnits()) 
		{							
			for(AntennaLine line : rru.getConnectedAntennaLines()) 
			{
				String antennaId = line.getAntennaId();
				String antennaType = line.getAntennaType();
				if( antennaId != null && antennaType != null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if we should enable or disable the button
	 */
	final void updateButton() 
	{
		if (actionButton != null) 
		{
			boolean antennaDataExist = hasAntennaData();			
			// Enabled only when some line has antenna data, with the tooltip taken from the
			// matching one of two message keys.
			actionButton.setEnabled(antennaDataExist);
			if(!antennaDataExist)
				actionButton.setToolTipText(messages.getString(encodedStrings[0]));
			else
				actionButton.setToolTipText(messages.getString(encodedStrings[1]));
		}
	}	
}
