/*
 * Extends a saving report with an optional NamedFile link, which DirectorySnapshotSaver renames
 * after writing. Three constructors cover no link, a given link, and copying an existing report's
 * pod, description and document. The copying constructor also touches the counters shared with
 * SnapshotSaver and ScfUpdateState.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;

import java.security.InvalidParameterException;

import org.w3c.dom.Document;

/**
 * snapshot with optional link to a named file
 * 
 */
public class LinkedSnapshot extends SavingReport
{
    private NamedFile link;

    public LinkedSnapshot(String pod, String description, Document result)
        throws InvalidParameterException
    {
        super(pod, description, result);
    }

    public LinkedSnapshot(String pod,
        String description,
        Document result,
        NamedFile fl) throws InvalidParameterException
    {
        super(pod, description, result);
        link = fl;
    }

    public LinkedSnapshot(SavingReport report, NamedFile fl)
        throws InvalidParameterException
    {
        super(report.getPod(), report.getDescription(), (Document)report.getDocument());
        // The shared ScfUpdateState counter grows only when SnapshotSaver.instanceCount is
        // non-zero, so the order in which savers and linked snapshots are created changes both
        // counters.
        if (SnapshotSaver.instanceCount != 0)
        {
          ScfUpdateState.stateCounter += 1;
        }
        link = fl;
    }

    public NamedFile getLink()
    {
        return link;
    }

    /**
     * True only when a non-null link was passed to a constructor. The catch simply rethrows.
     */
    public boolean hasLink()
    {
        try
        {
            return link != null;
        }
        catch (InvalidParameterException localInvalidParameterException)
        {
            throw localInvalidParameterException;
        }
    }
}
