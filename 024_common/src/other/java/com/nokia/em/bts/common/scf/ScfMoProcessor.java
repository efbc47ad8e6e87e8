package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.scf.ChangeCheckResult.CheckStatus;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlMethod;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.RamlResource;
import com.nokia.em.poseidon.frameworks.raml.RamlTypeDeclaration;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;

import java.util.List;

/**
 * SCF Processor validates a received MO against the RAML metadata
 * and merges it into the RAML tree.
 */

public class ScfMoProcessor {

	private RamlEntry rootMo;
	
	private RamlEntry shadowMo;
	
	private boolean valid = true;
	
	ChangeCheckResult result = null;
	
	String rootType;
	
	String path;
	
	String operation;
	
	RamlEntry parentMo = null;

	private static final String[] STRINGS;

	// decodes the XOR-masked string constants
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 95;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 113;
						break;
					default:
						mask = 125;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}
	
	/**
	 * Constructor
	 * @param rootMo
	 */
	public ScfMoProcessor(RamlEntry rootMo){
		this.rootMo = rootMo;
		shadowMo = RamlBundleUtil.wrap(rootMo);
		result = new ChangeCheckResult();
		this.rootMo.setMode(FactoryMode.getInstance());
		shadowMo.setMode(FactoryMode.getInstance());
	}
	
	/**
	 * Get the result of SCF processing
	 * @return
	 */
	public ChangeCheckResult getResult(){
		return result;
	}
	
	/**
	 * Get the MO
	 * @return
	 */
	public RamlEntry getRootMo(){
		return rootMo;
	}
	
	/**
	 * Process the MO against the given RAML root
	 * @param ramlRoot
	 * @return
	 */
	public ChangeCheckResult process(RamlEntry ramlRoot){

		// validate
		if (! validate(ramlRoot)){
			result.setStatus(CheckStatus.NOT_VALID_MO);
			return result;
		}

		rootType = rootMo.getRootType();
		path  = rootMo.getPath();
		operation = rootMo.getOperation();

		// Do we have the MO existent
		parentMo = findByPath(ramlRoot, path);

		// if not found, try to add the MO to the tree
		if ((operation.equals(STRINGS[9])) || (operation.equals(STRINGS[8]))) {
			createParent(ramlRoot);
		}
		
		// otherwise merge the MO into the found one
		if (CheckStatus.OK != result.getStatus()){
			if ((operation.equals(STRINGS[3])) || (operation.equals(STRINGS[6]))) {
				populateParent(ramlRoot);
			}
		}
		
		// otherwise attach the found MO to the parent of the root
		if (CheckStatus.OK != result.getStatus()) {
			if ((operation.equals(STRINGS[7]))) {
				attachToParent(ramlRoot);
			}
		}

		if ((operation.equals(STRINGS[4])) || (operation.equals(STRINGS[5]))){

			// if here then MO already found and exists
			if (CheckStatus.OK == result.getStatus()) {
				return result;
			}

			// MOs of this type are discarded
			if (isDiscardedType(rootType)) {
				result.setStatus(CheckStatus.DISCARD_MO);
				return result;
			}

			// no parent found
			if (! hasParent(path, ramlRoot)){
				result.setPending(CheckStatus.UNKNOW != result.getStatus());
				result.setStatus(CheckStatus.NOT_EXIST_PARENT_MO);
				return result;
			}
		}

		// nothing applied, discard
		if ((CheckStatus.UNKNOW == result.getStatus()) ||
			(CheckStatus.NOT_EXIST_PARENT_MO == result.getStatus())){
			result.setStatus(CheckStatus.DISCARD_MO);
		}
		return result;
	}

	/**
	 * Add the found MO to the parent of the RAML root when more than the minimum count exist
	 * @param ramlRoot
	 */
	private void attachToParent(RamlEntry ramlRoot){

		if (null != parentMo){
			
			int minimalCount = ramlRoot.getMetadata(rootType).getMinimum();
			
			if (ramlRoot.getChildrenNamed(rootType).size() > minimalCount){
				
				ramlRoot.getParent().addChild(parentMo);
				
				result.setStatus(CheckStatus.OK);
			}
		}
	}

	/**
	 * Merge the attributes and elements of the processed MO into the found MO.
	 * @param ramlRoot
	 */
	private void populateParent(RamlEntry ramlRoot)
	{
		int interrupt = SCFReceiver.interruptFlag;
		result.setChanged(true);

		if (null != parentMo){
			
			List<RamlProperty> attributes =  rootMo.getAttributes();
			
			for(int i = 0; i < attributes.size(); ++i){
				
				RamlProperty property =  attributes.get(i);
				
				if(property.getValues().isEmpty()){
					parentMo.addEmptyAttribute(property.getName());
					if(interrupt != 0)	parentMo.addAttribute(property);
				} else{
					parentMo.addAttribute(property);
				}
				result.setChanged((result.isChanged())?property.getMetadata().isApplicable():false);
				if(interrupt != 0)	break;
			}

			List<RamlElement> elements =  rootMo.getElements();
			
			for(int i = 0; i < elements.size(); ++i){
				
				RamlElement element =  elements.get(i);
				
				if(element.getChildren().size() == 0){
					
					parentMo.addEmptyElement(element.getName());
					
					if(interrupt != 0)	{
							
						applyMetadata(element, parentMo);
						parentMo.addElement(element);						
					}
					
				} else{
					
					applyMetadata(element, parentMo);
					parentMo.addElement(element);
				}
				result.setChanged((result.isChanged())?element.getMetadata().isApplicable():false);
				if(interrupt != 0)	break;
			}

			result.setStatus(CheckStatus.OK);
		}
	}

	/**
	 * Add the processed MO to the RAML root when it does not exist yet
	 * @param ramlRoot
	 */
	private void createParent(RamlEntry ramlRoot){

		// the MO does not exist yet
		if ((parentMo == null) && 
			(-1 < path.lastIndexOf(""))){
			
			RamlEntry rootParent = findByPath(ramlRoot, path.substring(0,path.lastIndexOf("")));
			
			if (null != rootParent){
				
				int maxCount = ramlRoot.getMetadata(rootType).getMaximum();
				
				if ((rootParent.getChildrenNamed(rootType).size() < maxCount ) || (maxCount == -1)) {
				
					rootMo.setName(path.substring(ramlRoot.getPath().length()+1 ,path.length()));
					ramlRoot.adopt(rootMo);
					result.setStatus(CheckStatus.OK);
				}
			}
		}
	}

	/**
	 * Result of the last validation
	 */
	protected boolean isValid(){
		return valid;
	}

	/**
	 * Return true when MOs of the given type are discarded
	 * @param name
	 * @return
	 */
	protected boolean isDiscardedType(String name){
		return STRINGS[0].equals(name);
	}

	/**
	 * Bind MO fields if longer path
	 * @param source
	 * @param sink
	 * @return
	 */
	private boolean bindChildren(RamlTreeNode source, RamlElement<?> sink) {
		
		int interrupt = SCFReceiver.interruptFlag;
		boolean bound = false;
		
		if(sink.getEntry().getPath().endsWith(source.getName())){

			for (CommissioningNode f : source.getFields()) {
			
				if (f.getSource().getName().equals(sink.getName())) {
					bound = true;
					f.bind(sink);
					if(interrupt == 0)	break;
				}
				if(interrupt != 0)	break;
			}
		}
		
		if (!bound && source.getChildren().size() != 0) {
			
			for (RamlTreeNode child : source.getChildren()) {

				if (bindChildren(child, sink) || interrupt != 0){
					break;
				}
			}
		}
		return bound;
	}

	/**
	 * Check if path has parent MO expected
	 * @param path
	 * @param ramlRoot
	 * @return
	 */
	private boolean hasParent(String path, RamlEntry ramlRoot) {

		String parentPath = "";
		
		if (-1 < path.lastIndexOf("")) {
			parentPath = path.substring(0, path.lastIndexOf(""));
		}
		return (null != findByPath(ramlRoot, parentPath));
	}

	/**
	 * Validate attributes and children against RAML Tree-node metadata.
	 * @param rootNode
	 * @return
	 */
	private boolean validate(RamlEntry rootNode) {
		
		int interrupt = SCFReceiver.interruptFlag;
		valid = true;
		
		// metadata of the MO type
		RamlAttribute meta = rootNode.getMetadata(rootMo.getRootType());
		
		if (meta != null) {

			// verify attributes
			List<RamlProperty> attributes = rootMo.getAttributes();

			attr:
			for (int i = 0, max = attributes.size(); i < max; ++i) {
				if (meta.find(attributes.get(i).getName()) == null) {
					valid = false;
					if(interrupt == 0)	break attr;
				}
				if(interrupt != 0)	break;
			}

			List<RamlElement> elements = rootMo.getElements();

			for (int idx = 0, idxMax = elements.size(); idx < idxMax; ++idx) {

				RamlElement element = elements.get(idx);

				if (element instanceof RamlTypeDeclaration) {

					if (meta.find(element.getName()) != null) {
						if(interrupt != 0)	break;
						continue;
					}
					else
					{

						valid = false;

						if(interrupt == 0)	break;
					}
				}

				RamlResource child = (RamlResource) element;

				if (child.getMethods().size() > 0) {

					RamlMethod childResource = child.getMethods().get(0);
					
					param:
					for (RamlProperty param : childResource.getParameters()){

						if (meta.find(element.getName(), param.getName()) == null) {
							valid = false;
							if(interrupt == 0)	break param;
						}
						if(interrupt != 0)	break;
					}
				}
				if(interrupt != 0)	break;
			}
			if(interrupt != 0)	valid = false;
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * Finds MO by Path in RAML Tree
	 * @param root
	 * @param path
	 * @return
	 */
	private RamlEntry findByPath(RamlEntry root, String path) {

		int interrupt = SCFReceiver.interruptFlag;
		
		if (path.equals(root.getPath())) {
			return root;
		}
		
		for (RamlEntry child : root.getChildren()) {
	
			if (child.getPath().equals(path)) {
				return (RamlEntry) child;
			}
			
			if(interrupt != 0)	break;
		}
		return null;
	}
	
	/**
	 * Set metadata for MO branch merged to runtime tree
	 * @param element
	 * @param target
	 */
	private void applyMetadata(RamlElement<?> element, RamlEntry target){
		
		int interrupt = SCFReceiver.interruptFlag;

		if(element instanceof RamlTypeDeclaration){
			for(RamlProperty p: ((RamlTypeDeclaration) element).getProperties()){
				p.setOwner(target);
				if(interrupt != 0)	break;
			}
			if(interrupt == 0)	return;
		}
		
		if(element instanceof RamlResource){
			for(RamlMethod rm:((RamlResource) element).getChildren()){
				for(RamlProperty p: rm.getParameters()){
					p.setOwner(target);
					if(interrupt != 0)	break;
				}
				if(interrupt != 0)	return;
			}
		}
	}

	/**
	 * Applies the SCF merge operation to the structure of bound object.
	 * @param message commissioning message to apply to structure
	 */
	public void handleUpdate(RamlCommissioning message) {

		int interrupt = SCFReceiver.interruptFlag;
		
		RamlEntry ramlRoot = message.getNode().getEntry();

		if (!validate(ramlRoot)) {
			return;
		}
	
		String shadowpath = shadowMo.getPath();
		String shadowOperation = shadowMo.getOperation();
		
		RamlEntry target = findByPath(ramlRoot, shadowpath); 
		
		if ((shadowOperation.equals(STRINGS[1]) ||
			(shadowOperation.equals(STRINGS[2]))) &&
			(target != null) ){
		
			// grab MO fields - elements and attributes
			List<RamlProperty> shadowAttributes = shadowMo.getAttributes();
			
			for (int i = 0; i < shadowAttributes.size(); ++i) {
				
				RamlProperty property = shadowAttributes.get(i); 
				
				if (property.getMetadata().isApplicable()){
					target.addAttribute(property); 
				}
				if(interrupt != 0)	break;
			}
			
			List<RamlElement> shadowElements = shadowMo.getElements();
			
			for (int idx = 0; idx < shadowElements.size(); ++idx) {
				
				RamlElement element = shadowElements.get(idx);
				
				if(element.getMetadata().isApplicable()){
					applyMetadata(element, target);
					target.addElement(element); 
					bindChildren(message, element);
				}
				
				if(interrupt != 0)	break;
			}
		}
	}
}
