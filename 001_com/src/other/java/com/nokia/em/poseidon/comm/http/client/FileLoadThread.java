/*
 * Runs FileTransfer.loadFile for one server file name on a separate, named thread; calling run()
 * directly instead of start() would load on the caller's thread.
 */
package com.nokia.em.poseidon.comm.http.client;

class FileLoadThread extends Thread {
    final FileTransfer transfer;
    final String serverFileName;

    FileLoadThread(FileTransfer transfer, String threadname,
            String serverFileName) {
        super(threadname);
        this.transfer = transfer;
        this.serverFileName = serverFileName;
    }

    @Override
    public void run() {
        transfer.loadFile(serverFileName);
    }
}
