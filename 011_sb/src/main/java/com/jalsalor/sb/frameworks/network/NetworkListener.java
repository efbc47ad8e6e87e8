package com.jalsalor.sb.frameworks.network;

import com.jalsalor.sb.frameworks.SiteNode;

/**
 * Listener of the site browser's network: told when a site's operation state or the site selection
 * changes.
 */
public interface NetworkListener
{
    /**
     * @param node site whose operation state changed
     */
    void operationStateChanged(SiteNode node);

    /**
     * @param node site whose selection changed, or null when the whole selection changed
     */
    void siteSelectionChanged(SiteNode node);
}
