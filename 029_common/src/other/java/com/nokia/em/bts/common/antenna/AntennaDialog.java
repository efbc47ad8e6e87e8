/*
 * Builds a non-modal Swing form with one row per antenna-table entry from the controller, where
 * the user edits a value bounded by that row's minimum and maximum and then applies the rows one
 * at a time. buildForm reads the table and lays out six cells per row in a six-column grid,
 * grouping value fields by the entry's first column so that a run of rows sharing it shows one
 * editable field whose text is copied to the others. onOk validates every field, writes the values
 * back into the table and asks the controller to update row 0. onSuccess and onFailure each
 * refresh a finished row and start the next, and the last row re-enables OK. A one-second Swing
 * timer animates the active row's progress model, and closing while it runs needs confirmation.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.layout.IndentedLayout;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The Antenna Dialog. Dialog for the user to input various antenna values
 */
public class AntennaDialog extends BaseDialog
{
    /**
     * Assigned at the end of the static initializer, after strings2 is filled; used by the
     * constructor and buildForm to log swallowed exceptions.
     */
    static private Logger log;

    /** serial version ID. */
    private static final long serialVersionUID = 1L;

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    private static final int MODE_FOUR = 4;

    /**
     * Number of lookup keys that computeLabelWidth builds when measuring the widest status text.
     */
    private static final int ALPHABET_SIZE = 26;

	/** Padding between elements. */
    private static final int PADDING = 12;

    /** The "Ok" button. */
    private final JButton okButton = new JButton();
    /** The input field for the antenna values. */
    private PTextField[] valueFields;
    /** The label to show the current value. */
    private FormLabel[] currentLabels;
    /** The antenna table. */
    private String[][] entries;
    /** The progress model. */
    private ProgressBarModel[] progressModels;
    /** The resource bundle. */
    private final Translator bundle;
    /** The controller. */
    private final AntennaDialogController controller;
    /** The status label. */
    private FormLabel[] statusLabels;
    /** The progress timer. */
    private Timer timer;
    /** The current index. */
    private int currentIndex = 0;
    /** Manages all relevant value-fields. */
    private final FieldGroups fieldGroups = new FieldGroups();
    /** Keeps evrything in sync that has been mapped to the same. */
    private final FocusListener fieldFocusListener = new FocusAdapter(){        
        // Finds the group of the field that lost focus and copies its text into every other field
        // of that group. Only the first field of each run gets this listener, so the disabled
        // fields follow it. Example: rows with keys A, A, B put fields 0 and 1 under A, and
        // leaving field 0 copies its text into field 1.
        @Override
		public void focusLost(FocusEvent arg0){
            Object source = arg0.getSource();
            if(source instanceof PTextField){
                PTextField field = ((PTextField)source);
                // findGroupKey returns an empty key when no group holds the field; getFields then
                // normally yields null and nothing is copied.
                String antennaName = fieldGroups.findGroupKey(field);
                List<PTextField> fields = fieldGroups.getFields(antennaName);
                if(fields != null){
                    for(int i=0;i<fields.size();++i){
                        PTextField current = (PTextField)fields.get(i);
                        if(!current.equals(field)){
                            current.setText(field.getText());
                        }
                    }
                }
            }            
        }
    };
	/**
	 * Created once in initComponents; buildForm empties and refills it on every rebuild.
	 */
	private FormPanel contentPanel;
	/**
	 * Width of the widest localized status text, computed once in initComponents and given to
	 * every status label.
	 */
	private int labelWidth;
    private FormLabel antennaLabel;
    private FormLabel nameLabel;
    private FormLabel gainLabel;
    private FormLabel unitLabel;
    private FormLabel valueLabel;
	/**
	 * One shared blank cell that fills the fourth header column, so the six header cells line up
	 * with the six cells of each row.
	 */
	private final FormLabel spacer = new FormLabel();
	/**
	 * At most one balloon is kept; showBalloon closes the previous one before opening a new one.
	 */
	private Balloon balloon;

