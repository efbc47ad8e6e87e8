/*
 * Embeds the data panel of a newly created LoginControl above a separate connect button in a
 * one-column, two-row form. Connect-state events from the view keep this button's enabled flag
 * matching the source button's. Pressing it pushes the view's fields into the model and then asks
 * the control to connect. After the data panel is added, every nested background is set to one
 * bundle colour; the connect button is added only afterwards, so it keeps its own background.
 */
package com.nokia.em.elm.gui.elmmain.startup;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.elmmain.EmMainControlImpl;
import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.elm.gui.views.login.LoginView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LoginWrapperPanel extends PPanel {

	private static final long serialVersionUID = -8737453337694759198L;

	private LoginControl myLoginControl;
	
	protected JButton connect = new JButton();
	
	private Localizer myLocalizer;
	
	public LoginWrapperPanel(ControlBase properties)
	{
		connect.setName("ConnectDialog.ConnectButton");
		
		myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", I18n.getI18n().getBundle(getClass()));
		myLocalizer.localizeObject(connect);

		// The title pattern's placeholders are filled from the product short-name parameters; this
		// requires the main control to be an EmMainControlImpl, otherwise the cast throws
		// ClassCastException.
		String text = MessageFormat.format(I18n.getI18n().getBaseBundle().getString("ConnectDialog_Title"),
											((EmMainControlImpl)properties.getMainControl()).getProductShortNameParam().toArray());

		myLoginControl = new LoginControl(properties.getMainControl(), properties.getMainControl().getSettings(), (ElmMainControlImpl)properties.getMainControl(), properties.getMainControl().getPoseidon().getMainView(), (ElmMainControlImpl)properties.getMainControl(), text);
		
        FormLayout ll = new FormLayout("pref", "pref, pref");
        PanelBuilder builder = new PanelBuilder(ll, this);
        CellConstraints cc = new CellConstraints();
        PPanel data = ((LoginView)myLoginControl.getView()).getDataPanel();
        data.setVisibleLowerEdge(false);
        ((LoginView)myLoginControl.getView()).addConnectStateListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// Only events raised by a JButton are mirrored; any other source leaves the
				// connect button unchanged.
				if(e.getSource() instanceof JButton)
				   connect.setEnabled(((JButton)e.getSource()).isEnabled());					
			}});
        builder.add(data,cc.xy(1, 1));
        connect.addActionListener(new ActionListener() {
			
			// setModelData must run before connectRequest so the control connects with the view's
			// current field values.
			public void actionPerformed(ActionEvent e) {
				((LoginView)myLoginControl.getView()).setModelData();
				myLoginControl.connectRequest();
				
			}
		});
        this.setAllBackgrounds(this, "NokiaBgFgAWhite");
        builder.add(connect,cc.xy(1, 2,cc.CENTER,cc.CENTER));
	}
	
	public void reset()
	{
		myLoginControl.reset();
	}
	
	/**
	 * Recursively sets the colour on the container and all its descendants, skipping JComboBox
	 * instances and everything inside them; each other child is cast to Container.
	 */
	private void setAllBackgrounds(Container container,String key)
	{
		container.setBackground(I18n.getI18n().getBaseBundle().getColor(key));
		for (Component comp : container.getComponents()) {
			if (!(comp instanceof JComboBox)) {
				this.setAllBackgrounds((Container) comp,key);
			}
		}
	}
	public LoginControl getLoginControl() {
		return myLoginControl;
	}
}
