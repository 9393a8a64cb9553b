/*
 * Creates Sound and Music objects from asset file names. Sounds are loaded into one shared
 * SoundPool of up to 20 streams and played by id. Each Music wraps its own prepared MediaPlayer.
 * The constructor also points the volume keys at the music stream while the activity is in front.
 */
package com.tektite.androidgames.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.tektite.androidgames.framework.Audio;
import com.tektite.androidgames.framework.Music;
import com.tektite.androidgames.framework.Sound;

import java.io.IOException;

/**
 * Sounds through SoundPool and music through MediaPlayer, both read from the app's assets.
 */
public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound newSound(String fileName) {
        // Try-with-resources closes the asset descriptor on both paths; an asset that fails to
        // open becomes an unchecked exception naming the file.
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            final int soundId = soundPool.load(descriptor, 1);
            // Sound has one method, so a lambda serves. It plays the loaded id once: same volume
            // on the left and right, priority 0, no loop, normal rate.
            return volume -> soundPool.play(soundId, volume, volume, 0, 0, 1);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    @Override
    public Music newMusic(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            // prepare is synchronous, so the returned music can be played at once.
            player.prepare();
            return new AndroidMusic(player);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    static class AndroidMusic implements Music {
        private final MediaPlayer mediaPlayer;

        AndroidMusic(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public void play() {
            // play does nothing while already playing and pause does nothing while stopped, so
            // either can be called repeatedly.
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }

        @Override
        public void pause() {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public void setLooping(boolean looping) {
            mediaPlayer.setLooping(looping);
        }

        @Override
        public void setVolume(float volume) {
            mediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void dispose() {
            // Stops a playing player before releasing it; the music cannot be used after dispose.
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
