/*
 * Shows one module hardware item as a Swing component placed inside a parent ModuleSystem slot of
 * a cabinet view. setHwModel binds the component to an HwModuleItem and registers it for property
 * notifications; propertyChange then destroys the component, relays out the parent, or refreshes
 * actions and fires an update. The displayed icon is picked by priority from alarm, commission and
 * operational state. Property sheets and the info panel are filled from the item, and the panel's
 * InfoTip is served by TipButtonListener. Size and border outline follow the cabinet and the
 * parent slot type, and most queries return null or false for placeholders.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwModuleItem;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.WidgetLayout;

public class ModuleSystemSubTRS extends AbstractModuleComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Only state 1 is declared, and buildIcon produces an icon only for state 1, so the two must
     * change together.
     */
    private int[] supportedStates = {1};

    /*
     * UI components
     */
    InfoTip infoTip;

    /**
     * Lookup table read by fixed index throughout the class (highest index used is 38); filled
     * once by the static initializer before any instance exists.
     */
    private static final String[] STRINGS;

    /*
     * Decodes the string table used for icon keys, property names and texts.
     */
    static {
        // Each entry maps one to one onto STRINGS, so the count must cover every index the class
        // reads.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with a mask that cycles through five values by position; for example the
     * character at index 6 uses 6 % 5 = 1, mask 104. XOR is its own inverse, so decoding a decoded
     * value restores the input.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 124;
                break;
            case 1:
                mask = 104;
                break;
            case 2:
                mask = 43;
                break;
            case 3:
                mask = 5;
                break;
            default:
                mask = 96;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal keys share one String instance.
        return new String(chars).intern();
    }

    public ModuleXml getXmlNode() {
        // Throws ClassCastException if the inherited XML node is not a ModuleXml; getXML relies on
        // this cast too.
        return (ModuleXml) super.getXML();
    }

    @Override
    public void updateUI() {
        setUI(ModuleSystemSubTRSUI.createUI(this));
    }

    /**
     * Returns null for placeholders; otherwise casts the item's configuration, which must be a
     * ModuleConfiguration. getModelObject returns this value.
     */
    public ModuleConfiguration getModuleConfiguration() {
        if (isPlaceholder()) {
            return null;
        }
        return (ModuleConfiguration) getModuleItem().getConfiguration();
    }

    @Override
    public void setHwModel(HwItem2 object) {
        HwModuleItem item = getModuleItem();
        // Rebinding the same reference returns early, so listeners are not registered a second
        // time on the same item.
        if (item == object) {
            return; // not changed
        }
        if (object == null && item != null) {
            item.removeListener(STRINGS[15], this);
            item.removeListener(STRINGS[18], this);
        }
        // The superclass stores the new model before listeners are added, so any notification that
        // arrives already sees the new item.
        super.setHwModel(object);
        if (object != null) {
            object.addListener(STRINGS[16], this);
            object.addListener(STRINGS[17], this);
        }
    }

    @Override
    protected void updateName() {
        // If the XML label fails checkString, the current name is kept unchanged.
        String name = getXmlLabel();
        if (!checkString(name)) {
            return;
        }
        setName(name);
    }

    @Override
    public final Dimension computeSize() {
        Dimension retval = null;
        if (getCabinet().isSingleBox()
                || (getCabinet().getModuleSystem(1) != null && getCabinet().getModuleSystem(1).hasHwModel()
                        && getCabinet().getModuleSystem(1).getSlotType().hasSubunits())) {
            retval = new Dimension(DimensionUtil.getSize(SingleBoxModuleRadio.class));
        } else {
            retval = new Dimension(DimensionUtil.getSize(this.getClass()));
        }
        ModuleSystem parent = (ModuleSystem) getParent();
        Dimension fspSize = DimensionUtil.getSize(ModuleFSP.class);
        if (parent != null && parent.getSlotType() != null) {
            if (parent.getSlotType().isTallSlot()) {
                retval.height = fspSize.height + 1;
                if (AbstractModuleComponent.fastPath == 0) {
                    return retval;
                }
            }

            if (parent.getSlotType().isWideSlot()) {
                retval.width = parent.getWidth();
                retval.height = fspSize.height + 1;
            }
        }
        return retval;
    }

    @Override
    public Insets computeInsets() {
        // A fresh zero Insets is returned on each call, so callers may change it without affecting
        // later calls.
        Insets insets = new Insets(0, 0, 0, 0);
        return insets;
    }

    public HwModuleItem getModuleItem() {
        // Null when no hardware model is bound; callers that skip the placeholder check depend on
        // a model being present.
        return (HwModuleItem) hwModel;
    }

    @Override
    protected void doRefresh() {
        if (isPlaceholder()) {
            return;
        }
        HwModuleItem item = getModuleItem();
        // Only the installed flag is copied from the item; placeholders keep their previous value.
        installed = item.isInstalled();
    }

    @Override
    public boolean hasDetails() {
        if (isPlaceholder()) {
            return false;
        }
        return getModuleItem().hasDetailInfo();
    }

    /*
     * True when the module is mounted in a cabinet that carries the
     * corresponding client property set to Boolean.TRUE.
     */
    public boolean hasCabinetProperty() {

        // Also false when the property is missing or is not Boolean.TRUE.
        if (isCabinetMounted()) {
            return Boolean.TRUE.equals(getCabinet().getClientProperty(STRINGS[14]));
        } else {
            return false;
        }
    }

    @Override
    public int[] getStates() {
        // The field itself is returned, not a copy.
        return supportedStates;
    }

    @Override
    protected Icon buildIcon(int state) {
        switch (state) {
        case 1:
            return getDisplayIcon();

        default:
            return null;
        }
    }

    @Override
    public Icon getDisplayIcon() {
        if (isIconHidden()) {
            return null;
        }
        return resolveIcon();
    }

    /**
     * Returns the icon with the highest priority: alarm icon first, then the
     * pending icon, then the commission icon.
     */
    protected Icon resolveIcon() {
        if (isPlaceholder() || isSuppressed()) {
            return null;
        }
        // alarms
        Icon icon = getAlarmIcon();
        if (icon != null) {
            return icon;
        }

        // Pending Modification
        if (isPending()) {
            return null;
        }
        icon = getPendingIcon();
        if (icon != null) {
            return icon;
        }

        // Commission icon
        icon = getCommissionIcon();
        if (icon != null) {
            return icon;
        }

        return null;
    }

    protected Icon getCommissionIcon() {
        // Only operational state 71 has a commission icon; every other state gives null.
        switch (getModuleItem().getOperationalState()) {
        case 71:
            return loadIcon(STRINGS[13]);
        default:
            return null;
        }
    }

    protected Icon getPendingIcon() {
        // Keys are passed in not-commissioned, unknown order.
        return getStateIcon(STRINGS[35], STRINGS[36]);
    }

    protected Icon getInfoIcon() {
        return getStateIcon(STRINGS[3], STRINGS[2]);
    }

    /**
     * @param infoIconKey1
     *            value used when module's commission state is "not commissioned"
     * @param infoIconKey2
     *            value used when module's commission state is "unknown"
     */
    private Icon getStateIcon(String infoIconKey1, String infoIconKey2) {
        Icon retval = null;
        // Placeholder, pending and suppressed modules get no icon whatever their commission state.
        if (isPlaceholder() || isPending() || isSuppressed()) {
            return retval;
        }
        switch (getModuleItem().getCommissionState()) {
        case NOT_COMMISSIONED:
            return loadIcon(infoIconKey1);
        // Commissioned and unlisted states give null.
        case COMMISSIONED:
            break;
        case UNKNOWN:
            return loadIcon(infoIconKey2);
        default:
            break;
        }
        return retval;
    }

    /*
     * Action
     */
    @Override
    public void guiActionPerformed(ActionEventWrapper actionEvent) {
        // Only action id 25 is handled: it shows a message built from a localized text; any other
        // id is ignored.
        switch (actionEvent.getActionId()) {
        case 25:
            showMessage(getText(STRINGS[9]));
            break;

        default:
            break;
        }
    }

    @Override
    public void onEvent(Object source, GuiUpdateContext context) {
        // fastPath is read once, so both checks below see the same value even if the shared flag
        // changes during the call.
        final int fastExecution = AbstractModuleComponent.fastPath;
        // The highlight is refreshed first for every event type.
        refreshHighlight();
        switch (context.getEventType()) {
        case 1:
        case 2:
        case 4:
        case 5:
        case 11:
        case 12:
            // These event types deselect the component. With fastExecution at 0 they only repaint;
            // otherwise they fall through to applyView like type 9.
            setSelected(false);
            if (fastExecution != 0) {
                break;
            }
            repaint();
            return;

        case 9:
            break;

        // Type 10 clears any applied view.
        case 10:
            resetView();
            repaint();
            return;

        // Any other event type only repaints.
        default:
            repaint();
            return;
        }
        // Example: type 9 with fastExecution 0 runs applyView then repaints. With a nonzero value
        // the view is reset again straight after being applied, before the repaint.
        applyView(context);
        if (fastExecution == 0) {
            repaint();
            return;
        }
        resetView();
        repaint();
    }

    @Override
    public Icon getStateIcon(int status) {
        Icon retval = null;

        switch (status) {
        case 27:
        case 28:
        case 39:
        case 66:
        case 68:
        case 69:
        case 70:
            retval = null;
            break;
        case 36:
            retval = loadIcon(STRINGS[29]);
            break;
        case 37:
            retval = loadIcon(STRINGS[31]);
            break;
        case 38:
            retval = null;
            break;
        case 55:
            retval = loadIcon(STRINGS[25]);
            break;
        case 62:
            retval = loadIcon(STRINGS[28]);
            break;
        case 67:
            retval = loadIcon(STRINGS[27]);
            break;
        case 71:
            retval = loadIcon(STRINGS[30]);
            break;
        default:
            retval = loadIcon(STRINGS[26]);
            break;
        }

        return retval;
    }

    @Override
    public Icon getIconForIndex(int index) {

        // Index order does not follow table order (0→22, 1→24, 2→23, 3→21); indexes outside 0..3
        // give null.
        switch (index) {
        case 0:
            return loadIcon(STRINGS[22]);
        case 1:
            return loadIcon(STRINGS[24]);
        case 2:
            return loadIcon(STRINGS[23]);
        case 3:
            return loadIcon(STRINGS[21]);
        default:
            return null;
        }
    }

    @Override
    protected void onPropertyDApplied(PropertySheet properties) {
        final HwModuleItem item = getModuleItem();
        addNameProperty(properties);
        if (!getCabinet().isNonCommissionable()) {
            properties.addProperty(getText(STRINGS[10]), item.getSerialNumber());
            properties.addProperty(getText(STRINGS[12]), item.getPartNumber());
        }
        properties.addIconProperty(getText(STRINGS[11]), getStateIcon(item
                .getOperationalState()), item.getOperationalStateText());
    }

    protected void addNameProperty(PropertySheet properties) {
        final HwModuleItem item = getModuleItem();
        // Adds nothing when the sheet or item is null, or when the module name is null or equals
        // the reserved key.
        if (properties == null || item == null) {
            return;
        }

        String name = item.getModuleName();
        if (name != null && !name.equals(STRINGS[7])) {
            properties.addProperty(getText(STRINGS[8]), name);
        }
    }

    @Override
    protected void onPropertyE(PropertyBuilder builder) {
        // With no model nothing is added to the builder.
        if (model == null) {
            return;
        }
        // A pending module gets only the cleared builder with the pending header and, if a
        // hardware model exists, the item's pending status text; the info panel is not built.
        if (isPending()) {
            builder.clear();
            builder.addLine(getText(STRINGS[5]));
            if (hasHwModel()) {
                builder.addLine(getModuleItem().getPendingStatusText());
            }
            return;
        } else if (infoTip == null) {
            createInfoTip();
        }
        WidgetPanel panel = new WidgetPanel();
        panel.setLayout(new WidgetLayout(2, 0,
                    0, 0));
        FormLabel label = new FormLabel();
        label.setText(getText(STRINGS[4]));
        label.setLabelType(LabelType.NAME);
        panel.add(label);

        // The value label's left margin depends on the look-and-feel mode: 21 for mode 0, 30 for
        // mode 2, and 28 for any other mode.
        int lafMode = LafUtils.getLafMode();
        int leftBorderMargin;

        if (lafMode == 0) {
            leftBorderMargin = 21;
        } else if (lafMode == 2) {
            leftBorderMargin = 30;
        } else {
            leftBorderMargin = 28;
        }

        label = new FormLabel();
        label.setBorder(new EmptyBorder(
                0,
                leftBorderMargin,
                0,
                0));
        label.setText(getModuleItem().getCommissionStateText());
        label.setIcon(getInfoIcon());
        label.setLabelType(LabelType.VALUE);
        panel.add(label);
        // The info tip button is added only when the commission state text equals this localized
        // text; infoTip was created earlier in this call or on an earlier one.
        if (getText(STRINGS[6]).equals(
                getModuleItem().getCommissionStateText())) {
            panel.add(infoTip);
        }
        // The title is cleared so that only the panel is shown.
        builder.setTitle((String) null);
        builder.addComponent(panel, null, null);
    }

    protected void createInfoTip() {
        infoTip = new InfoTip();
        infoTip.setToolTipText(getText(STRINGS[32]));
        infoTip.setFocusable(true);
        // The listener keeps a reference to this component and reads infoTip and the current item
        // at click time.
        infoTip.addActionListener(new TipButtonListener(this));
    }

    @Override
    protected String getTitle2() {
        // Non-commissionable cabinets use a fixed title; otherwise the XML label is formatted into
        // the localized pattern.
        if (getCabinet().isNonCommissionable()) {
            return getText(STRINGS[37]);
        } else {
            return getText(STRINGS[38], new Object[]{getXmlLabel()});
        }
    }

    /**
     * Enables the module action when the component allows it.
     */
    @Override
    protected void setEnabledActions() {
        // Non-editable components leave their actions as they are.
        if (!isEditable()) {
            return;
        }
        Action action = null;
        // getAction must return the default popup action here, which fillActions registers for
        // action set 2; a null result would throw.
        action = getAction(ActionIds.POPUP_DEFAULT);
        action.setEnabled(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // The superclass handles the event first.
        super.propertyChange(e);
        // When the removal-type property arrives, the component destroys itself only if the old
        // value is its own item, and it returns without refreshing actions or firing an update.
        if (e.getPropertyName().equalsIgnoreCase(STRINGS[0])) {
            if (e.getOldValue() == getModuleItem()) {
                destroy();
            }
            return;
        }
        // The parent must be a ModuleSystem; it is relaid out and repainted, and processing then
        // continues below.
        if (e.getPropertyName().equalsIgnoreCase(STRINGS[1])) {
            ((ModuleSystem) getParent()).relayout();
            getParent().repaint();
        }
        // Every property except the first key ends by re-enabling actions and firing an update
        // with codes 1 and 3.
        setEnabledActions();
        fireUpdate(this, null, 1, 3);
    }

    @Override
    protected void fillActions(List<Action> actionList, int actionSet) {
        // Placeholders contribute no actions; for other components only action set 2 gets the
        // default popup action.
        if (isPlaceholder()) {
            return;
        }
        if (actionSet == 2) {
            actionList.add(this.createAction(ActionIds.POPUP_DEFAULT, this));
        }
    }

    @Override
    public boolean exists() {
        // False when no hardware model is bound.
        return hasHwModel() ? getModuleItem().exists() : false;
    }

    /*
     * i18n getters
     */
    @Override
    public String getSubtitle()
    {
        // Falls back to the default text when no hardware model is bound; getFooterText and
        // getNumber follow the same pattern.
        return hasHwModel() ? getModuleItem().getSubtitle() : defaultText();
    }

    @Override
    public String getFooterText()
    {
        return hasHwModel() ? getModuleItem().getFooterText() : defaultText();
    }

    @Override
    public int getNumber()
    {
        return hasHwModel() ? getModuleItem().getNumber() : defaultNumber();
    }

    @Override
    public String doGetObjectName()
    {
        // With no item a fixed key is returned. When the item's object name matches the reserved
        // key, ignoring case, the name is built as subtitle followed by footer text.
        HwModuleItem modItem = getModuleItem();
        if (modItem == null) {
            return STRINGS[34];
        } else {
            String modName = modItem.getObjectName();
            return modName.equalsIgnoreCase(STRINGS[33]) ? modItem
                    .getSubtitle() + modItem.getFooterText() : modName;
        }
    }

    @Override
    public Object accept(ComponentVisitor visitor,
            int phase,
            Object helper)
    {
        // Double dispatch: the visitor's overload for this class receives the phase and helper
        // unchanged.
        return visitor.visit(this, phase, helper);
    }

    @Override
    protected Icon getIconForState() {
        // The state-1 icon is returned only when hasIcon accepts it.
        Icon retval = getIcon(1);
        if (hasIcon(retval)) {
            return retval;
        }
        return null;
    }

    @Override
    protected boolean checkViewRule(GuiUpdateContext p) {
        try {
            // The cast runs before the inherited rule, so data that is not an AlarmInfo throws and
            // the method returns false even where super.checkViewRule would pass. Otherwise it
            // passes if the inherited rule passes, or if the event carries an alarm id and the
            // alarm is active.
            AlarmInfo ai = (AlarmInfo) p.getData();
            return super.checkViewRule(p)
                || AlarmUtils.hasAlarmId(p)
                && (ai.isActive());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setAlarmSelected(int flag) {
        // After the inherited selection update, the module cell at the selected unit's slot, shelf
        // and cabinet numbers has its hardware item cleared unless that cell is selected.
        super.setAlarmSelected(flag);
        if (cabinet.hasHwModel()) {
            CabinetUnit cabinetUnit = cabinet.getSelectionModel().getSelectedUnit();
            if (cabinetUnit != null) {
                int slotNr = cabinetUnit.getSlotNumber();
                int shelfNr = cabinetUnit.getShelfNumber();
                int cabinetNr = cabinetUnit.getCabinetNumber();
                ModuleCell2 moduleCell = cabinet.getModuleCell(slotNr,
                        shelfNr,
                        cabinetNr);
                if (!moduleCell.isSelected()) {
                    moduleCell.assignHwItem((HwItem2) null);
                }
            }
        }
        // The view is scrolled back to the top on each call, whether or not a unit was selected.
        scrollToY(0);
    }

    @Override
    protected void setBorder() {
        setBorder(new ModuleBorder() {
            private static final long serialVersionUID = 621774109048127238L;

            @Override
            protected void paintLine(Graphics2D g2d) {
                // Draws a single line at y = 1 from x = 1 to six pixels short of the owner's
                // width.
                g2d.drawLine(1, 1, owner.getWidth() - 6, 1);
            }

            @Override
            protected Shape getOutlineShape() {
                // A parent slot with a hardware model and subunits gets a custom inset outline:
                // (0, 1, -1, -2) when there are several subunits and (0, 2, -1, -3) for a single
                // one; otherwise the default outline is used.
                ModuleSystem desiredModule = (ModuleSystem) ModuleSystemSubTRS.this.getParent();
                if (desiredModule.hasHwModel() && desiredModule.getSlotType().hasSubunits()) {
                    if (desiredModule.getSlotType().getSubunits().size() > 1) {
                        return createOutline(0, 1, -1, -2);
                    } else {
                        return createOutline(0, 2, -1, -3);
                    }
                } else {
                    return super.getOutlineShape();
                }
            }

            @Override
            protected Shape createOutline(final int left,
                    final int top,
                    final int right,
                    final int bottom) {

                // Example: createOutline(0, 2, -1, -3) on a highlighted module that takes the
                // fully selected path ends with right edge 0 and bottom edge -2, with corners 5
                // and size 7.
                int rightEdge = right;
                int bottomEdge = bottom;
                int corners = -1;
                int size = -1;
                boolean fullySelected;
                ModuleSystem module = ((ModuleSystem) ModuleSystemSubTRS.this.getParent());
                // With the cabinet property or a subunit slot, and fastPath at 0, an outline that
                // is not fully selected is returned with corners and size left at -1. Otherwise
                // execution continues to the fully selected shape.
                if (ModuleSystemSubTRS.this.hasCabinetProperty()
                        || module.getSlotType().hasSubunits()
                        || ModuleSystemSubTRS.this.hasCabinetProperty()
                                && ModuleSystemSubTRS.this.isSpecialSubType()) {
                    fullySelected = false;
                    if (AbstractModuleComponent.fastPath == 0) {
                        return BorderShapeUtil.createShape(ModuleSystemSubTRS.this,
                                left,
                                top,
                                rightEdge,
                                bottomEdge,
                                fullySelected,
                                corners,
                                size);
                    }
                }
                fullySelected = true;
                rightEdge++;
                // The bottom edge grows by one pixel only while the component is highlighted.
                bottomEdge += ModuleSystemSubTRS.this.isHighlighted() ? 1 : 0;
                corners = 5;
                size = 7;
                return BorderShapeUtil.createShape(ModuleSystemSubTRS.this,
                        left,
                        top,
                        rightEdge,
                        bottomEdge,
                        fullySelected,
                        corners,
                        size);
            }
        });
    }

    /**
     * Checks whether the parent slot is a dual mode slot and the sub-position
     * attribute of this module matches the expected value.
     * @return boolean
     */
    public boolean isSpecialSubType() {

        // The parent must be a ModuleSystem. Modules that are not mounted in a cabinet return
        // false before the parent is used. The key is compared with equalsIgnoreCase, so a missing
        // attribute value gives false.
        ModuleSystem desiredModule = (ModuleSystem) getParent();

        if (this.isCabinetMounted()) {
            return desiredModule.getSlotType().isDualModeSlot() && STRINGS[20]
                    .equalsIgnoreCase(getModuleItem().getAttributes().getValue(STRINGS[19]));
        } else {
            return false;
        }

    }

    @Override
    public com.nokia.em.bts.coreasset.configuration.ModelObject getModelObject() {
        // Null for placeholders, via getModuleConfiguration.
        return getModuleConfiguration();
    }

    @Override
    public XmlSource getXML() {
        return getXmlNode();
    }

    @Override
    public HwItem2 getHwModel() {
        return getModuleItem();
    }

}
