/*
 * Drives a quick-change dialog. The constructor creates a QuickChangeView bound to a
 * QuickChangeReceiver model. It seeds a static CommissionModel, shared by every instance and
 * exposed through getStepModel, with the receiver's commissioning item and only its template
 * sessions, and it reads the user's authorization profile. commit asks for confirmation, then
 * either opens a wizard for an allowed profile or runs the full path. The full path prevalidates
 * each commissioning controller, shows the results, stops on errors, asks for a second
 * confirmation and starts commissioning with this controller as progress listener. Progress
 * callbacks update the view, and completion or failure clears the commissioned flag and notifies
 * the user.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissionModel;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepCompletedEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailedEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.ResultEvaluator;
import com.nokia.em.sitemgr.gui.SaveChooserFactory;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProfile;
import com.nokia.em.sitemgr.services.commission.CommissionEntry;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionResults;
import com.nokia.em.sitemgr.services.commission.CommissionSession2;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.FileDialogs;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * 
 * QuickChangeController
 * 
 * controls interaction between views and models
 * 
 */

public class QuickChangeController extends AbstractMvcController implements Action2, StepProgressListener
{

	/**
	 * Model passed in by the creator; it supplies the commissioning item, the site entry used in
	 * prevalidation and the item written by saveTo.
	 */
	private QuickChangeReceiver owner;

	private QuickChangeView commissionMediator;

	/**
	 * Static, so creating a new controller replaces the model seen by every other instance and by
	 * getStepModel.
	 */
	private static CommissionModel sharedStep;

	/**
	 * Set true only after commit starts commissioning; processCompleted acts only while it is
	 * true, and both completion handlers reset it.
	 */
	private boolean commissioned = false;

	private final Logger logger;

	private final MessageBundle messages;

	public static final String sharedTitle = decode( "" );

    /**
     * Computed once in the constructor; a missing service or profile counts as not allowed.
     */
    private boolean profileAllowed;

    private static final String[] strings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

	public static void initStep()
	{
		// Replaces any earlier model; the constructor calls this before configuring sessions.
		sharedStep = new CommissionModel( CommissionType.SCF_CREATION );
	}

	public static CommissionModel getStepModel()
	{
		return sharedStep;
	}

	public QuickChangeController( QuickChangeReceiver owner )
	{
		super();
		boolean flag = QuickChangeView.breakFlag;

		this.owner = owner;

		commissionMediator = new QuickChangeView( this, this.owner );
		setView( commissionMediator );
		setModel( this.owner );

		// The model must exist before the item is set and the sessions are read below.
		initStep();
		sharedStep.setCommissioningItem( this.owner.getCommissioningModel() );

		// Sessions are read back after the item is set, narrowed to templates, and reinstalled in
		// TEMPLATE mode with empty results.
		List<CommissionSession2> dashboardSessions = sharedStep.getSessions();
		List<CommissionSession2> templateSessions = filterTemplates( dashboardSessions );
		sharedStep.setSessions( templateSessions, CommissionMode.TEMPLATE, new CommissionResults() );

		logger = Logger.getLogger( getClass() );
		messages = TranslatorFactory.getInstance().getBundle( getClass() );

        // The service is looked up by its implementation class and may be null; then profile stays
        // null and profileAllowed is false.
        AuthorizationService authorizationService = (AuthorizationService) PoseidonRuntime.getInstance().getService( AuthorizationServiceImpl.class );
        UserProfile profile = null;
        if ( authorizationService != null ){
        	profile = authorizationService.getUserProfile();
        }
        profileAllowed = profile != null && profile.isAllowed();
        if ( flag )
        {
            ScfUpdateState.counter++;
        }

	}

	/**
	 * Returns a new list holding the sessions whose type equals TEMPLATE_TYPE, in input order; the
	 * argument is left untouched and an empty input gives an empty list.
	 */
	private List<CommissionSession2> filterTemplates( List<CommissionSession2> sessions )
	{
		List<CommissionSession2> templateSessions = new ArrayList();
		for ( CommissionSession2 session : sessions )
		{
			if ( session.getType().equals( CommissionSession2.TEMPLATE_TYPE ) )
			{
				templateSessions.add( session );
			}
			if ( QuickChangeView.breakFlag ) break;
		}
		return templateSessions;
	}

