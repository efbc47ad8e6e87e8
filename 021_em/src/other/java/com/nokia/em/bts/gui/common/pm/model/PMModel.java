/*
 * Builds an in-memory catalogue of performance indicators, grouped into PIGroupModel objects keyed
 * by group name. parsePMXMLDocument first reads the RISE XML, which creates the groups and their
 * PIData. It then reads a UI properties XML that adds chart settings and per-counter display
 * details to those groups. The order matters because the second pass only decorates groups that
 * already exist. Lookups search the groups for a counter ID, and setPMResults hands each incoming
 * result to the group whose name matches its mapping name, then notifies observers once.
 */
package com.nokia.em.bts.gui.common.pm.model;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.gui.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.common.pm.PIData;
import com.nokia.em.bts.gui.common.pm.PIGroupModel;
import com.nokia.em.bts.gui.common.pm.PMDataHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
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

public class PMModel extends ModelBase{
  private static final String PI = "PI";
  private static final String PI_ID = "PI_ID";
  private static final String MEASUREMENT_NAME = "MeasurementName";
  private static final String NAME = "Name";
  private static final String DESC = "Description";
  private static final String ABBR = "Abbreviation";
  private static final String PIGROUPS = "PIGroups";
  private static final String PIGROUP = "PIGroup";
  private static final String PIGRPNAME = "PIGroup_name";
  private static final String COUNTER = "Counter";
  private static final String CUNTERID = "Counter_ID";
  private static final String COLOR = "Color";
  private static final String VALUEMARKETER = "ValueMarkerType";
  private static final String DISPLAYNAME = "DisplayName";
  private static final String LEGEND = "Legend";
  private static final String PIGROUP_NAME = "PIGroup_name";
  private static final String CHART_TYPE = "Chart_type";
  private static final String CHART_NAME = "Chart_name";
  private static final String X_AXIS = "X-axis";
  private static final String Y_AXIS = "Y-axis";
  /**Indicate if the legend need to be shown in the chart**/
  private static final String SHOWLEGEND = "ShowLegend";
  /**The number of legend column need to be presented.**/
  private static final String NUMBEROFLEGENDCOLUMN = "NumberOfLegendColumn";
  /**Indicate if the chart need a time selector**/
  private static final String NEEDFORTIMESELECT = "NeedForTimeSelect";
  /**The percentage_x% size of this column of the graph area **/
  private static final String COLUMNWIDTHPERCENTAGE = "ColumnWidthPercentage";

  private static final String XAXISSPACEAMOUNT = "XAxisSpaceAmount";

  private Logger myLogger;

  private Map<String, PIGroupModel> myPIGroups = new HashMap<String, PIGroupModel>();
  private static String STR_FILE_NAME = "PM_counters_properties.xml";
  PMDataHandler myPMDataHandler = null;

  private PMResult[] updateResult = null;

  private int myFileAmountToTransfer;
  private String myPMFileName;

  public PMModel(String riseXMLFileName) {
    myPMFileName = riseXMLFileName;
    myLogger = Logger.getLogger(getClass());
    // A bundle text that is not an integer makes Integer.parseInt throw NumberFormatException and
    // stops construction.
    myFileAmountToTransfer = Integer.parseInt(I18n.getI18n().getBundle(this.getClass()).getString("PM.CountersFileAmount_Text"));
    myPMDataHandler = new PMDataHandler(myFileAmountToTransfer);
    addModel(myPMDataHandler);
  }

  public void parsePMXMLDocument(){
    myLogger.debug("parsing PM XML file start.");
    InputStream stream = null;
    try {
      // A missing resource yields a null stream, which is not closed.
      stream = ClassLoader.getSystemResourceAsStream(myPMFileName);
      parseDocument(stream);
      if (stream != null) {
        stream.close();
      }

      // The properties file is read second because it only updates groups that the RISE parse
      // created.
      InputStream stream2 = ClassLoader.getSystemResourceAsStream(STR_FILE_NAME);
      parseUIPropertyDocument(stream2);
      if (stream2 != null) {
        stream2.close();
      }
    }
    catch (FileNotFoundException e) {
      // Errors are logged and not rethrown, so the model keeps whatever groups were built before
      // the failure.
      myLogger.error(e);
    }
    catch (IOException e) {
      myLogger.error(e);
    }

    myLogger.debug("parsing PM XML file end.");
  }

  public PMModel(InputStream xmlDocumentSource) {
    myLogger = Logger.getLogger(getClass());
    // Only the RISE document is parsed: no properties file is read, no data handler is made, so
    // getPMDataHandler returns null and the file amount stays 0.
    parseDocument(xmlDocumentSource);
  }

  public PMDataHandler getPMDataHandler() {
    return myPMDataHandler;
  }

  public int getFileAmountToTransfer() {
    return myFileAmountToTransfer;
  }

