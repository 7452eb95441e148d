/*
 * Delegates each service call to CENNexacroRepository's static methods with the DataSource and
 * mapper fixed at construction; setAuthUser needs no mapper. The async forms hand the same
 * synchronous calls to a caller-given Executor and report through a CompletableFuture.
 */
package com.garbevia.common.nexacro.service;

import com.garbevia.common.database.mapper.CENMapper;
import com.garbevia.common.nexacro.repository.CENNexacroRepository;
import com.nexacro.uiadapter17.spring.core.data.NexacroResult;
import com.nexacro17.xapi.data.PlatformData;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.sql.DataSource;

/**
 * Each call runs the matching CENNexacroRepository method on the DataSource through the mapper.
 */
public class CENNexacroServiceImpl implements CENNexacroService {
	/**
	 * Set once and shared by every call; the service holds no other state.
	 */
	private final DataSource dataSource;
	private final CENMapper mapper;

	public CENNexacroServiceImpl(DataSource dataSource, CENMapper mapper) {
		this.dataSource = dataSource;
		this.mapper = mapper;
	}

	@Override
	public NexacroResult searchNexa(PlatformData pData) throws Exception {
		return CENNexacroRepository.getSearchData(dataSource, mapper, pData);
	}

	/**
	 * A null updateNo counts as false.
	 */
	@Override
	public NexacroResult searchNexa(PlatformData pData, Boolean updateNo) throws Exception {
		return CENNexacroRepository.getSearchData(dataSource, mapper, pData, Boolean.TRUE.equals(updateNo));
	}

	@Override
	public NexacroResult saveNexa(PlatformData pData) throws Exception {
		return CENNexacroRepository.getSaveData(dataSource, mapper, pData);
	}

	/**
	 * A save whose procedure returns rows: it runs as a search, so the rows come back.
	 */
	@Override
	public NexacroResult saveselNexa(PlatformData pData) throws Exception {
		return CENNexacroRepository.getSearchData(dataSource, mapper, pData);
	}

	@Override
	public NexacroResult setAuthUser(PlatformData pData, Map<String, String> authVO) throws Exception {
		return CENNexacroRepository.setAuthUserData(dataSource, pData, authVO);
	}

	@Override
	public CompletableFuture<NexacroResult> searchNexaAsync(PlatformData pData, Executor executor) throws Exception {
		// Any exception searchNexa throws reaches the caller only through the future, not from
		// this method.
		return runAsync(() -> searchNexa(pData), executor);
	}

	@Override
	public CompletableFuture<NexacroResult> saveNexaAsync(PlatformData pData, Executor executor) throws Exception {
		return runAsync(() -> saveNexa(pData), executor);
	}

	private static CompletableFuture<NexacroResult> runAsync(Callable<NexacroResult> job, Executor executor) {
		CompletableFuture<NexacroResult> future = new CompletableFuture<NexacroResult>();
		// If the executor rejects the job, execute throws here and no future is returned.
		executor.execute(() -> {
			try {
				// The future completes only once the job returns on the executor's thread; get()
				// blocks until then.
				future.complete(job.call());
			} catch (Exception e) {
				// Callers see this as the cause of the ExecutionException that get() throws.
				future.completeExceptionally(e);
			}
		});
		return future;
	}
}
