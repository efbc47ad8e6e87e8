/*
 * Loads a product-specific debug-profile XML document from the classpath once, caches it in doc,
 * and answers lookups on it: a profile's name, a profile's RadParam entries grouped by domain, the
 * index of a named entry in the DebugProfilesStateRadParams section, and a name-to-ID map of all
 * profiles. Every query goes through loadDebugProfilesXmlDoc, which parses only while doc is null
 * and reports READING_DEBUG_PROFILE, then COMPLETED or FAILED, unless a snapshot is opening.
 * setState stores the replaced state and notifies observers such as the tab panels. The remaining
 * fields are plain selection values and flags with getters and setters.
 */
package com.nokia.em.bts.common.debugprofiles;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Debug profile model.
 */
public class BTSDebugProfileModel extends ModelBase implements IBTSDebugProfileModel {

    private static final String TAG_ROOT = "DebugProfiles";
    private static final String TAD_DEBUG_PROFILE = "DebugProfile";
    private static final String TAG_RADPARAM = "RadParam";
    private static final String TAG_DOMAINS = "domains";
    private static final String TAG_DOMAIN = "domain";
    private static final String TAG_INDEX = "paramIndexNumber";
    private static final String TAG_DEBUG_PROFILES_STATE = "DebugProfilesStateRadParams";
    private static final String TAG_VALUE = "paramValue";
    /**
     * Profiles and domains share the same "ID" attribute name, so ATTR_ID and ATTR_DOMAIN_ID are
     * interchangeable.
     */
    private static final String ATTR_ID = "ID";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_DOMAIN_ID = "ID";

    private String activeProfileid = "";
    private String validity = "";

    private boolean isActiveProfileLegal = true;
    private boolean isValidityLegal = true;

    /**
     * Paired with myPreviousState; both change only through setState.
     */
    private State myState;
    private State myPreviousState;

    private Long selectedValidity = 0L;

    private String selectedInactiveProfilesPramaName = "";

    /**
     * Cached parse result shared by all queries. Once non-null it is never reloaded, and a failed
     * parse leaves it null so the next query tries again.
     */
    private Document doc = null;

    /**
     * Static, so it is filled once from the first instance that asks and every later instance
     * reuses it, whatever document that instance loads.
     */
    private static HashMap<String, Long> parameterNameIDMap = new HashMap<String, Long>();

    private ResourceBundle myResourceBundle;

    // *******************************************************************************
    // * Constructor
    // *******************************************************************************

    public BTSDebugProfileModel(ResourceBundle resourceBundle) {
        this.myResourceBundle = resourceBundle;
    }

    /**
     * Returns "" when the document is missing, the id is null, empty or "0", or no profile has
     * that id. For example, id "0" yields "" without a lookup. A matching profile is expected to
     * carry a name attribute.
     */
    public String getDebugProfileNameById (String debugProfileId) {
        String name = "";

        // The loader returns the cached field itself, so this assignment only re-stores the same
        // reference once a document exists.
        doc = loadDebugProfilesXmlDoc();
        // Ignore request if there is no doc or debugProfileId
        if (doc != null && !(debugProfileId == null || debugProfileId.length() == 0 ||
                "0".equals(debugProfileId))) {

            Node debugProfile = XmlTools.getNodeByAttribute(doc, TAG_ROOT,
                    TAD_DEBUG_PROFILE, ATTR_ID, debugProfileId);
            if (debugProfile != null) {
                NamedNodeMap attributes = debugProfile.getAttributes();
                Node debugProfileName = attributes.getNamedItem(ATTR_NAME);
                name = debugProfileName.getNodeValue();
            }
        }
        return name;
    }
    /**
     * Extracts all RadParams of the selected debug profile ID
     * @param debugProfileId
     * @return the list of RadParams
     */
    public List<RadParam> getRadPramsByDebugProfileId(String debugProfileId) {

        List<RadParam> debugRadParams = new ArrayList<RadParam>();

        doc = loadDebugProfilesXmlDoc();
        // Ignore request if there is no doc or debugProfileId
        if (doc != null && !(debugProfileId == null || debugProfileId.length() == 0 )) {
            Node debugProfile = XmlTools.getNodeByAttribute(doc, TAG_ROOT,
                    TAD_DEBUG_PROFILE, ATTR_ID, debugProfileId);
            if (debugProfile != null) {
                List<Node> domainsList = XmlTools.getNodeList(debugProfile, TAG_DOMAINS);
                for (Node domainsNode : domainsList) {
                    List<Node> domainList = XmlTools.getNodeList(domainsNode, TAG_DOMAIN);
                    for (Node domainNode : domainList) {

                        List<Node> radParamsList = XmlTools.getNodeList(domainNode, TAG_RADPARAM);

                        // Read once per domain and shared by every entry created in the inner
                        // loop.
                        String btsSWSC = domainNode.getAttributes().getNamedItem(ATTR_DOMAIN_ID).getNodeValue();
                        for (Node node : radParamsList) {
                            long key = XmlTools.getLongNodeValue(node, TAG_INDEX);
                            long value = XmlTools.getLongNodeValue(node, TAG_VALUE);

                            RadParam radParam = new RadParam(key, value, btsSWSC);
                            debugRadParams.add(radParam);
                        }
                    }
                }
            }
        }
        return debugRadParams;
    }

