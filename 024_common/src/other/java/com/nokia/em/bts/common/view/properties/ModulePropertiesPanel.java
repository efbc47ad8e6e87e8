/*
 * Shows the properties of the modules in a PropertySelection as a Swing view: a scrollable grid of
 * labels built from PropertyNode trees and PropertyGroup rows, plus a bar of up to four action
 * buttons. refreshView drives the work. rebuildTabs lays out a single item directly under a header
 * panel, or turns several items into tabs of a TabbedPane, patching the existing tabs in place
 * when the selected tab already shows the selected module. refreshActions then fills the button
 * bar for the selected item. Each layout pass shares one GridBagConstraints whose gridy advances
 * per row, and the inset helpers read currentNode, inSection and pendingTopGap, so rows must be
 * added in display order. When PropertyGroup.legacyMode is set, most loops stop after their first
 * element.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.TabbedPane;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.ComponentLabel;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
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
 * Localization is registered once in buildUi, and all later content is replaced per selection by
 * refreshView; a ViewportScrollTask reads the package-private scrollPane.
 */
public final class ModulePropertiesPanel extends SwingView
{
    /**
     * Bundle for this class, handed to the localizer in buildUi so the panel's texts are
     * localized.
     */
    private MessageBundle resourceBundle
            = MessageBundleFactory
            .getInstance()
            .getBundle(getClass());
    /**
     * Package-private so ViewportScrollTask can reach the viewport; its view is replaced by each
     * rebuild.
     */
    JScrollPane scrollPane = null;
    /**
     * Grid filled by the single-item path through addToContent; tab contents are built in separate
     * panels by createTabContent.
     */
    private final BasePanel contentPanel = new BasePanel();
    /**
     * Stays null until the first multi-item rebuild, and is reset to null by the single-item path;
     * needsTabRebuild and updateTabList use it.
     */
    private TabbedPane tabbedPane = null;
    /**
     * Held so updateTabList can detach it while tabs are inserted or removed.
     */
    private TabChangeListener tabListener;
    /**
     * Items in tab order; an empty list makes needsTabRebuild answer true, forcing a fresh
     * TabbedPane.
     */
    private List<PropertyItem> tabs
            = new ArrayList<PropertyItem>();
    private Logger logger
            = Logger.getLogger(getClass());
    /**
     * Hidden until refreshActions finds at least one action for the selected item.
     */
    private BasePanel actionPanel
            = new BasePanel(new ButtonBarLayout());
    
   
    /**
     * One slot per action position 0 to 3; refreshActions puts a new button into a slot only when
     * that position has an action.
     */
    private final JButton[] actionButtons
            = new JButton[4];
    
    /**
     * Last node laid out; the inset helpers compare the next node against it to pick its top gap
     * and indent. It is not reset between rebuilds.
     */
    private transient PropertyNode currentNode = null;
    /**
     * Set after each group; the first row of the next unnamed group uses it to get a top gap of 5
     * and clears it.
     */
    boolean pendingTopGap = true;
    
    /**
     * True only while the first top-level node of a section lays out its own row; addNode clears
     * it before each child and addSection clears it after each node.
     */
    private boolean inSection = false;
    private static final long serialVersionUID = 1L;



    /**
     * The model serves as both the view's model and its controller; the UI is built before the
     * legacy flag handling runs.
     */
    public ModulePropertiesPanel(MvcModel aModel)
    {
        super(aModel);
        setController(aModel);
        buildUi();
        // In legacy mode each construction flips the shared static ScfUpdateFlags.toggled, so two
        // panels built in a row leave it as it was.
        if(PropertyGroup.legacyMode) ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;

    }

    /**
     * Puts the scroll pane and the action bar into a BorderLayout, using constraint keys from the
     * strings table, then binds a localizer to this panel.
     */
    private void buildUi()
    {
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        scrollPane.setViewportBorder(
                BorderFactory.createEmptyBorder());
        this.add(scrollPane, strings[1]);
        // The content panel is configured before it becomes the viewport view.
        configureContentPanel();
        scrollPane.setViewportView(contentPanel);
        configureActionPanel();
            this.add(actionPanel, strings[0]);
            // The localizer gets this class's bundle and an adapter wrapping this panel as its
            // target.
            Localizer localizer = LocalizerFactory.getLocalizer(strings[2]);
            localizer.setResourceBundle(resourceBundle);
            localizer.addTarget(new SwingLocalizerAdapter(this));

    }

    private void configureActionPanel()
    {
        // Visibility is decided later by refreshActions.
        actionPanel.setVisible(false);
            actionPanel.setBorder(
            		WidgetBorders.createButtonBarBorder());
            actionPanel
                    .setPanelType(WidgetConstants.BUTTON_BAR_PANEL);
     }



