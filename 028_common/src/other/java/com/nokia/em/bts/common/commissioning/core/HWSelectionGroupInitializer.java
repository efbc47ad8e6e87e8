/*
 * Supplies the configuration commissioning group for SCF creation requests, backed by a
 * HWConfigurationModel and a PageController. start sets the logger and registers the instance with
 * PoseidonRuntime, and stop unregisters it. createGroup filters the request through
 * canCreateGroup, keeps the held model only while it has a final session and otherwise destroys
 * the editable site model and builds a new model. It then makes sure an editable site model exists
 * and replaces the previous page controller. configModel and pageController persist between calls,
 * so each group builds on the state left by the last one.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.SWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningGroup;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.commission.ScfTemplate;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Initializes the HW Selection commissioning group by creating new model and page controller for it
 *
 *
 */
public class HWSelectionGroupInitializer implements Service, GroupFactory {

    /**
     * Cast to HWConfigurationModel in createGroup, so it must hold that type whenever createGroup
     * runs.
     */
    protected CommissioningModel configModel;
    private   Logger                log;
    protected PageController        pageController;

    public CommissioningModel createHWConfigurationModel( SWConfigurationModel swConfigModel,
                                                          ScfProcessor scfProcessor ) {
        // createGroup passes null for both arguments.
        configModel = new HWConfigurationModel(scfProcessor, swConfigModel);
        return configModel;
    }

    /**
     * {@inheritDoc}
     */
    public CommissioningGroup createGroup(final CommissionRequest request, final CommissionType commissionType,
                                          final ScfKind scfKind) {
        final String debugMessage = strings[6];
        // No group for other commission types or when the request does not need one
        if (!commissionType.equals(CommissionType.SCF_CREATION) || !canCreateGroup(request)) {
            return null;
        }
        log.debug(debugMessage);
        // The model is rebuilt when there is none yet or the existing one has no final session;
        // the editable site model is destroyed first so the lookup below recreates it from the new
        // model.
        if (configModel == null || !(((HWConfigurationModel) configModel).hasFinalSession())) {
            log.debug(strings[3]);
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .destroyEditableSiteModel(strings[4]);
            createHWConfigurationModel(null, null);
        }
        CommissioningGroup group = new CommissioningGroup();
        group.setType(CommissioningGroup.GroupType.CONFIGURATION);
        final Translator messages = TranslatorFactory.getInstance().getTranslator(HWSelectionGroupInitializer.class);
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        HWConfigurationModel hwConfigModel = (HWConfigurationModel) configModel;
        // A site model is created only when none exists, from the configuration of the current
        // model.
        if (modelService.getEditableSiteModel(SiteModel.class, strings[2]) == null) {
            modelService.createEditableSiteModel(strings[5],
                    hwConfigModel.getConfigurationModel());
        }

        // The previous controller is destroyed before getPageController replaces it.
        if (pageController != null) {
            pageController.destroy();
        }
        group.setPageController(getPageController(request, messages));
        return group;
    }

    public PageController getPageController(final CommissionRequest request,
                                            final Translator messages) {
        // Create a new page controller every time
        pageController = new PageController(messages.getString(strings[0]),
                configModel, request);
        return pageController;
    }

    /**
     * The group is not created when the request holds a single template of type HW_TEMPLATE;
     * the editable site model is then destroyed.
     *
     * @param request the commission request
     * @return true if the group can be created
     */
    private boolean canCreateGroup(CommissionRequest request) {
        final int flag = CommissioningCore.flowFlag;
        // Example: templates [HW_TEMPLATE] give false; [HW_TEMPLATE, another] give true. With a
        // nonzero flag only the first template is examined, which gives the same result when there
        // is a single template.
        for (ScfTemplate template : (List<ScfTemplate>) (List) request.getTemplates()) {
            if (template.getType().equals(ScfTemplate.HW_TEMPLATE)
                    && request.getTemplates().size() == 1) {
                BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                        .getService(BTSHwModelService.class);
                modelService.destroyEditableSiteModel(strings[1]);
                return false;
            }
            if (flag != 0) {
                break;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void start() {
        // The logger must be set before createGroup runs; registering makes the instance reachable
        // through PoseidonRuntime.
        log = Logger.getLogger(getClass());
        PoseidonRuntime.getInstance().register(this);
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
        PoseidonRuntime.getInstance().unregister(this);
    }

    /**
     * Filled once during class initialization by decoding each entry of the table below.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int charNumber;
            // The key cycles with period five over character positions, and XOR with the same key
            // restores the original characters; intern returns the canonical String instance.
            switch (i % 5) {
                case 0:
                    charNumber = 102;
                    break;
                case 1:
                    charNumber = 104;
                    break;
                case 2:
                    charNumber = 28;
                    break;
                case 3:
                    charNumber = 119;
                    break;
                default:
                    charNumber = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ charNumber);
        }
        return new String(chars).intern();
    }
}
