/*
 * Shared test support. setUp replaces AsyncTask's executor with a paused one and makes sure a PHP
 * built-in server answers at the address in R.string.serverIP. open, select and finishTasks drive
 * screens and run the queued tasks on demand. stopServer and answerErrorPage replace the server
 * for failure cases. The server process is kept in a static field across tests in one JVM.
 */
package tk.ralralor.ralralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the college server's stand-in for the tests, and the app's AsyncTasks when a test says. */
final class Helpers {
    private static Process server;
    /**
     * Queued AsyncTask work; nothing runs until finishTasks calls runAll.
     */
    private static PausedExecutorService tasks;

    /** Starts the stand-in server at R.string.serverIP unless it is running, and queues the AsyncTasks. */
    static void setUp() throws Exception {
        // A fresh executor on each setUp means tasks queued by an earlier test never run in the
        // next one.
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // A server still listening from an earlier test is reused, so only the first setUp pays
        // for the start.
        if (serverUp()) return;
        server = new ProcessBuilder("php", "-S", address(), "stubs/server/query.php")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Process started = server;
        // The hook ends the PHP process when the JVM exits, even if no test stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // Polls every 50 ms, at most 200 times, waiting up to about 10 s for the port to accept.
        for (int i = 0; i < 200 && !serverUp(); i++) Thread.sleep(50);
    }

    static void stopServer() throws Exception {
        server.destroy();
        // Waiting for the exit frees the port before answerErrorPage binds it.
        server.waitFor();
    }

    /** Stops the stand-in and answers every request at its address with an error page; the test stops it. */
    static HttpServer answerErrorPage() throws Exception {
        stopServer();
        String[] hostPort = address().split(":");
        HttpServer broken = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
        broken.createContext("/", exchange -> {
            byte[] page = "<html><body>Internal Server Error</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        broken.start();
        return broken;
    }

    /** Starts the screen with the intent (null: none) and runs the tasks that it starts. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        finishTasks();
        return started;
    }

    /** Lets the screen lay out, then runs the queued AsyncTasks and what they post to the main thread, until none is left. */
    static void finishTasks() {
        // Idling 100 ms first lets posted and delayed main-thread work, such as layout, run before
        // the tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        do {
            tasks.runAll();
            // onPostExecute is posted to the main looper and can start further tasks, so the loop
            // repeats until a pass leaves the queue empty.
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.hasQueuedTasks());
    }

    /** Selects the item in the spinner as a user would, and runs what that starts. */
    static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        // The item must be in the adapter exactly as given.
        spinner.setSelection(items(spinner).indexOf(item));
        finishTasks();
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<String>();
        Adapter adapter = spinner.getAdapter();
        // Each item is cast to String, so this fits only spinners backed by strings.
        for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
        return items;
    }

    private static String address() {
        return RuntimeEnvironment.getApplication().getString(R.string.serverIP);
    }

    private static boolean serverUp() {
        // The resource must read host:port.
        String[] hostPort = address().split(":");
        try (Socket socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
