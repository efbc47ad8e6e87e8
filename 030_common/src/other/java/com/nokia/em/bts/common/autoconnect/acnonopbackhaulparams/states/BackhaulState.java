/*
 * Declares the operations a backhaul parameter state accepts. Each one takes the shared
 * BackhaulContext, so an implementing state can act on that context and then choose the next state
 * through the context's setState.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

public interface BackhaulState {

    void reset(BackhaulContext context);

    void logEnter(BackhaulContext context);

    void complete(BackhaulContext context);

    void logExit(BackhaulContext context);

    void cancel(BackhaulContext context);

    /**
     * The scenario is passed either by setValue or by commitValue. The states shown each accept
     * one of the two and throw on the other.
     */
    void setValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario);

    /**
     * The index operations mirror the scenario ones but carry a plain int.
     */
    void setIndex(BackhaulContext context, int index);

    void load(BackhaulContext context);

    void saveDraft(BackhaulContext context);

    void discardDraft(BackhaulContext context);

    void setPage(BackhaulContext context, int newPage);

    void close(BackhaulContext context);

    void commitValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario);

    void commitIndex(BackhaulContext context, int index);
}
