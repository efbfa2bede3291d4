/*
 * Plays the address in the stream_url string resource and records LISTEN_LIVE, leaving start and
 * stop to PlayerService.
 */
package com.quarotor.branded.service;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.R;

/** Plays the station's live stream. */
public class StreamService extends PlayerService {

    @Override
    protected BrandedApplication.PlayerType getPlayerType() {
        return BrandedApplication.PlayerType.LISTEN_LIVE;
    }

    @Override
    protected String getAudioUrl() {
        return getString(R.string.stream_url);
    }
}
