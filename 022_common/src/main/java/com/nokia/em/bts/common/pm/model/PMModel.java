/*
 * Loads PM counter definitions from a classpath XML resource into PI group models, then overlays
 * chart and display settings from a second UI properties resource, and relays measurement results
 * to those groups. Groups live in one map keyed by group name and ordered case-insensitively, and
 * every counter-id lookup scans the groups in that order. setPMResults hands each result to the
 * group named by its mapping name and then notifies observers. UI holders registered through
 * addUIHolder report back through UIUpdated; once the reports equal the holder count, the data
 * handler's state is set and modelUpdated runs. The overridden notifyObservers clears the reports,
 * so each notification starts a new count.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.pm.ChartType;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDefaultFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMFileHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultImpl;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.chart.ChartConstants;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model class for PMData.
 * 
 */
public class PMModel extends ModelBase
{
   
   /**
    * Element names read from the counter definition document by parseDocument.
    */
   protected static final String PI = "PI";
   protected static final String PI_ID = "PI_ID";
   protected static final String MEASUREMENT_NAME = "MeasurementName";
       
   /**
    * Child elements of each PI element; PIData receives them in a different order than they are
    * read.
    */
   protected static final String NAME = "Name";
   protected static final String DESC = "Description";
   protected static final String ABBR = "Abbreviation";
   protected static final String UNIT = "Unit";
   
   /**
    * Element names of the UI properties document read by parseUIPropertyDocument.
    */
   protected static final String PIGROUPS = "PIGroups"; 
   protected static final String PIGROUP = "PIGroup";
   protected static final String PIGRPNAME = "PIGroup_name";
   protected static final String COUNTER = "Counter";
   protected static final String CUNTERID = "Counter_ID";
   protected static final String VALUEMARKETER = "ValueMarkerType";
   protected static final String DISPLAYNAME = "DisplayName";
   protected static final String LEGEND = "Legend";
   
   /**
    * Holds the same string as PIGRPNAME and is used for the UI properties document.
    */
   protected static final String PIGROUP_NAME = "PIGroup_name";
   protected static final String CHART_TYPE = "Chart_type";
   protected static final String CHART_NAME = "Chart_name";
   protected static final String X_AXIS = "X-axis";
   protected static final String Y_AXIS = "Y-axis";
   protected static final String SHOWLEGEND = "ShowLegend";
   protected static final String NUMBEROFLEGENDCOLUMN = "NumberOfLegendColumn";
   protected static final String NEEDFORTIMESELECT = "NeedForTimeSelect";
   protected static final String COLUMNWIDTHPERCENTAGE ="ColumnWidthPercentage";
   protected static final String XAXISSPACEAMOUNT ="XAxisSpaceAmount";
   
   public static final String COUNTER_FTM_RANGE = "M511";
   /**
    * The only group name for which isShowPIGroup returns false.
    */
   protected static final String DEFAULT_FTM_GTOUP = "FTM";
   
   
   protected Logger myLogger;
   
   /**
    * PI data map.
    */
   protected Map<String, PIGroupModel> myPIGroups = new TreeMap<String, PIGroupModel>(new MeasurementGroupComparator());
   
   /**
    * File name of the counter UI properties.
    */
   protected static String STR_FILE_NAME = "PM_counters_properties.xml";
   /**
    * Registered as a sub-model in the constructor; UIUpdated sets its state once every UI holder
    * has reported.
    */
   protected PMDataHandler myPMDataHandler = null;
   
   /**
    * Set through setUpdateResult; any non-null value also marks BTS PM counters as present.
    */
   protected Collection<PMResultImpl> myUpdateResult = null;;
   /**
    * File name of the PM counter definitions.
    */
   protected String myPMFileName;
   /**
    * PI data model holders.
    */
   protected List<UIModelHolder> myUIHolders;
   /**
    * Holders that have reported since the last notifyObservers; only its size is compared with
    * myUIHolders.
    */
   protected List<UIModelHolder> myUpdatedUI;
   
   
   /**
    * Recomputed by every setPMResults call and forced to true by a non-null setUpdateResult.
    */
   protected boolean myHasBtsPmCounter = false;
   /**
     * has counters which are not unknown or normal bts pm counters
     * @return boolean value
     */ 
   public boolean hasBtsPmCounter()
   {
       return myHasBtsPmCounter;
   }
   /**
     * set myHasBtsPmCounter
     */
   public void setHasBtsPmCounter(boolean hasBtsPmCounter)
   {
       myHasBtsPmCounter = hasBtsPmCounter;
   }
   
