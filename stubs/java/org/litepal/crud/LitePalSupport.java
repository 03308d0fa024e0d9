/** Working replacement for LitePal's LitePalSupport (not served by any registry here): base class of
 *  the entities, and the small ORM over Android's SQLite that org.litepal.LitePal fronts. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LitePalSupport {

    private static Context context;
    private static SQLiteDatabase database;
    /** Per entity class: lower-case column name to field; "id" is the entity's own id field or baseObjId. */
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /** Row id of entities that declare no id field of their own. */
    private transient long baseObjId;

    /** Inserts this object, or rewrites all its columns when its row exists; false if the insert fails. */
    public boolean save() {
        ContentValues values = values(this, false);
        long id = getBaseObjId();
        if (id > 0 && db(getClass()).update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        if (id > 0) {
            values.put("id", id);
        }
        long row = db(getClass()).insert(table(getClass()), "id", values);
        if (row < 0) {
            return false;
        }
        setField(this, fields(getClass()).get("id"), row);
        return true;
    }

    /** Writes this object's non-default values into the rows matching the conditions and takes the
     *  first one's id, or saves it as a new row when none match. */
    public boolean saveOrUpdate(String... conditions) {
        List<? extends LitePalSupport> found = conditions.length == 0 ? null : query(getClass(), conditions, null, "1");
        if (found == null || found.isEmpty()) {
            return save();
        }
        ContentValues values = values(this, true);
        if (values.size() > 0) {
            updateRows(getClass(), values, conditions);
        }
        setField(this, fields(getClass()).get("id"), found.get(0).getBaseObjId());
        return true;
    }

    /** Writes this object's non-default values (not null, 0 or false) into row {@code id}. */
    public int update(long id) {
        ContentValues values = values(this, true);
        return values.size() == 0 ? 0 : updateRows(getClass(), values, "id = ?", String.valueOf(id));
    }

    /** Deletes this object's row and clears its id. */
    public int delete() {
        // Only this object's own row is deleted here; LitePal's delete also clears rows tied to it
        // by associations.
        int n = isSaved() ? deleteRows(getClass(), "id = ?", String.valueOf(getBaseObjId())) : 0;
        setField(this, fields(getClass()).get("id"), 0L);
        return n;
    }

    public boolean isSaved() {
        return getBaseObjId() > 0;
    }

    protected long getBaseObjId() {
        Object id = getField(this, fields(getClass()).get("id"));
        return id == null ? 0 : ((Number) id).longValue();
    }

    // ---- the ORM, used by org.litepal.LitePal ----

    protected static synchronized void open(Context c) {
        if (database != null) {
            database.close();
        }
        database = null;
        FIELDS.clear();
        context = c;
    }

    protected static <T> List<T> query(Class<T> c, String[] conditions, String order, String limit) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        Map<String, Field> fields = fields(c);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(c).query(table(c), null, conditions.length > 0 ? conditions[0] : null, args, null, null, order == null ? "id" : order, limit)) {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T o = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = fields.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                    if (f != null) {
                        setField(o, f, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
                    }
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    protected static int updateRows(Class<?> c, ContentValues values, String... conditions) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(c).update(table(c), values, conditions.length > 0 ? conditions[0] : null, args);
    }

    protected static int deleteRows(Class<?> c, String... conditions) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(c).delete(table(c), conditions.length > 0 ? conditions[0] : null, args);
    }

    protected static boolean exists(Class<?> c, String... conditions) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return DatabaseUtils.queryNumEntries(db(c), table(c), conditions.length > 0 ? conditions[0] : null, args) > 0;
    }

    protected static SQLiteDatabase db(Class<?> c) {
        fields(c);
        return database;
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Maps the class's columns, opening the database and creating or widening its table on first use. */
    private static synchronized Map<String, Field> fields(Class<?> c) {
        Map<String, Field> fields = FIELDS.get(c);
        if (fields != null) {
            return fields;
        }
        if (database == null) {
            // The database name is fixed here; LitePal takes it, with its version and mapped
            // classes, from litepal.xml.
            database = context.openOrCreateDatabase("reader.db", Context.MODE_PRIVATE, null);
        }
        fields = new LinkedHashMap<>();
        for (Class<?> k = c; k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                boolean id = name.equals("id") && Arrays.asList(int.class, long.class, Integer.class, Long.class).contains(f.getType());
                // LitePal's @Column annotation (ignore, unique, nullable, defaultValue) is not
                // read here; a field is skipped only when it is static, transient or synthetic, or
                // of a type sqlType does not map.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic() && (id || !name.equals("id") && sqlType(f.getType()) != null)
                        && !fields.containsKey(name)) {
                    f.setAccessible(true);
                    fields.put(name, f);
                }
            }
        }
        if (!fields.containsKey("id")) {
            try {
                Field f = LitePalSupport.class.getDeclaredField("baseObjId");
                f.setAccessible(true);
                fields.put("id", f);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }
        String table = table(c);
        // Tables appear on a class's first use here and only gain new columns; LitePal builds them
        // from the classes listed in litepal.xml and upgrades them when its version number rises.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                have.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            if (!have.contains(e.getKey())) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + e.getValue().getName() + " " + sqlType(e.getValue().getType()));
            }
        }
        FIELDS.put(c, fields);
        return fields;
    }

    /**
     * Only strings, int, long, float, double and boolean, boxed or not, become columns here;
     * LitePal also stores short, char, Date and byte[] fields and maps associations between
     * entities.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return Arrays.asList(int.class, long.class, boolean.class, Integer.class, Long.class, Boolean.class).contains(t) ? "INTEGER" : null;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    /** The object's columns (id left out), booleans as 0/1; with skipDefaults, null, 0 and false are left out too. */
    private static ContentValues values(LitePalSupport o, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : fields(o.getClass()).entrySet()) {
            Object x = getField(o, e.getValue());
            String name = e.getValue().getName();
            if (e.getKey().equals("id") || skipDefaults && (x == null || Boolean.FALSE.equals(x)
                    || x instanceof Number && ((Number) x).doubleValue() == 0)) {
                continue;
            }
            if (x == null) {
                values.putNull(name);
            } else if (x instanceof String) {
                values.put(name, (String) x);
            } else if (x instanceof Boolean) {
                values.put(name, (Boolean) x ? 1 : 0);
            } else if (x instanceof Float || x instanceof Double) {
                values.put(name, ((Number) x).doubleValue());
            } else {
                values.put(name, ((Number) x).longValue());
            }
        }
        return values;
    }

    private static Object getField(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setField(Object o, Field f, Object value) {
        if (value == null && f.getType().isPrimitive()) {
            return;
        }
        if (value instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
            value = ((Long) value).intValue();
        }
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
