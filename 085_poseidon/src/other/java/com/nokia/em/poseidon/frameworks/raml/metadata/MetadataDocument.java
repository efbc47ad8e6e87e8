package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.nokia.em.poseidon.frameworks.raml.DocumentHandler;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValueValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DateValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IpFieldValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericRangeValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScaledRangeValidator;

/**
 * The hierarchy root of the metadata xml document.
 * 
 * Resources, traits, etc. are loaded from the xml to this object.
 * 
 */
public class MetadataDocument extends DocumentHandler {

	private static final long serialVersionUID = 1779697591181485545L;

	/**
	 * Default value type handlers.
	 */
	private final static DateValidator DATE_VALIDATOR = new DateValidator();

	private final static ScaledRangeValidator DOUBLE_VALIDATOR = new ScaledRangeValidator();

	private final static EnumValidator ENUM_VALIDATOR = new EnumValidator();

	private final static NumericRangeValidator INTEGER_VALIDATOR = new NumericRangeValidator();

	private final static IpFieldValidator PLAIN_VALIDATOR = new IpFieldValidator();

	private final static ChoiceValueValidator RANGE_VALIDATOR = new ChoiceValueValidator();

	private List<Wrapper> parameters;

	/**
	 * Root level info.
	 */
	private Constraint rootInfo;

	/**
	 * Map containing all resource entries.
	 */
	private Map<String, MetadataEntry> resources;

	/**
	 * Map containing all trait entries.
	 */
	private Map<String, MetadataElement2> traits;

	/**
	 * Map containing all value types handlers.
	 */
	private Map<String, Validatable> valueTypes;

	/**
	 * Variable for representing strict validation state.
	 */
	private boolean validate = false;

	/**
	 * Creates new instance of this class.
	 * 
	 * @param path
	 *            The path where to the xml file resides.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final String path) throws Exception, SAXException, IOException {
		super();
		initialize();
		loadPath(path);
	}

	/**
	 * Creates new instance of this class.
	 * 
	 * @param stream
	 *            The stream to read the xml from.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final InputStream stream) throws Exception, SAXException, IOException {
		super();
		initialize();
		loadStream(stream);
	}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            The file to parse.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final File file) throws Exception, SAXException, IOException {
		super();
		initialize();
		loadFile(file);
	}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            The file to parse.
	 * @param validate
	 *            If this is set to true, then strict validation is set.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final File file, final boolean validate)
			throws Exception, SAXException, IOException {
		super();
		this.validate = validate;
		initialize();
		loadFile(file);
	}

	/**
	 * Constructor.
	 * 
	 * @param path
	 *            The path where to the xml file resides.
	 * @param valueTypes
	 *            The map of custom types.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final String path, final Map<String, Validatable> valueTypes)
			throws Exception, SAXException, IOException {
		super();
		initialize();
		addValueTypes(valueTypes);
		loadPath(path);
	}

	/**
	 * Constructor.
	 * 
	 * @param stream
	 *            The stream to read the xml from.
	 * @param valueTypes
	 *            The map of custom types.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final InputStream stream, final Map<String, Validatable> valueTypes)
			throws Exception, SAXException, IOException {
		super();
		initialize();
		addValueTypes(valueTypes);
		loadStream(stream);
	}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            The file to parse.
	 * @param valueTypes
	 *            The map of custom types.
	 * @param validate
	 *            If this is set to true, then strict validation is set.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final File file, final Map<String, Validatable> valueTypes,
			final boolean validate) throws Exception, SAXException, IOException {
		super();
		this.validate = validate;
		initialize();
		addValueTypes(valueTypes);
		loadFile(file);
	}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            The file to parse.
	 * @param valueTypes
	 *            The map of custom types.
	 * @throws Exception
	 *             In case the document handler fails to parse.
	 * @throws SAXException
	 *             In case of parsing error.
	 * @throws IOException
	 *             If the parsing errors occurs.
	 */
	public MetadataDocument(final File file, final Map<String, Validatable> valueTypes)
			throws Exception, SAXException, IOException {
		super();
		initialize();
		addValueTypes(valueTypes);
		loadFile(file);
	}

	/**
	 * Creates all local variables etc.
	 */
	public void initialize() {
		resources = new HashMap<String, MetadataEntry>();
		traits = new HashMap<String, MetadataElement2>();
		valueTypes = new HashMap<String, Validatable>();
		parameters = new ArrayList<Wrapper>();

		registerValueTypes();
	}

	/**
	 * This method initializes the the default type handlers
	 */
	private void registerValueTypes() {
		valueTypes.put(strings[3], DATE_VALIDATOR);
		valueTypes.put(strings[6], PLAIN_VALIDATOR);
		valueTypes.put(strings[8], ENUM_VALIDATOR);
		valueTypes.put(strings[7], RANGE_VALIDATOR);
		valueTypes.put(strings[5], INTEGER_VALIDATOR);
		valueTypes.put(strings[4], DOUBLE_VALIDATOR);
	}

	/**
	 * Sets the modifier/parameters. In practice, it sets the custom modifiers
	 * only for resources.
	 * 
	 * @param parameters
	 *            The parameters to set.
	 */
	public void setParameters(final Wrapper... parameters) {
		this.parameters.clear();

		if (parameters != null) {
			for (Wrapper modifier : parameters) {
				this.parameters.add(modifier);
			}
		}

		for (MetadataEntry resource : getResources()) {
			resource.applyModifier(parameters);
		}
	}

	/**
	 * Returns the resource element based on a path.
	 * 
	 * @param path
	 *            The path to get the resource for.
	 * @return The resource or null if not found.
	 */
	public MetadataEntry getResource(final String path) {
		return resources.get(path);
	}

