import android.app.Activity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testutil.Host;

/**
 * The start command: mvn -q test -Dtest=AppHost -Dapp.media=DIR. Serves DIR as the device's media
 * library, starts the launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        String media = System.getProperty("app.media");
        Assume.assumeNotNull(media);
        Host.mediaLibrary(new File(media));
        Activity home = Host.launch();
        Host.waitFor(() -> Host.texts(home.getWindow().getDecorView()).size() > 3);
        System.out.println("=== " + home.getClass().getName() + " (app.media=" + media + ") ===");
        for (String text : Host.texts(home.getWindow().getDecorView()))
            System.out.println(text);
        System.out.println("=== end ===");
    }
}
