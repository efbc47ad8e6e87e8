/*
 * Callbacks through which SearchState reports applied and reset search settings.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.EventListener;

public interface SearchListener extends EventListener {
    void onSettingsApplied(SearchOptions2 ro);
    void onSettingsReset(SearchOptions2 ro);
}
