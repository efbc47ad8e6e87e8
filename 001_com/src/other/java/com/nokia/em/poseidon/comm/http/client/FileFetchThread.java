/*
 * Runs FileTransfer.fetchFile for one server file name on its own named thread; the transfer and
 * file name are fixed when the thread is built.
 */
package com.nokia.em.poseidon.comm.http.client;

class FileFetchThread extends Thread {
    final FileTransfer transfer;
    final String serverFileName;

    FileFetchThread(FileTransfer transfer, String threadname,
            String serverFileName) {
        super(threadname);
        this.transfer = transfer;
        this.serverFileName = serverFileName;
    }

    @Override
    public void run() {
        // Called only through start() does this run on the new thread; a direct run() call fetches
        // on the caller's thread.
        transfer.fetchFile(serverFileName);
    }
}
