package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.StringTokenizer;

/**
 *
 * Prints Results from Cabinet Tests
 *
 */
public class CabinetTestResultsPrinter extends PPrintableDoc
{

	/**
	 * Txt that is displayed on top of pritout page
	 */
	private String myHeaderText;


	/**
	 * Txt that is written to page
	 */
	private String myPrintText;


	/**
	 * constructor
	 *
	 * @param headerTxt Txt that is displayed on top of pritout page
	 * @param printTxt Txt that is written to page
	 */

	public CabinetTestResultsPrinter(String headerTxt, String printTxt)
	{
		// Both fields must be set before doPrinting runs. The constructor builds the document and
		// opens the print dialog itself, so creating an instance shows the dialog.
		this.myHeaderText = headerTxt;
		this.myPrintText = printTxt;

		String fileName = "CabinetTestResultsPrinter";

		//--- start printout procedure
		//--- createdocument & header
		doPrinting();

		// localize print dialog
		String printTitle = I18n.getI18n().getBundle(this.getClass()).
			getString("CabinetTestsView.SiteTestResultsPrintTitle_Text");
		//--- show print dialog
		PrintDialogFactory.showPrintdialog(this, printTitle, fileName);
	}


	/**
	 * Creates PrintableArea to forma header
	 *
	 */
	public PPrintableArea createPageHeader()
	{
		PPrintLine pline = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
		PPrintText txt = new PPrintText(myHeaderText, this);
		txt.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
		PPrintText blankLine = new PPrintText(" ", this);
		PPrintableArea area = new PPrintableArea(this);
		area.add(pline);
		area.add(txt);
		area.add(pline);
		area.add(blankLine);
		return area;
	}


	/**
	 * Creates PrintableArea to form foorer
	 *
	 */
	private PPrintableArea createPageFooter()
	{
		Date d = new Date(System.currentTimeMillis());
		String date = d.toString();
		PPrintText text = new PPrintText(date, this);
		PPrintLine pline = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
		PPrintableArea printableArea = new PPrintableArea(this);
		printableArea.add(pline);
		printableArea.add(text);
		printableArea.add(pline);
		return printableArea;
	}


	/**
	 * Creates and addes pages
	 *
	 */
	protected void doPrinting()
	{
		// The header is set before the body lines are added.
		setPageHeader(createPageHeader());

		addResultsText();
	}


	/**
	 * StringTokenizer treats each character of the separator as a delimiter and drops empty
	 * tokens. Blank lines therefore disappear, and with a "\r\n" separator a lone "\n" still
	 * splits the text. Each remaining line becomes one print text.
	 */
	private void addResultsText()
	{
		// We assume that new line characters are used to split the text
		StringTokenizer st =
			new StringTokenizer(myPrintText,
				System.getProperty("line.separator"));

		while (st.hasMoreTokens())
		{
			add(new PPrintText(st.nextToken(), this));
		}

	}

}
