/*
 * Callbacks reporting a download's start size, progress, pause, resume, cancel, failure or
 * finished file.
 */
package com.mirono;

import java.io.File;

public interface DownloadListener
{
	void onCancel();
	void onFail();
	void onPause();
	void onProgress(int progress);
	void onResume();
	void onStart(int size);
	void onSuccess(File rootFile);
}
