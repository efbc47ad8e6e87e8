/*
 * Reads counter definitions from an XML resource named at construction, groups them into
 * PIGroupModel objects keyed by group name, then overlays chart settings and per-counter display
 * properties from a second, fixed resource. parsePMXMLDocument fills the group map that the lookup
 * methods, mapCounters, getPMResults and setPMResults all read, so until it has run they find
 * nothing and return null or empty results. setPMResults attaches each incoming result to the
 * group whose name matches the result's mapping name and then notifies observers. The constructor
 * registers a PMDataHandler as a child model through addModel.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Description: PM model holding the counter groups parsed from the XML files.
 * </p>
 */
public class PMModel extends ModelBase
{
    // Following fields are constants, which define the string
    // literals that are used in the rise xml file
    private static final String PI = "PI";
    private static final String PI_ID = "PI_ID";
    private static final String MEASUREMENT_NAME = "MeasurementName";
    private static final String NAME = "Name";
    private static final String DESC = "Description";
    private static final String ABBR = "Abbreviation";
    private static final String UNIT = "Unit";
    private static final String PIGROUPS = "PIGroups";
    private static final String PIGROUP = "PIGroup";
    private static final String PIGRPNAME = "PIGroup_name";
    private static final String COUNTER = "Counter";
    private static final String CUNTERID = "Counter_ID";
    private static final String COLOR = "Color";
    private static final String VALUEMARKETER = "ValueMarkerType";
    private static final String DISPLAYNAME = "DisplayName";
    private static final String LEGEND = "Legend";
    /**
     * Holds the same tag text as PIGRPNAME; the UI property parser reads this one, while the
     * counter parser reads PIGRPNAME.
     */
    private static final String PIGROUP_NAME = "PIGroup_name";
    private static final String CHART_TYPE = "Chart_type";
    private static final String CHART_NAME = "Chart_name";
    private static final String X_AXIS = "X-axis";
    private static final String Y_AXIS = "Y-axis";
    private static final String SHOWLEGEND = "ShowLegend";
    private static final String NUMBEROFLEGENDCOLUMN = "NumberOfLegendColumn";
    private static final String NEEDFORTIMESELECT = "NeedForTimeSelect";
    private static final String COLUMNWIDTHPERCENTAGE = "ColumnWidthPercentage";
    private static final String XAXISSPACEAMOUNT = "XAxisSpaceAmount";

    // Logger used for model
    private Logger myLogger;

    /**
     * Map <String pigroup name, PIGrouModel>
     */
    private Map<String, PIGroupModel> myPIGroups = new HashMap<String, PIGroupModel>();

    // Counter properties of default UI
    private static String STR_FILE_NAME = "PM_counters_properties.xml";

    // RISE XML-file read-in interface
    PMDataHandler myPMDataHandler = null;
    /**
     * Only stored and returned by setUpdateResult and getUpdateResult; parsing and the group
     * lookups never read it.
     */
    private PMResult[] updateResult = null;

    // XML filename
    private String myPMFileName;

    /**
     * Constructor for PMModel
     * 
     * @param fileName name of the XML-file
     */
    public PMModel(String fileName)
    {
        // Filename of the xml-file
        myPMFileName = fileName;

        // Logger used for model
        myLogger = Logger.getLogger(getClass());

        // Alloc memory for data handler
        myPMDataHandler = new PMDataHandler();
        // Add the data handler to model
        addModel(myPMDataHandler);
    }

    /**
     * parsing xml document, which contains descriptions of counters
     */
    public void parsePMXMLDocument()
    {
        myLogger.debug("parsing PM XML file start.");
        // Declared outside the try so that both parsing steps can reuse the one stream variable.
        InputStream in = null;
        try
        {
            // Load the XML-file as a system resource
            in = ClassLoader.getSystemResourceAsStream(myPMFileName);

            // The counter file must be parsed first, because parseUIPropertyDocument can only
            // decorate groups that this step has put in myPIGroups.
            parseDocument(in);
            // getSystemResourceAsStream returns null when the resource cannot be found, so close
            // is only attempted on a stream that was actually opened.
            if (in != null)
            {
                in.close();
            }

            // Parsing UI property file
            in = ClassLoader.getSystemResourceAsStream(STR_FILE_NAME);
            // Any group named in the properties file but absent from the counter file is logged
            // and skipped there.
            parseUIPropertyDocument(in);
            if (in != null)
            {
                in.close();
            }

        }
        catch (FileNotFoundException fnfe)
        {
            // FileNotFoundException is a subclass of IOException, so both handlers only log. If
            // closing the first stream throws, the properties file is never parsed.
            myLogger.error(fnfe);
        }
        catch (IOException ioe)
        {
            myLogger.error(ioe);
        }

        myLogger.debug("parsing PM XML file end.");

    }

