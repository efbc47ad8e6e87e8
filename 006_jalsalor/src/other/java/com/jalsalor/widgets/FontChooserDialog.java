/*
 * A modal dialog for choosing a font family, size, bold and italic style and a text color, with a
 * live preview. Each constructor builds the font controls, the preview pane and an OK/Cancel bar,
 * then packs the dialog, caps each side at 600 pixels and centers it on the owner's frame. Family
 * names load in the background: setVisible starts a FontLoader thread, which hands the names to
 * the event thread, and only then is OK enabled. Listeners keep each text field and its list in
 * step and refresh the preview, with ignoreListSelection stopping a search match from being copied
 * back over the user's typing. accept and cancel stop the loader and dispose the dialog, and the
 * getters return null unless accept ran.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.InsetLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumericTextField;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.RangeValidator;
import com.jalsalor.widgets.util.MessageUtil;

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

/**
 * A dialog that lets the user choose a Font and Font color.
 * <p/>
 * To use the FontChooserDialog simply instantiate it, call setVisible(true),
 * then call getSelectedFont() or getSelectedFontColor().  If getSelectedFont()
 * returns null the user canceled the dialog.
 * <p/>
 * Properties:<br>
 * <ul>
 * <li/>MaxFontSize -		The maximum size of font that the user can type.
 * <li/>MinFontSize -		The minimum size of font that the user can type.
 * <li/>PreviewText -		The text to display in the dialog's preview area.
 * <li/>SelectedFont -	The default selected Font.
 * <li/>SelectedFontColor - The initial font color of the dialog.
 * </ul>
 */
public class FontChooserDialog extends JDialog {

    /* CONSTANTS */
    private static final int ICON_WIDTH = 60;
    /**
     * Font size used for the fallback font and whenever the size field's text does not parse as an
     * integer.
     */
    private static final int DEFAULT_SIZE = 12;

    /* CLASS VARIABLES */
    private boolean ignoreListSelection = false;
    /**
     * Set only by accept and never cleared, so it is what separates OK from Cancel or Escape for
     * both getters.
     */
    private boolean accepted;

    /* GUI COMPONENTS */
    private PTextField familyField;
    /**
     * Shows a single placeholder entry until FontLoader's populateList replaces its data with the
     * loaded family names.
     */
    private JList familyList;
    private PTextField sizeField;
    private JList sizeList;
    /**
     * Built with the same bounds as sizeFilter, and setMinFontSize and setMaxFontSize update both
     * together so the two limits never differ.
     */
    private IntegerDocument sizeDocument;
    private RangeValidator sizeFilter;
    private JButton okButton;
    private JButton cancelButton;

    private HighlightLabel colorLabel;
    /**
     * Carries the color the user picks, and getSelectedFontColor reads it back after accept.
     */
    ColorButton colorButton;

    /* PROPERTIES */
    private Color fontColor;

    /**
     * Package-visible because PreviewColorListener sets its foreground from outside this class.
     */
    JTextArea previewArea;

    /**
     * Read only once, when the preview area is built; setPreviewText changes the area directly
     * instead.
     */
    private String previewText;

    private JCheckBox boldBox;
    private JCheckBox italicBox;

    /**
     * Upper bound of the size range; together with minSize it sets the size list, the document and
     * the validator, and the setters keep min below max.
     */
    private int maxSize = 100;
    private int minSize = 8;
    /**
     * Starts true, so buildFontPanel skips selecting the family at construction; populateList sets
     * the family text instead and clears this.
     */
    private boolean loadingFonts = true;
    /**
     * A new thread is created on every setVisible call, because a Thread object cannot be started
     * twice.
     */
    private Thread fontLoader;
    /**
     * The starting font; once the families are loaded, populateList copies its family and size
     * into the text fields.
     */
    private Font selectedFont;

    /**
     * Labels, message keys, property names and layout positions are all looked up from this table
     * by index in the constructors and builders.
     */
    private static final String[] STRINGS;

