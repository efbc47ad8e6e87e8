/*
 * A simulate action that, on each simulate call, takes a request object from the supplier and
 * hands it to the consumer, so the request reflects state at run time rather than at construction.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.rf.view.action.AbstractSimulateAction;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationRequestObject;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class RFDefaultSimulateAction extends AbstractSimulateAction {

    private final Consumer<RFSimulationRequestObject> myRequestObjectConsumer;

    private Supplier<RFSimulationRequestObject> myRequestObjectSupplier;


    public RFDefaultSimulateAction(Consumer<RFSimulationRequestObject> requestObjectConsumer, Supplier<RFSimulationRequestObject> requestObjectSupplier, String name) {
        super(name);
        myRequestObjectConsumer = requestObjectConsumer;
        myRequestObjectSupplier = requestObjectSupplier;
    }

    @Override
    public void simulate() {
        // The supplier is called anew on every simulate, and its result is passed on unchanged,
        // including null.
        myRequestObjectConsumer.accept(myRequestObjectSupplier.get());
    }

}
