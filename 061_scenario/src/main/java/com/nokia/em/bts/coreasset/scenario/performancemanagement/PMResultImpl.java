package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *  Class for providing different views for the PM result.
 *  
 */
public class PMResultImpl implements PMResult {
	
        // Map where java.lang.String cell ids are keys and PMDataCell objects are
        // values
	private Map myPMDataCells;
	
        // The comparators for sorting by counter name and by counter date
	private Comparator myCounterNameComparator;
	private Comparator myCounterDateComparator;
	
        // The group mapping name
	private final String myGroupMappingName;	
        // The name of the BTS the parsed data belongs to
        private static String myBTSName;
	
        /**
         * Creates new instance of this class.
         * 
         * @param groupMappingName Group mapping name of this PMResult object
         */
        public PMResultImpl(String groupMappingName) {
            
            myGroupMappingName = groupMappingName;
            
            // Cells are created lazily by addData; a cell name never added has no entry.
            myPMDataCells = new HashMap();
        
            myCounterNameComparator = new PMCounterDataNameComparator();
            myCounterDateComparator = new PMCounterDataDateComparator();
            
        }
        
        /**
         * Adds the specified data to the given data cell.
         * 
         * @param dataCell The id of the data cell to which the data is added
         * @param data The added data
         */
        protected void addData(String dataCell, PMCounterData data) {
            
            if (!myPMDataCells.containsKey(dataCell)) {
                
                // First data for a cell creates its container, so later data for the same id lands
                // in the same cell.
                myPMDataCells.put(dataCell, new PMDataCell());
                
            }
            
            PMDataCell cell = (PMDataCell) myPMDataCells.get(dataCell);
            cell.addCounterData(data);                                                
            
        }
        
        /**
         * Adds one parsed counter value to the given data cell. The value is kept as a whole
         * number (PMCounterData values are long).
         *
         * @param dataCell The id of the data cell to which the data is added
         * @param counterName The name of the counter
         * @param time The start time of the counter's period
         * @param value The counter value
         */
        protected void addData(String dataCell, String counterName, Date time, Number value) {
            addData(dataCell, new PMCounterData(counterName, time, value.longValue()));
        }

        /**
         * Sets the name of the BTS whose data the results hold; shared by all results.
         */
        public static void setMyBTSName(String btsName) {
            myBTSName = btsName;
        }

        public static String getMyBTSName() {
            return myBTSName;
        }

        // For javadoc, see PMResult.getCellNames()
        public String[] getCellNames() {
            
            // Cell ids are returned in the order of PMResultComparator, not in insertion or hash
            // order.
            SortedSet cellSet = new TreeSet(new PMResultComparator());
            cellSet.addAll(myPMDataCells.keySet());
            
            return (String[]) cellSet.toArray(new String[0]);
            
        }

        // For javadoc, see PMResult.getCounterNames(String)
        public String[] getCounterNames(String cellName) {

            if (cellName != null) {
            
                PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
                
                if (cell != null) {
                    
                    // Sorting into a TreeSet also drops names the comparator considers equal, so
                    // duplicates appear once.
                    SortedSet counterNamesSet = new TreeSet(myCounterNameComparator);
                    counterNamesSet.addAll(cell.getCounterNames());
                    
                    return (String[]) counterNamesSet.toArray(new String[0]);
                    
                }
                
            }
            
            // A null or unknown cell gives an empty array, never null.
            return new String[0];

        }

        /*
         * For javadoc, see PMResult.getTimes(String)
         */
        public Date[] getTimes(String cellName) {
            
            if (cellName != null) {
                
                PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
                
                if (cell != null) {
                    
                    // Times are sorted through the date comparator; entries it rates equal
                    // collapse into one.
                    SortedSet counterTimesSet = new TreeSet(myCounterDateComparator);
                    counterTimesSet.addAll(cell.getCounterTimes());
                    
                    return (Date[]) counterTimesSet.toArray(new Date[0]);
                    
                }
                
            }
            
            return new Date[0];
            
        }

        /*
         * For javadoc, see PMResult.getCounters(String, String)
         */        
        public PMCounterData[] getCounters(String cellName, String counterName) {

            if (cellName != null && counterName != null) {

                PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
                
                if (cell != null) {
                    
                    // Counters of one name are ordered by date; two entries with equal dates would
                    // keep only one.
                    SortedSet set = new TreeSet(myCounterDateComparator);
                    set.addAll(cell.getCounterData(counterName));
                    
                    return (PMCounterData[]) set.toArray(new PMCounterData[0]);
                    
                }
                
            }
            
            return new PMCounterData[0];
            
        }

        /*
         * For javadoc, see PMResult.getCounters(String, Date)
         */        
        public PMCounterData[] getCounters(String cellName, Date timeDate) {
        
            if (cellName != null && timeDate != null) {
                
                PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
                
                if (cell != null) {
                    
                    // Counters of one time are ordered by name, using whichever comparator
                    // setCounterNameComparator last set.
                    SortedSet counterTimeSet = new TreeSet(myCounterNameComparator);
                    counterTimeSet.addAll(cell.getCounterData(timeDate));
                    
                    return (PMCounterData[]) counterTimeSet.toArray(new PMCounterData[0]);
                    
                }

            }
                    
            return new PMCounterData[0];
                    
        }

        /*
         * For javadoc, see PMResult.getGroupMappingName()
         */
        public String getGroupMappingName() {
        
            return myGroupMappingName;
        
        }
        
        // for javadoc, see PMResult
        public void setCounterNameComparator(Comparator comparator) {
        
            // Affects only later queries; stored data is not re-sorted.
            myCounterNameComparator = comparator;
        
        }

}
