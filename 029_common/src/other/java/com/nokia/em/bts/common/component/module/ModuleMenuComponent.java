/*
 * Renders a cabinet slot that groups several units under one antenna and offers their actions
 * through a popup menu. Painting runs through paintHighlight, which draws focus and rollover
 * outlines, then a badge, then the units and, when there is no tilt, their icons. The badge unit
 * is the first configured MHA or tilt unit of the default antenna whose related units include a
 * selected one. The badge text, font style, font size and icon offset all depend on whether
 * getHwUnit finds such a unit, so they change together. UI text and keys come from a static string
 * table that is filled once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

/**
 * ModuleMenuComponent is a module component that represents a group of units.
 */
public class ModuleMenuComponent extends ModuleView {

    /** The popup menu of this component. */
    protected JPopupMenu popupMenu;

    /**
     * Create module component of units.
     *
     * @param cabinet Cabinet to which this component is added.
     * @param unitList List of ModuleUnit objects.
     * @param defaultAntenna Antenna whose units are shown.
     */
    public ModuleMenuComponent(
        ModuleCabinet cabinet,
        List<ModuleUnit> unitList, AntennaEntry defaultAntenna) {

        super(cabinet, unitList, defaultAntenna);
        // The popup menu must exist before buildMenu adds items to it, so it is created right
        // after the superclass constructor.
        popupMenu = new JPopupMenu(strings[3]);
        setName(strings[4]);
        initLocalizer();
        buildMenu();
    }

    /**
     * Fills the popup in a fixed order: RET, then antenna only when ConnInfo is enabled, then RAE
     * only when hasRaeUnits() is true, then site info, a separator and help. Each item takes its
     * name from the action info of its button.
     */
    private void buildMenu() {
        JMenuItem siteInfoMenuItem = new JMenuItem(siteInfoButton);
        siteInfoMenuItem.setName(siteInfoButton.getActionInfo().getName());
        JMenuItem retMenuItem = new JMenuItem(retButton);
        retMenuItem.setName(retButton.getActionInfo().getName());
        JMenuItem helpMenuItem = new JMenuItem(helpButton);
        helpMenuItem.setName(helpButton.getActionInfo().getName());

        popupMenu.add(retMenuItem);

        if (ConnInfo.isEnabled()) {
            JMenuItem antennaMenuItem = new JMenuItem(antennaButton);
            antennaMenuItem.setName(antennaButton.getActionInfo().getName());
            popupMenu.add(antennaMenuItem);
        }

        if (hasRaeUnits()) {
            JMenuItem raeMenuItem = new JMenuItem(raeButton);
            raeMenuItem.setName(raeButton.getActionInfo().getName());
            popupMenu.add(raeMenuItem);
        }

        popupMenu.add(siteInfoMenuItem);
        popupMenu.addSeparator();
        popupMenu.add(helpMenuItem);
    }

    protected void rebuildMenu() {
        // Clears the old items first so repeated builds do not add duplicate entries.
        popupMenu.removeAll();
        buildMenu();
    }

    @Override
    public Font getFont() {

        String name = getFontName();
        String style = getFontStyle();
        String size = String.valueOf(getFontSize());

        // Joins the name, the style from getFontStyle and the scaled size into one spec for
        // Font.decode, so the font grows when a badge unit exists.
        return Font.decode(name + "" + style + "" + size);
    }

    @Override
    public ViewLevel.ViewUnit getPropertiesState() {
        return ViewLevel.ViewUnit.OBTS_UNIT;
    }

    @Override
    public String getDisplayName() {
        String value = strings[6];
        // The localized pattern is looked up by key and then filled with the units label.
        return ComponentUtil.formatWithText(resourceBundle.getString(value), getUnitsLabel());
    }

