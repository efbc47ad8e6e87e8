package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.bts.trs.gui.widgets.FixedPointNumberSpinner;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoTip;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Combines "description" and "edit" fields with abstractions: setValue() and
 * getValue(). Also contains methods for creating different field types and
 * adding them to GUI panel.
 * 
 */
public class UiField {

	/** Reference for UiField adapter */
	private UiFieldAdapter myUiFieldAdapter;

	/** Resource bundle of this class */
	private ResourceBundle myResourceBundle;

	/** Visual representation. Can be any type of JComponent. */
	private JComponent myFieldComponent;

	/** Caption label of the field */
	private PLabel myLabel;

	/** Label of field unit */
	private PLabel myUnitLabel;

	/** Label of field limits */
	private PLabel myLimitsLabel;

	/** Label indicating information on netmask UI field */
	private PLabel myInfoLabel;

	/** UI field as information label on Netmask field */
	private UiField myInfoLabelField;

	/** Label showing the modified indicator icon */
	private PLabel myModifiedLabel;

	/** Used in connection with Integer fields */
	private long myMaxValue = -1;

	/** Used in connection with Integer fields */
	private long myMinValue = -1;

	/** Indicator that field has been added to the panel */
	private boolean myAdded;

	/** Indicator to show that field content is unchanged */
	private ImageIcon myHiddenPenIcon;

	@SuppressWarnings("serial")
	/** Slash label between ipaddress and netmask. */
	private PLabel myNetmaskSlashLabel = new PLabel("  / ");

	/** Field used to enter the netmask */
	private UiField myNetmask;

	/** Indicator to show that field content has been changed */
	private ImageIcon myPenIcon;

	/** Original value of the UI field */
	private Object myOrigValue;

	/** Model object implementation */
	private ModelObject myModelObject;

	/** Original checked value of the checkbox */
	private boolean myIsSelected = false;

	/** Reference for component listener */
	private EventListener myEventListener;

	/** List of anonymous panels used internally by the object */
	private final List<PPanel> myAnonymousPanels = new ArrayList<PPanel>(5);

