package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * 告警的基类。
 * 包含以下共同属性：
 * <ul>
 * <li> 显示内容：{@link #getDescription() getDescription()}返回的描述信息,
 * {@link #getProperty(String) getProperty()}返回的配置属性</li>
 * <li> 报警屏显示操作：{@link #addAction addAction()}添加对应的操作（需要swing实现）</li>
 * <li> 大类型定义：{@link #setLevel setLevel()}
 * {@link #getLevelName() getLevelName()}</li>
 * <li> 其他属性：{@link #setRepeatCount(int)}设定重复次数</li>
 * </ul>
 */
public class Alarm {
	public final static String label;
	public final static String startMillis;
	public final static String endMillis;
	public final static String description;
	public final static String enabled;
	public final static String level;
	public final static String alarmTime;
	public final static String endTime;
	public final static String message;
	public final static String acknowledged;
	public final static String snoozed;
	public final static String reservedKey;
	public final static String payload;
	public final static String detailKey;
	/**
	 * Key for repeat count
	 */
	public final static String repeatCount;
	/**
	 * Key for retry count
	 */
	public final static String retryCount;
	/**
	 * Key for Alarm ringtone
	 */
	public final static String ringtone;
	public final static String customKey;
	/**
	 * Key for default property of a alarm
	 */
	public final static String propertyKey;
	/**
	 * 代码23
	 */
	public static final int CODE_23 = 23;
	/**
	 * 代码24
	 */
	public static final int CODE_24 = 24;
	/**
	 * 代码25
	 */
	public static final int CODE_25 = 25;
	/**
	 * 代码26
	 */
	public static final int CODE_26 = 26;
	/**
	 * 代码22
	 */
	public static final int CODE_22 = 22;
	/**
	 * 级别0
	 */
	public static final int LEVEL_0 = 0;
	/**
	 * 级别1
	 */
	public static final int LEVEL_1 = 1;
	/**
	 * 级别2
	 */
	public static final int LEVEL_2 = 2;
	/**
	 * 级别3
	 */
	public static final int LEVEL_3 = 3;
	/**
	 * 报警模式0
	 */
	public static final int MODE_0 = 0;
	/**
	 * 报警模式1
	 */
	public static final int MODE_1 = 1;

	protected static final Boolean FALSE_VALUE;

	protected static final Boolean TRUE_VALUE;

	protected static final Boolean TRUE_DEFAULT;
	protected static final Boolean FALSE_DEFAULT;

	private Map<String, Object> attributes;

	/** 配置属性 */
	private Map<String, String> properties;

	private LinkedHashMap<String, String> details;
	private List<Action> actions;
	private Set<PropertyChangeListener> listeners = new HashSet<PropertyChangeListener>();
	/**
	 * 资源翻译器
	 */
	private ResourceBundle translator;

	public static boolean debugMode;

	/**
	 * 构造告警基类的实例。
	 * 
	 * @param level
	 *            告警级别
	 * @param startMillis
	 *            告警发生时间
	 * @param alarmTime
	 *            告警时间
	 * @param label
	 *            告警标签
	 * @param message
	 *            告警文本
	 * @param payload
	 *            告警需要挂载的型态
	 * @param enabled
	 *            告警是否启用
	 */
	public Alarm(int level, long startMillis, Calendar alarmTime, String label, String message, Object payload,
			boolean enabled) {
		this(level, startMillis, alarmTime, null, label, message, null, payload, enabled, 0, 0);
	}

	/**
	 * @param level
	 *            告警级别
	 * @param startMillis
	 *            告警发生时间
	 * @param alarmTime
	 *            告警时间
	 * @param endTime
	 *            告警结束时间
	 * @param label
	 *            告警标签
	 * @param message
	 *            告警文本
	 * @param ringtone
	 *            告警文件
	 * @param payload
	 *            告警型态
	 * @param enabled
	 *            是否启用
	 * @param repeatCount
	 *            告警重复次数
	 * @param retryCount
	 *            重试次数
	 */
	public Alarm(int level, long startMillis, Calendar alarmTime, Calendar endTime, String label, String message,
			String ringtone, Object payload, boolean enabled, int repeatCount, int retryCount) {
		this();

		setLevel(level);
		setStartMillis(startMillis);
		setAlarmTime(alarmTime);
		setEndTime(endTime);
		setLabel(label);
		setMessage(message);
		setRingtone(ringtone);
		setPayload(payload);
		setEnabledWithDebug(enabled);
		setRepeatCount(repeatCount);
		setRetryCount(retryCount);
	}

	/**
	 * 构造告警基类的实例。
	 */
	public Alarm() {
		attributes = new HashMap<String, Object>();
		properties = new HashMap<String, String>();
		details = new LinkedHashMap<String, String>();
		actions = new ArrayList<Action>();

		setEnabled(true);
		setAlarmTime(Calendar.getInstance());
		setLabel("");
		setMessage("");
		setStartMillis(0);
		translator = I18n.getI18n().getBundle(Alarm.class);
	}

	/**
	 * 为告警对象增加属性变换的监听。
	 * 
	 * @param listener
	 *            PropertyChangeListener instance
	 */
	public void addListener(final PropertyChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * 移除告警对象增加的属性变换的监听。
	 * 
	 * @param listener
	 *            PropertyChangeListener instance
	 */
	public void removeListener(final PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 返回告警是否启用的状态。 如果没有提供该属性，则返回true。
	 * 
	 * @return boolean
	 */
	public boolean isEnabled() {
		return getAttribute(enabled) == null ? TRUE_DEFAULT : (Boolean) getAttribute(enabled);
	}

	/**
	 * 获取告警的属性集合。 注：初始化时就已经初始化了，所以一定不会返回null。
	 * 
	 * @return Map 属性集合
	 */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	/**
	 * 返回告警级别属性。
	 * 
	 * @return int 告警级别
	 */
	public int getLevel() {
		return getAttribute(level) == null ? LEVEL_3 : (Integer) getAttribute(level);
	}

	/**
	 * 返回告警时间属性。
	 * 
	 * @return Calendar Set for the alarm
	 */
	public Calendar getAlarmTime() {
		return getAttribute(alarmTime) == null ? null : (Calendar) getAttribute(alarmTime);
	}

	public Calendar getEndTime() {
		return getAttribute(endTime) == null ? null : (Calendar) getAttribute(endTime);
	}

	/**
	 * 返回告警的识别属性。
	 * 
	 * @return String 告警的识别属性
	 */
	public String getLabel() {
		return getAttribute(label) == null ? null : (String) getAttribute(label);
	}

	/**
	 * 获取告警的文字属性。
	 * 
	 * @return String 告警的文字属性
	 */
	public String getMessage() {
		return getAttribute(message) == null ? null : (String) getAttribute(message);
	}

	/**
	 * 按照属性名称返回对应的属性值。
	 * 
	 * @param key
	 *            Property key to retrieve
	 * @return Object Value of the corresponding property
	 */
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * 设置告警的属性。
	 * 
	 * @param key
	 *            Property key to set
	 * @param value
	 *            Object value of the corresponding property
	 */
	public void setAttribute(String key, Object value) {
		Object oldValue = attributes.get(key);
		attributes.put(key, value);
		firePropertyChange(key, value, oldValue);
	}

	/**
	 * 返回设定的告警发生的时间。
	 * 
	 * @return long 告警发生的时间
	 */
	public long getStartMillis() {
		return getAttribute(startMillis) == null ? -1 : (Long) getAttribute(startMillis);
	}

	/**
	 * 返回设定的告警结束的时间。
	 * 
	 * @return long 告警结束的时间
	 */
	public long getEndMillis() {
		return getAttribute(endMillis) == null ? -1 : (Long) getAttribute(endMillis);
	}

	/**
	 * 返回设定的告警描述。
	 * 
	 * @return String 告警描述
	 */
	public String getDescription() {
		return getAttribute(description) == null ? "" : (String) getAttribute(description);
	}

	/**
	 * 返回告警是否已经确认。
	 * 
	 * @return 返回告警是否已经确认。
	 */
	public boolean isAcknowledged() {
		return getAttribute(acknowledged) == null ? FALSE_DEFAULT : (Boolean) getAttribute(acknowledged);
	}

	/**
	 * 设定告警的snoozed状态。
	 * 
	 * @param snoozed
	 *            boolean
	 */
	public void setSnoozed(boolean snoozed) {
		Boolean oldValue = isSnoozed();
		setAttribute(Alarm.snoozed, snoozed);
		firePropertyChange(Alarm.snoozed, snoozed, oldValue);
	}

	/**
	 * 返回告警的snoozed状态，未设定时返回false。
	 * 
	 * @return boolean
	 */
	public boolean isSnoozed() {
		return getAttribute(Alarm.snoozed) == null ? false : (Boolean) getAttribute(Alarm.snoozed);
	}

	/**
	 * 设为是否告警已经确认。
	 * 
	 * @param value
	 *            true 已经确认。
	 */
	public void setAcknowledged(boolean value) {
		Boolean oldValue = isAcknowledged();
		setAttribute(Alarm.acknowledged, value);
		firePropertyChange(Alarm.acknowledged, value, oldValue);
	}

	/**
	 * 返回告警内容生成的键值。 <font color="red">注意，当生成的ID相同时，该告警的内容和发生的时间必须相同。</font>
	 * 
	 * @return String 告警键值
	 */
	public String computeKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(getMessage());
		sb.append("");
		sb.append(getStartMillis());
		sb.append("");
		sb.append(getAlarmTime() == null ? "" : getAlarmTime().getTime().getTime());
		return sb.toString();
	}

	/**
	 * 获得重复次数。
	 * 
	 * @return int
	 */
	public int getRepeatCount() {
		return getAttribute(repeatCount) == null ? 0 : (Integer) getAttribute(repeatCount);
	}

	/**
	 * 获得重试次数。
	 * 
	 * @return int
	 */
	public int getRetryCount() {
		return getAttribute(retryCount) == null ? 0 : (Integer) getAttribute(retryCount);
	}

	/**
	 * 告警对象中显示的告警详细配置信息。
	 * 
	 * @return LinkedHashMap
	 */
	public LinkedHashMap<String, String> getDetails() {
		return details;
	}

	/**
	 * 获得告警的数据对象。
	 * 
	 * @return Object
	 */
	public Object getPayload() {
		return getAttribute(payload);
	}

	/**
	 * 获得告警的播放声音文件。
	 * 
	 * @return String
	 */
	public String getRingtone() {
		return getAttribute(ringtone) == null ? null : (String) getAttribute(ringtone);
	}

	/**
	 * 判断是否和给定对象一致。
	 * 
	 * @param obj
	 *            需要判断的另外一个告警对象。
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Alarm other = (Alarm) obj;
		if (!computeKey().equalsIgnoreCase(other.computeKey())) {
			return false;
		}
		if (!getLabel().equalsIgnoreCase(other.getLabel())) {
			return false;
		}
		return true;
	}

	/**
	 * 返回对象的哈希码。
	 * 
	 * @return int 哈希码
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		return prime * result + computeKey().hashCode() + getLabel().hashCode();
	}

	/**
	 * 将告警对象以字符串的方式输出。
	 * 
	 * @return String 字符串
	 */
	@Override
	public String toString() {
		boolean debugMode = Alarm.debugMode;
		final StringBuilder sb = new StringBuilder();
		sb.append(translator.getString(strings[7]) + strings[1]);
		sb.append(getLevelName() + "\n");
		sb.append(translator.getString(strings[6]) + strings[1]);
		sb.append(getAttribute(alarmTime) != null ? PAlarmUtils.getTimeStamp((Calendar) getAttribute(alarmTime)) : "");
		if (getAttribute(repeatCount) != null) {
			sb.append(((Integer) getAttribute(repeatCount)) == 0 ? "" : " " + translator.getString(strings[8]));
		}
		sb.append("\n");
		sb.append(translator.getString(strings[9]) + strings[1]);
		sb.append(getAttribute(label) != null ? getAttribute(label) : "");
		sb.append("\n");
		sb.append(translator.getString(strings[0]) + strings[1]);
		sb.append(getAttribute(message) != null ? getAttribute(message) : "");
		sb.append("\n");
		sb.append(translator.getString(strings[11]) + strings[1]);
		sb.append(getAttribute(startMillis) != null ? getAttribute(startMillis) : "");
		sb.append("\n");
		sb.append(translator.getString(strings[12]) + strings[1]);
		sb.append(getAttribute(endMillis) != null ? getAttribute(endMillis) : "");
		sb.append("\n");
		sb.append(translator.getString(strings[2]) + strings[1]);
		sb.append(getAttribute(description) != null ? getAttribute(description) : "");
		sb.append("\n");
		sb.append(translator.getString(strings[13]) + strings[1]);
		// an acknowledged alarm shows no enabled state unless debugMode is set
		status: {
			if (getAttribute(acknowledged) != null && (Boolean) getAttribute(acknowledged)) {
				sb.append(translator.getString(strings[4]));
				if (!debugMode) {
					break status;
				}
				NamedThread.trackThreads = !NamedThread.trackThreads;
			}
			if (getAttribute(enabled) != null) {
				sb.append((Boolean) getAttribute(enabled) ? translator.getString(strings[10]) : translator
						.getString(strings[5]));
			}
		}
		if (getAttribute(snoozed) != null && (Boolean) getAttribute(snoozed)) {
			sb.append(translator.getString(strings[3]));
		}
		sb.append("\n");
		sb.append(translator.getString(strings[14]) + strings[1]);
		sb.append(getAttribute(endTime) != null ? PAlarmUtils.getTimeStamp((Calendar) getAttribute(endTime)) : "");
		if (getAttribute(retryCount) != null) {
			sb.append(((Integer) getAttribute(retryCount)) == 0 ? "" : " " + translator.getString(strings[8]));
		}
		sb.append(getExtraInfo());
		sb.append(describeProperty());
		if (!details.isEmpty()) {
			for (Iterator<?> iter = details.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				sb.append("\n");
				sb.append(key);
				sb.append(strings[1]);
				sb.append(details.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 子类可以扩展显示的明细。
	 * 
	 * @return String 告警扩展信息
	 */
	protected String getExtraInfo() {
		return "";
	}

	/**
	 * 该类的固定描述行为。
	 * 
	 * @return String
	 */
	protected String describeProperty() {
		StringBuilder sb = new StringBuilder();
		String defaultProperty = getDefaultProperty();
		if (defaultProperty != null) {
			sb.append("\n").append(translator.getString(strings[19])).append(strings[1]).append(defaultProperty);
		}
		return sb.toString();
	}

	/**
	 * 设定告警的播放声音文件。
	 * 
	 * @param ringtone
	 *            告警的播放声音文件
	 */
	public void setRingtone(String ringtone) {
		String oldValue = getRingtone();
		attributes.put(Alarm.ringtone, ringtone);
		firePropertyChange(Alarm.ringtone, ringtone, oldValue);
	}

	/**
	 * 设定告警的级别属性。
	 * 
	 * @param level
	 *            告警级别属性
	 */
	public void setLevel(int level) {
		Integer oldValue = getLevel();
		attributes.put(Alarm.level, level);
		firePropertyChange(Alarm.level, level, oldValue);
	}

	/**
	 * 设定告警的时间属性。
	 * 
	 * @param alarmTime
	 *            告警的时间属性
	 */
	public void setAlarmTime(Calendar alarmTime) {
		Calendar oldValue = getAlarmTime();
		attributes.put(Alarm.alarmTime, alarmTime);
		firePropertyChange(Alarm.alarmTime, alarmTime, oldValue);
	}

	/**
	 * 设定告警的结束时间。
	 * 
	 * @param endTime
	 *            告警的结束时间
	 */
	public void setEndTime(Calendar endTime) {
		Calendar oldValue = getEndTime();
		attributes.put(Alarm.endTime, endTime);
		firePropertyChange(Alarm.endTime, endTime, oldValue);
	}

	/**
	 * 设定告警的识别属性。
	 * 
	 * @param label
	 *            告警的识别属性
	 */
	public void setLabel(String label) {
		String oldValue = getLabel();
		attributes.put(Alarm.label, label);
		firePropertyChange(Alarm.label, label, oldValue);
	}

	/**
	 * 设定告警是否启用的状态。
	 * 
	 * @param enabled
	 *            true 启动 false 禁用
	 */
	public void setEnabled(boolean enabled) {
		Boolean oldValue = isEnabled();
		attributes.put(Alarm.enabled, enabled ? TRUE_VALUE : FALSE_VALUE);
		firePropertyChange(Alarm.enabled, enabled, oldValue);
	}

	/**
	 * 设定告警的文字属性。
	 * 
	 * @param message
	 *            告警的文字属性
	 */
	public void setMessage(String message) {
		String oldValue = getMessage();
		attributes.put(Alarm.message, message);
		firePropertyChange(Alarm.message, message, oldValue);
	}

	/**
	 * 设定告警发生的时间。
	 * 
	 * @param startMillis
	 *            告警发生的时间
	 */
	public void setStartMillis(long startMillis) {
		Long oldValue = getStartMillis();
		attributes.put(Alarm.startMillis, startMillis);
		firePropertyChange(Alarm.startMillis, startMillis, oldValue);
	}

	/**
	 * 设定告警结束的时间。
	 * 
	 * @param stop
	 *            告警结束的时间
	 */
	public void setEndMillis(long stop) {
		Long oldValue = getEndMillis();
		attributes.put(endMillis, stop);
		firePropertyChange(endMillis, stop, oldValue);
	}

	/**
	 * 设定告警的描述。
	 * 
	 * @param description
	 *            告警的描述
	 */
	public void setDescription(String description) {
		String oldValue = getDescription();
		attributes.put(Alarm.description, description);
		firePropertyChange(Alarm.description, description, oldValue);
	}

	/**
	 * 设定告警的额外资料。
	 * 
	 * @param payload
	 *            告警的额外资料
	 */
	public void setPayload(Object payload) {
		Object oldValue = getPayload();
		attributes.put(Alarm.payload, payload);
		firePropertyChange(Alarm.payload, payload, oldValue);
	}

	/**
	 * 设定告警是否启用的状态。 <b>注意</b> 当debugMode为true时，即使传入true，告警也会被设为禁用。
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void setEnabledWithDebug(boolean enabled) {
		Boolean oldValue = isEnabled();
		if (enabled) {
			attributes.put(Alarm.enabled, TRUE_VALUE);
			if (debugMode) {
				attributes.put(Alarm.enabled, FALSE_VALUE);
			}
		} else {
			attributes.put(Alarm.enabled, FALSE_VALUE);
		}
		firePropertyChange(Alarm.enabled, enabled, oldValue);
	}

	/**
	 * 设定重复次数。
	 * 
	 * @param newCount
	 *            int
	 */
	public void setRepeatCount(int newCount) {
		Integer oldValue = getRepeatCount();
		attributes.put(repeatCount, newCount);
		firePropertyChange(repeatCount, newCount, oldValue);
	}

	public void setRetryCount(int newCount) {
		Integer oldValue = getRetryCount();
		attributes.put(retryCount, newCount);
		firePropertyChange(retryCount, newCount, oldValue);
	}

	public void setPropertyValue(String value) {
		setAttribute(propertyKey, value);
	}

	/**
	 * 设置告警对象的配置属性。
	 * 
	 * @param key
	 *            String
	 * @param value
	 *            String
	 */
	public void putProperty(String key, String value) {
		Map<String, String> oldValue = new LinkedHashMap<String, String>();
		oldValue.putAll(properties);
		properties.put(key, value);
		firePropertyChange(propertyKey, properties, oldValue);
	}

	/**
	 * 是否有配置属性被设置。
	 * 
	 * @return boolean 有无配置属性被设置。
	 */
	public boolean hasProperties() {
		return !properties.isEmpty();
	}

	public String getDefaultProperty() {
		return getProperty(propertyKey);
	}

	public String getPrimaryProperty() {
		return getDefaultProperty();
	}

	/**
	 * 获取Alarm的某个配置属性的值。
	 * 
	 * @param key
	 *            String
	 * @return String
	 */
	public String getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * to add/update a new detail description.
	 * <p>
	 * Note: If the key is already existed, the corresponding value would be replaced by <code>value</code>.
	 * 
	 * @param key
	 * @param value
	 */
	public void putDetail(String key, String value) {
		details.put(key, value);
		firePropertyChange(key, value, null);
	}

	/**
	 * Add a action for alarm, unless it is already contained.
	 * 
	 * @param action
	 *            Action
	 */
	public void addAction(Action action) {
		if (!actions.contains(action)) {
			actions.add(action);
		}
	}

	/**
	 * 获得可供操作的集合。
	 * 
	 * @return List
	 */
	public List<Action> getActions() {
		return actions;
	}

	public String getLevelName() {
		final int level = (Integer) getAttribute(Alarm.level);
		switch (level) {
		case LEVEL_0:
			return translator.getString(strings[17]);
		case LEVEL_1:
			return translator.getString(strings[16]);
		case LEVEL_2:
			return translator.getString(strings[15]);
		case LEVEL_3:
			return translator.getString(strings[18]);
		default:
			return "";
		}
	}

	protected void firePropertyChange(final String key, final Object newValue, final Object oldValue) {
		boolean debugMode = Alarm.debugMode;
		Iterator<PropertyChangeListener> iterator = listeners.iterator();
		// in debugMode the first listener is taken without checking hasNext()
		boolean checkNext = !debugMode;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {
					return;
				}
				checkNext = false;
				continue;
			}
			iterator.next().propertyChange(new PropertyChangeEvent(this, key, oldValue, newValue));
			checkNext = true;
		}
	}

	/**
	 * Decodes a string by XOR-ing each character with a rolling five-value key.
	 */
	private static String decode(String tmpString) {
		char[] tmpChars = tmpString.toCharArray();
		int c = 0;
		do {
			int key;
			switch (c % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 7;
				break;
			}
			tmpChars[c] ^= key;
			c++;
		} while (c < tmpChars.length);
		return new String(tmpChars).intern();
	}

	private static final String[] strings;
	static {
		acknowledged = decode("");
		detailKey = decode("");
		propertyKey = decode("");
		endTime = decode("");
		reservedKey = decode("");
		label = decode("");
		endMillis = decode("");
		enabled = decode("");
		message = decode("");
		level = decode("");
		retryCount = decode("");
		description = decode("");
		customKey = decode("");
		startMillis = decode("");
		ringtone = decode("");
		snoozed = decode("");
		alarmTime = decode("");
		payload = decode("");
		repeatCount = decode("");
		String[] tmpStrings = new String[20];
		tmpStrings[0] = decode("");
		tmpStrings[1] = decode("");
		tmpStrings[2] = decode("");
		tmpStrings[3] = decode("");
		tmpStrings[4] = decode("");
		tmpStrings[5] = decode("");
		tmpStrings[6] = decode("");
		tmpStrings[7] = decode("");
		tmpStrings[8] = decode("");
		tmpStrings[9] = decode("");
		tmpStrings[10] = decode("");
		tmpStrings[11] = decode("");
		tmpStrings[12] = decode("");
		tmpStrings[13] = decode("");
		tmpStrings[14] = decode("");
		tmpStrings[15] = decode("");
		tmpStrings[16] = decode("");
		tmpStrings[17] = decode("");
		tmpStrings[18] = decode("");
		tmpStrings[19] = decode("");
		strings = tmpStrings;
		FALSE_VALUE = Boolean.FALSE;
		TRUE_VALUE = Boolean.TRUE;
		TRUE_DEFAULT = Boolean.TRUE;
		FALSE_DEFAULT = Boolean.FALSE;
	}
}
