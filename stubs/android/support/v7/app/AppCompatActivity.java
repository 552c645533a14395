// Stand-in for the support library's AppCompatActivity (not served by Maven Central): the platform Activity.
package android.support.v7.app;

/**
 * A plain Activity here, without the support action bar or fragment support.
 */
public class AppCompatActivity extends android.app.Activity {
}
