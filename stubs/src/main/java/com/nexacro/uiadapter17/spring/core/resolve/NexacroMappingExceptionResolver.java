package com.nexacro.uiadapter17.spring.core.resolve;

import com.nexacro.uiadapter17.spring.core.NexacroException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.AbstractHandlerExceptionResolver;

/**
 * Stand-in for the nexacro uiadapter's NexacroMappingExceptionResolver, which no registry serves: a
 * NexacroException becomes a ModelAndView carrying its ErrorCode and ErrorMsg; any other exception
 * is left to the next resolver.
 */
public class NexacroMappingExceptionResolver extends AbstractHandlerExceptionResolver {

	@Override
	protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		if (!(ex instanceof NexacroException)) {
			return null;
		}
		NexacroException exception = (NexacroException) ex;
		ModelAndView mav = new ModelAndView();
		mav.addObject("ErrorCode", exception.getErrorCode());
		mav.addObject("ErrorMsg", exception.getErrorMsg());
		return mav;
	}
}
