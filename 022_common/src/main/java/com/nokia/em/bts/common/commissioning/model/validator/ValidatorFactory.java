package com.nokia.em.bts.common.commissioning.model.validator;

import org.apache.log4j.Logger;

/**
 *
 *         Factory for get logical validator for given settings class.
 */

public class ValidatorFactory {

    /**
     * Will be inserted to the name
     */
    public static final String VALIDATOR_CLASS_SUFFIX = "Validator";

    /**
     * Package of this
     */
    protected String myPackage = getClass().getPackage().getName();

    /**
     * Singleton
     */
    private static ValidatorFactory theFactory;

    /**
     * Constructor
     */
    protected ValidatorFactory() {

    }

    /**
     * Singleton
     * 
     * @return The one and only ValidatorFactory -instance
     */
    public synchronized static ValidatorFactory getInstance() {
        // Lazy creation. The synchronized getInstance makes sure only one instance is ever created
        // across threads.
        if (theFactory == null) {
            theFactory = new ValidatorFactory();
        }
        return theFactory;
    }

    /**
     * Get a logical validator for the given settings class. Validator class name must follow the naming convention:
     * <code>settingsClassName</code> + ValidatorFactory.VALIDATOR_CLASS_SUFFIX (Settings class name withouth package path + "Validator").
     * 
     * @param settingsClass
     *            Settings class whose logical validator is required.
     * @return Instance of the logical validator class for the settings class or null, if no validator found.
     */
    public LogicalValidator getValidator(Class settingsClass) {
        // The name is built only from this package, for example FooModel becomes "<this
        // package>.FooModelValidator". A settings class in another package still resolves here,
        // and a wrong name makes this return null.
        return createValidator(myPackage + "." + settingsClass.getSimpleName() + VALIDATOR_CLASS_SUFFIX);

    }

    /**
     * Creates a LogicalValidator of the specified qualified name class.
     * 
     * @param validatorClassName
     *            The qualified name of the validator class.
     * @return a LogicalValidator instance with the specified class name.
     */
    protected LogicalValidator createValidator(String validatorClassName) {
        try {
            return createValidator(Class.forName(validatorClassName));
        } catch (ClassNotFoundException cnfe) {
            // The stack trace is logged and the caller gets null instead of an exception.
            Logger.getLogger(getClass()).error("Failed to create logical validator class.", cnfe);
            return null;
        }
    }

    /**
     * Creates a Validator of especified class.
     * 
     * @param validatorClass
     *            The Class that represent the validator that are going to be created
     * @return The new Validator instance.
     */
    protected LogicalValidator createValidator(Class<?> validatorClass) {

        try {
            // A class that does not implement LogicalValidator is rejected silently, without a log
            // entry.
            if (!LogicalValidator.class.isAssignableFrom(validatorClass)) {
                return null;
            }

            // Needs a public no-argument constructor. A new instance is built on every call, so
            // validators keep no state between calls.
            return (LogicalValidator) validatorClass.getConstructor().newInstance();
        } catch (Exception e) {
            // Logs only the class name, without the cause, and returns null.
            Logger.getLogger(getClass()).error("Failed to create logical validator class:" + validatorClass.getName());
            return null;
        }

    }

}
