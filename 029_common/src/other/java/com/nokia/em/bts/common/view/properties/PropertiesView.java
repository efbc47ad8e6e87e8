package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.RamlElement;
import com.nokia.widgets.UiBorders;
import com.nokia.widgets.labels.BaseLabel;
import com.nokia.widgets.labels.DetailLabel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.NameLabel;
import com.nokia.widgets.layout.PanelLayout;
import com.nokia.widgets.util.UiMetrics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Renders the properties tabs of the currently-selected component
 */
@SuppressWarnings("serial")
public final class PropertiesView extends SwingView {
	private class TabChangeListener implements ChangeListener {
		private PropertiesModel selection;
		private FormPanel sectionPanel;
		private final String sectionConstraint = decode("", 95, 44, 57, 93, 78);

		public TabChangeListener(PropertiesModel selection, FormPanel sectionPanel) {
			this.selection = selection;
			this.sectionPanel = sectionPanel;
		}

		@Override
		public void stateChanged(ChangeEvent arg0) {

			RamlElement pane = (RamlElement) arg0.getSource();
			pane.requestFocusInWindow();
			int index = pane.getSelectedIndex();
			if ((this.selection.getItems().size() > index) && (index >= 0)) {
				BaseComponent comp = (selection.getItems().get(index)).getComponent();
				if (comp instanceof ModuleAntennaDevice && comp.getHwModel() != null) {
					selectDevice(this.selection, comp);
				}
				this.selection.setComponent(comp);
				updateActionButtons(this.selection);
				this.selection.load(comp.describe());
				this.sectionPanel.removeAll();
				this.sectionPanel.add(createStringLabel(this.selection.getText()), this.sectionConstraint);

				// Resize the tabbed pane to the selected tab's content.
				Dimension dim = tabbedPane.getSelectedComponent().getPreferredSize();
				dim.setSize(dim.width, dim.height + UiMetrics.scale(22));
				tabbedPane.setPreferredSize(dim);
			}
		}
	}

	private static final long serialVersionUID = 1L;

	/** String constants, decoded at class load. */
	private static final String[] STRINGS = {
			text(""), text(""), text(""), text(""), text(""), text(""), text(""),
			text(""), text(""), text(""), text(""), text(""), text(""), text(""),
			text(""), text(""), text(""), text(""), text(""), text(""), text(""),
			text(""), text(""), text(""), text(""), text(""), text(""), text("") };

	/** I18n support. */
	private final Translator resourceBundle = TranslatorFactory.getInstance().forClass(this.getClass());

	/**
	 * Scroll pane for showing properties of selected node.
	 */
	JScrollPane scrollPane = null;

	/** Form panel. */
	private final FormPanel formPanel = new FormPanel();

	/**
	 * Tabbed pane shown when the model has several items.
	 */
	RamlElement tabbedPane = null;

	/** Tab change listener. */
	private TabChangeListener tabChangeListener;
	/** Current tabs. */
	private List<PropertyItem> currentTabs = new ArrayList<PropertyItem>();

	/** Logging facilities */
	private org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(this.getClass());

	/** Maximum numbers of actions. */
	static final int MAX_BUTTONS = 5;

	/** Panel holding the action buttons. */
	private FormPanel actionPanel = new FormPanel(new PanelLayout());
	/**
	 * Creates and manages the buttons of actions of the selected component.
	 */
	private final JButton[] actionButtons = new JButton[MAX_BUTTONS];

	/** The number of pixels to indent groups and its children. */
	private static final int INDENT_STEP = 12;

	/**
	 * Node that participated fully on layout, for calculating insets.
	 */
	private transient PropertyNode previousNode = null;

	/**
	 * If true, one more vertical blank will be added on top of a section. It is turned off and on as
	 * non-empty and empty sections pass by.
	 */
	private boolean needsTopGap = true;

	/** True when we are displaying children of a section. */
	private boolean inSection = false;

	/** Selector whose choice is passed to the controller. */
	private ComboField selector;

	/** Top selector panel */
	private FormPanel selectorPanel;

	/**
	 * Creates a new view.
	 * 
	 * @param context the parent controller.
	 */
	public PropertiesView(MvcContext context) {
		super(context);
		setController(context);
		buildLayout();
	}

	/**
	 * Decodes a string constant by XOR-ing each character with a repeating sequence of five values.
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decodes one of this view's string constants.
	 */
	private static String text(String encoded) {
		return decode(encoded, 86, 97, 82, 73, 111);
	}

