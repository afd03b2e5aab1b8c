/*
 * Builds a platform VolumeProvider that forwards adjust and set requests to a VolumeCallback and
 * returns it as Object; setVolume casts it back to update the current volume.
 */
package com.ixvonix.lib;

import androidx.annotation.RequiresApi;

import android.media.VolumeProvider;

@RequiresApi(21)
public class VolumeProviderHelper {
	public static Object createVolumeProvider(int volumeControl, int maxVolume, int currentVolume, final VolumeCallback callback) {
		return new VolumeProvider(volumeControl, maxVolume, currentVolume) {
			@Override
			public void onAdjustVolume(int direction) {
				callback.adjustVolume(direction);
			}

			@Override
			public void onSetVolumeTo(int volume) {
				callback.setVolumeTo(volume);
			}
		};
	}

	/**
	 * Anything other than an object returned by createVolumeProvider throws ClassCastException.
	 */
	public static void setVolume(Object volumeProvider, int volume) {
		((VolumeProvider) volumeProvider).setCurrentVolume(volume);
	}

	public interface VolumeCallback {
		void adjustVolume(int direction);

		void setVolumeTo(int volume);
	}
}
