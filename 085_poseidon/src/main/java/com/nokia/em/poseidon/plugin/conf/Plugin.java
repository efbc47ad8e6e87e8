package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;

public class Plugin {

	public static final String NAME_KEY;
	public static final String GRADE_KEY;
	public static final String TYPE_KEY;
	public static final String CLASS_KEY;
	public static final String VERSION_KEY;
	public static final String DEFAULT_GRADE;
	
	private String type;
	private String name;
	private boolean start = true;
	private String classname;
	private String grade = DEFAULT_GRADE;
	private Version version;
	private List<ValueGroup> interfaces;
	private List<Param> params;
	private Object bundle;

	private static final String TO_STRING_PREFIX;

	static {
		TO_STRING_PREFIX = decode("");
		DEFAULT_GRADE = decode("");
		CLASS_KEY = decode("");
		GRADE_KEY = decode("");
		VERSION_KEY = decode("");
		NAME_KEY = decode("");
		TYPE_KEY = decode("");
	}

	public Plugin() {}
	
	public Plugin(Plugin other) {
		type = other.type;
		name = other.name;
		start = other.start;
		classname = other.classname;
		grade = other.grade;
		version = other.version;
		interfaces = other.interfaces;
		params = other.params;
	}
	
	/**
	 * @return the params
	 */
	public List<Param> getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(List<Param> params) {
		this.params = params;
	}

	public void addParam(String name, String value) {
		Param param = new Param(name, value);
		if (params == null) {
			params = new ArrayList<Param>();
		}
		params.add(param);
	}

	/**
	 * @return the start
	 */
	public boolean getStart() {
		return start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(boolean start) {
		this.start = start;
	}

	/**
	 * @return the interfaces
	 */
	public List<ValueGroup> getInterfaces() {
		return interfaces;
	}

	/**
	 * @param interfaces the interfaces to set
	 */
	public void setInterfaces(List<ValueGroup> interfaces) {
		this.interfaces = interfaces;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @return the grade
	 */
	public String getGrade() {
		return grade;
	}

	/**
	 * @param grade the grade to set
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the class
	 */
	public String getClassname() {
		return classname;
	}

	/**
	 * @param classname the class to set
	 */
	public void setClassname(String classname) {
		this.classname = classname;
	}

	public PCmdLineParams parseFromArgs() {
		PCmdLineParams parser = null;
		parser = ConfUtils.parseFromArgs(params);
		return parser;
	}

	public void setBundle(Object bundle) {
		this.bundle = bundle;
	}

	public Object getBundle() {
		return bundle;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder(TO_STRING_PREFIX).append(name).append("").append(type).append("")
				.append(start).append("").append(classname).append("")
				.append(grade).append("").append(version).append("").toString();
	}

	/**
	 * Restores an obfuscated literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5; break;
			case 1:
				key = 70; break;
			case 2:
				key = 123; break;
			case 3:
				key = 90; break;
			default:
				key = 123; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
