/*
 * Runs a command element against a RAML model by reflection: the element's name picks a public
 * method of this object's runtime class whose single parameter type is the element's exact runtime
 * class, and that method's Boolean result is returned. The root is given at construction and must
 * be non-null for any dispatch to happen; failures are logged and give false.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class BaseDispatcher {

    protected RamlNode root = null;

    protected Logger logger = Logger.getLogger(this.getClass());

    public BaseDispatcher(RamlNode model) {
        root = model;
    }

    // entry point, dispatch command
    public boolean handle(RamlElement elem) {
        return dispatch(elem);
    }

    /**
     * Accepts only a non-null name that starts with a fixed prefix and is not one specific
     * excluded name.
     */
    public boolean isAcceptable(RamlElement elem) {
        String name = elem.getName();
        if (null != name && name.startsWith((strings[0])) && !strings[1].equals(name)) {
            return true;
        } else {
            return false;
        }

    }

    private boolean dispatch(RamlElement elem) {
        if (null == root) {
            return false;
        }

        Method m;
        Boolean isSuccess = false;

        try {
            // getMethod finds only public methods, inherited ones included, and matches the
            // parameter type exactly, so a handler declared for a supertype of the element's class
            // is not found.
            m = this.getClass().getMethod(elem.getName(), elem.getClass());
            isSuccess = (Boolean) m.invoke(this, elem);

        } catch (NoSuchMethodException nsme) {
            logger.error(strings[3] + elem.getName());
        } catch (NullPointerException npe) {
            logger.error(strings[4] + elem.toString() + strings[2]);
        } catch (Exception e) {
            // Exceptions thrown inside the handler arrive here wrapped in
            // InvocationTargetException.
            logger.error(strings[5] + elem.toString() + strings[6]);
        }
        return isSuccess;
    }

    private static final String[] strings;

    // the literals are kept XOR-masked and unmasked when the class is loaded
    static {
        String[] masked = { "", "", "", "", "", "", "" };
        int[] key = { 111, 30, 111, 101, 17 };
        strings = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                pos++;
            } while (pos < chars.length);
            strings[i] = new String(chars).intern();
        }
    }
}
