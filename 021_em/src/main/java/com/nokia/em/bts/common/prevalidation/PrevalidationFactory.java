package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

/**
 * Creates prevalidation mediators, vendor specific one if configured.
 */
public class PrevalidationFactory {

    /**
     * Parameter name whose mere presence in the runtime parameters selects the vendor mediator;
     * its value is never read.
     */
    private static final String VENDOR = "VendorPrevalidation";

    /**
     * Create prevalidation mediator.
     *
     * @return prevalidation mediator
     */
    public static PrevalidationMediator create() {
        // check parameters if vendor prevalidation is defined
        if (PoseidonRuntime.getRuntime().getParameters().isDefined(VENDOR)) {
            return doCreate("VendorPrevalidationMediator");
        }
        // default pre-validation
        return doCreate("PrevalidationMediator");
    }

    /**
     * Create mediator using localization bundle.
     *
     * @param bundleKey key of the mediator class name in the base bundle
     * @return mediator
     */
    private static PrevalidationMediator doCreate(final String bundleKey) {
        // Any failure here (missing bundle key, unknown class, no public no-arg constructor, wrong
        // type) falls through to the built-in implementation, so create never returns null.
        try {
            // create mediator instance using bundle key
            String factoryMediatorClassName =
                I18n.getI18n().getBaseBundle().getString(bundleKey);
            return (PrevalidationMediator) Class
                .forName(factoryMediatorClassName).newInstance();
        } catch (Exception e) {
            // in case of exception the default mediator is used
        }
        // Reached only when the reflective creation failed.
        return new PrevalidationMediatorImpl();
    }

}
