/*
 * Runs one file offer to the BTS on its own thread, on behalf of a FileTransferScenario whose
 * fields it reads and partly writes. It copies the source file to a temporary file, opens a file
 * transfer session that serves the source file's directory, and sends a FileListResponse naming
 * the file, port and password, with or without a checksum. It then waits for one reply under a
 * fresh scenario id, deletes that id, and turns the reply into exactly one listener callback. Log
 * texts come from a static table filled in the class initializer.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.file.TempFileFactory;

import java.io.File;

/**
 * Sends the requested file to the BTS.
 */
class FileTransferThread extends ScenarioThread
{
    
    /** The scenario. */
    final FileTransferScenario scenario;

    /**
     * Initialize the thread with an interface to the higher level.
     * 
     * @param scenario
     *            the scenario which created this thread
     */
    FileTransferThread(final FileTransferScenario scenario)
    {   
        // Holds the scenario so that its connection, listener, paths and checksum settings can be
        // read when execute runs.
        this.scenario = scenario;
    }

    // see superclass
    protected Object execute()
    {
        
    	try
    	{    		
            // In test mode nothing is sent: the listener gets failure code 85 and execute still
            // returns true.
            if (CoreAssetUtil.isTestMode())
            {
                scenario.logger
                        .debug(strings[1]);
                scenario.listener.fileTransferFailed(85, -1, "");
                return true;
            }
    	}
    	catch (Exception exception)
    	{
    		throw exception;
    	}

        try
        {
            // Read local IP address
            String localIPAddress = scenario.connection.getLocalIPAddress();

            // Locate file
            File sourceFile = new File(scenario.sourcePath);

            // The temporary copy is named from a system property, the platform separator and the
            // scenario's snapshot file name. SnapshotSaver later copies this file into the
            // snapshot, so it only has content once this thread has got this far.
            scenario.tempFile = new File(System
                    .getProperty(strings[4])
                    + CoreAssetUtil.fileSeparator + scenario.fileName);
            // The first argument is the destination, matching the order used by SnapshotSaver.
            TempFileFactory.copy(scenario.tempFile, sourceFile);
            // The temporary file is deleted when the JVM is shutting down.
            scenario.tempFile.deleteOnExit();

            // Checksum
            long checksum = 0;

            // Create scenario
            int scenario_id = scenario.connection.createScenario();

            // Open File Transfer Interface
            FileTransferSession session = scenario.connection
                    .getFileTransferFactory().createSession();
            // The session serves the source file's parent directory, and the info below names the
            // file within it together with the session's port and password.
            session.init(new FileTransferListener(), sourceFile
                    .getParent());

            // Define port and password
            FileTransferInfo info = new FileTransferInfo(sourceFile.getName(),
                    localIPAddress, session.getPort(), session.getPassword()
                            .toCharArray());

            /*
             * A session status other than 21 is appended to the file name.
             */
            try
            {
                int status = session.getStatus();
                // Status 21 leaves the name unchanged. Any other status is appended as digits; for
                // example, name "a.bin" with status 3 becomes "a.bin3".
                if (status != 21)
                {
                    info.setName(info.getName() + "" + status);
                }
            }
            catch (Exception e)
            {
                // If the status cannot be read, the thread returns without notifying the listener
                // and without closing the session.
                scenario.logger
                        .error(strings[6], e);
                return false;
            }

            FileListResponse response;

            // A preset checksum takes precedence over checksumEnabled, and that response is built
            // without the scenario's target type.
            if (scenario.presetChecksum != -1)
            {
                // Preset checksum
                response = new FileListResponse(
                    scenario_id, info, scenario.btsId, scenario.presetChecksum);
            }
            else if (scenario.checksumEnabled)
            {
                // Computed checksum
            	checksum = scenario.computeChecksum(sourceFile);
                // The checksum is the Adler-32 of the original source file, not of the temporary
                // copy. Values from 2^31+1 up to 2^32 are shifted down by 2^32, so 4294967295 is
                // sent as -1.
                response = new FileListResponse(scenario_id, info, scenario.btsId, 
                    checksum, scenario.targetType);
            }
            else
            {
                // No checksum
                response = new FileListResponse(scenario_id, info, scenario.btsId,
                    scenario.targetType);
            }

            // Send response
            scenario.connection.sendToBTS(response);

            // Wait for reply
            BtsMessage reply = scenario.connection.receiveFromBTS(scenario_id,
                    scenario.receiveTimeout);
            // The scenario id is released before the reply is examined, so every reply branch
            // below sees it already deleted.
            scenario.connection.deleteScenario(scenario_id);

            // Only a FileDeleteRequest carries a result code; code 36 counts as success, and any
            // other code is passed through to the listener. A null reply fails every instanceof
            // test and ends in the final branch.
            if (reply instanceof FileDeleteRequest)
            {
                int resultCode = ((FileDeleteRequest) reply).getCode();
                if (resultCode == 36)
                {
                    scenario.listener.fileTransferSucceeded(scenario.sourcePath,
                            ((FileDeleteRequest) reply).getSequence(),
                            ((FileDeleteRequest) reply).getMessage());

                    // Close the transfer session
                    session.close();

                    scenario.logger
                            .debug(strings[0] + scenario.sourcePath);
                    return true;
                }
                else
                {
                    scenario.logger
                            .debug(strings[3] + resultCode);

                    scenario.listener.fileTransferFailed(resultCode,
                            ((FileDeleteRequest) reply).getSequence(),
                            ((FileDeleteRequest) reply).getMessage());

                    // Close the transfer session before quitting
                    session.close();

                    return false;
                }
            }
            else if (reply instanceof ErrorMessage2)
            {
                // An ErrorMessage2 reply is reported to the listener as failure code 68.
                scenario.logger
                        .warn(strings[5]);
                scenario.listener.fileTransferFailed(
                        68, -1, "");

                // Close the transfer session before quitting
                session.close();

                return false;
            }
            else
            {
                // Any other reply, including none at all, is reported as failure code 28.
                scenario.logger
                        .error(strings[2]);
                scenario.listener.fileTransferFailed(
                        28, -1, "");

                // Close the transfer session before quitting
                session.close();

                return false;
            }
        }
        catch (Exception e)
        {
            // Any exception from the copy, session setup, checksum or messaging is reported as
            // failure code 30. The session, if one was opened, is not closed on this path.
            scenario.logger.error(strings[7]
                    + e.getMessage());
            scenario.listener.fileTransferFailed(30,
                    -1, "");
            return false;
        }

    }
    
