package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HWSelectionPageController;
import com.nokia.em.bts.common.commissioning.model.BaseCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModuleController;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSource;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.SubController;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates the hardware selection group and its page controller.
 *
 */
public class HWSelectionGroupInitializer implements Service, GroupInitializer {

    private Logger logger;

    /** Page controller for the hardware selection page. */
    protected HWSelectionPageController pageController;

    /** Hardware configuration model. */
    protected ModuleView configurationModel;

    /** Texts used by this class, decoded once when the class is loaded */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] key = { 21, 6, 99, 124, 98 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index], key);
        }
    }

    /**
     * XORs every character of the text with the repeating key.
     * @param encoded encoded text
     * @param key five-value key
     * @return the decoded, interned text
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            chars[position] ^= key[position % 5];
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a Hardware Configuration Model. Variant dependent.
     * @param siteModel Contains the site info.
     * @param metaModelHandler ModuleController to use in the Model
     * @return A model object. Needs to implement the ModuleView interface.
     */
    public ModuleView createHWConfigurationModel(BaseCommissioningModel siteModel,
            ModuleController metaModelHandler) {
        this.configurationModel = new HWConfigurationModel(metaModelHandler, siteModel);

        return configurationModel;
    }

    /**
     * Creates the Site model (unlocks it for editing)
     * @param session Current commissioning session.
     * @param mode Commissioning mode; a group is created only for SCF creation.
     * @param commissionType Currently ignored.
     */
    public SubController createGroup(CommissionSession session, CommissionMode mode,
            CommissionType commissionType) {
        if (mode.equals(CommissionMode.SCF_CREATION) && isGroupCreatable(session)) {

            logger.debug(STRINGS[5]);

            if (this.configurationModel == null
                    || !((HWConfigurationModel) this.configurationModel).hasActiveUnits()) {
                logger.debug(STRINGS[3]);
                ((BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance()
                        .getService(BTSHwModelService.class)).destroyEditableSiteModel(STRINGS[2]);
                createHWConfigurationModel(null, null);
            }

            SubController subController = new SubController();

            subController.setState(SubController.SubControllerState.CONFIGURATION);

            Translator translator = TranslatorFactory.getInstance()
                    .getTranslator(HWSelectionGroupInitializer.class);

            BTSHwModelService hwModelService = (BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);

            HWConfigurationModel hwModel = (HWConfigurationModel) configurationModel;

            // create the editable site model if there is none yet
            if (hwModelService.getEditableSiteModel(SiteModel.class,
                    STRINGS[6]) == null) {
                hwModelService.createEditableSiteModel(STRINGS[4],
                        hwModel.getAssetConfiguration());
            }

            if (this.pageController != null) {
                pageController.destroy();
            }

            subController.setPageController(getPageController(session, translator));

            return subController;
        }
        return null;
    }

    /**
     * Method for creating a unique pagecontroller. Should be overridden for different behaviour.
     * @param session current commissioning session
     * @param translator translator that can be used.
     * @return A pagecontroller for the hardware selection page.
     */
    public HWSelectionPageController getPageController(CommissionSession session, Translator translator) {
        pageController = new HWSelectionPageController(translator.getString(STRINGS[0]),
                configurationModel, session);
        return pageController;
    }

    /**
     * Checks if group can be created.
     * @param session commissioning session
     * @return <code>true</code> if creatable
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private boolean isGroupCreatable(CommissionSession session) {
        boolean singlePass = CoreFlags.singlePass;
        for (CommissionSource source : (List<CommissionSource>) (List) session.getSources()) {
            if (source.getType().equals(CommissionSource.SOFTWARE)
                    && session.getSources().size() == 1) {

                // the only source is software, cannot create a group.
                ((BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance()
                        .getService(BTSHwModelService.class)).destroyEditableSiteModel(STRINGS[1]);
                return false;
            }
            if (singlePass) {
                break;
            }
        }
        return true;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        logger = Logger.getLogger(this.getClass());
        com.nokia.em.poseidon.PoseidonRuntime.getInstance().registerService(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        PoseidonRuntime.getInstance().unregisterService(this);
    }

}
