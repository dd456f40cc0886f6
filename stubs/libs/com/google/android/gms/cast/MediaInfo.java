// Stand-in for Google Cast (play-services-cast): what a receiver plays - content URL, stream type, content type, metadata.
package com.google.android.gms.cast;

/**
 * Unlike the Cast class, nothing set here can be read back, because the stub has no getters for
 * these fields.
 */
public class MediaInfo
{
	public static final int STREAM_TYPE_BUFFERED = 1;
	public static final int STREAM_TYPE_LIVE = 2;

	private final String _contentId;
	private int _streamType;
	private String _contentType;
	private MediaMetadata _metadata;

	MediaInfo(String contentId)
	{
		_contentId = contentId;
	}

	public static class Builder
	{
		private final MediaInfo _info;

		public Builder(String contentId)
		{
			_info = new MediaInfo(contentId);
		}

		public Builder setStreamType(int streamType)
		{
			_info._streamType = streamType;
			return this;
		}

		public Builder setContentType(String contentType)
		{
			_info._contentType = contentType;
			return this;
		}

		public Builder setMetadata(MediaMetadata metadata)
		{
			_info._metadata = metadata;
			return this;
		}

		public MediaInfo build()
		{
			return _info;
		}
	}
}