	/*
	 * checks whether an attribute or value of the given configurations
	 * carries metadata with one of the marker tags
	 */

    private boolean hasSpecificParameter(List<CopiedRamlEntry> configurations){

        // Attributes and values are matched against two different tags; the first match anywhere
        // returns true, and an empty list returns false.
        for (CopiedRamlEntry entry: configurations)
        {
            for (RamlElement element : entry.getRaml().getCmData().getManagedObjects() )
            {
                for (RamlAttribute attribute : element.getAttributes() )
                {
                    RamlMetadataItem ramlMDItem = attribute.getMetadata();
                    // Attributes without metadata or with a null tag are skipped.
                    if (ramlMDItem != null)
                    {
                        String val = ramlMDItem.getTag();
                        if (val != null && val.equals(strings[3]))
                        {
                            return true;
                        }
                    }
                    if (QuickChangeView.breakFlag) break;
                }
                for (RamlValue value: element.getValues())
                {

                    // Values follow the same rule as attributes, but against the second tag.
                    RamlMetadataItem ramlMDItem = value.getMetadata();
                    if (ramlMDItem != null)
                    {
                        String val = ramlMDItem.getTag();
                        if (val != null && val.equals(strings[4]))
                        {
                            return true;
                        }
                    }
                    if (QuickChangeView.breakFlag) break;
                }
                if (QuickChangeView.breakFlag) break;
            }
            if (QuickChangeView.breakFlag) break;
        }
        return false;
    }

	/**
	 * CommissionException is rethrown without a throws clause, so it must be unchecked; other
	 * exceptions propagate directly.
	 */
	public void commit()
	{
		try
		{
			// Declining here leaves the shared model and the commissioned flag untouched.
			if (!AppSession.confirm(commissionMediator, messages.getString(strings[1]))) return;

            if (!profileAllowed) {

                logger.debug(strings[0]);
                // Clears earlier state in the shared model before prevalidating again.
                sharedStep.reset();
                CommissionResults results = new CommissionResults();
                List<CopiedRamlEntry> inputs = new ArrayList();
                for (CommissionEntry commissionable : sharedStep.getCommissionables()) {
                    // Controllers are prepared, prevalidated against the receiver's site entry,
                    // and their entries collected for the tag check.
                    if (commissionable instanceof CommissioningController || QuickChangeView.breakFlag) {

                        CommissioningController controller = (CommissioningController) commissionable;
                        controller.prepare();

                        results.add(controller.prevalidate(owner.getSiteEntry()));

                        // A CommissionException here is printed and the loop continues with the
                        // next entry; the prevalidation result already added stays in results.
                        try {
                            inputs.add(controller.getEntry());
                            controller.release();
                        } catch (CommissionException e) {
                            e.printStackTrace();
                        }
                    }
                    if (QuickChangeView.breakFlag) break;
                }
                // Results are shown only when there are some; any error stops commit before the
                // second confirmation, while results without errors let it continue.
                if (!results.isEmpty()) {
                    commissionMediator.showResults(results);
                    if ( (ResultEvaluator.hasErrors(results)) )
                    {
                        return;
                    }
                }

                // The view's confirmation is told whether any collected entry carries a marker
                // tag; declining stops before commissioning.
                if (!commissionMediator.confirm(hasSpecificParameter(inputs)))
                {
                    return;
                }

                // The listener is registered before commissioning starts, so progress events reach
                // this controller.
                sharedStep.addProgressListener(this);
                commissionMediator.startCommissioning();
                commissioned = true;

            } else {
                // An allowed profile skips prevalidation and goes to the wizard instead.
                commissionMediator.openWizard();
            }
        }
        catch( CommissionException exception )
        {
            if(exception != null)
              throw exception;
        }

	}

	@Override
	public void execute()
	{
		commissionMediator.setVisible( true );
	}

