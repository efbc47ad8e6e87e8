/*
 * Binds a LabelSet's labels, two combo boxes and two text fields to the ConnectionConfig returned
 * by a ServiceViewController. Construction and reloadFromController fill every widget from the
 * model and then pass the LabelSet to the optional PanelVisitor. refreshLater queues a Refresher
 * on the Swing event thread, which resets only the selections and field texts while the running
 * flag is raised. isUnchanged and isFormEmpty check the inputs against the model, and buildRequest
 * turns the current inputs into a KeyFileRequest. Numeric model values are shown as whole numbers
 * through toIntString, so those model strings must parse as doubles.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.controller.ServiceViewController;
import com.nokia.em.bts.common.srvc.model.ConnectionConfig;
import com.nokia.em.bts.common.srvc.utils.MetadataValueUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.LabelSet;
import com.nokia.em.bts.common.srvc.view.ro.TextRequestObject;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;

/**
 *  Manages the fields of a settings form.
 *
 */
public class SettingsPanel {

	private static final String refresh       = "";

	/**
	 * selectedTypeCode and selectedRoleCode compare combo text with entries 7, 4, 1 and 3 and
	 * return entries 6, 5, 0 and 2, while formatRange places entries 8 and 9 between the range
	 * parts.
	 */
	private static final String []   strings     = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static final String textF         = "";
	private static final String textG         = "";
	private static final String textE         = decode("");
	private static final String textB         = decode("");
	private static final String textC         = decode("");
	private static final String textD         = decode("");
	ServiceViewController       controller;
	private LabelWidget              startLabel;
	private LabelWidget              endLabel;
	private SelectableComboBox           primaryCombo;
	private SelectableComboBox           secondaryCombo;
	private JTextField              primaryField;
	private JTextField              secondaryField;
	private LabelWidget              rateLabel;
	private LabelWidget              limitLabel;
	private LabelWidget              rangeLabel;
	private LabelWidget              totalLabel;
	private TextRequestObject                    source;
	/**
	 * Volatile so that a thread calling isRunning sees the value that Refresher writes on the
	 * event thread.
	 */
	volatile boolean            running          = false;
	private Component           component;
	private PanelVisitor        listener;
	private LabelSet               panel;

	public static boolean flag=false;

