/*
 * Renders equipment property data as a Swing panel: a scrolling grid of titles, notes, name/value
 * rows, gaps, embedded components and messages, above an optional bar of action buttons. refresh
 * rebuilds both parts from a PropertiesData. A single page is laid out into the shared
 * GridBagLayout panel; several pages become a tabbed pane whose tabs are built separately. The
 * layout methods pass one GridBagConstraints through the whole build and advance its gridy for
 * each row. The field myProperty remembers the item laid out just before, so the inset methods can
 * choose spacing from what came before. Selecting a tab updates the data's current equipment
 * object, and for some modules the cabinet selection.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleMHA;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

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

/**
 * The UI is built once in the constructor; callers then call refresh for each new data set and
 * dispose at the end, after which the nulled fields make any further refresh fail.
 */
public final class PropertiesView extends JPanelViewBase
{

    private static final long serialVersionUID = 1L;

    /**
     * Bundle looked up for this class; buildUI hands it to the swing localizer.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    // Property Panel
    private JScrollPane myPropertiesPane = null;
    /**
     * The single grid panel reused by every single-page refresh; refreshPropertiesPanel empties it
     * first so rows never accumulate.
     */
    private final PPanel myPropertiesPanel = new PPanel();

    // Action Panel
    static final int NUMBER_OF_ACTIONS = 4;
    /**
     * Holds the buttons for single-page data only; it stays hidden until refreshActionPanel finds
     * at least one action.
     */
    private PPanel myActionPanel =
	new PPanel(new com.jalsalor.widgets.layout.RowAlignLayout());
    /**
     * One slot per action index 0 to 3, overwritten on each refresh; a slot whose action is now
     * null keeps its earlier button but that button is not added again.
     */
    private final JButton[] myButton = new JButton[NUMBER_OF_ACTIONS];

    /**
     * Base spacing unit in pixels: one indent level, header padding, message indent and strut
     * height are all derived from it.
     */
    private static final int GAP = 12;

    /**
     * The previously laid-out item, read by the getInsetsFor methods before it is set to the
     * current item. refresh never clears it, so the null "first line" branches apply only until
     * the first item in this view's lifetime.
     */
    private PropertyItem myProperty = null;

    private org.apache.log4j.Logger myLogger =
            org.apache.log4j.Logger.getLogger(PropertiesView.class);

    /**
     * Constructor.
     *
     * @param aController
     *            the controller of this view
     */
    public PropertiesView(final Controller aController)
    {
        // The controller must be a ControllerBase, or this cast throws ClassCastException before
        // anything is built.
        super((ControllerBase) aController);

        setController(aController);

        buildUI();
    }

