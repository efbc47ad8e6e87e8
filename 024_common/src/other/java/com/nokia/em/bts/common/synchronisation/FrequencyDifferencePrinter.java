/*
 * Turns the data of a Swing table into a printable report and adds it to this PrintDocument: a
 * header with a localized title and the current date, the table itself, a blank line and a
 * localized footer. printReport builds the document through preparePrint and only then passes this
 * document to PrintDialog, so the content exists before the dialog opens. All localization keys
 * and the title font family come from the STRINGS table, which the static initializer fills once
 * when the class loads. Instance methods only read that table.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintPanel;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintDialog;
import com.jalsalor.widgets.text.DateTimeFormats;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

public class FrequencyDifferencePrinter extends PrintDocument
{
    protected PrintPanel header;

	protected PrintPanel footer;
	
	/**
	 * Bundle looked up by the runtime class rather than by FrequencyDifferencePrinter.class, so a
	 * subclass passes its own class to the factory.
	 */
	protected MessageBundle localizer;
	
	/**
	 * Only stores references; the table is not read until buildDocument runs.
	 */
	public FrequencyDifferencePrinter(MvcModel mvcModel, JTable table)
	{
		super();
		this.mvcModel = mvcModel;
		localizer = MessageBundleFactory.getInstance().getBundle(this.getClass());
        this.table = table;
	}

	/**
	 * Each call rebuilds the content through preparePrint before the dialog is shown. The dialog
	 * title is the localized text for key STRINGS[0], while STRINGS[1] is passed to PrintDialog as
	 * is, without localization.
	 */
	public void printReport()
	{
		preparePrint();
		
		Set<PrintDocument> prints = Collections
				.synchronizedSet(new HashSet<PrintDocument>());
		prints.add(this);
		
		String reportName = localizer.getString(STRINGS[0]);
		PrintDialog.show(this,
				reportName, STRINGS[1]);
	}
	
	/**
	 * Public entry point for building the content without opening the dialog; printReport calls it
	 * first.
	 */
	public void preparePrint()
	{
		buildDocument();
	}

	protected MvcModel mvcModel;
	
	private JTable table;
	
	/**
	 * Plain 10-point font whose family name is STRINGS[7]. It is assigned in the static
	 * initializer only after the whole string table exists.
	 */
	static final Font titleFont;

	private static final String[] STRINGS;

	// Decodes the string table and creates the title font
	static {
        String[] stringTable = new String[8];
        String[] target = stringTable;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 transforms one character and advances position; phase 1 checks whether every
            // character has been handled. Inputs of at most one character start directly in phase
            // 0.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char value = work[offset];
                        int key;
                        // The key repeats every five characters and depends only on the index. For
                        // example, position 7 gives 7 % 5 = 2 and therefore key 17.
                        switch (position % 5) {
                            case 0:
                                key = 82;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 17;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 71;
                                break;
                        }
                        work[offset] = (char) (value ^ key);
                        position++;
                        // With a non-zero limit, the inner loop handles exactly one character and
                        // then returns to the phase check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    // step starts at -1, so the default branch fills slot 0 and moves to step 0.
                    // Each numbered step fills the next slot, up to step 6, which fills slot 7.
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = stringTable;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = stringTable;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = stringTable;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = stringTable;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = stringTable;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = stringTable;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            // The static finals are assigned only on this single exit path.
                            // titleFont must come after STRINGS because it reads slot 7.
                            STRINGS = stringTable;
                            titleFont = new Font(FrequencyDifferencePrinter.STRINGS[7],
                                    java.awt.Font.PLAIN, 10);
                            break decode;
                        default:
                            target[index] = decoded;
                            target = stringTable;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
	}

	/**
	 * Builds a fresh header on every call, stamped with the current date formatted by
	 * DateTimeFormats. The pattern for key STRINGS[3] receives the localized STRINGS[2] text as
	 * argument {0} and the date as {1}.
	 */
	public PrintPanel buildHeader()
	{
		Date date = new Date();

		String dateString = DateTimeFormats.getFormat().format(date);
		
		String key = localizer.getString(STRINGS[2]);
        Object[] arrayOfObjects = new Object[] { key, dateString };
        String formatString = MessageFormat.format(localizer.getString(STRINGS[3]), arrayOfObjects);
		
			
		PrintText space = null;
		PrintSpacer thinBorder = null;

		PrintSpacer spacer = new PrintSpacer(0, 0, 0, 0,
				this);

		thinBorder = new PrintSpacer(0, 1, 0, 0,
				this);

		PrintText title = new PrintText(formatString, this);

		PrintText spaceVector = new PrintText(" ", this);
		// Bold weight is applied to the title element only; the spacers and the blank line keep
		// their default style.
		title.setStyle(STRINGS[4], TextAttribute.WEIGHT_BOLD);
		PrintPanel header = new PrintPanel(this);

		// The order of elements sets the order on the page: empty spacer, title, thin spacer, then
		// a blank line that separates the header from the table.
		header.addElement(spacer);

		header.addElement(title);
		header.addElement(thinBorder);
		header.addElement(spaceVector);
	
		
		return header;
	}
	
	/**
	 * Order of steps: header first, then the table, then a spacer and the footer. The table is
	 * added while holding the JTable's monitor, so code that also synchronizes on the same JTable
	 * cannot run while the table is being added.
	 */
	private void buildDocument()
	{
		setHeader(buildHeader());
		synchronized (this.table)
		{
		
			addTable(table);
			
			PrintText space = new PrintText(" ", this);
			addItem(space);
		}
		addItem(buildFooter());
	}
	
	/**
	 * PrintTable is built from the TableModel, not from the JTable view. Rows and columns
	 * therefore print in model order, unaffected by any sorting or column moves made in the view.
	 * Output is capped at 200 rows and is not scaled to fit the page.
	 */
	private void addTable(JTable currentTable)
	{
		
		PrintTable tableItem = new PrintTable(currentTable
				.getModel(), this);

		tableItem.setHeaderVisible(true);
		tableItem.setGridVisible(true);
		tableItem.setFitToPage(false);
		
		tableItem.setCellPadding(2);
		tableItem.setRowSpacing(5);
		tableItem.setFontSize(8);
		tableItem.setBorderWidth(2);
		
		tableItem.setMaxRows(200);
		
		addItem(tableItem);
	}
	
	/**
	 * The pattern for key STRINGS[5] is filled with one argument, the localized STRINGS[6] text.
	 * Two identical spacers surround the resulting text in the footer panel.
	 */
	private PrintPanel buildFooter()
	{

		PrintText footerText = null;
		footerText = new PrintText(MessageFormat.format(
				localizer.getString(STRINGS[5]), localizer
						.getString(STRINGS[6])), this);
		
		PrintSpacer footerPadding = null;
		footerPadding = new PrintSpacer(0, 1, 0, 0, this);

		PrintSpacer spaceBottom = null;
		spaceBottom = new PrintSpacer(0, 1, 0, 0, this);

		PrintPanel footer = new PrintPanel(this);
	    footer.addElement(footerPadding);
		footer.addElement(footerText);
		footer.addElement(spaceBottom);

		return footer;
	}
	
}
