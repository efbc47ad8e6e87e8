/*
 * Keeps two lists of managed objects from the "cm" model group: the object as found and an
 * editable copy of it, which is what the caller gets back. Both lists grow together, so index i in
 * one matches index i in the other. Callers edit the copies and look up their config items by id.
 * getModifyOperations diffs each pair through the group's operation factory, and sendChangesToNode
 * runs those operations as one group operation, then makes the edited objects the new baseline.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MoHandler
{
	/**
	 * Objects as loaded, or as last sent; always kept aligned by index with editableMos.
	 */
	private List<CMModelObject> originalMos = new ArrayList<CMModelObject>();
	
	private List<CMModelObject> editableMos = new ArrayList<CMModelObject>();
	
	private final CMModelGroup cmGroup;
	
	
	public MoHandler(ElmModelRootImpl modelRoot) 
	{
		super();
		// The model root must supply a group named "cm" that is a CMModelGroup, or this cast
		// fails.
		cmGroup = (CMModelGroup) modelRoot.getModelGroup("cm");
	}
	
	public CMModelObject loadManagedObject(String modelRootSdn, String sdn)
	{
		CMModelObjectImpl mobj = (CMModelObjectImpl) cmGroup.getManagedObject(modelRootSdn, sdn);
		// An unknown sdn fails at once with NullPointerException instead of returning null.
		if(mobj==null) throw new NullPointerException();
		
		// Loading the same object twice returns the copy already held, matched by object id, so
		// edits never split across two copies and neither list gets a duplicate.
		for(CMModelObject mo : editableMos)
		{
			if(((CMModelObjectImpl)mo).getObjectId().equals(mobj.getObjectId())) return mo;
		}
		// The original and its copy are appended together, which keeps the two lists aligned by
		// index.
		originalMos.add(mobj);
		CMModelObject eobj = (CMModelObject) mobj.getCopy();
		editableMos.add(eobj);
		return eobj;
	}
	
	public CMModelObject loadManagedObject(String sdn)
	{
		// Same steps as the two-argument form, but the object is looked up by the sdn with the CM
		// prefix added.
		CMModelObjectImpl mobj = (CMModelObjectImpl) cmGroup.getManagedObject(CommonSdns.addCMPrefix(sdn));
		if(mobj==null) throw new NullPointerException();
		
		for(CMModelObject mo : editableMos)
		{
			if(((CMModelObjectImpl)mo).getObjectId().equals(mobj.getObjectId())) return mo;
		}
		originalMos.add(mobj);
		CMModelObject eobj = (CMModelObject) mobj.getCopy();
		editableMos.add(eobj);
		return eobj;
	}
	
	
	List<CMModelObject> getEditableMOs()
	{
		// Returns a new list, so callers cannot add or remove entries in the internal one.
		List<CMModelObject> l = new ArrayList<CMModelObject>(editableMos.size());
		l.addAll(editableMos);
		return l;
	}
	
	/**
	 * Returns an editable item with this id, or null. Items under the requested unit are preferred;
	 * only if none matches is the item searched for outside it. An id under another unit can
	 * therefore still match.
	 */
	public CfgItem getEditableCfgItem(String modelRootSdn, String id)
	{
		for(CMModelObject mo : editableMos)
		{
			if(AbstractCMModelGroup.removeSdnCMPrefix(mo.getParentUnitSdn()).equalsIgnoreCase(modelRootSdn))
			{
				CfgItem ci = getCfgItem(id, mo);
				if(ci!=null) return ci;
			}
		}
		for(CMModelObject mo : editableMos)
		{
			CfgItem ci = getCfgItem(id, mo);
			if(ci!=null) return ci;
		}
		return null;
	}

	public CfgItem refreshEditableCfgItem(String modelRootSdn, String id)
	{
		CfgItem eci = getEditableCfgItem(modelRootSdn, id);
		
		for(CMModelObject mo : originalMos)
		{
			if(AbstractCMModelGroup.removeSdnCMPrefix(mo.getParentUnitSdn()).equalsIgnoreCase(modelRootSdn))
			{
				CfgItem oci = getCfgItem(id, mo);
				if(oci!=null)
				{
					// Where the original and the edited item differ, the edited item gets the
					// original's content back: table data for tables, the plain value otherwise.
					// Only objects under the given unit are searched for the original.
					if(!oci.compare(eci))
					{
						if(eci instanceof CfgTable)
						{
							((CfgTable)eci).setData(((CfgTable)oci).getData());
						}
						else
						{
							((CfgItemImpl)eci).setValue(((CfgItemImpl)oci).getValue());
						}
					}
				}
			}
		}
		
		return eci;
	}
	
	/**
	 * Attaches the listener to every item of the objects loaded so far; objects loaded later do
	 * not get it.
	 */
	void addCfgItemListener(CfgItemListener ciListener)
	{
		for(CMModelObject mo : editableMos)
		{
			for(CfgItem ci : mo.getCfgItems())
			{
				ci.addListener(ciListener);
			}
		}
	}
	
	void removeCfgItemListener(CfgItemListener ciListener)
	{
		for(CMModelObject mo : editableMos)
		{
			for(CfgItem ci : mo.getCfgItems())
			{
				ci.removeListener(ciListener);
			}
		}
	}
	
	/**
	 * Returns the first item whose id matches exactly, case included, or null.
	 */
	private CfgItem getCfgItem(String id, CMModelObject mo)
	{
		for(CfgItem ci : mo.getCfgItems())
		{
			if(ci.getItemId().equals(id))
			{
				return ci;
			}
		}
		return null;
	}
	
	public List<ModelOperationImpl> getModifyOperations()
	{
		List<ModelOperationImpl> modifyOps = new ArrayList<ModelOperationImpl>();
		// Relies on the index alignment: pair i compares original i with edited copy i.
		for(int i=0; i<originalMos.size(); i++)
		{
			CMModelObjectImpl oldObject = (CMModelObjectImpl) originalMos.get(i);
			CMModelObjectImpl newObject = (CMModelObjectImpl) editableMos.get(i);
			modifyOps.addAll( cmGroup.getOperationFactory().getModifyOperations(oldObject, newObject) );
		}
		return modifyOps;
	}
	
	
	
	public void sendChangesToNode(PProgressListener progressListener)
	{
		sendChangesToNode(progressListener, null);
	}

	void sendChangesToNode(PProgressListener progressListener, List<ModelOperationImpl> extraOps)
	{
		List<ModelOperationImpl> modifyOperations = getModifyOperations();
		// Extra operations go after the diff operations, inside the same group.
		if(extraOps!=null) modifyOperations.addAll(extraOps);

		//no operations, just close progressIndicator and do nothing:
		if(modifyOperations.size() == 0)
		{
			// Still reports completion so that a waiting progress display can close.
			if(progressListener != null) progressListener.operationCompleted(new PProgressEvent());
			return;
		}
		
		
		
		Logger.getLogger(getClass()).debug("<> Operation count: " + modifyOperations.size());
		for(ModelOperationImpl mop : modifyOperations)
		{
			mop.getProgress().setOperation("Sending...");
			Logger.getLogger(getClass()).debug("Starting operation " + mop.getObjectId());
		}
		
		
		ModelOperationImpl mop = new ModelGroupOperationImpl(((ModelGroupImpl)cmGroup), null, modifyOperations){};

		mop.getProgress().setPredictable(true);
		mop.getProgress().setOperation("");
		if(progressListener != null) mop.addProgressListener(progressListener);
		// run() is called directly on this thread, and the baseline below is rebuilt once it
		// returns.
		mop.run();
		
		// The edited objects become the baseline for the next diff. They are stored in the same
		// order, so the index pairing with editableMos still holds.
		originalMos.clear();
		for(CMModelObject mo : editableMos)
		{
			originalMos.add((CMModelObject) mo.getCopy());
		}
	}
}
