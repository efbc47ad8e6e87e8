/*
 * Holds the external alarm input lines for commissioning: it loads them from a RAML bean or an XML
 * document, lets the table model edit them, validates them and writes them back to a bean or into
 * report nodes. The lines live in the inherited mySettings list, where line Id n sits at index
 * n-1, and the methods that walk the lines use Ids 1 to 24. A block of lines that starts at the
 * alarm Id given in the local cell settings model is filled in automatically as mains break and
 * PSM alarm lines. Each init ends with setMainsBreaks(false) to fill that block. When the cell
 * settings change, update clears the block that was last applied and fills it again at its new
 * place.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.nora.commissioning.EACSettingsInputTableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.EACBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.ExternalAlarmBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ApplyMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Registered as an observer of the local cell settings model, so edits to the alarm Id, line count
 * or PSM count there reach this model through update.
 */
public class EACSettingsInputModel extends EACSettingsModel implements Observer
{
    /**
     * Door switch in use flag; it stays true until an init reads a stored value.
     */
    protected boolean myDoorAlarmState = true;

    /**
     * PSM line count of the block that was last applied, kept so that setMainsBreaks(true) can
     * clear exactly that block before a new one is filled.
     */
    protected int myPSMAlarmLinesCount = 0;
    /**
     * Id of the first mains break line as read from the cell settings model, or -1 when that text
     * can't be parsed.
     */
    protected int myMainsPowerAlarmId = -1;
    /**
     * Number of mains break lines from the cell settings model, not counting the PSM lines that
     * follow them.
     */
    protected int myNmuMainsPowerAlarmLines = -1;
    /**
     * Start Id and line count of the block that was last applied, copied from the current values
     * at the end of setMainsBreaks.
     */
    protected int myMainsBreakLineCount = 0;
    protected int myMainsBreakLineStartId = 0;
    /**
     * Smoke alarm polarity; init from a bean only accepts "Normally_open" or "Normally_closed" and
     * falls back to "Normally_open".
     */
    protected String mySmokeAlarmPolarity = "Normally_open";
    /**
     * Current PSM alarm line count from the cell settings model, refreshed by updateEACSettings.
     */
    protected int myNumPSMAlarmLines = 0;

    /**
     * Observer registration and table model creation come after super, so getParentModel() and
     * this instance are usable by then.
     */
    public EACSettingsInputModel(CommissioningModel theParent,
            RAMLMetadataInitializer theRamlMetadataInitializer)
    {
        super( theParent, theRamlMetadataInitializer );

        getParentModel().getLocalCellSettingsModel().addObserver( this );

        myTableModel = new EACSettingsInputTableModel( this );

        // The argument only sets the capacity, so the list starts empty; an init must fill it
        // before any method reads lines by index.
        mySettings = new ArrayList<EACBean>( getMaxExtAlarmID() );
    }

    /**
     * Reports only the first problem in a dialog and returns false, or returns true when none is
     * found; a missing mains alarm Id is checked before any line when isIntSDUsed() holds.
     */
    @Override
    public boolean checkValues( ArrayList<EACBean> theSettings )
    {
        String errorString = "";
        boolean isValid = true;
        // Label for one alarm line, used in the dialog title and in lower case inside the message.
        String line = getString( "eacAlarm_Text" );

        String aComp = "";
        if( myMainsPowerAlarmId == -1 && isIntSDUsed() )
        {
            errorString = getString( "eacPowerAlarmIdError_Text" );
        }
        else
        {
            // Only enabled lines are checked; polarity is tested before severity, so a line that
            // lacks both is reported for its polarity.
            for( int i = 0 ; i < theSettings.size() ; ++i )
            {
                errorString = "";
                ExternalAlarmBean aLine = (ExternalAlarmBean) theSettings.get( i );

                if( aLine.isEnabled() )
                {
                    if( aLine.getPolarity().equals( "" ) )
                    {
                        aComp = getString( "PolarityColumn_Text" );
                    }
                    else if( aLine.getSeverity().equals( "" ) )
                    {
                        aComp = getString( "SeverityColumn_Text" );
                    }

                    // fill in the error string variable
                    if( aComp != null && !aComp.equals( "" ) )
                    {
                        // The line number shown is 24 plus the list index, so the entry at index 2
                        // is reported as 26.
                        String[] subs = { aComp, line.toLowerCase(), "" + ( 24 + i ) };
                        errorString = Tools.replaceString( getString( "eacSettinsLineDefineError" ), subs );
                    }

                    // Leaving the loop at the first error keeps errorString and aComp for that
                    // line, which the dialog below uses.
                    if( !errorString.equals( "" ) )
                    {
                        break;
                    }
                }
            }
        }

        if( !errorString.equals( "" ) )
        {
            StaticDialogs
                    .getInformationDialog( Tools.replaceString( getString( "eacSettingsLineError_Title" ), line ), Tools
                            .replaceString( getString( "eacSettingsHeadline_Title" ), aComp ), errorString, null )
                    .setVisible( true );

            isValid = false;
        }

        return isValid;
    }

