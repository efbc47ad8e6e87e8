package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * This <CODE>EventPrinter</CODE> class inherits <CODE>PPrintableDoc</CODE> class of Poseidon's printer.
 * Class can create events reports of several <CODE>EventData</CODE> objects in <CODE>Vector</CODE> form. 
 * <p>Print out will be create by using table of Poseidon's printer. it will has header, two columns in table and footer. 
 */
public class EventPrinter extends PPrintableDoc {
	
    /**
     * The constructor and setEventData copy entries into this list, so the caller's Vector can
     * change afterwards without changing a report already being built.
     */
    private List myEventData = new Vector();
	
	protected ResourceBundle myI18n = null;
	
	protected PPrintableArea myHeader = null;
	
	protected PPrintableArea myFooter = null;
	
	/**
	 * Creates <code>EventPrinter</code> object.
     * Print out will be create by using <CODE>EventData</CODE>s in given <CODE>Vector</CODE>. 
	 *
	 * @param aI18n - internationalization resource bundle
	 * @param anEventData - current Event Data list from where user want to create print out
	 */
    public EventPrinter(ResourceBundle aI18n, Vector anEventData) {
        super();
		myI18n = aI18n;
        myEventData.addAll(anEventData);
    }
	
    
	/**
	 * Updates <CODE>EventData</CODE>s in <CODE>EventPrinter</CODE>. 
     * Print out will be create by using <CODE>EventData</CODE>s in given <CODE>Vector</CODE>. 
	 *
	 * @param anEventData - current Event Data list from where user want to create print out
	 */
    public void setEventData(Vector anEventData){
        // Clearing first makes this a replace, not an append; passing the same events twice gives
        // one copy of each, not two.
        myEventData.clear();
        myEventData.addAll(anEventData);
    }
	
	/**
	 * Activates <CODE>EventPrinter</CODE> to do printing. 
	 */
	public void doPrinting(){
		createEventsPrintOut();
	}

	/**
	 * Creates the Page header. 
	 *
     * return <CODE>PPrintableArea</CODE> containing the header text
     */
	public PPrintableArea createPageHeader() {
        String tempPageHeader = myI18n.getString("EventView.EventsReportHeader") + "  " +
                            StaticInfo.getSiteName() + " " + new Date(System.currentTimeMillis());
		
        // Page header and footer lines span the full width, from 0.0 to 1.0.
        PPrintLine line = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintText textHeader = new PPrintText(tempPageHeader, this);
		textHeader.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
		
		PPrintableArea print = new PPrintableArea(this);
		// The same line object is added twice, above and below the header text.
		print.add(line);
		print.add(textHeader);
		print.add(line);
		
		return print;
	}

	/**
	 * Creates events report and adds to <CODE>PPrintableDoc</CODE>. 
	 */
    private void createEventsPrintOut() {
        this.setPageHeader(createPageHeader());
        
		// Locking the list keeps setEventData, which also uses this list, from clearing it while
		// the table is built from it.
		synchronized (myEventData) {
			
			createEventPrintOut();
			this.add(new PPrintText(" ", this));
		}
        // The footer is added as ordinary content after the table, so it is printed once at the
        // end, not on every page like the header.
        add(createPageFooter());
    }


	/**
	 * Creates events report into <CODE>PPrintableDoc</CODE>. 
	 */
    private void createEventPrintOut() {
        // Column headers are set on the table's column model here because the printed table reads
        // them from the JTable.
        JTable tempTable = createEventTable();
        TableColumnModel columnModel = tempTable.getColumnModel();
        columnModel.getColumn(0).setHeaderValue(myI18n.getString("EventView.EventReportFirstColumn"));
        columnModel.getColumn(1).setHeaderValue(myI18n.getString("EventView.EventReportSecondColumn"));

        PPrintTable printTable = new PPrintTable(tempTable, this);
        printTable.setPaintTableHeader(true);
        printTable.setPaintHeaderLine(true);
        printTable.setDrawTableLines(false);
        // Cell margins are given in the print framework's units; the zero left margin keeps text
        // aligned with the header lines.
        printTable.setCellBottomMarginal(2);
        printTable.setCellTopMarginal(2);
        printTable.setCellLeftMarginal(0);
        printTable.setCellRightMarginal(2);
        this.add(printTable);
    }


	/**
	 * Creates JTable which will be put into <CODE>PPrintableDoc</CODE>. 
     * return <CODE>JTable</CODE> whit events data
	 */
    private JTable createEventTable() {
        // The table is sized from the list at this moment, one row per event and two columns; an
        // empty list gives a table with only the header row.
        JTable table = new JTable(myEventData.size(), 2);

        for (int i = 0; i < myEventData.size(); i++) {
            EventData item = (EventData) myEventData.get(i);
            Date d = item.getDate();
            String s = item.getDescription();
			// The shared static format from EventsSave is given each event's own time zone before
			// formatting, so each row shows its local time. Any other thread using that format at
			// the same time could change the zone between these two lines.
			EventsSave.EVENTS_SAVE_DATE_FORMAT.setTimeZone(item.getTimeZone());
            table.setValueAt(EventsSave.EVENTS_SAVE_DATE_FORMAT.format(d), i, 0);
            table.setValueAt(s, i, 1);
        }
        return table;
    }
     
     
	/**
	 * Creates the Page footer. 
     * return <CODE>PPrintableArea</CODE> containing the footer text
	 */
    private PPrintableArea createPageFooter() {
        PPrintText textFooter = new PPrintText(myI18n.getString("EventView.EventReportFooter"), this);

        PPrintLine line1 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine line2 = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);

		PPrintableArea print = new PPrintableArea(this);
		print.add(line1);
		print.add(textFooter);
		print.add(line2);
		
		return print;
    }
}
