package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * Radio module bean that builds typed child beans for antenna lines, physical antennas, external
 * alarm inputs and outputs, and RSL objects, and reads and writes the module's own parameters by
 * name. Children are created by createChildManagedObject according to their MO class, and the list
 * getters fetch the same children back by class name. It also helps decide whether a link id is
 * among the RP3 interfaces of a chosen baseband module.
 */
public class LTERMODBean extends RMODBean
{
    public static final String MY_PRODUCT_CODE_PLANNED = "prodCodePlanned";
    public static final String ALD_MAMAGEMENT_PROTOCOL = "aldManagementProtocol";
    public static final String ALD_PROTOCOL_HDLC_TUNNEL = "HDLC-TUNNEL";
    public static final String RADIO_MASTER_DN = "radioMasterDN";
    public static final String RADIO_ABNORMAL_MEMORY_THRESHOLD = "radioMemAbnormalThreshold";
    public static final String CPRIA_RFSHARING = "cpriARfSharing";

    public static final String STANDALONE = "STANDALONE";
    public static final String SECONDARY = "SECONDARY";
    public static final String AUTO = "Auto";
    public static final String DIGITAL_COMBINER_MODE ="digitalCombinerMode";

    
    public LTERMODBean(final RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public LTERMODBean(final LTERMODBean source, final ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    
    public LTERMODBean(final LTERMODBean source, final ManagedObjectBean owner, final boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }
    
    /**
     * override method
     */
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
    {
        ManagedObjectBean bean = null;
        // Each recognised MO class gets its own bean type, with an id built from its distName and
        // class and this bean set as parent. Any other class falls through to the parent class's
        // factory.
        if ("ANTL".equals(mo.getMOClass()))
        {
            bean = new AntennaLineBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        }
        else if ("EAC_IN".equals(mo.getMOClass()))
        {
            EACINBean eacinBean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacinBean.setParent(this);
            return eacinBean;
        } else if ("EAC_OUT".equals(mo.getMOClass()))
        {
            EACOUTBean eacoutBean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacoutBean.setParent(this);
            return eacoutBean;
        } else if ("RSL".equals(mo.getMOClass()))
        {
            RSLBean rslBean = new RSLBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            rslBean.setParent(this);
            return rslBean;
        }else if ("PHYANT".equals(mo.getMOClass()))
        {
            bean = new PhysicalAntennaBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            bean.setParent(this);
            return bean;
        }
        return super.createChildManagedObject(mo);
    }

    // ******************************* PRODUCT CODE PLANNED
    public String getProductCodePlanned()
    {
        return getParameterValue(MY_PRODUCT_CODE_PLANNED);
    }

    public void setProductCodePlanned(String productCode)
    {
        setParameterValue(MY_PRODUCT_CODE_PLANNED, productCode);
    }

    // ******************************* RADIO_MASTER_DN
    public String getRadioMasterDN()
    {
        return getParameterValue(RADIO_MASTER_DN);
    }

    public void setRadioMasterDN(String radioMasterDN)
    {
        setParameterValue(RADIO_MASTER_DN, radioMasterDN);
    }

    // ******************************* RADIO_ABNORMAL_MEMORY_THRESHOLD
    public String getRadioMemAbnormalThreshold()
    {
        return getParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD);
    }

    public void setRadioMemAbnormalThreshold(String threshold)
    {
        setParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD, threshold);
    }

    // ******************************* Cpri A R/F Sharing
    public String getCpriARfSharing()
    {
        // Read through the enum accessor, unlike the other parameters here, which are read as
        // plain values.
        return getEnumParameterValue(CPRIA_RFSHARING);
    }

    public void setCpriARfSharing(String cpriARfSharing)
    {
        setParameterValue(CPRIA_RFSHARING, cpriARfSharing);
    }

    /**
     * Cuts the planned product code at its first dot; for example, "ABC.12" gives "ABC". A code
     * without a dot, or null, is returned unchanged.
     */
    public String getGenericProductCodePlanned()
    {
        String prodCode = getParameterValue(MY_PRODUCT_CODE_PLANNED);
        if (prodCode != null && prodCode.indexOf(".") != -1)
        {
            prodCode = prodCode.substring(0, prodCode.indexOf("."));
        }
        return prodCode;
    }

    /**
     * Scans for the BBMOD bean whose id text equals bbModId and that has an object model, then
     * returns that model's RP3 interfaces after casting it to SignalProcessorModel. If none
     * matches, it returns an empty array, which makes isLinkIdInSupportedInterfaces answer false
     * for any link.
     */
    public int[] getRPIntefaces(List<BBMODBean> bbmodBeanList, int bbModId)
    {
        for (BBMODBean bbmodBean : bbmodBeanList)
        {
            ObjectModel objectModel = bbmodBean.getObjectModel();
            if (objectModel != null && String.valueOf(bbModId).equals(bbmodBean.getId()))
            {
                SignalProcessorModel spModel = (SignalProcessorModel) objectModel;
                return spModel.getRP3Interfaces();
            }
        }
        return new int[0];
    }

    /**
     * Linear search for an exact match; for example, interfaces {1, 2, 3} with link 2 gives true,
     * and an empty array always gives false.
     */
    public boolean isLinkIdInSupportedInterfaces(int[] rpInterfaces, int linkID)
    {
        for (int rpInterface : rpInterfaces)
        {
            if (rpInterface == linkID)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Appends the PHYANT children to the list obtained for ANTL, so ANTL entries come first.
     */
    public List<AntennaLineBean> getAntennas()
    {
        List<AntennaLineBean> antennaBeans = (List) getChilds("ANTL");
        List<AntennaLineBean> mmaAntennaBeans = (List) getChilds("PHYANT");
        antennaBeans.addAll(mmaAntennaBeans);
        return antennaBeans;
    }
    /**
     * Looks up only ANTL children, so a PHYANT child with the same id is not returned here.
     */
    public AntennaLineBean getAntennaBean(int id)
    {
        return (AntennaLineBean) getChildManagedObject("ANTL", String.valueOf(id));
    }

    public List<RSLBean> getRSLBeans()
    {

        return (List) getChilds("RSL");
    }

    public String getAldManagementProtocol()
    {
        return getParameterValue(ALD_MAMAGEMENT_PROTOCOL);
    }

    public void setAldManagementProtocol(String aldManagementProtocol)
    {
        setParameterValue(ALD_MAMAGEMENT_PROTOCOL, aldManagementProtocol);
    }
    
    public List<EACINBean> getEACINBeans()
    {
        return (List)getChilds("EAC_IN");
    }
    
    /**
     * Deletes every EAC_IN child through the parent deletion method; EAC_OUT children are cleared
     * separately by clearEACOUTBeans.
     */
    public void clearEACINBeans()
    {
        getEACINBeans().forEach(eacinBean -> deleteChildManagedObject(eacinBean));
    }
    
    public List<EACOUTBean> getEACOUTBeans()
    {
        return (List)getChilds("EAC_OUT");
    }

    public void clearEACOUTBeans()
    {
        getEACOUTBeans().forEach(eacoutBean -> deleteChildManagedObject(eacoutBean));
    }
}
