package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PrintBlock;
import com.nokia.em.poseidon.frameworks.print.PrintBlockFactory;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSource;
import com.nokia.em.poseidon.frameworks.print.TablePrintBlock;
import com.nokia.em.poseidon.frameworks.print.TextBlock;
import com.nokia.em.poseidon.gui.print.PrintUtils;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

public class TablePrinter extends PrintDocument implements PrintSource
{
	static final String TITLE_KEY;
	static final int FONT_SIZE = 10;
	static final Font HEADER_FONT;

	/*
	 * The part which to be printed
	 */
	private JTable table;
	protected Controller viewModel;
	protected Translator localizer;
	protected PrintBlock headerBlock;
	protected PrintBlock footerBlock;
	private PrintBlockFactory printerHelper;
	/*
	 * Print job title
	 */
	private String localizedTitle;

	/**
	 * Constructor of TablePrinter
	 * 
	 * @param viewModel
	 * @param printableTable
	 */
	public TablePrinter(Controller viewModel, JTable printableTable)
	{
		this.viewModel = viewModel;
		this.localizer = TranslatorFactory.getInstance().getTranslator(getClass());
		this.table = printableTable;
		this.printerHelper = new PrintBlockFactory(this);
		localizedTitle = localizer.translate(lookupStrings[0]);
	}

	/**
	 * Open a dialog to generate a new print dialog
	 */
	public void showPrintDialog()
	{
		prepareDocument();
		Set<PrintSource> singleton = Collections.synchronizedSet(new HashSet<PrintSource>());
		singleton.add(this);

		Map hints = new HashMap<>();
		hints.put(lookupStrings[4], lookupStrings[1]);

		PrintUtils.openPrintDialog(this, localizer.translate(lookupStrings[3]), lookupStrings[2], hints);
	}

	/**
	 * Prepare the document to print
	 */
	public void prepareDocument()
	{
		buildDocument();
	}

	/**
	 * Creates and returns a table block.
	 * 
	 * @return the Table block.
	 */
	public PrintBlock createTableBlock()
	{
		// Create table block.
		PrintBlock tableBlock = printerHelper.createBlock(1);
		return tableBlock;
	}

	/**
	 * Build the document.
	 */
	private void buildDocument()
	{
		// Add header to the print page
		PrintBlock tableBlock = createTableBlock();
		setHeader(tableBlock);
		synchronized (table)
		{
			// Add data table to the print page
			addTable(table);
			// Add an empty line to separate the table from the footer.
			// Use space ' ' as a one line is ensured to be added this way.
			addBlock(new TextBlock(" ", this));
		}
		// Add footer to the print page
		PrintBlock footerBlock = createFooter();
		addBlock(footerBlock);
	}

	/**
	 * Add the table to the document.
	 * 
	 * @param table2
	 *            - the table to be printed
	 */
	private void addTable(JTable table2)
	{
		TablePrintBlock tableSettings = new TablePrintBlock(table2.getModel(), this);
		tableSettings.setPrintHeader(true);
		tableSettings.setPrintGrid(true);
		tableSettings.setAutoFit(false);
		tableSettings.setCellPadding(2);
		tableSettings.setRowPadding(5);
		tableSettings.setFontSize(8);
		tableSettings.setColumnSpacing(2);
		tableSettings.setMaxColumnWidth(200);
		addBlock(tableSettings);
	}

	private PrintBlock createFooter()
	{
		// Create footer block.
		PrintBlock tableBlock = printerHelper.createFooter();
		return tableBlock;
	}

	public String getTitle()
	{
		return localizedTitle;
	}

	private static final TextBlock.Alignment ALIGNMENT;

	public TextBlock.Alignment getAlignment()
	{
		return ALIGNMENT;
	}

	private static final String[] lookupStrings;
	static
	{
		String[] decoded = { "", "", "", "", "", "", "" };
		for (int n = 0; n < decoded.length; n++)
		{
			char[] chars = decoded[n].toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 63;
						break;
					case 1:
						key = 79;
						break;
					case 2:
						key = 44;
						break;
					case 3:
						key = 61;
						break;
					default:
						key = 83;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		// The first decoded string is the title key, the others are the lookup strings.
		TITLE_KEY = decoded[0];
		String[] strings = new String[6];
		System.arraycopy(decoded, 1, strings, 0, 6);
		lookupStrings = strings;
		HEADER_FONT = new Font(lookupStrings[5], 0, FONT_SIZE);
		ALIGNMENT = TextBlock.Alignment.CENTER;
	}
}
