// Stand-in for the parts of the phone that Robolectric lacks or leaves to the caller: the GL
// thread (GlThread), media info for every sound, the tilt sensors, and the system's hand-over of
// an activity's result to the one that started it for a result.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.zenvavio.ZenvaVioLite;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class Phone
{
    public final ActivityController<ZenvaVioLite> controller;
    public final ZenvaVioLite app;
    public final View gameView;
    private final GlThread gl;
    private final ShadowSensorManager sensors;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<Activity, IntentForResult> requests = new HashMap<>();

    /** Starts the app as the launcher does, with its GL thread running frames. */
    public static Phone launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowSensorManager sensors = shadowOf((SensorManager)context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return new Phone(Robolectric.buildActivity(ZenvaVioLite.class, launcher).setup(), sensors);
    }

    private Phone(ActivityController<ZenvaVioLite> controller, ShadowSensorManager sensors)
    {
        this.controller = controller;
        this.app = controller.get();
        this.sensors = sensors;
        this.gameView = ((AndroidGraphics)app.getGraphics()).getView();
        controllers.put(app, controller);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        gl = new GlThread(app, metrics.widthPixels, metrics.heightPixels);
        gl.start();
    }

    /** Waits up to twenty seconds, running the main looper, for the supplier to give a value. */
    public static <T> T await(Supplier<T> what)
    {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Brings up the screen that the app started for a result next, over the app, which pauses. */
    public <T extends Activity> T open(Class<T> type)
    {
        return open(app, type);
    }

    /** Brings up the screen that `from` started for a result next, over it; `from` pauses. */
    public <T extends Activity> T open(Activity from, Class<T> type)
    {
        IntentForResult request = await(() -> shadowOf(from).getNextStartedActivityForResult());
        if (!request.intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("started " + request.intent.getComponent());
        controllers.get(from).pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, request.intent).setup();
        controllers.put(screen.get(), screen);
        requests.put(screen.get(), request);
        return screen.get();
    }

    /** Closes a screen that finished and hands its result to the one it was opened from, which resumes. */
    public void close(Activity from, Activity screen)
    {
        if (!screen.isFinishing())
            throw new AssertionError(screen + " has not finished");
        controllers.remove(screen).pause().stop().destroy();
        shadowOf(from).receiveResult(requests.remove(screen).intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controllers.get(from).resume();
    }

    public void close(Activity screen)
    {
        close(app, screen);
    }

    /** Runs the call on the GL thread before its next frame, and returns its result. */
    public <T> T onGlThread(Callable<T> call)
    {
        CompletableFuture<T> result = new CompletableFuture<>();
        app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Tilts the phone: gravity along x, y and z, with the magnetic field pointing north. */
    public void tilt(float x, float y, float z)
    {
        sensors.sendSensorEventToListeners(event(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -30));
        sensors.sendSensorEventToListeners(event(Sensor.TYPE_ACCELEROMETER, x, y, z));
    }

    private static SensorEvent event(int type, float x, float y, float z)
    {
        return SensorEventBuilder.newBuilder(ShadowSensor.newInstance(type), new float[] {x, y, z}).build();
    }

    /** A finger pressing and lifting on the game view, at screen pixels with y down. */
    public void tap(float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The lines of one of the app's private files. */
    public static List<String> read(String name) throws IOException
    {
        return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
    }

    public static void write(String name, String text) throws IOException
    {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() throws InterruptedException
    {
        gl.finish();
    }
}