    /**
     * Constructor.
     * 
     * @param context    the application context
     */
    public AntennaDialog(MvcContext context)
    {
        // The title key comes from strings2, so the static initializer must have run before any
        // instance is built.
        super(context, strings2[21]);
        bundle = TranslatorFactory.getInstance().getTranslator(getClass());
        // The context must also be the AntennaDialogController, otherwise this cast throws
        // ClassCastException.
        controller = (AntennaDialogController) context;
  
        try
        {
            // Any failure while building the GUI is logged and swallowed, so the constructor still
            // returns a dialog that may be only partly set up.
            initComponents();
        }
        catch(Exception e)
        {
            log.error(strings2[22], e);
        }
    }

    /**
     * Tests whether the progress timer is running.
     * 
     * @return <code>true</code> if the timer is running
     */
    public boolean isTimerRunning()
    {
    	// Looks only at the most recent timer, because startTimer replaces this field each time it
    	// is called.
    	if ( timer != null && timer.isRunning() ) {
    		return true;
    	}
    	
        return false; 
    }
    
    /**
     * Rebuilds the grid from the controller's current table and is skipped while a timer runs,
     * since it reallocates the per-row arrays that onSuccess, onFailure and advanceProgress index
     * by row. Columns of each entry as read here: 0 group key, 1 maximum, 2 minimum, 3 current
     * value, 4 status text.
     */
    protected final void buildForm()
    {
    	// do not rebuild if timer is still running 
    	if ( isTimerRunning() ) {
    		return;
    	}
    	
    	// init vars
        entries = controller.getAntennaTable();
        // All four per-row arrays are sized to the table, so one index addresses the same row in
        // each of them.
        valueFields = new PTextField[entries.length];
        currentLabels = new FormLabel[entries.length];
        progressModels = new ProgressBarModel[entries.length];
        statusLabels = new FormLabel[entries.length];

        // Clears the previous rows before the six header cells are added again.
        contentPanel.removeAll();
        antennaLabel = new FormLabel(bundle.getString(strings2[13])); 
        nameLabel = new FormLabel(bundle.getString(strings2[8])); 
        gainLabel = new FormLabel(bundle.getString(strings2[12])); 
        unitLabel = new FormLabel(bundle.getString(strings2[10])); 
        valueLabel = new FormLabel(bundle.getString(strings2[15])); 
        gainLabel.setDisplayedMnemonic( bundle.getMnemonic(strings2[11]) );
	    antennaLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
	    nameLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
	    gainLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
	    unitLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
	    valueLabel.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
	    contentPanel.add(antennaLabel);
	    contentPanel.add(nameLabel);
	    contentPanel.add(gainLabel);
	    contentPanel.add(spacer);
	    contentPanel.add(unitLabel);
	    contentPanel.add(valueLabel);
        
        // Key of the previous row; a row starts a new group only when its key differs, so only
        // adjacent repeats are merged on screen.
        String oldAntenna = "";
        
        try
        {
            for (int i = 0; i < entries.length; i++)
            {

                if (!oldAntenna.equals(entries[i][0]))
                {
				    // First row of a group: a two-cell panel with a blank left half and the key on
				    // the right, sized like the antenna header. Later rows of the group get an
				    // empty cell instead.
				    FormPanel panel = new FormPanel(
                    		new GridLayout(1,2));
                    panel.setPreferredSize(antennaLabel.getPreferredSize());
                    FormLabel label = FormLabel.create(entries[i][0]);
                    panel.add(new FormLabel());
                    panel.add(label);                
                    contentPanel.add(panel);
                }
                else
                {
                    contentPanel.add(new FormLabel());
                }
                
                currentLabels[i] = FormLabel.create( entries[i][3] );
                contentPanel.add(currentLabels[i]);

                // Minimum is read from column 2 and maximum from column 1. A NumberFormatException
                // jumps to the catch below, so that row and all later rows are not built and their
                // array slots stay null.
                double minimum = Double.parseDouble(entries[i][2]);                
                double maximum = Double.parseDouble(entries[i][1]);
                
                valueFields[i] = new PTextField();
                DecimalDocument doc = new DecimalDocument(1, minimum, maximum);
                valueFields[i].setDocument(doc);
                valueFields[i].setText(entries[i][3]);
                valueFields[i].setMandatoryEntry(true);
                // Repeated rows are disabled and get no focus listener; the group's first field
                // drives them through fieldFocusListener.
                if (oldAntenna.equals(entries[i][0]))
                {
                    valueFields[i].setEnabled(false);
                }else{	            	
                	valueFields[i].addFocusListener(fieldFocusListener);
                }
                // Every field, disabled ones included, is registered under its key so the focus
                // listener can reach it.
                fieldGroups.addField(entries[i][0], valueFields[i]);
                oldAntenna = entries[i][0];
                contentPanel.add(valueFields[i]);

                // Limit cell text: the minimum, a fixed separator, then the maximum.
                String limitText = "" + entries[i][2] + strings2[14] + entries[i][1] + ""; 
                contentPanel.add( FormLabel.create( limitText));

                statusLabels[i] = FormLabel.create(entries[i][4]); 
                // Fixed to labelWidth so that changing status texts do not resize the grid column.
                statusLabels[i].setPreferredSize(new Dimension( labelWidth, 
                		statusLabels[i].getPreferredSize().height ));
                contentPanel.add(statusLabels[i]);

                progressModels[i] = new ProgressBarModel();
                progressModels[i].setDefaults();
                progressModels[i].reset();
                progressModels[i].setStringPainted(false);
                progressModels[i].setBorderPainted(false);
                progressModels[i].setIndeterminate(false);
                progressModels[i].setState(2);
                // The progress component is shown but disabled, so it only reflects the model and
                // takes no input.
                JComponent component = (ProgressDialogFactory
                        .create(progressModels[i])).getComponent();
                component.setEnabled(false);
                contentPanel.add(component);

	            // Ties the gain header, with its mnemonic, to the first value field; repeating it
	            // for each row sets the same target.
	            gainLabel.setLabelFor( valueFields[0] );
                ProgressBarModel model = progressModels[i];
                // Editing a field resets that row's progress model to its minimum.
                valueFields[i].addChangeListener( new FieldChangeListener(model));
            }
        }
        catch(Exception e)
        {
            log.error(strings2[9], e);
        }
    	// After packing, the height is enlarged by 20% while the width is kept: 400 by 300 becomes
    	// 400 by 360, then the dialog is centered.
    	pack();

    	// resize dialog to fit correctly
    	Dimension  size = new Dimension();
    	size.setSize( this.getSize().width * 1.0, this.getSize().height * 1.2);
    	setSize( size);
        this.setLocation(FontUtil.getCenteredLocation(this));
    }

