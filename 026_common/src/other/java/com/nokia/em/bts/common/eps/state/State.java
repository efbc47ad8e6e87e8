/*
 * Contract for the singleton states that a StateContext delegates to; each method receives the
 * context so it can switch states or record data.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;

import java.io.Serializable;

public interface State
	extends Serializable {

	void applyWithFlag(StateContext context, boolean enable);
    
    void start(StateContext context);
    
    void stop(StateContext context);
    
    void reset(StateContext context);
    
    void finish(StateContext context);
    
    void applyWithCode(StateContext context, int code);
    
}
