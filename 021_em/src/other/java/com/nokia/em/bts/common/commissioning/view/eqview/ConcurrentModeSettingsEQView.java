/*
 * Page view for concurrent mode settings that leaves the equipment view untouched, because its
 * update does nothing.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;

public class ConcurrentModeSettingsEQView extends PageEQView {
    public ConcurrentModeSettingsEQView(PageModel model) {
        super(model);
    }

    public void updateEQView() {
    }
}
