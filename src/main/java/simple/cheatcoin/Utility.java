package simple.cheatcoin;

import java.util.Random;

/**
 * ユーティリティクラス
 *
 */
public class Utility {

	/**
	 *
	 * min以上max以下の乱数を発生させるメソッド
	 * @param min
	 * @param max
	 * @return 乱数
	 */
	public static int createRandamNumber(int min, int max) {
        Random r = new Random();
        // Both ends are included: (1, 100) gives nextInt(100) + 1, which is 1 to 100. max must be
        // at least min.
        return r.nextInt(max - min + 1) + min;
    }

	/**
	 * 文字列が整数型に変換可能かチェックする
	 * @param number
	 * @return 変換可能な場合true
	 */
	public static boolean checkIntConvert(String number) {

		boolean returnFlag = false;

		try {
		    Integer.parseInt(number);
		    returnFlag = true;
		} catch (NumberFormatException nfe) {
			returnFlag = false;
		}

		return returnFlag;
	}

	/**
	 * 文字列がlong型に変換可能かチェックする
	 * @param number
	 * @return 変換可能な場合true
	 */
	public static boolean checkLongConvert(String number) {

		boolean returnFlag = false;

		try {
		    Long.parseLong(number);
		    returnFlag = true;
		} catch (NumberFormatException nfe) {
			returnFlag = false;
		}

		return returnFlag;
	}
}
