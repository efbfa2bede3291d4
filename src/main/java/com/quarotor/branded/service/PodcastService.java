/*
 * Plays the podcast selected in BrandedApplication and records PODCASTS; if none is selected when
 * play arrives, getAudioUrl throws NullPointerException.
 */
package com.quarotor.branded.service;

import com.quarotor.branded.BrandedApplication;

/** Plays the selected podcast's audio. */
public class PodcastService extends PlayerService {

    @Override
    protected BrandedApplication.PlayerType getPlayerType() {
        return BrandedApplication.PlayerType.PODCASTS;
    }

    @Override
    protected String getAudioUrl() {
        return BrandedApplication.getContext().getSelectedPodcast().getAudioUrl();
    }
}
