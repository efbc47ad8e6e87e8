package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * Provides a list of commission tests.
 */
public interface TestProvider {

    /**
     * Returns a list of {@code CommissionTest}
     * 
     * @return the list of commission tests.
     */
    public List<CommissionTest> getTests();
}
