/*
 * Controls the commissioning report page of the wizard. Each time the page is activated, it merges
 * the report settings of every configuration page into a fresh settings model. It then prunes the
 * item nodes of that tree and asks the view to redraw.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

import java.util.Iterator;

public class ReportPageControl extends CommissioningPageController
{
	private SettingsModel settingsModel = new SettingsModel();

	public ReportPageControl(CommissioningMainControl mainControl) 
	{
		super(mainControl, "Commissioning Report", "Report");
		setView(new ReportPageView(this));
		// Only Finish is offered on this page; Next and Cancel are turned off.
		setNextEnabled(false);
		setFinishEnabled(true);
		setCancelEnabled(false);
		fireControllerCreated();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onActivate()
	{
		// The model is rebuilt on each activation so that settings from an earlier visit are not
		// merged twice.
		settingsModel = new SettingsModel();
		
		
		Iterator<PWizardPage> it = getMainControl().getWizardModel().getPages().iterator();
		while(it.hasNext())
		{
			PWizardPage wp = it.next();
			if(wp instanceof ConfigurationPage)
			{
				ConfigurationPage cp = (ConfigurationPage) wp;
				
				SettingsModel sm = cp.getSettingsForReport();
				if(sm!=null)	settingsModel.merge(sm);
			}
		}
		
		// Pruning runs after all pages are merged, so items from every page are filtered.
		PAbstractNode[] nodes = settingsModel.getMainLevelNodes();
		for(PAbstractNode node : nodes)
		{
			filterItems(node);
		}
		
		ReportPageView rpv = (ReportPageView) getView();
		rpv.refreshUI();
		
		return true;
	}

	SettingsModel getSettingsModel()
	{
		return settingsModel;
	}

	/**
	 * Walks down to item nodes and removes entries through the iterator, which edits the list in
	 * place without a ConcurrentModificationException.
	 */
	@SuppressWarnings("unchecked")
	private void filterItems(PAbstractNode node)
	{
		if(node instanceof ItemsTreeNode)
		{
			Iterator<CfgItem> cfgIt = ((ItemsTreeNode)node).getCfgItems().iterator();
			while(cfgIt.hasNext())
			{
				CfgItem ci = cfgIt.next(); 
				// Headings, hidden items and the utcFromPC item are dropped from the report.
				if( ci instanceof CfgHeading || 
					ci.isHiddenItem() || 
					ci.getItemId().equalsIgnoreCase("utcFromPC"))
				{
					cfgIt.remove();
				}
				else if(ci.getItemId().equalsIgnoreCase("hopId"))
				{
					// A hopId item shows the current value of the model root's object with the
					// same object id; if that lookup finds nothing, the merged value stays.
					CfgItem modelItem =  (CfgItem) getMainControl().getModelRoot().getObject(ci.getObjectId());
					if(modelItem!=null)
					{
						ci.setValueAsString( modelItem.getValueAsString());
					}
				}
			}
		}
		else
		{
			for(PAbstractNode child : node.getChildren())
			{
				filterItems(child);
			}
		}

	}	

	@Override
	public String getHelpID()
	{
		return "Help.CommWizard.ReportPage";
	}	
}
