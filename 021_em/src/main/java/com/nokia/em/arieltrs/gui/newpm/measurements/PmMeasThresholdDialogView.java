/*
 * Shows a modal dialog where the user turns on and sets a threshold for each performance counter
 * of one measurement, and writes the results back into a map the caller supplies. The caller
 * passes the counter models and the current values to setUsedModel. That builds one row per
 * counter (checkbox, spinner, range label) in the inner panel, sorted by the number after the
 * counter's "C", and fills the rows from the values map. The checkbox and spinner listeners keep
 * OK enabled only while every checked row holds an acceptable value. OK stores the rows into the
 * map, negating the values of unchecked rows and, for some counter families, copying each value to
 * its sibling counters; it then hides the dialog and raises the flag read by getUpdateThresholds.
 * Cancel only hides the dialog, and Restore Defaults only reloads the rows from the model
 * defaults.
 */
package com.nokia.em.arieltrs.gui.newpm.measurements;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.pm.PMThresholdModel;
import com.nokia.em.bts.trs.model.pm.PMThresholdModel.ValueType;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.jalsalor.widgets.spinner.DecimalSpinnerModel;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to set threshold values for PPM.
 * 
 */
public class PmMeasThresholdDialogView extends DialogViewBase 
{

    /**
     * Range of the seconds spinner; both ends also appear in that row's range label, for example 1
     * to 900.
     */
    public static final int SECONDS_MIN_VALUE = 1;
    public static final int SECONDS_MAX_VALUE = 900;
    private static final int SECONDS_STEP = 1;
    /**
     * Range of the integer percentage spinner, 1 to 99, also shown in its range label.
     */
    public static final int PERCENTAGE_MIN_VALUE = 1;
    public static final int PERCENTAGE_MAX_VALUE = 99;

    /**
     * Lower bound of every other integer spinner. The upper bound 999999 applies unless the model
     * supplies a conditional default, and getSpinnerMaxNumber also falls back to it.
     */
    public static final int NUMBER_MIN_VALUE = 1;
    public static final int NUMBER_MAX_VALUE = 999999;
    private static final int NUMBER_STEP = 1;
    
    /**
     * Bounds of the double percentage spinner, given in percent rather than as a fraction:
     * 1/100000 gives 0.00001 and 9999999/100000 gives 99.99999. The step equals the minimum, so
     * the spinner moves in units of the fifth fraction digit.
     */
    public static final double PERCENTAGE_LOW_MIN_VALUE = (double) 1/100000; //1E-5
    public static final double PERCENTAGE_LOW_MAX_VALUE = (double) 9999999/100000;
    private static final double PERCENTAGE_LOW_STEP = PERCENTAGE_LOW_MIN_VALUE;
    /**
     * Narrower bounds, 0.001 to 0.999 in steps of 0.001, chosen by createPercentageSpinnerModel
     * only when its flag is false.
     */
    private static final double PERCENTAGE_NORMAL_MIN_VALUE = (double) 1/1000; //1E-3
    private static final double PERCENTAGE_NORMAL_MAX_VALUE = (double) 999/1000;
    private static final double PERCENTAGE_NORMAL_STEP  = PERCENTAGE_NORMAL_MIN_VALUE;

    /**
     * Both buildUI methods use this localizer on components after adding them, so it must be set
     * before buildUI runs.
     */
    protected Localizer myLocalizer;
    private PPanel myPropertyAreaPanel;    
    /**
     * Single threshold panel created in buildUI and reused for every setUsedModel call; it is
     * placed into the property area only once a non-empty model arrives.
     */
    private PmThresholdPanel myCurrentThresholdPanel;
    private JButton	myOKButton;
    private JButton myCancelButton;
    private JButton	myRestoreDefaultsButton;
    /**
     * Caller-owned map from counter key to threshold value. The panel reads it when loading rows
     * and writes into it when OK is pressed, so the caller sees the results in the same map; a
     * negative number marks a disabled threshold and null marks no value.
     */
    protected Map<String, Object> myThresholdValues;
    
    /**
     * Set only by the OK button and reset only by clear, so after the dialog closes a caller can
     * tell OK apart from Cancel.
     */
    private boolean myUpdateThresholds;
    private PmMeasThresholdDialogControl myControl;
    
    /**
     * Max visible fraction digits for percentage values
     */
    private static final int MAX_FRACTION_DIGITS = 5;
    
    /**
     * Bundle holding the range-label patterns, looked up under "PmThresholdModel." followed by the
     * value type name.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PmMeasThresholdDialogView.class);
    /**
     * Constructor for PmMeasThresholdDialogView
     * 
     * @param control
     *            PmMeasThresholdDialogControl
     * @param parent
     *            JFrame
     */
    public PmMeasThresholdDialogView(PmMeasThresholdDialogControl control, JFrame parent) 
    {
        super(control, parent);

        setDestroyOnClose(true);
        setScaledByFontSize(true);
        myControl = control;
       
        // Assigned before buildUI because both buildUI methods pass the component tree to this
        // localizer.
        myLocalizer = LocalizerRegistry.lookupAndSetBundle( "swing", I18n.getI18n().getBundle( getClass() ) );
        buildUI();
        // Listeners are attached last because the buttons do not exist until buildUI has created
        // them; swapping these two calls would dereference null buttons.
        initListeners();
    }

