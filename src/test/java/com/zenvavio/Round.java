package com.zenvavio;

import java.lang.reflect.Field;
import java.util.List;

import phone.Phone;

/**
 * A round started as a player starts it, with the menu's Start; the game screen's private state
 * is read and set on the GL thread, between frames.
 */
class Round
{
    final Phone phone;
    final MyGame game;
    final GameScreen screen;

    Round(Phone phone)
    {
        this.phone = phone;
        ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
        menu.findViewById(R.id.StartButton).performClick();
        phone.close(menu);
        game = (MyGame)phone.app.getApplicationListener();
        screen = game.MyGameScreen;
        Phone.await(() -> game.currentScreen == 1);
    }

    @SuppressWarnings("unchecked")
    <T> T get(String name)
    {
        try {
            return (T)field(name).get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, Object value)
    {
        phone.onGlThread(() -> {
            field(name).set(screen, value);
            return null;
        });
    }

    private static Field field(String name) throws NoSuchFieldException
    {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    Player bug()
    {
        return get("player");
    }

    /** No squasher comes by itself until the round restarts. */
    void quiet()
    {
        set("lastBlockTimer", Long.MAX_VALUE / 2);
    }

    /** A squasher made as GameScreen.NewBlock makes one, at x, y; it squashes after half a second. */
    @SuppressWarnings("unchecked")
    void squasher(int x, int y)
    {
        phone.onGlThread(() -> {
            SpriteAnimation sprite = new SpriteAnimation((SpriteAnimation)field("killerAnim1").get(screen));
            ((List<SpriteAnimation>)field("animArray").get(screen)).add(sprite);
            Killer killer = new Killer(screen, sprite, x, y, 128, 256, 1f, 0.5f, 0);
            killer.SetHlop((SpriteAnimation)field("hlopAnim").get(screen));
            ((List<Killer>)field("killerArray").get(screen)).add(killer);
            return null;
        });
    }

    /** Tilts the phone to the right and up until the bug stands still in the top-right corner. */
    void corner()
    {
        phone.tilt(0, 5, 8.5f);
        Phone.await(() -> bug().X > 520 && bug().Y > 360);
    }

    /** A squasher right over the bug. */
    void squashBug()
    {
        Player bug = bug();
        squasher(bug.X - 20, bug.Y - 100);
    }

    /** A bonus of the type (0 coin, 1 gum, 2 shield) made as GameScreen.NewBonus makes one, under the bug. */
    @SuppressWarnings("unchecked")
    void bonus(int type)
    {
        phone.onGlThread(() -> {
            Player bug = (Player)field("player").get(screen);
            SpriteAnimation sprite = new SpriteAnimation((SpriteAnimation)field("bonusAnim1").get(screen));
            ((List<SpriteAnimation>)field("effectAnimArray").get(screen)).add(sprite);
            ((List<Bonus>)field("bonusArray").get(screen)).add(new Bonus(screen, sprite, bug.X, bug.Y, 64, 64, 5, type));
            return null;
        });
    }

    /** Picks a coin, a new best of 30 over no statistics, and ends the round under a squasher. */
    void endWithNewBest()
    {
        quiet();
        corner();
        bonus(0);
        Phone.await(() -> screen.GameScore == 30);
        squashBug();
        awaitDeath(screen.PlayerIndef.Death + 1);
        if (screen.NewRecord != 30)
            throw new AssertionError("no new best: " + screen.NewRecord);
    }

    /** Waits for the bug's death, counted in its profile. */
    void awaitDeath(int deaths)
    {
        Phone.await(() -> screen.PlayerIndef.Death >= deaths);
    }
}
