/*
 * Builds the Swing property form for one BFD session and registers every field in one
 * UiFieldGroup. buildContentArea drives it: createUiComponents makes a fresh group and fields,
 * myGridY is reset, addUIComponents attaches adapters and lays the fields out row by row on a
 * GridBagLayout, and a weighted filler takes the leftover space. Each adapter reads commissioning
 * state from the control and process-actions state from this view. Only the in-use box forwards
 * edits, to the overridable bfdInUseChanged hook. setUsedModel, called after the build, binds the
 * group to myEthernetInterface.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.UiField;
import com.nokia.em.bts.trs.gui.util.UiFieldAdapter;
import com.nokia.em.bts.trs.gui.util.UiFieldGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Displays property information for a BFD session.
 */
public class BfdSessionPropertyView extends ViewBase
{
   /**
    * Creates a new <code>BfdSessionPropertyView</code> for the specified
    * control object.
    *
    * @param theControl the BFD session controller
    */
   public BfdSessionPropertyView(BfdSessionPropertyControl theControl)
   {
      super(theControl);
      // Kept with its concrete type because every field adapter calls isInCommissioningWizard on
      // it, and the adapters reach the control only through this field.
      myControl = theControl;
      buildUI();
   }

   /**
    * Sets the model for this view.
    *
    * @param theModel the model
    */
   public void setUsedModel(DcnModelGroup theModel)
   {

      // Must run after buildContentArea, because myUIFieldGroup is only created there. The group
      // binds every registered field to whatever interface myEthernetInterface holds at the time
      // of the call.
      myUIFieldGroup.setUsedModel(myEthernetInterface);
   }

   /**
    * Creates the fields and lays them out from row 0. It then adds an empty null-layout JPanel one
    * row below the last field, with weightx and weighty 1.0. In GridBagLayout that filler takes
    * all extra width and height, so the form stays packed at the top left instead of being
    * centered. Returns the same panel that is kept in myContentArea.
    */
   @Override
   protected JPanel buildContentArea()
   {
      // Must come first: addUIComponents dereferences every field and the group, which are null
      // until this call creates them.
      createUiComponents();
      myContentArea = new PPanel(new GridBagLayout());
      // addUIComponents starts its rows at this value and leaves it at the first free row, which
      // the filler below uses. Rows 0 to 9 hold fields, so the filler lands on row 10.
      myGridY = 0;
      addUIComponents();
      myContentArea.add(
         new JPanel(null),
         new GridBagConstraints(
            20,
            myGridY,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(12, 12, 0, 0),
            0,
            0));
      return myContentArea;
   }

