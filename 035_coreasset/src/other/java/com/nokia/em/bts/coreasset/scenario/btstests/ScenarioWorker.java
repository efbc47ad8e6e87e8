/*
 * Runs one scenario launch on a ScenarioThread on behalf of a ScenarioRunner, reading and writing
 * that runner's package-visible fields. In snapshot mode it reports finish code 85 and stops
 * without any connection. Otherwise it creates a scenario id, sends the create request and blocks
 * for a single reply for that id. A file-transfer reply of type 34 downloads a file and hands it
 * to the listener; replies of type 41 and 42, or any other type, become finish codes. cleanup
 * deletes the scenario id and clears the runner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

/**
   Worker thread launches scenario.
 */
class ScenarioWorker extends ScenarioThread {

    /**
     * Shared with the caller: this worker sets runner.scenarioId and runner.started, and
     * ScenarioRunner.execute reads the same id to cancel.
     */
    final ScenarioRunner runner;

    ScenarioWorker(ScenarioRunner runner){
        this.runner = runner;
    }


    /**
     * Returns a Boolean, true on the snapshot path, after a received file or a finish code, and
     * false on every error path.
     */
    protected Object run(){
        // Checked before the connection so snapshot mode works even when the connection is null.
        if (CoreAssetFactory.isSnapshotMode()) {
            runner.logger.debug(messages[7]);
            // Snapshot mode reports code 85 at once; no message reaches the BTS.
            runner.listener.scenarioFinished(85);
            return true;
        }


        // Without a connection the listener gets code -1, the same code used for an unexpected
        // reply.
        if (runner.connection == null) {
            runner.logger.error(messages[3]);
            runner.listener.scenarioFinished(-1);
            return false;
        }

        // Stored on the runner so that a cancel issued after this point, through execute, targets
        // this scenario.
        runner.scenarioId = runner.connection.createScenario();

        // create the scenario to bts side

        CreateScenarioMessage5 createMessage =
            new CreateScenarioMessage5(runner.scenarioId, runner.path, runner.mode, runner.target);

        runner.connection.sendToBTS(createMessage);
        // scenarioStarted fires once the create request is sent, before any reply is known.
        runner.listener.scenarioStarted();

        // Exactly one reply is read; its type decides everything that follows.
        BtsMessage message = runner.connection.receiveFromBTS(runner.scenarioId);

        if (message instanceof FileTransferMessage) {
            FileTransferMessage ftmMessage = (FileTransferMessage) message;
            // Type 34 asks for a file transfer; any other type falls through to the finish-code
            // mapping below.
            if (ftmMessage.getActionType() == 34) {
                File file = null;
                try {
                    FileTransferRequest fileTransfer = ftmMessage.getFileTransfer();
                    // some requests are replaced by the default transfer settings for the scenario path
                    if (fileTransfer == null
                        || fileTransfer.getFileName().equals(messages[6])
                        || fileTransfer.getName().equals(messages[2])) {

                        // Default settings from ScenarioFactory are named after runner.path, so
                        // the file fetched is the one the scenario was created with.
                        FileTransferRequest request =
                            ScenarioFactory.copyFileTransferSettings();
                        request.setName(runner.path);
                        FileTransfer transfer = runner.connection.getFileTransferFactory().createFileTransfer();
                        transfer.setRequest(request);
                        // No FileListMessage is sent on this branch; only the branch that uses the
                        // BTS's own request reports the received name.
                        file = transfer.receiveFile();
                    } else {
                        FileTransfer transfer = runner.connection.getFileTransferFactory().createFileTransfer();
                        transfer.setRequest(fileTransfer);
                        file = transfer.receiveFile();
                        // Reports back the single file name taken from the BTS's request, tagged
                        // with this scenario id.
                        String [] fileNamesReceived = {fileTransfer.getFileName()};
                        runner.connection.sendToBTS
                            (new FileListMessage(runner.scenarioId, fileNamesReceived));
                    }
                } catch (Exception ex) {
                    // Any failure while building or running the transfer ends the scenario with
                    // code 7 and returns false.
                    runner.listener.scenarioFinished(7);
                    runner.logger.error(messages[0]);
                    return false;
                }
                // A transfer that finishes without a file also ends with code 7. On success only
                // fileReceived is called; scenarioFinished is not called on that path.
                if (file != null) {
                    runner.listener.fileReceived(file);
                } else {
                	runner.listener.scenarioFinished(7);
                	runner.logger.error(messages[5]);
                	return false;                        	
                }
            } else {
                // Mapping of finish codes: type 41 gives 5 and type 42 gives 8. For example, a
                // reply of type 42 makes the listener see scenarioFinished(8), and run still
                // returns true. Any other type gives -1.
                switch (ftmMessage.getActionType()) {
                case 41:
                    runner.listener.scenarioFinished(5);
                    break;
                case 42:
                    runner.listener.scenarioFinished(8);
                    break;
                default:
                    runner.listener.scenarioFinished(-1);
                    break;
                }
            }
        } else {
            // The unexpected reply is logged between the texts at indexes 1 and 4; a null reply
            // also lands here, since instanceof is false for null.
            runner.logger.error(new StringBuilder(messages[1])
                                              .append(message)
                                              .append(messages[4]).toString());
            runner.listener.scenarioFinished(-1);
            return false;
        }
         return true;
    }

    // deletes the scenario and allows starting it again
    @Override
    protected void cleanup() {
        // Uses whatever id run stored on the runner; the connection deletes it on the BTS side.
        runner.connection.deleteScenario(runner.scenarioId);
        // This is the same flag ScenarioRunner.start checks, so a new start is possible only after
        // this line.
        runner.started = false;
    }


    /**
     * Texts used by run: 0 logs a transfer exception, 1 and 4 wrap an unexpected reply, 2 and 6
     * are the request name and file name that trigger default transfer settings, 3 logs a missing
     * connection, 5 logs a missing file and 7 is the snapshot debug line.
     */
    private static final String[] messages;

    static {
        String str="";
        char chars[] = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str2 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str3 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str4 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str5 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str6 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str7 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str8 = str;
        
        str="";
        chars = str.toCharArray();
        if(chars.length>1){
            for(int i = 0; i < chars.length; i++ ){
                char c = chars[i];
                switch (i % 5) {
                case 0: {
                    chars[i] = (char)(c ^ 12);
                    break;
                }
                case 1: {
                    chars[i] = (char)(c ^ 55);
                    break;
                }
                case 2: {
                    chars[i] = (char)(c ^ 26);
                    break;
                }
                case 3: {
                    chars[i] = (char)(c ^ 108);
                    break;
                }
                default: {
                    chars[i] = (char)(c ^ 102);
                    break;            
                }
                }
            }
        }
        str = new String(chars);
        
        str = str.intern();
        String str9 = str;
        // The position of each entry here is the index run uses, so reordering this array changes
        // which text each branch logs or compares.
        messages=new String[]{str2, str3, str4, str5, str6, str7, str8, str9};
    }

}
