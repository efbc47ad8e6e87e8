/*
 * Runs one file transfer for a FileTransferScenario and reports the outcome to its listener. It
 * copies the source file to a temporary file and opens a transfer session in the source's
 * directory. It then sends the base station a transfer request, optionally with a checksum, on a
 * fresh scenario id and waits for one reply. Reply types and statuses map to listener callbacks
 * and a Boolean result. Exceptions go to the outer catch, which reports code 30.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;

class TransferTask extends AsyncTask
{

    TransferTask(FileTransferScenario filetransferscenario)
    {
        scenario = filetransferscenario;
    }

    protected Object transfer()
    {
        // When transfers are blocked, nothing is copied or sent. The listener gets code 85 with
        // detail -1.
        if(CoreAsset.isTransferBlocked())
        {
            scenario.logger.debug(messages[7]);
            scenario.listener.fileTransferFailed(85, -1, "");
            return true;
        }
        try
        {
            String s = scenario.connection.getLocalIPAddress();
            File file = new File(scenario.filePath);
            int i;
            FileTransferSession filetransfersession;
            FileTransferInfo filetransferinfo;
            FileTransferRequest filetransferrequest;
            BtsMessage btsmessage;
            // The temporary copy goes into the directory named by a system property, under the
            // scenario's fileName. It is also stored on the scenario for SnapshotSaver.
            File file1 = new File(System.getProperty(messages[2]) + CoreAsset.fileSeparator + scenario.fileName);
            scenario.tempFile = file1;
            FileUtils.copy(scenario.tempFile, file);
            scenario.tempFile.deleteOnExit();
            // The scenario id from createScenario ties the request to its reply. It is deleted
            // right after the single receive, whatever came back.
            i = scenario.connection.createScenario();
            filetransfersession = scenario.connection.getFileTransferFactory().createSession();
            filetransfersession.open(new FileTransferHandler(), file.getParent());
            // The request carries the file name, local address, session port and password, so the
            // peer can reach this session.
            filetransferinfo = new FileTransferInfo(file.getName(), s, filetransfersession.getPort(), filetransfersession.getPassword().toCharArray());
            try
            {
                int j = filetransfersession.connect();
                // Any connect result other than 21 is appended to the request parameters. A
                // connect exception is logged and the task returns false with no listener call.
                if(j != 21)
                    filetransferinfo.setParameters(filetransferinfo.getParameters() + "" + j);
            }
            catch(Exception exception1)
            {
                scenario.logger.error(messages[1], exception1);
                return false;
            }
            if(scenario.checksumRequired)
                filetransferrequest = new FileTransferRequest(i, filetransferinfo, scenario.priority, FileTransferScenario.checksumOf(scenario, file), scenario.origin);
            else
                filetransferrequest = new FileTransferRequest(i, filetransferinfo, scenario.priority, scenario.origin);
            scenario.connection.sendToBTS(filetransferrequest);
            // A null reply is neither an error nor a known type, so it falls to the final branch
            // and reports code 28.
            btsmessage = scenario.connection.receiveFromBTS(i, scenario.responseTimeout);
            scenario.connection.deleteScenario(i);
            // An error reply reports code 117 with detail 94 before the reply type is examined.
            if(btsmessage != null && btsmessage.isError())
            {
                scenario.listener.fileTransferFailed(117, 94, messages[4]);
                scenario.logger.error(messages[3]);
                return false;
            }
            if(btsmessage instanceof FileListMessage2)
            {
                FileListMessage2 filelistmessage2 = (FileListMessage2)btsmessage;
                int k = filelistmessage2.getStatus();
                // Only status 36 counts as success. Any other status is passed to the listener
                // unchanged, with both details.
                if(k == 36)
                {
                    scenario.listener.fileTransferSucceeded(scenario.filePath, filelistmessage2.getDetail1(), filelistmessage2.getDetail2());
                    filetransfersession.close();
                    scenario.logger.debug(messages[8] + scenario.filePath);
                    return true;
                } else
                {
                    scenario.logger.debug(messages[5] + k);
                    scenario.listener.fileTransferFailed(k, filelistmessage2.getDetail1(), filelistmessage2.getDetail2());
                    filetransfersession.close();
                    return false;
                }
            }
            if(btsmessage instanceof RejectMessage)
            {
                scenario.logger.warn(messages[9]);
                // A RejectMessage reports code 68, unlike the code 28 used for any other reply
                // type.
                scenario.listener.fileTransferFailed(68, -1, "");
                filetransfersession.close();
                return false;
            } else
            {
                scenario.logger.error(messages[0]);
                scenario.listener.fileTransferFailed(28, -1, "");
                filetransfersession.close();
                return false;
            }
        }
        catch(Exception exception)
        {
            scenario.logger.error(messages[6] + exception.getMessage());
            scenario.listener.fileTransferFailed(30, -1, "");
            return false;
        }
    }

    final FileTransferScenario scenario;
    private static final String messages[];

    // XOR-decoded log messages
    static 
    {
        // Builds messages once at class load. Entries are used as log texts, one as a listener
        // detail and index 2 as the system property key.
        String encoded[] = { "", "", "", "", "", "", "", "", "", "" };
        String as[] = new String[10];
        int key[] = {72, 37, 6, 38, 76};
        for(int n = 0; n < as.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            for(int m = 0; m < ac.length; m++)
                ac[m] ^= key[m % 5];
            as[n] = new String(ac).intern();
        }
        messages = as;
    }


}
