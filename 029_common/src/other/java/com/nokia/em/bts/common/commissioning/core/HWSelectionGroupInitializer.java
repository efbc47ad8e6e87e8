/*
 * Supplies the hardware selection configuration group for the SCF creation phase of a
 * commissioning session. createGroup checks the phase, and through isSelectionAllowed the
 * session's steps. It then reuses or rebuilds the HWConfigurationModel held in configurationModel
 * and makes sure the BTSHwModelService has an editable site model. Finally it replaces any earlier
 * PageController with a new one built over that model. start must run before createGroup, because
 * it sets the logger and registers the instance as a runtime service; stop unregisters it.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel2;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionGroup;
import com.nokia.em.sitemgr.services.commission.CommissionOptions;
import com.nokia.em.sitemgr.services.commission.CommissionPhase;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class HWSelectionGroupInitializer implements Service, GroupFactory {
    /** The current configuration models. */
    protected SettingsModel configurationModel;

    /** Log4j Logger in use */
    private Logger logger;

    /**
     * Holds the controller most recently built by getPageController; createGroup destroys it
     * before building the next one.
     */
    protected PageController pageController;

    /** Strings decoded at class initialization */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
    }

    /** XORs each character with a rolling five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /*
     * Creates the hardware selection group for the SCF creation phase when selection
     * is allowed for the session, else returns null.
     */
    public CommissionGroup createGroup(final CommissionSession session, final CommissionPhase phase,
            final CommissionOptions options) {
        // Both conditions must hold; any other phase, or a session whose single step is
        // standalone, yields null and no group.
        if (!(phase.equals(CommissionPhase.SCF_CREATION) && isSelectionAllowed(session))) {
            return null;
        }

        logger.debug(STRINGS[4]);
        // The cast assumes configurationModel was set by createHWConfigurationModel. A null or
        // invalid model is replaced, and the old editable site model is destroyed first so the new
        // model does not build on it.
        if (configurationModel == null
                || !((HWConfigurationModel) configurationModel).isValid()) {
            // Configuration model for HW page needs to be created
            logger.debug(STRINGS[1]);

            // But first make sure the old editable site model is destroyed
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .destroyEditableSiteModel(STRINGS[3]);
            // With both arguments null, the model is created with no SCF post processor and no
            // parent commissioning model.
            createHWConfigurationModel(null, null);
        }

        CommissionGroup group = new CommissionGroup();
        group.setKind(CommissionGroup.Kind.CONFIGURATION);
        Translator messages = TranslatorFactory.getInstance().getTranslator(HWSelectionGroupInitializer.class);

        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        HWConfigurationModel model = (HWConfigurationModel) configurationModel;

        // An editable site model is created only when none exists, seeded from the current model's
        // site configuration.
        if (modelService.getEditableSiteModel(SiteModel.class, STRINGS[2]) == null) {
            modelService.createEditableSiteModel(STRINGS[5], model.getSiteConfiguration());
        }
        if (pageController != null) {
            pageController.destroy();
        }
        group.setPageController(getPageController(session, messages));
        return group;
    }

    /** Creates the configuration models */
    public SettingsModel createHWConfigurationModel(AbstractCommissioningModel2 configurationModel,
            ScfProcessor scfPostProcessor) {
        // Replaces the field, so later createGroup and getPageController calls use this model.
        this.configurationModel = new HWConfigurationModel(scfPostProcessor, configurationModel);
        return this.configurationModel;
    }

    /** Creates and stores a PageController for the given <b>session</b>. */
    public PageController getPageController(final CommissionSession session, final Translator labels) {
        // The page is built over whatever configurationModel holds at this moment, so
        // createHWConfigurationModel must run first if the page is to get a non-null model.
        pageController = new PageController(labels.getString(STRINGS[0]), configurationModel,
                session);
        return pageController;
    }

    private boolean isSelectionAllowed(final CommissionSession session) {
        int flowGuard = FlowGuard.value;
        List<CommissionStep> steps = session.getSteps();
        for (CommissionStep step : steps) {
            // Selection is refused only for a session whose sole step is standalone, and the
            // editable site model is destroyed before returning false. Example: one step of
            // STANDALONE_TYPE gives false; two steps of any type give true.
            if (step.getType().equals(CommissionStep.STANDALONE_TYPE) && session.getSteps().size() == 1) {
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                        .destroyEditableSiteModel(STRINGS[6]);
                return false;
            }
            // When FlowGuard.value is nonzero, the loop stops after the first step.
            if (flowGuard != 0) {
                break;
            }
        }
        return true;
    }

    public void start() {
        logger = Logger.getLogger(getClass());
        // Registration makes this factory reachable through the runtime; stop removes it again.
        PoseidonRuntime.getInstance().registerService(this);
    }

    public void stop() {
        PoseidonRuntime.getInstance().unregisterService(this);
    }

}
