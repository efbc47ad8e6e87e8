/*
 * Turns performance-measurement results into chart data sets. It builds three kinds: per-group
 * hourly time series, single-time sum views, and a derived ratio series for one group. For a
 * group, each counter's samples are laid onto consecutive hourly slots counted by getCtrLength,
 * and hours with no sample get an undefined value. The sum-view variant reads every counter at one
 * time into category pairs. Per-group and sum-view results are reordered by sortXYDataSet to
 * follow the iteration order of the display map, whose entries, keyed by counter name, decide
 * which counters show and supply legend, color and marker.
 */
package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.gui.common.pm.model.PMModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One shared instance is handed out by getPMDataTransformer; it holds only a logger and keeps no
 * state between calls.
 */
public class PMDataTransformer
{
    /**
     * Fixed color used whenever a single counter is charted, in place of the counter's own display
     * color.
     */
    private static final Color MEASUREMENTS_GRAPH_COLOR = new Color(0x5b,0x00,0x85);

    /**
     * Created on the first call to getPMDataTransformer and reused afterwards.
     */
    private static PMDataTransformer myPMDataTransformer = null;
    
    /**
     * Name of the model group whose counters, summed at each time, form the denominator of the
     * first ratio in getMacHspduXYDataSet.
     */
    private static final String MAC_HS_PDU = "MAC-HS PDU retransmission distribution";
    
    private Logger myLogger;
    
    /**
     * Transforms {@link PMResult} and {@link PIData} structures into the
     * structures used by the chart classes. 
     * 
     * @return PMDataTransformer instance
     */
    public static PMDataTransformer getPMDataTransformer(){
        
        if(myPMDataTransformer == null){
            myPMDataTransformer = new PMDataTransformer();
        }
        return myPMDataTransformer;
    }
    
    private PMDataTransformer(){ myLogger =  Logger.getLogger(PMDataTransformer.class);}
    
