/*
 * Offers the usage choices for one carrier channel in a cell and keeps the channel and cell
 * assignments in step with the user's pick. The option array is built once, in the constructor,
 * from whether the channel transmits and from allowsTx. The current selection comes from the
 * channel's own assignment when the parent LCRModel has usage sharing off. With sharing on, it
 * comes from the cell's commissioning unit for the channel. A new selection is applied only with
 * sharing on: the old assignment is released, the new one is recorded on both the cell and the
 * channel, and then the cell and the parent model are told.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Assignment;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ChannelUsageComboModel extends AbstractListModel implements ComboBoxModel {
    
    private Object[] options;
    protected LCRModel parentModel;
    private Carrier channel; 
    private CellModel cell;
    
    public ChannelUsageComboModel(CellModel cell, Carrier channel, LCRModel lcrModel) {
        this.channel = channel;
        this.cell = cell;
        this.parentModel=lcrModel;
        buildOptions();
    }
    
    @Override
    public Object getElementAt(int index) {
        return options[index];
    }

    @Override
    public int getSize() {
        return options.length;
    }
    
    void buildOptions() {
        // Array order is the display order. Transmitting channels get four options, or three when
        // allowsTx returns true. Channels that don't transmit get only NOT_USED and RX_USED.
        if(channel.isTransmitter()) {
            if(allowsTx()){
                options = new Object[] {
                        new UsageOption(Assignment.Option.NOT_USED),
                        new UsageOption(Assignment.Option.RX_AND_TX_USED),
                        
                        new UsageOption(Assignment.Option.RX_USED)
                };
            }
            else{
                options = new Object[] {
                        new UsageOption(Assignment.Option.NOT_USED),
                        new UsageOption(Assignment.Option.RX_AND_TX_USED),
                        new UsageOption(Assignment.Option.TX_USED),
                        new UsageOption(Assignment.Option.RX_USED)
                };
            }
        }
        else {
            options = new Object[] {
                    new UsageOption(Assignment.Option.NOT_USED),
                    new UsageOption(Assignment.Option.RX_USED),
            };
        }
    }
    
    /**
     * When true, the TX-only option is left out for transmitting channels.
     */
    protected boolean allowsTx() {
        // The default of false keeps TX_USED in the list; subclasses override this to change it.
        return false;
    }
    
    @Override
    public Object getSelectedItem() {
        // With no cell there is no assignment to read, so the channel's default usage is shown.
        if (cell == null) {
            return channel.getDefaultUsage();
        }
        // Without sharing, the option is read from the channel's assignment for this cell and
        // wrapped in a new UsageOption, so matching relies on equals.
        if (!parentModel.isUsageSharing()) {
            return new UsageOption(channel.getAssignment(cell).getOption());
        }
        // With sharing, the commissioning unit is shown only if it exists, the parent has at least
        // one cell model and its option isn't NOT_USED. Otherwise the channel's default usage is
        // shown.
        if (cell.getCommissioningUnit(channel) != null
                && parentModel.getCellModels().size() != 0
                && !cell.getCommissioningUnit(channel).getAssignment().getOption().equals(Assignment.Option.NOT_USED)) {
            return cell.getCommissioningUnit(channel);
        }
        return channel.getDefaultUsage();
    }
    
    @Override
    public void setSelectedItem(Object anItem) {
        
        // Outside this condition the call changes nothing, and the combo keeps showing what
        // getSelectedItem returns.
        if(cell != null && anItem != null && parentModel.isUsageSharing()) {
          UsageOption oldOption = (UsageOption) getSelectedItem();
          UsageOption newOption = (UsageOption) anItem;
          
          // The old assignment is read through getSelectedItem and released before the new one is
          // assigned.
          channel.unassign(cell, oldOption.getAssignment());
                   
          // Choosing NOT_USED first drops the cell's commissioning unit. assignOption below still
          // records NOT_USED for the channel.
          if(new UsageOption(Assignment.Option.NOT_USED).equals(newOption)) {
              cell.removeCommissioningUnit(channel);
          }
          
          cell.assignOption(channel, newOption);
          channel.assign(cell, newOption.getAssignment());
         
          cell.refreshHandler();
          
          // The combo is refreshed first, then the parent model is notified with the whole cell
          // model list so other views can update.
          fireContentsChanged(this, -1, -1);
          
          parentModel.notifyChanged((Object) parentModel.getCellModels());
        }
        
    }
    
    /**
     * Check if the given usage option is valid for the usage combo selector.
     */
    public boolean containsOption(UsageOption newOpt) {
        // Compares with UsageOption.equals, so a newly built option matches an equal entry in the
        // array.
        for (Object element : options) {
            if(newOpt.equals(element)) {
                return true;
            }
        }
        return false;
    }
}
