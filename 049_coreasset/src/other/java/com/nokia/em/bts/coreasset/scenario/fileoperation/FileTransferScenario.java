/*
 * Copies a local file to a base station over a file-transfer session and, when given snapshot
 * names, can also save that file into a snapshot. Each instance holds the connection, listener,
 * priority, file path, timeout and message origin that TransferTask reads when start() runs.
 * TransferTask puts the file's temporary copy in tempFile, and the nested SnapshotSaver later
 * copies from tempFile into the snapshot directory. So snapshot saving depends on a transfer
 * having run first. When a checksum is requested it is an Adler-32 value folded into the signed
 * 32-bit range.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.util.file.FileUtils;

public class FileTransferScenario implements Scenario
{

    /**
     * snapshotName, directoryName and fileName are set only by the full constructor when all three
     * snapshot arguments are non-null. fileName is also the name TransferTask gives the temporary
     * copy.
     */
    private String snapshotName;
    private String directoryName;
    String fileName;
    final Logger logger;
    final BtsConnection connection;
    int priority;
    final FileTransferListener listener;
    String filePath;
    boolean checksumRequired;
    /**
     * TransferTask assigns this before copying. SnapshotSaver.save reads it as the file to place
     * into the snapshot.
     */
    File tempFile;
    /**
     * Passed straight to receiveFromBTS. The shorter constructors pass -1.
     */
    long responseTimeout;
    BtsMessage.MessageOrigin origin;

    public BtsMessage.MessageOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(BtsMessage.MessageOrigin origin) {
        this.origin = origin;
    }

    /**
     * Gives a scenario with no snapshot saver and a timeout of -1. The origin keeps the BTS
     * default set in the core constructor.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener listener, int priority, String filePath, Boolean checksumRequired)
    {
        this(connection, listener, priority, filePath, checksumRequired, null, null, null, -1L);
    }

    /**
     * Same as the five-argument form, but the given origin replaces the BTS default after
     * delegation.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener listener, int priority, String filePath,
                                Boolean checksumRequired, BtsMessage.MessageOrigin origin)
    {
        this(connection, listener, priority, filePath, checksumRequired, null, null, null, -1L);
        this.origin = origin;
    }

    /**
     * checksumRequired is unboxed on assignment, so a null Boolean throws NullPointerException
     * here.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener listener, int priority, String filePath,
                                Boolean checksumRequired, String snapshotName, String directoryName,
                                String logicalName, long responseTimeout)
    {
        origin = BtsMessage.MessageOrigin.BTS;
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.priority = priority;
        this.listener = listener;
        this.filePath = filePath;
        this.checksumRequired = checksumRequired;
        // The saver is registered only when all three snapshot names are given. If any one is
        // null, the fields stay null and nothing is registered with CoreAsset.
        if(snapshotName != null && directoryName != null && logicalName != null)
        {
            this.directoryName = directoryName;
            this.snapshotName = snapshotName;
            this.fileName = logicalName;
            CoreAsset.registerSnapshotSavable(new SnapshotSaver());
        }
        this.responseTimeout = responseTimeout;
        FileTransferScenario.skipFlag = CoreAsset.toggleFlag?!skipFlag:skipFlag;
    }

    /**
     * The origin is assigned after delegation because the delegated constructor always sets it to
     * BTS.
     */
    public FileTransferScenario(BtsConnection connection, FileTransferListener listener, int priority,
                                String filePath, Boolean checksumRequired,
                                String snapshotName, String directoryName,
                                String logicalName, long responseTimeout, BtsMessage.MessageOrigin origin) {
        this(connection, listener, priority, filePath, checksumRequired, snapshotName, directoryName, logicalName, responseTimeout);
        this.origin = origin;
    }

    /**
     * Each call creates a new TransferTask over this scenario, so every start begins a separate
     * attempt with the current field values.
     */
    @Override
    public void start()
    {
        (new TransferTask(this)).start();
    }

    // Adler-32 checksum of the file, mapped into the signed 32-bit range
    private long computeChecksum(File file)
            throws FileNotFoundException, IOException
    {
        Adler32 adler32 = new Adler32();
        CheckedInputStream checkedinputstream = new CheckedInputStream(new FileInputStream(file), adler32);
        // Bytes are read one at a time until end of stream only to pass them through the Adler32;
        // the data itself is discarded.
        do
            if(checkedinputstream.read() == -1)
                break;
        while(true);
        checkedinputstream.close();
        long l = adler32.getValue();
        // Values from 0x80000001 up are shifted down by 2^32. For example, 0xFFFFFFFF becomes -1
        // and 0x80000001 becomes -2147483647, while smaller values are returned unchanged.
        if(l >= 0x80000001L && l <= 0x100000000L)
            l -= 0x100000000L;
        return l;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    /**
     * This package-level static entry lets TransferTask reach the private checksum method.
     */
    static long checksumOf(FileTransferScenario scenario, File file)
        throws FileNotFoundException, IOException
    {
        return scenario.computeChecksum(file);
    }

    // Flipped on each construction while CoreAsset.toggleFlag is set
    public static boolean skipFlag;


    /**
     * Saves the transferred file into a snapshot when the snapshot service asks. It offers one
     * saving task named snapshotName and reports its state through SnapshotProgress.
     */
    protected class SnapshotSaver implements SnapshotSavable
    {

        public void cancel(SnapshotProgress snapshotprogress)
        {
            // Cancelling only removes this saver from the progress object. A copy already under
            // way is not interrupted.
            snapshotprogress.remove(this);
        }

        public int getSavingPriority()
        {
            return 2;
        }

        /**
         * The list always holds exactly one entry, the snapshot name given to the constructor.
         */
        public Collection getSavingTasks(SnapshotContext snapshotcontext)
        {
            ArrayList arraylist = new ArrayList();
            arraylist.add(snapshotName);
            return arraylist;
        }

        public boolean isLocalisationRequired()
        {
            return false;
        }

        /**
         * s is used as the base directory. The file lands at s/directoryName/fileName, copied from
         * tempFile.
         */
        public void save(final String s, SnapshotContext snapshotcontext, final SnapshotProgress progress)
        {
            (new AsyncTask() {

                // Assigned once when the anonymous class is loaded, and used as the log text for
                // any failure during save.
                private static final String errorMessage;

                // XOR-decoded log message
                static
                {
                    char[] chars = "".toCharArray();
                    int[] key = {61, 39, 66, 1, 11};
                    for (int n = 0; n < chars.length; n++)
                        chars[n] ^= key[n % 5];
                    errorMessage = new String(chars).intern();
                }

                protected Object transfer()
                {
                    try
                    {
                        // Status 7 is set with a 10000 timeout before any file work. Later calls
                        // replace it with 3 or 4.
                        progress.setStatusWithTimeout(FileTransferScenario.this.snapshotName, 7, 10000, SnapshotSaver.this.isLocalisationRequired());
                        File directory = new File(s + CoreAsset.fileSeparator + FileTransferScenario.this.directoryName);
                        // A failed mkdir is an error only when the directory still does not exist.
                        // An already existing directory lets the copy go ahead.
                        if(!directory.mkdir() && !directory.exists())
                        {
                            progress.setStatus(FileTransferScenario.this.snapshotName, 4, SnapshotSaver.this.isLocalisationRequired());
                        }
                        else
                        {
                            progress.setStatus(FileTransferScenario.this.snapshotName, 3, SnapshotSaver.this.isLocalisationRequired());
                            File target = new File(s + CoreAsset.fileSeparator + FileTransferScenario.this.directoryName
                                    + CoreAsset.fileSeparator + FileTransferScenario.this.fileName);
                            // FileUtils.copy takes the snapshot target first and tempFile second,
                            // the same argument order TransferTask uses when it fills tempFile.
                            FileUtils.copy(target, FileTransferScenario.this.tempFile);
                            if(FileTransferScenario.skipFlag)
                                progress.setStatus(FileTransferScenario.this.snapshotName, 4, SnapshotSaver.this.isLocalisationRequired());
                        }
                    }
                    catch(Exception exception)
                    {
                        // Any exception, including a missing tempFile, sets status 4 and is logged
                        // with its stack trace.
                        progress.setStatus(FileTransferScenario.this.snapshotName, 4, SnapshotSaver.this.isLocalisationRequired());
                        FileTransferScenario.this.logger.error(errorMessage, exception);
                    }
                    // finish runs after both the success and the failure paths, so the progress
                    // object is always told this saver is done.
                    progress.finish(SnapshotSaver.this);
                    return null;
                }
            }
).start();
        }

        public void stopProcess(int i)
        {
        }

    }



}
