/*
 * Builds the typed children of an EQM object: HWTOP, APEQM and SMOD_EXT RAML objects become
 * HWTOPBean, APEQMBean and SMODEXTBean, with ids taken from createId and this bean set as parent.
 * The user cannot create SMOD_EXT or APEQM children, and no mandatory children are made
 * automatically. The program itself creates them through the helpers here. The HWTOP and APEQM
 * helpers first look for an existing child with that id. Cable links are reached through the HWTOP
 * child, so createHWTOPBean has to run before createCABLINKBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

public class EQMBean extends ManagedObjectBean 
{
	public static final String EQM_CLASS_NAME = "EQM";
	public static final String EQM_ID = "eqmId";

	public EQMBean(RAMLManagedObject object, String id) 
	{
		super(object, id);
	}

	/**
	 * Returns null for every class name instead of creating the mandatory child.
	 */
	@Override
	protected ManagedObjectBean createMandatoryMOs(String className)
	{
		// do not create
		return null;
	}

	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) 
	{
		// Classes without a typed bean here fall through to the base class.
		if ("HWTOP".equals(mo.getMOClass())) 
		{
			HWTOPBean hwtopBean = new HWTOPBean(mo, createId(mo.getDistName(), mo.getMOClass()));
			hwtopBean.setParent(this);
			return hwtopBean;
		}
		else if ("APEQM".equals(mo.getMOClass())) 
		{
			APEQMBean apeqmBean = new APEQMBean(mo, createId(mo.getDistName(), mo.getMOClass()));
			apeqmBean.setParent(this);
			return apeqmBean;
		}
		else if ("SMOD_EXT".equals(mo.getMOClass())) 
		{
			SMODEXTBean smodExtBean = new SMODEXTBean(mo, createId(mo.getDistName(), mo.getMOClass()));
			smodExtBean.setParent(this);
			return smodExtBean;
		}
		else 
		{
			return super.createChildManagedObject(mo);
		}
	}

	@Override 
	protected boolean isCreatable(RAMLChildManagedObject cmo) 
	{
		// not creatable by the user
		if("SMOD_EXT".equals(cmo.getClassName())) 
		{
			return false;
		}

		// not creatable by the user
		if("APEQM".equals(cmo.getClassName())) 
		{
			return false;
		}
		
		return super.isCreatable(cmo);
	}
	
	public HWTOPBean getHWTOPBean()
	{
		return (HWTOPBean)getFirstChild("HWTOP");
	}
	
	/**
	 * The HWTOP child always gets id "1", and an existing HWTOP is returned as is, so repeated
	 * calls create at most one.
	 */
	public HWTOPBean createHWTOPBean()
	{
		HWTOPBean hwtopBean = getHWTOPBean();
		if (hwtopBean == null)
		{
			hwtopBean = (HWTOPBean)createChildManagedObjectBean("HWTOP", "1");
		}
		return hwtopBean;
	}
	
	public List<APEQMBean> getAPEQMBeans()
	{
		return (List)getChilds("APEQM");
	}
	
	public APEQMBean getAPEQMBean(int id)
	{
		return (APEQMBean)getChildManagedObject("APEQM", String.valueOf(id));
	}
	
	/**
	 * The id is turned into text for the child lookup, so createAPEQMBean(2) returns APEQM "2" if
	 * it exists and creates it otherwise.
	 */
	public APEQMBean createAPEQMBean(int id)
	{
		APEQMBean apeqmBean = getAPEQMBean(id);
		if (apeqmBean == null)
		{
			apeqmBean = (APEQMBean)createChildManagedObjectBean("APEQM", String.valueOf(id));
		}
		return apeqmBean;
	}
	
	public SMODEXTBean getSMODEXTBeanById(String id) 
	{
		// Returns the first SMOD_EXT whose id equals the given text, or null when there is none.
		return getSMODEXTBeans().stream().filter(smodExtBean -> smodExtBean.getId().equals(id)).findFirst().orElse(null);
	}
	
	public List<SMODEXTBean> getSMODEXTBeans()
	{
		return (List)getChilds("SMOD_EXT");
	}
	
	public void clearSMODEXTBeans() 
	{
		getSMODEXTBeans().stream().forEach(this::deleteChildManagedObject);
	}
	
	/**
	 * No lookup is done first, unlike the HWTOP and APEQM helpers.
	 */
	public SMODEXTBean createSMODEXTBean(String id) 
	{
		return (SMODEXTBean)createChildManagedObjectBean("SMOD_EXT", id);
	}
	
	public CABLINKBean createCABLINKBean(String firstEndpointDN, String firstEndpointPortId, String firstEndpointLabel, String secondEndpointDN, String secondEndpointPortId, String secondEndpointLabel, String cablinkId) 
	{
		// Calls getHWTOPBean() without a null check, so the HWTOP child must already exist. The
		// link with cablinkId is reused or created under it.
		CABLINKBean cablinkBean = getHWTOPBean().getCABLINKBeanById(cablinkId);
		if (cablinkBean == null) 
		{
			cablinkBean = getHWTOPBean().createCABLINKBean(cablinkId);
		}

		// Null arguments leave that endpoint field as it was, so an existing link can be updated
		// partly, e.g. only the labels.
		if (firstEndpointDN != null) cablinkBean.setFirstEndpointDN(firstEndpointDN);
		if (firstEndpointPortId != null) cablinkBean.setFirstEndpointPortId(firstEndpointPortId);
		if (firstEndpointLabel != null) cablinkBean.setFirstEndpointLabel(firstEndpointLabel);
		if (secondEndpointDN != null) cablinkBean.setSecondEndpointDN(secondEndpointDN);
		if (secondEndpointPortId != null) cablinkBean.setSecondEndpointPortId(secondEndpointPortId);
		if (secondEndpointLabel != null) cablinkBean.setSecondEndpointLabel(secondEndpointLabel);

		return cablinkBean;
	}
}
