package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Scenario for fetching techlog files from the BTS. The BTS sends file lists, each listed file is
 * downloaded and confirmed with a file message until the last list is received.
 */
public class TechLogFetchScenario extends TechLogScenario3
{
    private boolean firstRun = true;
    private boolean lastReceived = false;


    /**
     * Creates the scenario with a file transfer listener that is wrapped as error handler.
     * @param theConnection the BTS connection
     * @param theSession the tech log file service
     * @param theErrorHandler feedback for file transfer events, may be null
     * @param theSessionName Name of log session
     * @param theDescription Description of log session
     * @param theEntries entries of what to store
     * @param theClosed closed flag passed on to the worker
     */
    public TechLogFetchScenario(BtsConnection theConnection, TechLogFileService theSession,
                                FileTransferListener theErrorHandler, String theSessionName, String theDescription,
                                List<String> theEntries, boolean theClosed)
    {
        initialize(theConnection, theSession, theSessionName, theDescription, theEntries, theClosed);
        if (theErrorHandler != null)
        {
            errorHandler = new FileTransferErrorHandler(theErrorHandler);
        }
        createTimeoutListener();
        createCleanupListener();
    }

    /**
     * Creates the scenario with a file transfer listener that is wrapped as error handler, and a node type.
     * @param theConnection the BTS connection
     * @param theSession the tech log file service
     * @param theErrorHandler feedback for file transfer events, may be null
     * @param theSessionName Name of log session
     * @param theDescription Description of log session
     * @param theEntries entries of what to store
     * @param theClosed closed flag passed on to the worker
     * @param theNodeType node type sent with the start message
     */
    public TechLogFetchScenario(BtsConnection theConnection, TechLogFileService theSession,
                                FileTransferListener theErrorHandler, String theSessionName, String theDescription,
                                List<String> theEntries, boolean theClosed, BtsMessage.NodeType theNodeType)
    {
        this(theConnection, theSession, theErrorHandler, theSessionName, theDescription, theEntries, theClosed);
        
        nodeType = theNodeType;
    }
    
    /**
     * Creates the scenario with an error handler.
     * @param theConnection the BTS connection
     * @param theSession the tech log file service
     * @param theErrorHandler feedback for file transfer events
     * @param theSessionName Name of log session
     * @param theDescription Description of log session
     * @param theEntries entries of what to store
     * @param theClosed closed flag passed on to the worker
     */
    public TechLogFetchScenario(BtsConnection theConnection, TechLogFileService theSession,
                                BtsErrorHandler theErrorHandler, String theSessionName, String theDescription,
                                List<String> theEntries, boolean theClosed)
    {
        initialize(theConnection, theSession, theSessionName, theDescription, theEntries, theClosed);
        errorHandler = theErrorHandler;
        createTimeoutListener();
        createCleanupListener();
    }

    /**
     * Convenience ctor.
     * @param theConnection the BTS connection
     * @param theParams structure holding all required info
     * @param theNodeType node type sent with the start message
     */
    public TechLogFetchScenario(BtsConnection theConnection, TechLogParams theParams, BtsMessage.NodeType theNodeType)
    {
        this(theConnection, theParams.getSession(),
        		theParams.getErrorHandler(),
        		theParams.getSessionName(),
        		theParams.getDescription(),
        		theParams.getEntries(),
        		theParams.isClosed());
        
        nodeType = theNodeType;
    }


