/*
 * Coordinates the hardware selection screen as a controller that holds the active configuration,
 * its selection source, a list of selection items and an XML document loaded from a localized
 * resource when the presenter is built. The panel is created lazily by getPanel and registered as
 * the view, and getView goes through the same path. applyState swaps configuration, source and XML
 * document for those of a chosen item and then redraws the panel. Both applyState and dispose use
 * the panel directly, so getPanel or getView must have run before either is called.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HwSelectionPresenter extends BaseController {

	private Configuration config;

	/**
	 * Protected and replaced by applyState, so subclasses and the panel see whichever source was
	 * applied last.
	 */
	protected HwSelectionSource controller;

	/**
	 * Kept as the given reference; getItems returns the same list, so callers and the presenter
	 * share changes to it.
	 */
	private List<HwSelectionItem> items;

	/**
	 * Hw Selection panel.
	 */
	protected HWSelectionPanel panel;
	private XmlDocument xmlDocument;

	private static final String resourcePath = decode("");

	private MessageBundle i18nResources;

	/**
	 * Starts with an empty, modifiable item list.
	 */
	public HwSelectionPresenter(Configuration config, HwSelectionSource controller) {	    
	    this(config, controller, new ArrayList<HwSelectionItem>());
	}
	
	public HwSelectionPresenter(Configuration config, HwSelectionSource controller, List<HwSelectionItem> items) {
	    this.controller = controller;		
		this.config = config;
		this.items = items;
					
		i18nResources = MessageBundleFactory.getInstance().getBundle();	
		
		// The localized path is resolved against the class loader of XmlDocument, so the resource
		// must be reachable from that class's package or root.
		InputStream propertiesFile = XmlDocument.class.getResourceAsStream(i18nResources.getLocalizedPath(resourcePath));
		
		// The document is parsed from the stream before it is closed below, so the content is
		// fully read at this point.
		xmlDocument = new XmlDocument(propertiesFile);
		 
		/* Valuable resource have been loaded, so it is closed. */
		try {
			propertiesFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	// Strings are stored XOR-masked with a five-character cycle
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 79;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public Configuration getConfig() {
		return config;
	}
	
	public List<HwSelectionItem> getItems() {
		return items;
	}
		
	public HwSelectionSource getController() {
		return controller;
	}

	public HWSelectionPanel getPanel() {
		// Created on first use and registered once; later calls return the same panel until
		// dispose clears it.
		if (panel == null) {
			panel = new HWSelectionPanel(this);			
			registerView(panel);
		}

		return panel;
	}

	public XmlDocument getXmlDocument() {
		return xmlDocument;
	}
	
    public void applyState(HwSelectionItem  hwSelection) {
		// Only these three fields are replaced; the item list and the panel object stay the same.
		config = hwSelection.getConfig();    
		controller = hwSelection.getSource();  
		xmlDocument = hwSelection.getXmlDocument();
		// Refresh updates panel content, then revalidate and repaint make Swing lay out and draw
		// the new state.
		panel.refresh();
		panel.revalidate();
		panel.repaint();
		
	}
		
	/**
	 * Dispose method which is used to release resources. 'panel' is cleared.
	 */
	@Override
	protected void dispose() {
		super.dispose();
		
		// Releases the panel after the base class cleanup; clearing the field lets a later
		// getPanel build and register a fresh panel.
		panel.dispose();
		panel = null;
	}

	@Override
	public View getView() {
		return getPanel();
	}
	
}
