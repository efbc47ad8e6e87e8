package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public class NoOpTechLogListener implements FileTransferStatus {

    @Override
    public void fileStarted(String fileName, long msec) {
        //NO OP
    }

    @Override
    public void fileAdded(String fileName) {
        //NO OP
    }

    @Override
    public void fileFailed(String fileName) {
        //NO OP
    }

    @Override
    public void progressChanged(float progress) {
        //NO OP
    }

    @Override
    public void directoryChanged(String localDirectory) {
        //NO OP
    }

    @Override
    public void fileFinished(String file, long msec) {
        //NO OP
    }

    @Override
    public void fileSkipped(String fileName) {
        //NO OP
    }

    @Override
    public void totalProgressChanged(float progress) {
        //NO OP
    }
}
