/*
 * Runs a BtsScenario2 in the background and reports progress through its listener. runScenario
 * creates a scenario on the owner's connection, stores its id on the owner, sends a
 * FileSendRequest and waits for one reply under that id. A CoreAssetMessage2 reply is dispatched
 * on its channel: 34 downloads a file through a FileTransfer, while 41, 42 and any other channel
 * map to step codes 5, 8 and -1. cleanup deletes the scenario id and clears the owner's started
 * flag so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.FileSendRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

class ScenarioTask extends AsyncTask {

    final BtsScenario2 owner;

    private static final String[] TEXT;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ keyAt(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 56;
            case 1:
                return 27;
            case 2:
                return 94;
            case 3:
                return 92;
            default:
                return 111;
        }
    }
    
    ScenarioTask(BtsScenario2 owner) {
        super();
        this.owner = owner;
    }
      
    @Override
    protected Object runScenario() {
        // With the BTS disabled nothing is sent; the listener gets step 85 and the run counts as
        // successful.
        if (CoreAsset.isBtsDisabled()) {
            owner.logger.debug(TEXT[8]);
            owner.reporter.onStepChanged(85);
            return true; 
        }
        if (owner.connection != null) {
            owner.scenarioId = owner.connection.createScenario();
            FileSendRequest sendRequest = new FileSendRequest(owner.scenarioId, owner.fileName, owner.fileType, owner.target);
            owner.connection.sendToBTS(sendRequest);
            owner.reporter.onStarted();
            BtsMessage reply = owner.connection.receiveFromBTS(owner.scenarioId);
            // An error reply gets step 117 and, skipping the branches below, ends at the final
            // return false.
            if (reply != null && reply.isError()) {
                owner.reporter.onStepChanged(117);
                owner.logger.error(TEXT[3]);
            } else if (reply instanceof CoreAssetMessage2) { 
                CoreAssetMessage2 message = (CoreAssetMessage2) reply;
                switch(message.getChannel()) {
                case 34:
                    FileTransferInfo transfer = message.getTransfer();
                    File file = null;
                    try {
                        // transfer is checked for null first, so getFileName and getLocation are
                        // never called on null; an equal file name or location also selects the
                        // default configuration.
                        if (transfer == null || transfer.getFileName().equals(TEXT[4]) || transfer.getLocation().equals(TEXT[6]))  {
                            // no usable transfer info in the reply: fetch the requested file with the default configuration
                            transfer = ScenarioFactoryImpl.getFileTransferConfig(); 
                            // This path sends no FileListMessage2, unlike the branch below.
                            transfer.setFileName(owner.fileName);
                            FileTransfer fileTransfer = owner.connection.getFileTransferFactory().createTransfer();
                            fileTransfer.setTransferInfo(transfer);
                            file = fileTransfer.transfer();
                        } else {
                            FileTransfer fileTransfer = owner.connection.getFileTransferFactory().createTransfer();
                            fileTransfer.setTransferInfo(transfer);
                            file = fileTransfer.transfer();                       
                            // After a successful transfer, the transferred file name is reported
                            // back to the BTS under the same scenario id.
                            FileListMessage2 fileListMessage = new FileListMessage2(owner.scenarioId, new String[] {transfer.getFileName()});
                            owner.connection.sendToBTS(fileListMessage);                 
                        }
                    } catch (Exception e) {
                        // Any transfer failure, including the factory or setters throwing, maps to
                        // step 7 and stops the run with false.
                        owner.reporter.onStepChanged(7);
                        owner.logger.error(TEXT[0]);
                        return false;
                    }    
                    // A transfer that returns null is treated like a failure: step 7 and false.
                    if (file != null) owner.reporter.onFileSaved(file);
                    else {
                        owner.reporter.onStepChanged(7);
                        owner.logger.error(TEXT[2]);
                        return false;
                    }
                break;                        
                case 41:    
                    owner.reporter.onStepChanged(5);
                break;
                case 42:
                    owner.reporter.onStepChanged(8);
                break;
                default:
                    owner.reporter.onStepChanged(-1);
                break;
                } 
                // Every channel reaches here with true, including unknown channels that only
                // report step -1.
                return true;
            } else {
                // Reached for a null reply or one that is neither an error nor a
                // CoreAssetMessage2; the reply is logged and the run fails with step -1.
                owner.logger.error(TEXT[5] +reply+ TEXT[1]);
                owner.reporter.onStepChanged(-1);
                
               }
        } else {
            owner.logger.error(TEXT[7]);
            owner.reporter.onStepChanged(-1);
        }     
        return false;
    }    
    
    @Override
    protected void cleanup() {
        // Frees the scenario id created in runScenario and reopens the owner for startV.
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }   
}
