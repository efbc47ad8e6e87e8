/*
 * Holds the live PM measurements of this group and a table of chart templates per PI group, which
 * the constructor parses from an XML resource chosen by whether the root reports an LN product.
 * The find and get methods scan the measurement list in insertion order and match on name, counter
 * id or associated model object. getChartModels and getChartModelsForReport look up a PI group's
 * templates, take a copy of each with getCopy, and fill the copies with the matched measurements,
 * so the stored templates are never handed out. The report variant also drops charts not shown for
 * the report type and filters their counter properties. Measurements come in through
 * addMeasurement and are destroyed and removed by clearImpl, which createOfflineModel runs before
 * asking the mapper to rebuild.
 */
package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty.PmReportTypes;
import com.nokia.em.bts.trs.model.pm.xoh.PmModelXohDataMapper;
import com.nokia.em.bts.trs.util.XmlTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PmModelGroupImpl extends ModelGroupImpl implements PmModelGroup {
	
	/**
	 * parserThreshold compares these three markers with a counter's Threshold text, ignoring case;
	 * any other text is parsed as a number.
	 */
	public static final String NO_THRESHOLD = "No threshold";
	public static final String NO_DEFAULT_THRESHOLD = "No default threshold";
	public static final String PDH_CONDITION_THRESHOLD = "For E1=180 and for T1=60";
	
	/**
	 * Element names in the properties XML: each PIGroup holds one Charts element, whose Chart
	 * children each hold Counter children.
	 */
	private static final String PIGROUP = "PIGroup";
	private static final String CHARTS = "Charts";
	private static final String CHART = "Chart";
	private static final String COUNTER = "Counter";
	private static final String CUNTERID = "Counter_ID";
	private static final String TABULAR_INDEX = "Tabular_Index";
	private static final String COLOR = "Color";
	private static final String USE_LEFT_YAXIS = "UseLeftYAxis";
	private static final String THRESHOLD = "Threshold";
	private static final String THRESHOLD_COLOR = "Threshold_Color";
	private static final String THRESHOLD_UNIT = "Threshold_Unit";
	private static final String THRESHOLD_STATUS = "Threshold_Status";
	private static final String ACCEPTANCE = "Report_Acceptance";
	private static final String TROUBLESHOOTING = "Report_TroubleShooting";
	private static final String OPTIMISATION = "Report_Optimisation";

	/**
	 * Child elements of PIGroup and Chart, passed as raw strings to the PmChartModel setters.
	 */
	private static final String PIGROUP_NAME = "PIGroup_name";
	private static final String CHART_TYPE = "Chart_type";
	private static final String CHART_NAME = "Chart_name";
	private static final String CHART_INDEX = "Chart_index";;
	private static final String X_AXIS = "X-axis";
	private static final String Y_AXIS = "Y-axis";
	private static final String RIGHT_Y_AXIS = "Right_Y-axis";
	private static final String RIGHT_Y_AXIS_TITLE = "Right_Y-axis_Title";
	private static final String SHOWLEGEND = "ShowLegend";
	private static final String NUMBEROFLEGENDCOLUMN = "NumberOfLegendColumn";

	/**
	 * Chart templates keyed by PI group name, filled once during construction. If two PIGroup
	 * elements share a name, the later one's list replaces the earlier.
	 */
	private final Map<String, List<PmChartModel>> myPIGroups = new HashMap<String, List<PmChartModel>>();
	/**
	 * Filled only through addMeasurement and emptied by clearImpl. The first-match lookups return
	 * the earliest added match.
	 */
	private Collection<PmMeasurementImpl> myMeasurements = new ArrayList<PmMeasurementImpl>();
	/**
	 * Classpath resources; the constructor loads the LN file when myIsLN is true and the WN file
	 * otherwise.
	 */
	private static String STR_LN_FILE_NAME = "PM_LN_counters_properties.xml";
	private static String STR_WN_FILE_NAME = "PM_WN_counters_properties.xml";
	private boolean myIsLN = false;
	
	/**
	 * Templates are parsed here, before any measurement exists. An IOException is logged and
	 * leaves myPIGroups empty, and then chart queries find no templates.
	 */
	public PmModelGroupImpl(ModelRootImpl parent, ModelOperationFactory operationFactory, ModelDataMapper mapper) {
		super(parent, operationFactory, mapper);
		
		InputStream input = null;
		try 
        {
        	myIsLN = parent.getModelRootImpl().isLnProduct();
	    	input = ClassLoader.getSystemResourceAsStream(myIsLN ? STR_LN_FILE_NAME : STR_WN_FILE_NAME);
	    	parseUIPropertyDocument(input);
	    	input.close();
        } catch(FileNotFoundException ex) {
        	myLogger.error(ex);
        } catch (IOException e) {
			myLogger.error(e);
		} 
	}
	
	/**
	 * Precondition: the data mapper must be a PmModelXohDataMapper, or the cast throws
	 * ClassCastException.
	 */
	public File getPmFile() {
		return ((PmModelXohDataMapper)myDataMapper).getPmFile();
	}
	
	/**
	 * Clears the old measurements before the mapper rebuilds offline, marks the group available
	 * but incomplete, and then notifies listeners.
	 */
	public void createOfflineModel() {
		clear();
		if(null != myDataMapper) {
			myDataMapper.createOfflineModel();
		}
		
		myIsComplete = false;
        myIsAvailable = true;
		fireModelChanged(new ModelChangeEvent(this));
	}
	
	@Override
	public List<PmMeasurement> getMeasurements() {
		// Returns a copy, so a caller that changes the list leaves this group unchanged.
		return new ArrayList<PmMeasurement>(myMeasurements);
	}
	
	/**
	 * A null argument is ignored. Duplicates are not checked, so the same measurement can be added
	 * twice.
	 */
	public void addMeasurement(PmMeasurementImpl pmMeasurement) {
		if(null != pmMeasurement) {
			myMeasurements.add(pmMeasurement);
		}
	}
	
	/**
	 * The counterId argument is compared with getName(), not getCounterId(). Both name and
	 * associated object must match; returns the first match, or null.
	 */
	public PmMeasurement findMeasurement(String counterId, ModelObject associatedModelObject) {
		PmMeasurement retValue = null;
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			if((null != measuremnt.getName())
					&& (null != measuremnt.getAssociatedModelObject())
					&& (measuremnt.getName().equals(counterId))
					&& (measuremnt.getAssociatedModelObject().equals(associatedModelObject)) ) {
				retValue = measuremnt;
				break;
			}
		}
		return retValue;
	}

	@Override
	public List<PmMeasurement> findMeasurements(ModelObject associatedModelObject) {
		List<PmMeasurement> measurementList = new ArrayList<PmMeasurement>();
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			if((null != measuremnt.getAssociatedModelObject())
					&& (measuremnt.getAssociatedModelObject().equals(associatedModelObject)) ) {
				measurementList.add(measuremnt);
			}
		}
		return measurementList;
	}

	@Override
	public List<PmMeasurement> findMeasurements(String name) {
		List<PmMeasurement> measurementList = new ArrayList<PmMeasurement>();
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			if((null != measuremnt.getName())
					&& (measuremnt.getName().equals(name)) ) {
				measurementList.add(measuremnt);
			}
		}
		return measurementList;
	}

	@Override
	public List<PmMeasurement> findMeasurementsByCounterID(String counterID) {
		List<PmMeasurement> measurementList = new ArrayList<PmMeasurement>();
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			if((null != measuremnt.getCounterId())
					&& (measuremnt.getCounterId().equals(counterID)) ) {
				measurementList.add(measuremnt);
			}
		}
		return measurementList;
	}

	@Override
	public Collection<PmMeasurementImpl> getChildren() {
		return new ArrayList<PmMeasurementImpl>(myMeasurements);
	}
	
	@Override
	public void clearImpl() {
		if(null != myMeasurements) {
			for(PmMeasurementImpl measuremnt : myMeasurements) {
				measuremnt.destroyImpl();
				measuremnt = null;
			}
			myMeasurements.clear();
		}
		super.clearImpl();
	}
	
	 @Override
	public void destroy() {
		clear();
		myMeasurements = null;
		super.destroy();
	}
	
	public String toString() {
		final String newLine = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
		sb.append("PmModelGroupImpl");sb.append(newLine);
		sb.append("------------------------------");sb.append(newLine);
		sb.append("Num of PmMeasurements: ");sb.append(myMeasurements == null ? 45 : myMeasurements.size());sb.append(newLine);
		sb.append(newLine);
		sb.append(super.toString());sb.append(newLine);
		return sb.toString();
	}
	
	/**
	 * Builds one PmChartModel per Chart element and one PmMeasurementProperty per Counter element.
	 * For example, a PIGroup with two Chart elements of three Counter elements each is stored
	 * under its PIGroup_name as a list of two charts with three properties each. When the document
	 * cannot be parsed, nothing is stored and an error is logged.
	 */
	private void parseUIPropertyDocument(InputStream input) {
		
		Document doc = XmlTools.parseDoc(input);
		if(doc != null) {
			NodeList piGroups = doc.getElementsByTagName(PIGROUP);
			for(int p = 0; p < piGroups.getLength(); p++) {
				Node piGroupItem = piGroups.item(p);
				String piGroupName = XmlTools.getNodeValue(piGroupItem, PIGROUP_NAME, true);
				List<PmChartModel> charts = new ArrayList<PmChartModel>();
				
				Node chartsProperties = XmlTools.getNode(piGroupItem, CHARTS);
				List<Node> chartsList = XmlTools.getNodeList(chartsProperties, CHART);
				for(Node chart : chartsList) {
					
					PmChartModel chartModel = new PmChartModel(piGroupName, myIsLN);
                    chartModel.setChartType(XmlTools.getNodeValue(chart, CHART_TYPE, true));
                    String chartName = XmlTools.getNodeValue(chart, CHART_NAME, true);
                    chartModel.setChartName(chartName);
                    chartModel.setChartIndex(XmlTools.getNodeValue(chart, CHART_INDEX, true));
                    
	                chartModel.setXaxis(XmlTools.getNodeValue(chart, X_AXIS, true));
	                chartModel.setYaxis(XmlTools.getNodeValue(chart, Y_AXIS, true));
	                chartModel.setIsRightYAxis(XmlTools.getNodeValue(chart, RIGHT_Y_AXIS, true));
	                chartModel.setRightYAxis(XmlTools.getNodeValue(chart, RIGHT_Y_AXIS_TITLE, true));
	                chartModel.setShowLegend(XmlTools.getNodeValue(chart, SHOWLEGEND, true));
	                chartModel.setNumberOfLegendColumn(XmlTools.getNodeValue(chart, NUMBEROFLEGENDCOLUMN, true));
	                
	                List<Node> counterList = XmlTools.getNodeList(chart, COUNTER);
	                for(Node counter : counterList) {

	                	PmMeasurementProperty prop = new PmMeasurementProperty();
	                	prop.setCounterId(XmlTools.getNodeValue(counter, CUNTERID, true));
	                	prop.setTabularIndex(XmlTools.getNodeValue(counter, TABULAR_INDEX, true));
	                	prop.setColor(XmlTools.getNodeValue(counter, COLOR, true));
	                	prop.setIsLeftYAxis(XmlTools.getNodeValue(counter, USE_LEFT_YAXIS, true));
	                	// Null when the counter's Threshold says No threshold. Otherwise it is
	                	// built from the Threshold elements of the counter.
	                	prop.setThresholdModel(parserThreshold(counter, chartModel.getPIGroupName(), chartName));
	                	prop.setIsAcceptance(XmlTools.getNodeValue(counter, ACCEPTANCE, true));
	                	prop.setIsTroubleShooting(XmlTools.getNodeValue(counter, TROUBLESHOOTING, true));
	                	prop.setIsOptimisation(XmlTools.getNodeValue(counter, OPTIMISATION, true));
	                	chartModel.addMeasurementProperty(prop);
	                }
	                charts.add(chartModel);
				}
				myPIGroups.put(piGroupName, charts);
			}
		} else {
			myLogger.error("PmModelGroupImpl: UI properties XML-document parsing failed. Document is null."); 
		}
	}   
	
	/**
	 * "No threshold" gives null. "No default threshold" gives a model with a null default. The PDH
	 * text becomes a condition default. Any other text is parsed as a double, so "80.5" gives a
	 * default of 80.5; if parsing fails, the stack trace is printed and setDefaultValue is not
	 * called. In every non-null case, unit, status and colour are applied afterwards.
	 */
	private PMThresholdModel parserThreshold(Node counter, String piGroupName, String chartName) {
		
		String strVal = XmlTools.getNodeValue(counter, THRESHOLD, true);
		if(strVal.equalsIgnoreCase(NO_THRESHOLD)) {
			return null;
		}
		PMThresholdModel thresholdModel = new PMThresholdModel(myLogger);
		if(strVal.equalsIgnoreCase(NO_DEFAULT_THRESHOLD)) {
			thresholdModel.setDefaultValue(null);
		} 
		else {
			if(strVal.equalsIgnoreCase(PDH_CONDITION_THRESHOLD)){
				thresholdModel.setCondtionDefaultValue(strVal);
			}
			else {
				try {
					double value = Double.parseDouble(strVal);
					thresholdModel.setDefaultValue(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		thresholdModel.parserThresholdAtrributes(XmlTools.getNodeValue(counter, THRESHOLD_UNIT, true), 
				XmlTools.getNodeValue(counter, THRESHOLD_STATUS, true), XmlTools.getNodeValue(counter, THRESHOLD_COLOR, true));
		return thresholdModel;
	}

	/**
	 * A PmCounter is resolved to its associated model object. Any argument that is neither a
	 * ModelObject nor a PmCounter returns null.
	 */
	public List<PmChartModel> getChartModels(String piGroupName, Object obj) {
		if(obj instanceof ModelObject) {
			return createChartModels(piGroupName, findMeasurements((ModelObject)obj));
		} 
		if(obj instanceof PmCounter) {
			return createChartModels(piGroupName, findMeasurements(((PmCounter)obj).getAssociatedModelObject()));
		} 
		return null;
	}

	@Override
	public List<PmChartModel> getChartModelsForReport(String piGroupName, Object obj, PmReportTypes reportType) {
		
		if(obj instanceof ModelObject) {
			return createChartModels(piGroupName, getMeasurementsForReport((ModelObject)obj, reportType), reportType);
		} 
		else if (obj instanceof PhbEntry.PerHopBehaviour) {
			return createChartModels(piGroupName, getMeasurementsByPIGroupName(piGroupName), reportType);
		} else if(obj instanceof PmCounter) {
			return createChartModels(piGroupName, getMeasurementsForReport(((PmCounter)obj).getAssociatedModelObject(), reportType), reportType);
		} 
		return null;
	}
	
	/**
	 * A measurement is kept only if its associated object equals modelObject and the report types
	 * found for it include reportType.
	 */
	private List<PmMeasurement> getMeasurementsForReport(ModelObject modelObject, PmReportTypes reportType) {
		List<PmMeasurement> measurementList = new ArrayList<PmMeasurement>();
		
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			
			List<PmReportTypes> forReport = getReportTypesForMeasurement(measuremnt);
			if((null != measuremnt.getAssociatedModelObject()) 
					&& (measuremnt.getAssociatedModelObject().equals(modelObject))
					&& (forReport != null) && forReport.contains(reportType) ) {
				measurementList.add(measuremnt);
			}
		}
		return measurementList;
	}
	
	/**
	 * Returns the report types from the first template chart that gives a non-null answer. Groups
	 * are visited in HashMap order, so which chart wins is undefined when several know the
	 * measurement. Returns null if none does.
	 */
	private List<PmReportTypes> getReportTypesForMeasurement(PmMeasurementImpl measurement) {
		List<PmReportTypes> retVal = null;
		Iterator<List<PmChartModel>> iterator =  myPIGroups.values().iterator();
		while(iterator.hasNext()) {
			List<PmChartModel> chartModelList = iterator.next();
			for(PmChartModel chartModel : chartModelList) {
				retVal = chartModel.getReportTypesForMeasurement(measurement);
				if(retVal != null) {
					break;
				}
			}
			if(retVal != null) {
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * For each counter property in the group's charts, adds the first measurement with that
	 * counter id. A counter listed in two charts adds the same measurement twice.
	 */
	private List<PmMeasurement> getMeasurementsByPIGroupName(String piGroupName) {
		List<PmMeasurement> measurementList = new ArrayList<PmMeasurement>();
		List<PmChartModel> chartModelList = myPIGroups.get(piGroupName);
		for (PmChartModel cModel : chartModelList) {
		
			Map<String, PmMeasurementProperty> prop = cModel.getPIDatasMap();
			Iterator<PmMeasurementProperty> iter = prop.values().iterator();
			while(iter.hasNext()) {
				PmMeasurementProperty item = iter.next();
				PmMeasurement measurement = getMeasurementById(item.getCounterId());
				if(measurement != null) {
					measurementList.add(measurement);
				} 
				
			}
		}
		return measurementList;
	}
	
	/**
	 * Returns the first measurement, in insertion order, whose counter id equals the argument, or
	 * null if none does.
	 */
	public PmMeasurement getMeasurementById(String counterID) {
		PmMeasurement retValue = null;
		for(PmMeasurementImpl measuremnt : myMeasurements) {
			if((null != measuremnt.getCounterId())
					&& (measuremnt.getCounterId().equals(counterID)) ) {
				retValue = measuremnt;
				break;
			}
		}
		return retValue;
	}

	/**
	 * Flattens the thresholds of all templates into one map keyed by property key. Counters
	 * without a threshold are skipped. When a key appears in several charts, the one visited last,
	 * in HashMap order, is kept.
	 */
	public Map<String, PMThresholdModel> getThresholdModelMap() {
		Map<String, PMThresholdModel> thMap = new HashMap<String, PMThresholdModel>();
		Iterator<String> keys = myPIGroups.keySet().iterator();
		
		while(keys.hasNext()) {
			List<PmChartModel> list = myPIGroups.get(keys.next());
			for(PmChartModel model : list) {
				Map<String, PmMeasurementProperty> pMap = model.getPIDatasMap();
				Set<String> cKeys = pMap.keySet();
				for(String pKey : cKeys) {
					PMThresholdModel tModel =pMap.get(pKey).getThresholdModel();
					if(tModel != null) {
						thMap.put(pKey, tModel);
					}
				}
			}
		}
		return thMap;
	}
	
	/**
	 * Every template of the group is copied and given the same measurement list, and no report
	 * filtering is applied.
	 */
	private List<PmChartModel> createChartModels(String piGroupName, List<PmMeasurement> measuremnts){
	
		List<PmChartModel> orginalChartModels = myPIGroups.get(piGroupName);
		List<PmChartModel> newChartModels = new ArrayList<PmChartModel>();
		for(PmChartModel chartModel : orginalChartModels) {
			
			PmChartModel newChartModel = chartModel.getCopy();
			newChartModel.setMeasurementsValue(measuremnts);
			newChartModels.add(newChartModel);
		}
		return newChartModels;
	}

	/**
	 * Copies only the templates shown for reportType. Properties are filtered before the
	 * measurements are set, so the copy keeps just the counters used by that report.
	 */
	private List<PmChartModel> createChartModels(String piGroupName, List<PmMeasurement> measuremnts, 
			PmReportTypes reportType){
	
		List<PmChartModel> originalChartModels = myPIGroups.get(piGroupName);
		List<PmChartModel> newChartModels = new ArrayList<PmChartModel>();
		for(PmChartModel chartModel : originalChartModels) {
			
			PmChartModel newChartModel = chartModel.getCopy();
			if(newChartModel.displayChartForReport(reportType)) {
				newChartModel.filterMeasuremtProperties(reportType);
				newChartModel.setMeasurementsValue(measuremnts);
				newChartModels.add(newChartModel);
			}
		}
		return newChartModels;
	}
	
	
}