    /**
     * Refreshes the row after its update has succeeded and continues with
     * the next row.
     * 
     * @param index the antenna index
     */
    protected void onSuccess(int index)
    {
    	// The current-value cell shows the antenna's raw value as passed through the controller's
    	// converter.
    	currentLabels[index].setText( String.valueOf( controller.getValueConverter().convert(controller.getAntenna(index).getRawValue())));
        // On success the bar goes back to its minimum, while onFailure leaves it at its maximum,
        // so the bar tells the two outcomes apart.
        progressModels[index].setValue(progressModels[index].getMinimum());
        statusLabels[index].setText(entries[index][4]);
        // Advances currentIndex rather than index, so it relies on index being the active row.
        // With three rows, success on row 0 starts row 1 and success on row 2 re-enables OK.
        if (index < (entries.length - 1))
        {
            currentIndex++;
            statusLabels[currentIndex].setText(bundle.getString(strings2[6])); 
            // The running timer belongs to the row that just finished; it is stopped before the
            // controller starts the next row.
            timer.stop();
            controller.startUpdate(currentIndex);
        } else
        {
            okButton.setEnabled(true);
        }
    }
    
    /**
     * Refreshes the row after its update has failed and continues with
     * the next row.
     * @param index the connector index
     */
    protected final void onFailure(int index)
    {
    	// A failed row keeps a full bar; the current value is still re-read from the antenna.
    	progressModels[index].setValue(progressModels[index].getMaximum());
        currentLabels[index].setText( String.valueOf( controller.getValueConverter().convert(controller.getAntenna(index).getRawValue())));
        statusLabels[index].setText(entries[index][4]);
        if (index < (entries.length - 1))
        {
            currentIndex++;
            // The next row's status text differs from the one onSuccess sets, so the user can see
            // that the previous row failed.
            statusLabels[currentIndex].setText(bundle.getString(strings2[20])); 
            timer.stop();
            controller.startUpdate(currentIndex);
        } else
        {
            okButton.setEnabled(true);
        }
    }
    
