/*
 * Shows a heads or tails coin image on each toss and plays a coin sound, with the result biased by
 * two values kept in shared preferences. The first value is the heads percentage; the second
 * chooses which tosses the bias applies to. showOptionsDialog lets the user edit and save both
 * values, and selectCoinImage reads them again on every toss. The dialog opens when the activity
 * starts from an ACTION_SEND intent. It also opens on a toss press that comes right after exactly
 * twenty clear presses in a row. oddTurnFlag flips after every toss, so the odd and even modes
 * alternate between the biased draw and a fair one.
 */
package simple.cheatcoin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;

public class CheatCoinActivity extends Activity implements View.OnClickListener {

	public static final String PREFERENCE_NAME		= "cheatcoin_preference";
	/**
	 * Holds the heads percentage that the seek bar saves as its progress, read with
	 * SEEK_DEFAULT_HEADS when nothing has been saved yet.
	 */
	public static final String KEY_HEADS_PERCENTAGE= "key_cheat_percentage";
	public static final int SEEK_DEFAULT_HEADS		= 50;
	/**
	 * Works out to 100 - 50 = 50, so an unset preference gives an even split.
	 */
	public static final int SEEK_DEFAULT_TAILS		= (100-SEEK_DEFAULT_HEADS);
	public static final int SEEK_MAX				= 100;
	public static final String SEEK_VALUE_UNIT		= "%";
	public static final String KEY_EFFECTIVE_TURN	= "key_effective_turn";
	/**
	 * Values stored under KEY_EFFECTIVE_TURN. ALL biases every toss, ODD biases tosses where
	 * oddTurnFlag is true, and EVEN biases tosses where it is false.
	 */
	public static final int EFFECTIVE_ALL			= 1;
	public static final int EFFECTIVE_ODD			= 2;
	public static final int EFFECTIVE_EVEN			= 3;

	/**
	 * Starts true, so the first toss after the activity is created counts as odd. It is not saved,
	 * so the turn count restarts with each new activity instance.
	 */
	public boolean oddTurnFlag = true;

	private AlertDialog dialog;
	/**
	 * Counts clear presses since the last toss. Any toss that does not open the dialog sets it
	 * back to zero.
	 */
	private int clearClickCount = 0;

	public SoundPool soundPool;
	public int coinSoundId;

	private ADG adg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setClickListener();

		// コインの音セット
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		coinSoundId = soundPool.load(this, R.raw.cointoss, 1);

		// 広告設定
		LinearLayout layout = findViewById(R.id.topLayout);
		adg = new ADG(CheatCoinActivity.this);
		adg.setLocationId("12442");
		adg.setAdFrameSize(ADG.AdFrameSize.SP);
		adg.setAdBackGroundColor(Color.BLACK);
		layout.addView(adg);

