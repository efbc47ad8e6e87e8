/*
 * Wraps a RAML CABINET object and builds its SMOD and BBMOD children as LTESMODBean and BBMODBean,
 * so the lookup methods can cast the base class's child lists to those types. Lookups go through
 * the child list of one class: SMOD children are matched by string id, and BBMOD children are
 * matched by id parsed as an int. The clear methods delete every child of one class through the
 * base delete method. Both child classes report as not creatable in the generic creatability
 * check.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;
import java.util.Optional;

public class CABINETBean extends ManagedObjectBean {
	
	public static final String CABINET_CLASS_NAME = "CABINET";
	
	public CABINETBean(RAMLManagedObject object, String id) {
        super(object, id);
    }
	
	@Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("SMOD".equals(mo.getMOClass())) {
        	LTESMODBean smodBean = new LTESMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            smodBean.setParent(this);
            return smodBean;
        }
        else if (BBMODBean.BBMOD_CLASS_NAME.equals(mo.getMOClass())) {
        	BBMODBean bbMODBean = new BBMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
        	bbMODBean.setParent(this);
            return bbMODBean;
        }
        return super.createChildManagedObject(mo);
    }

	public LTESMODBean getSMODBeanById(String id) {
        List<LTESMODBean> smodBeans = getSMODBeans();
        // Exact, case-sensitive id match; returns null instead of an empty Optional when nothing
        // matches.
        Optional<LTESMODBean> opSMODBean = smodBeans.stream().filter(smodBean -> smodBean.getId().equals(id))
        		.findAny();
        return opSMODBean.isPresent() ? opSMODBean.get() : null;
	}
	
	public List<LTESMODBean> getSMODBeans() {
		return (List) getChilds("SMOD");
	}

	public LTESMODBean createSMODBean(String id) {
        return (LTESMODBean) createChildManagedObjectBean("SMOD", id);
    }
	
    /**
     * BBMOD children, returned through a raw cast that relies on createChildManagedObject building
     * them as BBMODBean.
     */
    public List<BBMODBean> getFSPObjects() {
        return (List) getChilds(BBMODBean.BBMOD_CLASS_NAME);
    }
       
    public BBMODBean getFSPObject(int id) {

        List<BBMODBean> fspObs = getFSPObjects();
        
        for (BBMODBean bean : fspObs) {
        	// Each BBMOD id must be a decimal integer text, such as "2"; otherwise parseInt throws
        	// NumberFormatException. Returns null when no id matches.
        	if (Integer.parseInt(bean.getId()) == id) {
        		return bean;
        	}
        }
        
        return null;
    }
    
    /**
     * Deletes each SMOD child one at a time through deleteChildManagedObject.
     */
    public void clearSMOBeans()
    {
    	List<LTESMODBean> listSMOD = getSMODBeans();
    	listSMOD.forEach(smodBean ->
        {
        	deleteChildManagedObject(smodBean);
        });
    }
    
    /**
     * Same as clearSMOBeans, but for the BBMOD children.
     */
    public void clearBBMODBeans()
    {
    	List<BBMODBean> listBBMOD = getFSPObjects();
    	listBBMOD.forEach(bbmodBean ->
        {
        	deleteChildManagedObject(bbmodBean);
        });
    }
    
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo) {
        if (BBMODBean.BBMOD_CLASS_NAME.equals(cmo.getClassName()) || 
        		"SMOD".equals(cmo.getClassName())) {
            return false;
        }
        return super.isCreatable(cmo);
    }
}
