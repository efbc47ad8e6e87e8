/*
 * Builds a two-tab print dialog: the first tab picks a printer, which pages to print, copies and
 * collation, and the second picks media size, tray, orientation and margins. Construction runs
 * initComponents, which builds the tabs and button row, applies defaults, starts three loaders
 * that later fill the printer details and media lists through setInfoTexts, setMediaSizes and
 * setMediaTrays, and only then attaches listeners. When Print is chosen, doPrint copies every
 * control into the PrintSetup controller, settles the file destination and page range, and asks
 * the controller to print. All visible text is looked up through Messages, using keys from the
 * STRINGS table built when the class loads.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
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

public class PrintDialog
  extends JDialog
{
  private PTabbedPane tabbedPane;
  
  /**
   * Holds the printable and every chosen print setting; it is package-visible so PrintInfoLoader
   * can query printer details through it.
   */
  PrintSetup controller;
  
  private LabelFactory printerNameLabel;
  
  private LabelFactory printerStatusLabel;
  
  private LabelFactory printerLocationLabel;
  
  private LabelFactory printerCommentLabel;
  
  private ComboBox printerBox;
  
  private ComboBox mediaSizeBox;
  
  private ComboBox mediaTrayBox;
  
  private JCheckBox printToFileBox;
  
  JCheckBox collateBox;
  
  private JRadioButton allPagesButton;
  
  private JRadioButton currentPageButton;
  
  JRadioButton pageRangeButton;
  
  private JRadioButton portraitButton;
  
  private JRadioButton landscapeButton;
  
  private JRadioButton mmUnitsButton;
  
  private JRadioButton inchUnitsButton;
  
  PTextField pageRangeField;
  
  private PButton printButton;
  
  private JButton cancelButton;
  
  private HelpButton helpButton;
  
  PSpinner copiesSpinner;
  
  private PSpinner marginTopSpinner;
  
  private PSpinner marginLeftSpinner;
  
  private PSpinner marginRightSpinner;
  
  private PSpinner marginBottomSpinner;
  
  /**
   * Page used when the current-page option is chosen; only the four-argument constructor sets it,
   * and the value 0 makes doPrint set no page range for that option.
   */
  private int currentPageNumber;
  
  private static final int DEFAULT_COPIES = 1;
  
  private static final double DEFAULT_SIZE = 25.0D;
  
  private static final double DEFAULT_SCALE = 25.0D;
  
  public static int instanceCount;
  
  /**
   * Text keys indexed by number; entry i is decode applied to entry i of the literal table, so
   * both arrays have the same length and order.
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
   * XORs each character with a key that cycles every five positions through 18, 4, 36, 102 and
   * 122, so index 7 uses key 36 because 7 % 5 = 2; applying it twice gives back the input, and an
   * empty input gives an empty result.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 122;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning makes equal keys share one String instance.
    return new String(chars).intern();
  }
  
  /**
   * Leaves modality to the JDialog default and currentPageNumber at 0; the controller must exist
   * before initComponents because populatePrinters reads the printer names from it.
   */
  public PrintDialog(Frame parent, Printable object)
  {
    super(parent);
    this.controller = new PrintSetup(object);
    initComponents(); }
  
  public PrintDialog(Frame parent, boolean modal, Printable object) {
    super(parent, modal);
    this.controller = new PrintSetup(object);
    initComponents();
  }
  
  /**
   * The only constructor that records a current page for doPrint.
   */
  public PrintDialog(Frame parent, boolean modal, Printable object, int currPageNum) {
    super(parent, modal);
    this.controller = new PrintSetup(object);
    this.currentPageNumber = currPageNum;
    initComponents();
    if (WidgetConfig.counter != 0)
      instanceCount += 1;
  }
  
  /**
   * Order matters: the tabs are built first so every control exists, setDefaults then picks the
   * initial options and starts the loaders, and listeners are attached last so the default
   * selections, such as millimetre units and one copy, do not trigger the unit and copies
   * listeners; pack then sizes the dialog to its contents before resizing is turned off.
   */
  private void initComponents() {
    setTitle(Messages.getString(STRINGS[67]));
    
    JPanel contentPane = (JPanel)getContentPane();
    contentPane.add(createTabs(), STRINGS[69]);
    contentPane.add(createButtonPanel(), STRINGS[68]);
    setDefaults();
    addListeners();
    
    pack();
    setResizable(false);
  }
  
  private JTabbedPane createTabs()
  {
    this.tabbedPane = new PTabbedPane();
    this.tabbedPane.add(Messages.getString(STRINGS[65]), createPrinterPanel());
    this.tabbedPane.add(Messages.getString(STRINGS[66]), createLayoutPanel());
    this.tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
    
    return this.tabbedPane;
  }
  
  private JPanel createPrinterPanel() {
    JPanel printerPanel = new JPanel();
    LayoutFlags fdl = new LayoutFlags(0);
    fdl.setSpacing(7);
    printerPanel.setLayout(fdl);
    
    
    JPanel printerSubPanel = new JPanel();
    printerSubPanel.setLayout(new GridSpacingLayout(3, 12, 2, 0, 0));
    
    Dimension flexibleSpace = new Dimension(1, 0);
    
    LabelFactory printerNameBoxLabel = LabelFactory.createLabel(Messages.getString(STRINGS[20]));
    printerSubPanel.add(printerNameBoxLabel);
    this.printerBox = new ComboBox();
    // A prototype value sizes the box from that string instead of from its items, so the width
    // stays fixed whatever printer names load.
    this.printerBox.setPrototypeDisplayValue(STRINGS[32]);
    printerNameBoxLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[12]));
    printerNameBoxLabel.setLabelFor(this.printerBox);
    printerSubPanel.add(this.printerBox);
    
    printerSubPanel.add(Box.createRigidArea(flexibleSpace));
    // Filling the box here means a JComboBox selects the first printer added, so
    // getSelectedPrinter already has an index when startLoaders runs.
    populatePrinters();
    
    printerSubPanel.add(LabelFactory.createLabel(Messages.getString(STRINGS[26])));
    // Value labels start with a placeholder message until PrintInfoLoader or setDefaultInfo
    // replaces their text.
    this.printerNameLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[30]));
    printerSubPanel.add(this.printerNameLabel);
    
    printerSubPanel.add(Box.createRigidArea(flexibleSpace));
    printerSubPanel.add(LabelFactory.createLabel(Messages.getString(STRINGS[36])));
    this.printerStatusLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[31]));
    printerSubPanel.add(this.printerStatusLabel);
    
    printerSubPanel.add(Box.createRigidArea(flexibleSpace));
    printerSubPanel.add(LabelFactory.createLabel(Messages.getString(STRINGS[34])));
    this.printerLocationLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[16]));
    printerSubPanel.add(this.printerLocationLabel);
    
    printerSubPanel.add(Box.createRigidArea(flexibleSpace));
    printerSubPanel.add(LabelFactory.createLabel(Messages.getString(STRINGS[13])));
    this.printerCommentLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[21]));
    printerSubPanel.add(this.printerCommentLabel);
    
    this.printToFileBox = new JCheckBox();
    this.printToFileBox.setText(Messages.getString(STRINGS[37]));
    this.printToFileBox.setMnemonic(Messages.getMnemonic(STRINGS[24]));
    printerSubPanel.add(this.printToFileBox);
    
    JPanel pagesSubPanel = new JPanel();
    GridSpacingLayout pagesSubLayout = new GridSpacingLayout(2);
    pagesSubLayout.setHorizontalGap(0);
    pagesSubLayout.setVerticalGap(0);
    pagesSubLayout.setIndent(10);
    pagesSubPanel.setLayout(pagesSubLayout);
    
    this.allPagesButton = new JRadioButton();
    this.allPagesButton.setText(Messages.getString(STRINGS[23]));
    this.allPagesButton.setMnemonic(Messages.getMnemonic(STRINGS[22]));
    pagesSubPanel.add(this.allPagesButton);
    pagesSubPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    
    this.currentPageButton = new JRadioButton();
    this.currentPageButton.setText(Messages.getString(STRINGS[25]));
    this.currentPageButton.setMnemonic(Messages.getMnemonic(STRINGS[33]));
    pagesSubPanel.add(this.currentPageButton);
    pagesSubPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    
    this.pageRangeButton = new JRadioButton();
    this.pageRangeButton.setText(Messages.getString(STRINGS[15]));
    this.pageRangeButton.setMnemonic(Messages.getMnemonic(STRINGS[17]));
    pagesSubPanel.add(this.pageRangeButton);
    
    this.pageRangeField = new PTextField();
    
    this.pageRangeField.setColumns(10);
    pagesSubPanel.add(this.pageRangeField);
    
    // Grouping makes the three page options mutually exclusive; the range text field is a separate
    // control and starts disabled in setDefaults.
    ButtonGroup pagesSetGroup = new ButtonGroup();
    pagesSetGroup.add(this.allPagesButton);
    pagesSetGroup.add(this.currentPageButton);
    pagesSetGroup.add(this.pageRangeButton);
    
    JPanel copiesSubPanel = new JPanel();
    
    GridBagLayout copiesSubLayout = new GridBagLayout();
    copiesSubPanel.setLayout(copiesSubLayout);
    GridBagConstraints c = new GridBagConstraints();
    // Insets are top, left, bottom, right in pixels, and fill 1 is GridBagConstraints.BOTH.
    c.insets.set(1, 12, 1, 3);
    c.fill = 1;
    LabelFactory copiesBoxLabel = LabelFactory.createLabel(Messages.getString(STRINGS[19]));
    


    // The label spans two cells, and the later gridwidth of 0 is GridBagConstraints.REMAINDER,
    // which ends a row: the label and spinner share the first row and the collate box takes a row
    // of its own, indented 92 pixels on the left.
    c.gridwidth = 2;
    copiesSubLayout.setConstraints(copiesBoxLabel, c);
    copiesSubPanel.add(copiesBoxLabel);
    // Copies run from 1 to 100 in steps of 1, starting at 1.
    this.copiesSpinner = new PSpinner(new SpinnerNumberModel(1, 1, 100, 1));
    copiesBoxLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[27]));
    copiesBoxLabel.setLabelFor(this.copiesSpinner);
    c.insets.set(1, 9, 1, 3);
    c.gridwidth = 0;
    copiesSubLayout.setConstraints(this.copiesSpinner, c);
    copiesSubPanel.add(this.copiesSpinner);
    this.collateBox = new JCheckBox();
    this.collateBox.setText(Messages.getString(STRINGS[18]));
    this.collateBox.setMnemonic(Messages.getMnemonic(STRINGS[35]));
    c.gridwidth = 0;
    c.insets.set(1, 92, 1, 3);
    copiesSubLayout.setConstraints(this.collateBox, c);
    copiesSubPanel.add(this.collateBox);
    
    JPanel printerNamePanel = new JPanel();
    LayoutFlags fdl2 = new LayoutFlags(0);
    fdl2.setSpacing(0);
    fdl2.setMargin(0);
    printerNamePanel.setLayout(fdl2);
    
    printerNamePanel.add(LabelFactory.createLabel(Messages.getString(STRINGS[14])));

    

    // Sections are added top to bottom: printer selection and details, pages, the name panel, then
    // copies.
    printerPanel.add(printerSubPanel);
    printerPanel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[28])));
    printerPanel.add(pagesSubPanel);
    printerPanel.add(printerNamePanel);
    printerPanel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[29])));
    printerPanel.add(copiesSubPanel);
    
    return printerPanel;
  }
  
  private JPanel createLayoutPanel() {
    JPanel layoutPanel = new JPanel(new LayoutFlags());
    LayoutFlags fdl = new LayoutFlags(0);
    fdl.setSpacing(7);
    layoutPanel.setLayout(fdl);
    
    
    JPanel layoutSubPanel = new JPanel();
    GridSpacingLayout layoutSubLayout = new GridSpacingLayout(3, 12, 6, 3, 3);
    layoutSubLayout.setAlignment(2);
    layoutSubPanel.setLayout(layoutSubLayout);
    layoutSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    
    LabelFactory mediaSizeBoxLabel = LabelFactory.createLabel(Messages.getString(STRINGS[59]));
    layoutSubPanel.add(mediaSizeBoxLabel);
    this.mediaSizeBox = new ComboBox();
    this.mediaSizeBox.setPrototypeDisplayValue(STRINGS[55]);
    mediaSizeBoxLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[44]));
    mediaSizeBoxLabel.setLabelFor(this.mediaSizeBox);
    layoutSubPanel.add(this.mediaSizeBox);
    layoutSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    LabelFactory mediaTrayBoxLabel = LabelFactory.createLabel(Messages.getString(STRINGS[61]));
    layoutSubPanel.add(mediaTrayBoxLabel);
    this.mediaTrayBox = new ComboBox();
    this.mediaTrayBox.setPrototypeDisplayValue(STRINGS[58]);
    mediaTrayBoxLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[42]));
    mediaTrayBoxLabel.setLabelFor(this.mediaTrayBox);
    layoutSubPanel.add(this.mediaTrayBox);
    
    JPanel orientationSubPanel = new JPanel();
    GridSpacingLayout orientationSubLayout = new GridSpacingLayout(2);
    orientationSubLayout.setHorizontalGap(0);
    orientationSubLayout.setVerticalGap(2);
    orientationSubPanel.setLayout(orientationSubLayout);
    orientationSubPanel.add(new JLabel(IconFactory.getPortraitIcon()));
    this.portraitButton = new JRadioButton();
    this.portraitButton.setText(Messages.getString(STRINGS[49]));
    this.portraitButton.setMnemonic(Messages.getMnemonic(STRINGS[63]));
    orientationSubPanel.add(this.portraitButton);
    orientationSubPanel.add(new JLabel(IconFactory.getLandscapeIcon()));
    this.landscapeButton = new JRadioButton();
    this.landscapeButton.setText(Messages.getString(STRINGS[62]));
    this.landscapeButton.setMnemonic(Messages.getMnemonic(STRINGS[56]));
    orientationSubPanel.add(this.landscapeButton);
    
    ButtonGroup orientationGroup = new ButtonGroup();
    orientationGroup.add(this.portraitButton);
    orientationGroup.add(this.landscapeButton);
    
    // Components are added row by row: left margin, right margin and the millimetre option, then
    // top margin, bottom margin and the inch option, each row starting with a one-pixel spacer.
    JPanel marginSubPanel = new JPanel(new GridSpacingLayout(8, 12, 6, 3, 3));
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    
    // Each margin spinner starts at 25.0 and runs from 0 to 5000 in steps of 0.1; the same bounds
    // hold in both units because convertMarginUnits only rescales the values.
    this.marginLeftSpinner = new PSpinner(new SpinnerNumberModel(25.0D, 0.0D, 5000.0D, 0.1D));
    
    LabelFactory marginLeftSpinnerLabel = LabelFactory.createSpinnerLabel(Messages.getString(STRINGS[50]));
    marginLeftSpinnerLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[52]));
    marginLeftSpinnerLabel.setLabelFor(this.marginLeftSpinner);
    marginSubPanel.add(marginLeftSpinnerLabel);
    
    marginSubPanel.add(this.marginLeftSpinner);
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    
    this.marginRightSpinner = new PSpinner(new SpinnerNumberModel(25.0D, 0.0D, 5000.0D, 0.1D));
    
    LabelFactory marginRightLabel = LabelFactory.createSpinnerLabel(Messages.getString(STRINGS[41]));
    marginRightLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[64]));
    marginRightLabel.setLabelFor(this.marginRightSpinner);
    marginSubPanel.add(marginRightLabel);
    marginSubPanel.add(this.marginRightSpinner);
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    this.mmUnitsButton = new JRadioButton();
    this.mmUnitsButton.setText(Messages.getString(STRINGS[48]));
    this.mmUnitsButton.setMnemonic(Messages.getMnemonic(STRINGS[54]));
    marginSubPanel.add(this.mmUnitsButton);
    
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    this.marginTopSpinner = new PSpinner(new SpinnerNumberModel(25.0D, 0.0D, 5000.0D, 0.1D));
    
    LabelFactory marginTopLabel = LabelFactory.createSpinnerLabel(Messages.getString(STRINGS[43]));
    marginTopLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[57]));
    marginTopLabel.setLabelFor(this.marginTopSpinner);
    marginSubPanel.add(marginTopLabel);
    marginSubPanel.add(this.marginTopSpinner);
    
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    this.marginBottomSpinner = new PSpinner(new SpinnerNumberModel(25.0D, 0.0D, 5000.0D, 0.1D));
    
    LabelFactory marginBottomLabel = LabelFactory.createSpinnerLabel(Messages.getString(STRINGS[53]));
    marginBottomLabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[51]));
    marginBottomLabel.setLabelFor(this.marginBottomSpinner);
    marginSubPanel.add(marginBottomLabel);
    marginSubPanel.add(this.marginBottomSpinner);
    
    marginSubPanel.add(Box.createRigidArea(new Dimension(1, 0)));
    this.inchUnitsButton = new JRadioButton();
    this.inchUnitsButton.setText(Messages.getString(STRINGS[45]));
    this.inchUnitsButton.setMnemonic(Messages.getMnemonic(STRINGS[47]));
    marginSubPanel.add(this.inchUnitsButton);
    
    ButtonGroup marginUnitsGroup = new ButtonGroup();
    marginUnitsGroup.add(this.mmUnitsButton);
    marginUnitsGroup.add(this.inchUnitsButton);
    
    // Sections are added top to bottom: media size and tray, orientation, then margins.
    layoutPanel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[46])));
    layoutPanel.add(layoutSubPanel);
    
    layoutPanel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[60])));
    
    layoutPanel.add(orientationSubPanel);
    layoutPanel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[40])));
    
    layoutPanel.add(marginSubPanel);
    
    return layoutPanel;
  }
  
  private JPanel createButtonPanel()
  {
    // Print, Cancel and Help are placed in that order; the listeners for Print and Cancel get the
    // dialog itself so they can act on it.
    this.printButton = new PButton(
      Messages.getString(STRINGS[39]));
    this.printButton.setDefaultButton(true);
    this.printButton.addActionListener(new PrintButtonListener(this));
    
    this.cancelButton = new JButton(Messages.getString(STRINGS[38]));
    this.cancelButton.addActionListener(new CancelButtonListener(this));
    
    this.helpButton = new HelpButton();
    
    ButtonPanel buttonPanel = new ButtonPanel();
    buttonPanel.add(this.printButton);
    buttonPanel.add(this.cancelButton);
    buttonPanel.add(this.helpButton);
    
    return buttonPanel;
  }
  
  /**
   * Attached after setDefaults, so the initial selections and spinner values do not reach these
   * listeners.
   */
  private void addListeners() {
    this.printerBox.addActionListener(new PrinterSelectionListener(this));
    

    this.pageRangeButton.addItemListener(new PageRangeSelectionListener(this));
    
    this.mmUnitsButton.addItemListener(new MarginUnitsListener(this));
    
    this.copiesSpinner.addChangeListener(new CopiesChangeListener(this));
  }
  
  /**
   * The margin values repeat the spinner starting values and are in millimetres, which matches
   * selecting the millimetre option first. All pages is selected with the range field disabled,
   * and collate starts checked but disabled while there is one copy. startLoaders runs last so the
   * loaders see a fully built dialog.
   */
  private void setDefaults()
  {
    this.mmUnitsButton.setSelected(true);
    this.allPagesButton.setSelected(true);
    this.portraitButton.setSelected(true);
    this.marginTopSpinner.setValue(Double.valueOf(25.0D));
    this.marginLeftSpinner.setValue(Double.valueOf(25.0D));
    this.marginRightSpinner.setValue(Double.valueOf(25.0D));
    this.marginBottomSpinner.setValue(Double.valueOf(25.0D));
    this.copiesSpinner.setValue(Integer.valueOf(1));
    this.pageRangeField.setEnabled(false);
    this.collateBox.setSelected(true);
    this.collateBox.setEnabled(false);
    

    startLoaders();
  }
  
  /**
   * Each loader reports back through its own setter: PrintInfoLoader through setInfoTexts or
   * setDefaultInfo, and the media loaders presumably through setMediaSizes and setMediaTrays.
   */
  final void startLoaders()
  {
    new PrintInfoLoader(this).start();
    new PrintMediaSizesLoader(this).start();
    new PrintMediaTraysLoader(this).start();
  }
  
  /**
   * Replaces the whole list; an empty list leaves the box empty and disabled, and an empty
   * JComboBox returns null as its selected item, so doPrint then passes null as the media size.
   */
  final void setMediaSizes(List<Media> data) {
    int count = instanceCount;
    this.mediaSizeBox.removeAllItems();
    for (Media size : data) {
      this.mediaSizeBox.addItem(size);
      if (count != 0) {
        break;
      }
    }
    this.mediaSizeBox.setEnabled(!data.isEmpty());
  }
  
  /**
   * Same rule as setMediaSizes: the list is replaced, and an empty list disables the box and leads
   * doPrint to pass a null tray.
   */
  final void setMediaTrays(List<Media> data) {
    int count = instanceCount;
    this.mediaTrayBox.removeAllItems();
    for (Media sources : data) {
      this.mediaTrayBox.addItem(sources);
      if (count != 0) {
        break;
      }
    }
    this.mediaTrayBox.setEnabled(!data.isEmpty());
  }
  
  /**
   * Names are added in the controller's order, so a box index is also the index that
   * getSelectedPrinter passes back to the controller.
   */
  private void populatePrinters() {
    int count = instanceCount;
    for (String printerName : this.controller.getPrinterNames()) {
      this.printerBox.addItem(printerName);
      if (count != 0) {
        break;
      }
    }
  }
  
  /**
   * Expects at least four entries in the order name, status, location, comment, which is the order
   * PrintInfoLoader.compute builds; a shorter list makes List.get throw IndexOutOfBoundsException.
   */
  final void setInfoTexts(List<String> info) {
    this.printerNameLabel.setText(info.get(0));
    this.printerStatusLabel.setText(info.get(1));
    this.printerLocationLabel.setText(info.get(2));
    this.printerCommentLabel.setText(info.get(3));
  }
  
  /**
   * Fallback text used when loading the printer details fails.
   */
  final void setDefaultInfo() {
    setInfoTexts(
      Arrays.asList(new String[] {
      Messages.getString(STRINGS[9]), 
      Messages.getString(STRINGS[8]), 
      Messages.getString(STRINGS[10]), 
      Messages.getString(STRINGS[11]) }));
  }
  
  /**
   * The box index goes straight to the controller, so the box order must match the controller's
   * service order; with no printers listed JComboBox reports index -1.
   */
  final PrintService getSelectedPrinter()
  {
    return this.controller.getPrintService(this.printerBox.getSelectedIndex());
  }
  
  /**
   * Copies every control into the controller first, then settles the destination, then the page
   * range, and prints. An early return leaves the dialog open, but the settings already copied
   * stay in the controller; only a print that throws no PrintException reaches dispose.
   */
  final void doPrint() {
    int count = instanceCount;
    this.controller.setCopies(((Integer)this.copiesSpinner.getValue()).intValue());
    
    this.controller.setLandscape(this.landscapeButton.isSelected());
    this.controller.setMillimeters(this.mmUnitsButton.isSelected());
    this.controller.setMediaSize((MediaSizeName)this.mediaSizeBox.getSelectedItem());
    this.controller.setMediaTray((Media)this.mediaTrayBox.getSelectedItem());
    this.controller.setMargins(((Double)this.marginTopSpinner.getValue()).doubleValue(), 
      ((Double)this.marginBottomSpinner.getValue()).doubleValue(), 
      ((Double)this.marginLeftSpinner.getValue()).doubleValue(), 
      ((Double)this.marginRightSpinner.getValue()).doubleValue());
    this.controller.setCollate(this.collateBox.isSelected());
    
    if (this.printToFileBox.isSelected()) {
      JFileChooser fileArchivator = new JFileChooser();
      int returnVal = fileArchivator.showSaveDialog(this);
      // 0 is JFileChooser.APPROVE_OPTION; cancelling or an error in the chooser returns without
      // printing.
      if (returnVal == 0) {
        File selectedFile = fileArchivator.getSelectedFile();
        // A path that already ends with either accepted suffix is used as chosen; any other path
        // has the suffix in STRINGS[0] appended, so a chosen path P becomes P followed by that
        // suffix.
        if ((selectedFile.getAbsolutePath().endsWith(
          STRINGS[7])) || (selectedFile.getAbsolutePath().endsWith(
          STRINGS[1])))
        {
          this.controller.setDestination(selectedFile.toURI());
        } else {
          File file = new File(selectedFile.getAbsolutePath() + 
            STRINGS[0]);
          this.controller.setDestination(file.toURI());
          if (count != 0) {
            this.controller.setDestination(selectedFile.toURI());
          }
        }
        if (count != 0) {
          return;
        }
      } else {
        return;
      }
    } else {
      this.controller.setDestination(null);
    }
    // A typed range is passed to the controller only if it passes isPageRangeValid; otherwise an
    // error message is shown and printing stops, leaving the dialog open so the range can be
    // corrected. Message type 0 is JOptionPane.ERROR_MESSAGE.
    if (this.pageRangeButton.isSelected()) {
      boolean valid = isPageRangeValid();
      if (valid) {
        this.controller.setPageRanges(getPageRanges());
      }
      if (!valid || count != 0) {
        JOptionPane.showMessageDialog(null, 
        
          new String[] {
          Messages.getString(STRINGS[2]), 
          Messages.getString(STRINGS[4]) }, 
          

          Messages.getString(STRINGS[3]), 0);return;
      }
    }
    else if ((this.currentPageButton.isSelected()) && 
      (this.currentPageNumber != 0)) {
      // For example, currentPageNumber 4 becomes a single-page range containing only page 4.
      this.controller.setPageRanges(new PageRanges(this.currentPageNumber));
    }
    
    try
    {
      // A PrintException shows its message in an error dialog and returns before dispose, so the
      // user can change settings and try again.
      this.controller.print(getSelectedPrinter());
    } catch (PrintException ex) {
      JOptionPane.showMessageDialog(null, 
        new String[] {
        Messages.getString(STRINGS[5]), 
        ex.getMessage() }, 
        

        Messages.getString(STRINGS[6]), 0);
      



      return;
    }
    

    dispose();
  }
  
  /**
   * Rescales all four margins by a factor of 25 after the unit option changes. With inches now
   * selected each value is divided, so 25.0 becomes 1.0, and with millimetres selected each is
   * multiplied, so 1.0 becomes 25.0. All four values are read before any is written.
   */
  final void convertMarginUnits() {
    double oldTopMargin = ((Double)this.marginTopSpinner.getValue()).doubleValue();
    double oldBottomMargin = ((Double)this.marginBottomSpinner.getValue()).doubleValue();
    double oldLeftMargin = ((Double)this.marginLeftSpinner.getValue()).doubleValue();
    double oldRightMargin = ((Double)this.marginRightSpinner.getValue()).doubleValue();
    if (!this.mmUnitsButton.isSelected()) {
      this.marginTopSpinner.setValue(Double.valueOf(oldTopMargin / 25.0D));
      this.marginBottomSpinner.setValue(Double.valueOf(oldBottomMargin / 25.0D));
      this.marginLeftSpinner.setValue(Double.valueOf(oldLeftMargin / 25.0D));
      this.marginRightSpinner.setValue(Double.valueOf(oldRightMargin / 25.0D));
      if (instanceCount == 0) {
        return;
      }
    }
    this.marginTopSpinner.setValue(Double.valueOf(oldTopMargin * 25.0D));
    this.marginBottomSpinner.setValue(Double.valueOf(oldBottomMargin * 25.0D));
    this.marginLeftSpinner.setValue(Double.valueOf(oldLeftMargin * 25.0D));
    this.marginRightSpinner.setValue(Double.valueOf(oldRightMargin * 25.0D));
  }
  

  /**
   * Parses the field text with the javax.print range syntax, so "1-3,5" selects pages 1, 2, 3 and
   * 5; doPrint calls this only after isPageRangeValid accepts the text.
   */
  private PageRanges getPageRanges()
  {
    return new PageRanges(this.pageRangeField.getText());
  }
  
  /**
   * Accepts only an enabled, non-empty field whose trimmed text contains nothing but digits, '-'
   * and ','. For example, "1-3,5" passes and "1-3;5" fails at ';'. A disabled or empty field
   * returns false, which doPrint reports as an invalid range; only the characters are checked, not
   * how they are arranged.
   */
  private boolean isPageRangeValid() {
    int count = instanceCount;
    if ((this.pageRangeField.isEnabled()) && 
      (this.pageRangeField.getText().length() != 0)) {
      String pageRange = this.pageRangeField.getText().trim();
      for (int i = 0; i < pageRange.length(); i++) {
        char letter = pageRange.charAt(i);
        if ((!Character.isDigit(letter)) && (letter != '-') && 
          (letter != ','))
        {

          return false;
        }
        if (count != 0) {
          break;
        }
      }
      return true;
    }
    
    return false;
  }
}
