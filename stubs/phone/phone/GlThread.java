// Stand-in for the phone's GPU and GL thread, which Robolectric does not run: a GL10 that draws
// nothing hands libGDX's AndroidGraphics its surface once, then a frame every 16 ms on this
// thread, as GLSurfaceView would, until it is stopped.
package phone;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

class GlThread extends Thread
{
    private final AndroidGraphics graphics;
    private final int width, height;
    private volatile boolean running = true;

    GlThread(AndroidApplication app, int width, int height)
    {
        super("GLThread");
        setDaemon(true);
        this.graphics = (AndroidGraphics)app.getGraphics();
        this.width = width;
        this.height = height;
    }

    @Override
    public void run()
    {
        GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "GL stand-in 1.0"
                : method.getReturnType() == int.class ? 0 : null);
        try {
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(graphics, gl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onSurfaceChanged(gl, width, height);
        while (running) {
            graphics.onDrawFrame(gl);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void finish() throws InterruptedException
    {
        running = false;
        join(5000);
    }
}
