package com.almeza.piano.module.music;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's media player, which also keeps playback parameters (speed) as a device's does. */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer
{
	private PlaybackParams params = new PlaybackParams().setSpeed(1f);

	@Implementation
	protected PlaybackParams getPlaybackParams()
	{
		return params;
	}

	@Implementation
	protected void setPlaybackParams(PlaybackParams params)
	{
		this.params = params;
	}
}
