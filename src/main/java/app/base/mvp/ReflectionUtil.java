/*
 * Uses runtime generic signatures to build, through its no-argument constructor, the class given
 * as a type argument of an object's superclass.
 */
package app.base.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtil {

    /**
     * Creates an instance of the index-th type argument of the owner class's generic superclass,
     * e.g. M for a presenter declared as XPresenter extends BasePresenter&lt;V, M&gt; and index 1.
     * Returns null when the type is not given or cannot be instantiated.
     */
    public static Object newGenericInstance(Object owner, int index) {
        try {
            Type superType = owner.getClass().getGenericSuperclass();
            // Only the direct superclass is read, so it must itself be parameterized or the cast
            // throws. A type argument that is generic or a type variable fails the Class cast.
            // Both cases end in null.
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[index];
            return ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
