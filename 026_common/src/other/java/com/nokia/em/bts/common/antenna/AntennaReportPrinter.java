/*
 * Builds and prints a report of antenna items as a page with a bold heading line, a table of rows
 * and a footer, and then opens the print dialog for it. The caller passes in the items, the basic
 * or extended mode and the dialog heading. printReport refills the row list, then rebuild calls
 * buildContent, which adds the header, the table and the footer in that order. The mode and the
 * shared AntennaConnectController.controlFlag together decide both the header key and the table
 * columns. Every label and the report title go through decode when the class loads.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.print.PrintJob;
import com.nokia.em.poseidon.frameworks.print.PrintSection;
import com.nokia.em.poseidon.frameworks.print.PrintSpacer;
import com.nokia.em.poseidon.frameworks.print.PrintTable;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.em.poseidon.gui.print.PrintDialog;
import com.jalsalor.widgets.table.VectorTable;
import com.jalsalor.widgets.text.DateFormats;

/**
 * 
 * AntennaReport printer class
 */
public class AntennaReportPrinter extends PrintJob{
    
    /**
     * Bundle of localised strings for this class. Header keys, column keys and the footer key are
     * looked up in it.
     */
    private MessageBundle strings; 

    /**
     * Labels are referred to only by index, and the indexes written beside them must stay in step
     * with the uses below. For example, index 12 is the font name, index 6 goes to the print
     * dialog and index 8 or 9 is the header key.
     */
    private static final String[] labels = { 
        /*0*/ decode(""),
        /*1*/ decode(""),
        /*2*/ decode(""),
        /*3*/ decode(""),
        /*4*/ decode(""),
        /*5*/ decode(""),
        /*6*/ decode(""),
        /*7*/ decode(""),
        /*8*/ decode(""),
        /*9*/ decode(""),
        /*10*/ decode(""),
        /*11*/ decode(""),
        /*12*/ decode(""),
    };

    static final String reportTitle = decode("");

    static final int FONT_SIZE = 10;
    /**
     * Body font built once when the class loads from the decoded labels[12], in plain style at
     * FONT_SIZE points.
     */
    static final Font bodyFont = new java.awt.Font(labels[12], Font.PLAIN,FONT_SIZE);
    private List items;
    private boolean extendedMode;
    /**
     * The report draws from this working copy rather than from items. It is created as a Vector
     * and never reassigned, so the Vector casts in buildContent hold.
     */
    private List rows = new Vector();
    private String heading = "";

    /**
     * Constructor where list of items and extended/Basic mode are passed
     */
    public AntennaReportPrinter(List anItems, boolean extendedMode, String aHeading)
    {
        // The bundle is looked up by this object's runtime class, so a subclass gets its own
        // bundle.
        strings = I18nProvider.getInstance().getBundle(this.getClass()); 
        this.extendedMode = extendedMode;
        this.items = anItems;
        // The rows are filled here, but printReport refills them anyway before building.
        rows.addAll(items);
        this.heading = aHeading;
    }

    /**
     * Builds the report and hands it to the print dialog
     */
    public void printReport() 
    {
        // Clears the rows and fills them again from items, so printing twice does not double the
        // rows.
        setItems(items);
        
        rebuild();
        
        // The third argument is the decoded labels[6].
        PrintDialog.show(this,heading,labels[6]);
    }
    
    /**
     * Method to set list of items
     * 
     */
    public void setItems(List anItems) {
        // Clearing before adding makes this a replacement rather than an append. A null list makes
        // addAll throw after the rows have already been cleared.
        rows.clear();
        rows.addAll(anItems);
    }
    
    /**
     * Method for building the report content
     * This activates method buildContent which creates PrintSections
     * 
     */
    public void rebuild() {
        // Each call appends a new header, table and footer through the PrintJob methods.
        buildContent();
    }

