/*
 * Keeps this controller's state in step with a ModuleSettingsModel. The constructor sets the title
 * from a localized message and installs a ModuleSettingsView. It then registers as the model's
 * Observer and, unless read-only, copies the model state once. Afterwards each notification from a
 * ModuleSettingsModel copies the state again through update. The first label is the message key
 * for the title and the second is the page key.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.view.ModuleSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.ModuleSettingsEQPanel;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesManager;

import java.util.Observable;
import java.util.Observer;

public class ModuleSettingsController extends ConnectionAwareController implements Observer {

	/**
	 * Field initialisers run before the constructor body, so messages is ready when the title is
	 * set.
	 */
	private Messages messages = MessagesManager.getInstance().getMessages(getClass());
	private static final String[] labels;

	static {
		String[] values = new String[2];
		String[] encoded = { "", "" };
		for (int k = 0; k < encoded.length; k++) {
			char[] cs = encoded[k].toCharArray();
			int i = 0;
			// each character is XOR-ed with a key repeating every five positions
			do {
				cs[i] ^= i % 5 == 0 ? '\002' : i % 5 == 1 ? '[' : i % 5 == 2 ? '6' : i % 5 == 3 ? 'X' : ':';
				i++;
			} while (i < cs.length);
			values[k] = new String(cs).intern();
		}
		labels = values;
	}

	public ModuleSettingsController(ModuleView model) {
		this(model, new ModuleSettingsEQPanel(model));
	}

	public ModuleSettingsController(ModuleView model, EQPanel eqModel) {
		super("", model, eqModel);
		setTitle(messages.getString(labels[0]));
		setView(new ModuleSettingsView(this, model));
		// Registration happens even when read-only, so later notifications still update the state
		// although the initial copy is skipped.
		model.addObserver(this);
		if (!isReadOnly()) {
			// Casts the model, so a model that is not a ModuleSettingsModel fails construction
			// with ClassCastException here.
			applyModel((ModuleSettingsModel) model);
		}
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Notifications from other Observable types are ignored, and the argument object is never
		// used.
		if (arg0 instanceof ModuleSettingsModel) {
			applyModel((ModuleSettingsModel) arg0);
		}
	}

	private void applyModel(ModuleSettingsModel settings) {
		setState(settings.getState());
	}

	@Override
	public String getPageKey() {
		return labels[1];
	}

}
