/*
 * Validates a RAML entry before commissioning by handing it to a commissioning mediator built from
 * the runtime's BTS commissioning service, then passes the resulting validation context to a
 * result handler. The constructor runs init, which creates and initializes that mediator; validate
 * and getRootObjectName both use it. If validation throws, validate does not rethrow: it logs the
 * exception, builds an error-state entry carrying one fixed error result, and reports that context
 * to the handler instead. Elapsed validation time is logged at debug level.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.core.SCFCommissionableElement;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationResultHandler;

import org.apache.log4j.Logger;

/**
 * Mediator which provides functionality for prevalidation.
 *
 */
public class PrevalidationMediatorImpl implements PrevalidationMediator {

    /** Logger. */
    private static final Logger theLogger = Logger.getLogger(PrevalidationMediatorImpl.class);
    /** commissioning mediator. */
    private CommissioningMediator myCommMediator = null;

    /**
     * Constructor.
     */
    public PrevalidationMediatorImpl() {
        // Must run before validate or getRootObjectName is used, since both dereference the
        // mediator set in init.
        init();
    }

    /**
     * 
     * Initialize Pre validation.
     */
    protected void init() {
        final BTSCommissionable comms =
                (BTSCommissionable) PoseidonRuntime.getRuntime().getService(BTSCommissionable.class);

        myCommMediator = comms.buildCommissioningMediator();
        // The mediator is initialized with a fresh SCF commissionable element and a session in
        // SCF-creation mode before any validation call.
        myCommMediator.init(new SCFCommissionableElement(), new CommissionSessionImpl(
                CommissionMode.SCF_CREATION));
    }

    @Override
    public void validate(final RAMLEntry entry, final PrevalidationResultHandler handler) {

        ScfEntry scfEntry = null;
        final long startTime = System.currentTimeMillis();

        try {

            // On success the context returned by the mediator goes straight to the handler.
            handler.handleValidationResult(myCommMediator.validateScf(entry).getValidationContext());

        } catch (final Exception e) {

            theLogger.error("Prevalidation failed.", e);
            // Any exception lands here; an entry with ERROR validity built on the same mediator
            // supplies a context to hold the error result.
            scfEntry = new ScfEntry(myCommMediator, ScfValidity.ERROR, null);

            final RAMLValidationResult result =
                    createResult(RAMLValidationResult.State.ERROR,
                            "BTS Manager pre-validation failed to unexpected problem", entry,
                            e.getMessage());

            scfEntry.getValidationContext().addResult(result);

            handler.handleValidationResult(scfEntry.getValidationContext());
        }

        // Wall-clock milliseconds are converted to seconds, e.g. 2500 ms gives 2.5; this runs
        // after both the success and the error path.
        final double btsFileValidationTime =
                (System.currentTimeMillis() - startTime) / 1000.0;

        theLogger.debug("BTS file validated in: " + btsFileValidationTime + " seconds");
    }

    @Override
    public final String getRootObjectName() {

        return myCommMediator.getSCFRootMOClassName();
    }

    /**
     * Creates an error result for the validated RAML with a fixed text and details.
     *
     * @param state State of validation (unused).
     * @param problem Problem message (unused).
     * @param entry {@link RAMLEntry} of the validated RAML.
     * @param cause Cause of the problem (unused).
     * @return Error result marked with the root element class name.
     */
    private RAMLValidationResult createResult(final RAMLValidationResult.State state,
            final String problem, final RAMLEntry entry, final String cause) {

        final RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        // The result takes the entry's root element class name and version; its text and details
        // are fixed and do not include the exception message.
        result.setDistName(entry.getRootElementClassName());
        result.setText("Incomplete configuration");
        result.setVersion(entry.getVersion());
        result.setDetails("The plan validation failed in the logical validation phase."
                + " Check the plan for logical errors.");
        return result;
    }
}
