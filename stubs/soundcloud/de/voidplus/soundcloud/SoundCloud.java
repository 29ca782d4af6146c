// Stand-in for the client of the unofficial SoundCloud Java library, which no reachable registry
// serves: the one call that the app makes, a real HTTP GET of the service's public API.
package de.voidplus.soundcloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SoundCloud {

	/** The system property that points the client at another address of the API. */
	public static final String API_PROPERTY = "soundcloud.api";

	private final String clientId;

	/** The secret only signs calls made for a user, and the app makes none. */
	public SoundCloud(String clientId, String clientSecret) {
		this.clientId = clientId;
	}

	/**
	 * GETs path with the filters (name, value, name, value ...) as query parameters and returns
	 * the tracks of the answer, or null when the service cannot be read.
	 */
	public ArrayList<Track> get(String path, String[] filters) {
		try {
			StringBuilder url = new StringBuilder(System.getProperty(API_PROPERTY,
					"https://api.soundcloud.com")).append('/').append(path)
					.append("?client_id=").append(URLEncoder.encode(clientId, "UTF-8"));
			for (int i = 0; i + 1 < filters.length; i += 2) {
				url.append('&').append(URLEncoder.encode(filters[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(filters[i + 1], "UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = new URL(url.toString()).openStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			JSONArray array = new JSONArray(body.toString("UTF-8"));
			ArrayList<Track> tracks = new ArrayList<Track>();
			for (int i = 0; i < array.length(); i++) {
				tracks.add(new Track(array.getJSONObject(i)));
			}
			return tracks;
		} catch (IOException | JSONException e) {
			return null;
		}
	}
}
