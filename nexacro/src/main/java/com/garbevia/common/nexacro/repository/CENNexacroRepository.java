/*
 * Runs the stored procedures listed in a Nexacro request's "dsProc" dataset against the other
 * datasets in the same request, and collects what they return into a NexacroResult.
 * getProcedureData turns the dsProc rows into a map keyed by target dataset name. The search, save
 * and auth methods then walk the request's dataset list and act only on datasets whose name is a
 * key in that map. Search and save build one call per row through callNexaProc. setAuthUserData
 * instead writes the user's auth values into the request datasets in place, after getQueryAuth has
 * added any missing auth columns. A missing dsProc gives error -9000, and an empty map gives
 * -9001.
 */
package com.garbevia.common.nexacro.repository;

import com.garbevia.common.database.mapper.CENMapper;
import com.garbevia.common.database.meta.CENDatabaseMetaData;
import com.garbevia.common.database.util.CENDatabaseUtils;
import com.garbevia.common.framework.view.GarbeviaView;
import com.garbevia.common.model.CENCallableMap;
import com.garbevia.common.model.CENEnumTypes;
import com.garbevia.common.model.CENEnumTypes.ProcCallableMode;
import com.garbevia.common.model.CENOptions.CENCallableOptions;
import com.garbevia.common.model.CENOptions.CENProcData;
import com.garbevia.common.model.CENOptions.CENQueryInfo;
import com.garbevia.common.nexacro.model.CENNexacroMap;
import com.nexacro.uiadapter17.spring.core.data.NexacroResult;
import com.nexacro17.xapi.data.ColumnHeader;
import com.nexacro17.xapi.data.DataSet;
import com.nexacro17.xapi.data.DataSetList;
import com.nexacro17.xapi.data.PlatformData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.metadata.CallMetaDataProvider;
import org.springframework.jdbc.core.metadata.CallParameterMetaData;

public class CENNexacroRepository{
	
