/*
 * Each bound list view gets a fresh factory over mLists[2], shared by every widget instance; the
 * intent is not read.
 */
package cc.tomato.calendar.widget.square;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsSquareService3 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Backs list_view3, quadrant type 3.
        return new MyRemoteViewsSquareFactory(getApplicationContext(), 2);
    }
}
