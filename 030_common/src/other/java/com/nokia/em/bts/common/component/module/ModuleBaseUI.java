package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafUtils;
import com.nokia.laf.util.PaintUtils;
import com.nokia.laf.util.ShapeFiller;
import com.nokia.widgets.util.FocusRingPainter;

/**
 * Base class for module UI delegates.
 */
public class ModuleBaseUI extends BasicButtonUI {
    /** Antialias rendering hint key */
    protected static final RenderingHints.Key antialiasKey = RenderingHints.KEY_ANTIALIASING;

    /** Antialias rendering hint value: ON */
    protected static final Object antialiasOnValue = RenderingHints.VALUE_ANTIALIAS_ON;

    /** Antialias rendering hint value: OFF */
    protected static final Object antialiasOffValue = RenderingHints.VALUE_ANTIALIAS_OFF;

    /** Temporary graphics context.  */
    protected Graphics2D graphics2D = null;

    /** Temporary bounds */
    protected Rectangle bounds = new Rectangle();

    /** Temporary bounds */
    protected Rectangle textBounds = new Rectangle();

    /** Module insets */
    protected Insets insets = null;

    /** Current "armed" state.  */
    protected boolean armed = false;

    /** True if button has focus */
    protected boolean focused = false;

    /** Geometry offset (border width) */
    protected int offset = 0;

    /** Button model */
    protected ButtonModel model = null;

    /** Font metrics */
    protected FontMetrics fontMetrics = null;

    /** Module linked to this UI delegate */
    protected ModuleView module = null;

    /** Module state flags */
    protected int flags = 0;

    /**
     * Color mode.
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#getPopupMode()
     */
    protected int colorMode = 0;

    /** Reusable icon location */
    protected Point location = new Point();

    /** Primary fill color; NULL if not painted */
    protected Color fillColor = null;

    /** Secondary fill color; NULL if not painted*/
    protected Color fillColorEnd = null;

    /** Draw focus ring flag */
    protected boolean drawFocusRing = false;

    public static final int LAYOUT_STACKED = 2;

    public static final int LAYOUT_INLINE = 4;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_NONE       = 0;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_NOT_MODULE = 1;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_NOT_ENABLED = 2;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_NO_CABINET = 4;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_LOCKED     = 8;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_NO_GRAPHICS = 16;

    /**
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected static final int FLAG_ALL = FLAG_NO_GRAPHICS | FLAG_NOT_MODULE | FLAG_NOT_ENABLED |
                                          FLAG_NO_CABINET | FLAG_LOCKED;

    /**
     * Check if graphics context is valid.
     * Conservative default: NULL is invalid, everything else is valid.
     *
     * @param g graphics context
     *
     * @return <TT>true</TT> if graphics context is valid
     */
    protected boolean isGraphicsPresent(Graphics g) {
        return g != null;
    }

    /**
     * Check if text is present.
     *
     * @param aText text to check
     *
     * @return <TT>true</TT> if text is not empty nor null
     *
     * @see com.nokia.em.bts.common.component.module.ShapeBuilder#isNotEmpty(String)
     */
    protected static boolean hasText(String aText) {
        return ShapeBuilder.isNotEmpty( aText );
    }

    /**
     * Check wether component is a module or not.
     *
     * @param component any component
     *
     * @return <TT>true</TT> if this component is a subclass of
     *     {@link com.nokia.em.bts.common.component.module.ModuleView}.<BR>
     *
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     */
    protected boolean isModule(JComponent component) {
        return component instanceof ModuleView;
    }

    /**
     * Check if parent cabinet is active.
     *
     * @param component button component
     *
     * @return <TT>true</TT> if parent cabinet is active
     *
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     * @see com.nokia.em.bts.common.component.module.ModuleCabinet#isActive()
     */
    protected boolean isCabinetActive(JComponent component) {
        ModuleCabinet lCabinet = ((ModuleView) component).getCabinet();

        return (isModule(component))
            ? lCabinet.isActive()
            : false;
    }

    /**
     * Check if module itself is enabled.
     *
     * @param component button component
     *
     * @return <TT>true</TT> if module is enabled
     *
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     * @see com.nokia.em.bts.common.component.module.ModuleView#isAcceptingEvents()
    */
    protected boolean isModuleEnabled(JComponent component) {
        return (isModule(component))
            ? ((ModuleView) component).isAcceptingEvents()
            : false;
    }

