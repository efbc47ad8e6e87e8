/*
 * Controls the send-parameters page of the wizard. On activation it gathers the modify operations
 * and report settings of every configuration page, prunes the settings tree for display and
 * refreshes the view. sendSettingsToNode then runs all gathered operations as one group operation
 * on the "cm" model group, reporting progress to the given listener. onActivate must run first,
 * because it creates the operation list that the send reads.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SendSettingsPageControl extends CommissioningPageController
{
	/**
	 * Null until onActivate runs, and rebuilt from the configuration pages on each activation.
	 */
	private List<ModelOperationImpl> modifyOperations;
	
	private SettingsModel settingsModel = new SettingsModel();

	public SendSettingsPageControl(CommissioningMainControl mainControl)
	{
		super(mainControl, "Send Parameters", "SendSettings");
		setView(new SendSettingsPageView(this));
		// Next and Finish start disabled on this page.
		setNextEnabled(false);
		setFinishEnabled(false);
		fireControllerCreated();
	}

	void sendSettingsToNode(PProgressListener progressListener)
	{
		// Back and Cancel are turned off before sending; nothing in this class turns them back on.
		setBackEnabled(false);
		setCancelEnabled(false);
		
		// With nothing to send, the listener is still told the operation finished, so the progress
		// display can close.
		if (modifyOperations.size() == 0)
		{
			if (progressListener != null)
			{
				progressListener.operationCompleted(new PProgressEvent());
			}
		} 
		else
		{

			Logger.getLogger(getClass()).debug(
					"<> Operation count: " + modifyOperations.size());
			for (ModelOperationImpl mop : modifyOperations)
			{
				mop.getProgress().setOperation("Sending...");
			}

			ModelGroupImpl cm = (ModelGroupImpl) getMainControl().getModelRoot()
					.getModelGroup("cm");
			// All operations run inside one group operation on the cm group, and run() below is
			// called on the current thread.
			ModelOperationImpl mop = new ModelGroupOperationImpl(cm, null,
					modifyOperations)
			{
			};

			mop.getProgress().setPredictable(true);
			mop.getProgress().setOperation("");
			if (progressListener != null)
			{
				mop.addProgressListener(progressListener);
			}
			mop.run();
		}
	}
	
	/**
	 * True when the sdn contains any of the three markers. The check is case-sensitive: "A-XHOP-1"
	 * matches, but "a-xhop-1" does not.
	 */
	protected  boolean isHopOperation(String sdn)
	{
		boolean isHop = false;
		if(sdn.contains("XHOP")) isHop = true;
		if(sdn.contains("XCOU")) isHop = true;
		if(sdn.contains("XFBU")) isHop = true;
		return isHop;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onActivate()
	{
		modifyOperations = new ArrayList<ModelOperationImpl>();
		settingsModel = new SettingsModel();
		
		
		Iterator<PWizardPage> it = getMainControl().getWizardModel().getPages().iterator();
		while(it.hasNext())
		{
			PWizardPage wp = it.next();
			if(wp instanceof ConfigurationPage)
			{
				ConfigurationPage cp = (ConfigurationPage) wp;
				
				List<ModelOperationImpl> mops = cp.getModifyOperations();
				// Pages with a null or empty operation list add nothing; the others are appended
				// in page order.
				if(mops!=null && mops.size()>0)
				{
					modifyOperations.addAll(mops);
				}
				
				SettingsModel sm = cp.getSettingsForReport();
				if(sm!=null)	settingsModel.merge(sm);
			}
		}
		
		PAbstractNode[] nodes = settingsModel.getMainLevelNodes();
		for(PAbstractNode node : nodes)
		{
			removeUnnecessaryItems(node);
		}
		
		SendSettingsPageView spv = (SendSettingsPageView) getView();
		spv.refreshUI();
		
		return true;
	}

	SettingsModel getSettingsModel()
	{
		return settingsModel;
	}

	/**
	 * Same pruning as on the report page, without the hopId value refresh: headings, hidden items
	 * and utcFromPC are removed in place through the iterator.
	 */
	@SuppressWarnings("unchecked")
	private void removeUnnecessaryItems(PAbstractNode node)
	{
		if(node instanceof ItemsTreeNode)
		{
			Iterator<CfgItem> cfgIt = ((ItemsTreeNode)node).getCfgItems().iterator();
			while(cfgIt.hasNext())
			{
				CfgItem ci = cfgIt.next();
				if( ci instanceof CfgHeading ||
					ci.isHiddenItem() || 
					ci.getItemId().equalsIgnoreCase("utcFromPC"))
				{
					cfgIt.remove();
				}
			}
		}
		else
		{
			for(PAbstractNode child : node.getChildren())
			{
				removeUnnecessaryItems(child);
			}
		}

	}

	@Override
	public String getHelpID()
	{
		return "Help.CommWizard.SendSettingsPage";
	}

	@Override
	public boolean allowReturn()
	{
		return false;
	}
}