    /**
     * Builds one report row in column order: Id, Yes/No for in use, description, polarity display
     * text, severity, start delay and cancel delay.
     */
    public Vector<String> createTableRow( ExternalAlarmBean theSettings )
    {
        Vector aVec = new Vector();
        ExternalAlarmBean val = theSettings;

        aVec.add( String.valueOf( val.getId() ) );
        aVec.add( val.getInUse() == 1 ? "Yes" : "No" );
        aVec.add( String.valueOf( val.getDescription() ) );
        // The stored polarity value is looked up in myPolaritySettings, and the text at the same
        // index in myPolarityTexts is shown.
        aVec.add( EACSettingsInputTableModel.myPolarityTexts[getItemIndex( val
                .getPolarity(), EACSettingsInputTableModel.myPolaritySettings )] );
        aVec.add( String.valueOf( val.getSeverity() ) );

        aVec.add( String.valueOf( val.getStartDelay() ) );
        aVec.add( String.valueOf( val.getCancelDelay() ) );
        return aVec;
    }

    public boolean getDoorAlarmState()
    {
        return myDoorAlarmState;
    }

    public final String getSmokeAlarmPolarity()
    {
        return mySmokeAlarmPolarity;
    }

    public int getPSMAlarmCount()
    {
        return myNumPSMAlarmLines;
    }

    /**
     * Loads from a RAML bean: every line from Id 1 to getMaxExtAlarmID() is first created blank,
     * and then the stored lines are written over them by Id.
     */
    @Override
    public void init( BTSSCBean theSettings )
    {
        // read door alarm status, commissioning type is not manual
        if( !ApplyMode.MANUAL.equals( getParentModel().getCommissioningType() ) )
        {
            // Door switch and smoke polarity are only read when the commissioning type is not
            // MANUAL; otherwise the current field values are kept.
            myDoorAlarmState = theSettings.isDoorSwitchInUse();
            mySmokeAlarmPolarity = theSettings.getSmokeAlarmPolarity();
            if( !mySmokeAlarmPolarity.equals( "Normally_closed" )
                    && !mySmokeAlarmPolarity.equals( "Normally_open" ) )
            {
                mySmokeAlarmPolarity = "Normally_open";
            }
        }

        // if cabinet type is not a dummy cabinet
        if( Tools.getCabinetType() != 3 )
        {
            // Cabinet type 3 skips the alarm lines completely, so mySettings and the mains break
            // block stay as they were.
            List aList = theSettings.getExternalAlarmList();
            int listSize = aList.size();
            // These are still empty during the first loop, so each blank line gets empty polarity,
            // description and severity; the second loop reuses them as temporaries.
            String name = "", polarity = "", desc = "";
            int maxID = getMaxExtAlarmID();
            // Clearing first makes add(i, tmp) append, so line Id i+1 ends up at index i.
            mySettings.clear();

            for( int i = 0 ; i < maxID ; ++i )
            {
                try
                {
                    ExternalAlarmBean tmp = new ExternalAlarmBean();
                    tmp.setId( i + 1 );
                    tmp.setPolarity( polarity );
                    tmp.setInUse( 0 );
                    tmp.setDescription( name );
                    tmp.setSeverity( desc );

                    mySettings.add( i, tmp );
                }
                catch( NumberFormatException e )
                {
                    myLogger.debug( "Failed to create EACBean[]:",
                            e );
                }
            }

            // Each stored line replaces the fields of the blank line at index Id-1; an Id of -1
            // marks a line to skip.
            for( int i = 0 ; i < listSize ; ++i )
            {
                ExternalAlarmBean aTmp = (ExternalAlarmBean) aList.get( i );

                int id = aTmp.getId();
                int inuse = aTmp.getInUse();
                name = aTmp.getDescription();
                polarity = aTmp.getPolarity();
                desc = aTmp.getSeverity();
                int start_delay = aTmp.getStartDelay();
                int cancel_delay = aTmp.getCancelDelay();
                try
                {

                    if( id != -1 )
                    {
                        mySettings.get( id - 1 ).setId( id );
                        ( (ExternalAlarmBean) mySettings.get( id - 1 ) ).setPolarity( polarity );
                        ( (ExternalAlarmBean) mySettings.get( id - 1 ) ).setInUse( inuse == 1 ? 1 : 0 );
                        // A description longer than getMaxExtAlarmName() is dropped and stored as
                        // empty rather than cut short.
                        if( name.length() > getMaxExtAlarmName() )
                        {
                            name = "";
                        }
                        mySettings.get( id - 1 ).setDescription( name );
                        ( (ExternalAlarmBean) mySettings.get( id - 1 ) ).setSeverity( desc );
                        ( (ExternalAlarmBean) mySettings.get( id - 1 ) ).setStartDelay( start_delay );
                        ( (ExternalAlarmBean) mySettings.get( id - 1 ) ).setCancelDelay( cancel_delay );
                    }
                }
                catch( NumberFormatException e )
                {
                    myLogger.debug( "Failed to create EACBean[]:",
                            e );
                }
            }

            // update attributes
            setMainsBreaks( false );
        }
    }

