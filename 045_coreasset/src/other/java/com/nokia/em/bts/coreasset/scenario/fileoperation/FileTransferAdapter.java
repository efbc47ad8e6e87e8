/*
 * Implements every FileTransferListener method as an empty body, so a subclass can override only
 * the notifications it cares about and ignore the rest.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public class FileTransferAdapter implements FileTransferListener
{
    @Override
    public void filesetTransferFinished()
    {
    }

    @Override
    public void filesetTransferFailed(final int errorCode)
    {
    }

    @Override
    public void fileTransferStarted(final String targetName)
    {
    }

    @Override
    public void fileTransferFailed(final String targetName)
    {
    }

    @Override
    public void fileTransferSucceeded(
        final String sourceFile,
        final String targetName)
    {
    }

    @Override
    public void fileTransferSucceeded(
        final String sourceFile,
        final String targetName,
        final int bytesUnused)
    {
    }
}