    /**
     * poll data handler
     */
    public PMDataHandler getPMDataHandler()
    {
        // Returns the handler created in the constructor, which is the same instance that was
        // registered with addModel.
        return myPMDataHandler;
    }

    /**
     * document parsing
     * 
     * @param XmlInputStream
     */
    private void parseDocument(InputStream XmlInputStream)
    {
        // parse input stream, return document
        Document doc = XmlTools.parseDoc(XmlInputStream);
        // When the document is null, no groups are created, and every later lookup returns null.
        if (doc != null)
        {
            // Collects every PI element at any depth, in document order; each one becomes a single
            // PIData entry.
            NodeList PEList = doc.getElementsByTagName(PI);

            String groupName;
            PIGroupModel counterModel;
            String id;
            String name;
            String abbr;
            String desc;
            String unit;
            String measurementName;
            String piGrouName;
            Node piNode, prNode, piGrpNode, parentNode;
            for (int i = 0; i < PEList.getLength(); i++)
            {
                piNode = PEList.item(i);
                // Measurement name from the parent node
                parentNode = piNode.getParentNode();
                // Taken from the PI's parent element, so all PIs under one parent share a
                // measurement name.
                measurementName = XmlTools.getNodeValue(parentNode, MEASUREMENT_NAME, true);

                id = XmlTools.getNodeValue(piNode, PI_ID, true);
                name = XmlTools.getNodeValue(piNode, NAME, true);
                desc = XmlTools.getNodeValue(piNode, DESC, true);
                // Abbreviation of the counter
                abbr = XmlTools.getNodeValue(piNode, ABBR, true);
                unit = XmlTools.getNodeValue(piNode, UNIT, true);

                // The group name is read from the PIGroup child of the PI's PIGroups child.
                prNode = XmlTools.getNode(piNode, PIGROUPS);
                piGrpNode = XmlTools.getNode(prNode, PIGROUP);
                piGrouName = XmlTools.getNodeValue(piGrpNode, PIGRPNAME, true);

                PIData PIData = new PIData(id, name, abbr, desc, piGrouName, unit);

                groupName = piGrouName;

                // A group is created by the first PI that names it, and its Y axis starts as that
                // PI's unit. For example, with PI A (unit ms, group G) followed by PI B (unit %,
                // group G), G keeps ms until the properties file sets Y-axis.
                counterModel = myPIGroups.get(groupName);
                if (counterModel == null)
                {
                    counterModel = new PIGroupModel(piGrouName);
                    counterModel.setYaxis(unit);
                    // Add the data to groups map
                    myPIGroups.put(groupName, counterModel);
                }
                // Add the PM-counter data to model
                counterModel.addMyPIData(id, PIData);

                // Setting measurement name
                if (counterModel.getMeasurementName() == null)
                {
                    // Set only while still null, so the first PI in the group that yields a
                    // non-null measurement name decides it.
                    counterModel.setMeasurementName(measurementName);
                }
            }

        }
        else
        {
            // This is only logged; parsePMXMLDocument still goes on to the UI property file.
            myLogger.error("PMData: RISE XML-document parsing failed. Document is null.");
        }

    }

