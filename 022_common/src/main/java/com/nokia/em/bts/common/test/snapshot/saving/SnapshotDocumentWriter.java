/*
 * Writes a snapshot's XML document through this file writer. For test snapshots that carry a
 * report saver, it also saves a report file into the same folder as the snapshot file. The
 * constructor takes that folder from the file's parent, and saveReportFile uses it later when
 * writeData calls it.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotData;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileWriter;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

public class SnapshotDocumentWriter extends SnapshotFileWriter
{
    private String myFolderLocation;

    public SnapshotDocumentWriter(File file) throws IOException
    {
        super(file);
        if (file.getParentFile() != null)
        {
            myFolderLocation = file.getParentFile().getAbsolutePath();
        }
        else
        {
            myFolderLocation = "";
        }
    }

    public void writeData(SnapshotData data) throws Exception
    {
        // A snapshot without data writes nothing and saves no report.
        if (data.hasSnapshotData())
        {
            XmlTools.saveXmlDocInTargetWriter((Document) data.getSnapshotData(), this);
            if (data instanceof SnapshotTestData)
            {
                saveReportFile(data);
            }
        }
    }

    private void saveReportFile(SnapshotData data)
    {
        SnapshotTestData testData = (SnapshotTestData) data;
        if (testData.hasReportFileSaver())
        {
            SnapshotReportFileSaver reportFileSaver = testData.getReportFileSaver();
            // The report is saved beside the snapshot file under the name its saver gives; when
            // the file has no parent folder, the folder part is empty.
            String destination = myFolderLocation + File.separator + reportFileSaver.getReportFileName();
            reportFileSaver.saveReportFile(destination);
        }
    }
}
