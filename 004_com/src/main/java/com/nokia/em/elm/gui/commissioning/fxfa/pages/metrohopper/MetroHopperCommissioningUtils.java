package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.comm.q1.cm.metrohopper.MeasureNoiseLevelsOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.GenericModelGroupOperationImpl;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1CommunicationMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1CustomOperationCommunicationMode;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Helper methods for the Metro Hopper commissioning pages.
 */

final class MetroHopperCommissioningUtils implements MetroHopperCommissioningConstants {

    /**
     * Private constructor to prevent construction
     **/
    private MetroHopperCommissioningUtils() {
        super();
    }

    /**
     * Finds parent {@link JFrame} from child component. Searches parent frames recursively until {@link JFrame} is
     * found.
     * 
     * @param component
     *            child component
     * @return {@link JFrame} of parent component. Returns null if no parent is found.
     */
    static JFrame findParentJFrame(Component component) {
        // Walks up the parents one level per call. It returns null for a component not yet placed
        // in a JFrame, for example one shown in a dialog.
        final Container parent = component.getParent();
        if (parent == null) {
            return null;
        } else if (parent instanceof JFrame) {
            return (JFrame) parent;
        } else {
            return MetroHopperCommissioningUtils.findParentJFrame(parent);
        }
    }

    /**
     * Returns the spacing for channelTable.
     * 
     * @param spacingString
     *            String representation of spacing.
     * @return Spacing for channel table.
     */
    static ChannelTableModel.Spacing getSpacingFromValueText(final String spacingString) {
        ChannelTableModel.Spacing spacing = null;
        // This is a substring test, and "50" is checked first. A text holding both, for example
        // "150", maps to 50 MHz. Text matching neither gives null, and a null argument throws.
        if (spacingString.contains("50")) {
            spacing = ChannelTableModel.Spacing.SPACING_50_MHZ;
        } else if (spacingString.contains("100")) {
            spacing = ChannelTableModel.Spacing.SPACING_100_MHZ;
        }
        return spacing;
    }

    /**
     * @param modelRoot
     *            root model.
     * @param sdn
     *            of the associated unit (mainly used for reset, if channel spacing configuration is selected by the
     *            user)
     * @param changedChannelSpacing
     *            the selected channel spacing
     * @param tableCfgItem
     *            the table, whose operations to read etc. are used for the re-measurement and re-reading operations
     * @return operations needed for changing the channel spacing of the table.
     */
    static ModelOperationImpl getChangeSpacingOperation(ModelRootImpl modelRoot, String sdn,
            CfgItem changedChannelSpacing, CfgTable tableCfgItem) {

        final List subOperations = new ArrayList();
        final ModelGroupImpl cmModelGroup = (ModelGroupImpl) ((ElmModelRootImpl) modelRoot).getModelGroup("cm");
        // The spacing write comes first, then a reset of the unit, then the noise measurement.
        // This order applies the new spacing before measuring again. With null spacing, only the
        // re-measurement and re-read are done.
        if (changedChannelSpacing != null) { // Note that this first command is "Modify Channel Spacing" operation.
            subOperations.add(new CMModifyItemModelOperationImpl(cmModelGroup, ((CfgItemImpl) changedChannelSpacing)
                    .getObjectId(), new SingleQ1Cmd(sdn, changedChannelSpacing.getQ1Write(), changedChannelSpacing
                    .getValueAsString()), "Set Channel Spacing"));

            subOperations.add(new ResetOperation(cmModelGroup, sdn));
        }

        subOperations.add(new MeasureNoiseLevelsOperation(cmModelGroup, sdn));

        final Q1CommunicationMode q1CommunicationMode = tableCfgItem.getQ1CommunicationMode();
        // The table is read back only when it uses a custom Q1 read operation. Otherwise the group
        // only measures noise.
        if (q1CommunicationMode instanceof Q1CustomOperationCommunicationMode) {
            subOperations.add(ReflectionUtils.getCustomQ1Operation(((Q1CustomOperationCommunicationMode) q1CommunicationMode)
                    .getQ1ReadOperationClassName(), tableCfgItem));
        }

        // Create a model group operation where all operations can be grouped.
        final GenericModelGroupOperationImpl operation = new GenericModelGroupOperationImpl(cmModelGroup, tableCfgItem
                .getObjectId(), subOperations);
        return operation;
    }

    /**
     * Check if cfgItemList is complete. Complete cfgitem list means all items in the list are valid and if item is
     * mandatory, it has value.
     * 
     * @param cfgItemList
     *            CfgItem list as a list.
     * @return true if all edit managed objects are valid/complete, false otherwise.
     */
    static boolean getItemValidity(List<CfgItem> cfgItemList) {
        for (final CfgItem cfgItem : cfgItemList) {
            if (cfgItem.isValid() == false) {
                return false;
            }
            // Missing mandatory values only count against writable items. Invalid items fail
            // whatever their access. An empty list is valid.
            if (cfgItem.getAccess() == CfgItemAccess.READ_AND_WRITE && cfgItem.isMandatoryButMissing()) {
                return false;
            }
        }
        return true;
    }

}
