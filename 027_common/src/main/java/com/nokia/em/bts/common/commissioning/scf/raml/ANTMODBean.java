package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;
import java.util.Optional;

/**
 * ANTMODBean class contains all the data needed to describe ANTMOD managed object
 * from lmtMO structure. Additionally it implements common methods for ANTMODBean access and manipulation.
 * It also holds reference to its parent managed object bean.
 */

public class ANTMODBean extends ManagedObjectBean {

	/** A-SIM ANTMOD class name */
	public static final String ANTMOD_CLASS_NAME = "ANTMOD";

	/** Planned Product Code attribute name */
	public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";

	/** A-SIM ANTMOD ID */
	public static final String ANTMOD_ID = "antModId";
	
	/** ANTMOD module location */
	public static final String MODULE_LOCATION = "moduleLocation";

	/**
	 * Public bean constructor.
	 *
	 * @param mo
	 *            Source managed object
	 * @param id
	 *            Bean ID
	 */
	public ANTMODBean(final RAMLManagedObject mo, final String id) {
		super(mo, id);
	}

	/**
	 * Public bean constructor.
	 *
	 * @param source
	 *            Source bean
	 * @param owner
	 *            New bean owner
	 */
	public ANTMODBean(final ANTMODBean source, final ManagedObjectBean owner) {
		this(source, owner, false);
	}
	
	/**
    * Public bean constructor.
    *
    * @param source
    *            Source bean
    * @param owner
    *            New bean owner
    * @param copyBeanOnlyWithoutParams
    *            copyBeanOnlyWithoutParams
    */
	public ANTMODBean(final ANTMODBean source, final ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
       super(source, owner, copyBeanOnlyWithoutParams);
	}

	/**
	 * Get planned product code of ANTMODBean
	 * 
	 * @return the planned product code
	 */
	public String getProdCodePlanned() {
		return getParameterValue(PRODUCT_CODE_PLANNED);
	}
	
	/**
	 * Set planned product code of ANTMODBean
	 * 
	 * @param prodCodePlanned
	 *            the planned product code
	 */
	public void setProdCodePlanned(final String prodCodePlanned) {
        setParameterValue(PRODUCT_CODE_PLANNED, prodCodePlanned);
	}

    /**
    * Crates RMODBean bean with defined new ID
    *
    * @param id
    *           - The new RMODBean bean ID.
    */
    public LTERMODBean createRMODBean(final String id) {
       return (LTERMODBean) createChildManagedObjectBean("RMOD", id);
    }
    
    /**
     * Creates Child managed object bean based on managed object class.
     *
     * @param mo
     *            Source managed object
     * @return Created bean
     */
    @Override
    public ManagedObjectBean createChildManagedObject(final RAMLManagedObject mo) {
        // Only RMOD and EAC_IN children get typed beans here. Each is linked to this ANTMOD as
        // parent before it is returned. Every other class falls through to the base class.
        if ("RMOD".equals(mo.getMOClass())) {
            // RMOD children are built as LTERMODBean, the same type createRMODBean casts its
            // result to.
            final LTERMODBean rmodBean = new LTERMODBean(mo,
                                                     createId(mo.getDistName(), mo.getMOClass()));
            rmodBean.setParent(this);
            return rmodBean;
        } else if ("EAC_IN".equals(mo.getMOClass())) {
            final EACINBean eacinBean = new EACINBean(mo,
                                                createId(mo.getDistName(), mo.getMOClass()));
            eacinBean.setParent(this);
            return eacinBean;
        }

        return super.createChildManagedObject(mo);
    }
    
    /**
     * Get list of RMODBeans stored under ANTMODBean
     *
     * @return List of all RMODBeans
     */
     public List<RMODBean> getRMODBeans() {
        // Raw cast to a typed list. The element types are not checked here, only where the
        // elements are used.
        return (List) getChilds("RMOD");
     }

     /**
      * Get RMODBean based on defined id
      *
      * @param id
      *            - The bean ID.
      */
     public RMODBean getRMODBeanById(final String id) {
         final List<RMODBean> rmodBeans = getRMODBeans();
         // findAny returns any match if ids repeat, so this assumes ids are unique among RMOD
         // children. Gives null when nothing matches, including when there are no RMOD children.
         final Optional<RMODBean> opRMODBean = rmodBeans.stream().filter(rmodBean -> rmodBean.getId().equals(id)).findAny();
         return opRMODBean.isPresent() ? opRMODBean.get() : null;
     }

    /**
     * Deletes all RMODBeans stored under ANTMODBean
    */
     public void clearRMODBeans() {
        // Removes only RMOD children. EAC_IN children of this ANTMOD stay in place.
        getRMODBeans().stream().forEach(this::deleteChildManagedObject);
     }

     @Override
     public boolean isDeletable() {
         // Generic delete and copy operations are refused for ANTMOD.
         return false;
     }

     @Override
     public boolean isCopyable() {
         return false;
     }
     
     /**
     * Checks if Child managed object bean based on managed object class can be
     * created
     * 
     * @param cmo
     *            Child managed object metadata
     * @return true if creatable, otherwise false
     */
     @Override
     public boolean isCreatable(final RAMLChildManagedObject cmo) {
         String className = cmo.getClassName();
         // RMOD and EAC_IN are reported as not creatable. Every other child class follows the base
         // rule.
         if ("RMOD".equals(className) || "EAC_IN".equals(className)) {
             return false;
         }
         return super.isCreatable(cmo);
     }
     
     /**
      * Get list of EACINBeans stored under ANTMODBean
      *
      * @return List of all EACINBeans
      */
      public List<EACINBean> getEACINBeans() {
     	 return (List) getChilds("EAC_IN");
      }
      
      /**
       * Deletes all EACINBeans stored under ANTMOD
      */
      public void clearEACINBeans() {
         // Removes only EAC_IN children. RMOD children stay in place.
         getEACINBeans().forEach(eacinBean->deleteChildManagedObject(eacinBean));
      }

}
