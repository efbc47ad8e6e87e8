package com.nokia.em.launcher.model;

import com.nokia.em.launcher.model.ManagerInfoProvider.ErrorCode;
import com.nokia.em.launcher.utils.CLPVFeedbackFileHandler;
import com.nokia.em.launcher.utils.Definitions.COMPATIBILITY;
import com.nokia.em.launcher.utils.SaxHelperForReorder;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.comm.common.Tools;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.services.cl.conf.application.Port;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Represents registry of Poseidon Managers from a specific deployment area.
 */
public class ManagerRegistry extends Observable
{

    private List<ManagerInfoProvider> myManagers;
    private List<Port> myCommonPorts;
    private LocalIPs myLocalIPs = new LocalIPs();
    private static ManagerRegistry theInstance;
    private List<MasterOrder> myMasterOrders;
    private final Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Lazy singleton with no synchronization. Two threads calling this for the first time at once
     * could each create an instance.
     */
    public static ManagerRegistry getInstance()
    {
        if (theInstance == null)
        {
            theInstance = new ManagerRegistry();
        }
        return theInstance;
    }

    private ManagerRegistry()
    {
    }
    
    /**
     * Configures this registry with a list of ManagerInfoProviders.
     * 
     * @param managers list of managers to be configured
     */
    public void configure(List<ManagerInfoProvider> managers)
    {
        // Observers get the valid managers from before the swap, or null on the first call. They
        // are notified before the new list is checked, so they see the new list even when this
        // method then throws.
        List<ManagerInfoProvider> oldManagers = myManagers != null ? getValidManagers() : null;
        myManagers = managers;
        setChanged();
        notifyObservers(oldManagers);

        // managers being null makes getValidManagers throw a NullPointerException on myManagers
        // before the check below is reached. An empty list, or one with no error-free manager,
        // throws "noManagersParsed" after myManagers has already been replaced.
        if (managers == null || managers.isEmpty() || getValidManagers().isEmpty())
        {
            myLogger.error("The manager list has problems. List is: " + myManagers);
            throw new RuntimeException("noManagersParsed");
        }

        myLogger.debug("ManagerRegistry configured with " + managers.size() + " managers.");

        // Runs only after validation passes. A failed configure leaves myMasterOrders built from
        // the previous manager list.
        myMasterOrders = parseMasterOrder(managers);
        
        myLogger.debug("Parsed the masterOrder: " + myMasterOrders);
    }
    
    public void setPortsAndAddresses(List<Port> ports, LocalIPs localIPs)
    {
        myLocalIPs = localIPs;
        myCommonPorts = ports;
    }
    
    public final LocalIPs getLocalIPs()
    {
        return myLocalIPs;
    }

    public final List<Port> getPorts()
    {
        return myCommonPorts;
    }

    /**
     * Returns a list of all registered manager providers.
     * @return  list of ManagerInfoProvider objects of all kind
     */
    public List<ManagerInfoProvider> getAllManagers()
    {
        return myManagers;
    }

    /**
     * Returns a list of all valid registered manager providers of manager type given as input parameter.
     * @param managerType type of managers to be returned
     * @return  list of ManagerInfoProvider objects of given type
     */
    public List<ManagerInfoProvider> getValidManagers(String managerType)
    {
        final List<ManagerInfoProvider> validManagers = new ArrayList<ManagerInfoProvider>();
        for (ManagerInfoProvider m : myManagers)
        {
            if (m.getManagerType().equalsIgnoreCase(managerType))
            {
                if (ErrorCode.NO_ERROR.equals(m.getErrorCode()))
                {
                    validManagers.add(m);
                }
            }
        }
        return validManagers;
    }

    /**
     * Returns a list of all valid registered manager providers of all manager types.
     * @return  list of ManagerInfoProvider objects
     */
    public List<ManagerInfoProvider> getValidManagers()
    {
        final List<ManagerInfoProvider> validManagers = new ArrayList<ManagerInfoProvider>();
        for (ManagerInfoProvider m : myManagers)
        {
            if (ErrorCode.NO_ERROR.equals(m.getErrorCode()))
            {
                validManagers.add(m);
            }
        }
        return validManagers;
    }

    /**
     * Finds out manager that supports scf-handling of given functionality and sw version.
     * 
     * @param sWVersion version of plan file
     * @param scfHandleFunction type of functionality that is wanted to scf-handle
     * @return         List of managers that supports given functionality and version
     */
    public List<ManagerInfoProvider> getValidScfHandleManagers(String sWVersion, String scfHandleFunction)
    {
        final List<ManagerInfoProvider> validManagers = new ArrayList<ManagerInfoProvider>();
        for (ManagerInfoProvider m : myManagers)
        {
            if (ErrorCode.NO_ERROR.equals(m.getErrorCode()))
            {
                if (m.isFunctionalitySupported(scfHandleFunction))
                {
                    String tempSwVersion = m.getPrevalidationSWVersion(scfHandleFunction);
                    if (tempSwVersion != null){
                        if (tempSwVersion.equals(sWVersion))
                        {
                            myLogger.debug("Add valid manager for Scf handling " + tempSwVersion);
                            validManagers.add(m);
                        }
                    }
                }
            }
        }
        return validManagers;
    }

    /**
     * Finds out the newest manager, which does not support the deprecated 2GConnect functionality.
     *
     * @return newest ManagerInfoProvider without 2GConnect support
     */
    public ManagerInfoProvider getNewestManager()
    {
        final List<String> excludedConnections = new ArrayList<String>();
        excludedConnections.add("2GConnect");
        return getNewestManagerExcludingFunctionalities(excludedConnections);
    }

