/*
 * Fetches one file named by a FileTransferRequest over the BTS connection, retrying with a fixed
 * pause, then reports the outcome. run skips blank paths, calls transferFile and then sets
 * finished. transferFile calls fetchFile until a non-empty file arrives, the task is cancelled, or
 * the attempts run out. On success it hands a TechLogEntry to the TransferWorker; after the last
 * failed attempt it notifies the listener. In both of those cases it sends a FileListMessage to
 * the BTS. cancel uses the same cancelled, finished and transferHandler fields to stop the loop
 * between attempts and abort the transfer in progress.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

public class TechLogFileTransferTask implements Runnable
{

    /**
     * This counts total attempts, not retries after the first: the loop runs with retryAttempt 0,
     * 1 and 2.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Passed to fileSetTransferFailed when a disk space failure ends the task.
     */
    static final int FAILURE_CODE = -1;

    private Logger log = Logger.getLogger(getClass());

    private BtsConnection connection;

    private FileTransferRequest transferRequest;

    private TransferWorker resultSink;

    private FileTransferListener transferListener;

    /**
     * Holds the handler of the latest attempt; each fetchFile call replaces it, and cancel reads
     * it to abort.
     */
    private FileTransfer transferHandler;

    /**
     * The constructor turns a null request path into an empty string, and run and cancel both
     * treat an empty path as nothing to transfer.
     */
    private String filePath = "";

    private int scenarioId;

    /**
     * The pause in milliseconds given to Thread.sleep after each failed attempt, including the
     * last.
     */
    private int retryDelayMs;

    private boolean cancelled = false;

    private boolean finished = false;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes the encoded message texts with a rotating XOR key.
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            final int key;
            switch (index % 5)
            {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public TechLogFileTransferTask(final BtsConnection connection, final FileTransferRequest transferRequest,
                                   final TransferWorker resultSink, final FileTransferListener transferListener,
                                   final int scenarioId, final int retryDelayMs)
    {
        this.connection = connection;
        this.transferRequest = transferRequest;
        this.resultSink = resultSink;
        this.transferListener = transferListener;
        this.scenarioId = scenarioId;
        this.retryDelayMs = retryDelayMs;
        this.filePath = Optional.ofNullable(transferRequest.getFilePath()).orElse("");
    }

    @Override
    public void run()
    {
        // For a blank or whitespace-only path no transfer is tried, but finished is still set
        // below.
        if (filePath != null && filePath.trim().length() != 0)
        {
            log.debug(MESSAGES[2] + filePath);
            try
            {
                transferFile();
            }
            catch (DiskSpaceException e)
            {
                // A DiskSpaceException rethrown by handleTransferFailure ends all attempts at
                // once. By this point the BTS has already been sent the failure message.
                transferListener.fileSetTransferFailed(FAILURE_CODE);
                log.debug(MESSAGES[1]);
            }
        }
        else
        {
            log.debug(MESSAGES[0]);
        }
        finished = true;
    }

    protected void transferFile() throws DiskSpaceException
    {

        File file = null;
        FileListMessage message = null;
        // The path is trimmed in place, so the messages built later and cancel both use the
        // trimmed form.
        filePath = filePath.trim();
        String fileName = TechLogFileUtil.getFileName(filePath);
        int retryAttempt = 0; // Initiate first transfer along with retries

        while (retryAttempt < MAX_RETRIES && !cancelled)
        {
            try
            {
                file = fetchFile();

                // A null or zero-length result counts as a failed attempt and goes on to the pause
                // and the next try.
                if (file != null && file.length() > 0)
                {
                    break;
                }
            }
            catch (Exception e)
            {
                log.error(MESSAGES[5], e);
                // This rethrows only when the wrapped failure is a DiskSpaceException; any other
                // exception is just logged here and the attempt is retried.
                TechLogFileUtil.handleTransferFailure(connection, scenarioId, filePath, e);
            }
            pauseBeforeRetry();
            retryAttempt++;
        }

        // The message is built before the cancelled check, though the cancelled path never sends
        // it.
        message = TechLogFileUtil.buildMessage(scenarioId, filePath);
        if (cancelled)
        {
            return;
        }
        else if (retryAttempt == MAX_RETRIES)
        {
            // retryAttempt equals MAX_RETRIES only when no attempt broke out of the loop. For
            // example, three null results step it 0, 1, 2, 3.
            log.debug(MESSAGES[4] + fileName);
            try
            {
                // This passes the untrimmed path from the request, not the trimmed filePath.
                transferListener.fileTransferFailed(transferRequest.getFilePath());
            }
            catch (Exception e)
            {
                log.error(MESSAGES[3] + e);
            }
            // A fixed error code marks the message sent after the attempts run out.
            message.setErrorCode(37);
        }
        else
        {
            // The file here is the non-empty one from the attempt that broke out of the loop.
            TechLogEntry techLogEntry = new TechLogEntry(fileName, file);
            resultSink.addResult(techLogEntry);
        }
        // Sent both on success and after the attempts run out. A cancelled task returned earlier,
        // because cancel sends its own failure message.
        connection.sendToBTS(message);
    }

    protected File fetchFile() throws FileTransferException
    {
        transferHandler = connection.getFileTransferFactory().createTransfer();
        transferHandler.setRequest(transferRequest);
        return transferHandler.transfer(transferListener);
    }

    private void pauseBeforeRetry()
    {
        try
        {
            Thread.sleep(retryDelayMs);
        }
        catch (InterruptedException ie)
        {
            // An interruption only cuts the pause short; the loop still goes on to the next
            // attempt.
            log.error(MESSAGES[7], ie);
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void cancel()
    {
        // Does nothing once run has finished, or when there was no path to transfer.
        if (!finished && !filePath.isEmpty())
        {
            cancelled = true;
            try
            {
                // transferHandler stays null until the first fetchFile, so before that no abort is
                // tried.
                Optional.ofNullable(transferHandler).ifPresent(FileTransfer::cancel);
            }
            catch (Exception e)
            {
                log.debug(MESSAGES[6], e);
            }
            TechLogFileUtil.sendFailureMessage(connection, scenarioId, filePath);
        }

    }

}
