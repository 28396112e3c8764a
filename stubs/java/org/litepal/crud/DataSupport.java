// Stand-in for LitePal 1.x crud.DataSupport: models stored by reflection in the table named after their class.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    /** Updates the row of a model already saved, else inserts a new one. */
    public boolean save() {
        // Only the model's own primitive, boxed and String fields are written. LitePal's save also
        // stores the association keys of related models.
        List<Field> fields = LitePal.columns(getClass());
        String table = getClass().getSimpleName();
        StringBuilder names = new StringBuilder(), marks = new StringBuilder(), sets = new StringBuilder();
        for (Field field : fields) {
            String comma = names.length() == 0 ? "" : ",";
            names.append(comma).append(field.getName());
            marks.append(comma).append('?');
            sets.append(comma).append(field.getName()).append("=?");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            if (baseObjId > 0) {
                try (SQLiteStatement update = db.compileStatement("update " + table + " set " + sets + " where id = ?")) {
                    bind(update, fields);
                    update.bindLong(fields.size() + 1, baseObjId);
                    if (update.executeUpdateDelete() > 0) return true;
                }
            }
            try (SQLiteStatement insert = db.compileStatement("insert into " + table + " (" + names + ") values (" + marks + ")")) {
                bind(insert, fields);
                baseObjId = insert.executeInsert();
            }
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bind(SQLiteStatement statement, List<Field> fields) throws IllegalAccessException {
        for (int i = 0; i < fields.size(); i++) DatabaseUtils.bindObjectToProgram(statement, i + 1, fields.get(i).get(this));
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /**
     * This takes no ids, unlike LitePal's findAll(Class, long...), which can narrow the result to
     * the given ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** conditions: an SQL where clause with ? marks, then one value per mark. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        boolean any = conditions != null && conditions.length > 0;
        return LitePal.getDatabase().delete(modelClass.getSimpleName(), any ? conditions[0] : null,
                any ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions) {
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            selected = Arrays.copyOf(columns, columns.length + 1);
            selected[columns.length] = "id";
        }
        boolean any = conditions != null && conditions.length > 0;
        List<T> models = new ArrayList<>();
        // Rows always come back ordered by id. LitePal adds an order clause only when the query
        // asks for one through order(...).
        try (Cursor cursor = LitePal.getDatabase().query(modelClass.getSimpleName(), selected, any ? conditions[0] : null,
                any ? Arrays.copyOfRange(conditions, 1, conditions.length) : null, null, null, "id")) {
            List<Field> fields = LitePal.columns(modelClass);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index) && field.getType().isPrimitive()) continue;
                    field.set(model, cursor.isNull(index) ? null : read(cursor, index, field.getType()));
                }
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return cursor.getInt(index);
    }

    /** Models need no no-arg constructor: the one with the fewest parameters gets zeros and empty strings. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (!constructor.isSynthetic() && (best == null || constructor.getParameterCount() < best.getParameterCount())) best = constructor;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == String.class ? "" : types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }
}
