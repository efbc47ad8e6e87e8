/*
 * Extends a progress view so that reaching the autoconnection step adds a hyperlink that fires the
 * autoconnection parameters action. When the site's transport model supports it, a second
 * hyperlink fires the backhaul parameters action. Both links get their actions from ActionRegistry
 * and their component names from the decoded labels in the constructor. onModelChanged only lays
 * them out into contentPanel, after the base class has handled the step and only while the
 * autoconnect feature flags allow it.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.hyperlink.HyperlinkLabel;
import com.nokia.widgets.progress.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressStep;
import com.nokia.widgets.progress.views.ProgressView;

import javax.swing.Box;

public class AutoconnectionPanel extends ProgressView {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Index 0 names the autoconnection link and index 1 the backhaul link; both are decoded once,
	 * when the class loads.
	 */
	private static final String[] labels = { decode(""), decode("") };

	private HyperlinkLabel autoconnectionLink = new HyperlinkLabel();
	private HyperlinkLabel nonOpBackhaulLink = new HyperlinkLabel();
	
	public AutoconnectionPanel(ProgressBarModel progressBarModel) {
		super(progressBarModel);
	    autoconnectionLink.setAction(ActionRegistry.getAction(AutoconnectionParametersAction.class));
	    autoconnectionLink.setName(labels[0]);
	    nonOpBackhaulLink.setAction(ActionRegistry.getAction(ACNonOpBackhaulParamsAction.class));
	    nonOpBackhaulLink.setName(labels[1]);
	}

	// String constants are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 7 uses key 7 % 5 = 2, which is 18;
			// applying the same XOR again restores the input.
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical String instance for equal contents.
		return new String(chars).intern();
	}

	@Override
	protected void onModelChanged(ProgressStep _model) {
		// The base view handles the step first, so the link rows are appended after its content.
		super.onModelChanged(_model);

		// All three conditions must hold: autoconnect is enabled, it is not suppressed, and the
		// step id matches the autoconnection step.
		if(FeatureFlags.isAutoconnectEnabled() && !FeatureFlags.isAutoconnectSuppressed() && ShapeBuilder.AUTOCONNECTION_STEP.equals(_model.getStepId())) {
			Box panel = Box.createHorizontalBox();
			panel.add(Box.createHorizontalStrut(20));
			panel.add(autoconnectionLink);
			panel.add(Box.createHorizontalStrut(50));
			// The trailing glue takes the spare width, so the row stays left-aligned; the second
			// row has no glue.
			panel.add(Box.createHorizontalGlue());
			contentPanel.add(panel);

			// The site model comes from the BTSHwModelService registered with the runtime; the
			// backhaul row is added only if its transport model reports support.
			if (((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class).getTransportModel().isNonOpBackhaulSupported()) {
				Box panel2 = Box.createHorizontalBox();
				panel2.add(Box.createHorizontalStrut(20));
				panel2.add(nonOpBackhaulLink);
				panel2.add(Box.createHorizontalStrut(50));
				contentPanel.add(panel2);
			}
		}
	
	}

}
