package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultComparator;
import com.nokia.em.bts.trs.model.pm.PMCounterData;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Implementation class for PM result objects.
 *  
 */
public class PMResultImpl 
{
    
    /**
     * Constructor for PMResultImpl.
     */
    public PMResultImpl(String groupMappingName) {
        myGroupMappingName = groupMappingName;
        myPMDataCells = new HashMap();
        myCounterNameComparator = new PMCounterDataNameComparator();
        myCounterDateComparator = new PMCounterDataDateComparator();
    }


    /**
     * Method addData. Adds PMCounterData to a certain PMDataCell.
     * 
     * @param cellName Name of the PMDataCell.
     * @param data Data that is added.
     */
    protected void addData(String cellName, PMCounterData data) {
        if (!myPMDataCells.containsKey(cellName)) {
            myPMDataCells.put(cellName, new PMDataCell());
        }
        
        PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
        cell.addCounterData(data);
    }
    

    /**
     * Method getCellNames.
     * @return Sorted names of all cells.
     */
    public String[] getCellNames() {
        
        // Cell names are ordered by PMResultComparator, not by natural String order.
        SortedSet set = new TreeSet(new PMResultComparator());
        set.addAll( myPMDataCells.keySet() );
        
        // With no cells this gives an empty array, never null.
        return (String[]) set.toArray(new String[0]);
    }

    
    /**
     * Method getCounterNames.
     * @param cellName
     * @return Sorted counter names of the cell.
     */
    public String[] getCounterNames(String cellName) {
        
        // Parameter check
        if (cellName == null) {
            return new String[0];
        }
        
        PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
        
        if (cell == null) {
            return new String[0];
        }

        // Sorting uses the current name comparator, which setCounterNameComparator may replace at
        // any time.
        SortedSet set = new TreeSet(myCounterNameComparator);
        set.addAll( cell.getCounterNames() );
        
        return (String[]) set.toArray(new String[0]);
    }

    
    /**
     * Method getTimes.
     * @param cellName
     * @return Date[]
     */
    public Date[] getTimes( String cellName ) {
        
        // Parameter check
        if ( cellName == null )
            return new Date[0];
        
        PMDataCell cell = (PMDataCell) myPMDataCells.get(cellName);
        
        if ( cell == null )
            return new Date[0];
        
        // A TreeSet drops elements its comparator calls equal, so two equal dates appear once.
        SortedSet set = new TreeSet(myCounterDateComparator);
        set.addAll( cell.getCounterTimes() );
        
        return (Date[]) set.toArray(new Date[0]);
    }
    
    /**
     * Method getCounters. Returns the counters of a cell with the given name, sorted by time.
     */
    public PMCounterData[] getCounters(String cellName, String counterName) {
        
        // Parameter check
        if (cellName == null || counterName == null) {
            return new PMCounterData[0];
        }
        
        PMDataCell cell = (PMDataCell)myPMDataCells.get(cellName);
        
        if (cell == null) {
            return new PMCounterData[0];
        }

        // Counters are ordered by time; two counters with the same name and time collapse into one
        // entry here.
        SortedSet set = new TreeSet(myCounterDateComparator);
        set.addAll( cell.getCounterData(counterName) );
        
        return (PMCounterData[]) set.toArray(new PMCounterData[0]);
        
    }
        
    /**
     * Method getCounters. Returns the counters of a cell with the given time, sorted by name.
     */
    public PMCounterData[] getCounters(String cellName, Date time) {
        
        // Parameter check
        if (cellName == null || time == null) {
            return new PMCounterData[0];
        }
        
        PMDataCell cell = (PMDataCell)myPMDataCells.get(cellName);
        
        if (cell == null) {
            return new PMCounterData[0];
        }
        
        // Ordered by name; if the name comparator returns 0 for a failed comparison, one of the
        // two counters is dropped.
        SortedSet set = new TreeSet(myCounterNameComparator);
        set.addAll( cell.getCounterData(time) );
        
        return (PMCounterData[]) set.toArray(new PMCounterData[0]);
    }
    
    
    /**
     * Method getGroupMappingName.
     * @return String
     */
    public String getGroupMappingName() {
        return myGroupMappingName;
    }
    
    
    /**
     * Method setCounterNameComparator.
     * @param comparator Comparator.
     */
    public void setCounterNameComparator( Comparator comparator ) {
        // Affects only later getter calls; the comparator must accept both Strings and
        // PMCounterData.
        myCounterNameComparator = comparator;
    }
    
    
    /// Private attributes.
    private Map myPMDataCells = null;
    private Comparator myCounterNameComparator = null;
    private Comparator myCounterDateComparator = null;
    private final String myGroupMappingName;
    
        
    /**
     * Class PMCounterDataNameComparator. This class is used when comparing two PMCounterData
     * objects (or counter name strings). The names are compared first by the part before the
     * trailing digits (in reverse order) and then by the numeric value of the trailing digits.
     */
    private class PMCounterDataNameComparator implements Comparator {