    @Override
    public void onAlarmData(AlarmData alarmData) {
        // Items are added in the same order as the menu: RET, antenna when enabled, the
        // properties, then site info.
        alarmData.add(retButton);
        if (ConnInfo.isEnabled()) {
            alarmData.add(antennaButton);
        }
        addProperties(alarmData);
        alarmData.add(siteInfoButton);

        // update possible changes in RET buttons
        updateRetButtons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean paintHighlight(final Graphics2D g2d) {
        // Returns true in every case, after the superclass highlight has been painted first.
        super.paintHighlight(g2d);

        if (ModuleWidget.isIdle()) {

            final Rectangle r = LafShapes.getShape(this).getBounds();

            if (LabelPainter.hasStyle(this, 5)) {
                // With label style 5 the outline is one pixel shorter, so it fits inside the shape
                // bounds.
                r.height--;
            }

            if (isFocusOwner()) {
                g2d.setColor(UIManager.getColor(strings[5]));
                g2d.draw(r);
            }

            if (getModel().isRollover()) {
                LafShapes.paintRollover(g2d, r);
            }
        }

        // Badge
        paintBadge(g2d);

        if (isPopulated()) {

            paintUnits(g2d);

            if (!hasTilt) {
                paintIcons(g2d);
            }
        }
        return true;
    }

    @Override
    protected int paintBackground(final Graphics2D g2d) {

        int grp = super.paintBackground(g2d);

        // The scroll-track fill is applied only in selection state 1 with the highlight on, and
        // only once, even if several units qualify. For example, a unit at positionX 3 qualifies
        // because 3 & 1 is 1, while one at 4 does not.
        if (getSelectionState() == 1) {
            for (final ModuleUnit unit : unitList) {
                if ((unit.getPositionX() & 1) != 0 && highlighted) {
                    fillBackground(g2d, ThemeColors.SCROLL_TRACK);
                    break;
                }
            }
        }

        return grp;
    }

    /**
     * Paints the icons of the units that belong to the default antenna.
     *
     * @param g2d Graphics object.
     */
    protected void paintIcons(final Graphics2D g2d) {

        for (final ModuleUnit unit : unitList) {

            // Only units that can handle the view and belong to the default antenna get an icon;
            // the icon index comes from the config model's icon state.
            if (unit.canHandle() && defaultAntenna == unit.getAntennaModel()) {

                Icon icon = unit.getIconAt(unit.getConfigModel().getIconState());

                if (icon != null) {

                    Point p = getIconPoint(icon);

                    // While a site reset is active the icon is not painted
                    if (ModuleWidget.isSiteResetActive() && !isNotConnected()) {
                        icon = getDisabledIcon();
                        continue;
                    }

                    // A pressed look shifts the icon one pixel right and one down.
                    if (LabelPainter.isPressed(getModel())) {
                        icon.paintIcon(this, g2d, p.x + 1 + getIconOffset(),
                                p.y + 1);
                    } else {
                        icon.paintIcon(this, g2d, p.x + getIconOffset(),
                                p.y);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getIconOffset() {

        // When a badge unit exists, the icon moves 8 right; otherwise the superclass offset
        // applies.
        int offset = 0;
        HwUnit unit = getHwUnit();

        if (unit != null) {
            offset = 8;
        } else {
            offset = super.getIconOffset();
        }

        return offset;
    }

    /**
     * Paints the badge.
     *
     * @param g2d Graphics object.
     */
    protected void paintBadge(final Graphics2D g2d) {

        final HwUnit unit = getHwUnit();

        if (unit != null) {

            String label = String.valueOf(unit.getLabel());

            g2d.setColor(getBadgeColor());
            g2d.setFont(getFont());
            // The badge rectangle keeps its size but is moved to the origin before painting.
            badgeLabel.setBounds(0, 0, badgeLabel.width, badgeLabel.height);

            // With tilt the label is shifted by -2. The last argument is false only when the model
            // is both pressed and rolled over.
            LabelPainter.paintLabel(this, g2d, badgeLabel, label,
                    -10001, -10001, hasTilt
                            ? -2
                            : 0, 0, !LabelPainter.isPressed(getModel())
                            || !getModel().isRollover());
        }
    }

    /**
     * Returns color for the badge.
     *
     * @return Color object.
     */
    protected Color getBadgeColor() {
        // The dark text colour is used only while a site reset is active and the component is
        // connected.
        return (ModuleWidget.isSiteResetActive() && !isNotConnected())
                ? ThemeColors.TEXT_DARK
                : ThemeColors.TITLE_TEXT;
    }

    /**
     * Returns the font style.
     *
     * @return font style.
     */
    protected String getFontStyle() {

        HwUnit unit = getHwUnit();
        String style;

        if (unit != null) {
            // The style depends on the same getHwUnit check as the font size and icon offset.
            style = strings[2];
        } else {
            style = strings[1];
        }

        return style;
    }

    /**
     * Returns the font name.
     *
     * @return font name.
     */
    protected final String getFontName() {
        return ComponentSizes.getDefaultFontName();
    }

    /**
     * Returns the font size.
     *
     * @return font size.
     */
    protected int getFontSize() {

        HwUnit unit = getHwUnit();
        int badgeSize;

        if (unit != null) {
            // Use bigger font for the badge.
            badgeSize = UiMetrics.scale(11);
        } else {
            badgeSize = UiMetrics.scale(10);
        }

        return badgeSize;
    }

    /**
     * Retrieves HW model with proper badge label. Method returns first found HW model
     * suitable for badge display.
     *
     * @return HW model or null.
     */
    protected HwUnit getHwUnit() {

        // Returns null when the list is null or when no unit matches.
        HwUnit ret = null;

        if (unitList == null) {
            return ret;
        }
        for (final ModuleUnit unit : unitList) {
            // A unit counts only if it is on the default antenna and its config model is present
            // and configured. The MHA check comes first, and if the MHA is not selected, the same
            // unit is still tried as a tilt unit.
            if (defaultAntenna == unit.getAntennaModel()
                    && unit.getConfigModel() != null
                    && unit.getConfigModel().isConfigured()) {

                if (unit instanceof ModuleMHA) {
                    final ModuleMHA mha = (ModuleMHA) unit;
                    if (isAnySelected(mha.getHwUnit().getCellTypes())) {
                        return mha.getHwUnit();
                    }
                }
                if (unit instanceof ModuleTiltImpl) {
                    final ModuleTiltImpl tiltImpl = (ModuleTiltImpl) unit;
                    if (isAnySelected(tiltImpl.getTiltModel().getModelType())) {
                        return tiltImpl.getTiltModel();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Return <tt>true</tt> if any of given units has been selected.
     *
     * @param list List of HW models.
     *
     * @return <tt>true</tt> or <tt>false</tt>.
     */
    private boolean isAnySelected(
        final List<? extends HwUnit> list) {

        // A null list or null entries are skipped. Every non-null entry must be a HardwareModel,
        // or the cast throws ClassCastException.
        if (list != null) {
            for (HwUnit unit : list) {
                if (unit != null) {
                    if (((HardwareModel) unit).isPresent()) {
                        // Only present hardware is looked up in the cabinet's tilt unit, and the
                        // match counts only if its module unit is selected.
                        ModuleUnit moduleUnit = (ModuleUnit) getCabinet().getTiltUnit().findUnit(unit);
                        if ((moduleUnit != null) && moduleUnit.isSelected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void maybeShowPopup(MouseEvent ev) {
        // The menu is rebuilt on each trigger, so the antenna and RAE entries follow the current
        // state; outside factory mode no popup is shown.
        if (ev.isPopupTrigger() && isFactoryMode()) {
            rebuildMenu();
            popupMenu.show(this, ev.getX(), ev.getY());
        }
    }

    @Override
    protected boolean canHandleView(ViewEvent evt) {
        // Only view event types 1 and 2 are accepted; all others return false.
        if (evt.getEventType() == 1
                || evt.getEventType() == 2) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        accessibleContext = super.getAccessibleContext();
        String value = strings[0];
        accessibleContext.setAccessibleName(resourceBundle.getString(value));
        // The description is the list's toString, so two units described as A and B give "[A, B]".
        List<Object> siteInfo = new ArrayList<Object>();
        for (ModuleUnit unit : getAntennaUnitsInSite()) {
            siteInfo.add(unit.getDescription());
        }
        accessibleContext.setAccessibleDescription(siteInfo.toString());
        return accessibleContext;
    }

    @Override
    public ViewState getConnectionView() {
        // The connection view is the same OBTS unit state as the properties view.
        return getPropertiesState();
    }

    /**
     * Indexed by position in the encoded table: 0 and 6 are resource keys, 1 and 2 are font
     * styles, 3 and 4 are the menu label and component name, and 5 is a UIManager colour key.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each entry is decoded on its own, so the table keeps the order and length of the encoded
        // array.
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Reverses the XOR scrambling of the string table. */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        // The decoded string is interned, so equal entries share a single instance.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key repeats every five characters, so index 5 uses the same value as index 0.
        switch (index % 5) {
            case 0:
                return 102;
            case 1:
                return 125;
            case 2:
                return 2;
            case 3:
                return 27;
            default:
                return 60;
        }
    }
}
