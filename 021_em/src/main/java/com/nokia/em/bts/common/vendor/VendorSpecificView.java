/*
 * Provides the vendor-specific navigation view: each getView call looks up the vendor handler,
 * starts commissioning again and then returns the VENDOR_VIEW component from the view factory. It
 * is named by VendorSpecificAction in the common group, reports the BTS application as owner and
 * names one rule.
 */
package com.nokia.em.bts.common.vendor;

import com.nokia.em.bts.common.action.rules.impl.VendorSpecificRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of vendors specific view.
 */
public class VendorSpecificView implements ConfigurableViewProvider
{
    public static final String VIEW_ACTION_NAME = "VendorSpecificAction";

    /**
     * Return vendor specific view.
     *
     * @return Component vendor specific view
     */
    @Override
    public Component getView()
    {
        final BTSSMVendorHandler vendorHandler = PoseidonRuntime.
                getRuntime().getService( BTSSMVendorHandler.class );

        // Restart commissioning
        vendorHandler.startCommissioning();

        // Commissioning is started before the view is fetched, so every request for this view
        // starts the wizard again.
        return PoseidonRuntime.getRuntime().getObject(
                AbstractViewFactory.class ).getView(
                AbstractViewFactory.ViewType.VENDOR_VIEW );
    }


    @Override
    public String getActionName()
    {
        return VIEW_ACTION_NAME;
    }

    @Override
    public SemUI.NavigationItemGroup getGroup()
    {
        return SemUI.NavigationItemGroup.COMMON;
    }

    @Override
    public String getOwnerName()
    {
        return StaticInfo.getBTSApplication().getApplicationName();

    }

    @Override
    public List<String> getRuleNames()
    {
        // Holds only the rule's simple class name, not a rule instance.
        return Collections.singletonList( VendorSpecificRule.class.getSimpleName() );
    }

}
