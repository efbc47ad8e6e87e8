/*
 * A Swing form panel that lists units as rows, each with its component names, an antenna type
 * combo box, a tilt angle field and a range label, and keeps the controller in step with edits.
 * The constructor builds a fixed pool of twelve widget rows; refresh then places rows for the
 * controller's units and loads their current types and tilts. Choosing a type writes it to every
 * component of the unit and narrows the tilt field to the range shared by the unit's selected
 * types, which isWithinLimits also checks. Leaving a tilt field, or calling applyAllFields, writes
 * its trimmed text back as the unit's tilt. The updating flag makes combo box events raised while
 * widgets are built or laid out be ignored.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ComponentFlowLayout;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class AntennaTiltPanel extends AbstractAntennaPanel implements ActionListener, FocusListener
{
	private static final long serialVersionUID = 1L;

	// Constants
	private static final int MAX_ROWS = 12;
	/**
	 * Index 0 of every combo box holds the none label added in initLayout; UNSET_INDEX also
	 * restarts the component counter in populateForm.
	 */
	private static final int UNSET_INDEX = 0;
	private static final int FIRST_INDEX = 1;
	/**
	 * Used as the fixed preferred, minimum and maximum size of the grid panel, so the grid does
	 * not grow or shrink with its rows.
	 */
	private static final int WIDTH = 625;
	private static final int HEIGHT = 480;

	private static Logger logger = Logger.getLogger(AntennaTiltPanel.class);

	private static final String[] STRINGS;

	static
	{
		// string table, decoded once when the class is loaded
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] decoded = new String[ encoded.length ];
		for ( int k = 0; k < encoded.length; k++ )
		{
			char[] chars = encoded[ k ].toCharArray();
			for ( int c = 0; c < chars.length; c++ )
			{
				int mask;
				// The mask cycles by character position, so character 7 uses the same mask as
				// character 2.
				switch ( c % 5 )
				{
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 102;
						break;
					default:
						mask = 59;
						break;
				}
				chars[ c ] = (char) ( chars[ c ] ^ mask );
			}
			// Interning makes each decoded entry the canonical String instance.
			decoded[ k ] = new String( chars ).intern();
		}
		STRINGS = decoded;
	}


	// Fields
	private AntennaSettings controller;
	
	/**
	 * Row arrays are indexed by unit, except componentLabels, which is indexed by a running count
	 * of components across all units.
	 */
	private FormLabel[] rowLabels = new FormLabel[MAX_ROWS];
	private FormLabel[] componentLabels = new FormLabel[MAX_ROWS];
	private final JComboBox[] selectors = new JComboBox[MAX_ROWS];
	private PTextField[] tiltFields = new PTextField[MAX_ROWS];
	private FormLabel[] rangeLabels = new FormLabel[MAX_ROWS];
	private FormLabel typeHeaderLabel;
	private FormLabel rangeHeaderLabel;
	private FormLabel selectorHeaderLabel;
	private FormLabel tiltHeaderLabel;

	private final Panel gridPanel = new Panel();

	/**
	 * Holds both combo boxes and tilt fields, each mapped to its unit name; applyAllFields picks
	 * out the tilt fields from these keys.
	 */
	private final java.util.Map<JComponent, String> componentNames = new Hashtable<JComponent, String>();
	/**
	 * Maps a registered combo box to the name of the unit's first component.
	 */
	private final java.util.Map<JComponent, String> componentItems = new Hashtable<JComponent, String>();
	private final java.util.Map fieldsByName = new Hashtable();
	/**
	 * Per-unit tilt bounds as Float, keyed by unit name, filled by actionPerformed and read by
	 * isWithinLimits.
	 */
	private final java.util.Map minimums = new Hashtable();
	private final java.util.Map maximums = new Hashtable();

	private String noneLabel;
	/**
	 * While true, actionPerformed does nothing, so programmatic selections during layout do not
	 * write to the controller.
	 */
	private boolean updating;
	
	private final java.util.Map rangeLabelsByName = new Hashtable();

	/**
	 * Loaded once in initLayout; in each combo box, options[i] sits at index i + 1, after the none
	 * label.
	 */
	private String[] options;
	/**
	 * Only one balloon is kept; each show method closes the previous one before opening its own.
	 */
	private Balloon balloon;

	/**
	 * Layout errors are logged rather than thrown, so the panel can exist with partly built
	 * widgets.
	 */
	public AntennaTiltPanel(final AntennaSettings controller, final AntennaView view)
	{
		super(controller, view);
		this.controller = controller;
		try
		{
			initLayout();
		}
		catch (Exception e)
		{
			logger.error(STRINGS[13],e);
		}
	}
	/**
	 * Returns the live map itself, so callers see bounds that actionPerformed stores later.
	 */
	@Override
	protected Map getMinimums()
	{
		return minimums;
	}
	@Override
	protected Map getMaximums()
	{
		return maximums;
	}
	/**
	 * The first argument is the unit name used as map key and the second the tilt text; bounds are
	 * inclusive, so with a range of 0 to 10 the text 10 passes, 10.5 fails, and text that does not
	 * parse as a float gives false.
	 */
	@Override
	protected boolean isWithinLimits( String tilt, String unitTilt){
		float t = 0;
		float min = 0;
		float max = 0;
		try {
			t = Float.parseFloat(unitTilt);
			min = (Float) minimums.get(tilt);
			max = (Float) maximums.get(tilt);
		} catch (NumberFormatException exception) {
			return false;
		}
		if (t<min || t>max) return false;
		else return true;
	}
	@Override
	protected void showSelectionBalloon(final String name, final int index)
	{
		Object[] arguments = new Object[] { name };
		String title = bundle$(STRINGS[1]);
		String text = MessageFormat.format( bundle$(STRINGS[2]), arguments );
		
		if ( balloon != null )
		{
			balloon.close();
		}
		// The balloon points at the combo box of the given row, with the name filled into the
		// first placeholder of the message.
		balloon = new Balloon( selectors[ index ], balloonOwner, text, title, 0 );
		balloon.display();
	}
	@Override
	protected void showRangeBalloon(final String name, final int index)
	{
		Object[] arguments = new Object[] { name };
		String title = bundle$(STRINGS[33]);
		String text = MessageFormat.format( bundle$(STRINGS[32]), arguments );
		
		if ( balloon != null )
		{
			balloon.close();
		}
		// Same as the selection balloon but anchored on the row's tilt field.
		balloon = new Balloon( tiltFields[ index ], balloonOwner, text, title, 0 );
		balloon.display();
	}
	@Override
	protected void showRangeErrorAndFocus(final String name, final String missing, final int index)
	{
		// The name and the missing value fill the first and second placeholders of the message.
		Object[] arguments = new Object[] { name, missing };
		String title = bundle$(STRINGS[3]);
		String text = MessageFormat.format( bundle$(STRINGS[4]), arguments );
		
		if ( balloon != null )
		{
			balloon.close();
		}
		balloon = new Balloon( tiltFields[ index ], balloonOwner, text, title, 0 );
		balloon.display();
		
		// request focus on the invalid component
		JTextField invalidField = (JTextField) fieldsByName.get( name );
		// Focus is requested later on the event thread so it runs after the current event finishes
		// rather than inside it.
		SwingUtilities.invokeLater( new FocusRequester( invalidField ) );
	}
	@Override
	protected void dismissBalloon()
	{
		if ( balloon != null )
		{
			balloon.close();
		}
	}
	/**
	 * Creates the header labels and all MAX_ROWS widget rows; tilt fields start disabled until a
	 * type is chosen for their unit.
	 */
	private void initLayout() throws Exception
	{
		updating = true;

		this.descriptionText.setText( bundle$(STRINGS[23]) );

		noneLabel = bundle$(STRINGS[29]);

		typeHeaderLabel = new FormLabel( bundle$(STRINGS[26]) );
		typeHeaderLabel.setLabelType( LabelType.HEADER );

		rangeHeaderLabel = new FormLabel( bundle$(STRINGS[31]) );
		rangeHeaderLabel.setLabelType( LabelType.HEADER );

		selectorHeaderLabel = new FormLabel( bundle$(STRINGS[24]) );
		selectorHeaderLabel.setLabelType( LabelType.HEADER );

		tiltHeaderLabel = new FormLabel( bundle$(STRINGS[25]) );
		tiltHeaderLabel.setLabelType( LabelType.HEADER );

		options = controller.getAntennaTypes();

		tiltHeaderLabel.setDisplayedMnemonic( getMnemonic( STRINGS[22] ) );
		selectorHeaderLabel.setDisplayedMnemonic( getMnemonic( STRINGS[30] ) );

		for ( int k = 0; k < MAX_ROWS; k++ )
		{
			rowLabels[ k ] = new FormLabel();
			rowLabels[ k ].setFont( labelFont );
			rowLabels[ k ].setForeground( labelColor );

			componentLabels[ k ] = new FormLabel();
			componentLabels[ k ].setFont( labelFont );
			componentLabels[ k ].setForeground( labelColor );

			selectors[ k ] = new JComboBox();
			selectors[ k ].addActionListener( this );
			// The none label goes first so that index 0 means no type selected.
			selectors[ k ].addItem( noneLabel );
			for ( int i = 0; i < options.length; i++ )
			{
				selectors[ k ].addItem( options[ i ] );
			}

			tiltFields[ k ] = new PTextField();
			// actionPerformed later replaces this document's minimum and maximum with the range
			// shared by the unit's types.
			tiltFields[ k ].setDocument( new DecimalDocument( 1, 0.0, 360.0 ) );
			tiltFields[ k ].setEnabled( false );
			tiltFields[ k ].setText( STRINGS[28] );
			tiltFields[ k ].setMandatoryEntry( true );
			// The width follows the tilt header and the height follows the combo box so the row's
			// cells line up.
			tiltFields[ k ].setPreferredSize( new Dimension( tiltHeaderLabel.getPreferredSize().width,
					selectors[ k ].getPreferredSize().height ) );
			tiltFields[ k ].setHorizontalAlignment( JTextField.CENTER );
			tiltFields[ k ].addFocusListener( this );

			rangeLabels[ k ] = new FormLabel();
			rangeLabels[ k ].setForeground( tiltFields[ k ].getForeground() );
			rangeLabels[ k ].setLabelType( LabelType.HEADER );
		}

		// Binding the headers to the first row lets their mnemonics move focus to row 0.
		if ( null != selectors[ 0 ] )
		{
			selectorHeaderLabel.setLabelFor( selectors[ 0 ] );
		}

		if ( null != tiltFields[ 0 ] )
		{
			tiltHeaderLabel.setLabelFor( tiltFields[ 0 ] );
		}

		Dimension gridPanelSize = new Dimension( WIDTH, HEIGHT );
		gridPanel.setPreferredSize( gridPanelSize );
		gridPanel.setMinimumSize( gridPanelSize );
		gridPanel.setMaximumSize( gridPanelSize );
		gridPanel.setLayout( new GridBagLayout() );

		contentPanel.add( gridPanel );

		gridPanel.putClientProperty(STRINGS[21], LabelType.PANEL);

		this.setTitle( bundle$(STRINGS[27]) );

		updating = false;
	}
	/**
	 * Works in two passes: the first places widgets in the grid and registers them under unit
	 * names with updating set, the second loads types and tilts with updating cleared.
	 */
	private void populateForm() throws Exception
	{
		updating = true;

		gridPanel.removeAll();

		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

		gridPanel.add( typeHeaderLabel, constraints );
		constraints.nextColumn();
		gridPanel.add( rangeHeaderLabel, constraints );
		constraints.nextColumn();
		gridPanel.add( selectorHeaderLabel, constraints );
		constraints.nextColumn();
		gridPanel.add( tiltHeaderLabel, constraints );
		constraints.nextColumn();
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// This strut takes the rest of each row and all spare width, keeping the real columns
		// packed to the left.
		gridPanel.add( Box.createHorizontalStrut( 1 ), constraints );
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.nextRow();

		List unitList = controller.getUnits();
		final int unitCount = unitList.size();
		final String[] unitNames = new String[unitCount];

		unitList.toArray( unitNames );

		// Counts components over all units, so a unit with 2 components and one with 3 use
		// component labels 0 to 4.
		int key = 0;

		for ( int i = 0; i < unitCount; i++ )
		{
			constraints.setTopInset( 12 );

			rowLabels[ i ].setText( unitNames[ i ] );

			constraints.anchor = GridBagConstraints.NORTH;
			gridPanel.add( rowLabels[ i ], constraints );
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.nextColumn();

			ComponentFlowLayout flow = new ComponentFlowLayout( 0, 6, 0, 0 );
			flow.setInset(0);
            JPanel flowPanel = new JPanel( flow );

			List componentList = controller.getComponents( unitNames[ i ] );

			for ( int j = 0; j < componentList.size(); j++ )
			{
				String componentName = (String)componentList.get( j );

				componentLabels[ key ].setText( componentName );

				flowPanel.add( componentLabels[ key ] );

				// Only a unit's first component presets a combo box and registers the unit's tilt
				// field, range label and combo box in the lookup maps.
				if ( j == 0 )
				{
					String actualValue = controller.getAntennaType( componentName );

					try
					{
						if ( !actualValue.equals( STRINGS[9] ) )
						{
							selectors[ key ].setSelectedItem( actualValue );
						}
						else
						{
							selectors[ key ].setSelectedIndex( 0 );
						}
					}
					catch ( Exception e )
					{
						throw e;
					}

					componentNames.put( selectors[ key ], unitNames[ i ] );
					componentItems.put( selectors[ key ], componentName );

					fieldsByName.put( unitNames[ i ], tiltFields[ i ] );
					componentNames.put( tiltFields[ i ], unitNames[ i ] );

					rangeLabelsByName.put( unitNames[ i ], rangeLabels[ i ] );
				}

				key++;
			}
			gridPanel.add( flowPanel, constraints );
			constraints.nextColumn();
			gridPanel.add( selectors[ i ], constraints );
			constraints.nextColumn();
			gridPanel.add( tiltFields[ i ], constraints );
			constraints.nextColumn();
			gridPanel.add( rangeLabels[ i ], constraints );
			constraints.nextRow();
		}
		// The last strut takes all spare height so the rows stay at the top of the grid.
		constraints.weighty = 1.0;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		gridPanel.add( Box.createHorizontalStrut( 1 ), constraints );
		
		// Cleared before the load pass, so setSelectedItem below fires action events that reach
		// actionPerformed and set each unit's range.
		updating = false;

		// Holds the text to show per unit: the shared tilt when every component agrees, otherwise
		// a table entry.
		String[] tilts = new String[ unitCount ];

		key = UNSET_INDEX;

		for ( int i = 0; i < unitCount; i++ )
		{
			boolean allSame = true;

			List componentList = controller.getComponents( unitNames[ i ] );
			final int componentCount = componentList.size();

			for ( int j = 0; j < componentCount; j++ )
			{
				String componentName = (String)componentList.get( j );
				String actualValue = controller.getAntennaType( componentName );

				// A type not among the options selects the none label and marks the unit as mixed.
				if ( containsItem( actualValue, options ) )
				{
					selectors[ key ].setSelectedItem( actualValue );
				}
				else
				{
					selectors[ key ].setSelectedIndex( 0 );

					allSame = false;

					tilts[ i ] = STRINGS[7];
				}

				key++;

				// For components 4 and 4 the unit keeps 4; for 4 and 6 the second comparison fails
				// and the unit is marked as differing.
				if ( allSame )
				{
					if ( j == 0 )
					{
						tilts[ i ] = controller.getTilt( componentName );

						if ( tilts[ i ].equals( STRINGS[6] ) )
						{
							allSame = false;
						}
					}
					else
					{
						final String localTilt = controller.getTilt( componentName );

						if ( !localTilt.equals( STRINGS[11] ) && localTilt.equals( tilts[ i ] ) )
						{
							// keep the same - same tilts are OK
						}
						else
						{
							allSame = false;

							tilts[ i ] = STRINGS[10];
						}
					}
				}

			}
			// A mixed unit has its tilt set to a table entry in the controller.
			if ( !allSame )
			{
				controller.setTilt( unitNames[ i ], STRINGS[5] );
			}
		}

		// A tilt equal to the table entry at index 8 leaves the field's text as it is.
		for ( int i = 0; i < unitCount; i++ )
		{
			if ( !tilts[ i ].equals( STRINGS[8] ) )
			{
				tiltFields[ i ].setText( tilts[ i ] );
			}
		}
	}
	/**
	 * Linear search by equals; a null item matches nothing and returns false.
	 */
	private boolean containsItem(Object item, Object[] items)
	{
		for ( int i = 0; i < items.length; i++ )
		{
			if ( items[ i ].equals( item ) )
			{
				return true;
			}
		}
		return false;
	}
	@Override
	public void actionPerformed( ActionEvent event )
	{
			if (!updating)
			{
				JComboBox changed = (JComboBox)event.getSource();
				// Combo boxes never registered in populateForm have no unit name and are ignored.
				String name = componentNames.get( changed );
				if ( name != null )
				{
					PTextField tiltField = (PTextField)fieldsByName.get( name );
					FormLabel rangeLabel = (FormLabel)rangeLabelsByName.get( name );
		
					String selectedItem = (String)changed.getSelectedItem();
		
					List temp = controller.getComponents( name );
	
					for ( int j = 0; j < temp.size(); j++ )
					{
						// Every component of the unit gets the same type; the none label is stored
						// as a table entry instead of its display text.
						controller.setAntennaType( temp.get( j ).toString(),
		                              selectedItem.equals( noneLabel ) ? STRINGS[14] : selectedItem );
					}
	
					if ( selectedItem.equals( noneLabel ) )
					{
						tiltField.setText( "" );
						tiltField.setEnabled( false );
						rangeLabel.setText( "" );
						controller.setTilt( name, STRINGS[17] );
						return;
					}
	
					// collect the other selectors of the same unit
					final int configuredSelectorIndices[] = new int[ MAX_ROWS ];
					
					int configuredSelectorCount = 0;
					
					// Finds the unit's other registered combo boxes, excluding the one that fired.
					for ( int i = 0; i < selectors.length; i++ )
					{
						if ( componentNames.containsKey( selectors[ i ] ) )
						{
							if ( componentNames.get( selectors[ i ] ).equals( name ) )
							{
								if ( !selectors[ i ].equals( changed ) )
								{
									configuredSelectorIndices[ configuredSelectorCount++ ] = i;
								}
							}
						}
					}
					
					for ( int i = 0; i < configuredSelectorCount; i++ )
					{
						// If any of them still shows none, the tilt cannot be set, so the field is
						// cleared and disabled.
						if ( selectors[ configuredSelectorIndices[ i ] ].getSelectedItem().equals( noneLabel ) )
						{
							tiltField.setText( "" );
							tiltField.setEnabled( false );
							controller.setTilt( name, STRINGS[18] );
							return;
						}
					}
					
					final String[] limits = controller.getTypeRange( selectedItem );
					
					// we have the limits from the selected antenna type
					// compare with the limits from all occurrences of
					// the same type and select the common ones
					if ( limits[ 0 ].equals( STRINGS[15] ) )
					{
						return;
					}
	
					// start with the limits of the selected type
					float minValue = Float.parseFloat( limits[ 0 ] );
					float maxValue =Float.parseFloat( limits[ 1 ] );
					// Intersects ranges: selected type 0 to 10 and another type 2 to 15 give 2 to
					// 10.
					for ( int i = 0; i < configuredSelectorCount; i++ )
					{
						String componentType = (String)selectors[configuredSelectorIndices[ i ]].getSelectedItem();
	
						String[] range = controller.getTypeRange( componentType );
	
						minValue = Math.max( minValue, Float.parseFloat( range[ 0 ] ) );
						maxValue = Math.min( maxValue, Float.parseFloat( range[ 1 ] ) );
					}
	
					tiltField.setEnabled( true );
	
					minimums.put( name, new Float(minValue ));
					maximums.put( name, new Float(maxValue ));
	
					((DecimalDocument)tiltField.getDocument()).setMinimum( minValue );
					((DecimalDocument)tiltField.getDocument()).setMaximum( maxValue );
	
					rangeLabel.setText( STRINGS[20] + minValue + STRINGS[16] + maxValue + STRINGS[19] );
	
					// Clearing the preferred size lets the label size itself to the new text.
					rangeLabel.setPreferredSize( null );
				}
			}
	}
	/**
	 * Instance initializers run before the constructor body, so these are set when initLayout uses
	 * them; they copy a default text area's font and colour.
	 */
	private final Font labelFont = new JTextArea().getFont();
	private final Color labelColor = new JTextArea().getForeground();
	/**
	 * Runnable that requests focus for one component, passed to invokeLater.
	 */
	private static final class FocusRequester implements Runnable
	{
		private JComponent component;

		FocusRequester( JComponent component )
		{
			this.component = component;
		}

		@Override
		public void run()
		{
			component.requestFocus();
		}
	}

	/**
	 * Rebuilds the rows from the controller; errors are logged rather than thrown.
	 */
	@Override
	public void refresh()
	{
		try
		{
			populateForm();
		}
		catch (Exception e)
		{
			logger.error(STRINGS[12],e);
		}
	}
	@Override
	public void focusLost(FocusEvent e) {
		// Temporary losses, such as switching windows, are skipped so the tilt is only written
		// when focus moves within the window.
		if (e.isTemporary()) return;
		// Only tilt fields register this listener, so the source is always a PTextField.
		PTextField source = (PTextField) e.getSource();
		setTiltAngleFromTextField(source);
	}
	@Override
	public void focusGained(FocusEvent e) {}
	/**
	 * Writes the tilt of every registered tilt field; combo box keys are skipped, and the order
	 * follows the Hashtable's iteration.
	 */
	public void applyAllFields()
	{
		Set set = componentNames.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()){
			Object next = it.next();
			if (next instanceof PTextField){
				setTiltAngleFromTextField((PTextField)next);
			}
		}
	}
	/**
	 * Unregistered fields are ignored; text "  7.5 " is stored as 7.5, and blank text stores table
	 * entry 0.
	 */
	public void setTiltAngleFromTextField(PTextField field)
	{
		try
		{
			String name = componentNames.get( field );
			if (name == null ) return;
			if( ! field.getText().trim().isEmpty())
				controller.setTilt( name, field.getText().trim() );
			else
				controller.setTilt( name, STRINGS[0] );
		}
		catch ( NumberFormatException e )
		{
			// A NumberFormatException from the controller reaches the caller unchanged.
			throw e;
		}
	}

}
