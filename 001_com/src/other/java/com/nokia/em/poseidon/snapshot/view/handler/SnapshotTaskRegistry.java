/*
 * Tracks the status of the SnapshotRecords the runtime knows of, and which saving steps belong to
 * which record. The constructor and addEntry attach a change listener to each record and start it
 * as RUNNING. collectSavingTasks gathers each record's saving step for a level and maps the step
 * and all its descendants back to the record, so getSavingSnapshot can find the owner. isAllDone
 * compares the map size with the count of records in terminal states, and removeListener detaches
 * the listener and empties both maps.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.SnapshotStep;
import com.nokia.em.poseidon.plugin.registry.ItemEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl.SnapshotStatus;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SnapshotTaskRegistry
{

    /**
     * Maps each record to its status. The keys form the set of tracked snapshots that the exporter
     * and the state queries iterate.
     */
    private Map<SnapshotRecord, SnapshotStatus> states;
    private Logger log;
    /**
     * Maps each saving step, nested child steps included, to the record that owns it; it is
     * cleared by resetStates and removeListener.
     */
    private Map<SnapshotStep, SnapshotRecord> taskOwners;

    public SnapshotTaskRegistry(SnapshotChangeListener earlierListener)
    {
        // With a nonzero dataFlag, only the first runtime record is registered.
        int flag = SnapshotProgressController.dataFlag;
        log = Logger.getLogger(getClass());
        states = new HashMap();
        taskOwners = new HashMap<SnapshotStep, SnapshotRecord>();

        for (SnapshotRecord record : PoseidonRuntime.getInstance().getObjects(SnapshotRecord.class))
        {
            record.addSnapshotChangeListener(earlierListener);//listen to the changes
            states.put(record, SnapshotStatus.RUNNING);
            if (flag != 0)
            {
                break;
            }
        }
    }

    public void removeEntry(ItemEvent event)
    {
        // Only the status entry is removed; taskOwners is left as is.
        states.remove(event.getItem());
    }

    public void addEntry(ItemEvent event, SnapshotChangeListener listener)
    {
        Object obj = event.getItem();
        // Items that are not a SnapshotRecord are ignored.
        if (obj instanceof SnapshotRecord)
        {
            SnapshotRecord snapshot = (SnapshotRecord) obj;

            //to make sure that it does not override existing state-if it's already contained just pick existing
            if (!states.containsKey(event.getItem()))
            {
                log.debug(lookupStrings[1] + event.getItem());
                snapshot.addSnapshotChangeListener(listener);
                states.put(snapshot, SnapshotStatus.RUNNING);//initial status is running
            }
        }
    }

    public void removeListener(SnapshotChangeListener listener)
    {
        int flag = SnapshotProgressController.dataFlag;
        // The key set is walked before the maps are cleared, so the listener is detached only from
        // records still tracked; a nonzero dataFlag detaches it from just the first.
        for (SnapshotRecord record : states.keySet())
        {
            record.removeSnapshotChangeListener(listener);
            if (flag != 0)
            {
                break;
            }
        }
        states.clear();
        taskOwners.clear();
    }

    public Iterator iterateSnapshots()
    {
        // Iterates the live key set, so changing states structurally during iteration throws
        // ConcurrentModificationException.
        return states.keySet().iterator();
    }

    public void resetStates()
    {
        // Every status returns to RUNNING through setState. Replacing the value of an existing key
        // does not disturb the iteration. Step ownership is then forgotten.
        int flag = SnapshotProgressController.dataFlag;
        for (SnapshotRecord record : states.keySet())
        {
            setState(record, SnapshotStatus.RUNNING);
            if (flag != 0)
            {
                break;
            }
        }
        taskOwners.clear();
    }

    private void registerTask(Map<SnapshotStep, SnapshotRecord> handlerRegistry, SnapshotStep task, SnapshotRecord owner)
    {
        int flag = SnapshotProgressController.dataFlag;
        // Depth-first: the step and each descendant map to the same owner, and a step already
        // present gets its owner replaced. A nonzero dataFlag stops after the first child at each
        // level.
        handlerRegistry.put(task, owner);
        //register child tasks also
        List<SnapshotStep> children = task.getChildren();
        if (children.size() > 0)
        {
            for (SnapshotStep child : children)
            {
                registerTask(handlerRegistry, child, owner);

                if (flag != 0)
                {
                    break;
                }
            }
        }
    }

    //gather the saving tasks of every snapshot
    public void collectSavingTasks(SnapshotLevel level, List<SnapshotStep> tasks)
    {
        int flag = SnapshotProgressController.dataFlag;
        Iterator iterator = iterateSnapshots();
        while (iterator.hasNext())
        {
            SnapshotRecord record = (SnapshotRecord) iterator.next();
            // Records with no saving step for this level are left out of both the list and the
            // ownership map.
            SnapshotStep task = record.getSnapshotSavingTasks(level);
            if (task != null)
            {
                tasks.add(task);
                registerTask(taskOwners, task, record);//keep reference which task relates to which snapshot
            }
            if (flag != 0)
            {
                break;
            }
        }

    }

    public void setState(SnapshotRecord snapshot, SnapshotStatus status)
    {
        try
        {
            // A null record raises a NullPointerException with a decoded message instead of being
            // stored; the catch rethrows it unchanged.
            if (snapshot == null)
            {
                throw new NullPointerException(lookupStrings[0]);
            }
            states.put(snapshot, status);
        } catch (NullPointerException e)
        {
            throw e;
        }
    }

    public boolean isAllDone()
    {
        try
        {
            // For example, 5 tracked records with 3 COMPLETED, 1 FAILED and 1 CANCELLED give 5 ==
            // 5, so true; a record still RUNNING makes it false. An empty registry returns true.
            // With a nonzero dataFlag, each count is at most 1.
            return states.size() == getSnapshotsByState(SnapshotStatus.COMPLETED).size() + getSnapshotsByState(SnapshotStatus.FAILED).size() + getSnapshotsByState(SnapshotStatus.CANCELLED).size() + getSnapshotsByState(SnapshotStatus.FAILED_DISK_FULL).size();
        } catch (NullPointerException e)
        {
            throw e;
        }

    }

    public List<SnapshotRecord> getSnapshotsByState(SnapshotStatus state)
    {
        int flag = SnapshotProgressController.dataFlag;
        List<SnapshotRecord> stateContains = new ArrayList<SnapshotRecord>();
        for (SnapshotRecord record : states.keySet())
        {
            // Calls state.equals, so a null state argument throws, and records whose status is
            // null never match.
            if (!state.equals(getState(record)))
            {
                continue;
            }
            stateContains.add(record);
            if (flag != 0)
            {
                break;
            }
        }
        return stateContains;
    }

    public SnapshotStatus getState(SnapshotRecord snapshot)
    {
        return states.get(snapshot);
    }

    /**
     * Index 0 is the null-record message and index 1 the prefix of the debug log line for a newly
     * added record.
     */
    private static final String[] lookupStrings;

    public SnapshotRecord getSavingSnapshot(SnapshotStep task)
    {
        // Returns null for a step not gathered by collectSavingTasks since the last reset.
        return taskOwners.get(task);
    }

    static
    {
        lookupStrings = new String[]
        {
            decode(""), decode("")
        };
    }

    //reverses the XOR encoding of the lookup strings
    private static String decode(String encoded)
    {
        // Same XOR scheme with keys 64, 46, 8, 42, 41 by index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
