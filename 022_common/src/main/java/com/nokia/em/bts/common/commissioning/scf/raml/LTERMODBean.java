package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * The class <code> LTERMODBean </code> represents the SiteManager bean for
 * RMOD. 
 *
 */
public class LTERMODBean extends RMODBean {

    /**
     * Same RAML parameter name as the FHS product code, kept under its own constant for this bean.
     */
    public static final String MY_PRODUCT_CODE_PLANNED = "prodCodePlanned";
    
    public static final String ALD_MAMAGEMENT_PROTOCOL = "aldManagementProtocol";
    
    public static final String ALD_PROTOCOL_HDLC_TUNNEL = "HDLC-TUNNEL";
    
    public static final String ALD_PROTOCOL_NATIVE = "NATIVE";
    public static final String RADIO_MASTER_DN = "radioMasterDN";
    
    public static final String RADIO_ABNORMAL_MEMORY_THRESHOLD = "radioMemAbnormalThreshold";
    
    public static final String CPRIA_RFSHARING = "cpriARfSharing";
	/**
	 * STANDALONE, SECONDARY and AUTO are value strings, not parameter names; note AUTO is mixed
	 * case while the others are upper case.
	 */
	public static final String STANDALONE = "STANDALONE";
	public static final String SECONDARY = "SECONDARY";
	public static final String AUTO = "Auto";

	public static final String DIGITAL_COMBINER_MODE = "digitalCombinerMode";
    
    /**
     * Constructor.
     * 
     * @param mo the managedobject
     * @param id the bean id
     */
    public LTERMODBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    /**
     * @param lteRmodBean lteRmodBean
     * @param containedIn containedIn
     */
    public LTERMODBean(LTERMODBean lteRmodBean, ManagedObjectBean containedIn) {
        this(lteRmodBean, containedIn, false);
    }
    
