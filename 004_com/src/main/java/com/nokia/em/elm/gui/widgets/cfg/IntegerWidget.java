/*
 * Edits a CfgInt configuration item. Read-only items get a label with the value and unit.
 * Read-write items get a JSpinner over the full long range; its text field uses
 * IntWidgetNumberFormatter with MyDocumentFilter, and createAdditionalLabelComponent shows the
 * unit and range. Accepted keystrokes are parsed and passed to valueChanged, model changes reach
 * it through stateChanged, and focus loss resets the spinner to the item's stored value. Rejected
 * keystrokes call flashRed, while unparsable text marks the field invalid; isTextFieldInvalid
 * remembers that state so the flash can return to it.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Integer widget is a configuration widget that will be used 
 * for a configuration item of CfgInt type.
 */
public class IntegerWidget extends AbstractWidget implements WidgetConstants,ChangeListener{

	/** How many pixels are left to unit column's left side */
	private static final int UNIT_INDENT = 8;
	
	/** Unit column's width in pixels */
	private static final int UNIT_WIDTH = 40;
	
	/** Spinner, or label for read-only items, that shows the integer value */
	private JComponent component;

	/**
	 * The spinner's editor text field, set in both createSpinner and createEditorComponent; it
	 * stays null for read-only items, which setTextFieldColorInvalid checks.
	 */
	private JFormattedTextField textField;
	
	/** Whether the value is currently shown as invalid */
	private boolean isTextFieldInvalid;
	
	/** Formatter of the spinner's text field */
	private JFormattedTextField.AbstractFormatter formatter;
	
	/**
	 * Constructor
	 * @param ci Config item
	 * @param wpm Widget preferences
	 */
	public IntegerWidget(CfgInt ci,WidgetPreferenceMap wpm){
		this(ci,wpm,null);			
	}
	
