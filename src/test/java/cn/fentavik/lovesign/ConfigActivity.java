/*
 * Lets a test supply raw config text by resource entry name. The wrapped resources answer
 * openRawResource from the static configs map as UTF-8 bytes, and fall back to the packaged
 * resource when the name has no entry.
 */
package cn.fentavik.lovesign;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** An activity, standing also as its application, whose raw configs a test can replace by name. */
public class ConfigActivity extends Activity {
	/**
	 * Keyed by resource entry name, not by id, so a test clears and fills it before building the
	 * activity.
	 */
	static final Map<String, String> configs = new HashMap<String, String>();
	private Resources resources;

	@Override
	public Resources getResources() {
		// Built once on the first call, so every later call returns the same wrapper.
		if (resources == null) {
			Resources base = super.getResources();
			resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public InputStream openRawResource(int id) {
					String text = configs.get(getResourceEntryName(id));
					return text == null ? super.openRawResource(id)
							: new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
				}
			};
		}
		return resources;
	}

	@Override
	public Context getApplicationContext() {
		// Returning the activity means code that asks for the application context also reads
		// through the wrapped resources.
		return this;
	}
}
