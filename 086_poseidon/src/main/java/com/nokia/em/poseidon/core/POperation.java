package com.nokia.em.poseidon.core;

/**
 * Base interface for all Poseidon operations.
 * An operation is a function of the form <em>PObject->PObject</em>,
 * i.e. it is given one parameter and it may return a result.
 *  
 * Note, that calling an operation can change it's state, e.g. it can collect some
 * data over time being called.
 * 
 *  Implementing classes should override the definition of parameter and result
 *  objects for the specific operation, i.e. if you have a NameCompletion 
 *  operation implementing functionality e.g.
 *  			cl* -> class
 *  			comp* , c* -> complete
 *  
 *  Your implementation should override the invoke method as follows
 *  
 *  String 
 *  invoke(String s)
 *  {
 *   	...
 *  }
 */
public interface POperation
{

	/**
	 * Calls the operation
	 * 
	 * @param arg an object representing the argument for the operation or null.
	 * The valid types for this parameter can vary depending on the operation type.
	 * Note, that also the order in which different parameter types should be given
	 * can vary depending on the actual operation. It varies also depending on the
	 * implementation when called.
	 * @return an object representing the result of the operation (or null)
	 * The return type for this parameter can vary depending on the operation type.
	 * Note, that also in this case it might vary for different implementations. The
	 * logic behind this is that some operations might not supply a specific type of
	 * return (eg. a get version operation might return String or DOMElement depending
	 * on the implementing operation ( or the operation implementation it invokes))
	 */
	public Object invoke( final Object arg ) throws POperationException;
	
	/**
	 * Sets the name of the operation. Can be used for storing
	 * this operation in objects like XML trees where you might
	 * need to identify the operation from the tree.
	 * @param name name of the operation
	 */
	public void setName( final String name );
	
	/**
	 * Returns the name of the operation.
	 * @return name of the operation
	 */
	public String getName();
	
}
