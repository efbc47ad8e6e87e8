/*
 * Feeds a three-column Swing table with one row per GPS satellite vehicle of the cabinet model:
 * the satellite number, an in-use yes/no text and the signal level. The constructor registers with
 * the hardware model service and calls addListeners. That call fetches the cabinet, watches it for
 * newly created units and attaches a shared listener to each existing satellite. Any satellite
 * property change, or a newly created satellite, fires a full table refresh. When the hardware
 * model is destroyed, the cabinet reference is cleared and the table reports zero rows until the
 * model is created again.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GPSPropertiesTableModel extends AbstractTableModel implements BTSHwModelListener
{
  private BTSHwModelService myBTSHwModelService;
  private SatelliteVehicleModelListener mySVehicleModelListener;
  private List<String> myColumnNames;
  private ResourceBundle myRB;
  private CabinetModel myCabinet;

  /**
   * Column indexes, which match the order of myColumnNames. They are constants, so they can be
   * used as switch labels in getSVProperty.
   */
  private final int SV_ID_COLUMN = 0;
  private final int IN_USE_COLUMN = 1;
  private final int SIGNAL_LEVEL_COLUMN = 2;

  public GPSPropertiesTableModel()
  {
    myRB = I18n.getI18n().getBundle(getClass());
    myColumnNames = new ArrayList<String>();
    myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderSvId_Text"));
    myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderInUse_Text"));
    myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderSignalLevel_Text"));
    mySVehicleModelListener = new SatelliteVehicleModelListener();
    myBTSHwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    myBTSHwModelService.addHWModelListener(this);
    addListeners();
  }

  @Override
  public Class getColumnClass(final int theColumn)
  {
    if (SIGNAL_LEVEL_COLUMN == theColumn)
    {
      // The signal level is typed as Integer, so renderers and sorters treat it as a number. The
      // other columns are text.
      return Integer.class;
    }

    return String.class;
  }

  @Override
  public String getColumnName(final int theColumn)
  {
    // An index past the three headers gets an empty name instead of an exception.
    if (theColumn < myColumnNames.size())
    {
      return myColumnNames.get(theColumn);
    }
    return "";
  }

  @Override
  public int getColumnCount()
  {
    return myColumnNames.size();
  }

  @Override
  public int getRowCount()
  {
    int aSVCount = 0;
    if (myCabinet != null)
    {
      aSVCount = myCabinet.getSatelliteVehicleModels().size();
    }
    return aSVCount;
  }

  @Override
  public Object getValueAt(final int theRowIndex, final int theColumnIndex)
  {
    Object aValue = null;

    if (myCabinet != null)
    {
      List aSVModelList = myCabinet.getSatelliteVehicleModels();
      // A row beyond the current satellite list yields null, which guards against the list
      // shrinking between getRowCount and this call.
      if (aSVModelList.size() > theRowIndex)
      {
        aValue = getSVProperty(theRowIndex, theColumnIndex, (SatelliteVehicleModel) aSVModelList.get(theRowIndex));
      }
    }

    return aValue;
  }

  @Override
  public void hwModelCreated()
  {
    // Fetches the new cabinet model again and attaches listeners to it and to its satellites.
    addListeners();
  }

  @Override
  public void hwModelDestroyed()
  {
    myCabinet = null;
  }

  private void addListeners()
  {
    myCabinet = myBTSHwModelService.getCabinetModel(CabinetModel.class);
    // Only the "unitCreated" property is watched. Satellites added later are hooked up by
    // CabinetModelListener.
    myCabinet.addPropertyChangeListener("unitCreated", CoreUtils.spinOver(new CabinetModelListener()));

    List aSVModelList = myCabinet.getSatelliteVehicleModels();
    for (Iterator i = aSVModelList.iterator(); i.hasNext();)
    {
      ((SatelliteVehicleModel) i.next()).addPropertyChangeListener(mySVehicleModelListener);
    }
  }

  private Object getSVProperty(final int theRowIndex, final int theColumnIndex, final SatelliteVehicleModel theSV)
  {
    Object aValue;

    switch (theColumnIndex)
    {
      case SV_ID_COLUMN:
        aValue = theSV.getNumber();
        break;
      case IN_USE_COLUMN:
        // Produces localized yes or no text, not a Boolean, which matches the String column class.
        aValue = (theSV.isGPSsvInUse() ? myRB.getString("yes_Text") : myRB.getString("no_Text"));
        break;
      case SIGNAL_LEVEL_COLUMN:
        aValue = theSV.getSignalLevel();
        break;
      default:
        aValue = null;
        break;
    }
    return aValue;
  }

  protected class SatelliteVehicleModelListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(final PropertyChangeEvent theEvt)
    {
      fireTableDataChanged();
    }
  }

  protected class CabinetModelListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(final PropertyChangeEvent theEvt)
    {
      // Only unit-created events whose new value is a satellite affect the table. Those events
      // refresh the rows and attach the shared satellite listener, so that later changes to that
      // satellite also refresh.
      Object aSVModel = theEvt.getNewValue();
      if (aSVModel != null && aSVModel instanceof SatelliteVehicleModel)
      {
        fireTableDataChanged();
        ((SatelliteVehicleModel) aSVModel).addPropertyChangeListener((PropertyChangeListener) CoreUtils.spinOver(mySVehicleModelListener));
      }
    }
  }
}
