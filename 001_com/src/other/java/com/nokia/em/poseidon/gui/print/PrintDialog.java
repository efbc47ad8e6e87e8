package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingTarget;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.swing.DialogView;
import com.nokia.widgets.ExtendedTabbedPane;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.icons.PIconHelper;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FlowLayoutCustom;
import com.nokia.widgets.layout.GridPaddingLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterState;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Simple dialog which allows quick configuration management of the print process.
 */
public class PrintDialog extends DialogView implements ActionListener, ChangeListener {
    protected static final String sharedText = decode("");
    protected static final int[] emptyIntArray = new int[] {};
    public static final int SCALE_MODE_FIT = 3;
    public static final int SCALE_MODE_ACTUAL = 2;
    public static final int SCALE_MODE_NONE = 1;
    public static final String publicText = decode("");
    /**
     * Maximum value for spinner controls.
     */
    public static final int MAX_SPINNER_VALUE = 999;
    public static final int DIALOG_HEIGHT = 315;
    public static final int DIALOG_WIDTH = 450;
    /**
     * Minimum legal scale value to be returned from the dialog.
     */
    public static final double MIN_SCALE = 0.5;
    /**
     * Step size of the scale spinners in scale factor mode.
     */
    public static final double FINE_SCALE_STEP = 0.1;
    /**
     * Scale value that applies by default, when nothing else is set.
     */
    public static final double DEFAULT_SCALE = 1.0;
	/**
	 * Reference back to our controller, avoids local casts later on.
	 */
	private PrintController controller3;
    /**
     * The internal page format which is used to determine the initially selected orientation.
     */
	private PageFormat pageFormat;
    /**
     * Label which displays the model name of the currently selected printer.
     */
	private JLabel modelLabel;
    /**
     * Label which displays the state of the currently selected printer.
     */
	private JLabel stateLabel;
    /**
     * Label which displays the location of the currently selected printer.
     */
	private JLabel locationLabel;
    /**
     * Combo box which lists the available printers.
     */
    protected JComboBox printerCombo;
    /**
     * Label which goes next to the paper tray combo box.
     */
    private FormLabel trayLabel;
    /**
     * Combobox which shows the paper tray choices for the selected printer.
     */
    private JComboBox trayCombo;
    /**
     * Label which goes next to the paper size combo box.
     */
    private FormLabel sizeLabel;
    /**
     * Combobox which shows the paper size choices for the selected printer.
     */
    private JComboBox sizeCombo;
    /**
     * Radio button for printing all pages.
     */
    private JRadioButton allPagesRadio;
    /**
     * Radio button for page-range selection.
     */
    private JRadioButton pageRangeRadio;
    /**
     * Box for scale-factor selection.
     */
    private JRadioButton scaleFactorRadio;
    /**
     * Box for fit-scale selection.
     */
    private JRadioButton fitScaleRadio;
	/**
	 * Radio button for the portrait orientation.
	 */
	private JRadioButton portraitRadio;
	/**
	 * Radio button for the landscape orientation.
	 */
	private JRadioButton landscapeRadio;
    /**
     * Spinner for the first page of the range.
     */
	private JSpinner pageRangeStartSpinner;
    /**
     * Last value read from the copies spinner.
     */
    private int copies = 1;
    /**
     * Spinner for the number of copies.
     */
	private JSpinner copiesSpinner;
    /**
     * Last value read from the page range start spinner.
     */
	private int pageRangeStart = 1;
    /**
     * Label for the range controls.
     */
	private FormLabel pageRangeLabel;
    /**
     * Spinner for the page count.
     */
	private JSpinner pageCountSpinner;
    /**
     * Last value read from the page count spinner.
     */
	private int pageCount = 1;
    /**
     * The paper size media offered by the selected printer.
     */
    private Media[] sizeChoices;
    /**
     * The paper tray media offered by the selected printer.
     */
    private Media[] trayChoices;
    /**
     * Tabbed pane containing all the configuration panels.
     */
    private ExtendedTabbedPane tabbedPane;
    /**
     * Plain old "OK" button.
     */
    private DefaultButton okButton;
    /**
     * Plain old "Help" button.
     */
    private HelpButton helpButton;
    /**
     * Plain old "Cancel" button.
     */
    private JButton cancelButton;
    /**
     * Scaling controls for the width dimension.
     */
    private JSpinner scaleWidthSpinner;
    /**
     * Scaling controls for the height dimension.
     */
    private JSpinner scaleHeightSpinner;
    /**
     * Scaling controls for the offset in the width dimension.
     */
    private JSpinner scaleOffsetXSpinner;
    /**
     * Scaling controls for the offset in the height dimension.
     */
    private JSpinner scaleOffsetYSpinner;
    /**
     * Height scale factor to be included with the returned parameter values.
     */
    private double scaleHeight = 1.0;
    /**
     * Width scale factor to be included with the returned parameter values.
     */
    private double scaleWidth = 1.0;
    /**
     * Horizontal offset factor to be included with the returned parameter values.
     */
    private double scaleOffsetX = 1.0;
    /**
     * Vertical offset factor to be included with the returned parameter values.
     */
    private double scaleOffsetY = 1.0;
    /**
     * The page count set through setPageCount.
     */
    private int requestedPageCount = 1;
    /**
     * Whether the stored scale values match the scale spinners.
     */
    private boolean valuesSynced = true;
    /**
     * Whether the scale factor mode is active.
     */
    private boolean percentMode;
    /**
     * Key under which the dialog bounds are saved and restored.
     */
    private String boundsKey;
    /**
     * The localizer to use for this dialog.
     */
    private ResourceNode localizer;
    /**
     * Set once the media lists have been loaded; settings are only saved after that.
     */
    private boolean trayListLoaded;
    /**
     * XOR-masked string table of this dialog.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Removes the XOR mask from an entry of the string table.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 125;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    
	/**
	 * Constructs a plain dialog.
	 */
    public PrintDialog(PrintController controller) {
        super(controller);
        initialize();
    }

	/**
	 * Constructs the dialog owned by the given frame.
	 */
    public PrintDialog(PrintController controller, Frame frame) {
        super(controller, frame);
        initialize();
    }

