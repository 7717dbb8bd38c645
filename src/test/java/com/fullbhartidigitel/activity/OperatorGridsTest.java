/*
 * Opens MainActivity, then checks each operator grid in turn. For every grid it compares the names
 * the adapter shows with the expected list, taps one cell, and checks the started activity and its
 * extras.
 */
package com.fullbhartidigitel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fullbhartidigitel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;

/**
 * The shipped operator list mixes the five types and has an inactive operator in each: every grid
 * shows only the active ones of its type, in list order, and a tap opens that type's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorGridsTest {

    @Test
    public void eachGridShowsItsActiveOperatorsAndOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each row holds the grid fragment id, the expected screen class, the position to tap,
        // that operator's expected id and code, and then, from index 5, the expected names in
        // order.
        Object[][] grids = {
                {R.id.fragment_data_card, DataCardActivity.class, 1, "103", "JD",
                        "Airtel Data Card", "Jio Data Card"},
                {R.id.fragment_dth, DthActivity.class, 2, "204", "SD", "Tata Play", "Dish TV", "Sun Direct"},
                {R.id.fragment_dth_connection, DTHCActivity.class, 1, "303", "DTC",
                        "Airtel DTH Connection", "Dish TV Connection"},
                {R.id.fragment_electricity, ElectricityActivity.class, 1, "403", "TP",
                        "BSES Rajdhani", "Tata Power Delhi"},
                {R.id.fragment_gas, GasActivity.class, 0, "502", "IG", "Indraprastha Gas", "Mahanagar Gas"},
        };
        for (Object[] grid : grids) {
            // Each fragment holds its own gridview, so the lookup goes through the fragment's view
            // first.
            GridView view = activity.findViewById((Integer) grid[0]).findViewById(R.id.gridview);
            List<Object> shown = new ArrayList<Object>();
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                // Passing null as convertView makes the adapter inflate a fresh cell each time.
                shown.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
            }
            assertEquals(Arrays.asList(grid).subList(5, grid.length), shown);

            // For the DTH row, position 2 is Sun Direct, so the intent must carry id 204, code SD
            // and that name.
            int position = (Integer) grid[2];
            view.performItemClick(null, position, position);
            // Takes the next started intent off the queue, so each row sees only its own tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) grid[1]).getName(), started.getComponent().getClassName());
            // Every grid starts its screen with the recharge type Recharge.
            assertEquals("Recharge", started.getStringExtra(AppConstants.EXTRA_RECHARGE_TYPE));
            assertEquals(grid[3], started.getStringExtra(AppConstants.EXTRA_OPERATOR_ID));
            assertEquals(grid[4], started.getStringExtra(AppConstants.EXTRA_OPERATOR_CODE));
            assertEquals(shown.get(position), started.getStringExtra(AppConstants.EXTRA_OPERATOR_NAME));
        }
    }
}
