// Stand-in for the Track class of the unofficial SoundCloud Java library, which no reachable
// registry serves: only the getters that the app calls, filled from the service's JSON fields.
package de.voidplus.soundcloud;

import org.json.JSONObject;

public class Track {

	private final String title, createdAt, artworkUrl, downloadUrl, genre, license, description,
			waveformUrl;
	private final boolean streamable, downloadable;
	private final long duration;
	private final int downloadCount, favoritingsCount;

	Track(JSONObject json) {
		title = text(json, "title");
		createdAt = text(json, "created_at");
		artworkUrl = text(json, "artwork_url");
		downloadUrl = text(json, "download_url");
		genre = text(json, "genre");
		license = text(json, "license");
		description = text(json, "description");
		waveformUrl = text(json, "waveform_url");
		streamable = json.optBoolean("streamable");
		downloadable = json.optBoolean("downloadable");
		duration = json.optLong("duration");
		downloadCount = json.optInt("download_count");
		favoritingsCount = json.optInt("favoritings_count");
	}

	// An absent or null field stays null.
	private static String text(JSONObject json, String name) {
		return json.isNull(name) ? null : json.optString(name);
	}

	public boolean isStreamable() {
		return streamable;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public String getTitle() {
		return title;
	}

	/** As "yyyy/MM/dd HH:mm:ss +0000". */
	public String getCreatedAt() {
		return createdAt;
	}

	/** In milliseconds. */
	public long getDuration() {
		return duration;
	}

	public String getArtworkUrl() {
		return artworkUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public String getGenre() {
		return genre;
	}

	public int getFavoritingsCount() {
		return favoritingsCount;
	}

	public String getLicense() {
		return license;
	}

	public String getDescription() {
		return description;
	}

	public String getWaveformUrl() {
		return waveformUrl;
	}
}
