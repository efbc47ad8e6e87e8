package com.nokia.em.poseidon.frameworks.i18n.localizer;

/**
 * Iterates over the objects of a hierarchy, starting from its root, for
 * {@link Localizer#localizeObjectHierarchy(ObjectHierarchyIterator)}.
 */
public abstract class ObjectHierarchyIterator
{
    /** Root object of the hierarchy. */
    protected Object myRootObject;

    /**
     * @param rootObject root object of the hierarchy
     */
    public ObjectHierarchyIterator( Object rootObject )
    {
        // Stored as given with no check, so a null root reaches the subclass unchanged.
        myRootObject = rootObject;
    }

    /**
     * @return <code>true</code> if the hierarchy has more objects
     */
    public abstract boolean hasNext();

    /**
     * @return the next object of the hierarchy
     */
    public abstract Object nextObject();
}
