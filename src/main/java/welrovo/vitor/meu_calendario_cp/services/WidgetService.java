package welrovo.vitor.meu_calendario_cp.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

import welrovo.vitor.meu_calendario_cp.adapters.ListViewWidgetAdapter;

// This is an extension of RemoteViewsService which provides RemoteViewsFactory.
// It is the adapter which provides appropriate RemoteViews for the application widget for the list item.
public class WidgetService extends RemoteViewsService {
    /**
     * Builds a new ListViewWidgetAdapter for each widget request, passing the intent that carries
     * the widget's data.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new ListViewWidgetAdapter(this, intent));
    }
}
