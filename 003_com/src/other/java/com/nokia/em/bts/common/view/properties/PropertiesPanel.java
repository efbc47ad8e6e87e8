/*
 * Renders the properties of the selected hardware component from a PropertyModel inside a scroll
 * pane, with an action bar of up to five buttons below. refreshView rebuilds the content first and
 * then the action bar. When the model has exactly one tab whose device is null or not an RAE
 * module, that tab is laid out straight into one GridBagLayout panel under a titled header.
 * Otherwise a PaintUtil tabbed pane is built, or kept in step tab by tab with the model when the
 * same antenna device stays selected. The layout helpers share one GridBagConstraints, whose gridy
 * moves down a row at a time, and the fields currentNode, insideGroup and firstInSection, which
 * pick each row's top gap, so rows must be laid out in order.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.PaintUtil;
import com.nokia.widgets.Panel;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.labels.BaseLabel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.PanelLayout;
import com.nokia.widgets.util.Scaling;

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
 * Represents the Model Panel. Here we get the description of the item or
 * Hardware component and Action related to this component.
 *
 */
public final class PropertiesPanel extends SwingView {

    private static final long serialVersionUID = 1L;

    /**
     * Bundle for this class. The localizer uses it, and so does the label text of the device
     * selector row.
     */
    private MessageBundle resources = TranslatorFactory.getInstance()
            .forClass(this.getClass());

    /**
     * Package-visible because ScrollKeyListener reads it. Its viewport view is replaced on every
     * rebuild: the wrapped content panel in single-panel mode, the panel holding the tabbed pane
     * otherwise.
     */
    JScrollPane scrollPane = null;
    private final Panel contentPanel = new Panel();
    /**
     * Null in single-panel mode. isTabSelectionStale and the incremental update assume this is the
     * pane that tabEntries describes.
     */
    PaintUtil tabbedPane = null;
    /**
     * Kept so updateTabList can detach it while inserting or removing tabs, then register a fresh
     * one bound to the new model.
     */
    private TabChangeListener tabChangeListener;
    /**
     * Tabs in the order they were added to tabbedPane, so entry i describes tab i. Used to check
     * whether the selection is stale and to work out which devices were added or removed.
     */
    private List<PropertyTab> tabEntries = new ArrayList<PropertyTab>();
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Number of action slots read from a tab's actions, indexes 0 to 4.
     */
    static final int ACTION_BUTTON_COUNT = 5;
    private Panel actionBar = new Panel(new PanelLayout());
    /**
     * Slots are refilled on each action bar update. A slot whose action is null keeps its old
     * button, but that button is not re-added because the bar is emptied first.
     */
    private final JButton[] actionButtons = new JButton[ACTION_BUTTON_COUNT];

    /**
     * Left indent in pixels per depth level; for example, depth 2 gives a 24 pixel left inset.
     */
    private static final int INDENT_UNIT = 12;
    /**
     * The node laid out last. The inset helpers compare it with the node being placed to choose
     * the top gap. While it is null, rows get a zero top gap.
     */
    private transient PropertyNode currentNode = null;
    /**
     * Set again after each descriptor block. The first untitled row of the next block gets a top
     * inset of ROW_GAP / 2, that is 5 pixels, and clears the flag.
     */
    private boolean firstInSection = true;
    /**
     * True only while the first top-level node of a group list computes its insets, which forces a
     * 5 pixel top gap. layoutNodeTree clears it before each child and layoutGroupChildren clears
     * it after each top-level node.
     */
    private boolean insideGroup = false;
    private static final int ROW_GAP = 10;

    /**
     * Two-entry selector, shown only in the detail panel of RAE modules. SwitcherListener turns
     * its selected index into a presenter mode.
     */
    private CellEditorHelper switcher;
    private Panel deviceSelectorPanel;

    /**
     * Filled once at class load. Entries are passed as layout constraints, component names, a font
     * key, a localizer argument and Action value keys.
     */
    private static final String[] STRINGS = new String[28];

