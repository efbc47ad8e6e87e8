/*
 * Extends the step-progress view so that certain connection steps show clickable parameter links
 * beneath them. The constructor makes sure the shared autoconnection-parameters link exists in its
 * singleton holder, creating it only if absent. It also builds three links of its own from
 * registered actions. When the base view adds info for a task, the override appends links under
 * the DHCP task or the activation-server task, choosing them by feature flags, product type and
 * whether the cabinet is a single-box configuration. Each link is wrapped in a padded horizontal
 * box before it goes into the task panel.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AC8021XConfigurationParamsAction;
import com.nokia.em.bts.common.action.impl.ACNAcSConfigurationParamsAction;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersHyperlink;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.hyperlink.Hyperlink;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import javax.swing.Action;
import javax.swing.Box;

public class AutoconnStepProgressUI extends StepProgressUI
{
    private static final long serialVersionUID = 1L;

    /** Hyperlink bar for entering AC Backhaul parameters */
    private Hyperlink myBackhaulParamHyperlink;

    /** flag to indicate that hyperlink is showing */
    private boolean isBackHaulHyperlinkShowing = false;

    /** Hyperlink bar for 8021X parameters */
    private Hyperlink my8021XConfigurationParamHyperlink;

    /** flag to indicate that hyperlink is showing */
    private boolean is8021XConfigurationHyperlinkShowing = false;

    /** Hyperlink bar for ACNaCS Parameters */
    private Hyperlink myActivationServerConfigurationParamHyperlink;

    /**
     * Constructor.
     *
     * @param controller
     *            parameter to set
     */
    public AutoconnStepProgressUI(final ProgressController controller)
    {
        super(controller);

        // Runs first so that the shared link is ready before anything calls
        // getAutoConnParamHyperlink, whose get() throws if the holder is still empty.
        createAutoConnParamHyperLink();
        this.myBackhaulParamHyperlink = createBackhaulParamHyperlink();
        this.my8021XConfigurationParamHyperlink = create8021XConfigurationParamHyperlink();
        this.myActivationServerConfigurationParamHyperlink = createActivationServerConfigurationParamHyperlink();
    }

    /**
     * Creates autoConn parameter hyperlink
     */
    private void createAutoConnParamHyperLink()
    {
        // Creates the link only when the holder is empty, so every view built later reuses the
        // same link instance.
        if (!AutoconnectionParametersHyperlink.getInstance().getHyperLink().isPresent())
        {
            AutoconnectionParametersHyperlink.getInstance()
                    .setHyperLink(AutoconnectionParametersHyperlink.createHyperlink(
                            (Action) ActionRegistryAccess.getBTSAction(AutoconnectionParametersAction.class),
                            "AutoconnectionParametersActionLower"));
        }
    }

    /**
     * Creates Backhaul hyperlink.
     *
     * @return the created hyperlink bar
     */
    private Hyperlink createBackhaulParamHyperlink()
    {
        return AutoconnectionParametersHyperlink.createHyperlink(
                (Action) ActionRegistryAccess.getBTSAction(ACNonOpBackhaulParamsAction.class),
                "ACNonOpBackhaulParamsActionLink");
    }

    /**
     * @return the autoConnParamHyperlink
     */
    public Hyperlink getAutoConnParamHyperlink()
    {
        // Calls get() without a presence check and relies on the constructor having filled the
        // holder.
        return AutoconnectionParametersHyperlink.getInstance().getHyperLink().get(); 
    }

    /**
     * @return the backhaul parameter hyperlink
     */
    public Hyperlink getBackhaulParamHyperlink()
    {
        return myBackhaulParamHyperlink;
    }

    /**
     * Creates 8021X configuration hyperlink.
     *
     * @return the created hyperlink bar
     */
    private Hyperlink create8021XConfigurationParamHyperlink()
    {
        return AutoconnectionParametersHyperlink.createHyperlink(
                (Action) ActionRegistryAccess.getBTSAction(AC8021XConfigurationParamsAction.class),
                "AC8021XConfigurationParamsActionLink");
    }

    /**
     * Creates Activation server configuration hyperlink.
     *
     * @return the created hyperlink bar
     */
    private Hyperlink createActivationServerConfigurationParamHyperlink()
    {
        return AutoconnectionParametersHyperlink.createHyperlink(
                (Action) ActionRegistryAccess.getBTSAction(ACNAcSConfigurationParamsAction.class),
                "ActivationServerConfigurationParamParamsActionLink");
    }

    @Override
    protected void additionalTaskInfo(final StepProgressTask task)
    {
        super.additionalTaskInfo(task);

        // Both DHCP links require isLTE1058Supported, and each helper adds further conditions of
        // its own.
        if (FlagManager.isLTE1058Supported() && AutoconnectionStepProgressModel.TASK_DHCP_CONNECTION.equals(task.getID()))
        {
            addEnterParametersManuallyHyperlink();
            addNonBackHaulParametersHyperlink();
        }

        // This check depends on no feature flag; for the activation-server task only the
        // single-box test in the helper decides.
        if (AutoconnectionStepProgressModel.TASK_NACS_CONNECTION.equals(task.getID()))
        {
            addActivationServerHyperlink();
        }
    }

    /**
     * Adds non backhaul and backhaul parameter hyperlink to task panel.
     */
    private void addNonBackHaulParametersHyperlink()
    {
        // The body runs when isLTE1996JSUPPORTED is false or isFZAPOrSFN is true; otherwise
        // neither link is touched and each keeps its previous visibility.
        if (!FlagManager.isLTE1996JSUPPORTED() || ProductInfo.isFZAPOrSFN())
        {
            // The site model is looked up through the runtime service on every call, so the
            // current cabinet configuration is used.
            final boolean isSingleBoxUnit = (PoseidonRuntime.getRuntime()
                    .getService(BTSHwModelService.class))
                    .getSiteModel(AbstractSiteModel.class).getCabinet()
                    .isConfigurationSingleBox();

            // Reduces to single-box or flag set. A single-box unit always shows the link, and a
            // multi-box unit shows it only after setBackhaulLinkIsShowing(true).
            if (isSingleBoxUnit || (isBackHaulHyperlinkShowing && !isSingleBoxUnit))
            {
                myBackhaulParamHyperlink.setVisible(true);
                myTaskPanel.add(createItemBox(myBackhaulParamHyperlink));
            }
            else
            {
                // A hidden link is not added to the panel; making it invisible also hides it
                // wherever it was added before.
                myBackhaulParamHyperlink.setVisible(false);
            }

            // Same rule as the backhaul link, but driven by is8021XConfigurationHyperlinkShowing.
            if (isSingleBoxUnit || (is8021XConfigurationHyperlinkShowing && !isSingleBoxUnit))
            {
                my8021XConfigurationParamHyperlink.setVisible(true);
                myTaskPanel.add(createItemBox(my8021XConfigurationParamHyperlink));
            }
            else
            {
                my8021XConfigurationParamHyperlink.setVisible(false);
            }
        }
    }

    /**
     * Adds Activation server parameter hyperlink to task panel.
     */
    private void addActivationServerHyperlink()
    {
        final boolean isSingleBoxUnit = PoseidonRuntime.getRuntime()
                                                       .getService(BTSHwModelService.class)
                                                       .getSiteModel(AbstractSiteModel.class).getCabinet()
                                                       .isConfigurationSingleBox();
        // Unlike the DHCP links there is no flag override here: only single-box units get this
        // link.
        if(isSingleBoxUnit)
        {
            myActivationServerConfigurationParamHyperlink.setVisible(true);
   
            myTaskPanel.add(createItemBox(myActivationServerConfigurationParamHyperlink));
        }
        else
        {
            myActivationServerConfigurationParamHyperlink.setVisible(false);
        }
    }
    
    /**
     * Adds enter parameters manually hyperlink to task panel.
     */
    private void addEnterParametersManuallyHyperlink()
    {
        // When isLTE1996JSUPPORTED is true the shared link is neither shown nor added here.
        if (!FlagManager.isLTE1996JSUPPORTED())
        {
            getAutoConnParamHyperlink().setVisible(true);
            // A Swing component has a single parent, so adding the shared link here removes it
            // from any panel that held it before.
            myTaskPanel.add(createItemBox(getAutoConnParamHyperlink()));
        }
    }

    /**
     * Creates Item Box
     */
    public Box createItemBox(final Hyperlink link)
    {
        // Layout is a 20-pixel gap, the link, a 50-pixel gap, then glue that absorbs leftover
        // width so the link stays left-aligned.
        final Box itemBox = Box.createHorizontalBox();
        itemBox.add(Box.createHorizontalStrut(20));
        itemBox.add(link);
        itemBox.add(Box.createHorizontalStrut(50));
        itemBox.add(Box.createHorizontalGlue());
        return itemBox;
    }

    /**
     * Method to set flag is Backhaul hyperlink showing.
     * @param isShowing whether the backhaul hyperlink is showing
     */
    public void setBackhaulLinkIsShowing(final boolean isShowing)
    {
        // Affects only later runs of addNonBackHaulParametersHyperlink; links that are already
        // placed are not updated.
        isBackHaulHyperlinkShowing = isShowing;
    }
}
