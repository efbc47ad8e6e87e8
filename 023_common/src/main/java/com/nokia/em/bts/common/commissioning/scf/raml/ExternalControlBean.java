/*
 * Holds one external control line's settings on top of EACBean, adding an initial state kept as
 * the text "Off" or "On" and an in-use flag of its own.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.eac.model.EACLine;

public class ExternalControlBean extends EACBean
{

    private static String EXTERNALCONTROL_INITSTATE_OFF = "Off";

    private static String EXTERNALCONTROL_INITSTATE_ON = "On";

    public static final String EXTERNALCONTROL_LISTNAME = "extCtrlList";

    public static final String EXTERNALCONTROL_INTIALSTATE = "state";

    /**
     * Holds "Off" or "On" when set through setInitState, but the constructor stores any string it
     * is given.
     */
    private String myInitState;

    /**
     * Read and written by the getInUse and setInUse overrides below.
     */
    private boolean myEACInUse;

    public ExternalControlBean(int _id, boolean _EACInUse, String _initState, String _module, String _description)
    {
        // Values go to the superclass, and the inherited fields are then assigned again directly.
        // Note that the superclass takes description before module.
        super(_id, _EACInUse, _description, _module);
        myId = _id;
        myEACInUse = _EACInUse;
        myModule = _module;
        myInitState = _initState;
        myDescription = _description;
    }

    /**
     * Leaves the initial state null and the in-use flag false.
     */
    public ExternalControlBean()
    {
    }

    public String getInitState()
    {
        return myInitState;
    }

    public void setInitState(EACLine.InitialState _initState)
    {
        // The enum values OFF and ON map to text, and any other value leaves the state unchanged.
        // A null argument throws NullPointerException at equals.
        if (_initState.equals(EACLine.InitialState.OFF))
        {
            this.myInitState = ExternalControlBean.EXTERNALCONTROL_INITSTATE_OFF;
        }
        else if (_initState.equals(EACLine.InitialState.ON))
        {
            this.myInitState = ExternalControlBean.EXTERNALCONTROL_INITSTATE_ON;
        }
    }


    @Override
    public boolean getInUse()
    {
        return myEACInUse;
    }


    @Override
    public void setInUse(boolean _inUse)
    {
        myEACInUse = _inUse;
        
    }
}
