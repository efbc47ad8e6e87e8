/*
 * Runs SCF pre-validation through a commissioning mediator that is built and set up for
 * SCF-creation mode at construction, and hands a result to the handler however validation ends.
 * validate passes the request from the mediator's CheckResult to the handler. On any exception it
 * logs the error, builds an ERROR CheckResult that carries one generic error result, and passes
 * that request instead. The elapsed time is logged at debug level in both cases.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.core.SCFCommissionableElement;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.ValidationResultHandler;

import org.apache.log4j.Logger;

/**
 * Implementation of the mediator interface for performing pre-validation.
 * 
 */
public class PrevalidationMediatorImpl implements PrevalidationMediator
{
    private static final Logger theLogger =
        Logger.getLogger(PrevalidationMediatorImpl.class);
    
    /**
     * Set by init, and every other method dereferences it, so init must have completed before
     * validate or getRootObjectName is called.
     */
    private CommissioningMediator myCommMediator = null;
    
    private final ResourceBundle myRB;
    
    /**
     * Constructor
     */
    public PrevalidationMediatorImpl()
    {
        // The bundle is loaded before init runs; createResult needs it on the error path.
        myRB = I18n.getI18n().getBundle(getClass());
        init();
    }

    /**
     * Initialize
     */
    protected void init()
    {
        BTSCommissionable commService = PoseidonRuntime.
                getRuntime().getService(BTSCommissionable.class);
        myCommMediator =
            commService.buildCommissioningMediator();
        // The mediator gets a new SCF element and a commission manager in SCF_CREATION mode.
        myCommMediator.init(new SCFCommissionableElement(),
                new CommissionManager(CommissionMode.SCF_CREATION));
    }
    
    /** 
     * {@inheritDoc}
     */
    public void validate(RAMLEntry config, ValidationResultHandler resultHandler)
    {
        CheckResult validationResults = null;
        
        long startTime = System.currentTimeMillis();
        try
        {
            validationResults = myCommMediator.validateScf(config);
            resultHandler.handleValidationResult(validationResults.getRequest());
        }
        catch (Exception e)
        {
            theLogger.error("Prevalidation failed.", e);
            // The fallback check result has state ERROR, and its request receives the single
            // generic error from createResult, so the handler still gets a result that explains
            // the failure.
            validationResults = new CheckResult(myCommMediator,
                    EntryState.ERROR, null);
            validationResults.getRequest().addResult(
                    createResult(config));           
            resultHandler.handleValidationResult(validationResults.getRequest());
        }
        // Dividing by the double 1000. keeps fractions: 1530 ms gives 1.53 seconds.
        double timeSpent = (System.currentTimeMillis() - startTime) / 1000.;
        theLogger.debug("BTS file validated in: " + timeSpent + " seconds");
    }
    
    /** 
     * {@inheritDoc}
     */
    public final String getRootObjectName()
    {
        // Delegates to the mediator, so this is meaningful only after init.
        return myCommMediator.getSCFRootMOClassName();
    }
    
    /**
     * Create a "standard" error validation object.
     * @param config SCF file.
     */
    private RAMLValidationResult createResult(RAMLEntry config)
    {
        // The error result takes its name and version from the entry and its text and details from
        // localized bundle keys.
        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setDistName(config.getRootElementClassName());
        result.setText(myRB.getString("Prevalidation.UnexpectedProblem_Text"));
        result.setVersion(config.getVersion());
        result.setDetails(myRB.getString("Prevalidation.UnexpectedProblem_Details"));
        return result;
    }
}