    /**
     * @param bean bean
     * @param containedIn containedIn
     * @param copyBeanOnlyWithoutParams copyBeanOnlyWithoutParams
     */
    public LTERMODBean(LTERMODBean bean, ManagedObjectBean containedIn, 
    		boolean copyBeanOnlyWithoutParams) {
    	super(bean, containedIn, copyBeanOnlyWithoutParams);
    }
    
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // Each supported child class gets a typed bean whose parent is this RMOD; unmatched
        // classes go to RMODBean, so order matters only if a class name were listed twice.
        if ("ANTL".equals(mo.getMOClass())) {
            AntennaLineBean bean = new AntennaLineBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            bean.setParent(this);
            return bean;
        } else if ("EAC_IN".equals(mo.getMOClass())) {
            EACINBean bean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            bean.setParent(this);
            return bean;
        } else if ("EAC_OUT".equals(mo.getMOClass())) {
            EACOUTBean bean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            bean.setParent(this);
            return bean;
        } else if ("RSL".equals(mo.getMOClass())) {
            RSLBean bean = new RSLBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
            bean.setParent(this);
            return bean;        
        } else if ("PHYANT".equals(mo.getMOClass())) {
        	// PHYANT children become PhysicalAntennaBean, which getAntennas later returns inside a
        	// list typed as AntennaLineBean.
        	PhysicalAntennaBean bean = new PhysicalAntennaBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                    .getMOClass()));
                bean.setParent(this);
                return bean;
        }

        return super.createChildManagedObject(mo);
    }
    
    /**
     * Gets the Code NR Planned value. The "Planned" means that this is the code number (product variant) 
     * that user has planned to use for the unknown unit in this RMOD. User can see the code nr planned by this
     * unit along with its DN. Actual code nr comes from the unit itself during unit startup and to detect
     * is that there code nr mismatch.
     * 
     * @return the name of the production code planned for rman
     */
    public String getProductCodePlanned() {
        return getParameterValue(MY_PRODUCT_CODE_PLANNED);
    }
    
    /**
     * Sets the Code NR Planned value. The "Planned" means that this is the code number (product code) that
     * user has planned to use for the unknown unit in this RMOD. User can see the code nr planned by this
     * unit along with its DN. Actual code nr comes from the unit itself during unit startup and to detect
     * is that there code nr mismatch.
     * 
     * @param productCode the name of the product code planned for rman
     */
    public void setProductCodePlanned(String productCode) {
        setParameterValue(MY_PRODUCT_CODE_PLANNED, productCode);
    }
    
    /**
     * Get radioMasterDN, this setting will be applied when unlocking rmod.
     * 
     * @return radioMasterDN
     */
    public String getRadioMasterDN() {
        return getParameterValue(RADIO_MASTER_DN);
    }
    
    /**
     * Set radioMasterDN , this setting will be applied when unlocking rmod.
     * 
     * @param radioMasterDN radio master DN
     */
    public void setRadioMasterDN(String radioMasterDN) {
        setParameterValue(RADIO_MASTER_DN, radioMasterDN);
    }
    
    /**
     * Get radio memory abnormal threshold.
     * 
     * @return radio memory abnormal threshold.
     */
    public String getRadioMemAbnormalThreshold() {
        return getParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD);
    }
    
    /**
     * Set radio memory abnormal threshold.
     * 
     * @param threshold rmod memory use abnormal threshold.
     */
    public void setRadioMemAbnormalThreshold(String threshold) {
        setParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD, threshold);
    }

    /**
     * Get the value of CPRI A RF Sharing
     * 
     * @return the value of CPRI A RF Sharing
     */
    public String getCpriARfSharing() {
        // Read through the enum accessor, unlike the other getters here, which use plain parameter
        // values.
        return getEnumParameterValue(CPRIA_RFSHARING);
    }
    
    /**
     * Set the value of CPRi A RF sharing
     * 
     * @param cpriARfSharing the value of CPRi A RF sharing
     */
    public void setCpriARfSharing(String cpriARfSharing) {
        setParameterValue(CPRIA_RFSHARING, cpriARfSharing);
    }
    
    /**
     * Returns the Rmod generic product code planned.
     * @return the generic product code planned.
     */
   public String getGenericProductCodePlanned() {
        // Everything after the first dot is dropped, so "ABC.1" gives "ABC"; a code with no dot,
        // or null, is returned unchanged.
        String prodCode = getParameterValue(MY_PRODUCT_CODE_PLANNED);
        if (prodCode != null && prodCode.indexOf(".") != -1) {
            prodCode = prodCode.substring(0, prodCode.indexOf("."));
        }
        return prodCode;
    }

    /**
     * Get RP interfaces based on product code and building block module.
     * @param bbmodBeanList Building Block
     * @param id id 
     * @return interfaces 
     */
    public int[] getRPIntefaces(List<BBMODBean> bbmodBeanList, int id) {
        // The BBMOD whose id text equals the given number is used; a match with no object model is
        // skipped and the loop continues.
        for (BBMODBean bean : bbmodBeanList) {
    		ObjectModel em = bean.getObjectModel();
    		if (em != null && String.valueOf(id).equals(bean.getId())) {
    			// The cast assumes any BBMOD object model is a SignalProcessorModel; another model
    			// type throws ClassCastException.
    			SignalProcessorModel system = (SignalProcessorModel) em;
    			return system.getRP3Interfaces();
    		}
    	}
        // An empty array, not null, when no BBMOD matches, so isLinkIdInSupportedInterfaces then
        // simply answers false.
        return new int[] {};
    }
    
    /**
     * Check the given linkID is in the supported interfaces of rman.
     * 
     * @param rp3Interfaces rp3Interfaces
     * @param linkIdOnface linkIdOnface
     * @return true if given linkID is in the supported interfaces of rman
     */
    public boolean isLinkIdInSupportedInterfaces(int[] rp3Interfaces,
            final int linkIdOnface) {
        // Linear search; an empty array always gives false, and a null array throws.
        for (final int interf : rp3Interfaces) {
            if (interf == linkIdOnface) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get all antennas of this RMOD.
     * 
     * @return list of antenna objects.
     */
    public List<AntennaLineBean> getAntennas() {
    	// ANTL children come first, followed by PHYANT children; the list from getChilds is
    	// extended in place, so it must be a modifiable list.
    	List<AntennaLineBean> antennaList = (List) getChilds("ANTL");
    	List<AntennaLineBean> mmaAntennaList = (List) getChilds("PHYANT");
    	antennaList.addAll(mmaAntennaList);
        return antennaList;
    }
    
    /**
     * Indicates that this bean stands for mma antennas
     * @return true if physical antennas are present.
     */
    public boolean isFDMAARadioBean() {
    	// True only in FDD LTE and when at least one PHYANT child exists; ANTL children alone
    	// never make this true.
    	return ProductInfo.isFDLTE() && getPhysicalAntennaBeans().size() > 0;
    }

    /**
     * Returns physical antennas.
     * @return physical antennas.
     */
    public List<PhysicalAntennaBean> getPhysicalAntennaBeans() {
    	return (List) getChilds("PHYANT");
    }
    
    /**
     * Get one AntennaLine for this RMOD.
     * 
     * @param idx index of the AntennaLineBean.
     * @return AntennaLineBean object of given index.
     */
    public AntennaLineBean getAntennaBean(int idx) {
        // The index is matched as the child's instance id string, so 2 finds ANTL id "2", not the
        // third list element; it may return null when no such id exists.
        return (AntennaLineBean) getChildManagedObject("ANTL",
                String.valueOf(idx));
    }

    /**
     * Get existing RSLs.
     * 
     * @return list of RSL objects.
     */
    public List<RSLBean> getRSLBeans() {
        return (List) getChilds("RSL");
    }
    /**
     * getter for aldManagementProtocol.
     * @return String.
     */
    public String getAldManagementProtocol() {
        return getParameterValue(ALD_MAMAGEMENT_PROTOCOL);
    }
    
    /**
     * setter for aldManagementProtocol.
     * @param aldManagementProtocol ald management protocol 
     */
    public void setAldManagementProtocol(String aldManagementProtocol) {
        setParameterValue(ALD_MAMAGEMENT_PROTOCOL, aldManagementProtocol);
    }
    
    /**
     * Get all physical EAC inputs.
     * 
     * @return list of physical eac_in objects
     */
    public List<EACINBean> getEACINBeans() {
        return (List) getChilds("EAC_IN");
    }

    /**
     * Remove all EACIN child managed object.
     */
    public void clearEACINBeans() {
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
        getEACOUTBeans().forEach(eacout -> deleteChildManagedObject(eacout));
    }
}