    /**
     * Loads from an XML document; the door switch element is added first when it is missing, so
     * the read below always finds a value.
     */
    @Override
    public void init( Document theDocument )
    {
        // read door alarm status
        // this part is needed for XML files
        // where there is no door alarm information defined
        if( theDocument.getElementsByTagName( "Door.Switch.In.Use" ).getLength() == 0 )
        {
            // No door alarm information found. Creating it now...
            XmlTools.makeNode( theDocument, theDocument
                    .getElementsByTagName( "External.Alarm.Sub-System" ).item( 0 ), "Door.Switch.In.Use", "0" );

            myLogger.debug( "Door Switch information element created." );
        }
        // get door alarm status
        myDoorAlarmState = XmlTools.getNodeValue( theDocument, "External.Alarm.Sub-System", "Door.Switch.In.Use" )
                .equals( "1" );

        // Unlike the bean path, the polarity read here is kept without checking it against the two
        // known values.
        mySmokeAlarmPolarity = XmlTools.getNodeValue( theDocument, "Smoke.Alarm", "Polarity" );

        // Lines are inserted at positions 0 to 23, so on the empty list left by the constructor,
        // line Id i ends up at index i-1.
        getEACSettingsFromXML( theDocument );

        // update attributes
        setMainsBreaks( false );
    }

    /**
     * Despite its name, this copies the lines out of mySettings into theBean: a line from Id 1 to
     * 24 is written as a new bean only when its description, polarity and severity are all
     * non-empty.
     */
    @Override
    public void getEACSettingsFromBean( BTSSCBean theBean )
    {
        ExternalAlarmBean aBean;
        List tempList = new ArrayList();
        // With no lines loaded the bean gets an empty list; otherwise at least 24 entries are
        // read.
        if( mySettings.size() > 0 )
        {
            int tmpID = 0;
            for( int i = 1 ; i < 25 ; ++i )
            {
                tmpID = i;
                ExternalAlarmBean tmp = (ExternalAlarmBean) mySettings.get( i - 1 );

                // An incomplete line is left out even if it is in use, while a complete line that
                // is not in use is still written, with its in-use value of 0.
                if( tmp.getDescription().equals( "" ) || tmp.getPolarity().equals( "" )
                        || tmp.getSeverity().equals( "" ) )
                {
                    continue;
                }

                aBean = new ExternalAlarmBean();
                aBean.setId( tmpID );
                aBean.setDescription( tmp.getDescription() );
                aBean.setInUse( tmp.getInUse() );
                aBean.setPolarity( tmp.getPolarity() );
                aBean.setSeverity( tmp.getSeverity() );
                aBean.setStartDelay( tmp.getStartDelay() );
                aBean.setCancelDelay( tmp.getCancelDelay() );

                tempList.add( aBean );
            }
        }

        theBean.setExternalAlarmList( tempList );
    }

