package com.nokia.widgets.print;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.PrototypeComboBox;
import com.nokia.widgets.TabbedPanel;
import com.nokia.widgets.buttons.DefaultActionButton;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.spinner.EnhancedSpinner;
import com.nokia.widgets.text.Flags;
import com.nokia.widgets.util.Messages;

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
 * A PrintDialog presents users with printing options for
 * a given print job, or document.
 */
public class PrintDialog extends JDialog
{
	/** The tabbed pane. */
	private TabbedPanel tabs;
	
	/** The print job model. */
	PrintJobModel printJob;
	
	// printer tab components
	
	/** The status label. */
	private LabelFactory statusLabel;
	
	/** The type label. */
	private LabelFactory typeLabel;
	
	/** The location label. */
	private LabelFactory locationLabel;
	
	/** The comment label. */
	private LabelFactory commentLabel;
	
	/** The printer combo box. */
	private PrototypeComboBox printerCombo;
	
	/** The paper size combo box. */
	private PrototypeComboBox paperSizeCombo;
	
	/** The tray combo box. */
	private PrototypeComboBox trayCombo;
	
	/** The print to file check box. */
	private JCheckBox printToFileBox;
	
	/** The collate check box. */
	JCheckBox collateBox;
	
	/** The radio buttons for page ranges. */
	private JRadioButton allPagesRadio, currentPageRadio;
	
	/** The page range radio button. */
	JRadioButton pageRangeRadio;
	
	/** The radio buttons of the orientation group. */
	private JRadioButton pointsRadio, reverseOrderRadio;
	
	/** The radio buttons for units of measure. */
	private JRadioButton millimetersRadio, inchesRadio;
	
	/** The field where page ranges are entered. */
	Flags pageRangesField;
	
	/** The accept button. */
	private DefaultActionButton printButton;
	
	/** The cancel button. */
	private JButton cancelButton;
	
	/** The help button. */
	private HelpButton helpButton;
	
	// printer tab
	
	/** The spinner for the number of copies. */
	EnhancedSpinner copiesSpinner;
	
	/** The spinners for the page margins. */
	private EnhancedSpinner leftMarginSpinner, topMarginSpinner, rightMarginSpinner, bottomMarginSpinner;
	
	/** The current page, or 0 if none is given. */
	private int currentPage;
	
	public static int launchCount;
	
	/** The obfuscated strings, decoded once when the class is loaded. */
	private static final String[] STRINGS;
	
	static
	{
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
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++)
			{
				int key;
				switch (position % 5)
				{
					case 0:
						key = 34;
						break;
					case 1:
						key = 52;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 110;
						break;
					default:
						key = 58;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}
	
	/**
	 * Constructs a new PrintDialog with the specified parent frame and
	 * data.
	 * 
	 * @param frame     The parent owner of this dialog.
	 * @param printable The printable print job.
	 */
	public PrintDialog(Frame frame, Printable printable)
	{
		super(frame);
		printJob = new PrintJobModel(printable);
		buildUi();
	}
	
	/**
	 * Constructs a new PrintDialog with the specified parent frame,
	 * modality, and print job.
	 * 
	 * @param frame         The parent owner of this dialog.
	 * @param modal         True for a modal dialog; false otherwise.
	 * @param data          The print job {@link Printable data}.
	 */
	public PrintDialog(Frame frame, boolean modal, Printable data)
	{
		super(frame, modal);
		this.printJob = new PrintJobModel(data);
		buildUi();
	}
	
	/**
	 * Constructs a new PrintDialog with the specified parent frame,
	 * modality, print job and current page.
	 * 
	 * @param frame
	 * @param modal
	 * @param data
	 * @param page
	 */
	public PrintDialog(Frame frame, boolean modal, Printable data, int page)
	{
		super(frame, modal);
		this.printJob = new PrintJobModel(data);
		this.currentPage = page;
		buildUi();
		if (LafPaintUtil.counter !=0  ) launchCount++;
	}
	
	/**
	 * Builds all components contained within this dialog.
	 */
	private void buildUi()
	{
		setTitle(Messages.getString(STRINGS[55]));
		JPanel jpanel1 = (JPanel) getContentPane();
		jpanel1.add(createTabs(), STRINGS[57]);
		jpanel1.add(createButtonPanel(), STRINGS[56]);
		setDefaults();
		addListeners();
		pack();
		setResizable(false);
	}
	
	/**
	 * Builds and returns the tabbed pane.
	 * 
	 * @return The tabbed pane.
	 */
	private JTabbedPane createTabs()
	{
		// setup the tabs
		tabs = new TabbedPanel();
		tabs.add(Messages.getString(STRINGS[53]), createPrinterPanel());
		tabs.add(Messages.getString(STRINGS[54]), createPagePanel());
		tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
		return tabs;
	}
	
	/**
	 * Creates and returns the printer panel that resides inside
	 * the printer tab.
	 * 
	 * @return The printer panel.
	 */
	private JPanel createPrinterPanel()
	{
		JPanel panel = new JPanel();
		MarginLayout layout1 = new MarginLayout(0);
		layout1.setGap(7);
		panel.setLayout(layout1);
		
		// create the printer panel
		JPanel pTab = new JPanel();
		pTab.setLayout(new GridSpacingLayout(3, 12, 2, 0, 0));
		Dimension rigid = new Dimension(1, 0);
		
		// printer name combo box
		LabelFactory jlabel = LabelFactory.createLabel(Messages.getString(STRINGS[13]));
		pTab.add(jlabel);
		printerCombo = new PrototypeComboBox();
		printerCombo.setPrototypeDisplayValue(STRINGS[7]);
		jlabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[2]));
		jlabel.setLabelFor(printerCombo);
		pTab.add(printerCombo);
		pTab.add(Box.createRigidArea(rigid));
		
