/*
 * Contract for a titled form driven by events of type P, with input and enable controls.
 */
package com.nokia.em.bts.common.srvc.view.handler;

public interface FormHandler<P> extends Titled {
    
    void handleEvent(P event);
    
    void reset();
    
    void setEditable(boolean editable);

    boolean hasInput();
    
    void enable();
    
    void disable();
    
}
