/*
 * Wraps a CABINET managed object. When child beans are built, SMOD children become LTESMODBean and
 * BBMOD children become BBMODBean. SMOD children are found by string id and BBMOD children by
 * numeric id. The clear methods pass each child of one class to deleteChildManagedObject. BBMOD,
 * SMOD and TRMOD are reported as not creatable generically, and copying is disabled.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;
import java.util.Optional;

/**
 * Wraps lower level {@link RAMLManagedObject} objects related to cabinet
 */
public class CABINETBean extends ManagedObjectBean
{

	public static final String CABINET_CLASS_NAME = "CABINET";
	public static final String CABINET_ID = "cabinetId";

	public CABINETBean(RAMLManagedObject object, String id) {
		super(object, id);
	}
	
    /**
     * Chooses the bean type by exact class-name match; each typed bean gets an id from createId
     * and this cabinet as its parent, and other classes go to the superclass.
     */
    @Override
	    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {

		ManagedObjectBean created;
		
	        if("SMOD".equals(mo.getMOClass())) {

			LTESMODBean smodBean = new LTESMODBean(mo, createId(mo.getDistName(),mo.getMOClass()));
			
			smodBean.setParent(this);
			
			created = smodBean;

	        } else if (BBMODBean.BBMOD_CLASS_NAME.equals(mo.getMOClass())) {

	            BBMODBean bbMODBean = new BBMODBean(mo, createId(mo.getDistName(), mo.getMOClass()));

	            bbMODBean.setParent(this);

	            created = bbMODBean;
		} else {

	            created = super.createChildManagedObject(mo);

		}

		return created;
	    }

	/**
	 * Returns {@link LTESMODBean} which corresponds to provided id. Can
	 * return null if does not exist such bean.
	 */
    public LTESMODBean getSMODBeanById(String id)
	{
        List<LTESMODBean> smodBeans = getSMODBeans();

        // Compares ids with equals, so a null argument matches nothing. If ids repeat, findAny may
        // return any of the matching beans.
        Optional<LTESMODBean> opSMODBean = smodBeans.stream().filter(smodBean -> smodBean.getId().equals(id)).findAny();

        return opSMODBean.isPresent() ? opSMODBean.get() : null;
	}

    @SuppressWarnings("unchecked")
    public List<LTESMODBean> getSMODBeans()
    {
        // Raw cast; the elements are LTESMODBean instances when built through
        // createChildManagedObject above.
        return (List) getChilds("SMOD");
    }

    public LTESMODBean createSMODBean(String id)
    {
        // The cast expects the LTESMODBean that createChildManagedObject builds for SMOD.
        return (LTESMODBean)createChildManagedObjectBean("SMOD", id);
    }

    @SuppressWarnings("unchecked")
	public List<BBMODBean> getFSPObjects()
    {
        return (List) getChilds(BBMODBean.BBMOD_CLASS_NAME);
	}

    public BBMODBean getFSPObject(int id)
	{
        List<BBMODBean> fspObs = getFSPObjects();

		for (BBMODBean bean : fspObs)
		{
			// Each BBMOD id is parsed as an int, so "2" and "02" both match 2; a non-numeric id
			// throws NumberFormatException. Returns null when nothing matches.
			if (Integer.parseInt(bean.getId()) == id)
			{
                return bean;
			}
		}

        return null;
    }

    public void clearSMOBeans()
    {

        getSMODBeans().forEach(smodBean -> deleteChildManagedObject(smodBean));
    }

    public void clearBBMODBeans()
    {
        getFSPObjects().forEach(bbmodBean -> deleteChildManagedObject(bbmodBean));
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean#isCreatable()
     */
    @Override
    protected boolean isCreatable(RAMLChildManagedObject cmo)
    {
        // Exact, case-sensitive matches on these three class names block generic creation; any
        // other class is decided by the superclass.
        if ( (BBMODBean.BBMOD_CLASS_NAME.equals(cmo.getClassName())) || ("SMOD".equals(cmo.getClassName()))|| ("TRMOD".equals(cmo.getClassName())) )
        {
            return false;
        }
        else
        {
            return super.isCreatable(cmo);
        }
    } 

    @Override
    public boolean isCopyable()
    {
        return false;
    }

}
