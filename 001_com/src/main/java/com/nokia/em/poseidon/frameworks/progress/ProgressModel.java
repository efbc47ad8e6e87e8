/*
 * Holds the state of one progress report (value, bounds, cancellable flag, title and message) and
 * pairs each field with a flag that its setter raises. A consumer can read a field and also ask
 * whether it has been set since construction or the last reset, because only reset lowers the
 * flags. The full constructor marks every field as set. The empty constructor leaves all flags
 * false, numbers zero and strings null.
 */
package com.nokia.em.poseidon.frameworks.progress;

public class ProgressModel
{
    protected boolean valueChanged;
    protected int value; 
    
    protected boolean minChanged;
    protected int min; 
    
    protected boolean maxChanged;
    protected int max; 
    
    protected boolean cancellableChanged;
    protected boolean cancellable; 
    
    protected boolean titleChanged;
    protected String title; 
    
    protected boolean messageChanged;
    protected String message; 
    
    /**
     * Every setter stores the value and raises its flag, even when the new value equals the old
     * one.
     */
    public void setValue(int value) { this.value = value; this.valueChanged = true; }
    public int getValue() { return this.value; }
    public boolean isValueChanged() { return this.valueChanged; }
    
    public void setMin(int min) { this.min = min; this.minChanged = true; }
    public int getMin() { return this.min; }
    public boolean isMinChanged() { return this.minChanged; }
    
    public void setMax(int max) { this.max = max; this.maxChanged = true; }
    public int getMax() { return this.max; }
    public boolean isMaxChanged() { return this.maxChanged; }
    
    public void setCancellable(boolean cancellable) { this.cancellable = cancellable; this.cancellableChanged = true; }
    public boolean isCancellable() { return this.cancellable; }
    public boolean isCancellableChanged() { return this.cancellableChanged; }
    
    public void setTitle(String title) { this.title = title; this.titleChanged = true; }
    public String getTitle() { return this.title; }
    public boolean isTitleChanged() { return this.titleChanged; }
    
    public void setMessage(String message) { this.message = message; this.messageChanged = true; }
    public String getMessage() { return this.message; }
    public boolean isMessageChanged() { return this.messageChanged; }
    
    public ProgressModel() {}
    /**
     * Parameters map as named: range becomes min, out becomes max and count becomes value, and all
     * six flags are raised so a first reader sees every field as set.
     */
    public ProgressModel(String title, int range, int out, int count, boolean cancellable, String message)
    {
        this.title = title;
        this.min   = range;
        this.max   = out;
        this.value = count;
        this.cancellable = cancellable;
        this.message = message;
        
        this.titleChanged = true;
        this.minChanged   = true;
        this.maxChanged   = true;
        this.valueChanged = true;
        this.cancellableChanged = true;
        this.messageChanged = true;
    }
    
    /**
     * Returns the model to the empty-constructor state with every flag lowered, so the same
     * instance can be reused for a fresh run.
     */
    public void reset()
    {
        this.min   = 0;
        this.max   = 0;
        this.value = 0;
        this.title = null;
        this.cancellable = false;
        this.message = null;
        
        this.titleChanged = false;
        this.minChanged   = false;
        this.maxChanged   = false;
        this.valueChanged = false;
        this.cancellableChanged = false;
        this.messageChanged = false;
    }
}
