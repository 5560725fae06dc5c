// Stand-in for the app framework's IMyActivity: marker for the activity that owns network requests.
package com.weltetia.common.frame;

public interface IMyActivity {
}
