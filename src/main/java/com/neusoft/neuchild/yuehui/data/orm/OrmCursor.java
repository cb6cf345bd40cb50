/*
 * Wraps an Android Cursor and rebuilds one entity object from the current row by reflection.
 * getOrmObject walks the class's declared fields and asks NameRule for each column name. It reads
 * int, long and String values through the matching Cursor getter, and turns an int foreign-key
 * column into a stub instance of the field's type with only its id set. The caller must position
 * the cursor on a row first, and any reflection failure yields null rather than an exception.
 */
package com.neusoft.neuchild.yuehui.data.orm;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.neusoft.neuchild.yuehui.utils.NeuLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class OrmCursor extends CursorWrapper{
    private static final String TAG = "OrmCursor";

    /**
     * Maps a field's type name to the Cursor method that reads that type; any type missing here is
     * handled as a foreign key.
     */
    private static final HashMap<String, String> sGetterMap = new HashMap<String, String>();
    static {
        sGetterMap.put(int.class.getName(), "getInt");
        sGetterMap.put(String.class.getName(), "getString");
        sGetterMap.put(long.class.getName(), "getLong");
    }

    public OrmCursor(Cursor cursor) {
        super(cursor);
    }

    @SuppressWarnings("unchecked")
    public Object getOrmObject(Class clazz) {
        // 获得类名
        String tableName = clazz.getSimpleName();
        // 获得变量名称
        Field[] fields = clazz.getDeclaredFields();
        // 创建未初始化对象
        Object ormObj = null;
        // Robolectric's CursorWrapper shadow leaves the field mCursor null; getWrappedCursor() works on both.
        Cursor mCursor = getWrappedCursor();
        try {
            // 通过反射机制创建出对象
            ormObj = clazz.newInstance();
            // getDeclaredFields returns only this class's own fields, so fields inherited from a
            // superclass are never filled.
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // 设置AccessibleObject的accessible标志
                field.setAccessible(true);
                // 获取变量的类型
                Class<?> type = field.getType();
                // 按照规则，从变量名称中获取列名
                String column = NameRule.createColumnName(field);
                if (column == null) {
                    continue;
                }
                String projection = column;
                // For a long field "size" this gives "getLong", called as getLong with the index
                // of column "size"; Field.set then unboxes the returned Long.
                String geterName = sGetterMap.get(type.getName());
                if (geterName != null){
                    Method getter = Cursor.class.
                            getDeclaredMethod(geterName, int.class);
                    Object result = getter.invoke(
                            mCursor, mCursor.getColumnIndex(projection));
                    field.set(ormObj, result);
                } else {
                    // 获取外键
                    int foreignKey = mCursor.getInt(mCursor.getColumnIndex(projection));
                    // A stored key of -1 is treated as no relation, so the field keeps its
                    // default; otherwise only the related object's "id" is set and its other
                    // fields stay unfilled.
                    if (foreignKey != -1) {
                        Object relationObj = type.newInstance();
                        Field foreignField = type.getDeclaredField(
                                NameRule.FIELD_PRIMARY_KEY);
                        foreignField.setAccessible(true);
                        foreignField.set(relationObj, foreignKey);
                        field.set(ormObj, relationObj);
                    }
                }
            }
        } catch (InstantiationException e) {
            NeuLog.error(TAG, "Can not create orm object with InstantiationException.");
            ormObj = null;
        } catch (IllegalAccessException e) {
            NeuLog.error(TAG, "Can not create orm object with IllegalAccessException.");
            ormObj = null;
        } catch (NoSuchMethodException e) {
            NeuLog.error(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (IllegalArgumentException e) {
            NeuLog.error(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (InvocationTargetException e) {
            NeuLog.error(TAG, "" + e.getMessage());
            ormObj = null;
        } catch (NoSuchFieldException e) {
            NeuLog.error(TAG, "" + e.getMessage());
            ormObj = null;
        }
        return ormObj;
    }
}
