/*
 * Selects the logging-level radio menu item that matches the root logger's current log4j level,
 * with the work deferred onto the Swing event dispatch thread. The level is mapped to the simple
 * name of its action class, which is the key the menu service uses to find the item.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelAllAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelDebugAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelErrorAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelFatalAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelInfoAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelTraceAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelWarnAction;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Ensures the status of the radio menu item for rootLogger's
 * logging level can be selected at startup.
 * 
 */
public class SelectRightLoggerLevel implements Operation {

	public void invoke() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Stays empty when the level matches no branch below, such as OFF or a root level
				// that is null; the lookup then uses the empty name and the instanceof check
				// guards the result.
				String menuItemName = "";
				Level rootLevel = Logger.getRootLogger().getLevel();
				// Levels are compared by identity, which relies on the root level being one of
				// log4j's predefined Level constants.
				if (rootLevel == Level.FATAL) {
					menuItemName = LoggingLevelFatalAction.class.getSimpleName();
				} else if (rootLevel == Level.ERROR) {
					menuItemName = LoggingLevelErrorAction.class.getSimpleName();
				} else if (rootLevel == Level.WARN) {
					menuItemName = LoggingLevelWarnAction.class.getSimpleName();
				} else if (rootLevel == Level.INFO) {
					menuItemName = LoggingLevelInfoAction.class.getSimpleName();
				} else if (rootLevel == Level.DEBUG) {
					menuItemName = LoggingLevelDebugAction.class.getSimpleName();
				} else if (rootLevel == Level.TRACE) {
					menuItemName = LoggingLevelTraceAction.class.getSimpleName();
				} else if (rootLevel == Level.ALL) {
					menuItemName = LoggingLevelAllAction.class.getSimpleName();
				}

				MenuBarService menuService = PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu();
				Component menuItem = menuService.get(menuItemName);
				// instanceof is false for null, so a missing menu item is skipped instead of
				// raising an exception.
				if (menuItem instanceof AbstractButton) {
					((AbstractButton) menuItem).setSelected(true);
				}
			}
		});
	}

	/** refresh counter */
	public static int refreshCount;
}