  private void parseDocument(InputStream xmlDocumentSource) {
    Document doc = XmlTools.parseDoc(xmlDocumentSource);
    if (doc != null) {
      // Every PI element in the document is processed, at whatever depth it sits.
      NodeList nodelist = doc.getElementsByTagName(PI);
      for (int cnter = 0; cnter < nodelist.getLength(); cnter++) {
        Node node = nodelist.item(cnter);
        Node parentNode = node.getParentNode();
        // The measurement name is read from the PI's parent element, not from the PI itself.
        String mName = XmlTools.getNodeValue(parentNode, MEASUREMENT_NAME, true);
        //PI
        String pi_id = XmlTools.getNodeValue(node, PI_ID, true);
        String name = XmlTools.getNodeValue(node, NAME, true);
        String desc = XmlTools.getNodeValue(node, DESC, true);
        String aber = XmlTools.getNodeValue(node, ABBR, true);
        Node temp1 = XmlTools.getNode(node, PIGROUPS);
        Node temp2 = XmlTools.getNode(temp1, PIGROUP);
        // The group name comes from PIGroups, then PIGroup, then PIGroup_name under the PI.
        String group = XmlTools.getNodeValue(temp2, PIGRPNAME, true);
        PIData aPI = new PIData(pi_id, name, aber, desc, group);

        // A group is created the first time a PI names it: three PIs naming group "A" produce one
        // group holding three entries.
        PIGroupModel piGrp = myPIGroups.get(group);
        if (piGrp == null) {
          piGrp = new PIGroupModel(group);
          myPIGroups.put(group, piGrp);
        }
        piGrp.addMyPIData(pi_id, aPI);
        // The first PI seen in a group fixes its measurement name; the parents of later PIs do not
        // change it.
        if (piGrp.getMeasurementName() == null) {
          piGrp.setMeasurementName(mName);
        }

      }

    }
    else {
      myLogger.error("PMData: RISE XML-document parsing failed. Document is null.");
    }
  }

  private void parseUIPropertyDocument(InputStream xmlDocumentSource) {
    Document doc = XmlTools.parseDoc(xmlDocumentSource);
    if (doc != null) {
      // Each PIGroup element in the properties file configures the RISE group with the same name.
      NodeList nodeList = doc.getElementsByTagName(PIGROUP);
      String groupName = null;
      String chartType = null;
      String chartName = null;
      String xAxis = null;
      String yAxis = null;
      String showLegend = null;
      String numberOfLegendColumn = null;
      String needForTimeSelect = null;
      String columnWidthPercentage = null;
      String xAxisSpaceAmount = null;
      for (int cnter = 0; cnter < nodeList.getLength(); cnter++) {
        Node node = nodeList.item(cnter);
        groupName = XmlTools.getNodeValue(node, PIGROUP_NAME, true);
        chartType = XmlTools.getNodeValue(node, CHART_TYPE, true);
        chartName = XmlTools.getNodeValue(node, CHART_NAME, true);
        xAxis = XmlTools.getNodeValue(node, X_AXIS, true);
        yAxis = XmlTools.getNodeValue(node, Y_AXIS, true);
        showLegend = XmlTools.getNodeValue(node, SHOWLEGEND, true);
        numberOfLegendColumn = XmlTools.getNodeValue(node, NUMBEROFLEGENDCOLUMN, true);
        needForTimeSelect = XmlTools.getNodeValue(node, NEEDFORTIMESELECT, true);
        columnWidthPercentage = XmlTools.getNodeValue(node, COLUMNWIDTHPERCENTAGE, true);
        xAxisSpaceAmount = XmlTools.getNodeValue(node, XAXISSPACEAMOUNT, true);

        PIGroupModel piGrp = myPIGroups.get(groupName);
        // Group names in the properties file must equal the RISE group names; unknown ones are
        // logged and skipped.
        if (piGrp != null) {
          piGrp.setChartTypeName(chartType);
          piGrp.setChartName(chartName);
          piGrp.setNeedForTimeSelect(needForTimeSelect);
          piGrp.setNumberOfLegendColumn(numberOfLegendColumn);
          piGrp.setShowLegend(showLegend);
          piGrp.setXaxis(xAxis);
          piGrp.setYaxis(yAxis);
          piGrp.setColumnWidthPercentage(columnWidthPercentage);
          piGrp.setXAxisSpaceAmount(xAxisSpaceAmount);

          // Collects the listed counters in file order, because the insertion-ordered map keeps
          // them that way.
          Map pis = new LinkedHashMap();
          List list = XmlTools.getNodeList(node, COUNTER);
          for (int i = 0; i < list.size(); i++) {
            Node counterNode = (Node) list.get(i);
            String counterId = XmlTools.getNodeValue(counterNode, CUNTERID, true);
            String colorCode = XmlTools.getNodeValue(counterNode, COLOR, true);
            String valueMarkerType = XmlTools.getNodeValue(counterNode, VALUEMARKETER, true);
            String displayName = XmlTools.getNodeValue(counterNode, DISPLAYNAME, true);
            String legend = XmlTools.getNodeValue(counterNode, LEGEND, true);

            PIData data = piGrp.getPIData(counterId);
            // Counters listed here but absent from the RISE group are ignored.
            if (data != null) {
              data.setMyID(counterId);
              data.setColor(colorCode);
              data.setValueMarkerType(valueMarkerType);
              data.setDisplayName(displayName);
              data.setLegend(legend);
              // Only counters listed in the properties file are flagged for the sum view.
              data.setShowInSumView(true);
              pis.put(counterId, data);
              // Each listed counter is removed here and put back by putAll below, so the group's
              // map receives them again in the properties file's order.
              piGrp.getPIDatasMap().remove(counterId);
            }
          }
          piGrp.getPIDatasMap().putAll(pis);
        }
        else {
          myLogger.error("RISE XML and UI properties XML is not matched."
                          + "Counter group" + groupName +
                          "is not found in RISE XML.");
        }
      }

    }
    else {
      myLogger.error("PMData: RISE XML-document parsing failed. Document is null.");
    }
  }

