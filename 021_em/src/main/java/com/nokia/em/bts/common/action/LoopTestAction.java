/*
 * Abstract action for loop tests whose executable, an inner LoopTestHandler, asks a subclass for a
 * LoopTestController and shows its view. In RD mode, with the LoopTest.MultipleRdDialogs bundle
 * entry set to true, the handler first clears its stored controller, so a subclass that creates on
 * null returns a new one.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.loop.LoopTestController;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public abstract class LoopTestAction extends BTSAction<LoopTestAction.LoopTestHandler>
{
    /**
     * Passed to getLoopTestController on every execute; this class reads it but never sets it.
     */
    protected boolean isMenuLaunched;

    public LoopTestAction(Class c)
    {
        super(c);
    }
    
    @Override
    public abstract LoopTestHandler createExecutable();

    public abstract class LoopTestHandler implements BTSExecutable 
    {
        protected LoopTestController myLoopTestController;
        
        @Override
        public void execute()
        {           
            if(StaticInfo.isRdMode() && "true".equals(I18n.getI18n().getBundle(getClass()).getString("LoopTest.MultipleRdDialogs").toLowerCase()))
            {
                myLoopTestController = null;
                getLoopTestController(isMenuLaunched).showView();
            }
            else
            {
                getLoopTestController(isMenuLaunched).showView();
            }
        }

        public abstract LoopTestController getLoopTestController(boolean isMenuLaunched);
    }
}