	/**
	 * Tries to find out the top level resource to the metadata document. It
	 * does so based on trial and error by throwing each resource element to
	 * every resource element rule list and checks if the resource is included
	 * in those rules.
	 * 
	 * @return The resource element that represents the top level element if
	 *         found.
	 */
	public MetadataEntry findTopResource() {
		List<MetadataEntry> resources = getResources();

		for (MetadataEntry item : getResources()) {
			boolean notRequired = true;

			for (MetadataEntry resource : resources) {
				for (MetadataItem rule : resource.getChildren()) {
					if (rule.getName().equals(item.getName())) {
						notRequired = false;
					}
				}
			}

			if (notRequired) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Returns trait based on the name.
	 * 
	 * @param name
	 *            The name of the trait to seek.
	 * @return The metadata element of it or null if not found.
	 */
	public MetadataElement2 getTrait(final String name) {
		return traits.get(name);
	}

	/**
	 * Returns a resource specific trait.
	 * 
	 * @param resourcePath
	 *            The resource path.
	 * @param traitName
	 *            The name of the trait.
	 * @return The trait or null if not found.
	 */
	public MetadataElement2 getResourceTrait(final String resourcePath, final String traitName) {
		MetadataEntry resource = getResource(resourcePath);
		return resource != null ? resource.findElement(traitName) : null;
	}

	/**
	 * Returns all the traits.
	 * 
	 * @return The list of traits.
	 */
	public List<MetadataElement2> getTraits() {
		List<MetadataElement2> list = new ArrayList<MetadataElement2>(
				traits.size());

		list.addAll(traits.values());

		return list;
	}

	/**
	 * Returns all resources.
	 * 
	 * @return The resources.
	 */
	public List<MetadataEntry> getResources() {
		List<MetadataEntry> list = new ArrayList<MetadataEntry>(
				resources.size());

		list.addAll(resources.values());

		return list;
	}

	/**
	 * Adds the resource to the document object. Resources without items are
	 * ignored.
	 * 
	 * @param path
	 *            The path to use as the key.
	 * @param resource
	 *            The resource metadata element.
	 */
	public void addResource(final String path, final MetadataEntry resource) {
		if (!resource.getItems().isEmpty()) {
			resources.put(path, resource);
		}
	}

	/**
	 * Returns the value type handler based on the name.
	 * 
	 * @param name
	 *            The name of the handler.
	 * @return The one defined.
	 */
	public Validatable getValueType(final String name) {
		return valueTypes.get(name);
	}

	/**
	 * Adds the value type handler.
	 * 
	 * @param name
	 *            The name.
	 * @param handler
	 *            The handler for the value type.
	 */
	public void addValueType(final String name, final Validatable handler) {
		valueTypes.put(name, handler);
	}

	/**
	 * Returns the root info object.
	 * 
	 * @return The root info.
	 */
	public Constraint getRootInfo() {
		return rootInfo;
	}

	/**
	 * Adds the value types to the internal list of validators.
	 * 
	 * @param types
	 *            The types to add.
	 */
	private void addValueTypes(final Map<String, Validatable> types) {
		valueTypes.putAll(types);
	}

	/**
	 * Parses the resource metadata element.
	 * 
	 * @param resourceNode
	 *            The node to parse.
	 */
	private void parseResource(final Node resourceNode) {
		NamedNodeMap attributes = resourceNode.getAttributes();

		MetadataEntry resource = new MetadataEntry(attributes, this);
		resource.load(resourceNode, validate);

		addResource(resource.getName(), resource);
	}

	/**
	 * Parses the root info from the metadata document.
	 * 
	 * @param rootInfo
	 *            The fetched node that contains the information.
	 */
	private void parseRootInfo(final Node rootInfo) {
		this.rootInfo = new Constraint(rootInfo);
	}

	/**
	 * Initiates parsing of the document.
	 */
	@Override
	public void processDocument(final Document xmlDocument) {
		// Only the first matching root element is processed
		Node rootNode = xmlDocument.getElementsByTagName(strings[2]).item(0);

		Node rootRequest = null;

		NodeList nodes = rootNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			
			if (node.getNodeName().equals(strings[1])) {
				parseResource(node);
			}
			if (node.getNodeName().equals(strings[0])) {
				parseRootInfo(node);
			}
		}
	}
	
	@Override
	public void reset() {
		clearEntries();
		super.reset();
	}

	@Override
	protected void clearEntries() {
		resources.clear();
		traits.clear();
	}
	
	/**
	 * Generates a string representation of the document.
	 * 
	 * @return The root info followed by every resource, one per line.
	 */
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();

		strb.append(strings[12]);

		strb.append(rootInfo);
		strb.append("\n");

		for (MetadataEntry resource : getResources()) {
			strb.append(resource.toString());
			strb.append("\n");
		}

		return strb.toString();
	}

	/**
	 * Creates the document string out of the object for representation of
	 * RAML-document.
	 * 
	 * @return The string representation of the document.
	 */
	@Override
	public String toDocumentString() {
		StringBuilder builder = new StringBuilder();

		builder.append(strings[11]);
		builder.append("\n");

		builder.append(strings[10]);
		builder.append("\n");
		builder.append(rootInfo.getText());

		for (MetadataEntry resource : resources.values()) {
			builder.append(resource.toDocumentString());
		}

		builder.append(strings[9]);

		return builder.toString();
	}

	private static final String[] strings;

	static {
		// Encoded literals, decoded with a repeating five-value XOR key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 23;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

}