        private Logger myLogger = Logger.getLogger( this.getClass() );
        
        /**
         * @see java.util.Comparator#compare(Object, Object)
         */
        public int compare(Object o1, Object o2) {
            
            // PMCounterData is reduced to its name so one comparator sorts both counters and plain
            // name strings.
            Object obj1 = o1;
            Object obj2 = o2;
            
            if ( obj1 instanceof PMCounterData && obj2 instanceof PMCounterData ) {
                obj1 = ((PMCounterData) o1).getName(); 
                obj2 = ((PMCounterData) o2).getName();
            }
            
            if ( obj1 instanceof String && obj2 instanceof String ) {
                
                try {
                    String countName1 = (String) obj1;
                    String countName2 = (String) obj2;
                    
                    if ( countName1.equals(countName2) )
                        return 0;
                    
                    // Assuming that the names are of form XXXnnnnn.
                    char[] chars1 = countName1.toCharArray();
                    char[] chars2 = countName2.toCharArray();
                    
                    // An empty name gives index -1 and throws on the next line; the catch then
                    // returns 0.
                    int index1 = chars1.length - 1;
                    int index2 = chars2.length - 1;
                    
                    // Skip the digits at the end of the string.
                    while ( Character.isDigit( chars1[index1] ) ) index1--;
                    while ( Character.isDigit( chars2[index2] ) ) index2--;
                    
                    // Compare the prefixes first.
                    String sonnet1 = countName1.substring( 0, index1 + 1 );
                    // Only the trailing run of digits is cut, so "ab12" gives prefix "ab" and
                    // count "12".
                    String sonnet2 = countName2.substring( 0, index2 + 1 );
                    
                    // Operands are swapped, so prefixes sort in reverse order: "B5" comes before
                    // "A5".
                    int result = sonnet2.compareTo(sonnet1);
                    if ( result != 0 )
                        return result;
                    
                    String count1 = countName1.substring( index1 + 1 );
                    String count2 = countName2.substring( index2 + 1 );
                    
                    // A name with no trailing digits gives an empty string and throws
                    // NumberFormatException, as do more digits than fit an int; the catch turns
                    // both into equality.
                    Integer val1 = new Integer( count1 );
                    Integer val2 = new Integer( count2 );
                    
                    // Numeric, so "C2" comes before "C10", unlike plain string order.
                    int comp = val1.compareTo(val2);
                    return comp;
                }
                catch (Exception e) {
                    myLogger.warn("Error in comparing. ", e);
                    // Returning 0 makes a TreeSet treat the two names as the same and keep only
                    // one.
                    return 0;
                }
            }
            
            // Should never get here.
            throw new ClassCastException();
        }
    }
    
    
    /**
     * Comparator for counter times.
     */
    private class PMCounterDataDateComparator implements Comparator {

        /**
         * @see java.util.Comparator#compare(Object, Object)
         */
        public int compare(Object o1, Object o2) {
            
            Object obj1 = o1;
            Object obj2 = o2;
            
            if ( obj1 instanceof PMCounterData && obj2 instanceof PMCounterData ) {
                // Mixing a PMCounterData with a Date falls through to the ClassCastException.
                obj1 = ((PMCounterData) o1).getTime(); 
                obj2 = ((PMCounterData) o2).getTime();
            }
            
            if ( obj1 instanceof Date && obj2 instanceof Date )
                return ((Date) obj1 ).compareTo( (Date) obj2 );
            
            // Should never get here.
            throw new ClassCastException();
        }
    }
    
    
} // end of class PMResultImpl