	@SuppressWarnings("rawtypes")
	public static NexacroResult getSearchData(DataSource dataSource, CENMapper mapper, PlatformData platformData) throws Exception {
		return getSearchData(dataSource, mapper, platformData, false);
	}
    @SuppressWarnings("rawtypes")
	public static NexacroResult getSearchData(DataSource dataSource, CENMapper mapper, PlatformData platformData, Boolean useOnlyCursor) throws Exception {
    	
    	GarbeviaView.Check();
    	NexacroResult result = new NexacroResult();

    	// Without a "dsProc" dataset nothing is called, and the result carries only error -9000.
    	if (platformData.getDataSet("dsProc") != null) {
    		Map<String, CENProcData> procMap = getProcedureData(platformData.getDataSet("dsProc"));

    		// A dsProc with no rows gives an empty map, so error -9001 is set and no dataset is
    		// processed.
    		if (procMap.size() > 0) {
    			CENEnumTypes.DataBaseTypes dbTypes = CENDatabaseUtils.getDataBaseTypes(dataSource);
    			
	    		DataSetList list = platformData.getDataSetList();
	            if(list != null && list.size() > 0){
                    for (int i = 0; i < list.size(); i++) {
                    	DataSet ds = list.get(i);
	                    String target = ds.getName();

	                    if(procMap.containsKey(target)){
	                    	
	                    	CENProcData procData = procMap.get(target);
	                    	String spName = procData.SP;
	                    	String schemaName = procData.SCHEMA;
	                    	
	    	            	// The call SQL is built once per target dataset and reused for every
	    	            	// row's parameter map.
	    	            	CENQueryInfo queryInfo = getQuery(dbTypes, dataSource, spName, schemaName, ds, useOnlyCursor);
	    	            	
	    	            	// cnt numbers the output datasets of this target and starts again at
	    	            	// zero for each target. Each call receives it as SUMCNT and replaces
	    	            	// it with what callNexaProc returns. For example, if the first row of
	    	            	// "dsList" yields two result sets, they become dsList0 and dsList1,
	    	            	// and the second row's results start at dsList2.
	    	            	int cnt = 0;
	    	                int rowCnt = ds.getRowCount();
	    	            	// A dataset with no rows still gets one call, made with an empty
	    	            	// parameter map.
	    	            	int callCnt = rowCnt == 0 ? 1 : rowCnt;
	    	                for(int j = 0; j < callCnt; j++){

	    	                	CENCallableMap paramMap;
	    	                	if(rowCnt == 0){
	    	                		paramMap = new CENNexacroMap();
	    	                	}else{
	    	                		paramMap = new CENNexacroMap(ds, j);
	    	                	}
	    	                	paramMap.setStoredProcedureSQL(queryInfo);
	    	                	
	    	                	// When the built SQL is blank the call is skipped and cnt keeps
	    	                	// its value.
	    	                	if(!StringUtils.isBlank(queryInfo.sql)){
	    		    	            CENCallableOptions options = new CENCallableOptions();
	    		    	            options.TARGET = target;
	    		    	            options.SUMCNT = cnt;
	    	                	    cnt = callNexaProc(dbTypes, mapper, paramMap, result, options);
	    	                	}
	    	                }
	                    }
	                }
	            }
    		}else{
	    		result.setErrorCode(-9001);
	    		result.setErrorMsg("wrong procedure data");
    		}
    	}else{
    		result.setErrorCode(-9000);
    		result.setErrorMsg("wrong procedure");
    	}
    	return result;
    }
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static NexacroResult getSaveData(DataSource dataSource, CENMapper mapper, PlatformData platformData) throws Exception {
		
    	GarbeviaView.Check();
    	NexacroResult result = new NexacroResult();

    	if (platformData.getDataSet("dsProc") != null) {
    		Map<String, CENProcData> procMap = getProcedureData(platformData.getDataSet("dsProc"));
    		
    		if (procMap.size() > 0) {
    			CENEnumTypes.DataBaseTypes dbTypes = CENDatabaseUtils.getDataBaseTypes(dataSource);

	    		DataSetList list = platformData.getDataSetList();
	            if(list != null && list.size() > 0){
                    for (int i = 0; i < list.size(); i++) {
                    	DataSet ds = list.get(i);
	                    String target = ds.getName();
	                       
	                    if(procMap.containsKey(target)){

	                    	CENProcData procData = procMap.get(target);
	                    	String spName = procData.SP;
	                    	String schemaName = procData.SCHEMA;
	                    	
	    	            	// Unlike the search path, the SQL comes straight from
	    	            	// CENDatabaseMetaData.getQuery with no column-based parameter list.
	    	            	CENQueryInfo queryInfo = CENDatabaseMetaData.getQuery(dbTypes, dataSource, spName, schemaName);
	                        // A target dataset with zero rows makes no call at all.
	                        for (int j = 0; j < ds.getRowCount(); j++) {
	                        	
	                        	CENCallableMap paramMap = new CENNexacroMap(ds, j);
	                        	paramMap.setStoredProcedureSQL(queryInfo);
	                        	
	    	    	    	    CENCallableOptions options = new CENCallableOptions();
	    	    	    	    options.TARGET = target;
	    	    	    	    options.MODE = ProcCallableMode.SAVE;
	    	    	    	    // In SAVE mode the parameter map is added to the result under the
	    	    	    	    // bare target name, so a dataset with three rows adds three
	    	    	    	    // entries named after that target.
	    	    	    	    callNexaProc(dbTypes, mapper, paramMap, result, options);
	                        }
	                    }
	                }
	            }
    		}else{
	    		result.setErrorCode(-9001);
	    		result.setErrorMsg("wrong procedure data");
    		}
    	}else{
    		result.setErrorCode(-9000);
    		result.setErrorMsg("wrong procedure");
    	}
    	return result;
	}
	
