/*
 * Abstract snapshot listener that saves each snapshot through a SavingTask configured with
 * DirectorySnapshotSaver as its saving class. Subclasses supply the snapshot and the result log
 * through SnapshotSaveable. The static instanceCount is shared mutable state that
 * DirectorySnapshotSaver and LinkedSnapshot both read and change.
 */
package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.test.SnapshotListener;
import com.nokia.em.bts.common.test.TestConstants;
import com.nokia.em.bts.rp.master.snapshot.SnapshotLog;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingTask;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotErrorHandler;

import java.security.InvalidParameterException;

/**
 * saves snapshot into file with specified name.
 * 
 */
public abstract class SnapshotSaver implements SnapshotListener, SnapshotSaveable
{

    /**
     * TAG is decoded with the same five-key, position-modulo-5 XOR scheme used for the lookup keys
     * in the history table.
     */
    static
    {
        // tag is stored XOR-masked
        char[] curValue = "".toCharArray();
        for (int newLoop = 0; newLoop < curValue.length; newLoop++)
        {
            int key;
            switch (newLoop % 5)
            {
            case 0:
                key = 92;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 17;
            }
            curValue[newLoop] = (char) (curValue[newLoop] ^ key);
        }
        TAG = new String(curValue).intern();
    }

    public static final String TAG;

    /**
     * Starts at 0 and is incremented only by the DirectorySnapshotSaver constructor.
     */
    public static int instanceCount;

    /**
     * Returns the saving task's own result. An InvalidParameterException is reported through the
     * same handler and yields false, while other unchecked exceptions propagate to the caller.
     */
    @Override
    public boolean onSnapshotSaved(String hint,
        SnapshotLog log,
        boolean isMultipleReports)
    {
        SnapshotErrorHandler handler =
            new SnapshotErrorHandler(TestConstants.DISPLAY_NAME,
                isMultipleReports,
                3);
        // A new handler and task are built for every notification, so nothing is carried between
        // saves apart from the static counters.
        SavingTask task =
            new SavingTask(handler, null, DirectorySnapshotSaver.class);
        try
        {
            return task.save(hint, log, getResult(), getSnapshot());
        }
        catch (InvalidParameterException e)
        {
            handler.reportError(log, getResult(), e);
        }
        return false;
    }

}
