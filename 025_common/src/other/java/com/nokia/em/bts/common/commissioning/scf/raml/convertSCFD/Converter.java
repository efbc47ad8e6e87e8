/*
 * Base class for converters whose operations are public methods named after an element's
 * operation. dispatch finds the method by reflection and runs it against the RamlNode tree held in
 * root, logging any failure instead of throwing it. Subclasses share the static abort flag, which
 * their loops test to stop early, and use the report helpers to log a bad element.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Base class of all converters.
 */
public class Converter{

    /**
     * Static, so one flag is shared by every converter instance; the operation loops test it after
     * each step and break once it is set.
     */
    public static boolean abort = false;

    protected RamlNode root = null;

    protected Logger logger;

    // log messages, stored encoded and decoded when the class is loaded
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
    
    public Converter(RamlNode root) {
        this.root = root;
        this.logger = Logger.getLogger(this.getClass());
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 52;
                    break;
            }
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // running the routine twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void dispatch(RamlElement e) {

        // if no content skip
        if( null == this.root )
            return;

        // invoke action
        Method action;
        try {
            // getMethod matches parameter types exactly, so an operation is found only when it is
            // public and takes e's runtime class as its one parameter; an instance of a
            // RamlElement subclass would not match a method declared with RamlElement.
            action = this.getClass().getMethod(e.getOperation(), e.getClass());
            // Exceptions thrown inside the operation arrive wrapped in InvocationTargetException,
            // so they reach the last catch, not the NullPointerException one.
            action.invoke(this, e);
        } catch (NoSuchMethodException ex) {
            logger.error(MESSAGES[3] + e.getOperation(), ex);
        } catch (NullPointerException ex) {
            logger.error(MESSAGES[1] + e.toString() + MESSAGES[2], ex);
        } catch (Exception ex) {
            logger.error(MESSAGES[5] + e.toString() + MESSAGES[4], ex);
        }

    }

    protected void reportInvalid(RamlElement op) {
        logger.error(MESSAGES[9]
                + op.toString() + MESSAGES[8]);
    }

    protected void reportUnknown(RamlElement op) {
        logger.error(MESSAGES[6]
                + op.toString());
    }

    protected void reportFailed(RamlElement op) {
        logger.error(MESSAGES[7]
                + op.toString());
    }

    protected void reportError(RamlElement op) {
        logger.error(MESSAGES[0]
                + op.toString());
    }

    public boolean validateArgs(String... Args) {
        for (String a : Args) {
            if (a == null)
                throw new NullPointerException();
            if (abort)
                break;
        }
        return false;
    }

}