    public void setDoorAlarmState( boolean theDoorAlarmState )
    {
        myDoorAlarmState = theDoorAlarmState;
    }

    /**
     * Moves the mains break block: when theInited is true, the block that was last applied is
     * cleared, then updateEACSettings fills the new block, and last the new range is stored for
     * the next call.
     */
    public void setMainsBreaks( boolean theInited )
    {
        ExternalAlarmBean aLine;
        // in 1st round remove attributes from old mains break location - only
        // if
        // those were previously included
        if( theInited && myMainsBreakLineCount + myPSMAlarmLinesCount > 0 )
        {
            // Clears Ids from the old start over the mains and PSM lines together; for example,
            // start 5 with 3 lines and 3 PSM lines clears Ids 5 to 10.
            for( int i = myMainsBreakLineStartId ; i < myMainsBreakLineStartId + myMainsBreakLineCount
                    + myPSMAlarmLinesCount ; i++ )
            {
                aLine = (ExternalAlarmBean) getEACLine( i - 1 );
                if( aLine != null )
                {
                    aLine.setMainsAlarm( false );
                    aLine.setId( aLine.getId() );
                    aLine.setDescription( "" );
                    aLine.setInUse( 0 );
                    aLine.setSeverity( "" );
                    aLine.setPolarity( "" );
                    aLine.setStartDelay( 0 );
                    aLine.setCancelDelay( 0 );
                }
            }
        }

        // Save all changes to EAC data.
        updateEACSettings( theInited );

        // update NMU mains alarm lines location and count -> used in
        // GUI data model
        myMainsBreakLineStartId = myMainsPowerAlarmId;
        // These copies are what the next setMainsBreaks(true) clears, so they must match what
        // updateEACSettings just applied.
        myMainsBreakLineCount = myNmuMainsPowerAlarmLines;

        // update PSM Alarm lines location and count -> used in
        // GUI data model
        myPSMAlarmLinesCount = myNumPSMAlarmLines;

    }

    public final void setSmokeAlarmPolarity( String theSmokeAlarmPolarity )
    {
        mySmokeAlarmPolarity = theSmokeAlarmPolarity;
    }

    /**
     * Called by the cell settings model when it notifies; the block is moved first, and then the
     * BBU type index of the table model is set from the mains alarm line count.
     */
    @Override
    public void update( Observable theObservable, Object theParam )
    {
        // 1. in table mains break attributes are automatically reset
        // 2. cell settings, BBU data has been updated
        setMainsBreaks( true );

        // update mains break lines based on value in Cell Settings dialog
        updateMainsBreakAttributes( getMainsPowerAlarmId(), getMainsPowerAlarmLineCount() );
    }