	/**
	 * Hidden constructor for UiField
	 */
	private UiField() {
		// Icons come from this class's resource bundle; each UiField loads its own copies.
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		// The modified label starts with the invisible placeholder icon, not with no icon. This
		// reserves the pen's width so the layout does not shift when the pen is toggled.
		myModifiedLabel = new PLabel(myHiddenPenIcon);
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(PTextField fieldComponent) {
		this();
		myFieldComponent = fieldComponent;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(UnsignedIntegerField fieldComponent, long minValue, long maxValue) {
		this();
		myFieldComponent = fieldComponent;
		myMinValue = minValue;
		myMaxValue = maxValue;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(FixedPointNumberSpinner fieldComponent, long minValue, long maxValue) {
		this();
		myFieldComponent = fieldComponent;
		myMinValue = minValue;
		myMaxValue = maxValue;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(PComboBox fieldComponent) {
		this();
		myFieldComponent = fieldComponent;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(JCheckBox fieldComponent) {
		this();
		myFieldComponent = fieldComponent;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(NetmaskSpinner fieldComponent, int minValue, int maxValue) {
		this();
		myFieldComponent = fieldComponent;
		this.myMinValue = minValue;
		this.myMaxValue = maxValue;
	}

	/**
	 * Constructor for UiField
	 */
	private UiField(PLabel fieldComponent) {
		this();
		myFieldComponent = fieldComponent;
	}

	/**
	 * Sets the mandatory entry flag of underlying field.
	 * @param mandatory true if field content is mandatory.
	 */
	public void setMandatory(boolean mandatory) {
	    if (myFieldComponent instanceof PTextField) {
	        ((PTextField) myFieldComponent).setMandatoryEntry(mandatory);
	        // The netmask follows the mandatory flag of its IP address field.
	        if (null != myNetmask) {
	            myNetmask.setMandatory(mandatory);
	        }
        } else if (myFieldComponent instanceof NetmaskSpinner) {
            ((NetmaskSpinner) myFieldComponent).setMandatory(mandatory);
        } else if (myFieldComponent instanceof FixedPointNumberSpinner) {
            ((FixedPointNumberSpinner) myFieldComponent).setMandatory(mandatory);
        }	   
	}
	
	/**
	 * Sets the selected item in the combo box
	 * 
	 * @param selectedValue
	 *          The currently selected item
	 */
	public void setSelectedItem(Object selectedValue) {
		if (myFieldComponent instanceof JComboBox) {
			// The original selection is stored so later changes can be compared with it to set the
			// modified pen.
			myOrigValue = selectedValue;
			((JComboBox) myFieldComponent).setSelectedItem(selectedValue);
		}
	}

	/**
	 * Returns the selected item in the Combo box.
	 * 
	 * @return The currently selected item or null
	 */
	public Object getSelectedItem() {
		if (myFieldComponent instanceof JComboBox) {
			return ((JComboBox) myFieldComponent).getSelectedItem();
		}
		return null;
	}

	/**
	 * Returns the state of checkbox item
	 * 
	 * @return true if checkbox is checked false otherwise
	 */
	public boolean isSelected() {
		if (myFieldComponent instanceof JCheckBox) {
			return ((JCheckBox) myFieldComponent).isSelected();
		}
		return false;
	}

	/**
	 * Sets the selection state of checkbox
	 * 
	 * @param select
	 *          original state of the checkbox
	 */
	public void setSelected(boolean select) {
		if (myFieldComponent instanceof JCheckBox) {
			// The original check state is stored so the pen shows only when the current state
			// differs from it.
			myIsSelected = select;
			((JCheckBox) myFieldComponent).setSelected(select);
		}
	}
	
	/**
	 * Sets the unit label text.
	 * 
	 * @param unitLabel
	 *          unit name
	 */
	public void setUnitLabel(String unitLabel) {
		// The unit label is created on first use; addToPanel adds a unit column only when it
		// exists.
		if (myUnitLabel == null) {
			myUnitLabel = new PLabel();
		}
		myUnitLabel.setName(unitLabel);
	}

	/**
	 * Returns the unit label.
	 * 
	 * @return unit label
	 */
	public PLabel getUnitLabel() {
		return myUnitLabel;
	}

	/**
	 * Returns true if given event is generated by the underlying component, false otherwise
	 * 
	 * @param event
	 *            event to be checked
	 * @return true if given event is generated by the underlying component, false
	 *         otherwise
	 */
	public boolean isEventSource(DocumentEvent event) {
		if (myFieldComponent instanceof PTextField)
			return ((PTextField) myFieldComponent).getDocument() == event.getDocument();
		else
			return false;
	}

	/**
	 * Returns true if given event is generated by the underlying component, false
	 * otherwise
	 * 
	 * @param event
	 *          to be checked
	 * @return true if given event is generated by the underlying component, false
	 *         otherwise
	 */
	public boolean isEventSource(EventObject event) {
		return myFieldComponent == event.getSource();
	}

	/**
	 * Gets address information from IpAddressField.
	 * 
	 * @return ip address string
	 */
	public String getAddress() {
		if (myFieldComponent instanceof PIpAddressField)
			return ((PIpAddressField) myFieldComponent).getAddress();
		else
			return null;
	}

	/**
	 * Sets address information to IpAddressField.
	 * 
	 * @param address
	 *          original ip address string
	 */
	public void setAddress(String address) {
		if (myFieldComponent instanceof PIpAddressField) {
			// The original is kept as an IpAddress to match the comparison in mapFieldToModel.
			myOrigValue = new IpAddress(address);
			((PIpAddressField) myFieldComponent).setAddress(address);
		}
	}
	
	/**
	 * Creates NetMask UI field inside IpAddress Field.
	 * 
	 * @param netmaskInfo
	 *            name of the netmask spinner
	 * @param minValue
	 *            min value of the netmask spinner
	 * @param maxValue
	 *            max value of the netmask spinner
	 * @param required
	 *            mandatory entry flag
	 */
	public void createNetmask(String netmaskInfo, int minValue, int maxValue, boolean required) {
		NetmaskSpinner spinner = new NetmaskSpinner(minValue, maxValue, required);
		spinner.setName(netmaskInfo);
		// The border is removed so the spinner sits flush inside the IP address row.
		spinner.setBorder(null);
		spinner.clearSpinner();
		// The netmask gets its own UiField so it has its own modified label, value and validation.
		myNetmask = new UiField(spinner, minValue, maxValue);
	}

	/**
	 * Returns the netmask UI field inside ip address UI field.
	 * 
	 * @return netmask UI field
	 */
	public UiField getNetmask() {
		return myNetmask;
	}

	/**
	 * Creates the label which contains the information.
	 * 
	 * @param infoLabel
	 *            name of information label
	 * @param infoText
	 *            content of info label
	 */
	public void createInfoLabel(String infoLabel, String infoText) {
		myInfoLabel = PLabel.createSystemText("");
		myInfoLabel.setName(infoLabel);
		myInfoLabel.setIcon(WidgetResources.getImageIcon("InfoTip.Icon"));
		new InfoTip(myInfoLabel, infoText);
		myInfoLabelField = new UiField(myInfoLabel);
	}

	/**
	 * Returns the info label inside ip address UI field.
	 * 
	 * @return info label parameter
	 */
	public PLabel getInfoLabel() {
		return myInfoLabel;
	}

	/**
	 * Gets the infolabel UI field
	 * 
	 * @return infolabel UI field
	 */
	public UiField getInfoLabelField() {
		return myInfoLabelField;
	}

	/**
	 * Adds label and field to the UI table in one horizontal table row
	 * 
	 * @param panel
	 *          GUI panel where component to be added
	 * @param row
	 *          row index where to put the components
	 */
	public void addToPanel(PPanel panel, int row) {
		addToPanel(panel, 0, row);
	}

	/**
	 * Adds the field part of this UiField to the panel using the given constraints.
	 * 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param x
	 *            layout constraints for the component
	 */
	public void addFieldToPanel(PPanel panel, GridBagConstraints x) {
		myAdded = true;
		panel.add(getField(), x);
	}

	/**
	 * Adds the label part of this UiField to the panel using the given constraints.
	 * 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param x
	 *            layout constraints for the component
	 */
	public void addLabelToPanel(PPanel panel, GridBagConstraints x) {
		myAdded = true;
		panel.add(getLabel(), x);
	}

	/**
	 * Adds the modified label part of this UiField to the panel using the given
	 * constraints.
	 * 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param x
	 *            layout constraints for the component
	 */
	public void addModifiedLabelToPanel(PPanel panel, GridBagConstraints x) {
		myAdded = true;
		panel.add(getModifiedLabel(), x);
	}

	/**
	 * Adds the unit label part of this UiField to the panel using the given
	 * constraints.
	 * 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param x
	 *            layout constraints for the component
	 */
	public void addUnitLabelToPanel(PPanel panel, GridBagConstraints x) {
		myAdded = true;
		panel.add(getUnitLabel(), x);
	}

	/**
	 * Adds the limits label part of this UiField to the panel using the given
	 * constraints.
	 * 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param x
	 *            layout constraints for the component
	 */
	public void addLimitsLabelToPanel(PPanel panel, GridBagConstraints x) {
		myAdded = true;
		panel.add(getLimitsLabel(), x);
	}

	/**
	 * Adds any JComponent to the panel using the given constraints.
	 * This method can be used for adding a separator field. 
	 * @param panel
	 *            GUI panel where component to be added
	 * @param component
	 *            the JComponent to add
	 * @param x
	 *            layout constraints for the component
	 */
	public void addComponentToPanel(PPanel panel, JComponent component, GridBagConstraints x) {
		myAdded = true;
		panel.add(component, x);
	}

	/**
	 * Adds label and field to the UI table in one horizontal table row
	 * 
	 * @param panel
	 *          GUI panel where component to be added
	 * @param column
	 *          column index of the first component
	 * @param row
	 *          row index where to put the components
	 */
	public void addToPanel(PPanel panel, int column, int row) {
		myAdded = true;
		int col = column;

		if (myFieldComponent instanceof JCheckBox) {
			PPanel anonymousPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			// Wrapper panels are kept so setVisible can hide them together with their contents.
			myAnonymousPanels.add(anonymousPanel);

			anonymousPanel.add(myModifiedLabel);
			anonymousPanel.add(myFieldComponent);
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the check box row takes the
			// rest of the row. Check boxes have no caption label.
			panel.add(anonymousPanel, new GridBagConstraints(col++, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(6, 3, 0, 0), 0, 0));
			// Check boxes skip the caption, unit and limits columns.
			return;
		}

		panel.add(myLabel, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 12, 0, 0), 0, 0));
		// The left inset is reduced by the placeholder icon's width so the field column starts in
		// the same place whether or not the pen is drawn. For example, a 12-pixel gap and an
		// 8-pixel icon give an inset of 4.
		panel.add(myModifiedLabel, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 12 - myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		if (myFieldComponent instanceof PIpAddressField) {
			PPanel anonymousPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			myAnonymousPanels.add(anonymousPanel);
			anonymousPanel.add(myFieldComponent);
			if (myNetmask != null) {
				// The netmask is laid out inside this field's panel, so it is marked as added
				// here. Without this its own validation checks would always pass.
				myNetmask.myAdded = true;

				myNetmaskSlashLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
				anonymousPanel.add(myNetmaskSlashLabel);
				anonymousPanel.add(myNetmask.myModifiedLabel);
				anonymousPanel.add(myNetmask.myFieldComponent);

				if (null != myInfoLabelField) {
					// The info label is marked as added for the same reason as the netmask.
					myInfoLabelField.myAdded = true;
					PPanel infoPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 24, 0));
					infoPanel.add(myInfoLabelField.myFieldComponent);
					anonymousPanel.add(infoPanel);
				}
				// With a netmask, the IP, slash, netmask and info are placed as one cell spanning
				// three columns that takes extra width.
				panel.add(anonymousPanel, new GridBagConstraints(col++, row, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
			} else {
				panel.add(anonymousPanel, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			}
		} else {
			panel.add(myFieldComponent, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
		}

		if (myUnitLabel != null) {
			PPanel anonymousPanel = new PPanel(new BorderLayout(4, 0));
			myAnonymousPanels.add(anonymousPanel);

			anonymousPanel.add(myUnitLabel, BorderLayout.WEST);
			if (myLimitsLabel != null) {
				anonymousPanel.add(myLimitsLabel, BorderLayout.CENTER);
			}
			// Unit and limits share one cell spanning two columns; BorderLayout keeps the unit to
			// the left of the limits.
			panel.add(anonymousPanel, new GridBagConstraints(col++, row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(6, 4, 0, 0), 0, 0));
		} else if (myLimitsLabel != null) {
			panel.add(myLimitsLabel, new GridBagConstraints(col++, row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(6, 4, 0, 0), 0, 0));
		}

	}

	/**
	 * Creates UnsignedIntegerField field
	 * 
	 * @param caption
	 *          of the field
	 * @param name
	 *          of the field
	 * @param minValue
	 *          min value of UnsignedIntegerField
	 * @param maxValue
	 *          max value of UnsignedIntegerField
	 * @param length
	 *          maximum length of UnsignedIntegerField
	 * @param required
	 *          if the field requires to add any value
	 * @return UI field general representation of UI field
	 */
	public static UiField createUnsignedIntegerField(String caption, String name, long minValue, long maxValue,
			int length, boolean required) {
		UnsignedIntegerField integerField = new UnsignedIntegerField(minValue, maxValue, length);
		integerField.setName(name);
		integerField.setMandatoryEntry(required);
		UiField uiIntegerField = new UiField(integerField, minValue, maxValue);
		uiIntegerField.setLabel(caption);
		// The limits label shows the raw bounds. For example, min 1 and max 4094 give
		// "(1...4094)".
		uiIntegerField.setLimitsLabel("(" + minValue + "..." + maxValue + ")");
		return uiIntegerField;
	}
	
	/**
	 * Creates TextConstraint field
	 * 
	 * @param caption
	 *          of the field
	 * @param name
	 *          of the field
	 * @param length
	 *          of the field
	 * @param required
	 *          if the field requires to add any value
	 * @return UiField general representation of UI field
	 */
	public static UiField createTextField(String caption, String name, int length, boolean required) {
		PTextField textField = new PTextField(length);
		textField.setName(name);
		textField.setMandatoryEntry(required);
		UiField uiTextField = new UiField(textField);
		uiTextField.setLabel(caption);
		return uiTextField;
	}

	/**
	 * Creates TextConstraint field
	 * 
	 * @param caption
	 *          of the field
	 * @param name
	 *          of the field
	 * @param length
	 *          of the field
	 * @return UiField general representation of UI field
	 */
	public static UiField createReadOnlyTextField(String caption, String name, int length) {
		PTextField textField = new PTextField(length);
		textField.setName(name);
		textField.setEditable(false);
		UiField uiTextField = new UiField(textField);
		uiTextField.setLabel(caption);
		return uiTextField;
	}

	/**
	 * Creates CheckBox field
	 * 
	 * @param fieldName
	 *          name of the field
	 * @return UiField general representation of UI field
	 */
	public static UiField createCheckBox(String fieldName) {
		JCheckBox checkBoxField = new JCheckBox();
		checkBoxField.setName(fieldName);
		return new UiField(checkBoxField);
	}

	/**
	 * Creates IpAddress field
	 * 
	 * @param caption
	 *          of the field
	 * @param fieldName
	 *          name of the field
	 * @param mandatory
	 *          if the field requires to add any value
	 * @param editable
	 *          if the newly created field is editable
	 * @return UiField general representation of UI field
	 */
	public static UiField createIpAddressField(String caption, String fieldName, boolean mandatory, boolean editable) {
		PIpAddressField ipAdressField = new PIpAddressField();
		ipAdressField.setName(fieldName);
		ipAdressField.setMandatoryEntry(mandatory);
		ipAdressField.setEditable(editable);

		UiField uiIpAddressField = new UiField(ipAdressField);
		uiIpAddressField.setLabel(caption);
		return uiIpAddressField;
	}

	/**
	 * Creates a FixedPointNumberSpinner field
	 * 
	 * @param caption
	 *          of the field
	 * @param fieldName
	 *          name of the field
	 * @param minValue
	 *          the minimum value in internal representation, i.e. unscaled value
	 * @param maxValue
	 *          the maximum value in internal representation, i.e. unscaled value
	 * @param stepSize
	 *          the step size in internal representation, i.e. unscaled value
	 * @param fracDigits
	 *          the number of fractional digits
	 * @param mandatory
	 *          true just in case this field is a mandatory entry
	 * @param columns
	 *          number of columns of the spinner
	 * @return UiField general representation of UI field
	 */
	public static UiField createFixedPointNumberSpinner(String caption, String fieldName, long minValue, long maxValue,
			long stepSize, int fracDigits, boolean mandatory, int columns) {
		FixedPointNumberSpinner fixedPointNumberSpinner = new FixedPointNumberSpinner(minValue, maxValue,
				stepSize, fracDigits, mandatory, columns);
		fixedPointNumberSpinner.setName(fieldName);
		UiField uiFixedPointNumberSpinner = new UiField(fixedPointNumberSpinner, minValue, maxValue);
		uiFixedPointNumberSpinner.setLabel(caption);

		StringBuilder limitsLabelBuilder = new StringBuilder();
		limitsLabelBuilder.append("(");
		// Limits are shown scaled by 10^fracDigits as first value, second value, and maximum. For
		// example, min 0, step 5, fracDigits 1 and max 100 give "(0.0, 0.5, ..., 10.0)".
		limitsLabelBuilder.append(String.valueOf(minValue / Math.pow(10,  fracDigits)));
		limitsLabelBuilder.append(", ");
		limitsLabelBuilder.append(String.valueOf((minValue + stepSize) / Math.pow(10,  fracDigits)));
		limitsLabelBuilder.append(", ..., ");
		limitsLabelBuilder.append(String.valueOf(maxValue / Math.pow(10,  fracDigits)));
		limitsLabelBuilder.append(")");
		uiFixedPointNumberSpinner.setLimitsLabel(limitsLabelBuilder.toString());

		return uiFixedPointNumberSpinner;

	}

	/**
	 * Creates ComboBox field
	 * 
	 * @param caption
	 *          of the field
	 * @param fieldName
	 *          name of the field
	 * @param listItems
	 *          content of the listItems
	 * @return UiField general representation of UI field
	 */
	public static UiField createComboBox(String caption, String fieldName, Object[] listItems) {
		PComboBox comboBoxField = new PComboBox(listItems);
		comboBoxField.setName(fieldName);
		UiField uiComboBoxField = new UiField(comboBoxField);
		uiComboBoxField.setLabel(caption);
		return uiComboBoxField;
	}
	
	/**
	 * Sets the label text.
	 * 
	 * @param labelText
	 *          label text
	 */
	public void setLabel(String labelText) {
		if (myLabel == null) {
			myLabel = new PLabel();
		}
		myLabel.setName(labelText);
		myLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// The caption is linked to the field for accessibility and mnemonic focus.
		myLabel.setLabelFor(myFieldComponent);
	}

	/**
	 * Returns the label.
	 * 
	 * @return label
	 */
	public PLabel getLabel() {
		return myLabel;
	}

	/**
	 * Sets the limits label text
	 * 
	 * @param limitsLabelText
	 *          limits label text
	 */
	public void setLimitsLabel(String limitsLabelText) {
		if (myLimitsLabel == null) {
			myLimitsLabel = new PLabel();
		}
		myLimitsLabel.setText(limitsLabelText);
		myLimitsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	}

	/**
	 * Returns the limits label.
	 * 
	 * @return limits label
	 */
	public PLabel getLimitsLabel() {
		return myLimitsLabel;
	}

	/**
	 * Sets the value edited label if modified param is true
	 * 
	 * @param modified
	 *          content of the editlabel
	 */
	public void setModified(boolean modified) {
	    
	    boolean isEmptyEntry = false;
        boolean isMandatory = false;
	    if (modified) {
            // Empty means no text for text fields, a missing value for netmask spinners, and a
            // null value for fixed-point spinners.
            if (myFieldComponent instanceof JTextField) {
                JTextField textField = (JTextField) myFieldComponent;
                isEmptyEntry = textField.getText().isEmpty();
                isMandatory = Boolean.TRUE.equals(myFieldComponent.getClientProperty("mandatoryEntry"));
            } else if (myFieldComponent instanceof NetmaskSpinner) {
                isEmptyEntry = ((NetmaskSpinner) myFieldComponent).isMissing();
                isMandatory = ((NetmaskSpinner) myFieldComponent).isMandatory();
            } else if (myFieldComponent instanceof FixedPointNumberSpinner) {
                isEmptyEntry = ((FixedPointNumberSpinner) myFieldComponent).getValue() == null;
                isMandatory = ((FixedPointNumberSpinner) myFieldComponent).isMandatory();
            }
	    }
	    
		// The pen appears only when the value differs from the original, except when a mandatory
		// field has been emptied; in that case the placeholder stays, so a missing entry is not
		// shown as an edit. Non-text, non-spinner fields never count as empty or mandatory here.
		myModifiedLabel.setIcon((modified) && (!isEmptyEntry || !isMandatory)? 
				myPenIcon : myHiddenPenIcon);
	}

	/**
	 * Gets the current UI field value.
	 * 
	 * @return current field value
	 */
	public Object getValue() {
		if (myFieldComponent instanceof UnsignedIntegerField) {
			return ((UnsignedIntegerField) myFieldComponent).getValue();
		} else if (myFieldComponent instanceof NetmaskSpinner) {
		    return toNetmask(((NetmaskSpinner) myFieldComponent).getValue());
		} else if (myFieldComponent instanceof FixedPointNumberSpinner) {
		    return ((FixedPointNumberSpinner) myFieldComponent).getValue();
		} else if (myFieldComponent instanceof PTextField) {
			return ((PTextField) myFieldComponent).getText();
		}
		return null;
	}

	/**
	 * Any spinner value of zero or below is SubnetMask.EMPTY_NETMASK, not a mask. Positive values
	 * are turned into a mask by bit count.
	 */
	private static SubnetMask toNetmask(int netmaskBit) {
		return netmaskBit <= 0 ? SubnetMask.EMPTY_NETMASK
		        : SubnetMask.getByBits(netmaskBit);
	}

	/**
	 * Gets the current UI field value as Long.
	 * 
	 * @return current field value
	 */
	public Long getValueAsLong() {
		Object value = getValue();
		if (value instanceof Integer) {
			return new Long(((Integer) value).intValue());
		} else if (value instanceof String) {
			// Text is parsed as a number. Empty or non-numeric text throws NumberFormatException.
			return new Long((String) value);
		}
		// Any other value type must already be a Long or null; otherwise the cast fails.
		return (Long) value;
	}

	/**
	 * Gets the current UI field value as String.
	 * 
	 * @return current field value, or an empty string if there is none
	 */
	public String getValueAsString() {
        Object value = getValue();
        if (value != null) {
        	return value.toString();
        }
        // A missing value is returned as an empty string, never null.
        return "";
	}

	/**
     * Returns true if field is mandatory field but is does not currently contain
     * valid input. In case that field has not been added to a panel, method returns false.
     * 
     * @return True in case "mandatory" field is required, but does not
     *         contain valid input; false otherwise.
     */
	public boolean isRequiredButMissing() {
	    // A field that was never put on a panel is never reported as missing, so hidden or unused
	    // fields do not block validation.
	    if (!this.myAdded) {
	        return false;
	    }
	    if (myFieldComponent instanceof PTextField) {
	        PTextField textField = (PTextField) myFieldComponent;
	        return textField.isRequiredButMissing();
	    } else if (myFieldComponent instanceof NetmaskSpinner) {
            NetmaskSpinner spinner = (NetmaskSpinner) myFieldComponent;
            return spinner.isRequiredButMissing();
        } else if (myFieldComponent instanceof FixedPointNumberSpinner) {
            FixedPointNumberSpinner spinner = (FixedPointNumberSpinner) myFieldComponent;
            return spinner.isRequiredButMissing();
        }
	    return false;
	}

	/**
	 * Checks if the input of the field is invalid. This method returns always false for
	 * not yet initialized fields.
	 * 
	 * @return true if the input is invalid or missing, false otherwise
	 */
	public boolean isInvalidOrMissing() {
		// Like isRequiredButMissing, a field not yet added to a panel always passes.
		if (!myAdded) {
			return false;
		}

		if (myFieldComponent instanceof PTextField) {
			PTextField textField = (PTextField) myFieldComponent;
			return textField.isInvalidOrMissing();

		} else if (myFieldComponent instanceof NetmaskSpinner) {
			NetmaskSpinner spinner = (NetmaskSpinner) myFieldComponent;
			return spinner.isInvalidOrMissing();

		} else if (myFieldComponent instanceof FixedPointNumberSpinner) {
			FixedPointNumberSpinner spinner = (FixedPointNumberSpinner) myFieldComponent;
			return spinner.isInvalidOrMissing();
		}

		return false;
	}
	
	/**
	 * Returns whether the underlying UI field is enabled.
	 * 
	 * @return true if the underlying UI field is enabled, false otherwise
	 */
	public boolean isEnabled() {
		return myFieldComponent.isEnabled();
	}

	/**
	 * Sets the ToolTipText of the underlying UI field.
	 * 
	 * @param toolTipText
	 *            The ToolTipText to be set
	 */
	public void setToolTipText(String toolTipText) {
		myFieldComponent.setToolTipText(toolTipText);
	}

	/**
	 * Enable (or disable) an UI field.
	 * 
	 * @param enabled
	 *            true if field content is enabled
	 */
	public void setEnabled(boolean enabled) {
		myFieldComponent.setEnabled(enabled);
		if (myLabel != null) {
			myLabel.setEnabled(enabled);
		}
		if (myUnitLabel != null) {
			myUnitLabel.setEnabled(enabled);
		}
		if (myLimitsLabel != null) {
			myLimitsLabel.setEnabled(enabled);
		}

		// Netmask and info parts exist only beside an IP address field, so they follow its enabled
		// state.
		if (myFieldComponent instanceof PIpAddressField) {
			if (myNetmask != null) {
				myNetmaskSlashLabel.setEnabled(enabled);
				myNetmask.setEnabled(enabled);
			}
			if (myInfoLabel != null) {
				myInfoLabel.setEnabled(enabled);
			}
			if (myInfoLabelField != null) {
				myInfoLabelField.setEnabled(enabled);
			}
		}
	}

	/**
	 * Sets focus on the underlying component of this field.
	 * This method has the same documented behavior as JComponent#requestFocusInWindow().
	 */
	public void requestFocusInWindow() {
        myFieldComponent.requestFocusInWindow();        
	}

	/**
	 * Sets the current UI field value
	 */
	public void setValue(int value) {
		if (myFieldComponent instanceof NetmaskSpinner) {
			// -1 means no netmask. The empty mask is recorded as the original value and the
			// spinner is left untouched. Any other value is both recorded and shown.
			if (-1 == value) {
				myOrigValue = SubnetMask.EMPTY_NETMASK;
			} else {
				myOrigValue = toNetmask(value);
				((NetmaskSpinner) myFieldComponent).setValue(Integer.valueOf(value));
			}
		} else {
			// Non-netmask fields store int values as Long.
			setValue(Long.valueOf(value));
		}
	}
	
	/**
	 * Sets the current UI field value
	 */
	public void setValue(Long value) {
		// The original is stored before the component is updated, so the listener compares against
		// the new value.
		myOrigValue = value;
		if (myFieldComponent instanceof UnsignedIntegerField) {
			((UnsignedIntegerField) myFieldComponent).setValue(
					value);
		} else if (myFieldComponent instanceof FixedPointNumberSpinner) {
            ((FixedPointNumberSpinner) myFieldComponent).setValue(value);
        } else if (myFieldComponent instanceof PTextField) {
			setValue(value.toString());
		}
	}

	/**
	 * Sets the current UI field value
	 */
	public void setValue(String value) {
		if (myFieldComponent instanceof PTextField) {
			// The original value is set before setText, so the resulting document events compare
			// against it and do not show the pen.
			myOrigValue = value;
			((PTextField) myFieldComponent).setText(value);
		}
	}

	/**
	 * Gets the text field, or null if the field is no text field
	 */
	public PTextField getTextField() {
		if (myFieldComponent instanceof PTextField) {
			return (PTextField) myFieldComponent;
		}
		return null;
	}

	/**
	 * Gets field component
	 * 
	 * @return field component
	 */
	public JComponent getField() {
		return myFieldComponent;
	}

	/**
	 * Removes current field value
	 */
	public void clear() {
		// Clearing also clears the modified state, including the netmask's pen.
		myModifiedLabel.setIcon(myHiddenPenIcon);
		if (myFieldComponent instanceof PTextField) {
			((PTextField) myFieldComponent).setText("");
			if (myNetmask != null) {
				((NetmaskSpinner) myNetmask.myFieldComponent).clearSpinner();
				myNetmask.myModifiedLabel.setIcon(myHiddenPenIcon);
			}
		} else if (myFieldComponent instanceof FixedPointNumberSpinner) {
		    ((FixedPointNumberSpinner) myFieldComponent).clearSpinner();
		} else if (myFieldComponent instanceof JCheckBox) {

		}
	}

	/**
	 * Sets a listener to this field and is used to handle events
	 * 
	 * @param adapter
	 *          object where listener is used
	 */
	@SuppressWarnings("serial")
	public void setAdapter(UiFieldAdapter adapter) {
		myUiFieldAdapter = adapter;

		if (myFieldComponent instanceof JTextField) {
			DocumentListener documentListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					documentUpdated(e);
				}

				public void insertUpdate(DocumentEvent e) {
					documentUpdated(e);
				}

				public void removeUpdate(DocumentEvent e) {
					documentUpdated(e);
				}

				private void documentUpdated(DocumentEvent e) {
					mapFieldToModel(myFieldComponent);
				}

			};

			// PTextField registers the listener through its own method. A plain JTextField gets it
			// on its current document.
			if (myFieldComponent instanceof PTextField) {
				((PTextField) myFieldComponent).addDocumentListener(documentListener);
			} else {
				((JTextField) myFieldComponent).getDocument().addDocumentListener(documentListener);
			}
			// The listener is kept so dispose and setDocument can remove it later.
			myEventListener = documentListener;

		} else if (myFieldComponent instanceof JCheckBox) {
			ItemListener itemListener = new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					mapFieldToModel((JCheckBox) myFieldComponent);
				}

			};
			((JCheckBox) myFieldComponent).addItemListener(itemListener);
			myEventListener = itemListener;

		} else if (myFieldComponent instanceof JComboBox) {
			ItemListener itemListener = new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					// A combo box fires DESELECTED for the old item and SELECTED for the new one.
					// Only the SELECTED event is mapped, so the adapter runs once per change.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						mapFieldToModel((JComboBox) myFieldComponent);
					}
				}

			};
			((JComboBox) myFieldComponent).addItemListener(itemListener);
			myEventListener = itemListener;

		} else if (myFieldComponent instanceof JSpinner) {
		    ChangeListener changeListener = new ChangeListener() {

		        public void stateChanged(ChangeEvent e) {
                    mapFieldToModel(myFieldComponent);
                }

		    };
		    
            ((JSpinner) myFieldComponent).addChangeListener(changeListener);
            myEventListener = changeListener;
		}
	}

