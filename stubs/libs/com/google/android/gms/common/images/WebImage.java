// Stand-in for Google Play services base (com.google.android.gms.common.images.WebImage): an image URL with its size.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage
{
	private final Uri _url;

	public WebImage(Uri url)
	{
		_url = url;
	}

	public Uri getUrl()
	{
		return _url;
	}
}
