/*
 * Declares a pass/fail check of a named RAML item list and a per-item notification hook.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;

import java.util.List;

public interface Validator {
    boolean validate(String name, List<RAMLItem> items);

    void notifyItem(RAMLItem item);
}
