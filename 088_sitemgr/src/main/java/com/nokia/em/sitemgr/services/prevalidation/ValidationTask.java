package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.sitemgr.frameworks.raml.ControlFlags;

import java.util.List;
import java.util.concurrent.Callable;

class ValidationTask implements Callable<Boolean> {

    private final Validator validator;
    private final List<ControlFlags> flags;
    private final ValidationResultHandler handler;

    ValidationTask(Validator validator, List<ControlFlags> flags, ValidationResultHandler handler) {
        this.validator = validator;
        this.flags = flags;
        this.handler = handler;
    }

    @Override
    public Boolean call() {
        boolean canceled = PrevalidationServiceImpl.canceled;
        for (ControlFlags flag : flags) {
            validator.validate(flag, handler);
            if (canceled) {
                break;
            }
        }

        return Boolean.TRUE;
    }
}
