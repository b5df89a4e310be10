/*
 * Checks that DataBinderMapperImpl knows no layouts: binding returns null, any layout tag maps to
 * id 0, and BR id 0 is named _all both here and in its first dependency.
 */
package com.dratetro;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Test public void dataBinderMapperBindsNothingAndNamesAll() {
        DataBinderMapperImpl m = new DataBinderMapperImpl();
        assertNull(m.getDataBinder(null, (View[]) null, 1));
        assertEquals(0, m.getLayoutId("layout/none_0"));
        assertEquals("_all", m.convertBrIdToString(0));
        assertEquals("_all", m.collectDependencies().get(0).convertBrIdToString(0));
    }
}
