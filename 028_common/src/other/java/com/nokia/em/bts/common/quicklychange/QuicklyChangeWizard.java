/*
 * Drives the quickly change flow as an MVC controller, with a QuicklyChangeStepper as view and the
 * QuicklyChangeController as model. Construction replaces the static ScfOperation shared by all
 * instances and fills it with the model's configuration and only the accepted templates. apply
 * checks permission, then either starts delivery at once for an administrator, or validates and
 * builds SCFs through each commissioning mediator, shows errors, asks for reboot confirmation and
 * starts the stepper. The step callbacks then report progress and outcome, and the done flag ties
 * the completion message to a run started by apply.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.core.ScfOperation;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepItem;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepResult;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.gui.SaveDialogFactory;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProfile;
import com.nokia.em.sitemgr.services.commission.CommissionBatch;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.SaveNameUtil;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.commission.ScfTemplate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Quickly change flow controller class.
 * 
 */
public class QuicklyChangeWizard extends MvcController implements Action2, StepListener
{

  /** The shared SCF commission operation. */
  private static ScfOperation operation;

  private QuicklyChangeController controller;
  private QuicklyChangeStepper stepper;

  private final Translator messages;

  /**
   * Set by apply once the stepper is started and cleared by either outcome callback; the
   * administrator path in apply leaves it false.
   */
  private boolean done = false;

  private final Logger log;

  public QuicklyChangeWizard( QuicklyChangeController controller)
  {
  	boolean breakflg = QuicklyChangeStepper.breakFlag;
  	
    this.controller = controller;
    stepper = new QuicklyChangeStepper( this, this.controller);
    setView( stepper );
    setModel( this.controller  );
    
    // Must run before the operation is used below; each new wizard replaces the instance that
    // getOperation returns to every caller.
    initOperation();
    
    operation.setConfig( this.controller.getConfig() );
    final List< ScfTemplate > list = operation.getTemplates();
    // The template list is replaced by its accepted subset, passed with ScfKind.TEMPLATE and a new
    // empty CommissionBatch.
    operation.setTemplates( filterTemplates( list ), ScfKind.TEMPLATE, new CommissionBatch() );
       
    log = Logger.getLogger( this.getClass() );
    messages = TranslatorFactory.getInstance().getTranslator( this.getClass() );
    
    // If the authorization service is absent, admin keeps its default of false; a null profile
    // also counts as not an administrator.
    AuthorizationService as = ( AuthorizationService )PoseidonRuntime.getInstance().getService(AuthorizationServiceImpl.class);
    if(as!=null)
    {
      UserProfile userProfile = as.getUserProfile();
      admin = userProfile != null && userProfile.isAdmin();
    }
    
    // Toggle the SCF update flag while the break flag is set.
    if( breakflg )
    {
    	ScfUpdateFlags.enabled = ( !ScfUpdateFlags.enabled );
    }
  }
  
	public static void initOperation() 
	{
		operation = new ScfOperation( CommissionType.SCF_CREATION );
	}

	public static ScfOperation getOperation() 
	{
		return operation;
	}
  
  /**
   * Keeps templates whose status equals ScfTemplate.ACCEPTED, in their original order; an empty
   * input gives an empty list.
   */
  private List<ScfTemplate> filterTemplates(List<ScfTemplate> list)
  {
  	boolean breakflg = QuicklyChangeStepper.breakFlag;
  	
    List<ScfTemplate> retList = new ArrayList<ScfTemplate>(); 
    
    for(ScfTemplate scfTemplate : list)
    {
      if( scfTemplate.getStatus().equals(ScfTemplate.ACCEPTED))
      {
        retList.add(scfTemplate);
      }
      if(breakflg) break;
    }

    return retList;
  }
  
