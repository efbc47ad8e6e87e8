/*
 * Supplies the commissioning view to the site manager navigation. getView first tells the
 * commissioning handler service to start commissioning, then asks the runtime's
 * AbstractViewFactory for COMMISSIONING_VIEW. Unlike the hardware view, it does no null check, so
 * both the service and the factory must already be registered. Its single rule name gates the view
 * while a software update runs.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

/**
 * Commissioning view provider.
 * 
 */
public class CommissioningView implements ConfigurableViewProvider {

    public static final String VIEW_ACTION_NAME = "ComViewAction";

    @Override
    public Component getView() {
        // Commissioning is started on every getView call, before the view is fetched.
        PoseidonRuntime.getRuntime().getService(
                BTSSMCommissioningHandler.class).startCommissioning();

        return PoseidonRuntime.getRuntime().getObject(AbstractViewFactory.class).getView(
                AbstractViewFactory.ViewType.COMMISSIONING_VIEW);
    }

    @Override
    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    @Override
    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.COMMON;
    }

    @Override
    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }

    @Override
    public List<String> getRuleNames() {
        // The rule is named by its simple class name in a one-element immutable list.
        return Collections.singletonList(NoSWUpdateOngoingRule.class.getSimpleName());
    }

}
