/*
 * Sends podcast events through one shared FirebaseAnalytics object built from the application
 * context. Both track methods start from the show and title parameters made by podcastParams; the
 * player event adds a source and takes its event name from the enum constant, such as AUDIO_PAUSE.
 */
package com.quarotor.branded.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarotor.branded.model.GenericPodcast;

/** Hands the app's events to Firebase Analytics. */
public class Analytics {

    public enum PodcastPlayerEvent { AUDIO_PLAYBACK, AUDIO_PAUSE }

    private static Analytics instance;

    private final FirebaseAnalytics firebaseAnalytics;

    private Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; keeping the application
     * context means no activity is held by the singleton.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context.getApplicationContext());
        }
        return instance;
    }

    public void trackFirebasePodcastEvent(String action, GenericPodcast podcast, Object extras, Context context) {
        firebaseAnalytics.logEvent(action, podcastParams(podcast));
    }

    public void trackFirebasePodcastPlayerEvent(PodcastPlayerEvent event, String source, GenericPodcast podcast, Context context) {
        Bundle params = podcastParams(podcast);
        params.putString("source", source);
        firebaseAnalytics.logEvent(event.name(), params);
    }

    /**
     * The podcast must not be null; show Morning and title Ep 1 give the bundle show=Morning,
     * title=Ep 1.
     */
    private static Bundle podcastParams(GenericPodcast podcast) {
        Bundle params = new Bundle();
        params.putString("show", podcast.getShow());
        params.putString("title", podcast.getTitle());
        return params;
    }
}
