package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.SubrackDef;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspDef;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Class for HSPA cell grouping ui-components. Handles carrier and WSP checkboxes.
 */
public class CellGroupUIUtilites
{
  /**
   * Returns {@link JCheckBox} with given WSP that handles group interactions automatically.
   * Its automatic actions include changing groups and group removal.
   * 
   * @param aWsp WSP
   * @return check box
   */
  protected MyWspCheckBox getWspCheckBox(WspDef aWsp)
  {
    // The constructor registers the new box on the WSP, so each call replaces the box that the WSP
    // refers to.
    return new MyWspCheckBox(aWsp);
  }

  /**
   * Returns {@link JCheckBox} with given index and frequency layer that handles group interactions 
   * automatically. Its automatic actions include changing groups and group removal.
   * 
   * @param index Indexed order (WO0/PO0/DO0 = 0, WO1/PO1/DO1 = 1, ...)
   * @param layer Frequency layer handled by check box
   * @return check box
   */
  protected MyCarrierCheckBox getCarrierCheckBox(int index, FrequencyLayer layer)
  {
    // The constructor writes the index into the layer and registers the box on it. The layer's
    // index and box therefore follow the last box created for it.
    return new MyCarrierCheckBox(index, layer);
  }

  /**
   * Returns {@link TableCellRenderer} with given default renderer. Default renderer should be 
   * defined in sub class. This renderer uses delegation and simply adjust alignment of given 
   * renderer when it is executed.
   * 
   * @param aRenderer Renderer to be used by new renderer
   * @return Renderer to be used effectively for HSPA cell grouping page
   */
  protected HspaMappingTableHeaderRenderer getHspaMappingTableHeaderRenderer(
                                                                 TableCellRenderer aRenderer)
  {
    // The given renderer is wrapped rather than replaced, so its look is kept and only the
    // alignment changes.
    return new HspaMappingTableHeaderRenderer(aRenderer);
  }

  /**
   * <code>TableCellRenderer</code> implementation that uses delegation to give effective
   * renderer, and adjust only alignment of that renderer.
   */
  protected class HspaMappingTableHeaderRenderer implements TableCellRenderer
  {
    /** Default renderer. */
    TableCellRenderer myRenderer;

    /**
     * Constructor.
     * 
     * @param aRenderer default renderer.
     */
    protected HspaMappingTableHeaderRenderer(TableCellRenderer aRenderer)
    {
      myRenderer = aRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object aValue,
                                                   boolean anIsSelected, boolean hasFocus, 
                                                   int aRow, int aColumn)
    {
      // The delegate renders first, so the alignment set below overrides whatever the delegate
      // chose.
      Component component = myRenderer.getTableCellRendererComponent(aTable, 
                                                                     aValue, 
                                                                     anIsSelected, 
                                                                     hasFocus, 
                                                                     aRow, 
                                                                     aColumn);
      // Column 0 is right-aligned and every other column is set to left.
      if (component instanceof AbstractButton && aColumn == 0)
      {
        ((AbstractButton)component).setHorizontalAlignment(SwingConstants.RIGHT);
      }
      else if (component instanceof AbstractButton)
      {
        ((AbstractButton)component).setHorizontalAlignment(SwingConstants.LEFT);
      }
      
      return component;
    }
  }

  /**
   * Check box for one WSP. Changing its group keeps the WSP's group and the group's WSP id list in
   * step.
   */
  public class MyWspCheckBox extends MyCheckBox
  {
    /** My WSP. */
    private WspDef            myWsp;

    /**
     * Constructor.
     * 
     * @param aWsp WSP that this check box handles.
     */
    protected MyWspCheckBox(WspDef aWsp)
    {
      super();
      myWsp = aWsp;
      // This back-reference lets the WSP reach its check box.
      myWsp.setWspCheckBox(this);
    }

    /**
     * Returns WSP handled by this checkbox.
     * 
     * @return WSP
     */
    protected final WspDef getWsp()
    {
      return myWsp;
    }

    /**
     * Returns subrack of the WSP handled by this checkbox.
     * 
     * @return subrack of WSP
     */
    protected final SubrackDef getSubrack()
    {
      return myWsp.getSubrack();
    }

    /**
     * Returns the number of the WSP handled by this checkbox.
     * 
     * @return String number of WSP
     */
    protected String getNumber()
    {
      return myWsp.getId();
    }

