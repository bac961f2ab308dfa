/* Stand-in for the support library's ListFragment: the same list fragment as q. */
package android.support.v4.app;

public class ListFragment extends q {
}
