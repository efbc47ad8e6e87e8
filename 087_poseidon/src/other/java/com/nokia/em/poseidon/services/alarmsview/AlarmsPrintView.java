/*
 * Builds a printable alarm report made of a centered header of alarm names, an optional summary
 * line and a table with one row per alarm. printReport first sets the header from buildPage. It
 * then either stops after the summary, or builds the table under the alarms lock and appends the
 * job from the page builder. The table has eight fixed columns followed by one column per
 * extra-field key found across the alarms; collectExtraKeys gathers those keys before any row is
 * built. Column headings and summary wording are looked up in a localized message node through the
 * keys table.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.print.CompositeElement;
import com.nokia.em.poseidon.frameworks.print.ImageElement;
import com.nokia.em.poseidon.frameworks.print.PageBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintElement;
import com.nokia.em.poseidon.frameworks.print.PrintOptions;
import com.nokia.em.poseidon.frameworks.print.PrintSource;
import com.nokia.em.poseidon.frameworks.print.PrintText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

public class AlarmsPrintView extends PrintOptions implements AlarmsPrintable, PrintSource {
	
	/**
	 * Shared by the header text and getAlignment, so both report the same alignment.
	 */
	private static final PrintText.Alignment alignment = PrintText.Alignment.CENTER;

    // Localisation keys, stored encoded
    private static final String[] keys = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
	
    private LocalizedNode messages;
    private String title;
    private PageBuilder printer;
    private boolean withSummary;

	/**
	 * Synchronized wrapper; iterating it still needs the explicit lock that printReport takes.
	 */
	private List<Alarm> alarms = Collections.synchronizedList(new ArrayList<Alarm>());
    /**
     * Rebuilt by each collectExtraKeys call; buildRow depends on it being filled first.
     */
    private List<String> extraKeys;
    
    private JTable table;

    static final int columnCount = 8;
    
    /**
     * Copies the given alarms into the report's own list. The title is read from the message node
     * under keys[9].
     */
    public AlarmsPrintView(List<Alarm> aAlarmList, String aTitle, AlarmFilter aFilter,
            boolean aWithSummary) {
        alarms.addAll(aAlarmList);
        withSummary = aWithSummary;
        messages = I18nManager.getInstance().getNode(this.getClass());
        printer = new PageBuilder(this);
        title = messages.getString(keys[9]);
    }

    @Override
    public void setAlarms(List<Alarm> aAlarmList) {
        // Clear and addAll are separate locked calls, so another thread can briefly see the list
        // empty in between.
        alarms.clear();
        alarms.addAll(aAlarmList);
    }
    
	@Override
	public void print() {
		printReport();
	}
	
	@Override
	public CompositeElement buildPage() {
	    StringBuilder filterText = new StringBuilder();
	    filterText.append(AlarmFormatter.joinNames(alarms));
	    // The extra text is added only when at least one alarm name was joined; with no alarms the
	    // header is an empty centered line.
	    if (filterText.length() > 0) {
            filterText.append(" ");
            filterText.append(messages.getString(keys[8]));
	    }
	    PrintText txt = new PrintText(filterText.toString(), this);
		txt.setAlignment(alignment);	    
	    printer.addText(txt);		
	    CompositeElement page = printer.buildWithBlankLines(1);
		return page;
	}

	/**
	 * In summary mode with AlarmsView.layoutFlag false, the job is added without any table. In
	 * every other case the table is built first and the job is appended once.
	 */
	private void printReport() {
		setHeader(buildPage());
		
		// A summary report prints the title page and the summary line only.
	    if (withSummary) {
	        addText(new PrintText(messages.getString(keys[10]), this));
	        if (!AlarmsView.layoutFlag) {
	            addElement((PrintElement) createJob());
	            return;
	        }
	    }

		// buildTable reads alarms by size and index, and collectExtraKeys iterates over it;
		// holding the list's lock keeps both consistent against a concurrent setAlarms.
		synchronized(alarms){
			buildTable();
		}

		addElement((PrintElement) createJob());
	}

	private void buildTable(){
        collectExtraKeys();
        // Example: alarms whose extra fields hold keys {a} and {a, b} give extraKeys [a, b] and 10
        // columns, with headings a and b at positions 8 and 9.
        int columnCount = 8 + extraKeys.size();
        String[] columnNames = new String[columnCount];			
        // Headings for the eight fixed columns, set in the same order in which buildRow fills each
        // row's cells.
        columnNames[0] = messages.getString(keys[3]);
        columnNames[1] = messages.getString(keys[4]);
        columnNames[2] = messages.getString(keys[2]);
        columnNames[3] = messages.getString(keys[1]);
        columnNames[4] = messages.getString(keys[6]);
        columnNames[5] = messages.getString(keys[5]);
        columnNames[6] = messages.getString(keys[7]);
        columnNames[7] = messages.getString(keys[0]);

        int index = 8;
        for (String key : extraKeys) {
            columnNames[index++] = key;
        }
        
        // One row per alarm. Each row is replaced by the array from buildRow, so its width follows
        // the same column count.
        String[][] values = new String[alarms.size()][columnCount];
        
        for(int i = 0; i < alarms.size(); ++i){
        	Alarm alarm = alarms.get(i);
        	
        	values[i] = buildRow(alarm);
        }

        // The JTable is used here only for its model, which ImageElement renders.
        table = new JTable(values, columnNames);
        
        ImageElement imageElement = new ImageElement(table.getModel(), this);
        
        imageElement.setHeaderVisible(true);
        imageElement.setGridVisible(true);
        imageElement.setFitToWidth(false);
        imageElement.setWidthPercent(90);
        imageElement.setCellPadding(5);
        imageElement.setTopMargin(2);
        imageElement.setBottomMargin(2);
        imageElement.setSideMargin(2);

        addTable(imageElement);

        addText(new PrintText(" ", this));
	}

	private String[] buildRow(Alarm aAlarm) {
        int columnCount = 8 + extraKeys.size();
		String[] row = new String[columnCount];
		
		row[0] = aAlarm.getName();
		row[1] = AlarmFormatter.startTimeText(aAlarm);
		row[2] = aAlarm.getSourceName();
		row[3] = aAlarm.getGroupName();
		row[4] = AlarmFormatter.statusText(aAlarm);
		row[5] = AlarmFormatter.endTimeText(aAlarm);
		// The alarm number is followed by a space and the problem text; a null problem text
		// becomes empty, so the number still prints.
		row[6] = Long.valueOf(aAlarm.getAlarmNumber()).toString() + " " + (aAlarm.getProblemText() != null ? aAlarm.getProblemText() : "");
		row[7] = aAlarm.getAdditionalInfo() == null ? "" : aAlarm.getAdditionalInfo();
		
		int index = 8;
		// Extra cells stay null where an alarm lacks a key. The index advances in every case, so
		// each value stays under its own heading.
		for (String key : extraKeys) {
	     	if (aAlarm.getExtraFields().containsKey(key)){
	     	    row[index] = (String) aAlarm.getExtraFields().get(key);
	     	}
            index++;
		}
		return row;
	}

    private CompositeElement createJob() {
        return printer.buildWithHeading();
    }

    /**
     * Gathers extra-field keys across all alarms in first-seen order, each key once.
     */
    private void collectExtraKeys() {
        extraKeys = new ArrayList<String>();
        for (Alarm alarm : alarms) {
            Map<String,String> extras = alarm.getExtraFields();
            for (String key : extras.keySet()) {
                if (extraKeys.contains(key)) {
                    continue;
                }
                extraKeys.add(key);
            }
        }
    }
    @Override
    public String getTitle() {
        return title;
    }

	@Override
	public PrintText.Alignment getAlignment() {
		return alignment;
	}

    /**
     * Uses the same positional XOR scheme as AlarmFormatter but with different masks, so the two
     * classes' key tables are not interchangeable.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
