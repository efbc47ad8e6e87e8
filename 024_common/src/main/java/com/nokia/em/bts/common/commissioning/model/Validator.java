package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.raml.RamlItem;

import java.util.List;

public interface Validator {
    boolean validate(String name, List<RamlItem> items);

    void notifyItem(RamlItem item);
}