    /**
     * Fetches newest manager that doesn't support any of the given functionalities.
     *
     * @param functionalities   Functionalities that will be checked
     * @return                  Newest Manager that hasn't any of the functionalities
     */
    public ManagerInfoProvider getNewestManagerExcludingFunctionalities(List<String> functionalities)
    {
        List<ManagerInfoProvider> validManagers = getValidManagers();
        boolean supportsFunc = false;
        int i;

        // With no error-free managers, the search falls back to all managers, including ones with
        // errors. This branch also sorts myManagers in place, which reorders the list returned by
        // getAllManagers.
        if( validManagers.isEmpty() )
        {
            if( myManagers.isEmpty() )
            {
                return null;
            }
            // If no manager qualifies here, control falls through to the valid-list loop. That
            // list is empty, so the method returns null.
            Collections.sort(myManagers);
            for( i = 0; i < myManagers.size(); i++)
            {
                supportsFunc = false;
                for( String functionality : functionalities ) {
                    if( myManagers.get(i).isFunctionalitySupported(functionality) )
                    {
                        supportsFunc = true;
                    }
                }
                if( !supportsFunc )
                {
                    return myManagers.get(i);
                }
            }
        }

        // Relies on ManagerInfoProvider's natural ordering putting the newest manager first, since
        // the first match is returned.
        Collections.sort(validManagers);

        for( i = 0; i < validManagers.size(); i++)
        {
            supportsFunc = false;
            for( String functionality : functionalities ) {
                if( validManagers.get(i).isFunctionalitySupported(functionality) )
                {
                    supportsFunc = true;
                }
            }
            if( !supportsFunc )
            {
                return validManagers.get(i);
            }
        }

        return null;
    }

    /**
     * Finds out newest manager that supports scf-handling of given functionality and sw version.
     * 
     * @param scfHandleSWVersion version of plan file
     * @param scfHandleFunction type of functionality that is wanted to scf-handle
     * @return newest manager that supports given functionality and version
     */
    public ManagerInfoProvider getNewestManagerForScfHandle(String scfHandleSWVersion, String scfHandleFunction)
    {
        List<ManagerInfoProvider> scfHandleManagers = getValidScfHandleManagers(scfHandleSWVersion, scfHandleFunction);
        if ( scfHandleManagers.isEmpty() ) {
            return null;
        }

         // we take highest one [0]
        Collections.sort(scfHandleManagers);
        return scfHandleManagers.get(0);

    }

