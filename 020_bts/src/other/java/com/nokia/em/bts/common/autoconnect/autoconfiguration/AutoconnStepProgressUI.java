/*
 * Extends the step progress view so the DHCPServerConnection step can show hyperlinks to
 * autoconnection parameter actions. The constructor makes sure a shared autoconnection-parameters
 * hyperlink exists in the AutoconnectionParametersHyperlink singleton and creates this view's own
 * backhaul and 8021X configuration links. additionalTaskInfo appends links to the task panel only
 * when FlagManager.isLTE1058Supported() is true and the task ID matches. Which links appear
 * depends on further flags, ProductInfo, whether the cabinet is a single-box configuration, and
 * the backhaul show flag set by callers.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AC8021XConfigurationParamsAction;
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

import javax.swing.Box;

/**
 * AutoconnStepProgressUI Class, extends the StepProgressUI
 */
public class AutoconnStepProgressUI extends StepProgressUI {

	private static final long serialVersionUID = 1L;
	
	private Hyperlink myBackhaulParamHyperlink;
	
	/**
	 * Set through setBackhaulLinkIsShowing; read only while additionalTaskInfo runs.
	 */
	private boolean isBackHaulHyperlinkShowing = false;
	
	private Hyperlink my8021XConfigurationParamHyperlink;
	
	private boolean is8021XConfigurationHyperlinkShowing = false;

	public AutoconnStepProgressUI(ProgressController controller) {
		super(controller);
		createAutoConnParamHyperLink();
		myBackhaulParamHyperlink = createBackhaulParamHyperlink();
		my8021XConfigurationParamHyperlink = create8021XConfigurationParamHyperlink();
	}

	private void createAutoConnParamHyperLink() {
		// Created once and kept in the singleton, so every instance of this view reuses the same
		// hyperlink component.
		if (!AutoconnectionParametersHyperlink.getInstance().getHyperLink().isPresent()) {
			AutoconnectionParametersHyperlink.getInstance().setHyperLink(AutoconnectionParametersHyperlink.createHyperlink(
					ActionRegistryAccess.getBTSAction(AutoconnectionParametersAction.class), "AutoconnectionParametersActionLower"));
		}
	}
	
	private Hyperlink createBackhaulParamHyperlink() {
		return AutoconnectionParametersHyperlink.createHyperlink(ActionRegistryAccess.getBTSAction(ACNonOpBackhaulParamsAction.class),
				"ACNonOpBackhaulParamsActionLink");
	}

	public Hyperlink getAutoConnParamHyperlink() {
		// Optional.get would throw NoSuchElementException if the link were absent; the constructor
		// ensures it is present first.
		return AutoconnectionParametersHyperlink.getInstance().getHyperLink().get();
	}
	
	public Hyperlink getBackhaulParamHyperlink() {
		return myBackhaulParamHyperlink;
	}
	
	private Hyperlink create8021XConfigurationParamHyperlink() {
		return AutoconnectionParametersHyperlink.createHyperlink(ActionRegistryAccess.getBTSAction(AC8021XConfigurationParamsAction.class),
				"AC8021XConfigurationParamsActionLink");
	}

	protected void additionalTaskInfo(StepProgressTask task) {
		super.additionalTaskInfo(task);
		// The default task info is added before any links, so the links come after it in the
		// panel.
		if (FlagManager.isLTE1058Supported() && "DHCPServerConnection".equals(task.getID())) {
			addEnterParametersManuallyHyperlink();
                        addNonBackHaulParametersHyperlink();
		}
	}

	private void addNonBackHaulParametersHyperlink() {
            // Runs when the LTE1996J flag is off, or whenever ProductInfo.isFZAPOrSFN() is true.
            if (!FlagManager.isLTE1996JSUPPORTED() || ProductInfo.isFZAPOrSFN()) {
                // Looked up afresh on each call; the service, site model and cabinet must all be
                // non-null here.
                boolean isSingleBoxUnit = PoseidonRuntime
                    .getRuntime()
                    .getService(BTSHwModelService.class)
                    .getSiteModel(AbstractSiteModel.class)
                    .getCabinet().isConfigurationSingleBox();
                
                // Example: on a single-box cabinet both links are shown regardless of the show
                // flags; otherwise the backhaul link appears only if
                // setBackhaulLinkIsShowing(true) was called first.
                if (isSingleBoxUnit || isBackHaulHyperlinkShowing) {
                    myBackhaulParamHyperlink.setVisible(true);
                    this.myTaskPanel.add(createItemBox(myBackhaulParamHyperlink));
                } else {
                    // A hidden link is not added to the panel at all.
                    myBackhaulParamHyperlink.setVisible(false);
                }
                if (isSingleBoxUnit || is8021XConfigurationHyperlinkShowing) {
                	my8021XConfigurationParamHyperlink.setVisible(true);
                	this.myTaskPanel.add(createItemBox(my8021XConfigurationParamHyperlink));
                } else {
                	my8021XConfigurationParamHyperlink.setVisible(false);
                }
            }
	}

	private void addEnterParametersManuallyHyperlink() {
            // Unlike the links above, this one is never shown for FZAP or SFN products while the
            // LTE1996J flag is on.
            if (!FlagManager.isLTE1996JSUPPORTED()) {
                getAutoConnParamHyperlink().setVisible(true);
                // Because the link is shared, adding it here moves it out of any panel it was in
                // before, since a Swing component has only one parent.
                this.myTaskPanel.add(createItemBox(getAutoConnParamHyperlink()));
            }
        }

	public Box createItemBox(Hyperlink loginHyperlink) {
		Box loginBox = Box.createHorizontalBox();
		// The 20- and 50-pixel struts set the indent and spacing; the glue takes the remaining
		// width so the link stays left-aligned.
		loginBox.add(Box.createHorizontalStrut(20));
		loginBox.add(loginHyperlink);
		loginBox.add(Box.createHorizontalStrut(50));
		loginBox.add(Box.createHorizontalGlue());
		return loginBox;
	}

	public void setBackhaulLinkIsShowing(boolean status) {
		// Affects only later additionalTaskInfo calls; links already placed in the panel are not
		// updated.
		this.isBackHaulHyperlinkShowing = status;
	}

}
