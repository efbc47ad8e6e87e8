/*
 * Shows one IP filter rule in a Swing form and lets the user edit it: a rule name field, the site
 * support address range, and a far-endpoint address editor built from single, range and
 * any-address editors. setUsedModel loads a rule and a model group and fills the title, name, far
 * address and site support label. It then turns action processing on, so later edits in the name
 * field are written straight back into the rule. updateGuiState enables editing only when
 * modifying is allowed and a live, undeleted rule is loaded. validateChanges and
 * validateCurrentRule let the owner check the rule before applying it, and the second can also
 * show validation balloons.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AddressEditorCombo;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AliasAddressEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AnyAddressEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.AnyPortEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicAddressEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.DynamicPortEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.PortEditorCombo;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RangeAddressEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RangePortEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RuleValidator;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.SequencePortEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.SingleAddressEditor;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.SinglePortEditor;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * View for viewing and editing an IP rule.
 * The owner calls setUsedModel to show the data of an IP rule.
 *
 */

public class IpRulePropertyView extends ViewBase
{
	/**
	 * Allowed rule name characters, grouped in pairs such as '0','9' and 'a','z'. RuleNameField
	 * hands them to its TextDocument together with RULE_NAME_MAX_LENGTH.
	 */
	protected static final char[] RULE_NAME_ALLOWED_CHARS = { ' ', ' ', '0', '9', 'A', 'Z', '_', '_', 'a', 'z' };

	/**
	 * Maximum number of characters the rule name document accepts.
	 */
	protected static final int RULE_NAME_MAX_LENGTH = 40;

	/**
	 * Upper and lower bounds for the range editor's netmask spinner, so it offers prefix lengths 1
	 * through 31.
	 */
	private static final int DEFAULT_NETMASK_BITS_MAXIMUM = 31;

	private static final int DEFAULT_NETMASK_BITS_MINIMUM = 1;

	/**
	 * Width argument passed to the wider text and port fields. The port range fields use
	 * RANGE_FIELD_WIDTH instead.
	 */
	private static final int FIELD_WIDTH = 14;

	private static final int NAME_FIELD_WIDTH = 25;

	private static final int PORT_EDITOR_HEIGHT = 2;

	private static final int RANGE_FIELD_WIDTH = 5;

	/**
	 * Owning control, kept so this view can ask whether modifying is allowed, whether it is
	 * commissioning, whether a name is a duplicate, and which product it runs on.
	 */
	protected IpRulePropertyControl myControl;

	/**
	 * Rule currently shown, or null after clear(). The name field's listener writes into it, and
	 * the validation and pen logic read its flags.
	 */
	protected IpFilterControl.Rule myRule;

	/**
	 * Far-endpoint editor, created once in buildContentArea and set to null in dispose.
	 */
	private AddressEditorCombo myFarAddress;

	private PLabel myRuleNameLabel;

	private PLabel myAddressTypeLabel;

	private PLabel mySingleAddressLabel;

	/**
	 * Component that validation balloons for this view attach to. It is the near-endpoint title
	 * label.
	 */
	private JComponent myBalloonTarget;

	private RuleNameField myRuleNameField = new RuleNameField(NAME_FIELD_WIDTH);

	private PLabel myRuleTitleLabel = new PLabel();

	/**
	 * Placeholder icon shown where no modification pen applies. Layout code also uses its width to
	 * size the insets next to each pen.
	 */
	private Icon myNoPenIcon;

	/**
	 * Pen icon shown for a modified value. During commissioning it is the same icon as
	 * myNoPenIcon, so no pen ever appears.
	 */
	private Icon myPenIcon;

	private JLabel myRuleNamePen = new JLabel();

	/**
	 * Label showing the site support subnet range, or "-" when none can be derived.
	 */
	private JLabel mySiteSupportAddresses;

	/**
	 * Construct new view.
	 *
	 * @param control parent ip rule properties control
	 */
	public IpRulePropertyView(IpRulePropertyControl control)
	{
		// myControl is assigned before initResources because initResources reads
		// myControl.isInCommissioning. The icons are loaded before buildUI because the layout code
		// in this class reads myNoPenIcon.getIconWidth().
		super(true, control);
		myControl = control;
		initResources();
		buildUI();
	}

	/**
	 * Clear the editor fields.
	 */
	@Override
	public void clear()
	{
		// Processing is turned off first so that clearing the name field below does not write an
		// empty name into the rule that is being dropped.
		setProcessActions(false);
		// With no rule loaded, updateGuiState disables editing and updatePens shows the
		// placeholder.
		myRule = null;
		myRuleTitleLabel.setText(null);
		myRuleNameField.clear();
		myFarAddress.clear();
		updatePens();
		updateGuiState();
	}

	/**
	 * Dispose the IP rule property view.
	 */
	@Override
	public void dispose()
	{
		// The null checks let this run when the editors are already gone. Afterwards clear,
		// setUsedModel and the other methods would dereference null fields, so the view must not
		// be used after dispose.
		if (myFarAddress != null)
		{
			myFarAddress.destroy();
			myFarAddress = null;
		}
		if (myRuleNameField != null)
		{
			myRuleNameField.destroy();
			myRuleNameField = null;
		}
		myControl = null;
		myRule = null;
		myRuleTitleLabel = null;
		myBalloonTarget = null;
		removeAll();
		super.dispose();
	}

