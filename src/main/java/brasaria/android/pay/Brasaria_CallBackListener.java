/*
 * Game-side callbacks for init and payment results, failures carrying an int code.
 */
package brasaria.android.pay;

/**
 * @function: 游戏实现的回调接口
 */
public interface Brasaria_CallBackListener {

	void Brasaria_InitSuccess();

	void Brasaria_InitFail(int code);

	void Brasaria_PaySuccess();

	void Brasaria_PayFail(int code);
}
