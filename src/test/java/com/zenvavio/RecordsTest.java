/*
 * Checks the Records screen, started directly with a nick and a score, and the StatusList titles.
 * Records loads ten nick, score and title triples from records.txt, or defaults when the file is
 * missing or broken. It inserts the new entry by rank, saves the ten, and returns the lowest
 * remaining score as min_score on OK. The two static helpers let GameTest read the table and press
 * OK.
 */
package com.zenvavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private Records start(String nick, int score)
    {
        // Builds the screen without the menu, so each test sets nick and score itself.
        Intent intent = new Intent(context, Records.class).putExtra("nick", nick).putExtra("score", score);
        return Robolectric.buildActivity(Records.class, intent).setup().get();
    }

    static ListAdapter table(Records records)
    {
        // Items 1 to 10 are the ten records, which is why a full table counts 11.
        return ((ListView)records.findViewById(R.id.record_table)).getAdapter();
    }

    /** The rows hold a ButtonLayout too: the screen's own, with the OK button, is the root's last child. */
    static void ok(Records records)
    {
        ViewGroup root = (ViewGroup)((ViewGroup)records.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup)root.getChildAt(2)).getChildAt(0).performClick();
    }

    /** A new record takes its rank and title, the file keeps ten triples, and min_score returns. */
    @Test
    public void newRecordIsRankedSavedAndItsMinimumReturned() throws IOException
    {
        Records records = start("Ann", 275);
        ListAdapter table = table(records);
        assertEquals(11, table.getCount());
        // 275 ranks sixth, item 6, and takes the title for its score.
        assertEquals(Map.of(RecordItem.NICK, "Ann", RecordItem.SCORE, "275", RecordItem.STATUS, "make mama proud"), table.getItem(6));
        assertEquals("Dina Sokolova", ((Map<?, ?>)table.getItem(5)).get(RecordItem.NICK));
        // The inserted entry pushes the lowest default out, which leaves 100 at the bottom.
        assertEquals("100", ((Map<?, ?>)table.getItem(10)).get(RecordItem.SCORE));
        List<String> lines = Phone.read("records.txt");
        assertEquals(30, lines.size());
        assertEquals(List.of("Ann", "275", "make mama proud"), lines.subList(15, 18));
        assertEquals(List.of("Alex Ferrum", "500", "bugs love you"), lines.subList(0, 3));

        // An empty nick with score 0 inserts nothing, and the table and file stay as they were.
        Records again = start("", 0);
        for (int row = 1; row <= 10; row++)
            assertEquals(table.getItem(row), table(again).getItem(row));
        assertEquals(lines, Phone.read("records.txt"));

        ok(records);
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
        // The lowest score left, 100, comes back as min_score.
        assertEquals(100, shadowOf(records).getResultIntent().getIntExtra("min_score", 0));
    }

    /** A broken file is replaced by the ten defaults; an empty nick inserts nothing. */
    @Test
    public void brokenFileGivesTheDefaultsAndAnEmptyNickAddsNothing() throws IOException
    {
        // A score that is not a number makes the whole file count as broken.
        Phone.write("records.txt", "Bob\nmany\nnewbie\n");
        // Even at 999, an empty nick inserts nothing, so the last default, 50, stays.
        Records records = start("", 999);
        assertEquals(11, table(records).getCount());
        assertEquals("Alex Ferrum", ((Map<?, ?>)table(records).getItem(1)).get(RecordItem.NICK));
        assertEquals("50", ((Map<?, ?>)table(records).getItem(10)).get(RecordItem.SCORE));
        assertEquals(30, Phone.read("records.txt").size());
    }

    /** Titles: below the first threshold the first, at a threshold its own, from the last one on the last. */
    @Test
    public void statusTitlesFollowTheThresholds()
    {
        StatusList titles = new StatusList();
        // 80 and 1700 are thresholds; each value just below one still gets the previous title.
        assertEquals("newbie", titles.GetStatusForScore(0));
        assertEquals("newbie", titles.GetStatusForScore(79));
        assertEquals("tee-hee", titles.GetStatusForScore(80));
        assertEquals("Bug user!", titles.GetStatusForScore(1699));
        assertEquals("END OF OUR FANTASY, YOU ARE THE BEST!", titles.GetStatusForScore(1700));
        assertEquals("END OF OUR FANTASY, YOU ARE THE BEST!", titles.GetStatusForScore(100000));
    }
}
