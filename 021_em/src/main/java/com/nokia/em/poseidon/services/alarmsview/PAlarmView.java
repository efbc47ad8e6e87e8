/*
 * Builds and runs a Swing panel that lists alarms in a sortable table beside a details view, split
 * left and right. Above the table, a title bar holds severity filter toggles, a history toggle, an
 * active-alarm count, a hidden-alarm notice and a short-lived new-alarm notice. The constructor
 * builds and localizes every component. The first addNotify installs column renderers and widths,
 * sorts by time and restores the divider position. User actions change one shared
 * PFilteringCriteria or the remembered selected entry and report it to the PAlarmController, which
 * sends new lists back through refreshView; ViewRefresher applies each list on the event thread. A
 * java.util.Timer hides the new-alarm notice after a delay, and a count of pending hide tasks
 * stops an earlier task from hiding a notice that a later alarm has shown again.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The selection is remembered twice: as the PAlarmEntry object and as its index in the unsorted
 * model. Every handler that changes one of them keeps both in step.
 */
public class PAlarmView extends JPanelViewBase
{
    /** Flag that the alarm utilities of the view read before their checks; not set unless a caller sets it. */
    public static boolean skipChecks;

        // column index of the JTable
    protected static final int SEVERITY_COLUMN_INDEX = 0;
    /**
     * These indices count view columns in the order the header names are given to PAlarmTableModel
     * in createAlarmsView. The header forbids column reordering, so view and model column order
     * stay the same.
     */
    protected static final int TIME_COLUMN_INDEX = 1;
    protected static final int DESCRIPTION_COLUMN_INDEX = 2;
    protected static final int SOURCE_COLUMN_INDEX = 3;
    
        // the settings key of the splitter location
    private static final String SETTINGS_KEY_SPLITTER_LOCATION = "poseidon.alarmsview.splitterloc";
    /**
     * The value is a three-element sequence of widths in the order time, description, source. The
     * severity column is left out because addNotify fixes its width.
     */
    private static final String SETTINGS_KEY_COLUMN_WIDTHS = "poseidon.alarmsview.columnwidth";
    /**
     * Holds the parent directory of the last saved file, as written by storePathName, not the file
     * name itself.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = "poseidon.alarmsview.savingfile";
    
    /**
     * The initial divider location is the frame width minus this value. For example, a 1280-pixel
     * frame puts the divider at 830, which leaves 450 pixels for the details view.
     */
    private static final int DEFAULT_DETAILS_VIEW_WIDTH = 450;
    /**
     * Uses the same -1 that JTable.getSelectedRow returns when no row is selected.
     */
    private static final int NO_SELECTED_ENTRY = -1;
    
    /**
     * These width fields are static and not final. restoreColumnWidths overwrites them, so a new
     * value is shared by every instance, and addNotify reads whatever value they hold at that
     * moment.
     */
    private static int TIME_COLUMN_WIDTH = 140;
    private static int DESCRIPTION_COLUMN_WIDTH = 250;
    private static int SOURCE_COLUMN_WIDTH = 150;
    /**
     * In addNotify the minimum width is set after the preferred width. Swing then raises the time
     * column's preferred width from 140 to the 145 minimum.
     */
    private static int TIME_COLUMN_MINWIDTH = 145;
    private static int DESCRIPTION_COLUMN_MINWIDTH = 250;
    private static int SOURCE_COLUMN_MINWIDTH = 90;
    /**
     * Delay in milliseconds passed to Timer.schedule before a hide task runs, so the new-alarm
     * notice stays up for five seconds after the latest alarm.
     */
    private static int NEW_ALARM_NOTIFICATION_TIME = 5000;
    /**
     * Fixed preferred sizes in pixels for the count labels. They keep the title bar from shifting
     * as the text length changes.
     */
    private static int ACTIVE_ALARMS_LABEL_WIDTH = 95; 
    private static int HIDDEN_ALARMS_LABEL_WIDTH = 95;
    private static int ACTIVE_ALARMS_LABEL_HEIGHT = 16;
    
    /**
     * Resolved from this class before buildUI runs. It supplies all texts, icons and the column
     * width percentages.
     */
    private final ResourceBundle myResourceBundle;
    
    private JSplitPane myLeftRightSplit;
    private PAlarmTableModel myAlarmTableModel;
    private PTable myAlarmsTable;
    private PTableModelSorter mySortedAlarmModel;
    private final PAlarmController myControl;
    /**
     * The same instance is changed in place and passed to the controller on every filter change. A
     * true field means that category is hidden.
     */
    private final PFilteringCriteria myFilteringCriteria = new PFilteringCriteria();
    private PAlarmEntry myCurrentSelectedEntry;
    private int myCurrentSelectedEntryIndex = NO_SELECTED_ENTRY;
    /**
     * Set once the addNotify setup is done. It stops that setup from repeating and also enables
     * storing settings on divider moves.
     */
    private boolean myIsColumnRendererSet;

    private PToggleToolButton myHistoryButton;
    private PToggleToolButton myWarningButton;
    private PToggleToolButton myMinorButton;
    private PToggleToolButton myMajorButton;
    private PToggleToolButton myCriticalButton;

    /**
     * Filled lazily by getSettings from the controller.
     */
    private PSettings mySettings;
    private JPopupMenu myPopupMenu;
    private JMenuItem myShowSourcePopupItem, myCopyPopupItem, myHelpPopupItem;
    /**
     * True only between a focusGained on a table with a selected row and a non-temporary
     * focusLost. It stops focusGained from sending a second selection notification.
     */
    private boolean myHasFocus;
    
    private PLabel myActiveAlarmsLabel;

    /**
     * Each notice label shares its grid cell with an empty placeholder panel. restoreTitleBar
     * sizes the placeholder to the label, so the layout does not move when the label appears.
     */
    private PLabel myNewAlarmLabel;
    private JPanel myNewAlarmPlaceHolder;
    private PLabel myAllHiddenLabel;
    private JPanel myAllHiddenPlaceHolder;
    private final NewAlarmTimer myAlarmReceivedTimer;
    /**
     * Number of hide tasks that are scheduled but have not yet run. newAlarmReceived raises it on
     * the calling thread, and each task lowers it on the timer thread.
     */
    private int myTasksRunning;

    /**
     * Kept apart from the panel so that createCustomComponentPanel can place components added
     * before the panel exists. enableActions also walks this collection.
     */
    private final Collection<JComponent> myCustomComponents = new ArrayList<JComponent>();
    private JPanel myCustomComponentPanel;
    private PLabel myAlarmTitle;
    private PLabel myFilteringTitle;

    private JLabel myViewIconLabel;
    
    /**
     * Steps run in a fixed order. The bundle must exist before buildUI reads it, and localization
     * must come after buildUI because it walks the finished hierarchy. The Timer created last
     * starts its own background thread.
     */
    public PAlarmView ( PAlarmController control )
    {
        super(control);
        
        myControl = control;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        buildUI();
        // A zero minimum size lets the containing split pane or layout shrink this view
        // completely.
        setMinimumSize(new Dimension(0,0));
        // Localize the components
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        myAlarmReceivedTimer = new NewAlarmTimer();
    }

