package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Synchronization settings plus the list of timing sources. The list is kept sorted by the current
 * selection policy whenever a source is added.
 */
public class SynchronizationImpl extends ModelObjectImpl implements Synchronization
{
    /**
     * Priority 1 is the highest. A smaller number sorts earlier.
     */
    private static final int DEFAULT_LOWEST_PRIORITY = 1;

    private int myInternalClockMode;

    /**
     * Grows so that it is never below the number of sources added. For example, with a value of 3,
     * adding a 4th source raises it to 4.
     */
    private int myMaxProtectionUnits;

    /**
     * New objects sort sources by priority until the policy is mapped or set.
     */
    private int mySourceSelectionPolicy = Synchronization.SELECTION_POLICY_PRIORITY;

    private ArrayList myTimingSources = new ArrayList();

    private PriorityComparator myPriorityComparator = new PriorityComparator();

    private QualityComparator myQualityComparator = new QualityComparator();

    public SynchronizationImpl()
    {
    }

    public SynchronizationImpl(Object objectId, ModelGroupImpl group)
    {
        super(objectId, group);
    }

    /**
     * destroy local references
     */
    public void destroyImpl()
    {
        // The list is emptied before the references are dropped. Any later use of these fields
        // after destroy throws NullPointerException.
        myTimingSources.clear();
        myTimingSources = null;
        myPriorityComparator = null;
        myQualityComparator = null;

        super.destroyImpl();
    }

    public void setMaxProtectionUnitsImpl(int maxProtectionUnits)
    {
        myMaxProtectionUnits = maxProtectionUnits;
    }

    public void setInternalClockModeImpl(int internalClockMode)
    {
        myInternalClockMode = internalClockMode;
    }

