/*
 * Renders metadata as an HTML page in a read-only, searchable text pane inside a dialog. A page
 * describes either a managed-object class or one of its parameters, and the dialog adds back,
 * forward, print, save-as, help and close buttons. A controller supplies the lookups and owns
 * navigation. It is registered as the pane's hyperlink listener, so the href values written here
 * (class names and dotted parameter names) are what it receives on a click. It also answers the
 * history queries that enable the back and forward buttons. showMO and showParameter each rebuild
 * the whole page, clear the search text, refresh the history buttons and show the dialog; hiding
 * the dialog clears the controller's history.
 */
package com.nokia.em.poseidon.gui.raml.edit.pddbbrowser;

import static com.nokia.em.poseidon.util.TextUtils.format;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLFeature;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParams;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSpecialValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.laf.text.NetHTMLEditorKit;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.text.SearchTextPane;
import com.nokia.widgets.text.search.TextPaneSearchBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Browser showing PDDB information
 * 
 */
public class PDDBBrowserView extends JDialog implements ActionListener {

	/**
	 * Back button.
	 */
	private final static String BACK_BUTTON = "PDDB_Parameter_BackButton";

	/**
	 * Close button name
	 */
	private final static String CLOSE_BUTTON = "PDDB.Parameter.CloseButton";

    /**
     * Forward button.
     */
    private final static String FORWARD_BUTTON = "PDDB_Parameter_ForwardButton";

	/**
	 * Help button.
	 */
	private final static String HELP_BUTTON = "PDDB.Parameter.HelpButton";

	/**
	 * Help topic identifier passed to the controller's showHelp when the help button is pressed.
	 */
	private final static String HELP_ID = "BTS_ShowMoreDetails";

	/**
	 * Print button.
	 */
	private final static String PRINT_BUTTON = "PDDB.Parameter.PrintButton";

	/**
	 * Shared base bundle for the title, tooltips, every row label and the patterns filled in by
	 * TextUtils.format; buildUI also hands it to the swing localizer.
	 */
	private final static ResourceBundle RB = I18n.getI18n().getBaseBundle();

	/**
	 * Save as button.
	 */
	private final static String SAVE_AS_BUTTON = "PDDB.Parameter.SaveAsButton";

	/**
	 * Builds the href for a related parameter: class name, a dot, the list name and a dot when the
	 * list name is non-empty, then the parameter name. For example, class A, list L and parameter
	 * p give A.L.p, while a null or empty list name gives A.p. A click on the link passes this
	 * string to the hyperlink listener.
	 */
	private static String generateDistName(RAMLRelatedParameter relatedParam) {

		StringBuilder sb = new StringBuilder(relatedParam.getClassName());

		sb.append(".");

		String listName = relatedParam.getListName();
		if (listName != null && !listName.isEmpty()) {
			sb.append(listName);
			sb.append(".");
		}

		sb.append(relatedParam.getParamName());

		return sb.toString();
	}

	/**
	 * Unique serial id
	 */
	private static final long serialVersionUID = 2679017055747223040L;

	/**
	 * Source of the existence lookups, history navigation, help and the save chooser; it is also
	 * the hyperlink listener of the text pane.
	 */
	private PDDBBrowserController myController;

	/**
	 * The only content view: showMO and showParameter replace its entire text, and print and save
	 * read from it.
	 */
	private SearchTextPane myTextPane;

	private Logger myLogger = Logger.getLogger(getClass());

	private JButton myBackButton;

	private JButton myCloseButton;

    private JButton myForwardButton;

    /**
     * Formats decimal range values; the protected constructor turns grouping off so large numbers
     * print without grouping separators.
     */
    private DecimalFormat myDecimalFormatter = new DecimalFormat();

	/**
	 * Like the decimal formatter, but the protected constructor also sets maximum fraction digits
	 * to 0, so 7.0 prints as 7 and fractions are rounded with DecimalFormat's default half-even
	 * mode, e.g. 2.5 gives 2.
	 */
	private DecimalFormat myIntegerFormatter = new DecimalFormat();

	/**
	 * Search bar bound to the text pane; its text is cleared whenever a new page is shown and
	 * whenever the dialog is hidden.
	 */
	private TextPaneSearchBar mySearchBar;

	/**
	 * Creates a new dialog with given parent
	 */
	protected PDDBBrowserView(PDDBBrowserController pddbBrowserController, Window window) {
		// The JDialog constructor makes the window the owner and sets the localized title;
		// grouping is switched off on both formatters before any page can be rendered.
		super(window, RB.getString("PDDB_Parameter_Browser_Title"));
		myController = pddbBrowserController;
		myDecimalFormatter.setGroupingUsed(false);
		myIntegerFormatter.setGroupingUsed(false);
		myIntegerFormatter.setMaximumFractionDigits(0);

		buildUI();
	}

