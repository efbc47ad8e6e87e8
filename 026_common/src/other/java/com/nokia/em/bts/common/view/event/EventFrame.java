package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.ResultCallback;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingDialog;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.HelpButton;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.ButtonLayout;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.text.DateFormats;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Main view for event subcomponent. Displays event details of selected Event record.
 */
final class EventFrame extends SwingDialog implements ConnectionListener {
	/** padding for gui elements */
	private static final int PADDING_LARGE = 12;
    /** padding for gui elements */
	private static final int PADDING_SMALL = 4;
    /** index of first column in table */
    private static final int FIRST_INDEX 			= 0;
    /** index of second column in table */
    private static final int SECOND_INDEX 			= 1;
    /** width of first cell in table */
    private static final int FIRST_COLUMN_WIDTH 	= 75;
    /** width of second cell in table */
    private static final int SECOND_COLUMN_WIDTH 	= 150;
	/** gui dialog width */
	private int dialogWidth                         = 430;
    /** gui dialog height */
    private static final int DIALOG_HEIGHT          = 310;
    /** ok button. */
    private JButton okButton                        = new JButton();
    /** help button. */
    private HelpButton helpButton                        = new HelpButton();
    /** label used for time text */
    private final TextLabel timeLabel                 = new TextLabel();
    /** label used for description text */
    private final TextLabel descriptionLabel          = new TextLabel();
    /** reference to the event ctrl */
    private EventView controller;
    /** date formatter */
    private DateFormat dateFormat                   = null;
    /** Event details. */
    private EventDetails eventData                   = new EventDetails("","");
    /** Table model for details table */
    private EventTableModel tableModel = null;
	/** event table */
	private JTable eventTable = null;
	/** Resource bundle */
	private MessageBundle resourceBundle = I18nProvider.getInstance().getBundle(this.getClass());

	/**
	 * Creates an EventFrame object
	 */
    protected EventFrame(final ViewContext viewContext, final EventView controller, final JFrame parent) {
		super(viewContext, parent);
        this.controller = controller;

	    dateFormat = DateFormats.getDateTimeFormat();

        ConnectionNotifier.addTempListener(this);

        buildLayout();
        Dimension d = new Dimension(dialogWidth, DIALOG_HEIGHT);
        setPreferredSize(d);
        setMinimumSize(d);
        setCenteredOnParent(false);

		// The ok button gets the keyboard focus when the event document is opened.
		addWindowListener(new WindowAdapter(){
		      @Override
		      public void windowOpened(WindowEvent e){
		          okButton.requestFocus();
		      }
		    });
	}

    /**
     * Inner class for event detail table model
     */
    private class EventTableModel extends DefaultTableModel {
        /** Event table model constructor */
        public EventTableModel() {
            super();
        }

        /**
         * Returns the requested value from the table model
         * @param row
         * @param col
         * @return requested value
         */
        @Override
        public Object getValueAt(final int row, final int col) {
            String[] s = eventData.getRow(row);
            return s[col];
        }

        /**
         * Inform if cell is editable or not
         * @param row
         * @param col
         * @return boolean
         */
        @Override
        public boolean isCellEditable(final int row, final int col) {
            // No possibility to edit cells in table
            return false;
        }
    }


    /**
     * Shows the given event record
     * @param eventRecord    selected event
     */
    protected void showEvent(final EventRecord eventRecord) {
        dateFormat.setTimeZone(eventRecord.getTimeZone());
        timeLabel.setText(dateFormat.format(eventRecord.getDate()) + " " + controller.getZoneName(eventRecord.getTimeZone()));
        descriptionLabel.setText(eventRecord.getMessage());

        // unset the preferred size of the labels
        timeLabel.setPreferredSize(null);
        descriptionLabel.setPreferredSize(null);

        timeLabel.setForeground(UIManager.getColor(STRINGS[20]));
        descriptionLabel.setForeground(UIManager.getColor(STRINGS[19]));
        eventData = eventRecord.getSource();
        tableModel.setRowCount(eventData.getRowCount());
        tableModel.fireTableDataChanged();

        // updating the preferred viewport size value so that all table rows can be seen
        Dimension tableSize = eventTable.getPreferredSize();
        tableSize.height += 4;
        eventTable.setPreferredScrollableViewportSize(tableSize);

        pack();
    }

