/*
 * Drives the menu activity under Robolectric, launched through the Phone helper, covering the
 * player profile, the settings file, the Options round trip, the exit, the outside pages and the
 * sound helper. Each test opens the menu through openMenu and then checks the files it reads and
 * writes and the results it returns. Dialogs and started activities are inspected through
 * Robolectric's shadows.
 */
package com.zenvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    /**
     * The settings lines in order: effects volume, min_score, vibrate on death, vibrate on kick,
     * music volume, then six further values, as the Start test maps them.
     */
    private static final List<String> DEFAULTS = List.of("75", "35", "true", "false", "50", "0", "0", "0", "0", "0", "0");
    private Phone phone;
    private ZenvaVioMenu menu;

    private ZenvaVioMenu openMenu()
    {
        // Also sets the phone that stop in @After needs, so every test goes through here.
        phone = Phone.launch();
        return menu = phone.open(ZenvaVioMenu.class);
    }

    @After
    public void stop() throws InterruptedException
    {
        phone.stop();
    }

    private void enterNick(String nick)
    {
        // The nick prompt is the latest dialog shown; idling after the Ok click lets its work
        // finish before the file is read.
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText)dialog.findViewById(R.id.NewRecordNick)).setText(nick);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first launch writes the default profile and asks for the nick that Ok saves. */
    @Test
    public void firstLaunchAsksForTheNick() throws IOException
    {
        openMenu();
        assertEquals(List.of("0", "@#$Default_name%^&", "0"), Phone.read("GamePlayer.txt"));
        enterNick("Ann");
        assertEquals(List.of("0", "Ann", "0"), Phone.read("GamePlayer.txt"));
    }

    /** An empty nick saves "Bug saver"; a broken profile asks again; a saved one does not. */
    @Test
    public void nickFallsBackAndIsAskedOnlyWithoutAProfile() throws Exception
    {
        Phone.write("GamePlayer.txt", "7\nBob\n");
        openMenu();
        enterNick("");
        assertEquals(List.of("7", "Bug saver", "0"), Phone.read("GamePlayer.txt"));
        phone.stop();
        // Clearing the recorded dialogs lets the null check below prove that the second launch
        // showed no prompt.
        ShadowDialog.reset();
        openMenu();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The settings file is loaded on create, and Start saves and returns the settings. */
    @Test
    public void settingsAreLoadedAndReturnedByStart() throws IOException
    {
        // Each value differs from its default, so every extra is shown to come from the file.
        Phone.write("settings_file.txt", "40\n45\nfalse\ntrue\n20\n1\n2\n3\n4\n5\n6\n");
        openMenu();
        menu.findViewById(R.id.StartButton).performClick();
        Intent result = shadowOf(menu).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        // A menu_result of 1 means Start; Exit returns 2.
        assertEquals(1, result.getIntExtra("menu_result", 0));
        assertEquals(40, result.getIntExtra("volume", 0));
        assertEquals(45, result.getIntExtra("min_score", 0));
        assertEquals(20, result.getIntExtra("music", 0));
        assertFalse(result.getBooleanExtra("vibr_on_death", true));
        assertTrue(result.getBooleanExtra("vibr_on_kick", false));
        // Start writes the file back as read, the last six values included.
        assertEquals(List.of("40", "45", "false", "true", "20", "1", "2", "3", "4", "5", "6"), Phone.read("settings_file.txt"));
    }

    /** A missing settings file is written from the defaults; a bad one keeps what was read before the fault. */
    @Test
    public void missingOrBadSettingsAreRewritten() throws Exception
    {
        openMenu();
        assertEquals(DEFAULTS, Phone.read("settings_file.txt"));
        phone.stop();
        // The second value is not a number: 40, read before it, is kept, and every line after it
        // falls back to the defaults.
        Phone.write("settings_file.txt", "40\nmany\n");
        openMenu();
        assertEquals("40", Phone.read("settings_file.txt").get(0));
        assertEquals(DEFAULTS.subList(1, 11), Phone.read("settings_file.txt").subList(1, 11));
    }

    /** Options shows the current values; the tick returns new ones, which the menu saves; back changes nothing. */
    @Test
    public void optionsTickSavesAndBackKeeps() throws IOException
    {
        openMenu();
        menu.findViewById(R.id.OptionButton).performClick();
        // Options is started for a result by the menu; close below hands that result back, and
        // only then does the menu save.
        Options options = phone.open(menu, Options.class);
        assertEquals(75, ((SeekBar)options.findViewById(R.id.EffectsSeekBar)).getProgress());
        assertEquals(50, ((SeekBar)options.findViewById(R.id.MusicSeekBar)).getProgress());
        assertTrue(((CheckBox)options.findViewById(R.id.VibrOnDeath)).isChecked());
        assertFalse(((CheckBox)options.findViewById(R.id.VibrOnKick)).isChecked());
        ((SeekBar)options.findViewById(R.id.EffectsSeekBar)).setProgress(30);
        ((SeekBar)options.findViewById(R.id.MusicSeekBar)).setProgress(60);
        ((CheckBox)options.findViewById(R.id.VibrOnDeath)).setChecked(false);
        ((CheckBox)options.findViewById(R.id.VibrOnKick)).setChecked(true);
        options.findViewById(R.id.ok_but).performClick();
        phone.close(menu, options);
        // Only effects and music, plus the two checkboxes, change; min_score keeps its 35.
        List<String> saved = List.of("30", "35", "false", "true", "60", "0", "0", "0", "0", "0", "0");
        assertEquals(saved, Phone.read("settings_file.txt"));

        menu.findViewById(R.id.OptionButton).performClick();
        options = phone.open(menu, Options.class);
        assertEquals(30, ((SeekBar)options.findViewById(R.id.EffectsSeekBar)).getProgress());
        ((SeekBar)options.findViewById(R.id.EffectsSeekBar)).setProgress(90);
        // Cancelling after moving the slider to 90 leaves the saved 30 in place.
        options.findViewById(R.id.can_but).performClick();
        phone.close(menu, options);
        assertEquals(saved, Phone.read("settings_file.txt"));
    }

    /** Exit saves the settings and the app finishes. */
    @Test
    public void exitFinishesTheApp() throws IOException
    {
        openMenu();
        menu.findViewById(R.id.ExitButton).performClick();
        assertEquals(2, shadowOf(menu).getResultIntent().getIntExtra("menu_result", 0));
        // Handing the result back makes the app's activity finish.
        phone.close(menu);
        Phone.await(() -> phone.app.isFinishing());
        assertEquals(DEFAULTS, Phone.read("settings_file.txt"));
    }

    /** The star and HD buttons open their market pages. */
    @Test
    public void starAndHdOpenTheirPages()
    {
        openMenu();
        menu.findViewById(R.id.StarButton).performClick();
        // Each button starts an ACTION_VIEW intent for its own page.
        Intent star = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, star.getAction());
        assertEquals("http://market.android.com/details?id=com.zenvavio", star.getDataString());
        menu.findViewById(R.id.HDButton).performClick();
        assertEquals("http://market.android.com/details?id=com.bugsavershd", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    /** ZenvaVioMenu.play starts its sound once, not looping, and releases the player before it. */
    @Test
    public void playPlaysTheSoundOnce()
    {
        openMenu();
        MediaPlayer[] created = new MediaPlayer[1];
        // The listener keeps the last MediaPlayer created, so the player from the first play can
        // be checked after the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        ZenvaVioMenu.play(menu, R.raw.apladuse);
        MediaPlayer first = created[0];
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertFalse(first.isLooping());
        ZenvaVioMenu.play(menu, R.raw.apladuse);
        // A second play releases the first player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
