/*
 * Writes a snapshot document through the file-saving task given at construction. If the snapshot
 * is a LinkedSnapshot with a link, its linked file name is then prefixed with the output's
 * directory. The directory is captured only when SnapshotSaver.instanceCount is still 0 at
 * construction; otherwise the prefix is empty.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.rp.master.snapshot.saving.FileSavingTask;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingReport;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * saver writing snapshot documents into a file; linked files are placed
 * in the same directory.
 * 
 */
public class DirectorySnapshotSaver extends FileSavingTask
{

    public DirectorySnapshotSaver(File output) throws IOException
    {
        super(output);
        int counter = SnapshotSaver.instanceCount;
        // The directory is kept only when the output has a parent and no earlier count was
        // recorded; otherwise an empty prefix is used.
        directory =
            output.getParentFile() != null && counter == 0 ? output.getParentFile()
                .getAbsolutePath() : "";
        // The shared instance count is raised only while ScfUpdateState.stateCounter is non-zero,
        // and this affects later savers' directory choice.
        if (ScfUpdateState.stateCounter != 0)
        {
            SnapshotSaver.instanceCount = counter + 1;
        }
    }

    public void save(SavingReport report) throws Exception
    {
        // Invalid reports are skipped silently, and nothing is written.
        if (!report.isValid())
        {
            return;
        }

        XmlHelper.writeFile((Document)report.getDocument(), this);
        if (report instanceof LinkedSnapshot)
        {
            // The link is renamed only after the document has been written.
            prependDirectory(report);
        }
    }

    private void prependDirectory(SavingReport report)
    {
        LinkedSnapshot ls = (LinkedSnapshot)report;
        if (ls.hasLink())
        {
            NamedFile lnk = ls.getLink();
            // With an empty directory, the name still gets a leading separator, for example
            // "a.xml" becomes File.separator + "a.xml".
            lnk.setFileName(directory + File.separator + lnk.getFileName());
        }

    }

    private String directory;
}
