package com.nokia.em.bts.common.commissioning.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The commissionable of the managers' BTS: the service that the manager's configuration names
 * BTSCommissionable (conf.xml). Its one element is the BTS's SCF (SCFCommissionableElement, the
 * element initCommissionableElements expects); its mediators are FlexiCommissioningMediators.
 */
public class FlexiBTSCommissionable extends BTSCommissionable {

    @Override
    public CommissioningMediator buildCommissioningMediator() {
        // Every call gives a new mediator.
        return new FlexiCommissioningMediator();
    }

    @Override
    public List<BTSCommissionableElement> createBTSCommissionableElements() {
        // Every call gives a new mutable list holding exactly one element, the SCF element.
        List<BTSCommissionableElement> elements = new ArrayList<BTSCommissionableElement>();
        elements.add(new SCFCommissionableElement());
        return elements;
    }
}
