package com.nokia.em.poseidon.comm.http.client;

/**
 * Runs {@link HttpClient#loadFile(String)} for a server file on its own thread.
 */
class FileLoaderThread extends Thread {
    final HttpClient owner;
    private final String serverFileName;

    FileLoaderThread(HttpClient client, String threadName, String serverFileName) {
        super(threadName);
        owner = client;
        this.serverFileName = serverFileName;
    }

    @Override
    public void run() {
        owner.loadFile(serverFileName);
    }
}