    /**
     * Check if module is not disposed.
     *
     * @param component button component
     *
     * @return <TT>true</TT> if module is unlocked
     *
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     * @see com.nokia.em.bts.common.component.module.ModuleView#isDisposed()
     */
    protected boolean isModuleUnlocked(JComponent component) {
        return (isModule(component))
            ? !((ModuleView) component).isDisposed()
            : false;
    }

    /**
     * Compute flags.
     *
     * @param g graphics context
     * @param component component
     *
     * @return flags
     *
     * @see com.nokia.em.bts.common.component.module.ModuleBaseUI#prepare(Graphics,
     *     JComponent)
     * @see #FLAG_LOCKED
     * @see #FLAG_NO_CABINET
     * @see #FLAG_NO_GRAPHICS
     * @see #FLAG_NONE
     * @see #FLAG_NOT_ENABLED
     * @see #FLAG_NOT_MODULE
     */
    protected int computeFlags(Graphics g, JComponent component) {
        int lFlags = FLAG_NONE;

        if (! isGraphicsPresent(g)) {
            lFlags |= FLAG_NO_GRAPHICS;
            }

        if (! isModule(component)) {
            lFlags |= FLAG_NOT_MODULE;
            }

        if (! isModuleEnabled(component)) {
            lFlags |= FLAG_NOT_ENABLED;
            }

        if (! isCabinetActive(component)) {
            lFlags |= FLAG_NO_CABINET;
            }

        if (! isModuleUnlocked(component)) {
            lFlags |= FLAG_LOCKED;
            }

        return lFlags;
    }

    /**
     * Prepare paint geometry, colors and other computed information.
     *
     * @param g graphics context
     * @param component button component
     *
     * @return flags; {@link #FLAG_NONE} if the module is ready to be painted
     */
    protected int prepare(Graphics g, JComponent component) {
        int lFlags = computeFlags(g, component);

        if (lFlags != FLAG_NONE) {
            return lFlags;
            }

        graphics2D = (Graphics2D) g;
        location.setLocation(0, 0);

        module = (ModuleView) component;
        flags = getModule().getStateFlags();

        insets = getModule().getInsets();
        colorMode = getModule().getPopupMode();
        model = getModule().getModel();
        armed = isArmedModel();
        focused = getModule().isFocusOwner();
        offset = getBorderWidth();
        fontMetrics = g.getFontMetrics();

        updateBounds(getModule());
        resetTextBounds();
        graphics2D.setFont(getModule().getFont());
        updateColors();

        return FLAG_NONE;
    }

    /**
     * Paint module.
     *
     * @param g graphics
     * @param component button component
     *
     * @see com.nokia.laf.util.PaintUtils#saveState(Graphics2D)
     * @see com.nokia.laf.util.PaintUtils#restoreState(Graphics2D, Object)
     */
    @Override
    public void paint(Graphics g, JComponent component) {
        final int lFlags = prepare(g, component);

        if (lFlags != FLAG_NONE) {
            return;
            }

        final Object lRestore = PaintUtils.saveState(graphics2D);
        if (paintBorder()) {
            graphics2D = null;
            return;
            }
        paintText();
        paintIcons();
        paintOverlay();
        PaintUtils.restoreState(graphics2D, lRestore);
        graphics2D = null;
    }

    /**
     * Get module.
     *
     * @return module
     */
    protected ModuleView getModule() {
        return module;
    }

    /**
     * Get reusable location.
     *
     * @return location
     */
    protected Point getLocation() {
        return location;
    }

    /**
     * Update bounds.
     *
     * @param aModule module to measure
     */
    protected void updateBounds(final ModuleView aModule) {
        bounds.setBounds(0, 0, aModule.getWidth(), aModule.getHeight());
    }

    /**
     * Reset text bounds to zero.
     */
    protected void resetTextBounds() {
        textBounds.setBounds(0, 0, 0, 0);
    }

    /**
     * Check if primary color theme is in use.
     * Redirects the call to {@link ModuleView#isUnlocked()}.
     *
     * @return <TT>unlocked</TT> color theme
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#isUnlocked()
     */
    protected boolean isPrimaryTheme() {
        return ModuleView.isUnlocked();
    }

    /**
     * Check if secondary color theme is in use.
     * Redirects the call to {@link ModuleView#isLocked()}.
     *
     * @return <TT>locked</TT> color theme
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#isLocked()
     */
    protected boolean isSecondaryTheme() {
        return ModuleView.isLocked();
    }

