package com.torritra.application;

import android.app.Application;
import android.content.pm.PackageManager;

import com.torritra.api.ApiClient;
import com.torritra.edufair.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import io.realm.Realm;

/**
 * Reads the app's settings (the event server, the event, the API key) at start and sets up the
 * object store.
 */
public class ChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        ApiClient.BASE_URL = getString(R.string.base_url);
        ApiClient.IMAGE_BASE_URL = ApiClient.BASE_URL;
        GeneralHelper helper = new GeneralHelper(this);
        helper.savePref(Utility.EVENT_ID, getString(R.string.event_id));
        helper.savePref(Utility.ORGANISER_ID, getString(R.string.organiser_id));
        helper.savePref(Utility.API_KEY, getString(R.string.api_key));
        try {
            helper.savePref(Utility.APP_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
