/*
 * A modal Swing dialog for editing antenna tilt rows held in a RetTableModel taken from the
 * controller, showing the details of the selected row, checking rows before closing, and reporting
 * the progress of applying changes. The constructor registers with the site model and builds the
 * layout; openDialog installs a key dispatcher and shows the dialog; close removes the dispatcher
 * and hides it. Applying runs from ApplyActionListener through controller.refreshGroups, then
 * addPendingRow and commitSelection update the progress text, and onOperationDone restores editing
 * and queues warnings on the event thread. The dialog and its inner RetTable share the balloon
 * field, the row and selection fields and the apply button, and several branches depend on the
 * public static sentinel counter.
 */
package com.nokia.em.bts.common.antenna.ret;

import static com.nokia.em.bts.common.util.TextConstants.NL;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.gui.common.edittable.renderers.CheckRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.LafMode;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.table.HeaderRenderer2;
import com.nokia.widgets.table.LabelRenderer;
import com.nokia.widgets.text.PTextField;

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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RetDialog is the dialog used for adjusting antenna tilts.
 */
public class RetDialog extends com.nokia.em.bts.common.util.ui.BaseDialog implements TableModelListener, PropertyChangeListener {
    /** Default column widths. */
    private static final int[] DEFAULT_COLUMN_WIDTHS;
    /** Operation mode constants. */
    protected static final int MODE_SINGLE = 1;
    /**
     * applyColumnWidths compares LafMode.getMode() only with MODE_DOUBLE and MODE_QUAD, and
     * showMapWarning compares an ignored row's reason code with MODE_QUAD; MODE_SINGLE and
     * MODE_TRIPLE are not read by the code here.
     */
    protected static final int MODE_DOUBLE = 2;
    protected static final int MODE_TRIPLE = 3;
    protected static final int MODE_QUAD = 4;
    /** Column widths in mode 2. */
    private static final int[] COLUMN_WIDTHS_2;
    /** Column widths in mode 4. */
    private static final int[] COLUMN_WIDTHS_4;
    /** Marks that no row is active. */
    private static final int NO_ROW = -1;
    /** Common logging object. */
    private static final Logger LOG;
    /** Localized messages of this class. */
    static final Translator MESSAGES;
    /** Parent controller of this dialog. */
    private final RetControllerImpl controller;
    /** Table model for units. */
    RetTableModel model;
    /** Table of units for main content pane. */
    RetTable table;
    /** Editor for file icon cells. */
    private final com.nokia.em.poseidon.gui.common.edittable.editors.ComboBoxCellEditor fileEditor = new com.nokia.em.poseidon.gui.common.edittable.editors.ComboBoxCellEditor();
    int lastRow = NO_ROW;
    /** Button used to take antenna changes into use. */
    final JButton applyButton = new JButton();
    /**
     * View obtained from progressController in createProgressBar; buildLayout gives it the content
     * panel background and places it under the table, so createProgressBar must run before that.
     */
    private com.nokia.widgets.progress.views.ProgressView progressView;
    /** Controller that handles the progress view. */
    com.nokia.widgets.progress.ProgressIndicator progressController;
    /** Data model for the progress bar. */
    com.nokia.widgets.progress.models.ProgressModel progressModel;
    /** Set when an operation ends; cleared by the next modified cell. */
    private boolean pendingChange = false;
    /** Number of committed changes. */
    private int changeCount = 0;
    /** Total number of units included in the change set. */
    private int selectedCount = 0;
    /** Checkbox used to enable relative tilt input. */
    final JCheckBox relativeCheckBox = new JCheckBox();
    /** Key event dispatcher installed while the dialog is shown. */
    private RetKeyDispatcher keyDispatcher;
    /**
     * Single balloon shared by the dialog and RetTable: showBalloon dismisses the old one before
     * creating another, RetTable clears it through resetEditTarget before showing a warning, and
     * the close listener of an editing balloon sets it back to null.
     */
    private com.nokia.widgets.balloon.Balloon balloon = null;
    /**
     * close disposes this window and sets the field back to null whenever it is set.
     */
    JDialog tipDialog = null;
    /** Selected rows. */
    private List<Integer> selectedRows = null;
    // Variable column widths.
    private int[] columnWidths = DEFAULT_COLUMN_WIDTHS;
    /** Header label shown while no row is active. */
    private final com.nokia.widgets.labels.StatusLabel headerLabel = new com.nokia.widgets.labels.StatusLabel();
    /**
     * Holds the captions and values of the active row; it is visible only while activeRow is a
     * real row, and headerLabel takes its place otherwise.
     */
    private final LayoutPanel detailPanel = new LayoutPanel();
    /**
     * Title set by showRowDetails from the unit's display name and display id joined by a space
     * and passed through a translated format.
     */
    private com.nokia.widgets.labels.StatusLabel nameLabel = com.nokia.widgets.labels.StatusLabel.createTitle();
    /**
     * Shown together with tiltValueLabel only for units that are not in serial mode, as decided in
     * updateRowVisibility.
     */
    private final com.nokia.widgets.labels.StatusLabel tiltLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[9]) + " ");
    private final com.nokia.widgets.labels.StatusLabel tiltValueLabel = com.nokia.widgets.labels.StatusLabel.createNote(MESSAGES.translate(STRINGS[14]));
    /**
     * Caption paired with valueLabel; setValueVisible shows both only when the unit reports a
     * value.
     */
    private final com.nokia.widgets.labels.StatusLabel unitLabel = new com.nokia.widgets.labels.StatusLabel(com.nokia.em.bts.common.component.module.ModuleRegistry.UNIT_CAPTION + " ");
    /**
     * Filled with the unit's value text, or left blank through setLabelText.
     */
    private final com.nokia.widgets.labels.StatusLabel valueLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /** Minimum tilt value label. */
    private final com.nokia.widgets.labels.StatusLabel minLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /** Maximum tilt value label. */
    private final com.nokia.widgets.labels.StatusLabel maxLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /**
     * Added to the detail panel only while connected; showRowDetails hides it whenever the unit's
     * description is empty or equals one fixed entry of STRINGS.
     */
    private final com.nokia.widgets.labels.StatusLabel descriptionLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[12]) + " ");
    /**
     * Receives the description after it is truncated against this label's font metrics with a
     * limit of 300, so long descriptions do not widen the detail panel.
     */
    private final com.nokia.widgets.labels.StatusLabel descriptionValueLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /** Offset value label. */
    private final com.nokia.widgets.labels.StatusLabel offsetLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /** Device value label. */
    private final com.nokia.widgets.labels.StatusLabel deviceLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /**
     * The serial, product and vendor caption and value pairs are shown only for units in serial
     * mode, the reverse of the tilt pair.
     */
    private final com.nokia.widgets.labels.StatusLabel serialLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[16]) + " ");
    /**
     * Left blank when the unit has no serial number or its text equals one fixed entry of STRINGS.
     */
    private final com.nokia.widgets.labels.StatusLabel serialValueLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    private final com.nokia.widgets.labels.StatusLabel productLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[10]) + " ");
    private final com.nokia.widgets.labels.StatusLabel productValueLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    private final com.nokia.widgets.labels.StatusLabel vendorLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[15]) + " ");
    private final com.nokia.widgets.labels.StatusLabel vendorValueLabel = com.nokia.widgets.labels.StatusLabel.createValue();
    /**
     * Row whose details fill detailPanel, or NO_ROW; updateActiveRow is the only method here that
     * changes it, and cancelEditing reloads it.
     */
    int activeRow = NO_ROW;
    /**
     * Together with selectedColumn, records the last cell passed to RetTable.changeSelection.
     */
    int selectedRow = 0;
    int selectedColumn = 0;
    /**
     * One shared instance is attached to the button panel's buttons, the apply button and the
     * relative checkbox, so moving focus to any of them clears the active row.
     */
    private final FocusGainListener focusGainListener = new FocusGainListener();
    /**
     * Shows whether the model is factory restricted; it is placed in the layout only when
     * FactoryFlags.isStatusEnabled() is true, but updateStatusLabel fills it in either case.
     */
    private final com.nokia.widgets.labels.StatusLabel statusLabel = new com.nokia.widgets.labels.StatusLabel();
    /**
     * Notes panel filled by buildBalloonLabels; showRowDetails hides it when the unit's note is
     * hidden and updateActiveRow hides it when no row is active.
     */
    private final LayoutPanel balloonPanel = new LayoutPanel(new MigLayout(STRINGS[11]));
    /** Renderer for decimal cells. */
    RetCellRenderer decimalRenderer;
    /** Editor for decimal cells. */
    DecimalCellEditor decimalEditor;
    /**
     * Looked up once in the constructor, where this dialog is added as its listener;
     * releaseSiteModel removes that listener and must be called to undo the registration.
     */
    private AbstractSiteModel siteModel;
    /**
     * Public static counter that starts at zero and is incremented by adjustPreferredWidths while
     * ScfUpdateFlags.enabled is set; when it is non-zero, many loops here stop after their first
     * pass and several branches take their alternative path, and the constructor flips
     * ScfUpdateFlags.enabled.
     */
    public static int sentinel;

    /**
     * Texts filled once by the static initializer and used as translation keys, layout
     * constraints, client property names and compared values throughout the outer class; inner
     * classes that declare their own STRINGS hide this array.
     */
    private static final String[] STRINGS;

    static {
        // Builds each entry of the 99-slot array by running its source text through a
        // character-wise XOR, then interns the result so equal texts share one instance.
        String[] strings = new String[99];
        int index = 0;
        String string = "";
        // The start value -1 makes the switch take its default branch on the first pass, which
        // stores slot 0 and moves on to cipherID 0.
        int cipherID = -1;
        decode: while (true) {
            int cipherBlock = cipherID;
            char[] cs = string.toCharArray();
            int cslen = cs.length;
            int i = 0;
            int cslen2;
            // Sets the first state of the alternation below: strings longer than one character
            // start with the bound check, a single-character string goes straight to the XOR step.
            if (cslen <= 1) {
                cslen2 = 0;
            } else {
                cslen2 = 1;
            }
            // Alternates between XOR-ing the character at position i and checking that i is still
            // below the length; the loop leaves through the fall-through once the check fails.
            while (true) {
                if (cslen2 == 0) {
                    // The key value is picked by i % 5 from five fixed constants, so the same
                    // position modulo 5 is always combined with the same constant.
                    cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x1F : i % 5 == 1 ? 0x2E : i % 5 == 2 ? 0x10 : i % 5 == 3 ? 0x4 : 0x4D));
                    i++;
                    cslen2 = 1;
                    continue;
                } else if (cslen > i) {
                    cslen2 = 0;
                    continue;
                }
                String plainText = new String(cs).intern();
                // Case k stores slot k + 1 and advances to cipherID k + 1; case 97 stores slot 98
                // and leaves the outer loop, so slots 0 to 98 are filled strictly in order and the
                // array ends fully populated.
                switch (cipherBlock) {
                    default: strings[index] = plainText; index = 1; string = ""; cipherID = 0; continue decode;
                    case 0: strings[index] = plainText; index = 2; string = ""; cipherID = 1; continue decode;
                    case 1: strings[index] = plainText; index = 3; string = ""; cipherID = 2; continue decode;
                    case 2: strings[index] = plainText; index = 4; string = ""; cipherID = 3; continue decode;
                    case 3: strings[index] = plainText; index = 5; string = ""; cipherID = 4; continue decode;
                    case 4: strings[index] = plainText; index = 6; string = ""; cipherID = 5; continue decode;
                    case 5: strings[index] = plainText; index = 7; string = ""; cipherID = 6; continue decode;
                    case 6: strings[index] = plainText; index = 8; string = ""; cipherID = 7; continue decode;
                    case 7: strings[index] = plainText; index = 9; string = ""; cipherID = 8; continue decode;
                    case 8: strings[index] = plainText; index = 10; string = ""; cipherID = 9; continue decode;
                    case 9: strings[index] = plainText; index = 11; string = ""; cipherID = 10; continue decode;
                    case 10: strings[index] = plainText; index = 12; string = ""; cipherID = 11; continue decode;
                    case 11: strings[index] = plainText; index = 13; string = ""; cipherID = 12; continue decode;
                    case 12: strings[index] = plainText; index = 14; string = ""; cipherID = 13; continue decode;
                    case 13: strings[index] = plainText; index = 15; string = ""; cipherID = 14; continue decode;
                    case 14: strings[index] = plainText; index = 16; string = ""; cipherID = 15; continue decode;
                    case 15: strings[index] = plainText; index = 17; string = ""; cipherID = 16; continue decode;
                    case 16: strings[index] = plainText; index = 18; string = ""; cipherID = 17; continue decode;
                    case 17: strings[index] = plainText; index = 19; string = ""; cipherID = 18; continue decode;
                    case 18: strings[index] = plainText; index = 20; string = ""; cipherID = 19; continue decode;
                    case 19: strings[index] = plainText; index = 21; string = ""; cipherID = 20; continue decode;
                    case 20: strings[index] = plainText; index = 22; string = ""; cipherID = 21; continue decode;
                    case 21: strings[index] = plainText; index = 23; string = ""; cipherID = 22; continue decode;
                    case 22: strings[index] = plainText; index = 24; string = ""; cipherID = 23; continue decode;
                    case 23: strings[index] = plainText; index = 25; string = ""; cipherID = 24; continue decode;
                    case 24: strings[index] = plainText; index = 26; string = ""; cipherID = 25; continue decode;
                    case 25: strings[index] = plainText; index = 27; string = ""; cipherID = 26; continue decode;
                    case 26: strings[index] = plainText; index = 28; string = ""; cipherID = 27; continue decode;
                    case 27: strings[index] = plainText; index = 29; string = ""; cipherID = 28; continue decode;
                    case 28: strings[index] = plainText; index = 30; string = ""; cipherID = 29; continue decode;
                    case 29: strings[index] = plainText; index = 31; string = ""; cipherID = 30; continue decode;
                    case 30: strings[index] = plainText; index = 32; string = ""; cipherID = 31; continue decode;
                    case 31: strings[index] = plainText; index = 33; string = ""; cipherID = 32; continue decode;
                    case 32: strings[index] = plainText; index = 34; string = ""; cipherID = 33; continue decode;
                    case 33: strings[index] = plainText; index = 35; string = ""; cipherID = 34; continue decode;
                    case 34: strings[index] = plainText; index = 36; string = ""; cipherID = 35; continue decode;
                    case 35: strings[index] = plainText; index = 37; string = ""; cipherID = 36; continue decode;
                    case 36: strings[index] = plainText; index = 38; string = ""; cipherID = 37; continue decode;
                    case 37: strings[index] = plainText; index = 39; string = ""; cipherID = 38; continue decode;
                    case 38: strings[index] = plainText; index = 40; string = ""; cipherID = 39; continue decode;
                    case 39: strings[index] = plainText; index = 41; string = ""; cipherID = 40; continue decode;
                    case 40: strings[index] = plainText; index = 42; string = ""; cipherID = 41; continue decode;
                    case 41: strings[index] = plainText; index = 43; string = ""; cipherID = 42; continue decode;
                    case 42: strings[index] = plainText; index = 44; string = ""; cipherID = 43; continue decode;
                    case 43: strings[index] = plainText; index = 45; string = ""; cipherID = 44; continue decode;
                    case 44: strings[index] = plainText; index = 46; string = ""; cipherID = 45; continue decode;
                    case 45: strings[index] = plainText; index = 47; string = ""; cipherID = 46; continue decode;
                    case 46: strings[index] = plainText; index = 48; string = ""; cipherID = 47; continue decode;
                    case 47: strings[index] = plainText; index = 49; string = ""; cipherID = 48; continue decode;
                    case 48: strings[index] = plainText; index = 50; string = ""; cipherID = 49; continue decode;
                    case 49: strings[index] = plainText; index = 51; string = ""; cipherID = 50; continue decode;
                    case 50: strings[index] = plainText; index = 52; string = ""; cipherID = 51; continue decode;
                    case 51: strings[index] = plainText; index = 53; string = ""; cipherID = 52; continue decode;
                    case 52: strings[index] = plainText; index = 54; string = ""; cipherID = 53; continue decode;
                    case 53: strings[index] = plainText; index = 55; string = ""; cipherID = 54; continue decode;
                    case 54: strings[index] = plainText; index = 56; string = ""; cipherID = 55; continue decode;
                    case 55: strings[index] = plainText; index = 57; string = ""; cipherID = 56; continue decode;
                    case 56: strings[index] = plainText; index = 58; string = ""; cipherID = 57; continue decode;
                    case 57: strings[index] = plainText; index = 59; string = ""; cipherID = 58; continue decode;
                    case 58: strings[index] = plainText; index = 60; string = ""; cipherID = 59; continue decode;
                    case 59: strings[index] = plainText; index = 61; string = ""; cipherID = 60; continue decode;
                    case 60: strings[index] = plainText; index = 62; string = ""; cipherID = 61; continue decode;
                    case 61: strings[index] = plainText; index = 63; string = ""; cipherID = 62; continue decode;
                    case 62: strings[index] = plainText; index = 64; string = ""; cipherID = 63; continue decode;
                    case 63: strings[index] = plainText; index = 65; string = ""; cipherID = 64; continue decode;
                    case 64: strings[index] = plainText; index = 66; string = ""; cipherID = 65; continue decode;
                    case 65: strings[index] = plainText; index = 67; string = ""; cipherID = 66; continue decode;
                    case 66: strings[index] = plainText; index = 68; string = ""; cipherID = 67; continue decode;
                    case 67: strings[index] = plainText; index = 69; string = ""; cipherID = 68; continue decode;
                    case 68: strings[index] = plainText; index = 70; string = ""; cipherID = 69; continue decode;
                    case 69: strings[index] = plainText; index = 71; string = ""; cipherID = 70; continue decode;
                    case 70: strings[index] = plainText; index = 72; string = ""; cipherID = 71; continue decode;
                    case 71: strings[index] = plainText; index = 73; string = ""; cipherID = 72; continue decode;
                    case 72: strings[index] = plainText; index = 74; string = ""; cipherID = 73; continue decode;
                    case 73: strings[index] = plainText; index = 75; string = ""; cipherID = 74; continue decode;
                    case 74: strings[index] = plainText; index = 76; string = ""; cipherID = 75; continue decode;
                    case 75: strings[index] = plainText; index = 77; string = ""; cipherID = 76; continue decode;
                    case 76: strings[index] = plainText; index = 78; string = ""; cipherID = 77; continue decode;
                    case 77: strings[index] = plainText; index = 79; string = ""; cipherID = 78; continue decode;
                    case 78: strings[index] = plainText; index = 80; string = ""; cipherID = 79; continue decode;
                    case 79: strings[index] = plainText; index = 81; string = ""; cipherID = 80; continue decode;
                    case 80: strings[index] = plainText; index = 82; string = ""; cipherID = 81; continue decode;
                    case 81: strings[index] = plainText; index = 83; string = ""; cipherID = 82; continue decode;
                    case 82: strings[index] = plainText; index = 84; string = ""; cipherID = 83; continue decode;
                    case 83: strings[index] = plainText; index = 85; string = ""; cipherID = 84; continue decode;
                    case 84: strings[index] = plainText; index = 86; string = ""; cipherID = 85; continue decode;
                    case 85: strings[index] = plainText; index = 87; string = ""; cipherID = 86; continue decode;
                    case 86: strings[index] = plainText; index = 88; string = ""; cipherID = 87; continue decode;
                    case 87: strings[index] = plainText; index = 89; string = ""; cipherID = 88; continue decode;
                    case 88: strings[index] = plainText; index = 90; string = ""; cipherID = 89; continue decode;
                    case 89: strings[index] = plainText; index = 91; string = ""; cipherID = 90; continue decode;
                    case 90: strings[index] = plainText; index = 92; string = ""; cipherID = 91; continue decode;
                    case 91: strings[index] = plainText; index = 93; string = ""; cipherID = 92; continue decode;
                    case 92: strings[index] = plainText; index = 94; string = ""; cipherID = 93; continue decode;
                    case 93: strings[index] = plainText; index = 95; string = ""; cipherID = 94; continue decode;
                    case 94: strings[index] = plainText; index = 96; string = ""; cipherID = 95; continue decode;
                    case 95: strings[index] = plainText; index = 97; string = ""; cipherID = 96; continue decode;
                    case 96: strings[index] = plainText; index = 98; string = ""; cipherID = 97; continue decode;
                    case 97: strings[index] = plainText; break decode;
                }
            }
        }
        STRINGS = strings;
        // createTable stops its width loop at columnWidths.length, so the length of these arrays
        // decides how many leading columns get a preferred width; arrays with no elements leave
        // every column at the table's own default.
        DEFAULT_COLUMN_WIDTHS = new int[] {};
        COLUMN_WIDTHS_2 = new int[] {};
        COLUMN_WIDTHS_4 = new int[] {};
        LOG = Logger.getLogger(RetDialog.class);
        // Translator for this class; the outer and inner classes pass entries of their own STRINGS
        // arrays to it to get user-visible text and icons.
        MESSAGES = TranslatorFactory.getInstance().getTranslator(RetDialog.class);
    }

    /**
     * Constructor used by controller to create the dialog.
     * 
     * @param controller
     *            The controller object.
     */
    RetDialog(RetControllerImpl controller) throws Exception {
        super(controller, STRINGS[13]);
        // Reads sentinel before buildLayout runs, because buildLayout calls adjustPreferredWidths,
        // which may increment sentinel; the check at the end uses this earlier value.
        int cipher = sentinel;
        this.controller = controller;
        // Window close requests do not hide the dialog by themselves, which leaves hiding to
        // close, where validateSelection can keep the dialog open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        BTSHwModelService hwModelService =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // A missing hardware model service or site model leaves siteModel null, in which case no
        // listener is registered and releaseSiteModel does nothing.
        if (hwModelService != null) {
            siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
            if (siteModel != null) {
                siteModel.addListener(this);
            }
        }
        // Must come after this.controller is assigned, because buildLayout reads the table model
        // from the controller and hands the controller to the status renderer.
        buildLayout();
        // When sentinel was non-zero on entry, the shared ScfUpdateFlags.enabled flag is flipped,
        // which in turn decides whether adjustPreferredWidths increments sentinel for later
        // dialogs.
        if (cipher != 0) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    /**
     * Updates data and shows the dialog.
     */
    public void openDialog(boolean isNewSnapshot) {
        // Paired with the removal in close; each open adds the dispatcher again, so open and close
        // calls should stay balanced.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
        // For a new snapshot all rows are refreshed, the progress detail text is cleared and
        // selectedRows is reloaded from the model's special row ids before the dialog is shown.
        if (isNewSnapshot) {
            model.refreshAllRows();
            progressModel.setDetailText("");
            selectedRows = model.getSpecialRowIds();
            repaint();
        }
        // apply button starts disabled
        applyButton.setEnabled(false);
        // The dialog was made modal in buildLayout, so this call blocks the caller until the
        // dialog is hidden again.
        setVisible(true);
    }

    /**
     * Updates progress and disables editing of the dialog as changes are taken into use.
     */
    protected final void addPendingRow(int row) {
        // Created lazily because selectedRows can still be null when no snapshot has been opened
        // yet.
        if (selectedRows == null) {
            selectedRows = new ArrayList<Integer>();
        }
        // The first row of a batch resets changeCount and locks the table and checkbox; later rows
        // in the same batch only append, and onOperationDone clears the list so the next batch
        // starts again here.
        if (selectedRows.size() == 0) {
            changeCount = 0;
            setEditingEnabled(false);
        }
        selectedRows.add(row);
        // The progress text is made of two translated messages around changeCount and the current
        // batch size, so it grows as rows are added.
        setProgressText(MESSAGES.translate(STRINGS[0]) + " " + changeCount + "" + selectedRows.size()
                + " " + MESSAGES.translate(STRINGS[1]));
        repaint();
    }

    @Override
    protected final void requestClose() {
        // Units still pending force the close, which skips validateSelection; otherwise closing
        // depends on what the user answers to its confirmations.
        close(controller.hasPendingUnits());
    }

    /**
     * Closes the dialog when forced to or when the rows pass validation.
     */
    protected final void close(boolean close) {
        // A forced close skips validation; otherwise validateSelection may ask the user and a
        // negative answer leaves the dialog visible with nothing else changed.
        if (close || validateSelection()) {
            if (tipDialog != null) {
                tipDialog.dispose();
                tipDialog = null;
            }
            table.resetEditTarget(); // make sure the balloon is not left on the screen

            // Removes the dispatcher installed by openDialog so key events are no longer
            // intercepted while the dialog is hidden.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(
                keyDispatcher);

            setVisible(false);
        }
    }

    /**
     * Hides and disposes every window whose owner is any visible BaseDialog, not only this one;
     * when sentinel is non-zero the loop stops after the first window returned by
     * Window.getWindows().
     */
    private void closeChildWindows() {
        int cJ = sentinel;

        for (Window w : Window.getWindows()) {
            if (w.getOwner() instanceof com.nokia.em.bts.common.util.ui.BaseDialog
                    && w.getOwner().isVisible()) {
                w.setVisible(false);
                w.dispose();
            }
            if (cJ != 0) {
                break;
            }
        }
    }

    /**
     * Updates progress text after a change has been committed.
     */
    protected final void commitSelection() {
        // Counts one committed change and reuses the total fixed when Apply was pressed, falling
        // back to the current list size when that total is zero; for example, after Apply with
        // three changed rows, the first commit shows 1 against 3.
        changeCount++;
        int total = selectedCount == 0 ? selectedRows.size() : selectedCount;
        setProgressText(MESSAGES.translate(STRINGS[51]) + " " + changeCount + "" + total
                + " " + MESSAGES.translate(STRINGS[50]));
        // Child windows owned by visible BaseDialogs are closed after every commit, and again in
        // onOperationDone.
        closeChildWindows();
    }

    /**
     * Moves the progress model into its running state, sets pendingChange so the next modified
     * cell clears it in editingStopped, unlocks editing, clears the detail text and drops the
     * active row, which brings the header back.
     */
    protected final void beginOperation(boolean toCurrentState) {
        startProgress(toCurrentState);
        pendingChange = true;
        setEditingEnabled(true);
        progressModel.setDetailText("");
        updateActiveRow(false, NO_ROW);
    }

    /**
     * Enables the dialog when changing units has been completed.
     * 
     * @param changed
     *            changed rows
     * @param failures
     *            failed rows
     * @param ignored
     *            ignored rows with reason codes
     * @param userInitiated
     *            whether the user started the operation
     */
    protected final synchronized void onOperationDone(Set<Integer> changed, Set<Integer> failures,
            Map<Integer, Integer> ignored, boolean userInitiated) {

        // Reads sentinel once; when nothing changed, failed or was ignored, beginOperation(true)
        // runs, and a non-zero value makes it run a second time with false.
        int e = sentinel;
        if (failures == null && ignored == null && changed.size() == 0) {
            beginOperation(true);
            if (e != 0) {
                beginOperation(false);
            }
        } else {
            beginOperation(false);
        }
        repaint();
        // Failed rows only trigger a queued SetChangedTask; the set's contents are not read here.
        notifySetChanged(failures);
        showMapWarning(ignored);

        // Re-enables the close button that ApplyActionListener disabled while the change was
        // running.
        closeButton.setEnabled(true);

        // For a user-started operation with changes, row names are refreshed and a message listing
        // the changed row numbers is queued, together with the first changed id, for display on
        // the event thread.
        if (changed.size() > 0 && userInitiated) {
            model.refreshRowNames(selectedRows);
            String m =
                com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[81]),
                    joinRows(toRowList(changed)))
                    + NL + NL + MESSAGES.translate(STRINGS[82]);
            SwingUtilities.invokeLater(new ConflictWarningTask(this, m, changed.iterator().next())); // show in EDT
        }

        // A user-started operation that changed, failed and ignored nothing schedules
        // ResetSelectionTask on the event thread instead of a conflict warning.
        if (failures == null && ignored == null && changed.size() == 0 && userInitiated) {
            new ArrayList<Integer>(selectedRows);
            SwingUtilities.invokeLater(new ResetSelectionTask(this)); // show in EDT
        }
        // Clearing the list makes the next addPendingRow see an empty batch and reset changeCount;
        // it also means nothing queued above can rely on selectedRows still holding this batch.
        selectedRows.clear();
        closeChildWindows();
    }

    /**
     * Shows information about ignored units.
     * 
     * @param ignored
     *            ignored rows with reason codes
     */
    private void showMapWarning(Map<Integer, Integer> ignored) {
        // Nothing is shown when there are no ignored rows or the current session is not active.
        if (ignored != null
                && FactoryFlags.getSessionManager().getCurrentSession().isActive()) {
            StringBuffer m =
                new StringBuffer().append(com.nokia.em.poseidon.util.EqualityUtil.format(
                    MESSAGES.translate(STRINGS[48]),
                    joinRows(toRowList(ignored.keySet()))));
            // Only the reason code of the first entry returned by the map's iterator is checked;
            // if it equals MODE_QUAD the alternative message is used, and that message gets the
            // extra trailing text only while sentinel is non-zero.
            if (ignored.values().iterator().next() == MODE_QUAD) {
                m =
                    new StringBuffer().append(com.nokia.em.poseidon.util.EqualityUtil.format(
                        MESSAGES.translate(STRINGS[49]),
                        joinRows(toRowList(ignored.keySet()))));
                if (sentinel != 0) 
                m.append(NL).append(NL).append(MESSAGES.translate(STRINGS[47]));
            } else {
                m.append(NL).append(NL).append(MESSAGES.translate(STRINGS[47]));
            }
            String text = m.toString();
            SwingUtilities.invokeLater(new MapWarningTask(this, text)); // show in EDT
        }
    }

    /**
     * Only a non-null set triggers the queued SetChangedTask; an empty set still counts.
     */
    private void notifySetChanged(Set<Integer> notified) {
        if (notified != null) {
            SwingUtilities.invokeLater(new SetChangedTask(this));
        }
    }

    /**
     * Returns the header text shown while no row is active.
     */
    protected String getHeaderText() {
        // Protected so subclasses can replace the text shown while no row is active; updateHeader
        // reads it once during buildLayout.
        return MESSAGES.translate(STRINGS[45]);
    }

    /** Gives the detail panel, header, status label and balloon panel one common preferred width. */
    protected void adjustPreferredWidths() {
        int cK = sentinel;

        // Widens all four components to the largest preferred width among them while each keeps
        // its own height; for widths 300, 420, 250 and 380, all four become 420.
        Dimension dimName = detailPanel.getPreferredSize();
        Dimension dimHeader = headerLabel.getPreferredSize();
        Dimension dimStatus = statusLabel.getPreferredSize();
        Dimension dimBalloon = balloonPanel.getPreferredSize();
        int width = Math.max(0, dimName.width);
        width = Math.max(width, dimHeader.width);
        width = Math.max(width, dimStatus.width);
        width = Math.max(width, dimBalloon.width);
        dimName.width = width;
        dimHeader.width = width;
        dimStatus.width = width;
        dimBalloon.width = width;
        detailPanel.setPreferredSize(dimName);
        headerLabel.setPreferredSize(dimHeader);
        statusLabel.setPreferredSize(dimStatus);
        balloonPanel.setPreferredSize(dimBalloon);
        // While the shared ScfUpdateFlags.enabled flag is set, each call raises the static
        // sentinel by one, which changes how later code in this class branches.
        if (ScfUpdateFlags.enabled) {
            cK++;
            sentinel = cK;
        }
    }

    /**
     * Builds a label showing only a translated icon; buildLayout places it in the root panel next
     * to the progress view.
     */
    protected com.nokia.widgets.labels.StatusLabel createIconLabel() {
        com.nokia.widgets.labels.StatusLabel warningLabel = new com.nokia.widgets.labels.StatusLabel();
        warningLabel.setIcon(MESSAGES.getIcon(STRINGS[95]));
        return warningLabel;
    }

    /** Builds the user interface. */
    private void buildLayout() {
        int cL = sentinel;

        // Must run before createTable, which reads columnWidths to set preferred column widths.
        applyColumnWidths();
        LayoutPanel root = getContentPanel();
        // With the status row enabled, the first constraint set is used and the block is left when
        // the sentinel copy is zero; otherwise the second set is applied, replacing the first when
        // both run.
        layout: {
            if (FactoryFlags.isStatusEnabled()) {
                root.setLayout(new MigLayout(STRINGS[33], "", STRINGS[41]));
                if (cL == 0) {
                    break layout;
                }
            }
            root.setLayout(new MigLayout(STRINGS[43], "", STRINGS[37]));
        }
        configureCheckBox();
        // The model comes from the controller and must be set before createTable, whose renderers
        // and listeners read the model field.
        model = controller.getModel();
        table = createTable(model);
        // The key dispatcher is bound to the new table; openDialog installs it and close removes
        // it.
        keyDispatcher = new RetKeyDispatcher(table);
        table.setBackground(root.getBackground());
        JScrollPane tableScrollPane = new JScrollPane(table);
        // The scroll pane keeps a minimum height of 120 so the table area cannot collapse when the
        // dialog is resized.
        tableScrollPane.setMinimumSize(new Dimension(table.getWidth(), 120));

        configureButtons();

        // panel for showing details of the active row
        detailPanel.setLayout(new MigLayout(STRINGS[35], STRINGS[36], 
                                            STRINGS[34]));
        // Labels are added and filled before adjustPreferredWidths measures the panels, so the
        // shared width reflects their content.
        addLabels();
        updateHeader();
        updateStatusLabel();

        buildBalloonLabels();
        adjustPreferredWidths();
        // The progress bar must exist before its view is styled and added below.
        createProgressBar();
        progressView.setBackground(getContentPanel().getBackground());
        com.nokia.widgets.labels.StatusLabel decimalWarningLabel =
                createIconLabel();

        root.add(
                com.nokia.widgets.labels.StatusLabel.createHeading(
                getLocalized(STRINGS[28])), STRINGS[44]);
        root.add(relativeCheckBox, STRINGS[38]);
        root.add(tableScrollPane, STRINGS[30]);
        // Added only when the status row is enabled, matching the row constraints chosen at the
        // start of this method.
        if (com.nokia.em.bts.common.factory.FactoryFlags.isStatusEnabled()) {
            root.add(statusLabel, STRINGS[32]);
        }
        root.add(progressView, STRINGS[31]);
        root.add(decimalWarningLabel, STRINGS[39]);
        root.add(headerLabel, STRINGS[29]);
        root.add(detailPanel, STRINGS[27]);
        root.add(balloonPanel, STRINGS[40]);
        // set up defaults
        balloonPanel.setVisible(false);
        headerLabel.setVisible(true);
        detailPanel.setVisible(false);
        addButton(applyButton);
        // Binds the localizer to this dialog so translated texts are applied to its Swing
        // components through the shared translator.
        Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[42]);
        localizer.setResourceBundle(MESSAGES);
        localizer.addBinding(new SwingLocalizerBinding(this));

        // The same size is used as preferred and minimum size, so the dialog cannot be shrunk
        // below 1000 by 650.
        Dimension size = new Dimension(1000, 650);
        setPreferredSize(size);
        setMinimumSize(size);
        // Runs after addButton(applyButton), so the listener is attached to whatever buttons the
        // button panel holds at that point.
        installFocusListeners();
        setModal(true);
        setResizable(true);
        setTitle(MESSAGES.translate(STRINGS[26]));
        revalidate();
        // pack computes the final size before FontMetricsUtil chooses the screen location for it.
        pack();
        setLocation(com.nokia.em.bts.common.util.FontMetricsUtil.getLocationFor(this));
    }

    private void updateStatusLabel() {
        int cI = sentinel;

        // A restricted model shows the restricted text and icon and returns when the sentinel copy
        // is zero; otherwise the unrestricted text and icon are set, overwriting the restricted
        // ones if both ran.
        if (model.isFactoryRestricted()) {
            statusLabel.setText(MESSAGES.translate(STRINGS[92]));
            statusLabel.setIcon(com.nokia.widgets.icons.IconFactory.getRestrictedIcon());
            statusLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
            if (cI == 0)
            return;
        }
        statusLabel.setText(MESSAGES.translate(STRINGS[91]));
        statusLabel.setIcon(com.nokia.widgets.icons.IconFactory.getUnrestrictedIcon());
        statusLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
    }

    private void buildBalloonLabels() {
        // The first label is always added; a second caption with its own icon is added only while
        // ConnInfo reports a connection.
        com.nokia.widgets.labels.StatusLabel simpleLabel = new com.nokia.widgets.labels.StatusLabel(MESSAGES.translate(STRINGS[90]));
        simpleLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
        simpleLabel.setIcon(MESSAGES.getIcon(STRINGS[89]));
        simpleLabel.setVerticalTextPosition(SwingConstants.TOP);
        balloonPanel.add(simpleLabel, STRINGS[85]);
        if (ConnInfo.isConnected()) {
            com.nokia.widgets.labels.StatusLabel abisLabel = com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[87]));
            abisLabel.setIcon(MESSAGES.getIcon(STRINGS[88]));
            abisLabel.setVerticalTextPosition(SwingConstants.TOP);
            balloonPanel.add(abisLabel, STRINGS[86]);
        }
    }

    private void updateHeader() {
        // headerLabel is visible while no row is active and its text comes from the overridable
        // getHeaderText.
        headerLabel.setText(getHeaderText());
        headerLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
    }

    private void configureButtons() {
        // The apply button becomes the root pane's default button, so Enter activates it whenever
        // it is enabled; it starts disabled until the rows validate.
        applyButton.setName(MESSAGES.translate(STRINGS[46]));
        applyButton.setEnabled(false);
        getRootPane().setDefaultButton(applyButton);
        applyButton.addActionListener(new ApplyActionListener());
    }

    /**
     * Its selection state is read by TextCellKeyListener to decide whether typed values in columns
     * 3 to 5 are stored relative to column 2.
     */
    private void configureCheckBox() {
        relativeCheckBox.setName(STRINGS[20]);
        relativeCheckBox.addActionListener(new RelativeToggleListener(this));
    }

    /**
     * Order of the add calls fixes the visual order under the MigLayout constraints; the min and
     * max captions are added without constraints, and addOptionalLabels inserts the description
     * pair between max and offset.
     */
    private void addLabels() {
        detailPanel.add(nameLabel, STRINGS[70]);
        detailPanel.add(tiltLabel, STRINGS[63]);
        detailPanel.add(tiltValueLabel, STRINGS[64]);
        unitLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
        detailPanel.add(unitLabel, STRINGS[76]);
        detailPanel.add(valueLabel, STRINGS[62]);
        com.nokia.widgets.labels.StatusLabel minCaptionLabel = new com.nokia.widgets.labels.StatusLabel(
                com.nokia.em.bts.common.component.module.ModuleRegistry.MIN_CAPTION + " ");
        minCaptionLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
        detailPanel.add(minCaptionLabel);
        detailPanel.add(minLabel, STRINGS[75]);
        com.nokia.widgets.labels.StatusLabel maxCaptionLabel = new com.nokia.widgets.labels.StatusLabel(
                com.nokia.em.bts.common.component.module.ModuleRegistry.MAX_CAPTION + " ");
        maxCaptionLabel.setLabelType(com.nokia.widgets.PanelStyles.LABEL);
        detailPanel.add(maxCaptionLabel);
        detailPanel.add(maxLabel, STRINGS[66]);
        addOptionalLabels();
        detailPanel.add(
                com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[71])
                + " "));
        detailPanel.add(offsetLabel, STRINGS[67]);
        detailPanel.add(
                com.nokia.widgets.labels.StatusLabel.createCaption(MESSAGES.translate(STRINGS[60])
                + " "));
        detailPanel.add(deviceLabel, STRINGS[73]);
        detailPanel.add(serialLabel, STRINGS[65]);
        detailPanel.add(serialValueLabel, STRINGS[61]);
        detailPanel.add(productLabel, STRINGS[74]);
        detailPanel.add(productValueLabel, STRINGS[68]);
        detailPanel.add(vendorLabel, STRINGS[69]);
        detailPanel.add(vendorValueLabel, STRINGS[72]);

    }

    /** Adds the description labels when connected. */
    private void addOptionalLabels() {
        // The description pair is added only while connected; showRowDetails still sets its
        // visibility, which has no effect on screen when the labels were never added.
        if (ConnInfo.isConnected()) {
            detailPanel.add(descriptionLabel, STRINGS[93]);
            detailPanel.add(descriptionValueLabel, STRINGS[94]);
        }
    }

    private RetTable createTable(RetTableModel model) {
        // Sets preferred widths for the leading columns up to the shorter of the column count and
        // columnWidths.length; a non-zero sentinel stops after the first column.
        int cH = sentinel;

        RetTable table = new RetTable(model);
        decimalRenderer = new RetCellRenderer();
        decimalEditor = new DecimalCellEditor();

        for (int i = 0; i < table.getColumnCount() && i < columnWidths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            if (cH != 0)
            break;
        }
        table.putClientProperty(STRINGS[2], Boolean.TRUE);
        // Renderers are chosen by column class: Integer cells show status through the controller,
        // BigDecimal cells use the decimal renderer, Boolean cells the check renderer, ChoiceValue
        // cells a label and String cells an icon.
        table.setDefaultRenderer(Integer.class, new RetStatusCellRenderer(controller));
        table.setDefaultRenderer(BigDecimal.class, decimalRenderer);
        table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
        table.setDefaultRenderer(com.nokia.em.poseidon.gui.common.edittable.ChoiceValue.class,
            new LabelRenderer());
        table.setDefaultRenderer(String.class, new IconCellRenderer());
        table.getTableHeader().setDefaultRenderer(
            new AlignmentCellRenderer(table.getTableHeader().getDefaultRenderer()));
        // Column 6, the Boolean mark column checked by isRowMarked, gets its own header renderer;
        // this requires the model to have at least seven columns.
        table.getColumnModel().getColumn(6).setHeaderRenderer(new HeaderRenderer2(table));

        // setupTable runs after all renderers are installed.
        table.setupTable();
        table.addFocusListener(new TableFocusListener(this, table));

        // ChoiceValue cells are edited through the shared combo editor, whose action listener
        // writes the chosen item or opens a file chooser.
        fileEditor.setRenderer(new ComboCellRenderer(model));
        fileEditor.addActionListener(new FileChooserActionListener());
        table.setDefaultEditor(com.nokia.em.poseidon.gui.common.edittable.ChoiceValue.class, fileEditor);
        table.setDefaultEditor(BigDecimal.class, decimalEditor);
        PTextField keyText = decimalEditor.getTextField(); // grab the text field to install a key listener
        // The key listener writes each typed value into the model on key release, which is how
        // decimal edits reach the model before editing stops.
        keyText.addKeyListener(new TextCellKeyListener(keyText));
        // Mouse handling is delegated to TableMouseListener with this dialog and the table.
        table.addMouseListener(new TableMouseListener(this, table));

        return table;
    }

    private void createProgressBar() {
        // The model starts determinate, not cancellable, in state 2 with a blank text;
        // startProgress moves it to state 1 and resetProgress returns it to 2.
        progressModel = new com.nokia.widgets.progress.models.ProgressModel();
        progressModel.setIndeterminate(false);
        progressModel.setCancellable(false);
        progressModel.setTextVisible(true);
        progressModel.setDetailVisible(true);
        progressModel.setText(" ");
        progressModel.setState(2);
        progressController = com.nokia.widgets.progress.ProgressFactory.createIndicator(progressModel);
        progressView = (com.nokia.widgets.progress.views.ProgressView) progressController
                .getView();
    }

    private void setProgressText(String text) {
        // The model is re-read from the progress controller before each update, keeping the field
        // and the indicator's model the same object; the repaint is then queued on the event
        // dispatch thread.
        progressModel = (com.nokia.widgets.progress.models.ProgressModel) progressController.getModel();
        progressModel.setText(text);
        SwingUtilities.invokeLater(new RefreshProgressTask(this)); // refresh in EDT
    }

    private void startProgress(boolean toCurrentState) {
        // Sets state 1 and picks one of two translated texts by toCurrentState; a non-zero
        // sentinel makes the true branch end on the second text as well.
        int cG = sentinel;

        progressModel = (com.nokia.widgets.progress.models.ProgressModel) progressController.getModel();
        progressModel.setState(1);
        if (toCurrentState)
      {
            progressModel.setText(MESSAGES.translate(STRINGS[97]));
            if (cG != 0) {progressModel.setText(MESSAGES.translate(STRINGS[98]));
        }} else {progressModel.setText(MESSAGES.translate(STRINGS[98]));}
        // Progress start work for the view is queued on the event dispatch thread with the same
        // flag.
        SwingUtilities.invokeLater(new StartProgressTask(this, toCurrentState));
    }

    private void applyColumnWidths() {
        int cF = sentinel;

        // Look-and-feel mode 2 selects COLUMN_WIDTHS_2 and returns while the sentinel copy is
        // zero; mode 4 selects COLUMN_WIDTHS_4; any other mode keeps DEFAULT_COLUMN_WIDTHS.
        int mode = LafMode.getMode();
        if (mode == MODE_DOUBLE) {
            columnWidths = COLUMN_WIDTHS_2;
            if (cF == 0) {return;}
        }

        if (mode == MODE_QUAD) {
            columnWidths = COLUMN_WIDTHS_4;
        }
    }

    private List<Integer> toRowList(Collection<Integer> nameIds) {
        int cE = sentinel;

        // Maps each id to the display number of the model row at that index, in the collection's
        // iteration order; for ids 4 and 7 the result holds the numbers of rows 4 and 7, and a
        // non-zero sentinel stops after the first.
        List<Integer> result = new ArrayList<Integer>(nameIds.size());
        for (int n : nameIds) {
            result.add(model.getRow(n).getNumber());
            if (cE != 0) {break;}
        }
        return result;
    }

    public void refreshBalloon(int row) {
        // Dismisses the balloon only when it belongs to the given row and is on screen; the field
        // still references it afterwards.
        if (balloon != null && balloon.getRow() == row
                && balloon.isVisible()) {
            balloon.dismiss();
        }
    }

    private void showBalloon(int row) {

        int cD = sentinel;

        // Nothing is shown when either list is null or empty; the label list must be at least as
        // long as the string list, since entries are read pairwise by index.
        List<String> s1 = model.getStringValues(row);
        List<String> s2 = model.getLabelValues(row);
        if (s1 == null || s2 == null || s1.isEmpty() || s2.isEmpty()) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String title = "";
        // With several entries the body pairs each string and label, for example A and x then B
        // and y become A, separator, x, terminator, B, separator, y, terminator, under a
        // translated title; a single entry uses the string as title and the label as body.
        if (s1.size() > 1) {
            title = MESSAGES.translate(STRINGS[18]);
            for (int i = 0; i < s1.size(); i++) {
                buffer.append(s1.get(i)).append(STRINGS[17]).append(s2.get(i)).append(STRINGS[19]);
                if (cD != 0) {break;}
            }
            if (cD != 0) {
                title = s1.get(0);
                buffer.append(s2.get(0));
            }
        } else {
            title = s1.get(0);
            buffer.append(s2.get(0));
        }

        // Any previous balloon is dismissed first so only one balloon from this dialog is on
        // screen.
        if (balloon != null) {
            balloon.dismiss();
        }
        balloon =
                new com.nokia.widgets.balloon.Balloon(table, row, 8, this,
                    buffer.toString(), title, 1, 0);
        balloon.display();
    }

    /**
     * Validates rows before closing the dialog.
     * 
     * @return true if the dialog can be closed, false if we have validation problems.
     */
    private boolean validateSelection() {

        // Returns true to allow closing; snapshot opening and snapshot mode skip all checks.
        int cC = sentinel;
        // skip validation if snapshot is being opened
        if (com.nokia.em.bts.common.core.CoreContext.getSnapshotManager().isSnapshotOpening() || com.nokia.em.bts
            .common.core.CoreContext.isSnapshotMode()) {
            return true;
        }
        // While the controller has groups, only the group confirmation is asked and its answer
        // decides.
        if (controller.hasGroups()) {
            return confirm(MESSAGES.translate(STRINGS[55]), false, false, true);
        }
        // check for row changes
        boolean changed = false;
        int count = model.getRowCount();
        // Stops at the first row with changes when the sentinel copy is zero; a non-zero value
        // stops after row 0 whether it changed or not.
        for (int i = 0; i < count; i++) {
            if (model.hasRowChanges(i)) {
                changed = true;
                if (cC == 0)
                break;
            }
            if (cC != 0)
            break;
        }
        // check for new rows with an empty or invalid value in column 5
        List<Integer> rows = new ArrayList<Integer>();
        // Collects the display numbers of new rows whose column 5 is editable and either empty or
        // invalid.
        for (int i = 0; i < count; i++) {
            RetRow row = model.getRow(i);
            if (row.isNew()
                    && model.isCellEditable(i, 5)
                    && (model.isCellEmpty(i, 5) || !model.isCellValid(i, 5))) {
                rows.add(row.getNumber());
            }
            if (cC != 0)
            break;
        }

        // show warnings
        if (rows.size() > 0) {
            // New invalid rows with other changes use one message; new invalid rows alone use the
            // information title and options; other changes alone use a generic message. For rows 2
            // and 5 and no changes, the text lists them as 2, the translated conjunction, and 5.
            String names = joinRows(rows);
            if (changed) {
                return confirm(com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[52]), names),
                    false, false, false);
            } else {
                return confirm(com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[56]), names), false,
                    true, false);
            }
        } else if (changed) {
            return confirm(
                com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[54]),
                    MESSAGES.translate(STRINGS[53])), false, false, false);
        }
        return true;
    }

    /**
     * Show confirmation dialog with an optional warning.
     * 
     * @param main
     *            The main text message.
     * @param warning
     *            Whether the warning message type is used.
     * @param information
     *            Selects the second title and option set.
     * @param hunt
     *            Selects the third title and option set.
     * @return true if the user chose one of the confirming buttons.
     */
    private boolean confirm(String main, boolean warning, boolean information, boolean hunt) {
        // Title and option texts are picked by confirmTitle and confirmOptions from the same two
        // flags, and the pane starts as an information message.
        JOptionPane pane =
                DialogFactory.createOptionPane(confirmTitle(information, hunt), (Object) main,
                    confirmOptions(information, hunt), JOptionPane.INFORMATION_MESSAGE,
                    (ActionListener) null);
        if (warning) {
            pane.setMessageType(JOptionPane.WARNING_MESSAGE);
        }
        // Queued before the modal dialog opens, so the task runs on the event thread while
        // setVisible below is still waiting for the user's choice.
        SwingUtilities.invokeLater(new ShowDialogTask(this, pane));

        JDialog dlg =
                pane.createDialog(this, com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[84]),
                    MESSAGES.translate(STRINGS[83])));
        dlg.setVisible(true); // will only return when a choice has been made

        // Closing the dialog without pressing a button leaves no JButton value, which counts as a
        // refusal.
        Object selection = pane.getValue();
        if (selection != null && selection instanceof JButton) {
            return isConfirmButton(selection);
        }
        return false;
    }

    /**
     * Check if the given button is one of the confirming buttons.
     * 
     * @param selection
     *            The object being checked.
     * @return true if the button text equals one of the confirming texts.
     */
    private boolean isConfirmButton(Object selection) {
        // Compares the pressed button's text with three translated confirming texts; any other
        // button means no.
        return ((JButton) selection).getText().equals(MESSAGES.translate(STRINGS[59]))
        || ((JButton) selection).getText().equals(MESSAGES.translate(STRINGS[58]))
        || ((JButton) selection).getText().equals(MESSAGES.translate(STRINGS[57]));
    }

    private String confirmTitle(boolean info, boolean hunt) {
        int cB = sentinel;

        // Starts with the default title; the information flag wins and returns at once while the
        // sentinel copy is zero, otherwise the third title replaces it when the last flag is set.
        String title = MESSAGES.translate(STRINGS[78]);
        if (info) {
            title = MESSAGES.translate(STRINGS[79]);
            if (cB == 0) {return title;}
        }
        if (hunt) { title = MESSAGES.translate(STRINGS[77]);}

        return title;
    }

    private String[] confirmOptions(boolean info, boolean hunt) {
        int cA = sentinel;

        // Option texts are raw STRINGS entries, not translated here; the information pair returns
        // early while the sentinel copy is zero, and the last flag otherwise selects the third
        // pair.
        String[] options = new String[] {
            STRINGS[3], STRINGS[8]};
        if (info) {
            options = new String[] {
                STRINGS[7], STRINGS[4]
            };
            if (cA == 0) {
                return options;
            }
        }

        if (hunt) {options = new String[] {STRINGS[5], STRINGS[6]};}

        return options;
    }

    private String joinRows(List<Integer> rows) {
        int cz = sentinel;

        // Joins row numbers with a separator and puts a translated conjunction before the last
        // one: for 3, 5 and 9 the result is 3, separator, 5, conjunction, 9; for 1 and 2 it is 1,
        // conjunction, 2; for one row just that row; a non-zero sentinel stops after the first
        // entry.
        StringBuffer buffer = new StringBuffer(10);
        int count = rows.size();
        for (int i = 0; i < count; i++) {
            buffer.append(rows.get(i));
            if (i == count - 2) {
                buffer.append(" ").append(MESSAGES.translate(STRINGS[25])).append(" ");
                buffer.append(rows.get(i + 1));
                if (cz == 0) {break;
                }
            } else {if (i < count - 2) {buffer.append(STRINGS[24]);}}

            if (cz != 0) { break;
        }}
        return buffer.toString();
    }

    /**
     * Toggle the enabled state of the table and the relative checkbox.
     * 
     * @param enabled
     */
    private void setEditingEnabled(boolean enabled) {
        // Locks or unlocks the table, the model's edit permission and the relative checkbox
        // together, so no input path stays open while a change runs.
        table.setEnabled(enabled);
        model.setEditAllowed(enabled);
        relativeCheckBox.setEnabled(enabled);
    }

    public void setApplyEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
    }

    /**
     * Update the state when user selects a row.
     * 
     * @param selecting
     *            true if a row is selected, false if we have deselected all rows.
     * @param newRow
     *            the row to display details of.
     */
    private void updateActiveRow(boolean selecting, int newRow) {
        int cy = sentinel;

        // Selecting a new row reloads the details, and the first selection after NO_ROW swaps the
        // header for the detail panel; for example, clicking row 3 with no active row shows row
        // 3's details and sets activeRow to 3.
        if (selecting) {
            if (newRow != activeRow) {
                showRowDetails(newRow);
            }
            if (activeRow == NO_ROW) { // we started showing details
                headerLabel.setVisible(false);
                detailPanel.setVisible(true);
            }
            activeRow = newRow;
            // Returns after the repaint while the sentinel copy is zero; otherwise it falls
            // through to the deselect branch below.
            if (cy == 0) {
                repaint();
                return;
            }
        }
        // Deselecting hides the detail and notes panels, shows the header again and resets
        // activeRow; it does nothing when no row was active.
        if (activeRow != NO_ROW) { // we stopped showing row details
            detailPanel.setVisible(false);
            balloonPanel.setVisible(false);
            headerLabel.setVisible(true);
            activeRow = NO_ROW;
        }
        repaint();
    }

    /**
     * Reloads the details of the active row and cancels editing of that row.
     */
    public void cancelEditing() {
        // Reloads the active row's details from the model and cancels the decimal editor only if
        // it is editing that same row.
        if (activeRow != NO_ROW) {

            showRowDetails(activeRow);
            if (activeRow == table.getEditingRow()) {
                decimalEditor.cancelCellEditing();
            }

            repaint();
        }
    }

    /**
     * Shows the row details in the detail panel.
     * 
     * @param row
     *            the row number of the row to be displayed
     */
    private void showRowDetails(int row) {
        // A row index with no RetRow leaves all labels unchanged.
        int cx = sentinel;

        RetRow r = model.getRow(row);
        if (r == null) {
            return;
        }
        RetUnit unit = r.getUnit();
        nameLabel.setText(com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[22]), unit.getDisplayName()
                + " " + unit.getDisplayId()));

        // Each value goes through setLabelText, which turns null or one fixed marker text into a
        // blank label.
        setLabelText(unit.getValueText(), valueLabel);
        updateRowVisibility(unit);
        // The unit caption and value are shown only when the unit has a value; a non-zero sentinel
        // hides them again.
        if (unit.hasValue()) {
            setValueVisible(true);
            if (cx != 0) {setValueVisible(false);
            }
        } else {
            setValueVisible(false);
        }
        String description = unit.getDescription();
        description02: {
            // An empty description or one equal to a fixed STRINGS entry hides the pair and leaves
            // the block while the sentinel copy is zero.
            if (com.nokia.em.poseidon.util.EqualityUtil.isEmpty(description) || description.equals(STRINGS[21])) {
                descriptionLabel.setVisible(false);
                descriptionValueLabel.setVisible(false);
                if (cx == 0) {break description02;}
            }
            description =
                    com.nokia.em.poseidon.util.EqualityUtil.truncate(descriptionValueLabel.getFontMetrics(descriptionValueLabel.getFont()), description,
                        300);
            descriptionValueLabel.setText(description);
            descriptionLabel.setVisible(true);
            descriptionValueLabel.setVisible(true);
        }
        String serial;
        // The serial number is turned into text only when present; a non-zero sentinel clears it
        // again, and a matching marker text also blanks the label.
        if (unit.getSerialNumber() != null) {
            serial = unit.getSerialNumber().toString();
            if (cx != 0) {
                serial = null;
            }
        } else {
            serial = null;
        }
        serialValueLabel.setText(serial == null || serial.equals(STRINGS[23]) ? "" : serial);
        setLabelText(unit.getMinValue(), minLabel);
        setLabelText(unit.getMaxValue(), maxLabel);
        setLabelText(unit.getOffsetText(), offsetLabel);
        setLabelText(unit.getDeviceText(), deviceLabel);
        setLabelText(unit.getProductText(), productValueLabel);
        setLabelText(unit.getVendorText(), vendorValueLabel);
        // A unit with hidden notes hides the notes panel and returns while the sentinel copy is
        // zero; otherwise the panel is shown.
        if (unit.isNoteHidden()) {
            balloonPanel.setVisible(false);
            if (cx == 0) {return;
            }
        }
        balloonPanel.setVisible(true);
    }

    private void setLabelText(String text, com.nokia.widgets.labels.StatusLabel labelValue) {
        // Null and one fixed marker text both show as an empty label, so missing data never
        // appears as the marker.
        labelValue.setText(text == null || text.equals(STRINGS[96]) ? "" : text);
    }

    private void setValueVisible(boolean visible) {
        unitLabel.setVisible(visible);
        valueLabel.setVisible(visible);
    }

    /**
     * Shows or hides fields depending on the serial mode of the unit.
     * 
     * @param unit
     *            the unit of the selected row
     */
    private void updateRowVisibility(RetUnit unit) {

        // Serial-mode units swap the tilt pair for the serial, product and vendor pairs; the two
        // groups are never visible at the same time.
        boolean serialMode = unit.isSerialMode();
        tiltLabel.setVisible(!serialMode);
        tiltValueLabel.setVisible(!serialMode);

        serialLabel.setVisible(serialMode);
        serialValueLabel.setVisible(serialMode);
        productLabel.setVisible(serialMode);
        productValueLabel.setVisible(serialMode);
        vendorLabel.setVisible(serialMode);
        vendorValueLabel.setVisible(serialMode);
    }

    private void installFocusListeners() {
        int cw = sentinel;

        // Adds the shared listener to each JButton currently in the button panel, stopping after
        // the first child when the sentinel copy is non-zero, then to the apply button and the
        // checkbox.
        Component[] children = getButtonPanel().getComponents();
        int length = children.length;
        for (int i = 0; i < length; i++) {
            Component component = children[i];
            if (component instanceof JButton) {
                component.addFocusListener(focusGainListener);
            }
            if (cw != 0)
            break;
        }
        applyButton.addFocusListener(focusGainListener);
        relativeCheckBox.addFocusListener(focusGainListener);
    }

    protected void resetProgress() {
        // Only a running progress (state 1) is reset to state 2 with value zero and a blank text,
        // so editing a cell after an operation clears the finished progress display.
        if (progressModel.getState() == 1) {
            progressModel.setState(2);
            progressModel.setValue(0);
            progressModel.setText(" ");
        }

    }

    /**
     * Called by the table model when a table cell's value changes.
     * 
     * @param event
     *            the event describing the change.
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent event) {
        // A change in the mark column re-evaluates the apply button, which needs both valid rows
        // and edit permission.
        if (event.getColumn() == 6) {
            applyButton.setEnabled(model.validateRows() && model.isEditAllowed());
        }
        // While the progress state is non-zero, the detail text shows the largest warning weight
        // from maxWarningWidth followed by a translated word, for example 4 and that word, or
        // nothing when the weight is 0.
        if (0 != progressModel.getState()) {
            int maxWarnings = table.maxWarningWidth();
            String s = maxWarnings == 0 ? "" : maxWarnings + " " + MESSAGES.translate(STRINGS[80]);
            progressModel.setDetailText(s);
        }
        table.repaint();
    }

    /**
     * The properties in the site model have changed.
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events coming from a SiteModel cause a repaint; the event's property and values are
        // not read.
        if (evt.getSource() instanceof SiteModel) {
            repaint();
        }
    }

    /** Removes listener. */
    public void releaseSiteModel() {
        // Undoes the listener registration made in the constructor.
        if (siteModel != null) {
            siteModel.removeListener(this);
        }
    }

    /**
     * Runs the apply sequence: confirm with the user, refuse in snapshot mode, commit any open
     * edit, record the changed rows and hand them to the controller.
     */
    private class ApplyActionListener implements ActionListener {

        /**
         * Hides the outer STRINGS, so every STRINGS index inside this listener refers to these
         * five entries, filled the same way as the outer array with slot 4 written last.
         */
        private static final String[] STRINGS;

        static {
            String[] strings = new String[5];
            int index = 0;
            String string = "";
            int cipherID = -1;
            decode: while (true) {
                int cipherBlock = cipherID;
                char[] cs = string.toCharArray();
                int cslen = cs.length;
                int i = 0;
                int cslen2;
                if (cslen <= 1) {
                    cslen2 = 0;
                } else {
                    cslen2 = 1;
                }
                while (true) {
                    if (cslen2 == 0) {
                        cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x7E : i % 5 == 1 ? 0x69 : i % 5 == 2 ? 0x29 : i % 5 == 3 ? 0x51 : 0x73));
                        i++;
                        cslen2 = 1;
                        continue;
                    } else if (cslen > i) {
                        cslen2 = 0;
                        continue;
                    }
                    String plainText = new String(cs).intern();
                    switch (cipherBlock) {
                        default: strings[index] = plainText; index = 1; string = ""; cipherID = 0; continue decode;
                        case 0: strings[index] = plainText; index = 2; string = ""; cipherID = 1; continue decode;
                        case 1: strings[index] = plainText; index = 3; string = ""; cipherID = 2; continue decode;
                        case 2: strings[index] = plainText; index = 4; string = ""; cipherID = 3; continue decode;
                        case 3: strings[index] = plainText; break decode;
                    }
                }
            }
            STRINGS = strings;
        }

        /**
         * Applies the changed rows.
         * 
         * @param ae
         *            the action event.
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            table.resetEditTarget(); // make sure the balloon is not left on
                                     // the screen
            if (!com.nokia.em.bts.common.core.CoreContext.confirm((Component) owner
                    .getView(), MESSAGES.translate(STRINGS[4]))) {
                return;
            }
            // In snapshot mode a message is shown and the listener returns while sentinel is zero,
            // so nothing is applied.
            if (com.nokia.em.bts.common.core.CoreContext.isSnapshotMode()) {
                DialogFactory.showMessage((Component) owner
                                .getView(), MESSAGES.translate(STRINGS[3]));
                if (sentinel == 0) {
                    return;
                }
            }
            // An open cell editor is stopped first so its value reaches the model before the
            // changed rows are collected.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            // Resets the commit count and fixes the batch total, so commitSelection reports
            // progress against the size at the moment Apply was pressed, for example 1 against 3
            // after the first of three rows.
            changeCount = 0;
            selectedCount = model.getChangedRows().size();
            selectedRows = model.getChangedRows();
            applyButton.setEnabled(false);
            // The controller returns how many rows it accepted; only a positive count shows the
            // progress text, blocks closing and locks editing, while a zero count just leaves the
            // apply button disabled.
            int rows = controller.refreshGroups(selectedRows);
            if (rows > 0) {
                setProgressText(MESSAGES.translate(STRINGS[1]) + " " + changeCount + ""
                        + selectedRows.size() + " " + MESSAGES.translate(STRINGS[0]));
                applyButton.setToolTipText(MESSAGES.translate(STRINGS[2]));
                closeButton.setEnabled(false); // no closing while the change runs
                setEditingEnabled(false);
                repaint();
            }
        }
    }

    /**
     * Temporary focus changes, such as another window taking focus, keep the active row; only
     * permanent focus moves to a listened component clear it.
     */
    private class FocusGainListener extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            if (!e.isTemporary()) {
                updateActiveRow(false, NO_ROW);
            }
        }

    }

    /**
     * Handles actions of the shared combo cell editor: it opens a file chooser when the default
     * icon entry is picked from the open popup, and otherwise stores the selected item in the
     * editing row.
     */
    protected class FileChooserActionListener implements ActionListener {
        /**
         * Hides the outer STRINGS; the indices used in this listener refer to these seven entries,
         * with slot 6 written last by the switch.
         */
        private static final String[] STRINGS;

        static {
            String[] strings = new String[7];
            int index = 0;
            String string = "";
            int cipherID = -1;
            decode: while (true) {
                int cipherBlock = cipherID;
                char[] cs = string.toCharArray();
                int cslen = cs.length;
                int i = 0;
                int cslen2;
                if (cslen <= 1) {
                    cslen2 = 0;
                } else {
                    cslen2 = 1;
                }
                while (true) {
                    if (cslen2 == 0) {
                        cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x20 : i % 5 == 1 ? 0x75 : i % 5 == 2 ? 0x6D : i % 5 == 3 ? 0x60 : 0x68));
                        i++;
                        cslen2 = 1;
                        continue;
                    } else if (cslen > i) {
                        cslen2 = 0;
                        continue;
                    }
                    String plainText = new String(cs).intern();
                    switch (cipherBlock) {
                        default: strings[index] = plainText; index = 1; string = ""; cipherID = 0; continue decode;
                        case 0: strings[index] = plainText; index = 2; string = ""; cipherID = 1; continue decode;
                        case 1: strings[index] = plainText; index = 3; string = ""; cipherID = 2; continue decode;
                        case 2: strings[index] = plainText; index = 4; string = ""; cipherID = 3; continue decode;
                        case 3: strings[index] = plainText; index = 5; string = ""; cipherID = 4; continue decode;
                        case 4: strings[index] = plainText; index = 6; string = ""; cipherID = 5; continue decode;
                        case 5: strings[index] = plainText; break decode;
                    }
                }
            }
            STRINGS = strings;
        }

        /**
         * Opens a file chooser or stores the selected item of the editor.
         * 
         * @param e
         *            the event being fired.
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            int row = table.getEditingRow();
            // Does nothing when no row is being edited.
            if (row > -1) {
                try {
                    // Picking the default icon entry while the popup is open opens the file
                    // chooser and returns while sentinel is zero, so the default entry itself is
                    // not stored.
                    if (fileEditor.isPopupVisible() && model
                        .isDefaultIcon((Object) fileEditor.getSelectedItem())) {
                        chooseFile(row);
                        if (sentinel == 0) {
                            return;
                        }
                    }
                    Object userValue = fileEditor.getSelectedItem();
                    // The selected item is written to the row; a File differing from the row's
                    // stored value also marks the row in column 6.
                    model.updateRowValue(row, fileEditor.getSelectedItem());
                    if (userValue instanceof File && !model.isRowValueSame(row,
                        userValue)) {
                        model.setValueAt(true, row, 6);
                    }
                } catch (Exception ex) {
                    // Any exception from the model calls is logged and the edit is otherwise left
                    // as it is.
                    LOG.error(STRINGS[0], ex);
                }
            }
        }

        private void chooseFile(int row) {

            // A file chooser is opened on the main application frame; a cancelled dialog yields no
            // path and nothing changes.
            String selectedPath =
                new com.nokia.em.bts.common.open.FileOpenDialog(
                    ((UserInterface) PoseidonRuntime.getInstance()
                        .getService(UserInterface.class)).getFrame(),
                    MESSAGES.translate(STRINGS[6]),
                    STRINGS[3], MESSAGES.translate(STRINGS[5]),
                    MESSAGES.translate(STRINGS[1]), null).showDialog(true);
            if (selectedPath != null) {
                File file = new File(selectedPath);
                // Only a file accepted by ContentSource.validateFile is used; the file is added to
                // the row's choices if missing, made the row value and the editor selection, the
                // row is marked, and the apply button follows validateRows.
                if (ContentSource.validateFile(file, STRINGS[4],
                    RetDialog.this)) {
                    if (!model.hasValue(row, file)) {
                        model.putFileValue(row, file);
                    }
                    model.updateRowValue(row, file);
                    fileEditor.setSelectedItem(file);
                    // mark as changed
                    model.setValueAt(true, row, 6);
                    applyButton.setEnabled(model.validateRows());
                    LOG.debug(STRINGS[2]
                                        + model
                        .validateRows());
                    table.resetEditTarget();
                    table.repaint();

                }
            }
        }
    }

    /**
     * Writes the text of the decimal cell editor into the model on every key release, so the model
     * and the apply button track partial input while the user types.
     */
    private class TextCellKeyListener extends KeyAdapter {
        private PTextField keyText;
        /**
         * A single text, not an array, used as the log message for unparsable input; it hides the
         * outer STRINGS inside this listener.
         */
        private static final String STRINGS;

        static {
            char[] cs = "".toCharArray();
            int cslen = cs.length;
            int i = 0;
            int cslen2;
            if (cslen <= 1) {
                cslen2 = 0;
            } else {
                cslen2 = 1;
            }
            String plainText;
            while (true) {
                if (cslen2 == 0) {
                    cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x7D : i % 5 == 1 ? 0x71 : i % 5 == 2 ? 0x16 : i % 5 == 3 ? 0x76 : 0x41));
                    i++;
                    cslen2 = 1;
                    continue;
                } else if (cslen > i) {
                    cslen2 = 0;
                    continue;
                }
                plainText = new String(cs).intern();
                break;
            }
            STRINGS = plainText;
        }

        TextCellKeyListener(PTextField keyText) {
            this.keyText = keyText;
        }

        @Override
        public void keyReleased(KeyEvent e) {
            int row = table.getEditingRow();
            int editingColumn = table.getEditingColumn();
            String value = keyText.getText();
            // An emptied field sets the cell to null; if the model does not confirm the clear,
            // nothing else happens, otherwise the apply button is disabled and the method returns
            // while sentinel is zero.
            if (value != null && value.length() == 0) {
                model.setValueAt(null, row, editingColumn);
                if (!model.checkCellCleared(row, editingColumn)) {
                    return;
                }
                applyButton.setEnabled(false);
                if (sentinel == 0) {
                    return;
                }
            }
            // Check if the value is a valid decimal
            if (value == null) {
                return;
            }
            BigDecimal bd;
            // Partial input that BigDecimal cannot parse, such as a lone minus sign, is logged and
            // disables the apply button without touching the cell.
            try {
                bd = new BigDecimal(value);
            } catch (Exception ex) {
                LOG.error(STRINGS);
                applyButton.setEnabled(false);
                return;
            }

            // With relative input on, values typed in columns 3 to 5 are stored minus the row's
            // column 2 value; typing 5 with 2.5 in column 2 stores 2.5.
            if (relativeCheckBox.isSelected() && (editingColumn == 3
                    || editingColumn == 4 || editingColumn == 5)) {
                bd = bd.subtract(model.getDecimalValue(row, 2));
            }
            model.setValueAt(bd, row, editingColumn);
            // The apply button is re-enabled only when all rows validate after this value is
            // stored.
            applyButton.setEnabled(model.validateRows());
        }
    }

    protected class BooleanCellRenderer extends CheckRenderer {
        BooleanCellRenderer() {
            super(1);
        }

        /** {@inheritDoc} */
        @Override
        public Component getTableCellRendererComponent(JTable aTable, Object aValue,
                boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn) {
            // A check box is drawn only for non-null values on selectable rows, and it is shown
            // disabled when the cell is locked or the controller has groups; other cells render as
            // an empty string through the String renderer.
            if (aValue != null && model.getRow(aRow).isSelectable()) {
                Component c =
                        super.getTableCellRendererComponent(aTable, aValue, aIsSelected,
                            aHasFocus, aRow, aColumn);
                // disable cell if it is locked
                c.setEnabled(!model.isCellLocked(aRow, aColumn) && !controller.hasGroups());
                return c;
            } else {
                return table.getDefaultRenderer(String.class).getTableCellRendererComponent(
                    aTable, "", aIsSelected, aHasFocus, aRow, 0);
            }
        }
    }

    /**
     * Table with single-row selection that starts editing on one click, shows warning balloons for
     * invalid tilt and offset cells and toggles the mark column with the space key; it shares the
     * outer balloon field with the dialog.
     */
    class RetTable extends com.nokia.em.poseidon.gui.common.edittable.EditTable {
        /** Marks that no cell has an editing balloon. */
        private final Point noPoint = new Point(NO_ROW, NO_ROW);
        private Point editPoint = noPoint;
        private int balloonRow = NO_ROW;
        private int balloonColumn = NO_ROW;

        /**
         * Hides the outer STRINGS; inside this class the indices refer to these 21 entries, with
         * slot 20 written last.
         */
        private static final String[] STRINGS;

        static {
            String[] strings = new String[21];
            int index = 0;
            String string = "";
            int cipherID = -1;
            decode: while (true) {
                int cipherBlock = cipherID;
                char[] cs = string.toCharArray();
                int cslen = cs.length;
                int i = 0;
                int cslen2;
                if (cslen <= 1) {
                    cslen2 = 0;
                } else {
                    cslen2 = 1;
                }
                while (true) {
                    if (cslen2 == 0) {
                        cs[i] = (char) (cs[i] ^ (i % 5 == 0 ? 0x62 : i % 5 == 1 ? 0x32 : i % 5 == 2 ? 0x49 : i % 5 == 3 ? 0xB : 0x1C));
                        i++;
                        cslen2 = 1;
                        continue;
                    } else if (cslen > i) {
                        cslen2 = 0;
                        continue;
                    }
                    String plainText = new String(cs).intern();
                    switch (cipherBlock) {
                        default: strings[index] = plainText; index = 1; string = ""; cipherID = 0; continue decode;
                        case 0: strings[index] = plainText; index = 2; string = ""; cipherID = 1; continue decode;
                        case 1: strings[index] = plainText; index = 3; string = ""; cipherID = 2; continue decode;
                        case 2: strings[index] = plainText; index = 4; string = ""; cipherID = 3; continue decode;
                        case 3: strings[index] = plainText; index = 5; string = ""; cipherID = 4; continue decode;
                        case 4: strings[index] = plainText; index = 6; string = ""; cipherID = 5; continue decode;
                        case 5: strings[index] = plainText; index = 7; string = ""; cipherID = 6; continue decode;
                        case 6: strings[index] = plainText; index = 8; string = ""; cipherID = 7; continue decode;
                        case 7: strings[index] = plainText; index = 9; string = ""; cipherID = 8; continue decode;
                        case 8: strings[index] = plainText; index = 10; string = ""; cipherID = 9; continue decode;
                        case 9: strings[index] = plainText; index = 11; string = ""; cipherID = 10; continue decode;
                        case 10: strings[index] = plainText; index = 12; string = ""; cipherID = 11; continue decode;
                        case 11: strings[index] = plainText; index = 13; string = ""; cipherID = 12; continue decode;
                        case 12: strings[index] = plainText; index = 14; string = ""; cipherID = 13; continue decode;
                        case 13: strings[index] = plainText; index = 15; string = ""; cipherID = 14; continue decode;
                        case 14: strings[index] = plainText; index = 16; string = ""; cipherID = 15; continue decode;
                        case 15: strings[index] = plainText; index = 17; string = ""; cipherID = 16; continue decode;
                        case 16: strings[index] = plainText; index = 18; string = ""; cipherID = 17; continue decode;
                        case 17: strings[index] = plainText; index = 19; string = ""; cipherID = 18; continue decode;
                        case 18: strings[index] = plainText; index = 20; string = ""; cipherID = 19; continue decode;
                        case 19: strings[index] = plainText; break decode;
                    }
                }
            }
            STRINGS = strings;
        }

        RetTable(TableModel aModel) {
            super(aModel);
            // Column reordering is switched off so view column indices stay equal to model
            // indices, which the fixed column numbers used throughout this class rely on.
            setColumnSelectionAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            putClientProperty(STRINGS[20],
                Boolean.FALSE);
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(true);

        }

        /**
         * Check that the cell can be edited. Cells cannot be edited while the controller has
         * groups.
         * 
         * @see javax.swing.JTable#isCellEditable(int, int)
         */
        @Override
        public final boolean isCellEditable(int row, int column) {
            // While the controller has groups no cell is editable, whatever the model says.
            return !controller.hasGroups()
                    && model.isCellEditable(row, column);
        }

        /** Reset the position of the cell that we have given focus. */
        private void resetEditTarget() {
            // Dismisses the shared balloon and clears the edit point and warning cell, so the next
            // prepareEditor or showFirstWarning starts from a clean state.
            if (balloon != null) {
                balloon.dismiss();
            }
            editPoint = noPoint;
            balloon = null;
            balloonRow = NO_ROW;
            balloonColumn = NO_ROW;
        }

        @Override
        public final Component prepareEditor(TableCellEditor editor, int row, int col) {
            Point cell = new Point(row, col);

            // The second request for the same cell, made after its balloon closes, clears the
            // target and edits normally.
            if (editPoint.equals(cell)) { // we are already where we want to be
                resetEditTarget();
                return super.prepareEditor(editor, row, col);
            } else {
                RetRow retRow = model.getRow(row);
                // Editing a non-empty column 3 or 4 cell that still holds its original value first
                // shows an information balloon; editing still starts, and when the balloon is
                // closed the cell is edited again and the editor gets focus on the event thread.
                if (col == 3 && !model.isCellEmpty(row, col)
                        && getValueAt(row, col).equals(retRow.getOriginalValue(3))
                        || col == 4
                        && !model.isCellEmpty(row, col)
                        && getValueAt(row, col).equals(retRow.getOriginalValue(4))) {
                    resetEditTarget();
                    balloon =
                            new com.nokia.widgets.balloon.Balloon(table, row, col, RetDialog.this,
                                MESSAGES.translate(STRINGS[1]), MESSAGES.translate(STRINGS[2]),
                                1, 0);
                    balloon.addInternalFrameListener(new InternalFrameAdapter() {
                        @Override
                        public void internalFrameClosed(InternalFrameEvent e) {
                            balloon = null;
                            table.editCellAt(row, col);
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    if (getEditorComponent() != null) {
                                        getEditorComponent().requestFocus();
                                    }
                                }
                            });
                        }
                    });
                    balloon.display();
                    // Recording the cell here is what lets the repeated editCellAt from the
                    // balloon's close listener take the first branch instead of showing the
                    // balloon again.
                    editPoint = cell;

                }

                return super.prepareEditor(editor, row, col);
            }
        }

        /**
         * Once editing stops, enable or disable the Apply button.
         * 
         * @param e
         *            event object
         */
        @Override
        public void editingStopped(ChangeEvent e) {
            // Row and column are read before removeEditor, which resets them; only the mark column
            // passes through the superclass, which writes the editor value, while decimal and
            // choice cells are written by their own listeners.
            int row = editingRow, column = editingColumn;
            if (editingColumn == 6) {
                super.editingStopped(e);
            }
            removeEditor();
            // The first modified cell after an operation clears pendingChange.
            if (pendingChange && model.isCellModified(row, column)) {
                pendingChange = false;
            }
            // A warning balloon sitting on the cell just edited in columns 1, 3, 4 or 5 is removed
            // once that cell no longer needs a warning.
            if (!needsWarning(row, column)) {
                if (row == balloonRow
                        && column == balloonColumn
                        && (column == 1
                        || column == 3
                        || column == 4 || column == 5)) {
                    resetEditTarget();
                }
            }
            // Editing also refreshes the apply button and resets a running progress display back
            // to its idle state.
            applyButton.setEnabled(model.validateRows());
            resetProgress();
            LOG.debug(STRINGS[3]
                                + model.validateRows());
        }

        /**
         * Update Apply button state.
         * 
         * @param e
         *            event object
         */
        @Override
        public void editingCanceled(ChangeEvent e) {
            // Cancelling keeps the model value as written so far and only refreshes the apply
            // button.
            super.editingCanceled(e);
            applyButton.setEnabled(model.validateRows());
            LOG.debug(STRINGS[0]
                                + model.validateRows());
        }

        /**
         * Selects a cell and starts editing it with one click.
         * 
         * @param aRow
         *            row to be selected
         * @param aColumn
         *            column to be selected
         * @param aToggle
         *            if true toggle selection
         * @param aExtend
         *            if true extend the selection
         */
        @Override
        public void changeSelection(int aRow, int aColumn, boolean aToggle, boolean aExtend) {
            // Every selection change rescans the table for the first invalid cell before updating
            // the details panel for the new row.
            super.changeSelection(aRow, aColumn, aToggle, aExtend);

            // show a warning balloon for the first invalid cell
            showFirstWarning();

            updateActiveRow(true, aRow);

            // Explicitly enable single click editing for simple cell types
            if (aColumn == 2 || aColumn == 3
                    || aColumn == 4 || aColumn == 5) {

                if (model.isCellEditable(aRow, aColumn)) {
                    if (editCellAt(aRow, aColumn)) {
                        getEditorComponent().requestFocus();
                    }
                }
            }
            // set selected rows and columns
            selectedRow = aRow;
            selectedColumn = aColumn;
        }

        /** Scans the table for the first invalid value and shows a warning balloon for it. */
        public void showFirstWarning() {
            int cj = sentinel;

            // Scans rows in order and columns 2 to 5 within each row, shows a balloon for the
            // first invalid cell and returns; when no cell is invalid, all balloons are hidden at
            // the end.
            int nRows = getRowCount();
            for (int i = 0; i < nRows; i++) {
                for (int j = 2; j < 6; j++) {

                    if (!model.isCellValid(i, j)) {
                        resetEditTarget();
                        if (j == 2) {
                            balloon =
                                    new com.nokia.widgets.balloon.Balloon(this, i, j, RetDialog.this,
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[5]), STRINGS[6]),
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[13]), getColumnName(2)),
                                        0);
                            if (cj == 0) {
                                balloonRow = balloon.getRow();
                                balloonColumn = j;
                                balloon.display();
                                return;
                            }
                        }
                        if (j == 3) {
                            // The upper bound shown for column 3 is column 4's value capped at
                            // 90.0, or 90.0 when column 4 is empty; for example 30 gives 30.0 and
                            // 120 gives 90.0.
                            double otherTilt = ((RetTableModel) getModel()).isCellEmpty(i, 4) ? 90.0
                                    : Math.min(Double.valueOf(String.valueOf((Object) getValueAt(i, 4))).doubleValue(),
                                    90.0);
                            balloon =
                                    new com.nokia.widgets.balloon.Balloon(this, i, j, RetDialog.this,
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[7]), STRINGS[4] + otherTilt),
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[15]), getColumnName(3)),
                                        0);
                            if (cj == 0) {
                                balloonRow = balloon.getRow();
                                balloonColumn = j;
                                balloon.display();
                                return;
                            }
                        }
                        if (j == 4) {
                            // The lower bound shown for column 4 is column 3's value raised to at
                            // least -90.0, or -90.0 when column 3 is empty, and the message shows
                            // that bound with 90.0 as the upper end; for example -100 gives -90.0.
                            double otherTilt = ((RetTableModel) getModel()).isCellEmpty(i, 3) ? -90.0
                                    : Math.max(Double.valueOf(String.valueOf((Object) getValueAt(i, 3))).doubleValue(),
                                    -90.0);
                            balloon =
                                    new com.nokia.widgets.balloon.Balloon(this, i, j, RetDialog.this,
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[9]), otherTilt + STRINGS[17] + 90.0),
                                        com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[12]), getColumnName(4)),
                                        0);
                            if (cj == 0) {
                                balloonRow = balloon.getRow();
                                balloonColumn = j;
                                balloon.display();
                                return;
                            }
                        }

                        if (j == 5) {
                            RetUnit unit = model.getRow(i).getUnit();
                            // A unit with either of two properties gets a specific offset message;
                            // any other unit gets a generic balloon, which the shared code after
                            // the branches displays.
                            if (unit.hasProperty(STRINGS[8])
                                    || unit.hasProperty(STRINGS[18])) {
                                balloon =
                                        new com.nokia.widgets.balloon.Balloon(this, i, 5, RetDialog.this,
                                            com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[19]), STRINGS[16]),
                                            com.nokia.em.poseidon.util.EqualityUtil.format(MESSAGES.translate(STRINGS[11]), getColumnName(5)),
                                            0);
                                if (cj == 0) {
                                    balloonRow = balloon.getRow();
                                    balloonColumn = j;
                                    balloon.display();
                                    return;
                                }
                            }
                            balloon =
                                    new com.nokia.widgets.balloon.Balloon(this, i, 5, RetDialog.this,
                                        MESSAGES.translate(STRINGS[10]), MESSAGES.translate(STRINGS[14]),
                                        0, 0);
                        }
                        balloonRow = balloon.getRow();
                        balloonColumn = j;
                        balloon.display();
                        return;
                    }
                    if (cj != 0)
                        break;
                }
                if (cj != 0)
                    break;
            }
            // hide all balloons
            resetEditTarget();
        }

        @Override
        protected void processKeyEvent(KeyEvent e) {
            // Space on the mark column toggles it without opening an editor: a FALSE value becomes
            // true, while TRUE or null becomes false; the event is consumed so the superclass does
            // not handle it.
            if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getID() == KeyEvent.KEY_PRESSED) {
                int row = getSelectedRow();
                int column = getSelectedColumn();
                if (column == 6) {
                    if (Boolean.FALSE == getValueAt(row, column)) {
                        setValueAt(true, row, 6);
                        if (sentinel != 0)
                        setValueAt(false, row, 6);
                    } else {
                        setValueAt(false, row, 6);
                    }
                    e.consume();
                    return;
                }
            }
            super.processKeyEvent(e);
        }

        /**
         * Sums a warning weight for each row, adds the weights of earlier rows with the same
         * key, and returns the largest sum.
         * 
         * @return the largest warning weight
         */
        protected int maxWarningWidth() {
            // Each row gets 2 points for each of four conditions: column 1 or 2 modified, a tilt
            // warning, an offset warning and a set mark, giving 0 to 8.
            int cI = sentinel;

            Map<String, Integer> hashcodes = new Hashtable<String, Integer>();
            int max = 0;
            for (int row = 0; row < model.getRowCount(); row++) {
                int warningLevel = 0;
                if (model.isCellModified(row, 1)
                        || model.isCellModified(row, 2)) {
                    warningLevel = warningLevel + 2;
                }
                if (hasTiltWarning(row)) {
                    warningLevel = warningLevel + 2;
                }
                if (hasOffsetWarning(row)) {
                    warningLevel = warningLevel + 2;
                }
                if (isRowMarked(row)) {
                    warningLevel = warningLevel + 2;
                }
                // Weights accumulate per row key: two rows with the same key weighing 4 and 2 give
                // a running sum of 6 for the second row, and the largest running sum is returned.
                String suUuid = model.getRow(row).getKey();
                if (hashcodes.containsKey(suUuid)) {
                    warningLevel = warningLevel + hashcodes.get(suUuid);
                }
                hashcodes.put(suUuid, warningLevel);
                if (warningLevel > max) {
                    max = warningLevel;
                }
                if (cI != 0) {break;
                }}
            return max;
        }


        private boolean hasTiltWarning(int row) {
            // A tilt warning needs column 3 or column 4 to be editable, non-empty and modified.
            return (model.isCellEditable(row, 3)
                    && !model.isCellEmpty(row, 3) && model.isCellModified(row,
                3))
                || (model.isCellEditable(row, 4)
                    && !model.isCellEmpty(row, 4) && model
                        .isCellModified(row, 4));
        }

        private boolean hasOffsetWarning(int row) {
            // An offset warning counts modified offsets that are editable and valid, unlike
            // needsWarning, which looks for invalid offsets.
            return model.isCellEditable(row, 5)
                    && model.isCellValid(row, 5) && model.isCellModified(
                row, 5);
        }

        private boolean isRowMarked(int row) {
            // A null mark value counts as unmarked; any other value is read as a Boolean.
            return (model.getValueAt(row, 6) == null ? false : ((Boolean) model
                    .getValueAt(row, 6)).booleanValue());
        }

        /**
         * Returns true if the cell is in columns 3 to 5 and the row's column 5 is editable,
         * not empty and invalid.
         * 
         * @param row
         *            the row
         * @param column
         *            the column
         * @return whether the cell needs a warning
         */
        public boolean needsWarning(int row, int column) {

            // Only the tilt and offset columns ask for a warning, and only when the row's column 5
            // is editable, filled in and invalid.
            return (column == 3 || column == 4 || column == 5)
                    && model.isCellEditable(row, 5)
                    && !model.isCellEmpty(row, 5)
                    && !model.isCellValid(row, 5);
        }
    }
}
