/*
 * Opens the Ethernet port security dialog and passes the user's enable, disable and refresh
 * requests to the EthernetPortSecurityService obtained from the runtime. The constructor builds
 * the view, wraps it in a presenter, and registers the presenter and a listener with the service
 * so that service events reach the UI. When a snapshot is being opened, it first loads the saved
 * security state from a file and hands it to the service. show, reached through execute, asks the
 * service to resynchronise before showing the view when the view reports it is out of sync.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

public final class EpsController extends MvcController implements EpsOperations, Action2
{
    // Texts are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private EpsView view;
    private EpsPresenter presenter;
    private EpsListener listener;
    private EthernetPortSecurityService securityService;
    private Logger logger = Logger.getLogger(this.getClass());
    private Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public EpsController()
    {
        // Read before the view is constructed, so the value in effect at that moment decides
        // whether the shared ScfUpdateFlags.flag is inverted at the end of the constructor;
        // PendingState reads that flag when counting retries.
        boolean toggleFlag = EpsView.controlFlag;
        view = new EpsView(this, this, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), TEXTS[0]);
        setView(view);
        presenter = new EpsPresenter(view);
        listener = new EpsListener();
        
        securityService = (EthernetPortSecurityService)PoseidonRuntime.getInstance().getService(EthernetPortSecurityService.class);
        // Both listeners are registered before the snapshot state below is set.
        securityService.addListener(listener);
        securityService.addListener(presenter);
        if(CoreContext.getSnapshotManager().isSnapshotOpening())
        {
        	String snapshotState = readSnapshotState();
        	securityService.setSnapshotEthernetPortSecurityState(snapshotState);
        }
        if(toggleFlag)
        {
        	ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }

    public void show()
    {
    	// The service is asked to synchronise only when the view reports it is out of sync; the
    	// view is repainted and shown in either case.
    	if(!view.isStateSynchronized())
    	{
    		securityService.synchEPSState();
    	}
        view.repaint();
        view.setVisible(true);
    }

    // Returns the last line of the exported state file, or the translated default when it cannot be read
    private String readSnapshotState()
    {
    	// When EpsView.controlFlag is set, reading stops after the first line, so the first line
    	// is returned instead of the last.
    	boolean singleLine = EpsView.controlFlag;
    	// Stays the result when the file is missing or empty; if reading fails part way, the last
    	// line read before the failure is returned instead.
    	String value = messages.getString(TEXTS[4]);

    	String fileSeparator = System.getProperty(TEXTS[1]);
    	// Joins the snapshot open location and two translated segments, using the separator taken
    	// from a system property.
    	String fullPath = CoreContext.getSnapshotManager().getSnapshotOpenLocation().getPath() +
    	                  fileSeparator + messages.getString(TEXTS[6]) + fileSeparator + messages.getString(TEXTS[5]); 
    	
    	BufferedReader reader = null;
    	// The message logged when close fails depends on whether reading finished normally or an
    	// exception was caught.
    	String closeFailureMessage = TEXTS[8];
    	try
    	{
    		reader = new BufferedReader(new FileReader(new File(fullPath)));
    	
    		String line;
    		while((line = reader.readLine()) != null)
    		{
    			value = line;
    			if(singleLine)
    			{
    				break;
    			}
    		}
    		closeFailureMessage = TEXTS[3];
    	}
    	catch(Exception e)
    	{
    		logger.error(TEXTS[2], e);
    		closeFailureMessage = TEXTS[7];
    	}
    	finally
    	{
    		if(reader != null)
    		{
    			try
    			{
    				reader.close();
    			}
    			catch(IOException e)
    			{
    				logger.debug(closeFailureMessage);
    			}
    		}
    	}
    	
    	return (value);
    }
    
    @Override
    public void execute()
    {
        show();
    }

    @Override
    public void enableSecurity()
    {
    	securityService.changeEthernetSecurityStatus(true);
    }

    @Override
    public void disableSecurity()
    {
    	securityService.changeEthernetSecurityStatus(false);
    }

    @Override
    public boolean updateState()
    {
        // A false result from the service triggers its already-changed action and is returned to
        // the caller as false.
        if(!securityService.updateEPSState())
        {
        	securityService.doStatusAlreadyChangedAction();
            return false;
        }

        return true;
    }
    
    @Override
    public boolean isAccessOngoing()
    {
    	return securityService.isAccessOngoing();
    }
}
