/*
 * Reads private fields of LogUtil's config object through ReflectField, after the application that
 * Robolectric starts has configured logging. Fields made accessible first give their values. A
 * field left inaccessible makes getValue throw, which shows ReflectField does not change access
 * itself.
 */
package reflection;

import static org.junit.Assert.*;

import org.robolectric.RobolectricTestRunner;

import app.config.AppConstants;
import app.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Reads LogUtil's config, as BaseApplication set it, through ReflectField. */
@RunWith(RobolectricTestRunner.class)
public class ReflectFieldTest {
    private static Object read(String name) throws Exception {
        // Calling setAccessible on the Field before wrapping it is what lets ReflectField read the
        // private field.
        Field f = LogUtil.Config.class.getDeclaredField(name);
        f.setAccessible(true);
        return new ReflectField(f).getValue(LogUtil.config());
    }

    @SuppressWarnings("unchecked")
    @Test public void logConfigAsApplicationSetIt() throws Exception {
        // Logging is on exactly when the build's DEBUG flag is.
        assertEquals(AppConstants.DEBUG, read("logSwitch"));
        assertEquals(true, read("logHeadSwitch"));
        assertEquals(".log", read("fileExtension"));
        assertEquals(3, read("saveDays"));
        LogUtil.Formatter<ArrayList<Integer>> fmt = (LogUtil.Formatter<ArrayList<Integer>>) read("formatter");
        // The configured formatter names the collection's class and wraps its toString in braces.
        assertEquals("LogUtils Formatter ArrayList { [1, 2] }", fmt.format(new ArrayList<>(Arrays.asList(1, 2))));

        ReflectField hidden = new ReflectField(LogUtil.Config.class.getDeclaredField("dir"));
        // dir was never made accessible, so reading it throws IllegalAccessException.
        assertThrows(IllegalAccessException.class, () -> hidden.getValue(LogUtil.config()));
        assertTrue(hidden.hasModifier(Modifier.PRIVATE));
        assertFalse(hidden.hasModifier(Modifier.STATIC));
        // The constructor rejects a null field at once.
        assertThrows(NullPointerException.class, () -> new ReflectField(null));
    }
}
