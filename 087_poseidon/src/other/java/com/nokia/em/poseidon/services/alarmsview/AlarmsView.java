/*
 * Builds and runs a Swing view that lists alarms in a filterable table beside a detail panel in a
 * split pane. Above the table sits a toolbar with severity toggles, an unacknowledged-only toggle,
 * counters, hint and summary labels and a save button. The toggles write into one AlarmFilter that
 * the view shares with PAlarmController and then ask the controller to apply it; the filtered list
 * comes back through setAlarms, which runs AlarmsUpdater on the Swing event thread. The
 * constructor builds the table through initLayout, and addNotify later installs the column
 * renderers, widths and sorting once. Rendering turns each view row into a model row through the
 * sorted model before it reads the Alarm, and exporting marks alarms excluded or included around a
 * save dialog, then clears every mark.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmFormat;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserBuilder;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafPalette;
import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.PopupButton;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.icons.PaddedIcon;
import com.nokia.widgets.labels.CountLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.tabbutton.TabButtonGroup;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ValueFormatter;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.SizeUtil;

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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Holds the selection, filter and layout state shared by the renderers, the updater and the
 * toolbar handlers. Column setup waits for addNotify because the severity column width needs the
 * table's Graphics.
 */
public class AlarmsView extends SwingView {
    Logger logger;
    /**
     * Model column indexes. Column 0 holds an Integer severity level, column 1 a Calendar, and
     * columns 2 and 3 hold Strings. The renderer switch and the four header names built in
     * createContentPanel follow this order.
     */
    protected static final int COLUMN_SEVERITY = 0;
    protected static final int COLUMN_DATE = 1;
    protected static final int COLUMN_NAME = 2;
    protected static final int COLUMN_SOURCE = 3;
    // Repeating key for the obfuscated string literals of this class
    private static final int[] STRING_KEY = {13, 111, 8, 58, 38};
    private static final String HELP_TOPIC;
    private static final String SETTINGS_PREFIX;
    private static final String ICON_PATH;
    /**
     * createContentPanel sizes the split with a literal 450 of the same value.
     * restoreDividerLocation places the divider that many pixels from the right edge of the main
     * frame, so a 1280-pixel frame gives a divider at 830.
     */
    private static final int DEFAULT_DIVIDER_OFFSET = 450;
    private static final int NO_SELECTION = -1;
    /**
     * Column widths in pixels. addNotify applies them once, and saveColumnWidths writes them as
     * fallback values when there is no table.
     */
    private static int DATE_COLUMN_WIDTH = 140;
    private static int NAME_COLUMN_WIDTH = 250;
    private static int SOURCE_COLUMN_WIDTH = 150;
    private static int DATE_COLUMN_MIN_WIDTH = 145;
    private static int NAME_COLUMN_MIN_WIDTH = 250;
    private static int SOURCE_COLUMN_MIN_WIDTH = 90;
    /**
     * Delay of the one-shot RefreshTimer, after which HideLabelListener hides the hint label.
     * Every refresh restarts the countdown from the full value.
     */
    private static int RESTART_DELAY_MS = 5000;
    /**
     * The count label's height goes through SizeUtil.scale, but the summary label uses
     * LABEL_HEIGHT unscaled.
     */
    private static int ITEM_COUNT_WIDTH = 95;
    private static int MESSAGE_LABEL_WIDTH = 95;
    private static int LABEL_HEIGHT = 20;
    /**
     * Localized resources for this class. Every visible text, and the alternate severity icons,
     * are looked up here by key.
     */
    final LocalizedNode strings;
    private JSplitPane splitPane;
    /**
     * Holds alarms in model order. sortedModel wraps it, and any view row index must go through
     * sortedModel.toModelRow before it indexes this list.
     */
    AlarmListModel alarmListModel;
    WidgetTable alarmsTable;
    AlarmsTable sortedModel;
    final PAlarmController alarmController;
    private final AlarmFilter filter;
    /**
     * Alarm the user last selected. The renderer reads it to restore the row selection after a
     * reload or re-sort moves the row, and AlarmsUpdater uses it to keep or drop the selection.
     */
    Alarm selectedAlarm;
    /**
     * Set at the end of the first addNotify, so renderers and widths are installed only once even
     * if the view is removed and added again.
     */
    boolean columnsInitialized;
    private IconButton saveButton;
    ToggleButton unackedToggle;
    JToggleButton infoToggle;
    JToggleButton warningToggle;
    JToggleButton majorToggle;
    JToggleButton criticalToggle;
    private Preferences settings;
    JPopupMenu popupMenu;
    private JMenuItem detailMenuItem;
    private JMenuItem exportMenuItem;
    private JMenuItem helpMenuItem;
    /**
     * When true, a selection the renderer restores is also reported to the controller through
     * selectAlarm, in addition to the detail panel.
     */
    boolean notifySelection;
    private CountLabel alarmCountLabel;
    TextLabel hintLabel;
    private JPanel hintPanel;
    private TextLabel summaryLabel;
    private JPanel summaryPanel;
    private final RefreshTimer refreshTimer;
    /**
     * Kept apart from extraPanel so that components added before createExtraPanel runs are placed
     * once the panel exists.
     */
    private final Collection<JComponent> extraComponents = new ArrayList<>();
    private JPanel extraPanel;
    private TextLabel titleLabel;
    private TextLabel filterLabel;
    private JLabel iconLabel;
    private JPanel toolbarPanel;
    private JScrollPane tableScrollPane;
    boolean saving;
    private JMenuItem customHelpItem;
    /**
     * Two-colour gradients for severity levels 3 to 0 and for inactive alarms. The static block
     * builds them once, and the renderer paints them in a strip at the cell's left edge.
     */
    private static Color[] gradientLevel3;
    private static Color[] gradientLevel2;
    private static Color[] gradientLevel1;
    private static Color[] gradientLevel0;
    private static Color[] gradientInactive;
    /**
     * Several methods test this flag. When it is false they take the early return or break, and
     * when it is true they run on into the next branch. getPreferredColumnWidth inverts it
     * whenever NamedThread.debugEnabled is set.
     */
    public static boolean layoutFlag;
    /**
     * Filled once in the static block. Code throughout the class reads entries by fixed index, so
     * the order of the literals must not change.
     */
    private static final String[] resourceKeys;

    /** Reverses the XOR obfuscation of a string literal with a repeating five-value key. */
    private static String decode(String encoded, int[] key) {
        // Every character is XORed with key[i % 5] whatever the key's length, so the key needs at
        // least five entries; index 7, for example, uses key[2].
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        // The result is interned, so equal strings produced here share one instance.
        return new String(chars).intern();
    }

