package simple.cheatcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void randomNumberStaysWithinAndReachesBothEnds() {
		boolean sawMin = false;
		boolean sawMax = false;
		// Bounds are inclusive: 200 draws from 1..2 must hit both, which a fair draw misses with
		// chance 2 in 2^200.
		for (int i = 0; i < 200; i++) {
			int number = Utility.createRandamNumber(1, 2);
			assertTrue(number == 1 || number == 2);
			sawMin |= number == 1;
			sawMax |= number == 2;
		}
		assertTrue(sawMin && sawMax);
		assertEquals(7, Utility.createRandamNumber(7, 7));
	}

	@Test
	public void convertChecks() {
		assertTrue(Utility.checkIntConvert("42"));
		assertFalse(Utility.checkIntConvert("4x"));
		// 3000000000 exceeds Integer.MAX_VALUE (2147483647) but fits a long, so it separates the
		// two checks.
		assertFalse(Utility.checkIntConvert("3000000000"));
		assertTrue(Utility.checkLongConvert("42"));
		assertFalse(Utility.checkLongConvert("4x"));
		assertTrue(Utility.checkLongConvert("3000000000"));
	}
}
