/*
 * Plays one audio address in the foreground: every start command posts the notification, drops any
 * current MediaPlayer and builds a new one only for the play action. Subclasses give the player
 * type recorded in BrandedApplication and the address to play. Any other action, or a failing data
 * source, clears the playing flag and stops the service.
 */
package com.quarotor.branded.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.R;

import java.io.IOException;

/** A foreground service that plays one audio address until it is told to stop. */
public abstract class PlayerService extends Service {

    public static final String CHANNEL_ID = "player";

    private MediaPlayer mediaPlayer;

    protected abstract BrandedApplication.PlayerType getPlayerType();

    protected abstract String getAudioUrl();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.listen_live_player_play)
                .setContentTitle(getString(R.string.now_playing)).build());

        // Released first so a repeated play starts a fresh player and a stop ends the old one.
        releasePlayer();
        if ("com.quarotor.lonestar92.ACTION_PLAYER_PLAY".equals(intent.getAction())) {
            BrandedApplication.getContext().setCurrentPlayer(getPlayerType());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // prepareAsync returns at once; playback starts here when preparation
                    // completes.
                    player.start();
                }
            });
            try {
                mediaPlayer.setDataSource(getAudioUrl());
                mediaPlayer.prepareAsync();
                // Set when preparation is requested, not when sound begins.
                BrandedApplication.getContext().setPlaying(true);
                return START_NOT_STICKY;
            } catch (IOException e) {
                // Falls through to the stop path below.
                releasePlayer();
            }
        }
        BrandedApplication.getContext().setPlaying(false);
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
