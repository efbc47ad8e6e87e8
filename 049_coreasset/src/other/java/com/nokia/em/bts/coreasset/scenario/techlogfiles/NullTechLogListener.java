package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

/**
 * A null-implementation to simplify user code by implementing no-op 
 * for unused callbacks.
 */
public class NullTechLogListener implements TechLogListener {
    @Override
    public void onPhaseStarted(int phaseCount) {}

    @Override
    public void onSizesReported(Map<Long, Long> scenarioIdToSize) {}

    @Override
    public void onPhaseFinished(int phasesLeft) {}
}
