/* Part of the installer-host stand-in (stands in for the installer program that loads the custom
 * code of com.jalsalor.btssitemanagerinstaller): one run's variables, services and texts. */
package installerhost;

import com.zerog.ia.api.pub.I18NAccess;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.VariableAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Variables are stored without their surrounding dollar signs, so "$X$" and "X" name the same one.
 * Substitution replaces each $NAME$ with the value, itself substituted; an unset name gives "".
 */
public class InstallSession implements ServiceAccess, VariableAccess, I18NAccess {

    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");
    private static final int MAX_DEPTH = 10;

    private final Map<String, Object> variables = new HashMap<String, Object>();
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final Properties texts;
    private boolean aborted;

    public InstallSession(Properties texts) {
        this.texts = texts;
    }

    public void addService(Class<?> serviceClass, Object service) {
        services.put(serviceClass, service);
    }

    public Object getService(Class<?> serviceClass) {
        return services.get(serviceClass);
    }

    private static String key(String name) {
        return name.length() > 1 && name.startsWith("$") && name.endsWith("$")
                ? name.substring(1, name.length() - 1) : name;
    }

    public Object getVariable(String name) {
        return variables.get(key(name));
    }

    public void setVariable(String name, Object value) {
        variables.put(key(name), value);
    }

    public String substitute(String text) {
        return substitute(text, 0);
    }

    private String substitute(String text, int depth) {
        if (text == null || depth > MAX_DEPTH) {
            return text;
        }
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = variables.get(matcher.group(1));
            String replacement = value == null ? "" : substitute(String.valueOf(value), depth + 1);
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /** The project's text for the key, or the key itself when the project has none. */
    public String getValue(String key) {
        return texts.getProperty(key, key);
    }

    public void abort(int exitCode) {
        System.out.println("Installation aborted by custom code (exit code " + exitCode + ").");
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }
}
