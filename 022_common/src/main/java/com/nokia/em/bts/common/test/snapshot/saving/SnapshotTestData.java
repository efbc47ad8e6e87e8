/*
 * Extends snapshot data with an optional report file saver, which SnapshotDocumentWriter uses to
 * save a report next to the snapshot; hasReportFileSaver tells whether one was supplied.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;

import java.security.InvalidParameterException;

import org.w3c.dom.Document;

public class SnapshotTestData extends SnapshotData
{
    private SnapshotReportFileSaver myReportFileSaver;

    /**
     * Leaves the saver null, so hasReportFileSaver returns false and no report is saved.
     */
    public SnapshotTestData(String directory, String fileName, Document data) throws InvalidParameterException
    {
        super(directory, fileName, data);
    }

    public SnapshotTestData(String directory, String fileName, Document data, SnapshotReportFileSaver saver)
            throws InvalidParameterException
    {
        super(directory, fileName, data);
        myReportFileSaver = saver;
    }

    public SnapshotTestData(SnapshotData data, SnapshotReportFileSaver saver) throws InvalidParameterException
    {
        // Rebuilds the base data from another snapshot's directory, file name and content; the
        // content must be a Document or the cast throws ClassCastException.
        super(data.getDirectory(), data.getFileName(), (Document) data.getSnapshotData());
        myReportFileSaver = saver;
    }

    public SnapshotReportFileSaver getReportFileSaver()
    {
        return myReportFileSaver;
    }

    public boolean hasReportFileSaver()
    {
        return myReportFileSaver != null;
    }
}
