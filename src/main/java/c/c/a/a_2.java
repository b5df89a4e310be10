package c.c.a;

import androidx.annotation.NonNull;

/**
 * Each factory creates a new instance and applies one setting through the inherited call, so no
 * instance is shared between callers.
 */
public final class a_2<TranscodeType> extends l<a_2<TranscodeType>, TranscodeType> {

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> h(int resourceId) {
        return new a_2<TranscodeType>().e(resourceId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> i(
            @NonNull c.c.a.t.m.g_2<? super TranscodeType> transitionOptions) {
        return new a_2<TranscodeType>().f(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> j(@NonNull c.c.a.t.m.j.a_2 option) {
        return new a_2<TranscodeType>().g(option);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> k() {
        return new a_2<TranscodeType>().b();
    }
}
