package com.nokia.em.poseidon.comm.http.client;

/**
 * Runs {@link HttpClient#processFile(String)} for a server file on its own thread.
 */
class FileProcessorThread extends Thread {
    final HttpClient owner;
    private final String serverFileName;

    FileProcessorThread(HttpClient client, String threadName, String serverFileName) {
        super(threadName);
        owner = client;
        this.serverFileName = serverFileName;
    }

    @Override
    public void run() {
        owner.processFile(serverFileName);
    }
}