    /**
     * Runs each time the panel joins a displayable hierarchy, but the guard limits the setup to
     * the first time. The setup comes after super.addNotify because countSeverityColumnMaxWidth
     * needs table.getGraphics(), which returns null until the table is displayable.
     */
    public void addNotify ()
    {
        super.addNotify();
        if ( myIsColumnRendererSet )
        {
            return;
        }
        ColumnRenderer columnRend;
        TableColumn column = null;
        int columnCount = mySortedAlarmModel.getColumnCount() ;

        for ( int i = 0 ; i < columnCount ; i++ )
        {
            // Each column gets its own renderer, and each renderer loads the full set of texts and
            // icons.
            columnRend = new ColumnRenderer(myAlarmsTable);
            column = myAlarmsTable.getColumnModel().getColumn(i);
            column.setCellRenderer(columnRend);
            switch ( i )
            {
            case SEVERITY_COLUMN_INDEX :
                // The severity column gets a fixed width: the widest severity text plus the icon,
                // or the header text plus sort icon plus 8, whichever is larger, plus 10. For
                // example, widest text 50 plus icon 16 gives 66, and header 60 plus sort 10 plus 8
                // gives 78, so the column is 88 pixels.
                column.setPreferredWidth(10 + columnRend.countSeverityColumnMaxWidth());
                column.setMinWidth(10 + columnRend.countSeverityColumnMaxWidth());
                column.setMaxWidth(10 + columnRend.countSeverityColumnMaxWidth());
                column.setResizable(false);
                break;
                
            case TIME_COLUMN_INDEX :
                column.setPreferredWidth(TIME_COLUMN_WIDTH);
                column.setMinWidth(TIME_COLUMN_MINWIDTH);
                break;

            case DESCRIPTION_COLUMN_INDEX :
                column.setPreferredWidth(DESCRIPTION_COLUMN_WIDTH);
                column.setMinWidth(DESCRIPTION_COLUMN_MINWIDTH);
                break;

            case SOURCE_COLUMN_INDEX :
                column.setPreferredWidth(SOURCE_COLUMN_WIDTH);
                column.setMinWidth(SOURCE_COLUMN_MINWIDTH);
                break;
            default:
                break;
            }
        }
        // The initial sort on the time column happens only at first display.
        mySortedAlarmModel.sort(false, TIME_COLUMN_INDEX);
        // The flag is set before restoreSettings. Moving the divider there fires the divider
        // listener, so the restored location and the current column widths are written straight
        // back to settings.
        myIsColumnRendererSet = true;
        // Restore the settings only when the view is displayed
        restoreSettings();
        // Placeholder sizes come from the labels' preferred sizes, and those depend on the
        // localized text and fonts that are in place by now.
        restoreTitleBar();
        myAlarmsTable.getTableHeader().repaint();
    }
    
    /**
     * Child views passed here are not placed into this panel; the call has no effect.
     */
    public void add ( View view, Object constraints )
    {
    }
    
    /**
     * Gets the list of the alarms that are displayed on the table.
     * 
     * @return List<PAlarmEntry>, the list of alarms displayed
     */
    public List<PAlarmEntry> getDisplayedAlarms()
    {
        // focusGained also uses this list to skip work when nothing is shown.
        return myAlarmTableModel.getCurrentVisibleAlarms();
    }
    
    /**
     * Called once while the title bar is built. Components registered before that moment are
     * placed here; later ones are added by addCustomComponentToHeader.
     */
    protected JPanel createCustomComponentPanel()
    {
        myCustomComponentPanel = new JPanel();
        myCustomComponentPanel.setLayout(new FlowLayout());
        for(JComponent custom : myCustomComponents)
        {
            myCustomComponentPanel.add(custom);
        }
        return myCustomComponentPanel;
    }
    
    /**
     * The divider listener triggers this once setup is done. Each divider move saves both the
     * divider location and the three column widths.
     */
    protected void storeSettings ()
    {
        if(getSettings() != null)
        {
            // store the location of the divider location between alarm table and detailsview panel
            getSettings().set(SETTINGS_KEY_SPLITTER_LOCATION, myLeftRightSplit.getDividerLocation());
        }
        storeColumnWidths();
    }
    
    
    /**
     * Needs the main frame from the UserInterface service and does nothing while no frame is
     * available. With settings, a stored location wins over the frame width minus 450; without
     * settings, that computed value is used directly.
     */
    protected void restoreSettings ()
    {
        JFrame mainFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        PSettings settings = myControl.getSettings();
        
        if(mainFrame == null)
            return;
        
        if ( settings != null )
        {
            int preferredTableWidth = mainFrame.getWidth() - DEFAULT_DETAILS_VIEW_WIDTH; 
            myLeftRightSplit.setDividerLocation(settings.get(SETTINGS_KEY_SPLITTER_LOCATION, preferredTableWidth));
        }
        else
        {
            myLeftRightSplit.setDividerLocation(mainFrame.getWidth() - DEFAULT_DETAILS_VIEW_WIDTH);
        }
    }
    
    /**
     * The current location is saved and put back because replacing the right component can move
     * the divider.
     */
    protected void setDetailsView ( PAlarmDetailsView detailsView )
    {
        int dividerLocation = myLeftRightSplit.getDividerLocation();
        myLeftRightSplit.setRightComponent(detailsView);
        myLeftRightSplit.setDividerLocation(dividerLocation);
    }

    /**
     * May be called from any thread, because the list is applied later on the event dispatch
     * thread. Until then ViewRefresher holds a reference to the list object itself.
     */
    protected void refreshView ( List<PAlarmEntry> displayList )
    {
        SwingUtilities.invokeLater(new ViewRefresher(displayList));
    }
    
    /**
     * Sets up the save chooser with the last directory and a default name, and accepts .txt files
     * only. When a file is picked, its parent directory is remembered for next time, and the
     * controller writes the alarms.
     */
    protected void saveAlarms ()
    {
        SaveChooserController chooser = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = chooser.getModel();
        model.setSettings(mySettings);
        model.setSettingsKey(SETTINGS_KEY_SAVING_FILE);
        model.setDialogTitle(myResourceBundle.getString("PAlarmView.SaveDialogTitle_Text"));
        model.setDefaultFileName(restoreFileName());
        model.setDefaultPath(restorePathName());
        model.setFileFilter(new PFileFilter(new String[] {"txt"}, myResourceBundle.getString("PDefaultAlarmFileWriter.FileFilter_Text")));
        chooser.setVisible(true);
        // check if user canceled, via returning null
        File file = chooser.selectFile();
        if (null != file)
        {
            storePathName(file.getParent());
            myControl.saveAlarms(file);
        }
    }
    
    
    /**
     * The argument is the filter flag, so the button shows the opposite: selected means the
     * category is visible. Button listeners pass !isSelected, which makes the setSelected call
     * repeat the user's click.
     */
    protected void showCriticalAlarms ( boolean toBeFilter )
    {
        myCriticalButton.setSelected(!toBeFilter);
        myFilteringCriteria.myFilterCriticalAlarms = toBeFilter;
        myControl.filteringChangedNotify(myFilteringCriteria);
    }

    protected void showMajorAlarms ( boolean toBeFilter )
    {
        myMajorButton.setSelected(!toBeFilter);
        myFilteringCriteria.myFilterMajorAlarms = toBeFilter;
        myControl.filteringChangedNotify(myFilteringCriteria);
    }

    protected void showMinorAlarms ( boolean toBeFilter )
    {
        myMinorButton.setSelected(!toBeFilter);
        myFilteringCriteria.myFilterMinorAlarms = toBeFilter;
        myControl.filteringChangedNotify(myFilteringCriteria);
    }
    
    protected void showWarnings ( boolean toBeFilter )
    {
        myWarningButton.setSelected(!toBeFilter);
        myFilteringCriteria.myFilterWarningAlarms = toBeFilter; 
        myControl.filteringChangedNotify(myFilteringCriteria);
    }

