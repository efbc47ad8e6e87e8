package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Forwards file transfer callbacks to a delegate. The error and transferred callbacks are left to subclasses, the
 * failed-file and result callbacks do nothing; all of them can be overridden in subclasses.
 */
public abstract class TransferCallback implements FileTransferListener
{
    private FileTransferListener delegate;

    /**
     * Constructor for transfer callback.
     * @param delegate delegate to hand calls off to
     */
    public TransferCallback(FileTransferListener delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Override to get extra calls.
     */
    @Override
    public void onResult(int value)
    {
    }


    /**
     * Override to get extra calls.
     */
    @Override
    public void onFileFailed(String theFileName)
    {
    }


    @Override
    public abstract void onError(int errorCode);

    @Override
    public abstract void onTransferred(String theFilename, long theBytesTransferred);

    @Override
    public void onFileStarted(String theNodeFile)
    {
        delegate.onFileStarted(theNodeFile);
    }


    @Override
    public void onFileProgress(String theNodeFile, float thePercent)
    {
        delegate.onFileProgress(theNodeFile, thePercent);
    }
    @Override
    public void onProgress(float thePercent)
    {
        delegate.onProgress(thePercent);
    }
    @Override
    public void onStart()
    {
        delegate.onStart();
    }
    @Override
    public void onComplete()
    {
        delegate.onComplete();
    }


    @Override
    public void onCount(int value)
    {
        delegate.onCount(value);
    }


    @Override
    public void onWarning(int warning, String theWarningMessage)
    {
        delegate.onWarning(warning, theWarningMessage);
    }
    @Override
    public void onStatus(String theStatusMessage)
    {
        delegate.onStatus(theStatusMessage);
    }
    @Override
    public void onInformation(String theInformationType, int parametersSpecified, int maxParameters)
    {
        delegate.onInformation(theInformationType, parametersSpecified, maxParameters);
    }
}
