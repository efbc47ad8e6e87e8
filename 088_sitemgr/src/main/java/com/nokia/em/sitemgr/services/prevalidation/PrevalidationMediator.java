package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 * An application's check of its part of a configuration before the configuration file is
 * generated: it validates the managed object tree under its root object and passes the
 * validation context (the errors found) to the handler.
 */
public interface PrevalidationMediator {

    /**
     * @return the class name of the root managed object this mediator validates
     */
    public String getRootObjectName();

    /**
     * Validates the configuration under the entry's root object.
     *
     * @param entry the configuration
     * @param handler gets the validation context when the validation has finished
     */
    public void validate(RAMLEntry entry, ValidationResultHandler handler);
}
