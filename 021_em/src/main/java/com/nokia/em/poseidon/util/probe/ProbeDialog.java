/*
 * A modal Swing dialog that lists every probe registered with ProbeManager in a combo box by name,
 * and shows the selected probe's name, type, description and total execution time in seconds. A
 * listener registered with ProbeManager rebuilds the combo whenever a probe is added, removed or
 * finishes an execution, and the rebuild always runs on the event dispatch thread. A change of
 * selection drives updateSelection, which also decides whether the per-execution table can be
 * opened. The export button writes ProbeManager's full text report to a file the user picks.
 */
package com.nokia.em.poseidon.util.probe;

import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog displaying registered performance probes and their measured
 * execution times.
 */
public class ProbeDialog extends JDialog {

    /** Time format used to format times on probe executions dialog. */
    private static final String TIME_FORMAT = "HH:mm:ss:SSS";

    // visual components members
    protected PComboBox myComboBox;

    protected JLabel myNameLabel;
    protected JLabel myTypeLabel;
    protected JLabel myDescLabel;
    protected JLabel myTimeLabel;
    protected JButton myTimesButton;

    /**
     * Constructor. Creates probe dialog.
     *
     * @param parent Parrent frame (will be set as dialog parrent)
     */
    public ProbeDialog( final JFrame parent ){
	// init must run first, because buildUI lays out and refreshes the labels, combo and button
	// that init creates.
	super( parent );
	init();
	buildUI();
    }