    /**
     * Reads the mains alarm Id, line count and PSM count from the cell settings and rewrites every
     * line in that block; lines outside the block are not touched here.
     */
    public void updateEACSettings( boolean alarmInit )
    {
        try
        {
            myMainsPowerAlarmId = Tools
                    .parseInt( getParentModel().getLocalCellSettingsModel().getAlarmID() );
        }
        catch( NumberFormatException nfe )
        {
            myLogger.debug( "Failed to parse mains power alarm id.",
                    nfe );
            myMainsPowerAlarmId = -1;
        }

        myNmuMainsPowerAlarmLines = Tools.parseInt( getParentModel()
                .getLocalCellSettingsModel().getLineCount() );

        myNumPSMAlarmLines = getParentModel().getLocalCellSettingsModel()
                .getPSMAlarmCount();

        // A line is in the block when it is the alarm Id itself, or, with more than one mains
        // line, when it lies from the alarm Id up to before Id plus mains lines plus PSM lines;
        // with Id 5, 3 lines and 3 PSM lines that is Ids 5 to 10.
        for( int i = 1 ; i < 25 ; ++i )
        {

            // mark lines that belong to the mains break / PSM alarm range
            boolean breakLine = false;

            if( i == myMainsPowerAlarmId )
            {
                breakLine = true;
            }
            else if( myNmuMainsPowerAlarmLines > 1 && i >= myMainsPowerAlarmId
                    && i < myMainsPowerAlarmId + myNmuMainsPowerAlarmLines + myNumPSMAlarmLines )
            {
                breakLine = true;
            }

            ExternalAlarmBean aTmp = (ExternalAlarmBean) mySettings.get( i - 1 );

            if( aTmp == null )
            {
                aTmp = new ExternalAlarmBean();
            }
            aTmp.setId( i );

            String desc = "Mains Break";
            // With the other BBU type every line in the block is called "Mains Break", without a
            // line number or any PSM naming.
            if( getParentModel().getLocalCellSettingsModel()
                    .isBBUTypeOther() && breakLine )
            {
                aTmp.setInUse( 1 );
                aTmp.setDescription( desc );
                if( !alarmInit )
                {

                    aTmp.setSeverity( ( aTmp.getSeverity().equals( "" ) ) ? "Critical" : aTmp
                            .getSeverity() );
                    // An empty severity is filled with "Critical" here, as in the init branch
                    // below; the current polarity is kept.
                    aTmp.setPolarity( aTmp.getPolarity() );

                    aTmp.setStartDelay( aTmp.getStartDelay() );
                    aTmp.setCancelDelay( aTmp.getCancelDelay() );
                }
                else
                {

                    aTmp.setPolarity( "" );
                    aTmp.setSeverity( "Critical" );

                    aTmp.setStartDelay( 0 );
                    aTmp.setCancelDelay( 0 );
                }
            }
            else
            {
                if( breakLine )
                {
                    aTmp.setInUse( 1 );
                    int count = i - myMainsPowerAlarmId + 1;
                    desc = "Mains Break";

                    String severity = "Critical";
                    String polarity = "Normally_open";

                    // The test is on the sum, so any split that totals 6 lines names positions 4
                    // to 6 as PSM critical, major and minor, with severities to match, and
                    // positions 1 to 3 as "Mains Break L1" to "L3".
                    if( myNmuMainsPowerAlarmLines + myNumPSMAlarmLines == 6 )
                    {
                        // PSM usage - 3 alarms in one PSM
                        if( count == 4 )
                        {
                            desc = "PSM Critical alarm";
                            severity = "Critical";
                        }
                        else if( count == 5 )
                        {
                            desc = "PSM Major alarm";
                            severity = "Major";
                        }
                        else if( count == 6 )
                        {
                            desc = "PSM Minor alarm";
                            severity = "Minor";
                        }
                        else
                        {
                            desc += " L" + count;
                        }
                    }
                    else if( myNmuMainsPowerAlarmLines > 1 )
                    {
                        desc += " L" + count;
                    }
                    else
                    {
                        // A single mains line keeps the plain "Mains Break" description and gets
                        // an empty preset polarity.
                        polarity = "";
                    }

                    aTmp.setDescription( desc );

                    // On a recompute that is not the first, the first three positions keep their
                    // severity and only positions 4 and up get the preset; polarity and delays are
                    // kept.
                    if( !alarmInit )
                    {
                        if( 3 >= count )
                        {
                            // first 3 line not get severity from preset
                            aTmp.setSeverity( aTmp.getSeverity() );
                        }
                        else
                        {
                            // else set severity from preset to new lines
                            aTmp.setSeverity( severity );
                        }
                        // keep current polarity
                        aTmp.setPolarity( aTmp.getPolarity() );

                        aTmp.setStartDelay( aTmp.getStartDelay() );
                        aTmp.setCancelDelay( aTmp.getCancelDelay() );
                    }
                    else
                    {
                        aTmp.setSeverity( severity );
                        aTmp.setPolarity( polarity );

                        aTmp.setStartDelay( 0 );
                        aTmp.setCancelDelay( 0 );
                    }
                }
            }
        }
    }

