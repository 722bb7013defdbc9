/*
 * Binds each category from the base class's list to a row and adds subscription controls, which
 * report play and edit actions to the listener given at construction.
 */
package app.adapter;

import java.util.List;

import app.model.Category;

public class ChannelListAdapter extends ChannelAdapterBase {
	private ChannelActionListener listener;

	public ChannelListAdapter(List<Category> channels, String type,
							  ChannelActionListener listener) {
		replaceCategories(channels, type);
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(ChannelViewHolder holder, int position) {
		Category channel = categories.get(position);
		holder.bind(channel);
		holder.bindSubscription(channel, listener);
	}

	public interface ChannelActionListener {
		void onChannelPlay(String url, int position);
		void onChannelEdit(String type, int position);
	}
}