	public void exportSCF()
	{
		// The default file name uses the configuration name and the instance id stored as model
		// parameter 1.
		String instanceId = ( String ) sharedStep.getParameter( 1 );
		String filename = FileDialogs.buildFileName( sharedStep.getConfigurationName(), instanceId );
		// The filter uses the text after the last dot; for example, a.b.xml gives xml, and a name
		// with no dot gives the whole name, since lastIndexOf returns -1 and -1 + 1 = 0.
		SaveChooser saveChooser = SaveChooserFactory.create( messages.getString( strings[6] ), filename,
				FileDialogs.getFileFilter( filename.substring( filename.lastIndexOf( '.' ) + 1 ) ), strings[5], null );

		saveChooser.setConfirmOverwrite( true );
		// Overwriting asks for confirmation; a cancelled dialog returns null and nothing is
		// written.
		File selectedFile = saveChooser.showDialog();

		if ( selectedFile != null)
			saveTo(selectedFile);

	}

	public boolean isCommissioned()
	{
		return commissioned;
	}

	private void writeSCF( File targetFile, CopiedRamlEntry entry ) throws IOException
	{
		// The collector receives a one-entry list, the first file it returns is copied to
		// targetFile, and its temp files are then cleared.
		List<CopiedRamlEntry> entries = new ArrayList();
		entries.add( entry );
		SCFCollector scfcollector = PoseidonRuntime.getInstance().getService( SCFCollector.class );
		FileCopier.copy( targetFile, ( ( File ) scfcollector.collectSCF( entries ).get( 0 ) ) );
		scfcollector.clearTempFiles();
	}

	public void saveTo( File file )
	{
		try
		{
			// Writes the receiver's current commissioning item, not the shared step model. Any
			// exception is logged and printed, so the caller gets no failure signal.
			writeSCF( file, owner.getCommissioningModel().toCopiedEntry() );
		}
		catch ( Exception exception )
		{
			logger.error( strings[8], exception );
			exception.printStackTrace();
		}
	}

	@Override
	public void setViewVisible( boolean show )
	{
		// The view is shown or hidden both through the superclass and directly.
		super.setViewVisible( show );
		view.setVisible( show );
	}

	@Override
	public void processCompleted( StepCompletedEvent evt )
	{
		// Events are ignored unless this controller started commissioning; the flag is cleared
		// first, so a repeated event does nothing.
		if ( commissioned )
		{
			commissioned = false;
			ComponentFactory.showNotification( messages.getString( strings[7] ), null, false );
			commissionMediator.finishProgress();
			commissionMediator.refresh();
			commissionMediator.close();
		}

	}

	@Override
	public void processFailed( StepFailedEvent evt )
	{
		// Failure clears the flag even if commissioning was not started here.
		commissioned = false;
		ComponentFactory.showNotification( messages.getString( strings[2] ), null, false );
		commissionMediator.finishProgress();
		// A present error code is parsed from its string form as an integer and shown; code 102 is
		// used when there is none.
		if ( evt.getStatus().getErrorCode() != null )
		{
			commissionMediator.showError( Integer.valueOf( evt.getStatus().getErrorCode().toString() ), evt );
			if ( !QuickChangeView.breakFlag )
			{
				return;
			}
		}
		commissionMediator.showError( 102, evt );
	}

	@Override
	public void stepsChanged( List<ProgressStep> arg0 )
	{
	}

	@Override
	public void stepCompleted( StepCompletedEvent evt )
	{
		// Each completed step is forwarded to the view's progress display.
		commissionMediator.updateProgress( evt );
	}

	// restores a string constant kept in encoded form
	private static String decode( String encoded )
	{
		// Each char is XORed with keyAt at its position; running it twice returns the input, and
		// the result is interned.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			chars[index] = (char) (chars[index] ^ keyAt( index ));
			index++;
		}
		while ( index < chars.length );
		return new String( chars ).intern();
	}

	private static int keyAt( int index )
	{
		// Five-position repeating key; for example, index 9 gives 9 % 5 = 4, so the key is 62.
		switch ( index % 5 )
		{
			case 0:
				return 76;
			case 1:
				return 71;
			case 2:
				return 21;
			case 3:
				return 51;
			default:
				return 62;
		}
	}

}
