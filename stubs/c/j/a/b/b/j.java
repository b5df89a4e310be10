/*
 * Stand-in for SmartRefreshLayout 1.x's refresh layout type, written from its callers in this
 * project: what a refresh listener is handed (SmartRefreshLayout is one).
 */
package c.j.a.b.b;

public interface j {
}
