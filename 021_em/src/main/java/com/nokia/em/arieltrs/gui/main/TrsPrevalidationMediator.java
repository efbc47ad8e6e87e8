/*
 * Validates the FTM managed-object tree by loading it into the model root and running the
 * application's model validator, then passes the collected results to the handler. The work runs
 * on the Swing event thread. A caller on another thread is blocked until that work signals
 * completion through a shared flag. Parse errors and validator findings both end up in one
 * RAMLValidationContext. The command line parameter skiptrsvalidation skips the work entirely.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.model.ScfParsingException;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.ValidationResultHandler;

import java.awt.EventQueue;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Used to pre-validate the FTM-MOTree before actually generating
 * the hidden SCF.
 */
public class TrsPrevalidationMediator implements PrevalidationMediator
{
    /**
     * Model that reads the FTM tree and is handed to the validator.
     */
    protected final ModelRoot myRoot;
    protected final Map<String, RAMLMetaDataFile> myMetadataMap;
    
    public TrsPrevalidationMediator(ModelRoot root, Map<String, RAMLMetaDataFile> metadataMap) {
        myRoot        = root;
        myMetadataMap = metadataMap;
    }
    
    /**
     * Class name of the root managed object this mediator handles.
     */
    public String getRootObjectName() {
        return "FTM";
    }
    
    /**
     * Blocks until validation finishes, then reports the context to the handler on the calling
     * thread.
     */
    public void validate(final RAMLEntry entry, final ValidationResultHandler handler) {
        final Logger logger = Logger.getLogger(this.getClass());
        logger.info("TRS prevalidation started");
        
        final RAMLValidationContext context = new RAMLValidationContext("TRS");
        final RAMLManagedObject     ftm     = entry.getRootObject();
        // Completion flag, also used as the monitor for wait and notify between this thread and
        // the event thread.
        final MutableBoolean        done    = new MutableBoolean(false);
        
        final Runnable command = new Runnable() {
            public void run() {
                try {
                    // When skipped, no results are added, so the handler receives an empty
                    // context.
                    if (isSkipTrsValidationCmdDefined() == true) {
                        logger.info(
                            "TRS prevalidation is skipped because " +
                            "-skiptrsvalidation is given on commandline."
                        );
                    }
                    else {
                        // Loads the tree into the model and returns the SCF text used by the
                        // validator; it may add results to the context.
                        final String scf = myRoot.readFrom(ftm, 3, context);
                        
                        // The model validator runs only when loading reported nothing, so loading
                        // errors are not followed by validator findings.
                        if (context.getResults().isEmpty() == true) { // Already found errors?
                            PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class)
                                .createModelValidator(myRoot)
                                .validate(context, scf, ftm.getVersion());
                        }
                    }
                }
                catch (final ScfParsingException ex) {
                    // A parse failure becomes an ERROR result attached to FTM-1, so the handler
                    // sees it.
                    context.addResult(new RAMLValidationResult(RAMLValidationResult.State.ERROR, ex.getLocalizedMessage(), "FTM-1", null, "SCF parsing problem"));
                    logger.error("Internal error happened in TRS EM during pre-validation: " + ex.getLocalizedMessage());
                }
                catch (final Throwable ex) {
                    // Any other failure is only logged and adds no result to the context.
                    logger.error("Internal error happened in TRS EM during pre-validation: " + ex.getLocalizedMessage());
                }
                finally {
                    // Runs in every case, including after exceptions, so the waiting thread always
                    // wakes.
                    synchronized (done) {
                        done.set(true);
                        done.notify();
                    }
                }
            }
        };
        
        // Validation runs on the EDT.
        if (EventQueue.isDispatchThread() == true) {
            // Already on the event thread, the command runs inline; waiting here would block the
            // thread that must run it.
            command.run();
        }
        else {
            EventQueue.invokeLater(command);
            
            // Wait until the validation has finished.
            synchronized (done) {
                // Rechecks the flag after every wakeup; interruptions are swallowed and the wait
                // continues.
                while (done.get() == false) {
                    try {
                        done.wait();
                    }
                    catch (final InterruptedException ex) { }
                }
            }
            
        }
        
        logger.info("TRS prevalidation completed; reporting " + context.getResults().size() + " error(s)");
        // Reached only after the command has finished, whichever thread ran it.
        handler.handleValidationResult(context);
    }
    
    /**
     * True when the runtime parameters define skiptrsvalidation.
     */
    public boolean isSkipTrsValidationCmdDefined() {
        return PoseidonRuntime.getRuntime().getParameters().isDefined("skiptrsvalidation");
    }
}
