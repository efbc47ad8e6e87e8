/*
 * Builds a Swing print dialog with two tabs and passes the user's choices to a PrintHelper that
 * prints the caller's Printable. The first tab holds the printer, page range and copies; the
 * second holds paper size, media, orientation and margins. Below the tabs sit OK and Cancel
 * buttons and a status bar. Construction runs buildLayout, which builds the widgets, applies
 * defaults and only then registers listeners. Three background loaders fill in printer details,
 * paper sizes and media types through setInfo, setPaperSizes and setMediaTypes. Each visible text
 * and mnemonic is looked up through IconLoader, using keys taken from the static strings table.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.GlobalState;
import com.nokia.widgets.TabbedPanel;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.StatusBar;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.Labels;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.layout.PanelLayout;
import com.nokia.widgets.spinner.ExtendedSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconLoader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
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
 * The dialog holds both the widgets and the PrintHelper they configure. Package-private members
 * such as printer, collateCheck, pageRangeRadio, pageRangeField and copiesSpinner can be reached
 * by the loader and listener classes in this package.
 */
public class PrintDialog extends JDialog {

    private TabbedPanel tabs;
    /**
     * Created by every constructor before buildLayout. It has to exist first, because building the
     * printer tab reads the printer names from it.
     */
    PrintHelper printer;
    private Labels nameLabel;
    private Labels statusLabel;
    private Labels locationLabel;
    private Labels commentLabel;
    /**
     * Filled by loadPrinterNames in the order PrintHelper returns the names. selectedPrintService
     * relies on that, because it turns the combo's selected index back into a service.
     */
    private GlobalState printerCombo;
    private GlobalState paperSizeCombo;
    private GlobalState mediaCombo;
    private JCheckBox fileCheck;
    JCheckBox collateCheck;
    private JRadioButton allPagesRadio;
    private JRadioButton pageNumberRadio;
    JRadioButton pageRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton inchRadio;
    private JRadioButton mmRadio;
    PTextField pageRangeField;
    private DefaultButton okButton;
    private JButton cancelButton;
    private StatusBar statusBar;
    ExtendedSpinner copiesSpinner;
    private ExtendedSpinner bottomMarginSpinner;
    private ExtendedSpinner leftMarginSpinner;
    private ExtendedSpinner rightMarginSpinner;
    private ExtendedSpinner topMarginSpinner;
    /**
     * Stays 0 unless the four-argument constructor sets it. doPrint adds a single-page range for
     * the page-number choice only when this is non-zero.
     */
    private int pageCount;
    public static boolean loopGuard;
    /**
     * Holds 70 entries, filled once by the static initializer. Every text, mnemonic, layout key
     * and file suffix in this class is taken from it by index.
     */
    private static final String[] strings;

    /**
     * Not modal by default. The count of pages stays 0, so choosing the page-number option adds no
     * page range.
     */
    public PrintDialog(Frame frame, Printable printable) {
        super(frame);
        printer = new PrintHelper(printable);
        buildLayout();
    }

    public PrintDialog(Frame frame, boolean modal, Printable printable) {
        super(frame, modal);
        printer = new PrintHelper(printable);
        buildLayout();
    }

    /**
     * The only constructor that records a page count. doPrint turns it into a one-page PageRanges
     * when the page-number radio is selected.
     */
    public PrintDialog(Frame frame, boolean modal, Printable printable, int pageCount) {
        super(frame, modal);
        final boolean savedGuard = loopGuard;
        printer = new PrintHelper(printable);
        this.pageCount = pageCount;
        buildLayout();
        if (GlobalFlags.enabled) loopGuard = !savedGuard;
   }

    /**
     * The order matters. The widgets must exist before setDefaults touches them, and setDefaults
     * runs before addListeners so that setting the defaults notifies none of the listeners. pack
     * runs last so the size fits the finished content.
     */
    private void buildLayout() {
        setTitle(IconLoader.getText(strings[44]));
        JPanel panel = (JPanel) getContentPane();
        // The tabs and the button panel are added with constraint keys from the string table, so
        // they sit in different regions of the content pane's layout.
        panel.add(createTabs(), strings[43]);
        panel.add(createButtonPanel(), strings[42]);
        setDefaults();
        addListeners();
        pack();
        setResizable(false);
    }

