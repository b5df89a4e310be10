/*
 * Checks that assertNotReleased throws IllegalStateException only while the released flag is set,
 * and passes again once cleared.
 */
package app.util2;

import static org.junit.Assert.*;

import org.junit.Test;

public class CloseGuardTest {
    @Test public void throwsOnlyWhileReleased() {
        CloseGuard g = CloseGuard.create();
        g.assertNotReleased();
        g.setReleased(true);
        assertThrows(IllegalStateException.class, g::assertNotReleased);
        g.setReleased(false);
        g.assertNotReleased();
    }
}