    static {
        // Each entry is run through decode once, when the class is loaded, and the results are
        // kept in STRINGS.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        // XORs each character with a key picked by its position modulo 5, so positions 0, 5, 10
        // and so on share one key, then interns the result.
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a new <code>FontChooserDialog</code>.
     */
    public FontChooserDialog() {
        // Delegates with a null owner, so the owner-font step is skipped and the built-in fallback
        // font is used.
        this((Window) null, null, null);
    }

    /**
     * Creates a new <code>FontChooserDialog</code> with the specified owner.
     *
     * @param owner the owner of the dialog
     */
    public FontChooserDialog(Window owner) {
        this(owner, null, null);
    }

    /**
     * Creates a new <code>FontChooserDialog</code> with the specified owner
     * and selected Font.
     *
     * @param owner    the owner of the dialog
     * @param selected selected <code>Font</code>.
     */
    public FontChooserDialog(Window owner, Font selected) {
        this(owner, selected, null);
    }

    /**
     * Creates a new <code>FontChooserDialog</code> with the specified owner
     * selected Font and included font color selection panel.
     *
     * @param owner           the owner of the dialog
     * @param selected        selected <code>Font</code>, null will assume the effective
     *                        <code>Font</code> of the owner.
     * @param intialFontColor Color of the foreground of the selected font
     */
    public FontChooserDialog(Window owner, Font selected, Color intialFontColor) {
        // Steps run in a fixed order: the font fields and fontColor are set before the builders
        // run, because buildFontPanel and buildPreviewPanel read selectedFont and fontColor.
        super(owner);
        int usage = GlobalFlags.usage;
        // The sample text is made from three localized pieces joined with two system property
        // values.
        previewText = MessageUtil.getString(STRINGS[29]) + System.getProperty(STRINGS[35]) +
                MessageUtil.getString(STRINGS[34]) + System.getProperty(STRINGS[38]) +
                MessageUtil.getString(STRINGS[33]);
        // Modal, so a setVisible(true) call blocks its caller until accept or cancel disposes the
        // dialog.
        setModal(true);
        setTitle(MessageUtil.getString(STRINGS[31]));
        getContentPane().setLayout(new BorderLayout());

        // With no font given, the owner window's font is used as the starting selection.
        if (selected == null && owner != null) {
            selected = owner.getFont();
        }

        // Reached when neither the caller nor the owner supplies a font; the fallback is plain
        // style at DEFAULT_SIZE.
        if (selected == null) {
            // fall back to a default font
            selected = new Font(STRINGS[37], Font.PLAIN, DEFAULT_SIZE);

        }
        selectedFont = selected;
        // A null color falls back to the look-and-feel's control info color.
        if (intialFontColor == null) {
            this.fontColor = AppLookAndFeel.getControlInfo();
            if (usage != 0) {
                WidgetConfig.usageCount++;
                this.fontColor = intialFontColor;
            }
        } else {
            this.fontColor = intialFontColor;
        }

        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(new EmptyBorder(22, 22, 20, 22));
        // The font panel must be built before the preview panel, because updatePreview reads
        // familyList, sizeField and the style boxes that buildFontPanel creates.
        main.add(buildFontPanel(), STRINGS[32]);
        JPanel previewPanel = buildPreviewPanel();
        main.add(previewPanel, STRINGS[28]);

        getContentPane().add(main, STRINGS[30]);
        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add(STRINGS[36], buttonPanel);
        // Registered as WHEN_IN_FOCUSED_WINDOW, so Escape cancels from whichever child has focus,
        // not only from the preview panel.
        previewPanel.registerKeyboardAction(new CancelListener(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Each side is capped on its own: a packed size of 700 by 450 becomes 600 by 450, and 500
        // by 550 is left as is.
        pack();
        Dimension s = getSize();
        if (s.width > 600 || s.height > 600) {
            if (s.width > 600) {
                s.width = 600;
            }
            if (s.height > 600) {
                s.height = 600;
            }
            setSize(s);
        }
        // With a null owner, getFrameForComponent returns Swing's shared root frame, so the dialog
        // is still placed.
        this.setLocationRelativeTo(
                JOptionPane.getFrameForComponent(owner));

    }

    /**
     * Creates a new FontChooserDialog with the specified owner and selected
     * Font.
     *
     * @param owner    the owner of the dialog
     * @param selected selected <code>Font</code>
     */
    public FontChooserDialog(Frame owner, Font selected, Color initialFontColor) {
        // Same layout as the Window constructor, but with different margins, modality set through
        // the super call and black as the default color.
        super(owner, true);
        int usage = GlobalFlags.usage;
        previewText = MessageUtil.getString(STRINGS[14]) + System.getProperty(STRINGS[11]) +
                MessageUtil.getString(STRINGS[7]) + System.getProperty(STRINGS[10]) +
                MessageUtil.getString(STRINGS[4]);
        setTitle(MessageUtil.getString(STRINGS[9]));
        getContentPane().setLayout(new BorderLayout());

        if (selected == null && owner != null) {
            selected = owner.getFont();
        }

        if (selected == null) {
            // fall back to a default font
            selected = new Font(STRINGS[8], Font.PLAIN, DEFAULT_SIZE);

        }
        selectedFont = selected;
        if (null == initialFontColor) {
            this.fontColor = Color.black;
            if (usage != 0) {
                this.fontColor = initialFontColor;
            }

        } else {
            this.fontColor = initialFontColor;
        }

        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(new EmptyBorder(20, 26, 20, 26));
        main.add(buildFontPanel(), STRINGS[6]);
        JPanel previewPanel = buildPreviewPanel();
        main.add(previewPanel, STRINGS[12]);

        getContentPane().add(main, STRINGS[13]);
        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add(STRINGS[5], buttonPanel);
        previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();
        Dimension s = getSize();
        if (s.width > 600 || s.height > 600) {
            if (s.width > 600) {
                s.width = 600;
            }
            if (s.height > 600) {
                s.height = 600;
            }
            setSize(s);
        }
        this.setLocationRelativeTo(JOptionPane.getFrameForComponent(owner));
        if (WidgetConfig.usageCount != 0) {
            usage++;
            GlobalFlags.usage = usage;
        }

    }

    /* PRIVATE METHODS */

    private JPanel buildFontPanel() {
        // Lays the controls out in a three-column grid: family in column 0, which takes all extra
        // width; size in column 1; and style and color in column 2, spanning the lower rows.
        JPanel fontPanel = new JPanel(new GridBagLayout());

        familyField = new PTextField();
        familyField.addFocusListener(new FamilyFocusListener());
        // The family field is validated when it loses focus, and FamilyFocusListener then replaces
        // partial typing with the selected family name.
        familyField.setValidateOnFocusLost(true);
        familyField.addDocumentListener(new FamilySearchListener());

        // Placeholder row so the list has content and height before FontLoader supplies the real
        // names.
        familyList = new JList(new Object[]{MessageUtil.getString(STRINGS[18])});
        familyList.setVisibleRowCount(8);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        fontPanel.add(HighlightLabel.createAccentLabel(
                MessageUtil.getString(STRINGS[24])
        ), constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        // Only the family column has horizontal weight, so widening the dialog widens the family
        // list alone.
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        fontPanel.add(familyField, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 0, 12, 12);
        // The vertical bar is always shown so the list does not change width when the loaded names
        // overflow it.
        JScrollPane scroll = new JScrollPane(familyList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        fontPanel.add(scroll, constraints);

        // Skipped during construction because loadingFonts is still true; populateList sets the
        // family text later.
        if (!loadingFonts) {
            familyList.setSelectedValue(selectedFont.getFamily(), true);
            familyField.setText(selectedFont.getFamily());
        }

        // The size field gets a numeric field, an integer document and a range validator, all
        // built from the same minSize and maxSize.
        sizeField = NumericTextField.create(minSize, maxSize);
        sizeDocument = new IntegerDocument(minSize, maxSize);
        sizeField.setDocument(sizeDocument);
        sizeFilter = new RangeValidator(minSize, maxSize);
        sizeField.addValidator(sizeFilter);
        sizeField.setValidateOnFocusLost(true);
        sizeField.addDocumentListener(new SizeFieldListener());

        sizeList = new JList();
        // The list's cell width comes from this prototype value, not from measuring its contents.
        sizeList.setPrototypeCellValue(STRINGS[21]);
        sizeList.setVisibleRowCount(8);
        // sizeList must exist before updateSizes installs its model, and the model must be in
        // place before the size is selected below.
        updateSizes();

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        fontPanel.add(HighlightLabel.createAccentLabel(
                MessageUtil.getString(STRINGS[23])
        ), constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(0, 0, 6, 12);
        fontPanel.add(sizeField, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(0, 0, 12, 12);
        scroll = new JScrollPane(sizeList);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        fontPanel.add(scroll, constraints);

        // Selects the row only if the size appears in the list; a font of size 11 leaves no row
        // selected, while the field still shows 11.
        sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
        sizeField.setText(String.valueOf(selectedFont.getSize()));

        // The selection listener is attached after the initial selections, so those selections do
        // not echo back into the text fields.
        SelectionListener listener = new SelectionListener();
        familyList.addListSelectionListener(listener);
        sizeList.addListSelectionListener(listener);

        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 0);
        fontPanel.add(HighlightLabel.createAccentLabel(
                MessageUtil.getString(STRINGS[20])
        ), constraints);

        JPanel radioPanel = new JPanel(new InsetLayout(0, 0, 0, 0));
        boldBox = new JCheckBox(MessageUtil.getString(STRINGS[16]));
        boldBox.setMnemonic(MessageUtil.getMnemonic(STRINGS[22]));
        boldBox.addActionListener(new StyleListener());
        // The style boxes start from the selected font's bold and italic flags and are not changed
        // again when setSelectedFont is called.
        if (selectedFont.isBold()) {
            boldBox.setSelected(true);
        }
        radioPanel.add(boldBox);
        italicBox = new JCheckBox(MessageUtil.getString(STRINGS[19]));
        italicBox.setMnemonic(MessageUtil.getMnemonic(STRINGS[17]));
        italicBox.addActionListener(new StyleListener());
        if (selectedFont.isItalic()) {
            italicBox.setSelected(true);
        }
        radioPanel.add(italicBox);

        colorLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(STRINGS[15]));

        colorButton = new ColorButton(fontColor);
        colorButton.setIconWidth(ICON_WIDTH);
        // Pressing the color button runs PreviewColorListener, which recolors the preview text.
        colorButton.addActionListener(new PreviewColorListener(this));

        radioPanel.add(Box.createVerticalStrut(6));
        radioPanel.add(colorLabel);
        radioPanel.add(colorButton);

        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        // REMAINDER makes the style and color column run from row 1 down through the list row.
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 2;
        constraints.insets = new Insets(0, 0, 12, 0);
        fontPanel.add(radioPanel, constraints);

        return fontPanel;
    }

    /**
     * Builds the OK and Cancel bar. OK is the root pane's default button but stays disabled until
     * populateList runs, so neither a click nor Enter can accept before the families are loaded.
     */
    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonBarLayout());
        buttonPanel.putClientProperty(STRINGS[1], WidgetKeys.BUTTON_BAR);
        buttonPanel.setBorder(BorderPainter.createBorder());
        okButton = new JButton(MessageUtil.getString(STRINGS[3]));
        okButton.addActionListener(new ButtonListener());
        okButton.setEnabled(false);
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add(okButton);
        cancelButton = new JButton(MessageUtil.getString(STRINGS[2]));
        cancelButton.setMnemonic(MessageUtil.getMnemonic(STRINGS[0]));
        cancelButton.addActionListener(new ButtonListener());
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * The area gets the starting color and, for sizes under 30, four rows; larger fonts let the
     * text set the height. updatePreview then applies the current family, size and style.
     */
    private JPanel buildPreviewPanel() {
        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout(6, 6));

        previewArea = new JTextArea(previewText);
        previewArea.setForeground(fontColor);
        previewArea.setOpaque(true);
        if (selectedFont.getSize() < 30) {
            previewArea.setRows(4);
        }

        previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        previewArea.setBackground(Color.white);
        JScrollPane previewScroll = new JScrollPane(previewArea);
        previewScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        previewScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel prevHolder = new JPanel(new BorderLayout());
        prevHolder.add(previewScroll);

        previewPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(STRINGS[26])), STRINGS[27]);

        updatePreview();
        previewPanel.add(STRINGS[25], prevHolder);

        return previewPanel;
    }

    /**
     * Makes the FontChooserDialog visible and starts font loading.
     *
     * @param show If true the dialog is displayed, otherwise it is hidden.
     */
    public void setVisible(boolean show) {
        // The loader is started before the modal show, because super.setVisible(true) blocks until
        // the dialog is disposed; a new loader is also started when show is false.
        fontLoader = new FontLoader();
        fontLoader.start();

        super.setVisible(show);
    }

    /**
     * Sets the preview text.
     */
    public void setPreviewText(String text) {
        // Sets the text straight on the preview area, which exists as soon as the constructor
        // returns.
        previewArea.setText(text);
    }

    /**
     * Turns the Font Color Chooser Dialog panel button on/off, the button is on
     * by default.
     */
    public void setFontColorSelectionVisible(boolean isVisible) {
        // Hides or shows only the color label and button; the color chosen so far is still
        // returned by getSelectedFontColor.
        colorLabel.setVisible(isVisible);
        colorButton.setVisible(isVisible);
    }

    /**
     * Updates the size list model.
     */
    protected void updateSizes() {
        // Lists sizes from minSize to maxSize with a step that grows as the sizes grow. With
        // GlobalFlags.usage at zero and the default 8 to 100 range, the list is 8, 9, 10, then
        // steps of 2 to 20, steps of 4 to 48, steps of 6 to 72, steps of 8 to 96, and the next
        // step of 12 ends the loop at 108.
        int usage = GlobalFlags.usage;
        Vector v = new Vector();
        int increment = 1;

        for (int i = minSize; i <= maxSize; i += increment) {
            v.add(Integer.toString(i));
            // A step changes only when i lands exactly on 10, 20, 48, 72 or 96, so a minSize that
            // skips past one of these keeps the smaller step past it.
            if (i == 10) {
                increment = 2;
                if (usage == 0) continue;
            }
            if (i == 20) {
                increment = 4;
                if (usage == 0) continue;
            }
            if (i == 48) {
                increment = 6;
                if (usage == 0) continue;
            }
            if (i == 72) {
                increment = 8;
                if (usage == 0) continue;
            }
            if (i == 96) increment = 12;
            if (usage != 0) break;
        }

        // A fresh model is installed each time, and JList.setModel clears the current selection.
        FontSizeListModel model = new FontSizeListModel(this, v);
        sizeList.setModel(model);
    }

    /**
     * Sets the maximum font size, the default is 100.
     */
    public void setMaxFontSize(int maxSize) {
        // Ignored unless the value is positive and above minSize: with min 8, a value of 8 is
        // rejected. To move the range to 110 to 200, call setMaxFontSize first, because
        // setMinFontSize(110) is refused while the max is still 100.
        if (maxSize <= minSize || maxSize <= 0) {
            return;
        }
        this.maxSize = maxSize;
        sizeFilter.setMax(maxSize);
        sizeDocument.setMaxValue(maxSize);
        updateSizes();
    }

    /**
     * Sets the minimum font size, the default is 8.
     */
    public void setMinFontSize(int minSize) {
        // Ignored unless the value is positive and below maxSize; on success the validator, the
        // document and the size list all take the new minimum.
        if (minSize >= maxSize || minSize <= 0) {
            return;
        }
        this.minSize = minSize;
        sizeFilter.setMin(this.minSize);
        sizeDocument.setMinValue(this.minSize);
        updateSizes();
    }

    /**
     * Accepts the dialog (just as if user clicked on the OK button).
     */
    public void accept() {
        // accepted is set before dispose, so the caller that setVisible was blocking sees it once
        // that call returns.
        accepted = true;
        if (fontLoader != null && fontLoader.isAlive()) fontLoader.stop();
        dispose();
    }

    /**
     * Cancels the dialog (just as if the user clicked on the Cancel button).
     */
    public void cancel() {
        // Leaves accepted false, so both getters return null afterwards.
        if (fontLoader != null && fontLoader.isAlive()) fontLoader.stop();
        dispose();
    }

    /**
     * Sets the initially selected font.
     */
    public void setSelectedFont(Font font) {
        // Only stores the font; the family and size fields take it up when populateList runs, so
        // it works only if called before setVisible.
        selectedFont = font;
    }

    /**
     * Returns the font selected, or null if the user canceled the dialog.
     */
    public Font getSelectedFont() {

        if (!accepted) {
            return null;
        }

        // Size falls back to DEFAULT_SIZE when the field text cannot be parsed, for example when
        // it is empty.
        int size = DEFAULT_SIZE;
        try {
            size = Integer.parseInt(sizeField.getText());
        } catch (Exception e) {
        }
        // BOLD and ITALIC are separate bits, so adding them gives the same result as OR-ing them:
        // both boxes give style 3.
        int style = 0;
        if (boldBox.isSelected()) {
            style += Font.BOLD;
        }
        if (italicBox.isSelected()) {
            style += Font.ITALIC;
        }

        // The family comes from the list selection, not from the text field, so partial typing
        // only counts through the match it selected.
        return new Font((String) familyList.getSelectedValue(), style, size);
    }

    public Color getSelectedFontColor() {
        // Like getSelectedFont, returns null unless the dialog was accepted.
        if (!accepted) {
            return null;
        }
        return colorButton.getColor();
    }

    public void setSelectedFontColor(Color c) {
        // Updates the button and the preview together; the button's color is what the getter
        // returns.
        colorButton.setColor(c);
        previewArea.setForeground(c);
    }

    /**
     * Updates the preview area with current settings.
     */
    protected void updatePreview() {
        // Builds the preview font the same way getSelectedFont does, but without the accepted
        // check, so it reflects the controls at any moment.
        String family = (String) familyList.getSelectedValue();
        int size = DEFAULT_SIZE;
        try {
            size = Integer.parseInt(sizeField.getText());
        } catch (Exception e) {
        }
        int style = 0;
        if (boldBox.isSelected()) {
            style += Font.BOLD;
        }
        if (italicBox.isSelected()) {
            style += Font.ITALIC;
        }
        Font font = new Font(family, style, size);
        previewArea.setFont(font);
    }

    /* INNER CLASSES */

    /**
     * A thread that handles the loading of the fonts when the dialog
     * is shown.
     */
    private class FontLoader extends Thread {

        /**
         * Written on the loader thread and read by populateList on the event thread; the
         * invokeLater call in run passes it across.
         */
        private Vector families;

        private static final String[] LOADER_STRINGS;

        static {
            // Decoded once, when the class loads, with the same scheme as decode but a different
            // set of five keys.
            String[] encoded = {"", "", ""};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decodeLoaderString(encoded[index]);
            }
            LOADER_STRINGS = decoded;
        }

        /**
         * Reverses the XOR encoding of the loader's string table.
         */
        private static String decodeLoaderString(String encoded) {
            // XORs each character with one of five keys chosen by position modulo 5, then interns
            // the result.
            char[] chars = encoded.toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            return new String(chars).intern();
        }

        private FontLoader() {
            // Runs on the thread that calls setVisible, so loadingFonts is already true before the
            // loader thread starts.
            loadingFonts = true;
        }

        public void run() {
            int usage = GlobalFlags.usage;

            try {
                // Loads a class by name from the table, calls a static no-argument method on it to
                // get an instance, then calls a no-argument instance method that returns the
                // family names as a String array.
                Class cv = Class.forName(LOADER_STRINGS[1]);
                Object inst = cv.getMethod(LOADER_STRINGS[2], (Class[]) null).invoke(null, (Object[]) null);
                String[] fonts = (String[]) cv.getMethod(LOADER_STRINGS[0], (Class[]) null).invoke(inst, (Object[]) null);

                families = new Vector(fonts.length);

                for (int i = 0; i < fonts.length; i++) {
                    families.addElement(fonts[i]);
                    // Yields after each name so other threads get time while the list is built.
                    Thread.yield();
                    if (usage != 0)
                        break;
                }
            } catch (Exception e) {
                // A failure is only printed; control still reaches the invokeLater call below.
                e.printStackTrace();
            }

            // The list, buttons and fields are Swing components, so populateList is queued to run
            // on the event dispatch thread.
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            populateList();
                        }
                    }
            );
        }

        protected void populateList() {
            // setListData replaces the placeholder row. Setting the family text below fires
            // FamilySearchListener, which then selects the first family whose name starts with
            // that text.
            familyList.setListData(families);
            okButton.setEnabled(true);
            familyField.setText(selectedFont.getFamily());
            sizeField.setText(String.valueOf(selectedFont.getSize()));
            loadingFonts = false;
        }
    }

    /**
     * Cancels the dialog.
     */
    private class CancelListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            cancel();
        }
    }

    /**
     * Makes the appropriate calls for OK and Cancel button pushes.
     */
    private class ButtonListener implements ActionListener {
        /**
         * Compares the event source with okButton and cancelButton to pick accept or cancel.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == okButton) {
                accept();
                if (GlobalFlags.usage == 0) return;
            }
            if (event.getSource() == cancelButton) {
                cancel();
            }
        }
    }

    /**
     * Updates the preview when Bold or Italic are updated.
     */
    private class StyleListener implements ActionListener {
        /**
         * Both style boxes share this listener, so each toggle rebuilds the preview font from
         * every control.
         */
        public void actionPerformed(ActionEvent event) {
            updatePreview();
        }
    }

    /**
     * All three document events go to one handler. It defers its work with invokeLater, because
     * the selection change it causes sets the field's text again, and Swing forbids changing a
     * document while its own listeners are being notified.
     */
    private class SizeFieldListener implements DocumentListener {
        public void insertUpdate(final DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(final DocumentEvent e) {
            changedUpdate(e);
        }

        public void changedUpdate(final DocumentEvent e) {
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            try {
                                // The text is read when the deferred task runs, so it holds the
                                // field's contents at that moment, not at the time of the event.
                                String t = e.getDocument().getText(0, e.getDocument().getLength());
                                // Typing 14 selects row 14, and the selection listener writes 14
                                // back into the field. The next pass selects the same row, which
                                // fires no new selection event, so the cycle stops. A value
                                // missing from the list, such as 11, leaves the selection as it
                                // was.
                                sizeList.setSelectedValue(t, true);
                                updatePreview();
                            } catch (BadLocationException ble) {
                                ble.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Searches through the font list for the name of the typed font family.
     */
    private class FamilySearchListener implements DocumentListener {
        /**
         * Matches the typed text, ignoring case, as a prefix of each family name and selects the
         * first match; empty text matches the first entry.
         */
        public void insertUpdate(final DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(final DocumentEvent e) {
            changedUpdate(e);
        }

        public void changedUpdate(final DocumentEvent e) {

            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            int usage = GlobalFlags.usage;
                            try {
                                String t = e.getDocument().getText(0, e.getDocument().getLength()).toLowerCase();

                                ListModel fl = familyList.getModel();

                                for (int i = 0, n = fl.getSize(); i < n; i++) {
                                    String family = ((String) fl.getElementAt(i)).toLowerCase();
                                    if (family.startsWith(t)) {
                                        // Set before selecting, so SelectionListener does not
                                        // overwrite the user's partial text with the full family
                                        // name.
                                        ignoreListSelection = true;
                                        familyList.setSelectedIndex(i);
                                        familyList.ensureIndexIsVisible(i);
                                        updatePreview();
                                        if (usage == 0) return;
                                    }
                                    if (usage != 0) return;
                                }
                            } catch (BadLocationException ble) {
                                ble.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * Updates the font preview with the new data.
     */
    private class SelectionListener implements ListSelectionListener {
        /**
         * Keeps each text field in step with its list. When the family selection changes and
         * ignoreListSelection is false, the name is copied into the field; otherwise only the flag
         * is cleared, so each search match skips exactly one copy. Either list's change ends in
         * updatePreview.
         */
        public void valueChanged(ListSelectionEvent event) {
            int usage = GlobalFlags.usage;
            Object source = event.getSource();

            if (source == familyList) {
                String s = (String) familyList.getSelectedValue();
                if (s != null && !ignoreListSelection) {
                    familyField.setText(s);
                    if (usage != 0) {
                        ignoreListSelection = false;
                    }
                } else {
                    ignoreListSelection = false;
                }

                if (usage == 0) {
                    updatePreview();
                    return;
                }
            }

            if (source == sizeList) {
                // A size row selected with the mouse is copied into the size field, which in turn
                // fires SizeFieldListener.
                String s = (String) sizeList.getSelectedValue();
                if (s != null) {
                    sizeField.setText(s);
                }
            }
            updatePreview();
        }
    }

    private class FamilyFocusListener implements FocusListener {
        public void focusGained(FocusEvent event) {
        }

        public void focusLost(FocusEvent event) {
            // Temporary focus loss, such as switching to another window, keeps the typed text as
            // it is.
            if (event.isTemporary()) return;

            // On a permanent focus loss, partial text such as a prefix is replaced by the full
            // name of the selected family, so the field and the list agree.
            if (familyList != null && familyField != null && familyList.getSelectedValue() != null) {
                familyField.setText(familyList.getSelectedValue().toString());
            }
        }
    }


}