	/**
	 * Shows the pen only for an existing, enabled rule whose name is non-empty and differs from
	 * its original name. For example, an existing rule renamed from "web" to "web2" gets
	 * myPenIcon, and renaming it back to "web" returns to myNoPenIcon.
	 */
	private void updatePens()
	{
		myRuleNamePen.setIcon(
			myRule == null || myRule.isNew() || !myRuleNameField.isEnabled()
				|| "".equals(myRule.getName()) || myRule.getOriginalName().equals(myRule.getName()) ? myNoPenIcon
				: myPenIcon);

	}

	/**
	 * Collects the focusable components from the editor to array.
	 *
	 * @return a List of focusable components
	 */
	@Override
	public List<Component> getFocusableComponents()
	{
		// The name field comes first, followed by whatever the far address editor reports, so
		// focus order runs from name to address. The capacity of 15 is only an initial size.
		List<Component> components = new ArrayList<Component>(15);
		components.add(myRuleNameField);
		components.addAll(myFarAddress.getFocusableComponents());
		return components;
	}

	/**
	 * Sets the focus to rule name.
	 *
	 * @return true if the focus was changed
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return myRuleNameField.requestFocusInWindow();
	}

	/**
	 * Set editor fields editable or enabled editing mode.
	 *
	 * @param enable  controls if the editing of fields is enabled
	 */
	@Override
	public void setEditingEnabled(boolean enable)
	{
		// The pen is recomputed because updatePens also depends on whether the name field is
		// enabled.
		myRuleNameField.setEnabled(enable);
		myFarAddress.setEditingEnabled(enable);
		myRuleNameLabel.setEnabled(enable);
		myAddressTypeLabel.setEnabled(enable);
		mySingleAddressLabel.setEnabled(enable);
		updatePens();
	}

	/**
	 * The editor enabled controls are updated by the
	 * new ip rule property control GUI state.
	 */
	@Override
	public void updateGuiState()
	{
		// Every caller of clear() or setUsedModel() ends here, so loading a null or deleted rule
		// always leaves the fields disabled.
		setEditingEnabled(
			myControl.isModifyingAllowed() && myRule != null
				&& !myRule.isDeleted());
	}