    public void setSelectionPolicyImpl(int selectionPolicy)
    {
        // Only the three SELECTION_POLICY_* values are accepted. Any other value throws
        // IllegalArgumentException and leaves the policy unchanged.
        switch (selectionPolicy)
        {
            case Synchronization.SELECTION_POLICY_QUALITY:
            case Synchronization.SELECTION_POLICY_PRIORITY:
            case Synchronization.SELECTION_POLICY_UNKNOWN:
            {
                mySourceSelectionPolicy = selectionPolicy;
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Unknown selection policy for synchronization, value: " +
                    selectionPolicy);
            }
        }
    }

    public int getMaxProtectionUnits()
    {
        return myMaxProtectionUnits;
    }

    public void removeSourceImpl(TimingSource source)
    {
        if (myTimingSources.contains(source))
        {
            myTimingSources.remove(source);
        }
    }

    /**
     * The source is appended, moved to the end if already present, and then the whole list is
     * re-sorted.
     */
    public void addTimingSourceImpl(TimingSource source)
    {
        // add source to the internal collection without sorting
        addSourceImpl(source);

        if (myTimingSources.size() > myMaxProtectionUnits)
        {
            myMaxProtectionUnits = myTimingSources.size();
        }

        // and sort
        sortTimingSources();
    }

    public TimingSource getActiveSource()
    {
        // Returns the first active source in the current sort order, or null if none is active.
        TimingSource activeSource = null;

        Iterator itor = myTimingSources.iterator();

        while (itor.hasNext())
        {
            TimingSource source = (TimingSource)itor.next();

            if (source.isActive())
            {
                activeSource = source;
                break;
            }
        }

        return activeSource;
    }

    public int getInternalClockMode()
    {
        return myInternalClockMode;
    }

    public int getSelectionPolicy()
    {
        return mySourceSelectionPolicy;
    }

    public void setSelectionPolicy(int selectionPolicy)
    {
        checkIsModifiable();
        setSelectionPolicyImpl(selectionPolicy);
    }

    public RecoveredClock createRecoveredClock()
    {
        // The new source is not in the list until addTimingSource is called. Creating two sources
        // before adding either gives both the same default priority.
        RecoveredClockImpl recoveredClock = new RecoveredClockImpl(null, getModelGroup(), this);

        recoveredClock.setPriority(getDefaultPriority());

        return recoveredClock;
    }

    public ExternalClock createExternalClock()
    {
        ExternalClockImpl externalClock = new ExternalClockImpl(null, getModelGroup(), this);

        externalClock.setPriority(getDefaultPriority());

        return externalClock;
    }

    public BtsClock createBtsClock()
    {
        BtsClockImpl btsClock = new BtsClockImpl(null, getModelGroup(), this);

        btsClock.setPriority(getDefaultPriority());

        return btsClock;
    }

    public void addTimingSource(TimingSource source)
    {
        checkIsModifiable();
        addTimingSourceImpl(source);
    }

    public Collection getTimingSources()
    {
        // A shallow copy, so callers cannot reorder or change the internal list, though the
        // sources themselves are shared.
        return (ArrayList)myTimingSources.clone();
    }

    public Collection getTimingSources(int selectionPolicy)
    {
        // Sorts a copy so the internal order is untouched. Any value other than QUALITY, including
        // UNKNOWN, sorts by priority.
        List destination = new ArrayList(myTimingSources);
        switch (selectionPolicy)
        {
            case Synchronization.SELECTION_POLICY_QUALITY:
            {
                Collections.sort(destination, myQualityComparator);
                break;
            }
            default:
            {
                Collections.sort(destination, myPriorityComparator);
                break;
            }
        }

        return destination;
    }

    /**
     * Checks if this object or a child is modified according to the parameter.
     * 
     * @param Object
     *            object pointer object to compare with
     * @return boolean true if modfied, otherwise false
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    public boolean isModified(ModelObject model)
    {
        if (null == model)
        {
            return false;
        }

        // The test is on the interface but the cast requires SynchronizationImpl.
        if (model instanceof Synchronization)
        {
            return isModified((SynchronizationImpl)model);
        }

        throw new IllegalArgumentException("Synchronization can't be checked for modifications against " +
                model.getClass().getName());
    }

    /**
     * Checks all values of this object against the given parameter. No child
     * object values are checked.
     * 
     * @param Object
     *            object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     *         false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    public boolean compare(ModelObject model)
    {
        if (null == model)
        {
            return false;
        }

        // Unlike isModified, this test requires the implementation class.
        if (model instanceof SynchronizationImpl)
        {
            return compare((SynchronizationImpl)model);
        }

        throw new IllegalArgumentException("Synchronization can't be compared with " +
                model.getClass().getName());
    }

    /**
     * Returns a copy of the object, without any child objects.
     * 
     * @return ModelObject pointer this object without children
     * @see ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        // Timing sources are not copied here. Only getDeepCopy adds them.
        SynchronizationImpl copy = (SynchronizationImpl)super.getCopy();

        copy.myInternalClockMode = myInternalClockMode;
        copy.myMaxProtectionUnits = myMaxProtectionUnits;
        copy.mySourceSelectionPolicy = mySourceSelectionPolicy;

        return copy;
    }

    /**
     * Returns the deep copy (with the children) of the object.
     * 
     * @return the deep copy
     */
    public ModelObject getDeepCopy()
    {
        // Each child is deep copied and reparented to the copy, so the copy's sources never point
        // back to this object.
        SynchronizationImpl deepCopy = (SynchronizationImpl)super.getDeepCopy();

        // get deep copy of children and add them to the newly made copy
        deepCopy.myTimingSources.addAll(getChildCopyImpl(myTimingSources, deepCopy));

        return deepCopy;
    }

    /**
     * Gets all child model objects.
     * 
     * @return Collection collection of child objects
     * @see ModelObjectImpl#getChildren()
     */
    public Collection getChildren()
    {
        return new ArrayList(myTimingSources);
    }

    /**
     * Sets the values of this object from the given parameter.
     * 
     * @param ModelObjectImpl
     *            object pointer object to set the values from
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl model)
    {
        if (model instanceof SynchronizationImpl)
        {
            setValuesFrom((SynchronizationImpl)model);
        }
        else
        {
            throw new IllegalArgumentException("Synchronization can't set the values of the " +
                    model.getClass().getName());
        }
    }

    /**
     * Returns a string representation of a SynchronizationImpl object.
     * 
     * @see Object#toString
     * @return a readable string to be used in display context
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("Internal clock mode: ");
        result.append(getInternalClockText());
        result.append('\n');
        result.append("Maximum protection units: ");
        result.append(myMaxProtectionUnits);
        result.append('\n');
        result.append("Source selection policy: ");
        result.append(getSourceSelectionPolicyText());
        result.append('\n');
        result.append('\n');
        result.append(super.toString());

        return result.toString();
    }

    /**
     * Helper method called by the timing source when it's priority is changed to update
     * other sources (if there are any that have the same priority)
     * 
     * @param timingSourceImpl the timing source whose priority was changed
     */
    protected void updatePriorities(TimingSourceImpl timingSourceImpl)
    {
        TimingSourceImpl currentSource = null;

        int priority = timingSourceImpl.getPriority();

        // Walks the sources in ascending priority over a sorted copy, so changing priorities does
        // not disturb the iteration.
        Iterator itor = getTimingSources(Synchronization.SELECTION_POLICY_PRIORITY).iterator();

        while (itor.hasNext())
        {
            currentSource = (TimingSourceImpl)itor.next();

            // if it's different and it's got the same priority
            if (currentSource != timingSourceImpl && currentSource.getPriority() == priority)
            {
                // set its priority one lower than the given one
                currentSource.setPriorityImpl(priority + 1);

                // The clash value moves along, so collisions cascade. For example, with priorities
                // 1, 2, 2, 3 and the changed source set to 2, the other 2 becomes 3 and then the
                // old 3 becomes 4.
                priority++;
            }
        }
    }

    /**
     * Sorts the timing source list according to the currently set selection policy.
     */
    public void sortTimingSources()
    {
        // Any policy other than QUALITY, including UNKNOWN, falls back to priority order.
        switch (mySourceSelectionPolicy)
        {
            case Synchronization.SELECTION_POLICY_QUALITY:
            {
                Collections.sort(myTimingSources, myQualityComparator);
                break;
            }
            default:
            {
                Collections.sort(myTimingSources, myPriorityComparator);
                break;
            }
        }
    }

    /**
     * Adds source to the internal collection without sorting.
     * 
     * @param source
     */
    private void addSourceImpl(TimingSource source)
    {
        // remove if any
        myTimingSources.remove(source);

        // and add to the end of the list
        myTimingSources.add(source);
    }

    /**
     * Calculates the default priority of a new source: one lower than the lowest
     * existing priority, or DEFAULT_LOWEST_PRIORITY if there are no sources.
     * 
     * @return int default priority
     */
    private int getDefaultPriority()
    {
        int priority = DEFAULT_LOWEST_PRIORITY;

        // After sorting, the last element has the largest number, i.e. the lowest priority. For
        // example, priorities 1, 2, 5 give a default of 6.
        ArrayList sortedSources = (ArrayList)getTimingSources(Synchronization.SELECTION_POLICY_PRIORITY);

        if (myTimingSources.size() > 0)
        {
            // if there are any sources defined, then
            // take the last source (i.e. the one with the
            // lowest priority)
            priority = ((TimingSource)sortedSources.get(myTimingSources.size() - 1)).getPriority();

            // and increase the priority (i.e. lower it)
            priority++;
        }

        return priority;
    }

    /**
     * Helper method. Compares two SynchronizationImpl objects.
     * 
     * @param SynchronizationImpl
     *            object pointer object to compare with
     * @return boolean true if all values are equal, otherwise false otherwise
     *         false
     * @see ModelObjectImpl#compare(ModelObjectImpl)
     */
    private boolean compare(SynchronizationImpl object)
    {
        // The maximum protection units and the timing sources are not part of the comparison.
        return getInternalClockMode() == object.getInternalClockMode() &&
                getSelectionPolicy() == object.getSelectionPolicy();
    }

    /**
     * Helper method. Checks if the this SynchronizationImpl object is modified
     * according to the parameter.
     * 
     * @param SynchronizationImpl
     *            object pointer object to compare with
     * @return boolean true if modfied, otherwise false
     * @see ModelObjectImpl#isModified(ModelObjectImpl)
     */
    private boolean isModified(SynchronizationImpl object)
    {
        // This checks the same two fields as compare and ignores the maximum protection units.
        return getInternalClockMode() != object.getInternalClockMode() ||
                getSelectionPolicy() != object.getSelectionPolicy();
    }

    /**
     * Helper method. Makes copy of the timing sources to be added to the new
     * synchronization object.
     * 
     * @param list
     *            collection of timing sources
     * @param dest
     *            new Synchronization object
     * @return a collection of timing sources
     */
    private Collection getChildCopyImpl(Collection list, SynchronizationImpl dest)
    {
        List result = new ArrayList(list.size());
        Iterator iterator = list.iterator();

        while (iterator.hasNext())
        {
            // Each source is deep copied on its own before being reparented.
            TimingSourceImpl element = (TimingSourceImpl)((TimingSourceImpl)iterator.next()).getDeepCopy();

            // set the parent object (in this case it is different)
            element.setSynchronizationImpl(dest);

            // add the child copy to the result list
            result.add(element);
        }

        return result;
    }

    /**
     * Helper method. Sets the values of this SynchronizationImpl from the given
     * parameter.
     * 
     * @param SynchronizationImpl
     *            object pointer object to set the values from
     */
    private void setValuesFrom(SynchronizationImpl model)
    {
        super.setValuesFrom(model);

        // The timing source list is not transferred, only the scalar settings.
        myInternalClockMode = model.myInternalClockMode;
        myMaxProtectionUnits = model.myMaxProtectionUnits;
        mySourceSelectionPolicy = model.mySourceSelectionPolicy;
    }

    private String getInternalClockText()
    {
        switch (myInternalClockMode)
        {
            case Synchronization.INTERNAL_CLOCK_MODE_HOLDOVER:
            {
                return "Holdover";
            }

            case Synchronization.INTERNAL_CLOCK_MODE_FREERUN:
            {
                return "Freerun";
            }

            default:
            {
                return "Unknown";
            }
        }
    }

    private String getSourceSelectionPolicyText()
    {
        switch (mySourceSelectionPolicy)
        {
            case Synchronization.SELECTION_POLICY_PRIORITY:
            {
                return "Priority";
            }

            case Synchronization.SELECTION_POLICY_QUALITY:
            {
                return "Quality";
            }

            default:
            {
                return "Unknown";
            }
        }
    }

    private class PriorityComparator implements Comparator
    {
        public PriorityComparator()
        {
        }

        public int compare(Object o1, Object o2)
        {
            // Ascending order of priority numbers, so priority 1 comes first.
            return (((TimingSource)o1).getPriority() - ((TimingSource)o2).getPriority());
        }
    }

    private class QualityComparator implements Comparator
    {
        public QualityComparator()
        {
        }

        public int compare(Object o1, Object o2)
        {
            // Orders the sources by their SSM values as ranked in compareQualities.
            return compareQualities(((TimingSource)o1).getSsmValue(), ((TimingSource)o2)
                .getSsmValue());
        }

        /**
         * Ranks the SSM values 1, 2, 3 and 4 in that order ahead of all other values.
         * 
         * @param ssmFirst
         * @param ssmSecond
         * @return -1 if first ranks before second, 0 if first and second rank equally, 1 if
         *         first ranks after second
         */
        private int compareQualities(int ssmFirst, int ssmSecond)
        {
            // SSM 1, 2 and 3 rank first, in that order. 4 ranks after them and ahead of 0. Any
            // other value ranks after 1 to 4 and equal to 0.
            if (ssmFirst == 1)
            {
                if (ssmSecond == 1)
                {
                    return 0;
                }
                else
                {
                    return -1;
                }
            }
            else if (ssmFirst == 2)
            {
                if (ssmSecond == 1)
                {
                    return 1;
                }
                else if (ssmSecond == 2)
                {
                    return 0;
                }
                else
                {
                    return -1;
                }
            }
            else if (ssmFirst == 3)
            {
                if ((ssmSecond == 1) || (ssmSecond == 2))
                {
                    return 1;
                }
                else if (ssmSecond == 3)
                {
                    return 0;
                }

                return -1;
            }
            else if (ssmFirst == 4)
            {
                if ((ssmSecond < 1) || (ssmSecond > 4))
                {
                    return -1;
                }
                else if (ssmSecond == 4)
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
            else
            {
                if ((ssmSecond < 1) || (ssmSecond > 4))
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
        }
    }

}
