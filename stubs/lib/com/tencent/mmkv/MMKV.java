/*
 * A stand-in for MMKV (com.tencent:mmkv), whose native core does not load here: a small key-value
 * store with only the members the app calls. Each store ID keeps its values in memory and in one
 * properties file, <rootDir>/<id>.properties, rewritten on every write. An instance names a store
 * by ID only, so after initialize() with another directory the same instance reads and writes
 * that directory's file. The mode is accepted and not used (one process here).
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    /** The loaded stores of rootDir, by ID. */
    private static final Map<String, Properties> stores = new HashMap<>();

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** Sets the directory the stores are kept in and returns it. */
    public static synchronized String initialize(String dir) {
        rootDir = dir;
        stores.clear();
        new File(dir).mkdirs();
        return dir;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(mmapID);
    }

    public boolean encode(String key, String value) {
        return put(key, value == null ? null : "s" + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l" + value);
    }

    /** A set is kept as its items, one a line. */
    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : "t" + String.join("\n", value));
    }

    public String decodeString(String key) {
        return get(key, 's');
    }

    public boolean decodeBool(String key) {
        String v = get(key, 'b');
        return v != null && Boolean.parseBoolean(v);
    }

    public long decodeLong(String key) {
        String v = get(key, 'l');
        return v == null ? 0L : Long.parseLong(v);
    }

    public Set<String> decodeStringSet(String key) {
        String v = get(key, 't');
        return v == null ? null : v.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(v.split("\n")));
    }

    public boolean containsKey(String key) {
        synchronized (MMKV.class) {
            return values().containsKey(key);
        }
    }

    public String[] allKeys() {
        synchronized (MMKV.class) {
            return values().stringPropertyNames().toArray(new String[0]);
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public void clearAll() {
        synchronized (MMKV.class) {
            values().clear();
            save();
        }
    }

    /** A value of another type than asked for reads as absent. */
    private String get(String key, char type) {
        synchronized (MMKV.class) {
            String v = values().getProperty(key);
            return v != null && !v.isEmpty() && v.charAt(0) == type ? v.substring(1) : null;
        }
    }

    private boolean put(String key, String typedValue) {
        synchronized (MMKV.class) {
            if (typedValue == null) {
                values().remove(key);
            } else {
                values().setProperty(key, typedValue);
            }
            save();
            return true;
        }
    }

    private File file() {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize() was not called");
        }
        return new File(rootDir, id + ".properties");
    }

    private Properties values() {
        Properties values = stores.get(id);
        if (values == null) {
            values = new Properties();
            File file = file();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            stores.put(id, values);
        }
        return values;
    }

    private void save() {
        File file = file();
        try (OutputStream out = new FileOutputStream(file)) {
            values().store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
