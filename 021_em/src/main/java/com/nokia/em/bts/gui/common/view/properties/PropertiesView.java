package com.nokia.em.bts.gui.common.view.properties;

import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage.PropertiesMessageItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * View implementation for Properties.
 */
public final class PropertiesView extends JPanelViewBase {
	private static final long serialVersionUID = 1L;
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	// Property panels
	private JScrollPane myPropertiesPane = null;
	private final PPanel myPropertiesPanel = new PPanel();


	// Action panel
	static final int NUMBER_OF_ACTIONS = 4;
	private PPanel myActionPanel = new PPanel(new RowAlignLayout());
	private final JButton[] myButton = new JButton[NUMBER_OF_ACTIONS];

	// Layout
	private static final int GAP = 12;
	
	/** previously added object */
	private PropertyItem myProperty = null;

	// Logger
	private Logger logger = Logger.getLogger(PropertiesView.class);

	/**
	 * Constructor
	 * 
	 * @param myController
	 *            Controller bound to this View
	 */
	public PropertiesView(Controller myController) {
		super((ControllerBase)myController);
		setController(myController);

		buildUI();
	}

	/**
	 * Build the GUI
	 */
	private void buildUI() {
		// Main layout
		setLayout(new BorderLayout());

		// --- Main panel ---
		myPropertiesPane = new JScrollPane();
		myPropertiesPane.setViewportBorder(BorderFactory.createEmptyBorder());
		add(myPropertiesPane, BorderLayout.CENTER);
		buildPropertiesPanel();
		// The properties panel is the default viewport content. A refresh can swap in a custom
		// panel and later swap this one back.
		myPropertiesPane.setViewportView(myPropertiesPanel);

		// --- Action panel ---
		buildActionPanel();
		add(myActionPanel, BorderLayout.SOUTH);

		// I18n localization
		Localizer L = LocalizerRegistry.lookup("swing");
		L.setResourceBundle(myRB);
		L.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		// Enable Tab traversal
		setFocusCycleRoot(true);
	}

	/**
	 * Build the buttom bar with buttons
	 */
	private void buildActionPanel() {

		// Action panel
		myActionPanel.setVisible(false);

		// Standard button bar style
		myActionPanel.setBorder(PBorderFactory.getButtonBarBorder());
		myActionPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
	}

	/**
	 * Build the property panel
	 */
	private void buildPropertiesPanel() {

		// Property panel
		myPropertiesPanel.setLayout(new GridBagLayout());
		myPropertiesPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
	}

	/**
	 * Add a Property Title to the Property panel
	 * 
	 * @param property
	 *            Model
	 * @param gbc
	 *            Layout constraints
	 * @return GUI component
	 */
	private Component addPropertyTitle(PropertyItem property, GridBagConstraints gbc) {
		return add(createGUITitle(property), getConstraintsGUITitle(property, gbc));
	}

	/**
	 * Add a Property Named Value item to the Property panel
	 * 
	 * @param property
	 *            Model
	 * @param gbc
	 *            Layout constraints
	 * @return always null
	 */
	private Component addPropertyNamedValue(PropertyItem property, GridBagConstraints gbc) {
		add(createGUIName(property), getConstraintsGUIName(property, gbc));
		add(createGUIValue(property), getConstraintsGUIValue(property, gbc));
		return null;
	}


	/**
	 * Add a Property Note item to the Property panel
	 * 
	 * @param property
	 *            Model
	 * @param gbc
	 *            Layout constraints
	 * @return GUI component
	 */
	private Component addPropertyNote(PropertyItem property, GridBagConstraints gbc) {
		return add(createGUINote(property), getConstraintsGUINote(property, gbc));
	}

	/**
	 * Add a Property Gap item to the Property panel
	 * 
	 * @param property
	 *            Model
	 * @param gbc
	 *            Layout constraints
	 * @return GUI component
	 */
	private Component addPropertyGap(PropertyItem property, GridBagConstraints gbc) {
		return add(createGUIVerticalGap(property), getConstraintsGUIGap(property, gbc));
	}

