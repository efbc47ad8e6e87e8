package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.List;

/**
 * A node of the RAML edit tree that wraps a parameter group and its child records.
 */
public interface RAMLNode {

  /**
   * Returns a List with all parameters which are allowed to be within a parent parameter group
   * 
   * @return List with all possible meta parameters available for this parameter group.
   */
  List<RAMLMetaParameter> getMetaParameters();

  /**
   * Returns a RAMLMetaParameter having the given className and the given paramName. The className
   * must be the parentParameterGroup in that meta data, the paramName the name of the parameter to
   * get.
   * 
   * <pre>
   * &lt;RAML&gt;
   * 	. . .
   * 	&lt;ParameterGroup identifier=&rdquo;A&rdquo;&gt;
   * 		&lt;ClassIdentifier&gt;FN&lt;/ClassIdentifier&gt;
   * 		&lt;Parameter&gt;
   * 		 . . .
   * 		&lt;/Parameter&gt;
   * 	&lt;/ParameterGroup&gt;
   * 	&lt;ParameterGroup identifier=&rdquo;B&rdquo;&gt;
   * 		&lt;ClassIdentifier&gt;FN&lt;/ClassIdentifier&gt;
   * 		&lt;Parameter&gt;
   * 		 ...
   * 		&lt;/Parameter&gt;
   * 	&lt;/ParameterGroup&gt;
   * 	...
   * &lt;/RAML&gt;
   * </pre>
   * 
   * in this case ParameterGroup &quot;A&quot; could be found by passing on className=FN and e.g.
   * the paramName=NI, and parameter group B would be found by passing in className=FN and e.g.
   * paramName=TNRI
   * 
   * @param className The identifier of the class the parameter group must have as its parent.
   * @param paramName The name of the parameter to find within the parameter group
   * @return The found parameter, or null, if no parameter could be found with the given
   * className-paramName combination
   */
  RAMLMetaParameter getMetaParameter(String className, String paramName);

  /**
   * Gets an id for the node. This id is used to associate parameter with subrecords of that type
   * 
   * @return The id
   */
  String getId();

  /**
   * Gets all children of this RAMLNode
   * 
   * @return A List containing the child nodes of this node
   */
  List<RAMLNode> getChilds();

  /**
   * Gets RAMLCreatable objects for this RAMLNode
   * 
   * @return A List containing wrapped objects to create
   */
  List<RAMLCreatable> getMetaChilds();

  /**
   * Creates a RAMLNode for the specified RAMLCreatable
   * 
   * @param identifier Consists of className = metaIdentifier and classInstance
   * @return The new RAMLNode
   */
  RAMLNode createChild(String identifier);

  /**
   * Creates a RAMLNode for the specified RAMLCreatable
   * 
   * @param identifier Consists of className = metaIdentifier and classInstance
   * @param withChilds Defines, if also all possible child records of the created node shall be
   *          added
   * @return The new RAMLNode
   */
  RAMLNode createChild(String identifier, boolean withChilds);

  /**
   * Can be enabled/disabled in the UI. If modifiable is realized, the childs can be manipulated via
   * popup menu. By default a parameter group is not modifiable.
   * 
   * @return true, if modifiable
   */
  boolean isModifiable();

  /**
   * Sets the node to be modifiable.
   * 
   * @param modifiable define, if modifiable or not
   */
  void setModifiable(boolean modifiable);

  /**
   * Removes a RAMLNode from its parent(!) and updates the model. The parent is retrieved by calling
   * the child.getParent() method.
   * 
   * @param child to remove from its corresponding parent
   */
  void removeChild(RAMLNode child);

  /**
   * Gets a parameter specified by id
   * 
   * @return A RAMLParameter, if this node only has one parameter, else null
   */
  RAMLParameter getParameter(String id);

  /**
   * Returns the description of this node
   * 
   * @return The descriptions
   */
  String getDescription();

  /**
   * Returns the parent RAMLNode of this RAMLNode
   * 
   * @return The parent node
   */
  <T> T getParent();

  /**
   * Returns the name of this RAMLNode
   * 
   * @return The name
   */
  String getName();

  /**
   * Returns if this node has all required parameter set in correct format
   * 
   * @return true if node is valid, otherwise false
   */
  boolean isValid();

  /**
   * Returns if this node can be removed by the removeNode button with the currently selected node
   * 
   * @return true if node can be removed, otherwise false
   */
  boolean isDeletable();

  /**
   * Can be enabled/disabled in the UI. If list button is enabled in the UI, the items in this list
   * can be selected instead of using the mouse and button.
   * 
   * @return true, if list is needed. Default is false
   */
  boolean isList();

  /**
   * This method checks, if the newValue is allowed to be set for the given meta parameter
   * 
   * @param metaParameter The metaParameter, to which the new value shall be set
   * @param newValue The new value for that metaParameter
   * @return A RAMLValidationResult, determining if the value is allowed for the given metaParameter
   */
  RAMLValidationResult isValueAllowed(RAMLMetaParameter metaParameter, String newValue);

  /**
   * Sets a new value for a metaParameter of the node
   * 
   * @param metaParameter The metaParameter, to which the new value shall be set
   * @param newValue The new value for that metaParameter
   */
  void setValue(RAMLMetaParameter metaParameter, String newValue);

  /**
   * This method shall copy all parameters of this node into the given target node. This should only
   * be done by corresponding source and target nodes, else only the parameters, which are auto
   * generated should be at the result target
   * 
   * @param target The target node to copy this node into
   * @return The copied result
   */
  RAMLNode copyInto(RAMLNode target);

  /**
   * Determines if this node is copyable, i.e. it makes sense to copy the content of this node into
   * another node
   * 
   * @return Flag if this node is copyable
   */
  boolean isCopyable();

  /**
   * Adds a RAMLNode as child to the current node, if this node has childs. This can be used to
   * create the child nodes
   * 
   * @param newNode The new child, which shall be added to this node
   */
  void addChildNode(RAMLNode newNode);

  /**
   * Some nodes need their parent, if a new parameter is created. This can be checked via this
   * method for each parameter.
   * 
   * @param parameter The meta parameter, which is going to be created in the next time
   * @return true if the node needs its parent
   */
  boolean isParentMetaDataNeeded(RAMLMetaParameter parameter);


  /**
   * Whether the tree shows this node; RAMLTreeModel leaves hidden nodes out of its children.
   */
  default boolean isShowable() {
    return true;
  }

  /**
   * Whether this node is an item of a list node (its parent is the list, its grandparent the
   * managed object).
   */
  default boolean isListItem() {
    return false;
  }

  /**
   * Copies the parameter values of the given node into this node. Nodes without parameters copy
   * nothing.
   */
  default void copyPara(RAMLNode node) {
  }

}
