package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.Collection;

import org.apache.log4j.Logger;

public abstract class Dependency
{
    private ValidationResult lastResult = ValidationResult.OK;
    private Collection<CfgItem> allItems = null;
    private CfgItem[] involvedItems;
    /** Items whose validity this dependency is responsible for. */
    private CfgItem[] responsibleItems;

    /**
     * Registering with each involved item in the constructor means creating a dependency attaches
     * it; destroy() must be called to detach it.
     */
    protected Dependency(CfgItem[] involvedItems, CfgItem[] responsibleForTheirValidity)
    {
        this.involvedItems = involvedItems;
        this.responsibleItems = responsibleForTheirValidity;

        for (CfgItem involvedItem : involvedItems)
        {
            involvedItem.addDependency(this);
        }
    }

    /** Removes this dependency from items it's involved with */
    public void destroy()
    {
        for (CfgItem involvedItem : involvedItems)
        {
            involvedItem.removeDependency(this);
        }
    }

    public boolean isResponsibleItem(CfgItem item)
    {
        for (CfgItem responsibleItem : responsibleItems)
        {
            // Items are matched by item id, not by identity, so a different instance with the same
            // id also counts.
            if (responsibleItem.getItemId().equals(item.getItemId()))
            {
                return true;
            }
        }
        return false;
    }

    /** Derived classes should implement the actual dependency validation code in this method. */
    protected abstract ValidationResult doValidate();

    /** Actual validation code must be implemented in {@link #doValidate()}. */
    public void validate()
    {
        // The result is kept so getLastValidationResult returns it until the next validate call.
        lastResult = doValidate();

        // Identity comparison: only the shared ERROR instance is logged, not other failing
        // results.
        if (lastResult == ValidationResult.ERROR)
        {
            Logger.getLogger(getClass()).warn("Dependency validation failed (" + getClass().toString() + "): " +
                                              lastResult.getErrorMessage());
        }

        // Items are notified after lastResult is stored, so they can read the new result.
        for (CfgItem involvedItem : involvedItems)    // notify items that this dependency has been validated
        {
            involvedItem.dependencyValidatedNotify(this);
        }
    }

    public ValidationResult getLastValidationResult()
    {
        return lastResult;
    }

    /**
     * @return collection of {@link CfgItem}s or <code>null</code> if it has not been set.
     */
    protected Collection<CfgItem> getAllItems()
    {
        return allItems;
    }
}
