/*
 * Renders one antenna of a module cabinet as a toggle button and holds the module units attached
 * to it. Painting picks a fill from availability, lock, press and highlight state, clips it to an
 * outline, and draws unit icons; processEvent filters AWT events before Swing handles them.
 * Popup-trigger clicks select the widget, notify the single GuiListener through fireEventAt, and
 * let a subclass show one of three popup menus built in the constructor from shared BoundAction
 * objects. When another component is selected, onViewEvent recomputes highlighting by double
 * dispatch: the selection's accept calls back a visit overload here, which answers true when that
 * component relates to this antenna. onPropertyUpdate fills a PropertySheet with mast-head
 * amplifier and tilt details for this antenna's units.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.ActionListenerTarget;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwMha;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.hwmodel.HwTilt;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.properties.Binding;
import com.nokia.em.bts.common.view.properties.PHelpTopic;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertyChange;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.buttons.BaseToggleButton;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Abstract base; subclasses supply onPropertyChange, getDescription and showPopupAt. It is both a
 * Visitable, through accept, and a ModuleVisitor, through the visit overloads, which is how
 * highlight checks work in both directions.
 */
public abstract class ModuleWidget extends BaseToggleButton
  implements Visitable, MouseListener, GuiListener,
  Highlightable, ActionListener, Binding,
    PropertyView, SettingsHolder, OutlineProvider, Describable, ModuleVisitor
{
    /**
     * Assigned at the end of the static initializer and read for action commands, property texts,
     * icons and help keys by this class and its nested actions.
     */
    protected static final I18nBundle resourceBundle;
    
    /**
     * These two actions are wrapped by items in all three popup menus, so enabling or renaming
     * primaryButton in updateButtons changes every menu at once.
     */
    protected BoundAction primaryButton = new BoundAction(ActionIds.RET_CONTROLLER, null);
    protected BoundAction secondaryButton = new BoundAction(ActionIds.SITE_INFO, null);
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Assigned in the static initializer; nothing else in this class reads these two keys.
     */
    public final static String nameKeyOne;
    public final static String nameKeyTwo;
    
    /**
     * Table filled by the static initializer; callers index it by fixed slot numbers, so slot
     * order must not change.
     */
    private static final String[] encodedStrings;
    
    protected ModuleCabinet cabinet;
    /**
     * Most unit filters compare this with each unit's antenna by identity (==); getActiveUnits and
     * visit(HardwareModuleButton) use equals instead.
     */
    protected HwItem antenna;
    /**
     * Only one listener is kept: setGUIListener replaces it and clearGUIListener, called by
     * dispose, drops it.
     */
    protected GuiListener guiListener;
    protected boolean highlighted;
    
    protected JPopupMenu unitMenu;
    protected JPopupMenu siteMenu;
    protected Logger logger;
    
    /**
     * Reused rectangle that updateBounds resets to the widget's size before each paintState;
     * fillGradient reads it for the gradient's start and end points.
     */
    protected Rectangle bounds;
    
    protected JPopupMenu highlightMenu;
    protected BoundAction firstButton;
    protected BoundAction secondButton;
    protected BoundAction thirdButton;
    protected int selectionCount;
    
    /**
     * Replaced wholesale by setUnits, which stores the caller's list itself, so onPropertyUpdate's
     * in-place sort also reorders the caller's list.
     */
    protected java.util.List<ModuleUnit> units;
    protected ModuleUnitComparator unitComparator;
    /**
     * Set by paintUnitIcons to whether at least one unit met its drawing condition during the last
     * pass.
     */
    protected boolean hasPaintedUnits;
    private SiteComparator sortComparator;
    
    /**
     * Fields are reset before createMenus runs because it attaches listeners to firstButton,
     * secondButton and thirdButton and wraps them in menu items. setUnits then replaces the
     * placeholder empty list with the argument, which may be null; getUnitCount and
     * isFirstUnitFree tolerate that.
     */
    public ModuleWidget(ModuleCabinet cabinet, java.util.List<ModuleUnit> units, HwItem antenna) {
        this.cabinet = null;
        guiListener = null;
        highlighted = false;
        this.logger = Logger.getLogger(getClass());
        this.bounds = new Rectangle();
        highlightMenu = null;
        siteMenu = null;
        unitMenu = null;
        firstButton = new BoundAction(ActionIds.UNIT_LIST, null);
        secondButton = new BoundAction(ActionIds.UNIT_LIST_SECONDARY, null);
        thirdButton = new BoundAction(ActionIds.HELP, null);
        selectionCount = 0;
        unitComparator = new ModuleUnitComparator();
        this.units = new ArrayList<ModuleUnit>();
        sortComparator = new SiteComparator();
        this.antenna = antenna;
        this.cabinet = cabinet;

        createMenus();
        setUnits(units);
        
        addMouseListener(this);
        addActionListener(this);
        setOpaque(false);
        // The border draws only a one-pixel line along the top edge, inset one pixel from each
        // side.
        setBorder(new ModuleBorder() {

            @Override
            protected void paintBorder(final Graphics2D g) {
                g.drawLine(1, 1, component.getWidth() - 2, 1);
            }
        });
        // Runs last so the final preferred and actual size come from DimensionUtil rather than
        // anything set earlier.
        scale();
    }
    
    /**
     * Double dispatch: the visitor's overload for ModuleWidget is chosen at compile time and
     * receives this widget together with the kind n and argument.
     */
    @Override
    public Object accept(final ModuleVisitor visitor, final int arg1, final Object arg2) {
        return visitor.visit(this, arg1, arg2);
    }
    
    /**
     * The cabinet is told only when the button becomes selected; the listener is always notified
     * with kind 1, and detail 1 for selected or 2 for deselected.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (this.isSelected()) {
            this.cabinet.setSelected(this);
        }
        this.fireEventAt(this, null, 1, this.isSelected() ? 1 : 2);
    }
    
    public Object getAntenna() {
        return this.antenna;
    }
    
    public void setAntenna(final HwItem antenna) {
        this.antenna = antenna;
    }
    
    public ModuleCabinet getCabinet() {
        return this.cabinet;
    }
    
    @Override
    public Area getOutline() {
        return ShapeBuilder.createOutline(this);
    }
    
    /**
     * Requires a non-null antenna.
     */
    public int getAntennaCount() {
        return this.antenna.getCount();
    }
    
    /**
     * 1 means unavailable, that is, the first unit is not selectable; 0 otherwise. paintState and
     * acceptsEvent branch on this value.
     */
    public int getStatus() {
        return this.isUnavailable() ? 1 : 0;
    }
    
    /**
     * Defaults to null; getRange returns the same value, so subclasses override this to supply
     * both.
     */
    public SiteSettings.Model getPopupMenuModel() {
        return null;
    }
    
    /**
     * Inset one pixel on each side: a 100x40 widget yields the rectangle (1, 1, 98, 38), which
     * both fill methods paint.
     */
    public Shape getOutlineShape() {
        return new Rectangle(1, 1, this.getWidth() - 2, this.getHeight() - 2);
    }
    
    /**
     * Null-safe count; a null list counts as zero units.
     */
    public synchronized int getUnitCount() {
        if (this.units == null) {
            return 0;
        }
        return this.units.size();
    }
    
    /**
     * Returns the live list, so changes made by callers affect this widget directly.
     */
    public synchronized java.util.List<ModuleUnit> getUnits() {
        return this.units;
    }
    
    /**
     * Linear search for a unit that sits on this antenna (compared by identity) and whose hardware
     * id equals id; units without hardware are skipped. It iterates getUnits, so the list must not
     * be null. When DEBUG_FAST_PATH is nonzero only the first unit is examined.
     */
    public ModuleUnit findUnit(final int id) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final Iterator<ModuleUnit> iterator = this.getUnits().iterator();
        while (iterator.hasNext()) {
            final ModuleUnit moduleUnit = iterator.next();
            if (this.antenna == moduleUnit.getAntenna() && moduleUnit.getHwUnit() != null && id == moduleUnit.getHwUnit().getId()) {
                return moduleUnit;
            }
            if (v != 0) {
                break;
            }
        }
        return null;
    }
    
    public synchronized boolean hasUnits() {
        return this.getUnitCount() > 0;
    }
    
    public boolean isUnavailable() {
        return !this.isFirstUnitFree();
    }
    
    @Override
    public boolean isHighlighted() {
        return this.highlighted;
    }
    
    /**
     * Only the first unit decides; a null or empty list counts as free, so a widget without units
     * reports status 0.
     */
    public boolean isFirstUnitFree() {
        if (this.units != null && this.units.size() > 0) {
            return this.units.get(0).isSelectable();
        }
        return true;
    }
    
    /**
     * When this is true, acceptsEvent rejects every event, so an in-service widget cannot be
     * operated.
     */
    @Override
    public boolean isInService() {
        final ModuleCabinet cabinet = this.getCabinet();
        return cabinet != null && cabinet.isInService() && ShapeBuilder.isActive(this.getModel());
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    /**
     * Delegating to mouseReleased lets the popup open whether the platform reports the popup
     * trigger on press or on release.
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        this.mouseReleased(e);
    }
    
    /**
     * setSelected does not raise an ActionEvent, so the selection notification is fired here
     * directly before the subclass shows its popup.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.setSelected(true);
            this.requestFocusInWindow();
            this.fireEventAt(this, null, 1, 1);
            this.showPopupAt(e);
        }
    }
    
    /**
     * isViewApplicable is always true here, so every view event recomputes the highlight unless a
     * subclass narrows it. Kinds 1, 4 and 11 from any other source deselect this widget; events
     * whose source or object is this widget are ignored, so its own selection survives.
     */
    @Override
    public void onViewEvent(final Object o, final GuiUpdateContext guiUpdateContext) {
        if (this.isViewApplicable(guiUpdateContext)) {
            this.refreshHighlight();
        }
        if (guiUpdateContext.getSource() != this && o != this) {
            switch (guiUpdateContext.getKind()) {
                case 1:
                case 4:
                case 11: {
                    this.setSelected(false);
                    this.repaint();
                    break;
                }
                default: {}
            }
        }
    }
    
    /**
     * Undoes what the constructor registered on itself and drops the GUI listener.
     */
    public void dispose() {
        this.removeMouseListener(this);
        this.removeActionListener(this);
        this.clearGUIListener();
        this.removeAll();
    }

    /**
     * The outline is intersected with the current clip before being set, so the border and content
     * stay inside the shape and inside the region already being repainted.
     */
    @Override
    public void paint(final Graphics g) {
        final Area outline = this.getOutline();
        if (outline != null) {
            outline.intersect(new Area(g.getClipBounds()));
            g.setClip(outline);
        }
        super.paint(g);
    }
    
    /**
     * paintShape always returns true here, so the superclass painting runs only if a subclass
     * override returns false.
     */
    @Override
    public void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D)g;
        if (!this.paintShape(g2d)) {
            super.paintComponent(g2d);
        }
    }
    
    /**
     * ID 1004 is FocusEvent.FOCUS_GAINED: the whole widget is scrolled into view even when
     * acceptsEvent has rejected the event. The bounds are moved to the origin because
     * scrollRectToVisible takes the component's own coordinates.
     */
    @Override
    public void processEvent(final AWTEvent e) {
        if (this.acceptsEvent(e)) {
            super.processEvent(e);
        }
        if (e.getID() == 1004) {
            final Rectangle bounds = this.getBounds();
            bounds.x = 0;
            bounds.y = 0;
            this.scrollRectToVisible(bounds);
        }
    }
    
    @Override
    public abstract void onPropertyChange(final PropertyChange p0);
    
    @Override
    public abstract String getDescription();
    
    /**
     * Adds nothing unless canShowProperties passes, there are units, and at least one unit has
     * HwSite hardware. Units are sorted in place first, so sheet order follows unitComparator.
     * list records units already reported, so units reached as related units are not shown twice,
     * and units without a hardware model are skipped.
     */
    @Override
    public void onPropertyUpdate(final PropertySheet propertySheet) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        if (!this.canShowProperties(propertySheet) || this.units == null || this.units.isEmpty()) {
            return;
        }
        Collections.sort(this.units, this.unitComparator);
        if (this.getTiltUnits().isEmpty()) {
            return;
        }
        final java.util.List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        for (final ModuleUnit moduleUnit : this.units) {
            Label_1667: {
                if (this.antenna == moduleUnit.getAntenna() && !list.contains(moduleUnit)) {
                    if (moduleUnit instanceof ModuleMHA) {
                        final ModuleMHA moduleMHA = (ModuleMHA)moduleUnit;
                        if (moduleMHA.hasNoHwModel() && v == 0) {
                            break Label_1667;
                        }
                        final HwMha bk = moduleMHA.getDevice();
                        // The property key is built from the device's position, index and name;
                        // the value is its type text joined with its version text when both are
                        // non-blank and neither equals its reserved table entry, otherwise the
                        // fixed entry in slot 5.
                        final String string = bk.getPosition() + bk.getIndex() + bk.getName();
                        final String bd = bk.getTypeText();
                        final String bg = bk.getVersionText();
                        final boolean b = bd != null && !"".equals(bd.trim()) && !bd.trim().equals(ModuleWidget.encodedStrings[7]);
                        final boolean b2 = bg != null && !"".equals(bg.trim()) && !bg.trim().equals(ModuleWidget.encodedStrings[6]);
                        if (b && b2) {
                            propertySheet.addProperty(string, (bd + bg).trim());
                            if (v != 0) {
                                propertySheet.addProperty(string, ModuleWidget.encodedStrings[5]);
                            }
                        }
                        else {
                            propertySheet.addProperty(string, ModuleWidget.encodedStrings[5]);
                        }
                        moduleUnit.refreshWithD(propertySheet);
                        // Units matching this one on tooltip, description and label are recorded
                        // in list and, if on this antenna, refresh the sheet themselves.
                        this.addTiltDetailsFor(propertySheet, this.findMatchingUnits(moduleUnit), list);
                        if (v == 0) {
                            break Label_1667;
                        }
                    }
                    if (moduleUnit instanceof ModuleTiltImpl) {
                        final ModuleTiltImpl moduleTiltImpl = (ModuleTiltImpl)moduleUnit;
                        if (moduleTiltImpl.hasNoHwModel() && v == 0) {
                            break Label_1667;
                        }
                        this.addTiltProperties(moduleTiltImpl, propertySheet, list);
                        if (v != 0) {
                            moduleUnit.refreshWithD(propertySheet);
                        }
                    }
                    else {
                        // Units that are neither amplifiers nor tilts only refresh the sheet
                        // themselves.
                        moduleUnit.refreshWithD(propertySheet);
                    }
                }
            }
            if (v != 0) {
                break;
            }
        }
    }
    
    /**
     * The primary action is enabled only when canEdit holds, and its command is one of two
     * localized strings chosen by that test; when DEBUG_FAST_PATH is nonzero the second string is
     * always the final one.
     */
    public void updateButtons() {
        final boolean u = this.canEdit();
        this.primaryButton.setEnabled(u);
        if (u) {
            this.primaryButton.setActionCommand(ModuleWidget.resourceBundle.getString(ModuleWidget.encodedStrings[3]));
            if (ViewMode.DEBUG_FAST_PATH == 0) {
                return;
            }
        }
        this.primaryButton.setActionCommand(ModuleWidget.resourceBundle.getString(ModuleWidget.encodedStrings[4]));
    }
    
    /**
     * The key is built from name, position and index; an alarm line is added only when the device
     * reports an alarm, then the unit refreshes the sheet and tilts that HwTilt.matches reports as
     * related follow.
     */
    private void addTiltProperties(final ModuleTiltImpl mti, final PropertySheet p, final java.util.List<ModuleUnit> list) {
        final HwTilt bk = mti.getDevice();
        final String string = bk.getName() + bk.getPosition() + bk.getIndex();
        if (bk.hasAlarm()) {
            p.addProperty(string, ModuleWidget.resourceBundle.getString(ModuleWidget.encodedStrings[9]));
        }
        mti.refreshWithD(p);
        this.addTiltDetailsFor(p, this.findRelatedTilts(mti), list);
    }
    
    /**
     * Every listed unit is recorded in list2 even when it sits on another antenna, so
     * onPropertyUpdate later skips it; only units on this antenna write to the sheet. A null or
     * empty list does nothing.
     */
    private void addTiltDetailsFor(final PropertySheet p, final java.util.List<ModuleUnit> list, final java.util.List<ModuleUnit> list2) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        if (list == null || list.size() <= 0) {
            return;
        }
        final Iterator<ModuleUnit> iterator = list.iterator();
        while (iterator.hasNext()) {
            final ModuleUnit moduleUnit = iterator.next();
            list2.add(moduleUnit);
            if (this.antenna == moduleUnit.getAntenna()) {
                moduleUnit.refreshWithD(p);
            }
            if (v != 0) {
                break;
            }
        }
    }
    
    @Override
    public PHelpTopic getHelpTopic() {
        return null;
    }
    
    @Override
    public void onPropertyEvent(final PropertyBuilder propertyBuilder) {
    }
    
    /**
     * Requires a non-null cabinet that has a hardware model and a writable site model.
     */
    public boolean canEdit() {
        return !this.getCabinet().hasNoHwModel() && this.getCabinet().getSiteModel().isWritable();
    }
    
    @Override
    public void clearGUIListener() {
        this.guiListener = null;
    }
    
    /**
     * Removes the first equal unit from the live list and reports whether one was found.
     */
    public boolean removeUnit(final ModuleUnit o) {
        return this.units.remove(o);
    }
    
    @Override
    public void scale() {
        // The size is looked up for ModuleWidget.class rather than getClass(), so subclasses share
        // one size unless they override scale.
        final Dimension a = DimensionUtil.getSize(ModuleWidget.class);
        this.setPreferredSize(a);
        this.setSize(a);
    }
    
    /**
     * A no-op without a listener; the context is returned either way so callers can read it after
     * dispatch.
     */
    public GuiUpdateContext fireEvent(final GuiUpdateContext guiUpdateContext) {
        if (this.guiListener != null) {
            this.guiListener.onViewEvent(this, guiUpdateContext);
        }
        return guiUpdateContext;
    }
    
    public GuiUpdateContext fireEventAt(final Object o, final Object o2, final int n, final int n2) {
        return this.fireEvent(new GuiUpdateContext(o, o2, n, n2));
    }
    
    @Override
    public void setGUIListener(final GuiListener guiListener) {
        this.guiListener = guiListener;
    }
    
    @Override
    public void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
    }
    
    /**
     * Without an antenna the previous highlight is kept; otherwise the selection is asked, through
     * evaluate, whether it relates to this widget.
     */
    @Override
    public void setHighlighted(final Object o, final int n) {
        if (this.hasAntenna()) {
            this.setHighlighted(this.evaluate(o, n));
        }
    }
    
    public synchronized void setUnits(final java.util.List<ModuleUnit> list) {
        this.units = list;
    }
    
    public abstract void showPopupAt(final MouseEvent p0);
    
    /**
     * For kind 1 the highlight holds when both buttons share an equal antenna; other kinds yield
     * null, which evaluate reads as false. setHighlighted checks for an antenna before calling
     * here.
     */
    @Override
    public Object visit(final HardwareModuleButton hardwareModuleButton, final int n, final Object o) {
        Object value = null;
        switch (n) {
            case 1: {
                value = this.antenna.equals(hardwareModuleButton.getAntenna());
                break;
            }
        }
        return value;
    }
    
    /**
     * Labels never cause highlighting; like the other visits below that always return null,
     * evaluate reads the result as false.
     */
    @Override
    public Object visit(final ModuleLabel moduleLabel, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleCabinet moduleCabinet, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleCell moduleCell, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleCellGroup moduleCellGroup, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleFHA moduleFHA, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleGPS moduleGPS, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleMHA moduleMHA, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    /**
     * Kind 1 holds when the radio has hardware and that hardware's antenna list contains this
     * antenna.
     */
    @Override
    public Object visit(final ModuleRadio moduleRadio, final int n, final Object o) {
        Object value = null;
        switch (n) {
            case 1: {
                value = (moduleRadio.getHardware() != null && moduleRadio.getHardware().getAntennas().contains(this.getAntenna()));
                break;
            }
        }
        return value;
    }
    
    @Override
    public Object visit(final ModuleRasImpl moduleRasImpl, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    @Override
    public Object visit(final ModuleSite moduleSite, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    /**
     * Kind 1 holds only for a system accepting events whose hardware appears in this antenna's
     * connections.
     */
    @Override
    public Object visit(final ModuleSystem moduleSystem, final int n, final Object o) {
        Object value = null;
        switch (n) {
            case 1: {
                value = (moduleSystem.isAcceptingEvents() && this.antenna.getConnections() != null && this.antenna.getConnections().includes(moduleSystem.getSystemHardware()));
                break;
            }
        }
        return value;
    }
    
    @Override
    public Object visit(final ModuleFSP moduleFSP, final int n, final Object o) {
        Object value = null;
        switch (n) {
            case 1: {
                // Same rule as for systems, with the connection checked for null first.
                value = (this.antenna.getConnections() != null && moduleFSP.isAcceptingEvents() && this.antenna.getConnections().includes(moduleFSP.getHardware()));
                break;
            }
        }
        return value;
    }
    
    @Override
    public Object visit(final ModuleSystemSubTRS moduleSystemSubTRS, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    /**
     * Unlike the other visits this ignores the kind: it answers whether this widget holds a unit
     * with the tilt device's id, or null when the tilt has no device.
     */
    @Override
    public Object visit(final ModuleTiltImpl moduleTiltImpl, final int n, final Object o) {
        if (moduleTiltImpl.getDevice() == null) {
            return null;
        }
        return this.findUnit(moduleTiltImpl.getDevice().getId()) != null;
    }
    
    @Override
    public Object visit(final ModuleWidget moduleWidget, final int n, final Object o) {
        switch (n) {
            default: {
                return null;
            }
        }
    }
    
    /**
     * Builds a localizer from a table entry, gives it this class's bundle and applies it to the
     * widget; nothing in this class calls it.
     */
    protected void initLocalizer() {
        final Localizer create = LocalizerFactory.create(ModuleWidget.encodedStrings[0]);
        create.setResourceBundle(ModuleWidget.resourceBundle);
        create.localize(this);
    }
    
    /**
     * Unavailable widgets paint solid, in the highlight color when highlighted and otherwise in
     * the unavailable color. Available ones paint, in order of precedence, the locked gradient,
     * the pressed gradient, a solid highlight or the normal gradient. It returns 1 only for the
     * pressed or highlighted available cases; paintShape ignores the result.
     */
    protected int paintState(final Graphics2D g2d) {
        this.updateBounds();
        final int status = this.getStatus();
        if (status == 1) {
            if (ViewMode.isLocked() && !this.isUnavailable()) {
                this.fillColor(g2d, ModuleColors.LOCKED_FILL);
                return 0;
            }
            if (this.highlighted) {
                this.fillColor(g2d, ModuleColors.HIGHLIGHTED);
                if (ViewMode.DEBUG_FAST_PATH == 0) {
                    return 0;
                }
            }
            this.fillColor(g2d, ModuleColors.UNAVAILABLE);
            return 0;
        }
        else if (status == 0) {
            if (ViewMode.isLocked()) {
                this.fillGradient(g2d, ModuleColors.LOCKED_START, ModuleColors.LOCKED_END);
                return 0;
            }
            if (ShapeBuilder.isPressed(this.getModel())) {
                this.fillGradient(g2d, ModuleColors.PRESSED_START, ModuleColors.PRESSED_END);
                return 1;
            }
            if (this.highlighted) {
                this.fillColor(g2d, ModuleColors.HIGHLIGHTED);
                return 1;
            }
            this.fillGradient(g2d, ModuleColors.NORMAL_START, ModuleColors.NORMAL_END);
        }
        return 0;
    }
    
    /**
     * Background first, then ShapeBuilder draws the content inside the look-and-feel shape's
     * bounds; always returns true.
     */
    protected boolean paintShape(final Graphics2D g2d) {
        this.paintState(g2d);
        ShapeBuilder.paintContent(this, g2d, LafUtil.getShape(this).getBounds());
        return true;
    }
    
    /**
     * Integer division centers the icon: a 100x40 widget with a 16x16 icon gives (42, 12).
     */
    protected Point centerOf(final Icon icon) {
        final Point point = new Point();
        point.x = (this.getWidth() - icon.getIconWidth()) / 2;
        point.y = (this.getHeight() - icon.getIconHeight()) / 2;
        return point;
    }
    
    /**
     * Non-tilt units and null are never active; a tilt is active when its hardware has at least
     * one cell under the looked-up key or its device reports active.
     */
    private boolean isTiltActive(final ModuleUnit moduleUnit) {
        if (moduleUnit == null || !(moduleUnit instanceof ModuleTiltImpl)) {
            return false;
        }
        final List c = ComponentModuleUtil.getCells(((ModuleTiltImpl)moduleUnit).getHardware().lookup(ModuleWidget.encodedStrings[10]));
        final boolean a6 = ((ModuleTiltImpl)moduleUnit).getDevice().isActive();
        return c.size() > 0 || a6;
    }
    
    /**
     * Only units on this antenna count; for those, the icon is drawn when the unit accepts events
     * with state code 54, or has state code 53, or does not exist, or has a type code other than
     * 39, or is an active tilt.
     */
    protected void paintUnitIcons(final Graphics2D g) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        this.hasPaintedUnits = false;
        Icon icon = ModuleWidget.resourceBundle.getIcon(ModuleWidget.encodedStrings[8]);
        final Point centerOf = this.centerOf(icon);
        for (final ModuleUnit moduleUnit : this.units) {
            if (this.antenna == moduleUnit.getAntenna() && (moduleUnit.isAcceptingEvents() && moduleUnit.getHwUnit().getStateCode() == 54 || moduleUnit.getHwUnit().getStateCode() == 53 || !moduleUnit.exists() || moduleUnit.getHwUnit().getTypeCode() != 39 || this.isTiltActive(moduleUnit))) {
                this.hasPaintedUnits = true;
                if (ViewMode.isLocked() && !this.isUnavailable()) {
                    icon = this.getDisabledIcon();
                    if (v != 0) {
                        icon.paintIcon(this, g, centerOf.x + this.getIconOffset(), centerOf.y);
                    }
                }
                else {
                    // Each qualifying unit paints the icon at the same centered point shifted by
                    // getIconOffset, so repeated units overlap rather than stack.
                    icon.paintIcon(this, g, centerOf.x + this.getIconOffset(), centerOf.y);
                }
            }
            if (v != 0) {
                break;
            }
        }
    }
    
    protected int getIconOffset() {
        return 0;
    }
    
    /**
     * Vertical cyclic gradient from the top to the bottom of bounds, so updateBounds must have run
     * first; paintState ensures that. The previous paint is restored afterwards, whereas fillColor
     * leaves its color set.
     */
    protected void fillGradient(final Graphics2D g2d, final Color color, final Color color2) {
        final GradientPaint value = new GradientPaint(this.bounds.x, this.bounds.y, color, this.bounds.x, this.bounds.y + this.bounds.height, color2, true);
        final Paint paint = g2d.getPaint();
        g2d.setPaint(value);
        g2d.fill(this.getOutlineShape());
        g2d.setPaint(paint);
    }
    
    protected void fillColor(final Graphics2D g2d, final Color paint) {
        g2d.setColor(paint);
        g2d.fill(this.getOutlineShape());
    }
    
    /**
     * The unit itself is excluded by equals; others match on equal tooltip, second description and
     * second label regardless of antenna, and addTiltDetailsFor filters by antenna later.
     */
    protected List<ModuleUnit> findMatchingUnits(final ModuleUnit moduleUnit) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        for (final ModuleUnit moduleUnit2 : this.units) {
            if (moduleUnit2.equals(moduleUnit) && v == 0) {
                continue;
            }
            if (moduleUnit2.getToolTip().equals(moduleUnit.getToolTip()) && moduleUnit2.getDescription2().equals(moduleUnit.getDescription2()) && moduleUnit2.getLabel2().equals(moduleUnit.getLabel2())) {
                list.add(moduleUnit2);
            }
            if (v != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Both units' hardware is cast to HwTilt, so the given unit must carry tilt hardware; only
     * tilt units are compared.
     */
    protected List<ModuleUnit> findRelatedTilts(final ModuleUnit moduleUnit) {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        for (final ModuleUnit moduleUnit2 : this.units) {
            if (moduleUnit2.equals(moduleUnit) && v == 0) {
                continue;
            }
            if (moduleUnit2 instanceof ModuleTiltImpl && ((HwTilt)moduleUnit2.getHwUnit()).matches((HwTilt)moduleUnit.getHwUnit())) {
                list.add(moduleUnit2);
            }
            if (v != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Groups active units by label, description and tooltip, keeping first-seen order through
     * LinkedHashMap. A group whose first unit is an antenna device is dropped entirely when its
     * size differs from that device's member count: a device with 3 members but only 2 matching
     * active units removes both. With grouping disabled the active list is returned unchanged.
     */
    protected synchronized List<ModuleUnit> getGroupedUnits() {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<ModuleUnit> activeUnits = this.getActiveUnits();
        if (!ShapeBuilder.isGroupingEnabled()) {
            return activeUnits;
        }
        final Map<String, List<ModuleUnit>> map = new LinkedHashMap<String, List<ModuleUnit>>();
        final Iterator<ModuleUnit> iterator = activeUnits.iterator();
        while (iterator.hasNext()) {
            final ModuleUnit moduleUnit = iterator.next();
            final String string = moduleUnit.getLabel2() + moduleUnit.getDescription2() + moduleUnit.getToolTip();
            List<ModuleUnit> list = map.get(string);
            if (list == null) {
                list = new ArrayList<ModuleUnit>();
            }
            list.add(moduleUnit);
            map.put(string, list);
            if (v != 0) {
                break;
            }
        }
        if (map != null) {
            final Iterator<String> iterator2 = map.keySet().iterator();
            while (iterator2.hasNext()) {
                final List<ModuleUnit> list2 = map.get(iterator2.next());
                final ModuleUnit moduleUnit2 = list2.get(0);
                if (moduleUnit2 instanceof ModuleAntennaDevice && list2.size() != ((ModuleAntennaDevice)moduleUnit2).getHardwareDevice().getMembers().size()) {
                    activeUnits.removeAll(list2);
                }
                if (v != 0) {
                    break;
                }
            }
        }
        return activeUnits;
    }
    
    /**
     * Returns a new list, in unit order, of units whose isGone() is true and whose antenna equals
     * this one; getGroupedUnits removes from it without touching units.
     */
    protected synchronized List<ModuleUnit> getActiveUnits() {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        for (final ModuleUnit moduleUnit : this.units) {
            if (moduleUnit.isGone() && this.antenna.equals(moduleUnit.getAntenna())) {
                list.add(moduleUnit);
            }
            if (v != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Collects the hardware of units whose hardware is an HwSite and sorts it with SiteComparator;
     * onPropertyUpdate only tests whether the result is empty.
     */
    protected List<HwSite> getTiltUnits() {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<HwSite> list = new ArrayList<HwSite>();
        for (final ModuleUnit moduleUnit : this.units) {
            if (moduleUnit.getHwUnit() instanceof HwSite) {
                list.add((HwSite)moduleUnit.getHwUnit());
            }
            if (v != 0) {
                break;
            }
        }
        Collections.sort(list, this.sortComparator);
        return list;
    }
    
    protected boolean canShowProperties(final PropertySheet propertySheet) {
        return ViewMode.isUnlocked() && this.getUnitCount() > 0 && propertySheet != null;
    }
    
    protected void updateBounds() {
        this.bounds.setBounds(0, 0, this.getWidth(), this.getHeight());
    }
    
    /**
     * Nothing passes while locked or in service. An available widget takes every other event; an
     * unavailable one takes only mouse moved, entered and exited (IDs 503, 504, 505) and events
     * that are not focus, mouse or key events, so it shows hover but cannot be clicked, focused or
     * typed into.
     */
    protected boolean acceptsEvent(final AWTEvent awtEvent) {
        return !ViewMode.isLocked() && !this.isInService() && (this.getStatus() != 1 || awtEvent.getID() == 504 || awtEvent.getID() == 503 || awtEvent.getID() == 505 || (!(awtEvent instanceof FocusEvent) && !(awtEvent instanceof MouseEvent) && !(awtEvent instanceof KeyEvent)));
    }
    
    protected final boolean isFactoryMode() {
        return FactoryMode.isEnabled();
    }
    
    private boolean hasAntenna() {
        return this.antenna != null;
    }
    
    /**
     * Order: primary, secondary, separator, help. Each item is named after its action model's name
     * and shares the action object with the other menus.
     */
    private void createSiteMenu() {
        this.siteMenu = new JPopupMenu(ModuleWidget.encodedStrings[2]);
        final JMenuItem menuItem = new JMenuItem(this.thirdButton);
        menuItem.setName(this.thirdButton.getModel().getName());
        final JMenuItem menuItem2 = new JMenuItem(this.secondaryButton);
        menuItem2.setName(this.secondaryButton.getModel().getName());
        final JMenuItem menuItem3 = new JMenuItem(this.primaryButton);
        menuItem3.setName(this.primaryButton.getModel().getName());
        this.siteMenu.add(menuItem3);
        this.siteMenu.add(menuItem2);
        this.siteMenu.addSeparator();
        this.siteMenu.add(menuItem);
    }
    
    /**
     * Order: primary, secondary, the secondary unit-list action, separator, help.
     */
    private void createUnitMenu() {
        this.unitMenu = new JPopupMenu(ModuleWidget.encodedStrings[1]);
        final JMenuItem menuItem = new JMenuItem(this.secondButton);
        menuItem.setName(this.secondButton.getModel().getName());
        final JMenuItem menuItem2 = new JMenuItem(this.secondaryButton);
        menuItem2.setName(this.secondaryButton.getModel().getName());
        final JMenuItem menuItem3 = new JMenuItem(this.primaryButton);
        menuItem3.setName(this.primaryButton.getModel().getName());
        this.unitMenu.add(menuItem3);
        this.unitMenu.add(menuItem2);
        this.unitMenu.add(menuItem);
        this.unitMenu.addSeparator();
        final JMenuItem menuItem4 = new JMenuItem(this.thirdButton);
        menuItem4.setName(this.thirdButton.getModel().getName());
        this.unitMenu.add(menuItem4);
    }
    
    private void createMenus() {
        // both unit list actions share one listener instance
        final UnitListAction unitListAction = new UnitListAction();
        this.firstButton.setListener(unitListAction);
        this.secondButton.setListener(unitListAction);
        // Site info and unit list actions are inner classes because they read this widget's units;
        // the other two need no widget state.
        this.secondaryButton.setListener(new SiteInfoAction());
        this.primaryButton.setListener(new RetControllerAction());
        this.thirdButton.setListener(new HelpAction());
        this.createSiteMenu();
        this.createHighlightMenu();
        this.createUnitMenu();
    }
    
    /**
     * Same layout as the unit menu but with the primary unit-list action.
     */
    private void createHighlightMenu() {
        this.highlightMenu = new JPopupMenu(ModuleWidget.encodedStrings[11]);
        final JMenuItem menuItem = new JMenuItem(this.firstButton);
        menuItem.setName(this.firstButton.getModel().getName());
        final JMenuItem menuItem2 = new JMenuItem(this.secondaryButton);
        menuItem2.setName(this.secondaryButton.getModel().getName());
        final JMenuItem menuItem3 = new JMenuItem(this.primaryButton);
        menuItem3.setName(this.primaryButton.getModel().getName());
        this.highlightMenu.add(menuItem3);
        this.highlightMenu.add(menuItem2);
        this.highlightMenu.add(menuItem);
        this.highlightMenu.addSeparator();
        final JMenuItem menuItem4 = new JMenuItem(this.thirdButton);
        menuItem4.setName(this.thirdButton.getModel().getName());
        this.highlightMenu.add(menuItem4);
    }
    
    /**
     * Anything not Visitable, or a null visit result, counts as not related; otherwise the visit
     * result is read as a Boolean.
     */
    private boolean evaluate(final Object o, final int n) {
        if (!(o instanceof Visitable)) {
            return false;
        }
        final Object accept = ((Visitable)o).accept(this, n, null);
        return accept != null && (Boolean)accept;
    }
    
    /**
     * The highlight is cleared first so a widget that no longer relates loses it even when the
     * cabinet is missing or nothing is selected.
     */
    private void refreshHighlight() {
        this.setHighlighted(false);
        final ModuleCabinet cabinet = this.getCabinet();
        if (cabinet == null) {
            return;
        }
        final Binding a = cabinet.getSelection();
        if (a != null) {
            this.setHighlighted(a, 1);
        }
        this.repaint();
    }
    
    /**
     * Filters by antenna identity and returns a new list in unit order.
     */
    protected List<ModuleUnit> getAntennaUnits() {
        final int v = ViewMode.DEBUG_FAST_PATH;
        final List<ModuleUnit> list = new ArrayList<ModuleUnit>();
        for (final ModuleUnit moduleUnit : this.units) {
            if (this.antenna == moduleUnit.getAntenna()) {
                list.add(moduleUnit);
            }
            if (v != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Always true here; onViewEvent uses it to decide whether to refresh highlighting.
     */
    protected boolean isViewApplicable(final GuiUpdateContext guiUpdateContext) {
        return true;
    }
    
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created once from the superclass and cached in the inherited field for later calls.
        if (this.accessibleContext == null) {
            this.accessibleContext = super.getAccessibleContext();
        }
        return this.accessibleContext;
    }
    
    @Override
    public Range getRange() {
        return this.getPopupMenuModel();
    }
    
    // decodes the string table
    static {
        // Each pass transforms one string, and the step counter n2 decides where the result goes:
        // steps 11 and 12 fill the two name keys, the default branch and steps 0 to 10 fill table
        // slots 0 to 11 in order, and step 10 leaves the loop.
        final String[] t = new String[12];
        int n = 0;
        String s = "";
        int n2 = 11;
        String keyOne = null;
        String keyTwo = null;
        String intern;
        while (true) {
            final String s2 = s;
            final int n3 = n2;
            final char[] array = s2.toCharArray();
            int n4 = 0;
            do {
                // Each character is XORed with a key that repeats every five positions.
                array[n4] ^= (char)((n4 % 5 != 0) ? ((n4 % 5 != 1) ? ((n4 % 5 != 2) ? ((n4 % 5 != 3) ? 1 : 78) : 4) : 19) : 25);
                ++n4;
            } while (n4 < array.length);
            intern = new String(array).intern();
            switch (n3) {
                default: {
                    t[n] = intern;
                    s = "";
                    n2 = 0;
                    n = 1;
                    continue;
                }
                case 0: {
                    t[n] = intern;
                    s = "";
                    n2 = 1;
                    n = 2;
                    continue;
                }
                case 1: {
                    t[n] = intern;
                    s = "";
                    n2 = 2;
                    n = 3;
                    continue;
                }
                case 2: {
                    t[n] = intern;
                    s = "";
                    n2 = 3;
                    n = 4;
                    continue;
                }
                case 3: {
                    t[n] = intern;
                    s = "";
                    n2 = 4;
                    n = 5;
                    continue;
                }
                case 4: {
                    t[n] = intern;
                    s = "";
                    n2 = 5;
                    n = 6;
                    continue;
                }
                case 5: {
                    t[n] = intern;
                    s = "";
                    n2 = 6;
                    n = 7;
                    continue;
                }
                case 6: {
                    t[n] = intern;
                    s = "";
                    n2 = 7;
                    n = 8;
                    continue;
                }
                case 7: {
                    t[n] = intern;
                    s = "";
                    n2 = 8;
                    n = 9;
                    continue;
                }
                case 8: {
                    t[n] = intern;
                    s = "";
                    n2 = 9;
                    n = 10;
                    continue;
                }
                case 9: {
                    t[n] = intern;
                    s = "";
                    n2 = 10;
                    n = 11;
                    continue;
                }
                case 10: {
                    t[n] = intern;
                    break;
                }
                case 11: {
                    keyOne = intern;
                    s = "";
                    n2 = 12;
                    continue;
                }
                case 12: {
                    keyTwo = intern;
                    s = "";
                    n2 = -1;
                    continue;
                }
            }
            break;
        }
        nameKeyOne = keyOne;
        nameKeyTwo = keyTwo;
        encodedStrings = t;
        // Loaded last; every localized lookup in this class and its nested actions reads this
        // bundle.
        resourceBundle = BundleFactory.getInstance().getBundle(ModuleWidget.class);
    }
    
    /**
     * Looks the controller service up from the runtime on every action and runs it; no widget
     * state is involved.
     */
    protected static class RetControllerAction implements ActionListenerTarget
    {

        @Override
        public void guiActionPerformed(final ActionEventWrapper actionEventWrapper) {
            final RetController retController = (RetController) (PoseidonRuntime.getInstance().getService(RetController.class));
            retController.execute();
        }
    }
    
    /**
     * Shows the help entry for helpKey over the application frame, again looking both services up
     * on each action.
     */
    protected static class HelpAction implements ActionListenerTarget
    {
        @Override
        public void guiActionPerformed(final ActionEventWrapper actionEventWrapper) {
            ((PHelp)(PoseidonRuntime.getInstance().getService(PHelp.class))).showHelp(((UserInterface)(PoseidonRuntime.getInstance().getService(UserInterface.class))).getFrame(),
                    ModuleWidget.resourceBundle.getString(HelpAction.helpKey));
        }
        
        /**
         * Produced once at class initialization with its own five-position XOR key.
         */
        private final static String helpKey;
        
        static {
            final String s = "";
            final char[] array = s.toCharArray();
            int n = 0;
            do {
                array[n] ^= (char)((n % 5 != 0) ? ((n % 5 != 1) ? ((n % 5 != 2) ? ((n % 5 != 3) ? 83 : 6) : 41) : 41) : 2);
                ++n;
            } while (n < array.length);
            helpKey = new String(array).intern();
        }
    }
    
    /**
     * Scans the units on this antenna for amplifiers and tilts and chooses the dialog's labels:
     * both give slots 0 and 2, tilt only slot 3, amplifier only slot 1, and neither passes a null
     * array to the dialog.
     */
    protected class SiteInfoAction implements ActionListenerTarget
    {

        @Override
        public void guiActionPerformed(final ActionEventWrapper actionEventWrapper) {
            final int v = ViewMode.DEBUG_FAST_PATH;
            final SiteInfoDialog siteInfoDialog = new SiteInfoDialog();
            boolean b = false;
            boolean b2 = false;
            String[] array = null;
            for (final ModuleUnit moduleUnit : ModuleWidget.this.units) {
                if (ModuleWidget.this.antenna == moduleUnit.getAntenna()) {
                    if (moduleUnit instanceof ModuleMHA) {
                        b2 = true;
                        if (v == 0) {
                            continue;
                        }
                    }
                    if (moduleUnit instanceof ModuleTiltImpl) {
                        b = true;
                    }
                }
                if (v != 0) {
                    break;
                }
            }
            if (b && b2) {
                array = new String[] { ModuleWidget.resourceBundle.getString(SiteInfoAction.strings[0]), ModuleWidget.resourceBundle.getString(SiteInfoAction.strings[2]) };
            }
            else if (b) {
                array = new String[] { ModuleWidget.resourceBundle.getString(SiteInfoAction.strings[3]) };
            }
            else if (b2) {
                array = new String[] { ModuleWidget.resourceBundle.getString(SiteInfoAction.strings[1]) };
            }
            siteInfoDialog.show(array);
        }
        
        private static final String[] strings;
        
        static {
            // The counter starts at -1, so the default branch fills slot 0 and steps 0 to 2 fill
            // slots 1 to 3, the last ending the loop.
            final String[] t = new String[4];
            int n = 0;
            String s = "";
            int n2 = -1;
            String intern;
            while (true) {
                final String s2 = s;
                final int n3 = n2;
                final char[] array = s2.toCharArray();
                int n4 = 0;
                do {
                    array[n4] ^= (char)((n4 % 5 != 0) ? ((n4 % 5 != 1) ? ((n4 % 5 != 2) ? ((n4 % 5 != 3) ? 27 : 21) : 98) : 17) : 57);
                    ++n4;
                } while (n4 < array.length);
                intern = new String(array).intern();
                switch (n3) {
                    default: {
                        t[n] = intern;
                        s = "";
                        n2 = 0;
                        n = 1;
                        continue;
                    }
                    case 0: {
                        t[n] = intern;
                        s = "";
                        n2 = 1;
                        n = 2;
                        continue;
                    }
                    case 1: {
                        t[n] = intern;
                        s = "";
                        n2 = 2;
                        n = 3;
                        continue;
                    }
                    case 2: {
                        t[n] = intern;
                        break;
                    }
                }
                break;
            }
            strings = t;
        }
    }
    
    /**
     * Shared by both unit-list actions: collects the hardware of the grouped units and asks the
     * cabinet to show it.
     */
    protected class UnitListAction implements ActionListenerTarget
    {

        @Override
        public void guiActionPerformed(final ActionEventWrapper actionEventWrapper) {
            final int v = ViewMode.DEBUG_FAST_PATH;
            final List list = new ArrayList();
            for (final ModuleUnit moduleUnit : ModuleWidget.this.getGroupedUnits()) {
                list.add(moduleUnit.getHwUnit());
                if (v != 0) {
                    break;
                }
            }
            ModuleWidget.this.cabinet.showItems(list);
        }
    }
}
