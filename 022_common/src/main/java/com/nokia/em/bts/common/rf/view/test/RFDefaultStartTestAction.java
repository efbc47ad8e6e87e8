package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.action.AbstractStartTestAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * <p>
 * The {@link RFDefaultStartTestAction} class used for start the test.
 * </p>
 */
public class RFDefaultStartTestAction extends AbstractStartTestAction {

    /** The request object consumer. */
    private final Consumer<RFTestRequestObject> myRequestObjectConsumer;

    /** The request object supplier to provide request object of RF test. */
    private Supplier<RFTestRequestObject> myRequestObjectSupplier;

    /**
     * Instantiates a new RF default start test action.
     *
     * @param requestObjectConsumer
     *            the request object consumer to start test.
     * @param requestObjectSupplier
     *            the request object supplier to provide request object of test.
     * @param startTitle
     *            the start title of action.
     */
    public RFDefaultStartTestAction(final Consumer<RFTestRequestObject> requestObjectConsumer,
            final Supplier<RFTestRequestObject> requestObjectSupplier, final String startTitle) {
        // Marked as the default action so it is triggered when the user confirms with the default
        // key.
        super(startTitle);
        putValue(DEFAULT, true);
        myRequestObjectConsumer = requestObjectConsumer;
        myRequestObjectSupplier = requestObjectSupplier;
    }

    /**
     * Start test.
     */
    @Override
    public void startTest() {
        // The request is built at the moment of starting, so it reflects the current parameter
        // values rather than those at construction.
        myRequestObjectConsumer.accept(myRequestObjectSupplier.get());
    }
}
