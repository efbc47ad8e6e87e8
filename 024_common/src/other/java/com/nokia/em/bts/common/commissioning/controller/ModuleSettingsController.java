/*
 * Wizard controller for the module settings page that copies a ModuleSettingsModel's status into
 * its own status. In the constructor it registers itself as an Observer of the model and refreshes
 * on each notification that comes from a ModuleSettingsModel. An initial refresh is done unless
 * the page is preconfigured. The page label and the bundle key for the fallback message come from
 * a static names array built by decode.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.view.ModuleTablePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.bts.common.commissioning.view.eqview.ModuleAction;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.util.Observable;
import java.util.Observer;

public class ModuleSettingsController extends ControlFlags implements  Observer {
	/**
	 * Initialized after the superclass constructor returns but before the constructor body runs,
	 * so it is ready for setFallbackMessage.
	 */
	private MessageBundle logger = MessageBundleFactory.getInstance().getBundle(getClass());

	/**
	 * Builds a ModuleAction from the same model to serve as the EQ view updater.
	 */
	public ModuleSettingsController(CommissioningModel model) {
		this(model, new ModuleAction(model));
	}
	
	/**
	 * Uses an empty key. When the page is not preconfigured, the model must be a
	 * ModuleSettingsModel, or the cast in the refresh call fails.
	 */
	public ModuleSettingsController(CommissioningModel model, EQViewUpdater updater) {
		super("", model,updater);
		setFallbackMessage(logger.getString(names[1]));
		attachView(new ModuleTablePanel(this,model));
		model.addObserver(this);
		if(!isPreconfigured()) {
			refresh((ModuleSettingsModel)model);
		}
	}

	/**
	 * Notifications from other Observable types are ignored, and arg is never read.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(o instanceof ModuleSettingsModel) {
			refresh((ModuleSettingsModel)o);
		}		
	}

	private void refresh(ModuleSettingsModel model) {
		setStatus(model.getStatus());
	}
	
	@Override
	public String getLabel() {
		return names[0];
	}
		
	/**
	 * Index 0 is the page label; index 1 is the message bundle key for the fallback message.
	 */
	private static final String[] names = {decode(""), decode("")};

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 55;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 127;
				break;
			default:
				mask = 77;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