    public boolean isFunctionalitySupported(String functionality)
    {
        // check first if any (valid) manager supports the functionality
        for (ManagerInfoProvider managerInfo : getValidManagers())
        {
            if (managerInfo.isFunctionalitySupported(functionality))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number of functionalities supported by any of valid registered managers.
     * @return number of unique functionalities
     */
    public int getSupportedFunctionCount()
    {
        Set<String> result = new HashSet<String>();
        for (ManagerInfoProvider managerInfo : getValidManagers())
        {
            result.addAll(managerInfo.getSupportdedFunctionNames());
        }
        return result.size();
    }

    /**
     * Get list of all valid managers of type given as input parameter that supports given functionality.
     * @param managerType type of the managers
     * @param functionality functionality that all of the managers need to support
     * @return             All the managers that supports given functionality
     */
    public List<ManagerInfoProvider> getManagersThatSupportFunc(String managerType, String functionality)
    {
        List<ManagerInfoProvider> funcmanagers = new ArrayList<ManagerInfoProvider>();
        List<ManagerInfoProvider> validManagers = getValidManagers(managerType);
        for (ManagerInfoProvider m : validManagers)
        {
            if (m.isFunctionalitySupported(functionality))
            {
                funcmanagers.add(m);
            }
        }
        return funcmanagers;
    }

    /**
     * Get list of managers that support given functionality.
     * @param functionality functionality that all of the managers need to support
     * @return             All the managers that supports given functionality
     */
    public List<ManagerInfoProvider> getManagersThatSupportFunc(String functionality)
    {
        List<ManagerInfoProvider> funcmanagers = new ArrayList<ManagerInfoProvider>();
        List<ManagerInfoProvider> validManagers = getValidManagers();
        for (ManagerInfoProvider m : validManagers)
        {
            if (m.isFunctionalitySupported(functionality))
            {
                funcmanagers.add(m);
            }
        }
        return funcmanagers;
    }

    public List<MasterOrder> getMasterOrders()
    {
        return myMasterOrders;
    }

    /**
     * parses a new master order from a collection of ManagerInfoProvider
     * @param managers managers whose master lists are combined
     * @return master order for all manager types
     */
    private List<MasterOrder> parseMasterOrder(List<ManagerInfoProvider> managers)
    {
        List<MasterOrder> masterOrders = new ArrayList<MasterOrder>();
        List<String> managerTypes = getManagerTypes(managers);

        // loop through different manager types
        for (String managerType : managerTypes)
        {
            // Stays null until the first manager of this type is seen. getManagerTypes only yields
            // types that have at least one manager, so it is always set before MasterOrder is
            // built.
            List<String> masterOrder = null;
            List<ManagerInfoProvider> managersByType = getManagersByManagerType(managerType, managers);

            for (ManagerInfoProvider manager : managersByType)
            {
                List<String> mastersTobeAdded = manager.getMasterList();
                if (masterOrder == null)
                {
                    // The first manager's list is kept as is, not copied. A later, longer list
                    // replaces it.
                    masterOrder = mastersTobeAdded;
                }
                else
                {
                    // The lists must agree on their common prefix; the longer one is kept
                    int masterOrderSize = masterOrder.size();
                    int mastersTobeAddedSize = mastersTobeAdded.size();
                    int maxLength = Math.min(masterOrderSize, mastersTobeAddedSize);

                    if (!((masterOrder.subList(0,maxLength)).equals(mastersTobeAdded.subList(0, maxLength))))
                    {
                        myLogger.error("The master order lists have inconsistencies. List: "
                                + masterOrder.subList(0, maxLength)
                                + " is not equal to: "
                                + mastersTobeAdded.subList(0, maxLength));
                        throw new RuntimeException("master_order_cannot_be_resolved");
                    }
                    else
                    {
                        if (masterOrderSize < mastersTobeAddedSize)
                        {
                            masterOrder = mastersTobeAdded;
                        }
                    }
                }
            }
            masterOrders.add(new MasterOrder(managerType, masterOrder));
        }

        return masterOrders;
    }

    /**
     * Finds out the most compatible manager.
     *
     * @parameter is a list of versions. Format of the list:<br/>
     *             [0] = moduleSpecification.version.major<br/>
     *             [1] = moduleSpecification.version.minor<br/>
     *             [2] = feature build or MR (featureBuild is 2 digits, MR is always 3 or 4 digits)<br/>
     *             [3] = moduleSpecification.version.build <br/>
     *             [4] = moduleSpecification.additionalIformation.patch <br/>
     * @param versionsList
     *            List containing version information
     * @param localAddress
     *            True if the version information is located under localIP node
     * @return most suitable manager for the given interface versions. This is the newest manager that supports the given interface versions.
     */
    public ManagerCompatibility resolveMostCompatibleManagerForConnect(List<Node> versionsList, boolean localAddress)
    {
        XmlUtils utils = XmlUtils.getInstance();
        boolean sameMasterFound = false;
        MasterOrder masterOrder = null;
        String neType = null;

        /*
         * Loop through the versionsList to get the oldest NE type. e.g. BSC/WBTS from a site ->
         * you will get from rw.soft.releaseVersion.publicVersion
         */
        for (Node node : versionsList)
        {
            // neType holds the last networkElement name seen so far. If the first node in the list
            // is not a networkElement, neType is still null and the next line throws a
            // NullPointerException.
            if (node.getNodeName().equals("networkElement"))
            {
                neType = utils.getAttributeValue(node, "name");
            }
            //If SBTS is in site's rw.soft.releaseVersion.publicVersion[] -> select no manager
            if (neType.equals("SBTS"))
            {
            	myLogger.debug("SBTS type continuing");
            	return new ManagerCompatibility(COMPATIBILITY.COMPATIBLE, null, neType);
            }

            // check if managerlist contains at least one of the sw versions in the list
            // if none of sw versions of NE:s not found in masterOrder list, try next sw version in set
            masterOrder = getMasterOrderByNEType(neType);
            if (!masterOrder.getMasterOrderList().isEmpty())
            {
                break;
            }
        }

        /* Get most suitable master for NE version information found from NE information XML */
        for (String masterName : masterOrder.getMasterOrderList())
        {
            for (Node node : versionsList)
            {
                if (utils.getAttributeValue(node, "name").equalsIgnoreCase(masterName))
                {
                    sameMasterFound = true;
                    // For local connections, a node without a non-empty localIP value is skipped.
                    // It still counts as sameMasterFound.
                    if (localAddress)
                    {
                        Node addressNode = utils.getNode(node, "localIP");
                        if (isEmpty(addressNode))
                        {
                            continue;
                        }
                    }
                    
                    /*
                     * Try to find a manager that supports the interface versions and localIP using specific master order.
                     * E.g. if master order is BSCCL > SBTS > RNC, and site contains SBTS + RNC.
                     * Then try to find a manager compatible with SBTS. If not, then try to find a manager for RNC.
                     */

                    int[] versions = getVersions(node);
                    ManagerCompatibility comp = resolveMostCompatibleManager(masterOrder.getManagerType(), versions, "connect", masterName);

                    if (!comp.isCompatibility(COMPATIBILITY.INCOMPATIBLE))
                    {
                        return comp;
                    }
                }
            }
            myLogger.trace("Couldn't find compatible manager with " + masterName + " trying next one in master order");
        }

        // WRONG_ELEMENT means no node matched any master name. INCOMPATIBLE means matching nodes
        // existed but no manager fit them.
        if (!myMasterOrders.isEmpty() && !sameMasterFound)
        {
        	/* Return WRONG_ELEMENT compatibility if none of the masters was found in the versions list */
            return new ManagerCompatibility(COMPATIBILITY.WRONG_ELEMENT, null, neType);
        }
        
        /* Return INCOMPATIBLE compatibility in this case */
        return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE,  null, neType);
    }

    public ManagerCompatibility resolveMostCompatibleManagerForPrevalidate(SiteEM site)
    {
        // Only the first network element of the site is considered. Its name serves as both the
        // manager type and the master name.
        String neType = site.getNetworkElement(0).getName(); //BSC

        NetworkElement element = site.getNetworkElement(0);
        // Same five-slot layout as getVersions. Slot 2 is the MR or feature build chosen by
        // getAdditionalBuildInfo.
        int[] versions =
        {
            element.getVersion().getMajor(), element.getVersion().getMinor(), getAdditionalBuildInfo(element), element.getVersion().getBuild(),
            element.getVersion().getPatch()
        };
        ManagerCompatibility comp = resolveMostCompatibleManager(neType, versions, "connect", neType);
        // check that the resolved manager is compatible enough
        if (comp.isCompatibility(COMPATIBILITY.COMPATIBLE))
        {
            return comp;
        }
        else
        {
            return new ManagerCompatibility(COMPATIBILITY.WRONG_ELEMENT, null, null);
        }
    }

    public ManagerCompatibility resolveMostCompatibleManagerForSnapshot(Document doc)
    {
        // parse needed information from snapshot XML DOM
        // get manager type and versions and choose correct master order list
         Node root = doc.getDocumentElement();

         String managerType = XmlUtils.getInstance().getNodeValue(root,"managerType");

         // Returns null rather than a ManagerCompatibility, so callers must handle null for a
         // snapshot whose type is not in the registry.
         if (!getManagerTypes(myManagers).contains(managerType))
         {
             myLogger.trace("The snapshot file and managers in this registry are not same type. Managertypes in this reqistry are: " +
                     getManagerTypes(myManagers) + " snapshot is made with manager of type: " +
                     XmlUtils.getInstance().getNodeValue(root, "managerType"));
             return null;
         }

         int[] versions = getVersionsForSnapshot(root);
         // get most suitable master for NE version information found starting from the lowest element
         ManagerCompatibility comp = null;
         for (String masterName : getMasterOrderByManagerType(managerType).getMasterOrderList())
         {
             // try to find manager with given requirements
             comp = resolveMostCompatibleManager(managerType, versions, "snapshot", masterName);
             if (!comp.isCompatibility(COMPATIBILITY.INCOMPATIBLE))
             {
                return comp;
             }
         }

         // comp holds the result for the last master tried. The element name is the first master
         // of the order, and get(0) throws if that order is empty.
         return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, comp != null ? comp.getBestMatchingManager() : null, getMasterOrderByManagerType(managerType).getMasterOrderList().get(0));
    }

    /**
     * Return true of first node's value is null or empty. Otherwise retur false. 
     * @param node the node to be checked
     * @return true, if node's first node's value is null or empty
     */
    private boolean isEmpty(Node node)
    {
        // Only the first child is checked. For example, an element whose first child is a comment
        // or an empty text node counts as empty.
        return node == null || node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null || node.getFirstChild().getNodeValue().equals("");
    }
    
