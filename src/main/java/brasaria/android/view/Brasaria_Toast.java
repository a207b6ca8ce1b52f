/*
 * Shows a toast at once; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package brasaria.android.view;

import android.content.Context;
import android.widget.Toast;

/**
 * @function: 提示框
 */
public class Brasaria_Toast {

	public static void makeText(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
