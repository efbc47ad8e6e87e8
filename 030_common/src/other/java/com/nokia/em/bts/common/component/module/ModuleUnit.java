/*
 * Swing view of one hardware module that takes most of its text, icons, actions and presence from
 * the HwModule in the inherited hwModel field, and returns blank or fixed values while
 * isAcceptingEvents() is false. Display strings and icon resource names come from the labels
 * table, which a static block fills at class load by decoding each encoded entry. Icons are built
 * per state from iconStates: buildIcon maps states 0 and 1 to base and secondary icons once the
 * model is ready and to status and node icons before that, and getIconForState tries state 1
 * before state 0. Block and unblock requests pass through confirmation dialogs, set the matching
 * ongoing flag and give the hardware call a proxy from CoreUtils.createLockedProxy(this) as its
 * callback. Property changes re-evaluate the enabled actions and fire a change from this unit.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.OptionDialog;
import com.nokia.em.bts.common.hwmodel.HwModule;
import com.nokia.em.bts.common.hwmodel.HwRadio;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesBuilder;
import com.nokia.em.bts.coreasset.configuration.ConfigurationCallback;

public abstract class ModuleUnit extends ModuleView
{
    private static final long serialVersionUID = 1L;

    /**
     * getStates returns this same array, so callers receive this unit's own array rather than a
     * copy.
     */
    private int[] iconStates = {0, 1}; // the states in which we will try to fetch the icons

    protected static final int DEFAULT_LEVEL = 5;

    /**
     * Read at fixed positions throughout the class; every index used, from 0 to 38, must stay
     * within the 39 entries built below.
     */
    private static final String[] labels;
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The loop reads encoded[index] for each slot, so an encoded array shorter than 39 would
        // throw ArrayIndexOutOfBoundsException during class initialization.
        String[] result = new String[39];
        for (int index = 0; index < result.length; index++)
        {
            result[index] = decode(encoded[index]);
        }
        labels = result;
    }

    // XORs every character with a mask cycling over five values
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask depends only on the character's position modulo 5, so positions 0, 5 and 10
            // share one mask, and decoding the output again returns the input.
            switch (i % 5)
            {
                case 0:
                    mask = 116;
                    break;

                case 1:
                    mask = 8;
                    break;

                case 2:
                    mask = 73;
                    break;

                case 3:
                    mask = 93;
                    break;

                default:
                    mask = 81;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        // Interning makes each decoded label the pooled instance of its value.
        return new String(chars).intern();
    }

    @Override
    public String doGetObjectName()
    {
        // Returns a fixed label without calling getHwData() while events are not accepted.
        if (!isAcceptingEvents())
        {
            return labels[19];
        }

        return getHwData().getName();
    }

    @Override
    public Range getPresenter()
    {
        return getDisplayState();
    }

    @Override
    protected void setEnabledActions()
    {
        // Returns without touching any action unless this unit is the current panel target.
        if (!isCurrentPanelTarget())
        {
            return;
        }

        // All actions are disabled first and DETAILS is then re-enabled, so for a locked,
        // model-less or updating unit DETAILS is the only action this method enables.
        disableActions();

        getAction(ActionIds.DETAILS).setEnabled(true);

        if (isLocked() || hasNoHwModel() || isUpdating())
            return;

        // enable actions based on the hardware state
        HwModule hwModel = getHwData();
        getAction(ActionIds.RESET).setEnabled(hwModel.isResettable());
        // BLOCK and UNBLOCK are exclusive: a blocked module gets UNBLOCK enabled and BLOCK
        // disabled, an unblocked one the reverse, and a non-blockable module keeps both disabled
        // from disableActions.
        if (hwModel.isBlockable())
        {
            getAction(ActionIds.UNBLOCK).setEnabled(hwModel.isBlocked());
            getAction(ActionIds.BLOCK).setEnabled(
                !hwModel.isBlocked()
            );
        }
    }

    protected boolean isSelectable()
    {
        return false;
    }

    @Override
    protected Icon buildIcon(int state)
    {
        // isModelReady decides which pair of icons states 0 and 1 map to; any other state yields
        // null in both branches.
        if (isModelReady())
        {
            switch (state)
            {
                case 0:
                    return getBaseIcon();

                case 1:
                    return getSecondaryIcon();

                default: break;
            }
        }
        else
        {
            switch (state)
            {
                case 0:
                    return getStatusIcon();

                case 1:
                    return getNodeIcon();

                default: break;
            }
        }

        return null;
    }

    protected Icon getBaseIcon()
    {
        return loadIcon(labels[0]);
    }

    protected Icon getSecondaryIcon()
    {
        return null;
    }

    public Icon getIconForCode(int code)
    {
        // Uses the same three codes as getStateIcon but different label entries; any other code
        // returns null.
        switch (code)
        {
            case -1:
                return loadIcon(labels[4]);

            case 67:
                return loadIcon(labels[3]);

            case 71:
                return loadIcon(labels[2]);

            default:
                return null;
        }
    }

    @Override
    public Icon getStateIcon(int level)
    {
        switch (level)
        {
            case -1:
                return loadIcon(labels[36]);

            case 67:
                return loadIcon(labels[37]);

            case 71:
                return loadIcon(labels[38]);

            default:
                return null;
        }
    }

    @Override
    protected Icon getIconForState()
    {
        // State 1 wins over state 0, so before the model is ready a node icon accepted by hasIcon
        // overrides the status icon.
        Icon icon = getIcon(1);
        if (hasIcon(icon))
        {
            return icon;
        }

        icon = getIcon(0);
        if (hasIcon(icon))
        {
            return icon;
        }

        return null;
    }

    protected Icon getStatusIcon()
    {
        HwModule hwData = getHwData();
        // A missing, gone or locked module gets one fixed icon before getLookupIndex is consulted.
        if ((hwData == null) || isGone() || isLocked())
        {
            return loadIcon(labels[21]);
        }

        // Indexes 0 to 6 and -1 each map to their own label; any other index falls through to
        // labels[20].
        switch (getLookupIndex())
        {
            case 0:
                return loadIcon(labels[28]);

            case 1:
                return loadIcon(labels[26]);

            case 2:
                return loadIcon(labels[27]);

            case 3:
                return loadIcon(labels[29]);

            case 4:
                return loadIcon(labels[24]);

            case 5:
                return loadIcon(labels[25]);

            case 6:
                return loadIcon(labels[22]);

            case -1:
                return loadIcon(labels[23]);

            default:
                break;
        }

        return loadIcon(labels[20]);
    }

    protected Icon getNodeIcon()
    {
        // An icon already set on the component is preferred; only when there is none is the icon
        // derived from the module's state code via getStateIcon.
        Icon icon = getCurrentIcon();
        if (icon != null)
        {
            return icon;
        }

        HwModule hwData = getHwData();
        if (hwData == null)
        {
            return null;
        }

        return getStateIcon(hwData.getStateCode());
    }

    @Override
    public String getSubtitle()
    {
        // Like the text getters below, returns an empty string instead of reading hardware data
        // while events are not accepted.
        if (!isAcceptingEvents())
        {
            return "";
        }

        return getHwData().getShortInfo()
            ;
    }

    @Override
    public String getFooterText()
    {
        if (!isAcceptingEvents())
        {
            return "";
        }

        return getHwData().getExtraInfo()
            ;
    }

    @Override
    public int getNumber()
    {
        if (!isAcceptingEvents())
        {
            // Returns -1 instead of reading the unit number while events are not accepted.
            return -1;
        }

        return getHwData().getUnitNumber()
            ;
    }

    /**
     * Returns the icon states used by this unit.
     */
    @Override
    public int[] getStates()
    {
        return iconStates;
    }

    @Override
    protected void refreshElements()
    {
        // Keeps the previous label when no hardware model is attached.
        if (hasNoHwModel())
        {
            return;
        }

        // take the label from the hardware model
        label = getHwData().getName();
    }

    @Override
    public void fillActions(List<Action> actions, int level)
    {
        HwModule hwData = getHwData();
        // RESET is offered only for resettable hardware, and both checks guard against a null
        // hardware model.
        if ((hwData != null) && hwData.isResettable())
        {
            actions.add(createAction(ActionIds.RESET, this));
        }

        if ((hwData != null) &&
            hwData.isPresent() &&
            getHwData().isBlockingAllowed())
        {
            // BLOCK_ITEM and UNBLOCK_ITEM are always added as a pair. The BLOCK and UNBLOCK
            // actions are then relabelled by formatting this unit's XML label into their label
            // templates.
            ComponentAction blockAction = createAction(ActionIds.BLOCK_ITEM, this);
            ComponentAction unblockAction = createAction(ActionIds.UNBLOCK_ITEM, this);
            actions.add(blockAction);
            actions.add(unblockAction);

            String actionName = getXmlLabel();

            getAction(ActionIds.UNBLOCK).setLabel(
                format(labels[35], new Object[] { actionName }));

            getAction(ActionIds.BLOCK).setLabel(
                format(labels[34], new Object[] { actionName }));
        }

        // DETAILS is added only at level 2.
        if (level == 2)
        {
            actions.add(createAction(ActionIds.DETAILS, this));
        }
    }

    @Override
    public void onEvent(Object source, ViewEvent event)
    {
        // The static fastPath is copied once, so every branch below sees the same value even if
        // the field changes during handling.
        int fastPath = ModuleView.fastPath;

        refreshHighlight();

        switch (event.getType())
        {
            case 1:
            case 4:
            case 11:
            {
                // For types 1, 4 and 11, an event from another source deselects this unit. If
                // fastPath is 0, or this unit is the source, handling ends with a repaint;
                // otherwise it drops to applyView in the same way as type 9.
                if (event.getSource() != this)
                {
                    setSelected(false);
                    if (fastPath != 0)
                    {
                        break;
                    }
                }

                repaint();
                return;
            }

            case 9:
            {
                break;
            }

            case 10:
            {
                resetView();
                repaint();
                return;
            }

            default:
            {
                repaint();
                return;
            }
        }

        // Reached for type 9 and for the fastPath case above. With fastPath nonzero the view is
        // reset after the event is applied; for example, type 9 with fastPath 1 runs applyView,
        // resetView and then repaint.
        applyView(event);
        if (fastPath == 0)
        {
            repaint();
            return;
        }

        resetView();
        repaint();
    }

    @Override
    public void guiActionPerformed(GuiActionEvent actionEvent)
    {
        int fastPath = ModuleView.fastPath;

        // The labelled block holds the block confirmation. Ids 20 (when fastPath is nonzero) and
        // 21 leave the switch and continue into it, id 22 skips past it to the unblock
        // confirmation, id 25 shows help, and any other id returns.
        unblockRequest:
        {
            switch (actionEvent.getActionId())
            {
                case 20:
                {
                    // The unit's own hardware model is handed to the cabinet as a one-element
                    // selection.
                    List selected = new ArrayList<>();

                    selected.add(getHwData());

                    getCabinet().selectHwModels(selected);

                    if (fastPath != 0)
                    {
                        break;
                    }
                    return;
                }

                case 21:
                {
                    break;
                }

                case 22:
                {
                    break unblockRequest;
                }

                case 25:
                {
                    showHelp(translate(labels[12]));
                    return;
                }

                default:
                    return;
            }

            String result =
                OptionDialog.showOptionDialog(
                    translate(labels[5]),
                    MessageFormatter.formatI18nSingle(labels[6], getXmlLabel()),
                    MessageFormatter.formatI18nSingle(labels[8], getXmlLabel()),
                    new String[] { labels[16], labels[9] },
                    0,
                    (DialogListener)null);
            // Calling equals on the label means a null dialog result simply returns here, with no
            // NullPointerException.
            if (!labels[14].equals(
                result
            ))
            {
                return;
            }

            logMessage(
                labels[11], getXmlLabel());

            // Actions are disabled and blockOngoing is set before block() is called; the callback
            // is the proxy returned by CoreUtils.createLockedProxy(this), not the unit itself.
            setEnabledActions(false);
            blockOngoing = true;
            getHwData().block(
                (ConfigurationCallback)CoreUtils.createLockedProxy(this));
            // With fastPath nonzero, a sent block request goes straight on to the unblock
            // confirmation below.
            if (fastPath == 0)
            {
                return;
            }
        }

        String confirm = labels[13];
        String result = OptionDialog.showOptionDialog(
            translate(labels[10]),
            MessageFormatter.formatI18nSingle(labels[7], getXmlLabel()),
            MessageFormatter.formatI18nSingle(labels[17], getXmlLabel()),
            new String[] { confirm, labels[18] },
            0,
            (DialogListener)null);

        // Unlike the block check, this check tests the result for null explicitly before calling
        // equals.
        if ((result == null) || !result.equals(
            confirm
        ))
        {
            return;
        }

        logMessage(
            labels[15], getXmlLabel());
        setEnabledActions(false);
        unblockOngoing = true;
        getHwData().unblock(
            (ConfigurationCallback)CoreUtils.createLockedProxy(this));
        // With fastPath nonzero, the help topic is shown after the unblock request is sent.
        if (fastPath == 0)
        {
            return;
        }

        showHelp(translate(labels[12]));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The superclass handles the event first. A foreign-model fallout whose old value is this
        // unit's own hardware model destroys the view, and any other fallout stops here. All other
        // events refresh the actions and fire a change from this unit.
        super.propertyChange(evt);

        if (isForeignModelFallout(evt))
        {
            if (evt.getOldValue() == getHwData())
            {
                destroy();
            }

            return;
        }

        setEnabledActions();

        fireChange(this, null,
            1,
            3);
    }

    public com.nokia.em.bts.coreasset.configuration.UnitConfiguration getConfiguration()
    {
        if (!isAcceptingEvents())
        {
            return null;
        }

        // The cast requires the hardware data's configuration object to be a UnitConfiguration;
        // getModelObject returns this result, which is null while events are not accepted.
        return (com.nokia.em.bts.coreasset.configuration.UnitConfiguration)
            getHwData().getConfigurationObject();
    }

    @Override
    public com.nokia.em.bts.coreasset.configuration.ModelObject getModelObject()
    {
        return getConfiguration();
    }

    @Override
    public boolean exists()
    {
        if (!isAcceptingEvents())
        {
            return false;
        }

        return getHwData().isPresent();
    }

    @Override
    public com.nokia.em.bts.common.hwmodel.HwModel getHwModel()
    {
        return getHwData();
    }

    public com.nokia.em.bts.common.hwmodel.HwUnit getHwUnit()
    {
        return null;
    }

    public ModuleRadio getModuleRadio()
    {
        // getHwUnit returns null in this class, so the result is null unless a subclass supplies a
        // unit. In that case the radio's view is looked up in the cabinet's view registry and cast
        // to ModuleRadio.
        HwUnit hwUnit = getHwUnit();
        if (hwUnit == null)
        {
            return null;
        }

        HwRadio radio = hwUnit.getRadio();
        return (ModuleRadio)getCabinet().getViewRegistry().findView(radio);
    }

    @Override
    public com.nokia.em.bts.common.component.xml.ComponentXml getXML()
    {
        return getXmlElement();
    }

    public List<ModuleRadio> getChildRadios()
    {
        return null;
    }

    @Override
    protected String computeToolTip()
    {
        if (!isAcceptingEvents())
        {
            return "";
        }

        return getHwData().getToolTipText();

    }

    @Override
    public String computeDescription()
    {
        if (!isAcceptingEvents())
        {
            return "";
        }

        return getHwData().getDescriptionText();
    }

    @Override
    public String computeLabel()
    {
        if (!isAcceptingEvents())
        {
            return "";
        }

        return getHwData().getLabelText()
            ;
    }

    @Override
    public String toString()
    {
        return getXmlLabel();
    }

    public com.nokia.em.bts.common.hwmodel.HwModule getHwData()
    {
        // Casts the inherited hwModel field; callers such as refreshElements and setEnabledActions
        // check hasNoHwModel before using the result.
        return (HwModule)hwModel;
    }

    public com.nokia.em.bts.common.component.xml.ModuleUnitXml getXmlElement()
    {
        return (com.nokia.em.bts.common.component.xml.ModuleUnitXml)super.getXML();
    }

    @Override
    protected void buildProperties(PropertiesBuilder builder)
    {
        // Lines are added only for gone modules. The status text also requires isAcceptingEvents,
        // so a gone unit that is not accepting events shows only the translated line.
        if (isGone())
        {
            builder.addSeparator();
            builder.addLine(
                translate(labels[1]));
            if (isAcceptingEvents())
            {
                builder.addLine(
                    getHwData().getStatusText());
            }
        }
    }

    @Override
    protected boolean hasExtraActions()
    {
        if (!isAcceptingEvents())
        {
            return false;
        }

        return getHwData().isResettable();
    }

    @Override
    public String getLookupKey()
    {
        if (!isAcceptingEvents())
        {
            return null;
        }

        return getHwData().getKey();
    }

    @Override
    public Icon getIconForIndex(int rotation)
    {
        // Table order differs from numeric order: rotations 0, 2, 1 and 3 map to labels 31, 32, 33
        // and 30, and any other value returns null.
        switch (rotation)
        {
            case 0:
                return loadIcon(labels[31]);

            case 2:
                return loadIcon(labels[32]);

            case 1:
                return loadIcon(labels[33]);

            case 3:
                return loadIcon(labels[30]);

            default:
                return null;
        }
    }

    @Override
    public ModuleDisplay.TimeZoneUpdater getDisplayState()
    {
        // Only a ModuleLabel parent supplies a presenter; getPresenter returns this same value, so
        // both return null for units placed under any other container.
        Container parent = getParent();
        if (parent instanceof ModuleLabel)
        {
            return ((ModuleLabel)parent).getPresenter();
        }

        return null;
    }

    @Override
    public void updateUI()
    {
        // Installs a UI delegate that ModuleUnitUI.createUI builds for this unit.
        setUI(ModuleUnitUI.createUI(this));
    }
}
