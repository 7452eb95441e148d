package com.garbevia.common.nexacro.exception;

import com.nexacro.uiadapter17.spring.core.NexacroException;
import com.nexacro.uiadapter17.spring.core.resolve.NexacroMappingExceptionResolver;
import com.nexacro.uiadapter17.spring.core.util.NexacroUtil;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Set up a program to deliver an appropriate error code for nexacro exception.
 *
 */
public class CENNexacroMappingExceptionResolver extends NexacroMappingExceptionResolver {
	
	/**
	 * Use this method to pass the exception that occurred in the program to the nexacro side.
	 * 1. If other exception, wrap it in a NexacroException with an error code.
	 * 2. If NexacroException, pass it on as is.
	 * @param request
	 * @param response
	 * @param handler
	 * @param ex
	 * @return
	 */
	@Override
	public ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		// For requests that do not come from nexacro this returns null, so another resolver in the
		// chain can handle them.
		if (NexacroUtil.isNexacroRequest(request)) {
			if (ex instanceof NexacroException) {
				return super.doResolveException(request, response, handler, ex);
			} else {
				NexacroException exc = new NexacroException();
				
				if(ex.getCause() != null){
        			if(ex.getCause() instanceof SQLException){
        				Boolean isRaise = false;
        				String errMsg = ex.getCause().getMessage();
        				// Only raised errors numbered 20000 to 20999 are reported as -9000. The
        				// code is read from the first line, before the first colon. Example:
        				// "ORA-20001: Bad input" has code 20001, which is in range, so the message
        				// sent is " Bad input".
        				if(errMsg.contains("ORA-") || errMsg.contains("JDBC-")){
        					String[] oraMsg = errMsg.split("\n")[0].split(":");
        					if ((oraMsg[0].split("-")[0].equals("ORA") || oraMsg[0].split("-")[0].equals("JDBC"))
        							&& Integer.parseInt(oraMsg[0].split("-")[1])>19999
        							&& Integer.parseInt(oraMsg[0].split("-")[1])<21000){
        						isRaise = true;
        						//서버단에서 발생하는 exception은 NexVision에서는 무조건 -9000대로 날라가게 된다.
        						exc.setErrorCode(-9000);
        						// If the text also holds "TBR-", the message is the text before
        						// the first "TBR-", with everything up to and including its first
        						// colon removed.
        						if(errMsg.contains("TBR-")){
        							String tbrMsg = errMsg.split("TBR-")[0];
        							if(tbrMsg.indexOf(":")>-1){
        								tbrMsg = tbrMsg.substring(tbrMsg.indexOf(":")+1);
        							}
        							exc.setErrorMsg(tbrMsg);
        						}else{
        							exc.setErrorMsg(oraMsg[1]);
        						}  						
        					}
        				}
        				// Other SQL errors keep the full driver message under -8000.
        				if(isRaise==false){
	        				//error문구에 한글일 경우 한글 문구까지 나오게 된다.
	        				exc.setErrorCode(-8000);//SQL오류
	        				exc.setErrorMsg(errMsg);
        				}
        			}else{
        				exc.setErrorCode(-1);//시스템오류
        				exc.setErrorMsg(ex.getMessage());
        			}
        		}else{
        			//try문 안에서 throw new Exception으로 extends된 exception은 ex.getCause()에서 null이고 catch하여 throw new Exception으로 extends된 경우는 .getCause()에서 null이 아니다.
        			//그러므로 여기서는 직접 class Name을 가져와서 비교를 해야한다.
        			if(ex.getClass().getName().startsWith("org.springframework.dao")){
        				exc.setErrorCode(-8000);//SQL오류
        				exc.setErrorMsg(ex.getMessage());
        			}else{
        				exc.setErrorCode(-1);//시스템오류
        				exc.setErrorMsg(ex.getMessage());
        			}
        		}
				return super.doResolveException(request, response, handler, exc);
			}
		} else {
			return null;
		}
	}
}