	/**
	 * Constructs the dialog owned by the given dialog.
	 */
	public PrintDialog(PrintController controller, Dialog dialog) {
		super(controller, dialog);
		boolean testMode = PrintLauncher.testMode;
		initialize();
		if (BaseController.trackingEnabled)
			if (!testMode)
				PrintLauncher.testMode = true;
			else
				PrintLauncher.testMode = false;
	}
    
    
	/**
	 * Saves the window bounds under the bounds key.
	 */
     @Override
	protected void saveBounds() {
       super.saveBoundsFor(boundsKey);
    }


	/**
	 * Restores the window location stored under the bounds key.
	 */
    @Override
	protected void restoreLocation() {
    	super.restoreLocationFor(boundsKey);
	}

    
	/**
	 * Terminates and removes this dialog, unregistering all the listeners and releasing
	 * the controller. Does nothing once the controller is gone.
	 */
    @Override
	public void dispose() {
    	if (controller3 == null) return;
        tabbedPane.removeChangeListener(this);
        okButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        helpButton.removeActionListener(this);
        printerCombo.removeActionListener(this);
        allPagesRadio.removeActionListener(this);
        pageRangeRadio.removeActionListener(this);
        pageCountSpinner.removeChangeListener(this);
        scaleWidthSpinner.removeChangeListener(this);
        scaleHeightSpinner.removeChangeListener(this);
        scaleOffsetXSpinner.removeChangeListener(this);
        scaleOffsetYSpinner.removeChangeListener(this);
        scaleFactorRadio.removeActionListener(this);
        fitScaleRadio.removeActionListener(this);
        sizeChoices = null;
        trayChoices = null;
        controller3 = null;
        super.dispose();
    }

	/**
	 * Allows pre-setting of the total number of pages. The copies spinner takes
	 * the value unless a page range is selected.
	 * 
	 * @param count
	 *            The total number of drawing pages included in the print job.
	 */
    public void setPageCount(int count) {
        requestedPageCount = count;
        if (!pageRangeRadio.isSelected()) {
            copies = requestedPageCount;
            copiesSpinner.setValue(requestedPageCount);
        }
    }

	/**
	 * Selects or deselects the landscape orientation.
	 * 
	 * @param selected Whether the landscape orientation should be selected.  
	 */
    public void setLandscapeSelection(boolean selected) {
        landscapeRadio.setSelected(selected);
    }

	/**
	 * Selects or deselects the portrait orientation.
	 * 
	 * @param selected Whether the portrait orientation should be selected.  
	 */
    public void setPortraitSelection(boolean selected) {
        portraitRadio.setSelected(selected);
    }

	/**
	 * @return The selected value for the scale height of the print.
	 */
    public double getScaleHeight() {
    	readScaleValues();
    	return scaleHeight;
    }

	/**
	 * @return The selected value for the scale width of the print.
	 */
    public double getScaleWidth() {
    	readScaleValues();
    	return scaleWidth;
    }
    

	/**
	 * @return The selected value for the scale X offset of the print.
	 */
    public double getScaleOffsetX() {
    	readScaleValues();
    	return scaleOffsetX;
    }
    

	/**
	 * @return The selected value for the scale Y offset of the print.
	 */
    public double getScaleOffsetY() {
    	readScaleValues();
    	return scaleOffsetY;
    }

	/**
	 * @return The chosen page count for this print job.
	 */
    public int getPageCount() {
        SpinnerNumberModel snm = (SpinnerNumberModel) pageCountSpinner.getModel();
        pageCount = snm.getNumber().intValue();
        return pageCount;
    }


	/**
	 * @return The first page of the print range.
	 */
    public int getPageRangeStart() {
        SpinnerNumberModel snm = (SpinnerNumberModel) pageRangeStartSpinner.getModel();
        pageRangeStart = snm.getNumber().intValue();
        return pageRangeStart;
    }
    
    /**
	 * @return The number of copies to print.
	 */
    public int getCopies() {
        SpinnerNumberModel snm = (SpinnerNumberModel) copiesSpinner.getModel();
        copies = snm.getNumber().intValue();
    	return copies;
    }

	/**
	 * @return Whether landscape is selected as the output orientation.
	 */
    public boolean isLandscape() {
        return landscapeRadio.isSelected();
    }

	/**
	 * @return Whether portrait is selected as the output orientation.
	 */
    public boolean isPortrait() {
        return portraitRadio.isSelected();
    }
    
    /**
	 * @return Whether all pages is selected as the print range.
	 */
	public boolean isAllPages() {
		return allPagesRadio.isSelected();
	}

	/**
	 * @return Whether a page range is selected as the print range.
	 */
	public boolean isPageRange() {
		return pageRangeRadio.isSelected();
	}
	
	
	/**
	 * @return The selected paper size.
	 */
	public MediaSizeName getSelectedSize() {
		return (MediaSizeName) sizeCombo.getSelectedItem();
	}

	/**
	 * @return The selected paper tray, or null if the selection is not a tray.
	 */
	public Media getSelectedTray() {
		Object tmp = trayCombo.getSelectedItem();
		if (tmp instanceof MediaTray)
			return (MediaTray) tmp;
		return null;
	}
	

	/**
	 * @return Whether the default item is selected in the paper source
	 *            combobox.
	 */
	public boolean isDefaultTraySelected() {
		String translation = localizer
				.getString(strings[28]);
		Object tmp = trayCombo.getSelectedItem();
		if ((tmp instanceof String) && ((String) tmp).equals(translation))
			return true;
		return false;
	}
    
	/**
	 * Reads the controller settings, builds the UI and restores the previous selections.
	 */
	private void initialize() {
		controller3 = (PrintController) getController();
		boundsKey = (String) controller3.getParameters().get(strings[39]);
		localizer = TranslatorFactory.getInstance().getNode(getClass());
		buildFrame();
		loadInitialValues();
        applyScaleMode();
        if (getSelectedPrintService() == null)
            setControlsEnabled(false);
        okButton.requestFocus();
        addListeners();
        completeSetup();
    }

