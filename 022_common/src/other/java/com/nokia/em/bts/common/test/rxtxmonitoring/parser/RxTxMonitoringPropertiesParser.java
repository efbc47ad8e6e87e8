/*
 * Walks the direct children of the given node and builds the optical interface list for one parse.
 * Cable-link elements become interfaces and SFP elements become hardware modules, and every
 * grandchild is resolved by the shared RxTxMonitoringPropertiesResolver. Children with other names
 * are ignored. After the walk, both lists go to DataBuilder.buildData, and each SFP module is then
 * also wrapped in an interface of its own.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rx tx Monitoring properties parser resolves DTO into optical interface, hardware module info and diagnostic data objects
 */
public class RxTxMonitoringPropertiesParser implements SFPRamlFileParser
{
    /**
     * Replaced by a new list on every parseAndResolve call, so later parses do not add to a list
     * returned earlier.
     */
    private List<OpticalInterface> myOptInterfaceList;
    /**
     * Reused across parses and cleared at the start of each one.
     */
    private List<HardwareModuleInfo> myHardwareInfoList = new ArrayList<>();
    private RxTxMonitoringPropertiesResolver myResolver;


    public RxTxMonitoringPropertiesParser(RxTxMonitoringPropertiesResolver resolver)
    {
        myResolver = resolver;
    }

    @Override
    public String extractDistNameFromDiagData(String diagDataDistName)
    {
        return diagDataDistName;
    }

    /**
     * Parses the given sub-dom Node
     */
    @Override
    public List<OpticalInterface> parseAndResolve(Node entireNode, List<OpticalInterface> oldOpticalInterfaceList)
    {
        myOptInterfaceList = new ArrayList<>();
        myHardwareInfoList.clear();
        // Has to run before parse, because line code violation totals read the previous list while
        // cable links are resolved.
        myResolver.setPreviousOpticalInterfaceList(oldOpticalInterfaceList);
        parse(entireNode);
        return myOptInterfaceList;
    }

    /**
     * Parse distname, staticParams, diagData, hardwareInfo
     */
    private void parse(Node entireNode)
    {
        // One receive date per parse, shared by every measurement in it that lacks its own
        // timestamp.
        myResolver.updateReceiveDate();
        NodeList sfpNodes = entireNode.getChildNodes();
        for (int nodeCtr = 0; nodeCtr < sfpNodes.getLength(); nodeCtr++)
        {
            Node node = sfpNodes.item(nodeCtr);

            if (NodeName.NODE_CABLE_LINK.equals(node.getNodeName()))
            {
                parseCabLink(node);
            }
            else if (NodeName.NODE_SFP.equals(node.getNodeName()))
            {
                parseSFP(node);
            }
        }
        DataBuilder.buildData(myOptInterfaceList, myHardwareInfoList);
        // Runs after DataBuilder.buildData, so that call receives the modules with their
        // diagnostic data; the wrapping step then clears that data from each module.
        addSingleSfpToOptInterfaceList();
    }

    private void addSingleSfpToOptInterfaceList()
    {
        for (HardwareModuleInfo hwModule : myHardwareInfoList)
        {
            // The cast holds because parseSFP adds only HardwareModuleInfoImpl instances. Each
            // module becomes an interface that has the module's distName and the module itself as
            // start link, with no end link.
            HardwareModuleInfoImpl hwModuleImpl = (HardwareModuleInfoImpl) hwModule;
            hwModuleImpl.clearDiagnosticData();
            OpticalInterfaceImpl optInterface = new OpticalInterfaceImpl();
            optInterface.setDistName(hwModuleImpl.getDistName());
            optInterface.setStartLink(hwModuleImpl);
            myOptInterfaceList.add(optInterface);
        }
    }

    /**
     * Traverse the node and resolve relevant values in the OpticalInterface object
     */
    private void parseCabLink(Node sfpNode)
    {
        OpticalInterfaceImpl optInterface = new OpticalInterfaceImpl();
        NodeList cabLinkNodes = sfpNode.getChildNodes();
        for (int nodeCtr = 0; nodeCtr < cabLinkNodes.getLength(); nodeCtr++)
        {
            String nodeName = cabLinkNodes.item(nodeCtr).getNodeName();
            String nodeValue = cabLinkNodes.item(nodeCtr).getTextContent();
            myResolver.resolveCabLink(optInterface, nodeName, nodeValue);
        }
        // Added even when none of its children were recognized.
        myOptInterfaceList.add(optInterface);
    }

    /**
     * Traverse distName, static params and diagData belonging to a specific interface
     */
    private void parseSFP(Node sfpNode)
    {
        HardwareModuleInfoImpl hwModule = new HardwareModuleInfoImpl();
        NodeList sfpNodes = sfpNode.getChildNodes();
        for (int nodeCtr = 0; nodeCtr < sfpNodes.getLength(); nodeCtr++)
        {
            myResolver.resolveSFP(hwModule, sfpNodes.item(nodeCtr));
        }
        myHardwareInfoList.add(hwModule);
    }
}