    /**
     * Method to form header section
     */
    public PrintSection buildHeader() {
        // The date is taken when the header is built, so it shows when the report was built rather
        // than when the items were collected.
        Date nowdate = new Date();
        String date = DateFormats.getDateFormat().format(nowdate);   
        String key =labels[9];
        String header = "";
        // Key choice: extended mode with controlFlag 0 uses labels[9]. Extended mode with any
        // other flag value, and basic mode, both use labels[8].
        if (extendedMode) {
            key = strings.getString(key);
            if(AntennaConnectController.controlFlag !=0) {
                key = strings.getString(labels[8]);
            }
            
         } else {
             key = strings.getString(labels[8]);
         }
        // The heading line is the localised key, then labels[7] as the separator, then the
        // formatted date.
        header = key + labels[7] + date;
        PrintSpacer headerDeltaTop = new PrintSpacer(0, 0, 0, 0,this);
        
        PrintSpacer headerDeltaBelow = new PrintSpacer(0, 1, 0, 0,this);
        PrintText modeheader = new PrintText(header,this);
        PrintText space = new PrintText(" ",this);  
        // The decoded labels[10] is the attribute key that carries the bold weight.
        modeheader.addAttribute(labels[10],TextAttribute.WEIGHT_BOLD);
        PrintSection ps = new PrintSection(this);
        ps.addSpacer(headerDeltaTop);
        ps.addText(modeheader);
        ps.addSpacer(headerDeltaBelow);
        // The single-space text gives a blank line between the heading and the table.
        ps.addText(space);        
        return ps;
    }
    
    /**
     * Used for forming contents of the report
     * 
     */
    private void buildContent() {
        PrintSection header = buildHeader();
        addHeader(header);
        // Locks the row list while the table model is built from it, so the build does not overlap
        // other code that locks the same list.
        synchronized (this.rows) {
            addTable((Vector)this.rows);
            PrintText emptyPara = new PrintText(" ",this);
            appendText(emptyPara);
        }
        PrintSection footer = buildFooter();
        appendSection(footer); 
    }
    
    /**
     * 
     * @param rows set of rows added to the report
     */
    private void addTable(Vector rows) {
        // build a table for the rows
        JTable jt = createTable(rows);
        // make a PrintTable with its model 
        PrintTable table = new PrintTable(jt.getModel(),this);
        table.setBordered(false);
        // The table has no borders, 5 units of cell padding, a column width of 25 and 5 units of
        // row spacing.
        table.setAlignment(2);
        table.setCellPadding(5);
        table.setColumnWidth(25);
        table.setRowSpacing(5);
        appendTable(table);
    }

    /**
     * Creates the table with the column headings of the current mode
     * @param rows rows shown in the table
     * @return the table holding the rows
     */
    private JTable createTable(Vector rows) {
        Vector cols = new Vector();
        // Extended mode with controlFlag non-zero gives six columns, 5, 4, 0, 2, 1 and 3, and the
        // last three are the basic-mode columns. With controlFlag 0 it gives only the first three.
        // Basic mode gives the three columns 2, 1 and 3. Each row must match the column count.
        if(extendedMode) {

            cols.add(strings.getString(labels[5]));
            cols.add(strings.getString(labels[4]));
            cols.add(strings.getString(labels[0])); 
            if(AntennaConnectController.controlFlag !=0){
                cols.add(strings.getString(labels[2]));
                cols.add(strings.getString(labels[1]));
                cols.add(strings.getString(labels[3]));
            }
        } else {
            cols.add(strings.getString(labels[2]));
            cols.add(strings.getString(labels[1]));
            cols.add(strings.getString(labels[3]));
        }



        JTable jt = new VectorTable(rows, cols);
        return jt;
    }

    protected PrintSection headerSection;

    protected PrintSection footerSection;

    /**
     * Builds the footer section and returns it
     */
    private PrintSection buildFooter() {
        // The footer text is the localised string for labels[11].
        String footerName = strings.getString(labels[11]);
        PrintText footer = new PrintText(footerName,this);
        PrintSpacer footerDeltaTop = new PrintSpacer(0, 1, 0, 0,this);
        PrintSpacer footerDeltaBelow = new PrintSpacer(0, 1, 0, 0,this);
        PrintSection ps = new PrintSection(this);
        ps.addSpacer(footerDeltaTop);
        ps.addText(footer);
        ps.addSpacer(footerDeltaBelow);
        return ps;
    }

    /**
     * Decodes an obfuscated string
     */
    private static String decode(String s)
    {
        // Each character is XORed with a key picked by its position modulo 5, taken from the cycle
        // 85, 45, 13, 110, 45. For example, position 7 gives 7 % 5 = 2 and so key 13. XOR undoes
        // itself, so applying decode twice returns the input.
        char ac[]=s.toCharArray();
        for (int i=0;i<ac.length;i++)
        {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 45;
                    break;
            }
            ac[i]^=key;
        }
        // Interning means equal results share one String instance.
        return (new String(ac)).intern();
    }
    
}
