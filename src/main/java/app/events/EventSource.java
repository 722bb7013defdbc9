/*
 * Contract for a source of asynchronous suggestion text, subscribers and a session id.
 */
package app.events;

import com.google.android.gms.tasks.Task;

public interface EventSource {

	Task<String> getSuggestions();
	void addObserver(Subscriber subscriber);

	String getSessionId();

	interface Subscriber {

	}

}