    /**
     * Check if module is selected.
     * Redirects the call to {@link ModuleView#isModuleSelected()}.
     *
     * @return <TT>true</TT> if this module is selected
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#isModuleSelected()
     */
    protected boolean isSelected() {
        return module.isModuleSelected();
    }

    /**
     * Check if button model is armed.
     * Redirects the call to {@link ShapeBuilder#isArmed(ButtonModel)}.
     *
     * @return any of module buttons' model is armed
     *
     * @see com.nokia.em.bts.common.component.module.ShapeBuilder#isArmed(ButtonModel)
     */
    protected boolean isArmedModel() {
        return ShapeBuilder.isArmed(model);
    }

    /**
     * Check if module is highlighted.
     * Redirects the call to {@link ModuleView#isHighlighted()}.
     *
     * @return <TT>true</TT> if this module is highlighted
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#isHighlighted()
     */
    protected boolean isHighlighted() {
        return module.isHighlighted();
    }

    /**
     * Check if module faded or disabled.
     * Redirects the call to {@link ModuleView#isGone()}.
     *
     * @return <TT>true</TT> if this module is expected to be absent
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#isGone()
     */
    protected boolean isActive() {
        return module.isGone();
    }

    /**
     * Border width.
     *
     * @return border width in pixels
     */
    protected int getBorderWidth() {
        return 0;
    }

    /**
     * Paint module overlay.
     */
    protected void paintOverlay() {}

    /**
     * Paint stock icons.
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#getIcon(int)
     * @see com.nokia.em.bts.common.component.module.ModuleView#getStates()
     * @see #getIconMargin()
     */
    protected final void paintIcons() {
        final int BRANCH_TAKEN = ModuleView.fastPath;
        final int[] lIconStates = getModule().getStates();

        for (int i = 0, m = lIconStates.length; i < m; i++) {
            paintIcon(lIconStates[i]);
            if (BRANCH_TAKEN != 0) {
                break;
                }
        }
    }

    /**
     * Paint one icon.
     * @param aState state
     */
    private void paintIcon(final int aState) {
        final Icon lIcon = getModule().getIcon(aState);

        if (lIcon == null) {
            return;
            }

        final Point lIconPosition = getIconPosition(aState, lIcon);
        final int lIconMargin = getIconMargin();
        if (lIconPosition != null) {
            final int x = lIconPosition.x + lIconMargin;
            final int y = lIconPosition.y + lIconMargin;
            if (isIconHidden(aState)) {
                setAntialias(true);
                lIcon.paintIcon(getModule(), graphics2D, x, y);
                setAntialias(false);
                if (ModuleView.fastPath == 0) {
                    return;
                    }
            }
            if (getModule().isFocusOwner() && drawFocusRing) {
                FocusRingPainter.paintIconFocus(graphics2D, getModule(), lIcon, x, y);
                }
            lIcon.paintIcon(getModule(), graphics2D, x, y);
        }
    }

    /**
     * Get icon position.
     *
     * @param aState state
     * @param aIcon icon
     *
     * @return reusable icon location, or null if the state has no position
     */
    protected Point getIconPosition(int aState, Icon aIcon) {
        final ModuleView lModule = getModule();

        if (aState == 0) {
            location.x = lModule.getWidth() - aIcon.getIconWidth() - 4;
            location.y = (lModule.getHeight() - aIcon.getIconHeight()) / 2;
            return location;
            }
        return null;
    }

    /**
     * Get icon margin.
     *
     * @return border width
     */
    protected int getIconMargin() {
        return getBorderWidth();
    }

    /**
     * Icon visibility flag.
     * The default is that no icon is hidden.
     *
     * @param aState state
     *
     * @return <TT>true</TT> if icon is considered "hidden" and painted specially
     */
    protected boolean isIconHidden(int aState) {
        return false;
    }

    /**
     * Paint module text.
     */
    protected void paintText() {}

    /**
     * Draw text.
     *
     * @param aText text
     * @param x x coordinate offset
     * @param y y coordinate offset
     *
     * @see com.nokia.em.bts.common.component.module.ShapeBuilder#drawString(JComponent, Graphics2D, String, int, int, boolean)
     */
    protected void drawText(String aText, int x, int y) {
        ShapeBuilder.drawString(getModule(), graphics2D, aText, x, y, true);
    }

    /**
     * Paint border and everything within.
     *
     * @return <TT>true</TT> if painting should stop here
     *
     * @see #paintBackground()
     * @see #paintFocus()
     */
    protected boolean paintBorder() {
        if (isArmedModel()) {
            paintFocus();
            if (ModuleView.fastPath != 0) {
                paintBackground();
                }
            }
        else
        {
            paintBackground();
        }
        final Border lBorder = getModule().getBorder();
        if (lBorder instanceof ModuleBorder) {
            ShapeBuilder.paintBorderShape(getModule(), graphics2D, ((ModuleBorder) lBorder).getOutline());
        }
        return false;
    }

