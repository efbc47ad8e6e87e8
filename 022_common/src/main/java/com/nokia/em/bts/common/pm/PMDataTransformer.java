package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.util.NSNColors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class converts the Data from Performance Result Classes to XYDataSet objects
 * 
 */
public final class PMDataTransformer {

	private static final Color MEASUREMENTS_GRAPH_COLOR = NSNColors.getPurple();
    /**
     * single Instance of this class
     */
    private static PMDataTransformer myPMDataTransformer = null;
    static private final String MAC_HS_PDU = "MAC-HS PDU retransmission distribution"; 

    /**
     * default constructor
     */
    private PMDataTransformer() {}

    /**
     * return the Instance of PMDataTransformer, creates one Instance for the class
     * 
     * @return single Instance of PMDataTransformer singleton
     */
    public static PMDataTransformer getPMDataTransformer() {
        // Lazy creation without synchronization; two threads calling at once may each create an
        // instance.
        if (myPMDataTransformer == null) {
            myPMDataTransformer = new PMDataTransformer();
        }
        return myPMDataTransformer;
    }

    /**
     * This Method convertes PMResult Timelist and CounterValues to XYDataSet
     * 
     * @param pmData
     * @param cellName
     * @param piDatas
     * @param selectedCounter
     * @return
     */
    public XYDataSet getXYDataSet(PMResult pmData, String cellName, Map<String, PIData> piDatas,
		final String selectedCounter) {
    	return this.getXYDataSetIfIntervalChangeSupported(pmData, cellName, piDatas, selectedCounter);
    }
    public XYDataSet getXYDataSetIfIntervalChangeSupported(PMResult pmData, String cellName, Map<String, PIData> piDatas,
            		final String selectedCounter) {
	
		final XYDataSet myXYDataSet = new XYDataSet();

		PMCounterData[] myCounter;

		// Counter names are fetched anew on each pass; the series order is set later by
		// sortXYDataSet, not by this loop.
		for (int ctrNum = 0; ctrNum < pmData.getCounterNames(cellName).length; ctrNum++) {
			String countName = pmData.getCounterNames(cellName)[ctrNum];
			
			// A non-null selectedCounter means the single-counter Measurements chart; null means
			// the summary view with all counters.
			final boolean isMeasurementsChart = selectedCounter != null;
			if (isMeasurementsChart && !selectedCounter.equals(countName)) {
			    // On Measurements chart (i.e. Chart Panel) we show only one series
			    // selectedCounter
			    continue;
			}
			
			myCounter = pmData.getCounters(cellName, countName);

			final PMService pmController = PoseidonRuntime.getRuntime().getService(PMService.class);
			pmController.getPMDataInterval();
			final int myCounterTimeListSize = myCounter.length;
			final int myCounterValueListSize = myCounter.length;
			
			List<Date> x = new ArrayList<Date>(myCounterTimeListSize);
			List<Double> y = new ArrayList<Double>(myCounterValueListSize);
			// Only indexes present in both lists are paired, so a longer time or value list is cut
			// to the shorter length.
			for (int index = 0; index < myCounterTimeListSize 
					&& index < myCounterValueListSize; index++) { 
				y.add((double) myCounter[index].getValue());
                x.add(myCounter[index].getTime());
			}
			
			// If the time and value lists differ in length, the array sized to the longer list
			// keeps null slots after the copied values.
			final Date[] xValues = x.toArray(new Date[myCounterTimeListSize]); 
			final Double[] yValues = y.toArray(new Double[myCounterValueListSize]);
			
			final PIData myPIData = piDatas.get(countName);
			// Counters without PIData are skipped, and in the summary view so are counters not
			// marked for it.
			if (myPIData == null) {
				continue;
			}
			if (!myPIData.getShowInSumView() && !isMeasurementsChart) {
			    continue;
			}

			// Show Legend, or the abbreviation and in parentheses the ID
			final String chartName = (myPIData.getLegend() != null && myPIData.getLegend().length() > 0) ? myPIData.getLegend() : 
				getChartName(myPIData.getAbbreviation(), myPIData.getID());
			
			final XYSeries myXYSeries = XYSeries.create(chartName, 
					                                    Arrays.asList(xValues), 
					                                    Arrays.asList(yValues));
			
			// The Measurements chart always uses purple and marker type 0, ignoring the PIData
			// color and marker.
			if (selectedCounter != null) {
				// Always set the color and marker in Measurements (Chart Panel)
			    myXYSeries.setColor(MEASUREMENTS_GRAPH_COLOR);
			    myXYSeries.setValueMarkerType(toValueMarkerType(0));
			} else {
				if (myPIData.getColor() != null) {
					myXYSeries.setColor(myPIData.getColor());
				}
				
				// Marker type -1 means none is configured, so the series default is kept.
				if (myPIData.getValueMarkerType() != -1) {
					myXYSeries.setValueMarkerType(toValueMarkerType(myPIData.getValueMarkerType()));
				}
			}
			
			myXYDataSet.add(myXYSeries);
		}

		// The series name here may be "abbreviation (ID)", but sortXYDataSet looks series up by
		// legend or bare abbreviation, so such series fall to the end.
		return sortXYDataSet(myXYDataSet, piDatas);
	}
    
