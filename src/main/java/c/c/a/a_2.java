package c.c.a;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * Each factory creates a new instance and applies one setting through the inherited call, so no
 * instance is shared between callers.
 */
public final class a_2<TranscodeType> extends TransitionOptions<a_2<TranscodeType>, TranscodeType> {

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> h(int resourceId) {
        return new a_2<TranscodeType>().transition(resourceId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> i(
            @NonNull TransitionFactory<? super TranscodeType> transitionOptions) {
        return new a_2<TranscodeType>().transition(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> j(@NonNull ViewPropertyTransition.Animator option) {
        return new a_2<TranscodeType>().transition(option);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <TranscodeType> a_2<TranscodeType> k() {
        return new a_2<TranscodeType>().dontTransition();
    }
}
