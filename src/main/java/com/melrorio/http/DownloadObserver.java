/*
 * Callback interface for request results and image downloads; each call reports a key, a result
 * and a state code.
 */
package com.melrorio.http;

/**
 * Told when a request of DownloadTaskManager ends.
 */
public interface DownloadObserver {
	/** taskResult is the reply text, null on failure; taskState is one of DownloadTaskManager's states. */
	void downloadTaskUpdate(String taskUrl, String taskResult, int taskState);

	void downloadImageUpdate(String filePath, int imageState, Object obj);
}
