/*
 * Swing module component that draws one sub-unit inside a cabinet view and presents the HwUnit it
 * is bound to. setHwModel subscribes the component to the unit, and property changes, view events
 * and alarm events then update selection, actions and painting. Icon lookups, the info tip and the
 * property panel read the unit's commission state, type code, names and labels. Size and border
 * shape depend on the parent ModuleSystem's cabinet unit and on BuildFlags.mode, and the border
 * shape requires the parent to be a ModuleSystem. Text keys come from a static string table that
 * is addressed by index.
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

import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.ModuleXmlCursor;
import com.nokia.em.bts.common.component.xml.XmlComponentBase;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;
import com.nokia.laf.LafSettings;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.infotip.InfoTipButton;
import com.nokia.widgets.labels.WidgetLabel;
import com.nokia.widgets.layout.WidgetLayout;

public class ModuleSystemSubTRS
    extends BuildFlags
{

	private static final long serialVersionUID = 1;

    /**
     * The model, XML and hardware accessors all resolve to the same bound unit or to its XML
     * cursor; the casts assume the superclass stored a HwUnit and a ModuleXmlCursor.
     */
    @Override
	public ConfigItem getModelObject()
    {
        return getConfiguration();
    }

    @Override
    public XmlComponentBase getXML()
    {
        return getXmlConfig();
    }

    @Override
    public HwModel getHwModel()
    {
        return getHwModelNode();
    }

    public ModuleXmlCursor getXmlConfig()
    {
        return (ModuleXmlCursor) super.getXML();
    }

    @Override
    public void updateUI()
    {
        setUI(ModuleUI.createUI(this));
    }

    /**
     * Returns null while the module is unavailable, so callers must handle null; otherwise it
     * returns the bound unit's config node, cast to ConfigNode.
     */
    public ConfigNode getConfiguration()
    {
        if (isUnavailable())
        {
            return null;
        } else
        {
            return (ConfigNode)getHwModelNode().getConfigNode();
        }
    }

    /**
     * Rebinding to the same unit does nothing. Two listeners are removed from the old unit only
     * when the binding is cleared to null, and this happens before super.setHwModel replaces the
     * reference. The new unit gets its two listeners only after the replacement.
     */
    @Override
    public void setHwModel(HwModel hwunit)
    {
        HwUnit oldUnit = getHwModelNode();
        if(oldUnit == hwunit)
            return;
        if(hwunit == null && oldUnit != null)
        {
            oldUnit.removeListener(stringTable[30], this);
            oldUnit.removeListener(stringTable[31], this);
        }
        super.setHwModel(hwunit);
        if(hwunit != null)
        {
            hwunit.addListener(stringTable[28], this);
            hwunit.addListener(stringTable[29], this);
        }
    }

    @Override
    protected void updateName()
    {
        // The name changes only when the display name passes isValidName; an invalid display name
        // leaves the previous name in place.
        String s = getDisplayName();
        if(isValidName(s))
            setName(s);
    }

    @Override
    public final Dimension getModuleSize()
    {
        // The base size comes from this class's bounds. An empty cabinet, or a cabinet whose first
        // unit has a model with a special layout, uses the single-box radio bounds instead.
        Dimension size;
        if(!getCabinet().isEmptyCabinet() && (getCabinet().getUnit(1) == null || !getCabinet().getUnit(1).hasModel() || !getCabinet().getUnit(1).getCabinetUnit().isSpecialLayout()))
            size = new Dimension(ModuleBounds.getSize(getClass()));
        else
            size = new Dimension(ModuleBounds.getSize(com.nokia.em.bts.common.component.module.SingleBoxModuleRadio.class));
        ModuleSystem moduleSystem = (ModuleSystem)getParent();
        Dimension dimension = ModuleBounds.getSize(com.nokia.em.bts.common.component.module.ModuleFSP.class);
        // Extra-height and wide cabinet units both set the height to the FSP module height plus
        // one, so a 40-pixel FSP gives 41. In mode 0 the extra-height case returns at once, so the
        // width is not widened even for a wide unit. Without a parent or cabinet unit the base
        // size is kept.
        if(moduleSystem != null && moduleSystem.getCabinetUnit() != null)
        {
            if(moduleSystem.getCabinetUnit().needsExtraHeight())
            {
                size.height = dimension.height + 1;
                if(BuildFlags.mode == 0)
                    return size;
            }
            if(moduleSystem.getCabinetUnit().isWide())
            {
                size.width = moduleSystem.getWidth();
                size.height = dimension.height + 1;
            }
        }
        return size;
    }

    @Override
    public Insets getModuleInsets()
    {
        return new Insets(0, 0, 0, 0);
    }

    public HwUnit getHwModelNode()
    {
        return (HwUnit)hwUnit;
    }

    @Override
    protected void updateSelection()
    {
        // Nothing is read while the module is unavailable, so the previous selected flag stays as
        // it was.
        if(isUnavailable())
            return;
        else
        {
            selected = getHwModelNode().readSelected();
            return;
        }
    }

    @Override
    public boolean isEditable()
    {
        return !isUnavailable() && getHwModelNode().isEditable();
    }

    /**
     * A detached module is never marked. An attached one is marked only if the cabinet's client
     * property is Boolean.TRUE, so a missing or non-Boolean value reads as false.
     */
    public boolean isCabinetMarked()
    {
        if(isAttached())
            return Boolean.TRUE.equals(getCabinet().getClientProperty(stringTable[5]));
        else
            return false;
    }

    @Override
    public int[] getSpanSizes()
    {
        // Returns the field itself, so callers share the one-entry array rather than getting a
        // copy.
        return spanSizes;
    }

    @Override
    protected Icon getIconAt(int selection)
    {
        // Selection 1 gives the display icon; 0 and any other value give no icon.
        switch(selection)
        {
        case 1:
            return getDisplayIcon();

        case 0:
            return null;
        }
        return null;
    }

    @Override
    public Icon getDisplayIcon()
    {
        if(isIconHidden())
            return null;
        else
            return getDefaultIcon();
    }

    protected Icon getDefaultIcon()
    {
        // Icons are tried in priority order. A custom icon wins even on an empty slot, an empty
        // slot then ends the search with null, and the commission-state icon comes before the type
        // icon.
        if(isUnavailable() || isHidden())
            return null;
        Icon icon = getCustomIcon();
        if(icon != null)
            return icon;
        if(isEmptySlot())
            return null;
        icon = getStatusIcon();
        if(icon != null)
            return icon;
        icon = getIconByType();
        if(icon != null)
            return icon;
        else
            return null;
    }

    protected Icon getIconByType()
    {
        // Only type code 71 has a type icon here; every other code returns null, so the module has
        // no icon unless a custom or status icon applies.
        int typeCode = getHwModelNode().getTypeCode();
        switch(typeCode)
        {
        case 71:
            return getIconForKey(stringTable[4]);

        default:
            return null;
        }
    }

    /**
     * The status icon and the tip icon apply the same commission-state rule with different key
     * pairs.
     */
    protected Icon getStatusIcon()
    {
        return getIconForState(stringTable[35], stringTable[34]);
    }

    protected Icon getTipIcon()
    {
        return getIconForState(stringTable[8], stringTable[9]);
    }

    /**
     * Not-commissioned picks the first key and unknown picks the second. Commissioned units, and
     * unavailable, empty or hidden slots, get no icon.
     */
    private Icon getIconForState(String s, String s1)
    {
        if(isUnavailable() || isEmptySlot() || isHidden())
            return null;
        switch(getHwModelNode().getCommissionState())
        {
        case NOT_COMMISSIONED:
            return getIconForKey(s);

        case COMMISSIONED:
            return null;

        case UNKNOWN:
            return getIconForKey(s1);

        default:
            return null;
        }
    }

    @Override
    public void guiActionPerformed(GuiActionEvent event)
    {
        // Only action id 25 is handled, by performing the action named by a resource string; all
        // other ids are ignored.
        switch(event.getActionId())
        {
        default:
            break;

        case 25:
            performAction(getResourceString(stringTable[27]));
            break;
        }
    }

    @Override
    public void handleViewEvent(Object source, ViewEvent viewevent)
    {
        // clearState always runs first. Events 1, 2, 4, 5, 11 and 12 deselect the module; in mode
        // 0 they only repaint, otherwise they fall through to dispatch as event 9 does. Event 10
        // refreshes without dispatch, and any other type only repaints.
        boolean hasListeners = BuildFlags.mode != 0;
        clearState();
        switch(viewevent.getEventType())
        {
        case 1:
        case 2:
        case 4:
        case 5:
        case 11:
        case 12:
            setSelected(false);
            if(hasListeners)
                break;
            repaint();
            return;

        case 9:
            break;

        case 10:
            refreshState();
            repaint();
            return;

        default:
            repaint();
            return;
        }
        // After dispatch, mode 0 skips refreshState; other modes refresh before the final repaint.
        dispatchViewEvent(viewevent);
        if(!hasListeners)
        {
            repaint();
            return;
        }
        refreshState();
        repaint();
    }

    @Override
    public Icon getIconForType(int typeCode)
    {
        // Listed codes that return null get no icon, while any code not listed falls through to
        // the generic entry at the end, so an unknown type code still gets an icon.
        switch(typeCode)
        {
        case 62:
            return getIconForKey(stringTable[19]);

        case 71:
            return getIconForKey(stringTable[18]);

        case 67:
            return getIconForKey(stringTable[21]);

        case 55:
            return getIconForKey(stringTable[23]);

        case 36:
            return getIconForKey(stringTable[22]);

        case 37:
            return getIconForKey(stringTable[20]);

        case 66:
        case 68:
        case 69:
        case 70:
        case 27:
        case 28:
        case 39:
            return null;

        case 38:
            return null;
        }
        return getIconForKey(stringTable[17]);
    }

    @Override
    public Icon getStateIcon(int state)
    {
        // States 0 to 3 map to one icon each; any other state returns null.
        switch(state)
        {
        case 0:
            return getIconForKey(stringTable[10]);

        case 1:
            return getIconForKey(stringTable[11]);

        case 2:
            return getIconForKey(stringTable[12]);

        case 3:
            return getIconForKey(stringTable[13]);
        }
        return null;
    }

    @Override
    protected void addProperties(PropertyGroup group)
    {
        HwUnit hwmodel = getHwModelNode();
        addBaseProperties(group);
        // Model code and serial number are shown only when the cabinet has no cabinet values; the
        // type row, with its icon and value state, is always added.
        if(!getCabinet().hasCabinetValues())
        {
            group.addProperty(getResourceString(stringTable[14]), hwmodel.getModelCode());
            group.addProperty(getResourceString(stringTable[16]), hwmodel.getSerialNumber());
        }
        group.addProperty(getResourceString(stringTable[15]), getIconForType(hwmodel.getTypeCode()), hwmodel.getValueState());
    }

    protected void addBaseProperties(PropertyGroup group)
    {
        HwUnit hwmodel = getHwModelNode();
        // Adds nothing when the group or the bound unit is null. A null label, or one equal to the
        // table entry, is also skipped.
        if(group == null || hwmodel == null)
            return;
        String label = hwmodel.getLabel();
        if(label != null && !label.equals(stringTable[3]))
            group.addProperty(getResourceString(stringTable[2]), label);
    }

    @Override
    protected void fillInfoTipProperties(PropertyItem propertyitem)
    {
        // Empty slots get a cleared item with fixed text, plus the unit's detail text when a model
        // exists. Other slots get a panel holding a caption and a type value.
        if(model == null)
            return;
        if(isEmptySlot())
        {
            propertyitem.clear();
            propertyitem.addText(getResourceString(stringTable[26]));
            if(hasModel())
                propertyitem.addText(getHwModelNode().getDetailText());
            return;
        }
        // The info-tip button is created once, on first use, and reused after that.
        if(infoTip == null)
            createInfoTip();
        WidgetPanel infoTipContent = new WidgetPanel();
        infoTipContent.setLayout(new WidgetLayout(2, 0, 0, 0));
        WidgetLabel infoTipHeader = new WidgetLabel();
        infoTipHeader.setText(getResourceString(stringTable[24]));
        infoTipHeader.setLabelType(LabelTypes.CAPTION);
        infoTipContent.add(infoTipHeader);
        int layoutNumber = LafSettings.getLayoutNumber();
        // The value label's indent follows the look-and-feel layout: 21 for layout 0, 30 for
        // layout 2 and 28 for any other layout.
        int iOffset1 = layoutNumber != 0 ? layoutNumber != 2 ? 28 : 30 : 21;
        EmptyBorder eb1 = new EmptyBorder(0, iOffset1, 0, 0);
        WidgetLabel infoTipValue = new WidgetLabel();
        infoTipValue.setBorder(eb1);
        infoTipValue.setText(getHwModelNode().getTypeText());
        infoTipValue.setIcon(getTipIcon());
        infoTipValue.setLabelType(LabelTypes.VALUE);
        infoTipContent.add(infoTipValue);
        // The info-tip button is added only when the unit's type text equals the configured
        // resource string.
        if(getResourceString(stringTable[25]).equals(getHwModelNode().getTypeText()))
            infoTipContent.add(infoTip);
        propertyitem.setTitle((String)null);
        propertyitem.addComponent(infoTipContent, null, null);
    }

    protected void createInfoTip()
    {
        // The listener reads the bound unit each time the button is pressed, so the tip shows the
        // unit as it is at click time.
        infoTip = new InfoTipButton();
        infoTip.setToolTipText(getResourceString(stringTable[38]));
        infoTip.setFocusable(true);
        infoTip.addActionListener(new com.nokia.em.bts.common.component.module.TipContentListener(this));
    }

    @Override
    protected String getTitle()
    {
        // Cabinets with cabinet values use a fixed title; others put the display name into a
        // template.
        if(getCabinet().hasCabinetValues())
            return getResourceString(stringTable[32]);
        else
            return getFormattedString(stringTable[33], new Object[] {
                getDisplayName()
            });
    }


    @Override
    protected void setEnabledActions()
    {
        // This method only ever enables the module action; when actions are disabled, the current
        // enabled state is left unchanged.
        if(!isActionsEnabled())
        {
            return;
        } else
        {
            getAction(ComponentType.MODULE_ACTION).setEnabled(true);
            return;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // The superclass handles the event first. The first watched property destroys this
        // component if its old value is the bound unit, then returns without refreshing. The
        // second lays out the parent again and repaints it, then continues like any other property
        // to update actions and refresh.
        super.propertyChange(event);
        if(event.getPropertyName().equalsIgnoreCase(stringTable[0]))
        {
            if(event.getOldValue() == getHwModelNode())
                destroy();
            return;
        }
        if(event.getPropertyName().equalsIgnoreCase(stringTable[1]))
        {
            ((ModuleSystem)getParent()).relayoutChildren();
            getParent().repaint();
        }
        setEnabledActions();
        refresh(this, null, 1, 3);
    }

    @Override
    protected void addActions(List<Action> actions, int componentState)
    {
        // Nothing is offered while the module is unavailable; the module action is added only for
        // component state 2.
        if(isUnavailable())
            return;
        if(componentState == 2)
            actions.add(createAction(ComponentType.MODULE_ACTION, this));
    }

    @Override
    public boolean exists()
    {
        // Without a model the module never exists, and the name and number getters below use the
        // fallback values.
        return hasModel() ? getHwModelNode().isPresent() : false;
    }

    @Override
    public String getPrimaryName()
    {
        return hasModel() ? getHwModelNode().getPrimaryName() : getFallbackName();
    }

    @Override
    public String getSecondaryName()
    {
        return hasModel() ? getHwModelNode().getSecondaryName() : getFallbackName();
    }

    @Override
    public int getNumber()
    {
        return hasModel() ? getHwModelNode().getIndex() : getFallbackNumber();
    }

    @Override
    public String doGetObjectName()
    {
        // With no unit, a fixed table entry is returned. If the unit's object name matches the
        // table entry, ignoring case, it is replaced by the primary name joined directly to the
        // secondary name, with no separator.
        HwUnit hwModel = getHwModelNode();
        if(hwModel == null)
            return stringTable[36];
        String name = hwModel.getObjectName();
        if(!name.equalsIgnoreCase(stringTable[37]))
            return name;
        else
            return hwModel.getPrimaryName() + hwModel.getSecondaryName();
    }

    @Override
    public Object accept(Flags visitor, int i, Object o)
    {
        // Passes this instance and both arguments to the visitor and returns whatever the visitor
        // returns.
        return visitor.visit(this, i, o);
    }

    @Override
    protected Icon getAlarmIcon()
    {
        // Uses the icon at index 1 only if isValidIcon accepts it.
        Icon icon = getIcon(1);
        return isValidIcon(icon) ? icon : null;
    }

    @Override
    protected boolean handleAlarmEvent(ViewEvent event)
    {
        try
        {
            // The cast runs before the superclass is asked, so a payload that is not AlarmInfo
            // gives false without consulting it. Otherwise a true superclass result wins, an event
            // AlarmUtil reports inactive gives false, and the alarm's own active flag decides the
            // rest. Any exception along the way also gives false.
            AlarmInfo alarmInfo = (AlarmInfo)event.getAlarmData();
            if(super.handleAlarmEvent(event))
                return true;
            if(!AlarmUtil.isAlarmActive(event))
                return false;
            if(alarmInfo.isActive())
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    @Override
    public void setAlarmSelected(int selected)
    {
        // After the superclass update, the control item for the cabinet's main unit is found by
        // index, primary name and object name, and it is unbound if not selected. Visibility is
        // updated in every case.
        super.setAlarmSelected(selected);
        if(moduleSystem.hasModel())
        {
            CabinetUnit subTrs = moduleSystem.getCabinetModel().getMainUnit();
            if(subTrs != null)
            {
                ControlItem item = moduleSystem.findControlItem(subTrs.getIndex(), subTrs.getPrimaryName(), subTrs.getObjectName());
                if(!item.isSelected())
                    item.setUnit((HwModel)null);
            }
        }
        updateVisibility(0);
    }

    @Override
    protected void setBorder()
    {
        setBorder(new ModuleBorderBase() {

            private static final long serialVersionUID = 621774109048127238L;

            @Override
            protected void drawBorderLine(Graphics2D graphics)
            {
                // Draws one horizontal line at y = 1, from x = 1 to six pixels short of the
                // component's width.
                graphics.drawLine(1, 1, component.getWidth() - 6, 1);
            }

            @Override
            protected Shape getBorderShape()
            {
                ModuleSystem moduleSystem = (ModuleSystem)ModuleSystemSubTRS.this.getParent();
                // Special-layout cabinets use tighter padding: one unit or none uses
                // createShape(0, 2, -1, -3), more units use (0, 1, -1, -2). All other cabinets use
                // the default shape.
                if(moduleSystem.hasModel() && moduleSystem.getCabinetUnit().isSpecialLayout())
                    if(moduleSystem.getCabinetUnit().getUnits().size() <= 1)
                        return createShape(0, 2, -1, -3);
                    else
                        return createShape(0, 1, -1, -2);
                else
                    return super.getBorderShape();
            }

            @Override
            protected Shape createShape(int width, int height, int paddingWidth, int paddingHeight)
            {
                int posX2 = -1;
                int posY2 = -1;
                int localPaddingWidth = paddingWidth;
                int localPaddingHeight = paddingHeight;
                boolean isLeftBorder;
                ModuleSystem moduleSystem = (ModuleSystem)ModuleSystemSubTRS.this.getParent();
                // In mode 0, a marked or special-layout cabinet gets a shape with no left border,
                // unchanged padding and positions of -1. Every other case draws a left border,
                // widens padding by one, adds one to height padding when highlighted, and uses
                // positions 5 and 7. For example, padding -1, -3 while highlighted becomes 0, -2.
                if(ModuleSystemSubTRS.this.isCabinetMarked() || moduleSystem.getCabinetUnit().isSpecialLayout() || ModuleSystemSubTRS.this.isCabinetMarked() && ModuleSystemSubTRS.this.isSpecialCabinet())
                {
                    isLeftBorder = false;
                    if(BuildFlags.mode == 0)
                        return LayoutUtil.createBorderShape(ModuleSystemSubTRS.this, width, height, localPaddingWidth, localPaddingHeight, isLeftBorder, posX2, posY2);
                }
                isLeftBorder = true;
                localPaddingWidth++;
                localPaddingHeight += ModuleSystemSubTRS.this.isHighlighted() ? 1 : 0;
                posX2 = 5;
                posY2 = 7;
                return LayoutUtil.createBorderShape(ModuleSystemSubTRS.this, width, height, localPaddingWidth, localPaddingHeight, isLeftBorder, posX2, posY2);
            }

        });
    }

    public boolean isSpecialCabinet()
    {
        // Only attached modules can be special: the cabinet unit must have a label, and the unit's
        // property named in the table must equal the expected entry, ignoring case.
        ModuleSystem moduleSystem = (ModuleSystem)getParent();
        if(isAttached())
            return moduleSystem.getCabinetUnit().hasLabel() && stringTable[7].equalsIgnoreCase(getHwModelNode().getPropertySet().getProperty(stringTable[6]));
        else
            return false;
    }

    private static final String stringTable[];
    /**
     * Runs once when the class loads. Every stringTable index used in this class points to a
     * position in this array, so the entries must stay in order.
     */
    static
    {
        String as[] = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded by XOR with a repeating five-value key
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            int k = 0;
            do
            {
                int key;
                switch(k % 5)
                {
                case 0:
                    key = 94;
                    break;

                case 1:
                    key = 55;
                    break;

                case 2:
                    key = 114;
                    break;

                case 3:
                    key = 15;
                    break;

                default:
                    key = 74;
                    break;
                }
                ac[k] = (char)(ac[k] ^ key);
                k++;
            } while(k < ac.length);
            as[i] = (new String(ac)).intern();
        }
        stringTable = as;
    }

	private int spanSizes[] = {
        1
    };
    /**
     * Stays null until fillInfoTipProperties first builds it; TipContentListener reads it directly
     * when the button fires.
     */
    InfoTipButton infoTip;
}
