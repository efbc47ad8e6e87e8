/*
 * Builds the header block placed at the top of a printed page and returns it as a
 * CompositeElement. A block holds blank lines, a top margin, a title or heading, queued texts, a
 * bottom margin and trailing blank lines. layoutPage first tries one line, then a header line plus
 * a date line, and finally three separate lines. The static initializer fills the lookupStrings
 * table, and a localized message node then supplies the prefix, the page-number text and the
 * label. The label, blank-line counts and custom strings stay set for later builds, and queued
 * texts are removed as they are used. The source must also be a CompositeElement, because the
 * build methods cast it.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventQuery;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.widgets.text.TextFormats;
import com.nokia.widgets.text.TimeZoneFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class PageBuilder{
	
	private PrintSource source;
	private int blankLinesAfter = 0;
	private int blankLinesBefore = 0;
	private double topMargin = 1;
	private double bottomMargin = 1;
	private double leftMargin = 1;
	private double rightMargin = 1;
	private List<PrintText> pendingTexts = new ArrayList<PrintText>();
	private String label;
	private String title = null;
	private String heading = null;
	private String customTitle = null;
	private String customHeading = null;
	private String pageNumberText;
	private String dateText;
	private ConnectionInfoService connectionInfo;
	/**
	 * Shared localized node loaded at the end of the static initializer; init depends on it being
	 * set.
	 */
	private static LocalizedNode messages;
	private String prefix;
	private static final String[] lookupStrings;
	static{
		String[] strings = new String[9];
		String[] decodedStrings = strings;
		int stringIndex = 0;
		String encoded = "";
		int step = -1;
		decoding:
		do{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int len = chars.length;
			int pos = 0;
			boolean goToDecode;
			if(len<= 1) goToDecode=false;
			else goToDecode=true;
			while(true){
				if(!goToDecode){
					// strings of at most one character get one pass before the length check
					do{
						char key;
						switch(pos%5){
						case(0):
							key='B';
							break;
						case(1):
							key='@';
							break;
						case(2):
							key=1;
							break;
						case(3):
							key='2';
							break;
						default:
							key='0';
						}
						chars[pos] ^= key;
						pos++;
					}while(len==0);
					goToDecode=true;
					continue;
				}
				if(len> pos){
					goToDecode=false;
					continue;
				}
				break;
			}
			decodedStrings[stringIndex] = new String(chars).intern();
			switch(currentStep){
			case 0:
				decodedStrings=strings;
				stringIndex=2;
				encoded="";
				step=1;
				break;
			case 1:
				decodedStrings=strings;
				stringIndex=3;
				encoded="";
				step=2;
				break;
			case 2:
				decodedStrings=strings;
				stringIndex=4;
				encoded="";
				step=3;
				break;
			case 3:
				decodedStrings=strings;
				stringIndex=5;
				encoded="";
				step=4;
				break;
			case 4:
				decodedStrings=strings;
				stringIndex=6;
				encoded="";
				step=5;
				break;
			case 5:
				decodedStrings=strings;
				stringIndex=7;
				encoded="";
				step=6;
				break;
			case 6:
				decodedStrings=strings;
				stringIndex=8;
				encoded="";
				step=7;
				break;
			case 7:
				lookupStrings=strings;
				messages = I18nManager.getInstance().getNode(PageBuilder.class);
				break decoding;
			default:
				decodedStrings=strings;
				stringIndex=1;
				encoded="";
				step=0;
			}
		}while(true);
	}

	public PageBuilder(PrintSource source) {
		this.source = source;
		init();
	}

	private void init() {
		connectionInfo = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		// These values are resolved once, at construction.
		prefix = messages.getString(lookupStrings[7]);
		pageNumberText = messages.getString(lookupStrings[8]);
		// A default label exists only when isA4Enabled holds; buildWithLabel can override it.
		label = isA4Enabled() ? messages.getString(lookupStrings[6]) : null;
	}

	private boolean isA4Enabled() {
		// Called on the message string, so a null runtime attribute yields false instead of
		// throwing.
		if(messages.getString(lookupStrings[0]).equals(PoseidonRuntime.getInstance().getAttribute(lookupStrings[1]) ) ){
			return true;
		}
		return false;
	}

	private PrintText applyPaperSize(PrintText title) {
		// getSize(25400) returns inches. A4 is about 8.27 x 11.69 in, so with the 1 in margins
		// this gives about 6.27 x 9.69 in, which becomes 451 x 697 points at 72 per inch after
		// truncation.
		float[] sizeVector = MediaSize.getMediaSizeForName(
				MediaSizeName.ISO_A4).getSize(25400);
		double width = sizeVector[0] - leftMargin - rightMargin;
		double height = sizeVector[1] - topMargin - bottomMargin;
		// A 0.1 in floor keeps the size positive if the margins exceed the paper.
		if (width <= 0)
			width = 0.1;
		if (height <= 0)
			height = 0.1;
		title.setSize((int) (width * 72), (int) (height * 72));
		return title;
	}

	public void setTitle(String title) {
		this.customTitle = title;
	}

	public CompositeElement buildPage() {
		// A custom title wins, and the title used is kept for getTitle.
		this.title = customTitle != null ? customTitle : buildDefaultTitle();
		CompositeElement page = (CompositeElement) source;
		PrintText title = new PrintText(this.title, page);
		title.setIndent(source.getIndent());
		return layoutPage(title, page);
	}

	private String buildDefaultTitle() {
		// Building the date here also refreshes dateText.
		return new StringBuilder(getPrinterName()).append(" ").append(getPageNumberText())
		.append(lookupStrings[3]).append(getConnectionText()).append(lookupStrings[2]).append(buildDateText()).
		append(getLabelSuffix()).toString();
	}

	public String getHeaderLine() {
		return new StringBuilder(getPrinterName()).append(" ").append(getPageNumberText()).
		append(lookupStrings[5]).append(getConnectionText()).toString();
	}

	public String getDateLine() {
		return new StringBuilder(buildDateText()).append(" ").append(getLabelSuffix()).toString();
	}

	/**
	 * The label stays set for every later build.
	 */
	public CompositeElement buildWithLabel(String label) {
		this.label = label;
		return buildPage();
	}

	public CompositeElement buildWithBlankLines(int lines) {
		this.blankLinesAfter = lines;
		return buildPage();
	}

	public CompositeElement buildWithLabelAndBlankLines(String label, int lines){
		this.label = label;
		this.blankLinesAfter = lines;
		return buildPage();
	}

	public String getLabelSuffix() {
		return label == null ? "" : new StringBuilder(" ").append(label).toString();
	}

	public void addText(PrintText text) {
		pendingTexts.add(text);
	}

	public void setCustomHeading(String heading) {
		this.customHeading = heading;
	}

	public CompositeElement buildWithHeading() {
		this.heading = customHeading != null ? customHeading : new StringBuilder(String.valueOf(prefix)).append(" ").
		append(getPrinterName()).append(" ").append(getPageNumberText()).toString();
		CompositeElement page = (CompositeElement) source;
		PrintText heading = new PrintText(this.heading, page);
		heading.setIndent(source.getIndent());
		return layoutPage(heading, page);
	}

	public CompositeElement buildWithLeadingLines(int lines) {
		this.blankLinesBefore = lines;
		return buildWithHeading();
	}

	/**
	 * The reflow flag is read once here, so all three tiers see the same value.
	 */
	private CompositeElement layoutPage(PrintText title, CompositeElement page) {
		boolean reflow = PrintItem.reflowPending;
		PrintMargins topMargins = new PrintMargins(0, 1, 0, 0, page);
		PrintMargins bottomMargins = new PrintMargins(0, 1, 0, 0, page);
		CompositeElement compositeTitle = new CompositeElement(page);
		appendBlankLines(compositeTitle, blankLinesBefore);
		compositeTitle.addChild(topMargins);
		if (isA4Enabled()) {
			title = applyPaperSize(title);
		}
		// When this line fits but a reflow is pending, it stays in the element and the next tier
		// is appended after it.
		if (title.fitTo(page)) {
			compositeTitle.addChild(title);
			if(!reflow){
				appendTexts(compositeTitle, pendingTexts);
				compositeTitle.addChild(bottomMargins);
				appendBlankLines(compositeTitle, blankLinesAfter);
				return compositeTitle;
			}
		}
		PrintText newref = new PrintText(getHeaderLine(), page);
		newref.setIndent(source.getIndent());
		if (newref.fitTo(page)) {
			PrintText newref1 = new PrintText(getDateLine(), page);
			newref1.setIndent(source.getIndent());
			compositeTitle.addChild(newref);
			compositeTitle.addChild(newref1);
			if(!reflow){
				appendTexts(compositeTitle, pendingTexts);
				compositeTitle.addChild(bottomMargins);
				appendBlankLines(compositeTitle, blankLinesAfter);
				return compositeTitle;
			}
		}
		// The last tier makes no fit check and always returns, so every call ends with a block.
		PrintText newref2 = new PrintText(new StringBuilder(getPrinterName()).append(" ").append(getPageNumberText()).toString(), page);
		newref2.setIndent(source.getIndent());
		PrintText newref3 = new PrintText(getConnectionText(), page);
		newref3.setIndent(source.getIndent());
		PrintText newref4 = new PrintText(getDateLine(), page);
		newref4.setIndent(source.getIndent());
		compositeTitle.addChild(newref2);
		compositeTitle.addChild(newref3);
		compositeTitle.addChild(newref4);
		appendTexts(compositeTitle, pendingTexts);
		compositeTitle.addChild(bottomMargins);
		appendBlankLines(compositeTitle, blankLinesAfter);
		return compositeTitle;
	}

	private void appendTexts(CompositeElement parent, List<PrintText> texts) {
		boolean reflow = PrintItem.reflowPending;
		// with a pending reflow the first entry is taken before any check
		Iterator<PrintText> i = texts.iterator();
		for (boolean skipCheck = reflow; skipCheck || i.hasNext(); skipCheck = false) {
			PrintText text = i.next();
			parent.addChild(text);
			// Removing through the iterator drains the queue, so each queued text goes into one
			// built block only.
			i.remove();
		}
	}

	private void appendBlankLines(CompositeElement titlePage, int lines) {
		boolean reflow = PrintItem.reflowPending;
		// with a pending reflow one line is added before any check
		boolean skipCheck = reflow;
		for (int i = lines; skipCheck || i > 0; i--) {
			titlePage.addChild(new PrintText(" ", titlePage));
			skipCheck = false;
		}
	}

	private String getPageNumberText() {
		return pageNumberText;
	}

	private String buildDateText() {
		// Uses the current time and the default time zone; the result stays readable through
		// getDateText.
		Date time = new Date(System.currentTimeMillis());
		dateText = new StringBuilder(String.valueOf(TextFormats.formatDate(time))).append(" ")
		.append(TimeZoneFormats.formatTimeZone(Calendar.getInstance().getTimeZone(), time))
		.toString();
		return dateText;
	}

	public String getConnectionText() {
		String connectionText = "";
		// The service is fetched again on each call. The text is empty when there is no service or
		// no connected event.
		connectionInfo = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		ConnectionEvent connEvent = connectionInfo == null ? null : connectionInfo.
				getLatestConnectionEvent(new ConnectionEventQuery(ConnectionState.CONNECTED));
		if (connEvent != null) {
			connectionText = connEvent.getDescription();
		}
		return connectionText;
	}

	public String getDateText() {
		// Null until a title, default heading or date line has been built.
		return dateText;
	}

	public String getPrinterName() {
		// String.replace removes every occurrence of that lookup string from the source name.
		String printerName = source.getName().replace(lookupStrings[4], "");
		return printerName;
	}

	public String getTitle() {
		return title;
	}

	public String getHeading() {
		return heading;
	}
}
