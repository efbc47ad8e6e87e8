/*
 * Saves a test snapshot to a URL by building a notifier and a SnapshotFileSaver configured with
 * SnapshotDocumentWriter. The concrete subclass supplies the content and logging data through
 * SnapshotTestFileSaver.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileSaver;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotFileSaverNotifier;

import java.security.InvalidParameterException;

public abstract class SnapshotTestSaver implements TestSnapshotHandler, SnapshotTestFileSaver
{
    public static final String TEST_DIR_KEY = "Common.Tests.SnapshotSaveDirectory";

    @Override
    public boolean saveTestData(final String url, final SaverProgressListener listener, final boolean localisation)
    {
        SnapshotFileSaverNotifier notifier = new SnapshotFileSaverNotifier(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
            localisation, 3);
        SnapshotFileSaver saving = new SnapshotFileSaver(notifier, null, SnapshotDocumentWriter.class);
        try
        {
            // Returns the saver's own result; an InvalidParameterException is reported through the
            // notifier to the listener and turned into false.
            return saving.saveToUrl(url, listener, getSnapshotLoggingData(), getSnapshotData());
        }
        catch (InvalidParameterException e)
        {
            notifier.exceptionHandling(listener, getSnapshotLoggingData(), e);
            return false;
        }
    }
}
