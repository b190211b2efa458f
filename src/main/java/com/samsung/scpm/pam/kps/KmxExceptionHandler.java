/*
 * Turns any failure from a KMX call into a journal entry, a background report thread and an
 * ScspException with code 90005001.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.scsp.common.Journal;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.ScspException;

import lombok.SneakyThrows;

public abstract class KmxExceptionHandler {
	public static final Logger logger = Logger.get("KmxExceptionHandler");

	// Journals the failure, reports it in the background and always throws an ScspException.
	@SneakyThrows
	public static void handleKmxError(Journal journal, String apiName, Throwable error) {
		error.printStackTrace();
		if (error instanceof KmxException) {
			KmxException kmxExpt = (KmxException)error;
			journal.error("KMX", apiName, kmxExpt.getErrorCode());
			// The report thread starts before the throw, so reporting goes on after the exception
			// unwinds the caller.
			new Thread(new KmxErrorTask(apiName, kmxExpt)).start();
			throw new ScspException(90005001, "KMX ERROR : "+kmxExpt.getErrorCode() + ", "+kmxExpt.getMessage());
		} else {
			// Throwables other than KmxException carry no error code, so 90005001 is journalled in
			// its place.
			journal.error("KMX", apiName, 90005001);
			new Thread(new DeferredTask(1, apiName)).start();
			logger.e("Not defined exception: " + error.getMessage());
			throw new ScspException(90005001, "KMX ERROR : Not defined exception, " + error.getMessage());
		}
	}
}
