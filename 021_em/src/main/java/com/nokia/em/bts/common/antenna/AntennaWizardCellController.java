/*
 * Holds a working copy of the antenna setting rows for the wizard's local cell resource page, lets
 * the view bind serial numbers to cell ids in that copy, and writes it back only when Next is
 * accepted. The constructor and updateData pull the rows, serial numbers and counts from
 * AntennaWizardController, and the IDX_ constants give the column layout of each row.
 * getNumberBinding, setNumberBinding and changeCellId edit arrSettings, whose first numSettings
 * rows are live. moveNextPressed runs checkDifferentLcrId, the view's stopEditing and checkValues
 * in turn, then saveSettings, which drops rows with unknown serial numbers and copies the rest
 * into the array from getAntennaSettings.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AntennaWizardCellController extends AntennaWizardPanelController
{
    private AntennaWizardController parentController;

    private AntennaWizardCellView view;
    /**
     * True when the parent reported a non-zero count of commissioned antennas at construction;
     * updateData does not refresh it, and it decides whether the LCR ids of the rows are
     * collected.
     */
    private boolean blnRetCommissioned;
    private int numMaxCells;
    /**
     * Count of live rows at the top of arrSettings; setNumberBinding can raise it and
     * removeInvalidSettings lowers it.
     */
    private int numSettings;
    /**
     * Sized at twice the original row count so setNumberBinding can append rows past the original
     * count.
     */
    private String[][] arrSettings;
    /**
     * Serial numbers known to the parent; a row whose serial number is not in here is treated as
     * stale and is dropped on save.
     */
    private String[] arrNumbers;
    private String[][] arrOrigSettings;
    private AntennaWizardView parentView;
    
    /**
     * Lets panelActivated re-read arrOrigSettings only once, so coming back to this page later
     * keeps the unsaved edits in the work rows.
     */
    private boolean blnFirstActivation = true;
    
    protected final static int I_BOUND_TO_THIS_LCR  = 1;
    protected final static int I_BOUND_TO_OTHER_LCR = 2;
    protected final static int I_BOUND_TO_NOTHING   = 3;

    /**
     * Column indexes within one setting row; createInitialSetting fills all seven and
     * removeInvalidSettings moves all seven.
     */
    private final static int IDX_ID              = 0;
    private final static int IDX_TYPE            = 1;
    private final static int IDX_SN              = 2;
    private final static int IDX_MINT            = 3;
    private final static int IDX_MAXT            = 4;
    private final static int IDX_LCR             = 5;
    private final static int IDX_ANG             = 6;
    /**
     * Ids of the commissioning bean's LCEL children, filled by checkDifferentLcrId and shown by
     * the view when ids differ; it keeps its previous value when the bean is null or has no cells.
     */
    private String[]         arrBtsLcrIds        = null;

    public AntennaWizardCellController( AntennaWizardController parentController,
            AntennaWizardView parentView )
    {
        super( parentController );

        this.parentController = parentController;
        this.parentView = parentView;

        this.numMaxCells        = this.parentController.getMaxNumberOfCells();

        this.arrOrigSettings       = this.parentController.getAntennaSettings();
        // At least one original row is required, because the column count is read from row 0. The
        // doubled row count is the ceiling for numSettings: adding a row past it throws
        // ArrayIndexOutOfBoundsException.
        arrSettings             = new String[2 * arrOrigSettings.length][arrOrigSettings[0].length];

        copyOriginalSettingsToWorkArray();

        this.numSettings       = this.parentController.getNumberOfCommissionedAntennas();
        this.blnRetCommissioned = ( this.numSettings != 0 );

        this.arrNumbers       = this.parentController.getSerialNumbers();

        if ( blnRetCommissioned )
        {
        }

        view = new AntennaWizardCellView( this, parentView );
        setView( view );
    }

    /**
        This method is called when the panel is activated and handles
        the first activation specifically.
    **/
    protected final void panelActivated()
    {
        // The first activation copies arrOrigSettings again, picking up anything written into that
        // array since the constructor ran.
        if ( blnFirstActivation )
        {
            blnFirstActivation = false;
            copyOriginalSettingsToWorkArray();
        }

        super.panelActivated();
    }

    protected final int getMaxNumberOfCells()
    {
        return ( this.numMaxCells );
    }

    protected final String getHelpId()
    {
        return ( "Real_Tilt_Wizard_Local_Cell_Resources" );
    }

    protected final boolean moveNextPressed()
    {
        // checkDifferentLcrId is evaluated first and fills arrBtsLcrIds, which the view then
        // receives; the page stays put when the ids differ and the view returns false.
        if ( this.checkDifferentLcrId() &&  ! this.view.showDifferentLcrIdInfo( this.arrBtsLcrIds ) )
        {
            return ( false );
        }
        else
        {
            // Pending table edits must be committed before checkValues reads the rows. If editing
            // cannot be stopped or a value is invalid, nothing is saved and false keeps the page.
            if ( this.view.stopEditing() )
            {
                if ( this.checkValues() )
                {
                    saveSettings();
                }
                else
                {
                    return ( false );
                }
            }
            else
            {
                return ( false );
            }

        }

        return ( true );
    }

    protected final boolean movePreviousPressed()
    {
        // Going back commits table edits but neither validates nor saves, so arrOrigSettings is
        // unchanged while the work rows keep the edits.
        if ( this.view.stopEditing() )
        {
            resetPanelActivated();
            parentView.setNextButtonEnabled( true );
            super.movePreviousPressed();
            return ( true );
        }
        else
        {
            return ( false );
        }
    }

    /**
     * Overwrites only the first arrOrigSettings.length work rows; blnRetCommissioned and
     * blnFirstActivation keep their values.
     */
    protected final void updateData()
    {
        this.numMaxCells        = this.parentController.getMaxNumberOfCells();

        this.arrOrigSettings      = this.parentController.getAntennaSettings();
        copyOriginalSettingsToWorkArray();

        this.numSettings       = this.parentController.getNumberOfCommissionedAntennas();

        this.arrNumbers       = this.parentController.getSerialNumbers();
    }

    /**
     * Returns the distinct LCR ids of the live rows when antennas were commissioned, otherwise the
     * LCEL cell ids, or null when neither exists. For example, rows with LCR 1, 1, 2 and cells 1,
     * 3 give {1, 2}, and the view shows the cell ids once because 2 is not among them.
     */
    protected final String[] getLcrIds()
    {
        String[] arrSettingIds       = null;
        String[] arrRetIds           = null;
        Vector   vSettingIds        = new Vector();
        BTSSCFBean CommissioningBean = this.parentController.getCommissioningBean();

        if ( this.blnRetCommissioned )
        {
            for ( int i = 0; i < this.numSettings; ++i )
            {
                if ( !vSettingIds.contains( this.arrSettings[i][IDX_LCR] ) )
                {
                    vSettingIds.add( this.arrSettings[i][IDX_LCR] );
                }
            }

            arrSettingIds = new String[vSettingIds.size()];
            vSettingIds.copyInto( arrSettingIds );
        }

        if ( CommissioningBean != null )
        {
            Vector vLcrIds = new Vector( this.numMaxCells );
            List   lstCells = CommissioningBean.getChilds( "LCEL" );
            Iterator it = lstCells.iterator();

            while ( it.hasNext() )
            {
                CellBean cb = ( CellBean )it.next();
                vLcrIds.add( cb.getId() );
            }

            if ( vLcrIds.size() > 0 )
            {
                arrRetIds = new String[vLcrIds.size()];
                vLcrIds.copyInto( arrRetIds );
            }
        }

        if ( arrSettingIds != null && arrRetIds != null )
        {
            for ( int i = 0; i < arrSettingIds.length; ++i )
            {
                boolean diff = true;

                for ( int j = 0; j < arrRetIds.length; ++j )
                {
                    if ( arrRetIds[j].equals( arrSettingIds[i] ) )
                    {
                        diff = false;

                        break;
                    }
                }

                if ( diff )
                {
                    this.view.showDifferentLcrIdInfo( arrRetIds );

                    break;
                }
            }
        }

        if ( arrSettingIds != null )
        {
            return ( arrSettingIds );
        }
        else
        {
            return ( arrRetIds );
        }
    }

    /**
     * Same comparison as getLcrIds without showing anything. It returns true at the first row LCR
     * id missing from the cell ids, and false when all match or either set is absent.
     */
    protected final boolean checkDifferentLcrId()
    {
        String[] arrSettingIds       = null;
        Vector   vSettingIds        = new Vector();
        BTSSCFBean CommissioningBean = this.parentController.getCommissioningBean();

        if ( this.blnRetCommissioned )
        {
            for ( int i = 0; i < this.numSettings; ++i )
            {
                if ( !vSettingIds.contains( this.arrSettings[i][IDX_LCR] ) )
                {
                    vSettingIds.add( this.arrSettings[i][IDX_LCR] );
                }
            }

            arrSettingIds = new String[vSettingIds.size()];
            vSettingIds.copyInto( arrSettingIds );
        }

        if ( CommissioningBean != null )
        {
            Vector vLcrIds = new Vector( this.numMaxCells );
            List   lstCells = CommissioningBean.getChilds( "LCEL" );
            Iterator it = lstCells.iterator();

            while ( it.hasNext() )
            {
                CellBean cb = ( CellBean )it.next();
                vLcrIds.add( cb.getId() );
            }

            if ( vLcrIds.size() > 0 )
            {
                this.arrBtsLcrIds = new String[vLcrIds.size()];
                vLcrIds.copyInto( this.arrBtsLcrIds );
            }
        }

        if ( arrSettingIds != null && this.arrBtsLcrIds != null )
        {
            for ( int i = 0; i < arrSettingIds.length; ++i )
            {
                boolean diff = true;

                for ( int j = 0; j < this.arrBtsLcrIds.length; ++j )
                {
                    if ( this.arrBtsLcrIds[j].equals( arrSettingIds[i] ) )
                    {
                        diff = false;

                        break;
                    }
                }

                if ( diff )
                {
                    return ( true );
                }
            }
        }

        return ( false );
    }

    protected final String[] getAllSerialNumbers()
    {
        return ( this.arrNumbers );
    }

    /**
     * Only the first live row whose serial number equals id counts. With cellId 3, that row's LCR
     * 3 gives I_BOUND_TO_THIS_LCR, LCR 5 gives I_BOUND_TO_OTHER_LCR, and LCR -1 or no such row
     * gives I_BOUND_TO_NOTHING.
     */
    protected final int getNumberBinding( String cellId, String id )
    {
        int intBinding   = AntennaWizardCellController.I_BOUND_TO_NOTHING;

        for ( int i = 0; i < this.numSettings; ++i )
        {
            String currId = this.arrSettings[i][IDX_SN];

            if ( currId.equals( id ) )
            {
                if ( this.arrSettings[i][IDX_LCR].equals( cellId ) )
                {
                    intBinding = AntennaWizardCellController.I_BOUND_TO_THIS_LCR;
                }
                else if ( !this.arrSettings[i][IDX_LCR].equals( "-1" ) )
                {
                    intBinding = AntennaWizardCellController.I_BOUND_TO_OTHER_LCR;
                }

                // else the number is not bound to any cell
                break;
            }
        }

        return ( intBinding );
    }

    /**
     * An existing row gets cellId, or -1 when status is false. If id has no row, status is not
     * consulted. The first row of cellId with a serial number unknown to the parent is reused for
     * id; otherwise a new row is appended at numSettings.
     */
    protected final void setNumberBinding( String cellId, String id, boolean status )
    {
        boolean blnAdd = true;

        for ( int i = 0; i < this.numSettings; ++i )
        {
            if ( this.arrSettings[i][IDX_SN].equals( id ) )
            {
                this.arrSettings[i][IDX_LCR] = ( status ? cellId : "-1" );
                blnAdd = false;

                break;
            }
        }

        boolean blnOk = false;

        if ( blnAdd )
        {
            for ( int i = 0; i < this.numSettings; ++i )
            {
                if ( this.arrSettings[i][IDX_LCR].equals( cellId ) && !arrayContains( this.arrSettings[i][IDX_SN], this.arrNumbers ) )
                {
                    this.arrSettings[i][IDX_SN] = id;
                    this.arrSettings[i][IDX_ID] = id;
                    blnOk = true;

                    break;
                }
            }

            if ( !blnOk )
            {
                createInitialSetting( this.arrSettings, this.numSettings, id, cellId );
                ++this.numSettings;
            }
        }
    }

    /**
     * Every live row bound to lcrId moves to newId, so all antennas of that cell follow the
     * rename.
     */
    protected final void changeCellId( String lcrId, String newId )
    {
        for ( int i = 0; i < this.numSettings; ++i )
        {
            if ( this.arrSettings[i][IDX_LCR].equals( lcrId ) )
            {
                this.arrSettings[i][IDX_LCR] = newId;
            }
        }
    }

    /**
     * Returns false only when every known serial number is bound elsewhere, so an empty serial
     * number list gives false.
     */
    protected final boolean isAnyAntennaUnbound()
    {
        for ( int i = 0; i < this.arrNumbers.length; ++i )
        {
            // Because "-1" is passed as the cell, a row with LCR "-1" yields BOUND_TO_THIS_LCR and a
            // serial number with no row BOUND_TO_NOTHING; only BOUND_TO_OTHER_LCR counts as bound.
            if ( getNumberBinding( "-1", this.arrNumbers[i] ) != AntennaWizardCellController.I_BOUND_TO_OTHER_LCR )
            {
                return ( true );
            }
        }

        return ( false );
    }

    /**
     * Placeholder row: every column is -1 except that id fills both id and serial number, and
     * cellId fills the LCR.
     */
    private final void createInitialSetting( String[][] arrSet, int setIdx, String id, String cellId )
    {
        arrSet[setIdx][IDX_ID]   = id;
        arrSet[setIdx][IDX_TYPE] = "-1";
        arrSet[setIdx][IDX_SN]   = id;

        arrSet[setIdx][IDX_MINT] = "-1";
        arrSet[setIdx][IDX_MAXT] = "-1";

        arrSet[setIdx][IDX_LCR]  = cellId;
        arrSet[setIdx][IDX_ANG]  = "-1";
    }

    private final boolean arrayContains( Object elem, Object[] arr )
    {
        for ( int i = 0; i < arr.length; ++i )
        {
            if ( arr[i].equals( elem ) )
            {
                return ( true );
            }
        }

        return ( false );
    }

    /**
     * Drops live rows whose serial number is not in arrNumbers by shifting later rows up one place
     * and resetting the freed last row. For example, rows A, X, B with X unknown become A, B and a
     * placeholder, and numSettings falls from 3 to 2.
     */
    private final void removeInvalidSettings()
    {
        for ( int i = 0; i < this.numSettings; ++i )
        {
            if ( !arrayContains( this.arrSettings[i][IDX_SN], this.arrNumbers ) )
            {
                for ( int j = i; j < this.numSettings - 1; ++j )
                {
                    this.arrSettings[j][IDX_ID]   = this.arrSettings[j + 1][IDX_ID];
                    this.arrSettings[j][IDX_TYPE] = this.arrSettings[j + 1][IDX_TYPE];
                    this.arrSettings[j][IDX_SN]   = this.arrSettings[j + 1][IDX_SN];
                    this.arrSettings[j][IDX_MINT] = this.arrSettings[j + 1][IDX_MINT];
                    this.arrSettings[j][IDX_MAXT] = this.arrSettings[j + 1][IDX_MAXT];
                    this.arrSettings[j][IDX_LCR]  = this.arrSettings[j + 1][IDX_LCR];
                    this.arrSettings[j][IDX_ANG]  = this.arrSettings[j + 1][IDX_ANG];
                }

                createInitialSetting( this.arrSettings, ( this.numSettings - 1 ), "-1", "-1" );
                --this.numSettings;
                // Index i now holds the row moved up from i + 1, so it must be checked again.
                --i;
            }
        }
    }

    /**
     * Checks only rows with a known serial number and reports the first bad LCR id. Blank text or
     * the view's default id gives error kind 1, and text that is not an int gives kind 2; "12"
     * passes, "1a" fails with kind 2.
     */
    private final boolean checkValues()
    {
        String dId = this.view.getDefaultId();

        for ( int i = 0; i < this.numSettings; ++i )
        {
            if ( arrayContains( this.arrSettings[i][IDX_SN], this.arrNumbers ) )
            {
                if ( this.arrSettings[i][IDX_LCR].trim().equals( "" ) || this.arrSettings[i][IDX_LCR].trim().equals( dId ) )
                {
                    this.view.showInvalidLcrIdError( 1, this.arrSettings[i][IDX_SN] );

                    return ( false );
                }
                else
                {
                    try
                    {
                        Integer.parseInt( this.arrSettings[i][IDX_LCR].trim() );
                    }
                    catch ( NumberFormatException nfe )
                    {
                        this.view.showInvalidLcrIdError( 2, this.arrSettings[i][IDX_SN] );

                        return ( false );
                    }
                }
            }
        }

        return ( true );
    }

    /**
     * Invalid rows go first so that numSettings, the copied rows and the count sent to the parent
     * agree.
     */
    private final void saveSettings()
    {
        removeInvalidSettings();
        copyWorkSettingsToOriginalArray();
        this.parentController.updateSettingCount( this.numSettings );
    }

    private final void copyOriginalSettingsToWorkArray()
    {
        for ( int i = 0; i < this.arrOrigSettings.length; ++i )
        {
            for ( int j = 0; j < this.arrOrigSettings[0].length; ++j )
            {
                this.arrSettings[i][j] = this.arrOrigSettings[i][j];
            }
        }
    }

    /**
     * numSettings must not exceed arrOrigSettings.length. Rows past numSettings are reset to
     * placeholders so no removed row stays in the original array.
     */
    private final void copyWorkSettingsToOriginalArray()
    {
        // sets the actual commissioning data
        for ( int i = 0; i < this.numSettings; ++i )
        {
            for ( int j = 0; j < this.arrOrigSettings[0].length; ++j )
            {
                this.arrOrigSettings[i][j] = this.arrSettings[i][j];
            }
        }

        // fill empty rows
        for ( int i = this.numSettings; i < this.arrOrigSettings.length; ++i )
        {
            createInitialSetting( this.arrOrigSettings, i, "-1", "-1" );
        }

    }
}