	/**
	 * Event handler for the JComponent
	 * @param component
	 * 			Component to be mapped
	 */
	private void mapFieldToModel(JComponent component) {
		// setAdapter must have run before any of these listeners fire. When the adapter disables
		// processing, the model is not updated and the pen is not changed. In commissioning mode
		// the model is updated but the pen is left as it is.
		if (myUiFieldAdapter.isProcessActionsEnabled()) {
			myUiFieldAdapter.mapFieldToModel(this, myModelObject);
			if (!myUiFieldAdapter.isCommissioning()) {
				if (component instanceof PIpAddressField) {
					// IP fields are compared as IpAddress objects because setAddress stores the
					// original as an IpAddress. Comparing the raw string would always differ from
					// that stored original.
					setModified(!Helper.compareObjects(myOrigValue, new IpAddress(getAddress())));
				} else {
					setModified(!Helper.compareObjects(myOrigValue, getValue()));
				}
			}
		}
	}

	/**
	 * Event handler for the JCheckbox
	 * @param checkbox
	 * 			Component to be mapped
	 */
	private void mapFieldToModel(JCheckBox checkbox) {
		if (myUiFieldAdapter.isProcessActionsEnabled()) {
			myUiFieldAdapter.mapFieldToModel(this, myModelObject);
			if (!myUiFieldAdapter.isCommissioning()) {
				setModified(!(myIsSelected == checkbox.isSelected()));
			}
		}
	}

