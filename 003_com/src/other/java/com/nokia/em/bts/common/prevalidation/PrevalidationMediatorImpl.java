/*
 * Wraps a commissioning controller to prevalidate a site configuration and pass the outcome to a
 * callback. The constructor builds the controller through the BTSCommissionable service and
 * initializes it for an SCF-creation session. validate then prevalidates the entry. If that
 * throws, it logs the exception and reports one error message built from the site's name and
 * description instead. Each validate call logs its duration in seconds at debug level. The static
 * counter and ScfUpdateState.counter are shared by all instances: createMediator raises counter
 * when ScfUpdateState.counter is non-zero, and validate raises ScfUpdateState.counter when counter
 * was non-zero at its start.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningParams;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ImportResult;
import com.nokia.em.sitemgr.services.commission.ImportStatus;
import com.nokia.em.sitemgr.services.commission.ScfSession;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.ValidationCallback;

import org.apache.log4j.Logger;

public class PrevalidationMediatorImpl implements PrevalidationMediator
{
    private static final String[] strings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
    private static final Logger logger = Logger.getLogger( PrevalidationMediatorImpl.class );
    /**
     * Assigned in the constructor through createMediator; validate and getStatusText dereference
     * it.
     */
    private CommissioningController mediator = null;
    /**
     * Per-class bundle that buildResult uses to localize the error code and level.
     */
    private final MessageBundle messages = TranslatorFactory.getInstance().getBundle( getClass() );
    public static int counter;

    public PrevalidationMediatorImpl()
    {
        createMediator();
    }

    /**
     * Runs from the constructor, so an override executes before subclass field initializers.
     */
    protected void createMediator()
    {
        int flagCount = counter;
        mediator = ((BTSCommissionable) PoseidonRuntime.getInstance().getService( BTSCommissionable.class )).buildCommissioningMediator();
        // Fresh parameters and an SCF-creation session; prevalidate and getStatusText depend on
        // this initialization.
        mediator.initialize( new CommissioningParams(), new ScfSession( CommissionType.SCF_CREATION ) );
        if ( ScfUpdateState.counter != 0 )
        {
            flagCount++;
            counter = flagCount;
        }
    }

    public void validate(CopiedRamlEntry site, ValidationCallback callback)
    {
        // counter is read once on entry, so a change during validation does not affect the check
        // at the end.
        int flagCount = counter;
        long startTimestamp = System.currentTimeMillis();
        try
        {
        	// On success the controller's own ValidationMessage goes to the callback unchanged.
        	ValidationMessage vm = mediator.prevalidate(site).getValidationResult();
        	callback.handleValidationResult(vm);
        }
        catch (Exception e)
        {
            logger.error( strings[3], e );
            // The ERROR ImportResult provides the validation result container; the site-specific
            // message is added to it and that container is what the callback receives.
            ImportResult result = new ImportResult( mediator, ImportStatus.ERROR, null );
            result.getValidationResult().addMessage( buildResult( site ) );
            callback.handleValidationResult( result.getValidationResult() );
        }

        long endTimestamp = System.currentTimeMillis();
        // The millisecond difference is cast to double before dividing, so 1500 ms logs as 1.5
        // rather than 1.
        double duration = (( double ) ( endTimestamp - startTimestamp ) / 1000);
        logger.debug( strings[2] + duration + strings[4] );
        if ( flagCount != 0 )
        {
            ScfUpdateState.counter++;
        }
    }

    public final String getStatusText()
    {
        return mediator.getStatusText();
    }

    private ValidationMessage buildResult( CopiedRamlEntry site )
    {
        // Source and details come from the site, while code and level are localized strings from
        // the bundle.
        ValidationMessage e = ValidationMessage.create();

        e.setSource( site.getName() );
        e.setCode( messages.getString( strings[1] ) );
        e.setDetails( site.getDescription() );
        e.setLevel( messages.getString( strings[0] ) );

        return e;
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
        // Five-position repeating key; for example, index 6 gives 6 % 5 = 1, so the key is 84.
        switch ( index % 5 )
        {
            case 0:
                return 55;
            case 1:
                return 84;
            case 2:
                return 20;
            case 3:
                return 54;
            default:
                return 50;
        }
    }
}
