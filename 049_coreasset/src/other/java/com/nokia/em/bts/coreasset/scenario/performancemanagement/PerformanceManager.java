/*
 * Receives BTS notifications and, for each performance notification, downloads the announced files
 * and hands them to the PerformanceTask registered for the technology named in each file path.
 * Notifications are queued onto one background thread, so they are processed one at a time in
 * arrival order. Each file's name is checked with the current NameValidator, and its path is split
 * into fields that give the sync file, date-time and technology. After every file has been
 * handled, the full path list is sent back to the BTS in a FileListMessage2 that carries the
 * notification's command number.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.RemoteFile;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceManager implements BtsNotificationListener
{
    private Logger logger  = null;
    
    /**
     * A single worker thread keeps notification handling sequential and off the thread that
     * delivers the notifications.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private NameValidator fileNameValidator = new FileNameValidator();
    
    /**
     * Maps a technology string to its registered PerformanceTask.
     */
    @SuppressWarnings("unchecked")
    private Map tasks = null;
    
    private BtsConnection connection = null;
    private TaskListener listener = null;

    public PerformanceManager(BtsConnection connection)
    {
        logger = Logger.getLogger(getClass());

        tasks = new HashMap();
        
        this.connection = connection;
        // The manager starts receiving notifications as soon as it is constructed.
        this.connection.subscribeNotification(this);
    }
    
    public void close()
    {
        // Stops notifications from this connection and forgets every registered task.
        connection.unsubscribeNotification(this);

        tasks.clear();
    }

    public void setConnection(BtsConnection connection)
    {
        this.connection = connection;
        // The new connection is subscribed, so notifications from it reach this manager.
        this.connection.subscribeNotification(this);
    }
    
    public void setFileNameValidator(NameValidator validator)
    {
        this.fileNameValidator = validator;
    }
    
    public NameValidator getFileNameValidator()
    {
        return fileNameValidator;
    }

    @SuppressWarnings("unchecked")
    protected void registerTask(String tech, PerformanceTask task)
    {
        // The first task registered for a technology is kept; a later registration under the same
        // key is ignored until removeTask clears it.
        if (!tasks.containsKey(tech))
        {
            tasks.put(tech, task);
        }
    }
    
    @SuppressWarnings("unchecked")
    protected void removeTask(String tech)
    {
        tasks.remove(tech);
    }

    protected void setListener(TaskListener listener)
    {
        this.listener = listener;
    }
    
    public void btsNotificationReceived(final BtsMessage notif)
    {
    	// Notification types other than PerformanceNotification are ignored.
    	if (notif instanceof PerformanceNotification)
        {
            final PerformanceNotification performanceNotif =
                (PerformanceNotification) notif;
            
            executor.execute(new Runnable()
            {
            	private static final String ERROR_MESSAGE = "";
            	
                public void run()
                {
                    // Any exception from processing is logged, so it does not propagate out of the
                    // executor's task.
                    try
                    {
                        processNotification(performanceNotif);
                    }
                    catch (Exception e)
                    {
                        logger.error(ERROR_MESSAGE, e);
                    }
                }
            });
        }
    }
    
    private void processNotification(PerformanceNotification notif)
    {
        final String PREFIX = ""; 
        
        StringTokenizer tokenizer = null;
        String s = null;
        String fileName = null;
        
        String syncFile = null;
        String tech = null;
        String dateNTime = null;
        PerformanceTask task = null;
        
        FileListMessage2 response = null;
        FileTransfer transfer = null;
        String[] list = null;
        int commandNumber = 0;
        
        RemoteFile[] files = notif.getFiles();
        // The list gets a slot for every file, so the reply names every path, whether or not it
        // passed validation.
        list = new String[files.length];
        if (files.length > 0)
        {
            for (int i = 0; i < files.length; i++)
            {
                s = files[i].getPath();
                fileName =
                        s.substring(s.lastIndexOf("") + 1);
                list[i] = s;
                // The path is split on the PREFIX delimiter characters; only paths giving exactly
                // 7 or 8 tokens are processed.
                tokenizer = new StringTokenizer(s, PREFIX);
                // The file name must be valid and the path must split into
                // 8 or 7 tokens
                if (this.fileNameValidator.isValidName(fileName) &&
                    ((tokenizer.countTokens() == 8) || (tokenizer.countTokens() == 7)))
                {
                    logger.debug(MESSAGES[1] +
                                              s);
                    // The first token is skipped, the second is the sync file, the third and
                    // fourth are joined into the date-time, and the fifth is the technology. For
                    // tokens "r", "S", "D", "T", "X", this gives syncFile "S", dateNTime "DT" and
                    // tech "X"; the remaining two or three tokens are not read.
                    tokenizer.nextToken();
                    syncFile = tokenizer.nextToken();
                    dateNTime = tokenizer.nextToken() + tokenizer.nextToken();
                    tech = tokenizer.nextToken();
                    
                    task = (PerformanceTask) tasks.get(tech);

                    if (task != null)
                    {
                        try
                        {
                            // The task is started, or restarted if it is already running, before
                            // its file is downloaded.
                            if (task.isRunning())
                            {
                                task.restart();
                            }
                            else
                            {
                                task.start();
                            }
                            
                            // A new transfer is created from the connection's factory for each
                            // file.
                            transfer =
                                    connection.getFileTransferFactory().createTransfer();
                            transfer.setRemoteFile(files[i]);
                            // Download the file and hand it to the task
                            task.fileReceived(dateNTime,
                                                   transfer.download(task.getDownloadDirectory()), syncFile);
                        }
                        catch (FileTransferException e)
                        {
                            // A failed download sets the task to state 10, and the loop continues
                            // with the next file.
                            logger.warn(MESSAGES[4], e);
                            // set state of this transfer to error
                            task.setState(10);
                        }
                    }
                    else
                    {
                        // No task is registered for this technology, so the listener set through
                        // setListener is told the notification went unhandled.
                        logger.debug(MESSAGES[2] +
                                                  tech + MESSAGES[0]);
                        listener.unhandledNotification();
                    }
                }
                else
                {
                    logger.warn(MESSAGES[3] + s);
                }
            }
        }
        // The reply is sent after the loop in every case, including when the notification carries
        // no files.
        commandNumber = notif.getCommandNumber();
        response = new FileListMessage2(commandNumber, list);
        connection.sendToBTS(response);
    }
    
   /**
    * Holds five log message prefixes, indexed 0 to 4, that processNotification prepends to paths,
    * technologies and warnings.
    */
   private static final String[] MESSAGES;
    
    static
    {
        String[] messages = new String[5];
        messages[0] = "";
        messages[1] = "";
        messages[2] = "";
        messages[3] = "";
        messages[4] = "";
        MESSAGES = messages;
    }
}
