/*
 * Builds a printable antenna report and shows it in a print preview. The constructor copies the
 * item list into the working rows. print() reloads rows from that list and calls refresh(), and
 * buildDocument() then sets a timestamped header, adds a table built from rows, a blank line and a
 * footer. The detailed flag and AntennaConnectController.U choose both the header text and which
 * columns the table gets. All visible text is looked up in the localizer using keys from the
 * static label array.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.print.PrintBlock;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintPreview;
import com.jalsalor.widgets.table.DataTable;
import com.jalsalor.widgets.text.DateFormats;

public class AntennaReport extends PrintDocument{
	/**
	 * Assigned in the static block only after label is filled, because it reads label[12].
	 */
	static final Font titleFont;
	private boolean detailed;
	/**
	 * The caller's list, re-read on every print(), so changes made to it after construction still
	 * reach the report.
	 */
	private List items;
	/**
	 * Always a Vector and never reassigned, which is what lets buildDocument cast it and lock on
	 * it.
	 */
	private List rows = new Vector();
	private MessageBundle localizer;
	private String title = "";
	protected PrintBlock headerBlock;
	protected PrintBlock footerBlock;
	

	public AntennaReport(MvcModel model, List itemList, boolean details, String titleStr) {
		this.localizer = MessageBundleFactory.getInstance().getBundle(getClass());
		this.detailed = details;
		this.items = itemList;
		this.rows.addAll(this.items);
        this.title = titleStr;
	}

	/**
	 * Rows are refreshed from items before the document is rebuilt, so the preview shows the
	 * list's contents at the time of printing.
	 */
	public void print() {
		this.setItems(this.items);
		this.refresh();
		PrintPreview.show(this, this.title, label[0]);
	}

	public void setItems(List itemList) {
		this.rows.clear();
		this.rows.addAll(itemList);
	}

	public void refresh() {
		this.buildDocument();
	}

	/**
	 * The heading is the label[10] text only when the report is detailed and U is false; every
	 * other case uses label[8]. The chosen text is followed by label[9] and the current date and
	 * time. The block stacks a zero spacer, the bold heading, a spacer with 1.0 in its second
	 * argument, and a blank line.
	 */
	public PrintBlock createHeader() {
		Date dt = new Date();
		String tsTxt = DateFormats.getDateTimeFormat().format(dt);
		String tmpStr;
		if(this.detailed) {
			tmpStr = this.localizer.getString(label[10]);
			if(AntennaConnectController.U) {
				tmpStr = this.localizer.getString(label[8]);
			}
		} else {
			tmpStr = this.localizer.getString(label[8]);
		}

		String text = tmpStr + label[9] + tsTxt;

		PrintSpacer evtHdr = new PrintSpacer(0.0D, 0.0D, 0.0D, 0.0D, this);
		PrintSpacer evtSpc = new PrintSpacer(0.0D, 1.0D, 0.0D, 0.0D, this);
		PrintText tv = new PrintText(text, this);
		PrintText dummyTV = new PrintText(" ", this);
		tv.setAttribute(label[11], TextAttribute.WEIGHT_BOLD);
		PrintBlock hdr = new PrintBlock(this);
		hdr.add(evtHdr);
		hdr.add(tv);
		hdr.add(evtSpc);
		hdr.add(dummyTV);
		return hdr;
	}

	private void buildDocument() {
		this.setHeader(this.createHeader());
        
        // Vector methods lock on the Vector itself, so holding that lock stops other callers from
        // changing rows while the table model is built from it.
        synchronized(this.rows) {
        	this.addTable((Vector)this.rows);

        	this.add(new PrintText(" ", this));	
        }

		this.add(this.createFooter());
	}

	private void addTable(Vector vData) {
		JTable vTbl = this.createTable(vData);
		PrintTable fTVTable = new PrintTable(vTbl.getModel(), this);
		fTVTable.setGridVisible(false);
		fTVTable.setCellPadding(2);
		fTVTable.setRowSpacing(5);
		fTVTable.setColumnWidth(25);
		fTVTable.setColumnSpacing(5);
		this.add(fTVTable);
	}

	/**
	 * Produces either 3 or 6 columns. Detailed reports use the label[3], [7] and [6] headers and
	 * add label[2], [5] and [4] when U is set. Summary reports use only label[2], [5] and [4].
	 */
	private JTable createTable(Vector vData) {
		Vector headers = new Vector();
		if(this.detailed) {
			headers.add(this.localizer.getString(label[3]));
			headers.add(this.localizer.getString(label[7]));
			headers.add(this.localizer.getString(label[6]));
			if(AntennaConnectController.U) {
				headers.add(this.localizer.getString(label[2]));
				headers.add(this.localizer.getString(label[5]));
				headers.add(this.localizer.getString(label[4]));
			}
		} else {
			headers.add(this.localizer.getString(label[2]));
			headers.add(this.localizer.getString(label[5]));
			headers.add(this.localizer.getString(label[4]));
		}

		JTable newTable = new DataTable(vData, headers);
		return newTable;
	}

	private PrintBlock createFooter() {
		PrintText tv = new PrintText(this.localizer.getString(label[1]), this);
		PrintSpacer evtSpc1 = new PrintSpacer(0.0D, 1.0D, 0.0D, 0.0D, this);
		PrintSpacer evtSpc2 = new PrintSpacer(0.0D, 1.0D, 0.0D, 0.0D, this);
		PrintBlock footer = new PrintBlock(this);
		footer.add(evtSpc1);
		footer.add(tv);
		footer.add(evtSpc2);
		return footer;
	}

	// Each character is XORed with a repeating five-value key; the first
	// character is always processed before the length is checked.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			// The key repeats every five characters; for example index 7 gives 7 % 5 = 2, so key
			// 29.
			switch (index % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 84;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		return new String(chars).intern();
	}

	private static final String[] label;
	static{
		label = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
		titleFont = new Font(label[12], 0, 10);
	}
}
