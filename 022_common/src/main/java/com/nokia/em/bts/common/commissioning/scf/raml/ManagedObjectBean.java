/*
 * Wraps a RAMLManagedObject as an editable tree node. Each bean holds its managed object, a parent
 * link, sorted child beans and sorted ListBean wrappers for the object's lists, so edits made
 * through a bean land in the shared CM data. Trees are built either from existing CM data by
 * createChildManagedObjects or from metadata by createChild and createChildManagedObject, after
 * which setDefaults fills lists and values. The id drives the distinguished name: setId and
 * nameChanged regenerate distNames down the subtree. Validation checks ids against the instance
 * parameter's metadata, and saveToRAML writes a fresh RAMLManagedObject per node, taking settings
 * such as the enum and boolean text form and the version from the root.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNodeListener;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registers itself as a value listener on itself in every constructor, so its own nameChanged
 * callback can rewrite the children's distNames after the id changes.
 */
public class ManagedObjectBean extends AbstractBean implements Comparable, RAMLNodeListener{

  /**
   * Release tokens matched against the entries of a class's total-amount string in
   * isNewInstanceAllowed.
   */
  private static final String FSM_R2 = "FSMr2";
  private static final String FSM_R3 = "FSMr3";
  /**
   * The wrapped managed object; parameters and lists edited through the bean are read from and
   * written to it, and its distName is rewritten whenever the id changes.
   */
  protected RAMLManagedObject myObject;
  /**
   * Parent bean, null only for the root; it drives getRootManagedObject, generateDistName and the
   * settings that children inherit.
   */
  private ManagedObjectBean myOwner;
  /**
   * Child beans, re-sorted with compareTo (class name, then id) after each add or remove.
   */
  private final List<ManagedObjectBean> myChilds;
  /**
   * Instance id; empty for a copied record until one is chosen. An id accepted by
   * TextUtils.isInteger is normalized in setId through Double.intValue, so "05" would be stored as
   * "5".
   */
  private String myId;
  private static final Logger theLogger = Logger.getLogger(ManagedObjectBean.class);
  /**
   * ListBean wrappers for the object's lists, re-sorted case-insensitively by name after every
   * change.
   */
  protected List<ListBean> myListBeans;
  /**
   * Written as the operation of the object produced by saveToRAML; "create" unless
   * setOperationType changes it.
   */
  private String myOperationType;
  /**
   * Makes removeUnknownParameters run its cleanup of this subtree only once per bean.
   */
  private boolean myUnknownParamsRemoved;
  protected static final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(ManagedObjectBean.class);
  /**
   * Cached release token (FSM_R2 or FSM_R3), resolved on the first isNewInstanceAllowed call.
   */
  private String myHwRelease;


	/**
	 * Leaves myObject null, so the object must be supplied through setManagedObject before any
	 * method that reads it.
	 */
	public ManagedObjectBean() {
    myObject = null;
    myId = null;
    myChilds = new ArrayList<ManagedObjectBean>();
    myListBeans = new ArrayList<ListBean>();
    myOperationType = "create";
    myUnknownParamsRemoved = false;
    addValueListener(this);
  }  

  /**
   * Builds list beans eagerly from the object's lists but sets no parent; createChildManagedObject
   * uses this form and attaches the parent afterwards with setParent.
   */
  public ManagedObjectBean(RAMLManagedObject object, String id) {
    myObject = object;
    myId = id;
    myChilds = new ArrayList<ManagedObjectBean>();
    myListBeans = new ArrayList<ListBean>();
    myOperationType = "create";
    createListBeans();
    myUnknownParamsRemoved = false;
    addValueListener(this);
  }

  /**
   * Sets the parent but, unlike the two-argument form, builds no list beans from the object's
   * lists.
   */
  public ManagedObjectBean(RAMLManagedObject object, ManagedObjectBean owner, String id) {
  	myObject = object;
    myOwner = owner;
    myId = id;
    myChilds = new ArrayList<ManagedObjectBean>();
    myListBeans = new ArrayList<ListBean>();
    myOperationType = "create";
    myUnknownParamsRemoved = false;
    addValueListener(this);
  }
  
  /**
   * "Copy constructor"
   * 
   * Creates new instance of specified ManagedObjectBean.
   * All values and child objects / lists are copied to new instance.
   * All parameters values are kept as Strings - i.e. special parameter types are ignored.
   */
  public ManagedObjectBean(ManagedObjectBean source, ManagedObjectBean owner) {
    myChilds = new ArrayList<ManagedObjectBean>();
    myListBeans = new ArrayList<ListBean>();
    myOperationType = "create";
    myOwner = owner;
    // By default add records without id
    myId = "";
    // The new distName is the owner's path plus the source class and an empty id; e.g. owner path
    // A-1 and source class B give "A-1/B-", matching the empty myId above.
    String distNameStart = (myOwner == null ? getClassName() : myOwner.generateDistName());
    myObject = new RAMLManagedObject(distNameStart + "/" + source.getClassName() + "-", source.getClassName(), source.getManagedObject().getCMData());
    // Only single-valued simple parameters are handled here; child objects and lists are copied in
    // the loops below.
    for (RAMLMetaParameter mp : source.getMetaParameters()) {
      if (mp.isSimpleType() && mp.getMaxOccurs() == 1) {
        RAMLParameter sourceP = source.getParameter(mp.getName());
        if (sourceP == null) {
          // nothing to copy
        } else if (mp.isInstanceParameter()) { //need to add instance parameter to list of parameters in order to validate
          // Set to empty, so the copy does not reuse the source's id.
          setParameterValue(mp.getName(), "");
        } else if (mp.isMandatory() && mp.isUnModifiable() && mp.isSimpleType() &&
                   !((RAMLSimpleType) mp.getValueType()).hasDefaultValue()) {
          setParameterValue(sourceP.getName(), "");
        } else if(mp.isSetByTheSystem()) {
          // System-set parameters get a fixed placeholder text instead of the source's value.
          setParameterValue(sourceP.getName(), "Value set by the system");
        }else {
          setParameterValue(sourceP.getName(), sourceP.getValue());
        }
      }
    }
    // children objects
    for (ManagedObjectBean sourceMo: source.getChildManagedObjects()) {
      // Each source child adds a copy of itself under this bean through copyInto, which calls this
      // constructor again and so copies grandchildren too.
      sourceMo.copyInto(this);
    }
    // lists
    for (ListBean sourceList : source.getListBeans()) {
      ListBean copy = (ListBean)sourceList.copyIntoAsModifiable(this);
      //Add this list to current MO. to have same representation in both models.
      myObject.addList(copy.getListObject());
    }
    // copy settings
    saveEnumsAsText(source.isEnumsSavedAsText());
    saveBooleansAsText(source.isBooleansSavedAsText());
    setAutoListCreationSupport(source.isAutoListCreationSupported());
    setAutoDefaultValueSettingSupport(source.isAutoDefaultValueSettingSupported());
    addValueListener(this);
  }  

  /**
   * "Copy constructor" as ManagedObjectBean(source, owner); when copyBeanOnlyWithoutParams is
   * set, the copy keeps the structure (children and lists) but none of the source's parameter
   * values: only the (empty) instance parameter stays, which the copy needs for validation.
   */
  public ManagedObjectBean(ManagedObjectBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams) {
    this(source, owner);
    if (copyBeanOnlyWithoutParams) {
      // Iterates over a snapshot, because removeParameter changes the object's live parameter
      // list.
      for (RAMLParameter p : new ArrayList<RAMLParameter>(myObject.getParameters())) {
        RAMLMetaParameter mp = getMetaDataForParameter(p.getName());
        if (mp == null || !mp.isInstanceParameter()) {
          myObject.removeParameter(p.getName());
        }
      }
    }
  }

  /**
   * Delegates entirely to the wrapped object's own validate.
   */
  public void validate(RAMLValidationContext validationContext) {
    getManagedObject().validate(validationContext);
  }
  
