/*
 * Fetches frequency-difference history through a scenario and turns it into table rows for GUI
 * listeners. The constructor looks up the cabinet model, obtains the scenario with itself as the
 * data listener, and registers for connection events. executeScenario starts a fetch whose
 * started, failed and received callbacks are relayed to every registered listener. On receipt each
 * record becomes a row of formatted time, unit name, DAC word and mode-dependent cells, collected
 * in myData, which is refilled on every delivery and handed to listeners by reference. When the
 * connection is interrupted, the scenario is removed from the snapshot manager's savers.
 */
package com.nokia.em.bts.gui.common.tunebtsclock;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FrequencyHistoryReceiver implements FrequencyDifferenceDataListener,
                                                 ConnectionStatusListener
{

    private Scenario myScenario;

    private CabinetModel myCabinetModel = null;

    private ResourceBundle myRB;

    /**
     * Shared by all instances; it formats each record time to the minute in day.month.year order.
     */
    private static DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    protected Logger myLogger;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a notification loop iterates
     * over a snapshot.
     */
    protected List myListenersForGui;

    /**
     * Rows of the latest delivery; it is cleared and refilled in place, so listeners always
     * receive the same Vector object.
     */
    protected Vector myData = new Vector();

    public FrequencyHistoryReceiver()
    {
        UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime()
                .getService(UltraBTSHwModelService.class);
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        myListenersForGui = new CopyOnWriteArrayList();
        myCabinetModel = hwModelService.getSiteModel().getCabinet();
        myScenario = ManagerBundle.getScenarioManager()
                .getFrequencyDifferenceDataScenario(this,
                                                    new FileTransferAdapter());
        // Registered so that connectionInterrupted can drop the scenario from the snapshot savers.
        StatusListenerHandler.addConnectionListener(this);
    }

    public void executeScenario()
    {
        myLogger.debug("Getting new frequency history data.");
        try
        {
            // An IllegalStateException from execute is swallowed, so the caller gets no signal
            // that the fetch did not start.
            myScenario.execute();
        }
        catch (IllegalStateException ise)
        {
            // ignored
        }
    }

    public void abortScenario()
    {
        if (null != myScenario)
        {
            myScenario.abort();
        }
    }

    public void frequencyDifferenceDataStarted()
    {
        Iterator iter = myListenersForGui.iterator();
        while (iter.hasNext())
        {
            FrequencyDifferenceHistoryDataListener listener = (FrequencyDifferenceHistoryDataListener) iter.next();
            listener.frequencyDifferenceDataStarted();
        }
    }

    public void frequencyDifferenceDataFailed(int errorCode)
    {

        Iterator iter = myListenersForGui.iterator();
        while (iter.hasNext())
        {
            FrequencyDifferenceHistoryDataListener listener = (FrequencyDifferenceHistoryDataListener) iter.next();
            listener.frequencyDifferenceDataFailed(errorCode);
        }
    }

    /**
     * Rebuilds myData from the records in array order and then notifies listeners; for example,
     * three records give three rows. lastUpdate ends as the last record's time and is only logged,
     * and it stays at the current time for an empty array.
     */
    public void frequencyDifferenceDataReceived(FrequencyData[] historyData)
    {
        myData.clear();
        Date lastUpdate = new Date();
        for (int i = 0; i < historyData.length; i++)
        {
            Vector tableRow = new Vector();
            FrequencyData childData = historyData[i];
            Date recordDate = childData.getTimeDate();
            tableRow.add(formatter.format(recordDate));
            addFrequencyHistoryDatas(childData, tableRow);
            myData.add(tableRow);
            if (i == historyData.length - 1)
            {
                lastUpdate = recordDate;
            }
        }
        myLogger.debug("New frequency history data received. Timestamp of the last data is: "
                + formatter.format(lastUpdate));
        notifyListeners();
    }

    public void addListener(FrequencyDifferenceHistoryDataListener listener)
    {
        // Listeners are stored wrapped by CoreUtils.spinOver, and removeListener wraps again, so
        // removal succeeds only if spinOver yields an equal object for the same listener.
        myListenersForGui.add(CoreUtils.spinOver(listener));
    }

    public void removeListener(FrequencyDifferenceHistoryDataListener listener)
    {
        myListenersForGui.remove(CoreUtils.spinOver(listener));
    }

    public void removeAllListeners()
    {
        myListenersForGui.clear();
    }

    public Vector getData()
    {
        return myData;
    }

    public String getTransferErrorMessage(int error)
    {
        // Codes 0, 3 and 4 fill the cannot-transfer template with the invalid-message, FTP-error
        // and XML-parse reasons. Code 1 returns the report-not-available text without the
        // template. Any other code uses the unknown reason.
        String result = "";
        switch (error)
        {
        case 0:
            result = MessageFormat.format(myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                                          myRB.getString("TuneBTSClockManually.FailReasonInvalidMessage_Text"));
            break;
        case 3:
            result = MessageFormat.format(myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                                          myRB.getString("TuneBTSClockManually.FailReasonFTPError_Text"));
            break;
        case 4:
            result = MessageFormat.format(myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                                          myRB.getString("TuneBTSClockManually.FailReasonXMLParseError_Text"));
            break;
        case 1:
            result = myRB.getString("TuneBTSClockManually.ReportNotAvailable_Text");
            break;
        default:
            result = MessageFormat.format(myRB.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                                          myRB.getString("TuneBTSClockManually.FailReasonUnknown_Text"));
            break;
        }
        return result;
    }

    public String getUnitName(int id)
    {
        UnitModel model = myCabinetModel.getUnitModel(id);
        // Falls back to NotAvailable_Text when the cabinet returns no model for id or a model
        // whose id differs.
        if (null != model && model.getId() == id)
        {
            return model.getName();
        }
        return myRB.getString("NotAvailable_Text");
    }

    protected void notifyListeners()
    {
        Iterator iter = myListenersForGui.iterator();
        while (iter.hasNext())
        {
            FrequencyDifferenceHistoryDataListener listener = (FrequencyDifferenceHistoryDataListener) iter.next();
            // The second, two-dimensional argument is never filled here, so listeners always
            // receive null for it.
            listener.frequencyDifferenceDataReceived(myData, null);
        }
    }


    /**
     * Adds an explicit plus sign to positive values: 0.5 gives "+0.5", -0.5 gives "-0.5", and 0
     * gives "0.0" with no sign. A missing value gives the empty-word text.
     */
    protected String getFrequencyDifference(FrequencyData data)
    {
        Float value = data.getFrequencyDifference();
        if ((null == value))
        {
            return myRB.getString("TuneBTSClockManually.EmptyWord_Text");
        }

        if (value > 0)
        {
            return "+" + String.valueOf(value);
        }

        return String.valueOf(value);
    }

    /**
     * Appends the cells that follow the time column: unit name and DAC word, then a mode label,
     * the frequency difference and the rejected-sample percentage for tuning modes 2 and 3. Mode 1
     * gets the manual label and two TuneClockManually.NA_Text cells. Any other mode adds nothing
     * more, leaving a three-cell row.
     */
    protected void addFrequencyHistoryDatas(FrequencyData data, Vector<Object> tableRow)
    {
        tableRow.add(getUnitName(data.getUnitId()));
        tableRow.add(String.valueOf(data.getDacWord()));
        int tuningMode = data.getTuningMode();
        String frequencyDifference = getFrequencyDifference(data);
        if (tuningMode == 2)
        {
            tableRow.add(myRB.getString("TuneBTSClockManually.ChangedDACWordFast_Text"));
            tableRow.add(frequencyDifference);
            tableRow.add(getRejectedSamplePercentage(data));
        }
        else if (tuningMode == 3)
        {
            tableRow.add(myRB.getString("TuneBTSClockManually.ChangedDACWordNormal_Text"));
            tableRow.add(frequencyDifference);
            tableRow.add(getRejectedSamplePercentage(data));
        }
        else if (tuningMode == 1)
        {
            tableRow.add(myRB.getString("TuneBTSClockManually.ChangedDACWordManual_Text"));
            tableRow.add(myRB.getString("TuneClockManually.NA_Text"));
            tableRow.add(myRB.getString("TuneClockManually.NA_Text"));
        }
    }

    protected String getRejectedSamplePercentage(FrequencyData data)
    {
        // A null percentage shows the empty-word text, matching how getFrequencyDifference renders
        // a missing value.
        if (null == data.getRejectedSamplePercentage())
        {
            return myRB.getString("TuneBTSClockManually.EmptyWord_Text");
        }
        else
        {
            return String.valueOf(data.getRejectedSamplePercentage());
        }
    }

    public void connectionAborted() throws Exception
    {
        // Not used
    }

    public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception
    {
        // The casts require the snapshot manager to be an AbstractSnapshotManager and myScenario a
        // FrequencyDifferenceDataScenario. The saver is removed only when present, and the method
        // always returns true.
        if (((AbstractSnapshotManager) ManagerBundle.getSnapshotManager()).getSnapShotSavers().contains((FrequencyDifferenceDataScenario) myScenario))
        {
            ManagerBundle.getSnapshotManager().removeSnapshotSaver((FrequencyDifferenceDataScenario) myScenario);
        }
        return true;
    }

    public void connectionResumed() throws Exception
    {
        // Not used
    }

}
