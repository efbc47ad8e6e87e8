/*
 * Connects the DemoService to a ServiceView. The constructor registers this controller as a
 * listener if the service exists, each dataUpdated call appends its text to the view, and destroy
 * unregisters it. When the service is missing, showing the view writes a localized error message
 * instead of data.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.referenceapp.service.DemoService;
import com.nokia.em.poseidon.demos.referenceapp.service.DemoserviceListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Displays event data in the {@link ServiceView}
 */
public class ServiceController extends ControllerBase implements DemoserviceListener {

    protected DemoService myService;

    /**
     * Constructor
     */
    public ServiceController() {
        myService = PoseidonRuntime.getRuntime().getService(DemoService.class);

        if (myService != null) {
            myService.addListener(this);
        }
    }

    @Override
    public void setVisible(boolean val) {
        // The error line is added only when the view is being shown, a view is attached and no
        // service was found; showing the view twice adds the line twice.
        if (val && myView != null && myService == null) {
            ((ServiceView) myView).addText(I18n.getI18n().getBundle(getClass()).getString(
                    "DemoController.errorMessage"));
        }

        super.setVisible(val);
    }

    @Override
    public void destroy() {
        super.destroy();

        if (myService != null) {
            myService.removeListener(this);
        }
    }

    // {@inheritDoc}
    public void dataUpdated(String service) {
        // When the service is DemoServiceImpl, this runs on its timer thread. Updates that arrive
        // before setView is called are dropped.
        if (myView != null) {
            ((ServiceView) myView).addText(service);
        }
    }

}
