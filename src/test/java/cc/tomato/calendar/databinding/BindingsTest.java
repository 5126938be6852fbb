/*
 * Inflates the generated view binding of each widget layout with the test application's inflater
 * and checks that the view the binding exposes carries the id the layout gives it. A layout that
 * drops or retypes a bound view fails to bind here.
 */
package cc.tomato.calendar.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import cc.tomato.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each widget layout holds every view that its binding looks up, with the bound type.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * A single inflater from the test application serves every binding, and each binding is
     * inflated without a parent.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyLayoutInflatesAndBinds() {
        assertEquals(R.id.rl_root_view, TomatoAppWidgetBinding.inflate(inflater).rlRootView.getId());
        assertEquals(R.id.rl_root_view, TomatoAppWidget42Binding.inflate(inflater).rlRootView.getId());
        assertEquals(R.id.rl_root_view, TomatoAppWidgetSquareBinding.inflate(inflater).rlRootView.getId());
        assertEquals(R.id.rl_root_view, TomatoAppWidgetFutureSquareBinding.inflate(inflater).rlRootView.getId());
        assertEquals(R.id.widget_list_item_layout, TomatoAppWidgetItemBinding.inflate(inflater).widgetListItemLayout.getId());
        assertEquals(R.id.widget_list_item_layout, TomatoAppWidgetItem22Binding.inflate(inflater).widgetListItemLayout.getId());
        assertEquals(R.id.rl_widget_list_item_layout, TomatoAppWidgetSquareItemBinding.inflate(inflater).rlWidgetListItemLayout.getId());
        // The empty layout exposes no bound view to compare, so only its root is checked to exist.
        assertNotNull(TomatoAppWidgetEmptyBinding.inflate(inflater).getRoot());
    }
}