    /**
     * Find out the paramIndexNumber in DebugProfilesStates
     * @param paramName
     */
    public Long getDbgProfileStatesRadParam(String paramName) {
        Long dbgProfileDynamicIndex = null;
        Node stateDomainNode = getDebugProfilesStateNode();

        if (stateDomainNode != null) {
            List<Node> radParamsList = XmlTools.getNodeList(stateDomainNode, TAG_RADPARAM);
            for (Node node : radParamsList) {
                String attrnameString = node.getAttributes().getNamedItem(ATTR_NAME).getNodeValue();
                if (attrnameString != null && attrnameString.equalsIgnoreCase(paramName)) {
                    // Long.parseLong throws NumberFormatException if the index text is not a whole
                    // number.
                    dbgProfileDynamicIndex = Long.parseLong(XmlTools.getNodeValue(node, TAG_INDEX));
                }
            }
        }
        return dbgProfileDynamicIndex;
    }

    /**
     * Returns the first domain under DebugProfilesStateRadParams, or null when the document or
     * that section is absent.
     */
    private Node getDebugProfilesStateNode() {

        List<Node> domainList = null;
        doc = loadDebugProfilesXmlDoc();
        if (doc != null) {
            Node debugProfilesStateRadParams = XmlTools.getNode(doc, TAG_DEBUG_PROFILES_STATE, TAG_ROOT);

            if (debugProfilesStateRadParams != null) {
                domainList = XmlTools.getNodeList(debugProfilesStateRadParams, TAG_DOMAIN);
            }
        }
        if (domainList != null) {
            // Only the first domain under Debug Profiles States is used
            return domainList.get(0);
        }
        return null;
    }

    /**
     * Get the stateDomainID
     */
    public String getDebugProfilesStateDomainID() {
        String btsSWSC = null;

        Node stateDomainNode = getDebugProfilesStateNode();
        if (stateDomainNode != null) {
            btsSWSC = stateDomainNode.getAttributes().getNamedItem(ATTR_DOMAIN_ID).getNodeValue();
        }
        return btsSWSC;
    }

    /*
     * Create a Map in order to get ID and such profile name
     */
    public HashMap<String, Long> getParameterNameIDMap() {
        // Built lazily only while the static map is empty. Duplicate profile names overwrite:
        // profiles "A" with IDs 1 then 2 leave A -> 2.
        if (parameterNameIDMap.isEmpty()) {
            doc = loadDebugProfilesXmlDoc();
            if (doc != null) {
                Node debugProfiles = XmlTools.getNode(doc, TAG_ROOT);
                if (debugProfiles != null) {
                    List<Node> debugProfileList = XmlTools.getNodeList(debugProfiles, TAD_DEBUG_PROFILE);
                    for (Node debugProfileNode : debugProfileList) {
                        String name = debugProfileNode.getAttributes().getNamedItem(ATTR_NAME).getNodeValue();
                        // The ID attribute must parse as a long, or NumberFormatException escapes.
                        Long id = Long.parseLong(debugProfileNode.getAttributes().getNamedItem(ATTR_ID).getNodeValue());
                        parameterNameIDMap.put(name, id);
                    }
                }
            }
        }
        return parameterNameIDMap;
    }


