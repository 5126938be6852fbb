/*
 * Each bound list view gets a fresh factory over mLists[3], shared by every widget instance; the
 * intent is not read.
 */
package cc.tomato.calendar.widget.square;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsSquareService4 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Backs list_view4, quadrant type 4.
        return new MyRemoteViewsSquareFactory(getApplicationContext(), 3);
    }
}
