package com.garbevia.common.nexacro.mybatis;

import com.garbevia.common.util.CENWebUtils;
import com.nexacro17.xapi.data.DataSet;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ParameterMode;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;

/**
 * Intercepts both query result handling and callable output parameter handling, so either path can
 * hand back nexacro DataSets.
 */
@Intercepts({
	@Signature (type=ResultSetHandler.class, 
			method="handleResultSets",
			args=Statement.class),
	@Signature (type=ResultSetHandler.class,
			method="handleOutputParameters",
			args=CallableStatement.class)
})
public class NexacroMybatisResultSetHandler implements Interceptor {
	
	
	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		//mapped statement id에 따라 결과를 nexacro dataset으로 변환한다.
		LookupResultSetMetaDataConfig config = LookupResultSetMetaDataHolder.getLookupResultSetMetaDataConfig();
		MappedStatement mappedStatement = null;
		String msId = "";
		
		// Without a config, msId stays empty and neither id check matches, so MyBatis handles the
		// call itself.
		if (config != null) {
			mappedStatement = config.getMappedStatement();
			msId = mappedStatement.getId();
		}
		
		//callable code 시작_1
		if(invocation.getMethod().getName().equals("handleOutputParameters")){
			
			// Only statements whose id contains "OracleMapper" get cursor conversion.
			if(msId.contains("OracleMapper")){
				Object[] args = invocation.getArgs();
				CallableStatement cs = (CallableStatement) args[0];
						
				BoundSql boundSql = config.getBoundSql();
	            Object parameterObject = boundSql.getParameterObject();
	            Configuration configure = mappedStatement.getConfiguration();
	            MetaObject metaParam = configure.newMetaObject(parameterObject);
				int i = 0;
				int cntOut = 0;
				List<ParameterMapping> parameterMappings = boundSql.getParameterMappings();
				
				while(i < parameterMappings.size()) {
					ParameterMapping parameterMapping = parameterMappings.get(i);
					if(parameterMapping.getMode() == ParameterMode.OUT || parameterMapping.getMode() == ParameterMode.INOUT) {
						if(ResultSet.class.equals(parameterMapping.getJavaType())) {
							// JDBC parameter indexes start at 1, so mapping i is read at index i +
							// 1.
							ResultSet rs = (ResultSet)cs.getObject(i + 1);
	
							if(rs != null){
								ResultSetMetaData rsmd = rs.getMetaData();
								
								// outputparameter에 resultset이 여러개가 있을 경우 여기서 다 뽑아 낼 수 없고, parametermap의 전체를 다 돌면서 resultset갯수 만큼 loop돌면서 getobject를 해야한다.
								//아래는  resultset이 여러개이면 여러개인만큼 for-loop를 돌면서 해당하는 resultset을 setting해 줌
								DataSet ds = setResultToDataSet(rs, rsmd);
								// Each non-null cursor is stored on the parameter object as
								// ORA_OUTPUT_DS0, ORA_OUTPUT_DS1 and so on, in parameter order. A
								// null cursor does not advance the counter, so the numbering has
								// no gaps. The parameter object must accept these properties.
								metaParam.setValue("ORA_OUTPUT_DS" + (cntOut++), ds);								
							}
						}
					}
					i++;
				}
				// Once any cursor has been converted, this returns instead of proceeding, which
				// skips MyBatis's own output parameter mapping.
				if (cntOut > 0){
					return new ArrayList<DataSet>();
				}
			}
			return invocation.proceed();
		}
		//callable code 끝_1
		
