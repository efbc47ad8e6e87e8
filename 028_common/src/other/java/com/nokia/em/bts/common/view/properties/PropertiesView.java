/*
 * Renders a DeviceTabs model in a scroll pane, either as one GridBagLayout grid built from the
 * first tab's details and events, or as an ObservableNode tab pane with one grid per TabItem, plus
 * an action bar of up to BUTTON_COUNT buttons. refreshView runs rebuildTabs, which replaces the
 * scroll pane's content, then updateActionButtons, which refills the bar from the selected
 * device's tab. Row builders share one GridBagConstraints whose gridy they advance, while
 * lastNode, inGroup and firstEntry carry state between rows to choose top gaps. The tabs list
 * mirrors the pane's tabs so later refreshes can insert, remove or rebuild single tabs.
 */
package com.nokia.em.bts.common.view.properties;

import static java.awt.GridBagConstraints.BOTH;
import static java.awt.GridBagConstraints.HORIZONTAL;
import static java.awt.GridBagConstraints.NONE;
import static java.awt.GridBagConstraints.NORTHWEST;
import static java.awt.GridBagConstraints.REMAINDER;
import static java.awt.GridBagConstraints.VERTICAL;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.widgets.Borders;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.ObservableNode;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.AbstractLabel;
import com.nokia.widgets.labels.PropertyLabel;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.util.SizeUtil;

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

