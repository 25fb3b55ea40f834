package unnamed;

import android.content.Context;

public final class SettingsDrawerView extends MenuSubPopup {

    public SettingsDrawerView(Context context, MenuModel menuModel, MenuEntry menuEntry) {
        super(context, menuModel, menuEntry);
    }

    /**
     * Passes the flag on to the presenter as well as to the superclass.
     */
    @Override
    public void setUpdateSuspended(boolean z) {
        super.setUpdateSuspended(z);

        this.presenter.setUpdateSuspended(z);
    }
}