    /**
     * Handles actionListener for buttons Restore Def. OK, Cancel
     */
    private void initListeners() 
    {

        // Each button gets its own listener instance; the listener tells the buttons apart by
        // event source, so any instance handles all three the same way.
        myOKButton.addActionListener(new PmButtonActionListener());
        myCancelButton.addActionListener(new PmButtonActionListener());
        myRestoreDefaultsButton.addActionListener(new PmButtonActionListener());

    }

    /**
     * Clears current view reference.
     */
    public void dispose() 
    {
        // Drops the reference to the caller's map before the base class disposes the window.
        myThresholdValues = null;
        super.dispose();
    }

    
    /**
     * Set used model of this view.
     * @param usedModel  Set used model to this view.
     */
    public void setUsedModel( Object usedModel , Map<String, Object> aThresholdValues)
    {   
        // Stored before the panel is filled because the panel's setValues reads the current values
        // from this field.
        myThresholdValues = aThresholdValues;
        // Any argument other than a Map is ignored, apart from the values map stored above. The
        // cast below is unchecked, so the map is expected to hold PMThresholdModel values keyed by
        // counter.
        if(usedModel instanceof Map<?, ?>)
        {
        	Map<String, PMThresholdModel> tempMap = (Map<String, PMThresholdModel>)usedModel;

	        // An empty model leaves the property area untouched; returning here also stops the
	        // panel's buildUI from reading the first key of an empty list.
	        if (tempMap.size() < 1) 
	        {
	            return;
	        }
	
	        // The panel first rebuilds its rows and loads their values, then replaces whatever the
	        // property area held.
	        myCurrentThresholdPanel.setUsedModel(tempMap);
	        myPropertyAreaPanel.removeAll();
	        myPropertyAreaPanel.add(myCurrentThresholdPanel);
        }
    }
    
    /**
     * sets properties and sizes before this view is displayed.
     * 
     *
     */
    public void showRequest() 
    {
        // pack lays out the components so that the preferred size read below reflects the rows
        // built by setUsedModel.
        pack();
        restoreSettings();

        // The final size is the preferred size scaled by ScaleUtils, not the size left by pack or
        // restoreSettings; the scaled values also go to ensureMinimumSize.
        Dimension sizeNotScaled = getSize();
        sizeNotScaled.width = getPreferredSize().width;
        sizeNotScaled.height = getPreferredSize().height;
        Dimension size = ScaleUtils.scaledCopyDimension(sizeNotScaled);
        ensureMinimumSize(size.width, size.height);
        setSize(size);
        
        // OK is made the default button again so that Enter triggers it, and focus goes to the
        // property area before the dialog is shown.
        myButtonPanel.getRootPane().setDefaultButton( myOKButton );
        myPropertyAreaPanel.requestFocus();
        setVisible( true );
    }

    /**
     * Updates thresholds panels element enabled state
     */
    public void updateGuiState() 
    {
        // The panel exists after construction, but its maps and key list are filled only by
        // setUsedModel, so call this after a non-empty model has been set.
        if(myCurrentThresholdPanel != null) 
        {
            myCurrentThresholdPanel.updateGuiState();
        }
    }

    /**
     * Clears the update thresholds flag.
     */
    public void clear() 
    {        
        // Call before reopening the dialog so that an earlier OK does not make a later Cancel look
        // like an accepted change.
        myUpdateThresholds = false;
    }