    @Override
    protected Object createTask()
    {
        if (CoreAssetFactory.isSnapshotMode())
        {
            logger.debug(decodedStrings[4]);
            errorHandler.onError(85);

            return Boolean.TRUE;
        }

        running = true;
        firstRun = true;
        lastReceived = false;
        notifyOnAck = false;

        ScenarioTransferCallback transferCallback = new ScenarioTransferCallback(errorHandler);

        TechLogWorker thread = null;
        scenarioId = btsConnection.createScenario();

        btsConnection.sendToBTS(new StartScenarioMessage(scenarioId, sessionName, entries, nodeType));
        TimerService.getInstance().start(timeoutListener, 650000L);
        receiving = true;

        BtsMessage message = btsConnection.receiveFromBTS(scenarioId);

        receiving = false;
        TimerService.getInstance().stop(timeoutListener);
        if (message instanceof AckMessage)
        {
            final AckMessage ackMessage = (AckMessage) message;
            if (notifyOnAck)
            {
                synchronized (lock)
                {
                    lock.notify();
                }
                return Boolean.TRUE;
            }
            if (ackMessage.isSuccess())
            {
                //next waiting for listing
                btsConnection.sendToBTS(new ScenarioCommand(scenarioId, 119));
                while (lastReceived == false
                        && (counter < 1
                        && notifyOnAck == false
                ))
                {
                    TimerService.getInstance().start(timeoutListener, 650000L);
                    receiving = true;
                    message = btsConnection.receiveFromBTS(scenarioId);
                    receiving = false;
                    TimerService.getInstance().stop(timeoutListener);
                    counter = 0; // Here node has given some kind of answer
                    if (message instanceof FileListMessage)
                    {
                        FileListMessage listMessage = (FileListMessage) message;
                        // Any status other than -1 or 36 is an error
                        if (listMessage.getStatus() != -1
                                && listMessage.getStatus() != 36)
                        {
                            // Error situation
                            errorHandler.onError(listMessage.getStatus());

                            logger.debug(decodedStrings[1]);
                            return Boolean.FALSE;
                        }
                        else
                        {
                            if (listMessage.getSize() >= 0)
                            {
                                errorHandler.onTransferred(listMessage.getFileName(), listMessage.getSize());
                            }
                            if (firstRun)
                            {
                                errorHandler.onStart();
                                firstRun = false;
                            }
                            if (thread == null)
                            {
                            	thread = new TechLogWorker(errorHandler, session, description, btsConnection.getBTSId(), closed);
                                int pri = thread.getPriority() - 1;
                                if (pri >= Thread.MIN_PRIORITY)
                                {
                                    thread.setPriority(pri);
                                }
                                threadMap.put(scenarioId, new WeakReference<>(thread));
                                thread.start();
                            }
                            if (listMessage.getFiles().size() > 0)
                            {
                                FileInfo fileInfo = (FileInfo) (listMessage.getFiles().get(0));
                                String sourceFilesName = fileInfo.getName();
                                if (sourceFilesName != null && sourceFilesName.trim().length() != 0)
                                {
                                    try
                                    {
                                        // Fetch the file
                                        fetchAndSend(transferCallback, thread, fileInfo, sourceFilesName);
                                    }
                                    catch (DiskSpaceException cause)
                                    {
                                        errorHandler.onError(-1);
                                        logger.debug(decodedStrings[3]);
                                        return Boolean.FALSE;
                                    }
                                }
                                else
                                {
                                    logger.debug(decodedStrings[2]);
                                }
                            }
                            // Check was this the last file
                            if (listMessage.isLast()) 
                            {
                                lastReceived = true;
                                stopAndRemove(thread, true, scenarioId);
                                return Boolean.TRUE;
                            }
                        }
                    }
                    else
                    {
                        return handleMessage(message);
                    }
                } // Loop until lastReceived true
                // When cancelled, consume the pending reply and wake the waiting thread
                if (notifyOnAck && receiving == false)
                {
                    receiving = true;
                    btsConnection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock)
                    {
                        lock.notify();
                    }
                    return Boolean.TRUE;
                }
                stopAndRemove(thread, true, scenarioId);

                return Boolean.TRUE;
            } // if (ackMessage.isSuccess())
            else
            {
                errorHandler.onError(ackMessage.getErrorCode());
            }

            logger.debug(decodedStrings[5]);
            return Boolean.FALSE;
        }
        onUnexpectedMessage(message);

