/*
 * Applies service messages to a service view. Messages addressed to the view's id drive the status
 * panel, enable or disable the settings controls and show translated info dialogs. The broadcast
 * types 5 and 13 update the status panel whatever the target. The static pendingCount decides
 * whether the type switch stops after one case or falls through, and whether targeted messages
 * reach the broadcast handling.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.factory.MessageDialogFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.ServiceView;
import com.nokia.em.bts.common.srvc.view.handler.SettingsPanel;
import com.nokia.em.bts.common.srvc.view.handler.StatusPanel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class ViewMessageListener implements MessageListener {

	private ServiceView view;

	/**
	 * Shared by all instances and read by ScfChangeListener and ViewStateListener; each
	 * construction made while ScfUpdateState.counter is non-zero raises it by one.
	 */
	public static int pendingCount = 0;

	public ViewMessageListener(final ServiceView view) {
		this.view = view;
		// The translator is static but set again by each constructor, so all instances use the one
		// fetched last.
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		if(ScfUpdateState.counter != 0) {
			ViewMessageListener.pendingCount++;
		}
	}


	private static Translator messages;

	/**
	 * These fields read the static table, which is filled at class initialization before any
	 * instance exists.
	 */
	private final String primaryKey = s[3];

	private final String secondaryKey = s[5];

	private final String tertiaryKey = s[4];

	@Override
	public void onMessage(final ServiceMessage message) {
		StatusPanel statusPanel = view.getStatusPanel();
		SettingsPanel settingsPanel = view.getSettingsPanel();
		if (message.getTargetId().equals(view.getId())) {
			// Example: with pendingCount at 0, type 52 updates the status panel, disables the
			// settings and shows one dialog, then breaks. When it is non-zero, the same message
			// also runs the 34 and 4 branches, so the controls end up enabled.
			switch (message.getType()) {
			case 1:
				if(ViewMessageListener.pendingCount == 0) {
					break;
				}
				// Counts the update in the shared state, then falls through to the next cases.
				ScfUpdateState.counter++;
			case 6:
			case 12:
				if(ViewMessageListener.pendingCount == 0) {
					break;
				}
			case 52:
				statusPanel.onEvent(message);
				settingsPanel.disableControls();
				MessageDialogFactory.showInfo(messages.getString(s[2]));
				if(ViewMessageListener.pendingCount == 0) {
					break;
				}
			case 34:
				statusPanel.onEvent(message);
				settingsPanel.enableControls();
				MessageDialogFactory.showInfo(messages.getString(s[1]));
				if(ViewMessageListener.pendingCount == 0) {
					break;
				}
			case 4:
				statusPanel.onEvent(message);
				settingsPanel.enableControls();
				MessageDialogFactory.showInfo(messages.getString(s[0]));
				break;
			default:
				break;
			}
			// With pendingCount at zero, a targeted message stops here and never reaches the type
			// 5 and 13 handling.
			if(ViewMessageListener.pendingCount == 0) {
				return;
			}
		}

		// These types apply whatever the target id, for example the configuration messages sent by
		// ScfChangeListener.
		if (message.getType() == 5) {
			statusPanel.onEvent(message);
		} else if (message.getType() == 13) {
			statusPanel.onEvent(message);
			settingsPanel.reload();
		}
	}

	/**
	 * Six translation keys, indexed 0 to 5, filled once when the class is initialized.
	 */
	private static final String[] s;
	static{
		String[] str = new String[6];
		for(int index = 0; index < str.length; index++) {
			str[index] = decode("");
		}
		s = str;
	}

	// XOR-decodes an embedded string; the first character is always processed
	private static String decode(final String value) {
		char[] chars = value.toCharArray();
		int k = 0;
		do {
			int i;
			switch(k%5) {
			case 0: i = 79; break;
			case 1: i = 50; break;
			case 2: i = 51; break;
			case 3: i = 76; break;
			default: i = 91;
			}
			chars[k] = (char)(chars[k]^i);
			k++;
		} while(k < chars.length);
		return new String(chars).intern();
	}
}
