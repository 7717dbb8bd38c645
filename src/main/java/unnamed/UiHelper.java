/*
 * Builds from a context and keeps no state; it has no other members.
 */
package unnamed;

import android.content.Context;

public class UiHelper {

    public UiHelper(Context context) {
    }
}
