/*
 * Registers the performance-measurement view with the navigation framework: getView fetches the
 * AbstractViewFactory instance registered in the Poseidon runtime and asks it for PM_VIEW, while
 * getRuleNames returns the simple class names of the rules attached to the view.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.action.rules.impl.BTSHasMeasurementConfigurationRule;
import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.action.rules.impl.NoSWUpdateOngoingRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.gui.common.rules.DisableOnBuildingHWViewNotCompleteRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * The PM view feature definition
 * 
 */
public class BTSPMView implements ConfigurableViewProvider {

    public static final String VIEW_ACTION_NAME = "PMViewAction";

    @Override
    public Component getView() {
        AbstractViewFactory viewFactory = PoseidonRuntime
        .getRuntime().getObject(AbstractViewFactory.class);
        // Needs an AbstractViewFactory that has been constructed and not yet destroyed, since its
        // constructor registers it in the runtime and destroy removes it.
        return viewFactory.getView(AbstractViewFactory.ViewType.PM_VIEW);
    }

    @Override
    public String getActionName() {
        return VIEW_ACTION_NAME;
    }

    @Override
    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.DEFAULT;
    }

    @Override
    public String getOwnerName() {
        return StaticInfo.getBTSApplication().getApplicationName();
    }

    @Override
    public List<String> getRuleNames() {
        // Two rules are always listed; a third depends on the product: WCDMA-based products add
        // the operational-state rule, otherwise LTE-based products or those where isFZAPOrSFN is
        // true add the measurement-configuration rule, and others get neither. WCDMA is tested
        // first, so a product matching both tests gets only the operational-state rule.
        final List<String> ruleList = new ArrayList<String>();
        ruleList.add(NoSWUpdateOngoingRule.class.getSimpleName());
        ruleList.add(DisableOnBuildingHWViewNotCompleteRule.class.getSimpleName());
        if (ProductInfo.isWCDMABased()) {
            ruleList.add(BTSOperationalStateAtleastConfiguredRule.class.getSimpleName());
        } else if(ProductInfo.isLTEBased() || ProductInfo.isFZAPOrSFN()) {
            ruleList.add(BTSHasMeasurementConfigurationRule.class.getSimpleName());
        }
        return ruleList;
    }
}
