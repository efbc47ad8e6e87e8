/*
 * Builds status snapshots: a fresh one, ones derived from a site model and the previous snapshot,
 * and one carrying a given process state; the default service applies them through getAndUpdate.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.SiteModel;

public interface AutoconfigurationStateFactory {

     AutoconfigurationContext refreshContext(SiteModel modelObj, AutoconfigurationContext context);

     AutoconfigurationContext createContext();

     AutoconfigurationContext withStatus(AutoconfigurationContext context, AutoconfigurationProcess.State event);

     AutoconfigurationContext updateContext(SiteModel site, AutoconfigurationContext context);
}
