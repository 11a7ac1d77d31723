// Stand-in for xUtils 2 com.lidroid.xutils.DbUtils: one SQLite table per class, columns from its non-static fields.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    /** Inserts the row, or replaces the row with the same id. */
    public void saveOrUpdate(Object entity) {
        try {
            List<Field> fields = columns(entity.getClass());
            StringBuilder names = new StringBuilder(), marks = new StringBuilder();
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                names.append(i > 0 ? "," : "").append('"').append(f.getName()).append('"');
                marks.append(i > 0 ? ",?" : "?");
                Object v = f.get(entity);
                args[i] = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v instanceof Number ? v : v == null ? null : v.toString();
            }
            db.execSQL("INSERT OR REPLACE INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")", args);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The row whose id column equals idValue, or null. */
    public <T> T findById(Class<T> entityType, Object idValue) {
        List<Field> fields = columns(entityType);
        Cursor c = db.rawQuery("SELECT * FROM " + table(entityType) + " WHERE \"" + fields.get(0).getName() + "\" = ?",
                new String[]{String.valueOf(idValue)});
        try {
            if (!c.moveToFirst()) return null;
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                // Fields of other types, such as Date or byte[], are saved as their toString text
                // but never read back here, whereas xUtils converts them both ways through column
                // converters.
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
                else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
                else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
                else if (t == String.class) f.set(entity, c.getString(i));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
    }

    private static String table(Class<?> type) {
        return '"' + type.getName().replace('.', '_').replace('$', '_') + '"';
    }

    /** Non-static fields, the id first: the field named id or _id, else the first declared field. */
    private List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            if (f.getName().equals("id") || f.getName().equals("_id")) fields.add(0, f);
            else fields.add(f);
        }
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
            for (Field f : fields) {
                Class<?> t = f.getType();
                String kind = t == String.class ? "TEXT" : t == double.class || t == float.class || t == Double.class
                        || t == Float.class ? "REAL" : t.isPrimitive() || Number.class.isAssignableFrom(t) ? "INTEGER" : "TEXT";
                sql.append('"').append(f.getName()).append("\" ").append(kind).append(", ");
            }
            db.execSQL(sql.append("PRIMARY KEY (\"").append(fields.get(0).getName()).append("\"))").toString());
        }
        return fields;
    }
}