        return Boolean.FALSE;
    }


    /**
     * Initialize this new instance with the parameters passed in.
     * @param theConnection the BTS connection
     * @param theSession the tech log file service
     * @param theSessionName Name of log session
     * @param theDescription Description of log session
     * @param theEntries entries of what to store
     * @param theClosed closed flag passed on to the worker
     */
    private void initialize(BtsConnection theConnection, TechLogFileService theSession, String theSessionName,
                            String theDescription, List<String> theEntries, boolean theClosed)
    {
        logger = Logger.getLogger(getClass());
        btsConnection = theConnection;
        session = theSession;
        sessionName = theSessionName;
        description = theDescription;
        entries = theEntries;
        closed = theClosed;
    }


    /**
     * Fetches a single file and sends confirmation message to BTS.
     * @param theErrorHandler feedback for file transfer events
     * @param theThread thread where the fetched file is passed on
     * @param theFileInfo fileInfo object
     * @param theSourceName name of which file is read
     * @throws DiskSpaceException when not enough disk space to operate
     */
    private void fetchAndSend(FileTransferListener theErrorHandler,
                              TechLogWorker theThread,
                              FileInfo theFileInfo,
                              String theSourceName)
            throws DiskSpaceException
    {
        File result = null;
        int retryCount = 1;
        sourceName = theSourceName.trim();
        final String fileOnly = TechLogFileUtil.getFileName(theSourceName);

        // Loop until we succeed, or give up after MAX_ATTEMPTS
        while ((retryCount <= MAX_ATTEMPTS) && (!notifyOnAck))
        {
            try
            {
                // Get the file
                result = downloadFile(theErrorHandler, theFileInfo);
                if (result != null && result.length() > 0)
                {
                    // No errors, we are done here..
                    TimerService.getInstance().stop(cleanupListener);
                    break;
                }
            }
            catch (Exception theException)
            {
                logger.error(decodedStrings[8], theException);

                // Abort the failed transfer
                TechLogFileUtil.abortTransfer(btsConnection, scenarioId, theFileInfo.getName(), theException);
            }
            finally
            {
                TimerService.getInstance().stop(cleanupListener);
            }

            sleepBeforeRetry();
            retryCount++;
        } // while();

        // Build the file message for the BTS
        final FileMessage fileMessage = TechLogFileUtil.createFileMessage(scenarioId, sourceName);

        if (notifyOnAck)
        {
            return;
        }
        if (retryCount == MAX_ATTEMPTS + 1)
        {
            logger.debug(decodedStrings[7] + fileOnly);

            try
            {
                errorHandler.onFileFailed(theFileInfo.getName());
            }
            catch (Exception theE)
            {
                logger.error(decodedStrings[6] + theE);
            }
            fileMessage.setResult(37);
        }
        else // the file was fetched
        {
            theThread.addFile(new ReceivedFile(fileOnly, result));
        }

        btsConnection.sendToBTS(fileMessage);
    }


    /**
     * Creates the listener for the file transfer timer.
     */
    private void createCleanupListener()
    {
        cleanupListener = new CleanupListener(this);
    }

    /**
     * Creates the listener for the reply timer.
     */
    private void createTimeoutListener()
    {
        timeoutListener = new TimeoutListener(this);
    }

    private FileTransfer transfer;

    /**
     * Downloads a file
     * @param theProgressFeedback feedback for progress events
     * @param theFileInfo a fileinfo object
     * @return the retrieved file
     * @throws FileTransferException when the transfer fails
     */
    private File downloadFile(FileTransferListener theProgressFeedback,
                              FileInfo theFileInfo)
            throws FileTransferException
    {
        transfer = btsConnection.getFileTransferFactory().createTransfer();
        transfer.setFileInfo(theFileInfo);
        return transfer.download(theProgressFeedback);
    }


    /**
     * Waits before the next download attempt.
     */
    private void sleepBeforeRetry()
    {
        try
        {
            Thread.sleep(responseTimeout);
        }
        catch (InterruptedException e)
        {
            logger.error(decodedStrings[0], e);
        }
    }


    @Override
    protected void setResponseTimeout(int timeout)
    {
        responseTimeout = timeout;
    }


    @Override
    public boolean isComplete()
    {
        if (!running)
        {
            return true;
        }
        if (notifyOnAck)
        {
            logger.debug(decodedStrings[12]);
            return true;
        }
        logger.debug(decodedStrings[11]);
        notifyOnAck = true;

        if (btsConnection == null || errorHandler == null)
        {
            logger.debug(decodedStrings[10]);
            return true;
        }
        try
        {
            transfer.abort();
        }
        catch (Exception theE)
        {
            logger.debug(decodedStrings[9], theE);
        }
        TechLogFileUtil.abortScenario(btsConnection, scenarioId, sourceName);
        awaitResponse();
        terminate();
        return true;
    }


    /**
     * Keeps the BTS scenario alive while a file is transferred and forwards progress and errors to the error handler.
     */
    private class ScenarioTransferCallback extends TransferCallback
    {
        /**
         * Constructor for transfer callback.
         * @param theDelegate delegate to hand calls off to
         */
        public ScenarioTransferCallback(FileTransferListener theDelegate)
        {
            super(theDelegate);
        }


        @Override
        public void onTransferred(String theFileName, long theBytesTransfered)
        {
            btsConnection.sendToBTS(new KeepAliveMessage(scenarioId));
            TimerService.getInstance().start(cleanupListener, 120000L);

            errorHandler.onTransferred(theFileName, theBytesTransfered);
        }


        @Override
        public void onError(int theResult)
        {
            errorHandler.onError(theResult);
        }
    }

    private static final int MAX_ATTEMPTS = 3;
    private static final int NO_RESULT = -1;

    private String sourceName = "";

    static
    {
        // Log texts are stored XOR-encoded with a repeating five-value key
        final String[] encodedArray = {
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] decodedArray = new String[encodedArray.length];
        for (int index = 0; index < encodedArray.length; index++)
        {
            char[] result = encodedArray[index].toCharArray();
            for (int i = 0; i < result.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 96;
                        break;
                }
                result[i] = (char) (result[i] ^ key);
            }
            decodedArray[index] = new String(result).intern();
        }

        decodedStrings = decodedArray;
    }

    private static final String[] decodedStrings;
}
