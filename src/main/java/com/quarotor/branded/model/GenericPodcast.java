/*
 * Immutable episode record; PodcastService plays its audio address and Analytics logs its show and
 * title, so both need a podcast set first.
 */
package com.quarotor.branded.model;

/** One podcast episode: its title, its show and the address of its audio. */
public class GenericPodcast {

    private final String title;
    private final String show;
    private final String audioUrl;

    public GenericPodcast(String title, String show, String audioUrl) {
        this.title = title;
        this.show = show;
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getShow() {
        return show;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