		// prints the status of the selected printer
		fillPrinterNames();
		pTab.add(LabelFactory.createLabel(Messages.getString(STRINGS[14])));
		statusLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[9]));
		pTab.add(statusLabel);
		pTab.add(Box.createRigidArea(rigid));
		
		//print the type of the selected printer
		pTab.add(LabelFactory.createLabel(Messages.getString(STRINGS[17])));
		typeLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[25]));
		pTab.add(typeLabel);
		pTab.add(Box.createRigidArea(rigid));
		
		//print location of the selected printer
		pTab.add(LabelFactory.createLabel(Messages.getString(STRINGS[24])));
		locationLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[23]));
		pTab.add(locationLabel);
		pTab.add(Box.createRigidArea(rigid));
		
		//print description of the selected printer
		pTab.add(LabelFactory.createLabel(Messages.getString(STRINGS[12])));
		commentLabel = LabelFactory.createValueLabel(Messages.getString(STRINGS[4]));
		pTab.add(commentLabel);
		
		//check box print to file
		printToFileBox = new JCheckBox();
		printToFileBox.setText(Messages.getString(STRINGS[20])); 
		printToFileBox.setMnemonic(Messages.getMnemonic(STRINGS[15]));
		pTab.add(printToFileBox);
		
		// page range panel
		JPanel jpanel2 = new JPanel();
		GridSpacingLayout layout2 = new GridSpacingLayout(2);
		layout2.setDirection(0);
		layout2.setRowGap(0);
		layout2.setColumnGap(10);
		jpanel2.setLayout(layout2);
		
		//page range radio button ALL
		allPagesRadio = new JRadioButton();
		allPagesRadio.setText(Messages.getString(STRINGS[0]));
		allPagesRadio.setMnemonic(Messages.getMnemonic(STRINGS[19]));
		jpanel2.add(allPagesRadio);
		jpanel2.add(Box.createRigidArea(new Dimension(10, 0)));
		
		//radio button CURRENT
		currentPageRadio = new JRadioButton();
		currentPageRadio.setText(Messages.getString(STRINGS[11]));
		currentPageRadio.setMnemonic(Messages.getMnemonic(STRINGS[16]));
		jpanel2.add(currentPageRadio);
		jpanel2.add(Box.createRigidArea(new Dimension(10, 0)));
		
		//page radio button
		pageRangeRadio = new JRadioButton();
		pageRangeRadio.setText(Messages.getString(STRINGS[5]));
		pageRangeRadio.setMnemonic(Messages.getMnemonic(STRINGS[8]));
		jpanel2.add(pageRangeRadio);
		
		// flags text field for setting the page ranges
		pageRangesField = new Flags();
		pageRangesField.setColumns(10);
		jpanel2.add(pageRangesField);
		
		// group the page ranges radios together
		ButtonGroup group1 = new ButtonGroup();
		group1.add(allPagesRadio);
		group1.add(currentPageRadio);
		group1.add(pageRangeRadio);
		
		// copies panel
		JPanel jpanel3 = new JPanel();
		GridBagLayout layout3 = new GridBagLayout();
		jpanel3.setLayout(layout3);
		GridBagConstraints c = new GridBagConstraints();
		c.insets.set(1, 12, 1, 3);
		c.fill = GridBagConstraints.BOTH;
		LabelFactory jlabel3 = LabelFactory.createLabel(Messages.getString(STRINGS[1]));
		c.gridwidth = 2;
		layout3.setConstraints(jlabel3, c);
		jpanel3.add(jlabel3);
		
		copiesSpinner = new EnhancedSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		jlabel3.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[22]));
		jlabel3.setLabelFor(copiesSpinner);
		c.insets.set(1, 9, 1, 3);
		c.gridwidth = GridBagConstraints.REMAINDER;
		layout3.setConstraints(copiesSpinner, c);
		jpanel3.add(copiesSpinner);
		
		collateBox = new JCheckBox();
		collateBox.setText(Messages.getString(STRINGS[3]));
		collateBox.setMnemonic(Messages.getMnemonic(STRINGS[18]));
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.set(1, 92, 1, 3);
		layout3.setConstraints(collateBox, c);
		jpanel3.add(collateBox);
		
		JPanel jpanel4 = new JPanel();
		MarginLayout layout4 = new MarginLayout(0);
		layout4.setGap(0);
		layout4.setInset(0);
		jpanel4.setLayout(layout4);
		LabelFactory jlabel4 = LabelFactory.createLabel(Messages.getString(STRINGS[21]));
		jpanel4.add(jlabel4);
		
		// add all panels to the panel tab
		panel.add(pTab);
		panel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[6])));
		panel.add(jpanel2);
		panel.add(jpanel4);
		panel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[10])));
		panel.add(jpanel3);
		return panel;
	}
	
	/**
	 * Creates and returns the pages panel that resides inside
	 * the pages tab.
	 * 
	 * @return The pages panel.
	 */
	private JPanel createPagePanel()
	{
		JPanel panel = new JPanel(new MarginLayout());
		MarginLayout layout1 = new MarginLayout(0);
		layout1.setGap(7);
		panel.setLayout(layout1);
		
		// paper group panel
		JPanel jpanel1 = new JPanel();
		GridSpacingLayout layout2 = new GridSpacingLayout(3, 12, 6, 3, 3);
		layout2.setVerticalAlignment(2);
		jpanel1.setLayout(layout2);
		jpanel1.add(Box.createRigidArea(new Dimension(1, 0)));
		LabelFactory jlabel = LabelFactory.createLabel(Messages.getString(STRINGS[38]));
		jpanel1.add(jlabel);
		paperSizeCombo = new PrototypeComboBox();
		paperSizeCombo.setPrototypeDisplayValue(STRINGS[44]);
		jlabel.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[36]));
		jlabel.setLabelFor(paperSizeCombo);
		jpanel1.add(paperSizeCombo);
		jpanel1.add(Box.createRigidArea(new Dimension(1, 0)));
		LabelFactory jlabel2 = LabelFactory.createLabel(Messages.getString(STRINGS[37]));
		jpanel1.add(jlabel2);
		trayCombo = new PrototypeComboBox();
		trayCombo.setPrototypeDisplayValue(STRINGS[45]);
		jlabel2.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[50]));
		jlabel2.setLabelFor(trayCombo);
		jpanel1.add(trayCombo);
		
		//orientation panel
		JPanel jpanel2 = new JPanel();
		GridSpacingLayout layout3 = new GridSpacingLayout(2);
		layout3.setDirection(0);
		layout3.setRowGap(2);
		jpanel2.setLayout(layout3);
		jpanel2.add(new JLabel(IconFactory.getPortraitIcon()));
		pointsRadio = new JRadioButton();
		pointsRadio.setText(Messages.getString(STRINGS[39]));
		pointsRadio.setMnemonic(Messages.getMnemonic(STRINGS[28]));
		jpanel2.add(pointsRadio);
		jpanel2.add(new JLabel(IconFactory.getLandscapeIcon()));
		reverseOrderRadio = new JRadioButton();
		reverseOrderRadio.setText(Messages.getString(STRINGS[46]));
		reverseOrderRadio.setMnemonic(Messages.getMnemonic(STRINGS[47]));
		jpanel2.add(reverseOrderRadio);
		ButtonGroup group1 = new ButtonGroup();
		group1.add(pointsRadio);
		group1.add(reverseOrderRadio);
		
		// margins panel
		JPanel jpanel3 = new JPanel(new GridSpacingLayout(8, 12, 6, 3, 3));
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		topMarginSpinner = new EnhancedSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		LabelFactory jlabel3 = LabelFactory.createMarginLabel(Messages.getString(STRINGS[34]));
		jlabel3.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[40]));
		jlabel3.setLabelFor(topMarginSpinner);
		jpanel3.add(jlabel3);
		jpanel3.add(topMarginSpinner);
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		rightMarginSpinner = new EnhancedSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		LabelFactory jlabel4 = LabelFactory.createMarginLabel(Messages.getString(STRINGS[32]));
		jlabel4.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[26]));
		jlabel4.setLabelFor(rightMarginSpinner);
		jpanel3.add(jlabel4);
		jpanel3.add(rightMarginSpinner);
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		millimetersRadio = new JRadioButton();
		millimetersRadio.setText(Messages.getString(STRINGS[31]));
		millimetersRadio.setMnemonic(Messages.getMnemonic(STRINGS[42]));
		jpanel3.add(millimetersRadio);
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		leftMarginSpinner = new EnhancedSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		LabelFactory jlabel5 = LabelFactory.createMarginLabel(Messages.getString(STRINGS[49]));
		jlabel5.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[27]));
		jlabel5.setLabelFor(leftMarginSpinner);
		jpanel3.add(jlabel5);
		jpanel3.add(leftMarginSpinner);
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		bottomMarginSpinner = new EnhancedSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		LabelFactory jlabel6 = LabelFactory.createMarginLabel(Messages.getString(STRINGS[29]));
		jlabel6.setDisplayedMnemonic(Messages.getMnemonic(STRINGS[48]));
		jlabel6.setLabelFor(bottomMarginSpinner);
		jpanel3.add(jlabel6);
		jpanel3.add(bottomMarginSpinner);
		jpanel3.add(Box.createRigidArea(new Dimension(1, 0)));
		inchesRadio = new JRadioButton();
		inchesRadio.setText(Messages.getString(STRINGS[43]));
		inchesRadio.setMnemonic(Messages.getMnemonic(STRINGS[33]));
		jpanel3.add(inchesRadio);
		ButtonGroup group2 = new ButtonGroup();
		group2.add(millimetersRadio);
		group2.add(inchesRadio);
		
		panel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[35])));
		panel.add(jpanel1);
		panel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[41])));
		panel.add(jpanel2);
		panel.add(LabelFactory.createSectionLabel(Messages.getString(STRINGS[30])));
		panel.add(jpanel3);
		return panel;
	}
	
	/**
	 * Creates and returns the bottom row of buttons.
	 * 
	 * @return The bottom button panel.
	 */
	private JPanel createButtonPanel()
	{
		printButton = new DefaultActionButton(Messages.getString(STRINGS[52]));
		printButton.setDefaultButton(true);
		printButton.addActionListener(new PrintActionListener(this));
		cancelButton = new JButton(Messages.getString(STRINGS[51]));
		cancelButton.addActionListener(new CancelActionListener(this));
		helpButton = new HelpButton();
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(printButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		return buttonPanel;
	}
	
	/**
	 * Adds all listeners.
	 */
	private void addListeners()
	{
		// printer combo box
		printerCombo.addActionListener(new PrinterChangeListener(this));
		
		// page range toggle
		pageRangeRadio.addItemListener(new PageRangeToggleListener(this));
		
		// margin unit
		millimetersRadio.addItemListener(new MarginUnitListener(this));
		
		// collate
		copiesSpinner.addChangeListener(new CopiesChangeListener(this));
	}
	
	/**
	 * Setup the default values.
	 */
	private void setDefaults()
	{
		// default unit is millimeters
		millimetersRadio.setSelected(true);
		
		// default page range is all pages
		allPagesRadio.setSelected(true);
		
		// default orientation is points
		pointsRadio.setSelected(true);
		
		// default margins are 25 mm
		leftMarginSpinner.setValue(25.0);
		topMarginSpinner.setValue(25.0);
		rightMarginSpinner.setValue(25.0);
		bottomMarginSpinner.setValue(25.0);
		
		// default number of copies
		copiesSpinner.setValue(1);
		
		// flags text field is disabled by default
		pageRangesField.setEnabled(false);
		
		// collate
		collateBox.setSelected(true);
		collateBox.setEnabled(false);
		
		// printer status
		refreshPrinterData();
	}
	
	/**
	 * Refreshes the printer status line that contains
	 * the status, type, location, and comment labels, as well
	 * as the tray and paper size lists.
	 */
	final void refreshPrinterData()
	{
		new PrinterInfoTask(this).start();
		new TrayListTask(this).start();
		new PaperSizeListTask(this).start();
	}
	
	/**
	 * Sets all known paper sizes to the paper size combo box.
	 * 
	 * @param sizes The paper size list.
	 */
	final void setPaperSizes(List<Media> sizes)
	{
		paperSizeCombo.removeAllItems();

		for (Object c : sizes)
		{
			Media size = (Media) c;
			paperSizeCombo.addItem(size);

		}
		paperSizeCombo.setEnabled(!sizes.isEmpty());
	}
	
	/**
	 * Sets all known trays to the tray combo box.
	 * 
	 * @param sizes The tray list.
	 */
	final void setTrays(List<Media> sizes)
	{
		trayCombo.removeAllItems();

		for (Object c : sizes)
		{
			Media size = (Media) c;
            trayCombo.addItem(size);
		}
		trayCombo.setEnabled(!sizes.isEmpty());
	}
	
	/**
	 * Adds all known printer names to the combo box.
	 */
	private void fillPrinterNames()
	{
		for (String printerName : printJob.getPrinterNames())
		{
	        printerCombo.addItem(printerName);
		}
	}
	
	/**
	 * Prints the list of values to the labels that display
	 * certain information in the printers tab.
	 * 
	 * @param data The data. Four elements are expected in the list,
	 *             one for each label that is updated.
	 */
	final void setLabels(List<String> data)
	{
		statusLabel.setText(data.get(0));
		typeLabel.setText(data.get(1));
		locationLabel.setText(data.get(2));
		commentLabel.setText(data.get(3));
	}
	
	/**
	 * Sets default values to the labels that appear in the
	 * printer tab.
	 */
	final void setDefaultLabels()
	{
		setLabels(Arrays.asList(
			Messages.getString(STRINGS[58]),
			Messages.getString(STRINGS[61]),
			Messages.getString(STRINGS[59]),
			Messages.getString(STRINGS[60])
		));
	}
	
	/**
	 * Returns the currently-selected print service.
	 * 
	 * @return The print service currently selected.
	 */
	final PrintService getSelectedService()
	{
		return printJob.getService(printerCombo.getSelectedIndex());
	}

	/**
	 * Updates the print job with the user-defined settings.
	 * <p>
	 * If printing fails, an error is shown and the dialog
	 * remains on the screen.
	 */
	final void doPrint()
	{
		// configure the print job
		printJob.setCopies((Integer) copiesSpinner.getValue());
		printJob.setReverseOrder(reverseOrderRadio.isSelected());
		printJob.setMillimeters(millimetersRadio.isSelected());
		printJob.setPaperSize((MediaSizeName) paperSizeCombo.getSelectedItem());
		printJob.setTray((Media)(trayCombo.getSelectedItem()));
		printJob.setMargins(
				(Double) leftMarginSpinner.getValue(),
				(Double) bottomMarginSpinner.getValue(),
				(Double) topMarginSpinner.getValue(),
				(Double) rightMarginSpinner.getValue()
		);
		printJob.setCollate(collateBox.isSelected());
		
		// setup the print to file
		if (printToFileBox.isSelected())
		{
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)     
            {
              File selectedFile = chooser.getSelectedFile();
              if (selectedFile.getAbsolutePath().endsWith(STRINGS[69]) || selectedFile.getAbsolutePath().endsWith(STRINGS[68]))
              {
            	  printJob.setDestination(selectedFile.toURI());
              }
              else
              {
            	  File newFile = new File(selectedFile.getAbsolutePath() + STRINGS[66]);
            	  printJob.setDestination(newFile.toURI());
              }
            }
            else
            {
              // no file chosen, so nothing is printed
              return;
            }
		}
		else
		{
			printJob.setDestination((URI) null);
		}
		
		// update the page ranges if necessary
		if (pageRangeRadio.isSelected())
		{
			// parse all of the flags to create a correct page ranges
			if (isValidPageRanges())
			{
				printJob.setPageRanges(getPageRanges());
			}
			else
			{
				// stop the print process and warn the user about page ranges
				JOptionPane.showMessageDialog(
					null,
					new String []
					{
							Messages.getString(STRINGS[64]),
							Messages.getString(STRINGS[65])
					},
					Messages.getString(STRINGS[63]), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else if (currentPageRadio.isSelected())
		{
			// set the only page that should be printed 
			if (currentPage != 0)
			{
				printJob.setPageRanges(new PageRanges(currentPage));
			}
		}
		
		// begin the print process
		try
		{
			printJob.print(getSelectedService());
		}
		catch (PrintException e)
		{
			JOptionPane.showMessageDialog(
				null,
				new String []
				{
						Messages.getString(STRINGS[67]),
						e.getMessage()
				},
				Messages.getString(STRINGS[62]),
				JOptionPane.ERROR_MESSAGE
			);
			return;
		}
		
		// dispose of the dialog
		dispose();
	}
	
	/**
	 * Converts the unit-based spinner values to the selected
	 * unit. When millimeters are not selected, the values are
	 * divided by 25; when millimeters are selected, the values
	 * are multiplied by 25.
	 */
	final void convertMarginUnits()
	{
		double left = (Double) leftMarginSpinner.getValue();
		double bottom = (Double) bottomMarginSpinner.getValue();
		double top = (Double) topMarginSpinner.getValue();
		double right = (Double) rightMarginSpinner.getValue();
		if (!millimetersRadio.isSelected())
		{
			// convert from millimeters to inches
			leftMarginSpinner.setValue(left / 25.0);
			bottomMarginSpinner.setValue(bottom / 25.0);
			topMarginSpinner.setValue(top / 25.0);
			rightMarginSpinner.setValue(right / 25.0);
		}
		else
		{
			// convert from inches to millimeters
			leftMarginSpinner.setValue(left * 25.0);
			bottomMarginSpinner.setValue(bottom * 25.0);
			topMarginSpinner.setValue(top * 25.0);
			rightMarginSpinner.setValue(right * 25.0);
		}
	}
	
	/**
	 * Creates and returns a new PageRanges based on the
	 * text of the page ranges field.
	 * 
	 * @return The new page range. 
	 */
	private PageRanges getPageRanges()
	{
		return new PageRanges(pageRangesField.getText());
	}
	
	/**
	 * Determines whether the value contained within the
	 * flags text field is valid or not.
	 * 
	 * @return True if the field is enabled, not empty, and contains
	 *         only digits, dashes and commas; false otherwise.
	 */
	private boolean isValidPageRanges()
	{
		// a disabled or empty field is invalid
		if (!pageRangesField.isEnabled() || pageRangesField.getText().length() == 0)
			return false;
		
		// all other values are checked exhaustively
		String ranges = pageRangesField.getText().trim();
		for (int i = 0; i < ranges.length(); i++)
		{
			char c = ranges.charAt(i);
			if (Character.isDigit(c) || c == '-' || c == ',')
			{
				continue;
			}
			return false;
		}
		return true;
	}
}
