/*
 * Supplies a list of PTest objects when asked.
 */
package com.nokia.em.poseidon.services.commission;

import com.nokia.em.poseidon.frameworks.test.PTest;

import java.util.List;

public interface TestProvider {

	public abstract List<PTest> getTests();
}
