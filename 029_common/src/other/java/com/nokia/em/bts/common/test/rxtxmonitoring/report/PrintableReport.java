package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxModel;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintGroup;
import com.nokia.em.poseidon.frameworks.print.PrintLabel;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;

import java.awt.font.TextAttribute;
import java.util.Date;

/**
 * Printable report implementation using the Poseidon framework.
 */
public class PrintableReport extends PrintDocument {
	
	/**
	 * The RxTx model used for all tables.
	 */
	private RxTxModel model;
	
	/**
	 * The underlying report configuration object used for all presentation items.
	 */
	private ReportConfig config;
	
	/**
	 * Text appended in bold to the date label of the header.
	 */
	private static final String title;
	
	/**
	 * Date used in this report.
	 */
	private Date date;
	
	/**
	 * Static block initialization.
	 */
	static {
		title = decode("");
	}

	/**
	 * Decodes a XOR-encoded string constant.
	 *
	 * @param encoded the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Creates a new printable report using the provided data.
	 * 
	 * @param model the model to use
	 * @param date the date shown in the header
	 * @param config the report configuration
	 */
	public PrintableReport(RxTxModel model, Date date, ReportConfig config) {
		this.model = model;
		this.date = date;
		this.config = config;
		build();
	}

	/**
     * Builds this printable report.
     */
    protected void build() {
    	clear();
	    buildHeader();
	    populate();
	    buildFooter();
    }
    
    /**
     * Gets the underlying model.
     * 
     * @return the model
     */
    public RxTxModel getModel() {
    	return model;
    }
    
    /**
     * Gets the underlying report configuration.
     * 
     * @return the configuration
     */
    public ReportConfig getConfig() {
    	return config;
    }
    
    /**
     * Gets the report date.
     * 
     * @return the date
     */
    public Date getDate() {
    	return date;
    }
	
	/**
     * Populates this report with entities.
     */
    private void populate() {
		config.fill(this, model);
    }

	/**
	 * Builds the header part of the report.
	 */
	private void buildHeader() {
		PrintGroup headerGroup = new PrintGroup(this);
		PrintSpacer spacer1 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, headerGroup);
		PrintLabel dateLabel = config.buildDate(headerGroup, date);
		PrintSpacer spacer2 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, headerGroup);
		PrintLabel reportLabel = new PrintLabel(" ", headerGroup);
		dateLabel.append(title, TextAttribute.WEIGHT_BOLD);
		
		headerGroup.add(spacer1);
		headerGroup.add(dateLabel);
		headerGroup.add(spacer2);
		headerGroup.add(reportLabel);
	
		setHeader(headerGroup);
	
    }

    /**
     * Builds the footer part of the report.
     */
    private void buildFooter() {
	    PrintSpacer spacer1 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
		PrintLabel footerLabel = config.buildFooterText(this);
		PrintSpacer spacer2 = new PrintSpacer(0.0, 1.0, 0.0, 0.0, this);
	
		add(spacer1);
		add(footerLabel);
		add(spacer2);
    }
}