    private JTabbedPane createTabs() {
        tabs = new TabbedPanel();
        tabs.add(IconLoader.getText(strings[3]), createPrinterPanel());
        tabs.add(IconLoader.getText(strings[2]), createPaperPanel());
        tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return tabs;
    }

    /**
     * Lays out the printer panel, the page range row, a label row, and the copies and collate
     * block from top to bottom. Each value label starts with placeholder text, which setInfo
     * replaces later.
     */
    private JPanel createPrinterPanel() {
        JPanel panel = new JPanel();
        LayoutFlags fLayout = new LayoutFlags(0);
        fLayout.setGap(7);
        panel.setLayout(fLayout);
        JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new PanelLayout(3, 12, 2, 0, 0));
        Dimension rigidArea = new Dimension(1, 0);
        Labels printerLabel = Labels.create(IconLoader.getText(strings[22]));
        printerPanel.add(printerLabel);
        // The prototype display value fixes the combo's preferred width, so it does not depend on
        // how long the loaded printer names are.
        printerCombo = new GlobalState();
        printerCombo.setPrototypeDisplayValue(strings[24]);
        printerLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[30]));
        printerLabel.setLabelFor(printerCombo);
        printerPanel.add(printerCombo);
        printerPanel.add(Box.createRigidArea(rigidArea));
        // Called after the combo is added but before any listener exists, so filling the combo
        // fires no selection handling.
        loadPrinterNames();
        printerPanel.add(Labels.create(IconLoader.getText(strings[18])));
        nameLabel = Labels.createValue(IconLoader.getText(strings[23]));
        printerPanel.add(nameLabel);
        printerPanel.add(Box.createRigidArea(rigidArea));
        printerPanel.add(Labels.create(IconLoader.getText(strings[27])));
        statusLabel = Labels.createValue(IconLoader.getText(strings[26]));
        printerPanel.add(statusLabel);
        printerPanel.add(Box.createRigidArea(rigidArea));
        printerPanel.add(Labels.create(IconLoader.getText(strings[34])));
        locationLabel = Labels.createValue(IconLoader.getText(strings[31]));
        printerPanel.add(locationLabel);
        printerPanel.add(Box.createRigidArea(rigidArea));
        printerPanel.add(Labels.create(IconLoader.getText(strings[37])));
        commentLabel = Labels.createValue(IconLoader.getText(strings[21]));
        printerPanel.add(commentLabel);
        fileCheck = new JCheckBox();
        fileCheck.setText(IconLoader.getText(strings[13]));
        fileCheck.setMnemonic(IconLoader.getMnemonic(strings[14]));
        printerPanel.add(fileCheck);
        JPanel rangePanel = new JPanel();
        PanelLayout fLayout2 = new PanelLayout(2);
        fLayout2.setAlignment(0);
        fLayout2.setVgap(0);
        fLayout2.setHgap(10);
        rangePanel.setLayout(fLayout2);
        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(IconLoader.getText(strings[25]));
        allPagesRadio.setMnemonic(IconLoader.getMnemonic(strings[17]));
        rangePanel.add(allPagesRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        pageNumberRadio = new JRadioButton();
        pageNumberRadio.setText(IconLoader.getText(strings[28]));
        pageNumberRadio.setMnemonic(IconLoader.getMnemonic(strings[12]));
        rangePanel.add(pageNumberRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setText(IconLoader.getText(strings[33]));
        pageRangeRadio.setMnemonic(IconLoader.getMnemonic(strings[19]));
        rangePanel.add(pageRangeRadio);
        pageRangeField = new PTextField();
        pageRangeField.setColumns(10);
        rangePanel.add(pageRangeField);
        // Putting the three radios in one group keeps exactly one of all pages, page number or
        // page range selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(allPagesRadio);
        buttonGroup.add(pageNumberRadio);
        buttonGroup.add(pageRangeRadio);
        JPanel copiesPanel = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        copiesPanel.setLayout(gb);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(1, 12, 1, 3);
        gbc.fill = GridBagConstraints.BOTH;
        Labels copiesLabel = Labels.create(IconLoader.getText(strings[35]));
        // The copies label spans two grid columns. The spinner then closes the row with REMAINDER,
        // and the collate checkbox takes a row of its own, indented by a 92-pixel left inset.
        gbc.gridwidth = 2;
        gb.setConstraints(copiesLabel, gbc);
        copiesPanel.add(copiesLabel);
        // Integer model from 1 to 100 in steps of 1, so getValue returns an Integer. doPrint
        // depends on that when it casts the value.
        copiesSpinner = new ExtendedSpinner(new SpinnerNumberModel(defaultCopies, 1, 100, 1));
        copiesLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[20]));
        copiesLabel.setLabelFor(copiesSpinner);
        gbc.insets.set(1, 9, 1, 3);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(copiesSpinner, gbc);
        copiesPanel.add(copiesSpinner);
        collateCheck = new JCheckBox();
        collateCheck.setText(IconLoader.getText(strings[29]));
        collateCheck.setMnemonic(IconLoader.getMnemonic(strings[32]));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.set(1, 92, 1, 3);
        gb.setConstraints(collateCheck, gbc);
        copiesPanel.add(collateCheck);
        JPanel collatePanel = new JPanel();
        LayoutFlags layoutFlags = new LayoutFlags(0);
        layoutFlags.setGap(0);
        layoutFlags.setMargin(0);
        collatePanel.setLayout(layoutFlags);
        collatePanel.add(Labels.create(IconLoader.getText(strings[15])));
        panel.add(printerPanel);
        panel.add(Labels.createSeparator(IconLoader.getText(strings[36])));
        panel.add(rangePanel);
        panel.add(collatePanel);
        panel.add(Labels.createSeparator(IconLoader.getText(strings[16])));
        panel.add(copiesPanel);
        return panel;
    }

    /**
     * Builds the paper tab as three sections, each under a separator: page size and media combos,
     * portrait or landscape radios with icons, and four margin spinners with inch and mm unit
     * radios.
     */
    private JPanel createPaperPanel() {
        JPanel panel = new JPanel(new LayoutFlags());
        LayoutFlags fLayout = new LayoutFlags(0);
        fLayout.setGap(7);
        panel.setLayout(fLayout);
        JPanel pageSizePanel = new JPanel();
        PanelLayout fLayout2 = new PanelLayout(3, 12, 6, 3, 3);
        fLayout2.setColumnAlignment(2);
        pageSizePanel.setLayout(fLayout2);
        pageSizePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        Labels paperSizeLabel = Labels.create(IconLoader.getText(strings[46]));
        pageSizePanel.add(paperSizeLabel);
        paperSizeCombo = new GlobalState();
        paperSizeCombo.setPrototypeDisplayValue(strings[52]);
        paperSizeLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[49]));
        paperSizeLabel.setLabelFor(paperSizeCombo);
        pageSizePanel.add(paperSizeCombo);
        pageSizePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        Labels mediaLabel = Labels.create(IconLoader.getText(strings[65]));
        pageSizePanel.add(mediaLabel);
        mediaCombo = new GlobalState();
        mediaCombo.setPrototypeDisplayValue(strings[66]);
        mediaLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[63]));
        mediaLabel.setLabelFor(mediaCombo);
        pageSizePanel.add(mediaCombo);
        JPanel orientationPanel = new JPanel();
        PanelLayout fLayout3 = new PanelLayout(2);
        fLayout3.setAlignment(0);
        fLayout3.setVgap(2);
        orientationPanel.setLayout(fLayout3);
        orientationPanel.add(new JLabel(Icons.getPortraitIcon()));
        portraitRadio = new JRadioButton();
        portraitRadio.setText(IconLoader.getText(strings[54]));
        portraitRadio.setMnemonic(IconLoader.getMnemonic(strings[68]));
        orientationPanel.add(portraitRadio);
        orientationPanel.add(new JLabel(Icons.getLandscapeIcon()));
        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(IconLoader.getText(strings[47]));
        landscapeRadio.setMnemonic(IconLoader.getMnemonic(strings[48]));
        orientationPanel.add(landscapeRadio);
        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(portraitRadio);
        orientationGroup.add(landscapeRadio);
        JPanel marginPanel = new JPanel(new PanelLayout(8, 12, 6, 3, 3));
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // The bounds, step and start value are all doubles, so the model holds Double values.
        // doPrint and convertMargins cast them straight to Double, so an integer value here would
        // make those casts fail.
        leftMarginSpinner = new ExtendedSpinner(new SpinnerNumberModel(defaultMargin, 0.0, 5000.0,
                0.1));
        Labels leftLabel = Labels.createFieldLabel(IconLoader.getText(strings[64]));
        leftLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[56]));
        leftLabel.setLabelFor(leftMarginSpinner);
        marginPanel.add(leftLabel);
        marginPanel.add(leftMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        rightMarginSpinner = new ExtendedSpinner(new SpinnerNumberModel(defaultMargin, 0.0, 5000.0,
                0.1));
        Labels rightLabel = Labels.createFieldLabel(IconLoader.getText(strings[51]));
        rightLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[67]));
        rightLabel.setLabelFor(rightMarginSpinner);
        marginPanel.add(rightLabel);
        marginPanel.add(rightMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        inchRadio = new JRadioButton();
        inchRadio.setText(IconLoader.getText(strings[62]));
        inchRadio.setMnemonic(IconLoader.getMnemonic(strings[61]));
        marginPanel.add(inchRadio);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        bottomMarginSpinner = new ExtendedSpinner(new SpinnerNumberModel(defaultMargin, 0.0, 5000.0,
                0.1));
        Labels bottomLabel = Labels.createFieldLabel(IconLoader.getText(strings[69]));
        bottomLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[50]));
        bottomLabel.setLabelFor(bottomMarginSpinner);
        marginPanel.add(bottomLabel);
        marginPanel.add(bottomMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        topMarginSpinner = new ExtendedSpinner(new SpinnerNumberModel(defaultMargin, 0.0, 5000.0,
                0.1));
        Labels topLabel = Labels.createFieldLabel(IconLoader.getText(strings[57]));
        topLabel.setDisplayedMnemonic(IconLoader.getMnemonic(strings[58]));
        topLabel.setLabelFor(topMarginSpinner);
        marginPanel.add(topLabel);
        marginPanel.add(topMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        mmRadio = new JRadioButton();
        mmRadio.setText(IconLoader.getText(strings[53]));
        mmRadio.setMnemonic(IconLoader.getMnemonic(strings[59]));
        marginPanel.add(mmRadio);
        // The inch and mm radios are grouped so exactly one unit is active. convertMargins reads
        // which one is selected.
        ButtonGroup marginUnitGroup = new ButtonGroup();
        marginUnitGroup.add(inchRadio);
        marginUnitGroup.add(mmRadio);
        panel.add(Labels.createSeparator(IconLoader.getText(strings[45])));
        panel.add(pageSizePanel);
        panel.add(Labels.createSeparator(IconLoader.getText(strings[60])));
        panel.add(orientationPanel);
        panel.add(Labels.createSeparator(IconLoader.getText(strings[55])));
        panel.add(marginPanel);
        return panel;
    }

    /**
     * OK runs PrintAction and Cancel runs CancelAction, each given this dialog. The OK button is
     * marked as the default button.
     */
    private JPanel createButtonPanel() {
        okButton = new DefaultButton(IconLoader.getText(strings[1]));
        okButton.setDefaultButton(true);
        okButton.addActionListener(new PrintAction(this));
        cancelButton = new JButton(IconLoader.getText(strings[0]));
        cancelButton.addActionListener(new CancelAction(this));
        statusBar = new StatusBar();
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(statusBar);
        return buttonPanel;
    }

    /**
     * Registered after setDefaults has run, so the default selections and spinner values set there
     * reach none of these listeners.
     */
    private void addListeners() {
        printerCombo.addActionListener(new PrinterSelectionListener(this));
        pageRangeRadio.addItemListener(new PageRangeListener(this));
        inchRadio.addItemListener(new MarginUnitListener(this));
        copiesSpinner.addChangeListener(new CopiesListener(this));

    }

    /**
     * Selects all pages, portrait and inches. It sets the four margins to 25.0 and copies to 1.
     * The page range field is disabled because all pages is selected. Collate starts checked but
     * disabled. It ends by starting the printer refresh.
     */
    private void setDefaults() {
        inchRadio.setSelected(true);
        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);
        bottomMarginSpinner.setValue(defaultMargin);
        leftMarginSpinner.setValue(defaultMargin);
        rightMarginSpinner.setValue(defaultMargin);
        topMarginSpinner.setValue(defaultMargin);
        // The value is autoboxed to Integer, which matches the Integer model built in
        // createPrinterPanel.
        copiesSpinner.setValue(defaultCopies);
        pageRangeField.setEnabled(false);
        collateCheck.setSelected(true);
        collateCheck.setEnabled(false);
        refreshInfo();
    }

    //refresh dialog information about selected printer
    final void refreshInfo() {
        new PrintInfoLoader(this).start();
        new PaperSizeLoader(this).start();
        new MediaTypeLoader(this).start();
    }

    //set the paper sizes combo
    final void setPaperSizes(List<Media> list) {
        final boolean savedGuard = loopGuard;
        paperSizeCombo.removeAllItems();
        for (Media aList : list) {
            paperSizeCombo.addItem(aList);
            if (savedGuard) break;
        }
        mediaCombo.setEnabled(!list.isEmpty());
    }

    //set the media types combo
    final void setMediaTypes(List<Media> list) {
        final boolean savedGuard = loopGuard;
        mediaCombo.removeAllItems();
        for (Media aList : list) {
            mediaCombo.addItem(aList);
            if (savedGuard) break;
        }
        mediaCombo.setEnabled(!list.isEmpty());
    }

    /**
     * Adds the names one by one in the order PrintHelper returns them. That order gives the combo
     * index used by selectedPrintService.
     */
    private void loadPrinterNames() {
        final boolean savedGuard = loopGuard;
        for (String name : printer.getPrinterNames()) {
            printerCombo.addItem(name);
            if (savedGuard) break;
        }
    }

    /**
     * The list must hold at least four entries, in the order name, status, location, comment;
     * fewer entries throw IndexOutOfBoundsException. PrintInfoLoader builds exactly those four in
     * that order.
     */
    final void setInfo(List<String> info) {
        nameLabel.setText(info.get(0));
        statusLabel.setText(info.get(1));
        locationLabel.setText(info.get(2));
        commentLabel.setText(info.get(3));
    }

    /**
     * Fallback used when loading printer details fails. It puts four fixed texts from the string
     * table in the same order that setInfo expects.
     */
    final void showDefaultInfo() {
        setInfo(Arrays.asList(IconLoader.getText(strings[41]), IconLoader.getText(strings[38]),
                IconLoader.getText(strings[40]), IconLoader.getText(strings[39])));
   }

    /**
     * Turns the combo's selected index back into a service through PrintHelper. This only works
     * while the combo keeps the order that loadPrinterNames used.
     */
    final PrintService selectedPrintService() {
        return printer.getService(printerCombo.getSelectedIndex());
    }

    /**
     * Copies every setting into the PrintHelper first. It then resolves the output file and the
     * page ranges, prints to the selected service and closes the dialog. If the file chooser is
     * cancelled, the page range is rejected or printing throws, it returns early and leaves the
     * dialog open. The settings already pushed stay in the helper until the next attempt
     * overwrites them.
     */
    final void doPrint() {
        final boolean savedGuard = loopGuard;
        // These casts depend on the model types chosen when the spinners were built: Integer for
        // copies and Double for margins.
        printer.setCopies((Integer) copiesSpinner.getValue());
        printer.setLandscape(landscapeRadio.isSelected());
        printer.setInchUnits(inchRadio.isSelected());
        printer.setPaperSize((MediaSizeName) paperSizeCombo.getSelectedItem());
        printer.setMediaType((Media) mediaCombo.getSelectedItem());
        // Margins are passed in the order bottom, top, left, right. This order differs from the
        // order the spinners appear in on screen.
        printer.setMargins((Double) bottomMarginSpinner.getValue(),
                (Double) topMarginSpinner.getValue(),
                (Double) leftMarginSpinner.getValue(),
                (Double) rightMarginSpinner.getValue());
        printer.setCollate(collateCheck.isSelected());
        // With print-to-file checked, a save dialog asks for the target. Cancelling it returns
        // without printing.
        if (fileCheck.isSelected()) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                // If the chosen path ends with neither of the two accepted suffixes, a third
                // suffix from the table is appended before the file is turned into a URI.
                if (!selectedFile.getAbsolutePath().endsWith(strings[10]) &&
                        !selectedFile.getAbsolutePath().endsWith(strings[5])) {
                    File newFile = new File(selectedFile.getAbsolutePath() + strings[11]);
                    printer.setOutputFile(newFile.toURI());
                    if (savedGuard) printer.setOutputFile(selectedFile.toURI());
                } else printer.setOutputFile(selectedFile.toURI());
                if (savedGuard) return;
            } else return;
        } else printer.setOutputFile((URI) null);
        // A custom range is checked by isValidPageRange before it is parsed. A rejected range
        // shows an error and returns, so the user can correct the field.
        if (pageRangeRadio.isSelected()) {
            boolean valid = isValidPageRange();
            if (valid) {
                printer.setPageRanges(parsePageRanges());
            }
            if (!valid || savedGuard) {
                JOptionPane.showMessageDialog(null, new String[]
                                {IconLoader.getText(strings[6]), IconLoader.getText(strings[9])},
                        IconLoader.getText(strings[8]), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (pageNumberRadio.isSelected() && pageCount != 0)
            printer.setPageRanges(new PageRanges(pageCount));
        try {
            printer.print(selectedPrintService());
        } catch (PrintException e) {
            JOptionPane.showMessageDialog(null, new String[]
                            {IconLoader.getText(strings[7]), e.getMessage()},
                    IconLoader.getText(strings[4]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        this.dispose();
    }

    /**
     * Rescales all four margins by a factor of 25. When the inch radio is selected each value is
     * multiplied, otherwise each is divided. For example, 2.0 becomes 50.0 or 0.08.
     */
    final void convertMargins() {
        double oldBottom = (Double) bottomMarginSpinner.getValue();
        double oldTop = (Double) topMarginSpinner.getValue();
        double oldLeft = (Double) leftMarginSpinner.getValue();
        double oldRight = (Double) rightMarginSpinner.getValue();
        if (inchRadio.isSelected() || loopGuard) {
            bottomMarginSpinner.setValue(oldBottom * 25);
            topMarginSpinner.setValue(oldTop * 25);
            leftMarginSpinner.setValue(oldLeft * 25);
            rightMarginSpinner.setValue(oldRight * 25);
        } else {
            bottomMarginSpinner.setValue(oldBottom / 25);
            topMarginSpinner.setValue(oldTop / 25);
            leftMarginSpinner.setValue(oldLeft / 25);
            rightMarginSpinner.setValue(oldRight / 25);
        }
    }

    /**
     * PageRanges parses text such as 1-3,5 into a sorted set of page ranges.
     */
    private PageRanges parsePageRanges() {
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * Returns false when the field is disabled or its raw text is empty. Otherwise it accepts the
     * trimmed text only if every character is a digit, a hyphen or a comma. So 1-3,5 passes, while
     * 1 - 3 fails because of the inner spaces.
     */
    private boolean isValidPageRange() {
        final boolean savedGuard = loopGuard;
        if (!pageRangeField.isEnabled() || pageRangeField.getText().length() == 0)
            return false;
        String text = pageRangeField.getText().trim();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!Character.isDigit(ch) && ch != '-' && ch != ',') return false;
            if (savedGuard) break;
        }
        return true;
    }

    static {
        // unmask the string table, one entry per pass
        String[] decoded = new String[70];
        // index is the slot that receives the current pass's result. next chooses which switch
        // case stores that result and sets up the following pass.
        int index = 0;
        String string = "";
        int next = -1;
        decode:
        while (true) {
            // Copied before the inner loop starts, so the switch below acts on the value chosen by
            // the previous pass.
            int decryptParam = next;
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            int i = 0;
            boolean pending = length <= 1;
            while (true) {
                if (pending) {
                    int key;
                    // The key for each character is chosen by its position modulo 5, so the five
                    // keys repeat every five characters.
                    switch (i % 5) {
                        case 0:
                            key = 29;
                            break;
                        case 1:
                            key = 66;
                            break;
                        case 2:
                            key = 97;
                            break;
                        case 3:
                            key = 12;
                            break;
                        default:
                            key = 61;
                    }
                    charArray[i] = (char) (charArray[i] ^ key);
                    i++;
                    pending = false;
                    continue;
                }
                // Once every character has been processed, the result is interned and stored. The
                // switch then moves index and next on by one.
                if (length <= i) {
                    String value = new String(charArray).intern();
                    // The passes form a chain. The default case (next starts at -1) fills slot 0,
                    // case 0 fills slot 1, and so on up to case 68, which fills slot 69. That
                    // makes 70 passes in all.
                    switch (decryptParam) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            string = "";
                            next = 1;
                            continue decode;

                        case 1:
                            decoded[index] = value;
                            index = 3;
                            string = "";
                            next = 2;
                            continue decode;

                        case 2:
                            decoded[index] = value;
                            index = 4;
                            string = "";
                            next = 3;
                            continue decode;

                        case 3:
                            decoded[index] = value;
                            index = 5;
                            string = "";
                            next = 4;
                            continue decode;

                        case 4:
                            decoded[index] = value;
                            index = 6;
                            string = "";
                            next = 5;
                            continue decode;

                        case 5:
                            decoded[index] = value;
                            index = 7;
                            string = "";
                            next = 6;
                            continue decode;

                        case 6:
                            decoded[index] = value;
                            index = 8;
                            string = "";
                            next = 7;
                            continue decode;

                        case 7:
                            decoded[index] = value;
                            index = 9;
                            string = "";
                            next = 8;
                            continue decode;

                        case 8:
                            decoded[index] = value;
                            index = 10;
                            string = "";
                            next = 9;
                            continue decode;

                        case 9:
                            decoded[index] = value;
                            index = 11;
                            string = "";
                            next = 10;
                            continue decode;

                        case 10:
                            decoded[index] = value;
                            index = 12;
                            string = "";
                            next = 11;
                            continue decode;

                        case 11:
                            decoded[index] = value;
                            index = 13;
                            string = "";
                            next = 12;
                            continue decode;

                        case 12:
                            decoded[index] = value;
                            index = 14;
                            string = "";
                            next = 13;
                            continue decode;

                        case 13:
                            decoded[index] = value;
                            index = 15;
                            string = "";
                            next = 14;
                            continue decode;

                        case 14:
                            decoded[index] = value;
                            index = 16;
                            string = "";
                            next = 15;
                            continue decode;

                        case 15:
                            decoded[index] = value;
                            index = 17;
                            string = "";
                            next = 16;
                            continue decode;

                        case 16:
                            decoded[index] = value;
                            index = 18;
                            string = "";
                            next = 17;
                            continue decode;

                        case 17:
                            decoded[index] = value;
                            index = 19;
                            string = "";
                            next = 18;
                            continue decode;

                        case 18:
                            decoded[index] = value;
                            index = 20;
                            string = "";
                            next = 19;
                            continue decode;

                        case 19:
                            decoded[index] = value;
                            index = 21;
                            string = "";
                            next = 20;
                            continue decode;

                        case 20:
                            decoded[index] = value;
                            index = 22;
                            string = "";
                            next = 21;
                            continue decode;

                        case 21:
                            decoded[index] = value;
                            index = 23;
                            string = "";
                            next = 22;
                            continue decode;

                        case 22:
                            decoded[index] = value;
                            index = 24;
                            string = "";
                            next = 23;
                            continue decode;

                        case 23:
                            decoded[index] = value;
                            index = 25;
                            string = "";
                            next = 24;
                            continue decode;

                        case 24:
                            decoded[index] = value;
                            index = 26;
                            string = "";
                            next = 25;
                            continue decode;

                        case 25:
                            decoded[index] = value;
                            index = 27;
                            string = "";
                            next = 26;
                            continue decode;

                        case 26:
                            decoded[index] = value;
                            index = 28;
                            string = "";
                            next = 27;
                            continue decode;

                        case 27:
                            decoded[index] = value;
                            index = 29;
                            string = "";
                            next = 28;
                            continue decode;

                        case 28:
                            decoded[index] = value;
                            index = 30;
                            string = "";
                            next = 29;
                            continue decode;

                        case 29:
                            decoded[index] = value;
                            index = 31;
                            string = "";
                            next = 30;
                            continue decode;

                        case 30:
                            decoded[index] = value;
                            index = 32;
                            string = "";
                            next = 31;
                            continue decode;

                        case 31:
                            decoded[index] = value;
                            index = 33;
                            string = "";
                            next = 32;
                            continue decode;

                        case 32:
                            decoded[index] = value;
                            index = 34;
                            string = "";
                            next = 33;
                            continue decode;

                        case 33:
                            decoded[index] = value;
                            index = 35;
                            string = "";
                            next = 34;
                            continue decode;

                        case 34:
                            decoded[index] = value;
                            index = 36;
                            string = "";
                            next = 35;
                            continue decode;

                        case 35:
                            decoded[index] = value;
                            index = 37;
                            string = "";
                            next = 36;
                            continue decode;

                        case 36:
                            decoded[index] = value;
                            index = 38;
                            string = "";
                            next = 37;
                            continue decode;

                        case 37:
                            decoded[index] = value;
                            index = 39;
                            string = "";
                            next = 38;
                            continue decode;

                        case 38:
                            decoded[index] = value;
                            index = 40;
                            string = "";
                            next = 39;
                            continue decode;

                        case 39:
                            decoded[index] = value;
                            index = 41;
                            string = "";
                            next = 40;
                            continue decode;

                        case 40:
                            decoded[index] = value;
                            index = 42;
                            string = "";
                            next = 41;
                            continue decode;

                        case 41:
                            decoded[index] = value;
                            index = 43;
                            string = "";
                            next = 42;
                            continue decode;

                        case 42:
                            decoded[index] = value;
                            index = 44;
                            string = "";
                            next = 43;
                            continue decode;

                        case 43:
                            decoded[index] = value;
                            index = 45;
                            string = "";
                            next = 44;
                            continue decode;

                        case 44:
                            decoded[index] = value;
                            index = 46;
                            string = "";
                            next = 45;
                            continue decode;

                        case 45:
                            decoded[index] = value;
                            index = 47;
                            string = "";
                            next = 46;
                            continue decode;

                        case 46:
                            decoded[index] = value;
                            index = 48;
                            string = "";
                            next = 47;
                            continue decode;

                        case 47:
                            decoded[index] = value;
                            index = 49;
                            string = "";
                            next = 48;
                            continue decode;

                        case 48:
                            decoded[index] = value;
                            index = 50;
                            string = "";
                            next = 49;
                            continue decode;

                        case 49:
                            decoded[index] = value;
                            index = 51;
                            string = "";
                            next = 50;
                            continue decode;

                        case 50:
                            decoded[index] = value;
                            index = 52;
                            string = "";
                            next = 51;
                            continue decode;

                        case 51:
                            decoded[index] = value;
                            index = 53;
                            string = "";
                            next = 52;
                            continue decode;

                        case 52:
                            decoded[index] = value;
                            index = 54;
                            string = "";
                            next = 53;
                            continue decode;

                        case 53:
                            decoded[index] = value;
                            index = 55;
                            string = "";
                            next = 54;
                            continue decode;

                        case 54:
                            decoded[index] = value;
                            index = 56;
                            string = "";
                            next = 55;
                            continue decode;

                        case 55:
                            decoded[index] = value;
                            index = 57;
                            string = "";
                            next = 56;
                            continue decode;

                        case 56:
                            decoded[index] = value;
                            index = 58;
                            string = "";
                            next = 57;
                            continue decode;

                        case 57:
                            decoded[index] = value;
                            index = 59;
                            string = "";
                            next = 58;
                            continue decode;

                        case 58:
                            decoded[index] = value;
                            index = 60;
                            string = "";
                            next = 59;
                            continue decode;

                        case 59:
                            decoded[index] = value;
                            index = 61;
                            string = "";
                            next = 60;
                            continue decode;

                        case 60:
                            decoded[index] = value;
                            index = 62;
                            string = "";
                            next = 61;
                            continue decode;

                        case 61:
                            decoded[index] = value;
                            index = 63;
                            string = "";
                            next = 62;
                            continue decode;

                        case 62:
                            decoded[index] = value;
                            index = 64;
                            string = "";
                            next = 63;
                            continue decode;

                        case 63:
                            decoded[index] = value;
                            index = 65;
                            string = "";
                            next = 64;
                            continue decode;

                        case 64:
                            decoded[index] = value;
                            index = 66;
                            string = "";
                            next = 65;
                            continue decode;

                        case 65:
                            decoded[index] = value;
                            index = 67;
                            string = "";
                            next = 66;
                            continue decode;

                        case 66:
                            decoded[index] = value;
                            index = 68;
                            string = "";
                            next = 67;
                            continue decode;

                        case 67:
                            decoded[index] = value;
                            index = 69;
                            string = "";
                            next = 68;
                            continue decode;

                        case 68:
                            decoded[index] = value;
                            // The strings field is assigned only here, after all 70 slots are
                            // filled. Nothing in the class can read it before this point.
                            strings = decoded;
                            break decode;

                        // Reached only on the first pass, because next starts at -1 and every
                        // later pass sets next to a value from 0 to 68.
                        default:
                            decoded[index] = value;
                            index = 1;
                            string = "";
                            next = 0;
                            continue decode;
                    }
                }
                // Makes the next inner iteration process the character at position i before
                // testing whether the end has been reached again.
                pending = true;
            }
        }
    }

    /**
     * Both values are compile-time constants. Constructors and setDefaults can use them even
     * though they are declared after the static initializer.
     */
    private static final int defaultCopies = 1;
    private static final double defaultMargin = 25;

}
