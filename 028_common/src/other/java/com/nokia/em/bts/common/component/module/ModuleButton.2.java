/*
 * A toggle button that stands for one hardware module inside a radio. It paints a state-coloured
 * or gradient background, a border outline, a small circular status indicator and an alarm icon.
 * Clicks update the cabinet's selection and send a GUI event to the registered listener, normally
 * the cabinet. Incoming GUI events from other components deselect the button, refresh it or update
 * its alarm. Property changes on the module refresh the tooltip or the property view. The inner
 * border class builds the button's outline from its position in the radio and the cabinet layout.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.nokia.em.bts.common.view.alarm.AlarmInfo;
import com.nokia.em.sitemgr.services.conninfo.CMServices;

public class ModuleButton extends com.nokia.widgets.buttons.ToggleButton implements ModelElement, com.nokia.em.bts.common.view.GUIListener, ActionListener,  com.nokia.em.bts.common.view.properties.PropertyProvider, ModelContext, ChannelCounts 
, ModelVisitor, PropertyChangeListener
{
	/**
	 * Text table that the rest of the class reads only by index: listener names, resource keys,
	 * property names and reserved values. Each entry goes through decode once when the class
	 * loads. Inserting or reordering entries shifts every index-based lookup.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("")
	};

	private final com.nokia.em.bts.common.hwmodel.HwModule module;
	private final ModuleRadio radio;
	private com.nokia.em.bts.common.view.GUIListener guiListener;
	
	protected int mode = 0;
	
	private static final int MARGIN = 8;
    protected static final RenderingHints.Key ANTIALIAS_KEY = RenderingHints.KEY_ANTIALIASING;
    protected static final Object ANTIALIAS_ON = RenderingHints.VALUE_ANTIALIAS_ON;
    protected static final Object ANTIALIAS_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;
    
    /**
     * Added to both coordinates of the indicator oval in fillIndicator and drawIndicator; 0 leaves
     * the oval centred.
     */
    protected int offset = 0; 
    
    /**
     * Resolved once when the class loads from the common resources; getTooltipDetail picks one of
     * these four.
     */
    private static final String tooltipTextA = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getCommonResources().getString(decode(""));
    private static final String tooltipTextB = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getCommonResources().getString(decode(""));
    private static final String tooltipTextAB = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getCommonResources().getString(decode(""));
    private static final String tooltipTextNone = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getCommonResources().getString(decode(""));
    
    protected static final com.nokia.em.poseidon.frameworks.i18n.Resources translator = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getResources(ModuleButton.class);
    
    private boolean alarmSelected = false;
    /**
     * -1 means no alarm. getStatusIcon maps the values 0 to 3 to icons, and any other value gives
     * no icon.
     */
    private int alarmState = -1;
	
	public ModuleButton(ModuleRadio radio,com.nokia.em.bts.common.hwmodel.HwModule module) {
		super();
		this.module = module;
		this.radio = radio;
		
		// isEnabled is overridden to follow the radio's mode, and this pushes that derived value
		// into the base button state.
		setEnabled(this.isEnabled());
		// The radio's cabinet becomes the GUI listener, so dispatch delivers every event this
		// button fires to the cabinet. A null radio fails here, although other methods check radio
		// for null.
		setGUIListener(this.radio.getCabinet());
		setPreferredSize(new Dimension(BorderShapes.scaled(17), BorderShapes.scaled(17)));
		addActionListener(this);
		setBorder(new ButtonBorder());
		
		scale();
		
		// updateToolTip reads the module's index and inputs/outputs, so it runs only when a module
		// is given.
		if(this.module != null) updateToolTip();
			
		if(module != null) {
			// The module gets three proxies that wrap this button: two under listener names from
			// the table and one global. Each registration follows a clearListeners call.
			module.clearListeners(STRINGS[27]);
			module.addListener(STRINGS[31], com.nokia.em.bts.common.core.ListenerProxy.create(this));
			module.clearListeners(STRINGS[28]);
			module.addGlobalListener(com.nokia.em.bts.common.core.ListenerProxy.create(this));
			module.clearListeners(STRINGS[30]);
			module.addListener(STRINGS[29], com.nokia.em.bts.common.core.ListenerProxy.create(this));
			setName(module.toString());
		}
	}
	
	/**
	 * Restores a string that is stored in scrambled form.
	 */
	private static String decode(String text) {
		// Each character is XORed with one of five keys chosen by its position modulo 5. Applying
		// the same transform twice gives back the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned so that equal texts share one instance.
		return new String(chars).intern();
	}
	
	protected final boolean isHelpEnabled() {
		return com.nokia.em.bts.common.factory.FactoryRegistry.isHelpEnabled();
	}
	
	public void updateToolTip() {
		// Fills a common resource pattern with the module's index and the input/output detail
		// text.
		setToolTipText(com.nokia.em.bts.common.component.TextFormatter.format(com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getCommonResources().getString(STRINGS[20]), module.getIndex(), getTooltipDetail(module)));
	}
	
	public com.nokia.em.bts.common.hwmodel.HwModule getModule() {
		return module;
	}
	
 	protected String getTooltipDetail(com.nokia.em.bts.common.hwmodel.HwModule module) {
 		// hasOutputs guards the call to getOutputs; inputs are read without a guard. For example,
 		// 2 outputs and 0 inputs give tooltipTextA.
 		boolean hasA = module.hasOutputs() && module.getOutputs().count() > 0;
 		boolean hasB = module.getInputs().count() > 0;
 		
 		if(hasA && hasB) return tooltipTextAB;
 		if(hasA) return tooltipTextA;
 		if(hasB) return tooltipTextB;
 		return tooltipTextNone;
 	} 
	
    @Override
    protected void paintComponent(Graphics g) {
		// Order matters: the base painting comes first, then the background drawn over it, the
		// outline, the indicator, and the icon last at (3,3) so it sits on top.
		super.paintComponent(g);
		paintBackground(module, g);
		Border b = getBorder();
		if (b instanceof AbstractModuleBorder)
			BorderShapes.paintOutline(this, g, ((AbstractModuleBorder)b).getOutline());
		paintIndicator(module, g);
		if (getIcon()!=null) {
			getIcon().paintIcon(this, g, 3, 3);
		}
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		// The enclosing radio is repainted after every mouse event, not only this button.
		radio.repaint();
    }
    
    protected void paintBackground(
			com.nokia.em.bts.common.hwmodel.HwModule module,
			Graphics g) {
		// A state colour takes priority and is filled flat; the gradient below is used only when
		// getStateColor returns null.
		Color color = getStateColor(module);
		if (color!=null) {
			g.setColor(color);
			fillBackground(g);
			return;
		}
		
		Color c1 = ModuleColors.DEFAULT_BACKGROUND;
		Color c2 = ModuleColors.BACKGROUND;
		
		// Gradient colours are chosen by priority. An inactive radio in offline view comes first,
		// then selected or armed-and-pressed, then a highlighted radio, then rollover. If none of
		// these match, the defaults above stay.
		if((BaseComponent.isOfflineView() && radio != null && !radio.isActive())) {
			c1 = ModuleColors.ROW_BACKGROUND;
			c2 = ModuleColors.ALT_ROW;
		} else 
		if (getModel().isSelected() ||
			(getModel().isArmed() && getModel().isPressed())
			) {
			c1 = ModuleColors.BORDER_LIGHT;
			c2 = ModuleColors.HOVER;
		} else if(radio != null && radio.isHighlighted()) {
			c1 = ModuleColors.ROW_BACKGROUND;
			c2 = ModuleColors.ALT_ROW;
		} else
		if (getModel().isRollover()) {
			c1 = ModuleColors.PANEL_BACKGROUND;
			c2 = ModuleColors.BORDER;
		}
		
		// Vertical cyclic gradient from c1 at the top to c2 at the component's height. The
		// previous paint is restored afterwards so later painting is unaffected.
		GradientPaint painter = new GradientPaint(0, 0, c1, 0, getHeight(), c2, true);
        Graphics2D g2 = (Graphics2D)g;
        Paint saved = g2.getPaint();
        g2.setPaint(painter);
		g2.fill(getButtonShape());
		g2.setPaint(saved);
    }

	protected void fillBackground(Graphics g) {
		((Graphics2D)g).fill(getButtonShape());
    }
    
	public Shape getButtonShape() {
		Border b = getBorder();
		if (b instanceof AbstractModuleBorder) 
			return ((AbstractModuleBorder)b).createShape(0, 0, 0, 0);
		return new Rectangle(0, 0, getWidth(), getHeight());
    }
    
	protected void paintIndicator(
			com.nokia.em.bts.common.hwmodel.HwModule module,
			Graphics g) {
		// Centres a square indicator scaled(8) wide and high. The +1 and -1 cancel, so x is (width
		// - dx) / 2 with integer division. For example, a width of 17 and a dx of 8 give x = 4.
		int dx = BorderShapes.scaled(MARGIN);
		int dy = dx;
		int x = 1 + (getWidth() - dx) / 2 - 1;
		int y = 1 + (getHeight() - dy) / 2 - 1;
		// Antialiasing is switched on for the oval and then set back to the previous on/off state.
		boolean save = setAntialiasing(g, true);
		fillIndicator(g, module, x, y, dx, dy);
		drawIndicator(g, module, x, y, dx, dy);
		setAntialiasing(g, save);
	}

	protected void fillIndicator(
			Graphics g,
			com.nokia.em.bts.common.hwmodel.HwModule module,
			int x, int y, int dx, int dy
			) {
						
		g.setColor(getFillColor(module));
	    g.fillOval(x + offset, y + offset, dx, dy);
	}

	protected void drawIndicator(
			Graphics g,
			com.nokia.em.bts.common.hwmodel.HwModule module,
			int x, int y, int dx, int dy
			) {
		
		g.setColor(getOutlineColor(module));
	    g.drawOval(x + offset, y + offset, dx, dy);
	}

	protected java.awt.Color getFillColor(com.nokia.em.bts.common.hwmodel.HwModule module) {
		// White only when every condition holds: the module has a type, the module is in use or
		// present, the radio exists and is installed, and the view is online or the radio is
		// active. Otherwise the inactive fill is used.
		return !(
 				module.getType() != null &&
				(module.isInUse() || module.isPresent()) &&
				radio.exists() && radio.isInstalled() &&    
				( BaseComponent.isOnlineView() || radio.isActive())) ? 
						BorderShapes.INACTIVE_FILL : Color.white;
	}
	
	@Override
	public boolean isEnabled() {
		// Enabled only while the radio's mode is 0; with no radio the button is disabled.
		return radio != null ? radio.getMode() == 0 : false; 
	}
	
	protected java.awt.Color getOutlineColor(com.nokia.em.bts.common.hwmodel.HwModule module) {
		// Black unless any of the fill conditions fails. Unlike getFillColor, a missing module
		// type is not checked here.
		return !(module.isInUse() || module.isPresent()) || 
					!radio.exists() || !radio.isInstalled() ||
					!( BaseComponent.isOnlineView() || radio.isActive())
				?	BorderShapes.INACTIVE_OUTLINE : Color.black;
	}

    protected boolean setAntialiasing(Graphics g, boolean value) {
    	// Returns whether antialiasing was on before the call. An unset hint counts as off, so
    	// restoring it sets OFF explicitly.
    	Object mode = ((Graphics2D)g).getRenderingHint(ANTIALIAS_KEY);
    	((Graphics2D)g).setRenderingHint(ANTIALIAS_KEY, value ? ANTIALIAS_ON : ANTIALIAS_OFF);
    	return mode == ANTIALIAS_ON;
    }
    
    protected Color getStateColor(com.nokia.em.bts.common.hwmodel.HwModule module) {
    	if (radio == null) return null;
    	// In mode 0 only linkage to the cabinet's current selection matters. The other modes
    	// colour by the module's edit state.
    	if (radio.getMode() == 0) {
    		return BorderShapes.isLinked(module, radio.getCabinet().getSelection(), 1) ? ModuleColors.GRID : null;
    	}
    	switch (module.getEditState()) {
    	case ERROR:
    		return ModuleColors.ERROR;
    	case HIGHLIGHTED:
    		return ModuleColors.GRID;
    	case EDITED:
    		return BorderShapes.EDITED;
    	default :
    		return null; 
    	}
    } 

	@Override
	public Object accept(ModelVisitor v, int state, Object value) {
		// Double dispatch: the visitor's ModuleButton overload handles this button.
		return v.visit(this, state, value);
	}

	public com.nokia.em.bts.common.view.GUIEvent fireEvent(Object source, Object parameters, int action, int grid) {
		// Returns the event it created so the caller can inspect it after the listener has run.
		return dispatch(new com.nokia.em.bts.common.view.GUIEvent(source, parameters, action, grid));
	}
	
	public final com.nokia.em.bts.common.view.GUIEvent dispatch(com.nokia.em.bts.common.view.GUIEvent evt) {
		// With no listener, for example after clearListener, the event is built and returned but
		// reaches no one.
		if (guiListener != null) 
			guiListener.onEvent(this, evt);
		return evt;
	}
	
	@Override
	public void onEvent(Object caller, com.nokia.em.bts.common.view.GUIEvent evt) {
		// Ignores events this button fired or relayed itself, so its own selection does not bounce
		// back and deselect it. Event types not listed below are ignored.
		if (evt.getSource() == this || caller == this) return;
		switch(evt.getType()) {
		
		case 1 :
		case 11 :
			setSelected(false);
			break;
		case 10 :
			refresh();
			break;
		case 4 :
			setSelected(false);
			// Links are recomputed only when the caller is a ModuleUnit linked to this module.
			if(caller instanceof ModuleUnit) {
				if(BorderShapes.isLinked(module, caller, 1))
					radio.updateLinks();
			}
			repaint();
			break;
		case 9 :
			updateAlarm(evt);
			break;
		}
	}
	
	protected final void updateAlarm(com.nokia.em.bts.common.view.GUIEvent evt) {
		// Irrelevant or failing alarm events clear the alarm. The icon is reset in both cases.
		if(isAlarmRelevant(evt)) {
			setAlarmSelected(AlarmHelper.getSeverity(evt));
		} else {
			clearAlarm();
		}
		
		setAllIcons(getStatusIcon());
	}
	
	protected final void refresh() {
		clearAlarm();
		setAllIcons(getStatusIcon());
	}
	
	public final Icon getStatusIcon() {
		// An icon is returned only while an alarm is selected and alarmState is between 0 and 3.
		if(isAlarmSelected()) {
			
    		switch(alarmState) {
    		case 0:
    			return translator.getIcon(STRINGS[22]);
    		case 1:
    			return translator.getIcon(STRINGS[24]);
    		case 2:
    			return translator.getIcon(STRINGS[25]);
    		case 3:
    			return translator.getIcon(STRINGS[23]);
		}
		}
		
		return null;
	}
	
	private void setAllIcons(Icon icon) {
		// The same icon is set for every button state, so it does not change on hover, press or
		// selection.
		setIcon(icon);
		setSelectedIcon(icon);
		setRolloverIcon(icon);
		setPressedIcon(icon);
		setRolloverSelectedIcon(icon);
	}
	
	protected void clearAlarm() {
		// Repaints only when an alarm was actually shown; the border draws its alarm outline from
		// alarmSelected.
		if(isAlarmSelected()) {
			this.alarmSelected = false;
			this.alarmState = -1;
			repaint();
		}
	}
	
	public boolean isAlarmSelected() {
		return alarmSelected;
	}
	
	protected final boolean isAlarmRelevant(com.nokia.em.bts.common.view.GUIEvent evt) {
        try {
            // Check the validity before dereferencing it!
    		if(evt != null && this.module != null) {
    		    AlarmInfo info = AlarmHelper.getAlarm(evt);
    		    
    		    // A cleared alarm is never relevant, even if it concerns this module.
    		    if(AlarmHelper.isCleared(info)) return false;
        		return AlarmHelper.concerns(info, this.module);
        	}
    	
    	} catch(Exception ex) { }
    	
    	return false;
	}
	
	
	@Override
	public void clearListener() {
		this.guiListener = null;
	}

	@Override
	public void setGUIListener(com.nokia.em.bts.common.view.GUIListener listener) {
		guiListener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cabinet is told about the new selection before the event fires. The last argument is
		// 1 when the button was toggled on and 2 when it was toggled off.
		if(isSelected()) {
			radio.getCabinet().setSelected(this); 
		}
		fireEvent(this, null, 1, isSelected() ? 1 : 2);
	}

	@Override
	public void onPropertyAction(com.nokia.em.bts.common.view.properties.PropertyAction action) {}
	
	@Override
	public String getDescription() {
		// Built from the type's display name, a space and the identifier; this needs a non-null
		// type.
		String qualifier = module.getType().getDisplayName() + " " + module.getIdentifier();
		return com.nokia.em.bts.common.component.TextFormatter.format(STRINGS[32], qualifier);
	}

	@Override
	public void fillProperties(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		// Rows are added in this order: subclass extras, primary, secondary, connection, address,
		// serial, version, name, then licence or version, levels and state.
		addExtraProperties(table);
		
		if(!module.supportsPrimary()) {
			table.addRow(translator.getString(STRINGS[4]), translator.getString(STRINGS[0]));
		} else {
			String default_value = module.getPrimaryValue();
			// A null value, or one equal ignoring case to a reserved entry, shows as empty.
			// Otherwise the yes/no text comes from an exact match with another entry.
			table.addRow(translator.getString(STRINGS[8]),
				(default_value == null || STRINGS[16].equalsIgnoreCase(default_value)) ? "" :
					getBooleanText(STRINGS[1].equals(default_value)));
		}
		
		if(!module.supportsSecondary()) {
			table.addRow(translator.getString(STRINGS[15]), translator.getString(STRINGS[3]));
		} else {
			String b = module.getSecondaryValue();
			table.addRow(translator.getString(STRINGS[11]),
				(b == null || STRINGS[6].equalsIgnoreCase(b)) ? "" :
					getBooleanText(STRINGS[10].equals(b)));
		}
		
		addConnectionInfo(table);
		addAddressProperty(table);
		addSerialProperty(table);
		addVersionProperty(table);
		addNameProperty(table);
		
		if (module.isLicensed()) {
			String licence = module.getLicence();
			// A licence equal, ignoring case, to one translated text is shown as another
			// translated text; any other licence is shown as is.
			licence = translator.getString(STRINGS[13]).equalsIgnoreCase(licence) ? translator.getString(STRINGS[9]) : licence;
 			table.addRow(translator.getString(STRINGS[14]), licence);
 		} else if(module.getVersion() != null && !module.getVersion().isEmpty()) {
 			String version = "".equalsIgnoreCase(module.getVersion()) ? translator.getString(STRINGS[2]) : module.getVersion();
 			table.addRow(translator.getString(STRINGS[5]), version);
 		}
 			
		if(module.hasLevels()) {
			float ip = module.getPrimaryLevel();
			// A level of exactly -1.0 is left out. Any other value, NaN included, is shown through
			// String.valueOf.
			if(Float.floatToIntBits(ip) != Float.floatToIntBits(-1.0F))
				table.addRow(translator.getString(STRINGS[12]), String.valueOf(ip));
			float vp = module.getSecondaryLevel();
			if(Float.floatToIntBits(vp) != Float.floatToIntBits(-1.0F))
				table.addRow(translator.getString(STRINGS[7]), String.valueOf(vp));
		}
		// State comes last so it ends the table.
		addStateProperty(table);
	}
	
	protected void addExtraProperties(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		// Hook for subclasses to add their own properties first
	}

	/**
	 * Adds a property for the unit's connection information.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addConnectionInfo(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		// Only shown when the connection information service supports it
		if(CMServices.isSupported()) {
			String connInfo = module.getConnectionInfo();
			if(!isValidText(connInfo)) {
				// An invalid value is replaced by a raw table entry instead of a translated one,
				// so the row is still added whenever the service is supported.
				connInfo = STRINGS[18];
			}
			
			table.addRow(translator.getString(STRINGS[17]), connInfo);
		}
	}

	/**
	 * Adds the address property to this table if the value is valid.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addAddressProperty(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		String addr = module.getAddress();
		if(isValidText(addr)) {
			table.addRow(translator.getString(STRINGS[21]), addr); 
		}
	}

	/**
	 * Adds the serial property to this table if the value is valid.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addSerialProperty(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		String ser = module.getSerial();
		if(isValidText(ser)) {
			table.addRow(translator.getString(STRINGS[37]), ser);
 		}
	}

	/**
	 * Adds the version property to this table if the value is valid.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addVersionProperty(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		String ver = module.getVersionInfo();
		if(isValidText(ver)) {
			table.addRow(translator.getString(STRINGS[19]), ver);
		}
	}

	/**
	 * Adds the name property to this table if the value is valid and shown.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addNameProperty(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		String name = module.getNameValue();
		if(isValidText(name) && module.isNameShown()) {
			// The stored name is parsed as a flag and shown as the yes/no text.
			table.addRow(translator.getString(STRINGS[38]), getBooleanText(com.nokia.em.bts.common.hwmodel.HwModule.parseFlag(name)));
		}
	}

	/**
	 * Adds the state property to this table if the value is valid.
	 * 
	 *  @param table the table we add the property to.
	 */
	protected void addStateProperty(com.nokia.em.bts.common.view.properties.PropertyTable table) {
		String state = module.getState();
		if(isValidText(state)) {
			table.addRow(translator.getString(STRINGS[36]), state);
		}
	}

	/**
	 * Checks that a string is not null or empty and differs from a reserved value.
	 * 
	 *  @param text the string to check the validity of.
	 *  @return true if the string is valid and false otherwise.
	 */
	protected boolean isValidText(String text) {
		// An exact, case-sensitive match with a reserved table entry is rejected just like null or
		// empty text.
		return (text != null
				&& !text.isEmpty()
				&& !STRINGS[26].equals(text));
	}
	
	private static String getBooleanText(boolean value) {
		// Translates one of two fixed keys, for true or for false.
		return (value) ? translator.getString(STRINGS[40]) : translator.getString(STRINGS[39]);
	}
	
	/**
	 * Module buttons have no group property source.
	 * 
	 * @return always <code>null</code>
	 */
	@Override
	public com.nokia.em.bts.common.view.properties.GroupPropertySource getPropertySource() {
		return null;
	}
	
	@Override
	public void onExtraAction(com.nokia.em.bts.common.view.properties.ExtraAction action) {}

	@Override
	public void scale() {}

	@Override
	public Object visit(ModuleSite site, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleCabinet cabinet, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleRadio radio, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleFHA fha, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleGPS gps, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleSystem system, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleSystemSubTRS trs, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleMHA mha, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleTiltImpl impl, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleRaeImpl impl, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleCell cell, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleCellGroup group, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModulePart part, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleButton button, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleItem item, int state, Object value) {
		return null;
	}

	@Override
	public Object visit(ModuleSFNANT sfnant, int state, Object value) {
		return null;
	}

	@Override
	public boolean isContainer() {
		return false;
	}
    
    private class ButtonBorder extends AbstractModuleBorder {
		
    	@Override
    	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    		super.paintBorder(c, g, x, y, width, height);
    		
    		// The alarm outline is drawn over the base border while an alarm is selected.
    		if(ModuleButton.this.alarmSelected) {
    			g.setColor(ModuleColors.SELECTED_BORDER);
    			((Graphics2D)g).draw(getBorderShape());
    		}
    	}
    	
    	@Override
    	protected void paintMask(Graphics2D g2) {
    		// Shorten the line by 4 more px for the first unit
    		int delta = (ModuleButton.this.isFirstUnit()) ? 6 : 2; 
			g2.drawLine(1,1,component.getWidth() - delta, 1);
		}
		
		@Override
		protected Shape getBorderShape() {
			// The first unit keeps the base shape. Other units move their top edge down 1 pixel
			// when BorderShapes.isAdjacent reports a neighbour, and shrink the height by the same
			// amount. With a neighbour, for example, the call is createShape(0, 1, -1, -2).
			if (ModuleButton.this.isFirstUnit()) {
				return super.getBorderShape();
			}
			int top = BorderShapes.isAdjacent(ModuleButton.this, 1) ? 1 : 0;
			return createShape(0, top, -1, -1 - top);
		}
	
    	@Override
    	public Shape createShape(int x, int y, int width, int height) {
    		// By default allow is false and mask and direction are -1. The defaults stay when the
    		// layout is compact and the type is not compact.
    		boolean allow = false;
    		int mask = -1;
    		int direction = -1;
    		
    		final ModuleButton button = ModuleButton.this;
    		if(!button.radio.getCabinet().isCompactLayout() || button.module.getType().isCompact()) {
    			mask = 7;
    			// A compact type of any kind other than 1 returns here, before the first-unit
    			// check, with mask 7 and no direction.
    			if(button.module.getType().isCompact() && button.module.getType().getKind() != 1)
    				return BorderShapes.createButtonShape(button, x, y, allow ? width + 1 : width, allow ? height + 1 : height, allow, mask, direction);
    			
    			// allow is still false on this path, so width and height are grown by 1 only in
    			// the first-unit and bottom cases.
    			if(button.isFirstUnit()) {
    				allow = true;
    				direction = 5;
    				return BorderShapes.createButtonShape(button, x, y, allow ? width + 1 : width, allow ? height + 1 : height, allow, mask, direction);
    			}
    			
    			if(button.isAtBottom() && !button.module.getType().isCompact()) {
    				allow = true;
    				direction = 1;
    			}
    		}
    		return BorderShapes.createButtonShape(button, x, y, allow ? width + 1 : width, allow ? height + 1 : height, allow, mask, direction);
    	}
	}
    
	public boolean isFirstUnit() {
    	// A module with index 1 counts as first. getBorderShape and paintMask treat that unit
    	// differently.
    	return module.getIndex() == 1;
    }
    
	public boolean isAtBottom() {
		// Needs an exact match: the bottom edge must equal the radio's height for a compact radio,
		// or its height minus the bottom inset otherwise.
		if(getLocation().y + getHeight() == (radio.getType().isCompact() ? radio.getHeight(): radio.getHeight() - radio.getInsets().bottom)) return true;
    	return false;
    }
	
	/**
	 * Marks the module unit as selected with <code>alarm</code>.
	 * 
	 * @param alarm the alarm severity for the selection
	 */
	public void setAlarmSelected(int alarm) {
		this.alarmSelected = true;
		this.alarmState = alarm;
		
		// Also select the matching alarm item and entry
		if(module != null && radio != null) {
			final com.nokia.em.bts.common.hwmodel.UnitType type = module.getType();
			
			// Try to locate the matching alarm item from the alarm list 
			AlarmItem parent = radio.getCabinet().findAlarmItem(type.getRack(), type.getShelf(), type.getSlot());
			// Selects the alarm list's matching item, found by rack, shelf and slot, and the
			// matching entry, found by type. Each is selected only if it is not selected already.
			if(parent != null && !parent.isSelected()) {
				parent.setSelection((com.nokia.em.bts.common.hwmodel.HwElement)null);
			}
				
			// Try to locate the matching alarm entry from the alarm list more specifically
			AlarmEntry entry = radio.getCabinet().findAlarmEntry(type);
				
			if(entry != null && !entry.isSelected()) {
				entry.setSelection((com.nokia.em.bts.common.hwmodel.HwElement)null);
			}
		}
		
		Rectangle r = getBounds();
		// y is forced to 0 before scrolling.
		r.y = 0;
		
		scrollRectToVisible(r);
	}
	
	/**
	 * Returns the context-sensitive popup menu associated with this
	 * <code>ModuleButton</code>.
	 *
	 * @return the <code>JPopupMenu</code> for this component
	 */
	@Override
	public JPopupMenu getComponentPopupMenu() {
		JPopupMenu menu = null;
		
		// A popup is offered only when the button is showing, has a module and help is enabled;
		// otherwise null means no menu.
		if(isShowing() && module != null) {
			if(isHelpEnabled()) return createPopupMenu();
		}
		
		return menu;
	}
	
	/**
	 * Creates a context-sensitive JPopupMenu for the module instance.
	 * 
	 * @return the <code>JPopupMenu</code> for this module button
	 */
	protected final JPopupMenu createPopupMenu() {
		// A single help item with no callback.
		ModuleHelpAction action = new ModuleHelpAction(this, com.nokia.em.bts.common.component.ActionIds.HELP, (com.nokia.em.bts.common.component.ActionCallback)null);
		JPopupMenu menu = new JPopupMenu();
		
		menu.add(action);
		
		return menu;
	}

	@Override
	public Object visit(ModuleFSP unit, int state, Object value) {
		return null;
	}
	
	@Override
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
		
		// Scroll this component into view when it gains focus
		if(e.getID() == FocusEvent.FOCUS_GAINED) {
			Rectangle b = getBounds();
			
			// The origin is reset because scrollRectToVisible takes coordinates relative to this
			// component.
			b.x = 0; b.y = 0;
			scrollRectToVisible(b);
		}
	}
	
	@Override
	public AccessibleContext getAccessibleContext() {
		// The accessible name is set once, when the context is first created. The description is
		// rebuilt on every call from both the button and the module.
		if (accessibleContext == null) {
			accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(this.getName());
		}
		
		Set props = com.nokia.em.bts.common.util.AccessibilityInfo.describe(this);
		// The set returned for the button must accept addAll.
		props.addAll(com.nokia.em.bts.common.util.AccessibilityInfo.describe(module));
		accessibleContext.setAccessibleDescription(props.toString());
		return accessibleContext;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent p_propertychangeevent) {
		String name = p_propertychangeevent.getPropertyName();
		boolean update = false;
		
		// Switches on the hash code and then confirms with equals. These constants must match the
		// hash codes of table entries 35, 34 and 33, so renaming a property needs new constants.
		switch(name.hashCode()) {
    	case -1365810467:
    		if(name.equals(STRINGS[35])) {
    			updateToolTip();
    		}
    		return;
    	case 1681435499:
    		if(!name.equals(STRINGS[34])) return;
    		update = true;
    		break;
    	case -80148248:
    		if(!name.equals(STRINGS[33])) return;
    		update = true;
    		break;
		default:
			return;
		}	
		
		// The property view is updated only for the selected button, and only when a handler can
		// be found.
		if(update && this.isSelected() &&
				getCurrentPropertyHandler() != null) {
			getCurrentPropertyHandler().update(ModuleButton.this);
		}
	}

	protected final com.nokia.em.bts.common.view.properties.PropertyHandler getCurrentPropertyHandler() {
		com.nokia.em.bts.common.view.properties.PropertyHandler handler = null;
		
		try {
			// Any exception along this lookup chain gives null, so callers must check for it.
			handler = com.nokia.em.bts.common.factory.FactoryRegistry.getInstance().getCurrentFactory().getUI().getPropertyHandler();
		} catch(Exception e) {}
		
		return handler;
	}
}
