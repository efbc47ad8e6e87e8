package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Result of the Change RAD Parameters tool on one BTS: whether the change went through, for each
 * software component (BTS SW SC) it was sent to, in the order sent.
 */
public class RADParamResults extends OperationResult {

    private Map<String, Boolean> myResults = new LinkedHashMap<String, Boolean>();

    /**
     * Records the outcome for one software component.
     * @param btsSwSc The software component
     * @param ok true if the change succeeded
     */
    public void addResult(String btsSwSc, boolean ok) {
        // Repeating a component replaces its outcome but keeps its first place in the order.
        myResults.put(btsSwSc, Boolean.valueOf(ok));
    }

    /**
     * @return The outcome for each software component.
     */
    public Map<String, Boolean> getResults() {
        return myResults;
    }

    /**
     * OK when at least one component was changed and none failed.
     */
    @Override
    public boolean isOK() {
        // With no component recorded the result is not OK, even though nothing failed.
        return !myResults.isEmpty() && !myResults.containsValue(Boolean.FALSE);
    }
}
