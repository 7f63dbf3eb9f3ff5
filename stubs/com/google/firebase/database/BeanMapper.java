// Stand-in for the Firebase Realtime Database client API (com.google.firebase.database): turns the
// values callers write into the stored form (Long, Double, String, Boolean and nodes of those) and
// stored values back into the types callers read, beans included.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {

    // ---- writing ----

    /**
     * Numbers become Long or Double, enums their names, lists and arrays nodes keyed "0", "1"...,
     * beans nodes of their properties. Null entries and empty nodes are left out, as nothing is
     * stored for them.
     */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // Short, Byte and every other Number type become Long in this stub; the Firebase client
        // rejects Short and Byte with an exception and asks for int, long, float or double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // The Firebase client rejects Character values with an exception that asks for Strings;
        // this stub stores the one-letter String instead.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                // Keys of any type are turned into strings in this stub, while the Firebase client
                // throws for maps whose keys are not Strings.
                putStored(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object element : (Collection<Object>) value) {
                putStored(node, String.valueOf(i++), element);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                putStored(node, String.valueOf(i), Array.get(value, i));
            }
        } else {
            for (Map.Entry<String, Object> entry : readProperties(value).entrySet()) {
                putStored(node, entry.getKey(), entry.getValue());
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putStored(Map<String, Object> node, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            node.put(key, stored);
        }
    }

    /**
     * Public fields and public getters (getX, isX), named by @PropertyName where present.
     */
    private static Map<String, Object> readProperties(Object bean) {
        Map<String, Object> properties = new LinkedHashMap<>();
        for (Method method : bean.getClass().getMethods()) {
            String name = getterProperty(method);
            if (name != null) {
                try {
                    properties.put(name, method.invoke(bean));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not read " + method, e);
                }
            }
        }
        for (Field field : bean.getClass().getFields()) {
            if (isProperty(field)) {
                try {
                    properties.put(propertyName(field, field.getName()), field.get(bean));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not read " + field, e);
                }
            }
        }
        return properties;
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class
                || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String name = method.getName();
        String bare;
        if (name.startsWith("get") && name.length() > 3) {
            bare = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            bare = name.substring(2);
        } else {
            return null;
        }
        return propertyName(method, bare);
    }

    private static boolean isProperty(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                && !field.isAnnotationPresent(Exclude.class);
    }

    /**
     * @PropertyName wins; otherwise the leading capitals of the bare name are lowered
     * (getItemId -> itemId, getURL -> url).
     */
    private static String propertyName(java.lang.reflect.AccessibleObject member, String bare) {
        PropertyName annotation = member.getAnnotation(PropertyName.class);
        if (annotation != null) {
            return annotation.value();
        }
        char[] chars = bare.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    // ---- reading ----

    @SuppressWarnings("unchecked")
    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> node = (Map<String, Object>) stored;
        if (isList(node)) {
            List<Object> list = new ArrayList<>();
            for (Object element : elements(node)) {
                list.add(toPlain(element));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            map.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    /**
     * Like the real client: a node keyed by mostly consecutive indexes reads as a list.
     */
    private static boolean isList(Map<String, Object> node) {
        int maxIndex = -1;
        for (String key : node.keySet()) {
            Integer index = FirebaseDatabase.asInt(key);
            if (index == null || index < 0) {
                return false;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        return maxIndex < 2 * node.size();
    }

    /**
     * The children in order; for a list, one per index with null in the gaps.
     */
    private static List<Object> elements(Map<String, Object> node) {
        if (!isList(node)) {
            return new ArrayList<>(node.values());
        }
        List<Object> elements = new ArrayList<>();
        int size = 0;
        for (String key : node.keySet()) {
            size = Math.max(size, FirebaseDatabase.asInt(key) + 1);
        }
        for (int i = 0; i < size; i++) {
            elements.add(node.get(String.valueOf(i)));
        }
        return elements;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromStored(Object stored, Class<T> type) {
        return (T) convert(stored, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object stored, Type type) {
        if (stored == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(stored);
        }
        if (raw == String.class) {
            if (!(stored instanceof String)) {
                throw mismatch(stored, raw);
            }
            return stored;
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (!(stored instanceof Boolean)) {
                throw mismatch(stored, raw);
            }
            return stored;
        }
        if (Number.class.isAssignableFrom(raw) || (raw.isPrimitive() && raw != char.class)) {
            if (!(stored instanceof Number)) {
                throw mismatch(stored, raw);
            }
            Number number = (Number) stored;
            // intValue keeps only the low 32 bits, so a stored 3000000000 reads as -1294967296 in
            // this stub; the Firebase client throws for values outside the int range instead.
            if (raw == Integer.class || raw == int.class) {
                return number.intValue();
            } else if (raw == Long.class || raw == long.class) {
                return number.longValue();
            } else if (raw == Double.class || raw == double.class) {
                return number.doubleValue();
            } else if (raw == Float.class || raw == float.class) {
                return number.floatValue();
            } else if (raw == Short.class || raw == short.class) {
                return number.shortValue();
            } else if (raw == Byte.class || raw == byte.class) {
                return number.byteValue();
            }
            throw mismatch(stored, raw);
        }
        if (raw.isEnum()) {
            if (!(stored instanceof String)) {
                throw mismatch(stored, raw);
            }
            return Enum.valueOf((Class<Enum>) raw, (String) stored);
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(stored instanceof Map)) {
                throw mismatch(stored, raw);
            }
            Type elementType = typeArgument(type, 0);
            List<Object> result = new ArrayList<>();
            for (Object element : elements((Map<String, Object>) stored)) {
                result.add(convert(element, elementType));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(stored instanceof Map)) {
                throw mismatch(stored, raw);
            }
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) stored).entrySet()) {
                result.put(entry.getKey(), convert(entry.getValue(), valueType));
            }
            return result;
        }
        if (!(stored instanceof Map)) {
            throw mismatch(stored, raw);
        }
        return toBean((Map<String, Object>) stored, raw);
    }

    /**
     * Each stored key goes to the setter or field of that property: public setters and fields,
     * or a field of any access backing a public getter. Keys without one are skipped.
     */
    private static Object toBean(Map<String, Object> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + type.getName() + " needs a constructor without arguments", e);
        }
        Map<String, Method> setters = new HashMap<>();
        Map<String, Field> fields = new HashMap<>();
        Map<String, String> getterNames = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = getterProperty(method);
            if (name != null) {
                getterNames.put(method.getName().startsWith("is") ? method.getName().substring(2) : method.getName().substring(3), name);
            }
        }
        for (Method method : type.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().startsWith("set") && method.getName().length() > 3
                    && method.getParameterTypes().length == 1 && !method.isAnnotationPresent(Exclude.class)) {
                String bare = method.getName().substring(3);
                String name = method.isAnnotationPresent(PropertyName.class) || !getterNames.containsKey(bare)
                        ? propertyName(method, bare) : getterNames.get(bare);
                setters.put(name, method);
            }
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isProperty(field)) {
                    continue;
                }
                String name = propertyName(field, field.getName());
                if (Modifier.isPublic(field.getModifiers()) || getterNames.containsValue(name)) {
                    if (!fields.containsKey(name)) {
                        field.setAccessible(true);
                        fields.put(name, field);
                    }
                }
            }
        }
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            try {
                Method setter = setters.get(entry.getKey());
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = fields.get(entry.getKey());
                // Keys with no setter or field are dropped silently in this stub; the Firebase
                // client also skips them but logs a warning that names the key and the class.
                if (field != null) {
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not set " + entry.getKey() + " of " + type.getName(), e);
            }
        }
        return bean;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    /**
     * The Firebase client reports such mismatches as DatabaseException; this stub throws
     * IllegalArgumentException, so code that catches only DatabaseException will not catch it.
     */
    private static RuntimeException mismatch(Object stored, Class<?> type) {
        return new IllegalArgumentException("Failed to convert value of type " + stored.getClass().getName() + " to " + type.getName());
    }
}
