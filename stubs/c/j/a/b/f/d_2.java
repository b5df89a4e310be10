/*
 * Stand-in for SmartRefreshLayout 1.x's refresh listener, written from its callers in this
 * project: called when a pull starts a refresh.
 */
package c.j.a.b.f;

import androidx.annotation.NonNull;

import c.j.a.b.b.j;

public interface d_2 {
    void c(@NonNull j refreshLayout);
}
