// Stand-in for Firebase Realtime Database: a path in one in-memory tree for the process (used on the main thread).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static Object data; // racine: TreeMap, feuille ou null
    private static final Map<ValueEventListener, DatabaseReference> LISTENERS = new LinkedHashMap<>();
    private static long pushed;
    private final String path; // "a/b", "" pour la racine

    DatabaseReference(String p) { path = p.replaceAll("/+", "/").replaceAll("^/|/$", ""); }

    public DatabaseReference child(String c) { return new DatabaseReference(path + "/" + c); }

    // clé unique, triée comme chaîne dans l'ordre de création
    public DatabaseReference push() { return child(String.format("-%015d", ++pushed)); }

    public String getKey() { return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1); }

    /**
     * Ignored here, whereas the real client keeps this location's data refreshed in its local
     * cache.
     */
    public void keepSynced(boolean keep) { }

    public void removeValue() { setValue(null); }

    public void setValue(Object value) {
        data = with(data, segs(), 0, toData(value));
        LISTENERS.forEach((l, r) -> { if (r.under(this) || under(r)) r.deliver(l); });
    }

    public ValueEventListener addValueEventListener(ValueEventListener l) {
        LISTENERS.put(l, this);
        deliver(l);
        return l;
    }

    public void addListenerForSingleValueEvent(ValueEventListener l) { deliver(l); }

    public void removeEventListener(ValueEventListener l) { LISTENERS.remove(l); }

    private String[] segs() { return path.isEmpty() ? new String[0] : path.split("/"); }

    private boolean under(DatabaseReference r) {
        return r.path.isEmpty() || path.equals(r.path) || path.startsWith(r.path + "/");
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] s, int i, Object v) {
        if (i == s.length) return v;
        if (v == null && !(node instanceof TreeMap)) return node;
        TreeMap<String, Object> m = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object c = with(m.get(s[i]), s, i + 1, v);
        if (c == null) m.remove(s[i]); else m.put(s[i], c);
        return m;
    }

    // posté sur le fil principal, copie prise à la livraison
    private void deliver(ValueEventListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object v = data;
            for (String s : segs()) v = v instanceof Map<?, ?> m ? m.get(s) : null;
            l.onDataChange(new DataSnapshot(getKey(), copy(v)));
        });
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map<?, ?> m)) return v;
        TreeMap<Object, Object> c = new TreeMap<>();
        m.forEach((k, x) -> c.put(k, copy(x)));
        return c;
    }

    // objet -> arbre: feuilles telles quelles, champs publics non statiques et non nuls
    private static Object toData(Object o) {
        // Only leaves and public non-static fields are stored, so a Map or List becomes an empty
        // node and getters are ignored, whereas the real client serializes maps, lists and
        // getters.
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        TreeMap<String, Object> m = new TreeMap<>();
        try {
            for (Field f : o.getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers()) && f.get(o) != null) m.put(f.getName(), toData(f.get(o)));
        } catch (IllegalAccessException x) {
            throw new RuntimeException(x);
        }
        return m;
    }
}