		// インテントチェック
		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_SEND.equals(action)) {
			// 設定ダイアログ表示
			showOptionsDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// コインの音を解放
		soundPool.release();
	}

	@Override
	public void onClick(View v) {

		TableRow tableRow = findViewById(R.id.tableRow1);

		switch (v.getId()) {
		case R.id.coinTossButton:
			// 非表示ボタン押下回数が20回に達した場合は設定ダイアログを表示
			if (this.clearClickCount == 20) {
				// 設定ダイアログを表示
				this.showOptionsDialog();
				// カウントのリセット
				this.clearClickCount = 0;
				break;
			}

			// テーブルをクリア
			tableRow.removeAllViews();
			// コイン画像を作成
			ImageView coinImage = this.selectCoinImage();
			// テーブルに追加
			tableRow.addView(coinImage);
			// コインの音を出す
			soundPool.play(coinSoundId, 1, 1, 0, 0, 1);
			// 奇数回数 or 偶数回数の判定用
			this.oddTurnFlag = !oddTurnFlag;
			// 非表示ボタン押下回数をリセット
			this.clearClickCount = 0;

			break;
		case R.id.clearButton:
			// テーブルをクリア
			tableRow.removeAllViews();
			// 連続数を更新
			this.clearClickCount = this.clearClickCount + 1;
			break;
		}
	}

	/**
	 * ボタンのリスナー設定
	 */
	 private void setClickListener() {
		// コイントスボタンのリスナー設定
		Button coinTossButton = findViewById(R.id.coinTossButton);
		coinTossButton.setOnClickListener(this);
		// コインクリアボタンのリスナー設定
		Button clearButton = findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
	}

	/**
	 * コインの画像を選択する
	 */
	private ImageView selectCoinImage() {
		// Read on every toss, so a value saved by the dialog takes effect on the next toss.
		SharedPreferences preference = this.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		 // 表側になる確率（%）
		int headsProbability = preference.getInt(KEY_HEADS_PERCENTAGE, SEEK_DEFAULT_HEADS);
		// 設定値をもとに表裏を決定
		boolean headCoinFlag = true;

		// A stored value other than the three constants matches no case, and headCoinFlag stays
		// true, giving heads.
		switch (preference.getInt(KEY_EFFECTIVE_TURN, EFFECTIVE_ALL)) {
			case EFFECTIVE_ALL:
				// 表の判定
				if (Utility.createRandamNumber(1, SEEK_MAX) <= headsProbability) {
					// 表の場合
					headCoinFlag = true;
				} else {
					// 裏の場合
					headCoinFlag = false;
				}
				break;

			case EFFECTIVE_ODD:
				if (this.oddTurnFlag) {
					// 表の判定
					if (Utility.createRandamNumber(1, SEEK_MAX) <= headsProbability) {
						// 表の場合
						headCoinFlag = true;
					} else {
						// 裏の場合
						headCoinFlag = false;
					}
				} else {
					// 表裏判定
					if (Utility.createRandamNumber(1, 2) == 1) {
						// 表の場合
						headCoinFlag = true;
					} else {
						// 裏の場合
						headCoinFlag = false;
					}
				}
				break;

			case EFFECTIVE_EVEN:
				// The same logic as the odd case, with the biased and fair branches swapped.
				if (this.oddTurnFlag) {
					// 表裏判定
					if (Utility.createRandamNumber(1, 2) == 1) {
						// 表の場合
						headCoinFlag = true;
					} else {
						// 裏の場合
						headCoinFlag = false;
					}
				} else {
					// 表の判定
					if (Utility.createRandamNumber(1, SEEK_MAX) <= headsProbability) {
						// 表の場合
						headCoinFlag = true;
					} else {
						// 裏の場合
						headCoinFlag = false;
					}
				}
				break;
		}

		// 表裏画像をセット
		ImageView coinImage;
		if (headCoinFlag) {
			// 表の場合
			coinImage = new ImageView(this);
			coinImage.setImageResource(R.drawable.coin_heads);
		} else {
			// 裏の場合
			coinImage = new ImageView(this);
			coinImage.setImageResource(R.drawable.coin_tails);
		}

		return coinImage;

	}

	/**
	 * オプションダイアログを表示する
	 */
	public void showOptionsDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.setting_dialog, null);
		SharedPreferences preference = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

		// テキストの差し替え
		TextView tailsText = dialogView.findViewById(R.id.tailsPercentage);
		// Tails is shown as the complement of heads, so a stored 70 shows "30%" here and "70%"
		// below.
		tailsText.setText(String.valueOf(SEEK_MAX - preference.getInt(KEY_HEADS_PERCENTAGE, SEEK_DEFAULT_HEADS))+SEEK_VALUE_UNIT);
		TextView headsText = dialogView.findViewById(R.id.headsPercentage);
		headsText.setText(String.valueOf(preference.getInt(KEY_HEADS_PERCENTAGE, SEEK_DEFAULT_HEADS))+SEEK_VALUE_UNIT);

		// バーの差し替え
		final SeekBar seekObj = dialogView.findViewById(R.id.seekBar);
		seekObj.setProgress(preference.getInt(KEY_HEADS_PERCENTAGE, SEEK_DEFAULT_HEADS));

		// リスナー処理追加
		seekObj.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Only updates the labels while the bar moves. Nothing is saved until OK is pressed.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView tailsText = dialogView.findViewById(R.id.tailsPercentage);
				TextView headsText = dialogView.findViewById(R.id.headsPercentage);
				tailsText.setText(String.valueOf((SEEK_MAX-progress))+SEEK_VALUE_UNIT);
				headsText.setText(String.valueOf(progress)+SEEK_VALUE_UNIT);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// 変更の適用
		RadioGroup radioGroup = dialogView.findViewById(R.id.effectiveTurn_radioGroup);
		switch (preference.getInt(KEY_EFFECTIVE_TURN, EFFECTIVE_ALL)) {
			case EFFECTIVE_ALL:
				radioGroup.check(R.id.effective_all);
				break;

			case EFFECTIVE_ODD:
				radioGroup.check(R.id.effective_odd);
				break;

			case EFFECTIVE_EVEN:
				radioGroup.check(R.id.effective_even);
				break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.cheat_setting_title))
			   .setCancelable(true)
			   .setView(dialogView)
			   .setPositiveButton("OK", null);
		dialog = builder.show();

		Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 設定値の更新
				SeekBar seekObj = dialogView.findViewById(R.id.seekBar);
				// Saves the progress as it is, whether or not the bar was moved. Closing the
				// dialog with back or a tap outside saves nothing.
				updateIntPreferences(PREFERENCE_NAME, KEY_HEADS_PERCENTAGE, seekObj.getProgress());

				RadioGroup radioGroup = dialogView.findViewById(R.id.effectiveTurn_radioGroup);
				RadioButton radioButtonCheck = dialogView.findViewById(radioGroup.getCheckedRadioButtonId());
				switch (radioButtonCheck.getId()) {
				case R.id.effective_all:
					updateIntPreferences(PREFERENCE_NAME, KEY_EFFECTIVE_TURN, EFFECTIVE_ALL);
					break;

				case R.id.effective_odd:
					updateIntPreferences(PREFERENCE_NAME, KEY_EFFECTIVE_TURN, EFFECTIVE_ODD);
					break;

				case R.id.effective_even:
					updateIntPreferences(PREFERENCE_NAME, KEY_EFFECTIVE_TURN, EFFECTIVE_EVEN);
					break;
				}

				dialog.dismiss();
				dialog = null;
			}
		});
	}

	/**
	 * sharedpreferencesの更新
	 * @param value
	 */
	public void updateIntPreferences(String sharedPreferencesName, String key, int value) {
		// Writes to the PREFERENCE_NAME file, the same file that selectCoinImage and
		// showOptionsDialog read. commit writes synchronously before returning.
		SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
