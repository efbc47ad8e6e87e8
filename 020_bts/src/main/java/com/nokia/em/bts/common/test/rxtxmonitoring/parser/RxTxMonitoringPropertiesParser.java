package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
*
* The class, which prepares the data got from RxTxMonitoringProperties xml structure.
* This class based on list of nodes from this file contained in NodeName class
* create and fills OpticalInterfaceImpl & HardwareModuleInfoImpl classes.
*
*/
public class RxTxMonitoringPropertiesParser implements SFPRamlFileParser {

    /** The List of Optical Interface */
    private List<OpticalInterface> myOptInterfaceList;
    /** The List of Hardware Modules used in Optical Interface */
    private List<HardwareModuleInfo> myHardwareInfoList = new ArrayList<>();
    /** The instance of RxTxMonitoringPropertiesResolver class */
    private RxTxMonitoringPropertiesResolver myResolver;

    /**
     * Constructor. It stores the instance of RxTxMonitoringPropertiesResolver class.
     * @param resolver
     *          The instance of RxTxMonitoringPropertiesResolver class
     */
    public RxTxMonitoringPropertiesParser(final RxTxMonitoringPropertiesResolver resolver) {
        myResolver = resolver;
    }

    /**
     * Main method, which starts all the work needed to parse RxTxMonitoringProperties.
     *
     * @param node
     *            the instance of current node
     * @param oldOpticalInterfaceList
     *            the previously parsed Optical Interfaces
     * @return List of Optical Interface
     */
    @Override
    public List<OpticalInterface> parseAndResolve(final Node node, final List<OpticalInterface> oldOpticalInterfaceList) {
        // A new list on every call, so the list returned by an earlier call is not changed by
        // later parsing.
        myOptInterfaceList = new ArrayList<>();
        // Modules from an earlier parse must not be merged into this one.
        myHardwareInfoList.clear();
        // The resolver needs the previous interfaces before any node is resolved.
        myResolver.setPreviousOpticalInterfaceList(oldOpticalInterfaceList);
        parse(node);
        return myOptInterfaceList;
    }

    /**
     * Method, which is preparer for parsing all nodes from RxTxMonitoringProperties
     * xml structure. In this method also build the merged info from OpticalInterfaceImpl and
     * HardwareModuleInfo lists.
     *
     * @param entireNode
     *            the instance of current node
     */
    private void parse(final Node entireNode) {
        myResolver.updateReceiveDate();

        NodeList sfpNodes = entireNode.getChildNodes();

        // Only Cablink and SFP children are handled; text and other nodes are skipped.
        for (int nodeCtr = 0; nodeCtr < sfpNodes.getLength(); nodeCtr++) {
            Node node = sfpNodes.item(nodeCtr);
            if (NodeName.NODE_CABLE_LINK.equals(node.getNodeName())) {
                parseCabLink(node);
            } else if (NodeName.NODE_SFP.equals(node.getNodeName())) {
                parseSFP(node);
            }
        }
        // Must run before addSingleSfpToOptInterfaceList, because that step clears each module's
        // diagnostic data, and it uses the modules while their data is still present.
        DataBuilder.buildData(myOptInterfaceList, myHardwareInfoList);
        addSingleSfpToOptInterfaceList();
    }

    /**
     * Method to add each SFP/Hardware module as its own Optical Interface, with the
     * module as start link. Diagnostic data of the module is cleared first.
     */
    private void addSingleSfpToOptInterfaceList() {
        for (HardwareModuleInfo hwModule : myHardwareInfoList) {
            // The cast holds because parseSFP adds only HardwareModuleInfoImpl objects to this
            // list.
            HardwareModuleInfoImpl hwModuleImpl  = (HardwareModuleInfoImpl) hwModule;
            // This module object is also shared with any interface built earlier, so clearing it
            // there affects those too.
            hwModuleImpl.clearDiagnosticData();
            OpticalInterfaceImpl optInterface = new OpticalInterfaceImpl();
            optInterface.setDistName(hwModuleImpl.getDistName());
            optInterface.setStartLink(hwModuleImpl);
            myOptInterfaceList.add(optInterface);
        }
    }

    /**
     * Method which starts parsing Optical Interface Nodes from
     * RxTxMonitoringProperties xml structure.
     *
     * @param sfpNode
     *            the instance of current node
     */
    private void parseCabLink(final Node sfpNode) {
        OpticalInterfaceImpl optInterface = new OpticalInterfaceImpl();
        NodeList cabLinkNodes = sfpNode.getChildNodes();
        for (int nodeCtr = 0; nodeCtr < cabLinkNodes.getLength(); nodeCtr++) {
            // Every child, including whitespace text nodes, is passed on; the resolver must ignore
            // names it does not know.
            String nodeName = cabLinkNodes.item(nodeCtr).getNodeName();
            String nodeValue = cabLinkNodes.item(nodeCtr).getTextContent();
            myResolver.resolveCabLink(optInterface, nodeName, nodeValue);
        }
        myOptInterfaceList.add(optInterface);
    }

    /**
     * Method which starts parsing Hardware module Nodes from
     * RxTxMonitoringProperties xml structure.
     *
     * @param sfpNode
     *            the instance of current node
     */
    private void parseSFP(final Node sfpNode) {
        HardwareModuleInfoImpl hwModule = new HardwareModuleInfoImpl();
        NodeList sfpNodes = sfpNode.getChildNodes();
        for (int nodeCtr = 0; nodeCtr < sfpNodes.getLength(); nodeCtr++) {
            // The resolver receives the whole child node because SFP children may hold nested data
            // such as a histogram.
            myResolver.resolveSFP(hwModule, sfpNodes.item(nodeCtr));
        }
        myHardwareInfoList.add(hwModule);
    }

    @Override
    public String extractDistNameFromDiagData(final String diagDataDistName) {
        // Dist names need no change in this format and are returned as given.
        return diagDataDistName;
    }
}