    /**
     * Creates a new dialog
     */
    public PDDBBrowserView(PDDBBrowserController pddbBrowserController) {
        // Sets the title after construction and leaves both formatters at their DecimalFormat
        // defaults.
        this.setTitle(RB.getString("PDDB_Parameter_Browser_Title"));
        myController = pddbBrowserController;

        buildUI();
    }

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the component name set in buildUI rather than on object identity, so each
		// name constant must stay distinct; events from sources other than JButtons are ignored.
		if (e.getSource() instanceof JButton) {
			String buttonName = ((JButton) e.getSource()).getName();
			if (CLOSE_BUTTON.equals(buttonName)) {
				// Goes through the overridden setVisible, which also clears the controller's
				// history and the search text.
				setVisible(false);
			}
            else if (BACK_BUTTON.equals(buttonName)) {
                // After the controller moves back, the back and forward buttons are re-enabled or
                // disabled from the controller's updated answers; the forward branch does the
                // same.
                myController.backAction();
                updateHistoryButtonsState();
            }
            else if (FORWARD_BUTTON.equals(buttonName)) {
                myController.forwardAction();
                updateHistoryButtonsState();
            }
			else if (PRINT_BUTTON.equals(buttonName)) {
				print();
			}
			else if (SAVE_AS_BUTTON.equals(buttonName)) {
				save();
			}
			else if (HELP_BUTTON.equals(buttonName)) {
				myController.showHelp(HELP_ID);
			}

		}
	}

	/**
	 * Writes the type line, then default, minimum, maximum and step, each only when non-null and
	 * each through its own bundle pattern. A conversion row follows only when scaling differs from
	 * identity, then any special values.
	 */
	private void appendRAMLDecimal(StringBuilder builder, RAMLDecimal value) {
		builder.append(format(RB.getString("PDDB_Parameter_Content_Type"), "Decimal"));

		if (value.getDefaultValue() != null && value.getDefaultValue().getValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_DefaultValue"), myDecimalFormatter.format(value
					.getDefaultValue().getValue())));
		}
		if (value.getMinValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_MinValue"), myDecimalFormatter.format(value
					.getMinValue())));
		}
		if (value.getMaxValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_MaxValue"), myDecimalFormatter.format(value
					.getMaxValue())));
		}
		if (value.getStep() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_StepValue"), myDecimalFormatter.format(value
					.getStep())));
		}

		// Conversion factors are compared as doubles against the identity 1, 1, 0: multiplier 10,
		// divisor 1 and shift 0 differ from it, so the conversion label and the three formatted
		// numbers are written.
		Number multiplier = (Number) value.getMultiplier();
		Number divisor = (Number) value.getDivisor();
		Number shift = (Number) value.getShift();
		if (multiplier.doubleValue() != 1 || divisor.doubleValue() != 1 || shift.doubleValue() != 0) {
			builder.append(RB.getString("PDDB_Parameter_Content_UIConversion_Label"));
			builder.append(format(RB.getString("PDDB_Parameter_Content_UIConversion_Text"), myDecimalFormatter
					.format(multiplier), myDecimalFormatter.format(divisor), myDecimalFormatter.format(shift)));
		}

		if (value.getSpecialValues().size() > 0) {
			builder.append(RB.getString("PDDB_Parameter_Content_SpecialValue_Label"));
			int i = 0;
			// The counter only decides whether a comma precedes an entry, giving "v1, v2"; here
			// the raw Double goes to the pattern without passing through the decimal formatter.
			for (Iterator<RAMLSpecialValue<Double>> itr = value.getSpecialValues().iterator(); itr.hasNext(); i++) {
				if (i > 0) {
					builder.append(", ");
				}

				RAMLSpecialValue<Double> specialValue = itr.next();
				builder.append(format(RB.getString("PDDB_Parameter_Content_SpecialValue"), specialValue.getValue(),
						specialValue.getText()));
			}
		}
	}

	/**
	 * Writes the enumeration type, the default shown by its label, every label in index order, and
	 * then the special values through appendIntegerSpecialValue.
	 */
	private void appendRAMLEnum(StringBuilder builder, RAMLEnum value) {
		builder.append(format(RB.getString("PDDB_Parameter_Content_Type"), "Enumeration"));

		int indices[] = value.getIndexes();

		// Maps each index to its text so the default, which is stored as an index, can be shown by
		// label: with indexes 0 and 1, texts off and on, and default 1, the default line shows on.
		// A default index missing from the map yields null from get, and that null is what reaches
		// the pattern.
		Map<Integer, String> enumMap = new HashMap<Integer, String>();
		for (int i = 0; i < indices.length; i++) {
			int index = indices[i];
			enumMap.put(index, value.getText(index));
		}

		if (value.getDefaultValue() != null && value.getDefaultValue().getValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_DefaultValue"), enumMap.get(value
					.getDefaultValue().getValue())));
		}

        builder.append("Enumeration: <br>");
        // One pattern application per index, in the order returned by getIndexes.
        for (int i = 0; i < indices.length; i++) {
            builder.append(format(RB.getString("PDDB_Parameter_Content_EnumValue"), enumMap
                    .get(Integer.valueOf(indices[i]))));
        }

        List<RAMLSpecialValue<Integer>> specialValues = value.getSpecialValues();
		appendIntegerSpecialValue(builder, specialValues);
	}

	/**
	 * Booleans get only the type line and, when set, the default value passed to the pattern as
	 * is; no range lines are written.
	 */
	private void appendRAMLBoolean(StringBuilder builder, RAMLBoolean value) {
		builder.append(format(RB.getString("PDDB_Parameter_Content_Type"), "Boolean"));

		if (value.getDefaultValue() != null && value.getDefaultValue().getValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_DefaultValue"), value.getDefaultValue()
					.getValue()));
		}

	}

	/**
	 * Mirrors the decimal variant with the integer formatter, so fractional limits show rounded to
	 * whole numbers; no conversion row is written.
	 */
	private void appendRAMLInteger(StringBuilder builder, RAMLInteger value) {
		builder.append(format(RB.getString("PDDB_Parameter_Content_Type"), "Integer"));

		if (value.getDefaultValue() != null && value.getDefaultValue().getValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_DefaultValue"), myIntegerFormatter
					.format(value.getDefaultValue().getValue())));
		}
		if (value.getMinValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_MinValue"), myIntegerFormatter.format(value
					.getMinValue())));
		}
		if (value.getMaxValue() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_MaxValue"), myIntegerFormatter.format(value
					.getMaxValue())));
		}
		if (value.getStep() != null) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_StepValue"), myIntegerFormatter.format(value
					.getStep())));
		}

		List<RAMLSpecialValue<Integer>> specialValues = value.getSpecialValues();
		appendIntegerSpecialValue(builder, specialValues);
	}

	/**
	 * A fixed length of -1 means the string has no fixed length, so the maximum length is shown
	 * instead. For example, fixed length 4 writes only the fixed-length line, while -1 with
	 * maximum 20 writes the maximum-length line.
	 */
	private void appendRAMLString(StringBuilder builder, RAMLString value) {
		builder.append(format(RB.getString("PDDB_Parameter_Content_Type"), "String"));

		if (value.getFixedLength() != -1) {
			builder.append(format(RB.getString("PDDB_Parameter_Content_FixedLength"), myIntegerFormatter.format(value
					.getFixedLength())));
		}
		else {
			builder.append(format(RB.getString("PDDB_Parameter_Content_MaxLength"), myIntegerFormatter.format(value
					.getMaxLength())));
		}
	}

	/**
	 * Writes the special-values label followed by comma-separated value and text entries, with
	 * values through the integer formatter; an empty list writes nothing, not even the label.
	 */
	private void appendIntegerSpecialValue(StringBuilder builder, List<RAMLSpecialValue<Integer>> specialValues) {
		if (specialValues.size() > 0) {
			builder.append(RB.getString("PDDB_Parameter_Content_SpecialValue_Label"));
			int i = 0;
			for (Iterator<RAMLSpecialValue<Integer>> itr = specialValues.iterator(); itr.hasNext(); i++) {
				if (i > 0) {
					builder.append(", ");
				}

				RAMLSpecialValue<Integer> specialValue = itr.next();
				// Only entries whose value is non-null are formatted.
				if (specialValue.getValue() != null) {
					builder.append(format(RB.getString("PDDB_Parameter_Content_SpecialValue"), myIntegerFormatter
							.format(specialValue.getValue()), specialValue.getText()));
				}
			}
		}
	}

	/**
	 * Writes a related-parameters row and, when the group has its own description, a second row
	 * with its paragraphs; an empty list writes neither.
	 */
	private void appendRelatedParameters(StringBuilder sb, RAMLRelatedParams relatedParams) {
		List<RAMLRelatedParameter> relatedParamsList = relatedParams.getRelatedParams();
		// Sort the list
		Collections.sort(relatedParamsList);

		if (relatedParams.getRelatedParams().size() > 0) {
			sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
			sb.append(RB.getString("PDDB_Parameter_Content_Param_RelatedParamsLabel"));
			sb.append(":</td><td>");
			for (Iterator<RAMLRelatedParameter> itr = relatedParams.getRelatedParams().iterator(); itr.hasNext();) {
				RAMLRelatedParameter relatedParam = itr.next();

				// Only parameters the controller reports as existing become links, with the href
				// from generateDistName; the rest are written as plain text.
				if (myController.isExisting(relatedParam)) {
					String distName = generateDistName(relatedParam);
					sb.append("<a href=\"" + distName + "\">");
					sb.append(relatedParam.getParamName());
					sb.append("</a>");
				}
				else {
					sb.append(relatedParam.getParamName());
				}

				sb.append(" in ");

				String moName = relatedParam.getClassName();
				// The class part is linked separately by its bare class name, the same href form
				// used for the owning class on parameter pages.
				if (myController.isMOExisting(moName)) {
					sb.append("<a href=\"" + moName + "\">");
					sb.append(moName);
					sb.append("</a>");
				}
				else {
					sb.append(moName);
				}
				if (relatedParam.getDescription() != null) {
					// Descriptions pass through encodeToHTMLSourceCode before they enter the HTML.
					sb.append(" " + TextUtils.encodeToHTMLSourceCode(relatedParam.getDescription().getDescription()));
				}
				sb.append("<br>");
			}
			sb.append("</td>");
			sb.append("</tr>");

			if (relatedParams.getDescription() != null) {
				sb.append("<tr>");
                sb.append("<td valign=\"top\"  valign=\"top\" class=\"label\">");
				sb.append(RB.getString("PDDB_Parameter_Content_Param_RelatedParamsDescLabel"));
				sb.append(":</td><td>");
				// Each paragraph is encoded on its own and followed by a line break, so paragraphs
				// display on separate lines.
				List<String> descriptionParagraphs = relatedParams.getDescription().getDescriptionParagraphs();
				for (String descriptionParagraph : descriptionParagraphs) {
					String line = TextUtils.encodeToHTMLSourceCode(descriptionParagraph);
					sb.append(line);
					sb.append("<br>");
				}
				sb.append("</td>");
				sb.append("</tr>");
			}
		}
	}

	/**
	 * Writes one range row. The first matching instanceof test picks the content, and any other
	 * simple type gets a non-breaking-space cell so the row is not left blank.
	 */
	private void appendSimpleType(StringBuilder builder, RAMLSimpleType simpleType) {
		builder.append("<tr>");
        builder.append("<td  valign=\"top\" class=\"label\">");
		builder.append(RB.getString("PDDB_Parameter_Content_Range"));
		builder.append(":</td>");

		if (simpleType instanceof RAMLBitList) {
			builder.append("Type: Bit");
		}
		else if (simpleType instanceof RAMLBoolean) {
			RAMLBoolean value = (RAMLBoolean) simpleType;
			appendRAMLBoolean(builder, value);
		}
		else if (simpleType instanceof RAMLEnum) {
			RAMLEnum value = (RAMLEnum) simpleType;
			appendRAMLEnum(builder, value);
		}
		else if (simpleType instanceof RAMLDecimal) {
			RAMLDecimal value = (RAMLDecimal) simpleType;
			appendRAMLDecimal(builder, value);
		}
		else if (simpleType instanceof RAMLInteger) {
			RAMLInteger value = (RAMLInteger) simpleType;
			appendRAMLInteger(builder, value);
		}
		else if (simpleType instanceof RAMLString) {
			RAMLString value = (RAMLString) simpleType;
			appendRAMLString(builder, value);
		}
		else {
			builder.append("<td>&nbsp;</td>");
		}
		builder.append("</tr>");
	}

	/**
	 * Builds UI
	 */
	private void buildUI() {
		// MigLayout "fill" with insets 5 at the top and 17 left and right lets the scroll pane
		// grow and shrink with the dialog.
		JPanel parameterPanel = new JPanel(new MigLayout("fill, insets 5 17 n 17"));
		myTextPane = new SearchTextPane(new HTMLDocument(new StyleSheet()));
		// Link clicks go to the controller, so navigation between pages is driven there and not in
		// this class.
		myTextPane.addHyperlinkListener(myController);
		myTextPane.setEditable(false);
		myTextPane.setEditorKit(new NetHTMLEditorKit());
		JScrollPane scrollPane = new JScrollPane(myTextPane);

		scrollPane.setPreferredSize(new Dimension(700, 300));
		parameterPanel.add(scrollPane, "grow, shrink");

		JButton saveAsButton = new JButton();
		JButton printButton = new JButton();
		myBackButton = new JButton();
        myForwardButton = new JButton();
		myCloseButton = new JButton();
		PHelpButton helpButton = new PHelpButton();
        // Called only once the back and forward buttons exist, so their initial enabled state
        // reflects the controller's history; an earlier call would reach null fields.
        updateHistoryButtonsState();
		// actionPerformed matches on these names; the back and forward tooltips reuse the name
		// plus a _Tooltip suffix as the bundle key.
		saveAsButton.setName(SAVE_AS_BUTTON);
		printButton.setName(PRINT_BUTTON);
		myBackButton.setName(BACK_BUTTON);
		myBackButton.setToolTipText(RB.getString(BACK_BUTTON + "_Tooltip"));
        myForwardButton.setName(FORWARD_BUTTON);
        myForwardButton.setToolTipText(RB.getString(FORWARD_BUTTON + "_Tooltip"));
		myCloseButton.setName(CLOSE_BUTTON);
		helpButton.setName(HELP_BUTTON);

		saveAsButton.addActionListener(this);
		printButton.addActionListener(this);
		myBackButton.addActionListener(this);
		myForwardButton.addActionListener(this);
		myCloseButton.addActionListener(this);
		helpButton.addActionListener(this);

		// Buttons form three groups: help, save and print; back and forward; and close.
		ButtonPanel bottomPanel = new ButtonPanel(new AbstractButton[] { helpButton, saveAsButton, printButton },
				new AbstractButton[] { myBackButton, myForwardButton}, new AbstractButton[] { myCloseButton });

		mySearchBar = new TextPaneSearchBar(myTextPane);
		JPanel searchPanel = new JPanel(new MigLayout("insets n 17 0 n, gap 4 "));
        searchPanel.add(mySearchBar);

        // main layout
        setLayout(new BorderLayout());
		add(searchPanel, BorderLayout.NORTH);

		add(parameterPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

		// pack sizes the dialog from the 700 by 300 preferred size of the scroll pane. The minimum
		// of 600 by 300 is set afterwards, and a null location target centres the dialog on the
		// screen.
		pack();
		setMinimumSize(new Dimension(600, 300));
		setLocationRelativeTo(null);

		// deep localization
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(RB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

    /**
     * The enabled state comes only from the controller, so this has to run after every page
     * display and history move.
     */
    private void updateHistoryButtonsState() {
        myBackButton.setEnabled(myController.isBackwardButtonEnabled());
        myForwardButton.setEnabled(myController.isForwardButtonEnabled());
    }

	/**
	 * Method called when user selects print button.
	 */
	private void print() {
		// Opens the print dialog (third argument true) with landscape preselected; null header and
		// footer formats print neither, and a null service leaves the choice to the dialog.
		try {
			PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
			attributes.add(OrientationRequested.LANDSCAPE);

			myTextPane.print(null, null, true, null, attributes, true);
		}
		catch (PrinterException e) {
			// A PrinterException is logged and reported in a message box; a cancelled print dialog
			// throws nothing and simply returns.
			myLogger.error("Error printing the contents", e);
			showMessage(JOptionPane.OK_OPTION, RB.getString("PDDB_Parameter_BrowserDialog_Title"),
					RB.getString("PDDB_Parameter_BrowserDialog_PrintError_Text"));
		}
	}

	/**
	 * Save contents to file.
	 */
	private void save() {
		// change a to span tags
		String savedText = myTextPane.getText().replaceAll("<a", "<span");
		// After the preceding step, the opening of every anchor is a span, and this turns the
		// closing tags into spans too. The saved page then has no clickable links, though href
		// attributes remain on the spans. replaceAll takes regular expressions, and neither
		// pattern contains special characters.
		savedText = savedText.replaceAll("</a>", "</span>");

		SaveChooserController mySaveChooserController = myController.getSaveChooserController();
		mySaveChooserController.setVisible(true);
		// A null result means no file was chosen, and nothing is written.
		File saveLocation = mySaveChooserController.selectFile();
		if (saveLocation != null) {
			if (saveLocation.isDirectory()) {
				if (!saveLocation.exists()) {
					saveLocation.mkdirs();
				}
				// A chosen directory gets a fixed default file name inside it.
				saveLocation = new File(saveLocation, "Paramater.html");
			}
			String savePath = saveLocation.getAbsolutePath();
			// Names not ending in .html or .htm get .html appended, so report.txt becomes
			// report.txt.html.
			if (!(savePath.endsWith(".html") || savePath.endsWith(".htm"))) {
				savePath += ".html";
			}

			PrintStream ps;
			try {
				// The PrintStream constructor creates or truncates the file. If it cannot be
				// opened, the error is logged and reported, and the method returns without
				// writing.
				ps = new PrintStream(savePath);
			}
			catch (FileNotFoundException e) {
				myLogger.error("Error printing the contents", e);
				showMessage(JOptionPane.OK_OPTION, RB.getString("PDDB_Parameter_BrowserDialog_Title"),
						RB.getString("PDDB_Parameter_BrowserDialog_SaveError_Text"));
				return;
			}
			ps.print(savedText);
			// PrintStream records write errors in a flag instead of throwing, and closeQuietly
			// does not throw either, so no save failure after opening is reported.
			IOUtils.closeQuietly(ps);
		}
	}

	/**
	 * On hiding, clears the navigation history and search text so the next opening starts fresh;
	 * on showing, asks for focus on the close button. Both run before the superclass call, and the
	 * close button, showMO and showParameter all pass through here.
	 */
	@Override
	public void setVisible(boolean visible) {
        if (!visible) {
            myController.clearHistory();
            mySearchBar.clearSearchText();
        }
        else {
			myCloseButton.requestFocusInWindow();

		}

		super.setVisible(visible);
	}

    private void showMessage(int errorMessage, String title, String message) {
        // The first argument is passed to JOptionPane as the message type.
        JOptionPane.showMessageDialog(this, message, title, errorMessage);
    }

    /**
     * Builds a class page: the name, an optional description, and the showable parameters, each
     * written as its full name followed by a link on its short name.
     */
    protected void showMO(RAMLMetaManagedObject metaMo) {

        mySearchBar.clearSearchText();

        StringBuilder sb = new StringBuilder();

        sb.append("<html>");
        sb.append("<head>");
        sb.append("<title>");
        sb.append(metaMo.getClassName());
        sb.append("</title>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<table>");

        // MO name
        sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
        sb.append(RB.getString("PDDB_Parameter_Content_MO_NameLabel"));
        sb.append(":</td><td>" + metaMo.getClassName() + "</td>");
        sb.append("</tr>");

        // MO description
        RAMLDescription description = metaMo.getDescription();
        if (description != null) {
            sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
            sb.append(RB.getString("PDDB_Parameter_Content_MO_DescriptionLabel"));
            sb.append(":</td><td>" + appendParagraphs(description) + "</td>");
            sb.append("</tr>");
        }

        // MO parameters
        List<RAMLMetaParameter> metaParams = metaMo.getMetaParameters();
        // Collections.sort reorders the list object returned by getMetaParameters. Instance
        // parameters come first, and the rest go by full name ignoring case, so alpha precedes
        // Beta. Instance parameters are then dropped by isShowable, so their position never
        // affects the output.
        Collections.sort(metaParams, new Comparator<RAMLMetaParameter>() {
            @Override
            public int compare(RAMLMetaParameter o1, RAMLMetaParameter o2) {
                if (o1.isInstanceParameter()) {
                    return -1;
                }
                if (o2.isInstanceParameter()) {
                    return 1;
                }
                return o1.getFullName().compareToIgnoreCase(o2.getFullName());
            }
        });

        // The label row is written whenever any parameters exist, even if isShowable rejects all
        // of them, which leaves an empty cell.
        if (metaParams.size() > 0) {
            sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
            sb.append(RB.getString("PDDB_Parameter_Content_MO_ParametersLabel"));
            sb.append(":</td><td>");
            for (Iterator<RAMLMetaParameter> itr = metaParams.iterator(); itr.hasNext();) {
                RAMLMetaParameter metaParam = itr.next();
                if (!isShowable(metaParam)) {
                    continue;
                }

                // The href comes from RAMLEditComponentFactory.generateDistName, not from this
                // class's helper for related parameters.
                String distName = RAMLEditComponentFactory.generateDistName(metaParam);
                sb.append(metaParam.getFullName());
                sb.append(" - ");
                sb.append("<a href=\"" + distName + "\">");
                sb.append(metaParam.getName());
                sb.append("</a>");
                sb.append("<br>");
            }
            sb.append("</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        sb.append("</html>");

        // Setting the caret to 0 returns the view to the top of the new page, and the history
        // buttons are refreshed before the dialog is shown.
        myTextPane.setText(sb.toString());
        myTextPane.setCaretPosition(0);
        updateHistoryButtonsState();
        setVisible(true);
    }

    private boolean isShowable(RAMLMetaParameter metaP) {
        // A parameter is listed only if it is not deleted, not an instance parameter, not hidden
        // and visible in the GUI; any one failing flag excludes it.
        return !(metaP.isDeleted() || metaP.isInstanceParameter() || metaP.isHidden() || !metaP.isVisibleInGUI());
    }

    /**
     * Builds a parameter page as a two-column table with rows in a fixed order. The order is:
     * names, descriptions, owning class link, class full name, range or sub-parameters, related
     * parameters, modification type, public references, functions, features, categories and
     * creation type. Optional rows are left out when their data is empty.
     */
    protected void showParameter(RAMLMetaParameter metaParam) {

		mySearchBar.clearSearchText();

		StringBuilder sb = new StringBuilder();

		sb.append("<html>");
		sb.append("<head>");
		sb.append("<title>");
		sb.append(metaParam.getFullName());
		sb.append("</title>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<table>");

		// Full name
		sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
		sb.append(RB.getString("PDDB_Parameter_Content_Param_FullNameLabel"));
		sb.append(":</td><td>" + metaParam.getFullName() + "</td>");
		sb.append("</tr>");

		// Name
		sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
		sb.append(RB.getString("PDDB_Parameter_Content_Param_NameLabel"));
		sb.append(":</td><td>" + metaParam.getName() + "</td>");
		sb.append("</tr>");

		appendParamDescription(metaParam, sb);

		String moClass = metaParam.getMetaManagedObject().getClassName();

		sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
		sb.append(RB.getString("PDDB_Parameter_Content_Param_MOLabel"));
		// The owning class becomes a link whose href is the bare class name, which the hyperlink
		// listener receives on a click.
		sb.append(":</td><td><a href=\"" + moClass + "\">" + moClass + "</a></td>");
		sb.append("</tr>");

		sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
		sb.append(RB.getString("PDDB_Parameter_Content_Param_FullnameLabel"));
		sb.append(":</td><td>" + metaParam.getMetaManagedObject().getFullName() + "</td>");
		sb.append("</tr>");

		RAMLValue valueType = (RAMLValue) metaParam.getValueType();
		// A null value type adds no row. Complex types list their showable sub-parameters as a
		// link on the name followed by the full name, the reverse of the class-page order.
		if (valueType != null) {
			if (valueType instanceof RAMLSimpleType) {
				appendSimpleType(sb, (RAMLSimpleType) valueType);
			}
			else if (valueType instanceof RAMLComplexType) {
				RAMLComplexType complexType = (RAMLComplexType) valueType;

				// Complex parameter contents
				sb.append("<tr>");
                sb.append("<td  valign=\"top\" class=\"label\">");
				sb.append(RB.getString("PDDB_Parameter_Content_Param_ParamsLabel"));
				sb.append(":</td><td>");
				for (Iterator<RAMLMetaParameter> itr = complexType.getParameters().iterator(); itr.hasNext();) {
					RAMLMetaParameter subParam = itr.next();
					if (!isShowable(subParam)) {
						continue;
					}
					String distName = RAMLEditComponentFactory.generateDistName(subParam);
					sb.append("<a href=\"" + distName + "\">");
					sb.append(subParam.getName());
					sb.append("</a>");
					sb.append(" - ");
					sb.append(subParam.getFullName());
					sb.append("<br>");
				}
				sb.append("</td>");
				sb.append("</tr>");
			}
		}

		appendRelatedParameters(sb, metaParam.getRelatedParameters());

		sb.append("<tr>");
        sb.append("<td  valign=\"top\" class=\"label\">");
		sb.append(RB.getString("PDDB_Parameter_Content_Param_ModTypeLabel"));
		sb.append(":</td><td>");

		// The two known modification types map to localized labels; any other value goes through
		// TextUtils.capitalizeFirstLetter.
		if ("objectLocking".equals(metaParam.getModificationType())) {
			sb.append(RB.getString("PDDB_Parameter_Content_Param_ModType_Objectlocking"));
		}
		else if ("onLine".equals(metaParam.getModificationType())) {
			sb.append(RB.getString("PDDB_Parameter_Content_Param_ModType_Online"));
		}
		else {
			sb.append(TextUtils.capitalizeFirstLetter(metaParam.getModificationType()));
		}
		sb.append("</td>");
		sb.append("</tr>");

		appendParamReferences(metaParam, sb);

		List<String> functions = metaParam.getRelatedFunctions().getFunctions();
		// Function names are sorted in place in natural String order, which is case-sensitive, so
		// uppercase initials sort before lowercase ones; the entries are separated by line breaks.
		Collections.sort(functions);
		if (functions.size() > 0) {
			sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
			sb.append(RB.getString("PDDB_Parameter_Content_Param_RelatedFunctionsLabel"));
			sb.append(":</td><td>");
			int i = 0;
			for (Iterator<String> itr = functions.iterator(); itr.hasNext(); i++) {
				if (i > 0) {
					sb.append("<br>");
				}
				sb.append(itr.next());
			}
			sb.append("</td>");
			sb.append("</tr>");
		}

		// features
		appendRelatedFeatures(metaParam, sb);

		appendParameterCategories(metaParam, sb);

		appendCreationPriority(metaParam, sb);

		sb.append("</table>");
		sb.append("</body>");
		sb.append("</html>");

		myTextPane.setText(sb.toString());
		// scrollToReference looks for an anchor of that name, and the caret reset that follows
		// puts the view at the top.
		myTextPane.scrollToReference("Full name:");
		myTextPane.setCaretPosition(0);
        updateHistoryButtonsState();
        setVisible(true);
    }

	/**
	 * Lists only references marked public, one per line; if none are public, or the list is null
	 * or empty, no row is written.
	 */
	private void appendParamReferences(RAMLMetaParameter metaParam, StringBuilder stringBuilder) {
		List<RAMLReference> references = metaParam.getReferences();
		if (references != null && references.size() > 0) {
			List<RAMLReference> publicReferences = new ArrayList<RAMLReference>(references.size());
			for (RAMLReference reference : references) {
				if (reference.isPublic()) {
					publicReferences.add(reference);
				}
			}

			// we don't show 3GPP block if it would be empty
			if (!publicReferences.isEmpty()) {
				stringBuilder.append("<tr>");
                stringBuilder.append("<td  valign=\"top\" class=\"label\">");
				stringBuilder.append(RB.getString("PDDB_Parameter_Content_Param_3GPPLabel"));
				stringBuilder.append(":</td><td>");
				int i = 0;
				for (Iterator<RAMLReference> itr = publicReferences.iterator(); itr.hasNext(); i++) {
					if (i > 0) {
						stringBuilder.append("<br>");
					}
					stringBuilder.append(itr.next().getText());
				}
				stringBuilder.append("</td>");
				stringBuilder.append("</tr>");
			}
		}

	}

	private void appendParamDescription(RAMLMetaParameter metaParam, StringBuilder stringBuilder) {
		// short desc
		RAMLDescription paramShortDescription = metaParam.getShortDescription();

		/*
		 * We render short desc only if: 1. short desc exists 2. if short desc is not same as full desc
		 */
		RAMLDescription paramFullDescription = metaParam.getDescription();
		// The short description is written only if it exists and, when a full description also
		// exists, its trimmed text differs from the full one. For example, short "Timer " and full
		// "Timer" match after trimming, so only the full row appears.
		if (paramShortDescription != null
				&& (paramFullDescription == null || !paramShortDescription.getDescription().trim().equals(
						paramFullDescription.getDescription().trim()))) {
			stringBuilder.append("<tr>");
            stringBuilder.append("<td  valign=\"top\" class=\"label\">");
			stringBuilder.append(RB.getString("PDDB_Parameter_Content_Param_ShortDescLabel"));
			stringBuilder.append(":</td><td>");
			stringBuilder.append(appendParagraphs(paramShortDescription));
			stringBuilder.append("</td>");
			stringBuilder.append("</tr>");
		}

		// full desc
		if (paramFullDescription != null) {

			stringBuilder.append("<tr>");
            stringBuilder.append("<td  valign=\"top\" class=\"label\">");
			stringBuilder.append(RB.getString("PDDB_Parameter_Content_Param_FullDescLabel"));
			stringBuilder.append(":</td><td class=\"content\">" + appendParagraphs(paramFullDescription) + "</td>");
			stringBuilder.append("</tr>");
		}
	}

    private String appendParagraphs(RAMLDescription paramShortDescription) {
        // Joins the description's paragraphs with newlines and HTML-encodes the result; it returns
        // the string instead of appending to anything.
        return TextUtils.encodeToHTMLSourceCode(paramShortDescription.getDescription("\n"));

    }

    private void appendRelatedFeatures(RAMLMetaParameter metaParam, StringBuilder sb) {
		// Feature names are listed in the order returned, separated by line breaks; an empty list
		// writes no row.
		List<RAMLFeature> relatedFeatures = metaParam.getFeatures();
		if (relatedFeatures.size() > 0) {
			sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
			sb.append(RB.getString("PDDB_Parameter_Content_Param_RelatedFeaturesLabel"));
			sb.append(":</td><td>");
			int i = 0;
			for (Iterator<RAMLFeature> itr = relatedFeatures.iterator(); itr.hasNext(); i++) {
				if (i > 0) {
					sb.append("<br>");
				}
				sb.append(itr.next().getName());
			}
			sb.append("</td>");
			sb.append("</tr>");
		}
	}

	private void appendParameterCategories(RAMLMetaParameter metaParam, StringBuilder sb) {
		// Categories are listed unsorted and unencoded, one per line; an empty list writes no row.
		List<String> parameterCategories = metaParam.getParameterCategories();
		if (parameterCategories.size() > 0) {
			sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
			sb.append(RB.getString("PDDB_Parameter_Content_Param_ParamCategoryLabel"));
			sb.append(":</td><td>");
			int i = 0;
			for (Iterator<String> itr = parameterCategories.iterator(); itr.hasNext(); i++) {
				if (i > 0) {
					sb.append("<br>");
				}
				sb.append(itr.next());
			}
			sb.append("</td>");
			sb.append("</tr>");
		}
	}

	private void appendCreationPriority(RAMLMetaParameter metaParam, StringBuilder sb) {
		String creationType = metaParam.getCreationType();
		// An empty creation type writes no row; otherwise the value is appended as is.
		if (!creationType.isEmpty()) {
			sb.append("<tr>");
            sb.append("<td  valign=\"top\" class=\"label\">");
			sb.append(RB.getString("PDDB_Parameter_Content_Param_CreationTypeLabel"));
			sb.append(":</td><td>");
			sb.append(creationType);
			sb.append("</td>");
			sb.append("</tr>");
		}
    }

    public void setSearchText(String text) {
        // Sets the search bar's text; showMO and showParameter clear that text, so a call made
        // before them does not last.
        mySearchBar.setSearchText(text);
    }

}
