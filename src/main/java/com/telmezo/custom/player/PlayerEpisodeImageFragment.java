package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telmezo.custom.Application;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

/**
 * One page of the player carousel: the image of a queued episode. The playing episode shows the
 * image of what is playing now (segment or ad image), the others their own image.
 */
public class PlayerEpisodeImageFragment extends Fragment {

	@Inject ImageLoader _imageLoader;
	@Inject PlaybackManager _playbackManager;

	private Episode _episode;
	private ImageView _image;
	private String _imageUrl;

	public static PlayerEpisodeImageFragment newInstance(Episode episode) {
		Bundle args = new Bundle();
		args.putSerializable("episode", episode);

		PlayerEpisodeImageFragment fragment = new PlayerEpisodeImageFragment();
		fragment.setArguments(args);
		fragment._episode = episode;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Application.injector().inject(this);

		if ( _episode == null ) {
			_episode = (Episode) getArguments().getSerializable("episode");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.player_carousel_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		_image = view.findViewById(R.id.player_carousel_page_image);
		_imageUrl = null;
		_hydrate();
	}

	@Override
	public void onDestroyView() {
		_image = null;
		super.onDestroyView();
	}

	public Episode getEpisode() {
		return _episode;
	}

	public void setEpisode(Episode episode) {
		_episode = episode;

		getArguments().putSerializable("episode", episode);

		_hydrate();
	}

	private void _hydrate() {
		// No view yet: onViewCreated hydrates later.
		if ( _image == null ) {
			return;
		}

		String url = _episode.equals(_playbackManager.getCurrentEpisode()) && _playbackManager.getCurrentContentImageUrl() != null
				? _playbackManager.getCurrentContentImageUrl()
				: _episode.getImageOriginalUrl();

		// Segment and state changes refresh the page often; the image loads again only when it
		// changed.
		if ( _imageUrl != null && ObjectUtil.safeEquals(_imageUrl, url) ) {
			return;
		}

		_imageUrl = url;
		_imageLoader.loadThumbnail(getActivity(), url, _image, R.drawable.player_carousel_placeholder);
	}
}