	/**
	 * Get layout constraints for Header item
	 * 
	 * @param gbc Layout constraint (may be null)
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIHeader(GridBagConstraints gbc) {
		// A fresh constraints object is created only when none is given.
		if (gbc == null) {
			gbc = new GridBagConstraints();
		}
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		// The header spans the full width and is pinned to row 0, so it must be added before any
		// other item.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = getInsetsForHeader();
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for Title item
	 * @param property Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUITitle(PropertyItem property, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.insets = getInsetsForTitle(property);
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for Note item
	 * @param property Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUINote(PropertyItem property, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.insets = getInsetsForNote(property);
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for Named Value item
	 * @param property Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIName(PropertyItem property, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.insets = getInsetsForName(property);
		// Vertical fill lets the name stretch to the height of its row when the value beside it is
		// taller.
		gbc.fill = GridBagConstraints.VERTICAL;
		return gbc;
	}

	/**
	 * Get layout constraints for Named Item
	 * @param property Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIValue(PropertyItem property, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		// The value starts at column 4 while the name occupies only column 0. Columns 1 to 3 hold
		// no components, so they take no width, and every value lines up in the same column after
		// the widest name.
		gbc.gridx = 4;
		gbc.insets = getInsetsForValue(property);
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for gap item
	 * @param property Model
	 * @param gbc Layout constraint
	 * @return Layout constraints
	 */
	private GridBagConstraints getConstraintsGUIGap(PropertyItem property, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for Message Title
	 * @param properties_message Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIMessageTitle(PropertiesMessage properties_message, GridBagConstraints gbc) {
	
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		// Message titles get 5 pixels above and below, with a one-GAP indent. The messages under
		// them are indented by two GAPs, which is 24 pixels.
		gbc.insets = new Insets(5,GAP,5,0); 
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for Message item
	 * @param message Model
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIMessage(PropertiesMessageItem message, GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.insets = new Insets(0,2*GAP,0,0); 
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Get layout constraints for bottom gap item
	 * @param gbc Layout constraint
	 * @return Layout constraints 
	 */
	private GridBagConstraints getConstraintsGUIBottom(GridBagConstraints gbc) {
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Only the bottom filler has non-zero weights. It absorbs all the spare space, which keeps
		// the rows above it packed against the top-left corner.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		// Spanning the remaining rows and columns places the filler after everything else in the
		// panel.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.NONE;
		return gbc;
	}

	/**
	 * Add a GUI item "comp" with layout "gbc" to the Property panel
	 * @param comp GUI item
	 * @param gbc Layout constraint
	 * @return GUI item
	 */
	private Component add(Component comp, GridBagConstraints gbc) {
		myPropertiesPanel.add(comp, gbc);
		return comp;
	}

	/**
	 * Add a GUI item constructed from "property" model to the 
	 * Property panel using layout constraints "gbc"
	 * @param property Property model for this item
	 * @param gbc Layout constraints for this item
	 * @return GUI item
	 */
	private Component addProperty(PropertyItem property, GridBagConstraints gbc) {
		// This method shares one constraints object across the whole panel. Each constraints
		// helper overwrites every field except gridy, so gridy alone carries the row position from
		// item to item. GridBagLayout copies the constraints when a component is added, which
		// makes reusing the object safe.
		Component comp = null;
		// Item types: 0 title, 1 note, 2 named value, 3 gap
		switch (property.getType())
		{
		case 3:
			comp = addPropertyGap(property, gbc);
			break;
		case 2:
			// A named value always yields null here, because it adds two components rather than
			// one.
			comp = addPropertyNamedValue(property, gbc);
			break;
		case 1:
			comp = addPropertyNote(property, gbc);
			break;
		case 0:
			comp = addPropertyTitle(property, gbc);
			break;
		default:
			// Unknown item types add nothing, do not advance the row, and do not visit their
			// children.
			return null;
		}
		
		// Iterate children properties
		myProperty = property;
		// The current item becomes the "previous item" that the inset rules of the next item
		// compare against, so it must be set after this item's components are added and before its
		// children are added. Children are then laid out depth-first, each on its own row below
		// the parent.
		gbc.gridy++;
		// Each child advances gridy by itself, so a parent with two leaf children takes three
		// consecutive rows.
		for (PropertyItem child : property.getChildren().values())
		{
			addProperty(child, gbc);
		}
		
		return comp;
	}

	/**
	 * Add a GUI Header item with layout constraint "gbc" to the 
	 * Property panel
	 * @param title Header title
	 * @param gbc Layout constraint (may be null)
	 * @return GUI Header item
	 */
	private Component addHeader(String title, GridBagConstraints gbc) {
		
		String t = title;
		if (t == null) {
			t = "";
		}
		// A null title is replaced by an empty string first, so the header label is always
		// created.
		Component comp = add(createGUIHeader(t), getConstraintsGUIHeader(gbc));
		// The caller's constraints object is advanced here, so the labels and messages added after
		// the header start on row 1.
		gbc.gridy++;
		return comp;
	}
	
	/**
	 * Add properties items described in the "properties_items" model to
	 * the property panel
	 * @param properties_items Properties items to add
	 * @param gbc Layout constraints
	 */
	private void addLabels(PropertiesLabels properties_items, GridBagConstraints gbc) {
		// Check null pointer
		if (properties_items == null || properties_items.isEmpty()) {
			return;
		}
		// For all items do:
		for (final PropertyItem property_item : properties_items.getItems().values()) {
			addProperty(property_item, gbc);
		}
	}

	/**
	 * Add messages described in the "properties_message" model to
	 * the property panel
	 * @param properties_message Messages to add
	 * @param gbc Layout constraints
	 */
	private void addMessages(PropertiesMessage properties_message, GridBagConstraints gbc) {
		// Check null pointer
		if (properties_message == null ||  properties_message.isEmpty()) {
			return;
		}

		// Add message title
		add(createGUIMessageTitle(properties_message), getConstraintsGUIMessageTitle(properties_message, gbc));
		// The title takes its own row, and each message below it takes one further row.
		gbc.gridy++;

		// For all messages do:
		for (PropertiesMessageItem message : properties_message.getMessages()) {
			add(createGUIMessage(message), getConstraintsGUIMessage(message, gbc));
			gbc.gridy++;
		}
	}

	/**
	 * Add a bottom gap to the property panel
	 * @param gbc Layout constraints
	 */
	private void addBottom(GridBagConstraints gbc) {
		add(createGUIBottom(), getConstraintsGUIBottom(gbc));
	}

	/**
	 * Update the GUI Property panel and Action panel based on the given properties data
	 * @param properties_data Properties data
	 */
	void refresh(final PropertiesData properties_data) {
		// Update properties panel
		refreshPropertiesPanel(properties_data);

		// Update action panel
		refreshActionPanel(properties_data);
	}

	/**
	 * Update the Properties panel based on the given properties data
	 * @param properties_data Properties data
	 */
	private void refreshPropertiesPanel(final PropertiesData properties_data) {
		// Everything is removed before the null check, so a null argument leaves an empty
		// properties panel rather than the previous content.
		myPropertiesPanel.removeAll();

		// Check null pointer
		if (properties_data == null) {
			return;
		}

		PropertiesLabels properties_items = properties_data.getLabels();
		
		PropertyMask mask = properties_data.getMask();

		JPanel custom_panel = null;

		Color custom_panel_color = null;

		Component title = null;
		
		if (properties_items != null) {
			custom_panel = properties_items.getPanel();
		}
		if (mask != null) {
			// NOTE: the mask name color is only applied to the header, not to the
			// rest of the labels which are displayed normally.
			custom_panel_color = mask.getNameColor(); 
		}

		// Custom property panel (Overrides model)
		if (custom_panel != null) {
			myPropertiesPane.setViewportView(custom_panel);
		} else {

			// --- Generate standard properties panel ---
			GridBagConstraints gbc = new GridBagConstraints();

			// ------ Properties Header ------
			title = addHeader(properties_data.getTitle(), gbc);
			if (custom_panel_color != null) {
				// The mask's name colour is applied only to the header.
				title.setForeground(custom_panel_color);
			}

			// ------ Properties Items ------
			addLabels(properties_data.getLabels(), gbc);

			// ------ Properties Message ------
			addMessages(properties_data.getMessage(), gbc);

			// ------ Bottom empty area ------
			addBottom(gbc);

			// Update viewport
			myPropertiesPane.setViewportView(myPropertiesPanel);

		}

	}

	/**
	 * Update the Action panel based on the given properties data
	 * @param properties_data Properties data
	 */
	private void refreshActionPanel(final PropertiesData properties_data) {

		// --- Remove button bar content ---
		myActionPanel.removeAll();

		// Check null pointer
		if (properties_data == null) {
			return;
		}

		// Hide the button bar when there are no actions
		PropertiesActions properties_actions = properties_data.getActions();
		// A missing action set hides the bar, after its old content has already been cleared
		// above.
		if (properties_actions == null) {
			myActionPanel.setVisible(false);
			return;
		}

		// Check if actions contain a custom component
		JPanel custom_panel = properties_actions.getPanel();
		if (custom_panel != null) {
			add(custom_panel, BorderLayout.SOUTH);
			return;
		}

		// --- Generate action buttons ---

		boolean somethingVisible = false;
		// At most NUMBER_OF_ACTIONS buttons are built, one for each action slot 0 to 3. Empty
		// slots are skipped, which leaves the buttons of earlier refreshes in the array.
		for (int i = 0; i < NUMBER_OF_ACTIONS; i++) {
			final Action action = properties_data.getActions().getAction(i);

			if (action != null) {
				somethingVisible = true;

				myButton[i] = new JButton();

				myButton[i].setAction(action);
				// Each action is expected to carry a name, a mnemonic and a short description.
				myButton[i].setText(action.getValue(Action.NAME).toString());
				myButton[i].setMnemonic(((Integer) action
						.getValue(Action.MNEMONIC_KEY)).intValue());
				myButton[i].setToolTipText(action.getValue(
						Action.SHORT_DESCRIPTION).toString());
				myButton[i]
				          .setIcon((Icon) action.getValue(javax.swing.Action.SMALL_ICON));

				myActionPanel.add(myButton[i], BorderLayout.WEST);
			}
		}
		// The bar stays hidden unless at least one slot holds an action.
		myActionPanel.setVisible(somethingVisible);

		// Update viewport
		myActionPanel.repaint();
		// The bar's content changed after it was displayed, so it has to be laid out and painted
		// again.
		myActionPanel.revalidate();
	}

	/**
	 * Clean up GUI data before discard
	 */
	@Override
	public void dispose() {
		// Clean helper
		super.dispose();

		// The child panels are emptied before the references are dropped and this panel is
		// cleared. After this point neither refresh nor dispose can run again, because the pane
		// and the action panel are null.
		myPropertiesPanel.removeAll();
		myActionPanel.removeAll();

		myPropertiesPane = null;
		myActionPanel = null;

		removeAll();
	}

	/**
	 * Add a View object; does nothing.
	 * 
	 * @param v The view which is being added
	 * @param constraints The layout constraints for the component 
	 */
	public void add(View v, Object constraints) {
	}


	/**
	 * Create a title GUI item based on PLabel.createTitle.
	 * @param property_item Model
	 * @return GUI item
	 */
	private Component createGUITitle(PropertyItem property_item) {
		// Check null pointer
		if (property_item == null) {
			return null;
		}

		// Generate property item
		PLabel label = PLabel.createTitle(property_item.getName());
		label.setIcon(property_item.getNameIcon());

		// Apply border and colors
		setBorder(label, property_item);
		setColor(label, property_item.getNameColor(), null);

		return label;
	}

	/**
	 * Create a sub-title GUI item; currently rendered the same way as a title.
	 * @param property_item Sub-title item
	 * @return GUI item
	 */
	protected Component createGUISubTitle(PropertyItem property_item) {
		return createGUITitle(property_item);
	}

	/**
	 * Create a properties item Name with icon
	 * @param property_item Model
	 * @return GUI item
	 */
	private Component createGUIName(PropertyItem property_item) {
		// Check null pointer
		if (property_item == null) {
			return null;
		}

		// Generate label
		PLabel label = PLabel.createSystemText(property_item.getName());
		label.setIcon(property_item.getNameIcon());

		// Apply border and colors
		setBorder(label, property_item);
		setColor(label, property_item.getNameColor(), null);

		return label;
	}

	/**
	 * Create a properties item Value with icon
	 * @param property_item Model
	 * @return GUI item
	 */
	private JComponent createGUIValue(PropertyItem property_item) {
		// Check null pointer
		if (property_item == null) {
			return null;
		}

		// Generate item
		PStaticLabel value = new PStaticLabel(property_item.getValue());

		value.setIcon(property_item.getValueIcon());

		// Apply border and colors
		setBorder(value, property_item);
		setColor(value, property_item.getValueColor(), null);

		return value;
	}

	/**
	 * Create a properties item Note with icon
	 * @param property_item Model
	 * @return GUI item
	 */
	private Component createGUINote(PropertyItem property_item) {
		// Check null pointer
		if (property_item == null) {
			return null;
		}

		// Generate note
		PLabel label = PLabel.createSystemText(property_item.getName());
		label.setIcon(property_item.getNameIcon());

		// Apply border and colors
		setBorder(label, property_item);
		setColor(label, property_item.getNameColor(), null);

		return label;
	}

	/**
	 * Create a Header with text "header"
	 * @param header Header text
	 * @return GUI header item
	 */
	private Component createGUIHeader(String header) {
		// Check null pointer
		if (header == null) {
			return null;
		}

		// Generate header
		PLabel label = PLabel.createTitle(header);

		return label;
	}

	/**
	 * Create a properties item Message with icon
	 * @param properties_message_item Model
	 * @return GUI item
	 */
	private Component createGUIMessage(PropertiesMessageItem properties_message_item) {
		// Check null pointer
		if (properties_message_item == null) {
			return null;
		}

		// Generate message
		PStaticLabel message = new PStaticLabel(properties_message_item.getText());

		message.setIcon(properties_message_item.getIcon());

		// Apply border and colors
		setBorder(message, properties_message_item);
		setColor(message, properties_message_item.getForeground(), properties_message_item.getBackground());

		return message;
	}

	/**
	 * Create a message title
	 * @param properties_message Model
	 * @return GUI item
	 */
	private Component createGUIMessageTitle(PropertiesMessage properties_message) {
		// Generate message
		PLabel label = PLabel.createTitle(properties_message.getText());

		label.setIcon(properties_message.getIcon());

		// Apply border and colors
		setBorder(label, properties_message);
		setColor(label, properties_message.getForeground(), properties_message.getBackground());

		return label;
	}

	/**
	 * Create a vertical gap 
	 * @return GUI item
	 */
	private Component createGUIBottom() {
		return createGUIVerticalGap(GAP);
	}

	/**
	 * Create a vertical gap after the given property item
	 * @param property_item Model
	 * @return GUI item
	 */
	private Component createGUIVerticalGap(PropertyItem property_item) {
		// Every gap item has the same height of GAP, which is 12 pixels, whatever the item holds.
		return createGUIVerticalGap(GAP);
	}

	/**
	 * Create a vertical gap belonging to the given height.
	 * @param height Height in pixels to use
	 * @return GUI item
	 */
	private Component createGUIVerticalGap(int height) {
		// The strut has a fixed height and takes no width.
		return Box.createVerticalStrut(height);

	}

	/**
	 * Border hook for a property label; currently does nothing.
	 * @param label GUI item
	 * @param property_item Model
	 */
	private void setBorder(PLabel label, PropertyItem property_item) {
	}

	/**
	 * Border hook for a property value; currently does nothing.
	 * @param label GUI item
	 * @param property_item Model
	 */
	private void setBorder(PStaticLabel label, PropertyItem property_item) {
	}

	/**
	 * Border hook for a message item; currently does nothing.
	 * @param label GUI item
	 * @param properties_message_item Model
	 */
	private void setBorder(PStaticLabel label, PropertiesMessageItem properties_message_item) {
	}

	/**
	 * Border hook for a message title; currently does nothing.
	 * @param label GUI item
	 * @param properties_message Model
	 */
	private void setBorder(PLabel label, PropertiesMessage properties_message) {
	}

	/**
	 * Set color based on the attributes
	 * @param label Label
	 * @param foreground Foreground
	 * @param background Background
	 */
	private void setColor(PLabel label, Color foreground, Color background) {
		// A null colour leaves the look-and-feel default in place.
		if (foreground != null) {
			label.setForeground(foreground);
		}

		if (background != null) {
			label.setBackground(background);
		}
	}

	/**
	 * Set color based on the attributes
	 * @param label Label
	 * @param foreground Foreground
	 * @param background Background
	 */
	private void setColor(PStaticLabel label, Color foreground, Color background) {
		if (foreground != null) {
			// Static labels take their colours on the inner text field. Colouring the outer
			// component would have no visible effect on the text.
			label.getTextField().setForeground(foreground);
		}

		if (background != null) {
			label.getTextField().setBackground(background);
		}
	}

	/**
	 * Get Insets for a property header
	 * @return Insets
	 */
	private Insets getInsetsForHeader() {
		return new Insets(GAP, GAP, GAP, GAP);
	}

	/**
	 * Get Insets for a property Title
	 * @param property_item Model data to use
	 * @return Insets
	 */
	private Insets getInsetsForTitle(PropertyItem property_item) {
		// The indent grows with the item level. For example, level 2 gives a left inset of 2 * 12
		// = 24 pixels.
		int gapLeft = property_item.getLevel()*GAP;
		// The previous item is only null before the first item is added. A title that follows any
		// other item gets 5 pixels of space above it.
		if (myProperty == null) {
			// first item after the header
			return new Insets(0, gapLeft, 0, 0);
		} else {
			// following items
			return new Insets(5, gapLeft, 0, 0);
		}
	}

	/**
	 * Get Insets for a property name column
	 * @return Insets
	 */
	private Insets getInsetsForName(PropertyItem property_item) {
		// The left indent is level * GAP, the same rule used for titles.
		int gapLeft = property_item.getLevel()*GAP;
		if (myProperty == null) {
			// first column in the items
			return new Insets(0, gapLeft, 0, 0);

		} else {

			// Name --> InsetLeft = level * GAP, InsetTop = {5 if the previous item
			// is a title or belongs to another list, otherwise 0}
			if (myProperty.isTitle()) {
				return new Insets(5, gapLeft, 0, 0);

			} else {

				// previous item is a named value (2) or a note (1)
				if (myProperty.getType() == 2 ||
					myProperty.getType() == 1) {

					// rest of items do not have gap on top if same list other they do
					if (myProperty.getParent() == property_item.getParent()) {
						return new Insets(0, gapLeft, 0, 0);
					} else {
						return new Insets(5, gapLeft, 0, 0);
					}
				}
			}
		}

		// This is reached when the previous item is neither a title nor type 1 or 2, such as a
		// gap. No inset is applied in that case, not even the level indent.
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Get Insets for a property value column
	 * @return Insets
	 */
	private Insets getInsetsForValue(PropertyItem property_item) {

		// The value column always has a fixed GAP on the left whatever the level; only the top gap
		// follows the same rules as the name column.
		if (myProperty == null) {
			// first column in the items
			return new Insets(0, GAP, 0, 0);
		} else {

			// Value --> InsetLeft = GAP, InsetTop = {5 if the previous item
			// is a title or belongs to another list, otherwise 0}
			if (myProperty.isTitle()) {
				return new Insets(5, GAP, 0, 0);

			} else {

				// previous item is a named value (2) or a note (1)
				if (myProperty.getType() == 2 ||
					myProperty.getType() == 1) {

					// rest of items do not have gap on top if same list other they do
					if (myProperty.getParent() == property_item.getParent()) {
						return new Insets(0, GAP, 0, 0);
					} else {
						return new Insets(5, GAP, 0, 0);
					}
				}
			}
		}

		// As with names, a value after a gap item gets no inset at all.
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Get Insets for a properties note
	 * @return Insets
	 */
	private Insets getInsetsForNote(PropertyItem property_item) {
		// Notes share the name-column insets, so they are indented and spaced exactly like named
		// values.
		return getInsetsForName(property_item);
	}

}
