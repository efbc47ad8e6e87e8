package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ButtonLayout;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.text.BoundedIntDocument;
import com.nokia.widgets.text.Flags;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.ValidatingTextFieldFactory;
import com.nokia.widgets.util.Messages;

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
 * The FontChooserDialog provides a Swing Dialog for the selection of Fonts. It features the ability to select font family,
 * size, bold and italic style, and font color.
 * Example:
 * <pre>
 *   FontChooserDialog fontChooser = new FontChooserDialog(frame, aFont);
 *   fontChooser.setVisible(true);
 *   Font selectedFont = fontChooser.getChosenFont();
 * </pre>
 * A preview text can be set with {@link FontChooserDialog#setPreviewText(java.lang.String)}
 */
public class FontChooserDialog extends JDialog
{
    // Set when the family filter selects a list entry, so the selection
    // listener does not overwrite the text typed into the family field
    private boolean fromFilter = false;

    // Set when the user accepts the dialog
    private boolean confirmed;
    private Flags familyField;
    private JList familyList;
    private Flags sizeField;
    private JList sizeList;
    private BoundedIntDocument sizeDocument;
    private RangeValidator sizeValidator;
    private JButton okButton;
    private JButton cancelButton;

    // The color selector
    private LabelFactory colorLabel;
    ColorButton colorButton;

    // The currently selected color
    private Color fontColor;

    // Our preview text area
    JTextArea previewArea;

    // The sample text shown in the preview area
    private String sampleText;

    private JCheckBox boldBox = null;
    private JCheckBox italicBox = null;

    // Min and max font sizes to allow the user to select
    private int maxSize = 100;
    private int minSize = 8;

    private boolean loading = true;

    private Thread loaderThread;

    // The currently selected font
    private Font selectedFont;

    // Scrambled UI strings, unscrambled once when the class is loaded
    private static final String[] STRINGS;

    static
    {
        String[] scrambled = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] strings = new String[scrambled.length];
        for (int index = 0; index < scrambled.length; index++)
        {
            strings[index] = unscramble(scrambled[index]);
        }
        STRINGS = strings;
    }

    private static String unscramble(String scrambled)
    {
        char[] chars = scrambled.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Default constructor
     */
    public FontChooserDialog()
    {
        this((Window) null, (Font) null, (Color) null);
    }

    /**
     * Creates a new font chooser with an owner.
     *
     * @param owner the dialog's owner
     */
    public FontChooserDialog(Window owner)
    {
        this(owner, null, null);
    }

    /**
     * Creates a new font chooser with an owner and a currently selected font
     *
     * @param owner the dialog's owner
     * @param font  the font to be initially selected
     */
    public FontChooserDialog(Window owner, Font font)
    {
        this(owner, font, null);
    }

    /**
     * Creates a new font chooser with font and font color selected
     *
     * @param owner     the dialog's owner
     * @param font      the font to be initially selected
     * @param fontColor the color of the font
     */
    public FontChooserDialog(Window owner, Font font, Color fontColor)
    {
        super(owner);
        sampleText = Messages.get(STRINGS[33])
                + System.getProperty(STRINGS[30]) + Messages.get(STRINGS[38]) + System.getProperty(STRINGS[32])
                + Messages.get(STRINGS[31]);
        setModal(true);
        setTitle(Messages.get(STRINGS[34]));

        getContentPane().setLayout(new BorderLayout());

        // If no font specified, use the owner's font
        if (font == null && owner != null)
        {
            font = owner.getFont();
		}

        // Even if the owner returned no font, use a default font
        if (font == null)
            font = new java.awt.Font(STRINGS[28], java.awt.Font.PLAIN, 12);

        // Set our selected font to the font passed in
        selectedFont = font;

        // If no color was passed in, then just get a default color
        if (fontColor == null)
            this.fontColor = NokiaLookAndFeel.getControlInfo();

        // If a color is passed in, then use that color
        else
            this.fontColor = fontColor;

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(22, 22, 20, 22));
        topPanel.add(buildFontPanel(), STRINGS[37]);

        JPanel previewPanel = buildPreviewPanel();
        topPanel.add(previewPanel, STRINGS[29]);

        getContentPane().add(topPanel, STRINGS[36]);

        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add(STRINGS[35], buttonPanel);

        previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();

        // If width or height exceeds max size (600) then scale down to it
        Dimension size = getSize();
        if (size.width > 600 || size.height > 600)
        {
            if (size.width > 600)
            {
                size.width = 600;
			}

            if (size.height > 600)
            {
                size.height = 600;
			}

            setSize(size);
        }

        setLocationRelativeTo(JOptionPane.getFrameForComponent(owner));

    }

    /**
     * Creates a new font chooser with a currently selected font
     *
     * @param owner     the frame that is the parent of the dialog
     * @param font      the font that is initially selected
     * @param fontColor the color of the font
     */
    public FontChooserDialog(Frame owner, Font font, Color fontColor)
    {
        super(owner, true);
        sampleText = Messages.get(STRINGS[21])
                + System.getProperty(STRINGS[27]) + Messages.get(STRINGS[19]) + System.getProperty(STRINGS[17])
                + Messages.get(STRINGS[26]);
        setTitle(Messages.get(STRINGS[24]));

        getContentPane().setLayout(new BorderLayout());

        if (font == null && owner != null)
            font = owner.getFont();
        if (font == null)
            font = new java.awt.Font(STRINGS[22], java.awt.Font.PLAIN, 12);


        selectedFont = font;

        if (fontColor == null)
            this.fontColor = Color.black;
        else
            this.fontColor = fontColor;

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(20, 26, 20, 26));
        topPanel.add(buildFontPanel(), STRINGS[18]);

        JPanel previewPanel = buildPreviewPanel();
        topPanel.add(previewPanel, STRINGS[23]);

        getContentPane().add(topPanel, STRINGS[25]);

        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add(STRINGS[20], buttonPanel);

        previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        pack();

        // If width or height exceeds max size (600) then scale down to it
        Dimension size = getSize();
        if (size.width > 600 || size.height > 600)
        {
            if (size.width > 600)
                size.width = 600;
            if (size.height > 600)
                size.height = 600;
            setSize(size);
        }

        setLocationRelativeTo(JOptionPane.getFrameForComponent(owner));

    }

    /**
     * Builds the panel containing the font family list, size list, attributes list, etc.
     *
     * @return a JPanel with the complete font chooser interface
     */
    private JPanel buildFontPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        // *************
        // Family Panel
        // *************
        familyField = new Flags();
        familyField.addFocusListener(new FamilyFocusListener());
        familyField.setValidateOnFocusLost(true);

        familyField.addDocumentListener(new FamilyFilterListener());

        familyList = new JList(new Object[]{Messages.get(STRINGS[15])});
        familyList.setVisibleRowCount(8);

        GridBagConstraints constraints = new GridBagConstraints();

        // Add the family label
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        panel.add(LabelFactory.create(Messages.get(STRINGS[7])), constraints);

        // Add the family text field
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        panel.add(familyField, constraints);

        // Add the family list
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 0, 12, 12);
        panel.add(new JScrollPane(familyList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), constraints);

        // Select the current family once the font names have been loaded
        if (!loading)
        {
            familyList.setSelectedValue(selectedFont.getFamily(), true);
            familyField.setText(selectedFont.getFamily());
        }

        // *************
        // Size Panel
        // *************
        // Create the size text field
        sizeField = ValidatingTextFieldFactory.create(minSize, maxSize);
        sizeDocument = new BoundedIntDocument(minSize, maxSize);
        sizeField.setDocument(sizeDocument);
        sizeValidator = new RangeValidator(minSize, maxSize);
        sizeField.setValidator(sizeValidator);
        sizeField.setValidateOnFocusLost(true);
        sizeField.addDocumentListener(new SizeFieldListener());

        sizeList = new JList();
        sizeList.setPrototypeCellValue(STRINGS[13]);
        sizeList.setVisibleRowCount(8);

        // Add the size numbers to the list
        populateSizes();

        // Add the size label
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 12);
        panel.add(LabelFactory.create(Messages.get(STRINGS[9])), constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(0, 0, 6, 12);
        panel.add(sizeField, constraints);

        // Add the size list
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(0, 0, 12, 12);
        JScrollPane scrollPane = new JScrollPane(sizeList);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panel.add(scrollPane, constraints);

        // Select the font size specified
        sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
        sizeField.setText(String.valueOf(selectedFont.getSize()));

        // Add a shared selection listener to the family and size lists
        SelectionListener selectionListener = new SelectionListener();
        familyList.addListSelectionListener(selectionListener);
        sizeList.addListSelectionListener(selectionListener);

        //**********
        // Style and Color
        //**********
        // Add the label above the style and color controls
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(0, 0, 6, 0);
        panel.add(LabelFactory.create(Messages.get(STRINGS[14])), constraints);

        JPanel checkboxPanel = new JPanel(new MarginLayout(0, 0, 0, 0));

        // ************
        // Bold
        // ************
        // Add the bold checkbox and listener
        boldBox = new JCheckBox(Messages.get(STRINGS[10]));
        boldBox.setMnemonic(Messages.getMnemonic(STRINGS[12]));
        boldBox.addActionListener(new PreviewUpdateListener());

        if (selectedFont.isBold())
            boldBox.setSelected(true);

        checkboxPanel.add(boldBox);

        // **************
        // Italic
        // **************
        // Add the italic checkbox and listener
        italicBox = new JCheckBox(Messages.get(STRINGS[11]));
        italicBox.setMnemonic(Messages.getMnemonic(STRINGS[8]));
        italicBox.addActionListener(new PreviewUpdateListener());

        if (selectedFont.isItalic())
            italicBox.setSelected(true);

        checkboxPanel.add(italicBox);

        // ************
        // Color Button
        // ************
        colorLabel = LabelFactory.createCaption(Messages.get(STRINGS[16]));

        colorButton = new ColorButton(fontColor);
        colorButton.setIconWidth(60);
        colorButton.addActionListener(new ColorButtonListener(this));

        // add components to the panel
        checkboxPanel.add(Box.createVerticalStrut(6));
        checkboxPanel.add(colorLabel);
        checkboxPanel.add(colorButton);

        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.gridheight = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 2;
        constraints.insets = new Insets(0, 0, 12, 0);
        panel.add(checkboxPanel, constraints);

        return panel;
    }

    /**
     * Builds the button panel containing the okay and cancel buttons
     *
     * @return a JPanel with the ok and cancel buttons and button listeners
     */
    private JPanel buildButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new ButtonLayout());
        buttonPanel.putClientProperty(STRINGS[3], ButtonPanelHints.BUTTON_PANEL_HINT);
        buttonPanel.setBorder(ButtonPanelBorders.createBorder());

        // *********
        // ok button
        // *********
        okButton = new JButton(Messages.get(STRINGS[0]));
        okButton.addActionListener(new ButtonListener());

        // Don't enable the OK button until the font family list is populated
        okButton.setEnabled(false);

        getRootPane().setDefaultButton(okButton);

        buttonPanel.add(okButton);

        // *************
        // cancel button
        // *************
        cancelButton = new JButton(Messages.get(STRINGS[2]));
        cancelButton.setMnemonic(Messages.getMnemonic(STRINGS[1]));
        cancelButton.addActionListener(new ButtonListener());
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * Builds the panel used to display the preview of the font selected in this dialog
     *
     * @return a JPanel with the preview area
     */
    private JPanel buildPreviewPanel()
    {
        JPanel previewPanel;

        previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout(6, 6));

        previewArea = new JTextArea(sampleText);
        previewArea.setForeground(fontColor);
        previewArea.setOpaque(true);

        // Only fix the row count when the font size is below 30
        if (selectedFont.getSize() < 30)
        {
            previewArea.setRows(4); // set the Row value of JTextArea to 4
        }

        // Use a little padding inside the text area
        previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        previewArea.setBackground(Color.white);

        JScrollPane scrollPane = new JScrollPane(previewArea);

        // No horizontal scrolling; vertical scroll bar only when needed
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollPane);

        previewPanel.add(LabelFactory.create(Messages.get(STRINGS[4])), STRINGS[5]);

        updatePreview();

        previewPanel.add(STRINGS[6], panel);

        return previewPanel;
    }

    /**
     * Sets the visible state of the FontChooserDialog.
     *
     * @param visible if true, shows the FontChooserDialog; else hides the FontChooserDialog
     */
    public void setVisible(boolean visible)
    {
        // kick off the font loader thread
        loaderThread = new FontLoaderThread();
        loaderThread.start();

        super.setVisible(visible);
    }

    /**
     * Sets the font preview text
     *
     * @param text the text that displays in the preview area
     */
    public void setPreviewText(String text)
    {
        previewArea.setText(text);
    }

    /**
     * Shows or hides the font color selector.
     *
     * @param visible if true, shows the font selector; else hides the font selector
     */
    public void setFontColorSelectionVisible(boolean visible)
    {
        colorLabel.setVisible(visible);
        colorButton.setVisible(visible);
    }

    /**
     * Populates the font sizes in the font size JList
     */
    protected void populateSizes()
    {
        // Add the size numbers to the list, with larger steps for larger sizes
        Vector sizes = new Vector();
        int currentStep = 1;
        for (int size = minSize; size <= maxSize; size += currentStep)
        {
            sizes.add(Integer.toString(size));

            if (size == 10)
                currentStep = 2;

            if (size == 20)
                currentStep = 4;

            if (size == 48)
                currentStep = 6;

            if (size == 72)
                currentStep = 8;

            if (size == 96)
                currentStep = 12;
        }

        ListModel model = new FontSizeListModel(this, sizes);

        sizeList.setModel(model);
    }

    /**
     * Sets the maximum font size used in the list of font sizes. Must be larger than the minimum font size and be greater
     * than zero.
     *
     * @param maxSize the maximum font size
     */
    public void setMaxFontSize(int maxSize)
    {
        if (maxSize > minSize && maxSize > 0)
        {
            this.maxSize = maxSize;
            sizeValidator.setMaximum(this.maxSize);
            sizeDocument.setMaximum(this.maxSize);
            populateSizes();
        }
    }

    /**
     * Sets the minimum font size used in the list of font sizes. Must be less than the maximum font size and be greater
     * than zero.
     *
     * @param minSize the minimum font size
     */
    public void setMinFontSize(int minSize)
    {
        if (minSize < maxSize && minSize > 0)
        {
            this.minSize = minSize;
            sizeValidator.setMinimum(this.minSize);
            sizeDocument.setMinimum(this.minSize);
            populateSizes();
        }
    }

    /**
     * Accepts the selections made in the FontChooserDialog and closes the dialog
     */
    public void accept()
    {
        confirmed = true;
        if (loaderThread != null)
        {
            if (loaderThread.isAlive())
                loaderThread.stop();
        }
        dispose();
    }

    /**
     * Closes the FontChooserDialog
     */
    public void cancel()
    {
        // kill off loader thread if it's still alive
        if (loaderThread != null)
        {
            if (loaderThread.isAlive())
                loaderThread.stop();
        }

        dispose();
    }

    /**
     * Sets the selected font in the FontChooserDialog
     *
     * @param font font that is selected
     */
    public void setSelectedFont(Font font)
    {
        this.selectedFont = font;
    }

    /**
     * Returns the font the user selected or null if the user hit cancel
     *
     * @return the Font the user selected; if the user hit cancel, the return value is null
     */
    public Font getChosenFont()
    {
        if (!confirmed)
            return null;

        int size;

        try
        {
            size = Integer.parseInt(sizeField.getText());
        }
        catch (Exception ex)
        {
            size = 12;
        }

        int style = Font.PLAIN;

        if (boldBox.isSelected())
            style += Font.BOLD;

        if (italicBox.isSelected())
            style += Font.ITALIC;

        Object family = familyList.getSelectedValue();
        return new Font((String) family, style, size);
    }

    /**
     * Returns the color the user selected or null if the user hit cancel
     *
     * @return the Color the user selected; if the user hit cancel, the return value is null
     */
    public Color getChosenColor()
    {
        if (!confirmed)
            return null;

        return colorButton.getColor();
    }

    /**
     * Sets the selected font's color
     *
     * @param color the Color the user selected
     */
    public void setSelectedFontColor(Color color)
    {
        colorButton.setColor(color);
        previewArea.setForeground(color);
    }

    /**
     * Applies the currently selected family, size and style to the preview area
     */
    protected void updatePreview()
    {
        String family = (String) familyList.getSelectedValue();

        int size;

        try
        {
            size = Integer.parseInt(sizeField.getText());
        }
        catch (Exception ex)
        {
            size = 12;
        }

        int style = Font.PLAIN;

        if (boldBox.isSelected())
            style += Font.BOLD;

        if (italicBox.isSelected())
            style += Font.ITALIC;

        Font font = new Font(family, style, size);
        previewArea.setFont(font);
    }

    /**
     * Copies the selected font family back into the family field when the field loses focus
     */
    private class FamilyFocusListener implements FocusListener
    {

        /**
         * Invoked when the component gains the keyboard focus.
         */
        public void focusGained(FocusEvent e)
        {
        }

        /**
         * Invoked when the component loses the keyboard focus.
         *
         * @param e the FocusEvent
         */
        public void focusLost(FocusEvent e)
        {
            if (e.isTemporary())
            {
                return;
            }

            if (familyList == null || familyField == null)
            {
                return;
            }

            Object family = familyList.getSelectedValue();
            if (family == null)
            {
                return;
            }

            familyField.setText(family.toString());
        }
    }

    /**
     * Selects the first font family in the family list that starts with the text entered in the family field.
     */
    private class FamilyFilterListener implements DocumentListener
    {
        public void changedUpdate(final DocumentEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        String text = e.getDocument().getText(0, e.getDocument().getLength());
                        text = text.toLowerCase();

                        ListModel model = familyList.getModel();
                        int size = model.getSize();
                        for (int i = 0; i < size; i++)
                        {
                            String fontName = (String) model.getElementAt(i);
                            fontName = fontName.toLowerCase();
                            if (fontName.startsWith(text))
                            {
                                fromFilter = true;
                                familyList.setSelectedIndex(i);
                                familyList.ensureIndexIsVisible(i);
                                updatePreview();
                                return;
                            }
                        }
                    }
                    catch (BadLocationException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }

        public void insertUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }
    }

    /**
     * Listens for changes in the font size field and changing the selected font size based on the text entered in the font
     * size field
     */
    private class SizeFieldListener implements DocumentListener
    {
        public void changedUpdate(final DocumentEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        String text = e.getDocument().getText(0, e.getDocument().getLength());
                        sizeList.setSelectedValue(text, true);
                        updatePreview();
                    }
                    catch (BadLocationException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }

        public void insertUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }
    }

    /**
     * Listens for selection changes made in the family and size JList's
     */
    private class SelectionListener implements ListSelectionListener
    {
        /**
         * Called whenever the value of the font family or font size list's is changed.
         *
         * @param event the {@link ListSelectionEvent}
         */
        public void valueChanged(ListSelectionEvent event)
        {
            Object source = event.getSource();
            if (source == familyList)
            {
                String familyStr = (String) familyList.getSelectedValue();

                if (familyStr != null && !fromFilter)
                {
                    familyField.setText(familyStr);
                }

                fromFilter = false;
            }

            if (source == sizeList)
            {
                String sizeStr = (String) sizeList.getSelectedValue();
                if (sizeStr != null)
                {
                    sizeField.setText(sizeStr);
                }
            }

            updatePreview();
        }
    }

    /**
     * Performs an action when the anything in the font preview changes
     */
    private class PreviewUpdateListener implements ActionListener
    {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e)
        {
            updatePreview();
        }
    }

    /**
     * Listens and performs an action when the ok and cancel buttons are pressed.
     */
    private class ButtonListener implements ActionListener
    {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == okButton)
            {
                accept();
            }

            if (e.getSource() == cancelButton)
            {
                cancel();
            }
        }
    }

    /**
     * Thread that loads the fonts on the system
     */
    private class FontLoaderThread extends Thread
    {
        private Vector<String> fontNames;

        // Scrambled reflection names, unscrambled once when the class is loaded
        private static final String[] STRINGS;

        static
        {
            String[] scrambled = new String[]{"", "", ""};
            String[] strings = new String[scrambled.length];
            for (int index = 0; index < scrambled.length; index++)
            {
                strings[index] = unscramble(scrambled[index]);
            }
            STRINGS = strings;
        }

        private static String unscramble(String scrambled)
        {
            char[] chars = scrambled.toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            return new String(chars).intern();
        }

        private FontLoaderThread()
        {
            super();
            loading = true;
        }

        /**
         * Loads the available font family names through reflection and hands them to the family list on the
         * event-dispatching thread.
         */
        public void run()
        {
            // get font names
            try
            {
                Class<?> ge = Class.forName(STRINGS[0]);

                Object localGe = ge.getMethod(STRINGS[2], new Class[]{}).invoke(null,
                        new Object[]{});

                String[] names = (String[]) ge.getMethod(STRINGS[1], new Class[]{})
                        .invoke(localGe, new Object[]{});

                fontNames = new Vector<String>(names.length);

                int i = 0;
                while (i < names.length)
                {
                    fontNames.addElement(names[i]);
                    Thread.yield();
                    i++;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Call later here to make sure listData is updated from the event-dispatching thread
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    onFontsLoaded();
                }
            });
        }

        protected void onFontsLoaded()
        {
            familyList.setListData(fontNames);

            okButton.setEnabled(true);
            familyField.setText(selectedFont.getFamily());
            sizeField.setText(String.valueOf(selectedFont.getSize()));

            loading = false;
        }
    }

    private class CancelListener implements ActionListener
    {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }
}
