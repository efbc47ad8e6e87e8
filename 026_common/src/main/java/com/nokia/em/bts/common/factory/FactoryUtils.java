/*
 * Holds no members; the private constructor keeps anyone from creating an instance.
 */
package com.nokia.em.bts.common.factory;

public final class FactoryUtils {
    private FactoryUtils() {
    }
}