    /**
     * Starts the progress bar timer.
     * 
     * @param index the antenna index
     */
    protected final void startTimer(int index)
    {
        // Marks the row's model as active and ticks advanceProgress for this row once every 1000
        // ms; the new timer replaces the field used by isTimerRunning and stopTimers.
        progressModels[index].setState(0);
        timer = new Timer(1000, new TimerListener(index));
        timer.start();
    }
    
    /**
     * Returns the entries of the internal table.
     * 
     * @return string array of entries.
     */
    protected final String[][] getEntries(){
    	// Returns the dialog's own table; onOk writes the entered values into its column 3.
    	return entries;
    }
    
    /** 
     * Stop all timers. 
     */
    protected final void stopTimers(){
        // Sets every row's model to the same state and stops the current timer; the timer check
        // repeats per row, but only the first pass can find it running.
        for (int i = 0; i < progressModels.length; i++)
        {
            progressModels[i].setState(1);
            if ((null != timer) && (true == timer.isRunning()))
            {
                timer.stop();
            }
        }        
    }
    
    /** 
     * Disables the ok-button.
     */
    protected final void disableButton(){
        // Also stops the timer so the active row's bar stops advancing while OK is disabled.
        okButton.setEnabled(false);
        if ((null != timer) && (true == timer.isRunning()))
        {
            timer.stop();
        }        
    }
    
	/**
     * Reenables the Okay button.
     */
    protected final void enableButton(){
        okButton.setEnabled(true);
    }

    /**
     * Close the dialog after possibly asking the user for a confirmation.
     * 
     * @see com.nokia.em.bts.common.util.ui.BaseDialog#closeWindow()
     */
    @Override
    protected void closeWindow() {
    	// if timer is locked, ask for user confirmation 
    	if ( isTimerRunning() ) {
            // Asks with two options; the window is hidden only if the result equals strings2[2],
            // otherwise the method returns and the dialog stays open.
            Object result = DialogUtil.showOptionDialog(this, 
            		               bundle.getString(strings2[4]), 
            		               bundle.getString(strings2[0]), 
            		               bundle.getString(strings2[3]), 
            		               new String[] {strings2[5], strings2[1] }, 
            		               0, null);
        	// exit function if not confirmed 
        	if ( ! strings2[2].equals(result) ) {
        		return;
        	}
            setVisible(false);
            return;
    	}

    	// if timer is not locked, simply close the window
		setVisible(false); 
    }
    
    /**
     * Initialize the GUI.
     * 
     * @throws Exception on error
     */
    private void initComponents() throws Exception
    {
    	FormPanel panel = getFormPanel();
    	// Sets a client property on the form panel before the layout is installed.
    	panel.putClientProperty(strings2[23], WidgetConstants.LABEL_TYPE_DEFAULT ); 
    	
        IndentedLayout indentedLayout = new IndentedLayout( 0, PADDING, PADDING, PADDING);
        panel.setLayout(indentedLayout);

        // Six columns match the six cells of the header and of each row; setFillColumn(3) and
        // setFillRow(3) pick which column and row take spare space.
        GridFormLayout gridLayout = new GridFormLayout(6, PADDING, PADDING, PADDING, PADDING);
        gridLayout.setFillColumn(3);
        gridLayout.setFillRow(3);

        contentPanel = new FormPanel(gridLayout);
        contentPanel.setBackground(panel.getBackground());

        // Needs bundle, which the constructor sets before calling initComponents.
        labelWidth = computeLabelWidth();
        
    	okButton.setName(strings2[25]);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);
        setButtons(new JButton[] {okButton});

        panel.add(contentPanel);
        
        okButton.addActionListener(new OkButtonListener(this));

        // contentPanel and labelWidth, both needed by buildForm, are already set at this point.
        controller.initialize();
        
