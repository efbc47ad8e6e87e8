package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCabling;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.view.TxCablingView;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.facility.UnitNameConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Wizard page controller for Tx cabling; it reads and writes cabling rows through TxCablingModel
 * and links each row to the cell of its WTR when saving.
 */
public class TxCablingController extends PageController
{

  protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_TXCabling";

  // view of Tx cabling page
  private TxCablingView         myTxCablingView;
  // model of Tx cabling page
  private TxCablingModel        myTxCablingModel;

  /**
   * Constructor is used in initializing Tx cabling controller
   * 
   * @param aName
   * @param aModel is TxCablingModel
   * @param aCommissioningMediator is CommissioningMediator
   * 
   */
  public TxCablingController( final String aName, final TxCablingModel aModel,
      final CommissioningMediator aCommissioningMediator )
  {
    super( aName, aModel, aCommissioningMediator );
    myTxCablingModel = aModel;

    // The view is built only after the model field is set, because the view is handed that model.
    myTxCablingView = new TxCablingView( this, myTxCablingModel );
    setView( myTxCablingView );

    // Disable finish button.
    setFinishEnabled( false );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getOnlineHelpId()
  {
    return SPECIFIC_HELP_ID;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean doPrevious()
  {
    myTxCablingView.resetPanelActivated();
    // Going back discards the LCR mappings made for this page, so the page does not leave
    // half-made mappings behind.
    myTxCablingModel.rollbackLCRMappings();
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveToModel()
  {
    myTxCablingModel.setModelChanged();
    // Cell ids must be written into the cablings before the LCR rules are told that cabling has
    // ended.
    linkTxCablingToLcr();

    // cell cabling end indication to LCR rules
    getCommissioningModel().getLCRModel().getLCRRules().cablingEnded();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validateUserInput()
  {
    // Revalidate cells
    ValidationResult result = getCommissioningModel().getLCRModel()
        .getLCRRules().areCellsLegal( getCommissioningModel().getUnits(), 2 );
    // The first failing result is returned as it stands, so its message reaches the user.
    if (!result.isOk())
    {
      return result;
    }

    return ValidationResult.createOkResult();
  }

  /**
   * Method is used in getting TxCabling data
   * 
   * @return List
   */
  protected final List getData()
  {
    return myTxCablingModel.getTxCablingUnits();
  }

  /**
   * Create main data used by this controller
   */
  public final void createDataStore()
  {
    // update refreshes all tx and wtr info
    myTxCablingModel.update();
  }

  /**
   * Update RuleManager
   */
  public void updateRules()
  {
    myTxCablingModel.createLCRMappings();
  }

  /**
   * Returns the cabling data row at the given index, or an empty Vector if the index is out of range.
   * 
   * @param aActionIntiator is int
   * @return Vector
   */
  public final Vector getUnitData( int aActionIntiator )
  {
    try
    {
      // An index past the end of the list gives an empty Vector instead of an exception; only
      // ArrayIndexOutOfBoundsException is caught.
      return (Vector) myTxCablingModel.getTxCablingData().get( aActionIntiator );
    }
    catch ( ArrayIndexOutOfBoundsException exp )
    {
      Logger.getLogger( getClass() ).error( exp );
    }
    return new Vector();
  }

  /**
   * Readable units are stored into Vector and it is returned at end
   * 
   * @param unitType is String
   * @return Vector
   */
  public final Vector getDetectedUnitIds( String unitType )
  {
    Vector av = new Vector();

    for ( Unit u : (Vector<Unit>) getCommissioningMediator().getUnits() )
    {
      // This is a substring match, so a unitType that is part of a longer name also matches; units
      // whose getExist() is false are skipped.
      if ( u.getName().indexOf( unitType ) > -1 && u.getExist() )
      {
        av.add( u.getName() );
      }
    }

    return av;
  }

  /**
   * Return List of Wtrs in form of WTRModel class
   * 
   * @return List
   */
  public final List getDefinedWtrs()
  {
    return myTxCablingModel.getWtrUnits();
  }

  /**
   * Return supported TX ports of the WTR with the given normal naming format
   * 
   * @return List of strings
   */
  protected final List getSupportedTxPorts( String wsmTXTXportStr )
  {
    List list = new ArrayList();
    boolean NotFound = true;
    List wtrInfos = myTxCablingModel.getWtrUnits();

    // The loop stops at the first WTR whose normal format matches; if none matches, an empty list
    // is returned.
    for ( int i = 0 ; i < wtrInfos.size() && NotFound ; i++ )
    {
      WTRModel wtrInfo = (WTRModel) wtrInfos.get( i );
      if ( wtrInfo.getNormalFormat().equals( wsmTXTXportStr ) )
      {
        // here it will be enough to have only one WtrInformation
        list = myTxCablingModel.getSupportedTxPorts( wtrInfo );
        NotFound = false;
      }

    }

    return list;
  }

  /**
   * 
   * Return True if the WTR cabling for asked Wtr is empty Empty means: No MRIs placed on WTR
   * 
   * @param wtr String, commissioning format (T1R 7 ??? format)
   * @return boolean
   */
  public final boolean isWTRCablingEmpty( String wtr )
  {
    List cablings = myTxCablingModel.getTxCablingUnits();
    List cabsForAsked = new ArrayList();

    // let's find cabling info for asked WTR
    for ( int i = 0 ; i < cablings.size() ; i++ )
    {
      TxCabling cInfo = (TxCabling) cablings.get( i );
      if ( UnitNameConverter.getName( cInfo.getWTR() ).equals( wtr.trim() ) )
      {
        cabsForAsked.add( cInfo );
      }
    }

    // The count starts at the number of cablings for this WTR and drops by one for each cabling
    // whose units are all empty, so a WTR with no cablings at all also counts as empty.
    int count = cabsForAsked.size();
    for ( int i = 0 ; i < cabsForAsked.size() ; i++ )
    {
      TxCabling cInfo = (TxCabling) cabsForAsked.get( i );
      if ( cInfo.areAllUnitsEmpty() )
      {
        count--;
      }
    }

    return count < 1;
  }

  /**
   * Return True if the WTR cabling for asked Wtr is not valid
   * 
   * @param aWtr is String
   * @return boolean
   */
  public final boolean isWTRCablingInvalid( String aWtr )
  {
    List cablings = myTxCablingModel.getTxCablingUnits();

    // let's find cabling info for asked WTR
    for ( int i = 0 ; i < cablings.size() ; i++ )
    {
      TxCabling cInfo = (TxCabling) cablings.get( i );
      if ( UnitNameConverter.getName( cInfo.getWTR() ).equals( aWtr.trim() ) )
      {
        // One badly defined cabling on this WTR is enough to make it invalid; the check depends on
        // whether WIC is supported.
        if ( !cInfo.isUnitsDefined( Tools.isWicSupported() ) )
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Return True if the any WTR cabling list is not valid
   * 
   * @return boolean
   */
  public final boolean isAnyWTRCablingInvalid()
  {
    List cis = myTxCablingModel.getTxCablingUnits();

    for ( int i = 0 ; i < cis.size() ; i++ )
    {
      // A WTR is checked again for each of its cablings; the answer is the same each time, so this
      // only costs time.
      if ( isWTRCablingInvalid( UnitNameConverter.getName( ( (TxCabling) cis.get( i ) ).getWTR() ) ) )
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Return STD information text for asked WTR
   * 
   * @param wtr String, commissioning format (T1R ?? 825 format)
   * @return String
   */
  public final String getWtrInformationText( String wtr )
  {
    StringBuffer text = new StringBuffer();

    WTRModel usage = getWtrUsageModel( UnitNameConverter.getComName( wtr ) );
    if ( usage != null )
    {
      Map subBoards = usage.getSubUnits();
      // A WTR without sub units is reported as a single TX1 line that carries the WTR's own linked
      // cell.
      if ( subBoards.isEmpty() )
      {
        String[] temp = { usage.getNormalFormat() + " " + "TX1", getString( "txCablingEmpty_Text" ),
            usage.getLinkedCellId() };
        text.append( Tools.replaceString( getString( "txCablingInfo1_Text" ), temp ) );
      }
      else
      {
        boolean tx1Exist = false;
        boolean tx2Exist = false;
        boolean txSumExist = false;
        String tx1CellId = "";
        String tx2CellId = "";
        Iterator iterator = subBoards.values().iterator();
        while ( iterator.hasNext() )
        {
          WTRModel taComming = (WTRModel) iterator.next();

          if ( taComming.getCommissioningFormat().indexOf( "TRX1" ) != -1 )
          {
            int txrx = taComming.getTxrxSelection();
            // Only selections 2 and 4 count as TX in use on this sub unit; selection 3 marks
            // summed TX and is checked separately below.
            if ( txrx == 2 || txrx == 4 )
            {
              tx1Exist = true;
              tx1CellId = taComming.getLinkedCellId();
            }
          }
          else if ( taComming.getCommissioningFormat().indexOf( "TRX2" ) != -1 )
          {
            int txrx = taComming.getTxrxSelection();
            if ( txrx == 2 || txrx == 4 )
            {
              tx2CellId = taComming.getLinkedCellId();
              tx2Exist = true;
            }
          }

          if ( taComming.getTxrxSelection() == 3 )
          {
            txSumExist = true;
          }
        }

        // Summed TX replaces the separate TX1 and TX2 lines, so those are printed only when no sum
        // exists.
        if ( txSumExist )
        {
          text.append( usage.getNormalFormat() + " " + getString( "txCablingSummed_Text" ) );
        }

        if ( tx1Exist && !txSumExist )
        {
          String[] temp = { usage.getNormalFormat() + " " + "TX1", getString( "txCablingEmpty_Text" ),
              tx1CellId };
          text.append( Tools.replaceString( getString( "txCablingInfo1_Text" ), temp ) );
        }

        if ( tx2Exist && !txSumExist )
        {
          // When both ports are in use, a joining word and a line break go between the TX1 and TX2
          // texts.
          if ( tx1Exist )
          {
            text.append( " " + getString( "txCablingAnd_Text" ) + "\n" );
          }
          String[] temp = { usage.getNormalFormat() + " " + "TX2", getString( "txCablingEmpty_Text" ),
              tx2CellId };
          text.append( Tools.replaceString( getString( "txCablingInfo1_Text" ), temp ) );
        }

        if ( !tx1Exist && !tx2Exist && !txSumExist )
        {
          text.append( getString( "txCablingEmptyWtr_Text" ) );
        }
      }
      // The closing period is added only when a usage model was found; otherwise an empty string
      // is returned.
      text.append( "." );
    }

    return text.toString();
  }

  /**
   * @return text for Concept information
   */
  public final String getConceptInformationText()
  {
    return getCommissioningModel().getBTSSettingsModel().getConcept().getName();
  }

  /**
   * Return WTR usage model.
   * 
   * @param comWtrFor String
   * @return WTRModel
   */
  private WTRModel getWtrUsageModel( String comWtrFor )
  {
    List infos = myTxCablingModel.getWtrUnits();
    for ( int j = 0 ; j < infos.size() ; j++ )
    {
      WTRModel usage = (WTRModel) infos.get( j );
      // A substring match on the commissioning format; the first match in list order is used.
      if ( usage.getCommissioningFormat().indexOf( comWtrFor ) > -1 )
      {
        return usage;
      }
    }
    return null;
  }

  /**
   * Populate linked cell ids into the Tx cablings.
   */
  private void linkTxCablingToLcr()
  {
    List txlist = myTxCablingModel.getTxCablingUnits();
    for ( int i = 0 ; i < txlist.size() ; i++ )
    {
      TxCabling bi = (TxCabling) txlist.get( i );
      WTRModel taCommInfo = getWtrUsageModel( bi.getWTR() );

      if ( taCommInfo != null )
      {
        Map subBoards = taCommInfo.getSubUnits();
        // With no sub units, every cabling of this WTR takes the WTR's own linked cell.
        if ( subBoards.size() == 0 )
        {
          bi.setLinkedCell( taCommInfo.getLinkedCellId() );
        }
        else
        {
          boolean adjusted = false;
          Iterator iterator = subBoards.values().iterator();
          // The loop stops at the first sub unit that matches the port; a TX1 or TX2 port with no
          // matching TRX sub unit keeps its old linked cell.
          while ( iterator.hasNext() && !adjusted )
          {
            WTRModel taComming = (WTRModel) iterator.next();
            if ( bi.getTXPort().equals( "TX1" ) )
            {
              if ( taComming.getCommissioningFormat().indexOf( "TRX1" ) != -1 )
              {
                bi.setLinkedCell( taComming.getLinkedCellId() );
                adjusted = true;
              }
            }
            else if ( bi.getTXPort().equals( "TX2" ) )
            {
              if ( taComming.getCommissioningFormat().indexOf( "TRX2" ) != -1 )
              {
                bi.setLinkedCell( taComming.getLinkedCellId() );
                adjusted = true;
              }
            }
            else if ( bi.getTXPort().equals( "SUMTX" ) )
            {
              // SUMTX takes the cell of whichever sub unit comes first in the map, with no format
              // check.
              bi.setLinkedCell( taComming.getLinkedCellId() );
              adjusted = true;
            }
          }
        }
      }
    }
  }
}
