/*
 * Builds the hardware selection configuration group for SCF creation sessions. createGroup checks
 * the commission type and isCreationAllowed, rebuilds the shared hwConfigModel when it is missing
 * or has no commissioning state, makes sure an editable site model exists for the model's site
 * configuration, and then replaces the page controller through getPageController. The
 * hwConfigModel and pageController fields persist between createGroup calls. start must run before
 * createGroup, because start sets the logger that createGroup writes to; start also registers this
 * instance with PoseidonRuntime, and stop unregisters it.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HWConfigurationPageController;
import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionGroup;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ConfigurationSource;
import com.nokia.em.sitemgr.services.commission.groups.CommissionGroupInitializer;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link CommissionGroupInitializer}. This implementation is
 * responsible for creating the hardware selection group when an SCF is created.
 */
public class HWSelectionGroupInitializer implements Service, CommissionGroupInitializer {
    /**
     * createGroup reads this field rather than the return value of createHWConfigurationModel, so
     * an override of that method must assign it.
     */
    protected CommissioningModel hwConfigModel;
    /**
     * Holds the last controller handed out; createGroup destroys it before creating the next one.
     */
    protected HWConfigurationPageController pageController;
    /**
     * Null until start runs.
     */
    private Logger logger;

    /** String table, decoded once when the class is loaded. */
    private static final String[] STRINGS = decode(new String[] {
        "", "", "", "", "", "", ""
    });

    /**
     * XORs each character with a key chosen by its position modulo 5 and interns the result; for
     * example, position 7 gives 7 % 5 = 2 and uses key 84.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 53;
            case 1:
                return 86;
            case 2:
                return 84;
            case 3:
                return 87;
            default:
                return 49;
        }
    }
    
    /**
     * Is used to create a new commissioning model. Default implementation creates {@link HWConfigurationModel}
     */
    public CommissioningModel createHWConfigurationModel(
        AbstractCommissioningModel defaultBTSTypeName,
        ScfHandler availableCells, ScfHandler supportedSubSystems) {
        // The constructor takes the cells first, then the type name, then the subsystems, which is
        // not the parameter order of this method.
        hwConfigModel = new HWConfigurationModel(availableCells, 
            defaultBTSTypeName, supportedSubSystems);
        return hwConfigModel;
    }

    /** {@inheritDoc} */
    public CommissionGroup createGroup(CommissionSession session, CommissionType type, CommissionContext context) {
        // Any other commission type, or a session refused by isCreationAllowed, makes this method
        // return null.
        if (type.equals(CommissionType.SCF_CREATION) && isCreationAllowed(session)) {
            logger.debug(STRINGS[1]);
            // The null check comes first, so the cast is never applied to a null model; the old
            // editable site model is destroyed before rebuilding, so the one created below comes
            // from the fresh model.
            if (hwConfigModel == null || 
                    !((HWConfigurationModel) hwConfigModel).hasCommissioningState()) {
                logger.debug(STRINGS[5]);
                BTSHwModelService service = 
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                service.destroyEditableSiteModel(STRINGS[2]);
                // All arguments are null here, and the new model is stored in hwConfigModel by
                // that method.
                createHWConfigurationModel(null, null, null);
            }
            CommissionGroup group = new CommissionGroup();
            group.setType(CommissionGroup.GroupType.CONFIGURATION);
            MessageBundle messages = 
                MessageBundleFactory.getInstance().getBundle(HWSelectionGroupInitializer.class);
            
            BTSHwModelService service = 
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            HWConfigurationModel model = (HWConfigurationModel) hwConfigModel;
            // A site model is created only when the lookup returns null, so a model kept from an
            // earlier call keeps its existing site model.
            if (service.getEditableSiteModel(SiteModel.class, STRINGS[4]) == null) {
                service.createEditableSiteModel(STRINGS[3], model.getSiteConfiguration());
            }
            if (pageController != null) {
                pageController.destroy();
            }
            group.setPageController(getPageController(session, messages));
            return group;
        }
        return null;
    }

    /**
     * Returns new page controller instance. Can be overriden to return custom page controller
     * with more functionalities.
     * @param context commission session
     * @param messages message bundle for the page title
     * @return a initialized hardware configuration page controller
     */
    public HWConfigurationPageController getPageController(CommissionSession context,
        MessageBundle messages) {
        pageController = new HWConfigurationPageController(messages.getString(STRINGS[6]), 
            hwConfigModel, context);
        return pageController;
    }
    
    /**
     * Creation is not allowed when the session has a single configuration source of the
     * {@link ConfigurationSource#BTS} type; the editable site model is destroyed in that case.
     * @param session commission session
     * @return whether the group may be created
     */
    private boolean isCreationAllowed(CommissionSession session) {
        // An empty source list skips the loop, and the method returns true.
        for (ConfigurationSource cs : (List<ConfigurationSource>) (List) session.getConfigurationSources()) {
            // Only a lone BTS source blocks creation; with a BTS source plus any other source the
            // size is not 1, so the method returns true.
            if (cs.getSourceType().equals(ConfigurationSource.BTS) &&
                session.getConfigurationSources().size() == 1) {
                BTSHwModelService service = 
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                // Besides returning false, this check destroys the editable site model as a side
                // effect.
                service.destroyEditableSiteModel(STRINGS[0]);
                return false;
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    public void start() {
        this.logger = Logger.getLogger(getClass());
        // Registration comes after the logger is set, so the service is never registered with a
        // null logger.
        PoseidonRuntime.getInstance().registerService(this);
    }
    /** {@inheritDoc} */
    public void stop() {
        PoseidonRuntime.getInstance().unregisterService(this);
    }
}
