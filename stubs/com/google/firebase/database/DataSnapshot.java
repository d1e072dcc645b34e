// Stand-in for Firebase Realtime Database: a copy of a node taken at delivery.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value; // String, Number, Boolean, TreeMap ou null

    DataSnapshot(String key, Object value) { this.key = key; this.value = value; }

    public String getKey() { return key; }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> l = new ArrayList<>();
        if (value instanceof Map<?, ?> m) m.forEach((k, v) -> l.add(new DataSnapshot((String) k, v)));
        return l;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> c) { return (T) conv(value, c); }

    // valeur stockée -> objet rempli champ par champ depuis la map (une feuille telle quelle)
    private static Object conv(Object v, Class<?> t) {
        if (!(v instanceof Map<?, ?> m)) return v;
        try {
            Object o = t.getDeclaredConstructor().newInstance();
            for (Field f : t.getFields())
                if (m.containsKey(f.getName())) f.set(o, conv(m.get(f.getName()), f.getType()));
            return o;
        } catch (ReflectiveOperationException x) {
            throw new RuntimeException(x);
        }
    }
}
