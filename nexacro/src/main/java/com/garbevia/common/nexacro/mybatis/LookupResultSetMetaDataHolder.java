/*
 * A MyBatis executor plugin whose only state is one static ThreadLocal, set on entry to each
 * wrapped call and removed in a finally block.
 */
package com.garbevia.common.nexacro.mybatis;

import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * Holds, for the thread that runs it, the statement being run and its bound SQL, from the
 * executor's query or update until it returns, so NexacroMybatisResultSetHandler can read them.
 */
@Intercepts({
	@Signature (type=Executor.class,
			method="query",
			args={MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
	@Signature (type=Executor.class,
			method="update",
			args={MappedStatement.class, Object.class})
})
public class LookupResultSetMetaDataHolder implements Interceptor {

	// Static and thread-bound, so every plugin instance shares it while statements running on
	// other threads stay apart.
	private static final ThreadLocal<LookupResultSetMetaDataConfig> CONFIG = new ThreadLocal<LookupResultSetMetaDataConfig>();

	// Null on a thread that is not inside an intercepted query or update.
	static LookupResultSetMetaDataConfig getLookupResultSetMetaDataConfig() {
		return CONFIG.get();
	}

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
		// Both signatures take the parameter object second, so this binds the SQL for either.
		CONFIG.set(new LookupResultSetMetaDataConfig(ms, ms.getBoundSql(invocation.getArgs()[1])));
		try {
			return invocation.proceed();
		} finally {
			// Runs even when the call throws, so a pooled thread keeps no stale statement.
			CONFIG.remove();
		}
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets of the types named in @Signature, here Executor, and
		// returns others unchanged.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}
}