    /**
     * parsing String document, which contains descriptions of counters
     * 
     * @param XmlInputStream InputStream
     */
    private void parseUIPropertyDocument(InputStream XmlInputStream)
    {
        // parse input stream, return document
        Document doc = XmlTools.parseDoc(XmlInputStream);
        // A null document leaves every group with the values from the counter file.
        if (doc != null)
        {
            // Get PIGroup
            NodeList countersPropertiesNodeList = doc.getElementsByTagName(PIGROUP);

            // Each PIGroup element in this file supplies chart settings and counter display
            // properties for one existing group.
            for (int i = 0; i < countersPropertiesNodeList.getLength(); i++)
            {
                Node counterPropertiesNode = countersPropertiesNodeList.item(i);

                String piGroupName = XmlTools.getNodeValue(counterPropertiesNode, PIGROUP_NAME,
                                                           true);
                String chartTypeName = XmlTools.getNodeValue(counterPropertiesNode, CHART_TYPE,
                                                              true);
                String chartName = XmlTools.getNodeValue(counterPropertiesNode, CHART_NAME, true);
                String xAxis = XmlTools.getNodeValue(counterPropertiesNode, X_AXIS, true);
                String yAxis = XmlTools.getNodeValue(counterPropertiesNode, Y_AXIS, true);
                String showLegend = XmlTools.getNodeValue(counterPropertiesNode, SHOWLEGEND, true);
                String numberOfLegendColumn = XmlTools.getNodeValue(counterPropertiesNode,
                                                                     NUMBEROFLEGENDCOLUMN, true);
                String needForTimeSelect = XmlTools.getNodeValue(counterPropertiesNode,
                                                                  NEEDFORTIMESELECT, true);
                String columnWidthPercentage = XmlTools.getNodeValue(counterPropertiesNode,
                                                                      COLUMNWIDTHPERCENTAGE, true);
                String xAxisSpaceAmount = XmlTools.getNodeValue(counterPropertiesNode,
                                                                 XAXISSPACEAMOUNT, true);

                // Get PIGroupModel from Modelobjects
                PIGroupModel piGroup = myPIGroups.get(piGroupName);

                // Groups are matched by exact name against the keys built in parseDocument.
                if (piGroup != null)
                {

                    piGroup.setChartTypeName(chartTypeName);

                    piGroup.setChartName(chartName);

                    piGroup.setNeedForTimeSelect(needForTimeSelect);

                    piGroup.setNumberOfLegendColumn(numberOfLegendColumn);

                    piGroup.setShowLegend(showLegend);

                    piGroup.setXaxis(xAxis);

                    // Replaces the unit-based Y axis that parseDocument set when the group was
                    // created.
                    piGroup.setYaxis(yAxis);

                    piGroup.setColumnWidthPercentage(columnWidthPercentage);

                    piGroup.setXAxisSpaceAmount(xAxisSpaceAmount);

                    // Replace existing RISE counter properties with the
                    // UI-counter properties

                    Map<String, PIData> tempPIDataMap = new LinkedHashMap<String, PIData>();

                    // Counters are visited in the order the properties file lists them.
                    List counterNodeList = XmlTools.getNodeList(
                                                                                 counterPropertiesNode,
                                                                                 COUNTER);

                    for (int j = 0; j < counterNodeList.size(); j++)
                    {
                        Node counterNode = (Node) counterNodeList.get(j);

                        String counterID = XmlTools.getNodeValue(counterNode, CUNTERID, true);

                        String color = XmlTools.getNodeValue(counterNode, COLOR, true);

                        String valueMarkerType = XmlTools.getNodeValue(counterNode, VALUEMARKETER,
                                                                        true);

                        String displayName = XmlTools
                                .getNodeValue(counterNode, DISPLAYNAME, true);

                        String legend = XmlTools.getNodeValue(counterNode, LEGEND, true);
                      

                        // Counter IDs that the group does not hold are ignored silently.
                        PIData counterProperties = piGroup.getPIData(counterID);

                        // Each matched counter is taken out of the group's map and collected in an
                        // insertion-ordered map, and after the loop all of them are put back with
                        // putAll. Counters that the properties file does not list stay in the
                        // group unchanged, and every listed one is marked for the sum view.
                        if (counterProperties != null)
                        {

                            // The ID written back is the same one that was used to look the entry
                            // up.
                            counterProperties.setMyID(counterID);
                            counterProperties.setColor(color);
                            counterProperties.setValueMarkerType(valueMarkerType);
                            counterProperties.setDisplayName(displayName);
                            counterProperties.setLegend(legend);
                          

                            // Display in sum view is default true.
                            counterProperties.setShowInSumView(true);

                            // Add the data to the temporary map
                            tempPIDataMap.put(counterID, counterProperties);

                            // Remove the RISE counter
                            piGroup.getPIDatasMap().remove(counterID);
                        }

                    }

                    // Add all updated UI couter properties from UI to
                    // PIGroupModel
                    piGroup.getPIDatasMap().putAll(tempPIDataMap);
                }
                else
                {
                    // The remaining PIGroup elements are still processed after this mismatch is
                    // logged.
                    myLogger
                            .error("RISE XML and UI properties XML is not matched.Counter group"
                                    + piGroupName + "is not found in RISE XML.");
                }

            }
        }
        else
        {
            // The group map keeps whatever the counter file produced.
            myLogger.error("PMData: RISE XML-document parsing failed. Document is null.");
        }

    }

