/*
 * Drives CheatCoinActivity under Robolectric by clicking its views, reading the coin drawable in
 * tableRow1 and the latest AlertDialog, and writing the activity's shared preferences directly.
 * The helpers build on each other: toss clicks the toss button and then requires exactly one coin
 * in the row, so every toss call also checks that no settings dialog opened in place of a coin.
 * Preferences are stored after the activity has started, so these tests hold only if the activity
 * reads them at each toss and in showOptionsDialog.
 */
package simple.cheatcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.socdm.d.adgeneration.ADG;

@RunWith(RobolectricTestRunner.class)
public class CheatCoinActivityTest {

	private CheatCoinActivity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its layout is
		// attached and clickable when returned.
		return Robolectric.buildActivity(CheatCoinActivity.class, intent).setup().get();
	}

	private void click(CheatCoinActivity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	private TableRow row(CheatCoinActivity activity) {
		return (TableRow)activity.findViewById(R.id.tableRow1);
	}

	/**
	 * Tosses once and returns the drawable resource of the coin that the row shows.
	 */
	private int toss(CheatCoinActivity activity) {
		click(activity, R.id.coinTossButton, 1);
		assertEquals(1, row(activity).getChildCount());
		ImageView coin = (ImageView)row(activity).getChildAt(0);
		// getCreatedFromResId gives the resource the ImageView's drawable was loaded from, which
		// callers compare with R.drawable.coin_heads or coin_tails.
		return shadowOf(coin.getDrawable()).getCreatedFromResId();
	}

	private void store(CheatCoinActivity activity, int headsPercentage, int effectiveTurn) {
		// commit() writes synchronously, so the very next toss or dialog sees the new values.
		activity.getSharedPreferences(CheatCoinActivity.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
			.putInt(CheatCoinActivity.KEY_HEADS_PERCENTAGE, headsPercentage)
			.putInt(CheatCoinActivity.KEY_EFFECTIVE_TURN, effectiveTurn)
			.commit();
	}

	private AlertDialog openDialog() {
		// getLatestAlertDialog keeps returning the last dialog even after it is dismissed, so
		// isShowing filters it out and null means no dialog is on screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void startShowsMainLayoutWithAdAndNoDialog() {
		CheatCoinActivity activity = start(new Intent());
		LinearLayout topLayout = (LinearLayout)activity.findViewById(R.id.topLayout);
		// The banner must be the last child of topLayout, after the layout's own views.
		assertTrue(topLayout.getChildAt(topLayout.getChildCount() - 1) instanceof ADG);
		assertEquals(0, row(activity).getChildCount());
		assertNull(openDialog());
	}

	@Test
	public void sendActionOpensSettingsAtStart() {
		start(new Intent(Intent.ACTION_SEND));
		assertTrue(openDialog() != null);
	}

	@Test
	public void tossShowsOneCoinAndPlaysSound() {
		CheatCoinActivity activity = start(new Intent());
		int first = toss(activity);
		int second = toss(activity);
		assertTrue(first == R.drawable.coin_heads || first == R.drawable.coin_tails);
		assertTrue(second == R.drawable.coin_heads || second == R.drawable.coin_tails);
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.cointoss));
	}

	@Test
	public void tossFollowsStoredHeadsPercentage() {
		CheatCoinActivity activity = start(new Intent());
		// With 100% heads on every turn, ten tosses must all be heads; 0% must give ten tails.
		store(activity, 100, CheatCoinActivity.EFFECTIVE_ALL);
		for (int i = 0; i < 10; i++) {
			assertEquals(R.drawable.coin_heads, toss(activity));
		}
		store(activity, 0, CheatCoinActivity.EFFECTIVE_ALL);
		for (int i = 0; i < 10; i++) {
			assertEquals(R.drawable.coin_tails, toss(activity));
		}
	}

	@Test
	public void clearEmptiesRow() {
		CheatCoinActivity activity = start(new Intent());
		toss(activity);
		click(activity, R.id.clearButton, 1);
		assertEquals(0, row(activity).getChildCount());
	}

	@Test
	public void exactlyTwentyClearsThenTossOpensSettings() {
		CheatCoinActivity activity = start(new Intent());
		// Exactly 20 clears with no toss between makes the next toss open settings instead of
		// showing a coin, so the row stays empty.
		click(activity, R.id.clearButton, 20);
		click(activity, R.id.coinTossButton, 1);
		assertTrue(openDialog() != null);
		assertEquals(0, row(activity).getChildCount());
		openDialog().dismiss();

		// the count started again, and 21 clears toss
		toss(activity);
		click(activity, R.id.clearButton, 21);
		// toss() asserts one coin, so passing here after 21 clears shows the trigger is exactly 20
		// clears, not at least 20.
		toss(activity);

		// a toss between clears starts the count again
		click(activity, R.id.clearButton, 10);
		toss(activity);
		click(activity, R.id.clearButton, 10);
		toss(activity);
		assertNull(openDialog());
	}

	@Test
	public void settingsDialogShowsStoresAndAppliesSettings() {
		CheatCoinActivity activity = start(new Intent());
		store(activity, 30, CheatCoinActivity.EFFECTIVE_EVEN);
		activity.showOptionsDialog();
		AlertDialog dialog = openDialog();
		TextView heads = (TextView)dialog.findViewById(R.id.headsPercentage);
		TextView tails = (TextView)dialog.findViewById(R.id.tailsPercentage);
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.seekBar);
		RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.effectiveTurn_radioGroup);
		// The tails label is 100 minus the heads percentage: 30 gives 70%.
		assertEquals("30%", heads.getText().toString());
		assertEquals("70%", tails.getText().toString());
		assertEquals(30, seekBar.getProgress());
		assertEquals(R.id.effective_even, radioGroup.getCheckedRadioButtonId());

		seekBar.setProgress(100);
		assertEquals("100%", heads.getText().toString());
		assertEquals("0%", tails.getText().toString());
		dialog.findViewById(R.id.effective_all).performClick();
		// The positive button saves the slider and radio choice and closes the dialog; the tosses
		// below then follow 100% on all turns.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertFalse(dialog.isShowing());
		assertEquals(100, activity.getSharedPreferences(CheatCoinActivity.PREFERENCE_NAME, Context.MODE_PRIVATE)
			.getInt(CheatCoinActivity.KEY_HEADS_PERCENTAGE, -1));
		for (int i = 0; i < 10; i++) {
			assertEquals(R.drawable.coin_heads, toss(activity));
		}
	}

	@Test
	public void oddAndEvenBiasOnlyTheirTurns() {
		CheatCoinActivity odd = start(new Intent());
		// A fresh activity counts turns from 1, so with 0% heads on odd turns tosses 1, 3, 5, 7
		// and 9 must be tails while even ones go unchecked; the even case uses a second activity
		// so its count starts over.
		store(odd, 0, CheatCoinActivity.EFFECTIVE_ODD);
		for (int i = 0; i < 5; i++) {
			assertEquals(R.drawable.coin_tails, toss(odd));
			toss(odd);
		}
		CheatCoinActivity even = start(new Intent());
		store(even, 0, CheatCoinActivity.EFFECTIVE_EVEN);
		for (int i = 0; i < 5; i++) {
			toss(even);
			assertEquals(R.drawable.coin_tails, toss(even));
		}
	}
}