	/**
	 * Handling events in any other UI field which is combo box
	 * 
	 * @param combobox
	 *          Field to handle event
	 */
	private void mapFieldToModel(JComboBox combobox) {
		if (myUiFieldAdapter.isProcessActionsEnabled()) {
			myUiFieldAdapter.mapFieldToModel(this, myModelObject);
			if (!myUiFieldAdapter.isCommissioning()) {
				setModified(!Helper.compareObjects(myOrigValue, getSelectedItem()));
			}
		}
	}

	/**
	 * Reference for UI field model object
	 * 
	 * @param modelObject
	 *          Object to be called
	 */
	public void setUsedModel(ModelObject modelObject) {
		// Only copies of model objects may be bound, so edits never reach the live model. Anything
		// else is logged and rejected with an Error.
		if (!modelObject.isCopy()) {
			String msg = "Current model object cannot be modified directly: " + modelObject.getClass().getName();
			Logger.getLogger(modelObject.getClass()).error(msg);
			throw new Error(msg);
		}
		myModelObject = modelObject;
		// If no adapter is set yet, only the model reference is stored.
		if (myUiFieldAdapter != null) {
			myUiFieldAdapter.setUsedModel(modelObject, this);
		}
	}

	/**
	 * Is used to validate an UI field
	 * 
	 * @param showDialog
	 *          flag passed on to the adapter's validation
	 * @return the result of the validation
	 */
	public boolean validate(boolean showDialog) {
		boolean success = true;
		// Without an adapter, validation always succeeds.
		if (myUiFieldAdapter != null) {
			success = myUiFieldAdapter.validate(this, showDialog);
		}
		return success;
	}