    private void buildUI()
    {
        setLayout(new BorderLayout());

        myPropertiesPane = new JScrollPane();

        myPropertiesPane.setViewportBorder(BorderFactory.createEmptyBorder());

        add(myPropertiesPane, BorderLayout.CENTER);


        buildPropertiesPanel();

        myPropertiesPane.setViewportView(myPropertiesPanel);

        buildActionPanel();

        add(myActionPanel, BorderLayout.SOUTH);

        // Localization runs last so the hierarchy iterator reaches the scroll pane and action
        // panel already added; components that refresh adds later are not covered by this pass.
        Localizer l = LocalizerRegistry.lookup("swing");

        l.setResourceBundle(myRB);
        l.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private void buildActionPanel()
    {
	myActionPanel.setVisible(false);//list selection will trigger it
	myActionPanel.setBorder(PBorderFactory.getButtonBarBorder());
	myActionPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    }

    private void buildPropertiesPanel()
    {
	myPropertiesPanel.setLayout(new GridBagLayout());
	myPropertiesPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    }

    private Component addPropertyTitle(PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
	return add(createGUITitle(aProperty),
		getConstraintsGUITitle(aProperty, aConstraints));
    }

    /**
     * The name and value both compute insets while myProperty still holds the previous item, so
     * they get the same top inset and stay on one baseline.
     */
    private Component addPropertyNamedValue(PropertyItem aProperty,
	    			GridBagConstraints aConstraints)
    {
	add(createGUIName(aProperty), getConstraintsGUIName(aProperty, aConstraints));
	add(createGUIValue(aProperty), getConstraintsGUIValue(aProperty, aConstraints));
	// Returns null, so addProperty reports no component for named values.
	return null;
    }

    private Component addPropertyNote(PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
	return add(createGUINote(aProperty), getConstraintsGUINote(aProperty, aConstraints));
    }

    private Component addPropertyGap(PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
	return add(createGUIVerticalGap(aProperty), getConstraintsGUIGap(aProperty, aConstraints));
    }

    /**
     * The header is always row 0, so it must be placed before any other row; addHeader then
     * advances gridy to 1 for what follows.
     */
    private GridBagConstraints getConstraintsGUIHeader(GridBagConstraints aConstraints)
    {
        if (aConstraints == null)
        {
  	    aConstraints = new GridBagConstraints();
        }

        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        aConstraints.gridy = 0;
        aConstraints.insets = getInsetsForHeader();
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    /**
     * gridy is left untouched so the row comes from the caller's running counter. Each getter
     * resets every other field, so one constraints object can be shared; GridBagLayout copies
     * constraints on add, so later changes do not move components already placed.
     */
    private GridBagConstraints getConstraintsGUITitle(final PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        aConstraints.insets = getInsetsForTitle(aProperty);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    private GridBagConstraints getConstraintsGUINote(final PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
	aConstraints.anchor = GridBagConstraints.NORTHWEST;
	aConstraints.weightx = 0.0;
	aConstraints.weighty = 0.0;
	aConstraints.gridwidth = GridBagConstraints.REMAINDER;
	aConstraints.gridheight = 1;
	aConstraints.gridx = 0;
	aConstraints.insets = getInsetsForNote(aProperty, aConstraints);
	aConstraints.fill = GridBagConstraints.NONE;

	return aConstraints;
    }

    private GridBagConstraints getConstraintsGUIName(
	    final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
	aConstraints.anchor = GridBagConstraints.NORTHWEST;
	aConstraints.weightx = 0.0;
	aConstraints.weighty = 0.0;
	aConstraints.gridwidth = 1;
	aConstraints.gridheight = 1;
	aConstraints.gridx = 0;
	aConstraints.insets = getInsetsForName(aProperty, aConstraints);
	// Only the name spans column 0; vertical fill stretches the label to the full row height.
	aConstraints.fill = GridBagConstraints.VERTICAL;

	return aConstraints;
    }

    private Insets getInsetsForComponent(final PropertyItem aProperty,
	   GridBagConstraints aConstraints)
    {
	return getInsetsForName(aProperty, aConstraints);
    }

    private GridBagConstraints getConstraintsComponent(
	    final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        aConstraints.insets = getInsetsForComponent(aProperty, aConstraints);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    private GridBagConstraints getConstraintsGUIValue(
	    final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        // Columns 1 to 3 hold no components, so GridBagLayout gives them zero width and every
        // value starts right after column 0, which is as wide as the widest name; with names of 80
        // and 120 pixels, all values start at x 120 plus their inset.
        aConstraints.gridx = 4;
        aConstraints.insets = getInsetsForValue(aProperty, aConstraints);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    private GridBagConstraints getConstraintsGUIGap(
	    final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        aConstraints.insets = new Insets(0, 0, 0, 0);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    private GridBagConstraints getConstraintsGUIMessageTitle(PropertiesMessage aMessage,
	    GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;
        aConstraints.insets = new Insets(5, GAP, 5, 0);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    private GridBagConstraints getConstraintsGUIMessage(PropertiesMessage aMessage,
	    GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weightx = 0.0;
        aConstraints.weighty = 0.0;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridheight = 1;
        aConstraints.gridx = 0;

        // An item under a message title is indented 24 pixels; with no title, the title row is
        // skipped and items are indented 12, the same as a title would be.
        int gap = GAP * 2;
        if (aMessage.getText() == null)
        {
            gap = GAP;
        }
        aConstraints.insets = new Insets(0, gap, 0, 0);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    /**
     * With weight 1 in both directions, this last cell takes all spare space. Every other cell has
     * weight 0, so without it GridBagLayout would center the grid in the panel instead of keeping
     * it at the top left.
     */
    private GridBagConstraints getConstraintsGUIBottom(GridBagConstraints aConstraints)
    {
        aConstraints.anchor = GridBagConstraints.NORTHWEST;
        aConstraints.weighty = 1.0;
        aConstraints.weightx = 1.0;
        aConstraints.gridheight = GridBagConstraints.REMAINDER;
        aConstraints.gridwidth = GridBagConstraints.REMAINDER;
        aConstraints.gridx = 0;
        aConstraints.insets = new Insets(0, 0, 0, 0);
        aConstraints.fill = GridBagConstraints.NONE;

        return aConstraints;
    }

    /**
     * Adds to the grid panel, not to this view's BorderLayout; this overload is chosen whenever
     * the second argument is a GridBagConstraints.
     */
    private Component add(Component c, GridBagConstraints constraints)
    {
	myPropertiesPanel.add(c, constraints);
	return c;
    }

    /**
     * Dispatches on the item's type code. An unknown type returns null without advancing the row
     * or visiting its children. Otherwise the children are laid out depth first, each on its own
     * row below the parent.
     */
    private Component addProperty(PropertyItem aProperty,
	    GridBagConstraints aConstraints)
    {
	Component c = null;
	switch (aProperty.getType())
	{
	case 0: // title
		c = addPropertyTitle(aProperty, aConstraints);
		break;
	case 1: // note
		c = addPropertyNote(aProperty, aConstraints);
		break;
	case 2: // named value
		c = addPropertyNamedValue(aProperty, aConstraints);
		break;
	case 3: // gap
	    	c = addPropertyGap(aProperty, aConstraints);
	    	break;
	case 4: // component
	    	c = addPropertyComponent(aProperty, aConstraints);
	    	break;
	default:
		return null;
	}
	// Must come after the add above, so that the inset methods for this item saw the previous item
	// and the next item sees this one.
	myProperty = aProperty;
	aConstraints.gridy++;
	for (PropertyItem p : aProperty.getChildren().values())
	{
	    addProperty(p, aConstraints);
	}

	return c;
    }

    private Component addPropertyComponent(PropertyItem aProperty,
            GridBagConstraints aConstraints)
    {
	myPropertiesPanel.add(aProperty.getComponent(), getConstraintsComponent(aProperty, aConstraints));
	return null;
    }

    private Component addHeader(final String aText, GridBagConstraints aConstraints)
    {
        Component c = null;
        String t = aText;

        // A null title becomes an empty string, so createGUIHeader returns a label rather than
        // null and the caller can recolor it without a null check.
        if (t == null)
        {
            t = "";
        }

        c = add(createGUIHeader(t), getConstraintsGUIHeader(aConstraints));
        aConstraints.gridy++;

        return c;
    }

    private void addLabels(PropertiesLabels aLabels, GridBagConstraints aConstraints)
    {
        if (aLabels == null || aLabels.isEmpty())
        {
            return;
        }

	// Items are laid out in the map's iteration order, which decides row order.
	for(PropertyItem i : aLabels.getItems().values())
	{
	    addProperty(i, aConstraints);
	}
    }

    private void addMessages(PropertiesMessage aMessage,
            GridBagConstraints aConstraints)
    {
        if (aMessage == null || aMessage.isEmpty())
        {
            return;
        }

        Component c = createGUIMessageTitle(aMessage);
        if (c != null)
        {
            // The title row is optional; when the message has no text, the items start on the
            // current row.
            add(c, getConstraintsGUIMessageTitle(aMessage, aConstraints));
            aConstraints.gridy++;
        }

        for (PropertiesMessage.PropertiesMessageItem item : aMessage.getMessages())
        {
            add(createGUIMessage(item), getConstraintsGUIMessage(aMessage, aConstraints));
            aConstraints.gridy++;
        }
    }

    private void addBottom(GridBagConstraints aConstraints)
    {
        // The bottom strut takes the row after the last content row, because every add above has
        // already advanced gridy.
        add(createGUIBottom(), getConstraintsGUIBottom(aConstraints));
    }

    /**
     * Refresh current view.
     */
    void refresh(PropertiesData aPropertiesData)
    {
        refreshPropertiesPanel(aPropertiesData);
        refreshActionPanel(aPropertiesData);
    }

    private void refreshPropertiesPanel(final PropertiesData aPropertiesData)
    {
        // The panel is emptied before the null check, so null or empty data leaves an empty grid.
        // The viewport view is not reset, though, so a custom panel or tab pane set by an earlier
        // refresh stays on screen.
        myPropertiesPanel.removeAll();

        if (aPropertiesData == null || aPropertiesData.getPageDatas().isEmpty())
        {
            return;
        }

        if (aPropertiesData.getPageDatas().size() == 1)
        {
            PropertiesLabels labels = aPropertiesData.getPageDatas().get(0).getLabels();
            PropertyMask mask = aPropertiesData.getPageDatas().get(0).getMask();
            JPanel panel = null;
            Color color = null;

            if (labels != null)
            {
                panel = labels.getPanel();
            }

            if (mask != null)
            {
                color = mask.getNameColor();
            }

            // A page that supplies its own panel replaces the whole viewport; no header, labels or
            // messages are built for it.
            if (panel != null)
            {
                myPropertiesPane.setViewportView(panel);
            }
            else
            {
                GridBagConstraints constraints = new GridBagConstraints();
                Component component = addHeader(aPropertiesData.getTitle(), constraints);
                if (color != null)
                {
                    // The mask's name color tints only the header.
                    component.setForeground(color);
                }

                addLabels(aPropertiesData.getPageDatas().get(0).getLabels(), constraints);

                addMessages(aPropertiesData.getPageDatas().get(0).getMessage(), constraints);

                addBottom(constraints);

                // The viewport is set again because an earlier refresh may have replaced it with a
                // custom panel or a tab pane.
                myPropertiesPane.setViewportView(myPropertiesPanel);
            }
        }
        else
        {
            // For several pages, a fresh title panel with 12-pixel padding sits above the tabs;
            // nothing is added to myPropertiesPanel.
            PPanel p = new PPanel();
            p.setLayout(new BorderLayout());
            PPanel pp = new PPanel();
            pp.setLayout(new BorderLayout());
            pp.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
            pp.add(createGUIHeader(aPropertiesData.getTitle()), BorderLayout.CENTER);
            p.add(pp, BorderLayout.NORTH);

            PTabbedPane tabPane = new PTabbedPane();
            tabPane.setPaintedContentBorderSegments(new int[]
                { PTabbedPane.TOP });
            int index = 0;
            int selectedIndex = 0;
            for (PropertiesTabPageData data : aPropertiesData.getPageDatas())
            {
                PropertiesLabels labels = data.getLabels();
                JPanel panel = null;

                if (labels != null)
                {
                    panel = labels.getPanel();
                }

                if (panel != null)
                {
                    tabPane.addTab(data.getTitle(), panel);
                }
                else
                {
                    PPanel anotherPanel = buildTabPane(data);
                    JScrollPane sc = new JScrollPane();
                    // Vertical scrolling is left to the outer myPropertiesPane; this inner pane
                    // scrolls only horizontally.
                    sc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

                    sc.setViewportView(anotherPanel);
                    final PPanel containerPanel = new PPanel(new BorderLayout());
                    containerPanel.add(sc, BorderLayout.CENTER);
                    tabPane.addTab(data.getTitle(), containerPanel);
                }

                // Compared with equals; if several pages match, the last one wins, and if none
                // match, the first tab is selected. The selection is set before the listener is
                // added, so it does not fire the listener.
                if (data.getObject().equals(aPropertiesData.getCurrentEqObj()))
                {
                    selectedIndex = index;
                }
                index++;
            }
            tabPane.setSelectedIndex(selectedIndex);
            // The listener keeps a reference to aPropertiesData, so a tab change writes the new
            // current object back into it and the next refresh reselects that tab.
            tabPane.addChangeListener(new javax.swing.event.ChangeListener()
            {
	    public void stateChanged(javax.swing.event.ChangeEvent aEvent)
	    {
		final int index2 = ((PTabbedPane) aEvent.getSource()).getSelectedIndex();
		// Guards against an index past the page list.
		if(aPropertiesData.getPageDatas().size() <= index2)
		{
    	            return;
		}

		EqObject eqObj = aPropertiesData.getPageDatas().get(index2).getObject();
		// only an MHA commissioned to this BTS gets selected in the cabinet
		if (eqObj instanceof ModuleMHA
			&& ((ModuleMHA) eqObj).getHwModel().isCommissionedToThisBts())
		{
		    // Uses identity comparison, so every other page's object is deselected before the
		    // chosen module is selected and its cabinet repainted.
		    for (PropertiesTabPageData data : aPropertiesData.getPageDatas())
		    {
			if (data.getObject() != eqObj)
			{
			    data.getObject().setSelected(false);
			}
		    }
		    eqObj.setSelected(true);
		    eqObj.getCabinet().repaint();
		}

		// Runs on every tab change, whether or not the module was selected in the cabinet.
		aPropertiesData.setCurrentEqObj(eqObj);
	    }

            });
            p.add(tabPane, BorderLayout.CENTER);

            myPropertiesPane.setViewportView(p);
        }
    }

    /**
     * Builds one tab's content with its own constraints, so rows in different tabs do not affect
     * each other.
     */
    private PPanel buildTabPane(PropertiesTabPageData aPropertiesTabPageData)
    {
        PPanel p = new PPanel(new BorderLayout());
        PPanel pp = new PPanel();
	pp.setLayout(new GridBagLayout());
	pp.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

	GridBagConstraints c = new GridBagConstraints();

	// The default gridy is RELATIVE (-1), so this increment makes the first item row 0; tabs have
	// no header row.
	c.gridy++;

	if (aPropertiesTabPageData.getLabels() != null && !aPropertiesTabPageData.getLabels().isEmpty())
	{
            for (PropertyItem item : aPropertiesTabPageData.getLabels().getItems().values())
            {
        	addPropertiesItem(pp, c, item);
            }
	}


	if (aPropertiesTabPageData.getMessage() != null && !aPropertiesTabPageData.getMessage().isEmpty())
	{
	    Component comp = createGUIMessageTitle(aPropertiesTabPageData.getMessage());
            if (comp != null)
            {
        	pp.add(comp, getConstraintsGUIMessageTitle(aPropertiesTabPageData.getMessage(), c));
        	c.gridy++;
            }

            for (PropertiesMessage.PropertiesMessageItem item : aPropertiesTabPageData.getMessage().getMessages())
            {
        	pp.add(createGUIMessage(item), getConstraintsGUIMessage(aPropertiesTabPageData.getMessage(), c));
        	c.gridy++;
            }

          }
            pp.add(createGUIBottom(), getConstraintsGUIBottom(c));

            p.add(pp, BorderLayout.CENTER);

	    // This path calls getPanel directly, so every page shown as a tab must supply non-null
	    // actions, unlike the single-page path where null just hides the bar.
	    PropertiesActions propertiesActions = aPropertiesTabPageData.getActions();
            final JPanel panel = propertiesActions.getPanel();
            if (panel != null)
            {
                p.add(panel, BorderLayout.SOUTH);
            }
            else
            {
        	PPanel actionPanel =
        	    new PPanel(new com.jalsalor.widgets.layout.RowAlignLayout());
        	// These buttons are local to the tab and are not stored in myButton, so tabs never
        	// share buttons with the single-page bar.
        	final JButton[] actionButton = new JButton[NUMBER_OF_ACTIONS];
                Action action;
                for (int i = 0; i < NUMBER_OF_ACTIONS; i++)
                {

                    action = propertiesActions.getAction(i);

                    if (action != null)
                    {
                        actionButton[i] = new JButton();
                        actionButton[i].setAction(action);
                        actionButton[i].setText(action.getValue(Action.NAME)
                            .toString());

                        if (action.getValue(Action.MNEMONIC_KEY) != null)
                        {
                            actionButton[i].setMnemonic(((Integer) action
                                .getValue(Action.MNEMONIC_KEY)).intValue());
                        }
                        if (action.getValue(Action.SHORT_DESCRIPTION) != null)
                        {
                            actionButton[i]
                                .setToolTipText(action
                                    .getValue(Action.SHORT_DESCRIPTION)
                                    .toString());
                        }
                        if (action.getValue(Action.SMALL_ICON) != null)
                        {
                            actionButton[i].setIcon((Icon) action
                                .getValue(Action.SMALL_ICON));
                        }

	                actionPanel.add(actionButton[i], BorderLayout.WEST);

                    }

        	}
                p.add(actionPanel, BorderLayout.SOUTH);
            }

        return p;
    }

    /**
     * Each of types 0 to 3 advances gridy after adding, and gridy is advanced again after the
     * switch, so every item uses two rows; the unused row holds nothing and has zero height. Type
     * 4 and unknown types add nothing here but still advance the row and visit their children.
     */
    private void addPropertiesItem(final PPanel aPanel, GridBagConstraints aConstraints, PropertyItem aProperty)
    {
	switch (aProperty.getType())
	{
	    case 0: // title
		aPanel.add(createGUITitle(aProperty), getConstraintsGUITitle(aProperty,
			aConstraints));
		aConstraints.gridy++;
		break;

	    case 1: // note
		    aPanel.add(createGUINote(aProperty), getConstraintsGUINote(aProperty,
			    aConstraints));
		    aConstraints.gridy++;
		    break;

	    case 2: // named value
		    aPanel.add(createGUIName(aProperty), getConstraintsGUIName(aProperty,
			    aConstraints));

		    aPanel.add(createGUIValue(aProperty), getConstraintsGUIValue(aProperty,
			    aConstraints));
		    aConstraints.gridy++;
		    break;

	    case 3: // gap
		    aPanel.add(createGUIVerticalGap(aProperty), getConstraintsGUIGap(aProperty,
			    aConstraints));
		    aConstraints.gridy++;
		    break;
	    default:
		    break;
	}
	// Updated after the switch so the children's insets are computed against their parent or
	// preceding sibling.
	myProperty = aProperty;
	aConstraints.gridy++;
	for (PropertyItem p : aProperty.getChildren().values())
	{
    	    addPropertiesItem(aPanel, aConstraints, p);
	}
    }

    /**
     * Refresh the action panel.
     */
    private void refreshActionPanel(final PropertiesData aPropertiesData)
    {
	//Action Panel
	myActionPanel.removeAll();

        // Returns before the visibility and repaint steps, so the now empty bar keeps whatever
        // visibility it had.
        if (aPropertiesData == null || aPropertiesData.getPageDatas().isEmpty())
        {
            return;
        }

        if (aPropertiesData.getPageDatas().size() == 1)
        {
            PropertiesActions propertiesActions = aPropertiesData.getPageDatas().get(0).getActions();

            // A single page with no actions hides the bar.
            if (propertiesActions == null)
            {
	        myActionPanel.setVisible(false);
	        return;
            }

            final JPanel panel = propertiesActions.getPanel();
            if (panel != null)
            {
                // This is Container.add into this view's BorderLayout south region. BorderLayout
                // keeps one component per region, so the custom panel takes myActionPanel's place
                // in the layout. The return skips the repaint and revalidate below.
                add(panel, BorderLayout.SOUTH);
                return;
            }
            else
            {
        	boolean actionEnabled = false;
                Action action;
                // Button i shows getAction(i) for i from 0 to 3; gaps in the action list just
                // leave no button.
                for (int i = 0; i < myButton.length; i++)
                {

                    action = aPropertiesData.getPageDatas().get(0).getActions().getAction(i);

                    if (action != null)
                    {
                        actionEnabled = true;
                        myButton[i] = new JButton();
                        myButton[i].setAction(action);
                        myButton[i].setText(action.getValue(Action.NAME)
                            .toString());

                        if (action.getValue(Action.MNEMONIC_KEY) != null)
                        {
                            myButton[i].setMnemonic(((Integer) action
                                .getValue(Action.MNEMONIC_KEY)).intValue());
                        }
                        if (action.getValue(Action.SHORT_DESCRIPTION) != null)
                        {
                            myButton[i]
                                .setToolTipText(action
                                    .getValue(Action.SHORT_DESCRIPTION)
                                    .toString());
                        }
                        if (action.getValue(Action.SMALL_ICON) != null)
                        {
                            myButton[i].setIcon((Icon) action
                                .getValue(Action.SMALL_ICON));
                        }

        		myActionPanel.add(myButton[i], BorderLayout.WEST);
                    }
        	}
                // The bar is shown only when at least one of the four actions is non-null.
                myActionPanel.setVisible(actionEnabled);
            }
        }
        // Multi-page data reaches here with an emptied bar because the tabs build their own
        // buttons; revalidate makes the layout pick up the removed and added buttons.
        myActionPanel.repaint();
        myActionPanel.revalidate();
    }

    /**
     * The panel fields are nulled here, so any refresh after dispose throws NullPointerException.
     */
    public void dispose()
    {
        super.dispose();

        myPropertiesPanel.removeAll();
        myActionPanel.removeAll();
        myPropertiesPane = null;
        myActionPanel = null;
        removeAll();
    }

    public void add(View aView, Object aObj)
    {
        // not implemented
    }

    /**
     * Null in gives null out; every caller in this class passes a non-null item.
     */
    private Component createGUITitle(final PropertyItem aProperty)
    {
        if (aProperty == null)
        {
            return null;
        }

        PLabel label =
            PLabel.createTitle(aProperty.getName());

        label.setIcon(aProperty.getNameIcon());
        setBorder(label, aProperty);
        setColor(label, aProperty.getNameColor(), null);

        return label;
    }

    /**
     * Subtitles have the same look as titles.
     */
    protected Component createGUISubTitle(final PropertyItem aProperty)
    {
        return createGUITitle(aProperty);
    }

    private Component createGUIName(final PropertyItem aProperty)
    {
        if (aProperty == null)
        {
            return null;
        }


        PLabel label =
            PLabel.createSystemText(aProperty.getName());

        label.setIcon(aProperty.getNameIcon());
        setBorder(label, aProperty);
        setColor(label, aProperty.getNameColor(), null);

        return label;
    }

    /**
     * Values use a static label, and setColor for that type colors its inner text field.
     */
    private JComponent createGUIValue(final PropertyItem aProperty)
    {
        if (aProperty == null)
        {
            return null;
        }

        PStaticLabel label =
            new PStaticLabel(aProperty.getValue());

        label.setIcon(aProperty.getValueIcon());
        setBorder(label, aProperty);
        setColor(label, aProperty.getValueColor(), null);

        return label;
    }

    private Component createGUINote(final PropertyItem aProperty)
    {
        if (aProperty == null)
        {
            return null;
        }

        PLabel label =
            PLabel.createSystemText(aProperty.getName());

        label.setIcon(aProperty.getNameIcon());
        setBorder(label, aProperty);
        setColor(label, aProperty.getNameColor(), null);

        return label;
    }

    private Component createGUIHeader(final String aText)
    {
        if (aText == null)
        {
            return null;
        }

        PLabel label =
            PLabel.createTitle(aText);

        return label;
    }

    /**
     * A message item that carries its own component is returned as is, with no icon, border or
     * color applied.
     */
    private Component createGUIMessage(final PropertiesMessage.PropertiesMessageItem aMessageItem)
    {
        if (aMessageItem == null)
        {
            return null;
        }

        if (aMessageItem.getComponent() != null)
        {
            return aMessageItem.getComponent();
        }

        PStaticLabel label =
            new PStaticLabel(aMessageItem.getText());

        label.setIcon(aMessageItem.getIcon());
        setBorder(label, aMessageItem);
        setColor(label, aMessageItem.getForeground(), aMessageItem.getBackground());

        return label;
    }

    /**
     * The message must be non-null; null text means no title row, and callers check for that null.
     */
    private Component createGUIMessageTitle(final PropertiesMessage aMessage)
    {
        if (aMessage.getText() == null)
        {
            return null;
        }

        PLabel label =
            PLabel.createTitle(aMessage.getText());

        label.setIcon(aMessage.getIcon());
        setBorder(label, aMessage);
        setColor(label, aMessage.getForeground(), aMessage.getBackground());

        return label;
    }

    private Component createGUIBottom()
    {
	// The bottom filler is a fixed 12-pixel strut; its stretching comes from the constraint
	// weights, not from its size.
	return createGUIVerticalGap(GAP);
    }

    /**
     * The item is ignored: every gap is one 12-pixel strut.
     */
    private Component createGUIVerticalGap(final PropertyItem aProperty)
    {
	return createGUIVerticalGap(GAP);
    }

    private Component createGUIVerticalGap(final int size)
    {
	return Box.createVerticalStrut(size);
    }

    /**
     * These overloads have empty bodies, so labels keep the border their factory gave them; the
     * overload is chosen by the label's static type.
     */
    private void setBorder(final PLabel aLabel, final PropertyItem aProperty)
    {
    }

    private void setBorder(final PStaticLabel aLabel, final PropertyItem aProperty)
    {
    }

    private void setBorder(final PStaticLabel aLabel, final PropertiesMessage.PropertiesMessageItem aProperty)
    {
    }


    private void setBorder(PLabel aLabel, PropertiesMessage aMessage)
    {
    }

    /**
     * A null color leaves the label's current color unchanged.
     */
    private void setColor(PLabel aLabel, final Color aForeground,
	    final Color aBackground)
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
     * Colors the inner text field, where the text is drawn, rather than the outer label.
     */
    private void setColor(PStaticLabel aLabel, final Color aForeground,
	    final Color aBackground)
    {
        if (aForeground != null)
        {
            aLabel.getTextField().setForeground(aForeground);
        }

        if (aBackground != null)
        {
            aLabel.getTextField().setBackground(aBackground);
        }
    }

    private Insets getInsetsForHeader()
    {
        return new Insets(GAP, GAP, GAP, GAP);
    }

    /**
     * The left inset is level times 12, for example 24 for a level 2 title; there is a 5-pixel top
     * gap except on the very first line.
     */
    private Insets getInsetsForTitle(final PropertyItem aProperty)
    {
	int gap = aProperty.getLevel()*GAP;
	if (myProperty == null) // first line
        {
            return new Insets(0, gap, 0, 0);
        }
        return new Insets(5, gap, 0, 0);
    }

    /**
     * The indent is level times 12. After a title there is a 5-pixel top gap. After a named value,
     * note or component, there is a 5-pixel gap on rows 0 and 1 or when the parent changes, and
     * none between siblings. After a gap item or an unknown type, all insets are 0, indent
     * included.
     */
    private Insets getInsetsForName(final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
        int gap = aProperty.getLevel()*GAP;
        if (myProperty == null) // first line
        {
            return new Insets(0, gap, 0, 0);
        }
        else if (myProperty.isTitle())
        {
            return new Insets(5, gap, 0, 0);
        }
        // previous item was a named value, a note or a component
        else if(myProperty.getType() == 2
        			||myProperty.getType() == 1
        			||myProperty.getType() == 4)
        {
            if(aConstraints.gridy <= 1)
            {
        	return new Insets(5, gap, 0, 0);
            }
            else if(myProperty.getParent() != aProperty.getParent())
            {
        	return new Insets(5, gap, 0, 0);
            }
        	return new Insets(0, gap, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    /**
     * Same top-gap rules as names, but the left inset is always 12 whatever the level, since the
     * value column already starts after the widest name.
     */
    private Insets getInsetsForValue(final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
        if (myProperty == null) // first line
        {
            return new Insets(0, GAP, 0, 0);
        }
        else if (myProperty.isTitle())
        {
            return new Insets(5, GAP, 0, 0);
        }
        // previous item was a named value, a note or a component
        else if(myProperty.getType() == 2
        			||myProperty.getType() == 1
        			||myProperty.getType() == 4)
        {
            if(aConstraints.gridy <= 1)
            {
        	return new Insets(5, GAP, 0, 0);
            }
            else if(myProperty.getParent() != aProperty.getParent())
            {
        	return new Insets(5, GAP, 0, 0);
            }
        	return new Insets(0, GAP, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    private Insets getInsetsForNote(final PropertyItem aProperty, GridBagConstraints aConstraints)
    {
	return getInsetsForName(aProperty, aConstraints);
    }

}
