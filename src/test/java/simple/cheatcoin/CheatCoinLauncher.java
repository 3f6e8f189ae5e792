/*
 * Launches CheatCoinActivity under Robolectric with the intent action from the action system
 * property, replays the comma-separated taps from the taps property, then prints the shown coin,
 * the settings dialog's values, the stored preferences and whether the toss sound played, and
 * saves PNG screenshots under target. Each tap goes to the open dialog when there is one,
 * otherwise to the activity. The main looper is drained after each tap so posted work finishes
 * before the next. Native graphics mode lets views really draw into the bitmaps.
 */
package simple.cheatcoin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric, which stands for Android, performs the taps given in -Dtaps and
 * prints what the screen shows. It asserts nothing: every result comes from the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheatCoinLauncher {

	private CheatCoinActivity activity;

	@Test
	public void launch() throws IOException {
		Intent intent = new Intent(System.getProperty("action"));
		activity = Robolectric.buildActivity(CheatCoinActivity.class, intent).setup().get();
		String taps = System.getProperty("taps", "");
		// An empty property yields no taps, since "".split(",") would give one empty tap. Example:
		// clearButton,coinTossButton clears, then tosses.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			System.out.println("tap: " + tap);
			if (!tap(tap.trim())) {
				System.out.println("unknown tap: " + tap + "; stopping");
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		show();
	}

	private AlertDialog openDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private boolean tap(String tap) {
		AlertDialog dialog = openDialog();
		if (tap.equals("OK") && dialog != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			return true;
		}
		if (tap.startsWith("seekBar=") && dialog != null) {
			((SeekBar)dialog.findViewById(R.id.seekBar)).setProgress(Integer.parseInt(tap.substring(8)));
			return true;
		}
		// getIdentifier returns 0 for an unknown name; while a dialog shows, ids are searched only
		// in it, so activity buttons can't be tapped until it closes.
		int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
		View view = id == 0 ? null : dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
		if (view == null) {
			return false;
		}
		view.performClick();
		return true;
	}

	private String name(int resId) {
		// 0 or less prints none: 0 stands for an empty row, and RadioGroup reports -1 when nothing
		// is checked.
		return resId <= 0 ? "none" : activity.getResources().getResourceEntryName(resId);
	}

	private void show() throws IOException {
		TableRow row = (TableRow)activity.findViewById(R.id.tableRow1);
		int coin = row.getChildCount() == 0 ? 0
				: shadowOf(((ImageView)row.getChildAt(0)).getDrawable()).getCreatedFromResId();
		System.out.println("coin: " + name(coin));
		save(activity.getWindow().getDecorView(), "target/screen.png");
		AlertDialog dialog = openDialog();
		System.out.println("settings dialog: " + (dialog == null ? "closed" : "open"));
		if (dialog != null) {
			System.out.println("  heads: " + ((TextView)dialog.findViewById(R.id.headsPercentage)).getText()
					+ "  tails: " + ((TextView)dialog.findViewById(R.id.tailsPercentage)).getText()
					+ "  slider: " + ((SeekBar)dialog.findViewById(R.id.seekBar)).getProgress()
					+ "  turn: " + name(((RadioGroup)dialog.findViewById(R.id.effectiveTurn_radioGroup)).getCheckedRadioButtonId()));
			save(dialog.getWindow().getDecorView(), "target/dialog.png");
		}
		System.out.println("preferences: " + activity.getSharedPreferences(CheatCoinActivity.PREFERENCE_NAME, 0).getAll());
		System.out.println("coin sound played: " + shadowOf(activity.soundPool).wasResourcePlayed(R.raw.cointoss));
	}

	private void save(View view, String path) throws IOException {
		// The bitmap takes the view's laid-out size; createBitmap throws if either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Ends running drawable state transitions so the picture shows settled states, not
		// mid-animation frames.
		view.jumpDrawablesToCurrentState();
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
