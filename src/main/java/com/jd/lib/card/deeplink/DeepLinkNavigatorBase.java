/*
 * Empty abstract base that ties deep-link navigators to BaseNavigator.
 */
package com.jd.lib.card.deeplink;

import com.weltetia.cleanmvp.presenter.BaseNavigator;

public abstract class DeepLinkNavigatorBase extends BaseNavigator {}