   /**
    * Default handler, replaceable through setPMFileHandler; this class only stores and returns it.
    */
   protected PMFileHandler myPMFileHandler = new PMDefaultFileHandler();


   /**
    * fileName names a classpath resource resolved by parsePMXMLDocument; the constructor itself
    * parses nothing.
    */
   public PMModel(String fileName)
   {
      super();
      
      myPMFileName = fileName;
      
      // Logger is taken from the runtime class, so a subclass logs under its own name.
      myLogger = Logger.getLogger(this.getClass());
      myPMDataHandler = new PMDataHandler();
      myUIHolders = new ArrayList<UIModelHolder>();
      myUpdatedUI = new ArrayList<UIModelHolder>();
      // The handler is registered through ModelBase.addModel after it is created.
      addModel(myPMDataHandler);
   }
   
   /**
    * Parse PM XML file.
    */
   public void parsePMXMLDocument()
   {
      // Both resources are opened through the system class loader, not this class's loader.
      myLogger.debug("parsing PM XML file start.");
      InputStream in = null;
      try
      {
          in = ClassLoader.getSystemResourceAsStream(myPMFileName);
          // Must run before the UI properties parse, which skips any group that is not already in
          // myPIGroups.
          parseDocument(in);
          
          // A missing resource gives a null stream, which is not closed.
          if (in != null)
          {
             in.close();
          }
          in = ClassLoader.getSystemResourceAsStream(STR_FILE_NAME);
          // The UI properties resource has a fixed name held in STR_FILE_NAME, unlike the counter
          // file name.
          parseUIPropertyDocument(in);
          
          if (in != null)
          {
             in.close();
          }
      }
      catch (FileNotFoundException ex)
      {
          // Exceptions are logged and not rethrown; an IOException from the first close also skips
          // the UI properties parse.
          myLogger.error(ex);
      }
      catch (IOException ioEx)
      {
          myLogger.error(ioEx);
      }
      myLogger.debug("parsing PM XML file end.");
      
   }
   
   public PMDataHandler getPMDataHandler()
   {
      return myPMDataHandler;
   }
   
   public PMFileHandler getPMFileHandler()
   {
      return myPMFileHandler;
   }
   
   public void setPMFileHandler( PMFileHandler pmFileHandler )
   {
      myPMFileHandler = pmFileHandler;
   }
   
   /**
    * Parse xml document
    *
    * @param in
    */
   protected void parseDocument(InputStream in)
   {
      // Every PI element is read wherever it sits in the document; its parent element supplies the
      // measurement name.
      Document doc = XmlTools.parseDoc(in);
      
      if (doc != null)
      {
         NodeList nlist = doc.getElementsByTagName(PI);
         for (int i = 0; i < nlist.getLength(); i++)
         {
            
            Node nd = nlist.item(i);
            Node parentNode = nd.getParentNode();
            
            String myMeasurementName = XmlTools.getNodeValue(parentNode, MEASUREMENT_NAME, true);
            String nPI_id = XmlTools.getNodeValue(nd, PI_ID, true);
            String nName = XmlTools.getNodeValue(nd, NAME, true);
            String nDesc = XmlTools.getNodeValue(nd, DESC, true);
            String nAbbr = XmlTools.getNodeValue(nd, ABBR, true);
            String nUnit = XmlTools.getNodeValue(nd, UNIT, true);
            
            Node piGroups = XmlTools.getNode(nd, PIGROUPS);
            Node piGroup = XmlTools.getNode(piGroups, PIGROUP);
            String nGroup = XmlTools.getNodeValue(piGroup, PIGRPNAME, true);

            // Constructor order is id, name, abbreviation, description, group, unit.
            PIData pd = new PIData(nPI_id,nName,nAbbr,nDesc,nGroup, nUnit);
            
            // The first PI of a group creates its model and sets the Y axis from that PI's unit;
            // later PIs of the same group leave the axis unchanged.
            PIGroupModel piGroupModel =  myPIGroups.get(nGroup);
            if (piGroupModel == null)
            {
               piGroupModel = new PIGroupModel(nGroup);
               piGroupModel.setYaxis(nUnit);
               myPIGroups.put(nGroup, piGroupModel);
            }
            
            piGroupModel.addMyPIData(nPI_id, pd);
            // Only the first PI that gives a non-null measurement name sets it; later names for
            // the group are ignored.
            if (piGroupModel.getMeasurementName() == null)
            {
               piGroupModel.setMeasurementName(myMeasurementName);
            }
         }
      }
      else
      {
         myLogger.warn("PMData: RISE XML-document parsing failed. Document is null.");
      }
   }
   
