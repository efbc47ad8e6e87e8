package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Class for storing items that are used by some other items (of type <code>T</code>).
 */
public class UsageProviderModel<T> extends Observable {

    /**
     * Passed as the notification argument so observers can tell a consume from a release.
     */
    public static final String PROPERTY_CONSUMED = "consumed";
    public static final String PROPERTY_RELEASED = "released";

    private String myName;
    private int myMaxUsageCount;
    private List<T> myUsages;

    /**
     * Creates new UsageProviderModel that allows a maximum of 1 usage.
     *
     * @param name
     */
    public UsageProviderModel(String name) {

        myName = name;
        myMaxUsageCount = 1;
        myUsages = new ArrayList<T>();
    }

    /**
     * Create new UsageProviderModel that will be able to store defined amount
     * of items.
     *
     * @param name
     * @param maxUsageCount
     */
    public UsageProviderModel(String name, int maxUsageCount) {

        myName = name;
        // No check here, unlike setUsageCount; zero or a negative value makes isUsed true at once.
        myMaxUsageCount = maxUsageCount;
        myUsages = new ArrayList<T>();
    }

    @Override
    public String toString() {
        return myName;
    }

    @Override
    public int hashCode() {
        final int prime = 29;
        // Only the name is hashed, consistent with equals comparing names.
        return prime + myName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (getClass().equals(obj.getClass())) {

            // Compares against obj.toString(), which for this class is the name.
            if (myName.equals(obj.toString())) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return true if all usages of this provider are consumed
     */
    public boolean isUsed() {
        // At or above the limit counts as used; consume does not stop adds beyond it.
        return myUsages.size() >= myMaxUsageCount;
    }

    /**
     * Marks this provider to be used by defined usage
     *
     * @param usage user of this provider
     */
    public void consume(T usage) {
        // Duplicates are allowed and each counts toward the limit; release removes one occurrence.
        myUsages.add(usage);
        setChanged();
        notifyObservers(PROPERTY_CONSUMED);
        // Change flag is cleared right after notifying so a later notify without setChanged stays
        // silent.
        clearChanged();
    }

    /**
     * Marks this provider to be released from defined usage
     *
     * @param usage user which release this provider
     */
    public void release(T usage) {
        myUsages.remove(usage);
        setChanged();
        notifyObservers(PROPERTY_RELEASED);
        clearChanged();
    }

    /**
     * @param usage user of this provider will be searched
     * @return true if given object is user of this provider otherwise false
     */
    public boolean contains(T usage) {
        return myUsages.contains(usage);
    }

    /**
     * Sets how many usages can be consumed at the same time. Default
     * implementation only allows 1 usage.
     *
     * @param maxUsageCount maximum amount of usages that can be consumed at
     * once. If value is equal or less than 0 nothing is happening.
     */
    public void setUsageCount(int maxUsageCount) {
        if (maxUsageCount > 0) {
            myMaxUsageCount = maxUsageCount;
        }
    }

    /**
     * @return returns true if some but not all usages are consumed
     */
    public boolean isPartlyUsed() {
        int usageCount = myUsages.size();
        return usageCount > 0 && usageCount < myMaxUsageCount;
    }

    /**
     * Cleans stored observers and usages
     */
    public void destroy() {
        deleteObservers();
        myUsages.clear();
    }

    /**
     * @return list of necessary items that use this UsageProvider
     */
    public List<T> getUsages() {
        // The live internal list is returned, so caller edits bypass the observer notifications.
        return myUsages;
    }
}