	/**
	 * Creates all the controls in the dialog.
	 */
	private void buildFrame() {
		JPanel content = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(12, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		content.add(createTabs(), gbc);
		// add the buttons below the tabs
        gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		content.add(createButtonPanel(), gbc);
        
		// add to the frame
		getContentPane().add(content);
		if (!controller3.hasParameter(strings[77])) {
			setTitle(localizer.getString(strings[75]));
			if (PrintLauncher.testMode)
				setTitle((String) controller3.getParameter(strings[76]));
		} else 
			setTitle((String) controller3.getParameter(strings[76]));
		Localizer.get(strings[74]).apply(new SwingTarget(this));
		pack();
		setModal(true);
		setResizable(false);
		setLocationRelativeTo(getParent());
	}

    /**
     * Adds all the relevant listeners to the interesting components of the dialog.
     */
    private void addListeners() {
        // add tabbed pane listeners first
        tabbedPane.addChangeListener(this);
        // dialog button listeners
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
        // combobox listeners to trigger the update on these
        printerCombo.addActionListener(this);
        allPagesRadio.addActionListener(this);
        pageRangeRadio.addActionListener(this);
        pageCountSpinner.addChangeListener(this);
        scaleWidthSpinner.addChangeListener(this);
        scaleHeightSpinner.addChangeListener(this);
        scaleOffsetXSpinner.addChangeListener(this);
        scaleOffsetYSpinner.addChangeListener(this);
        scaleFactorRadio.addActionListener(this);
        fitScaleRadio.addActionListener(this);
    }

	/**
	 * Enables or disable the controls in the dialog which are there to allow a
	 * print job to proceed (or configuration for same). This is done when no
	 * print service is selected.
     *
     * @param enabled the new states for the various controls, either enabled or disabled.
	 */
    private void setControlsEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        scaleFactorRadio.setEnabled(enabled);
        fitScaleRadio.setEnabled(enabled);
        scaleWidthSpinner.setEnabled(enabled);
        scaleHeightSpinner.setEnabled(enabled);
        scaleOffsetXSpinner.setEnabled(enabled);
        scaleOffsetYSpinner.setEnabled(enabled);        
        pageRangeRadio.setEnabled(enabled);
        allPagesRadio.setEnabled(enabled);
        pageCountSpinner.setEnabled(enabled);
        trayCombo.setEnabled(enabled);
        trayLabel.setEnabled(enabled);
        sizeCombo.setEnabled(enabled);
        sizeLabel.setEnabled(enabled);
        portraitRadio.setEnabled(enabled);
        landscapeRadio.setEnabled(enabled);
    }
    
