package com.nokia.em.sitemgr.services.semui;

import java.util.List;

/**
 * Interface for configurable view providers.
 *
 */
public interface ConfigurableViewProvider extends NavigationItem {

    /**
     * Returns available view names.
     * @return list of view names
     */
    List<String> getViewNames();

}
