/*
 * Stand-in for the SDK's native library, which is not here. DecryptByDESFromKey decrypts nothing:
 * it gives the text back as it came, so an offline table must be given as plain text.
 */
package brasaria.android.pay;

public class Brasaria_JNI {

	public String DecryptByDESFromKey(String text) {
		return text;
	}
}