    /**
     * Tells if this is a WSP handled by this checkbox a unit.
     * 
     * @return true, if it's unit
     *         otherwise, false
     */
    protected boolean isUnit()
    {
      return myWsp.isUnit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setGroup(CellGroup aGroup)
    {
      // The old group is captured before super overwrites myGroup, because removal must happen
      // from the group the WSP was in.
      CellGroup old = myGroup;
      super.setGroup(aGroup);

      // aGroup must be non-null, since equals is called on it. NULL_GROUP means "no group": the id
      // is removed from the previous group and added only to a real group.
      myWsp.setGroup(aGroup);
      old.removeWsp(myWsp.getId());
      if (!aGroup.equals(CellGroup.NULL_GROUP))
      {
        aGroup.addWsp(myWsp.getId());
      }
    }
  }

  /**
   * Check box bound to one frequency layer. Its enabled state also drives the text fields of its
   * cell labels.
   */
  public class MyCarrierCheckBox extends MyCheckBox
  {
    /** Cell field names of this cell */
    final private ArrayList<PStaticLabel> myCellLabels = new ArrayList<PStaticLabel>();

    /** Frequency layer */
    private FrequencyLayer                 myFrequencyLayer;
    
    /** Partner carrier checkboxes for this carrier check box.*/
    final private ArrayList<MyCarrierCheckBox> myPartners = new ArrayList<MyCarrierCheckBox>();

    /**
     * Constructor.
     * 
     * @param aIndex Index
     * 
     * @param aLayer Frequency layer
     */
    protected MyCarrierCheckBox(int aIndex, FrequencyLayer aLayer)
    {
      super();
      myFrequencyLayer = aLayer;
      myFrequencyLayer.setIndex(aIndex);
      // The layer keeps this box so that its partners' boxes can be looked up in getPartners.
      myFrequencyLayer.setCarrierBox(this);
    }
    
    protected final void addCellLabel(PStaticLabel aLabel)
    {
      myCellLabels.add(aLabel);
    }

    /**
     * Returns partner carrier checkboxes of this carrier check box.
     * 
     * @return partner carrier checkboxes
     */
    protected final ArrayList<MyCarrierCheckBox> getPartners()
    {
      // The list is rebuilt on every call and the same instance is returned, so a list held by a
      // caller changes on the next call.
      myPartners.clear();
      
      for (FrequencyLayer layer : myFrequencyLayer.getPartners())
      {
        myPartners.add(layer.getCarrierBox());
      }
      
      return myPartners;
    }
    
    /**
     * Returns frequency layer that this carrier check box handles.
     * 
     * @return frequency layer
     */
    protected final FrequencyLayer getFrequencyLayer()
    {
      return myFrequencyLayer;
    }
    
    /**
     * Sets new frequency layer.
     * 
     * @param aFrequencyLayer
     */
    protected void setFrequencyLayer(FrequencyLayer aFrequencyLayer)
    {
      myFrequencyLayer = aFrequencyLayer;
    }

    /**
     * Returns index of the frequency layer.
     * 
     * @return index of the frequency layer
     */
    protected int getIndex()
    {
      return myFrequencyLayer.getIndex();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setGroup(CellGroup aGroup)
    {
      // The null check covers a layer cleared through setFrequencyLayer(null). In that case only
      // the box keeps the group.
      super.setGroup(aGroup);

      // Sets the new groups automatically to frequency layer
      if (myFrequencyLayer != null)
      {
     // CellGroup is handled by frequency layer here, not carrier check box
         myFrequencyLayer.setCellGroup(aGroup);
      }
      
    }

    @Override
    public void setEnabled(boolean aEnabled)
    {
      // The cell label fields follow the box, so disabling a carrier also greys out its cells.
      super.setEnabled(aEnabled);
      
      for (PStaticLabel label : myCellLabels)
      {
        label.getTextField().setEnabled(aEnabled);
      }
    }
  }

  /**
   * The group starts as NULL_GROUP rather than null, so subclasses can compare against it before
   * any group is set.
   */
  protected class MyCheckBox extends JCheckBox
  {
    /** Cell group (@see {@link CellGroup}). */
    protected CellGroup myGroup = CellGroup.NULL_GROUP;


    /**
     * Sets cell group.
     * 
     * @param aGroup new group
     */
    void setGroup(CellGroup aGroup)
    {
      myGroup = aGroup;
    }

    /**
     * Returns cell group to which this cell belongs to.
     * 
     * @return cell group
     */
    protected final CellGroup getGroup()
    {
      return myGroup;
    }
  }
}
