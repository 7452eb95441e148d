/*
 * Pairs a mapped statement with its bound SQL so the result set interceptor can read the statement
 * id and parameters.
 */
package com.garbevia.common.nexacro.mybatis;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;

class LookupResultSetMetaDataConfig {

    /**
     * Both fields are final and are set once in the constructor.
     */
    private final MappedStatement ms;
    private final BoundSql sql;

    LookupResultSetMetaDataConfig(final MappedStatement ms, final BoundSql sql) {
        this.ms = ms;
        this.sql = sql;
    }

    MappedStatement getMappedStatement() {
        return ms;
    }

    BoundSql getBoundSql() {
        return sql;
    }

}
