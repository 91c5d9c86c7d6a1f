/*
 * Callbacks a host implements to hear reader loading, page, error and close events.
 */
package com.talbetia.tigerbooksreader;

public interface TigerbookListener {
	void TigerBookClosed(int TimeInBookInSec);
	void UnityIsLoaded();
	void BookIsLoaded();
	void ErrorReceived();
	void BookOnPageFinishedLoading(int pageNum);
}
