package com.neusoft.neuchild.yuehui.data.orm;

import com.neusoft.bookengine.engine.data.Bookmark;
import com.neusoft.neuchild.yuehui.data.data.BookPreference;
import com.neusoft.neuchild.yuehui.data.data.BookTag;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds the tables of the ORM classes by the rules of NameRule: _id INTEGER PRIMARY KEY, INTEGER
 * for int, long and foreign keys, TEXT for String, and a relation table Main_Sub (Main_id, Sub_id)
 * for each ArrayList<Sub> field. Every statement is CREATE TABLE IF NOT EXISTS, so the upgrade
 * steps can run them to add whatever table is missing.
 */
public class TableBuilder {

    public ArrayList<String> createSchemas() {
        return new ArrayList<String>(createSchemaMap().values());
    }

    public HashMap<String, String> getSchemasForVer2() {
        return createSchemaMap();
    }

    public HashMap<String, String> getSchemasForVer4() {
        return createSchemaMap();
    }

    public HashMap<String, String> getSchemasForVer5() {
        return createSchemaMap();
    }

    public HashMap<String, String> getSchemasForVer7() {
        return createSchemaMap();
    }

    public HashMap<String, String> getSchemasForVer13() {
        return createSchemaMap();
    }

    public HashMap<String, String> getSchemasForVer14() {
        return createSchemaMap();
    }

    /**
     * Table name to statement. Bookmark, BookPreference and BookTag are read and written through
     * Session but are not in OrmConfig.sOrmClassList.
     */
    private HashMap<String, String> createSchemaMap() {
        ArrayList<Class> classList = new ArrayList<Class>(OrmConfig.sOrmClassList);
        classList.add(Bookmark.class);
        classList.add(BookPreference.class);
        classList.add(BookTag.class);
        HashMap<String, String> schemaMap = new LinkedHashMap<String, String>();
        for (Class clazz : classList) {
            String tableName = clazz.getSimpleName();
            StringBuilder columns = new StringBuilder();
            for (Field field : clazz.getDeclaredFields()) {
                String column = NameRule.createColumnName(field);
                if (column == null) {
                    // ArrayList<Sub> field: relation table Main_Sub
                    Class subClass = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    String subTableName = subClass.getSimpleName();
                    String relationTableName = NameRule.createRalationTableName(tableName, subTableName);
                    schemaMap.put(relationTableName, createTable(relationTableName,
                            NameRule.createForeignKeyName(tableName) + " INTEGER, "
                            + NameRule.createForeignKeyName(subTableName) + " INTEGER"));
                    continue;
                }
                String type = NameRule.COLUMN_PRIMARY_KEY.equals(column) ? " INTEGER PRIMARY KEY"
                        : field.getType() == String.class ? " TEXT" : " INTEGER";
                columns.append(columns.length() > 0 ? ", " : "").append(column).append(type);
            }
            schemaMap.put(tableName, createTable(tableName, columns.toString()));
        }
        return schemaMap;
    }

    private static String createTable(String tableName, String columns) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")";
    }
}
