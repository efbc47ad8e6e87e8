package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * ASiRMODBean class contains all the data needed to describe RMOD managed
 * object from lmtMO structure. Additionally it implements common methods for
 * ASiRMODBean access and manipulation. It also holds reference to its parent
 * managed object bean.
 */

public class ASiRMODBean extends LTERMODBean {

    /** ASiRMOD Id */
    public static final String ASI_RMOD_ID = "asiRModId";

    public ASiRMODBean(final RAMLManagedObject mo, final String id) {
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
    public ASiRMODBean(final ASiRMODBean source, final ManagedObjectBean owner) {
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
    public ASiRMODBean(final ASiRMODBean source, final ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
        super(source, owner, copyBeanOnlyWithoutParams);
    }
    
    /**
     * Get ALD management protocol used in ASi 
     * Not exists in A-SIM RMOD, always empty.
     *
     * @return ALD management protocol
     */
    @Override
    public String getAldManagementProtocol() {
        // Always empty because the setter below stores nothing, so setting a value and reading it
        // back gives "".
        return "";
    }

    /**
     * Set ALD management protocol used in ASi. no effect,
     * See {@link ASiRMODBean#getAldManagementProtocol()}
     * 
     * @param aldManagementProtocol
     *            Used ALD management protocol
     */
    @Override
    public void setAldManagementProtocol(String aldManagementProtocol) {
    }    

    /**Attribute CPRI A RF Sharing used in ASi
     * Not used, has no effect.
     */
    @Override
    public String getCpriARfSharing() {
        // Same pattern: a constant empty getter paired with a no-op setter.
        return "";
    }

    /**CpriARfSharing used in ASi
     * Not used, has no effect, 
     * @param cpriARfSharing - disabled/enabled
      *left blank or null 
     */
    @Override
    public void setCpriARfSharing(String cpriARfSharing) {
    }
    
    /**Attribute Link Speed used in ASi
     * Not used, has no effect.
     */
    @Override
   public void  setLinkSpeed(String linkSpeed) { 
    }
    
    /**Attribute Link Speed used in ASi
     * Not used, returns empty string.
     */
    @Override
   public String getLinkSpeed() { 
    	return "";
    }


    

    @Override
    public ManagedObjectBean createChildManagedObject(final RAMLManagedObject mo) {
        // ASIANTL children become ASiAntennaLineBean with this RMOD as parent. Every other class
        // uses the LTERMODBean rules.
        if (ASiAntennaLineBean.ASI_ANTENNA_LINE_CLASS_NAME.equals(mo.getMOClass())) {
            final ASiAntennaLineBean bean = new ASiAntennaLineBean(mo,
                                                                   createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        }
        return super.createChildManagedObject(mo);
    }

    @Override
    public List<AntennaLineBean> getAntennas() {
        // Lists only ASIANTL children, so antenna lines of any other class are not returned for an
        // ASi RMOD.
        return (List) getChilds(ASiAntennaLineBean.ASI_ANTENNA_LINE_CLASS_NAME);
    }
}
