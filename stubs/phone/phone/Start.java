// The start: launches ZenvaVioLite as the phone's launcher does, on Robolectric's phone with the
// stand-ins beside this file and the score server stand-in, and prints each screen the app opens
// until the menu is up.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavio.ZenvaVioMenu;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

public class Start
{
    public static void main(String[] args) throws Exception
    {
        ScoreServer server = ScoreServer.start();
        Result result = new JUnitCore().run(Run.class);
        server.stop();
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run
    {
        @Test
        public void start() throws Exception
        {
            Phone phone = Phone.launch();
            show(phone.app);
            ZenvaVioMenu menu = phone.open(ZenvaVioMenu.class);
            show(menu);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing())
                System.out.println("Opened the dialog \"" + shadowOf((AlertDialog)dialog).getMessage() + "\" over it");
            System.out.println("The menu is up.");
            phone.stop();
        }

        private static void show(Activity screen)
        {
            System.out.println("Opened " + screen.getClass().getSimpleName() + ":");
            list(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        }

        private static void list(View view, String indent)
        {
            String type = view.getClass().getSimpleName().isEmpty() ? "game view" : view.getClass().getSimpleName();
            String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + type + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                    list(((ViewGroup)view).getChildAt(i), indent + "  ");
        }
    }
}
