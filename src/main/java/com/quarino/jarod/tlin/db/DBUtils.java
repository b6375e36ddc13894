package com.quarino.jarod.tlin.db;

/**
 * 建表时把Java字段类型转成SQLite列类型（带前导空格，直接拼在列名后面）
 */
public class DBUtils {

    public static String getColumnType(String type) {
        switch (type) {
            case "int":
            case "java.lang.Integer":
            case "long":
            case "java.lang.Long":
            case "boolean":
            case "java.lang.Boolean":
                return " INTEGER";
            case "float":
            case "java.lang.Float":
            case "double":
            case "java.lang.Double":
                return " REAL";
            default:
                return " TEXT";
        }
    }
}
