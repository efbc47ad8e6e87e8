/*
 * Renders properties data as a scrollable Swing view, with a row of up to NUMBER_OF_ACTIONS action
 * buttons at the bottom. refresh rebuilds both parts. With one page, its items and messages go
 * into a GridBagLayout panel inside an emphasized header panel. With several pages, each page
 * becomes a tab, and a change listener updates the current equipment object, the buttons and the
 * title when the tab changes. If the current object is a ModuleAntennaDevice and the selected tab
 * already shows it, the existing tab pane is patched instead of rebuilt. Row placement is carried
 * by a shared GridBagConstraints whose gridy advances per row, plus fields that pick top insets
 * from the previously laid out item.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.view.properties.PropertiesMessage.PropertiesMessageItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.RowAlignLayout;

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
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Provides UI for properties view tasks
 *
 */
public final class PropertiesView extends JPanelViewBase {

    private static final long serialVersionUID = 1L;

    // for Resourcebundle
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Its viewport is swapped by refreshPropertiesPanel: the bare grid panel at first, a MigLayout
     * wrapper for a single page, or a title-plus-tabs panel for several pages.
     */
    private JScrollPane myPropertiesPane = null;
    /**
     * Grid target of add and the add* helpers, used only by the single-page path; it is emptied at
     * the start of every refresh.
     */
    private final PPanel myPropertiesPanel = new PPanel();
    /**
     * Non-null only while the last non-empty refresh had more than one page; it is kept across
     * refreshes so handleOriginalTabPane can patch it.
     */
    private PTabbedPane myTabbedPane = null;
    /**
     * Kept so the same listener instance can be removed before tabs are inserted or removed, and
     * then replaced.
     */
    private TabPaneChangeListen myTabPaneChangeListen;
    /**
     * Page data in tab order, so tab index i maps to element i; isNeedRebuildTabPane relies on
     * this. The single-page path resets it to empty, which forces a rebuild on the next multi-page
     * refresh.
     */
    private List<PropertiesTabPageData> myPropertiesTabDataList = new ArrayList<PropertiesTabPageData>();

    private Logger myLogger = Logger.getLogger(getClass());

    // maximum number of actions
    final static int NUMBER_OF_ACTIONS = 4;

    /**
     * Hidden until refreshActionPanel finds at least one action for the selected page.
     */
    private PPanel myActionPanel = new PPanel(new RowAlignLayout());
    /**
     * Slot i holds the button for action i. A slot is overwritten only when the new data has an
     * action at that index; the panel itself is cleared on each refresh.
     */
    private final JButton[] myButton = new JButton[NUMBER_OF_ACTIONS];

    /**
     * Pixel unit used for the left indent per nesting level, header and title borders, and the
     * height of gap struts.
     */
    private static final int GAP = 12;

    /**
     * Last PropertyItem laid out. The inset methods look at its type and parent to decide the next
     * row's top inset and indent. It is never reset to null, so their null branches apply only
     * before the first item this view ever lays out.
     */
    private transient PropertyItem myProperty = null;
    /**
     * When true, the next message line without a block title gets a 5 px top inset.
     * getConstraintsGUIMessage clears it, and it is set back to true after each message block.
     */
    boolean myFirstMessageLine = true;
    /**
     * Only addLabels sets this to true, for its first top-level item, so that row gets a 5 px top
     * inset. It is cleared before children and after each top-level item.
     */
    private boolean myFirstPropertyLine = false;

    /**
     * Handles tab selection in the multi-page view. It holds the data and title panel of the
     * refresh that created it, which is why a new instance is registered whenever tabs are rebuilt
     * or patched.
     */
    private class TabPaneChangeListen implements ChangeListener {

        private PropertiesData myPropertiesData;
        private PPanel myTitlePanel;

        public TabPaneChangeListen(PropertiesData data, PPanel title) {
            this.myPropertiesData = data;
            this.myTitlePanel = title;
        }

        /**
         * Treats the selected index as a position in myPropertiesData's page list. A -1 selection
         * or an index past the list end is ignored.
         */
        public void stateChanged(ChangeEvent e) {
            PTabbedPane pane = (PTabbedPane) e.getSource();
            int sel = pane.getSelectedIndex();
            if (myPropertiesData.getPageDatas().size() > sel && sel >= 0) {
                EqObject obj = (EqObject) myPropertiesData.getPageDatas().get(sel).getObject();
                // For a ModuleAntennaDevice that has a hardware model, switching tabs also selects
                // the device via selectEQObjectBySwitchTab.
                if (obj instanceof ModuleAntennaDevice) {
                    if (obj.getHwModel() != null) {
                        selectEQObjectBySwitchTab(myPropertiesData, obj);
                    }
                }
                // Makes the selected page's object current before refreshActionPanel runs, because
                // getSelectedIndex picks the page's actions by that object. The title label is
                // then replaced with the object's header.
                myPropertiesData.setCurrentEqObj(obj);
                refreshActionPanel(myPropertiesData);
                myPropertiesData.setTitle(obj.propertyHeader());
                myTitlePanel.removeAll();
                myTitlePanel.add(createGUIHeader(myPropertiesData.getTitle()), BorderLayout.CENTER);
            }
        }
    }