    /**
     * Create XYSeries list for a given group.
     *
     * @param result PM information
     * @param groupName Group name
     * @param displayData PI data
     * @param counterName Counter Name (null if all counters)
     * @return XYSeries list for given group
     */
    public XYDataSet getXYDataSet(PMResult result, String groupName, Map<String, PIData> displayData, String counterName)
    {
        // Becomes true once a counter name is given; then only that counter is charted, and it is
        // charted even when its display data hides it from the sum view.
        boolean filterOutUnselectedCounter = false;
        XYDataSet xyDataSet = new XYDataSet();
        for(int j =0 ; j < result.getCounterNames(groupName).length; j++){
            String ctrName = result.getCounterNames(groupName)[j];
            
            if (counterName != null) {
                filterOutUnselectedCounter = true;
            }
            if(filterOutUnselectedCounter && !(counterName.equals(ctrName))) {
                continue;
            }
            
            PMCounterData[] ctrData = result.getCounters(groupName, ctrName);
            Double[] ctrValues = null;
            Date[] ctrTimes = null;
            
            // The calendar steps gap slots forward by one hour, and the "HH" formatter reduces
            // each time to its hour of day, 0 to 23, for the adjacency test below.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("HH");
            
            int currentTimeIndex = 0;
            // Slot count spans the hours from the first to the last sample, so missing hours get
            // their own slot; samples at 22, 23 and 01 give four slots: 22, 23, 00 and 01.
            int ctrLength = getCtrLength(ctrData);
            ctrTimes = new Date[ctrLength];
            ctrValues = new Double[ctrLength];
            Date refTime = null;
            
            // Tracing 22, 23, 01: slot 0 takes 22; slot 1 takes 23 because 22 - 23 = -1; slot 2
            // sees 23 - 1 = 22, so it becomes an undefined 00; slot 3 takes 01 because 0 - 1 = -1.
            for(int k = 0; k < ctrLength; k++){
                   if(k!=0){
                       // A sample is consumed only when its hour directly follows refTime's hour,
                       // either as the next hour (difference -1) or across midnight from 23 to 00
                       // (difference 23); currentTimeIndex advances only here.
                       if((Integer.parseInt(df.format(refTime)) - Integer.parseInt(df.format(ctrData[currentTimeIndex].getTime())) == -1)|| 
                          (Integer.parseInt(df.format(refTime)) - Integer.parseInt(df.format(ctrData[currentTimeIndex].getTime())) == 23)){
                           ctrValues[k] = new Double(ctrData[currentTimeIndex].getValue());
                           refTime = ctrData[currentTimeIndex].getTime();
                           ctrTimes[k] = refTime;
                           currentTimeIndex++;
                       }
                       else                 
                       {    
                           // Missing hour: fill the gap with an undefined value one hour after the previous slot
                           ctrValues[k] = ctrValues[k] = ChartConstants.VALUE_NOT_DEFINED;
                           // The gap time comes from the previous slot, not from a sample, which
                           // keeps the series at strict one-hour spacing.
                           cal.setTime(ctrTimes[k-1]);
                           cal.add(Calendar.HOUR, 1);
                           ctrTimes[k] = (Date)cal.getTime();
                           refTime = ctrTimes[k];
                       }
                   }
                   else{
                       // The first slot always takes the first sample, so ctrData must hold at
                       // least one entry, as getCtrLength also requires.
                       ctrValues[k] = new Double(ctrData[currentTimeIndex].getValue());
                       refTime = ctrData[currentTimeIndex].getTime();
                       ctrTimes[k] = ctrData[currentTimeIndex].getTime();
                       currentTimeIndex++;
                   }
               }
               
               // The arrays are built before this lookup, so a counter without display data, or
               // hidden from the sum view while all counters are charted, is dropped after its
               // slots are computed.
               PIData displayData_local = displayData.get(ctrName);
               
               if(displayData_local == null || (!displayData_local.getShowInSumView() && !filterOutUnselectedCounter)){
                   continue;
               }
               
               // The series is named by the legend, or by the abbreviation when the legend is null
               // or empty, which is the same key sortXYDataSet uses to find it.
               XYSeries newSeries = XYSeries.create(displayData_local.getLegend() == null || displayData_local.getLegend().length() <= 0  ? displayData_local.getAbbreviation() : displayData_local.getLegend(), Arrays.asList(ctrTimes),Arrays.asList(ctrValues));
               
                // A single counter gets the fixed color and marker type 0; otherwise a null
                // display color or marker type -1 leaves the series default in place.
                if (counterName != null) {
                    newSeries.setColor(MEASUREMENTS_GRAPH_COLOR);
                    newSeries.setValueMarkerType(0);
                }
                else {
                
                if(displayData_local.getColor() != null){
                       newSeries.setColor(displayData_local.getColor());
                }
                
                if(displayData_local.getValueMarkerType() != -1){
                       newSeries.setValueMarkerType(displayData_local.getValueMarkerType());
                }
                }
            
                xyDataSet.add(newSeries); 
        }

        return sortXYDataSet(xyDataSet, displayData);
    }

    /**
     * Charts every counter of the group by passing no counter name.
     */
    public XYDataSet getXYDataSet(PMResult result, String groupName, Map<String, PIData> displayData)
    {
        return getXYDataSet(result, groupName, displayData, null);
    }

