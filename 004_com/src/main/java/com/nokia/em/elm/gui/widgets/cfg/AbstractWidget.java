package com.nokia.em.elm.gui.widgets.cfg;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.widgets.MultiLineLabel;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.widgets.ClientProperties;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base for config item editors. It builds a label/editor/balloon-anchor row and rebuilds it when
 * the item's value or properties change from outside.
 */
public abstract class AbstractWidget extends JPanel implements WidgetConstants, CfgItemListener {

    protected CfgItemImpl configItem;
    protected WidgetPreferenceMap preferences;
    protected BalloonManager balloonManager;

    private JComponent balloonComponent;
    /**
     * Swallows exactly one value-changed callback, the one caused by this widget's own edit.
     */
    private boolean ignoreChangedEventOnce = false;
    
    /* For rebuilding the UI: */
    protected boolean showLabel;
    private String labelText;
    private int leftIndent;
    private FocusListener focusListener;
    private boolean hasFocus = false;
    
    public AbstractWidget(CfgItemImpl cfgItem, WidgetPreferenceMap prefs, boolean showLabel, 
    					String labelText, int leftIndent, BalloonManager balloonManager) {
        this.configItem = cfgItem;
        this.preferences = prefs;
        this.balloonManager = balloonManager;
        this.showLabel = showLabel;
        this.labelText = labelText;
        this.leftIndent = leftIndent;

        // Runs from the superclass constructor. Overrides of createEditorComponent and
        // getFocusableComponents run before the subclass fields are initialised, so they must not
        // depend on those fields.
        configItem.addListener(this);
        JComponent editorComponent = createEditorComponent();
        buildUI(showLabel, labelText, leftIndent, editorComponent);
        setName(configItem.getItemId());
        focusListener = createFocusListener();
    	// The same component list must be used again in reBuildUI to remove these listeners.
    	for (JComponent f : getFocusableComponents()) {
    		f.addFocusListener(focusListener);
    	}
    	
    	addMouseListener(new MouseAdapter(){
    	});
    }

