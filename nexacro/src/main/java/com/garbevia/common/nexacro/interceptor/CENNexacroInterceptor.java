/*
 * Lets every request reach its handler by replacing the parent's pre-handling step.
 */
package com.garbevia.common.nexacro.interceptor;

import com.nexacro.uiadapter17.spring.core.servlet.NexacroInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CENNexacroInterceptor extends NexacroInterceptor {
    @Override
    public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler) throws Exception {
        // Returning true without calling super skips the parent's preHandle logic entirely.
        return true;
    }
    
}