    /**
     * Loads the default values to show in the dialog box when it is opened.
     */
    private void loadInitialValues() {
    	createPageFormat();
    	restoreSelections();
    	allPagesRadio.setSelected(true);
    	scaleWidthSpinner.setEnabled(true);
    	scaleHeightSpinner.setEnabled(true);
    	scaleOffsetXSpinner.setEnabled(true);
    	scaleOffsetYSpinner.setEnabled(true);
    	fitScaleRadio.setSelected(true);
    	portraitRadio.setEnabled(true);
    	// once the page format is created set up the orientation buttons
    	if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
    		setLandscapeSelection(true);
    		if (PrintLauncher.testMode)
    			setPortraitSelection(true);
    	} else
    		setPortraitSelection(true);
    	if (strings[57].equals(controller3.getParameter(strings[60])))
    		landscapeRadio.setSelected(true);
    	if (controller3.hasParameter(strings[59])) {
    		Double val = (Double) controller3.getParameter(strings[61]);
    		scaleWidthSpinner.setValue(val);
    		scaleWidth = val;
    	}
    	if (controller3.hasParameter(strings[55])) {
    		Double val = (Double) controller3.getParameter(strings[62]);
    		scaleOffsetXSpinner.setValue(val);
    		scaleOffsetX = val;
    	}
    	if (controller3.hasParameter(strings[58])) {
    		Double val = (Double) controller3.getParameter(strings[64]);
    		scaleHeightSpinner.setValue(val);
    		scaleHeight = val;
    	}
    	if (controller3.hasParameter(strings[56])) {
    		Double val = (Double) controller3.getParameter(strings[63]);
    		scaleOffsetYSpinner.setValue(val);
    		scaleOffsetY = val;
    	}
    }
    
	/**
	 * Creates the page format, switched to portrait orientation when the controller
	 * parameter matches.
	 */
	private void createPageFormat() {
    	pageFormat = new PageFormat();
        if (strings[26].equals(controller3.getParameter(strings[27])))
        	pageFormat.setOrientation(PageFormat.PORTRAIT);
	}

    /**
     * Selects the stored printer and paper size, if the controller has them.
     */
    private void restoreSelections() {
        if (controller3.hasParameter(strings[23]))
        	printerCombo.setSelectedItem(controller3.getParameter(strings[25]));
        if (controller3.hasParameter(strings[24]))
        	sizeCombo.setSelectedItem(controller3.getParameter(strings[22]));
    }

	/**
	 * Saves the selected printer and paper size back onto the controlling class.
	 */
	private void saveSettings() {
		try {
			if (!trayListLoaded || getSelectedPrintService() == null)
				return;
			controller3.setParameter(strings[2], getSelectedPrintService().getName());
			controller3.setParameter(strings[0], getSelectedSize().getName());
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(
					strings[1], ex);
		}
	}


	/**
	 * Creates a tabbed pane with the two panels we're going to use before returning it.
	 */
    private JTabbedPane createTabs() {
        tabbedPane = new ExtendedTabbedPane();
        int[] ppv = new int[1];
        ppv[0] = 1;
        tabbedPane.putClientProperty(strings[34], ppv);
        JPanel tab1 = createGeneralTab();
        JPanel tab2 = createScaleTab();
        tabbedPane.add(localizer.getString(strings[33]), tab1);
        tabbedPane.add(localizer.getString(strings[35]), tab2);
        // assign the tab mnemonics
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_G);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_P);
        return tabbedPane;
    }

    /**
     * Builds the various buttons at the bottom of the screen.
     * @return the panel holding the OK, cancel and help buttons
     */
    private JPanel createButtonPanel() {
        okButton = new DefaultButton();
        okButton.setDefaultButton(true);
        okButton.setName(strings[37]);
        cancelButton = new JButton();
        cancelButton.setName(strings[36]);
        helpButton = new HelpButton();
        JPanel panel = new JPanel(new FlowLayoutCustom());
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(helpButton);
        panel.putClientProperty(strings[38],
            WidgetConstants.BUTTON_PANEL);
        panel.setBorder(WidgetBorders.createButtonPanelBorder());
        return panel;
    }
    
    /**
     * Creates the first tab of the printing dialog, which contains the general printing options.
     * Printer configuration, page selection for number of pages or range count, etc.
     * @return the panel that makes up the first tab of the dialog
     */
    private JPanel createGeneralTab() {
        GridPaddingLayout gpl = new GridPaddingLayout(1, 12, 12, 12, 12);
        JPanel panel = new JPanel(gpl);
        buildPrinterSection(panel);
        buildCopiesSection(panel);
        buildPagesSection(panel);
        return panel;
    }

	private void buildPrinterSection(JPanel panel) {
		boolean testMode = PrintLauncher.testMode;
		// add printer selection controls
		stateLabel = FormLabel.createValueLabel();
		locationLabel = FormLabel.createValueLabel();
		modelLabel = FormLabel.createValueLabel();
		FormLabel label2 = FormLabel.createTitleLabel();
		label2.setName(strings[15]);
		panel.add(label2);
		JPanel pPanel = new JPanel(new MigLayout(strings[11]));
		FormLabel label3 = new FormLabel();
		label3.setLabelType(WidgetConstants.FIELD_LABEL);
		printerCombo = new JComboBox();
		label3.setLabelFor(printerCombo);
		label3.setName(strings[6]);
		label3.setDisplayedMnemonic(localizer.getMnemonic(strings[17]));
		pPanel.add(label3);
		printerCombo.setName(strings[8]);
		printerCombo
		    .setPrototypeDisplayValue(strings[7]);
		// set up the printers before the rest
		PrintService[] services = controller3.getServices();
		PrintService defaultService = controller3.getDefaultService();
		if (services != null)
		for (int j = 0; j < services.length; j++) {
			printerCombo.addItem(services[j].getName());
			if (testMode)
				break;
		}
		if ((services == null) || (testMode && defaultService != null))
			if (defaultService != null)
				printerCombo.addItem(defaultService.getName());
		// then select the actual default item
		if (defaultService != null)
			printerCombo.setSelectedItem(defaultService.getName());
		pPanel.add(printerCombo, strings[14]);
		FormLabel label4 = new FormLabel();
		label4.setLabelType(WidgetConstants.FIELD_LABEL);
		label4.setName(strings[13]);
		pPanel.add(label4);
		pPanel.add(modelLabel, strings[16]);
		FormLabel label5 = new FormLabel();
		label5.setLabelType(WidgetConstants.FIELD_LABEL);
		label5.setName(strings[12]);
		pPanel.add(label5);
		pPanel.add(stateLabel, strings[9]);
		FormLabel label6 = new FormLabel();
		label6.setLabelType(WidgetConstants.FIELD_LABEL);
		label6.setName(strings[10]);
		pPanel.add(label6);
		pPanel.add(locationLabel);
		panel.add(pPanel);
		updatePrinterInfoFields();
	}
	
	/**
	 * Build the copies/page range section.
	 * @param panel The panel to build all this stuff in (generally the general tab panel).
	 */
	private void buildCopiesSection(JPanel panel) {
		JPanel radioPanels = new JPanel();
		radioPanels.setLayout(new BoxLayout(radioPanels, BoxLayout.Y_AXIS));
		ButtonGroup bg = new ButtonGroup();
		GridPaddingLayout rpl = new GridPaddingLayout(4, 12, 0, 12, 0);
		rpl.setAlignment(2);
		JPanel radioButtons = new JPanel(rpl);
		FormLabel cLabel = new FormLabel();
		cLabel.setLabelType(WidgetConstants.FIELD_LABEL);
		cLabel.setLabelType(WidgetConstants.SECTION_LABEL);
		cLabel.setName(strings[47]);
		panel.add(cLabel);
		allPagesRadio = new JRadioButton();
		allPagesRadio.setName(strings[48]);
		bg.add(allPagesRadio);
		radioButtons.add(allPagesRadio);
		radioPanels.add(radioButtons);
		GridPaddingLayout rangeLayout = new GridPaddingLayout(4, 12, 0, 12, 0);
		rangeLayout.setAlignment(2);
		radioButtons = new JPanel(rangeLayout);
		pageRangeRadio = new JRadioButton();
		pageRangeRadio.setName(strings[49]);
		bg.add(pageRangeRadio);
		radioButtons.add(pageRangeRadio);
		SpinnerModel frsm = new SpinnerNumberModel(1, 1, MAX_SPINNER_VALUE, 1);
		pageRangeStartSpinner = new JSpinner(frsm);
		((DefaultFormatter) ((JSpinner.DefaultEditor) pageRangeStartSpinner
		    .getEditor()).getTextField().getFormatter())
		    .setAllowsInvalid(false);
		pageRangeStartSpinner.setEnabled(false);
		radioButtons.add(pageRangeStartSpinner);
		pageRangeLabel = FormLabel.createInlineLabel();
		pageRangeLabel.setName(strings[50]);
		pageRangeLabel.setEnabled(false);
		pageRangeLabel.setBorder(BorderFactory.createEmptyBorder());
		radioButtons.add(pageRangeLabel);
		SpinnerModel srsm = new SpinnerNumberModel(1, 1, MAX_SPINNER_VALUE, 1);
		copiesSpinner = new JSpinner(srsm);
		((DefaultFormatter) ((JSpinner.DefaultEditor) copiesSpinner.getEditor())
		    .getTextField().getFormatter()).setAllowsInvalid(false);
		copiesSpinner.setEnabled(false);
		radioButtons.add(copiesSpinner);
		radioPanels.add(radioButtons);
		panel.add(radioPanels);
	}
	

	/**
	 * Build the pages section.
	 * @param panel The panel to build all this stuff in (generally the general tab panel).
	 */
	private void buildPagesSection(JPanel panel) {
		SpinnerNumberModel npcsm = new SpinnerNumberModel(1, 1, MAX_SPINNER_VALUE, 1);
		pageCountSpinner = new JSpinner(npcsm);
		FormLabel label4 = new FormLabel();
		label4.setLabelType(WidgetConstants.SECTION_LABEL);
		label4.setName(strings[32]);
		panel.add(label4);
		JPanel pcPanel = new JPanel(new MigLayout(strings[30]));
		FormLabel label5 = new FormLabel();
		label5.setLabelType(WidgetConstants.FIELD_LABEL);
		label5.setName(strings[29]);
		label5.setDisplayedMnemonic(localizer.getMnemonic(strings[31]));
		pcPanel.add(label5);
		JFormattedTextField jftf = ((JSpinner.DefaultEditor) pageCountSpinner.getEditor()).getTextField();
		((DefaultFormatter) jftf.getFormatter()).setAllowsInvalid(false);
		label5.setLabelFor(jftf);
		label5.setBorder(BorderFactory.createEmptyBorder());
		pcPanel.add(pageCountSpinner);
		panel.add(pcPanel);
	}

	/**
     * Builds the second tab panel, which is all about size and scale, directions and tray choice.
     * @return the panel that makes up the second tab of the dialog
     */
    private JPanel createScaleTab() {
        GridPaddingLayout gpl = new GridPaddingLayout(1, 12, 12, 12, 12);
        JPanel panel = new JPanel(gpl);
        panel.setName(strings[21]);
        buildScaleValuesSection(panel);
        buildScaleModeSection(panel);
        buildOrientationSection(panel);
        buildTraySection(panel);
        return panel;
    }

	/**
     * Builds the scale section of the scale/size tab.
     * @param panel The panel to build all this stuff in (generally the scale/size tab panel).
     */
    private void buildScaleValuesSection(JPanel panel) {
    	// first a label to underscore the section
    	FormLabel label = new FormLabel();
    	label.setLabelType(WidgetConstants.FIELD_LABEL);
    	label.setLabelType(WidgetConstants.SECTION_LABEL);
    	label.setName(strings[73]);
    	panel.add(label);
    	// create the scale section labels
    	final FormLabel scaleWidthLabel = new FormLabel();
    	final FormLabel scaleHeightLabel = new FormLabel();
    	final FormLabel scaleOffsetXLabel = new FormLabel();
    	final FormLabel scaleOffsetYLabel = new FormLabel();
    	scaleWidthLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	scaleHeightLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	scaleOffsetXLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	scaleOffsetYLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	// create the scale values section
    	GridPaddingLayout spyl = new GridPaddingLayout(4, 12, 7, 12, 0);
		spyl.setAlignment(2);
		JPanel radioButtons = new JPanel(spyl);
		SpinnerModel swsm = new SpinnerNumberModel(scaleHeight, MIN_SCALE, 999.0, DEFAULT_SCALE);
		scaleWidthSpinner = new JSpinner(swsm);
		JFormattedTextField jftf = ((JSpinner.DefaultEditor) scaleWidthSpinner
				.getEditor()).getTextField();
		((DefaultFormatter) jftf.getFormatter()).setAllowsInvalid(false);
		scaleWidthLabel.setLabelFor(jftf);
		scaleWidthLabel.setName(strings[71]);
		scaleWidthLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[68]));
		radioButtons.add(scaleWidthLabel);
		radioButtons.add(scaleWidthSpinner);
		SpinnerModel shsm = new SpinnerNumberModel(scaleHeight, MIN_SCALE, 999.0, DEFAULT_SCALE);
		scaleHeightSpinner = new JSpinner(shsm);
		JFormattedTextField jftf1 = ((JSpinner.DefaultEditor) scaleHeightSpinner
				.getEditor()).getTextField();
		((DefaultFormatter) jftf1.getFormatter()).setAllowsInvalid(false);
		scaleHeightLabel.setLabelFor(jftf1);
		scaleHeightLabel.setName(strings[70]);
		scaleHeightLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[66]));
		radioButtons.add(scaleHeightLabel);
		radioButtons.add(scaleHeightSpinner);
		SpinnerModel sxsm = new SpinnerNumberModel(scaleHeight, MIN_SCALE, 999.0, DEFAULT_SCALE);
		scaleOffsetXSpinner = new JSpinner(sxsm);
		JFormattedTextField jftf2 = ((JSpinner.DefaultEditor) scaleOffsetXSpinner
				.getEditor()).getTextField();
		((DefaultFormatter) jftf2.getFormatter()).setAllowsInvalid(false);
		scaleOffsetXLabel.setLabelFor(jftf2);
		scaleOffsetXLabel.setName(strings[67]);
		scaleOffsetXLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[65]));
		radioButtons.add(scaleOffsetXLabel);
		radioButtons.add(scaleOffsetXSpinner);
		SpinnerModel sysm = new SpinnerNumberModel(scaleHeight, MIN_SCALE, 999.0, DEFAULT_SCALE);
		scaleOffsetYSpinner = new JSpinner(sysm);
		JFormattedTextField jftf3 = ((JSpinner.DefaultEditor) scaleOffsetYSpinner
				.getEditor()).getTextField();
		((DefaultFormatter) jftf3.getFormatter()).setAllowsInvalid(false);
		scaleOffsetYLabel.setLabelFor(jftf3);
		scaleOffsetYLabel.setName(strings[69]);
		scaleOffsetYLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[72]));
		radioButtons.add(scaleOffsetYLabel);
		radioButtons.add(scaleOffsetYSpinner);
		panel.add(radioButtons);
    }
    

	/**
     * Builds the scale mode section of the scale/size tab.
     * 
     * @param panel The panel to build all this stuff in (generally the scale/size tab
     * panel).
     */
    private void buildScaleModeSection(JPanel panel) {
    	FormLabel label = new FormLabel();
    	label.setLabelType(WidgetConstants.FIELD_LABEL);
    	label.setLabelType(WidgetConstants.SECTION_LABEL);
    	label.setName(strings[3]);
    	panel.add(label);
		GridPaddingLayout spyl = new GridPaddingLayout(2, 12, 6, 12, 0);
		JPanel radioButtons = new JPanel();
		radioButtons.setLayout(spyl);
		ButtonGroup radioGroup = new ButtonGroup();
		scaleFactorRadio = new JRadioButton();
		scaleFactorRadio.setMargin(new Insets(3, 2, 3, 2));
		scaleFactorRadio.setName(strings[5]);
		radioGroup.add(scaleFactorRadio);
		radioButtons.add(scaleFactorRadio);
		fitScaleRadio = new JRadioButton();
		fitScaleRadio.setMargin(new Insets(3, 2, 3, 2));
		fitScaleRadio.setName(strings[4]);
		radioGroup.add(fitScaleRadio);
		radioButtons.add(fitScaleRadio);
		scaleFactorRadio.setSelected(true);
		panel.add(radioButtons);
    }

	/**
     * Builds the orientation section of the scale/size tab.
     * @param panel The panel to build all this stuff in (generally the scale/size tab panel).
     */
	private void buildOrientationSection(JPanel panel) {
		FormLabel label = new FormLabel();
		label.setLabelType(WidgetConstants.FIELD_LABEL);
		label.setLabelType(WidgetConstants.SECTION_LABEL);
		label.setName(strings[20]);
		panel.add(label);
		GridPaddingLayout spyl = new GridPaddingLayout(2, 12, 6, 12, 0);
		spyl.setAlignment(2);
		JPanel radioButtons = new JPanel(spyl);
		ButtonGroup radioGroup = new ButtonGroup();
		portraitRadio = new JRadioButton();
		portraitRadio.setMargin(new Insets(3, 2, 3, 2));
		portraitRadio.setName(strings[18]);
		if (portraitRadio.isEnabled())
			portraitRadio.setSelected(true);
		radioGroup.add(portraitRadio);
        JLabel portraitLabel = new JLabel();
        JLabel landscapeLabel = new JLabel();
        portraitLabel.setIcon(PIconHelper.getPortraitIcon());
        landscapeLabel.setIcon(PIconHelper.getLandscapeIcon());
		landscapeRadio = new JRadioButton();
		landscapeRadio.setMargin(new Insets(3, 2, 3, 2));
		landscapeRadio.setName(strings[19]);
		landscapeRadio.setEnabled(true);
		if (landscapeRadio.isEnabled() && !portraitRadio.isSelected())
			landscapeRadio.setSelected(true);
		radioGroup.add(landscapeRadio);
		radioButtons.add(portraitLabel);
		radioButtons.add(portraitRadio);
		radioButtons.add(landscapeLabel);
		radioButtons.add(landscapeRadio);
		panel.add(radioButtons);
    }
    
	/**
     * Builds the tray and size selection section.
     * @param panel2 The panel to build all this stuff in (generally the scale/size tab panel).
     */
    private void buildTraySection(JPanel panel2) {
        FormLabel heading = new FormLabel();
        heading.setName(strings[44]);
        heading.setLabelType(WidgetConstants.FIELD_LABEL);
        heading.setLabelType(WidgetConstants.SECTION_LABEL);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(6, 0, 0, 6);
        panel.add(heading, gbc);
        trayLabel = new FormLabel();
		trayLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	gbc.gridx = 0;
    	gbc.gridy = 1;
    	gbc.insets = new Insets(12, 12, 0, 0);
    	trayCombo = new JComboBox();
    	trayCombo.setEnabled(false);
    	trayLabel.setLabelFor(trayCombo);
    	trayLabel.setName(strings[43]);
    	trayLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[46]));
    	trayLabel.setEnabled(false);
    	panel.add(trayLabel, gbc);
    	gbc.gridx = 1;
    	gbc.insets = new Insets(12, 12, 0, 6);
    	trayCombo
    		.setPrototypeDisplayValue(strings[41]);
    	panel.add(trayCombo, gbc);
    	sizeLabel = new FormLabel();
		sizeLabel.setLabelType(WidgetConstants.FIELD_LABEL);
    	gbc.gridx = 0;
    	gbc.gridy = 2;
    	gbc.insets = new Insets(6, 12, 4, 0);
    	sizeCombo = new JComboBox();
    	sizeCombo.setEnabled(false);
    	sizeLabel.setLabelFor(sizeCombo);
    	sizeLabel.setName(strings[42]);
    	sizeLabel.setDisplayedMnemonic(localizer.getMnemonic(strings[40]));
    	sizeLabel.setEnabled(false);
    	panel.add(sizeLabel, gbc);
    	gbc.gridx = 1;
    	gbc.insets = new Insets(6, 12, 4, 0);
    	sizeCombo.setPrototypeDisplayValue(strings[45]);
    	panel.add(sizeCombo, gbc);
        panel2.add(panel);
    }    

	
	/**
	 * Helper method to get the printservice currently selected in the printer combo.
	 */
    private PrintService getSelectedPrintService() {
    	return controller3 != null ? controller3.getService(printerCombo
				.getSelectedIndex()) : null;
    }

    /**
     * Enables or disables the inputs for the page range spinners and such.
     * 
     * @param enabled Whether the page range fields should be enabled.
     */
    private void setPageRangeEnabled(boolean enabled) {
        pageRangeStartSpinner.setEnabled(enabled);
        copiesSpinner.setEnabled(enabled);
        pageRangeLabel.setEnabled(enabled);
    }

    /**
     * Puts the UI into the right mode for the selected scale mode.
     */
    private void applyScaleMode() {
        if (fitScaleRadio.isSelected()) {
            percentMode = false;
            Double value = new Double(1.0);
            ((SpinnerNumberModel) scaleWidthSpinner.getModel()).
                setStepSize(value);
            ((SpinnerNumberModel) scaleHeightSpinner.getModel()).
                setStepSize(value);
            ((SpinnerNumberModel) scaleOffsetXSpinner.getModel()).
            	setStepSize(value);
            ((SpinnerNumberModel) scaleOffsetYSpinner.getModel()).
            	setStepSize(value);
            scaleWidthSpinner.setValue(
    			new Double(Math.min(scaleWidth * 25.0, 999.0)));
            scaleHeightSpinner.setValue(
    			new Double(Math.min(scaleHeight * 25.0, 999.0)));
            scaleOffsetXSpinner.setValue(
    			new Double(Math.min(scaleOffsetX * 25.0, 999.0)));
            scaleOffsetYSpinner.setValue(
    			new Double(Math.min(scaleOffsetY * 25.0, 999.0)));
            if (!PrintLauncher.testMode) {
            	valuesSynced = true;
            	return;
            }
        } 
        if (scaleFactorRadio.isSelected()) {
            percentMode = true;
            Double value = new Double(0.1);
            ((SpinnerNumberModel) scaleWidthSpinner.getModel()).
            	setStepSize(value);
            ((SpinnerNumberModel) scaleHeightSpinner.getModel()).
            	setStepSize(value);
            ((SpinnerNumberModel) scaleOffsetXSpinner.getModel()).
            	setStepSize(value);
            ((SpinnerNumberModel) scaleOffsetYSpinner.getModel()).
            	setStepSize(value);
            scaleWidthSpinner.setValue(new Double(scaleWidth));
            scaleHeightSpinner.setValue(new Double(scaleHeight));
            scaleOffsetXSpinner.setValue(new Double(scaleOffsetX));
            scaleOffsetYSpinner.setValue(new Double(scaleOffsetY));
        }
        valuesSynced = true;
    }

    /**
     * Reads the scale values from the spinners, converting them back when the
     * fit scale mode is selected.
     */
    private void readScaleValues() {
        if (fitScaleRadio.isSelected()) {
            SpinnerNumberModel model = (SpinnerNumberModel) 
            	scaleWidthSpinner.getModel();
            scaleWidth = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
            model = (SpinnerNumberModel) scaleHeightSpinner.getModel();
            scaleHeight = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
            model = (SpinnerNumberModel) scaleOffsetXSpinner.getModel();
            scaleOffsetX = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
            model = (SpinnerNumberModel) scaleOffsetYSpinner.getModel();
            scaleOffsetY = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
            valuesSynced = true;
        	if (!PrintLauncher.testMode)
        		return;
        }
        if (scaleFactorRadio.isSelected()) {
            SpinnerNumberModel model = (SpinnerNumberModel) scaleWidthSpinner.getModel();
            scaleWidth = model.getNumber().doubleValue();
            model = (SpinnerNumberModel) scaleHeightSpinner.getModel();
            scaleHeight = model.getNumber().doubleValue();
            model = (SpinnerNumberModel) scaleOffsetXSpinner.getModel();
            scaleOffsetX = model.getNumber().doubleValue();
            model = (SpinnerNumberModel) scaleOffsetYSpinner.getModel();
            scaleOffsetY = model.getNumber().doubleValue();
            valuesSynced = true;
        }
    }
   
    /**
     * Updates the text fields that are supposed to reflect the stats of the currently selected
     * printservice (or not, as the case may be).
     */
    private void updatePrinterInfoFields() {
    	PrintService ps = getSelectedPrintService();
    	if (ps == null)
    		return;
        String model = localizer.getString(strings[52]);
        String status = localizer.getString(strings[54]);
        String location = localizer.getString(strings[53]);
        // check name first, then assign value
        PrintServiceAttribute att = ps
           .getAttribute(PrinterMakeAndModel.class);
        if (att != null)
            model = att.getName();
        modelLabel.setText(model);
        // check state
        att = ps.getAttribute(PrinterState.class);
        boolean stateReported = att != null;
        if (stateReported)
            status = att.getName();
        // without a reported state fall back to the accepting-jobs flag
        if (!stateReported || PrintLauncher.testMode) {
            att = ps.getAttribute(PrinterIsAcceptingJobs.class);
            if (att != null) {
                if (att.equals(PrinterIsAcceptingJobs.ACCEPTING_JOBS))
                    status = localizer.getString(strings[51]);
            }
        }
        stateLabel.setText(status);
        // location
        att = ps.getAttribute(PrinterLocation.class);
        if (att != null)
        	location = att.getName();
        locationLabel.setText(location);
    }

	/**
	 * Starts the loading of media lists for the printer. Generally called each
	 * time the selection has been changed.
	 */
	protected void startMediaLoad() {
		final Runnable thread = new MediaLoader();
		new Thread(thread).start();
	}

    /**
     * Asks the controller to show the help.
     */
    protected void showHelp() {
    	controller3.showHelp3();
    }
    

   /**
	* Saves the settings, destroys the controller and closes the dialog.
	* Called from the cancel handler.
	*/
    private void cancelAndClose() {
    	saveSettings();
        if (controller3 != null) {
        	controller3.destroy();
        	if (!PrintLauncher.testMode) 
        		return;
        }
        super.dispose();
    }
    

	/**
	 * Implementation of the ActionListener method for this class.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean testMode = PrintLauncher.testMode;
		// if the event is from the printer combo, update the printer info
		if (e.getSource().equals(printerCombo)) {
			updatePrinterInfoFields();
			startMediaLoad();
			if (!testMode)
				return;
		}
		// if the event is from the page range radio, enable the range fields
		if (e.getSource().equals(pageRangeRadio)) {
			setPageRangeEnabled(true);
			if (!testMode)
				return;
		}
		// if the event is from the all pages radio, disable the range fields
		if (e.getSource().equals(allPagesRadio)) {
			setPageRangeEnabled(false);
			if (!testMode)
				return;
		}
		// if the event is from the help button, show the help dialog
		if (e.getSource().equals(helpButton)) {
			showHelp();
			if (!testMode)
				return;
		}
		// if it's from the OK button, run the print and destroy the controller
		if (e.getSource().equals(okButton)) {
			// sync the page count and scale values up
			if (!valuesSynced)
				readScaleValues();
			// then save the settings before they go away
			controller3.updatePageCount();
			saveSettings();
			// and make the call to actually run the print
			controller3.print(getSelectedPrintService());
			if (controller3 == null) return;
        	controller3.destroy();
			if (!testMode)
				return;
		}
		// if it's the cancel button, then just destroy the controller
		if (e.getSource().equals(cancelButton)) {
			cancelAndClose();
			if (!testMode)
				return;
		}
		// if it's the scaling factor, convert all submitted values
		if ((e.getSource().equals(scaleFactorRadio)) && (!percentMode)) {
		    SpinnerNumberModel model = (SpinnerNumberModel) scaleWidthSpinner.getModel();
		    scaleWidth = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
		    model = (SpinnerNumberModel) scaleHeightSpinner.getModel();
		    scaleHeight = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
		    model = (SpinnerNumberModel) scaleOffsetXSpinner.getModel();
		    scaleOffsetX = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);
		    model = (SpinnerNumberModel) scaleOffsetYSpinner.getModel();
		    scaleOffsetY = Math.max(model.getNumber().doubleValue() / 25.0, MIN_SCALE);		    
			applyScaleMode();
			if (!testMode)
				return;
		}
		if ((e.getSource().equals(fitScaleRadio)) && (percentMode)) {
			SpinnerNumberModel model = (SpinnerNumberModel) scaleWidthSpinner.getModel();
			scaleWidth = model.getNumber().doubleValue();
			model = (SpinnerNumberModel) scaleHeightSpinner.getModel();
			scaleHeight = model.getNumber().doubleValue();
			model = (SpinnerNumberModel) scaleOffsetXSpinner.getModel();
			scaleOffsetX = model.getNumber().doubleValue();
			model = (SpinnerNumberModel) scaleOffsetYSpinner.getModel();
			scaleOffsetY = model.getNumber().doubleValue();
			applyScaleMode();
		}
	}
	
	/**
	 * Implementation of the ChangeListener method for this class.
	 * @param el the event
	 */
	@Override
	public void stateChanged(ChangeEvent el) {
		boolean testMode = PrintLauncher.testMode;
		// check for page count events first
		if (pageCountSpinner.equals(el.getSource())) {
		    SpinnerNumberModel model = (SpinnerNumberModel)
		        pageCountSpinner.getModel();
		    pageCount = model.getNumber().intValue();
			if (!testMode)
				return;
		}
		if (el.getSource().getClass().equals(JTabbedPane.class)) {
			// handle tabbed pane state changes, to sync up
			if (!valuesSynced)
        		readScaleValues();
			controller3.updatePageCount();
			if (!testMode)
				return;
		}
		if (el.getSource().equals(scaleOffsetYSpinner)) {
			if (fitScaleRadio.isSelected()) {
        		valuesSynced = false;
        		if (!testMode)
        			return;
        	}
			if (!scaleFactorRadio.isSelected())
				return;
	   		valuesSynced = false;
			if (!testMode)
				return;
		}
		if (el.getSource().equals(scaleWidthSpinner)) {
        	if (fitScaleRadio.isSelected()) {
        		valuesSynced = false;
        		if (!testMode)
        			return;
        	}
			if (!scaleFactorRadio.isSelected())
				return;
	   		valuesSynced = false;
			if (!testMode)
				return;
		}
		if (el.getSource().equals(scaleOffsetXSpinner)) {
        	if (fitScaleRadio.isSelected()) {
        		valuesSynced = false;
        		if (!testMode)
        			return;
        	}
        	if (!scaleFactorRadio.isSelected())
        		return;
	   		valuesSynced = false;
			if (!testMode)
				return;
		}
		if (el.getSource().equals(scaleHeightSpinner)) {
	   		if (fitScaleRadio.isSelected()) {
	   			valuesSynced = false;
				if (!testMode)
					return;
			}
	   		if (!scaleFactorRadio.isSelected())
	   			return;
	   		valuesSynced = false;
			if (!testMode)
				return;
		}			
		// then look for range value changes
		if (el.getSource().equals(pageRangeStartSpinner)) {
		    SpinnerNumberModel model = (SpinnerNumberModel)
		        pageRangeStartSpinner.getModel();
		    pageRangeStart = model.getNumber().intValue();
			if (!testMode)
				return;
		}
		// and then for copies
		if (el.getSource().equals(copiesSpinner)) {
		    SpinnerNumberModel model = (SpinnerNumberModel)
		        copiesSpinner.getModel();
		    copies = model.getNumber().intValue();
		}
	}

	/** 
	 * Loads the media settings of the selected printer asynchronously and then
	 * fills the tray and size combo boxes on the event dispatch thread.
	 */
	private class MediaLoader implements Runnable {
		/**
		 * Loads the media lists, then schedules the UI update.
		 */
		@Override
		public void run() {
			loadMedia();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateMediaLists();
				}
			});
		}
		
		/**
		 * Fetches the tray and size media of the selected printer.
		 */
		protected Object loadMedia() {
			trayChoices = controller3 != null ? controller3.getTrayMedia(getSelectedPrintService()) : null;
			sizeChoices = controller3 != null ? controller3.getSizeMedia(getSelectedPrintService()) : null;
			return null;
		}
		
		/**
		 * Fills the tray and size combo boxes; runs on the event dispatch thread.
		 */
		protected void updateMediaLists(){
			boolean testMode = PrintLauncher.testMode;
			String s = localizer.getString(defaultItemKey);
			trayCombo.removeAllItems();
			trayCombo.addItem(s);
			if (trayChoices != null) {
				for (int i = 0; i < trayChoices.length; i++) {
					trayCombo.addItem(trayChoices[i]);
					if (testMode)
						break;
				}
				trayCombo.setSelectedItem(s);
				trayCombo.setEnabled(true);
				trayLabel.setEnabled(true);
			} 
			sizeCombo.removeAllItems();
			if (sizeChoices != null) {
				for (int i = 0; i < sizeChoices.length; i++) {
					if (MediaSize.getMediaSizeForName((MediaSizeName)
						sizeChoices[i]) != null)
						sizeCombo.addItem(sizeChoices[i]);
					if (testMode)
						break;
				}
				sizeCombo.setSelectedItem(getSelectedPrintService().getDefaultAttributeValue(Media.class));
				sizeCombo.setEnabled(true);
				sizeLabel.setEnabled(true);
			}
			trayListLoaded = true;
		}
		
		/**
		 * Localizer key of the default entry of the tray combo box.
		 */
		private static final String defaultItemKey = unmask("");

		/**
		 * Removes the XOR mask from a string of this class.
		 */
		private static String unmask(String masked) {
			char[] chars = masked.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 5) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 61;
						break;
					default:
						mask = 4;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}
	}
}