    /**
     * @parameter is a NE network element node<networkelement> from SCF file
     * @returns
     * Format of the result list:<br/>
     * [0] = moduleSpecification.version.major<br/>
     * [1] = moduleSpecification.version.minor<br/>
     * [2] = feature build or MR (featureBuild is 2 digits, MR is always 3 or 4 digits)<br/>
     * [3] = moduleSpecification.version.build <br/>
     * [4] = moduleSpecification.additionalIformation.patch <br/>
     */
    protected static int[] getVersions(Node neNode)
    {
        XmlUtils utils = XmlUtils.getInstance();

        Node version = utils.getNode(neNode, "version");
        Node additionalInformationNode = utils.getNode(neNode, "additionalInformation");

        // Indices follow the layout documented above. Non-numeric major, minor or build values
        // throw NumberFormatException, while slots 2 and 4 fall back to 0.
        int[] versions = new int[5];

        versions[0] = Integer.parseInt(utils.getNodeValue(version, "major"));
        versions[1] = Integer.parseInt(utils.getNodeValue(version, "minor"));
        versions[2] = getAdditionalBuild(additionalInformationNode);
        versions[3] = Integer.parseInt(utils.getNodeValue(version, "build"));
        versions[4] = getPatch(additionalInformationNode);
        return versions;
    }

    /*
     * Get module versions from snapshotInfo managerVersion node and softwareReleaseVersion node
     *  * @parameter is a snapshot information node
     *  * @returns
     *  * Format of the result list:<br/>
     *  * [0] = managerVersion.major<br/>
     *  * [1] = managerVersion.minor<br/>
     *  * [2] = feature build or MR (featureBuild is 2 digits, MR is always 3 or 4 digits)<br/>
     *  * [3] = managerVersion.build <br/>
     *  * [4] = patch from softwareReleaseVersion <br/>
     */
    protected static int[] getVersionsForSnapshot(Node snapshotInfoNode)
    {
         XmlUtils utils = XmlUtils.getInstance();

         Node version = utils.getNode(snapshotInfoNode, "managerVersion");
         Node swReleaseVersionNode = utils.getNode(snapshotInfoNode, "softwareReleaseVersion");

         int[] versions = new int[5];

         versions[0] = Integer.parseInt(utils.getNodeValue(version, "major"));
         versions[1] = Integer.parseInt(utils.getNodeValue(version, "minor"));
         versions[2] = getAdditionalBuildForSnapshot(swReleaseVersionNode);
         versions[3] = Integer.parseInt(utils.getNodeValue(version, "build"));
         versions[4] = getPatchForSnapshot(swReleaseVersionNode);
         return versions;
    }

