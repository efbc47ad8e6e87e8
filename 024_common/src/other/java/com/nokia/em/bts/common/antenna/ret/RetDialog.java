/*
 * Runs a modal Swing dialog around a RetTable of antenna rows taken from the controller's
 * RetTableModel. Users edit decimal cells in columns 2–5, pick files through a combo editor, and
 * tick column 6; the OK button's ApplyActionListener passes the selected rows to
 * controller.buildGroups. The controller then reports back through addSelectedRow, retryCommand
 * and showResult, which update the progress bar and show result dialogs. A details panel, fed by
 * showRowDetails, swaps with the status label as rows gain or lose selection, and only one
 * BalloonMessage is kept at a time for warnings and notifications. showDialog must run before use:
 * it installs the key dispatcher that closeDialog removes again.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.TableCellValueType;
import com.nokia.em.poseidon.gui.common.edittable.editors.ComboCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.TypedCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.laf.LafSettings;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.icons.StandardIcons;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.progress.ProgressHandle;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.ProgressBarView;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.bts.common.test.cabinet.CabinetTest;
import com.nokia.em.bts.common.test.cabinet.CabinetTestListener;
import com.nokia.em.bts.common.test.cabinet.CabinetTestState;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.WindowUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

public class RetDialog extends com.nokia.em.bts.common.util.ui.HelpAwareDialog implements CabinetTestListener, TableModelListener
{
    /**
     * Built once when the class loads, by XOR-decoding with a five-value key. Entries are read by
     * index as message-bundle keys, MigLayout constraints and client-property names. Inner classes
     * declare their own strings tables, which shadow this one inside their bodies.
     */
    private static final String[] strings = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "" }, new int[] { 23, 95, 39, 38, 126 });
    /**
     * All three width arrays are empty. The loop in createTable is bounded by the array length, so
     * it sets no preferred widths whichever array adjustSizeForDisplay picks.
     */
    private static final int[] defaultColumnWidths = new int[] {};
    protected static final int STATE_ONE = 1;
    protected static final int STATE_TWO = 2;
    protected static final int STATE_THREE = 3;
    protected static final int STATE_FOUR = 4;
    private static final int[] compactColumnWidths = new int[] {};
    private static final int[] wideColumnWidths = new int[] {};
    private static final Logger logger = Logger.getLogger(RetDialog.class);
    
    /**
     * One bundle, keyed by this class, serves the dialog and every inner class for labels, icons
     * and messages.
     */
    static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RetDialog.class);
    
    /**
     * Supplies the table model and receives apply requests through buildGroups; hasPendingChanges
     * also locks editing and rendering while it is true.
     */
    private final RetControllerImpl controller;
    RetTableModel model;
    RetTable table;
    
    /**
     * Shared combo editor for TableCellValueType cells. FileSelectListener reads its selection and
     * popup state, so there is a single instance per dialog.
     */
    private final ComboCellEditor valueEditor = new ComboCellEditor();
    
    int selectedRow = -1;
    
    final JButton okButton = new JButton();
 
    private ProgressBarView progressView;
    ProgressHandle progressPanel;
    ProgressModel progressModel;
    
    /**
     * Set by beginOperation and cleared in RetTable.editingStopped once an edited cell differs
     * from its stored value.
     */
    private boolean pendingClose = false;
    
    /**
     * Number of retries in the current operation, shown in the progress text. It returns to 0 when
     * Apply starts or when addSelectedRow adds the first id to an empty list.
     */
    private int retryCount = 0;
    
    /**
     * Row count captured at Apply. retryCommand prefers it and falls back to selectedIds.size()
     * only while it is still 0.
     */
    private int selectedCount = 0;
    
    final JCheckBox relativeCheckBox = new JCheckBox();
    
    private EditKeyDispatcher keyDispatcher;
    
    private BalloonMessage balloon = null;
    
    /**
     * Disposed and reset to null by closeDialog when the dialog hides.
     */
    JDialog childDialog = null;
    
    /**
     * Ids of the rows in the current operation. It stays null until showDialog reloads,
     * addSelectedRow adds, or Apply selects rows, and showResult empties it after reporting.
     */
    private List<Integer> selectedIds = null;
    
    /**
     * Set from the display size variant by adjustSizeForDisplay, together with preferredHeight and
     * columnWidths.
     */
    private int preferredWidth = 910;
    
    private int preferredHeight = 420;
    
    /**
     * Starts as defaultColumnWidths; adjustSizeForDisplay may replace it, and createTable reads
     * it, so sizing must run before the table is built.
     */
    private int[] columnWidths;
    
    private final TextLabel statusLabel = new TextLabel();
    
    /**
     * Holds caption and value pairs filled by showRowDetails; it is shown instead of statusLabel
     * while a row's details are displayed.
     */
    private final BasePanel infoPanel = new BasePanel();
    
    private TextLabel nameLabel = TextLabel.createTitle();
    
    /**
     * Caption for the value line. setBalloonVisible shows or hides it together with valueLabel.
     */
    private final TextLabel warningLabel = new TextLabel(ModuleFormatter.VALUE_TITLE + " ");
    
    private final TextLabel valueLabel = TextLabel.createValue();
    
    private final TextLabel rangeLabel = TextLabel.createValue();
    
    private final TextLabel typeLabel = TextLabel.createValue();
    
    private final TextLabel modelLabel = TextLabel.createValue();
    
    private final TextLabel serialLabel = TextLabel.createValue();
    
    private final TextLabel installLabel = TextLabel.createValue();
    
    private final TextLabel statusDetailLabel = TextLabel.createValue();
    
    private final TextLabel lastUpdateLabel = TextLabel.createValue();
    
    /**
     * Row whose details fill infoPanel; -1 means no row is shown and statusLabel is visible
     * instead.
     */
    int hoveredRow = -1;
    
    /**
     * Written by RetTable.changeSelection together with lastSelectedColumn for every selection
     * change.
     */
    int lastSelectedRow = 0;
    
    int lastSelectedColumn = 0;
    
    /**
     * One shared listener attached to the button-bar buttons, the OK button and the checkbox;
     * gaining focus there drops the row details.
     */
    private final FocusRefreshAdapter focusHandler = new FocusRefreshAdapter();
    
    private final TextLabel warningIconLabel = new TextLabel();
    
    /**
     * Tip area with an icon and help text. It stays hidden until showRowDetails finds hardware
     * whose isSupported returns false.
     */
    private final BasePanel tipPanel = new BasePanel(new MigLayout(strings[0]));
    
    DecimalCellRenderer rowRenderer;
    
    RetCellEditor decimalEditor;
    
    /**
     * Public static flag read throughout the dialog. equalizeWidths inverts it when
     * ScfUpdateFlags.enabled is set, and the constructor inverts ScfUpdateFlags.enabled when this
     * flag is set.
     */
    public static boolean debugMode;
    
    /**
     * Decodes each entry by XOR-ing its characters with the five-value key, repeated along the text.
     */
    static String[] decode(String[] encoded, int[] key)
    {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n], key);
        }
        return decoded;
    }
    
    /**
     * Position n uses key[n % 5], so the key repeats every five characters: with key {1,2,3,4,5},
     * 'A' (65) at position 6 is XOR-ed with key[1] = 2 and becomes 'C' (67). The result is
     * interned, so equal decoded texts share one String instance.
     */
    static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % 5]);
        }
        return new String(chars).intern();
    }
    
    /**
     * Registers as a cabinet test listener before building the layout, so onCabinetStatus can
     * disable editing while a test runs. Exceptions from either step reach the caller unchanged.
     */
    RetDialog(RetControllerImpl controller)
        throws Exception
    {
        super(controller, strings[1]);
        boolean debug = debugMode;
        this.columnWidths = defaultColumnWidths;
        this.controller = controller;
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the window's close control does not hide
        // the dialog by itself; hiding happens only in closeDialog.
        setDefaultCloseOperation(0);
        try
        {
            ((CabinetTest)ActionLookup.getAction(CabinetTestsAction.class)).addListener((CabinetTestListener)this);
            initLayout2();
        }
        catch (Exception e)
        {
            throw e;
        }
        
        if (debug) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }
    
    /**
     * Installs the edit key dispatcher, which closeDialog removes again, so each showDialog should
     * be matched by one close. A reload resets the detail text and seeds selectedIds from the
     * model's pending ids. Editing is disabled when the current cabinet test run reports state 1.
     * OK starts disabled until an edit enables it. setVisible blocks here because initLayout2
     * makes the dialog modal.
     */
    public void showDialog(boolean reloadFromModel)
    {
        KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        km.addKeyEventDispatcher(this.keyDispatcher);
        if (reloadFromModel)
        {
            this.model.reload();
            this.progressModel.setDetailText("");
            this.selectedIds = this.model.getPendingIds();
            repaint();
        }
        if (((CabinetTest)ActionLookup.getAction(CabinetTestsAction.class)).getCurrentRun().getState() == 1) {
            setControlsEnabled(false);
        }
        this.okButton.setEnabled(false);
        setVisible(true);
    }
    
    /**
     * Adds a row id that the controller reports as being in progress. On the first id of an
     * operation it resets the retry count and locks the table, checkbox and model. It then
     * rewrites the progress text from the retry count and the current id count.
     */
    protected final void addSelectedRow(int rowToAdd)
    {
        if (this.selectedIds == null) 
            this.selectedIds = new ArrayList();
        if (this.selectedIds.size() == 0)
        {
            this.retryCount = 0;
            setControlsEnabled(false);
        }
        this.selectedIds.add(Integer.valueOf(rowToAdd));
        String progres = messages.getString(strings[23]) + " " + this.retryCount + "" + this.selectedIds.size() + " " + messages.getString(strings[22]);
        updateProgress(progres);
        repaint();
    }
    
    /**
     * Passes whether the controller still has requested ids; when it does, closeDialog hides
     * without asking canClose.
     */
    @Override
    protected final void finishClose()
    {
        closeDialog(this.controller.hasRequestedIds());
    }
    
    /**
     * Hides only when ids are requested or canClose agrees; otherwise the dialog stays open
     * unchanged. Before hiding it disposes any child dialog, closes balloons, and removes the key
     * dispatcher that showDialog installed.
     */
    protected final void closeDialog(boolean hasRequestedIds)
    {
        if ((hasRequestedIds) || (canClose()))
        {
            if (this.childDialog != null)
            {
                this.childDialog.dispose();
                this.childDialog = null;
            }
            this.table.clearBalloon();
            KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            km.removeKeyEventDispatcher(this.keyDispatcher);
            setVisible(false);
        }
    }
    
    /**
     * Hides and disposes every window whose owner is a visible HelpAwareDialog, including this
     * dialog. Prompts left over from a previous attempt therefore close before the next one is
     * reported.
     */
    private void disposeChildWindows()
    {
        for (Window window : Window.getWindows()) {
            if (((window.getOwner() instanceof HelpAwareDialog)) && (window.getOwner().isVisible()))
            {
                window.setVisible(false);
                window.dispose();
            }
            if (debugMode) {
                break;
            }
        }
    }
    
    /**
     * Called for each retry. It bumps retryCount and reports it with the device count. That count
     * is selectedCount from Apply, or selectedIds.size() when Apply has not set it, for example
     * when ids came only from addSelectedRow.
     */
    protected final void retryCommand()
    {
        this.retryCount += 1;
        int countOfDevices;
        if (this.selectedCount == 0) {
            countOfDevices = this.selectedIds.size();
        } else {
            countOfDevices = this.selectedCount;
        }
        String starting = messages.getString(strings[29]) + " " + this.retryCount + "" + countOfDevices + " " + messages.getString(strings[28]);
        updateProgress(starting);
        disposeChildWindows();
    }
    
    /**
     * Ends an operation on the dialog side. It sets the progress bar to its result state with one
     * of two texts, marks pendingClose, re-enables editing, clears the detail text, and swaps the
     * details panel back to the status label.
     */
    protected final void beginOperation(boolean isFailed)
    {
        showProgress(isFailed);
        this.pendingClose = true;
        setControlsEnabled(true);
        this.progressModel.setDetailText("");
        updateSelection(false, -1);
    }
    
    /**
     * Receives row indices, not antenna ids, for done, skipped and failed rows; mapToIds converts
     * them for messages. A report with null skipped and failed sets and an empty done set takes
     * the progress text for the "nothing reported" case. The close button is re-enabled in every
     * case. selectedIds is emptied at the end, so the next addSelectedRow starts a new operation
     * and resets retryCount.
     */
    protected final synchronized void showResult(Set<Integer> done, Set<Integer> skipped, Map<Integer, Integer> failed, boolean isFailed)
    {
        if ((skipped == null) && (failed == null) && (done.size() == 0)) {
            beginOperation(true);
            if (debugMode) {
                beginOperation(false);
            }
        } else {
            beginOperation(false);
        }
        repaint();
        
        showSkipped(skipped);
        showFailures(failed);
        
        this.closeButton.setEnabled(true);
        // Changes are committed only when isFailed is true and at least one row finished; the info
        // dialog and balloon are queued with invokeLater, so this synchronized method returns
        // before the modal message blocks.
        if ((done.size() > 0) && (isFailed))
        {
            this.model.commitChanges(this.selectedIds);
            List<Integer> ids = mapToIds(done);
            final String text = ComponentTextUtil.formatMessage(messages.getString(strings[27]), joinIds(ids)) + BuildFlags.LINE_SEPARATOR + BuildFlags.LINE_SEPARATOR + messages.getString(strings[26]);
            // The first row comes from the set's iterator, so which done row gets the balloon
            // depends on the Set implementation's ordering.
            final int firstDoneRow = ((Integer)done.iterator().next()).intValue();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    Dialogs.showInfo(RetDialog.this, text);
                    RetDialog.this.showBalloon(firstDoneRow);
                }
            });
        }
        if ((skipped == null) && (failed == null) && (done.size() == 0) && (isFailed))
        {
            new ArrayList<Integer>(this.selectedIds);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    RetDialog.this.table.repaint();
                }
            });
        }
        this.selectedIds.clear();
        disposeChildWindows();
    }
    
    /**
     * Reports failures only while the session is connected. The error code is read from the first
     * map value: 4 selects one message, and any other code selects another message followed by a
     * blank line and a second paragraph. The error dialog is queued on the event thread, so
     * callers are not blocked by it.
     */
    private void showFailures(Map<Integer, Integer> failures)
    {
        if ((failures != null) && (FactoryMode.getSessionProvider().getCurrentSession().isConnected()))
        {
            StringBuffer accessTypeMsg = new StringBuffer().append(ComponentTextUtil.formatMessage(messages.getString(strings[68]), joinIds(mapToIds(failures.keySet()))));
            Integer accessTypeError = (Integer)failures.values().iterator().next();
            if (accessTypeError.intValue() == 4)
            {
                accessTypeMsg = new StringBuffer().append(ComponentTextUtil.formatMessage(messages.getString(strings[67]), joinIds(mapToIds(failures.keySet()))));
                if (debugMode) {
                    accessTypeMsg.append(BuildFlags.LINE_SEPARATOR).append(BuildFlags.LINE_SEPARATOR).append(messages.getString(strings[66]));
                }
            }
            else
            {
                accessTypeMsg.append(BuildFlags.LINE_SEPARATOR).append(BuildFlags.LINE_SEPARATOR).append(messages.getString(strings[66]));
            }
            final String html = accessTypeMsg.toString();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    Dialogs.showError(RetDialog.this, html);
                }
            });
        }
    }
    
    /**
     * Skipped rows get no message; the table is only repainted later so their cells re-render.
     */
    private void showSkipped(Set<Integer> skipped)
    {
        if (skipped != null) {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    RetDialog.this.table.repaint();
                }
            });
        }
    }
    
    /**
     * Text shown in statusLabel while no row details are shown; protected, so subclasses can
     * replace it.
     */
    protected String getDefaultLabel()
    {
        return messages.getString(strings[65]);
    }
    
    /**
     * Gives the four stacked components the same preferred width so swapping between them does not
     * shift the layout. For example, widths 300, 250, 410 and 380 all become 410. It must run
     * after their contents are filled, as initLayout2 does.
     */
    protected void equalizeWidths()
    {
        Dimension lp = this.infoPanel.getPreferredSize();
        Dimension tp = this.statusLabel.getPreferredSize();
        Dimension wd = this.warningIconLabel.getPreferredSize();
        Dimension helpPanelD = this.tipPanel.getPreferredSize();
        int maxWidth = 0;
        if (lp.width > maxWidth) {
            maxWidth = lp.width;
        }
        if (tp.width > maxWidth) {
            maxWidth = tp.width;
        }
        if (wd.width > maxWidth) {
            maxWidth = wd.width;
        }
        if (helpPanelD.width > maxWidth) {
            maxWidth = helpPanelD.width;
        }
        lp.width = maxWidth;
        tp.width = maxWidth;
        wd.width = maxWidth;
        helpPanelD.width = maxWidth;
        
        this.infoPanel.setPreferredSize(lp);
        this.statusLabel.setPreferredSize(tp);
        this.warningIconLabel.setPreferredSize(wd);
        this.tipPanel.setPreferredSize(helpPanelD);
        if (ScfUpdateFlags.enabled) {
            debugMode = !debugMode;
        }
    }
    
    protected TextLabel createIconLabel()
    {
        TextLabel tl = new TextLabel();
        tl.setIcon(messages.getIcon(strings[2]));
        return tl;
    }
    
    /**
     * Order matters here. adjustSizeForDisplay runs before createTable because the table reads
     * columnWidths. The model must be fetched before the table is built, and the key dispatcher
     * needs the table. equalizeWidths must follow the label setup, and initProgress must run
     * before progressView is used.
     */
    private void initLayout2()
    {
        adjustSizeForDisplay();
        BasePanel contentPanel = getContentPanel();
        boolean factory = FactoryMode.isEnabled();
        if (factory) {
            contentPanel.setLayout(new MigLayout(strings[61], "", strings[44]));
        }
        // Outside factory mode this second layout applies; in factory mode the first layout stays
        // unless debugMode is set.
        if (!factory || debugMode) {
            contentPanel.setLayout(new MigLayout(strings[53], "", strings[56]));
        }
        initCheckBox();
        this.model = this.controller.getModel();
        this.table = createTable(this.model);
        this.keyDispatcher = new EditKeyDispatcher(this.table);
        this.table.setBackground(contentPanel.getBackground());
        JScrollPane tableScrollPane = new JScrollPane(this.table);
        // Keeps at least 120 pixels of table height when the dialog shrinks.
        tableScrollPane.setMinimumSize(new Dimension(this.table.getWidth(), 120));
        initOkButton();
        this.infoPanel.setLayout(new MigLayout(strings[62], strings[55], strings[59]));
        initInfoPanel();
        initTitleLabel();
        updateStatusIcon();
        buildWarningPanel();
        equalizeWidths();
        initProgress();
        this.progressView.setBackground(getContentPanel().getBackground());
        TextLabel iconNoWarning = createIconLabel();
        
        contentPanel.add(TextLabel.createHeader(getHeaderText(strings[51])), strings[45]);
        contentPanel.add(this.relativeCheckBox, strings[49]);
        contentPanel.add(tableScrollPane, strings[47]);
        // The warning icon label joins the layout only in factory mode, although updateStatusIcon
        // fills it in every mode.
        if (FactoryMode.isEnabled()) {
            contentPanel.add(this.warningIconLabel, strings[57]);
        }
        contentPanel.add(this.progressView, strings[52]);
        contentPanel.add(iconNoWarning, strings[46]);
        contentPanel.add(this.statusLabel, strings[50]);
        contentPanel.add(this.infoPanel, strings[48]);
        contentPanel.add(this.tipPanel, strings[58]);
        
        // Initial state: the status label is visible while the info and tip panels wait for a row
        // selection through updateSelection.
        this.tipPanel.setVisible(false);
        this.statusLabel.setVisible(true);
        this.infoPanel.setVisible(false);
        setButtonBar(this.okButton);
        
        Localizer animator = LocalizerFactory.createLocalizer(strings[60]);
        animator.setResourceBundle(messages);
        animator.addTarget(new SwingLocalizerAdapter(this));
        
        // Preferred and minimum sizes are both 1000 by 600, so the dialog can grow but never
        // shrink below its packed size.
        Dimension prefD = new Dimension(1000, 600);
        setPreferredSize(prefD);
        setMinimumSize(prefD);
        
        registerFocusListeners();
        setModal(true);
        setResizable(true);
        setTitle(messages.getString(strings[54]));
        
        revalidate();
        pack();
        setLocation(WindowUtils.getCenteredLocation(this));
    }
    
    /**
     * Chooses a warning text and icon when the model reports warnings, or an info text and icon
     * otherwise. Both paths set the same plain label type.
     */
    private void updateStatusIcon()
    {
        if (this.model.hasWarnings())
        {
            this.warningIconLabel.setText(messages.getString(strings[35]));
            this.warningIconLabel.setIcon(StandardIcons.getWarningIcon());
            this.warningIconLabel.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
            if (!debugMode) {
                return;
            }
        }
        this.warningIconLabel.setText(messages.getString(strings[36]));
        this.warningIconLabel.setIcon(StandardIcons.getInfoIcon());
        this.warningIconLabel.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
    }
    
    /**
     * Fills tipPanel with an icon and a plain help text; showRowDetails decides when the panel is
     * visible.
     */
    private void buildWarningPanel()
    {
        String helpText = messages.getString(strings[87]);
        TextLabel help = new TextLabel(helpText);
        help.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
        
        this.tipPanel.add(new TextLabel(messages.getIcon(strings[88])), strings[89]);
        this.tipPanel.add(help);
    }
    
    private void initTitleLabel()
    {
        this.statusLabel.setText(getDefaultLabel());
        this.statusLabel.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
    }
    
    /**
     * Making OK the root pane's default button lets Enter trigger ApplyActionListener whenever the
     * button is enabled.
     */
    private void initOkButton()
    {
        this.okButton.setName(messages.getString(strings[24]));
        this.okButton.setEnabled(false);
        
        getRootPane().setDefaultButton(this.okButton);
        this.okButton.addActionListener(new ApplyActionListener());
    }
    
    /**
     * Toggling relative mode repaints the table so cells render under the new mode.
     * ValueKeyAdapter reads the same checkbox to decide whether to subtract the column 2 value.
     */
    private void initCheckBox()
    {
        this.relativeCheckBox.setName(strings[69]);
        this.relativeCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RetDialog.this.table.repaint();
            }
        });
    }
    
    /**
     * Adds caption and value labels in pairs under MigLayout constraints from strings. The value
     * labels stay empty here until showRowDetails fills them.
     */
    private void initInfoPanel()
    {
        this.infoPanel.add(this.nameLabel, strings[14]);
        this.warningLabel.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
        this.infoPanel.add(this.warningLabel, strings[12]);
        this.infoPanel.add(this.valueLabel, strings[18]);
        
        TextLabel rangeText = new TextLabel(ModuleFormatter.RANGE_TITLE + " ");
        rangeText.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
        this.infoPanel.add(rangeText);
        this.infoPanel.add(this.rangeLabel, strings[21]);
        
        TextLabel typeText = new TextLabel(ModuleFormatter.TYPE_TITLE + " ");
        typeText.setLabelType(WidgetConstants.LABEL_TYPE_PLAIN);
        this.infoPanel.add(typeText);
        this.infoPanel.add(this.typeLabel, strings[19]);
        
        this.infoPanel.add(TextLabel.createCaption(messages.getString(strings[9]) + " "));
        this.infoPanel.add(this.modelLabel, strings[10]);
        
        this.infoPanel.add(TextLabel.createCaption(messages.getString(strings[13]) + " "));
        this.infoPanel.add(this.serialLabel, strings[16]);
        
        this.infoPanel.add(TextLabel.createCaption(messages.getString(strings[11]) + " "));
        this.infoPanel.add(this.installLabel, strings[15]);
        
        this.infoPanel.add(TextLabel.createCaption(messages.getString(strings[17]) + " "));
        this.infoPanel.add(this.statusDetailLabel, strings[20]);
        
        this.infoPanel.add(TextLabel.createCaption(messages.getString(strings[8]) + " "));
        this.infoPanel.add(this.lastUpdateLabel);
    }
    
    /**
     * Sets a renderer per column class and a ColumnHeaderRenderer on column 6. It installs the
     * combo editor with FileSelectListener for value cells and the decimal editor with a
     * ValueKeyAdapter that validates on each key release. Clicking column 8 opens the notification
     * balloon for that row.
     */
    private RetTable createTable(RetTableModel model3)
    {
        final RetTable t = new RetTable(model3);
        this.rowRenderer = new DecimalCellRenderer();
        this.decimalEditor = new RetCellEditor();
        // The loop is bounded by both the column count and the width array, so columns past the
        // array keep their default widths.
        for (int i = 0; (i < t.getColumnCount()) && (i < this.columnWidths.length); i++)
        {
            t.getColumnModel().getColumn(i).setPreferredWidth(this.columnWidths[i]);
            if (debugMode) {
                break;
            }
        }
        t.putClientProperty(strings[37], Boolean.TRUE);
        
        t.setDefaultRenderer(Integer.class, new DeviceIdCellRenderer(this.controller));
        t.setDefaultRenderer(BigDecimal.class, this.rowRenderer);
        t.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
        t.setDefaultRenderer(TableCellValueType.class, new EditableCellRenderer());
        t.setDefaultRenderer(String.class, new TextCellRenderer());
        t.getTableHeader().setDefaultRenderer(new HeaderCellRenderer(t.getTableHeader().getDefaultRenderer()));
        
        ColumnHeaderRenderer chr = new ColumnHeaderRenderer(t);
        // getColumn(6) requires at least seven columns in the column model; with fewer, the column
        // model throws an index exception.
        t.getColumnModel().getColumn(6).setHeaderRenderer(chr);
        
        t.configure();
        // When the table regains focus with a row still selected, that row's details are shown
        // again, because FocusRefreshAdapter hid them when another control took focus.
        t.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (t.getSelectedRow() > -1) {
                    RetDialog.this.updateSelection(true, t.getSelectedRow());
                }
            }
        });
        this.valueEditor.setRenderer(new FileCellRenderer(this.model));
        this.valueEditor.addActionListener(new FileSelectListener());
        t.setDefaultEditor(TableCellValueType.class, this.valueEditor);
        t.setDefaultEditor(BigDecimal.class, this.decimalEditor);
        PTextField field = this.decimalEditor.getTextField();
        field.addKeyListener(new ValueKeyAdapter(field));
        t.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int row = t.rowAtPoint(e.getPoint());
                if ((row > -1) && (t.columnAtPoint(e.getPoint()) == 8)) {
                    RetDialog.this.showBalloon(row);
                }
            }
        });
        return t;
    }
    
    /**
     * Creates the model in state 2 with text and detail visible. resetProgress later treats state
     * 1 as a shown result and returns it to 2.
     */
    private void initProgress()
    {
        this.progressModel = new ProgressModel();
        this.progressModel.setPercentageVisible(false);
        this.progressModel.setTimeVisible(false);
        this.progressModel.setTextVisible(true);
        this.progressModel.setDetailVisible(true);
        this.progressModel.setText(" ");
        this.progressModel.setState(2);
        this.progressPanel = ProgressViewBuilder.create(this.progressModel);
        this.progressView = ((ProgressBarView)this.progressPanel.getView());
    }
    
    /**
     * Re-reads the model from the progress handle before setting the text; the repaint is queued
     * on the event thread because controller callbacks may call this from elsewhere.
     */
    private void updateProgress(String entry)
    {
        this.progressModel = ((ProgressModel)this.progressPanel.getModel());
        this.progressModel.setText(entry);
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                RetDialog.this.progressView.repaint();
            }
        });
    }
    
    /**
     * Moves the model to state 1, which marks a finished result; the next completed cell edit
     * calls resetProgress, which clears it back to state 2.
     */
    private void showProgress(boolean val)
    {
        this.progressModel = ((ProgressModel)this.progressPanel.getModel());
        this.progressModel.setState(1);
        if (val)
        {
            this.progressModel.setText(messages.getString(strings[73]));
            if (debugMode) {
                this.progressModel.setText(messages.getString(strings[74]));
            }
        }
        else
        {
            this.progressModel.setText(messages.getString(strings[74]));
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                RetDialog.this.progressView.repaint();
            }
        });
    }
    
    /**
     * Size variant 2 selects 965 by 405 with the compact widths, and variant 4 selects 1020 by 425
     * with the wide widths. Any other variant keeps 910 by 420 with the default widths.
     */
    private void adjustSizeForDisplay()
    {
        int contentType = LafSettings.getSizeVariant();
        if (contentType == 2) {
            this.preferredWidth = 965;
            this.preferredHeight = 405;
            this.columnWidths = compactColumnWidths;
            if (!debugMode) {
                return;
            }
        }
        if (contentType == 4)
        {
            this.preferredWidth = 1020;
            this.preferredHeight = 425;
            this.columnWidths = wideColumnWidths;
        }
    }
    
    /**
     * Converts row indices to antenna ids through the model, keeping the collection's iteration
     * order; the result feeds joinIds for user messages.
     */
    private List<Integer> mapToIds(Collection<Integer> doneRows)
    {
        List<Integer> result = new ArrayList(doneRows.size());
        for (int doneRow : doneRows)
        {
            int row = doneRow;
            RetAntenna antenna = this.model.getAntenna(row);
            result.add(Integer.valueOf(antenna.getId()));
            if (debugMode) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Closes the balloon only if it belongs to that row and is visible, so another row's warning
     * stays open.
     */
    public void closeBalloonFor(int row)
    {
        if ((this.balloon != null) && (this.balloon.getRow() == row) && (this.balloon.isVisible())) {
            this.balloon.close();
        }
    }
    
    /**
     * Returns without a balloon when either list is null or empty. Several titles produce a
     * generic title and a body that joins each title to its text at the same index, which relies
     * on the texts list being at least as long. A single title is used directly. The previous
     * balloon is closed first, and the new one anchors at column 8, the column whose click opens
     * it.
     */
    private void showBalloon(int row)
    {
        List<String> labels = this.model.getNotificationTitles(row);
        List<String> texts = this.model.getNotificationTexts(row);
        String balloonTitle;
        if ((labels == null) || (texts == null) || (labels.isEmpty()) || (texts.isEmpty())) {
            return;
        }
        StringBuffer body = new StringBuffer();
        if (labels.size() > 1)
        {
            balloonTitle = messages.getString(strings[5]);
            for (int i = 0; i < labels.size(); i++)
            {
                body.append((String)labels.get(i)).append(strings[4]).append((String)texts.get(i)).append(strings[3]);
                if (debugMode) {
                    break;
                }
            }
            if (debugMode)
            {
                balloonTitle = (String)labels.get(0);
                body.append((String)texts.get(0));
            }
        }
        else
        {
            balloonTitle = (String)labels.get(0);
            
            body.append((String)texts.get(0));
        }
        if (this.balloon != null) {
            this.balloon.close();
        }
        this.balloon = new BalloonMessage(this.table, row, 8, this, body.toString(), balloonTitle, 1, 0);
        this.balloon.display();
    }
    
    /**
     * Returns true when the dialog may close. Offline sessions close at once, and pending
     * controller changes ask a single confirmation. Otherwise it notes whether any row is modified
     * and collects ids of active rows whose editable column 5 is empty or invalid. Listed ids
     * produce a confirmation naming them; otherwise modified rows alone produce a general
     * confirmation. With neither, it returns true.
     */
    private boolean canClose()
    {
        if (SessionManager.getConnection().isOffline()) {
            return true;
        }
        if (this.controller.hasPendingChanges())
        {
            String msg = messages.getString(strings[30]);
            return confirm(msg, false, false, true);
        }
        boolean pending = false;
        int rowCount = this.model.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            if (this.model.isRowModified(i))
            {
                pending = true;
                if (!debugMode) {
                    break;
                }
            }
            if (debugMode) {
                break;
            }
        }
        List<Integer> selectedIds = new ArrayList();
        for (int i = 0; i < rowCount; i++)
        {
            RetAntenna antenna = this.model.getAntenna(i);
            if ((antenna.isActive()) && (this.model.isCellEditable(i, 5))
                && ((this.model.isCellEmpty(i, 5)) || (!this.model.isCellValid(i, 5)))) {
                selectedIds.add(Integer.valueOf(antenna.getId()));
            }
            if (debugMode) {
                break;
            }
        }
        if (selectedIds.size() > 0)
        {
            String joinedIds = joinIds(selectedIds);
            String msg;
            if (pending) {
                msg = ComponentTextUtil.formatMessage(messages.getString(strings[34]), joinedIds);
            } else {
                msg = ComponentTextUtil.formatMessage(messages.getString(strings[32]), joinedIds);
            }
            // The flag is true only when no row is modified, which makes confirm use the second
            // message and option pair.
            boolean pendingAndRequested = !pending;
            return confirm(msg, false, pendingAndRequested, false);
        }
        if (pending) {
            return confirm(ComponentTextUtil.formatMessage(messages.getString(strings[31]), messages.getString(strings[33])), false, false, false);
        }
        return true;
    }
    
    /**
     * Builds a two-option pane from getConfirmOptions and gives focus to the initial option after
     * the dialog appears. Because createDialog is modal, setVisible blocks until a choice is made.
     * Only a JButton whose text matches a confirm label yields true; a closed window gives null
     * and counts as refusal.
     */
    private boolean confirm(String title, boolean warning, boolean isPendingAndRequested, boolean isPending)
    {
        String message = getConfirmMessage(isPendingAndRequested, isPending);
        Object[] options = getConfirmOptions(isPendingAndRequested, isPending);
        JOptionPane pane = Dialogs.createOptionPane(message, title, options, 1, null);
        if (warning) {
            pane.setMessageType(2);
        }
        final JOptionPane shownPane = pane;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                shownPane.selectInitialValue();
            }
        });
        JDialog dialog = pane.createDialog(this, ComponentTextUtil.formatMessage(messages.getString(strings[7]), messages.getString(strings[6])));
        
        dialog.setVisible(true);
        Object value = pane.getValue();
        if ((value != null) && ((value instanceof JButton))) {
            return isConfirmButton(value);
        }
        return false;
    }
    
    /**
     * Accepts any of three confirm labels, so every option set from getConfirmOptions can count as
     * yes. The comparison uses the localized button text.
     */
    private boolean isConfirmButton(Object value)
    {
        return ((JButton)value).getText().equals(messages.getString(strings[85])) || 
            (((JButton)value).getText().equals(messages.getString(strings[84]))) || 
            (((JButton)value).getText().equals(messages.getString(strings[86])));
    }
    
    /**
     * isPendingAndRequested takes precedence over isPending; with both false the default message
     * is used. getConfirmOptions follows the same precedence, so message and buttons match.
     */
    private String getConfirmMessage(boolean isPendingAndRequested, boolean isPending)
    {
        String msg = messages.getString(strings[71]);
        if (isPendingAndRequested)
        {
            msg = messages.getString(strings[72]);
            if (!debugMode) {
                return msg;
            }
        }
        if (isPending) {
            msg = messages.getString(strings[70]);
        }
        return msg;
    }
    
    private String[] getConfirmOptions(boolean isPendingAndRequested, boolean isPending)
    {
        String[] options = { strings[38], strings[39] };
        if (isPendingAndRequested)
        {
            options = new String[] { strings[40], strings[42] };
            if (!debugMode) {
                return options;
            }
        }
        if (isPending) {
            options = new String[] { strings[41], strings[43] };
        }
        return options;
    }
    
    /**
     * Joins ids with a separator and puts a localized word before the last one. For [3, 7, 9]: 3
     * and a separator, then at i = 1 (size − 2) 7, the word and 9, then stop, giving "3<sep>7 word
     * 9". A single id gives "5", and an empty list gives "".
     */
    private String joinIds(List<Integer> ids)
    {
        StringBuffer buff = new StringBuffer(10);
        int size = ids.size();
        for (int i = 0; i < size; i++)
        {
            buff.append(ids.get(i));
            if (i == size - 2)
            {
                buff.append(" ").append(messages.getString(strings[64])).append(" ");
                buff.append(ids.get(i + 1));
                if (!debugMode) {
                    break;
                }
            }
            if (i < size - 2) {
                buff.append(strings[63]);
            }
            if (debugMode) {
                break;
            }
        }
        return buff.toString();
    }
    
    /**
     * Locks or unlocks the table, the model's editability and the relative checkbox together, so
     * typing and mode changes are blocked during an operation.
     */
    private void setControlsEnabled(boolean enable)
    {
        this.table.setEnabled(enable);
        this.model.setEditable(enable);
        this.relativeCheckBox.setEnabled(enable);
    }
    
    /**
     * Public so code outside the dialog can change the OK state.
     */
    public void setOkEnabled(boolean enabled)
    {
        this.okButton.setEnabled(enabled);
    }
    
    /**
     * For a selected row it refills details only when the row differs from hoveredRow. On the
     * first selection it swaps statusLabel for infoPanel. Otherwise it hides both info and tip
     * panels, shows statusLabel, and resets hoveredRow to -1.
     */
    private void updateSelection(boolean rowSelected, int row)
    {
        if (rowSelected)
        {
            if (row != this.hoveredRow) {
                showRowDetails(row);
            }
            if (this.hoveredRow == -1)
            {
                this.statusLabel.setVisible(false);
                this.infoPanel.setVisible(true);
            }
            this.hoveredRow = row;
            if (!debugMode) {
                repaint();
                return;
            }
        }
        if (this.hoveredRow != -1)
        {
            this.infoPanel.setVisible(false);
            this.tipPanel.setVisible(false);
            this.statusLabel.setVisible(true);
            this.hoveredRow = -1;
        }
        repaint();
    }
    
    /**
     * Leaves the labels as they are when the model has no antenna for the row. Each hardware text
     * that is null or equals a placeholder from strings is shown as empty. The value caption and
     * value show only when the hardware has a value. The tip panel shows only for unsupported
     * hardware.
     */
    private void showRowDetails(int row)
    {
        RetAntenna antenna = this.model.getAntenna(row);
        if (antenna == null) {
            return;
        }
        HardwareItem hw = antenna.getHardware();
        
        this.nameLabel.setText(ComponentTextUtil.formatMessage(messages.getString(strings[75]), hw.getName() + " " + hw.getIdentifier()));
        
        String value = hw.getValueText();
        if ((value == null) || (value.equals(strings[82]))) {
            value = "";
        }
        this.valueLabel.setText(value);
        
        boolean hasBalloon = hw.hasValue();
        if (hasBalloon)
        {
            setBalloonVisible(true);
            if (debugMode) {
                setBalloonVisible(false);
            }
        }
        else
        {
            setBalloonVisible(false);
        }
        String range = hw.getRangeText();
        if ((range == null) || (range.equals(strings[76]))) {
            range = "";
        }
        this.rangeLabel.setText(range);
        
        String type = hw.getTypeText();
        if ((type == null) || (type.equals(strings[78]))) {
            type = "";
        }
        this.typeLabel.setText(type);
        
        String model2 = hw.getModelText();
        if ((model2 == null) || (model2.equals(strings[77]))) {
            model2 = "";
        }
        this.modelLabel.setText(model2);
        
        String serial = hw.getSerialNumber();
        if ((serial == null) || (serial.equals(strings[80]))) {
            serial = "";
        }
        this.serialLabel.setText(serial);
        
        String install = hw.getInstallationInfo() != null ? hw.getInstallationInfo().toString() : null;
        if (debugMode) {
            install = null;
        }
        if ((install == null) || (install.equals(strings[83]))) {
            install = "";
        }
        this.installLabel.setText(install);
        
        String status = hw.getStatusText();
        if ((status == null) || (status.equals(strings[79]))) {
            status = "";
        }
        this.statusDetailLabel.setText(status);
        
        String lastUpdate = hw.getLastUpdateText();
        if ((lastUpdate == null) || (lastUpdate.equals(strings[81]))) {
            lastUpdate = "";
        }
        this.lastUpdateLabel.setText(lastUpdate);
        
        boolean hasText = hw.isSupported();
        if (hasText)
        {
            this.tipPanel.setVisible(false);
            if (!debugMode) {
                return;
            }
        }
        this.tipPanel.setVisible(true);
    }
    
    /**
     * Shows or hides the value caption and value label as one pair, so the caption never appears
     * without its value.
     */
    private void setBalloonVisible(boolean visible)
    {
        this.warningLabel.setVisible(visible);
        this.valueLabel.setVisible(visible);
    }
    
    /**
     * Focus moving to a button-bar button, OK or the relative checkbox drops the row details
     * through the shared focusHandler.
     */
    private void registerFocusListeners()
    {
        Component[] components = getButtonBar().getComponents();
        for (Component comp : components)
        {
            if ((comp instanceof JButton)) {
                comp.addFocusListener(this.focusHandler);
            }
            if (debugMode) {
                break;
            }
        }
        this.okButton.addFocusListener(this.focusHandler);
        this.relativeCheckBox.addFocusListener(this.focusHandler);
    }
    
    /**
     * Acts only on state 1 set by showProgress: it returns the bar to state 2 with a zero value
     * and blank text. Earlier states are left untouched.
     */
    protected void resetProgress()
    {
        if (this.progressModel.getState() == 1)
        {
            this.progressModel.setState(2);
            this.progressModel.setValue(0);
            this.progressModel.setText(" ");
        }
    }
    
    /**
     * Status 0 or 1 disables the table, model editing and checkbox; any other status enables them
     * again.
     */
    @Override
    public void onCabinetStatus(CabinetTestState o)
    {
        int cabinetStatus = o.getStatus();
        if ((cabinetStatus == 0) || (cabinetStatus == 1))
        {
            setControlsEnabled(false);
            if (!debugMode) {
                return;
            }
        }
        setControlsEnabled(true);
    }
    
    /**
     * A change in column 6 enables OK only when the model can apply and has a selection. Whenever
     * the progress state is not 0, the detail text shows computeMaxWidth with a unit text, for
     * example "4 <unit>", or nothing when the result is 0.
     */
    @Override
    public void tableChanged(TableModelEvent e)
    {
        if (e.getColumn() == 6) {
            this.okButton.setEnabled((this.model.canApply()) && (this.model.hasSelection()));
        }
        if (0 != this.progressModel.getState())
        {
            int value = this.table.computeMaxWidth();
            String text = value == 0 ? "" : value + " " + messages.getString(strings[25]);
            this.progressModel.setDetailText(text);
        }
        this.table.repaint();
    }
    
    /**
     * Draws a checkbox only for non-null values on updatable antennas. It is disabled while the
     * cell is disabled or the controller has pending changes; every other row gets an empty text
     * cell from the String renderer.
     */
    protected class BooleanCellRenderer
        extends TypedCellRenderer
    {
        BooleanCellRenderer()
        {
            super(1);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if ((value != null) && (RetDialog.this.model.getAntenna(row).isUpdatable()))
            {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                c.setEnabled(!RetDialog.this.model.isCellDisabled(row, column) && (!RetDialog.this.controller.hasPendingChanges()));
                return c;
            }
            TableCellRenderer r = RetDialog.this.table.getDefaultRenderer(String.class);
            return r.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, 0);
        }
    }
    
    /**
     * Reacts to the value combo. Choosing the file entry while the popup is open opens the
     * chooser; any other selection is stored in the model, and a File that is not the row's
     * current item ticks column 6. Exceptions are logged and not rethrown.
     */
    protected class FileSelectListener
        implements ActionListener
    {
        /**
         * Shadows the outer strings table inside this class, so strings[n] here refers to these
         * seven entries.
         */
        private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "" }, new int[] { 104, 7, 117, 44, 9 });
        
        protected FileSelectListener() {}
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            int row = RetDialog.this.table.getEditingRow();
            if (row > -1) {
                try
                {
                    if ((RetDialog.this.valueEditor.isPopupVisible()) && (RetDialog.this.model.isChooseFileItem(RetDialog.this.valueEditor.getSelectedItem())))
                    {
                        openFileChooser(row);
                        if (!debugMode) {
                            return;
                        }
                    }
                    // This is the editor's current selection, the same object the model receives
                    // on the next line.
                    Object oldValue = RetDialog.this.valueEditor.getSelectedItem();
                    RetDialog.this.model.setSelectedItem(row, RetDialog.this.valueEditor.getSelectedItem());
                    
                    if (oldValue instanceof File)
                    {
                        if (RetDialog.this.model.isCurrentItem(row, oldValue)) {
                            return;
                        }
                        RetDialog.this.model.setValueAt(Boolean.valueOf(true), row, 6);
                    }
                }
                catch (Exception ex)
                {
                    RetDialog.logger.error(strings[0], ex);
                }
            }
        }
        
        /**
         * A null path from the chooser means nothing changes. A file that passes
         * ContentSource.confirmFile is added to the row's list once, guarded by containsFile. It
         * is then selected in both model and editor, column 6 is ticked, and OK follows canApply.
         */
        private void openFileChooser(int row)
        {
            FileChooser chooser = new FileChooser(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), RetDialog.messages.getString(strings[1]), strings[6], RetDialog.messages.getString(strings[3]), RetDialog.messages.getString(strings[4]), null);
            
            String pathName = chooser.choose(true);
            if (pathName != null)
            {
                File file = new File(pathName);
                if (ContentSource.confirmFile(file, strings[2], RetDialog.this)) {
                    if (!RetDialog.this.model.containsFile(row, file)) {
                        RetDialog.this.model.addFile(row, file);
                    }
                    RetDialog.this.model.setSelectedItem(row, file);
                    RetDialog.this.valueEditor.setSelectedItem(file);
                    RetDialog.this.model.setValueAt(Boolean.valueOf(true), row, 6);
                    RetDialog.this.okButton.setEnabled(RetDialog.this.model.canApply());
                    RetDialog.logger.debug(strings[5] + RetDialog.this.model.canApply());
                    RetDialog.this.table.clearBalloon();
                    RetDialog.this.table.repaint();
                }
            }
        }
    }
    
    /**
     * Ignores temporary focus changes, such as switching windows, so row details survive them and
     * disappear only on real focus moves to the registered controls.
     */
    private class FocusRefreshAdapter
        extends FocusAdapter
    {
        private FocusRefreshAdapter() {}
        
        @Override
        public void focusGained(FocusEvent ev)
        {
            if (!ev.isTemporary()) {
                RetDialog.this.updateSelection(false, -1);
            }
        }
    }
    
    /**
     * Handles OK. It refuses with a message when offline or when another operation runs, then
     * stops any cell edit so typed values reach the model before the selection is read.
     */
    private class ApplyActionListener
        implements ActionListener
    {
        private static final String[] strings = decode(new String[] { "", "", "", "", "" }, new int[] { 35, 13, 51, 50, 99 });
        
        private ApplyActionListener() {}
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            RetDialog.this.table.clearBalloon();
            if (SessionManager.getConnection().isOffline())
            {
                Dialogs.showInfo((Component)RetDialog.this.view.getView(), RetDialog.messages.getString(strings[1]));
                if (!debugMode) {
                    return;
                }
            }
            if (SessionManager.isOperationRunning())
            {
                Dialogs.showError((Component)RetDialog.this.view.getView(), RetDialog.messages.getString(strings[0]));
                if (!debugMode) {
                    return;
                }
            }
            if (RetDialog.this.table.isEditing()) {
                RetDialog.this.table.getCellEditor().stopCellEditing();
            }
            RetDialog.this.retryCount = 0;
            // getSelectedRows is called twice; the count goes to selectedCount for retryCommand
            // and the list becomes selectedIds for the progress text.
            RetDialog.this.selectedCount = RetDialog.this.model.getSelectedRows().size();
            RetDialog.this.selectedIds = RetDialog.this.model.getSelectedRows();
            RetDialog.this.okButton.setEnabled(false);
            // Only a positive group count starts an operation: it shows progress, disables close
            // and editing, and leaves them so until showResult and beginOperation re-enable them.
            // Otherwise only OK stays disabled.
            if (RetDialog.this.controller.buildGroups(RetDialog.this.selectedIds) > 0)
            {
                RetDialog.this.updateProgress(RetDialog.messages.getString(strings[4]) + " " + RetDialog.this.retryCount + "" + RetDialog.this.selectedIds.size() + " " + RetDialog.messages.getString(strings[3]));
                
                RetDialog.this.okButton.setToolTipText(RetDialog.messages.getString(strings[2]));
                
                RetDialog.this.closeButton.setEnabled(false);
                RetDialog.this.setControlsEnabled(false);
                RetDialog.this.repaint();
            }
        }
    }
    
    /**
     * Validates the decimal editor text on each key release. Empty text clears the cell to null
     * and disables OK when the cell is required. Unparsable text logs an error and disables OK
     * without touching the model. In relative mode, columns 3–5 store the typed value minus the
     * row's column 2 value; typing 5.5 with 2.0 in column 2 stores 3.5.
     */
    private class ValueKeyAdapter
        extends KeyAdapter
    {
        private PTextField textField;
        private static final String parseErrorText = decode("", new int[] { 66, 126, 92, 105, 101 });
        
        ValueKeyAdapter(PTextField f)
        {
            this.textField = f;
        }
        
        @Override
        public void keyReleased(KeyEvent e)
        {
            int row = RetDialog.this.table.getEditingRow();
            int column = RetDialog.this.table.getEditingColumn();
            String textVal = this.textField.getText();
            if ((textVal != null) && (textVal.length() == 0))
            {
                RetDialog.this.model.setValueAt(null, row, column);
                if (!RetDialog.this.model.isRequired(row, column)) {
                    return;
                }
                RetDialog.this.okButton.setEnabled(false);
                if (!debugMode) {
                    return;
                }
            }
            if (textVal != null) {
                BigDecimal val = null;
                try
                {
                    val = new BigDecimal(textVal);
                }
                catch (Exception ex)
                {
                    RetDialog.logger.error(parseErrorText);
                    RetDialog.this.okButton.setEnabled(false);
                    return;
                }
                if ((RetDialog.this.relativeCheckBox.isSelected()) && (
                    (column == 3) || (column == 4) || (column == 5))) {
                    val = val.subtract(RetDialog.this.model.getDecimalValue(row, 2));
                }
                RetDialog.this.model.setValueAt(val, row, column);
                RetDialog.this.okButton.setEnabled(RetDialog.this.model.canApply());
            }
        }
    }
    
    /**
     * Single-row table whose columns cannot be reordered. lastPoint remembers the cell whose
     * unchanged-value balloon was shown, and hoverRow remembers the row of the current validation
     * balloon.
     */
    class RetTable
        extends EditableTable
    {
        /**
         * Sentinel meaning no cell; clearBalloon restores lastPoint to it.
         */
        private final Point origin = new Point(-1, -1);
        
        private Point lastPoint = this.origin;
        
        private int hoverRow = -1;
        private static final String[] strings = decode(new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "" }, new int[] { 108, 108, 10, 29, 23 });
        
        RetTable(TableModel model)
        {
            super(model);
            setColumnSelectionAllowed(false);
            setSelectionMode(0);
            putClientProperty(strings[4], Boolean.valueOf(false));
            
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);
        }
        
        /**
         * Every cell is read-only while the controller has pending changes, whatever the model
         * reports.
         */
        @Override
        public final boolean isCellEditable(int row, int col)
        {
            return (!RetDialog.this.controller.hasPendingChanges()) && (RetDialog.this.model.isCellEditable(row, col));
        }
        
        /**
         * Closes the balloon and resets lastPoint and hoverRow, so a later edit of the same cell
         * shows its balloon again.
         */
        private void clearBalloon()
        {
            if (RetDialog.this.balloon != null) {
                RetDialog.this.balloon.close();
            }
            this.lastPoint = this.origin;
            RetDialog.this.balloon = null;
            this.hoverRow = -1;
        }
        
        /**
         * A Point(row, col) serves as the cell key. Entering the same cell a second time clears
         * the balloon and edits normally. In columns 3 and 4, a non-empty value equal to the
         * antenna's original value shows a balloon once; when that balloon closes, editing
         * restarts on the cell and focus moves to the editor after pending events. An editor is
         * prepared in every case.
         */
        @Override
        public final Component prepareEditor(TableCellEditor editor, final int row, final int col)
        {
            final Point point = new Point(row, col);
            if (this.lastPoint.equals(point))
            {
                clearBalloon();
                return super.prepareEditor(editor, row, col);
            }
            RetAntenna antenna = RetDialog.this.model.getAntenna(row);
            if (((col == 3) && (!RetDialog.this.model.isCellEmpty(row, col)) && (getValueAt(row, col).equals(antenna.getOriginalValue(3))))
                || ((col == 4) && (!RetDialog.this.model.isCellEmpty(row, col)) && (getValueAt(row, col).equals(antenna.getOriginalValue(4)))))
            {
                clearBalloon();
                RetDialog.this.balloon = new BalloonMessage(RetDialog.this.table, row, col, RetDialog.this, RetDialog.messages.getString(strings[2]), RetDialog.messages.getString(strings[3]), 1, 0);
                
                RetDialog.this.balloon.addInternalFrameListener(new InternalFrameAdapter()
                {
                    @Override
                    public void internalFrameClosed(InternalFrameEvent e)
                    {
                        RetDialog.this.balloon = null;
                        RetDialog.this.table.editCellAt(row, col);
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (RetDialog.RetTable.this.getEditorComponent() != null) {
                                    RetDialog.RetTable.this.getEditorComponent().requestFocus();
                                }
                            }
                        });
                    }
                });
                RetDialog.this.balloon.display();
                this.lastPoint = point;
            }
            return super.prepareEditor(editor, row, col);
        }
        
        /**
         * The superclass step, which copies the editor value into the model, runs only for column
         * 6. Other columns get their values from ValueKeyAdapter and FileSelectListener. Row and
         * column are saved first because removeEditor resets the editing indices to -1.
         */
        @Override
        public void editingStopped(ChangeEvent e)
        {
            int row = this.editingRow;
            int column = this.editingColumn;
            if (this.editingColumn == 6) {
                super.editingStopped(e);
            }
            removeEditor();
            if ((RetDialog.this.pendingClose) && (RetDialog.this.model.isCellChanged(row, column))) {
                RetDialog.this.pendingClose = false;
            }
            // A balloon on the hovered row is kept for locked cells, so the column 5 problem stays
            // visible.
            if ((!isLocked(row, column)) && (row == this.hoverRow) && ((column == 1) || (column == 3) || (column == 4) || (column == 5))) {
                clearBalloon();
            }
            RetDialog.this.okButton.setEnabled(RetDialog.this.model.canApply());
            
            RetDialog.this.resetProgress();
            RetDialog.logger.debug(strings[0] + RetDialog.this.model.canApply());
        }
        
        @Override
        public void editingCanceled(ChangeEvent e)
        {
            super.editingCanceled(e);
            RetDialog.this.okButton.setEnabled(RetDialog.this.model.canApply());
            RetDialog.logger.debug(strings[1] + RetDialog.this.model.canApply());
        }
        
        /**
         * After the usual selection step it shows the first invalid-cell warning and updates the
         * details panel. For editable columns 2–5 it starts editing at once and focuses the
         * editor.
         */
        @Override
        public void changeSelection(int row, int column, boolean toggle, boolean extend)
        {
            super.changeSelection(row, column, toggle, extend);
            showCellWarning();
            RetDialog.this.updateSelection(true, row);
            if (((column == 2) || (column == 3) || (column == 4) || (column == 5)) && (RetDialog.this.model.isCellEditable(row, column))) {
                if (editCellAt(row, column)) {
                    getEditorComponent().requestFocus();
                }
            }
            RetDialog.this.lastSelectedRow = row;
            RetDialog.this.lastSelectedColumn = column;
        }
        
        /**
         * Scans rows top-down and columns 2 to 5, and gives a balloon to the first invalid cell
         * only; with no invalid cell it clears any balloon.
         */
        public void showCellWarning()
        {
            for (int row = 0; row < getRowCount(); row++) {
                for (int col = 2; col < 6; col++) {
                    if (!RetDialog.this.model.isCellValid(row, col))
                    {
                        clearBalloon();
                        if (col == 2)
                        {
                            String text = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[11]), strings[15]);
                            String balloonTitle = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[8]), getColumnName(2));
                            RetDialog.this.balloon = new BalloonMessage(this, row, col, RetDialog.this, text, balloonTitle, 0);
                            if (!debugMode) {
                                this.hoverRow = RetDialog.this.balloon.getRow();
                                RetDialog.this.balloon.display();
                                return;
                            }
                        }
                        if (col == 3)
                        {
                            // The upper limit is 90, or 0.1 below column 4 when set: column 4 at
                            // 12.5 gives 12.4, and at 95 the result stays 90.
                            double max = 0.0D;
                            if (((RetTableModel)getModel()).isCellEmpty(row, 4)) {
                                max = 90.0D;
                            } else {
                                max = Math.min(Double.valueOf(((BigDecimal)getValueAt(row, 4)).subtract(BigDecimal.valueOf(0.1D)).toString()).doubleValue(), 90.0D);
                            }
                            String text = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[13]), strings[9] + max);
                            
                            String balloonTitle = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[12]), getColumnName(3));
                            
                            RetDialog.this.balloon = new BalloonMessage(this, row, col, RetDialog.this, text, balloonTitle, 0);
                            if (!debugMode) {
                                this.hoverRow = RetDialog.this.balloon.getRow();
                                RetDialog.this.balloon.display();
                                return;
                            }
                        }
                        if (col == 4)
                        {
                            // The lower limit is −90, or 0.1 above column 3 when set: column 3 at
                            // −5 gives −4.9, and at −95 the result stays −90.
                            double min = 0.0D;
                            if (((RetTableModel)getModel()).isCellEmpty(row, 3)) {
                                min = -90.0D;
                            } else {
                                min = Math.max(Double.valueOf(((BigDecimal)getValueAt(row, 3)).add(BigDecimal.valueOf(0.1D)).toString()).doubleValue(), -90.0D);
                            }
                            String text = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[10]), min + strings[7] + 90.0D);
                            
                            String balloonTitle = ComponentTextUtil.formatMessage(RetDialog.messages.getString(strings[14]), getColumnName(4));
                            
                            RetDialog.this.balloon = new BalloonMessage(this, row, col, RetDialog.this, text, balloonTitle, 0);
                            if (!debugMode) {
                                this.hoverRow = RetDialog.this.balloon.getRow();
                                RetDialog.this.balloon.display();
                                return;
                            }
                        }
                        if (col == 5)
                        {
                            String text = RetDialog.messages.getString(strings[6]);
                            String balloonTitle = RetDialog.messages.getString(strings[5]);
                            RetDialog.this.balloon = new BalloonMessage(this, row, 5, RetDialog.this, text, balloonTitle, 0, 0);
                        }
                        this.hoverRow = RetDialog.this.balloon.getRow();
                        RetDialog.this.balloon.display();
                        return;
                    }
                    if (debugMode) {
                        break;
                    }
                }
                if (debugMode) {
                    break;
                }
            }
            clearBalloon();
        }
        
        /**
         * 32 is VK_SPACE and 401 is KEY_PRESSED. In column 6, space turns FALSE into true and any
         * other value into false, then consumes the event so the default handling does not act
         * again.
         */
        @Override
        protected void processKeyEvent(KeyEvent e)
        {
            if ((e.getKeyCode() == 32) && (e.getID() == 401))
            {
                int row = getSelectedRow();
                int col = getSelectedColumn();
                if (col == 6) {
                    if (Boolean.FALSE == getValueAt(row, col))
                    {
                        setValueAt(Boolean.valueOf(true), row, 6);
                        if (debugMode) {
                            setValueAt(Boolean.valueOf(false), row, 6);
                        }
                    }
                    else
                    {
                        setValueAt(Boolean.valueOf(false), row, 6);
                    }
                    e.consume();
                    return;
                }
            }
            super.processKeyEvent(e);
        }
        
        /**
         * Returns a score, not a pixel width. Each row earns 2 points for each of: changed column
         * 1 or 2, changed boundary, valid changed column 5, and ticked. Rows sharing a unit key
         * add onto that key's running total. For example, a first row with 4 points and a second
         * row of the same unit with 2 points give 6, which is the maximum returned.
         */
        protected int computeMaxWidth()
        {
            Map<String, Integer> labelsInThisRow = new Hashtable();
            int maxWidth = 0;
            for (int row = 0; row < RetDialog.this.model.getRowCount(); row++)
            {
                int width = 0;
                if ((RetDialog.this.model.isCellChanged(row, 1)) || (RetDialog.this.model.isCellChanged(row, 2))) {
                    width += 2;
                }
                if (isBoundaryWarning(row)) {
                    width += 2;
                }
                if (isColumn5Warning(row)) {
                    width += 2;
                }
                if (isChecked(row)) {
                    width += 2;
                }
                String label = RetDialog.this.model.getAntenna(row).getUnitKey();
                if (labelsInThisRow.containsKey(label)) {
                    width += ((Integer)labelsInThisRow.get(label)).intValue();
                }
                labelsInThisRow.put(label, width);
                if (width > maxWidth) {
                    maxWidth = width;
                }
                if (debugMode) {
                    break;
                }
            }
            return maxWidth;
        }
        
        /**
         * True when column 3 or column 4 is editable, non-empty and changed.
         */
        private boolean isBoundaryWarning(int row)
        {
            return ((RetDialog.this.model.isCellEditable(row, 3)) && (!RetDialog.this.model.isCellEmpty(row, 3)) && (RetDialog.this.model.isCellChanged(row, 3))) || ((RetDialog.this.model.isCellEditable(row, 4)) && (!RetDialog.this.model.isCellEmpty(row, 4)) && (RetDialog.this.model.isCellChanged(row, 4)));
        }
        
        private boolean isColumn5Warning(int row)
        {
            return (RetDialog.this.model.isCellEditable(row, 5)) && (RetDialog.this.model.isCellValid(row, 5)) && (RetDialog.this.model.isCellChanged(row, 5));
        }
        
        /**
         * A null tick value counts as unticked.
         */
        private boolean isChecked(int row)
        {
            if (RetDialog.this.model.getValueAt(row, 6) == null) {
                return false;
            }
            return ((Boolean)RetDialog.this.model.getValueAt(row, 6)).booleanValue();
        }
        
        /**
         * Columns 3–5 count as locked while column 5 is editable, non-empty and invalid;
         * editingStopped then keeps the balloon open.
         */
        public boolean isLocked(int rowIndex, int colIndex)
        {
            return ((colIndex == 3) || (colIndex == 4) || (colIndex == 5)) && 
                (RetDialog.this.model.isCellEditable(rowIndex, 5)) && (!RetDialog.this.model.isCellEmpty(rowIndex, 5)) && 
                (!RetDialog.this.model.isCellValid(rowIndex, 5));
        }
    }
}
