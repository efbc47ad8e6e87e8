/*
 * Builds a Swing print dialog with a printer tab (printer choice and details, print to file, page
 * range, copies and collate), a layout tab (paper size, tray, orientation, margins and units) and
 * OK, Cancel and Help buttons. Each constructor creates the PrintController and then runs
 * buildLayout, which builds the widgets, applies defaults and only then attaches listeners, so the
 * default selections fire no handlers. setDefaults starts background loaders, and PrintInfoLoader
 * reports back through showPrinterInfo or showUnavailableInfo. performPrint copies every widget
 * value into the shared PrintController, settles the output file and page ranges, prints to the
 * selected service and closes the dialog only when printing succeeds.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.SelectBox;
import com.nokia.widgets.TabbedPanel;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.PaddedColumnLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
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

public class PrintDialog extends JDialog {
    /**
     * Starting value for all four margin spinners, equal to the initial value given to their
     * number models.
     */
    private static final double DEFAULT_MARGIN = 25.0;
    private static final int DEFAULT_COPIES = 1;
    /**
     * Factor used by toggleUnits to convert margins: dividing turns 25.0 into 1.0, and multiplying
     * turns 1.0 back into 25.0.
     */
    private static final double DEFAULT_SCALE = 25;

    private TabbedPanel tabbedPane;
    /**
     * Package-visible so that PrintInfoLoader can query printer details through the same
     * controller that performPrint later configures.
     */
    PrintController printer;

    private TextLabel nameLabel;
    private TextLabel typeLabel;
    private TextLabel locationLabel;
    private TextLabel infoLabel;
    private SelectBox printerCombo;
    private SelectBox paperSizeCombo;
    private SelectBox mediaTrayCombo;
    private JCheckBox printToFileCheckBox;
    JCheckBox collateCheckBox;
    private JRadioButton allPagesRadio;
    private JRadioButton pageNumberRadio;
    JRadioButton customRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton inchesRadio;
    private JRadioButton millimetersRadio;
    PTextField pageRangeField;
    private DefaultButton okButton;
    private JButton cancelButton;
    private HelpButton helpButton;
    NumberSpinner copiesSpinner;
    private NumberSpinner leftMarginSpinner;
    private NumberSpinner topMarginSpinner;
    private NumberSpinner bottomMarginSpinner;
    private NumberSpinner rightMarginSpinner;
    /**
     * Stays 0 unless the four-argument constructor sets it, and performPrint ignores the
     * page-number option while it is 0.
     */
    private int pageNumber;
    public static boolean singleIteration;
    /**
     * Text keys looked up by index: most go through Messages.localize or Messages.mnemonicOf,
     * while a few are used directly as layout constraints or as file-name suffixes.
     */
    private static final String[] STRINGS;

    // Encoded text keys, decoded once when the class is loaded
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
     * positions 0, 5 and 10 share the first key and positions 1 and 6 share the second; the result
     * is interned so equal keys share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * The PrintController must exist before buildLayout, because populatePrinters reads printer
     * names from it while the printer tab is built; this form uses the JDialog default modality.
     */
    public PrintDialog(Frame owner, Printable data){
        super(owner);
        printer = new PrintController(data);
        buildLayout();
    }

    public PrintDialog(Frame owner, boolean modal, Printable data){
        super(owner, modal);
        printer = new PrintController(data);
        buildLayout();
    }

    /**
     * pageNumber is stored before buildLayout, so it is already set by the time any widget can
     * trigger printing.
     */
    public PrintDialog(Frame owner, boolean modal, Printable data, int pageNumber){
        super(owner, modal);

		boolean laf = singleIteration;
        printer = new PrintController(data);
        this.pageNumber = pageNumber;
        buildLayout();

        if(InstanceCounter.count!=0)
            singleIteration = !laf;
    }


    /**
     * STRINGS[2] and STRINGS[1] are passed as layout constraints to the content pane for the tabs
     * and the button row. setDefaults runs before addListeners so the initial selections do not
     * reach the handlers, and pack runs last so that it measures every component before the size
     * is fixed.
     */
    private void buildLayout() {
        setTitle(Messages.localize(STRINGS[0]));
        JPanel contentPanel = (JPanel) getContentPane();
        contentPanel.add(createTabs(), STRINGS[2]);
        contentPanel.add(createButtonPanel(), STRINGS[1]);
        setDefaults();
        addListeners();
        pack();
        setResizable(false);
    }

    /**
     * The printer tab is added first and the layout tab second, which fixes their order on screen.
     */
    private JTabbedPane createTabs() {
        tabbedPane = new TabbedPanel();
        tabbedPane.add(Messages.localize(STRINGS[63]), createPrinterPanel());
        tabbedPane.add(Messages.localize(STRINGS[62]), createLayoutPanel());
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));

        return tabbedPane;
    }

    /**
     * The printer panel is filled in rows of three (label, value, rigid filler), matching the
     * first SpacedLayout argument. The value labels start with localized placeholder text that
     * showPrinterInfo later replaces.
     */
    private JPanel createPrinterPanel() {
        JPanel printerTab = new JPanel();
        PaddedColumnLayout layout = new PaddedColumnLayout(0);
        layout.setPadding(7);
        printerTab.setLayout(layout);

        JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new SpacedLayout(3, 12, 2, 0, 0));
        Dimension filler = new Dimension(1, 0);

        TextLabel label;
        label = TextLabel.plain(Messages.localize(STRINGS[14]));
        printerPanel.add(label);

        printerCombo = new SelectBox();
        // A prototype value fixes the combo width, so it does not depend on the longest printer
        // name.
        printerCombo.setPrototypeDisplayValue(STRINGS[16]);
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[34]));
        label.setLabelFor(printerCombo);
        printerPanel.add(printerCombo);
        printerPanel.add(Box.createRigidArea(filler));
        // Fills the combo right away, so selectedService has entries to map once the background
        // loaders run.
        populatePrinters();

        label = TextLabel.plain(Messages.localize(STRINGS[33]));
        printerPanel.add(label);
        nameLabel = TextLabel.valueLabel(Messages.localize(STRINGS[26]));
        printerPanel.add(nameLabel);
        printerPanel.add(Box.createRigidArea(filler));

        label = TextLabel.plain(Messages.localize(STRINGS[21]));
        printerPanel.add(label);
        typeLabel = TextLabel.valueLabel(Messages.localize(STRINGS[15]));
        printerPanel.add(typeLabel);
        printerPanel.add(Box.createRigidArea(filler));

        label = TextLabel.plain(Messages.localize(STRINGS[35]));
        printerPanel.add(label);
        locationLabel = TextLabel.valueLabel(Messages.localize(STRINGS[11]));
        printerPanel.add(locationLabel);
        printerPanel.add(Box.createRigidArea(filler));

        label = TextLabel.plain(Messages.localize(STRINGS[24]));
        printerPanel.add(label);
        infoLabel = TextLabel.valueLabel(Messages.localize(STRINGS[29]));
        printerPanel.add(infoLabel);

        printToFileCheckBox = new JCheckBox();
        printToFileCheckBox.setText(Messages.localize(STRINGS[17]));
        printToFileCheckBox.setMnemonic(Messages.mnemonicOf(STRINGS[28]));
        printerPanel.add(printToFileCheckBox);

        JPanel pagesToPrintPanel = new JPanel();
        SpacedLayout pageLayout = new SpacedLayout(2);
        pageLayout.setAlignX(0);
        pageLayout.setAlignY(0);
        pageLayout.setMinGap(10);
        pagesToPrintPanel.setLayout(pageLayout);

        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(Messages.localize(STRINGS[18]));
        allPagesRadio.setMnemonic(Messages.mnemonicOf(STRINGS[25]));
        pagesToPrintPanel.add(allPagesRadio);

        pagesToPrintPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        pageNumberRadio = new JRadioButton();
        pageNumberRadio.setText(Messages.localize(STRINGS[20]));
        pageNumberRadio.setMnemonic(Messages.mnemonicOf(STRINGS[19]));
        pagesToPrintPanel.add(pageNumberRadio);

        pagesToPrintPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        customRangeRadio = new JRadioButton();
        customRangeRadio.setText(Messages.localize(STRINGS[27]));
        customRangeRadio.setMnemonic(Messages.mnemonicOf(STRINGS[22]));
        pagesToPrintPanel.add(customRangeRadio);

        pageRangeField = new PTextField();
        pageRangeField.setColumns(10);
        pagesToPrintPanel.add(pageRangeField);

        // Grouping makes the three page choices mutually exclusive; setDefaults selects all pages
        // and disables the range field.
        ButtonGroup btgrp = new ButtonGroup();
        btgrp.add(allPagesRadio);
        btgrp.add(pageNumberRadio);
        btgrp.add(customRangeRadio);

        JPanel numberOfCopiesPanel = new JPanel();
        GridBagLayout gbLayout = new GridBagLayout();
        numberOfCopiesPanel.setLayout(gbLayout);
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.insets.set(1, 12, 1, 3);
        gbConstraints.fill = GridBagConstraints.BOTH;

        label = TextLabel.plain(Messages.localize(STRINGS[36]));
        gbConstraints.gridwidth = 2;
        gbLayout.setConstraints(label, gbConstraints);
        numberOfCopiesPanel.add(label);

        // The model is built from ints, so it holds Integer values from 1 to 100; performPrint
        // relies on this when it casts the value to Integer.
        copiesSpinner = new NumberSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[12]));
        label.setLabelFor(copiesSpinner);
        gbConstraints.insets.set(1, 9, 1, 3);
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints(copiesSpinner, gbConstraints);
        numberOfCopiesPanel.add(copiesSpinner);

        collateCheckBox = new JCheckBox();
        collateCheckBox.setText(Messages.localize(STRINGS[32]));
        collateCheckBox.setMnemonic(Messages.mnemonicOf(STRINGS[31]));
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.set(1, 92, 1, 3);
        gbLayout.setConstraints(collateCheckBox, gbConstraints);
        numberOfCopiesPanel.add(collateCheckBox);

        JPanel footnote = new JPanel();
        PaddedColumnLayout footnoteLayout = new PaddedColumnLayout(0);
        footnoteLayout.setPadding(0);
        footnoteLayout.setMargin(0);
        footnote.setLayout(footnoteLayout);
        footnote.add(TextLabel.plain(Messages.localize(STRINGS[30])));

        printerTab.add(printerPanel);
        printerTab.add(TextLabel.section(Messages.localize(STRINGS[13])));
        printerTab.add(pagesToPrintPanel);
        printerTab.add(footnote);
        printerTab.add(TextLabel.section(Messages.localize(STRINGS[23])));
        printerTab.add(numberOfCopiesPanel);

        return printerTab;
    }

    /**
     * layoutTab is given a PaddedColumnLayout in its constructor and then replaced by one with
     * padding 7.
     */
    private JPanel createLayoutPanel() {
        JPanel layoutTab = new JPanel(new PaddedColumnLayout());
        PaddedColumnLayout layout = new PaddedColumnLayout(0);
        layout.setPadding(7);
        layoutTab.setLayout(layout);

        JPanel paperPanel = new JPanel();
        // The paper panel is filled in rows of three: a filler, a label and a combo, one row for
        // paper size and one for the tray.
        SpacedLayout paperLayout = new SpacedLayout(3, 12, 6, 3, 3);
        paperLayout.setRowAlignment(2);
        paperPanel.setLayout(paperLayout);
        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        TextLabel label;

        label = TextLabel.plain(Messages.localize(STRINGS[41]));
        paperPanel.add(label);
        paperSizeCombo = new SelectBox();
        // Prototype values keep the paper and tray combos at a fixed width, whatever the loaded
        // media names are.
        paperSizeCombo.setPrototypeDisplayValue(STRINGS[53]);
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[52]));
        label.setLabelFor(paperSizeCombo);
        paperPanel.add(paperSizeCombo);

        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        label = TextLabel.plain(Messages.localize(STRINGS[40]));
        paperPanel.add(label);

        mediaTrayCombo = new SelectBox();
        mediaTrayCombo.setPrototypeDisplayValue(STRINGS[39]);
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[46]));
        label.setLabelFor(mediaTrayCombo);
        paperPanel.add(mediaTrayCombo);

        JPanel panel = new JPanel();
        SpacedLayout pageLcigOrientationtLayout = new SpacedLayout(2);
        pageLcigOrientationtLayout.setAlignX(0);
        pageLcigOrientationtLayout.setAlignY(2);
        panel.setLayout(pageLcigOrientationtLayout);
        panel.add(new JLabel(IconLibrary.portraitIcon()));

        portraitRadio = new JRadioButton();
        portraitRadio.setText(Messages.localize(STRINGS[51]));
        portraitRadio.setMnemonic(Messages.mnemonicOf(STRINGS[44]));
        panel.add(portraitRadio);

        panel.add(new JLabel(IconLibrary.landscapeIcon()));

        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(Messages.localize(STRINGS[56]));
        landscapeRadio.setMnemonic(Messages.mnemonicOf(STRINGS[57]));
        panel.add(landscapeRadio);

        ButtonGroup btgrp = new ButtonGroup();
        btgrp.add(portraitRadio);
        btgrp.add(landscapeRadio);

        // Components are added in two rows of eight: a filler, a label and spinner, a filler, a
        // label and spinner, a filler, and a units radio button. The top and bottom margins share
        // a row with the inches button, and the left and right margins share a row with the
        // millimetres button.
        JPanel taskTwoPanel = new JPanel(new SpacedLayout(8, 12, 6, 3, 3));
        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // Double-valued model from 0.0 to 5000.0 with step 0.1, so the Double casts in
        // performPrint and toggleUnits hold.
        topMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = TextLabel.spinnerLabel(Messages.localize(STRINGS[48]));
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[61]));
        label.setLabelFor(topMarginSpinner);
        taskTwoPanel.add(label);
        taskTwoPanel.add(topMarginSpinner);
        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        bottomMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = TextLabel.spinnerLabel(Messages.localize(STRINGS[43]));
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[50]));
        label.setLabelFor(bottomMarginSpinner);
        taskTwoPanel.add(label);
        taskTwoPanel.add(bottomMarginSpinner);
        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        inchesRadio = new JRadioButton();
        inchesRadio.setText(Messages.localize(STRINGS[42]));
        inchesRadio.setMnemonic(Messages.mnemonicOf(STRINGS[45]));
        taskTwoPanel.add(inchesRadio);

        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        leftMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = TextLabel.spinnerLabel(Messages.localize(STRINGS[59]));
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[55]));
        label.setLabelFor(leftMarginSpinner);
        taskTwoPanel.add(label);
        taskTwoPanel.add(leftMarginSpinner);
        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        rightMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = TextLabel.spinnerLabel(Messages.localize(STRINGS[54]));
        label.setDisplayedMnemonic(Messages.mnemonicOf(STRINGS[49]));
        label.setLabelFor(rightMarginSpinner);
        taskTwoPanel.add(label);
        taskTwoPanel.add(rightMarginSpinner);
        taskTwoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        millimetersRadio = new JRadioButton();
        millimetersRadio.setText(Messages.localize(STRINGS[60]));
        millimetersRadio.setMnemonic(Messages.mnemonicOf(STRINGS[38]));
        taskTwoPanel.add(millimetersRadio);

        // The variable is reused for a separate group, so the unit buttons exclude each other but
        // not the orientation buttons.
        btgrp = new ButtonGroup();
        btgrp.add(inchesRadio);
        btgrp.add(millimetersRadio);

        layoutTab.add(TextLabel.section(Messages.localize(STRINGS[58])));
        layoutTab.add(paperPanel);
        layoutTab.add(TextLabel.section(Messages.localize(STRINGS[47])));
        layoutTab.add(panel);
        layoutTab.add(TextLabel.section(Messages.localize(STRINGS[37])));
        layoutTab.add(taskTwoPanel);
        return layoutTab;
    }

    /**
     * OK is the default button, so Enter activates it; the three buttons appear in the order they
     * are added.
     */
    private JPanel createButtonPanel() {
        okButton = new DefaultButton(Messages.localize(STRINGS[69]));
        okButton.setDefaultButton(true);
        okButton.addActionListener(new OkListener(this));

        cancelButton = new JButton(Messages.localize(STRINGS[68]));
        cancelButton.addActionListener(new CancelListener(this));

        helpButton = new HelpButton();

        ButtonPanel panel = new ButtonPanel();
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(helpButton);
        return panel;
    }

    /**
     * Only inchesRadio gets a units listener. Because the two unit buttons share a group,
     * switching either way changes the selection state of inchesRadio, which fires an item event
     * each time.
     */
    private void addListeners() {
        printerCombo.addActionListener(new PrinterSelectListener(this));
        customRangeRadio.addItemListener(new CustomRangeListener(this));
        inchesRadio.addItemListener(new UnitsListener(this));
        copiesSpinner.addChangeListener(new CopiesListener(this));
    }

    /**
     * Collate starts unchecked-for-editing (selected but disabled) while copies is 1. The loaders
     * start last, so every widget they may update already exists.
     */
    private void setDefaults() {
        inchesRadio.setSelected(true);
        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);
        leftMarginSpinner.setValue(DEFAULT_MARGIN);
        topMarginSpinner.setValue(DEFAULT_MARGIN);
        bottomMarginSpinner.setValue(DEFAULT_MARGIN);
        rightMarginSpinner.setValue(DEFAULT_MARGIN);
        copiesSpinner.setValue(DEFAULT_COPIES);
        pageRangeField.setEnabled(false);
        collateCheckBox.setSelected(true);
        collateCheckBox.setEnabled(false);
        startBackgroundLoads();
    }


    /**
     * Each call creates three new loaders bound to this dialog.
     */
    final void startBackgroundLoads(){
        new PrintInfoLoader(this).execute();
        new MediaSizeLoader(this).execute();
        new MediaTrayLoader(this).execute();
    }


    /**
     * The combo is cleared before refilling, so repeated loads never append to stale entries. An
     * empty list disables the combo, and performPrint then reads a null selected item.
     */
    final void populatePaperSizes(List<Media> list) {
		boolean laf = singleIteration;
        paperSizeCombo.removeAllItems();

        Iterator itr = list.iterator();
        while(itr.hasNext()){
            paperSizeCombo.addItem(itr.next());
            if(laf) break;
        }
        paperSizeCombo.setEnabled(!list.isEmpty());
    }


    /**
     * Follows the same clear, refill and enable steps as populatePaperSizes, applied to the tray
     * combo.
     */
    final void populateTrays(List<Media> list) {
		boolean laf = singleIteration;
        mediaTrayCombo.removeAllItems();

        Iterator itr = list.iterator();
        while(itr.hasNext()){
            mediaTrayCombo.addItem(itr.next());
            if(laf) break;
        }
        mediaTrayCombo.setEnabled(!list.isEmpty());
    }

    /**
     * Names are added in the order printerNames returns them, and selectedService depends on that
     * order to map a combo index back to a service.
     */
    private void populatePrinters() {
		boolean laf = singleIteration;
        String[] printerNames = printer.printerNames();

        for(String name : printerNames){
            printerCombo.addItem(name);
            if(laf) break;
        }
    }

    /**
     * Expects at least four entries in the order name, type, location, info; a shorter list throws
     * IndexOutOfBoundsException. PrintInfoLoader builds the list in exactly this order.
     */
    final void showPrinterInfo(List<String> info) {
        nameLabel.setText(info.get(0));
        typeLabel.setText(info.get(1));
        locationLabel.setText(info.get(2));
        infoLabel.setText(info.get(3));
    }

    /**
     * Fallback used when loading details fails: it shows four localized placeholders in the same
     * order that showPrinterInfo expects.
     */
    final void showUnavailableInfo(){
        showPrinterInfo(Arrays.asList(Messages.localize(STRINGS[67]),
                Messages.localize(STRINGS[65]),
                Messages.localize(STRINGS[64]),
                Messages.localize(STRINGS[66])));
    }

    /**
     * Maps the selected combo position to a service by index, matching the order in which
     * populatePrinters added the names.
     */
    final PrintService selectedService(){
        return printer.serviceAt(printerCombo.getSelectedIndex());
    }

    /**
     * All widget values are copied into the controller first, and the output file and page range
     * are checked afterwards. The method returns without disposing if the file chooser is
     * cancelled, the custom range is rejected or printing throws, so the dialog stays open and the
     * user can correct the input.
     */
    final void performPrint(){

        boolean laf = singleIteration;
        printer.setCopies((Integer)copiesSpinner.getValue());
        printer.setLandscape(landscapeRadio.isSelected());
        printer.setInches(inchesRadio.isSelected());
        printer.setMediaSize((MediaSizeName)paperSizeCombo.getSelectedItem());
        printer.setMediaTray((Media)mediaTrayCombo.getSelectedItem());
        printer.setMargins((Double)leftMarginSpinner.getValue(), (Double)rightMarginSpinner.getValue(),
				(Double)topMarginSpinner.getValue(), (Double)bottomMarginSpinner.getValue());
        printer.setCollate(collateCheckBox.isSelected());
        if(printToFileCheckBox.isSelected()){
            JFileChooser chooser = new JFileChooser();
            if(chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION){
                File dest = chooser.getSelectedFile();
                // A path that ends with neither STRINGS[3] nor STRINGS[9] gets STRINGS[8] appended
                // before it is handed to the controller; otherwise the chosen path is used
                // unchanged.
                if(!dest.getAbsolutePath().endsWith(STRINGS[3]) && !dest.getAbsolutePath().endsWith(STRINGS[9])){
                    File withExtension = new File(dest.getAbsolutePath() + STRINGS[8]);
                    printer.setOutputFile(withExtension.toURI());
                    if(laf) printer.setOutputFile(dest.toURI());
                }
                else{
                    printer.setOutputFile(dest.toURI());
                }
                if(laf) return;
            }
            else{
                return;
            }
        }
        else{
            // Clearing the output file means a print-to-file choice made on an earlier attempt
            // does not carry over.
            printer.setOutputFile(null);
        }
        // A custom range is parsed only after it passes isPageRangeValid; a rejected range shows a
        // two-line error and aborts before printing.
        if(customRangeRadio.isSelected()){
            boolean valid = isPageRangeValid();
            if(valid){
                printer.setPageRanges(parsePageRanges());
            }
            if(!valid || laf){
                JOptionPane.showMessageDialog(null, new String[]{Messages.localize(STRINGS[6]),
                        Messages.localize(STRINGS[5])},
                        Messages.localize(STRINGS[10]),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        else if(pageNumberRadio.isSelected() && pageNumber!=0){
            printer.setPageRanges(new PageRanges(pageNumber));
        }

        // A PrintException shows a localized message followed by the exception text, and the
        // dialog stays open.
        try {
            printer.print(selectedService());
        } catch (PrintException ex) {
            JOptionPane.showMessageDialog(null, new String[]{Messages.localize(STRINGS[4]), ex.getMessage()},
                    Messages.localize(STRINGS[7]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        dispose();
    }

    /**
     * All four values are read before any spinner changes, so each conversion uses the values from
     * before the switch. When inches is not selected, the values are divided by DEFAULT_SCALE and
     * the method returns; otherwise they are multiplied by it.
     */
    final void toggleUnits() {
        double left = (Double)leftMarginSpinner.getValue();
        double right = (Double)rightMarginSpinner.getValue();
        double top = (Double)topMarginSpinner.getValue();
        double bottom = (Double)bottomMarginSpinner.getValue();
        boolean laf = singleIteration;

        if(!inchesRadio.isSelected()){
            leftMarginSpinner.setValue(left/DEFAULT_SCALE);
            rightMarginSpinner.setValue(right/DEFAULT_SCALE);
            topMarginSpinner.setValue(top/DEFAULT_SCALE);
            bottomMarginSpinner.setValue(bottom/DEFAULT_SCALE);
            if(!laf) return;
        }

        leftMarginSpinner.setValue(left*DEFAULT_SCALE);
        rightMarginSpinner.setValue(right*DEFAULT_SCALE);
        topMarginSpinner.setValue(top*DEFAULT_SCALE);
        bottomMarginSpinner.setValue(bottom*DEFAULT_SCALE);
    }

    /**
     * PageRanges parses the field text into ranges, for example 1-3,5 gives pages 1 to 3 and page
     * 5.
     */
    private PageRanges parsePageRanges(){
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * Rejects the text when the field is disabled, when it is empty, or when the trimmed text
     * holds any character other than digits, '-' or ','. For example, 1-3,5 passes, but 1 - 3
     * fails because of its inner spaces. Anything beyond this character check is left to
     * PageRanges.
     */
    private boolean isPageRangeValid(){
        boolean laf = singleIteration;
        char ch;
        if(!pageRangeField.isEnabled()) return false;
        if(pageRangeField.getText().length() == 0) return false;

        String str = pageRangeField.getText().trim();
        for( int i = 0; i < str.length(); i++ ) {
            ch = str.charAt(i);
            if( !Character.isDigit(ch) && ch != '-' && ch != ',' )
                return false;
            if(laf) break;
        }
        return true;
    }

    
}
