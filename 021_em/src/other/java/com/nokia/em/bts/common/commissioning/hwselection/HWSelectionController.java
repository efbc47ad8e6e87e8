/*
 * Holds the state one hardware-selection screen works on: site, HWSelectionModel, the available
 * configurations and a cabinet XML. The XML is loaded at construction from a resource whose name
 * comes from the base i18n bundle. The view is created on the first getView call.
 * configurationChangeRequest later swaps site, model and XML for another configuration's and
 * rebuilds that view.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HWSelectionController extends ControllerBase 
{
	
	HWSelectionModel myHWSelectionModel;
	HWSelectionView myView;
	private Site mySite;
	private ResourceBundle myRB;
	private XMLCabinet myXMLCabinet;
	
	List<HWConfiguration> myConfigurations;
	
	
	public HWSelectionController(final Site site, final HWSelectionModel model, final List<HWConfiguration> configurations)
	{
		myHWSelectionModel = model;
		mySite = site;
		myConfigurations = configurations;
		myRB = I18n.getI18n().getBaseBundle();
		// The resource path is read from the bundle and resolved relative to XMLCabinet's class.
		InputStream in = XMLCabinet.class.getResourceAsStream(myRB.getString("HWSelectionCabinetXMLFileName"));
		myXMLCabinet = new XMLCabinet(in);
		fireControllerCreated();
	}
	
	public HWSelectionController( final Site site, final HWSelectionModel model)
	{
		// Starts with an empty, modifiable configuration list.
		this(site, model, new ArrayList<HWConfiguration>());
	}
	
	public Site getSite()
	{
		return mySite;
	}
	
	public List<HWConfiguration> getConfigurations()
	{
		return myConfigurations;
	}
	
	public HWSelectionModel getHWSelectionModel()
	{
		return myHWSelectionModel;
	}
	
	public HWSelectionView getView() {
		if(myView == null) {
			myView = new HWSelectionView(this);
			setView(myView);
		}		
		return myView;
	}
	
	public XMLCabinet getXMLCabinet()
	{
		return myXMLCabinet;
	}
	
	public void configurationChangeRequest(final HWConfiguration configuration)
	{
		mySite = configuration.getSite();
		myHWSelectionModel = configuration.getModel();
		myXMLCabinet = configuration.getXMlCabinet();
		// Requires getView to have been called first, because myView is only assigned there.
		myView.buildUI();
		myView.revalidate();
		myView.repaint();
	}
}