    /**
     * Door switch, smoke alarm in use and smoke polarity are written for every cabinet type; only
     * a cabinet type other than 3 also gets its alarm line list.
     */
    @Override
    public void writeToRAML( BTSSCBean theBean )
    {
        // if it is a not a Dummy Cabinet
        if( Tools.getCabinetType() != 3 )
        {
            theBean.setDoorSwitchInUse( getDoorAlarmState() );
            theBean.setSmokeAlarmInUse( isSmokeAlarmDetected() );
            theBean.setSmokeAlarmPolarity( getSmokeAlarmPolarity() );
            getEACSettingsFromBean( theBean );
        }
        else
        {
            theBean.setSmokeAlarmInUse( isSmokeAlarmDetected() );
            theBean.setSmokeAlarmPolarity( getSmokeAlarmPolarity() );
            theBean.setDoorSwitchInUse( getDoorAlarmState() );
        }
    }

    /**
     * Chooses the BBU type index of the table from the line count alone: 1 gives 1, more than 1
     * gives 0, and 0 or less gives -1.
     */
    public final void updateMainsBreakAttributes( int theLineStartId, int theLineCount )
    {
        if( theLineCount == 1 )
        {
            // single mains break line
            ( (EACSettingsInputTableModel) myTableModel ).setBBUTypeIndex( 1 );
        }
        else if( theLineCount > 1 )
        {
            // other type bbu
            ( (EACSettingsInputTableModel) myTableModel ).setBBUTypeIndex( 0 );
        }
        else
        {
            // no power break
            ( (EACSettingsInputTableModel) myTableModel ).setBBUTypeIndex( -1 );
        }
    }

    /**
     * Builds one line for each Id from 1 to 24 out of the Line nodes of
     * External.Alarm.Input.Signals and returns the number added, which is 24 when the loop
     * completes.
     */
    @Override
    protected int getEACSettingsFromXML( Document theDocument )
    {
        int lineCount = 0;
        int i;
        Node node;
        String section = "External.Alarm.Input.Signals";

        int inuse = 0;
        int start_delay = 0;
        int cancel_delay = 0;
        boolean mainsAlarm = false;
        String name = "";
        String severity = "";
        String polarity = "";

        // The mains alarm Id and line count must be read before the loop, because each line's
        // mainsAlarm flag depends on them.
        getMainPowerAlarm();

        for( i = 1 ; i < 25 ; ++i )
        {
            node = XmlTools.getNodeByAttribute( theDocument, section, "Line", "Id",
                    String.valueOf( i ) );

            // Defaults are reset for every line, so a line whose node or child is missing can't
            // take over values from the line before it.
            mainsAlarm = false;
            start_delay = 0;
            cancel_delay = 0;
            name = "";
            severity = "";
            polarity = "";

            // Here the mains range covers only the mains lines, from the alarm Id to Id plus lines
            // minus 1, and leaves out the PSM lines that updateEACSettings includes.
            if( i == myMainsPowerAlarmId )
            {
                mainsAlarm = true;
            }
            else if( myNmuMainsPowerAlarmLines > 1 && i >= myMainsPowerAlarmId
                    && i <= myMainsPowerAlarmId + myNmuMainsPowerAlarmLines - 1 )
            {
                mainsAlarm = true;
            }

            try
            {
                // The stored severity is a number used as an index into mySeveritySettings; a
                // missing node, text that is not a number or an index out of range all give an
                // empty severity.
                severity = EACSettingsInputTableModel.mySeveritySettings[Tools
                        .parseInt( XmlTools.getNodeValue( node, "Severity" ) )];
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse severity from XML, set to default" );
                severity = "";
            }

            try
            {
                start_delay = Integer.parseInt( XmlTools.getNodeValue( node, "Start.Delay" ) );
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse startDelay from XML, set to default" );
                start_delay = 0;
            }

            try
            {
                cancel_delay = Integer.parseInt( XmlTools.getNodeValue( node, "Cancel.Delay" ) );
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse cancelDelay from XML, set to default" );
                cancel_delay = 0;
            }

            try
            {
                inuse = Integer.valueOf( XmlTools.getNodeValue( node, "In.Use" ) );
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse inUse from XML, set to default" );
                inuse = 0;
            }
            // Any value other than 1, including a parse failure, is stored as not in use.
            inuse = ( inuse == 1 ) ? 1 : 0;

            try
            {
                name = XmlTools.getNodeValue( node, "Description" );
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse description from XML, set to default" );
                name = "";
            }

            try
            {
                polarity = XmlTools.getNodeValue( node, "Polarity" );
            }
            catch( Exception e )
            {
                myLogger.debug( "Failed to parse ploarity from XML, set to default" );
                polarity = "";
            }

            ExternalAlarmBean aValue = new ExternalAlarmBean( i, inuse, name, polarity,
                    severity, start_delay, cancel_delay, mainsAlarm );

            // set default polarity to enabled mains break lines
            if( getParentModel().getLocalCellSettingsModel()
                    .isBBUTypeOther() && mainsAlarm )
            {
                if( aValue.getPolarity().equalsIgnoreCase( "" ) && aValue.isEnabled() )
                {
                    aValue.setPolarity( "" );
                }
            }
            else
                if( mainsAlarm && aValue.getPolarity().equalsIgnoreCase( "" )
                        && aValue.isEnabled() )
                {
                    aValue.setPolarity( "Normally_open" );
                }

            mySettings.add( lineCount++, aValue );
        }
        return lineCount;
    }

