/*
 * Checks that the date wheel turns by whole items under slow drags and wraps around past either
 * end. A LoopView is built in a Robolectric activity, every index its LoopListener reports is
 * recorded, and the wheel is moved with Ui.drag. It ends by checking what selection is read back
 * after the list is replaced with a shorter one.
 */
package com.pririza.mytask.DateWheel;

import static com.pririza.mytask.Ui.drag;
import static com.pririza.mytask.Ui.pass;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    @Test
    public void dragOfWholeItemsSelectsThatManyAwayLoopingAtTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView wheel = new LoopView(activity);
        wheel.setTextSize(24);
        wheel.setArrayList(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        final List<Integer> heard = new ArrayList<>();
        wheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                heard.add(item);
            }
        });
        activity.setContentView(wheel);
        pass(50);
        // The drag for one item is taken as twice the text size in pixels, so with 24sp one item
        // is 48sp of movement.
        float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                activity.getResources().getDisplayMetrics());

        // Starts on the last item, index 3, so the first upward drag has to wrap.
        wheel.setInitPosition(3);
        drag(wheel, -item);
        drag(wheel, 2 * item);
        drag(wheel, -0.4f * item);
        // Upward one item goes from 3 to 0, wrapping past the end. Downward two items goes from 0
        // to -2, which wraps to 2. The 0.4-item drag settles back on 2 and is still reported.
        assertEquals(Arrays.asList(0, 2, 2), heard);

        wheel.setArrayList(new ArrayList<>(Arrays.asList("a", "b")));
        // With only two items and the wheel left on index 2, the selection read back is 1.
        assertEquals(1, LoopView.getSelectedItem(wheel));
    }
}
