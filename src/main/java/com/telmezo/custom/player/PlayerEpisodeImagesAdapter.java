package com.telmezo.custom.player;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the player carousel: one PlayerEpisodeImageFragment per queued episode. Pages are
 * identified by episode id, so episodes inserted before the current one (a previous page of the
 * queue) move the existing pages instead of mixing them up.
 */
public class PlayerEpisodeImagesAdapter extends FragmentPagerAdapter {

	private final List<Episode> _episodes = new ArrayList<>();

	/**
	 * Pages currently instantiated, by episode id, so that updates reach them without recreating
	 * them.
	 */
	private final Map<Integer, PlayerEpisodeImageFragment> _pages = new HashMap<>();

	public PlayerEpisodeImagesAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	public void add(List<Episode> episodes) {
		add(_episodes.size(), episodes);
	}

	public void add(int position, List<Episode> episodes) {
		// Episodes already in the carousel are not added twice.
		List<Episode> added = new ArrayList<>(episodes);
		added.removeAll(_episodes);

		_episodes.addAll(position, added);
		notifyDataSetChanged();
	}

	public void remove(List<Episode> episodes) {
		_episodes.removeAll(episodes);
		notifyDataSetChanged();
	}

	public void update(List<Episode> episodes) {
		for ( Episode episode : episodes ) {
			update(episode);
		}
	}

	/**
	 * Stores the given instance of the episode and refreshes its page, if shown.
	 */
	public void update(Episode episode) {
		int index = getItemIndex(episode);

		if ( index < 0 ) {
			return;
		}

		_episodes.set(index, episode);

		PlayerEpisodeImageFragment page = _pages.get(episode.getEpisodeId());
		if ( page != null ) {
			page.setEpisode(episode);
		}
	}

	public Object get(int position) {
		return _episodes.get(position);
	}

	public int getItemIndex(Episode episode) {
		return _episodes.indexOf(episode);
	}

	@Override
	public int getCount() {
		return _episodes.size();
	}

	@Override
	public Fragment getItem(int position) {
		return PlayerEpisodeImageFragment.newInstance(_episodes.get(position));
	}

	@Override
	public long getItemId(int position) {
		return _episodes.get(position).getEpisodeId();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = getItemIndex(((PlayerEpisodeImageFragment) object).getEpisode());

		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PlayerEpisodeImageFragment page = (PlayerEpisodeImageFragment) super.instantiateItem(container, position);
		Episode episode = _episodes.get(position);

		// A page kept by the fragment manager may hold an older instance of its episode.
		page.setEpisode(episode);
		_pages.put(episode.getEpisodeId(), page);

		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PlayerEpisodeImageFragment page = (PlayerEpisodeImageFragment) object;

		if ( _pages.get(page.getEpisode().getEpisodeId()) == page ) {
			_pages.remove(page.getEpisode().getEpisodeId());
		}

		super.destroyItem(container, position, object);
	}
}
