/*
 * Stand-in for the Xiaomi game service SDK's init listener; see MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> failedModuleList, int status);

    void onMiSplashEnd();
}
