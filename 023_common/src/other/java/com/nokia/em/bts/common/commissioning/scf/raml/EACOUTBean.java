/*
 * Gives typed access to the parameters of an EAC_OUT managed object through the inherited string
 * parameter methods. setState maps the EACLine initial state to fixed text values.
 * generateEACINData fills descr, inUse, portId and state from one EACSettingLine. These objects
 * cannot be copied or deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class EACOUTBean extends ManagedObjectBean {

    public static final String EACOUT_CLASS_NAME = "EAC_OUT";

    public static final String DESCR = "descr";

    public static final String IN_USE = "inUse";

    public static final String PORT_ID = "portId";

    public static final String STATE = "state";

    /**
     * Text values written for the state parameter; only setState uses them.
     */
    private static String EXTERNALCONTROL_INITSTATE_OFF = "Off";

    private static String EXTERNALCONTROL_INITSTATE_ON = "On";

    public EACOUTBean(RAMLManagedObject externalControlMo, String distName) {
        super(externalControlMo, distName);
    }

    public String getDescr() {
        return getParameterValue(DESCR);
    }

    public void setDescr(String descr) {
        setParameterValue(DESCR, descr);
    }

    public String getInUse() {
        return getParameterValue(IN_USE);
    }

    public void setInUse(String inUse) {
        setParameterValue(IN_USE, inUse);
    }

    public String getPortId() {
        return getParameterValue(PORT_ID);
    }

    public void setPortId(String portId) {
        setParameterValue(PORT_ID, portId);
    }

    public String getState() {
        return getParameterValue(STATE);
    }

    public void setState(EACLine.InitialState initState) {
        // A null argument throws NullPointerException because equals is called on it; a value
        // other than OFF or ON leaves the state unchanged.
        if (initState.equals(EACLine.InitialState.OFF)) {
            setParameterValue(STATE, EXTERNALCONTROL_INITSTATE_OFF);
        } else if (initState.equals(EACLine.InitialState.ON)) {
            setParameterValue(STATE, EXTERNALCONTROL_INITSTATE_ON);
        }
    }

    public void generateEACINData(EACSettingLine alarmLine) {
        // Fills only the four EAC_OUT parameters; the in-use flag is stored as "true" or "false"
        // and the id as its decimal text.
        setDescr(alarmLine.getName());
        setInUse(String.valueOf(alarmLine.isUsed()));
        setPortId(String.valueOf(alarmLine.getId()));
        setState(alarmLine.getInitialState());

    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

}
