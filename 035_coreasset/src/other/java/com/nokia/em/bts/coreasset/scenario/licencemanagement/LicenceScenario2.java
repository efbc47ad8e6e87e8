package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Class executing the licence related scenarios.
 * 
 */

public class LicenceScenario2 implements Scenario, SnapshotListener
{
    BtsConnection connection;
    LicenceResultListener resultHandler;
    String licenceName;
    long requestId;
    boolean started = false; // started if true
    String content = ""; // save file content set here
    private final static String imeiHeader;
    private final static String rnc5id;

    private static final int saveTimeout = 10000;
    protected static final long responseTimeout = 120000;
    int scenarioId;
    Logger log = Logger.getLogger(getClass());
    MessageTarget messageType = MessageTarget.BTS;	// The type of the message
    public static boolean traceEnabled;
    private static final String[] STRINGS;

    // The texts are kept XOR-encoded and decoded once when the class is loaded
    static {
        rnc5id = decode("");
        imeiHeader = decode("");
        String[] strings = new String[27];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor. Sets the parameters to the member attributes.
     * 
     * @param connection
     *            Connection object used to cummunicate with the BTS.
     * @param resultHandler
     *            Object handling the messages coming from the BTS.
     * @param licenceName
     *            The name of the licence use selected.
     * @param requestId
     * 				The unique ID of the request
     */
    public LicenceScenario2(BtsConnection connection, LicenceResultListener resultHandler, String licenceName, long requestId)
    {
    	this.connection = connection;
        this.resultHandler = resultHandler;
        this.licenceName = licenceName;
        this.requestId = requestId;
        if (traceEnabled) CoreAssetFactory.callCount++;
    }
    
    /**
     * Constructor. Sets the parameters to the member attributes.
     * 
     * @param connection
     *            Connection object used to cummunicate with the BTS.
     * @param resultHandler
     *            Object handling the messages coming from the BTS.
     * @param licenceName
     *            The name of the licence use selected.
     * @param requestId
     * 				The unique ID of the request
     */
    public LicenceScenario2(BtsConnection connection, LicenceResultListener resultHandler, String licenceName, long requestId, MessageTarget messageType)
    {
        this(connection, resultHandler, licenceName, requestId);
        this.messageType = messageType;
    }

    final void loadLicences()
    {
        String filename = CoreAssetFactory.getBaseUrl().getFile() + CoreAssetFactory.DEFAULT_KEY + STRINGS[21] + CoreAssetFactory.DEFAULT_KEY + STRINGS[24] + STRINGS[20];

        Element element = FileTypeChecker.parseXml(filename);
        if (element != null) 
        {
	        try 
	        {
	            LicenceMessage message = new LicenceMessage(0, element);
	            LicenceEntry[] entries = message.getEntries();

	            resultHandler.licencesReceived(entries);
	        }
	        catch (Exception e) 
	        {
	        	log.error(STRINGS[23], e);

                try 
	            {
	            	Thread.sleep(200);
	            } 
	            catch (Exception e2) 
	            {
	            }
	    		resultHandler.resultReceived(10);
	        }
        }
        else 
        {
        	log.error(STRINGS[22]); 
        	
        	try 
        	{
            	ScenarioThread.sleep(200);
            } 
        	catch (Exception e2) 
        	{
            }
        	resultHandler.resultReceived(10);
        }
    }

    /**
     * Starts the scenario. Throws exception, if the scenario has been already
     * started.
     */
    @Override
    public void start()
    {
        if (started)
        {
            throw new IllegalStateException(STRINGS[25]);
        }
        CoreAssetFactory.removeSnapshotListener(this);
        
        started = true;
        // launch fetching of information as soon as possible in a seperate thread
        // note that this thread doesn't block the execution of the method start()
        new LicenceFetchTask(this).start();
    }

    /**
     * Interrupts the scenario running.
     */
    @Override
    public boolean interrupt()
    {
        resultHandler = new LicenceResultHandler(this);
        if (connection != null) 
        {
            log.debug(STRINGS[26]);
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
    
    /**
     * Returns the names of the saving tasks of this scenario.
     */    
    public Collection getSavingTasks(SnapshotArgs arg0) {
        final List taskList = new ArrayList();
        taskList.add(STRINGS[19]);
        return taskList;
    }

    public boolean isLocalisationRequired() {
        return true;
    }
    
    /**
     * Saves the requested licence in a separate thread.
     * 
     * @param baseDir the final position of the snapshot (licence) file is computed
     *  from this baseDir.
     */
    public void save(final String baseDir , final SnapshotArgs arg1,
            final SnapshotProgress snapshotProgress) {
   		new ScenarioThread() {
   			protected Object process() {
   				   writeLicenceFile(baseDir, snapshotProgress);
   				   return null;
	   		}
   		}.start();
    }

    /**
     * Write the licence file to the destination directory
     * 
     * @param baseDir directory path under which the licence directory will be created
     * @param snapshotProgress snapshotProgress used to update the status of the progress
     */
    private void writeLicenceFile(String baseDir, SnapshotProgress snapshotProgress) {
        snapshotProgress.startTask(
        		STRINGS[11], 7, saveTimeout,
                                      isLocalisationRequired());
        //implementing folder
        File directorylic = new File(baseDir + CoreAssetFactory.DEFAULT_KEY + STRINGS[13]);
        directorylic.mkdir();
        // prepare the location of the licence file in the local directory
        File licencefile = new File(baseDir + CoreAssetFactory.DEFAULT_KEY + STRINGS[7] + CoreAssetFactory.DEFAULT_KEY
                + STRINGS[14] + STRINGS[15]); 
        OutputStreamWriter output = null;
        try 
        {
            output = new OutputStreamWriter(new FileOutputStream(licencefile, false));
            output.write(content);
        }
        catch (IOException e) 
        {
            snapshotProgress.setTaskState(STRINGS[17], 4, 
                                      isLocalisationRequired());
            log.error(STRINGS[8]);
        }
        finally 
        {
            try
            {
                output.close();
                snapshotProgress.setTaskState(STRINGS[10], 8, 
                                          isLocalisationRequired());
                log.debug(STRINGS[18]);
            }
            catch (Exception ex)
            {
                snapshotProgress.setTaskState(STRINGS[0], 4, 
                                          isLocalisationRequired());
                log.error(STRINGS[16]);
            }
        }
        snapshotProgress.taskDone(this);
    }

    /**
     * Cancels the saving of this scenario.
     * 
     * @param arg0
     *            Progress the cancellation is reported to.
     */
    public void cancel(SnapshotProgress arg0) {
        arg0.taskCancelled(this);
    }

    /**
     * Defines the priority of the scenario.
     * 
     * @return Priority of the scenario.
     */
    public int getSavingPriority() {
        return 2;
    }

	public void stopProcess(int reason) {
	}

	public MessageTarget getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}

	public String getContent() {
		return content;
	}

}
