/*
 * Builds the view-side pieces of the external alarm settings around one EACSettingsModel and unit
 * type: an alarms table over input lines, a controls table over output lines, and ordered lists of
 * severity, polarity and initial state choices. The constructor registers the shared model with
 * addModel, then creates the table models and gives them localized column names whose counts match
 * the columns each model handles. Selection listeners from getTableSelectionListener read the
 * module name of the selected row and pass it to setSelectedUnit on the shared model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EACSettingsUIModel extends ModelBase {

	private EACSettingsModel myEACModel;
	private EACSettingsTableModel myAlarmsTableModel;
	private EACSettingsTableModel myControlsTableModel;
	private List<ListItem<EACLine.Severity>> mySeverityItems;
	private List<ListItem<EACLine.Polarity>> myPolarityItems;
	private List<ListItem<EACLine.InitialState>> myInitialStateItems;

	private ResourceBundle myRB;
	
	/**
	 * Bound to one table model; on each selection change it takes the lowest selected row, ignores
	 * the empty selection signalled by -1, and reads column 0, the module name.
	 */
	private class TableSelectionListener implements ListSelectionListener {

		private EACSettingsTableModel myTableModel;
    	
    	public TableSelectionListener( EACSettingsTableModel tableModel ) {
    		myTableModel = tableModel;
    	}
    	
        @Override
        public void valueChanged( ListSelectionEvent listSelectionEvent ) {
        	// The event source is cast to ListSelectionModel, so the listener must be registered
        	// on a selection model.
        	int index = ( (ListSelectionModel) listSelectionEvent.getSource() ).getMinSelectionIndex();

        	if ( index == -1 ) {
        		return;
        	}

        	String unitName = myTableModel.getValueAt( index, 0 ).toString();
    		myEACModel.setSelectedUnit( unitName );
        }
    }

	
	public EACSettingsUIModel( EACSettingsModel eacModel, String unitType ) {
		super();
		myEACModel = eacModel;
		// Loaded before the create methods, which all read labels from it.
		myRB = I18n.getI18n().getBundle( getClass() );

		addModel( myEACModel );

		// Both table models share myEACModel, so edits in either table change lines of the same
		// model.
		createAlarmsTableModel(unitType);
		createControlsTableModel(unitType);
		createSeverityItems();
		createPolarityItems();
		createInitialStateItems();
	}
	


	

	private void createAlarmsTableModel(String unitType) {

		myAlarmsTableModel = new EACSettingsAlarmsTableModel(myEACModel, unitType);

		// Eight names for alarms columns 0 to 7; the array length is what the table reports as its
		// column count.
		String[] columnNames = new String[ 8 ];
		columnNames[ 0 ] = myRB.getString( "EACSettings.ModuleColumnName_Text" );
		columnNames[ 1 ] = myRB.getString( "EACSettings.LineIdColumnName_Text" );
		columnNames[ 2 ] = myRB.getString( "EACSettings.InUseColumnName_Text" );
		columnNames[ 3 ] = myRB.getString( "EACSettings.NameColumnName_Text" );
		columnNames[ 4 ] = myRB.getString( "EACSettings.PolarityColumnName_Text" );
		columnNames[ 5 ] = myRB.getString( "EACSettings.SeverityColumnName_Text" );
		// Delay headers append the allowed range, formatted from the same minimum and maximum that
		// getValueAt checks against.
		columnNames[ 6 ] = myRB.getString( "EACSettings.StartDelayColumnName_Text" ) +
						   TextUtils.format( myRB.getString( "EACSettings.StartDelayRange_Text" ),
								 	         "" + EACSettingsModel.getStartDelayRange()[ 0 ],
								 	         "" + EACSettingsModel.getStartDelayRange()[ 1 ] );
		columnNames[ 7 ] = myRB.getString( "EACSettings.CancelDelayColumnName_Text" ) +
						   TextUtils.format( myRB.getString( "EACSettings.CancelDelayRange_Text" ),
									         "" + EACSettingsModel.getCancelDelayRange()[ 0 ],
									         "" + EACSettingsModel.getCancelDelayRange()[ 1 ] );

		myAlarmsTableModel.setColumnNames( columnNames );
	}

	
	
	private void createControlsTableModel(String unitType ) {

		myControlsTableModel = new EACSettingsControlsTableModel(myEACModel,unitType);

		// Five names for controls columns 0 to 4.
		String[] columnNames = new String[ 5 ];
		columnNames[ 0 ] = myRB.getString( "EACSettings.ModuleColumnName_Text" );
		columnNames[ 1 ] = myRB.getString( "EACSettings.LineIdColumnName_Text" );
		columnNames[ 2 ] = myRB.getString( "EACSettings.InUseColumnName_Text" );
		columnNames[ 3 ] = myRB.getString( "EACSettings.NameColumnName_Text" );
		columnNames[ 4 ] = myRB.getString( "EACSettings.InitialStateColumnName_Text" );

		myControlsTableModel.setColumnNames( columnNames );
	}
	
	private void createSeverityItems() {
		mySeverityItems = new ArrayList<ListItem<EACLine.Severity>>();
		// EMPTY with a blank label comes first, followed by minor, major and critical; these items
		// are separate objects from those in the table models' maps.
		mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));
		mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, myRB.getString("EACSettings.Severity.Minor_Text")));
		mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, myRB.getString("EACSettings.Severity.Major_Text")));
		mySeverityItems.add(new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, myRB.getString("EACSettings.Severity.Critical_Text")));
	}

	private void createPolarityItems() {
		myPolarityItems = new ArrayList<ListItem<EACLine.Polarity>>();
		// Same layout as the severity list: a blank EMPTY entry first, then normally closed and
		// normally open.
		myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));
		myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, myRB.getString("EACSettings.Polarity.NormallyClosed_Text")));
		myPolarityItems.add(new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, myRB.getString("EACSettings.Polarity.NormallyOpen_Text")));
	}
	
	private void createInitialStateItems() {
		myInitialStateItems = new ArrayList<ListItem<EACLine.InitialState>>();
		// Blank EMPTY entry first, then off before on.
		myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.EMPTY, ""));
		myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.OFF, myRB.getString("EACSettings.InitialState.Off_Text")));
		myInitialStateItems.add(new ListItem<EACLine.InitialState>(EACLine.InitialState.ON, myRB.getString("EACSettings.InitialState.On_Text")));
	}

	public List<ListItem<EACLine.InitialState>> getInitialStateItems() {
		// Returns the list itself, not a copy.
		return myInitialStateItems;
	}

	public List<ListItem<EACLine.Severity>> getSeverityItems() {
		return mySeverityItems;
	}

	public List<ListItem<EACLine.Polarity>> getPolarityItems() {
		return myPolarityItems;
	}

	public EACSettingsTableModel getAlarmsTableModel() {
		return myAlarmsTableModel;
	}

	public EACSettingsTableModel getControlsTableModel() {
		return myControlsTableModel;
	}

	/**
	 * Each call creates a new listener tied to the given table model.
	 */
	public TableSelectionListener getTableSelectionListener(EACSettingsTableModel tableModel) {
		return new TableSelectionListener(tableModel);
	}
	
	
}
