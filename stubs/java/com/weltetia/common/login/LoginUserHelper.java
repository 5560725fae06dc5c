// Stand-in for the app framework's LoginUserHelper: there is no sign-in here, so the action runs
// at once.
package com.weltetia.common.login;

import com.weltetia.common.BaseActivity;

public class LoginUserHelper {
    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(BaseActivity activity, Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
