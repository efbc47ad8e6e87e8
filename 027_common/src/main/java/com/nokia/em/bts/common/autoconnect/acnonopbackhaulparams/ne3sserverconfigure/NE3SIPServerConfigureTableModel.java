package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ne3sserverconfigure;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of NE3S server addresses with a delete column. The last row is a placeholder for new
 * entries while there are fewer than MAXIMUM_ROW_COUNT rows.
 */
public class NE3SIPServerConfigureTableModel extends AbstractTableModel implements PValidatableTableModel {

   /**
    * Column index
    */
   public static final int IPADRESS_FQDN_COLUMN = 0;
   /**
    * This column carries no data. It always reads as FALSE and is shown as a checkbox.
    */
   public static final int DELETE_COLUMN = 1;
   
   /**
    * Column names
    */
   private String[] myColumnNames;
   
   /**
    * I18nResourceBundle
    */
   private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
   
   /**
    * All the IP address is saved in the model.
    */
   private List<String> myAddressList;
   /**
    * All the IP address is saved in the model for backup.
    */
   private List<String> myBackupAddressList;
   
   /**
    * This placeholder string marks the entry row. A real entry equal to it would be treated as the
    * empty row.
    */
   private static final String EMPTY_ROW_STRING = "<Enter IP address/FQDN>";
   /**
    * maximum rows in table.
    */
   public static final int MAXIMUM_ROW_COUNT = 8;
   
	public NE3SIPServerConfigureTableModel() {	    
		myColumnNames = new String[] {
	    		myRB.getString("ACNonOpBackhaul.NE3SParams.IPAddressFQDN_Name_Text"),
	    		""
	    	};
		myAddressList = Collections.synchronizedList(new ArrayList<String>());
	    addEmptyRow();
	}
	
	/*
	 * backup current address list.
	 */
	public void backupAddressList ()
	{
		// The backup list is created lazily and then reused. It is cleared and refilled, so the
		// snapshot is a separate copy and not the live list.
		if (myBackupAddressList == null)
		{
			myBackupAddressList = Collections.synchronizedList(new ArrayList<String>());
		}

		myBackupAddressList.clear();
		myBackupAddressList.addAll(myAddressList);
	}
	/**
	 * add a empty row with string "<Enter IP address/FQDN>" in last row.
	 * the row is only added while the table has fewer than 8 rows
	 * (empty row included).
	 */
	private void addEmptyRow()
	{
		// No placeholder is added once the table is full. With 8 real addresses, no entry row
		// remains.
		if (myAddressList.size() < MAXIMUM_ROW_COUNT)
		{
			myAddressList.add(EMPTY_ROW_STRING);
		}
		fireTableDataChanged();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return myAddressList.size();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		if(myColumnNames == null)
			return 0;
		return myColumnNames.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return myColumnNames[column];
	}
    private int getEmptyRow()
    {
        // The result is -1 when the table is full and has no placeholder row.
        return myAddressList.indexOf(EMPTY_ROW_STRING);
    }	
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(final int rowIndex , final int columnIndex )
	{
		if(columnIndex == DELETE_COLUMN)
		{
			return Boolean.FALSE;
		}	
		return myAddressList.get(rowIndex);
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex)
	{
		// Typing into the placeholder row appends a new placeholder first, then the set below
		// overwrites this row with the value. Entering an empty string into the placeholder
		// changes nothing.
		if(rowIndex == getEmptyRow() && !"".equals(aValue))
		{
			addEmptyRow();
		}
		else if(rowIndex == getEmptyRow() && "".equals(aValue))
		{
			return;
		}
		
		if(columnIndex == IPADRESS_FQDN_COLUMN)
		{
		   String value = (String) aValue;
		   myAddressList.set(rowIndex, value);
		}
			
		fireTableCellUpdated(rowIndex,columnIndex);
	}
	
	/**
	 * @see com.nokia.widgets.table.PValidatableTableModel#isMandatory(int, int)
	 */
	public boolean isMandatory(int row, int column) 
	{
		return false;
	}

	/**
	 * @see com.nokia.widgets.table.PValidatableTableModel#isValid(int, int)
	 */
	public boolean isValid(int row, int column)
	{
		if (column == IPADRESS_FQDN_COLUMN)
		{
			String value = (String) getValueAt(row, column);
			if (!TextUtils.isNullOrEmpty(value) &&
					!EMPTY_ROW_STRING.equals(value))
			{
				// Blank cells and the placeholder count as valid, so only real entries are
				// checked.
				return IpFqdnValidator.isValid(value);
			}
		}
		return true;
	} 

	/**
	 * Checks whether every cell of the table is valid.
	 * @return
	 *          true: if all cells are valid.
	 *          false: if any cell is invalid.
	 */
	public boolean isAllCellValid() {
		for(int row = 0; row < getRowCount(); row++){
		    for(int col = 0; col < getColumnCount(); col++){
		    	if(!isValid(row,col))
		    		return false;
		    }
		}
		return true;
	}
	/**
	 * @see com.nokia.widgets.table.PValidatableTableModel#isMissing(int, int)
	 */
	public boolean isMissing(int row, int column)
	{
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
	    if (columnIndex == DELETE_COLUMN) return Boolean.class;
        return super.getColumnClass(columnIndex);
	}

