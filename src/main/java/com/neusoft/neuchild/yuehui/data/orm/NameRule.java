/*
 * Turns Java fields and table names into SQL names: base-type fields keep their own name (with
 * "id" becoming the "_id" key), other object fields become foreign-key columns, and ArrayList
 * fields get no column.
 */
package com.neusoft.neuchild.yuehui.data.orm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

public class NameRule {
    private static final String SEPARATOR_UNDER_LINE = "_";
    private static final String SEPARATOR_DOT = ".";
    private static final String SEPARATOR_BLANK = " ";
    private static final String KEY_WORD_AS = " as ";

    public static final String COLUMN_PRIMARY_KEY = "_id";
    public static final String FIELD_PRIMARY_KEY = "id";

    public static final HashSet<String> sBaseType = new HashSet<String>();
    static {
        sBaseType.add(int.class.getName());
        sBaseType.add(long.class.getName());
        sBaseType.add(String.class.getName());
    }

    public static String createForeignKeyName(String fieldName) {
        return fieldName + "_id";
    }

    public static String createRalationTableName(
            String table, String foreignTable) {
        return table + SEPARATOR_UNDER_LINE + foreignTable;
    }

    /**
     * For column "name" and table "book" this yields "book.name as name", which keeps the bare
     * name that createColumnName produces readable in joined queries.
     */
    public static String createProjectionName(String column, String table) {
        return table + SEPARATOR_DOT + column + KEY_WORD_AS + column;
    }

    public static String createColumnName(Field field) {
        String type = field.getType().getName();
        String column = null;
        if (sBaseType.contains(type)) {
            column = field.getName();

            if (FIELD_PRIMARY_KEY.equals(column)) {
                column = COLUMN_PRIMARY_KEY;
            }
        } else if (!ArrayList.class.getName().equals(type)){
            column = createForeignKeyName(field.getName());
        }
        return column;
    }
}
