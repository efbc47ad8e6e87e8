/*
 * Backs the passive units commissioning page, owning its PassiveUnitsTableModel together with two
 * sorted combo lists of unit names and product codes. A relation map from unit name to product
 * code is read from FlexiMapEntries.xml through StoredObjectRelations, used to suggest a product
 * code for a unit or a unit for a product code, merged with the table's rows and written back on
 * save. initObjectRelations must run before initComboItems, the candidate lookups,
 * updateObjectRelations, cancelComboItems or saveObjectRelations, because they use the relation
 * objects it creates. The class also builds a read-only report table from the filled rows.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.PassiveUnitsView;
import com.nokia.em.bts.common.util.StoredObjectRelations;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class PassiveUnitsModel extends CommissioningPageModel {
    
	private final PassiveUnitsTableModel myTableModel;
    
    private List<String> myUnitItems;

    private List<String> myProductCodeItems;

    private StoredObjectRelations myStoredObjectRelations;

    /**
     * Relation map shared by the lookups, updates and saving; it is the map returned by
     * myStoredObjectRelations and is filled in by initObjectRelations.
     */
    private Map<Object, Object> myObjectRelations;

    private static final String STORED_RELATIONS_FILE_NAME = "FlexiMapEntries.xml";
    
    private final ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );
    
    private static final String COLUMN_DELETE_UNIT_PLACE_HOLDER = "";
    
    /**
     * These limits are static, so one value is shared by every instance; they read 0 until the
     * static setters are called, even though the getters are instance methods.
     */
    private static int myMaxPUNameValueLength;
    
    private static int myMaxPUCommentValueLength;
    
    private static int myMaxPUProdCodeValueLength;
    
    private static int myMaxPUSerNumValueLength;
    
    private static int myMaxPUVersionValueLength;
    /**
     * Constructor.
     * 
     * @param commissioningModel Commissioning model
     * @param scfProcessor The SCF processor
     */
    public PassiveUnitsModel( final CommissioningModel commissioningModel, 
                              final PageModelSCFProcessor scfProcessor ) {
    	super( commissioningModel, scfProcessor );
        myTableModel = new PassiveUnitsTableModel();
    }
    /**
     * Save the object relations.
     */
    public void saveObjectRelations() {
        // Does nothing before initObjectRelations has loaded a map. Otherwise it refreshes the
        // combo lists from the table and then passes an ordered copy of the relations to
        // updateRelations for the stored file.
        if( myObjectRelations != null ) {
            updateComboItems();
            Map<Object, Object> storedRelations = new LinkedHashMap<Object, Object>( myObjectRelations );
            myStoredObjectRelations.updateRelations( storedRelations, STORED_RELATIONS_FILE_NAME );
        }
    }

    /**
     * Get the unit combo items.
     * 
     * @return Combo items
     */
    public List<String> getUnitComboItems() {
        return myUnitItems;
    }

    /**
     * Get the product code combo items.
     * 
     * @return Combo items
     */
    public List<String> getProductCodeComboItems() {
        return myProductCodeItems;
    }

    /**
     * Get the table model.
     * 
     * @return PassiveUnitsTableModel model
     */
    public PassiveUnitsTableModel getTableModel() {
        return myTableModel;
    }

    /**
     * Get the first matching unit candidate.
     * 
     * @param productCode product code
     * @return Unit candidate if found, null otherwise.
     */
    public String getUnitCandidate( final String productCode ) {
        String returnValue = null;
        // Reverse lookup: returns the key of the first entry, in the map's iteration order, whose
        // value equals the product code, for example "A" when the map holds A→X and B→X and X is
        // requested.
        Set<Map.Entry<Object, Object>> relations = myObjectRelations.entrySet();
        for ( Map.Entry<Object, Object> relation : relations ) {
            if ( relation.getValue() != null && relation.getValue().equals( productCode ) ) {
                returnValue = relation.getKey().toString();
                break;
            }
        }
        return returnValue;
    }

    /**
     * Get the first matching product code candidate.
     * 
     * @param unit Unit candidate
     * @return Product code candidate if found, null otherwise.
     */
    public String getProductCodeCandidate( final String unit ) {
        // Direct lookup by unit name; a missing unit or a null value both give null.
        final Object returnObject = myObjectRelations.get( unit );
        if ( returnObject != null ) {
            return returnObject.toString();
        } else {
            return null;
        }
    }

    /**
     * Initialize the table model.
     * 
     * @param unitModels Unit model
     */
    public void initTableModel( final List<PassiveUnit> unitModels ) {

		// The header order fixes the column indices used elsewhere: 0 unit, 1 comment, 2 version,
		// 3 product code, 4 serial number, and 5 the unlabeled delete checkbox column that matches
		// VALUE_INDEX_DELETE_UNIT.
		final String[] columnNames = { 
			myRB.getString( "PassiveUnits.UnitColumnName_Text" ), 
			myRB.getString( "PassiveUnits.CommentColumnName_Text" ), 
			myRB.getString( "PassiveUnits.VersionColumnName_Text" ),
			myRB.getString( "PassiveUnits.ProductCodeColumnName_Text" ), 
			myRB.getString( "PassiveUnits.SerialNumberColumnName_Text" ),
			COLUMN_DELETE_UNIT_PLACE_HOLDER};
		myTableModel.init( unitModels, columnNames );
	}

	/**
	 * Initialize object relations.
	 */
	public void initObjectRelations() {
		FileInputStream is = null;
		try {
			// A missing file is only logged at debug level, leaving the stream null, and
			// construction of StoredObjectRelations still goes ahead with that null stream.
			try {
				is = new FileInputStream( STORED_RELATIONS_FILE_NAME );
			} catch ( FileNotFoundException ex ) {
				Logger.getLogger( getClass() ).
						debug( "file not found: ", ex );
				
			}
			myStoredObjectRelations = new StoredObjectRelations( is, PassiveUnitsView.class );
			myObjectRelations = myStoredObjectRelations.getRelations();
		} finally {
			// The stream is closed in finally whether or not loading succeeded; a failure to close
			// is logged and not rethrown.
			if ( is != null ) {
				try {
					is.close();
				} catch ( IOException ex ) {
					Logger.getLogger( getClass() ).
							debug( "Failed to close input stream", ex );
				}
			}
		}
	}

	/**
	 * Get passive units from table model.
	 * 
	 * @return Units in table model.
	 */
	public List<PassiveUnit> getPassiveUnits() {
		return myTableModel.getUnits();
	}

	/**
	 * Initializes combo items list.
	 * 
	 * @param unitModels - The UnitModel list to initialize the list
	 */
	public void initComboItems( final List<PassiveUnit> unitModels ) {
	    
		myUnitItems = new LinkedList<String>();
		myProductCodeItems = new LinkedList<String>();
		
		// Stored relation keys become unit choices and stored values become product code choices,
		// each added only once.
		if ( myStoredObjectRelations.getRelations() != null ) {
			Set unitNames = myStoredObjectRelations.getRelations().keySet();
			Iterator<String> iter = unitNames.iterator();
			while ( iter.hasNext() ) {
				final String unitName = ( String )iter.next();
				if ( !myUnitItems.contains( unitName ) ) {
					myUnitItems.add( unitName );
				}
			}
			
			Collection productCodes = myStoredObjectRelations.getRelations().values();
			Iterator<String> iter1 = productCodes.iterator();
			while ( iter1.hasNext() ) {
				final String productCode = ( String )iter1.next();
				if ( ! myProductCodeItems.contains( productCode ) ) {
					myProductCodeItems.add( productCode );
		    	}
			}
		}

		// Names and product codes from the given units are merged in with the same duplicate
		// check, so a value already stored is not repeated.
		for ( PassiveUnit someUnit : unitModels ) {
			if ( !myUnitItems.contains( someUnit.getName() ) ) {
				myUnitItems.add( someUnit.getName() );
			}
			if ( !myProductCodeItems.contains( someUnit.getProductCode() ) ) {
				myProductCodeItems.add( someUnit.getProductCode() );
			}
		}
		
		// Sorting comes before adding the blank entry; an empty string sorts before any other
		// string, so even when it was already present it ends up at index 0.
		Collections.sort( myUnitItems );
		Collections.sort( myProductCodeItems );
		
		//empty entry at the top of each combo list
		if( ! myUnitItems.contains( "" ) ) {
			myUnitItems.add( 0, "" );
		}
		
		if( ! myProductCodeItems.contains( "" ) ) {
			myProductCodeItems.add( 0, "" );
		}		
	}

	public void updateComboItems() {
		updateUnitComboItems();
		updateProductCodeComboItems();
	}
	
	public void updateObjectRelations() {
		Map<Object, Object> storedItems = new LinkedHashMap<Object, Object>(); 
		// Builds unit→product code pairs from columns 0 and 3 of each row, skipping rows where
		// either is null. When one unit appears in several rows, the last row's code wins.
		for( int i = 0; i < myTableModel.getRowCount(); i++ ) {	 
			final Object from = myTableModel.getValueAt( i, 0 );
			final Object to = myTableModel.getValueAt( i, 3 );
			if ( from != null && to != null ) {
				storedItems.put( from, to	);
			}
		}		
		// Merges rather than replaces, so relations loaded from the file or added earlier stay
		// unless a row gives the same unit a new code.
		myObjectRelations.putAll( storedItems );
	}
	
	public void cancelComboItems( final List<String> unitItems, final List<String> productCodeItems ) {
		// Removes the given entries from both combo lists and drops the given unit names as keys
		// from the relation map.
		removeUnitComboItems( unitItems );
		removeProductCodeComboItems( productCodeItems );
		for ( Iterator iterator = unitItems.iterator(); iterator.hasNext(); ) {
			Object next = iterator.next();
			myObjectRelations.remove( next );
		}		
	}

	@Override
	public List<PAbstractNode> getReportNode( ParameterLevel level ) {
		// The generic report hook yields no nodes; getPassiveReportNode builds the report for this
		// page.
		return new ArrayList<PAbstractNode>();
	}

    /**
     * 
     * return not editable TreeNode, it builds a not-editable table label the data are got from myTableModel.
     * 
     * @return not editable TreeNode.
     */
	public PAbstractNode getPassiveReportNode() {       
	       
        final PTableLeafNode passiveUnitsNode = new PTableLeafNode( false, true );
        final TableModel tablemModel = createDefaultTableModel();
        passiveUnitsNode.setTableModel( tablemModel );
        // The title is built with a flag saying whether any rows exist, and the table leaf is
        // attached under it only in that case.
        final PTitleNode passiveUnitsTitleNode = new PTitleNode( myRB.getString( "PassiveUnits.ReportMainTitle_Text" ), 
        		tablemModel.getRowCount() > 0, 1, null );
        if( tablemModel.getRowCount() > 0 ) {
        	passiveUnitsTitleNode.addChild( passiveUnitsNode );	
        }
        return passiveUnitsTitleNode;
	}
	
	public int getMaxPUNameValueLength() {
		return myMaxPUNameValueLength;
	}
	
	public static void setMaxPUNameValueLength( final int puNameLength ) {
		myMaxPUNameValueLength = puNameLength;
	}
	
	public int getMaxPUCommentValueLength() {
		return myMaxPUCommentValueLength;
	}
	
	public static void setMaxPUCommentValueLength( final int puCommentLength ) {
		myMaxPUCommentValueLength = puCommentLength;
	}
	
	public int getMaxPUProdCodeValueLength() {
		return myMaxPUProdCodeValueLength;
	}
	
	public static void setMaxPUProdCodeValueLength( final int puProdCodeLength ) {
		myMaxPUProdCodeValueLength = puProdCodeLength;
	}
	
	public int getMaxPUSerNumValueLength() {
		return myMaxPUSerNumValueLength;
	}
	
	public static void setMaxPUSerNumValueLength( final int puSerNumLength ) {
		myMaxPUSerNumValueLength = puSerNumLength;
	}
	
	public int getMaxPUVersionValueLength() {
		return myMaxPUVersionValueLength;
	}
	
	public static void setMaxPUVersionValueLength( final int puVersionLength ) {
		myMaxPUVersionValueLength = puVersionLength;
	}
	
	protected DefaultTableModel createDefaultTableModel() {
		final List<PassiveUnit> passiveUnits = myTableModel.getUnits();		
		List<PassiveUnit> tempPassiveUnits = new LinkedList<PassiveUnit>();		
		
		// Units failing isValid(), such as the blank entry row, are left out of the report. For
		// example, two filled units and one blank row give a report with 2 rows.
		for ( Iterator ite = passiveUnits.iterator(); ite.hasNext(); ) {
			final PassiveUnit passiveUnit = (PassiveUnit)ite.next();
			if ( !passiveUnit.isValid() ) {
				continue;
			}
			tempPassiveUnits.add( passiveUnit );
		}			
		
		final int rows = tempPassiveUnits.size();
		// except last column
		final int columns = myTableModel.getColumnCount() - 1;
		final DefaultTableModel defModel = new DefaultTableModel( rows, columns ); 
		// Headers are the first five column names, so the delete checkbox column is left out of
		// the report as well.
		defModel.setColumnIdentifiers( Arrays.copyOf( myTableModel.getColumnNames(), 
				 myTableModel.getColumnCount() - 1 ) );			
		final int nActualRows = ( rows == 100 ) ? 100 : rows;
		
		for ( int i = 0; i < nActualRows; i++ ) {
			for ( int j = 0; j < columns; j++ ) {
				Object value = tempPassiveUnits.get( i ).getValue( j );
				// Every cell is stored as text, and a null value becomes an empty string.
				value = ( value != null ) ? value.toString() : "";
				defModel.setValueAt( value, i, j );				
			}
		} 
		
		return defModel;
	}
	
	/**
	 * Updates the unit combo items. Adds each unit name of the table model
	 * that is not yet in the combo items, then sorts them.
	 */
	private void updateUnitComboItems() {
		final List<PassiveUnit> passiveUnits = myTableModel.getUnits();
		for ( PassiveUnit passiveUnit : passiveUnits ) {
			final String unitName = passiveUnit.getName();
			if ( !myUnitItems.contains( unitName) ) {
				myUnitItems.add( unitName );
			}
		}
		
		// Re-sorting keeps the list ordered after new names are appended; the empty entry stays
		// first because an empty string sorts lowest.
		Collections.sort( myUnitItems );
	}
	
	/**
	 * Removes unit combo items.
	 * 
	 * @param items list of items to delete
	 */
	private void removeUnitComboItems( final List items ) {
		Iterator iter = items.iterator();
		while ( iter.hasNext() ) {
			// List.remove(Object) removes only the first occurrence, which is enough because the
			// combo lists are built without duplicates.
			myUnitItems.remove( iter.next() );
		}	
	}
	
	/**
	 * Updates the product code combo items.
	 * 
	 */
	private void updateProductCodeComboItems() {
		// Adds each product code from the table rows that is not yet listed, then re-sorts the
		// list the same way as the unit names.
		final List<PassiveUnit> passiveUnits = myTableModel.getUnits();
		for ( PassiveUnit passiveUnit : passiveUnits ) {
			final String productCode = passiveUnit.getProductCode();
			if ( !myProductCodeItems.contains( productCode ) ) {
				myProductCodeItems.add( productCode );
			}
		}
		
		Collections.sort( myProductCodeItems );
	}
	
	/**
	 * Removes product code combo items.
	 * 
	 * @param items list of items to delete
	 */
	private void removeProductCodeComboItems( final List items ) {
		Iterator iter = items.iterator();
		while ( iter.hasNext() ) {
			myProductCodeItems.remove( iter.next() );
		}
	}
 }
