package com.nexacro.uiadapter17.spring.core.servlet;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Stand-in for the nexacro uiadapter's NexacroInterceptor, which no registry serves: a Spring
 * HandlerInterceptor that lets every request through.
 */
public class NexacroInterceptor implements HandlerInterceptor {
}
