/*
 * Reads a PM data XML file into PMResultImpl objects and records the start times it finds. The
 * constructor parses right away, and processNewResult parses the same file again. Each parse
 * rebuilds the map with a single "Unknown" result, whose cells are keyed by MO localMoid and hold
 * PMCounterData. getLatestRefreshTime turns the recorded start times into Calendars through
 * getParsedTimeDate and picks the latest. Errors are logged, not thrown, so callers keep whatever
 * was read before a failure.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.trs.model.pm.PMCounterData;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PmDataBuilder
{

    private File myFileData;

    /**
     * Raw startTime strings from every parse since construction; parseData appends here but clears
     * only myPMResults.
     */
    private List<String> myTimes = new ArrayList<String>();
    private Map myPMResults;
    
    // Looks like: 2006-04-27T00:00:00+03:00
    private static final SimpleDateFormat DATA_DATE_FORMAT = 
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
    private Logger myLogger = Logger.getLogger( this.getClass() );

    /**
     * Default constructor.
     * 
     * @param dataFile PM data file.
     */
    protected PmDataBuilder( File dataFile ) {
        myPMResults = new HashMap();
        myFileData = dataFile;
        // Results and times are ready as soon as the object exists; a parse failure is only
        // logged.
        parseData();
    }

    // Parses the data file again and updates the data.
    protected void processNewResult( String resultName, File resultFile ) {
        // Both arguments are ignored: the constructor's file is read again and the results are
        // replaced.
        parseData();
    }


    /// Public methods.
    /**
     * Returns the parsed PM results.
     */
    protected PMResultImpl[] getResults() {
        // After any parse this has exactly one element, the "Unknown" result, even if the file was
        // null or failed.
        return (PMResultImpl[]) myPMResults.values().toArray(new PMResultImpl[0]);
    }

    public Calendar getLatestRefreshTime() {
        Calendar latestTime = null;
        if (myTimes.isEmpty()) {
            latestTime = Calendar.getInstance();
        }
        else {
            latestTime = getParsedTimeDate(myTimes.get(0));
        }

        String timeText = null;
        Iterator iterator = myTimes.iterator();
        while (iterator.hasNext()) {
            timeText = (String) iterator.next();
            // A time replaces the current best only when strictly later, so equal instants keep
            // the earlier entry; for example, "2006-04-27T00:00:00+03:00" equals 21:00 GMT the day
            // before. With no times at all, the current time is returned.
            if (getParsedTimeDate(timeText).after(latestTime)) {
                latestTime = getParsedTimeDate(timeText);
            }
        }

        return latestTime;
    }

    /**
     * The offset after the time part ('+' or '-') gives the zone; without one, GMT is used.
     */
    private Calendar getParsedTimeDate(String timeText) {
        // Looks like: 2006-04-27T00:00:00+03:00

        // Where's the time zone located
        int offsetIndex = Math.max(timeText.indexOf('+', timeText.indexOf('T')),
                timeText.indexOf('-', timeText.indexOf('T')));
        // For "2006-04-27T00:00:00+03:00" both searches start at the 'T' (index 10), so the '+' at
        // 19 wins and the zone is "GMT+03:00". For "-05:00" the '-' wins. With no sign after the
        // 'T', both searches give -1 and plain GMT is used.
        String timeZoneID = offsetIndex < 0 ? "GMT" : "GMT" + timeText.substring(offsetIndex);

        Calendar parsedTime = Calendar.getInstance();
        try {
            // The pattern stops at the seconds and parse leaves the trailing offset unread, so the
            // zone set here decides how the wall-clock fields are placed.
            DATA_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            parsedTime.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            parsedTime.setTime(DATA_DATE_FORMAT.parse(timeText));
            parsedTime.setLenient(true);
        }
        catch (ParseException pe) {
            // On failure the calendar keeps the current time, already switched to the parsed zone.
            myLogger.error("Cannot parse Calendar from filename " + timeText + ". Will use current time.");
        }


        return parsedTime;
    }


    /**
     * Parses the PM data file. Each PMSetup element gives the start time, each PMMOResult
     * the localMoid of its MO and the counter values of its NE-WBTS, NE-WMBTS and NE-LNBTS
     * elements. All counters are stored into the "Unknown" result.
     */
    private void parseData() {	

        Element pmData = null;

        // One result for unknown PMData
        String moid = "";
        try {
            // Old results go first, so a failed reparse leaves a fresh "Unknown" result holding
            // only the counters added before the error.
            myPMResults.clear();

            myPMResults.put("Unknown", new PMResultImpl("Unknown"));
            if (myFileData != null) {

                try {	
                    // Parse the data from the file
                    pmData = Tools.parseElement(myFileData.getAbsolutePath());

                    NodeList pmSetup = pmData.getElementsByTagName("PMSetup");
                    for (int pms = 0; pms < pmSetup.getLength(); pms++) {

                        Node pmSetupElem = pmData.getElementsByTagName("PMSetup").item(pms);
                        String startTimeText = pmSetupElem.getAttributes().getNamedItem("startTime").getNodeValue();	

                        // The text is recorded before parsing, so a start time that cannot be
                        // parsed still counts in getLatestRefreshTime, as the current time.
                        myTimes.add(startTimeText);

                        // Parse into Date
                        Calendar cal = getParsedTimeDate(startTimeText);

                        // Shift the time by the daylight saving offset (in ms)
                        cal.add(Calendar.MILLISECOND, cal.get(Calendar.DST_OFFSET));
                        // All counters under this PMSetup share this Date, so
                        // PMResultImpl.getCounters by time groups them per PMSetup.
                        Date date = cal.getTime();

                        NodeList children = pmSetupElem.getChildNodes();
                        for ( int i=0; i<children.getLength(); i++ ) {
                            if ( children.item(i).getNodeName().equals("PMMOResult") ) {	
                                NodeList pmMoResElems = children.item(i).getChildNodes();

                                // PmMO subelements
                                for ( int j=0; j<pmMoResElems.getLength(); j++ ) {
                                    if (pmMoResElems.item(j).getNodeName().equals("MO")) {

                                        NodeList moSubelems = pmMoResElems.item(j).getChildNodes();
                                        for (int k=0; k<moSubelems.getLength(); k++) {

                                            if (moSubelems.item(k).getNodeName().equals("localMoid")) {
                                                // This text becomes the cell name under which the
                                                // counters below are stored.
                                                moid = moSubelems.item(k).getFirstChild().getNodeValue();																
                                            }
                                        }
                                    }	
                                }

                                if (!moid.equals("")) {
                                    // PmMO elements
                                    for ( int j=0; j<pmMoResElems.getLength(); j++ ) {
                                        Node counterElem = pmMoResElems.item(j);
                                        // Counter groups match by name prefix; one without child
                                        // nodes is skipped.
                                        if ((counterElem.getNodeName().startsWith("NE-WBTS") || 
                                                counterElem.getNodeName().startsWith("NE-WMBTS")||
                                                counterElem.getNodeName().startsWith("NE-LNBTS")) && 
                                                counterElem.hasChildNodes()) {                                        	

                                            // Counter attributes
                                            NodeList counterSubElems = counterElem.getChildNodes();
                                            for (int l=0; l<counterSubElems.getLength(); l++) {
                                                Node elem = counterSubElems.item(l);
                                                // Childless nodes, such as whitespace text between
                                                // counters, are skipped; the element name is the
                                                // counter name.
                                                if (elem.hasChildNodes()) {
                                                    long value = 0;
                                                    String counterName = elem.getNodeName();
                                                    // Non-numeric text throws NumberFormatException,
                                                    // which ends this file in the catch below; counters
                                                    // already stored remain.
                                                    value = Long.parseLong(elem.getFirstChild().getNodeValue());

                                                    // Save value into PMMO data
                                                    ((PMResultImpl)myPMResults.get("Unknown")).addData(
                                                            moid, new PMCounterData(counterName, date, value));
                                                }															
                                            }
                                        }	
                                    }			
                                }																												        
                            }
                        }
                    }
                }
                catch (Exception e) {
                    myLogger.error("Cannot parse data, continuing to next file. ", e);
                }

            }												

        } catch(Exception e) {
            myLogger.error("Cannot parse data, ", e);
        }
    }





    /**
     * Always empty, whatever the snapshot level; the methods below also return fixed values.
     */
    public Collection getSavingTasks( PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel ) {
        return new ArrayList();
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int level) {
        // nothing to stop
    }

}
