package com.nokia.em.bts.common.srvc.view.handler;

/**
 *   A page that contains a form.
 *
 */
public interface EditableForm<I, O> extends Titled {
	void load(I item);
	
	void reset();
	
	void setBaseline(I item);
	
	void commit();
	
	void setCurrent(I item);
	
	I getCurrent();
	
	boolean hasChanges();
	
	boolean isValid();
	
	O toResult();
}