	/**
	 * Disposes UiField by removing listener
	 */
	public void dispose() {
		// Removes the listener that setAdapter registered for the component's type.
		if (myFieldComponent instanceof PTextField) {
			((PTextField) myFieldComponent).getDocument().removeDocumentListener((DocumentListener) myEventListener);
		} else if (myFieldComponent instanceof JSpinner) {
		    ((JSpinner) myFieldComponent).removeChangeListener((ChangeListener) myEventListener);
        } else if (myFieldComponent instanceof JCheckBox) {
			((JCheckBox) myFieldComponent).removeItemListener((ItemListener) myEventListener);
		} else if (myFieldComponent instanceof JComboBox) {
			((JComboBox) myFieldComponent).removeItemListener((ItemListener) myEventListener);
		}
	}

	/**
	 * Is used to check if an UI field is empty or not
	 * 
	 * @return the result if the field is empty or not
	 */
	public boolean isEmpty() {
		boolean isEmpty = false;

		if (myFieldComponent instanceof PIpAddressField) {

			isEmpty = ((PIpAddressField) myFieldComponent).getAddress().isEmpty();

		} else if (myFieldComponent instanceof NetmaskSpinner) {

			// A netmask of 0 bits counts as empty.
			isEmpty = (((NetmaskSpinner) myFieldComponent).getValue().intValue() == 0);

		} else {
			Object value = getValue();
			if (value instanceof String) {
				// A text value counts as empty when it has no characters. Other values count as
				// empty only when null.
				isEmpty = (value == null || ((String) value).isEmpty());
			} else {
				isEmpty = (getValue() == null);
			}

		}
		return isEmpty;
	}