    /**
     * @return Map <String pigroupname, PIGroupModel >
     */
    public Map<String, PIGroupModel> getPIGroupsMap()
    {
        // Returns the live map rather than a copy, so a caller that changes it changes the model.
        return myPIGroups;
    }

    /**
     * mapping of PIDatas to PIGroup name
     * 
     * @return Map (PIData id, Group name)
     */
    public Map mapCounters()
    {

        // Builds a reverse index from counter ID to group name. If an ID appears in two groups,
        // the group visited later wins, and HashMap iteration order does not define which one that
        // is.
        Map<String, String> map = new HashMap<String, String>();

        Iterator<PIGroupModel> it = myPIGroups.values().iterator();
        while (it.hasNext())
        {
            PIGroupModel temp = it.next();
            // A group with a null counter map is logged and contributes nothing.
            if (temp.getPIDatasMap() != null)
            {
                Iterator<String> it2 = temp.getPIDatasMap().keySet().iterator();
                while (it2.hasNext())
                {
                    map.put(it2.next(), temp.getPIGroupName());
                }
            }
            else
            {
                myLogger.info("PM Data in" + temp.getPIGroupName() + "is null");
            }
        }
        return (map);

    }

    /**
     * @param id PI id
     * @return Abrebiation
     */
    public String getAbbreviation(String id)
    {
        // Searches the groups one by one and answers from the first group that holds the ID, or
        // returns null when no group has it.
        Iterator<PIGroupModel> it = myPIGroups.values().iterator();
        while (it.hasNext())
        {
            PIGroupModel temp = it.next();
            if (temp.getPIData(id) != null)
            {
                return temp.getAbbreviation(id);
            }
        }
        return null;
    }

    /**
     * @param id PI id
     * @return PI group
     */
    public String getGroup(String id)
    {
        // Same search as getAbbreviation, but returns the group value stored for that counter.
        Iterator<PIGroupModel> it = myPIGroups.values().iterator();
        while (it.hasNext())
        {
            PIGroupModel temp = it.next();
            if (temp.getPIData(id) != null)
            {
                return temp.getGroup(id);
            }
        }
        return null;
    }

    /**
     * @param id counter id
     * @return PIData : PM-counter data
     */
    public PIData getPIData(String id)
    {
        // Returns the PIData from the first group that holds the ID, or null when none does.
        Iterator<PIGroupModel> it = myPIGroups.values().iterator();
        while (it.hasNext())
        {
            PIGroupModel temp = it.next();
            if (temp.getPIData(id) != null)
            {
                return temp.getPIData(id);
            }
        }
        return null;
    }

    /**
     * Setter for PMResults
     * 
     * @param results prmResult
     */
    public void setPMResults(PMResult[] results)
    {
        // Results whose mapping name matches no group are dropped. For example, two results where
        // only one name matches set one group and skip the other. Observers are notified once,
        // after the loop, even when nothing matched.
        String pigroupname = "";
        for (int i = 0; i < results.length; i++)
        {
            pigroupname = results[i].getGroupMappingName();
            if (getPIGroupModel(pigroupname) != null)
            {
                getPIGroupModel(pigroupname).setPMResult(results[i]);
            }
        }
        notifyObservers(this);
    }

    /**
     * Getter for PMResult fields
     * @return List
     */
    public List getPMResults()
    {
        // Gives one entry per group, which can be null for a group that has no result, in HashMap
        // iteration order.
        List list = new ArrayList();
        Iterator<PIGroupModel> it = myPIGroups.values().iterator();
        while (it.hasNext())
        {
            list.add(it.next().getPMResult());
        }

        return list;
    }

    /**
     * Getter for myPIGroups
     * @param groupName String
     * @return PIGroupModel
     */
    public PIGroupModel getPIGroupModel(String groupName)
    {
        // Returns null for an unknown group name; setPMResults relies on this to skip results that
        // match no group.
        return myPIGroups.get(groupName);
    }

    /**
     * Add Observer list
     */
    @Override
    public void addObserver(ModelObserver obs)
    {
        // Appends straight to the inherited observer list, with no check for duplicates, so an
        // observer added twice stays in the list twice.
        myObservers.add(obs);
    }

    /**
     * Setter for updateResult
     * @param res PMResult[]
     */
    public void setUpdateResult(PMResult[] res)
    {
        // Keeps the caller's array reference as given.
        updateResult = res;
    }

    /**
     * Getter for updateResult
     * @return PMResult[]
     */
    public PMResult[] getUpdateResult()
    {
        return updateResult;
    }

}
