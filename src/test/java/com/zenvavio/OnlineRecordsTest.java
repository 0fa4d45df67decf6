/*
 * Checks the online score exchange against ScoreServer, a local test server, from two places: the
 * menu's Records button and the victory screen's upper area. The server records registered players
 * and submitted scores by id, and its reply can be set to answer with or without an id. The tests
 * check what reaches the server, which id ends up as the first profile line, and which page is
 * opened afterwards.
 */
package com.zenvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import phone.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRecordsTest
{
    private Phone phone;
    /**
     * Started only by tests that need it; the last test begins with no server, so stop checks for
     * null.
     */
    private ScoreServer server;

    @After
    public void stop() throws InterruptedException
    {
        phone.stop();
        if (server != null)
            server.stop();
    }

    private static Intent browsed(Activity activity)
    {
        // Activities that are not ACTION_VIEW are skipped; null means no page was opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()))
            intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /**
     * The assertions straight after the click rely on the exchange being over once performClick
     * returns.
     */
    private ZenvaVioMenu recordsButton()
    {
        phone = Phone.launch();
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
        menu.findViewById(R.id.RecordsButton).performClick();
        return menu;
    }

    /** The menu's Records button registers the player, submits the statistics and opens the player's page. */
    @Test
    public void menuRecordsRegistersSubmitsAndOpensThePlayersPage() throws IOException
    {
        server = ScoreServer.start();
        Phone.write("GamePlayer.txt", "0\nBob\n5\n");
        Phone.write("GameStatistyc.txt", "1\n0\n2\n120\n3\n4\n");
        ZenvaVioMenu menu = recordsButton();
        // An id of 0 in the profile makes the button register the nick; the server's first id, 1,
        // replaces the 0 in the profile.
        assertEquals(List.of("Bob"), server.players);
        assertEquals(List.of("1", "Bob", "5"), Phone.read("GamePlayer.txt"));
        // sc comes from the fourth statistics line (120), d from the profile's death count (5), c
        // from the fifth line (3), g from the third (2), sh from the first (1) and sl from the
        // sixth (4).
        assertEquals(List.of(Map.of("sc", "120", "h", "0", "d", "5", "sl", "4", "sh", "1", "c", "3", "g", "2", "hd", "0")), server.scores.get(1));
        assertEquals("http://highscores.example/?i=1", browsed(menu).getDataString());
    }

    /** Without statistics the button only opens the site; a registered player only submits. */
    @Test
    public void menuRecordsWithoutStatisticsOrWithAnId() throws IOException
    {
        server = ScoreServer.start();
        ZenvaVioMenu menu = recordsButton();
        // With no statistics file the button opens the site alone and registers no one.
        assertEquals("http://highscores.example", browsed(menu).getDataString());
        assertTrue(server.players.isEmpty());

        // The nick is already known as id 1, so the click only submits and the player count stays
        // 1.
        server.players.add("Cid");
        Phone.write("GamePlayer.txt", "1\nCid\n2\n");
        Phone.write("GameStatistyc.txt", "0\n0\n0\n70\n0\n0\n");
        menu.findViewById(R.id.RecordsButton).performClick();
        assertEquals(1, server.players.size());
        assertEquals("70", server.scores.get(1).get(0).get("sc"));
        assertEquals("http://highscores.example/?i=1", browsed(menu).getDataString());
    }

    /** A registration answer whose line ends in a carriage return still gives the id; one without an id opens nothing. */
    @Test
    public void menuRecordsNeedsAnIdFromTheServer() throws IOException
    {
        server = ScoreServer.start();
        // The reply's %d is filled with the new id, here followed by a carriage return.
        server.reply = "%d\r\n";
        Phone.write("GamePlayer.txt", "0\nBob\n5\n");
        Phone.write("GameStatistyc.txt", "0\n0\n0\n120\n0\n0\n");
        ZenvaVioMenu menu = recordsButton();
        assertEquals(List.of("1", "Bob", "5"), Phone.read("GamePlayer.txt"));
        assertEquals("http://highscores.example/?i=1", browsed(menu).getDataString());

        server.reply = "busy\n";
        Phone.write("GamePlayer.txt", "0\nCid\n0\n");
        menu.findViewById(R.id.RecordsButton).performClick();
        // A reply with no id leaves the profile as written and opens no page.
        assertEquals(List.of("0", "Cid", "0"), Phone.read("GamePlayer.txt"));
        assertNull(browsed(menu));
    }

    /** Taps the victory screen's upper area, which submits the round. */
    private void submit()
    {
        phone.tap(phone.gameView.getWidth() / 2, phone.gameView.getHeight() / 5);
    }

    private Round victory() throws IOException
    {
        // An id of 0 makes the submission start with a registration.
        Phone.write("GamePlayer.txt", "0\nBob\n0\n");
        phone = Phone.launch();
        Round round = new Round(phone);
        round.endWithNewBest();
        submit();
        return round;
    }

    /** The victory screen's upper area registers, submits the round and opens the player's page. */
    @Test
    public void victorySubmitRegistersAndOpensThePlayersPage() throws IOException
    {
        server = ScoreServer.start();
        victory();
        // On the victory screen the exchange finishes after the tap returns, so the page is polled
        // for.
        Intent page = Phone.await(() -> browsed(phone.app));
        assertEquals("http://scores.example/?i=1", page.getDataString());
        assertEquals(List.of("Bob"), server.players);
        // A coin gives c 1 and the one death gives d 1.
        assertEquals(List.of(Map.of("sc", "30", "h", "0", "d", "1", "sl", "0", "sh", "0", "c", "1", "g", "0", "hd", "0")), server.scores.get(1));
        assertEquals(List.of("1", "Bob", "1"), Phone.read("GamePlayer.txt"));
    }

    /**
     * With the server down, or an answer without an id, the victory screen stays and no id is saved;
     * an id whose line ends in a carriage return counts.
     */
    @Test
    public void victorySubmitNeedsAnIdFromTheServer() throws Exception
    {
        Round round = victory();
        // With no server listening, half a second goes by and the screen stays on victory; the
        // death count is still saved.
        Thread.sleep(500);
        assertTrue(round.<Boolean>get("gameVictory"));
        assertNull(browsed(phone.app));
        assertEquals(List.of("0", "Bob", "1"), Phone.read("GamePlayer.txt"));

        server = ScoreServer.start();
        server.reply = "busy\n";
        submit();
        // The busy reply still registers the nick, so the next registration returns id 2.
        Phone.await(() -> server.players.size() == 1);
        server.reply = "%d\r\n";
        submit();
        assertEquals("http://scores.example/?i=2", Phone.await(() -> browsed(phone.app)).getDataString());
        assertEquals(List.of("2", "Bob", "1"), Phone.read("GamePlayer.txt"));
    }
}