	/**
	 * Builds the panel.
	 */
	private void buildLayout() {
		this.setLayout(new BorderLayout());

		this.scrollPane = new JScrollPane();
		this.scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		this.add(this.scrollPane, STRINGS[7]);
		configureFormPanel();
		this.scrollPane.setViewportView(this.formPanel);
		configureActionPanel();
		this.add(this.actionPanel, STRINGS[9]);
		this.selector = new ComboField(new String[] { STRINGS[8], STRINGS[10] });
		this.selector.addActionListener(new SelectionListener(this));
		final Localizer localizer = LocalizerFactory.create(STRINGS[11]);
		localizer.setResourceBundle(this.resourceBundle);
		localizer.bind(new SwingLocalizerBinding(this));

	}

	/**
	 * Configures the action panel.
	 */
	private void configureActionPanel() {
		this.actionPanel.setVisible(false);
		this.actionPanel.setBorder(UiBorders.createBorder());
		this.actionPanel.setPanelType(LabelTypes.ACTION_PANEL);

	}

	/**
	 * Configures the form panel for the scroll pane view.
	 */
	private void configureFormPanel() {
		this.formPanel.setLayout(new GridBagLayout());
		this.formPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 80));
	}

	/**
	 * Adds a single row in scroll pane view.
	 * 
	 * @param node is the node to attached to the row.
	 * @param cell is the cell of the row
	 * @return Component in the first column.
	 */
	private Component layoutNodeRow(PropertyNode node, GridBagConstraints cell) {
		return addToForm(createTitleLabel(node), layoutNodeLabel(node, cell));
	}

	/**
	 * Adds a label and its value.
	 * 
	 * @param node is the node.
	 * @param cell is the cell.
	 * @return null.
	 */
	private Component layoutNodeChildren(PropertyNode node, GridBagConstraints cell) {
		addToForm(createLabel(node), layoutNodeTitle(node, cell));
		addToForm(createValueLabel(node), layoutNodeValueIndent(node, cell));
		return null;
	}

	/**
	 * Adds a group.
	 * 
	 * @param node is the node to attach to this group.
	 * @param cell is the cell.
	 * @return null.
	 */
	private Component layoutNodeGroup(PropertyNode node, GridBagConstraints cell) {
		// Group name
		Component v = createNodeLabel(node);
		if (v != null && !node.getName().isEmpty()) {
			addToForm(v, layoutNodeHeaderRow(node, cell));
			cell.gridy++;
		}
		// Text below group name
		addToForm(createTextLabel(node), layoutNodeFillRow(node, cell));
		return null;
	}

	/**
	 * Adds a single sub-item row below a property.
	 * 
	 * @param node is the node to attach to this row.
	 * @param cell is the cell.
	 * @return Component in the first column.
	 */
	private Component layoutNodeSubRow(PropertyNode node, GridBagConstraints cell) {
		return addToForm(createNameLabel(node), layoutNodeValue(node, cell));
	}

	/**
	 * Adds a spacer row.
	 * 
	 * @param cell is the cell.
	 * @return the spacer.
	 */
	private Component addSpacerRow(GridBagConstraints cell) {
		 return addToForm(createSpacer2(),layoutSpacerRow(cell));
	}

	/**
	 * Lays out a top-level property label.
	 */
	private GridBagConstraints layoutNodeLabel(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = computeLabelInsets(node);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a sub-property value.
	 */
	private GridBagConstraints layoutNodeValue(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = computeFillInsets(node);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a group member's label.
	 */
	private GridBagConstraints layoutNodeTitle(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = 1;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = computeValueInsets(node);
		cell.fill = GridBagConstraints.VERTICAL;
		return cell;
	}

	/**
	 * Computes the insets for a group member.
	 * 
	 * @param node is the member.
	 * @return insets for that member.
	 */
	private Insets computeIndentInsets(PropertyNode node) {
		return computeValueInsets(node);
	}

	/**
	 * Lays out a raw component row.
	 */
	private GridBagConstraints layoutNodeIndent(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = computeIndentInsets(node);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a child value.
	 */
	private GridBagConstraints layoutNodeValueIndent(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 4;
		cell.insets = computeHeaderInsets(node);
		cell.fill = GridBagConstraints.HORIZONTAL;
		return cell;
	}

	/**
	 * Lays out a spacer row.
	 * 
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutSpacerRow(GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = new Insets(0, 0, 0, 0);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a group header.
	 * 
	 * @param node is the property node.
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutNodeHeaderRow(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		int i = node.getDepth() - 1;
		int indent = i * INDENT_STEP;
		cell.insets = new Insets(5, indent, 5, 0);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a property group row.
	 * 
	 * @param node is the property node.
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutNodeFillRow(PropertyNode node, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		int i = node.getDepth();
		int indent = i * INDENT_STEP;
		cell.insets = new Insets(0, indent, 0, 0);
		cell.fill = GridBagConstraints.BOTH;
		return cell;
	}

	/**
	 * Lays out a single indent row for starting a section.
	 * 
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutIndentRow(GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		cell.insets = new Insets(5, INDENT_STEP, 5, 0);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Lays out a section row.
	 * 
	 * @param table is the table whose entry is being laid out.
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutSectionRow(PropertyTable table, GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weightx = 0;
		cell.weighty = 0;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridheight = 1;
		cell.gridx = 0;
		int indent = 2 * INDENT_STEP;
		int padding = 0;
		if (table.getText() == null) {
			indent = INDENT_STEP;
			padding = needsTopGap ? 5 : 0;
			needsTopGap = false;
		}
		cell.insets = new Insets(padding, indent, 0, 0);
		cell.fill = GridBagConstraints.BOTH;
		return cell;
	}

	/**
	 * Lays out a filler row.
	 * 
	 * @param cell is the grid bag cell to render into.
	 * @return cell.
	 */
	private GridBagConstraints layoutFillRow(GridBagConstraints cell) {
		cell.anchor = GridBagConstraints.NORTHWEST;
		cell.weighty = 1.0;
		cell.weightx = 1.0;
		cell.gridheight = GridBagConstraints.REMAINDER;
		cell.gridwidth = GridBagConstraints.REMAINDER;
		cell.gridx = 0;
		cell.insets = new Insets(0, 0, 0, 0);
		cell.fill = GridBagConstraints.NONE;
		return cell;
	}

	/**
	 * Adds the component to the scroll-page view.
	 * 
	 * @param comp is the component to add.
	 * @param cell is the layout location.
	 */
	private Component addToForm(Component comp, GridBagConstraints cell) {
		this.formPanel.add(comp, cell);
		return comp;
	}

	/**
	 * Lays out a node for the scroll view.
	 * 
	 * @param node is the node to lay out.
	 * @param cell is the cell where it should be laidout into.
	 * @return the base component associated with this node.
	 */
	private Component layoutNode(PropertyNode node, GridBagConstraints cell) {
		Component result;
		// Node kinds: 0 row, 1 sub row, 2 children, 3 spacer, 4 raw component, 5 group
		switch (node.getKind()) {
		case 0:
			result = layoutNodeRow(node, cell);
			break;

		case 4:
			result = layoutRawComponent(node, cell);
			break;

		case 1:
			result = layoutNodeSubRow(node, cell);
			break;

		case 2:
			result = layoutNodeChildren(node, cell);
			break;

		case 5:
			result = layoutNodeGroup(node, cell);
			break;

		case 3:
			result = addSpacerRow(cell);
			break;

		default:
			return null;
		}

		this.previousNode = node;
		cell.gridy++;
		for (PropertyNode child : node.getChildren().values()) {
			this.inSection = false;
			layoutNode(child, cell);
		}

		return result;
	}

	/**
	 * Lays out a raw component.
	 * 
	 * @param node is the node.
	 * @param cell is the cell.
	 * @return null.
	 */
	private Component layoutRawComponent(PropertyNode node, GridBagConstraints cell) {
		this.formPanel.add(node.getComponent(), layoutNodeIndent(node, cell));
		return null;
	}

	/**
	 * Lays out a list of nodes as a group.
	 * 
	 * @param root is the group node.
	 * @param cell is the grid bag cell to render into.
	 */
	private void layoutNodeGroupChildren(PropertyGroup root, GridBagConstraints cell) {
		if (root == null || root.isEmpty()) {
			return;
		}

		this.inSection = true;

		for (PropertyNode node : root.getNodes().values()) {
			layoutNode(node, cell);
			this.inSection = false;
		}
	}

	/**
	 * Lays out a simple table of sections as key-value rows.
	 * 
	 * @param table is the table to lay out.
	 * @param cell is the grid bag cell to render into.
	 */
	private void layoutSectionItems(PropertyTable table, GridBagConstraints cell) {
		if (table == null || table.isEmpty()) {
			return;
		}

		// Section header if any
		final Component v = createSectionLabel(table);
		if (v != null) {
			addToForm(v, layoutIndentRow(cell));
			cell.gridy++;
		}

		// Section items if any
		int count = 1;
		for (PropertyTable.PropertyEntry entry : table.getEntries()) {
			Component comp = createSectionItemLabel(entry);
			if (comp != null && comp instanceof DetailLabel) {
				((DetailLabel) comp).setTextName(STRINGS[1] + (count++));
			}
			addToForm(comp, layoutSectionRow(table, cell));
			cell.gridy++;
		}

		// The next untitled section starts with a top gap again
		this.needsTopGap = true;
	}

	/**
	 * Called to finalize the properties layout
	 * 
	 * @param cell is the grid bag cell to render into.
	 */
	private void layoutFillRowBottom(GridBagConstraints cell) {
		addToForm(createSpacer(), layoutFillRow(cell));
	}

	/**
	 * Updates the view from the model.
	 * 
	 * @param sm the properties model to update the view from.
	 */
	void updateView(PropertiesModel sm) {
		rebuildTabs(sm);
		updateActionButtons(sm);

	}

	/**
	 * Schedules showing of the selected panel on the event thread.
	 */
	private void showSelectedPanel() {
		SwingUtilities.invokeLater(new ShowPanelTask(this));
	}

	/**
	 * Renders the properties from the model to the view, either as tabs or as a single form.
	 * 
	 * @param sm is the model to render out.
	 */
	private void rebuildTabs(final PropertiesModel sm) {
		this.formPanel.removeAll();
		if (sm == null || sm.getItems().isEmpty()){
			return;
		}
		if (sm.getItems().size() > 1 || ((sm.getItems().size() == 1 && sm.getItems().get(0).getComponent() != null && HWModelChecks
				.isSupported(sm.getItems().get(0).getComponent())))) {
			final FormPanel sectionPanel = createTabPanel(sm);

			BaseComponent comp = sm.getComponent();

			if (comp instanceof ModuleAntennaDevice && !isTabStale(comp) && !HWModelChecks.isSupported(comp)) {
				updateTabs(sm, sectionPanel, comp);
			} else {
				this.tabbedPane = new RamlElement();
				this.currentTabs = new ArrayList<PropertyItem>();

				this.tabbedPane.setMaximumRowCount(20);
				this.tabbedPane.setPaintedContentBorderSegments(new int[] { 1 });
				int index = 0;
				int selected = 0;
				for (PropertyItem item : sm.getItems()) {
					this.tabbedPane.addTab(item.getTitle(), createTabContent(item));
					this.currentTabs.add(item);
					if (item.getComponent().equals(comp)) {
						selected = index;
					}
					index++;

				}

				this.tabbedPane.setSelectedIndex(selected);
				this.tabChangeListener = new TabChangeListener(sm, sectionPanel);
				this.tabbedPane.addChangeListener(this.tabChangeListener);
				this.tabbedPane.addMouseListener(new TabMouseListener(this));
				showTabbedContent(this.tabbedPane, sectionPanel);
				showSelectedPanel();
			}
		} else {
			// Create a new constraints
			GridBagConstraints cell = new GridBagConstraints();

			cell.gridy++;
			layoutNodeGroupChildren(sm.getItems().get(0).getGroup(), cell);
			layoutSectionItems(sm.getItems().get(0).getTable(), cell);
			layoutFillRowBottom(cell);
			FormPanel internalPanel = FormPanel.create(sm.getText());
			internalPanel.setHeaderFont(UIManager.getFont(STRINGS[23]));
			internalPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
			internalPanel.add(this.formPanel);
			final JPanel mainPanel = new JPanel(new MigLayout(STRINGS[22]));
			mainPanel.add(internalPanel);
			this.scrollPane.setViewportView(mainPanel);
			this.tabbedPane = null;
			this.tabChangeListener = null;
			this.currentTabs = new ArrayList<PropertyItem>();
			showSelectedPanel();
		}

	}

	/**
	 * Tells whether the selected tab no longer shows the given component.
	 * 
	 * @param comp is the component expected in the selected tab.
	 * @return true if the tab is stale or cannot be checked.
	 */
	private boolean isTabStale(BaseComponent comp) {
		try {

			if (this.currentTabs.size() > 0) {
				int selectedIndex = this.tabbedPane.getSelectedIndex();
				PropertyItem selectedItem = this.currentTabs.get(selectedIndex);
				try {
					if ((selectedItem == null) || !selectedItem.getComponent().equals(comp)) {
						return true;
					}
				} catch (Exception ex) {
					throw ex;
				}
			} else {
				return true;

			}

		} catch (Exception e) {
			this.logger.error(STRINGS[21] + e);
			return true;
		}
		return false;
	}

	/**
	 * Updates the existing tabs to match the model, adding or removing tabs as needed.
	 * 
	 * @param sm is the model.
	 * @param sectionPanel is the header panel above the tabs.
	 * @param comp is the selected component.
	 */
	private void updateTabs(final PropertiesModel sm, final FormPanel sectionPanel, final BaseComponent comp) {

		try {
			if ((this.currentTabs.size() == sm.getItems().size())) {
				refreshTab(sm.getItems(), comp);
			} else if ((this.currentTabs.size() < sm.getItems().size())) {
				List<BaseComponent> newDevices = collectDevices(sm.getItems());
				newDevices.removeAll(collectDevices(this.currentTabs));
				applyTabChanges(newDevices, true, sm, sectionPanel, comp);
			} else {
				List<BaseComponent> newDevices = collectDevices(this.currentTabs);
				newDevices.removeAll(collectDevices(sm.getItems()));
				applyTabChanges(newDevices, false, sm, sectionPanel, comp);
			}
			showSelectedPanel();
		} catch (Exception e) {
			this.logger.error(STRINGS[0] + e);
		}
	}

	/**
	 * Inserts or removes the tabs of the given components.
	 * 
	 * @param newDevices are the components whose tabs change.
	 * @param add is true to insert tabs, false to remove them.
	 * @param sm is the model.
	 * @param sectionPanel is the header panel above the tabs.
	 * @param comp is the selected component.
	 */
	private void applyTabChanges(List<BaseComponent> newDevices, boolean add, final PropertiesModel sm, final FormPanel sectionPanel,
			final BaseComponent comp) {

		this.tabbedPane.removeChangeListener(this.tabChangeListener);

		for (BaseComponent cmp : newDevices) {
			if (add) {
				PropertyItem prop = findTab(sm.getItems(), cmp);
				this.tabbedPane.insertTab(prop.getTitle(), null, createTabContent(prop), null, prop.getIndex());
			} else {
				this.tabbedPane.removeTabAt(findTab(this.currentTabs, cmp).getIndex());
			}
		}
		this.tabChangeListener = new TabChangeListener(sm, sectionPanel);
		this.tabbedPane.addChangeListener(this.tabChangeListener);
		this.currentTabs = sm.getItems();
		refreshTab(sm.getItems(), comp);
	}

	/**
	 * Rebuilds the content of the tab showing the given component.
	 * 
	 * @param tabs are the tabs to search.
	 * @param cmp is the component.
	 */
	private void refreshTab(final List<PropertyItem> tabs, final BaseComponent cmp) {
		PropertyItem sel = findTab(tabs, cmp);
		this.tabbedPane.setComponentAt(sel.getIndex(), createTabContent(sel));
	}

	/**
	 * Collects the components of the given items.
	 * 
	 * @param items are the items.
	 * @return their components.
	 */
	private List<BaseComponent> collectDevices(List<PropertyItem> items) {

		List<BaseComponent> retval = new ArrayList<BaseComponent>();
		for (PropertyItem propertyItem : items) {
			retval.add(propertyItem.getComponent());
		}
		return retval;
	}

	/**
	 * Finds the tab showing the given component.
	 * 
	 * @param tabs are the tabs to search.
	 * @param comp is the component.
	 * @return the matching tab or null.
	 */
	private PropertyItem findTab(List<PropertyItem> tabs, BaseComponent comp) {
		for (PropertyItem propertyItem : tabs) {
			if (comp.equals(propertyItem.getComponent())) {
				return propertyItem;
			}
		}
		return null;
	}

	/**
	 * Shows a tabbed pane with its header panel in the scroll pane.
	 * 
	 * @param pane is the pane to show
	 * @param sectionPanel is the header panel.
	 */
	private void showTabbedContent(RamlElement pane, FormPanel sectionPanel) {
		
		FormPanel tabPanelContainer = new FormPanel();
		tabPanelContainer.setLayout(new BorderLayout());
		tabPanelContainer.add(sectionPanel, STRINGS[2]);
		tabPanelContainer.add(pane, STRINGS[3]);

		this.scrollPane.setViewportView(tabPanelContainer);
		PropertiesController controller = (PropertiesController) this.getController();
		if (controller.getModel().getComponent() instanceof ModuleRaeImpl) {
			this.scrollPane.requestFocusInWindow();
			pane.requestFocusInWindow();
		}
	}

	/**
	 * Creates a titled panel from the tabs of the model.
	 * 
	 * @param sm is the model to create.
	 * @return the created panel.
	 */
	private FormPanel createTabPanel(PropertiesModel sm) {
		FormPanel outer = new FormPanel();
		outer.setLayout(new BorderLayout());
		outer.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		final Component v = this.createStringLabel(sm.getText());
		outer.add(v, STRINGS[26]);
		if (HWModelChecks.isSupported(sm.getComponent())) {
			outer.setBorder(BorderFactory.createEmptyBorder(10, 12, 8, 12));
			this.selectorPanel = new FormPanel(new MigLayout(STRINGS[27]));
			final FormLabel label = FormLabel.create(this.resourceBundle.translate(STRINGS[25]));
			this.selectorPanel.add(label);
			this.selectorPanel.add(this.selector);
			outer.add(this.selectorPanel, STRINGS[24]);
		}

		return outer;
	}

	public void selectFirstTab(){
		this.selector.setSelectedIndex(0);
	}
	
	/**
	 * Selects the antenna device according to its tilt source.
	 * 
	 * @param sm is the model.
	 * @param comp is the antenna device.
	 */
	private void selectDevice(PropertiesModel sm, BaseComponent comp) {
		ModuleAntennaDevice antennaDevice = (ModuleAntennaDevice) comp;

		if (antennaDevice.getTiltSource().isAutoTilt()) {

			selectModuleDevice(sm, antennaDevice);
			antennaDevice.repaint();
			return;

		}

		if (antennaDevice.getTiltSource().isManualTilt()) {
			selectModuleDevice(sm, antennaDevice);
			AntennaEntry ae = antennaDevice.getAntennaModel();
			if (ae != null) {
				antennaDevice.getCabinet().getChild(ae.getKey()).setSelected(true);
			}
			antennaDevice.createAndNotify(antennaDevice, null, 1, 0x11);
			antennaDevice.getCabinet().repaint();

		}

	}

	/**
	 * Selects the given component and deselects the other components of the model.
	 * 
	 * @param sm is the model.
	 * @param comp is the component to select.
	 */
	private void selectModuleDevice(PropertiesModel sm, final BaseComponent comp) {
		// Deselect all other components
		for (PropertyItem item : sm.getItems()) {
			if (item.getComponent() != comp) {
				item.getComponent().setSelected(false);
			}
		}

		comp.setSelected(true);
		comp.createAndNotify(comp, null, 1, 0x01);
	}

	/**
	 * Creates the panel for show a tabbed pane.
	 * 
	 * @param tab is the tab whose components are being placed.
	 * @return form panel of tabbed pane.
	 */
	private FormPanel createTabContent(PropertyItem tab) {
		final FormPanel outer = new FormPanel(new BorderLayout());

		FormPanel inner = new FormPanel();
		inner.setLayout(new GridBagLayout());
		inner.setPanelType(LabelTypes.FORM_PANEL);

		GridBagConstraints cell = new GridBagConstraints();
		cell.gridy++;

		// Group
		if (tab.getGroup() != null && !tab.getGroup().isEmpty()) {
			for (PropertyNode node : tab.getGroup().getNodes().values()) {
				layoutTabNode(inner, cell, node);
			}
		}
		// Section
		if (tab.getTable() != null && !tab.getTable().isEmpty()) {
			// Section header if any
			final Component v = createSectionLabel(tab.getTable());
			if (v != null) {
				inner.add(v, layoutIndentRow(cell));
				cell.gridy++;
			}

			// Section items if any
			int count = 1;
			for (PropertyTable.PropertyEntry entry : tab.getTable().getEntries()) {
				Component comp = createSectionItemLabel(entry);
				if (comp != null && comp instanceof DetailLabel) {
					((DetailLabel) comp).setTextName(STRINGS[5] + (count++));
				}
				inner.add(comp, layoutSectionRow(tab.getTable(), cell));
				cell.gridy++;
			}

			// The next untitled section starts with a top gap again
			this.needsTopGap = true;
		}

		// Try to spread unnecessary space down at bottom
		inner.add(createSpacer(), layoutFillRow(cell));

		outer.add(inner, STRINGS[6]);
		return outer;
	}

	/**
	 * Lays out a node and its child nodes into the given panel. This corresponds to the layout
	 * algorithm of layoutNode().
	 */
	private void layoutTabNode(FormPanel panel, GridBagConstraints cell, PropertyNode node) {
		// Node kinds: 0 row, 1 sub row, 2 children, 3 spacer, 4 raw component
		switch (node.getKind()) {
		case 0:
			panel.add(createTitleLabel(node), layoutNodeLabel(node, cell));
			cell.gridy++;
			break;
		case 2:
			panel.add(createLabel(node), layoutNodeTitle(node, cell));
			panel.add(createValueLabel(node), layoutNodeValueIndent(node, cell));
			cell.gridy++;
			break;
		case 3:
			panel.add(createSpacer2(),layoutSpacerRow(cell));
			cell.gridy++;
			break;
		case 4:
			panel.add(node.getComponent(), layoutNodeIndent(node, cell));
			cell.gridy++;
			break;
		case 1:
			panel.add(createNameLabel(node), layoutNodeValue(node, cell));
			cell.gridy++;
			break;
		}

		this.previousNode = node;
		cell.gridy++;

		for (PropertyNode child : node.getChildren().values()) {
			layoutTabNode(panel, cell, child);
		}

	}

	/**
	 * Enables or disables the actions and the action panel. The buttons are enabled or
	 * disabled based on the model.
	 * 
	 * @param model is the model to update.
	 */
	private void updateActionButtons(PropertiesModel model) {
		this.actionPanel.removeAll();
		if (model == null || model.getItems().isEmpty()){
			return;
		}
		if (model.getItems().size() > 0) {
			int index = findSelectedIndex(model);
			if (model.getItems().get(index).getActions() == null) {
				this.actionPanel.setVisible(false);
				return;
			}
			boolean hasAny = false;
			for (int i = 0; i < MAX_BUTTONS; i++) {
				Action action = model.getItems().get(index).getActions().getAction(i);
				if (action != null) {
					hasAny = true;
					this.actionButtons[i] = new JButton();
					this.actionButtons[i].setAction(action);
					this.actionButtons[i].setText(action.getValue(STRINGS[17]).toString());
					this.actionButtons[i].setName(action.getValue(STRINGS[19]).toString());
					if (action.getValue(STRINGS[13]) != null) {
						this.actionButtons[i].setMnemonic((Integer) action.getValue(STRINGS[14]));
					}
					if (action.getValue(STRINGS[16]) != null) {
						this.actionButtons[i].setToolTipText(action.getValue(STRINGS[12]).toString());
					}
					if (action.getValue(STRINGS[15]) != null) {
						this.actionButtons[i].setIcon((Icon) action.getValue(STRINGS[18]));
					}

					this.actionButtons[i].addKeyListener(new ActionKeyListener(this));
					this.actionPanel.add(this.actionButtons[i], STRINGS[20]);
				}
			}
			this.actionPanel.setVisible(hasAny);
		}

		this.actionPanel.repaint();
		this.actionPanel.revalidate();
	}

	@Override
	public void dispose() {
		super.dispose();

		this.formPanel.removeAll();
		this.actionPanel.removeAll();
		this.scrollPane = null;
		this.actionPanel = null;
		this.tabbedPane = null;
		this.tabChangeListener = null;
		this.currentTabs = null;

		this.removeAll();
	}

	/**
	 * Creates a title-looking label.
	 * 
	 * @param node is the node to create a label for.
	 * @return component label.
	 */
	private Component createTitleLabel(PropertyNode node) {
		if (node == null) {
			return null;
		}

		NameLabel label = NameLabel.create(node.getName());
		label.setIcon(node.getIcon());
		label.setMinimumSize(label.getPreferredSize());
		label.setName(node.getName());
		applyColors(label, node.getForeground(), null);
		return label;
	}

	/**
	 * Creates a label for a group member.
	 * 
	 * @param node is the node.
	 * @return the label.
	 */
	private Component createLabel(PropertyNode node) {
		if (node == null) {
			return null;
		}

		NameLabel label = NameLabel.createBold(node.getName());
		label.setIcon(node.getIcon());
		label.setMinimumSize(label.getPreferredSize());
		applyColors(label, node.getForeground(), null);

		return label;
	}

	/**
	 * Creates a label for a child node.
	 * 
	 * @param node is the node.
	 * @return the label.
	 */
	private JComponent createValueLabel(PropertyNode node) {
		if (node == null) {
			return null;
		}

		NameLabel label = new NameLabel(node.getText());
		label.setCompomentName(node.getName());
		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getValueIcon());
		applyColors(label, node.getValueForeground(), null);
		return label;
	}

	/**
	 * Creates a name label.
	 * 
	 * @param node is the node.
	 * @return the label.
	 */
	private Component createNameLabel(PropertyNode node) {
		if (node == null) {
			return null;
		}

		NameLabel label = NameLabel.createBold(node.getName());
		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getIcon());
		applyColors(label, node.getForeground(), null);
		return label;
	}

	/**
	 * Creates a text label.
	 * 
	 * @param node is the node.
	 * @return the label.
	 */
	private Component createTextLabel(PropertyNode node) {
		if (node == null) {
			return null;
		}

		DetailLabel label = DetailLabel.create(node.getText());
		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getValueIcon());
		applyColors(label, node.getValueForeground(), null);
		return label;
	}

	/**
	 * Creates a title-looking label.
	 * 
	 * @param text of the label.
	 * @return the label.
	 */
	private Component createStringLabel(String text) {
		if (text == null) {
			return null;
		}

		return NameLabel.create(text);
	}

	/**
	 * Creates a proper label for the key or the value based on the entry values set.
	 * 
	 * @param entry is the table entry.
	 * @return the label.
	 */
	private Component createSectionItemLabel(PropertyTable.PropertyEntry entry) {
		if (entry == null) {
			return null;
		}

		if (entry.getComponent() != null) {
			return entry.getComponent();
		}

		DetailLabel label = DetailLabel.create(entry.getText());
		label.setIcon(entry.getIcon());
		applyColors(label, entry.getForeground(), entry.getBackground());

		return label;
	}

	/**
	 * Creates an appropriate label for the section.
	 * 
	 * @param table is the table whose header is being laid-out.
	 * @return newly created header or null if table header is empty.
	 */
	private Component createSectionLabel(PropertyTable table) {
		if (table.getText() == null) {
			return null;
		}

		NameLabel label = NameLabel.create(table.getText());
		label.setTextName(STRINGS[4]);
		label.setIcon(table.getIcon());
		label.setMinimumSize(label.getPreferredSize());
		applyColors(label, table.getForeground(), table.getBackground());
		return label;
	}

	/**
	 * Creates a plain label with the node's name.
	 * 
	 * @param node from which to create.
	 * @return newly-created label, or null if the node has no name.
	 */
	private Component createNodeLabel(PropertyNode node) {
		if (node.getName() == null) {
			return null;
		}

		NameLabel label = NameLabel.create(node.getName());
		return label;
	}

	/**
	 * Creates a standard spacer label.
	 * 
	 * @return standard spacer label.
	 */
	private Component createSpacer() {
		return createVerticalSpacer(12);
	}

	/**
	 * Creates a standard spacer label.
	 * 
	 * @return standard spacer label.
	 */
	private Component createSpacer2() {
		return createVerticalSpacer(12);
	}

	/**
	 * Creates a vertical spacer of specific height.
	 * 
	 * @param height is the height in pixels.
	 * @return new spacer.
	 */
	private Component createVerticalSpacer(int height) {
		return Box.createVerticalStrut(height);
	}

	/**
	 * Applies the colors from self-theming information.
	 * 
	 * @param label the label.
	 * @param fg the foreground color.
	 * @param bg the background color.
	 */
	private void applyColors(BaseLabel label, Color fg, Color bg) {
		if (fg != null) {
			label.getComponent().setForeground(fg);
		}
		if (bg != null) {
			label.getComponent().setBackground(bg);
		}
	}

	/**
	 * Creates insets for a section's title fragment.
	 * 
	 * @param node is the node whose title label we're computing insets for.
	 * @return insets.
	 */
	private Insets computeLabelInsets(PropertyNode node) {
		final int indent = node.getDepth() * INDENT_STEP;
		if (this.previousNode == null) {
			return new Insets(0, indent, 0, 0);
		}

		return new Insets(5, indent, 0, 0);
	}

	/**
	 * Creates insets for a section name fragment.
	 * 
	 * @param node is the node being rendered.
	 * @return insets.
	 */
	private Insets computeValueInsets(PropertyNode node) {
		final int indent = node.getDepth() * INDENT_STEP;
		if (this.previousNode == null) {
			return new Insets(0, indent, 0, 0);
		}

		if (this.previousNode.isTopLevel()) {
			return new Insets(5, indent, 0, 0);
		}

		if (this.inSection) {
			return new Insets(5, indent, 0, 0);
		} else if (this.previousNode.getKind() != 2 && this.previousNode.getKind() != 1
				&& this.previousNode.getKind() != 4 && this.previousNode.getKind() != 5) {
			return new Insets(0, 0, 0, 0);
		}

		if (this.previousNode.getGroupId() != node.getGroupId()) {
			return new Insets(5, indent, 0, 0);
		}

		return new Insets(0, indent, 0, 0);
	}

	/**
	 * Creates insets for a child.
	 * 
	 * @param node is the node to compute insets for.
	 * @return insets.
	 */
	private Insets computeHeaderInsets(PropertyNode node) {
		if (this.previousNode == null) {
			return new Insets(0, INDENT_STEP, 0, 0);
		}

		if (this.previousNode.isTopLevel()) {
			return new Insets(5, INDENT_STEP, 0, 0);
		}

		if (this.inSection) {
			return new Insets(5, INDENT_STEP, 0, 0);
		}
		else if (this.previousNode.getKind() != 2 && this.previousNode.getKind() != 1
				&& this.previousNode.getKind() != 4 && this.previousNode.getKind() != 5) {
			return new Insets(0, 0, 0, 0);
		}

		if (this.previousNode.getGroupId() != node.getGroupId()) {
			return new Insets(5, INDENT_STEP, 0, 0);
		}

		return new Insets(0, INDENT_STEP, 0, 0);
	}

	/**
	 * Creates insets for a group member header and value.
	 * 
	 * @param node is the member.
	 * @return insets.
	 */
	private Insets computeFillInsets(PropertyNode node) {
		return computeValueInsets(node);
	}

	/**
	 * Returns index of the tab selected as target for the action buttons.
	 * 
	 * @param sm is the model to examine.
	 * @return index of the last tab that contains the selected component, or 0.
	 */
	private int findSelectedIndex(PropertiesModel sm) {
		int index = 0;
		int selected = 0;
		for (PropertyItem item : sm.getItems()) {
			if (item.getComponent() != null && item.getComponent().equals(sm.getComponent())) {
				selected = index;
			}
			index++;
		}
		return selected;
	}

	@Override
	public Dimension getPreferredSize() {
		return this.actionPanel.getPreferredSize();
	}

}
