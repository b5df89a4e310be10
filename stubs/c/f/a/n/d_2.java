package c.f.a.n;

import android.content.Context;

/**
 * Stand-in for the toast library's default style, written from its callers in this project
 * (BaseApplication). The toast keeps the system's own text toast look.
 */
public class d_2 {

    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }
}