   /**
    * Parse xml document
    *
    * @param in
    */
   private void parseUIPropertyDocument(InputStream in)
   {
      Document doc = XmlTools.parseDoc(in);
      
      if (doc != null)
      {
         NodeList nlist = doc.getElementsByTagName(PIGROUP);
         for (int i = 0; i < nlist.getLength(); i++)
         {
            
            Node node = nlist.item(i);
            
            String pIGroupName = XmlTools.getNodeValue(node, PIGROUP_NAME, true);
            String chartTypeName = XmlTools.getNodeValue(node, CHART_TYPE, true);
            String chartName = XmlTools.getNodeValue(node, CHART_NAME, true);
            String xAxis = XmlTools.getNodeValue(node, X_AXIS, true);
            String yAxis = XmlTools.getNodeValue(node, Y_AXIS, true);
            String showLegend = XmlTools.getNodeValue(node, SHOWLEGEND, true);
            String numberOfLegendColumn = XmlTools.getNodeValue(node, NUMBEROFLEGENDCOLUMN, true);
            String needForTimeSelect = XmlTools.getNodeValue(node, NEEDFORTIMESELECT, true);
            String columnWidthPercentage =  XmlTools.getNodeValue(node, COLUMNWIDTHPERCENTAGE,true);
            String xAxisSpaceAmount = XmlTools.getNodeValue(node, XAXISSPACEAMOUNT,true);
            
            
            // The lookup goes through the case-insensitive comparator, so "Traffic" in the
            // properties matches a group parsed as "TRAFFIC".
            PIGroupModel piGroupModel =  myPIGroups.get(pIGroupName);
            if ( piGroupModel != null )
            {
                piGroupModel.setChartTypeName(chartTypeName);
                piGroupModel.setChartName(chartName);
                piGroupModel.setNeedForTimeSelect(needForTimeSelect);
                piGroupModel.setNumberOfLegendColumn(numberOfLegendColumn);
                piGroupModel.setShowLegend(showLegend);
                piGroupModel.setXaxis(xAxis);
                // Overwrites the Y axis that parseDocument took from the first PI's unit.
                piGroupModel.setYaxis(yAxis);
                piGroupModel.setColumnWidthPercentage(columnWidthPercentage);
                piGroupModel.setXAxisSpaceAmount(xAxisSpaceAmount);
                // Collects matched counters in the order their Counter elements appear under this
                // group.
                Map tempMap = new LinkedHashMap();
                List<Node> sublist = XmlTools.getNodeList(node, COUNTER);
                for (int j = 0; j < sublist.size(); j++)
                {
                    Node nd = sublist.get(j);
                    String counterId = XmlTools.getNodeValue(nd, CUNTERID, true);
                    String valueMarkerType = XmlTools.getNodeValue(nd, VALUEMARKETER, true);
                    String displayName = XmlTools.getNodeValue(nd, DISPLAYNAME, true);
                    String legend = XmlTools.getNodeValue(nd, LEGEND, true);
                    
                    // Counter ids that are not in the group are skipped without a warning.
                    PIData myPIData = piGroupModel.getPIData(counterId);
                    if ( myPIData != null )
                    {
                        myPIData.setMyID(counterId);
                        // Reads the displayName argument directly, so it need not follow
                        // setDisplayName.
                        setColorForClusteredColumnWithoutLegendBox( chartTypeName, showLegend, displayName, myPIData ); 
                        myPIData.setValueMarkerType(valueMarkerType);
                        myPIData.setDisplayName(displayName);
                        myPIData.setLegend(legend);
                        // Only counters listed in the properties file are flagged here; the others
                        // keep their existing flag.
                        myPIData.setShowInSumView(true);
                        tempMap.put(counterId, myPIData);
                        // Removing each listed counter and re-adding it with putAll moves it to
                        // the end; if the group's map keeps insertion order, a group holding A, B,
                        // C with properties listing C then A ends as B, C, A.
                        piGroupModel.getPIDatasMap().remove(counterId);
                    }
                }
                piGroupModel.getPIDatasMap().putAll(tempMap);
            }
            else
            {
                // Logged and skipped; the remaining groups are still processed.
                myLogger.warn("RISE XML and UI properties XML is not matched." +
                					"Counter group"+pIGroupName+"is not found in RISE XML.");
            }
         }
      }
      else
      {
         myLogger.warn("PMData: RISE XML-document parsing failed. Document is null.");
      }
   }
   
