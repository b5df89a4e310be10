/*
 * Wraps a single reflected field and forwards queries about its value, type, generic type,
 * annotations, declaring class, name and modifiers to the underlying Field.
 */
package reflection;

import com.support.reflect.internal.Preconditions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

public final class ReflectField {

    private final Field field;

    public ReflectField(Field field) {
        Preconditions.checkNotNull(field);
        this.field = field;
    }

    public Object getValue(Object target) throws IllegalAccessException {
        // For a static field the target is ignored and may be null. An inaccessible private field
        // throws IllegalAccessException unless made accessible beforehand.
        return field.get(target);
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) {
        return field.getAnnotation(annotation);
    }

    public Collection<Annotation> getAnnotations() {
        // Arrays.asList returns a fixed-size list, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(field.getAnnotations());
    }

    public Class<?> getType() {
        return field.getType();
    }

    public Type getGenericType() {
        return field.getGenericType();
    }

    public Class<?> getDeclaringClass() {
        return field.getDeclaringClass();
    }

    public String getName() {
        return field.getName();
    }

    public boolean hasModifier(int modifier) {
        // True if any bit of the mask is set; for example, Modifier.STATIC | Modifier.FINAL gives
        // true for a static field that is not final.
        return (field.getModifiers() & modifier) != 0;
    }

    public boolean isSynthetic() {
        return field.isSynthetic();
    }

}
