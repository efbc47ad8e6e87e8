/*
 * Builds a centered label with a progress icon and localized text inside a panel. This is the
 * placeholder that the main view shows while MATLAB is loading.
 */
package com.nokia.em.bts.common.rf.view;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RFMCRLoaderView {
	
	private PPanel myPanel;
	
	public RFMCRLoaderView()
	{
		myPanel = new PPanel(new BorderLayout());		
		JLabel label = new JLabel(I18n.getI18n().getBundle(getClass()).getString("RF_LoadingMatlab_Text"));
		label.setHorizontalAlignment(SwingConstants.CENTER);		 
		label.setIcon(CommonIcons.getProgressOngoingIcon40());
		myPanel.add(label);
	}
	
	public Component getView(){
		return myPanel;
	}
}
