/*
 * Displays one sub-TRS hardware item as a module inside a module system, taking its icons, border,
 * title, property rows and actions from the attached hardware item. setHwModel swaps the hardware
 * item and registers this component as a property-change listener on the new one. propertyChange
 * then reacts to those events by destroying the component, asking the parent system to relayout,
 * or re-enabling actions and notifying listeners. Icon lookups fall through a priority chain of
 * alarm, then commissioning status, then module type. Most accessors check isEmpty or
 * canHandleEvents first and fall back to defaults when no hardware is usable. Literal keys and
 * resource names all come from the lookupStrings table, which the static initializer builds once.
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

public class ModuleSystemSubTRS extends ModuleComponent
{
    private static final long serialVersionUID = 1L;
    /**
     * Returned directly by getKeyCodes rather than copied, so every caller sees this same
     * one-element array.
     */
    private int actionFlags[] = new int[]{
        1
    };
    /**
     * Created lazily by fillGroup through createInfoTip and read by InfoTipActionListener to fill
     * its popup; stays null until the first ungrouped fillGroup call.
     */
    com.jalsalor.widgets.infotip.InfoTipButton infoTip;

    public com.nokia.em.bts.common.component.xml.ModuleXml getModuleXML()
    {
        // Narrows the superclass XML to ModuleXml; the cast throws ClassCastException if the
        // stored XML is some other ComponentXml kind.
        return (com.nokia.em.bts.common.component.xml.ModuleXml)super.getXML();
    }

    @Override
    public void updateUI()
    {
        // Installs a fresh SubTrsModuleUI each time Swing calls updateUI, such as on a
        // look-and-feel change.
        setUI(SubTrsModuleUI.createUI(this));
    }

    public com.nokia.em.bts.coreasset.configuration.SubTrsConfiguration getModelConfig()
    {
        // Null when no hardware is attached; otherwise the hardware item's configuration cast to
        // SubTrsConfiguration, which getModelObject also returns.
        if(isEmpty())
            return null;
        else
            return (com.nokia.em.bts.coreasset.configuration.SubTrsConfiguration)getHardware().getConfiguration();
    }

    @Override
    public void setHwModel(com.nokia.em.bts.common.hwmodel.Flags hwmodel)
    {
        com.nokia.em.bts.common.hwmodel.BtsHwItem btshwitem = getHardware();
        // Reassigning the same item returns early, so listeners are not registered a second time.
        if(btshwitem == hwmodel)
            return;
        // The old item is read before super.setHwModel replaces the stored model, so its listeners
        // can still be removed when detaching to null.
        if(hwmodel == null && btshwitem != null)
        {
            btshwitem.removePropertyChangeListener(lookupStrings[7], this);
            btshwitem.removePropertyChangeListener(lookupStrings[8], this);
        }
        super.setHwModel(hwmodel);
        // Listeners are added only after the superclass stores the new model, so events from it
        // find getHardware already returning it.
        if(hwmodel != null)
        {
            hwmodel.addPropertyChangeListener(lookupStrings[9], this);
            hwmodel.addPropertyChangeListener(lookupStrings[6], this);
        }
    }

    @Override
    protected void onHwModelChanged()
    {
        // The XML text becomes the component name only when isNameValid accepts it; otherwise the
        // previous name stays.
        String s = getXmlText();
        if(isNameValid(s))
            setName(s);
    }

    @Override
    public final Dimension getPreferredDimension()
    {
        Object obj = null;
        Dimension dimension;
        // Single-box sizing applies when the whole cabinet uses single-box layout, or when module
        // system 1 exists, can handle events and has a single-box system item; otherwise the
        // default size registered for this class is used. The size is copied into a new Dimension,
        // so the edits below leave the registered default untouched.
        if(getCabinet().isSingleBoxLayout() || getCabinet().getModuleSystem(1) != null && getCabinet().getModuleSystem(1).canHandleEvents() && getCabinet().getModuleSystem(1).getSystemItem().isSingleBox())
            dimension = new Dimension(ClassNames.getDefaultSize(SingleBoxModuleRadio.class));
        else
            dimension = new Dimension(ClassNames.getDefaultSize(getClass()));
        ModuleSystem modulesystem = (ModuleSystem)getParent();
        // The FSP module height is the reference height for both reduced-height and full-width
        // systems.
        Dimension dimension1 = ClassNames.getDefaultSize(ModuleFSP.class);
        if(modulesystem != null && modulesystem.getSystemItem() != null)
        {
            if(modulesystem.getSystemItem().isReducedHeight())
            {
                // Reduced height is the FSP height plus one pixel, e.g. an FSP height of 40 gives
                // 41, while the width keeps its default.
                dimension.height = dimension1.height + 1;
                if(!ModuleComponent.debugMode)
                    return dimension;
            }
            if(modulesystem.getSystemItem().isFullWidth())
            {
                // Full-width systems take the parent's current width, which Swing reports as 0
                // until the parent has been laid out.
                dimension.width = modulesystem.getWidth();
                dimension.height = dimension1.height + 1;
            }
        }
        return dimension;
    }

    @Override
    public Insets getModuleInsets()
    {
        // Zero insets, so the module contents fill the whole bounds.
        return new Insets(0, 0, 0, 0);
    }

    public com.nokia.em.bts.common.hwmodel.BtsHwItem getHardware()
    {
        // Unchecked cast of the inherited hwModel; it is null when no model is attached, which
        // fillCommonProperties and doGetObjectName check for.
        return (com.nokia.em.bts.common.hwmodel.BtsHwItem)hwModel;
    }

    @Override
    protected void updateFromHwModel()
    {
        // An empty module keeps its previous nameOverride; otherwise the hardware item's custom
        // name is copied in.
        if(isEmpty())
            return;
        nameOverride = getHardware().getCustomName();
    }

    @Override
    public boolean isSelectable()
    {
        // Empty modules are never selectable; otherwise the hardware item decides.
        return isEmpty() ? false : getHardware().isSelectable();
    }

    public boolean isClientSelected()
    {
        // True only when the cabinet is selected and its client property under lookupStrings[17]
        // is Boolean.TRUE; a missing or non-Boolean value gives false.
        if(isCabinetSelected())
            return Boolean.TRUE.equals(getCabinet().getClientProperty(lookupStrings[17]));
        else
            return false;
    }

    @Override
    public int[] getKeyCodes()
    {
        return actionFlags;
    }

    @Override
    protected Icon createIconInternal(int i)
    {
        // Only index 1 yields an icon, delegating to getSecondaryIcon; any other index gives null.
        switch(i)
        {
        case 1:
            return getSecondaryIcon();
        }
        return null;
    }

    @Override
    public Icon getSecondaryIcon()
    {
        // Once the model is loaded no secondary icon is shown; before that the chain in
        // getDefaultIcon3 supplies one.
        if(isModelLoaded())
            return null;
        else
            return getDefaultIcon3();
    }

    protected Icon getDefaultIcon3()
    {
        // Priority order: nothing for empty or busy modules, then any alarm icon, then nothing for
        // grouped modules, then the commissioning status icon, then the module-type icon.
        if(isEmpty() || isBusy())
            return null;
        Object obj = getAlarmIcon();
        if(obj != null)
            return ((Icon) (obj));
        if(isGrouped())
        {
            return null;
        } else
        {
            obj = getStatusIcon();
            if(obj != null)
                return ((Icon) (obj));
            obj = getTypeIcon();
            if(obj != null)
                return ((Icon) (obj));
            else
                return null;
        }
    }

    protected Icon getTypeIcon()
    {
        // Only module type 71 has a type icon; the same code also gets its own badge in
        // getBadgeIcon.
        switch(getHardware().getModuleType())
        {
        default:
            return null;

        case 71:
            return loadIcon(lookupStrings[10]);
        }
    }

    protected Icon getStatusIcon()
    {
        if(isEmpty() || isGrouped() || isBusy())
            return null;
        // Commissioned items and any unlisted state get no icon, so only the not-commissioned and
        // unknown states are flagged.
        switch(getHardware().getCommissioningState())
        {
        case NOT_COMMISSIONED:
            return loadIcon(lookupStrings[2]);

        case COMMISSIONED:
            return null;

        case UNKNOWN:
            return loadIcon(lookupStrings[3]);

        default:
            return null;
        }
    }

    protected Icon getCommissionedStatusIcon()
    {
        if(isEmpty() || isGrouped() || isBusy())
            return null;
        // Same state mapping as getStatusIcon but with different icon resources; fillGroup shows
        // this icon beside the commissioning status text.
        switch(getHardware().getCommissioningState())
        {
        case NOT_COMMISSIONED:
            return loadIcon(lookupStrings[35]);

        case COMMISSIONED:
            return null;

        case UNKNOWN:
            return loadIcon(lookupStrings[36]);

        default:
            return null;
        }
    }

    @Override
    public void guiActionPerformed(com.nokia.em.bts.common.component.GuiActionEvent guiactionevent)
    {
        // Only action id 25 is handled, opening the localized help topic; other ids are ignored.
        switch(guiactionevent.getActionId())
        {
        case 25:
            showHelp3(localize(lookupStrings[13]));
            break;
        }
    }

    @Override
    public void onChange(Object obj, com.nokia.em.bts.common.view.AlarmHolder alarmholder)
    {
        boolean flag = ModuleComponent.debugMode;
        refreshHighlight();
        // The highlight is refreshed before any branch. Outside debug mode, types 1, 2, 4, 5, 11
        // and 12 clear the selection, 9 adds the alarm, 10 removes it, and every path ends with a
        // repaint.
        switch(alarmholder.getChangeType())
        {
        case 1:
        case 2:
        case 4:
        case 5:
        case 11:
        case 12:
            setSelected(false);
            if(flag)
                break;
            repaint();
            return;

        case 9:
            break;

        case 10:
            removeAlarm(obj, alarmholder);
            repaint();
            return;

        default:
            repaint();
            return;
        }
        addAlarm(obj, alarmholder);
        if(!flag)
        {
            repaint();
            return;
        }
        removeAlarm(obj, alarmholder);
        repaint();
    }

    @Override
    public Icon getBadgeIcon(int i)
    {
        // Maps a module-type code to a badge: codes 27, 28, 38, 39, 66, 68, 69 and 70 get none,
        // six codes get dedicated icons, and any other code falls back to the badge in
        // lookupStrings[24].
        switch(i)
        {
        case 27:
        case 28:
        case 39:
        case 66:
        case 68:
        case 69:
        case 70:
            return null;

        case 67:
            return loadIcon(lookupStrings[26]);

        case 37:
            return loadIcon(lookupStrings[27]);

        case 36:
            return loadIcon(lookupStrings[30]);

        case 71:
            return loadIcon(lookupStrings[25]);

        case 55:
            return loadIcon(lookupStrings[28]);

        case 38:
            return null;

        case 62:
            return loadIcon(lookupStrings[29]);

        default:
            return loadIcon(lookupStrings[24]);
        }
    }

    @Override
    public Icon getIconByIndex(int i)
    {
        // Indices 0 to 3 each map to a fixed icon resource; other indices give null.
        switch(i)
        {
        default:
            return null;

        case 1:
            return loadIcon(lookupStrings[22]);

        case 2:
            return loadIcon(lookupStrings[23]);

        case 0:
            return loadIcon(lookupStrings[20]);

        case 3:
            return loadIcon(lookupStrings[21]);
        }
    }

    @Override
    protected void fillProperties(com.nokia.em.bts.common.view.properties.PropertyDetails propertydetails)
    {
        // The later calls dereference this item without a null check, so this method needs an
        // attached model.
        com.nokia.em.bts.common.hwmodel.BtsHwItem btshwitem = getHardware();
        fillCommonProperties(propertydetails);
        // Product code and hardware revision appear only in the non-compact cabinet view; the
        // module-type row with its badge is always added.
        if(!getCabinet().isCompactView())
        {
            propertydetails.addProperty(localize(lookupStrings[32]), btshwitem.getProductCode());
            propertydetails.addProperty(localize(lookupStrings[33]), btshwitem.getHardwareRevision());
        }
        propertydetails.addIconProperty(localize(lookupStrings[31]), getBadgeIcon(btshwitem.getModuleType()), btshwitem.getModuleTypeName());
    }

    protected void fillCommonProperties(com.nokia.em.bts.common.view.properties.PropertyDetails propertydetails)
    {
        com.nokia.em.bts.common.hwmodel.BtsHwItem btshwitem = getHardware();
        // Null details or no attached hardware add nothing.
        if(propertydetails == null || btshwitem == null)
            return;
        String s = btshwitem.getDescription();
        // The description row is skipped when the description is null or equals lookupStrings[4].
        if(s != null && !s.equals(lookupStrings[4]))
            propertydetails.addProperty(localize(lookupStrings[5]), s);
    }

    @Override
    protected void fillGroup(com.nokia.em.bts.common.view.properties.PropertyGroup propertygroup)
    {
        // Without a model the group is left as it is.
        if(model == null)
            return;
        // Grouped modules replace the group contents with a heading line, plus the hardware
        // summary text when events can be handled, and skip the commissioning panel.
        if(isGrouped())
        {
            propertygroup.reset();
            propertygroup.addLine(localize(lookupStrings[16]));
            if(canHandleEvents())
                propertygroup.addLine(getHardware().getSummaryText());
            return;
        }
        // The info-tip button is built on first use and reused on later calls.
        if(infoTip == null)
            createInfoTip();
        com.jalsalor.widgets.WidgetPanel panel = new com.jalsalor.widgets.WidgetPanel();
        panel.setLayout(new com.jalsalor.widgets.layout.WidgetGridLayout(2, 0, 0, 0));
        com.jalsalor.widgets.labels.TypedLabel label = new com.jalsalor.widgets.labels.TypedLabel();
        label.setText(localize(lookupStrings[15]));
        label.setLabelType(com.jalsalor.widgets.LabelType.CAPTION);
        panel.add(label);
        // The value label's left indent follows the look-and-feel size variant: 21 pixels for
        // variant 0, 30 for variant 2 and 28 for any other, e.g. variant 1 gives 28.
        int i = com.jalsalor.laf.LafOptions.getSizeVariant();
        int j = 30;
        if(i == 0)
            j = 21;
        else
        if(i != 2)
            j = 28;
        label = new com.jalsalor.widgets.labels.TypedLabel();
        label.setBorder(new EmptyBorder(0, j, 0, 0));
        label.setText(getHardware().getCommissioningStatusText());
        label.setIcon(getCommissionedStatusIcon());
        label.setLabelType(com.jalsalor.widgets.LabelType.VALUE);
        panel.add(label);
        // The info-tip button is added only when the commissioning status text equals the
        // localized text under lookupStrings[14]; the match is exact and case-sensitive.
        if(localize(lookupStrings[14]).equals(getHardware().getCommissioningStatusText()))
            panel.add(infoTip);
        // An unnamed group that holds the whole panel as a single component row.
        propertygroup.setName((String)null);
        propertygroup.addComponentRow(panel, null, null);
    }

    protected void createInfoTip()
    {
        // Focusable so the button can be reached by keyboard; clicks go to InfoTipActionListener,
        // which fills the popup with hardware details.
        infoTip = new com.jalsalor.widgets.infotip.InfoTipButton();
        infoTip.setToolTipText(localize(lookupStrings[34]));
        infoTip.setFocusable(true);
        infoTip.addActionListener(new InfoTipActionListener(this));
    }

    @Override
    protected String buildTitle()
    {
        // Compact view uses a fixed localized title; otherwise the XML text is formatted into the
        // localized pattern under lookupStrings[1].
        if(getCabinet().isCompactView())
            return localize(lookupStrings[0]);
        else
            return localizeFormat(lookupStrings[1], new Object[] {
                getXmlText()
            });
    }

    @Override
    protected void setEnabledActions()
    {
        // Only the current selection enables its default action, and nothing is disabled here.
        if(!isCurrentSelection())
            return;
        getAction(com.nokia.em.bts.common.component.ComponentKey.DEFAULT_ACTION).setEnabled(true);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Superclass handling runs first for every event.
        super.propertyChange(propertychangeevent);
        // Property names are compared ignoring case. This event destroys the component only when
        // its old value is the attached hardware item itself, and it never reaches the action and
        // notification steps below.
        if(propertychangeevent.getPropertyName().equalsIgnoreCase(lookupStrings[12]))
        {
            if(propertychangeevent.getOldValue() == getHardware())
                destroy();
            return;
        }
        if(propertychangeevent.getPropertyName().equalsIgnoreCase(lookupStrings[11]))
        {
            ((ModuleSystem)getParent()).updateLayout();
            getParent().repaint();
        }
        // Every event except the destroying one re-enables actions and notifies listeners with the
        // codes 1 and 3.
        setEnabledActions();
        notifyChange(this, null, 1, 3);
    }

    @Override
    protected void addActions(List<Action> list, int i)
    {
        // Empty modules offer no actions; only context 2 adds the default action, with this
        // component handling it.
        if(isEmpty())
            return;
        switch(i)
        {
        case 2:
            list.add(createAction(com.nokia.em.bts.common.component.ComponentKey.DEFAULT_ACTION, this));
            break;
        }
    }

    @Override
    public boolean exists()
    {
        // exists, getPrimaryText, getAltText and getNumber read the hardware only when
        // canHandleEvents is true, and otherwise return false or the default text or number.
        if(canHandleEvents())
            return getHardware().isPresent();
        else
            return false;
    }

    @Override
    public String getPrimaryText()
    {
        if(canHandleEvents())
            return getHardware().getTypeCode();
        else
            return defaultText();
    }

    @Override
    public String getAltText()
    {
        if(canHandleEvents())
            return getHardware().getPositionText();
        else
            return defaultText();
    }

    @Override
    public int getNumber()
    {
        if(canHandleEvents())
            return getHardware().getPosition();
        else
            return defaultNumber();
    }

    @Override
    public String doGetObjectName()
    {
        // Without hardware the fixed name lookupStrings[19] is returned. Otherwise the identifier
        // is used, unless it equals lookupStrings[18] ignoring case; then type code and position
        // text are joined, e.g. type code X with position text 2 gives X2.
        com.nokia.em.bts.common.hwmodel.BtsHwItem btshwitem = getHardware();
        if(btshwitem == null)
            return lookupStrings[19];
        String s = btshwitem.getIdentifier();
        if(!s.equalsIgnoreCase(lookupStrings[18]))
            return s;
        else
            return btshwitem.getTypeCode() + btshwitem.getPositionText();
    }

    @Override
    public Object accept(ModuleVisitor visitor, int i, Object obj)
    {
        // Double dispatch: the visitor's overload for this class receives the int and object
        // arguments unchanged.
        return visitor.visit(this, i, obj);
    }

    @Override
    protected Icon createIcon()
    {
        // Uses icon index 1 and returns null for any icon that isValidIcon rejects.
        Icon icon = getIcon(1);
        if(isValidIcon(icon))
            return icon;
        else
            return null;
    }

    @Override
    protected boolean matchesHolder(com.nokia.em.bts.common.view.AlarmHolder alarmholder)
    {
        // A superclass match wins; otherwise only alarm-change holders match, and only while the
        // alarm is active. The cast runs before the superclass check, so a holder whose object is
        // not an Alarm never matches, and any exception yields false.
        try
        {
            com.nokia.em.poseidon.frameworks.alarm.Alarm alarm = (com.nokia.em.poseidon.frameworks.alarm.Alarm)alarmholder.getAlarmObject();
            if(super.matchesHolder(alarmholder))
                return true;
            if(AlarmUtils.isAlarmChange(alarmholder))
                return alarm.isActive();
        }
        catch(Exception exception)
        {
            return false;
        }
        return false;
    }

    @Override
    public void setAlarmSelected(int i)
    {
        // After the superclass update, if the cabinet can handle events, its active unit is found
        // as a module cell by position, type code and identifier, and an unselected cell has its
        // hardware model cleared. Alarm selection is then refreshed from index 0.
        super.setAlarmSelected(i);
        if(cabinet.canHandleEvents())
        {
            com.nokia.em.bts.common.hwmodel.CabinetUnit cabinetunit = cabinet.getCabinetModel().getActiveUnit();
            if(cabinetunit != null)
            {
                ModuleCell2 modulecell2 = cabinet.findModule(cabinetunit.getPosition(), cabinetunit.getTypeCode(), cabinetunit.getIdentifier());
                if(!modulecell2.isSelected())
                    modulecell2.assignHwModel((com.nokia.em.bts.common.hwmodel.Flags)null);
            }
        }
        refreshAlarmSelection(0);
    }

    @Override
    protected void setBorder()
    {
        // Anonymous border whose shape depends on the parent module system; it reaches the
        // enclosing module through ModuleSystemSubTRS.this.
        setBorder(new ButtonBorder() {

            private static final long serialVersionUID = 621774109048127238L;

            @Override
            protected Shape getBorderShape()
            {
                ModuleSystem modulesystem = (ModuleSystem)ModuleSystemSubTRS.this.getParent();
                // In a single-box system that can handle events, zero or one sub-module gives y 2
                // and height -3, and more sub-modules give y 1 and height -2. Other systems use
                // the default button shape.
                if(modulesystem.canHandleEvents() && modulesystem.getSystemItem().isSingleBox())
                    if(modulesystem.getSystemItem().getSubModules().size() <= 1)
                        return createRectangle(0, 2, -1, -3);
                    else
                        return createRectangle(0, 1, -1, -2);
                else
                    return super.getBorderShape();
            }

            @Override
            protected Shape createRectangle(int x, int y, int width, int height)
            {
                int shapeWidth = width;
                int shapeHeight = height;
                int arcWidth = -1;
                int arcHeight = -1;
                ModuleSystem modulesystem = (ModuleSystem)ModuleSystemSubTRS.this.getParent();
                boolean flag;
                // Outside debug mode, a client-selected or single-box module gets flag false with
                // arc sizes -1. Otherwise the width grows by one, the height grows by one if
                // stretched, and arcs of 5 by 7 are used, e.g. width 100 and height 40 stretched
                // become 101 by 41.
                if(ModuleSystemSubTRS.this.isClientSelected() || modulesystem.getSystemItem().isSingleBox()
                        || ModuleSystemSubTRS.this.isClientSelected() && ModuleSystemSubTRS.this.isSubTrsSelected())
                {
                    flag = false;
                    if(!ModuleComponent.debugMode)
                        return PaintUtils.createBorderShape(ModuleSystemSubTRS.this, x, y, shapeWidth, shapeHeight, flag, arcWidth, arcHeight);
                }
                flag = true;
                shapeWidth++;
                shapeHeight += ModuleSystemSubTRS.this.isStretched() ? 1 : 0;
                arcWidth = 5;
                arcHeight = 7;
                return PaintUtils.createBorderShape(ModuleSystemSubTRS.this, x, y, shapeWidth, shapeHeight, flag, arcWidth, arcHeight);
            }

            @Override
            protected void drawFocusLine(Graphics2D graphics2d)
            {
                // A one-pixel line at y 1 from x 1 to six pixels short of the button width, e.g.
                // width 80 ends at 74.
                graphics2d.drawLine(1, 1, button.getWidth() - 6, 1);
            }
        });
    }

    public boolean isSubTrsSelected()
    {
        ModuleSystem modulesystem = (ModuleSystem)getParent();
        // True only for a selected cabinet whose system item is extended and whose hardware
        // attribute lookupStrings[37] equals lookupStrings[38], ignoring case.
        if(isCabinetSelected())
            return modulesystem.getSystemItem().isExtended() && lookupStrings[38].equalsIgnoreCase(getHardware().getAttributes().getValue(lookupStrings[37]));
        else
            return false;
    }

    @Override
    public com.nokia.em.bts.common.hwmodel.Flags getHwModel()
    {
        // getHwModel, getModelObject and getXML narrow the generic accessors to the sub-TRS types
        // through getHardware, getModelConfig and getModuleXML.
        return getHardware();
    }

    @Override
    public com.nokia.em.bts.coreasset.configuration.ConfigurationItem getModelObject()
    {
        return getModelConfig();
    }

    @Override
    public com.nokia.em.bts.common.component.xml.ComponentXml getXML()
    {
        return getModuleXML();
    }

    /**
     * Built once at class load and shared by every instance; callers use fixed indices, so
     * reordering entries changes which key or resource each caller gets.
     */
    private static final String lookupStrings[];

    static 
    {
        String as[] = new String[39];
        as[0] = "";
        as[1] = "";
        as[2] = "";
        as[3] = "";
        as[4] = "";
        as[5] = "";
        as[6] = "";
        as[7] = "";
        as[8] = "";
        as[9] = "";
        as[10] = "";
        as[11] = "";
        as[12] = "";
        as[13] = "";
        as[14] = "";
        as[15] = "";
        as[16] = "";
        as[17] = "";
        as[18] = "";
        as[19] = "";
        as[20] = "";
        as[21] = "";
        as[22] = "";
        as[23] = "";
        as[24] = "";
        as[25] = "";
        as[26] = "";
        as[27] = "";
        as[28] = "";
        as[29] = "";
        as[30] = "";
        as[31] = "";
        as[32] = "";
        as[33] = "";
        as[34] = "";
        as[35] = "";
        as[36] = "";
        as[37] = "";
        as[38] = "";
        // each entry is stored XOR-encoded with a repeating five-value key
        for(int i = 0; i < as.length; i++)
        {
            // Work is per character, so each string keeps its length, and interning makes equal
            // results share one instance.
            char chars[] = as[i].toCharArray();
            for(int j = 0; j < chars.length; j++)
            {
                int key;
                switch(j % 5)
                {
                case 0:
                    key = 50;
                    break;

                case 1:
                    key = 119;
                    break;

                case 2:
                    key = 125;
                    break;

                case 3:
                    key = 41;
                    break;

                default:
                    key = 63;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            as[i] = new String(chars).intern();
        }
        // Assigned only after all 39 entries are processed, so no caller sees a partly built
        // table.
        lookupStrings = as;
    }

}