  public Map<String, PIGroupModel> getPIGroupsMap() {
    return myPIGroups;
  }


  public Map mapCounters() {
    // Maps each counter ID to its group name; if an ID occurs in several groups, the group
    // iterated last wins, and HashMap iteration order is unspecified.
    HashMap result = new HashMap();
    Iterator<PIGroupModel> iter = myPIGroups.values().iterator();
    while (iter.hasNext()) {
      PIGroupModel aPIGroup = iter.next();
      if (aPIGroup.getPIDatasMap() != null) {
        Iterator t = aPIGroup.getPIDatasMap().keySet().iterator();
        while (t.hasNext()) {
          result.put(t.next(), aPIGroup.getPIGroupName());
        }
      } else {
        myLogger.info("PM Data in" + aPIGroup.getPIGroupName() + "is null");
      }
    }
    return result;
  }

  public String getAbbreviation(String uuid){
    // Returns the abbreviation from the first group, in HashMap order, that holds the ID, or null
    // if no group does.
    String result = null;
    Iterator<PIGroupModel> iter = myPIGroups.values().iterator();
    while (iter.hasNext()) {
      PIGroupModel aPIGroup = iter.next();
      if (aPIGroup.getPIData(uuid) != null){
        result = aPIGroup.getAbbreviation(uuid);
        break;
      }
    }
    return result;
  }

  public String getGroup(String uuid){
    // Same search as getAbbreviation, returning that group's group value for the ID.
    String result = null;
    Iterator<PIGroupModel> iter = myPIGroups.values().iterator();
    while (iter.hasNext()) {
      PIGroupModel aPIGroup = iter.next();
      if (aPIGroup.getPIData(uuid) != null){
        result = aPIGroup.getGroup(uuid);
        break;
      }
    }
    return result;
  }

  public PIData getPIData(String uuid){
    // Same search, returning the PIData itself, or null when the ID is unknown.
    PIData result = null;
    Iterator<PIGroupModel> iter = myPIGroups.values().iterator();
    while (iter.hasNext()) {
      PIGroupModel aPIGroup = iter.next();
      if (aPIGroup.getPIData(uuid) != null){
        result = aPIGroup.getPIData(uuid);
        break;
      }
    }
    return result;
  }

  public void setPMResults(PMResult[] pmresult) {
    PIGroupModel piGroup = null;
    PMResult timeAnchor = null;
    String measName = "";

    for (int i = 0; i < pmresult.length; i++) {
      timeAnchor = pmresult[i];
      measName = timeAnchor.getGroupMappingName();
      // Results whose mapping name matches no group key are skipped silently, and a later result
      // for the same group replaces an earlier one.
      if (getPIGroupModel(measName) != null) {
        piGroup = (PIGroupModel) getPIGroupModel(measName);
        piGroup.setPMResult(timeAnchor);
      }
    }//end for

    // Observers are notified once after all results are assigned, even if none matched.
    this.notifyObservers(this);
  }//end setPMResults

  public List getPMResults() {
    PIGroupModel piGroup = null;
    // Gives one entry per group, in HashMap order, holding whatever each group's getPMResult
    // returns.
    List list = new ArrayList();
    Iterator<PIGroupModel> iter = myPIGroups.values().iterator();
    while (iter.hasNext()){
      piGroup = iter.next();
      list.add(piGroup.getPMResult());
    }//end while
    return list;
  }//end getPMResults
  public PIGroupModel getPIGroupModel(String group){
    return myPIGroups.get(group);
  }
  public void addObserver(ModelObserver inObserver){
    // Adds straight to the observer collection inherited from ModelBase.
    myObservers.add(inObserver);
  }

  public void setUpdateResult(PMResult[] aUpdateResult) {
    this.updateResult = aUpdateResult;
  }

  public PMResult[] getUpdateResult() {
    return updateResult;
  }
}
