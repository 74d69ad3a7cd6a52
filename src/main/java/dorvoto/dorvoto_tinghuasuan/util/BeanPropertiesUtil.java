/*
 * Copies property values from one object to another by reflection. Each no-argument getter
 * declared on the source class is paired with the setter of the same suffix declared on the
 * destination class. copyProperties delegates to copyPropertiesExclude with no exclusions, and
 * copyPropertiesInclude copies only named properties. Both use findMethodByName for the setter
 * lookup and skip null values and empty collections, leaving the destination's values in place.
 * getDeclaredMethods is used throughout, so inherited getters and setters are not seen, and
 * reflection failures propagate as Exception.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanPropertiesUtil {

    public static void copyProperties(Object orig, Object dest) throws Exception {
        copyPropertiesExclude(orig, dest, null);
    }

    public static void copyPropertiesExclude(Object orig, Object dest, String[] excludePros) throws Exception {
        List<String> excludeProsList = null;
        // A null or empty exclude array leaves the list null, so only the built-in rules filter
        // getters.
        if (excludePros != null && excludePros.length > 0) {
            excludeProsList = Arrays.asList(excludePros);
        }
        Method[] origMethodNames = orig.getClass().getDeclaredMethods();
        Method[] descMethodNames = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < origMethodNames.length; i++) {
            Method method = origMethodNames[i];
            String methodItem = method.getName();
            // Any no-argument method whose name starts with "get" qualifies, but names containing
            // "getId" are always skipped. Exclude entries are matched against the fully lower-cased
            // name, e.g. getUserName matches "username".
            if (!methodItem.startsWith("get") || method.getParameterTypes().length != 0 || methodItem.contains("getId")
                    || (excludeProsList != null && excludeProsList.contains(methodItem.substring(3).toLowerCase())))
                continue;
            // The setter name keeps the getter's capitalisation, e.g. getUserName pairs with
            // setUserName; a setter whose parameter type does not fit the value makes invoke throw
            // IllegalArgumentException.
            Method descMethod = findMethodByName(descMethodNames, "set" + methodItem.substring(3));
            if (descMethod != null) {
                Object result = method.invoke(orig);
                // Null results skip the setter, so dest keeps its current value instead of being
                // cleared.
                if (result == null) continue;
                if (result instanceof Collection) {
                    Collection c = (Collection) result;
                    // Empty collections are not copied either; a non-empty collection is passed as
                    // the same instance, not a copy.
                    if (c.size() > 0)
                        descMethod.invoke(dest, new Object[]{result});
                } else {
                    descMethod.invoke(dest, new Object[]{result});
                }
            }
        }
    }

    public static void copyPropertiesInclude(Object orig, Object dest, String[] _includeProps) throws Exception {
        // A null or empty include list copies nothing.
        if (_includeProps == null || _includeProps.length <= 0) return;
        List<String> _includePropsList = Arrays.asList(_includeProps);
        Method[] origMethodNames = orig.getClass().getDeclaredMethods();
        Method[] descMethodNames = dest.getClass().getDeclaredMethods();
        for (int i = 0; i < origMethodNames.length; i++) {
            Method method = origMethodNames[i];
            String methodItem = method.getName();
            if (!methodItem.startsWith("get") || method.getParameterTypes().length != 0) continue;
            String _item = methodItem.substring(3);
            // Include names use bean style: getUserName becomes userName, unlike the exclude
            // variant's full lower-casing, and the getId rule does not apply here.
            _item = _item.substring(0, 1).toLowerCase() + _item.substring(1);
            if (_includePropsList.contains(_item)) {
                Method descMethod = findMethodByName(descMethodNames, "set" + methodItem.substring(3));
                if (descMethod != null) {
                    Object result = method.invoke(orig);
                    if (result == null) continue;
                    if (result instanceof Collection) {
                        Collection c = (Collection) result;
                        if (c.size() > 0)
                            descMethod.invoke(dest, new Object[]{result});
                    } else {
                        descMethod.invoke(dest, new Object[]{result});
                    }
                }
            }
        }
    }

    /**
     * Returns the first method with that exact name, ignoring parameter lists, or null if none
     * matches; with overloaded setters the pick depends on reflection order, which is unspecified.
     */
    public static Method findMethodByName(Method[] methods, String name) {
        for (int j = 0; j < methods.length; j++) {
            if (methods[j].getName().equals(name)) return methods[j];
        }
        return null;
    }

}
