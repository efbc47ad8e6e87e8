/*
 * Builds the heading block of a printed report around a ReportSource that is also a
 * CompositeElement. A title is composed from the document name, a translated label, the
 * description of the latest connected-state connection event, the current date with time zone, and
 * an optional subtitle. The build methods first store optional settings and then hand a header
 * element to assemble. assemble tries the text on one line, then as a header and footer pair, and
 * finally as three lines, framing it with leading blank lines, two rule lines, queued items and
 * trailing blank lines. Settings stay on the builder between builds.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.widgets.text.DateFormatter;
import com.nokia.widgets.text.TimeZoneFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PrintDocumentBuilder {

    private ReportSource document;
    /**
     * Both counts persist across builds, so a later build reuses whatever a previous buildWith
     * call stored.
     */
    private int trailingLines = 0;
    private int leadingLines = 0; 
    /**
     * Items queued by addItem; assemble removes each one as it adds it, so an item appears in only
     * one built block.
     */
    private List<PageNumberElement> pendingItems = new ArrayList<PageNumberElement>();
    private String subtitle;
    private String text = null;
    private String header = null;
    private String customTitle = null;
    private String customHeader = null;
    private String label;
	private String dateText;
	/**
	 * Looked up at construction and looked up again on every getConnectionInfo call, so it may be
	 * null when no such service is registered.
	 */
	private ConnectionInfoService connectionService;
    
    private static ResourceNode translator = TranslatorFactory.getInstance().getResourceNode(PrintDocumentBuilder.class);
    private String appName;

    private static final String[] strings = new String[] {
        /*00*/  "1(cccWXUc\"VUcYUfNcN~PfUebhY",
        /*01*/    "}d{q\"9h\"0Uc",
        /*02*/ ")1`\"QcVUPTDUf",
        /*03*/    ")qFdcWb`cY_hea",
        /*04*/  "=FeaQ`ed\"cc^0`b`VP]]cbPU`bN]d`UVU\"XUcYfN",
        /*05*/  "\"ef`bN]d`UVU\"XUcYfN6`u\"",
    };
    
    public PrintDocumentBuilder(ReportSource source) {
    	this.document = source;
    	
    	// Must run before any build, because title text depends on the translated label and
    	// application name it loads.
    	initialize();
	}
	
	private void initialize() {
        this.connectionService = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
        this.appName = translator.getString(strings[1]);
    	this.label = translator.getString(strings[0]);
	}
    
    public void setCustomTitle(String title) {
        this.customTitle = title;
    }
    
    public CompositeElement build() {
    	// A custom title replaces the whole default title, including date and connection text.
    	this.text = customTitle != null ? customTitle : buildDefaultTitle();
    	// The source must also be a CompositeElement, otherwise this cast throws
    	// ClassCastException.
    	CompositeElement container = (CompositeElement)this.document;
    	PageNumberElement header = new PageNumberElement(this.text, container);
    	// The header is shifted by the document's content offset, which PrintElement adds to its x
    	// origin.
    	header.setOffset(this.document.getContentOffset());
		
		return assemble(header, container);
	}
	
	private String buildDefaultTitle() {
		// Calling formatDate here also records dateText as a side effect, so getDateText is filled
		// only after a default title or footer has been built.
		return getDocumentName() + " " + getLabel() + strings[4] + getConnectionInfo() + strings[5] + formatDate() + getSubtitleSuffix();
	}
	
	public String getHeaderLine(){
		// First half of the two-line fallback, without date and subtitle; getFooterLine supplies
		// those.
		return getDocumentName() + " " + getLabel() + strings[3] + getConnectionInfo();
	}
	
	public String getFooterLine(){
		return formatDate() + " " + getSubtitleSuffix();
	}

	public CompositeElement buildWithSubtitle(String subject) {
        this.subtitle = subject;
        return build();
    }
    
    public CompositeElement buildWithLeadingLines(int leadingLines) {
        // Unlike the other buildWith methods, this one uses the application-name header path
        // instead of the title path.
        this.leadingLines = leadingLines;
        return buildWithHeader();
    }
    public CompositeElement buildWithTrailingLines(int lines) {
        this.trailingLines = lines;
        return build();
    }
    
    public CompositeElement buildWithSubtitleAndLines(String subject, int lines) {
        this.subtitle = subject;
        this.trailingLines = lines;
        return build();
    }
    
    public String getSubtitleSuffix() {
        // For example, a subtitle of "Alarms" yields " Alarms", so callers can append it without
        // adding a space.
        return this.subtitle == null ? "" : " " + this.subtitle;
    }
    
    public void addItem(PageNumberElement pageElement) {
        pendingItems.add(pageElement);
    }
    
    public void setCustomHeader(String headerLabel) {
        this.customHeader = headerLabel;
    }
    
    public CompositeElement buildWithHeader() {
        // The default header is the application name, document name and label, joined by single
        // spaces.
        this.header = customHeader != null ? customHeader : 
            appName + " " + getDocumentName() + " " + getLabel();
        CompositeElement container = (CompositeElement)this.document;
        PageNumberElement header = new PageNumberElement(this.header, container);
        header.setOffset(this.document.getContentOffset());
        
        return assemble(header, container);
    }
	
	private String getLabel() {
		return label;
	}
	
	private String formatDate() {
        Date now = new Date(System.currentTimeMillis());
        // Uses the default time zone of the JVM at the moment of the call, so each build may show
        // a different time.
        this.dateText = new StringBuilder().append(DateFormatter.formatDate(now))
				.append(" ").append(TimeZoneFormatter.format(Calendar.getInstance().getTimeZone(), now))
                .toString();
        return this.dateText;
	}

	public String getConnectionInfo() {
		ConnectionEvent ce = null;
		this.connectionService = PoseidonRuntime.getInstance().getService(ConnectionInfoService.class);
		if (this.connectionService != null) {
			ce= this.connectionService.getLatestConnectionEvent(new ConnectionEventFilter(ConnectionState.CONNECTED));
		}
		// Returns an empty string when the service is missing or no connected event is found, so
		// titles still compose.
		return (ce != null)?  ce.getDescription() : "";
	}
	
	public String getDateText() {
		return this.dateText;
	}

	public String getDocumentName() {
		String docName = this.document.getName();
		// Removes every occurrence of the stored fragment from the name; a null name makes this
		// throw NullPointerException.
		return docName.replace(strings[2], "");
	}

	public String getText() {
		return text;
	}

	public String getHeader() {
		return header;
	}

	private CompositeElement assemble(PageNumberElement header, CompositeElement container) {
		// Read once per assembly, so a change to the flag during assembly has no effect on this
		// call.
		boolean broken = PrintElement.breakLoops;
		LineElement topLine = new LineElement(0.0, 1.0, 0.0, 0.0, container);
    	LineElement bottomLine = new LineElement(0.0, 1.0, 0.0, 0.0, container);
    	
    	CompositeElement content = new CompositeElement(container);
    	// Leading blank lines go before the top rule; zero or negative counts add nothing.
    	addBlankLines(content, this.leadingLines);
    	content.addChild(topLine);

		// The early return below happens only while the flag is false; otherwise control continues
		// to the next layout.
		if (header.fits(container)) {
	    	content.addChild(header);
	    	
	    	if (!broken) {
		    	addPendingItems(content, pendingItems);
		    	content.addChild(bottomLine);
		    	addBlankLines(content, this.trailingLines);
		    	return content;
	    	}
		}
		
		// Unable to fit one line, try to fit two
		header = new PageNumberElement(getHeaderLine(), container);
		// Each fallback element gets the same content offset as the first header so the lines stay
		// aligned.
		header.setOffset(this.document.getContentOffset());
		
		
		// The footer is not size-checked; only the header line decides whether the two-line form
		// is used.
		if (header.fits(container)) {
			PageNumberElement footer = new PageNumberElement(getFooterLine(), container);
			footer.setOffset(this.document.getContentOffset());
			content.addChild(header);
			content.addChild(footer);
			
			if (!broken) {
				addPendingItems(content, pendingItems);
				content.addChild(bottomLine);
				addBlankLines(content, this.trailingLines);
				return content;
			}
		}

		// Final solution, create three lines
		PageNumberElement line1 = new PageNumberElement(getDocumentName() + " " + getLabel(), container);
		// The three-line form is used without any fit check, as the last resort.
		line1.setOffset(this.document.getContentOffset());
		
		PageNumberElement line2 = new PageNumberElement(getConnectionInfo(), container);
		line2.setOffset(this.document.getContentOffset());
		
		PageNumberElement line3 = new PageNumberElement(getFooterLine(), container);
		line3.setOffset(this.document.getContentOffset());

		content.addChild(line1);
		content.addChild(line2);
		content.addChild(line3);
		
    	addPendingItems(content, pendingItems);
    	content.addChild(bottomLine);
    	addBlankLines(content, this.trailingLines);
    	return content;
    	
	}
	
	private void addPendingItems(CompositeElement content, List<PageNumberElement> list) {
        boolean broken = PrintElement.breakLoops;
		Iterator<PageNumberElement> it = list.iterator();
        while(it.hasNext()) {
            PageNumberElement elem = (PageNumberElement)it.next();
            content.addChild(elem);
            // Removing through the iterator empties the queue as items are added, avoiding
            // ConcurrentModificationException.
            it.remove();
            if (broken)
                break;
        }
    }
	
	private void addBlankLines(CompositeElement content, int lines) {
        boolean broken = PrintElement.breakLoops;
		// Post-decrement checks the old value, so a count of 2 adds exactly two single-space
		// elements, parented to content.
		while (lines-- > 0) {
			PageNumberElement blankLine = new PageNumberElement(" ", content);
        	content.addChild(blankLine);
            if (broken)
                break;
		}
	}
}
