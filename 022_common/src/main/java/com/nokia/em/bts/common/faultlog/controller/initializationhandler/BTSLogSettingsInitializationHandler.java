/*
 * Contract for a pane-specific handler: fetchData starts the first read through the service, and
 * restoreSuccess updates the view after a restore.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;

public interface BTSLogSettingsInitializationHandler {

    public void fetchData(BTSLogSettingsService service);

    public void restoreSuccess(BTSLogSettingsView view, BTSLogSettingsService service);

}
