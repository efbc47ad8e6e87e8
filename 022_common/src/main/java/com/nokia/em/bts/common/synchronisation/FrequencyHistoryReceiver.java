package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.TimestampFormatter;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Class controls retrieving frequency difference data over FTP
 * from the selected BTS. In addition, notifies GUI listeners on situations
 * like when data receiving fails.
 */
public class FrequencyHistoryReceiver implements FrequencyDifferenceDataListener {
    /**
     * Precision to display the reject percentage.
     */
    protected final int REJECTED_SAMPLE_DIGITS_PRECISION = 1;

    /**
     * Created by the constructor through the scenario manager. It stays null only if the
     * constructor failed before that point, which is why abort and remove-saver check for null.
     */
    protected FrequencyDifferenceDataScenario myScenario;

    /**
     * Static, so it is shared by all receivers. It is raised before the failure is passed to the
     * GUI listeners and lowered afterwards, so it returns to zero once no failure notification is
     * in progress.
     */
    private static int frequencyDifferenceDataFailedCounter = 0;

    private boolean myIsDualModeSyncMaster = false;

    /**
     * Cleared when a base board is dual mode sync master. addSnapshotSaver then skips adding the
     * saver.
     */
    private boolean myIsAddSnapshotValid = true;
    
    /**
     * Used only for the GPS column. It keeps at most one fraction digit, so 7.46 satellites is
     * shown as "7.5" with HALF_UP.
     */
    private DecimalFormat myDecimalFormatter = new DecimalFormat();

    public FrequencyHistoryReceiver() {
        // The bundle and logger must be set before checkSnapshotSaverWillBeAdded runs. Field
        // initializers such as myData and formatter run before this body even though they are
        // declared further down.
        myRB = I18n.getI18n().getBundle( this.getClass() );
        myLogger = Logger.getLogger( this.getClass() );

        // Copy-on-write list, so a listener may add or remove listeners while a notification loop
        // is iterating.
        myListenersForGui = new CopyOnWriteArrayList();

        myDecimalFormatter.setMaximumFractionDigits( REJECTED_SAMPLE_DIGITS_PRECISION );

        checkSnapshotSaverWillBeAdded();
    }

    /**
     * Checks if a existing snapshot saver already exists and needs to be removed.
     */
    private void checkSnapshotSaverWillBeAdded() {
        // The scenario calls back to this object through the spinOver wrapper. Any saver left over
        // from earlier use is removed and then re-added only when allowed.
        ScenarioManager sm = ManagerBundle.getScenarioManager();
        myScenario = ( FrequencyDifferenceDataScenario ) sm.getFrequencyDifferenceDataScenario(
            CoreUtils.spinOver( this ), new FileTransferAdapter() );

        // Remove old snapshot saver. We want to save it only when needed.
        removeFrequencyHistorySnapshotSaver();

        checkBaseBandModelInSlaveMode();

        addSnapshotSaver();
    }

