package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessConfigurationFieldsHandlerComponents;

/**
 * Variant specific strategy.
 *
 * Interface implementations define variant specific behavior like hiding of unsupported components.
 *
 */
public interface ServiceAccessConfigurationFieldsBehavior {

    /**
     * Hides the components which are not supported by the variant.
     * 
     * @param components( all Components)
     */
    void hideUnsupportedFields(ServiceAccessConfigurationFieldsHandlerComponents components);

}
