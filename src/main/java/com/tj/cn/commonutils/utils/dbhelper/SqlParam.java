/*
 * Carries the parts of one database operation to the helper that runs it, and can only be built
 * through Builder. The builder fixes the table when it is created, either from a model class or
 * from a plain name, and the other parts can be set in any order; any part left unset stays null.
 * build copies the builder's fields into the final fields once, so later builder calls do not
 * change an SqlParam that is already built.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 一次数据库操作的参数：表名、批量插入列、WHERE（值用 ? 占位）及参数、排序、LIMIT。
 * 表名和列名是代码常量，值一律作为参数绑定。
 */
public class SqlParam {

    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;
    private final String limit;

    /**
     * These are plain assignments, so the columns and selectionArgs arrays stay shared with
     * whoever passed them to the builder.
     */
    private SqlParam(Builder b) {
        table = b.table;
        columns = b.columns;
        selection = b.selection;
        selectionArgs = b.selectionArgs;
        orderBy = b.orderBy;
        limit = b.limit;
    }

    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    public static class Builder {
        private final String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;
        private String limit;

        /** 表名取模型类上的 @Table，没有时用类名 */
        public Builder(Class<?> modelClass) {
            Table t = modelClass.getAnnotation(Table.class);
            // Without the annotation the package is dropped, so a class named PileModel maps to
            // the table "PileModel".
            this.table = t != null ? t.name() : modelClass.getSimpleName();
        }

        public Builder(String tableName) {
            this.table = tableName;
        }

        /** 批量插入的列，顺序即绑定序号 1..n */
        public Builder columns(String[] cols) {
            this.columns = cols;
            return this;
        }

        public Builder selection(String where, String[] args) {
            // where and args are always set together; each ? in where takes the next args entry in
            // order.
            this.selection = where;
            this.selectionArgs = args;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        /** "n" 或 "offset,n" */
        public Builder limit(String limit) {
            this.limit = limit;
            return this;
        }

        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}
