/*
 * A toggle button that draws one hardware unit inside a radio module: a gradient or status-colored
 * background clipped to a shape from its border, a centered circular marker whose colors follow
 * use, reservation and connection state, and an alarm icon on top. It listens to property changes
 * on the unit through proxies from CoreUtils to refresh its tooltip or the open properties view.
 * It also receives GUI events from its listener, which update alarm state and selection. A click
 * registers it as the cabinet's selection and sends a ViewEvent to the GUI listener. It also fills
 * property rows for the properties view and offers a help context menu; its own visit methods
 * return null.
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

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.BeanPropertyNames;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.Alarm;
import com.nokia.em.bts.common.view.properties.PropertiesAware;
import com.nokia.em.bts.common.view.properties.PropertiesView;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.common.view.properties.StateListener;
import com.nokia.em.bts.common.view.properties.StatusIndicator;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.buttons.BaseToggleButton;

/**
 * Toggle button showing the state of a hardware unit inside a radio module.
 */
public class ModuleButton extends BaseToggleButton implements ModuleComponent,
		GuiListener, ActionListener, PropertiesAware, GuiListenerHolder, ScalableComponent, Flags,
		PropertyChangeListener {

	/**
	 * May be null; the constructor, isAlarmEvent and getComponentPopupMenu test for null before
	 * using it.
	 */
	private final HardwareUnit hwModel;
	/**
	 * Owning radio, which supplies the cabinet (selection, GUI listener, control and antenna
	 * items), the view mode and the connected and dimmed state used in painting.
	 */
	private final ModuleRadio radio;
	/**
	 * Receives every event passed to dispatchEvent; the constructor sets it to the radio's cabinet
	 * and removeGUIListener clears it.
	 */
	private GuiListener guiListener;
	protected int state = 0;

	// Encoded text constants, see decode(String)
	private static final String[] strings = {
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
	
	// Unscaled diameter of the state marker
	private static final int DIAMETER = 8;

	/**
	 * Shorthands used by setAntialias to switch the antialiasing hint and report its previous
	 * state.
	 */
	protected static final RenderingHints.Key ANTIALIAS_KEY = RenderingHints.KEY_ANTIALIASING;
	protected static final Object ANTIALIAS_ON = RenderingHints.VALUE_ANTIALIAS_ON;
	protected static final Object ANTIALIAS_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;

	/**
	 * Added to both x and y of the marker oval in fillIndicator and drawIndicator; 0 leaves the
	 * marker at the computed center.
	 */
	protected int offset = 0;

    /**
     * Tooltip alarm phrases chosen by describeAlarms, each translated once at class load with the
     * default translator.
     */
    private static final String alarmText = TranslatorFactory.getInstance().getDefaultTranslator().getString(decode(""));
    
    private static final String portText = TranslatorFactory.getInstance().getDefaultTranslator().getString(decode(""));
    
    private static final String bothText = TranslatorFactory.getInstance().getDefaultTranslator().getString(decode(""));
    
    private static final String noneText = TranslatorFactory.getInstance().getDefaultTranslator().getString(decode(""));
    
    /**
     * Per-class translator for property labels, yes/no text and alarm icons; HelpMenuItem also
     * reads its help key through it.
     */
    protected static final Translator messages = TranslatorFactory.getInstance()
			.getTranslator(ModuleButton.class);

    /**
     * Same position-keyed XOR as in HelpMenuItem but with its own five keys, so texts are not
     * interchangeable between the two classes.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 89;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 77;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
	
	/**
	 * The radio must be non-null, since its cabinet is read unconditionally; the unit may be null,
	 * in which case no tooltip, listeners or name are set.
	 */
	public ModuleButton(ModuleRadio radio, HardwareUnit hwModel) {
		super();
        this.hwModel = hwModel;
        this.radio = radio;
        // Pushes the value of the overridden isEnabled into the button; this has to follow the
        // radio assignment because isEnabled reads the radio.
        setEnabled(isEnabled());
        setGUIListener(this.radio.getCabinet());
		// 17 by 17 units, scaled through LayoutUtil.
		setPreferredSize(new Dimension(LayoutUtil.scaledSize(17),LayoutUtil.scaledSize(17)));
		addActionListener(this);
		// SelectionBorder supplies both the painted outline and the shape that getClipShape
		// returns.
		setBorder(new SelectionBorder());
        scale();
		if (this.hwModel != null) {
			updateToolTip();
		}
		if (hwModel !=null) {
            // One listener is registered for all properties and two for specific names, each
            // wrapped in its own proxy from CoreUtils.createAsyncProxy; propertyChange then
            // filters by name.
            hwModel.registerProperty(strings[27]);
			hwModel.addPropertyChangeListener(strings[25], CoreUtils.createAsyncProxy(this));
            hwModel.registerProperty(strings[28]);
			hwModel.addPropertyChangeListener(CoreUtils.createAsyncProxy(this));
            hwModel.registerProperty(strings[29]);
			hwModel.addPropertyChangeListener(strings[26], CoreUtils.createAsyncProxy(this));
			setName(hwModel.toString());
        }
			
	}
	
	protected final boolean isHelpEnabled(){
		return FeatureFlags.isHelpAvailable();
	}

	/**
	 * Formats the translated tooltip pattern with the unit's slot and the alarm phrase from
	 * describeAlarms; the unit must be non-null.
	 */
	public void updateToolTip() {
		setToolTipText(ComponentText.formatMessage(
				TranslatorFactory.getInstance().getDefaultTranslator().getString(strings[22]),
					hwModel.getSlot(),describeAlarms(hwModel)));
	}
    
	public HardwareUnit getHwModel() {
		return this.hwModel;
	}
	
	/**
	 * Extension alarms count only when the unit has an extension. For example, extension count 2
	 * and port count 0 gives alarmText, both counts positive give bothText, and both zero give
	 * noneText.
	 */
	protected String describeAlarms(HardwareUnit hu) {
	    String text = null;
        boolean euAlarm = false;
        boolean portAlarm = false;
        if (hu.hasExtension()) {
            euAlarm = hu.getExtensionAlarms().getCount() > 0 ? true : false;
        }
        portAlarm = hu.getPortAlarms().getCount() > 0 ? true : false;
	    if (euAlarm && portAlarm) {
	        text = bothText;
	    } else if (euAlarm) {
	        text = alarmText;
        } else if (portAlarm) {
            text = portText;
        } else {
            text = noneText;
	    }
		return text;
	}


	/**
	 * Paint order matters: base button, background over the clip shape, border outline, state
	 * marker, then the icon at (3,3), so the alarm icon stays on top.
	 */
	@Override
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);

		paintBackground(hwModel, g);

		Border border = getBorder();
		if (border instanceof ModuleBorderBase) {
			LayoutUtil.paintBorderShape(this, g, ((ModuleBorderBase) border).getContentShape());
		}

		paintMarker(hwModel, g);

        if (getIcon() != null) {
            getIcon().paintIcon(this, g, 3, 3);
        }

	}
	
	/**
	 * The whole radio is repainted after each mouse event, not just this button.
	 */
	@Override
	protected void processMouseEvent(final MouseEvent e) {
		super.processMouseEvent(e);
        radio.repaint();
	}    

	/**
	 * A status color, when present, fills the shape flat and skips the gradient. Otherwise the
	 * first matching case wins: disconnected radio in online mode, selected or (armed and pressed,
	 * since && binds tighter than ||), dimmed radio, rollover, else the default colors.
	 */
	protected void paintBackground(HardwareUnit hu, Graphics g) {
		Color bgc = statusColor(hu);
		if (bgc != null) {
			g.setColor(bgc);
			fillShape(g);
			return;
		}

        Color topColor = ModuleColors.DEFAULT_TOP;
        Color bottomColor = ModuleColors.DEFAULT_BOTTOM;
        
        if (BuildFlags.isOnlineMode() && radio!=null && !radio.isConnected()) {
            topColor = ModuleColors.DIMMED_TOP;
            bottomColor = ModuleColors.DIMMED_BOTTOM;        
        } else if (getModel().isSelected() || getModel().isArmed() && getModel().isPressed()) {
            topColor = ModuleColors.SELECTED_TOP;
            bottomColor = ModuleColors.SELECTED_BOTTOM;
		} else if (radio != null && radio.isDimmed()) {
			topColor = ModuleColors.DIMMED_TOP;
			bottomColor = ModuleColors.DIMMED_BOTTOM;
        } else if (getModel().isRollover()) {
            topColor = ModuleColors.ROLLOVER_TOP;
            bottomColor = ModuleColors.ROLLOVER_BOTTOM;
        }
        
    	// Vertical gradient from the top color at y 0 to the bottom color at the component height;
    	// the cyclic flag repeats it beyond that range.
    	GradientPaint gpaint = new GradientPaint(0, 0, topColor,
    		0, getHeight(), bottomColor, true);

    	Graphics2D g2d = (Graphics2D)g;
        // The previous paint is restored so later painting on the same Graphics is unaffected.
        Paint storedPaint = g2d.getPaint();
        g2d.setPaint(gpaint);
        g2d.fill(getClipShape());
        g2d.setPaint(storedPaint);

    }

    protected void fillShape(Graphics g) {
    	Graphics2D g2d = (Graphics2D)g;    	
    	g2d.fill(getClipShape());        	
    }

    /**
     * Uses the border's shape with zero insets when the border is a ModuleBorderBase, as the
     * SelectionBorder set in the constructor is; any other border falls back to the full bounds.
     */
    public Shape getClipShape() {
		Border border = getBorder();
		if (border instanceof ModuleBorderBase) {
			return ((ModuleBorderBase)border).createShape(0,0,0,0);
		}
		return new Rectangle(0,0,getWidth(),getHeight());
	}

	protected void paintMarker(HardwareUnit hu, Graphics g) {
		
		int diam = LayoutUtil.scaledSize(DIAMETER);
		
		// The +1 and -1 cancel, leaving the centering offset; for example, width 17 with a scaled
		// diameter of 8 gives (17 - 8) / 2 = 4, and integer division drops the half pixel.
		int centerw = 1 + (getWidth() - diam) / 2 - 1;
		int centerh = 1 + (getHeight() - diam) / 2 - 1;
		
		// Antialiasing is forced on for the oval and then restored; a previous hint other than ON
		// is restored as OFF.
		boolean antialias = setAntialias(g,true);
		fillIndicator(g,hu,centerw,centerh,diam,diam);
		drawIndicator(g,hu,centerw,centerh,diam,diam);
		setAntialias(g,antialias);
	}

	protected void fillIndicator(Graphics g, HardwareUnit hu, int centerw, int centerh, int diam1, int diam2) {
		g.setColor(indicatorFillColor(hu));
		g.fillOval(centerw+offset, centerh+offset, diam1, diam2);
	}

	protected void drawIndicator(Graphics g, HardwareUnit hu, int centerw, int centerh, int diam1, int diam2) {
		g.setColor(indicatorBorderColor(hu));
		g.drawOval(centerw+offset, centerh+offset, diam1, diam2);
	}
	
	/**
	 * White only when the unit has antenna parameters, is in use or reserved, the radio exists and
	 * is equipped, and the mode is offline or the radio connected; otherwise the default indicator
	 * fill.
	 */
	protected Color indicatorFillColor(final HardwareUnit hu) {
	    
	    if (hu.getAntennaParams()!=null && (hu.isInUse() || hu.isReserved()) && radio.exists() && radio.isEquipped() ) {
	        if (BuildFlags.isOfflineMode() || radio.isConnected()) {
	            return Color.white;
	        }
	    }
        return LayoutUtil.INDICATOR_FILL;
    }
	
	/**
	 * Enabled only when a radio is present and its view mode is 0; statusColor branches on the
	 * same mode value.
	 */
	@Override
    public boolean isEnabled() {
	    return radio!=null && radio.getViewMode()==0;
	}

    /**
     * Black under the same conditions as indicatorFillColor, except that antenna parameters are
     * not required.
     */
    protected Color indicatorBorderColor(final HardwareUnit hu) {
        if ((hu.isInUse() || hu.isReserved()) && radio.exists() && radio.isEquipped() ) {
            if (BuildFlags.isOfflineMode() || radio.isConnected()) {
                return Color.black;
            }
        }
        return LayoutUtil.INDICATOR_BORDER;
    }

	/**
	 * Returns whether the hint was ON before the change, so the caller can pass it back to restore
	 * the previous state.
	 */
	protected boolean setAntialias(Graphics g, boolean antialias) {
		Graphics2D g2d = (Graphics2D) g;
		Object prev = g2d.getRenderingHint(ANTIALIAS_KEY);
		g2d.setRenderingHint(ANTIALIAS_KEY, (antialias?ANTIALIAS_ON:ANTIALIAS_OFF));
		return prev == ANTIALIAS_ON;		
	}

    /**
     * In view mode 0 the color depends only on whether the cabinet selection matches this unit. In
     * other modes it follows the unit's highlight state, and any other state returns null so the
     * gradient is drawn.
     */
    protected Color statusColor(HardwareUnit hu) {
        if (radio == null) return null;
        if (radio.getViewMode() == 0) {
            return ( LayoutUtil.matchesUnit(hu, radio.getCabinet().getSelection(), 1) ? ModuleColors.HIGHLIGHT : null);
        }
        switch (hu.getHighlightState()) {
        case ERROR:
            return ModuleColors.ERROR;
        case HIGHLIGHTED:
            return ModuleColors.HIGHLIGHT;
        case EDITED:
            return LayoutUtil.EDITED;
        }
        return null;
    }

	// Visitors
	@Override
	public Object accept(Flags v, int type, Object param) {
        return v.visit(this, type, param);
    }
    
    /**
     * Builds the event, dispatches it and returns it, so callers can inspect it after the listener
     * has run.
     */
    public ViewEvent createEvent(Object source, Object dest, int type,
        int group) {
        return dispatchEvent(new ViewEvent(source, dest, type, group));
    }

    /**
     * With no listener set the event is returned without being delivered.
     */
    public final ViewEvent dispatchEvent(ViewEvent event) {
        if (guiListener != null) {
            guiListener.onGuiEvent(this, event);
        }
        return event;
    }
    
    @Override
    public void onGuiEvent(Object modelSource, final ViewEvent event) {
        if (event.getSource() == this || modelSource == this)
            return;
		switch (event.getType()) {
		case 9:
            updateAlarm(event);
			break;
        case 10:
			// refresh the alarm icon
			refreshIcon(); 
			break;
	    case 1:
	        setSelected(false);
	        break;
	    case 4:
	        setSelected(false);
	        if (modelSource instanceof ModuleUnit && LayoutUtil.matchesUnit(hwModel, modelSource, 1)) {
                radio.updateChain();
            }
            repaint();
            break;
	    case 11:
	        setSelected(false);
	        break;
		}
    }
    
    /**
     * Sets or clears the alarm depending on whether the event carries an uncleared alarm for this
     * unit, then applies the matching icon to every button state; the icon is null when no alarm
     * remains.
     */
    protected final void updateAlarm(ViewEvent event) {
        if (isAlarmEvent(event)) {
            setAlarmSelected(AlarmUtil.getHighlightType(event));
        } else {
            clearAlarm();
        }
        setAllIcons(getAlarmIcon());
    }
	
	/**
	 * Unlike updateAlarm this always clears, so the applied icon becomes null.
	 */
	protected final void refreshIcon() {
        clearAlarm();
        setAllIcons(getAlarmIcon());
    }
    
	/**
	 * alarmType values 0 to 3 map to four icons; any other value, or no alarm, gives null.
	 */
	public final Icon getAlarmIcon() {
        if (hasAlarm()) {
            switch (alarmType) {
            case 0:
                return messages.getIcon(strings[34]);
            case 1:
                return messages.getIcon(strings[33]);
            case 2:
                return messages.getIcon(strings[35]);
            case 3:
                return messages.getIcon(strings[36]);
            }
        }
        return null;
    }
    
    /**
     * All five state icons are set so the icon does not change with selection, rollover or press.
     */
    private void setAllIcons(Icon icon) {
        setIcon(icon);
        setSelectedIcon(icon);
        setRolloverIcon(icon);
        setPressedIcon(icon);
        setRolloverSelectedIcon(icon);
    }
    
    /**
     * Repaints only when an alarm was actually set; resetting alarmType to -1 keeps it consistent
     * with alarmSelected.
     */
    protected void clearAlarm() {
        if (hasAlarm()) {
            alarmSelected = false;
            alarmType = -1;
            repaint();
        }
    }

    public boolean hasAlarm() {
        return alarmSelected;
    }
    
    /**
     * A null event or unit, a cleared alarm, or any exception while reading the alarm all count as
     * not an alarm for this unit.
     */
    protected final boolean isAlarmEvent(ViewEvent event) {
        if (event == null || hwModel == null)
            return false;
        try {
            Alarm alarm = AlarmUtil.getAlarm(event);
            if (AlarmUtil.isCleared(alarm)) {
                return false;
            }
            return AlarmUtil.isAlarmFor(alarm,hwModel) ;
        } catch (Exception e) {
        	return false;
        }
    }
    
    /**
     * -1 when no alarm; set by setAlarmSelected and reset by clearAlarm.
     */
    private int alarmType = -1;
    
    /**
     * Read by SelectionBorder to decide whether the alarm outline is drawn.
     */
    private boolean alarmSelected = false;

    @Override
    public void removeGUIListener() {
    	guiListener = null;
    }

	@Override
    public void setGUIListener(GuiListener listener) {
    	guiListener = listener;
    }
	
	/**
	 * When selected, the button is registered as the cabinet's selection before the event is sent;
	 * the group argument is 1 when selected and 2 when not.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (isSelected()){
			radio.getCabinet().setSelected(this);    		
		}
		createEvent(this, null, 1, (isSelected()?1:2));
	}

    @Override
    public void setStateListener(StateListener listener) {
        
    }
    
    /**
     * Requires the unit and its antenna parameters; the pattern is filled with the antenna name
     * and the display name joined by a space.
     */
    @Override
    public String getPropertiesTitle() {
    	return ComponentText.formatMessage(strings[21], hwModel.getAntennaParams().getName() + 
    			" " + 
    			hwModel.getDisplayName());
    }
    
    /**
     * Rows are added in a fixed order: extra properties, main, diversity, label, description,
     * info, address, location, DFT job or flash group, antenna values, note. When main or
     * diversity is unavailable, a fixed translated text is shown for it.
     */
    @Override
    public void fillProperties(PropertyGroup group) {
        
        addExtraProperties(group);

        if (!hwModel.isMainAvailable()) {
            group.addProperty(messages.getString(strings[5]), 
                    messages.getString(strings[13]));
        } else {
            String main = hwModel.getMain();
            // The ternary works as a negation: a yes/no value appears only when main is non-null
            // and not equal, ignoring case, to strings[2], and yes requires an exact match with
            // strings[10]; otherwise the row is empty.
            if(main != null && (strings[2].equalsIgnoreCase(main)?false:true)) {
                group.addProperty(messages.getString(strings[8]), 
                        (strings[10].equals(main)?toYesNo(true):toYesNo(false)));
            } else {
                group.addProperty(messages.getString(strings[8]), "");
            }
        }

        if (!hwModel.isDiversityAvailable()) {
            group.addProperty(messages.getString(strings[12]), 
                    messages.getString(strings[4]));
        } else {
            String diversity = hwModel.getDiversity();
            // Same scheme as main, with strings[6] as the excluded value and strings[11] as the
            // value that gives yes.
            if(diversity != null && (strings[6].equalsIgnoreCase(diversity)?false:true)) {
                group.addProperty(messages.getString(strings[7]), 
                        (strings[11].equals(diversity)?toYesNo(true):toYesNo(false)));
            } else {
                group.addProperty(messages.getString(strings[7]),"");
            }
        }
        
        
        addLabelProperty(group);
        addDescriptionProperty(group);
        addInfoProperty(group);
        addAddressProperty(group);
        addLocationProperty(group);
        
        // A DFT job takes precedence; the flash group row appears only when there is no DFT job
        // and the group is non-null and non-empty.
        if (hwModel.hasDftJob()) {
            String dftJobString = hwModel.getDftJob();
            if(messages.getString(strings[16]).equalsIgnoreCase(dftJobString)) { // if it matches the localized value then get translated version
                dftJobString = messages.getString(strings[17]);
            }
            group.addProperty(messages.getString(strings[9]), 
                    dftJobString);
        }
        else if (null != hwModel.getFlashGroup()
                &&  !hwModel.getFlashGroup().isEmpty()) {
            String flashGroup = hwModel.getFlashGroup();
            if("".equalsIgnoreCase(flashGroup)) { // if empty string then get translated version
                flashGroup = messages.getString(strings[3]);
            }
            group.addProperty(messages.getString(strings[18]), 
                       flashGroup);
        }
        
        // -1.0 marks an absent value, and comparing float bits skips only exactly -1.0; for
        // example, a loss of 0.5 is shown as "0.5".
        if (hwModel.hasAntennaValues()) {
			float insAttenuation = hwModel.getInsertionLoss();
			if (Float.floatToIntBits(insAttenuation) != Float
					.floatToIntBits(-1.0F)) {
				group
						.addProperty(messages.getString(strings[15]),
								String.valueOf(insAttenuation));				
			}

			float phasDifference = hwModel.getPhaseDifference();
			if (Float.floatToIntBits(phasDifference) != Float
					.floatToIntBits(-1.0F)) {
				group
						.addProperty(messages.getString(strings[14]),
								String.valueOf(phasDifference));				
			}
			
		}

        addNoteProperty(group);
        
    } 
    
    /**
     * Hook for subclasses; empty here and runs before any other row.
     */
    protected void addExtraProperties(PropertyGroup group) {
        
    }

	/**
	 * The label row is always added, with strings[1] standing in when the label is not valid.
	 */
	protected void addLabelProperty(PropertyGroup group) {
		String label = hwModel.getLabel();
		if (!isValidValue(label)) {
			label = strings[1];
		}
        group.addProperty(messages.getString(strings[0]), label);
    }

	protected void addDescriptionProperty(PropertyGroup group) {
		String description = hwModel.getDescription();
		if (isValidValue(description)) {
	        group.addProperty(messages.getString(strings[23]), description);
		}
    }

	protected void addInfoProperty(PropertyGroup group) {
		String info = hwModel.getInfo();
		if (isValidValue(info)) {
	        group.addProperty(messages.getString(strings[24]), info);
		}
    }

	protected void addAddressProperty(PropertyGroup group) {
		String ethernetAddress = hwModel.getEthernetAddress();
		if (isValidValue(ethernetAddress)) {
	        group.addProperty(messages.getString(strings[37]), ethernetAddress);
		}
    }

	protected void addLocationProperty(PropertyGroup group) {
		String location = hwModel.getLocation();
		// Shown only when valid and the unit says the location is shown; the value is rendered as
		// yes/no through HardwareUnit.parseFlag.
		if (isValidValue(location) && hwModel.isLocationShown()) {
	        group.addProperty(messages.getString(strings[38]),
	        		toYesNo(HardwareUnit.parseFlag(location))
	        		);
		}
    }

	protected void addNoteProperty(PropertyGroup group) {
		String note = hwModel.getNote();
		if (isValidValue(note)) {
	        group.addProperty(messages.getString(strings[39]), note);
		}
    }
    
    /**
     * Valid means non-null, non-empty and not equal to strings[40]; the optional rows use it to
     * decide whether to appear.
     */
    protected boolean isValidValue(String value) {
    	return  (null != value) 
    			&& (!value.isEmpty())
    	    && (!strings[40].equals(value));    	
    }
    
    /**
     * Translates the boolean through the message bundle.
     */
    private static String toYesNo(boolean value) {
        return value ? messages.getString(strings[20]) : messages.getString(strings[19]);
    }

	/**
	 * These interface methods do nothing here: there is no status indicator, property items and
	 * state listeners are ignored, and scaling is a no-op.
	 */
	@Override
	public StatusIndicator getStatusIndicator() {return null;}
	@Override
	public void setPropertyItem(PropertyItem item) {}
	@Override
    public void scale(){}
	/**
	 * All visit overloads return null, and visitsChildren returns false.
	 */
	@Override
	public Object visit(ModuleSite site, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleCabinet cabinet, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleRadio radio, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleFHA fha, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleGPS gps, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleSystem system, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleSystemSubTRS subTRSUnit, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleMHA mha, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleTiltImpl tilt, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleRaeImpl rae, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleCell cell, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleCellGroup cellGroup, int type, Object param) { return null; }
	@Override
	public Object visit(AreaLayer area, int type, Object param) { return null; }
	@Override
	public Object visit(ModuleButton button, int type, Object param) { return null; }
	@Override
	public Object visit(AbstractModule impl, int type, Object param) { return null; }
	@Override
	public boolean visitsChildren() { return false; }

	/**
	 * One property name refreshes the tooltip; two others refresh the properties view, but only
	 * while this button is selected and a view is available.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		String name = arg0.getPropertyName();
        if (name.equals(strings[32])) {
            updateToolTip();
		} else if (name.equals(strings[31]) || name.equals(strings[30])) {
			if (isSelected() && getCurrentProperties() != null) {
				getCurrentProperties().update(this);
			}			
		}
	}

	/**
	 * Any exception while walking the factory chain yields null, which propertyChange checks for.
	 */
	protected final PropertiesView getCurrentProperties() {
        PropertiesView properties = null;
        try {
            properties = 
                FeatureFlags.getManager().getCurrentFactory().getViewFactory().getPropertiesView();
        } catch( Exception ignore ) {
        }
        return properties;
    }

    /**
     * SelectionBorder uses slot 1 to pick a different top line and border shape.
     */
    public boolean isFirstSlot() {
    	return hwModel.getSlot() == 1;
    }
    
    /**
     * Bottom when the button's lower edge equals the radio height, less the bottom inset unless
     * the radio model is stacked; for example, y 40 plus height 17 gives 57, which matches a radio
     * of height 60 with bottom inset 3.
     */
    @SuppressWarnings("boxing")
    public boolean isAtBottom() {
    	if( (getLocation().y + getHeight()) == (radio.getRadioModel().isStacked()? 
    			radio.getHeight() :
    			radio.getHeight() - radio.getInsets().bottom) ) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Marks the alarm, then, when both unit and radio exist, calls selectModel(null) on the
     * cabinet's matching control item and antenna item if they are not selected; this needs the
     * unit's antenna parameters.
     */
    public void setAlarmSelected(int highlightType) {
        alarmSelected = true;
        alarmType = highlightType;
        if (hwModel != null && radio != null){
        	AntennaParams antennaParams = hwModel.getAntennaParams();
            ControlItem item = radio.getCabinet().findControlItem(antennaParams.getRackId(),
            		antennaParams.getShelfId(),antennaParams.getSlotId());
            if (item != null && !item.isSelected()) {
                item.selectModel((HwModel)null);
            }
            AntennaItem antennaItem = radio.getCabinet()
				.findAntennaItem(antennaParams);
            if (antennaItem != null && !antennaItem.isSelected()) {
                antennaItem.selectModel((HwModel)null);
            }
        }
        //make sure the scrolling jumps to top of module
        Rectangle bounds = getBounds();
        bounds.y = 0;
        scrollRectToVisible(bounds);
    }
    
    /**
     * Null means no menu; the menu is offered only when the button is showing, has a unit and help
     * is available, and it is rebuilt on each request.
     */
    @Override
    public JPopupMenu getComponentPopupMenu() {
        if (isShowing() && hwModel!=null && isHelpEnabled()) {
            return createContextMenu();
        }
        return null;
    }

    protected final JPopupMenu createContextMenu(){
        // The help action is created with a null GUI listener.
        HelpMenuItem helpItem = new HelpMenuItem(this,ComponentType.HELP,null);
        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add(helpItem);
        return contextMenu;
    }
    
    /**
     * Inner border that adds the alarm outline and adapts its shape to slot, stacking and
     * colocation mode, reading state from the enclosing button.
     */
    private class SelectionBorder extends ModuleBorderBase {

    	@Override
        public void paintBorder(Component c, Graphics g,
                int x, int y, int width, int height) {

            super.paintBorder(c,g,x,y,width,height);

            if (alarmSelected) {
        		g.setColor(ModuleColors.ALARM_BORDER);
                ((Graphics2D) g).draw(getBorderShape());
            }

    	}
    	
		@Override
		protected void drawTopLine(Graphics2D g) {
            // In the first slot the top line stops 6 pixels short of the right edge instead of 2.
            g.drawLine(1,1,owner.getWidth()-(isFirstSlot()?6:2),1);
        }
        
        @Override
        protected Shape getBorderShape() {      
        	if (isFirstSlot())
        		return super.getBorderShape();
        	// When LayoutUtil reports the border as inset, this gives createShape(0,1,-1,-2);
        	// otherwise createShape(0,0,-1,-1).
        	int correction = LayoutUtil.isBorderInset(ModuleButton.this,1)?1:0;
        	return createShape(0,correction,-1,-1-correction);
       }
        
        @Override
        public Shape createShape(int x, int y, int width, int height) {
        	int x2 = -1;
        	int y2 = -1;
        	boolean borderInsets = false;
        	
        	boolean gsmwreMode = radio.getCabinet().isColocationMode();
        	
        	if(gsmwreMode && !hwModel.getAntennaParams().isStacked()) {
        	} else {
	        	x2=7;
	        	if(hwModel.getAntennaParams().isStacked() && hwModel.getAntennaParams().getVariant() != 1){ 
	            } else if (isFirstSlot()) {
	        	    borderInsets=true;
	        	    y2=5;
	        	} else if (isAtBottom() && !hwModel.getAntennaParams().isStacked()) {
            		borderInsets=true;
            		y2=1;
	            }
	        	
        	}
            return LayoutUtil.createBorderShape(ModuleButton.this,x,y,
                    (borderInsets?width+1:width),
                    (borderInsets?height+1:height),
                    borderInsets,x2,y2);
        }    	    	
    }
	
    
    @Override
    public Object visit(ModuleFSP impl, int type, Object param) {
        return null;
    }
    
    
    /**
     * After normal processing, gaining focus scrolls the button's area into view starting from its
     * top-left corner.
     */
    @Override
    protected void processEvent(AWTEvent e) {
        super.processEvent(e);
        if (e.getID()==FocusEvent.FOCUS_GAINED) {
             // scroll to the button when it gains focus
             Rectangle rect = getBounds();
             rect.x = 0;
             rect.y = 0;
             scrollRectToVisible(rect);
        } 
    }
    
    /**
     * The accessible name is set once, when the context is first created; the description is
     * rebuilt on every call from the bean property names of the button and of its unit.
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(getName());
        }
        final Set properties = BeanPropertyNames.getPropertyNames(this);
        // Add properties in hardware model
        properties.addAll(BeanPropertyNames.getPropertyNames(hwModel));
        accessibleContext.setAccessibleDescription(properties.toString());
        return accessibleContext;
    }

}