	public static NexacroResult setAuthUserData(DataSource dataSource, PlatformData platformData, Map<String, String> user) throws Exception {
		
    	NexacroResult result = new NexacroResult();
    	
    	if (platformData.getDataSet("dsProc") != null) {
    		
    		Map<String, CENProcData> procMap = getProcedureData(platformData.getDataSet("dsProc"));
    		
    		
    		if (procMap.size() > 0) {

    			CENEnumTypes.DataBaseTypes dbTypes = CENDatabaseUtils.getDataBaseTypes(dataSource);

	    		DataSetList list = platformData.getDataSetList();
	            if(list != null && list.size() > 0){
	            	
	            	// The four user values are read once before the loop; a key missing from the
	            	// map gives null, and null is then written into the matching column.
	            	String authID_USER = user.get("ID_USER");
	            	String authCD_CORP = user.get("CD_CORP");
	            	String authCD_DEPT = user.get("CD_DEPT");
	            	String authCD_VENDOR = user.get("CD_VENDOR");
	            	
                    for (int i = 0; i < list.size(); i++) {
                    	DataSet ds = list.get(i);
	                    String target = ds.getName();
 
	                    if(procMap.containsKey(target)){
                       	
	                    	CENProcData procData = procMap.get(target);
	                    	String spName = procData.SP;
	                    	String schemaName = procData.SCHEMA;
	                    	
	                    	// getQueryAuth adds any missing auth columns to ds, so it has to run
	                    	// before the containsColumn checks below.
	                    	if(getQueryAuth(dbTypes, dataSource, spName, schemaName, ds)){

	                        	// An empty dataset gets one new row so the auth values still reach
	                        	// the single call that search makes for empty datasets.
	                        	if(ds.getRowCount() == 0){
	                            	ds.newRow();
	                        	}
	                        	
		            			// Every row is overwritten with the same user values, replacing
		            			// whatever the client sent in those columns.
		            			for (int j = 0; j < ds.getRowCount(); j++) {
		            				
		        	                if (ds.containsColumn("AUTH_ID_USER"))
		        	                	ds.set(j, "AUTH_ID_USER", authID_USER);
		        	                  
		        	                if (ds.containsColumn("AUTH_CD_CORP"))
		        	                	ds.set(j, "AUTH_CD_CORP", authCD_CORP);
		        	                
		        	                if (ds.containsColumn("AUTH_CD_DEPT"))
		        	                	ds.set(j, "AUTH_CD_DEPT", authCD_DEPT);
		        	                
		        	                if (ds.containsColumn("AUTH_CD_VENDOR"))
		        	                	ds.set(j, "AUTH_CD_VENDOR", authCD_VENDOR);
		            			}
	                    	}
	                    }
                    }
	            }
    		}else{
	    		result.setErrorCode(-9001);
	    		result.setErrorMsg("wrong procedure data");
    		}
    	}else{
    		result.setErrorCode(-9000);
    		result.setErrorMsg("wrong procedure");
    	}
    	return result;
	}
	
	/**
	 * Builds one CENProcData per dsProc row, keyed by its TARGET value; when two rows share a
	 * TARGET, the later row replaces the earlier one.
	 */
	public static Map<String, CENProcData> getProcedureData(DataSet dsProc) {

		Map<String, CENProcData> procMap = new HashMap<String, CENProcData>();

        for(int j = 0; j < dsProc.getRowCount(); j++){ 

        	CENProcData procData = new CENProcData();
        	
        	procData.TARGET = dsProc.getString(j,"TARGET");
        	// All spaces and line feeds are stripped from the procedure name, so "dbo.usp_list \n"
        	// becomes "dbo.usp_list".
        	procData.SP = dsProc.getString(j, "SP").replaceAll(" ", "").replaceAll("\n", "");
        	procData.SCHEMA = dsProc.getString(j, "SCHEMA");
        	
        	procMap.put(procData.TARGET, procData);
        }
        
        return procMap;
	}
	
    /**
     * For SQL-type databases, or when useOnlyCursor is true, a parameter list is built with one
     * input entry per dataset column, in column order. That list is handed on only when
     * useOnlyCursor is true. Every other case relies on CENDatabaseMetaData alone and forwards
     * isCommon.
     */
    public static CENQueryInfo getQuery(CENEnumTypes.DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName, DataSet ds, Boolean useOnlyCursor, Boolean... isCommon) {
    	
    	if(dbTypes == CENEnumTypes.DataBaseTypes.SQL || useOnlyCursor){
    		
    		List<CallParameterMetaData> infoList = new ArrayList<CallParameterMetaData>();
    		
    		for (int c = 0; c < ds.getColumnCount(); ++c)
        	{
        		ColumnHeader col = ds.getColumn(c);
        		String columnName = col.getName();
        		
        		CallParameterMetaData pi = new CallParameterMetaData(false, columnName, 0, 0, null, true);
        		infoList.add(pi);
        	}
    		
    		if(useOnlyCursor){
    			return CENDatabaseMetaData.getQueryProc(dbTypes, dataSource, storedProcedureName, schemaName, null, infoList);
    		}else{
    			return CENDatabaseMetaData.getQueryProc(dbTypes, dataSource, storedProcedureName, schemaName, null, null);
    		}
    		
    	}else{
    		return CENDatabaseMetaData.getQueryProc(dbTypes, dataSource, storedProcedureName, schemaName, null, null, isCommon);
    	}
    }
    
