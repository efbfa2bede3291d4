/*
 * Robolectric tests of the listen live bar in MainActivity's layout: its place on screen, its
 * texts and play or pause icon, what a tap opens, and starting and stopping the stream and podcast
 * services. start seeds Realm with an OnAir record and sets the current player before the activity
 * is built, bar turns the visible state into one string, and playAndStop carries each button tap
 * through the service. The shared app object keeps player state between calls within a test.
 */
package com.quarotor.branded;

import static com.quarotor.branded.BrandedApplication.PlayerType.LISTEN_LIVE;
import static com.quarotor.branded.BrandedApplication.PlayerType.PODCASTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarotor.branded.activity.MainActivity;
import com.quarotor.branded.model.GenericPodcast;
import com.quarotor.branded.model.OnAir;
import com.quarotor.branded.service.PodcastService;
import com.quarotor.branded.service.StreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the icons' pixels
public class ListenLiveWidgetFragmentTest {

    /**
     * getContext is only non-null after the application's onCreate, so this field needs the
     * application created before the test instance.
     */
    private final BrandedApplication app = BrandedApplication.getContext();
    /**
     * Filled by the create listener in playAndStop so the service's player state can be asserted.
     */
    private MediaPlayer player;
    private MainActivity activity;

    private void start(BrandedApplication.PlayerType player, final Boolean goToOnDemand) {
        // Realm.init as given here empties the shared object list, so a record from an earlier
        // start in the same test does not linger.
        Realm.init(app);
        // Null stores no OnAir at all, the case where the bar shows Branded Radio.
        if (goToOnDemand != null) {
            Realm.getDefaultInstance().executeTransaction(realm -> {
                OnAir onAir = new OnAir();
                onAir.setName("Morning Drive");
                onAir.setGoToOnDemand(goToOnDemand);
                realm.copyToRealm(onAir);
            });
        }
        // Set before the activity is built so the bar sees it when set up.
        app.setCurrentPlayer(player);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Button button() {
        return activity.findViewById(R.id.listenNowButton);
    }

    /** Texts, icon (play is a triangle, clear at its top right) and what a tap on the bar opens. */
    private String bar() {
        BitmapDrawable icon = (BitmapDrawable) button().getCompoundDrawables()[2];
        // Index 2 is the right-hand drawable; getPixel returns 0 for a fully clear pixel, which
        // play has at (9, 0) and pause does not, and no icon adds nothing.
        String shown = ((TextView) activity.findViewById(R.id.onAirTextView)).getText() + "|" + button().getText()
                + (icon == null ? "" : icon.getBitmap().getPixel(9, 0) == 0 ? "|play" : "|pause");
        // Cleared so the title read after the click shows only what this tap opened; a bar that
        // opens nothing gives "Branded Radio|Listen Now|", the last field empty.
        activity.setTitle("");
        activity.findViewById(R.id.listenLiveWidgetView).performClick();
        return shown + "|" + activity.getTitle();
    }

    /** Taps the button twice, handing each intent to the service as Android would. */
    private void playAndStop(Class<? extends Service> type, String url, String playing, String stopped) {
        // Gives the shadow media info for the address the service will pass to setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        // Catches each MediaPlayer the service creates, so the latest one's state is checked.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // One controller for both taps, so the stop command reaches the same service object that
        // holds the playing MediaPlayer.
        ServiceController<?> service = Robolectric.buildService(type).create();
        for (String expected : new String[] {playing, stopped}) {
            button().performClick();
            // Robolectric only records the started intent; the test takes it and delivers it
            // itself with flags 0 and start id 1.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
            // Running queued main-looper work lets the prepared callback start playback, so the
            // state reads STARTED after play and END after release.
            shadowOf(Looper.getMainLooper()).idle();
            // For example "MORNING DRIVE|Now Playing|pause|Listen Live LISTEN_LIVE true STARTED":
            // bar string, current player, playing flag and player state.
            assertEquals(expected, bar() + " " + app.getCurrentPlayer() + " " + app.isPlaying() + " " + shadowOf(player).getState());
        }
    }

    @Test
    public void launcherShowsWidgetAtFoot() {
        // The package's launch intent must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        View bar = screen.findViewById(R.id.listenLiveWidget);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's bottom edge meets the window's bottom, so it sits at the foot.
        assertEquals(screen.getHeight(), at[1] + bar.getHeight());
    }

    @Test
    public void onAirBarOpensListenLiveOrPodcasts() {
        // No current player and goToOnDemand false: name in capitals, Listen Now, play icon, tap
        // opens Listen Live.
        start(null, false);
        assertEquals("MORNING DRIVE|Listen Now|play|Listen Live", bar());
        // The icon is tinted with link_color through SRC_IN.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.link_color), PorterDuff.Mode.SRC_IN),
                button().getCompoundDrawables()[2].getColorFilter());
        button().performClick();
        assertEquals("Listen Live", activity.getTitle());

        // With goToOnDemand true the name gives way to "Shows on demand" and both bar and button
        // open Podcasts.
        start(LISTEN_LIVE, true);
        assertEquals("Shows on demand|Listen Now|play|Podcasts", bar());
        button().performClick();
        assertEquals("Podcasts", activity.getTitle());

        // With no OnAir record the button gets no listener and no icon, and the bar opens nothing.
        start(null, null);
        assertFalse(button().hasOnClickListeners());
        assertEquals("Branded Radio|Listen Now|", bar());
    }

    @Test
    public void liveBarPlaysAndStopsStream() {
        start(LISTEN_LIVE, false);
        assertEquals("MORNING DRIVE|Now Playing|play|Listen Live", bar());
        playAndStop(StreamService.class, "http://localhost:8000/live",
                "MORNING DRIVE|Now Playing|pause|Listen Live LISTEN_LIVE true STARTED",
                "MORNING DRIVE|Now Playing|play|Listen Live LISTEN_LIVE false END");
    }

    @Test
    public void podcastBarPlaysPausesAndLogsOnlyWithPodcast() {
        // Selected before start; the bar then shows show and title in capitals joined by a colon,
        // "MORNING: EP 1".
        app.setSelectedPodcast(new GenericPodcast("Ep 1", "Morning", "http://localhost:8000/ep1.mp3"));
        start(PODCASTS, null);
        playAndStop(PodcastService.class, "http://localhost:8000/ep1.mp3",
                "MORNING: EP 1|Now Playing|pause|Podcasts PODCASTS true STARTED",
                "MORNING: EP 1|Now Playing|play|Podcasts PODCASTS false END");
        // The FirebaseAnalytics class given here logs each event under this tag, so the log gives
        // them in order.
        String events = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events += item.msg + "\n";
        }
        String podcast = "show=Morning, title=Ep 1}]\n";
        // Four events per play and stop: the action with show and title, then the player event
        // adding the source, as play, AUDIO_PLAYBACK, pause, AUDIO_PAUSE.
        assertEquals("play Bundle[{" + podcast + "AUDIO_PLAYBACK Bundle[{source=listen now bar, " + podcast
                + "pause Bundle[{" + podcast + "AUDIO_PAUSE Bundle[{source=listen now bar, " + podcast, events);

        // An empty show drops the prefix, so the bar shows only "EP 1".
        app.setSelectedPodcast(new GenericPodcast("Ep 1", "", "http://localhost:8000/ep1.mp3"));
        start(PODCASTS, null);
        // Cleared after the bar is built: the tap must start no service and log nothing, so the
        // count stays at the earlier 4.
        app.setSelectedPodcast(null);
        button().performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("EP 1|Now Playing|play|Podcasts", bar());
        assertEquals(4, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }
}
