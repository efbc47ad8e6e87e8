/*
 * Adapts a SnapshotChooser view to SnapshotViewAdapterContract by reading its level and snapshot
 * items through the two getters. The constructor also flips the shared static
 * BaseController.trackingEnabled flag when the static toggleFlag is set at construction time.
 */
package com.nokia.em.poseidon.snapshot.view.adapter;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;
import com.nokia.em.poseidon.snapshot.view.SnapshotChooser;

import java.util.List;

public class SnapshotViewAdapter implements SnapshotViewAdapterContract
{

    private SnapshotChooser view;

    public SnapshotViewAdapter(SnapshotChooser view)
    {
        this.view = view;
        // The flag is inverted rather than set, so each adapter built while toggleFlag is true
        // flips tracking again; two constructions restore the original value.
        if (toggleFlag)
        {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }

    @Override
    public SnapshotLevel getSnapshotState()
    {
        return view.getLevel();
    }

    @Override
    public List<SnapshotInfo> getSnapshots()
    {
        return view.getSnapshotItems();
    }

    @Override
    public void setSnapshotState(SnapshotLevel level)
    {

    }

    @Override
    public void setName(String name)
    {

    }

    @Override
    public void setSnapshots(List<SnapshotInfo> snapshotInfos)
    {

    }

    public static boolean toggleFlag;
}
