/*
 * A Swing dialog that lets the user pick a printer and print options for one Printable, then hands
 * every choice to a PrintController and prints through it. Construction builds a printer tab, a
 * page-layout tab and a button bar, applies defaults, attaches listeners, and starts background
 * loads of printer details, trays and paper sizes for the printer selected in the combo. The OK
 * button copies the widget values into the controller, may ask for an output file, checks a custom
 * page range, and prints to the selected service. The dialog closes only when printing succeeds.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.buttons.StyledButton;
import com.jalsalor.widgets.buttons.TitleTooltipButton;
import com.jalsalor.widgets.LayoutFlags;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.ButtonBar;
import com.jalsalor.widgets.TabbedPanel;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.GridSpacingLayout;
import com.jalsalor.widgets.layout.InsetFlowLayout;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

/**
 * Each widget field maps to one controller setting; the fields are kept so listeners and doPrint
 * can read them after the tabs are built.
 */
public class PrintDialog extends JDialog {
    private TabbedPanel tabs;
    /**
     * Assigned in every constructor before buildUi, because populatePrinters and setDefaults query
     * it while the UI is being built.
     */
    PrintController controller;
    private StyledLabel nameLabel;
    private StyledLabel locationLabel;
    private StyledLabel typeLabel;
    private StyledLabel statusLabel;
    /**
     * Its selected index is what selectedService passes to controller.getService, so its items
     * must stay in the order populatePrinters added them.
     */
    private LayoutFlags printerCombo;
    private LayoutFlags paperSizeCombo;
    private LayoutFlags trayCombo;
    private JCheckBox saveToFileCheck;
    JCheckBox collateCheck;
    private JRadioButton allPagesRadio;
    private JRadioButton pageRangeRadio;
    JRadioButton customRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton customMarginsRadio;
    private JRadioButton noMarginsRadio;
    ValidatingTextField pageRangeField;
    private StyledButton okButton;
    private JButton cancelButton;
    private TitleTooltipButton helpButton;
    TextSpinner copiesSpinner;
    private TextSpinner leftMarginSpinner;
    private TextSpinner topMarginSpinner;
    private TextSpinner bottomMarginSpinner;
    private TextSpinner rightMarginSpinner;
    /**
     * Set only by the four-argument constructor and otherwise 0; doPrint adds a single-page range
     * for the page-range radio only when this is non-zero.
     */
    private int currentPage;
    public static boolean modeFlag;
    /**
     * Filled once by the static block; entries are passed to Messages.get and Messages.mnemonic,
     * used as the content-pane add constraints, as combo prototype values and as file-name
     * suffixes.
     */
    private static final String[] STRINGS;