        Localizer localizer = LocalizerFactory.getLocalizer(strings2[26]);
        localizer.setResourceBundle(bundle);
        // Applies the bundle's texts to the dialog's components through the Swing binding.
        localizer.localize(new SwingLocalizerBinding(this));
        
        this.setTitle(bundle.getString(strings2[24])); 
        pack();
        // Non-modal, so the dialog does not block other windows while rows are applied.
        setModal(false);
    }
    
    /**
     * Handler for the OK button.
     */
    final void onOk()
    {
        // Access confirmation comes first and the busy check second; either one returns without
        // changing any field, model or table entry.
        if (!CoreAssetRegistry.confirmAccess(this, bundle.getString(strings2[19])))
        {
            return;
        }

        if (CoreAssetRegistry.isBusy()){
            DialogUtil.showMessage(this, bundle.getString(strings2[18]));
            return;
        }
        
        int i = findInvalidRow();
        
        if(i == -1)
        {
    	    // OK stays disabled until onSuccess or onFailure handles the last row.
    	    okButton.setEnabled(false);
            for (int i11 = 0; i11 < progressModels.length; i11++)
            {
                progressModels[i11].setValue(progressModels[i11].getMinimum());
            }

            String oldName = "";
            String oldValue = "";
            // Copies the entered values into column 3. Rows that repeat the previous key take the
            // value of the group's first field, so disabled fields are never read. Example: keys
            // A, A, B with texts 5, x, 7 store 5, 5, 7.
            for (int i1 = 0; i1 < entries.length; i1++)
            {
                if ( oldName.equals( entries[i1][0]))
                {
                    entries[i1][3] = oldValue;
                }
                else
                {
                    oldValue = valueFields[i1].getText();
                    entries[i1][3] = oldValue;
                }
                oldName = entries[i1][0];
            }
            // Updates always start at row 0, and onSuccess and onFailure move through the
            // remaining rows.
            currentIndex = 0;
            statusLabels[currentIndex].setText(bundle.getString(strings2[16]));
            controller.startUpdate(currentIndex);
        }
        else
        {
        	// The message arguments are the row's key, minimum and maximum, and the balloon is
        	// anchored to that row's field.
        	Object[] args = {
            		entries[i][0],
            		entries[i][2],
            		entries[i][1],
            		};
            String text = MessageFormat.format( 
            		bundle.getString(strings2[17]) , 
            		args 
            		);
            showBalloon(i, text);
        }
    }
    
    /**
     * Shows the given text in a baloon window.
     * 
     * @param index  the index of the antenna
     * @param text  the text for the balloon
     */
    private void showBalloon(int index, String text)
    {
        // Closes any open balloon so that only one is shown at a time.
        if (balloon != null){
            balloon.close();
        }
        String ok = this.getLocalizedText(strings2[7]);
        balloon = new Balloon(valueFields[index], this, text, 
                ok, 0);
        balloon.open();
    }
    
    /**
     * Returns the index of the first invalid row. (Value not in the range of
     * min/max) If all values are valid, -1 is returned.
     * 
     * @return The index of the first invalid row or -1.
     */
    private int findInvalidRow(){
        // Scans rows in order and stops at the first one whose text fails to parse, is below the
        // minimum (compared as double) or is above the maximum (compared as float). Since i is
        // incremented after the check, i-1 is the failing row: if row 1 fails, i becomes 2 and 1
        // is returned. Disabled fields are checked too, holding whatever text was copied into
        // them.
        boolean valid = true;
        int i = 0;
        while(valid && i < entries.length){
            try{
                double test = 
                    Double.parseDouble(entries[i][2]);
                double input = Double.parseDouble((valueFields[i].getText()));
                float test2 = Float.parseFloat(valueFields[i].getText());
                float test1 = Float.parseFloat(entries[i][1]);
                if( test > input || test2 > test1 ){
                    valid = false;
                }
            }
            catch(Exception e){
                valid = false;
            }
            i++;
        }
        return (valid ? -1 : (i-1));
    }

    /**
     * Timer listener.
     * 
     * @param index the antenna connector index
     */
    final void advanceProgress(int index)
    {
        // Adds one per tick and stops the timer once the maximum is reached; this alone never
        // calls onSuccess or onFailure. Starting at value v with maximum m, it stops after m - v
        // ticks.
        if (progressModels[index].getValue() >= progressModels[index].getMaximum())
        {
            timer.stop();
            return;
        }
        progressModels[index].setValue(progressModels[index].getValue() + 1);
    }
    
    /**
     * Builds 26 keys from a prefix, the index and a suffix, looks up each text and returns the
     * widest of them in the dialog font.
     */
    private int computeLabelWidth(){
    	String[] testTexts = new String[ALPHABET_SIZE];
    	for ( int i = 0 ; i < ALPHABET_SIZE ; i++ ) {
    		testTexts[i] = bundle.getString(strings2[27] + i + strings2[28] );
    	}
    	return FontUtil.getMaxTextWidth(getFont(), testTexts);
    }
    
    /** Encoded string constants, decoded in the static initializer. */
    static private final String[] strings2;
    
    static{
    	// Holds 29 entries, filled in order by the loop below and published as strings2.
    	String[] strings = new String[29];
    	String[] current = strings;
    	int currentCount = 0;
    	String currentString = "";
    	int xorPosition = -1;
    	
    	decoding:
    	while(true){
    		// Each pass XORs every character of the current string with one of five key
    		// characters, chosen by the character's position.
    		xorPosition++;
    		char[] baseChars = currentString.toCharArray(); 
    		
    		int i = 0;
    		do{
    			char currentChar = baseChars[i];
    			// The key repeats every five positions, so positions 2 and 7 use the same key.
    			switch(i % 5){
    				case 0:
    					baseChars[i] = (char)(currentChar ^ 'q');
    					break;
    				case 1:
    					baseChars[i] = (char)(currentChar ^ 'P');
    					break;
    				case 2:
    					baseChars[i] = (char)(currentChar ^ 'X');
    					break;
    				case 3:
    					baseChars[i] = (char)(currentChar ^ '6');
    					break;
    				case 4:
    					baseChars[i] = (char)(currentChar ^ '-');
    					break;
    			}
    			i++;
    		}while(i < baseChars.length);
    		// The interned result is stored by the switch below at the index given by
    		// currentCount.
    		currentString = new String(baseChars).intern(); 
    		
    		// Pass n stores at index n, then resets the working string and moves on to index n +
    		// 1; pass 28 reaches the default case, which stores the last entry and leaves the
    		// loop.
    		switch(xorPosition){
    			case 0:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 1;
            		currentString = "";
            		break;
    			}
    			case 1:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 2;
            		currentString = "";
            		break;
    			}
    			case 2:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 3;
            		currentString = "";
            		break;
    			}
    			case 3:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 4;
            		currentString = "";
            		break;
    			}
    			case 4:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 5;
            		currentString = "";
            		break;
    			}
    			case 5:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 6;
            		currentString = "";
            		break;
    			}
    			case 6:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 7;
            		currentString = "";
            		break;
    			}
    			case 7:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 8;
            		currentString = "";
            		break;
    			}
    			case 8:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 9;
            		currentString = "";
            		break;
    			}
    			case 9:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 10;
            		currentString = "";
            		break;
    			}
    			case 10:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 11;
            		currentString = "";
            		break;
    			}
    			case 11:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 12;
            		currentString = "";
            		break;
    			}
    			case 12:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 13;
            		currentString = "";
            		break;
    			}
    			case 13:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 14;
            		currentString = "";
            		break;
    			}
    			case 14:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 15;
            		currentString = "";
            		break;
    			}
    			case 15:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 16;
            		currentString = "";
            		break;
    			}
    			case 16:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 17;
            		currentString = "";
            		break;
    			}
    			case 17:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 18;
            		currentString = "";
            		break;
    			}
    			case 18:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 19;
            		currentString = "";
            		break;
    			}
    			case 19:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 20;
            		currentString = "";
            		break;
    			}
    			case 20:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 21;
            		currentString = "";
            		break;
    			}
    			case 21:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 22;
            		currentString = "";
            		break;
    			}
    			case 22:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 23;
            		currentString = "";
            		break;
    			}
    			case 23:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 24;
            		currentString = "";
            		break;
    			}
    			case 24:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 25;
            		currentString = "";
            		break;
    			}
    			case 25:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 26;
            		currentString = "";
            		break;
    			}
    			case 26:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 27;
            		currentString = "";
            		break;
    			}
    			case 27:{
    				current[currentCount] = currentString;
    				current = strings;
            		currentCount = 28;
            		currentString = "";
            		break;
    			}
    			default:{
    				current[currentCount] = currentString;
    				break decoding; 
    			}
    		}	
    	}
    	// Published only after all entries are filled; the logger is created here as well, so log
    	// stays null until this block finishes.
    	strings2 = strings;
    	log = Logger.getLogger(AntennaDialog.class);
    }
    
    /**
     * Listener class for the "OK" button.
     */
    private static class OkButtonListener implements ActionListener
    {
        /** Backreference. */
        private final AntennaDialog dialog;

        /**
         * Constructor.
         * 
         * @param d the calling dialog
         */
        OkButtonListener(AntennaDialog d)
        {
            // Static class, so the dialog is held through an explicit field rather than an outer
            // instance.
            super();
            dialog = d;
        }
        
        /**
         * Listener method.
         * 
         * @param arg0 the event
         */
        public void actionPerformed(ActionEvent arg0)
        {
            // Delegates to onOk, which does the access checks and validation.
            dialog.onOk();
        }
    }

    /**
     * Listener class for the timer.
     */
    private class TimerListener implements ActionListener
    {
        /** Antenna index. */
        private final int index;

        /**
         * Constructor.
         * 
         * @param index the antenna index
         */
        public TimerListener(int index)
        {
            // Each timer gets its own listener bound to the row that was active when it was
            // started.
            super();
            this.index = index;
        }

        /**
         * Listener method.
         * 
         * @param e the event
         */
        public void actionPerformed(ActionEvent e)
        {
            // Always advances the bound row, even after currentIndex has moved on.
            advanceProgress(index);
        }
    }

    /**
     * Listener for changes of a value field, bound to the progress model of its row.
     */
    private class FieldChangeListener implements ChangeListener
    {
        /** The progress model of the row. */
        private final ProgressBarModel model;

        /**
         * Constructor.
         * 
         * @param model the progress model of the row
         */
        FieldChangeListener(ProgressBarModel model)
        {
            // Bound to a single row's model when buildForm creates the field.
            super();
            this.model = model;
        }

        /**
         * Resets the progress of the row.
         * 
         * @param e the event
         */
        public void stateChanged(ChangeEvent e)
        {
            // Resets the row's bar to its minimum on any change of the field.
            model.setValue(model.getMinimum());
        }
    }
    
    /**
     * Maps each group key to the list of its value fields, kept in the order in which they were
     * added.
     */
    static private class FieldGroups
    {
        /**
         * Raw map whose keys are group keys and whose values are lists of PTextField.
         */
        private final Map groups = new HashMap();
        
        public FieldGroups()
        {
        }
        
        /**
         * Linear scan over all groups, returning the first key whose list contains the field, or
         * an empty string when none does.
         */
        public String findGroupKey( PTextField searchedField ){
        	for( Iterator iter = groups.keySet().iterator();iter.hasNext();){
        		String mapKey = iter.next().toString();
        		if(((List)getFields(mapKey)).contains(searchedField)){
        			return mapKey; 
        		}
        	}
        	return "";
        }

        /**
         * Creates the list on the key's first use and ignores a field that is already in its
         * group.
         */
        public void addField( String group, PTextField field )
        {
        	if( groups.containsKey( group )){
        		List l = (List) groups.get( group );
        		if( ! l.contains( field )){
            		l.add( field );
        		}
        	}else{
        		List l = new ArrayList();
        		l.add( field );
        		groups.put( group, l );
        	}            
        }

        /**
         * Returns null both for a null key and for a key that has no group.
         */
        public List getFields( String group )
        {
        	if( group == null ){
        		return null;
        	}
            Object o = groups.get( group );
            return o != null ? (List) o : null;
        }
    }
    
}