	/**
	 * Constructor
	 * @param ci Config item
	 * @param wpm Widget preferences
	 * @param bm Ballon manager
	 */
	public IntegerWidget(CfgInt ci,WidgetPreferenceMap wpm, BalloonManager bm){
		super(ci,wpm,true, ci.getLabel(), 12,bm);
		
	}

	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#createEditorComponent
	 */
	protected JComponent createEditorComponent(){

		final CfgInt cfgInt = (CfgInt)configItem;
		long value = cfgInt.getValueLong();

		if(cfgInt.getAccess() != CfgItemAccess.READ_AND_WRITE){
			// The read-only text is the value plus the unit, e.g. value 5 with unit "ms" gives "5
			// ms", or just "5" when there is no unit.
			component = new PLabel(value+(isUnitEnabled(cfgInt)?(" "+cfgInt.getUnitString()):""));
			component.setName(this.configItem.getItemId());
			return createBaselineAlignPanel(component, 12, 4);
		}
		
		// The columns are a 4-pixel gap and then a growing column; a second row is declared only
		// when both limits are set.
		FormLayout layout = new FormLayout(
				"4px,fill:pref:grow",
				"pref"+(isLimitsEnabled(cfgInt)?", pref":""));

		/* Add components to panel. */
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		JSpinner spinner = createSpinner(value);
		component = spinner;
		component.setEnabled(cfgInt.isEnabled());
		component.setName(this.configItem.getItemId());
		builder.add(createBaselineAlignPanel(spinner,5,2), cc.xywh(1,1,2,1));
		spinner.addChangeListener(this);
		textField = findSpinnerEditor(spinner);
		// A new editor starts in the valid state, so flashRed falls back to normal colors until
		// showValueAsInvalid says otherwise.
		isTextFieldInvalid = false;
		
		textField.setName(this.configItem.getItemId());

		return builder.getPanel();
	}

	
	@Override
	protected JComponent createAdditionalLabelComponent(){

		final CfgInt cfgInt = (CfgInt)configItem;
		
		if(cfgInt.getAccess() != CfgItemAccess.READ_AND_WRITE){
			return super.createAdditionalLabelComponent();
		}
		
		// Falls back to the parent's component when there is neither a unit nor a pair of limits
		// to show.
		if(!isUnitEnabled(cfgInt) && !isLimitsEnabled(cfgInt)){
			return super.createAdditionalLabelComponent();
		}		
		
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		
		if(isUnitEnabled(cfgInt)){
			// Two trailing spaces separate the unit from the range label, e.g. "ms  [0...100]".
			PLabel unitLabel = new PLabel(cfgInt.getUnitString()+"  ");
			unitLabel.setName(this.configItem.getItemId()+"_unit");
			unitLabel.setInheritsPopupMenu(true);
			panel.add(unitLabel);			
		}
		
		if(isLimitsEnabled(cfgInt)){
			PLabel limitLabel = new PLabel(createRangeString(cfgInt));
			limitLabel.setName(this.configItem.getItemId()+"_range");
			limitLabel.setInheritsPopupMenu(true);
			limitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			panel.add(limitLabel);
		}
		
		return createBaselineAlignPanel(panel,0,4);
	}
	
	
	private JSpinner createSpinner(long value){
		// The model spans the whole long range with step 1, so it never clamps; the item's own
		// limits are not put into the model and appear only as text.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(
				new Long(value), 
				new Long(Long.MIN_VALUE), 
				new Long(Long.MAX_VALUE), 
				new Long(1))){
			
			public Dimension getPreferredSize(){
				Dimension size = super.getPreferredSize();
				if(size.width > 100){
					size.width = 100;
				}
				size.width = 50;
				return size;
			}
		};
		
		/* Get spinner's text field. */
		textField = findSpinnerEditor(spinner);
		
		// Pattern "#" formats whole numbers without grouping, and the minus sign is fixed to '-'
		// so it matches the checks in MyDocumentFilter regardless of locale.
		DecimalFormatSymbols dfsym = new DecimalFormatSymbols();
		dfsym.setMinusSign('-');
		DecimalFormat decimalFormat = new DecimalFormat("#",dfsym) ;
		
		// The formatter shares the spinner's model, so its value class is Long and stringToValue
		// in commitValueIfNumber returns Long.
		formatter = new IntWidgetNumberFormatter(decimalFormat, (SpinnerNumberModel)spinner.getModel(), new MyDocumentFilter());		
		textField.setFormatterFactory(new DefaultFormatterFactory(formatter));
        
		textField.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent ev){}
			// Resets the displayed value to what the item last accepted, so text that never
			// committed is replaced when the field loses focus.
			public void focusLost(FocusEvent ev){
				spinner.setValue(((CfgInt)configItem).getValueLong());
				showValidity();
			}
		});
		
        makeSpinnerInheritPopupMenu(spinner);

		return spinner;
	}

	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#showValueAsInvalid
	 */
	protected void showValueAsInvalid(boolean invalid)
	{
		// The state is remembered so that flashRed can return to it after its brief red.
		isTextFieldInvalid = invalid;
		setTextFieldColorInvalid(invalid);
	}

	private void setTextFieldColorInvalid(boolean invalid)
	{
		if(textField == null){
			return;
		}
		
        if(invalid){
        	textField.setBackground(UIManager.getColor("TextField.invalidBackground"));
        	textField.setForeground(UIManager.getColor("TextField.invalidForeground"));
        }
        else{
        	textField.setBackground(UIManager.getColor("TextField.background"));
        	textField.setForeground(UIManager.getColor("TextField.foreground"));
        }		
	}
	
	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#setPenIconVisible
	 */
	public void setPenIconVisible(boolean visible){
	}
	
	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#getFocusableComponents
	 */
	protected JComponent[] getFocusableComponents(){
		if(configItem.getAccess() == CfgItemAccess.READ_AND_WRITE){
			return new JComponent[]{textField};			
		}
		return new JComponent[0];		
	}
	
    /**
     * Returns the spinner component.
     * 
     * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#getTableCellEditor()
     */
    protected JComponent getTableCellEditor() {
        return component;
    }

	/**
	 * Callers must check isLimitsEnabled first, since a null bound would fail when unboxed into
	 * long; bounds 0 and 100 give "[0...100]".
	 */
	private static String createRangeString(CfgInt cfgInt){
		long min = cfgInt.getMinimum();
		long max = cfgInt.getMaximum();
		
		return "["+min+"..."+max+"]";
	}
	
	private static boolean isLimitsEnabled(CfgInt cfgInt)
	{
		if(cfgInt.getMinimum() == null || cfgInt.getMaximum() == null){
			return false;
		}
		else{
			return true;
		}
	}

	private static boolean isUnitEnabled(CfgInt cfgInt)
	{
		if(cfgInt.getUnitString() == null){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * @see javax.swing.event.ChangeListener#stateChanged
	 */
	public void stateChanged(ChangeEvent arg0){
		// The value is read and sent in a later event-queue task rather than inside the change
		// notification itself.
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				valueChanged(((JSpinner)component).getValue());
			}			
		});	    
	}

	
	private static JFormattedTextField findSpinnerEditor(JSpinner comp){
	    JComponent editor = comp.getEditor();
	    if (editor instanceof JSpinner.DefaultEditor) {
	        return ((JSpinner.DefaultEditor)editor).getTextField();
	    }
	    return null;
	}

	/**
	 * Briefly shows the text field as invalid, then restores its color
	 * if the value is valid.
	 */
	private void flashRed()
	{
		// Turns the field red at once, then queues a task that sleeps 60 ms and queues the color
		// check.
		setTextFieldColorInvalid(true);
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            try {
	                // This pause runs inside a task on the event dispatch thread, so the second
	                // task runs only after it.
	                Thread.sleep(60);
	            } catch (InterruptedException e) {
	            }
	    	    SwingUtilities.invokeLater(new Runnable() {
	    	        public void run() {
	    	    		// If the item is invalid the field stays red; otherwise it returns to the
	    	    		// remembered isTextFieldInvalid state.
	    	    		if(((CfgInt)configItem).isValid()){
	    	    			setTextFieldColorInvalid(isTextFieldInvalid);
	    	    		}
	    	        }
	    	    });
	        }
	    });
	}
	
	
    private static void makeSpinnerInheritPopupMenu(JSpinner spinner) {
        spinner.setInheritsPopupMenu(true);
        int cnt = spinner.getComponentCount();
        // Only the spinner's children and their children are visited, which reaches the default
        // editor panel and its text field.
        for (int a = 0; a < cnt; a++) {
            Component component = spinner.getComponent(a);
            if (component instanceof JComponent) {
                ((JComponent)(component)).setInheritsPopupMenu(true);
            }
            if (component instanceof Container) {
                int count = ((Container)component).getComponentCount();
                for (int j = 0; j < count; j++) {
                    Component comp = ((Container)component).getComponent(j);
                    if (comp instanceof JComponent) {
                        ((JComponent)comp).setInheritsPopupMenu(true);
                    }
                }
            }
        }
    }	
	
	
	/**
	 * Screens every edit of the spinner's text and commits each accepted result to the item
	 * straight away, without waiting for focus loss.
	 */
	private class MyDocumentFilter extends DocumentFilter{
		
		public MyDocumentFilter(){
			
		}
		
		public void insertString(FilterBypass arg0, int arg1, String arg2, AttributeSet arg3)
		        throws BadLocationException {

			// Insertions become zero-length replacements, so they follow the same rules as
			// replace.
			replace(arg0, arg1, 0, arg2, arg3);
		}

	    public void replace(FilterBypass fb, int offset, int length,
	            String text, AttributeSet attrs) throws BadLocationException {
	    	
	    	
	    	try{
	    		Document doc = fb.getDocument();
	    		// The first character tells whether the text already starts with a minus. With
	    		// text "-12", inserting at offset 0 without replacing anything is rejected, while
	    		// replacing from offset 0, as a full setText does, is allowed.
	    		String s = doc.getLength() > 0 ? doc.getText(0, 1) : "";
	    		/* Nothing may be inserted in front of a leading minus sign. */
	    		if(s.equals("-") && !(offset == 0 && length>0)){
	    			if(offset == 0){
	    				throw new NumberFormatException();
	    			}
	    		}
	    		
	    		// A minus is only allowed at offset 0, e.g. typing "-" at offset 2 of "12" is
	    		// rejected.
	    		if(text.startsWith("-") && offset > 0){
	    			throw new NumberFormatException();
	    		}
	    		/* Minus sign is not ok not to be parsed. */
	    		if(!text.equals("-")){
	    			/* This parse will throw the number format exception. */
	    			Long.parseLong(text);
	    		}
		        super.replace(fb, offset, length, text, attrs);
		        // The whole resulting document is parsed, not just the inserted piece, so "-"
		        // followed by "7" commits -7.
		        commitValueIfNumber(fb.getDocument());
	    	}
	    	catch(NumberFormatException ignored){
	    		// Rejected edits leave the document unchanged and only flash the field red.
	    		flashRed();
	    	}
	    }

	    /**
	     * Removals are never refused; deleting all digits leaves "" or "-", which then fails to
	     * parse and marks the field invalid.
	     */
	    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
	        super.remove(fb, offset, length);
	        commitValueIfNumber(fb.getDocument());
	    }

	    private void commitValueIfNumber(Document doc){
	    	Long newValue;
	    	try{
	    		// Text that cannot be parsed, such as "" or a lone "-", throws ParseException here
	    		// instead of reaching valueChanged.
	    		newValue = (Long)formatter.stringToValue(textField.getText());
	    		valueChanged(newValue);
	    	} catch (ParseException ex) {
	    		showValueAsInvalid(true);
	    	}
	    }
	}	
}