    /** Build up the Pane with components here */
	private void buildLayout() {
		// Set up the dialog's basic properties
        setResizable(true);
        setModal(true);
		setTitle(resourceBundle.getString(STRINGS[3]));
		
		// Date layout panel
		WidgetPanel datePane = new WidgetPanel(new BorderLayout());
		datePane.setPanelType(LabelTypes.PANEL_TYPE_CONTENT);
		
		WidgetPanel leftUpperPanel = new WidgetPanel(new BorderLayout());

		TextLabel timeHeaderLabel = new TextLabel(resourceBundle.getString(STRINGS[5]));	
		TextLabel descriptionLabel = new TextLabel(resourceBundle.getString(STRINGS[12]));
		
		timeHeaderLabel.setLabelType(LabelTypes.LABEL_TYPE_PLAIN);
		descriptionLabel.setLabelType(LabelTypes.LABEL_TYPE_PLAIN);

		leftUpperPanel.add(timeHeaderLabel, STRINGS[9]);
		leftUpperPanel.add(descriptionLabel, STRINGS[7]);

		timeHeaderLabel.setBorder(BorderFactory.createEmptyBorder(PADDING_LARGE,PADDING_LARGE,PADDING_LARGE,PADDING_LARGE));
		descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, PADDING_LARGE, PADDING_LARGE, PADDING_LARGE));

		WidgetPanel rightPanel = new WidgetPanel(new BorderLayout());
		rightPanel.add(this.timeLabel, STRINGS[14]);
		rightPanel.add(this.descriptionLabel, STRINGS[4]);
		
		this.timeLabel.setLabelType(LabelTypes.LABEL_TYPE_PLAIN);
		this.timeLabel.setBorder(BorderFactory.createEmptyBorder(PADDING_LARGE, 0, PADDING_LARGE, PADDING_LARGE));
		this.descriptionLabel.setLabelType(LabelTypes.LABEL_TYPE_PLAIN);
		this.descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0,0, PADDING_LARGE, PADDING_LARGE));		
		

		datePane.add(leftUpperPanel, STRINGS[0]);
		datePane.add(rightPanel, STRINGS[11]);

		// *********************************************
		// Creating the Details table for the frame  ***
		// *********************************************
		tableModel = new EventTableModel();

		tableModel.setDataVector(new String[][] {{"", ""}},
				new String[] {resourceBundle.getString(STRINGS[6]),	resourceBundle.getString(STRINGS[2])});
		
		eventTable = new WidgetTable(tableModel);
		eventTable.getTableHeader().setReorderingAllowed(false);
		eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		eventTable.setShowVerticalLines(true);
		eventTable.setShowHorizontalLines(true);
		
		WidgetPanel tablePane = new WidgetPanel(new BorderLayout());
		tablePane.setBorder(BorderFactory.createEmptyBorder(0,PADDING_LARGE,PADDING_LARGE,PADDING_LARGE));
		
		JScrollPane scrollPane = new JScrollPane(eventTable);
		scrollPane.setBackground(tablePane.getBackground());
		scrollPane.getViewport().setBackground(tablePane.getBackground());

		tablePane.add(scrollPane);
		
		// set the preferred column widths
		TableColumnModel tableColModel =eventTable.getColumnModel();
		tableColModel.getColumn(FIRST_INDEX).setPreferredWidth(FIRST_COLUMN_WIDTH);
		tableColModel.getColumn(SECOND_INDEX).setPreferredWidth(SECOND_COLUMN_WIDTH);
		
	
		/** Create Base Pane */
		Container pane = getContentPane();
		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(datePane, STRINGS[13]);
		pane.add(tablePane, STRINGS[8]);
		
		// ***********************************
		// Creating the button panel       ***
		// ***********************************
		/** BUTTON PANEL BASE - Base panel for buttons */
		WidgetPanel buttonPane = new WidgetPanel(new ButtonLayout());
		buttonPane.setPanelType(LabelTypes.PANEL_TYPE_BUTTONS);
		buttonPane.setVisibleUpperEdge(true);
		pane.add(buttonPane, STRINGS[10]);
		buttonPane.add(okButton,STRINGS[1]);

		/** Define the default button */
	    this.getRootPane().setDefaultButton(okButton);
	    okButton.setName(STRINGS[17]);
		okButton.addActionListener( new CloseButtonListener(this));

		// Add Help button
        buttonPane.add(helpButton,STRINGS[16]);
		helpButton.addActionListener(new HelpButtonListener(this));

		/** Translate the frame to the supplied language */
		Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[15]);
		localizer.setResourceBundle(resourceBundle);
		localizer.localize(new SwingLocalizerBinding(this));
	}

	 /** Show help */
	final void showHelp4() {
		((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this,STRINGS[18]);
	}

    @Override
    public void connectionAborted() throws Exception {
        //do nothing
    }

    @Override
    public boolean connectionInterrupted(final ResultCallback callback) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        });
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        //do nothing
    }



	private final static String[] STRINGS;

	static {
		String[] trash = new String[21];
		// each string is decoded by XOR with a five-step key
		int cursor = -1; String strCur = ""; while (true) { char[] strChars = strCur.toCharArray(); int strLen = strChars.length; int strPos = 0; while (true) { int strLink1 = strChars[strPos]; switch (strPos % 5) { default: strLink1 = (char)(strLink1 ^ 62); break; case 1: strLink1 = (char)(strLink1 ^ 5); break; case 2: strLink1 = (char)(strLink1 ^ 114); break; case 3: strLink1 = (char)(strLink1 ^ 112); break; case 0: strLink1 = (char)(strLink1 ^ 10); } strChars[strPos] = (char)strLink1; strPos++; if (strPos >= strLen) { break; } } String finished = new String(strChars); finished = finished.intern(); switch (cursor) { default: trash[FIRST_INDEX] = finished; strCur = ""; cursor++; continue; case 0: trash[SECOND_INDEX] = finished; strCur = ""; cursor++; continue; case 1: trash[2] = finished; strCur = ""; cursor++; continue; case 2: trash[3] = finished; strCur = ""; cursor++; continue; case 3: trash[4] = finished; strCur = ""; cursor++; continue; case 4: trash[5] = finished; strCur = ""; cursor++; continue; case 5: trash[6] = finished; strCur = ""; cursor++; continue; case 6: trash[7] = finished; strCur = ""; cursor++; continue; case 7: trash[8] = finished; strCur = ""; cursor++; continue; case 8: trash[9] = finished; strCur = ""; cursor++; continue; case 9: trash[10] = finished; strCur = ""; cursor++; continue; case 10: trash[11] = finished; strCur = ""; cursor++; continue; case 11: trash[12] = finished; strCur = ""; cursor++; continue; case 12: trash[13] = finished; strCur = ""; cursor++; continue; case 13: trash[14] = finished; strCur = ""; cursor++; continue; case 14: trash[15] = finished; strCur = ""; cursor++; continue; case 15: trash[16] = finished; strCur = ""; cursor++; continue; case 16: trash[17] = finished; strCur = ""; cursor++; continue; case 17: trash[18] = finished; strCur = ""; cursor++; continue; case 18: trash[19] = finished; strCur = ""; cursor++; continue; case 19: trash[20] = finished; break; } break;}

		STRINGS = trash;
	}

}
