package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Prevalidation service: reads the CIQ file as a RAML file and runs every
 * registered validator on it, one after another; the overall status is the
 * number of validation results that were not OK.
 */
public class PrevalidationServiceImpl implements PrevalidationService, ValidationResultHandler {

    private static final Logger LOG = Logger.getLogger(PrevalidationServiceImpl.class);

    /** Set to stop a running validation; the validation loops check it. */
    public static volatile boolean canceled;

    private final List<Validator> validators = new ArrayList<Validator>();

    private ExecutorService executor;

    private int overallStatus;

    private String namespace;

    private boolean supportD10Dot11;

    private boolean checkNVRAM;

    /**
     * Creates the single worker thread on which validators run one at a time. startValidation
     * calls this itself when stop() has left no executor.
     */
    public void start() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void stop() {
        // canceled is static, so stopping one instance cancels a validation running in any other.
        // shutdownNow interrupts the validator that is running.
        canceled = true;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void addValidator(Validator validator) {
        validators.add(validator);
    }

    public synchronized void removeValidator(Validator validator) {
        validators.remove(validator);
    }

    public void startValidation(String ciqFileName, String namespace, String directory,
                                boolean supportD10Dot11, boolean checkNVRAM) throws PrevalidationException {
        // Reset first, so a cancel left from an earlier run does not end this one.
        canceled = false;
        this.namespace = namespace;
        this.supportD10Dot11 = supportD10Dot11;
        this.checkNVRAM = checkNVRAM;
        synchronized (this) {
            // The status restarts at 0 before the file checks, so a call that throws leaves 0.
            overallStatus = 0;
        }
        if (ciqFileName == null) {
            throw new PrevalidationException("no CIQ file");
        }
        File ciqFile = directory == null ? new File(ciqFileName) : new File(directory, ciqFileName);
        RAMLFile raml;
        try {
            raml = new RAMLFile(ciqFile);
        } catch (Exception e) {
            throw new PrevalidationException(e.getMessage(), e);
        }
        if (executor == null) {
            start();
        }
        List<Validator> toRun;
        synchronized (this) {
            // The list is copied under the lock, so validators added or removed during the run do
            // not disturb the loop.
            toRun = new ArrayList<Validator>(validators);
        }
        List<RAMLFile> files = Collections.singletonList(raml);
        for (Validator validator : toRun) {
            if (canceled) {
                break;
            }
            try {
                // get() waits for each task, so validators run in order and never overlap. The
                // first failing validator ends the run, with its name in the exception.
                executor.submit(new ValidationTask(validator, files, this)).get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
                throw new PrevalidationException(validator.name(), e);
            } catch (ExecutionException e) {
                // The validator's own exception is passed on, not the ExecutionException wrapper.
                throw new PrevalidationException(validator.name(), e.getCause());
            }
        }
    }

    public synchronized int getOverallStatus() {
        return overallStatus;
    }

    /**
     * Each ValidationTask gets this object as handler, so results may arrive from the worker
     * thread. Example: validators with 3 and 1 failing results give an overall status of 4.
     */
    public void handleValidationResult(RAMLValidationContext request) {
        int failed = 0;
        for (RAMLValidationResult result : request.getResults()) {
            if (!result.isOk()) {
                failed++;
            }
        }
        if (failed > 0) {
            LOG.debug(request.getValidationSource() + ": " + failed);
        }
        synchronized (this) {
            overallStatus += failed;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public boolean isSupportD10Dot11() {
        return supportD10Dot11;
    }

    public boolean isCheckNVRAM() {
        return checkNVRAM;
    }
}
