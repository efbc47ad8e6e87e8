package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ReadDACWordReply;
import com.nokia.em.bts.coreasset.message.ReadDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

/**
 * ReadDACWordScenario. Reads DAC word.
 */
public class ReadDACWordScenario implements Scenario
{

    /**
     * Constructor
     * 
     * @param connection
     *            Connection to the BTS
     * @param dacWordListener
     *            Listener for dac word related information
     */
    public ReadDACWordScenario(final BTSConnection connection,
            final DACWordListener dacWordListener)
    {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Scenario running state
     */
    private boolean myRunning = false;

    /**
     * Connection to BTS.
     */
    private BTSConnection myConnection;

    /**
     * Listener for dac word related messages.
     */
    private DACWordListener myDACWordListener;

    /**
     * Logger instance
     */
    private Logger myLogger;

    /**
     * Private helper method which process the open snapshot request.
     */
    private void openSnapshot()
    {
        // The snapshot value is read from <snapshot location>/Dacword/Dacword.txt, so a snapshot
        // must keep that folder and file name for this read to find it.
        File file = new File(CoreAsset.getSnapshotOpenLocation().getFile()
                + CoreAsset.FILE_SEPARATOR + "Dacword"
                + CoreAsset.FILE_SEPARATOR + "Dacword" + ".txt");
        // file existance check
        if (!file.exists())
        {
            myLogger.debug("No snapshot file found.");
            myDACWordListener.readDACWordRequestFailed();
            return;
        }
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(file));
            // Only the first line is read, and it must hold a plain decimal integer; any other
            // text makes parseInt throw, which the catch below reports as a failure.
            String s = in.readLine();
            in.close();
            // An empty file gives a null first line, and then neither listener method is called,
            // so the listener gets no answer at all for that case.
            if (s != null)
            {
                myDACWordListener.readDACWordRequestSucceeded(Integer
                        .parseInt(s));
            }
        }
        catch (Exception e)
        {
            myLogger.debug("Cannot open snapshot file.");
            myDACWordListener.readDACWordRequestFailed();
        }
    }

    /**
     * Implementation of execute. Reads DAC word from a BTS.
     */
    public void execute()
    {
        // Scenario already in process, exception is thrown to
        // indicate this.
        if (myRunning)
        {
            // The guard only stops a second execute on this instance before finished() has cleared
            // the flag, because the flag is not synchronized between the caller and the worker
            // thread.
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread()
        {
            /**
             * Sequence number of requests and messages.
             */
            int seqNumber = -1;

            // The returned Boolean is only a result for the worker; the listener callbacks are the
            // real outcome, and exactly one of them is made on every path except the empty
            // snapshot file.
            @Override
            protected Object construct()
            {
                // Open snapshot from file.
                if (CoreAsset.isSnapshotOpening())
                {
                    // In snapshot mode nothing is created on the connection, so seqNumber stays -1
                    // and finished() passes -1 to deleteScenario.
                    openSnapshot();
                    return true;
                }

                // Create scenario to connection.
                seqNumber = myConnection.createScenario();

                // Create DAC word read request. This is sent to the BTS.
                ReadDACWordRequest dacWordRequest = new ReadDACWordRequest(
                        seqNumber);
                myConnection.sendToBTS(dacWordRequest);

                // Wait for response from the BTS.
                BTSMessage response = myConnection
                        .receiveFromBTS(seqNumber, 60000L);

                // Check if unauthorised.
                if (response != null && response.isUnauthorized())
                {
                    // Unauthorised replies are checked before the type test, so an unauthorised
                    // ReadDACWordReply is reported as failure code 117 and never as a DAC word.
                    myDACWordListener
                            .readDACWordRequestFailed(117);
                    myLogger.error("DAC word read unauthorized.");
                    return false;
                }

                // If response is ReadDACWordReply, pass the DAC word into
                // the DAC word listener. Otherwise report the failure.
                if (response instanceof ReadDACWordReply)
                {
                    ReadDACWordReply reply = (ReadDACWordReply) response;
                    // A reply can arrive without a value; the word is only used when the reply
                    // says it is set.
                    if (!reply.isDACWordSet())
                    {
                        myLogger.debug("No dacword in BTS.");
                        myDACWordListener.readDACWordRequestFailed();
                        return false;
                    }
                    myLogger.debug("Dacword read successful.");
                    int dacWord = reply.getDACWord();
                    // The value is stored for later snapshot saving before the listener is told,
                    // so a listener that saves a snapshot at once already sees the new word.
                    DacWordSnapshotSaver.getInstance().setDacWord(dacWord);
                    myDACWordListener.readDACWordRequestSucceeded(dacWord);
                    return true;
                }
                else if (response instanceof Timeout)
                {
                    myLogger.debug("Dacword read failed, connection lost.");
                    // A Timeout, which comes after the 60000 ms wait, is reported with code 68,
                    // while null and other message types use the reason-less failure below.
                    myDACWordListener
                            .readDACWordRequestFailed(68);
                    return false;
                }
                else
                {
                    myLogger
                            .debug("Dacword read failed, invalid message or connection lost.");
                    myDACWordListener.readDACWordRequestFailed();
                    return false;
                }
            }

            @Override
            protected void finished()
            {
                // Delete the scenario from connection
                myConnection.deleteScenario(seqNumber);
                // The flag is cleared only after the connection scenario is deleted, so a new
                // execute cannot start while the old sequence number is still registered.
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Currently the scenario cannot be aborted.
     */
    public boolean abort()
    {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}
