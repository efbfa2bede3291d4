/*
 * Shows a compact listen bar whose button label, play/pause icon, scrolling text and click
 * handlers are rebuilt on every resume from application-wide player state. setupButtonState picks
 * one of three setups: podcast mode when the current player is PODCASTS, live mode for any other
 * non-null player, and a default mode when no player is set, which reads the first OnAir record
 * from Realm. In live and podcast modes the button toggles playback by sending play or stop
 * intents to StreamService or PodcastService, while tapping the surrounding layout navigates by
 * deep link. The icon is swapped straight after each toggle rather than read back from the
 * service.
 */
package com.quarotor.branded;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.quarotor.branded.activity.MainActivity;
import com.quarotor.branded.helper.Analytics;
import com.quarotor.branded.helper.Utility;
import com.quarotor.branded.model.GenericPodcast;
import com.quarotor.branded.model.OnAir;
import com.quarotor.branded.service.PodcastService;
import com.quarotor.branded.service.StreamService;

import io.realm.Realm;

public class ListenLiveWidgetFragment extends Fragment {

    private View parentView;
    /**
     * These views are looked up once in onCreateView and reused by every setup method, so they
     * stay null until it has run; onResume, which drives all setup, comes after it in the fragment
     * lifecycle.
     */
    private Button listenNowButton;
    private TextView onAirTextView;
    private RelativeLayout listenLiveWidgetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_listen_live_widget, container, false);
        listenNowButton = parentView.findViewById(R.id.listenNowButton);
        onAirTextView = parentView.findViewById(R.id.onAirTextView);
        // A TextView marquee scrolls only while the view is selected, so this lets long show names
        // scroll when the layout uses marquee ellipsizing.
        onAirTextView.setSelected(true);
        listenLiveWidgetView = parentView.findViewById(R.id.listenLiveWidgetView);

        return parentView;
    }

    @Override
    public void onSaveInstanceState(Bundle state) { }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume lets the bar reflect playback that was started or stopped on
        // another screen while this fragment was hidden.
        setupButtonState();
    }

    private void setupButtonState() {
        // For example, a PODCASTS player gives podcast mode, any other player type gives live
        // mode, and no player at all gives the default Realm-driven mode.
        if (BrandedApplication.getContext().getCurrentPlayer() != null) {
            if (BrandedApplication.getContext().getCurrentPlayer() == BrandedApplication.PlayerType.PODCASTS) {
                setupPodcastsButton();
            } else {
                setupListenLiveButton();
            }
        } else {
            setupDefaultButton();
        }
    }

    private void setupDefaultButton() {
        // Each setup opens its own Realm instance and closes it before returning, so no managed
        // object read here may be touched after the method ends.
        Realm realm = Realm.getDefaultInstance();
        final OnAir onAirInfo = realm.where(OnAir.class).findFirst();

        // With no OnAir record the views are left untouched, keeping whatever text and listeners
        // they already had.
        if (onAirInfo != null && onAirInfo.isValid()) {
            listenNowButton.setText(getString(R.string.listen_now));
            setPlayImage();

            // An on-demand record shows a fixed label instead of the show name.
            if (onAirInfo.isGoToOnDemand()) {
                onAirTextView.setText(getString(R.string.on_air_show_radio_on_demand));
            } else {
                onAirTextView.setText(onAirInfo.getName().toUpperCase());
            }

            // The flag is copied into a primitive because the listeners run after realm.close(),
            // when reading the managed OnAir object would throw.
            final boolean goToOnDemand = onAirInfo.isGoToOnDemand();
            listenNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goToOnDemand) {
                        goPodcasts();
                    } else {
                        goListenLive();
                    }
                }
            });

            listenLiveWidgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goToOnDemand) {
                        goPodcasts();
                    } else {
                        goListenLive();
                    }
                }
            });
        }

        realm.close();
    }

    private void setupListenLiveButton() {
        Realm realm = Realm.getDefaultInstance();
        final OnAir onAirInfo = realm.where(OnAir.class).findFirst();

        if (onAirInfo != null && onAirInfo.isValid()) {
            // A live player whose record says on-demand falls back to the default setup, which
            // opens a second Realm instance; Realm counts these per thread, so each close releases
            // only its own.
            if (onAirInfo.isGoToOnDemand()) {
                setupDefaultButton();
            } else {
                listenNowButton.setText(getString(R.string.now_playing));

                if (BrandedApplication.getContext().isPlaying()) {
                    setPauseImage();
                } else {
                    setPlayImage();
                }

                onAirTextView.setText(onAirInfo.getName().toUpperCase());

                // The button toggles the stream in place, while tapping the rest of the bar only
                // navigates to the live screen.
                listenNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playPauseListenLive();
                    }
                });

                listenLiveWidgetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goListenLive();
                    }
                });
            }
        }

        realm.close();
    }

    private void setupPodcastsButton() {
        listenNowButton.setText(getString(R.string.now_playing));

        if (BrandedApplication.getContext().isPlaying()) {
            setPauseImage();
        } else {
            setPlayImage();
        }

        // The text is the title alone when the show is empty, else show and title joined, e.g.
        // show "Morning" and title "Ep 4" give "MORNING: EP 4". With no selected podcast the
        // previous text stays.
        GenericPodcast podcast = BrandedApplication.getContext().getSelectedPodcast();
        if (podcast != null) {
            String name = podcast.getTitle();
            if (!podcast.getShow().isEmpty()) {
                name = podcast.getShow() + ": " + podcast.getTitle();
            }
            onAirTextView.setText(name.toUpperCase());
        }

        listenNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPausePodcasts();
            }
        });

        listenLiveWidgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPodcasts();
            }
        });
    }

    private void setPlayImage() {
        // The icon is scaled to 10 by 12 dp, tinted with link_color and placed at the right of the
        // button text with 6 dp padding. On Lollipop and later a SRC_IN colour filter keeps the
        // icon's alpha shape but replaces its colour; earlier versions use a DrawableCompat tint
        // wrapper instead.
        Drawable image = getResources().getDrawable(R.drawable.listen_live_player_play);
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        Drawable imageResized = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, Utility.pixelsFromDP(getActivity(), 10), Utility.pixelsFromDP(getActivity(), 12), true));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            imageResized.setColorFilter(getResources().getColor(R.color.link_color), PorterDuff.Mode.SRC_IN);
            listenNowButton.setCompoundDrawablesWithIntrinsicBounds(null, null, imageResized, null);
        } else {
            Drawable drawable = DrawableCompat.wrap(imageResized);
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.link_color));
            listenNowButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        listenNowButton.setCompoundDrawablePadding(Utility.pixelsFromDP(getActivity(), 6));
    }

    private void setPauseImage() {
        // Same scaling, tint and placement as setPlayImage, using the pause drawable.
        Drawable image = getResources().getDrawable(R.drawable.listen_live_player_pause);
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        Drawable imageResized = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, Utility.pixelsFromDP(getActivity(), 10), Utility.pixelsFromDP(getActivity(), 12), true));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            imageResized.setColorFilter(getResources().getColor(R.color.link_color), PorterDuff.Mode.SRC_IN);
            listenNowButton.setCompoundDrawablesWithIntrinsicBounds(null, null, imageResized, null);
        } else {
            Drawable drawable = DrawableCompat.wrap(imageResized);
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.link_color));
            listenNowButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        listenNowButton.setCompoundDrawablePadding(Utility.pixelsFromDP(getActivity(), 6));
    }

    private void goListenLive() {
        // The cast means the host activity has to be a MainActivity for navigation to work.
        Utility.deepLink("app://listenlive", "", (MainActivity) getActivity(), null);
    }

    private void goPodcasts() {
        Utility.deepLink("app://podcasts", "", (MainActivity) getActivity(), null);
    }

    private void playPauseListenLive() {
        // The choice reads isPlaying at click time and sets the opposite icon at once, without
        // waiting for the service to confirm.
        if (BrandedApplication.getContext().isPlaying()) {
            stopStreamService();
            setPlayImage();
        } else {
            startStreamService();
            setPauseImage();
        }
    }

    private void playPausePodcasts() {
        // Playback is toggled only when a podcast is selected; otherwise the click does nothing,
        // leaving both the icon and analytics unchanged.
        if (BrandedApplication.getContext().isPlaying()) {
            if (BrandedApplication.getContext().getSelectedPodcast() != null) {
                stopPodcastService();
                setPlayImage();

                // Each pause or play is reported twice, once as a generic podcast event and once
                // as a player event tagged with "listen now bar" as its source.
                Analytics.getInstance(getActivity()).trackFirebasePodcastEvent("pause", BrandedApplication.getContext().getSelectedPodcast(), null, getActivity());
                Analytics.getInstance(getActivity()).trackFirebasePodcastPlayerEvent(Analytics.PodcastPlayerEvent.AUDIO_PAUSE, "listen now bar", BrandedApplication.getContext().getSelectedPodcast(), getActivity());
            }
        } else {
            if (BrandedApplication.getContext().getSelectedPodcast() != null) {
                startPodcastService();
                setPauseImage();

                Analytics.getInstance(getActivity()).trackFirebasePodcastEvent("play", BrandedApplication.getContext().getSelectedPodcast(), null, getActivity());
                Analytics.getInstance(getActivity()).trackFirebasePodcastPlayerEvent(Analytics.PodcastPlayerEvent.AUDIO_PLAYBACK, "listen now bar", BrandedApplication.getContext().getSelectedPodcast(), getActivity());
            }
        }
    }

    private void startStreamService() {
        // Play and stop are both delivered as start intents carrying an action, so the service
        // tells them apart by action. ContextCompat.startForegroundService calls
        // startForegroundService on API 26 and later and startService below, and the platform
        // expects a service started that way to call startForeground promptly.
        Intent intent = new Intent(getActivity(), StreamService.class);
        intent.setAction("com.quarotor.lonestar92.ACTION_PLAYER_PLAY");
        ContextCompat.startForegroundService(getActivity(), intent);
    }

    private void stopStreamService() {
        Intent intent = new Intent(getActivity(), StreamService.class);
        intent.setAction("com.quarotor.lonestar92.ACTION_PLAYER_STOP");
        ContextCompat.startForegroundService(getActivity(), intent);
    }

    private void startPodcastService() {
        // Mirrors the stream intents but targets PodcastService with the same two action strings.
        Intent intent = new Intent(getActivity(), PodcastService.class);
        intent.setAction("com.quarotor.lonestar92.ACTION_PLAYER_PLAY");
        ContextCompat.startForegroundService(getActivity(), intent);
    }

    private void stopPodcastService() {
        Intent intent = new Intent(getActivity(), PodcastService.class);
        intent.setAction("com.quarotor.lonestar92.ACTION_PLAYER_STOP");
        ContextCompat.startForegroundService(getActivity(), intent);
    }
}
