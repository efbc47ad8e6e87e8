/*
 * Writes a plain-text report of both cross-connection banks to a stream: a centred header, then
 * each bank framed by separator lines with one block per cross-connection, then a centred footer.
 * The single shared instance keeps the PrintWriter and site name in fields set by
 * saveCrossConnectionsRequest. The private write methods rely on that call having set them first,
 * and concurrent saves would share them. Which fields a cross-connection block shows depends on
 * its type name and granularity.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.crossconnections.CrossConnectionPrintAndWriteUtils;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * A writer class utility to write
 * cross-connection data to a PrintWriter.
 * 
 */
public class CrossConnectionWriterXC22 {

	/**
	 * Width of every separator line, and the width used to centre the header and footer.
	 */
	private static final int MAX_LINE_LENGTH = 72;

	private static CrossConnectionWriterXC22 theInstance = new CrossConnectionWriterXC22();

	/** Print writer */
	private PrintWriter p;

	/** Site name for report title */
	private String siteName;

	/** Private constructor */
	private CrossConnectionWriterXC22() {
	}

	/** 
	 * Get this singleton's instance. 
	 */
	public static CrossConnectionWriterXC22 getInstance() {
		return theInstance;
	}

	/**
	 * Writes the cross-connections of both banks to the given stream.
	 */
	public void saveCrossConnectionsRequest(OutputStream os, CrossConnectionModelGroup crossConnectionModel, String siteName) {
		// The writer is closed at the end of this method, which also closes the caller's stream.
		this.p = new PrintWriter(os);
		this.siteName = siteName;
		writeHeader();
		CrossConnectionBank bank1 = crossConnectionModel.getFirstBank();
		CrossConnectionBank bank2 = crossConnectionModel.getSecondBank();
		writeBank(bank1, 1);
		p.println();
		p.println();
		writeBank(bank2, 2);
		p.println();
		p.println();
		writeFooter();	
		this.p.flush();
		this.p.close();
	}

	private void writeBank(CrossConnectionBank bank, int bankNo) {
		writeSeparatorLine('=');
		p.println("Table " + bankNo + (bank.isActive() ? " (active)" : " (inactive)"));
		p.println("Cross connections:");
		if(bank.getCrossConnections().isEmpty()) {
			p.println("No cross-connections");
		} else {
			Iterator ccIter = bank.getCrossConnections().iterator();
			while (ccIter.hasNext()) {
				writeSeparatorLine('-');				
				CrossConnection cc = (CrossConnection)ccIter.next();
				writeCC(cc);				
			}
			
		}
	}
	
	private void writeCC(CrossConnection cc) {
		
		ConnectionType type = cc.getConnectionType();
		// Type names match ignoring case. A type outside these five still gets the termpoint 1
		// timeslot and start bit (unless the granularity is 2048), termpoint 2 and granularity.
		boolean twoM = type.getTypename().equalsIgnoreCase("2M") ;
		boolean d1 = type.getTypename().equalsIgnoreCase("D1") ;
		boolean b2 = type.getTypename().equalsIgnoreCase("B2") ;
		boolean m2 = type.getTypename().equalsIgnoreCase("M2") ;
		boolean pb2 = type.getTypename().equalsIgnoreCase("PB2") ;
		boolean is2048 = cc.getGranularity().equals("2048");
		
		p.println("    Label : " + null2NA(cc.getLabel()));
		p.println("    Type : " + null2NA(type.getTypename()));
		p.println("    Termpoint 1 : " + cc.getFirstTermPoint().getSdn());
		// 2M connections and 2048 granularity have no timeslot or start bit. For example, type B2
		// at granularity 64 prints both termpoints' timeslots and bits, and at 2048 it prints
		// neither.
		if (!twoM && !is2048) {
			p.println("    Termpoint 1 Timeslot : " + null2NA(cc.getFirstTS()));
			p.println("    Termpoint 1 Start bit : " + formatStartBit(cc.getFirstBit()));
		}
		// D1 has no second termpoint; its fixed data is printed from the bit mask further down.
		if (!d1) {
			p.println("    Termpoint 2 : " + cc.getSecondTermPoint().getSdn());
		}
		if ((b2 || m2 || pb2) && !is2048) {
			p.println("    Termpoint 2 Timeslot : " + null2NA(cc.getSecondTS()));
			p.println("    Termpoint 2 Start bit : " + formatStartBit(cc.getSecondBit()));
		}
		// PB2 adds a third, protecting termpoint and the condition fields below.
		if (pb2) {
			p.println("    Termpoint 3 : " + null2NA(cc.getProtectingSDN()));
			p.println("    Termpoint 3 Timeslot : " + null2NA(cc.getProtectingTS()));
			p.println("    Termpoint 3 Start bit : " + formatStartBit(cc.getProtectingBit()));
		}
		int granularity = cc.getGranularityAsInt();
		int multiplier = cc.getConnectionType().getMultiplier();
		// For example, granularity 64 with multiplier 3 prints "64*3", while multiplier 1 prints
		// just "64".
		p.println("    Granularity : " + granularity + (multiplier > 1 ? "*" + multiplier : ""));
		
		if (m2) {
			p.println("    Bitmask : " + trimBitmaskZeros(cc.getBitMask(), granularity));
		}
		if (d1) {
			p.println("    Fixed data : " + trimBitmaskZeros(cc.getBitMask(), granularity));
		}
		if (pb2) {
			p.println("    Condition type : " + null2NA(cc.getConditionType()));
			p.println("    Protected condition interface : " + null2NA(cc.getSecondConditionSdn()));
			p.println("    Protected condition timeslot : " + null2NA(cc.getSecondConditionTimeslot()));
			p.println("    Protected condition start bit : " + formatStartBit(cc.getSecondConditionBit()));
			p.println("    Protecting condition interface : " + null2NA(cc.getProtectingConditionSdn()));
			p.println("    Protecting condition timeslot : " + null2NA(cc.getProtectingConditionTimeslot()));
			p.println("    Protecting condition start bit : " + formatStartBit(cc.getProtectingConditionBit()));
			
		}
	}
	
