/*
 * Runs the background half of a file-transfer scenario. It opens a scenario on the connection,
 * sends a ScenarioRequest for that id and target, and waits for the reply. A failed reply is
 * reported and logged. A reply carrying transfer data starts a file transfer and then sends a
 * file-list message naming the file. Every step reads and writes the shared FileTransferScenario,
 * storing scenarioId and fileTransfer there for cancel and cleanup to use.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.FileTransferPayloadParser;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class CreateScenarioTask extends AsyncTask {

    /**
     * Shared scenario supplying the connection, listener and logger; this task writes its
     * scenarioId and fileTransfer.
     */
    private final FileTransferScenario ctx;

    private static final String[] MESSAGES = new String[7];

    // log and failure messages are stored XOR-obfuscated and decoded at class load
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    CreateScenarioTask(final FileTransferScenario ctx) {
        this.ctx = ctx;
    }

    protected Object runInBackground() {
        // Stored first so the request, the receive, the file-list message, cleanup and cancel all
        // use the same id.
        ctx.scenarioId = ctx.connection.createScenario();
        // send scenario request
        ScenarioRequest request = new ScenarioRequest(ctx.scenarioId, ctx.target);
        ctx.connection.sendToBTS(request);
        // receive response
        BtsMessage response = ctx.connection.receiveFromBTS(ctx.scenarioId);

        // A null reply skips this check and the next one, since null is never an instance, so it
        // ends at the final failure report.
        if ((response != null) && (response.isFailed())) {
            ctx.fileTransferListener.fileTransferFailed(MESSAGES[4]);
            ctx.logger.error(MESSAGES[2]);
            // Only this path returns Boolean false; every other path returns null.
            return false;
        }

        if (response instanceof FileTransferPayloadParser) {
            ctx.logger.debug(MESSAGES[1]);
            FileTransferInfo info = ((FileTransferPayloadParser) response).getTransfer();

            // The name must be non-null and hold at least one non-blank character; for example "
            // " trims to length 0 and is rejected before any transfer object is made.
            if ((info == null) || (info.getFileName() == null) || (info.getFileName().trim().length() < 1)) {
                ctx.fileTransferListener.fileTransferFailed(MESSAGES[5]);
                return null;
            }

            // Kept on ctx so FileTransferScenario.cancel can abort it.
            ctx.fileTransfer = ctx.connection.getFileTransferFactory().createFileTransfer();
            ctx.fileTransfer.setTransferInfo(info);
            try {
                ctx.fileTransfer.startTransfer(ctx.fileTransferListener);
            } catch (FileTransferException e) {
                ctx.logger.error(MESSAGES[3], e);
                ctx.fileTransferListener.fileTransferFailed(info.getFileName());
            }

            ctx.connection.sendToBTS(new FileListMessage2(ctx.scenarioId, new String[]{info.getFileName()}));
            // With the toggle off, the success path ends here; with it on, flow continues to the
            // debug log and failure report below.
            if (!ScenarioSoftwareManager.debugToggle) {
                return null;
            }
        }

        // Reached for a null reply, a reply that is not a FileTransferPayloadParser, or a finished
        // transfer with the toggle set.
        ctx.logger.debug(MESSAGES[0]);
        ctx.fileTransferListener.fileTransferFailed(MESSAGES[6]);

        return null;
    }

    @Override
    protected void cleanup() {
        // Deletes the scenario under the id that runInBackground stored on ctx.
        ctx.connection.deleteScenario(ctx.scenarioId);
    }

}