   private void setColorForClusteredColumnWithoutLegendBox( String chartTypeName, String showLegend, 
                                                            String displayName, PIData myPIData )
   {
       // Applies only to clustered-column charts whose ShowLegend is "false" in any case; a
       // missing ShowLegend leaves the colour untouched.
       if ( ChartType.CLUSTERED_COLUMN.toString().equals( chartTypeName ) && "false".equalsIgnoreCase( showLegend ) )
       {
           // A display name of "fail", in any case, gets gray and every other name gets light
           // blue.
           if ( "fail".equalsIgnoreCase( displayName ) )
           {
               myPIData.setColor( convertColorToPiDataStringFormat(ChartConstants.GRAPH_GRAY) );
           }else
           {
               myPIData.setColor( convertColorToPiDataStringFormat( ChartConstants.GRAPH_BLUE_LIGHT ) );
           }
       }
   }

   /**
    * Returns the live map, so changes made by the caller alter the model's groups.
    */
   public Map<String, PIGroupModel> getPIGroupsMap()
   {
      return myPIGroups;
   }

   /**
    * Map all counter ids to the name of their PI group.
    */
   public Map mapCounters()
   {
      // Keys are counter ids and values are group names; an id present in two groups maps to the
      // later group in name order.
      Map myTypeMap = new HashMap();
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext()) {
         PIGroupModel piGroupModel = it.next();
         if(piGroupModel.getPIDatasMap() != null)
         {
            Iterator piDataIt = piGroupModel.getPIDatasMap().keySet().iterator();
            while (piDataIt.hasNext())
            {
               myTypeMap.put(piDataIt.next(), piGroupModel.getPIGroupName());
            }
         }else
         {
            myLogger.info("PM Data in" +piGroupModel.getPIGroupName()+"is null");
         }
      }
      return myTypeMap;
   }

   /**
    * The first group in case-insensitive name order that holds the id decides the result; null if
    * no group holds it.
    */
   public String getAbbreviation(String counterId)
   {
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext())
      {
         PIGroupModel piGroupModel = it.next();
         if(piGroupModel.getPIData(counterId) != null)
         {
            return piGroupModel.getAbbreviation(counterId);
         }
      }
      return null;
   }

   /**
    * Same scan as getAbbreviation, returning the group that the matching group model reports for
    * the id.
    */
   public String getGroup(String counterId)
   {
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext())
      {
         PIGroupModel piGroupModel = it.next();
         if(piGroupModel.getPIData(counterId)!= null)
         {
            return piGroupModel.getGroup(counterId);
         }
      }
      return null;
   }

   /**
    * Same first-match scan, returning the PIData itself.
    */
   public PIData getPIData(String counterId){
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext())
      {
         PIGroupModel piGroupModel = it.next();
         if(piGroupModel.getPIData(counterId)!= null)
         {
            return piGroupModel.getPIData(counterId);
         }
      }
      return null;
   }

   public void setPMResults(Collection<PMResultImpl> data)
   {
       // The flag is reset first, so it reflects only the results passed in this call.
       String strCounterGroupName = "";
       myHasBtsPmCounter = false;
       if (data != null)
       {
           for (PMResult element : data) 
           {
               strCounterGroupName = element.getGroupMappingName();
               
               // getCellNames must return a non-null array or the length check throws.
               String cellName[] = element.getCellNames();
               
               // Example: a result with two cell names and mapping name "Coreasset_Unknown" leaves
               // the flag false; the same result under any other name sets it true.
               if ( (cellName.length > 0) && !(strCounterGroupName.equals( "Coreasset_Unknown" ) ) )
               {
                   myHasBtsPmCounter = true;
               }
               
               // Results whose mapping name matches no group are dropped.
               if ( getPIGroupModel( strCounterGroupName ) != null )
               {
                   ( getPIGroupModel( strCounterGroupName ) ).setPMResult( element );
               }
           }
       }
       
       // Runs even when data is null, and the override also clears myUpdatedUI.
       notifyObservers(this);
   }

   public List getPMResults()
   {
      // One entry per group in name order, holding whatever getPMResult returns, which may be null
      // for a group that has received no result.
      List myPMResults = new ArrayList();
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext())
      {
         PIGroupModel piGroupModel = it.next();
         myPMResults.add(piGroupModel.getPMResult());
      }
      return myPMResults;
   }

   public PIGroupModel getPIGroupModel(String piGroupName)
   {
      return myPIGroups.get(piGroupName);
   }

   /**
    * First group in name order whose data contains the id; null when none does.
    */
   public PIGroupModel getPIGroupModelByCounterId(String counterId)
   {
      Iterator<PIGroupModel> it = myPIGroups.values().iterator();
      while(it.hasNext())
      {
         PIGroupModel piGroupModel = it.next();
         if(piGroupModel.getPIData(counterId) != null )
         {
            return piGroupModel;
         }
      }
      return null;
   }
         
   /**
    * Exact case-sensitive comparison, unlike the group map lookups.
    */
   public static boolean isShowPIGroup(String piGroupName)
   {
       if (DEFAULT_FTM_GTOUP.equals(piGroupName))
            return false;
       return true;
   }
   
   /**
    * Adds straight to the inherited observer list with no duplicate check; the annotation covers
    * that list's raw type.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void addObserver(ModelObserver observer)
   {
      myObservers.add(observer);
   }
   
	/**
	 * @param updateResult the updateResult to set
	 */
	public void setUpdateResult(Collection<PMResultImpl> updateResult) {
		// A null argument stores null but leaves the flag as it was.
		myUpdateResult = updateResult;
        
        // whenever update result is set it is ok to assume that we have BTS PM counters.
        if ( myUpdateResult != null )
        {
            myHasBtsPmCounter = true;
        }
	}

	public Collection<PMResultImpl> getUpdateResult() {
		return myUpdateResult;
	}
    /**
     * Add UI holder to the list
     */
    public void addUIHolder( UIModelHolder uiModelHolder )
    {
        // No duplicate check; the list size is the target count in UIUpdated.
        myUIHolders.add( uiModelHolder );
    }
    /**
     * UI is received and added to the list until all views are updated. Then the state of the data handler is changed.
     */
    public void UIUpdated( UIModelHolder uiModelHolder )
    {
        
        myUpdatedUI.add( uiModelHolder );
        // Exact equality: with three holders, the third report after a notification sets the state
        // and calls modelUpdated, while a fourth report before the next notification finds 4 != 3
        // and does nothing.
        if ( myUIHolders.size() == myUpdatedUI.size() )
        {
            getPMDataHandler().setState( 9 ) ;
            modelUpdated( this );
        }
    }
    
    @Override
    protected void notifyObservers(Model model)
    {
       // The reports are cleared only after the base notification returns, which starts a new
       // count.
       super.notifyObservers(model);
       myUpdatedUI.clear();
    }
    
    private String convertColorToPiDataStringFormat( Color colorToBeConverted )
    {
        // Produces decimal "red-green-blue" and drops alpha; Color(128, 64, 0) becomes "128-64-0".
        int redColor = colorToBeConverted.getRed();
        int greenColor = colorToBeConverted.getGreen();
        int blueColor = colorToBeConverted.getBlue();
        
        return redColor + "-" +
                greenColor + "-" +
                blueColor;
    }
    
    /**
     * Keys must be Strings or the casts throw; names differing only in case are equal, so a second
     * put under "ftm" replaces the group stored as "FTM".
     */
    class MeasurementGroupComparator implements Comparator{
        
        public int compare(Object obj1, Object obj2) {
            return (((String)obj1).compareToIgnoreCase((String)obj2));
        }
        
    }
 
}