    /**
     * Create XYSeries list for sum view
     *
     * @param result PMResult object
     * @param displayData PIData object
     * @param refTime Time
     * @param ctrGroupName Measurement group
     * @return XYSeries list for sum view
     */
    public XYDataSet getXYDataSet(PMResult result, Map<String,PIData> displayData, Date refTime, String ctrGroupName){
        
        String xName;
        double val;
        XYDataSet xyDataSet = new XYDataSet();
        PMCounterData[] counterData = result.getCounters(ctrGroupName, refTime);
        int dataCount = counterData.length;
        int i = 0;

        if (dataCount > 0) {
            // The first counter's display data picks the layout for the whole time: with a
            // non-empty legend, counters are grouped into series by legend, with the display name
            // as the x value; otherwise each shown counter becomes its own one-point series named
            // by its abbreviation.
            PIData equipmentType = displayData.get(counterData[0].getName());
            if (equipmentType != null && equipmentType.getLegend() != null && equipmentType.getLegend().length() != 0) {
                for (i = 0; i < dataCount; i++) {
                    PIData thisDisplayData = displayData.get(counterData[i].getName());
                    // A counter name without an entry in displayData is skipped.
                    if (thisDisplayData == null || !thisDisplayData.getShowInSumView()) {
                        continue;
                    }
                    xName = thisDisplayData.getDisplayName();
                    val = counterData[i].getValue();
                    
                    // Counters sharing a legend append to one series, so two counters with legend
                    // "A" give one series with two pairs.
                    XYSeries xSer = xyDataSet.getSeries(thisDisplayData.getLegend());
                    
                    if(xSer == null) {
                        XYSeries newSeries = new XYSeries(thisDisplayData.getLegend());
                        newSeries.setColor(thisDisplayData.getColor());
                        newSeries.addXYPair(new XYPair(xName, val));
                        xyDataSet.add(newSeries); 
                    }
                    else {
                        xSer.addXYPair(new XYPair(xName, val));
                    }
                }
            } else {
                String[] xNames = new String[1];
                Double[] vals = new Double[1];
                for (i = 0; i < dataCount; i++) {
                    PIData thisDisplayData = displayData.get(counterData[i].getName());
                    if (thisDisplayData == null || !thisDisplayData.getShowInSumView()) {
                        continue;
                    }
                    vals[0] = new Double(counterData[i].getValue());
                    xNames[0] = thisDisplayData.getDisplayName();
                                        
                    XYSeries newSeries = XYSeries.create(thisDisplayData.getAbbreviation(), Arrays.asList(xNames), Arrays.asList(vals));
                    newSeries.setColor(thisDisplayData.getColor());
                    xyDataSet.add(newSeries);
                }
            }
        }
        
        return sortXYDataSet(xyDataSet, displayData);
    }
    
    /**
     * Create XYSeries list of MAC-HS PDU retransmission ratios, relative to the
     * MAC-HS PDU retransmission distribution group at the same times.
     *
     * @param displayData PI data
     * @param piGroupModel Group model holding the counter data
     * @param type Measurement type
     * @return XYSeries list of retransmission ratios
     */
    public XYDataSet getMacHspduXYDataSet(Map<String,PIData> displayData, PIGroupModel piGroupModel,
            String type)
    {
        PIData monData;
        XYPair newPair;
        XYDataSet xyDataSet = new XYDataSet();
        // The reference group is read from the model of the controller registered as a runtime
        // service, so that controller must already be started.
        PMModel pmMainModel = ((PMMainController) PoseidonRuntime.getRuntime().getService(
                PMMainController.class)).getPMModel();
        PMResult pmResultOper = pmMainModel.getPIGroupModel(MAC_HS_PDU).getPMResult();

        PMResult pmResultData = piGroupModel.getPMResult();
        Date[] timesData = pmResultData.getTimes(type);
        Date[] timesOper = pmResultOper.getTimes(type);

        // Only times present in both results produce points; a time found in just one result is
        // ignored.
        for (Date subTime : timesData) {
            for (Date refTime2 : timesOper) {
                if (refTime2.equals(subTime)) {
                    PMCounterData[] counterData = pmResultData.getCounters(type, subTime);
                    PMCounterData[] counterDataRefTime = pmResultOper.getCounters(type, refTime2);
                    
                    int dataCount = counterData.length;
                    double first = 0;
                    double second = 0;
                    long total = 0;
                    double result = 0;

                    // The sum of every reference counter at the matching time is the denominator
                    // for the first ratio.
                    for (PMCounterData current : counterDataRefTime) {
                        total += current.getValue();
                    }

                    for (int i = 0; i < dataCount; i++) {
                        String name = counterData[i].getName();
                        monData = displayData.get(name);

                        // Every counter name in the data must have a display entry, since monData
                        // is used without a null check.
                        if (!monData.getShowInSumView()) {
                            continue;
                        }

                        // First ratio: counter value over the reference total, so 30 over a total
                        // of 120 gives 0.25; a zero total gives an infinite or NaN result under
                        // floating-point division.
                        if (name.equals("M5000C337")) {
                            first = counterData[i].getValue();
                            result = first / total;
                        }
                        else if (name.equals("M5000C338")) {
                            second = counterData[i].getValue();
                            result = second / (first + second);
                        }

                        // Any other counter is plotted with whatever result was last computed at
                        // this time. The point is always placed at its real time, also across a
                        // gap of more than one hour.
                        XYSeries xSer = xyDataSet.getSeries(monData.getLegend());

                        // Series are keyed by legend, and this data set is returned unsorted.
                        if (xSer == null) {
                            XYSeries newSeries = new XYSeries(monData.getLegend());
                            newSeries.setColor(monData.getColor());
                            newPair = new XYPair(subTime, result);
                            newSeries.addXYPair(newPair);
                            newSeries.setValueMarkerType(monData.getValueMarkerType());
                            xyDataSet.add(newSeries);
                        } else {
                            newPair = new XYPair(subTime, result);
                            xSer.addXYPair(newPair);
                        }
                    }
                }
            }
            
            
        }
        return xyDataSet;
    }
    