    /**
     * Constructor. Initializes member variables, and builds UI
     *
     * @param parent Controller
     */
    public PropertiesView(Controller parent) {

        super(parent);

        // The controller is set before buildUI, so the UI is built only after construction has the
        // controller in place.
        setController(parent);
        buildUI();
    }

    /**
     * The grid panel is put into the viewport and the action panel is added before localization,
     * so localizeObjectHierarchy walks these components with this class's bundle. Components added
     * later by refresh are not passed through this localizer here.
     */
    private void buildUI() {
        setLayout(new BorderLayout());
        myPropertiesPane = new JScrollPane();
        myPropertiesPane.setViewportBorder(BorderFactory.createEmptyBorder());
        this.add(myPropertiesPane, BorderLayout.CENTER);
        buildPropertiesPanel();
        myPropertiesPane.setViewportView(myPropertiesPanel);
        buildActionPanel();
        this.add(myActionPanel, BorderLayout.SOUTH);

        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private void buildActionPanel() {
        // Starts hidden; refreshActionPanel decides visibility from the actions it finds.
        myActionPanel.setVisible(false);
        myActionPanel.setBorder(PBorderFactory.getButtonBarBorder());
        myActionPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    }

    private void buildPropertiesPanel() {
        myPropertiesPanel.setLayout(new GridBagLayout());
        // 80 px of empty space on the right, no space on the other sides.
        myPropertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 80));
    }

    /**
     * Adds Title
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return Property title
     */
    private Component addPropertyTitle(PropertyItem p, GridBagConstraints c) {
        // Places the title on row c.gridy; the caller addProperty advances the row afterwards.
        return add(createGUITitle(p), getConstraintsGUITitle(p, c));
    }

    /**
     * Adds PropertyNamed Value
     * @param item PropertyItem object
     * @param c GridBagConstraints
     * @return null
     */
    private Component addPropertyNamedValue(PropertyItem item, GridBagConstraints c) {
        // Name and value share row c.gridy: the name is one column wide at column 0, and the value
        // starts at column 4. Returns null, so addProperty returns null for named values.
        add(createGUIName(item), getConstraintsGUIName(item, c));
        add(createGUIValue(item), getConstraintsGUIValue(item, c));
        return null;
    }

    /**
     * The null check runs first, so isEmpty is never called on a null name. The title row advances
     * gridy itself so the value lands on the next row; addProperty then advances once more.
     */
    private Component addAdditionalInfo(PropertyItem item, GridBagConstraints c) {
        Component title = createAdditionalInfoTitle(item);
        if (title != null && !item.getName().isEmpty()) {
            add(title, getConstraintsAdditionalInfoTitle(item, c));
            c.gridy++;
        }
        add(createAdditionInfoValue(item), getConstraintsAdditionalInfoMessage(item, c));
        return null;
    }

    /**
     * Builds PropertyNote
     * @param item PropertyItem object
     * @param c GridBagConstraints
     * @return Property component
     */
    private Component addPropertyNote(PropertyItem item, GridBagConstraints c) {
        return add(createGUINote(item), getConstraintsGUINote(item, c));
    }

    /**
     * Property Gap vertical
     * @param item PropertyItem object
     * @param c GridBagConstraints
     * @return Property component
     */
    private Component addPropertyGap(PropertyItem item, GridBagConstraints c) {
        return add(createGUIVerticalGap(item), getConstraintsGUIGap(item, c));
    }

    /**
     * Property GUI Header
     * @param gc GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIHeader(GridBagConstraints gc) {
        // Mutates and returns the caller's constraints, or creates new ones for null. gridy is
        // forced to 0, so the header takes the first row regardless of the current row.
        GridBagConstraints c = gc;
        if (c == null) {
            c = new GridBagConstraints();
        }
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = getInsetsForHeader();
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Property Title GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUITitle(PropertyItem p, GridBagConstraints c) {
        // Spans the remaining columns from column 0 on the current row; the indent comes from
        // getInsetsForTitle.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = getInsetsForTitle(p);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Property Note GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUINote(PropertyItem p, GridBagConstraints c) {
        // Same span as a title, but the insets follow the name rules through getInsetsForNote.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = getInsetsForNote(p, c);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Property Name GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIName(PropertyItem p, GridBagConstraints c) {
        // Fill VERTICAL stretches the name to the full height of its row, which the value cell on
        // the same row can make taller.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = getInsetsForName(p, c);
        c.fill = GridBagConstraints.VERTICAL;
        return c;
    }

    /**
     * Embedded components use the same indent and spacing rules as names.
     */
    private Insets getInsetsForComponent(PropertyItem p, GridBagConstraints c) {
        return getInsetsForName(p, c);
    }

    /**
     * Property Component GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsComponent(PropertyItem p, GridBagConstraints c) {
        // The component spans all columns from 0 without fill, so it keeps its preferred size.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = getInsetsForComponent(p, c);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Property Value GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIValue(PropertyItem p, GridBagConstraints c) {
        // The value starts at column 4 and spans the rest. Its left inset is a fixed GAP rather
        // than level-based, and fill HORIZONTAL widens it to the cell.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 4;
        c.insets = getInsetsForValue(p, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        return c;
    }

    /**
     * Property Gap GUI
     * @param p PropertyItem object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIGap(PropertyItem p, GridBagConstraints c) {
        // Zero insets, so only the strut's own height separates rows.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Indents the title one level less than the item, with 5 px above and below. Example: level 2
     * gives (2 - 1) * 12 = 12 px.
     */
    private GridBagConstraints getConstraintsAdditionalInfoTitle(PropertyItem p, GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        int gap = (p.getLevel() - 1) * GAP;
        c.insets = new Insets(5, gap, 5, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * Indents the value at the item's full level. Example: level 2 gives 2 * 12 = 24 px; fill BOTH
     * stretches it across the cell.
     */
    private GridBagConstraints getConstraintsAdditionalInfoMessage(PropertyItem p, GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        int gap = p.getLevel() * GAP;
        c.insets = new Insets(0, gap, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        return c;
    }

    /**
     * Property Notification Message GUI
     * @param m PropertiesMessage object
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIMessageTitle(PropertiesMessage m, GridBagConstraints c) {

        // A block title sits one GAP in from the left, with 5 px above and below.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        c.insets = new Insets(5, GAP, 5, 0);
        c.fill = GridBagConstraints.NONE;
        return c;
    }

    /**
     * The decision uses the block's own title text, not the line. Under a title, lines indent 2 *
     * 12 = 24 px with no top inset. Without a title, lines indent 12 px, and only the first line
     * of the block gets a 5 px top inset, because the flag is cleared here.
     */
    private GridBagConstraints getConstraintsGUIMessage(PropertiesMessage p, GridBagConstraints c) {
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.gridx = 0;
        int gap = 2 * GAP;
        int top = 0;
        if (p.getText() == null) { // message without title
            gap = GAP;
            top = myFirstMessageLine ? 5 : 0;
            myFirstMessageLine = false;
        }

        c.insets = new Insets(top, gap, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        return c;
    }

    /**
     * Property Gap Bottom
     * @param c GridBagConstraints
     * @return GridBagConstraints
     */
    private GridBagConstraints getConstraintsGUIBottom(GridBagConstraints c) {
        // Weights of 1.0 let this last strut absorb all spare space, which pushes the real rows to
        // the top-left corner; gridheight REMAINDER makes it the last row.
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
     * Always targets myPropertiesPanel; the tab pages use their own panels instead.
     */
    private Component add(Component guio, GridBagConstraints c) {

        myPropertiesPanel.add(guio, c);
        return guio;
    }

    /**
     * Dispatches on the type code. An unknown type returns null without being recorded, advancing
     * the row or visiting its children. Otherwise the item becomes myProperty, the row advances
     * once, and the children are added recursively in map iteration order on the same constraints.
     * Children never get the first-line flag.
     */
    private Component addProperty(PropertyItem p, GridBagConstraints c) {

        Component retVal = null;

        switch (p.getType()) {
            case 0: { // title
                retVal = addPropertyTitle(p, c);
                break;
            }
            case 1: { // note
                retVal = addPropertyNote(p, c);
                break;
            }
            case 2: { // named value
                retVal = addPropertyNamedValue(p, c);
                break;
            }
            case 3: { // gap
                retVal = addPropertyGap(p, c);
                break;
            }
            case 4: { // component
                retVal = addPropertyComponent(p, c);
                break;
            }
            case 5: // additional info
                retVal = addAdditionalInfo(p, c);
                break;
            default: {
                return null;
            }
        }

        myProperty = p;

        c.gridy++;
        for (Iterator<PropertyItem> i = p.getChildren().values().iterator(); i.hasNext();) {
            myFirstPropertyLine = false;
            addProperty(i.next(), c);
        }
        return retVal;
    }

    /**
     * The item's component is added directly, so a component can belong to only one container.
     */
    private Component addPropertyComponent(PropertyItem p, GridBagConstraints c) {
        myPropertiesPanel.add(p.getComponent(), getConstraintsComponent(p, c));
        return null;
    }

    /**
     * A null header becomes an empty string, so createGUIHeader does not return null here; the row
     * advances after the header.
     */
    private Component addHeader(String headerText, GridBagConstraints c) {
        String text = headerText;

        if (text == null) {
            text = "";
        }

        Component guio = add(createGUIHeader(text), getConstraintsGUIHeader(c));
        c.gridy++;

        return guio;
    }

    /**
     * Null or empty labels add nothing. Only the first top-level item is laid out with
     * myFirstPropertyLine true.
     */
    private void addLabels(PropertiesLabels labels, GridBagConstraints c) {
        if (labels == null || labels.isEmpty()) {
            return;
        }

        myFirstPropertyLine = true;

        for (Iterator<PropertyItem> i = labels.getItems().values().iterator(); i.hasNext();) {
            addProperty(i.next(), c);
            myFirstPropertyLine = false;
        }
    }

    /**
     * The optional block title takes its own row, then each message takes a row. The first-line
     * flag is reset afterwards for the next block.
     */
    private void addMessages(PropertiesMessage m, GridBagConstraints c) {
        if (m == null || m.isEmpty()) {
            return;
        }

        Component title = createGUIMessageTitle(m);
        if (title != null) {
            add(title, getConstraintsGUIMessageTitle(m, c));
            c.gridy++;
        }

        for (Iterator<PropertiesMessageItem> i = m.getMessages().iterator(); i.hasNext();) {
            add(createGUIMessage(i.next()), getConstraintsGUIMessage(m, c));
            c.gridy++;
        }

        myFirstMessageLine = true;
    }

    /**
     * Does not advance gridy; the strut must be the last row added.
     */
    private void addBottom(GridBagConstraints c) {
        add(createGUIBottom(), getConstraintsGUIBottom(c));
    }

    /**
     * Refreshes the whole properties view
     *
     * @param data Data to be shown
     */
    void refresh(PropertiesData data) {
        refreshPropertiesPanel(data);
        refreshActionPanel(data);
    }

    /**
     * The panel is always emptied. Null data or no pages leave the viewport as it was, which may
     * still hold the old tab panel.
     */
    private void refreshPropertiesPanel(PropertiesData data) {

        myPropertiesPanel.removeAll();

        if (data != null) {
            if (data.getPageDatas().isEmpty()) {
                return;
            }
            if (data.getPageDatas().size() == 1) {
                // only build the properties panel with one tabpage
                GridBagConstraints c = new GridBagConstraints();
                // The default gridy is GridBagConstraints.RELATIVE (-1), so this increment makes
                // the first row 0.
                c.gridy++;

                addLabels(data.getPageDatas().get(0).getLabels(), c);
                addMessages(data.getPageDatas().get(0).getMessage(), c);
                addBottom(c);

                // The grid panel is wrapped in a header panel titled with data's title, with
                // FlowLayout.LEADING keeping it left-aligned.
                PPanel headerPanel = PPanel.createEmphasizedHeaderPanel(data.getTitle());
                headerPanel.setHeaderFont(UIManager.getFont("Label.titleFont"));
                headerPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
                headerPanel.add(myPropertiesPanel);

                // MigLayout insets are top, left, bottom, right: 12 px above and on the left,
                // nothing below or on the right.
                JPanel midPanel = new JPanel(new MigLayout("insets 12 12 0 0"));
                midPanel.add(headerPanel);
                myPropertiesPane.setViewportView(midPanel);
                // Drops all tab state, so the next multi-page refresh sees an empty list and
                // builds a new tab pane.
                myTabbedPane = null;
                myTabPaneChangeListen = null;
                this.myPropertiesTabDataList = new ArrayList<PropertiesTabPageData>();
            } else {
                // build tab page
                PPanel titlePanel = getTitlePanelInTabPage(data);
                EqObject currentEqObject = (EqObject) data.getCurrentEqObj();
                // Patches in place only for a ModuleAntennaDevice whose object is already shown in
                // the selected tab; any other case rebuilds all tabs.
                if ((currentEqObject instanceof ModuleAntennaDevice) && (!isNeedRebuildTabPane(currentEqObject))) {
                    handleOriginalTabPane(data, titlePanel, currentEqObject);
                    return;
                }
                // A fresh pane and list; the old pane's listener is not carried over.
                myTabbedPane = new PTabbedPane();
                myPropertiesTabDataList = new ArrayList<PropertiesTabPageData>();
                myTabbedPane.setMaximumRowCount(20);
                myTabbedPane.setPaintedContentBorderSegments(new int[]{1});
                // i counts pages and index keeps the last page whose object equals the current
                // one. If none match, tab 0 is selected.
                int i = 0;
                int index = 0;

                for (Iterator<PropertiesTabPageData> it = data.getPageDatas().iterator(); it.hasNext();) {
                    PropertiesTabPageData pageData = it.next();
                    myTabbedPane.addTab(pageData.getTitle(), buildTabPane(pageData));
                    myPropertiesTabDataList.add(pageData);
                    if (pageData.getObject().equals(currentEqObject)) {
                        index = i;
                    }
                    i++;
                }

                // Selection is set before the listener is added, so this initial choice does not
                // run stateChanged.
                myTabbedPane.setSelectedIndex(index);
                myTabPaneChangeListen = new TabPaneChangeListen(data, titlePanel);
                myTabbedPane.addChangeListener(myTabPaneChangeListen);
                buildTabPageUI(myTabbedPane, titlePanel);
            }
        }
    }

    /**
     * Returns false only when a recorded tab list exists and the selected tab's page holds the
     * current object. Any exception is logged and yields true; for example, a -1 selection makes
     * get(-1) throw.
     */
    private boolean isNeedRebuildTabPane(EqObject currentEqObject) {
        try {
            if (myPropertiesTabDataList.size() <= 0) {
                return true;
            }
            int currentIndex = myTabbedPane.getSelectedIndex();
            PropertiesTabPageData tabPageData = myPropertiesTabDataList.get(currentIndex);
            if ((tabPageData == null) || (!tabPageData.getObject().equals(currentEqObject))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            myLogger.error("check whether rebuild tab pane occur error:" + e);
        }

        return true;
    }

    /**
     * Chooses the patch by comparing page counts. Equal counts rebuild only the current object's
     * tab content, more pages insert tabs for new objects, and fewer pages remove tabs for
     * vanished objects. Exceptions are logged, leaving the pane in whatever state it reached.
     */
    private void handleOriginalTabPane(PropertiesData data, PPanel titlePanel, EqObject currentEqObject) {

        try {
            if (myPropertiesTabDataList.size() == data.getPageDatas().size()) {
                // update the original components
                updateTabPaneData(data.getPageDatas(), currentEqObject);
            } else if (myPropertiesTabDataList.size() < data.getPageDatas().size()) {
                // insert
                List<EqObject> needInsertEqObject = getEqObjectList(data.getPageDatas());
                // removeAll matches by equals, leaving only objects from the new data that have no
                // tab yet.
                needInsertEqObject.removeAll(getEqObjectList(myPropertiesTabDataList));
                doInsertOrRemoveTabPane(needInsertEqObject, true, data, titlePanel, currentEqObject);
            } else {
                // remove
                List<EqObject> needRemoveEqObject = getEqObjectList(myPropertiesTabDataList);
                // Leaves only the tabbed objects that are absent from the new data.
                needRemoveEqObject.removeAll(getEqObjectList(data.getPageDatas()));
                doInsertOrRemoveTabPane(needRemoveEqObject, false, data, titlePanel, currentEqObject);
            }
        } catch (Exception e) {
            myLogger.error("get Original Tab Pane occur error:" + e);
        }
    }

    /**
     * The listener is detached while tabs change, so selection shifts caused by insertion or
     * removal do not run stateChanged with the old data. A new listener bound to the new data is
     * attached afterwards. The tab list then becomes data's own page list, and the current tab's
     * content is rebuilt.
     */
    private void doInsertOrRemoveTabPane(List<EqObject> handledEqObjectList, boolean isInsertOperation, PropertiesData data, PPanel titlePanel, EqObject currentEqObject) {

        myTabbedPane.removeChangeListener(myTabPaneChangeListen);
        PropertiesTabPageData p = null;
        List<EqObject> remainingEqObjects = getEqObjectList(myPropertiesTabDataList);
        for (EqObject handledEqObject : handledEqObjectList) {
            if (isInsertOperation) {
                p = getPropertiesTabDataFromSpecifiedObject(data.getPageDatas(), handledEqObject);
                // Each new tab goes at the index stored in its page data, in the order of
                // handledEqObjectList.
                myTabbedPane.insertTab(p.getTitle(), null, buildTabPane(p), null, p.getIndex());
            } else {
                // The index comes from the old tab list without the tabs already removed, because
                // the object being removed is no longer in the new data.
                int removeIndex = remainingEqObjects.indexOf(handledEqObject);
                // remainingEqObjects is kept parallel to the tabs, so later indexes stay correct.
                // Example: for tabs A, B, C, removing A then C finds A at 0, leaving B, C, then
                // finds C at 1.
                myTabbedPane.removeTabAt(removeIndex);
                remainingEqObjects.remove(removeIndex);
            }
        }

        myTabPaneChangeListen = new TabPaneChangeListen(data, titlePanel);
        myTabbedPane.addChangeListener(myTabPaneChangeListen);

        myPropertiesTabDataList = data.getPageDatas();

        updateTabPaneData(data.getPageDatas(), currentEqObject);
    }

    /**
     * Replaces only the content of the tab at the page's stored index, so that index must match
     * the tab's position.
     */
    private void updateTabPaneData(List<PropertiesTabPageData> myPageDatas, EqObject object) {
        PropertiesTabPageData pageData = getPropertiesTabDataFromSpecifiedObject(myPageDatas, object);
        myTabbedPane.setComponentAt(pageData.getIndex(), buildTabPane(pageData));
    }

    /**
     * Keeps page order and casts each page object to EqObject.
     */
    private List<EqObject> getEqObjectList(List<PropertiesTabPageData> pageDatas) {
        List<EqObject> eqList = new ArrayList<EqObject>();
        for (Iterator<PropertiesTabPageData> it = pageDatas.iterator(); it.hasNext();) {
            PropertiesTabPageData pageData = it.next();
            eqList.add((EqObject) pageData.getObject());
        }

        return eqList;
    }

    /**
     * Returns the first page whose object equals the given one, or null. The argument must be
     * non-null because equals is called on it.
     */
    private PropertiesTabPageData getPropertiesTabDataFromSpecifiedObject(List<PropertiesTabPageData> myPageDatas, EqObject object) {
        for (Iterator<PropertiesTabPageData> it = myPageDatas.iterator(); it.hasNext();) {
            PropertiesTabPageData pageData = it.next();
            if (object.equals(pageData.getObject())) {
                return pageData;
            }
        }

        return null;
    }

    /**
     * Puts the title above the tabs and shows both in the scroll pane's viewport.
     */
    private void buildTabPageUI(PTabbedPane tabPane, PPanel titlePanel) {
        PPanel propTabPanel = new PPanel();
        propTabPanel.setLayout(new BorderLayout());
        propTabPanel.add(titlePanel, BorderLayout.NORTH);
        propTabPanel.add(tabPane, BorderLayout.CENTER);
        myPropertiesPane.setViewportView(propTabPanel);
    }

    /**
     * The header label sits in a panel with a GAP-wide empty border on every side.
     */
    private PPanel getTitlePanelInTabPage(PropertiesData data) {
        PPanel titlePanel = new PPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        titlePanel.add(createGUIHeader(data.getTitle()), BorderLayout.CENTER);
        return titlePanel;
    }

    /**
     * If the device's hardware model is commissioned to this BTS, all other page objects are
     * deselected (compared by identity), this one is selected, a GUI message is sent and its
     * cabinet repainted. If it is commissioned to another BTS, only a message with a different
     * last argument is sent. Otherwise nothing happens.
     */
    private void selectEQObjectBySwitchTab(PropertiesData data, EqObject obj) {
        if (((ModuleAntennaDevice) obj).getHwModel().isCommissionedToThisBts()) {
            for (Iterator<PropertiesTabPageData> it = data.getPageDatas().iterator(); it.hasNext();) {
                PropertiesTabPageData pageData = it.next();
                if (pageData.getObject() != obj) {
                    pageData.getObject().setSelected(false);
                }
            }
            obj.setSelected(true);
            obj.sendGUIMessage(obj, null, 1, 1);
            obj.getCabinet().repaint();
        } else if (((ModuleAntennaDevice) obj).getHwModel().isCommissionedToOtherBts()) {
            obj.sendGUIMessage(obj, null, 1, 17);
        }
    }

    /**
     * Lays out one tab page with the same rules as the single-page path, but on a fresh panel. It
     * shares myProperty and myFirstMessageLine with that path.
     */
    private PPanel buildTabPane(PropertiesTabPageData pageData) {
        PPanel panel = new PPanel(new BorderLayout());
        final PPanel propPanel = new PPanel();
        propPanel.setLayout(new GridBagLayout());
        propPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        final GridBagConstraints c = new GridBagConstraints();
        // RELATIVE (-1) plus one puts the first row at 0.
        c.gridy++;

        if (pageData.getLabels() != null && !pageData.getLabels().isEmpty()) {
            for (Iterator<PropertyItem> i = pageData.getLabels().getItems().values().iterator(); i.hasNext();) {
                addPropertiesItem(propPanel, c, i.next());
            }
        }

        if (pageData.getMessage() != null && !pageData.getMessage().isEmpty()) {

            Component title = createGUIMessageTitle(pageData.getMessage());
            if (title != null) {
                propPanel.add(title, getConstraintsGUIMessageTitle(pageData.getMessage(), c));
                c.gridy++;
            }

            for (Iterator<PropertiesMessageItem> i = pageData.getMessage().getMessages().iterator();
                    i.hasNext();) {
                propPanel.add(createGUIMessage(i.next()), getConstraintsGUIMessage(pageData.getMessage(), c));
                c.gridy++;
            }

            // Re-armed so the next message block again gives its first untitled line a top inset.
            myFirstMessageLine = true;
        }
        // The weighted bottom strut pins the page's rows to the top.
        propPanel.add(createGUIBottom(), getConstraintsGUIBottom(c));
        panel.add(propPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Unlike addProperty, each case advances gridy itself and again after the switch. The extra
     * increment leaves an unused row index, which GridBagLayout gives no height. Unknown types are
     * still recorded as myProperty and their children are still visited.
     */
    private void addPropertiesItem(PPanel panel, GridBagConstraints c, PropertyItem item) {

        switch (item.getType()) {
            case 0: { // title
                panel.add(createGUITitle(item), getConstraintsGUITitle(item, c));
                c.gridy++;
                break;
            }
            case 1: { // note
                panel.add(createGUINote(item), getConstraintsGUINote(item, c));
                c.gridy++;
                break;
            }
            case 2: { // named value

                panel.add(createGUIName(item), getConstraintsGUIName(item, c));
                panel.add(createGUIValue(item), getConstraintsGUIValue(item, c));
                c.gridy++;
                break;
            }
            case 3: { // gap
                panel.add(createGUIVerticalGap(item), getConstraintsGUIGap(item, c));
                c.gridy++;
                break;
            }
            case 4: { // component
                panel.add(item.getComponent(), getConstraintsComponent(item, c));
                c.gridy++;
                break;
            }
            case 5: { // additional info
                Component title = createAdditionalInfoTitle(item);
                if (title != null && !item.getName().isEmpty()) {
                    panel.add(title, getConstraintsAdditionalInfoTitle(item, c));
                    c.gridy++;
                }
                panel.add(createAdditionInfoValue(item), getConstraintsAdditionalInfoMessage(item, c));
                c.gridy++;
                break;
            }
            default:
                break;
        }

        myProperty = item;
        c.gridy++;

        for (Iterator<PropertyItem> i = item.getChildren().values().iterator(); i.hasNext();) {
            PropertyItem p = i.next();
            addPropertiesItem(panel, c, p);
        }
    }

    /**
     *
     * @param data Data to be shown
     */
    private void refreshActionPanel(PropertiesData data) {
        // Null data leaves an empty panel at its previous visibility. No pages returns before
        // repaint. Otherwise the buttons come from the page whose object matches the current
        // object, and the panel is hidden if that page has no actions.
        myActionPanel.removeAll();
        if (data != null) {
            if (data.getPageDatas().isEmpty()) {
                return;
            }
            if (data.getPageDatas().size() > 0) {
                int index = getSelectedIndex(data);
                PropertiesActions actions = data.getPageDatas().get(index).getActions();
                if (actions == null) {
                    myActionPanel.setVisible(false);
                    return;
                }
                boolean panelVisible = false;
                // Checks each of the four slots. The panel is shown only if at least one slot
                // holds an action.
                for (int i = 0; i < NUMBER_OF_ACTIONS; i++) {
                    Action action = data.getPageDatas().get(index).getActions().getAction(i);

                    if (action != null) {
                        panelVisible = true;
                        myButton[i] = new JButton();
                        myButton[i].setAction(action);
                        // "Name" and "MnemonicKey" are the values of Action.NAME and
                        // Action.MNEMONIC_KEY. The name becomes both the text and the component
                        // name, and the mnemonic must be an Integer.
                        myButton[i].setText(action.getValue("Name").toString());
                        myButton[i].setName(action.getValue("Name").toString());

                        if (action.getValue("MnemonicKey") != null) {
                            myButton[i].setMnemonic(((Integer) action.getValue("MnemonicKey")).intValue());
                        }
                        if (action.getValue(Action.SHORT_DESCRIPTION) != null) {
                            myButton[i].setToolTipText(action.getValue(Action.SHORT_DESCRIPTION).toString());
                        }

                        if (action.getValue(Action.SMALL_ICON) != null) {
                            myButton[i].setIcon((Icon) action.getValue(Action.SMALL_ICON));
                        }
                        myActionPanel.add(myButton[i], BorderLayout.WEST);
                    }
                }
                myActionPanel.setVisible(panelVisible);
            }

            // Revalidation is needed because buttons were removed and added after layout.
            myActionPanel.repaint();
            myActionPanel.revalidate();
        }
    }

    /**
     * Resets the shown-by type of the properties to the default, 0: shown by the antenna.
     */
    public void initializeShownbyType() {
        // Applies only when the controller is a PropertiesController; any other controller is left
        // unchanged.
        if (myController instanceof PropertiesController) {
            ((PropertiesController) myController).setShownByType(0);
        }
    }

    /**
     * Cleans up resources; GUI references are set to null.
     */
    @Override
    public void dispose() {
        // The superclass runs first. Both panels are then emptied and the view's own children are
        // removed, so later calls that use these fields will not find them.
        super.dispose();
        myPropertiesPanel.removeAll();
        myActionPanel.removeAll();
        myPropertiesPane = null;
        myActionPanel = null;
        myTabbedPane = null;
        myTabPaneChangeListen = null;
        myPropertiesTabDataList = null;
        removeAll();
    }

    /**
     * A null item yields null. The name color sets the foreground only.
     */
    private Component createGUITitle(PropertyItem p) {
        if (p == null) {
            return null;
        }

        PLabel guio = PLabel.createTitle(p.getName());
        guio.setIcon(p.getNameIcon());
        setColor(guio, p.getNameColor(), null);

        return guio;
    }

    private Component createGUIName(PropertyItem p) {
        if (p == null) {
            return null;
        }

        PLabel guio = PLabel.createSystemText(p.getName());
        guio.setIcon(p.getNameIcon());
        setColor(guio, p.getNameColor(), null);

        return guio;
    }

    /**
     * The minimum size is pinned to the preferred size so GridBagLayout does not shrink the value
     * below its text width. Its colors go through the PStaticLabel overload to the inner text
     * field.
     */
    private JComponent createGUIValue(PropertyItem p) {
        if (p == null) {
            return null;
        }

        PStaticLabel guio = new PStaticLabel(p.getValue());
        guio.setCompomentName(p.getName());
        guio.setMinimumSize(guio.getPreferredSize());
        guio.setIcon(p.getValueIcon());
        setColor(guio, p.getValueColor(), null);
        return guio;
    }

    private Component createGUINote(PropertyItem p) {
        if (p == null) {
            return null;
        }

        PLabel guio = PLabel.createSystemText(p.getName());
        guio.setIcon(p.getNameIcon());
        setColor(guio, p.getNameColor(), null);

        return guio;
    }

    /**
     * Shows the item's value, not its name, with the value's icon and foreground.
     */
    private Component createAdditionInfoValue(PropertyItem p) {
        if (p == null) {
            return null;
        }
        PLabel guio = PLabel.createSystemText(p.getValue());
        guio.setIcon(p.getValueIcon());
        setColor(guio, p.getValueColor(), null);

        return guio;
    }

    private Component createGUIHeader(String text) {
        if (text == null) {
            return null;
        }
        return PLabel.createTitle(text);
    }

    /**
     * An item's own component takes precedence; otherwise a label is built from its text, icon and
     * both colors.
     */
    private Component createGUIMessage(PropertiesMessageItem p) {
        if (p == null) {
            return null;
        }

        if (p.getComponent() != null) {
            return p.getComponent();
        }

        PLabel guio = PLabel.createSystemText(p.getText());
        guio.setIcon(p.getIcon());
        setColor(guio, p.getForeground(), p.getBackground());

        return guio;

    }

    /**
     * Returns null when the block has no title text, and callers then skip the title row. The
     * minimum size is fixed like a value's.
     */
    private Component createGUIMessageTitle(PropertiesMessage p) {

        if (p.getText() == null) {
            return null;
        }

        PLabel guio = PLabel.createTitle(p.getText());
        guio.setIcon(p.getIcon());
        guio.setMinimumSize(guio.getPreferredSize());
        setColor(guio, p.getForeground(), p.getBackground());

        return guio;
    }

    /**
     * Returns null for a null name; an empty name still gives a label, which callers filter out.
     */
    private Component createAdditionalInfoTitle(PropertyItem p) {
        if (p.getName() == null) {
            return null;
        }
        PLabel guio = PLabel.createTitle(p.getName());
        return guio;
    }

    private Component createGUIBottom() {

        return createGUIVerticalGap(GAP);
    }

    /**
     * The item is ignored, so every gap is GAP (12 px) high.
     */
    private Component createGUIVerticalGap(PropertyItem item) {
        return createGUIVerticalGap(GAP);
    }

    private Component createGUIVerticalGap(int height) {
        return Box.createVerticalStrut(height);
    }

    /**
     * Null colors leave the label's look-and-feel defaults in place.
     */
    private void setColor(PLabel guio, Color fgc, Color bgc) {

        if (fgc != null) {
            guio.setForeground(fgc);
        }

        if (bgc != null) {
            guio.setBackground(bgc);
        }
    }

    /**
     * Colors apply to the inner text field, which is what shows the value.
     */
    private void setColor(PStaticLabel guio, Color fgc, Color bgc) {

        if (fgc != null) {
            guio.getTextField().setForeground(fgc);
        }

        if (bgc != null) {
            guio.getTextField().setBackground(bgc);
        }
    }

    private Insets getInsetsForHeader() {
        return new Insets(GAP, GAP, GAP, GAP);
    }

    /**
     * The indent is level * GAP, e.g. level 2 gives 24 px. A 5 px top inset separates the title
     * from earlier rows, except before the first item ever laid out.
     */
    private Insets getInsetsForTitle(PropertyItem p) {

        int levelGap = p.getLevel() * GAP;

        if (myProperty == null) {
            return new Insets(0, levelGap, 0, 0);
        }

        return new Insets(5, levelGap, 0, 0);
    }

    /**
     * Checks in order: no earlier item gives no top inset; after a title or on a first line, 5 px
     * on top. Then zero insets if the previous item is neither a named value, note, component nor
     * additional info, e.g. a gap or an unknown type. Otherwise 5 px on top when the parent
     * changed. Example: a level-1 named value after a sibling named value gives (0, 12, 0, 0).
     */
    private Insets getInsetsForName(PropertyItem p, GridBagConstraints c) {

        int levelGap = p.getLevel() * GAP;

        if (myProperty == null) {
            return new Insets(0, levelGap, 0, 0);
        }

        if (myProperty.isTitle()) {
            return new Insets(5, levelGap, 0, 0);
        }

        if (myFirstPropertyLine) {
            return new Insets(5, levelGap, 0, 0);
        }

        // named value, note, component, additional info
        if (myProperty.getType() != 2
                && myProperty.getType() != 1
                && myProperty.getType() != 4
                && myProperty.getType() != 5) {
            return new Insets(0, 0, 0, 0);
        }

        // Parents are compared by identity. A new parent starts a visually separate group with 5
        // px above it.
        if (myProperty.getParent() != p.getParent()) {
            return new Insets(5, levelGap, 0, 0);
        }

        return new Insets(0, levelGap, 0, 0);
    }

    /**
     * Follows the same decision order as getInsetsForName, but the left inset is a fixed GAP
     * because the value already sits in its own column.
     */
    private Insets getInsetsForValue(PropertyItem p, GridBagConstraints c) {

        if (myProperty == null) {
            return new Insets(0, GAP, 0, 0);
        }

        if (myProperty.isTitle()) {
            return new Insets(5, GAP, 0, 0);
        }

        if (myFirstPropertyLine) {
            return new Insets(5, GAP, 0, 0);
        }

        // named value, note, component, additional info
        if (myProperty.getType() != 2
                && myProperty.getType() != 1
                && myProperty.getType() != 4
                && myProperty.getType() != 5) {
            return new Insets(0, 0, 0, 0);
        }

        if (myProperty.getParent() != p.getParent()) {
            return new Insets(5, GAP, 0, 0);
        }

        return new Insets(0, GAP, 0, 0);
    }

    /**
     * Notes share the name rules, so their indent follows level and the previous item.
     */
    private Insets getInsetsForNote(PropertyItem p, GridBagConstraints c) {
        return getInsetsForName(p, c);
    }

    /**
     * The view's preferred size is the action panel's, so the properties area does not add to it.
     */
    @Override
    public Dimension getPreferredSize() {
        return myActionPanel.getPreferredSize();
    }

    /**
     * Returns the index of the last page whose non-null object equals the current object, or 0 if
     * none match, so a missing current object picks the first page.
     */
    private int getSelectedIndex(PropertiesData data) {
        int i = 0;
        int index = 0;
        for (Iterator<PropertiesTabPageData> it = data.getPageDatas().iterator(); it.hasNext();) {
            PropertiesTabPageData pageData = it.next();
            if (pageData.getObject() != null) {
                if (pageData.getObject().equals(data.getCurrentEqObj())) {
                    index = i;
                }
            }
            i++;
        }
        return index;
    }
}