public final class PropertiesView extends SwingView{
    private static final long serialVersionUID = 1L;
    /**
     * Feeds the Localizer binding and supplies the header status text in buildSelectorPanel.
     */
    private Translator          resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());

	/**
	 * Its viewport is replaced on every rebuild, either with a panel wrapping gridPanel or with
	 * the tab layout from showTabs.
	 */
	JScrollPane                 scrollPane = null;
	/**
	 * Used only for the single-panel layout; rebuildTabs empties it before anything else.
	 */
	private final LayoutPanel   gridPanel = new LayoutPanel();
    /**
     * Package-visible so TabMouseListener can read tab bounds; null while the single-panel layout
     * is shown and after dispose.
     */
    ObservableNode                tabbedPane = null;
 	private TabChangeListener   tabChangeListener;
	/**
	 * Holds the TabItems in the order their tabs were added to tabbedPane; needsRebuild and
	 * updateTabs compare it against the new model.
	 */
	private List<TabItem> tabs = new ArrayList<TabItem>();
	private Logger              logger = Logger.getLogger(getClass());
	/**
	 * Number of action slots read from a tab's actions, and the size of actionButtons.
	 */
	static final int            BUTTON_COUNT = 5;
	private LayoutPanel         actionPanel = new LayoutPanel(new StackLayout());
	private final JButton[]     actionButtons = new JButton[BUTTON_COUNT];
	/**
	 * Pixel unit for indentation per node level and for strut heights, e.g. a level-2 node gets a
	 * left inset of 24.
	 */
	private static final int    INDENT_STEP = 12;
	/**
	 * The node whose row was built last; the insets methods compare the next node with it to
	 * decide on a top gap of 5. Nothing shown resets it to null after the first node.
	 */
	private transient PropertyNode lastNode = null;
	/**
	 * Gives the first entry of an untitled event list a top gap of 5; entryConstraints clears it
	 * and the entry loops set it back afterward.
	 */
	private boolean             firstEntry = true;
	/**
	 * Makes fieldInsets and indentInsets add a top gap of 5; buildGroup sets it only for the first
	 * top-level node's own row.
	 */
	private boolean             inGroup = false;
    private static final int    SPACING = 10;
    private ComboBoxEditorField modeSelector;
    private LayoutPanel         headerPanel;
    /**
     * Decoded once at class load; entries are picked by index as layout constraints, Action keys,
     * name and log prefixes.
     */
    private static final String[] TEXTS = decodeAll(new String[] {
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""
    });


	/**
	 * The view is built after the controller is set. Each construction with DetailsProperties.flag
	 * set flips ScfUpdateFlags.toggle.
	 */
	public PropertiesView(final Controller controller) {
		super(controller);
        setController(controller);
        initComponents();
		if( DetailsProperties.flag ) ScfUpdateFlags.toggle=!ScfUpdateFlags.toggle;
    }

    /**
     * Decodes the texts stored in this class
     */
    private static String[] decodeAll(final String[] encoded) {
        // The result has one entry per input, and every entry uses the same five keys.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], 16, 65, 121, 63, 47);
        }
        return decoded;
    }

    /**
     * Decodes a stored text by xor-ing each character with the key
     * selected by its position
     */
    private static String decode(final String text, final int key0, final int key1,
                                 final int key2, final int key3, final int key4) {
        // The key cycles with index % 5, e.g. the character at index 7 uses key2. Since XOR undoes
        // itself, decoding a result again with the same keys returns the input. Results are
        // interned, so equal texts share one instance.
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * gridPanel is configured before it becomes the viewport. The single modeSelector is created
     * here, but buildSelectorPanel shows it only for multi-mode selections.
     */
    private void initComponents(){
        this.setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        scrollPane.setViewportBorder( BorderFactory.createEmptyBorder() );
		this.add(scrollPane, TEXTS[1]);
        configureGridPanel();
		scrollPane.setViewportView(gridPanel);
        configureActionPanel();
		this.add(actionPanel, TEXTS[5]);
        modeSelector = new ComboBoxEditorField(new String[] { TEXTS[2], TEXTS[4] } );
        // Forwards each combo choice to the controller as a mode index.
        modeSelector.addActionListener( new ModeSelectionListener( this ) );
		Localizer l = LocalizerFactory.getLocalizer( TEXTS[3] );
		l.setResourceBundle( this.resourceBundle );
		l.addBinding( new SwingLocalizerBinding( this ) );

    }


    private void configureActionPanel()
	{
        // Stays hidden until updateActionButtons finds at least one action.
        actionPanel.setVisible(false);
		actionPanel.setBorder(Borders.createPanelBorder());
        actionPanel.setPanelType(PanelStyles.ACTION_BAR);
	}

    private void configureGridPanel()
	{
		gridPanel.setLayout(new GridBagLayout());
		// Keeps an 80-pixel empty margin to the right of the grid.
		gridPanel.setBorder(
			BorderFactory.createEmptyBorder( 0, 0, 0, 80 ) );

	}





	/**
	 * Type 0 rows: the bold name label spans the whole row.
	 */
	private Component addNodeRow(final PropertyNode node,
                                 final GridBagConstraints gb) {
		return addToGrid(createTitledLabel(node),
				labelConstraints(node, gb));
	}

	/**
	 * Type 2 rows: the plain name takes column 0 with width 1, and the value label runs from
	 * column 4 to the end on the same gridy. Returns null, so buildNode yields null for this type.
	 */
	private Component addNodeRows(final PropertyNode node,
                                  final GridBagConstraints gb) {
		addToGrid(createPlainLabel(node), fieldConstraints(node, gb));
		addToGrid(createValueLabel(node), trailingConstraints(node, gb));
		return null;
	}

	/**
	 * Type 5: an optional bold name row indented one level less than the description below it. For
	 * level 2, the name gets left inset 12 and the description 24; gridy is advanced between them
	 * so the name sits above.
	 */
	private Component addNodeDetail(final PropertyNode node,
                                    final GridBagConstraints gb) {
	    // the node label is shown only when it has a non-empty name
		Component nodeLabel = createLeadingLabel(node);
		if (nodeLabel != null && !node.getName().isEmpty())
		{
			addToGrid(nodeLabel, childConstraints(node, gb));
			gb.gridy++;
		}
		addToGrid(createDescriptionLabel(node),
				nestedConstraints(node, gb));
		return null;
	}

	/**
	 * Type 1 rows: a plain name label over the full row width.
	 */
	private Component addEntryRow(final PropertyNode node,
                                  final GridBagConstraints gb) {
		return addToGrid(createNameLabel(node), valueConstraints(node, gb));
	}

	/**
	 * Type 3 rows: an empty strut INDENT_STEP high.
	 */
	private Component addSpacerRow(final GridBagConstraints gb) {
		return addToGrid(createSpacer(), spacerConstraints(gb));
	}

	/**
	 * Each constraints method changes and returns the same gb it is given, leaving gridy as the
	 * caller set it, so the caller owns row placement.
	 */
	private GridBagConstraints labelConstraints(final PropertyNode node,
                                                final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;
		gb.insets = labelInsets(node);
		gb.fill = NONE;
		return gb;
	}

	private GridBagConstraints valueConstraints(final PropertyNode node,
                                                final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;
		gb.insets = valueInsets(node);
		gb.fill = NONE;
		return gb;
	}

	/**
	 * Width 1 leaves columns free so trailingConstraints can place the value on the same row.
	 */
	private GridBagConstraints fieldConstraints(final PropertyNode node,
                                                final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = 1;
		gb.gridheight = 1;
		gb.gridx = 0;
		Insets i = fieldInsets(node);
		gb.insets = i;
		gb.fill = VERTICAL;
		return gb;
	}

	private Insets nodeInsets(final PropertyNode node) {
		return fieldInsets(node);
	}

	private GridBagConstraints nodeConstraints(final PropertyNode node,
                                               final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;
		gb.insets = nodeInsets(node);
		gb.fill = NONE;
		return gb;
	}

	/**
	 * Starts at column 4 with a left inset fixed at INDENT_STEP, whatever the node's level.
	 */
	private GridBagConstraints trailingConstraints(final PropertyNode node,
                                                   final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 4;
		gb.insets = indentInsets(node);
		gb.fill = HORIZONTAL;
		return gb;
	}

	private GridBagConstraints spacerConstraints(final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;
		gb.insets = new Insets(0, 0, 0, 0);
		gb.fill = NONE;
		return gb;
	}

	/**
	 * The name row is indented one level less than the node, e.g. level 2 gives left 12, with 5
	 * pixels above and below.
	 */
	private GridBagConstraints childConstraints(final PropertyNode node,
                                                final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;

		// top, left bottom, right
		int level = (node.getLevel() - 1) * INDENT_STEP;
		gb.insets = new Insets(5, level, 5, 0);
		gb.fill = NONE;

		return gb;
	}

	/**
	 * The description is indented by the full level, e.g. level 2 gives left 24, and fills its
	 * cell.
	 */
	private GridBagConstraints nestedConstraints(final PropertyNode node,
                                                 final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;

		// top, left bottom, right
		int level = node.getLevel() * INDENT_STEP;
		gb.insets = new Insets(0, level, 0, 0);
		gb.fill = BOTH;

		return gb;
	}

	/**
	 * Event title row: fixed indent 12 with 5 pixels above and below.
	 */
	private GridBagConstraints topConstraints(final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;

		// top, left bottom, right
		int left = INDENT_STEP;
		int v = 5;
		gb.insets = new Insets(v, left, v, 0);
		gb.fill = NONE;

		return gb;
	}

	/**
	 * Entries under a title are indented 24 with no top gap. Untitled entries are indented 12, and
	 * only the first gets top 5; e.g. untitled entries A and B get (5,12,0,0) and (0,12,0,0).
	 */
	private GridBagConstraints entryConstraints(final EventProperties prop,
                                                final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weightx = 0;
		gb.weighty = 0;
		gb.gridwidth = REMAINDER;
		gb.gridheight = 1;
		gb.gridx = 0;

		// top, left, bottom, right;
		int indentSize = INDENT_STEP * 2;
		int v;
		if (prop.getTitle() == null) {
			indentSize = INDENT_STEP;
			v = firstEntry ? 5 : 0;
			firstEntry = false;
		} else {
			v = 0;
		}

		gb.insets = new Insets(v, indentSize, 0, 0);
		gb.fill = BOTH;

		return gb;
	}

	/**
	 * Weights of 1 take all spare space, so the rows above stay packed at the top left.
	 */
	private GridBagConstraints fillerConstraints(
			final GridBagConstraints gb) {
		gb.anchor = NORTHWEST;
		gb.weighty = 1;
		gb.weightx = 1;
		gb.gridheight = REMAINDER;
		gb.gridwidth = REMAINDER;
		gb.gridx = 0;
		gb.insets = new Insets(0, 0, 0, 0);
		gb.fill = NONE;
		return gb;
	}

	/**
	 * Returns the added component so callers can pass it on as their result.
	 */
	private Component addToGrid(final Component comp,
                                final GridBagConstraints gb) {
		gridPanel.add(comp, gb);
		return comp;
	}

	/**
	 * Adds the node's rows by type, records it as lastNode, advances gridy, then builds the
	 * children depth first with inGroup cleared. An unknown type returns null at once, with no
	 * lastNode update and no children. With DetailsProperties.flag set, only the first child is
	 * built.
	 */
	private Component buildNode(final PropertyNode node,
                                final GridBagConstraints gb) {
		Component panel = null;
		switch (node.getType()) {
		case 0:
			panel = addNodeRow(node, gb);
			break;
		case 1:
			panel = addEntryRow(node, gb);
			break;
		case 2:
			panel = addNodeRows(node, gb);
			break;
		case 3:
			panel = addSpacerRow(gb);
			break;
		case 4:
			panel = addTextNode(node, gb);
			break;
		case 5:
			panel = addNodeDetail(node, gb);
			break;
		default:
			return null;
		}
		lastNode = node;
		gb.gridy++;
		for (PropertyNode p : node.getChildren().values()) {
			inGroup = false;
			buildNode(p, gb);
            if( DetailsProperties.flag ) break;
		}

		return panel;
	}

	/**
	 * Type 4: the node supplies its own component.
	 */
	private Component addTextNode(final PropertyNode node,
                                  final GridBagConstraints gb) {
		Component panel = node.getComponent();
		gridPanel.add(panel, nodeConstraints(node, gb));
		return null;
	}

	/**
	 * inGroup is true only while the first top-level node's own row is built, because the loop
	 * clears it after each node and buildNode clears it before each child.
	 */
	private void buildGroup(final DetailsProperties info,
                            final GridBagConstraints gb) {
		if (info != null && !info.isEmpty()) {
			inGroup = true;
			for (PropertyNode node : info.getNodes().values()) {
				buildNode(node, gb);
				inGroup = false;
                if( DetailsProperties.flag ) break;
			}
		}
	}

	/**
	 * Adds the title row, if any, then one row per entry. Only ValueLabel rows are named, with
	 * TEXTS[0] plus a counter from 1, e.g. entries [ValueLabel, custom, ValueLabel] get suffixes 1
	 * and 2. Resetting firstEntry afterward lets the next list start with a gap again.
	 */
	private void buildProperties(final EventProperties prop,
                                 final GridBagConstraints gb) {
		if (prop != null && !prop.isEmpty()) {
			Component label = createPropertyLabel(prop);
			if (label != null) {
				addToGrid(label, topConstraints(gb));
				gb.gridy++;
			}
			int index = 1;
			for (EventProperties.Entry entry : prop.getEntries()) {
				label = createEntryLabel(
						entry);
				if ((label != null)
						&& (label instanceof ValueLabel)) {
					((ValueLabel) label).setTextName( TEXTS[0] + (index++));
				}
				addToGrid(label, entryConstraints(prop, gb));
				gb.gridy++;
                if( DetailsProperties.flag ) break;
			}
			firstEntry = true;
		}

	}

	/**
	 * Added last so its weights push all rows to the top.
	 */
	private void addFiller(final GridBagConstraints gb) {
		addToGrid(createGap(), fillerConstraints(gb));
	}

	/**
	 * Refresh properties panel
	 *
	 */
	void refreshView(final DeviceTabs model) {
        // Content first, then buttons; both accept a null or empty model and leave their panels
        // cleared.
        rebuildTabs(model);
        updateActionButtons(model);
	}

    /**
     * RefreshTask runs on the event dispatch thread after the current event handling ends.
     */
    private void scheduleRefresh(){ SwingUtilities.invokeLater( new RefreshTask(this) ); }

	/**
     * Rebuilds the property content, as tabs or as a single panel
     */
	private void rebuildTabs(final DeviceTabs model) {
		// With a null or tab-less model the grid stays empty and the viewport is left as it was.
		gridPanel.removeAll();
		if ((null == model) || model.getTabs().isEmpty())
        { return; }


        // Tabs are used when there are several tabs, or exactly one whose device is multi-mode; a
        // single non-multi-mode tab gets the plain panel.
        if(
            ( ( 1 == model.getTabs().size() ) &&
              ( null != model.getTabs().get(0).getDevice() ) &&
              HwModelChecks.isMultiMode(model.getTabs().get(0).getDevice()) ) ||
              ( 1 < model.getTabs().size() ) ) {

			final LayoutPanel detailPanel = buildSelectorPanel(model);
			final BaseComponent selectedModule = model.getSelected();

            // If the selected antenna device is already shown in the selected tab and is not
            // multi-mode, the existing pane is edited in place instead of rebuilt.
            if( selectedModule instanceof ModuleAntennaDevice
                    && !needsRebuild(selectedModule)
                    && ! HwModelChecks.isMultiMode( selectedModule ) )
            {
                updateTabs(model,detailPanel,selectedModule);
                return;
            }

            tabbedPane = new ObservableNode();
            tabs = new ArrayList<TabItem>();
            tabbedPane.setMaximumRowCount(20);
            tabbedPane.setPaintedContentBorderSegments( new int[] { 1 } );

            // Index of the tab whose device equals the selected module; stays 0 when none matches,
            // e.g. three tabs with the second matching give 1.
            int mode=0;
            int index = 0;
            for (final TabItem item : model.getTabs()) {
                tabbedPane.addTab(item.getTitle(), buildTabPanel(item));
                tabs.add(item);

                if (item.getDevice().equals(selectedModule))
                { mode = index; }
                index++;

                if( DetailsProperties.flag ) break;
            }
            // Set before the change listener is registered, so this first selection is not
            // reported to it.
            tabbedPane.setSelectedIndex(mode);



            tabChangeListener = new TabChangeListener( model, detailPanel );
            tabbedPane.addChangeListener(tabChangeListener);
            tabbedPane.addMouseListener( new TabMouseListener( this ) );
            showTabs(tabbedPane, detailPanel);




            // With DetailsProperties.flag set, control goes on into the single-panel build, which
            // replaces this tab layout and nulls tabbedPane.
            if( !DetailsProperties.flag )
            {
                scheduleRefresh();
                return;
            }
		}
		// A new GridBagConstraints has gridy RELATIVE (-1), so the increment starts rows at 0.
		final GridBagConstraints gb = new GridBagConstraints();
		gb.gridy++;
		// Only the first tab's details and events are shown here.
		buildGroup(model.getTabs().get(0).getDetails(), gb);
		buildProperties(model.getTabs().get(0).getEvents(), gb);
		addFiller(gb);
        final LayoutPanel contentPanel = LayoutPanel.createTitled(model.getMessage());
		contentPanel.setHeaderFont(UIManager.getFont( TEXTS[16] ));
		// LEADING flow keeps the grid at its preferred size, aligned to the left.
		contentPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		contentPanel.add(gridPanel);
		final JPanel panel = new JPanel(
				new MigLayout( TEXTS[15] ));
		panel.add(contentPanel);
		scrollPane.setViewportView(panel);
		// Clearing tab state makes the next needsRebuild return true, since tabs is empty.
		tabbedPane = null;
		tabChangeListener = null;
 		tabs = new ArrayList<TabItem>();
        scheduleRefresh();
	}

    /**
     * Returns false only when the selected tab already holds the selected device. No recorded
     * tabs, another device or any exception (such as an out-of-range index for a selection of -1)
     * is logged and counted as needing a rebuild.
     */
    private boolean needsRebuild( BaseComponent selected )
    {
        try
        {
            if( tabs.size() <= 0 ) return true;
            final int index=tabbedPane.getSelectedIndex();
            final TabItem item = tabs.get(index);
            try {
                if ((item != null) && item.getDevice().equals(selected))
                    return false;
                else
                    return true;
            } catch (Exception e) {
                throw e;
            }
        }
        catch (Exception e)
        {
            logger.error( TEXTS[17]+e );
            return true;
        }

    }
    /**
     * Chooses by list sizes: equal sizes rebuild only the selected device's tab, more model tabs
     * insert the new devices, and otherwise tabs whose devices left the model are removed. For
     * example, 3 recorded tabs against 4 model tabs insert the one new device. With
     * DetailsProperties.flag set, done stays false, so the later branches are also tried.
     * Exceptions are logged, and then scheduleRefresh does not run.
     */
    private void updateTabs( final DeviceTabs model, final LayoutPanel detailPanel, final BaseComponent selectedModule )
    {
        try
        {
            boolean done = false;
            if( tabs.size() == model.getTabs().size() )
            {
                updateTabContent( model.getTabs(), selectedModule );
                done = !DetailsProperties.flag;
            }
            if( !done && tabs.size() < model.getTabs().size() )
            {
                final List<BaseComponent> compDiff=collectDevices(model.getTabs());
 				// removeAll matches devices by equals, leaving only devices absent from the
 				// recorded tabs.
 				compDiff.removeAll(collectDevices(tabs));
 				applyTabChanges(compDiff, true, model, detailPanel, selectedModule);
                done = !DetailsProperties.flag;
            }
            if( !done )  // tab item(s) removed
            {
                final List<BaseComponent> compDiff=collectDevices(tabs);
				compDiff.removeAll(collectDevices(model.getTabs()));
				applyTabChanges(compDiff, false, model, detailPanel, selectedModule);
            }
            scheduleRefresh();
        }
        catch( Exception ex )
        {
            logger.error( TEXTS[23]+ex );
        }

    }

    /**
     * The listener is detached while tabs are inserted or removed, so selection changes the pane
     * makes during the edit do not reach it. A new listener bound to the current model and detail
     * panel replaces it afterward. New tabs go in at the index each TabItem reports; removals use
     * the recorded tab's index.
     */
    private void applyTabChanges( final List<BaseComponent> list, final boolean add, final DeviceTabs model,
                                  final LayoutPanel detailPanel, final BaseComponent selectedModule  )
    {

        tabbedPane.removeChangeListener(tabChangeListener);
        for (final BaseComponent value : list) {
            if (add) {
                final TabItem item = findTab(model.getTabs(),
                        value);
                tabbedPane.insertTab(item.getTitle(), null,
                        buildTabPanel(item), null,
                        item.getIndex());
                if( DetailsProperties.flag )
                    tabbedPane.removeTabAt(findTab(tabs, value).getIndex());
            } else
                tabbedPane.removeTabAt(findTab(tabs, value).getIndex());

            if( DetailsProperties.flag ) break;
        }
        tabChangeListener = new TabChangeListener(
                model, detailPanel);
        tabbedPane.addChangeListener(tabChangeListener);
        // From here tabs refers to the list returned by model.getTabs().
        tabs = model.getTabs();
        updateTabContent( model.getTabs(), selectedModule );
    }
    /**
     * Replaces only the content of the selected device's tab, at the index that TabItem reports.
     */
    private void updateTabContent( final List<TabItem> tabList, final BaseComponent selectedModule )
    {
        final TabItem item = findTab( tabList, selectedModule );
        tabbedPane.setComponentAt(item.getIndex(), buildTabPanel(item));
    }


	/**
	 * Creates a list of the devices of the tab items, for comparing two
	 * lists
	 *
	 * @param l
	 *            ArrayList of tab items
	 * @return list of devices
	 */
	private List<BaseComponent> collectDevices( final List<TabItem> l )
	{
        final List<BaseComponent> result = new ArrayList<BaseComponent>();
        for (final TabItem item : l) {
            // Keeps tab order and duplicates; with DetailsProperties.flag set, only the first
            // device is taken.
            result.add(item.getDevice());
            if( DetailsProperties.flag ) break;
        }

		return result;
	}

	/**
	 * Finds a tab item from the list according to the component
	 *
	 * @param l
	 *            list to search for tab item
	 * @param c
	 *            component that the tab belongs to
	 * @return tab that matches to component
	 */
	private TabItem findTab(final List<TabItem> l,
                            final BaseComponent c) {
		for (final TabItem item : l)
        {
			// equals is called on c, so c must be non-null; the first match wins.
			if ( c.equals( item.getDevice() ) ) { return item; }
		    if( DetailsProperties.flag ) break;
        }

		return null;
	}

	/**
	 * Shows tabs for multi node properties
	 *
	 * @param detailPanel
	 */
	private void showTabs(final ObservableNode tabbedPane, final LayoutPanel detailPanel) {
		// The detail panel and the tab pane are placed by the BorderLayout constraints TEXTS[20]
		// and TEXTS[19]. Focus moves to the tab pane only when the selected module is a
		// ModuleRaeImpl, the scroll pane first.
		final LayoutPanel panel = new LayoutPanel();
		panel.setLayout(new BorderLayout());
		panel.add(detailPanel, TEXTS[20]);
		panel.add(tabbedPane, TEXTS[19]);
		scrollPane.setViewportView(panel);
 		if( ( (ViewProperties) getController() ).getModel().getSelected() instanceof ModuleRaeImpl )
		{
			scrollPane.requestFocusInWindow();
			tabbedPane.requestFocusInWindow();
		}
	}

	/**
	 * Creates node selector. Used when multiple nodes is selected to view
	 * properties
	 *
	 * @return label panel
	 */
	private LayoutPanel buildSelectorPanel(final DeviceTabs model) {
		// Always adds the message label. For a multi-mode selection it also tightens the border
		// and adds a header row with a status label and the shared modeSelector. Adding
		// modeSelector to a new header takes it out of any earlier parent, as Swing allows one
		// parent per component.
		final LayoutPanel detailPanel = new LayoutPanel();
		detailPanel.setLayout(new BorderLayout());
		detailPanel.setBorder(BorderFactory
				.createEmptyBorder(12, 12, 12, 12));
		detailPanel.add(createTextLabel(model.getMessage()), TEXTS[26]);
		if( ! HwModelChecks.isMultiMode( model.getSelected() ) )
        { return detailPanel; }

        detailPanel.setBorder(BorderFactory
                .createEmptyBorder(SPACING, 12, SPACING-2, 12));
        headerPanel = new LayoutPanel(new MigLayout(TEXTS[27]));
 		headerPanel.add(StatusLabel.create(resourceBundle
 				.getString(TEXTS[24])));
        headerPanel.add( modeSelector );
        detailPanel.add(headerPanel, TEXTS[25]);

		return detailPanel;
	}

    /**
     * Puts the shared selector back on its first choice.
     */
    public void resetModeSelection(){
        modeSelector.setSelectedIndex(0);
    }

	/**
	 * Listens tab change events in properties view
	 */
	private class TabChangeListener implements ChangeListener {
		private DeviceTabs model;
		private LayoutPanel detailPanel;
		/**
		 * Decoded once and used as the BorderLayout constraint for the message label.
		 */
		private static final String position = decode("", 70, 12, 39, 93, 25);

		public TabChangeListener(final DeviceTabs model,
				final LayoutPanel panel) {
			super();
			this.model = model;
			detailPanel = panel;
		}

		@Override
        public void stateChanged(final ChangeEvent e) {
			final ObservableNode comp = (ObservableNode)e.getSource();
			comp.requestFocusInWindow();
			final int index  = comp.getSelectedIndex();
			// The bounds check covers -1, which the pane reports when no tab is selected.
			if ((model.getTabs().size() > index) && (index >= 0)) {
				final BaseComponent selected = model.getTabs().get(index).getDevice();
				if (selected instanceof ModuleAntennaDevice)
				{
                    // Antenna devices with a hardware model update device and cabinet selection
                    // before the model's selection changes.
                    if( selected.getHwModel() != null )
                    { handleAntennaSelection(model, selected); }
				}
				model.setSelected(selected);
				updateActionButtons(model);
				model.setMessage(selected.getMessage());
				// Removes everything, including any header row from buildSelectorPanel, and puts
				// back only the new message label.
				detailPanel.removeAll();
				detailPanel.add(createTextLabel(model.getMessage()),
						position);

                        // size the tabbed pane after the selected tab
                        Dimension d = tabbedPane.getSelectedComponent().getPreferredSize();
                        // The pane's preferred height is the selected tab content's height plus
                        // SizeUtil.scale(22), so the pane follows the tab shown.
                        d.setSize(d.width,d.height+ SizeUtil.scale(22));
                        tabbedPane.setPreferredSize(d);
			} else {
				return;
			}

		}
	}


	/**
	 * A single-select device is made the only selected tab device and repainted, and the method
	 * returns when DetailsProperties.flag is clear. A multi-select device is selected too, and the
	 * cabinet module at its hardware item's position is also marked selected. It then sends
	 * newEvent with 1 and 17, and the cabinet is repainted.
	 */
	private void handleAntennaSelection(final DeviceTabs model,
                                final BaseComponent selected) {
		if( ((ModuleAntennaDevice)selected).getSelectionInfo().isSingleSelect() )
		{
			selectDeviceTab( model, selected );
			selected.repaint();
			if( !DetailsProperties.flag ) return;
		}

		if( ((ModuleAntennaDevice)selected).getSelectionInfo().isMultiSelect() )
		{
			selectDeviceTab( model, selected );
			final HwItem item =
                ((ModuleAntennaDevice) selected).getHwItem();
			if (item != null)
			{
				( ( ModuleAntennaDevice ) selected ).getCabinet().getModule(
						item.getPosition() ).setSelected(true);
			}
			((ModuleAntennaDevice) selected).newEvent(selected, null,
					1, 17);
			(( ModuleAntennaDevice ) selected).getCabinet().repaint();
		}
	}

	/**
	 * Selects the given device and deselects the devices of the other tabs
	 */
	private void selectDeviceTab(final DeviceTabs model,	final BaseComponent selected) {
		for (final TabItem item : model.getTabs())
		{
			// Identity comparison, so every other device instance is deselected even if it equals
			// the selected one.
			if (item.getDevice() != selected) { item.getDevice().setSelected(false); }
		    if( DetailsProperties.flag ) break;
        }
		(selected).setSelected(true);
 		(selected).newEvent(selected, null, 1, 1 );
	}

	/**
	 * Creates a new tab panel when tab property view is requested
	 *
	 * @return tab panel containing properties
	 */
	private LayoutPanel buildTabPanel(final TabItem item) {
		final LayoutPanel tabPanel = new LayoutPanel(
				new BorderLayout());
		final LayoutPanel panel = new LayoutPanel();
		panel.setLayout(new GridBagLayout());
        panel.setPanelType(PanelStyles.TAB_CONTENT);
		final GridBagConstraints gb = new GridBagConstraints();
		gb.gridy++;
		if (item.getDetails() != null && !item.getDetails().isEmpty()) {
			for (final PropertyNode node : item.getDetails().getNodes().values()) {
				buildNodeRows(panel, gb, node);
                if( DetailsProperties.flag ) break;
			}
		}
		if (item.getEvents() != null && !item.getEvents().isEmpty()) {
			Component label = createPropertyLabel(item.getEvents());
			if (label != null) {
				panel.add(label, topConstraints(gb));
				gb.gridy++;
			}
			int index = 1;
			for (final EventProperties.Entry entry : item.getEvents().getEntries()) {
				label = createEntryLabel(
						entry);
				if ((label != null)
						&& (label instanceof ValueLabel)) {
					((ValueLabel) label).setTextName( TEXTS[22]
							+ (index++));
				}
				panel.add(label, entryConstraints(item.getEvents(), gb));
				gb.gridy++;
                if( DetailsProperties.flag ) break;
			}
			firstEntry = true;
		}
		panel.add(createGap(), fillerConstraints(gb));
		tabPanel.add(panel, TEXTS[21]);
		return tabPanel;
	}

	/**
	 * Add node details to panel
	 *
	 * @param panel
	 * @param gb
	 * @param node
	 */
	private void buildNodeRows(final LayoutPanel panel,
                               final GridBagConstraints gb,
                               final PropertyNode node) {
		Component label = null;
		switch (node.getType()) {
		case 0:
			label = createTitledLabel(node);
			panel.add(label, labelConstraints(node, gb));
			gb.gridy++;
			if( !DetailsProperties.flag ) break;
		case 1:
			label = createNameLabel(node);
			panel.add(label, valueConstraints(node, gb));
			gb.gridy++;
			if( !DetailsProperties.flag ) break;
		case 2:
			label = createPlainLabel(node);
			panel.add(label, fieldConstraints(node, gb));
			label = createValueLabel(node);
			panel.add(label, trailingConstraints(node, gb));
			gb.gridy++;
			if( !DetailsProperties.flag ) break;
		case 3:
			label = createSpacer();
			panel.add(label, spacerConstraints(gb));
			gb.gridy++;
			if( !DetailsProperties.flag ) break;
		case 4:
			label = node.getComponent();
			panel.add(label, nodeConstraints(node, gb));
			gb.gridy++;
			break;
		default:
			break;
		}
		lastNode = node;
		gb.gridy++;
		for (final PropertyNode p : node.getChildren().values()) {
			buildNodeRows(panel, gb, p);
            if( DetailsProperties.flag ) break;
		}
	}

	/**
	 * Updates actions buttons in the panel
	 *
	 * @param model
	 */
	private void updateActionButtons(final DeviceTabs model) {
		actionPanel.removeAll();
		if ((model == null) || model.getTabs().isEmpty())
		    return;
		if (model.getTabs().size() <= 0) return;
		// Actions come from the tab whose device is selected, or from tab 0 when none matches.
		final int selIndex = selectedTabIndex(model);
		// the actions come from the tab of the selected device
		if (model.getTabs().get(selIndex).getActions() == null)
        {
			actionPanel.setVisible(false);
			return;
		}
		boolean actions = false;
		// Only non-null slots get a new button, with text and name from the action's values;
		// mnemonic, tooltip and icon are set only when their values are present.
		for (int index = 0; index < BUTTON_COUNT; ++index) {
			JButton button;
			final Action action = model.getTabs().get( selIndex ).getActions().getAction(index);

			if (action != null) {
				actions = true;
				button = actionButtons[index] = new JButton();
				button.setAction(action);
                button.setText(action.getValue(TEXTS[13]).toString());
                button.setName(action.getValue(TEXTS[7]).toString());
				if (action.getValue(TEXTS[6]) != null) {
					button.setMnemonic(((Integer)action
                            .getValue(TEXTS[12])).intValue());
				}
				if (action.getValue(TEXTS[10]) != null) {
					button.setToolTipText(action.getValue(TEXTS[9]).toString());
				}
				if (action.getValue(TEXTS[14]) != null) {
					button.setIcon((Icon)action.getValue(TEXTS[8]));
				}
				button.addKeyListener(new ActionKeyListener(this));
				actionPanel.add( button, TEXTS[11] );
            }
            if( DetailsProperties.flag ) break;
		}
		// Shown only if at least one slot had an action; revalidate makes the layout take in the
		// new buttons.
		actionPanel.setVisible(actions);
		actionPanel.repaint();
		actionPanel.revalidate();
	}

	@Override
    public void dispose() {
		// Drops the panels and tab state; refreshView must not run afterward, since scrollPane and
		// actionPanel are null.
		super.dispose();
		gridPanel.removeAll();
		actionPanel.removeAll();
		scrollPane = null;
		actionPanel = null;
		tabbedPane = null;
		tabChangeListener = null;
		tabs = null;
		removeAll();
	}

	private Component createTitledLabel(final PropertyNode node) {
		if (node == null) { return null; }
		final PropertyLabel label = PropertyLabel.createBold(
                node.getName());
		label.setIcon(node.getNameIcon());
		// Minimum size equal to the preferred size stops GridBagLayout from shrinking the label
		// below its text.
		label.setMinimumSize(label.getPreferredSize());
		label.setName(node.getName());
		applyColors(label, node.getNameColor(), null);
		return label;
	}

	private Component createPlainLabel(final PropertyNode node) {
		if (node == null)
        { return null; }
		final PropertyLabel label = PropertyLabel.createPlain(
                node.getName());
 		label.setIcon(node.getNameIcon());
		label.setMinimumSize(label.getPreferredSize());
		applyColors(label, node.getNameColor(), null);
		return label;
	}

	private JComponent createValueLabel(final PropertyNode node) {
		if (node == null)
        { return null; }

		final PropertyLabel label = new PropertyLabel(node.getValue());
		label.setCompomentName(node.getName());
		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getValueIcon());
		applyColors(label, node.getValueColor(), null);
		return label;
	}

	private Component createNameLabel(final PropertyNode node) {
		if (node == null)
        { return null; }
		final PropertyLabel label = PropertyLabel.createPlain(
                node.getName());
 		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getNameIcon());
		applyColors(label, node.getNameColor(), null);
		return label;
	}

	private Component createDescriptionLabel(final PropertyNode node) {
		if (node == null)
        { return null; }
        final ValueLabel label = ValueLabel.create(
                node.getValue());
		label.setMinimumSize(label.getPreferredSize());
		label.setIcon(node.getValueIcon());
		applyColors(label, node.getValueColor(), null);
		return label;
	}

	/**
	 * A null message gives a null label.
	 */
	private Component createTextLabel(final String textKey) {
		if (textKey == null)
        { return null; }
		return PropertyLabel.createBold(textKey);
	}

	private Component createEntryLabel(final EventProperties.Entry entry)
    {
		if (entry == null)
        { return null; }

		// An entry's own component takes the place of a text label.
		if (entry.getComponent() != null)
        { return entry.getComponent(); }

		final ValueLabel label = ValueLabel.create(entry.getText());
		label.setIcon(entry.getIcon());
		applyColors(label, entry.getForeground(), entry.getBackground());
		return label;
	}

	/**
	 * Returns null when the events have no title, and callers then skip the title row; p must be
	 * non-null.
	 */
	private Component createPropertyLabel(final EventProperties p) {
		if (p.getTitle() == null)
        { return null; }

        final PropertyLabel label = PropertyLabel.createBold(p.getTitle());
		label.setTextName(TEXTS[18]);
		label.setIcon(p.getIcon());
		label.setMinimumSize(label.getPreferredSize());
		applyColors(label, p.getForeground(), p.getBackground());
		return label;
	}

	private Component createLeadingLabel(final PropertyNode node) {
		if (node.getName() == null)
        { return null; }
		return PropertyLabel.createBold(node.getName());
	}

	private Component createGap() {
		return createStrut(INDENT_STEP);
	}

	private Component createSpacer() {
		return createStrut(INDENT_STEP);
	}

	/**
	 * Box.createVerticalStrut gives an invisible component of fixed height w, here always
	 * INDENT_STEP.
	 */
	private Component createStrut(final int w) {
		return Box.createVerticalStrut(w);
	}

	private void applyColors(
			final AbstractLabel label,
			final Color foreColor, final Color backColor) {
		// A null colour leaves the text component's current colour.
		if (foreColor != null)
        { label.getTextComponent().setForeground(foreColor); }
		if (backColor != null)
        { label.getTextComponent().setBackground(backColor); }
	}

	/**
	 * Only the very first node built gets no top gap; every later one gets 5.
	 */
	private Insets labelInsets(final PropertyNode node) {
		final int level = node.getLevel() * INDENT_STEP;
		if (lastNode == null)
        { return new Insets(0, level, 0, 0); }
        else
        { return new Insets(5, level, 0, 0); }
	}

	/**
	 * Checks in order: no previous node gives top 0; a separated previous node or inGroup gives
	 * top 5. A previous node of type 1, 2, 4 or 5 gives top 5 when getGroup differs (compared with
	 * !=), else 0, with left = level × 12. After type 0 or 3 all insets are 0, with no indent;
	 * e.g. a level-1 node after a type 2 node of the same group gets (0,12,0,0).
	 */
	private Insets fieldInsets(final PropertyNode node) {
		final int level = node.getLevel() * INDENT_STEP;
		if (lastNode == null)
        { return new Insets(0, level, 0, 0); }

        if (lastNode.isSeparated()) { return new Insets(5, level, 0, 0); }

        if (inGroup) { return new Insets(5, level, 0, 0); }

		// top, left, bottom, right
		switch (lastNode.getType()) {
		case 2:
		case 1:
		case 4:
		case 5: {
			if (lastNode.getGroup() != node.getGroup())
                { return new Insets(5, level, 0, 0); }
            return new Insets(0, level, 0, 0);
		}
		default:
			return new Insets(0, 0, 0, 0);
		}
	}

	/**
	 * Same decision order as fieldInsets, but the left inset is always INDENT_STEP.
	 */
	private Insets indentInsets(final PropertyNode node) {
		final int level = INDENT_STEP;
		if (lastNode == null)
        { return new Insets(0, level, 0, 0); }

        if (lastNode.isSeparated())
        { return new Insets(5, level, 0, 0); }
        if (inGroup)
        { return new Insets(5, level, 0, 0); }

        // top, left, bottom, right
		switch (lastNode.getType()) {
		case 2:
		case 1:
		case 4:
		case 5: {
            if( lastNode.getGroup() != node.getGroup() )
                { return new Insets(5, level, 0, 0); }
            return new Insets(0, level, 0, 0);
        }
		default:
			return new Insets(0, 0, 0, 0);
		}
	}

	private Insets valueInsets(final PropertyNode node) {
		return fieldInsets(node);
	}

    private int selectedTabIndex( final DeviceTabs model )
    {
        int                         i=0, result=0;
 		// The last matching tab wins, and 0 is the result when none matches; with
 		// DetailsProperties.flag set, only the first tab is checked.
 		for ( final TabItem t:model.getTabs())
        {
            if((t.getDevice()!=null)&&
                    (t.getDevice().equals(model.getSelected()) ))
                result = i;
            i++;
           if( DetailsProperties.flag ) break;
        }

        return result;
    }

    @Override
    public Dimension getPreferredSize(){
        // Layouts that size this view see only the action bar's preferred size, not the scroll
        // content.
        return actionPanel.getPreferredSize();
    }

 }