    // Decoded once at class load.
    static {
        // Must have the same length as STRINGS, because the loop writes STRINGS[index] for every
        // index of this array.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Returns a string of the same length, each char XORed with one of five keys picked by its
     * position modulo 5, so the keys repeat every five chars; index 7, for example, uses the key
     * for 7 % 5 = 2. The result is interned, so equal results share one instance.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 102;
                break;
            case 1:
                key = 48;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 22;
                break;
            default:
                key = 87;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Same position-modulo-5 XOR scheme as decode, with a different key cycle. Used only for the
     * TabChangeListener constant.
     */
    private static String decodeListenerString(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 57;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 37;
                break;
            default:
                key = 86;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The context is registered as controller before the layout is built, and the layout is built
     * only once. Later refreshes only swap the viewport view and the action bar buttons.
     */
    public PropertiesPanel(final MvcContext pMvcContext) {
        super(pMvcContext);
        setController(pMvcContext);

        buildLayout();
    }

    /**
     * Order matters: the content panel is configured before it becomes the viewport view, and the
     * localizer is attached last so it sees every child added so far.
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        scrollPane = new JScrollPane();
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, STRINGS[26]);

        configureContentPanel();

        scrollPane.setViewportView(contentPanel);

        configureActionBar();

        add(actionBar, STRINGS[24]);

        // One switcher instance serves every RAE detail panel. Its two entries match the cases 0
        // and 1 in SwitcherListener.
        switcher = new CellEditorHelper(
                new String[] { STRINGS[27], STRINGS[23] });
        switcher.addActionListener(new SwitcherListener(this));

        Localizer localizer = LocalizerFactory
                .create(STRINGS[25]);
        localizer.setResourceBundle(resources);
        localizer.attach(new ContainerLocalizer(this));
    }

    private void configureActionBar() {
        // Stays hidden until updateActionBar finds at least one non-null action.
        actionBar.setVisible(false);
        actionBar.setBorder(WidgetBorders.create());
        actionBar.setPanelType(LabelType.BUTTON_BAR);
    }

    private void configureContentPanel() {
        contentPanel.setLayout(new GridBagLayout());
        // Leaves an 80 pixel empty margin on the right of the content rows.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 80));
    }

    /**
     * Type-0 node: a single title row spanning the rest of the grid row, indented by depth.
     * Returns the label it added.
     */
    private Component layoutNode(final PropertyNode pNode,
            final GridBagConstraints c) {
        return addComponent(
                createNodeTitle(pNode),
                applyNodeLabelConstraints(pNode, c));
    }

    /**
     * Type-2 node: a bold name in column 0 with width 1, then the value at gridx 4 on the same
     * gridy spanning the rest. Returns null, unlike the single-component layouts.
     */
    private Component layoutNodeChildren(final PropertyNode pNode,
            final GridBagConstraints c) {
        addComponent(createNodeLabel(pNode),
                applyNodeNameConstraints(pNode, c));
        addComponent(
                createNodeValue(pNode),
                applyNodeValueWidthConstraints(pNode, c));
        return null;
    }

    /**
     * Type-5 node: an optional name row indented by depth - 1, then the value on its own row
     * indented by depth. For example, at depth 2 the name sits at 12 pixels and the value at 24.
     * The name row and the extra gridy step happen only for a non-null, non-empty name.
     */
    private Component layoutNodeGroup(final PropertyNode pNode,
            final GridBagConstraints c) {
        final Component nodeLabel = createNodeNameLabelPlain(pNode);
        if ((nodeLabel != null) && !pNode.getName().isEmpty()) {
            addComponent(nodeLabel, applyChildIndentConstraints(pNode, c));
            c.gridy++;
        }
        addComponent(createNodeValueLabel(pNode),
                applyIndentConstraints(pNode, c));
        return null;
    }

    private Component layoutNodeItem(final PropertyNode pNode,
            final GridBagConstraints c) {
        return addComponent(
                createPlainNodeLabel(pNode),
                applyNodeValueConstraints(pNode, c));
    }

    private Component layoutSpacerRow(final GridBagConstraints c) {
        return addComponent(createBottomSpacer(),
                applyZeroInsetsConstraints(c));
    }

    /**
     * Each apply helper mutates and returns the caller's constraints object, so gridy carries over
     * between calls while each helper resets every other field it depends on.
     */
    private GridBagConstraints applyNodeLabelConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = nodeIndentInsets(pNode);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    private GridBagConstraints applyNodeValueConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = nodeRowInsets(pNode);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Width 1 leaves room for the value that applyNodeValueWidthConstraints places on the same
     * row.
     */
    private GridBagConstraints applyNodeNameConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = nodeValueInsets(pNode);
        c.fill = GridBagConstraints.VERTICAL;
        return c;
    }

    private Insets nodeInsets(final PropertyNode pNode) {
        return nodeValueInsets(pNode);
    }

    private GridBagConstraints applyNodeIndentConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = nodeInsets(pNode);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * The value column starts at gridx 4 and fills horizontally. Its left inset comes from
     * nodeChildInsets and is one indent unit whatever the depth.
     */
    private GridBagConstraints applyNodeValueWidthConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 4;
        c.insets = nodeChildInsets(pNode);
        c.fill = GridBagConstraints.HORIZONTAL;
        return c;
    }