    static {
        // Sized to match the 63 masked entries, so indexes 0 to 62 used below stay in range.
        String[] strings = new String[63];
        // Each entry is masked with a repeating five-character XOR key
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // Each entry is turned back into text character by character, then interned so equal
        // entries share one String instance.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the position modulo 5, so for example position 7 gives 7
                // % 5 = 2 and key 59.
                switch (pos % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 59;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
        // Assigned only after the loop, so the final field is never seen half filled.
        STRINGS = strings;
    }

    /**
     * JDialog(Frame) makes a non-modal dialog; currentPage stays 0, so the page-range radio adds
     * no range in doPrint.
     */
    public PrintDialog(Frame parent, Printable target) {
        super(parent);
        controller = new PrintController(target);
        buildUi();
    }
    /**
     * Same as the two-argument form, with the modality chosen by the caller; currentPage stays 0.
     */
    public PrintDialog(Frame parent, boolean modal, Printable target) {
        super(parent, modal);
        controller = new PrintController(target);
        buildUi();
    }

    public PrintDialog(Frame owner, boolean modal, Printable printable,
    int mode) {
        super(owner, modal);
        boolean flag = PrintDialog.modeFlag;
        controller = new PrintController(printable);
        // Stored as the page number that doPrint sends as a single-page range when the page-range
        // radio is selected.
        currentPage = mode;
        buildUi();
        if(WidgetFlags.modeFlag) {
            PrintDialog.modeFlag = !flag;
            return;
        }
    }

	/**
	 * Widgets must exist before setDefaults and addListeners touch them. Defaults are applied
	 * before listeners are attached, so setting them fires no margin rescale and no enable update;
	 * pack then sizes the dialog to its contents before resizing is turned off.
	 */
	private void buildUi() {
		setTitle(Messages.get(STRINGS[29]));

		JPanel contentPanel = (JPanel)getContentPane();
		// The content pane's default layout takes a string constraint, so the tabs and the button
		// bar go to the two positions named by these entries.
		contentPanel.add(createTabs(), STRINGS[30]);
		contentPanel.add(createButtonPanel(),STRINGS[28]);

		setDefaults();
		addListeners();
		pack();
		setResizable(false);
	}

	/**
	 * Keeps the panel in the tabs field; the printer tab is added first, the layout tab second.
	 */
	private JTabbedPane createTabs() {
		tabs = new TabbedPanel();

		tabs.add(Messages.get(STRINGS[1]), createPrinterTab());
		tabs.add(Messages.get(STRINGS[0]), createLayoutTab());

		tabs.setBorder(BorderFactory.createEmptyBorder(8,3,3,3));

		return tabs;
	}

    /**
     * Builds three sections (printer details, which pages to print, copies and collation) and adds
     * them to the tab interleaved with section headings.
     */
    private JPanel createPrinterTab() {
        JPanel tab = new JPanel();

        InsetFlowLayout layout = new InsetFlowLayout(0);
        layout.setGap(7);
        tab.setLayout(layout);

        // Printer info

        JPanel fieldsPanel = new JPanel();
        // Components below are added in triples: a label, its value widget, then a 1x0 rigid area,
        // with the save-to-file box taking the place of the last rigid area.
        GridSpacingLayout fieldsLayout = new GridSpacingLayout(3, 12, 2,
        0, 0);
        fieldsPanel.setLayout(fieldsLayout);

        Dimension spacer = new Dimension(1, 0);

        StyledLabel label = StyledLabel.
        createWarning(Messages.get(STRINGS[13]));
        fieldsPanel.add(label);
        printerCombo = new LayoutFlags();
        printerCombo.setPrototypeDisplayValue(STRINGS[18]);
        label.setDisplayedMnemonic(Messages.mnemonic(STRINGS[11]));
        label.setLabelFor(printerCombo);
        fieldsPanel.add(printerCombo);

        fieldsPanel.add(Box.createRigidArea(spacer));
        // Runs before addListeners attaches the combo's action listener, so filling the combo
        // starts no reload here; setDefaults performs the first load.
        populatePrinters();

        label = StyledLabel.createWarning(Messages.get(STRINGS[5]));
        fieldsPanel.add(label);
        // The four value labels start with placeholder messages; clearPrinterInfo sets the same
        // four keys again when loading fails.
        nameLabel = StyledLabel.createHeading(Messages.get(STRINGS[8]));
        fieldsPanel.add(nameLabel);

        fieldsPanel.add(Box.createRigidArea(spacer));
        label = StyledLabel.createWarning(Messages.get(STRINGS[7]));
        fieldsPanel.add(label);
        locationLabel = StyledLabel.
        createHeading(Messages.get(STRINGS[23]));
        fieldsPanel.add(locationLabel);

        fieldsPanel.add(Box.createRigidArea(spacer));
        label = StyledLabel.createWarning(Messages.get(STRINGS[22]));
        fieldsPanel.add(label);
        typeLabel = StyledLabel.
        createHeading(Messages.get(STRINGS[26]));
        fieldsPanel.add(typeLabel);

        fieldsPanel.add(Box.createRigidArea(spacer));
        label = StyledLabel.createWarning(Messages.get(STRINGS[2]));
        fieldsPanel.add(label);
        statusLabel = StyledLabel.
        createHeading(Messages.get(STRINGS[9]));
        fieldsPanel.add(statusLabel);

        // doPrint checks this box to choose between asking for an output file and passing a null
        // output.
        saveToFileCheck = new JCheckBox();
        saveToFileCheck.setText(Messages.
        get(STRINGS[20]));
        saveToFileCheck.setMnemonic(Messages.
        mnemonic(STRINGS[27]));
        fieldsPanel.add(saveToFileCheck);

        //
        // Print options
        //

        JPanel optionsPanel = new JPanel();
        GridSpacingLayout optionsLayout = new GridSpacingLayout(2);
        optionsLayout.setAlignment(0);
        optionsLayout.setVerticalGap(0);
        optionsLayout.setHorizontalGap(10);
        optionsPanel.setLayout(optionsLayout);

        // The three page-selection radios share one ButtonGroup below; setDefaults selects this
        // one.
        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(Messages.
        get(STRINGS[17]));
        allPagesRadio.setMnemonic(
        Messages.mnemonic(STRINGS[15]));
        optionsPanel.add(allPagesRadio);
        optionsPanel.add(Box.createRigidArea(
        new Dimension(10, 0)));
        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setText(Messages.
        get(STRINGS[19]));
        pageRangeRadio.setMnemonic(
        Messages.mnemonic(STRINGS[16]));
        optionsPanel.add(pageRangeRadio);
        optionsPanel.add(Box.createRigidArea(
        new Dimension(10, 0)));
        customRangeRadio = new JRadioButton();
        customRangeRadio.setText(Messages.
        get(STRINGS[10]));
        customRangeRadio.setMnemonic(Messages.
        mnemonic(STRINGS[6]));
        optionsPanel.add(customRangeRadio);
        // Disabled by setDefaults and enabled only while the custom-range radio is selected.
        pageRangeField = new ValidatingTextField();
        pageRangeField.setColumns(10);
        optionsPanel.add(pageRangeField);

        // The group keeps at most one of the three page options selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(allPagesRadio);
        group.add(pageRangeRadio);
        group.add(customRangeRadio);

        //
        // Copies
        //

        JPanel panel3 = new JPanel();
        GridBagLayout panel3Layout = new GridBagLayout();
        panel3.setLayout(panel3Layout);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.insets.set(1, 12, 1, 3);
        gbc1.fill = GridBagConstraints.BOTH;

        label = StyledLabel.createWarning(Messages.
        get(STRINGS[4]));
        gbc1.gridwidth = 2;
        panel3Layout.setConstraints(label, gbc1);
        panel3.add(label);
        // Model runs from 1 to 100 in steps of 1 starting at 1; its values are Integers, which the
        // copies listener and doPrint cast to.
        copiesSpinner = new TextSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        label.setDisplayedMnemonic(Messages.mnemonic(STRINGS[12]));
        label.setLabelFor(copiesSpinner);
        gbc1.insets.set(1, 9, 1, 3);
        // REMAINDER ends the row, so the spinner closes the label's row and the collate box below
        // sits alone on the next row, pushed right by its 92-pixel left inset.
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        panel3Layout.setConstraints(copiesSpinner, gbc1);
        panel3.add(copiesSpinner);
        // Starts checked but disabled; the copies listener enables it once more than one copy is
        // chosen.
        collateCheck = new JCheckBox();
        collateCheck.setText(Messages.
        get(STRINGS[25]));
        collateCheck.setMnemonic(Messages.mnemonic(
        STRINGS[21]));
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.insets.set(1, 92, 1, 3);
        panel3Layout.setConstraints(collateCheck, gbc1);
        panel3.add(collateCheck);


        JPanel panel = new JPanel();
        InsetFlowLayout layout23 = new InsetFlowLayout(0);
        layout23.setGap(0);
        layout23.setInset(0);
        panel.setLayout(layout23);
        panel.add(StyledLabel.createWarning(Messages.
        get(STRINGS[14])));

        // Order of adds sets the vertical order: printer details, heading, page options, the
        // single-label panel, heading, copies.
        tab.add(fieldsPanel);
        tab.add(StyledLabel.createSuccess(Messages.
        get(STRINGS[3])));
        tab.add(optionsPanel);
        tab.add(panel);
        tab.add(StyledLabel.createSuccess(Messages.
        get(STRINGS[24])));
        tab.add(panel3);

        return tab;
    }

    private JPanel createLayoutTab() {
        // The layout passed here is replaced by the configured one set just below.
        JPanel tab = new JPanel(new InsetFlowLayout());

        InsetFlowLayout layout = new InsetFlowLayout(0);
        layout.setGap(7);
        tab.setLayout(layout);

        //
        // Paper
        //

        JPanel fieldsPanel = new JPanel();
        GridSpacingLayout fieldsLayout = new GridSpacingLayout(3,12,6,3,3);
        fieldsLayout.setFillColumn(2);
        fieldsPanel.setLayout(fieldsLayout);

        Dimension spacer = new Dimension(1, 0);

        fieldsPanel.add(Box.createRigidArea(spacer));
        StyledLabel label = StyledLabel.
        createWarning(Messages.get(STRINGS[36]));
        fieldsPanel.add(label);
        // Both media combos start empty and are filled later by setPaperSizes and setTrayItems
        // after the background loads.
        paperSizeCombo = new LayoutFlags();
        paperSizeCombo.
        setPrototypeDisplayValue(STRINGS[38]);
        label.setDisplayedMnemonic(Messages.mnemonic(STRINGS[46]));
        label.setLabelFor(paperSizeCombo);
        fieldsPanel.add(paperSizeCombo);

        fieldsPanel.add(Box.createRigidArea(spacer));
        label = StyledLabel.
        createWarning(Messages.get(STRINGS[39]));
        fieldsPanel.add(label);
        trayCombo = new LayoutFlags();
        // Uses the same prototype entry as the paper-size combo.
        trayCombo.
        setPrototypeDisplayValue(STRINGS[38]);
        label.setDisplayedMnemonic(Messages.
        mnemonic(STRINGS[33]));
        label.setLabelFor(trayCombo);
        fieldsPanel.add(trayCombo);

        //
        // Orientation
        //

        JPanel optionsPanel = new JPanel();
        GridSpacingLayout optionsLayout = new GridSpacingLayout(2);
        optionsLayout.setAlignment(0);
        optionsLayout.setVerticalGap(2);
        optionsPanel.setLayout(optionsLayout);

        // Each orientation radio is preceded by its icon, making label-and-radio pairs in the
        // two-column options grid.
        optionsPanel.add(new JLabel(IconFactory.getPortraitIcon()));
        portraitRadio = new JRadioButton();
        portraitRadio.setText(Messages.
        get(STRINGS[48]));
        portraitRadio.setMnemonic(Messages.
        mnemonic(STRINGS[56]));
        optionsPanel.add(portraitRadio);
        optionsPanel.add(new JLabel(IconFactory.getLandscapeIcon()));
        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(Messages.
        get(STRINGS[45]));
        landscapeRadio.setMnemonic(Messages.
        mnemonic(STRINGS[49]));
        optionsPanel.add(landscapeRadio);

        // Grouped so portrait and landscape exclude each other; doPrint only reads whether
        // landscape is selected.
        ButtonGroup group = new ButtonGroup();
        group.add(portraitRadio);
        group.add(landscapeRadio);

        //
        // Margins
        //

        JPanel panel3 = new JPanel(new GridSpacingLayout(8,12,6,3,3));

        panel3.add(Box.createRigidArea(spacer));
        // All four margin models run from 0 to 5000 in steps of 0.1 starting at 25.0, so their
        // values are Doubles that doPrint and rescaleMargins cast to Double.
        topMarginSpinner = new TextSpinner(
        new SpinnerNumberModel(25.0D, 0, 5000, .1));
        label = StyledLabel.
        createPlain(Messages.get(STRINGS[54]));
        label.setDisplayedMnemonic(Messages.
        mnemonic(STRINGS[43]));
        label.setLabelFor(topMarginSpinner);
        panel3.add(label);
        panel3.add(topMarginSpinner);

        panel3.add(Box.createRigidArea(spacer));
        bottomMarginSpinner = new TextSpinner(
        new SpinnerNumberModel(25.0D, 0, 5000, .1));
        label = StyledLabel.
        createPlain(Messages.get(STRINGS[50]));
        label.setDisplayedMnemonic(Messages.mnemonic(
        STRINGS[34]));
        label.setLabelFor(bottomMarginSpinner);
        panel3.add(label);
        panel3.add(bottomMarginSpinner);

        panel3.add(Box.createRigidArea(spacer));
        // Paired with noMarginsRadio in the group below; switching between them fires the item
        // listener that calls rescaleMargins.
        customMarginsRadio = new JRadioButton();
        customMarginsRadio.
        setText(Messages.get(STRINGS[53]));
        customMarginsRadio.setMnemonic(Messages.
        mnemonic(STRINGS[44]));
        panel3.add(customMarginsRadio);

        panel3.add(Box.createRigidArea(spacer));
        leftMarginSpinner = new TextSpinner(
        new SpinnerNumberModel(25.0D, 0, 5000, .1));
        label = StyledLabel.
        createPlain(Messages.get(STRINGS[40]));
        label.setDisplayedMnemonic(Messages.
        mnemonic(STRINGS[52]));
        label.setLabelFor(leftMarginSpinner);
        panel3.add(label);
        panel3.add(leftMarginSpinner);

        panel3.add(Box.createRigidArea(spacer));
        rightMarginSpinner = new TextSpinner(
        new SpinnerNumberModel(25.0D, 0, 5000, .1));
        label = StyledLabel.
        createPlain(Messages.get(STRINGS[37]));
        label.setDisplayedMnemonic(Messages.
        mnemonic(STRINGS[51]));
        label.setLabelFor(rightMarginSpinner);
        panel3.add(label);
        panel3.add(rightMarginSpinner);

        panel3.add(Box.createRigidArea(spacer));
        noMarginsRadio = new JRadioButton();
        noMarginsRadio.
        setText(Messages.get(STRINGS[35]));
        noMarginsRadio.setMnemonic(Messages.
        mnemonic(STRINGS[47]));
        panel3.add(noMarginsRadio);

        // The group variable is reused for the margin radios, a group separate from the
        // orientation one.
        group = new ButtonGroup();
        group.add(customMarginsRadio);
        group.add(noMarginsRadio);

        tab.add(StyledLabel.createSuccess(Messages.
        get(STRINGS[55])));
        tab.add(fieldsPanel);
        tab.add(StyledLabel.createSuccess(Messages.
        get(STRINGS[41])));
        tab.add(optionsPanel);
        tab.add(StyledLabel.createSuccess(Messages.
        get(STRINGS[42])));
        tab.add(panel3);

        return tab;
    }

	/**
	 * OK runs doPrint, which closes the dialog itself only after a successful print; Cancel just
	 * disposes without printing. No action is attached to the help button here.
	 */
	private JPanel createButtonPanel() {
		okButton = new StyledButton(Messages.get(STRINGS[31]));
		okButton.setDefaultButton(true);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doPrint();
			}
		});
		cancelButton = new JButton(Messages.get(STRINGS[32]));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});


		helpButton = new TitleTooltipButton();

		ButtonBar bar = new ButtonBar();
		bar.add(okButton);
		bar.add(cancelButton);
		bar.add(helpButton);

		return bar;
	}

    /**
     * Attaches four listeners: printer change reloads printer data, the custom-range radio toggles
     * the range field, the margin radio rescales the margins, and the copies count toggles
     * collation.
     */
    private void addListeners() {
        printerCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reloadPrinterInfo();
            }
        });
        customRangeRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Item events fire on both selection and deselection, so the field is enabled
                // exactly while this radio is selected.
                pageRangeField.setEnabled(customRangeRadio.isSelected());
            }
        });
        customMarginsRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Selecting noMarginsRadio deselects this radio through the group, which also
                // fires this listener, so rescaleMargins runs on each switch in either direction.
                rescaleMargins();
            }
        });
        copiesSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // For example 2 copies enables the box and 1 disables it; its checked state is
                // left as it was.
                collateCheck.setEnabled(
                ((Integer)copiesSpinner.getValue()).intValue() > 1);
            }
        });
    }

    /**
     * Runs before addListeners, so the field and checkbox are disabled here by hand to match "all
     * pages" and one copy, since no listener fires for these selections.
     */
    private void setDefaults() {

        customMarginsRadio.setSelected(true);

        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);
        leftMarginSpinner.setValue(25.0);
        topMarginSpinner.setValue(25.0);
        bottomMarginSpinner.setValue(25.0);
        rightMarginSpinner.setValue(25.0);
        copiesSpinner.setValue(1);
        pageRangeField.setEnabled(false);
        collateCheck.setSelected(true);
        collateCheck.setEnabled(false);

        // First load of printer details, trays and paper sizes for the initially selected printer.
        reloadPrinterInfo();
    }

    /**
     * Starts three separate background tasks, one each for printer details, trays and paper sizes;
     * each queries the controller in compute and applies the result to the widgets in finished.
     */
    final void reloadPrinterInfo() {

        new BackgroundTask<List<String>>() {

            @Override
            protected List<String> compute() {
                boolean flag = PrintDialog.modeFlag;
                List<String> list = new ArrayList<String>();
                // selectedService is called once per value, so each call reads the combo's current
                // index; the list order is name, location, type, status, which setPrinterInfo
                // expects.
                list.add(controller.getPrinterName(selectedService()));
                list.add(controller.getPrinterLocation(selectedService()));
                list.add(controller.getPrinterType(selectedService()));
                list.add(controller.getPrinterStatus(selectedService()));
                if(flag) {
                    WidgetFlags.modeFlag = !WidgetFlags.modeFlag;
                }
                return list;
            }

            @Override
            protected void finished() {
                try {
                    // If get() throws, the four labels fall back to their placeholder messages.
                    setPrinterInfo(get());
                } catch (Exception e) {
                    clearPrinterInfo();
                }
            }

        }.start();

        new BackgroundTask<List<Media>>() {

            @Override
            protected List<Media> compute() {
                // Arrays.asList wraps the controller's array as a fixed-size list without copying
                // it.
                return Arrays.asList(
                controller.getTrays(selectedService()));
            }

            @Override
            protected void finished() {
                try {
                    setTrayItems(get());
                } catch (Exception e) {
                    // On failure an empty list is applied, which leaves the tray combo empty and
                    // disabled.
                    setTrayItems(Collections.<Media>emptyList());
                }
            }

        }.start();

        new BackgroundTask<List<Media>>() {

            @Override
            protected List<Media> compute() {
                return Arrays.asList(
                controller.getMediaSizes(selectedService()));
            }

            @Override
            protected void finished() {
                try {
                    setPaperSizes(get());
                } catch (Exception e) {
                    // On failure an empty list is applied, which leaves the paper-size combo empty
                    // and disabled.
                    setPaperSizes(Collections.<Media>emptyList());
                }
            }

        }.start();
    }

    final void setPaperSizes(List<Media> sizes) {
        boolean flag = PrintDialog.modeFlag;

        // Clears old entries first so a printer change replaces the list instead of appending to
        // it.
        paperSizeCombo.removeAllItems();
        Iterator iterator = sizes.iterator();
        // With the flag set, the first element is taken without a hasNext() check
        boolean skipCheck = flag;

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Media size = (Media)iterator.next();
            paperSizeCombo.addItem(size);
        }
        // Enabled only when at least one size was supplied.
        paperSizeCombo.setEnabled(!sizes.isEmpty());
    }

    final void setTrayItems(List<Media> trays) {
        boolean flag = PrintDialog.modeFlag;

        // Clears old entries first so a printer change replaces the list instead of appending to
        // it.
        trayCombo.removeAllItems();
        Iterator iterator = trays.iterator();
        // With the flag set, the first element is taken without a hasNext() check
        boolean skipCheck = flag;

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Media tray = (Media)iterator.next();
            trayCombo.addItem(tray);
        }
        // Enabled only when at least one tray was supplied.
        trayCombo.setEnabled(!trays.isEmpty());
    }

    /**
     * Adds the controller's service names in array order, so a combo index is also an index into
     * that array, which selectedService passes to controller.getService.
     */
    private void populatePrinters() {
        boolean flag = PrintDialog.modeFlag;
        String[] names = controller.getServiceNames();
        int length = names.length;
        int index = 0;
        // With the flag set, the first name is taken without a bounds check
        boolean skipCheck = flag;

        while (skipCheck || index < length) {
            skipCheck = false;
            String s = names[index];
            printerCombo.addItem(s);
            ++index;
        }
    }

    /**
     * Needs at least four entries in the order name, location, type, status.
     */
    final void setPrinterInfo(List<String> info) {

        nameLabel.setText(info.get(0));
        locationLabel.setText(info.get(1));
        typeLabel.setText(info.get(2));
        statusLabel.setText(info.get(3));
    }

    /**
     * Restores the same four placeholder messages the labels were created with.
     */
    final void clearPrinterInfo() {
        setPrinterInfo(Arrays.asList(Messages.get(STRINGS[8]),
        Messages.get(STRINGS[23]), Messages.get(STRINGS[26]), Messages.get(STRINGS[9])));
    }

    final PrintService selectedService() {
        // Reads the combo's index at call time, so every call reflects the current selection.
        return controller.getService(printerCombo.getSelectedIndex());
    }

    /**
     * All widget values are copied to the controller before any early return, so when the file
     * chooser is cancelled or the range is rejected the controller already holds the new settings
     * and the dialog stays open.
     */
    final void doPrint() {
        boolean flag = modeFlag;
        controller.setCopies(((Integer)copiesSpinner.getValue()).
        intValue());
        controller.setLandscape(landscapeRadio.isSelected());
        controller.setCustomMargins(customMarginsRadio.isSelected());
        controller.setMediaSize((MediaSizeName)paperSizeCombo.getSelectedItem());
        controller.setTray((Media)trayCombo.getSelectedItem());
        // Margins are passed in the order left, right, top, bottom, which differs from the top,
        // bottom, left, right order of the spinners on screen.
        controller.setMargins(((Double)leftMarginSpinner.getValue()).doubleValue(),
        ((Double)rightMarginSpinner.getValue()).doubleValue(),
        ((Double)topMarginSpinner.getValue()).doubleValue(),
        ((Double)bottomMarginSpinner.getValue()).doubleValue());
        controller.setCollate(collateCheck.isSelected());

        if (saveToFileCheck.isSelected()) {
            JFileChooser chooser = new JFileChooser();
            // Cancelling or closing the save dialog returns without printing and keeps the dialog
            // open.
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            // A path ending in either suffix is kept as chosen; otherwise the suffix in
            // STRINGS[57] is appended, so a chosen path "out" becomes "out" plus that suffix.
            boolean hasExtension = file.getAbsolutePath().endsWith(STRINGS[61])
                    || file.getAbsolutePath().endsWith(STRINGS[57]);
            if (!hasExtension) {
                // Append the missing file extension
                controller.setOutputFile(new File(file.getAbsolutePath() + STRINGS[57]).toURI());
            }
            if (hasExtension || flag) {
                controller.setOutputFile(file.toURI());
                if (flag) {
                    return;
                }
            }
        } else {
            // Sets the output to null on every press with save-to-file unchecked, since the same
            // controller serves repeated OK presses after an early return.
            controller.setOutputFile((URI)null);
        }

        if (customRangeRadio.isSelected()) {
            // Only the characters are checked before parsePageRanges builds the range.
            boolean valid = isPageRangeValid();
            if (valid) {
                controller.setPageRanges(parsePageRanges());
            }
            if (!valid || flag) {
                JOptionPane.showMessageDialog(null, new String[] {Messages.get(STRINGS[59]),
                Messages.get(STRINGS[58])}, Messages.get(STRINGS[62]),
                JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (pageRangeRadio.isSelected() &&
        currentPage != 0) {
            controller.setPageRanges(new PageRanges(currentPage));
        }

        try {
            // A PrintException shows its message in an error box and keeps the dialog open;
            // dispose runs only after print returns normally.
            controller.print(selectedService());
        } catch (PrintException pex) {

            JOptionPane.showMessageDialog(null, new String[] {Messages.get(STRINGS[60]),
            pex.getMessage()}, Messages.get(STRINGS[62]),
            JOptionPane.ERROR_MESSAGE);
            return;
        }
        dispose();
    }

    /**
     * Reads all four spinners before writing any, so each new value comes from its own old value.
     * Deselecting custom margins divides each by 25 (25.0 becomes 1.0); selecting it again
     * multiplies by 25 (1.0 becomes 25.0).
     */
    final void rescaleMargins() {
        double leftValue = ((Double)leftMarginSpinner.getValue()).
        doubleValue(),
        rightValue = ((Double)rightMarginSpinner.getValue()).
        doubleValue(),
        topValue = ((Double)topMarginSpinner.getValue()).
        doubleValue(),
        botValue = ((Double)bottomMarginSpinner.getValue()).
        doubleValue();
        // Margins are scaled by 25 up or down depending on the selection
        if (!customMarginsRadio.isSelected()) {
            leftMarginSpinner.setValue(leftValue / 25);
            rightMarginSpinner.setValue(rightValue / 25);
            topMarginSpinner.setValue(topValue / 25);
            bottomMarginSpinner.setValue(botValue / 25);
            if (!modeFlag)
                return;
        }
        leftMarginSpinner.setValue(leftValue * 25);
        rightMarginSpinner.setValue(rightValue * 25);
        topMarginSpinner.setValue(topValue * 25);
        bottomMarginSpinner.setValue(botValue * 25);
    }

    private PageRanges parsePageRanges() {
        // Uses the javax.print page-range syntax, where "1-3,5" means pages 1, 2, 3 and 5.
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * Returns false when the field is disabled or empty; otherwise the trimmed text passes only if
     * each character is a digit, '-' or ','. For example "1-3,5" passes, " 4 " passes after
     * trimming, and "1 - 3" fails on its inner spaces.
     */
    private boolean isPageRangeValid() {
        boolean flag = modeFlag;
        if (!pageRangeField.isEnabled() ||
        pageRangeField.getText().length() == 0)
            return false;
        String text = pageRangeField.getText().trim();
        char c;
        int i = 0;
        // With the flag set, the first character is read without a bounds check
        boolean skipCheck = flag;

        while (skipCheck || i < text.length()) {
            skipCheck = false;
            c = text.charAt(i);
            if (Character.isDigit(c) || c == '-' || c == ',')
                i++;
            else
                return false;
        }
        return true;
    }
}
