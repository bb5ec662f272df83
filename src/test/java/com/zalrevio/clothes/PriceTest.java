/*
 * Opens the price search screen as the seeded customer and taps the first category row of its
 * price list twice, comparing the laid-out rows' texts after each tap. The first tap inserts that
 * category's priced items below it, and the second removes them.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.OrderTest.text;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalrevio.clothes.activity.PriceSearchActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price tree, expanded and collapsed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

	@Test
	public void treeExpandsAndCollapses() {
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		ListView tree = start(PriceSearchActivity.class, null).findViewById(R.id.ywjglist_view);
		// The three rows are the header and the two top categories, all collapsed.
		waitFor(() -> tree.getChildCount() == 3);
		assertEquals("分类价格\n上衣\n裤装\n", shown(tree));
		tap(tree, 1);
		assertEquals("分类价格\n上衣\n衬衫   价格：12元\n西装外套   价格：30元\n裤装\n", shown(tree));
		tap(tree, 1);
		assertEquals("分类价格\n上衣\n裤装\n", shown(tree));
	}

	private static void tap(ListView tree, int position) {
		tree.performItemClick(tree.getChildAt(position), position, position);
		// Waiting until no layout is pending makes getChildAt return the rows of the changed list
		// instead of the old ones.
		waitFor(() -> !tree.isLayoutRequested());
	}

	private static String shown(ListView tree) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tree.getChildCount(); i++)
			b.append(text(tree.getChildAt(i).findViewById(R.id.price_text))).append('\n');
		return b.toString();
	}
}
