/*
 * Drives the whole app under Robolectric through the Phone helper: each test launches it, starts a
 * round from the menu with Round, and steers the bug by tilting the phone or by placing squashers
 * and bonuses on the GL thread. Results are read back from the game screen's fields, the saved
 * files, the vibrator shadow and the banner view. Most checks poll with Phone.await, because the
 * game advances on its own frame thread. Every test calls launch first, since stop in @After uses
 * the phone that launch stores.
 */
package com.zenvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.audio.Music;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    /**
     * Set by launch and stopped after each test; a test that never launched would leave it null
     * for stop.
     */
    private Phone phone;

    private Phone launch()
    {
        return phone = Phone.launch();
    }

    @After
    public void stop() throws InterruptedException
    {
        phone.stop();
    }

    private View banner()
    {
        // Visibility changes reach the view through the main looper, so idling runs any pending
        // ones before child 1, the AdView according to the launch test, is read.
        shadowOf(Looper.getMainLooper()).idle();
        return phone.app.layout.getChildAt(1);
    }

    private boolean music(Round round)
    {
        // Reads the round's private music field through reflection, off the GL thread.
        return ((Music)round.get("music")).isPlaying();
    }

    private long vibrated()
    {
        // The shadow reports the length of the last vibration in milliseconds: 200 after a squash
        // and 600 after a death in these tests.
        return shadowOf((Vibrator)phone.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** Full screen, the game view under a hidden banner, and the menu started for a result. */
    @Test
    public void launchShowsTheGameViewAndOpensTheMenu()
    {
        launch();
        // Only the fullscreen bit of the window flags is checked, so other flags may be set as
        // well.
        assertNotEquals(0, phone.app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(phone.gameView.isShown());
        assertTrue(banner() instanceof AdView);
        assertEquals(View.GONE, banner().getVisibility());
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
        // The game asks for the menu with no new best yet, so new_record is 0; the -1 default
        // would show the extra was missing.
        assertEquals(0, menu.getIntent().getIntExtra("new_record", -1));
        assertTrue(menu.getIntent().hasExtra("death"));
        // Screen 0 is the menu stage; Round waits for 1 after Start.
        assertEquals(0, ((MyGame)phone.app.getApplicationListener()).currentScreen);
    }

    /** Start hands the menu's settings to the round, which starts with its music. */
    @Test
    public void startPlaysARoundWithTheMenusSettings()
    {
        launch();
        Round round = new Round(phone);
        // The menu's default settings hold 75 and 50 in percent, so the round receives 0.75 and
        // 0.5.
        assertEquals(0.75f, round.screen.volume, 0.001f);
        assertEquals(0.5f, round.screen.MusicVolume, 0.001f);
        assertTrue(round.screen.vibrateDead);
        assertFalse(round.screen.vibrateBum);
        assertTrue(music(round));
        assertEquals(0, round.screen.GameScore);
    }

    /** Tilting moves the bug, and a squash that misses it scores. */
    @Test
    public void tiltMovesTheBugAndAMissedSquashScores()
    {
        launch();
        Round round = new Round(phone);
        round.quiet();
        // With no squashers arriving on their own and the bug pinned top right, every score change
        // below comes from what the test places.
        round.corner();
        int x = round.bug().X;
        // A negative second value moves the bug left, opposite to corner's +5, and the wait needs
        // more than 200 pixels of travel.
        phone.tilt(0, -5, 8.5f);
        Phone.await(() -> round.bug().X < x - 200);
        // At 0,0 the squasher lands far from the bug in the corner (X above 520, Y above 360), so
        // it misses and scores 1.
        round.squasher(0, 0);
        Phone.await(() -> round.screen.GameScore == 1);
        assertEquals(0, round.screen.PlayerIndef.Death);
    }

    /** A coin gives 30, gum slows the bug, a shield saves it from a hit, and gum ends a shield. */
    @Test
    public void bonusesScoreSlowAndShield() throws InterruptedException
    {
        launch();
        Round round = new Round(phone);
        round.quiet();
        round.corner();
        round.bonus(0);
        Phone.await(() -> round.screen.GameScore == 30);
        assertEquals(1, round.screen.Record.Moneti);

        // A shield (type 2) adds 2, giving 30 + 2 = 32, and sets the bug's state to 2.
        round.bonus(2);
        Phone.await(() -> round.screen.GameScore == 32);
        assertEquals(2, round.bug().CurrentSost.Type);
        assertEquals(1, round.screen.Record.Chitki);
        // Under the shield the hit counts like a miss: one more point, 33, and no death.
        round.squashBug();
        Phone.await(() -> round.screen.GameScore == 33);
        assertEquals(0, round.screen.PlayerIndef.Death);

        // Gum while shielded only ends the shield: 33 + 2 = 35 with state -1; the second gum slows
        // the bug, 35 + 2 = 37 with state 1.
        round.bonus(1);
        Phone.await(() -> round.screen.GameScore == 35);
        assertEquals(-1, round.bug().CurrentSost.Type);
        round.bonus(1);
        Phone.await(() -> round.screen.GameScore == 37);
        assertEquals(1, round.bug().CurrentSost.Type);
        assertEquals(2, round.screen.Record.Jevachki);
        int x = round.bug().X;
        long start = System.nanoTime();
        phone.tilt(0, -5, 8.5f);
        Thread.sleep(500);
        // Checks that the speed stays under 360 pixels a second: after about 0.5 s the bug must
        // have moved less than 180 pixels.
        assertTrue(x - round.bug().X < 360 * (System.nanoTime() - start) / 1e9);

        round.corner();
        // Without a shield the same hit kills, so the death count reaches 1.
        round.squashBug();
        round.awaitDeath(1);
    }

    /** Squashes score more as the round goes on, and shake the phone when set to. */
    @Test
    public void squashPointsGrowAndVibrate()
    {
        launch();
        Round round = new Round(phone);
        round.quiet();
        round.corner();
        round.screen.vibrateBum = true;
        // The points per squash depend on blockCount: at 10 a miss adds 1 (0 to 2 here), at 20 it
        // adds 3 (2 to 5).
        round.set("blockCount", 10);
        round.squasher(0, 0);
        Phone.await(() -> round.screen.GameScore == 2);
        // Only because vibrateBum was switched on does the squash vibrate, for 200 ms.
        Phone.await(() -> vibrated() == 200);
        round.set("blockCount", 20);
        round.squasher(0, 0);
        Phone.await(() -> round.screen.GameScore == 5);
    }

    /** The bottom-right button pauses and resumes the round and its music, also across the app's pause; bottom centre goes back. */
    @Test
    public void pauseResumeAndBackToTheMenu()
    {
        launch();
        Round round = new Round(phone);
        round.quiet();
        int width = phone.gameView.getWidth(), height = phone.gameView.getHeight();
        // The controls are found by position: 30 pixels in from the bottom-right corner, then 30
        // pixels above the bottom centre.
        phone.tap(width - 30, height - 30);
        Phone.await(() -> !music(round));
        assertFalse(round.<Boolean>get("gameActive"));
        // The activity's own pause and resume must not restart a round paused by the button; the
        // empty GL task waits until the GL thread has handled the resume.
        phone.controller.pause().resume();
        phone.onGlThread(() -> null);
        assertFalse(round.<Boolean>get("gameActive"));
        assertFalse(music(round));
        phone.tap(width - 30, height - 30);
        Phone.await(() -> music(round));
        assertTrue(round.<Boolean>get("gameActive"));

        // Going back ends the music and asks for the menu, with new_record again 0.
        phone.tap(width / 2, height - 30);
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
        assertEquals(0, menu.getIntent().getIntExtra("new_record", -1));
        assertFalse(music(round));
    }

    /**
     * Without a new best the end screen and banner show; the upper area restarts, the
     * lower one goes back to the menu, which ranks the round in Records and keeps its min_score.
     */
    @Test
    public void gameOverShowsTheBannerThenRestartsOrGoesBackToRecords() throws IOException
    {
        // A best of 10000 in the fourth statistics line keeps this round's 60 from being a new
        // best, so the loss screen with the banner shows.
        Phone.write("GameStatistyc.txt", "0\n0\n0\n10000\n0\n0\n");
        Phone.write("GamePlayer.txt", "0\nAnn\n0\n");
        launch();
        Round round = new Round(phone);
        // Without quiet, squashers keep coming, so the bug pinned in the corner is eventually
        // killed.
        phone.tilt(0, 5, 8.5f);
        round.awaitDeath(1);
        Phone.await(() -> vibrated() == 600);
        Phone.await(() -> banner().getVisibility() == View.VISIBLE);
        int width = phone.gameView.getWidth(), height = phone.gameView.getHeight();
        // The upper area, at a fifth of the height, restarts: the banner hides, play resumes and
        // the third profile line holds the saved death.
        phone.tap(width / 2, height / 5);
        Phone.await(() -> banner().getVisibility() == View.GONE);
        assertTrue(round.<Boolean>get("gameActive"));
        assertEquals("1", Phone.read("GamePlayer.txt").get(2));

        round.quiet();
        round.corner();
        round.bonus(0);
        Phone.await(() -> round.screen.GameScore == 30);
        round.bonus(0);
        Phone.await(() -> round.screen.GameScore == 60);
        round.squashBug();
        round.awaitDeath(2);
        // The lower area, at three fifths, leaves for the menu and leaves the best of 10000
        // unchanged.
        phone.tap(width / 2, height * 3 / 5);
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
        assertEquals(0, round.game.currentScreen);
        assertEquals("10000", Phone.read("GameStatistyc.txt").get(3));

        Records records = phone.open(menu, Records.class);
        // 60 beats the lowest default entry, 50, so it takes row 10, the last, with the title for
        // scores below 80.
        assertEquals(Map.of(RecordItem.NICK, "Ann", RecordItem.SCORE, "60", RecordItem.STATUS, "newbie"), RecordsTest.table(records).getItem(10));
        RecordsTest.ok(records);
        phone.close(menu, records);
        menu.findViewById(R.id.StartButton).performClick();
        // With 50 pushed out, 60 is the lowest score left; Records returns it as min_score and
        // Start writes it as the second settings line.
        assertEquals("60", Phone.read("settings_file.txt").get(1));
    }

    /** A new best shows the victory screen and saves the statistics and the death count. */
    @Test
    public void newBestSavesTheStatistics() throws IOException
    {
        launch();
        Round round = new Round(phone);
        round.endWithNewBest();
        // The fourth line holds the new best, 30, and the fifth the one coin taken.
        assertEquals(List.of("0", "0", "0", "30", "1", "0"), Phone.read("GameStatistyc.txt"));
        assertEquals("1", Phone.read("GamePlayer.txt").get(2));
        // The victory screen does not show the banner.
        assertEquals(View.GONE, banner().getVisibility());

        int width = phone.gameView.getWidth(), height = phone.gameView.getHeight();
        // On the victory screen the lower area restarts the round instead of going to the menu.
        phone.tap(width / 2, height * 3 / 5);
        Phone.await(() -> round.<Boolean>get("gameActive"));
        assertEquals(0, round.screen.GameScore);
    }

    /** Pausing the app stops the round and its music; resuming goes on, unless the round ended. */
    @Test
    public void appPauseStopsTheRoundUntilResumed()
    {
        launch();
        Round round = new Round(phone);
        round.quiet();
        // Pausing the activity alone stops the round and the music, with no button pressed.
        phone.controller.pause();
        Phone.await(() -> !music(round));
        assertFalse(round.<Boolean>get("gameActive"));
        phone.controller.resume();
        Phone.await(() -> music(round));
        assertTrue(round.<Boolean>get("gameActive"));

        round.corner();
        round.squashBug();
        round.awaitDeath(1);
        phone.controller.pause();
        // After the bug's death the music comes back on resume, but the ended round stays
        // inactive.
        phone.controller.resume();
        Phone.await(() -> music(round));
        assertFalse(round.<Boolean>get("gameActive"));
    }
}