  /**
   * Returns true at the first parameter or attribute, on any top-level object of any given SCF,
   * whose metadata flag matches the table entry for its kind. Entries without metadata are
   * skipped, and an empty list gives false.
   */
  private boolean containsFlag(List<ScfEntry> scfList)
  {
  	boolean breakflg = QuicklyChangeStepper.breakFlag;
  	
  	MetadataNode meta;
    for(ScfEntry scf: scfList)
    {
      for(RamlObject site: ( List< RamlObject > )( List )scf.getDocument().getRoot().getChildren())
      {
      	for(RamlParameter par: ( List< RamlParameter > )( List )site.getParameters())
      	{
      		meta = par.getMetadata();
      		if(meta != null)
      		{
	          String reboot = meta.getFlag();
	          if(reboot != null && reboot.equals(strings[8]))
	          {
	            return true;
	          }
      		}
          if(breakflg) break;
      	}
      	for(RamlAttribute at: ( List< RamlAttribute > )( List )site.getAttributes())
      	{
      		meta = at.getMetadata();
      		if(meta != null)
      		{
	          String reboot = meta.getFlag();
	          if(reboot != null && reboot.equals(strings[7]))
	          {
	            return true;
	          }
      		}
          if(breakflg) break;
      	}

        if(breakflg) break;
      }
      
      if(breakflg) break;
    }
    return false;
  }  
  
  public void apply()
  {
  	boolean breakflg = QuicklyChangeStepper.breakFlag;
  	
    // When CoreContext refuses the operation, apply ends before anything is validated or started.
    if( !CoreContext.executeOperationOn( this.stepper, messages.getString( strings[2] )))
    {
      return;
    }
    
    // If user is ems admin, start delivery directly w/o SCF changes.
    if( admin )
    {
      // This path skips validation, reboot confirmation and listener registration, and leaves done
      // false, so processFinished shows no completion message for this run.
      stepper.startDelivery();
      return;
    }
    
    log.debug( strings[3] ); 
    
    CommissionBatch response = new CommissionBatch();
    operation.reset();

    final List<ScfEntry> scfList = new ArrayList<ScfEntry>();
    for( CommissionItem mediatorOrTarget : operation.getMediators() )
    {
      if( !(mediatorOrTarget instanceof CommissioningMediator) && !breakflg )
      {
        continue;
      }
      
      CommissioningMediator mediator = ( CommissioningMediator ) mediatorOrTarget;
      // For each mediator the order is begin, validate the controller's SCF into the batch, build
      // the SCF, then complete; complete runs only when buildScf returns.
      mediator.begin();
      response.add( mediator.validate( controller.getScf() ) );
      
      ScfEntry identifierZip;
      try
      {
        // A CommissionException from buildScf skips both adding the SCF and complete, while one
        // from complete comes after the SCF was added. Either way the validation result stays in
        // the batch and the loop continues.
        identifierZip = mediator.buildScf();                
        scfList.add( identifierZip );
        
        mediator.complete();
        
      }
      catch ( CommissionException e )
      {
        // catch the exception that is thrown by implementation e.g. if user press cancel
        e.printStackTrace();
        
      }
      
      if( breakflg )
      {
        break;
      }
    }

    // validate the commission batch in case there are errors
    if( !( response.isValid() ))
    {
    	// Errors are shown for any invalid batch, but apply stops only when CommissionValidator
    	// finds errors, so a batch that is invalid without errors goes on to the reboot check.
    	stepper.showErrors( response ); // display errors

    	if(CommissionValidator.hasErrors( response )) 
    	{
    		return;
    	}
    }
    
    // show the BTS Rebooting warning, if there are flags in the SCF.
    if( !stepper.confirmReboot(containsFlag(scfList)) ) 
    {
    	return;
    }
    
    // Registration comes before start so that this wizard is already listening when the stepper
    // begins.
    operation.addListener( this );
    
    stepper.start();
    done = true;
  }
  
  @Override
  public void execute()
  {
    stepper.setVisible( true );
  }

  /**
   * Provides export request, user selects where to save the SCF
   */
  public void exportScf()
  {
    // Parameter 1 of the operation supplies the default name, which SaveNameUtil combines with the
    // operation name.
    final String defName = (String) operation.getParameter( 1 );
    String defaultFileName = SaveNameUtil.buildFileName( operation.getName(), defName );
    // The filter uses the text after the last dot, so "a.b.xml" gives "xml"; with no dot,
    // lastIndexOf returns -1 and the whole name is used.
    String fileEnding = defaultFileName.substring( defaultFileName.lastIndexOf( '.' ) + 1 );
    final SaveChooser saveChooser = SaveDialogFactory.createSaveChooser( messages.getString( strings[5] ),
      defaultFileName, SaveNameUtil.getFileFilter( fileEnding ), strings[4], null );
    saveChooser.setConfirmOverwrite( true );
    // Null means no file was chosen, and nothing is written.
    final File exportFile = saveChooser.chooseFile();
    if( exportFile != null )
    {
      exportTo( exportFile );
    }
  }


