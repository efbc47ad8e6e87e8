/*
 * Exports snapshots by queuing one SnapshotExportOperation per tracked record onto a completion
 * service, each yielding Boolean.TRUE when it completes normally. Records come from the
 * SnapshotTaskRegistry's state map. A record is skipped when it has no description, and its target
 * directory is resolved under the given directory from the description value. Callers collect
 * results through the same ExecutorCompletionService they passed in.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotRecord;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ExecutorCompletionService;

public class SnapshotExporter implements SnapshotExportService
{

    /**
     * Shared with the caller, which can take the completed futures from it.
     */
    private ExecutorCompletionService<Boolean> completionService;
    private SnapshotTaskRegistry tracker;

    public SnapshotExporter(SnapshotTaskRegistry tracker, ExecutorCompletionService<Boolean> completionService)
    {
        this.tracker = tracker;
        this.completionService = completionService;
    }

    @Override
    public void exportSnapshots(SnapshotLevel level, File file) throws MalformedURLException
    {
        submitExports(level, file);
    }

    /**
     * submits an export operation for every snapshot that has a description
     *
     * @param level
     * @param directory
     * @throws java.net.MalformedURLException
     */
    private void submitExports(final SnapshotLevel level, File directory) throws MalformedURLException
    {
        // dataFlag is sampled once; when it is nonzero, the loop stops after the first record,
        // whether or not that record was exported.
        int flag = SnapshotProgressController.dataFlag;
        Iterator iterator = tracker.iterateSnapshots();
        while (iterator.hasNext())
        {
            SnapshotRecord record = (SnapshotRecord) iterator.next();
            //don't export snapshots that don't have a description
            if (record.getDescription() == null)
            {
                continue;
            }
            // The description value is looked up with the decoded key string. resolveFile may
            // return null, and then no export is queued for that record.
            File snapshotDirectory = com.nokia.em.poseidon.util.file.FileUtils2.resolveFile(directory, record.getDescription().getValue(lookupStrings));
            if (snapshotDirectory != null)
            {
                // toURL can throw MalformedURLException, which ends the loop and propagates;
                // exports already submitted stay queued.
                final URL directoryUrl = snapshotDirectory.toURI().toURL();

                com.nokia.em.poseidon.services.snapshot.operations.SnapshotExportOperation export = new com.nokia.em.poseidon.services.snapshot.operations.SnapshotExportOperation(record, directoryUrl, level);
                this.completionService.submit(export, Boolean.TRUE);
            }
            if (flag != 0)
            {
                break;
            }

        }
    }

    /**
     * Decoded once at class load and passed to each description's getValue.
     */
    private static final String lookupStrings;

    static
    {
        lookupStrings = decode("");
    }

    //reverses the XOR encoding of the lookup string
    private static String decode(String encoded)
    {
        // Same XOR scheme as the other decoders in this package, but with the key cycle 52, 38,
        // 18, 70, 91 by index modulo 5; index 5 reuses 52.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
