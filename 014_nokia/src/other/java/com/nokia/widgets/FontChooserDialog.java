/*
 * Implements a modal Swing dialog that lets the user pick a font family, a size, bold and italic
 * styles and a color, with a live preview. Each constructor builds the font panel, then the
 * preview panel, then the button bar, packs the dialog and caps its size. Showing the dialog
 * starts a background thread that fetches the family names; it fills the family list on the event
 * thread and only then enables OK. Listeners on the text fields, lists and check boxes keep them
 * in step and redraw the preview. After the dialog closes, the caller reads the choice through
 * getSelectedFont and getSelectedFontColor, which return null unless OK or accept() ended the
 * dialog.
 */
package com.nokia.widgets;

import com.nokia.laf.WidgetLookAndFeel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumericTextField;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/** Modal dialog for choosing a font family, size, style and color. */
public class FontChooserDialog extends JDialog {

    /**
     * Width passed to the color button for its color swatch icon.
     */
    private static final int ICON_WIDTH = 60;

    /**
     * Fallback point size, used when no parent font exists and whenever the size field text does
     * not parse as an integer.
     */
    private static final int DEFAULT_SIZE = 12;

    /** Encoded UI strings, decoded once when the class is loaded. */
    private static final String[] STR;

    static {
        // Each entry is decoded once here, so every later lookup by index reads plain text from
        // STR.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        STR = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STR[i] = decode(encoded[i]);
        }
    }

    /** XORs each character with a key that repeats every five characters. */
    private static String decode(String text) {
        // XOR with the same key is its own inverse, so applying this loop twice gives back the
        // input; intern() makes equal decoded strings share one instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Editable family name; typing in it moves the selection in fontList by prefix match.
     */
    private PTextField fontNameField;
    private JList fontList;
    /**
     * Holds the size as digits; sizeDocument and sizeRange bound it to minFontSize..maxFontSize.
     */
    private PTextField sizeField;
    private JList sizeList;

    private IntegerDocument sizeDocument;
    private RangeValidator sizeRange;

    private JButton okButton;
    private JButton cancelButton;

    private Labels colorLabel;
    ColorChooserButton colorButton;
    private Color fontColor;

    /**
     * Package-visible so code outside this class in the package can reach the preview, as with
     * colorButton.
     */
    JTextArea previewArea;
    private String previewText;

    private JCheckBox boldBox = null;
    private JCheckBox italicBox = null;

    /**
     * Size bounds, 8 to 100 by default; setMinFontSize and setMaxFontSize keep the document,
     * validator and size list in step with them.
     */
    private int maxFontSize = 100;
    private int minFontSize = 8;

    /**
     * Set only by accept(); the two getters return null while it is false.
     */
    private boolean accepted;
    /**
     * Starts true and goes false only when applyFamilies runs on the event thread after the loader
     * thread finishes.
     */
    private boolean fontsLoading = true;
    private Thread fontLoader;
    private Font selectedFont;

    /**
     * Set just before the name listener selects a list row, so the selection listener knows the
     * change came from typing and must not overwrite the typed text.
     */
    private boolean typingMatch = false;

    /** Constructs font chooser anchored to parent frame.
     * @param frame Frame to stick the dialog to.
     * @param font Font to consider default.
     * @param color Color to consider as default */
    public FontChooserDialog(Frame frame, Font font, Color color) {
        // Passing true makes this dialog modal directly, whereas the Window constructor calls
        // setModal(true) separately.
        super(frame, true);
        int c = GlobalState.flag;

        previewText = IconLoader
                .getText(STR[11])
                + System.getProperty(STR[17])
                + IconLoader.getText(STR[16])
                + System.getProperty(STR[12])
                + IconLoader.getText(STR[14]);

        setTitle(IconLoader.getText(STR[10]));

        getContentPane().setLayout(new BorderLayout());

        // Font fallback order: the argument, then the parent frame's font, then a plain font of
        // DEFAULT_SIZE points.
        if (font == null && frame != null) {
            font = frame.getFont();
        }

        if (font == null) {
            font = new Font(STR[13], Font.PLAIN,
                    DEFAULT_SIZE);
        }
        selectedFont = font;

        // A null color falls back to black here, while the Window constructor falls back to the
        // look-and-feel value.
        if (color == null) {
            fontColor = Color.black;
            if (c != 0) {
                fontColor = color;
            }
        }
        else {
            fontColor = color;
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(20, 26, 20, 26));

        // createFontPanel must run before createPreviewPanel, because the preview builder calls
        // updatePreview, which reads fontList, sizeField and the style boxes.
        panel.add(createFontPanel(), STR[18]);
        JPanel previewPanel = createPreviewPanel();
        panel.add(previewPanel, STR[20]);

        getContentPane().add(panel, STR[19]);

        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(STR[15], buttonPanel);

        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel no matter which component inside the dialog
        // holds focus.
        previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();

        // After pack(), each dimension is capped separately at 600, so an 800 by 500 dialog
        // becomes 600 by 500.
        Dimension d = getSize();
        if (d.width > 600 || d.height > 600) {
            if (d.width > 600)
                d.width = 600;
            if (d.height > 600)
                d.height = 600;
            setSize(d);
        }

        setLocationRelativeTo(JOptionPane.getFrameForComponent(frame));
        if (GlobalFlags.active) {
            c++;
            GlobalState.flag = c;
        }
    }

    /** Constructs font chooser without a parent window. */
    public FontChooserDialog() {
        // The cast selects the Window constructor; an untyped null would bind to the more specific
        // Frame constructor instead.
        this((Window) null, null, null);
    }

    /** Constructs font chooser anchored to parent window.
     * @param window Window to stick the dialog to. */
    public FontChooserDialog(Window window) {
        this(window, null, null);
    }

    /** Constructs font chooser anchored to parent window.
     * @param window Window to stick the dialog to.
     * @param font Font to consider default. */
    public FontChooserDialog(Window window, Font font) {
        this(window, font, null);
    }

    /** Constructs font chooser anchored to parent window.
     * @param window Window to stick the dialog to.
     * @param font Font to consider default.
     * @param color Color to consider default. */
    public FontChooserDialog(Window window, Font font, Color color) {
        // Unlike the Frame constructor, this passes only the owner, so modality is set a few lines
        // below.
        super(window);
        boolean b = GlobalState.flag != 0;

        previewText = IconLoader
                .getText(STR[34])
                + System.getProperty(STR[30])
                + IconLoader.getText(STR[25])
                + System.getProperty(STR[31])
                + IconLoader.getText(STR[26]);

        setModal(true);

        setTitle(IconLoader.getText(STR[33]));

        getContentPane().setLayout(new BorderLayout());

        if (font == null && window != null) {
            font = window.getFont();
        }

        // Same fallback chain as the Frame constructor: argument, then the owner's font, then
        // plain DEFAULT_SIZE.
        if (font == null) {
            font = new Font(STR[32], Font.PLAIN,
                    DEFAULT_SIZE);
        }
        selectedFont = font;

        if (color == null) {
            fontColor = WidgetLookAndFeel.getControlInfo();
            if (b) {
                GlobalFlags.active = !GlobalFlags.active;
                fontColor = color;
            }
        }
        else {
            fontColor = color;
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(22, 22, 20, 22));

        panel.add(createFontPanel(), STR[28]);
        JPanel previewPanel = createPreviewPanel();
        panel.add(previewPanel, STR[29]);

        getContentPane().add(panel, STR[27]);

        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(STR[24], buttonPanel);

        previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();

        Dimension d = getSize();
        if (d.width > 600 || d.height > 600) {
            if (d.width > 600)
                d.width = 600;
            if (d.height > 600)
                d.height = 600;
            setSize(d);
        }

        // Centers on the frame that holds the owner, using the screen when there is no owner.
        setLocationRelativeTo(JOptionPane.getFrameForComponent(window));
    }

    /**
     * Builds a three-column grid: family title, field and list in column 0; size title, field and
     * list in column 1; style boxes and color controls in column 2, spanning the lower rows.
     */
    private JPanel createFontPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        fontNameField = new PTextField();
        fontNameField.addFocusListener(new FontNameFocusListener());
        // On focus loss the field is also reset to the selected family by FontNameFocusListener,
        // so any partial text typed is replaced.
        fontNameField.setValidateOnFocusLost(true);
        fontNameField.addTextListener(new FontNameTypeListener());

        // Until the loader finishes, the list shows this single entry, and OK stays disabled.
        String[] fontFamilies =
                {IconLoader.getText(STR[3])};
        fontList = new JList(fontFamilies);

        fontList.setVisibleRowCount(8);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 6, 12);

        panel.add(Labels.createTitleLabel(IconLoader
                .getText(STR[7])), c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 6, 12);
        panel.add(fontNameField, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 12, 12);

        // The family list sits in the only cell with weighty 1.0, so it takes the extra height
        // when the dialog is resized.
        JScrollPane scrollPane = new JScrollPane(fontList, 22, 31);

        panel.add(scrollPane, c);

        if (!fontsLoading) {
            fontList.setSelectedValue(selectedFont.getFamily(), true);
            fontNameField.setText(selectedFont.getFamily());
        }

        // The field's document and validator are replaced right away with ones built from the same
        // bounds; setMinFontSize and setMaxFontSize later update those two objects, not the
        // originals.
        sizeField = NumericTextField
                .create(minFontSize,
                        maxFontSize);

        sizeDocument = new IntegerDocument(minFontSize, maxFontSize);

        sizeField.setDocument(sizeDocument);
        sizeRange = new RangeValidator(minFontSize, maxFontSize);
        sizeField.setValidator(sizeRange);
        sizeField.setValidateOnFocusLost(true);
        sizeField.addTextListener(new FontSizeTypeListener());

        sizeList = new JList();

        // The prototype value fixes the cell width, so the list does not have to measure every
        // entry.
        sizeList.setPrototypeCellValue(STR[6]);
        sizeList.setVisibleRowCount(8);

        // Needs sizeList to exist and fills it from the current bounds; it runs again whenever a
        // bound changes.
        refreshSizeList();

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 6, 12);
        panel.add(Labels.createTitleLabel(IconLoader
                .getText(STR[5])), c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0, 0, 6, 12);
        panel.add(sizeField, c);


        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;

        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 12, 12);

        JScrollPane listPane = new JScrollPane(sizeList);

        listPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listPane
                .setVerticalScrollBarPolicy(
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        panel.add(listPane, c);

        // The initial selection and field text are set before SelectionSyncListener is attached;
        // that listener calls updatePreview directly, which would reach previewArea and boldBox
        // before they are built.
        sizeList.setSelectedValue(
                String.valueOf(selectedFont.getSize()), true);

        sizeField.setText(String.valueOf(selectedFont
                .getSize()));

        // set up listeners

        SelectionSyncListener listener = new SelectionSyncListener();

        fontList.addListSelectionListener(listener);
        sizeList.addListSelectionListener(listener);

        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 6, 0);
        panel.add(Labels.createTitleLabel(IconLoader
                .getText(STR[4])), c);

        JPanel stylePane = new JPanel(new LayoutFlags(0, 0, 0, 0));

        // setSelected below fires no ActionEvent, so StyleBoxListener does not redraw the preview
        // during construction.
        boldBox = new JCheckBox(IconLoader
                .getText(STR[2]));
        boldBox.setMnemonic(IconLoader
                .getMnemonic(STR[8]));
        boldBox.addActionListener(new StyleBoxListener());
        if (selectedFont.isBold()) {
            boldBox.setSelected(true);
        }
        stylePane.add(boldBox);

        italicBox = new JCheckBox(IconLoader
                .getText(STR[1]));
        italicBox.setMnemonic(IconLoader
                .getMnemonic(STR[0]));
        italicBox.addActionListener(new StyleBoxListener());
        if (selectedFont.isItalic()) {
            italicBox.setSelected(true);
        }
        stylePane.add(italicBox);

        colorLabel = Labels.createLabel(IconLoader
                .getText(STR[9]));
        colorButton = new ColorChooserButton(fontColor);
        colorButton.setIconWidth(ICON_WIDTH);
        colorButton.addActionListener(new ColorButtonListener(this));

        stylePane.add(Box.createVerticalStrut(6));
        stylePane.add(colorLabel);
        stylePane.add(colorButton);

        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        // REMAINDER lets the style column run from row 1 through the last row, beside both the
        // text fields and the lists.
        c.gridheight = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.NORTHWEST;

        c.fill = GridBagConstraints.NONE;
        c.gridx = 2;
        c.insets = new Insets(0, 0, 12, 0);
        panel.add(stylePane, c);

        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonBarLayout());
        buttonPanel.putClientProperty(
                STR[35],
                WidgetKeys.BUTTON_PANEL);
        buttonPanel.setBorder(ButtonBarBorder.create());

        okButton = new JButton(IconLoader
                .getText(STR[38]));
        okButton.addActionListener(new ButtonListener());
        // OK stays disabled until applyFamilies runs, so the user cannot accept while the list
        // still holds only the placeholder.
        okButton.setEnabled(false);
        // As the default button, OK also fires on Enter once it is enabled.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add(okButton);

        cancelButton = new JButton(IconLoader
                .getText(STR[36]));
        cancelButton.setMnemonic(IconLoader
                .getMnemonic(STR[37]));
        cancelButton.addActionListener(new ButtonListener());
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    private JPanel createPreviewPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(6, 6));

        // previewText is built in the constructor before this runs, so the area starts with that
        // text.
        previewArea = new JTextArea(previewText);

        previewArea.setForeground(fontColor);
        previewArea.setOpaque(true);
        // Fonts under 30 points get a fixed four-row area; larger ones leave the row count to the
        // text and font.
        if (selectedFont.getSize() < 30) {
            previewArea.setRows(4);
        }
        previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        previewArea.setBackground(Color.white);

        JScrollPane pane = new JScrollPane(previewArea);

        pane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel p = new JPanel(new BorderLayout());
        p.add(pane);

        panel.add(Labels.createTitleLabel(IconLoader
                .getText(STR[23])),
                STR[21]);

        // Sets the preview font from the current family selection, size text and style boxes, all
        // of which createFontPanel has already built.
        updatePreview();
        panel.add(STR[22], p);

        return panel;
    }

    /**
     * The loader starts before super.setVisible, because for this modal dialog that call blocks
     * until the dialog closes. Each call builds and starts a new loader thread.
     */
    public void setVisible(boolean visible) {
        fontLoader = new FontLoader();
        fontLoader.start();

        super.setVisible(visible);
    }

    /**
     * Replaces the preview text for the current display only; previewText, used by the
     * constructor, stays as it was.
     */
    public void setPreviewText(String text) {
        previewArea.setText(text);
    }

    /**
     * Hides or shows only the color label and button; getSelectedFontColor still returns the
     * button's color.
     */
    public void setFontColorSelectionVisible(boolean visible) {
        colorLabel.setVisible(visible);
        colorButton.setVisible(visible);
    }

    /**
     * Builds the size entries from minFontSize up to maxFontSize, widening the step when the value
     * lands exactly on 10, 20, 48, 72 or 96. With the defaults 8..100 this gives 8, 9, 10, 12, 14
     * … 20, 24 … 48, 54, 60, 66, 72, 80, 88, 96.
     */
    protected void refreshSizeList() {
        boolean c = GlobalState.flag == 0;

        Vector v = new Vector();
        int incrementValue = 1;
        // The step changes only on an exact hit. For example, a minimum of 21 keeps step 1 until
        // 48 is reached.
        for (int i = minFontSize; i <= maxFontSize; i = i + incrementValue) {
            v.add(Integer.toString(i));
            if (i == 10) {
                incrementValue = 2;
                if (c) {
                    continue;
                }
            }
            if (i == 20) {
                incrementValue = 4;
                if (c) {
                    continue;
                }
            }
            if (i == 48) {
                incrementValue = 6;
                if (c) {
                    continue;
                }
            }
            if (i == 72) {
                incrementValue = 8;
                if (c) {
                    continue;
                }
            }
            if (i == 96) {
                incrementValue = 12;
            }
            if (!c) {
                break;
            }
        }

        FontSizeListModel model = new FontSizeListModel(this, v);
        sizeList.setModel(model);
    }

    /** Sets maximum font size available to choose among.*/
    public void setMaxFontSize(int value) {
        // A maximum is applied only if it is positive and above the current minimum; with min 8,
        // setMaxFontSize(5) does nothing.
        if (value > minFontSize && value > 0) {
            maxFontSize = value;
            sizeRange.setMaximum(value);
            sizeDocument.setMaxValue(value);
            refreshSizeList();
        }
    }

    /* Sets minimum font size available to choose among.*/
    public void setMinFontSize(int value) {
        // A minimum is applied only if it is positive and below the current maximum, so the two
        // bounds never cross through these setters.
        if (value < maxFontSize && value > 0) {
            minFontSize = value;
            sizeRange.setMinimum(minFontSize);
            sizeDocument.setMinValue(minFontSize);
            refreshSizeList();
        }
    }

    /** Triggers the same behavior as if ok button is pressed. */
    public void accept() {
        // The flag is set before dispose so getSelectedFont and getSelectedFontColor return values
        // once the blocking setVisible call returns.
        accepted = true;
        // A loader still running is stopped so it cannot fill the list after the dialog is gone.
        if (fontLoader != null && fontLoader.isAlive()) {
            fontLoader.stop();
        }
        this.dispose();
    }

    /** Triggers the same behavior as if cancel button is pressed. */
    public void cancel() {
        // Same shutdown as accept() but leaves accepted false, so both getters return null.
        if (fontLoader != null && fontLoader.isAlive()) {
            fontLoader.stop();
        }
        this.dispose();
    }

    /* Loads the available font family names in the background.*/
    private class FontLoader extends Thread {

        /** Encoded lookup names, decoded once when the class is loaded. */
        private static final String[] STR;

        static {
            // Holds the class name and two method names used by run() through reflection, decoded
            // once as in the outer class.
            String[] encoded = {"", "", ""};
            STR = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                STR[i] = decode(encoded[i]);
            }
        }

        /** XORs each character with a key that repeats every five characters. */
        private static String decode(String text) {
            // Same XOR scheme as the outer decode, but with its own five keys, so strings from the
            // two tables cannot be swapped.
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Written by the loader thread, then read on the event thread by applyFamilies, which
         * invokeLater schedules after the writes.
         */
        private Vector<String> families;

        private FontLoader() {
            // Marks loading as in progress again for every new loader, since setVisible builds a
            // new one per call.
            fontsLoading = true;
        }

        /**
         * Looks up a class by name, calls a static no-argument method on it to get an instance,
         * then calls a no-argument method on that instance that returns the family names as a
         * String array.
         */
        public void run() {
            boolean b = GlobalState.flag == 0;
            try {
                Class clazz = Class.forName(STR[2]);

                Object graphicsEnv = clazz
                        .getMethod(STR[0],
                                (Class[]) null).invoke(null, (Object[]) null);
                String[] fontFamilies = (String[]) clazz.getMethod(
                        STR[1],
                        (Class[]) null)
                        .invoke(graphicsEnv, (Object[]) null);

                families = new Vector<String>(fontFamilies.length);

                for (int i = 0; i < fontFamilies.length; i++) {
                    families.addElement(fontFamilies[i]);
                    // Yields after each name so a long list does not starve other threads while it
                    // is copied.
                    Thread.yield();
                    if (!b) {
                        break;
                    }
                }
            }
            catch (Exception ex) {
                // Any failure during lookup or invocation is only printed; the event-thread step
                // below is still scheduled.
                ex.printStackTrace();
            }

            // Swing components must be touched on the event thread, so the list update is handed
            // over instead of being done here.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    applyFamilies();
                }
            });
        }

        protected void applyFamilies() {

            // Replaces the placeholder with the loaded names and enables OK, so accepting needs a
            // finished load.
            fontList.setListData(families);
            okButton.setEnabled(true);
            // Refills the name and size fields from selectedFont, so a font passed to
            // setSelectedFont before the load ends shows up here; the style boxes are not updated.
            fontNameField.setText(selectedFont.getFamily());
            sizeField.setText(String.valueOf(selectedFont
                    .getSize()));

            fontsLoading = false;

        }
    }

    /** Listens to the size field and updates the size list selection and the preview area. */
    private class FontSizeTypeListener implements DocumentListener {

        /* DocumentListener*/

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * The work is deferred with invokeLater, so the list and preview update after the document
         * has finished sending its notification.
         */
        public void changedUpdate(final DocumentEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        String item = e.getDocument().getText(0,
                                e.getDocument().getLength());
                        // Selects the list entry whose text equals the typed digits, then redraws
                        // the preview from the field text.
                        sizeList.setSelectedValue(item, true);
                        updatePreview();
                    }
                    catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Receives selection changes from both the family list and the size list and tells them apart
     * by event source.
     */
    private class SelectionSyncListener implements ListSelectionListener {

        /* ListSelectionListener*/

        public void valueChanged(ListSelectionEvent e) {
            boolean b = GlobalState.flag == 0;

            Object source = e.getSource();

            if (source == fontList) {
                String item = (String) fontList.getSelectedValue();
                // A selection made by typing leaves the field alone and clears typingMatch; only a
                // click or keyboard move in the list copies the name into the field.
                if (item != null && !typingMatch) {
                    fontNameField.setText(item);
                    if (!b) {
                        typingMatch = false;
                    }
                }
                else {
                    typingMatch = false;
                }
                if (b) {
                    updatePreview();
                    return;
                }

            }

            // A size picked in the list is copied into the size field, which in turn fires
            // FontSizeTypeListener.
            if (source == sizeList) {
                String item = (String) sizeList.getSelectedValue();
                if (item != null) {
                    sizeField.setText(item);
                }
            }
            updatePreview();
        }
    }

    /** Listens to changes in font style check box group.*/
    private class StyleBoxListener implements ActionListener {

        /* ActionListener*/

        public void actionPerformed(ActionEvent e) {
            updatePreview();
        }
    }

    /** Updates preview of the selected font family and size based on the styles.*/
    protected void updatePreview() {
        // The family comes from the list selection, not the name field, so typed text counts only
        // once it matches a row.
        String family = (String) fontList.getSelectedValue();

        int size;
        try {
            // An empty or non-numeric size falls back to DEFAULT_SIZE, so the preview always gets
            // a usable size.
            size = Integer.parseInt(sizeField.getText());
        }
        catch (Exception e) {
            size = DEFAULT_SIZE;
        }

        // Styles are combined with OR, so both boxes checked gives BOLD | ITALIC.
        int style = Font.PLAIN;
        if (boldBox.isSelected()) {
            style |= Font.BOLD;
        }

        if (italicBox.isSelected()) {
            style |= Font.ITALIC;
        }

        Font font = new Font(family, style, size);

        previewArea.setFont(font);
    }

    /* Listens to changes in the font name field and forces corresponding selection changes in the font list.*/
    private class FontNameTypeListener implements DocumentListener {

        /* DocumentListener*/

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        /**
         * Deferred with invokeLater like the size listener, so the list selection changes only
         * after the field's document has finished notifying.
         */
        public void changedUpdate(final DocumentEvent e) {

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    boolean c = GlobalState.flag == 0;

                    try {
                        String typedItem = e.getDocument().getText(0,
                                e.getDocument().getLength());

                        // Both the typed text and each entry are lowercased, so matching ignores
                        // case.
                        typedItem = typedItem.toLowerCase();

                        ListModel model = fontList.getModel();
                        int searchItemsCount = model.getSize();
                        int i;
                        // Scans in list order and stops at the first entry that starts with the
                        // typed text. Empty text matches the first entry.
                        for (i = 0; i < searchItemsCount; i++) {
                            String item = (String) model.getElementAt(i);
                            item = item.toLowerCase(); // case-insensitive
                            // comparison

                            if (item.startsWith(typedItem)) {
                                // Set before setSelectedIndex because that call notifies
                                // SelectionSyncListener at once, and the flag stops it from
                                // rewriting the field the user is typing in.
                                typingMatch = true;
                                fontList.setSelectedIndex(i);
                                fontList.ensureIndexIsVisible(i);
                                updatePreview();

                                if (c) {
                                    break;
                                }
                            }

                            if (!c) {
                                break;
                            }
                        }
                    }
                    catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                }

            });
        }
    }

    /* Restores the selected family name in the font name field when it loses focus.*/
    private class FontNameFocusListener implements FocusListener {

        /* FocusListener*/

        public void focusGained(FocusEvent e) {
        }

        /**
         * Temporary losses, such as switching to another window, keep the typed text; only a
         * permanent loss brings back the selected family name.
         */
        public void focusLost(FocusEvent e) {
            if (e.isTemporary()) {
                return;
            }
            if (fontList != null && fontNameField != null
                    && fontList.getSelectedValue() != null) {
                fontNameField.setText(fontList
                        .getSelectedValue().toString());
            }
        }
    }

    /**
     * Shared by OK and Cancel; the event source decides which shutdown runs.
     */
    private class ButtonListener implements ActionListener {

        /* ActionListener*/

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == okButton) {
                accept();
                if (GlobalState.flag == 0) {
                    return;
                }
            }
            if (e.getSource() == cancelButton) {
                cancel();
            }
        }
    }

    /** Closes the dialog as cancelled when escape is pressed. */
    private class CancelListener implements ActionListener {

        /* ActionListener*/

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    /**
     * @return The selected font, or null if the user cancelled the dialog.
     */
    public Font getSelectedFont() {
        // Returns null unless accepted; otherwise it builds the font the same way updatePreview
        // does: list family, parsed size or DEFAULT_SIZE, and the combined style bits.
        if (!accepted) {
            return null;
        }

        int size;
        try {
            size = Integer.parseInt(sizeField.getText());
        }
        catch (Exception e) {
            size = DEFAULT_SIZE;
        }

        int style = Font.PLAIN;
        if (boldBox.isSelected()) {
            style |= Font.BOLD;
        }

        if (italicBox.isSelected()) {
            style |= Font.ITALIC;
        }

        return new Font((String) fontList.getSelectedValue(), style, size);
    }

    /**
     * @return The selected font color, or null if the user cancelled the
     *         dialog.
     */
    public Color getSelectedFontColor() {
        // The color comes from the color button, so it shows the user's pick even if the color
        // controls were hidden.
        if (!accepted) {
            return null;
        }

        return colorButton.getColor();
    }

    /* Sets the font color shown in the color button and the preview area.*/
    public void setSelectedFontColor(Color color) {
        // Updates both the button and the preview, so the next getSelectedFontColor returns this
        // color.
        colorButton.setColor(color);
        previewArea.setForeground(color);
    }

    /**
     * Stores the font only; the name and size fields pick it up when applyFamilies runs after a
     * load, while the lists, style boxes and preview keep their state.
     */
    public void setSelectedFont(Font font) {
        selectedFont = font;
    }

}
