/*
 * Stores itself in a static field in onCreate, so any code can reach one lazily built Volley
 * request queue and image loader.
 */
package com.zentabex.oasishospital.support;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: one request queue and one image loader for the whole app.
 */
public class VollyController extends Application {

	private static VollyController instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the platform has run this method.
		instance = this;
	}

	public static synchronized VollyController getInstance() {
		return instance;
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Built with the application context, so the queue holds no reference to any activity.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// With no sizeOf override, the cache counts entries: at most 20 bitmaps stay cached,
			// and the least recently used is dropped first.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public <T> void addToRequestQueue(Request<T> request, String tag) {
		// The tag lets queued requests be cancelled as a group through RequestQueue.cancelAll.
		request.setTag(tag);
		getRequestQueue().add(request);
	}
}
