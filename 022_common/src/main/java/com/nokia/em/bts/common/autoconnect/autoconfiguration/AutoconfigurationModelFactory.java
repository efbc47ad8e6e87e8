/*
 * Produces the AutoconfigurationModel values the service swaps into its atomic reference: initial
 * data, data merged from the site model, and data with only the configuration status changed.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Basic interface for the factory for @see AutoconfigurationModel
 */
public interface AutoconfigurationModelFactory {

    AutoconfigurationModel getInitialData();

    AutoconfigurationModel getData(SiteModel siteModel, AutoconfigurationModel current);

    AutoconfigurationModel getUpdatedData(AutoconfigurationModel current, AutoconfigurationModelImpl.ConfigurationStatus conf);

    AutoconfigurationModel getUpdatedDataOnAutoconnParamsSuccess(SiteModel siteModel, AutoconfigurationModel current);

}
