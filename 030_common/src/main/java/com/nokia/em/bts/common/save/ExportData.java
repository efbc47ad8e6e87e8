package com.nokia.em.bts.common.save;

import java.util.ArrayList;
import java.util.List;

/*
 * ExportData is a container class. It holds a title, a file name, a list of
 * tables and the titles of the sections those tables form. Tables are given
 * to this class in a List (java.util.List).
 */
public class ExportData {

	private String title;
	private String fileName;
	private List tables;
	private List<String> sectionTitles;

	public ExportData(List tables, String title, List<String> sectionTitles, String fileName) {
		this.title = title;
		this.tables = tables;
		this.sectionTitles = sectionTitles;
		this.fileName = fileName;
	}

	/**
	 * Returns list of tables as java.util.List
	 * 
	 * @return tables List of tables inside this container
	 */
	public List getTables() {
		return tables;
	}

	/**
	 * Sets list of tables as java.util.List
	 * 
	 * @param tables
	 *            List of tables inside this container
	 */
	public void setTables(List tables) {
		this.tables = tables;
	}

	/**
	 * Returns list of section titles
	 * 
	 * @return List<String> titles
	 */
	public List<String> getSectionTitles() {
		return sectionTitles;
	}
	
	/**
	 * Returns title of ExportData
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Sets titles of section in container
	 * 
	 * @param sectionTitles
	 *            ArrayList of Strings
	 */
	public void setSectionTitles(ArrayList<String> sectionTitles) {
		this.sectionTitles = sectionTitles;
	}

	/**
	 * Returns file name
	 * 
	 * @return String file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets file name
	 * 
	 * @param fileName
	 *            name to set (String)
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
