/*
 * Wraps an RMOD managed object: children of class ANTL, EAC_IN, EAC_OUT and RSL become typed
 * beans, and named parameters are read and written through the base bean. The connectionList list
 * is parsed into sorted LTEConnectionListBean entries, and setConnectionList replaces that list as
 * a whole. The SFN-antenna, shared and SMOD/BBMOD connection checks each rebuild the sorted list
 * and look at its size or its first entry. getRPIntefaces and isLinkIdInSupportedInterfaces
 * together test whether a link id is among the RP3 interfaces of a chosen BBMOD.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LTERMODBean extends RMODBean {
    public final static String MY_PRODUCT_CODE_PLANNED = "prodCodePlanned";

    public final static String ALD_MAMAGEMENT_PROTOCOL = "aldManagementProtocol";
    public final static String ALD_PROTOCOL_HDLC_TUNNEL = "HDLC-TUNNEL";

    public final static String RADIO_MASTER_DN = "radioMasterDN";
    public final static String RADIO_ABNORMAL_MEMORY_THRESHOLD = "radioMemAbnormalThreshold";

    public static final String CPRIA_RFSHARING = "cpriARfSharing";

    public static final String STANDALONE = "STANDALONE";
    public static final String SECONDARY = "SECONDARY";

    /**
     * Creates LTERMODBean instance
     *
     * @param mo
     *            Input RAMLManagedObject
     */
    public LTERMODBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    //  Clone constructor

    public LTERMODBean(LTERMODBean source, ManagedObjectBean parent) {
        this(source, parent, false);
    }

    public LTERMODBean(LTERMODBean source, ManagedObjectBean parent, boolean creatableParams) {
        super(source, parent, creatableParams);
    }

    /**
     * Each typed child gets an id built from its distinguished name and class and is parented to
     * this bean; any other class is left to the superclass.
     */
    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        if ("ANTL".equals(mo.getMOClass())) {
            AntennaLineBean antennaLineBean = new AntennaLineBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            antennaLineBean.setParent(this);
            return antennaLineBean;
        }
        else if ("EAC_IN".equals(mo.getMOClass())) {
            EACINBean eacINBean = new EACINBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacINBean.setParent(this);
            return eacINBean;
        }
        else if ("EAC_OUT".equals(mo.getMOClass())) {
            EACOUTBean eacOUTBean = new EACOUTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            eacOUTBean.setParent(this);
            return eacOUTBean;

        } else if ("RSL".equals(mo.getMOClass())) {
            RSLBean rslBean = new RSLBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
            rslBean.setParent(this);
            return rslBean;
        }
        return super.createChildManagedObject(mo);
    }

    @Override
    public List<ConnectionListBean> getConnectionList() {
        List<ConnectionListBean> connectionList = new ArrayList<ConnectionListBean>();
        ListBean listbean = getListBean("connectionList");
        if (listbean != null) {
            for (RAMLNode child : listbean.getChilds()) {
                // Every item is parsed with the default link id "-1", so an item without linkId
                // ends up with -1 and is flagged as position-missed.
                ConnectionListBean connection = new LTEConnectionListBean("-1", (ListItemBean) child);
                connectionList.add(connection);
            }
        }
        // Sorting by ConnectionListBean's natural order makes the "first entry" in the checks
        // below well defined; with no connectionList the result is an empty list.
        Collections.sort(connectionList);
        return connectionList;
    }

    public boolean isSFNANTRMOD(){
        List<ConnectionListBean> connectionList = getConnectionList();
        // Only the first sorted entry is inspected, and an antModId other than -1 there counts as
        // an SFN antenna RMOD.
        if(connectionList.size() > 0 && connectionList.get(0).getANTModId() != -1){
            return true;
        }

        return false;
    }

    public boolean isSharedRMOD(){
        List<ConnectionListBean> connectionList = getConnectionList();
        // Two or more connection entries count as shared; one entry or none does not.
        if(connectionList.size() > 1 ){
            return true;
        }

        return false;
    }

    @Override
    public void setConnectionList(List<ConnectionListBean> connectionBeanList) {
        RAMLItemList list = new RAMLItemList();
        list.setName("connectionList");
        // The old list bean is removed first, so the rebuilt list replaces the existing one
        // instead of sitting beside it.
        Optional.ofNullable(getListBean("connectionList"))
                .ifPresent(listBean -> removeChild(listBean));
        ListBean listBean = createListBean((RAMLList)list);
        for (ConnectionListBean connection : connectionBeanList) {
            ListItemBean listItemBean = listBean.addListItemBean();
            listItemBean.setIntParameter("linkId", connection.getLinkID());
            listItemBean.setIntParameter("positionInChain", connection.getPositionInChain());
            // Each item gets exactly one module id: bbModId when it is positive, otherwise
            // antModId when it is not -1, otherwise sModId. For bbModId 0, antModId -1 and sModId
            // 2 the item gets sModId=2, and reading it back leaves bbModId at its default of 0.
            if (connection.getBBModId() > 0) {
                listItemBean.setIntParameter("bbModId", connection.getBBModId());
            }
            else if (connection.getANTModId() != -1){
                listItemBean.setIntParameter("antModId", connection.getANTModId());
            }
            else {
                listItemBean.setIntParameter("sModId", connection.getSModId());
            }
        }
    }

    public String getProductCodePlanned() {
        return getParameterValue(MY_PRODUCT_CODE_PLANNED);
    }

    public void setProductCodePlanned(String productCodePlanned) {
        setParameterValue(MY_PRODUCT_CODE_PLANNED, productCodePlanned);
    }

    public String getRadioMasterDN() {
        return getParameterValue(RADIO_MASTER_DN);
    }

    public void setRadioMasterDN(String dn) {
        setParameterValue(RADIO_MASTER_DN, dn);
    }

    public String getRadioMemAbnormalThreshold() {
        return getParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD);
    }

    public void setRadioMemAbnormalThreshold(String threshold) {
        setParameterValue(RADIO_ABNORMAL_MEMORY_THRESHOLD, threshold);
    }

    public String getCpriARfSharing() {
        // Read through the enum accessor, while the setter writes a plain parameter value.
        return getEnumParameterValue(CPRIA_RFSHARING);
    }

    public void setCpriARfSharing(String cpriARfSharing) {
        setParameterValue(CPRIA_RFSHARING, cpriARfSharing);
    }

    public boolean isConnectedToSMOD() {
        List<ConnectionListBean> connectionList = getConnectionList();
        if (connectionList.size() < 1) {
            return false;
        }

        // Both connection checks look only at the first sorted entry. Connected to SMOD means
        // sModId is set and bbModId is 0, and connected to BBMOD is the reverse; both set or both
        // 0 gives false for either check.
        int sModId = connectionList.get(0).getSModId();
        int bbModId = connectionList.get(0).getBBModId();
        return sModId != 0 && bbModId == 0;
    }

    public boolean isConnectedToBBMOD() {
        List<ConnectionListBean> connectionList = getConnectionList();
        if (connectionList.size() < 1) {
            return false;
        }

        int sModId = connectionList.get(0).getSModId();
        int bbModId = connectionList.get(0).getBBModId();
        return sModId == 0 && bbModId != 0;
    }

    public boolean isConnectedToBBMOD(int bbModId) {
        List<ConnectionListBean> connectionList = getConnectionList();
        if (connectionList.size() == 0) {
            return false;
        }
        // Compares only against the first sorted entry, so passing 0 matches an entry that has no
        // bbModId.
        return bbModId == connectionList.get(0).getBBModId();
    }

    public String getGenericProductCodePlanned() {
       String prodCode = getParameterValue(MY_PRODUCT_CODE_PLANNED);
       // Cuts at the first dot, so "ABC.1.2" gives "ABC"; null or a code without a dot is returned
       // unchanged.
       if (prodCode != null && prodCode.indexOf(".") != -1) {
           prodCode = prodCode.substring(0, prodCode.indexOf("."));
       }
       return prodCode;
    }

    /**
     * Resolve RPIntefaces of BBMOD which is connected with this RMOD
     *
     * @param bbModList
     *            a list of BBMOD
     * @return RPIntefaces
     */
    public int[] getRPIntefaces(final List<BBMODBean> bbModList, int connBbModId) {
        // Picks the first bean whose id equals the decimal text of connBbModId (2 matches id "2")
        // and which has an object model; that model must be a SignalProcessorModel for the cast to
        // succeed. No match gives an empty array, for which isLinkIdInSupportedInterfaces returns
        // false.
        for (BBMODBean bbMod : bbModList) {
            ObjectModel smModel = bbMod.getObjectModel();
            if (smModel != null && String.valueOf(connBbModId).equals(bbMod.getId())) {
                SignalProcessorModel model = (SignalProcessorModel) smModel;
                return model.getRP3Interfaces();
            }
        }
        return new int[0];
    }

    public boolean isLinkIdInSupportedInterfaces(int[] rpInterfaces, int linkId) {
        // A linear scan that returns true at the first interface id equal to linkId.
        for (int inrerfaceId : rpInterfaces) {
            if (inrerfaceId == linkId) {
                return true;
            }
        }
        return false;
    }

    public List<AntennaLineBean> getAntennas(){
        return (List) getChilds("ANTL");
    }

    public AntennaLineBean getAntennaBean(int aid){
        // Looks up the ANTL child whose id is the decimal text of aid, so 3 finds id "3".
        return (AntennaLineBean)getChildManagedObject("ANTL", String.valueOf(aid));
    }

    /**
     * Reads ALD management protocol parameter
     *
     * @return aldManagementProtocol ALD protocol.
     */
    public String getAldManagementProtocol() {
        return getParameterValue(ALD_MAMAGEMENT_PROTOCOL);
    }

    /**
     * Set ALD protocol parameter
     *
     * @param aldManagementProtocol
     */
    public void setAldManagementProtocol(String aldManagementProtocol) {
        setParameterValue(ALD_MAMAGEMENT_PROTOCOL, aldManagementProtocol);
    }

    /**
     * Get RSL beans
     *
     * @return List of RSL beans
     */
    public List<RSLBean> getRSLBeans() {
        // The raw cast relies on createChildManagedObject building an RSLBean for every RSL child.
        return (List) getChilds("RSL");
    }

    /**
     * Get EAC_IN beans
     *
     * @return List of EAC_IN beans
     */
    public List<EACINBean> getEACINBeans() {
        return (List) getChilds("EAC_IN");
    }

    /**
     * Removes EAC_IN beans
     */
    public void clearEACINBeans() {
        // Deletes the EAC_IN children one by one through the base bean.
        for (EACINBean eacinbean: getEACINBeans()) {
              deleteChildManagedObject(eacinbean);
        }
    }

    /**
     * Get EAC_OUT beans
     *
     * @return List of EAC_OUT beans
     */
    public List<EACOUTBean> getEACOUTBeans() {
        return (List) getChilds("EAC_OUT");
    }

    /**
     * Removes EAC_OUT beans
     */
    public void clearEACOUTBeans() {
        for (EACOUTBean eacinbean: getEACOUTBeans()) {
              deleteChildManagedObject(eacinbean);
        }
    }

}