  /**
   * Checks this bean's id against the instance parameter's metadata and then every child's, adding
   * at most one ERROR result per bean: out of range or wrong length for a set id, missing
   * mandatory parameter for an empty or null id.
   */
  public void validateInstanceParameter(RAMLValidationContext validationContext) {
    RAMLMetaParameter metaP = getManagedObject().getMetaData().getInstanceParameter();

    // A class without an instance parameter returns here, before the loop, so its children are not
    // checked either.
    if (metaP == null) {
        return;
    }
    if ((getId() != null && !getId().isEmpty()))
    {
      // System-set ids and complex types get no range check.
      if (metaP.isSimpleType() && !metaP.isSetByTheSystem()) {
        boolean validate = true;
        RAMLSimpleType simpleType = ((RAMLSimpleType) metaP.getValueType());
        double max = 0, min = 0;
        String range = "";
          // Numeric ids are compared as doubles against the inclusive min and max; e.g. min 1, max
          // 16 and id "17" fail, and the range text is built from "1" and "16" through
          // doubleTrans.
          if (simpleType.getBaseType().equals("decimal") || simpleType.getBaseType().equals("integer")) {
            RAMLNumber number = (RAMLNumber) simpleType;
            min = Double.parseDouble(number.getMinValue().toString());
            max = Double.parseDouble(number.getMaxValue().toString());
            double id = 0;
            try {
              id = Double.parseDouble(getId());
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (id > max || id < min) {
              validate = false;
              range = generateNumberRangeText(doubleTrans(min), doubleTrans(max));
            }
          }
          else if (simpleType.getBaseType().equals("string")) {
            RAMLString string = (RAMLString) simpleType;
            // A fixed length (any value but -1) sets both bounds, so fixed length 4 accepts only
            // ids of exactly four characters.
            int fixedLen = string.getFixedLength();
            if (fixedLen != -1) {
              max = min = fixedLen;
            }
            else {
              min = string.getMinLength();
              max = string.getMaxLength();
            }
            if (getId().length() > max || getId().length() < min) {
              validate = false;
              range = generateStringRangeText(min, max);
            }
          }
        if (!validate) {
          RAMLManagedObject tmp = getManagedObject();
          RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
          result.setParameterName(metaP.getName());
          result.setDistName(tmp.getDistName());
          result.setVersion(tmp.getVersion());
          result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
          // The message details are formatted from parameter name, full name, the rejected id and
          // the range text.
          Object[] values = new Object[]{metaP.getName(), metaP.getFullName(), getId(), range};
          result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"), values));
          validationContext.addResult(result);
          result.setSource(tmp);
        }
      }
    }
    else {
      // Reached when the id is null or empty: reported as an incomplete configuration.
      RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
      result.setParameterName(metaP.getName());
      result.setDistName(getManagedObject().getDistName());
      result.setVersion(getManagedObject().getVersion());
      result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
      Object[] values = new Object[]{metaP.getName(), metaP.getFullName()};
      result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Missing.Mandatory.Parameter"), values));
      validationContext.addResult(result);
      result.setSource(getManagedObject());
    }
    for (ManagedObjectBean child : getChildManagedObjects()) {
      child.validateInstanceParameter(validationContext);
    }
  }

  /**
   * Prints whole numbers without a fraction: 16.0 gives "16", 2.5 gives "2.5".
   */
  public static String doubleTrans(double d) {
    if(Math.round(d)-d==0) {
      return String.valueOf((long)d);
    }
    return String.valueOf(d);
  }

  /**
   * Unlike generateStringRangeText, a null bound prints the localized unspecified label.
   */
  private String generateNumberRangeText(Object min, Object max) {
    StringBuilder sb = new StringBuilder();
    sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
    sb.append(" ");
    sb.append(min == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : min);
    sb.append(", ");
    sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
    sb.append(" ");
    sb.append(max == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : max);
    return sb.toString();
  }

  /**
   * Bounds are appended as given; the caller passes doubles, so a length of 4 is printed as 4.0.
   */
  private String generateStringRangeText(Object min, Object max) {
    StringBuilder sb = new StringBuilder();
    sb.append(myResourceBundle.getString("RAMLValidation.Min.Length"));
    sb.append(" ");
    sb.append(min);
    sb.append(" ");
    sb.append(myResourceBundle.getString("RAMLValidation.And"));
    sb.append(" ");
    sb.append(myResourceBundle.getString("RAMLValidation.Max.Length"));
    sb.append(" ");
    sb.append(max);
    return sb.toString();
  }

  /**
   * Expects the parameter to be present on this object; its metadata supplies the full name.
   */
  public String getMOParameterFullName(String Parameter){
    return getParameter(Parameter).getMetaData().getFullName();
  }

  /**
   * Looks the parameter up in the complex item type of the named list; null when no such list bean
   * exists or its items are not complex.
   */
  public String getListParameterFullName(String ListType, String Parameter){
    ListBean lb = getListBean(ListType);
    if (lb != null) {
      RAMLValue valueType = lb.getMetaData().getValueType();
      if (valueType instanceof RAMLComplexType) {
		RAMLComplexType complexValueType = (RAMLComplexType) valueType;
        return complexValueType.getParameter(Parameter).getFullName();
	  }
    }
    return null;
  }

  /**
   * Removes parameters and lists, which are considered to be unknown (according to meta model)
   * specializations are supposed to implement this method in order to do more specific cleanup.  
   */  
  public void removeUnknownParameters() {
    // The flag is set only after this object's lists and all children have been cleaned as well.
    if (!myUnknownParamsRemoved) {
      // Snapshot, so parameters can be removed while iterating.
      List tmp = new ArrayList(myObject.getParameters());
      for (int i=0;i<tmp.size();i++)  {
        RAMLParameter p = (RAMLParameter)tmp.get(i);
        if (!hasMetaParameter(p)) {
          myObject.removeParameter(p.getName());
        }
      }
      List<RAMLList> tmpList = new ArrayList<RAMLList>(myObject.getLists());
      for (int i=0;i<tmpList.size();i++)  {
        RAMLList l = tmpList.get(i);
        removeUnknownListParams(l);
      }
      for (ManagedObjectBean bean :getChildManagedObjects()) {
        bean.removeUnknownParameters();
      }
      myUnknownParamsRemoved = true;
    }
  }
  
  /**
   * When the object has no metadata every parameter counts as unknown and is removed.
   */
  private boolean hasMetaParameter(RAMLParameter p) {
    RAMLMetaManagedObject metaMO = myObject.getMetaData();
    if (metaMO != null && metaMO.getMetaParameter(p.getName()) != null) {
      return true;
    } 
    return false;
  }
  
  /**
   * Removes a list from myObject when it is an empty list of simple values, a parameter list
   * without metadata, or an item list without metadata or without items; surviving item lists lose
   * each item parameter that their complex type does not define.
   */
  private void removeUnknownListParams(RAMLList l) {
    if (l.getMetaData() != null && !(l.getMetaData().getValueType() instanceof RAMLComplexType) && l.getListObjects().size() == 0){
      myObject.removeList(l.getName());
    }
    if (l instanceof RAMLParameterList && l.getMetaData() == null) {
      myObject.removeList(l.getName());
    }
    else if (l instanceof RAMLItemList) {
      RAMLItemList itemList = (RAMLItemList)l;
      List items = itemList.getItems();
      if (itemList.getMetaData() == null || items.size() == 0) {
        myObject.removeList(itemList.getName());
      }
      else {
        // An item list that has metadata is expected to have a complex value type.
        RAMLComplexType ct = (RAMLComplexType)itemList.getMetaData().getValueType();
        for (int j=0;j<items.size();j++) {
          RAMLItem item = (RAMLItem)items.get(j);
          List params = new ArrayList(item.getParameters());
          for (int k=0;k<params.size();k++) {
            RAMLParameter p = (RAMLParameter)params.get(k);
            if (ct.getParameter(p.getName()) == null) {
              item.removeParameter(p.getName());
            }
          }
        }
      }
    }
  }

  /**
   * Re-runs the conversion over this bean, its lists and children, so stored values follow the new
   * format at once.
   */
  public void saveEnumsAsText(boolean text) {
    super.saveEnumsAsText(text);
    convertParameterValues();
  }
  
  /**
   * Same re-conversion as saveEnumsAsText, for boolean values.
   */
  public void saveBooleansAsText(boolean text) {
    super.saveBooleansAsText(text);
    convertParameterValues();
  }
  
  /**
   * Adds two checks before the inherited validation: a non-empty instance id must be unique among
   * the parent's children of the same class, this bean excluded, and actMFBI goes to
   * dealWithActMFBIParameter when the caller is a method named handleEvent.
   */
  public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaP, String value) {
    // Index 0 is getStackTrace itself and 1 is this method, so index 2 is the method that called
    // isValueAllowed; only its name is used.
    String method = Thread.currentThread().getStackTrace()[2].getMethodName();
    ManagedObjectBean parent = getParent();
    if (metaP.isInstanceParameter() && value != null && !value.isEmpty() && parent != null) {
      // The id is passed through Tools.removeUnnecessaryNumberPrefix before it is compared with
      // the siblings' stored ids.
      if (parent.hasChild(metaP.getMetaManagedObject().getClassName(), Tools.removeUnnecessaryNumberPrefix(value), this)) {
        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setText("Id already exist");
        result.setDetails("Managed Object with given Id already exist");
        return result;
      }
    }
    if ("actMFBI".equals(metaP.getName()) && "handleEvent".equals(method)) {
        return dealWithActMFBIParameter(parent, value);
      }
    return super.isValueAllowed(metaP, value);
  }
  
