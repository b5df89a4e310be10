package c.f.a;

import android.widget.Toast;

/**
 * Stand-in for the toast library's show strategy, written from its callers in this project
 * (c.f.a.l, app.toast.ToastQueueHandler).
 */
public interface d_2 {

    /**
     * Hands the strategy the toast it shows on.
     */
    void a(Toast toast);

    /**
     * Shows the text.
     */
    void b(CharSequence text);

    /**
     * Cancels what is showing or waiting.
     */
    void cancel();
}
