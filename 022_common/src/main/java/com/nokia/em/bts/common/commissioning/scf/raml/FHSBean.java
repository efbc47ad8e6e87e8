package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.List;

/**
 * The class <code> FHSBean</code> represents the SiteManager bean for
 * FHS. 
 *
 */
public class FHSBean extends ManagedObjectBean {

    /**
     * The raml corresponding class name.
     */
    public static final String FHS_CLASS_NAME = "FHS";
    /**
     * The raml corresponding product code planned parameter name.
     */
    public static final String PROD_CODE_PLANNED = "prodCodePlanned";
    /**
     * The raml corresponding instance id parameter name.
     */
    public static final String FHS_ID = "fhsId";

    /**
     * The raml corresponding climate control profiling name.
     */
    public static final String CLIMATE_CONTROL_PROFILING = "climateControlProfiling";

    /**
     * The raml corresponding radio protection search order.
     */
    public static final String RADIO_PROT_SEARCH_ORDER = "radioProtSearchOrder";

    /**
     * Constructor.
     * 
     * @param mo the managedobject
     * @param id the bean id
     */
    public FHSBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }
    
    /**
     * Sets the Code NR Planned value. The "Planned" means that this is the code number (product code) that
     * user has planned to use for the unknown unit in this FHS. User can see the code nr planned by this
     * unit along with its DN. Actual code nr comes from the unit itself during unit startup and to detect
     * is that there code nr mismatch.
     * 
     * @param productCode the name of the product code planned for fhs
     */
    public void setProductCodePlanned(String productCode) {
        setParameterValue(PROD_CODE_PLANNED, productCode);
    }

    /**
     * Gets the Code NR Planned value. The "Planned" means that this is the code number (product code) that
     * user has planned to use for the unknown unit in this FHS. User can see the code nr planned by this
     * unit along with its DN. Actual code nr comes from the unit itself during unit startup and to detect
     * is that there code nr mismatch.
     * 
     * @return the name of the production code planned for fhs
     */
    public String getProductCodePlanned() {
        return getParameterValue(PROD_CODE_PLANNED);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // Only EAC_IN and EAC_OUT get their own bean types here; any other class falls through to
        // the superclass, so a new child type must be added above the final return.
        if ("EAC_IN".equals(mo.getMOClass())) {
            EACINBean bean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            // The parent link is set right after construction so the child can reach this FHS; the
            // superclass path is left to set its own.
            bean.setParent(this);
            return bean;
        } else if ("EAC_OUT".equals(mo.getMOClass())) {
            EACOUTBean bean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            bean.setParent(this);
            return bean;
        }
        return super.createChildManagedObject(mo);
    }

    /**
     * {@inheritDoc}.<br/>
     */
    @Override
    public boolean isDeletable() {
    	// An FHS bean always reports itself as not deletable, whatever its children or parameters
    	// hold.
    	return false;
    }
    
    @Override
    protected boolean isCreatable(final RAMLChildManagedObject cmo) {
        final String className = cmo.getClassName();
        // EAC_IN and EAC_OUT children are never offered as creatable under an FHS; every other
        // class still needs the superclass to agree.
        return !"EAC_IN".equals(className)
            && !"EAC_OUT".equals(className) && super.isCreatable(cmo);
    }
    
    /**
     * {@inheritDoc}.<br/>
     */
    @Override
    public boolean isCopyable() {
        // Copying is always refused for an FHS, so callers that copy beans must skip it.
        return false;
    }

    /**
     * Get all physical EAC inputs.
     * 
     * @return list of physical eac_in objects
     */
    public List<EACINBean> getEACINBeans() {
        // The raw cast relies on createChildManagedObject having built every EAC_IN child as an
        // EACINBean; a different bean type here would fail only when an element is read.
        return (List) getChilds("EAC_IN");
    }
    
    /**
     * Remove all EACIN child managed object.
     */
    public void clearEACINBeans() {
        // Each child is deleted while walking the list from getEACINBeans, which is only sound if
        // that list is not the live child collection being changed.
        getEACINBeans().forEach(eacin -> deleteChildManagedObject(eacin));
    }
    
    /**
     * Get all physical EAC outputs.
     * 
     * @return list of physical eac_out objects
     */
    public List<EACOUTBean> getEACOUTBeans() {
        return (List) getChilds("EAC_OUT");
    }
    
    /**
     * Remove all EACOUT child managed object.
     */
    public void clearEACOUTBeans() {
        // Same deletion pattern as for EAC_IN; on an FHS with no EAC_OUT children this does
        // nothing.
        getEACOUTBeans().forEach(eacout -> deleteChildManagedObject(eacout));
    }

    /**
     * Sets the climate control profiling value.
     * 
     * @param profile the name of climate control profiling parameter for fhs
     */
    public void setClimateControlProfile(String profile) {
        setParameterValue(CLIMATE_CONTROL_PROFILING, profile);
    }

    /**
     * Gets the climate control profiling value.
     * 
     * @return the name of climate control profiling parameter for fhs
     */
    public String getClimateControlProfile() {
        return getParameterValue(CLIMATE_CONTROL_PROFILING);
    }
    
    /**
     * Sets the radio protection search order.
     * 
     * @param profile the name of radio protection serach order for fhs.
     */
    public void setRadioProtSearchOrder(String profile) {
    	setParameterValue(RADIO_PROT_SEARCH_ORDER, profile);
    }
    
    /**
     * Gets the radio protection search order.
     * 
     * @return the name of radio protection search order for fhs.
     */
    public String getRadioProtSearchOrder() {
    	return getParameterValue(RADIO_PROT_SEARCH_ORDER);
    }
}
