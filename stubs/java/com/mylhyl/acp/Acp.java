// Small replacement for mylhyl's AndroidAcp (runtime permissions), which is not published as a
// usable artifact. It checks the permissions and answers at once, without asking the user:
// onGranted when all are granted, else onDenied with the ones that are not.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context.getApplicationContext());
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<String>();
        for (String permission : options.getPermissions()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
