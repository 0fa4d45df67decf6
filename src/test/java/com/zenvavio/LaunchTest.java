package com.zenvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    private final Phone phone = Phone.launch();

    @After
    public void stop() throws InterruptedException
    {
        phone.stop();
    }

    /** Job 1: full screen, the game view under a hidden banner, and the menu started for a result. */
    @Test
    public void launchShowsTheGameViewAndOpensTheMenu()
    {
        assertNotEquals(0, phone.app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(phone.gameView.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.app.layout.getChildAt(1) instanceof AdView);
        assertEquals(View.GONE, phone.app.layout.getChildAt(1).getVisibility());
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class).get();
        assertEquals(0, menu.getIntent().getIntExtra("new_record", -1));
        assertTrue(menu.getIntent().hasExtra("death"));
        assertEquals(0, ((MyGame)phone.app.getApplicationListener()).currentScreen);
    }
}
