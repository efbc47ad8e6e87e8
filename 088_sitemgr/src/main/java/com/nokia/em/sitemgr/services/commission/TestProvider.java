package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * Provides a list of commission tests.
 */
public interface TestProvider {

    /**
     * Returns a list of {@code Test}
     * 
     * @return the list of commission tests.
     */
    public List<Test> getTests();
}
