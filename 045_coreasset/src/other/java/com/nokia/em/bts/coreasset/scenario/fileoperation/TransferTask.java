/*
 * Performs one file upload for a FileTransferScenario on a background thread and reports the
 * outcome to the scenario's listener. execute() stages a copy of the file, opens a file transfer
 * session, builds a FileSetResponse from the session credentials, priority, optional checksum and
 * device type, sends it over the BTS connection and waits for the reply under a temporary scenario
 * id. The reply's type and response code choose which listener callback fires and whether execute
 * returns true or false. Log texts come from a table decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSetResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;

class TransferTask extends BackgroundTask
{
    final FileTransferScenario scenario;

    TransferTask(FileTransferScenario scenario)
    {
        this.scenario = scenario;
    }

    protected Object execute()
    {
        // When transfers are blocked nothing is sent or staged; the listener gets failure code 85
        // and execute returns straight away.
        if (CoreAsset.isTransferBlocked())
        {
            scenario.logger.debug(messages[7]);
            scenario.listener.fileTransferFailed(85, -1, "");
            return true;
        }
        try
        {
            String hostAddress = scenario.connection.getLocalIPAddress();
            File file = new File(scenario.localFilePath);
            // tempFile is set here for SnapshotSaver; its directory comes from a system property,
            // and deleteOnExit below removes it when the JVM exits.
            scenario.tempFile = new File(System.getProperty(messages[1]) + CoreAsset.FILE_SEPARATOR + scenario.fileName);
            FileUtil.copyFile(scenario.tempFile, file);
            scenario.tempFile.deleteOnExit();
            // The id tags the outgoing request and is the key receiveFromBTS waits on; it is
            // deleted right after the reply, whatever arrives.
            int scenarioId = scenario.connection.createScenario();
            FileTransferSession fileSession = scenario.connection.getFileTransferFactory().createSession();
            // The session is opened on the local file's parent directory, and its user name and
            // password feed the request below.
            fileSession.open(new DefaultFileTransferListener(), file.getParent());

            FileTransferRequest fileTransferRequest =
                    new FileTransferRequest(file.getName(), hostAddress,
                                            fileSession.getUserName(),
                                            fileSession.getPassword().toCharArray());

            try
            {
                // Port 21 leaves the host unchanged; any other port is added to the host string. A
                // failure here logs and returns false without a listener callback.
                int errorNumber = fileSession.getServerPort();
                if (errorNumber != 21)
                {
                    fileTransferRequest.setHost(fileTransferRequest.getHost() + "" + errorNumber);
                }
            }
            catch ( Exception e )
            {
                scenario.logger.error(messages[4], e);
                return false;
            }

            FileSetResponse response;
            // Precedence: an explicit checksum from the constructor, then a freshly computed
            // Adler32 of the file when enabled, otherwise none; only the last two pass deviceType.
            if (scenario.checksum != -1)
            {
                response = new FileSetResponse(scenarioId, fileTransferRequest, scenario.priority, scenario.checksum);
            }
            else
                if (scenario.checksumEnabled)
                {
                    response = new FileSetResponse(scenarioId, fileTransferRequest, scenario.priority, scenario.computeChecksum(file), scenario.deviceType);
                }
                else
                {
                    response = new FileSetResponse(scenarioId, fileTransferRequest, scenario.priority, scenario.deviceType);
                }

            scenario.connection.sendToBTS(response);

            BtsMessage responseMessage =
                    scenario.connection.receiveFromBTS(scenarioId, scenario.receiveTimeout);

            scenario.connection.deleteScenario(scenarioId);

            // A FileListMessage carries the outcome: response code 36 reports success with the
            // detail code and text, and any other code is passed to fileTransferFailed unchanged.
            if (responseMessage instanceof FileListMessage)
            {
                FileListMessage listMessage = (FileListMessage) responseMessage;
                int responseCode = listMessage.getResponseCode();
                if (responseCode == 36)
                {
                    scenario.listener.fileTransferSucceeded(scenario.localFilePath, listMessage.getDetailCode(), listMessage.getDetailText());
                    fileSession.close();
                    scenario.logger.debug(messages[3] + scenario.localFilePath);
                    return true;
                }
                else
                {
                    scenario.logger.debug(messages[6] + responseCode);
                    scenario.listener.fileTransferFailed(responseCode, listMessage.getDetailCode(), listMessage.getDetailText());
                    fileSession.close();
                    return false;
                }
            }
            else if (responseMessage instanceof FailureMessage)
            {
                // A FailureMessage reply maps to failure code 68 with no detail.
                scenario.logger.warn(messages[0]);
                scenario.listener.fileTransferFailed(68, -1, "");
                fileSession.close();
                return false;
            }
            else
            {
                // Any other reply, including null, since instanceof is false for null, maps to
                // failure code 28.
                scenario.logger.error(messages[2]);
                scenario.listener.fileTransferFailed(28, -1, "");
                fileSession.close();
                return false;
            }
        }
        catch( Exception e )
        {
            // Any exception from staging, the session, checksumming or messaging reports failure
            // code 30 and execute returns false.
            scenario.logger.error( messages[5] + e.getMessage());
            scenario.listener.fileTransferFailed(30, -1, "");
        }
        return false;
    }

    /**
     * Eight log texts are decoded once during class initialisation, and execute selects them by
     * index.
     */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Log texts are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends on position modulo 5: indexes 0 and 5 use 89, while index 7 (7 % 5 =
            // 2) uses 67. XOR is its own inverse, so the same routine also encodes.
            switch (i % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }
}
