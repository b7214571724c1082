package tk.ralralor.ralralor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the college server's stand-in for the tests, and the app's AsyncTasks when a test says. */
final class Helpers {
    private static Process server;
    private static PausedExecutorService tasks;

    /** Starts the stand-in server at R.string.serverIP unless it is running, and queues the AsyncTasks. */
    static void setUp() throws Exception {
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        if (serverUp()) return;
        server = new ProcessBuilder("php", "-S", address(), "stubs/server/query.php")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 200 && !serverUp(); i++) Thread.sleep(50);
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** Runs the queued AsyncTasks and then what they post to the main thread, until none is left. */
    static void finishTasks() {
        do {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.hasQueuedTasks());
    }

    private static String address() {
        return RuntimeEnvironment.getApplication().getString(R.string.serverIP);
    }

    private static boolean serverUp() {
        String[] hostPort = address().split(":");
        try (Socket socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