    /**
     * Refreshes only the mains alarm Id and line count from the cell settings; the PSM count is
     * not read here.
     */
    protected void getMainPowerAlarm()
    {
        try
        {
            myMainsPowerAlarmId = Tools
                    .parseInt( getParentModel().getLocalCellSettingsModel().getAlarmID() );
        }
        catch( NumberFormatException nfe )
        {
            myLogger.debug( "Failed to parse mains power alarm id.",
                    nfe );
            myMainsPowerAlarmId = -1;
        }

        myNmuMainsPowerAlarmLines = Tools.parseInt( getParentModel()
                .getLocalCellSettingsModel().getLineCount() );
    }

    /**
     * Builds the report title node with one table of the lines that have a description, polarity
     * and severity, using the same columns as the input table.
     */
    @Override
    protected PAbstractNode getEACSettingsReportNode()
    {
        PAbstractNode rootNode;

        // EAC Table
        rootNode = new PTitleNode( getString( "EACSettings.AlarmTableTitle_Text" ), true, 1, null );
        String aVal;

        Vector _aVec = new Vector();
        ArrayList _aList = getSettings();
        for( int i = 0 ; i < _aList.size() ; i++ )
        {

            aVal = ( (EACBean) _aList.get( i ) ).getDescription();
            if( aVal.length() > 0 )
            {
                if( ( (ExternalAlarmBean) _aList.get( i ) ).getPolarity().equals( "" ) )
                {
                    continue;
                }
                else if( ( (ExternalAlarmBean) _aList.get( i ) ).getSeverity().equals( "" ) )
                {
                    continue;
                }

                _aVec.add( createTableRow( (ExternalAlarmBean) _aList.get( i ) ) );
            }
        }

        PAbstractNode node = new PTableLeafNode( true, true );

        Vector _vColNames = ( (EACSettingsInputTableModel) myTableModel ).getColumnNames();

        ( (PTableLeafNode) node )
                .setTableModel( new DefaultTableModel( _aVec, _vColNames ) );
        rootNode.addChild( node );
        return rootNode;
    }

    /**
     * Adds a table with the door switch state, plus a smoke alarm row for cabinet type 7, to the
     * inherited myPAbstractNode and returns that node, so each call adds another child to it.
     */
    @Override
    protected PAbstractNode getTableReport()
    {
        PAbstractNode aNode;
        // Report Table for EAC Settings

        aNode = new PTableLeafNode( true, false );

        String value;
        // doorswitch
        value = getDoorAlarmState() ? getString( "DoorSwitchAlarm_In_Use_Text" ) : getString( "DoorSwitchAlarm_Not_In_Use_Text" );
        ( (PTableLeafNode) aNode ).addRow( createReportChildNode( getString( "DoorSwitchAlarm_Text" ), value ) );

        // smoke
        if( Tools.getCabinetType() == 7 )
        {
            // "Normally_closed" is shown with the low text; any other polarity is shown with the
            // high text.
            value = getSmokeAlarmPolarity().equals( "Normally_closed" ) ?
                    getString( "SmokeAlarmLow_Text" ) : getString( "SmokeAlarmHigh_Text" );
            ( (PTableLeafNode) aNode ).addRow( createReportChildNode( getString( "SmokeAlarm_Text" ), value ) );
        }

        myPAbstractNode.addChild( aNode );
        return myPAbstractNode;
    }
}
