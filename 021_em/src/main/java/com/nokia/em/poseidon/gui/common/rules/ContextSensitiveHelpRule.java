package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.actions.ContextSensitiveHelpAction;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows the context help menu item only while a help topic is available, and labels it with that
 * topic's name.
 */
public class ContextSensitiveHelpRule extends ActionRule implements PopupMenuListener {

	private final ResourceBundle myBundle = I18n.getI18n().getBaseBundle();
	private Action myCurrentHelpAction = null;
	private boolean myListenerAdded = false;
	
	/** 
	 * Constructor for the rule.
	 * Add the property change support needed to update the action.
	 */
	public ContextSensitiveHelpRule() {
		// The menu is built only after the UI configuration is loaded, so the popup listener is
		// attached on that event. The flag keeps later events from adding a second listener.
		PoseidonRuntime.getRuntime().getService(UserInterface.class).addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Trigger the rule update only if the menu item exists and only once
				if (!myListenerAdded && "ui_conf_loaded".equals(event.getPropertyName())) {
					
					// Get the menu item of the ContextSensitiveHelpAction action.
					JMenuItem item = (JMenuItem)
								PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu().get(
										ContextSensitiveHelpAction.class.getSimpleName());
					
					// Trigger the rule update when its popup menu appears and disappears
					if (item != null) {
						((JPopupMenu) item.getParent()).addPopupMenuListener(ContextSensitiveHelpRule.this);
						// Set only when the item was found, so a later load event can still attach
						// the listener.
						myListenerAdded = true;
					}					
				}
			}
		});

	}
	
	@Override
	public void updateAction(PoseidonAction action) {
		// The mnemonic and tooltip default to the bundle values and are overridden only by
		// non-null values on the current help action.
		Object name = null;
		Object mnemonic = myBundle.getMnemonic("ContextSensitiveHelp_Mnemonic");
		Object shortdesc = myBundle.getString("ContextSensitiveHelp_Tooltip");
		
		// Until a popup has opened there is no current help action, and the action keeps its
		// existing values.
		if (myCurrentHelpAction != null) {
		
			// A null or empty name falls back to the default text, and then the default mnemonic
			// and tooltip are kept too.
			if (myCurrentHelpAction.getValue("Name") != null &&	
				myCurrentHelpAction.getValue("Name").toString().length() != 0) {
				name = myCurrentHelpAction.getValue("Name");
				if (myCurrentHelpAction.getValue("MnemonicKey") != null) {
					mnemonic = myCurrentHelpAction.getValue("MnemonicKey");
				}
				if (myCurrentHelpAction.getValue("ShortDescription") != null) {
					shortdesc = myCurrentHelpAction.getValue("ShortDescription");
				}
				
			} else {
				name = myBundle.getString("ContextSensitiveHelpDefault_Text");				
			}	
				

		
			// The chosen name fills the placeholder of the localized pattern, for example a
			// pattern like "Help on {0}".
			action.putValue("Name", 
					MessageFormat.format(myBundle.getString("ContextSensitiveHelp_Text"), 
					name));		
			action.putValue("MnemonicKey", mnemonic);
			action.putValue("ShortDescription", shortdesc);
		
		}
		
	}

	public void popupMenuCanceled(PopupMenuEvent event) {
		// Visibility is restored when the popup closes, so the item stays reachable through its
		// accelerator key.
		setVisible(true);
		
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		setVisible(true);		
	}

	/**
	 * Sets the current help action invisible if there is no action or set it visible if there
	 * is an available help topic.
	 * 
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		// The help action is looked up again each time the menu opens, so it matches the current
		// context.
		myCurrentHelpAction = PoseidonRuntime.getRuntime().getService(PHelp.class).getCurrentContextSensitiveHelpAction();
		setVisible(myCurrentHelpAction != null);
	}

}
