/*
 * Initializes Realm and, from Android O on, registers the notification channel that
 * PlayerService's foreground notification uses, then serves as one process-wide holder of player
 * state. The static context is set in onCreate, so getContext returns null until the application
 * has been created. The services write the current player and the playing flag, and PodcastService
 * reads the selected podcast to find what to play.
 */
package com.quarotor.branded;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.quarotor.branded.model.GenericPodcast;
import com.quarotor.branded.service.PlayerService;

import io.realm.Realm;

/** Opens Realm and keeps the player used last, whether it plays and the selected podcast. */
public class BrandedApplication extends Application {

    public enum PlayerType { LISTEN_LIVE, PODCASTS }

    private static BrandedApplication context;

    private PlayerType currentPlayer;
    private boolean playing;
    private GenericPodcast selectedPodcast;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Realm.init(this);

        // Channels exist only from API 26; this one is made before any service can start, under
        // the id PlayerService posts on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PlayerService.CHANNEL_ID,
                    getString(R.string.now_playing), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static BrandedApplication getContext() {
        return context;
    }

    public PlayerType getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(PlayerType currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public GenericPodcast getSelectedPodcast() {
        return selectedPodcast;
    }

    public void setSelectedPodcast(GenericPodcast selectedPodcast) {
        this.selectedPodcast = selectedPodcast;
    }
}