  /**
   * Check if this wizard is already done, i.e. exported SCF file
   * @return if this wizard is done or not.
   */
  public boolean isDone()
  {
    return done;
  }

  /**
   * write SCF to file.
   * 
   * @param file in which persist the SCF.
   * @param s the SCF
   * @throws IOException in case the file cant be written.
   */
  private void writeScf( File file, ScfEntry s ) throws IOException
  {
    final List<ScfEntry> eList = new ArrayList<ScfEntry>();
    eList.add( s );
    SCFCollector sco = ( SCFCollector ) PoseidonRuntime.getInstance().getService( SCFCollector.class );
    // The collector turns the single entry into files, and the first of them is handed to
    // FileCopier. clearTempFiles then discards the collector's temporary files, but it is not
    // reached if copying throws.
    File scfFile = ( File ) sco.collectSCF( eList ).get( 0 );
    FileCopier.copy( file, scfFile );
    sco.clearTempFiles();
  }

  /** Export current configuration to given file.
   * 
   * @param file to receive the data.
   */
  public void exportTo( File file )
  {
    try
    {
      // Exports a clone of the current site rather than the SCFs built in apply. Any exception is
      // logged and printed, and the caller gets no failure signal.
      writeScf( file, controller.getConfig().cloneSite() );
    }
    catch ( Exception e )
    {
      log.error( strings[0], e );
      e.printStackTrace();
    }
  }

  @Override
  public void setVisible( boolean status )
  {
    super.setVisible( status );
    // The view is the stepper, so the controller's and the stepper's visibility stay in step.
    view.setVisible( status );
  }

  @Override
  public void processFinished(StepEvent event)
  {
    if ( this.done )
    {
      // Cleared first, so repeated finish events show the message only once per apply.
      this.done = false;
      FactoryFlags.showMessage( messages.getString( strings[6] ), null, false );
      stepper.stopProgress();
      stepper.complete();
      stepper.refresh();
    }
  }

  @Override
  public void processFailed(StepResult result)
  {
    // Clearing done means a later finish event shows no completion message.
    this.done = false;
    FactoryFlags.showMessage( messages.getString( strings[1] ), null, false );
    stepper.stopProgress();
    if ( result.getError().getCode() != null )
    {
    	// The error code's string form is parsed as an integer, so "7" becomes 7; a non-numeric
    	// code throws NumberFormatException here.
    	stepper.showFailure( Integer.valueOf( result.getError().getCode().toString() ), result );

      if( !QuicklyChangeStepper.breakFlag ) 
      {
        return;
      }
    }
    // When no error code is set, the fixed code 102 is passed.
    stepper.showFailure( 102, result );
  }

  @Override
  public void nextFlowSet(List<StepItem> nextFlow)
  {
  }

  @Override
  public void stepStarted(StepEvent event)
  {
    stepper.updateStep( event );
  }

  /** Decodes an entry of the string tables. */
  private static String decode( final String encoded )
  {
    // Each character is XORed with a mask that cycles every five positions, so the same routine
    // both encodes and decodes; the result is interned.
    final char[] chars = encoded.toCharArray();
    for ( int index = 0; index < chars.length; index++ )
    {
      final int mask;
      switch ( index % 5 )
      {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 8;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 56;
          break;
        default:
          mask = 1;
          break;
      }
      chars[index] = ( char )( chars[index] ^ mask );
    }
    return new String( chars ).intern();
  }

	/** the quickly change wizard title . */
	public static final String title = decode( "" );

	/** <code>true</code> if the user is ems administrator, otherwise <code>false</code>.*/
	private boolean admin;
  
  /** Strings that are not to be displayed to the user. */
  private static final String[] strings = new String[] { decode( "" ),
    decode( "" ),
    decode( "" ), 
    decode( "" ), 
    decode( "" ), 
    decode( "" ), 
    decode( "" ), 
    decode( "" ), 
    decode( "" )}; 
}