    /**
     * Paint focus and background.
     */
    protected void paintFocus() {
        paintBackground();
    }

    /**
     * Paint module background.
     *
     * @see #fillSolid(Graphics2D)
     * @see #fillGradient(Graphics2D)
     */
    protected void paintBackground() {
        if (fillColor == null) {
            return;
            }

        if (fillColorEnd == null) {
            fillSolid(graphics2D);
            if (ModuleView.fastPath != 0) {
                fillGradient(graphics2D);
                }
            }
        else
        {
            fillGradient(graphics2D);
        }
    }

    /**
     * Fill module with solid color.
     * @param g graphics context
     * @see com.nokia.em.bts.common.component.module.ModuleView#getOutlineShape()
     */
    protected void fillSolid(final Graphics2D g) {
        g.setColor(fillColor);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(getModule().getOutlineShape());
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Fill module with gradient.
     * @param g graphics context
     *
     * @see com.nokia.em.bts.common.component.module.ModuleView#getOutlineShape()
     */
    protected void fillGradient(final Graphics2D g) {
        final GradientPaint gradient = new GradientPaint(
            bounds.x,                   bounds.y,     fillColor,
            bounds.x,                   bounds.y + bounds.height, fillColorEnd,
            true);
        final Paint oldPaint = g.getPaint();
        g.setPaint(gradient);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        if (ModuleColors.NORMAL_FILL_START.equals(fillColor)) {
            ShapeFiller.fill(g,
                getModule(),
                getModule().getOutlineShape());
            if (ModuleView.fastPath != 0) {
                g.fill(getModule().getOutlineShape());
                }
        } else {
            g.fill(getModule().getOutlineShape());
        }
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setPaint(oldPaint);
    }

    /**
     * Get module foreground color.
     *
     * @return color (never NULL)
     *
     * @see #colorMode
     * @see #getNormalColor()
     * @see #getAltColor()
     */
    protected Color getForeground() {
        final Color lColor;

        switch (colorMode) {
            case 0:
                lColor = getNormalColor();
                break;

            case 1:
                lColor = getAltColor();
                break;

            default:
                lColor = ModuleColors.DEFAULT_TEXT;
                break;
        }

        return lColor;
    }

    /**
     * Get standard module foreground color.
     *
     * @return color
     *
     * @see #isPrimaryTheme()
     * @see #isSecondaryTheme()
     * @see #isSelected()
     */
    protected Color getNormalColor() {
        if (isPrimaryTheme() &&
            ! getModule().isGone()) {
            if (getModule().isFocusOwner()) {
                return LafUtils.getWhite();
                }
            if (isSelected()) {
                return LafColors.getSelectionColor();
                }
            }
        final Color lColor;

        if ((isSecondaryTheme() && ! getModule().isModelReady()) ||
             getModule().isGone()) {
            lColor = ModuleColors.DISABLED_TEXT;
            } // disabled and non-existent modules look equally
        else
        if (getModule().isUpdating()) {
            lColor = ModuleColors.UPDATING_TEXT;
            }
        else
        if (getModule().isInService()) {
            lColor = ModuleColors.IN_SERVICE_TEXT;
            }
        else
        {
            final XmlSource lXML = getModule().getXML();
            if (lXML != null) {
                lColor = lXML.getExtras().getTextColor();
                }
            else
            {
                lColor = ModuleColors.DEFAULT_TEXT;
            }
        }

        return lColor;
    }

    /**
     * Get simple popup foreground color for all possible mode combinations.
     *
     * @return color
     */
    protected Color getAltColor() {
        final Color lColor;

        if ((ModuleView.isLocked() && ! getModule().isModelReady()) ||
             getModule().isGone()) {
            lColor = ModuleColors.DISABLED_TEXT;
            } // disabled and non-existent modules look equally
        else
        if (getModule().isUpdating()) {
            lColor = ModuleColors.UPDATING_TEXT;
            }
        else
        if (getModule().isInService()) {
            lColor = ModuleColors.IN_SERVICE_TEXT;
            }
        else
        if ((flags & FLAG_NOT_ENABLED) != 0) {
            lColor = ModuleColors.NOT_ENABLED_TEXT;
            }
        else
        {
            final XmlSource lXML = getModule().getXML();
            if (lXML != null) {
                lColor = lXML.getExtras().getTextColor();
                }
            else
            {
                lColor = ModuleColors.POPUP_TEXT;
            }
        }

        return lColor;
    }

    /**
     * Update color-related properties depending on module state.
     * Performs conditional branching.
     *
     * @see #colorMode
     * @see #setColorsFull()
     * @see #setColorsSimple()
     */
    protected void updateColors() {
        switch (colorMode) {
        case 0:
            setColorsFull();
            if (ModuleView.fastPath == 0) {
                return;
                }

        case 1:
            setColorsSimple();
            break;
            }
    }

    /**
     * Update colors for simple popup and empty button.
     * Performs conditional branching.
     */
    protected void setColorsSimple() {
        if (ModuleView.isLocked() && ! getModule().isModelReady()) {
            fillColor = ModuleColors.LOCKED_FILL;
            fillColorEnd = null;
            return;
            }

        final ModuleView lModule = getModule();

        if (lModule.isUpdating()) {
            fillColor = ModuleColors.UPDATING_FILL;
            fillColorEnd = null;
            return;
            }
        if (lModule.isGone()) {
            fillColor = ModuleColors.GONE_FILL_START;
            fillColorEnd = ModuleColors.GONE_FILL_END;
            return;
            }
        if ((flags & FLAG_NOT_ENABLED) != 0) {
            fillColor = ShapeBuilder.DISABLED_FILL;
            fillColorEnd = null;
            return;
            }
        if ((flags & FLAG_NOT_MODULE) != 0) {
            fillColor = ModuleColors.HIGHLIGHT_FILL;
            fillColorEnd = null;
            return;
            }
        if (lModule.isHollow()) {
            fillColor = ModuleColors.HOLLOW_FILL;
            fillColorEnd = null;
            return;
            }
        fillColor = ModuleColors.SIMPLE_FILL;
        fillColorEnd = null;
    }

    /**
     * Update colors for normal button.
     * Performs conditional branching.
     *
     * @see #fillColor
     * @see #fillColorEnd
     * @see #isArmedModel()
     * @see #isSelected()
     */
    protected void setColorsFull() {
        if (ModuleView.isLocked()) {
            fillColor = ModuleColors.GONE_FILL_START;
            fillColorEnd = ModuleColors.GONE_FILL_END;
            return;
            }

        final ModuleView lModule = getModule();

        if (lModule.isUpdating()) {
            fillColor    = ModuleColors.UPDATING_FILL;
            fillColorEnd = null;
            return;
            }
        if (lModule.isHollow()) {
            fillColor    = ModuleColors.HOLLOW_FILL;
            fillColorEnd = null;
            return;
            }
        if (isArmedModel()) {
            if (isSelected()) {
                fillColor    = ModuleColors.ARMED_SELECTED_FILL_START;
                fillColorEnd = ModuleColors.ARMED_SELECTED_FILL_END;
                }
            else {
                fillColor    = ModuleColors.ARMED_FILL_START;
                fillColorEnd = ModuleColors.ARMED_FILL_END;
                }
            return;
            }
        if (isHighlighted()) {
            fillColor    = ModuleColors.HIGHLIGHT_FILL;
            fillColorEnd = null;
            return;
            }
        if (lModule.isGone()) {
            fillColor    = ModuleColors.GONE_FILL_START;
            fillColorEnd = ModuleColors.GONE_FILL_END;
            return;
            }
        fillColor    = ModuleColors.NORMAL_FILL_START;
        fillColorEnd = ModuleColors.NORMAL_FILL_END;
    }

    /**
     * Set antialias state.
     *
     * @param aState desired state
     *
     * @return <TT>true</TT> if antialiasing was on before the call
     */
    protected boolean setAntialias(boolean aState) {
        final Object lOldState = graphics2D.getRenderingHint(antialiasKey);
        graphics2D.setRenderingHint(antialiasKey,
            aState
                ? antialiasOnValue
                : antialiasOffValue);
        return lOldState == antialiasOnValue;
    }

    /**
     * Install default UI properties.
     * Cabinets are left out of {@link PaintUtils#prepareComponent(AbstractButton)}.
     *
     * @param button button to modify
     *
     * @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(AbstractButton)
     */
    @Override
    protected void installDefaults(AbstractButton button) {
        super.installDefaults(button);

        if (! (button instanceof ModuleCabinet)) {
            PaintUtils.prepareComponent(button);
            }
    }
}