  /**
   * Hook for subclasses; by default every value is accepted.
   */
  protected RAMLValidationResult dealWithActMFBIParameter(ManagedObjectBean parent, String value) {
    return RAMLValidationResult.createOkResult();
  }

  protected String getOperationType() {
    return myOperationType;
  }

  public void setOperationType(String type) {
    myOperationType = type;
  }
  /**
   * Compares class name and id exactly; ignoredBean lets a bean test a new id without matching
   * itself, and it must not be null.
   */
  public boolean hasChild(String className, String id, ManagedObjectBean ignoredBean) {
    for (ManagedObjectBean mo : getChildManagedObjects()) {
      if (!ignoredBean.equals(mo) && mo.getId().equals(id) && mo.getClassName().equals(className)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The instance parameter is not stored as a parameter: its value becomes the id, which
   * regenerates distNames and fires a name change, and nothing happens when it equals the current
   * id.
   */
  @Override
  public void setValue(RAMLMetaParameter metaP, String value){
    if (metaP.isInstanceParameter()){
      if (!getId().equals(value)){
        setId(value);
        fireNameChanged();
      }
    }else{
      super.setValue(metaP, value);
    }
  }

  /**
   * Tries to find if any copy related values can be copied from owner 
   */
  protected void copyRelatedParamValuesFromOwner() {
    // The owner only has to exist; the copy source is looked up from the root as a bean of the
    // related class whose id equals this bean's id.
    if (myOwner == null) {
      return;
    }
    for (RAMLMetaParameter metaP : getMetaParameters()) {
      if (metaP.isCopyTargetParameter()) {
        RAMLRelatedParameter rp = metaP.getCopySourceParameter();
        //find source managed object
        ManagedObjectBean copySource = getRootManagedObject().getManagedObjectBean(rp.getClassName(), myId);
        if (copySource != null) {
          RAMLMetaParameter sourceMeta = copySource.getMetaDataForParameter(rp.getParamName());
          String pVal = copySource.getParameterValue(rp.getParamName());
          // Only simple values are copied, and only between equal base types such as integer to
          // integer; a null source value leaves the target untouched.
          if (sourceMeta.isSimpleType() && pVal != null) {
            RAMLSimpleType sourceValueType = (RAMLSimpleType) sourceMeta.getValueType();
            RAMLSimpleType targetValueType = (RAMLSimpleType) metaP.getValueType();
            // copying values between different types is not supported
            if (sourceValueType.getBaseType().equals(targetValueType.getBaseType())) {
              setValue(metaP, pVal);
              theLogger.debug("[RAML]" + getName() + " copied " + metaP.getName() + " paramater from "+copySource.getName());
            }
          }
        }
      }
    }
  }

  /**
   * Matches entries by name: each source entry updates the target entry of that name or a newly
   * created one, so target entries absent from the source are kept.
   */
  public void copyRelatedLists(ListBean targetBean, ListBean sourceBean) {
    for (AbstractListEntryBean entry : sourceBean.getEntries()) {
      AbstractListEntryBean newEntry = targetBean.getEntry(entry.getName());
      if (newEntry == null) {
        newEntry = (AbstractListEntryBean)targetBean.createChild(targetBean.generateEntryName());
      }
      newEntry.copyRelatedParams(entry);
    }
  }
  /**
   * Depth-first search that descends only through children of the given class; e.g. searching
   * class B with id 3 finds A-1/B-2/B-3 but not A-1/C-1/B-3.
   */
  public ManagedObjectBean getManagedObjectBean(String className, String id) {
    List<ManagedObjectBean> childs = getChilds(className);
    for (ManagedObjectBean child : childs) {
      if (child.getId().equals(id)) {
        return child;
      }
      ManagedObjectBean childBean = child.getManagedObjectBean(className, id);
      if (childBean != null) {
        return childBean;
      }
    }
    return null;
  }

  /**
   * Matches the ListBean's name, not its metadata name as getListBean does; null without an owner.
   */
  protected ListBean getListFromOwner(String name){ 
    if(myOwner != null){
      List<ListBean> lists = myOwner.getListBeans();
      for (ListBean list: lists){
        if (list.getName().equals(name)){
          return list;
        }
      }
    }
    return null;
  }

  /**
   * Wraps each list that has metadata, is not deleted and is not an empty optional list; hidden
   * lists get no bean because createListBean returns null for them.
   */
  protected void createListBeans() {
    List lists = myObject.getLists();
    for (int i = 0; i < lists.size(); i++) {
      RAMLList list = (RAMLList) lists.get(i);
      RAMLMetaParameter mp = list.getMetaData();
      if (mp != null && !mp.isDeleted() && !isListOptionalAndEmpty(list, mp)) {
        ListBean bean = createListBean(list, list.getMetaData());
        if (bean != null) {
          bean.createListEntries();
          myListBeans.add(bean);
        }
      }
    }
    sort(myListBeans);
  }

  /**
   * @return true if list is optional and empty
   */
  protected boolean isListOptionalAndEmpty(RAMLList list, RAMLMetaParameter mp){
    return mp.isOptional() && list.getListObjects().isEmpty();
  }


  /**
   * Unlike createListBeans this applies no filter, and the bean is used directly, so the list must
   * have visible metadata.
   */
  public ListBean createListBean(RAMLList list) {
    ListBean listBean = createListBean(list, getMetaDataForParameter(list.getName()));
    listBean.createListEntries();
    myListBeans.add(listBean);
    sort(myListBeans);
    return listBean;
  }
  
  /**
   * With a null list an empty bean is built from metaData; with a list, a bean is made only when
   * the list has metadata that is not hidden. Either way the list object is added to myObject
   * unless a list of that name is already there.
   */
  protected ListBean createListBean(RAMLList list, RAMLMetaParameter metaData){
    ListBean bean = null;
    if (list != null) {
      list.setRAMLManagedObject(myObject);
    }
    if (list == null) {
      bean = new ListBean(metaData, this);
      bean.getListObject().setRAMLManagedObject(myObject);
    } else if (list.getMetaData() != null && !list.getMetaData().isHidden()) {
      bean = new ListBean(list, this);
    }
    if (bean != null && myObject.getList(bean.getListObject().getName()) == null) {
      myObject.addList(bean.getListObject());
    }
    return bean;
  }
  /**
   * Takes the id from the last distName segment: "A-1/B-2" with class B gives "2", and a lone
   * segment "B-2" also gives "2".
   */
  public static String createId(String distName, String className) {
    if (distName.indexOf("/") == -1) {
      return distName.replaceFirst(className + "-", "");
    }
    String idSection = distName.substring(distName.lastIndexOf("/"));
    return idSection.replaceFirst("/" + className + "-", "");
  }

  /**
   * After the id is stored, this object's distName and those of all descendants are rebuilt from
   * it.
   */
  public void setId(String id) {
    if (TextUtils.isInteger(id)) {
      myId = ""+new Double(id).intValue();
    } else {
      myId = id;
    }
    myObject.setDistName(generateDistName());
    //Update the distName object for each children MO
    updateDistNameForChildren();
  }
  
  /**
   * Each child rebuilds its distName from its parent's generated path and then passes the change
   * on to its own children.
   */
  protected void updateDistNameForChildren() {
    //Update the distName object for each children MO
    for (ManagedObjectBean child : myChilds) {
      child.setDistName(child.generateDistName());
      child.updateDistNameForChildren();
    }
  }

  public void setManagedObject(RAMLManagedObject managedObject) {
    myObject = managedObject;
  }

  public RAMLManagedObject getManagedObject() {
      return myObject;
  }

  protected void insertParameter(RAMLParameter p) {
    getManagedObject().setParameter(p);
  }

  public RAMLParameter getParameter(String parameter) {
    return myObject.getParameter(parameter);
  }

  public RAMLList getList(String parameter) {
    return myObject.getList(parameter);
  }

  /**
   * Builds the child bean tree from CM data: each child object is wrapped when its class has
   * metadata and is declared as a child class, then the new child builds its own children. Objects
   * whose distName contains "FTM" are skipped together with their subtrees.
   */
  public void createChildManagedObjects() {
    if (myObject.getDistName().indexOf("FTM") >= 0) {
      //another sanity check to avoid parsing whole FTM tree
      return;
    }

    List childMOs = myObject.getChildMOs(1);
    List<String> metaMOChildrenList = getMetaMOChildrenList();
    for (int i = 0; i < childMOs.size(); i++) {
      RAMLManagedObject mo = (RAMLManagedObject) childMOs.get(i);
      if (mo.getDistName().indexOf("FTM") < 0) {
    	  RAMLMetaManagedObject metaMO = getMetaData(mo.getMOClass());
    	  if(metaMO != null && metaMOChildrenList.contains(mo.getMOClass())){	// if metaMO is null, mo is not "valid" according to meta data and generation is dropped
    		  ManagedObjectBean childMO = createChildManagedObject(mo);
    		  myChilds.add(childMO);
		      childMO.createChildManagedObjects();
    	  }
      }
    }
    Collections.sort(myChilds);
  }
  
  /**
   * Empty when the metadata or its child declarations are missing, in which case
   * createChildManagedObjects adds no children.
   */
  private List<String> getMetaMOChildrenList(){
	List<String> metaMOChildrenList = new ArrayList<String>();
	if(this.myObject.getMetaData() != null && this.myObject.getMetaData().getChildManagedObjects() != null){
		for (RAMLChildManagedObject metaChildren : myObject.getMetaData().getChildManagedObjects()) {
			metaMOChildrenList.add(metaChildren.getClassName());
		}
	}
	return metaMOChildrenList;
  }

  /**
   * First child of any class with this id; the cast to T is unchecked.
   */
  public <T> T getChild(String id) {
    for (ManagedObjectBean mob : getChildManagedObjects()) {
      if (mob.getId().equals(id)) {
        return (T) mob;
      }
    }
    return null;
  }

	/**
	 * Appends the values to the existing parameter list of that name, which must be a
	 * RAMLParameterList, or to a new list; the list is passed to addList in both cases.
	 */
	public void setListOfParameters(String pName, List<String> pValues) {
		RAMLParameterList pList = (RAMLParameterList) getList(pName);
		if (pList == null) {
			pList = new RAMLParameterList();
			pList.setName(pName);
		}
		for (String pValue : pValues) {
			pList.add(new RAMLParameter(pName, pValue));
		}
		getManagedObject().addList(pList);
	}

	public String getId() {
    return myId;
  }

  public boolean isList() {
    return false;
  }

	public boolean isListItem() {
		return false;
	}

	  public void setDistName(final String distName) {
    myObject.setDistName(distName);
  }

  public String getClassName() {
	return myObject.getMOClass();
  }

  /**
   * Creates a child with a known id, e.g. parent path A-1, class B and id 3 give "A-1/B-3".
   * Operation and version fall back to "create" and the SCF version when the parent object has
   * none, and defaults are applied before the id is set.
   */
  public <T> T createChildManagedObjectBean(String className, String id) {

		String distName = generateDistName() + "/" + className + "-" + id;

    String operation = myObject.getOperation() == null ? "create"  : myObject.getOperation();
    String version = myObject.getVersion() == null ? StaticInfo.getSCFVersion() : myObject.getVersion();
    ManagedObjectBean mo = createChildManagedObject(new RAMLManagedObject(className, distName, operation, version, myObject.getCMData()));
    mo.setDefaults();
    mo.setId(id);
    myChilds.add(mo);
    Collections.sort(myChilds);
    return (T)mo;
  }

  /**
   * Factory for every child-creation path here (tree building, createChildManagedObjectBean,
   * createChildManagedObject); the id is taken from the child's distName.
   */
  protected ManagedObjectBean createChildManagedObject(RAMLManagedObject childManagedObject){
    ManagedObjectBean child = new ManagedObjectBean(childManagedObject, createId(childManagedObject.getDistName(), childManagedObject.getMOClass()));
    child.setParent(this);
    return child;
  }
  
  /**
   * Order matters: mandatory lists exist before default values are set on them, values are then
   * converted to the configured form, and copy-target values from related objects come last and
   * replace defaults; every child then repeats the steps.
   */
  public void setDefaults() {
    if (isAutoListCreationSupported()) {
      createDefaultMandatoryLists();
    }
    if (isAutoDefaultValueSettingSupported()) {
      setDefaultValues();
      for (ListBean list : getListBeans()) {
        list.setDefaults();
      }
    }
    convertParameterValues();
    copyRelatedParamValuesFromOwner();

    for (ManagedObjectBean child : getChildManagedObjects()) {
      child.setDefaults();
    }
  }

  /**
   * Children defer to the root here and in isAutoDefaultValueSettingSupported, so only the root's
   * setting counts.
   */
  public boolean isAutoListCreationSupported() {
    return getParent() == null ? super.isAutoListCreationSupported() : getRootManagedObject().isAutoListCreationSupported();
  }
  
  public boolean isAutoDefaultValueSettingSupported() {
    return getParent() == null ? super.isAutoDefaultValueSettingSupported() : getRootManagedObject().isAutoDefaultValueSettingSupported();
  }
  
  public RAMLMetaManagedObject getMetaData() {
    return myObject.getMetaData();
  }

  public RAMLMetaManagedObject getMetaData(String className) {
    return myObject.getMetaData(className);
  }
  
  /**
   * Requires metadata on the object; null when the class defines no such parameter.
   */
  public RAMLMetaParameter getMetaDataForParameter(final String parameterName) {
    return getMetaData().getMetaParameter(parameterName);
	}
	
	/**
	 * Looks among the class's own parameters first, then among the item parameters of its complex
	 * parameters, and returns the first match.
	 */
	public RAMLMetaParameter getMetaParameter(String moClass, String pName) {
		RAMLMetaManagedObject metaMO = getClassName().equals(moClass) ? getMetaData() : getMetaData(moClass);
		if(metaMO != null) {
		  RAMLMetaParameter metaP = metaMO.getMetaParameter(pName);
		  if (metaP == null) {
		    metaP = getMetaParameterFromList(pName, metaMO);
		  }
		  return metaP;
		}
		return null;
	}

  private RAMLMetaParameter getMetaParameterFromList(String pName, RAMLMetaManagedObject metaMO) {
    for (RAMLMetaParameter tmp : metaMO.getMetaParameters()) {
      if(!tmp.isSimpleType()) {
        RAMLComplexType complex = (RAMLComplexType) tmp.getValueType();
        RAMLMetaParameter complexItem = complex.getParameter(pName);
        if (complexItem != null) {
          return complexItem;
        }
      }
    }
    return null;
  }

  /**
   * Only sets the link; addChild both sets it and adds the bean to the sorted children.
   */
  public void setParent(ManagedObjectBean owner) {
    myOwner = owner;
  }

  /**
   * Requires metadata on the object because the instance parameter is read from it; lists and
   * children are converted too.
   */
  public void convertParameterValues(){
    List params = myObject.getParameters();
    RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
    for (int i = 0; i < params.size(); i++) {
      RAMLParameter p = (RAMLParameter) params.get(i);
      RAMLMetaParameter metaP = getMetaDataForParameter(p.getName());
      doValueConversion(instanceP, p, metaP);
    }
    for (ListBean list: myListBeans){
      list.convertParameters();
    }
    for (ManagedObjectBean mo : getChildManagedObjects()) {
      mo.convertParameterValues();
    }
  }
  
  /**
   * The instance parameter, parameters without metadata and empty or invalid optional parameters
   * are left as they are; the others go through changeEnumValue and changeBooleanValue with the
   * inherited settings.
   */
  public void doValueConversion(RAMLMetaParameter instanceP, RAMLParameter p, RAMLMetaParameter metaP){
    if ((instanceP == null || !instanceP.getName().equals(p.getName())) && metaP != null) {
      if (isEmptyNotValidOptionalParameter(p, metaP)) {
        theLogger.debug("Optional not valid parameter "+metaP.getFullName()+" ("+metaP.getName()+") is not saved into SCF");
        return;
      }

      ManagedObjectBean root = getRootManagedObject();
      changeEnumValue(p, metaP, isEnumsSavedAsText());
      changeBooleanValue(p, metaP, root.isBooleansSavedAsText());
    }
  }

  /**
   * Walks up the parent chain here and in isBooleansSavedAsText, so the root's inherited setting
   * applies to the whole tree.
   */
  @Override
  protected boolean isEnumsSavedAsText() {
    ManagedObjectBean parentBean = getParent();
    return parentBean == null ? super.isEnumsSavedAsText() : parentBean.isEnumsSavedAsText();
  }
  
  @Override
  protected boolean isBooleansSavedAsText() {
    ManagedObjectBean parentBean = getParent();
    return parentBean == null ? super.isBooleansSavedAsText() : parentBean.isBooleansSavedAsText();
  }
  
  /**
   * True only when the distName does not contain "WBTS" and the class name contains none of the
   * listed tokens, including the localized BTSSC_Name text and the LCELL class constant.
   */
  public boolean isRNWManagedObject() {
    return !generateDistName().contains("WBTS") && !getClassName().contains("FTM") && !getClassName().contains(myResourceBundle.getString("BTSSC_Name")) && !getClassName().contains("RMOD") && !getClassName().contains("SMOD") 
        && !getClassName().contains("ANTL")&& !getClassName().contains("MHA")
        && !getClassName().contains("RET")&& !getClassName().contains(SCFConstants.LCELL_MO_CLASS);
  }
  
  /**
   * Same as saving with shouldSkipUnchangeableParams false, so unchangeable parameters and lists
   * are kept.
   */
  public List<RAMLManagedObject> saveToRAML(RAMLManagedObject owner) {
    return saveToRAML(owner, false);
  }

  /**
   * Saves this object and its children into the owner's CM data; with shouldSkipUnchangeableParams
   * the unchangeable parameters and lists are left out.
   */
  public List<RAMLManagedObject> saveToRAML(RAMLManagedObject owner, boolean shouldSkipUnchangeableParams) {
    // Collects what saveChilds adds; the new object for this bean is created with the owner's CM
    // data and serves as the parent when the children are saved.
    List<RAMLManagedObject> myObjects = new ArrayList<RAMLManagedObject>();
    // Copy-source values and lists are pulled in first, so the saved object reflects the related
    // objects' current state.
    copyRelatedParamValuesFromOwner();
    // entries created while the link lists are copied take the copied values, not defaults
    RAMLUtils.setCurrentlySaving(true);
    // The flag is cleared in finally, so a failure while copying cannot leave it set.
    try {
      copyRelatedLists();
    } finally {
      RAMLUtils.setCurrentlySaving(false);
    }
    RAMLManagedObject newObject = new RAMLManagedObject(generateDistName(), getClassName(), owner.getCMData());
    // copy parameters
    RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
    List params = myObject.getParameters();
    for (int i = 0; i < params.size(); i++) {
      RAMLParameter p = (RAMLParameter) params.get(i);
      RAMLMetaParameter metaP = getMetaDataForParameter(p.getName());
      if (!isParamToBeSkippedForSaving(shouldSkipUnchangeableParams, instanceP, p, metaP)) {
        // metaP is not null here, because isParamToBeSkippedForSaving skips parameters without
        // metadata.
        if (isEmptyNotValidOptionalParameter(p, metaP)) {
          theLogger.debug("Optional not valid parameter "+metaP.getFullName()+" ("+metaP.getName()+") is not saved into SCF");
          continue;
        }
        if (!metaP.isDeleted() && !metaP.isHidden()) {
          // Only single-valued parameters are written from the parameter list.
          if (metaP.getMaxOccurs() == 1) {
            // The value of the bean's own parameter is rewritten through getIntegerValueAsString
            // before it is set on the new object.
            if (!"".equals(p.getValue()) && (metaP.getValueType() instanceof RAMLDecimal)) {
              p.setValue(p.getIntegerValueAsString());
            }
            newObject.setParameter(p);
          }
        } else {
          theLogger.debug("Deleted & vendor spcific hidden parameter "+metaP.getFullName()+" ("+metaP.getName()+") is not saved into SCF");
        }
      }
    }
    // A list bean may return null, and then nothing is added.
    for (ListBean list : myListBeans) {
      RAMLList newList = list.saveList(shouldSkipUnchangeableParams);
      if (newList != null) {
        newObject.addList(newList);
      }
    }
    // Attributes are copied except distName, which the new object already has from
    // generateDistName.
    newObject.setOperation(getOperationType());
    List attributeKeys = myObject.getAttributeKeys();
    for (int i = 0; i < attributeKeys.size(); i++) {
      String attribute = (String) attributeKeys.get(i);
      if (!attribute.equals("distName")) {
        newObject.setAttribute(attribute, myObject.getAttribute(attribute));
      }
    }
    // The root's version, whatever version this bean's own object holds.
    newObject.setVersion(getVersion());
    saveChilds(myObjects, newObject, shouldSkipUnchangeableParams);
    return myObjects;
  }

  /**
   * Whether a parameter is left out of the saved object: the instance parameter (its value is in
   * the distName), a parameter without metadata, and, when shouldSkipUnchangeableParams is set, an
   * unchangeable one.
   */
  protected boolean isParamToBeSkippedForSaving(boolean shouldSkipUnchangeableParams, RAMLMetaParameter instanceP,
      RAMLParameter p, RAMLMetaParameter metaP) {
    return (instanceP != null && instanceP.getName().equals(p.getName())) || metaP == null
        || (shouldSkipUnchangeableParams && metaP.isUnChangeable());
  }

  /**
   * Empty optional parameters and optional ones whose value fails metadata validation are left
   * out; for a mandatory parameter this is always false.
   */
  protected boolean isEmptyNotValidOptionalParameter(RAMLParameter p, RAMLMetaParameter metaP){
    String value = p.getValue();
    if(value == null || "".equals(value)){
      return !metaP.isMandatory();
    }else{
      return !metaP.isMandatory() && !metaP.validate(p);
    }
  }
  
  /**
   * Returns the live list; code that changes it should keep it sorted, as addChild does.
   */
  public List<ManagedObjectBean> getChildManagedObjects() {
    return myChilds;
  }

  /**
   * Used by saveToRAML(...) to save the child objects.
   */
  protected void saveChilds(List<RAMLManagedObject> saveList, RAMLManagedObject parent, boolean shouldSkipUnchangeableParams) {
  	// Works on a snapshot of the children.
  	List<ManagedObjectBean> beans = new ArrayList<ManagedObjectBean>();
  	beans.addAll(getChildManagedObjects());
    for (ManagedObjectBean mob : beans) {
      saveList.addAll(mob.saveToRAML(parent, shouldSkipUnchangeableParams));
    }
  }

  /**
   * Joins class-id pairs from the root down, e.g. root A with id 1 and child B with id 2 give
   * "A-1/B-2"; an empty id leaves a trailing dash, as in "A-1/B-".
   */
  public String generateDistName() {
    ManagedObjectBean parent = getParent();
    if (parent == null) {
      return getClassName()+"-"+getId();
    }
    return parent.generateDistName() + "/" + getClassName()+"-"+getId();
  }

  public String toString(){
    List<ManagedObjectBean> childs = getChildManagedObjects();
    return getName()+" "+ (childs == null ? "[No childs]" : childs);
  }

  /**
   * A class name declared as a child class creates a child bean; any other name is treated as a
   * list parameter and gets an empty list bean.
   */
  public RAMLNode createChild(String className) {
    RAMLMetaParameter metaData = getMetaDataForParameter(className);
    if (isChildManagedObject(className)) {
			return createChildManagedObject(className);
    }
    ListBean bean = createChildList(metaData);
    return bean;
  }

  /**
   * Set instanceId to default value 
   */
  private void setDefaultId(){
    // Only for a class that allows a single instance under its parent; the instance parameter's
    // default becomes the id, its type being expected to be RAMLDecimal.
    if (getMaxOccurs() == 1){
      RAMLMetaParameter instanceIdParam = getInstanceIdParameter();
      if(instanceIdParam != null && instanceIdParam.hasDefaultValue()) {
        RAMLDecimal dec = (RAMLDecimal) instanceIdParam.getValueType();
        setId(""+dec.getDefaultValue().getValue());
      }
    }
  }
  
  /**
   * Returns instanceIdParameter
   * @return RAMLMetaParameter
   */
  public RAMLMetaParameter getInstanceIdParameter() {
    // First parameter in getMetaParameters order that is flagged as the instance parameter.
    for (RAMLMetaParameter metaP : getMetaParameters()) {
      if (metaP.isInstanceParameter()) {
        return metaP;
      }
    }
    return null;
  }
  
  /**
   * Copies the lists of copy target parameters from their related source managed object
   */
  protected void copyRelatedLists() {
    // Only list-shaped copy targets (complex or multi-valued); the related owner is the bean of
    // the source class with this bean's id, searched from the root, and a missing target list is
    // created before copying.
    for (RAMLMetaParameter metaP : getMetaParameters()) {
      if (metaP.isCopyTargetParameter() && (!metaP.isSimpleType() || metaP.getMaxOccurs() > 1)) {
        ListBean list = getListBean(metaP.getName());
        RAMLRelatedParameter rp = metaP.getCopySourceParameter();
        ManagedObjectBean relatedOwner = getRootManagedObject().getManagedObjectBean(rp.getClassName(), getId());
        
        if (relatedOwner != null) {
          if (list == null) {
            list = createListBean(null, metaP);
            myListBeans.add(list);
            sort(myListBeans);
          }
          copyRelatedLists(list, relatedOwner.getListBean(rp.getParamName()));
        }
      }
    }
  }

  /**
   * Creates default mandatory lists. 
   * - NOTE: list is not created here, if it exists. 
   */
  public void createDefaultMandatoryLists() {
    // Each new mandatory list gets one child through createChild(name, true) before it is
    // attached, so a new object starts with a non-empty list.
    for(RAMLMetaParameter metaP:getMetaData().getMetaParameters()){ 
      if (metaP.getMaxOccurs() > 1 || !metaP.isSimpleType()){
        if(!metaP.isHidden() && !metaP.isDeleted()) {
          if ((metaP.isMandatory()) && getListBean(metaP.getName()) == null) {
            ListBean bean = createListBean(null, metaP);
            bean.createChild(metaP.getName(), true);
            myListBeans.add(bean);
            sort(myListBeans);
          }
        }
      }
    }
  }
  
  private boolean isChildManagedObject(String className) {
  	for (RAMLChildManagedObject cmo : getMetaData().getChildManagedObjects()) {
  		if (cmo.getClassName().equals(className)) {
  			return true;
      }
    }
    return false;
  }
  
  /**
   * Child beans first, then list beans, in a new list on each call.
   */
  public List<RAMLNode> getChilds() {
    List<RAMLNode> tmp = new ArrayList<RAMLNode>(getChildManagedObjects());
    tmp.addAll(getListBeans());
    return tmp;
  }

  public List<ListBean> getListBeans() {
    return myListBeans;
  }
  
  public String getDescription() {
    if (getMetaData().getDescription() != null) {
      return getMetaData().getDescription().getDescription();
    }
    return null;
  }
  
  /**
   * Same form as one distName segment, e.g. "B-2".
   */
  public String getName() {
    return getClassName() + "-" + getId();
  }
  
  /**
   * Any node that is not a ManagedObjectBean is taken to be a ListBean and removed from both
   * myObject and the list beans.
   */
  public void removeChild(RAMLNode child) {
    if (child instanceof ManagedObjectBean) {
      deleteChildManagedObject((ManagedObjectBean) child);
    } else {
      myObject.removeList(((ListBean)child).getMetaData().getName());
      myListBeans.remove(child);
      sort(myListBeans);
    }
  }

  /**
   * Removes the child's object from the shared CM data, drops it from the children, then deletes
   * its descendants from the end of the list backwards, so removals do not shift indexes still to
   * be visited.
   */
  public void deleteChildManagedObject(ManagedObjectBean child) {
    // child is not one of our instances: look it up by id
    if (!myChilds.contains(child)) {
      // Only the first child with a matching id, of any class, is removed.
      for (int i = 0; i < myChilds.size(); i++) {
        ManagedObjectBean tmp = myChilds.get(i);
        if (tmp.getId().equals(child.getId())) {
          myObject.getCMData().removeMO(tmp.getManagedObject());
          myChilds.remove(i);
          Collections.sort(myChilds);
          List<ManagedObjectBean> grandchildMOList = tmp.getChildManagedObjects();
          int size = grandchildMOList.size();
          for (int j = size - 1; j >= 0; j--) {
            tmp.deleteChildManagedObject(grandchildMOList.get(j));
          }
          break;
        }
      }
    } else {
      myObject.getCMData().removeMO(child.getManagedObject());
      myChilds.remove(child);
      Collections.sort(myChilds);
      List<ManagedObjectBean> grandchildMOList = child.getChildManagedObjects();
      int size = grandchildMOList.size();
      for (int i = size - 1; i >= 0; i--) {
          child.deleteChildManagedObject(grandchildMOList.get(i));
      }
    }
  }
  
  /**
   * Sets the parent link and keeps the children sorted.
   */
  public void addChild(ManagedObjectBean child) {
    child.setParent(this);
    myChilds.add(child);
    Collections.sort(myChilds);
  }
  
  public List<RAMLMetaParameter> getMetaParameters() {
    List<RAMLMetaParameter> tmp = getMetaData().getMetaParameters();
    Collections.sort(tmp);
    return tmp;
  }

  public <T> T getParent() {
    return(T)myOwner;
  }
  
  /**
   * False for the root, when removal would drop below the class's minimum (e.g. min 1 with a
   * single bean of the class), or when the id is system-set; a bean copied in is deletable once
   * above the minimum, before the system-set check.
   */
  public boolean isDeletable() {
    if (isRootManagedObject()) {
      // BTS root not deletable
      return false;
    }
    List<ManagedObjectBean> managedObjects = myOwner.getChilds(getClassName());
    if (managedObjects.size() <= getMetaData().getMinOccurs()) {
      return false;
    }
	if (isMySourceFromCopy()) {
      return true;
    }
    RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
    if (instanceP != null && instanceP.isSetByTheSystem()) {
      // object created by system is not deletable either
      return false;
    }
    return getRootManagedObject() != null;
  }

  private boolean isRootManagedObject() {
    return getParent() == null;
  }

  /**
   * Children and lists must be valid first; then the id is checked, each mandatory visible simple
   * parameter must pass its metadata validation (or, failing that, a list bean of that name must
   * be valid), and each mandatory visible complex parameter needs a list bean.
   */
  public boolean isValid(){
    for (RAMLNode child : getChilds()) {
      if (!child.isValid()) {
          return false;
      }
    }
    RAMLValidationContext context = new RAMLValidationContext("");
    for (RAMLMetaParameter mp : getMetaParameters()) {
      // Results are cleared per parameter; validateInstanceParameter also visits the children, so
      // a child's id error fails this bean too.
      context.clearResults();
      if (mp.isInstanceParameter()) {
        validateInstanceParameter(context);
        if (context.getResults().size() != 0) {
          return false;
        } else {
          continue;
        }
      }
      if (mp.isMandatory() && mp.isSimpleType() && !mp.isHidden() && !mp.isDeleted() && !mp.isInstanceParameter()) {
        RAMLParameter p = getParameter(mp.getName());
        if (!mp.validate(context, p)) {
          if (getListBean(mp.getName()) != null) {
            if (!getListBean(mp.getName()).isValid()) {
              return false;
            }
          } else {
            return false;
          }
          }
      }
      else if (mp.isMandatory() && !mp.isSimpleType() && !mp.isHidden() && !mp.isDeleted() && !mp.isInstanceParameter()) {
        ListBean list = getListBean(mp.getName());
        if (list == null) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * True only for a copy target whose related source bean (source class, same id, searched from
   * the root) does not exist.
   */
  public boolean isParentMetaDataNeeded(RAMLMetaParameter currentMetadata) {
    if (!currentMetadata.isCopyTargetParameter()) {
      return false;
    }
    ManagedObjectBean source = getRootManagedObject().getManagedObjectBean(currentMetadata.getCopySourceParameter().getClassName(), getId());
    return source == null;
  }
  
  /**
   * The class's own maxOccurs wins, and -1 there falls back to the parent's child declaration;
   * e.g. class 4 gives 4, class -1 with declaration 2 gives 2. The root, or a class its parent
   * does not declare, gives -1.
   */
  public int getMaxOccurs() {
    if (myOwner != null) {
      for (RAMLChildManagedObject cmo : myOwner.getMetaData().getChildManagedObjects()) {
      	RAMLMetaManagedObject mo = getMetaData(cmo.getClassName());
        if (cmo.getClassName().equals(getClassName())){
          int retMax = mo.getMaxOccurs();
						if(retMax == -1){
							retMax = cmo.getMaxOccurs();
						}
          return retMax;
        }
      }
    }
    return -1;
  }

  /**
   * Returns childs "admissible" to add (with maxOccurs > total number added)
   */
  public List<RAMLCreatable> getMetaChilds() {
  	// Child classes come first in metadata order, offered when creatable and when their id is
  	// neither system-set nor hidden, or when they have no instance parameter; creatable list
  	// parameters follow, sorted case-insensitively by RAMLCreatable name.
  	List<RAMLCreatable> childs = new ArrayList<RAMLCreatable>();
    for (RAMLChildManagedObject cmo : getMetaData().getChildManagedObjects()) {
    	RAMLMetaManagedObject mo = getMetaData(cmo.getClassName());
      if (isCreatable(cmo)) {
        String description = null;
        if (mo.getDescription() != null) {
          description = mo.getDescription().getDescription();
        }
        RAMLMetaParameter instanceP = mo.getInstanceParameter();
        if (instanceP != null && !instanceP.isSetByTheSystem() && !instanceP.isHidden()) {
          childs.add(new RAMLCreatable(cmo.getClassName(), description, cmo.getClassName()));
        } else if (instanceP == null) {
          childs.add(new RAMLCreatable(cmo.getClassName(), description, cmo.getClassName()));
        }
      }
    }
    
    //loop through listType managed objects
    List<RAMLCreatable> listChildrenTemp= new ArrayList<RAMLCreatable>();

    for (RAMLMetaParameter metaP : getMetaData().getMetaParameters()) {
      if (isCreatable(metaP))
      {
        String description = metaP.getShortDescription() != null ? metaP.getShortDescription().getDescription() : null;
        listChildrenTemp.add(new RAMLCreatable(metaP.getFullName(), description, metaP.getName()));
      }
    }
    //arrange the list children in alphabetical order
    Collections.sort(listChildrenTemp, new Comparator<RAMLCreatable>() {
        public int compare(RAMLCreatable o1, RAMLCreatable o2) {
          // sort treeitem alphabetically ascending
          return o1.getName().compareToIgnoreCase(o2.getName());
        }
      });
    childs.addAll(listChildrenTemp);
    return childs;
  }

  /**
   * A list parameter can be added when it is not both system-set and unmodifiable, is neither
   * deleted nor hidden, is complex or multi-valued, and has no list bean yet.
   */
  protected boolean isCreatable(RAMLMetaParameter metaP) {

    return  (!metaP.isSetByTheSystem() || !metaP.isUnModifiable())
            && !metaP.isDeleted() && !metaP.isHidden()
            && (metaP.getValueType() instanceof RAMLComplexType || metaP.getMaxOccurs() > 1 ) && getListBean(metaP.getName()) == null;
  }
  
  /**
   * A total-amount string takes precedence; otherwise the class maxOccurs, or the child
   * declaration's when the class gives -1, caps the child count, with -1 meaning unlimited. E.g.
   * max 2 with two children gives false.
   */
  protected boolean isCreatable(RAMLChildManagedObject cmo) {
  	List<ManagedObjectBean> currentChilds = this.getChilds(cmo.getClassName());
  	RAMLMetaManagedObject mo = getMetaData(cmo.getClassName());
    if(mo == null) {
    	return false;
    }
  	int moParamMaxOccurs = mo.getMaxOccurs();
  	String moTotalAmount = mo.getTotalAmount();
    if(moTotalAmount != null) {
    	return isNewInstanceAllowed(currentChilds.size(), moTotalAmount);
    }else{  	
    	int maxOccurs = (moParamMaxOccurs > -1 ? moParamMaxOccurs : cmo.getMaxOccurs());
    	return maxOccurs == -1 || (currentChilds.size() < maxOccurs);
    }
  }

/**
 * Reads the string as count;release pairs: with "4;FSMr2;8;FSMr3" and three children under FSM_R3
 * a new one is allowed (3 < 8). No matching release, or any parse failure, allows the instance.
 */
private boolean isNewInstanceAllowed(int moCount, String moTotalAmount) {
        if (myHwRelease == null) {
            myHwRelease = (StaticInfo.isFSMReleaseBiggerOREqual3() ? FSM_R3 : FSM_R2);
        }
        try {
            String[] totalTokens = moTotalAmount.split(";");
            for (int i = 1; i < totalTokens.length; i += 2) {
                if (myHwRelease.equals(totalTokens[i])) {
                    return moCount < Integer.parseInt(totalTokens[i - 1]);
                }
            }
            return true;
        } catch (Exception e) {
            theLogger.error("An error occurred", e);
            return true;
        }
    }

  /**
   * The lowest positive id that none of the beans has; non-numeric ids are ignored.
   * Example: ids {1,2,4} give "3".
   */
  protected String createNewBeanId(List<? extends ManagedObjectBean> beans) {
    List<Integer> usedIds = beans.stream()
        .filter(bean -> TextUtils.isNumeric(bean.getId()))
        .map(bean -> Integer.valueOf(bean.getId()))
        .collect(java.util.stream.Collectors.toList());
    int id = 1;
    while (usedIds.contains(id)) {
      id++;
    }
    return String.valueOf(id);
  }

  /**
   * A new sorted list on each call, so callers may change it without touching the children.
   */
  public <T> T getChilds(String className) {
    List<ManagedObjectBean> tmp = new ArrayList<ManagedObjectBean>();
    for (ManagedObjectBean mo : getChildManagedObjects()) {
      if (mo.getClassName().equals(className)) {
        tmp.add(mo);
      }
    }
    Collections.sort(tmp);
    return (T)tmp;
  }
  
  /**
   * Returns the first child of the given class, in the sorted order of getChilds.
   *
   * @param className class of the child
   * @return the child, or null when there is none
   */
  public <T> T getFirstChild(String className) {
    List<ManagedObjectBean> childs = getChilds(className);
    return childs.isEmpty() ? null : (T) childs.get(0);
  }

  /**
   * Returns the child of the given class and id.
   *
   * @param className class of the child
   * @param id id of the child
   * @return the child, or null when there is none
   */
  public <T> T getChildManagedObject(String className, String id) {
    for (ManagedObjectBean mo : getChildManagedObjects()) {
      if (mo.getClassName().equals(className) && mo.getId().equals(id)) {
        return (T) mo;
      }
    }
    return null;
  }

  /**
   * Returns the descendant bean of the given distinguished name, searched depth-first.
   *
   * @param distName distinguished name of the managed object
   * @return the bean, or null when there is none
   */
  public ManagedObjectBean getChildByDistName(String distName) {
    for (ManagedObjectBean mo : getChildManagedObjects()) {
      if (distName.equals(mo.getManagedObject().getDistName())) {
        return mo;
      }
      ManagedObjectBean found = mo.getChildByDistName(distName);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Deletes this bean, with its managed object and descendants, from its parent.
   */
  public void delete() {
    // On the root it does nothing.
    if (getParent() != null) {
      ((ManagedObjectBean) getParent()).deleteChildManagedObject(this);
    }
  }

  /**
   * Compares each list bean's metadata name; the first match wins.
   */
  public ListBean getListBean(String listName) {
    for (ListBean list : myListBeans) {
      if (list.getMetaData().getName().equals(listName)) {
        return list;
      }
    }
    return null;
  }
  
  public ManagedObjectBean getRootManagedObject() {
    if (getParent() != null) {
      return ((ManagedObjectBean)getParent()).getRootManagedObject();
    }
    return this;
  }
  
  /**
   * Children always report the root's version, so a whole tree is saved with one version.
   */
  public String getVersion() {

    if (getParent() == null) {
      return myObject.getVersion();
    }
    return getRootManagedObject().getVersion();
  }

  /**
   * The instance parameter (the id) of this object's class cannot be chosen: it is both set by the
   * system and unmodifiable, the same test as isCreatable applies to parameters. Beans of such
   * classes refuse to be copied, because a copy needs an id of its own.
   */
  public boolean isInstanceParamUnchangeable() {
    RAMLMetaManagedObject metaMO = myObject.getMetaData();
    RAMLMetaParameter metaP = metaMO == null ? null : metaMO.getInstanceParameter();
    return metaP != null && metaP.isSetByTheSystem() && metaP.isUnModifiable();
  }

  /**
   * Removes the parameter of the given name from the managed object.
   */
  public void removeParameter(String name) {
    myObject.removeParameter(name);
  }

  /**
   * The copy is built by the copy constructor with parent as owner, added through addChildNode,
   * and marked as copied and modifiable; parent must be a ManagedObjectBean.
   */
  public RAMLNode copyInto(RAMLNode parent) {
    ManagedObjectBean copy = new ManagedObjectBean(this, (ManagedObjectBean) parent);
    parent.addChildNode(copy);
    //state
    copy.setMySourceFromCopy(true);
    copy.setModifiable(true);
    return copy;
  }

  /**
   * The root and beans with system-set ids cannot be copied; otherwise the same total-amount or
   * maxOccurs limit as in isCreatable decides whether one more sibling fits.
   */
  public boolean isCopyable() {
    if (isRootManagedObject()) {
      return false;
    }
    int maxOccurs = getMaxOccurs();
    List<ManagedObjectBean> currentChilds = myOwner.getChilds(getClassName());
    RAMLMetaParameter instanceP = getMetaData().getInstanceParameter();
    if (instanceP != null && instanceP.isSetByTheSystem()) {
      return false;
		}
    RAMLMetaManagedObject mo = getMetaData() ;
    String moTotalAmount = mo.getTotalAmount();
    if(moTotalAmount != null){
    	return isNewInstanceAllowed(currentChilds.size(), moTotalAmount);
    }
    return (maxOccurs == -1 || maxOccurs > currentChilds.size());
  }
  
  /**
   * Nodes of any other type are ignored.
   */
  public void addChildNode(RAMLNode child) {
    if (child instanceof ManagedObjectBean) {
      addChild((ManagedObjectBean)child);
    } else if(child instanceof ListBean) {
      myListBeans.add((ListBean)child);
      getManagedObject().addList(((ListBean)child).getListObject());
      sort(myListBeans);
    }
  }

  /**
   * Case-insensitive by name, so "alpha" comes before "Beta".
   */
  private void sort(List<ListBean> myList) {
    Collections.sort(myList , new Comparator<ListBean>() {
      public int compare(ListBean o1, ListBean o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
      }  
    });
  }

  /**
   * Orders by class name, then beans with an id before those without, then by integer value when
   * both ids parse, else by string order; e.g. "2" comes before "10", while "R10" comes before
   * "R2".
   */
  public int compareTo(Object o) {
    ManagedObjectBean comparable = (ManagedObjectBean) o;
    if (this.equals(comparable)) {
      return 0;
    }
    String name = myObject.getMOClass();
    if (name == null) {
        return 1;
    }
    if (comparable.getName() == null) {
        return -1;
    } 
    int nameCompare = name.compareTo(comparable.myObject.getMOClass());
    if (nameCompare != 0) {
      return nameCompare;
    } else { //equals
      if ((this.myId == null || this.myId.trim().length() == 0) && (comparable.myId == null || comparable.myId.length() == 0)) {
        return 0;
      } else if (this.myId == null || this.myId.trim().length() == 0) {
        return 1;
      } else if (comparable.myId == null || comparable.myId.length() == 0) {
        return -1;
      } else {
        try {
          int myIntId = Integer.parseInt(this.myId);
          int myComparableIntId = Integer.parseInt(comparable.myId);
          return myIntId - myComparableIntId;
        } catch (java.lang.Exception e) {//for string IDs for example R000
          return this.myId.compareTo(comparable.myId);
        }
      }
    }
  }  
  
  /**
   * For a list one entry is created and flagged, then the list bean itself is flagged; a child
   * bean is flagged the same way.
   */
  public RAMLNode createChild(String className, boolean modifiable) {
    RAMLNode node = null;
    RAMLMetaParameter metaData = getMetaDataForParameter(className);
    if (isChildManagedObject(className)) {
    	node = createChildManagedObject(className);
    } else {
    	ListBean bean = createChildList(metaData);
      bean.createChild(metaData.getName()).setModifiable(modifiable);
      node = bean;
    }
    if (node != null) {
      node.setModifiable(modifiable);
    }
    return node;
  }
  
  /**
   * createListBean attaches the list object to myObject; here the bean joins the sorted list
   * beans.
   */
  public ListBean createChildList(RAMLMetaParameter metaData) {
    ListBean bean = createListBean(null, metaData);
    myListBeans.add(bean);
    sort(myListBeans);
    return bean;
  }
  
	/**
	 * The child starts with an empty id (distName "parent/B-"), gets its defaults, and then a
	 * default id when its class allows one instance and the id parameter has a default.
	 */
	public ManagedObjectBean createChildManagedObject(String className) {
  	RAMLManagedObject mo = new RAMLManagedObject(generateDistName() + "/" + className + "-", className, myObject.getCMData());
    ManagedObjectBean child = createChildManagedObject(mo);
    child.setDefaults();
    child.setDefaultId();
    myChilds.add(child);
    Collections.sort(myChilds);
    return child;
  }  
  
  /**
   * Copies single-valued simple parameter values from node, skipping instance, unmodifiable,
   * locked and system-set parameters; a missing optional parameter is first inserted as empty into
   * a ManagedObjectBean source, so the target receives an empty value.
   */
  public void copyPara(RAMLNode node) {
    for (RAMLMetaParameter mp : node.getMetaParameters()) {
      if (mp.isSimpleType() && mp.getMaxOccurs() == 1) {
        RAMLParameter sourceP = getParameterFromCopySource(node, mp);
        if (sourceP != null) {
          performCopyParameterToTarget(mp, sourceP);
        }
      }
    }
  }

  private RAMLParameter getParameterFromCopySource(RAMLNode node, RAMLMetaParameter mp) {
    RAMLParameter p = node.getParameter(mp.getName());
    //optional params which have no value needs to be added as empty string; for model consistency
    if (p == null && mp.isOptional()) {
      p = new RAMLParameter(mp.getName(), "");
      if (node instanceof ManagedObjectBean) {
        ManagedObjectBean moBean = (ManagedObjectBean) node;
        p.setRAMLManagedObject(moBean.getManagedObject());
        moBean.insertParameter(p);
      }
    }
    return p;
  }

  private void performCopyParameterToTarget(RAMLMetaParameter mp, RAMLParameter sourceP) {
    if (!mp.isInstanceParameter() && !mp.isUnModifiable() && !mp.isLocked() && !mp.isSetByTheSystem()) {
      setParameterValue(sourceP.getName(), sourceP.getValue());
    }
  }
  
  /**
   * Each child rebuilds its distName from the new path and fires its own name change in turn.
   */
  @Override
  public void nameChanged(){
    List<ManagedObjectBean> childrenMO = getChildManagedObjects();
    if (childrenMO == null || childrenMO.size() == 0) {
      return;
    }
    for (ManagedObjectBean managedObjectBean : childrenMO) {
      String distName = managedObjectBean.generateDistName();
      managedObjectBean.setDistName(distName);
      managedObjectBean.fireNameChanged();
    }
  }
  
  @Override
  public void valueChanged(RAMLParameter parameter){
    //nothing to do.
  }
  
  /**
   * Like createListBean(RAMLList), but the bean wraps the copy made by getListCopy when one can be
   * made.
   */
  public ListBean createCopiedListBean(RAMLList list) {
    ListBean listBean = createCopiedListBean(list, getMetaDataForParameter(list.getName()));
    listBean.createListEntries();
    myListBeans.add(listBean);
    sort(myListBeans);
    return listBean;
  }

  /**
   * A copied list without metadata gives no bean, while a null list gives an empty bean built from
   * metaData.
   */
  protected ListBean createCopiedListBean(RAMLList list, RAMLMetaParameter metaData){
    ListBean bean = null;
    if (list != null) {
      RAMLList newList = getListCopy(list);
      if(newList == null){
        newList = list;
      }
      newList.setRAMLManagedObject(myObject);
      if (newList.getMetaData() != null) {
        bean = new ListBean(newList, this);
      }
    } else if (list == null) {
      bean = new ListBean(metaData, this);
      bean.getListObject().setRAMLManagedObject(myObject);
    }
    if (bean != null && myObject.getList(bean.getListObject().getName()) == null) {
      myObject.addList(bean.getListObject());
    }
    return bean;
  }
  
  /**
   * Instantiates the list's own class by reflection, copies the name and adds each element object
   * as is; returns null on failure, and createCopiedListBean then uses the original list.
   */
  public static RAMLList getListCopy(RAMLList list){
    try {
      RAMLList newList = (RAMLList)(list.getClass().newInstance());
      newList.setName(list.getName());
      for (Object i : list.getListObjects()){
        newList.getListObjects().add(i);
      }
      return newList;
      
    } catch (Exception e) {
      Logger.getLogger(ManagedObjectBean.class).debug("Exception while getting list copy!", e);
    }
    return null;
  }


  /**
   * The hardware model object that this managed object describes (e.g. the BBModel of an SMOD,
   * the RFModel of an RMOD), or null when none is linked.
   */
  private com.nokia.em.bts.common.hwmodel.ObjectModel myObjectModel;

  public com.nokia.em.bts.common.hwmodel.ObjectModel getObjectModel() {
    return myObjectModel;
  }

  public void setObjectModel(com.nokia.em.bts.common.hwmodel.ObjectModel objectModel) {
    myObjectModel = objectModel;
  }

  /**
   * @return the links of the "linkList" list of this managed object (link id and radio master
   *         flag of each item); empty when the object has no such list
   */
  public List<com.nokia.em.bts.common.commissioning.model.BTSLink> getLinkList() {
    // Each child of the list bean is expected to be a ListItemBean; the links keep the children's
    // order.
    List<com.nokia.em.bts.common.commissioning.model.BTSLink> linkList =
        new ArrayList<com.nokia.em.bts.common.commissioning.model.BTSLink>();
    ListBean listbean = getListBean("linkList");
    if (listbean != null) {
      for (RAMLNode node : listbean.getChilds()) {
        ListItemBean item = (ListItemBean) node;
        linkList.add(new com.nokia.em.bts.common.commissioning.model.BTSLink(item.getParameterValue("linkId"),
            item.getBooleanParameterValue("radioMaster")));
      }
    }
    return linkList;
  }
}