    private String getChartName(final String shortName, final String counterId){
    	return shortName + " (" + counterId + ")";
    }

    
    /**
     * This Method convertes PMResult Timelist and CounterValues of all counters to XYDataSet
     * 
     * @param pmData
     * @param cellName
     * @param piDatas
     * @return
     */
    public XYDataSet getXYDataSet(PMResult pmData, String cellName, Map<String, PIData> piDatas) {
        return this.getXYDataSet(pmData, cellName, piDatas, null);
    }
    
    /**
     * This Method convertes PMResult single timestamp CounterValues to XYDataSet
     */
    public XYDataSet getXYDataSet(PMResult pmData, Map<String, PIData> piDatas, Date timeStamp, String cellName) {

        final XYDataSet myXYDataSet = new XYDataSet();

        PMCounterData[] pmCounterData = pmData.getCounters(cellName, timeStamp);

        int myLength = pmCounterData.length;

        // An empty counter array gives an empty data set.
        if (myLength > 0) {
            PIData firstPIDate = piDatas.get(pmCounterData[0].getName());

            // The first counter's legend decides the layout for all: no legend gives one
            // single-bar series per counter named by its abbreviation, else counters with a shared
            // legend go into one series.
            if (firstPIDate == null || firstPIDate.getLegend() == null || firstPIDate.getLegend().length() == 0) {
                // without legend each counter gets its own series
                final String[] xValues = new String[1];
                final Double[] yValues = new Double[1];

                for(PMCounterData counterData : pmCounterData){
                    final int timeIndex = (timeStamp.equals(counterData.getTime()) ? 0 : -1);
                    if (timeIndex != -1) {
                        String countName = counterData.getName();
                        PIData myPIData = piDatas.get(countName);
                        if (myPIData != null && myPIData.getShowInSumView()) {
                            yValues[0] = (double) counterData.getValue();
                            xValues[0] = myPIData.getDisplayName(); // Show full name when hovering with mouse
                            final XYSeries myXYSeries = XYSeries.create(myPIData.getAbbreviation(), Arrays.asList(xValues), Arrays.asList(yValues));
                            myXYSeries.setColor(myPIData.getColor());
                            myXYDataSet.add(myXYSeries);
                        }
                    }
                }
            }
            else {
                // take right index and take real result and set that as xy pair
                for (int counterNum = 0; counterNum < myLength; counterNum++) {
                    final String countName = pmCounterData[counterNum].getName();
                    final PIData myPIData = piDatas.get(countName);
                    final int timeIndex = (timeStamp.equals(pmCounterData[counterNum].getTime()) ? 0 : -1);
                    // Counters without a value at this timestamp (index -1) are left out.
                    if (myPIData != null && myPIData.getShowInSumView() && timeIndex != -1) {

                        String xValue = myPIData.getDisplayName(); // Show full name when hovering with mouse
                        double yValue = (double) pmCounterData[counterNum].getValue();
                        XYSeries myXYSeries = myXYDataSet.getSeries(myPIData.getLegend());

                        if (myXYSeries == null) {
                            myXYSeries = new XYSeries(myPIData.getLegend());
                            myXYSeries.setColor(myPIData.getColor());
                            myXYSeries.addXYPair(new XYPair(xValue, yValue));
                            myXYDataSet.add(myXYSeries);
                        } else {
                            myXYSeries.addXYPair(new XYPair(xValue, yValue));
                        }
                    }
                }
            }
        }
        return sortXYDataSet(myXYDataSet, piDatas);
    }