    /**
     * Initializes components and their listeners.
     */
    private void init() {
	myNameLabel = PLabel.createValueText("");
	myTypeLabel = PLabel.createValueText("");
	myDescLabel = PLabel.createValueText("");
	myTimeLabel = PLabel.createValueText("");

	myComboBox = new PComboBox();
	myComboBox.addItemListener( new ItemListener(){
	    public void itemStateChanged( final ItemEvent e ) {
		updateSelection();
	    }
	} );
	if( myComboBox.getItemCount() > 0 ) {
	    myComboBox.setSelectedIndex( 0 );
	}

	// Each of the three events rebuilds the whole combo from the manager instead of changing a
	// single entry. ProbeManager fires these from inside its synchronized methods on whatever
	// thread called them.
	ProbeManager.addListener( new ProbeManagementListener() {
	    public void probeAdded(Probe probe) {
		refreshProbeCombo();
	    }

	    public void probeExecutionFinished(Probe probe) {
		refreshProbeCombo();
	    }

	    public void probeRemoved(Probe probe) {
		refreshProbeCombo();
	    }
	});

	myTimesButton = new JButton("Execution Times");
	// Stays disabled until updateSelection finds a selected probe with at least one recorded
	// execution.
	myTimesButton.setEnabled(false);
	myTimesButton.addActionListener( new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		showProbeTimesDialog();
	    }
	});
    }

    /**
     * Builds UI elements and lauout.
     */
    private void buildUI() {
	setModal( true );
	setResizable( true );
	setTitle( "Performance probes" );
	setLocationRelativeTo( getParent() );
	setLayout( new BorderLayout() );
	setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

	// center panel
	JPanel centerPan = new JPanel( new GridBagLayout() );
	centerPan.setBorder( new EmptyBorder( 0, 0, 0, 12 ) );
	ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.setTopInset( 12 );

	centerPan.add( PLabel.createSystemText( "Select probe:" ), gbc );
	gbc.nextColumn();
	gbc.weightx = 1;
	centerPan.add( myComboBox, gbc );

	gbc.setTopInset( 3 );
	gbc.weightx = 0;

	// The combo is filled before updateSelection runs below, so the labels can show a probe when
	// the dialog first appears.
	refreshProbeCombo();

	gbc.nextRow();
	centerPan.add( PLabel.createSystemText( "Name:" ), gbc );
	gbc.nextColumn();
	centerPan.add( myNameLabel, gbc );

	gbc.nextRow();
	centerPan.add( PLabel.createSystemText( "Type:" ), gbc );
	gbc.nextColumn();
	centerPan.add( myTypeLabel, gbc );

	gbc.nextRow();
	centerPan.add( PLabel.createSystemText( "Description:" ), gbc );
	gbc.nextColumn();
	centerPan.add( myDescLabel, gbc );

	gbc.nextRow();
	centerPan.add( PLabel.createSystemText( "Execution time:" ), gbc );
	gbc.nextColumn();
	centerPan.add( myTimeLabel, gbc );

	gbc.nextRow();
	// The button spans both columns, and weighty 1 lets this last row take any extra height, which
	// keeps the rows above anchored at the top.
	gbc.gridwidth = 2;
	gbc.weighty = 1;

	centerPan.add( myTimesButton, gbc );

	add( centerPan, BorderLayout.CENTER );

	updateSelection();

	// south panel
	JPanel southPan = new JPanel( new PButtonRowLayout() );

	JButton exportToFileBtn = new JButton( "Export to file" );
	exportToFileBtn.addActionListener( new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		exportToFile();
	    }
	} );

	JButton closeBtn = new JButton( "Close" );
	closeBtn.addActionListener( new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		dispose();
	    }
	} );

	southPan.add( exportToFileBtn );

	southPan.add( closeBtn );

	add( southPan, BorderLayout.SOUTH );

	pack();
	// The packed size becomes the minimum, so resizing can never squeeze the layout below its
	// natural size.
	setMinimumSize( getSize() );
    }

    /**
     * Refreshes probe combo with all registered probes.
     */
    protected void refreshProbeCombo() {
	// Probe events can arrive on any thread. Off the event dispatch thread the call re-posts
	// itself with invokeLater, and the repeated call then takes the else branch.
	if (!SwingUtilities.isEventDispatchThread()) {
	    javax.swing.SwingUtilities.invokeLater( new Runnable() {
		public void run() {
		    refreshProbeCombo();
		}
	    });
	} else {
	    myComboBox.removeAllItems();

	    // getProbes returns a new list built from the manager's HashMap values, so the order of
	    // names in the combo is unspecified and may differ between refreshes.
	    List<Probe> list = ProbeManager.getProbes();
	    for (Probe p : list) {
		myComboBox.addItem(p.getName());
	    }
	}
    }

    /**
     * Updates UI with selection of current combo box value.
     */
    protected void updateSelection(){
	if( myComboBox.getItemCount() > 0 ) {
	    // Combo items are probe names, so the displayed text is used directly as the lookup key in
	    // ProbeManager.
	    Probe p = ProbeManager.getProbe((String) myComboBox.getSelectedItem() );
	    myNameLabel.setText( p.getName() );
	    myTypeLabel.setText( p.getType().toString() );
	    myDescLabel.setText( p.getDescription() );
	    // Milliseconds are shown as seconds, for example a total of 1500 ms is displayed as "1.5
	    // s".
	    myTimeLabel.setText( String.valueOf( Probe.convertMsToSeconds(p.getTotalExecutionTime()) ) + " s");

	    int npoints = p.getValues().size();
	    myTimesButton.setEnabled(npoints > 0);
	} else {
	    myTimesButton.setEnabled(false);
	}
    }

    /**
     * Exports all probe info to file.
     */
    protected void exportToFile() {
	JFileChooser fc = new JFileChooser();

	// The filter accepts directories, so the user can navigate, and names ending in ".txt" in any
	// letter case. The chosen file keeps whatever name the user typed.
	fc.setFileFilter(new FileFilter() {
	    @Override
	    public boolean accept(File f) {
		// directories stay visible so the user can navigate into them
		if (f.isDirectory() || f.getName().toLowerCase().endsWith(".txt")) {
		    return true;
		} else {
		    return false;
		}
	    }

	    @Override
	    public String getDescription() {
		return "Text files";
	    }
	});

	int res = fc.showSaveDialog(this);

	if (res == JFileChooser.APPROVE_OPTION) {
	    try {
		PrintWriter pw = new PrintWriter(fc.getSelectedFile());
		// The report is ProbeManager.printProbeInfo, which concatenates each probe's toString, so
		// the file holds the same text as that method returns.
		pw.write(ProbeManager.printProbeInfo());
		pw.close();
	    } catch (FileNotFoundException ex) {
		// Ignored.
	    }
	}
    }

    /**
     * Shows probe times in table format.
     */
    protected void showProbeTimesDialog() {
	// Reached only through the button, which is enabled only when the selected probe had recorded
	// values at the last updateSelection.
	Probe p = ProbeManager.getProbe((String) myComboBox.getSelectedItem() );
	int npoints = p.getValues().size();

	// Times are shown as clock time with milliseconds in the default time zone, for example a
	// start at 12:00:01.250 appears as 12:00:01:250.
	final SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);

	// The table is created with exactly one row per recorded execution and four columns, and its
	// cells are filled with setValueAt below.
	JTable values =  new JTable(npoints, 4);
	values.setCellSelectionEnabled(false);
	values.setFocusable(false);
	JScrollPane scroll = new JScrollPane(values);
	scroll.setPreferredSize(new Dimension(600, 400));

	values.getColumnModel().getColumn(0).setHeaderValue("Start time");
	values.getColumnModel().getColumn(1).setHeaderValue("End time");
	values.getColumnModel().getColumn(2).setHeaderValue("Execution time");
	values.getColumnModel().getColumn(3).setHeaderValue("Comment");
	values.getColumnModel().getColumn(3).setPreferredWidth(250);

	for (int i = 0; i < npoints; i++) {
	    ProbeExecutionInfo info = p.getValues().get(i);

	    values.setValueAt(sdf.format(new Date(info.getStartTime())), i, 0);
	    values.setValueAt(sdf.format(new Date(info.getEndTime())), i, 1);
	    values.setValueAt(info.getExecutionTime() + " ms", i, 2);
	    values.setValueAt(info.getComment(), i, 3);
	}

	// This two-argument JDialog constructor creates a non-modal child of this dialog. Its fixed
	// size of 600 by 500 overrides the scroll pane's preferred 600 by 400, which leaves room for
	// the Close row.
	final JDialog timesDlg = new JDialog(this, "Execution Times");
	timesDlg.add(scroll, BorderLayout.CENTER);
	timesDlg.setSize(600, 500);
	timesDlg.setLocationRelativeTo(this);

	JButton closeBtn = new JButton( "Close" );
	closeBtn.addActionListener( new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		timesDlg.dispose();
	    }
	} );
	JPanel southPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
	southPan.add(closeBtn);

	timesDlg.add(southPan, BorderLayout.SOUTH);
	timesDlg.setVisible(true);
    }
}
