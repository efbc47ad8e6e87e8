/*
 * Shows alarms in a filterable, sortable table beside a detail view in a horizontal split pane,
 * with a toolbar above the table that holds a count badge, a tip label, four filter toggles, a
 * clear toggle, custom components and a save button. Alarm lists enter through updateAlarms, go
 * into AlarmTableModel, are wrapped by AlarmFilterModel and drawn by AlarmCellRenderer, which maps
 * each view row back to a model row. Every filter control writes a field of one shared AlarmFlags
 * instance and hands that same object to the controller's applyFilter, and updateCountDisplay
 * reads it back to report hidden alarms. The constructor builds the whole component tree, and
 * addNotify then finishes column setup once the table can measure text. Divider location, column
 * widths and the export directory are kept in the controller's PreferenceStore.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmTimeFormat;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControlledPanel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser2;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileDescriptor2;
import com.nokia.laf.LafPalette;
import com.nokia.laf.LafTheme;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.util.PaintUtil;
import com.nokia.laf.util.RenderUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.buttons.ToggleIconButton;
import com.nokia.widgets.icons.PaddedIcon;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.BadgeLabel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.CellFormatter;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.tabbutton.TabButtonGroup;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class AlarmsPanel extends ControlledPanel {
    // LOGGING ----------------------------------------------------------------------------------
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Column positions shared by the table model, the renderer's switch and saveColumnWidths: 0 is
     * the severity icon, 1 the time, 2 the source and 3 the state.
     */
    protected static final int COLUMN_ICON    = 0;
    protected static final int COLUMN_TIME    = 1;
    protected static final int COLUMN_SOURCE  = 2;
    protected static final int COLUMN_STATE   = 3;
    private static final String RESERVED_TEXT;
    private static final String SPARE_TEXT;
    private static final String EXTRA_TEXT;
    /**
     * Width kept for the detail view when no divider location is stored; a 1280 pixel wide frame
     * gives a default divider at 1280 - 450 = 830.
     */
    private static final int DETAIL_PANEL_WIDTH = 450;
    private static final int NO_SELECTION = -1;
    /**
     * Preferred widths for the time, source and state columns, also used as the stored defaults
     * when the table does not exist yet.
     */
    private final static int COL1_PREFERRED_WIDTH = 140;
    private final static int COL2_PREFERRED_WIDTH = 250;
    private final static int COL3_PREFERRED_WIDTH = 150; 
    
    /**
     * Minimum widths are set after the preferred widths, and TableColumn raises a preferred width
     * below the minimum, so the time column ends up at 145 rather than 140.
     */
    private final static int COL1_MIN_WIDTH = 145;
    private final static int COL2_MIN_WIDTH = 250;
    private final static int COL3_MIN_WIDTH = 90;
    
    /**
     * The tip label is hidden this many milliseconds after the last restart of the refresh timer.
     */
    private final static int REFRESH_DELAY_MS = 5000;
    /**
     * Fixed width of the count badge; its height is LABEL_HEIGHT scaled with ScaleUtil.
     */
    private final static int COUNT_LABEL_WIDTH = 95;
    private final static int FILTER_LABEL_WIDTH = 95;

    private final static int LABEL_HEIGHT = 20;
    
    /**
     * Resource node looked up by the runtime class, so a subclass reads its texts and icons from
     * its own node.
     */
    final ResourceNode i18nBundle = TranslatorFactory.getInstance().getResourceNode(getClass());
    
    // UI COMPONENTS -----------------------------------------------------------------------------
    private JSplitPane splitPane;
    /**
     * alarmModel holds the rows in model order; tableModel wraps it to sort and filter, so view
     * rows must pass through convertRowToModel before alarmModel.getAlarm is called.
     */
    AlarmTableModel alarmModel;
    FilterableTable alarmTable;
    AlarmFilterModel tableModel;
    
    /**
     * The same controller passed to the superclass, kept here with its concrete type for the
     * alarm-specific calls.
     */
    final PAlarmController controller7;
    /**
     * Passed by reference to the controller in initLayout and then mutated by every filter setter
     * before applyFilter is called again, so the controller and this panel always see the same
     * flags.
     */
    private final AlarmFlags filterState = new AlarmFlags();

    /**
     * Alarm currently shown in the detail view; TableUpdater, the renderer and addPluginActions
     * read it, and deselectAlarm sets it back to null.
     */
    Alarm selectedAlarm;
    
    /**
     * Guards the one-time column and sorting setup in addNotify, which Swing can call each time
     * the panel is added to a displayable parent.
     */
    boolean initialized;
	private IconButton saveButton;
	ToggleIconButton clearButton;
	JToggleButton criticalToggle;
	JToggleButton majorToggle;
	JToggleButton minorToggle;
	JToggleButton warningToggle;
	private PreferenceStore settings;
	JPopupMenu popupMenu;
	private JMenuItem helpItem;
	private JMenuItem copyItem;
	private JMenuItem customHelpItem;
	/**
	 * When true, the renderer also tells the controller to select the alarm it re-highlights.
	 */
	boolean followSelection;
	private BadgeLabel countLabelBadge;
	FormLabel tipLabel;
	private JPanel spacerPanel;
	private FormLabel emptyLabel;
	private JPanel filterPanel;
	/**
	 * One-shot timer that hides the tip label after REFRESH_DELAY_MS.
	 */
	private final RefreshTimer refreshTimer;
	/**
	 * Every registered custom component is kept here, so components added before the toolbar
	 * exists are placed when createExtraPanel builds customPanel.
	 */
	private final Collection<JComponent> customComponents = new ArrayList<JComponent>();
	private JPanel customPanel;
	private FormLabel alarmCountLabel;
	private FormLabel stateLabel;
	private JLabel statusIconLabel;
	private JPanel toolbarPanel;
	private JScrollPane tableScrollPane;
	/**
	 * Set to true in exportAlarms just before the save dialog opens.
	 */
	boolean exporting;
	private JMenuItem customHelpMenuItem;
	/**
	 * Two-color gradients painted as a 10 pixel strip at the left of severity cells, chosen by
	 * AlarmCellRenderer.getGradientColors.
	 */
	private static Color[] warningGradient;
	private static Color[] minorGradient;
	private static Color[] majorGradient;
	private static Color[] criticalGradient;
	private static Color[] inactiveGradient;
	/**
	 * Static switch read at the start of many methods; when it is false each switch case ends with
	 * break and each loop visits all elements.
	 */
	public static boolean flagged;
	/**
	 * Resource keys, component names, layout constraints and property keys, addressed by position,
	 * so every index used below must stay matched to its entry.
	 */
	private static final String[] TEXTS;

	static {
		// Runs once at class load and builds every shared text and gradient through decode, so the
		// values exist before any constructor reads TEXTS.
		RESERVED_TEXT = decode("", 12, 113, 6, 54, 85);
		EXTRA_TEXT = decode("", 12, 113, 6, 54, 85);
		SPARE_TEXT = decode("", 12, 113, 6, 54, 85);
		TEXTS = new String[] {
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85),
			decode("", 12, 113, 6, 54, 85), decode("", 12, 113, 6, 54, 85)
		};
		// Each gradient array holds exactly two colors, parsed from text with
		// RenderUtil.decodeColor.
		warningGradient = new Color[] {
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)),
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)) };
		minorGradient = new Color[] {
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)),
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)) };
		majorGradient = new Color[] {
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)),
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)) };
		criticalGradient = new Color[] {
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)),
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)) };
		inactiveGradient = new Color[] {
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)),
			RenderUtil.decodeColor(decode("", 12, 113, 6, 54, 85)) };
	}

	/** Reverses the XOR masking of an embedded text; the mask repeats every five characters. */
	private static String decode(String text, int mask0, int mask1, int mask2, int mask3, int mask4) {
		// toCharArray returns a new array, so the loop changes a copy and never the argument.
		final char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			// The mask cycles by position: index 7 gives 7 % 5 = 2 and uses mask2, and index 10
			// starts the cycle again with mask0.
			switch (index % 5) {
			case 0:
				mask = mask0;
				break;
			case 1:
				mask = mask1;
				break;
			case 2:
				mask = mask2;
				break;
			case 3:
				mask = mask3;
				break;
			default:
				mask = mask4;
				break;
			}
			// XOR with the same mask is its own inverse, so masking a character twice with these
			// five values returns the original character.
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Builds the table, toolbar and split pane through initLayout first, then registers a
	 * localizer for this panel's component tree and creates the refresh timer last; nothing run by
	 * initLayout uses the timer.
	 */
	public AlarmsPanel(PAlarmController controller) {
		super(controller);
		controller7 = controller;
		
		initLayout();
		
		// A zero minimum size lets an enclosing split pane or layout shrink the panel completely.
		setMinimumSize(new Dimension(0, 0));

		final Localizer localizer = LocalizerFactory
				.getLocalizer(TEXTS[16]);
		localizer.setResourceBundle(i18nBundle);
		localizer.addTarget(new ComponentLocalizer(this));		
		
		refreshTimer = new RefreshTimer();
	}
	
	// AWT COMPONENT LIFECYCLE API -----------------------------------------------------------
	
	@Override
	public void addNotify() {
		boolean flag = flagged;
		super.addNotify();

		if (initialized) {
			return;
		}
		
		AlarmCellRenderer alarmCellRenderer = null;	
		TableColumn column = null;
		// Each column gets its own renderer instance, and each one loads its own labels and icons
		// in its constructor.
		for (int i = 0, cols = tableModel.getColumnCount(); i < cols; ++i) {
			// set per column specific cell renderer.
			alarmCellRenderer = new AlarmCellRenderer(alarmTable);
			column = alarmTable.getColumnModel().getColumn(i);
			column.setCellRenderer(alarmCellRenderer);
			// Setting preferred width so that columns are nicely
			// proportioned
			switch (i) {
			// The icon column is fixed: preferred, minimum and maximum all equal insets plus icon
			// gap plus column margin plus the measured content, so left+right insets of 8, a gap
			// of 4, a margin of 1 and a content width of 90 give 103 pixels with resizing switched
			// off.
			case COLUMN_ICON:
				final Insets insets = alarmCellRenderer.getInsets();
				final int LEFT_RIGHT_INSETS = insets.left + insets.right;
				final int PADDING = alarmCellRenderer.getIconTextGap()
						+ alarmTable.getColumnModel().getColumnMargin();
				column.setPreferredWidth(LEFT_RIGHT_INSETS + PADDING
						+ alarmCellRenderer.computeColumnWidth());
				column.setMinWidth(LEFT_RIGHT_INSETS + PADDING
						+ alarmCellRenderer.computeColumnWidth());
				column.setMaxWidth(LEFT_RIGHT_INSETS + PADDING
						+ alarmCellRenderer.computeColumnWidth());
				column.setResizable(false);
				if (!flag) {
					break;
				}
			// The remaining three columns get their preferred and minimum widths; with flagged
			// false each case sets only its own column.
			case COLUMN_TIME:
				column.setPreferredWidth(COL1_PREFERRED_WIDTH);
				column.setMinWidth(COL1_MIN_WIDTH);
				if (!flag) {
					break;
				}
			case COLUMN_SOURCE:
				column.setPreferredWidth(COL2_PREFERRED_WIDTH);
				column.setMinWidth(COL2_MIN_WIDTH);
				if (!flag) {
					break;
				}
			case COLUMN_STATE:
				column.setPreferredWidth(COL3_PREFERRED_WIDTH);
				column.setMinWidth(COL3_MIN_WIDTH);
				break;
			default:
				break;
			}
			if (flag) {
				break;
			}
        }

        // Initial sorting of the alarm list.
        tableModel.setSortable(false, 1);
        tableModel.sortByColumn(2, 0);
        
        // Set before the size and divider work, so any later addNotify returns right after
        // super.addNotify.
        this.initialized = true;

        // restoreDividerLocation needs the application frame, which exists by now; updateSizes
        // copies label sizes into the panels that share their grid cells.
        restoreDividerLocation();
        updateSizes();
        // Repaints the header so the new column widths and sort state show at once.
        alarmTable.getTableHeader().repaint();
    }

    // ----------------------------------------------------------------------------------------
    // UI HELPERS
    // ----------------------------------------------------------------------------------------
    
    public void setAlarmsTableFiltering() {
        // Turns on inline filtering for every column except the icon column and installs a
        // formatter that turns cell values into text; placeSettingsButton needs toolbarPanel, so
        // this may only run after construction, and each call adds another settings button.
        alarmTable.setSimpleFilteringEnabled(true);
        alarmTable.setFilteringEnabled(0, false);
        tableModel.setCellFormatter(new CellTextFormatter());        
        placeSettingsButton();
    }

    /** Creates the settings button. */
    private MenuButton createSettingsButton() {
        // The empty border gives top 4, left 8, bottom 8 and right 18 pixels of padding; each call
        // builds a fresh popup menu for the button.
        MenuButton button = new MenuButton(WidgetIcons.getSettingsIcon());
        // top, left, bottom, right
        button.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 18));
        button.setToolButton(true);
        button.setPopupMenu(createPopupMenu());
        button.setFocusable(false);
        return button;
    }
    
    /** Settings menu for the table. */
    private JPopupMenu createPopupMenu() {
        // Holds the inline filter check item and the sort item, in that order.
        final JPopupMenu popupMenu = new JPopupMenu();

        popupMenu.add(createFilterMenuItem());
        popupMenu.add(createSortMenuItem());
        
        return popupMenu;
    }
    
    /** Placement of the settings button. */
    private void placeSettingsButton() {
        // Column 9 sits to the right of the save button in column 8, which takes the spare width,
        // so the settings button ends up at the far right edge.
        GridBagConstraints c = new GridBagConstraints();
        
        // top, left, bottom, right
        c.insets = new Insets(4, 0, 1, 0);
        
        c.gridx = 9;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.EAST;
        toolbarPanel.add(createSettingsButton(), c);
    }

    private JCheckBoxMenuItem createFilterMenuItem() {
        // Starts checked to match the inline filtering enabled in setAlarmsTableFiltering; the
        // listener gets the item so it can read its state.
        JCheckBoxMenuItem inlineFilterMenu = new JCheckBoxMenuItem(i18nBundle.getString(TEXTS[52]));
        inlineFilterMenu.setSelected(true);
        inlineFilterMenu.addActionListener(new InlineFilterToggleListener(this, inlineFilterMenu));
        return inlineFilterMenu;
    }
    
    private JMenuItem createSortMenuItem() {
        // Menu item whose listener is given this panel.
        JMenuItem sortMenu = new JMenuItem(i18nBundle.getString(TEXTS[5]));
        sortMenu.addActionListener(new ModelRefreshListener(this));
        return sortMenu;
    }
    
    // ----------------------------------------------------------------------------------------
    // CORE
    // ----------------------------------------------------------------------------------------
    
    public List<Alarm> getAlarms() {
        // Returns the list held by the table model, which TableUpdater fills from updateAlarms.
        return alarmModel.getAlarms();
    }

    public List<Alarm> getSelectedAlarms() {
        // Selection is answered by the filter model, since it knows how view rows map to alarms.
        return tableModel.getSelectedAlarms();
    }

    /**
     * Panel for the external custom components. 
     */
    protected JPanel createExtraPanel() {
        // Adds every component registered so far and stores the panel so addCustomComponent,
        // removeCustomComponent and clearCustomComponents can update it later; a Swing component
        // has one parent, so calling this again moves the components into the new panel.
        boolean flag = flagged;
        customPanel = new JPanel();
        customPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        for (JComponent comp : customComponents) {
            customPanel.add(comp);
            if (flag) {
                break;
            }
        }
        return customPanel;
    }

    /**
     * Stores the divider location under TEXTS[27] when settings exist and then the current column
     * widths.
     */
    protected void onHide() {
        if (this.getSettings() != null) {
            this.getSettings().putInt(TEXTS[27], this.splitPane.getDividerLocation());
        }
        saveColumnWidths();
    }

    /**
     * Does nothing without a frame; otherwise uses the stored location under TEXTS[30], falling
     * back to frame width minus DETAIL_PANEL_WIDTH, and uses that computed default directly when
     * there are no settings.
     */
    protected void restoreDividerLocation() {
        JFrame frame = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        PreferenceStore settings = controller7.getSettings();
        
        if (frame == null) {
            return;
        }
        
        if (settings != null) {
            final int defaultDividerLocation = frame.getWidth() - DETAIL_PANEL_WIDTH;
            splitPane.setDividerLocation(settings.getInt(TEXTS[30], defaultDividerLocation));
            if (!flagged) {
                return;
            }
        }
        splitPane.setDividerLocation(frame.getWidth() - DETAIL_PANEL_WIDTH);
    }

    /**
     * Swapping the right component lets the split pane lay out again and can move the divider, so
     * the old location is read first and put back afterwards.
     */
    protected void setDetailComponent(AlarmDetailPanel view) {
        final int oldDividerLocation = splitPane.getDividerLocation();
        splitPane.setRightComponent(view);
        splitPane.setDividerLocation(oldDividerLocation);
    }
    
    /**
     * Carries one alarm list to the event dispatch thread and applies it to the table, selection,
     * count labels and detail view in that order.
     */
    private final class TableUpdater implements Runnable {
        
        private final List<Alarm> alarmList;
        
        private TableUpdater(List<Alarm> alarmList) {
            this.alarmList = alarmList;
        }
        
        public void run() {
            // The model and badge are updated even for a null list; a null list then stops before
            // selection and count display work.
            alarmModel.setAlarms(alarmList);
            updateCountLabel();
            if (alarmList == null) {
                return;
            }

            // indexOf compares with equals, so an updated alarm instance that equals the selected
            // one keeps the selection; the current view row is selected again and the controller
            // is told about the alarm.
            if (null != selectedAlarm) {
                if (-1 != alarmList.indexOf(selectedAlarm)) {
                    int selectedRow = alarmTable.getSelectedRow();
                    if (-1 != selectedRow) {
                        alarmTable.setRowSelectionInterval(selectedRow, selectedRow);
                        controller7.selectAlarm(selectedAlarm);
                    }
                    if (flagged)
                    {
                    	controller7.getDetailsController().refreshView();
                    	controller7.deselectAlarm(selectedAlarm);
                    }
                }
                else {
                	controller7.getDetailsController().refreshView();
                	controller7.deselectAlarm(selectedAlarm);
                }
            }
                
            // The list size is the number of rows now shown, which updateCountDisplay subtracts
            // from the total.
            updateCountDisplay(alarmList.size());

            // An empty list hides the tip and turns off the detail view's show-source control.
            if (alarmList.isEmpty()) {
                tipLabel.setVisible(false);
                controller7.getDetailsController().getCurrentView().setShowSourceEnabled(false);
            }
        }
    }

    /**
     * Updates the table with the given alarms on the event dispatch thread.
     * 
     * @param alarmList the alarms to show
     */
    protected void updateAlarms(List<Alarm> alarmList) {
        // On the event dispatch thread the update runs at once and is finished when this returns;
        // from any other thread it is posted and runs later.
        if (SwingUtilities.isEventDispatchThread()) {
            new TableUpdater(alarmList).run();
            if (!flagged) {
                return;
            }
        }
        SwingUtilities.invokeLater(new TableUpdater(alarmList));
    }

    /** Handler for direct export activity. */
    protected void exportAlarms() {
        // Marks alarms for the active filter, asks for a file through a save chooser, exports to
        // it when one is chosen, and then unmarks every current alarm and reapplies the filter
        // with selected cleared, so the marks last only for the dialog and the export.
        boolean flag = flagged;
        setFilterAcknowledged(hasSelection());

        // The chooser is preset with the preference key, a description, a title built from the
        // parent path and current time, the last export directory and a filter for one extension.
        final SaveChooserModel m = new SaveChooserModel();
        m.setPreferenceStore(this.settings);
        m.setPreferenceKey(TEXTS[49]);
        m.setDescription(i18nBundle.getString(TEXTS[50]));
        m.setFileName(buildExportTitle());
        m.setDirectory(getExportDirectory());
        
        m.setFileFilter(new FileDescriptor2(new String[] { TEXTS[51] },
                        i18nBundle.getString(TEXTS[48])));
        
        SaveChooser saveChooser = SaveChooserFactory.create(m);
        SaveChooserModel model = saveChooser.getModel();

        SaveChooser2 view = (SaveChooser2) saveChooser.getView();
        exporting = true;
        model.setValidator(new SaveFileFilter(this, view, model));
        // getSelectedFile is read right after showDialog(true) returns, and is null when the
        // dialog is left without a choice.
        saveChooser.showDialog(true);
        
        File f = saveChooser.getSelectedFile();
        if (f != null) {
            // The parent directory of the chosen file becomes the stored export directory for the
            // next export.
            saveExportDirectory(f.getParent());
            controller7.exportAlarms(f);
        }
        
        // Unmark all alarms
        for (Alarm alarm : controller7.getCurrentAlarms()) {
            alarm.setMarked(false);
            if (flag) {
                break;
            }
        }
        filterState.selected = false;
        controller7.applyFilter(filterState);
    }

    
    /**
     * Translates changes in the corresponding filter button into view state
     * change.
     * 
     * @param value  true/false set / unset
     */
    protected void setFilterWarning(boolean value) {
        // The toggle shows the opposite of the flag: value true leaves the warning button
        // deselected and sets pinned, value false selects it and clears pinned; the same pattern
        // maps minor to muted, major to cleared and critical to acknowledged.
        warningToggle.setSelected(!value);
        filterState.pinned = value;
        controller7.applyFilter(filterState);
    }

    /**
     * Translates changes in the corresponding filter button into view state
     * change.
     * 
     * @param value  true/false set / unset
     */
    protected void setFilterMinor(boolean value) {
        minorToggle.setSelected(!value);
        filterState.muted = value;
        controller7.applyFilter(filterState);
    }

    /**
     * Translates changes in the corresponding filter button into view state
     * change.
     * 
     * @param value  true/false set / unset
     */
    protected void setFilterMajor(boolean value) {
        majorToggle.setSelected(!value);
        filterState.cleared = value;
        controller7.applyFilter(filterState);        
    }

    /**
     * Translates changes in the corresponding filter button into view state
     * change.
     * 
     * @param value  true/false set / unset
     */
    protected void setFilterCritical(boolean value) {
        criticalToggle.setSelected(!value);
        filterState.acknowledged = value;
        controller7.applyFilter(filterState);       
    }

    /**
     * Translates changes in the corresponding filter button into view state
     * change.
     * 
     * @param expanded  true/false set / unset
     */
    protected void setFilterCleared(boolean expanded) {
        // Unlike the four severity toggles, the clear toggle follows its value directly and
        // expanded stores the inverse, so a selected clear button means expanded is false.
        clearButton.setSelected(expanded);
        filterState.expanded = !expanded;
        controller7.applyFilter(filterState);
    }
        
    /**
     * Marks all current alarms when value is true and then unmarks those at
     * rows accepted by the table filter; otherwise unmarks all alarms. The new
     * state is passed to the controller.
     * 
     * @param value true/false mark / unmark action
     */
    protected void setFilterAcknowledged(boolean value) {
        // With value true every current alarm is marked, then those whose row the table's row
        // filter accepts are unmarked again, leaving marked only the alarms the filter rejects;
        // with value false all are unmarked; either way selected takes the value and the filter is
        // reapplied.
        boolean flag = AlarmsPanel.flagged;
        if (value) {
            for (Alarm alarm : controller7.getCurrentAlarms()) {
                alarm.setMarked(true);
                if (flag)
                	break;
            }
            // Index i of the controller's current list is used as model row i of alarmModel, so
            // both must hold the alarms in the same order.
            for (int i = 0; i < controller7.getCurrentAlarms().size(); i++) {
                clearAlarmAt(i);
                if (flag)
                    break;
            }

            if (!flag) {
                filterState.selected = value;
                controller7.applyFilter(filterState);
                return;
            }
        }

        for (Alarm alarm : controller7.getCurrentAlarms()) {
            alarm.setMarked(false);
            if (flag)
                break;
        }

        filterState.selected = value;
        controller7.applyFilter(filterState);
    }
        
	private void clearAlarmAt(int index) {

		// Needs a non-null row filter; exportAlarms only passes true here when hasSelection found
		// an active filter, and a null alarm at the row is skipped.
		if (tableModel.getRowFilter().accepts(index, tableModel)) {
			final Alarm alarm = alarmModel.getAlarm(index);
			if (alarm != null) {
				alarm.setMarked(false);
			}
		}
	}

	/**
	 * True only when a row filter exists and reports itself active.
	 */
	private boolean hasSelection() {
        final TableRowFilter selectionModel = this.tableModel.getRowFilter();
        
        return (selectionModel == null ) ? false : selectionModel.isActive(); 
    }
	
	/**
	 * Returns the live shared instance, so changes made by a caller reach the controller on its
	 * next applyFilter.
	 */
	protected AlarmFlags getFilterState() {
        return filterState;
    }

    /**
     * The header text is the localized time title plus the GMT offset of the controller's date
     * format, set both in the model and on the TableColumn because the column keeps its own header
     * value; off the event dispatch thread a DeferredUpdateRunnable for this panel is posted
     * instead.
     */
    protected void updateTimeColumnHeader() {
        if (SwingUtilities.isEventDispatchThread()) {
            alarmModel.setColumnName(COLUMN_TIME, i18nBundle.getString(TEXTS[17])  
                            + AlarmTimeFormat.formatGmtOffset(controller7.getAlarmDateFormat().getTimeZone()));
            alarmTable.getTableHeader().getColumnModel().getColumn(COLUMN_TIME).
                            setHeaderValue(alarmModel.getColumnName(COLUMN_TIME));
            alarmTable.getTableHeader().repaint();
        }
        else {
            SwingUtilities.invokeLater(new DeferredUpdateRunnable(this));          
        }
    }

    // ----------------------------------------------------------------------------------------
    // STATE
    // ----------------------------------------------------------------------------------------
    
    protected void restartRefreshTimer() {
        // Shows the tip and restarts the hide countdown, so calls at 0 and 3 seconds hide the tip
        // at 8 seconds.
        refreshTimer.onTick();
    }
    
    /**
     * The collection is the record of custom components; the panel is only updated once
     * createExtraPanel has built it, and revalidate lays the toolbar out again.
     */
    protected void addCustomComponent(JComponent comp) {
        this.customComponents.add(comp);
        
        if (customPanel != null) {
            this.customPanel.add(comp);
            this.customPanel.revalidate();
        }
    }
    
    protected void removeCustomComponent(JComponent comp) {
        this.customComponents.remove(comp);
        
        if (customPanel != null) {
            this.customPanel.remove(comp);
            this.customPanel.revalidate();
        }
    }

    protected void clearCustomComponents() {
        this.customComponents.clear();
        
        if (customPanel != null) {
            this.customPanel.removeAll();
            this.customPanel.revalidate();
        }
    }
    
    /**
     * A 12 pixel left gap separates a present icon from its neighbour; with no icon the border is
     * empty so the label takes no extra space, and revalidate is needed because the label's size
     * changes.
     */
    protected void setStatusIcon(Icon icon) {
        if (icon != null) {
            statusIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
            if(flagged)
            statusIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        else {
            statusIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        
        statusIconLabel.setIcon(icon);
        statusIconLabel.revalidate();
    }
    
    /**
     * Stores the alarm column widths in the settings.
     */
    protected void saveColumnWidths() {
        // Saves widths in the order time, source, state under TEXTS[47]; the icon column is left
        // out because addNotify fixes its width, and the constants are used when the table does
        // not exist yet.
        int[] columnWidths = { COL1_PREFERRED_WIDTH,
                COL2_PREFERRED_WIDTH,
                COL3_PREFERRED_WIDTH };
        
        if (alarmTable != null) {
            columnWidths[0] = alarmTable.getColumnModel().getColumn(COLUMN_TIME).getWidth();
            columnWidths[1] = alarmTable.getColumnModel().getColumn(COLUMN_SOURCE).getWidth();
            columnWidths[2] = alarmTable.getColumnModel().getColumn(COLUMN_STATE).getWidth();
            if(flagged)
            {
            columnWidths[0] = COL1_PREFERRED_WIDTH;
            columnWidths[1] = COL2_PREFERRED_WIDTH;
            columnWidths[2] = COL3_PREFERRED_WIDTH;
            }
        }
        
        this.getSettings().putIntArray(TEXTS[47], columnWidths);
    }
    
    /**
     * Covers the filter toggles, clear and save buttons, table, header and the detail view's
     * source control; the settings button added by placeSettingsButton is not touched.
     */
    protected void setControlsEnabled(boolean enabled) {
        warningToggle.setEnabled(enabled);
        minorToggle.setEnabled(enabled);
        majorToggle.setEnabled(enabled);
        criticalToggle.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
        alarmTable.setEnabled(enabled);
        alarmTable.getTableHeader().setEnabled(enabled);
        controller7.getDetailsController().setSourceEnabled(enabled);
    }

    public void setSaveButtonEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);        	
    }

    /**
     * Counts every alarm the controller holds, not just the rows shown, and hides the badge when
     * the count is zero.
     */
    protected void updateCountLabel() {
    	final int alarmCount = controller7.getAllAlarms().size();
    	countLabelBadge.setItemCount(alarmCount);
    	countLabelBadge.setVisible(alarmCount > 0);
    	countLabelBadge.repaint();
    }
    
    
    /**
     * Checks if an alarm is being shown and deselects it. Updates panel.
     */
    protected void deselectAlarm() {
        // Returns at once when nothing is selected; the controller is told about the alarm before
        // the field is cleared, and the detail view is then reset with null.
        if (selectedAlarm == null) {
            return;
        }
        
        controller7.deselectAlarm(selectedAlarm);
        alarmTable.clearSelection();
        selectedAlarm = null;
        
        controller7.getDetailsController().selectView((Alarm) null);
        controller7.getDetailsController().updateView(null);
    }

    
    /**
     * Schedules a deferred update on the event dispatch thread.
     */
    protected void scheduleRefresh() {
        // Always posts a FocusTableRunnable for this panel to the event queue, even when already
        // on the event dispatch thread.
        SwingUtilities.invokeLater(new FocusTableRunnable(this));
    }

    // ----------------------------------------------------------------------------------------
    // CALLBACKS (COMPONENTS)
    // ----------------------------------------------------------------------------------------

    public void onModelChanged(View observable, Object observedObject) {
        // Model changes are not handled by this view.
    }
    
    // ----------------------------------------------------------------------------------------
    // PRIVATE
    // ----------------------------------------------------------------------------------------

    protected void updateCountDisplay(int filteredItemCount) {
    	// Computes how many alarms the filters hide as the total minus the rows shown, and swaps
    	// the filter panel for a hint label when any of the four severity flags is set and that
    	// number is not zero.
    	boolean flag = flagged;
        int itemCount;

        // Number of alarms hidden by the current filters.
        if (filterState.getExpanded()) {
            if(!flag)
            {
            itemCount = controller7.getAllAlarms().size() - filteredItemCount;
            }
            
            else
             {
            	itemCount = controller7.getCurrentAlarms().size() - filteredItemCount;	 
             }
        }
        else {
            itemCount = controller7.getCurrentAlarms().size() - filteredItemCount;
        }
            
        // The hint is shown only when a filter is set and alarms are hidden.
        if ((filterState.getPinned() || filterState.getMuted() || filterState
                        .getCleared() || filterState.getAcknowledged()) && itemCount != 0) {
            final Object[] arguments = { Integer.valueOf(itemCount) };
            emptyLabel.setVisible(true);
            filterPanel.setVisible(false);
            // When all four flags are set or no row is shown the fixed text TEXTS[19] is used,
            // otherwise TEXTS[18] is formatted with the hidden count; pinned alone with 15 hidden
            // and 25 shown gives the formatted text with 15.
            if (filterState.getPinned() && filterState.getMuted()
                    && filterState.getCleared() && filterState.getAcknowledged()
                    || filteredItemCount == 0) {
            	emptyLabel.setText(i18nBundle.getString(TEXTS[19]));
            	if (flag) {
            		emptyLabel.setText(MessageFormat.format(i18nBundle
                            .getString(TEXTS[18]), arguments));
            	}
            }
            else {
            	emptyLabel.setText(MessageFormat.format(i18nBundle
                            .getString(TEXTS[18]), arguments));
            }
        }
        else {
            emptyLabel.setVisible(false);
            filterPanel.setVisible(true);
        }
    }

    /**
     * emptyLabel and filterPanel share one grid cell, as do tipLabel and spacerPanel, so giving
     * each panel its label's preferred size keeps the toolbar from shifting when a label is shown
     * or hidden.
     */
    private void updateSizes() {
        filterPanel.setMaximumSize(emptyLabel.getPreferredSize());
        filterPanel.setMinimumSize(emptyLabel.getPreferredSize());
        filterPanel.setPreferredSize(emptyLabel.getPreferredSize());
        
        spacerPanel.setMinimumSize(tipLabel.getPreferredSize());
        spacerPanel.setMaximumSize(tipLabel.getPreferredSize());
        spacerPanel.setPreferredSize(tipLabel.getPreferredSize());
    }
    
    /**
     * The filter flags are handed to the controller here, before any toggle can change them.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());
        add(createTablePanel(), TEXTS[6]);
        controller7.setFilteringCriteria(filterState);
    }

    /**
     * Builds the export file name from a localized prefix, the controller's parent path with
     * TEXTS[42] removed, and the current time in the pattern TEXTS[43] followed by TEXTS[44].
     */
    final String buildExportTitle() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TEXTS[43]);

        StringBuilder sb = new StringBuilder();
        
        sb.append(i18nBundle.getString(TEXTS[41]) + "");
        
        /* Parent node */
        if (controller7.getParentPath() != null && !"".equals(controller7.getParentPath())) {
            // replaceAll treats TEXTS[42] as a regular expression and removes every match.
            String parentPathString = controller7.getParentPath().replaceAll(TEXTS[42], "") + "";
            sb.append(parentPathString);
        }
        
        /* Timestamp */
        sb.append(dateFormat.format(new Date()) + TEXTS[44]);
        
        return sb.toString();
    }
    
    /**
     * A null controller path becomes the empty default for the stored setting; an empty result
     * falls back to the runtime's config path, otherwise the value of the system property named by
     * TEXTS[28] is appended.
     */
    private String getExportDirectory() {
        String path = controller7.getExportPath();
        
        if (path == null) {
            path = "";
        }

        String exportDir = this.getSettings().getString(TEXTS[29], path);

        // fallback
        if (exportDir.length() == 0) {
            return PoseidonRuntime.getInstance().getConfigPath();
        }
        
        return exportDir + System.getProperty(TEXTS[28]);
    }
    
    private void saveExportDirectory(String directory) {
        this.getSettings().putString(TEXTS[31], directory);
    }
    
    /**
     * Fetched from the controller on first use and cached; it stays null, and is fetched again
     * next time, while the controller returns null.
     */
    private PreferenceStore getSettings() {
        if (settings == null) {
            settings = controller7.getSettings();
        }
        
        return this.settings;        
    }
    
    // ----------------------------------------------------------------------------------------
    // HELPERS (SWING)
    // ----------------------------------------------------------------------------------------

    /**
     * Creates the table panel with the alarm list and the detail view.
     */
    private JPanel createTablePanel() {
        // Builds the header panel first because createHeaderPanel creates the labels and buttons
        // other methods use, then the models, the table and two nested scroll panes inside a split
        // pane with the detail view.
        final JPanel tablePanel = new JPanel(new BorderLayout());
        final JPanel listPanel = createHeaderPanel();

        final String gmtOffset = AlarmTimeFormat.formatGmtOffset(controller7.getAlarmDateFormat().getTimeZone());
        // Header order must match the column constants; the time header carries the GMT offset of
        // the controller's date format.
        final String[] columnHeaders = {
            i18nBundle.getString(TEXTS[9]),
            i18nBundle.getString(TEXTS[13]) + gmtOffset,
            i18nBundle.getString(TEXTS[12]),
            i18nBundle.getString(TEXTS[14])
        };
        
        alarmModel = new AlarmTableModel(columnHeaders);
        tableModel = new AlarmFilterModel(alarmModel);
        alarmTable = new AlarmTable(this, tableModel);
        alarmTable.setStandalone(false);
        alarmTable.setAlternate(false);

        LabelProvider labelProvider =  new LabelProvider(this);
        alarmTable.setEmptyText(labelProvider);
        alarmTable.putClientProperty(TEXTS[11], Boolean.FALSE);
        alarmTable.setName(TEXTS[15]);
        alarmTable.addFocusListener(new TableFocusAdapter(this));
        
        // Single selection matches the single selectedAlarm the panel tracks.
        alarmTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        alarmTable.setRowSelectionAllowed(true);
        alarmTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));
        
        installMouseListener();
        final JTableHeader tableHeader = alarmTable.getTableHeader();
        // Reordering is off because the renderer switches on the view column index, which only
        // matches the column constants while columns stay in model order.
        tableHeader.setReorderingAllowed(false);

        alarmTable.setBackground(LafPalette.TABLE_BACKGROUND);
        
        // The inner pane scrolls only vertically and the outer pane only horizontally, so the
        // toolbar scrolls sideways with the table while rows scroll under a fixed header; the 578
        // pixel preferred width is what the outer pane scrolls across when the panel is narrower.
        tableScrollPane = new JScrollPane(alarmTable);
        tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setColumnHeaderView(tableHeader);
        tableScrollPane.setPreferredSize(new Dimension(578, 10));
        
        JPanel headerTable = new JPanel(new BorderLayout());
        headerTable.add(listPanel, TEXTS[10]);
        headerTable.add(tableScrollPane, TEXTS[7]);
        
        // scrolls the table panel horizontally
        JScrollPane alarmListScrollPane = new JScrollPane(headerTable);
        alarmListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        alarmListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        alarmListScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        alarmListScrollPane.setMinimumSize(new Dimension(250, 0));
        
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, alarmListScrollPane, controller7.getDetailsController().getCurrentView());
        // A resize weight of 0.5 gives each side half of any change in split pane width.
        splitPane.setResizeWeight(0.5);
        tablePanel.add(splitPane, TEXTS[8]);
        splitPane.addPropertyChangeListener(new PropertyChangeHandler(this));
        return tablePanel;
    }
  
    // ----------------------------------------------------------------------------------------
    // INNER HELPERS
    // ----------------------------------------------------------------------------------------
    
    public void setCustomHelpPopupItem(JMenuItem customHelpMenu) {
        // Only the template's text, icon and tooltip are used, copied into a new item the next
        // time buildContextMenu runs.
        this.customHelpMenuItem = customHelpMenu;
    }
    
    /**
     * A new popup is built on each call so it lists the actions of the alarm selected now; the
     * final order is plugin actions, copy, then separator and help when the source is visible,
     * then separator and the custom help item.
     */
    final void buildContextMenu() {
    	popupMenu = new JPopupMenu();
    	copyItem = new JMenuItem(i18nBundle.getString(TEXTS[3]));
    	copyItem.setToolTipText(i18nBundle.getString(TEXTS[4]));
    	helpItem = new JMenuItem(i18nBundle.getString(TEXTS[2]));
        customHelpItem = createHelpMenuItem();
        addPluginActions();
        
    	popupMenu.add(copyItem);

        if (controller7.getDetailsController().isSourceVisible()) {
            popupMenu.addSeparator();
            popupMenu.add(helpItem);
            helpItem.setEnabled(controller7.getDetailsController().isSourceEnabled());
            // The tooltip explains the enabled or disabled state of the help item, chosen from
            // TEXTS[1] or TEXTS[0].
            helpItem.setToolTipText(i18nBundle.getString(helpItem.isEnabled() ? TEXTS[1] : TEXTS[0]));
        }
    	
        popupMenu.addSeparator();
        
        popupMenu.add(customHelpItem);
		// The help listener is attached even when the help item was not added to the menu.
		helpItem.addActionListener(new RefreshAction(this));
		customHelpItem.addActionListener(new AlarmActionListener(this));
		copyItem.addActionListener(new CopyToClipboardListener(this));
		popupMenu.pack();
    }
    
    /**
     * Without a template it builds a default help item from the bundle; with one it copies text,
     * icon and tooltip into a fresh item, since a Swing menu item can sit in only one menu at a
     * time.
     */
    private JMenuItem createHelpMenuItem() {
        if (customHelpMenuItem == null) {
            final JMenuItem customHelpItem = new JMenuItem(i18nBundle.getString(TEXTS[45]),
                WidgetIcons.getHelpIcon());
            customHelpItem.setToolTipText(i18nBundle.getString(TEXTS[46]));
            if (!flagged) {
                return customHelpItem;
            }
        }
        final JMenuItem customHelpItem = new JMenuItem(customHelpMenuItem.getText(), customHelpMenuItem.getIcon());
        customHelpItem.setToolTipText(customHelpMenuItem.getToolTipText());
        return customHelpItem;
    }
    
    /**
     * Every entry from the selected alarm's actions is cast to Action, so an entry of any other
     * type fails with ClassCastException.
     */
    private void addPluginActions() {
    	boolean flag = flagged; 
        if (this.selectedAlarm != null) {
            for (Object action : this.selectedAlarm.getActions()) {
                final JMenuItem item = new JMenuItem((Action) action);
                this.popupMenu.add(item);
                if (flag)
                    break;
            }
        }
    }
    
	private void installMouseListener() {
		alarmTable.addMouseListener(new TableMouseAdapter(this));
	}

    /** Header panel theme */
    private JPanel createHeaderPanel() {

    	// Lays out one toolbar row: column 0 status icon, 1 count caption, 2 badge, 3 tip label
    	// and spacer, 4 filter toggles, 5 hint label and filter panel, 6 clear toggle, 7 custom
    	// panel and 8 save button, which takes the spare width; the settings button may later take
    	// column 9.
    	toolbarPanel = new JPanel(new GridBagLayout());
    	statusIconLabel = new JLabel();
    	statusIconLabel.setHorizontalAlignment(SwingConstants.CENTER);

    	alarmCountLabel = FormLabel.createCaptionLabel();

    	alarmCountLabel.setName(TEXTS[22]);

    	countLabelBadge = new BadgeLabel();
    	countLabelBadge.setText(i18nBundle.getString(TEXTS[24]));
    	countLabelBadge.setPreferredSize(new Dimension(COUNT_LABEL_WIDTH, ScaleUtil.scale(LABEL_HEIGHT)));
    	countLabelBadge.setItemCount(0);
    	countLabelBadge.setVisible(false);

        tipLabel = new FormLabel(i18nBundle.getString(TEXTS[25]), WidgetIcons.getTipIcon(),
                SwingConstants.LEFT);
        tipLabel.setVisible(false);

        spacerPanel = new JPanel();
        
        emptyLabel = new FormLabel(i18nBundle.getString(TEXTS[26]));
        emptyLabel.setVisible(false);
        emptyLabel.setPreferredSize(new Dimension(FILTER_LABEL_WIDTH, LABEL_HEIGHT));
        
        filterPanel = new JPanel();
        
        JPanel buttonFilterPanel = createFilterButtons();

        clearButton = new ToggleIconButton();
        clearButton.setName(TEXTS[23]);
        clearButton.setFocusable(false);
        clearButton.setToolTipText(i18nBundle.getString(TEXTS[20]));
        clearButton.addActionListener(new ClearToggleListener(this));

        saveButton = new IconButton(WidgetIcons.getSaveIcon());
        saveButton.setName(TEXTS[21]);
        saveButton.setFocusable(false);

        saveButton.addActionListener(new ReloadListener(this));
        
        // expanded starts true while the clear toggle starts deselected, matching the inverted
        // mapping in setFilterCleared.
        filterState.expanded = true;        	
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        
        // top, left, bottom, right
        c.insets = new Insets(0, 0, 0, 0);
        toolbarPanel.add(statusIconLabel, c);

        // counter label
        c.gridx = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        // top, left, bottom, right
        c.insets = new Insets(5, 12, 2, 0);
        toolbarPanel.add(alarmCountLabel, c);

        // counter label
        c.weightx = 0;
        c.gridx = 2;
        // top, left, bottom, right
        c.insets = new Insets(5, 10, 2, 0);
        toolbarPanel.add(countLabelBadge, c);
        
        // tip label
        c.weightx = 0;
        c.gridx = 3;
        // top, left, bottom, right
        c.insets = new Insets(5, 12, 2, 0);
        toolbarPanel.add(tipLabel, c);
        
        // Added with the same constraints as tipLabel, so both occupy grid column 3.
        toolbarPanel.add(spacerPanel, c);
        
        // Filter Buttons
        // top, left, bottom, right
        c.insets = new Insets(1, 18, 1, 0);
        c.gridx = 4;
        c.gridwidth = 1;
        c.weightx = 0;
        toolbarPanel.add(buttonFilterPanel, c);
        
        // Filter state counter
        // top, left, bottom, right
        c.insets = new Insets(1, 1, 1, 0);
        c.gridx = 5;
        c.gridwidth = 1;
        c.weightx = 0;
        toolbarPanel.add(emptyLabel, c);
        toolbarPanel.add(filterPanel, c);
        
        // Clear button
        // top, left, bottom, right
        c.insets = new Insets(4, 20, 1, 17);
        c.gridx = 6;
        c.weightx = 0;
        toolbarPanel.add(clearButton, c);
        
        // Runs after the add because getParent returns null until the button is in the toolbar.
        clearButton.setBackground(clearButton.getParent().getBackground());
        // Custom content
        // top, left, bottom, right
        c.insets = new Insets(4, 0, 1, 0);
        
        c.gridx = 7;
        c.weightx = 0;
        toolbarPanel.add(createExtraPanel(), c);
        
        c.gridx = 8;
        // The save button's column takes all extra width and the button is anchored to its east
        // edge.
        c.weightx = 1;
        
        // top, left, bottom, right
        c.insets = new Insets(4, 0, 1, 0);
        c.anchor = GridBagConstraints.EAST;
        toolbarPanel.add(saveButton, c);
        return toolbarPanel;
    }
    
    /**
     * Each severity toggle starts selected with its flag false, meaning no severity is filtered
     * out at start; the four are wrapped in a TabButtonGroup in the order critical, major, minor,
     * warning.
     */
    private JPanel createFilterButtons() {
        List allButtons = new ArrayList();
        JPanel toggleButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        toggleButtonPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        
        stateLabel = new FormLabel();
        stateLabel.setLabelType(WidgetConstants.LABEL_TYPE_SECONDARY);
        stateLabel.setName(TEXTS[39]);
        toggleButtonPanel.add(stateLabel);
        
        // Critical
        criticalToggle = new JToggleButton(WidgetIcons.getCriticalIcon());
        criticalToggle.setRolloverIcon(criticalToggle.getIcon());
        criticalToggle.setName(TEXTS[32]);
        criticalToggle.setFocusable(false);
        criticalToggle.setSelected(true);
        criticalToggle.setToolTipText(i18nBundle.getString(TEXTS[40]));
        filterState.acknowledged = false;
        criticalToggle.addActionListener(new SelectionToggleListener(this));
        allButtons.add(criticalToggle);

        majorToggle = new JToggleButton(WidgetIcons.getMajorIcon());
        majorToggle.setRolloverIcon(majorToggle.getIcon());
        majorToggle.setName(TEXTS[38]);
        majorToggle.setSelected(true);

        filterState.cleared = false;
        majorToggle.setFocusable(false);
        majorToggle.setToolTipText(i18nBundle.getString(TEXTS[35]));

        majorToggle.addActionListener(new MajorToggleListener(this));
        allButtons.add(majorToggle);
        
        minorToggle = new JToggleButton(WidgetIcons.getMinorIcon());
        minorToggle.setRolloverIcon(minorToggle.getIcon());

        minorToggle.setName(TEXTS[36]);
        minorToggle.setFocusable(false);
        minorToggle.setSelected(true);
        minorToggle.setToolTipText(i18nBundle.getString(TEXTS[34]));
        filterState.muted = false;
        minorToggle.addActionListener(new MinorToggleListener(this));

        allButtons.add(minorToggle);

        warningToggle = new JToggleButton(WidgetIcons.getWarningIcon());
        warningToggle.setRolloverIcon(warningToggle.getIcon());
        warningToggle.setName(TEXTS[37]);
        warningToggle.setFocusable(false);
        warningToggle.setSelected(true);
        warningToggle.setToolTipText(i18nBundle.getString(TEXTS[33]));
        filterState.pinned = false;
        warningToggle.addActionListener(new WarningToggleListener(this));

        allButtons.add(warningToggle);
        
        toggleButtonPanel.add(new TabButtonGroup(allButtons, false));
        return toggleButtonPanel;
    }
    
    // ----------------------------------------------------------------------------------------
    // ANONYMOUS RENDERERS
    // ----------------------------------------------------------------------------------------
    
    private final class AlarmCellRenderer extends BaseCellRenderer  {
        /**
         * Table whose graphics context is used to measure label widths in computeColumnWidth.
         */
        private final JTable table;
        
        private final String labelStateOne;
        private final String labelStateTwo;
        private final String labelStateThree;
        private final String labelStateFour;
        private final String labelExtra;

        private final Icon iconStateOne;
        private final Icon iconStateTwo;
        private final Icon iconStateThree;
        private final Icon iconStateFour;
        private final Icon iconDefault;
   
        private final Icon iconExtra;
        
		private final Color colorInactive;
		/**
		 * Variants shown instead of the normal state icons when an acknowledged alarm is muted.
		 */
		private Icon iconStateOneSelected;
		private Icon iconStateTwoSelected;
		private Icon iconStateThreeSelected;
		private Icon iconStateFourSelected;

        /**
         * State left by the last getTableCellRendererComponent call and read by paintComponent;
         * this works because Swing paints a renderer right after configuring it for a cell.
         */
        private int severity = -1;        
        private boolean acknowledged = false;
        private int column = -1;

        private static final String[] TEXTS = {
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119), AlarmsPanel.decode("", 2, 52, 120, 59, 119),
            AlarmsPanel.decode("", 2, 52, 120, 59, 119)
        };
        
        private AlarmCellRenderer(JTable table) {
            this.table = table;
            this.setOpaque(true);
            this.setHorizontalAlignment(SwingConstants.CENTER);
            
            this.labelStateOne = i18nBundle.getString(TEXTS[8]);
            this.labelStateTwo = i18nBundle.getString(TEXTS[6]);
            this.labelStateThree = i18nBundle.getString(TEXTS[2]);
            this.labelStateFour = i18nBundle.getString(TEXTS[5]);
            this.labelExtra = i18nBundle.getString(TEXTS[7]);
            
            this.iconStateOne = createScaledIcon(WidgetIcons.getWarningIcon());
            this.iconStateTwo = createScaledIcon(WidgetIcons.getMinorIcon());
            this.iconStateThree = createScaledIcon(WidgetIcons.getMajorIcon());
            this.iconStateFour = createScaledIcon(WidgetIcons.getCriticalIcon());
            this.iconDefault = createScaledIcon(WidgetIcons.getDefaultIcon());
            this.iconStateOneSelected = createScaledIcon(i18nBundle.getIcon(TEXTS[1]));
            this.iconStateTwoSelected = createScaledIcon(i18nBundle.getIcon(TEXTS[3]));
            this.iconStateThreeSelected = createScaledIcon(i18nBundle.getIcon(TEXTS[0]));
            this.iconStateFourSelected = createScaledIcon(i18nBundle.getIcon(TEXTS[4]));
            this.iconExtra = createScaledIcon(i18nBundle.getIcon(TEXTS[9]));
				colorInactive = new Color(0x999999);
        }

        /**
         * Wraps every icon in a PaddedIcon with arguments 25, 20 and right alignment, giving all
         * state icons the same box.
         */
        private Icon createScaledIcon(Icon icon) {
            return new PaddedIcon(25, 20, icon, SwingConstants.RIGHT);
        }

        /**
         * Configures the component for one cell: severity is reset first, so only the icon column
         * can get a severity gradient, and the view row is mapped to its model row before the
         * alarm is looked up.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                        int row, int column) {
        	boolean flag = AlarmsPanel.flagged;
            if (value == null) {
                return null;
            }
            this.severity = -1;
            this.column = column;
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            int modelRow = tableModel.convertRowToModel(row);
            Alarm alarm = alarmModel.getAlarm(modelRow);
            this.acknowledged = alarm.isAcknowledged();
            final boolean cleared = alarm.isCleared();
            final boolean muted = alarm.isMuted();
            
            switch (column) {
                case COLUMN_ICON: {
                    // The icon column's value is the severity as an Integer, which also decides
                    // the gradient painted later.
                    this.severity = (Integer) value;
                    applyStateIcon(this.severity, this.acknowledged, cleared, muted);
                    setIconTextGap(2);
                    setHorizontalAlignment(SwingConstants.LEFT);
                    setBorder(new FocusBorder(1));
                    if (!flag) {
                        break;
                    }
                }
                case COLUMN_TIME: {
                    final Calendar calendar = (Calendar)value;
                    // Time type 0 shows only the formatted time, type 1 adds a localized suffix,
                    // and any other type keeps the text set by the superclass.
                    if (alarm.getTimeType() == 0) {
                    	setText(AlarmTimeFormat.formatTime(calendar));
                    }
                    else if (alarm.getTimeType() == 1) {
        				setText(AlarmTimeFormat.formatTime(calendar) + " " + i18nBundle.getString(TEXTS[10]));
                    }
                    setHorizontalAlignment(SwingConstants.LEFT);
                    if (!flag) {
                        break;
                    }
                }
                case COLUMN_SOURCE: {
                	setText((String)value);
                	setHorizontalAlignment(SwingConstants.LEFT);
                	if (!flag) {
                	    break;
                	}
                }
                case COLUMN_STATE: {
                    setBorder(new FocusBorder(0));
                    setText((String)value);
                    setHorizontalAlignment(SwingConstants.LEFT);
                    if (!flag) {
                        break;
                    }
                }
                default: {
                	setText((String)value);
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
                }
            }
            
            // If the selected alarm is drawn in a row the table has not selected, for example
            // after a sort or filter moved it, the row is selected again and the detail view
            // updated; this side effect happens during painting.
            if (selectedAlarm != null && selectedAlarm.equals(alarmModel.getAlarm(tableModel.convertRowToModel(row))) && !alarmTable.isRowSelected(row)) {
                alarmTable.addRowSelectionInterval(row, row);
                controller7.getDetailsController().updateView(selectedAlarm);
                if (followSelection) {
                    controller7.selectAlarm(selectedAlarm);
                }
            }

            // Selected rows use white text, unacknowledged alarms gray 0x999999 and all others the
            // theme's control text color.
            if (isSelected) {
                setForeground(LafTheme.getWhite());
                if(!flag)
                return this;
            }
            
            if (!acknowledged) {
				setForeground(colorInactive);
                if(!flag)
                return this;
			}
            
            setForeground(LafTheme.getControlInfo());
            return this;
        }

        @Override
        protected void paintComponent(Graphics graphics) {
            // The gradient is painted over the cell's normal paint as a 10 pixel wide strip from
            // the left edge down to height - 1.
            super.paintComponent(graphics);
            final Color[] gradientColors = getGradientColors();
            if (gradientColors != null) {
                PaintUtil.paintGradient(this, graphics, gradientColors, 0, 0, 10, this.getHeight() - 1);
            }
        }
        
        /**
         * An unacknowledged icon cell gets the inactive gradient whatever its severity; otherwise
         * severity 3 is warning, 2 minor, 1 major and 0 critical, and any other value paints no
         * strip.
         */
        private Color[] getGradientColors() {
            if (!acknowledged && column == COLUMN_ICON) {
				return inactiveGradient;
			}
            switch (severity) {
                case 3:
                    return warningGradient;
                case 2:
                    return minorGradient;
                case 1:
                    return majorGradient;
                case 0:
                    return criticalGradient;
                default:
                    return null;
            }            
        }
        
        /**
         * Acknowledged alarms get the normal or, when muted, the alternate icon for their
         * severity, unacknowledged ones the default icon; severity 2, acknowledged and muted gives
         * iconStateTwoSelected with labelStateTwo, and a cleared severity 0 alarm shows the extra
         * icon and label instead.
         */
        private void applyStateIcon(int severity, boolean acknowledged, boolean cleared, boolean muted) {
            boolean flag = flagged;
        	switch (severity) {
                case 3: {
                    if (acknowledged) {
                        setIcon(muted ? iconStateOneSelected : iconStateOne);
                        if(flag)
                        setIcon(iconDefault);
                    }
                    else {
                        setIcon(iconDefault);
                    }
                    
                    setText(labelStateOne);
                    if (!flag) {
                        break;
                    }
                }
                case 2: {
                    if (acknowledged) {
                        setIcon(muted ? iconStateTwoSelected : iconStateTwo);
                        if(flag)
                        setIcon(iconDefault);
                    }
                    else {
                        setIcon(iconDefault);
                    }

                    setText(labelStateTwo);
                    if (!flag) {
                        break;
                    }
                }
                case 1: {
                    if (acknowledged) {
                        setIcon(muted ? iconStateThreeSelected : iconStateThree);
                        if(flag)
                            setIcon(iconDefault);
                    }
                    else {
                        setIcon(iconDefault);
                    }
                    
                    setText(labelStateThree);
                    if (!flag) {
                        break;
                    }
                }
                case 0: {
                    if (cleared) {
                        setIcon(iconExtra);
                        setText(labelExtra);
                        if (!flag) {
                            break;
                        }
                    }

                    if (acknowledged) {
                        setIcon(muted ? iconStateFourSelected : iconStateFour);
                        if(flag)
                            setIcon(iconDefault);
                    }
                    else {
                        setIcon(iconDefault);
                    }
                    
                    setText(labelStateFour);
                    break;
                }
            }
        }
        
        /**
         * Takes the widest of five localized labels plus one icon width, compares it with a sixth
         * label plus another icon and 4 + 4 pixels of gaps, and adds 13; widths 60 + 16 against 50
         * + 16 + 8 give 76 + 13 = 89.
         */
        protected int computeColumnWidth() {
            boolean flag = flagged;
            int textWidth;
            int iconWidth;
            final int s_ICON_TEXT_GAP2 = 4;
            final int W_MARGIN_GAP = 4;
            
            textWidth =
                Math.max(
                    Math.max(
                        Math.max(
                            Math.max(table.getGraphics().getFontMetrics().stringWidth(i18nBundle.getString(TEXTS[12])),
                                      table.getGraphics().getFontMetrics().stringWidth(i18nBundle.getString(TEXTS[18]))),
                            table.getGraphics().getFontMetrics().stringWidth(i18nBundle.getString(TEXTS[13]))),
                            table.getGraphics().getFontMetrics().stringWidth(i18nBundle.getString(TEXTS[16]))),
                            table.getGraphics().getFontMetrics().stringWidth(i18nBundle.getString(TEXTS[15])))
                    + i18nBundle.getIcon(TEXTS[17]).getIconWidth();
            iconWidth = table.getGraphics().getFontMetrics()
                            .stringWidth(i18nBundle.getString(TEXTS[11]))
                        + i18nBundle.getIcon(TEXTS[14]).getIconWidth() 
                        + s_ICON_TEXT_GAP2 
                        + W_MARGIN_GAP;

            int width = Math.max(textWidth, iconWidth) + 13;
            
            if(BaseController.trackingEnabled)
                flagged = !flag;
            return width;
        }
    }

	/**
	 * Fires HideTipListener once, REFRESH_DELAY_MS after the last restart; coalescing merges
	 * queued firings into one.
	 */
	class RefreshTimer extends Timer {

        public RefreshTimer() {
            super(REFRESH_DELAY_MS, new HideTipListener());
            setCoalesce(true);
            setRepeats(false);
        }

        /**
         * The show request is posted to the event queue, and restart resets the countdown so the
         * tip stays up a full delay after each call; if restarting throws, a hide request is
         * posted instead.
         */
        protected void onTick() {
            SwingUtilities.invokeLater(new ShowRunnable(this));
            try {
                restart();
            }
            catch (Exception e) {
                SwingUtilities.invokeLater(new HideRunnable(this));
            }
        }
    }
	
    private class HideTipListener implements ActionListener {
        /**
         * Swing timers fire on the event dispatch thread, so the label can be changed here
         * directly.
         */
        public void actionPerformed(ActionEvent e) {
            tipLabel.setVisible(false);
        }
    }    
	// ----------------------------------------------------------------------------------------
    // ANONYMOUS RENDERER HELPERS
    // ----------------------------------------------------------------------------------------
    
    private class FocusBorder extends InsetBorder {
        /**
         * Horizontal start of the focus rectangle: the icon column passes 1 and the state column
         * 0.
         */
        private int offset;

        private static final String[] TEXTS = {
            AlarmsPanel.decode("", 69, 22, 76, 32, 57), AlarmsPanel.decode("", 69, 22, 76, 32, 57)
        };
        
        public FocusBorder(int offset) {
            super (1, 4, 1, 4);
            this.offset = offset;
        }
        
        @Override
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) { 

            final JComponent jcomponent = (JComponent)component;

            // Draws only when the component's client property TEXTS[0] is Boolean.TRUE, with
            // antialiasing switched on for the draw and the previous hints restored afterwards.
            if (Boolean.TRUE.equals(jcomponent.getClientProperty(TEXTS[0]))) {
                Object oldHints = RenderUtil.enableAntialiasing(graphics);
                
                UIManager.getColor(TEXTS[1]);
                
                // Width - 2 and height - 1 keep the outline inside the cell: a 100 by 20 cell with
                // offset 1 gives a rectangle from x 1 to 99 and y 0 to 19.
                Rectangle borderRect = new Rectangle(offset, 0,
                                component.getWidth() - 2,
                                component.getHeight() - 1);
                
                graphics.setColor(LafTheme.getFocusColor());
                ((Graphics2D)graphics).draw(borderRect);
                
                RenderUtil.restoreRenderingHints(graphics, oldHints);
            }
            
        }        
    }

    private class CellTextFormatter extends CellFormatter {
        private static final String TEXT = AlarmsPanel.decode("", 65, 92, 126, 18, 97);
    	
        /**
         * The time column becomes the formatted time, a space and a localized suffix; every other
         * value becomes its toString text, and null becomes an empty string.
         */
        public String formatValue(Object value, int row, int column, TableModel model) {
            if (column == COLUMN_TIME) {
                Calendar c = (Calendar)value;
                return AlarmTimeFormat.formatTime(((Calendar)c)) + " " + i18nBundle.getString(TEXT);
            }
            
            return value != null ? value.toString() : "";
        }
    } 
}
