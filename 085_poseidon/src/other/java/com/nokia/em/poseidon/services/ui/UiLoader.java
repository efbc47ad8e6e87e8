package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.items.PoseidonCheckBoxMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenu;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenuSeparator;
import com.nokia.em.poseidon.services.ui.items.PoseidonRadioButtonMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonToggleToolButton;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolBarSeparator;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolButton;
import com.nokia.em.poseidon.services.ui.items.UI;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;
import com.nokia.em.poseidon.util.file.ClassFinder;
import com.nokia.em.poseidon.util.xml.XmlLoader;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Responsible for loading specified UI.<br>
 */
public class UiLoader {

	protected int componentCounter = 0;
	protected XmlLoader xmlLoader;

	/**
	 * Default constructor
	 */
	public UiLoader() {
		xmlLoader = new XmlLoader(strings[5]);
		xmlLoader.registerElement(strings[10], UI.class);
		xmlLoader.init();
		xmlLoader.registerElement(strings[11], PoseidonMenuItem.class);
		xmlLoader.registerElement(strings[7], PoseidonMenu.class);
		xmlLoader.registerElement(strings[3], PoseidonMenuSeparator.class);
		xmlLoader.registerElement(strings[9], PoseidonToolBarSeparator.class);
		xmlLoader.registerElement(strings[12], PoseidonCheckBoxMenuItem.class);
		xmlLoader.registerElement(strings[8], PoseidonRadioButtonMenuItem.class);
		xmlLoader.registerElement(strings[4], PoseidonToolButton.class);
		xmlLoader.registerElement(strings[6], PoseidonToggleToolButton.class);
	}

	/**
	 * Starts the underlying XML loader.<br>
	 */
	public void load() {
		xmlLoader.start();
	}

	/**
	 * Used to load the specified UI.<br>
	 *
	 * @param uiUrl
	 *            the URL pointing to the UI configuration file
	 * @return the identifier assigned to the UI configuration in memory while being loaded.
	 */
	public synchronized String loadUi(URL uiUrl) {
		// Generate a unique identifier for the UI configuration
		String uiIdentifier = strings[0] + componentCounter++;

		try {
			parseComponent((Container) xmlLoader.parse(uiUrl), uiIdentifier);
		} catch (Exception e) {
			throw new IllegalArgumentException(strings[1] + uiUrl + strings[2], e);
		}
		return uiIdentifier;
	}

	/**
	 * Used to unload the UI configuration identified by the specified UI identifier.<br>
	 *
	 * @param uiIdentifier
	 *            the identifier assigned to the UI configuration to be unloaded
	 */
	public void unloadUi(String uiIdentifier) {
		PoseidonRuntime.getInstance().getService(MenuBarServiceImpl.class).removeConfiguration(uiIdentifier);
		PoseidonRuntime.getInstance().getService(ToolBarServiceImpl.class).removeConfiguration(uiIdentifier);
	}

	/**
	 * Parses the UI components.<br>
	 *
	 * @param component
	 *            the UI component
	 * @param uiIdentifier
	 *            the identifier assigned to the UI configuration in memory while being loaded.
	 * @throws Exception
	 *             for errors
	 */
	protected void parseComponent(Component component, String uiIdentifier) throws Exception {
		if (component instanceof UI) {
			// Registers the action packages specified into UI
			ActionRegistry.getInstance().registerClasses(((UI) component).getActionPackages());
			// Registers rules packages specified into UI
			RuleRegistry.getInstance().registerPackages(((UI) component).getRulePackages());
			// Parses child components
			for (Component childComponent : ((UI) component).getComponents()) {
				parseComponent(childComponent, uiIdentifier);
			}
			// Finally run the initialization operations specified into UI
			runOperations((UI) component);
			return;
		}
		// Calls the parsing with proper type or ignore for not handled components
		if (component instanceof JMenuBar) {
			PoseidonRuntime.getInstance().getService(MenuBarServiceImpl.class).parseMenus(component, uiIdentifier);
		}
		if (component instanceof JToolBar) {
			PoseidonRuntime.getInstance().getService(ToolBarServiceImpl.class).parseToolBar(component, uiIdentifier);
		}
	}

	/**
	 * Used to run the operation within UI.<br>
	 *
	 * @param uiComponent
	 *            the UI
	 * @throws Exception
	 *             for errors
	 */
	private void runOperations(UI uiComponent) throws Exception {
		for (String operationPackage : uiComponent.getOperationPackages()) {
			for (Class<?> cls : ClassFinder.findClasses(operationPackage)) {
				if (Operation.class.isAssignableFrom(cls)) {
					((Operation) cls.newInstance()).invoke();
				}
			}
		}
	}

	/***********************************************************************************************************
	 * 定义 Strings
	 ***********************************************************************************************************/

	private static final String strings[];
	// Strings are stored XOR-encoded and decoded once when the class is loaded
	static {
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char chars[] = encoded[n].toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 5) {
					case 0:
						key = 127;
						break;

					case 1:
						key = 102;
						break;

					case 2:
						key = 121;
						break;

					case 3:
						key = 45;
						break;

					default:
						key = 56;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
				j++;
			} while (j < chars.length);
			strings[n] = new String(chars).intern();
		}
	}

}
