/*
 * Runs autoconnect as two scenarios in sequence: a connection scenario, and once it reports ready,
 * the configured ConnectionSteps followed by a parameters scenario. This object is the callback
 * for both scenarios; every callback first forwards to the delegate and then records SUCCESS or
 * FAILED for its scenario in the inherited ScenarioStateMap. startInitialPhase() must be called
 * first, as it clears earlier statuses and creates the connection scenario.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectionCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectionParameters;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectionStep;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ParametersCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoconnectProcess extends ScenarioStateMap implements AutoconnectCallback {



    private AutoconnectCallback delegate;
    private Scenario initialScenario;
    private Scenario finalScenario;
    /**
     * Copy-on-write list, so iteration in onReady() works on a snapshot.
     */
    private List<ConnectionStep> steps = new CopyOnWriteArrayList<ConnectionStep>();

    /**
     * Instantiates a new autoconnect process.
     *
     * @param delegate the delegate
     * @param steps the steps
     */
    public AutoconnectProcess(AutoconnectCallback delegate, ConnectionStep... steps) {
        super();
        this.delegate=delegate;
        // Steps keep the order given here and are performed in that order.
        for( ConnectionStep step : steps) {
            this.steps.add(step);
        }

    }


    public void startInitialPhase()   {
        clear();
        initialScenario= CoreRegistry.getScenario().createConnectionScenario((ConnectionCallback) this);
        // INITIAL is stored before start(), so a callback raised during start() writes its result
        // over it instead of being overwritten.
        put(initialScenario, Status.INITIAL);
        initialScenario.start();
    }

    private void startFinalPhase() {
        finalScenario= CoreRegistry.getScenario().createParametersScenario((ParametersCallback) this);
        put(finalScenario, Status.INITIAL);
        finalScenario.start();
    }

    @Override
    public void onConnectionFailed(int ebnr) {
        // The delegate is told before the status changes, so during its callback this scenario
        // still reads INITIAL.
        delegate.onConnectionFailed(ebnr);
        put(initialScenario, Status.FAILED);
    }

    @Override
    public void onReady() {
        delegate.onReady();
        put(initialScenario, Status.SUCCESS);
        // Steps run synchronously on the callback's thread; if one throws, the final phase is not
        // started.
        for( ConnectionStep step : steps) {
            step.perform();
        }
        startFinalPhase();
    }

    @Override
    public void onConnectionError(int amnr) {
        delegate.onConnectionError(amnr);
        put(finalScenario,Status.FAILED);
    }


    @Override
    public void onParametersChanged(ConnectionParameters parameters) {
        delegate.onParametersChanged(parameters);
        put(finalScenario, Status.SUCCESS);
    }

}
