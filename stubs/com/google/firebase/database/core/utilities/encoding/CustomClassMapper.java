/*
 * Stand-in for firebase-database's CustomClassMapper (the Firebase Realtime Database SDK is not
 * served here): maps the plain values of a snapshot (maps, lists, strings, numbers, booleans) onto
 * a class. A class needs a no-argument constructor; each key sets the setter or field of that
 * name (private fields too, which is how Kotlin vals are filled); keys without one are skipped.
 * Generic types are followed through a GenericTypeIndicator and through type parameters.
 */
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.GenericTypeIndicator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomClassMapper {

    public static <T> T convertToCustomClass(Object value, Class<T> valueType) {
        return convert(value, valueType, Collections.<TypeVariable<?>, Type>emptyMap(), valueType.getName());
    }

    public static <T> T convertToCustomClass(Object value, GenericTypeIndicator<T> typeIndicator) {
        Type superclass = typeIndicator.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)
            || ((ParameterizedType) superclass).getRawType() != GenericTypeIndicator.class) {
            throw new DatabaseException("Not a direct subclass of GenericTypeIndicator: " + superclass);
        }
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return convert(value, type, Collections.<TypeVariable<?>, Type>emptyMap(), type.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, Type type, Map<TypeVariable<?>, Type> bindings, String where) {
        if (value == null) return null;
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return convert(value, bound != null ? bound : ((TypeVariable<?>) type).getBounds()[0], bindings, where);
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0], bindings, where);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw)) {
                if (!(value instanceof List)) throw mismatch(value, "a List", where);
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) list.add(convert(item, arguments[0], bindings, where + "[]"));
                return (T) list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) throw mismatch(value, "a Map", where);
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), arguments[1], bindings, where + "." + entry.getKey()));
                }
                return (T) map;
            }
            Map<TypeVariable<?>, Type> inner = new HashMap<>();
            TypeVariable<?>[] parameters = raw.getTypeParameters();
            for (int i = 0; i < parameters.length; i++) inner.put(parameters[i], resolve(arguments[i], bindings));
            return (T) toBean(value, raw, inner, where);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class || cls.isInstance(value) && (value instanceof List || value instanceof Map)) return (T) value;
        if (cls == String.class) {
            if (value instanceof String) return (T) value;
            throw mismatch(value, "String", where);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) return (T) value;
            throw mismatch(value, "boolean", where);
        }
        if (Number.class.isAssignableFrom(cls) || cls.isPrimitive()) {
            if (!(value instanceof Number)) throw mismatch(value, cls.getSimpleName(), where);
            Number number = (Number) value;
            // A long beyond int range is narrowed silently here, whereas the SDK throws a
            // DatabaseException.
            if (cls == Integer.class || cls == int.class) return (T) Integer.valueOf(number.intValue());
            if (cls == Long.class || cls == long.class) return (T) Long.valueOf(number.longValue());
            if (cls == Double.class || cls == double.class) return (T) Double.valueOf(number.doubleValue());
            if (cls == Float.class || cls == float.class) return (T) Float.valueOf(number.floatValue());
            if (cls == Short.class || cls == short.class) return (T) Short.valueOf(number.shortValue());
            return (T) number;
        }
        if (cls.isEnum()) {
            if (!(value instanceof String)) throw mismatch(value, cls.getSimpleName(), where);
            try {
                return (T) Enum.valueOf((Class<Enum>) cls, (String) value);
            } catch (IllegalArgumentException e) {
                throw new DatabaseException("Could not find enum value of " + cls.getName() + " for value \"" + value + "\"");
            }
        }
        if (List.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls)) throw mismatch(value, cls.getSimpleName(), where);
        return (T) toBean(value, cls, Collections.<TypeVariable<?>, Type>emptyMap(), where);
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable && bindings.containsKey(type)) return bindings.get(type);
        return type;
    }

    private static Object toBean(Object value, Class<?> cls, Map<TypeVariable<?>, Type> bindings, String where) {
        if (!(value instanceof Map)) throw mismatch(value, cls.getName(), where);
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + cls.getName(), e);
        }
        // @PropertyName and @Exclude are not read, so keys match member names only. A key with no
        // setter or field is skipped without the warning the SDK logs when @IgnoreExtraProperties
        // is absent.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            String name = (String) entry.getKey();
            String at = where + "." + name;
            Method setter = setter(cls, name);
            try {
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0], bindings, at));
                    continue;
                }
                // Private fields are filled here, whereas the SDK maps only public fields besides
                // setters.
                Field field = field(cls, name);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getGenericType(), bindings, at));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not set " + name + " on " + cls.getName(), e);
            }
        }
        return bean;
    }

    private static Method setter(Class<?> cls, String name) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) return method;
            }
        }
        return null;
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals(name) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) return field;
            }
        }
        return null;
    }

    private static DatabaseException mismatch(Object value, String expected, String where) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + expected + " at " + where);
    }
}
