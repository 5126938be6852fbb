/*
 * Each bound list view gets a fresh factory over mLists[1], shared by every widget instance; the
 * intent is not read.
 */
package cc.tomato.calendar.widget.square;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsSquareService2 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Backs list_view2, quadrant type 2.
        return new MyRemoteViewsSquareFactory(getApplicationContext(), 1);
    }
}
