/* Stand-in for the installer program's variable access (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** Installer variables, named $NAME$, and substitution of them into text. */
public interface VariableAccess {

    Object getVariable(String name);

    void setVariable(String name, Object value);

    /** Replaces every $NAME$ in the text with the variable's value. */
    String substitute(String text);
}