    /**
     * Load debug profiles from xml file. The debug profiles xml file is product dependent, e.g. as per FLC, FLAP and LNF etc.
     */
    protected synchronized Document loadDebugProfilesXmlDoc() {
        if (doc == null) {
            InputStream fins = null;

            // State notifications are suppressed while a snapshot is opening, both here and after
            // parsing.
            if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                setState(State.READING_DEBUG_PROFILE);
            }

            // The first product test that matches decides the file. Each branch resolves a bundle
            // key to a classpath resource path. If no test matches, fins stays null and is passed
            // on as is.
            if (ProductInfo.isFDLTE()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.LTE"));
            }
            else if (ProductInfo.isTDLTE()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.TDLTE"));
            }
            else if (ProductInfo.isLNF()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.LNF"));
            }
            else if (ProductInfo.isLNZ()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.LNZ"));
            }
            else if (ProductInfo.isWNBTS()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.WCDMA"));
            }
            else if (ProductInfo.isFLC()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.FLC"));
            }
            else if (ProductInfo.isTLC()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.TLC"));
            }
            else if (ProductInfo.isFLAP()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.FLAP"));
            }
            else if (ProductInfo.isTLAPOrSFN()) {
                fins = this.getClass().
                        getClassLoader().
                        getResourceAsStream(getResourceString("BTS_DP.Path.DebugProfiles.TLAP"));
            }
            doc = XmlTools.parseDoc(fins);
            // The stream is closed right after parsing, whatever the parse result.
            IOUtils.closeQuietly(fins);
            if(!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                // A null parse result reports FAILED and leaves doc null for a retry on the next
                // call.
                if (doc != null) {
                    setState(State.COMPLETED);
                }
                else {
                    setState(State.FAILED);
                }
            }
        }
        return doc;
    }

    /**
     * Used to get the Resource String from properties file.
     * @param key
     */
    private String getResourceString(String key) {
        return myResourceBundle.getString(key);
    }

    public void setSelectedInactiveProfilesPramaName(String selectedInactiveProfilesPramaName) {
        this.selectedInactiveProfilesPramaName = selectedInactiveProfilesPramaName;
    }

    public String getSelectedInactiveProfilesPramaName() {
        return selectedInactiveProfilesPramaName;
    }

    public String getActiveProfileId() {
        return activeProfileid;
    }

    public void setActiveProfileId(String id) {
        activeProfileid = id;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public State getState() {
        return myState;
    }

    public State getPreviousState() {
        return myPreviousState;
    }

    /**
     * The previous state is saved before the new one is set, so observers notified with this model
     * can compare getState with getPreviousState.
     */
    public void setState(State state) {
        this.myPreviousState = myState;
        this.myState = state;
        notifyObservers(this);
    }

    /**
     * True only for SET_DEFAULTS, ACTIVATE_DEBUG_PROFILE, DEACTIVATE_DEBUG_PROFILE and READING. It
     * is false for the other four states and for a null state, since equals on a constant with a
     * null argument returns false.
     */
    public boolean isSending() {
        if (!(State.SET_DEFAULTS.equals(myState) || State.ACTIVATE_DEBUG_PROFILE.equals(myState) || State.DEACTIVATE_DEBUG_PROFILE.equals(myState) || State.READING.equals(myState))) {
            return false;
        } else {
            return true;
        }
    }

    public Long getSelectedValidity() {
        return selectedValidity;
    }

    public void setSelectedValidity(Long selectedValidity) {
        this.selectedValidity = selectedValidity;
    }

    public boolean isActiveProfileLegal() {
        return isActiveProfileLegal;
    }

    public void setActiveProfileLegal(boolean isActiveProfileLegal) {
        this.isActiveProfileLegal = isActiveProfileLegal;
    }

    public boolean isValidityLegal() {
        return isValidityLegal;
    }

    public void setValidityLegal(boolean isValidityLegal) {
        this.isValidityLegal = isValidityLegal;
    }
}