    /**
     * If base board is master of dual mode sync, the snapshot function is marked invalid.
     */
    private void checkBaseBandModelInSlaveMode() {
        // Check if base board is in Master mode of dual mode sync.
        AbstractCabinetModel cm = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class ).
            getCabinetModel( AbstractCabinetModel.class );
        // No cabinet model: the flags keep their defaults, so the snapshot saver is still added.
        if( cm == null ) {
            return;
        }
        List<BBModel> bbModels = cm.getAllBBModels();
        for( BBModel bbModel : bbModels ) {
            // Both conditions must hold on the same board. The first match stops the search.
            if( bbModel.isMaster() && bbModel.isExtDualModeSyncMaster() ) {
                myIsDualModeSyncMaster = true;
                myIsAddSnapshotValid = false;
                break;
            }
        }
    }
    
    /**
     * Precision to display the frequency difference.
     */
    protected final int FREQUENCY_DIFF_DIGITS_PRECISION = 3;

    /**
     * Data to display on the GUI.
     */
    protected Vector<Vector<Object>> myData = new Vector<Vector<Object>>();

    private ResourceBundle myRB;

    /**
     * Date format to display the sample timestamp.
     */
    private DateFormat formatter = TimestampFormatter.getMediumFormatter();

    /**
     * Logger instance.
     */
    protected Logger myLogger;

    /**
     * List of listeners notified about frequency difference data received events.
     */
    protected List myListenersForGui;

    /**
     * Initializes frequency difference history fetching.
     */
    public void executeScenario() {
        myLogger.debug("Getting new frequency history data." );
        try {
            // An IllegalStateException here means an earlier execution is still running. The new
            // request is dropped and that run's results are delivered instead.
            myScenario.execute();
        } catch(IllegalStateException e) {
            myLogger.trace("Can be ignored, because just means that there was old execute ongoing.");
        }
    }

    /**
     * Aborts frequency history reading.
     */
    public void abortScenario() {
        if ( myScenario != null ) {
            myScenario.abort();
        }
    }

    @Override
    public void frequencyDifferenceDataStarted() {
        for(Iterator iterator = myListenersForGui.iterator(); iterator.hasNext();) {
            FrequencyDifferenceHistoryDataListener listener =
                    (FrequencyDifferenceHistoryDataListener)iterator.next();
            listener.frequencyDifferenceDataStarted();
        }
    }

    @Override
    public void frequencyDifferenceDataFailed(int reason) {
        // The decrement follows the listener loop. An exception thrown by a listener would leave
        // the counter raised.
        frequencyDifferenceDataFailedCounter++;

        for(Iterator iterator = myListenersForGui.iterator(); iterator.hasNext();) {
            FrequencyDifferenceHistoryDataListener listener =
                    (FrequencyDifferenceHistoryDataListener)iterator.next();
            listener.frequencyDifferenceDataFailed(reason);
        }
        
        frequencyDifferenceDataFailedCounter--;
        if (frequencyDifferenceDataFailedCounter == 0) {
            myLogger.debug("counter = 0");
        }
    }
    
    /**
     * Reads DAC entries in reverse order.
     *
     * @param frequncyData FrequencyData[] all data
     * @return FrequencyData[] data with latest date first
     */
    private FrequencyData[] readDacEntriesInReverseOrder(FrequencyData[] frequncyData) {
        // Empty input gives null, not an empty array. frequencyDifferenceDataReceived uses that
        // null to take its "empty" branch.
        if (frequncyData.length == 0) {
            return null;
        }
        FrequencyData[] latestDateFirst = frequncyData;
        // Arrays.asList is a view over the array. Reversing it also reverses the caller's array,
        // and toArray then returns a copy in that order.
        List listForReversing = Arrays.asList(frequncyData);
        Collections.reverse(listForReversing);
        latestDateFirst = (FrequencyData[]) listForReversing.toArray(new FrequencyData[0]);
        return latestDateFirst;
   }
    
    
    /**
     * Adds snapshot saver to scenario.
     */
    private void addSnapshotSaver() {
        if ( myIsAddSnapshotValid ) {
            addFrequencyHistorySnapshotSaver();
        }
    }

    /**
     * Notifies listeners about new frequency difference data received.
     * The stored data is replaced with the received data, latest date first.
     *
     * @param frequencyDifferenceDataReceived  the received frequency difference data
     */
    public void frequencyDifferenceDataReceived(FrequencyData[] frequencyDifferenceDataReceived) {
        // Stays "now" for the log line when nothing is received.
        Date dataTimestamp = new Date();

        FrequencyData[] frequencyDifferenceDataWithLatestDateFirst = readDacEntriesInReverseOrder(frequencyDifferenceDataReceived);

        // The table is always replaced, never appended to. Empty input clears it before listeners
        // are notified.
        myData.clear();
        if(frequencyDifferenceDataWithLatestDateFirst != null) {
            // Timestamps are shown in the BTS time zone, not the local one.
            formatter.setTimeZone(TimeInfo.getBTSCalendar().getTimeZone());

            for(int i=0 ; i<frequencyDifferenceDataWithLatestDateFirst.length; i++) {

                Vector<Object> dataRow = new Vector<Object>();
                FrequencyData data = frequencyDifferenceDataWithLatestDateFirst[i];

                //First column is time.
                Date time = data.getTimeDate();
                dataRow.add(formatter.format(time));

                //Then, according to available data, rest of the columns.
                addFrequencyHistoryDatas(data, dataRow);

                myData.add(dataRow);

                //Sets timestamp of the last data. It's used for logging.
                if (i == frequencyDifferenceDataReceived.length-1) {
                    dataTimestamp = time;
                }
            }
            myLogger.debug("New frequency history data received. Timestamp of the last data is: "
                    + formatter.format(dataTimestamp));
        } else {
            myLogger.debug("New frequency history data received is empty. Timestamp of the last data is: "
                    + formatter.format(dataTimestamp));
        }
        // Called for empty data too, so listeners see the cleared table.
        notifyListeners();
    }

    /**
     * Adds new GUI listener. The listener is wrapped with CoreUtils.spinOver
     * before it is stored.
     *
     * @param listener   the listener
     */
    public void addListener(FrequencyDifferenceHistoryDataListener listener) {
        // removeListener finds the stored element only if spinOver returns an equal object for the
        // same listener.
        myListenersForGui.add(CoreUtils.spinOver(listener));
    }

    /**
     * Removes given listener. The listener is wrapped with CoreUtils.spinOver
     * before it is removed.
     *
     * @param listener   the listener
     */
    public void removeListener(FrequencyDifferenceHistoryDataListener listener) {
        myListenersForGui.remove(CoreUtils.spinOver(listener));
    }

    public void removeAllListeners(){
        myListenersForGui.clear();
    }

    /**
     * Returns historic data.
     *
     * @return Vector<Vector<Object>>   vector of data
     */
    public Vector getData() {
        // Returns the live vector. The next received data clears and refills it in place.
        return myData;
    }


    /**
     * If snapshot saver was removed during initialization it must be added when entering the recording mode.
     */
    public void addFrequencyHistorySnapshotSaver() {
        myScenario.addSnapshotSaver();
    }

    /**
     * If snapshot saver was added during initialization it must be removed manually when leaving the recording mode
     * because otherwise it saves data to a file although it is not needed.
     */
    public void removeFrequencyHistorySnapshotSaver() {
        if ( myScenario != null ) {
            myScenario.removeSnapshotSaver();
        }
    }

    /**
     * @return true if base board in Master mode is Master of dual mode, otherwise false
     */
    public boolean isDualModeSyncMaster() {
        return myIsDualModeSyncMaster;
    }

    /**
     * Constructs an error message from corresponding resource to getter method
     * according to failed frequency difference transfer fail reason.
     *
     * @param failReason    fail reason for failed frequency difference data
     * @return              error message
     */
    public String getTransferErrorMessage( int failReason ) {
        String message = "";
        switch( failReason ) {
        // Codes 0, 3 and 4 fill a reason into the common "cannot transfer" text. Code 1 uses its
        // own message without a reason.
        case 3 :
            message = MessageFormat.format( myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myRB.getString("TuneBTSClockManually.FailReasonFTPError_Text") );
            break;
        case 0 :
            message = MessageFormat.format( myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myRB.getString("TuneBTSClockManually.FailReasonInvalidMessage_Text") );
            break;
        case 1 :
            message = myRB.getString("TuneBTSClockManually.ReportNotAvailable_Text");
            break;
        case 4 :
            message = MessageFormat.format( myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myRB.getString("TuneBTSClockManually.FailReasonXMLParseError_Text") );
            break;
        default :
            message = MessageFormat.format( myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myRB.getString("TuneBTSClockManually.FailReasonUnknown_Text") );
            break;
        }
        return message;
    }

    /**
     * Notifies listeners from newly retrieved set of frequency difference data.
     */
    protected void notifyListeners() {
        // Every listener gets the same shared myData vector.
        for(Iterator iterator = myListenersForGui.iterator(); iterator.hasNext();) {
            FrequencyDifferenceHistoryDataListener listner =
                    (FrequencyDifferenceHistoryDataListener) iterator.next();
            listner.frequencyDifferenceDataReceived(myData);
        }
    }

    /**
     * Gets frequency difference from the FrequencyData object.
     *
     * @param frequencyData  object where frequency difference data is gotten
     * @return               frequency difference string
     */
    protected String getFrequencyDifference(FrequencyData frequencyData) {
        String frequencyDifferenceString;
        Float frequencyDifferenceFloat = frequencyData.getFrequencyDifference();
        if(frequencyDifferenceFloat == null) {
            frequencyDifferenceString = myRB.getString("TuneBTSClockManually.EmptyWord_Text");
        } else {
            // Example with precision 3: 1.23456 becomes "1.235". A value of -0.0004 rounds to
            // "0.000", so the sign is put back on the next lines, giving "-0.000". Likewise 0.0004
            // gives "+0.000".
            frequencyDifferenceString = String.valueOf(frequencyDifferenceFloat);
            frequencyDifferenceString = round(frequencyDifferenceString,
                                              FREQUENCY_DIFF_DIGITS_PRECISION);

            //If frequency difference is more positive than 0, add "+" sign to string.
            if(frequencyDifferenceFloat > 0) {
                frequencyDifferenceString = "+" + frequencyDifferenceString;
            } else if ( frequencyDifferenceFloat < 0 && !frequencyDifferenceString.startsWith("-")){
                frequencyDifferenceString = "-" + frequencyDifferenceString;
            }
        }


        return frequencyDifferenceString;
    }

    /**
     * Gets source name from the FrequencyData object.
     *
     * @param frequencyData  object where source data is gotten
     * @return               name of the source corresponding to the source ID
     *
     */
    protected String getSource(FrequencyData frequencyData) {
        String source;
        int sourceId = frequencyData.getReferenceSource();

        switch(sourceId) {
        case 4 :
            // Source IDs 4, 5 and 7 have names. Any other ID is logged and shown as the empty
            // word.
            source = myRB.getString("TuneClockManually.SyncSourcePPSFrequencyResponse_Text");
            break;
        case 5 :
            source = myRB.getString("TuneClockManually.SyncSourceExt_Text");
            break;
        case 7 :
            source = myRB.getString("TuneClockManually.SyncSourceFTP_Text");
            break;
        default :
            myLogger.error( "Unknown synchronisation source, source ID was " + sourceId);
            source = myRB.getString("TuneBTSClockManually.EmptyWord_Text");
        }
        return source;
    }

    /**
     * Adds frequency data ("Date and Time", "Source", "DAC Word", "Mode", "Δ_Frequency", "Rej.", "GPS"),
     * if that data is available.
     * If data is not available empty field will be added.
     * Note that data is added in specific order, which must match column order in GUI!
     *
     * @param data      object where frequency data is parsed
     * @param dataRow   row that collects all columns. Row is one set of data added to history.
     */
    protected void addFrequencyHistoryDatas(FrequencyData data, Vector<Object> dataRow) {
        //"Source" column
        String source = getSource(data);
        // Tuning mode 1 is manual tuning
        if(data.getTuningMode() == 1){
            // For manual tuning the source is always shown as N/A, whatever ID was reported.
            source = myRB.getString("TuneClockManually.NA_Text");
        }
        dataRow.add(source);

        //"DAC Word" column
        String dacString = "";
        int dacWord = data.getDacWord();
        // -1 gives an empty cell and -2 the init-value text. Every other value is shown as the
        // number.
        if (dacWord == -1) {
            dacString = "";
        } else if (dacWord == -2) {
            dacString = myRB.getString("TuneBTSClockManually.CurrentDacWordInitValue_Text");
        } else {
            dacString = String.valueOf(data.getDacWord());
        }
        dataRow.add(dacString);

        //"Mode" column: 2 is fast, 3 is normal and 1 is manual tuning
        String mode;
        int tuningmode = data.getTuningMode();

        String frequencyDifference = getFrequencyDifference(data);
        // Each branch adds exactly three cells: Mode, Δ_Frequency and Rej. An unknown mode adds
        // none, so that row holds only the Date, Source, DAC Word and GPS cells.
        if (tuningmode == 3
            || tuningmode == 2) {
            if (tuningmode == 2) {
                mode = myRB.getString("TuneBTSClockManually.ChangedDACWordFast_Text");
            } else {
                mode = myRB.getString("TuneBTSClockManually.ChangedDACWordNormal_Text");
            }
            dataRow.add(mode); //Mode
            dataRow.add(frequencyDifference); //Δ_Frequency
            // Rej. is rounded to one decimal. An N/A string passes through round unchanged.
            dataRow.add(round(getRejectedSamplePercentage(data),1)); //Rej.
        }else if (tuningmode == 1) {
            mode = myRB.getString("TuneBTSClockManually.ChangedDACWordManual_Text");
            dataRow.add(mode); //Mode
            dataRow.add(myRB.getString("TuneClockManually.NA_Text")); //Δ_Frequency
            dataRow.add(myRB.getString("TuneClockManually.NA_Text")); //Rej.
        } else {
            myLogger.error("Unknown tuning type. " + tuningmode);
        }

        //"GPS" column, only for reference source 4
        Float numberOfSatellites = data.getGPSSatelliteAmount();
        // GPS count is shown only for source 4 with a value present. NaN is shown with the
        // init-value text, and every other case with N/A.
        if(data.getReferenceSource() == 4 && numberOfSatellites != null) {
            if (Float.isNaN(numberOfSatellites)) {
                dataRow.add(myRB.getString("TuneBTSClockManually.CurrentDacWordInitValue_Text"));
            } else {
                myDecimalFormatter.setRoundingMode(RoundingMode.HALF_UP);
                dataRow.add(myDecimalFormatter.format(numberOfSatellites));
            }
        } else {
            dataRow.add(myRB.getString("TuneClockManually.NA_Text"));
        }
    }

    /**
     * Returns the rejected sample percentage. Can be used for both normal and fast tuning.
     * @param frequencyData the frequency data of syncing.
     * @return String the rejected sample percentage.
     */
    protected String getRejectedSamplePercentage(FrequencyData frequencyData) {
        Float rejectedSamples = frequencyData.getRejectedSamplePercentage();
        if (rejectedSamples == null) {
            return myRB.getString("TuneClockManually.NA_Text");
        } else {
            // String.valueOf of the Float. The caller rounds it afterwards.
            return String.valueOf(frequencyData.getRejectedSamplePercentage());
        }
    }


    /**
     * Rounds number to the wanted amount of decimals.
     *
     * @param value             number as string
     * @param digitsPrecision   digits
     * @return String           rounded number as string
     */
    protected String round(String value, int digitsPrecision) {
        double roundedDiff;

        // Builds the DecimalFormat pattern: precision 3 gives "0.000" and precision 0 gives "0".
        StringBuilder dfFormat = new StringBuilder( "0" );
        if ( digitsPrecision > 0 ) {
            dfFormat.append( "." );
        }
        for ( int i = 0; i < digitsPrecision; i++ ){
            dfFormat.append( "0" );
        }
        DecimalFormat df2 = new DecimalFormat( dfFormat.toString() );

        //If value was not found, return it unchanged
        if(value.equalsIgnoreCase(myRB.getString("TuneBTSClockManually.EmptyWord_Text"))
        || value.equalsIgnoreCase(myRB.getString("TuneClockManually.NA_Text"))) {
            return value;
        } else {
        //if value was found, calculate the rounded string
            float intVal = Float.valueOf(value).floatValue();
            // Scales, rounds half up to a whole number, then scales back: 2.0456 at precision 3
            // gives 2045.6, then 2046, then 2.046. The pattern then pads to "2.046".
            roundedDiff =  (Math.round(intVal*(Math.pow(10.0, digitsPrecision))) / Math.pow(10.0, digitsPrecision));      //Round the float to wanted digit precision
            return String.valueOf(df2.format( roundedDiff ));
        }
    }
}