	@SuppressWarnings({ "rawtypes" })
	public static int callNexaProc(CENEnumTypes.DataBaseTypes dbTypes, CENMapper mapper, CENCallableMap paramDataMap, NexacroResult nxResult, CENCallableOptions options) throws DataAccessException, SQLException {
		
		// The out-cursor count is read before the call and bounds how many ORA_OUTPUT_DS slots are
		// checked afterwards.
		int outCnt = paramDataMap.getOutCursorCnt();
		
		String target = options.TARGET;
		int sumCnt = options.SUMCNT;

        if(options.MODE == ProcCallableMode.SELECT){
        	
            if(dbTypes == CENEnumTypes.DataBaseTypes.SQL){
        		
        		List<?> resultList = mapper.select(paramDataMap);
        		// An empty result list adds nothing and leaves sumCnt unchanged.
        		if(resultList.size() > 0){
                    // If the mapper returned rows as maps, the whole list becomes one dataset.
                    // Otherwise each element is taken as a ready DataSet and renamed in turn, so
                    // three DataSets from target "dsA" at sumCnt 0 become dsA0, dsA1 and dsA2.
                    if(resultList.get(0) instanceof Map){
                    	nxResult.addDataSet(target + sumCnt, resultList);
                    	sumCnt++;
                    }else{
                        for(int r = 0; r < resultList.size(); r++){
                			DataSet realDs = (DataSet) resultList.get(r);
                			realDs.setName(target + sumCnt);
                			nxResult.addDataSet(realDs);
                			sumCnt++;
                        }
                    }
        		}
        	}else{

        		// For non-SQL databases the results are read from out parameters named
        		// ORA_OUTPUT_DS0 up to ORA_OUTPUT_DS(outCnt-1), which the call fills in the
        		// parameter map.
        		mapper.select(paramDataMap);
                
        		for(int i = 0; i < outCnt; i++){
                    // An empty slot is skipped without using up a suffix number, so names stay
                    // consecutive.
                    if(paramDataMap.get("ORA_OUTPUT_DS" + i) != null){
                        DataSet ds = (DataSet) paramDataMap.get("ORA_OUTPUT_DS" + i);
                        ds.setName(target + sumCnt);
                        nxResult.addDataSet(ds);
                        sumCnt++;
                    }
                }
        	}
            
            outCnt = sumCnt;
        }
        else if(options.MODE == ProcCallableMode.SAVE){
        	
        	mapper.save(paramDataMap);
        	nxResult.addDataSet(target, paramDataMap);
        }

		return outCnt;
	}
		    
    /**
     * Returns true when the procedure declares at least one of the four auth parameters, and adds
     * each declared one that ds lacks as a new column. It returns false, leaving ds as it was,
     * when none are declared.
     */
    public static Boolean getQueryAuth(CENEnumTypes.DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName, DataSet ds, Boolean... isCommon) {
    	
    	CallMetaDataProvider provider = CENDatabaseMetaData.createCallMetaDataProvider(dbTypes, dataSource, storedProcedureName, schemaName);
    	List<CallParameterMetaData> infoList = provider.getCallParameterMetaData();
    	
    	Boolean isAuth = false;
    	
		// Structure changes are turned on only while the columns are added and turned off again
		// once the loop ends.
		ds.setChangeStructureWithData(true);
        for (CallParameterMetaData info : infoList) {
            // Only the first "@" is removed, so a parameter reported as "@AUTH_CD_CORP" matches
            // the column name AUTH_CD_CORP.
            String columnName = info.getParameterName().replaceFirst("@","");
            
            switch(columnName){
            case "AUTH_ID_USER":
            case "AUTH_CD_CORP":
            case "AUTH_CD_DEPT":
            case "AUTH_CD_VENDOR":
            	// The flag is set even when the column already exists, so a dataset that already
            	// has every auth column still counts as needing auth values.
            	isAuth = true;
               	if(!ds.containsColumn(columnName)){
               		 ds.addColumn(columnName, 2);
               	}
                break;
            }
        }
        ds.setChangeStructureWithData(false);
    	
    	return isAuth;
    }
}
