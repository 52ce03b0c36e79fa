/*
 * Stand-in for the support library's Fragment (served only as an AAR): a bare type that Glide 3's
 * signatures need to compile.
 */
package android.support.v4.app;

public class Fragment {
}