		//아래에서 statement는 1개로 검색되는 query와 multiple resultset이 들어오는 callablestatement로 각각 다르게 들어오게 된다.
		//그래서 statement.getType()으로 확인하는 방법도 있지만 MappedStatment의 ResultMap으로 분별하여, 이 객체가 resultmap이면 커스텀 resultset으로 처리하는 방향을 생각해야 한다.
		if (msId.contains("NexacroMapper")){
			Object[] args = invocation.getArgs();
			Statement statement = (Statement) args[0];
			ResultSet rs = statement.getResultSet();
			
			// If the statement has no current result set, for example because it returned an
			// update count, MyBatis handles it.
			if(rs == null){
				return invocation.proceed();
			}			
			ResultSetMetaData rsmd = rs.getMetaData();
			//resultset이 여러개 일경우를 대비하여 loop를 돌게 해야한다.
			List<DataSet> actual = new ArrayList<DataSet>();
			actual.add(setResultToDataSet(rs, rsmd));		
			
			// Each getMoreResults call closes the previous result set, so that set is fully read
			// into a DataSet before moving on. The loop stops at the first update count or when no
			// results remain.
			while (statement.getMoreResults()) {
				rs = statement.getResultSet();
				rsmd = rs.getMetaData();
				actual.add(setResultToDataSet(rs, rsmd));
			}
			return actual;
		} else{
			return invocation.proceed();
		}
		
	}
	
	private DataSet setResultToDataSet(ResultSet rs, ResultSetMetaData rsmd) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
		DataSet ds = setColumnInfo(rsmd);
		//nexacro dataset은 dataset안에 대해서 rowid가 없고 dataset이름도 없다.(dataset이름은 config에서)
    	while (rs.next()) {
            int rowIdx = ds.newRow();
            for (int i = 1; i <= rsmd.getColumnCount() ; i++) {
            	String colnm = rsmd.getColumnName(i);
            	// Values are read by column name, so when names repeat, every column with that
            	// name reads the first match.
            	Object obj = rs.getObject(colnm);

            	//clob이면 문자열로 변환하여 dataset에 넣는다.
            	if(obj != null && obj.getClass().getName().contains("Clob")){
            		ds.set(rowIdx, colnm, CENWebUtils.clobToString(rs.getClob(colnm)));
            	}else{
            		ds.set(rowIdx, colnm, obj);
            	}
            }
        }
		
		return ds;
	}
	

	/**
     * Column의 정보(Column 이름, Column Type)를 접근하여 result set column 정보를 설정한다.
     * 예제   : setColumnInfo(rs.getMetaData())
     * @param rsmd
     * @return
     * @exception SQLException
     */
    private DataSet setColumnInfo(ResultSetMetaData rsmd) throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        String              columnName;     // column name
        int                 columnType;     // column type
        int                 columnCount     = rsmd.getColumnCount();    // column count
        DataSet              dsColumns       = new DataSet();

        
        for (int i = 1; i <= columnCount; i++) {
        	columnName = rsmd.getColumnName(i);
            columnType = rsmd.getColumnType(i);
            
            // A repeated column name is added only once and keeps the type of its first
            // occurrence.
            if (!dsColumns.containsColumn(columnName)) {
                dsColumns.addColumn(columnName, getDataType(columnType));
            } 
        }
        return dsColumns;
    }
    
    /**
     * jdbc datatype을 nexacro17 datatype으로 변환 한다.
     * 데이터타입이 다를 경우 추후에 추가할것.
     * 참고로 clob은 별도 타입 없이 string으로 변환된다.
     */
    public static int getDataType(int columnType){
        int dataType;
      switch (columnType)
      {
        case Types.NUMERIC: case Types.DECIMAL:
          dataType = 8; // decimal
          break;
        case Types.FLOAT: case Types.REAL:
          dataType = 6; // float
          break;
        case Types.DOUBLE:
          dataType = 7; // double
          break;
        case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
          dataType = 3; // int
          break;
        case Types.BIGINT:
          dataType = 5; // long
          break;
        case Types.TIMESTAMP: case Types.DATE: case Types.TIME:
          dataType = 11; // datetime
          break;
        case Types.LONGVARBINARY: case Types.VARBINARY: case Types.BINARY:
          dataType = 12; // binary
          break;
        case Types.BIT: case Types.BOOLEAN:
          dataType = 4; // boolean
          break;
        default:
          dataType = 2; // string
      }

      return dataType;
    }
    
	@Override
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}

}
