/*
 * Static wrappers that return a NotificationManager's notifications-enabled flag and its
 * importance level unchanged.
 */
package cc.quabetra.tv.ui2;

import android.app.NotificationManager;

public abstract class NotificationUtil {
  public static boolean isNotificationsEnabled(NotificationManager notificationManager) {
    return notificationManager.areNotificationsEnabled();
  }

  public static int getImportance(NotificationManager notificationManager) {
    return notificationManager.getImportance();
  }
}
