/*
 * Finds and creates the model validator for a given class by building a class name from this
 * object's package and the class's simple name, loading it by reflection and calling its public
 * no-argument constructor. One shared instance is handed out by getInstance. Every failure (class
 * not found, not a ModelValidator, or not constructible) ends in a null result, with a log entry
 * for the first and last cases, so callers must check for null.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import org.apache.log4j.Logger;

public class ValidatorLocator
{
    /**
     * Taken from the runtime class, so a subclass in another package makes lookups resolve in that
     * subclass's package.
     */
    protected String packageName = getClass().getPackage().getName();
    private static ValidatorLocator instance = null;
    public static final String LABEL;
    private static final String[] strings;
    
    static {
        LABEL = decode("");
        strings = new String[] { decode(""), decode(""), decode("") };
    }
    
    // Reverses the XOR applied to the class's string constants
    private static String decode(final String s) {
        // The key repeats every five characters, and the output keeps the input's length.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Locks on the class object on every call, so the first caller creates the instance and all
     * callers see the same one.
     */
    public static ValidatorLocator getInstance() {
        synchronized (ValidatorLocator.class) {
            if (ValidatorLocator.instance == null) {
                ValidatorLocator.instance = new ValidatorLocator();
            }
            return ValidatorLocator.instance;
        }
    }
    
    // The validator class is looked up by name next to this class
    public ModelValidator validatorFor(final Class clazz) {
        return this.loadValidator(new StringBuilder().append(this.packageName).append("").append(clazz.getSimpleName()).append(ValidatorLocator.strings[0]).toString());
    }
    
    /**
     * Class.forName also initializes the loaded class; only ClassNotFoundException is caught here,
     * so errors thrown during linking or static initialization reach the caller.
     */
    protected ModelValidator loadValidator(final String s) {
        try {
            return this.instantiate(Class.forName(s));
        }
        catch (ClassNotFoundException ex) {
            Logger.getLogger(this.getClass()).error(ValidatorLocator.strings[2], ex);
            return null;
        }
    }
    
    /**
     * A class that is not a ModelValidator yields null without logging; any reflective failure,
     * such as no public no-argument constructor or a constructor that throws, is logged by class
     * name only, without the exception, and also yields null.
     */
    protected ModelValidator instantiate(final Class<?> clazz) {
        try {
            ModelValidator modelValidator;
            if (ModelValidator.class.isAssignableFrom(clazz)) {
                modelValidator = (ModelValidator)clazz.getConstructor().newInstance(new Object[0]);
            }
            else {
                modelValidator = null;
            }
            return modelValidator;
        }
        catch (Exception ex) {
            Logger.getLogger(this.getClass()).error(ValidatorLocator.strings[1] + clazz.getName());
            return null;
        }
    }
    
    /**
     * Protected so that getInstance is the normal entry point while subclasses can still override
     * the lookup methods.
     */
    protected ValidatorLocator() {
    }
}
