/*
 * Declares a service contract in which each operation takes a Nexacro PlatformData request and
 * yields a NexacroResult. The two async operations return it wrapped in a CompletableFuture and
 * also take an Executor from the caller. Every method declares a checked Exception.
 */
package com.garbevia.common.nexacro.service;

import com.nexacro.uiadapter17.spring.core.data.NexacroResult;
import com.nexacro17.xapi.data.PlatformData;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface CENNexacroService {
    public NexacroResult searchNexa(PlatformData pData) throws Exception;
    public NexacroResult searchNexa(PlatformData pData, Boolean updateNo) throws Exception;
    public NexacroResult saveNexa(PlatformData pData) throws Exception;
    public NexacroResult saveselNexa(PlatformData pData) throws Exception;
    /**
     * Besides the request, this takes the user details as a String-to-String map.
     */
    public NexacroResult setAuthUser(PlatformData pData, Map<String, String> authVO) throws Exception;
    public CompletableFuture<NexacroResult> searchNexaAsync(PlatformData pData, Executor executor) throws Exception;
    public CompletableFuture<NexacroResult> saveNexaAsync(PlatformData pData, Executor executor) throws Exception;
}
