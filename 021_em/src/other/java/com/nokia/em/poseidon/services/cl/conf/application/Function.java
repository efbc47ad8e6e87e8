/*
 * Describes one function by name, description, a user home string and a flag for whether an
 * instance can be reused. Every field is set on its own and none is checked.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class Function {

    private String myDescription;
    private String myName;
    /**
     * Defaults to false, so a function counts as not reusable unless setInstanceReusable(true) is
     * called.
     */
    private boolean myInstanceCanBeReused;
    private String myUserhome;

    public Function() {
    }

    public Function(String name) {
        myName = name;
    }

    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public boolean getInstanceReusable() {
        return myInstanceCanBeReused;
    }

    public void setInstanceReusable(boolean instanceCanBeReused) {
        myInstanceCanBeReused = instanceCanBeReused;
    }

    public String getUserhome() {
        return myUserhome;
    }

    public void setUserhome(String userhome) {
        myUserhome = userhome;
    }

    @Override
    public String toString() {
        // Only the name and description are printed; the reuse flag and the user home do not
        // appear in this text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Name: ");
        buffer.append(myName);
        buffer.append(" Description: ");
        buffer.append(myDescription);

        return buffer.toString();
    }
}
