package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;

import java.util.Map;

public class DependencyValidationResult extends ValidationResult
{
    public DependencyValidationResult(Map<String,String> errorMap)
    {
        // The general message is the first map value in iteration order; for a HashMap with
        // several entries it is not predictable which one.
        super(false, errorMap != null && !errorMap.isEmpty() ? errorMap.values().iterator().next(): null);
        errorMessageMap = errorMap;
    }

    public DependencyValidationResult(String message)
    {
        super(false, message);
        errorMessageMap = null;
    }

    public Map<String,String> getErrorMessageMap()
    {
        return errorMessageMap;
    }

    /**
     * A dependency may return a different error message for each involved item.
     *
     * @param id the id of the item
     * @return String the error message to display for item with the given id, or the general error
     * message if no per-item messages exist
     */
    public String getErrorMessageForItemId(String id)
    {
        if (errorMessageMap != null)
        {
            // With a map present, an id not in the map gives null rather than the general message.
            return errorMessageMap.get(id);
        }
        else
            return super.getErrorMessage();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DependencyValidationResult))
            return false;

        DependencyValidationResult other = (DependencyValidationResult) o;

        return super.equals(o) &&
                ((other.errorMessageMap == null && this.errorMessageMap == null) || (other.errorMessageMap != null && this.errorMessageMap != null && other.errorMessageMap.equals(this.errorMessageMap))) ;
    }

    @Override
    public DependencyValidationResult clone()
    {
        // The clone shares the same map; a result without a map is cloned from its message.
        if (errorMessageMap == null)
            return new DependencyValidationResult(getErrorMessage());
        return new DependencyValidationResult(errorMessageMap);
    }

    Map<String,String> errorMessageMap;

}
