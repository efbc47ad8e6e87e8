/*
 * Runs one validator over a list of RAML files in order, passing the same result handler to each
 * call, as a Callable that always returns TRUE.
 */
package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.util.List;
import java.util.concurrent.Callable;

class ValidationTask implements Callable<Boolean> {

    private final Validator validator;
    private final List<RAMLFile> flags;
    private final ValidationResultHandler handler;

    ValidationTask(Validator validator, List<RAMLFile> flags, ValidationResultHandler handler) {
        this.validator = validator;
        this.flags = flags;
        this.handler = handler;
    }

    @Override
    public Boolean call() {
        // Cancel is read once before the loop. If it is already set, only the first file is
        // validated, and an empty list validates nothing.
        boolean canceled = PrevalidationServiceImpl.canceled;
        for (RAMLFile flag : flags) {
            validator.validate(flag, handler);
            if (canceled) {
                break;
            }
        }

        return Boolean.TRUE;
    }
}
