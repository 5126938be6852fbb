/*
 * Each bound list view gets a fresh factory over mLists[0], shared by every widget instance; the
 * intent is not read.
 */
package cc.tomato.calendar.widget.square;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsSquareService1 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Backs list_view1, quadrant type 1.
        return new MyRemoteViewsSquareFactory(getApplicationContext(), 0);
    }
}
