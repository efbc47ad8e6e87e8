/*
 * A toggle button that draws one hardware item of a radio unit. It paints a background that
 * depends on status or state, a round indicator whose colours follow the item's online or
 * available state and the radio's readiness, and an alarm icon. The constructor registers wrapped
 * listeners on the model and makes the radio's cabinet its GUI listener. Model property changes
 * then refresh the tooltip or the open property panel, and cabinet view events deselect the
 * button, set or clear the alarm highlight, or refresh it. A click tells the cabinet and sends a
 * type-1 event; the button also fills a property sheet and offers a help popup.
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

import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.BooleanPropertyCollector;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.bts.common.view.properties.PropertiesView;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertyListener;
import com.nokia.em.bts.common.view.properties.PropertyPanel;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.common.view.properties.PropertySource;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.buttons.BaseToggleButton;

public class HardwareModuleButton
    extends BaseToggleButton
    implements VisitableModule, GuiListener, ActionListener, PropertySource, ModuleLabel2, SettingsHolder, ModuleVisitor,
    PropertyChangeListener {

    /**
     * Key table read by fixed index throughout the class, so entries must keep their positions.
     */
    private static final String[] strings = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        ""
    };

	protected int state = 0;

    /**
     * Indicator diameter before scaling; paintIndicator passes it through ColorPalette.scale.
     */
    private static final int INDICATOR_SIZE = 8;

    /**
     * Can be null: the constructor, matchesAlarm and setAlarmSelected check for null before using
     * it.
     */
    final private HwItem hardwareModel;

    protected static final RenderingHints.Key antialiasing = RenderingHints.KEY_ANTIALIASING;
	protected static final Object antialiasingOn = RenderingHints.VALUE_ANTIALIAS_ON;
	protected static final Object antialiasingOff = RenderingHints.VALUE_ANTIALIAS_OFF;

	/**
	 * Added to both coordinates of the indicator oval; it stays 0 here, so the indicator is drawn
	 * centred.
	 */
	protected int offset = 0;
    protected static final MessageBundle i18nBundle = MessageBundleFactory.getInstance()
	        .getBundle(HardwareModuleButton.class);
    /**
     * Receives every event sent through dispatchEvent; while it is null those events are dropped.
     */
    private GuiListener guiListener;

    private final ModuleRadio radio;
    /**
     * Set by setAlarmSelected and reset by clearAlarm; SelectionBorder draws the highlight outline
     * while it is true.
     */
    private boolean alarmSelected = false;
    /**
     * -1 means no alarm; levels 0 to 3 choose the icon in getStateIcon.
     */
    private int alarmLevel = -1;

    public HardwareModuleButton(final ModuleRadio radio, final HwItem model) {
    	this.hardwareModel = model;
        this.radio = radio;
        // isEnabled is overridden to read radio, so radio must be assigned before this call.
        setEnabled( isEnabled() );

        // The cabinet becomes the listener that receives the events this button fires on clicks.
        setGUIListener(radio.getCabinet());
        setPreferredSize(new Dimension(ColorPalette.scale(17), ColorPalette.scale(17)));
        addActionListener(this);

		final SelectionBorder selectionBorder = new SelectionBorder();
		setBorder(selectionBorder);

        // scale is empty here, so this call only matters when a subclass overrides it.
        scale();
        if(hardwareModel != null){
        	updateToolTip();
        }

    	// The tooltip and property listeners are registered only when a model exists.
    	if (model != null) {
    		model.registerProperty(strings[23]);
    		model.addPropertyListener(strings[22], CoreUtils.wrap(this));
    		model.registerProperty(strings[26]);
    		model.addListener(CoreUtils.wrap(this));
    		model.registerProperty(strings[24]);
    		model.addPropertyListener(strings[25], CoreUtils.wrap(this));
			// The name set here is also used as the accessible name in getAccessibleContext.
			this.setName(model.toString());
    	}
    }

	/**
	 * The help popup in getComponentPopupMenu is offered only in standard factory mode.
	 */
	protected final boolean isHelpEnabled() {
    	return FactoryMode.isStandardMode();
    }

	/**
	 * Needs a non-null hardwareModel; the text is built from the item's index and its link label
	 * from getLabel.
	 */
	public void updateToolTip(){
		this.setToolTipText(StringUtils.format(MessageBundleFactory.getInstance().getDefaultBundle().getString(strings[34]), Integer.valueOf(hardwareModel.getIndex()), getLabel(hardwareModel)));
	}

	public HwItem getHardwareModel(){
		return hardwareModel;
	}

	/**
	 * Picks one of four labels from which link kinds the item has. For example, zero first links
	 * and two second links give labelSecond. hasFirstLinks is checked before getFirstLinks is
	 * read.
	 */
	protected String getLabel(final HwItem item) {
	   	boolean f2f = item.hasFirstLinks() && item.getFirstLinks().count() > 0;
	   	boolean f2m = item.getSecondLinks().count() > 0;

	   	if (f2f && f2m) {

	   		return labelBoth;
   		}

	   	if (f2f) {

	   		return labelFirst;
   		}

	   	if (f2m) {

	   		return labelSecond;
   		}

	   	return labelNone;
   }

    /**
     * The four labels are looked up once, when the class loads, so later bundle changes do not
     * reach them.
     */
    private final static String labelFirst = MessageBundleFactory.getInstance().getDefaultBundle().getString("");
    private final static String labelSecond = MessageBundleFactory.getInstance().getDefaultBundle().getString("");
    private final static String labelBoth = MessageBundleFactory.getInstance().getDefaultBundle().getString("");
    private final static String labelNone = MessageBundleFactory.getInstance().getDefaultBundle().getString("");

    @Override
    protected void paintComponent(Graphics g) {
        // Layers are painted bottom to top: background, then the border edge, then the indicator,
        // then the icon at (3,3), which ends up on top.
        super.paintComponent(g);
        paintBackground(hardwareModel, g);
        final Border border = getBorder();
        if(border instanceof ModuleBorder){
        	final ModuleBorder moduleBorder = (ModuleBorder) border;
        	final Color color = moduleBorder.getLineColor();
        	ColorPalette.paintEdge(this, g, color);
        }
        paintIndicator(hardwareModel, g);
        if(getIcon() != null){
            getIcon().paintIcon(this, g, 3, 3);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {

        // The whole radio is repainted after each mouse event so its drawing follows press and
        // rollover changes on this button.
        super.processMouseEvent(e);

        radio.repaint();

    }

    /**
     * A status colour, when present, is drawn as a flat fill and wins. Otherwise a gradient is
     * chosen in priority order: locked with the model not ready, then selected or armed while
     * pressed, then radio gone, then rollover, then the default.
     */
    protected void paintBackground(final HwItem item, final Graphics g) {

        Color rc = getStatusColor(item);

        if (rc != null) {

            g.setColor(rc);

            fillShape(g);

            return;

        }

        Color colorStart = ModuleColors.defaultStart;

        Color colorEnd = ModuleColors.defaultEnd;

        if (ModuleView.isLocked() && radio != null && !radio.isModelReady()) {

            colorStart = ModuleColors.lockedStart;

            colorEnd = ModuleColors.lockedEnd;

        } else if (getModel().isSelected() || (getModel().isArmed() && getModel().isPressed())) {

            colorStart = ModuleColors.selectedStart;

            colorEnd = ModuleColors.selectedEnd;

        } else if (radio != null && radio.isGone()) {

            colorStart = ModuleColors.lockedStart;

            colorEnd = ModuleColors.lockedEnd;

        } else if (getModel().isRollover()) {

            colorStart = ModuleColors.rolloverStart;

            colorEnd = ModuleColors.rolloverEnd;

        }

        // Cyclic vertical gradient running from the top of the button to its full height.
        GradientPaint paint = new GradientPaint(0, 0, colorStart, 0, getHeight(), colorEnd, true);

        Graphics2D g2 = ((Graphics2D) g);
        Paint oldPaint = g2.getPaint();
        g2.setPaint(paint);

        g2.fill(getShape());

        // The previous paint is put back so later painting on the same Graphics is not tinted.
        g2.setPaint(oldPaint);

    }

    protected void fillShape(final Graphics g){

    	((Graphics2D)g).fill(getShape());
    }

    /**
     * With a ModuleBorder installed, as the constructor does, the border's shape at zero offsets
     * is used; any other border falls back to the full bounds rectangle.
     */
    public Shape getShape(){
    	final Border border = getBorder();
    	if(border instanceof ModuleBorder){
    		final ModuleBorder moduleBorder = (ModuleBorder) border;
    		return moduleBorder.getBorderShape(0, 0, 0, 0);
    	}
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    protected void paintIndicator(HwItem item, Graphics g) {

		// Example: a 17-pixel button and a scaled size of 8 give x = 1 + (17 - 8) / 2 - 1 = 4, so
		// the oval spans pixels 4 to 12.
		int iw = ColorPalette.scale(INDICATOR_SIZE);

        int ih = iw;

		// centre the indicator inside the button
		int x = 1 + (getWidth() - iw) / 2 - 1;

		int y = 1 + (getHeight() - ih) / 2 - 1;

        boolean aaState = setAntialiasing(g, true);

        fillIndicator(g, item, x, y, iw, ih);

        drawIndicatorOutline(g, item, x, y, iw, ih);

        setAntialiasing(g, aaState);

    }

	protected void fillIndicator(Graphics g, HwItem item, int x, int y, int iw, int ih) {

		g.setColor(getFillColor(item));

		g.fillOval(x + offset, y + offset, iw, ih);

	}

	protected void drawIndicatorOutline(Graphics g, HwItem item, int x, int y, int iw, int ih) {

		g.setColor(getOutlineColor(item));

		g.drawOval(x + offset, y + offset, iw, ih);

	}

	/**
	 * Returns white only when all of these hold: the unit is present, the item is online or
	 * available, the radio exists and is not updating, and the view is unlocked or the model is
	 * ready. In every other case it returns the default fill.
	 */
	protected Color getFillColor(HwItem item) {

		if (!(item.getUnit() != null &&
                (item.isOnline()
                    || item.isAvailable() )
                && radio.exists()
                && radio.isNotUpdating()
                && (ModuleView.isUnlocked() || radio.isModelReady()))){

			return ColorPalette.defaultFill;
        }

    	return Color.WHITE;
	}

	/**
	 * The enabled flag of the superclass is ignored: the button counts as enabled only while the
	 * radio exists and its popup mode is 0.
	 */
	@Override
	public boolean isEnabled() {
		return radio != null && radio.getPopupMode() == 0;
	}

	/**
	 * Black when the item is online or available and the radio exists and is not updating. That is
	 * overridden to the default outline whenever the view is not unlocked and the model is not
	 * ready.
	 */
	protected Color getOutlineColor(HwItem item) {
    	if (!(
                (item.isOnline()
                    || item.isAvailable() )
                && radio.exists() && radio.isNotUpdating())

            || (!ModuleView.isUnlocked() && !radio.isModelReady())){
    		return ColorPalette.defaultOutline;
    	}

    	return Color.BLACK;
	}

    /**
     * Returns whether antialiasing was on before the call, so callers can restore it. An unset
     * hint counts as off.
     */
    protected boolean setAntialiasing(Graphics g, boolean b) {

    	Object old = ((Graphics2D) g).getRenderingHint(antialiasing);

    	((Graphics2D) g).setRenderingHint(antialiasing, b ? antialiasingOn : antialiasingOff);

    	return old == antialiasingOn;
	}

	/**
	 * In popup mode 0 only relation to the cabinet's selected item matters; in other modes the
	 * item's display state chooses the colour. A null result makes paintBackground use a gradient.
	 */
	protected Color getStatusColor(final HwItem item) {

		if (radio == null) {

			return null;

		}

		if (radio.getPopupMode() == 0) {

			boolean sc = ColorPalette.isRelated(item, radio.getCabinet().getSelectedItem(), 1);

			if (sc) {

				return ModuleColors.highlight;

			}

			return null;

		}

		switch (item.getDisplayState()) {

			case ERROR: {

				return ModuleColors.errorColor;

			}
			case HIGHLIGHTED: {

				return ModuleColors.highlight;

			}
			case EDITED: {

				return ColorPalette.editedStatus;

			}
			default:

				return null;

		}

	}

    @Override
    public Object accept(ModuleVisitor visitor, int param, Object object) {

		return visitor.visit(this, param, object);

	}

    /**
     * Returns the same context that was dispatched, so the caller can read anything the listener
     * wrote into it.
     */
    public GuiUpdateContext fireEvent(Object source, Object parameter, int type, int action) {

        return dispatchEvent(new GuiUpdateContext(source, parameter, type, action));

    }

    public final GuiUpdateContext dispatchEvent(GuiUpdateContext update) {

        if (guiListener != null) {

            guiListener.onViewEvent(this, update);

        }

        return update;

    }

	@Override
    public void onViewEvent(Object source, GuiUpdateContext update) {

    	// events sent by this button itself are ignored
    	switch (update.getSource() != this && source != this ? update.getType() : Integer.MIN_VALUE) {

			case 1: {

				setSelected(false);

				return;

			}

			case 4: {

				setSelected(false);

				if (source instanceof ModuleUnit) {
					// The chain selection is refreshed only when the sending unit is related to
					// this button's item.
					if(ColorPalette.isRelated(hardwareModel, source, 1)){
						radio.refreshChainSelection();
					}
				}

				repaint();

				return;

    		}

	        case 9: {

		        updateSelection(update);

		        return;

		    }

	        case 10: {

	            refresh();

	            return;

	        }

			case 11: {

				setSelected(false);

				return;

			}

    	}

	}

    /** Sets the alarm highlighting if the alarm of the update matches this module, clears it otherwise. */
	protected final void updateSelection(final GuiUpdateContext update) {
		// The alarm severity becomes the level that chooses the icon in getStateIcon.
		if (matchesAlarm(update)) {
			setAlarmSelected(AlarmUtils.getSeverity(update));
		} else {
			clearAlarm();
		}
		// The icon is reapplied even after clearing, so a cleared alarm also removes the icon,
		// because getStateIcon then returns null.
		applyIcon(getStateIcon());
	}

	protected final void refresh() {

		clearAlarm();

		applyIcon(getStateIcon());

	}

	/**
	 * Returns null when no alarm is set or when the level is outside 0 to 3.
	 */
	public final Icon getStateIcon() {

		if (isAlarmSet()) {

			switch (alarmLevel) {

				case 0: {

					return i18nBundle.getIcon(strings[37]);

				}
				case 1: {

					return i18nBundle.getIcon(strings[38]);

				}
				case 2: {

					return i18nBundle.getIcon(strings[39]);

				}
				case 3: {

					return i18nBundle.getIcon(strings[40]);

				}
			}

		}

		return null;

	}

	/**
	 * The same icon is set for every button state, so hover, press or selection do not change it.
	 */
	private void applyIcon(final Icon icon) {

		setIcon(icon);

		setSelectedIcon(icon);

		setRolloverIcon(icon);

		setPressedIcon(icon);

		setRolloverSelectedIcon(icon);

	}

    /**
     * Repaints only when an alarm was actually set, which avoids needless repaints on refresh.
     */
    protected void clearAlarm() {

		if (isAlarmSet()) {

			alarmSelected = false;

			alarmLevel = -1;

			repaint();

		}

	}

    public boolean isAlarmSet() {
		return alarmSelected;
	}

    /** Returns true if the alarm carried by the update matches this hardware module. */
    protected final boolean matchesAlarm(final GuiUpdateContext update) {
        if (update == null || hardwareModel == null) {
            return false;
        }
        try {
            final AlarmRecord alarmRecord = AlarmUtils.getAlarm(update);
            if (AlarmUtils.isIgnored(alarmRecord) == true) {
                return false;
            }
            return AlarmUtils.matches(alarmRecord, hardwareModel);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void clearGuiListener() {

        guiListener = null;

    }

    @Override
    public void setGUIListener(GuiListener parent) {

        this.guiListener = parent;

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Only a selection is reported to the cabinet; a deselection is sent only as the event
        // below.
        if (isSelected()) {

            radio.getCabinet().setSelected(this);

        }

        // Action 1 reports that the button was selected and action 2 that it was deselected.
        fireEvent(this, null, 1, isSelected() ? 1 : 2);

    }

    @Override
    public void setPropertyListener(final PropertyListener listener) {

    }

    @Override
    public String getDescription() {
        // Needs a model with a unit. The sales name and the type name are joined by a space before
        // formatting.
        String vertriebsBez = hardwareModel.getUnit().getSalesName() + " " + hardwareModel.getTypeName();
        return StringUtils.format(strings[36], vertriebsBez);
    }

    @Override
    public void populateProperties(final PropertySheet sheet) {

		// Rows are added in a fixed order, starting with the subclass rows from
		// addExtraProperties.
		addExtraProperties( sheet );

    	if(hardwareModel.hasProductionState()){

    		String prodState = hardwareModel.getProductionState();

    		// A state that is null or equals the sentinel key shows as blank; any other state
    		// shows as yes/no text, yes only on an exact match.
    		String prodStateTxt = prodState != null && !strings[4].equalsIgnoreCase(prodState) ? getBooleanText(strings[8].equals(prodState)) : "";

    		sheet.addProperty( i18nBundle.getString(strings[6]), prodStateTxt);

    	} else{

    		sheet.addProperty( i18nBundle.getString(strings[14]), i18nBundle.getString(strings[13]));

    	}

    	if(hardwareModel.hasTechnicalState()){

    		String prodTechState = hardwareModel.getTechnicalState();

    		String prodTechStateTxt = (prodTechState != null && !strings[3].equalsIgnoreCase(prodTechState)) ? getBooleanText(strings[15].equals(prodTechState)) : "";

    		sheet.addProperty( i18nBundle.getString(strings[16]), prodTechStateTxt);

    	} else {

    		sheet.addProperty( i18nBundle.getString(strings[11]), i18nBundle.getString(strings[0]));

    	}

    	addName(sheet);
    	addIdentifier(sheet);
    	addVersion(sheet);
    	addLocation(sheet);
    	addCode(sheet);

    	if(hardwareModel.hasMachineryState()){

    		final boolean  matches = i18nBundle.getString(strings[5]).equalsIgnoreCase(hardwareModel.getMachineryState());

    		final String machineryState = matches ?  i18nBundle.getString(strings[12]) : hardwareModel.getMachineryState();

            sheet.addProperty( i18nBundle.getString(strings[10]), machineryState);

        } else if(hardwareModel.getMachineryStateText() != null && !hardwareModel.getMachineryStateText().isEmpty()) {

    		final String machineryState = "".equalsIgnoreCase(hardwareModel.getMachineryStateText()) ? i18nBundle.getString(strings[7]) : hardwareModel.getMachineryStateText();

    		sheet.addProperty( i18nBundle.getString(strings[2]), machineryState);

    	}

		if (hardwareModel.hasTemperatures()) {

			final float tempMa = hardwareModel.getMaxTemperature();

			// -1.0 marks a missing reading, and the bit comparison needs an exact match. For
			// example, a maximum of 45.5 is shown as "45.5", while -1.0 adds no row.
			if (Float.floatToIntBits(tempMa) != Float.floatToIntBits(-1.0F)) {
				final String TmpMaxAll = String.valueOf(tempMa);
				sheet.addProperty(i18nBundle.getString(strings[9]), TmpMaxAll);
			}

			final float tempMi = hardwareModel.getMinTemperature();

			if (Float.floatToIntBits(tempMi) != Float.floatToIntBits(-1.0F)) {
				final String TmpMinAll = String.valueOf(tempMi);
				sheet.addProperty(i18nBundle.getString(strings[1]), TmpMinAll);
			}
		}
    	addNotes(sheet);
	}

	protected void addExtraProperties( final PropertySheet sheet ) {
		// nop
	}

	/**
	 * Unlike the other add methods, this always adds a row, using a fixed fallback name when the
	 * value fails isValidValue.
	 */
	protected void addName(final PropertySheet sheet) {
    	String name = hardwareModel.getDisplayName();
    	if(!isValidValue(name)){
    		name = strings[28];
    	}
    	sheet.addProperty(i18nBundle.getString(strings[29]), name);
	}

	protected void addIdentifier(final PropertySheet sheet) {
    	String id = hardwareModel.getIdentifier();
    	if(isValidValue(id)){
    		sheet.addProperty( i18nBundle.getString(strings[17]), id);
    	}
	}

	protected void addVersion(final PropertySheet sheet) {
    	String version = hardwareModel.getVersion();
    	if(isValidValue(version)){
    		sheet.addProperty(i18nBundle.getString(strings[30]), version);
    	}
	}

	protected void addLocation(final PropertySheet sheet) {
    	String location = hardwareModel.getLocationText();
    	if(isValidValue(location)){
    		sheet.addProperty(i18nBundle.getString(strings[35]), location);
    	}
	}

	/**
	 * The code row is added only when the code is valid and resolvable; its label comes from
	 * getLabel on the item built from the code.
	 */
	protected void addCode(final PropertySheet sheet) {
    	String code = hardwareModel.getCode();
    	if(isValidValue(code)){
    		if(hardwareModel.hasResolvableCode()){
    			sheet.addProperty( i18nBundle.getString(strings[18]), getLabel(HwItem.fromCode(code)));
    		}
    	}
	}

	protected void addNotes(final PropertySheet sheet) {
    	String notes = hardwareModel.getNotes();
    	if(isValidValue(notes)){
    		sheet.addProperty(i18nBundle.getString(strings[27]), notes);
    	}
    }

	/**
	 * A value is valid only if it is non-null, non-empty and not the placeholder entry of the key
	 * table.
	 */
	protected boolean isValidValue(final String value){
		return value != null && !value.isEmpty() && !strings[31].equals(value);
	}

    private static String getBooleanText(boolean state){
        return state ? i18nBundle.getString(strings[33]) : i18nBundle.getString( strings[32]);
    }

    @Override
    public PropertiesView getPropertiesView() {
        return null;
    }

    @Override
    public void setPropertyBuilder(PropertyBuilder property) {
    }

    @Override
    public void scale() {

    }

    @Override
    public Object visit(ModuleSite site, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleCabinet cabinet, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleRadio radio, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleFHA fha, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleGPS gps, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleSystem system, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleSystemSubTRS trs, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleMHA mha, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleTiltImpl impl, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleRasImpl impl, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleCell cell, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleCellGroup group, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleLabel label, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(HardwareModuleButton button, int param, Object object) {
        return null;
    }

    @Override
    public Object visit(ModuleWidget widget, int param, Object object) {
        return null;
    }

    @Override
    public boolean isCompact() {

    	return false;

    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {

        String propertyName = event.getPropertyName();

        // 0: tooltip relevant property, 1 and 2: properties shown in the property view
        int kind = -1;

        // The hash code narrows the match and equals confirms it. Any name that is not recognised
        // leaves kind at -1 and is ignored.
        switch (propertyName.hashCode()) {

            case -1365810467:
                if (propertyName.equals(strings[21])) {
                    kind = 0;
                }
                break;

            case -80148248:
                if (propertyName.equals(strings[19])) {
                    kind = 2;
                }
                break;

            case 1681435499:
                if (propertyName.equals(strings[20])) {
                    kind = 1;
                }
                break;

        }

        switch (kind) {

            case 0 : {

               updateToolTip();

               return;

            }

            case 1 :

            case 2 : {

                 // The panel is refreshed only while this button is selected, since only then does
                 // the panel show its properties.
                 if (isSelected() && getCurrentPropertyView() != null) {

                 	getCurrentPropertyView().update(this);

                 }

                 return;

            }

        }

    }

    /**
     * Any failure while resolving the current factory's panel gives null.
     */
    protected final PropertyPanel getCurrentPropertyView() {

    	PropertyPanel res = null;

    	try {
        	res = FactoryMode.getManager().getCurrentFactory().getViews().getPropertyPanel();
    	} catch(Exception e){}

    	return res;

    }

	/**
	 * While alarmSelected is set, this border adds an outline in the selection colour on top of
	 * the normal border.
	 */
	private class SelectionBorder extends ModuleBorder {

		public SelectionBorder() {
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			super.paintBorder(c, g, x, y, width, height);
			if (alarmSelected) {
				g.setColor(ModuleColors.selectionColor);
				((Graphics2D)g).draw(getOutline());
			}
		}

		@Override
		protected void drawTopLine(final Graphics2D g2){
			int x1 = 1;
			// The top line ends 6 pixels before the right edge on the primary module and 2 pixels
			// before it otherwise.
			int extraW = isPrimary() ? 6 : 2;
			int x2 = component.getWidth() - extraW;
			int y1 = 1;
			int y2 = 1;
			g2.drawLine(x1, y1, x2, y2);
		}

	    @Override
	    protected Shape getOutline(){
			if(isPrimary()){
				return super.getOutline();
			}
			// Example: with a thin line the shape is getBorderShape(0, 1, -1, -2); otherwise it is
			// getBorderShape(0, 0, -1, -1).
			int yAdjusted0 = ColorPalette.usesThinLine(HardwareModuleButton.this, 1) ? 1 : 0;
			int yAdjusted1 = -1 - yAdjusted0;
	    	return getBorderShape(0, yAdjusted0, -1, yAdjusted1);
	    }

	    @Override
	    public Shape getBorderShape(final int x, final int y, final int width, final int height){
	    	boolean fillGap = false;
			int cornerDirection = -1;
			int corners = -1;
			// Corners and gap filling apply only outside a second cabinet or for standalone units.
			// Standalone units with a slot count other than 1 get no gap. The primary module gets
			// corners 5, and a bottom-aligned module that is not standalone gets corners 1.
			// Filling the gap widens the shape by one pixel in each direction.
			if(!radio.getCabinet().isSecondCabinetFlag() || hardwareModel.getUnit().isStandalone()){
				cornerDirection = 7;
				if(hardwareModel.getUnit().isStandalone() && hardwareModel.getUnit().getSlotCount() != 1){
					fillGap = false;
				}else{
					if(isPrimary()){
						fillGap = true;
						corners = 5;
					}else if(isBottomAligned()){
						if(!hardwareModel.getUnit().isStandalone()) {
							fillGap = true;
							corners = 1;
						}
					}
				}
			}
	    	return ColorPalette.createShape(HardwareModuleButton.this, x, y, fillGap ? width + 1 : width, fillGap ? height + 1: height, fillGap, cornerDirection, corners);
	    }

	}

	/**
	 * The primary module is the one whose model index is 1.
	 */
	public boolean isPrimary(){
		return hardwareModel.getIndex() == 1;
	}

	public boolean isBottomAligned(){
		int y = this.getLocation().y + this.getHeight();
		// The radio's bottom inset is subtracted except for standalone radios.
		int rY = radio.getRadioModel().isStandalone() ? radio.getHeight() : radio.getHeight() - radio.getInsets().bottom;
		if(y == rY){
			return true;
		}else{
			return false;
		}
	}

	public void setAlarmSelected(final int alarmLevel) {
		this.alarmSelected = true;
		this.alarmLevel = alarmLevel;
		if (hardwareModel != null && radio != null) {
			final HwCell unit = hardwareModel.getUnit();
			// Selecting an alarm also selects the enclosing chain and module when they are not yet
			// selected.
			ModuleCell2 chain = radio.getCabinet().findChain(unit.getRackIndex(), unit.getShelfIndex(), unit.getSlotIndex());
			if (chain != null && !chain.isSelected()) {
				chain.selectItem((HwItem2)null);
			}
			ModuleGroup module = radio.getCabinet().findModule(unit);
			if (module != null && !module.isSelected()) {
				module.handleUnitClick((HwItem2)null);
			}

		}

		final Rectangle location = getBounds();
		// y is reset to 0 before scrolling, so only the button's x position from its bounds
		// carries into the request.
		location.y = 0;
		scrollRectToVisible(location);
	}

	@Override
    public JPopupMenu getComponentPopupMenu() {
    	// A popup is returned only while the button is showing, has a model and help is enabled;
    	// otherwise there is no context menu.
    	if (isShowing() && hardwareModel != null && isHelpEnabled()) {
    		return createPopupMenu();
    	} else {
    		return null;
    	}
    }

    protected final JPopupMenu createPopupMenu() {
        final HelpAction helpAction = new HelpAction( this, ActionIds.HELP, null );
		final JPopupMenu popup = new JPopupMenu();
		popup.add(helpAction);
		return popup;
	}

    @Override
    public Object visit( final ModuleFSP fsp, final int param, final Object object ) {
    	return null;
	}

	@Override
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);

		// When the button gains focus it is scrolled into view, with both coordinates reset to 0.
		if (e.getID() ==  FocusEvent.FOCUS_GAINED) {
			final Rectangle location = getBounds();
			location.x = 0;
			location.y =0;
			scrollRectToVisible(location);
		}
	}

	@Override
    public AccessibleContext getAccessibleContext() {
        // The accessible name is set only once, but the description is rebuilt on every call from
        // the boolean properties of the button and of its model.
        if (accessibleContext == null) {
            accessibleContext = super.getAccessibleContext();
            accessibleContext.setAccessibleName(this.getName());
        }
        Set result = BooleanPropertyCollector.collect(this);
        result.addAll(BooleanPropertyCollector.collect(this.hardwareModel));
        accessibleContext.setAccessibleDescription(result.toString());

        return accessibleContext;
    }

}