	/**
	 * Start bits are shown one-based, so a stored "0" prints "1". Null gives N/A. Text that does
	 * not parse, including the literal "null", is logged and also gives N/A.
	 */
	private String formatStartBit(String input) {
		if (input == null) return null2NA(input);
			
		try {
			return String.valueOf(Integer.parseInt(input) + 1);
		} catch (NumberFormatException e) {
			Logger.getLogger(getClass()).error("Exception occured", e);
			return null2NA(null);
		}
	}
	
	/**
	 * Drops the first 4, 6 or 7 characters for granularity 32, 16 or 8. Any other granularity
	 * prints the mask whole.
	 */
	private String trimBitmaskZeros(String bitmask,int granularity) {

		String trimmedBitmask = bitmask;

		switch(granularity) {
		case 32:
			trimmedBitmask = bitmask.substring(4);
			break;
		case 16:
			trimmedBitmask = bitmask.substring(6);
			break;
		case 8:
			trimmedBitmask = bitmask.substring(7);
			break;
		}

		return trimmedBitmask;

	}

	private void writeHeader() {
		writeSeparatorLine('=');
		String headerTitle = CrossConnectionPrintAndWriteUtils.getCCReportHeaderRow(siteName);
		boolean leftAligned = true; 
		// For example, a 30-character title leaves 42 spare, so 21 spaces come before it. A title
		// of 72 characters or more is printed with no padding.
		if(headerTitle.length() < MAX_LINE_LENGTH) {
			int diff = MAX_LINE_LENGTH - headerTitle.length();
			int spaces = diff / 2;
			while(spaces > 0) {
				p.print(" ");
				spaces--;
			}
			leftAligned = false;
		}
		// Header is centred when it is shorter than a line.
		p.println(headerTitle);
		p.println();
		leftAligned = true; 
		writeSeparatorLine('=');
		p.println();
		p.println();
	}

	private void writeFooter() {
		writeSeparatorLine('=');
		String footerTitle = "END OF REPORT";
		boolean leftAligned = true;
		// "END OF REPORT" has 13 characters, leaving 59 spare; integer division gives 29 leading
		// spaces.
		if(footerTitle.length() < MAX_LINE_LENGTH) {
			int diff = MAX_LINE_LENGTH - footerTitle.length();
			int spaces = diff / 2;
			while(spaces > 0) {
				p.print(" ");
				spaces--;
			}
			leftAligned = false;
		}
		// Footer is centred when it is shorter than a line.
		p.println(footerTitle);
		writeSeparatorLine('=');
	}
	private void writeSeparatorLine(char c) {
		for(int i = 0; i<MAX_LINE_LENGTH; i++) {
			p.print(c);
		}
		p.println();
	}
	
	/**
	 * Both a real null and the literal string "null" become N/A, covering values already turned
	 * into text.
	 */
	private String null2NA(String str) {
		if(str == null || str.equals("null")) {
			str = "N/A";
		}
		return str;
	}

}