    /**
     * Eight log texts, indexed 0 to 7, filled once by the static initializer below.
     */
    private static final String[] strings;
    static
    {
        char[] chars;
        int len;
        int i;
        char[] param;
        int n;
        int id_pos1;
        char id_pos2;
        char c;
        String[] out;
        int n2;
        int stringCounter;

        String[] ids = new String[8];
        out = ids;
        n2 = 0;

        String workString = "";
        // stringCounter starts at -1, so the first pass writes ids[0] and the default branch of
        // the switch then selects ids[1].
        stringCounter = -1;

        // Each string is XOR-decoded with a five-value key
        decoding:
        while (true)
        {
            chars = workString.toCharArray();
            len = chars.length;
            i = 0;
            param = chars;

            // n is 1 when the bounds check comes before decoding
            n = len <= 1 ? 0 : 1;
            while (true)
            {
                if (n != 0)
                {
                    if (len <= i)
                    {
                        break;
                    }
                    n = 0;
                }
                else
                {
                    id_pos1 = i;
                    id_pos2 = chars[id_pos1];
                    // The transform key depends only on the position modulo 5, so it repeats every
                    // five characters.
                    switch (i % 5)
                    {
                        default:
                            c = 17;
                            break;
                        case 1:
                            c = 39;
                            break;
                        case 2:
                            c = 92;
                            break;
                        case 3:
                            c = 85;
                            break;
                        case 0:
                            c = 9;
                            break;
                    }
                    chars[id_pos1] = (char) (id_pos2 ^ c);
                    i++;
                    if (len == 0)
                    {
                        chars = param;
                        id_pos1 = len;
                        continue;
                    }
                    n = 1;
                }
            }
            out[n2] = new String(param).intern();
            // Passes with counter values 0 to 5 move the write index to ids[2] through ids[7] in
            // turn, and counter 6 ends the loop right after ids[7] is written. Each of the eight
            // slots is therefore written exactly once.
            switch (stringCounter)
            {
                case 0:
                    out = ids;
                    n2 = 2;
                    workString = "";
                    break;
                case 1:
                    out = ids;
                    n2 = 3;
                    workString = "";
                    break;
                case 2:
                    out = ids;
                    n2 = 4;
                    workString = "";
                    break;
                case 3:
                    out = ids;
                    n2 = 5;
                    workString = "";
                    break;
                case 4:
                    out = ids;
                    n2 = 6;
                    workString = "";
                    break;
                case 5:
                    out = ids;
                    n2 = 7;
                    workString = "";
                    break;
                case 6:
                    break decoding;
                default:
                    out = ids;
                    n2 = 1;
                    workString = "";
                    break;
            }
            stringCounter++;
        }
        // The table is published only after all eight entries are set.
        strings = ids;
    }
}