	 @Override
	 public boolean isCellEditable(int rowIndex, int columnIndex)
	 {  
		 // The placeholder row cannot be deleted, but its address cell can be edited.
		 if(rowIndex == getEmptyRow() && columnIndex == DELETE_COLUMN)
		 {
			 return false;
		 }
		 return true;
	 }
    /**
     * remove the row at row index.
     * @param row
     */
    public void removeRow(int row)
    {
	    myAddressList.remove(row);
	    // Removing a row from a full table frees a slot, so the placeholder row comes back.
	    if (getEmptyRow() == -1)
	    {
	    	addEmptyRow();
	    }
	    fireTableDataChanged();
    }
    
    /**
     * convert the address list to IP address/FQDN string.
     * 
     * @return string with IP address/FQDN, format:
     * "_fqdn=fqdnString,_ipAddress=IpAddressString|_fqdn=fqdnString,
     * _ipAddress=IpAddressString"
     */
    public String getNE3SServers()
    {
		return parseList2String(myAddressList);
    }
    public List<String> getAddressList()
    {
    	return myAddressList;
    }
	/**
	 * parse addressList to ne3sServersString.
	 * 
	 * @param aAddressList
	 *            list of IP Addresses.
	 * @return string with IP address/FQDN, format:
	 *         "_fqdn=fqdnString,_ipAddress=IpAddressString|_fqdn=fqdnString,
	 *         _ipAddress=IpAddressString"
	 */
	public static String parseList2String(final List<String> aAddressList) {

		StringBuilder sBuilder = new StringBuilder();
		boolean isFQDN = false;
		boolean isIpAddress = false;
		for (String param : aAddressList) {
			// A value can pass both checks. For example, a numeric dotted form may also count as
			// an FQDN, and then both fields get the value. A field that does not match gets a
			// single space.
			isFQDN = IpFqdnValidator.isFqdnValid(param);
			isIpAddress = IpAddressHelper.isIpv4OrIpv6Address(param);

			// if IP address or FQDN are valid, build the String.
			if (isFQDN || isIpAddress) {
				sBuilder.append("_fqdn=");
				sBuilder.append((isFQDN) ? param : " ");
				sBuilder.append(",_ipAddress=");
				sBuilder.append((isIpAddress) ? param : " ");
				sBuilder.append("|");
			}
		}

		// The trailing separator is cut off. Example: two valid entries give "A|B" instead of
		// "A|B|". With no valid entries, the result is "".
		String parsedString = sBuilder.length() > 0 ? sBuilder.toString()
				.substring(0, sBuilder.toString().lastIndexOf("|")) : "";

		return parsedString;
	}

	/**
	 * convert the IP address/FQDN string to the table content. Each entry
	 * whose IP address or FQDN can be validated is added to the table.
	 * 
     * @param value; format:
     * "_fqdn=fqdnString,_ipAddress=IpAddressString|_fqdn=fqdnString,
     * _ipAddress=IpAddressString".
	 */
	public void setNE3SIPServers(String value) {
		// The list is replaced, not refilled, so any getAddressList reference taken earlier no
		// longer follows the table.
		myAddressList = Collections.synchronizedList(parseStringToList(value));
		addEmptyRow();

		fireTableDataChanged();
	}

	/**
	 * parse from IP address/FQDN string to list. For each entry a valid IP
	 * address is preferred, otherwise a valid FQDN is taken.
	 * 
	 * @param value
	 *            IP address/FQDN string.
	 * @return list of the validated IP addresses/FQDNs.
	 */
	private List<String> parseStringToList(String value) {
		List<String> ne3sServersList = new ArrayList<String>();
		if (TextUtils.isNullOrEmpty(value))
			return ne3sServersList;

		String[] itemStrings = value.split("\\|");
		for (int i = 0; i < itemStrings.length; i++) {
			String[] ipStrings = itemStrings[i].split(",");
			String valueNE3SIP = null;
			for (String ipString : ipStrings) {
				// Each key=value item must contain '='. Otherwise keyAndValue[1] throws
				// ArrayIndexOutOfBoundsException.
				String[] keyAndValue = ipString.split("=");
				// An IP address ends the search for this item. An FQDN is kept but can still be
				// replaced by a later IP address, so IP wins within an entry.
				if (IpAddressHelper.isIpv4OrIpv6Address(keyAndValue[1])) {
					valueNE3SIP = keyAndValue[1];
					break;
				} else if (IpFqdnValidator.isFqdnValid(keyAndValue[1])) {
					valueNE3SIP = keyAndValue[1];
				}
			}
			if (!TextUtils.isNullOrEmpty(valueNE3SIP)) {
				ne3sServersList.add(valueNE3SIP);
			}
		}
		return ne3sServersList;
	}

	/**
	 * recover to last data.
	 */
	public void cancelChange() {
		if (myBackupAddressList != null) {

			myAddressList.clear();
			myAddressList.addAll(myBackupAddressList);

			fireTableDataChanged();
		}
	}
	/**
	 * check whether changed or not.
	 * @return
	 * 		return true if changed.
	 * 		return false if not changed.
	 */
	public boolean isModelChanged()
	{
        // This needs backupAddressList to have run first. Otherwise the backup is null and a
        // NullPointerException is thrown.
        if (myAddressList.size() != myBackupAddressList.size())
            return true;

        for (int i = 0; i < myAddressList.size(); i++)
        {
            if (!myAddressList.get(i).equals(myBackupAddressList.get(i)))
                return true;
        }
        return false;
	}
}