	/**
	 * Sets document for UI field
	 * 
	 * @param document
	 *          Document to be set
	 */
	public void setDocument(Document document) {
		// The listener is tied to the document, so it is detached from the old document and
		// reattached to the new one. Without this, edits in the new document would not reach the
		// model. This works only for PTextField components.
		PTextField textField = getTextField();
		// remove the existing listener
		textField.removeDocumentListener((DocumentListener) myEventListener);
		// set the document
		textField.setDocument(document);
		// add the event listener to the new document
		textField.addDocumentListener((DocumentListener) myEventListener);
	}

	/**
	 * Gets the modified label
	 * 
	 * @return the modified label
	 */
	public Component getModifiedLabel() {
		return myModifiedLabel;
	}

	/**
	 * Gets the min. allowed value
	 * 
	 * @return the min. allowed value
	 */
	public long getMinValue() {

		return myMinValue;
	}

	/**
	 * Gets the max. allowed value
	 * 
	 * @return the max. allowed value
	 */
	public long getMaxValue() {

		return myMaxValue;
	}

	public boolean isApplyAllowed() {
		// Check boxes and combo boxes always hold a valid choice, so they never block apply. A
		// disabled field does not block apply either, whatever its content.
		if (myFieldComponent instanceof JCheckBox || myFieldComponent instanceof JComboBox)
			return true;
		else
			return isEnabled() ? !isInvalidOrMissing() : true;
	}

	/**
	 * show or hide the UiField
	 * 
	 * @param isVisible
	 *          make visible or not
	 */
	public void setVisible(boolean isVisible) {
		myFieldComponent.setVisible(isVisible);
		if (myModifiedLabel != null)
			myModifiedLabel.setVisible(isVisible);
		if (myLabel != null)
			myLabel.setVisible(isVisible);
		if (myUnitLabel != null)
			myUnitLabel.setVisible(isVisible);
		if (myLimitsLabel != null)
			myLimitsLabel.setVisible(isVisible);
		// The slash label belongs to this field, not to the netmask, so it is toggled here.
		if (myNetmask != null) {
			myNetmaskSlashLabel.setVisible(isVisible);
			myNetmask.setVisible(isVisible);
		}
		if (myInfoLabel != null)
			myInfoLabel.setVisible(isVisible);
		if (myInfoLabelField != null)
			myInfoLabelField.setVisible(isVisible);
		
		// The wrapper panels are hidden too; otherwise their insets and gaps would stay in the
		// layout.
		for (final PPanel panel : myAnonymousPanels) {
			panel.setVisible(isVisible);
		}
		
	}

}
