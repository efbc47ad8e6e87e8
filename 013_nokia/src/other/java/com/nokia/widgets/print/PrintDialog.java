/*
 * Builds a Swing print dialog with a general tab (printer, info labels, save-to-file, page choice,
 * copies, collate) and a paper tab (media, alternate media, orientation, margins, units), plus a
 * button bar. Every constructor calls buildUi, which lays out both tabs and the buttons, applies
 * defaults, starts the background loaders and only then attaches listeners. The loader and
 * listener objects get the dialog instance and can call its package-visible methods, which refill
 * the media combos and info labels, convert margins or print. performPrint copies the widget state
 * into a PrintJobController, optionally adds an output file and page range, prints to the chosen
 * service and closes the dialog on success. All visible text and several non-text values come from
 * the resourceKeys table, which the static initializer fills once.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ButtonBarPanel;
import com.nokia.widgets.MediaComboBox;
import com.nokia.widgets.PrintTabbedPane;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.ExtraButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.LocalizedText;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog whose widgets are the only store of the user's choices until performPrint copies them
 * into printJob; nothing is sent to printJob while the user edits.
 */
public class PrintDialog extends JDialog {

    /**
     * Same value as the literal 1 used for the copies spinner model and initDefaults.
     */
    private static final int DEFAULT_COPIES = 1;
    /**
     * Same value as the 25.0 literals used as spinner start values and defaults in initDefaults.
     */
    private static final double DEFAULT_MARGIN = 25;
    /**
     * Same value as the 25.0 divisor and multiplier in convertMargins.
     */
    private static final double SCALE_FACTOR = 25;
    /**
     * Holds the two tabs created by createTabbedPane; set once during buildUi.
     */
    private PrintTabbedPane tabbedPane;
    /**
     * Package-private, unlike most fields, so code in the same package that gets the dialog can
     * reach it. It collects all print settings and performs the print.
     */
    PrintJobController printJob;
    /**
     * The four value labels below sit next to fixed field labels on the general tab, and
     * updateOptionLabels and resetOptionLabels replace their text in order, first to fourth.
     */
    private HighlightLabel firstOptionLabel;
    private HighlightLabel secondOptionLabel;
    private HighlightLabel thirdOptionLabel;
    private HighlightLabel fourthOptionLabel;
    /**
     * Despite the name, this combo is filled with printJob.getPrinterNames(), and its selected
     * index picks the PrintService in getSelectedService. Its item order must therefore match the
     * order of that array.
     */
    private MediaComboBox paperSizeCombo;
    /**
     * Filled by updateMediaCombo. performPrint casts its selected item to MediaSizeName, so any
     * entry other than a MediaSizeName (or no selection, giving null) must not reach that cast.
     */
    private MediaComboBox mediaCombo;
    /**
     * Filled by updateAlternateMediaCombo. It is enabled or disabled by both update methods,
     * depending on whether the list passed in was empty.
     */
    private MediaComboBox alternateMediaCombo;
    /**
     * When checked, performPrint asks for a destination file before printing instead of clearing
     * the output file.
     */
    private JCheckBox saveToFileCheckBox;
    /**
     * Package-private. It starts checked but disabled, which matches the initial single copy.
     */
    JCheckBox collateCheckBox;
    private JRadioButton allPagesRadio;
    private JRadioButton currentPageRadio;
    /**
     * Package-private. When selected, performPrint requires isValidPageRange to pass and parses
     * pageRangeField into PageRanges.
     */
    JRadioButton pageRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton metricRadio;
    private JRadioButton imperialRadio;
    /**
     * Package-private. It starts disabled, and while disabled isValidPageRange always returns
     * false, so the page-range choice cannot print.
     */
    PTextField pageRangeField;
    private DefaultButton okButton;
    private JButton cancelButton;
    private ExtraButton extraButton;
    /**
     * Package-private. It holds an Integer between 1 and 100, which performPrint unboxes with an
     * int cast.
     */
    NumberSpinner copiesSpinner;
    /**
     * The four margin spinners hold Double values from 0.0 to 5000.0 in steps of 0.1. Their unit
     * is mm or inch depending on the unit radios, and convertMargins rescales all four together.
     */
    private NumberSpinner leftMarginSpinner;
    private NumberSpinner topMarginSpinner;
    private NumberSpinner bottomMarginSpinner;
    private NumberSpinner rightMarginSpinner;
    /**
     * Page used for the current-page choice. It is set only by the four-argument constructor;
     * otherwise it stays 0, and performPrint then adds no page range for that choice.
     */
    private int pageNumber;
    /**
     * Public static, so one flag is shared by every dialog. Several methods copy it into a local
     * at entry, so a change made during a call does not affect that call.
     */
    public static boolean guardFlag;
    /**
     * Filled with exactly 70 entries, indices 0 to 69, by the static initializer. They serve as
     * LocalizedText keys, content-pane constraints, combo prototype values and file-name endings.
     */
    private static final String[] resourceKeys;
    static {
        // The size of 70 matches the number of slots the state machine below writes, from slot 0
        // to slot 69.
        final String[] decoded = new String[70];
        // dst always points back at decoded; each switch branch resets it to the same array.
        String[] dst = decoded;
        // Slot index for the next transformed string. Each switch branch sets it one past the slot
        // just written.
        int dstOffset = 0;
        // Source text for the next slot. Each branch replaces it before looping again.
        String obfuscated = "";
        // Starting at -1 sends the first pass to the default branch, which writes slot 0 and moves
        // the state to 0.
        int lastOffset = -1;
    decodeLoop:
     while (true) {
        // Captures the state before the transform so that the switch below knows which slot this
        // pass fills.
        final int currentOffset = lastOffset;
        final char[] chars = obfuscated.toCharArray();
        final int length = chars.length;
        // every character is XORed with a repeating five-value key
        for (int i = 0; i < length; i++) {
               char obsChar;
               char obsKey;
                  
               obsChar = chars[i];
               obsKey = 0;
                  
               switch (i % 5) {
                  case 0: {
                     obsKey = 25;
                     break;
                  }
                   case 1: {
                     obsKey = 35;
                     break;
                  }
                   case 2: {
                     obsKey = 54;
                     break;
                  }
                   case 3: {
                     obsKey = 91;
                     break;
                  }
                  default: {
                     obsKey = 18;
                     break;
                  }
               }
               chars[i] = (char) (obsChar^obsKey);
        }
            // Interning makes entries that equal each other the same String instance.
            final String value = new String(chars).intern();
            // State k (from 0 to 67) stores into slot k+1, sets the state to k+1 and the slot to
            // k+2. For example, state 0 writes slot 1, state 67 writes slot 68, and state 68
            // writes slot 69 and leaves the loop, so all 70 slots are filled in order.
            switch (currentOffset) {
                case 0: {
                    dst[dstOffset] = value;
                    lastOffset = 1;
                    dst = decoded;
                    dstOffset = 2;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 1: {
                    dst[dstOffset] = value;
                    lastOffset = 2;
                    dst = decoded;
                    dstOffset = 3;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 2: {
                    dst[dstOffset] = value;
                    lastOffset = 3;
                    dst = decoded;
                    dstOffset = 4;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 3: {
                    dst[dstOffset] = value;
                    lastOffset = 4;
                    dst = decoded;
                    dstOffset = 5;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 4: {
                    dst[dstOffset] = value;
                    lastOffset = 5;
                    dst = decoded;
                    dstOffset = 6;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 5: {
                    dst[dstOffset] = value;
                    lastOffset = 6;
                    dst = decoded;
                    dstOffset = 7;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 6: {
                    dst[dstOffset] = value;
                    lastOffset = 7;
                    dst = decoded;
                    dstOffset = 8;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 7: {
                    dst[dstOffset] = value;
                    lastOffset = 8;
                    dst = decoded;
                    dstOffset = 9;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 8: {
                    dst[dstOffset] = value;
                    lastOffset = 9;
                    dst = decoded;
                    dstOffset = 10;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 9: {
                    dst[dstOffset] = value;
                    lastOffset = 10;
                    dst = decoded;
                    dstOffset = 11;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 10: {
                    dst[dstOffset] = value;
                    lastOffset = 11;
                    dst = decoded;
                    dstOffset = 12;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 11: {
                    dst[dstOffset] = value;
                    lastOffset = 12;
                    dst = decoded;
                    dstOffset = 13;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 12: {
                    dst[dstOffset] = value;
                    lastOffset = 13;
                    dst = decoded;
                    dstOffset = 14;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 13: {
                    dst[dstOffset] = value;
                    lastOffset = 14;
                    dst = decoded;
                    dstOffset = 15;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 14: {
                    dst[dstOffset] = value;
                    lastOffset = 15;
                    dst = decoded;
                    dstOffset = 16;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 15: {
                    dst[dstOffset] = value;
                    lastOffset = 16;
                    dst = decoded;
                    dstOffset = 17;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 16: {
                    dst[dstOffset] = value;
                    lastOffset = 17;
                    dst = decoded;
                    dstOffset = 18;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 17: {
                    dst[dstOffset] = value;
                    lastOffset = 18;
                    dst = decoded;
                    dstOffset = 19;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 18: {
                    dst[dstOffset] = value;
                    lastOffset = 19;
                    dst = decoded;
                    dstOffset = 20;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 19: {
                    dst[dstOffset] = value;
                    lastOffset = 20;
                    dst = decoded;
                    dstOffset = 21;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 20: {
                    dst[dstOffset] = value;
                    lastOffset = 21;
                    dst = decoded;
                    dstOffset = 22;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 21: {
                    dst[dstOffset] = value;
                    lastOffset = 22;
                    dst = decoded;
                    dstOffset = 23;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 22: {
                    dst[dstOffset] = value;
                    lastOffset = 23;
                    dst = decoded;
                    dstOffset = 24;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 23: {
                    dst[dstOffset] = value;
                    lastOffset = 24;
                    dst = decoded;
                    dstOffset = 25;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 24: {
                    dst[dstOffset] = value;
                    lastOffset = 25;
                    dst = decoded;
                    dstOffset = 26;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 25: {
                    dst[dstOffset] = value;
                    lastOffset = 26;
                    dst = decoded;
                    dstOffset = 27;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 26: {
                    dst[dstOffset] = value;
                    lastOffset = 27;
                    dst = decoded;
                    dstOffset = 28;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 27: {
                    dst[dstOffset] = value;
                    lastOffset = 28;
                    dst = decoded;
                    dstOffset = 29;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 28: {
                    dst[dstOffset] = value;
                    lastOffset = 29;
                    dst = decoded;
                    dstOffset = 30;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 29: {
                    dst[dstOffset] = value;
                    lastOffset = 30;
                    dst = decoded;
                    dstOffset = 31;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 30: {
                    dst[dstOffset] = value;
                    lastOffset = 31;
                    dst = decoded;
                    dstOffset = 32;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 31: {
                    dst[dstOffset] = value;
                    lastOffset = 32;
                    dst = decoded;
                    dstOffset = 33;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 32: {
                    dst[dstOffset] = value;
                    lastOffset = 33;
                    dst = decoded;
                    dstOffset = 34;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 33: {
                    dst[dstOffset] = value;
                    lastOffset = 34;
                    dst = decoded;
                    dstOffset = 35;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 34: {
                    dst[dstOffset] = value;
                    lastOffset = 35;
                    dst = decoded;
                    dstOffset = 36;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 35: {
                    dst[dstOffset] = value;
                    lastOffset = 36;
                    dst = decoded;
                    dstOffset = 37;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 36: {
                    dst[dstOffset] = value;
                    lastOffset = 37;
                    dst = decoded;
                    dstOffset = 38;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 37: {
                    dst[dstOffset] = value;
                    lastOffset = 38;
                    dst = decoded;
                    dstOffset = 39;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 38: {
                    dst[dstOffset] = value;
                    lastOffset = 39;
                    dst = decoded;
                    dstOffset = 40;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 39: {
                    dst[dstOffset] = value;
                    lastOffset = 40;
                    dst = decoded;
                    dstOffset = 41;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 40: {
                    dst[dstOffset] = value;
                    lastOffset = 41;
                    dst = decoded;
                    dstOffset = 42;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 41: {
                    dst[dstOffset] = value;
                    lastOffset = 42;
                    dst = decoded;
                    dstOffset = 43;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 42: {
                    dst[dstOffset] = value;
                    lastOffset = 43;
                    dst = decoded;
                    dstOffset = 44;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 43: {
                    dst[dstOffset] = value;
                    lastOffset = 44;
                    dst = decoded;
                    dstOffset = 45;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 44: {
                    dst[dstOffset] = value;
                    lastOffset = 45;
                    dst = decoded;
                    dstOffset = 46;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 45: {
                    dst[dstOffset] = value;
                    lastOffset = 46;
                    dst = decoded;
                    dstOffset = 47;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 46: {
                    dst[dstOffset] = value;
                    lastOffset = 47;
                    dst = decoded;
                    dstOffset = 48;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 47: {
                    dst[dstOffset] = value;
                    lastOffset = 48;
                    dst = decoded;
                    dstOffset = 49;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 48: {
                    dst[dstOffset] = value;
                    lastOffset = 49;
                    dst = decoded;
                    dstOffset = 50;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 49: {
                    dst[dstOffset] = value;
                    lastOffset = 50;
                    dst = decoded;
                    dstOffset = 51;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 50: {
                    dst[dstOffset] = value;
                    lastOffset = 51;
                    dst = decoded;
                    dstOffset = 52;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 51: {
                    dst[dstOffset] = value;
                    lastOffset = 52;
                    dst = decoded;
                    dstOffset = 53;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 52: {
                    dst[dstOffset] = value;
                    lastOffset = 53;
                    dst = decoded;
                    dstOffset = 54;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 53: {
                    dst[dstOffset] = value;
                    lastOffset = 54;
                    dst = decoded;
                    dstOffset = 55;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 54: {
                    dst[dstOffset] = value;
                    lastOffset = 55;
                    dst = decoded;
                    dstOffset = 56;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 55: {
                    dst[dstOffset] = value;
                    lastOffset = 56;
                    dst = decoded;
                    dstOffset = 57;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 56: {
                    dst[dstOffset] = value;
                    lastOffset = 57;
                    dst = decoded;
                    dstOffset = 58;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 57: {
                    dst[dstOffset] = value;
                    lastOffset = 58;
                    dst = decoded;
                    dstOffset = 59;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 58: {
                    dst[dstOffset] = value;
                    lastOffset = 59;
                    dst = decoded;
                    dstOffset = 60;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 59: {
                    dst[dstOffset] = value;
                    lastOffset = 60;
                    dst = decoded;
                    dstOffset = 61;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 60: {
                    dst[dstOffset] = value;
                    lastOffset = 61;
                    dst = decoded;
                    dstOffset = 62;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 61: {
                    dst[dstOffset] = value;
                    lastOffset = 62;
                    dst = decoded;
                    dstOffset = 63;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 62: {
                    dst[dstOffset] = value;
                    lastOffset = 63;
                    dst = decoded;
                    dstOffset = 64;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 63: {
                    dst[dstOffset] = value;
                    lastOffset = 64;
                    dst = decoded;
                    dstOffset = 65;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 64: {
                    dst[dstOffset] = value;
                    lastOffset = 65;
                    dst = decoded;
                    dstOffset = 66;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 65: {
                    dst[dstOffset] = value;
                    lastOffset = 66;
                    dst = decoded;
                    dstOffset = 67;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 66: {
                    dst[dstOffset] = value;
                    lastOffset = 67;
                    dst = decoded;
                    dstOffset = 68;
                    obfuscated = "";
                    continue decodeLoop;
                }
                case 67: {
                    dst[dstOffset] = value;
                    lastOffset = 68;
                    dst = decoded;
                    dstOffset = 69;
                    obfuscated = "";
                    continue decodeLoop;
                }
                // Final state: writes slot 69 and ends the loop; this is the only exit.
                case 68: {
                    dst[dstOffset] = value;
                    break decodeLoop;
                }
                // Reached only on the first pass, when the state is still -1.
                default: {
                    dst[dstOffset] = value;
                    lastOffset = 0;
                    dst = decoded;
                    dstOffset = 1;
                    obfuscated = "";
                    continue decodeLoop;
                }
            }
        }
        // Published only after all 70 slots are written, so constructors see the full table.
        resourceKeys = decoded;
    }
    
    /**
     * Non-modal variant as far as this call goes: it passes only the owner to JDialog. pageNumber
     * stays 0, so the current-page choice prints without a range.
     */
    public PrintDialog(final Frame parent, final Printable content) {
        super(parent);
        this.printJob = new PrintJobController(content);
        this.buildUi();
    }
    
    /**
     * Same as the two-argument constructor, but passes the modality through to JDialog.
     */
    public PrintDialog(final Frame parent, final boolean modality, final Printable content) {
        super(parent, modality);
        this.printJob = new PrintJobController(content);
        this.buildUi();
    }
    
    /**
     * Like the three-argument constructor, but also records the current page for the current-page
     * choice. Because pageNumber is assigned before buildUi, the value is in place before any
     * loader or listener starts.
     */
    public PrintDialog(final Frame parent, final boolean modality, final Printable content, final int currentPage) {
        super(parent, modality);
        // Snapshot of the shared flag taken before buildUi, so the later toggle is relative to its
        // value at entry.
        final boolean guardFlag = PrintDialog.guardFlag;
        this.printJob = new PrintJobController(content);
        this.pageNumber = currentPage;
        this.buildUi();
        // Only when LafUtils.guardLevel is nonzero, the shared static flag is set to the opposite
        // of its entry value. Every dialog created afterwards sees the new value.
        if (LafUtils.guardLevel != 0) {
            PrintDialog.guardFlag = !guardFlag;
        }
    }
    
    /**
     * Builds the window in a fixed order: tabs and buttons first, because initDefaults and
     * addListeners touch widgets that those builders create. Defaults are set before listeners
     * exist, and pack runs last so it measures the filled-in content.
     */
    private void buildUi() {
        this.setTitle(LocalizedText.text(PrintDialog.resourceKeys[61]));
        final JPanel contentPane = (JPanel)this.getContentPane();
        // The table entries are passed as add constraints to the content pane, so they must be
        // values that its layout accepts.
        contentPane.add(this.createTabbedPane(), PrintDialog.resourceKeys[59]);
        contentPane.add(this.createButtonPanel(), PrintDialog.resourceKeys[60]);
        // Selecting the metric, all-pages and portrait radios here fires no handlers, because
        // addListeners runs afterwards. Without that order the default unit selection would
        // trigger the margin conversion listener.
        this.initDefaults();
        this.addListeners();
        // pack sizes the dialog to the preferred sizes of both tabs; with resizing turned off,
        // that size stays fixed.
        this.pack();
        this.setResizable(false);
    }
    
    /**
     * The general tab is added first and the paper tab second, so they take indices 0 and 1. The
     * empty border gives 8 pixels at the top and 3 on the other sides.
     */
    private JTabbedPane createTabbedPane() {
        (this.tabbedPane = new PrintTabbedPane()).add(LocalizedText.text(PrintDialog.resourceKeys[57]), this.createGeneralPanel());
        this.tabbedPane.add(LocalizedText.text(PrintDialog.resourceKeys[58]), this.createMarginsPanel());
        this.tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return this.tabbedPane;
    }
    
    /**
     * Builds the general tab from three sub-panels stacked with section labels: the printer rows,
     * the page-choice row and the copies grid. The printer combo is filled synchronously through
     * populatePaperSizes, while the other printer data arrives later from the loaders.
     */
    private JPanel createGeneralPanel() {
        final JPanel aPanel = new JPanel();
        final SpacingLayout layout = new SpacingLayout(0);
        layout.setGap(7);
        aPanel.setLayout(layout);
        final JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new MarginLayout(3, 12, 2, 0, 0));
        // One-pixel-wide, zero-height rigid areas are inserted between label/value pairs as
        // spacers in the printer panel.
        final Dimension fillerDim = new Dimension(1, 0);
        final HighlightLabel topLabel = HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[48]));
        printerPanel.add(topLabel);
        (this.paperSizeCombo = new MediaComboBox()).setPrototypeDisplayValue(PrintDialog.resourceKeys[46]);
        topLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[32]));
        topLabel.setLabelFor(this.paperSizeCombo);
        printerPanel.add(this.paperSizeCombo);
        printerPanel.add(Box.createRigidArea(fillerDim));
        // Items are added before any listener is attached, so selecting the first entry fires no
        // printer-selection handler.
        this.populatePaperSizes();
        printerPanel.add(HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[56])));
        this.firstOptionLabel = HighlightLabel.createValueLabel(LocalizedText.text(PrintDialog.resourceKeys[53]));
        printerPanel.add(this.firstOptionLabel);
        printerPanel.add(Box.createRigidArea(fillerDim));
        printerPanel.add(HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[47])));
        this.secondOptionLabel = HighlightLabel.createValueLabel(LocalizedText.text(PrintDialog.resourceKeys[50]));
        printerPanel.add(this.secondOptionLabel);
        printerPanel.add(Box.createRigidArea(fillerDim));
        printerPanel.add(HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[37])));
        this.thirdOptionLabel = HighlightLabel.createValueLabel(LocalizedText.text(PrintDialog.resourceKeys[34]));
        printerPanel.add(this.thirdOptionLabel);
        printerPanel.add(Box.createRigidArea(fillerDim));
        printerPanel.add(HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[54])));
        this.fourthOptionLabel = HighlightLabel.createValueLabel(LocalizedText.text(PrintDialog.resourceKeys[44]));
        printerPanel.add(this.fourthOptionLabel);
        (this.saveToFileCheckBox = new JCheckBox()).setText(LocalizedText.text(PrintDialog.resourceKeys[43]));
        this.saveToFileCheckBox.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[42]));
        printerPanel.add(this.saveToFileCheckBox);
        final JPanel pagePanel = new JPanel();
        // The page panel places the three radios in one row, with 10-pixel rigid areas between
        // them and the range field after the last radio.
        final MarginLayout pageLayout = new MarginLayout(2);
        pageLayout.setLeftInset(0);
        pageLayout.setVerticalGap(0);
        pageLayout.setHorizontalGap(10);
        pagePanel.setLayout(pageLayout);
        (this.allPagesRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[55]));
        this.allPagesRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[36]));
        pagePanel.add(this.allPagesRadio);
        pagePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        (this.currentPageRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[31]));
        this.currentPageRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[35]));
        pagePanel.add(this.currentPageRadio);
        pagePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        (this.pageRangeRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[49]));
        this.pageRangeRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[33]));
        pagePanel.add(this.pageRangeRadio);
        (this.pageRangeField = new PTextField()).setColumns(10);
        pagePanel.add(this.pageRangeField);
        // The group makes the three page choices exclusive; initDefaults then selects all pages.
        final ButtonGroup pageGroup = new ButtonGroup();
        pageGroup.add(this.allPagesRadio);
        pageGroup.add(this.currentPageRadio);
        pageGroup.add(this.pageRangeRadio);
        final JPanel copiesPanel = new JPanel();
        final GridBagLayout copiesLayout = new GridBagLayout();
        copiesPanel.setLayout(copiesLayout);
        final GridBagConstraints gc = new GridBagConstraints();
        // fill = 1 is GridBagConstraints.BOTH. The label spans two columns with a 12-pixel left
        // inset, and the spinner's gridwidth of 0 (REMAINDER) ends the first row.
        gc.insets.set(1, 12, 1, 3);
        gc.fill = 1;
        final HighlightLabel copiesLabel = HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[38]));
        gc.gridwidth = 2;
        copiesLayout.setConstraints(copiesLabel, gc);
        copiesPanel.add(copiesLabel);
        // Initial value 1, minimum 1, maximum 100, step 1; the Integer values match the int cast
        // in performPrint.
        this.copiesSpinner = new NumberSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        copiesLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[39]));
        copiesLabel.setLabelFor(this.copiesSpinner);
        gc.insets.set(1, 9, 1, 3);
        gc.gridwidth = 0;
        copiesLayout.setConstraints(this.copiesSpinner, gc);
        copiesPanel.add(this.copiesSpinner);
        (this.collateCheckBox = new JCheckBox()).setText(LocalizedText.text(PrintDialog.resourceKeys[52]));
        this.collateCheckBox.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[45]));
        // gridwidth 0 again puts the collate box on its own row, and the 92-pixel left inset lines
        // it up under the spinner rather than under the label.
        gc.gridwidth = 0;
        gc.insets.set(1, 92, 1, 3);
        copiesLayout.setConstraints(this.collateCheckBox, gc);
        copiesPanel.add(this.collateCheckBox);
        // This panel holds only a field label, which is placed between the page row and the copies
        // section.
        final JPanel collatePanel = new JPanel();
        final SpacingLayout collateLayout = new SpacingLayout(0);
        collateLayout.setGap(0);
        collateLayout.setPadding(0);
        collatePanel.setLayout(collateLayout);
        collatePanel.add(HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[51])));
        // The add order fixes the top-to-bottom order of the tab: printer rows, page section
        // label, page row, collate label, copies section label, copies grid.
        aPanel.add(printerPanel);
        aPanel.add(HighlightLabel.createSectionLabel(LocalizedText.text(PrintDialog.resourceKeys[41])));
        aPanel.add(pagePanel);
        aPanel.add(collatePanel);
        aPanel.add(HighlightLabel.createSectionLabel(LocalizedText.text(PrintDialog.resourceKeys[40])));
        aPanel.add(copiesPanel);
        return aPanel;
    }
    
    /**
     * Builds the paper tab from three sub-panels with section labels: the media combos, the
     * orientation radios with icons, and the margin spinners with the unit radios.
     */
    private JPanel createMarginsPanel() {
        final JPanel aPanel = new JPanel(new SpacingLayout());
        final SpacingLayout layout = new SpacingLayout(0);
        layout.setGap(7);
        // This layout replaces the one passed to the constructor above, so only SpacingLayout(0)
        // with a 7-pixel gap applies.
        aPanel.setLayout(layout);
        final JPanel mediaPanel = new JPanel();
        final MarginLayout mediaLayout = new MarginLayout(3, 12, 6, 3, 3);
        mediaLayout.setTopInset(2);
        mediaPanel.setLayout(mediaLayout);
        mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        final HighlightLabel paperLabel = HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[17]));
        mediaPanel.add(paperLabel);
        (this.mediaCombo = new MediaComboBox()).setPrototypeDisplayValue(PrintDialog.resourceKeys[1]);
        paperLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[3]));
        paperLabel.setLabelFor(this.mediaCombo);
        mediaPanel.add(this.mediaCombo);
        mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        final HighlightLabel alternateLabel = HighlightLabel.createFieldLabel(LocalizedText.text(PrintDialog.resourceKeys[22]));
        mediaPanel.add(alternateLabel);
        (this.alternateMediaCombo = new MediaComboBox()).setPrototypeDisplayValue(PrintDialog.resourceKeys[23]);
        alternateLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[7]));
        alternateLabel.setLabelFor(this.alternateMediaCombo);
        mediaPanel.add(this.alternateMediaCombo);
        final JPanel orientationPanel = new JPanel();
        final MarginLayout orientationLayout = new MarginLayout(2);
        orientationLayout.setLeftInset(0);
        orientationLayout.setVerticalGap(2);
        orientationPanel.setLayout(orientationLayout);
        // Each orientation radio is preceded by a label that shows only its icon. The two radios
        // share a ButtonGroup, so exactly one stays selected once initDefaults picks portrait.
        orientationPanel.add(new JLabel(IconFactory.portraitIcon()));
        (this.portraitRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[12]));
        this.portraitRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[9]));
        orientationPanel.add(this.portraitRadio);
        orientationPanel.add(new JLabel(IconFactory.landscapeIcon()));
        (this.landscapeRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[24]));
        this.landscapeRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[6]));
        orientationPanel.add(this.landscapeRadio);
        final ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(this.portraitRadio);
        orientationGroup.add(this.landscapeRadio);
        // The add order fixes the layout: top and bottom spinners, then the metric radio, then
        // left and right spinners, then the imperial radio, with one-pixel spacers between
        // entries.
        final JPanel marginPanel = new JPanel(new MarginLayout(8, 12, 6, 3, 3));
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // The spinner starts at 25.0 and ranges from 0.0 to 5000.0 in steps of 0.1. Double values
        // keep the double casts in performPrint and convertMargins valid.
        this.topMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        final HighlightLabel topLabel = HighlightLabel.createSpinnerLabel(LocalizedText.text(PrintDialog.resourceKeys[8]));
        topLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[13]));
        topLabel.setLabelFor(this.topMarginSpinner);
        marginPanel.add(topLabel);
        marginPanel.add(this.topMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.bottomMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        final HighlightLabel bottomLabel = HighlightLabel.createSpinnerLabel(LocalizedText.text(PrintDialog.resourceKeys[2]));
        bottomLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[21]));
        bottomLabel.setLabelFor(this.bottomMarginSpinner);
        marginPanel.add(bottomLabel);
        marginPanel.add(this.bottomMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        (this.metricRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[16]));
        this.metricRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[14]));
        marginPanel.add(this.metricRadio);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.leftMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        final HighlightLabel leftLabel = HighlightLabel.createSpinnerLabel(LocalizedText.text(PrintDialog.resourceKeys[19]));
        leftLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[4]));
        leftLabel.setLabelFor(this.leftMarginSpinner);
        marginPanel.add(leftLabel);
        marginPanel.add(this.leftMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.rightMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        final HighlightLabel rightLabel = HighlightLabel.createSpinnerLabel(LocalizedText.text(PrintDialog.resourceKeys[20]));
        rightLabel.setDisplayedMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[5]));
        rightLabel.setLabelFor(this.rightMarginSpinner);
        marginPanel.add(rightLabel);
        marginPanel.add(this.rightMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        (this.imperialRadio = new JRadioButton()).setText(LocalizedText.text(PrintDialog.resourceKeys[11]));
        this.imperialRadio.setMnemonic(LocalizedText.mnemonic(PrintDialog.resourceKeys[0]));
        marginPanel.add(this.imperialRadio);
        // The exclusive group means that selecting imperial deselects metric, so an item listener
        // on the metric radio alone sees every unit switch.
        final ButtonGroup marginUnitGroup = new ButtonGroup();
        marginUnitGroup.add(this.metricRadio);
        marginUnitGroup.add(this.imperialRadio);
        aPanel.add(HighlightLabel.createSectionLabel(LocalizedText.text(PrintDialog.resourceKeys[10])));
        aPanel.add(mediaPanel);
        aPanel.add(HighlightLabel.createSectionLabel(LocalizedText.text(PrintDialog.resourceKeys[15])));
        aPanel.add(orientationPanel);
        aPanel.add(HighlightLabel.createSectionLabel(LocalizedText.text(PrintDialog.resourceKeys[18])));
        aPanel.add(marginPanel);
        return aPanel;
    }
    
    /**
     * The OK and Cancel actions are handled by separate listener objects that receive the dialog.
     * The OK button is marked as the default, and the extra button gets no listener here.
     */
    private JPanel createButtonPanel() {
        this.okButton = new DefaultButton(LocalizedText.text(PrintDialog.resourceKeys[30]));
        this.okButton.setDefaultButton(true);
        this.okButton.addActionListener(new PrintDialog$PrintActionListener(this));
        this.cancelButton = new JButton(LocalizedText.text(PrintDialog.resourceKeys[29]));
        this.cancelButton.addActionListener(new PrintDialog$CancelActionListener(this));
        this.extraButton = new ExtraButton();
        final ButtonBarPanel aPanel = new ButtonBarPanel();
        aPanel.add(this.okButton);
        aPanel.add(this.cancelButton);
        aPanel.add(this.extraButton);
        return aPanel;
    }
    
    /**
     * Listeners are attached only after defaults and initial combo items exist, so none of them
     * fires during construction. An item listener on metricRadio runs for both selection and
     * deselection, which covers switches in either direction.
     */
    private void addListeners() {
        this.paperSizeCombo.addActionListener(new PrintDialog$PrinterSelectionListener(this));
        this.pageRangeRadio.addItemListener(new PrintDialog$PageRangeSelectionListener(this));
        this.metricRadio.addItemListener(new PrintDialog$UnitSelectionListener(this));
        this.copiesSpinner.addChangeListener(new PrintDialog$CopiesChangeListener(this));
    }
    
    /**
     * Sets the starting state: metric units, all pages, portrait, margins of 25.0, one copy, a
     * disabled range field, and collate checked but disabled. Printer data loading starts last,
     * once all widgets it may update exist.
     */
    private void initDefaults() {
        this.metricRadio.setSelected(true);
        this.allPagesRadio.setSelected(true);
        this.portraitRadio.setSelected(true);
        this.leftMarginSpinner.setValue(25.0);
        this.topMarginSpinner.setValue(25.0);
        this.bottomMarginSpinner.setValue(25.0);
        this.rightMarginSpinner.setValue(25.0);
        this.copiesSpinner.setValue(1);
        this.pageRangeField.setEnabled(false);
        this.collateCheckBox.setSelected(true);
        this.collateCheckBox.setEnabled(false);
        this.loadPrinterInfo();
    }
    
    /**
     * Starts three loader objects with start() and does not wait for them. The media combos and
     * info labels are therefore filled after this returns, possibly after the dialog is shown.
     */
    final void loadPrinterInfo() {
        new PrintDialog$MediaSizeLoader(this).start();
        new PrintDialog$MediaTrayLoader(this).start();
        new PrintDialog$PrinterOptionsLoader(this).start();
    }
    
    /**
     * Clears the media combo and adds the media in list order, so the first entry becomes the
     * selected one. An empty list leaves the combo empty, so performPrint then passes null as the
     * media size.
     */
    final void updateMediaCombo(final List<Media> mediaNames) {
        final boolean guardFlag = PrintDialog.guardFlag;
        this.mediaCombo.removeAllItems();
        final Iterator<Media> iterator = mediaNames.iterator();
        // while the guard flag is set, the first element is taken without checking hasNext()
        boolean skipCheck = guardFlag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            final Media name = iterator.next();
            this.mediaCombo.addItem(name);
        }
        // The enabled state of the alternate combo is set here from this list as well. Whichever
        // of the two update methods runs last decides it.
        this.alternateMediaCombo.setEnabled(!mediaNames.isEmpty());
    }
    
    /**
     * Clears the alternate combo and refills it in list order. It is disabled when the list is
     * empty, so there is then nothing to choose and performPrint passes null as the media.
     */
    final void updateAlternateMediaCombo(final List<Media> mediaNames) {
        final boolean guardFlag = PrintDialog.guardFlag;
        this.alternateMediaCombo.removeAllItems();
        final Iterator<Media> iterator = mediaNames.iterator();
        boolean skipCheck = guardFlag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            final Media name = iterator.next();
            this.alternateMediaCombo.addItem(name);
        }
        this.alternateMediaCombo.setEnabled(!mediaNames.isEmpty());
    }
    
    /**
     * Copies the printer names into the combo in array order, so combo index i stays aligned with
     * entry i of the array. getSelectedService depends on this alignment.
     */
    private void populatePaperSizes() {
        final boolean guardFlag = PrintDialog.guardFlag;
        final String[] paperSizes = this.printJob.getPrinterNames();
        boolean skipCheck = guardFlag;
        for (int i = 0; skipCheck || i < paperSizes.length; ++i) {
            skipCheck = false;
            final String paperSize = paperSizes[i];
            this.paperSizeCombo.addItem(paperSize);
        }
    }
    
    /**
     * Requires at least four entries and maps entries 0 to 3 onto the four value labels in order.
     * Extra entries are ignored, and fewer than four throw IndexOutOfBoundsException from get.
     */
    final void updateOptionLabels(final List<String> optionNames) {
        this.firstOptionLabel.setText(optionNames.get(0));
        this.secondOptionLabel.setText(optionNames.get(1));
        this.thirdOptionLabel.setText(optionNames.get(2));
        this.fourthOptionLabel.setText(optionNames.get(3));
    }
    
    /**
     * Builds a fixed four-element list from table entries 26, 25, 28 and 27, in that order, and
     * writes them through updateOptionLabels.
     */
    final void resetOptionLabels() {
        final List<String> defaultOptions = Arrays.asList(LocalizedText.text(PrintDialog.resourceKeys[26]), LocalizedText.text(PrintDialog.resourceKeys[25]), LocalizedText.text(PrintDialog.resourceKeys[28]), LocalizedText.text(PrintDialog.resourceKeys[27]));
        this.updateOptionLabels(defaultOptions);
    }
    
    /**
     * Passes the combo's selected index to printJob. When the combo is empty or nothing is
     * selected, that index is -1.
     */
    final PrintService getSelectedService() {
        return this.printJob.getService(this.paperSizeCombo.getSelectedIndex());
    }
    
    /**
     * Copies every widget setting into printJob before any check. Cancelling the file chooser or
     * entering an invalid range therefore leaves those settings applied while the dialog stays
     * open for another try. Only a print that throws no PrintException disposes the dialog.
     */
    final void performPrint() {
        final boolean guardFlag = PrintDialog.guardFlag;
        // The unboxing cast needs the spinner value to be an Integer, which the integer
        // SpinnerNumberModel supplies.
        this.printJob.setCopies((int)this.copiesSpinner.getValue());
        this.printJob.setLandscape(this.landscapeRadio.isSelected());
        this.printJob.setMetric(this.metricRadio.isSelected());
        // A null selection passes through the cast as null; a non-MediaSizeName item would throw
        // ClassCastException here.
        this.printJob.setMediaSize((MediaSizeName)this.mediaCombo.getSelectedItem());
        this.printJob.setMedia((Media)this.alternateMediaCombo.getSelectedItem());
        this.printJob.setMargins((double)this.leftMarginSpinner.getValue(), (double)this.rightMarginSpinner.getValue(), (double)this.topMarginSpinner.getValue(), (double)this.bottomMarginSpinner.getValue());
        this.printJob.setCollate(this.collateCheckBox.isSelected());
        if (this.saveToFileCheckBox.isSelected()) {
            final JFileChooser fileChooser = new JFileChooser();
            // 0 is JFileChooser.APPROVE_OPTION. A cancel or an error returns without printing and
            // without closing the dialog.
            if (fileChooser.showSaveDialog(this) != 0) {
                return;
            }
            final File destinationFile = fileChooser.getSelectedFile();
            selectOutput: {
                // With guardFlag false, a path that ends in neither of the two accepted endings
                // gets a third table entry appended, and that new file becomes the output. A path
                // that already ends in one of them is used as chosen. Either way, the flow
                // continues to the page-range step.
                if (!destinationFile.getAbsolutePath().endsWith(PrintDialog.resourceKeys[64]) && !destinationFile.getAbsolutePath().endsWith(PrintDialog.resourceKeys[69])) {
                    final File file = new File(destinationFile.getAbsolutePath() + PrintDialog.resourceKeys[66]);
                    this.printJob.setOutputFile(file.toURI());
                    if (!guardFlag) {
                        break selectOutput;
                    }
                }
                this.printJob.setOutputFile(destinationFile.toURI());
                if (guardFlag) {
                    return;
                }
            }
        }
        else {
            // Clearing the output file means that a file chosen in an earlier attempt does not
            // carry over once the box is unchecked.
            this.printJob.setOutputFile((URI) null);
        }
        // With a page range chosen, invalid text shows an error dialog (message type 0,
        // ERROR_MESSAGE) and returns, leaving the dialog open. Valid text is parsed into
        // PageRanges before printing.
        if (this.pageRangeRadio.isSelected()) {
            final boolean validRange = this.isValidPageRange();
            if (validRange) {
                this.printJob.setPageRanges(this.parsePageRanges());
            }
            if (!validRange || guardFlag) {
                JOptionPane.showMessageDialog(null, new String[] { LocalizedText.text(PrintDialog.resourceKeys[68]), LocalizedText.text(PrintDialog.resourceKeys[63]) }, LocalizedText.text(PrintDialog.resourceKeys[62]), 0);
                return;
            }
        }
        else if (this.currentPageRadio.isSelected() && this.pageNumber != 0) {
            // When pageNumber is 0, the current-page choice sets no range here.
            this.printJob.setPageRanges(new PageRanges(this.pageNumber));
        }
        try {
            // The service is looked up from the printer combo at print time, so the printer
            // selected at that moment is used.
            this.printJob.print(this.getSelectedService());
        }
        catch (PrintException e) {
            // The error dialog shows a localized line followed by the exception message, and
            // returning keeps the dialog open so that the user can change settings and retry.
            JOptionPane.showMessageDialog(null, new String[] { LocalizedText.text(PrintDialog.resourceKeys[67]), e.getMessage() }, LocalizedText.text(PrintDialog.resourceKeys[65]), 0);
            return;
        }
        this.dispose();
    }
    
    /**
     * Rescales all four margins by a factor of 25 after a unit switch. If metric is no longer
     * selected, each value is divided, so 25.0 becomes 1.0; otherwise each is multiplied, so 1.0
     * becomes 25.0. All four values are read before any is written, so the four results are
     * consistent.
     */
    final void convertMargins() {
        final double leftValue = (double)this.leftMarginSpinner.getValue();
        final double rightValue = (double)this.rightMarginSpinner.getValue();
        final double topValue = (double)this.topMarginSpinner.getValue();
        final double bottomValue = (double)this.bottomMarginSpinner.getValue();
        if (!this.metricRadio.isSelected()) {
            this.leftMarginSpinner.setValue(leftValue / 25.0);
            this.rightMarginSpinner.setValue(rightValue / 25.0);
            this.topMarginSpinner.setValue(topValue / 25.0);
            this.bottomMarginSpinner.setValue(bottomValue / 25.0);
            if (!PrintDialog.guardFlag) {
                return;
            }
        }
        this.leftMarginSpinner.setValue(leftValue * 25.0);
        this.rightMarginSpinner.setValue(rightValue * 25.0);
        this.topMarginSpinner.setValue(topValue * 25.0);
        this.bottomMarginSpinner.setValue(bottomValue * 25.0);
    }
    
    /**
     * Hands the raw field text to the PageRanges string constructor, which throws
     * IllegalArgumentException for text outside its syntax. isValidPageRange screens only the
     * characters used.
     */
    private PageRanges parsePageRanges() {
        return new PageRanges(this.pageRangeField.getText());
    }
    
    /**
     * Accepts only text in which every character is a digit, '-' or ','. For example, "1-3,5"
     * passes, while "1 - 3" fails because trim leaves the inner spaces. A disabled or empty field
     * returns false.
     */
    private boolean isValidPageRange() {
        final boolean guardFlag = PrintDialog.guardFlag;
        if (!this.pageRangeField.isEnabled() || this.pageRangeField.getText().length() == 0) {
            return false;
        }
        // Emptiness is tested before trimming, so text of only spaces gets past the first check,
        // trims to "" and, with guardFlag false, leaves the loop without running it, returning
        // true.
        final String input = this.pageRangeField.getText().trim();
        boolean skipCheck = guardFlag;
        for (int i = 0; skipCheck || i < input.length(); ++i) {
            skipCheck = false;
            final char current = input.charAt(i);
            if (!Character.isDigit(current) && current != '-' && current != ',') {
                return false;
            }
        }
        return true;
    }
}
