package com.nokia.em.poseidon.services.alarmsview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.print.CompositeElement;
import com.nokia.em.poseidon.frameworks.print.PageNumberElement;
import com.nokia.em.poseidon.frameworks.print.PageNumberElement.Alignment;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintDocumentBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintElement;
import com.nokia.em.poseidon.frameworks.print.ReportSource;
import com.nokia.em.poseidon.frameworks.print.TableElement;

/**
 * Builds a printable document containing a table of alarms.
 * 
 */
public class AlarmTablePrinter extends PrintDocument implements
		AlarmTablePrintable, ReportSource {
	
	/**
	 * Number of fixed columns that precede the extra attribute columns.
	 */
	final static int FIXED_COLUMN_COUNT = 8;	
	
	private List<Alarm> alarms = Collections
			.synchronizedList(new ArrayList<Alarm>());
	
	private PrintDocumentBuilder printer;
	
	// Resource keys
	private static final String labels[];
	private static final Alignment alignment = PageNumberElement.Alignment.CENTER;
	
	private JTable table;
	private List<String> extraColumns;
	
	private ResourceNode messages;
	
	private boolean printHeader;
	private String title;
	
	public AlarmTablePrinter(List<Alarm> alarms, String title, AlarmFlags flags, boolean printHeader) {
		this.alarms.addAll(alarms);
		this.printHeader = printHeader;
		
		messages = TranslatorFactory.getInstance().getResourceNode(this.getClass());
		printer = new PrintDocumentBuilder(this);
		
		this.title = messages.getString(labels[10]);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.nokia.em.poseidon.services.alarmsview.AlarmTablePrintable#setAlarms(java.util.List)
	 */
	@Override
	public void setAlarms(List<Alarm> alarms) {
		// reuse
		this.alarms.clear();
		this.alarms.addAll(alarms);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.nokia.em.poseidon.services.alarmsview.AlarmTablePrintable#print()
	 */
	@Override
	public void print() {
	    printTable();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CompositeElement buildContent() {
		// Build the header
		StringBuilder pageTitle = new StringBuilder();
		String sourceNames = AlarmFormatter.joinAlarmNames(alarms);
		pageTitle.append(sourceNames);
		
		if (pageTitle.length() > 0) {
			pageTitle.append(" ");
			pageTitle.append(messages.getString(labels[0]));
		}
		
		PageNumberElement titleElement = new PageNumberElement(pageTitle.toString(), this);
		titleElement.setAlignment(alignment);
		printer.addItem(titleElement);
		return printer.buildWithTrailingLines(1);
	}
	
	/**
	 * Builds the JTable and prints any number of pages to contain the table
	 * data. When the header flag is set, only the header and the trailing
	 * text are printed.
	 */
	private void printTable() {
		// Set the header
		CompositeElement header = buildContent();
		setHeader(header);
		
		if (printHeader) {
	        // Build the trailing text
	        String trailingText = messages.getString(labels[9]) ;
	        addElement(new PageNumberElement(trailingText.toString(), this));
	        addElement((PrintElement)getPrintDocument());
	        return;
		}
		
        synchronized (alarms) {
            buildTable();
        }

        addElement((PrintElement)getPrintDocument());
	}

	/**
	 * Builds the JTable object needed by PrintTable.
	 */
	private void buildTable(){
		// Builds an array of Strings that describe the data
		collectExtraColumns();
		String [] columnNames = new String[FIXED_COLUMN_COUNT + extraColumns.size()];
		
    	columnNames[0] = messages.getString(labels[5]);
    	columnNames[1] = messages.getString(labels[6]);
    	columnNames[2] = messages.getString(labels[2]);
    	columnNames[3] = messages.getString(labels[1]);    	
    	columnNames[4] = messages.getString(labels[7]);
    	columnNames[5] = messages.getString(labels[3]);
    	columnNames[6] = messages.getString(labels[8]);
    	columnNames[7] = messages.getString(labels[4]);

    	int i = 8;
    	for (String column: extraColumns) {
    		columnNames[i++] = column;
    	}		
        
        // Builds an array of Strings that represents the table
        String [][] data = new String[alarms.size()][FIXED_COLUMN_COUNT + extraColumns.size()];
        for (int i_row = 0 ; i_row < alarms.size(); i_row++) {
        	data[i_row] = buildRow(alarms.get(i_row));
        }

        table = new JTable(data, columnNames);

		// Defines the table to print with some basic formatting
        TableElement tableVersion = new TableElement(table.getModel(), this);
        tableVersion.setHeaderShown(true);
        tableVersion.setBorderShown(true);
        tableVersion.setRepeatHeader(false);
        tableVersion.setWidthPercent(90);       
        tableVersion.setPadding(5);
        tableVersion.setTopSpacing(2);
        tableVersion.setBottomSpacing(2);
        tableVersion.setColumnSpacing(2);
        
        addElement(tableVersion);
        
        // Terminate the table
        addElement(new PageNumberElement(" ", this));
	}

	/**
	 * Converts an alarm into an array of strings
	 * @param alarm The alarm to convert
	 * @return String aray representing alarm
	 */
    private String[] buildRow(Alarm alarm) {
        String[] newRow = new String[FIXED_COLUMN_COUNT + extraColumns.size()];
        
        newRow[0] = alarm.getName();
        newRow[1] = AlarmFormatter.formatStartTime(alarm);
        newRow[2] = alarm.getCategory();
        newRow[3] = alarm.getLevel();
        newRow[4] = AlarmFormatter.describeState(alarm);
        newRow[5] = AlarmFormatter.formatEndTime(alarm);
        newRow[6] = ((Long) alarm.getDuration()).toString() + " " + (alarm.getDurationUnit() != null ? alarm.getDurationUnit() : "");
        newRow[7] = (alarm.getDescription() == null ? "" : alarm.getDescription());
        
        int index = 8;
        for (String column: extraColumns ) {
        	if (alarm.getAttributes().containsKey(column)) {
        		newRow[index] = alarm.getAttributes().get(column);
        	}
        	index++;
        }
        
        return newRow;
    }
    
    /**
     * Gets the tree structure that produces output.
     */
    private CompositeElement getPrintDocument() {
    	return printer.getDocument();
    }
    
    /**
     * Collects all the extra columns in use.
     */
    private void collectExtraColumns() {
    	extraColumns = new ArrayList<String>();
    	for (Alarm alarm : alarms) {
			for (String key : alarm.getAttributes().keySet()) {
				if (!extraColumns.contains(key)) {
					extraColumns.add(key);
				}
			}
		}
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Alignment getAlignment() {
		return alignment;
	}

	// The resource keys are stored XOR-encoded
	static
	{
	    String encoded[] = { "", "", "", "", "", "", "", "", "", "", "" };
	    String decoded[] = new String[encoded.length];
	    for (int index = 0; index < encoded.length; index++) {
	        char chars[] = encoded[index].toCharArray();
	        for (int pos = 0; pos < chars.length; pos++) {
	            int key;
	            switch (pos % 5) {
	            case 0:
	                key = 32;
	                break;
	            case 1:
	                key = 27;
	                break;
	            case 2:
	                key = 110;
	                break;
	            case 3:
	                key = 77;
	                break;
	            default:
	                key = 3;
	                break;
	            }
	            chars[pos] = (char) (chars[pos] ^ key);
	        }
	        decoded[index] = new String(chars).intern();
	    }
	    labels = decoded;
	}
}
