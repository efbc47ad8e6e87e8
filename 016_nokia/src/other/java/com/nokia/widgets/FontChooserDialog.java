/*
 * Modal font picker: a family list with a type-ahead name field, a size list with a range-checked
 * size field, bold and italic boxes, a colour button and a live preview. The constructors build
 * the font, preview and button panels in that order. setVisible starts a FontLoader thread that
 * collects family names. On the event thread it then installs them, enables OK and fills both
 * fields from selectedFont. Listeners keep each field and its list in step and refresh the preview
 * after every change. Showing the dialog blocks until OK or Cancel disposes it, and the getters
 * return null unless OK was pressed.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.LayoutFlags;
import com.nokia.widgets.text.DoubleRangeValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

public class FontChooserDialog extends JDialog
{

	/**
	 * Width passed to the colour button's setIconWidth.
	 */
	private static final int iconWidth = 60;
	/**
	 * Fallback size for the default font, and for any size field text that fails to parse as an
	 * integer.
	 */
	private static final int defaultFontSize = 12;

	/**
	 * Set by the name search just before it selects a list row, so the selection event that
	 * follows does not overwrite the text being typed; the sync listener clears it again.
	 */
	private boolean ignoreListEvents = false;
	/**
	 * Set only by confirm; while false both getters return null, so a dialog closed by Cancel or
	 * Escape yields no font or colour.
	 */
	private boolean accepted;
	
	private PTextField fontNameField;
	private JList fontNameList;
	
	private PTextField fontSizeField;
	private JList fontSizeList;
	/**
	 * Document and validator both carry the size bounds; setMinFontSize and setMaxFontSize update
	 * them together with the list.
	 */
	private IntegerDocument fontSizeDocument;
	private DoubleRangeValidator fontSizeRangeFilter;
	
	private JButton okButton;
	private JButton cancelButton;
	
	private LabelFactory colorLabel;
	/**
	 * Package-private so PreviewColorListener can read its colour.
	 */
	ColorButton colorButton;
	private Color fontColor;
	
	/**
	 * Package-private for the same reason; its font follows updatePreview and its foreground
	 * follows the colour choices.
	 */
	JTextArea previewArea;
	private String previewText;
	
	private JCheckBox boldCheckBox;
	private JCheckBox italicCheckBox;
	
	/**
	 * Bounds for the size field and list; the constructors set 8 and 100 before createFontPanel
	 * reads them, and the setters keep 0 < min < max.
	 */
	private int maxFontSize;
	private int minFontSize;

	/**
	 * True until applyLoadedFonts runs; createFontPanel reads it to decide whether to sync the
	 * name list with selectedFont.
	 */
	private boolean initializing = true;
	/**
	 * Loader thread from the most recent setVisible call; confirm and cancel stop it if it is
	 * still alive.
	 */
	private Thread fontLoader;

	/**
	 * Source of the initial family, size and style; applyLoadedFonts reads it again when the
	 * family names arrive.
	 */
	private Font selectedFont;

	/**
	 * With no owner, the font falls back to the default family at size 12.
	 */
	public FontChooserDialog()
	{
		this((Window) null, null, null);
	}

	public FontChooserDialog( Window owner )
	{
		this(owner, null, null);
	}
	
	public FontChooserDialog( Window owner, Font defFont )
	{
		this(owner, defFont, null);
	}

	/**
	 * Resolves the font as defFont, else the owner's font, which may itself be null, else a plain
	 * font of the default family at size 12. The colour becomes defColor, else the look and feel's
	 * control-info colour.
	 */
	public FontChooserDialog( Window owner, Font defFont, Color defColor )
	{
		super(owner);
		
		// Preview sample built from localised message pieces joined by two system property values.
		this.previewText =
			Messages.getString( strings[25] )
			+ System.getProperty( strings[18] )
			+ Messages.getString( strings[17] )
			+ System.getProperty( strings[21] )
			+ Messages.getString( strings[24] );
		
		this.maxFontSize = 100;
		this.minFontSize = 8;
	
		// Marks construction in progress so createFontPanel skips syncing the name list, which
		// still holds only its placeholder.
		this.initializing = true;
		
		setModal(true);
		setTitle( Messages.getString( strings[27] ) );
		getContentPane().setLayout( new BorderLayout() );
		
		
		if ((defFont == null) && (owner != null))
		{
			defFont = owner.getFont();
		}
		
		if (defFont == null)
		{
			defFont = new Font( strings[23], Font.PLAIN, FontChooserDialog.defaultFontSize );
		}
			
		this.selectedFont = defFont;
		
		if (defColor == null)
		{
			fontColor = NokiaLookAndFeel.getControlInfo();
		}
		else
		{
			fontColor = defColor;
		}
		
		JPanel northPanel = new JPanel( new BorderLayout() );
		northPanel.setBorder( new EmptyBorder(22, 22, 20, 22) ); // top, left, bottom, right

		JPanel fontPanel = createFontPanel();
		northPanel.add( fontPanel, strings[22] );
		
		JPanel previewPanel = createPreviewPanel();
		northPanel.add( previewPanel, strings[19] );
		
		getContentPane().add( northPanel, strings[26] );
		
		// Creates OK disabled; it stays so until the family names have loaded.
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add( strings[20], buttonPanel );
		
		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel from any focused component in the dialog, not
		// only from the preview panel.
		previewPanel.registerKeyboardAction( new CancelActionListener(),
											KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
											JComponent.WHEN_IN_FOCUSED_WINDOW );
		pack();
		
		Dimension size = getSize();
		
		// Clamps the packed size to 600 on each axis separately; a packed 720 by 450 becomes 600
		// by 450, while 500 by 400 is left as packed.
		if ((size.width > 600) || (size.height > 600))
		{
			if (size.width > 600)
				size.width = 600;
				
			 if (size.height > 600)
			 	size.height = 600;
			 
			setSize( size );
		}
		
		this.setLocationRelativeTo( JOptionPane.getFrameForComponent(owner) );
	}
	
	/**
	 * Frame-owned variant: it is modal through the super call, defaults to black text instead of
	 * the look-and-feel colour, and uses its own border insets and table entries; its build steps
	 * match the Window constructor.
	 */
	public FontChooserDialog( Frame owner, Font defFont, Color defColor )
	{
		super(owner, true);

		this.previewText =
			Messages.getString( strings[37] )
			+ System.getProperty( strings[34] )
			+ Messages.getString( strings[36] )
			+ System.getProperty( strings[33] )
			+ Messages.getString( strings[31] );
		
		this.maxFontSize = 100;
		this.minFontSize = 8;
	
		this.initializing = true;
		
		setTitle( Messages.getString( strings[32] ) );
		getContentPane().setLayout( new BorderLayout() );
		
		if ((defFont == null) && (owner != null))
		{
			defFont = owner.getFont();
		}
		
		if (defFont == null)
		{
			defFont = new Font( strings[30], Font.PLAIN, FontChooserDialog.defaultFontSize );
		}
			
		this.selectedFont = defFont;
		
		if (defColor == null)
		{
			fontColor = Color.black;
		}
		else
		{
			fontColor = defColor;
		}
		
		JPanel northPanel = new JPanel( new BorderLayout() );
		northPanel.setBorder( new EmptyBorder(20, 26, 20, 26) ); // top, left, bottom, right
		
		JPanel fontPanel = createFontPanel();
		northPanel.add( fontPanel, strings[29] );
		
		JPanel previewPanel = createPreviewPanel();
		northPanel.add( previewPanel, strings[28] );
		
		getContentPane().add( northPanel, strings[38] );
		
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add( strings[35], buttonPanel );
		
		previewPanel.registerKeyboardAction( new CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW );
		
		pack();
		
		Dimension size = getSize();
		
		if ((size.width > 600) || (size.height > 600))
		{
			if (size.width > 600)
				size.width = 600;
				
			 if (size.height > 600)
			 	size.height = 600;
			 
			setSize( size );
		}
		
		setLocationRelativeTo( JOptionPane.getFrameForComponent(owner) );
	}


	/**
	 * Lays out a three-column grid. Column 0 holds the family label, field and list, column 1 the
	 * same for sizes, and column 2 a style label over a panel of checkboxes and colour controls
	 * spanning the remaining rows. Only column 0 takes extra width, and only its list takes extra
	 * height.
	 */
	private JPanel createFontPanel()
	{
		JPanel mainPanel = new JPanel( new GridBagLayout() );
		
		 //*********************************************************************************
		//                                DECLARE FONT FAMILY LIST
		// ********************************************************************************

		fontNameField = new PTextField();
		// The focus handler and the search listener together give type-ahead: typing selects the
		// first family with that prefix, and leaving the field snaps its text to that family's
		// full name.
		fontNameField.addFocusListener( new FontNameFocusHandler() );
		fontNameField.setValidateOnFocusLost(true);
		fontNameField.addDocumentListener( new FontNameSearchListener() );
		
		// Single placeholder row until applyLoadedFonts replaces the list data; the search
		// listener casts rows to String, which the placeholder satisfies.
		fontNameList = new JList( new Object[]{Messages.getString(strings[7])} );
		fontNameList.setVisibleRowCount(8);

		 GridBagConstraints cons1 = new GridBagConstraints();  
		 cons1.gridx = 0;
		 cons1.gridy = 0;
		 cons1.weightx = 0;
		 cons1.fill = GridBagConstraints.NONE;
		 cons1.anchor = GridBagConstraints.NORTHWEST; 
		 cons1.insets = new Insets(0, 0, 6, 12);
		mainPanel.add( LabelFactory.createHeaderLabel(Messages.getString( strings[1])), cons1 );
		
		GridBagConstraints cons2 = new GridBagConstraints();  
		 cons2.gridx = 0;
		 cons2.gridy = 1;
		 cons2.weightx = 1;
		 cons2.fill = GridBagConstraints.HORIZONTAL;
		 cons2.anchor = GridBagConstraints.NORTHWEST; 
		 cons2.insets = new Insets(0, 0, 6, 12);
		mainPanel.add( fontNameField, cons2 );
		
		GridBagConstraints cons3 = new GridBagConstraints();  
		 cons3.gridx = 0;
		 cons3.gridy = 2;
		 cons3.fill = GridBagConstraints.BOTH;
		 cons3.anchor = GridBagConstraints.NORTHWEST;
		 cons3.weightx = 1;		 
		 cons3.weighty = 1;
		 cons3.insets = new Insets( 0, 0, 12, 12 );
		mainPanel.add(
			new JScrollPane(fontNameList
					, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
			        , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER )
			, cons3);
	
		// Skipped during construction because initializing is still true; applyLoadedFonts sets
		// the field later, and the search listener then selects the matching row.
		if (!this.initializing)
		{
			fontNameList.setSelectedValue(selectedFont.getFamily(), true);
			fontNameField.setText(selectedFont.getFamily());
		}
		
		 //*********************************************************************************
		//                                DECLARE FONT SIZE LIST
		// ********************************************************************************

		fontSizeField = TextFieldFactory.createIntegerField(minFontSize, maxFontSize);
		// Document and validator are built from the current bounds, 8 and 100 unless the setters
		// change them later.
		fontSizeDocument = new IntegerDocument(minFontSize, maxFontSize);
		fontSizeField.setDocument(fontSizeDocument);
		fontSizeRangeFilter = new DoubleRangeValidator(minFontSize, maxFontSize);
		fontSizeField.setValidator(fontSizeRangeFilter);
		fontSizeField.setValidateOnFocusLost(true);
		fontSizeField.addDocumentListener(new SizeFieldListener());
		
		fontSizeList = new JList();
		// The prototype value sizes the list cells, so rows need not be measured one by one.
		fontSizeList.setPrototypeCellValue(strings[8]);
		fontSizeList.setVisibleRowCount(8);
		
		// Must follow the creation of fontSizeList, which it fills.
		populateFontSizes();
		
		GridBagConstraints cons4 = new GridBagConstraints();
		 cons4.gridx = 1;
		 cons4.gridy = 0;
		 cons4.weightx = 0;
		 cons4.weighty = 0;
		 cons4.fill = GridBagConstraints.HORIZONTAL;
		 cons4.anchor = GridBagConstraints.NORTHWEST;
		 cons4.insets = new Insets(0, 0, 6, 12);
		mainPanel.add(
			LabelFactory.createHeaderLabel(Messages.getString( strings[6])), cons4);
			
		GridBagConstraints cons5 = new GridBagConstraints();
		 cons5.gridx = 1;
		 cons5.gridy = 1;
		 cons5.weightx = 0;
		 cons5.weighty = 0;
		 cons5.fill = GridBagConstraints.HORIZONTAL;
		 cons5.anchor = GridBagConstraints.NORTH;
		 cons5.insets = new Insets(0, 0, 6, 12);
		mainPanel.add(fontSizeField, cons5);
		
		GridBagConstraints cons6 = new GridBagConstraints();  
		 cons6.gridx = 1;
		 cons6.gridy = 2;
		 cons6.fill = GridBagConstraints.BOTH;
		 cons6.anchor = GridBagConstraints.NORTH;
		 cons6.weightx = 0;		 
		 cons6.weighty = 0;
		 cons6.insets = new Insets( 0, 0, 12, 12 );
		
		JScrollPane sizeScroll = new JScrollPane( fontSizeList );
		sizeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sizeScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		mainPanel.add(sizeScroll, cons6);

		// Selection and text are set before the sync listener is attached, so this initial
		// selection is not copied back into the field. Setting the text does notify
		// SizeFieldListener, which defers its preview update with invokeLater.
		fontSizeList.setSelectedValue( String.valueOf(selectedFont.getSize()), true );
		fontSizeField.setText( String.valueOf(selectedFont.getSize()) );

		// One listener serves both lists and tells them apart by event source.
		SelectionSyncListener ssl = new SelectionSyncListener();
		
		fontNameList.addListSelectionListener( ssl );
		fontSizeList.addListSelectionListener( ssl );
	
		 //*********************************************************************************
		//                                STYLE CHECKBOXES
		// ********************************************************************************

		GridBagConstraints cons7 = new GridBagConstraints();
		 cons7.gridx = 2;
		 cons7.gridy = 0;
		 cons7.weightx = 0;
		 cons7.fill = GridBagConstraints.NONE;
		 cons7.anchor = GridBagConstraints.NORTHWEST;
		 cons7.insets = new Insets(0, 0, 6, 0);
		mainPanel.add(
			LabelFactory.createHeaderLabel(Messages.getString( strings[4])), cons7);
				
		JPanel stylePanel = new JPanel( new LayoutFlags(0, 0, 0, 0) );
		
		boldCheckBox = new JCheckBox( Messages.getString(strings[2]) );
		boldCheckBox.setMnemonic( Messages.getMnemonic(strings[5]) );
		boldCheckBox.addActionListener( new StyleActionListener() );
		// Checkboxes start from the style of selectedFont; a bold italic font checks both.
		if (selectedFont.isBold())
			boldCheckBox.setSelected(true);
		
		stylePanel.add( boldCheckBox );
		
		italicCheckBox = new JCheckBox( Messages.getString(strings[3]) );
		italicCheckBox.setMnemonic( Messages.getMnemonic(strings[0]) );
		italicCheckBox.addActionListener( new StyleActionListener() );
		if (selectedFont.isItalic())
			italicCheckBox.setSelected(true);
		
		stylePanel.add( italicCheckBox );
		
		colorLabel = LabelFactory.createLabel( Messages.getString(strings[9]) );
		
		// Starts at the resolved default colour; PreviewColorListener copies each new choice into
		// the preview.
		colorButton = new ColorButton(fontColor);
		colorButton.setIconWidth( FontChooserDialog.iconWidth );
		colorButton.addActionListener( new PreviewColorListener(this) );
		
		stylePanel.add( Box.createVerticalStrut(6) );
		stylePanel.add( colorLabel );
		stylePanel.add( colorButton );
		
		GridBagConstraints cons11 = new GridBagConstraints();
		 cons11.gridx = 2;
		 cons11.gridy = 1;
		 cons11.weightx = 0;
		 cons11.weighty = 0;
		 cons11.gridheight = GridBagConstraints.REMAINDER;
		 cons11.anchor = GridBagConstraints.NORTHWEST;
		 cons11.fill = GridBagConstraints.NONE;
		 cons11.gridx = 2;
		 cons11.insets = new Insets( 0, 0, 12, 0 );
		 mainPanel.add( stylePanel, cons11 );

		 return mainPanel;
	}

	/**
	 * Builds OK and Cancel in a button-bar layout. OK starts disabled but is the root pane's
	 * default button, so Enter cannot confirm before the loader enables it.
	 */
	private JPanel createButtonPanel()
	{
		 //*********************************************************************************
		//                                  BUTTON PANEL
		// ********************************************************************************
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new ButtonBarLayout() );
		
		buttonPanel.putClientProperty( strings[14], WidgetConstants.BUTTON_BAR );
		buttonPanel.setBorder( BorderPainter.createButtonBarBorder() );
		
		okButton = new JButton( Messages.getString(strings[15]) );
		okButton.addActionListener( new ButtonActionListener() );
		okButton.setEnabled(false);
		
		getRootPane().setDefaultButton( okButton );
		buttonPanel.add( okButton );
		
		cancelButton = new JButton( Messages.getString(strings[16]) );
		cancelButton.setMnemonic( Messages.getMnemonic(strings[13]) );
		cancelButton.addActionListener( new ButtonActionListener() );
		buttonPanel.add( cancelButton );
		
		return buttonPanel;
	}


	private JPanel createPreviewPanel()
	{
		JPanel previewPanel = new JPanel();
		
		previewPanel.setLayout( new BorderLayout(6, 6) );
		
		previewArea = new JTextArea( previewText );
		previewArea.setForeground( fontColor );
		previewArea.setOpaque(true);
		// Fixes four rows only for sizes under 30, such as 12; at 30 or more the row count stays
		// unset and the area sizes itself from its text.
		if (selectedFont.getSize() < 30)
			previewArea.setRows(4);
		
		previewArea.setBorder( BorderFactory.createEmptyBorder(2, 6, 2, 6) );
		previewArea.setBackground( Color.white );
		
		
		
		
		JScrollPane sampleScrollArea = new JScrollPane( previewArea );
		sampleScrollArea.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		sampleScrollArea.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		
		JPanel s1 = new JPanel( new BorderLayout() );
		s1.add( sampleScrollArea );
		
		previewPanel.add( LabelFactory.createHeaderLabel(Messages.getString(strings[11])), strings[12] );
		
		// Applies the initial size and style to the area, which is why createFontPanel must run
		// first. Until a family is selected the name passed to Font is null, which Font maps to
		// its Default name.
		updatePreview();
		
		previewPanel.add(strings[10], s1);

		return previewPanel;
	}

	/**
	 * Sets whether the font color selection is visible on the dialog.
	 */
	public void setFontColorSelectionVisible( boolean visible )
	{
		// Hides only the label and button; getSelectedFontColor still returns the button's colour
		// after OK.
		colorLabel.setVisible( visible );
		colorButton.setVisible( visible );
	}


	/**
	 * Builds size strings from min to max, stepping by 1 up to 10, then 2, then 4 from 20, 6 from
	 * 48, 8 from 72 and 12 from 96. The defaults 8 and 100 yield 8, 9, 10, 12, 14, 16, 18, 20, 24,
	 * 28, 32, 36, 40, 44, 48, 54, 60, 66, 72, 80, 88, 96, and the loop stops because 108 exceeds
	 * 100. A step changes only when i lands exactly on its threshold, so a minimum of 25 keeps
	 * step 1 until 48.
	 */
	protected void populateFontSizes()
	{
		Vector v = new Vector();
		int stepNext = 1;
		
		for (int i=minFontSize; i<=maxFontSize; i+=stepNext)
		{
			v.add( Integer.toString(i) );

			if (i == 10)
				stepNext = 2;
			
			if (i == 20)
				stepNext = 4;
			
			if (i == 48)
				stepNext = 6;
			
			if (i == 72)
				stepNext = 8;
			
			if (i == 96)
				stepNext = 12;			
		}
	
		// Entries are strings, so setSelectedValue with the size field's text matches them by
		// equals.
		FontSizeListModel fontSizeModel = new FontSizeListModel(this, v);
		fontSizeList.setModel( fontSizeModel );
	}

	
	/**
	 * Ignores values that are not above the current minimum or not positive. Otherwise it updates
	 * the field's validator and document bounds and rebuilds the list; 50 with min 8 gives a list
	 * ending at 48.
	 */
	public void setMaxFontSize( int i )
	{
		if ((i > this.minFontSize) && (i > 0))
		{
			this.maxFontSize = i;
			fontSizeRangeFilter.setMax(i);
			fontSizeDocument.setMaximum(i);
			populateFontSizes();
		}
	}
	
	/**
	 * Accepts only 0 < i < max. Raising the minimum to 11 with max 100 lists 11 to 20 by ones,
	 * then continues by fours from 20.
	 */
	public void setMinFontSize( int i )
	{
		if ((i < this.maxFontSize) && (i > 0))
		{
			this.minFontSize = i;
			fontSizeRangeFilter.setMin(minFontSize);
			fontSizeDocument.setMinimum(minFontSize);
			populateFontSizes();
		}
	}

	
	/**
	 * Marks the dialog accepted before disposing, which lets the getters return values; a loader
	 * still running is stopped first.
	 */
	public void confirm()
	{
		accepted=true;
		
		if ((fontLoader != null) && (fontLoader.isAlive()))
			fontLoader.stop();
		
		dispose();
	}

	/**
	 * Disposes without touching accepted, so after a plain cancel both getters return null.
	 */
	public void cancel()
	{
		if ((fontLoader != null) && (fontLoader.isAlive()))
			fontLoader.stop();

		dispose();
	}

	/**
	 * Only stores the font; applyLoadedFonts reads it when the names load to fill the name and
	 * size fields, while the style checkboxes keep the state set at construction.
	 */
	public void setSelectedFont( Font font )
	{
		this.selectedFont = font;
	}

	/**
	 * Rebuilds the font from the controls rather than returning selectedFont. It takes the family
	 * from the list selection and parses the size from the field, with 12 as fallback. The style
	 * is PLAIN plus BOLD and ITALIC, so checking both boxes gives 3.
	 */
	public Font getSelectedFont()
	{
		if (!accepted)
			return null;
		
		int fontSize;
		int fontStyle = Font.PLAIN;
		
		try
		{
			fontSize = Integer.parseInt( fontSizeField.getText() );
		}
		catch (Exception exc)
		{
			fontSize = defaultFontSize;
		}
		
		if (boldCheckBox.isSelected())
			fontStyle += Font.BOLD;
		
		if (italicCheckBox.isSelected())
			fontStyle += Font.ITALIC;

		return new Font(
						(String) fontNameList.getSelectedValue(),
						fontStyle,
						fontSize);
	}

	/**
	 * Null until confirm; after it, the colour button's current colour.
	 */
	public Color getSelectedFontColor()
	{
		if (!accepted)
			return null;
		
		return colorButton.getColor();
	}

	/**
	 * Updates the button and the preview together; the chosen colour is always read back from the
	 * button.
	 */
	public void setSelectedFontColor( Color c )
	{
		colorButton.setColor( c );
		previewArea.setForeground( c );
	}

	/**
	 * Same construction as getSelectedFont but without the accepted check, applied to the preview
	 * area; an empty size field fails to parse and previews at 12.
	 */
	protected void updatePreview()
	{
		String fontName = (String) fontNameList.getSelectedValue();
		
		int fontSize;
		int fontStyle = Font.PLAIN;
		
		try
		{
			fontSize = Integer.parseInt( fontSizeField.getText() );
		}
		catch (Exception exc)
		{
			fontSize = defaultFontSize;
		}
		
		if (boldCheckBox.isSelected())
			fontStyle += Font.BOLD;
		
		if (italicCheckBox.isSelected())
			fontStyle += Font.ITALIC;

		Font previewFont = new Font( fontName, fontStyle, fontSize );
		previewArea.setFont(previewFont);
	}

	/**
	 * Copies list selections into the fields and refreshes the preview.
	 */
	private class SelectionSyncListener implements ListSelectionListener
	{
		public void valueChanged( ListSelectionEvent evt )
		{
			Object source = evt.getSource();

			if (source == fontNameList )
			{
				String newValue = (String) fontNameList.getSelectedValue();
				// When the search listener caused this selection the flag is set, so the field
				// keeps the typed prefix and the flag is cleared. A null selection also lands here
				// and clears it.
				if ((newValue != null) && (!ignoreListEvents))
				{
					fontNameField.setText( newValue );
				}
				else
					ignoreListEvents = false;

				updatePreview();
				return;
			}

			// A null selection, as when a typed size such as 13 matches no row, leaves the field
			// alone. Copying an entry sets the same text, and the size listener then reselects the
			// already-selected row, which fires no further event.
			if (source == fontSizeList)
			{
				String newValue = (String) fontSizeList.getSelectedValue();
				if (newValue != null)
				{
					fontSizeField.setText( newValue );
				}
			}
			
			updatePreview();
		}
	}
		
	/**
	 * Routes OK to confirm and Cancel to cancel by event source.
	 */
	private class ButtonActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			if (evt.getSource() == okButton)
			{
				confirm();
				return;
			}

			if (evt.getSource() == cancelButton)
			{
				cancel();
			}
		}
	}

	/**
	 * Shared by both checkboxes; the preview re-reads their state on every toggle.
	 */
	private class StyleActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			updatePreview();
		}
	}
		
	/**
	 * Each change, insert or removal runs the same deferred task: read the whole field text,
	 * select the list entry equal to it and refresh the preview. The text is read when the task
	 * runs, so the removal and insertion from one setText both select the final value.
	 */
	private class SizeFieldListener implements DocumentListener
	{
		public void changedUpdate( final DocumentEvent evt )
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					try
					{
						String newVal = evt.getDocument().getText( 0, evt.getDocument().getLength() );
						fontSizeList.setSelectedValue( newVal, true);
					
						updatePreview();
					}
					catch (BadLocationException exc)
					{
						exc.printStackTrace();
					}
				}
			});
		}
	
		public void insertUpdate( DocumentEvent evt )
		{
			changedUpdate(evt);
		}
		
		public void removeUpdate( DocumentEvent evt )
		{
			changedUpdate(evt);
		}
	}

	/**
	 * Type-ahead on any edit: lower-cases the field text and selects the first family, in list
	 * order, whose lower-cased name starts with it, scrolling it into view. With no match the
	 * selection is left as it was; an empty field matches the first row.
	 */
	private class FontNameSearchListener implements DocumentListener
	{
		public void changedUpdate( final DocumentEvent evt )
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					try 
					{
						String docText = evt.getDocument().getText( 0, evt.getDocument().getLength() ).toLowerCase();
						ListModel lm = fontNameList.getModel();
						
						int maxIndex = lm.getSize();
						
						for (int i=0; i<maxIndex; ++i)
						{
							String current = ((String) lm.getElementAt(i)).toLowerCase();
							
							if (current.startsWith(docText))
							{
								// Set before selecting so the sync listener does not write the
								// full family name back over the typed prefix.
								ignoreListEvents = true;
								fontNameList.setSelectedIndex(i);
								fontNameList.ensureIndexIsVisible(i);
								updatePreview();
								return;
							}
						}
						
					}
					catch (BadLocationException exc)
					{
						exc.printStackTrace();
					}
				}
			});
		}
	
		public void insertUpdate( DocumentEvent evt )
		{
			changedUpdate(evt);
		}
		
		public void removeUpdate( DocumentEvent evt )
		{
			changedUpdate(evt);
		}
	}

	/**
	 * Displays the modal dialog
	 *
	 */
	public void setVisible( boolean b )
	{
		// Every call, even with false, creates and starts a fresh loader. For a modal dialog
		// super.setVisible(true) blocks until dispose, so the loader runs while the dialog is up
		// and its results arrive through invokeLater.
		fontLoader = new FontLoader();
		fontLoader.start();
		
		super.setVisible(b);
	}
	
	/**
	 * Sets the String used in the font size preview area.
	 */
	public void setPreviewText( String s )
	{
		// Replaces only the area's text; the preview font and colour are unaffected.
		previewArea.setText(s);
	}
	
	/**
	 * Background thread that builds the list of font family names by reflection and hands it to
	 * the event thread.
	 */
	private class FontLoader extends Thread
	{
		private Vector<String> fontNames;

		/**
		 * Used by run: entry 2 is a class name, entry 1 a static no-argument method on it, and
		 * entry 0 a no-argument instance method returning String[].
		 */
		private static final String[] loaderStrings;

		/**
		 * Each literal passes through decode in order, so loaderStrings[i] comes from literal i.
		 */
		static
		{
			// encoded literals, decoded in order
			String[] encoded = { "", "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++)
				decoded[i] = decode( encoded[i] );
			loaderStrings = decoded;
		}

		// Reverses the XOR obfuscation of the loader's string table.
		private static String decode( String s )
		{
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0: key = 118; break;
					case 1: key = 48; break;
					case 2: key = 108; break;
					case 3: key = 27; break;
					default: key = 37; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		/**
		 * Also sets initializing, so a repeated setVisible marks the dialog as loading again until
		 * applyLoadedFonts runs.
		 */
		private FontLoader()
		{
			initializing = true;
		}
		
		/**
		 * Resolves the class named by loaderStrings[2] and calls its static method
		 * loaderStrings[1] to get an instance. It calls loaderStrings[0] on that instance for a
		 * String array and copies it into fontNames, yielding after each name. Any exception is
		 * printed, and applyLoadedFonts is scheduled either way.
		 */
		public void run()
		{
			try
			{
				Class c = Class.forName( loaderStrings[2] );
		        Object graphicsEnvironment = c.getMethod( loaderStrings[1],(Class[])null).invoke(null,(Object[])null);
		        String[] allFonts = (String[])c.getMethod ( loaderStrings[0],(Class[])null).invoke(graphicsEnvironment,(Object[])null);
		        
		        fontNames = new Vector<String>( allFonts.length );
		        
		        for (int i=0; i<allFonts.length; ++i)
					{
		            fontNames.addElement( allFonts[i] );
		            Thread.yield();
					}
		    }
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			// List and button changes go through invokeLater so they run on the event thread, not
			// on this one.
			SwingUtilities.invokeLater( new Runnable() { public void run() { applyLoadedFonts(); } } );
		}
		
		/**
		 * Installs the names and enables OK, then sets both fields from selectedFont. Setting the
		 * name field makes the search listener select the first family starting with that name,
		 * and setting the size field selects the matching size row.
		 */
		protected void applyLoadedFonts()
		{
			fontNameList.setListData(fontNames);
			okButton.setEnabled(true);
			
			fontNameField.setText( selectedFont.getFamily() );
			fontSizeField.setText( String.valueOf(selectedFont.getSize()) );
			
			initializing = false;
		}
	}

	
	/**
	 * Ignores temporary focus loss, such as switching windows. On permanent loss, a prefix typed
	 * into the name field is replaced by the full name of the selected family.
	 */
	private class FontNameFocusHandler implements FocusListener
	{
		public void focusGained( FocusEvent e ) {}
		
		public void focusLost( FocusEvent e )
		{
			if (e.isTemporary())
				return;
			
			if ((fontNameList != null)
				&& (fontNameField != null)
				&& (fontNameList.getSelectedValue() != null))
			{
				fontNameField.setText( fontNameList.getSelectedValue().toString() );
			}
		}
	}

	/**
	 * Bound to Escape; closes the dialog as Cancel does.
	 */
	private class CancelActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			cancel();
		}
	}

	
	/**
	 * Indexed table used as message keys, system property names, layout constraints and the
	 * default family name.
	 */
	private static final String[] strings;

	/**
	 * Filled once at class load, decoding each literal in order, so strings[i] comes from literal
	 * i.
	 */
	static
	{
		// encoded literals, decoded in order
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode( encoded[i] );
		strings = decoded;
	}

	// Reverses the XOR obfuscation of the dialog's string table.
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 35; break;
				case 1: key = 14; break;
				case 2: key = 65; break;
				case 3: key = 118; break;
				default: key = 23; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