    /**
     * Returns a new array of the same length in the same order, so an index into the result
     * matches the position of the literal.
     */
    private static String[] decodeAll(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], key);
        }
        return decoded;
    }

    /**
     * addNotify creates one instance per column. Each call to getTableCellRendererComponent sets
     * gradientIndex, active and column for the cell about to be painted, and paintComponent reads
     * them straight afterwards.
     */
    private final class AlarmCellRenderer extends BaseCellRenderer {
        /**
         * The renderer's texts are produced with their own key, separate from the outer class's
         * STRING_KEY.
         */
        private static final int[] KEY = {116, 118, 60, 117, 61};
        private final JTable table;
        private final String criticalText;
        private final String majorText;
        private final String warningText;
        private final String infoText;
        private final String suppressedText;
        private final Icon criticalIcon;
        private final Icon blankIcon;
        private final Icon majorIcon;
        private final Icon warningIcon;
        private final Icon infoIcon;
        private final Icon suppressedIcon;
        private final Color disabledColor;
        private Icon criticalAltIcon;
        private Icon majorAltIcon;
        private Icon warningAltIcon;
        private Icon infoAltIcon;
        /**
         * Is -1 when no gradient should be painted; only the severity column sets it to a level
         * from 0 to 3.
         */
        private int gradientIndex;
        private boolean active;
        private int column;
        private static final String[] texts;

        /**
         * Resolves all texts and icons once per renderer instead of on every cell. The standard
         * severity icons come from IconLibrary, while the alternate and suppressed icons come from
         * the localized node.
         */
        private AlarmCellRenderer(JTable table) {
            this.gradientIndex = -1;
            this.active = false;
            this.column = -1;
            this.table = table;
            setOpaque(true);
            // 0 is SwingConstants.CENTER. Every rendered cell then switches to 2, which is LEFT.
            setHorizontalAlignment(0);
            this.criticalText = AlarmsView.this.strings.getString(texts[17]);
            this.majorText = AlarmsView.this.strings.getString(texts[15]);
            this.warningText = AlarmsView.this.strings.getString(texts[12]);
            this.infoText = AlarmsView.this.strings.getString(texts[16]);
            this.suppressedText = AlarmsView.this.strings.getString(texts[9]);
            this.criticalIcon = padIcon(IconLibrary.getCriticalIcon());
            this.majorIcon = padIcon(IconLibrary.getMajorIcon());
            this.warningIcon = padIcon(IconLibrary.getWarningIcon());
            this.infoIcon = padIcon(IconLibrary.getInfoIcon());
            this.blankIcon = padIcon(IconLibrary.getBlankIcon());
            this.criticalAltIcon = padIcon(AlarmsView.this.strings.getIcon(texts[14]));
            this.majorAltIcon = padIcon(AlarmsView.this.strings.getIcon(texts[13]));
            this.warningAltIcon = padIcon(AlarmsView.this.strings.getIcon(texts[8]));
            this.infoAltIcon = padIcon(AlarmsView.this.strings.getIcon(texts[11]));
            this.suppressedIcon = padIcon(AlarmsView.this.strings.getIcon(texts[10]));
            this.disabledColor = new Color(153, 153, 153);
        }

        /**
         * Every icon, including the blank one, goes through the same PaddedIcon parameters, so all
         * severity icons are wrapped the same way.
         */
        private Icon padIcon(Icon icon) {
            return new PaddedIcon(25, 20, icon, 4);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A null value yields a null component; otherwise the cell state is reset and rebuilt
            // for this row. The severity text and icon are worked out in setStateIcon.
            boolean flag = AlarmsView.layoutFlag;
            if (value != null) {
                // Reset so that only the severity column paints a gradient; other columns keep -1,
                // and getGradient returns null for them.
                this.gradientIndex = -1;
                this.column = column;
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // row is a view index. The sorted model may reorder or hide rows, so it must be
                // turned into a model index before the list model is read.
                int modelIndex = AlarmsView.this.sortedModel.toModelRow(row);
                Alarm alarm = AlarmsView.this.alarmListModel.getAlarm(modelIndex);
                this.active = alarm.isActive();
                boolean suppressed = alarm.isSuppressed();
                boolean alternate = alarm.usesAlternateIcon();
                switch (column) {
                    case 0:
                        // The severity value must be an Integer; any other type fails this cast.
                        this.gradientIndex = ((Integer) value).intValue();
                        setStateIcon(this.gradientIndex, this.active, suppressed, alternate);
                        setIconTextGap(2);
                        setHorizontalAlignment(2);
                        // In the severity column the focus rectangle starts one pixel in from the
                        // left; the source column uses offset 0.
                        setBorder(new FocusBorder(1));
                        if (!flag) {
                            break;
                        }
                        // fall through
                    case 1: {
                        // The date value must be a Calendar. Time mode 0 shows the formatted time
                        // alone, and mode 1 adds a localized suffix. Any other mode keeps the text
                        // that super set.
                        Calendar cal = (Calendar) value;
                        if (alarm.getTimeMode() == 0) {
                            setText(AlarmFormat.formatTime(cal));
                        } else if (alarm.getTimeMode() == 1) {
                            setText(String.valueOf(AlarmFormat.formatTime(cal)) + " " + AlarmsView.this.strings.getString(texts[18]));
                        }
                        setHorizontalAlignment(2);
                        if (!flag) {
                            break;
                        }
                    }
                        // fall through
                    case 2:
                        setText((String) value);
                        setHorizontalAlignment(2);
                        if (!flag) {
                            break;
                        }
                        // fall through
                    case 3:
                        setBorder(new FocusBorder(0));
                        setText((String) value);
                        setHorizontalAlignment(2);
                        if (!flag) {
                            break;
                        }
                        // fall through
                    default:
                        setText((String) value);
                        setHorizontalAlignment(2);
                        break;
                }
                // A row holding selectedAlarm may lose its table selection after a reload or
                // re-sort. Painting then selects it again, shows it in the detail panel and, if
                // notifySelection is set, reports it to the controller.
                if (AlarmsView.this.selectedAlarm != null && AlarmsView.this.selectedAlarm.equals(AlarmsView.this.alarmListModel.getAlarm(AlarmsView.this.sortedModel.toModelRow(row))) && !AlarmsView.this.alarmsTable.isRowSelected(row)) {
                    AlarmsView.this.alarmsTable.addRowSelectionInterval(row, row);
                    AlarmsView.this.alarmController.getDetailController().showAlarm(AlarmsView.this.selectedAlarm);
                    if (AlarmsView.this.notifySelection) {
                        AlarmsView.this.alarmController.selectAlarm(AlarmsView.this.selectedAlarm);
                    }
                }
                // Foreground order when layoutFlag is false: white for a selected row, then grey
                // for an inactive alarm, and otherwise the control info colour.
                if (isSelected) {
                    setForeground(LafColors.getWhite());
                    if (!flag) {
                        return this;
                    }
                }
                if (!this.active) {
                    setForeground(this.disabledColor);
                    if (!flag) {
                        return this;
                    }
                }
                setForeground(LafColors.getControlInfo());
                return this;
            }
            return null;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The gradient is painted after the normal painting so it sits on top of the
            // background, as a strip 10 pixels wide and one pixel less than the cell height.
            super.paintComponent(g);
            Color[] gradient = getGradient();
            if (gradient != null) {
                int height = getHeight() - 1;
                PaintUtil.paintGradient(this, g, gradient, 0, 0, 10, height);
            }
        }

        private Color[] getGradient() {
            // An inactive alarm in the severity column always gets the inactive gradient, whatever
            // its level. An index of -1 or one outside 0 to 3 gets none.
            if (!this.active && this.column == 0) {
                return AlarmsView.gradientInactive;
            }
            switch (this.gradientIndex) {
                case 0:
                    return AlarmsView.gradientLevel0;
                case 1:
                    return AlarmsView.gradientLevel1;
                case 2:
                    return AlarmsView.gradientLevel2;
                case 3:
                    return AlarmsView.gradientLevel3;
                default:
                    return null;
            }
        }

        /**
         * Levels 3, 2, 1 and 0 map to the critical, major, warning and info texts. An inactive
         * alarm keeps its text but gets the blank icon. Only level 0 checks suppressed, and with
         * layoutFlag false it returns with the suppressed icon and text. An unknown level leaves
         * the icon and text untouched.
         */
        private void setStateIcon(int severity, boolean active, boolean suppressed, boolean alternate) {
            boolean flag = AlarmsView.layoutFlag;
            switch (severity) {
                case 3:
                    if (active) {
                        setIcon(alternate ? this.criticalAltIcon : this.criticalIcon);
                        if (flag) {
                            setIcon(this.blankIcon);
                        }
                    } else {
                        setIcon(this.blankIcon);
                    }
                    setText(this.criticalText);
                    if (!flag) {
                        return;
                    }
                    // fall through
                case 2:
                    if (active) {
                        setIcon(alternate ? this.majorAltIcon : this.majorIcon);
                        if (flag) {
                            setIcon(this.blankIcon);
                        }
                    } else {
                        setIcon(this.blankIcon);
                    }
                    setText(this.majorText);
                    if (!flag) {
                        return;
                    }
                    // fall through
                case 1:
                    if (active) {
                        setIcon(alternate ? this.warningAltIcon : this.warningIcon);
                        if (flag) {
                            setIcon(this.blankIcon);
                        }
                    } else {
                        setIcon(this.blankIcon);
                    }
                    setText(this.warningText);
                    if (!flag) {
                        return;
                    }
                    // fall through
                case 0:
                    if (suppressed) {
                        setIcon(this.suppressedIcon);
                        setText(this.suppressedText);
                        if (!flag) {
                            return;
                        }
                    }
                    if (active) {
                        setIcon(alternate ? this.infoAltIcon : this.infoIcon);
                        if (flag) {
                            setIcon(this.blankIcon);
                        }
                    } else {
                        setIcon(this.blankIcon);
                    }
                    setText(this.infoText);
                    return;
                default:
                    return;
            }
        }

        /**
         * Takes the widest of five localized strings and adds one icon's width. It compares that
         * with a sixth string plus another icon's width plus 8, and adds 13 to the larger. If the
         * widest text is 60 and the icon 25, that gives 85; if the other is 50+25+8=83, the result
         * is 85+13=98. table.getGraphics() returns null until the table is displayable, so this
         * only works after addNotify.
         */
        protected int getPreferredColumnWidth() {
            boolean flag = AlarmsView.layoutFlag;
            int width = Math.max(Math.max(Math.max(Math.max(Math.max(this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[4])), this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[0]))), this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[3]))), this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[6]))), this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[5]))) + AlarmsView.this.strings.getIcon(texts[7]).getIconWidth(), this.table.getGraphics().getFontMetrics().stringWidth(AlarmsView.this.strings.getString(texts[2])) + AlarmsView.this.strings.getIcon(texts[1]).getIconWidth() + 4 + 4) + 13;
            if (NamedThread.debugEnabled) {
                AlarmsView.layoutFlag = !flag;
            }
            return width;
        }

        static {
            texts = decodeAll(new String[]{
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", ""}, KEY);
        }
    }

    /**
     * Must run on the event thread because it changes the table model and the labels. A null list
     * still updates the model and the count, then stops before the selection and summary handling.
     */
    private final class AlarmsUpdater implements Runnable {
        private final List<Alarm> alarms;

        private AlarmsUpdater(List<Alarm> alarms) {
            this.alarms = alarms;
        }

        @Override
        public void run() {
            AlarmsView.this.alarmListModel.setAlarms(this.alarms);
            AlarmsView.this.updateAlarmCount();
            if (this.alarms == null) {
                return;
            }
            if (AlarmsView.this.selectedAlarm != null) {
                // List.indexOf uses equals, so a reloaded alarm that equals the old selection
                // keeps it.
                if (-1 != this.alarms.indexOf(AlarmsView.this.selectedAlarm)) {
                    // Reads the table's selected row after the model was replaced. If it is -1,
                    // nothing is selected again here, and the renderer may restore the selection
                    // when the row is next painted.
                    int newIndex = AlarmsView.this.alarmsTable.getSelectedRow();
                    if (-1 != newIndex) {
                        AlarmsView.this.alarmsTable.setRowSelectionInterval(newIndex, newIndex);
                        AlarmsView.this.alarmController.selectAlarm(AlarmsView.this.selectedAlarm);
                        if (AlarmsView.layoutFlag) {
                            AlarmsView.this.alarmController.getDetailController().clear();
                            AlarmsView.this.alarmController.deselectAlarm(AlarmsView.this.selectedAlarm);
                        }
                    }
                } else {
                    // The selected alarm is gone from the new list, so the detail panel is cleared
                    // and the controller is told about the deselection. selectedAlarm itself is
                    // left as it is.
                    AlarmsView.this.alarmController.getDetailController().clear();
                    AlarmsView.this.alarmController.deselectAlarm(AlarmsView.this.selectedAlarm);
                }
            }
            // The number delivered here is the number shown, which updateSummary subtracts from
            // the total to get the hidden count.
            AlarmsView.this.updateSummary(this.alarms.size());
            // With nothing listed, the hint is hidden and the detail panel's show-source action is
            // turned off.
            if (this.alarms.isEmpty()) {
                AlarmsView.this.hintLabel.setVisible(false);
                AlarmsView.this.alarmController.getDetailController().getPanel().setShowSourceEnabled(false);
            }
        }
    }

    /**
     * Installed by setAlarmsTableFiltering as the text the table filters on. The date column
     * becomes the formatted time plus a localized suffix, every other value uses toString, and
     * null gives an empty string.
     */
    private class AlarmValueFormatter extends ValueFormatter {
        private static final int[] KEY = {88, 26, 50, 93, 90};
        private static final String unitKey;

        private AlarmValueFormatter() {
        }

        public String format(Object value, int row, int column, TableModel model) {
            if (column == 1) {
                Calendar cal = (Calendar) value;
                return String.valueOf(AlarmFormat.formatTime(cal)) + " " + AlarmsView.this.strings.getString(unitKey);
            }
            return value != null ? value.toString() : "";
        }

        static {
            unitKey = decode("", KEY);
        }
    }

    /**
     * Has insets of 1, 4, 1, 4. It draws the focus rectangle only when the component's client
     * property under borderKeys[0] is Boolean.TRUE.
     */
    private class FocusBorder extends BaseBorder {
        private static final int[] KEY = {9, 101, 9, 35, 16};
        private int offsetX;
        private static final String[] borderKeys;

        public FocusBorder(int offsetX) {
            super(1, 4, 1, 4);
            this.offsetX = offsetX;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JComponent comp = (JComponent) c;
            if (Boolean.TRUE.equals(comp.getClientProperty(borderKeys[0]))) {
                // Antialiasing is switched on just for the rectangle, and the previous rendering
                // hints are put back afterwards so later painting is unaffected.
                Object oldHints = GraphicsUtil.enableAntialiasing(g);
                UIManager.getColor(borderKeys[1]);
                // The rectangle starts at offsetX and is two pixels narrower and one pixel shorter
                // than the component, which keeps its stroke inside the painted area.
                Rectangle rect = new Rectangle(this.offsetX, 0, c.getWidth() - 2, c.getHeight() - 1);
                g.setColor(LafColors.getFocusColor());
                ((Graphics2D) g).draw(rect);
                GraphicsUtil.restoreRenderingHints(g, oldHints);
            }
        }

        static {
            borderKeys = decodeAll(new String[]{"", ""}, KEY);
        }
    }

    private class HideLabelListener implements ActionListener {
        private HideLabelListener() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            AlarmsView.this.hintLabel.setVisible(false);
        }
    }

    /**
     * A one-shot timer with coalescing. If triggerRefresh is called at 0 ms and again at 3000 ms,
     * the hint is hidden at 8000 ms.
     */
    class RefreshTimer extends Timer {
        public RefreshTimer() {
            super(AlarmsView.RESTART_DELAY_MS, new HideLabelListener());
            setCoalesce(true);
            setRepeats(false);
        }

        protected void refresh() {
            // RefreshTimerFire is queued on the event thread before the countdown restarts. If the
            // restart throws, the failure handler is queued instead of the exception spreading.
            SwingUtilities.invokeLater(new RefreshTimerFire(this));
            try {
                restart();
            } catch (Exception e) {
                SwingUtilities.invokeLater(new RefreshTimerRestartFailure(this));
            }
        }
    }

    /**
     * The filter must exist before initLayout, because building the toolbar writes its fields and
     * initLayout hands it to the controller. The strings must exist because every label reads
     * them. refreshTimer is created last, so triggerRefresh must not be called before the
     * constructor finishes.
     */
    public AlarmsView(PAlarmController controller) {
        super(controller);
        this.logger = Logger.getLogger(getClass());
        this.filter = new AlarmFilter();
        this.alarmController = controller;
        this.strings = I18nManager.getInstance().getLocalizedNode(getClass());
        initLayout();
        setMinimumSize(new Dimension(0, 0));
        // The localizer is registered only after the layout is built, so the SwingLocalizer wraps
        // a fully populated view.
        Localizer swingLocalizer = LocalizerFactory.getLocalizer(resourceKeys[41]);
        swingLocalizer.setResourceBundle(this.strings);
        swingLocalizer.register(new SwingLocalizer(this));
        this.refreshTimer = new RefreshTimer();
    }

    /**
     * super.addNotify runs first so the table becomes displayable and getPreferredColumnWidth can
     * use its Graphics.
     */
    @Override
    public void addNotify() {
        boolean flag = layoutFlag;
        super.addNotify();
        if (this.columnsInitialized) {
            return;
        }
        int colCount = this.sortedModel.getColumnCount();
        for (int i = 0; i < colCount; i++) {
            AlarmCellRenderer renderer = new AlarmCellRenderer(this.alarmsTable);
            TableColumn column = this.alarmsTable.getColumnModel().getColumn(i);
            column.setCellRenderer(renderer);
            switch (i) {
                case 0:
                    // The severity column gets a fixed width: insets, icon gap and column margin
                    // plus the renderer's text width. With insets of 2+2, a gap of 2, a margin of
                    // 1 and a text width of 98, preferred, minimum and maximum are all 105.
                    Insets insets = renderer.getInsets();
                    int gap = renderer.getIconTextGap();
                    int margin = this.alarmsTable.getColumnModel().getColumnMargin();
                    int w = insets.left + insets.right + gap + margin;
                    column.setPreferredWidth(w + renderer.getPreferredColumnWidth());
                    column.setMinWidth(w + renderer.getPreferredColumnWidth());
                    column.setMaxWidth(w + renderer.getPreferredColumnWidth());
                    column.setResizable(false);
                    if (!flag) {
                        break;
                    }
                    // fall through
                case 1:
                    column.setPreferredWidth(DATE_COLUMN_WIDTH);
                    column.setMinWidth(DATE_COLUMN_MIN_WIDTH);
                    if (!flag) {
                        break;
                    }
                    // fall through
                case 2:
                    column.setPreferredWidth(NAME_COLUMN_WIDTH);
                    column.setMinWidth(NAME_COLUMN_MIN_WIDTH);
                    if (!flag) {
                        break;
                    }
                    // fall through
                case 3:
                    column.setPreferredWidth(SOURCE_COLUMN_WIDTH);
                    column.setMinWidth(SOURCE_COLUMN_MIN_WIDTH);
                    break;
                default:
                    break;
            }
        }
        // Sorting is set up on the sorted model only after the columns and renderers exist. The
        // flag is then set so that later calls return at the top.
        this.sortedModel.setSortable(false, 1);
        this.sortedModel.setSortColumn(2, 0);
        this.columnsInitialized = true;
        restoreDividerLocation();
        updateLabelSizes();
        this.alarmsTable.getTableHeader().repaint();
    }

    /**
     * Turns on simple filtering for every column except severity. Date cells are matched on their
     * formatted text through AlarmValueFormatter. Each call adds one more filter button to the
     * toolbar.
     */
    public void setAlarmsTableFiltering() {
        this.alarmsTable.setSimpleFilteringEnabled(true);
        this.alarmsTable.setFilteringEnabled(0, false);
        this.sortedModel.setFormatter(new AlarmValueFormatter());
        addFilterButton();
    }

    private PopupButton createFilterButton() {
        PopupButton button = new PopupButton(IconLibrary.getFilterIcon());
        button.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 18));
        button.setToolButton(true);
        // The popup holds a filtering checkbox that starts selected and a reset item, each wired
        // to its own action.
        button.setPopupMenu(createFilterMenu());
        button.setFocusable(false);
        return button;
    }

    private JPopupMenu createFilterMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(createFilterItem());
        menu.add(createResetItem());
        return menu;
    }

    private void addFilterButton() {
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(4, 0, 1, 0);
        // Grid column 9 sits after the save button at column 8, so the filter button ends up at
        // the far right. Anchor 13 is GridBagConstraints.EAST.
        cons.gridx = 9;
        cons.weightx = 0.0d;
        cons.anchor = 13;
        this.toolbarPanel.add(createFilterButton(), cons);
    }

    private JCheckBoxMenuItem createFilterItem() {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(this.strings.getString(resourceKeys[16]));
        item.setSelected(true);
        item.addActionListener(new InlineFilterMenuAction(this, item));
        return item;
    }

    private JMenuItem createResetItem() {
        JMenuItem item = new JMenuItem(this.strings.getString(resourceKeys[33]));
        item.addActionListener(new TableRefreshAction(this));
        return item;
    }

    /**
     * All alarms held by the list model, in model order. getVisibleAlarms returns only those the
     * sorted model currently shows.
     */
    public List<Alarm> getAlarms() {
        return this.alarmListModel.getAlarms();
    }

    public List<Alarm> getVisibleAlarms() {
        return this.sortedModel.getVisibleAlarms();
    }

    protected JPanel createExtraPanel() {
        this.extraPanel = new JPanel();
        // FlowLayout alignment 1 is CENTER, with a 5-pixel horizontal gap and no vertical gap.
        this.extraPanel.setLayout(new FlowLayout(1, 5, 0));
        for (JComponent comp : this.extraComponents) {
            this.extraPanel.add(comp);
        }
        return this.extraPanel;
    }

    protected void saveLayout() {
        if (getSettings() != null) {
            // The divider location is stored only when there are settings; the column widths are
            // saved after it.
            getSettings().putInt(resourceKeys[15], this.splitPane.getDividerLocation());
        }
        saveColumnWidths();
    }

    protected void restoreDividerLocation() {
        // Without a main frame, the divider is left where it is. With settings, the stored
        // location is used, falling back to the frame width minus 450. Without settings, the frame
        // width minus 450 is used directly.
        JFrame mainFrame = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        Preferences settings = this.alarmController.getSettings();
        if (mainFrame == null) {
            return;
        }
        if (settings != null) {
            int mainFrameWidth = mainFrame.getWidth();
            this.splitPane.setDividerLocation(settings.getInt(resourceKeys[42], mainFrameWidth - 450));
            if (!layoutFlag) {
                return;
            }
        }
        this.splitPane.setDividerLocation(mainFrame.getWidth() - 450);
    }

    protected void setDetailPanel(AlarmDetailPanel detailPanel) {
        // Replacing the right component can move the divider, so its location is read first and
        // restored afterwards.
        int location = this.splitPane.getDividerLocation();
        this.splitPane.setRightComponent(detailPanel);
        this.splitPane.setDividerLocation(location);
    }

    protected void setAlarms(List<Alarm> alarms) {
        // On the event thread the update runs at once, so callers see the new model when this
        // returns. From any other thread it is queued.
        if (SwingUtilities.isEventDispatchThread()) {
            new AlarmsUpdater(alarms).run();
            if (!layoutFlag) {
                return;
            }
        }
        SwingUtilities.invokeLater(new AlarmsUpdater(alarms));
    }

    protected void exportAlarms() {
        // Before the dialog, alarms are excluded or included according to whether the column
        // filter is active, so the export can cover only the rows that pass it.
        setSelectAllAlarms(isFilterEnabled());
        SaveChooserBuilder builder = new SaveChooserBuilder();
        builder.setSettings(this.settings);
        builder.setId(resourceKeys[0]);
        builder.setTitle(this.strings.getString(resourceKeys[2]));
        builder.setFileName(getDefaultFileName());
        builder.setDirectory(getExportDirectory());
        builder.setFileFilter(new ExtensionFileFilter(new String[]{resourceKeys[3]}, this.strings.getString(resourceKeys[1])));
        SaveChooser chooser = SaveChooserFactory.create(builder);
        SaveChooserBuilder chooserBuilder = chooser.getBuilder();
        SaveFileChooser fileChooser = (SaveFileChooser) chooser.getFileChooser();
        this.saving = true;
        chooserBuilder.setExportFilter(new ExportFileFilter(this, fileChooser, chooserBuilder));
        chooser.showDialog(true);
        // A null file means the dialog was closed without a choice, and nothing is written. The
        // parent directory of a chosen file is remembered for the next export.
        File file = chooser.getSelectedFile();
        if (file != null) {
            String directory = file.getParent();
            saveExportDirectory(directory);
            this.alarmController.exportAlarms(file);
        }
        // Whatever the dialog's outcome, every exclusion mark is cleared and filteredOnly is
        // reset. The filter is then applied again, so the table no longer reflects the export
        // state.
        for (Alarm alarm : this.alarmController.getAllAlarms()) {
            alarm.setExcluded(false);
        }
        this.filter.filteredOnly = false;
        this.alarmController.applyFilter(this.filter);
    }

    protected void setCriticalFilter(boolean hidden) {
        // A selected toggle means the level is shown, so the button is set to the opposite of
        // hidden. This keeps it in step when the method is called from code rather than a click.
        this.criticalToggle.setSelected(!hidden);
        this.filter.criticalHidden = hidden;
        this.alarmController.applyFilter(this.filter);
    }

    protected void setMajorFilter(boolean hidden) {
        this.majorToggle.setSelected(!hidden);
        this.filter.majorHidden = hidden;
        this.alarmController.applyFilter(this.filter);
    }

    protected void setWarningFilter(boolean hidden) {
        this.warningToggle.setSelected(!hidden);
        this.filter.warningHidden = hidden;
        this.alarmController.applyFilter(this.filter);
    }

    protected void setInfoFilter(boolean hidden) {
        this.infoToggle.setSelected(!hidden);
        this.filter.infoHidden = hidden;
        this.alarmController.applyFilter(this.filter);
    }

    protected void setAcknowledgedFilter(boolean selected) {
        // A selected unacknowledged toggle hides acknowledged alarms, so acknowledgedShown is its
        // inverse.
        this.unackedToggle.setSelected(selected);
        this.filter.acknowledgedShown = !selected;
        this.alarmController.applyFilter(this.filter);
    }

    /**
     * With filteredOnly true, all alarms are marked excluded first, and those that pass the column
     * filter are then marked included again. With false, all alarms are included. Either way the
     * flag is stored in the filter and the filter is applied.
     */
    protected void setSelectAllAlarms(boolean filteredOnly) {
        boolean flag = layoutFlag;
        if (filteredOnly) {
            for (Alarm alarm : this.alarmController.getAllAlarms()) {
                alarm.setExcluded(true);
            }
            // Each index from 0 to the total alarm count minus one is passed as a row, so alarms
            // are checked by their position in the list model.
            for (int i = 0; i < this.alarmController.getAllAlarms().size(); i++) {
                clearAlarmAt(i);
            }
            if (!flag) {
                this.filter.filteredOnly = filteredOnly;
                this.alarmController.applyFilter(this.filter);
                return;
            }
        }
        for (Alarm alarm : this.alarmController.getAllAlarms()) {
            alarm.setExcluded(false);
        }
        this.filter.filteredOnly = filteredOnly;
        this.alarmController.applyFilter(this.filter);
    }

    /**
     * Relies on the column filter being non-null. exportAlarms ensures this by passing the result
     * of isFilterEnabled, which is false when there is no filter.
     */
    private void clearAlarmAt(int visibleRow) {
        if (this.sortedModel.getColumnFilter().accepts(visibleRow, this.sortedModel)) {
            Alarm alarm = this.alarmListModel.getAlarm(visibleRow);
            if (alarm != null) {
                alarm.setExcluded(false);
            }
        }
    }

    private boolean isFilterEnabled() {
        // A missing column filter counts as disabled, so exporting then includes every alarm.
        ColumnFilter columnFilter = this.sortedModel.getColumnFilter();
        if (columnFilter == null) {
            return false;
        }
        return columnFilter.isEnabled();
    }

    protected AlarmFilter getFilter() {
        return this.filter;
    }

    protected void refreshTimeZoneHeader() {
        // The date header is a localized label followed by the UTC offset of the controller's date
        // format time zone. Both the model's column name and the header value are updated before
        // the repaint; off the event thread the same work is queued.
        if (SwingUtilities.isEventDispatchThread()) {
            this.alarmListModel.setColumnName(1, String.valueOf(this.strings.getString(resourceKeys[6])) + AlarmFormat.formatUtcOffset(this.alarmController.getAlarmDateFormat().getTimeZone()));
            this.alarmsTable.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(this.alarmListModel.getColumnName(1));
            this.alarmsTable.getTableHeader().repaint();
            return;
        }
        SwingUtilities.invokeLater(new TimeZoneHeaderRefresher(this));
    }

    protected void triggerRefresh() {
        this.refreshTimer.refresh();
    }

    protected void addExtraComponent(JComponent extraComponent) {
        // The list and the panel are kept in step. The panel is revalidated so its layout picks up
        // the change, and before the panel exists only the list changes.
        this.extraComponents.add(extraComponent);
        if (this.extraPanel != null) {
            this.extraPanel.add(extraComponent);
            this.extraPanel.revalidate();
        }
    }

    protected void removeExtraComponent(JComponent extraComponent) {
        this.extraComponents.remove(extraComponent);
        if (this.extraPanel != null) {
            this.extraPanel.remove(extraComponent);
            this.extraPanel.revalidate();
        }
    }

    protected void clearExtraComponents() {
        this.extraComponents.clear();
        if (this.extraPanel != null) {
            this.extraPanel.removeAll();
            this.extraPanel.revalidate();
        }
    }

    protected void setStatusIcon(Icon icon) {
        // A present icon gets 12 pixels of left padding. A null icon gets no border, so no empty
        // gap is left where the icon would be.
        if (icon != null) {
            this.iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
            if (layoutFlag) {
                this.iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            }
        } else {
            this.iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        this.iconLabel.setIcon(icon);
        this.iconLabel.revalidate();
    }

    protected void saveColumnWidths() {
        // Stores three widths, for the date, name and source columns. The severity column is left
        // out because its width is fixed. Without a table, the default widths are written.
        int[] colWidth = new int[3];
        if (this.alarmsTable != null) {
            colWidth[0] = this.alarmsTable.getColumnModel().getColumn(1).getWidth();
            colWidth[1] = this.alarmsTable.getColumnModel().getColumn(2).getWidth();
            colWidth[2] = this.alarmsTable.getColumnModel().getColumn(3).getWidth();
            if (layoutFlag) {
                colWidth[0] = DATE_COLUMN_WIDTH;
                colWidth[1] = NAME_COLUMN_WIDTH;
                colWidth[2] = SOURCE_COLUMN_WIDTH;
            }
        } else {
            colWidth[0] = DATE_COLUMN_WIDTH;
            colWidth[1] = NAME_COLUMN_WIDTH;
            colWidth[2] = SOURCE_COLUMN_WIDTH;
        }
        getSettings().putIntArray(resourceKeys[18], colWidth);
    }

    /**
     * Turns every interactive control on or off together, including the detail controller, so no
     * part of the view stays usable while the rest is disabled.
     */
    protected void setControlsEnabled(boolean enabled) {
        this.criticalToggle.setEnabled(enabled);
        this.majorToggle.setEnabled(enabled);
        this.warningToggle.setEnabled(enabled);
        this.infoToggle.setEnabled(enabled);
        this.unackedToggle.setEnabled(enabled);
        this.saveButton.setEnabled(enabled);
        this.alarmsTable.setEnabled(enabled);
        this.alarmsTable.getTableHeader().setEnabled(enabled);
        this.alarmController.getDetailController().setEnabled(enabled);
    }

    public void setSaveButtonEnabled(boolean enabled) {
        this.saveButton.setEnabled(enabled);
    }

    protected void updateAlarmCount() {
        // Shows the controller's total of unacknowledged alarms, not the number of visible rows,
        // and hides the label when that total is zero.
        int alarmCount = this.alarmController.getUnacknowledgedAlarms().size();
        this.alarmCountLabel.setItemCount(alarmCount);
        this.alarmCountLabel.setVisible(alarmCount > 0);
        this.alarmCountLabel.repaint();
    }

    protected void clearSelectedAlarm() {
        // Nothing happens without a selection. Otherwise the controller is told first, while the
        // alarm is still known, and then the table selection, the field and the detail panel are
        // cleared.
        if (this.selectedAlarm == null) {
            return;
        }
        this.alarmController.deselectAlarm(this.selectedAlarm);
        this.alarmsTable.clearSelection();
        this.selectedAlarm = null;
        this.alarmController.getDetailController().setAlarm((Alarm) null);
        this.alarmController.getDetailController().showAlarm(null);
    }

    protected void updateLater() {
        SwingUtilities.invokeLater(new ModelUpdateRunnable(this));
    }

    /**
     * The body is empty, so model changes passed here have no effect; alarm lists arrive through
     * setAlarms.
     */
    public void update(ModelChange change, Object hint) {
    }

    /**
     * The number of hidden alarms is the base total minus those shown. The base is the
     * unacknowledged total when the filter keeps only unacknowledged alarms, and otherwise all
     * alarms. With 40 alarms and 25 shown, 15 are reported hidden.
     */
    protected void updateSummary(int alarmCount) {
        boolean flag = layoutFlag;
        int count = 0;
        if (this.filter.isUnacknowledgedOnly()) {
            count = this.alarmController.getUnacknowledgedAlarms().size() - alarmCount;
            if (flag) {
                count = this.alarmController.getAllAlarms().size() - alarmCount;
            }
        } else {
            count = this.alarmController.getAllAlarms().size() - alarmCount;
        }
        // The summary appears only when a severity toggle is hiding something and the hidden count
        // is not zero. Otherwise the empty placeholder panel takes its place.
        if ((this.filter.isInfoFiltered() || this.filter.isWarningFiltered() || this.filter.isMajorFiltered() || this.filter.isCriticalFiltered()) && count != 0) {
            Object[] data = {Integer.valueOf(count)};
            this.summaryLabel.setVisible(true);
            this.summaryPanel.setVisible(false);
            // When all four levels are hidden or nothing is shown, a fixed message is used instead
            // of the count.
            if ((this.filter.isInfoFiltered() && this.filter.isWarningFiltered() && this.filter.isMajorFiltered() && this.filter.isCriticalFiltered()) || alarmCount == 0) {
                this.summaryLabel.setText(this.strings.getString(resourceKeys[8]));
                if (!flag) {
                    return;
                }
            }
            this.summaryLabel.setText(MessageFormat.format(this.strings.getString(resourceKeys[7]), data));
            return;
        }
        this.summaryLabel.setVisible(false);
        this.summaryPanel.setVisible(true);
    }

    private void updateLabelSizes() {
        // Each placeholder panel shares a grid cell with its label and is sized to the label's
        // preferred size. Swapping visibility between them then leaves the toolbar layout
        // unchanged.
        this.summaryPanel.setMaximumSize(this.summaryLabel.getPreferredSize());
        this.summaryPanel.setMinimumSize(this.summaryLabel.getPreferredSize());
        this.summaryPanel.setPreferredSize(this.summaryLabel.getPreferredSize());
        this.hintPanel.setMinimumSize(this.hintLabel.getPreferredSize());
        this.hintPanel.setMaximumSize(this.hintLabel.getPreferredSize());
        this.hintPanel.setPreferredSize(this.hintLabel.getPreferredSize());
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        add(createContentPanel(), resourceKeys[52]);
        // Runs after createContentPanel, so the toolbar has already set the filter's starting
        // fields when the controller receives it.
        this.alarmController.setFilter(this.filter);
    }

    final String getDefaultFileName() {
        return buildFileName(resourceKeys[14]);
    }

    /**
     * The name is a localized prefix, then the source name (if there is one) with all matches of a
     * pattern removed, then the current time in a fixed date pattern, then the extension.
     */
    private String buildFileName(String extension) {
        SimpleDateFormat format = new SimpleDateFormat(resourceKeys[21]);
        StringBuilder buffer = new StringBuilder();
        buffer.append(new StringBuilder(String.valueOf(this.strings.getString(resourceKeys[22]))).append("").toString());
        if (this.alarmController.getSourceName() != null && !"".equals(this.alarmController.getSourceName())) {
            buffer.append(new StringBuilder(String.valueOf(this.alarmController.getSourceName().replaceAll(resourceKeys[23], ""))).append("").toString());
        }
        buffer.append(new StringBuilder(String.valueOf(format.format(new Date()))).append(extension).toString());
        return buffer.toString();
    }

    private String getExportDirectory() {
        // The directory saved in settings comes first, then the controller's alarm directory. If
        // both are empty, the runtime configuration location is used. A non-empty directory has a
        // system-property value appended.
        String alarmDirectory = this.alarmController.getAlarmDirectory();
        if (alarmDirectory == null) {
            alarmDirectory = "";
        }
        String directory = getSettings().getString(resourceKeys[5], alarmDirectory);
        if (directory.length() == 0) {
            return PoseidonRuntime.getInstance().getConfigLocation();
        }
        return new StringBuilder(String.valueOf(directory)).append(System.getProperty(resourceKeys[4])).toString();
    }

    private void saveExportDirectory(String directory) {
        getSettings().putString(resourceKeys[17], directory);
    }

    private Preferences getSettings() {
        // Fetched lazily and cached once it is non-null; while the controller returns null, every
        // call asks again.
        if (this.settings == null) {
            this.settings = this.alarmController.getSettings();
        }
        return this.settings;
    }

    private JPanel createContentPanel() {
        JPanel p = new JPanel(new BorderLayout());
        JPanel toolbarPanel = createToolbar();
        String timeZone = AlarmFormat.formatUtcOffset(this.alarmController.getAlarmDateFormat().getTimeZone());
        // The list model must exist before the sorted model that wraps it, and both before the
        // table. The date header carries the current UTC offset, which refreshTimeZoneHeader later
        // updates.
        this.alarmListModel = new AlarmListModel(new String[]{this.strings.getString(resourceKeys[25]), new StringBuilder(String.valueOf(this.strings.getString(resourceKeys[28]))).append(timeZone).toString(), this.strings.getString(resourceKeys[26]), this.strings.getString(resourceKeys[32])});
        this.sortedModel = new AlarmsTable(this.alarmListModel);
        this.alarmsTable = new AlarmWidgetTable(this, this.sortedModel);
        this.alarmsTable.setStandalone(false);
        this.alarmsTable.setAlternate(false);
        AlarmsEmptyText emptyText = new AlarmsEmptyText(this);
        this.alarmsTable.setEmptyText(emptyText);
        this.alarmsTable.putClientProperty(resourceKeys[31], Boolean.FALSE);
        this.alarmsTable.setName(resourceKeys[30]);
        this.alarmsTable.addFocusListener(new AlarmTableFocusAdapter(this));
        // 0 is ListSelectionModel.SINGLE_SELECTION, which matches the single selectedAlarm field.
        this.alarmsTable.setSelectionMode(0);
        this.alarmsTable.setRowSelectionAllowed(true);
        this.alarmsTable.getSelectionModel().addListSelectionListener(new AlarmSelectionListener(this));
        addTableMouseListener();
        JTableHeader tableHeader = this.alarmsTable.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        this.alarmsTable.setBackground(LafPalette.TABLE_BACKGROUND);
        this.tableScrollPane = new JScrollPane(this.alarmsTable);
        // The inner pane never scrolls horizontally (31) and scrolls vertically as needed (20).
        // The outer pane reverses this, with 30 and 21, so the toolbar and table scroll sideways
        // together.
        this.tableScrollPane.setHorizontalScrollBarPolicy(31);
        this.tableScrollPane.setVerticalScrollBarPolicy(20);
        this.tableScrollPane.setColumnHeaderView(tableHeader);
        this.tableScrollPane.setPreferredSize(new Dimension(578, 10));
        JPanel alarmsTablePanel = new JPanel(new BorderLayout());
        alarmsTablePanel.add(toolbarPanel, resourceKeys[24]);
        alarmsTablePanel.add(this.tableScrollPane, resourceKeys[27]);
        JScrollPane alarmsTableScrollPane = new JScrollPane(alarmsTablePanel);
        alarmsTableScrollPane.setHorizontalScrollBarPolicy(30);
        alarmsTableScrollPane.setVerticalScrollBarPolicy(21);
        alarmsTableScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        alarmsTableScrollPane.setMinimumSize(new Dimension(250, 0));
        // A horizontal split (1) with the table on the left and the detail controller's panel on
        // the right. A resize weight of 0.5 shares extra width equally between them.
        this.splitPane = new JSplitPane(1, alarmsTableScrollPane, this.alarmController.getDetailController().getPanel());
        this.splitPane.setResizeWeight(0.5d);
        p.add(this.splitPane, resourceKeys[29]);
        this.splitPane.addPropertyChangeListener(new PropertyChangeRefresher(this));
        return p;
    }

    public void setCustomHelpPopupItem(JMenuItem item) {
        this.customHelpItem = item;
    }

    /**
     * Builds a fresh menu on every call. Actions of the selected alarm come first, then export,
     * then the detail item only when detail is available, and help last. Listeners are attached to
     * the detail item even when it is not added.
     */
    final void buildPopupMenu() {
        this.popupMenu = new JPopupMenu();
        this.exportMenuItem = new JMenuItem(this.strings.getString(resourceKeys[10]));
        this.exportMenuItem.setToolTipText(this.strings.getString(resourceKeys[9]));
        this.detailMenuItem = new JMenuItem(this.strings.getString(resourceKeys[11]));
        this.helpMenuItem = createHelpItem();
        addAlarmActions();
        this.popupMenu.add(this.exportMenuItem);
        if (this.alarmController.getDetailController().isDetailAvailable()) {
            this.popupMenu.addSeparator();
            this.popupMenu.add(this.detailMenuItem);
            this.detailMenuItem.setEnabled(this.alarmController.getDetailController().isDetailEnabled());
            // The tooltip is chosen from two keys by whether the detail item ended up enabled.
            this.detailMenuItem.setToolTipText(this.strings.getString(this.detailMenuItem.isEnabled() ? resourceKeys[13] : resourceKeys[12]));
        }
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.helpMenuItem);
        this.detailMenuItem.addActionListener(new OpenAlarmAction(this));
        this.helpMenuItem.addActionListener(new HelpItemAction(this));
        this.exportMenuItem.addActionListener(new ExportAlarmsAction(this));
        this.popupMenu.pack();
    }

    /**
     * A custom help item is copied rather than reused: only its text, icon and tooltip are carried
     * over. Its own listeners are not copied, and HelpItemAction is attached to the copy instead.
     */
    private JMenuItem createHelpItem() {
        JMenuItem result;
        if (this.customHelpItem == null) {
            result = new JMenuItem(this.strings.getString(resourceKeys[19]), IconLibrary.getHelpIcon());
            result.setToolTipText(this.strings.getString(resourceKeys[20]));
            if (!layoutFlag) {
                return result;
            }
        }
        result = new JMenuItem(this.customHelpItem.getText(), this.customHelpItem.getIcon());
        result.setToolTipText(this.customHelpItem.getToolTipText());
        return result;
    }

    private void addAlarmActions() {
        if (this.selectedAlarm != null) {
            // Each alarm action is cast to javax.swing.Action and becomes a menu item, so its name
            // and enabled state come from the action.
            for (Object action : this.selectedAlarm.getActions()) {
                JMenuItem menuItem = new JMenuItem((Action) action);
                this.popupMenu.add(menuItem);
            }
        }
    }

    private void addTableMouseListener() {
        this.alarmsTable.addMouseListener(new AlarmTableMouseAdapter(this));
    }

    /**
     * Lays the toolbar out in grid columns 0 to 8: icon, title, count, hint, severity toggles,
     * summary, unacknowledged toggle, extra components and save. The save button takes all spare
     * width with weight 1 and anchors east, which pushes it right.
     */
    private JPanel createToolbar() {
        this.toolbarPanel = new JPanel(new GridBagLayout());
        this.iconLabel = new JLabel();
        this.iconLabel.setHorizontalAlignment(0);
        this.titleLabel = TextLabel.createTitleLabel();
        this.titleLabel.setName(resourceKeys[36]);
        this.alarmCountLabel = new CountLabel();
        this.alarmCountLabel.setText(this.strings.getString(resourceKeys[38]));
        this.alarmCountLabel.setPreferredSize(new Dimension(ITEM_COUNT_WIDTH, SizeUtil.scale(LABEL_HEIGHT)));
        this.alarmCountLabel.setItemCount(0);
        this.alarmCountLabel.setVisible(false);
        this.hintLabel = new TextLabel(this.strings.getString(resourceKeys[40]), IconLibrary.getHintIcon(), 2);
        this.hintLabel.setVisible(false);
        this.hintPanel = new JPanel();
        this.summaryLabel = new TextLabel(this.strings.getString(resourceKeys[39]));
        this.summaryLabel.setVisible(false);
        this.summaryLabel.setPreferredSize(new Dimension(MESSAGE_LABEL_WIDTH, LABEL_HEIGHT));
        this.summaryPanel = new JPanel();
        JPanel filterPanel = createFilterPanel();
        this.unackedToggle = new ToggleButton();
        this.unackedToggle.setName(resourceKeys[34]);
        this.unackedToggle.setFocusable(false);
        this.unackedToggle.setToolTipText(this.strings.getString(resourceKeys[35]));
        this.unackedToggle.addActionListener(new ShowFilterToggle(this));
        this.saveButton = new IconButton(IconLibrary.getSaveIcon());
        this.saveButton.setName(resourceKeys[37]);
        this.saveButton.setFocusable(false);
        this.saveButton.addActionListener(new SaveAlarmsAction(this));
        // Acknowledged alarms start shown, matching the unacknowledged toggle, which starts
        // unselected.
        this.filter.acknowledgedShown = true;
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0d;
        constraints.gridwidth = 1;
        constraints.anchor = 17;
        constraints.insets = new Insets(0, 0, 0, 0);
        this.toolbarPanel.add(this.iconLabel, constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 1;
        constraints.anchor = 17;
        constraints.insets = new Insets(5, 12, 2, 0);
        this.toolbarPanel.add(this.titleLabel, constraints);
        constraints.weightx = 0.0d;
        constraints.gridx = 2;
        constraints.insets = new Insets(5, 10, 2, 0);
        this.toolbarPanel.add(this.alarmCountLabel, constraints);
        constraints.weightx = 0.0d;
        constraints.gridx = 3;
        constraints.insets = new Insets(5, 12, 2, 0);
        // The hint label and its placeholder panel are added to the same cell, like the summary
        // label and its panel below. Only one of each pair is meant to be visible at a time.
        this.toolbarPanel.add(this.hintLabel, constraints);
        this.toolbarPanel.add(this.hintPanel, constraints);
        constraints.insets = new Insets(1, 18, 1, 0);
        constraints.gridx = 4;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0d;
        this.toolbarPanel.add(filterPanel, constraints);
        constraints.insets = new Insets(1, 1, 1, 0);
        constraints.gridx = 5;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0d;
        this.toolbarPanel.add(this.summaryLabel, constraints);
        this.toolbarPanel.add(this.summaryPanel, constraints);
        constraints.insets = new Insets(4, 20, 1, 17);
        constraints.gridx = 6;
        constraints.weightx = 0.0d;
        this.toolbarPanel.add(this.unackedToggle, constraints);
        // getParent is non-null only after the toggle has been added, so this line must follow the
        // add call above.
        this.unackedToggle.setBackground(this.unackedToggle.getParent().getBackground());
        constraints.insets = new Insets(4, 0, 1, 0);
        constraints.gridx = 7;
        constraints.weightx = 0.0d;
        this.toolbarPanel.add(createExtraPanel(), constraints);
        constraints.gridx = 8;
        constraints.weightx = 1.0d;
        constraints.insets = new Insets(4, 0, 1, 0);
        constraints.anchor = 13;
        this.toolbarPanel.add(this.saveButton, constraints);
        return this.toolbarPanel;
    }

    /**
     * All four severity toggles start selected, meaning shown, and each matching filter field
     * starts false so the filter agrees with the buttons. The toggles are grouped in a
     * TabButtonGroup in the order info, warning, major, critical.
     */
    private JPanel createFilterPanel() {
        List toggles = new ArrayList<>();
        JPanel filterPanel = new JPanel(new FlowLayout(1, 5, 0));
        filterPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        this.filterLabel = new TextLabel();
        this.filterLabel.setLabelType(LabelType.SECONDARY);
        this.filterLabel.setName(resourceKeys[44]);
        filterPanel.add(this.filterLabel);
        this.infoToggle = new JToggleButton(IconLibrary.getInfoIcon());
        this.infoToggle.setRolloverIcon(this.infoToggle.getIcon());
        this.infoToggle.setName(resourceKeys[47]);
        this.infoToggle.setFocusable(false);
        this.infoToggle.setSelected(true);
        this.infoToggle.setToolTipText(this.strings.getString(resourceKeys[46]));
        this.filter.infoHidden = false;
        this.infoToggle.addActionListener(new InfoFilterToggle(this));
        toggles.add(this.infoToggle);
        this.warningToggle = new JToggleButton(IconLibrary.getWarningIcon());
        this.warningToggle.setRolloverIcon(this.warningToggle.getIcon());
        this.warningToggle.setName(resourceKeys[48]);
        this.warningToggle.setSelected(true);
        this.filter.warningHidden = false;
        this.warningToggle.setFocusable(false);
        this.warningToggle.setToolTipText(this.strings.getString(resourceKeys[51]));
        this.warningToggle.addActionListener(new WarningFilterToggle(this));
        toggles.add(this.warningToggle);
        this.majorToggle = new JToggleButton(IconLibrary.getMajorIcon());
        this.majorToggle.setRolloverIcon(this.majorToggle.getIcon());
        this.majorToggle.setName(resourceKeys[49]);
        this.majorToggle.setFocusable(false);
        this.majorToggle.setSelected(true);
        this.majorToggle.setToolTipText(this.strings.getString(resourceKeys[45]));
        this.filter.majorHidden = false;
        this.majorToggle.addActionListener(new MajorFilterToggle(this));
        toggles.add(this.majorToggle);
        this.criticalToggle = new JToggleButton(IconLibrary.getCriticalIcon());
        this.criticalToggle.setRolloverIcon(this.criticalToggle.getIcon());
        this.criticalToggle.setName(resourceKeys[43]);
        this.criticalToggle.setFocusable(false);
        this.criticalToggle.setSelected(true);
        this.criticalToggle.setToolTipText(this.strings.getString(resourceKeys[50]));
        this.filter.criticalHidden = false;
        this.criticalToggle.addActionListener(new CriticalFilterToggle(this));
        toggles.add(this.criticalToggle);
        filterPanel.add(new TabButtonGroup(toggles, false));
        return filterPanel;
    }

    static {
        ICON_PATH = decode("", STRING_KEY);
        HELP_TOPIC = decode("", STRING_KEY);
        SETTINGS_PREFIX = decode("", STRING_KEY);
        resourceKeys = decodeAll(new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""}, STRING_KEY);
        // Each gradient pairs two colours parsed by GraphicsUtil.parseColor, in the form
        // PaintUtil.paintGradient takes in the renderer.
        gradientLevel3 = new Color[]{GraphicsUtil.parseColor(decode("", STRING_KEY)), GraphicsUtil.parseColor(decode("", STRING_KEY))};
        gradientLevel2 = new Color[]{GraphicsUtil.parseColor(decode("", STRING_KEY)), GraphicsUtil.parseColor(decode("", STRING_KEY))};
        gradientLevel1 = new Color[]{GraphicsUtil.parseColor(decode("", STRING_KEY)), GraphicsUtil.parseColor(decode("", STRING_KEY))};
        gradientLevel0 = new Color[]{GraphicsUtil.parseColor(decode("", STRING_KEY)), GraphicsUtil.parseColor(decode("", STRING_KEY))};
        gradientInactive = new Color[]{GraphicsUtil.parseColor(decode("", STRING_KEY)), GraphicsUtil.parseColor(decode("", STRING_KEY))};
    }
}