   /**
    * Works in two passes over the same fields. First each field gets a UiFieldAdapter and is added
    * to myUIFieldGroup. Then each is placed on myContentArea in fixed rows counted by a local
    * gridY that starts at myGridY. With myGridY at 0 the rows are: in-use box 0, destination 1,
    * source address plus interface combo 2, faults box 3, group 4, type 5, port 6, Tx 7, Rx 8 and
    * multiplier 9. Requires createUiComponents and the content panel to exist first.
    */
   protected void addUIComponents()
   {
      // Adapter for the in-use box. Commissioning state comes from the control and process-actions
      // state from the view. Validation accepts every value, and model binding does nothing. Any
      // field-to-model mapping is turned into a call to bfdInUseChanged; this is the only adapter
      // here whose mapFieldToModel does anything.
      myBfdInUseCheckBox.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               // Asked at call time, so the wizard state is read fresh on each query rather than
               // captured when the adapter is built.
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               // The outer-class qualifier is required: an unqualified call inside the anonymous
               // adapter would resolve to this same method and recurse without end.
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               // Returns true whether the value came from the model or from the user, so this
               // adapter never rejects a value.
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
               // Hook point for subclasses; the implementation in this class is empty.
               bfdInUseChanged();
            }
         });
      // Registering in the group is what lets setUsedModel reach this field.
      myUIFieldGroup.add(myBfdInUseCheckBox);

      // Same delegating adapter as the in-use box, but mapFieldToModel is empty, so edits here
      // start no action. The adapters for the remaining fields below follow this same shape.
      myBfdDestAddressField.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdDestAddressField);

      myBfdSourceAddressField.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdSourceAddressField);

      mySelectIpIfCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(mySelectIpIfCombo);

      myBfdEnableFaultsCheckBox.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdEnableFaultsCheckBox);

      myBfdGroupCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdGroupCombo);

      myBfdTypeCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdTypeCombo);

      myBfdUdpPortField.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myBfdUdpPortField);

      myMinTxIntervalCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myMinTxIntervalCombo);

      myMinRxIntervalCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myMinRxIntervalCombo);

      myDetectionMultiplierCombo.setAdapter(
         new UiFieldAdapter()
         {
            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCommissioning()
            {
               return myControl.isInCommissioningWizard();
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isProcessActionsEnabled()
            {
               return BfdSessionPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public boolean validate(UiField field, boolean fromModel)
            {
               return true;
            }


            @Override
            public void setUsedModel(ModelObject modelObject, UiField field)
            {
            }

            @Override
            public void mapFieldToModel(UiField field,
                   ModelObject model)
            {
            }
         });
      myUIFieldGroup.add(myDetectionMultiplierCombo);

      // BFD source port field validation
      myBfdUdpPortField
            .setDocument(new IntegerDocument(MIN_BFD_UDP_SOURCE_PORT, MAX_BFD_UDP_SOURCE_PORT));
      // Listener built with the same 49152 to 65535 bounds as the document set just above. Its
      // anonymous subclass supplies the validate method that each validation event calls.
      myBfdUdpPortField.getTextField().addValidationListener(
            new NumberRangeValidator(MIN_BFD_UDP_SOURCE_PORT, MAX_BFD_UDP_SOURCE_PORT){
                  @Override
                  public void validate(PValidationEvent event)
                        throws PValidationException
                  {
                  }
               });
      myBfdUdpPortField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
      // Makes the text field run its validation when it loses focus.
      myBfdUdpPortField.getTextField().setValidateOnFocusLost(true);

      // Local row cursor; it is written back to myGridY only after the last row is placed.
      int gridY = myGridY;
      // The modified label and the check box share one left-aligned FlowLayout panel with zero
      // gaps, so they sit together in a single grid cell.
      PPanel checkBoxPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBoxPanel.add(myBfdInUseCheckBox.getModifiedLabel());
      checkBoxPanel.add(myBfdInUseCheckBox.getField());
      // gridwidth 0 is GridBagConstraints.REMAINDER, so this row spans every column. weightx 1.0
      // with horizontal fill stretches it across the form.
      myBfdInUseCheckBox.addComponentToPanel(
         myContentArea,
         checkBoxPanel,
         new GridBagConstraints(
            0,
            gridY,
            0,
            1,
            1.0,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(12, 3, 0, 0),
            0,
            0));

      // Address rows put the label in column 0, indented 24 px to sit under the in-use box. The
      // modified label goes in column 1 and the field in columns 2 and 3.
      gridY++;
      // Destination address
      myBfdDestAddressField.addLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            0,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 24, 0, 3),
            0,
            0));

      myBfdDestAddressField.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      myBfdDestAddressField.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            2,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      gridY++;

      // Source address
      myBfdSourceAddressField.addLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            0,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 24, 0, 3),
            0,
            0));

      myBfdSourceAddressField.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      myBfdSourceAddressField.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            2,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      // Shares row 2 with the source address. It sits in column 4, just past the address field's
      // two columns, and ipadx 5 widens it beyond its minimum size.
      mySelectIpIfCombo.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            4,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            5,
            0));

      gridY++;

      // Same single-cell panel as the in-use box, but a left inset of 15 instead of 3 indents the
      // faults box relative to it.
      PPanel faultsPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      faultsPanel.add(myBfdEnableFaultsCheckBox.getModifiedLabel());
      faultsPanel.add(myBfdEnableFaultsCheckBox.getField());
      myBfdEnableFaultsCheckBox.addComponentToPanel(
         myContentArea,
         faultsPanel,
         new GridBagConstraints(
            0,
            gridY,
            0,
            1,
            1.0,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(6, 15, 0, 0),
            0,
            0));

      // The group, type, port and interval rows use a 12 px label indent, less than the 24 px of
      // the address rows.
      gridY++;

      // Bfd group field
      myBfdGroupCombo.addLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            0,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 12, 0, 3),
            0,
            0));

      myBfdGroupCombo.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      // ipadx 5 widens the combo beyond its minimum width, as for the interface combo.
      myBfdGroupCombo.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            2,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            5,
            0));

      gridY++;

      // Bfd Type field
      myBfdTypeCombo.addLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            0,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 12, 0, 3),
            0,
            0));

      myBfdTypeCombo.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      myBfdTypeCombo.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            2,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            5,
            0));

      gridY++;

      // BFD source port number field
      myBfdUdpPortField.addLabelToPanel(
            myContentArea,
            new GridBagConstraints(
               0,
               gridY,
               1,
               1,
               0.0D,
               0.0D,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(6, 12, 0, 3),
               0,
               0));

      myBfdUdpPortField.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            1,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));
      // Fills the limits label before it is placed below, using the multi-hop default. MULTI_HOP
      // is also the first entry in the type combo's list. The label reads "(4784, 49152...65535)".
      updateBfdSourcePortRange(EthernetDcnIface.BfdType.MULTI_HOP);

      // Puts the port text field and its limits label side by side in one cell, 6 px apart.
      PPanel helpTextField = new PPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      helpTextField.add(myBfdUdpPortField.getField(), constraints);
      // Reusing one constraints object works because GridBagLayout keeps a copy of the constraints
      // passed to add. Changing gridx afterwards does not move the field already added.
      constraints.gridx = 1;
      constraints.insets.left = 6;
      helpTextField.add(myBfdUdpPortField.getLimitsLabel(), constraints);
      // gridwidth REMAINDER lets the field and its limits text run to the end of the row.
      myBfdUdpPortField.addComponentToPanel(myContentArea, helpTextField,
            new GridBagConstraints(
                  2,
                  gridY,
                  0,
                  1,
                  0.0D,
                  0.0D,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  new Insets(6, 0, 0, 0),
                  0,
                  0));

      gridY++;
      // Min Tx Interval field
      myMinTxIntervalCombo.addLabelToPanel(
            myContentArea,
            new GridBagConstraints(
               0,
               gridY,
               1,
               1,
               0.0D,
               0.0D,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(6, 12, 0, 3),
               0,
               0));

      myMinTxIntervalCombo.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      // Same side-by-side cell as the port field, pairing the combo with its unit label, whose
      // text comes from ETH_MS_LABEL.
      PPanel unitPanel = new PPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      unitPanel.add(myMinTxIntervalCombo.getField(), gc);
      gc.gridx = 1;
      gc.insets.left = 6;
      unitPanel.add(myMinTxIntervalCombo.getUnitLabel(), gc);
      myMinTxIntervalCombo.addComponentToPanel(myContentArea, unitPanel,
            new GridBagConstraints(
                  2,
                  gridY,
                  2,
                  1,
                  0.0D,
                  0.0D,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  new Insets(6, 0, 0, 0),
                  0,
                  0));

      gridY++;
      // Min RX Interval field
      myMinRxIntervalCombo.addLabelToPanel(
            myContentArea,
            new GridBagConstraints(
               0,
               gridY,
               1,
               1,
               0.0D,
               0.0D,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(6, 12, 0, 3),
               0,
               0));

      myMinRxIntervalCombo.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      // A separate panel is needed because a Swing component can sit in only one parent, so the Tx
      // panel cannot be reused.
      PPanel unitPanelRx = new PPanel(new GridBagLayout());
      GridBagConstraints gc_rx = new GridBagConstraints();
      unitPanelRx.add(myMinRxIntervalCombo.getField(), gc_rx);
      gc_rx.gridx = 1;
      gc_rx.insets.left = 6;
      unitPanelRx.add(myMinRxIntervalCombo.getUnitLabel(), gc_rx);
      myMinRxIntervalCombo.addComponentToPanel(myContentArea, unitPanelRx,
            new GridBagConstraints(
                  2,
                  gridY,
                  2,
                  1,
                  0.0D,
                  0.0D,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  new Insets(6, 0, 0, 0),
                  0,
                  0));

      gridY++;
      // Detection multiplier field
      myDetectionMultiplierCombo.addLabelToPanel(
            myContentArea,
            new GridBagConstraints(
               0,
               gridY,
               1,
               1,
               0.0D,
               0.0D,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(6, 12, 0, 3),
               0,
               0));

      myDetectionMultiplierCombo.addModifiedLabelToPanel(
         myContentArea,
         new GridBagConstraints(
            1,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));
      // Gives the multiplier combo the Rx combo's preferred width while keeping its own height.
      // This lines the column up with the interval combos above, even though the multiplier has no
      // unit label beside it.
      Dimension oldSize = myDetectionMultiplierCombo.getField().getPreferredSize();
      Dimension defaultSize = myMinRxIntervalCombo.getField().getPreferredSize();
      myDetectionMultiplierCombo.getField().setPreferredSize( new Dimension(defaultSize.width,oldSize.height));
      myDetectionMultiplierCombo.addFieldToPanel(
         myContentArea,
         new GridBagConstraints(
            2,
            gridY,
            2,
            1,
            0.0D,
            0.0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0),
            0,
            0));

      // Hands back the first free row: after row 9, myGridY becomes 10, where buildContentArea
      // puts the filler.
      myGridY = gridY;
      myGridY++;
   }

   /**
    * Updates the source port range and default value based on the BFD type.
    *
    * @param bfdType the BFD type
    */
   protected void updateBfdSourcePortRange(EthernetDcnIface.BfdType bfdType)
   {
      // .. min value for UDP SRC port is fixed to 49152
      StringBuilder valueRangeBuf = new StringBuilder(20);
      // Builds "(default, min...max)". For SINGLE_HOP that is "(3784, 49152...65535)" and for
      // MULTI_HOP "(4784, 49152...65535)". Only the limits label text changes; the document and
      // listener bounds set in addUIComponents stay the same.
      valueRangeBuf.append('(');
      valueRangeBuf.append(getDefaultBfdSourcePort(bfdType));
      valueRangeBuf.append(", ");
      valueRangeBuf.append(MIN_BFD_UDP_SOURCE_PORT);
      valueRangeBuf.append("...");
      valueRangeBuf.append(MAX_BFD_UDP_SOURCE_PORT);
      valueRangeBuf.append(')');
      myBfdUdpPortField.setLimitsLabel(valueRangeBuf.toString());
   }

   /**
    * Called from adapter when BFD used field is changed.
    */
   protected void bfdInUseChanged()
   {
      // Nothing to do here by default.
   }
   /**
    * Returns the default BFD source port based on the BFD type.
    *
    * @param bfdType the BFD type
    *
    * @return the default BFD source port
    */
   protected int getDefaultBfdSourcePort(EthernetDcnIface.BfdType bfdType)
   {
      // Compared with ==, so SINGLE_HOP gives 3784 and every other value, including MULTI_HOP and
      // null, gives 4784 without throwing.
      return (bfdType == EthernetDcnIface.BfdType.SINGLE_HOP
            ? 3784 : 4784);
   }


   /**
    * Clearing, enabling edits and refreshing GUI state are no-ops in this view, so field contents
    * and enabled state are left as they are.
    */
   @Override
   public void clear()
   {
   }

   @Override
   public void setEditingEnabled(boolean enableChanges)
   {
   }

   @Override
   public void updateGuiState()
   {
   }
   /**
    * Creates a new group and new field objects on every call, replacing any earlier ones, so it
    * runs once per content build, before layout. Each field gets a label string and a field name.
    * Both interval combos share theIntervalValues, and the multiplier combo uses
    * theMultiplierValues from the static block.
    */
   private void createUiComponents()
   {
      myUIFieldGroup = new UiFieldGroup();
      myBfdInUseCheckBox = UiField.createCheckBox("IpInterfacesPropertyView.Bfd_InUse");
      myBfdDestAddressField = UiField.createIpAddressField(
         "IpInterfacesPropertyView.Bfd_DestinationAddressLabel",
         "BfdDestAddress",
         true,
         true);
      myBfdSourceAddressField = UiField.createIpAddressField(
         "IpInterfacesPropertyView.Bfd_SourceAddressLabel",
         "BfdSourceAddress",
         true,
         true);
      mySelectIpIfCombo = UiField.createComboBox(
         "Select IP Interface",
         "IPIf",
         new Object[]{"Select IP Interface"});
      myBfdEnableFaultsCheckBox = UiField.createCheckBox("IpInterfacesPropertyView.Bfd_EnableBfdFaults");
      // The group choices are the strings "1" through "8", not numbers.
      myBfdGroupCombo = UiField.createComboBox(
         "IpInterfacesPropertyView.BfdGroup",
         "BfdGroup",
         new Object[]{"1", "2", "3", "4", "5", "6", "7", "8"});

      // The type choices are enum constant names as strings, with MULTI_HOP first, the same type
      // updateBfdSourcePortRange is first called with.
      myBfdTypeCombo = UiField.createComboBox(
         "IpInterfacesPropertyView.BfdType",
         "BfdType",
         new Object[]{"MULTI_HOP", "SINGLE_HOP"});
      myBfdUdpPortField =
            UiField.createTextField("IpInterfacesPropertyView.BfdUdpSourcePort",
               "BfdUdpSourcePortField", 5, true);
      myMinTxIntervalCombo =
         UiField.createComboBox(
            "IpInterfacesPropertyView.MinTxIntervalLabel",
            "DesMinTxInterval",
            theIntervalValues);
      // addUIComponents places this unit label beside the combo in the same cell.
      myMinTxIntervalCombo.setUnitLabel(ETH_MS_LABEL);
      myMinRxIntervalCombo =
         UiField.createComboBox(
            "IpInterfacesPropertyView.MinRxIntervalLabel",
            "ReqMinRxInterval",
            theIntervalValues);
      myMinRxIntervalCombo.setUnitLabel(ETH_MS_LABEL);

      myDetectionMultiplierCombo =
         UiField.createComboBox(
            "IpInterfacesPropertyView.DetectMultiLabel",
            "DetectionMultiplier",
            theMultiplierValues);
   }

   /**
    * Interface that setUsedModel hands to the field group.
    */
   protected EthernetDcnIface myEthernetInterface;
   /**
    * Next free GridBagLayout row. buildContentArea resets it to 0, and addUIComponents leaves it
    * one past the last field row.
    */
   private int myGridY;
   /**
    * Panel built and returned by buildContentArea. Every field is placed into it, so it must exist
    * before addUIComponents runs.
    */
   private PPanel myContentArea;
   /**
    * These field objects are null until createUiComponents runs and are replaced each time it
    * does.
    */
   protected UiField myBfdDestAddressField;
   protected UiField myBfdSourceAddressField;
   protected UiField mySelectIpIfCombo;
   protected UiField myBfdEnableFaultsCheckBox;
   protected UiField myBfdInUseCheckBox;
   protected UiField myBfdTypeCombo;
   protected UiField myBfdGroupCombo;
   protected UiField myBfdUdpPortField;
   protected UiField myMinRxIntervalCombo;
   protected UiField myMinTxIntervalCombo;
   /**
    * Label string given to both interval combos as their unit label.
    */
   private static final String ETH_MS_LABEL = "IpInterfacesPropertyView.ms";
   protected UiField myDetectionMultiplierCombo;

   /**
    * The maximum allow BFD UDP source port.
    */
   private static final int MAX_BFD_UDP_SOURCE_PORT = 65535;

   /**
    * The minimum allow BFD UDP source port.
    */
   private static final int MIN_BFD_UDP_SOURCE_PORT = 49152;

   /**
    * Ten choices, 500 to 5000 in steps of 500, filled by the static block and shared by both
    * interval combos.
    */
   private static Integer[] theIntervalValues;   // ethernet BFD interval values
   /**
    * Nine choices, 2 through 10.
    */
   private static Integer[] theMultiplierValues;   // ethernet BFD detection multiplier values

   /**
    * Same object passed to the superclass, held with its concrete type for the adapters.
    */
   private BfdSessionPropertyControl myControl;

   /**
    * Recreated by createUiComponents; it holds every field so setUsedModel can bind them together.
    */
   protected UiFieldGroup myUIFieldGroup;
   /**
    * Runs once when the class loads, before any view is built, so both arrays are ready for
    * createUiComponents.
    */
   static
   {
      theIntervalValues = new Integer[10];
      int myInterval = 500;

      // Each pass stores the value and then adds 500: i = 0 gives 500, i = 1 gives 1000, and i = 9
      // gives 5000.
      for( int i = 0; i < theIntervalValues.length; i++ )
      {
         theIntervalValues[i] = myInterval;
         myInterval += 500;
      }

      theMultiplierValues = new Integer[9];
      theMultiplierValues[0] = 2;
      theMultiplierValues[1] = 3;
      theMultiplierValues[2] = 4;
      theMultiplierValues[3] = 5;
      theMultiplierValues[4] = 6;
      theMultiplierValues[5] = 7;
      theMultiplierValues[6] = 8;
      theMultiplierValues[7] = 9;
      theMultiplierValues[8] = 10;
   }
}
