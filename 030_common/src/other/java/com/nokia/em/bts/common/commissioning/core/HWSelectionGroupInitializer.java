package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel2;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.CommissioningStep;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.commission.groups.GroupProvider;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Creates a hw-selection model and adds the configuration phase page to the group provided by this class.
 * 
 */
public class HWSelectionGroupInitializer implements Service, GroupProvider {
    /**
     * HW configuration model
     */
    protected CommissioningModel3 hwConfigurationModel;
    private Logger logger;
    /**
     * Page controller
     */
    protected PageController pageController;

    /**
     * Texts of this class, decoded once when the class is loaded.
     */
    private static final String[] TEXTS = new String[7];

    static {
        for (int index = 0; index < TEXTS.length; index++) {
            TEXTS[index] = decode("");
        }
    }

    /**
     * XORs every character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public CommissioningModel3 createHWConfigurationModel(CommissioningModel2 primeModel,
                                                          CommissioningObserver observer) {
        hwConfigurationModel = new HWConfigurationModel(observer, primeModel);
        return hwConfigurationModel;
    }

    /**
     * If SCF creation is going to happen and this group is relevant for the session,
     * creates configuration phase page. Otherwise, returns null.
     * 
     * @param session The commissioning session that is currently active. Must not be null.
     */
    public CommissioningStep createGroup(CommissioningSession session,
                                         CommissionType type,
                                         CommissionMode mode) {
        if (type.equals(CommissionType.SCF_CREATION) && isGroupRelevant(session)) {
            logger.debug(TEXTS[2]);
            if (hwConfigurationModel == null || !((HWConfigurationModel)hwConfigurationModel).hasTemplateSession()) {
                logger.debug(TEXTS[5]);
                BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                hwService.destroyEditableSiteModel(TEXTS[4]);
                createHWConfigurationModel(null, null);
            }
            CommissioningStep step = new CommissioningStep();
            step.setKind(CommissioningStep.Kind.CONFIGURATION);
            MessageBundle messages = MessageBundleFactory.getInstance().getBundle(HWSelectionGroupInitializer.class);
            BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            HWConfigurationModel hwModel = (HWConfigurationModel)hwConfigurationModel;
            if(hwService.getEditableSiteModel(SiteModel.class, TEXTS[3]) == null) {
            	hwService.createEditableSiteModel(TEXTS[1], hwModel.getConfiguration());
            }
            if (pageController != null) {
                pageController.destroy();
            }
            step.setPage(getPageController(session, messages));
            return step;
        }
        return null;
    }

    /**
     * Return PageController instance.
     * @return Page controller.
     */
    public PageController getPageController(CommissioningSession session, MessageBundle messages) {
        pageController = new PageController(messages.getMessage(TEXTS[6]), hwConfigurationModel, session);
        return pageController;
    }

    /**
     * Determine whether this group should be shown: not when the hardware view is the only
     * view of the session, in which case the editable site model is destroyed.
     * 
     * @param session Current commissioning session.
     * @return True if the group should be created.
     */
    private boolean isGroupRelevant(CommissioningSession session) {
        boolean canceled = AbstractCommissioningController.cancelled;
        for (CommissioningView view : (List<CommissioningView>) (List) session.getViews()) {
            if(view.getType().equals(CommissioningView.HARDWARE_VIEW) && session.getViews().size() == 1) {
                BTSHwModelService hwService =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                hwService.destroyEditableSiteModel(TEXTS[0]);
                return false;
            }
            if (canceled) {
                break;
            }
        }
        return true;
    }

    @Override
    public void start() {
        logger = Logger.getLogger(this.getClass());
        PoseidonRuntime.getInstance().registerService(this);
    }

    public void stop() {
        PoseidonRuntime.getInstance().unregisterService(this);
    }
}
