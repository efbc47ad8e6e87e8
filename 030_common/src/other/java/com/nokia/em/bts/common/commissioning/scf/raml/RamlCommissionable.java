/*
 * Wraps a RAML commissioning document as a tree node that can be created from scratch, wrapped
 * around an existing model node, or loaded from a CommissioningConfig, and later turned back into
 * a fresh document. Commissioning runs through commission, which checks the file version against
 * the system version, then calls process to validate content, and finally storeResult to record
 * version, name and properties on the CommissioningResult. The document, metadata, resolver
 * context and template header entry are shared state: constructors fill them, buildDocument reads
 * them to produce a new config, and dispose releases the document node and metadata. Keys, regex
 * patterns and log prefixes come from the decoded strings table or the message bundle.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlHeaderEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlModelNode;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeLookup;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringValue;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;
import com.nokia.em.sitemgr.services.commission.ValidationResult;

public class RamlCommissionable extends RamlNode implements ScfNode {

	protected CommissioningConfig document;
	private RamlMetadata metadata;
	protected Logger logger;
	/**
	 * Starts as the uri, the node id or the latest caption; getPath returns it, and getDisplayName
	 * does too when nameOverridden is set.
	 */
	private String nodePath;
	private boolean nameOverridden;
	protected MessageBundle messages;
	public static final String FIRST_SHARED_TEXT;
	public static final String SECOND_SHARED_TEXT;
	public static final String THIRD_SHARED_TEXT;
	public static final String FOURTH_SHARED_TEXT;
	public static final String FIFTH_SHARED_TEXT;

	/**
	 * Result codes shared by checkVersion and compareVersion; MINUS_ONE and MINUS_ONE_ALT both
	 * hold -1, so commission treats them as the same code.
	 */
	private static final int RESULT_ONE = 1;
	private static final int RESULT_ZERO = 0;
	private static final int RESULT_MINUS_ONE = -1;
	private static final int RESULT_MINUS_TWO = -2;
	private static final int RESULT_ZERO_ALT = 0;
	private static final int RESULT_MINUS_ONE_ALT = -1;

	private String description;
	/**
	 * First header entry of a loaded document; buildDocument takes the new header's title and
	 * language from it and falls back to defaults when it is null.
	 */
	protected RamlHeaderEntry template;
	/**
	 * Context passed to every model node built by createNode; it is set before setUp in the
	 * five-argument constructor so that createNode reuses it instead of making a new one.
	 */
	private RamlContext resolver;
	/**
	 * True for the three constructors that build or wrap a node, false only when the node is
	 * loaded from an existing CommissioningConfig.
	 */
	private final boolean created;

	private static final String[] strings;

	// Texts are kept XOR-encoded and decoded once when the class is loaded.
	static {
		FIFTH_SHARED_TEXT = decode("");
		SECOND_SHARED_TEXT = decode("");
		FIRST_SHARED_TEXT = decode("");
		THIRD_SHARED_TEXT = decode("");
		FOURTH_SHARED_TEXT = decode("");
		String[] decoded = new String[56];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so index 0 uses
	 * 3, index 1 uses 73 and index 5 wraps back to 3; applying the same pass twice restores the
	 * input, and intern returns the pooled instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public RamlCommissionable(String uri, String name, RamlMetadata meta, String section) {
		this.created = true;		
		setUp(uri, name, meta, section);
	}
	
	public RamlCommissionable(String uri, String name, RamlMetadata meta, String section, RamlContext resolver) {
		this.resolver = resolver;
		this.created = true;		
		setUp(uri, name, meta, section);
	}

	public RamlCommissionable(RamlModelNode node, String title) {
		super(node, title);
		this.created = true;
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		this.logger = Logger.getLogger(RamlCommissionable.class);		
	}

	/**
	 * The logger must be set before createNode runs, because createNode writes a debug line
	 * through it.
	 */
	private void setUp(String uri, String name, RamlMetadata meta, String section) {
		this.logger = Logger.getLogger(RamlCommissionable.class);
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		final AttributeLookup attributeLookup = meta.getClassMetadata(section);
		this.document = new CommissioningConfig(createNode(attributeLookup.getName(), uri));
		this.metadata = meta;
		nameOverridden = false;
		RamlModelNode node = this.document.getNode();
		node.setName(name);
		node.setMetadata(meta);
		setModel(node);
		// The node value is the key built from the node id and class name, the same form wrapCell
		// and wrapFile use for children.
		setValue(RamlNode.buildKey(node.getId(), node.getClassName()));
		nodePath = uri;
	}

	/**
	 * Unlike the other constructors, this one takes its name, path and resolver from the loaded
	 * document, then fills fields and children from its model.
	 */
	public RamlCommissionable(CommissioningConfig document, RamlMetadata meta) {
		this.created = false;
		logger = Logger.getLogger(RamlCommissionable.class);
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		this.document = document;
		this.metadata = meta;
		nameOverridden = false;
		final RamlModelNode node = this.document.getNode();
		node.setName(document.getName());
		node.setMetadata(meta);
		setModel(node);
		setValue(RamlNode.buildKey(node.getId(), node.getClassName()));
		nodePath = node.getId();
		resolver = node.getContext();
		final RamlHeader childElement = node.getContext().getHeader();
		// only the first header entry is taken as template
		for (int i = 0; i < childElement.getEntries().size() && i < 1; i++) {
			RamlHeaderEntry element = (RamlHeaderEntry) childElement.getEntries().get(i);
			setTemplate(element);
		}
		setModel(document.getNode());
		loadFields();
		loadChildren();
	}

	@Override
	public void setCaption(String caption) {
		nodePath = caption;
		super.setCaption(caption);
	}

	public void setNameOverridden(boolean nameOverriden) {
		this.nameOverridden = nameOverriden;
	}

	@Override
	public String getDisplayName() {
		// An overridden name shows the current path, which setCaption also updates, so the caption
		// becomes the display name.
		return nameOverridden ? nodePath : super.getDisplayName();
	}
	
	public void setTemplate(RamlHeaderEntry template) {
		this.template = template;
	}

	@Override
	public ScfNode.Format getType() {
		return ScfNode.Format.RAML;
	}

	@Override
	public void commission(CommissioningResult result) {
		int ver = checkVersion(this.getFileVersion());
		if (ver == RESULT_ZERO) {
			try {
				ver = compareVersion(this.getFileVersion());
			} catch (Exception e) {
				logger.error(strings[36] + this.getSystemVersion());
				logger.error(strings[34] + this.getFileVersion());
				logger.error(strings[40], e);
				result.setStatus(ValidationResult.INVALID);
				this.storeResult(result);
				result.getContext().getMessages().add(this.createError(strings[31] + e.getMessage()));
				return;
			}
		
			if (ver == RESULT_ONE) {
				result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
				result.getContext().getMessages().add(this.createError(strings[32]));				
			}else
			if (ver == RESULT_MINUS_TWO) {
				logger.debug(strings[33] + this.getFileVersion());
				result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
				result.getContext().getMessages().add(this.createError(strings[39]));
			}else
			if(ver == RESULT_MINUS_ONE){
				result.setStatus(ValidationResult.VERSION_INCORRECT);
				process(result);
			}else{
				process(result);
			}
		}else 
		if (ver == RESULT_MINUS_ONE_ALT) {
			result.setStatus(ValidationResult.INVALID);
			result.getContext().getMessages().add(this.createError(strings[35]));
		}else{
			result.setStatus(ValidationResult.INVALID);
			result.getContext().getMessages().add(
					new ValidationMessage(ValidationMessage.Severity.ERROR,							
							strings[37],
							document.getSource(),
							"",
							document.getName(),
							messages.getString(strings[30])));
		}
		this.storeResult(result);

		this.logger.debug(strings[38] + result.getStatus());		
	}

	/**
	 * Validation messages gather in the result's context: commitContent checks the model nodes
	 * first, then validate checks the node tree.
	 */
	public void process(CommissioningResult result) {
		logger.debug(strings[53]);

		this.commitContent(result);

		logger.debug(strings[54]);

		this.validate(result.getContext());

		logSource(result.getContext());
	}

	protected void logSource(ValidationContext context) {
		logger.debug(strings[3] + this.metadata.getInfo().getName());
	}

	/**
	 * Both versions are reduced with a regex and parsed as doubles. Example: system 2.0, file 1.5
	 * and maximum 1.8 give -2 (unsupported), while a maximum of 1.0 gives -1; a newer file gives 1
	 * and equal numbers give 0.
	 */
	private int compareVersion(String fileVersion) throws Exception {
		double bts = Double.parseDouble(this.getSystemVersion().replaceAll(strings[48], ""));
		double file = Double.parseDouble(fileVersion.replaceAll(strings[47], ""));
		
		if(bts < file){
			return RESULT_ONE;
		}else
		if(file < bts){
			if(file < this.getMaxVersion()){
				return RESULT_MINUS_TWO;
			}
			return RESULT_MINUS_ONE_ALT;
		}		
		return RESULT_ZERO;
	}
	
	private ValidationMessage createError(String message) {
		return new ValidationMessage(
				ValidationMessage.Severity.ERROR,							
				message,
				document.getSource(),
				"",
				document.getName(),
				strings[41]);
	}

	@SuppressWarnings("unchecked")
	protected void commitContent(CommissioningResult res) {
		final RamlModelNode bookNode = this.getDocument().getNode();
		bookNode.getValidator().validate(res.getContext(), bookNode);
	
		for(RamlModelNode node : (List<RamlModelNode>) (List<?>) bookNode.getChildren()){
			if(node.getId().indexOf(strings[2]) < 0){
				node.getValidator().validate(res.getContext(), node);
			}
		}
		// The status depends on every message already in the context, including any added before
		// this call, not just those added here.
		res.setStatus((res.getContext().getMessages().size() == 0) ? ValidationResult.VALID : ValidationResult.CONTENT_INCORRECT);
	}

	protected double getMaxVersion() {
		return Double.parseDouble(this.messages.getString(strings[55]));
	}

	public String getSubtitle() {
		return null;
	}

	public String getFallbackValue() {
		return null;
	}

	public String[] getChildNames() {
		final List<RamlCell> children = getItems();
		final String[] names = new String[children.size()];
		int i = 0;
		for (RamlCell cell : children) {
			names[i++] = cell.getName();
		}
		return names;
	}

	public String[] getAuxValues() {
		return null;
	}
	
	/**
	 * Separator text goes only between items, so {"a","b","c"} becomes a, separator, b, separator,
	 * c, and an empty array yields an empty string.
	 */
	protected String join(String[] protocols) {
		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < protocols.length; j++) {
			builder.append(protocols[j]);
			if (j < protocols.length - 1) {
				builder.append(strings[1]);
			}
		}
		return builder.toString();
	}

	protected boolean isValidatable() {
		return true;
	}

	private int checkVersion(String fileVersion) {
		final String cleanFileFactoryVersion = fileVersion.replaceAll(strings[51], "");
		final String systemVersion = this.getSystemVersion().replaceAll(strings[52], "");
		if (!cleanFileFactoryVersion.equals(systemVersion)) {
			return RESULT_MINUS_ONE;
		}
		return RESULT_ZERO;
	}

	/**
	 * Version and name are always recorded; an INVALID result gets no properties, and a failure
	 * while building them turns the result INVALID.
	 */
	public void storeResult(CommissioningResult result) {
		result.setVersion(this.getSystemVersion());
		result.setName(this.getConfigName());
		if (result.getStatus().equals(ValidationResult.INVALID)) {
			return;
		}
		try {
			// Existing properties are updated rather than replaced, so entries set earlier on the
			// result are kept unless overwritten.
			if (result.getProperties() != null) {
				result.updateProperties(getProperties());
			} else {
				result.setProperties(getProperties());
			}
		} catch (Exception ex) {
			logger.error(strings[29] + this.getDisplayName(), ex);
			result.setStatus(ValidationResult.INVALID);
		}
	}

	protected String getSystemVersion() {
		return FactoryMode.getSoftwareVersion();
	}

	public Map<String, String> getProperties() throws Exception {
		// LinkedHashMap keeps the insertion order, so property keys come out in the order they are
		// put here; the fallback entry appears only when getFallbackValue is non-null.
		final Map<String, String> properties = new LinkedHashMap<String, String>();
		try {
			properties.put(messages.getString(strings[16]), this.getDescription());
			properties.put(messages.getString(strings[18]), null);
			properties.put(messages.getString(strings[19]), this.getSubtitle());
			if (this.getFallbackValue() != null) {
				properties.put(messages.getString(strings[15]), this.getFallbackValue());
			}
		} catch (Exception ex) {
			throw ex;
		}
		properties.put(messages.getString(strings[14]), join(this.getChildNames()));
		properties.put(messages.getString(strings[17]), join(this.getAuxValues()));

		return properties;
	}

	public RamlNode self() {
		return this;
	}

	public RamlCell wrapCell(final RamlModelNode section) {
		return new RamlCell(section, RamlNode.buildKey(section.getId(), section.getClassName()));
	}

	protected boolean isTypeOf(final String type) {
		return this.messages.getString(strings[49]).equals(type);
	}

	public RamlNode wrapFile(final RamlModelNode file) {		
			return new RamlNode(file, RamlNode.buildKey(file.getId(), file.getClassName()));
	}

	public void applyStatusFlag(RamlCell section)
	{
		addChild(section);		
	}		
	
	public CommissioningConfig getDocument() {
		return document;
	}

	@Override
	public String getConfigName() {
		return document.getName();
	}

	protected String resolve(String variable) {
		if (getResolver() != null) {
			return getResolver().resolve(variable);
		}
		return null;
	}

	public RamlContext getResolver() {
		return resolver;
	}

	/**
	 * The return type is left to the caller; the element type depends on the first metadata
	 * section's children found under a key taken from the bundle.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getItems() {
		return (T) getFirstMeta().getChildrenByKey(messages.getString(strings[42]));
	}

	public List<RamlNode> listChildren() {
		return getChildren();
	}

	@SuppressWarnings("unchecked")
	public <T> T findByName(String name) {
		// Linear search that returns the first item whose name matches exactly, or null when none
		// does.
		for (RamlCell item : this.<List<RamlCell>>getItems()) {
			if (item.getName().equals(name)) {
				return (T) item;
			}
		}
		return null;
	}
	
	/**
	 * A resolver is created lazily on first use, so every node created afterwards shares the same
	 * context.
	 */
	protected RamlModelNode createNode(String task, String uri) {
		if (resolver == null) {
			resolver = new RamlContext();
		}
		final RamlModelNode node = new RamlModelNode(uri, task, resolver);
		logger.debug(strings[28] + node.getClassName() + "" + node.getId());
		return node;
	}

	@Override
	public String getPath() {
		return this.nodePath;
	}

	public String getDefaultTitle() {
		return MessageBundleFactory.getInstance().getDefaultBundle().getString(strings[43]);
	}

	/**
	 * Builds a detached copy: context entries go into a new resolver, the header takes its title
	 * and language from the template or from defaults, and then attributes, properties, field
	 * elements and child nodes are copied into a new model keyed by getKey at the current path.
	 */
	public CommissioningConfig buildDocument() {
		final RamlModelNode currentModel = self().getModel();
		final String path = this.getPath();
		final RamlContext newResolver = new RamlContext();
		newResolver.putAll(currentModel.getContext().getEntries());
		final RamlModelNode bookModel = new RamlModelNode(path, this.getKey(), newResolver);
		final ParameterMetadata root = this.getMetadataNode().getRootParameter();
		final RamlHeader newModelChild = bookModel.getContext().getHeader();
		final String newTitle = template != null ? template.getTitle() : getDefaultTitle();
		final String newLang = template != null ? template.getLanguage() : "";
		final String newImagesPath = template != null ? strings[7] : strings[6];
		ConfigUtils.initHeader(newModelChild, newTitle, document.getName(), newImagesPath, newLang);
		final RamlContext newModel = bookModel.getContext();
		newModel.put(strings[9], strings[8]);
		newModel.put(strings[5], strings[11]);
		final List<RamlAttribute> modelAttrs = currentModel.getAttributes();
		for (int i = 0; i < modelAttrs.size(); i++) {
			final RamlAttribute attribute = modelAttrs.get(i);
			final ParameterMetadata meta = this.findParameterMetadata(attribute.getName());
			// An attribute is dropped when it is the root parameter, has no metadata, is excluded,
			// or may occur more than once.
			if ((root == null || !root.getName().equals(attribute.getName())) && meta != null) {
				if (isExcluded(attribute, meta)) {
					logger.debug(strings[13] + meta.getLabel() + strings[10] + meta.getName() + strings[4]);
					continue;
				}
				if (meta.getMaxOccurs() == 1) {
					// A single-occurrence string attribute with a non-empty value is set back to
					// its default value before it is copied.
					if(!"".equals(attribute.getValue()) && meta.getValueType() instanceof StringValue){
						attribute.setValue(attribute.getDefaultValue());          					
					}
					bookModel.addAttribute(attribute);
				}
			}
		}
		bookModel.setTitle(this.getTitle());
		final List<String> keys = currentModel.getPropertyKeys();
		for (int i = 0; i < keys.size(); i++) {
			final String k = keys.get(i);
			// One property key is left out of the copy; every other property is copied by value.
			if (!k.equals(strings[12])) {
				bookModel.setProperty(k, currentModel.getProperty(k));
			}
		}
		final List<ChildNode> fields = getFields();
		for (ChildNode field : fields) {
			final RamlElement element = field.toElement();
			if (element != null) {
				bookModel.addElement(element);
			}
		}
		final List<RamlNode> children = this.getChildren();
		for (RamlNode child : children) {
			child.collectNodes(bookModel);
		}	
		return new CommissioningConfig(bookModel);
	}

	public String getQualifiedKey() {
		final RamlModelNode model = this.getModel();
		RamlAttribute attribute = model.getAttribute(strings[50]);
		// The model's own key attribute is preferred when present; otherwise the id and class name
		// key is used, and either way it is appended to this node's key.
		String key = (attribute == null) ? RamlNode.buildKey(model.getId(), model.getClassName()) : attribute.getValue();
		return getKey() + "" + key;
	}

	public RamlMetadata getMetadata() {
		return metadata;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(self().getPath());
		sb.append(strings[0]);
		for (RamlNode source : listChildren()) {
			sb.append(source.toString());
		}
		for (RamlCell cell : this.<List<RamlCell>>getItems()) {
			sb.append(cell.toString());
		}
		return sb.toString();
	}

	@Override
	protected RamlNode wrapNode(RamlModelNode node) {
		RamlNode newChild;
		// Children whose class name matches the bundle's cell type become cells; all others become
		// plain nodes.
		if (isTypeOf(node.getClassName())) {
			newChild = wrapCell(node);
		} else {
			newChild = wrapFile(node);
		}
		// The parent must be set first, because getRoot on the child and linkReferences may walk
		// up through it.
		newChild.setParent(self());

		// New children take on the root's lock and hidden state, so nodes added later match the
		// rest of the tree.
		if (this.getRoot().isLocked()) {
			newChild.lock();
		}
		if (this.getRoot().isHidden()) {
			newChild.hide();
		}
		newChild.linkReferences();
		return newChild;
	}

	@Override
	public void dispose() {
		if (this.document != null && this.document.getNode() != null) {
			this.document.getNode().dispose();
		}
		if (this.metadata != null) {
			this.metadata.dispose();
		}
	}

	@Override
	public boolean canAddChild() {
		return false;
	}

	public void setDocument(CommissioningConfig document) {
		this.document = document;
	}

	public boolean isCreated() {
		return created;
	}

	public RamlCellSettings getFirstMeta() {
		final List<RamlCellSettings> meta = getChildrenByKey(messages.getString(strings[45]));
		// With no metadata section this logs an error and returns null instead of throwing, so
		// callers such as getItems receive that null.
		if (meta.size() == 0) {
			logger.error(messages.getString(strings[46]) + strings[44]);
			return null;
		}
		return meta.get(0);
	}

	@Override
	public boolean acceptsMetadata(AttributeLookup lookup) {
		// A metadata class is rejected when its name contains any of eight texts, one of them read
		// from the message bundle.
		return !lookup.getName().contains(strings[23]) && !lookup.getName().contains(this.messages.getString(strings[22]))
				&& !lookup.getName().contains(strings[27]) && !lookup.getName().contains(strings[26])
				&& !lookup.getName().contains(strings[25]) && !lookup.getName().contains(strings[24])
				&& !lookup.getName().contains(strings[21]) && !lookup.getName().contains(strings[20]);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

}