    /**
     * The argument here is the button state, not a filter flag. true means history is shown, which
     * stores false in myFilterClearedAlarms.
     */
    protected void showClearedAlarms ( boolean toggle )
    {
        myHistoryButton.setSelected(toggle);
        myFilteringCriteria.myFilterClearedAlarms = !toggle;
        myControl.filteringChangedNotify(myFilteringCriteria);
    }
    
    protected PFilteringCriteria getFilteringCriteria()
    {
        return myFilteringCriteria;
    }
    
    /**
     * Runs on the event thread. The new name is set in both the model and the TableColumn, because
     * JTable copies the model's column name into the header value once, when it creates the
     * column.
     */
    protected void updateDateFormat()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                myAlarmTableModel.setColumnName( TIME_COLUMN_INDEX,  myResourceBundle.getString("PAlarmView.Column.Time_Text")
                    + PAlarmUtils.getTimezoneText(myControl.getAlarmDateFormat().getTimeZone()) );
                myAlarmsTable.getTableHeader().getColumnModel().
                    getColumn(TIME_COLUMN_INDEX).setHeaderValue(myAlarmTableModel.getColumnName(TIME_COLUMN_INDEX));
                myAlarmsTable.getTableHeader().repaint();
            }
        });
    }

    /**
     * Each call schedules one more hide task, so the notice stays up until five seconds after the
     * last call.
     */
    protected void showNewAlarmNotification ()
    {
        myAlarmReceivedTimer.newAlarmReceived();
    }

    /**
     * The component is recorded even when the panel does not exist yet, so
     * createCustomComponentPanel can add it later.
     */
    protected void addCustomComponentToHeader(JComponent component)
    {
        myCustomComponents.add(component);
        if(myCustomComponentPanel != null)
        {
            myCustomComponentPanel.add(component);
            myCustomComponentPanel.revalidate();
        }
    }
    
    protected void removeCustomComponentFromHeader(JComponent component)
    {
        myCustomComponents.remove(component);
        if(myCustomComponentPanel != null)
        {
                myCustomComponentPanel.remove(component);
                myCustomComponentPanel.revalidate();
         }
    }
    
    protected void removeAllCustomComponentFromHeader()
    {
        myCustomComponents.clear();
        if(myCustomComponentPanel != null)
        {
            myCustomComponentPanel.removeAll();
            myCustomComponentPanel.revalidate();
        }
    }
    
    /**
     * A 12-pixel left inset separates a present icon from the title; with no icon, the inset is
     * removed so no gap is left.
     */
    protected void setAlarmViewIcon(Icon icon)
    {
        if(icon != null)
            myViewIconLabel.setBorder(BorderFactory.createEmptyBorder(0,12,0,0));
        else
            myViewIconLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        
        myViewIconLabel.setIcon(icon);
        myViewIconLabel.revalidate();
    }
    
    /**
     * Writes the widths in the order time, description, source. If the table has not been built,
     * it falls back to the static widths.
     */
    protected void storeColumnWidths()
    {
        int []columnWidths = new int[3];
        if(myAlarmsTable != null)
        {
            columnWidths[0] = myAlarmsTable.getColumnModel().getColumn(TIME_COLUMN_INDEX).getWidth();
            columnWidths[1] = myAlarmsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN_INDEX).getWidth();
            columnWidths[2] = myAlarmsTable.getColumnModel().getColumn(SOURCE_COLUMN_INDEX).getWidth();
        }
        else
        {
            columnWidths[0] = TIME_COLUMN_WIDTH;
            columnWidths[1] = DESCRIPTION_COLUMN_WIDTH;
            columnWidths[2] = SOURCE_COLUMN_WIDTH;
        }
        getSettings().setSequence(SETTINGS_KEY_COLUMN_WIDTHS, columnWidths);
    }
    
    /**
     * Among custom components, only AbstractButton instances are switched on or off.
     */
    protected void enableActions(boolean isEnable)
    {
        myCriticalButton.setEnabled(isEnable);
        myMajorButton.setEnabled(isEnable);
        myMinorButton.setEnabled(isEnable);
        myWarningButton.setEnabled(isEnable);
        myHistoryButton.setEnabled(isEnable);
        myAlarmsTable.setEnabled(isEnable);
        myAlarmsTable.getTableHeader().setEnabled(isEnable);
        myControl.getDetailsViewController().enableShowSourceButton(isEnable);
        
        for(JComponent custom : myCustomComponents)
        {
            if(custom instanceof AbstractButton)
                custom.setEnabled(isEnable);
        }
    }
    
    
    /**
     * Shows text in the form "(N word)", where the word comes from Common.Active_Text; the label
     * is emptied when there are no active alarms.
     */
    protected void updateActiveAlarmsText()
    {
        if( myControl.getAllActiveAlarms().size() == 0)
            myActiveAlarmsLabel.setText("");
        else
            myActiveAlarmsLabel.setText("(" + myControl.getAllActiveAlarms().size() + " " 
                + myResourceBundle.getString("Common.Active_Text") +")");
    }
    
    /**
     * Does nothing when no entry is remembered. The controller is told about the deselection
     * before the fields are cleared, so it still receives the entry. The table's clearSelection
     * fires valueChanged with row -1, which that listener ignores.
     */
    protected void clearAlarmSelection()
    {
        if(myCurrentSelectedEntry == null)
            return;
        
        myControl.alarmDeselectionNotify(myCurrentSelectedEntry);
        myAlarmsTable.clearSelection();
        myCurrentSelectedEntryIndex = NO_SELECTED_ENTRY;
        myCurrentSelectedEntry = null;
        myControl.getDetailsViewController().changeAlarmDetailsView(null);
        myControl.getDetailsViewController().refreshView(null);
    }
    
    /**
     * Deferred to a later event so the focus request runs after the current event, such as a popup
     * menu closing, has finished.
     */
    protected void requestFocusIntoAlarmTable()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                myAlarmsTable.requestFocus();
            }
        });
    }
    
    /**
     * The hidden count is the number of alarms in scope minus the number displayed; the scope is
     * active alarms while history is filtered, otherwise all alarms. For example, with 10 alarms,
     * history shown, major filtered and 7 displayed, the count is 3 and the formatted text is
     * used.
     */
    private void updateHiddenAlarmsText(int size)
    {
        int hiddenAlarmsNumber = 0;
        if(myFilteringCriteria.isAlarmHistoryFiltered())
        {
            hiddenAlarmsNumber = myControl.getAllActiveAlarms().size() - size;
        }
        else
        {
            hiddenAlarmsNumber = myControl.getAllAlarms().size() - size;
        }
        
        // The notice appears only when at least one severity is filtered and the count is
        // non-zero. Alarms hidden only by the history filter never show it.
        if( (myFilteringCriteria.isCriticalAlarmsFiltered() 
                || myFilteringCriteria.isMajorAlarmsFiltered() 
                || myFilteringCriteria.isMinorAlarmsFiltered() 
                || myFilteringCriteria.isWarningsFiltered())
                && (hiddenAlarmsNumber != 0))
        {
            Object [] arg = new Object[] { hiddenAlarmsNumber};
            myAllHiddenLabel.setVisible(true);
            myAllHiddenPlaceHolder.setVisible(false);
            // The "all hidden" text replaces the count when every severity is filtered or when
            // nothing is displayed.
            if((myFilteringCriteria.isCriticalAlarmsFiltered() 
                    && myFilteringCriteria.isMajorAlarmsFiltered() 
                    && myFilteringCriteria.isMinorAlarmsFiltered() 
                    && myFilteringCriteria.isWarningsFiltered())
                    || size == 0)
                myAllHiddenLabel.setText(myResourceBundle.getString("PAlarmView.AllHidden_Text"));
            else
                myAllHiddenLabel.setText(MessageFormat.format(myResourceBundle.getString("PAlarmView.HiddenAlarms_Text"), arg));
        }
        else
        {
            myAllHiddenLabel.setVisible(false);
            myAllHiddenPlaceHolder.setVisible(true);
        }
    }
    
    /**
     * Making each placeholder exactly as large as its label keeps swaps between the two from
     * moving the other title bar items.
     */
    private void restoreTitleBar()
    {
        myAllHiddenPlaceHolder.setMaximumSize(myAllHiddenLabel.getPreferredSize());
        myAllHiddenPlaceHolder.setMinimumSize(myAllHiddenLabel.getPreferredSize());
        myAllHiddenPlaceHolder.setPreferredSize(myAllHiddenLabel.getPreferredSize());
        
        myNewAlarmPlaceHolder.setMinimumSize(myNewAlarmLabel.getPreferredSize());
        myNewAlarmPlaceHolder.setMaximumSize(myNewAlarmLabel.getPreferredSize());
        myNewAlarmPlaceHolder.setPreferredSize(myNewAlarmLabel.getPreferredSize());
    }
    
    private void buildUI ()
    {
        setLayout(new BorderLayout());
        add(createAlarmsView(), BorderLayout.CENTER);
        // The controller receives the criteria after createFilteringToolbar and
        // createAlarmsTitleBar have written their defaults: severities not filtered, cleared
        // alarms filtered.
        myControl.initFilteringCriteria(myFilteringCriteria);
    }
    
    /**
     * The defaults are percentages of the current divider location from the bundle; a stored
     * sequence replaces them. The widths apply only if all three are positive, so a percentage
     * that failed to parse and is not covered by a stored value leaves the current widths in
     * place.
     */
    private void restoreColumnWidths()
    {
        int []columnWidths = new int[3];
        columnWidths[0] = calculateColumnWidths(myResourceBundle.getString("PAlarmView.ColumnWidth.TimeColumn_Text"));
        columnWidths[1] = calculateColumnWidths(myResourceBundle.getString("PAlarmView.ColumnWidth.DescriptionColumn_Text"));
        columnWidths[2] = calculateColumnWidths(myResourceBundle.getString("PAlarmView.ColumnWidth.SourceColumn_Text"));
        columnWidths = getSettings().getSequence(SETTINGS_KEY_COLUMN_WIDTHS, columnWidths);
        // Only apply the stored widths if all of them are positive
        if ( columnWidths[0] > 0
             && columnWidths[1] > 0
             && columnWidths[2] > 0)
        {
            TIME_COLUMN_WIDTH = columnWidths[0];
            DESCRIPTION_COLUMN_WIDTH = columnWidths[1];
            SOURCE_COLUMN_WIDTH = columnWidths[2];
            myAlarmsTable.getColumnModel().getColumn(TIME_COLUMN_INDEX).setPreferredWidth(TIME_COLUMN_WIDTH);
            myAlarmsTable.getColumnModel().getColumn(DESCRIPTION_COLUMN_INDEX).setPreferredWidth(DESCRIPTION_COLUMN_WIDTH);
            myAlarmsTable.getColumnModel().getColumn(SOURCE_COLUMN_INDEX).setPreferredWidth(SOURCE_COLUMN_WIDTH);
        } // if
    }

    /**
     * The width is the divider location times the percentage divided by 100, cut to an integer.
     * For example, 830 times 25 divided by 100 is 207.5, which becomes 207. Any parse failure
     * gives 0.
     */
    private int calculateColumnWidths( String percentageStr )
    {
        double width = 0;
        try
        {
            width = myLeftRightSplit.getDividerLocation() * new Double(percentageStr) / 100;
        }
        catch ( Throwable e )
        {
            // width stays 0 if the percentage can't be parsed
        }
        return (int) width;
    }

    
    /**
     * Builds a name from the report text, an underscore, the site name and an underscore when a
     * non-empty site name is set, then the current date as yyyyMMdd and ".txt".
     */
    private String restoreFileName()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        StringBuilder fileName = new StringBuilder();
        fileName.append(myResourceBundle.getString("PAlarmView.AlarmReport") + "_");
        
        if(myControl.getDefaultSiteName() != null && !myControl.getDefaultSiteName().equals(""))
            fileName.append(myControl.getDefaultSiteName() + "_");
        
        fileName.append(dateFormat.format(new Date()) + ".txt");
        return fileName.toString();
    }

    /**
     * A null default path becomes an empty string before use. The separator is appended so the
     * chooser receives a directory path.
     */
    private String restorePathName()
    {
        String defaultPath = myControl.getDefaultSavingPath();
        if(defaultPath == null)
            defaultPath = "";
        
        return getSettings().get(SETTINGS_KEY_SAVING_FILE, defaultPath) + System.getProperty("file.separator");
    }

    private void storePathName(String path)
    {
        getSettings().set(SETTINGS_KEY_SAVING_FILE, path);
    }
        
    
    /**
     * The controller's settings are fetched on first use and cached in mySettings.
     */
    private PSettings getSettings()
    {
        if(mySettings == null)
        {
            mySettings = myControl.getSettings();
        }
        return mySettings;
    }
    /**
     * Carries one list to the event dispatch thread and applies it to the table model, the
     * selection and the title bar labels.
     */
    private class ViewRefresher implements Runnable
    {
        private final List<PAlarmEntry> myAlarms;

        private ViewRefresher ( List<PAlarmEntry> alarms )
        {
            myAlarms = alarms;
        }

        /**
         * After new contents are loaded, a remembered entry still in the list gets its new index,
         * and if the table still has a selected row, that row is selected again and reported. If
         * the entry is gone, the details view is reset and the controller is told of the
         * deselection, but the remembered entry is left as it is.
         */
        public void run ()
        {
            myAlarmTableModel.setContents(myAlarms);
            if(null != myCurrentSelectedEntry && null != myAlarms)
            {
                // indexOf matches with equals, so an equal entry in the new list counts as the
                // same alarm.
                int entryIndex = myAlarms.indexOf(myCurrentSelectedEntry);
                if(-1 != entryIndex)
                {
                    myCurrentSelectedEntryIndex = entryIndex;
                    int selectedRow = myAlarmsTable.getSelectedRow();
                    if(-1 != selectedRow)
                    {
                        myAlarmsTable.setRowSelectionInterval(selectedRow, selectedRow);
                        myControl.alarmSelectionNotify(myCurrentSelectedEntry);
                    }
                }
                else
                {
                    myControl.getDetailsViewController().resetViewToDefault();
                    myControl.alarmDeselectionNotify(myCurrentSelectedEntry);
                }
            }
            updateActiveAlarmsText();
            updateHiddenAlarmsText(myAlarms.size());
            // With an empty list, the new-alarm notice is hidden and the details view's source
            // button is disabled; any exception from that cast or lookup is ignored.
            if (myAlarms.isEmpty())
            {
                myNewAlarmLabel.setVisible(false);
                try
                {
                    ((PAlarmDetailsView) myControl.getDetailsViewController().getView()).mySourceButton.setEnabled(false);
                }catch(Exception e)
                {
                    //Do nothing
                }
            }
        }
    }
    /**
     * Draws one column. Severity cells get an icon and a localized name, time cells a timestamp,
     * and other cells their string value. Cleared alarms are drawn in grey, or in white when
     * selected.
     */
    private class ColumnRenderer extends PTableCellRenderer
    {
        private final JTable myTable;
        private final String myCriticalText;
        private final String myMajorText;
        private final String myMinorText;
        private final String myWarningText;
        private final String myTransientText;
        private final Icon myCriticalIcon;
        private final Icon myCriticalClearedIcon;
        private final Icon myMajorIcon;
        private final Icon myMajorClearedIcon;
        private final Icon myMinorIcon;
        private final Icon myMinorClearedIcon;
        private final Icon myWarningIcon;
        private final Icon myWarningClearedIcon;
        private final Icon myTransientIcon;

        private final Color  myWhiteColor;
        private final Color  myGreyColor;
        private final Color  myBlackColor;
        
        private Icon myCriticalTogglingIcon;
        private Icon myMajorTogglingIcon;
        private Icon myMinorTogglingIcon;
        private Icon myWarningTogglingIcon;
        private ImageIcon myCriticalClearedTogglingIcon;
        private ImageIcon myMajorClearedTogglingIcon;
        private ImageIcon myMinorClearedTogglingIcon;
        private ImageIcon myWarningClearedTogglingIcon;
        

        /**
         * Loads every text, icon and color once per renderer, so painting does no bundle lookups
         * for these.
         */
        private ColumnRenderer ( JTable table )
        {
            myTable = table;
            this.setOpaque(true);
            myCriticalText = myResourceBundle.getString("Common.CriticalError_Text");
            myMajorText = myResourceBundle.getString("Common.MajorError_Text");
            myMinorText = myResourceBundle.getString("Common.MinorError_Text");
            myWarningText = myResourceBundle.getString("Common.WarningError_Text");
            myTransientText = myResourceBundle.getString("PAlarmView.Transient_Text");
            
            myCriticalIcon = myResourceBundle.getImageIcon("CriticalAlarm_Icon");
            myCriticalClearedIcon = myResourceBundle.getImageIcon("PAlarmView.CriticalAlarmCleared_Icon");
            myMajorIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
            myMajorClearedIcon = myResourceBundle.getImageIcon("PAlarmView.MajorAlarmCleared_Icon");
            myMinorIcon = myResourceBundle.getImageIcon("MinorAlarm_Icon");
            myMinorClearedIcon = myResourceBundle.getImageIcon("PAlarmView.MinorAlarmCleared_Icon");
            myWarningIcon = myResourceBundle.getImageIcon("WarningAlarm_Icon");
            myWarningClearedIcon = myResourceBundle.getImageIcon("PAlarmView.WarningCleared_Icon");
            
            myCriticalTogglingIcon = myResourceBundle.getImageIcon("TogglingCriticalAlarm_Icon");
            myMajorTogglingIcon = myResourceBundle.getImageIcon("TogglingMajorAlarm_Icon");
            myMinorTogglingIcon = myResourceBundle.getImageIcon("TogglingMinorAlarm_Icon");
            myWarningTogglingIcon = myResourceBundle.getImageIcon("TogglingWarningAlarm_Icon");
            myCriticalClearedTogglingIcon = myResourceBundle.getImageIcon("PAlarmView.TogglingCriticalAlarmCleared_Icon");
            myMajorClearedTogglingIcon = myResourceBundle.getImageIcon("PAlarmView.TogglingMajorAlarmCleared_Icon");
            myMinorClearedTogglingIcon = myResourceBundle.getImageIcon("PAlarmView.TogglingMinorAlarmCleared_Icon");
            myWarningClearedTogglingIcon = myResourceBundle.getImageIcon("PAlarmView.TogglingWarningCleared_Icon");
            
            
            myTransientIcon = myResourceBundle.getImageIcon("PAlarmView.Transient_Icon");
            
            myWhiteColor = new Color(255,255,255);
            myGreyColor = new Color(153,153,153);
            myBlackColor = new Color(0,0,0);
        }

        /**
         * @param table the JTable that is asking the renderer to draw; can be
         *            null
         * @param value the value of the cell to be renderer. It is up to
         *            specific rendered to interpret and draw the value. For
         *            example, if value is the string "true", it could be
         *            rendered as a string or it could be rendered as a
         *            checkbox that is checked. null is a valid value
         * @param row the row index of the cell being drawn. When drawing the
         *            header, the value of row is -1
         * @param isSelected true if the cell is to be rendered with the
         *            selection highlighted; otherwise false
         * @param hasFocus if true, render cell appropriately. For example,
         *            put a special border on the cell, if the cell can be
         *            edited, render in the color used to indicate editing
         * @param column the column index of the cell being drawn
         * @return the component used for drawing the cell.
         */
        public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            // The superclass call comes first so its default setup comes before the text, icon and
            // foreground set below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String text = null;
            Calendar cal;

            // row is a view row of the sorted table, so it is mapped back through the sorter
            // before reading the entry.
            int modelRow = mySortedAlarmModel.getOriginalIndex(row);
            PAlarmEntry entry = myAlarmTableModel.getEntry(modelRow);
            boolean isActive = entry.isActive();
            boolean isAlarmTransient = entry.isAlarmTransient();
            boolean isAlarmToggling = entry.isAlarmToggling();

            switch ( column )
            {
            case SEVERITY_COLUMN_INDEX:
                // The severity cell value is cast to Integer; setSuitableIcon handles codes 0 to
                // 3.
                setSuitableIcon((Integer)value, isActive, isAlarmTransient, isAlarmToggling);
                setIconTextGap(2);
                break;
            case TIME_COLUMN_INDEX:
                cal = (Calendar)value;
                // Timing source 0 gives the plain timestamp, and 1 adds the PC-time text after it.
                // Any other value adds no text in this step.
                if(entry.getTimingSource() == 0)
                {
                    text = PAlarmUtils.getTimeStamp(cal);
                    this.setText(text);
                }
                else if(entry.getTimingSource() == 1)
                {
                    text = PAlarmUtils.getTimeStamp(cal) + " " + myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text");
                    this.setText(text);
                }
                
                this.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            default:
                text = (String)value;
                this.setText(text);
                this.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            }
            // If painting finds the row of the remembered entry unselected, that row is added to
            // the selection and the details view is refreshed; the controller is notified only
            // while the table has focus.
            if(myCurrentSelectedEntry != null)
            {
                PAlarmEntry tempEntry = myAlarmTableModel.getEntry(mySortedAlarmModel.getOriginalIndex(row));
                if((myCurrentSelectedEntry.equals(tempEntry)) && !myAlarmsTable.isRowSelected(row))
                {
                    myAlarmsTable.addRowSelectionInterval(row, row);
                    myControl.getDetailsViewController().refreshView(myCurrentSelectedEntry);
                    if(myHasFocus)
                        myControl.alarmSelectionNotify(myCurrentSelectedEntry);

                }
            }
            // Foreground rules: cleared and selected is white, cleared is grey, active is black.
            if(!isActive && isSelected)
            {
                setForeground(myWhiteColor);
            }
            else if(!isActive)
            {
                setForeground(myGreyColor);
            }
            else
            {
                setForeground(myBlackColor);
            }
            return this;
        }

        
        /**
         * Codes: 0 warning, 1 minor, 2 major, 3 critical. Only warnings can show the transient
         * icon and text. Each severity picks the toggling or plain icon, in the active or cleared
         * variant; other codes set nothing here.
         */
        private void setSuitableIcon( int categoryCode, boolean isActive, boolean isAlarmTransient, boolean isAlarmToggling )
        {
            switch ( categoryCode )
            {
            case 0: // warning
                if (isAlarmTransient)
                {
                    setIcon(myTransientIcon);
                    setText(myTransientText);
                }
                else
                {
                    if(isActive)
                    {
                        setIcon(isAlarmToggling? myWarningTogglingIcon : myWarningIcon);
                    }
                    else
                    {
                        setIcon(isAlarmToggling? myWarningClearedTogglingIcon : myWarningClearedIcon);
                    }
                    setText(myWarningText);
                }
                break;
            case 1: // minor
                if(isActive)
                {
                    setIcon(isAlarmToggling? myMinorTogglingIcon : myMinorIcon);
                }
                else
                {
                    setIcon(isAlarmToggling? myMinorClearedTogglingIcon : myMinorClearedIcon);
                }
                setText(myMinorText);
                break;
            case 2: // major
                if(isActive)
                {
                    setIcon(isAlarmToggling? myMajorTogglingIcon : myMajorIcon);
                }
                else
                {
                    setIcon(isAlarmToggling? myMajorClearedTogglingIcon: myMajorClearedIcon);
                }
                setText(myMajorText);
                break;
            case 3: // critical
                if(isActive)
                {
                    setIcon(isAlarmToggling? myCriticalTogglingIcon : myCriticalIcon);
                }
                else
                {
                    setIcon(isAlarmToggling? myCriticalClearedTogglingIcon : myCriticalClearedIcon);
                }
                setText(myCriticalText);
                break;
            default:
                break;
            }
        }

        /**
         * Needs the table's Graphics, so it can run only once the table is displayable, as it is
         * in addNotify. The result is the widest severity text plus the icon width, or the header
         * text plus sort icon plus two 4-pixel spaces, whichever is larger.
         */
        protected int countSeverityColumnMaxWidth()
        {
            int maxWidth = 0;
            int majorWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("Common.MajorError_Text"));
            int minorWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("Common.MinorError_Text"));
            int criticalWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("Common.CriticalError_Text"));
            int warningWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("Common.WarningError_Text"));
            int transientWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("PAlarmView.Transient_Text"));
            int iconWidth = myResourceBundle.getImageIcon("WarningAlarm_Icon").getIconWidth();
            int columnHeaderWidth = myTable.getGraphics().getFontMetrics().stringWidth(myResourceBundle.getString("PAlarmView.Column.Severity_Text"));
            int sortImageWidth = myResourceBundle.getImageIcon("PAlarmView.SortAscending_Icon").getIconWidth();
            int space = 4;

            maxWidth= Math.max(majorWidth, minorWidth);

            maxWidth = Math.max(maxWidth, criticalWidth);

            maxWidth = Math.max(maxWidth, warningWidth);

            maxWidth = Math.max(maxWidth, transientWidth);

            maxWidth += iconWidth;

            maxWidth = Math.max(maxWidth, columnHeaderWidth+sortImageWidth+space+space);

            return maxWidth;
        }
    }

    /**
     * Runs on the timer thread and hides the notice only when it is the last pending task. For
     * example, with two alarms 2 seconds apart, the first task sees a count of 2, skips hiding and
     * lowers the count to 1; the second sees 1 and hides the notice.
     */
    private class NewAlarmTimerTask extends TimerTask
    {
        /** timer task to hide "New Alarm" notification */
        public void run ()
        {
            if(myTasksRunning < 2)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        myNewAlarmLabel.setVisible(false);
                    }
                });
            }
            myTasksRunning--;
        }
    }

    /**
     * A Timer subclass whose only job is scheduling the hide tasks for the new-alarm notice.
     */
    private class NewAlarmTimer extends Timer
    {
        /**
         * Default NewAlarmTimer
         */
        public NewAlarmTimer ()
        {

        }

        /**
         * Shows the notice on the event thread, raises the pending count, then schedules a hide
         * task after NEW_ALARM_NOTIFICATION_TIME.
         */
        protected void newAlarmReceived()
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    myNewAlarmLabel.setVisible(true);
                }
            });
            myTasksRunning++;
            this.schedule(new NewAlarmTimerTask(), NEW_ALARM_NOTIFICATION_TIME);
        }
    }
        
    
    /**
     * Rebuilt each time the table asks for its popup, so the entry-specific actions match the
     * current selection. Order: specific actions, copy, then the source item with a separator when
     * it is visible, then a separator and help.
     */
    private void createPopupMenu()
    {
        myPopupMenu = new JPopupMenu();

        myCopyPopupItem = new JMenuItem(myResourceBundle.getString("PAlarmDetailsView.Copy_Text"));
        myCopyPopupItem.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.Copy_ToolTipText"));
        
        myShowSourcePopupItem = new JMenuItem(myResourceBundle.getString("PAlarmDetailsView.Source_Text"));
        myShowSourcePopupItem.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.SourceEnabled_ToolTipText"));
        
        myHelpPopupItem = new JMenuItem(myResourceBundle.getString("HelpAction_Text"), myResourceBundle.getImageIcon("Common.Help_RolloverIcon"));
        myHelpPopupItem.setDisabledIcon(myResourceBundle.getImageIcon("Common.Help_RolloverIcon"));
        myHelpPopupItem.setToolTipText(myResourceBundle.getString("PAlarmDetailsView.Help_ToolTipText"));
        
        addSpecificActionsToPopup();
        myPopupMenu.add(myCopyPopupItem);
        if(myControl.getDetailsViewController().isShowSourceVisible())
        {
            myPopupMenu.addSeparator();
            myPopupMenu.add(myShowSourcePopupItem);
            myShowSourcePopupItem.setEnabled(myControl.getDetailsViewController().isShowSourceEnabled());
        }
        myPopupMenu.addSeparator();
        myPopupMenu.add(myHelpPopupItem);
        
        myShowSourcePopupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Showing the source runs the details view source button's own listeners with a
                // null event, so both paths share one behaviour. Focus then returns to the table.
                ActionListener [] listeners = myControl.getDetailsViewController().getDetailsView().mySourceButton.getActionListeners();
                for (int i =0; i < listeners.length; i++)
                {
                    listeners[i].actionPerformed(null);
                }
                requestFocusIntoAlarmTable();
            }
        });
        
        myHelpPopupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myControl.alarmHelpRequested(myCurrentSelectedEntry);
            }
        });
        
        myCopyPopupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Puts the selected entry's toString text on the system clipboard, with no
                // clipboard owner.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(myCurrentSelectedEntry.toString()), null);
            }
        });
        
        myPopupMenu.pack();
    }
    
    /**
     * Adds one menu item per Action the selected entry provides; with no selection, none are
     * added.
     */
    private void addSpecificActionsToPopup()
    {
        if(myCurrentSelectedEntry != null)
        {
            for(Action specificAction : myCurrentSelectedEntry.getSpecificActions())
            {
                JMenuItem menuItem = new JMenuItem(specificAction);
                myPopupMenu.add(menuItem);
            }
        }
    }
    
    /**
     * Adds mouse handling to the table. A left double-click asks for the selected alarm's source,
     * but only when the source action is visible and enabled. A right-click first moves the
     * selection to the row under the pointer, so the popup that follows acts on that row.
     */
    private void createAlarmTablePopupMenu()
    {
        myAlarmsTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed ( MouseEvent event )
            {
                /** A double click requests the source of the selected alarm.
                 */
                if(SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2)
                {
                    if(myControl.getDetailsViewController().isShowSourceVisible() && myControl.getDetailsViewController().isShowSourceEnabled())
                    {
                        myControl.alarmSourceRequest(myCurrentSelectedEntry);
                    }
                }
                /** A right click selects the row under the pointer
                 */
                if(SwingUtilities.isRightMouseButton(event))
                {
                    // rowAtPoint and columnAtPoint give -1 when the pointer is outside the table's
                    // cells.
                    int row = myAlarmsTable.rowAtPoint(event.getPoint());
                    int col = myAlarmsTable.columnAtPoint(event.getPoint());
                    myAlarmsTable.changeSelection(row, col, event.isControlDown(), event.isShiftDown());
                    // The remembered entry and index are set straight from the new selection, so
                    // the popup built next sees that entry.
                    int selectedRowIndex = myAlarmsTable.getSelectedRow();
                    if(-1 != selectedRowIndex)
                    {
                        myCurrentSelectedEntryIndex = mySortedAlarmModel.getOriginalIndex(selectedRowIndex);
                        myCurrentSelectedEntry = myAlarmTableModel.getEntry(myCurrentSelectedEntryIndex);
                    }
                }
            }

            public void mouseReleased ( MouseEvent event )
            { 
                if(myCurrentSelectedEntry != null)
                {
                    if(myAlarmsTable.rowAtPoint(event.getPoint()) != -1)
                    {
                        return;
                    }
                }
            }
        });
    }
    
    /**
     * Grid columns from left to right: view icon, title, active count, new-alarm label and
     * placeholder, filter toolbar, hidden label and placeholder, history toggle, custom
     * components. A final strut with weight 1 takes all extra width, which keeps the others packed
     * to the left.
     */
    private JPanel createAlarmsTitleBar ()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        myViewIconLabel = new JLabel();
        myViewIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        myAlarmTitle = new PLabel();
        myAlarmTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myAlarmTitle.setName("PAlarmView.Title");
        myActiveAlarmsLabel = new PLabel();
        myActiveAlarmsLabel.setText("");
        myActiveAlarmsLabel.setPreferredSize(new Dimension(ACTIVE_ALARMS_LABEL_WIDTH, ACTIVE_ALARMS_LABEL_HEIGHT));
        myNewAlarmLabel = new PLabel(myResourceBundle.getString("PAlarmView.NewAlarm_Text"), myResourceBundle.getImageIcon("Warning_Icon"), SwingConstants.LEFT);
        myNewAlarmLabel.setVisible(false);
        myNewAlarmPlaceHolder = new JPanel() ;
        myAllHiddenLabel = new PLabel(myResourceBundle.getString("PAlarmView.AllHidden_Text"));
        myAllHiddenLabel.setVisible(false);
        myAllHiddenLabel.setPreferredSize(new Dimension(HIDDEN_ALARMS_LABEL_WIDTH, ACTIVE_ALARMS_LABEL_HEIGHT));
        myAllHiddenPlaceHolder = new JPanel() ;

        // The toolbar is created first because it creates the four severity buttons that are read
        // further down.
        JPanel filterPanel = createFilteringToolbar();
        myHistoryButton = new PToggleToolButton();
        myHistoryButton.setName("PAlarmView.History");
        myHistoryButton.setFocusable(false);
        myHistoryButton.setToolTipText(myResourceBundle.getString("PAlarmView.HistoryUnFiltered_ToolTipText"));
        myHistoryButton.addActionListener(new ActionListener()
        {
            public void actionPerformed ( ActionEvent event )
            {
                showClearedAlarms(myHistoryButton.isSelected());
            }
        });
        // By default, cleared alarms are filtered, matching the history button's initial
        // unselected state.
        myFilteringCriteria.myFilterClearedAlarms = true;
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,0,0,0);
        panel.add(myViewIconLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,12,5,0);
        panel.add(myAlarmTitle, gbc);
        
        gbc.weightx = 0;
        gbc.gridx = 2;
        gbc.insets = new Insets(5,10,5,0);
        panel.add(myActiveAlarmsLabel, gbc);

        gbc.weightx = 0;
        gbc.gridx = 3;
        gbc.insets = new Insets(5,12,5,0);        
        panel.add(myNewAlarmLabel,gbc);
        // The label and its placeholder go into the same grid cell with the same constraints.
        panel.add(myNewAlarmPlaceHolder,gbc);

        gbc.insets = new Insets(1,18,1,0);
        gbc.gridx = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        panel.add(filterPanel, gbc);
        
        // Each severity button already has the filter panel as parent, so this copies that panel's
        // background.
        myWarningButton.setBackground(myWarningButton.getParent().getBackground());
        myMinorButton.setBackground(myMinorButton.getParent().getBackground());
        myMajorButton.setBackground(myMajorButton.getParent().getBackground());
        myCriticalButton.setBackground(myCriticalButton.getParent().getBackground());

        gbc.insets = new Insets(1,1,1,0);
        gbc.gridx = 5;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        panel.add(myAllHiddenLabel, gbc);
        panel.add(myAllHiddenPlaceHolder, gbc);

        gbc.insets = new Insets(1,20,1,17);
        gbc.gridx = 6;
        gbc.weightx = 0;
        panel.add(myHistoryButton, gbc);
        
        // This must follow panel.add, since getParent returns null until the button is added.
        myHistoryButton.setBackground(myHistoryButton.getParent().getBackground());
        
        gbc.insets = new Insets(1,0,1,0);
        gbc.gridx = 7;
        gbc.weightx = 0;
        
        panel.add(createCustomComponentPanel(), gbc);
        
        gbc.gridx = 8;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(1,0,1,0);
        gbc.anchor = GridBagConstraints.EAST;
        panel.add(Box.createHorizontalStrut(19), gbc);
        return panel;
    }

    /**
     * All four severity toggles start selected, meaning shown, with their criteria flags false.
     * Each listener passes the negated selection state, so selected means not filtered.
     */
    private JPanel createFilteringToolbar()
    {
        JPanel filterPanel = new JPanel();
        myFilteringTitle = new PLabel();
        myFilteringTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myFilteringTitle.setName("PAlarmView.Filtering");
        filterPanel.add(myFilteringTitle);
        
        // create and add the Warning alarms filter button
        myWarningButton = new PToggleToolButton();
        myWarningButton.setName("PAlarmView.FilterWarning");
        myWarningButton.setFocusable(false);
        myWarningButton.setSelected(true);
        myWarningButton.setToolTipText(myResourceBundle.getString("PAlarmView.Warning_ToolTipText"));
        myFilteringCriteria.myFilterWarningAlarms = false;
        myWarningButton.addActionListener(new ActionListener()
        {
            public void actionPerformed ( ActionEvent event )
            {
                showWarnings(!myWarningButton.isSelected());
            }
        });
        filterPanel.add(myWarningButton);

        // create and add the Minor alarms filter button
        myMinorButton = new PToggleToolButton();
        myMinorButton.setName("PAlarmView.FilterMinor");
        myMinorButton.setSelected(true);
        myFilteringCriteria.myFilterMinorAlarms = false;
        myMinorButton.setFocusable(false);
        myMinorButton.setToolTipText(myResourceBundle.getString("PAlarmView.MinorAlarm_ToolTipText"));
        myMinorButton.addActionListener(new ActionListener()
        {
            public void actionPerformed ( ActionEvent event )
            {
                showMinorAlarms(!myMinorButton.isSelected());
            }
        });
        filterPanel.add(myMinorButton);

        // create and add the Major alarms filter button
        myMajorButton = new PToggleToolButton();
        myMajorButton.setName("PAlarmView.FilterMajor");
        myMajorButton.setFocusable(false);
        myMajorButton.setSelected(true);
        myMajorButton.setToolTipText(myResourceBundle.getString("PAlarmView.MajorAlarm_ToolTipText"));
        myFilteringCriteria.myFilterMajorAlarms = false;
        myMajorButton.addActionListener(new ActionListener()
        {
            public void actionPerformed ( ActionEvent event )
            {
                showMajorAlarms(!myMajorButton.isSelected());
            }
        });
        filterPanel.add(myMajorButton);

        // create and add the Critical alarms filter button
        myCriticalButton = new PToggleToolButton();
        myCriticalButton.setName("PAlarmView.FilterCritical");
        myCriticalButton.setFocusable(false);
        myCriticalButton.setSelected(true);
        myCriticalButton.setToolTipText(myResourceBundle.getString("PAlarmView.CriticalAlarm_ToolTipText"));
        myFilteringCriteria.myFilterCriticalAlarms = false;
        myCriticalButton.addActionListener(new ActionListener()
        {
            public void actionPerformed ( ActionEvent event )
            {
                showCriticalAlarms(!myCriticalButton.isSelected());
            }
        });
        filterPanel.add(myCriticalButton);

        return filterPanel;
    }


    /**
     * The table sits on a sorter wrapped around the four-column model, and the time header carries
     * the current timezone text. Title bar and table share an outer scroll pane on the left of a
     * split pane; the details view is on the right.
     */
    private JPanel createAlarmsView ()
    {
        JPanel panel = new JPanel(new BorderLayout());

        // title bar panel
        JPanel titlePanel = createAlarmsTitleBar();
        String timezone = PAlarmUtils.getTimezoneText(myControl.getAlarmDateFormat().getTimeZone());

        // Overall model
        myAlarmTableModel = new PAlarmTableModel(new String[] { 
            myResourceBundle.getString("PAlarmView.Column.Severity_Text"),
            myResourceBundle.getString("PAlarmView.Column.Time_Text") + timezone,
            myResourceBundle.getString("PAlarmView.Column.Description_Text"), 
            myResourceBundle.getString("PAlarmView.Column.Source_Text")});
        mySortedAlarmModel = new PTableModelSorter(myAlarmTableModel);
        
        // Alarm table
        myAlarmsTable = new PEditTable(mySortedAlarmModel)
        {
            // A null event means the popup was requested without a mouse, for example from the
            // keyboard. The menu is then placed at a quarter of the selected cell's width and half
            // its height. For a cell at x 100, width 200, y 40, height 20, that is the point (150,
            // 50).
            public Point getPopupLocation( java.awt.event.MouseEvent event )
            {
                if(event == null )
                {
                    Rectangle rect = getCellRect(this.getSelectedRow(), this.getSelectedColumn(), false);
                    int hpos = (int)(rect.getX()+rect.width/4);
                    int vpos = (int)(rect.getY()+rect.height/2);
                    return new Point(hpos, vpos);
                }
                else
                {
                    return super.getPopupLocation( event);
                }
            }
            
            // No popup is offered without a selected row; otherwise a new menu is built for the
            // current selection.
            public JPopupMenu getComponentPopupMenu()
            { 
                int rowIndex = getSelectedRow();
                if(rowIndex == -1)
                {
                    return null;
                }
                else
                {
                    createPopupMenu();
                    return myPopupMenu;
                }
            }

        };
        
        // toString is evaluated each time the empty text is shown. With active alarms present, an
        // empty table means filters hide them, so the "faults hidden" text is used instead of the
        // empty-table text.
        Object noAlarmMessages = new Object()
        {
            public String toString()
            {
                if (myControl.getAllActiveAlarms().size() > 0)
                    return myResourceBundle.getString("PAlarmView.FaultsHidden_Text");
                else
                    return myResourceBundle.getString("PAlarmView.EmptyTable_Text");
            }
        };
        
        myAlarmsTable.setEmptyText(noAlarmMessages);
        myAlarmsTable.putClientProperty("shall_handle_view_focus", Boolean.FALSE);
        myAlarmsTable.setName("AlarmTable");
        myAlarmsTable.addFocusListener(new FocusAdapter()
        {
            // Temporary focus losses, such as an open popup, are ignored, so the controller hears
            // only about a real departure from the table.
            public void focusLost(FocusEvent event)
            {
                if(event.isTemporary())
                {
                    return;
                }
                myControl.focusLostNotify(myCurrentSelectedEntry);
                myHasFocus = false;
            }
            
            public void focusGained(FocusEvent event)
            {
                // Nothing is done when no alarms are displayed or no row is selected.
                if(getDisplayedAlarms().isEmpty() || ( -1 == myAlarmsTable.getSelectedRow()))
                {
                    return;
                }

                myControl.getDetailsViewController().alarmSelectedNotify(myCurrentSelectedEntry);
                // The details controller's view is put back into the split pane each time the
                // table gains focus with a selection.
                setDetailsView(myControl.getDetailsViewController().getDetailsView());
                if(!myHasFocus)
                {
                        myControl.alarmSelectionNotify(myCurrentSelectedEntry);
                        myHasFocus = true;
                }
            }   
        });
        myAlarmsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myAlarmsTable.setRowSelectionAllowed(true);

        myAlarmsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            // A selection of -1 is ignored, so clearing the selection leaves the remembered entry
            // alone. The details view refreshes on every event, but the controller gets deselect
            // and select notifications only when a different entry object is chosen.
            public void valueChanged ( ListSelectionEvent event )
            {
                PAlarmEntry selectedEntry;
                int rowIndex = myAlarmsTable.getSelectedRow();
                
                if ( -1 != rowIndex )
                {
                    myCurrentSelectedEntryIndex = mySortedAlarmModel.getOriginalIndex(rowIndex);
                    selectedEntry = myAlarmTableModel.getEntry(myCurrentSelectedEntryIndex);
                    myControl.getDetailsViewController().refreshView(selectedEntry);
                    if( myCurrentSelectedEntry != selectedEntry )
                    {
                        if( null != myCurrentSelectedEntry )
                        {
                            myControl.alarmDeselectionNotify(myCurrentSelectedEntry);
                        }
                        myCurrentSelectedEntry = selectedEntry;
                        myControl.alarmSelectionNotify(selectedEntry);
                    }
                }
            }
        });
        
        createAlarmTablePopupMenu();
        
        JTableHeader header = myAlarmsTable.getTableHeader();
        // Columns can't be reordered
        header.setReorderingAllowed(false);
        myAlarmsTable.setBackground(NetTheme.COLOR_GRAY_15);
        JScrollPane scrollPane = new JScrollPane(myAlarmsTable);
        
        // The inner pane never scrolls horizontally; the outer pane scrolls the title bar and the
        // table together instead.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setColumnHeaderView(header);
        // The small preferred height leaves the table's height to the surrounding layout.
        scrollPane.setPreferredSize(new Dimension(500, 10 ));
        
        JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.add(titlePanel,BorderLayout.NORTH);
        newPanel.add(scrollPane,BorderLayout.CENTER);
        
        JScrollPane newScrollPane = new JScrollPane(newPanel);
        
        newScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        newScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        newScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
 
        myLeftRightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, newScrollPane, myControl.getDetailsViewController().getDetailsView());
        // A weight of 0.9 gives 90 percent of any extra width to the alarm side and 10 percent to
        // the details view.
        myLeftRightSplit.setResizeWeight(0.9);
        panel.add(myLeftRightSplit, BorderLayout.CENTER);

        myLeftRightSplit.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange ( PropertyChangeEvent event )
            {
                // Divider moves are saved only after the first addNotify setup, so moves made
                // while the view is being built are not stored.
                if(event.getPropertyName().equals("dividerLocation") && myIsColumnRendererSet)
                {
                    storeSettings();
                }
            }
        });

        return panel;
    }
}