    private GridBagConstraints applyZeroInsetsConstraints(
            final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Left inset (depth - 1) * 12 with 5 pixels above and below; a depth-1 node therefore sits
     * flush left.
     */
    private GridBagConstraints applyChildIndentConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        final int indentLevel = pNode.getDepth() - 1;
        c.insets = new Insets(5, indentLevel * INDENT_UNIT, 5, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    private GridBagConstraints applyIndentConstraints(
            final PropertyNode pNode, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = new Insets(0, pNode.getDepth() * INDENT_UNIT, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        return c;
    }

    /**
     * Used for descriptor header rows: one indent unit and 5 pixels above and below.
     */
    private GridBagConstraints applyDefaultInsetsConstraints(
            final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = new Insets(5, INDENT_UNIT, 5, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Rows of a titled descriptor are indented two units with no top gap. Rows of an untitled one
     * are indented one unit, and only the first gets a 5 pixel top gap, because calling this
     * clears firstInSection. For three untitled entries the top insets are 5, 0, 0, so call it
     * exactly once per row.
     */
    private GridBagConstraints applyPropertyRowConstraints(
            final PropertyDescriptor pGroup, final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        int indent = INDENT_UNIT * 2;
        int top = 0;
        if (pGroup.getTitle() == null) {
            indent = INDENT_UNIT;
            top = firstInSection ? ROW_GAP / 2 : 0;
            firstInSection = false;
        }
        c.insets = new Insets(top, indent, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        return c;
    }

    /**
     * Both weights are 1 and the height takes the remaining rows, so this last cell soaks up spare
     * space and keeps the real rows packed at the top left.
     */
    private GridBagConstraints applyFillerConstraints(
            final GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Adds only to contentPanel; the tab builders add to their own panels instead.
     */
    private Component addComponent(final Component pComponent,
            final GridBagConstraints c) {
        contentPanel.add(pComponent, c);
        return pComponent;
    }

    /**
     * Picks the layout by node type. For an unknown type it returns at once: gridy does not move
     * and the children are skipped. Otherwise it lays out the node, records it as currentNode,
     * moves gridy down one row and recurses depth-first into the children, clearing insideGroup
     * before each one.
     */
    private Component layoutNodeTree(final PropertyNode pNode,
            final GridBagConstraints c) {
        Component component = null;
        switch (pNode.getType()) {
        case 0:
            component = layoutNode(pNode, c);
            break;
        case 1:
            component = layoutNodeItem(pNode, c);
            break;
        case 2:
            component = layoutNodeChildren(pNode, c);
            break;
        case 3:
            component = layoutSpacerRow(c);
            break;
        case 4:
            component = layoutCustomNode(pNode, c);
            break;
        case 5:
            component = layoutNodeGroup(pNode, c);
            break;
        default:
            return null;
        }
        // Must come after the node's own constraints are computed, because the inset helpers
        // compare the previous node with the one being placed.
        currentNode = pNode;
        c.gridy++;
        for (final PropertyNode childNode : pNode.getChildren().values()) {
            insideGroup = false;
            layoutNodeTree(childNode, c);
        }
        return component;
    }

    /**
     * Type-4 node: the node's own component is added as it is, indented by depth.
     */
    private Component layoutCustomNode(final PropertyNode pNode,
            final GridBagConstraints c) {
        contentPanel.add(pNode.getComponent(),
                applyNodeIndentConstraints(pNode, c));
        return null;
    }

    /**
     * Does nothing for a null or empty list. Sets insideGroup so that only the first top-level
     * node gets the forced top gap.
     */
    private void layoutGroupChildren(PropertyList pGroup,
            GridBagConstraints pConstraints) {
        if ((pGroup == null) || pGroup.isEmpty()) {
            return;
        }

        insideGroup = true;
        for (final PropertyNode childNode : pGroup.getNodes().values()) {
            layoutNodeTree(childNode, pConstraints);
            insideGroup = false;
        }
    }

    /**
     * Adds a header row for a titled descriptor, then one row per entry. Entries that turn out as
     * a ValueLabel get a text name made of a prefix and a 1-based counter that counts only
     * ValueLabels: for entries [label, other component, label] the suffixes are 1 and 2.
     */
    private void layoutPropertyGroup(PropertyDescriptor pGroup,
            GridBagConstraints pConstraints) {
        if ((pGroup == null) || pGroup.isEmpty()) {
            return;
        }

        final Component headerLabel = createPropertyGroupLabel(pGroup);
        if (headerLabel != null) {
            addComponent(headerLabel,
                    applyDefaultInsetsConstraints(pConstraints));
            pConstraints.gridy++;
        }

        int count = 1;
        for (PropertyDescriptor.Entry entry : pGroup.getEntries()) {
            final Component component = createPropertyItemLabel(entry);
            if ((component != null) && (component instanceof ValueLabel)) {
                ((ValueLabel) component).setTextName(STRINGS[12] + count++);
            }
            addComponent(component, applyPropertyRowConstraints(pGroup,
                    pConstraints));
            pConstraints.gridy++;
        }

        // Re-armed so the first untitled row of the next descriptor gets its top gap.
        firstInSection = true;
    }

    private void addTrailingFiller(GridBagConstraints pConstraints) {
        addComponent(createTopSpacer(), applyFillerConstraints(pConstraints));
    }

    /**
     * This method is called when the current Selected Model is changed and
     * there is a need to reflect that in the view.
     *
     * @param model
     *            the model which is selected now
     */
    void refreshView(PropertyModel model) {
        // Both steps empty their container first and return early on a null or tab-less model,
        // leaving contentPanel and the action bar empty.
        rebuildTabs(model);
        updateActionBar(model);

    }

    /**
     * Schedules a refresh on the event dispatch thread.
     */
    private void scheduleRevalidate() {

        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    /*
     * Implements a modification where the currently selected tab should remain
     * selected, across updates. It is achieved by adding/removes/replaces tabs
     * in the JTabbedPane instance.
     */
    private void rebuildTabs(PropertyModel model) {
        // Emptied before the model is checked, so a null or tab-less model leaves nothing in the
        // content panel.
        contentPanel.removeAll();
        if ((model == null) || model.getTabs().isEmpty()) {
            return;
        }

        // The tab list is non-empty here, so this branch runs only for exactly one tab whose
        // device is null or not an RAE module. One non-RAE tab gives the single panel. One RAE
        // tab, or two or more tabs, take the tabbed path.
        if (!((model.getTabs().size() == 1)
                && (model.getTabs().get(0).getDevice() != null)
                && ParamHelper.isRaeModule(model.getTabs().get(0).getDevice()))
                && (model.getTabs().size() <= 1)) {

            GridBagConstraints gc = new GridBagConstraints();
            // A new GridBagConstraints starts with gridy RELATIVE (-1), so this increment makes
            // the first row 0.
            gc.gridy++;

            layoutGroupChildren(model.getTabs().get(0).getNodeList(), gc);

            layoutPropertyGroup(model.getTabs().get(0).getDescriptor(), gc);
            addTrailingFiller(gc);

            // The content panel is wrapped in a panel titled with the model text, inside a
            // MigLayout panel that becomes the viewport view.
            final Panel innerPanel = Panel.withTitle(model.getText());
            innerPanel.setHeaderFont(UIManager.getFont(STRINGS[16]));
            innerPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            innerPanel.add(contentPanel);

            final JPanel scrollWrap = new JPanel(new MigLayout(
                    STRINGS[15]));
            scrollWrap.add(innerPanel);
            scrollPane.setViewportView(scrollWrap);

            // Dropping the tab state makes isTabSelectionStale return true next time, so the next
            // multi-tab model builds a new tabbed pane.
            tabbedPane = null;
            tabChangeListener = null;
            tabEntries = new ArrayList<PropertyTab>();
            scheduleRevalidate();
            return;
        }

        final Panel top = buildDetailPanel(model);
        final BaseHwComponent selected = model.getComponent();

        // Updated tab by tab only when the selected component is a non-RAE antenna device that the
        // currently selected tab already shows. Any other case builds a new pane.
        if ((selected instanceof ModuleAntennaDevice)
                && !isTabSelectionStale(selected)
                && !ParamHelper.isRaeModule(selected)) {
            updateTabs(model, top, selected);

        } else {
            // New pane with one tab per model tab, in model order. The selected index stays 0
            // unless a tab's device equals the selected component; on this path every tab's device
            // must be non-null, because equals is called on it.
            tabbedPane = new PaintUtil();
            tabEntries = new ArrayList<PropertyTab>();
            tabbedPane.setMaximumRowCount(20);
            tabbedPane.setPaintedContentBorderSegments(new int[] { 1 });

            int tabIndex = 0;
            int selectedIndex = 0;
            for (PropertyTab tab : model.getTabs()) {
                tabbedPane.addTab(tab.getTitle(), buildTabContent(tab));

                tabEntries.add(tab);

                if (tab.getDevice().equals(selected)) {
                    selectedIndex = tabIndex;
                }

                tabIndex++;
            }

            // Set before the change listener is registered, so the first selection does not run
            // stateChanged.
            tabbedPane.setSelectedIndex(selectedIndex);
            tabChangeListener = new TabChangeListener(model, top);
            tabbedPane.addChangeListener(tabChangeListener);

            tabbedPane.addMouseListener(new TabMouseListener(this));

            attachTabbedContent(tabbedPane, top);
            scheduleRevalidate();
        }
    }

    /*
     * Checks if the internal state for selected tab is inconsistent with the
     * newly provided data.
     */
    private boolean isTabSelectionStale(BaseHwComponent selected) {
        // Returns true when no tabs are recorded, when the pane's selected tab shows another
        // device, or when anything throws. For example, with no selection the index is -1,
        // tabEntries.get(-1) throws, and the error is logged with true returned.
        try {
            int selectedIndex = 0;
            if (tabEntries.size() <= 0) {
                return true;
            }

            selectedIndex = tabbedPane.getSelectedIndex();
            PropertyTab targetTab = tabEntries.get(selectedIndex);
            if ((targetTab == null) || !targetTab.getDevice().equals(selected)) {
                return true;
            }

        } catch (Exception exc) {
            logger.error(STRINGS[11] + exc);
            return true;
        }

        return false;
    }

    /*
     * It implements dynamic synchronization of JTabbedPane tabs between the
     * state of {@link PropertyTab} list provided in property model and the list
     * represented by {@link PropertyTab} list stored in this instance.
     */
    private void updateTabs(PropertyModel model, Panel top,
            BaseHwComponent selected) {
        // Compares tab counts. If they are equal, only the selected device's tab content is
        // rebuilt. If the model has more tabs, tabs are inserted for devices not present before;
        // if it has fewer, tabs are removed for devices that are gone. Exceptions are logged and
        // not rethrown.
        try {

            if (tabEntries.size() == model.getTabs().size()) {
                refreshTab(model.getTabs(), selected);

            } else if (tabEntries.size() < model.getTabs().size()) {

                List<BaseHwComponent> generatedTabs;
                List<BaseHwComponent> oldTabs;
                generatedTabs = collectDevices(model.getTabs());
                oldTabs = collectDevices(tabEntries);
                // removeAll matches by equals: old devices [A, B] and new [A, B, C] leave [C] to
                // insert.
                generatedTabs.removeAll(oldTabs);
                updateTabList(generatedTabs, true, model, top, selected);

            } else {
                List<BaseHwComponent> generatedTabs;
                List<BaseHwComponent> oldTabs;
                generatedTabs = collectDevices(tabEntries);
                oldTabs = collectDevices(model.getTabs());
                generatedTabs.removeAll(oldTabs);
                updateTabList(generatedTabs, false, model, top, selected);
            }

            scheduleRevalidate();
        } catch (Exception exc) {
            logger.error(STRINGS[10] + exc);
        }
    }

    /**
     * The listener is detached while tabs are inserted or removed, so intermediate states do not
     * fire stateChanged. A listener bound to the new model is then attached, tabEntries is taken
     * from the model, and the selected tab's content is rebuilt.
     */
    private void updateTabList(List<BaseHwComponent> modified,
            boolean ischangeAdd, PropertyModel model, Panel top,
            BaseHwComponent selected) {
        tabbedPane.removeChangeListener(tabChangeListener);
        for (BaseHwComponent device : modified) {

            if (ischangeAdd) {
                PropertyTab source = findTabFor(model.getTabs(), device);

                // Each inserted tab goes at the index recorded on its model tab.
                tabbedPane.insertTab(source.getTitle(), null, buildTabContent(source),
                        null, source.getIndex());

            } else {
                tabbedPane.removeTabAt(findTabFor(tabEntries, device).getIndex());
            }
        }

        tabChangeListener = new TabChangeListener(model, top);
        tabbedPane.addChangeListener(tabChangeListener);
        tabEntries = model.getTabs();
        refreshTab(model.getTabs(), selected);
    }

    /*
     * Uses the target device component to identify the target tab and rebuild
     * it.
     */
    private void refreshTab(List<PropertyTab> tabs, BaseHwComponent selected) {
        // Needs a tab for the selected device; if none exists the null result throws, and
        // updateTabs catches and logs it.
        final PropertyTab tab = findTabFor(tabs, selected);
        tabbedPane.setComponentAt(tab.getIndex(), buildTabContent(tab));
    }

    /**
     * Devices in tab order, null devices included.
     */
    private List<BaseHwComponent> collectDevices(List<PropertyTab> tabs) {
        List<BaseHwComponent> devices = new ArrayList<BaseHwComponent>();
        for (PropertyTab tab : tabs) {
            devices.add(tab.getDevice());
        }

        return devices;
    }

    /**
     * Returns the first tab whose device equals the given one, or null if none does. The device
     * must be non-null because equals is called on it.
     */
    private PropertyTab findTabFor(List<PropertyTab> tabs,
            BaseHwComponent device) {
        for (PropertyTab candidate : tabs) {
            if (device.equals(candidate.getDevice())) {
                return candidate;
            }
        }
        return null;
    }

    /*
     * Throws each Panel into a single parent Panel.
     */
    private void attachTabbedContent(PaintUtil top, Panel bottom) {
        // Puts the detail panel and the tabbed pane into one BorderLayout panel that becomes the
        // viewport view. The RAE focus check reads the component from the presenter's model, not
        // from a parameter.
        Panel panelList = new Panel();
        panelList.setLayout(new BorderLayout());
        panelList.add(bottom, STRINGS[14]);
        panelList.add(top, STRINGS[13]);
        scrollPane.setViewportView(panelList);
        final PropertiesPresenter presenter = (PropertiesPresenter) getController();
        final Object selectedHwComponent = presenter.getModel().getComponent();

        if (selectedHwComponent instanceof ModuleRaeImpl) {
            scrollPane.requestFocusInWindow();
            top.requestFocusInWindow();
        }
    }

    /**
     * Puts the model text in a panel with a 12 pixel border. For an RAE component the border
     * becomes 10 top and 8 bottom, and a row holding a localized label and the shared switcher is
     * added. Adding the switcher takes it out of any earlier detail panel, since an AWT component
     * has only one parent.
     */
    private Panel buildDetailPanel(PropertyModel model) {
        final Panel topPanel = new Panel();
        topPanel.setLayout(new BorderLayout());
        topPanel.setBorder(BorderFactory.createEmptyBorder(INDENT_UNIT,
                INDENT_UNIT, INDENT_UNIT, INDENT_UNIT));
        topPanel.add(createTextLabel(model.getText()),
                STRINGS[21]);

        if (ParamHelper.isRaeModule(model.getComponent())) {
            topPanel.setBorder(BorderFactory.createEmptyBorder(ROW_GAP,
                    INDENT_UNIT,
                    8, INDENT_UNIT));
            deviceSelectorPanel = new Panel(new MigLayout(
                    STRINGS[20]));
            deviceSelectorPanel.add(FormLabel.create(resources
                    .getString(STRINGS[22])));
            deviceSelectorPanel.add(switcher);
            topPanel.add(deviceSelectorPanel, STRINGS[19]);

        }

        return topPanel;
    }

    /**
     * Selects the first of the two switcher entries.
     */
    public void resetSwitcher() {
        switcher.setSelectedIndex(0);
    }

    /**
     * The caller must pass a ModuleAntennaDevice. Alternate mode is checked first: if set, only
     * the antenna is selected and repainted, even when the primary-action flag is also set.
     * Otherwise the primary-action path also selects the matching cabinet item and repaints the
     * cabinet. With neither flag set, nothing happens.
     */
    private void selectAntennaDevice(PropertyModel model, BaseHwComponent device) {
        final ModuleAntennaDevice antenna = (ModuleAntennaDevice) device;

        if (antenna.getHwComponent().isModeAlternate()) {
            selectDevice(model, antenna);
            antenna.repaint();
            return;
        }

        if (antenna.getHwComponent().isPrimaryAction()) {
            selectDevice(model, antenna);

            HardwareUnit hwUnit = antenna.getHwItem();
            if (hwUnit != null) {
                antenna.getCabinet().findItem(hwUnit).setSelected(true);
            }
            antenna.dispatchEvent(antenna, null, 1, 17);
            antenna.getCabinet().repaint();

        }

    }

    /**
     * Compares by reference, so every tab device that is not this exact object is deselected, then
     * the item is selected and an event is dispatched from it.
     */
    private void selectDevice(PropertyModel model, BaseHwComponent item) {
        for (PropertyTab tab : model.getTabs()) {
            if (tab.getDevice() != item) {
                tab.getDevice().setSelected(false);
            }
        }

        item.setSelected(true);
        item.dispatchEvent(item, null, 1, 1);
    }

    /**
     * Same row layout as the single-panel path, built into a new panel per tab: node rows, then
     * the descriptor header and entries, then the filler. gridy starts at 0 as in rebuildTabs.
     */
    private Panel buildTabContent(PropertyTab tab) {
        final Panel tabContentPanel = new Panel(new BorderLayout());
        final Panel tabDetailPanel = new Panel();
        tabDetailPanel.setLayout(new GridBagLayout());
        tabDetailPanel.setPanelType(LabelType.CONTENT);
        GridBagConstraints pConstraints = new GridBagConstraints();
        pConstraints.gridy++;

        if ((tab.getNodeList() != null) && !tab.getNodeList().isEmpty()) {
            for (PropertyNode childNode : tab.getNodeList().getNodes()
                    .values()) {
                layoutNodeRecursive(tabDetailPanel, pConstraints,
                        childNode);
            }
        }

        if ((tab.getDescriptor() != null) && !tab.getDescriptor().isEmpty()) {
            final Component headerLabel = createPropertyGroupLabel(tab
                    .getDescriptor());
            if (headerLabel != null) {
                tabDetailPanel.add(headerLabel,
                        applyDefaultInsetsConstraints(pConstraints));
                pConstraints.gridy++;
            }

            int count = 1;
            for (PropertyDescriptor.Entry entry : tab.getDescriptor().getEntries()) {
                final Component component = createPropertyItemLabel(entry);
                if ((component != null) && (component instanceof ValueLabel)) {
                    ((ValueLabel) component).setTextName(STRINGS[18] + count++);
                }
                tabDetailPanel.add(component, applyPropertyRowConstraints(
                        tab.getDescriptor(), pConstraints));
                pConstraints.gridy++;
            }

            // Re-armed for the next descriptor that is laid out.
            firstInSection = true;
        }
        tabDetailPanel.add(createTopSpacer(), applyFillerConstraints(pConstraints));
        tabContentPanel.add(tabDetailPanel,
                STRINGS[17]);
        return tabContentPanel;
    }

    /**
     * Tab-panel variant of layoutNodeTree. Type 5 and unknown types add nothing but their children
     * are still visited, and insideGroup is left alone. A placed node moves gridy twice, so a
     * type-1 node at row 0 leaves the next at row 2; GridBagLayout gives the unused rows zero
     * height.
     */
    private void layoutNodeRecursive(final Panel pTab,
            final GridBagConstraints pConstraints, final PropertyNode pNode) {
        switch (pNode.getType()) {
        case 0:
            pTab.add(createNodeTitle(pNode),
                    applyNodeLabelConstraints(pNode, pConstraints));
            pConstraints.gridy++;
            break;
        case 1:
            pTab.add(createPlainNodeLabel(pNode),
                    applyNodeValueConstraints(pNode, pConstraints));
            pConstraints.gridy++;
            break;
        case 2:
            pTab.add(createNodeLabel(pNode),
                    applyNodeNameConstraints(pNode, pConstraints));
            pTab.add(createNodeValue(pNode),
                    applyNodeValueWidthConstraints(pNode, pConstraints));
            pConstraints.gridy++;
            break;
        case 3:
            pTab.add(createBottomSpacer(),
                    applyZeroInsetsConstraints(pConstraints));
            pConstraints.gridy++;
            break;
        case 4:
            pTab.add(pNode.getComponent(),
                    applyNodeIndentConstraints(pNode, pConstraints));
            pConstraints.gridy++;
            break;
        default:
            break;
        }
        currentNode = pNode;
        pConstraints.gridy++;
        for (final PropertyNode childNode : pNode.getChildren().values()) {
            layoutNodeRecursive(pTab, pConstraints, childNode);
        }
    }

    /**
     * Uses the tab picked by findSelectedTabIndex. A null action list hides the bar. Otherwise a
     * new button is made for each non-null action among the five slots, and the bar is shown only
     * if at least one exists.
     */
    private void updateActionBar(PropertyModel model) {
        actionBar.removeAll();
        if ((model == null) || model.getTabs().isEmpty()) {
            return;
        }

        if (model.getTabs().size() > 0) {
            int index = findSelectedTabIndex(model);
            if (model.getTabs().get(index).getActions() == null) {
                actionBar.setVisible(false);
                return;

            } else {
                boolean actionExists = false;

                for (int i = 0; i < ACTION_BUTTON_COUNT; i++) {
                    final Action action = model.getTabs()
                            .get(index)
                            .getActions()
                            .getAction(i);
                    if (action != null) {
                        actionExists = true;
                        actionButtons[i] = new JButton();
                        actionButtons[i].setAction(action);
                        // The text and name values are converted with toString, so an action added
                        // here must have both set.
                        actionButtons[i].setText(action.getValue(STRINGS[6])
                                .toString());
                        actionButtons[i].setName(action.getValue(
                                STRINGS[3]).toString());
                        if (action.getValue(STRINGS[9]) != null) {
                            actionButtons[i].setMnemonic((Integer) action
                                    .getValue(STRINGS[5]));
                        }
                        if (action.getValue(STRINGS[1]) != null) {
                            actionButtons[i].setToolTipText(action.getValue(
                                    STRINGS[8]).toString());

                        }
                        if (action.getValue(STRINGS[7]) != null) {
                            actionButtons[i].setIcon((Icon) action
                                    .getValue(STRINGS[2]));

                        }
                        // Lets the arrow keys scroll the property view while a button has focus.
                        actionButtons[i].addKeyListener(new ScrollKeyListener(
                                this));
                        actionBar.add(actionButtons[i], STRINGS[4]);

                    }
                }
                actionBar.setVisible(actionExists);
            }
            actionBar.repaint();
            actionBar.revalidate();
        }
    }

    /**
     * Drops the children and the references to the scroll pane, action bar and tab state. After
     * this, refreshView and getPreferredSize dereference null fields, so the panel must not be
     * reused.
     */
    @Override
    public void dispose() {
        super.dispose();
        contentPanel.removeAll();
        actionBar.removeAll();

        scrollPane = null;
        actionBar = null;
        tabbedPane = null;
        tabChangeListener = null;
        tabEntries = null;

        removeAll();
    }

    /**
     * Plain label whose minimum size is pinned to its preferred size so it does not shrink; the
     * component name is set to the node name.
     */
    private Component createNodeTitle(final PropertyNode pNode) {
        if (pNode == null) {
            return null;
        }

        final TextLabel label = TextLabel.plain(pNode.getName());
        label.setIcon(pNode.getIcon());
        label.setMinimumSize(label.getPreferredSize());
        label.setName(pNode.getName());
        setLabelColors(label, pNode.getForeground(), null);
        return label;
    }

    private Component createNodeLabel(final PropertyNode pNode) {
        if (pNode == null) {
            return null;
        }

        final TextLabel label = TextLabel.bold(pNode.getName());
        label.setIcon(pNode.getIcon());
        label.setMinimumSize(label.getPreferredSize());
        setLabelColors(label, pNode.getForeground(), null);
        return label;
    }

    private JComponent createNodeValue(final PropertyNode pNode) {
        if (pNode == null) {
            return null;
        }

        final TextLabel label = new TextLabel(pNode.getValueText());
        label.setCompomentName(pNode.getName());
        label.setMinimumSize(label.getPreferredSize());
        label.setIcon(pNode.getValueIcon());
        setLabelColors(label, pNode.getBackground(), null);
        return label;
    }

    private Component createPlainNodeLabel(final PropertyNode pNode) {
        if (pNode == null) {
            return null;
        }

        final TextLabel label = TextLabel.bold(pNode.getName());
        label.setMinimumSize(label.getPreferredSize());
        label.setIcon(pNode.getIcon());
        setLabelColors(label, pNode.getForeground(), null);
        return label;
    }

    private Component createNodeValueLabel(final PropertyNode pNode) {
        if (pNode == null) {
            return null;
        }

        final ValueLabel label = ValueLabel.create(pNode.getValueText());
        label.setMinimumSize(label.getPreferredSize());
        label.setIcon(pNode.getValueIcon());
        setLabelColors(label, pNode.getBackground(), null);
        return label;
    }

    private Component createTextLabel(String text) {
        if (text == null) {
            return null;
        }

        return TextLabel.plain(text);
    }

    /**
     * The entry's own component, when set, takes precedence over the default ValueLabel built from
     * its text, icon and colors.
     */
    private Component createPropertyItemLabel(
            final PropertyDescriptor.Entry pEntry) {
        if (pEntry == null) {
            return null;
        }

        // Override basic item logic to allow other components type rendering.
        if (pEntry.getComponent() != null) {
            return pEntry.getComponent();
        }

        final ValueLabel label = ValueLabel.create(pEntry.getText());
        label.setIcon(pEntry.getIcon());
        setLabelColors(label, pEntry.getForeground(), pEntry.getBackground());
        return label;
    }

    /**
     * The descriptor must be non-null. A null title means no header, and callers then skip the
     * header row and its gridy step.
     */
    private Component createPropertyGroupLabel(final PropertyDescriptor pGroup) {
        if (pGroup.getTitle() == null) {
            return null;
        }

        final TextLabel label = TextLabel.plain(pGroup.getTitle());
        label.setTextName(STRINGS[0]);
        label.setIcon(pGroup.getIcon());
        label.setMinimumSize(label.getPreferredSize());
        setLabelColors(label, pGroup.getForeground(), pGroup.getBackground());
        return label;
    }

    private Component createNodeNameLabelPlain(final PropertyNode pNode) {
        if (pNode.getName() == null) {
            return null;
        }

        return TextLabel.plain(pNode.getName());
    }

    private Component createBottomSpacer() {
        return createVerticalStrut(INDENT_UNIT);
    }

    private Component createTopSpacer() {
        return createVerticalStrut(INDENT_UNIT);
    }

    /**
     * Both spacers are 12 pixel vertical struts.
     */
    private Component createVerticalStrut(int gap) {
        return Box.createVerticalStrut(gap);
    }

    /**
     * Only non-null colors are applied; otherwise the label keeps its own.
     */
    private void setLabelColors(final BaseLabel label, final Color pForeground,
            final Color pBackground) {
        if (pForeground != null) {
            label.getLabel().setForeground(pForeground);
        }
        if (pBackground != null) {
            label.getLabel().setBackground(pBackground);
        }
    }

    /**
     * Left inset is depth * 12. The top is 0 only before any node has been recorded and 5 after,
     * so a depth-1 node following another gets (5, 12, 0, 0).
     */
    private Insets nodeIndentInsets(final PropertyNode pNode) {
        final int indent = pNode.getDepth() * INDENT_UNIT;
        if (currentNode == null) {
            return new Insets(0, indent, 0, 0);
        }
        return new Insets(5, indent, 0, 0);
    }

    /**
     * A 5 pixel top gap is used when the previous node starts a section, during the first node of
     * a group, or when the previous node is of type 1, 2, 4 or 5 and belongs to another group
     * object (compared by reference). If it is in the same group, the top is 0. After a type-0 or
     * type-3 node the insets are all zero, indent included.
     */
    private Insets nodeValueInsets(final PropertyNode pNode) {
        final int indent = pNode.getDepth() * INDENT_UNIT;
        if (currentNode == null) {
            return new Insets(0, indent, 0, 0);
        }
        if (currentNode.isSectionStart()) {
            return new Insets(5, indent, 0, 0);
        } else if (insideGroup) {
            return new Insets(5, indent, 0, 0);
        } else if ((currentNode.getType() == 2)
                || (currentNode.getType() == 1)
                || (currentNode.getType() == 4)
                || (currentNode.getType() == 5)) {
            if (currentNode.getGroup() != pNode.getGroup()) {
                return new Insets(5, indent, 0, 0);
            }
            return new Insets(0, indent, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    /**
     * Same choice of top gap as nodeValueInsets, but with a fixed left inset of one unit for the
     * value column.
     */
    private Insets nodeChildInsets(final PropertyNode pNode) {
        if (currentNode == null) {
            return new Insets(0, INDENT_UNIT, 0, 0);
        }
        if (currentNode.isSectionStart()) {
            return new Insets(5, INDENT_UNIT, 0, 0);
        } else if (insideGroup) {
            return new Insets(5, INDENT_UNIT, 0, 0);
        } else if ((currentNode.getType() == 2)
                || (currentNode.getType() == 1)
                || (currentNode.getType() == 4)
                || (currentNode.getType() == 5)) {
            if (currentNode.getGroup() != pNode.getGroup()) {
                return new Insets(5, INDENT_UNIT, 0, 0);
            }
            return new Insets(0, INDENT_UNIT, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    private Insets nodeRowInsets(final PropertyNode pNode) {
        return nodeValueInsets(pNode);
    }

    /**
     * Returns the index of the last tab whose device equals the model's component, or 0 if none
     * matches.
     */
    private int findSelectedTabIndex(PropertyModel model) {
        int tabCount = 0;
        int tabIndex = 0;
        for (PropertyTab tab : model.getTabs()) {
            if ((tab.getDevice() != null)
                    && tab.getDevice().equals(model.getComponent())) {
                tabIndex = tabCount;
            }
            tabCount++;
        }
        return tabIndex;
    }

    @Override
    public Dimension getPreferredSize() {
        // The panel reports the action bar's preferred size as its own.
        return actionBar.getPreferredSize();
    }

    /**
     * Bound to one model and one detail panel when created. On each selection change it makes the
     * new tab's device the model's component and text, refreshes the action bar, refills the
     * detail panel and resizes the tabbed pane.
     */
    private class TabChangeListener implements ChangeListener {
        private PropertyModel context;
        private Panel panel;
        /**
         * Decoded once with the listener key cycle; used as the layout constraint for the
         * description label.
         */
        private static final String STRING = decodeListenerString("");

        public TabChangeListener(PropertyModel context, Panel panel) {
            this.context = context;
            this.panel = panel;
        }

        @Override
        public void stateChanged(ChangeEvent changeEvent) {
            PaintUtil sourceTabbedPane = (PaintUtil) changeEvent.getSource();
            sourceTabbedPane.requestFocusInWindow();

            int index = sourceTabbedPane.getSelectedIndex();

            // Ignores index -1 (no selection) and indexes past the model's current tab list.
            if ((context.getTabs().size() > index) && (index >= 0)) {
                final BaseHwComponent device = context.getTabs()
                        .get(index).getDevice();

                // Only antenna devices with a hardware model pass on the selection to the device
                // and its cabinet.
                if (device instanceof ModuleAntennaDevice) {
                    if (device.getHwModel() != null) {
                        selectAntennaDevice(context, device);
                    }
                }

                context.setComponent(device);
                updateActionBar(context);
                context.setText(device.getDescription());
                panel.removeAll();
                panel.add(createTextLabel(context.getText()),
                        STRING);

                // Reads the outer tabbedPane field, not the event source. Selected content
                // preferring 300 by 400 gives the pane a preferred height of 400 plus 22 scaled by
                // Scaling.scale.
                final Dimension bigPreferredSize = tabbedPane
                        .getSelectedComponent()
                        .getPreferredSize();
                bigPreferredSize.setSize(bigPreferredSize.width, //
                        bigPreferredSize.height + Scaling.scale(22));

                tabbedPane.setPreferredSize(bigPreferredSize);
            }
        }
    }

}