    /**
     * Builds user interface and layout.
     */
    protected void buildUI() 
    {
        // Runs after the constructor's setDestroyOnClose(true), so false is the setting in effect;
        // the dialog is made modal.
        setDestroyOnClose(false);
        setModal(true);

        ResourceBundle aResourceBundle = I18n.getI18n().getBundle( getClass() );
        setTitle( aResourceBundle.getString( "PmGui.PmMeasThresholdDialogView.Title_Text" ) );

        // Created empty; its rows are built only when setUsedModel supplies counter models.
        myCurrentThresholdPanel = new PmThresholdPanel();

        // The property area is the base class's upper panel, switched to BorderLayout so that the
        // threshold panel added later fills it.
        myPropertyAreaPanel = myUpperPanel;
        myPropertyAreaPanel.setLayout(new BorderLayout());
        
        myOKButton = new JButton();
        myOKButton.setName("OkAction");
        myCancelButton = new JButton();
        myCancelButton.setName("CancelAction");
        myRestoreDefaultsButton = new JButton();
        myRestoreDefaultsButton.setName("PmGui.PmMeasThresholdDialogView.RestoreThresholdsAction");
        
        // Restore Defaults sits on the west side of the button panel; OK and Cancel are passed to
        // the base class's addButtons in that order.
        myButtonPanel.add(myRestoreDefaultsButton, BorderLayout.WEST);
        ArrayList<JButton> buttonsList = new ArrayList<JButton>( 1 );
        buttonsList.add( myOKButton );
        buttonsList.add( myCancelButton );
        addButtons(buttonsList, 0, true);

        myButtonPanel.getRootPane().setDefaultButton( myOKButton ); 
       
        // Localization runs after every component here, including the buttons, has been added,
        // because it walks the hierarchy as it stands now. Threshold rows added later are
        // localized by the panel's own buildUI.
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( this ) );
        
    }

    /**
     * Help functionality of dialog
     * 
     */
    protected void helpRequest() 
    {
        // Help is delegated to the control passed to the constructor.
        myControl.helpRequest();
    }

    /**
     * returns flag indication if configuration changes will be applied.
     * 
     * @return boolean
     */
    protected boolean getUpdateThresholds() 
    {
        return myUpdateThresholds;
    }

    /**
     * Formats an Integer to its absolute value; 0 and non-Integer values give null.
     *  
     */
    private Object formatIntegerValue(Number aObject)
    {

        Object returnMe = null;
        // Zero maps to null so the spinner shows no value, and the sign is dropped because the
        // checkbox carries it: -15 gives 15, 15 gives 15, 0 gives null. Any Number that is not an
        // Integer, such as a Long, also gives null.
        if(aObject instanceof Integer)
        {
	        Integer tempInt = aObject.intValue();
        	if(tempInt == 0)
        	{
        		returnMe = null;
        	}
        	else
        	{
        		returnMe = Math.abs(tempInt);
        	}
        }
        return returnMe;
    }

    /**
     * Changes the percentage value to scaled and formated (visible) percentage value
     * 
     * @param aObject
     * @return percentage value or null if aObject isn't a double value
     */
    private Object formatToPercentage(Object aObject)
    {
        
        // Stored thresholds are signed fractions, but the spinner shows a positive percentage, so
        // -0.25 becomes 25.0. An Integer or any other non-Double input returns null, which clears
        // the spinner.
        if(aObject instanceof Double)
        {
            double tempDouble = Math.abs(((Double) aObject).doubleValue());
            tempDouble = tempDouble * 100;
            // The percentage is rounded to at most five fraction digits, so the shown value is
            // rounded; for example 0.1234567 becomes 12.34567. The rounding does not depend on the
            // locale's grouping or decimal separator.
            return BigDecimal.valueOf(tempDouble).setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_EVEN).doubleValue();
        }
        return null;
    }

    /**
     * Panel with a checkbox and a value spinner for each counter threshold.
     */
    private class PmThresholdPanel extends JPanel implements ItemListener, ChangeListener 
    {   
        /**
         * Checkbox-to-spinner pairs used by the listeners, which receive only the event source.
         */
        private Map<JCheckBox, PSpinner> myThresholdControls;
        private Map<String, PMThresholdModel> myThresholdModelMap;
        /**
         * Counter keys in display order, ascending by the integer after the first C; several
         * methods use element 0 to identify the counter family.
         */
        private List<String> mySortedKeys;
        private Map<String, JCheckBox> myCheckboxMap;
        private Map<String, PSpinner> mySpinnerMap;
        /**
         * Range label of the spinner built most recently. createSpinner replaces it on every call
         * and buildUI adds it right after that spinner, so each row gets its own label.
         */
        private PLabel myRangeLabel;
        private Map<String, Number> myDefaultValueMap;
        /**
         * Dialog title of the first sorted model; isPHBCounter shortens it in place to the part
         * after the last underscore.
         */
        private String myThresholdTitle;
        
        /**
         * Simple layouted JPanel
         */
        protected PmThresholdPanel() 
        {
            // MigLayout puts each row as checkbox, spinner, range label, with the title spanning
            // the first row.
            super(new MigLayout());
        }

        public void setUsedModel(Map<String, PMThresholdModel> aModel) 
        {
            // Every map is replaced on each call so rows from an earlier model do not linger.
            // buildUI must run before setValues, because setValues looks up checkboxes and
            // spinners in the maps that buildUI fills.
            myThresholdModelMap = aModel;
            mySortedKeys = getSortedKeyList(aModel);
            
            myDefaultValueMap = new HashMap<String,Number>();
            myThresholdControls = new HashMap<JCheckBox, PSpinner>();
            myCheckboxMap = new HashMap<String,JCheckBox>();
            mySpinnerMap = new HashMap<String, PSpinner>();

            buildUI();
            setValues();
        }
        /**
         * sorts the threshold models according to counter sequence
         * @param thresholdModelMap 
         * @return sorted counter keys
         */
        private List<String> getSortedKeyList(Map<String, PMThresholdModel> thresholdModelMap) {
            
            List<String> result = new ArrayList<String>();
            
            for (String counter : thresholdModelMap.keySet()) 
            {
                // Insertion sort: each key is appended and then swapped leftward while its left
                // neighbour has a larger sequence number. For keys C10, C2, C0 arriving in that
                // order, C2 moves before C10, then C0 moves to the front, giving C0, C2, C10.
                // Equal numbers are never swapped, so they keep the map's iteration order.
                int size = result.size();
                result.add(size, counter);
                for (int x = size; x > 0; x--)
                {
                    sort(counter, result, x);
                }                
            }
            return result;
        }

        /**
         * Performs sort
         * @param counterNew
         * @param result
         * @param x
         */
        private void sort(String counterNew, List<String> result, int x) {
            // Swaps positions x-1 and x when the key at x-1 has a larger sequence number than
            // counterNew. M5117C-1 gives -1 and sorts before M5117C0, and a key without C gets
            // Integer.MAX_VALUE and sorts last. A suffix that is not an integer makes parseInt
            // throw NumberFormatException.
            String counterOld = result.get(x - 1);            
            int counterSequenceNew = counterNew.indexOf("C") > -1 ? Integer.parseInt(counterNew.substring(counterNew
                    .indexOf("C") + 1)) : Integer.MAX_VALUE;
            int counterSequenceOld = counterOld.indexOf("C") > -1 ? Integer.parseInt(counterOld.substring(counterOld.indexOf("C") + 1)) : Integer.MAX_VALUE;
            if (counterSequenceOld > counterSequenceNew) 
            {
                result.remove(x - 1);
                // After the removal, the element that was at x has moved to x-1, so inserting
                // counterOld at x completes the swap.
                result.add(x, counterOld);
            }
        }
        private void buildUI() 
        {
            // Clears the rows of a previous model before rebuilding.
            removeAll();

            // The whole panel takes its title from the model of the first sorted key; the outer
            // setUsedModel ensures the list is not empty.
            myThresholdTitle = myThresholdModelMap.get(mySortedKeys.get(0)).getThresholdDialogTitle();
            PLabel titlePLabel = new PLabel();
            titlePLabel.setName(myThresholdTitle);
            titlePLabel.setLabelType(ClientProperties.LABEL_TITLE);
            add(titlePLabel, "span, wrap");
            
            for (String counter : mySortedKeys ) 
            {
                PMThresholdModel thresholdModel = myThresholdModelMap.get(counter);
                JCheckBox counterCheckbox = new JCheckBox();
                counterCheckbox.setName(thresholdModel.getCounterLabelName(counter));
                counterCheckbox.addItemListener(this);
                add(counterCheckbox);
                
                // createSpinner also sets myRangeLabel as a side effect, so the label added two
                // lines below belongs to this spinner.
                PSpinner valueSpinner = createSpinner(thresholdModel);
                valueSpinner.addChangeListener(this);
                add(valueSpinner, "growx");
                
                add(myRangeLabel, "gapright 12,wrap");
                
                // All four maps are filled under the same row so the setters, the store step and
                // the listeners can reach a row's checkbox and spinner from either side.
                myCheckboxMap.put(counter, counterCheckbox);
                mySpinnerMap.put(counter, valueSpinner);
                myDefaultValueMap.put(counter, thresholdModel.getDefaultValue());
                myThresholdControls.put(counterCheckbox, valueSpinner);
                
            }
            // Localizes the title label and checkboxes just added.
            myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        }

        /*
         * Match spinner value type
         * 
         */
        private PSpinner createSpinner(PMThresholdModel aModel) 
        {
            PSpinner result;
            // The percentage spinner always uses the low range here. Its label reads 0.00001 to
            // 99.99999 with exactly five fraction digits, with separators from the default locale
            // of NumberFormat.getInstance.
            if((aModel.getValueType() == ValueType.DOUBLE_PERCENTAGE_TYPE))
            {
                PSpinner tempSpinner = new PSpinner(createPercentageSpinnerModel(true));
                tempSpinner.setColumns(8);
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
                numberFormat.setMinimumFractionDigits(MAX_FRACTION_DIGITS);
                myRangeLabel = PLabel.createRangeLabel(
                        MessageFormat.format(theRB.getString("PmThresholdModel." + aModel.getValueType().toString()).toLowerCase(), numberFormat.format(PERCENTAGE_LOW_MIN_VALUE), 
                                numberFormat.format(PERCENTAGE_LOW_MAX_VALUE)));
                return tempSpinner;
            }
            
            Integer min;
            Integer max;
            Integer intMaxVal;
            // Each integer spinner starts at 1; the switch picks the bounds that both the model
            // and the range label use.
            switch(aModel.getValueType())
            {
                case SECONDS_TYPE:
                    result = new PSpinner(new SpinnerIntegerModel(1, SECONDS_MIN_VALUE, SECONDS_MAX_VALUE, SECONDS_STEP));
                    min = SECONDS_MIN_VALUE;
                    max = SECONDS_MAX_VALUE;
                break;
                case INTEGER_PERCENTAGE_TYPE:
                    result = new PSpinner(new SpinnerIntegerModel(1, PERCENTAGE_MIN_VALUE, PERCENTAGE_MAX_VALUE, NUMBER_STEP));
                    min = PERCENTAGE_MIN_VALUE;
                    max = PERCENTAGE_MAX_VALUE;
                break;
                    /**
                     * The default value is the maximum only for number types
                     * with a condition default value, else 999999 is used
                     */
                default:
                    // For example, a model flagged with a conditional default of 500 gets a
                    // spinner from 1 to 500, while a null default falls back to 1 to 999999.
                    if(aModel.isCondtionDefaultValue() == true && aModel.getDefaultValue() != null)
                    {
                        intMaxVal = aModel.getDefaultValue().intValue();
                    }
                    else
                    {
                        intMaxVal = NUMBER_MAX_VALUE;
                    }
                    result = new PSpinner(new SpinnerIntegerModel(1, NUMBER_MIN_VALUE, intMaxVal, NUMBER_STEP));
                    min = NUMBER_MIN_VALUE;
                    max = intMaxVal;
                break;
            }
            // The bundle pattern for the value type is lowercased before the bounds are inserted.
            myRangeLabel = PLabel.createRangeLabel(MessageFormat.format(theRB.getString("PmThresholdModel." + aModel.getValueType().toString()).toLowerCase(), min, max));
            return result;
        }
        
        /*
         * Gives two different models
         * 
         */
        private DecimalSpinnerModel createPercentageSpinnerModel(boolean aLow)
        {
            // Both models start at their minimum value and keep five fraction digits.
            if(aLow)
            {
               return new DecimalSpinnerModel(PERCENTAGE_LOW_MIN_VALUE, PERCENTAGE_LOW_MIN_VALUE,
                        PERCENTAGE_LOW_MAX_VALUE, PERCENTAGE_LOW_STEP, MAX_FRACTION_DIGITS);
            }
            else 
            {
                return new DecimalSpinnerModel(PERCENTAGE_NORMAL_MIN_VALUE, PERCENTAGE_NORMAL_MIN_VALUE,
                        PERCENTAGE_NORMAL_MAX_VALUE, PERCENTAGE_NORMAL_STEP, MAX_FRACTION_DIGITS);
            }
        }
        /**
         * Set values
         *
         */
        private void setValues() 
        {            
            // A counter with no entry in the values map gets null, so its row shows an unchecked
            // box and an empty spinner.
            for (String counter : mySortedKeys )
            {
                PMThresholdModel thresholdModel = myThresholdModelMap.get(counter);
                setValuesToUI(myCheckboxMap.get(counter), mySpinnerMap.get(counter), thresholdModel.getValueType(), myThresholdValues.get(counter));
            }
        }

        /**
         * Takes an threshold value from spinner and stores them as threshold
         * value.
         */
        private void storeThresholdValues() 
        {          
            // Counter families that share thresholds are written through storeSameCounterValues;
            // all other counters are stored one by one below.
            NodeType nodeType = getNodeTypeByCounterID();
            if (nodeType != NodeType.OTHER) 
            {
                storeSameCounterValues(nodeType);
            } 
            else 
            {
                for (String counter : mySortedKeys) 
                {
                    Number tempNo = (Number) mySpinnerMap.get(counter)
                            .getValue();
                    // An empty spinner stores null for that counter.
                    if (tempNo == null) 
                    {
                        myThresholdValues.put(counter, null);
                        continue;
                    }

                    if (myThresholdModelMap.get(counter).getValueType() == ValueType.DOUBLE_PERCENTAGE_TYPE) 
                    {
                        // The spinner shows percent, so dividing by 100 gives the stored fraction:
                        // 12.5 with the checkbox cleared is stored as -0.125, and with it set as
                        // 0.125.
                        Double valueInPercent = tempNo.doubleValue() / 100;
                        double tempTempNo = valueInPercent.doubleValue();
                        if (myCheckboxMap.get(counter).isSelected() == false) 
                        {
                            tempTempNo = -tempTempNo;
                        }
                        // The fraction is compared with getSpinnerMaxNumber; when the test fails
                        // nothing is written, and the map keeps the counter's previous entry.
                        if (Math.abs(valueInPercent.doubleValue()) < getSpinnerMaxNumber(mySpinnerMap
                                .get(counter)))
                        {
                            myThresholdValues.put(counter, tempTempNo);
                        }

                    } 
                    else 
                    {
                        // Integer thresholds keep the spinner value, negated when the checkbox is
                        // cleared, so 30 unchecked becomes -30.
                        int tempTempNo = tempNo.intValue();
                        if (myCheckboxMap.get(counter).isSelected() == false) 
                        {
                            tempTempNo = -tempTempNo;
                        }
                        myThresholdValues.put(counter, tempTempNo);
                    }                    
                }
            }
        }

        /**
         * Sets threshold values to default.
         */
        private void resetThresholdValuesToDefault() 
        {
            // Only the widgets change; the values map is not written until OK stores the rows, so
            // Cancel after Restore Defaults keeps the old values.
            for (String counter : mySortedKeys) 
            {
                PMThresholdModel thresholdModel = myThresholdModelMap
                        .get(counter);
                setValuesToUI(myCheckboxMap.get(counter),
                        mySpinnerMap.get(counter), thresholdModel.getValueType(),
                        thresholdModel.getDefaultValue());
            }
        }
        
        /**
         * Sets the value and ceckbox in the UI
         * 
         */
        private void setValuesToUI(JCheckBox aCheckbox, PSpinner aSpinner,
                ValueType aValueType, Object aValue) 
        {
            // The value comes either from the values map or from a model default, and may be a
            // Number, a String or null.
            Object defaultValue = aValue;
            // detect string --> Numbers.
            if (defaultValue instanceof String) 
            {
                String defaultString = (String) defaultValue;
                // This exact text, in any case, means no threshold; any other string must parse as
                // a double, or parseDouble throws NumberFormatException.
                if (defaultString.equalsIgnoreCase("No default threshold"))
                {
                    defaultValue = null;
                } 
                else 
                {
                    defaultValue = Double.parseDouble(defaultString);
                }
            }

            // Set default value.
            if (defaultValue == null) 
            {
                // Null clears both the checkbox and the spinner.
                aCheckbox.setSelected(false);
                aSpinner.setValue(null);
            } 
            else if (aValueType == ValueType.DOUBLE_PERCENTAGE_TYPE) 
            {
	                // The sign sets the checkbox and the magnitude goes to the spinner in percent:
	                // 0.05 gives a checked box and 5.0, -0.05 an unchecked box and 5.0, and 0 an
	                // unchecked box.
	                double tempDouble = ((Number) defaultValue).doubleValue();
                    aCheckbox.setSelected(tempDouble > 0);
	                aSpinner.setValue(PmMeasThresholdDialogView.this.formatToPercentage(defaultValue));
	        } 
            else 
            { // integer types
                // Parsed strings arrive as doubles and are truncated here, so "12.7" becomes 12. A
                // negative value unchecks the box and shows its magnitude, and 0 unchecks it and
                // leaves the spinner empty.
                int tempInt = ((Number) defaultValue).intValue();
                aCheckbox.setSelected(tempInt > 0);
                aSpinner.setValue(PmMeasThresholdDialogView.this.formatIntegerValue(tempInt));
            }            
        }
        
        /**
         * Updates dialog gui state.
         */
        public void updateGuiState() 
        {            
            // Does for every row at once what itemStateChanged does for the single row whose
            // checkbox changed.
            for(String counter : mySortedKeys)
            {
                mySpinnerMap.get(counter).setEnabled(myCheckboxMap.get(counter).isSelected());
            }
        }

        /**
         * Identify phb/ethernet/aal2/ip filtering counters belongs to same type. 
         * 
         * @return node type of the counters, OTHER if none matches
         *         
         */
        private NodeType getNodeTypeByCounterID() 
        {
            // PHB is tested first, by the panel title; the other families are recognised by the
            // first sorted key, which is the counter with the lowest sequence number.
            if (isPHBCounter()) 
            {
                return NodeType.PHB;
            } 
            else if (isEthernetOrVlan())
            {
                return NodeType.IEIF;
            }
            else if (isAAL2Qos())
            {
                return NodeType.AAL2QoS;
            }
            else if (isIpFiltering())
            {
                return NodeType.IP_FILTERING;
            }
            else 
            {
                return NodeType.OTHER;
            }
        }

        /**
         * check whether selected counters are phb counters.
         * 
         * @return true if counters are of type PHB and false if not.
         *         
         */
        private boolean isPHBCounter() 
        {
            // Only the text after the last underscore is compared, and it is written back to the
            // field, so a second call finds no underscore and leaves the title unchanged. The
            // comparison with the PerHopBehaviour names ignores case.
            if (myThresholdTitle.contains("_")) {
                myThresholdTitle = myThresholdTitle.substring(myThresholdTitle.lastIndexOf("_") + 1);
            }
            return myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.EF.toString())
            || myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.AF1.toString())
            || myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.AF2.toString())
            || myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.AF3.toString())
            || myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.AF4.toString())
            || myThresholdTitle.equalsIgnoreCase(PerHopBehaviour.BE.toString());
        } 
        
        /**
         * check whether selected counters are Ethernet/Vlan counters counters.
         * 
         * @return true if counters are of type ethernet and false if not.
         *         
         */
        private boolean isEthernetOrVlan() 
        {
            // Keys ending in C-1 have sequence -1, so when present they sort ahead of every key
            // with a non-negative sequence number and mark an Ethernet or VLAN measurement.
            return  mySortedKeys.get(0).equalsIgnoreCase("M51120C-1")
                    || mySortedKeys.get(0).equalsIgnoreCase("M51127C-1")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5117C-1")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5124C-1");
        } 
        
        /**
         * check whether selected counters are AAL2QoS counters.
         * 
         * @return true if counters are of type aal2QoS and false if not.
         *         
         */
        private boolean isAAL2Qos() 
        {
            // AAL2 QoS is recognised when the lowest-sequence key is one of M5115C0 to M5115C3.
            return  mySortedKeys.get(0).equalsIgnoreCase("M5115C0")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5115C1")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5115C2")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5115C3");
        } 
        
        /**
         * check whether selected counters are IP Filtering counters.
         * 
         * @return true if counters are of type IP FILTERING and false if not.
         *         
         */
        private boolean isIpFiltering() 
        {
            // This runs after the Ethernet test, so a measurement whose first key is M5117C-1 or
            // M5124C-1 is classed as Ethernet even if it also holds C5.
            return  mySortedKeys.get(0).equalsIgnoreCase("M5117C5")
                    || mySortedKeys.get(0).equalsIgnoreCase("M5124C5");
        } 
        
        /**
         * Sets the value to counters belongs to same type if selected.
         * 
         * @param nodetype
         */
        private void storeSameCounterValues(NodeType nodetype) 
        {
            // Each displayed counter's spinner value is copied to every counter in its group list,
            // which includes the counter itself. For PHB, a checked value of 20 on M51121C6 writes
            // 20 to all twelve counters of that list. Values go through intValue, and an unchecked
            // box stores the negated value.
            for (String counter : mySortedKeys) 
            {
                String ckeckCounterID = counter;
                Number tempNo = (Number) mySpinnerMap.get(ckeckCounterID).getValue();
                // The group list's length is read directly, so each displayed counter is expected
                // to belong to one of the lists for this node type.
                String[] counterArray = getSameTypeCounters(nodetype, ckeckCounterID);
                for (int x = 0; x < counterArray.length; x++) 
                {
                    if (tempNo == null) 
                    {
                        myThresholdValues.put(counterArray[x], null);
                    } 
                    else 
                    {
                        int tempTempNo = tempNo.intValue();
                        if (myCheckboxMap.get(ckeckCounterID).isSelected() == false) 
                        {
                            tempTempNo = -tempTempNo;
                        }
                        myThresholdValues.put(counterArray[x], tempTempNo);
                    }
                }
            }
        }

        /**
         * returns the counter same as counter id type.
         * 
         * @param nodetype
         * @param aCounterID
         */
        private String[] getSameTypeCounters(NodeType nodetype, String aCounterID) 
        {
            // The lists are rebuilt on every call. A counter appears in at most one list per node
            // type, and the lists checked in one case have equal lengths, so one index walks them
            // all together.
            String[] phbCounterIDList2ndBranch = { "M51121C2", "M51121C6", "M51121C10", "M51121C14", "M51121C18",
            "M51121C22", "M51128C2", "M51128C6", "M51128C10", "M51128C14", "M51128C18", "M51128C22" };

            String[] phbCounterIDList3rdBranch = { "M51121C3", "M51121C7", "M51121C11", "M51121C15", "M51121C19",
            "M51121C23", "M51128C3", "M51128C7", "M51128C11", "M51128C15", "M51128C19", "M51128C23" };

            String[] e2evlanCounterIDList2ndBranch = { "M5118C2", "M5118C6", "M5118C10", "M5118C14", "M5118C18",
            "M5118C22", "M5123C2", "M5123C6", "M5123C10", "M5123C14", "M5123C18", "M5123C22" };

            String[] e2evlanCounterIDList3rdBranch = { "M5118C3", "M5118C7", "M5118C11", "M5118C15", "M5118C19",
            "M5118C23", "M5123C3", "M5123C7", "M5123C11", "M5123C15", "M5123C19", "M5123C23" };

            String[] ethernetCounterIDList2ndBranch = { "M5117C4", "M5124C4" };
            String[] ethernetCounterIDList3rdBranch = { "M5117C-1", "M5124C-1" };
            String[] ethernetCounterIDList8thBranch = { "M5117C11", "M5124C11" };
            String[] ethernetCounterIDList9thBranch = { "M5117C12", "M5124C12" };

            String[] vlanCounterIDList2ndBranch = { "M51120C4", "M51127C4" };
            String[] vlanCounterIDList3rdBranch = { "M51120C-1", "M51127C-1" };
            String[] vlanCounterIDList4thBranch = { "M51120C5", "M51127C5" };
            String[] vlanCounterIDList5thBranch = { "M51120C6", "M51127C6" };

            String[] aal2QosCounterIDList0thBranch = { "M5115C0", "M5115C1", "M5115C2", "M5115C3" };
            String[] aal2QosCounterIDList1thBranch = { "M5115C4", "M5115C5", "M5115C6", "M5115C7" };
            String[] aal2QosCounterIDList2thBranch = { "M5115C8", "M5115C9", "M5115C10", "M5115C11" };
            
            String[] ipFilterCounterIDList0thBranch = { "M5117C5", "M5124C5" };
            String[] ipFilterCounterIDList1thBranch = { "M5117C6", "M5124C6" };

            // Matching ignores case and returns the whole list that holds aCounterID, or null when
            // no list for this node type holds it; the PHB case also searches the two e2evlan
            // lists.
            switch (nodetype) 
            {
                case PHB:
                    for (int x = 0; x < phbCounterIDList2ndBranch.length; x++) 
                    {
                        if (aCounterID.equalsIgnoreCase(phbCounterIDList2ndBranch[x])) 
                        {
                            return phbCounterIDList2ndBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(phbCounterIDList3rdBranch[x])) 
                        {
                            return phbCounterIDList3rdBranch;
                        }
                        else if (aCounterID.equalsIgnoreCase(e2evlanCounterIDList2ndBranch[x])) 
                        {
                            return e2evlanCounterIDList2ndBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(e2evlanCounterIDList3rdBranch[x])) 
                        {
                            return e2evlanCounterIDList3rdBranch;
                        }
                    }
                    return null;
                // The IEIF case covers both the Ethernet and the VLAN lists, matching the node
                // type returned for either family.
                case IEIF:
                    for (int x = 0; x < ethernetCounterIDList2ndBranch.length; x++) 
                    {
                        if (aCounterID.equalsIgnoreCase(ethernetCounterIDList2ndBranch[x])) 
                        {
                            return ethernetCounterIDList2ndBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(ethernetCounterIDList3rdBranch[x])) 
                        {
                            return ethernetCounterIDList3rdBranch;
                        }
                        else if (aCounterID.equalsIgnoreCase(ethernetCounterIDList8thBranch[x])) 
                        {
                            return ethernetCounterIDList8thBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(ethernetCounterIDList9thBranch[x])) 
                        {
                            return ethernetCounterIDList9thBranch;
                        }
                        else if (aCounterID.equalsIgnoreCase(vlanCounterIDList2ndBranch[x])) 
                        {
                            return vlanCounterIDList2ndBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(vlanCounterIDList3rdBranch[x])) 
                        {
                            return vlanCounterIDList3rdBranch;
                        }
                        else if (aCounterID.equalsIgnoreCase(vlanCounterIDList4thBranch[x])) 
                        {
                            return vlanCounterIDList4thBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(vlanCounterIDList5thBranch[x])) 
                        {
                            return vlanCounterIDList5thBranch;
                        }
                    }
                    return null;
                    
                case AAL2QoS:
                    for (int x = 0; x < aal2QosCounterIDList0thBranch.length; x++) 
                    {
                        if (aCounterID.equalsIgnoreCase(aal2QosCounterIDList0thBranch[x]))
                        {
                            return aal2QosCounterIDList0thBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(aal2QosCounterIDList1thBranch[x]))
                        {
                            return aal2QosCounterIDList1thBranch;
                        }
                        else if (aCounterID.equalsIgnoreCase(aal2QosCounterIDList2thBranch[x]))
                        {
                            return aal2QosCounterIDList2thBranch;
                        }
                    }
                    return null;
                    
                case IP_FILTERING:
                    for (int x = 0; x < ipFilterCounterIDList0thBranch.length; x++) 
                    {
                        if (aCounterID.equalsIgnoreCase(ipFilterCounterIDList0thBranch[x])) 
                        {
                            return ipFilterCounterIDList0thBranch;
                        } 
                        else if (aCounterID.equalsIgnoreCase(ipFilterCounterIDList1thBranch[x])) 
                        {
                            return ipFilterCounterIDList1thBranch;
                        }
                    }
                    return null;
                    
                default:
                    return null;
            }

        }

        /**
         * Called when checkboxes state changed.
         * 
         */
        public void itemStateChanged(ItemEvent event) 
        {
            // The event source is the checkbox whose row changed. Its spinner is enabled exactly
            // when the box became selected, and then the OK state is recomputed across all rows.
            myThresholdControls.get(event.getSource()).setEnabled(event.getStateChange() == ItemEvent.SELECTED);
            
            boolean ok = true;
            for(JCheckBox checkBox : myThresholdControls.keySet())
            {
                PSpinner spinner = myThresholdControls.get(checkBox);                
                // OK stays enabled only if no selected row has an empty spinner or a value above
                // getSpinnerMaxNumber; unlike stateChanged, this check does not reject zero.
                if(checkBox.isSelected() && 
                    (spinner.getValue() == null || (spinner.getValue() != null && ((Number)spinner.getValue()).doubleValue() > getSpinnerMaxNumber(spinner))))
                {
                    ok = false;
                    break;
                }
            }
            
            myOKButton.setEnabled(ok);
        }

        /**
         * Enables the OK button only if every selected spinner holds a valid
         * value.
         * 
         */
        public void stateChanged(ChangeEvent e) 
        {
            boolean ok = true;
            for(JCheckBox checkBox : myThresholdControls.keySet())
            {
                // Unchecked rows never block OK.
                if(checkBox.isSelected() == false)
                    continue;
                
                Object spinnerValue = myThresholdControls.get(checkBox).getValue();
                // A selected row blocks OK when it is empty, zero or above getSpinnerMaxNumber,
                // and the first such row ends the scan.
                if(spinnerValue == null || 
                    ((Number)spinnerValue).doubleValue() == 0 || 
                    ((Number)spinnerValue).doubleValue() > getSpinnerMaxNumber(myThresholdControls.get(checkBox)))
                {
                    ok = false;
                    break;                    
                }
            }            
            myOKButton.setEnabled(ok);
        }
        
        /**
         * Returns spinner maximum number.
         * 
         */
        private double getSpinnerMaxNumber(PSpinner spinner)
        {
            // Any model whose maximum is not a Double reports 999999, whatever its own upper
            // bound; the cast assumes every spinner here uses a SpinnerNumberModel.
            double max = PmMeasThresholdDialogView.NUMBER_MAX_VALUE;
            
            /* the default max value is overwritten for double type */
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();            
            if(model.getMaximum() instanceof Double)
            {
                max = ((Double)model.getMaximum()).doubleValue();
            }
            return max;
        }
    }

    /**
     * Implement action to be performed by dialog's buttons. 
     *
     */
    private class PmButtonActionListener implements ActionListener
    {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed( ActionEvent event )
        {
            // OK stores the rows into the values map before hiding and setting the flag, so the
            // map is complete by the time a caller reads the flag.
            if ( event.getSource() == myOKButton )
            {          
                if ( myCurrentThresholdPanel != null )
                {
                    myCurrentThresholdPanel.storeThresholdValues();
                }                
                setVisible( false );
                myUpdateThresholds = true;
            }
            else if( event.getSource() == myCancelButton)
            {
                // Cancel hides the dialog without storing and leaves the flag as it was.
                setVisible( false );
            }
            else if ( event.getSource() == myRestoreDefaultsButton )
            {
                // Restore Defaults keeps the dialog open and only reloads the rows.
                myCurrentThresholdPanel.resetThresholdValuesToDefault();
            }
        }
    }
    
    /**
     * NodeType enumerator
     */
    private enum NodeType {
        /**
         * Counter families whose counters share one threshold when stored; OTHER selects storage
         * counter by counter.
         */
        PHB,
        IEIF,
        AAL2QoS,         
        IP_FILTERING,
        OTHER
    }

}