	private FocusListener createFocusListener() {
		return new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Kept so that reBuildUI can give focus back after replacing the components.
				hasFocus = true;
				// Make sure the balloons are shown correctly.
				showValidity();
			}
			public void focusLost(FocusEvent e) {
				hasFocus = false;
			}
		};
	}

    public CfgItem getCfgItem() {
    	return configItem;
    }
    
    public void setLabelText(String text) {
    	this.labelText = text;
    	reBuildUI();
    }
    
    protected abstract JComponent createEditorComponent();
    protected abstract JComponent getTableCellEditor();
    
    /**
     * Returns the components of this widget that can get focus.
     * Used for registering a listener for focus gained.
     */
    protected abstract JComponent[] getFocusableComponents();

    /** Default implementation returns null, i.e. there is no extra label component. */
    protected JComponent createAdditionalLabelComponent() {
    	return null;
	}
    /** Returns the anchor component for the balloons, creating it on first use. */
    public JComponent getComponentForBalloon() {
    	if (balloonComponent == null) {
    		balloonComponent = new JPanel() {
    			@Override public String toString() {
    				return "Balloon anchor for " + configItem.getItemId();
    			}
    		};
    	}
    	return balloonComponent;
    }
    /**
     * Surfaces the information that the value of the config item is invalid.
     * Is called after validation on each value change
     */
    protected abstract void showValueAsInvalid(boolean isInvalid);
    public abstract void setPenIconVisible(boolean b);
    
    /** Called by the subclasses when the value (widget state) has changed. */
    protected void valueChanged(Object newValue) {
    	// The flag is set before setValue so that the resulting callback does not rebuild the
    	// editor the user is typing in. If setValue fires no callback, the flag stays set and
    	// swallows the next external change.
    	setCfgItemChangeEventIgnoreFlag();
        configItem.setValue(newValue);
        setPenIconVisible(true);
        showValidity();
    }
    
    /**
     * Causes {@link #cfgitemValueChanged(CfgItem)} to ignore the fact that configItem 
     * has changed its value i.e. invoking it will prevent rebuilding of the widgets
     * on the next CfgItemListener.cfgitemValueChanged() callback.
     */
    protected void setCfgItemChangeEventIgnoreFlag(){
        ignoreChangedEventOnce = true;
    }
    
    /**
     * Update validity visualization of the widget component.
     * Also informs the balloon manager to update all balloons (since 
     * a change in one validity  may influence the balloon messages of others).
     */
    protected void showValidity() {
        ValidationResult validity = getValidity();
        // Only editable items get invalid colouring. Balloons are updated either way, since one
        // item's validity may change others' messages.
        if (CfgItemAccess.READ_AND_WRITE.equals(configItem.getAccess())) {
            if (!validity.isValid()) {
                showValueAsInvalid(true);
            } else {
                showValueAsInvalid(false);
            }
        }
        if (balloonManager != null) {
        	balloonManager.update();
        }
    }
    
    public ValidationResult getValidity() {
        ValidationResult validity = configItem.getValidity();
        // Licences are checked only when the item itself is valid, so the item's own message takes
        // precedence.
        if (validity.isValid()) {
        	// May be invalid due to licences usage.
        	// But only display that message if there isn't already another message.
        	ValidationResult licenceValidity = getLicenceValidity();
        	if (licenceValidity != null && !licenceValidity.isValid()) {
        		validity = licenceValidity;
        	}
        }
		return validity;
    }

    /** Returns the validity because of licences usage, ValidationResult.OK if the licence is ok. */
    private ValidationResult getLicenceValidity() {
    	String value = configItem.getValueAsString();
		boolean isValid = isLicenceOkForValue(value);
		// For example, a value whose licence check fails gives an invalid result with the message
		// "This feature requires a licence."
		ValidationResult validity = isValid? ValidationResult.OK: 
											new ValidationResult(false, "This feature requires a licence.");
        return validity;
	}

	@Override
    public void cfgitemValueChanged(CfgItem ci) {
        if (ignoreChangedEventOnce) {
        	ignoreChangedEventOnce = false;
            return;
        }
        reBuildUI();
    }
    
    
    @Override
    public void cfgitemValidityChanged(CfgItem ci) {
        showValidity();
    }
    
    @Override
    public void cfgitemPropertiesChanged(CfgItem ci) {
        reBuildUI();
    }

	/**
	 * Removes all child components (Swing components) from this widget and adds 
	 * a new child component using {@link #createEditorComponent()}.
	 * Also revalidates the widget.
	 */
	public void reBuildUI() {
		// Copied before removeAll, because removing the focused component can fire focusLost and
		// clear the field.
		boolean hasFocus = this.hasFocus;
		JComponent[] focusComps = getFocusableComponents();
		// Unhooks the old components so that the listener is not left on discarded components.
		for (JComponent f : focusComps) {
			f.removeFocusListener(focusListener);
		}
		
		this.removeAll();
		
        JComponent component = createEditorComponent();
		buildUI(showLabel, labelText, leftIndent, component);
		
		// Add focus listeners and request focus if necessary. It should be requested *after* the removeAll/buildUI/add.
		JComponent[] focusComps2 = getFocusableComponents();
		focusListener = createFocusListener();
    	for (JComponent f : focusComps2) {
    		f.addFocusListener(focusListener);
    	}
    	// Focus goes back to the first focusable component, and only if the widget had focus
    	// before.
    	if (hasFocus && focusComps2.length > 0) {
			focusComps2[0].requestFocusInWindow();
    	}

        revalidate();
    }

    /**
	 * Creates this widget with label and editorComponent.
	 * Subclasses that have custom layouts can override this.
	 */
	protected void buildUI(boolean showLabel, String labelText, int leftIndent, JComponent editorComponent) {
		// A hidden item keeps no children and no layout, so it takes no space. showValidity still
		// runs below.
		if (configItem.isHiddenItem()) {
    		// If configItem is hidden it shouldn't take any space.
    		this.removeAll();
    		this.setLayout(null);
    	} else {
		editorComponent.setInheritsPopupMenu(true);
        int widgetWidth = getWidgetWidth(preferences);
        int indent = leftIndent;
        int labelWidth = showLabel? 165:0;

        // With width 381, indent 12 and a label, this gives "12px,left:165px,4px,204px,6px,pref".
        // The editor is in column 4, the balloon anchor in 5 and the extra label in 6. Without a
        // label the editor gets 369px in column 2.
        String columnRule = indent + "px," + // Indent
        					(labelWidth != 0? "left:" + labelWidth + "px,4px,": "") + // Label, some white space
                            (widgetWidth-indent-labelWidth) + "px," + // Component, if label exists we may want to reduce size
                            
                            "6px," + // Some white space
                            "pref"; // Balloon anchor and additional label component
    
        // Row 2 holds the content and is at least 21px high. Row 1 is empty and row 3 adds 6px
        // below.
        FormLayout layout = new FormLayout(columnRule, "0px,top:max(21px;pref),6px");
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();
    
        if (showLabel) {
        	builder.add(createLabelPanel(labelText), cc.xy(2, 2));
        }
        // The editor column index moves by 2 when the label and its 4px gap are present.
        builder.add(editorComponent, cc.xy((showLabel?4:2), 2, "fill, top"));
        
        builder.add(getComponentForBalloon(), cc.xy((showLabel?5:3), 2));

        // Optional
        JComponent additionalComponent = createAdditionalLabelComponent();
        if (additionalComponent != null) {
        	builder.add(additionalComponent, cc.xy((showLabel?6:4), 2));
        }
    	}

        showValidity();
	}
	
	protected JPanel createLabelPanel(final String labelOrig){
		String label = labelOrig;
        if (label==null){
            label = "";
        }
        
        // Make sure the label text ends with a ':'.
        label=label.trim();
        // "Name" becomes "Name:". An empty or null label stays empty, with no colon.
        if (label.length()>0 && ! label.endsWith(":")){
            label+=":";
        }
        MultiLineLabel lbl= new MultiLineLabel(label, 165, -1);
        lbl.setInheritsPopupMenu(true);
        lbl.setLineHeight(16);
        lbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        lbl.setName(getCfgItem().getItemId() + "_label");
        return AbstractWidget.createBaselineAlignPanel(lbl, 0, 5);
	}

	protected LMModelGroup getLicenceModelGroup() {
		ModelGroupImpl modelGroup = configItem.getModelGroup();
        if (modelGroup == null) {
        	return null;
        }

		// Returns null when there is no model group or root. isLicenceOkForValue then treats the
		// value as licensed.
		if (modelGroup.getModelRoot() == null) {
        	return null;
        }

		// Looks up the licence model group registered under "lm" in the model root.
		return (LMModelGroup)(modelGroup.getModelRoot()).getModelGroup( "lm" );
	}

    protected boolean isLicenceOkForValue(String givenValue) {
		boolean isOk = true;
        if( configItem.getModelGroup() != null) {
        	LMModelGroup lmModelGroup = getLicenceModelGroup();
        	if (lmModelGroup != null) {
            	isOk = lmModelGroup.isLicenceOK(this.configItem, givenValue);
        	}
        }
        return isOk;
    }
    
    /**
     * Just a helper function, default implementation. 
     * Checks preference not containing WIDGET_WIDTH as a key and uses the default of 381 for the width
     * Preference has precedence.
     */
    protected int getWidgetWidth(Map<WidgetPreference, Object> prefs) {
        // Default width 381. A WIDGET_WIDTH preference overrides it, and for a HeadingWidget a
        // HEADING_WIDGET_WIDTH preference overrides both.
        int widgetWidth = 381;
        if (prefs.containsKey(WidgetPreference.WIDGET_WIDTH)){
            widgetWidth = (Integer)(prefs.get(WidgetPreference.WIDGET_WIDTH));
        }
        if ( this instanceof HeadingWidget){
            if (prefs.containsKey(WidgetPreference.HEADING_WIDGET_WIDTH)){
                widgetWidth = (Integer)(prefs.get(WidgetPreference.HEADING_WIDGET_WIDTH));
            }
        }
        return widgetWidth;
    }
    
    /** Returns true if one of the widget's components has focus.
     * 	Components that can get focus MUST be announced with {@link #getFocusableComponents()}.
     */
    public boolean widgetHasFocus() {
    	for (JComponent f : getFocusableComponents()) {
    		if (f.hasFocus()) {
    			return true;
    		}
    	}
    	return false;
    }
    
    protected static JPanel createBaselineAlignPanel(JComponent centerComp, int hgap, int vgap) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setInheritsPopupMenu(true);
        // A gap of zero or less adds no strut.
        if (vgap > 0) {
            panel.add(Box.createVerticalStrut(vgap), BorderLayout.NORTH);
        }
        if (hgap > 0) {
            panel.add(Box.createHorizontalStrut(hgap), BorderLayout.WEST);
        }
        panel.add(centerComp, BorderLayout.CENTER);
        
        return panel;
    }

    protected CfgItemImpl getConfigItem() {
        return configItem;
    }
}