    /**
     * A calculation from HSMAC PDU values to chart value
     * 
     * @param piDatas
     * @param myGroupModel
     * @param cellName
     * @return
     */
    public XYDataSet getMacHspduXYDataSet(Map<String, PIData> piDatas, PIGroupModel myGroupModel, String cellName) {

        XYDataSet myXYDataSet = new XYDataSet();

        final PMService myController = PoseidonRuntime.getRuntime().getService(PMService.class);
        final PMModel myPMmodel = myController.getPMModel();

        // The ratio uses the MAC-HS PDU group's counters as the denominator total, so that group
        // must exist in the model.
        PIGroupModel otherGroupModel = myPMmodel.getPIGroupModel(MAC_HS_PDU); 
        PMResult otherPMResult = otherGroupModel.getPMResult();
        PMResult myPMResult = myGroupModel.getPMResult();

        Date[] myDates = myPMResult.getTimes(cellName);
        Date[] otherDates = otherPMResult.getTimes(cellName);
        
        for(Date myDate:myDates){
            // Only timestamps found in both groups give points; each match is a nested scan, so
            // the cost is the product of the two array lengths.
            for(Date otherDate:otherDates){
                //selecting the same timestamp from the 2 arrays.
               if(otherDate.equals(myDate)){

                PMCounterData[] myCounterDatas = myPMResult.getCounters(cellName, myDate);
                PMCounterData[] otherCounterDatas = otherPMResult.getCounters(cellName, otherDate);
                       
                long TotalMAC = 0;
                double yValue=0;
                double d337 = 0;
                double d338 = 0;

                // First loop sums the counter values of the other group at this timestamp
                for (PMCounterData otherCounterData : otherCounterDatas) {
                    int timeIndex = (otherDate.equals(otherCounterData.getTime()) ? 0 : -1); 
                    if (timeIndex>-1){
                        TotalMAC += otherCounterData.getValue();
                    }
                }
                
                for (PMCounterData counterData : myCounterDatas) {
                    int timeIndex = (myDate.equals(counterData.getTime()) ? 0 : -1);
                    if (timeIndex >= 0) {
                       String countName = counterData.getName();
                       PIData myPIData = piDatas.get(countName);
                       if (!myPIData.getShowInSumView()) {
                         continue;
                       }
                       // C337 is shown as its share of TotalMAC; for example 25 / 100 gives 0.25.
                       // With TotalMAC 0, yValue keeps its earlier value, which starts at 0.
                       if("M5000C337".equals(countName) && TotalMAC > 0 ){
                            d337 = (double) counterData.getValue();
                            yValue = d337 / TotalMAC;
                       } else if ("M5000C338".equals(countName)) {
                            // check if SUM(M5000C337+M5000C338) > 0 to avoid divide by 0 issue
                            if(isSumOfValue337AndValue338GreaterThanZero(counterData, d337, timeIndex)){
                                // the formula is M5000C338/(M5000C337+M5000C338)
                                d338 = (double) counterData.getValue();
                                yValue= d338 / (d338+d337);
                            }
                       }
                       XYSeries myXYSeries = myXYDataSet.getSeries(myPIData.getLegend());

                            // Series are keyed by legend, so counters sharing a legend add points
                            // to one series; color and marker come from the first counter of that
                            // legend. The point is always placed at its real time, also across a
                            // gap of more than one hour.
                            if (myXYSeries == null) {
                                myXYSeries = new XYSeries(myPIData.getLegend());
                                myXYSeries.setColor(myPIData.getColor());
                                myXYSeries.addXYPair(new XYPair(myDate, yValue));
                                myXYSeries.setValueMarkerType(toValueMarkerType(myPIData.getValueMarkerType()));
                                myXYDataSet.add(myXYSeries);
                       } else {
                                myXYSeries.addXYPair(new XYPair(myDate, yValue));
                       }
                    }
                }
            }
          }
        }
        // Unlike the other builders this result is not passed through sortXYDataSet.
        return myXYDataSet;
    }
    
    private boolean isSumOfValue337AndValue338GreaterThanZero(PMCounterData counterData, double value337, int timeIndex) {
        return value337 + (double) counterData.getValue() > 0;
    }

    // sort xy datas to keep same ordering as the pidata hash map.
    private XYDataSet sortXYDataSet(XYDataSet myXYDataSet, Map<String, PIData> piDatas) {

        // Series follow the iteration order of piDatas.values(), so a stable order needs an
        // ordered map.
        XYDataSet tempXYDataSet = new XYDataSet();
        String key;
        for (PIData myPIData : piDatas.values()) {
            // The key is the legend, or the abbreviation when there is none, matching how series
            // are named elsewhere.
            key = (myPIData.getLegend() != null && myPIData.getLegend().length() > 0) ? myPIData.getLegend() : myPIData.getAbbreviation();
            XYSeries myXYSeries = myXYDataSet.getSeries(key);

            if (myXYSeries != null) {
                tempXYDataSet.add(myXYSeries);
                myXYDataSet.remove(key);
            }

            // If all objects are sorted skip running other slots
            if (myXYDataSet.getSeriesCount() == 0) {
                return tempXYDataSet;
            }
        }

        // If cannot find PIData to xydata series then merge rest of series here to end
        for(XYSeries myXYSeries : myXYDataSet.getAllSeries()){
            tempXYDataSet.add(myXYSeries);
        }

        return tempXYDataSet;
    }

	/**
	 * The chart marker for a PIData marker code: 0 circle, 1 square, 2 triangle; any other code
	 * gives the series' default, the square.
	 */
	private static ChartConstants.ValueMarkerType toValueMarkerType(int code) {
		switch (code) {
		case 0:
			return ChartConstants.ValueMarkerType.CIRCLE;
		case 2:
			return ChartConstants.ValueMarkerType.TRIANGLE;
		default:
			return ChartConstants.ValueMarkerType.SQUARE;
		}
	}
}
