/*
 * Developer shortcut that moves the commissioning wizard to the radio network configuration page.
 * The action is its own executable. It gets the Site Manager commission controller from the BTS
 * commissioning handler, checks the introduction view's shortcut flag, and requests navigation to
 * the page named RNW_PAGE_CLASS_NAME.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionView;
import com.nokia.em.sitemgr.services.commission.CommissionManager;

import java.util.function.Function;

public class RNWPageShortcut extends BTSAction implements BTSExecutable {

    public static final String RNW_PAGE_CLASS_NAME = "Radio Network Configuration";

    public RNWPageShortcut() {
        super(RNWPageShortcut.class);
    }

    @Override
    public void execute() {
        BTSSMCommissioningHandler smCommissioningBtsHandler = PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
        CommissionController siteMgrCommissionController = smCommissioningBtsHandler.getSiteMgrCommissionController();
        // The cast assumes the session is a CommissionManager, and any other implementation
        // throws ClassCastException.
        CommissionManager session = (CommissionManager) siteMgrCommissionController.getContext();
        // The introduction page's view is cast to IntroductionView so that its shortcut flag can
        // be read.
        IntroductionView view = (IntroductionView)session.getIntroductionPage().getView();
        // Nothing happens unless the introduction view has the shortcut enabled.
        if(view.isEnableRnwPageShortcut()){
        // This function is passed to gotoRequest together with the RNW_PAGE_CLASS_NAME target and
        // maps each wizard page to its getName value.
        Function<PWizardPage, String> nextPageName = nextpage -> (nextpage.getName());
        siteMgrCommissionController.gotoRequest(RNW_PAGE_CLASS_NAME, nextPageName, true);
        }
    }

    @Override
    protected BTSExecutable createExecutable() {
      return this;
    }
}