	/**
	 * Build content area that consists of
	 * rule name and endpoint address editors.
	 *
	 * @return the built up content area panel
	 */
	@Override
	protected JPanel buildContentArea()
	{
		// Grid rows: 0 is the rule title, 1 is the name, 2 is the near-endpoint title, 3 is the
		// site support addresses, 5 is the far-endpoint title, and rows from 6 hold the far
		// address editor. Column 10 holds a stretchy filler.
		JPanel panel = new PPanel(new GridBagLayout());

		myRuleTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myRuleNameLabel =
			new PLabel(myResourceBundle.getString("IpRulePropertyView.RuleNameLabel_Text"));
		myRuleNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		PLabel nearAddressTitle =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleNearEndpoint_Text"));
		nearAddressTitle.setLabelType(ClientProperties.LABEL_TITLE);
		// Balloons are anchored to the near-endpoint title, which getBalloonTarget returns to the
		// owner.
		myBalloonTarget = nearAddressTitle;

		PLabel siteSupportAddressLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.SiteSupportAddresses_Text"));
		siteSupportAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		mySiteSupportAddresses = new PLabel();

		// The site support label starts with a 24-pixel left indent. This matches the indent of
		// the other label rows.
		panel.add(siteSupportAddressLabel, new GridBagConstraints(0, 3, 1,
			1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 24, 6, 0), 0, 0));
		// A placeholder icon sits in the pen column so the site support value lines up with fields
		// that have a real pen. The left inset is 12 minus the icon width. For example, a 10-pixel
		// icon gets a 2-pixel inset, so icon plus gap still span 12 pixels.
		panel.add(new PLabel(myNoPenIcon), new GridBagConstraints(1, 3, 5,
			1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 12 - myNoPenIcon.getIconWidth(), 6, 0), 0, 0));
		panel.add(mySiteSupportAddresses, new GridBagConstraints(2, 3, 5, 1, 0,
			0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
				0, 6, 0), 0, 0));

		PLabel farAddressTitle =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleFarEndpoint_Text"));
		farAddressTitle.setLabelType(ClientProperties.LABEL_TITLE);

		// Create far address editor combo
		myFarAddress =
			createAddressEditorCombo(panel, 0, 6, new Insets(6, 24, 0, 0), null);

		PTextField fixedSizeComp = new PTextField(FIELD_WIDTH)
		{

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void paint(Graphics g)
			{
				// do not paint anything to get hidden
			}

		};
		fixedSizeComp.setOpaque(false);
		fixedSizeComp.setEditable(false);
		fixedSizeComp.setFocusable(false);

		// Build the GUI panel
		panel.add(myRuleTitleLabel, new GridBagConstraints(0, 0, 6, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 12, 6, 0), 0, 0));

		// Row 1 uses three cells: the label in column 0, the pen in column 1, and the name field
		// spanning from column 2.
		panel.add(myRuleNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				6, 24, 0, 0), 0, 0));
		// The pen uses the same 12-minus-icon-width left inset as the other pen cells, so all pens
		// share one column edge.
		panel.add(myRuleNamePen, new GridBagConstraints(1, 1, 1, 1, 0, 0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(6, 12 - myNoPenIcon.getIconWidth(), 0, 3), 0, 0));
		myRuleNameField.setName("Rule name");
		// The component name set just above lets the field be looked up by name, in the same way
		// as the other named widgets.
		panel.add(myRuleNameField, new GridBagConstraints(2, 1, 5, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				6, 0, 0, 0), 0, 0));

		panel.add(nearAddressTitle, new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				12, 24, 6, 0), 0, 0));

		panel.add(farAddressTitle, new GridBagConstraints(0, 5, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				6, 24, 0, 0), 0, 0));

		// This empty panel has weight 1 in both directions and spans 20 rows at column 10. It
		// absorbs all extra space, which keeps the form packed to the top-left.
		panel.add(new JPanel(), new GridBagConstraints(10, 0, 1, 20, 1, 1,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
				0, 0), 0, 0));
		return panel;
	}

	final JComponent getBalloonTarget()
	{
		return myBalloonTarget;
	}

	/**
	 * The model group must be non-null even when rule is null, because the site support lookup
	 * below always calls findIpInfo on it.
	 */
	final void setUsedModel(
		IpFilterControl.Rule rule,
		DcnModelGroup myUsedModel)
	{
		setProcessActions(false);

		// clear() also turns processing off and nulls myRule, so the assignment below is the only
		// rule reference left.
		clear();
		myRule = rule;

		String title = null;
		if (myRule != null)
		{
			String title_format =
				myResourceBundle.getString(rule.isNew() ? "IpRulePropertyView.NewRuleForSet_Text"
					: "IpRulePropertyView.ExistingRuleForSet_Text");
			// MessageFormat places the name of the rule's parent set into the resource pattern.
			// New and existing rules use different patterns.
			title = MessageFormat.format(title_format, rule.getParent().getName());

			// This setText fires the name field's document listener, but processing is still off,
			// so the rule's name is not rewritten.
			myRuleNameField.setText(rule.getName());

			myFarAddress.setAddress(
				rule.getOriginalFarAddress(),
				rule.getFarAddress(),
				rule.getOriginalFarPort(),
				rule.getFarPort());

			// Processing is turned on only after all fields hold the rule's values. From this
			// point on, user edits reach the rule. With a null rule it stays off.
			setProcessActions(true);
		}
		// A null title clears the label when no rule is given.
		myRuleTitleLabel.setText(title);
		updatePens();
		updateGuiState();

		// For site support item IP
		String siteSupportAddress = "-";

		// WN products read the "TrsIpInfo" entry and other products read "BtsSubnetIpInfo". Both
		// branches format the range the same way.
		if(myControl.getMainControl().isWnProduct())
		{
			// Get TRS IP info if WN
			IpInfo ipInfo =
				myUsedModel.findIpInfo("TrsIpInfo");

			if (ipInfo != null)
			{
				IpAddress iPAddr = ipInfo.getPublicIpAddress();
				SubnetMask netmask = ipInfo.getNetmask();

				// The range is computed only when both the public address and the netmask are
				// filled in. Otherwise the "-" default stays.
				if (!iPAddr.isEmpty() && !netmask.isEmpty())
				{
					siteSupportAddress = GuiHelper.getSubnetRange(iPAddr, netmask);
				}
			}
		}
		else
		{
			// Get BTS subnet IP info otherwise
			IpInfo ipInfo =
				myUsedModel.findIpInfo("BtsSubnetIpInfo");

			if (ipInfo != null)
			{
				IpAddress iPAddr = ipInfo.getPublicIpAddress();
				SubnetMask netmask = ipInfo.getNetmask();

				if (!iPAddr.isEmpty() && !netmask.isEmpty())
				{
					siteSupportAddress = GuiHelper.getSubnetRange(iPAddr, netmask);
				}
			}
		}
		mySiteSupportAddresses.setText(siteSupportAddress);
	}

	/**
	 * Checks if the changes done to editor can be applied to model.
	 *
	 * @return true if deleted, or if name field and far address validates
	 * otherwise false
	 */
	final boolean validateChanges()
	{
		// A missing or deleted rule always passes. Otherwise both the name field and the far
		// address must allow applying, and the far address is not asked if the name already fails.
		return myRule == null
			|| myRule.isDeleted()
			|| (myRuleNameField.isApplyAllowed() && myFarAddress.isApplyAllowed());
	}

	/**
	 * Validate the current IP rule when not deleted.
	 * Validate both the name and the far address.
	 *
	 * @return true if the IP rule validates
	 */
	final boolean validateCurrentRule(boolean showBalloon)
	{
		// Deleted rules skip validation entirely, so they can be applied whatever their field
		// contents.
		if (myRule == null
			|| myRule.isDeleted())
			return true;
		// Because of the short-circuit &&, a name error stops the check. Only the name error's
		// balloon can then be shown, and the far address validate() is not called.
		return showValidationError(
				myRuleNameField.validateRuleName(), showBalloon)
			&& showValidationError(
				myFarAddress.validate(),
				showBalloon);
	}

	private AddressEditorCombo createAddressEditorCombo(
		final JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets,
		PortEditorCombo portEditorCombo)
	{
		// Side effect: this sets myAddressTypeLabel, which setEditingEnabled later enables and
		// disables, so this method is expected to run once per view.
		myAddressTypeLabel = new PLabel(myResourceBundle.getString("IpRulePropertyView.RuleAddressType_Text"));
		myAddressTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		JComboBox addrTypeCombo = new PComboBox();
		addrTypeCombo.setName("AddressTypeComboBox");
		// Revalidate pane when a new type is selected
		addrTypeCombo.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED is handled. A JComboBox selection change fires both a DESELECTED
				// and a SELECTED event, so this relays out the pane once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					targetPane.revalidate();
					targetPane.repaint();
				}
			}

		});
		JLabel addrTypePen = new JLabel();
		// The type row sits at gridy, and the address editors below use gridy + 1 onward. With the
		// far address values (gridy 6), the rows are 6 through 9.
		targetPane.add(myAddressTypeLabel, new GridBagConstraints(gridx
			+ 0, gridy + 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(t0lInsets.top, t0lInsets.left, t0lInsets.bottom, 0), 0, 0));
		// The pen cell uses the caller's top and bottom insets, so it aligns with the label and
		// combo in the same row.
		targetPane.add(addrTypePen, new GridBagConstraints(gridx + 1, gridy
			+ 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(t0lInsets.top, 12 - myNoPenIcon.getIconWidth(), t0lInsets.bottom, 3), 0, 0));
		targetPane.add(addrTypeCombo, new GridBagConstraints(gridx + 2, gridy
			+ 0, 3, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(t0lInsets.top, 0, t0lInsets.bottom, t0lInsets.right), 0, 0));

		// The single and range editors are both placed in row gridy + 1 in the same columns. The
		// range editor also uses rows gridy + 2 and gridy + 3.
		DynamicAddressEditor singleAddressEditor =
			createSingleAddressEditor(targetPane, gridx, gridy, t0lInsets);

		DynamicAddressEditor rangeAddressEditor =
			createRangeAddressEditor(targetPane, gridx, gridy, t0lInsets);

		AnyAddressEditor anyAddressEditor = new AnyAddressEditor();

		// Wraps the type combo and the three address editors in one object. The port combo passed
		// here comes from the caller, and the far address passes null.
		AddressEditorCombo dynamicAddressEditorCombo = new AddressEditorCombo(
			myAddressTypeLabel,
			addrTypePen,
			addrTypeCombo,
			portEditorCombo,
			singleAddressEditor,
			rangeAddressEditor,
			anyAddressEditor);
		// The combo gets the same pen and placeholder icons as the rest of the view, so
		// commissioning hides its pens too.
		dynamicAddressEditorCombo.setModifiedIcons(myPenIcon, myNoPenIcon);
		dynamicAddressEditorCombo.setChangeListener(
			new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent ce)
				{

					// Any change in the far address refreshes the parent properties view's GUI
					// state, not just this view's.
					myControl.getParentControl().getPropertiesView().updateGuiState();
				}
			});
		return dynamicAddressEditorCombo;
	}

	private DynamicAddressEditor createAliasAddressEditor(
		JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets)
	{
		// Lays an alias label, pen and combo into row gridy + 1, using the same column pattern as
		// the single address editor.
		PLabel aliasAddrLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleAliasLabel_Text"));
		aliasAddrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		JLabel destinationAliasPen = new JLabel();
		JComboBox aliasCombo = new PComboBox();
		aliasCombo.setName("AliasAddressComboBox");
		targetPane.add(aliasAddrLabel, new GridBagConstraints(gridx + 0,
			gridy + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(6, t0lInsets.left, 0, t0lInsets.right), 0, 0));

		targetPane.add(destinationAliasPen, new GridBagConstraints(gridx + 1,
			gridy + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(6, 0, t0lInsets.bottom, 0), 0, 0));
		targetPane.add(aliasCombo, new GridBagConstraints(gridx + 2, gridy + 1,
			3, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(6, 0, t0lInsets.bottom, 0), 0, 0));

		return new AliasAddressEditor(aliasAddrLabel, destinationAliasPen, aliasCombo);

	}

	private DynamicPortEditor createAnyPortEditor(JPanel targetPane, int gridx,
		int gridy, Insets t0lInsets)
	{
		// The any-port editor is only a plain text field placed in row gridy + 1, spanning columns
		// gridx + 2 to gridx + 4.
		PTextField textField = new PTextField(FIELD_WIDTH);
		targetPane.add(textField, new GridBagConstraints(gridx + 2, gridy
			+ 1, 3, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(6, 0, t0lInsets.bottom, 0), 0, 0));

		return new AnyPortEditor(textField);
	}

	private PortEditorCombo createPortEditorCombo(
		final JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets,
		String idString)
	{
		// Builds a port type row at gridy and a port value row at gridy + 1. The single, range and
		// any port editors all share the value row's cells.
		PLabel portTypeLabel = new PLabel(myResourceBundle.getString("IpRulePropertyView.RulePortTypeLabel_Text"));
		portTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PLabel portLabel = new PLabel(myResourceBundle.getString("IpRulePropertyView.RulePortLabel_Text"));
		portLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		JComboBox portTypeCombo = new JComboBox();
		// idString prefixes the component names. For example, "Far" gives "FarPortTypeComboBox",
		// "FarPortSingleField" and so on, which keeps names distinct when several port combos
		// exist.
		portTypeCombo.setName(idString + "PortTypeComboBox");
		// Revalidate pane when a new type is selected
		portTypeCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					targetPane.revalidate();
					targetPane.repaint();
				}
			}

		});
		PLabel portLabelPostEmpty = new PLabel();
		JLabel portTypePen = new JLabel();
		targetPane.add(portTypeLabel, new GridBagConstraints(gridx + 0, gridy + 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(t0lInsets.top, t0lInsets.left, 0, 6), 0, 0));

		targetPane.add(portTypePen, new GridBagConstraints(gridx + 1,
			gridy + 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(t0lInsets.top, 0, 0, 0), 0, 0));

		targetPane.add(portTypeCombo, new GridBagConstraints(gridx + 2, gridy + 0, 3,
			1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(t0lInsets.top, 0, 0, 0), 0, 0));

		targetPane.add(portLabel, new GridBagConstraints(
			gridx + 0, gridy + 1, 1, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			new Insets(
				6,
				t0lInsets.left,
				t0lInsets.bottom,
				t0lInsets.right),
			0,
			0));

		// This empty label fills column gridx + 5 of the port value row, next to the shared value
		// cells, and is handed to the combo along with the other widgets.
		targetPane.add(portLabelPostEmpty, new GridBagConstraints(
			gridx + 5, gridy + 1, 1, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6,
				6,
				t0lInsets.bottom,
				0),
			0,
			0));

		DynamicPortEditor singlePortEditor = createSinglePortEditor(
			targetPane, gridx, gridy, t0lInsets, idString);
		DynamicPortEditor rangePortEditor = createRangePortEditor(
			targetPane, gridx, gridy, t0lInsets, idString);

		DynamicPortEditor anyPortEditor = createAnyPortEditor(
			targetPane, gridx, gridy, t0lInsets);

		PortEditorCombo portEditorCombo = new PortEditorCombo(portTypeLabel, portLabel, portLabelPostEmpty, portTypePen, portTypeCombo,
			singlePortEditor, rangePortEditor, anyPortEditor);
		portEditorCombo.setModifiedIcons(myPenIcon, myNoPenIcon);
		return portEditorCombo;
	}

	private DynamicAddressEditor createRangeAddressEditor(
		JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets)
	{

		// Range address components
		PLabel rangeAddrLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleAddressLabel_Text"));
		rangeAddrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PLabel rangeAddrSubnetLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleAddressSubnetMask_Text"));
		rangeAddrSubnetLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PLabel rangeSlashLabel = new PLabel("/"); //$NON-NLS-1$
		JLabel rangeAddrPen = new JLabel();
		// Both address fields are marked mandatory, so an empty field counts as missing entry.
		PIpAddressField rangeAddrField = new PIpAddressField();
		rangeAddrField.setName("RangeAddressField");
		rangeAddrField.setMandatoryEntry(true);
		JLabel rangeAddrSubnetPen = new JLabel();
		PIpAddressField rangeAddrSubnetField = new PIpAddressField();
		rangeAddrSubnetField.setName("RangeAddressNetmaskField");
		rangeAddrSubnetField.setMandatoryEntry(true);
		// The spinner offers netmask bits 1 to 31 and sits beside a "/" label, giving the prefix
		// notation next to the subnet field.
		NetmaskSpinner rangeAddrNetmaskSpinner =
			new NetmaskSpinner(
				DEFAULT_NETMASK_BITS_MINIMUM,
				DEFAULT_NETMASK_BITS_MAXIMUM,
				true);
		rangeAddrNetmaskSpinner.setName("RangeAddressNetmaskSpinner");
		PLabel rangeAddrsLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleRangeAddresses_Text"));
		rangeAddrsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PLabel rangeAddrs = new PLabel("255.255.255.254 - 255.255.255.255"); //$NON-NLS-1$

		JPanel netmaskSpinnerPanel = new PPanel(new GridBagLayout());
		netmaskSpinnerPanel.add(rangeSlashLabel, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 6), 0, 0));
		netmaskSpinnerPanel.add(rangeAddrNetmaskSpinner, new GridBagConstraints(
			1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
		// The top inset is 6 minus the caller's bottom inset. For far address insets (bottom 0)
		// the gap above this row is 6 pixels.
		targetPane.add(rangeAddrLabel, new GridBagConstraints(
			gridx + 0, gridy + 1, 1, 1,
			0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(
				6 - t0lInsets.bottom, t0lInsets.left, 0, 0),
			0,
			0));

		targetPane.add(rangeAddrPen, new GridBagConstraints(
			gridx + 1, gridy + 1, 1, 1,
			0, 0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE,
			new Insets(
				6 - t0lInsets.bottom,
				12 - myNoPenIcon.getIconWidth(),
				0, 3),
			0,
			0));

		targetPane.add(rangeAddrField, new GridBagConstraints(
			gridx + 2, gridy + 1, 3, 1,
			0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6 - t0lInsets.bottom,
				0, 0, 0),
			0,
			0));

		// Row gridy + 2 holds the subnet mask label, pen and field, with the slash and spinner
		// panel in column gridx + 5.
		targetPane.add(rangeAddrSubnetLabel, new GridBagConstraints(
			gridx	+ 0, gridy + 2, 1, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(
				6, t0lInsets.left, 0, 0),
			0,
			0));

		targetPane.add(rangeAddrSubnetPen, new GridBagConstraints(
			gridx + 1, gridy + 2, 1, 1, 0, 0,
			GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6,
				12 - myNoPenIcon.getIconWidth(),
				0,
				3),
			0,
			0));

		targetPane.add(rangeAddrSubnetField, new GridBagConstraints(
			gridx + 2, gridy + 2, 3, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6, 0, 0, 3),
			0,
			0));

		// The spinner panel takes the caller's right inset, so it is the right-hand edge of the
		// range editor's subnet row.
		targetPane.add(netmaskSpinnerPanel, new GridBagConstraints(
			gridx + 5, gridy + 2, 1, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6, 6, 0, t0lInsets.right),
			0,
			0));

		// Row gridy + 3 shows the label for the resulting address range. The value label next to
		// it spans five columns from gridx + 2.
		targetPane.add(rangeAddrsLabel, new GridBagConstraints(gridx,
			gridy + 3, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(6,
				t0lInsets.left, t0lInsets.bottom, 0), 0, 0));
		targetPane.add(rangeAddrs, new GridBagConstraints(
			gridx + 2, gridy + 3, 5, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6, 6, t0lInsets.bottom, t0lInsets.right),
			0,
			0));

		// Hands every range widget to the editor, both labels and inputs, so the editor object
		// holds all of them.
		RangeAddressEditor rangeEditor =
			new RangeAddressEditor(
				rangeAddrLabel,
				rangeAddrPen,
				rangeAddrField,
				rangeAddrSubnetLabel,
				rangeAddrSubnetPen,
				rangeAddrSubnetField,
				rangeSlashLabel,
				rangeAddrNetmaskSpinner,
				rangeAddrsLabel,
				rangeAddrs);
		return rangeEditor;
	}

	private DynamicPortEditor createRangePortEditor(
		final JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets,
		String idString)
	{
		JLabel pen = new JLabel();

		// Both range limits accept 1 to 65535, the valid port numbers, and are mandatory.
		final UnsignedIntegerField lowerLimit =
			new UnsignedIntegerField(1L, 65535L, RANGE_FIELD_WIDTH);
		lowerLimit.setName(idString + "PortRangeLowField");
		lowerLimit.setMandatoryEntry(true);
		// Repaint the pane when the field becomes empty or non-empty
		lowerLimit.addDocumentListener(new DocumentListener()
		{

			// Starts at 0, so the first character typed into an empty field triggers a repaint.
			private int myPreviousLength;

			@Override
			public void changedUpdate(DocumentEvent e) {
				int newLength = e.getDocument().getLength();
				// Repaints only when the field changes between empty and non-empty. For example,
				// typing "8" (0 to 1) repaints, typing "80" (1 to 2) does not, and deleting back
				// to 0 repaints. Only the lower limit field has this listener.
				if (newLength == 0 || myPreviousLength == 0)
				{
					targetPane.repaint();
				}
				myPreviousLength = newLength;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		});

		PLabel dashLabel = new PLabel("-");
		JLabel pen2 = new JLabel();

		final UnsignedIntegerField higherLimit =
			new UnsignedIntegerField(1L, 65535L, RANGE_FIELD_WIDTH);
		higherLimit.setName(idString + "PortRangeHighField");
		higherLimit.setMandatoryEntry(true);

		// An inner panel keeps the low field, dash, second pen and high field on one line. The two
		// fields have equal 0.5 weights, so they share any extra width evenly.
		JPanel portRangePanel = new PPanel(new GridBagLayout());
		portRangePanel.add(lowerLimit, new GridBagConstraints(0, 0, 1, 1,
			0.5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
		portRangePanel.add(dashLabel, new GridBagConstraints(1, 0, 1, 1, 0,
			0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 6, 0, 0), 0, 0));
		portRangePanel.add(pen2, new GridBagConstraints(2, 0, 1, 1, 0, 0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
		portRangePanel.add(higherLimit, new GridBagConstraints(3, 0, 1, 1,
			0.5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));

		targetPane.add(pen, new GridBagConstraints(
			gridx + 1, gridy + 1, 1, 1, 0, 0,
			GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				0, 0, 0, 0),
			0,
			0));

		targetPane.add(portRangePanel, new GridBagConstraints(
			gridx + 2, gridy + 1, 3, 1, 0, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				6, 0, t0lInsets.bottom, 0),
			0,
			0));

		return new RangePortEditor(pen, lowerLimit, dashLabel, pen2, higherLimit);
	}

	private DynamicPortEditor createSequencePortEditor(JPanel targetPane, int gridx, int gridy, Insets t0lInsets, String idString)
	{
		// The sequence field filters its input through PortSequenceDocument and is mandatory.
		PortSequenceField portSequenceField = new PortSequenceField(FIELD_WIDTH);
		portSequenceField.setName(idString + "PortSequenceField");
		portSequenceField.setMandatoryEntry(true);
		targetPane.add(portSequenceField, new GridBagConstraints(gridx + 1, gridy + 1, 3, 1, 0, 0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, t0lInsets.bottom, 0), 0, 0));
		return new SequencePortEditor(portSequenceField);
	}

	private DynamicAddressEditor createSingleAddressEditor(JPanel targetPane,
		int gridx, int gridy, Insets t0lInsets)
	{
		// Single address components
		mySingleAddressLabel =
			new PLabel(
				myResourceBundle.getString("IpRulePropertyView.RuleAddressLabel_Text"));
		mySingleAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		JLabel destinationAddressPen = new JLabel();
		// The single address field is mandatory, and its cells overlap those of the range editor's
		// address row.
		PIpAddressField singleAddrField = new PIpAddressField();
		singleAddrField.setName("SingleAddressField");
		singleAddrField.setMandatoryEntry(true);
		// mySingleAddressLabel is stored in a field so setEditingEnabled can enable or disable it
		// along with the other labels.
		targetPane.add(mySingleAddressLabel, new GridBagConstraints(gridx + 0, gridy + 1,
			1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(6 - t0lInsets.bottom, t0lInsets.left, t0lInsets.bottom, 0), 0, 0));
		targetPane.add(destinationAddressPen, new GridBagConstraints(gridx + 1, gridy
			+ 1, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(6 - t0lInsets.bottom, 12 - myNoPenIcon.getIconWidth(), t0lInsets.bottom, 0), 0, 0));
		targetPane.add(singleAddrField, new GridBagConstraints(gridx + 2,
			gridy + 1, 3, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(6 - t0lInsets.bottom, 0, t0lInsets.bottom, t0lInsets.right), 0, 0));
		SingleAddressEditor singleAddrEditor =
			new SingleAddressEditor(
				mySingleAddressLabel,
				destinationAddressPen,
				singleAddrField);
		return singleAddrEditor;
	}

	private DynamicPortEditor createSinglePortEditor(
		JPanel targetPane,
		int gridx,
		int gridy,
		Insets t0lInsets,
		String idString)
	{
		JLabel pen = new JLabel();
		// A single port field accepts 1 to 65535 and uses the wide FIELD_WIDTH rather than
		// RANGE_FIELD_WIDTH.
		final UnsignedIntegerField singlePortField =
			new UnsignedIntegerField(1L, 65535L, FIELD_WIDTH);
		singlePortField.setName(idString + "PortSingleField");
		singlePortField.setMandatoryEntry(true);

		targetPane.add(pen, new GridBagConstraints(gridx
			+ 1, gridy + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(6, 0, t0lInsets.bottom, 0), 0, 0));
		targetPane.add(singlePortField, new GridBagConstraints(gridx + 2,
			gridy + 1, 3, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(6, 0, t0lInsets.bottom, 0),
			0,
			0));
		SinglePortEditor singlePortEditor =
			new SinglePortEditor(
				pen,
				singlePortField);
		return singlePortEditor;
	}

	/**
	 * Initializes common resources.
	 */
	private void initResources()
	{
		// The validation error constants are shared, not per view. Each view that initializes sets
		// their balloon texts and title again from the resource bundle.
		String title = myResourceBundle.getString("CommissioningMainControl.validationFailedTitle_Text");
		RuleValidator.ValidationError.DUPLICATE_NAME.setBalloonInfo(
			myResourceBundle.getString("IpRulePropertyView.RuleNameDuplicate_Text"),
			title);
		RuleValidator.ValidationError.PORT_RANGE_START_GREATER_THAN_END.setBalloonInfo(
			myResourceBundle.getString("IpRulePropertyView.PortRangeInvalid_Text"),
			title);
		RuleValidator.ValidationError.PORT_SEQUENCE_DUPLICATE_PORT.setBalloonInfo(
			myResourceBundle.getString("IpRulePropertyView.PortSequenceDuplicate_Text"),
			title);
		// This error alone gets a third text, the resource describing the allowed single-port
		// range.
		RuleValidator.ValidationError.PORT_SEQUENCE_VALUE_OUTSIDE_ALLOWED_RANGE.setBalloonInfo(
			myResourceBundle.getString("IpRulePropertyView.PortSequenceOutOfRange_Text"),
			title,
			myResourceBundle.getString("IpRulePropertyView.PortSingleRange_Text"));
		RuleValidator.ValidationError.ADDRESS_INVALID_NETMASK.setBalloonInfo(
			myResourceBundle.getString("IpAddressesView.NetmaskAddressesForbiddenWarning_Text"),
			title);
		RuleValidator.ValidationError.ZERO_ADDRESS_NOT_ALLOWED.setBalloonInfo(
			myResourceBundle.getString("IpRulePropertyView.ZeroIpAddress_Text"),
			title);
		String dupRulesTitle = myResourceBundle.getString("IpFilterView.DuplicateRuleConfigurationHeader_Text");
		// Duplicate rule configuration uses its own header text instead of the common
		// validation-failed title.
		RuleValidator.ValidationError.DUPLICATE_RULE_CONFIGURATION.setBalloonInfo(
			myResourceBundle.getString("IpFilterView.DuplicateRuleConfiguration_Text"),
			dupRulesTitle);

		// The placeholder icon must be loaded before any layout code runs, because the inset
		// arithmetic calls getIconWidth on it.
		myNoPenIcon =
				myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		// No modified pen is shown during commissioning.
		myPenIcon =
				myControl.isInCommissioning()
						? myNoPenIcon : myResourceBundle.getImageIcon("ModifiedPen_Icon");
	}

	/**
	 * Shows the balloon of the given validation error when requested.
	 *
	 * @return true if there is no validation error
	 */
	private boolean showValidationError(
		RuleValidator.ValidationError error,
		boolean showBalloon)
	{
		// showBalloon is called for whatever error is passed, including NONE, whenever a balloon
		// is requested.
		if (showBalloon)
			error.showBalloon();
		// Only NONE counts as success.
		return error == RuleValidator.ValidationError.NONE;
	}

	/**
	 * Rule name text field that listens to its own document. While processing is on and a rule is
	 * loaded, every insert or removal copies the full text into the rule's name and refreshes the
	 * pen.
	 */
	private class RuleNameField
		extends PTextField
		implements DocumentListener
	{

		RuleNameField(int textFieldWidth)
		{
			// The TextDocument limits the name to RULE_NAME_MAX_LENGTH characters from
			// RULE_NAME_ALLOWED_CHARS. The field starts with empty text.
			super(
					new TextDocument(
							RULE_NAME_MAX_LENGTH,
							RULE_NAME_ALLOWED_CHARS, true),
							"",
					textFieldWidth);
			setMandatoryEntry(true);
			setValidateOnFocusLost(true);
			addDocumentListener(this);
		}

		/**
		 * Applying is blocked while the field is flagged invalid or, since it is mandatory, left
		 * empty.
		 */
		public boolean isApplyAllowed()
		{
			return !isInvalidOrMissing();
		}

		@Override
		public void changedUpdate(DocumentEvent de)
		{
			// Ignores events during loading and clearing, when processing is off or no rule is
			// set. This way programmatic setText calls do not rename the rule.
			if (isProcessActionsEnabled() && myRule != null)
			{
				myRule.setName(getText());
				updatePens();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent de)
		{
			changedUpdate(de);
		}

		@Override
		public void removeUpdate(DocumentEvent de)
		{
			changedUpdate(de);
		}

		/**
		 * Setting null text empties the document, and the listener above fires for the removal.
		 */
		final void clear()
		{
			this.setText(null);
		}

		final void destroy()
		{
			removeDocumentListener(this);
		}

		/**
		 * Requires a non-null myRule. validateCurrentRule guarantees this by returning early when
		 * no rule is loaded.
		 */
		final RuleValidator.ValidationError validateRuleName()
		{
			if (!myRule.isDeleted() && myControl.isDuplicateRule(myRule))
			{
				// The error constant is pointed at this field before it is returned, so a
				// following showBalloon anchors on the name field.
				RuleValidator.ValidationError.DUPLICATE_NAME.setBalloonComponent(this);
				return RuleValidator.ValidationError.DUPLICATE_NAME;
			}
			return RuleValidator.ValidationError.NONE;
		}

	}

	/**
	 * Text field whose document accepts only digits and commas, up to PortSequenceDocument's
	 * length limit, with right-aligned text.
	 */
	private class PortSequenceField extends PTextField
	{
		private PortSequenceDocument myDocument;

		PortSequenceField(int width)
		{
			super(width);
			// The document gets the field so it can call flashField when all of an insertion is
			// rejected.
			myDocument = new PortSequenceDocument(this);
			setDocument(myDocument);
			setHorizontalAlignment(RIGHT);
		}

	}

	/**
	 * Document that filters each insertion down to allowed characters and truncates it to the
	 * remaining space. Removals are not restricted.
	 */
	private class PortSequenceDocument extends PlainDocument
	{

		/**
		 * Total character limit for the whole sequence text, commas included.
		 */
		private static final int MAX_SEQUENCE_LENGTH = 100;

		private final char[] myAllowedChars =
			new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', ',' };

		private PTextComponent myFlashComponent;

		PortSequenceDocument(PTextComponent flashComponent)
		{
			myFlashComponent = flashComponent;
		}

		@Override
		public void insertString(
			int offset,
			String str,
			AttributeSet attributeSet)
			throws BadLocationException
		{
			// Nothing happens when the document is full or the inserted string is null or empty,
			// and the field is not flashed in those cases.
			int spaceLeft = MAX_SEQUENCE_LENGTH - this.getLength();
			if (spaceLeft > 0
				&& str != null
				&& str.length() > 0)
			{
				StringBuffer buf = new StringBuffer(str.length());
				// Keeps allowed characters until space runs out. For example, with 98 characters
				// present, inserting "1a23" keeps '1', drops 'a', keeps '2', then stops, so "12"
				// is inserted.
				for (int i = 0; i < str.length() && spaceLeft > 0; i++)
				{
					char ch = str.charAt(i);
					if (isAllowedChar(ch))
					{
						buf.append(ch);
						spaceLeft--;
					}
				}
				// If every character was filtered out, nothing is inserted and the field flashes
				// instead.
				if (buf.length() > 0)
					super.insertString(offset, buf.toString(), attributeSet);
				else if (myFlashComponent != null)
					myFlashComponent.flashField();
			}
		}

		/**
		 * Linear scan over the eleven allowed characters: the digits 0 to 9 and the comma.
		 */
		private boolean isAllowedChar(char ch)
		{
			for (int i = myAllowedChars.length - 1; i >= 0; i--)
			{
				if (myAllowedChars[i] == ch)
					return true;
			}
			return false;
		}
	}

}
