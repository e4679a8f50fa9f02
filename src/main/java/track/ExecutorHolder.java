package track;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics module's background thread; ConfigLoader runs on it.
 */
public final class ExecutorHolder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GAD_Analytics");
        thread.setDaemon(true);
        return thread;
    });
}