	/** Reverses the XOR encoding applied to the text constants. */
	private static String decode(String encoded)
	{
		// Each character is XORed with a key picked by its index modulo 5, and XOR with the same
		// key undoes itself; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:  key = 52;  break;
				case 1:  key = 14;  break;
				case 2:  key = 110; break;
				case 3:  key = 27;  break;
				default: key = 84;  break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SettingsPanel(ServiceViewController controller,
		LabelSet                panel,
		TextRequestObject                    connectionRequest,
		PanelVisitor            listener)
	{
		// The static flag is read before the widgets are filled; if it was set,
		// ScfUpdateState.updateCount is incremented once filling is done.
		boolean flag = SettingsPanel.flag;
		this.panel = panel;
		this.startLabel     = panel.getHintLabel();
		this.endLabel       = panel.getStatusLabel();
		this.rateLabel      = panel.getValueLabel();
		this.limitLabel     = panel.getTitleLabel();
		this.rangeLabel     = panel.getUnitLabel();
		this.totalLabel     = panel.getNameLabel();
		this.primaryField   = panel.getFirstTextField();
		this.secondaryField = panel.getSecondTextField();
		this.primaryCombo   = panel.getFirstWidget();
		this.secondaryCombo = panel.getSecondWidget();
		this.controller     = controller;
		this.source         = connectionRequest;
		this.listener       = listener;
		
		// Requires a non-null controller and non-null widgets from every LabelSet getter used
		// above, because the model is read and written into all ten widgets straight away.
		reloadFromController();
		
		if( flag )
		      ++ScfUpdateState.updateCount;
	}
	
	public void reloadFromController() 
	{
		// Filling comes first so that the visitor, for example PanelHider, acts on widgets that
		// already hold the model values.
		fillFields(controller.getModelData());
		notifyListener();
	}

	private void notifyListener() 
	{
		if(listener != null)
			listener.apply(this.panel);
	}

	public void refreshLater() 
	{
		// Returns at once; the widgets change only later, when the event thread runs the
		// Refresher.
		SwingUtilities.invokeLater(new Refresher(this));
	}

	void populate(ConnectionConfig config)
	{
		// Unlike fillFields, this changes only the selections and the field texts; labels and
		// combo item lists keep their contents.
		primaryCombo.setSelectedItem(config.getPrimarySelection());
		secondaryCombo.setSelectedItem(config.getSecondarySelection());
		primaryField.setText(toIntString(config.getPrimaryValue()));
		secondaryField.setText(toIntString(config.getSecondaryValue()));
	}
	
	public boolean isRunning() 
	{
		return running;
	}

	/** 
	 * Tests if all of the form fields are unchanged from what are expected.
	 */
	public boolean isUnchanged() {
		ConnectionConfig config = controller.getModelData();

		// Combos with no items are skipped, so an empty combo never counts as changed; field text
		// is compared with the model value after the same truncation used for display, so a model
		// value of "12.0" matches field text "12".
		if ( primaryCombo.getItemCount() > 0 && ! primaryCombo.getSelectedItem().equals(config.getPrimarySelection()) ) return false;
		if ( secondaryCombo.getItemCount() > 0 && ! secondaryCombo.getSelectedItem().equals(config.getSecondarySelection()) ) return false;
		if ( ! primaryField.getText().equals(toIntString(config.getPrimaryValue())) ) return false;
		if ( ! secondaryField.getText().equals(toIntString(config.getSecondaryValue())) ) return false;
		
		return true;
	}
	
	/** 
	 * Tests if any of the form fields is empty.
	 */
	public boolean isFormEmpty() {
		// A combo selection counts as blank when it is null or equal to the empty string, and a
		// field only when its text is exactly empty, so whitespace counts as filled.
		if ( isBlank(primaryCombo.getSelectedItem()) || 
			 isBlank(secondaryCombo.getSelectedItem()) || 
			 primaryField.getText().equals("") || 
			 primaryField.getText().equals("") || 
			 secondaryField.getText().equals("") || 
			 secondaryField.getText().equals("") ) {
			return true;
		}
		
		return false;
	}
	
	/**Inner convenience method for if a field is empty or not.
	 */
	private boolean isBlank(Object o) {
		if( o == null || "".equals(o) ) return true;
		return false;
	}

	public KeyFileRequest buildRequest() 
	{
		// The request id comes from the TextRequestObject given to the constructor; both combo
		// selections are turned into codes, and the field texts are copied unchanged into type and
		// value.
		KeyFileRequest request = new KeyFileRequest(source.getRequestId());
	
		request.setDescription(selectedTypeCode());
		request.setName(selectedRoleCode());
		request.setType(primaryField.getText());
		request.setValue(secondaryField.getText());

		return request;
	}

	private String selectedTypeCode() 
	{
		// Returns entry 6 when the selection text equals entry 7, entry 5 when it equals entry 4,
		// and otherwise an empty code.
		return primaryCombo.getSelectedItem().toString().equals( strings[7] ) ? strings[6] : 
			   primaryCombo.getSelectedItem().toString().equals( strings[4] ) ? strings[5] : "";
	}

	private String selectedRoleCode() 
	{
		return secondaryCombo.getSelectedItem().toString().equals(strings[1]) ? strings[0] :
			   secondaryCombo.getSelectedItem().toString().equals(strings[3]) ? strings[2] : "";
	}

	private void fillFields(ConnectionConfig data) 
	{
		// Concatenation with an empty literal turns a null model value into the text "null"
		// instead of throwing.
		startLabel.setText(data.getPrimaryName()  + "");
		endLabel.setText(data.getSecondaryName()   + "");
		rateLabel.setText(data.getPrimaryInfo()  + "");
		rangeLabel.setText(formatRange(data.getPrimaryMin(), data.getPrimaryDefault(), data.getPrimaryMax()));
		limitLabel.setText(data.getSecondaryInfo() + "");
		totalLabel.setText(formatRange(data.getSecondaryMin(), data.getSecondaryDefault(), data.getSecondaryMax()));
		
		// Option lists are built from MetadataValueUtils.readBooleanText of the model options
		// before the stored selection is applied.
		fillCombo(primaryCombo, MetadataValueUtils.readBooleanText(data.getPrimaryOptions()), data.getPrimarySelection());
		fillCombo(secondaryCombo, MetadataValueUtils.readBooleanText(data.getSecondaryOptions()), data.getSecondarySelection());
		String t = data.getPrimaryValue();
		String u = data.getSecondaryValue();
		primaryField.setText(toIntString(t));
		secondaryField.setText(toIntString(u));
	}

	private void fillCombo(SelectableComboBox combo, String codes, String selected) 
	{
		boolean flag = SettingsPanel.flag;
		
		// Clearing first keeps repeated reloads from adding the same options twice.
		combo.removeAllItems();
		for (String s : Arrays.asList(codes.split(refresh))) 
		{
			combo.addItem(s);
			if( flag )break;
		}
		// The stored selection is applied only after the new items have been added.
		combo.setSelectedItem(selected);
	}

	public void disableFields() 
	{
		primaryField.setEnabled(false);
		secondaryField.setEnabled(false);
		primaryCombo.setEnabled(false);
		secondaryCombo.setEnabled(false);
	}

	public void enableFields() 
	{
		primaryField.setEnabled(true);
		secondaryField.setEnabled(true);
		primaryCombo.setEnabled(true);
		secondaryCombo.setEnabled(true);
	}

	public void reload() 
	{		
		reloadFromController();
	}

	private String toIntString(String value) 
	{
		// The cast truncates toward zero and clamps values outside the int range: "-3.6" gives
		// "-3" and "1e12" gives "2147483647". A null value throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		return String.valueOf((int) Double.parseDouble(value));
	}

	private String formatRange(String min, String rec, String max) 
	{
		// min is used as given, while rec and max are truncated: min "0.5", rec "5.7" and max
		// "10.0" give "0.5", entry 8, "5", entry 9 and "10", joined in that order.
		return min + strings[8] + toIntString(rec) + strings[9] + toIntString(max) + refresh;
	}

	public Component getComponent() 
	{
		return component;
	}

	public void setComponent(Component component) 
	 {
		 this.component = component;
	 }
	
	public void setFocusable2(boolean focusable) 
	{
		primaryCombo.setFocusable(focusable);
		secondaryCombo.setFocusable(focusable);
		primaryField.setFocusable(focusable);
		secondaryField.setFocusable(focusable);
	}

	public void focusComponent() 
	{
		// setComponent must have been called first. The component is made focusable before the
		// request because requestFocusInWindow does not succeed for a non-focusable component.
		this.getComponent().setFocusable(true);
		this.getComponent().requestFocusInWindow();
	}
 
}