    private static int getAdditionalBuild(Node additionalInformationNode)
    {
        if (additionalInformationNode == null)
        {
            return 0;
        }
        // First try to get the feature build. If no value, try to get mr.
        String value = com.nokia.em.poseidon.util.xml.XmlUtils.getValue(additionalInformationNode, "featureBuild");
        // A missing or non-numeric value in both fields yields 0.
        if (value.length() == 0)
        {
            value = com.nokia.em.poseidon.util.xml.XmlUtils.getValue(additionalInformationNode, "MR");
        }
        // Both mr and featurebuild can be a string. Check that it's int by parsing, on error return 0.
        try
        {
            int result = Integer.parseInt(value);
            // No additional information values smaller than 100 are relevant -> 0
            if (result < 100)
            {
                result=0;
            }
            return result;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    private static int getAdditionalBuildForSnapshot(Node swReleaseVersionNode)
    {
        if (swReleaseVersionNode == null)
        {
            return 0;
        }
        // Assumes the node has a text child. An empty element throws a NullPointerException here.
        String value = swReleaseVersionNode.getFirstChild().getNodeValue();
        // TODO extract to constant
        String parts[] = value.split("[(_)]");

        /* Value may have 4 parts if they use the block hardcoded mr for planning style naming:
         * <softwareReleaseVersion>S21.5_107(0_0)</softwareReleaseVersion>
         * This case the mr is in index 1 of the parts array. Fewer parts can't be valid. */

        if ( parts.length < 4 ) {
            return 0;
        } else {
            // Unlike getAdditionalBuild, there is no lower bound of 100 here. Any nonzero number
            // at index 1 is returned.
            if ("0".equals(parts[1])) {
                // If the mr is 0 - meaning the mr not set for the snapshot - it will be omitted.
                return 0;
            } else {
                // Try to parse the value, if fails return 0.
                try
                {
                    return Integer.valueOf(parts[1]);
                }
                catch (Exception e)
                {
                    return 0;
                }
            }
        }
    }

    private static int getPatch (Node additionalInformationNode)
    {
        if (additionalInformationNode == null)
        {
            return 0;
        }
        String value = com.nokia.em.poseidon.util.xml.XmlUtils.getValue(additionalInformationNode, "patch");
        if (!(value == null || "".equals(value)))
        {
            try
            {
                return Integer.valueOf(value);
            }
            catch (Exception e)
            {
                return 0;
            }
        }
        return 0;
    }

    private static int getPatchForSnapshot (Node swReleaseVersionNode)
    {
        if (swReleaseVersionNode == null)
        {
            return 0;
        }
        String value = swReleaseVersionNode.getFirstChild().getNodeValue();
        String parts[] = value.split("[(_)]");
        if ( parts.length < 4 )
        {
            return 0;
        }
        else
        {
            // Try to parse the value, if fails return 0.
            try
            {
                // For "S21.5_107(0_0)" the patch is 0. A non-numeric index 3 also yields 0.
                return Integer.valueOf(parts[3]);
            }
            catch (Exception e)
            {
                return 0;
            }
        }
    }
    
    /**
     *   Searches correct manager version
     *
     *   Search correct manager version <br/>
     *   1 - Check if exact version for plan file exist in manager list from Installation Folder<br/>
     *   2 - Check if larger version for plan file exist in manager list from Installation Folder<br/>
     *   3 - Check if smaller version for plan file exist in manager list from Installation Folder<br/>
     *
     *   @return ManagerCompatibility that contains true (predicate COMPATIBLE)  if manager version founded for prevalidation or false if not founded
     */
    // TODO extract this code to prevalidation utils
    public ManagerCompatibility resolveMostCompatibleManagerForPrevalidation(String prevalidationRelease, URL planFileURL, URL knownSWVersionsFileURL)
    {
        CLPVFeedbackFileHandler feedbackFileHandler = CLPVFeedbackFileHandler.getInstance();
        // A null release means the version is derived from the plan file. Otherwise the given
        // release is used directly and the file is not read.
        if( prevalidationRelease == null )
        {
            SWVersions pvSWVersions = SWVersions.getInstance();

            // Parsing plan file SW versions (using sax parser)
            myLogger.debug("Trying to parse SW versions from prevalidation plan file.");
            try
            {
                pvSWVersions.parsePlanFileSWVersions(planFileURL);
            }
            catch (Exception e)
            {
                myLogger.error("Error in parsing SW versions from prevalidation plan file", e);
                // Compares the exception's message text, so this only works while the parser
                // throws exactly this message.
                if( "No raml21.dtd file founded".equals(e.getMessage()) )
                {
                    feedbackFileHandler.handleNotRAML21Planfile(true, null);
                }
                feedbackFileHandler.handlePlanFileParsingError(true);
                return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
            }
    
            myLogger.debug("Trying to parse known SW versions file for prevalidation.");
            try
            {
                // Only the first version of each type's set is used to select the known-versions
                // entries to load.
                Set<String> btsVersions = pvSWVersions.getPlanFileSWVersions("BTSSC");
                if( btsVersions != null && btsVersions.size() > 0) 
                {
                    pvSWVersions.parseKnownSWVersions(knownSWVersionsFileURL, btsVersions.iterator().next());
                }
                
                Set<String> trsVersions = pvSWVersions.getPlanFileSWVersions("FTM");
                if( trsVersions != null &&  trsVersions.size() > 0)
                {
                    pvSWVersions.parseKnownSWVersions(knownSWVersionsFileURL, trsVersions.iterator().next());
                }
                
                Set<String> gsmVersions = pvSWVersions.getPlanFileSWVersions("BTSSCG");
                if( gsmVersions != null &&  gsmVersions.size() > 0)
                {
                    pvSWVersions.parseKnownSWVersions(knownSWVersionsFileURL, gsmVersions.iterator().next());
                }
                // WRONG_ELEMENT is returned only when the plan file has no BTSSC, FTM or BTSSCG
                // versions at all.
                if ((btsVersions == null || btsVersions.size() == 0) && 
                        (trsVersions == null || trsVersions.size() == 0) &&
                        (gsmVersions == null || gsmVersions.size() == 0))
                {
                    myLogger.error("Plan file type is not supported.");
                    feedbackFileHandler.handleUnsupportedPlanfile(true, null);
                    return new ManagerCompatibility(COMPATIBILITY.WRONG_ELEMENT, null, null);
                }
    
            }
            catch (Exception e)
            {
                myLogger.error("Error in parsing known SW versions file for prevalidation.", e);
                feedbackFileHandler.handleBTSSiteManagerError("error in parsing known SW versions file for prevalidation.", true);
                return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
            }
    
    
            //Trying to find out compatible manager version from installationFolder using newest sw version from plan file
            String biggestPlanFileSWVersion;
            // The preference order is BTSSC, then BTSSCG, then FTM. The result can still be null
            // when only FTM is present and it has no newest version.
            if( pvSWVersions.getNewestPlanFileSWVersion("BTSSC") != null )
            {
                biggestPlanFileSWVersion = pvSWVersions.getNewestPlanFileSWVersion("BTSSC");
            }
            else
            {
                if( pvSWVersions.getNewestPlanFileSWVersion("BTSSCG") != null )
                {
                    biggestPlanFileSWVersion = pvSWVersions.getNewestPlanFileSWVersion("BTSSCG");
                }
                else
                {
                    biggestPlanFileSWVersion = pvSWVersions.getNewestPlanFileSWVersion("FTM");
                }
            }
            
            ManagerInfoProvider manager = getNewestManagerForScfHandle(biggestPlanFileSWVersion, "prevalidation");
            if( manager != null )
            {
                return new ManagerCompatibility(COMPATIBILITY.COMPATIBLE, manager, manager.getMasterCandidateNetworkElementName());
            }
            else // try to resolve bigger or smaller compatible manager
            {
                TreeSet<String> knownSWVersionsSet = pvSWVersions.getKnownSWVersions();
                // The bigger and smaller searches only run when the plan version is itself a known
                // version. Otherwise this logs an error and falls through to the INCOMPATIBLE
                // result at the end.
                if( knownSWVersionsSet != null && knownSWVersionsSet.contains(biggestPlanFileSWVersion) )
                {
                    // Searching bigger compatible manager
                    ManagerCompatibility biggerManagerCompatibility =
                        resolveClosestBiggerManagerForPrevalidation(knownSWVersionsSet, biggestPlanFileSWVersion);
                    if( biggerManagerCompatibility.isCompatibility(COMPATIBILITY.COMPATIBLE) )
                    {
                        return biggerManagerCompatibility;
                    }
                    else
                    {
                        // try smaller managers if exists
                        ManagerCompatibility smallerManagerCompatibility = resolveClosestSmallerManagerForPrevalidation(pvSWVersions);
                        if ( smallerManagerCompatibility.isCompatibility(COMPATIBILITY.INCOMPATIBLE) )
                        {
                            // In this case handleNoCompatibleManagerFound is called here, and the
                            // caller does not reach the call at the end of the method.
                            feedbackFileHandler.handleNoCompatibleManagerFound(true, pvSWVersions.getNewestPlanFileSWVersion("BTSSC")); //plan file version
                        }
                        
                        return smallerManagerCompatibility;
                    }
                }
                else
                {
                    myLogger.error("Error in searching bigger or smaller compatible manager version for prevalidation.");
                    feedbackFileHandler.handleBTSSiteManagerError("error in searching bigger or smaller compatible manager version for prevalidation.", false);
                }
            }
        }
        else
        {
            myLogger.debug("SW version for prevalidation defined as command line parameter: " + prevalidationRelease);
            // we'll try to find manager with given version
            ManagerInfoProvider manager = getNewestManagerForScfHandle(prevalidationRelease, "prevalidation");
            // getNewestManagerForScfHandle already requires the functionality, so the second
            // condition only repeats that check.
            if( manager != null && manager.isFunctionalitySupported("prevalidation") )
            {
                    myLogger.debug("Compatible manager for " + prevalidationRelease + " found: " + manager.getManagerBuild());
                    return new ManagerCompatibility(
                            COMPATIBILITY.COMPATIBLE,
                            manager,
                            manager.getMasterCandidateNetworkElementName());
            }
        }
        
        myLogger.debug("Compatible manager for prevalidation not found");
        // Every path that reaches this point records a no-manager result in the feedback file.
        // This includes a command-line release that matched no manager.
        feedbackFileHandler.handleNoCompatibleManagerFound(true);
        return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
    }
    
    /**
     *   Searches correct manager version for reorder
     *
     *   @return ManagerCompatibility that contains manager (predicate COMPATIBLE) if manager version founded for reorder,
     *           otherwise INCOMPATIBLE or WRONG_ELEMENT without manager
     */
    public ManagerCompatibility resolveMostCompatibleManagerForReorder(String version, URL deltaScfURL)
    {
        if( version == null )
        {
            try
            {
                // Exceptions other than those from parsing also end in INCOMPATIBLE through the
                // catch below. A missing FTM version gives WRONG_ELEMENT.
                String versionFromDeltaScf = parseVersionFromDeltaScf(deltaScfURL);
                if( versionFromDeltaScf != null )
                {
                    ManagerInfoProvider manager = getNewestManagerForScfHandle(versionFromDeltaScf, "reorder");
                    if( manager != null )
                    {
                        myLogger.debug("Found compatible manager version " + manager.getManagerBuild() + " for TRS elements only scf reorder.");
                        return new ManagerCompatibility(COMPATIBILITY.COMPATIBLE, manager, manager.getMasterCandidateNetworkElementName());
                    }
                    else
                    {
                        myLogger.debug("Compatible manager not found for TRS elements only scf reorder.");
                        return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
                    }
                }
                else
                {
                    myLogger.error("No SW versions found in reordr deltaScf file.");
                    return new ManagerCompatibility(COMPATIBILITY.WRONG_ELEMENT, null, null);
                }
            }
            catch (Exception e)
            {
                myLogger.error("Error in parsing SW versions from deltascf file", e);
                return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
            } 
        }
        else    // manually given version
        {
            myLogger.debug("SW version for reorder defined as command line parameter: " + version);
            ManagerInfoProvider manager = getNewestManagerForScfHandle(version, "reorder");
            if( manager != null && manager.isFunctionalitySupported("reorder") )
            {
                    myLogger.debug("Compatible manager for " + version + " found: " + manager.getManagerBuild());
                    return new ManagerCompatibility(
                            COMPATIBILITY.COMPATIBLE,
                            manager,
                            manager.getMasterCandidateNetworkElementName());
            }
        }
        myLogger.debug("Compatible manager for reorder not found");
        return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
    }
    
    /**
     * Parses SW version for transport from delta scf.
     *
     * @param deltaScf gzipped delta scf file to parse
     * @return SW version string
     */
    private String parseVersionFromDeltaScf(URL deltaScf) throws Exception
    {
        InputStream zipDeltaScfInputStream = null;
        try
        {
            // The stream is never closed on any path, including after a successful parse.
            zipDeltaScfInputStream = new BufferedInputStream( new GZIPInputStream( new FileInputStream( new File( deltaScf.toURI() ))));
        }
        catch ( IOException ioe )
        {
            Logger.getLogger(this.getClass()).error("Failed to unzip the delta scf file.", ioe);
            throw ioe;
        }
        SaxHelperForReorder helper = new SaxHelperForReorder();
        helper.parse(zipDeltaScfInputStream);
        Logger.getLogger(this.getClass()).debug("Planfile version for FTM reorder: " + helper.getVersionForFtm());
        return helper.getVersionForFtm();
    }
    
    /**
     * Finds out the most compatible manager.
     *
     * @return is the most suitable manager for the given interface version.
     *         This is the newest manager that supports the given interface version.
     */
    private ManagerCompatibility resolveMostCompatibleManager(String managerType, int[] version, String functionality, String elementName)
    {

        myLogger.trace("Getting best manager for functionality " + functionality + " and element " + elementName +  ". Required interface version is: "
                + version[0] + "." + version[1] + "." + version[2] + "." + version[3] + "." + version[4]);

        // The starting value has no manager, so the first candidate is compared against null.
        ManagerCompatibility bestMatch = new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, elementName);
        for (ManagerInfoProvider manager : getManagersThatSupportFunc(managerType, functionality))
        {
            ManagerInfoProvider oldBestMatch = bestMatch.getBestMatchingManager();
            // getMoreCompatible returns null when the two managers tie on this element. The tie is
            // then broken by the masters that come later in the order.
            bestMatch = manager.getMoreCompatible(version, functionality, oldBestMatch, elementName);
            if (bestMatch == null)
            {
                //Getting difference with sub masters versions
                //Better compatibility of the two managers could not be found from the main masters interface version
                bestMatch = getSubMasterDifference(version, functionality, elementName, manager, oldBestMatch);
            }
        }
        ManagerInfoProvider best = bestMatch.getBestMatchingManager();
        if (best != null)
        {
            myLogger.debug("Best compatibility is: " + bestMatch.getCompatibility() + " Manager with build: " + best.getManagerBuild());
        }
        else
        {
            myLogger.debug("Best compatibility is: " + bestMatch.getCompatibility() + " with null manager");
        }
        return bestMatch;
    }

    //The two managers have same versions of given element type.
    //Compares the two managers using the masters that follow the element type in the master order list.
    //The first master whose versions differ decides the better manager.
    //If all of them are equal, the first manager is selected.
    private ManagerCompatibility getSubMasterDifference(int[] version, String functionality, String elementType, ManagerInfoProvider manager1, ManagerInfoProvider manager2)
    {
        myLogger.debug("The two managers have the same interface versions for element: " + elementType + " Trying to find a difference by comparing the next master in the master order.");
        List<String> masters = getMasterOrderByNEType(elementType).getMasterOrderList();
        // If elementType is not in the list, indexOf gives -1 and the sublist starts at 0, so
        // every master is compared.
        List<String> restOfMasters = masters.subList(masters.indexOf(elementType)+1, masters.size());
        for (String subMasterName : restOfMasters)
        {
            ManagerCompatibility nextBest = manager1.getMoreCompatible(version, functionality, manager2, subMasterName);
            if (nextBest == null || nextBest.getBestMatchingManager() == null) //If the managers interface versions of submaster is equal, try next master if exists
            {
                continue;
            }
            myLogger.debug("Found a difference with element " + subMasterName + " versions");
            // The winner of the later-master comparison is re-evaluated alone against the original
            // element, so the compatibility level still refers to elementType.
            return nextBest.getBestMatchingManager().getMoreCompatible(version, functionality, null, elementType);
        }
        //All masters are equal - select the first one
        myLogger.debug("The two managers have excacty the same interface versions. Selecting first one.");
        return manager1.getMoreCompatible(version, functionality, null, elementType);
    }
    
    /**
     * Searches compatible smaller managers for prevalidation
     * 
     * @param pvSWVersions   SWVersions
     * @return COMPATIBLE ManagerCompatibility object or INCOMPATIBLE
     */
    private ManagerCompatibility resolveClosestSmallerManagerForPrevalidation( SWVersions pvSWVersions )
    {
        String newestPlanFileVersion = pvSWVersions.getNewestPlanFileSWVersion("BTSSC");
        // A newest version is only found when the plan file lists BTSSC versions.
        if( newestPlanFileVersion == null )
        {
            return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
        }
        // Only versions strictly older than the newest are tried. The reversed list tries the
        // closest older version first.
        SortedSet<String> smallerPlanFileSWVersions = pvSWVersions.getPlanFileSWVersions("BTSSC").headSet(newestPlanFileVersion); 
        List<String> reverseList = new ArrayList<String>(smallerPlanFileSWVersions);             
        Collections.sort(reverseList, Collections.reverseOrder());
        Iterator<String> iter = reverseList.iterator();
        ManagerInfoProvider smallerManager = null;
        while(iter.hasNext()) {            
            String someSmallerPlanFileSWVersion = iter.next();
            smallerManager = getNewestManagerForScfHandle(someSmallerPlanFileSWVersion, "prevalidation");
            if( smallerManager != null )
            {
                break;
            }
        }
        
        if( smallerManager != null )
        {
            myLogger.debug("Found partially compatible smaller manager version " + smallerManager.getManagerBuild() + " for prevalidation.");
            return new ManagerCompatibility(COMPATIBILITY.COMPATIBLE, smallerManager, smallerManager.getMasterCandidateNetworkElementName());
        }
        return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
    }

    /**
     * Searches compatible bigger managers for prevalidation
     *
     * @param productSWVersionsSet    Bigger known product sw versions for ex. BTSSCG, combicab, marlin, BTS versions
     * @param biggestPlanFileSWVersion
     * @return COMPATIBLE ManagerCompatibility object or INCOMPATIBLE
     */
    private ManagerCompatibility resolveClosestBiggerManagerForPrevalidation(TreeSet<String> productSWVersionsSet, String biggestPlanFileSWVersion)
    {
        // tailSet includes the plan version itself, so an exact known match is retried before any
        // bigger version.
        SortedSet<String> biggerProductSWVersions = productSWVersionsSet.tailSet(biggestPlanFileSWVersion);
        Iterator<String> iter = biggerProductSWVersions.iterator();
        ManagerInfoProvider biggerManager = null;
        while(iter.hasNext()) {
            String someBiggerProductSWVersion = iter.next();
            biggerManager = getNewestManagerForScfHandle(someBiggerProductSWVersion, "prevalidation");
            if( biggerManager != null )
            {
                break;
            }
        }
        if( biggerManager != null )
        {
            myLogger.debug("Found compatible bigger manager version " + biggerManager.getManagerBuild() + " for prevalidation.");
            return new ManagerCompatibility(COMPATIBILITY.COMPATIBLE, biggerManager, biggerManager.getMasterCandidateNetworkElementName());
        }
        else // bigger manager not found
        {
            myLogger.debug("Compatible bigger manager not found for prevalidation.");
            return new ManagerCompatibility(COMPATIBILITY.INCOMPATIBLE, null, null);
        }
    }
    
    /**
     * gets all ManagerInfoProviders of a certain type
     * 
     * @param managerType the type of managers that want to be returned
     * @param managers collection of possible managers
     * @return
     */
    private List<ManagerInfoProvider> getManagersByManagerType(String managerType, List<ManagerInfoProvider> managers)
    {
        List<ManagerInfoProvider> returnableManagers = new ArrayList<ManagerInfoProvider>();       
        for (ManagerInfoProvider someProvider : managers)
        {       
            if (someProvider.getManagerType().equals(managerType))
            {
                returnableManagers.add(someProvider);
            }
        }                
        return returnableManagers;
    }
    
    /**
     * Gets all different manager types found from given collections of managers
     * @param managers
     * @return
     */
    private List<String> getManagerTypes(List<ManagerInfoProvider> managers)
    {
        List<String> managerTypes = new ArrayList<String>();        
        for (ManagerInfoProvider someProvider : managers)
        {       
            if (!managerTypes.contains(someProvider.getManagerType()))
            {
                managerTypes.add(someProvider.getManagerType());
            }
        }        
        return managerTypes;
    }
    
    /**
     * Get MasterOrder object by given managerType
     * @param managerType
     * @return
     */
    private MasterOrder getMasterOrderByManagerType(String managerType)
    {
        for (MasterOrder someMasterOrder : myMasterOrders)
        {
            if (someMasterOrder.getManagerType().equals(managerType))
            {
                return someMasterOrder;
            }
        }        
        // Returns an empty order instead of null, so callers can iterate without a null check.
        return new MasterOrder();
    }

    private MasterOrder getMasterOrderByNEType(String neType)
    {
        // get MasterOrder with longest list of masters,
        // when searching correct master list by network element type,
        // we don't want to miss "lower order" masters
        int longest = 0;
        for (MasterOrder someMasterOrder : myMasterOrders)
        {
            if (someMasterOrder.getMasterOrderList().size() > longest)
            {
                longest = someMasterOrder.getMasterOrderList().size();
            }
        }

        // start searching from highest master
        for (int j = 0; j < longest; j++)
        {
            for (MasterOrder someMasterOrder : myMasterOrders)
            {
                if (someMasterOrder.getMasterOrderList().size() > j)
                {
                    if (someMasterOrder.getMasterOrderList().get(j).equals(neType))
                    {
                        return someMasterOrder;
                    }
                }
            }
        }

        return new MasterOrder();
    }


    public List<ManagerInfoProvider> getShownManagers()
    {
        List<ManagerInfoProvider> shownmanagers = new ArrayList<ManagerInfoProvider>();
        for (ManagerInfoProvider m : getAllManagers())
        {
            if (!m.isHidden())
            {
                shownmanagers.add(m);
            }
        }
        return shownmanagers;
    }

    public List<ManagerInfoProvider> getShownMasterManagers()
    {
        List<ManagerInfoProvider> shownmanagers = new ArrayList<ManagerInfoProvider>();
        for (ManagerInfoProvider m : getAllManagers())
        {
            if (!m.isHidden() && m.isMaster())
            {
                shownmanagers.add(m);
            }
        }
        return shownmanagers;
    }

    
    public int getAdditionalBuildInfo(NetworkElement element)
    {
        int fb = element.getVersion().getFeatureBuild();
        int MR = 0;
        int returnValue = 0;

        try
        {
            MR = Integer.parseInt(element.getMR());
        }
        catch (NumberFormatException nfe)
        {
            MR = 0;
        }

        // When both values are set, this is logged and the MR still wins. Non-numeric MR values
        // count as 0.
        if (MR > 0 && fb > 0)
        {
            myLogger.error("Both MR and featureBuild have values for element: " + element.toString());
        }

        if (MR > 0)
        {
            returnValue = MR;
        }
        else if (fb > 0)
        {
            returnValue = fb;
        }
        return returnValue;
    }


    /**
     * Checks if given IP is local IP of at least one of configured networks.
     * The configured local IPs may contain port information.
     */
    public boolean isLocalIP(String ipToTest)
    {
        List<String> emptyList = new ArrayList<String>();
        return isLocalIPExcludingFunctionalities(ipToTest, emptyList);
    }

    /**
     * Checks if given IP is local IP of at least one of configured networks behind managers
     * that support none of the given functionalities.
     * The configured local IPs may contain port information.
     */
    public boolean isLocalIPExcludingFunctionalities(String ipToTest, List<String> functionalities)
    {
        // An empty functionality list excludes no manager, which is how isLocalIP checks all of
        // them.
        for (ManagerInfoProvider manager : myManagers) {
            boolean hasNoIllegalFuncs = true;

            //Check that manager hasn't certain functionalities
            for (String func : functionalities) {
                if( manager.isFunctionalitySupported(func) )
                {
                    hasNoIllegalFuncs = false;
                }
            }
            //If manager has no illegal functionalities, IP needs to be verified
            if( hasNoIllegalFuncs )
            {
                // When a manager has a LocalIPs list, its single old-style local IP is not
                // checked.
                if (manager.getLocalIPs() != null) //BTS SITE style
                {
                    List<LocalIP> ips = manager.getLocalIPs().getLocalIPs();
                    for (int i = 0; i < ips.size(); i++)
                    {
                        String pureIp = dropPortFromIP(ips.get(i).getLocalIP().trim());
                        // Port and case are ignored in the comparison. Only the new-style list
                        // additionally requires ipToTest to be a valid IPv4 or IPv6 address.
                        if (pureIp.compareToIgnoreCase(ipToTest) == 0)
                        {
                            //Extra check for address if it is IP v4 or v6
                            if (Tools.isIpv4Address(ipToTest)
                              || Tools.isIpv6Address(ipToTest))
                            {
                                return true;
                            }
                        }
                    }
                }
                else  //old style
                {
                    if (manager.getLocalIP() != null
                          && dropPortFromIP(manager.getLocalIP().trim()).compareToIgnoreCase(ipToTest) == 0)
                    {
                        return true;
                    }
                } 
            }
        }
        return false;
    }

    /**
     * Gets list of shortcuts names ( shortcutInUI or plain local IP ) for given shortcutInUI.
     * @param shortcut shortcutInUI
     * @return list of local IPs that have shortcutInUI or plain local IP as given shortcut
     */
    public List<LocalIP> getShortcutLocalIPs(String shortcut)
    {
        List<LocalIP> shortcuts = new ArrayList<LocalIP>();
        if (myManagers != null)
        {
            for (ManagerInfoProvider manager : myManagers)
            {
                for (LocalIP ip : getShortcutLocalIPsFromLocalIPs(shortcut, manager.getLocalIPs()))
                {
                    // Duplicates are removed using LocalIP.equals, and the order of first
                    // appearance is kept.
                    if (!shortcuts.contains(ip))
                    {
                        shortcuts.add(ip);
                    }
                }
            }
        }
        return shortcuts;
    }

    private List<LocalIP> getShortcutLocalIPsFromLocalIPs(String shortcut, LocalIPs localIPs)
    {
        List<LocalIP> shortcuts = new ArrayList<LocalIP>();
        if (localIPs != null)
        {
            for (LocalIP ip : localIPs.getLocalIPs())
            {
                if (isMatchedLocalIPShortcut(shortcut, ip))
                {
                    shortcuts.add(ip);
                }
            }
        }
        return shortcuts;
    }
    
    /**
     * Checks whether the LocalIp object matches the given shortcut
     * @param shortcut The UI shortcutInUI for LocalIp object
     * @param ip The LocalIp object from site element
     * @return true if the LocalIp has a shortcutInUI and either the shortcut is null or it equals the shortcutInUI
     *         or the plain local IP, false otherwise
     */
    private boolean isMatchedLocalIPShortcut(String shortcut, LocalIP ip)
    {
        // Local IPs without a shortcutInUI are never returned, even for a null shortcut.
        if (ip == null || ip.getShortcutInUI() == null)
        {
            return false;
        }
        StringTokenizer iPAddressToken = new StringTokenizer(ip.getLocalIP(), ":");
        // The text before the first ':' is treated as the address. This assumes a non-empty value,
        // because nextToken throws on an empty string.
        String plainIp = iPAddressToken.nextToken();

        // If it has shortcuts, give only selected ips as shortcuts
        if (shortcut != null && !shortcut.equals(ip.getShortcutInUI()) && !shortcut.equals(plainIp))
        {
            return false;
        }
        return true;
    }
    
    private String dropPortFromIP(String ip)
    {
        return (ip.contains(":")) ? ip.substring(0, ip.indexOf(":")) : ip;
    }
}
