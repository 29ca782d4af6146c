/*
 * Binds a list of SoundCloud tracks to list rows. Each row gets an alternating translucent
 * background. Streamable tracks also get their title, genre, duration, download and favourite
 * counts and artwork filled in, with artwork loaded asynchronously through the image loader set up
 * in the constructor. Tracks that are not streamable get a freshly inflated row with only the
 * background set. A static helper turns an elapsed millisecond count into readable text.
 */
package com.belrinia.Music.musicdownload;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import de.voidplus.soundcloud.Track;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainArrayAdapter extends ArrayAdapter<Track> {

	private ImageLoader imageLoader;
	/**
	 * Row backgrounds are picked by position modulo the array length, so even positions get the
	 * first colour and odd ones the second; for example, position 3 gives index 1.
	 */
	private int[] colors = new int[] { Color.parseColor("#99FFFFFF"),
			Color.parseColor("#99D5D5D5") };

	/**
	 * Configures and initialises the process-wide ImageLoader singleton before keeping a reference
	 * to it. The music icon stands in while loading, for empty URIs and on failure, disk-cache
	 * files are named by MD5 hash, and the LIFO queue starts the most recently requested images
	 * first.
	 */
	public MainArrayAdapter(Context context, List<Track> tracks) {
		super(context, 0, tracks);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.music_icon)
				.showImageForEmptyUri(R.drawable.music_icon)
				.showImageOnFail(R.drawable.music_icon).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(options)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Reuses convertView when it can, and every lookup below goes through findViewById on that
	 * row, so the row layout must contain each of the referenced ids.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Get the Track object for the given position
		final Track track = getItem(position);

		// Check if an existing view is being reused, otherwise inflate the view. A track that is
		// not streamable gets a fresh, empty row in place of a recycled one that still shows its
		// last track.
		if (view == null || !track.isStreamable()) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.main_list_rowlayout, null);

		}

		int colorPos = position % colors.length;
		view.setBackgroundColor(colors[colorPos]);
		if (!track.isStreamable()) {
			Log.e("Track is not streamable", track.getTitle()
					+ "track is not streamable");
		} else {

			// Parses the creation time with a year/month/day, 12-hour-clock and zone-offset
			// pattern, then turns its distance from now into text through convertMillis; a string
			// in any other shape is only logged.
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy/MM/dd hh:mm:ss Z");
			try {
				final Date parsedDate = dateFormat.parse(track.getCreatedAt());
				final long created_on = System.currentTimeMillis()
						- parsedDate.getTime();
				final String notes =  convertMillis(created_on) + " ago";
			} catch (ParseException e) {
				Log.e("DEBUG", "error parsing date " + track.getCreatedAt());
			}
			TextView textView_main_song_name = (TextView) view
					.findViewById(R.id.textView_main_song_name);
			textView_main_song_name.setText(track.getTitle());

			// The empty defaults let each getter below fail on its own: an exception stops the
			// sequence, so values assigned before it are kept and the later ones stay empty.
			String track_duration = "", track_artwork = "", track_downloadcount = "", track_genere = "", track_favoritescount = "";
			try {
				track_duration = String.valueOf(track.getDuration());
				track_artwork = String.valueOf(track.getArtworkUrl());
				String track_download_url = String.valueOf(track
						.getDownloadUrl());
				track_downloadcount = String.valueOf(track.getDownloadCount());
				track_genere = String.valueOf(track.getGenre());
				track_favoritescount = String.valueOf(track
						.getFavoritingsCount());
				String track_licence = String.valueOf(track.getLicense());
				String track_description = String.valueOf(track
						.getDescription());
				String track_waveform_url = String
						.valueOf(track.getWaveformUrl());
			} catch (Exception e) {
			}
			ImageView imageView_downloadcount = (ImageView) view
					.findViewById(R.id.imageView_downloadcount);

			TextView textView_downloads_count = (TextView) view
					.findViewById(R.id.textView_downloads_count);
			LinearLayout row_main_layout = (LinearLayout) view
					.findViewById(R.id.row_main_layout);
			textView_downloads_count.setText(track_downloadcount);
			// Downloadable rows get a green tint on the inner layout and show the download count;
			// others clear the tint and hide the count and its icon.
			if (track.isDownloadable()) {
				row_main_layout
						.setBackgroundColor(Color.parseColor("#1000CC00"));
				imageView_downloadcount.setVisibility(View.VISIBLE);
				textView_downloads_count.setVisibility(View.VISIBLE);
			} else {
				// Resource id 0 removes the background, which clears a green tint a recycled row
				// may still carry.
				row_main_layout.setBackgroundResource(0);
				imageView_downloadcount.setVisibility(View.GONE);
				textView_downloads_count.setVisibility(View.GONE);
			}
			final TextView textView_favorites_count = (TextView) view
					.findViewById(R.id.textView_favorites_count);
			textView_favorites_count.setText(track_favoritescount);
			final ImageView imageView_artwork = ((ImageView) view
					.findViewById(R.id.imageView_artwork));
			// String.valueOf turns a null URL into the four-character text "null", so the length
			// test sends missing artwork to the else branch; any "https" in the URL is rewritten
			// to "http" before loading.
			if (track_artwork.length() > 5) {
				Log.e("artwork", track_artwork);
				track_artwork = track_artwork.replace("https", "http");
				imageLoader.displayImage(track_artwork, imageView_artwork);
			} else {
				// A recycled row may still be loading, or showing, its last track's artwork.
				imageLoader.cancelDisplayTask(imageView_artwork);
				imageView_artwork.setImageDrawable(null);
			}
			TextView textView_genere = (TextView) view
					.findViewById(R.id.textView_genere);
			// A null genre also arrives as the text "null" and is shown as a blank.
			if (track_genere.equals("null")) {
				track_genere = " ";
			}
			textView_genere.setText(track_genere);
			TextView textView_duration = (TextView) view
					.findViewById(R.id.textView_duration);
			long millis = Long.parseLong(track_duration);
			
			// Whole hours are dropped before formatting, so 3,725,000 ms leaves 125,000 ms and is
			// shown as "2m 5s".
			String duration_to_show = String
					.format(Locale.US,
							"%dm %ds",
							TimeUnit.MILLISECONDS.toMinutes(millis
									% (1000 * 60 * 60)),
							TimeUnit.MILLISECONDS
									.toSeconds(millis
											% (1000 * 60 * 60)
											% (1000 * 60)));
			textView_duration.setText(duration_to_show);

		}
		// Return the completed view to render on screen
		return view;
	}

	/**
	 * Splits millis into years of 360 days, months of 30 days, days, hours, minutes and seconds,
	 * each reduced by the larger units, and joins the nonzero ones with " ,". For example,
	 * 90,061,000 ms gives "1 day(s) ,1 hour(s) ,1 min(s) ,1 seconds". Any value under one second
	 * gives an empty string, and a value whose seconds part is zero ends with the separator.
	 */
	public static String convertMillis(long millis) {
		// Years, months (of 30 days), days, hours, minutes, seconds
		long years = millis/(30L*12 *24 * 60 * 60 * 1000);
		long months = (millis /  (30L * 24 * 60 * 60 * 1000)) - (years*12);
		long days = (millis / (24 * 60 * 60 * 1000)) - ((millis / (30L * 24 * 60 * 60 * 1000))*30);
		long hours = (millis / (60 * 60 * 1000)) - ((millis / (24 * 60 * 60 * 1000))*24);
		long minute = (millis % (60 * 60 * 1000)) / (60 * 1000);
		long second = ((millis % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		String output ="";
		if (years >0 ){
			output+=String.format(Locale.US,"%d year(s) ,",years);
		}
		if (months >0 ){
			output+= String.format(Locale.US,"%d month(s) ,",months);
		}
		if (days >0 ){
			output+= String.format(Locale.US,"%d day(s) ,",days);
		}
		if (hours >0 ){
			output+=String.format(Locale.US,"%d hour(s) ,",hours);
		}
		if (minute >0 ){
			output+=String.format(Locale.US,"%d min(s) ,",minute);
		}
		if (second >0 ){
			output+=String.format(Locale.US,"%d seconds",second); 
		}
		
		
		String.format(Locale.US,
				"%d years, %d months, %d days, %d hour(s), %d minute(s), and %d second(s)",
				years,months,days,hours, (millis % (60 * 60 * 1000)) / (60 * 1000),
				 ((millis % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
		return output;
	}

}
