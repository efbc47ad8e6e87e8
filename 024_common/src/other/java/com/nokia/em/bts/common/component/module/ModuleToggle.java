/*
 * Swing toggle button for one carrier of a radio module: it paints a gradient or highlight
 * background, a centred indicator oval and an alarm icon, and reports its own clicks as events to
 * the radio's controller. The constructor makes the controller the GUI listener, installs
 * ToggleBorder, whose outline depends on whether the carrier is primary, sits at the bottom of the
 * radio, is in the clipboard or has a BUB installed, and subscribes to carrier property changes.
 * Incoming GUI events deselect the button or set and clear the alarm state, which drives the alarm
 * icon and the alarm-coloured border. In factory mode it also supplies property details and a help
 * popup. Keys and literals come from the static texts array, filled by decode during class
 * initialisation.
 */
package com.nokia.em.bts.common.component.module;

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
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import com.nokia.em.bts.common.component.ComponentKey;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HwElement;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.bts.common.view.properties.ActionSlots;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyOverride;
import com.nokia.em.bts.common.view.properties.PropertyPresenter;
import com.nokia.em.bts.common.view.properties.PropertyProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public class ModuleToggle extends JToggleButton implements ModuleVisitable, GuiListener,
        ActionListener, PropertyProvider, GuiListenerAware, Scalable, ModuleVisitor, PropertyChangeListener {

    /**
     * Border that follows the toggle's custom outline and, while an alarm is active, strokes that
     * outline a second time in the alarm colour.
     */
    private class ToggleBorder extends ButtonBorder {

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {

            super.paintBorder(c, g, x, y, width, height);
            // Drawn after the base border so the alarm colour lies on top; reusing getBorderShape
            // makes it match the outline exactly.
            if (alarmActive) {
                g.setColor(Colors.alarmBorder);
                Graphics2D g2d = (Graphics2D) g;
                g2d.draw(getBorderShape());
            }
        }

        @Override
        protected void drawFocusLine(Graphics2D g2d) {
            // The focus line stops 6 pixels short of the right edge for the primary carrier and 2
            // pixels short for every other carrier.
            int offset = isPrimary() ? 6 : 2;
            g2d.drawLine(1, 1, button.getWidth() - offset, 1);
        }

        @Override
        protected Shape getBorderShape() {
            if (isPrimary()) {
                return super.getBorderShape();
            } else {
                // With an adjacent neighbour this gives createRectangle(0, 1, -1, -2); without one
                // it gives (0, 0, -1, -1).
                boolean scale = PaintUtils.isAdjacent(ModuleToggle.this, 1);
                int scaler = scale ? 1 : 0;
                return createRectangle(0, scaler, -1, -1 - scaler);
            }
        }

        @Override
        public Shape createRectangle(int x, int y, int width, int height) {
            boolean debug = ViewMode.debugMode;
            final boolean ifInClipboard = radio.getController().isInClipboard();
            boolean grow = false;
            int indent = -1;
            int bottomIndent = -1;
            // A clipboard carrier without a BUB keeps indent and bottomIndent at -1 and no growth;
            // outside the clipboard, or whenever a BUB is installed, indent becomes 7.
            if (!ifInClipboard || hwModel.getBoard().isBUBInstalled()) {
                indent = 7;
                // An installed BUB whose status is not 1 takes precedence over the primary and
                // bottom cases: indent 7, bottomIndent -1 and no growth.
                if (hwModel.getBoard().isBUBInstalled()
                        && hwModel.getBoard().getBUBStatus() != 1) {
                    grow = false;
                    if (!debug) {
                        return PaintUtils.createShape(ModuleToggle.this,
                                x, y, grow ? width + 1 : width, grow ? height + 1 : height,
                                grow, indent, bottomIndent);
                    }
                }
                // Primary carrier: grow with bottomIndent 5, so a width of 0 is passed on as 1 and
                // a height of 0 as 1.
                if (isPrimary()) {
                    grow = true;
                    bottomIndent = 5;
                    if (!debug) {
                        return PaintUtils.createShape(ModuleToggle.this,
                                x, y, grow ? width + 1 : width, grow ? height + 1 : height,
                                grow, indent, bottomIndent);
                    }
                }
                // Bottom carriers without a BUB also grow, with bottomIndent 1.
                if (isAtBottom() && !hwModel.getBoard().isBUBInstalled()) {
                    grow = true;
                    bottomIndent = 1;
                }
            }
            // In debug mode the early returns are skipped, so this call uses the values of the
            // last branch that matched.
            return PaintUtils.createShape(ModuleToggle.this, x, y,
                    grow ? width + 1 : width, grow ? height + 1 : height,
                    grow, indent, bottomIndent);
        }
    }
    protected int priority = 0;
    protected static final RenderingHints.Key antialiasKey =
            RenderingHints.KEY_ANTIALIASING;
    protected static final Object antialiasOn =
            RenderingHints.VALUE_ANTIALIAS_ON;
    protected static final Object antialiasOff =
            RenderingHints.VALUE_ANTIALIAS_OFF;
    /**
     * Added to both coordinates of the indicator oval; at 0 the oval stays centred.
     */
    protected int ovalOffset = 0;
    private final Carrier hwModel;
    private final ModuleRadio radio;
    private GuiListener guiListener;
    /**
     * Tool tip state labels, chosen by getStateLabel and resolved from the default bundle once at
     * class load.
     */
    private static final String alarmOnlyLabel =
            MessageBundleFactory.getInstance().getDefaultBundle().getString(decode(""));
    private static final String stateOnlyLabel =
            MessageBundleFactory.getInstance().getDefaultBundle().getString(decode(""));
    private static final String bothLabel =
            MessageBundleFactory.getInstance().getDefaultBundle().getString(decode(""));
    private static final String defaultLabel =
            MessageBundleFactory.getInstance().getDefaultBundle().getString(decode(""));
    /**
     * Bundle for this class, also read by HelpAction to resolve its help key.
     */
    static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(ModuleToggle.class);
    /**
     * Kept in step with alarmLevel by setAlarmSelected and resetAlarm: when no alarm is active the
     * level is -1.
     */
    private boolean alarmActive = false;
    private int alarmLevel = -1;
    /**
     * Indexed by position across the class; the static block fills 27 entries, indices 0 to 26,
     * before any instance reads them.
     */
    private static final String[] texts;

    static {
        texts = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")
        };
    }

    /**
     * Reverses the XOR masking of the embedded text literals.
     */
    private static String decode(String masked) {
        // Each character is XORed with one of five keys picked by its position modulo 5; because
        // XOR undoes itself, applying the same function twice returns the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal results share a single instance.
        return new String(chars).intern();
    }

    public ModuleToggle(ModuleRadio radio, Carrier hwModel) {
        this.hwModel = hwModel;
        this.radio = radio;

        // isEnabled is overridden to derive enablement from the radio's mode, so this pushes that
        // derived value into the button model once radio is assigned.
        setEnabled(isEnabled());

        // Events fired by this button go to the radio's controller; radio must be non-null here or
        // a NullPointerException is thrown.
        setGUIListener(this.radio.getController());

        // Square preferred size: 17 passed through PaintUtils.scale for both width and height.
        setPreferredSize(new Dimension(PaintUtils.scale(17),
                PaintUtils.scale(17)));

        // The button listens to its own clicks so that actionPerformed can notify the controller.
        addActionListener(this);
        setBorder(new ToggleBorder());

        scale();

        if (hwModel != null) {
            updateToolTip();
        }

        if (hwModel != null) {
            // Listener groups keyed by texts[17] and texts[18] are removed before this toggle
            // registers itself twice: once under texts[16] and once without a key, each time
            // wrapped by CoreContext.wrapListener.
            hwModel.removeListeners(texts[17]);
            hwModel.addListener(texts[16], CoreContext.wrapListener(this));
            hwModel.removeListeners(texts[18]);
            hwModel.addListener(CoreContext.wrapListener(this));
            // The component name mirrors the carrier's toString.
            setName(hwModel.toString());
        }
    }

    /**
     * Returns whether the factory mode is active.
     */
    protected final boolean isFactoryModeActive() {
        return FactoryMode.isActive();
    }

    public void updateToolTip() {
        // Formats the bundle pattern at texts[2] with the carrier number and the label from
        // getStateLabel; hwModel must be non-null.
        setToolTipText(ComponentTextUtil.format(
                MessageBundleFactory.getInstance().getDefaultBundle().getString(texts[2]),
                Integer.valueOf(hwModel.getNumber()),
                getStateLabel(hwModel)));
    }

    public Carrier getHwModel() {
        return hwModel;
    }

    protected String getStateLabel(Carrier hwModel) {
        // Alarms count only on an alarm-capable carrier: two alarms and no states give
        // alarmOnlyLabel, while the same data on a carrier that is not alarm-capable gives
        // defaultLabel.
        final boolean hasAlarm =
                hwModel.isAlarmCapable() && hwModel.getAlarms().size() > 0;
        final boolean hasState =
                hwModel.getStates().size() > 0;
        if (hasAlarm && hasState) {
            return bothLabel;
        } else if (hasAlarm) {
            return alarmOnlyLabel;
        } else if (hasState) {
            return stateOnlyLabel;
        } else {
            return defaultLabel;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Layers are drawn in order, each over the previous one: background, then the border's
        // shadow, then the indicator oval, then the icon at 3,3.
        super.paintComponent(g);
        paintBackground(hwModel, g);
        Border border = getBorder();
        if (border instanceof ButtonBorder) {
            PaintUtils.paintShadow(this, g, ((ButtonBorder) border).getShadow());
        }
        paintIndicator(hwModel, g);
        Icon icon = getIcon();
        if (icon != null) {
            icon.paintIcon(this, g, 3, 3);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // After every mouse event the whole parent radio is repainted, not only this button.
        radio.repaint();
    }

    protected void paintBackground(Carrier hwModel, Graphics g) {
        boolean debug = ViewMode.debugMode;
        // A highlight colour replaces the gradient completely; in debug mode the gradient is still
        // painted over it.
        Color color = getHighlightColor(hwModel);
        if (color != null) {
            g.setColor(color);
            fillBackground(hwModel, g);
            if (!debug) {
                return;
            }
        }

        Color top = Colors.gradientTop;
        Color bottom = Colors.gradientBottom;
        // Checks run in priority order: offline design mode, then selected or armed and pressed,
        // then a locked radio, then rollover. The first match breaks out, so a selected toggle on
        // a locked radio shows the selected colours; in debug mode nothing breaks and the last
        // match wins.
        gradient:
        {
            if (ViewMode.isDesignMode() && radio != null && !radio.isOnline()) {
                top = Colors.disabledTop;
                bottom = Colors.disabledBottom;
                if (!debug) {
                    break gradient;
                }
            }

            if (getModel().isSelected() || getModel().isArmed() && getModel().isPressed()) {
                top = Colors.selectedTop;
                bottom = Colors.selectedBottom;
                if (!debug) {
                    break gradient;
                }
            }

            if (radio != null && radio.isLocked()) {
                top = Colors.disabledTop;
                bottom = Colors.disabledBottom;
                if (!debug) {
                    break gradient;
                }
            }

            if (getModel().isRollover()) {
                top = Colors.rolloverTop;
                bottom = Colors.rolloverBottom;
            }
        }

        // Cyclic vertical gradient from y 0 to the component height; the previous paint is
        // restored afterwards so later drawing is unaffected.
        GradientPaint gp = new GradientPaint(0.0F, 0.0F, top, 0.0F,
                (float) getHeight(), bottom, true);
        Graphics2D g2d = (Graphics2D) g;
        Paint oldPaint = g2d.getPaint();
        g2d.setPaint(gp);
        g2d.fill(getShape());
        g2d.setPaint(oldPaint);
    }

    protected void fillBackground(Carrier hwModel, Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.fill(getShape());
    }

    public Shape getShape() {
        Border border = getBorder();
        if (border instanceof ButtonBorder) {
            // Zero arguments go through the border's indent and growth rules to
            // PaintUtils.createShape; without a ButtonBorder the plain component bounds are used.
            return ((ButtonBorder) border).createRectangle(0, 0, 0, 0);
        } else {
            return new Rectangle(0, 0, getWidth(), getHeight());
        }
    }

    protected void paintIndicator(Carrier hwModel, Graphics g) {
        // The oval is centred by integer division: a width of 17 and an oval of 8 give ovalX = (17
        // - 8) / 2 = 4.
        int ovalWidth = PaintUtils.scale(8);
        int ovalHeight = ovalWidth;
        int ovalX = (getWidth() - ovalWidth) / 2;
        ovalX++;
        ovalX -= 1;
        int ovalY = (getHeight() - ovalHeight) / 2;
        ovalY++;
        ovalY -= 1;

        // Antialiasing is forced on for the oval, and the earlier state is restored afterwards
        // from the value setAntialiasing returns.
        boolean oldAAState = setAntialiasing(g, true);

        fillIndicator(g, hwModel, ovalX, ovalY, ovalWidth, ovalHeight);
        drawIndicatorBorder(g, hwModel, ovalX, ovalY, ovalWidth, ovalHeight);

        setAntialiasing(g, oldAAState);
    }

    protected void fillIndicator(Graphics g, Carrier hwModel, int ovalX, int ovalY,
            int ovalWidth, int ovalHeight) {
        g.setColor(getIndicatorColor(hwModel));
        g.fillOval(ovalX + ovalOffset, ovalY + ovalOffset, ovalWidth, ovalHeight);
    }

    protected void drawIndicatorBorder(Graphics g, Carrier hwModel, int ovalX, int ovalY,
            int ovalWidth, int ovalHeight) {
        g.setColor(getIndicatorBorderColor(hwModel));
        g.drawOval(ovalX + ovalOffset, ovalY + ovalOffset, ovalWidth, ovalHeight);
    }

    protected Color getIndicatorColor(Carrier hwModel) {
        // White only when all of these hold: the carrier has a board, it transmits or receives,
        // and the radio exists, is active and is in run mode or online; otherwise the default fill
        // is used.
        if ((hwModel.getBoard() != null)
                && ((hwModel.isTransmitting()) || (hwModel.isReceiving()))
                && (radio.exists())
                && (radio.isActive())
                && ((ViewMode.isRunMode()) || (radio.isOnline()))) {
            return Color.white;
        }

        return PaintUtils.indicatorFillColor;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the radio's mode is 0, and false while radio is still null.
        return (radio != null) && (radio.getMode() == 0);
    }

    protected Color getIndicatorBorderColor(Carrier hwModel) {
        // Black needs the same radio conditions as the white fill, but without the board check.
        if ((hwModel.isTransmitting()) || (hwModel.isReceiving())) {
            if ((radio.exists()) && (radio.isActive())
                    && ((ViewMode.isRunMode()) || (radio.isOnline()))) {
                return Color.black;
            }
            return PaintUtils.indicatorBorderColor;
        }
        return PaintUtils.indicatorBorderColor;
    }

    protected boolean setAntialiasing(Graphics g, boolean antialias) {
        Graphics2D g2d = (Graphics2D) g;
        Object hint = g2d.getRenderingHint(antialiasKey);
        g2d.setRenderingHint(antialiasKey, antialias ? antialiasOn
                : antialiasOff);
        // Compares by identity with the ON hint, so a null or default hint counts as off and
        // restoring it later sets antialiasing explicitly off.
        return hint == antialiasOn;
    }

    protected Color getHighlightColor(Carrier hwModel) {
        if (radio == null) {
            return null;
        }
        // Mode 0 shows only selection relations: highlighted when PaintUtils.isRelated links this
        // carrier to the controller's selection.
        if (radio.getMode() == 0) {
            if (PaintUtils.isRelated(hwModel, radio.getController().getSelection(), 1)) {
                return Colors.highlighted;
            } else {
                return null;
            }
        }
        // Other modes use the carrier's edit state; any other state returns null, which makes
        // paintBackground fall back to the gradient.
        switch (hwModel.getEditState()) {
            case ERROR:
                return Colors.error;
            case HIGHLIGHTED:
                return Colors.highlighted;
            case EDITED:
                return PaintUtils.editedColor;
            default:
                return null;
        }
    }

    @Override
    public Object accept(ModuleVisitor visitor, int prio, Object arg) {
        // Double dispatch: the visitor's acceptDeviceVisitor receives this toggle.
        return visitor.acceptDeviceVisitor(this, prio, arg);
    }

    public AlarmHolder fireEvent(Object source, Object value, int att, int act) {
        final AlarmHolder event =
                new AlarmHolder(source, value, att, act);
        return dispatchEvent(event);
    }

    public final AlarmHolder dispatchEvent(AlarmHolder event) {
        // The field is read once so a clearGUIListener call cannot null it between the check and
        // the call; with no listener the event is returned unhandled.
        final GuiListener myListener = guiListener;
        if (myListener != null) {
            myListener.handleGuiEvent(this, event);
        }
        return (event);
    }

    @Override
    public void handleGuiEvent(Object source, AlarmHolder data) {
        boolean debug = ViewMode.debugMode;
        // Events this toggle originated are ignored, whether it is the holder's source or the
        // caller.
        if (data.getSource() != this && source != this) {
            // Actions 1, 4 and 11 deselect the button, 9 updates the alarm selection, 10 clears
            // it, and all other actions are ignored. In debug mode the deselect case goes on to
            // the alarm update, and the update is followed by a clear.
            switch (data.getAction()) {
                case 1:
                case 4:
                case 11:
                    setSelected(false);
                    // The radio's selection is cleared as well when the sender is a ModuleUnit
                    // related to this carrier.
                    if (source instanceof ModuleUnit && PaintUtils.isRelated(this.hwModel, source, 1)) {
                        this.radio.clearSelection();
                    }

                    this.repaint();
                    if (debug) {
                        break;
                    }
                    return;
                case 9:
                    break;
                case 10:
                    this.clearAlarmSelection(source, data);
                    return;
                default:
                    return;
            }
            this.updateAlarmSelection(source, data);
            if (!debug) {
                return;
            }
            this.clearAlarmSelection(source, data);
        }
    }

    protected final void updateAlarmSelection(Object source, AlarmHolder data) {
        // An alarm for another carrier resets any active alarm; in debug mode a matching alarm is
        // set and then reset at once.
        if (isAlarmForCarrier(data)) {
            this.setAlarmSelected(AlarmUtils.getAlarmLevel(data));
            if (ViewMode.debugMode) {
                this.resetAlarm();
            }
        } else {
            this.resetAlarm();
        }

        // Every button state gets the same icon, so the alarm icon shows whatever the rollover,
        // press or selection state.
        setAllIcons(getAlarmIcon());

    }

    protected final void clearAlarmSelection(Object source, AlarmHolder data) {
        resetAlarm();
        setAllIcons(getAlarmIcon());
    }

    public final Icon getAlarmIcon() {
        if (isAlarmActive()) {
            // Levels 0 to 3 map to four icons; any other level, or an inactive alarm, yields null,
            // which removes the icon.
            switch (alarmLevel) {
                case 1:
                    return messages.getIcon(texts[23]);
                case 0:
                    return messages.getIcon(texts[22]);
                case 3:
                    return messages.getIcon(texts[24]);
                case 2:
                    return messages.getIcon(texts[21]);
            }
        }
        return null;
    }

    private void setAllIcons(Icon icon) {
        setIcon(icon);
        setSelectedIcon(icon);
        setRolloverIcon(icon);
        setPressedIcon(icon);
        setRolloverSelectedIcon(icon);
    }

    protected void resetAlarm() {
        // Repaints only when something changes; with no active alarm the call does nothing.
        if (isAlarmActive()) {
            alarmActive = false;
            alarmLevel = -1;
            repaint();
        }
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    protected final boolean isAlarmForCarrier(AlarmHolder holder) {
        // A null holder or carrier counts as no match, and so does any exception thrown while
        // extracting or matching the alarm.
        if (holder == null || this.hwModel == null) {
            return false;
        }

        try {
            AlarmRecord alarm = AlarmUtils.getAlarmFromHolder(holder);
            // Alarms for which hasAlarmId reports true are rejected before the carrier match is
            // tried.
            if (AlarmUtils.hasAlarmId(alarm)) {
                return false;
            }
            return AlarmUtils.isAlarmOf(alarm, this.hwModel);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void clearGUIListener() {
        guiListener = null;
    }

    @Override
    public void setGUIListener(GuiListener guiListener) {
        this.guiListener = guiListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The controller records the selection before the event goes out; the action is 1 when the
        // button is now selected and 2 when it is not.
        if (isSelected()) {
            radio.getController().setSelected(this);
        }
        fireEvent(this, null, 1, isSelected() ? 1 : 2);
    }

    @Override
    public void fillActions(ActionSlots as) {
    }

    @Override
    public String getName2() {
        // Formats texts[0] with the board name and carrier label joined by a space; the carrier
        // must have a board.
        return ComponentTextUtil.format(texts[0],
                hwModel.getBoard().getName() + " "
                + hwModel.getLabel());
    }

    @Override
    public void fillDetails(PropertyDetails ds) {
        boolean debug = ViewMode.debugMode;
        this.addDescription(ds);
        options:
        {
            // An unconfigured carrier shows a single texts[3] property in place of the primary
            // option; in debug mode the primary option is added as well.
            if (!this.hwModel.isConfigured()) {
                ds.addProperty(messages.getString(texts[3]),
                        messages.getString(texts[14]));
                if (!debug) {
                    break options;
                }
            }

            String primary = this.hwModel.getPrimaryOption();
            // Empty text when the option is null or equals texts[15] ignoring case; otherwise the
            // boolean text for an exact match with texts[13].
            ds.addProperty(messages.getString(texts[5]),
                    primary != null && !texts[15].equalsIgnoreCase(primary)
                    ? getBooleanText(texts[13].equals(primary)) : "");
        }

        String secondary = this.hwModel.getSecondaryOption();
        // Same rule as the primary option, with texts[10] as the empty marker and texts[9] as the
        // true value.
        ds.addProperty(messages.getString(texts[4]),
                secondary != null && !texts[10].equalsIgnoreCase(secondary)
                ? getBooleanText(texts[9].equals(secondary)) : "");
        float level = this.hwModel.getLevel();
        levels:
        {
            // -1 means no level and adds nothing, 0 adds the texts[6] property instead of the
            // number, and other values are shown as float text, such as 2.5 as "2.5".
            // floatToIntBits compares exact bits, so -0.0 is not treated as 0.
            if (Float.floatToIntBits(level) != Float.floatToIntBits(-1.0F)) {
                if (Float.floatToIntBits(level) == Float.floatToIntBits(0.0F)) {
                    ds.addProperty(messages.getString(texts[6]),
                            messages.getString(texts[8]));
                    if (!debug) {
                        break levels;
                    }
                }

                ds.addProperty(messages.getString(texts[7]),
                        level + "");
            }
        }

        float lowerLevel = this.hwModel.getLowerLevel();
        // Lower and upper limits use the same -1 sentinel to mean absent.
        if (Float.floatToIntBits(lowerLevel) != Float.floatToIntBits(-1.0F)) {
            ds.addProperty(messages.getString(texts[11]),
                    lowerLevel + "");
        }

        float upperLevel = this.hwModel.getUpperLevel();
        if (Float.floatToIntBits(upperLevel) != Float.floatToIntBits(-1.0F)) {
            ds.addProperty(messages.getString(texts[12]),
                    upperLevel + "");
        }

    }

    protected void addDescription(PropertyDetails ds) {
        String description = getHwModel().getDescription();
        // The description is added only when PaintUtils.hasText accepts it.
        if (PaintUtils.hasText(description)) {
            ds.addProperty(messages.getString(texts[1]), description);
        }
    }

    private static String getBooleanText(boolean value) {
        // texts[19] gives the text for true and texts[20] the text for false.
        return value ? messages.getString(texts[19]) : messages.getString(texts[20]);
    }

    @Override
    public Object acceptDeviceVisitor(ModuleToggle toggle, int a,
            Object arg) {
        return null;
    }

    @Override
    public PropertyOverride getState() {
        return null;
    }

    @Override
    public void fillGroup(PropertyGroup group) {
    }

    @Override
    public void scale() {
    }

    @Override
    public Object visitSite(ModuleSite site, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitCabinet(ModuleCabinet cabinet, int a, Object arg) {
        return null;
    }

    @Override
    public Object acceptRadioVisitor(ModuleRadio site, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitFHA(ModuleFHA fha, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitGPS(ModuleGPS gps, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitSystem(ModuleSystem system, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitSystemSubTRS(ModuleSystemSubTRS system, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitMHA(ModuleMHA mha, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitTiltImpl(ModuleTiltImpl tiltImpl, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitRasImpl(ModuleRasImpl rasImpl, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitCell(ModuleCell cell, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitCellGroup(ModuleCellGroup group, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitPart(ModulePart site, int a, Object arg) {
        return null;
    }

    @Override
    public Object visitAddon(ModuleAddon site, int a, Object arg) {
        return null;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    /**
     * Updates the tool tip or refreshes the property panel when a watched
     * property of the carrier changes.
     *
     * @param evt event that contains information of the changed property
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // A texts[26] change updates the tool tip and, outside debug mode, stops there.
        if (texts[26].equals(evt.getPropertyName())) {
            updateToolTip();
            if (!ViewMode.debugMode) {
                return;
            }
        }
        // A texts[25] change refreshes the property panel, but only while this toggle is selected
        // and a panel exists.
        if (texts[25].equals(evt.getPropertyName()) && isSelected() && getPropertyPanel() != null) {
            getPropertyPanel().setSource(this);
        }
    }

    /**
     * Returns the property panel of the current factory.
     *
     * @return the property panel, or null if it is not available
     */
    protected final PropertyPresenter getPropertyPanel() {
        // Any failure along the factory and view chain, including the absence of a current
        // factory, yields null.
        try {
            return FactoryMode.getInstance().getCurrentFactory().getViews().getPropertyPanel();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object acceptPrimaryVisitor(ModuleFSP fSP, int a, Object arg) {
        return null;
    }

    public boolean isPrimary() {
        // Carrier number 1 is the primary one, which changes the border shape and the focus line.
        return hwModel.getNumber() == 1;
    }

    public boolean isAtBottom() {
        // The bottom edge is compared with the radio's height, minus its bottom inset unless a BUB
        // is installed: y 40 with height 17 is at the bottom of a 60-pixel radio with a 3-pixel
        // inset.
        if (getLocation().y + getHeight() == (radio.getBoardModel().isBUBInstalled() ? radio.getHeight() : radio.getHeight() - radio.getInsets().bottom)) {
            return true;
        } else {
            return false;
        }
    }

    public void setAlarmSelected(int alarmLevel) {
        alarmActive = true;
        this.alarmLevel = alarmLevel;
        // Also selects the containing cell and slot through the controller when they are not
        // already selected, passing a null element.
        if (hwModel != null && radio != null) {
            final BoardModel bm = hwModel.getBoard();
            ModuleCell2 cell = radio.getController().findCell(bm.getRack(),
                    bm.getShelf(), bm.getSlot());
            if (cell != null && !cell.isSelected()) {
                cell.selectFor((HwElement) null);
            }
            ModuleSlot slot = radio.getController().findSlot(bm);
            if (slot != null && !slot.isSelected()) {
                slot.selectUnit((HwElement) null);
            }
        }
        // scroll so that the button becomes visible
        Rectangle rect = getBounds();
        // Only the y value is reset to 0 before the scroll request; x, width and height come from
        // getBounds.
        rect.y = 0;
        scrollRectToVisible(rect);
    }

    @Override
    public JPopupMenu getComponentPopupMenu() {
        // A menu exists only while the button is showing, has a carrier and factory mode is
        // active; null means no popup.
        if (isShowing() && hwModel != null && isFactoryModeActive()) {
            return createPopupMenu();
        }
        return null;
    }

    protected final JPopupMenu createPopupMenu() {
        // A new help action is built on each request, with ComponentKey.HELP, no state listener
        // and type 2.
        HelpAction help = new HelpAction(this,
                ComponentKey.HELP, null, 2);
        JPopupMenu menu = new JPopupMenu();
        menu.add(help);
        return menu;
    }
}
