// Part of the Firestore stand-in (see FirebaseFirestore.java): maps plain Java objects to stored maps and
// back, the way Firestore's object mapping does. A property is a public getter (getX / isX), a public setter
// (setX), a public field, or - for reading - the field of any visibility behind a public getter.
// @PropertyName renames, @Exclude skips that field/getter/setter, @DocumentId receives the document id.
// Numbers convert to the target's int/long/double (boxed or not); Timestamp converts to Date;
// lists and maps convert element-wise by their declared generic type.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    private Mapper() {
    }

    // ---- writing: object -> map ----

    static Map<String, Object> serialize(Object obj) {
        Class<?> c = obj.getClass();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Method m : c.getMethods()) {
            String prop = getterProperty(m);
            if (prop == null) continue;
            Field f = field(c, prop);
            if (skipped(m, f) || marked(DocumentId.class, m, f)) continue;
            String key = name(prop, m, f);
            if (!out.containsKey(key)) out.put(key, Values.plain(invoke(m, obj)));
        }
        for (Field f : c.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || skipped(f) || marked(DocumentId.class, f)) continue;
            String key = name(f.getName(), f);
            if (!out.containsKey(key)) out.put(key, Values.plain(read(f, obj)));
        }
        return out;
    }

    // ---- reading: map -> object ----

    interface Sink {
        Type type();

        void set(Object target, Object value);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> cls, DocumentSnapshot doc) {
        T obj = newInstance(cls);
        Map<String, Sink> sinks = sinks(cls);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Sink sink = sinks.get(e.getKey());
            if (sink == null) continue;
            Object value = convert(e.getValue(), sink.type(), e.getKey());
            if (value == null && sink.type() instanceof Class && ((Class<?>) sink.type()).isPrimitive()) continue;
            sink.set(obj, value);
        }
        if (doc != null) {
            Sink id = documentIdSink(cls);
            if (id != null) {
                id.set(obj, id.type() == DocumentReference.class ? new DocumentReference(doc.firestore, doc.path) : doc.getId());
            }
        }
        return obj;
    }

    private static Map<String, Sink> sinks(Class<?> c) {
        Map<String, Sink> sinks = new LinkedHashMap<>();
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !m.getName().startsWith("set") || m.getName().length() < 4) continue;
            String prop = decapitalize(m.getName().substring(3));
            Field f = field(c, prop);
            if (skipped(m, f)) continue;
            sinks.putIfAbsent(name(prop, m, f), methodSink(m));
        }
        for (Field f : c.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod) || skipped(f)) continue;
            sinks.putIfAbsent(name(f.getName(), f), fieldSink(f));
        }
        for (Method m : c.getMethods()) {
            String prop = getterProperty(m);
            if (prop == null) continue;
            Field f = field(c, prop);
            if (f == null || Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || skipped(m, f)) continue;
            sinks.putIfAbsent(name(prop, m, f), fieldSink(f));
        }
        return sinks;
    }

    private static Sink documentIdSink(Class<?> c) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) if (f.isAnnotationPresent(DocumentId.class)) return fieldSink(f);
        }
        for (Method m : c.getMethods()) {
            if (!m.isAnnotationPresent(DocumentId.class)) continue;
            if (m.getParameterCount() == 1) return methodSink(m);
            String prop = getterProperty(m);
            Field f = prop == null ? null : field(c, prop);
            if (f != null) return fieldSink(f);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object convert(Object value, Type type, String where) {
        if (value == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = Object.class;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Collection.class.isAssignableFrom(raw)) {
                if (!(value instanceof List)) throw cannot(value, raw, where);
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) value) out.add(convert(o, p.getActualTypeArguments()[0], where));
                return out;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) throw cannot(value, raw, where);
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1], where));
                }
                return out;
            }
            type = raw;
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return Values.copy(value);
        if (c == String.class) {
            if (value instanceof String) return value;
        } else if (c == int.class || c == Integer.class) {
            // A long outside the int range wraps here through intValue(), unlike Firestore's
            // mapping, which throws for it.
            if (value instanceof Number) return ((Number) value).intValue();
        } else if (c == long.class || c == Long.class) {
            if (value instanceof Number) return ((Number) value).longValue();
        } else if (c == double.class || c == Double.class) {
            if (value instanceof Number) return ((Number) value).doubleValue();
        } else if (c == boolean.class || c == Boolean.class) {
            if (value instanceof Boolean) return value;
        } else if (c == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
        } else if (c == Timestamp.class) {
            if (value instanceof Timestamp) return value;
        } else if (Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)) {
            if (c.isInstance(value)) return Values.copy(value);
        }
        // Float, enum and nested custom-class targets end here in an exception, though Firestore's
        // mapping converts them.
        throw cannot(value, c, where);
    }

    private static RuntimeException cannot(Object value, Class<?> c, String where) {
        return new RuntimeException("Cannot convert " + value.getClass().getName() + " to " + c.getName()
                + " (field '" + where + "')");
    }

    // ---- helpers ----

    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> k = cls.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(cls.getName() + " has no no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create " + cls.getName(), e);
        }
    }

    /** The property a public getter stands for (getX / isX returning boolean), or null. */
    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) return null;
        String n = m.getName();
        Class<?> r = m.getReturnType();
        if (n.startsWith("get") && n.length() > 3 && r != void.class) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class)) return decapitalize(n.substring(2));
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** The field of that name in the class or its superclasses, any visibility. */
    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static boolean marked(Class<? extends java.lang.annotation.Annotation> a, AccessibleObject... parts) {
        for (AccessibleObject p : parts) if (p != null && p.isAnnotationPresent(a)) return true;
        return false;
    }

    /** An accessor is skipped when it is marked @Exclude itself (a public field only by its own mark). */
    private static boolean skipped(Method m, Field backing) {
        return m.isAnnotationPresent(Exclude.class) || (backing != null && !Modifier.isPublic(backing.getModifiers()) && backing.isAnnotationPresent(Exclude.class));
    }

    private static boolean skipped(Field f) {
        return f.isAnnotationPresent(Exclude.class);
    }

    private static String name(String prop, AccessibleObject... parts) {
        for (AccessibleObject p : parts) {
            if (p != null && p.isAnnotationPresent(PropertyName.class)) return p.getAnnotation(PropertyName.class).value();
        }
        return prop;
    }

    private static Object invoke(Method m, Object obj) {
        try {
            return m.invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not read " + m.getName(), e);
        }
    }

    private static Object read(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not read " + f.getName(), e);
        }
    }

    private static Sink methodSink(Method m) {
        return new Sink() {
            public Type type() {
                return m.getGenericParameterTypes()[0];
            }

            public void set(Object target, Object value) {
                try {
                    m.invoke(target, value);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not call " + m.getName(), e);
                }
            }
        };
    }

    private static Sink fieldSink(Field f) {
        f.setAccessible(true);
        return new Sink() {
            public Type type() {
                return f.getGenericType();
            }

            public void set(Object target, Object value) {
                try {
                    f.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Could not set " + f.getName(), e);
                }
            }
        };
    }
}