    private void configureContentPanel()
    {
         // The 80-pixel empty right border keeps space between the grid and the right edge of the
         // viewport.
         contentPanel.setLayout(
                    new GridBagLayout());contentPanel
                .setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 80));

    }

    /**
     * Kind 0: a title-style label spanning the row, indented by the node's depth.
     */
    private Component addRowForNode(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        Component component =
                createNodeLabel(aNode);
        component = addToContent(
                component, layoutLabelConstraints(aNode, aConstraints));
        return component;
    }
        
    /**
     * Kind 2: a text label in a single cell at column 0, then the node's value component from
     * column 4 to the end of the same grid row, because gridy is not advanced between the two
     * adds.
     */
    private Component addSplitRow(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        Component component =
                createHeaderLabel(aNode);
        component = addToContent(
                component, layoutFieldConstraints(aNode, aConstraints));
        component = 
        addToContent(
                createNodeComponent(aNode), layoutTrailingConstraints(aNode, aConstraints));
        return null;
    }

    /**
     * Kind 1: a plain text label whose top gap depends on the previously laid-out node.
     */
    private Component addPairRow(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        Component component =
                createValueLabel(aNode);
        component = addToContent(
                component, layoutSubLabelConstraints(aNode, aConstraints));
        return component;
    }

    /**
     * Kind 3: a 12-pixel vertical strut with zero insets.
     */
    private Component addLabelAndField(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        Component component =
                createNodeSpacer(aNode);
        component = addToContent(
                component, layoutSpacerConstraints(aNode, aConstraints));
        return component;
    }

    /**
     * Like every layout helper, this mutates and returns the shared constraints; gridy stays under
     * the caller's control, so the row position comes from earlier steps.
     */
    private GridBagConstraints layoutLabelConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            // Gets a top gap of 5 once any node has been laid out, and 0 before.
            aConstraints.insets = getNodeInsets(aNode);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * Differs from layoutLabelConstraints only in its insets, which depend on the previous node.
     */
    private GridBagConstraints layoutSubLabelConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            aConstraints.insets = computeInsets(aNode, aConstraints);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * gridwidth 1 leaves room for the trailing component that layoutTrailingConstraints places on
     * the same row.
     */
    private GridBagConstraints layoutFieldConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth = 1;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            aConstraints.insets = computeNodeInsets(aNode, aConstraints);
            aConstraints.fill = GridBagConstraints.VERTICAL;
        return aConstraints;
    }

    /**
     * Delegates unchanged, so full-row components are indented exactly like other depth-based
     * rows.
     */
    private Insets getIndentInsets(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        return computeNodeInsets(aNode, aConstraints);
    }

    /**
     * Used for kind 4 nodes, whose own component fills a whole row without stretching.
     */
    private GridBagConstraints layoutFullRowConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            aConstraints.insets = getIndentInsets(aNode, aConstraints);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * Column 4 with horizontal fill; GridBagLayout gives empty columns 1 to 3 zero width, so the
     * value sits right after the header cell plus a left inset of 12.
     */
    private GridBagConstraints layoutTrailingConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 4;
            aConstraints.insets = computeTrailingInsets(aNode, aConstraints);
            aConstraints.fill = GridBagConstraints.HORIZONTAL;
        return aConstraints;
    }

    /**
     * Zero insets, so the strut adds only its own 12-pixel height.
     */
    private GridBagConstraints layoutSpacerConstraints(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            aConstraints.insets = new Insets(0, 0, 0, 0);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * Group titles always get 5 pixels above and below and a 12-pixel indent.
     */
    private GridBagConstraints layoutTitleConstraints(
            PropertyGroup aGroup, GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weightx = 0.0;
            aConstraints.weighty = 0.0;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridheight = 1;
            aConstraints.gridx = 0;
            aConstraints.insets = new Insets(5, 12, 5, 0);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * Example: rows of an unnamed group indent 12, and the first one after a group end gets top 5
     * while the rest get 0. Rows of a named group indent 24, one step under their title at 12,
     * with top 0.
     */
    private GridBagConstraints layoutItemConstraints(
            PropertyGroup aGroup, GridBagConstraints aConstraints)
    {
    	int top;
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth =
                GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        boolean unnamed = aGroup.getName() == null;
        int indent = unnamed ? 12 : 24;
        if (unnamed)
        {
            top = pendingTopGap ? 5 : 0;
            pendingTopGap = false;
        }
        else
            top = 0;
        aConstraints.insets = new Insets(top, indent, 0, 0);
            aConstraints.fill = GridBagConstraints.BOTH;
        
        return aConstraints;
    }

    /**
     * Takes all remaining weight and height so the rows above stay packed at the top-left instead
     * of spreading across the viewport.
     */
    private GridBagConstraints layoutFillerConstraints(
            GridBagConstraints aConstraints)
    {
            aConstraints.anchor = GridBagConstraints.NORTHWEST;
            aConstraints.weighty = 1.0;
            aConstraints.weightx = 1.0;
            aConstraints.gridheight = GridBagConstraints.REMAINDER;
            aConstraints.gridwidth =
                    GridBagConstraints.REMAINDER;
            aConstraints.gridx = 0;
            aConstraints.insets = new Insets(0, 0, 0, 0);
            aConstraints.fill = GridBagConstraints.NONE;
        return aConstraints;
    }

    /**
     * Always adds to the main content panel, never to a tab panel.
     */
    private Component addToContent(
            Component aComponent, GridBagConstraints aConstraints)
    {
        contentPanel.add(aComponent, aConstraints);
        return aComponent;
    }

    /**
     * Lays out one node's row and then its children depth-first. Each node advances gridy once
     * after its row, so a parent at gridy 1 puts its first child at gridy 2. An unknown kind
     * returns null before gridy or currentNode change, and its children are skipped.
     */
    private Component addNode(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        boolean legacy = PropertyGroup.legacyMode;
        Component component = null;
        Iterator<PropertyNode> iterator;
        // the node kind selects the row layout
        switch (aNode.getKind())
        {
            case 0:
                component =
                        addRowForNode(aNode, aConstraints);
                break;
            case 1:
                component =
                        addPairRow(aNode, aConstraints);
                break;
            case 2:
                component =
                        addSplitRow(aNode, aConstraints);
                break;
            case 3:
                component =
                        addLabelAndField(aNode, aConstraints);
                break;
            case 4:
                component =                     
                        addCustomComponent(aNode, aConstraints);
                break;
            default:
                return null;
        }
        // Updated only after the row is added, so this row's insets were computed against the
        // previous node.
        currentNode = aNode;
        ++aConstraints.gridy;
        iterator = aNode.getChildren().values().iterator();
            while (iterator.hasNext())
            {
            // Children never get the section's top gap.
            inSection = false;
            addNode(iterator.next(), aConstraints);
                // In legacy mode only the first child is laid out.
                if(legacy) break;
            }
       
        return component;
    }

    /**
     * Kind 4: the node supplies its own component, which is added as is.
     */
    private Component addCustomComponent(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
      contentPanel.add(aNode.getComponent(),
                layoutFullRowConstraints(aNode, aConstraints));
       return null;
    }

    /**
     * Adds every top-level node of the details, each with its subtree; null or empty details add
     * nothing.
     */
    private void addSection(
            PropertyDetails aDetails, GridBagConstraints aConstraints)
    {
        boolean legacy = PropertyGroup.legacyMode;
        PropertyNode node;
        Iterator<PropertyNode> iterator;
        if (aDetails == null)
            return;
        if (aDetails.isEmpty())
            return;
        // Marks the first top-level node so its row gets a top gap of 5 when a previous node
        // exists.
        inSection = true;
        iterator = aDetails.getNodes().values().iterator();
           while (iterator.hasNext())
        {
                node = iterator.next();
            addNode(node, aConstraints);
            inSection = false;
                // In legacy mode only the first top-level node is laid out.
                if(legacy) break;
        }
    }

    /**
     * Adds the group's title row (only for named groups) and one grid row per group row; null or
     * empty groups add nothing and leave pendingTopGap untouched.
     */
    private void addItemGroup(
            PropertyGroup aGroup, GridBagConstraints aConstraints)
    {
        boolean legacy = PropertyGroup.legacyMode;
        PropertyGroup.PropertyRow row;
        Iterator<PropertyGroup.PropertyRow> iterator;
        if (aGroup == null)
            return;
        if (aGroup.isEmpty())
            return;
        Component component = fillGroup(aGroup);
        if (component != null)
        {
            addToContent(component,
                    layoutTitleConstraints(aGroup, aConstraints));
            ++aConstraints.gridy;
        }
        
        iterator = aGroup.getRows().iterator();
        while (iterator.hasNext())
        {
            row = iterator.next();
            addToContent(createItemLabel(row),
                    layoutItemConstraints(aGroup, aConstraints));
            ++aConstraints.gridy;
            // In legacy mode only the first row is added.
            if(legacy) break;
        }
        
        // Re-arms the top gap for the first row of the next unnamed group.
        pendingTopGap = true;
    }

    /**
     * Must be added last, because it spans all remaining rows.
     */
    private void addBottomSpacer(GridBagConstraints aConstraints)
    {
        Component component = createSpacer();
        addToContent(component, layoutFillerConstraints(aConstraints));
    }
    
    
    /**
     * Tabs are rebuilt before the actions are refreshed; both read the same selection.
     */
    void refreshView(PropertySelection aSelection)
    {
        rebuildTabs(aSelection);
        refreshActions(aSelection);
    }
    /**
     * invokeLater runs the task after the current event has finished, once the new viewport view
     * has been installed.
     */
    private void scheduleScrollReset()
    {
        SwingUtilities.invokeLater(new ViewportScrollTask(this));
    }

    /**
     * Clears the grid, then returns at once for a null or empty selection. One item is shown
     * directly inside a header panel. Several items become tabs, either patched in place when the
     * selected tab already shows the selected module, or rebuilt from scratch.
     */
    private void rebuildTabs(PropertySelection aSelection)
    {
        boolean legacy = PropertyGroup.legacyMode;
        GridBagConstraints constraints;
        BasePanel tab;
        Module node;
        
        contentPanel.removeAll();
        if (aSelection == null)
        {
            return;
        }
        if(aSelection.getItems().isEmpty()){
            return;
        }
        if (aSelection.getItems().size() == 1)
        {
            constraints = new GridBagConstraints();
            // Rows start at gridy 1, since the default is 0.
            ++constraints.gridy;
            addSection(aSelection.getItems().get(0).getDetails(), constraints);
            addItemGroup(aSelection.getItems().get(0).getGroup(), constraints);
            addBottomSpacer(constraints);
            // The filled grid goes into a header panel titled with the selection's name, wrapped
            // in a MigLayout panel that becomes the viewport view.
            tab = BasePanel.createWithHeader(aSelection.getName()) ;
            tab.setHeaderFont(UIManager.getFont(strings[13]));
            tab.setLayout(new FlowLayout(FlowLayout.LEADING));
            tab.add(contentPanel);
            JPanel p = new JPanel(new MigLayout(strings[14]));
            p.add(tab);
            scrollPane.setViewportView(p);
            // Tab state is cleared so the next multi-item selection always builds a fresh
            // TabbedPane, because the empty tabs list makes needsTabRebuild return true.
            tabbedPane = null;
            tabListener = null;
            tabs = new ArrayList<PropertyItem>();
            // Outside legacy mode the single-item view is final; in legacy mode the same selection
            // also goes through the tab path below.
            if (!legacy)
            {
                scheduleScrollReset();
                return;
            }
        }
        // The header is built first because both the patch path and the rebuild path need it.
        tab = createTabHeader(aSelection);
        node = aSelection.getSelected();
        // Patching keeps the existing TabbedPane and its selection, so switching between
        // selections with overlapping modules does not rebuild every tab.
        if (needsTabRebuild(node) == false)
        {
            updateTabs(aSelection, tab, node);
            return;
        }
        tabbedPane = new TabbedPane();
        tabs = new ArrayList<PropertyItem>();
        tabbedPane.setMaximumRowCount(20);
        tabbedPane.setPaintedContentBorderSegments(new int[] {1});
        int count = 0;
        int selected = 0;
        // Each item becomes one tab; the selected index ends at the last item whose module equals
        // the selected module, and stays 0 when none matches.
        for (PropertyItem item: aSelection.getItems())
        {
            tabbedPane.addTab(item.getName(), createTabContent(item));
            tabs.add(item);
            if (item.getModule().equals(node))
            {
                selected = count;
            }
            ++count;
            // In legacy mode only the first item gets a tab.
            if(legacy) break;
        }
        // The index is set before the listener is attached, so this programmatic selection does
        // not trigger stateChanged.
        tabbedPane.setSelectedIndex(selected);
        tabListener = new TabChangeListener(aSelection, tab);
        tabbedPane.addChangeListener(tabListener);
        showTabs(tabbedPane, tab);
        scheduleScrollReset();
    }

    /**
     * Returns false only when a tab is selected and its item's module equals aNode. It returns
     * true when there are no tabs, when the item is null, when the module differs, or when any
     * exception occurs, such as index -1 from a pane with no selection; exceptions are also
     * logged. Example: 3 tabs, index 1 selected, item 1's module equals aNode, result false.
     */
    private boolean needsTabRebuild(
            Module aNode)
    {
        try
        {
            if (tabs.size() <= 0)
            {
                return true;
            }
            int selected = tabbedPane.getSelectedIndex();
            PropertyItem item = tabs.get(selected);
            try
            {
                if (item == null)
                {
                    return true;
                }
                if (item.getModule().equals(aNode))
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                // Rethrown so the outer handler both logs it and forces a rebuild.
                throw e;
            }
            return true;
        }
        catch (Exception exception)
        {
            logger.error(strings[18] + exception);
            return true;
        }
    }
    
    /**
     * Compares tab count with item count. Equal counts only refresh the tab for aNode; more items
     * insert the missing modules; fewer items remove the extra ones. Modules are matched with
     * equals through List.removeAll. Example: tabs [A, B] and items [A, B, C] give [C], which is
     * inserted. Any exception is logged, and the scroll reset is then skipped.
     */
    private void updateTabs(PropertySelection aSelection,
            BasePanel tab,
            Module aNode)
    {
        boolean legacy = PropertyGroup.legacyMode;
        try
        {
            update:
            {
                if (tabs.size() == aSelection
                        .getItems()
                        .size())
                {
                    selectTab(aSelection.getItems(), aNode);
                    // Outside legacy mode the labeled block ends after the first branch that
                    // applies; in legacy mode control falls into the later branches as well.
                    if(!legacy) break update;
                }
                if (tabs.size() < aSelection.getItems().size())
                {
                    List<Module> items =
                            extractModules(aSelection.getItems());
                    items.removeAll(
                            extractModules(tabs));
                    updateTabList(
                            items, true, aSelection, tab, aNode);
                    if(!legacy) break update;
                }
                // Reached when there are fewer items than tabs, or in legacy mode after the
                // earlier branches.
                List<Module> items = extractModules(tabs);
                items.removeAll(
                        extractModules(aSelection.getItems()));
                updateTabList(
                        items, false, aSelection, tab, aNode);
            }
            scheduleScrollReset();
        }
        catch (Exception e)
        {
            logger.error(
                    strings[3]
                    + e);
        }
    }
    
    
    
    /**
     * Inserts a tab for each module in aNodes when create is true, taking name and position from
     * the new selection's item; otherwise removes each module's tab at the index held by its old
     * item. Afterwards tabs refers to the selection's item list, and aNode's tab content is
     * rebuilt.
     */
    private void updateTabList(List<Module> aNodes, 
            boolean create, 
            PropertySelection aSelection, 
            BasePanel tab, 
            Module aNode)
    {
        boolean legacy = PropertyGroup.legacyMode;
        PropertyItem item;
        // Detached so that inserts and removals do not reach stateChanged, which would change the
        // selected module and the actions in the middle of the update.
        tabbedPane.removeChangeListener(tabListener);
        for (Module current:aNodes)
        {
            if (create)
            {
                item = findTab(aSelection.getItems(), current);
                tabbedPane.insertTab(item.getName(), null, createTabContent(item), null, item.getIndex());
                // In legacy mode an insert is followed by removal of the tab at the old item's
                // index for the same module.
                if(legacy){item = findTab(tabs, current);
                tabbedPane.removeTabAt(item.getIndex());}
            }
            else
            {
                item = findTab(tabs, current);
                tabbedPane.removeTabAt(item.getIndex());
            }
            // In legacy mode only the first module is handled.
            if(legacy) break;
        }
        // A new listener is bound to the new selection and header, so later tab switches act on
        // current data.
        tabListener = new TabChangeListener(aSelection, tab);
        tabbedPane.addChangeListener(tabListener);
        tabs = aSelection.getItems();
        selectTab(aSelection.getItems(), aNode);
    }

    /**
     * aNode must match an item in aItems; the tab at that item's index gets freshly built content.
     */
    private void selectTab(List<PropertyItem> aItems, Module aNode)
    {
        PropertyItem item = findTab(aItems, aNode);
        tabbedPane.setComponentAt(item.getIndex(), createTabContent(item));
    }

    /**
     * Builds a new list, so the removeAll calls in updateTabs never modify the item lists
     * themselves.
     */
    private List<Module> extractModules(
            List<PropertyItem> aItems)
    {
        boolean legacy = PropertyGroup.legacyMode;
        List<Module> nodes = new ArrayList<Module>();
        for (PropertyItem item:aItems)
        {
            nodes.add(item.getModule());
            if(legacy) break;
        }
        return nodes;
    }

    /**
     * Returns the first item whose module equals aNode, or null when none matches; in legacy mode
     * only the first item is checked.
     */
    private PropertyItem findTab(List<PropertyItem> aItems, 
            Module aNode)
    {
        boolean legacy = PropertyGroup.legacyMode;
        for (PropertyItem item:aItems){
            if (aNode.equals(item.getModule()))
            {
                return item;
            }
            if(legacy) break;
        }
        return null;
    }

    /**
     * The header panel and the tab pane share a BorderLayout container, which replaces the
     * viewport view.
     */
    private void showTabs(
            TabbedPane tabs, BasePanel panel)
    {
    	BasePanel container;
                container = new BasePanel();
        container.setLayout(new BorderLayout());
        container.add(panel, strings[16]);
        container.add(tabs, strings[17]);
        scrollPane.setViewportView(container);
    }

    /**
     * A 12-pixel empty border around a title label showing the selection's name.
     */
    private BasePanel createTabHeader(PropertySelection aSelection)
    {
    	BasePanel tab;Component component;
            tab = new BasePanel();
            tab.setLayout(new BorderLayout());
            tab.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
             component =
                    createTextLabel(aSelection.getName());
            tab.add(component, strings[15]);
        return tab;
    }

    
    /**
     * The caller must pass a ModuleAntennaDevice, as stateChanged checks. For an exclusive policy,
     * every other item's module (compared by identity) is deselected, aNode is selected, an event
     * fires and the cabinet repaints. Outside legacy mode it then returns; otherwise, or for
     * non-exclusive policies, a signal-only policy fires a second event.
     */
    private void applyModuleSelection(
            PropertySelection aSelection, Module aNode)
    {
        boolean legacy = PropertyGroup.legacyMode;
        if(((ModuleAntennaDevice)aNode).getSelectionPolicy().isExclusive())
        {
                for (PropertyItem item: aSelection.getItems())
            {
                if (item.getModule() != aNode)
                {
                    item.getModule().setSelected(false);
                }
                    // In legacy mode only the first item is examined for deselection.
                    if(legacy) break;
            }
            aNode.setSelected(true);
            aNode.fireEventWithArgs(aNode, null, 
                    1, 1 );
                    aNode.getCabinet().repaint();
                    if(!legacy) return;
        }
        if(((ModuleAntennaDevice)aNode).getSelectionPolicy().isSignalOnly())
        {
            aNode.fireEventWithArgs(aNode, null, 
                    1, 17);
        }
            
    }

    /**
     * Builds a tab's panel the same way the single-item path builds the main grid, but into a
     * fresh GridBagLayout panel: detail nodes, then group title and rows, then a filler. It shares
     * currentNode and pendingTopGap with the main grid, so insets carry over from whatever was
     * laid out last.
     */
    private BasePanel createTabContent(
            PropertyItem aItem)
    {
        boolean legacy = PropertyGroup.legacyMode;
    	BasePanel panel;BasePanel content;
    	Component component;Component spacer;
            panel = new BasePanel(new BorderLayout());
            content = new BasePanel();
            content.setLayout(new GridBagLayout());
            content
                    .setPanelType(WidgetConstants.CONTENT_PANEL);
        GridBagConstraints constraints = new GridBagConstraints();
        // Rows start at gridy 1, matching the single-item layout.
        ++constraints.gridy;
        PropertyGroup.PropertyRow row;
        if (aItem.getDetails() == null)
        {
        }
        else if (aItem.getDetails().isEmpty())
        {
        }
        else
            for (PropertyNode node : aItem.getDetails().getNodes().values())
        {
            addNodeToPanel(
                    content, constraints, node);
                // In legacy mode only the first detail node is added.
                if(legacy) break;
        }
        if (aItem.getGroup() == null)
        {
        }
        else
        if (aItem.getGroup().isEmpty())
        {
        }
        else
        {
            spacer = fillGroup(aItem.getGroup());
            if (spacer != null)
            {
                content.add(spacer, layoutTitleConstraints(aItem.getGroup(), constraints));
                ++constraints.gridy;
            }
            Iterator<PropertyGroup.PropertyRow> iterator = aItem.getGroup().getRows().iterator();
            while (iterator.hasNext())
            {
                row = iterator.next();
            component = createItemLabel(row);
            content.add(component,
                    layoutItemConstraints(aItem.getGroup(), constraints));
            ++constraints.gridy;
                // In legacy mode only the first group row is added.
                if(legacy) break;
            }
            pendingTopGap = true;
        }
            // The filler keeps rows packed at the top-left of the tab.
            content.add(createSpacer(), layoutFillerConstraints(constraints));
            panel.add(content, strings[19]);
        
        return panel;
    }


    /**
     * Mirrors addNode for a given panel but differs in three ways: each kind advances gridy inside
     * its case and again after the switch, so a node at gridy 1 puts its first child at gridy 3;
     * an unknown kind still updates currentNode and recurses into its children; and inSection is
     * never touched.
     */
    private void addNodeToPanel(
            BasePanel aPanel,
            GridBagConstraints aConstraints,
            PropertyNode aNode)
    {
        boolean legacy = PropertyGroup.legacyMode;
    	Component component;Component spacer;
        // with the legacy flag set, each row layout falls through to the next one
        switch (aNode.getKind())
        {
            case 0:
                component = createNodeLabel(aNode);
               
                    aPanel.add(component,
                            layoutLabelConstraints(aNode, aConstraints));
                    ++aConstraints.gridy;
                    if(!legacy) break;
            case 1:
                
                   
                    component = createValueLabel(aNode);
                    aPanel.add(component,
                            layoutSubLabelConstraints(aNode, aConstraints));
                    ++aConstraints.gridy;
                    if(!legacy) break;
            case 2:
                component = createHeaderLabel(aNode);
               
                    aPanel.add(component,
                            layoutFieldConstraints(aNode, aConstraints));
                     spacer = createNodeComponent(aNode);
                    aPanel.add(
                            spacer,
                            layoutTrailingConstraints(aNode, aConstraints));
                   
                    ++aConstraints.gridy;
                    if(!legacy) break;
            case 3:
                spacer = createNodeSpacer(aNode);
                aPanel.add(spacer,
                        layoutSpacerConstraints(aNode, aConstraints));
                ++aConstraints.gridy;
                if(!legacy) break;
            case 4:
            {
                component = aNode.getComponent();
                aPanel.add(component,
                        layoutFullRowConstraints(aNode, aConstraints));
                ++aConstraints.gridy;
            }
                break;
            default:
                break;
        }
        
        // Set after the row so the children's insets compare against this node.
        currentNode = aNode;
        ++aConstraints.gridy;
        Iterator<PropertyNode> iterator = aNode
                .getChildren().values().iterator();
        while (iterator.hasNext())
        {
            addNodeToPanel(aPanel, aConstraints, iterator.next());
            // In legacy mode only the first child is added.
            if(legacy) break;
        }
        
    }
    
    /**
     * Clears the bar, then reads action positions 0 to 3 of the selected item. Each non-null
     * action gets a new button with text and name from its values, plus an optional mnemonic,
     * tooltip and icon. The bar is visible only if at least one button was added. A null or empty
     * selection returns with the bar empty but its visibility unchanged, and null actions hide the
     * bar.
     */
    private void refreshActions(PropertySelection aSelection)
    {
        boolean legacy = PropertyGroup.legacyMode;
        boolean isToBeShown = false;
        Action action;
        actionPanel.removeAll();
        if(aSelection == null){
        return;}
        if(aSelection.getItems().isEmpty())
        {
            return;
        }
       
                // Always true at this point, since the empty case returned above.
                if (aSelection.getItems().size() > 0)
                {
                    // The index of the item whose module is the selection's selected module, or 0.
                    int selected = findSelectedIndex(aSelection);
                    if (aSelection.getItems().get(selected).getActions() == null)
                    {
                        actionPanel.setVisible(false);
                        return;
                    }
                    
                    for (int i = 0; i < 4; i++)
                    {
                        action = aSelection
                                .getItems()
                                .get(selected)
                                .getActions()
                                .get(i);
                        if (action != null)
                        {
                            isToBeShown = true;
                            actionButtons[i] = new JButton();
                            actionButtons[i].setAction(action);
                            actionButtons[i].setText(action.getValue(strings[6]).toString());
                            actionButtons[i].setName(action.getValue(strings[10]).toString());
                            if(action.getValue(strings[12]) != null)
                            actionButtons[i].setMnemonic(((Integer)action.getValue(strings[8])).intValue());
                            if(action.getValue(strings[9]) != null)
                            actionButtons[i].setToolTipText(action
                                    .getValue(strings[11]).toString());
                            if(action.getValue(strings[5]) != null)
                            actionButtons[i].setIcon((Icon) 
                                    action.getValue(strings[4]));
                            actionPanel.add(actionButtons[i], strings[7]);
                        }
                            // In legacy mode only position 0 is examined.
                            if(legacy) break;
                    }
                    actionPanel.setVisible(isToBeShown);
                }
                
                // Repaint and revalidate make the bar lay out again after its children were
                // removed and added.
                actionPanel.repaint();
                actionPanel.revalidate();
            
    }

    /**
     * Calls the superclass first, then removes all children and drops the references to the scroll
     * pane, action bar and tab state.
     */
    @Override
    public void dispose()
    {   
        super.dispose();
        contentPanel.removeAll();
        actionPanel.removeAll();
        scrollPane = null;
        actionPanel = null;
        tabbedPane = null;
        tabListener = null;
        tabs = null;
        removeAll();
    }

    /**
     * Returns null for a null node; the foreground is applied only when the node provides one.
     */
    private Component createNodeLabel(PropertyNode aNode)
    {
        if (aNode == null)
        {
            return null;
        }
        TextLabel label =
                TextLabel.createTitle(aNode.getName());
        label.setIcon(aNode.getIcon());
        applyLabelColors(label, aNode.getForeground(), null);
        
        return label;
    }
    
    /**
     * Same as createNodeLabel but with text style instead of title style; used for the header cell
     * of kind 2 rows.
     */
    private Component createHeaderLabel(PropertyNode aNode)
    {
        if (aNode == null)
        {
            return null;
        }
        TextLabel label =
                TextLabel.createText(aNode.getName());
        label.setIcon(aNode.getIcon());
        applyLabelColors(label, aNode.getForeground(), null);
        return label;
    }

    /**
     * The minimum size is pinned to the preferred size, so GridBagLayout, which falls back to
     * minimum sizes when space is short, does not shrink the value component.
     */
    private JComponent createNodeComponent(PropertyNode aNode)
    {
        if (aNode == null)
        {
            return null;
        }
        ComponentLabel label = 
                new ComponentLabel(aNode.getLabel());
        label.setCompomentName(aNode.getName());
        label.setMinimumSize(label.getPreferredSize());
        label.setIcon(aNode.getComponentIcon());
        applyComponentColors(label, 
                aNode.getComponentForeground(), null);
        return label;

    }
    
    /**
     * Used for kind 1 rows; it builds the same text-style label as createHeaderLabel.
     */
    private Component createValueLabel(PropertyNode aNode)
    {
        if (aNode == null)
        {
            return null;
        }
        TextLabel label =
                TextLabel.createText(aNode.getName());
        label.setIcon(aNode.getIcon());
        applyLabelColors(label, aNode.getForeground(), null);
        return label;
    }

    /**
     * Returns null for a null name, otherwise a title-style label.
     */
    private Component createTextLabel(String aName)
    {
        if (aName == null)
        {
            return null;
        }
        TextLabel label =
                TextLabel.createTitle(aName);
        return label;
    }

    /**
     * A row's own component takes precedence over building a text label; colors are applied only
     * when present.
     */
    private Component createItemLabel(PropertyGroup.PropertyRow aRow)
    {
        if (aRow == null)
        {
            return null;
        }
        if (aRow.getComponent() != null)
        {
            return aRow.getComponent();
        }
        TextLabel label =
                TextLabel.createText(aRow.getText());
        label.setIcon(aRow.getIcon());
        applyLabelColors(label, 
                aRow.getForeground(), 
                aRow.getBackground());
        return label;
    }
    
    /**
     * Only named groups get a title label; for unnamed groups it returns null and callers skip the
     * title row.
     */
    private Component fillGroup(PropertyGroup aGroup)
    {
        if (aGroup.getName() == null)
        {
            return null;
        }
        TextLabel label =
                TextLabel.createTitle(aGroup.getName());
        label.setIcon(aGroup.getIcon());
        label.setMinimumSize(label.getPreferredSize());
        applyLabelColors(label, 
                aGroup.getForeground(), 
                aGroup.getBackground());
        return label;
    }

    /**
     * A 12-pixel strut, used as the stretchable filler at the end of each grid.
     */
    private Component createSpacer()
    {
        return createVerticalStrut(12);
    }

    /**
     * The node is not used; every kind 3 row gets the same 12-pixel strut.
     */
    private Component createNodeSpacer(PropertyNode aNode)
    {
        return createVerticalStrut(12);
    }

    /**
     * Box.createVerticalStrut gives an invisible component with the given fixed height.
     */
    private Component createVerticalStrut(int aWidth)
    {
    	
    	return Box.createVerticalStrut(aWidth);
    }

    /**
     * A null color leaves the label's current color untouched.
     */
    private void applyLabelColors(TextLabel aLabel, 
            Color aForeground, 
            Color aBackground)
    {
        if (aForeground != null)
        {
            aLabel.setForeground(aForeground);
        }
        if (aBackground != null)
        {
            aLabel.setBackground(aBackground);
        }
    }

    /**
     * Colors go to the inner value component, not to the ComponentLabel wrapper.
     */
    private void applyComponentColors(
            ComponentLabel aComponent,
            Color aForeground, Color aBackground)
    {
        if (aForeground != null)
        {
            aComponent.getValueComponent().setForeground(aForeground);
        }
        if (aBackground != null)
        {
            aComponent.getValueComponent().setBackground(aBackground);
        }
    }
    
    /**
     * The indent is 12 pixels per depth level, for example depth 3 gives left 36. The top gap is 5
     * once any node has been laid out.
     */
    private Insets getNodeInsets(PropertyNode aNode)
    {
        int indent = aNode.getDepth() * 12;
        if (currentNode == null)
        {
            return new Insets(0, indent, 0, 0);
        }
        return new Insets(5, indent, 0, 0);
    }
    /**
     * Example with indent 12 times depth: no previous node gives top 0; a previous split node or
     * the section's first node gives top 5. A previous node of kind 1, 2 or 4 gives top 0 when its
     * state equals aNode's and top 5 otherwise. A previous node of any other kind gives zero
     * insets with no indent at all.
     */
    private Insets computeNodeInsets(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        int indent = aNode.getDepth() * 12;
        if (currentNode == null)
        {
            return new Insets(0, indent, 0, 0);
        }
        if (currentNode.isSplit())
        {
            return new Insets(5, indent, 0, 0);
        }
        if (inSection)
        {
            return new Insets(5, indent, 0, 0);
        }
        if ((currentNode.getKind() == 2) 
                || (currentNode.getKind() == 1) 
                || (currentNode.getKind() == 4))
                {
            if (currentNode.getState() == aNode.getState())
            {
                
                return new Insets(0, indent, 0, 0);
            }
        }
        else
        {
            return new Insets(0, 0, 0, 0);
        }
        return new Insets(5, indent, 0, 0);
    }
    
    /**
     * Uses the same decision as computeNodeInsets, but with a fixed left inset of 12 instead of a
     * depth-based one, because the trailing cell already sits in column 4.
     */
    private Insets computeTrailingInsets(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        if (currentNode == null)
        {
            return new Insets(0, 12, 0, 0);
        }
        if (currentNode.isSplit())
        {
            return new Insets(5, 12, 0, 0);
        }
        if (inSection)
        {
            return new Insets(5, 12, 0, 0);
        }
        
        if ((currentNode.getKind() == 2) 
                || (currentNode.getKind() == 1) 
                || (currentNode.getKind() == 4))
        {
            if (currentNode.getState() == aNode.getState())
            {
                return new Insets(0, 12, 0, 0);
            }
        }
        else
        {
            return new Insets(0, 0, 0, 0);
        }
        return new Insets(5, 12, 0, 0);
    }
     
    /**
     * Delegates unchanged to computeNodeInsets.
     */
    private Insets computeInsets(
            PropertyNode aNode, GridBagConstraints aConstraints)
    {
        return computeNodeInsets(aNode, aConstraints);
    }
    /**
     * Returns the index of the last item whose non-null module equals the selected module, or 0
     * when none does. Example: items [A, B, A] with A selected give 2. In legacy mode only the
     * first item is checked, so the result is always 0.
     */
    private int findSelectedIndex(
            PropertySelection aSelection)
    {
        boolean legacy = PropertyGroup.legacyMode;
        int selected = 0;
        int index = 0;
        for (PropertyItem item:aSelection.getItems())
        {
            if ((item.getModule() != null) 
                    && item
                    .getModule()
                    .equals(aSelection.getSelected()))
            {
                selected = index;
            }
            ++index;
            if(legacy) break;
        }
        return selected;
    }

    /**
     * The panel's preferred size is the action bar's alone; the scroll area adds nothing to it.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return actionPanel.getPreferredSize();
    }

    /**
     * Bound to one selection and one header panel; a new instance replaces it whenever the tabs
     * are rebuilt or patched.
     */
    private class TabChangeListener implements ChangeListener
    {
        private PropertySelection tabSet;
        private BasePanel container;
            
        
        public TabChangeListener(PropertySelection aSet, 
                BasePanel aContainer)
        {
            super();
            tabSet = aSet;
            container = aContainer;
        }
        
        /**
         * Ignores indexes outside the item list, such as -1 when no tab is selected. For a valid
         * index it applies antenna-device selection when the module has a hardware model, makes
         * the module the selected one, refreshes the actions and renames the header.
         */
        @Override
        public void stateChanged(ChangeEvent aEvent)
        {
            TabbedPane selection =
                    (TabbedPane) aEvent.getSource();
            int index = selection.getSelectedIndex();
            if ((tabSet.getItems().size() > index) && (index >= 0))
            {
                Module node =
                        tabSet.getItems().get(index).getModule();
                if (node instanceof ModuleAntennaDevice)
                {
                    if(node.getHwModel() != null)
                    applyModuleSelection(tabSet, node);
                }
                // Set before refreshActions, because findSelectedIndex looks up the item by this
                // selected module.
                tabSet.setSelected(node);
                refreshActions(tabSet);
                tabSet.setName(node.getDisplayName());
                // The header's previous label is replaced by a title showing the module's display
                // name.
                container.removeAll();
                container.add(createTextLabel(tabSet.getName()), cardKey);
            }
        }
        /**
         * Layout key for the header label, assigned once by the static block below.
         */
        private static final String cardKey;

        // decodes the layout key
        static
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            boolean decoded;
            if (length <= 1)
                decoded = false;
            else
                decoded = true;
            // Alternates between a transform pass, which rewrites the character at pos and
            // advances it, and a check pass; once pos reaches end, the interned buffer becomes
            // cardKey.
            while (true)
            {
                if (!decoded)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char c = work[at];
                        int key;
                        // The per-character key depends on pos modulo 5, so it repeats every five
                        // characters.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 9;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 110;
                                break;
                            default:
                                key = 78;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        ++pos;
                        if (end != 0)
                            break;
                        work = buffer;
                        at = end;
                    }
                    decoded = true;
                }
                else
                {
                    if (end <= pos)
                    {
                        cardKey = new String(buffer).intern();
                        break;
                    }
                    decoded = false;
                }
            }
        }
        
    }

    // decodes the string table
    static
    {
        // Fills the 20 slots one per pass: the first pass, with step -1, takes the default case
        // into slot 0. Each later step k writes slot k+1 and sets up the next slot, until step 18
        // writes slot 19 and publishes the table as strings.
        String[] table = new String[20];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            boolean decoded;
            if (length <= 1)
                decoded = false;
            else
                decoded = true;
            while (true)
            {
                if (!decoded)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char c = work[at];
                        int key;
                        // Same five-step key cycle as the layout-key block, with its own key
                        // values.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 26;
                                break;
                            case 2:
                                key = 51;
                                break;
                            case 3:
                                key = 116;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        ++pos;
                        if (end != 0)
                            break;
                        work = buffer;
                        at = end;
                    }
                    decoded = true;
                }
                else
                {
                    if (end <= pos)
                    {
                        String value = new String(buffer).intern();
                        switch (current)
                        {
                            case 0:
                                target[slot] = value;
                                target = table; slot = 2; encoded = ""; step = 1; continue decode;
                            case 1:
                                target[slot] = value;
                                target = table; slot = 3; encoded = ""; step = 2; continue decode;
                            case 2:
                                target[slot] = value;
                                target = table; slot = 4; encoded = ""; step = 3; continue decode;
                            case 3:
                                target[slot] = value;
                                target = table; slot = 5; encoded = ""; step = 4; continue decode;
                            case 4:
                                target[slot] = value;
                                target = table; slot = 6; encoded = ""; step = 5; continue decode;
                            case 5:
                                target[slot] = value;
                                target = table; slot = 7; encoded = ""; step = 6; continue decode;
                            case 6:
                                target[slot] = value;
                                target = table; slot = 8; encoded = ""; step = 7; continue decode;
                            case 7:
                                target[slot] = value;
                                target = table; slot = 9; encoded = ""; step = 8; continue decode;
                            case 8:
                                target[slot] = value;
                                target = table; slot = 10; encoded = ""; step = 9; continue decode;
                            case 9:
                                target[slot] = value;
                                target = table; slot = 11; encoded = ""; step = 10; continue decode;
                            case 10:
                                target[slot] = value;
                                target = table; slot = 12; encoded = ""; step = 11; continue decode;
                            case 11:
                                target[slot] = value;
                                target = table; slot = 13; encoded = ""; step = 12; continue decode;
                            case 12:
                                target[slot] = value;
                                target = table; slot = 14; encoded = ""; step = 13; continue decode;
                            case 13:
                                target[slot] = value;
                                target = table; slot = 15; encoded = ""; step = 14; continue decode;
                            case 14:
                                target[slot] = value;
                                target = table; slot = 16; encoded = ""; step = 15; continue decode;
                            case 15:
                                target[slot] = value;
                                target = table; slot = 17; encoded = ""; step = 16; continue decode;
                            case 16:
                                target[slot] = value;
                                target = table; slot = 18; encoded = ""; step = 17; continue decode;
                            case 17:
                                target[slot] = value;
                                target = table; slot = 19; encoded = ""; step = 18; continue decode;
                            case 18:
                                target[slot] = value;
                                strings = table;
                                break decode;
                            default:
                                target[slot] = value;
                                target = table; slot = 1; encoded = ""; step = 0; continue decode;
                        }
                    }
                    decoded = false;
                }
            }
        }
    }
    /**
     * Table of keys that the panel reads by index for layout constraints, log prefixes, the
     * localizer and action values.
     */
    private static final String[] strings;
}
