package app.events;

import q6.i_2;

/**
 * Source of suggestions and observer registration tied to a session.
 */
public interface EventSource {

	i_2<String> getSuggestions();
	void addObserver(Subscriber subscriber);

	String getSessionId();

	/**
	 * Marker type with no methods; observers are identified by type only.
	 */
	interface Subscriber {

	}

}
