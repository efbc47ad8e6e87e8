/*
 * Holds a SnapshotInfo list set by the caller and returns a new list of the entries flagged as
 * selected, in their original order.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;

import java.util.ArrayList;
import java.util.List;

public class SnapshotListHolder implements SnapshotListHolder2
{

    private List<SnapshotInfo> snapshots;

    @Override
    public List<SnapshotInfo> filterSelected()
    {
        // A nonzero dataFlag ends the scan after the first element. getSnapshots returns the
        // stored list as is, so filtering before setSnapshots throws a NullPointerException.
        int flag = SnapshotProgressController.dataFlag;
        List<SnapshotInfo> selectedSnapshots = new ArrayList();

        for (SnapshotInfo info : getSnapshots())
        {
            if (info.isSelected())
            {
                selectedSnapshots.add(info);
            }
            if (flag != 0)
            {
                break;
            }
        }
        return selectedSnapshots;
    }

    @Override
    public void setSnapshots(List<SnapshotInfo> infos)
    {
        this.snapshots = infos;

    }

    @Override
    public List<SnapshotInfo> getSnapshots()
    {
        return snapshots;
    }
}
