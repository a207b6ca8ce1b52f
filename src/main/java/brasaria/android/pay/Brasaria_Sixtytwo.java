/*
 * Converts a non-negative long to base-62 text over the DIGITS alphabet.
 */
package brasaria.android.pay;

/**
 * @function: 十进制转62进制（0-9、a-z、A-Z）
 */
public class Brasaria_Sixtytwo {

	static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static String TentoN(long value) {
		StringBuilder sb = new StringBuilder();
		// Zero still yields "0"; 125 gives the digits 1 then 2, which are reversed to "21".
		do {
			sb.append(DIGITS.charAt((int) (value % 62)));
			value /= 62;
		} while (value > 0);
		return sb.reverse().toString();
	}
}