    /**
     * Number of hourly slots between the first and the last counter, wrapping at midnight.
     */
    private int getCtrLength(PMCounterData[] ctrData){
        
        // Hours that fail to parse are logged, and the failing value stays 0.
        int returnValue = 0;
        int ctrTimeNumFirst = 0;
        int ctrTimeNumLast = 0;
        
        SimpleDateFormat df = new SimpleDateFormat("HH");
        
        try{
             ctrTimeNumFirst = Integer.parseInt(df.format(ctrData[0].getTime()));
             ctrTimeNumLast = Integer.parseInt(df.format(ctrData[ctrData.length-1].getTime()));
        }
        catch(NumberFormatException e){
            myLogger.error("PM DataTransformer: Time Parsing failed",e);
        }
        
        // Without wrap, first 9 and last 14 give 6 slots, and equal hours give 1; with wrap, first
        // 22 and last 1 give (24 - 22) + 1 + 1 = 4 slots.
        if(ctrTimeNumFirst <= ctrTimeNumLast)
        {
            returnValue = ( ctrTimeNumLast - ctrTimeNumFirst) + 1;
        }
        else
        {
            returnValue = ((24 - ctrTimeNumFirst) + ctrTimeNumLast) + 1;
        }
        return returnValue;
        
    }
    
    /**
     * Moves series into a new set in display-map order, keyed by legend or, when it is empty,
     * abbreviation; found series are removed from the input set, so the caller's set is consumed.
     */
    private XYDataSet sortXYDataSet(XYDataSet dataSet, Map<String, PIData> displayData)
    {
        XYDataSet orderedDataSet = new XYDataSet();
        
        Collection<PIData> piDataCollection = displayData.values();
        Iterator<PIData> piDataCollectionIterator = piDataCollection.iterator();

        PIData piData = null;
        String legengKey;
        XYSeries series = null;
        
        orderedDataSet_loop:
        while(piDataCollectionIterator.hasNext()) {
            piData = (PIData) piDataCollectionIterator.next();
            legengKey = (String)(piData.getLegend()!=null && piData.getLegend().length()>0  ? piData.getLegend():piData.getAbbreviation());
            series = dataSet.getSeries(legengKey);
            if (series!=null){
                orderedDataSet.add(series);
                dataSet.remove(legengKey);
            }
            // Stops scanning display entries as soon as every series has been placed.
            if (dataSet.getSeriesCount()==0) {
                break orderedDataSet_loop;
            }
        }
        
        // Series whose key matched no display entry are appended last, in the order they had in
        // the input.
        if (dataSet.getSeriesCount()!=0) {
            List<XYSeries> seriesList = dataSet.getAllSeries();
            Iterator<XYSeries> seriesListIterator = ((List)seriesList).iterator();
            
            XYSeries unSortedSeries = null;
            while(seriesListIterator.hasNext()) {
                unSortedSeries = (XYSeries)seriesListIterator.next();
                orderedDataSet.add(unSortedSeries);
            }
        }
        
        return orderedDataSet;
    }
}
