// Stand-in for mylhyl's AndroidAcp AcpListener (see Acp).
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
