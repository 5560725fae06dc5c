// Stand-in for the clean-MVP library's BaseNavigator: empty base of the page navigators.
package com.weltetia.cleanmvp.presenter;

public abstract class BaseNavigator {
}
